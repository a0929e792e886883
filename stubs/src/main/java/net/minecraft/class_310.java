// Stand-in for Minecraft's MinecraftClient (class_310).
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Shows a screen (null closes it), laid out for a 640x360 window. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, 640, 360);
        }
    }

    public void execute(Runnable task) {
        task.run();
    }
}
