/*
 * Checks the rules the server jobs depend on, such as hard-block bounces, reflection, the return
 * range, kills at close range, hit cooldown, channeling, creative mode, move cooldowns and costs,
 * sync range and payload codecs. Each test builds games with the ServerJobsTest helpers and
 * inspects world entities, recorded sounds, player slots and the MoveSyncPayload list sent to each
 * player. pressAt ties key presses to exact world times, so the cooldown checks depend on
 * tick-accurate ordering.
 */
package com.bradetro.sword;

import static com.bradetro.sword.ServerJobsTest.assertVec;
import static com.bradetro.sword.ServerJobsTest.game;
import static com.bradetro.sword.ServerJobsTest.run;
import static com.bradetro.sword.ServerJobsTest.sent;
import static com.bradetro.sword.ServerJobsTest.slot;
import static com.bradetro.sword.ServerJobsTest.sword;
import static com.bradetro.sword.ServerJobsTest.swords;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradetro.sword.network.ActionPayload;
import com.bradetro.sword.network.MoveSyncPayload;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** The rules the server jobs rest on, each group through one path of the booted mod. */
class ServerRulesTest {

    /** Throws SWORD along +Z at a two-block wall of BLOCK at z = 6 and runs the 4 ticks up to the hit. */
    private static Main throwAtWall(String sword, String block) {
        // The default look throws along +Z, and the wall fills y 1 and 2 at z = 6.
        return game("hold " + sword, "block 0 1 6 " + block, "block 0 2 6 " + block, "use", "tick 4");
    }

    private static class_1309 mob(Main game) {
        // The exact-class check skips subclasses such as the players, returning only the first
        // plain mob.
        return (class_1309) game.world.entities.stream().filter(e -> e.getClass() == class_1309.class).findFirst().orElseThrow();
    }

    private static long count(Main game, int type) {
        // Counts only the main player's syncs whose type matches, for example 0 for a dash start
        // and 1 for a roll start.
        return sent(game, game.player).stream().filter(p -> p.type() == type).count();
    }

    /** Presses KEY so that the server handles it at world time TIME. */
    private static void pressAt(Main game, String key, long time) {
        // Ticks until the world time is one below the target; the key press and one tick then land
        // on it, and the assertion fails if the game was already past that point.
        while (game.world.method_8510() < time - 1) {
            game.tick();
        }
        run(game, "key " + key, "tick");
        assertEquals(time, game.world.method_8510());
    }

    @Test
    void hardSideHitBouncesAWeakSwordFlatWithASoundButNotADiamondOne() {
        Main game = throwAtWall("iron_sword", "stone");
        ThrownSwordEntity sword = sword(game);
        assertTrue(sword.isLyingFlat(), game.status());
        class_243 at = sword.method_19538();
        // A flat sword rests at y 1.1, and its horizontal distance from the hit point (0.2, 6.0)
        // must lie between 3 / sqrt(1.04), about 2.94, and 5.
        assertEquals(1.1, at.field_1351, 1e-9);
        double fromHit = Math.hypot(at.field_1352 - 0.2, at.field_1350 - 6.0);
        assertTrue(fromHit >= 3.0 / Math.sqrt(1.04) - 1e-9 && fromHit <= 5.0, "bounced " + fromHit);
        // Exactly one field_15191 sound is expected, at the sword's final position formatted to
        // two decimals; Locale.ROOT keeps '.' as the decimal mark.
        assertEquals(List.of(String.format(java.util.Locale.ROOT, "field_15191 at (%.2f, %.2f, %.2f)",
                at.field_1352, at.field_1351, at.field_1350)), game.world.sounds);

        // The same stone wall embeds a diamond sword instead of bouncing it.
        assertTrue(sword(throwAtWall("diamond_sword", "stone")).isEmbedded());
    }

    @Test
    void obsidianBedrockAndReinforcedDeepslateReflectAllButNetherite() {
        for (String block : List.of("obsidian", "bedrock", "reinforced_deepslate")) {
            ThrownSwordEntity sword = sword(throwAtWall("diamond_sword", block));
            assertFalse(sword.isEmbedded() || sword.isLyingFlat() || sword.isReturning(), block);
            // Against each of these blocks a diamond sword is sent straight back: Z velocity -1.7,
            // a Y velocity of -0.12, and z at 5.95, just in front of the face.
            assertVec(0.0, -0.12, -1.7, sword.method_18798());
            assertEquals(5.95, sword.method_19538().field_1350, 1e-3, block);
        }
        // A netherite sword embeds even in obsidian.
        assertTrue(sword(throwAtWall("netherite_sword", "obsidian")).isEmbedded());
    }

    @Test
    void topFaceHitEmbedsNearOrFarAndCloseSideHitGoesBackToTheOwner() {
        // Pitches of 30 and 80 both strike the ground's top face and embed at 89 degrees, with y =
        // 1 - 0.28 * sin(89 degrees), about 0.72.
        for (String pitch : List.of("30", "80")) {
            Main game = game("hold iron_sword", "look 0 " + pitch, "use", "tick 2");
            ThrownSwordEntity sword = sword(game);
            assertTrue(sword.isEmbedded(), game.status());
            assertEquals(89.0F, sword.method_36455());
            assertEquals(1.0 - 0.28 * Math.sin(Math.toRadians(89)), sword.method_19538().field_1351, 1e-6);
        }

        // A stone wall at z = 1, right in front of the player, is a close side hit: one tick later
        // the sword is back in slot 0.
        Main game = game("hold iron_sword", "block 0 1 1 stone", "block 0 2 1 stone", "use", "tick");
        assertTrue(swords(game).isEmpty(), game.status());
        assertSame(class_1802.field_8371, slot(game, 0).method_7909());
    }

    @Test
    void returnRangeGrowsWithStrengthAndAFartherTargetSetsTheSwordInFrontOfTheOwner() {
        // Each case gives the effect level, the expected launch speed and the mob's distance: 1.7,
        // 2.55 = 1.7 * 1.5 and 3.74 = 1.7 * 2.2, with mobs 6, 13 and 25 blocks out.
        String[][] cases = {{"none", "1.7", "6"}, {"0", "2.55", "13"}, {"1", "3.74", "25"}};
        for (String[] c : cases) {
            Main game = game("effect " + c[0], "hold iron_sword", "mob 0.5 1 " + (0.5 + Double.parseDouble(c[2])) + " 20", "use");
            assertEquals(Double.parseDouble(c[1]), sword(game).method_18798().method_1022(class_243.field_1353), 1e-9);
            run(game, "tick 9");
            ThrownSwordEntity sword = sword(game);
            // In each case the mob takes the 5 damage, and the sword then embeds at (0.5, 1.0,
            // 1.5) with one field_14718 sound.
            assertEquals(15.0F, mob(game).method_6032(), c[0]);
            // one block past the range: set into the block one ahead of the owner, with a sound
            assertTrue(sword.isEmbedded(), c[0] + " " + game.status());
            assertVec(0.5, 1.0, 1.5, sword.method_19538());
            assertEquals(List.of("field_14718 at (0.50, 1.00, 1.50)"), game.world.sounds);
        }

        // With effect 1 and the mob 23 blocks out, the sword returns instead of embedding, and
        // reaches slot 0 within 30 more ticks.
        Main game = game("effect 1", "hold iron_sword", "mob 0.5 1 23.5 20", "use", "tick 6");
        assertTrue(sword(game).isReturning(), game.status());
        run(game, "tick 30");
        assertTrue(swords(game).isEmpty());
        assertSame(class_1802.field_8371, slot(game, 0).method_7909());
    }

    @Test
    void oneHitKillWithin3BlocksRecoversTheSwordAtOnce() {
        // A 5-health mob 2.7 blocks away dies to one hit and the sword comes back at once; with 6
        // health it survives on 1 and the sword flies back.
        Main game = game("hold iron_sword", "mob 0.5 1 3.2 5", "use", "tick 2");
        assertEquals(0.0F, mob(game).method_6032());
        assertTrue(swords(game).isEmpty(), game.status());
        assertSame(class_1802.field_8371, slot(game, 0).method_7909());

        game = game("hold iron_sword", "mob 0.5 1 3.2 6", "use", "tick 2");
        assertEquals(1.0F, mob(game).method_6032());
        assertTrue(sword(game).isReturning());

        // At 3.2 blocks the kill no longer counts as close, so the sword is still returning.
        game = game("hold iron_sword", "mob 0.5 1 3.7 5", "use", "tick 2");
        assertEquals(0.0F, mob(game).method_6032());
        assertTrue(sword(game).isReturning());
    }

    @Test
    void aTargetCannotBeHitAgainWithin5TicksOfAHit() {
        // A 100-health mob drops to 95 on the first hit, which lands when the sword's age is 2.
        Main game = game("hold iron_sword", "mob 0.5 1 4 100", "use", "tick 2");
        class_1309 mob = mob(game);
        ThrownSwordEntity sword = sword(game);
        assertEquals(95.0F, mob.method_6032());
        // no move sends a sword that hit back into flight, so it is re-aimed through the target
        for (int age = 3; age <= 8; age++) {
            // Each pass toggles the flat flag and restores the tick-one position and velocity, so
            // every tick aims the sword through the mob again.
            sword.setLyingFlat(true);
            sword.setLyingFlat(false);
            sword.method_33574(new class_243(0.2, 2.29, 2.45));
            sword.method_18799(new class_243(0.0, 0.0, 1.7));
            game.tick();
            assertEquals(age, sword.field_6012);
            // Ages 3 to 7, one to five ticks after the hit, leave the mob at 95; at age 8 a second
            // hit brings it to 90.
            assertEquals(age < 8 ? 95.0F : 90.0F, mob.method_6032(), "age " + age);
        }
    }

    @Test
    void channelingCallsLightningAndReturnsTheSwordFromEntityAndBlockHits() {
        // Both an entity hit and a block hit at head height create a class_1538 entity and return
        // the sword to slot 0.
        for (String target : List.of("mob 0.5 1 4 20", "block 0 2 6 stone")) {
            Main game = game("hold iron_sword channeling", target, "block 0 1 6 stone", "use", "tick 6");
            assertTrue(game.world.entities.stream().anyMatch(e -> e instanceof class_1538), target);
            assertTrue(swords(game).isEmpty(), game.status());
            assertSame(class_1802.field_8371, slot(game, 0).method_7909());
        }
    }

    @Test
    void creativeKeepsTheStackUnwornAndOtherItemsPass() {
        // In creative mode the same sword is both thrown and placed, and slot 0 still holds an
        // unworn iron sword.
        Main game = game("creative on", "hold iron_sword", "mob 0.5 1 4 20", "use", "key O", "tick");
        assertEquals(2, swords(game).size());
        assertEquals("1 iron_sword", slot(game, 0).toString());
        run(game, "tick 6");
        // The thrown sword still deals 5 damage, and it comes back unworn into slot 1 because slot
        // 0 is occupied.
        assertEquals(15.0F, mob(game).method_6032());
        assertEquals("1 iron_sword", slot(game, 1).toString());

        game = game("hold stick");
        // A stick passes on both sides, and key O spawns nothing and leaves the stick in place.
        assertEquals("use: client PASS, server PASS", game.run("use"));
        run(game, "key O", "tick");
        assertTrue(swords(game).isEmpty());
        assertEquals("1 stick", slot(game, 0).toString());
    }

    @Test
    void dashAndRollKeepTheirOwnCooldowns() {
        Main game = game("key TAB", "tick");
        // Taking the dash time as 0, a roll at +8 works during the dash cooldown; a dash at +19 is
        // refused and one at +20 goes through, a 20-tick dash cooldown.
        long dash = game.world.method_8510();
        pressAt(game, "L", dash + 8);
        pressAt(game, "TAB", dash + 19);
        assertEquals(1, count(game, 0));
        pressAt(game, "TAB", dash + 20);
        assertEquals(2, count(game, 0));
        // The roll from +8 refuses another roll at +37 and accepts one at +38, a 30-tick cooldown
        // kept apart from the dash.
        pressAt(game, "L", dash + 8 + 29);
        assertEquals(1, count(game, 1));
        pressAt(game, "L", dash + 8 + 30);
        assertEquals(2, count(game, 1));
    }

    @Test
    void movesAreRefusedWithoutFoodOrOnABlockedPathAndCostExhaustion() {
        // With no food both moves are refused: nothing is sent, exhaustion stays 0 and the player
        // does not move.
        Main game = game("food 0", "key TAB", "key L", "tick 10");
        assertTrue(sent(game, game.player).isEmpty());
        assertEquals(0.0F, game.player.method_7344().getExhaustion());
        assertVec(0.5, 1.0, 0.5, game.player.method_19538());

        // Stone at z = 3 lies on the 3-block roll path, so the roll is refused without a sync.
        game = game("food 1", "block 0 1 3 stone", "key L", "tick 10");
        assertTrue(sent(game, game.player).isEmpty());
        assertVec(0.5, 1.0, 0.5, game.player.method_19538());
        float exhaustion = game.player.method_7344().getExhaustion();
        run(game, "key TAB", "tick 8");
        // A dash that goes through adds exactly 1.0 exhaustion and sends its eight syncs.
        assertEquals(exhaustion + 1.0F, game.player.method_7344().getExhaustion());
        assertEquals(8, sent(game, game.player).size());
    }

    @Test
    void moveSyncReachesOtherPlayersOnlyUnder64Blocks() {
        // From x = 0.5, Near is 63.9 blocks away and gets every sync, while Far at exactly 64.0
        // gets none, so the range is strictly under 64.
        Main game = game("player Near 64.4 1 0.5", "player Far -63.5 1 0.5", "key L", "tick 10");
        List<class_3222> others = game.world.entities.stream().filter(e -> e instanceof class_3222 && e != game.player)
                .map(e -> (class_3222) e).toList();
        assertEquals(10, sent(game, game.player).size());
        assertEquals(sent(game, game.player), sent(game, others.get(0)));
        assertTrue(sent(game, others.get(1)).isEmpty());
    }

    @Test
    void payloadCodecsKeepEveryFieldInOrder() {
        // Every field holds a distinct value, so any dropped or swapped field fails the record
        // equality after the round trip.
        MoveSyncPayload move = new MoveSyncPayload(9, 3, 1.25, -2.5, 3.75, 0.125, -0.0625, 7.5, 2);
        assertEquals(move, PayloadTypeRegistry.transfer(PayloadTypeRegistry.playS2C(), move));
        ActionPayload action = new ActionPayload(2);
        assertEquals(action, PayloadTypeRegistry.transfer(PayloadTypeRegistry.playC2S(), action));
    }
}
