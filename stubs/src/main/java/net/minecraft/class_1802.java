// Stand-in for Minecraft's Items (class_1802): the items the game hands out.
package net.minecraft;

/**
 * Holds eight items, while the game's Items defines every vanilla item.
 */
public final class class_1802 {
    public static final class_1792 field_8091 = new class_1829("wooden_sword", class_1834.field_8922);
    public static final class_1792 field_8528 = new class_1829("stone_sword", class_1834.field_8927);
    public static final class_1792 field_8371 = new class_1829("iron_sword", class_1834.field_8923);
    public static final class_1792 field_8845 = new class_1829("golden_sword", class_1834.field_8929);
    public static final class_1792 field_8802 = new class_1829("diamond_sword", class_1834.field_8930);
    public static final class_1792 field_22022 = new class_1829("netherite_sword", class_1834.field_22033);
    public static final class_1792 field_8600 = new class_1792("stick");
    public static final class_1792 field_8162 = new class_1792("air");

    private class_1802() {
    }
}
