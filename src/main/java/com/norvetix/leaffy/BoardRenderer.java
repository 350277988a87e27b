/*
 * Draws a menu of six buttons over a board image, along with a pillar, four animated lianas and a
 * parrot, and turns taps on those buttons into result codes. onTouch follows a finger from down to
 * up. A release inside a button's band sets selectedButton and starts a frame countdown. draw is
 * called once per frame: it shows that button pressed for a few frames, then returns its code
 * once. draw also keeps its own frame counter, which now and then picks random buttons to flash.
 * Both methods share selectedButton, so taps are ignored until draw has returned the previous
 * code.
 */
package com.norvetix.leaffy;

import android.view.MotionEvent;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class BoardRenderer {
	
	//variables
	private int touchX = 0, touchY = 0;
	/**
	 * Where the finger first went down, kept so later move events can measure how far it has
	 * drifted.
	 */
	private int downX = 0, downY = 0;
	/**
	 * True from ACTION_DOWN until the finger drifts 40 pixels or lifts; only a release while still
	 * pressed counts as a tap.
	 */
	private boolean pressed = false;
	
	/**
	 * One flag per button, indexed like selectedButton: index 0 is drawn at y 827 and index 5 at y
	 * 1767.
	 */
	private boolean buttonHighlighted[] = {false, false, false, false, false, false};
	private int highlightInterval = 500;
	/**
	 * Starting at the interval means the increment on the first draw brings it to 501, so
	 * highlights are picked at once.
	 */
	private int highlightTimer = highlightInterval;
	
	/**
	 * -1 means no selection is pending; 0 to 5 name the tapped button until draw returns its code.
	 */
	private int selectedButton = -1;
	/**
	 * Set to 5 on a tap and decremented once per draw, so the button looks pressed for five
	 * frames.
	 */
	private int selectionFrames = 0;
	
	private Random random = new Random();
	
	/**
	 * Layout size used for drawing positions and for mapping touches; it stays 1080 by 1920 until
	 * setScreenSize is called.
	 */
	float screenWidth = 1080, screenHeight = 1920;
	
	/**
	 * Draws one frame and advances the highlight and selection counters. Returns 0, except on the
	 * single frame a tapped button finishes its selection, when it returns that button's code.
	 */
	public int draw(GL10 gl, TextRenderer text, WindGenerator parrot, SpriteAnimation2 lianas[], boolean russian) {
		float x = 0, y = 0;
		int value = 0;
		float r = 0, g = 0, b = 0;
		
		//button highlights
		highlightTimer++;
		// Every highlightInterval frames (500) the highlighted buttons are cleared and one to three
		// are picked again. The extra picks lie within two buttons of the first and may land on it,
		// so fewer distinct buttons can light up.
		if(highlightTimer >= highlightInterval) {
			highlightTimer = 0;
			
			// Clearing first stops flags from earlier cycles piling up, so at most three buttons
			// are lit per cycle.
			for(int i = 0; i < 6; i++)buttonHighlighted[i] = false;
			
			// Gives 1, 2 or 3 picks.
			int highlightCount = random.nextInt(3) + 1;
			int firstHighlighted = random.nextInt(6);
			
			for(int i = 0; i < highlightCount; i++) {
				
				if(i == 0)buttonHighlighted[firstHighlighted] = true;
				// Wraps around the six buttons; for example, first 5 plus 2 gives 7 % 6 = 1.
				if(i == 1)buttonHighlighted[(firstHighlighted + random.nextInt(3)) % 6] = true;
				// The +6 keeps the operand non-negative so % 6 stays in 0..5; for example
				// firstHighlighted 0 minus 2 gives 4.
				if(i == 2)buttonHighlighted[(firstHighlighted - random.nextInt(3) + 6) % 6] = true;
				
			}
			
		}
		
		//board
		text.setVertexArrays(new float[]{-700, -960, -0, 700, -960, -0, -700, 960, -0, 700, 960, -0}, new float[]{0 ,0, 1, 0, 0, 1, 1 , 1}, new float[] {1 ,1 ,1 ,1, 1 ,1 ,1 ,1, 1, 1 ,1 ,1, 1 ,1 ,1 ,1});		
		// Each quad sets its vertex, UV and colour arrays, then pushes the matrix, translates to
		// its anchor and pops. Translations therefore never carry over from one quad to the next.
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 960, 0);
		// The board quad is 1400 by 1920, so on a 1080-wide layout it overhangs by 160 on each
		// side.
		text.drawQuads(gl, 101);
		gl.glPopMatrix();
		
		//button base
		x = screenWidth / 2;
		y = 960;
		// Half-extents equal to half the layout make this quad cover the whole 1080 by 1920 area.
		text.setVertexArrays(new float[]{-x, -y, -0, x, -y, -0, -x, y, -0, x, y, -0}, new float[]{0 ,0, 1, 0, 0, 1, 1 , 1}, new float[] {1 ,1 ,1 ,1, 1 ,1 ,1 ,1, 1, 1 ,1 ,1, 1 ,1 ,1 ,1});
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 960, 0);
		text.drawQuads(gl, 396);
		gl.glPopMatrix();
		
		//buttons
		x = 367;
		y = 97;
		r = 1;
		g = 1;
		b = 1;
		
		// A pressed button shrinks to 95 percent, so 367 by 97 becomes 348.65 by 92.15, and is
		// tinted to 0.6 grey. Size and colour are reset before each button, so only the selected
		// one changes.
		if(selectedButton == 5 && selectionFrames > 0) {
			x *= 0.95;
			y *= 0.95;
			
			r = 0.6f;
			g = 0.6f;
			b = 0.6f;
		}
		
		text.setVertexArrays(new float[]{-x, -y, -0, x, -y, -0, -x, y, -0, x, y, -0}, new float[]{0 ,0, 1, 0, 0, 1, 1 , 1}, new float[] {r ,g ,b ,1, r ,g ,b ,1, r, g ,b ,1, r ,g ,b ,1});
		gl.glPushMatrix();
		// Button centres are 188 units apart: 827, 1015, 1203, 1391, 1579 and 1767.
		gl.glTranslatef(screenWidth / 2, 1767, 0);
		// The russian flag only swaps the texture index; position and size are the same.
		if(!russian)text.drawQuads(gl, 80);
		else text.drawQuads(gl, 422);
		gl.glPopMatrix();
		
		// The highlight animation runs for the first 50 frames of each highlight cycle.
		// highlightTimer / 5 steps through 0..9, so frames 271 to 280 are shown.
		if(buttonHighlighted[5] && highlightTimer < 50) {
			gl.glPushMatrix();
			gl.glTranslatef(screenWidth / 2, 1767, 0);
			text.drawQuads(gl, ((highlightTimer / 5) + 271));
			gl.glPopMatrix();
		}
		
		x = 367;
		y = 97;
		r = 1;
		g = 1;
		b = 1;
		
		if(selectedButton == 4 && selectionFrames > 0) {
			x *= 0.95;
			y *= 0.95;
			
			r = 0.6f;
			g = 0.6f;
			b = 0.6f;
		}
		
		text.setVertexArrays(new float[]{-x, -y, -0, x, -y, -0, -x, y, -0, x, y, -0}, new float[]{0 ,0, 1, 0, 0, 1, 1 , 1}, new float[] {r ,g ,b ,1, r ,g ,b ,1, r, g ,b ,1, r ,g ,b ,1});
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 1579, 0);
		if(!russian)text.drawQuads(gl, 81);
		else text.drawQuads(gl, 423);
		gl.glPopMatrix();
		
		if(buttonHighlighted[4] && highlightTimer < 50) {
			gl.glPushMatrix();
			gl.glTranslatef(screenWidth / 2, 1579, 0);
			text.drawQuads(gl, ((highlightTimer / 5) + 271));
			gl.glPopMatrix();
		}
		
		x = 367;
		y = 97;
		r = 1;
		g = 1;
		b = 1;
		
		if(selectedButton == 3 && selectionFrames > 0) {
			x *= 0.95;
			y *= 0.95;
			
			r = 0.6f;
			g = 0.6f;
			b = 0.6f;
		}
		
		text.setVertexArrays(new float[]{-x, -y, -0, x, -y, -0, -x, y, -0, x, y, -0}, new float[]{0 ,0, 1, 0, 0, 1, 1 , 1}, new float[] {r ,g ,b ,1, r ,g ,b ,1, r, g ,b ,1, r ,g ,b ,1});
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 1391, 0);
		if(!russian)text.drawQuads(gl, 217);
		else text.drawQuads(gl, 426);
		gl.glPopMatrix();
		
		if(buttonHighlighted[3] && highlightTimer < 50) {
			gl.glPushMatrix();
			gl.glTranslatef(screenWidth / 2, 1391, 0);
			text.drawQuads(gl, ((highlightTimer / 5) + 271));
			gl.glPopMatrix();
		}
		
		x = 367;
		y = 97;
		r = 1;
		g = 1;
		b = 1;
		
		if(selectedButton == 2 && selectionFrames > 0) {
			x *= 0.95;
			y *= 0.95;
			
			r = 0.6f;
			g = 0.6f;
			b = 0.6f;
		}
		
		text.setVertexArrays(new float[]{-x, -y, -0, x, -y, -0, -x, y, -0, x, y, -0}, new float[]{0 ,0, 1, 0, 0, 1, 1 , 1}, new float[] {r ,g ,b ,1, r ,g ,b ,1, r, g ,b ,1, r ,g ,b ,1});
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 1203, 0);
		if(!russian)text.drawQuads(gl, 218);
		else text.drawQuads(gl, 425);
		gl.glPopMatrix();
		
		if(buttonHighlighted[2] && highlightTimer < 50) {
			gl.glPushMatrix();
			gl.glTranslatef(screenWidth / 2, 1203, 0);
			text.drawQuads(gl, ((highlightTimer / 5) + 271));
			gl.glPopMatrix();
		}
		
		x = 367;
		y = 97;
		r = 1;
		g = 1;
		b = 1;
		
		if(selectedButton == 1 && selectionFrames > 0) {
			x *= 0.95;
			y *= 0.95;
			
			r = 0.6f;
			g = 0.6f;
			b = 0.6f;
		}
		
		text.setVertexArrays(new float[]{-x, -y, -0, x, -y, -0, -x, y, -0, x, y, -0}, new float[]{0 ,0, 1, 0, 0, 1, 1 , 1}, new float[] {r ,g ,b ,1, r ,g ,b ,1, r, g ,b ,1, r ,g ,b ,1});
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 1015, 0);
		// Both branches use 219, so this button looks the same in either language.
		if(!russian)text.drawQuads(gl, 219);
		else text.drawQuads(gl, 219);
		gl.glPopMatrix();
		
		if(buttonHighlighted[1] && highlightTimer < 50) {
			gl.glPushMatrix();
			gl.glTranslatef(screenWidth / 2, 1015, 0);
			text.drawQuads(gl, ((highlightTimer / 5) + 271));
			gl.glPopMatrix();
		}
		
		x = 367;
		y = 97;
		r = 1;
		g = 1;
		b = 1;
		
		if(selectedButton == 0 && selectionFrames > 0) {
			x *= 0.95;
			y *= 0.95;
			
			r = 0.6f;
			g = 0.6f;
			b = 0.6f;
		}
		
		text.setVertexArrays(new float[]{-x, -y, -0, x, -y, -0, -x, y, -0, x, y, -0}, new float[]{0 ,0, 1, 0, 0, 1, 1 , 1}, new float[] {r ,g ,b ,1, r ,g ,b ,1, r, g ,b ,1, r ,g ,b ,1});
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 827, 0);
		if(!russian)text.drawQuads(gl, 220);
		else text.drawQuads(gl, 424);
		gl.glPopMatrix();
		
		if(buttonHighlighted[0] && highlightTimer < 50) {
			gl.glPushMatrix();
			gl.glTranslatef(screenWidth / 2, 827, 0);
			text.drawQuads(gl, ((highlightTimer / 5) + 271));
			gl.glPopMatrix();
		}
		
		//pillar
		x = 908;
		y = 624;
		// Unlike the other quads, this one has its bottom edge at the anchor and reaches 624 above
		// it; with y 624 the anchor is 221 - 156 = 65.
		text.setVertexArrays(new float[]{-x / 2, 0, -0, x / 2, 0, -0, -x / 2, y, -0, x / 2, y, -0}, new float[]{0 ,0, 1, 0, 0, 1, 1 , 1}, new float[] {1 ,1 ,1 ,1, 1 ,1 ,1 ,1, 1, 1 ,1 ,1, 1 ,1 ,1 ,1});
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 221 - (y / 4), 0);
		text.drawQuads(gl, 221);
		gl.glPopMatrix();

		//lianas
		for(int i = 0; i < 4; i++) {
			// Reads lianas[0] to lianas[3], so the array must hold at least four entries.
			x = lianas[i].getWidth() / 2;
			y = lianas[i].getHeight() / 2;
			text.setVertexArrays(new float[]{-x, -y, -0, x, -y, -0, -x, y, -0, x, y, -0}, new float[]{0 ,0, 1, 0, 0, 1, 1 , 1}, new float[] {1 ,1 ,1 ,1, 1 ,1 ,1 ,1, 1, 1 ,1 ,1, 1 ,1 ,1 ,1});
			gl.glPushMatrix();
			// Liana positions assume a 1080-wide layout; adding screenWidth/2 - 540 keeps them
			// centred on other widths.
			gl.glTranslatef(lianas[i].getX() + ((int)screenWidth / 2 - 540), lianas[i].getY(), 0);
			// The texture index is the liana's sequence base plus its current frame.
			text.drawQuads(gl, lianas[i].getSequence() + lianas[i].getCurrentFrame());
			gl.glPopMatrix();
		}
		//parrot
		x = parrot.getWidth() / 2;
		y = parrot.getHeight() / 2;
		float uv[] = {0, 0, 1, 0, 0, 1, 1, 1};
		
		//mirror horizontally
		if(parrot.isMovingRight()) {
			// Swapping the u coordinates flips the parrot horizontally while it moves right.
			uv[0] = 1;
			uv[2] = 0;
			uv[4] = 1;
			uv[6] = 0;
		}
		
		text.setVertexArrays(new float[]{-x, -y, -0, x, -y, -0, -x, y, -0, x, y, -0}, uv, new float[] {1 ,1 ,1 ,1, 1 ,1 ,1 ,1, 1, 1 ,1 ,1, 1 ,1 ,1 ,1});
		gl.glPushMatrix();
		// The x value is truncated to int before the sway is added; y comes straight from the
		// parrot's offset.
		gl.glTranslatef((int)(screenWidth / 2 - parrot.getLeftOffset()) + parrot.getSway(), parrot.getOffset(), 0);
		// Parrot textures start at index 113 and advance with its step.
		text.drawQuads(gl, parrot.getStep() + 113);
		gl.glPopMatrix();
		
		// selectionFrames counts down from 5 to -5, so the button code is returned on the tenth
		// draw after the tap.
		if(selectedButton != -1) {
			
			// Counts every frame after a tap, including those after the pressed look has ended.
			selectionFrames--;
			if(selectionFrames <= -5) {
				// Codes do not follow the index: buttons 0 and 2 to 5 give 1, 3, 4, 5 and 6, but
				// button 1 gives 1000.
				switch(selectedButton) {
					case 0:
						value = 1;
						selectedButton = -1;
						break;
					case 1:
						value = 1000;
						selectedButton = -1;
						break;
					case 2:
						value = 3;
						selectedButton = -1;
						break;
					case 3:
						value = 4;
						selectedButton = -1;
						break;
					case 4:
						value = 5;
						selectedButton = -1;
						break;
					case 5:
						value = 6;
						selectedButton = -1;
						break;
					default:
						value = 0;
						break;
				}
				selectedButton = -1;
			}
			
		}
		
		// Zero on every frame except the one that finishes a selection.
		return value;
		
	}
	
	/**
	 * Positions and touch bounds computed after this call use the new width.
	 */
	public void setScreenSize(float screenWidth, float screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}
	
	//touch event
	public boolean onTouch(MotionEvent event, int width, int height) {
		// Becomes true only when a release lands in some button's band.
		boolean value = false;

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			pressed = true;
			touchX = (int)event.getX();
			touchY = (int)event.getY();
			downX = (int)event.getX();
			downY = (int)event.getY();
		}
		
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			touchX = (int)event.getX();
			touchY = (int)event.getY();
			
			// Drifting 40 pixels or more on either axis cancels the tap, so a drag never selects.
			if(Math.abs(touchX - downX) >= 40 || Math.abs(touchY - downY) >= 40)pressed = false;
		}
		
		// Releases are ignored while a selection is pending, so a second tap cannot replace the
		// first before its code is returned.
		if(event.getAction() == MotionEvent.ACTION_UP && pressed && selectedButton == -1) {

			// The x bounds scale layout units to pixels by width / screenWidth, with a 20-pixel
			// inset on each side. With 1080 and 1080 they run from 133 to 887; the left bound
			// reaches 60 units further than the button. Each y fraction is a layout y over 1920,
			// so this band is 1610 to 1894 when the height is 1920.
			if((int)event.getX() > ((double)(screenWidth / 2 - 367 - 60) / screenWidth) * width + 20 && (int)event.getX() < ((double)(screenWidth / 2 + 367) / screenWidth) * width - 20)if((int)event.getY() > 0.8385416666666666 * height && (int)event.getY() < 0.9864583333333333 * height) {
				value = true;
				selectedButton = 5;
				selectionFrames = 5;
			}

			// Adjacent bands overlap, for example 1610 to 1706 here. The later check, the lower
			// button, overwrites selectedButton there.
			if((int)event.getX() > ((double)(screenWidth / 2 - 367 - 60) / screenWidth) * width + 20 && (int)event.getX() < ((double)(screenWidth / 2 + 367) / screenWidth) * width - 20)if((int)event.getY() > 0.740625 * height && (int)event.getY() < 0.8885416666666667 * height) {
				value = true;
				selectedButton = 4;
				selectionFrames = 5;
			}

			// For a height of 1920 this band spans 1234 to 1518.
			if((int)event.getX() > ((double)(screenWidth / 2 - 367 - 60) / screenWidth) * width + 20 && (int)event.getX() < ((double)(screenWidth / 2 + 367) / screenWidth) * width - 20)if((int)event.getY() > 0.6427083333333333 * height && (int)event.getY() < 0.790625 * height) {
				value = true;
				selectedButton = 3;
				selectionFrames = 5;
			}

			// For a height of 1920 this band spans 1046 to 1330.
			if((int)event.getX() > ((double)(screenWidth / 2 - 367 - 60) / screenWidth) * width + 20 && (int)event.getX() < ((double)(screenWidth / 2 + 367) / screenWidth) * width - 20)if((int)event.getY() > 0.5447916666666667 * height && (int)event.getY() < 0.6927083333333334 * height) {
				value = true;
				selectedButton = 2;
				selectionFrames = 5;
			}

			// For a height of 1920 this band spans 858 to 1142.
			if((int)event.getX() > ((double)(screenWidth / 2 - 367 - 60) / screenWidth) * width + 20 && (int)event.getX() < ((double)(screenWidth / 2 + 367) / screenWidth) * width - 20)if((int)event.getY() > 0.446875 * height && (int)event.getY() < 0.5947916666666667 * height) {
				value = true;
				selectedButton = 1;
				selectionFrames = 5;
			}

			// For a height of 1920 this band spans 670 to 954; it is checked last, so it wins
			// where it overlaps button 1.
			if((int)event.getX() > ((double)(screenWidth / 2 - 367 - 60) / screenWidth) * width + 20 && (int)event.getX() < ((double)(screenWidth / 2 + 367) / screenWidth) * width - 20)if((int)event.getY() > 0.3489583333333333 * height && (int)event.getY() < 0.496875 * height) {
				value = true;
				selectedButton = 0;
				selectionFrames = 5;
			}
			
			// Every release clears the tracked positions and the pressed flag, whether or not a
			// button was hit.
			touchX = 0;
			touchY = 0;
			downX = 0;
			downY = 0;
			pressed = false;
			
		}
		
		return value;
		
	}
	
}
