/*
 * Draws a scrollable three-column grid of itemCount tiles in a 1080 by 1920 layout, over layered
 * background, liana and parrot sprites, and turns taps into delayed selections. draw() runs once
 * per frame. It recomputes the scroll limit from the item states, then draws every quad by calling
 * TextRenderer.setVertexArrays and then drawQuads with a texture number, and finally advances the
 * press countdown, returning the chosen target only when that countdown ends. onTouchEvent()
 * shares scrollY, maxScrollY, pressedIndex and pressTimer with draw(): drags change scrollY, and a
 * tap that moved less than 40 pixels and lands on the back button or a tile starts a press. The
 * state, time and count arrays are filled and read through accessors that treat index 1000
 * specially.
 */
package com.norvetix.leaffy;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen {

    /**
     * touchX and touchY hold the last pointer position and are used for scroll deltas; touchDownX
     * and touchDownY keep the ACTION_DOWN point for the 40-pixel cancel test.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int touchDownX = 0;
    private int touchDownY = 0;
    /**
     * True from ACTION_DOWN until the pointer drifts 40 pixels or a tap is handled; ACTION_UP
     * hit-tests only while it is set.
     */
    private boolean touchActive = false;
    /**
     * Subtracted from every tile and story y in draw(); onTouchEvent clamps it against 0 and
     * maxScrollY.
     */
    private int scrollY = 0;
    private int scrollBarOffset = 0;
    /**
     * The initial value is replaced at the start of every draw(), so it only matters for touches
     * before the first frame.
     */
    private int maxScrollY = 764;
    private int itemCount = 15;
    /**
     * Holds 20 slots while itemCount is 15. draw() shows state 0 as a numbered tile, 1 with
     * overlay 91, 2 with a time and a count, and 3 or more with a time, a count and overlay
     * texture state + 202.
     */
    private int [] itemStates = {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1};
    /**
     * itemMinutes, itemSeconds and itemCounts are only shown for items in state 2 or above, as
     * m:ss with the count below it.
     */
    private int [] itemMinutes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0};
    private int [] itemSeconds = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0};
    private int [] itemCounts = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0};
    int pressedIndex = -1; // -1 - nothing, 0 - back button, 10-29 - page items
    /**
     * Set to 5 when a press starts and decremented by each draw() while a press is pending; the
     * target is dimmed only while it is positive.
     */
    int pressTimer = 0;
    /**
     * The layout is 1080 wide, and screenWidth/2 - 540 is the x shift that centres it (for
     * example, width 1200 gives 60). onTouchEvent also uses it to scale touch x.
     */
    float screenWidth = 1080;
    float screenHeight = 1920;

    public int getItemCount(){
        return itemCount;
    }

    /**
     * Index 1000 gets state 1 without touching the array, which is the state that draw() turns
     * into result 1. Indexes below 0 or above 19 throw.
     */
    public int getItemState(int index) {
        if(index == 1000) return 1;
        return itemStates[index];
    }

    /**
     * Returns 1 when nothing happened, 0 when the back button press completes, and 10 plus the item
     * index for an item. lianas needs at least 4 entries.
     */
    public int draw(GL10 gl, TextRenderer text, WindGenerator parrot, SpriteAnimation2 [] lianas, boolean isRussian){
        // Stays 1 unless this frame ends the press countdown.
        int result = 1;
        // rows whose items are all below state 2 are 58 shorter
        int shortRowsOffset = 0;
        // The bound reaches one past the start of the last row, so i visits each row start. With
        // 15 items it is 14 - 2 + 3 = 15, giving rows 0, 3, 6, 9 and 12. Slots past itemCount
        // count as short, so a trailing row is short when its existing items are all below 2.
        for(int i = 0; i < itemCount - 1 - (itemCount - 1) % 3 + 3; i += 3){
            if(itemStates[i - i % 3] < 2){
                if(i - i % 3 + 1 < itemCount){
                    if(itemStates[i - i % 3 + 1] < 2){
                        if(i - i % 3 + 2 < itemCount){
                            if(itemStates[i - i % 3 + 2] < 2) {
                                shortRowsOffset -= 58;
                            }
                        } else {
                            shortRowsOffset -= 58;
                        }
                    }
                } else {
                    shortRowsOffset -= 58;
                }
            }
        }
        // With the default states and 15 items, all five rows are short: 4 * 304 - 290 - 796 =
        // 130.
        maxScrollY = ((itemCount - 1) / 3) * 304 + shortRowsOffset - 796;
        // draw BG
        float [] vertexArray = {
                -700, -960, -0.0f,
                700, -960, -0.0f,
                -700, 960, -0.0f,
                700, 960, -0.0f
        };
        float [] textureArray = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        float [] colorArray = {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
        // The full-height background layers all centre on (screenWidth/2, 960) and differ only in
        // width: texture 101 is 1400 wide, 396 is screenWidth wide, 94 is twice screenWidth and
        // 105 is the 1080 layout width.
        text.setVertexArrays(vertexArray, textureArray, colorArray);
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0.0f);
        text.drawQuads(gl, 101);
        gl.glPopMatrix();
        vertexArray = new float [] {
                -screenWidth/2, -960, -0.0f,
                screenWidth/2, -960, -0.0f,
                -screenWidth/2, 960, -0.0f,
                screenWidth/2, 960, -0.0f
        };
        text.setVertexArrays(vertexArray, textureArray, colorArray);
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0.0f);
        text.drawQuads(gl, 396);
        gl.glPopMatrix();
        // Each liana quad uses half its sprite width and height around its position, and it shows
        // texture getSequence() + getCurrentFrame().
        for(int i = 0; i < 4; i++) {
            int width = lianas[i].getWidth() / 2;
            int height = lianas[i].getHeight() / 2;
            float[] lianaVertices = {
                    -width, -height, -0.0f,
                    width, -height, -0.0f,
                    -width, height, -0.0f,
                    width, height, -0.0f
            };
            float[] lianaTexCoords = {
                    0.0f, 0.0f,
                    1.0f, 0.0f,
                    0.0f, 1.0f,
                    1.0f, 1.0f
            };
            float[] lianaColors = {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
            text.setVertexArrays(lianaVertices, lianaTexCoords, lianaColors);
            gl.glPushMatrix();
            // Liana x is relative to the left edge of the 1080-wide layout.
            gl.glTranslatef((int)(screenWidth/2) - 540 + lianas[i].getX(), lianas[i].getY(), 0.0f);
            text.drawQuads(gl, lianas[i].getSequence() + lianas[i].getCurrentFrame());
            gl.glPopMatrix();
        }
        int parrotHalfWidth = parrot.getWidth() / 2;
        int parrotHalfHeight = parrot.getHeight() / 2;
        float [] parrotVertices = {
                -parrotHalfWidth, -parrotHalfHeight, -0.0f,
                parrotHalfWidth, -parrotHalfHeight, -0.0f,
                -parrotHalfWidth, parrotHalfHeight, -0.0f,
                parrotHalfWidth, parrotHalfHeight, -0.0f
        };
        textureArray = new float [] {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        // Entries 0, 2, 4 and 6 are the u coordinates of the four corners. Swapping them to 1, 0,
        // 1, 0 mirrors the parrot sprite horizontally.
        if(parrot.isMovingRight()){
            textureArray[0] = 1.0f;
            textureArray[2] = 0.0f;
            textureArray[4] = 1.0f;
            textureArray[6] = 0.0f;
        }
                colorArray = new float [] {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
        text.setVertexArrays(parrotVertices, textureArray, colorArray);
        gl.glPushMatrix();
        // The parrot x is the screen centre minus getLeftOffset(), truncated to int before
        // getSway() is added. Its y comes from getOffset() and its texture is 113 + getStep().
        gl.glTranslatef((int)(screenWidth/2 - parrot.getLeftOffset()) + parrot.getSway(), parrot.getOffset(), 0.0f);
        text.drawQuads(gl, parrot.getStep() + 113);
        gl.glPopMatrix();
        vertexArray = new float [] {
                -screenWidth, -960, -0.0f,
                screenWidth, -960, -0.0f,
                -screenWidth, 960, -0.0f,
                screenWidth, 960, -0.0f
        };
        textureArray = new float [] {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        colorArray = new float [] {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
        text.setVertexArrays(vertexArray, textureArray, colorArray);
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0.0f);
        text.drawQuads(gl, 94);
        gl.glPopMatrix();
        vertexArray = new float [] {
                -540, -960, -0.0f,
                540, -960, -0.0f,
                -540, 960, -0.0f,
                540, 960, -0.0f
        };
        textureArray = new float [] {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        colorArray = new float [] {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
        text.setVertexArrays(vertexArray, textureArray, colorArray);
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0.0f);
        text.drawQuads(gl, 105);
        gl.glPopMatrix();
        // draw items
        for(int i = 0; i < itemCount; i++) {
            // dim the item while it is pressed
            float tintRed = 1f;
            float tintGreen = 1f;
            float tintBlue = 1f;
            // pressedIndex stores the item index plus 10, so item 4 is dimmed while pressedIndex
            // is 14 and the countdown is still positive.
            if(pressedIndex == i + 10 && pressTimer > 0) {
                tintRed = 0.3f;
                tintGreen = 0.3f;
                tintBlue = 0.3f;
            }

            // rows whose items are all below state 2 are 58 shorter
            int rowYOffset = 0;
            // Applies the short-row rule again, but sums only rows 0 through this item's row. So
            // item 4 (row 1) moves up 116 when rows 0 and 1 are both short. Labels use this
            // offset; tiles use the clipped copy below.
            for(int i2 = 0; i2 < i - i % 3 + 3; i2 += 3){
                if(itemStates[i2 - i2 % 3] < 2){
                    if(i2 - i2 % 3 + 1 < itemCount){
                        if(itemStates[i2 - i2 % 3 + 1] < 2){
                            if(i2 - i2 % 3 + 2 < itemCount){
                                if(itemStates[i2 - i2 % 3 + 2] < 2) {
                                    rowYOffset -= 58;
                                }
                            } else {
                                rowYOffset -= 58;
                            }
                        }
                    } else {
                        rowYOffset -= 58;
                    }
                }
            }
            // A tile is 198 by 264. Its bottom edge is at (i / 3) * 304 + 759 - scrollY + offset
            // and its centre x is at 284 + 238 * (i % 3) in the layout. The four u and v values
            // record which part of the texture survives clipping.
            float height = 264;
            int clippedYOffset = rowYOffset;
            float uLeft = 0.0f;
            float uRight = 1.0f;
            float vBottom = 1.0f;
            float vTop = 0.0f;
            // clip the item against the visible area between 294 and 1636
            if(((i / 3) * 304 + 759 - scrollY + rowYOffset) > 1636){
                // Example: with the default states, item 12 has its bottom at 1216 + 759 - 290 =
                // 1685 when scrollY is 0. That gives vBottom = (1636 - 1421) / 264 ≈ 0.814 and
                // height 215, and the offset drops by 49, so the bottom lands on 1636.
                vBottom = (1636 - ((i / 3) * 304 + 759 - scrollY + rowYOffset - 264)) / 264f;
                height *= vBottom;
                if(height < 0){
                    height = 0;
                }
                // The cut amount lifts the bottom edge, because the quad hangs upward from its
                // translation point.
                clippedYOffset -= 264f - height;
            }
            // Top clip: the tile's top is above 294, so cut the top off and keep the bottom where
            // it is. Example: bottom 400 and height 264 give vTop = 1 - 106/264 ≈ 0.598 and
            // height 106. A tile that is wholly off the area gets height 0.
            if(((i / 3) * 304 + 759 - scrollY + clippedYOffset - 264) < 294){
                vTop = 1 - ((i / 3) * 304 + 759 - scrollY + clippedYOffset - 294) / height;
                height = (float) (height * (1.0 - vTop));
                if(height < 0){
                    height = 0;
                }
            }
            switch (itemStates[i]){
                case 0: // blank
                    // Labels are not clipped, so they are drawn only for a tile that is mostly
                    // intact. A tile cut at the top leaving 20% (vTop 0.8, vBottom 1) keeps its
                    // label. A tile cut at the bottom leaving 30% (vTop 0, vBottom 0.3) loses it.
                    if(vBottom - vTop > 0.1f && vBottom > 0.99f || vBottom - vTop > 0.4f && vTop < 0.01f) {
                        String label = Integer.toString(i + 1);
                        // The first call draws at x -2000 only for its return value, the label's
                        // pixel length. The second call uses half of that length to centre the
                        // text on the tile centre + 3; for example, length 40 in column 1 gives x
                        // 505.
                        int lengthInPixels1 = text.drawStringTranslated(gl, label, -2000, -160, 0.2f, 1.0f, 1.0f, 1.0f, 1.0f, 434);
                        // The label y is the unclipped bottom minus 142, so the number does not
                        // follow the tile while it is being clipped.
                        text.drawStringTranslated(gl, label, (185 + 99 + (2 * 99 + 40) * (i % 3) - lengthInPixels1 / 2 - 235 + 2 * 99 + 40) + (int) (screenWidth / 2) - 540,  (i / 3) * 304 + 759 - scrollY + rowYOffset - 157 + 15, 0.2f, 1.0f, 1.0f, 1.0f, 1.0f, 434);
                    }
                    vertexArray = new float[]{
                            -99, -height, -0.0f,
                            99, -height, -0.0f,
                            -99, 0, -0.0f,
                            99, 0, -0.0f
                    };
                    // v runs from vTop to vBottom, so a clipped tile shows the matching slice of
                    // its texture instead of a squashed whole.
                    textureArray = new float[]{
                            uLeft, vTop,
                            uRight, vTop,
                            uLeft, vBottom,
                            uRight, vBottom
                    };
                    colorArray = new float[]{tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f};
                    gl.glPushMatrix();
                    // The vertices run from -height to 0, so this translation places the clipped
                    // bottom edge and the quad extends upward from it.
                    gl.glTranslatef(185 + 99 + (2 * 99 + 40) * (i % 3) + (int) (screenWidth / 2) - 540, (i / 3) * 304 + 759 - scrollY + clippedYOffset, 0.0f);
                    text.setVertexArrays(vertexArray, textureArray, colorArray);
                    text.drawQuads(gl, 92);
                    gl.glPopMatrix();
                    break;
                // State 1 has no label: it draws tile texture 92 and then overlay 91 at the same
                // spot with the same arrays.
                case 1:
                    vertexArray = new float[]{
                            -99, -height, -0.0f,
                            99, -height, -0.0f,
                            -99, 0, -0.0f,
                            99, 0, -0.0f
                    };
                    textureArray = new float[]{
                            uLeft, vTop,
                            uRight, vTop,
                            uLeft, vBottom,
                            uRight, vBottom
                    };
                    colorArray = new float[]{tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f};
                    text.setVertexArrays(vertexArray, textureArray, colorArray);
                    gl.glPushMatrix();
                    gl.glTranslatef(185 + 99 + (2 * 99 + 40) * (i % 3) + (int) (screenWidth / 2) - 540, (i / 3) * 304 + 759 - scrollY + clippedYOffset, 0.0f);
                    text.drawQuads(gl, 92);
                    gl.glPopMatrix();
                    gl.glPushMatrix();
                    gl.glTranslatef(185 + 99 + (2 * 99 + 40) * (i % 3) + (int) (screenWidth / 2) - 540, (i / 3) * 304 + 759 - scrollY + clippedYOffset, 0.0f);
                    text.drawQuads(gl, 91);
                    gl.glPopMatrix();
                    break;
                case 2:
                    if(vBottom - vTop > 0.1f && vBottom > 0.99f || vBottom - vTop > 0.4f && vTop < 0.01f) {
                        String label = Integer.toString(itemMinutes[i]) + ":";
                        // Pads seconds 0-9 to two digits, e.g. 7 and 5 become "7:05".
                        if ((itemSeconds[i] / 10) % 10 == 0) {
                            label += "0";
                        }
                        label += Integer.toString(itemSeconds[i]);
                        // Uses the same measure-then-draw pattern: the black time text sits at the
                        // unclipped bottom - 157 with scale 0.15, and the count at bottom - 60
                        // with scale 0.085, offset 1 pixel from the centre.
                        int lengthInPixels1 = text.drawStringTextured(gl, label, -2000, -160, 0.15f, 0.0f, 0.0f, 0.0f, 1.0f, 436);
                        text.drawStringTextured(gl, label, (185 + 99 + (2 * 99 + 40) * (i % 3) - lengthInPixels1 / 2 - 235 + 2 * 99 + 40) + (int) (screenWidth / 2) - 540, (i / 3) * 304 + 759 - scrollY + rowYOffset - 157, 0.15f, 0.0f, 0.0f, 0.0f, 1.0f, 436);
                        label = Integer.toString(itemCounts[i]);
                        int lengthInPixels2 = text.drawStringTextured(gl, label, -2000, 0, 0.085f, 0.0f, 0.0f, 0.0f, 1.0f, 436);
                        text.drawStringTextured(gl, label, (185 + 99 + (2 * 99 + 40) * (i % 3) - lengthInPixels2 / 2 - 237 + 2 * 99 + 40) + (int) (screenWidth / 2) - 540, (i / 3) * 304 + 759 - scrollY + rowYOffset - 360 + 300, 0.085f, 0.0f, 0.0f, 0.0f, 1.0f, 436);
                    }
                    vertexArray = new float[]{
                            -99, -height, -0.0f,
                            99, -height, -0.0f,
                            -99, 0, -0.0f,
                            99, 0, -0.0f
                    };
                    textureArray = new float[]{
                            uLeft, vTop,
                            uRight, vTop,
                            uLeft, vBottom,
                            uRight, vBottom
                    };
                    colorArray = new float[]{tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f};
                    gl.glPushMatrix();
                    gl.glTranslatef(185 + 99 + (2 * 99 + 40) * (i % 3) + (int) (screenWidth / 2) - 540, (i / 3) * 304 + 759 - scrollY + clippedYOffset, 0.0f);
                    text.setVertexArrays(vertexArray, textureArray, colorArray);
                    text.drawQuads(gl, 90);
                    gl.glPopMatrix();
                    break;
                default:
                    // States 3 and up repeat the time and count labels of state 2; only the extra
                    // overlay below differs.
                    if(vBottom - vTop > 0.1f && vBottom > 0.99f || vBottom - vTop > 0.4f && vTop < 0.01f) {
                        String label = Integer.toString(itemMinutes[i]) + ":";
                        if ((itemSeconds[i] / 10) % 10 == 0) {
                            label += "0";
                        }
                        label += Integer.toString(itemSeconds[i]);
                        int lengthInPixels1 = text.drawStringTextured(gl, label, -2000, -160, 0.15f, 0.0f, 0.0f, 0.0f, 1.0f, 436);
                        text.drawStringTextured(gl, label, (185 + 99 + (2 * 99 + 40) * (i % 3) - lengthInPixels1 / 2 - 235 + 2 * 99 + 40) + (int) (screenWidth / 2) - 540, (i / 3) * 304 + 759 - scrollY + rowYOffset - 157, 0.15f, 0.0f, 0.0f, 0.0f, 1.0f, 436);
                        label = Integer.toString(itemCounts[i]);
                        int lengthInPixels2 = text.drawStringTextured(gl, label, -2000, 0, 0.085f, 0.0f, 0.0f, 0.0f, 1.0f, 436);
                        text.drawStringTextured(gl, label, (185 + 99 + (2 * 99 + 40) * (i % 3) - lengthInPixels2 / 2 - 237 + 2 * 99 + 40) + (int) (screenWidth / 2) - 540, (i / 3) * 304 + 759 - scrollY + rowYOffset - 360 + 300, 0.085f, 0.0f, 0.0f, 0.0f, 1.0f, 436);
                    }
                    vertexArray = new float[]{
                            -99, -height, -0.0f,
                            99, -height, -0.0f,
                            -99, 0, -0.0f,
                            99, 0, -0.0f
                    };
                    textureArray = new float[]{
                            uLeft, vTop,
                            uRight, vTop,
                            uLeft, vBottom,
                            uRight, vBottom
                    };
                    colorArray = new float[]{tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f,
                            tintRed, tintGreen, tintBlue, 1f};
                    text.setVertexArrays(vertexArray, textureArray, colorArray);
                    gl.glPushMatrix();
                    gl.glTranslatef(185 + 99 + (2 * 99 + 40) * (i % 3) + (screenWidth / 2 - 540), (i / 3) * 304 + 759 - scrollY + clippedYOffset, 0.0f);
                    text.drawQuads(gl, 90);
                    gl.glPopMatrix();
                    gl.glPushMatrix();
                    gl.glTranslatef(185 + 99 + (2 * 99 + 40) * (i % 3) + (screenWidth / 2 - 540), (i / 3) * 304 + 759 - scrollY + clippedYOffset, 0.0f);
                    // The overlay texture follows the state: 3 gives 205 and 4 gives 206.
                    text.drawQuads(gl, itemStates[i] + 205 - 3);
                    gl.glPopMatrix();
                    break;
            }
        }
        if(!isRussian){
            // The story text moves with the list and is shown only while scrollY is at most 228
            // (422 - 228 = 194).
            if(422 - scrollY >= 194 && !(422 + 2 * 54 - scrollY > 1636)) {
                float[] storyVertices = {
                        -135, -54 * 2, -0.0f,
                        135, -54 * 2, -0.0f,
                        -135, 0, -0.0f,
                        135, 0, -0.0f
                };
                float[] storyTexCoords = {
                        0.0f, 0.0f,
                        1.0f, 0.0f,
                        0.0f, 1.0f,
                        1.0f, 1.0f
                };
                float[] storyColors = {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
                text.setVertexArrays(storyVertices, storyTexCoords, storyColors);
                gl.glPushMatrix();
                // The quad is 270 wide and 108 tall, with its bottom edge at 476 - scrollY.
                gl.glTranslatef(screenWidth / 2, 54 + 182 + 240 - scrollY, 0.0f);
                text.drawQuads(gl, 401);
                gl.glPopMatrix();
            }
        } else {
            // The Russian variant draws texture 427 as a 444 by 98 quad with its bottom at 471 -
            // scrollY. It has the same scrollY limit of 228.
            if(422 - scrollY >= 194 && !(422 + 2 * 49 - scrollY > 1636)) {
                float[] storyVertices = {
                        -222, -49 * 2, -0.0f,
                        222, -49 * 2, -0.0f,
                        -222, 0, -0.0f,
                        222, 0, -0.0f
                };
                float[] storyTexCoords = {
                        0.0f, 0.0f,
                        1.0f, 0.0f,
                        0.0f, 1.0f,
                        1.0f, 1.0f
                };
                float[] storyColors = {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
                text.setVertexArrays(storyVertices, storyTexCoords, storyColors);
                gl.glPushMatrix();
                gl.glTranslatef(screenWidth / 2, 49 + 182 + 240 - scrollY, 0.0f);
                text.drawQuads(gl, 427);
                gl.glPopMatrix();
            }
        }
        vertexArray = new float [] {
                -540 , -960, -0.0f,
                540, -960, -0.0f,
                -540, 960, -0.0f,
                540, 960, -0.0f
        };
        textureArray = new float [] {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        colorArray = new float [] {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
        text.setVertexArrays(vertexArray, textureArray, colorArray);
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth/2, 960, 0.0f);
        // Texture 222 covers the whole 1080 by 1920 layout. It is drawn after the tiles and story
        // text, and before the header, scroll bar and back button.
        text.drawQuads(gl, 222);
        gl.glPopMatrix();
        // draw header
        if(!isRussian){
            vertexArray = new float [] {
                    -92 * 2, -23, -0.0f,
                    92 * 2, -23, -0.0f,
                    -92 * 2, 23, -0.0f,
                    92 * 2, 23, -0.0f
            };
            textureArray = new float [] {
                    0.0f, 0.0f,
                    1.0f, 0.0f,
                    0.0f, 1.0f,
                    1.0f, 1.0f
            };
            colorArray = new float [] {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
            text.setVertexArrays(vertexArray, textureArray, colorArray);
            gl.glPushMatrix();
            // Both header variants put their top edge at layout y 182: 205 - 23 here, and 204 - 22
            // for the Russian texture 445.
            gl.glTranslatef(screenWidth/2, 23 + 182, 0.0f);
            text.drawQuads(gl, 93);
            gl.glPopMatrix();
        } else {
            vertexArray = new float [] {
                    -183, -22, -0.0f,
                    183, -22, -0.0f,
                    -183, 22, -0.0f,
                    183, 22, -0.0f
            };
            textureArray = new float [] {
                    0.0f, 0.0f,
                    1.0f, 0.0f,
                    0.0f, 1.0f,
                    1.0f, 1.0f
            };
            colorArray = new float [] {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
            text.setVertexArrays(vertexArray, textureArray, colorArray);
            gl.glPushMatrix();
            gl.glTranslatef(screenWidth/2, 22 + 182, 0.0f);
            text.drawQuads(gl, 445);
            gl.glPopMatrix();
        }
        // draw scroll bar
        vertexArray = new float [] {
                -8, -4, -0.0f,
                7, -4, -0.0f,
                -8, 4, -0.0f,
                7, 4, -0.0f
        };
        textureArray = new float [] {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        colorArray = new float[]{1, 1, 1, 1,
                                    1, 1, 1, 1,
                                    1, 1, 1, 1,
                                    1, 1, 1, 1};
        text.setVertexArrays(vertexArray, textureArray, colorArray);
        gl.glPushMatrix();
        // The track is a stack at layout x 902: a 15 by 8 top cap spanning y 480 to 488, a
        // 1060-high body and a bottom cap, so it covers 480 to 1556.
        gl.glTranslatef(910 - 8 + (screenWidth/2 - 540), 480 + 4, 0.0f);
        text.drawQuads(gl, 89);
        gl.glPopMatrix();
        vertexArray = new float [] {
                -8, -530, -0.0f,
                7, -530, -0.0f,
                -8, 530, -0.0f,
                7, 530, -0.0f
        };
        textureArray = new float [] {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        gl.glPushMatrix();
        gl.glTranslatef(910 - 8 + (screenWidth/2 - 540), 480 + 2*4 + 2*530 + 4, 0.0f);
        // Drawn before the following setVertexArrays call, so texture 84 reuses the 8-high cap
        // quad and sits at 1548 to 1556. Moving the call after that setVertexArrays would stretch
        // it to 1060.
        text.drawQuads(gl, 84);
        gl.glPopMatrix();
        text.setVertexArrays(vertexArray, textureArray, colorArray);
        gl.glPushMatrix();
        // The body, now using the 1060-high arrays, spans 488 to 1548 between the two caps.
        gl.glTranslatef(910 - 8 + (screenWidth/2 - 540), 2*4 + 480 + 530, 0.0f);
        text.drawQuads(gl, 83);
        gl.glPopMatrix();
        // scroll bar element
        float barHeight = (float) ((530 * 2) / ((((double)maxScrollY / (530 * 2)) + 1) * 1));
        // Scales scrollY to the track space left over by the thumb. With the 944.2 thumb and
        // scrollY 65 of 130, the offset is (1060 - 944.2) * 0.5 ≈ 57; at maxScrollY it is the full
        // 115.
        scrollBarOffset = (int) ((530 * 2 - barHeight) * ((double)scrollY / maxScrollY));
        vertexArray = new float [] {
                -8, -4, -0.0f,
                7, -4, -0.0f,
                -8, 4, -0.0f,
                7, 4, -0.0f
        };
        textureArray = new float [] {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        colorArray = new float [] {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
        text.setVertexArrays(vertexArray, textureArray, colorArray);
        gl.glPushMatrix();
        // The thumb's top cap moves with scrollBarOffset from y 480 to 488, like the track's cap.
        gl.glTranslatef(910 - 8 + (screenWidth/2 - 540), 480 + 4 + scrollBarOffset, 0.0f);
        text.drawQuads(gl, 203);
        gl.glPopMatrix();
        vertexArray = new float [] {
                -8, -barHeight/2, -0.0f,
                7, -barHeight/2, -0.0f,
                -8, barHeight/2, -0.0f,
                7, barHeight/2, -0.0f
        };
        gl.glPushMatrix();
        gl.glTranslatef(910 - 8 + (screenWidth/2 - 540), 2*4 + 480 + barHeight + 4 + scrollBarOffset, 0.0f);
        // Also drawn before the next setVertexArrays, so the bottom cap keeps the 8-high quad and
        // spans 488 + barHeight to 496 + barHeight, plus the offset. The thumb is therefore
        // barHeight + 16 tall and, at maxScrollY, it ends at 1556 like the track.
        text.drawQuads(gl, 204);
        gl.glPopMatrix();
        text.setVertexArrays(vertexArray, textureArray, colorArray);
        gl.glPushMatrix();
        gl.glTranslatef(910 - 8 + (screenWidth/2 - 540), 2*4 + 480 + barHeight/2 + scrollBarOffset, 0.0f);
        // The body is centred between the caps and covers 488 to 488 + barHeight, shifted by the
        // offset.
        text.drawQuads(gl, 202);
        gl.glPopMatrix();
        // draw back button
        float tintRed = 1f;
        float tintGreen = 1f;
        float tintBlue = 1f;
        // The back button dims under the same countdown rule as the tiles, with pressedIndex 0.
        if(pressedIndex == 0 && pressTimer > 0) {
            tintRed = 0.3f;
            tintGreen = 0.3f;
            tintBlue = 0.3f;
        }
        vertexArray = new float [] {
                -32, -28, -0.0f,
                32, -28, -0.0f,
                -32, 28, -0.0f,
                32, 28, -0.0f
        };
        textureArray = new float [] {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        colorArray = new float[]{tintRed, tintGreen, tintBlue, 1,
                                    tintRed, tintGreen, tintBlue, 1,
                                    tintRed, tintGreen, tintBlue, 1,
                                    tintRed, tintGreen, tintBlue, 1};
        text.setVertexArrays(vertexArray, textureArray, colorArray);
        gl.glPushMatrix();
        // The 64 by 56 button covers layout x 156 to 220 and y 1668 to 1724.
        gl.glTranslatef(156 + 32 + (screenWidth / 2 - 540), 1724 - 28, 0.0f);
        text.drawQuads(gl, 82);
        gl.glPopMatrix();
        // A pending press decrements the timer once per frame. Starting from 5, the target is
        // dimmed on five draws (timer 5 to 1) and undimmed on the next five. On the tenth draw the
        // decrement reaches -5 and the press resolves.
        if(pressedIndex != -1) {
            pressTimer--;
            if (pressTimer <= -5) {
                switch (pressedIndex){
                    case 0:
                        result = 0;
                        pressedIndex = -1;
                    break;
                    default:
                        // A tile in state 1 can be pressed and dimmed, but it resolves to 1 like
                        // no press. States 0, 2 and above return 10 plus the index.
                        if(itemStates[pressedIndex - 10] == 0 || itemStates[pressedIndex - 10] >= 2) {
                            result = pressedIndex;
                        } else {
                            result = 1;
                        }
                        pressedIndex = -1;
                }
                pressedIndex = -1;
            }
        }
        return result;
    }

    /**
     * The width feeds both the drawing shift and the touch scaling, so it must match the frame
     * size before touches are hit-tested.
     */
    public void setScreenSize(float width, float height){
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Index 1000 is ignored; other indexes must stay below 20.
     */
    public void setItemState(int state, int index){
        if(index == 1000) return;
        itemStates[index] = state;
    }

    /**
     * Index 1000 is ignored, like in setItemState; the values are only displayed for states 2 and
     * above.
     */
    public void setItemValues(int minutes, int seconds, int count, int index){
        if(index == 1000) return;
        itemMinutes[index] = minutes;
        itemSeconds[index] = seconds;
        itemCounts[index] = count;
    }

    /**
     * Coordinates are view pixels. Returns true only when this event started a press of the back
     * button or an item.
     */
    public boolean onTouchEvent(MotionEvent event, int viewWidth, int viewHeight){
        boolean pressStarted = false;

        // designed for 1920 x 1080 screen
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            touchActive = true;
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchDownX = (int) event.getX();
            touchDownY = (int) event.getY();
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            // Moving the finger up by 30 view pixels adds 30 to scrollY. The delta is in view
            // pixels, not scaled to the 1920-high layout.
            scrollY += touchY - (int)event.getY();
            if(scrollY < 0) {
                scrollY = 0;
            }
            if(scrollY > maxScrollY) {
                scrollY = maxScrollY;
            }
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            // A drag of 40 pixels or more on either axis from the down point clears touchActive,
            // so the following ACTION_UP starts no press; scrolling continues either way.
            if(Math.abs(touchX - touchDownX) >= 2 * 20 || Math.abs(touchY - touchDownY) >= 2 * 20) {
                touchActive = false;
            }
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // A press starts only when none is pending, so taps during the countdown in draw() are
            // ignored. In that case the touch fields stay as they are until the next ACTION_DOWN.
            if(touchActive){
                if(pressedIndex == -1) {
                    // The ratios map to layout y 1608 to 1784, and x runs from 96 to 280 before
                    // scaling. That is the drawn button (156 to 220, 1668 to 1724) widened by 60
                    // on each side.
                    if ((int) (event.getX()) > (double)(96 + (screenWidth/2 - 540)) / screenWidth * viewWidth && (int) (event.getX()) < ((double)(280 + (screenWidth/2 - 540)) / screenWidth * viewWidth) && (int) (event.getY()) > 0.8375 * viewHeight && (int) (event.getY()) < 0.9291666666666667 * viewHeight) {
                        pressStarted = true;
                        pressedIndex = 0;
                        pressTimer = 5;
                    }
                    // The band 0.153125 to 0.852083 of the view height maps to layout y 294 to
                    // 1636, the same visible area that draw() clips tiles to.
                    if ((int) (event.getY()) > 0.153125 * viewHeight && (int) (event.getY()) < 0.8520833333333333 * viewHeight) {
                        for(int i = 0; i < itemCount; i++) {
                            // Starting at 58 puts this offset 58 above the one draw() uses for the
                            // same item. Example: item 0 with row 0 short and scrollY 0 gives
                            // offset 0 and bottom 759, so its box covers layout y 455 to 799 and x
                            // 203 to 423.
                            int rowYOffset = 0 + 58;
                            for(int i2 = 0; i2 < i - i % 3 + 3; i2 += 3){
                                if(itemStates[i2 - i2 % 3] < 2){
                                    if(i2 - i2 % 3 + 1 < itemCount){
                                        if(itemStates[i2 - i2 % 3 + 1] < 2){
                                            if(i2 - i2 % 3 + 2 < itemCount){
                                                if(itemStates[i2- i2 % 3 + 2] < 2) {
                                                    rowYOffset -= 58;
                                                }
                                            } else {
                                                rowYOffset -= 58;
                                            }
                                        }
                                    } else {
                                        rowYOffset -= 58;
                                    }
                                }
                            }
                            // Layout x is scaled by viewWidth / screenWidth and y by viewHeight /
                            // 1920. Matches later in the loop overwrite pressedIndex, including
                            // one set by the back button check above.
                            if ((int) (event.getX()) > (double)(185 + 58 + 20 - 60 + i % 3 * (2 * 99 + 40) + (screenWidth / 2 - 540)) / screenWidth * viewWidth && (int) (event.getX()) < ((double)((2 * 99 + 40) * (i % 3) + 383 - 20 + 60 + (screenWidth / 2 - 540)) / screenWidth * viewWidth) && (int) (event.getY()) > ((i / 3) * 304 + 759 - scrollY - 264 + 20 + rowYOffset - 60) / 1920.0 * viewHeight && (int) (event.getY()) < ((i / 3) * 304 + 759 - scrollY - 20 + rowYOffset + 60) / 1920.0 * viewHeight) {
                                // The item's state is not checked here, so a state 1 tile also
                                // starts a press and dims; draw() then returns 1 for it.
                                pressStarted = true;
                                pressedIndex = i + 10;
                                pressTimer = 5;
                            }
                        }
                    }
                    // Clearing touchActive means a second ACTION_UP without a new ACTION_DOWN
                    // cannot start another press.
                    touchX = 0;
                    touchY = 0;
                    touchDownX = 0;
                    touchDownY = 0;
                    touchActive = false;
                }
            }
        }

        return pressStarted;
    }

    /**
     * Index 1000 yields 0 here and in the two getters below, matching setItemValues, which ignores
     * that index.
     */
    public int getItemMinutes(int index){
        if(index == 1000) return 0;
        return itemMinutes[index];
    }

    public int getItemSeconds(int index){
        if(index == 1000) return 0;
        return itemSeconds[index];
    }

    public int getItemCounts(int index){
        if(index == 1000) return 0;
        return itemCounts[index];
    }
}
