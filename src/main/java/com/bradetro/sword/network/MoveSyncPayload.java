package com.bradetro.sword.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payload gửi từ SERVER → CLIENT để đồng bộ chuyển động (dash/roll)
 * của một player lên các client xung quanh.
 *
 * entityId : id của player đang di chuyển
 * type  : xem PacketTypes.MOVE_*
 * pose  : xem PacketTypes.POSE_*
 */
public record MoveSyncPayload(
        int entityId,
        int type,
        double posX, double posY, double posZ,
        double velX, double velY, double velZ,
        int pose
) implements class_8710 {

    /**
     * The same id must be registered on the client for this S2C payload to be decoded there.
     */
    public static final class_8710.class_9154<MoveSyncPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("blue_return_sword", "move_sync"));

    public static final class_9139<class_9129, MoveSyncPayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        // Write order is two ints, six doubles (position then velocity, each
                        // x/y/z), then int. The reader below consumes them in exactly this order,
                        // and swapping any two fields corrupts every value after them.
                        buf.method_53002(payload.entityId);
                        buf.method_53002(payload.type);
                        buf.method_52940(payload.posX);
                        buf.method_52940(payload.posY);
                        buf.method_52940(payload.posZ);
                        buf.method_52940(payload.velX);
                        buf.method_52940(payload.velY);
                        buf.method_52940(payload.velZ);
                        buf.method_53002(payload.pose);
                    },
                    buf -> new MoveSyncPayload(
                            buf.readInt(), buf.readInt(),
                            buf.readDouble(), buf.readDouble(), buf.readDouble(),
                            buf.readDouble(), buf.readDouble(), buf.readDouble(),
                            buf.readInt()
                    )
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
