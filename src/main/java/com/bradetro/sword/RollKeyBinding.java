/*
 * Turns client key presses into server-driven dashes and rolls. On the client, three configurable
 * bindings are polled every tick, and each press is sent as an ActionPayload. On the server,
 * performAction checks cooldown and food, then startDash or startRoll checks the path, stores a
 * MoveData in activeMoves and broadcasts the start. Each server tick moves every player that has
 * an entry to the next point on a straight line and broadcasts it. When the entry runs out, the
 * tick sends MOVE_END and drops the entry. All shared state lives in static maps keyed by player
 * UUID.
 */
package com.bradetro.sword;

import com.bradetro.sword.config.KeybindConfig;
import com.bradetro.sword.network.ActionPayload;
import com.bradetro.sword.network.NetworkHandler;
import com.bradetro.sword.network.PacketTypes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_3222;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class RollKeyBinding {

    // --- 参数配置 ---
    private static final Map<UUID, Long> lastDashTime = new HashMap<>();         // 上次闪避时间
    /**
     * This map and the dash map above hold the world time at which the last move of that kind
     * began. They are written only after a move is accepted, so a refused attempt leaves the
     * cooldown unchanged.
     */
    private static final Map<UUID, Long> lastRollTime = new HashMap<>();         // 上次翻滚时间
    /**
     * The check is currentTime minus the last start, so a dash begun at tick 100 blocks the next
     * dash until tick 120, counting its own 6 moving ticks.
     */
    private static final int DASH_COOLDOWN_TICKS = 20;     // 闪避冷却时间

    private static final int DASH_DURATION_TICKS = 6;      // 闪避持续时间
    /**
     * The distance is spread evenly over DASH_DURATION_TICKS, so each tick moves 1.5 / 6 = 0.25
     * blocks.
     */
    private static final double DASH_DISTANCE = 1.5;       // 闪避距离
    private static final int ROLL_COOLDOWN_TICKS = 30;     // 翻滚冷却时间

    private static final int ROLL_DURATION_TICKS = 8;      // 总持续时间
    private static final double ROLL_TOTAL_DISTANCE = 3.0;  // 总移动距离
    // 阶段1: 前2 ticks移动1.0m
    private static final double ROLL_WALK_DISTANCE = 1.0;
    // 阶段2: 后6 ticks移动2.0m
    private static final double ROLL_CRAWL_DISTANCE = 2.0;
    // 时间参数
    private static final int ROLL_WALK_TICKS = 2;         // 阶段1持续时间
    /**
     * getProgress ends at 1.0 only while the phase values add up to the totals: 1.0 + 2.0 =
     * ROLL_TOTAL_DISTANCE and 2 + 6 = ROLL_DURATION_TICKS. Change both sides together.
     */
    private static final int ROLL_CRAWL_TICKS = 6;        // 阶段2持续时间

    // --- 变量 ---
    private static class_304 dashLeftKey;
    private static class_304 dashRightKey;
    private static class_304 rollKey;

    // 存储运动数据
    private static final Map<UUID, MoveData> activeMoves = new ConcurrentHashMap<>();

    /**
     * Holds one move per player. The position is recomputed each tick from startPos, direction and
     * elapsed ticks rather than added up step by step, so the path ends totalDistance from
     * startPos whatever the player did in between.
     */
    private static class MoveData {
        class_243 startPos;
        class_243 direction;          // 方向向量
        double totalDistance;     // 总距离
        int remainingTicks;
        /**
         * phase is written only inside getProgress, so getCurrentPose reflects the last
         * getProgress call. The server tick calls getCurrentPos first; swapping the two calls
         * would send the previous tick's pose.
         */
        int phase;                // 阶段：0=站立位移，1=匍匐位移
        boolean isRoll;
        UUID playerUuid; // 玩家ID

        MoveData(class_243 start, class_243 dir, double totalDist, int duration, boolean isRoll, UUID uuid) {
            this.startPos = start;
            this.direction = dir;
            this.totalDistance = totalDist;
            this.remainingTicks = duration;
            this.phase = 0;
            this.isRoll = isRoll;
            this.playerUuid = uuid;
        }

        /**
         * The server tick decrements before reading the position. The first step therefore already
         * counts one elapsed tick, and the tick that reaches zero lands on the end point.
         */
        void tick() {
            remainingTicks--;
        }

        boolean isFinished() {
            return remainingTicks <= 0;
        }

        /**
         * 获取当前时间的位移进度 (0.0 - 1.0)
         * 翻滚时：前2 ticks走1m，后6 ticks滚2m
         */
        double getProgress() {
            // Roll by elapsed ticks: 1 gives 0.5 × 1/3 ≈ 0.167 (0.5 blocks), 2 gives 1/3 (1.0
            // block), 5 gives 1/3 + 3/6 × 2/3 = 2/3 (2.0 blocks), and 8 gives 1.0 (3.0 blocks).
            if (isRoll) {
                int elapsed = ROLL_DURATION_TICKS - remainingTicks;
                // 阶段1: 前2 ticks
                if (elapsed <= ROLL_WALK_TICKS) {
                    this.phase = 0;
                    // 阶段1走了总距离的 1.0/3.0 ≈ 0.333
                    return (elapsed / (double)ROLL_WALK_TICKS) * (ROLL_WALK_DISTANCE / ROLL_TOTAL_DISTANCE);
                }
                // 阶段2: 后6 ticks
                else {
                    this.phase = 1;
                    int crawlElapsed = elapsed - ROLL_WALK_TICKS;
                    // 阶段1的进度
                    double previousProgress = ROLL_WALK_DISTANCE / ROLL_TOTAL_DISTANCE; // 0.333
                    // 阶段2走了剩余距离 (2.0/3.0)
                    double remainingDistance = ROLL_CRAWL_DISTANCE / ROLL_TOTAL_DISTANCE; // 0.667
                    return previousProgress + (crawlElapsed / (double)ROLL_CRAWL_TICKS) * remainingDistance;
                }
            } else {
                // 闪避：匀速 0 -> 1
                return 1.0 - ((double)remainingTicks / DASH_DURATION_TICKS);
            }
        }

        /**
         * direction is normalized by startDash and startRoll, so the offset is in blocks. For
         * example, a dash at remainingTicks 3 has progress 1 - 3/6 = 0.5 and sits 0.75 blocks from
         * startPos.
         */
        class_243 getCurrentPos() {
            double progress = getProgress();
            return startPos.method_1019(direction.method_1021(totalDistance * progress));
        }

        int getCurrentPose() {
            if (!isRoll) return PacketTypes.POSE_STANDING;
            return phase == 1 ? PacketTypes.POSE_SWIMMING : PacketTypes.POSE_CROUCHING;
        }
    }

    /**
     * Config is loaded before the bindings are built so that saved keys apply. Every end of tick
     * then sends one ActionPayload per press a binding reports, except while client.field_1724 is
     * null or client.field_1755 is set.
     */
    public static void registerClient() {
        KeybindConfig.load();
        createOrUpdateKeyBindings();
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) return;
            if (client.field_1755 != null) return;

            if (dashLeftKey != null && dashLeftKey.method_1436()) ClientPlayNetworking.send(new ActionPayload(PacketTypes.ACTION_DASH_LEFT));
            if (dashRightKey != null && dashRightKey.method_1436()) ClientPlayNetworking.send(new ActionPayload(PacketTypes.ACTION_DASH_RIGHT));
            if (rollKey != null && rollKey.method_1436()) ClientPlayNetworking.send(new ActionPayload(PacketTypes.ACTION_ROLL));
        });
    }

    /**
     * The first call registers the bindings. Later calls only rebind the existing objects, so
     * reloading never registers a binding twice.
     */
    public static void createOrUpdateKeyBindings() {
        int dashLeftKeyCode = getValidKeyCode(KeybindConfig.INSTANCE.dashLeft, GLFW.GLFW_KEY_TAB);
        int dashRightKeyCode = getValidKeyCode(KeybindConfig.INSTANCE.dashRight, GLFW.GLFW_KEY_R);
        int rollKeyCode = getValidKeyCode(KeybindConfig.INSTANCE.roll, GLFW.GLFW_KEY_L);

        if (dashLeftKey == null) {
            dashLeftKey = KeyBindingHelper.registerKeyBinding(new class_304("key.blue_return_sword.dash_left", class_3675.class_307.field_1668, dashLeftKeyCode, "category.blue_return_sword"));
        } else {
            dashLeftKey.method_1422(class_3675.method_15985(dashLeftKeyCode, 0));
        }

        if (dashRightKey == null) {
            dashRightKey = KeyBindingHelper.registerKeyBinding(new class_304("key.blue_return_sword.dash_right", class_3675.class_307.field_1668, dashRightKeyCode, "category.blue_return_sword"));
        } else {
            dashRightKey.method_1422(class_3675.method_15985(dashRightKeyCode, 0));
        }

        if (rollKey == null) {
            rollKey = KeyBindingHelper.registerKeyBinding(new class_304("key.blue_return_sword.roll", class_3675.class_307.field_1668, rollKeyCode, "category.blue_return_sword"));
        } else {
            rollKey.method_1422(class_3675.method_15985(rollKeyCode, 0));
        }
        // The game routes a key press through its key map, which only this call rebuilds.
        class_304.method_1426();
    }

    public static void reloadKeyBindings() {
        createOrUpdateKeyBindings();
    }

    /**
     * Saved codes -1 and 0 both count as unset: a saved roll key of 0 becomes GLFW_KEY_L. Any
     * other value is used as is.
     */
    private static int getValidKeyCode(int savedKeyCode, int defaultKeyCode) {
        return (savedKeyCode == -1 || savedKeyCode == 0) ? defaultKeyCode : savedKeyCode;
    }

    // --- 服务端逻辑 ---

    public static void registerServer() {
        ServerTickEvents.START_SERVER_TICK.register(server -> {
            // A player who left during a move loses it, so a rejoin does not resume the old path.
            activeMoves.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
            // 遍历所有在线玩家
            for (class_3222 player : server.method_3760().method_14571()) {
                UUID uuid = player.method_5667();
                MoveData data = activeMoves.get(uuid);

                // A dash created with 6 ticks sends six MOVE_UPDATING steps. MOVE_END goes out on
                // the seventh tick, when isFinished is first true.
                if (data != null && !data.isFinished()) {
                    data.tick();
                    class_243 newPos = data.getCurrentPos();

                    // 1. 计算位移并强制设置位置
                    class_243 delta = newPos.method_1020(player.method_19538());
                    // delta was taken against the position before this set, so it includes any
                    // movement the player made since the last step, not only the planned step.
                    player.method_5859(newPos.field_1352, newPos.field_1351, newPos.field_1350); // 强行移动玩家

                    // 2. 发送给所有人
                    NetworkHandler.syncMoveToAll(player, PacketTypes.MOVE_UPDATING, newPos, delta, data.getCurrentPose());
                } else if (data != null && data.isFinished()) {
                    // 发送停止包
                    NetworkHandler.syncMoveToAll(player, PacketTypes.MOVE_END, player.method_19538(), class_243.field_1353, PacketTypes.POSE_STANDING);
                    activeMoves.remove(uuid);
                }
            }
        });
    }

    // --- 服务端执行入口 ---
    public static void performAction(class_1657 player, int type) {
        if (player.method_37908().method_8608()) return;

        UUID uuid = player.method_5667();

        // 使用 ServerWorld 的 Tick 获取服务器逻辑时间（世界时间），而不是客户端渲染帧数
        long currentTime = player.method_37908().method_8510();

        // Any type other than ACTION_ROLL takes the dash branch, and startDash goes left only for
        // ACTION_DASH_LEFT, so any other value dashes right.
        if (type == PacketTypes.ACTION_ROLL) {
            // 检查翻滚冷却
            Long lastRoll = lastRollTime.get(uuid);
            // With no entry, the first roll passes. With a last roll at tick 100, tick 129 gives
            // 29 < 30 and is refused, while tick 130 passes.
            if (lastRoll != null && (currentTime - lastRoll) < ROLL_COOLDOWN_TICKS) {
                return; // 冷却中
            }

            // 检查饥饿值消耗
            if (player.method_7344().method_7586() < 1) {
                return; // 饥饿值不足
            }

            // A roll refused for a blocked path costs nothing and starts no cooldown.
            if (!startRoll((class_3222) player)) return;
            player.method_7344().method_7583(1.0F);

            // 更新翻滚冷却时间
            lastRollTime.put(uuid, currentTime);
        } else {
            // 检查闪避冷却
            Long lastDash = lastDashTime.get(uuid);
            if (lastDash != null && (currentTime - lastDash) < DASH_COOLDOWN_TICKS) {
                return; // 冷却中
            }

            // 检查饥饿值消耗
            if (player.method_7344().method_7586() < 1) {
                return; // 饥饿值不足
            }

            if (!startDash((class_3222) player, type)) return;
            player.method_7344().method_7583(1.0F);

            // 更新闪避冷却时间
            lastDashTime.put(uuid, currentTime);
        }
    }

    private static boolean startDash(class_3222 player, int direction) {
        class_243 lookVec = player.method_5828(1.0F);
        double angle = (direction == PacketTypes.ACTION_DASH_LEFT) ? 45.0 : -45.0;
        // The look vector is turned by +45 degrees for left or -45 for right with method_1024,
        // then normalized so DASH_DISTANCE counts in blocks.
        class_243 dashDirection = lookVec.method_1024((float)Math.toRadians(angle)).method_1029();

        class_243 startPos = player.method_19538();
        class_243 endPos = startPos.method_1019(dashDirection.method_1021(DASH_DISTANCE));
        // The path check runs before anything is stored or sent, so a blocked dash changes nothing
        // and reports false.
        if (!isPathClear(player, startPos, endPos)) return false;

        MoveData data = new MoveData(startPos, dashDirection, DASH_DISTANCE, DASH_DURATION_TICKS, false, player.method_5667());
        // The entry is stored before the start sync, so the next server tick makes the first step
        // and the last step reaches the full distance.
        activeMoves.put(player.method_5667(), data);

        // 区分 Type：0=Dash Start
        NetworkHandler.syncMoveToAll(player, PacketTypes.MOVE_START_DASH, startPos, class_243.field_1353, PacketTypes.POSE_STANDING);
        player.method_5859(startPos.field_1352, startPos.field_1351, startPos.field_1350);
        return true;
    }

    private static boolean startRoll(class_3222 player) {
        class_243 lookVec = player.method_5828(1.0F);
        // The vertical part of the look is dropped before normalizing, so a roll covers its full 3
        // blocks horizontally even when the player looks up or down.
        class_243 rollDirection = new class_243(lookVec.field_1352, 0, lookVec.field_1350).method_1029();
        class_243 startPos = player.method_19538();
        class_243 endPos = startPos.method_1019(rollDirection.method_1021(ROLL_TOTAL_DISTANCE));
        if (!isPathClear(player, startPos, endPos)) return false;

        MoveData data = new MoveData(startPos, rollDirection, ROLL_TOTAL_DISTANCE, ROLL_DURATION_TICKS, true, player.method_5667());
        activeMoves.put(player.method_5667(), data);

        // 区分 Type：1=Roll Start
        NetworkHandler.syncMoveToAll(player, PacketTypes.MOVE_START_ROLL, startPos, class_243.field_1353, PacketTypes.POSE_CROUCHING);
        player.method_5859(startPos.field_1352, startPos.field_1351, startPos.field_1350);
        return true;
    }

    /**
     * Samples the segment every 0.2 blocks from d = 0. For a 1.5-block dash that is eight points,
     * 0 through 1.4. At each point, the box from method_5829 is shifted by checkPos minus the
     * current position and passed to method_8587. The first false marks the whole path as blocked.
     */
    private static boolean isPathClear(class_1657 player, class_243 start, class_243 end) {
        class_243 direction = end.method_1020(start).method_1029();
        double distance = start.method_1022(end);
        for (double d = 0; d <= distance; d += 0.2) {
            class_243 checkPos = start.method_1019(direction.method_1021(d));
            if (!player.method_37908().method_8587(player, player.method_5829().method_997(checkPos.method_1020(player.method_19538())))) {
                return false;
            }
        }
        return true;
    }
}
