package com.bradetro.sword.config;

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
import org.lwjgl.glfw.GLFW;

/**
 * Config JSON cho keybind của mod.
 * Lưu tại: config/blue_return_sword_keybinds.json
 */
public class KeybindConfig {
    /**
     * Pretty printing keeps the saved file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir().resolve("blue_return_sword_keybinds.json");

    /**
     * load() can replace this object after a read failure, so callers should read INSTANCE each
     * time rather than keep a reference to it.
     */
    public static KeybindSettings INSTANCE = new KeybindSettings();

    public static class KeybindSettings {
        public int dashLeft = GLFW.GLFW_KEY_TAB;           // Tab mặc định
        public int dashRight = GLFW.GLFW_KEY_R;            // R mặc định
        public int roll = GLFW.GLFW_KEY_L;                 // L mặc định

        /**
         * Copies field by field, so any new bind field must be added here or copies will carry its
         * default value.
         */
        public KeybindSettings copy() {
            KeybindSettings c = new KeybindSettings();
            c.dashLeft = dashLeft;
            c.dashRight = dashRight;
            c.roll = roll;
            return c;
        }
    }

    public static void load() {
        // With no file present, the current values (the defaults at first load) are written out to
        // create one.
        if (!Files.exists(CONFIG_PATH)) {
            save(); // tạo file mặc định
            return;
        }
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // A missing key keeps its current value, so a file written before a bind existed still
            // loads, with that bind at its default.
            if (json.has("dashLeft"))  INSTANCE.dashLeft  = json.get("dashLeft").getAsInt();
            if (json.has("dashRight")) INSTANCE.dashRight = json.get("dashRight").getAsInt();
            if (json.has("roll"))      INSTANCE.roll      = json.get("roll").getAsInt();
        } catch (IOException | IllegalStateException | JsonParseException | NumberFormatException
                 | UnsupportedOperationException e) {
            // An unreadable or malformed file, a top-level value that is not an object, or a bind
            // that is not a number resets every bind to its default and overwrites the file.
            INSTANCE = new KeybindSettings();
            save();
        }
    }

    public static void save() {
        JsonObject json = new JsonObject();
        json.addProperty("dashLeft",  INSTANCE.dashLeft);
        json.addProperty("dashRight", INSTANCE.dashRight);
        json.addProperty("roll",      INSTANCE.roll);

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(json, writer);
            }
            System.out.println("[BlueReturnSword] Keybind config saved to: " + CONFIG_PATH);
        } catch (IOException e) {
            System.err.println("[BlueReturnSword] Failed to save keybind config: " + e.getMessage());
        }
    }

    static {
        // Must stay below the field declarations. Static initializers run in source order, so
        // GSON, CONFIG_PATH and INSTANCE are set before load() uses them.
        load(); // load ngay khi class được init
    }
}
