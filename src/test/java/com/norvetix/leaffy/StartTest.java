/*
 * Drives start-up on a fixed 360 by 640 dp xxhdpi screen: after one frame it checks the texture
 * names drawn and gameMode -1, then after a hundred more frames gameMode 0, playing music and an
 * existing interstitial ad.
 */
package com.norvetix.leaffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher Activity started as the device starts it, through the harness. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {
    @Test
    public void loadingEndsOnTheMainMenuWithTheMusicPlaying() {
        Harness h = new Harness();
        h.frames(1);
        // List equality also checks order, so the same textures drawn in another order fail.
        assertEquals(Arrays.asList(101, 395, 221, 394, 392, 393, 106), h.drawn());
        assertEquals(-1, h.stage.gameMode);
        h.frames(100);
        assertEquals(0, h.stage.gameMode);
        assertTrue(h.stage.musicPlayer.isPlaying());
        assertTrue(h.stage.interstitialAd != null);
    }
}
