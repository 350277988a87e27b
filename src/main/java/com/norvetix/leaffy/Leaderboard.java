/*
 * Runs a leaderboard screen drawn with OpenGL ES 1.0. It holds fifteen filled preset five-entry
 * score tables and one custom table, which is selected by the index 1000. addScore inserts a
 * player's score, draw renders the board, buttons and animations once per frame, and handleTouch
 * maps taps to buttons. handleTouch only marks a button as pressed and starts pressTimer; draw
 * dims that button, counts the timer down and later returns the action, so both must be driven for
 * a press to finish. addScore sets highlightRow, hasNewRecord, slideOffset and animLength, which
 * draw then reads.
 */
package com.norvetix.leaffy;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class Leaderboard {

	/**
	 * Raw view pixels. touchDownX/Y keep the press start so a move can be measured against it.
	 */
	private int touchX=0,touchY=0,touchDownX=0,touchDownY=0;
	private boolean touchActive=false;
	/**
	 * selectedButton is -1 when no press is pending, otherwise 0 menu, 1 restart, 2 continue.
	 * pressTimer, animFrame and slideOffset are counted per draw call.
	 */
	int selectedButton=-1,pressTimer=0,animFrame=0,animLength=0,slideOffset=0;
	int slideDuration=300;
	boolean hasNewRecord=false;
	String title="";
	/**
	 * blinkAlpha swings between about 0 and 1, and blinkUp gives the direction of the next step.
	 */
	float blinkAlpha=1;
	boolean blinkUp=false;
	
	/**
	 * Rows are table numbers and columns are ranks, from 0 (best) to 4. Sixteen rows exist, but
	 * the constructor fills only rows 0 to 14.
	 */
	String[][] presetNames=new String[16][5];
	int[][] presetScores=new int[16][5];
	/**
	 * Rank of the player's entry from the last addScore, or -1 if the score did not place.
	 */
	int highlightRow=-1;
	int entryLimit=15;
	String[] customNames;
	int[] customScores;
	/**
	 * Design width and height. Layout uses a 1080-wide column centred by the offset
	 * (int)screenWidth/2-540, which is 0 at 1080 and 180 at 1440.
	 */
	float screenWidth=1080,screenHeight=1920;
	
	Leaderboard() {
		//Initialize the built-in tables
		customNames = new String[5];
		// Every table is written in descending score order, and addScore depends on that order
		// when it scans from the top for the insertion slot.
		customScores = new int[5];
		presetNames[0][0]="Crazy";
		presetScores[0][0]=9498204;
		presetNames[0][1]="Bold";
		presetScores[0][1]=9474864;
		presetNames[0][2]="Loopy";
		presetScores[0][2]=9441235;
		presetNames[0][3]="Student";
		presetScores[0][3]=9423925;
		presetNames[0][4]="Punk";
		presetScores[0][4]=9418204;
		presetNames[1][0]="Crazy";
		presetScores[1][0]=9836964;
		presetNames[1][1]="Loopy";
		presetScores[1][1]=9829561;
		presetNames[1][2]="Bold";
		presetScores[1][2]=9809921;
		presetNames[1][3]="Punk";
		presetScores[1][3]=9768412;
		presetNames[1][4]="Student";
		presetScores[1][4]=9756964;
		presetNames[2][0]="Bold";
		presetScores[2][0]=9957804;
		presetNames[2][1]="Crazy";
		presetScores[2][1]=9940358;
		presetNames[2][2]="Loopy";
		presetScores[2][2]=9923418;
		presetNames[2][3]="Student";
		presetScores[2][3]=9907830;
		presetNames[2][4]="Punk";
		presetScores[2][4]=9897804;
		presetNames[3][0]="Bold";
		presetScores[3][0]=10119442;
		presetNames[3][1]="Crazy";
		presetScores[3][1]=9956128;
		presetNames[3][2]="Loopy";
		presetScores[3][2]=9725681;
		presetNames[3][3]="Student";
		presetScores[3][3]=9607532;
		presetNames[3][4]="Punk";
		presetScores[3][4]=9505467;
		presetNames[4][0]="Crazy";
		presetScores[4][0]=9978971;
		presetNames[4][1]="Bold";
		presetScores[4][1]=9784264;
		presetNames[4][2]="Loopy";
		presetScores[4][2]=9601478;
		presetNames[4][3]="Student";
		presetScores[4][3]=9568225;
		presetNames[4][4]="Punk";
		presetScores[4][4]=9439723;
		presetNames[5][0]="Crazy";
		presetScores[5][0]=10272628;
		presetNames[5][1]="Loopy";
		presetScores[5][1]=10001321;
		presetNames[5][2]="Punk";
		presetScores[5][2]=9890145;
		presetNames[5][3]="Bold";
		presetScores[5][3]=9798232;
		presetNames[5][4]="Student";
		presetScores[5][4]=9749050;
		presetNames[6][0]="Bold";
		presetScores[6][0]=10138471;
		presetNames[6][1]="Crazy";
		presetScores[6][1]=9972157;
		presetNames[6][2]="Loopy";
		presetScores[6][2]=9910451;
		presetNames[6][3]="Student";
		presetScores[6][3]=9605810;
		presetNames[6][4]="Punk";
		presetScores[6][4]=9401376;
		presetNames[7][0]="Crazy";
		presetScores[7][0]=9867852;
		presetNames[7][1]="Loopy";
		presetScores[7][1]=9721525;
		presetNames[7][2]="Bold";
		presetScores[7][2]=9602723;
		presetNames[7][3]="Punk";
		presetScores[7][3]=9428113;
		presetNames[7][4]="Student";
		presetScores[7][4]=9313508;
		presetNames[8][0]="Bold";
		presetScores[8][0]=10157428;
		presetNames[8][1]="Crazy";
		presetScores[8][1]=9999862;
		presetNames[8][2]="Loopy";
		presetScores[8][2]=9845428;
		presetNames[8][3]="Student";
		presetScores[8][3]=9721532;
		presetNames[8][4]="Punk";
		presetScores[8][4]=9541887;
		presetNames[9][0]="Crazy";
		presetScores[9][0]=10396729;
		presetNames[9][1]="Loopy";
		presetScores[9][1]=10000142;
		presetNames[9][2]="Punk";
		presetScores[9][2]=9999165;
		presetNames[9][3]="Bold";
		presetScores[9][3]=9978215;
		presetNames[9][4]="Student";
		presetScores[9][4]=9939522;
		presetNames[10][0]="Bold";
		presetScores[10][0]=10396729;
		presetNames[10][1]="Crazy";
		presetScores[10][1]=10122318;
		presetNames[10][2]="Loopy";
		presetScores[10][2]=10023426;
		presetNames[10][3]="Student";
		presetScores[10][3]=9988122;
		presetNames[10][4]="Punk";
		presetScores[10][4]=9939522;
		presetNames[11][0]="Crazy";
		presetScores[11][0]=10111687;
		presetNames[11][1]="Loopy";
		presetScores[11][1]=9939167;
		presetNames[11][2]="Bold";
		presetScores[11][2]=9819223;
		presetNames[11][3]="Punk";
		presetScores[11][3]=9753412;
		presetNames[11][4]="Student";
		presetScores[11][4]=9647628;
		presetNames[12][0]="Crazy";
		presetScores[12][0]=10304442;
		presetNames[12][1]="Bold";
		presetScores[12][1]=10145621;
		presetNames[12][2]="Punk";
		presetScores[12][2]=9843615;
		presetNames[12][3]="Loopy";
		presetScores[12][3]=9752138;
		presetNames[12][4]="Student";
		presetScores[12][4]=9630100;
		presetNames[13][0]="Bold";
		presetScores[13][0]=9671215;
		presetNames[13][1]="Crazy";
		presetScores[13][1]=9658326;
		presetNames[13][2]="Loopy";
		presetScores[13][2]=9595462;
		presetNames[13][3]="Student";
		presetScores[13][3]=9568831;
		presetNames[13][4]="Punk";
		presetScores[13][4]=9513017;
		presetNames[14][0]="Crazy";
		presetScores[14][0]=10077309;
		presetNames[14][1]="Loopy";
		presetScores[14][1]=10000358;
		presetNames[14][2]="Bold";
		presetScores[14][2]=9992123;
		presetNames[14][3]="Punk";
		presetScores[14][3]=9921033;
		presetNames[14][4]="Student";
		presetScores[14][4]=9831776;
		//custom table
		customNames[0]="Crazy";
		customScores[0]=100000;
		customNames[1]="Bold";
		customScores[1]=78945;
		customNames[2]="Loopy";
		customScores[2]=50681;
		customNames[3]="Student";
		customScores[3]=15375;
		customNames[4]="Punk";
		customScores[4]=9865;
	}
	
	/**
	 * Returns 15, the count of filled preset rows. Valid preset indices are 0 to 14.
	 */
	public int getPresetTableCount() {
		return entryLimit;
	}
	
	//handle touch input
	public int handleTouch(MotionEvent event, int widthInPixels, int heightInPixels, int state, boolean hasNextLevel, int selectedTable ) {
		// Returns 0 when nothing was hit, 1 when a button press started, and 2 for share.
		int returnVal=0;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchActive=true;
			//get action x and y
			touchX=(int)event.getX();
			touchY=(int)event.getY();
			touchDownX=(int)event.getX();
			touchDownY=(int)event.getY();
		}
		// The 40-pixel limit is in raw pixels on either axis from the down point. Once touchActive
		// is false, it stays false until the next ACTION_DOWN.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchX=(int)event.getX();
			touchY=(int)event.getY();
			//Cancel the press if the finger moved too far
			if(Math.abs(touchX-touchDownX)<40 && Math.abs(touchY-touchDownY)<40) {
				//everything's fine
			} else touchActive=false;
		}
		// A release counts only if the touch was not cancelled and no earlier press is still
		// animating. Taps during a pending press fall through and return 0.
		if (event.getAction() == MotionEvent.ACTION_UP&&touchActive&&selectedButton==-1)
		{
			touchActive=true;
			//check if the menu button is selected
        	if((int)event.getX()>(double)((int)screenWidth/2-540+786)/screenWidth*widthInPixels&&(int)event.getX()<(double)((int)screenWidth/2-540+970)/screenWidth*widthInPixels&&(int)event.getY()>0.06145833333333333*heightInPixels&&(int)event.getY()<0.153125*heightInPixels)
        	{
        		// X bounds are design coordinates scaled by widthInPixels/screenWidth. With
        		// screenWidth 1080 and a 720-pixel view, the menu box spans 524 to about 647
        		// pixels. Y bounds are fractions of the height: 118 to 294 on 1920, around the
        		// icon drawn at y 207.
        		returnVal=1;
        		selectedButton=0;
        		// Five draw calls show the dimmed button, and the tenth returns its action code.
        		pressTimer=5;
        	}

			//check if the restart button is selected
        	if((int)event.getX()>(double)((int)screenWidth/2-540+96)/screenWidth*widthInPixels&&(int)event.getX()<(double)((int)screenWidth/2-540+280)/screenWidth*widthInPixels&&(int)event.getY()>0.8625*heightInPixels&&(int)event.getY()<0.9291666666666667*heightInPixels)
        	{
        		// Restart box in design units is x 96 to 280 and y 1656 to 1784, around the icon
        		// centred at 188, 1694.
        		returnVal=1;
        		selectedButton=1;
        		pressTimer=5;
        	}
        	//check if the continue button is selected
        	if(hasNextLevel||(state!=2&&state!=4))
        	if((int)event.getX()>(double)((int)screenWidth/2-540+800)/screenWidth*widthInPixels&&(int)event.getX()<(double)((int)screenWidth/2-540+984)/screenWidth*widthInPixels&&(int)event.getY()>0.8375*heightInPixels&&(int)event.getY()<0.9291666666666667*heightInPixels)
        	{
        		// Continue is hittable only when the arrow is drawn at full opacity: a normal
        		// state, or state 2 or 4 with a next level.
        		returnVal=1;
        		selectedButton=2;
        		pressTimer=5;
        	}
        	//check if the share button is clicked
        	if(state==4||(state==2&&selectedTable==1000)) {
	        	// The share box, x 288 to 772 and y 1665 to 1785, sets no selectedButton or timer.
	        	// The caller acts on the 2 at once, and draw never returns a code for it.
	        	if((int)event.getX()>(double)((int)screenWidth/2-540+288)/screenWidth*widthInPixels&&(int)event.getX()<(double)((int)screenWidth/2-540+772)/screenWidth*widthInPixels&&(int)event.getY()>0.8671875*heightInPixels&&(int)event.getY()<0.9296875*heightInPixels) {
	        		//share that score!
	        		returnVal=2;
	        	}
        	}
        	//Set coordinates to 0
        	touchX=0;
        	// Cleared after every handled release, hit or miss.
        	touchY=0;
        	touchDownX=0;
        	touchDownY=0;
        	touchActive=false;
		} return returnVal;
	}

	//draw the leaderboard screen
	public int draw(GL10 gl, TextRenderer textRenderer, int screenId, String timeText, String scoreText, int state, int selectedTable, boolean isRussian, boolean hasNextLevel) {
		// Stays 1 until a press finishes its timer, then becomes 0, -1 or -2.
		int returnVal=1;
		// State 2 with a preset table always shows "0" as the score text.
		if(state==2&&selectedTable<1000)
			scoreText="0";
		// This quad spans -screenWidth to screenWidth, so it covers any width. The next layers are
		// fixed at 1080 wide and centred at screenWidth/2.
		textRenderer.setVertexArrays(new float[]{-screenWidth,-960,-0f,screenWidth,-960,-0f,-screenWidth,960,-0f,screenWidth,960,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1});
		//Draw bg processed
		gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0);
        textRenderer.drawQuads(gl, 94);
        gl.glPopMatrix();
        //Draw bg
        textRenderer.setVertexArrays(new float[]{-1080/2,-960,-0f,1080/2,-960,-0f,-1080/2,960,-0f,1080/2,960,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1});
        //Draw bg raster
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0);
        textRenderer.drawQuads(gl, 105);
        gl.glPopMatrix();
        //Draw leaderboard name
        if(state==6||state==7) {
            // The title appears only in states 6 and 7, which also skip the time, score and
            // records below.
            textRenderer.drawWrappedString(gl, title, (((int)screenWidth/2-540+230-25)), 410, 0.4f, 1, 1, 1, 1, 431, 675);
        }
        //Draw the board rectangle
        textRenderer.setVertexArrays(new float[]{-1080/2,-960,-0f,1080/2,-960,-0f,-1080/2,960,-0f,1080/2,960,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1});
        //Draw leaderboard board
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0);
        textRenderer.drawQuads(gl, 222);
        gl.glPopMatrix();
        
        //Draw pause header.
        if(screenId==10&&!isRussian) {
        	// The header on screenId 10 uses a different quad size and image depending on
        	// isRussian.
        	textRenderer.setVertexArrays(new float[]{-103,-21,-0f,103,-21,-0f,-103,21,-0f,103,21,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1});
            gl.glPushMatrix();
            gl.glTranslatef(screenWidth/2, 21+182, 0);
            textRenderer.drawQuads(gl, 447);
            gl.glPopMatrix();
        } else
        if(screenId==10&&isRussian) {
        	textRenderer.setVertexArrays(new float[]{-101,-22,-0f,101,-22,-0f,-101,22,-0f,101,22,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1});
        	gl.glPushMatrix();
            gl.glTranslatef(screenWidth/2, 22+182, 0);
            textRenderer.drawQuads(gl, 448);
            gl.glPopMatrix();
        }
        //Draw menu button
        float newCol=1;
        // The pressed button is drawn at 0.3 brightness while pressTimer is still positive.
        if(selectedButton==0&&pressTimer>0) {
        	newCol=(float)0.30;
        }
        textRenderer.setVertexArrays(new float[]{-27,-27,-0f,27,-27,-0f,-27,27,-0f,27,27,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{newCol,newCol,newCol,1,newCol,newCol,newCol,1,newCol,newCol,newCol,1,newCol,newCol,newCol,1});
        gl.glPushMatrix();
        // Centre x is offset plus 873 and y is 207, the middle of the menu hit box.
        gl.glTranslatef(((int)screenWidth/2-540)+690+156+27,1724-27-1490,0);
        if(state!=2&&state!=4) {
        	textRenderer.drawQuads(gl, 449);
        } else {
        	textRenderer.drawQuads(gl, 449);
        }
        gl.glPopMatrix();
        //Draw restart button
        newCol=1;
        if(selectedButton==1&&pressTimer>0) {
        	newCol=(float)0.30;
        }
        textRenderer.setVertexArrays(new float[]{-32,-30,-0f,32,-30,-0f,-32,30,-0f,32,30,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{newCol,newCol,newCol,1,newCol,newCol,newCol,1,newCol,newCol,newCol,1,newCol,newCol,newCol,1});
        gl.glPushMatrix();
        // Centre x is offset plus 188 and y is 1694, matching the restart hit box.
        gl.glTranslatef(((int)screenWidth/2-540)+156+32,1724-30,0);
        textRenderer.drawQuads(gl, 446);
        gl.glPopMatrix();
        //Draw continue button
        if(state!=2&&state!=4) {
	        newCol=1;
	        if(selectedButton==2&&pressTimer>0) {
	        	newCol=(float)0.3;
	        }
	        textRenderer.setVertexArrays(new float[]{-31,-34,-0f,31,-34,-0f,-31,34,-0f,31,34,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{newCol,newCol,newCol,1,newCol,newCol,newCol,1,newCol,newCol,newCol,1,newCol,newCol,newCol,1});
	        gl.glPushMatrix();
	        // Centre x is offset plus 893 and y is 1690, inside the continue hit box of 800 to
	        // 984.
	        gl.glTranslatef(((int)screenWidth/2-540)+924-31,1724-34,0);
	        textRenderer.drawQuads(gl, 48);
	        gl.glPopMatrix();
        } else {
	        //Draw the mirrored arrow button, half transparent unless hasNextLevel
	        newCol=1;
	        if(selectedButton==2&&pressTimer>0) {
	        	newCol=(float)0.3;
	        }
	        float[] iconVertices = new float[]{-32,-28,-0f,32,-28,-0f,-32,28,-0f,32,28,-0f};
	    	// The u coordinates are swapped against the usual {0,0,1,0,0,1,1,1}, so the image is
	    	// flipped left to right.
	    	float[] mirroredTexCoords = new float[]{1,0,0,0,1,1,0,1};
	        gl.glPushMatrix();
	        gl.glTranslatef(((int)screenWidth/2-540)+924-32,1724-28,0);
	    	if(hasNextLevel) {
	    		textRenderer.setVertexArrays(iconVertices, mirroredTexCoords, new float[]{newCol,newCol,newCol,1,newCol,newCol,newCol,1,newCol,newCol,newCol,1,newCol,newCol,newCol,1});
		        textRenderer.drawQuads(gl, 82);
	    	} else {
	    		textRenderer.setVertexArrays(iconVertices, mirroredTexCoords, new float[]{newCol,newCol,newCol,(float)0.5,newCol,newCol,newCol,(float)0.5,newCol,newCol,newCol,(float)0.5,newCol,newCol,newCol,(float)0.5});
	    		// 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, so vertex alpha 0.5
	    		// takes effect. The function is restored to GL_ONE, GL_ONE_MINUS_SRC_ALPHA, which
	    		// the rest of draw uses.
	    		gl.glBlendFunc(770, 771);
	    		textRenderer.drawQuads(gl, 82);
	    		gl.glBlendFunc(1, 771);
	    	}
	        gl.glPopMatrix();
        }
        //Draw flying star, if applicable
        if(state==4&&hasNewRecord==true) {
        	// slideOffset falls from slideDuration (300) by 10 per frame, so the star takes 30
        	// frames. Scale goes from 3x to 1x and alpha from 0 to 1. At the start the half-width
        	// is 107*3*0.85, about 273.
        	newCol=(1+slideOffset/(float)slideDuration*2);
        	float halfWidth=107*newCol*0.85f;
        	float halfHeight=109*newCol*0.85f;
        	float alphaDamper=(1-slideOffset/(float)slideDuration);
        	textRenderer.setVertexArrays(new float[]{-halfWidth,-halfHeight,-0f,halfWidth,-halfHeight,-0f,-halfWidth,halfHeight,-0f,halfWidth,halfHeight,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{1,1,1,alphaDamper,1,1,1,alphaDamper,1,1,1,alphaDamper,1,1,1,alphaDamper});
        	// Alpha blending is switched on only while the star is still fading in.
        	if(alphaDamper<1) gl.glBlendFunc(770, 771);
        	gl.glPushMatrix();
            gl.glTranslatef(screenWidth/2+286-10,453,0);
            textRenderer.drawQuads(gl, 49);
            gl.glPopMatrix();
            if(alphaDamper<1) gl.glBlendFunc(1, 771);
            // At slideOffset 150, the scale is 2 and the alpha 0.5. Once clamped at 0, the star
            // stays at full size and opacity.
            slideOffset-=10;
            if(slideOffset<=0) {
            	slideOffset=0;
            }
        }
        //Draw new risen record...if applicable
        if(state!=6&&state!=7) {
        	textRenderer.setVertexArrays(new float[]{-238,-120,-0f,238,-120,-0f,-238,120,-0f,238,120,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1});
            //Draw plain new record
            gl.glPushMatrix();
            gl.glTranslatef(screenWidth/2, 532, 0);
            textRenderer.drawQuads(gl, 374);
            gl.glPopMatrix();
            // animFrame was reset by addScore. It advances once per draw and stops at
            // animLength*3-1. With animLength 0, it is pinned at -1 and no frame is drawn.
            animFrame++;
            if(animFrame>=animLength*3) {
            	animFrame=animLength*3-1;
            }
            if(animFrame>0) {
            	//draw flashy record animation frame
            	gl.glPushMatrix();
            	gl.glTranslatef(screenWidth/2, 532, 0);
                // Each image is held for three draw calls. With animLength 4, animFrame runs 1 to
                // 11 and the index runs 376 to 379.
                textRenderer.drawQuads(gl, 376+animFrame/3);
                gl.glPopMatrix();
            }
        }
        //Draw the divider line, if applicable
        if(state!=6&&state!=7) {
	        textRenderer.setVertexArrays(new float[]{-280,-6,-0f,280,-6,-0f,-280,6,-0f,280,6,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1});
	        gl.glPushMatrix();
	        gl.glTranslatef(screenWidth/2, 892, 0);
	        textRenderer.drawQuads(gl, 375);
	        gl.glPopMatrix();
        }
        //Draw the time, the score and the records table
        if(state!=6&&state!=7) {
        	//Draw the time on the board
	        int textOffset = textRenderer.drawStringTextured(gl, timeText, -2000, 720, (float)0.5,0,0,0,1, 433)/2;

	        // The first call draws at x -2000, off screen, only to measure the width. Subtracting
	        // half of it puts the middle of the time at design x 550.
	        textRenderer.drawStringTextured(gl, timeText, (360-textOffset)+(190+((int)screenWidth/2-540)), 680, (float)0.5,0,0,0,1, 433);
	        textOffset = -380;
	        // The score text is centred the same way: -380 - width/2 + 925 puts its middle at design
	        // x 545.
	        textOffset -= textRenderer.drawStringTextured(gl, scoreText, -2000, 0, (float)0.25,0,0,0,1, 434)/2;
	        textRenderer.drawStringTextured(gl, scoreText, textOffset+500+425+((int)screenWidth/2-540), 935, (float)0.25,0,0,0,1, 434);
        	
        	//draw leaderboard
        	if(isRussian==false) {
            	//Draw the word "Records"
            	textRenderer.drawWrappedString(gl, "Records", ((int)screenWidth/2-540)+430, 1085, 0.5f, 1, 1, 1, 1, 431, -1);
        	} else {
            	//Draw the word "Рекорды"
            	textRenderer.drawWrappedString(gl, "Рекорды", ((int)screenWidth/2-540)+420, 1085, 0.5f, 1, 1, 1, 1, 431, -1);
        	}
            //loop printing all lines
            for(int t=0;t<5;t++) {
            	//Get place
            	String tempName;
            	int tempScore;
            	// selectedTable must be 1000 or a filled preset index.
            	if(selectedTable==1000) {
            		tempName=customNames[t];
            		tempScore=customScores[t];
            	} else {
                	tempName=presetNames[selectedTable][t];
                	tempScore=presetScores[selectedTable][t];
            	}
            	// Names over 12 characters keep 12 and gain "...", so a 20-character name prints
            	// as 15.
            	if(tempName.length()>12) {
            		tempName = tempName.substring(0, 12)+"...";
            	}
            	String tempText =""+Integer.toString(t+1)+".";
            	tempText +=" "+tempName;
                float newRed=1, newGreen=1, newBlue=1;
                // The player's row drops red and green, turning blue. It is drawn again one pixel
                // lower-right to look bold.
                if(highlightRow==t&&(state==4||state==2)) {
                	newRed=0;
                	newGreen=0;
                } 
            	textRenderer.drawWrappedString(gl, tempText, ((int)screenWidth/2-540)+210, t*85+1170, 0.35f, newRed, newGreen, newBlue, 1, 431, -1);
                if(highlightRow==t&&(state==4||state==2)) {
                
                	textRenderer.drawWrappedString(gl, tempText, ((int)screenWidth/2-540+1)+210, (t*85+1170)+1, 0.35f, newRed, newGreen, newBlue, 1, 431, -1);
                }
                tempText =Integer.toString(tempScore);
                int textWidth = textRenderer.drawWrappedString(gl, tempText, -2000, 0, (float)0.35,1,1,1,1,431, -1);
                // The width is measured off screen and then right-aligned. A 140-wide score starts
                // at 720, so every score ends at design x 860.
                int tempPos = 640+220-textWidth;
            	textRenderer.drawWrappedString(gl, tempText,  tempPos+((int)screenWidth/2-540), (t*85+1170), 0.35f, newRed, newGreen, newBlue, 1, 431, -1);
                if(highlightRow==t&&(state==4||state==2)) {
                	textRenderer.drawWrappedString(gl, tempText,  (tempPos+((int)screenWidth/2-540))+1, (t*85+1170)+1, 0.35f, newRed, newGreen, newBlue, 1, 431, -1);
                }
            }
        }
        // Steps of 0.025 take about 40 frames each way, so one blink cycle is about 80 frames.
        if(blinkUp) {
        	blinkAlpha+=0.025f;
        	if(blinkAlpha>=1) blinkUp=false;
        } else {
        	blinkAlpha-=0.025f;
        	if(blinkAlpha<=0) blinkUp=true;
        }
        //Draw the share button
        if(state==4||(state==2&&selectedTable==1000)) {
	        //Draw the share words basing on which language is selected
	        if(isRussian==false) {
	        	gl.glBlendFunc(770, 771);
	        	textRenderer.drawWrappedString(gl, "Share", ((int)screenWidth/2-540)+475, 1660, 0.45f, 1, 1, 1, blinkAlpha, 431, -1);
	        	// The loop runs once. w becomes 67, so the line spans 478 to 612 and the 8-wide
	        	// curls sit at 474 and 616, touching its ends.
	        	for(int a=0;a<1;a++) {
	        		float w=140;
	        		switch(a) {
	        			case 0: {
	        				w = w-73;
	        			} break;
	        			default: {
	        				
	        			} break;
	        		}
	        		textRenderer.setVertexArrays(new float[]{-w,-3,-0f,w,-3,-0f,-w,3,-0f,w,3,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{1,1,1,blinkAlpha,1,1,1,blinkAlpha,1,1,1,blinkAlpha,1,1,1,blinkAlpha});
	        		//draw line
	        		gl.glPushMatrix();
	        		gl.glTranslatef(((int)screenWidth/2-540)+545, 1725, 0);
	        		textRenderer.drawQuads(gl, 398);
	        		gl.glPopMatrix();
	        		textRenderer.setVertices(new float[]{-4,-3,-0f,4,-3,-0f,-4,3,-0f,4,3,-0f});
	        		//draw curly left
	        		gl.glPushMatrix();
	        		gl.glTranslatef(((int)screenWidth/2-540)+(545-(int)w-4), 1725, 0);
	        		textRenderer.drawQuads(gl, 399);
	        		gl.glPopMatrix();
	        		//draw curly right
	        		gl.glPushMatrix();
	        		gl.glTranslatef(((int)screenWidth/2-540)+(545+(int)w+4), 1725, 0);
	        		textRenderer.drawQuads(gl, 400);
	        		gl.glPopMatrix();
	        	}
	        	gl.glBlendFunc(1, 771);
	    	} else {
	        	gl.glBlendFunc(770, 771);
	        	textRenderer.drawWrappedString(gl, "Поделиться", ((int)screenWidth/2-540)+395, 1660, 0.45f, 1, 1, 1, blinkAlpha, 431, -1);
	        	for(int a=0;a<1;a++) {
	        		float w=140;
	        		switch(a) {
	        			case 0: {
	        				// The longer word takes a wider underline. w is 162, centred at 550,
	        				// with curls at 384 and 716.
	        				w = w+22;
	        			} break;
	        			default: {
	        				
	        			} break;
	        		}
	        		textRenderer.setVertexArrays(new float[]{-w,-3,-0f,w,-3,-0f,-w,3,-0f,w,3,-0f},new float[]{0,0,1,0,0,1,1,1},new float[]{1,1,1,blinkAlpha,1,1,1,blinkAlpha,1,1,1,blinkAlpha,1,1,1,blinkAlpha});
	        		//draw line
	        		gl.glPushMatrix();
	        		gl.glTranslatef(((int)screenWidth/2-540)+550, 1725, 0);
	        		textRenderer.drawQuads(gl, 398);
	        		gl.glPopMatrix();
	        		textRenderer.setVertices(new float[]{-4,-3,-0f,4,-3,-0f,-4,3,-0f,4,3,-0f});
	        		//draw curly left
	        		gl.glPushMatrix();
	        		gl.glTranslatef(((int)screenWidth/2-540)+(550-(int)w-4), 1725, 0);
	        		textRenderer.drawQuads(gl, 399);
	        		gl.glPopMatrix();
	        		//draw curly right
	        		gl.glPushMatrix();
	        		gl.glTranslatef(((int)screenWidth/2-540)+(550+(int)w+4), 1725, 0);
	        		textRenderer.drawQuads(gl, 400);
	        		gl.glPopMatrix();
	        	}
	        	gl.glBlendFunc(1, 771);
	        }
        }

        if(selectedButton!=-1) {
        	
        	// Counting starts at 5. The tenth decrement reaches -5, which releases the code and
        	// clears selectedButton so handleTouch accepts taps again.
        	pressTimer--;
        	if(pressTimer<=-5) {
        		switch(selectedButton) {
        			case 0: {
        				returnVal=0;
                		selectedButton=-1;
        			} break;
        			case 1: {
        				returnVal=-1;
        				selectedButton=-1;
        			} break;
        			case 2: {
        				returnVal=-2;
        				selectedButton=-1;
        			} break;
        			default: {
        				returnVal=1;
        			} break;
        		}
        		selectedButton=-1;
        	}
        }
        return returnVal;
	}

	/**
	 * i is a rank from 0 to 4, and table 1000 picks the custom table.
	 */
	public String getName(int selectedTable, int i) {
		if(selectedTable==1000) {
			return customNames[i];
		} else return presetNames[selectedTable][i];
	}

	/**
	 * screenWidth changes both the centring offset and the hit-box scaling in handleTouch.
	 */
	public void setScreenSize(float scrw, float scrh) {
		screenWidth=scrw;
		screenHeight=scrh;
	}

	/**
	 * The table is not re-sorted. addScore needs each table kept in descending order.
	 */
	public void setScore(int selectedTable, int i, int score) {
		if(selectedTable==1000) {
			customScores[i]=score;
		} else presetScores[selectedTable][i]=score;
	}

	public void setName(int selectedTable, int i, String name) {
		if(selectedTable==1000) {
			customNames[i] = name;
		} else presetNames[selectedTable][i]=name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Clears the highlight and the new-record flag, then puts "Player" in the first slot it
	 * strictly beats. It returns true only for first place. Custom example: 60000 beats 50681 at
	 * rank 2, the entries from rank 2 shift down, the last entry drops off, and highlightRow
	 * becomes 2.
	 */
	public boolean addScore(int animationLength, int playerScore, int scoresTableName, int table) {
		highlightRow=-1;
		hasNewRecord=false; //assume the result, will be being checked after
		//Loop to determine the place
		int tablePos = -1;
		// The comparison is strict, so an equal score ranks below the existing entry. If no slot
		// is beaten, the table is unchanged and highlightRow stays -1.
		for(int t=0;t<5;t++) {
			if(table==1000) {
				if(playerScore>customScores[t]) { //find the pos - based on custom scores
					if(t==0) {
						// Only first place starts the star animation in draw, at the full
						// slideDuration.
						slideOffset=slideDuration;
						hasNewRecord=true;
					}
					//Move everything down
					tablePos=t;
					// Copying from the bottom up keeps each entry from being overwritten before it
					// moves. Rank 4 is lost.
					for(int b=4;b>tablePos;b--) {
						customScores[b]=customScores[b-1];
						customNames[b]=customNames[b-1];
					}
					customNames[tablePos]="Player";
					customScores[tablePos]=playerScore;
					//set highlight row to the new place
					highlightRow=tablePos;
					break;
				}
			} else {
				if(playerScore>presetScores[table][t]) {
					if(t==0) {
						slideOffset=slideDuration;
						hasNewRecord=true;
					}
					//Move everything down
					tablePos=t;
					for(int b=4;b>tablePos;b--) {
						presetScores[table][b]=presetScores[table][b-1];
						presetNames[table][b]=presetNames[table][b-1];
					}
					presetNames[table][tablePos]="Player";
					presetScores[table][tablePos]=playerScore;
					//set highlight row to the new place
					highlightRow=tablePos;
					break;
				}
			}
		}
		// The record animation restarts on every call, whether or not the score placed.
		animFrame=0;
		animLength=animationLength;
		return hasNewRecord;
	}

	/**
	 * Falls from slideDuration to 0 in steps of 10 per draw after a new top record.
	 */
	public int getSlideOffset() {
		return slideOffset;
	}

	/**
	 * Same indexing as getName: table 1000 or a preset row, with rank i from 0 to 4.
	 */
	public int getScore(int table, int i) {
		if(table==1000) {
			return customScores[i];
		} else return presetScores[table][i];
	}

	/**
	 * Dividing getSlideOffset by this gives how much of the star animation remains, from 1 down to
	 * 0.
	 */
	public int getSlideDuration() {
		return slideDuration;
	}

}
