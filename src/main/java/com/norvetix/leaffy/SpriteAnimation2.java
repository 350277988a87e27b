/*
 * Holds a sprite's position, size and frame-timing state, with `advance()` called once per tick.
 * Each entry of `frames` is shown for 5 ticks. After the last one, `frameTick` returns to 0 and
 * holds there for `loopDelay` ticks before the cycle restarts. `GameRenderer` adds
 * `getCurrentFrame()` to `getSequence()` to pick a texture. `setDuration` starts a timer that
 * `advance` clears to 0 when it expires.
 */
package com.norvetix.leaffy;

public class SpriteAnimation2 {
	
	private int x, y;
	private int width, height;
	private int sequence;
	private int frameTick = 0;
	private int frameCount = 0;
	private int delayCounter = 0;
	private int loopDelay = 0;
	/**
	 * Maps animation step to frame index, up to 50 steps. `setSequence` resets it to the identity
	 * mapping.
	 */
	private int[] frames = new int[50];
	private int duration = 0;
	private long startTime;
	private long currentTime;
	private int stopFrame = -1;
	private int rowTag = 0;
	
	public int getRowTag() {
		return rowTag;
	}

	public void setRowTag(int rowTag) {
		this.rowTag = rowTag;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Only the first `frameCount` entries are copied. Call `setFrameCount` after `setSequence`,
	 * which zeroes it, and before this method.
	 */
	public void setFrames(int[] frames) {
		for(int i = 0; i < frameCount; i++) this.frames[i] = frames[i];
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getSequence() {
		return sequence;
	}

	/**
	 * Changing sequence restarts the animation and discards any custom frame order or loop delay.
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
		frameCount = 0;
		frameTick = 0;
		loopDelay = 0;
		delayCounter = 0;

		for(int i = 0; i < 50; i++) {
			frames[i] = i;
		}
	}

	public int getFrameCount() {
		return frameCount;
	}

	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int[] getFrames() {
		return frames;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setFrameTick(int frameTick) {
		this.frameTick = frameTick;
	}

	public int getHeight() {
		return height;
	}

	public void setDelayCounter(int delayCounter) {
		this.delayCounter = delayCounter;
	}

	/**
	 * While `duration` is running, each call checks the clock and zeroes it once that many
	 * milliseconds have passed since `setDuration`.
	 */
	public void advance() {

		if(duration > 0) {
			currentTime = System.currentTimeMillis();

			if(currentTime - startTime >= duration) {
				duration = 0;
			}
		}
		
		// While the loop delay counts down, `frameTick` stays at 0, holding the first frame.
		if(delayCounter == 0) frameTick++;
		else delayCounter--;
		
		// With `frameCount` 3, `frameTick` runs 0..14. Reaching 15 resets it and loads
		// `loopDelay`.
		if(frameTick >= frameCount * 5) {
			delayCounter = loopDelay;
			frameTick = 0;
		}
	}

	public void setLoopDelay(int loopDelay) {
		this.loopDelay = loopDelay;
	}

	public int getFrameTick() {
		return frameTick;
	}

	public void setDuration(int duration) {
		this.duration = duration;
		startTime = System.currentTimeMillis();
	}

	public int getDelayCounter() {
		return delayCounter;
	}

	public void setStopFrame(int stopFrame) {
		this.stopFrame = stopFrame;
	}

	public int getLoopDelay() {
		return loopDelay;
	}

	public int getDuration() {
		return duration;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public int getStopFrame() {
		return stopFrame;
	}

	/**
	 * Each frame lasts 5 ticks. Because `advance` keeps `frameTick` below `frameCount * 5`, the
	 * index stays below `frameCount`.
	 */
	public int getCurrentFrame() {
		return frames[frameTick / 5];
	}
}
