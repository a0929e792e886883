// Stand-in for Minecraft's Enchantments (class_1893).
package net.minecraft;

public final class class_1893 {
    public static final class_5321<class_1887> field_9117 = new class_5321<>(class_2960.method_60656("channeling"));

    private class_1893() {
    }
}
