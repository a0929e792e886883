/*
 * Empty client-to-server signal; NetworkHandler answers it on the server thread by picking up the
 * first owned sword, embedded, lying flat or parked, within 3 blocks.
 */
package com.bradetro.sword.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Client -> Server: Nhặt kiếm gần player về tay */
public record PickupSwordPayload() implements class_8710 {

    public static final class_8710.class_9154<PickupSwordPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("blue_return_sword", "pickup_sword"));

    /**
     * No fields, so nothing is written and each decode builds a new empty instance.
     */
    public static final class_9139<class_9129, PickupSwordPayload> CODEC =
            class_9139.method_56438((p, buf) -> {}, buf -> new PickupSwordPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
