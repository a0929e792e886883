// Stand-in for Minecraft's ItemRenderer (class_918).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class class_918 {
    public record Drawn(class_1799 stack, class_811 mode, int light, int overlay, Matrix4f matrix) {
    }

    /** Every item drawn, with a copy of the matrix it was drawn with. */
    public final List<Drawn> drawn = new ArrayList<>();

    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int seed) {
        if (!stack.method_7960()) {
            drawn.add(new Drawn(stack, mode, light, overlay, new Matrix4f(matrices.peek())));
        }
    }
}
