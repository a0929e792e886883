// Stand-in for Minecraft's ToolMaterials (class_1834): attack bonus and durability.
package net.minecraft;

/**
 * Carries only attack bonus and durability; the game's materials also have mining speed and
 * enchantability.
 */
public enum class_1834 implements class_1832 {
    field_8922(0.0F, 59),
    field_8927(1.0F, 131),
    field_8923(2.0F, 250),
    field_8930(3.0F, 1561),
    field_8929(0.0F, 32),
    field_22033(4.0F, 2031);

    private final float attackDamage;
    private final int durability;

    class_1834(float attackDamage, int durability) {
        this.attackDamage = attackDamage;
        this.durability = durability;
    }

    @Override
    public float method_8028() {
        return attackDamage;
    }

    @Override
    public int method_8025() {
        return durability;
    }
}
