package com.norvetix.leaffy;

import java.util.Random;

public class WindGenerator {

	private int mode = 0;

	private int offset = -384;
	private int spawnLimit = 384;
	private int despawnLimit = 384;
	private int tick = 0;
	private int cycleLength = 4;
	private int sway = 0;
	private int swayRange = 1052;
	private boolean swaying = false;
	private int speed = 200;
	private int duration = 0;
	private int lockedId = -1;
	private long startTime;
	private long currentTime;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	private Random rand = new Random();

	/**
	 * Once offset + windooby drops to -despawnLimit, the gust respawns further ahead. Sway
	 * ping-pongs by 10 per call between ±swayRange.
	 */
	public void update(int color, int windooby) {

		if(duration > 0) {
			currentTime = System.currentTimeMillis();

			if(currentTime - startTime >= duration) {
				duration = 0;
				// An expired duration also releases the lock.
				lockedId = -1;
			}
		}

		if(offset + windooby <= -despawnLimit) {
			// With the minimum speed of 200 this jumps 3000. The new sway is drawn from
			// -swayRange..swayRange-1.
			offset += speed * 15;
			sway = rand.nextInt(2 * swayRange) - swayRange;
		}

		tick++;

		// Wraps at cycleLength*5 (20 by default), so getStep() returns 0..3.
		if(tick >= cycleLength * 5) {
			tick = 0;
		}

		if(swaying) {
			sway+=10;

			if(sway >= swayRange) swaying = false;
		}
		else {
			sway-=10;


			if(sway <= -swayRange) swaying = true;
		}
	}

	public void setSwaying(boolean value) {
		swaying = value;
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

	public void setSpeed(int newSpeed) {
		speed = newSpeed;

		// Speeds below 200 are raised to 200, so the respawn jump is never under 3000.
		if(speed < 200) speed = 200;
	}

	public void setSway(int sway) {
		this.sway = sway;
	}

	public boolean isSwaying() {
		return swaying;
	}

	public int getStep() {
		return tick / 5;
	}

	public void setSwayRange(int swayRange) {
		this.swayRange = swayRange;
	}

	public int getSpawnLimit() {
		return spawnLimit;
	}

	public void setDuration(int duration) {
		this.duration = duration;
		startTime = System.currentTimeMillis();
	}

	public int getDespawnLimit() {
		return despawnLimit;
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
