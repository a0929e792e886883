/*
 * Empty client-to-server signal; NetworkHandler answers it on the server thread by laying a copy
 * of a held sword flat in front of the player.
 */
package com.bradetro.sword.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Client -> Server: Đặt kiếm đang cầm xuống trước mặt player */
public record PlaceSwordPayload() implements class_8710 {

    public static final class_8710.class_9154<PlaceSwordPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("blue_return_sword", "place_sword"));

    /**
     * No fields, so nothing is written and each decode builds a new empty instance.
     */
    public static final class_9139<class_9129, PlaceSwordPayload> CODEC =
            class_9139.method_56438((p, buf) -> {}, buf -> new PlaceSwordPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
