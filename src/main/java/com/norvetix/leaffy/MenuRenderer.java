/*
 * Draws a credits menu screen through the GL10 interface and turns a tap on its one button into a
 * result that draw returns a few frames later. setScreenSize fixes the layout width that both draw
 * and onTouch scale by. onTouch records a finished tap in selectedButton and pressTimer. draw,
 * called once per frame, darkens the button while pressTimer is still positive, counts the timer
 * down, and returns the button id once. Every quad is built from vertex, texture-coordinate and
 * color arrays handed to the TextRenderer, then placed with a pushed and popped translate.
 */
package com.norvetix.leaffy;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class MenuRenderer {

	/**
	 * Last pointer position, written on ACTION_DOWN and ACTION_MOVE and zeroed again on ACTION_UP.
	 */
	private int touchX = 0;
	private int touchY = 0;
	/**
	 * Where the gesture started; a move of 40 pixels or more from here on either axis cancels the
	 * tap.
	 */
	private int downX = 0;
	private int downY = 0;
	/**
	 * True from ACTION_DOWN until the pointer drifts or lifts; only an ACTION_UP that still finds
	 * it true can select the button.
	 */
	private boolean touching = false;
	
	/**
	 * -1 means no press is pending, and 0 is the only other value onTouch sets; while it is not
	 * -1, onTouch ignores new taps and draw counts pressTimer down.
	 */
	int selectedButton = -1;
	
	/**
	 * Set to 5 by a press; draw lowers it by one each frame and reports the button once it reaches
	 * -5.
	 */
	int pressTimer = 0;
	
	/**
	 * Layout size in pixels; (int) screenWidth / 2 - 540 is the horizontal shift that centres the
	 * 1080-wide layout, 0 at the default width and 60 at width 1200.
	 */
	float screenWidth = 1080.0f;
	float screenHeight = 1920.0f;
	 
	public MenuRenderer() {
		
	}
	
	/**
	 * Draws the menu layers in the order below and returns 6 on every frame except the one where a
	 * finished press reports its button id (0 for button 0). russian picks the second header quad
	 * and the Cyrillic labels, which have their own x nudges and divider widths.
	 */
	public int draw(GL10 gl, TextRenderer textRenderer, WindGenerator parrot, SpriteAnimation2[] lianas, boolean russian) {
		
		// 6 means no button finished this frame; only the countdown at the end of draw replaces
		// it.
		int buttonId = 6;
		
		// This quad is 1400 wide whatever screenWidth is; centred at screenWidth / 2, at width
		// 1080 it spans x -160 to 1240.
		float[] verts = {
				 -700,-960,-0,
                 700,-960,-0,
                 -700,960,-0,
                 700,960,-0
		};
		
        float[] coords = {
                0, 0,
                1, 0,
                0, 1,
                1, 1
        };
		
		float[] colors = {1f,1f,1f,1f,
                          1f,1f,1f,1f,
                          1f,1f,1f,1f,
                          1f,1f,1f,1f
		};
		
		textRenderer.setVertexArrays(verts, coords, colors);
		
        // Push and pop keep each translate local, so every quad is positioned from the same
        // starting matrix.
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0);
        
        //draw background
        textRenderer.drawQuads(gl, 101);
        
        gl.glPopMatrix();
        
        // Exactly one screen width wide and 1920 tall, centred on the screen.
        verts = new float[] {
        		-screenWidth/2,-960,-0,
        		 screenWidth/2,-960,-0,
        		-screenWidth/2,960,-0,
        		 screenWidth/2,960,-0
        };
        
        coords = new float[] {
                0, 0,
                1, 0,
                0, 1,
                1, 1
        };
        
        colors = new float[] {1f,1f,1f,1f,
                 1f,1f,1f,1f,
                 1f,1f,1f,1f,
                 1f,1f,1f,1f
        };
        
        textRenderer.setVertexArrays(verts, coords, colors);
        
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0);
        
        textRenderer.drawQuads(gl, 396);
        
        gl.glPopMatrix();
		
        //draw the lianas
        for (int k = 0; k < 4; k++) {    

        	// The loop reads lianas[0] to lianas[3], so the array needs at least four entries;
        	// each quad is sized from its own sprite and centred on its translate point.
        	verts = new float[]{
        			-lianas[k].getWidth() / 2, -lianas[k].getHeight() / 2, -0,
					lianas[k].getWidth() / 2, -lianas[k].getHeight() / 2, -0,
					-lianas[k].getWidth() / 2,  lianas[k].getHeight() / 2, -0,
					lianas[k].getWidth() / 2,  lianas[k].getHeight() / 2, -0
        	};

            coords = new float[]{
                    0, 0,
                    1, 0,
                    0, 1,
                    1, 1
            };

            colors = new float[]{1f, 1f, 1f, 1f,
                    1f, 1f, 1f, 1f,
                    1f, 1f, 1f, 1f,
                    1f, 1f, 1f, 1f
            };

	        textRenderer.setVertexArrays(verts, coords, colors);
	        
			gl.glPushMatrix();
            // Only x gets the centring shift, so at width 1200 a liana at x 100 is drawn at 160
            // while y is used as given.
            gl.glTranslatef(lianas[k].getX() + ((int) screenWidth/2 - 1080/2), lianas[k].getY(), 0);        
            // The quad id is the sprite's sequence base plus its current frame.
            textRenderer.drawQuads(gl, lianas[k].getSequence() + lianas[k].getCurrentFrame());
            gl.glPopMatrix();
			
        }
        
        // Half sizes centre the quad on the translate point below.
        float halfWidth = parrot.getWidth() / 2;
        float halfHeight = parrot.getHeight() / 2;
        
        verts = new float[] {
        		-halfWidth,-halfHeight,-0,
        		 halfWidth,-halfHeight,-0,
        		-halfWidth, halfHeight,-0,
        		 halfWidth, halfHeight,-0,
        };
        
        coords = new float[] {
                0, 0,
                1, 0,
                0, 1,
                1, 1
        };
        
        //mirror the texture horizontally
        if (parrot.isMovingRight()) {
        	// Swapping the u values 0 and 1 on all four corners flips the image left to right; the
        	// v values stay as they are.
        	coords[0] = 1;
        	coords[2] = 0;
        	coords[4] = 1;
        	coords[6] = 0;
        }
        
        colors = new float[] {1f,1f,1f,1f,
                1f,1f,1f,1f,
                1f,1f,1f,1f,
                1f,1f,1f,1f
       };
                
       textRenderer.setVertexArrays(verts, coords, colors);
        
       gl.glPushMatrix();
       // x is truncated to int after subtracting leftOffset and before adding sway; y comes
       // straight from getOffset.
       gl.glTranslatef((int) ((screenWidth/2) - parrot.getLeftOffset()) + parrot.getSway(), parrot.getOffset(), 0);
       
       // The quad id steps from 113 by the parrot's step value.
       textRenderer.drawQuads(gl, 113 + parrot.getStep());
       
       gl.glPopMatrix();
		
		// Twice the screen width wide, so centred at screenWidth / 2 it spans from -screenWidth /
		// 2 to 3 * screenWidth / 2.
		verts = new float[] {
        		-screenWidth,-960,-0,
        		 screenWidth,-960,-0,
        		-screenWidth, 960,-0,
        		 screenWidth, 960,-0
		};
        
        coords = new float[] {
                0, 0,
                1, 0,
                0, 1,
                1, 1
        };
        
        colors = new float[] {1f,1f,1f,1f,
                              1f,1f,1f,1f,
                              1f,1f,1f,1f,
                              1f,1f,1f,1f
               };
        
        textRenderer.setVertexArrays(verts, coords, colors);
        
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2,960,0);
        textRenderer.drawQuads(gl, 94);
        gl.glPopMatrix();
		
		// These two quads are 1080 wide, the layout width, so at the default width they fill the
		// screen exactly.
		verts = new float[] {
        		-540,-960,-0,
        		 540,-960,-0,
        		-540, 960,-0,
        		 540, 960,-0
		};
        
        coords = new float[] {
                0, 0,
                1, 0,
                0, 1,
                1, 1
        };
        
        colors = new float[] {1f,1f,1f,1f,
                              1f,1f,1f,1f,
                              1f,1f,1f,1f,
                              1f,1f,1f,1f
               };
        
        textRenderer.setVertexArrays(verts, coords, colors);
        
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0);
        textRenderer.drawQuads(gl, 105);
        gl.glPopMatrix();
        
        verts = new float[] {
        		-540,-960,-0,
        		 540,-960,-0,
        		-540, 960,-0,
        		 540, 960,-0
		};
        
        coords = new float[] {
                0, 0,
                1, 0,
                0, 1,
                1, 1
        };
        
        colors = new float[] {1f,1f,1f,1f,
                              1f,1f,1f,1f,
                              1f,1f,1f,1f,
                              1f,1f,1f,1f
               };
        
        textRenderer.setVertexArrays(verts, coords, colors);
        
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0);
        textRenderer.drawQuads(gl, 222);
        gl.glPopMatrix();
        
        // Both header quads are placed at half their height plus 182: English 238x46 at y 205,
        // Cyrillic 248x44 at y 204, so the top edge sits at 182 either way.
        if (russian == false) {

	        verts = new float[] {
	        		-119,-23,-0,
	        		 119,-23,-0,
	        		-119, 23,-0,
	        		 119, 23,-0
			};
	        
	        coords = new float[] {
	                0, 0,
	                1, 0,
	                0, 1,
	                1, 1
	        };
	        
	        colors = new float[] {1f,1f,1f,1f,
	                              1f,1f,1f,1f,
	                              1f,1f,1f,1f,
	                              1f,1f,1f,1f
	               };
	        
	        textRenderer.setVertexArrays(verts, coords, colors);
	        
	        gl.glPushMatrix();
	        gl.glTranslatef(screenWidth/2, 23 + 182, 0);
	        textRenderer.drawQuads(gl, 226);
	        gl.glPopMatrix();
        
        } else {
        	
	        verts = new float[] {
	        		-124,-22,-0,
	        		 124,-22,-0,
	        		-124, 22,-0,
	        		 124, 22,-0
			};
	        
	        coords = new float[] {
	                0, 0,
	                1, 0,
	                0, 1,
	                1, 1
	        };
	        
	        colors = new float[] {1f,1f,1f,1f,
	                              1f,1f,1f,1f,
	                              1f,1f,1f,1f,
	                              1f,1f,1f,1f
	               };
	        
	        textRenderer.setVertexArrays(verts, coords, colors);
	        
	        gl.glPushMatrix();
	        gl.glTranslatef(screenWidth/2, 22 + 182, 0);
	        textRenderer.drawQuads(gl, 441);
	        gl.glPopMatrix();
        	
        }
        
        // The button quad is 64x56, drawn centred.
        verts = new float[] {
        		-32,-28,-0,
        		 32,-28,-0,
        		-32, 28,-0,
        		 32, 28,-0
		};
        
        float r = 1.0f;
        float g = 1.0f;
        float b = 1.0f;
        
        //darken the button while it is pressed
        if (selectedButton == 0 && pressTimer > 0) {
        	
        	r = r * 0.3f;
        	g = g * 0.3f;
        	b = b * 0.3f;
        	
        }
        
        coords = new float[] {
                0, 0,
                1, 0,
                0, 1,
                1, 1
        };
        
        colors = new float[] {r,g,b,1f,
                              r,g,b,1f,
                              r,g,b,1f,
                              r,g,b,1f
        };
        
        textRenderer.setVertexArrays(verts, coords, colors);
        
        //draw button
        gl.glPushMatrix();
        // Centred at 156 + 32 and 1724 - 28, the button covers layout x 156 to 220 and y 1668 to
        // 1724, plus the centring shift on x.
        gl.glTranslatef(156 + 32 + ((int)screenWidth/2 - 1080/2), 1724 - 28, 0);
        textRenderer.drawQuads(gl, 82);
        gl.glPopMatrix();
        
        //write text
        if (russian == false) {
        
	        //header
	         textRenderer.drawWrappedString(gl, "Authors", (int) screenWidth/2 - 1080/2 + 428, 420, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         //y:580
	         textRenderer.drawWrappedString(gl, "Idea:", (int) screenWidth/2 - 1080/2 + 333 + 145, 580, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         //y: 654
	         textRenderer.drawWrappedString(gl, "Ivan Petrov", (int) screenWidth/2 - 1080/2 + 263 + 45, 654, 0.55f, 1, 1, 1, 1, 431, -1);
	         
	         // Rows repeat every 190 pixels: label i at y 580 + 190 * i and name i at 654 + 190 *
	         // i for i 0 to 4, each at the centring shift plus its own x offset.
	         textRenderer.drawWrappedString(gl, "Code:", (int) screenWidth/2 - 1080/2 + 358 + 100, 580 + 190, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Oleg Sidorov", (int) screenWidth/2 - 1080/2 + 298, 654 + 190, 0.55f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Game design:", (int) screenWidth/2 - 1080/2 + 358 - 5, 580 + 190 * 2, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Anton Volkov", (int) screenWidth/2 - 1080/2 + 298 + 40, 654 + 190 * 2, 0.55f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "2D artist:", (int) screenWidth/2 - 1080/2 + 413, 580 + 190 * 3, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Maxim Orlov", (int) screenWidth/2 - 1080/2 + 258 + 40, 654 + 190 * 3, 0.55f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Sound:", (int) screenWidth/2 - 1080/2 + 453, 580 + 190 * 4, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Denis Lebedev", (int) screenWidth/2 - 1080/2 + 238 + 40, 654 + 190 * 4, 0.55f, 1, 1, 1, 1, 431, -1);
	         
	         //dividing lines
					for (int i = 0; i < 5; i++) {
			
							// English line half-lengths come out as 226, 246, 206, 242 and 262, so
							// row 1's line is 492 wide.
							float halfLength = 186;
							
							switch (i) {
							case 0: halfLength += 40;
							break;
							case 1: halfLength += 60;
							break;
							case 2: halfLength += 20;
							break;
							case 3: halfLength += 56;
							break;
							case 4: halfLength += 76;
							break;
							default:break;
							}
					
					verts = new float[] {
							-halfLength,-4,-0,
							 halfLength,-4,-0,
							-halfLength, 4,-0,
							 halfLength, 4,-0
					};
					
					coords = new float[] {
							0, 0,
							1, 0,
							0, 1,
							1, 1
					};
					
					colors = new float[] {1f,1f,1f,1f,
										  1f,1f,1f,1f,
										  1f,1f,1f,1f,
										  1f,1f,1f,1f
					};
					
					textRenderer.setVertexArrays(verts, coords, colors);
					
					gl.glPushMatrix();
					// The line is centred 5 pixels left of screen centre at y 740 + 190 * i, below
					// name row i at 654 + 190 * i; it uses screenWidth / 2 directly instead of the
					// centring shift.
					gl.glTranslatef(screenWidth/2 - 5, (772 + 190 * i) - 32, 0);
					textRenderer.drawQuads(gl, 398);
					gl.glPopMatrix();
			
					verts = new float[] {
							-5,-4,-0,
							 5,-4,-0,
							-5, 4,-0,
							 5, 4,-0
					};
					
					// Only the vertex array is replaced for the two caps; the coords and colors
					// passed a few lines up are not set again.
					textRenderer.setVertices(verts);
					
					gl.glPushMatrix();
					// The 10-wide caps are centred on the line's two ends, halfLength either
					// side of its centre.
					gl.glTranslatef(screenWidth/2 - halfLength - 5, (772 + 190 * i) - 32, 0);
					textRenderer.drawQuads(gl, 399);
					gl.glPopMatrix();
			
					gl.glPushMatrix();
					gl.glTranslatef(halfLength + screenWidth/2 - 5, (772 + 190 * i) - 32, 0);
					textRenderer.drawQuads(gl, 400);
					gl.glPopMatrix();
	         
	         }
        	
        } else {
        	
    		//header
	         textRenderer.drawWrappedString(gl, "Авторы", (int) screenWidth/2 - 1080/2 + 428, 420, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         //y:580
	         textRenderer.drawWrappedString(gl, "Идея:", (int) screenWidth/2 - 1080/2 + 333 + 145 - 10, 580, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         //y: 654
	         textRenderer.drawWrappedString(gl, "Иван Петров", (int) screenWidth/2 - 1080/2 + 263 + 45 - 15, 654, 0.55f, 1, 1, 1, 1, 431, -1);
	         
	         // The Cyrillic labels use the English x offsets with extra per-string nudges, such as
	         // +30 here and -45 for the name below.
	         textRenderer.drawWrappedString(gl, "Код:", (int) screenWidth/2 - 1080/2 + 358 + 100 + 30, 580 + 190, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Олег Сидоров", (int) screenWidth/2 - 1080/2 + 298 - 15 - 30, 654 + 190, 0.55f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Геймдизайн:", (int) screenWidth/2 - 1080/2 + 358 + 5, 580 + 190 * 2, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Антон Волков", (int) screenWidth/2 - 1080/2 + 298 + 40 - 60, 654 + 190 * 2, 0.55f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "2D графика:", (int) screenWidth/2 - 1080/2 + 413 - 25 - 20, 580 + 190 * 3, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Максим Орлов", (int) screenWidth/2 - 1080/2 + 258 + 40 - 15, 654 + 190 * 3, 0.55f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Звук:", (int) screenWidth/2 - 1080/2 + 453 + 10, 580 + 190 * 4, 0.5f, 1, 1, 1, 1, 431, -1);
	         
	         textRenderer.drawWrappedString(gl, "Денис Лебедев", (int) screenWidth/2 - 1080/2 + 238 + 40 - 15, 654 + 190 * 4, 0.55f, 1, 1, 1, 1, 431, -1);
	         
	         //dividing lines
					for (int i = 0; i < 5; i++) {
					
							// Cyrillic line half-lengths come out as 242, 286, 262, 256 and 276,
							// longer than the English ones to fit the wider labels.
							float halfLength = 186;
			
							switch (i) {
							case 0: halfLength += 56;
							break;
							case 1: halfLength += 100;
							break;
							case 2: halfLength += 76;
							break;
							case 3: halfLength += 70;
							break;
							case 4: halfLength += 90;
							break;
							default:break;
							}
					
					verts = new float[] {
							-halfLength,-4,-0,
							 halfLength,-4,-0,
							-halfLength, 4,-0,
							 halfLength, 4,-0
					};
					
					coords = new float[] {
							0, 0,
							1, 0,
							0, 1,
							1, 1
					};
					
					colors = new float[] {1f,1f,1f,1f,
										  1f,1f,1f,1f,
										  1f,1f,1f,1f,
										  1f,1f,1f,1f
					};
					
					textRenderer.setVertexArrays(verts, coords, colors);
					
					gl.glPushMatrix();
					gl.glTranslatef(screenWidth/2 - 5, (772 + 190 * i) - 32, 0);
					textRenderer.drawQuads(gl, 398);
					gl.glPopMatrix();
			
					verts = new float[] {
							-5,-4,-0,
							 5,-4,-0,
							-5, 4,-0,
							 5, 4,-0
					};
					
					textRenderer.setVertices(verts);
					
					gl.glPushMatrix();
					gl.glTranslatef(screenWidth/2 - halfLength - 5, (772 + 190 * i) - 32, 0);
					textRenderer.drawQuads(gl, 399);
					gl.glPopMatrix();
			
					gl.glPushMatrix();
					gl.glTranslatef(halfLength + screenWidth/2 - 5, (772 + 190 * i) - 32, 0);
					textRenderer.drawQuads(gl, 400);
					gl.glPopMatrix();
					
					}
        	
        }
       
        // Trace: a press sets pressTimer to 5. Each frame lowers it by one, so the tenth draw call
        // brings it to -5, returns 0 and clears selectedButton. The call after that returns 6
        // again, and onTouch accepts taps again.
        if (selectedButton != -1) {

        	pressTimer--;

       	 if (pressTimer <= -5) {
       		 
       		switch (selectedButton) {
       		
       			case 0: buttonId = 0;
       				selectedButton = -1;
       				break;
       				
       			default: buttonId = 6;
       				selectedButton = -1;
       				break;
       		
       		}
       		
       		selectedButton = -1;

       	 }
        
        }

		return buttonId;
		
	}
	
	/**
	 * draw and onTouch both divide by this width, so it has to match the layout in use or the
	 * drawn button and its hit area drift apart.
	 */
	public void setScreenSize(float w, float h) {
		
		screenWidth = w;
		screenHeight = h;
		
	}
	
	/**
	 * Returns true only for an ACTION_UP that lands on the button; every other event, misses
	 * included, returns false. width and height are the touch surface size, used to scale layout
	 * positions into touch coordinates.
	 */
	public boolean onTouch(MotionEvent event, int width, int height) {

        boolean hit = true;
        boolean handled = false;
        
        // getAction is compared as a whole value, not masked.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
             touching = true;
             touchX =(int) event.getX();
             touchY =(int) event.getY();
             downX =(int) event.getX();
             downY =(int) event.getY();
         }
        
         if(event.getAction() == MotionEvent.ACTION_MOVE)
         {

             touchX =(int) event.getX();
             touchY =(int) event.getY();

             // A drift of 39 pixels on both axes still counts as a tap; 40 on either axis cancels
             // it until the next ACTION_DOWN.
             if (Math.abs(touchX - downX) >= 40 || Math.abs(touchY - downY) >= 40) {
                 touching = false;         
             }

         }
         
         // Requiring selectedButton == -1 ignores taps while an earlier press is still counting
         // down in draw.
         if(event.getAction() == MotionEvent.ACTION_UP && touching == true && selectedButton == -1)
         {                   

            //check if the button is clicked
        	if (((int) event.getX() > ((double) ((int) this.screenWidth/2 - 1080/2 + 96) / this.screenWidth) * width) && ((int) event.getX() < ((double) ((int) this.screenWidth/2 - 1080/2 + 280) / this.screenWidth) * width)) {
				// y is tested as a fraction of height, so at height 1920 it spans 1608 to 1784,
				// around the drawn 1668 to 1724.
				if (((int) event.getY() > 0.8375 * height) && ((int) event.getY() < 0.9291666666666667 * height)) {
					selectedButton = 0;
					pressTimer = 5;
				} else {
            		hit = false;
            	}
            } else {
            	hit = false;
            }

      // Every qualifying ACTION_UP clears the gesture state, hit or miss, so the next tap has to
      // start with a fresh ACTION_DOWN.
      touchX = 0;
      touchY = 0;
      downX = 0;
      downY = 0;
      touching = false;
      handled = hit;
      
         }

        return handled;
	
	}

}
