/*
 * Registers four key bindings in one category and polls them once per client tick. Two keys open
 * the pose editor screen and the keybind config screen, handing the current screen to the new
 * screen's constructor. The other two send place and pickup packets to the server. register() must
 * run before tick(); until then every key field is null and tick() does nothing.
 */
package com.bradetro.sword.client;

import com.bradetro.sword.client.ui.EmbeddedSwordPoseScreen;
import com.bradetro.sword.client.ui.KeybindConfigScreen;
import com.bradetro.sword.network.PickupSwordPayload;
import com.bradetro.sword.network.PlaceSwordPayload;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public final class PoseEditorKeyBinding {
    private static class_304 poseEditorKey;

    private static class_304 keybindConfigKey;

    private static class_304 placeSwordKey;
    private static class_304 pickupSwordKey;

    private PoseEditorKeyBinding() {
    }

    public static void register() {
        poseEditorKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.blue_return_sword.pose_editor",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_P,
                "category.blue_return_sword"
        ));

        keybindConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.blue_return_sword.keybind_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "category.blue_return_sword"
        ));

        placeSwordKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.blue_return_sword.place_sword",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                "category.blue_return_sword"
        ));
        pickupSwordKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.blue_return_sword.pickup_sword",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                "category.blue_return_sword"
        ));
    }

    public static void tick(class_310 client) {
        if (poseEditorKey != null && poseEditorKey.method_1436()) {
            // A return here ends the whole tick, so when there is no player the keys checked later
            // are not looked at this tick.
            if (client.field_1724 == null) {
                return;
            }
             // A failed second player check also returns from tick(), so a press of the editor key
             // can keep the other keys from being handled in the same tick.
             if (!client.field_1724.method_7337()) {
                 return;
             }
            // Neither screen opens over itself or over the other, so repeated presses do not stack
            // screens.
            if (client.field_1755 instanceof EmbeddedSwordPoseScreen || client.field_1755 instanceof KeybindConfigScreen) {
                return;
            }
            client.method_1507(new EmbeddedSwordPoseScreen(client.field_1755));
        }

        // Unlike the editor key, this key needs only a player and skips the second player check.
        if (keybindConfigKey != null && keybindConfigKey.method_1436()) {
            if (client.field_1724 == null) {
                return;
            }
            if (client.field_1755 instanceof EmbeddedSwordPoseScreen || client.field_1755 instanceof KeybindConfigScreen) {
                return;
            }
            client.method_1507(new KeybindConfigScreen(client.field_1755));
        }
        if (placeSwordKey != null && placeSwordKey.method_1436()) {
            // Place and pickup send only while a player exists and no screen is open. They have no
            // early return, so both can send in the same tick.
            if (client.field_1724 != null && client.field_1755 == null) {
                ClientPlayNetworking.send(new PlaceSwordPayload());
            }
        }
        if (pickupSwordKey != null && pickupSwordKey.method_1436()) {
            if (client.field_1724 != null && client.field_1755 == null) {
                ClientPlayNetworking.send(new PickupSwordPayload());
            }
        }
    }
}
