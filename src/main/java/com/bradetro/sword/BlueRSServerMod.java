/*
 * Sets up the mod at startup. The thrown-sword entity type is built once into a static field, and
 * onInitialize registers that same instance under blue_return_sword:thrown_sword. It then hooks up
 * sword throwing, the server-side dash and roll ticking, and the network handler.
 */
package com.bradetro.sword;

import com.bradetro.sword.network.NetworkHandler;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class BlueRSServerMod implements ModInitializer {
    public static final String MOD_ID = "blue_return_sword";

    public static final class_1299<ThrownSwordEntity> THROWN_SWORD = createThrownSwordType();

    @Override
    public void onInitialize() {
        // 注册投掷物实体
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60655(MOD_ID, "thrown_sword"), THROWN_SWORD);

        // 注册服务端拦截器 (负责投掷)
        SwordThrowHandler.register();

        // 注册服务端移动逻辑
        RollKeyBinding.registerServer();

        // 注册网络处理器
        NetworkHandler.register();
    }

    /**
     * The builder uses ThrownSwordEntity::new to create each entity, and its final id string is
     * built from MOD_ID so it matches the registry id above.
     */
    private static class_1299<ThrownSwordEntity> createThrownSwordType() {
        return class_1299.class_1300.<ThrownSwordEntity>method_5903(ThrownSwordEntity::new, class_1311.field_17715)
                .method_17687(0.4F, 0.4F)
                .method_27299(32)
                .method_27300(1)
                .method_5905(MOD_ID + ":thrown_sword");
    }
}
