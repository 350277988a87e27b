package com.norvetix.leaffy;

/**
 * Frame timer for a cell-based animation. Each frame lasts 5 advance() calls.
 */
public class FrameAnimator {
    private int cellX;
    private int cellY;
    private int cellW;
    private int cellH;
    private int frames;
    private float alpha = 1f;
    private int fTick = 0;
    private int frameDuration = 0;
    private int frameStall = 0;
    private int loopBack = 0;
    private boolean looping = true;
    private int priority = 0;

    public int getPriority() {
        return priority;
    }

    /**
     * Clamped to 0..1.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (this.alpha < 0f) {
            this.alpha = 0f;
        }
        if (this.alpha > 1) {
            this.alpha = 1f;
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLooping(boolean value) {
        this.looping = value;
    }

    public int getCellX() {
        return cellX;
    }

    public void setCellX(int cellX) {
        this.cellX = cellX;
    }

    public int getCellY() {
        return cellY;
    }

    public void setCellY(int cellY) {
        this.cellY = cellY;
    }

    public int getFrames() {
        return frames;
    }

    /**
     * Also resets duration, timing, loop hold and alpha, so setFrameDuration and setLoopStart must
     * be called after this.
     */
    public void setFrames(int frames) {
        this.frames = frames;
        frameDuration = 0;
        fTick = 0;
        loopBack = 0;
        frameStall = 0;
        alpha = 1f;
    }

    public int getFrameDuration() {
        return frameDuration;
    }

    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    /**
     * Example: fTick 13 gives frame 2.
     */
    public int getFrameIndex() {
        return fTick/5;
    }

    public void setCellW(int cellW) {
        this.cellW = cellW;
    }

    public int getCellW() {
        return cellW;
    }

    public void setCellH(int cellH) {
        this.cellH = cellH;
    }

    public int getCellH() {
        return cellH;
    }

    public void setLoopStart(int i) {
        loopBack = i;
    }

    /**
     * While a hold is pending, advance() counts it down and fTick stays put.
     */
    public void advance() {
        if (frameStall == 0) fTick++;
        else frameStall--;

        // Wraps after frameDuration frames, e.g. 4 frames gives 20 ticks. Frame 0 is then held for
        // loopBack extra calls. With frameDuration 0 the animator stays on frame 0.
        if (fTick >= frameDuration*5) {
            frameStall = loopBack;
            fTick = 0;
        }
    }

    public void setElapsedTicks(int i) {
        fTick = i;
    }

    public boolean isLooping() {
        return looping;
    }

    public int getElapsedTicks() {
        return fTick;
    }

    public float getAlpha() {
        return alpha;
    }
}
