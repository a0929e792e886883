/*
 * Draws the thrown sword entity by rotating and moving the matrix stack according to the entity's
 * state, then rendering its sword stack as an item. An embedded sword uses the entity's
 * interpolated yaw and pitch plus the live preset, which is read every frame so editor changes
 * show at once. A parked sword uses the same angles without the preset, a lying sword gets zero
 * rotations, and any other state spins with age. The push at the start and the pop before the
 * super call keep these transforms out of the base renderer's drawing.
 */
package com.bradetro.sword.client;

import com.bradetro.sword.ThrownSwordEntity;
import com.bradetro.sword.client.pose.EmbeddedSwordPoseConfig;
import com.bradetro.sword.client.pose.EmbeddedSwordPosePreset;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_897;
import net.minecraft.class_918;

public class ThrownSwordRenderer extends class_897<ThrownSwordEntity> {
    
    // 飞行旋转速度（度/tick）
    private static final float FLIGHT_SPIN_SPEED = 20.0F;
    /**
     * Base roll for the embedded, parked and flying states; an enabled preset adds its own roll on
     * top of this value.
     */
    private static final float BASE_ALIGNMENT_ROLL = -45.0F;
    /**
     * Y translation for an embedded sword. With the default preset enabled, the total is 0.58 +
     * (-0.5) - 1.0 = -0.92.
     */
    private static final double BASE_EMBEDDED_TIP_OFFSET = 0.58D;
    
    private final class_918 itemRenderer;
    
    public ThrownSwordRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        this.itemRenderer = ctx.method_32168();
    }
    
    @Override
    public void method_3936(ThrownSwordEntity entity, float yaw, float tickDelta, 
                           class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        
        // 使用实体的yaw和pitch
        float renderYaw = entity.method_60951(tickDelta);
        float renderPitch = entity.method_5695(tickDelta);

        // Age in ticks including the partial tick, so the spin moves smoothly between ticks; 10.5
        // ticks at 20 degrees per tick give 210 degrees.
        float age = entity.field_6012 + tickDelta;
        class_811 transformationMode = class_811.field_4320;
        
        // 应用旋转
        if (entity.isEmbedded()) {
            EmbeddedSwordPosePreset preset = EmbeddedSwordPoseConfig.getLivePreset();
            float embeddedYaw = renderYaw;
            float embeddedPitch = renderPitch;
            float embeddedRoll = BASE_ALIGNMENT_ROLL;
            double offsetX = 0.0D;
            double offsetY = BASE_EMBEDDED_TIP_OFFSET;
            double offsetZ = 0.0D;

            // A disabled preset leaves only the base roll and the tip offset. Penetration is
            // subtracted from the Y offset, so a larger penetration moves the sword further along
            // negative Y.
            if (preset.isEnabled()) {
                embeddedYaw += (float) preset.getYaw();
                embeddedPitch += (float) preset.getPitch();
                embeddedRoll += (float) preset.getRoll();
                offsetX += preset.getOffsetX();
                offsetY += preset.getOffsetY() - preset.getPenetration();
                offsetZ += preset.getOffsetZ();
            }

            // The translation comes after the three rotations, so the offset is measured in the
            // rotated frame, not along world axes.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(embeddedYaw));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(embeddedPitch));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(embeddedRoll));
            matrices.method_22904(offsetX, offsetY, offsetZ);
        } else if (entity.isParkedNearOwner()) {
            matrices.method_22907(class_7833.field_40716.rotationDegrees(renderYaw));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(renderPitch));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(BASE_ALIGNMENT_ROLL));
        } else if (entity.isLyingFlat()) {
            // Lying flat ignores the entity's yaw and pitch entirely.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(0));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(0));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(0));
        } else {
            matrices.method_22907(class_7833.field_40716.rotationDegrees(renderYaw));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(renderPitch));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(BASE_ALIGNMENT_ROLL));
            // The spin is applied last, about the same axis as the pitch rotation, inside the
            // already aligned frame.
            matrices.method_22907(class_7833.field_40714.rotationDegrees(age * FLIGHT_SPIN_SPEED));
        }
        
        // 渲染物品（剑）
        this.itemRenderer.method_23178(
            entity.getSwordStack(),
            transformationMode,
            light,
            class_4608.field_21444,
            matrices,
            vertexConsumers,
            entity.method_37908(),
            entity.method_5628()
        );
        
        matrices.method_22909();
        // The super call comes after the pop, so its drawing uses the untransformed stack.
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }
    
    @Override
    public class_2960 method_3931(ThrownSwordEntity entity) {
        return class_2960.method_60656("textures/item/iron_sword.png");
    }
}
