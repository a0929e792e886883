// Stand-in for Minecraft's Block (class_2248).
package net.minecraft;

public class class_2248 {
    public final String name;
    final float hardness;
    final boolean solid;
    /**
     * Only one state per block, unlike the game.
     */
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String name, float hardness, boolean solid) {
        this.name = name;
        this.hardness = hardness;
        this.solid = solid;
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
