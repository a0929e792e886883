// Stand-in for Minecraft's Direction (class_2350).
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0),
    field_11036(0, 1, 0),
    field_11043(0, 0, -1),
    field_11035(0, 0, 1),
    field_11039(-1, 0, 0),
    field_11034(1, 0, 0);

    private final int offsetX, offsetY, offsetZ;

    class_2350(int offsetX, int offsetY, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public int method_10148() {
        return offsetX;
    }

    public int method_10164() {
        return offsetY;
    }

    public int method_10165() {
        return offsetZ;
    }

    /** The face a ray crossing the given axis (0 x, 1 y, 2 z) in the given direction enters through. */
    public static class_2350 entered(int axis, double delta) {
        return switch (axis) {
            case 0 -> delta > 0 ? field_11039 : field_11034;
            case 1 -> delta > 0 ? field_11033 : field_11036;
            default -> delta > 0 ? field_11043 : field_11035;
        };
    }
}
