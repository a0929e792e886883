// Stand-in for Minecraft's Entity (class_1297).
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private static int nextId = 1;

    public int field_6012;
    public boolean field_5960;
    public boolean field_6037;

    private final class_1299<?> type;
    private final class_1937 world;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private final class_2945 dataTracker;
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private class_4050 pose = class_4050.field_18076;
    private boolean removed;
    private boolean noGravity;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        this.method_5693(builder);
        this.dataTracker = builder.method_56914();
    }

    protected void method_5693(class_2945.class_9222 builder) {
    }

    protected void method_5749(class_2487 nbt) {
    }

    protected void method_5652(class_2487 nbt) {
    }

    /**
     * Empty here; Minecraft's entity tick runs its base tick.
     */
    public void method_5773() {
    }

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /** writeNbt: position, motion, rotation and UUID, then the entity's own data. */
    public class_2487 method_5647(class_2487 nbt) {
        // Minecraft writes position, motion and rotation as Pos, Motion and Rotation lists; these
        // separate keys are this stub's own.
        nbt.method_10549("X", pos.field_1352);
        nbt.method_10549("Y", pos.field_1351);
        nbt.method_10549("Z", pos.field_1350);
        nbt.method_10549("MotionX", velocity.field_1352);
        nbt.method_10549("MotionY", velocity.field_1351);
        nbt.method_10549("MotionZ", velocity.field_1350);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_10556("NoGravity", noGravity);
        nbt.method_25927("UUID", uuid);
        method_5652(nbt);
        return nbt;
    }

    /** readNbt: the counterpart of method_5647. */
    public void method_5651(class_2487 nbt) {
        pos = new class_243(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"));
        velocity = new class_243(nbt.method_10574("MotionX"), nbt.method_10574("MotionY"), nbt.method_10574("MotionZ"));
        yaw = nbt.method_10583("Yaw");
        pitch = nbt.method_10583("Pitch");
        noGravity = nbt.method_10577("NoGravity");
        if (nbt.method_25928("UUID")) {
            uuid = nbt.method_25926("UUID");
        }
        method_5749(nbt);
    }

    public class_1299<?> getType() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_5455 method_56673() {
        return class_5455.EMPTY;
    }

    public int method_5628() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_3419 method_5634() {
        return class_3419.field_15254;
    }

    public class_2945 method_5841() {
        return dataTracker;
    }

    public class_243 method_19538() {
        return pos;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public void method_33574(class_243 pos) {
        this.pos = pos;
    }

    public void method_5814(double x, double y, double z) {
        method_33574(new class_243(x, y, z));
    }

    public void method_24203(double x, double y, double z) {
        method_5814(x, y, z);
    }

    public void method_5859(double x, double y, double z) {
        method_5814(x, y, z);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    /** Moves by the motion; the stand-in has no collision. */
    public void method_5784(class_1313 type, class_243 movement) {
        method_33574(pos.method_1019(movement));
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /**
     * tickDelta is ignored: no previous rotation is kept, so unlike Minecraft nothing is
     * interpolated between ticks.
     */
    public float method_60951(float tickDelta) {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public float method_5695(float tickDelta) {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** The look vector: yaw 0 looks to +Z, yaw 90 to -X, pitch 90 straight down. */
    public class_243 method_5828(float tickDelta) {
        // Same formula as Minecraft, but it uses the current rotation whatever tickDelta is.
        double pitchRad = Math.toRadians(pitch);
        double yawRad = Math.toRadians(-yaw);
        double horizontal = Math.cos(pitchRad);
        return new class_243(Math.sin(yawRad) * horizontal, -Math.sin(pitchRad), Math.cos(yawRad) * horizontal);
    }

    public float method_17682() {
        return type.height;
    }

    protected float getEyeHeight() {
        return type.height * 0.85F;
    }

    public class_243 method_33571() {
        return pos.method_1031(0.0D, getEyeHeight(), 0.0D);
    }

    public class_238 method_5829() {
        double half = type.width / 2.0D;
        return new class_238(pos.field_1352 - half, pos.field_1351, pos.field_1350 - half,
                pos.field_1352 + half, pos.field_1351 + type.height, pos.field_1350 + half);
    }

    public double method_5858(class_1297 other) {
        return pos.method_1025(other.pos);
    }

    public float method_5739(class_1297 other) {
        return (float) pos.method_1022(other.pos);
    }

    public class_4050 method_18376() {
        return pose;
    }

    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    public class_1542 method_5775(class_1799 stack) {
        // Minecraft returns null for an empty stack or on a client world; this always spawns an
        // item entity.
        class_1542 item = new class_1542(world, pos.field_1352, pos.field_1351, pos.field_1350, stack);
        world.method_8649(item);
        return item;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
    }
}
