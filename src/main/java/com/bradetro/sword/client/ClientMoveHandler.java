/*
 * Receives move-sync packets from the server and applies them to the named entity on the client:
 * it moves the entity to the sent position, sets its pose from the packet and records in a shared
 * flag whether a move is under way. The flag is volatile, so a read from any thread sees the last
 * value written on the client thread.
 */
package com.bradetro.sword.client;

import com.bradetro.sword.network.MoveSyncPayload;
import com.bradetro.sword.network.PacketTypes;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_4050;

public class ClientMoveHandler {
    private static volatile boolean isMoving = false;

    public static void register() {
        // The receiver queues the work with the client's execute, so the world lookup and the
        // entity changes run on the client thread rather than the network thread.
        ClientPlayNetworking.registerGlobalReceiver(MoveSyncPayload.ID, (payload, context) -> context.client().execute(() -> handleSyncPayload(payload)));
    }

    private static void handleSyncPayload(MoveSyncPayload payload) {
        class_310 client = class_310.method_1551();
        // The move belongs to the player with the payload's entity id. If that player is not in the
        // client world, both the position and the moving flag keep their old values.
        class_1297 player = client.field_1687 == null ? null : client.field_1687.method_8469(payload.entityId());
        if (player == null) return;

        // 位置处理
        player.method_5814(payload.posX(), payload.posY(), payload.posZ());

        // 行为标记
        isMoving = (payload.type() != PacketTypes.MOVE_END);

        // Every packet type except MOVE_END sets the flag, even types not handled below. A start
        // or update takes its pose from the payload, and an end restores the fallback pose that
        // unknown pose codes also map to. Other types change only the position and the flag.
        if (payload.type() == PacketTypes.MOVE_START_ROLL || payload.type() == PacketTypes.MOVE_UPDATING) {
            class_4050 newPose = switch (payload.pose()) {
                case PacketTypes.POSE_CROUCHING -> class_4050.field_18081;
                case PacketTypes.POSE_SWIMMING -> class_4050.field_18079;
                default -> class_4050.field_18076;
            };
            player.method_18380(newPose);
        } else if (payload.type() == PacketTypes.MOVE_END) {
            player.method_18380(class_4050.field_18076);
        }
    }

    /**
     * Stays true after a start or update until a MOVE_END arrives for a player found in the world.
     */
    public static boolean isMoving() {
        return isMoving;
    }
}
