/*
 * Checks the overlays shown over a round: pause, won, lost and the interstitial ad. The helpers
 * playing and won start a level and run its countdown; won then sets leafHeight and velocityY so
 * that the leaf crosses the finish within two frames. Each test taps the overlay buttons at fixed
 * device-pixel positions, or drives the Activity's pause and resume, and checks floor, gameMode,
 * the music player, drawn ids, the share intent and the ad's counters.
 */
package com.norvetix.leaffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The overlays of a round (floors 2..7): their buttons, pausing, share and the ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OverlayTest {
    /**
     * These are the button positions on the overlays, in 1080x1920 device pixels.
     */
    private static final int CROSS_X = 878, CROSS_Y = 206, RESTART_X = 188, RESTART_Y = 1720;
    private static final int NEXT_X = 892, NEXT_Y = 1700, SHARE_X = 530, SHARE_Y = 1725;

    private Harness playing(int level) {
        Harness h = new Harness().loaded();
        h.stage.startGame(level);
        h.frames(100);
        return h;
    }

    /** Wins the round from just below the finish tape. */
    private Harness won() {
        Harness h = playing(0);
        // Two below the finish, with upward velocity 4.5, the leaf crosses it within two frames.
        h.stage.leafHeight = h.stage.finishY - h.stage.groundY - 2;
        h.stage.velocityY = 4.5;
        h.frames(2);
        assertEquals(4, h.stage.floor);
        return h;
    }

    @Test
    public void pauseByButtonOrByTheActivityThenResume() {
        Harness h = playing(0);
        // (70, 117) is the pause button; floor 3 is the pause overlay.
        h.tap(70, 117);
        assertEquals(3, h.stage.floor);
        assertFalse(h.stage.musicPlayer.isPlaying());
        assertTrue(h.drawn().contains(447));
        // The button at the next position resumes play from the pause overlay.
        h.tap(NEXT_X, NEXT_Y);
        h.frames(12);
        assertEquals(0, h.stage.floor);
        assertTrue(h.stage.musicPlayer.isPlaying());

        // When the Activity pauses during play, the round pauses, and it stays paused after the
        // Activity resumes.
        h.activity.pause();
        assertEquals(3, h.stage.floor);
        h.activity.resume();
        h.frames(1);
        assertEquals(3, h.stage.floor);
        // The cross leaves the round for the level screen (mode 1), and the music plays on.
        h.tap(CROSS_X, CROSS_Y);
        h.frames(12);
        assertEquals(1, h.stage.gameMode);
        assertTrue(h.stage.musicPlayer.isPlaying());
    }

    @Test
    public void aRoundAfterAWinShowsNoStarsOrMarkedRow() {
        Harness h = new Harness().loaded().levelOne();
        h.swipe(540, 1500, 540, 1000, 600);
        // Atlas id 387 appears on the won overlay; the checks below make sure a later round does
        // not show it.
        assertTrue(h.drawn().contains(387));
        h.tap(RESTART_X, RESTART_Y);
        h.frames(12);
        assertEquals(5, h.stage.floor);
        assertFalse(h.drawn().contains(387));
        h.frames(100);
        // Up, then right into the flowing water at (796, 2955): three hits end the round.
        h.swipe(540, 1500, 540, 1000, 378);
        h.swipe(400, 350, 600, 350, 50);
        h.frames(130);
        assertEquals(2, h.stage.floor);
        assertFalse(h.drawn().contains(387));
        Leaderboard leaderboard = ReflectionHelpers.getField(h.stage, "leaderboard");
        // -1 means no row of the table is marked.
        assertEquals(-1, leaderboard.highlightRow);
    }

    @Test
    public void restartFromTheWonOverlayCountsTheLevelInAgain() {
        Harness h = won();
        h.tap(RESTART_X, RESTART_Y);
        h.frames(12);
        assertEquals(5, h.stage.floor);
        assertEquals(0, h.stage.currentLevel);
        // A restart sets the leaf back to the ground.
        assertEquals(0, h.stage.leafHeight, 0);
    }

    @Test
    public void nextStartsTheNextLevel() {
        Harness h = won();
        h.tap(NEXT_X, NEXT_Y);
        h.frames(12);
        assertEquals(1, h.stage.currentLevel);
        assertEquals(5, h.stage.floor);
        assertEquals(10, h.stage.gameMode);
    }

    @Test
    public void shareSendsTheLevelTimeAndScore() {
        Harness h = won();
        h.tap(SHARE_X, SHARE_Y);
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // currentLevel 0 is shared as level 1, and a two-frame round takes 0:00.
        assertTrue(text, text.contains("level 1 in 0:00 seconds and scored " + h.stage.roundScore + " points"));
    }

    @Test
    public void aLostRoundLoadsTheAdAndATouchOutsideLivePlayShowsItOnceAfterItsInterval() {
        Harness h = playing(0);
        h.stage.lives = 1;
        h.bushOnLeaf();
        h.frames(1);
        assertEquals(2, h.stage.floor);
        // The ad is loaded by a touch after the loss, not by the loss itself.
        assertFalse(h.stage.interstitialAd.isLoaded());
        h.tap(540, 1000);
        assertTrue(h.stage.interstitialAd.isLoaded());
        assertFalse(h.stage.roundOver);

        // The interval (210 s) has passed when the next round starts.
        ReflectionHelpers.setStaticField(Stage.class, "startTime", System.currentTimeMillis() - 211000);
        h.tap(RESTART_X, RESTART_Y);
        h.frames(112);
        assertEquals(0, h.stage.floor);
        h.tap(540, 1000);
        // A tap during live play does not show the ad.
        assertEquals(0, h.stage.interstitialAd.shown);
        h.tap(70, 117);
        assertEquals(1, h.stage.interstitialAd.shown);
        h.tap(NEXT_X, NEXT_Y);
        h.frames(12);
        h.tap(70, 117);
        // The ad shows only once: a second pause does not show it again.
        assertEquals(1, h.stage.interstitialAd.shown);
    }
}
