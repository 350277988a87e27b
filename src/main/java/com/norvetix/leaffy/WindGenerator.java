/*
 * Drives the parrot on the help screen. `update` respawns it further ahead once it scrolls off,
 * swings its horizontal `sway` back and forth, and cycles an animation tick. `GameRenderer` reads
 * the offset, sway, step and direction to place and mirror it. `setDuration` starts a timer; when
 * it expires, `update` also resets `lockedId` to -1.
 */
package com.norvetix.leaffy;

import java.util.Random;

public class WindGenerator {

	private int leftOffset = 0;

	/**
	 * Starting at -384, equal to -height, means the first `update` with `viewY` 0 respawns the
	 * parrot at -384 + 3000 = 2616.
	 */
	private int offset = -384;
	private int width = 384;
	private int height = 384;
	private int tick = 0;
	private int cycleLength = 4;
	private int sway = 0;
	private int swayRange = 1052;
	private boolean movingRight = false;
	private int spacing = 200;
	private int duration = 0;
	private int lockedId = -1;
	private long startTime;
	private long currentTime;

	public int getLeftOffset() {
		return leftOffset;
	}

	public void setLeftOffset(int leftOffset) {
		this.leftOffset = leftOffset;
	}

	private Random rand = new Random();

	/**
	 * Once offset + viewY drops to -height, the parrot respawns further ahead. Sway
	 * ping-pongs by 10 per call between ±swayRange.
	 */
	public void update(int viewX, int viewY) {

		if(duration > 0) {
			currentTime = System.currentTimeMillis();

			if(currentTime - startTime >= duration) {
				duration = 0;
				lockedId = -1;
			}
		}

		if(offset + viewY <= -height) {
			// With the minimum spacing of 200 this jumps 3000. The new sway is drawn from
			// -swayRange..swayRange-1.
			offset += spacing * 15;
			sway = rand.nextInt(2 * swayRange) - swayRange;
		}

		// With `cycleLength` 4, `tick` runs 0..19, and `getStep` turns it into steps 0..3.
		tick++;

		if(tick >= cycleLength * 5) {
			tick = 0;
		}

		if(movingRight) {
			sway+=10;

			if(sway >= swayRange) movingRight = false;
		}
		else {
			sway-=10;


			if(sway <= -swayRange) movingRight = true;
		}
	}

	public void setMovingRight(boolean value) {
		movingRight = value;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getSway() {
		return sway;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;

		// Spacings below 200 are raised to 200, so the respawn jump is never under 3000.
		if(this.spacing < 200) this.spacing = 200;
	}

	public void setSway(int sway) {
		this.sway = sway;
	}

	public boolean isMovingRight() {
		return movingRight;
	}

	/**
	 * One step per 5 ticks, matching the texture offsets `GameRenderer` adds to 113.
	 */
	public int getStep() {
		return tick / 5;
	}

	public void setSwayRange(int swayRange) {
		this.swayRange = swayRange;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * The timer counts in milliseconds from this call. `update` checks it each call.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
		startTime = System.currentTimeMillis();
	}

	public int getHeight() {
		return height;
	}

	public void setLockedId(int lockedId) {
		this.lockedId = lockedId;
	}

	public int getDuration() {
		return duration;
	}

	public int getLockedId() {
		return lockedId;
	}
}
