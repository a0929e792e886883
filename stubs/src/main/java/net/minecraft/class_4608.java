// Stand-in for Minecraft's OverlayTexture (class_4608).
package net.minecraft;

public final class class_4608 {
    /** packUv(0, 10): no hurt tint, no white flash. */
    public static final int field_21444 = 655360;

    private class_4608() {
    }
}
