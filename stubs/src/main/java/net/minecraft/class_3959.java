// Stand-in for Minecraft's RaycastContext (class_3959).
package net.minecraft;

public class class_3959 {
    public final class_243 start;
    public final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        // Shape type, fluid handling and entity are dropped here, unlike Minecraft, which keeps
        // them.
        this.start = start;
        this.end = end;
    }

    public enum class_3960 {
        field_17558
    }

    public enum class_242 {
        field_1348
    }
}
