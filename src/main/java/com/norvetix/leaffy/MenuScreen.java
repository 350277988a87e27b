/*
 * Draws a scrollable high-score menu with three mode buttons and a back button through OpenGL ES,
 * and turns touch events into scrolling and button presses. drawMenu builds every layer each frame
 * in the same way: it sets a quad's vertex, texture-coordinate and colour arrays on the
 * TextRenderer, then draws a texture index under a pushed translation, so each drawQuads call uses
 * whichever arrays were set last. handleTouch records a tapped button in selectedButton and starts
 * pressTimer at 5. The following drawMenu calls darken that button, count the timer down and apply
 * the press on the tenth call. The isRussian value that drawMenu stores also decides which hit
 * boxes handleTouch tests.
 */
package com.norvetix.leaffy;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class MenuScreen
{
	/**
	 * Pointer position from the previous down or move event; each move scrolls by the vertical
	 * change since that position.
	 */
	private int lastX = 0;
	private int lastY = 0;
	/**
	 * Position of the down event; a move 40 or more pixels away from it on either axis ends the
	 * tap.
	 */
	private int startX = 0;
	private int startY = 0;
	/**
	 * True from a down event until the pointer strays 40 pixels or an up event is handled; only a
	 * tap can press a button.
	 */
	private boolean isTap= false;
	/**
	 * Scroll position in pixels, clamped to 0 through maxScroll by handleTouch; drawMenu reads it
	 * to place the scrollbar button.
	 */
	private int scrollOffset = 0;
	/**
	 * Recomputed from scrollOffset by every drawMenu call, so it only holds the last frame's
	 * value.
	 */
	private int scrollBarOffset = 0;
	/**
	 * Upper limit for scrollOffset; it also sets the height of the scrollbar button.
	 */
	private int maxScroll = 0;
	/**
	 * -1 while no press is pending, 0 for the back button, and 1 to 3 for the mode buttons, which
	 * set mode to 0, 1 and 2 in that order.
	 */
	int selectedButton = -1;
	/**
	 * Set to 5 by a tap and lowered once per drawMenu call; the button is darkened while the timer
	 * is above 0, and the press is applied when it reaches -5.
	 */
	int pressTimer = 0;
	/**
	 * Selected mode, 0 to 2; the button for the current mode is drawn with a different texture
	 * index from the other two.
	 */
	int mode = 0;
	/**
	 * Copied from drawMenu's locale flag each frame and read by handleTouch to pick the matching
	 * hit boxes.
	 */
	boolean isRussian = false;

	/**
	 * Positions are laid out for a 1080-wide design; (int)viewWidth / 2 - 540 is the shift that
	 * centres them, for example 100 for a 1280-wide view.
	 */
	float viewWidth = 1080.0f;
	float viewHeight = 1920.0f;
	
	/**
	 * Draws one frame and advances any pending button press. lianas needs at least four
	 * entries, and both highscore arrays need at least highscoreCount entries.
	 */
	public int drawMenu(final GL10 gl, final TextRenderer text, final WindGenerator parrot, final SpriteAnimation2[] lianas, final boolean russianLocale, final String[] highscoreNames, final int[] highscoreScores, final int highscoreCount)
	{
		// Stored here so that the next touch is tested against the layout this frame draws.
		isRussian = russianLocale;

		// Returned on every frame except the one in which a back-button press completes, which
		// returns 0.
		int returnValue = 3;

		// A 1400 by 1920 quad centred on the view, drawn first with index 101 so that every later
		// layer covers it.
		text.setVertexArrays(
				new float[] { -700, -960, -0, 700, -960, -0, -700, 960, -0, 700, 960, -0}, 
				new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
				new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
		);
				
		gl.glPushMatrix();

		// Centered horizontally, 960 is half of the 1920 screen height
		gl.glTranslatef(viewWidth / 2, 1920/2, 0);

		text.drawQuads(gl, 101);

		gl.glPopMatrix();
				
		float halfViewWidth = viewWidth / 2;

		// The same quad, narrowed to the view's width, for index 396.
		text.setVertexArrays(
				new float[] { -halfViewWidth, -960, -0, halfViewWidth, -960, -0, -halfViewWidth, 960, -0, halfViewWidth, 960, -0}, 
				new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
				new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
		);

		gl.glPushMatrix();
		gl.glTranslatef(viewWidth / 2, 1920/2, 0);
		text.drawQuads(gl, 396);
				
		gl.glPopMatrix();
						
		// Animated sprites
		for (int j = 0; j < 4; j++) {
			// Half sizes, so that each quad is centred on its sprite's position.
			int width = lianas[j].getWidth() / 2;
			int height = lianas[j].getHeight() / 2;

			text.setVertexArrays(
					new float[] { -width, -height, -0, width, -height, -0, -width, height, -0, width, height, -0}, 
					new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
					new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
			);

			gl.glPushMatrix();

			// Sprite positions are in 1080-wide layout coordinates, so the centring offset is
			// added to x.
			gl.glTranslatef(lianas[j].getX() + ( (int)this.viewWidth / 2 - 540 ), lianas[j].getY(), 0);

			// The frame drawn is the sprite's current frame added to its sequence base.
			text.drawQuads(gl, lianas[j].getCurrentFrame() + lianas[j].getSequence());
						
			gl.glPopMatrix();
		}

		int halfParrotWidth = parrot.getWidth() / 2;
		int halfParrotHeight = parrot.getHeight() / 2;

		float[] parrotVertices = new float[] { -halfParrotWidth, -halfParrotHeight, -0, halfParrotWidth, -halfParrotHeight, -0, -halfParrotWidth, halfParrotHeight, -0, halfParrotWidth, halfParrotHeight, -0};
		float[] parrotTexCoords = new float[] { 0, 0, 1, 0, 0, 1, 1, 1 };
		float[] parrotColors = new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

		// Mirror the texture horizontally
		if (parrot.isMovingRight()) {
			// Swapping u between 0 and 1 at each corner flips the image from left to right.
			parrotTexCoords[0] = 1;
			parrotTexCoords[2] = 0;
			parrotTexCoords[4] = 1;
			parrotTexCoords[6] = 0;
		}

		text.setVertexArrays(parrotVertices, parrotTexCoords, parrotColors);
				
		// Parrot
		gl.glPushMatrix();
		
		// The horizontal base is truncated to an int before the sway is added; y comes straight
		// from getOffset.
		gl.glTranslatef((int)(viewWidth/2 - parrot.getLeftOffset()) + parrot.getSway(), parrot.getOffset(), 0);
		// getStep picks the frame, counted from index 113.
		text.drawQuads(gl, parrot.getStep() + 113);
					
		gl.glPopMatrix();
				
		// This quad reaches viewWidth to each side of the centre, so it is twice the view's width,
		// and it is drawn with index 94.
		text.setVertexArrays(
				new float[] { -viewWidth, -960, -0, viewWidth, -960, -0, -viewWidth, 960, -0, viewWidth, 960, -0},
				new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
				new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
		);

		gl.glPushMatrix();
		gl.glTranslatef(viewWidth / 2, 1920/2, 0);
		text.drawQuads(gl, 94);
		gl.glPopMatrix();

		// A fixed 1080 by 1920 panel, which keeps the design width whatever viewWidth is.
		float width = 1080.0f/2;
		float height = 1920.0f/2;

		text.setVertexArrays(
				new float[] { -width, -height, -0, width, -height, -0, -width, height, -0, width, height, -0},
				new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
				new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
		);

		gl.glPushMatrix();
						
		gl.glTranslatef(viewWidth / 2, 1920/2, 0);

		text.drawQuads(gl, 105);
				
		gl.glPopMatrix();	

		// Highscore entries
		for (int i = 0; i < highscoreCount; i++) {
			String name = highscoreNames[i];
			int score = highscoreScores[i];

			// Ranks are shown starting from 1.
			String number = Integer.toString(i+1) + ". ";

			// Cut the string to the max of 12 characters
			if (name.length() > 12) {
						// Longer names keep their first 12 characters plus "...", so at most 15
						// characters are drawn.
						name = name.substring(0, 12) + "...";
			}

			// Rows start at y 480 (1170 - 690) and step by 85, so the third row (i = 2) sits at
			// 650; names start 210 into the layout.
			text.drawWrappedString(gl, number + name, (int)this.viewWidth / 2 - 540 + 210, 1170 + i*85 - 690, 0.35f, 1.0f, 1.0f, 1.0f, 1.0f, 431, -1);
			// Drawn off screen to measure the width of the score
			int scoreWidth = text.drawWrappedString(gl, Integer.toString(score), -2000,  0, 0.35f, 1.0f, 1.0f, 1.0f, 1.0f, 431, -1);
			// Subtracting the measured width puts the score's right edge at layout x 860 whatever
			// its digit count; a score 100 wide starts at 760.
			text.drawWrappedString(gl, Integer.toString(score), 870 - 10 - scoreWidth + ( (int)this.viewWidth / 2 - 540 ),  1170 + i*85 - 690, 0.35f, 1.0f, 1.0f, 1.0f, 1.0f, 431, -1);
		}
						
		float middleWidth = 1080.0f/2;
		float middleHeight = 1920.0f/2;

		// A second fixed 1080 by 1920 panel, index 222, drawn over the high-score text.
		text.setVertexArrays(
				new float[] { -middleWidth, -middleHeight, -0, middleWidth, -middleHeight, -0, -middleWidth, middleHeight, -0, middleWidth, middleHeight, -0},
				new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
				new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
		);

		gl.glPushMatrix();
						
		gl.glTranslatef(viewWidth / 2, 1920/2, 0);

		text.drawQuads(gl, 222);
		
		gl.glPopMatrix();
		
		// The two locales use different label sizes and texture indices; both labels are centred
		// horizontally.
		if (isRussian == false) {

			float bottomWidth = 444.0f/2;
			float bottomHeight = 42.0f/2;

			text.setVertexArrays(
					new float[] { -bottomWidth, -bottomHeight, -0, bottomWidth, -bottomHeight, -0, -bottomWidth, bottomHeight, -0, bottomWidth, bottomHeight, -0},
					new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
					new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
			);

			gl.glPushMatrix();
			// Both bottom labels keep their lower edge at y 182: 21 + 182 - 21 here, and 26 + 182
			// - 26 in the Russian branch.
			gl.glTranslatef(viewWidth / 2, bottomHeight + 182.0f, 0);

			text.drawQuads(gl, 224);

			gl.glPopMatrix();
		}
		else {

			float bottomWidth = 272.0f/2;
			float bottomHeight = 52.0f/2;

			text.setVertexArrays(
					new float[] { -bottomWidth, -bottomHeight, -0, bottomWidth, -bottomHeight, -0, -bottomWidth, bottomHeight, -0, bottomWidth, bottomHeight, -0},
					new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
					new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
			);

			gl.glPushMatrix();
			gl.glTranslatef(viewWidth / 2, bottomHeight + 182.0f, 0);

			text.drawQuads(gl, 443);

			gl.glPopMatrix();
		}

		// Scrollbar track
		float[] scrollbarCapVertices = new float[] { -8, -4, -0, 7, -4, -0, -8, 4, -0, 7, 4, -0};
		float[] scrollbarTexCoords = new float[] { 0, 0, 1, 0, 0, 1, 1, 1 };
		float[] scrollbarColors = new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

		text.setVertexArrays(scrollbarCapVertices, scrollbarTexCoords, scrollbarColors);

		gl.glPushMatrix();
		// The top cap spans y 480 to 488.
		gl.glTranslatef(910 - 8.0f + ( (int)this.viewWidth / 2 - 540 ), 480 + 4.0f, 0);

		text.drawQuads(gl, 89);

		gl.glPopMatrix();

		float[] scrollbarTrackVertices = new float[] { -8, -530, -0, 7, -530, -0, -8, 530, -0, 7, 530, -0};

		// Drawn with the cap vertices that are still set
		gl.glPushMatrix();
		// The bottom cap is centred at 1552, just past the 1060-high track, which ends at 1548.
		gl.glTranslatef(910 - 8.0f + ( (int)this.viewWidth / 2 - 540 ), 480 + 2.0f*4.0f + 2.0f*530.0f + 4.0f, 0);

		text.drawQuads(gl, 84);

		gl.glPopMatrix();

		// Setting the track vertices only after the bottom cap lets both caps share one set of
		// arrays.
		text.setVertexArrays(scrollbarTrackVertices, scrollbarTexCoords, scrollbarColors);

		gl.glPushMatrix();
		// Centring the track at 1018 places it between 488 and 1548.
		gl.glTranslatef(910 - 8.0f + ( (int)this.viewWidth / 2 - 540 ), 4.0f*2.0f + 480 + 530.0f, 0);

		text.drawQuads(gl, 83);

		gl.glPopMatrix();

		// Scrollbar button, sized and placed by the scroll offset
		float scrollbarButtonHeight = (float) (1060 / ((double) maxScroll/1060 + 1.0) * 1.0);

		// The button is 1060 / (maxScroll / 1060 + 1) high, and the rest of the track is scaled by
		// scrollOffset / maxScroll; for maxScroll 1060 and scrollOffset 530, the button is 530
		// high and moves down 265.
		scrollBarOffset = (int) ((1060.0f - scrollbarButtonHeight)*( (double) scrollOffset/maxScroll ));

		float[] buttonCapVertices = new float[] { -8, -4, -0, 7, -4, -0, -8, 4, -0, 7, 4, -0};
		float[] buttonTexCoords = new float[] { 0, 0, 1, 0, 0, 1, 1, 1 };
		float[] buttonColors = new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

		text.setVertexArrays(buttonCapVertices, buttonTexCoords, buttonColors);

		gl.glPushMatrix();
		// The button parts stack like the track's (top cap, body, bottom cap), and all of them
		// move down by scrollBarOffset.
		gl.glTranslatef(910 - 8.0f + ( (int)this.viewWidth / 2 - 540 ), 480 + 4.0f + scrollBarOffset, 0);

		text.drawQuads(gl, 203);

		gl.glPopMatrix();

		float halfButtonHeight = scrollbarButtonHeight / 2;
		float[] buttonBodyVertices = new float[] { -8, -halfButtonHeight, -0, 7, -halfButtonHeight, -0, -8, halfButtonHeight, -0, 7, halfButtonHeight, -0};

		// Drawn with the cap vertices that are still set
		gl.glPushMatrix();
		// The bottom cap's centre is 488 + the button height + 4, just past the body.
		gl.glTranslatef(910 - 8.0f + ( (int)this.viewWidth / 2 - 540 ), 480 + 2.0f*4.0f + 2.0f*halfButtonHeight + 4.0f + scrollBarOffset, 0);

		text.drawQuads(gl, 204);

		gl.glPopMatrix();

		text.setVertexArrays(buttonBodyVertices, buttonTexCoords, buttonColors);

		gl.glPushMatrix();
		// The body's centre is half its height below 488, so its top meets the top cap.
		gl.glTranslatef(910 - 8.0f + ( (int)this.viewWidth / 2 - 540 ), halfButtonHeight + (4.0f*2.0f + 480) + scrollBarOffset, 0);

		text.drawQuads(gl, 202);

		gl.glPopMatrix();

		// Mode buttons, darkened while pressed
		if (isRussian == false) {

			// The three buttons are 180, 196 and 202 wide and 60 high. They sit in a row at y 401,
			// centred at viewWidth/2 - 265, viewWidth/2 and viewWidth/2 + 276.
			float buttonWidth = 180.0f/2;
			float buttonHeight = 60.0f/2;

			// An RGB of 0.3 with alpha 1 darkens the texture while this button's timer is above 0.
			if (selectedButton == 1 && pressTimer > 0) {
						text.setVertexArrays(
							new float[] { -buttonWidth, -buttonHeight, -0, buttonWidth, -buttonHeight, -0, -buttonWidth, buttonHeight, -0, buttonWidth, buttonHeight, -0},
							new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
							new float[] {0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f}
						);
			}
			else {

					text.setVertexArrays(
							new float[] { -buttonWidth, -buttonHeight, -0, buttonWidth, -buttonHeight, -0, -buttonWidth, buttonHeight, -0, buttonWidth, buttonHeight, -0},
							new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
							new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
					);

			}

			gl.glPushMatrix();
			gl.glTranslatef(viewWidth / 2 - 77 - buttonWidth - 98, 401, 0);

			if (mode == 0) {
				text.drawQuads(gl, 229);
			}
			else {
				text.drawQuads(gl, 232);
			}

			gl.glPopMatrix();
			
			if (selectedButton == 2 && pressTimer > 0) {
						text.setVertexArrays(
							new float[] { -98, -buttonHeight, -0, 98, -buttonHeight, -0, -98, buttonHeight, -0, 98, buttonHeight, -0},
							new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
							new float[] {0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f}
						);
			}
			else {
						text.setVertexArrays(
							new float[] { -98, -buttonHeight, -0, 98, -buttonHeight, -0, -98, buttonHeight, -0, 98, buttonHeight, -0},
							new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
							new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
						);
			}

			gl.glPushMatrix();
			gl.glTranslatef(viewWidth / 2, 401, 0);

			if (mode == 1) {
				text.drawQuads(gl, 228);
			}
			else {
				text.drawQuads(gl, 231);
			}

			gl.glPopMatrix();

			if (selectedButton == 3 && pressTimer > 0) {
						text.setVertexArrays(
							new float[] { -101, -buttonHeight, -0, 101, -buttonHeight, -0, -101, buttonHeight, -0, 101, buttonHeight, -0},
							new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
							new float[] {0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f}
						);
			}
			else {
						text.setVertexArrays(
							new float[] { -101, -buttonHeight, -0, 101, -buttonHeight, -0, -101, buttonHeight, -0, 101, buttonHeight, -0},
							new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
							new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
						);
			}

			gl.glPushMatrix();
			gl.glTranslatef(viewWidth / 2 + 77 + 101 + 98, 401, 0);

			if (mode == 2) {
				text.drawQuads(gl, 230);
			}
			else {
				text.drawQuads(gl, 233);
			}

			gl.glPopMatrix();
		}
		else {

				// Here the buttons are 226, 204 and 274 wide, centred at viewWidth/2 - 275, - 30
				// and + 239.
				float buttonWidth2 = 226.0f/2;
				float buttonHeight2 = 60.0f/2;

				if (selectedButton == 1 && pressTimer > 0) {
							text.setVertexArrays(
								new float[] { -buttonWidth2, -buttonHeight2, -0, buttonWidth2, -buttonHeight2, -0, -buttonWidth2, buttonHeight2, -0, buttonWidth2, buttonHeight2, -0},
								new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
								new float[] {0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f}
							);
				}
				else {
						text.setVertexArrays(
								new float[] { -buttonWidth2, -buttonHeight2, -0, buttonWidth2, -buttonHeight2, -0, -buttonWidth2, buttonHeight2, -0, buttonWidth2, buttonHeight2, -0},
								new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
								new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
						);
				}

				gl.glPushMatrix();
				gl.glTranslatef(viewWidth / 2 - 77 - buttonWidth2 - 55 - 30, 401, 0);

				if (mode == 0) {
					text.drawQuads(gl, 440);
				}
				else {
					text.drawQuads(gl, 439);
				}

				gl.glPopMatrix();
				
				if (selectedButton == 2 && pressTimer > 0) {
					text.setVertexArrays(
									new float[] { -102, -buttonHeight2, -0, 102, -buttonHeight2, -0, -102, buttonHeight2, -0, 102, buttonHeight2, -0},
									new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
									new float[] {0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f}
					);

				}
				else {
						text.setVertexArrays(
										new float[] { -102, -buttonHeight2, -0, 102, -buttonHeight2, -0, -102, buttonHeight2, -0, 102, buttonHeight2, -0},
										new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
										new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
						);
				}

				gl.glPushMatrix();
				gl.glTranslatef(viewWidth / 2 - 30, 401, 0);

				if (mode == 1) {
					text.drawQuads(gl, 438);
				}
				else {
					text.drawQuads(gl, 437);
				}

				gl.glPopMatrix();

				if (selectedButton == 3 && pressTimer > 0) {
						text.setVertexArrays(
										new float[] { -137, -buttonHeight2, -0, 137, -buttonHeight2, -0, -137, buttonHeight2, -0, 137, buttonHeight2, -0},
										new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
										new float[] {0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f}
						);
				}
				else {
						text.setVertexArrays(
										new float[] { -137, -buttonHeight2, -0, 137, -buttonHeight2, -0, -137, buttonHeight2, -0, 137, buttonHeight2, -0},
										new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
										new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
						);
				}

				gl.glPushMatrix();
				gl.glTranslatef(viewWidth / 2 + 77 + 137 + 55 - 30, 401, 0);

				if (mode == 2) {
					text.drawQuads(gl, 429);
				}
				else {
					text.drawQuads(gl, 428);
				}

				gl.glPopMatrix();
			}

			// Back button
			float backButtonWidth = 64.0f/2;
			float backButtonHeight = 56.0f/2;

			if (selectedButton == 0 && pressTimer > 0) {
					text.setVertexArrays(
						new float[] { -backButtonWidth, -backButtonHeight, -0, backButtonWidth, -backButtonHeight, -0, -backButtonWidth, backButtonHeight, -0, backButtonWidth , backButtonHeight, -0},
						new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
						new float[] {0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f, 0.3f, 0.3f, 0.3f, 1.0f}
					);
			}
			else {
					text.setVertexArrays(
							new float[] { -backButtonWidth, -backButtonHeight, -0, backButtonWidth, -backButtonHeight, -0, -backButtonWidth, backButtonHeight, -0, backButtonWidth , backButtonHeight, -0},
							new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, 
							new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}
					);
			}

			gl.glPushMatrix();
			// Placed by its edges: with the centring offset it spans layout x 156 to 220 and y
			// 1668 to 1724.
			gl.glTranslatef(156.0f + backButtonWidth + ( (int)this.viewWidth / 2 - 540 ), 1724.0f - backButtonHeight, 0);

			text.drawQuads(gl, 82);

			gl.glPopMatrix();

		// Apply the pressed button once its press animation has run out
		if (selectedButton != -1) {
					// The countdown runs past 0, so the button shows undarkened for five more
					// frames. Calls with the timer at 5 through 1 draw it darkened, and the press
					// is applied on the tenth call after the tap.
					pressTimer -= 1;
					if (pressTimer <= -5) {
						// Every case clears selectedButton, which lets handleTouch accept new taps
						// again.
						switch (selectedButton) {
						case 0:
							// Only a back press changes the return value, and only for the frame
							// in which it is applied.
							returnValue = 0;
							selectedButton = -1;
							break;
						case 1:
							mode = 0;
							selectedButton = -1;
							break;
						case 2:
							mode = 1;
							selectedButton = -1;
							break;
						case 3:
							mode = 2;
							selectedButton = -1;
							break;
						default:
							selectedButton = -1;
							break;
						}

					}
		}

		return returnValue;

	}

	/**
	 * viewWidth sets the horizontal centring in drawMenu and the mapping of touch x in
	 * handleTouch.
	 */
	public void setViewSize(final float width, final float height) {
		this.viewWidth = width;
		this.viewHeight = height;
	}

	/**
	 * Returns true only when an up event ends a tap inside a button box; down and move events
	 * return false. Boxes are built in layout units and scaled by screenWidth / viewWidth, so
	 * layout x 540 on a 1080 view maps to screen x 720 on a 1440-wide screen. Every move scrolls,
	 * even while a tap is still possible.
	 */
	public boolean handleTouch(final MotionEvent event, final int screenWidth, final int screenHeight) {

		boolean returnValue = false;

		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			isTap = true;
			lastX = (int)event.getX();
			lastY = (int)event.getY();
			startX = (int)event.getX(); 
			startY = (int)event.getY();
		}

		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Dragging toward smaller y raises scrollOffset, and the clamps keep it within 0 to
			// maxScroll.
			scrollOffset += lastY - (int)event.getY();
			if (scrollOffset < 0) {scrollOffset = 0;}
			if (scrollOffset > maxScroll) {scrollOffset = maxScroll;}
			lastX = (int)event.getX();
			lastY = (int)event.getY();
			if (Math.abs(lastX - startX) >= 40 || Math.abs(lastY - startY) >= 40) {isTap = false;}
		}	

		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// Taps are ignored while an earlier press is still counting down.
			if(isTap && selectedButton == -1)
			{

						// Back button
						if ( (int)event.getX() > (double) ((int)viewWidth / 2 - 540 - 60 + 136) / viewWidth * screenWidth && (int)event.getX() < (double) ((int)viewWidth / 2 - 540 + 60 + 240) / viewWidth * screenWidth && (int)event.getY() > 0.8270833333333333 * screenHeight && (int)event.getY() < 0.9395833333333333 * screenHeight) {
							// The back box covers layout x 76 to 300 plus the centring offset,
							// which is 112 beyond the drawn icon on each side. Vertically it
							// covers 0.827 to 0.940 of screenHeight, which is 1588 to 1804 on a
							// 1920-high screen.
							returnValue = true;
							selectedButton = 0;
							pressTimer = 5;
						}

						// isRussian here is the value the last drawMenu call stored, so hit boxes
						// follow the layout of the last drawn frame.
						if (isRussian == false) {
							// Each mode box is its drawn quad widened by 60 on both sides, over
							// screen heights 311 to 491 on a 1920-high screen. Where boxes
							// overlap, the later test overwrites the earlier one, so the strip
							// from viewWidth/2 - 158 to - 115 goes to button 2.
							if ( (int)event.getX() > (double) (viewWidth/2 - 77 - 98 - 180 - 60) / viewWidth * screenWidth && (int)event.getX() < (double) (viewWidth/2 - 77 - 98 + 60) / viewWidth * screenWidth && (int)event.getY() > 0.16197916666666667 * screenHeight && (int)event.getY() < 0.2557291666666667 * screenHeight)
							{
								returnValue = true;
								selectedButton = 1;
								pressTimer = 5;
							}
							
							if ( (int)event.getX() > (double) (viewWidth/2 - 98 - 60) / viewWidth * screenWidth && (int)event.getX() < (double) (viewWidth/2 + 98 + 60) / viewWidth * screenWidth && (int)event.getY() > 0.16197916666666667 * screenHeight && (int)event.getY() < 0.2557291666666667 * screenHeight)
							{
								returnValue = true;
								selectedButton = 2;
								pressTimer = 5;
							}

							if ( (int)event.getX() > (double) (viewWidth/2 + 77 + 98 - 60) / viewWidth * screenWidth && (int)event.getX() < (double) (viewWidth/2 + 77 + 98 + 202 + 60) / viewWidth * screenWidth && (int)event.getY() > 0.16197916666666667 * screenHeight && (int)event.getY() < 0.2557291666666667 * screenHeight)
							{
								returnValue = true;
								selectedButton = 3;
								pressTimer = 5;
							}
						}
						else {
							// These boxes keep the same 60 margin around the Russian quads; button
							// 1 is drawn from -388 to -162 about the centre and is hit from -448
							// to -102.
							if ( (int)event.getX() > (double) (viewWidth/2 - 77 - 55 - 226 - 30 - 60) / viewWidth * screenWidth && (int)event.getX() < (double) (viewWidth/2 - 77 - 55 - 30 + 60) / viewWidth * screenWidth && (int)event.getY() > 0.16197916666666667 * screenHeight && (int)event.getY() < 0.2557291666666667 * screenHeight)
							{
								returnValue = true;
								selectedButton = 1;
								pressTimer = 5;
							}
							
							if ( (int)event.getX() > (double) (viewWidth/2 - 102 - 30 - 60) / viewWidth * screenWidth && (int)event.getX() < (double) (viewWidth/2 + 102 - 30 + 60) / viewWidth * screenWidth && (int)event.getY() > 0.16197916666666667 * screenHeight && (int)event.getY() < 0.2557291666666667 * screenHeight)
							{
								returnValue = true;
								selectedButton = 2;
								pressTimer = 5;
							}

							if ( (int)event.getX() > (double) (viewWidth/2 + 77 + 55 - 30 - 60) / viewWidth * screenWidth && (int)event.getX() < (double) (viewWidth/2 + 77 + 55 + 274 - 30 + 60) / viewWidth * screenWidth && (int)event.getY() > 0.16197916666666667 * screenHeight && (int)event.getY() < 0.2557291666666667 * screenHeight)
							{
								returnValue = true;
								selectedButton = 3;
								pressTimer = 5;
							}
						}

					// Clearing these ends the gesture; the next down event sets them again before
					// they are used.
					lastX = 0;
					lastY = 0;
					startX = 0;
					startY = 0;
					isTap = false;
				}
			}

			return returnValue;
	}
}
