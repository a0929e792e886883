/*
 * Simulates a thrown sword as an entity that flies under gravity, strikes the nearest living
 * entity on its path, and embeds in or bounces off blocks. It ends by going back into an inventory
 * or onto the ground. Five synced boolean flags (embedded, parked near owner, returning,
 * executing, lying flat) choose which tick routine runs, and with no flag set the sword is in free
 * flight. The carried stack, throw distance and mode are also synced entries. Owner UUID, throw
 * start and the hit cooldowns are kept only on the server. Every finishing path copies the stack
 * to a player or drops it, then removes the entity.
 */
package com.bradetro.sword;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2404;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;

public class ThrownSwordEntity extends class_1297 {
    public static final int MODE_NORMAL = 0;
    /**
     * Used two ways: canBeCaughtBy compares squared distance against CATCH_RANGE_SQUARED (2.25),
     * while handleBlockHit compares the unsquared distance from the throw start against
     * CATCH_RANGE itself.
     */
    public static final double CATCH_RANGE = 1.5D;

    private static final double CATCH_RANGE_SQUARED = CATCH_RANGE * CATCH_RANGE;
    /**
     * Launch speed per tick before the status-effect multiplier in the throwing constructor; e.g.
     * 1.7 × 1.5 = 2.55 at amplifier 0.
     */
    private static final double BASE_THROW_SPEED = 1.7D;
    /**
     * Taken off the vertical velocity once per flying tick before the path raycast, so the
     * predicted end point already includes the drop.
     */
    private static final double GRAVITY = 0.03D;
    /**
     * How far a reflecting sword is moved off the face along its new direction, so the next
     * raycast does not start on the same face.
     */
    private static final double BLOCK_EXIT_OFFSET = 0.05D;
    /**
     * How far past the hit point the sword is pushed along its near-vertical embedded forward
     * vector.
     */
    private static final double EMBED_TIP_PENETRATION = 0.28D;
    /**
     * Added to both the sword's swept box and each candidate's box, so a path passing within 0.25
     * of a body still counts as a hit.
     */
    private static final double ENTITY_HITBOX_PADDING = 0.25D;
    /**
     * Parked pose offsets: 0.85 to the owner's right, 0.20 forward, and 0.72 of the owner's height
     * up from its position.
     */
    private static final double PARKED_SIDE_OFFSET = 0.85D;
    private static final double PARKED_FORWARD_OFFSET = 0.20D;
    private static final double PARKED_VERTICAL_OFFSET = 0.72D;
    /**
     * Upper bound of the homing speed; tickReturning uses min(1.20, 0.5 × distance).
     */
    private static final double RETURN_SPEED = 1.20D;
    private static final double EXECUTION_UPWARD_SPEED = 1.20D;
    private static final double EXECUTION_HORIZONTAL_SPEED = 0.30D;
    private static final int EXECUTION_RISE_TICKS = 10;
    /**
     * Pitch used when embedding; sin(89°) ≈ 0.9998, so the tip points almost straight down.
     */
    private static final float EMBEDDED_PITCH_DEGREES = 89.0F;
    /**
     * An entity hit when field_6012 was T can be hit again only once field_6012 − T exceeds 5;
     * canHitEntity and the purge in method_5773 use the same test.
     */
    private static final int ENTITY_HIT_COOLDOWN_TICKS = 5;
    /**
     * A side hit on a block with hardness at or above this bounces unless the sword is diamond or
     * netherite; at hardness 50 and above, anything but netherite bounces.
     */
    private static final double BLOCK_HARDNESS_THRESHOLD = 1.5D;
    /**
     * The bounce distance is drawn uniformly from [3, 5) in bounceAndLieFlat.
     */
    private static final double BOUNCE_MIN_DISTANCE = 3.0D;
    private static final double BOUNCE_MAX_DISTANCE = 5.0D;
    /**
     * Full push speed when the owner walks into a lying sword; it is scaled by 1 − push
     * resistance, with a floor of 0.05.
     */
    private static final double PLAYER_PUSH_FORCE = 0.5D;
    /**
     * Per-tick velocity multiplier for a sliding flat sword; it is lowered by 0.08 × push
     * resistance and clamped to [0.75, 0.95].
     */
    private static final double FRICTION_BASE = 0.95D;

    /**
     * NBT keys; the throw start position instead uses three literal keys in the read and write
     * methods.
     */
    private static final String EMBEDDED_KEY = "Embedded";
    private static final String OWNER_UUID_KEY = "OwnerUuid";
    private static final String PARKED_NEAR_OWNER_KEY = "ParkedNearOwner";
    private static final String RESTORE_SWORD_KEY = "RestoreSword";
    private static final String SWORD_KEY = "Sword";
    private static final String RETURNING_KEY = "Returning";
    private static final String EXECUTING_KEY = "Executing";
    private static final String THROW_DISTANCE_KEY = "ThrowDistance";
    private static final String THROW_MODE_KEY = "ThrowMode";
    private static final String LYING_FLAT_KEY = "LyingFlat";

    /**
     * Synced tracker entries; their defaults are registered in method_5693, reads go through
     * method_12789 and writes through method_12778.
     */
    private static final class_2940<Boolean> EMBEDDED = class_2945.method_12791(ThrownSwordEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> PARKED_NEAR_OWNER = class_2945.method_12791(ThrownSwordEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> RETURNING = class_2945.method_12791(ThrownSwordEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> EXECUTING = class_2945.method_12791(ThrownSwordEntity.class, class_2943.field_13323);
    private static final class_2940<class_1799> TRACKED_SWORD = class_2945.method_12791(ThrownSwordEntity.class, class_2943.field_13322);
    /**
     * Stored as a float, so a double given to setThrowDistance loses precision.
     */
    private static final class_2940<Float> THROW_DISTANCE = class_2945.method_12791(ThrownSwordEntity.class, class_2943.field_13320);
    private static final class_2940<Integer> THROW_MODE = class_2945.method_12791(ThrownSwordEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> LYING_FLAT = class_2945.method_12791(ThrownSwordEntity.class, class_2943.field_13323);

    /**
     * Maps the UUID of each recently damaged entity to the field_6012 value at the hit. Entries
     * are purged each server tick once past the cooldown, and the map is not saved to NBT.
     */
    private final Map<UUID, Integer> recentHitTicks = new HashMap<>();

    /**
     * Identifies the thrower; resolveOwner looks it up among online players on every call, so an
     * owner who is not found resolves to null.
     */
    private UUID ownerUuid;
    private boolean restoreSwordOnCatch;
    /**
     * Homing target for tickReturning, set only when a hit lands within return range of the owner.
     * It is not persisted, so a returning sword without it (after the channeling path or a reload)
     * is handed over by recoverSwordOrDrop on its next tick.
     */
    private class_1657 targetPlayer;
    /**
     * Counted by tickExecuting; after more than 40 ticks the sword is recovered.
     */
    private int executionTicks;
    private class_243 parabolicStartPos;
    private class_243 parabolicTargetPos;
    private int parabolicTicks;
    /**
     * Owner position at the throw; handleBlockHit measures close range from here, or from the
     * owner's current position when this is null.
     */
    private class_243 throwStartPos;
    /**
     * Reset by setLyingFlat(true) and on load, and incremented on each lying-flat tick.
     */
    private int lyingFlatAge;

    /**
     * Constructor used when the entity is recreated from its type; all state comes from the
     * tracker defaults and later NBT reads.
     */
    public ThrownSwordEntity(class_1299<? extends ThrownSwordEntity> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Builds a fresh throw: stores a copy of the stack, places the sword at the owner's hand, and
     * sets the launch velocity along the owner's look vector. The multiplier is 1.0 without the
     * field_5910 effect, 1.5 at amplifier 0, and 2.2 at amplifier 1 or more, e.g. 1.7 × 2.2 = 3.74
     * per tick.
     */
    public ThrownSwordEntity(class_1937 world, class_1657 owner, class_1799 swordStack, double throwDistance, int throwMode) {
        this(BlueRSServerMod.THROWN_SWORD, world);
        this.ownerUuid = owner.method_5667();
        this.restoreSwordOnCatch = true;
        setSwordStack(swordStack.method_7972());
        // Recorded before the sword is moved to the hand, so it is the owner's own position; the
        // close-range side-hit check uses it later.
        this.throwStartPos = owner.method_19538();
        this.method_33574(getHandPosition(owner));
        setThrowMode(MODE_NORMAL);

        double speedMultiplier = 1.0D;
        if (owner.method_6059(class_1294.field_5910)) {
            int amplifier = owner.method_6112(class_1294.field_5910).method_5578();
            if (amplifier >= 1) {
                speedMultiplier *= 2.2D;
            } else {
                speedMultiplier *= 1.5D;
            }
        }
        final double finalSpeed = BASE_THROW_SPEED * speedMultiplier;
        class_243 throwDirection = owner.method_5828(1.0F);
        this.method_18799(throwDirection.method_1021(finalSpeed));
        // Clears every state flag so the first server tick takes the flying path.
        this.setEmbedded(false);
        this.setParkedNearOwner(false);
        this.setReturning(false);
        this.setExecuting(false);
        this.setLyingFlat(false);
        this.setThrowDistance(throwDistance);
        // Sets yaw and pitch from the launch velocity before the first tick.
        this.updateFacingFromDirection(this.method_18798());
    }

    /**
     * Spawn point: 0.3 below the method_33571 position, 0.25 along the look vector, and 0.3 along
     * the look vector rotated by −90° through method_1024. The side sign flips on whether
     * method_6068 equals class_1306.field_6183.
     */
    private class_243 getHandPosition(class_1657 player) {
        class_243 basePos = player.method_33571().method_1023(0.0, 0.3, 0.0);
        class_243 lookVec = player.method_5828(1.0F);
        class_243 forwardOffset = lookVec.method_1021(0.25);
        double sideOffset = (player.method_6068() == class_1306.field_6183) ? 0.3 : -0.3;
        class_243 rightVec = lookVec.method_1024((float) Math.toRadians(-90));
        class_243 sideOffsetVec = rightVec.method_1021(sideOffset);
        return basePos.method_1019(forwardOffset).method_1019(sideOffsetVec);
    }

    /**
     * True only when method_7942 reports enchantments and one entry matches field_9117. It decides
     * whether block and entity hits call summonLightning and start returning.
     */
    private boolean hasChanneling() {
        class_1799 stack = getSwordStack();
        if (!stack.method_7942()) {
            return false;
        }
        return stack.method_58657().method_57534().stream()
                .anyMatch(entry -> entry.method_40225(class_1893.field_9117));
    }

    /**
     * Spawns a class_1299.field_6112 entity at the sword's position, or does nothing if creation
     * returns null.
     */
    private void summonLightning() {
        class_1538 lightning = class_1299.field_6112.method_5883(this.method_37908());
        if (lightning != null) {
            lightning.method_24203(this.method_23317(), this.method_23318(), this.method_23321());
            this.method_37908().method_8649(lightning);
        }
    }

    /**
     * Per-tick driver. field_5960 is set on every call and is true in every state except free
     * flight, and everything after the method_8608 check runs only where that check is false. One
     * routine then runs per tick, in priority order: executing, returning, lying flat, embedded,
     * parked, otherwise flying.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        this.field_5960 = this.isEmbedded() || this.isParkedNearOwner() || this.isReturning() || this.isExecuting() || this.isLyingFlat();
        if (this.method_37908().method_8608()) {
            return;
        }

        // An empty stack, such as one left by a failed NBT parse, removes the entity before any
        // state logic runs.
        if (this.getSwordStack().method_7960()) {
            this.method_31472();
            return;
        }

        // Drops cooldown entries older than five ticks, so the map holds only recent hits.
        this.recentHitTicks.entrySet().removeIf(entry -> this.field_6012 - entry.getValue() > ENTITY_HIT_COOLDOWN_TICKS);

        if (this.isExecuting()) {
            this.tickExecuting();
            return;
        }

        if (this.isReturning()) {
            this.tickReturning();
            return;
        }

        if (this.isLyingFlat()) {
            this.tickLyingFlat();
            return;
        }

        if (this.isEmbedded()) {
            // An embedded sword is held still and only checked for losing its support.
            this.method_18799(class_243.field_1353);
            // Samples the block 0.1 below the sword's position, which is the block the tip sits
            // in.
            class_2338 posBelow = class_2338.method_49638(this.method_19538().method_1023(0.0, 0.1, 0.0));
            class_2680 blockBelow = this.method_37908().method_8320(posBelow);
            // The supporting block is gone, so the sword cannot stay embedded
            if (blockBelow.method_26215() || blockBelow.method_26227().method_15771()) {
                this.recoverSwordOrDrop();
            }
            return;
        }

        if (this.isParkedNearOwner()) {
            this.tickParkedNearOwner();
            return;
        }

        this.tickFlying();
    }

    /**
     * Lying-flat tick: the sword is stopped and its rotation zeroed each tick, then it may be
     * pushed by its owner and slid with friction.
     */
    private void tickLyingFlat() {
        this.lyingFlatAge++;
        this.method_18799(class_243.field_1353);
        this.method_5875(true);
        this.method_36456(0.0F);
        this.method_36457(0.0F);

        class_1657 owner = this.resolveOwner();
        if (owner != null && owner.method_5805()) {
            double pushResistance = this.getSwordPushResistance();
            // The owner pushes only when its box overlaps the sword's box grown by 0.3 and its
            // squared speed exceeds 0.01, meaning a speed above 0.1.
            if (this.method_5829().method_1014(0.3).method_994(owner.method_5829())) {
                class_243 ownerVelocity = owner.method_18798();
                if (ownerVelocity.method_1027() > 0.01) {
                    class_243 pushDirection = ownerVelocity.method_1029();
                    // Example: push resistance 0.3 gives 0.5 × 0.7 = 0.35, while netherite at 1.0
                    // gives 0, which is raised to the 0.05 floor so the sword still creeps.
                    double pushForce = PLAYER_PUSH_FORCE * (1.0 - pushResistance);
                    pushForce = Math.max(0.05, pushForce);
                    this.method_18799(pushDirection.method_1021(pushForce));
                    this.method_5784(class_1313.field_6308, this.method_18798());
                    this.method_36456(0.0F);
                    this.method_36457(0.0F);
                }
            }
        }

        // Sliding decays geometrically, and below a speed of 0.1 the velocity snaps to zero.
        // Example: resistance 0.5 gives friction 0.95 − 0.04 = 0.91 per tick.
        class_243 velocity = this.method_18798();
        if (velocity.method_1027() > 0.01) {
            double resistance = this.getSwordPushResistance();
            double friction = FRICTION_BASE - (resistance * 0.08);
            friction = Math.max(0.75, Math.min(FRICTION_BASE, friction));
            this.method_18799(velocity.method_1021(friction));
            this.method_5784(class_1313.field_6308, this.method_18798());
            this.method_36456(0.0F);
            this.method_36457(0.0F);
        } else {
            this.method_18799(class_243.field_1353);
        }
    }

    public class_1799 getSwordStack() {
        return this.method_5841().method_12789(TRACKED_SWORD);
    }

    public boolean isEmbedded() {
        return this.method_5841().method_12789(EMBEDDED);
    }

    public boolean isParkedNearOwner() {
        return this.method_5841().method_12789(PARKED_NEAR_OWNER);
    }

    public boolean isReturning() {
        return this.method_5841().method_12789(RETURNING);
    }

    public boolean isExecuting() {
        return this.method_5841().method_12789(EXECUTING);
    }

    public boolean isLyingFlat() {
        return this.method_5841().method_12789(LYING_FLAT);
    }

    /**
     * Turning lying flat on clears the other four flags, restarts lyingFlatAge and zeroes the
     * rotation; turning it off touches only this flag.
     */
    public void setLyingFlat(boolean lyingFlat) {
        this.method_5841().method_12778(LYING_FLAT, lyingFlat);
        if (lyingFlat) {
            this.setEmbedded(false);
            this.setParkedNearOwner(false);
            this.setReturning(false);
            this.setExecuting(false);
            this.lyingFlatAge = 0;
            this.method_36456(0.0F);
            this.method_36457(0.0F);
        }
    }

    public double getThrowDistance() {
        return this.method_5841().method_12789(THROW_DISTANCE);
    }

    public int getThrowMode() {
        return this.method_5841().method_12789(THROW_MODE);
    }

    private void setThrowDistance(double distance) {
        this.method_5841().method_12778(THROW_DISTANCE, (float) distance);
    }

    private void setThrowMode(int mode) {
        this.method_5841().method_12778(THROW_MODE, mode);
    }

    private void setExecuting(boolean executing) {
        this.method_5841().method_12778(EXECUTING, executing);
        if (executing) {
            this.setEmbedded(false);
            this.setParkedNearOwner(false);
            this.setReturning(false);
            this.setLyingFlat(false);
        }
    }

    /**
     * A catch needs all three: the embedded or parked state, the matching owner UUID, and a
     * squared distance of at most 2.25 (1.5 blocks).
     */
    public boolean canBeCaughtBy(class_1657 player) {
        return this.isCatchableState() && this.isOwnedBy(player) && this.method_5858(player) <= CATCH_RANGE_SQUARED;
    }

    /**
     * Returns false where method_8608 is true or the catch test fails; otherwise the sword moves
     * into the player's inventory and this entity is removed.
     */
    public boolean tryCatch(class_1657 player) {
        if (this.method_37908().method_8608() || !this.canBeCaughtBy(player)) {
            return false;
        }

        this.recoverSwordTo(player);
        return true;
    }

    /**
     * Tracker defaults: every flag false, the empty stack, throw distance 1.0 and MODE_NORMAL.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(EMBEDDED, false);
        builder.method_56912(PARKED_NEAR_OWNER, false);
        builder.method_56912(RETURNING, false);
        builder.method_56912(EXECUTING, false);
        builder.method_56912(TRACKED_SWORD, class_1799.field_8037);
        builder.method_56912(THROW_DISTANCE, 1.0F);
        builder.method_56912(THROW_MODE, MODE_NORMAL);
        builder.method_56912(LYING_FLAT, false);
    }

    /**
     * Restores saved state. Flags are applied in a fixed order, and each setter that turns a flag
     * on clears the others. If several were saved true, the last applied wins: lying flat over
     * executing, over returning, over parked and embedded. Without the owner key the owner stays
     * null, so nobody can catch or take the sword.
     */
    @Override
    protected void method_5749(class_2487 nbt) {
        this.ownerUuid = nbt.method_25928(OWNER_UUID_KEY) ? nbt.method_25926(OWNER_UUID_KEY) : null;
        this.restoreSwordOnCatch = nbt.method_10577(RESTORE_SWORD_KEY);
        boolean embedded = nbt.method_10577(EMBEDDED_KEY);
        boolean parkedNearOwner = nbt.method_10577(PARKED_NEAR_OWNER_KEY);
        boolean returning = nbt.method_10577(RETURNING_KEY);
        boolean executing = nbt.method_10577(EXECUTING_KEY);
        boolean lyingFlat = nbt.method_10577(LYING_FLAT_KEY);
        this.setEmbedded(embedded);
        this.setParkedNearOwner(!embedded && parkedNearOwner);
        this.setReturning(returning);
        this.setExecuting(executing);
        this.setLyingFlat(lyingFlat);
        this.setThrowDistance(nbt.method_10583(THROW_DISTANCE_KEY));
        this.setThrowMode(nbt.method_10550(THROW_MODE_KEY));
        this.lyingFlatAge = 0;
        // A missing or unparsable sword tag gives the empty stack, so the next server tick removes
        // the entity.
        if (nbt.method_10545(SWORD_KEY)) {
            class_1799 sword = class_1799.method_57360(this.method_56673(), nbt.method_10580(SWORD_KEY)).orElse(class_1799.field_8037);
            this.setSwordStack(sword);
        } else {
            this.setSwordStack(class_1799.field_8037);
        }
        // The start position is restored only when the X key exists; Y and Z are read on the basis
        // that all three were written together.
        if (nbt.method_10545("ThrowStartPosX")) {
            double x = nbt.method_10574("ThrowStartPosX");
            double y = nbt.method_10574("ThrowStartPosY");
            double z = nbt.method_10574("ThrowStartPosZ");
            this.throwStartPos = new class_243(x, y, z);
        }
    }

    /**
     * Writes the keys method_5749 reads. The owner and throw start are left out when null, and the
     * cooldown map and homing target are not saved.
     */
    @Override
    protected void method_5652(class_2487 nbt) {
        if (this.ownerUuid != null) {
            nbt.method_25927(OWNER_UUID_KEY, this.ownerUuid);
        }
        nbt.method_10556(RESTORE_SWORD_KEY, this.restoreSwordOnCatch);
        nbt.method_10556(EMBEDDED_KEY, this.isEmbedded());
        nbt.method_10556(PARKED_NEAR_OWNER_KEY, this.isParkedNearOwner());
        nbt.method_10556(RETURNING_KEY, this.isReturning());
        nbt.method_10556(EXECUTING_KEY, this.isExecuting());
        nbt.method_10556(LYING_FLAT_KEY, this.isLyingFlat());
        nbt.method_10548(THROW_DISTANCE_KEY, (float) this.getThrowDistance());
        nbt.method_10569(THROW_MODE_KEY, this.getThrowMode());
        nbt.method_10566(SWORD_KEY, this.getSwordStack().method_7972().method_57375(this.method_56673()));
        if (this.throwStartPos != null) {
            nbt.method_10549("ThrowStartPosX", this.throwStartPos.field_1352);
            nbt.method_10549("ThrowStartPosY", this.throwStartPos.field_1351);
            nbt.method_10549("ThrowStartPosZ", this.throwStartPos.field_1350);
        }
    }

    /**
     * Free flight: adds gravity, raycasts from the current position to the predicted end, and
     * gives entity hits priority over a block hit in the same tick.
     */
    private void tickFlying() {
        class_243 start = this.method_19538();
        class_243 nextVelocity = this.method_18798().method_1031(0.0D, -GRAVITY, 0.0D);
        class_243 end = start.method_1019(nextVelocity);

        class_3965 blockHit = this.method_37908().method_17742(new class_3959(
                start,
                end,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                this
        ));

        // Ends the entity search at the block impact point, so bodies behind a wall are not struck
        // through it.
        class_243 travelEnd = blockHit.method_17783() == class_239.class_240.field_1332 ? blockHit.method_17784() : end;
        if (handleEntityHitsAlongPath(start, travelEnd)) {
            return;
        }

        if (blockHit.method_17783() == class_239.class_240.field_1332) {
            this.handleBlockHit(blockHit, nextVelocity);
            // The block handler sets its own position, velocity and state, so the plain move below
            // is skipped.
            return;
        }

        // No hit: commit the new velocity, move by it, and face along it.
        this.method_18799(nextVelocity);
        this.method_5784(class_1313.field_6308, nextVelocity);
        this.updateFacingFromDirection(nextVelocity);
    }

    /**
     * Sweeps the sword's box along the travel vector, collects each eligible living entity whose
     * padded box the segment crosses, and handles only the nearest. Outcomes in order: channeling
     * sends the sword returning; a one-hit kill recovers it; a target within return range of the
     * owner starts homing; a target farther out plants the sword ahead of the owner; with no owner
     * it is recovered or dropped. Returns true when a hit ended the flight.
     */
    private boolean handleEntityHitsAlongPath(class_243 start, class_243 end) {
        class_243 travel = end.method_1020(start);
        // Paths shorter than 0.001 (squared length 1e-6) skip the search.
        if (travel.method_1027() <= 1.0E-6D) {
            return false;
        }

        class_238 searchBox = this.method_5829().method_18804(travel).method_1014(ENTITY_HITBOX_PADDING);
        List<EntityPathHit> hits = new ArrayList<>();
        for (class_1297 candidate : this.method_37908().method_8333(this, searchBox, entity ->
                entity instanceof class_1309 living && living.method_5805() && canHitEntity(living))) {
            class_1309 living = (class_1309) candidate;
            // The stored value is the squared distance from the path start to the entry point of
            // the padded box, used only for ordering.
            living.method_5829().method_1014(ENTITY_HITBOX_PADDING).method_992(start, end).ifPresent(hitPosition ->
                    hits.add(new EntityPathHit(living, start.method_1025(hitPosition))));
        }

        // Only the nearest entity along the path is hit
        hits.sort(Comparator.comparingDouble(EntityPathHit::distanceSquared));
        for (EntityPathHit hit : hits) {
            class_1309 living = hit.living();
            // Evaluated before damage is applied, while the target still has its full health.
            boolean canKill = this.canKillWithOneHit(living);
            this.damageEntity(living);

            // Checked on every hit, so a channeling sword never executes or embeds after striking
            // an entity.
            if (hasChanneling()) {
                summonLightning();
                startReturning();
                return true;
            }

            if (canKill) {
                startExecution();
                return true;
            }

            class_1657 owner = this.resolveOwner();
            if (owner != null) {
                // Compared squared against the range squared; e.g. with range 5, a target 4 blocks
                // from the owner (16 ≤ 25) sends the sword home.
                double distanceToOwner = living.method_5858(owner);
                double threshold = getReturnRange(owner);
                if (distanceToOwner <= threshold * threshold) {
                    this.targetPlayer = owner;
                    startReturning();
                    this.method_18799(class_243.field_1353);
                    return true;
                }
                // Example: a target 8 blocks from the owner with range 5 plants the sword 3 blocks
                // ahead of the owner.
                double actualDistance = Math.sqrt(distanceToOwner);
                double extraDistance = actualDistance - threshold;
                insertInFrontOfPlayer(owner, extraDistance);
                return true;
            }

            this.recoverSwordOrDrop();
            return true;
        }

        return false;
    }

    private void startReturning() {
        this.setReturning(true);
    }

    /**
     * True only when an online owner is within 3 blocks of the target (squared distance 9) and 3 +
     * material damage is at least the target's current health. E.g. 3 + 3 = 6 kills a target at 6
     * health or less.
     */
    private boolean canKillWithOneHit(class_1309 target) {
        class_1657 owner = this.resolveOwner();
        if (owner == null) {
            return false;
        }

        double distance = owner.method_5858(target);
        if (distance > 9.0) {
            return false;
        }

        float swordDamage = 3.0f + this.getSwordDamage();
        float targetHealth = target.method_6032();

        return swordDamage >= targetHealth;
    }

    private void startExecution() {
        this.recoverSwordOrDrop();
    }

    /**
     * Counts ticks while executing and recovers the sword once the count passes 40
     * (EXECUTION_RISE_TICKS × 4).
     */
    private void tickExecuting() {
        this.executionTicks++;
        if (this.executionTicks > EXECUTION_RISE_TICKS * 4) {
            this.recoverSwordOrDrop();
        }
    }

    /**
     * Maximum distance from the target to the owner for homing: 5 without the field_5910 effect,
     * 12 at amplifier 0, and 24 at amplifier 1 or more.
     */
    private double getReturnRange(class_1657 player) {
        if (player.method_6059(class_1294.field_5910)) {
            int amplifier = player.method_6112(class_1294.field_5910).method_5578();
            if (amplifier >= 1) {
                return 24.0;
            } else {
                return 12.0;
            }
        }
        return 5.0;
    }

    /**
     * Apart from the thrower exemption, a target is eligible only if it has no cooldown entry or
     * its last hit is more than five ticks old.
     */
    private boolean canHitEntity(class_1309 living) {
        // The thrower cannot be hit right after the throw
        if (this.ownerUuid != null && this.field_6012 <= 1 && this.ownerUuid.equals(living.method_5667())) {
            return false;
        }

        Integer lastHitTick = this.recentHitTicks.get(living.method_5667());
        return lastHitTick == null || this.field_6012 - lastHitTick > ENTITY_HIT_COOLDOWN_TICKS;
    }

    /**
     * Deals 3 + material damage and records the hit tick for the cooldown. Knockback runs
     * horizontally along the sword-to-target direction scaled by 1.5, with a fixed upward 0.4, and
     * field_6037 is set after it is assigned.
     */
    private void damageEntity(class_1309 living) {
        class_1282 damageSource = this.createDamageSource();
        float damage = 3.0F + this.getSwordDamage();
        living.method_5643(damageSource, damage);
        this.recentHitTicks.put(living.method_5667(), this.field_6012);

        class_243 knockbackDirection = living.method_19538().method_1020(this.method_19538()).method_1029();
        class_243 knockbackVelocity = new class_243(knockbackDirection.field_1352 * 1.5, 0.4, knockbackDirection.field_1350 * 1.5);
        living.method_18799(knockbackVelocity);
        living.field_6037 = true;

        if (this.ownerUuid != null) {
            class_1657 owner = this.resolveOwner();
            if (owner != null && !owner.method_7337()) {
                class_1799 swordStack = this.getSwordStack();
                // Wears the stack by one point unless the owner reports method_7337, then stores
                // it back through setSwordStack so the tracked entry carries the change.
                swordStack.method_7970(1, owner, null);
                this.setSwordStack(swordStack);
            }
        }
    }

    /**
     * Homes toward the target player's method_33571 point each tick and hands the sword over once
     * within 1 block. With no living target, the sword is recovered or dropped instead.
     */
    private void tickReturning() {
        if (this.targetPlayer != null && this.targetPlayer.method_5805()) {
            class_243 targetPos = this.targetPlayer.method_33571();
            class_243 currentPos = this.method_19538();
            class_243 direction = targetPos.method_1020(currentPos).method_1029();

            double distance = currentPos.method_1022(targetPos);
            if (distance < 1.0) {
                this.recoverSwordTo(this.targetPlayer);
                return;
            }

            // Slows on approach: at 4 blocks the speed is min(1.2, 2.0) = 1.2, and at 1.6 blocks
            // it is 0.8.
            double speed = Math.min(RETURN_SPEED, distance * 0.5);
            class_243 velocity = direction.method_1021(speed);
            this.method_18799(velocity);
            this.method_5784(class_1313.field_6308, velocity);
            this.updateFacingFromDirection(velocity);
        } else {
            this.recoverSwordOrDrop();
        }
    }

    /**
     * Keeps the sword hovering at the owner's side and hands it over as soon as the owner is
     * within 1.5 blocks. A missing or dead owner ends it through recoverSwordOrDrop.
     */
    private void tickParkedNearOwner() {
        class_1657 owner = this.resolveOwner();
        if (owner == null || !owner.method_5805()) {
            this.recoverSwordOrDrop();
            return;
        }

        double distanceToOwner = this.method_5858(owner);
        if (distanceToOwner <= CATCH_RANGE_SQUARED) {
            this.recoverSwordTo(owner);
            return;
        }

        this.method_18799(class_243.field_1353);
        this.updateParkedTransform(owner);
    }

    /**
     * Uses the source from method_48802 attributed to an online owner, otherwise method_48830.
     */
    private class_1282 createDamageSource() {
        class_1657 owner = this.resolveOwner();
        return owner != null
                ? this.method_37908().method_48963().method_48802(owner)
                : this.method_37908().method_48963().method_48830();
    }

    /**
     * Resolves a block impact; channeling always turns the sword back. For blocks other than
     * class_2246.field_10540, field_9987 and field_38420: a side hit near the throw start hands
     * the sword over, a far side hit bounces off blocks too hard for the material, and every other
     * solid hit embeds. The three excluded blocks embed only a netherite sword and reflect any
     * other.
     */
    private void handleBlockHit(class_3965 blockHit, class_243 incomingVelocity) {
        class_2680 state = this.method_37908().method_8320(blockHit.method_17777());
        class_2248 hitBlock = state.method_26204();

        if (hasChanneling()) {
            summonLightning();
            startReturning();
            return;
        }

        class_1799 swordStack = this.getSwordStack();
        class_1792 swordItem = swordStack.method_7909();
        boolean isDiamondOrNetherite = false;
        boolean isNetherite = false;
        // Items that are not class_1829 leave both material flags false, so they bounce off any
        // side block with hardness 1.5 or more.
        if (swordItem instanceof class_1829 sword) {
            class_1832 material = sword.method_8022();
            isNetherite = material == class_1834.field_22033;
            isDiamondOrNetherite = isNetherite || material == class_1834.field_8930;
        }

        if (hitBlock != class_2246.field_10540 && hitBlock != class_2246.field_9987 && hitBlock != class_2246.field_38420) {
            if (!state.method_26215()) {
                class_1657 owner = this.resolveOwner();
                class_2350 hitSide = blockHit.method_17780();
                boolean isTopFace = hitSide == class_2350.field_11036;
                // Starts at Double.MAX_VALUE, so with neither a throw start nor an online owner
                // the hit never counts as close range.
                double distanceToThrowStart = Double.MAX_VALUE;
                if (this.throwStartPos != null) {
                    distanceToThrowStart = this.throwStartPos.method_1022(this.method_19538());
                } else if (owner != null) {
                    distanceToThrowStart = owner.method_19538().method_1022(this.method_19538());
                }
                boolean isCloseRange = distanceToThrowStart <= CATCH_RANGE;

                // Top faces skip this test and the bounce test, so landing on top always embeds.
                if (!isTopFace && isCloseRange && owner != null) {
                    this.recoverSwordTo(owner);
                    return;
                }

                // Side hits on hard blocks bounce off unless the sword material is strong enough
                if (!isTopFace && !isCloseRange) {
                    // Example: hardness 2.0 bounces a sword that is neither diamond nor netherite
                    // but lets a diamond one embed, while hardness 50 lets only netherite embed.
                    float blockHardness = state.method_26214(this.method_37908(), blockHit.method_17777());
                    if (blockHardness >= 50.0F) {
                        if (!isNetherite) {
                            this.bounceAndLieFlat(blockHit);
                            return;
                        }
                    } else if (blockHardness >= BLOCK_HARDNESS_THRESHOLD && !isDiamondOrNetherite) {
                        this.bounceAndLieFlat(blockHit);
                        return;
                    }
                }
                this.embedInBlock(blockHit, incomingVelocity);
                return;
            }
            // Unit normal of the hit face, built from the side's x, y and z offsets.
            class_243 normal = new class_243(
                    blockHit.method_17780().method_10148(),
                    blockHit.method_17780().method_10164(),
                    blockHit.method_17780().method_10165()
            );
            // Mirror the velocity about the hit face normal
            class_243 reflectedVelocity = incomingVelocity.method_1020(
                    normal.method_1021(2.0D * incomingVelocity.method_1026(normal))
            );
            // Only a near-zero incoming velocity reflects to near zero; in that case the sword
            // leaves along the normal at 0.05 per tick.
            if (reflectedVelocity.method_1027() <= 1.0E-6D) {
                reflectedVelocity = normal.method_1021(BLOCK_EXIT_OFFSET);
            }

            // Example: incoming (0.5, −1, 0) on a top face with normal (0, 1, 0) has a dot product
            // of −1 and reflects to (0.5, 1, 0). The sword is then placed 0.05 along that
            // direction from the hit point.
            class_243 newPosition = blockHit.method_17784().method_1019(reflectedVelocity.method_1029().method_1021(BLOCK_EXIT_OFFSET));
            this.method_33574(newPosition);
            this.method_18799(reflectedVelocity);
            this.updateFacingFromDirection(reflectedVelocity);
            return;
        }

        // Only netherite embeds in the three excluded blocks; other materials reflect using the
        // same mirror rule as above.
        if (isNetherite) {
            this.embedInBlock(blockHit, incomingVelocity);
            return;
        }

        class_243 normal = new class_243(
                blockHit.method_17780().method_10148(),
                blockHit.method_17780().method_10164(),
                blockHit.method_17780().method_10165()
        );
        class_243 reflectedVelocity = incomingVelocity.method_1020(
                normal.method_1021(2.0D * incomingVelocity.method_1026(normal))
        );
        if (reflectedVelocity.method_1027() <= 1.0E-6D) {
            reflectedVelocity = normal.method_1021(BLOCK_EXIT_OFFSET);
        }

        class_243 newPosition = blockHit.method_17784().method_1019(reflectedVelocity.method_1029().method_1021(BLOCK_EXIT_OFFSET));
        this.method_33574(newPosition);
        this.method_18799(reflectedVelocity);
        this.updateFacingFromDirection(reflectedVelocity);
    }

    /**
     * Moves the sword to a random spot 3 to 5 blocks from the impact in a random direction, finds
     * the ground there, and leaves it lying flat with a sound. The 0.2 vertical component before
     * normalising tilts the offset slightly upward.
     */
    private void bounceAndLieFlat(class_3965 blockHit) {
        class_5819 random = this.method_37908().method_8409();
        double randomAngle = random.method_43058() * 2 * Math.PI;
        double bounceDistance = BOUNCE_MIN_DISTANCE + random.method_43058() * (BOUNCE_MAX_DISTANCE - BOUNCE_MIN_DISTANCE);

        class_243 bounceDirection = new class_243(
            Math.cos(randomAngle),
            0.2,
            Math.sin(randomAngle)
        ).method_1029();

        class_243 bouncePos = blockHit.method_17784().method_1019(bounceDirection.method_1021(bounceDistance));

        // Drop down through air, then climb out of any solid block to find the ground
        class_2338 groundPos = class_2338.method_49638(bouncePos);
        // Walks down while the block beneath is method_26215, stopping at y −64. It then walks up
        // while the current block is method_51367, stopping at y 320. The sword ends 0.1 above
        // that position's y.
        while (groundPos.method_10264() > -64 && this.method_37908().method_8320(groundPos.method_10074()).method_26215()) {
            groundPos = groundPos.method_10074();
        }
        while (this.method_37908().method_8320(groundPos).method_51367() && groundPos.method_10264() < 320) {
            groundPos = groundPos.method_10084();
        }

        class_243 finalPos = new class_243(bouncePos.field_1352, groundPos.method_10264() + 0.1, bouncePos.field_1350);
        this.method_33574(finalPos);
        this.method_18799(class_243.field_1353);
        this.setLyingFlat(true);
        this.method_36456(0.0F);
        this.method_36457(0.0F);

        this.method_37908().method_60511(
            null,
            finalPos.field_1352,
            finalPos.field_1351,
            finalPos.field_1350,
            class_3417.field_15191,
            this.method_5634(),
            0.8F,
            1.0F
        );
    }

    /**
     * Maps the material to a resistance in [0.3, 1.0]: netherite 1.0, diamond 0.85, field_8923
     * 0.7, field_8927 0.5, field_8922 and field_8929 0.3, and 0.5 for anything else. Higher values
     * mean weaker owner pushes and slides that die out faster.
     */
    private double getSwordPushResistance() {
        class_1799 swordStack = this.getSwordStack();
        class_1792 item = swordStack.method_7909();

        if (item instanceof class_1829 swordItem) {
            class_1832 material = swordItem.method_8022();

            if (material == class_1834.field_8922 || material == class_1834.field_8929) {
                return 0.3;
            } else if (material == class_1834.field_8927) {
                return 0.5;
            } else if (material == class_1834.field_8923) {
                return 0.7;
            } else if (material == class_1834.field_8930) {
                return 0.85;
            } else if (material == class_1834.field_22033) {
                return 1.0;
            }

            return 0.5;
        }

        return 0.5;
    }

    /**
     * Plants the sword point-down: keeps the incoming horizontal heading, tilts it to 89° below
     * horizontal, and moves the sword 0.28 along that from the hit point into the block. It then
     * stops the sword and marks it embedded.
     */
    private void embedInBlock(class_3965 blockHit, class_243 incomingVelocity) {
        class_243 horizontal = new class_243(incomingVelocity.field_1352, 0.0D, incomingVelocity.field_1350);
        if (horizontal.method_1027() <= 1.0E-6D) {
            // A purely vertical hit has no heading, so the current yaw is turned back into a unit
            // vector using the convention of updateFacingFromDirection, where yaw 0 is (0, 0, 1).
            float currentYawRadians = (float) Math.toRadians(this.method_36454());
            horizontal = new class_243(-Math.sin(currentYawRadians), 0.0D, Math.cos(currentYawRadians));
        } else {
            horizontal = horizontal.method_1029();
        }

        double pitchRadians = Math.toRadians(EMBEDDED_PITCH_DEGREES);
        double horizontalScale = Math.cos(pitchRadians);
        class_243 embeddedForward = new class_243(
                horizontal.field_1352 * horizontalScale,
                -Math.sin(pitchRadians),
                horizontal.field_1350 * horizontalScale
        ).method_1029();

        // Same yaw formula as updateFacingFromDirection; scaling the horizontal part keeps the
        // heading, so the yaw matches the incoming direction.
        float embeddedYaw = (float) (Math.toDegrees(Math.atan2(embeddedForward.field_1350, embeddedForward.field_1352)) - 90.0F);
        class_243 embeddedPosition = blockHit.method_17784().method_1019(embeddedForward.method_1021(EMBED_TIP_PENETRATION));
        this.method_33574(embeddedPosition);
        this.method_18799(class_243.field_1353);
        this.setEmbedded(true);
        this.method_36456(embeddedYaw);
        this.method_36457(EMBEDDED_PITCH_DEGREES);
    }

    /**
     * Plants the sword upright extraDistance blocks ahead of the player along the horizontal look
     * direction. It sits on top of the first embeddable block found at most 5 blocks down, takes
     * the player's yaw, and plays a sound. If no such block is found, the sword is recovered or
     * dropped.
     */
    private void insertInFrontOfPlayer(class_1657 player, double extraDistance) {
        class_243 lookVec = player.method_5828(1.0F);
        class_243 horizontalDir = new class_243(lookVec.field_1352, 0, lookVec.field_1350).method_1029();
        class_243 insertPos = player.method_19538().method_1019(horizontalDir.method_1021(extraDistance));
        class_2338 targetBlockPos = class_2338.method_49638(insertPos);
        class_2338 embedBlockPos = this.findEmbeddableBlockBelow(player, targetBlockPos);
        if (embedBlockPos != null) {
            // Centre of the block's top face: +0.5 on x and z, +1 on y.
            class_243 embedPos = new class_243(embedBlockPos.method_10263() + 0.5D, embedBlockPos.method_10264() + 1.0D, embedBlockPos.method_10260() + 0.5D);
            this.method_33574(embedPos);
            this.method_18799(class_243.field_1353);
            this.setEmbedded(true);
            this.method_36456(player.method_36454());
            this.method_36457(EMBEDDED_PITCH_DEGREES);
            player.method_37908().method_43128(
                null,
                embedPos.field_1352,
                embedPos.field_1351,
                embedPos.field_1350,
                class_3417.field_14718,
                player.method_5634(),
                0.8F,
                1.2F
            );
        } else {
            this.recoverSwordOrDrop();
        }
    }

    /**
     * Checks startPos and up to five blocks below it, six positions in all, and returns the first
     * that isEmbeddableBlock accepts, or null.
     */
    private class_2338 findEmbeddableBlockBelow(class_1657 player, class_2338 startPos) {
        for (int yOffset = 0; yOffset >= -5; yOffset--) {
            class_2338 checkPos = new class_2338(startPos.method_10263(), startPos.method_10264() + yOffset, startPos.method_10260());
            class_2680 state = player.method_37908().method_8320(checkPos);
            class_2248 block = state.method_26204();
            if (this.isEmbeddableBlock(block)) {
                return checkPos;
            }
        }
        return null;
    }

    /**
     * Rejects the three blocks excluded on impact, three more specific blocks, and any class_2404
     * instance; otherwise accepts a block whose default state passes method_51367.
     */
    private boolean isEmbeddableBlock(class_2248 block) {
        if (block == class_2246.field_10540 || block == class_2246.field_9987 || block == class_2246.field_38420) {
            return false;
        }
        if (block == class_2246.field_10124 || block == class_2246.field_10543 || block == class_2246.field_10243) {
            return false;
        }
        if (block instanceof class_2404) {
            return false;
        }
        return block.method_9564().method_51367();
    }

    /**
     * Material damage from method_8028 for class_1829 items and 0 for anything else, so such a
     * stack deals only the base 3.
     */
    private float getSwordDamage() {
        class_1792 item = this.getSwordStack().method_7909();
        if (item instanceof class_1829 swordItem) {
            return swordItem.method_8022().method_8028();
        }
        return 0.0F;
    }

    /**
     * Null when there is no owner UUID or method_8503 is null; otherwise the result of the UUID
     * lookup, which is null for an owner not found there.
     */
    private class_1657 resolveOwner() {
        return this.ownerUuid == null || this.method_37908().method_8503() == null
                ? null
                : this.method_37908().method_8503().method_3760().method_14602(this.ownerUuid);
    }

    private void setSwordStack(class_1799 sword) {
        this.method_5841().method_12778(TRACKED_SWORD, sword.method_7972());
    }

    /**
     * The state setters cascade only when turning a flag on, and then call the others with false
     * only. They never recurse beyond one level, and at most one flag stays true.
     */
    private void setEmbedded(boolean embedded) {
        this.method_5841().method_12778(EMBEDDED, embedded);
        if (embedded) {
            this.setParkedNearOwner(false);
            this.setReturning(false);
            this.setExecuting(false);
            this.setLyingFlat(false);
        }
    }

    private void setParkedNearOwner(boolean parkedNearOwner) {
        this.method_5841().method_12778(PARKED_NEAR_OWNER, parkedNearOwner);
        if (parkedNearOwner) {
            this.setEmbedded(false);
            this.setReturning(false);
            this.setExecuting(false);
            this.setLyingFlat(false);
        }
    }

    private void setReturning(boolean returning) {
        this.method_5841().method_12778(RETURNING, returning);
        if (returning) {
            this.setEmbedded(false);
            this.setParkedNearOwner(false);
            this.setExecuting(false);
            this.setLyingFlat(false);
        }
    }

    /**
     * False whenever the sword has no owner UUID.
     */
    public boolean isOwnedBy(class_1657 player) {
        return this.ownerUuid != null && this.ownerUuid.equals(player.method_5667());
    }

    private boolean isCatchableState() {
        return this.isEmbedded() || this.isParkedNearOwner();
    }

    /**
     * Puts the stack into the first empty hotbar slot (0 to 8). If none is free it tries
     * method_7394 on the inventory, and if that fails it drops the stack via method_7328. The
     * entity is removed in every case, including an empty stack.
     */
    private void recoverSwordTo(class_1657 player) {
        class_1799 swordStack = this.getSwordStack();
        if (swordStack.method_7960()) {
            this.method_31472();
            return;
        }

        // Prefer an empty hotbar slot before falling back to the rest of the inventory
        for (int i = 0; i < 9; ++i) {
            class_1799 slotStack = player.method_31548().method_5438(i);
            if (slotStack.method_7960()) {
                player.method_31548().method_5447(i, swordStack.method_7972());
                this.method_31472();
                return;
            }
        }

        boolean added = player.method_31548().method_7394(swordStack.method_7972());
        if (!added) {
            player.method_7328(swordStack.method_7972(), false);
        }
        this.method_31472();
    }

    /**
     * Like recoverSwordTo but aimed at the owner: a resolved, living owner receives the stack the
     * same way. Otherwise the stack is dropped at the sword through method_5775. Always ends by
     * removing the entity.
     */
    private void recoverSwordOrDrop() {
        class_1799 swordStack = this.getSwordStack();
        if (swordStack.method_7960()) {
            this.method_31472();
            return;
        }

        class_1657 owner = this.resolveOwner();
        if (owner != null && owner.method_5805()) {
            for (int i = 0; i < 9; ++i) {
                class_1799 slotStack = owner.method_31548().method_5438(i);
                if (slotStack.method_7960()) {
                    owner.method_31548().method_5447(i, swordStack.method_7972());
                    this.method_31472();
                    return;
                }
            }
            boolean added = owner.method_31548().method_7394(swordStack.method_7972());
            if (!added) {
                owner.method_7328(swordStack.method_7972(), false);
            }
        } else {
            this.method_5775(swordStack.method_7972());
        }
        this.method_31472();
    }

    /**
     * Same hand-over as recoverSwordTo, skipped where method_8608 is true. It makes no ownership,
     * range or state check of its own.
     */
    public void pickupByPlayer(class_1657 player) {
        if (this.method_37908().method_8608()) {
            return;
        }

        class_1799 swordStack = this.getSwordStack();
        if (swordStack.method_7960()) {
            this.method_31472();
            return;
        }

        for (int i = 0; i < 9; ++i) {
            class_1799 slotStack = player.method_31548().method_5438(i);
            if (slotStack.method_7960()) {
                player.method_31548().method_5447(i, swordStack.method_7972());
                this.method_31472();
                return;
            }
        }

        boolean added = player.method_31548().method_7394(swordStack.method_7972());
        if (!added) {
            player.method_7328(swordStack.method_7972(), false);
        }
        this.method_31472();
    }

    /**
     * Where method_8608 is true, returns field_21466 at once. Otherwise the owner may take the
     * sword back when it is embedded, lying flat or parked. In any other state, or for anyone
     * else, it returns field_5811 and nothing changes.
     */
    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (this.method_37908().method_8608()) {
            return class_1269.field_21466;
        }

        // Read as: none of the three states, or not the owner.
        if (!this.isEmbedded() && !this.isLyingFlat() && !this.isParkedNearOwner() || !this.isOwnedBy(player)) {
            return class_1269.field_5811;
        }

        this.pickupByPlayer(player);
        return class_1269.field_5812;
    }

    /**
     * Places the parked sword beside the owner. Forward is the look vector flattened to
     * horizontal, or derived from yaw when that is near zero. Right is (−z, 0, x) of forward, so
     * forward (0, 0, 1) gives right (−1, 0, 0). The sword faces along forward.
     */
    private void updateParkedTransform(class_1657 owner) {
        class_243 ownerForward = owner.method_5828(1.0F);
        class_243 horizontalForward = new class_243(ownerForward.field_1352, 0.0D, ownerForward.field_1350);
        if (horizontalForward.method_1027() <= 1.0E-6D) {
            float yawRadians = (float) Math.toRadians(owner.method_36454());
            horizontalForward = new class_243(-Math.sin(yawRadians), 0.0D, Math.cos(yawRadians));
        } else {
            horizontalForward = horizontalForward.method_1029();
        }

        class_243 right = new class_243(-horizontalForward.field_1350, 0.0D, horizontalForward.field_1352);
        class_243 parkedPosition = owner.method_19538()
                .method_1031(0.0D, owner.method_17682() * PARKED_VERTICAL_OFFSET, 0.0D)
                .method_1019(right.method_1021(PARKED_SIDE_OFFSET))
                .method_1019(horizontalForward.method_1021(PARKED_FORWARD_OFFSET));
        this.method_33574(parkedPosition);
        this.updateFacingFromDirection(horizontalForward);
    }

    /**
     * Converts a direction to yaw = atan2(z, x) − 90° and pitch = −atan2(y, horizontal length),
     * both in degrees. E.g. (0, 0, 1) gives yaw 0 and pitch 0, and (0, −1, 0) gives pitch 90.
     * Near-zero vectors leave the rotation unchanged.
     */
    private void updateFacingFromDirection(class_243 direction) {
        if (direction.method_1027() <= 1.0E-6D) {
            return;
        }

        double horizontalLength = Math.sqrt(direction.field_1352 * direction.field_1352 + direction.field_1350 * direction.field_1350);
        float yaw = (float) (Math.toDegrees(Math.atan2(direction.field_1350, direction.field_1352)) - 90.0F);
        float pitch = (float) -Math.toDegrees(Math.atan2(direction.field_1351, horizontalLength));
        this.method_36456(yaw);
        this.method_36457(pitch);
    }

    /**
     * One candidate hit: the entity and its squared distance from the path start, used to sort the
     * hits nearest first.
     */
    private record EntityPathHit(class_1309 living, double distanceSquared) {
    }
}
