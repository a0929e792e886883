/*
 * Carries one int action code from client to server; NetworkHandler registers ID with CODEC for
 * client-to-server play and passes the decoded type to RollKeyBinding.performAction on the server
 * thread.
 */
package com.bradetro.sword.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payload gửi từ CLIENT → SERVER để thực hiện một hành động.
 * type: xem PacketTypes.ACTION_*
 */
public record ActionPayload(int type) implements class_8710 {

    public static final class_8710.class_9154<ActionPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("blue_return_sword", "action"));

    /**
     * Writes and reads exactly one int, so the encoder and decoder must stay in step.
     */
    public static final class_9139<class_9129, ActionPayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> buf.method_53002(payload.type),
                    buf -> new ActionPayload(buf.readInt())
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
