/*
 * Plays endless mode through the Harness and checks the fields the Stage keeps for it. Each test
 * opens the mode with a tap on the main menu's endless button, runs frames and sets fields such as
 * leafHeight or lives directly. The helpers bricks and length read level tables from EncodedTable,
 * so expected counts and offsets come from the same data the game streams. The tests cover the two
 * stages a round starts with, the stage slots shifting as the leaf passes one, spider parking, and
 * the score a lost round shares and saves.
 */
package com.norvetix.leaffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Endless mode: the streamed stages, its score and its records table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EndlessTest {
    /** The entries a table puts in the bricks pool: its bricks and its brick_water (45, 46). */
    private static int bricks(int table) {
        // Token 0 is the length and token 1 the brick count, then six tokens per brick, then the
        // hazard count and six per hazard, then the object count; with 4 bricks and 2 hazards the
        // hazard count sits at token 26 and the object count at token 39.
        String[] t = new EncodedTable().getTable(table).split(" ");
        int bricks = Integer.parseInt(t[1]);
        int hazards = Integer.parseInt(t[2 + 6 * bricks]);
        int at = 3 + 6 * (bricks + hazards);
        int count = bricks;
        // An object's type is the fifth of its six tokens, so object 0 of that example has its
        // type at token 44.
        for (int i = 0; i < Integer.parseInt(t[at]); i++) {
            int type = Integer.parseInt(t[at + 5 + 6 * i]);
            if (type == 45 || type == 46) {
                count++;
            }
        }
        return count;
    }

    private static int length(int table) {
        return Integer.parseInt(new EncodedTable().getTable(table).split(" ")[0]);
    }

    /**
     * The tap lands on the endless button of the main menu, and the 12 frames let the screen
     * change finish.
     */
    private Harness endless() {
        Harness h = new Harness().loaded();
        h.tap(540, 1000);
        h.frames(12);
        return h;
    }

    @Test
    public void theEndlessButtonStartsTwoStages() {
        Stage s = endless().stage;
        assertEquals(10, s.gameMode);
        assertEquals(1000, s.currentLevel);
        assertEquals(5, s.floor);
        assertEquals(0, s.roundScore);
        // Only slots 1 and 2 are filled at the start, so the brick pool holds exactly their two
        // tables.
        assertEquals(-1, s.stageTables[0]);
        assertEquals(bricks(s.stageTables[1]) + bricks(s.stageTables[2]), s.brickCount);
        // A table of length 3000 would put stage 2 at offset 3256.
        assertEquals(length(s.stageTables[1]) + 256, s.offsets[1]);
        assertEquals(15, s.parrotCount);
        assertEquals(15, s.spiderCount);
    }

    @Test
    public void passingAStageDropsTheOldStageAndAddsANewOne() {
        Harness h = endless();
        Stage s = h.stage;
        h.frames(100);
        // 30 passes stream every table as a later stage; none lays a liana across the world.
        s.lives = 1000;
        for (int pass = 0; pass < 30; pass++) {
            int next = s.offsets[2];
            // This puts the leaf's world Y (groundY + leafHeight) 10 past offsets[1] + 1216; with
            // offsets[1] at 3256 that is 4482, and one frame then shifts the slots.
            s.leafHeight = s.offsets[1] + 1216 - s.groundY + 10;
            h.frames(1);
            assertEquals(next, s.offsets[1]);
            // Bricks tagged 2 belong to the newly added stage, and there must be exactly as many
            // as its table brings.
            assertEquals(bricks(s.stageTables[2]), count(s, 2));
            for (int i = 0; i < s.hazardCount; i++) {
                assertTrue(s.hazards[i].getWidth() < 1080);
            }
        }
        // After 30 passes all three slots hold tables.
        assertEquals(bricks(s.stageTables[0]) + bricks(s.stageTables[1]) + bricks(s.stageTables[2]), s.brickCount);
        assertEquals(bricks(s.stageTables[0]), count(s, 0));
        assertTrue(s.roundScore >= s.offsets[0]);
    }

    @Test
    public void aSpiderThatSinksBelowTheViewParksAheadOfTheLeaf() {
        Harness h = endless();
        Stage s = h.stage;
        h.frames(100);
        s.lives = 1000;
        // The leaf high enough for the camera to pass the first spider, at 2250.
        s.leafHeight = 4600 - s.groundY;
        h.frames(2);
        Cloud spider = s.spiders[0];
        assertTrue(spider.isActive());
        for (int i = 0; i < 300 && spider.isActive(); i++) {
            h.frames(1);
        }
        assertFalse(spider.isActive());
        // The spider must have moved past 2250 + 63000 = 65250.
        assertTrue(spider.getOffsetY() > 2250 + 4500 * 14);
    }

    /**
     * Counts only the first brickCount entries, the live part of the pool.
     */
    private static int count(Stage s, int tag) {
        int n = 0;
        for (int i = 0; i < s.brickCount; i++) {
            if (s.bricks[i].getRowTag() == tag) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aLostEndlessRoundEntersItsScoreSavesItAndSharesIt() {
        Harness h = endless();
        Stage s = h.stage;
        h.frames(100);
        s.roundScore = 123456;
        s.lives = 1;
        // With one life left, the bush ends the round in one frame, and floor 2 is the lost
        // overlay.
        h.bushOnLeaf();
        h.frames(1);
        assertEquals(2, s.floor);
        h.tap(530, 1725);
        // The started Activity is a chooser whose EXTRA_INTENT carries the share text.
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("I scored 123456 points in the endless game mode"));

        // A new Stage on the same application reads the saved preferences, so the record must have
        // been written at the round's end.
        Leaderboard restored = ReflectionHelpers.getField(new Stage(RuntimeEnvironment.getApplication(), null), "leaderboard");
        assertEquals("Player", restored.getName(1000, 0));
        assertEquals(123456, restored.getScore(1000, 0));
    }
}
