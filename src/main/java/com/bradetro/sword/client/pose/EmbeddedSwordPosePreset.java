/*
 * Holds one embedded-sword pose: an enabled flag, three angles in degrees, three offsets and a
 * penetration depth. Each numeric setter clamps its input to the public MIN/MAX constants, and the
 * angle setters then wrap the result, so stored values stay in range whether they come from edits
 * or from the config file. copyFrom assigns fields directly and skips the setters; copy(),
 * resetToDefault() and the config class use it to keep one object in step with another.
 */
package com.bradetro.sword.client.pose;

import net.minecraft.class_3532;

public final class EmbeddedSwordPosePreset {
    public static final double ANGLE_MIN = -180.0D;
    public static final double ANGLE_MAX = 180.0D;
    public static final double OFFSET_MIN = -1.0D;
    public static final double OFFSET_MAX = 1.0D;
    public static final double PENETRATION_MIN = -1.0D;
    public static final double PENETRATION_MAX = 1.0D;

    private boolean enabled;
    private double yaw;
    private double pitch;
    private double roll;
    private double offsetX;
    private double offsetY;
    private double offsetZ;
    private double penetration;

    /**
     * enabled is set directly and the numbers go through the setters. All defaults are already in
     * range, so the setters leave them as written.
     */
    public static EmbeddedSwordPosePreset createDefault() {
        EmbeddedSwordPosePreset preset = new EmbeddedSwordPosePreset();
        preset.enabled = true;
        preset.setYaw(-0.5D);
        preset.setPitch(110.0D);
        preset.setRoll(35.0D);
        preset.setOffsetX(0.0D);
        preset.setOffsetY(-0.5D);
        preset.setOffsetZ(0.0D);
        preset.setPenetration(1.0D);
        return preset;
    }

    public EmbeddedSwordPosePreset copy() {
        EmbeddedSwordPosePreset copy = new EmbeddedSwordPosePreset();
        copy.copyFrom(this);
        return copy;
    }

    /**
     * Copies raw fields without any checks; the source's values already passed through its
     * setters, or are the zero defaults of a new object.
     */
    public void copyFrom(EmbeddedSwordPosePreset other) {
        this.enabled = other.enabled;
        this.yaw = other.yaw;
        this.pitch = other.pitch;
        this.roll = other.roll;
        this.offsetX = other.offsetX;
        this.offsetY = other.offsetY;
        this.offsetZ = other.offsetZ;
        this.penetration = other.penetration;
    }

    /**
     * Resets in place instead of replacing the object, so a live preset held elsewhere changes
     * with it.
     */
    public void resetToDefault() {
        copyFrom(createDefault());
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getYaw() {
        return this.yaw;
    }

    public void setYaw(double yaw) {
        this.yaw = wrapAngle(yaw);
    }

    public double getPitch() {
        return this.pitch;
    }

    public void setPitch(double pitch) {
        this.pitch = wrapAngle(pitch);
    }

    public double getRoll() {
        return this.roll;
    }

    public void setRoll(double roll) {
        this.roll = wrapAngle(roll);
    }

    public double getOffsetX() {
        return this.offsetX;
    }

    /**
     * Each offset setter limits its input to OFFSET_MIN..OFFSET_MAX, whether the value comes from
     * the file or the editor.
     */
    public void setOffsetX(double offsetX) {
        this.offsetX = clamp(offsetX, OFFSET_MIN, OFFSET_MAX);
    }

    public double getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = clamp(offsetY, OFFSET_MIN, OFFSET_MAX);
    }

    public double getOffsetZ() {
        return this.offsetZ;
    }

    public void setOffsetZ(double offsetZ) {
        this.offsetZ = clamp(offsetZ, OFFSET_MIN, OFFSET_MAX);
    }

    public double getPenetration() {
        return this.penetration;
    }

    public void setPenetration(double penetration) {
        this.penetration = clamp(penetration, PENETRATION_MIN, PENETRATION_MAX);
    }

    /**
     * Clamping comes before the wrap call, so an input such as 270 is cut to 180 instead of
     * wrapping around. The value also passes through float, so it keeps only float precision.
     */
    private static double wrapAngle(double angle) {
        return class_3532.method_15393((float)clamp(angle, ANGLE_MIN, ANGLE_MAX));
    }

    private static double clamp(double value, double min, double max) {
        return class_3532.method_15350(value, min, max);
    }
}
