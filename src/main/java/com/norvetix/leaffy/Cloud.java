package com.norvetix.leaffy;

import java.util.Random;

/**
 * Cloud that waits below the view, rises by a random distance, sinks back, and then parks far off
 * until the view passes it again.
 */
public class Cloud {
    private int posX = 0;
    private int offsetY = -1000;
    private int width = 192;
    private int height = 192;
    private int tick = 0;
    private int period = 4;
    private int targetY = 0;
    private boolean up = false;
    private int speed = 200;
    private boolean flag = false;
    private int rand = 0;
    private int maxY = 10;
    private boolean rendered = false;
    private int delay = 0;
    private Random rng = new Random();

    public int getPosX() {
        return posX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        rendered = false;
    }

    /**
     * Moves 15 units per call. Spawning depends on viewY and on the rendered flag set below.
     */
    public void update(int viewX, int viewY) {
        if (delay > 0) {
            delay--;
        }
        tick++;
        // tick cycles 0..period*5-1, so getTick() steps through 0..period-1, changing every 5
        // updates.
        if (tick >= period * 5) tick = 0;


        // Spawns only once per park. targetY of 1460..1959 sets the rise distance, e.g. 1500 gives
        // 100 rising updates.
        if ((offsetY + viewY <= -height) && !rendered) {
            up = true;
            targetY = rng.nextInt(500) + 500 + 960;
            posX = rng.nextInt(400) + viewX - 200;
            rendered = true;
        }

        if (rendered) {
            if (up) {
                targetY -= 15;
                offsetY += 15;
                if (targetY <= 0) {
                    up = false;
                }
            } else {
                targetY += 15;
                offsetY -= 15;
                if (offsetY + viewY <= -height) {
                    // Parks the cloud speed*15 units away, at least 3000 because speed is clamped
                    // to 200 or more.
                    offsetY += speed*15;
                    rendered = false;
                }
            }
        }
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        // Floor of 200 keeps the parking jump at least 3000 units.
        if (this.speed < 200) this.speed = 200;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean isActive() {
        return rendered;
    }

    public int getTick() {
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
