package com.bradetro.sword.network;

import com.bradetro.sword.RollKeyBinding;
import com.bradetro.sword.ThrownSwordEntity;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * Đăng ký và xử lý toàn bộ packet của mod.
 *
 * Luồng:
 *  CLIENT  --[ActionPayload]-->   SERVER
 *  SERVER  --[MoveSyncPayload]--> player đó và các client xung quanh
 */
public class NetworkHandler {

    public static void register() {
        // Đăng ký payload C2S (client → server)
        PayloadTypeRegistry.playC2S().register(ActionPayload.ID, ActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PlaceSwordPayload.ID, PlaceSwordPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PickupSwordPayload.ID, PickupSwordPayload.CODEC);

        // Đăng ký payload S2C (server → client)
        PayloadTypeRegistry.playS2C().register(MoveSyncPayload.ID, MoveSyncPayload.CODEC);

        // Server nhận action từ client
        ServerPlayNetworking.registerGlobalReceiver(ActionPayload.ID, (payload, ctx) -> {
            // The player and world work runs inside the task handed to the server's execute, not
            // directly in the receiver.
            ctx.server().execute(() -> RollKeyBinding.performAction(ctx.player(), payload.type()));
        });
        
        // Server nhận lệnh đặt kiếm từ client
        ServerPlayNetworking.registerGlobalReceiver(PlaceSwordPayload.ID, (payload, ctx) -> {
            // The payload carries no data. Only the sending player decides what is placed.
            ctx.server().execute(() -> handlePlaceSword(ctx.player()));
        });
        
        // Server nhận lệnh nhặt kiếm từ client
        ServerPlayNetworking.registerGlobalReceiver(PickupSwordPayload.ID, (payload, ctx) -> {
            ctx.server().execute(() -> handlePickupSword(ctx.player()));
        });
    }

    /**
     * Gửi MoveSyncPayload tới player target VÀ tất cả player khác trong vòng 64 block cùng world.
     */
    public static void syncMoveToAll(
            class_3222 targetPlayer,
            int type,
            class_243 pos,
            class_243 vel,
            int pose) {

        MoveSyncPayload payload = new MoveSyncPayload(
                targetPlayer.method_5628(),
                type,
                pos.field_1352, pos.field_1351, pos.field_1350,
                vel.field_1352, vel.field_1351, vel.field_1350,
                pose
        );

        // Gửi về chính player đó
        ServerPlayNetworking.send(targetPlayer, payload);

        // Gửi tới tất cả player khác trong 64 blocks
        targetPlayer.method_37908().method_18456().forEach(other -> {
            // The target is skipped because it was already sent the payload above. The bound is
            // strict, so a player at exactly 64 is excluded.
            if (other != targetPlayer && other.method_5739(targetPlayer) < 64.0F) {
                // Only players that are class_3222 instances receive the payload.
                if (other instanceof class_3222 sp) {
                    ServerPlayNetworking.send(sp, payload);
                }
            }
        });
    }
    
    // ==================== Handlers ====================
    
    private static void handlePlaceSword(class_3222 player) {
        class_1799 held = player.method_6047();
        if (!(held.method_7909() instanceof class_1829)) return;
        
        // Tạo entity
        ThrownSwordEntity sword = new ThrownSwordEntity(
                player.method_37908(), player, held.method_7972(), 1.0, ThrownSwordEntity.MODE_NORMAL
        );
        
        // Đặt ở trước mặt player
        class_243 lookVec = player.method_5828(1.0f);
        // Only the horizontal look components are used, so pitch does not change the spot. For
        // example, looking along +Z (0, 0, 1) places it 0.8 ahead on Z and 0.1 above the feet.
        class_243 horizontalDir = new class_243(lookVec.field_1352, 0, lookVec.field_1350).method_1029();
        class_243 placePos = player.method_19538().method_1031(horizontalDir.field_1352 * 0.8, 0.1, horizontalDir.field_1350 * 0.8);
        
        sword.method_33574(placePos);
        sword.setLyingFlat(true);
        sword.method_18799(class_243.field_1353);
        sword.method_36456(0.0F);
        sword.method_36457(0.0F);
        
        // Gỡ kiếm khỏi tay (nếu không phải creative)
        if (!player.method_7337()) {
            // This runs after the entity was built from held, so the sword's stack is taken before
            // the held count drops.
            held.method_7934(1);
        }
        
        // Added to the world last, after position, flat flag, zero velocity and rotation are set.
        player.method_37908().method_8649(sword);
    }
    
    private static void handlePickupSword(class_3222 player) {
        // Tìm kiếm kiếm gần player
        double radius = 3.0;
        // Compared against squared distance. A radius of 3.0 gives 9.0.
        double radiusSq = radius * radius;
        
        // The box query grows the player's box by the radius in every direction, so its corners
        // reach past 3 blocks. The loop below trims the results to the true radius.
        List<ThrownSwordEntity> swords = player.method_37908()
                .method_8390(ThrownSwordEntity.class,
                        player.method_5829().method_1014(radius),
                        e -> e.isOwnedBy(player) && (e.isEmbedded() || e.isLyingFlat() || e.isParkedNearOwner()));
        
        // Nhặt thanh kiếm đầu tiên nằm trong bán kính
        for (ThrownSwordEntity sword : swords) {
            // At most one sword is picked up per request: the first one in list order that is
            // within range.
            if (sword.method_5858(player) <= radiusSq) {
                sword.pickupByPlayer(player);
                return;
            }
        }
    }
}
