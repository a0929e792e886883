// Stand-in for Minecraft's FluidState (class_3610): a fluid block holds a still fluid.
package net.minecraft;

public record class_3610(boolean method_15771) {
}
