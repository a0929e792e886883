package com.bradetro.sword.client;

import com.bradetro.sword.BlueRSServerMod;
import com.bradetro.sword.RollKeyBinding;
import com.bradetro.sword.client.pose.EmbeddedSwordPoseConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

/**
 * Client entry point. It loads the saved pose preset, registers the renderer, the key bindings and
 * the move-sync receiver, and then hooks the key polling into the end of every client tick.
 */
public class BlueRSClientMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        System.out.println("[DEBUG] BlueRSClientMod.onInitializeClient() called");
        EmbeddedSwordPoseConfig.initialize();
        EntityRendererRegistry.register(BlueRSServerMod.THROWN_SWORD, ThrownSwordRenderer::new);
        RollKeyBinding.registerClient();
        PoseEditorKeyBinding.register();
        ClientMoveHandler.register();

        ClientTickEvents.END_CLIENT_TICK.register(PoseEditorKeyBinding::tick);
    }
}
