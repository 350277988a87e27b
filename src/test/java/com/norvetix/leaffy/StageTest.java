package com.norvetix.leaffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The view's save string and level parsing, through the view itself. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSaveWithoutTheMarkerRestoresNothing() {
        context.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putString("username_key", "1233211230 true false true 9 9 ").commit();
        Stage stage = new Stage(context, null);
        MenuScreen2 settings = ReflectionHelpers.getField(stage, "settings");
        assertFalse(settings.isItemToggled(0));
        assertEquals(2, settings.getSliderValue(0));
    }

    @Test
    public void startRoundFillsThePoolsFromTheLevelTable() {
        Stage stage = new Harness().loaded().stage;
        String[] t = new EncodedTable().getTable(2).split(" ");
        stage.currentLevel = 2;
        stage.startRound();

        assertEquals(Integer.parseInt(t[0]) + 1748, stage.bobOffset);
        int bricks = Integer.parseInt(t[1]);
        int x = Integer.parseInt(t[2]), y = Integer.parseInt(t[3]);
        int w = Integer.parseInt(t[4]), h = Integer.parseInt(t[5]), type = Integer.parseInt(t[6]);
        SpriteAnimation brick = stage.bullets[0];
        assertEquals(1052 - 4 * x - 2 * w, brick.getOffsetX());
        assertEquals(1216 + 4 * y + 2 * h, brick.getOffsetY());
        assertEquals(4 * w, brick.getWidth());
        assertEquals(4 * h, brick.getHeight());
        assertEquals(type == 2 ? 25 : type <= 26 ? type + 19 : type + 136, brick.getStartFrame());
        int hazards = Integer.parseInt(t[2 + 6 * bricks]);
        int objects = Integer.parseInt(t[3 + 6 * (bricks + hazards)]);
        assertEquals(hazards, stage.hazardCount);
        int coins = 0;
        for (int i = 0; i < objects; i++) {
            if (Integer.parseInt(t[8 + 6 * (bricks + hazards + i)]) == 52) {
                coins++;
            }
        }
        assertEquals(coins, stage.pickupCount2);
        assertEquals(181, stage.pickups2[0].getStartFrame());
        assertEquals(96, stage.pickups2[0].getWidth());
        assertEquals(5, stage.floor);
    }
}
