package com.norvetix.leaffy;

import java.util.Random;

/**
 * Spider that waits below the view, rises by a random distance, sinks back, and then parks far off
 * until the view passes it again.
 */
public class Cloud {
    private int posX = 0;
    private int offsetY = -1000;
    private int width = 192;
    private int height = 192;
    private int tick = 0;
    private int period = 4;
    private int riseLeft = 0;
    private boolean up = false;
    private int spacing = 200;
    private boolean flag = false;
    private int rand = 0;
    private int maxY = 10;
    private boolean active = false;
    private int delay = 0;
    private Random rng = new Random();

    public int getPosX() {
        return posX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        active = false;
    }

    /**
     * Moves 15 units per call. Spawning depends on viewY and on the active flag set below.
     */
    public void update(int viewX, int viewY) {
        if (delay > 0) {
            delay--;
        }
        tick++;
        // tick cycles 0..period*5-1, so getFrameIndex() steps through 0..period-1, changing every 5
        // updates.
        if (tick >= period * 5) tick = 0;


        // Spawns only once per park. riseLeft starts at 1460..1959, e.g. 1500 gives 100 rising
        // updates.
        if ((offsetY + viewY <= -height) && !active) {
            up = true;
            riseLeft = rng.nextInt(500) + 500 + 960;
            posX = rng.nextInt(400) + viewX - 200;
            active = true;
        }

        if (active) {
            if (up) {
                riseLeft -= 15;
                offsetY += 15;
                if (riseLeft <= 0) {
                    up = false;
                }
            } else {
                riseLeft += 15;
                offsetY -= 15;
                if (offsetY + viewY <= -height) {
                    // Parks the spider spacing*15 units away, at least 3000 because spacing is
                    // clamped to 200 or more.
                    offsetY += spacing*15;
                    active = false;
                }
            }
        }
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        // Floor of 200 keeps the parking jump at least 3000 units.
        if (this.spacing < 200) this.spacing = 200;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean isActive() {
        return active;
    }

    public int getFrameIndex() {
        return tick / 5;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDelay() {
        return delay;
    }
}
