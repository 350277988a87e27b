package com.norvetix.leaffy;

/**
 * Frame timer for a cell-based animation. Each frame lasts 5 advance() calls.
 */
public class FrameAnimator {
    private int cellX;
    private int cellY;
    private int cellW;
    private int cellH;
    private int startFrame;
    private float alpha = 1f;
    private int elapsedTicks = 0;
    private int frameCount = 0;
    private int frameStall = 0;
    private int loopDelay = 0;
    private boolean flowing = true;
    private int rowTag = 0;

    public int getRowTag() {
        return rowTag;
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

    public void setRowTag(int rowTag) {
        this.rowTag = rowTag;
    }

    public void setFlowing(boolean value) {
        this.flowing = value;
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

    public int getStartFrame() {
        return startFrame;
    }

    /**
     * Also resets the frame count, timing, loop hold and alpha, so setFrameCount and
     * setLoopDelay must be called after this.
     */
    public void setStartFrame(int startFrame) {
        this.startFrame = startFrame;
        frameCount = 0;
        elapsedTicks = 0;
        loopDelay = 0;
        frameStall = 0;
        alpha = 1f;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    /**
     * Example: elapsedTicks 13 gives frame 2.
     */
    public int getFrameIndex() {
        return elapsedTicks/5;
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

    public void setLoopDelay(int loopDelay) {
        this.loopDelay = loopDelay;
    }

    /**
     * While a hold is pending, advance() counts it down and elapsedTicks stays put.
     */
    public void advance() {
        if (frameStall == 0) elapsedTicks++;
        else frameStall--;

        // Wraps after frameCount frames, e.g. 4 frames gives 20 ticks. Frame 0 is then held for
        // loopDelay extra calls. With frameCount 0 the animator stays on frame 0.
        if (elapsedTicks >= frameCount*5) {
            frameStall = loopDelay;
            elapsedTicks = 0;
        }
    }

    public void setElapsedTicks(int ticks) {
        elapsedTicks = ticks;
    }

    public boolean isFlowing() {
        return flowing;
    }

    public int getElapsedTicks() {
        return elapsedTicks;
    }

    public float getAlpha() {
        return alpha;
    }
}
