/*
 * Draws one frame of a help screen and handles its touches. The layering runs back to front: two
 * backgrounds, four animated sprites, the parrot, a header, wrapped instruction text shifted up by
 * `scroll`, a scroll bar whose thumb follows `scroll`, a footer, a title image and a back button.
 * `onTouch` writes the state that `draw` reads: drags change `scroll`, and a tap inside the back
 * button's box sets `pendingAction` to 0 and `actionTimer` to 5. Each later `draw` call counts
 * `actionTimer` down and switches the returned page once it reaches -5. Layout uses a 1080-wide
 * design, centred by adding `screenWidth / 2 - 540` to x.
 */
package com.norvetix.leaffy;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the help page: background, animated sprites, parrot, scrollable instructions with a scroll
 * bar, and a back button. draw() returns 5 to stay on this page and returns 0 once the back action
 * has finished.
 */
public class GameRenderer {

	/**
	 * `pendingAction` of -1 means no action is queued and 0 means back. `actionTimer` starts at 5
	 * on a tap and drops by one per `draw`. Traced: the button is dimmed on the first five frames
	 * (timer 5..1), and the tenth `draw` returns 0.
	 */
	int pendingAction = -1;
	int actionTimer = 0;

	/**
	 * `touchDown` marks the current gesture as a possible tap. It is cleared once the finger moves
	 * 40 px from `touchStartX`/`touchStartY`.
	 */
	private int touchX = 0;
	private int touchY = 0;
	private int touchStartX = 0;
	private int touchStartY = 0;
	private boolean touchDown = false;

	// SCROLL VARIABLES
	private int scroll = 0;
	private int thumbOffsetY = 0;
	/**
	 * Largest scroll offset, 628 pixels; `onTouch` clamps `scroll` to 0..628.
	 */
	private int scrollMaxLmt = 669 - 41;

	/**
	 * Defaults for a 1080x1920 layout until `setScreenSize` is called. With width 1080 the
	 * centring term `screenWidth / 2 - 540` is 0; with 1440 it is 180.
	 */
	float screenWidth = 1080;
	float screenHeight = 1920;

	public int draw(GL10 gl, TextRenderer renderer, WindGenerator parrot, SpriteAnimation2[] anim, boolean ru) {

		//Background
		renderer.setVertexArrays(
				new float[]{
						-700, -960, -0,
						700, -960, -0,
						-700, 960, -0,
						700, 960, -0
				},
				new float[]{
						0, 	0,
						1,  0,
						0,  1,
						1,  1
				},
				new float[]{
						1f,  1f,  1f, 	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f
				}
		);
		gl.glPushMatrix();
		// Centring horizontally at y 960 makes the ±960 quad cover 0..1920 vertically. This first
		// background is a fixed 1400 wide regardless of screen width.
		gl.glTranslatef(screenWidth / 2, 960, 0);
		renderer.drawQuads(gl, 101);
		gl.glPopMatrix();

		// The second background layer is sized to exactly the screen width.
		float bgWidthLimit = (screenWidth / 2);
		renderer.setVertexArrays(
				new float[]{
						-bgWidthLimit, -960, -0,
						bgWidthLimit, -960, -0,
						-bgWidthLimit, 960, -0,
						bgWidthLimit, 960, -0
				},
				new float[]{
						0,  0,
						1,  0,
						0,  1,
						1,  1
				},
				new float[]{
						1f,  1f,  1f, 	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f
				}
		);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 960, 0);
		renderer.drawQuads(gl, 396);
		gl.glPopMatrix();

		//Sprites
		for(int i = 0; i < 4; i++) {
			// Half sizes centre each quad on the sprite's own x/y.
			int spriteHalfWidth = anim[i].getWidth() / 2;
			int spriteHalfHeight = anim[i].getHeight() / 2;

			renderer.setVertexArrays(
					new float[]{
							-spriteHalfWidth, -spriteHalfHeight, -0,
							spriteHalfWidth, -spriteHalfHeight, -0,
							-spriteHalfWidth, spriteHalfHeight, -0,
							spriteHalfWidth, spriteHalfHeight, -0
					},
					new float[]{
							0, 0,
							1, 0,
							0, 1,
							1, 1
					},
					new float[]{
							1f, 1f, 1f, 1f,
							1f, 1f, 1f, 1f,
							1f, 1f, 1f, 1f,
							1f, 1f, 1f, 1f
					}
			);
			gl.glPushMatrix();
			// Sprite x is in design coordinates, so the centring term shifts it for wider or
			// narrower screens.
			gl.glTranslatef(anim[i].getX() + (((int)screenWidth / 2) - 540), anim[i].getY(), 0);
			// Texture id is the sprite's sequence base plus its current frame index from
			// `SpriteAnimation2`.
			renderer.drawQuads(gl, anim[i].getSequence() + anim[i].getCurrentFrame());
			gl.glPopMatrix();
		}

		//Parrot
		int parrotHalfWidth = parrot.getWidth() / 2;
		int parrotHalfHeight = parrot.getHeight() / 2;

		float[] parrotVerts = new float[]{
				-parrotHalfWidth, -parrotHalfHeight, -0,
				parrotHalfWidth, -parrotHalfHeight, -0,
				-parrotHalfWidth, parrotHalfHeight, -0,
				parrotHalfWidth, parrotHalfHeight, -0

		};
		float[] parrotUV = new float[]{
				0, 0,
				1, 0,
				0, 1,
				1, 1
		};

		if(parrot.isMovingRight()) {
			// Swapping the u coordinates mirrors the parrot texture horizontally.
			parrotUV[0] = 1; parrotUV[2] = 0; parrotUV[4] = 1; parrotUV[6] = 0;
		}
		renderer.setVertexArrays(
				parrotVerts,
				parrotUV,
				new float[]{
					1f, 1f, 1f, 1f,
					1f, 1f, 1f, 1f,
					1f, 1f, 1f, 1f,
					1f, 1f, 1f, 1f
				}
		);
		gl.glPushMatrix();
		// x is the screen centre minus `leftOffset`, truncated to int, plus `sway`; y is the
		// parrot's `offset`. The texture is 113 plus the step, 113..116 with the default cycle of
		// 4.
		gl.glTranslatef((int)((screenWidth / 2) - parrot.getLeftOffset()) + parrot.getSway(), parrot.getOffset(), 0);
		renderer.drawQuads(gl, parrot.getStep() + 113);
		gl.glPopMatrix();

		//Header
		bgWidthLimit = screenWidth;
		renderer.setVertexArrays(
				new float[]{
						-bgWidthLimit, -960, -0,
						bgWidthLimit, -960, -0,
						-bgWidthLimit, 960, -0,
						bgWidthLimit, 960, -0
				},
				new float[]{
						0,  0,
						1,  0,
						0,  1,
						1,  1
				},
				new float[]{
						1f,  1f,  1f, 	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f
				}
		);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 960, 0);
		renderer.drawQuads(gl, 94);
		gl.glPopMatrix();

		// A half-width of 540 keeps this overlay at the fixed 1080 design width.
		bgWidthLimit = 540;
		renderer.setVertexArrays(
				new float[]{
						-bgWidthLimit, -960, -0,
						bgWidthLimit, -960, -0,
						-bgWidthLimit, 960, -0,
						bgWidthLimit, 960, -0
				},
				new float[]{
						0,  0,
						1,  0,
						0,  1,
						1,  1
				},
				new float[]{
						1f,  1f,  1f, 	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f,
						1f, 1f,  1f,	1f
				}
		);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 960, 0);
		renderer.drawQuads(gl, 105);
		gl.glPopMatrix();

		//Container
		if(!ru) {
			// Text x is the centring term plus 205. y is 410 minus `scroll`, so dragging up by the
			// full 628 moves the text start from 410 to -218.
			renderer.drawWrappedString(gl, "~u194_~d1686_You are the wind. To control the leaf you must " +
					"blow at it from any distance and from any side holding your finger " +
					"on the screen. ~l~h~p0_670_447_415_ ~l~hYou must approach the obstacle, press the energy " +
					"activation button or double tap on the screen. After a complete destruction of " +
					"the block, click on any part of the screen to reset the activation. ~l~p0_670_447_419_", (((int)screenWidth / 2) - 540) + 230 - 25, 410 - scroll, 0.4f, 1.0f, 1.0f, 1.0f, 1.0f, 431, 675);
		}
		else {
			renderer.drawWrappedString(gl, "~u194_~d1686_Вы ветер. Управляйте ду- " +
					"новениями с любой сто- " +
					"роны и любого рассто- " +
					"яния, удерживая палец на экране. ~l~h~p0_670_447_415_ ~l~hПри приближении к блоку активируйте энергию на- " +
					"жатием на кнопку либо двойным тапом по экрану, после полного разрушения блока нажмите в любую " +
					"часть экрана для сброса активации. ~l~p0_670_447_419_", (((int)screenWidth / 2) - 540) + 230 - 25, 410 - scroll, 0.4f, 1.0f, 1.0f, 1.0f, 1.0f, 431, 675);

		}

		//SCROLL
		float scrollPixelHeight = 8 / 2f;
		renderer.setVertexArrays(
				new float[]{
						-8, -scrollPixelHeight, -0,
						7, -scrollPixelHeight, -0,
						-8, scrollPixelHeight, -0,
						7, scrollPixelHeight, -0
				},
				new float[]{
						0, 0,
						1, 0,
						0, 1,
						1, 1
				},
				new float[]{
						1f, 1f, 1f, 1f,
						1f, 1f, 1f, 1f,
						1f, 1f, 1f, 1f,
						1f, 1f, 1f, 1f
				}
		);
		gl.glPushMatrix();
		gl.glTranslatef(910 - 8 + ((screenWidth / 2) - 540), 480 + scrollPixelHeight, 0);
		renderer.drawQuads(gl, 89);
		gl.glPopMatrix();

		//Scroll field
		float scrollFieldPixelHeight = (1060) / 2f;
		// the bottom cap is drawn with the cap quad still bound
		gl.glPushMatrix();
		gl.glTranslatef(910 - 8 + ((screenWidth / 2) - 540), 480 + (scrollPixelHeight * 2) + (scrollFieldPixelHeight * 2) + scrollPixelHeight, 0);
		renderer.drawQuads(gl, 84);
		gl.glPopMatrix();

		renderer.setVertexArrays(
				new float[]{
						-8, -scrollFieldPixelHeight, -0,
						7, -scrollFieldPixelHeight, -0,
						-8, scrollFieldPixelHeight, -0,
						7, scrollFieldPixelHeight, -0
				},
				new float[]{
						0, 	0,
						1,  0,
						0,  1,
						1,  1
				},
				new float[]{
						1f,  1f,  1f, 	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f
				}
		);
		gl.glPushMatrix();
		gl.glTranslatef(910 - 8 + ((screenWidth / 2) - 540), 480 + (scrollPixelHeight * 2) + scrollFieldPixelHeight, 0);
		renderer.drawQuads(gl, 83);
		gl.glPopMatrix();

		//Scroller box
		float thumbLength = (float) ((1060 / ((double) scrollMaxLmt / 1060 + 1)) * 1);
		thumbOffsetY = ((int) ((1060 - thumbLength) * (((double) scroll) / (scrollMaxLmt))));

		scrollPixelHeight = 8 / 2f;
		renderer.setVertexArrays(
				new float[]{
						-8, -scrollPixelHeight, -0,
						7, -scrollPixelHeight, -0,
						-8, scrollPixelHeight, -0,
						7, scrollPixelHeight, -0
				},
				new float[]{
						0, 	0,
						1,  0,
						0,  1,
						1,  1
				},
				new float[]{
						1f,  1f,  1f, 	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f
				}
		);
		gl.glPushMatrix();
		// The thumb's top cap follows the track's top cap, shifted down by `thumbOffsetY`.
		gl.glTranslatef(910 - 8 + ((screenWidth / 2) - 540), 480 + scrollPixelHeight + thumbOffsetY, 0);
		renderer.drawQuads(gl, 203);
		gl.glPopMatrix();

		// Same thumb length as above. Half of it (≈332.8) now sizes the thumb body instead of the
		// track.
		thumbLength = (float) ((1060 / ((double) scrollMaxLmt / 1060 + 1)) * 1);
		scrollFieldPixelHeight = thumbLength / 2f;

		// the bottom cap is drawn with the cap quad still bound
		gl.glPushMatrix();
		// The thumb's bottom cap sits below the body: 480 + 8 + ≈665.6 + 4, plus the offset.
		gl.glTranslatef(910 - 8 + ((screenWidth / 2) - 540), 480 + (scrollPixelHeight * 2) + (scrollFieldPixelHeight * 2) + scrollPixelHeight + thumbOffsetY, 0);
		renderer.drawQuads(gl, 204);
		gl.glPopMatrix();

		renderer.setVertexArrays(
				new float[]{
						-8, -scrollFieldPixelHeight, -0,
						7, -scrollFieldPixelHeight, -0,
						-8, scrollFieldPixelHeight, -0,
						7, scrollFieldPixelHeight, -0
				},
				new float[]{
						0, 	0,
						1,  0,
						0,  1,
						1,  1
				},
				new float[]{
						1f,  1f,  1f, 	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f
				}
		);
		// The thumb body is centred at 488 + ≈332.8 + offset, filling the gap between its two
		// caps.
		gl.glPushMatrix();
		gl.glTranslatef(910 - 8 + ((screenWidth / 2) - 540), 480 + (scrollPixelHeight * 2) + scrollFieldPixelHeight + thumbOffsetY, 0);
		renderer.drawQuads(gl, 202);
		gl.glPopMatrix();

		//Footer
		bgWidthLimit = 540;
		renderer.setVertexArrays(
				new float[]{
						-bgWidthLimit, -960, -0,
						bgWidthLimit, -960, -0,
						-bgWidthLimit, 960, -0,
						bgWidthLimit, 960, -0
				},
				new float[]{
						0,  0,
						1,  0,
						0,  1,
						1,  1
				},
				new float[]{
						1f,  1f,  1f, 	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f,
						1f,  1f,  1f,	1f
				}
		);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth / 2, 960, 0);
		renderer.drawQuads(gl, 222);
		gl.glPopMatrix();

		// The title image depends on language. The English quad is 172x44 centred at y 204, and
		// the Russian one is 276x54 at y 209; both tops sit at y 182.
		if(!ru) {
			renderer.setVertexArrays(
					new float[]{
							-86, -22, -0,
							86, -22, -0,
							-86, 22, -0,
							86, 22, -0
					},
					new float[]{
							0,  0,
							1,  0,
							0,  1,
							1,  1
					},
					new float[]{
							1f,  1f,  1f, 	1f,
							1f,  1f,  1f,	1f,
							1f,  1f,  1f,	1f,
							1f, 1f,  1f,	1f
					}
			);
			gl.glPushMatrix();
			gl.glTranslatef(screenWidth / 2, 22 + 182, 0);
			renderer.drawQuads(gl, 225);
			gl.glPopMatrix();
		}
		else {
			renderer.setVertexArrays(
					new float[]{
							-138, -27, -0,
							138, -27, -0,
							-138, 27, -0,
							138, 27, -0
					},
					new float[]{
							0,  0,
							1,  0,
							0,  1,
							1,  1
					},
					new float[]{
							1f,  1f,  1f, 	1f,
							1f,  1f,  1f,	1f,
							1f,  1f,  1f,	1f,
							1f, 1f,  1f,	1f
					}
			);
			gl.glPushMatrix();
			gl.glTranslatef(screenWidth / 2, 27 + 182, 0);
			renderer.drawQuads(gl, 442);
			gl.glPopMatrix();
		}

		//Back button
		float r, g, b;
		// Full white tint normally. It drops to 0.3 grey while a back tap's `actionTimer` is still
		// positive.
		r = 1.0f; g = 1.0f; b = 1.0f;

		if(pendingAction == 0 && actionTimer > 0) {
			r = 0.3f;
			g = 0.3f;
			b = 0.3f;
		}
		renderer.setVertexArrays(
				new float[]{
						-32, -28, -0,
						32, -28, -0,
						-32, 28, -0,
						32, 28, -0
				},
				new float[]{
						0, 	0,
						1,  0,
						0,  1,
						1,  1
				},
				new float[]{
						r,  	g,  b, 	1f,
						r,  	g,  b,	1f,
						r,  	g,  b,	1f,
						r,  	g,  b,	1f
				}
		);
		gl.glPushMatrix();
		// The button quad is 64x56, centred at design x 188 and y 1696. It covers x 156..220 and y
		// 1668..1724.
		gl.glTranslatef((156 + 32) + (((int)screenWidth / 2) - 540), 1724 - 28, 0);
		renderer.drawQuads(gl, 82);
		gl.glPopMatrix();

		int returnPageId = 5;

		// The countdown runs only while an action is queued. Each frame lowers `actionTimer` by
		// one.
		if(pendingAction != -1) {
			actionTimer--;
			if(actionTimer <= -5) {
				switch (pendingAction) {
					case 0:
						returnPageId = 0;
						break;
				}
				// Clearing the action lets `onTouch` accept a new tap, since it requires
				// `pendingAction` to be -1.
				pendingAction = -1;
			}
		}
		return returnPageId;
	}

	/**
	 * `draw` and `onTouch` read `screenWidth` for centring and hit-testing, so this should be
	 * called when the surface size changes.
	 */
	public void setScreenSize(float width, float height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * `width` and `height` are the view's pixel size. Design coordinates are mapped to it by
	 * dividing by `screenWidth` and multiplying by `width`. The return value is true only when a
	 * back tap was accepted.
	 */
	public boolean onTouch(MotionEvent event, int width, int height) {

		boolean consumed = false;

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown = true;
			touchX = (int) event.getX();
			touchY = (int) event.getY();

			touchStartX = (int) event.getX();
			touchStartY = (int) event.getY();
		}

		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moving the finger up adds to `scroll`: a move from y 500 to 480 adds 20. The result
			// is then clamped to 0..`scrollMaxLmt`.
			scroll += touchY - ((int) event.getY());

			if(scroll < 0) scroll = 0;
			if(scroll > scrollMaxLmt) scroll = scrollMaxLmt;

			touchX = (int) event.getX();
			touchY = (int) event.getY();

			// Once the finger strays 40 px in either axis, the gesture counts as a scroll, so
			// lifting it will not trigger the back button.
			if(Math.abs(touchX - touchStartX) >= 40 || Math.abs(touchY - touchStartY) >= 40) touchDown = false;
		}

		// A release counts only if the gesture stayed a tap and no earlier back action is still
		// counting down.
		if((event.getAction() == MotionEvent.ACTION_UP) && touchDown && pendingAction == -1) {

			// For a 1080-wide screen and view, x must fall between 96 and 280. For a 1920-tall
			// view, y must fall between 1608 and about 1784.
			if((int) event.getX() > ((((int)screenWidth / 2) - 540) + 96) / (double)screenWidth * width &&
					(int) event.getX() < ((((int)screenWidth / 2) - 540) + 280) / (double)screenWidth * width &&
					(int) event.getY() > 0.8375 * height && (int) event.getY() <  0.9291666666666667 * height) {// BACK!

				pendingAction = 0;
				actionTimer = 5;
				consumed = true;

			}


			// Touch tracking is reset after a counted release, whether or not it hit the button.
			touchX = 0;
			touchY = 0;

			touchStartX = 0;
			touchStartY = 0;

			touchDown = false;

		}

		return consumed;
	}
}
