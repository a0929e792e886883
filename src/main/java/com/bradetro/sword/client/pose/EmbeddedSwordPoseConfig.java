/*
 * Keeps the single live preset that the renderer reads every frame and the editor changes, and
 * stores it as pretty-printed JSON in the loader's config directory. initialize() replaces the
 * default with whatever loadPreset returns. applyLivePreset copies edits into the live object
 * without writing; savePreset copies and then writes. Because getLivePreset returns the live
 * object itself and updates copy into it instead of swapping it, every holder of that reference
 * sees each change.
 */
package com.bradetro.sword.client.pose;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class EmbeddedSwordPoseConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("blue_return_sword_embedded_pose.json");

    /**
     * Starts as the default, so getLivePreset returns a usable preset before initialize(), which
     * is the only place this reference is reassigned.
     */
    private static EmbeddedSwordPosePreset livePreset = EmbeddedSwordPosePreset.createDefault();

    private EmbeddedSwordPoseConfig() {
    }

    public static void initialize() {
        livePreset = loadPreset();
    }

    public static EmbeddedSwordPosePreset getLivePreset() {
        return livePreset;
    }

    /**
     * Returns an independent copy, so edits to it reach the renderer only when passed to
     * applyLivePreset or savePreset.
     */
    public static EmbeddedSwordPosePreset copyLivePreset() {
        return livePreset.copy();
    }

    public static void applyLivePreset(EmbeddedSwordPosePreset preset) {
        livePreset.copyFrom(preset);
    }

    /**
     * The live preset changes before the write and stays changed if the write fails, so after a
     * failed save the in-game pose and the file differ.
     */
    public static void savePreset(EmbeddedSwordPosePreset preset) {
        livePreset.copyFrom(preset);
        writePreset(livePreset);
    }

    /**
     * A missing file, an IOException, malformed JSON, a root that is not a JSON object, or a numeric
     * key whose value is not a number gives the full default. Missing keys keep their default
     * values. Read values pass through the setters, so they are clamped just like edits.
     */
    private static EmbeddedSwordPosePreset loadPreset() {
        if (!Files.exists(CONFIG_PATH)) {
            return EmbeddedSwordPosePreset.createDefault();
        }

        // Try-with-resources closes the reader on the success return and on every caught failure.
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            EmbeddedSwordPosePreset preset = EmbeddedSwordPosePreset.createDefault();

            if (root.has("enabled")) {
                preset.setEnabled(root.get("enabled").getAsBoolean());
            }
            if (root.has("yaw")) {
                preset.setYaw(root.get("yaw").getAsDouble());
            }
            if (root.has("pitch")) {
                preset.setPitch(root.get("pitch").getAsDouble());
            }
            if (root.has("roll")) {
                preset.setRoll(root.get("roll").getAsDouble());
            }
            if (root.has("offsetX")) {
                preset.setOffsetX(root.get("offsetX").getAsDouble());
            }
            if (root.has("offsetY")) {
                preset.setOffsetY(root.get("offsetY").getAsDouble());
            }
            if (root.has("offsetZ")) {
                preset.setOffsetZ(root.get("offsetZ").getAsDouble());
            }
            if (root.has("penetration")) {
                preset.setPenetration(root.get("penetration").getAsDouble());
            }

            return preset;
        } catch (IOException | IllegalStateException | JsonParseException | NumberFormatException
                 | UnsupportedOperationException ignored) {
            return EmbeddedSwordPosePreset.createDefault();
        }
    }

    /**
     * Values are written as stored, which means already clamped and wrapped, so a reload passes
     * them through the setters and gets the same values back.
     */
    private static void writePreset(EmbeddedSwordPosePreset preset) {
        JsonObject root = new JsonObject();
        root.addProperty("enabled", preset.isEnabled());
        root.addProperty("yaw", preset.getYaw());
        root.addProperty("pitch", preset.getPitch());
        root.addProperty("roll", preset.getRoll());
        root.addProperty("offsetX", preset.getOffsetX());
        root.addProperty("offsetY", preset.getOffsetY());
        root.addProperty("offsetZ", preset.getOffsetZ());
        root.addProperty("penetration", preset.getPenetration());

        try {
            // Missing parent folders are created first. A failure here or while writing is ignored
            // and leaves the live preset as it is.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException ignored) {
        }
    }
}
