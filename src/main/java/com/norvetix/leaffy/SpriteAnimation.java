package com.norvetix.leaffy;

public class SpriteAnimation {
	
	private int offsetX;
	private int offsetY;
	private int startFrame;
	private int width;
	private int height;
	private float alpha = 1.0f;
	
	private int tick = 0;
	private int frameCount = 0;
	private int delayCounter = 0;
	private int holdTicks = 0;
	private int rowTag = 0;
	
	public int getRowTag() {
		return rowTag;
	}

	public void setRowTag(int rowTag) {
		this.rowTag = rowTag;
	}

	public SpriteAnimation() {
		
	}
	
	public int getOffsetX() {
		return offsetX;
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		
		if (this.alpha < 0) {
			this.alpha = 0;
		}
		
		if (this.alpha > 1) {
			this.alpha = 1;
		}
	}
	
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}
	
	public int getOffsetY() {
		return offsetY;
	}
	
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}
	
	public int getStartFrame() {
		return startFrame;
	}
	
	/**
	 * Resets every counter, frameCount included, so call setFrameCount after this, not before.
	 */
	public void setStartFrame(int startFrame) {
		this.startFrame = startFrame;
		this.frameCount = 0;
		this.tick = 0;
		this.holdTicks = 0;
		this.delayCounter = 0;
		this.alpha = 1.0f;
	}
	
	public int getFrameCount() {
		return frameCount;
	}
	
	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}
	
	/**
	 * Five ticks per frame: ticks 0..4 are frame 0, 5..9 frame 1.
	 */
	public int getFrameIndex() {
		return tick / 5;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setTick(int tick) {
		this.tick = tick;
	}
	
	/**
	 * Wraps when tick reaches frameCount * 5, so 4 frames give ticks 0..19. With frameCount 0
	 * the tick returns to 0 on every call and frame 0 stays shown. After a wrap, delayCounter
	 * holds the count for holdTicks calls.
	 */
	public void advance () {
		if (delayCounter == 0) {
			tick++;
		} else {
			delayCounter--;
		}
		if (tick >= frameCount * 5) {
			delayCounter = holdTicks;
			tick = 0;
		}
		
	}
	
	public int getTick() {
		return tick;
	}
	
	public float getAlpha() {
		return alpha;
	}
	
}
