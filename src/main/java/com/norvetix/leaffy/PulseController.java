package com.norvetix.leaffy;

import java.util.Random;

public class PulseController {
	
	private int startX;
	private int startY;
	private int width;
	private int height;
	private int frameTick = 0;
	private int frameCount = 4;
	private int idleTicks = 0;
	private int idleLimit = 120;
	
	private long lastTime;
	private long currentTime;
	
	private int tongueLength = 0;
	private int maxTongueLength = 300;
	
	private boolean holding = false;
	private boolean rising = false;
	private boolean active = false;
	private boolean mirrored = false;
	
	private int delay = 0;
	
	private int selectedIndex = -1;
	
	private int rowTag = 0;
	
	private Random random = new Random();
	
	public PulseController() {
		
	}
	
	public int getRowTag() {
		return rowTag;
	}
	
	public void setRowTag(int rowTag) {
		this.rowTag = rowTag;
	}
	
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	
	public void setHolding(boolean holding) {
		this.holding = holding;
	}
	
	public int getStartX() {
		return startX;
	}
	
	public void setStartX(int startX) {
		this.startX = startX;
	}
	
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	
	public void setRising(boolean isRising) {
		this.rising = isRising;
	}
	
	public int getStartY() {
		return startY;
	}
	
	public void setStartY(int startY) {
		this.startY = startY;
	}
	
	public void setActive(boolean isActive) {
		this.active = isActive;
	}
	
	public int getIdleTicks() {
		return idleTicks;
	}
	
	public void setIdleTicks(int idleTicks) {
		this.idleTicks = idleTicks;
	}
	
	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}
	
	public void setFrameTick(int frameTick) {
		this.frameTick = frameTick;
	}
	
	public boolean isHolding() {
		return holding;
	}
	
	public void setTongueLength(int tongueLength) {
		this.tongueLength = tongueLength;
	}
	
	public boolean isRising() {
		return rising;
	}
	
	public void setWidth (int w) {
		this.width = w;
	}
	
	public boolean isActive() {
		return this.active;
	}
	
	public void setHeight (int h) {
		this.height = h;
	}
	
	/**
	 * One pulse tick. While active, frameTick climbs by 1 to 19 (frameCount * 5 - 1). tongueLength
	 * then climbs by 30 past maxTongueLength and falls back to 0, which ends the pulse, and
	 * frameTick then sinks by 1 to 0. Returns true only on the tick frameTick reaches the halfway
	 * value.
	 */
	public boolean update() {
		
		// This only clears delay once that many milliseconds have passed since setDelay; the frame
		// logic below does not wait on it.
		if (delay > 0) {
			currentTime = System.currentTimeMillis();
			
			if (currentTime - lastTime >= delay) {
				delay = 0;
			}
		}
		
		boolean playSound = false;
		
		if (active == true && holding == false) {
		
			frameTick ++;
			
			//report when frameTick reaches its halfway value
			if (frameTick == (frameCount * 5) / 2 - 1) {
				playSound = true;
			}
			
			if (frameTick >= (frameCount * 5) - 1) {
				frameTick = (frameCount * 5) - 1;
				holding = true;
				rising = true;
				// A fresh peak for each pulse, 512..767; tongueLength can overshoot it by up to 29
				// because it steps by 30.
				maxTongueLength = random.nextInt(256) + 512;
			}
		
		}
		
		if (active == false && holding == false) {
			
			frameTick--;
			
			if (frameTick <= 0) {
				frameTick = 0;	
			}
			
		}
		
		if (holding == true) {
			
			if (rising == true) {
				
				tongueLength += 30;
				
				if (tongueLength >= maxTongueLength) {
					rising = false;
				}
				
			} else {
				
				tongueLength -= 30;
				
				if (tongueLength <= 0) {
					tongueLength = 0;
					active = false;
					holding = false;
				}
				
			}
			
		} else {
			
			// idleTicks counts every tick not spent holding, including the climb, so a new pulse
			// starts 120 such ticks after the last reset.
			idleTicks++;
			
			if (idleTicks >= idleLimit) {
				
				idleTicks = 0;
				active = true;
				
			}
			
		}
		
		return playSound;
		
	}
	
	public void setDelay(int d) {
		delay = d;
		lastTime = System.currentTimeMillis();
	}
	
	public boolean isMirrored() {
		return mirrored;
	}
	
	/**
	 * frameTick / 5 gives frame 0..3 for frameTick 0..19.
	 */
	public int getFrameIndex() {
		return frameTick / 5;
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public int getFrameTick() {
		return frameTick;
	}
	
	public int getTongueLength() {
		return tongueLength;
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
	
	public long getLastTime() {
		return lastTime;
	}
	
	public long getCurrentTime() {
		return currentTime;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

}
