/*
 * Exercises the client-side jobs: the sword renderer's matrices, the move keys, the client
 * following server moves, the place and pickup keys, the pose editor screen and the keybind screen
 * with their JSON files. Each test starts from fresh(), which deletes both config files,
 * reinitialises the pose config, saves and reloads default keybinds and drains pending presses;
 * the @AfterEach hook runs it again so later tests, including server tests that press default
 * keys, find defaults. Screens are driven by clicks at fixed coordinates and checked through the
 * status text, the live preset and the saved files.
 */
package com.bradetro.sword.client;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetro.sword.RollKeyBinding;
import com.bradetro.sword.ThrownSwordEntity;
import com.bradetro.sword.client.pose.EmbeddedSwordPoseConfig;
import com.bradetro.sword.client.pose.EmbeddedSwordPosePreset;
import com.bradetro.sword.client.ui.EmbeddedSwordPoseScreen;
import com.bradetro.sword.client.ui.KeybindConfigScreen;
import com.bradetro.sword.config.KeybindConfig;
import com.bradetro.sword.network.MoveSyncPayload;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.main.Main;
import net.minecraft.class_3222;
import net.minecraft.class_4050;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientJobsTest {
    /**
     * Both paths are relative to the working directory and are deleted by fresh() before each
     * test.
     */
    static final Path KEYS = Path.of("config/blue_return_sword_keybinds.json");
    static final Path POSE = Path.of("config/blue_return_sword_embedded_pose.json");

    Main game;

    /** A fresh world with default keybinds and pose preset, no pending key presses and no screen. */
    static Main fresh() throws Exception {
        // The files are removed before the config calls below, so those calls start without values
        // saved by earlier tests.
        Files.deleteIfExists(KEYS);
        Files.deleteIfExists(POSE);
        Main game = new Main();
        EmbeddedSwordPoseConfig.initialize();
        KeybindConfig.INSTANCE = new KeybindConfig.KeybindSettings();
        // Default keys are written to disk before the bindings are reloaded.
        KeybindConfig.save();
        RollKeyBinding.reloadKeyBindings();
        // method_1436 is called on each binding until it returns false, consuming presses left
        // over from earlier commands.
        KeyBindingHelper.getRegistered().forEach(b -> {
            while (b.method_1436()) {
            }
        });
        return game;
    }

    @AfterEach
    void restore() throws Exception {
        fresh();
    }

    static List<class_8710> sent(Main game) {
        // Unlike the server helper, this returns every payload type unfiltered, so callers cast
        // the entries they expect.
        return ServerPlayNetworking.SENT.getOrDefault(game.player, List.of());
    }

    static ThrownSwordEntity sword(Main game) {
        // Returns null when no live sword remains, which the pickup test relies on.
        return (ThrownSwordEntity) game.world.entities.stream().filter(e -> e instanceof ThrownSwordEntity && !e.method_31481()).findFirst().orElse(null);
    }

    /** Renders the world, which must hold one sword, and returns the matrix it was drawn with. */
    static Matrix4f draw(Main game) {
        // The drawn list is cleared first so the one-entry assertion counts only this render.
        game.itemRenderer.drawn.clear();
        game.run("render");
        assertEquals(1, game.itemRenderer.drawn.size());
        return game.itemRenderer.drawn.get(0).matrix();
    }

    /**
     * Rotations apply in the order yaw about Y, pitch about X, then roll about Z, the same order
     * the expected poses use.
     */
    static Matrix4f rot(float yaw, float pitch, float roll) {
        return new Matrix4f().rotateY((float) Math.toRadians(yaw)).rotateX((float) Math.toRadians(pitch))
                .rotateZ((float) Math.toRadians(roll));
    }

    /**
     * With the preset off, the pose uses only the entity's yaw and pitch, a -45 roll and a 0.58
     * lift; when on, the preset angles are added and the lift becomes 0.58 + offsetY -
     * penetration, for example 1.08 with penetration -0.5 and offsetY 0.
     */
    static Matrix4f embedded(ThrownSwordEntity e, EmbeddedSwordPosePreset p) {
        if (!p.isEnabled()) {
            return rot(e.method_36454(), e.method_36455(), -45).translate(0, 0.58F, 0);
        }
        return rot(e.method_36454() + (float) p.getYaw(), e.method_36455() + (float) p.getPitch(), -45 + (float) p.getRoll())
                .translate((float) p.getOffsetX(), (float) (0.58 + p.getOffsetY() - p.getPenetration()), (float) p.getOffsetZ());
    }

    static void assertMatrix(Matrix4f expected, Matrix4f actual) {
        // Elements are compared with a 1e-4 tolerance, and the message is built only on failure.
        assertTrue(expected.equals(actual, 1e-4F), () -> "expected\n" + expected + "got\n" + actual);
    }

    /** Throws an iron sword at a two-block dirt wall to the west; it embeds. */
    static ThrownSwordEntity embed(Main game) {
        for (String c : List.of("hold iron_sword", "look 90 0", "block -6 1 0 dirt", "block -6 2 0 dirt", "use", "tick 5")) {
            game.run(c);
        }
        assertTrue(sword(game).isEmbedded());
        return sword(game);
    }

    @Test
    void job14RendererDrawsFourPoses() throws Exception {
        game = fresh();
        ThrownSwordEntity e = embed(game);
        // An embedded sword follows the live preset, while a parked one gets just its rotation
        // with no lift.
        assertMatrix(embedded(e, EmbeddedSwordPoseConfig.getLivePreset()), draw(game));
        game.run("reload ParkedNearOwner=true Embedded=false");
        e = sword(game);
        assertTrue(e.isParkedNearOwner());
        assertMatrix(rot(e.method_36454(), e.method_36455(), -45), draw(game));

        game = fresh();
        game.run("hold iron_sword");
        game.run("key O");
        game.run("tick");
        assertTrue(sword(game).isLyingFlat());
        // A flat sword is drawn with the identity matrix.
        assertMatrix(new Matrix4f(), draw(game));

        game = fresh();
        game.run("hold iron_sword");
        game.run("use");
        game.run("tick 3");
        e = sword(game);
        assertFalse(e.isEmbedded() || e.isLyingFlat() || e.isParkedNearOwner());
        // In flight, an extra X spin of 20 degrees per tick of age is added, for example 60
        // degrees at age 3.
        Matrix4f flight = rot(e.method_36454(), e.method_36455(), -45).rotateX((float) Math.toRadians(e.field_6012 * 20F));
        assertMatrix(flight, draw(game));
    }

    @Test
    void job15MoveKeysSendTheirAction() throws Exception {
        double[] sideX = new double[3];
        String[] keys = {"TAB", "R", "L"};
        // TAB and R start with type 0 and L with type 1; TAB ends more than 1 toward +X, R more
        // than 1 toward -X, and L goes straight, ending at z 3.5.
        for (int k = 0; k < 3; k++) {
            game = fresh();
            game.run("key " + keys[k]);
            game.run("tick");
            MoveSyncPayload start = (MoveSyncPayload) sent(game).get(0);
            assertEquals(k == 2 ? 1 : 0, start.type(), keys[k]);
            game.run("tick 8");
            sideX[k] = game.player.method_23317() - 0.5;
            assertTrue(game.player.method_23321() > 1.5, keys[k]);
        }
        assertTrue(sideX[0] > 1 && sideX[1] < -1 && Math.abs(sideX[2]) < 1e-6, "left, right, straight");
        assertEquals(3.5, game.player.method_23321(), 1e-6);
    }

    @Test
    void job16ClientPlayerFollowsTheServersMove() throws Exception {
        game = fresh();
        game.run("key L");
        // Ten ticks in order: three crouching, six swimming, then standing once the move ends.
        String[] poses = {"crouching", "crouching", "crouching", "swimming", "swimming", "swimming", "swimming", "swimming", "swimming", "standing"};
        for (String pose : poses) {
            game.run("tick");
            MoveSyncPayload last = (MoveSyncPayload) sent(game).get(sent(game).size() - 1);
            // Each tick the client's z equals both the last sync's posZ and the server's z, and
            // isMoving stays true until the standing tick.
            assertEquals(last.posZ(), game.clientPlayer.method_23321(), 1e-9);
            assertEquals(game.player.method_23321(), game.clientPlayer.method_23321(), 1e-9);
            assertTrue(game.run("status").contains("pose " + pose), pose);
            assertEquals(!pose.equals("standing"), ClientMoveHandler.isMoving());
        }
        assertEquals(3.5, game.clientPlayer.method_23321(), 1e-6);
    }

    @Test
    void job16BystanderSeesTheOtherPlayerMoveAndStaysPut() throws Exception {
        game = fresh();
        game.run("player Bob 3.5 1 0.5");
        class_3222 bob = (class_3222) game.world.entities.get(game.world.entities.size() - 1);
        // A client-side copy of Bob gets the server entity's id and position, so syncs for Bob
        // reach it.
        class_746 bobOnClient = new class_746(game.clientWorld, "Bob");
        bobOnClient.method_5838(bob.method_5628());
        bobOnClient.method_33574(bob.method_19538());
        game.clientWorld.method_8649(bobOnClient);
        RollKeyBinding.performAction(bob, 2);
        // After four ticks the copy follows Bob's z and shows pose field_18079, while the local
        // client player stays at z 0.5 in pose field_18076.
        game.run("tick 4");
        assertTrue(bob.method_23321() > 2);
        assertEquals(bob.method_23321(), bobOnClient.method_23321(), 1e-9);
        assertEquals(class_4050.field_18079, bobOnClient.method_18376());
        assertEquals(0.5, game.clientPlayer.method_23321(), 1e-9);
        assertEquals(class_4050.field_18076, game.clientPlayer.method_18376());
    }

    @Test
    void job17PlaceAndPickUpKeys() throws Exception {
        game = fresh();
        game.run("hold iron_sword");
        game.run("key O");
        game.run("tick");
        assertTrue(sword(game).isLyingFlat());
        // Placing empties slot 0, and key R brings the unworn sword back into it.
        assertTrue(game.player.field_7514.method_5438(0).method_7960());
        game.run("key R");
        game.run("tick");
        assertNull(sword(game));
        assertEquals("1 iron_sword", game.player.field_7514.method_5438(0).toString());
    }

    @Test
    void job18PoseEditor() throws Exception {
        game = fresh();
        ThrownSwordEntity e = embed(game);
        // Key P opens no screen in survival; after creative mode is switched on, it opens the pose
        // editor.
        game.run("key P");
        game.run("tick");
        assertNull(game.client.field_1755, "survival");
        game.run("creative on");
        game.run("key P");
        game.run("tick");
        assertInstanceOf(EmbeddedSwordPoseScreen.class, game.client.field_1755);
        EmbeddedSwordPosePreset live = EmbeddedSwordPoseConfig.getLivePreset();

        // The click at (300, 30) switches the preset off; the status shows OFF and the render
        // follows the disabled pose.
        game.run("click 300 30");
        assertFalse(live.isEnabled());
        assertTrue(game.run("status").contains("Pose Preset: OFF"));
        assertMatrix(embedded(e, live), draw(game));
        // The next three clicks turn it back on and leave yaw 90 and penetration -0.5, which the
        // render must reflect.
        game.run("click 300 30");
        game.run("click 242 60");
        game.run("click 398 85");
        assertTrue(live.isEnabled());
        assertEquals(90, live.getYaw(), 1e-9);
        assertEquals(-0.5, live.getPenetration(), 1e-9);
        assertMatrix(embedded(e, live), draw(game));

        // The click at (150, 340) leaves yaw -0.5 and penetration 1.0, and the status shows the
        // new yaw.
        game.run("click 150 340");
        assertEquals(-0.5, live.getYaw(), 1e-9);
        assertEquals(1.0, live.getPenetration(), 1e-9);
        assertTrue(game.run("status").contains("Yaw: -0.50"));
        game.run("click 466 60");
        game.run("click 250 340");
        assertEquals(0, live.getPitch(), 1e-9);
        // The click at (350, 340) writes pitch 0 and yaw -0.5 to the pose file; the one at (450,
        // 340) closes the screen.
        game.run("click 350 340");
        JsonObject saved = JsonParser.parseString(Files.readString(POSE)).getAsJsonObject();
        assertEquals(0, saved.get("pitch").getAsDouble(), 1e-9);
        assertEquals(-0.5, saved.get("yaw").getAsDouble(), 1e-9);
        game.run("click 450 340");
        assertNull(game.client.field_1755);

        // The default preset is applied in memory, then initialize brings back the saved pitch 0,
        // so the file wins over the live state.
        EmbeddedSwordPoseConfig.applyLivePreset(EmbeddedSwordPosePreset.createDefault());
        EmbeddedSwordPoseConfig.initialize();
        assertEquals(0, EmbeddedSwordPoseConfig.getLivePreset().getPitch(), 1e-9);
    }

    @Test
    void job19KeybindScreen() throws Exception {
        game = fresh();
        // Key K opens the keybind screen, and clicking a button shows Press any key... on it.
        game.run("key K");
        game.run("tick");
        assertInstanceOf(KeybindConfigScreen.class, game.client.field_1755);
        game.run("click 350 50");
        assertTrue(game.run("status").contains("[275,40 60x20] Press any key..."));
        // G goes to the first button; the J pressed after the click at (350, 80) leaves the first
        // button showing G.
        game.run("key G");
        game.run("click 350 80");
        game.run("key J");
        assertTrue(game.run("status").contains("[275,40 60x20] G"));
        // The click at (240, 310) restores the defaults: the first button reads Key 258 and the
        // second L.
        game.run("click 240 310");
        String status = game.run("status");
        assertTrue(status.contains("[275,40 60x20] Key 258") && status.contains("[275,70 60x20] L"), status);
        // Rebinding the first to G and pressing ESCAPE on the third leaves that one as None.
        game.run("click 350 50");
        game.run("key G");
        game.run("click 550 50");
        game.run("key ESCAPE");
        assertTrue(game.run("status").contains("[475,40 60x20] None"));
        // The click at (280, 340) closes and saves the dashLeft, dashRight and roll values 71, -1
        // and 76.
        game.run("click 280 340");
        assertNull(game.client.field_1755);
        JsonObject file = JsonParser.parseString(Files.readString(KEYS)).getAsJsonObject();
        assertEquals(List.of(71, -1, 76), List.of(file.get("dashLeft").getAsInt(), file.get("dashRight").getAsInt(), file.get("roll").getAsInt()));

        // The old TAB key now sends nothing, while G starts a dash of type 0 toward +X.
        game.run("key TAB");
        game.run("tick");
        assertTrue(sent(game).isEmpty(), "old key");
        game.run("key G");
        game.run("tick 7");
        assertEquals(0, ((MoveSyncPayload) sent(game).get(0)).type());
        assertTrue(game.player.method_23317() > 0.5);

        // H is pressed on the first button, then the click at (360, 340) closes the screen without
        // saving, so dashLeft stays 71 and the file is unchanged.
        game.run("key K");
        game.run("tick");
        game.run("click 350 50");
        game.run("key H");
        game.run("click 360 340");
        assertNull(game.client.field_1755);
        assertEquals(71, KeybindConfig.INSTANCE.dashLeft);
        assertEquals(file, JsonParser.parseString(Files.readString(KEYS)));
    }
}
