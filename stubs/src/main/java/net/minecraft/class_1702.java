// Stand-in for Minecraft's HungerManager (class_1702).
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float exhaustion;

    public int method_7586() {
        return foodLevel;
    }

    public void method_7580(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void method_7583(float exhaustion) {
        // No cap here, unlike the game, which stops exhaustion at 40.
        this.exhaustion += exhaustion;
    }

    public float getExhaustion() {
        return exhaustion;
    }
}
