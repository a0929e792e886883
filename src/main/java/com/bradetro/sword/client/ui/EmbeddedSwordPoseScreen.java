/*
 * Builds an editor for the embedded-sword pose: a toggle, seven sliders and four bottom buttons
 * that all act on one EmbeddedSwordPosePreset taken from EmbeddedSwordPoseConfig.copyLivePreset().
 * Each change, whether from the toggle, a slider drag or Reset, writes into that preset and then
 * calls applyPreview, which passes it to EmbeddedSwordPoseConfig.applyLivePreset, so edits show
 * while the screen is open. Save also hands the preset to savePreset. The nested slider converts
 * between a real range and the widget's 0–1 position and reports changes through a callback into
 * the preset's setters.
 */
package com.bradetro.sword.client.ui;

import com.bradetro.sword.client.pose.EmbeddedSwordPoseConfig;
import com.bradetro.sword.client.pose.EmbeddedSwordPosePreset;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

public class EmbeddedSwordPoseScreen extends class_437 {
    /**
     * The two slider columns are SLIDER_WIDTH wide with HORIZONTAL_GAP between them, and rows
     * advance by VERTICAL_GAP, leaving 4 pixels between 20-pixel controls.
     */
    private static final int SLIDER_WIDTH = 280;
    private static final int CONTROL_HEIGHT = 20;
    private static final int HORIZONTAL_GAP = 12;
    private static final int VERTICAL_GAP = 24;
    private final class_437 parent;
    private final EmbeddedSwordPosePreset editingPreset;
    /**
     * Kept in creation order so syncSlidersFromPreset can address each slider by a fixed index
     * from 0 to 6.
     */
    private final List<PoseSliderWidget> sliders = new ArrayList<>();
    /**
     * Held as a field so the Reset action can relabel the toggle after the preset's enabled flag
     * changes.
     */
    private class_4185 enabledButton;

    public EmbeddedSwordPoseScreen(class_437 parent) {
        super(class_2561.method_43471("screen.blue_return_sword.pose_editor"));
        this.parent = parent;
        this.editingPreset = EmbeddedSwordPoseConfig.copyLivePreset();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        method_37067();
        // If this method runs again, clearing first stops stale sliders from holding indices 0 to
        // 6 ahead of the new ones.
        sliders.clear();

        // Centres both columns on the screen; with a width of 640, leftX is 320 - 280 - 6 = 34, so
        // the left slider ends at 314, and rightX is 326, leaving a 12-pixel gap.
        int leftX = field_22789 / 2 - SLIDER_WIDTH - HORIZONTAL_GAP / 2;
        int rightX = field_22789 / 2 + HORIZONTAL_GAP / 2;
        int y = 52;

        enabledButton = method_37063(class_4185.method_46430(enabledText(), button -> {
            // Flips the flag, then rebuilds the label from the new state before pushing the preset
            // live.
            editingPreset.setEnabled(!editingPreset.isEnabled());
            button.method_25355(enabledText());
            applyPreview();
        }).method_46434(field_22789 / 2 - 90, 22, 180, CONTROL_HEIGHT).method_46431());

        // The order of these seven calls fixes the indices used by syncSlidersFromPreset: yaw 0,
        // pitch 1, roll 2, penetration 3, offset X 4, offset Y 5, offset Z 6.
        addSlider(leftX, y, "screen.blue_return_sword.pose_editor.yaw", EmbeddedSwordPosePreset.ANGLE_MIN, EmbeddedSwordPosePreset.ANGLE_MAX, editingPreset.getYaw(), editingPreset::setYaw);
        addSlider(rightX, y, "screen.blue_return_sword.pose_editor.pitch", EmbeddedSwordPosePreset.ANGLE_MIN, EmbeddedSwordPosePreset.ANGLE_MAX, editingPreset.getPitch(), editingPreset::setPitch);
        y += VERTICAL_GAP;
        addSlider(leftX, y, "screen.blue_return_sword.pose_editor.roll", EmbeddedSwordPosePreset.ANGLE_MIN, EmbeddedSwordPosePreset.ANGLE_MAX, editingPreset.getRoll(), editingPreset::setRoll);
        addSlider(rightX, y, "screen.blue_return_sword.pose_editor.penetration", EmbeddedSwordPosePreset.PENETRATION_MIN, EmbeddedSwordPosePreset.PENETRATION_MAX, editingPreset.getPenetration(), editingPreset::setPenetration);
        y += VERTICAL_GAP;
        addSlider(leftX, y, "screen.blue_return_sword.pose_editor.offset_x", EmbeddedSwordPosePreset.OFFSET_MIN, EmbeddedSwordPosePreset.OFFSET_MAX, editingPreset.getOffsetX(), editingPreset::setOffsetX);
        addSlider(rightX, y, "screen.blue_return_sword.pose_editor.offset_y", EmbeddedSwordPosePreset.OFFSET_MIN, EmbeddedSwordPosePreset.OFFSET_MAX, editingPreset.getOffsetY(), editingPreset::setOffsetY);
        y += VERTICAL_GAP;
        addSlider(leftX, y, "screen.blue_return_sword.pose_editor.offset_z", EmbeddedSwordPosePreset.OFFSET_MIN, EmbeddedSwordPosePreset.OFFSET_MAX, editingPreset.getOffsetZ(), editingPreset::setOffsetZ);

        // Four 96-wide buttons start 102 pixels apart, at centre -206, -104, -2 and +100, so each
        // pair is separated by 6 pixels.
        int bottomY = field_22790 - 30;
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.blue_return_sword.pose_editor.reset"), button -> {
            editingPreset.resetToDefault();
            enabledButton.method_25355(enabledText());
            // Slider positions are updated through setNumericValue, which does not fire the slider
            // callbacks, so the preview has to be applied explicitly afterwards.
            syncSlidersFromPreset();
            applyPreview();
        }).method_46434(field_22789 / 2 - 206, bottomY, 96, CONTROL_HEIGHT).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("screen.blue_return_sword.pose_editor.apply"), button -> applyPreview())
                .method_46434(field_22789 / 2 - 104, bottomY, 96, CONTROL_HEIGHT).method_46431());

        // Writes the preset through savePreset and then also applies it live, so the saved and
        // shown poses match.
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.blue_return_sword.pose_editor.save"), button -> {
            EmbeddedSwordPoseConfig.savePreset(editingPreset);
            applyPreview();
        }).method_46434(field_22789 / 2 - 2, bottomY, 96, CONTROL_HEIGHT).method_46431());

        // Closing goes through method_25419 back to parent; nothing here reverts changes already
        // pushed by applyPreview.
        method_37063(class_4185.method_46430(class_5244.field_24334, button -> method_25419())
                .method_46434(field_22789 / 2 + 100, bottomY, 96, CONTROL_HEIGHT).method_46431());

        // Pushes the preset once as soon as the layout is built, before any control is touched.
        applyPreview();
    }

    @Override
    public void method_25419() {
        // Guarded because field_22787 can be null, in which case closing does nothing.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
        int centerX = field_22789 / 2;
        context.method_27534(field_22793, field_22785, centerX, 10, 0xFFFFFF);
        context.method_27534(field_22793, class_2561.method_43471("screen.blue_return_sword.pose_editor.subtitle"), centerX, 34, 0xB8B8B8);
    }

    private void addSlider(int x, int y, String labelKey, double min, double max, double currentValue, Consumer<Double> setter) {
        // Wraps the preset setter so every slider change is stored and then previewed in one step.
        PoseSliderWidget slider = new PoseSliderWidget(x, y, SLIDER_WIDTH, CONTROL_HEIGHT, class_2561.method_43471(labelKey), min, max, currentValue, value -> {
            setter.accept(value);
            applyPreview();
        });
        sliders.add(slider);
        method_37063(slider);
    }

    private void syncSlidersFromPreset() {
        sliders.get(0).setNumericValue(editingPreset.getYaw());
        sliders.get(1).setNumericValue(editingPreset.getPitch());
        sliders.get(2).setNumericValue(editingPreset.getRoll());
        sliders.get(3).setNumericValue(editingPreset.getPenetration());
        sliders.get(4).setNumericValue(editingPreset.getOffsetX());
        sliders.get(5).setNumericValue(editingPreset.getOffsetY());
        sliders.get(6).setNumericValue(editingPreset.getOffsetZ());
    }

    private void applyPreview() {
        EmbeddedSwordPoseConfig.applyLivePreset(editingPreset);
    }

    private class_2561 enabledText() {
        return class_2561.method_43471(editingPreset.isEnabled() ? "screen.blue_return_sword.pose_editor.enabled_on" : "screen.blue_return_sword.pose_editor.enabled_off");
    }

    /**
     * Slider that shows and reports a value in [min, max] while the base widget stores only the
     * 0–1 position in field_22753.
     */
    private static final class PoseSliderWidget extends class_357 {
        private final class_2561 label;
        private final double min;
        private final double max;
        private final Consumer<Double> consumer;

        private PoseSliderWidget(int x, int y, int width, int height, class_2561 label, double min, double max, double value, Consumer<Double> consumer) {
            // The base class gets 0.0 as a placeholder position, then setNumericValue replaces it
            // with the real value and refreshes the label.
            super(x, y, width, height, label, 0.0D);
            this.label = label;
            this.min = min;
            this.max = max;
            this.consumer = consumer;
            setNumericValue(value);
        }

        // Maps a value in [min, max] to the slider's normalized position
        private void setNumericValue(double value) {
            // With min -1 and max 1, a value of 0.5 becomes (0.5 + 1) / 2 = 0.75; max must differ
            // from min, and values outside the range are not clamped here.
            field_22753 = (value - min) / (max - min);
            method_25346();
        }

        private double getNumericValue() {
            // Inverse of setNumericValue: a position of 0.75 in the range -1 to 1 gives -1 + 2 *
            // 0.75 = 0.5.
            return min + (max - min) * field_22753;
        }

        @Override
        protected void method_25346() {
            // Rebuilds the text as the label plus two decimals; Locale.ROOT keeps the decimal
            // point a dot, so 0.5 shows as "Yaw: 0.50" whatever the player's locale.
            method_25355(class_2561.method_43470(label.getString() + ": " + format(getNumericValue())));
        }

        @Override
        protected void method_25344() {
            // Only this path reaches the consumer, so calls to setNumericValue from code update
            // the label without writing back to the preset.
            consumer.accept(getNumericValue());
        }

        private static String format(double value) {
            return String.format(Locale.ROOT, "%.2f", value);
        }
    }
}
