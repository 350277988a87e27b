/*
 * Plays level rounds through the Harness and checks what the leaf meets. Most tests start from
 * playing(), which runs level 3's countdown and empties every object pool, so that each test puts
 * only the objects it needs. The tests then drive the leaf with swipes and taps or set fields
 * directly, and check the counts, sounds, lives and camera that result. Saved progress is checked
 * by building a new Stage, which reads the stored state again.
 */
package com.norvetix.leaffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** A round of a level (mode 10): its end, and the rules of what the leaf meets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameTest {
    /** Starts level 3 and runs its countdown, with the pools emptied for the objects a test puts. */
    private Harness playing() {
        Harness h = new Harness().loaded();
        h.stage.startGame(3);
        h.frames(100);
        assertEquals(0, h.stage.floor);
        Stage s = h.stage;
        // Zeroing the counts empties the pools, and clearing the flags stops parrots, spiders and
        // storms, so a test's own objects are the only ones in play.
        s.brickCount = s.hazardCount = s.chameleonCount = s.coinCount = s.gemCount = s.waterCount = 0;
        s.hasParrots = s.hasSpiders = s.hasStorm = false;
        return h;
    }

    private static int leafY(Stage s) {
        // The leaf's world Y is groundY plus leafHeight, truncated to int.
        return (int) (s.groundY + s.leafHeight);
    }

    @Test
    public void aLevelFlownToItsEndOpensTheNextAndIsSaved() {
        Harness h = new Harness().loaded();
        // A tap on the main menu opens the level screen, and (284, 680) then starts the first
        // level.
        h.tap(540, 760);
        h.frames(12);
        h.tap(284, 680);
        h.frames(12);
        assertEquals(10, h.stage.gameMode);
        assertEquals(5, h.stage.floor);
        h.frames(100);
        // An upward swipe held for 600 frames flies the leaf to the finish, which opens the won
        // overlay (floor 4).
        h.swipe(540, 1500, 540, 1000, 600);
        assertEquals(4, h.stage.floor);
        GameScreen levelScreen = ReflectionHelpers.getField(h.stage, "levelScreen");
        assertEquals(14, levelScreen.getItemState(0));
        // The stored time must match the round's clock, counted in seconds: 1:05 on both sides
        // gives 65.
        assertEquals(h.stage.minutes * 60 + h.stage.seconds, levelScreen.getItemMinutes(0) * 60 + levelScreen.getItemSeconds(0));
        assertTrue(levelScreen.getItemSeconds(0) > 0);
        assertEquals(0, levelScreen.getItemState(1));

        // A new Stage reads the saved level list, so the result must already be stored.
        levelScreen = ReflectionHelpers.getField(new Stage(RuntimeEnvironment.getApplication(), null), "levelScreen");
        assertEquals(14, levelScreen.getItemState(0));
        assertEquals(0, levelScreen.getItemState(1));
        assertEquals(h.stage.seconds, levelScreen.getItemSeconds(0));
    }

    @Test
    public void aBrickStopsTheLeafWithoutEnergyAndBreaksWithIt() {
        Harness h = new Harness().loaded().levelOne();
        Stage s = h.stage;
        // Up through level 1's first gem, then left against the brick at X 256..384.
        h.swipe(540, 1500, 540, 1000, 70);
        // The gem the leaf flies through leaves a charge of 1.
        assertEquals(1, s.charge, 0);
        h.swipe(800, 672, 600, 672, 40);
        assertEquals(8, s.brickCount);
        // 540 is the leaf's screen X before its offset, so the leaf stays right of the brick's
        // edge at 384.
        assertTrue(540 + s.leafOffsetX > 384);
        assertTrue(h.drawn().contains(286));
        assertEquals(1, Collections.frequency(h.drawn(), 291));

        // The tap at (970, 117) spends the charge: one brick goes, and the charge is back to 0.
        h.tap(970, 117);
        assertEquals(7, s.brickCount);
        assertEquals(0, s.charge, 0);
        assertFalse(s.bonusActive);
        assertTrue(h.drawn().contains(295));
        h.swipe(800, 672, 600, 672, 40);
        assertTrue(540 + s.leafOffsetX < 384);
    }

    @Test
    public void theWindBlowsFromTheFingerWhileItIsDown() {
        Harness h = new Harness().loaded().levelOne();
        List<Integer> wind = Arrays.asList(404, 405, 406, 407);
        h.touch(MotionEvent.ACTION_DOWN, 540, 1500);
        h.touch(MotionEvent.ACTION_MOVE, 540, 1400);
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            h.frames(1);
            List<Integer> drawn = h.drawn();
            seen.addAll(drawn);
            // After the world (the tape, 388), before the HUD (the pause button, 281).
            int at = drawn.indexOf(404 + (h.stage.frameCount / 3) % 4);
            assertTrue(drawn.indexOf(388) < at && at < drawn.indexOf(281));
        }
        assertTrue(seen.containsAll(wind));
        h.touch(MotionEvent.ACTION_UP, 540, 1400);
        h.frames(1);
        // Once the finger is up, no wind frame is drawn.
        assertTrue(Collections.disjoint(wind, h.drawn()));
    }

    @Test
    public void aNewFirstPlaceStampsAndABrokenWaterBrickSetsTheWaterFlowing() {
        Harness h = new Harness().loaded().levelOne();
        // The shadow pool records every resource played, so sounds can be checked after the fact.
        ShadowSoundPool pool = Shadows.shadowOf(h.stage.soundPool);
        h.swipe(540, 1500, 540, 1000, 600);
        assertEquals(4, h.stage.floor);
        assertTrue(pool.wasResourcePlayed(R.raw.stamp2));
        assertTrue(pool.wasResourcePlayed(R.raw.rush_new1_fade_in_out));

        // (188, 1720) is the restart button, and the 112 frames run the new countdown.
        h.tap(188, 1720);
        h.frames(112);
        // Up through three gems, then left against the brick_water at X 0..256.
        h.swipe(540, 1500, 540, 1000, 378);
        h.swipe(800, 350, 600, 350, 60);
        // The water sound must not start until the brick is broken.
        assertFalse(pool.wasResourcePlayed(R.raw.waterflow2_loop));
        h.tap(970, 117);
        assertTrue(pool.wasResourcePlayed(R.raw.waterflow2_loop));
    }

    @Test
    public void aCoinScoresAGemChargesAndALifeGemAddsALife() {
        Harness h = playing();
        Stage s = h.stage;
        // Each row gives a start frame, a width and a height: one coin, one gem, and a gem in gem
        // slot 1 that adds a life.
        int[][] kinds = {{181, 96, 96}, {335, 80, 78}, {362, 66, 80}};
        SpriteAnimation[][] pools = {s.coins, s.gems, s.gems};
        for (int k = 0; k < 3; k++) {
            SpriteAnimation thing = pools[k][k == 2 ? 1 : 0];
            thing.setOffsetX(540);
            thing.setOffsetY(leafY(s));
            thing.setStartFrame(kinds[k][0]);
            thing.setWidth(kinds[k][1]);
            thing.setHeight(kinds[k][2]);
        }
        s.coinCount = 1;
        s.gemCount = 2;
        int score = s.roundScore;
        h.frames(1);
        // From a score of 5000, the frame must end at 14999.
        assertEquals(score - 1 + 10000, s.roundScore);
        assertEquals(1, s.collectedCount);
        assertEquals(1, s.charge, 0);
        // The round starts with three lives, so the life gem brings four.
        assertEquals(4, s.lives);
        assertEquals(0, s.coinCount);
        assertEquals(0, s.gemCount);
    }

    @Test
    public void aHarmfulThingTakesOneLifeASecondAndThreeEndTheRound() throws InterruptedException {
        Harness h = playing();
        Stage s = h.stage;
        h.bushOnLeaf();
        // The hazard's timer runs on the clock, not on frames.
        h.frames(10);
        assertEquals(2, s.lives);
        // Sleeping just over a second lets the hazard's timer let a second hit through on the next
        // frame.
        Thread.sleep(1050);
        h.frames(1);
        assertEquals(1, s.lives);
        Thread.sleep(1050);
        h.frames(1);
        assertEquals(0, s.lives);
        // The third hit ends the round on the lost overlay.
        assertEquals(2, s.floor);
        assertTrue(s.roundOver);
    }

    @Test
    public void theCameraFollowsAsCameraLockSays() {
        Harness h = playing();
        Stage s = h.stage;
        s.cameraLock = false;
        s.velocityY = 4.5;
        int start = s.cameraY;
        // With upward velocity 4.5 and the camera unlocked, the first 100 frames leave the camera
        // where it was.
        h.frames(100);
        assertEquals(start, s.cameraY);
        h.frames(100);
        assertEquals(leafY(s) - 610, s.cameraY);
        // 350 - 960 is -610, the same gap as between the camera and the leaf.
        assertEquals(350 - 960, s.leaffyY, 0);
        s.cameraLock = true;
        h.frames(1);
        // Locked, the camera sits on the leaf, and leaffyY drops to 0.
        assertEquals(leafY(s), s.cameraY);
        assertEquals(0, s.leaffyY, 0);
    }

    @Test
    public void aStormRainsForItsTimeWithRainAndThunder() {
        Harness h = playing();
        Stage s = h.stage;
        s.hasStorm = true;
        s.gustInterval = 100;
        // The cooldown counts down by frames: 2 frames until the storm, 5 frames of storm, then a
        // new wait of gustInterval.
        s.gustCooldown = 2;
        s.gustDuration = 5;
        h.frames(1);
        assertFalse(h.drawn().contains(397));
        h.frames(1);
        // Atlas id 397 is drawn only once the storm is running.
        assertTrue(h.drawn().contains(397));
        ShadowSoundPool pool = Shadows.shadowOf(s.soundPool);
        assertTrue(pool.wasResourcePlayed(R.raw.rain2_loop));
        assertTrue(pool.wasResourcePlayed(R.raw.thunder));
        h.frames(5);
        assertFalse(h.drawn().contains(397));
        // When the storm ends, the cooldown is set to the interval again.
        assertEquals(100, s.gustCooldown);
    }
}
