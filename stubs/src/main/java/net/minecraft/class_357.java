// Stand-in for Minecraft's SliderWidget (class_357).
package net.minecraft;

public abstract class class_357 extends class_339 {
    /** Slider position, from 0 to 1. */
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    /** Moves the handle to the clicked x position, inside the 4-px margins. */
    @Override
    protected void onClick(double mouseX, double mouseY) {
        double value = (mouseX - (getX() + 4)) / (getWidth() - 8);
        field_22753 = Math.max(0.0D, Math.min(1.0D, value));
        method_25344();
        method_25346();
    }
}
