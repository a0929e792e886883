/*
 * Drives a booted game through text commands (hold, look, block, use, tick, key, walk, reload and
 * others) and checks one server-side behaviour per test against the world's entities, the player's
 * inventory slots and the payloads recorded in ServerPlayNetworking.SENT. Every test starts from
 * game(), which builds a fresh Main, resets the key settings to defaults and rebuilds the bindings
 * before any command runs, so results do not depend on test order. The swords, sword and sent
 * helpers read shared world and network state after the commands, and embeddedInDirtWall supplies
 * the embedded-sword starting point that several jobs reuse.
 */
package com.bradetro.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradetro.sword.config.KeybindConfig;
import com.bradetro.sword.network.MoveSyncPayload;
import com.bradetro.sword.network.PlaceSwordPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4050;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** One test per server-side job (1 to 13), each driving the booted mod as a player does. */
class ServerJobsTest {

    /**
     * The key settings must be replaced before createOrUpdateKeyBindings runs, so the bindings are
     * built from the defaults; only then are the setup lines run against the new game.
     */
    static Main game(String... lines) {
        Main game = new Main();
        // Client tests may rebind the move keys; these tests press the defaults.
        KeybindConfig.INSTANCE = new KeybindConfig.KeybindSettings();
        RollKeyBinding.createOrUpdateKeyBindings();
        run(game, lines);
        return game;
    }

    /**
     * Lines run in the given order and their returned strings are dropped; tests that need a
     * command's reply call game.run directly instead.
     */
    static void run(Main game, String... lines) {
        for (String line : lines) {
            game.run(line);
        }
    }

    /**
     * Returns a snapshot of the sword entities in world order, skipping any for which method_31481
     * is true, so tests can index the result and compare it with a list.
     */
    static List<ThrownSwordEntity> swords(Main game) {
        return game.world.entities.stream().filter(e -> e instanceof ThrownSwordEntity && !e.method_31481())
                .map(e -> (ThrownSwordEntity) e).toList();
    }

    /**
     * Fails unless exactly one sword is present, attaching game.status() so the failure shows the
     * world state.
     */
    static ThrownSwordEntity sword(Main game) {
        List<ThrownSwordEntity> swords = swords(game);
        assertEquals(1, swords.size(), game.status());
        return swords.get(0);
    }

    static class_1799 slot(Main game, int slot) {
        return game.player.method_31548().method_5438(slot);
    }

    /**
     * A player who never received anything yields an empty list instead of null; payloads of other
     * types are dropped and the send order is kept.
     */
    static List<MoveSyncPayload> sent(Main game, class_3222 player) {
        return ServerPlayNetworking.SENT.getOrDefault(player, List.of()).stream()
                .filter(p -> p instanceof MoveSyncPayload).map(p -> (MoveSyncPayload) p).toList();
    }

    /**
     * Each axis is checked separately with a 1e-6 tolerance, and the message names the axis and
     * the whole vector.
     */
    static void assertVec(double x, double y, double z, class_243 actual) {
        assertEquals(x, actual.field_1352, 1e-6, "x of " + actual);
        assertEquals(y, actual.field_1351, 1e-6, "y of " + actual);
        assertEquals(z, actual.field_1350, 1e-6, "z of " + actual);
    }

    /** A sword thrown west into a two-block dirt wall at x = -6, embedded at x = -5. */
    static Main embeddedInDirtWall() {
        // Looking at yaw 90 throws along -X; the wall fills y 1 and 2 at x = -6, and five ticks
        // are enough for the hit, which the assertion confirms before any test relies on it.
        Main game = game("hold iron_sword", "look 90 0", "block -6 1 0 dirt", "block -6 2 0 dirt", "use", "tick 5");
        assertTrue(sword(game).isEmbedded(), game.status());
        return game;
    }

    @Test
    void job1_thrownSwordTypeIsRegisteredUnderModIdWithItsSize() {
        Main game = game("hold iron_sword", "use");
        // A single boot registers the sword entity type and all seven bindings, so the count
        // checks that boot rather than the throw.
        assertEquals(7, KeyBindingHelper.getRegistered().size(), "the boot also registers the seven key bindings");
        // Looking up the id blue_return_sword:thrown_sword in the registry must give back the very
        // object the mod holds.
        assertSame(BlueRSServerMod.THROWN_SWORD,
                class_7923.field_41177.method_10223(class_2960.method_60655("blue_return_sword", "thrown_sword")));
        class_238 box = sword(game).method_5829();
        assertSame(BlueRSServerMod.THROWN_SWORD, sword(game).getType());
        // Width and height are both 0.4, measured from the bounding box of a live sword.
        assertEquals(0.4, box.maxX - box.minX, 1e-6);
        assertEquals(0.4, box.maxY - box.minY, 1e-6);
    }

    @Test
    void job2_usingASwordThrowsItFromTheHandAlongTheLook() {
        Main game = game("hold iron_sword");
        // Both the client and the server side report SUCCESS for the same use.
        assertEquals("use: client SUCCESS, server SUCCESS", game.run("use"));
        ThrownSwordEntity sword = sword(game);
        // The sword spawns at (0.2, 2.32, 0.75) moving 1.7 per tick along +Z, and slot 0 is
        // emptied because the stack moves into the entity.
        assertVec(0.2, 2.32, 0.75, sword.method_19538());
        assertVec(0.0, 0.0, 1.7, sword.method_18798());
        assertTrue(slot(game, 0).method_7960());
        assertSame(class_1802.field_8371, sword.getSwordStack().method_7909());
        game.tick();
        // One tick adds the velocity: z goes 0.75 + 1.7 = 2.45, y drops by 0.03 to 2.29 and x
        // stays at 0.2.
        assertVec(0.2, 2.29, 2.45, sword.method_19538());
    }

    @Test
    void job3_sideHitOnSoftBlockEmbedsTheSwordPitched89() {
        Main game = embeddedInDirtWall();
        ThrownSwordEntity sword = sword(game);
        // Exactly 89 degrees of pitch, and x about -5, one block in front of the wall face at -6.
        assertEquals(89.0F, sword.method_36455());
        assertEquals(-5.0, sword.method_19538().field_1352, 0.01);
        // Twenty more ticks neither free nor remove an embedded sword.
        game.run("tick 20");
        assertTrue(sword.isEmbedded());
        assertFalse(sword.method_31481());
    }

    @Test
    void job4_entityHitDamagesKnocksBackWearsAndReturnsTheSword() {
        // Two mobs with 20 health stand at z = 4 and z = 4.6; the list follows world order, so
        // index 0 is the nearer one spawned first.
        Main game = game("hold iron_sword", "mob 0.5 1 4 20", "mob 0.5 1 4.6 20", "use", "tick 2");
        List<class_1309> mobs = game.world.entities.stream().filter(e -> e.getClass() == class_1309.class).map(e -> (class_1309) e).toList();
        class_1309 mob = mobs.get(0);
        // Only the first mob loses 5 health; the one 0.6 behind it is untouched, so a throw hits
        // one target.
        assertEquals(15.0F, mob.method_6032());
        assertEquals(20.0F, mobs.get(1).method_6032());
        // The expected knockback is the horizontal unit vector from the sword's position after its
        // first tick (0.2, 2.29, 2.45) to the mob, scaled by 1.5, with a fixed upward 0.4.
        class_243 away = mob.method_19538().method_1020(new class_243(0.2, 2.29, 2.45)).method_1029();
        assertVec(away.field_1352 * 1.5, 0.4, away.field_1350 * 1.5, mob.method_18798());
        assertTrue(sword(game).isReturning());
        // Five more ticks bring the sword home; the stack shows damage 1 from the single hit.
        game.run("tick 5");
        assertTrue(swords(game).isEmpty(), game.status());
        assertEquals("1 iron_sword (damage 1)", slot(game, 0).toString());
    }

    @Test
    void job5_embeddedSwordGoesBackWhenItsBlockIsRemovedOrDropsWithoutOwner() {
        Main game = embeddedInDirtWall();
        // Removing only the lower of the two dirt blocks is enough: after one tick the sword is
        // back in slot 0.
        run(game, "block -6 1 0 air", "tick");
        assertTrue(swords(game).isEmpty());
        assertSame(class_1802.field_8371, slot(game, 0).method_7909());

        game = embeddedInDirtWall();
        class_243 at = sword(game).method_19538();
        // In the second run method_31472 is called on the owner before the block goes, and the
        // sword then becomes a dropped item at exactly its embedded position.
        game.player.method_31472();
        run(game, "block -6 1 0 air", "tick");
        class_1542 drop = (class_1542) game.world.entities.stream().filter(e -> e instanceof class_1542).findFirst().orElseThrow();
        assertSame(class_1802.field_8371, drop.method_6983().method_7909());
        assertVec(at.field_1352, at.field_1351, at.field_1350, drop.method_19538());
    }

    @Test
    void job6_ownerWalkingIntoAFlatSwordPushesItAsFarAsItsMaterialAllows() {
        // Key O with an iron sword in hand lays it flat in front of the player after one tick.
        Main game = game("hold iron_sword", "key O", "tick");
        ThrownSwordEntity sword = sword(game);
        assertTrue(sword.isLyingFlat());
        double z = sword.method_19538().field_1350;
        // One walk step of 0.5 toward the sword pushes it and applies one friction step within the
        // same call.
        game.run("walk 0 0 0.5");
        // iron: a push of 0.5 * (1 - 0.7) = 0.15, then slowed by the friction 0.95 - 0.7 * 0.08
        assertEquals(z + 0.15 + 0.15 * 0.894, sword.method_19538().field_1350, 1e-9);
        // The extra ticks leave z unchanged, so after that friction step the pushed sword stays
        // where it is.
        game.run("tick 5");
        assertEquals(z + 0.15 + 0.15 * 0.894, sword.method_19538().field_1350, 1e-9);
        assertTrue(sword.isLyingFlat());
    }

    @Test
    void job7_parkedSwordFromSavedDataStaysBesideOwnerAndIsCaught() {
        Main game = embeddedInDirtWall();
        // The reload overrides two saved flags, turning the embedded sword into one parked near
        // its owner.
        run(game, "reload ParkedNearOwner=true Embedded=false", "tick");
        ThrownSwordEntity sword = sword(game);
        assertTrue(sword.isParkedNearOwner());
        // owner looks along -X: 0.72 of 1.8 up, 0.85 to the right (-Z) and 0.2 forward
        assertVec(0.3, 1.0 + 1.8F * 0.72, -0.35, sword.method_19538());
        // Three more ticks keep it parked; walking 0.5 toward -Z then reaches it, removes it and
        // puts the iron sword back in slot 0.
        run(game, "tick 3");
        assertTrue(sword.isParkedNearOwner());
        run(game, "walk 0 0 -0.5");
        assertTrue(sword.method_31481());
        assertSame(class_1802.field_8371, slot(game, 0).method_7909());
    }

    @Test
    void job8_rightClickReturnsOwnersSwordAndTryCatchNeedsOwnerWithin1_5() {
        Main game = game("hold iron_sword", "use");
        ThrownSwordEntity flying = sword(game);
        // While the sword is in flight, the owner's interaction gets class_1269.field_5811, the
        // same result a non-owner gets further down.
        assertEquals(class_1269.field_5811, flying.method_5688(game.player, class_1268.field_5808));

        game = embeddedInDirtWall();
        ThrownSwordEntity sword = sword(game);
        // A second player stands at (-4.5, 1.0, 0.5), right beside the sword embedded near x = -5.
        class_3222 other = new class_3222(game.world, "Other");
        other.method_5814(-4.5, 1.0, 0.5);
        game.world.method_8649(other);
        assertEquals(class_1269.field_5811, sword.method_5688(other, class_1268.field_5808));
        // tryCatch refuses the non-owner despite closeness, and the owner still at the start,
        // about 5.5 blocks away; after walking 5 toward -X the owner is within 1.5 and the catch
        // succeeds.
        assertFalse(sword.tryCatch(other));
        assertFalse(sword.tryCatch(game.player));
        game.run("walk -5 0 0");
        assertTrue(sword.tryCatch(game.player));
        assertSame(class_1802.field_8371, slot(game, 0).method_7909());

        game = embeddedInDirtWall();
        // Slot 0 is filled with a field_8600 stack first, so the returned sword has to go into
        // slot 1.
        game.player.method_31548().method_5447(0, new class_1799(class_1802.field_8600, 1));
        assertEquals("interact: SUCCESS", game.run("interact"));
        assertTrue(swords(game).isEmpty());
        assertSame(class_1802.field_8371, slot(game, 1).method_7909());
    }

    @Test
    void job9_swordStateSurvivesAWorldReload() {
        Main game = game("effect 0");
        run(game, "hold diamond_sword", "look 90 0", "block -6 1 0 dirt", "block -6 2 0 dirt", "use", "tick 3");
        ThrownSwordEntity before = sword(game);
        assertTrue(before.isEmbedded(), game.status());
        // The saved-data string taken before the reload must match the one written by the new,
        // distinct entity afterwards.
        String saved = before.method_5647(new class_2487()).toString();
        assertEquals("reloaded 1 entities", game.run("reload"));
        ThrownSwordEntity after = sword(game);
        assertNotSame(before, after);
        assertEquals(saved, after.method_5647(new class_2487()).toString());
        assertTrue(after.isEmbedded());
        // The reloaded sword keeps the throw distance of 15, the normal mode, its owner and the
        // diamond stack.
        assertEquals(15.0, after.getThrowDistance());
        assertEquals(ThrownSwordEntity.MODE_NORMAL, after.getThrowMode());
        assertTrue(after.isOwnedBy(game.player));
        assertSame(class_1802.field_8802, after.getSwordStack().method_7909());

        // reloaded in flight, it still measures the close range from where it was thrown
        game = game("hold iron_sword", "use", "reload", "block 0 1 1 stone", "block 0 2 1 stone", "walk 0 0 -6");
        // Even after a reload in flight, the stone wall at z = 1 right in front of the start
        // counts as a close hit, so the sword ends back in slot 0.
        assertTrue(swords(game).isEmpty(), game.status());
        assertSame(class_1802.field_8371, slot(game, 0).method_7909());
    }

    @Test
    void job10_dashMovesThePlayer1_5BlocksAt45DegreesAndSyncsIt() {
        // A second player 9.5 blocks away at x = 10 is added to check that syncs reach nearby
        // players.
        Main game = game("player Near 10 1 0.5", "key TAB", "tick");
        // The player added last is the last entity in the world list.
        class_3222 near = (class_3222) game.world.entities.get(game.world.entities.size() - 1);
        class_243 start = game.player.method_19538();
        run(game, "tick 6");
        class_243 end = game.player.method_19538();
        // After the dash the straight-line displacement is 1.5 at constant height, with 1.5 *
        // cos(45 degrees), about 1.0607, along +Z; the X part is kept for the mirrored dash below.
        assertEquals(1.5, end.method_1022(start), 1e-9);
        assertEquals(start.field_1351, end.field_1351, 1e-9);
        assertEquals(1.5 * Math.cos(Math.PI / 4), end.field_1350 - start.field_1350, 1e-6);
        double leftX = end.field_1352 - start.field_1352;

        game.tick();
        List<Integer> types = sent(game, game.player).stream().map(MoveSyncPayload::type).toList();
        // One move produces eight syncs: one type 0, six type 2 and a final type 3, and the nearby
        // player receives the same list.
        assertEquals(List.of(0, 2, 2, 2, 2, 2, 2, 3), types);
        assertEquals(sent(game, game.player), sent(game, near));

        // Key R in a fresh game mirrors the dash: the same Z gain from the start at 0.5, but the
        // opposite X offset.
        game = game("key R", "tick 7");
        assertEquals(-leftX, game.player.method_19538().field_1352 - 0.5, 1e-9);
        assertEquals(1.5 * Math.cos(Math.PI / 4), game.player.method_19538().field_1350 - 0.5, 1e-6);
    }

    @Test
    void job11_rollMoves3BlocksLevelCrouchingThenCrawlingThenStops() {
        // The look pitch is 30 downward, yet the roll stays level; after the first tick the client
        // pose is already class_4050.field_18081.
        Main game = game("look 0 30", "key L", "tick");
        assertEquals(class_4050.field_18081, game.clientPlayer.method_18376());
        StringBuilder poses = new StringBuilder();
        for (int tick = 0; tick < 8; tick++) {
            game.tick();
            // Each tick records S for field_18079, C for field_18081 and - for any other pose.
            poses.append(game.clientPlayer.method_18376() == class_4050.field_18079 ? 'S' : game.clientPlayer.method_18376() == class_4050.field_18081 ? 'C' : '-');
        }
        assertEquals("CCSSSSSS", poses.toString());
        // The roll covers exactly 3 blocks, z from 0.5 to 3.5, and keeps y at 1.0.
        assertVec(0.5, 1.0, 3.5, game.player.method_19538());
        game.tick();
        MoveSyncPayload last = sent(game, game.player).get(sent(game, game.player).size() - 1);
        assertEquals(3, last.type());
        // Ten syncs in all, ending with type 3, after which the client pose becomes field_18076.
        assertEquals(10, sent(game, game.player).size());
        assertEquals(class_4050.field_18076, game.clientPlayer.method_18376());
    }

    @Test
    void job12_placeKeyLaysTheHeldSwordFlat0_8AheadWhateverThePitch() {
        // Even with a 45 degree pitch, the flat sword lands 0.8 ahead of z = 0.5 at height 1.1.
        Main game = game("hold iron_sword", "look 0 45", "key O", "tick");
        ThrownSwordEntity sword = sword(game);
        assertTrue(sword.isLyingFlat());
        assertVec(0.5, 1.1, 1.3, sword.method_19538());
        assertTrue(sword.isOwnedBy(game.player));
        assertTrue(slot(game, 0).method_7960());
    }

    @Test
    void job13_pickupKeyBringsBackOnlyTheOwnersSwordWithin3Blocks() {
        // The owner's first sword is embedded near x = -5, more than 3 blocks from the start.
        Main game = embeddedInDirtWall();
        ThrownSwordEntity far = sword(game);
        class_3222 other = new class_3222(game.world, "Other");
        other.method_5814(2.5, 1.0, 0.5);
        other.method_31548().method_5447(0, new class_1799(class_1802.field_8091, 1));
        game.world.method_8649(other);
        // The second player, holding a field_8091 stack, sends the place payload straight to the
        // server, so the second sword belongs to that player.
        ServerPlayNetworking.receive(new PlaceSwordPayload(), game.server, other);
        ThrownSwordEntity others = swords(game).get(1);
        // Looking level, the owner places a golden sword right in front, giving three swords.
        run(game, "look 0 0", "hold golden_sword", "key O", "tick");
        assertEquals(3, swords(game).size());
        run(game, "key R", "tick");
        // Pickup removes only the owner's golden sword within 3 blocks; the far one and the other
        // player's remain, in their original order.
        assertEquals(List.of(far, others), swords(game));
        assertSame(class_1802.field_8845, slot(game, 0).method_7909());
    }
}
