// Stand-in for Minecraft's StatusEffects (class_1294).
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5910 =
            new class_6880<>(new class_5321<>(class_2960.method_60656("strength")), new class_1291());

    private class_1294() {
    }
}
