// Stand-in for Minecraft's Blocks (class_2246): the blocks the mod and the game name.
package net.minecraft;

/**
 * Holds nine blocks, while the game's Blocks defines every vanilla block.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", 0.0F, false);
    public static final class_2248 field_10543 = new class_2248("cave_air", 0.0F, false);
    public static final class_2248 field_10243 = new class_2248("void_air", 0.0F, false);
    public static final class_2248 field_10340 = new class_2248("stone", 1.5F, true);
    public static final class_2248 field_10566 = new class_2248("dirt", 0.5F, true);
    public static final class_2248 field_10540 = new class_2248("obsidian", 50.0F, true);
    public static final class_2248 field_9987 = new class_2248("bedrock", -1.0F, true);
    public static final class_2248 field_38420 = new class_2248("reinforced_deepslate", 55.0F, true);
    public static final class_2248 field_10382 = new class_2404("water");

    /**
     * ALL exists only in this stub; the game lists blocks through its registry.
     */
    public static final class_2248[] ALL = {field_10124, field_10543, field_10243, field_10340, field_10566,
            field_10540, field_9987, field_38420, field_10382};

    private class_2246() {
    }
}
