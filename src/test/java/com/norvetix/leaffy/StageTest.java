package com.norvetix.leaffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void saveStateIsRestoredByTheNextStage() {
        Stage stage = new Stage(context, null);
        MenuScreen2 settings = ReflectionHelpers.getField(stage, "settings");
        GameScreen items = ReflectionHelpers.getField(stage, "items");
        Leaderboard labels = ReflectionHelpers.getField(stage, "labels");
        settings.setItemToggled(true, 0);
        settings.setSliderValue(9, 1);
        items.setItemState(5, 3);
        items.setItemValues(1, 42, 7, 3);
        labels.setName(3, 0, "Ann");
        labels.setScore(3, 0, 123456);
        labels.setName(1000, 4, "Bob");
        labels.setScore(1000, 4, 777);
        stage.musicEnabled = false;
        stage.saveState();

        Stage next = new Stage(context, null);
        settings = ReflectionHelpers.getField(next, "settings");
        items = ReflectionHelpers.getField(next, "items");
        labels = ReflectionHelpers.getField(next, "labels");
        assertTrue(settings.isItemToggled(0));
        assertEquals(9, settings.getSliderValue(1));
        assertEquals(5, items.getItemState(3));
        assertEquals(1, items.getItemHours(3));
        assertEquals(42, items.getItemMinutes(3));
        assertEquals(7, items.getItemCounts(3));
        assertEquals("Ann", labels.getName(3, 0));
        assertEquals(123456, labels.getScore(3, 0));
        assertEquals("Bob", labels.getName(1000, 4));
        assertEquals(777, labels.getScore(1000, 4));
        assertFalse(next.musicEnabled);
    }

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
