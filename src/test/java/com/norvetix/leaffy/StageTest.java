/*
 * Builds Stage views directly from the application context to check how the save string, the image
 * masks and the level tables are read. Saves are written to the "main" shared preferences before a
 * Stage is created, because the constructor reads them. The mask test serves its own PNG through a
 * wrapped Resources. startRound is called with a chosen level, and its pools are compared with
 * values computed from the EncodedTable tokens.
 */
package com.norvetix.leaffy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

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
    public void aSaveRestoresOnlyTheFieldsItHolds() {
        // The save is one space-separated string in the "main" preferences under "username_key".
        context.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putString("username_key", "1233211230 true false true 9 9 ").commit();
        Stage stage = new Stage(context, null);
        MenuScreen2 settings = ReflectionHelpers.getField(stage, "settings");
        assertFalse(settings.isItemToggled(0));
        // The slider reads 2 even though the save holds 9 there, so these tokens are not taken as
        // given.
        assertEquals(2, settings.getSliderValue(0));

        // A save that ends after the first slider keeps the rest at their defaults.
        context.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putString("username_key", "1233211231 true false true 9 ").commit();
        settings = ReflectionHelpers.getField(new Stage(context, null), "settings");
        assertTrue(settings.isItemToggled(0));
        assertEquals(9, settings.getSliderValue(0));
        assertEquals(5, settings.getSliderValue(1));
    }

    @Test
    public void aMaskOfAnOddSizedImageKeepsItsWholeCells() {
        Bitmap image = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Every raw resource opens as the same 5x3 black PNG.
        Context art = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                Resources base = super.getResources();
                return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new ByteArrayInputStream(png.toByteArray());
                    }
                };
            }
        };
        Stage stage = new Stage(context, null);
        // Mask slot 7 of the 5x3 image holds only two cells, the whole cells that fit.
        stage.loadMask(null, art, 0, 0, true, 7, 0);
        assertArrayEquals(new boolean[] {true, true}, stage.masks[7]);
    }

    @Test
    public void startRoundFillsThePoolsFromTheLevelTable() {
        Stage stage = new Harness().loaded().stage;
        String[] t = new EncodedTable().getTable(2).split(" ");
        stage.currentLevel = 2;
        // Setting currentLevel first is needed, since startRound reads its table from it.
        stage.startRound();

        assertEquals(Integer.parseInt(t[0]) + 1748, stage.finishY);
        int bricks = Integer.parseInt(t[1]);
        int x = Integer.parseInt(t[2]), y = Integer.parseInt(t[3]);
        int w = Integer.parseInt(t[4]), h = Integer.parseInt(t[5]), type = Integer.parseInt(t[6]);
        SpriteAnimation brick = stage.bricks[0];
        // For x 10 and w 20, the brick's center X is 1052 - 40 - 40 = 972.
        assertEquals(1052 - 4 * x - 2 * w, brick.getOffsetX());
        // For y 5 and h 10, its center Y is 1216 + 20 + 20 = 1256.
        assertEquals(1216 + 4 * y + 2 * h, brick.getOffsetY());
        assertEquals(4 * w, brick.getWidth());
        assertEquals(4 * h, brick.getHeight());
        // Type 2 maps to frame 25, type 7 to 26 and type 30 to 166.
        assertEquals(type == 2 ? 25 : type <= 26 ? type + 19 : type + 136, brick.getStartFrame());
        int hazards = Integer.parseInt(t[2 + 6 * bricks]);
        int objects = Integer.parseInt(t[3 + 6 * (bricks + hazards)]);
        assertEquals(hazards, stage.hazardCount);
        int coins = 0;
        for (int i = 0; i < objects; i++) {
            // Each object's type is its fifth token; type 52 is a coin.
            if (Integer.parseInt(t[8 + 6 * (bricks + hazards + i)]) == 52) {
                coins++;
            }
        }
        assertEquals(coins, stage.coinCount);
        assertEquals(181, stage.coins[0].getStartFrame());
        assertEquals(96, stage.coins[0].getWidth());
        assertEquals(5, stage.floor);
    }
}
