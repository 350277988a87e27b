/*
 * Reaches the menus the way a player would: taps at button positions in 1080x1920 device pixels,
 * the Back and volume keys, and drags on the settings sliders. Each test builds a Harness, waits
 * for loading to end and opens a screen from the main menu, with 12 frames after each tap for the
 * screen to change. The checks read the Stage's mode, volumes and language flag, the media
 * player's volume, and the atlas ids the last frame drew. The last test then starts a second
 * Harness to see that the settings were saved.
 */
package com.norvetix.leaffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The menus as a player reaches them: taps at their buttons, the Back key, the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MenuTest {
    /**
     * The back arrow sits at the same place on each screen these tests leave.
     */
    private static final int BACK_X = 188, BACK_Y = 1696;

    @Test
    public void eachMainMenuButtonOpensItsScreenAndBackReturns() {
        Harness h = new Harness().loaded();
        // main-menu button row, the mode it opens, that screen's header texture
        int[][] buttons = {{760, 1, 93}, {1200, 3, 224}, {1380, 4, 223}, {1560, 5, 225}, {1800, 6, 226}};
        for (int[] b : buttons) {
            h.tap(540, b[0]);
            h.frames(12);
            assertEquals(b[1], h.stage.gameMode);
            assertTrue(h.drawn().contains(b[2]));
            h.tap(BACK_X, BACK_Y);
            h.frames(12);
            assertEquals(0, h.stage.gameMode);
            // The screen is opened again so that the Back key can be tried on it as well.
            h.tap(540, b[0]);
            h.frames(12);
            assertTrue(h.key(KeyEvent.KEYCODE_BACK));
            assertEquals(0, h.stage.gameMode);
        }
        // On the main menu, the first Back press is handled and the second one is left to the
        // system (false).
        assertTrue(h.key(KeyEvent.KEYCODE_BACK));
        assertFalse(h.key(KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theMusicSliderSetsTheVolume() {
        Harness h = new Harness().loaded();
        // (540, 1380) opens the settings screen, and the music slider lies along y 1138.
        h.tap(540, 1380);
        h.frames(12);
        h.tap(733, 1138);
        assertEquals(0.7f, h.stage.musicVolume, 1e-6);
        ShadowMediaPlayer player = Shadow.extract(h.stage.musicPlayer);
        assertEquals(0.7f, player.getLeftVolume(), 1e-6);
        // A later gesture that only passes over the slider leaves it.
        h.swipe(540, 700, 540, 1150, 2);
        assertEquals(0.7f, h.stage.musicVolume, 1e-6);
    }

    @Test
    public void theSliderSpansItsTrackOnAWideScreen() {
        Harness h = new Harness().loaded();
        // Widening the surface to 1440 moves the slider track, so the taps must follow it.
        h.renderer.onSurfaceChanged(h.gl.gl, 1440, 1920);
        h.tap(720, 1380);
        h.frames(12);
        // The track runs from 398 to 1042 on this screen.
        h.touch(MotionEvent.ACTION_DOWN, 720, 1138);
        // The track runs from 398 to 1042 and is 644 long; (720 - 398) / 644 gives 0.5.
        assertEquals(0.5f, h.stage.musicVolume, 1e-6);
        h.touch(MotionEvent.ACTION_MOVE, 1060, 1138);
        h.touch(MotionEvent.ACTION_UP, 1060, 1138);
        // 1060 lies past the track's end, and the value stops at 1.
        assertEquals(1f, h.stage.musicVolume, 1e-6);
    }

    @Test
    public void theVolumeKeysSetTheMusicStreamOnAMenuAndInARound() {
        Harness h = new Harness().loaded();
        AudioManager audio = h.stage.audioManager;
        int volume = 7;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // Volume keys are handled by the view, which moves the music stream one step.
        assertTrue(h.key(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        h.levelOne();
        // In a running round the volume keys still move the stream.
        assertTrue(h.key(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theLanguageButtonSwitchesTheScreensToRussian() {
        Harness h = new Harness().loaded();
        h.tap(540, 1380);
        h.frames(12);
        // (615, 571) is the language button on the settings screen.
        h.tap(615, 571);
        h.frames(12);
        assertTrue(h.stage.russianLocale);
        assertTrue(h.drawn().contains(444));
        // The English header of the settings screen (223) is no longer drawn.
        assertFalse(h.drawn().contains(223));
    }

    @Test
    public void settingsLeftByTheBackArrowSurviveARestart() {
        Harness h = new Harness().loaded();
        h.tap(540, 1380);
        h.frames(12);
        h.tap(615, 571);
        h.frames(12);
        // A tap at x 733 on the second slider sets the sound volume to 0.7.
        h.tap(733, 1416);
        h.frames(12);
        h.tap(BACK_X, BACK_Y);
        h.frames(12);
        assertEquals(0, h.stage.gameMode);

        // A fresh Harness reads the settings that the back arrow saved.
        Harness next = new Harness().loaded();
        next.frames(1);
        assertTrue(next.stage.russianLocale);
        assertEquals(0.7f, next.stage.soundVolume, 1e-6);
    }
}
