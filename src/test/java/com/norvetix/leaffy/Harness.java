package com.norvetix.leaffy;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norvetix.leaffy.gl.RecordingGL;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part: starts the launcher Activity, calls the view's renderer as a GL thread would
 * (16 ms of clock a frame) and feeds it touches and keys in device pixels (1080x1920).
 */
class Harness {
    final ActivityController<MainActivity> activity;
    final Stage stage;
    final GLSurfaceView.Renderer renderer;
    final RecordingGL gl = new RecordingGL();
    /** When set, frames keep a device's pace: the game's timers run on the wall clock. */
    boolean realTime;

    Harness() {
        // The double-Back clock is static: a run before this one must not count as a first press.
        ReflectionHelpers.setStaticField(Stage.class, "lastTapTime", 0L);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        stage = activity.get().findViewById(R.id.stage);
        renderer = ReflectionHelpers.getField(stage, "mRenderer");
        renderer.onSurfaceCreated(gl.gl, null);
        renderer.onSurfaceChanged(gl.gl, 1080, 1920);
    }

    /** Runs frames until loading has ended. */
    Harness loaded() {
        frames(101);
        return this;
    }

    /** Opens the level screen, starts the first level and runs its countdown. */
    Harness levelOne() {
        tap(540, 760);
        frames(12);
        tap(284, 680);
        frames(110);
        return this;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            long due = System.currentTimeMillis() + 16;
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            gl.newFrame();
            renderer.onDrawFrame(gl.gl);
            while (realTime && System.currentTimeMillis() < due) {
                Thread.onSpinWait();
            }
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        stage.onTouchEvent(event);
        event.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** Finger down, moves in ten steps a frame apart, held for n frames, up. */
    void swipe(float x1, float y1, float x2, float y2, int n) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frames(1);
        }
        frames(n);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /** Puts a bush (hazard type 44's size) over the leaf as hazard 0. */
    void bushOnLeaf() {
        SpriteAnimation2 bush = stage.hazards[0];
        bush.setX((int) (540 + stage.leafOffsetX));
        bush.setY((int) (stage.groundY + stage.leafHeight));
        bush.setWidth(340);
        bush.setHeight(348);
        stage.hazardCount = Math.max(1, stage.hazardCount);
    }

    /** Returns whether the view handled the key; false hands it to the system. */
    boolean key(int code) {
        return stage.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** The atlas ids (texture slots) that the last frame drew, in order. */
    List<Integer> drawn() {
        TextRenderer atlas = ReflectionHelpers.getField(stage, "atlas");
        List<Integer> ids = new ArrayList<>();
        for (int name : gl.drawnNames()) {
            for (int slot = 0; slot < atlas.textures.length; slot++) {
                if (atlas.textures[slot] == name) {
                    ids.add(slot);
                    break;
                }
            }
        }
        return ids;
    }

    String status() {
        return "mode " + stage.gameMode + " floor " + stage.floor + " level " + stage.currentLevel
                + " lives " + stage.lives + " score " + stage.roundScore + " drawn " + drawn();
    }
}
