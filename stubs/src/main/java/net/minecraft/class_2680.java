// Stand-in for Minecraft's BlockState (class_2680), one per block.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public float method_26214(class_1937 world, class_2338 pos) {
        return block.hardness;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124 || block == class_2246.field_10543 || block == class_2246.field_10243;
    }

    public boolean method_51367() {
        return block.solid;
    }

    /**
     * Fluid blocks always report a still fluid, unlike Minecraft's flowing levels.
     */
    public class_3610 method_26227() {
        return new class_3610(block instanceof class_2404);
    }
}
