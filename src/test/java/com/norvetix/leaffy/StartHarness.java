/*
 * Plays a script of input lines, given by the play system property, against a Harness that runs at
 * device pace. Each line's first word picks an action: frames, tap, swipe, back, key, pause or
 * resume. After each action the test prints the line, whether the key was handled, and the Harness
 * status.
 */
package com.norvetix.leaffy;

import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Plays the script named by -Dplay (README, "Playing a script"), printing after each line: screen
 * mode, floor, level, lives, score and the texture ids the last frame drew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartHarness {
    @Test
    public void play() throws Exception {
        Harness h = new Harness();
        // With realTime set, each frame waits out its 16 ms, so the game's wall-clock timers run
        // as on a device.
        h.realTime = true;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
            // Words are split on runs of whitespace after trimming, so indentation and extra
            // spaces make no difference.
            String[] w = line.trim().split("\\s+");
            String result = "";
            switch (w[0]) {
                case "frames":
                    h.frames(Integer.parseInt(w[1]));
                    break;
                case "tap":
                    h.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "swipe":
                    h.swipe(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
                            Float.parseFloat(w[4]), Integer.parseInt(w[5]));
                    break;
                case "back":
                    // A key the view does not handle is marked as passed on to the system.
                    result = h.key(KeyEvent.KEYCODE_BACK) ? "" : " (to the system)";
                    break;
                case "key":
                    result = h.key(Integer.parseInt(w[1])) ? "" : " (to the system)";
                    break;
                case "pause":
                    h.activity.pause();
                    break;
                case "resume":
                    h.activity.resume();
                    break;
                default:
                    // Blank lines and unknown words are skipped without printing anything.
                    continue;
            }
            System.out.println(line.trim() + result + " -> " + h.status());
        }
    }
}
