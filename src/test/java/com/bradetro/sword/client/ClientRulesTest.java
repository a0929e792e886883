/*
 * Drives a scripted client game to check the mod's client rules. The pose preset file is clamped
 * on load and falls back to defaults when it is broken. The keybind file fills in missing keys,
 * and an unreadable one resets both the settings in force and the file to defaults. Escape unbinds
 * while a key is being captured, and key handling does nothing with no player or while a screen is
 * open. Configs, keybind settings and sent payloads are static, so every test starts from fresh()
 * and is reset again after it.
 */
package com.bradetro.sword.client;

import static com.bradetro.sword.client.ClientJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bradetro.sword.ThrownSwordEntity;
import com.bradetro.sword.client.pose.EmbeddedSwordPoseConfig;
import com.bradetro.sword.client.pose.EmbeddedSwordPosePreset;
import com.bradetro.sword.client.ui.EmbeddedSwordPoseScreen;
import com.bradetro.sword.client.ui.KeybindConfigScreen;
import com.bradetro.sword.config.KeybindConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientRulesTest {
    @AfterEach
    void restore() throws Exception {
        // Runs after each test as well, so files and static settings a test changed do not leak
        // into the next one.
        fresh();
    }

    static List<Object> values(EmbeddedSwordPosePreset p) {
        // Lists every preset field in a fixed order, so a whole preset compares in one
        // assertEquals.
        return List.of(p.isEnabled(), p.getYaw(), p.getPitch(), p.getRoll(), p.getOffsetX(), p.getOffsetY(), p.getOffsetZ(), p.getPenetration());
    }

    static List<Integer> keysInFile() throws Exception {
        // A key missing from the file makes get return null and getAsInt throw, so this also
        // proves the file was written whole.
        JsonObject o = JsonParser.parseString(Files.readString(KEYS)).getAsJsonObject();
        return List.of(o.get("dashLeft").getAsInt(), o.get("dashRight").getAsInt(), o.get("roll").getAsInt());
    }

    static List<Integer> keysInForce() {
        // Reads the settings in memory, to compare with what keysInFile finds on disk.
        return List.of(KeybindConfig.INSTANCE.dashLeft, KeybindConfig.INSTANCE.dashRight, KeybindConfig.INSTANCE.roll);
    }

    @Test
    void posePresetFileIsClampedAndFallsBackToDefaults() throws Exception {
        fresh();
        List<Object> defaults = values(EmbeddedSwordPosePreset.createDefault());
        // Out of range, yaw 250 and pitch -400 must clamp, offsetX 5 must become 1.0 and
        // penetration -3 must become -1.0; roll, offsetY and offsetZ are absent from the file.
        Files.writeString(POSE, "{\"yaw\": 250, \"pitch\": -400, \"offsetX\": 5, \"penetration\": -3, \"enabled\": false}");
        EmbeddedSwordPoseConfig.initialize();
        EmbeddedSwordPosePreset p = EmbeddedSwordPoseConfig.getLivePreset();
        // Math.abs is used because a clamped 180 may come back as 180 or -180, which are the same
        // angle.
        assertEquals(180, Math.abs(p.getYaw()), 1e-9, "clamped to 180 before the wrap, not wrapped to -110");
        assertEquals(180, Math.abs(p.getPitch()), 1e-9);
        assertEquals(List.of(false, 35.0, 1.0, -0.5, 0.0, -1.0), List.of(p.isEnabled(), p.getRoll(), p.getOffsetX(), p.getOffsetY(),
                p.getOffsetZ(), p.getPenetration()));

        // Three broken inputs: a JSON array, truncated JSON, and a string where a number belongs.
        for (String broken : List.of("[1, 2]", "{\"yaw\": 30, \"pitch\":", "{\"yaw\": 30, \"pitch\": \"abc\"}")) {
            // Reloading the last valid file first makes the live preset differ from the defaults,
            // so the fallback is visible; without this the final assertion would pass trivially.
            EmbeddedSwordPoseConfig.initialize();
            assertNotEquals(defaults, values(EmbeddedSwordPoseConfig.getLivePreset()));
            Files.writeString(POSE, broken);
            assertDoesNotThrow(EmbeddedSwordPoseConfig::initialize, broken);
            assertEquals(defaults, values(EmbeddedSwordPoseConfig.getLivePreset()), broken);
            // Restores a valid, non-default file for the next round.
            Files.writeString(POSE, "{\"enabled\": false}");
        }
    }

    @Test
    void keybindFileFallbacks() throws Exception {
        fresh();
        List<Integer> defaults = List.of(258, 82, 76);
        // With no file and new settings, load must write the defaults to disk.
        Files.delete(KEYS);
        KeybindConfig.INSTANCE = new KeybindConfig.KeybindSettings();
        KeybindConfig.load();
        assertEquals(defaults, keysInFile());

        // Only dashLeft is given, so the other two keys keep their defaults.
        Files.writeString(KEYS, "{\"dashLeft\": 71}");
        KeybindConfig.load();
        assertEquals(List.of(71, 82, 76), keysInForce());

        for (String broken : List.of("[71, 72]", "{\"dashLeft\": 71, \"roll\":", "{\"dashLeft\": 71, \"roll\": \"L\"}")) {
            // Sets a non-default value, so the check below proves load reset it rather than
            // leaving it unchanged.
            KeybindConfig.INSTANCE.dashRight = 72;
            Files.writeString(KEYS, broken);
            assertDoesNotThrow(KeybindConfig::load, broken);
            assertEquals(defaults, keysInForce(), broken);
            assertEquals(defaults, keysInFile(), broken);
        }
    }

    @Test
    void escapeUnbindsWhileCapturingElseClosesTheScreen() throws Exception {
        Main game = fresh();
        // Opens the keybind screen, waits a tick, then clicks at 350,80 to start capturing a key.
        game.run("key K");
        game.run("tick");
        game.run("click 350 80");
        // The first Escape must keep the screen open and show the button at 275,70 as None; the
        // second closes the screen, and roll still holds its default.
        game.run("key ESCAPE");
        assertInstanceOf(KeybindConfigScreen.class, game.client.field_1755);
        assertTrue(game.run("status").contains("[275,70 60x20] None"));
        game.run("key ESCAPE");
        assertNull(game.client.field_1755);
        assertEquals(76, KeybindConfig.INSTANCE.roll);
    }

    static Main withPlacedSword() throws Exception {
        // Places one sword, then clears SENT so that later checks see only payloads sent after the
        // setup.
        Main game = fresh();
        game.run("hold iron_sword");
        game.run("creative on");
        game.run("key O");
        game.tick();
        ServerPlayNetworking.SENT.clear();
        return game;
    }

    static long swords(Main game) {
        // Counts thrown swords that are not removed, so a picked-up sword no longer counts.
        return game.world.entities.stream().filter(e -> e instanceof ThrownSwordEntity && !e.method_31481()).count();
    }

    @Test
    void keyHandlingGuards() throws Exception {
        Main game = withPlacedSword();
        // With this field null, every key and several ticks must cause no screen, no move payload
        // and no change in the sword count.
        game.client.field_1724 = null;
        for (String key : List.of("TAB", "P", "K", "O", "R")) {
            game.run("key " + key);
        }
        for (int i = 0; i < 3; i++) {
            game.tick();
        }
        // Set back before the assertions, so the rest of the test has a player again.
        game.client.field_1724 = game.clientPlayer;
        assertNull(game.client.field_1755, "no player: no screen");
        assertTrue(sent(game).isEmpty(), "no player: no move");
        assertEquals(1, swords(game), "no player: no place, no pick-up");

        game = withPlacedSword();
        game.run("key K");
        game.tick();
        // Presses go straight to the bindings through onKeyPressed, bypassing the open screen, to
        // check that the tick handler ignores them.
        for (int code : new int[] {258, 79, 82, 76}) {
            class_304.onKeyPressed(code);
        }
        game.tick();
        assertTrue(sent(game).isEmpty(), "screen open: no move");
        assertEquals(1, swords(game), "screen open: no place, no pick-up");

        // A binding press must not swap an open screen: the keybind screen stays here, and further
        // down the pose screen stays after another press.
        class_304.onKeyPressed(80);
        game.tick();
        assertInstanceOf(KeybindConfigScreen.class, game.client.field_1755);
        game.run("key ESCAPE");
        game.run("key P");
        game.tick();
        assertInstanceOf(EmbeddedSwordPoseScreen.class, game.client.field_1755);
        class_304.onKeyPressed(75);
        game.tick();
        assertInstanceOf(EmbeddedSwordPoseScreen.class, game.client.field_1755);
    }
}
