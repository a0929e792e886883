/*
 * When a player uses a class_1829 item and world.field_9236 is false, spawns a ThrownSwordEntity
 * carrying a copy of the held stack. The throw distance depends on the level of effect field_5910.
 * Other items return at once.
 */
package com.bradetro.sword;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;

public class SwordThrowHandler {

    public static void register() {
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            class_1792 item = stack.method_7909();

            // 判断是否是剑
            if (!(item instanceof class_1829)) {
                return class_1271.method_22430(stack);
            }

            if (!world.field_9236) {
                // 1. 复制物品栈 (关键步骤)
                class_1799 throwStack = stack.method_7972();

                // 2. 处理扣除 (非创造模式)
                if (!player.method_7337()) {
                    stack.method_7934(1);
                }

                // 3. 确定投掷参数 (距离/模式)
                double throwDistance = 1.0; // 基础距离
                int throwMode = ThrownSwordEntity.MODE_NORMAL; // 普通投掷
                // 读取效果的等级
                if (player.method_6059(class_1294.field_5910)) {
                    // Amplifier 0 gives 15 blocks, and 1 or more gives 30. Without the effect, the
                    // distance stays 1.0.
                    int amplifier = player.method_6112(class_1294.field_5910).method_5578();
                    if (amplifier >= 1) {
                        throwDistance = 30.0;
                    } else {
                        throwDistance = 15.0;
                    }
                }

                // 4. 生成实体
                ThrownSwordEntity thrown = new ThrownSwordEntity(world, player, throwStack, throwDistance, throwMode);
                world.method_8649(thrown);
            }

            // Reached for every class_1829 item on either value of field_9236, and returns the
            // held stack as changed above.
            player.method_6104(hand);
            return class_1271.method_22427(stack);
        });
    }
}
