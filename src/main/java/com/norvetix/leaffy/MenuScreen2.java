/*
 * Draws a settings menu with OpenGL ES 1.x and handles its touch input, with the layout kept in a
 * 1080x1920 design space. onTouchEvent hit-tests touches against the controls, updates slider
 * values at once, and records a pending choice in selectedItem with selectTimer set to 5.
 * drawScreen renders the backdrop, animated props, toggles, sliders and labels, darkens the
 * pending control while selectTimer is positive, and counts the timer down once per call. When the
 * timer reaches -5, drawScreen applies the choice and returns 0 for the back button, otherwise 4.
 * Both methods read screenWidth, so call setScreenSize first when the width is not 1080.
 */
package com.norvetix.leaffy;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class MenuScreen2 {
    /**
     * touchX and touchY hold the latest pointer position and startX and startY the press point;
     * the distance between them decides whether a release still counts as a tap.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int startX = 0;
    private int startY = 0;
    /**
     * Stays true only while the pointer has moved less than 40 pixels on both axes since
     * ACTION_DOWN; only then can ACTION_UP select the back button or an item.
     */
    private boolean touchActive = false;
    /**
     * Encodes the pending control: -1 for none, 0 for the back button, 1000+i for item i and
     * 2000+i for slider i. drawScreen and onTouchEvent both branch on these ranges.
     */
    int selectedItem = -1;
    /**
     * Set to 5 on a hit. drawScreen tints while it is above 0, decrements it once per draw and
     * acts at -5. Traced from 5, the control is dark for the first five draws and the choice takes
     * effect on the tenth.
     */
    int selectTimer = 0;
    /**
     * Item centers in design units, before the centering offset is added. itemX, itemY,
     * itemToggled and itemGroup share the index i and must each hold itemCount entries.
     */
    int[] itemX = {275, 275, 615};
    int[] itemY = {871, 571, 571};
    boolean[] itemToggled = {false, true, false};
    /**
     * Items in group 0 toggle on their own. Items that share a nonzero group act as a radio set,
     * so choosing one clears the others; here items 1 and 2 form one set.
     */
    int[] itemGroup = {0, 1, 1};
    int itemCount = 3;
    /**
     * Slider centers; each track is 644 wide and 102 high around its center. sliderValue holds
     * steps 0..10.
     */
    int[] sliderX = {540, 540};
    int[] sliderY = {1138, 1416};
    int[] sliderValue = {2, 5};
    boolean[] sliderDragging = {false, false, false};
    int sliderCount = 2;
    int lastAction = 0;
    /**
     * Used for the centering offset (int)screenWidth/2 - 540. For example, a width of 1200 gives
     * 60, which shifts every element of the 1080-wide layout right by 60. Vertical placement
     * always assumes 1920.
     */
    float screenWidth = 1080;
    float screenHeight = 1920;

    public int getItemCount() {
        return itemCount;
    }

    public int drawScreen(GL10 gl, TextRenderer tr, WindGenerator parrot, SpriteAnimation2[] lianas, boolean isRussian) {
        int res = 4;
        // Each quad is built with corners around the origin, then placed by glTranslatef inside a
        // push/pop pair so its transform does not carry into the next draw. Full-screen layers are
        // centered at (screenWidth/2, 960); this first one is 1400 wide.
        tr.setVertexArrays(new float[] {-700, -960, -0f, 700, -960, -0f, -700, 960, -0f, 700, 960, -0f}, new float[]{
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f,
        }, new float[]{
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
        });
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth / 2, 960, 0);
        tr.drawQuads(gl, 101);
        gl.glPopMatrix();

        // This layer spans exactly screenWidth, so it fills the width at any screen size.
        tr.setVertexArrays(new float[] {-screenWidth/2, -960, -0f, screenWidth/2, -960, -0f, -screenWidth/2, 960, -0f, screenWidth/2, 960, -0f}, new float[]{
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f,
        }, new float[]{
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
        });
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth / 2, 960, 0);
        tr.drawQuads(gl, 396);
        gl.glPopMatrix();

        // Reads exactly lianas[0..3], so the array needs at least four entries.
        for (int i = 0; i < 4; i++) {
            // Each liana quad is sized from half its width and height. The drawn id is its
            // sequence base plus its current frame, and its x gets the same centering offset as
            // the menu.
            int w = lianas[i].getWidth()/2;
            int h = lianas[i].getHeight()/2;
            tr.setVertexArrays(new float[]{-w, -h, -0f, w, -h, -0f, -w, h, -0f, w, h, -0f},
                    new float[]{
                            0f, 0f,
                            1f, 0f,
                            0f, 1f,
                            1f, 1f,
                    }, new float[]{
                            1.0f, 1.0f, 1.0f, 1f,
                            1.0f, 1.0f, 1.0f, 1f,
                            1.0f, 1.0f, 1.0f, 1f,
                            1.0f, 1.0f, 1.0f, 1f,
                    });
            gl.glPushMatrix();
            gl.glTranslatef(lianas[i].getX() + ((int) screenWidth / 2 - 540), lianas[i].getY(), 0);
            tr.drawQuads(gl, lianas[i].getSequence() + lianas[i].getCurrentFrame());
            gl.glPopMatrix();
        }

        // The parrot quad is drawn with id 113 plus its step. Its x rounds screenWidth/2 minus
        // getLeftOffset to an int before getSway is added, and its y is taken from getOffset.
        int w = parrot.getWidth()/2;
        int h = parrot.getHeight()/2;
        float[] vertices = new float[] {-w, -h, -0f, w, -h, -0f, -w, h, -0f, w, h, -0f};
        float[] tex = new float[] {
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f,
        };
        // Swapping the u coordinates of left and right vertices mirrors the parrot frame
        // horizontally.
        if (parrot.isMovingRight()) {
            tex[0] = 1;
            tex[2] = 0;
            tex[4] = 1;
            tex[6] = 0;
        }
        tr.setVertexArrays(vertices, tex, new float[]{
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
        });
        gl.glPushMatrix();
        gl.glTranslatef((int)(screenWidth/2 - parrot.getLeftOffset()) + parrot.getSway(), parrot.getOffset(), 0);
        tr.drawQuads(gl, parrot.getStep() + 113);
        gl.glPopMatrix();

        // This layer is 2*screenWidth wide. The next two layers are fixed at 1080 wide whatever
        // the screen width.
        tr.setVertexArrays(new float[] {-screenWidth, -960, -0f, screenWidth, -960, -0f, -screenWidth, 960, -0f, screenWidth, 960, -0f}, new float[]{
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f,
        }, new float[]{
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
        });
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth / 2, 960, 0);
        tr.drawQuads(gl, 94);
        gl.glPopMatrix();

        tr.setVertexArrays(new float[] {-540, -960, -0f, 540, -960, -0f, -540, 960, -0f, 540, 960, -0f}, new float[]{
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f,
        }, new float[]{
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
        });
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth / 2, 960, 0);
        tr.drawQuads(gl, 105);
        gl.glPopMatrix();

        tr.setVertexArrays(new float[] {-540, -960, -0f, 540, -960, -0f, -540, 960, -0f, 540, 960, -0f}, new float[]{
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f,
        }, new float[]{
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
                1f, 1f, 1f, 1f,
        });
        gl.glPushMatrix();
        gl.glTranslatef(screenWidth / 2, 960, 0);
        tr.drawQuads(gl, 222);
        gl.glPopMatrix();

        // isRussian picks the Russian label set and a 388x58 title quad instead of the 342x46
        // one.
        if (!isRussian) {
            tr.setVertexArrays(new float[]{-342 / 2, -46 / 2, -0f, 342 / 2, -46 / 2, -0f, -342 / 2, 46 / 2, -0f, 342 / 2, 46 / 2, -0f},
                    new float[]{
                            0f, 0f,
                            1f, 0f,
                            0f, 1f,
                            1f, 1f,
                    }, new float[]{
                            1.0f, 1.0f, 1.0f, 1f,
                            1.0f, 1.0f, 1.0f, 1f,
                            1.0f, 1.0f, 1.0f, 1f,
                            1.0f, 1.0f, 1.0f, 1f,
                    });
            gl.glPushMatrix();
            gl.glTranslatef(screenWidth / 2, 182 + 46 / 2, 0);
            tr.drawQuads(gl, 223);
            gl.glPopMatrix();
        } else {
            tr.setVertexArrays(new float[]{-388 / 2, -58 / 2, -0f, 388 / 2, -58 / 2, -0f, -388 / 2, 58 / 2, -0f, 388 / 2, 58 / 2, -0f},
                    new float[]{
                            0f, 0f,
                            1f, 0f,
                            0f, 1f,
                            1f, 1f,
                    }, new float[]{
                            1.0f, 1.0f, 1.0f, 1f,
                            1.0f, 1.0f, 1.0f, 1f,
                            1.0f, 1.0f, 1.0f, 1f,
                            1.0f, 1.0f, 1.0f, 1f,
                    });
            gl.glPushMatrix();
            gl.glTranslatef(screenWidth / 2, 182 + 58 / 2, 0);
            tr.drawQuads(gl, 444);
            gl.glPopMatrix();
        }

        // Each item draws a 68x68 base (id 227) and, when toggled, an overlay (id 234) at the same
        // spot. The base is darkened to 0.3 only while this item is pending and selectTimer is
        // positive.
        for (int i = 0; i < itemCount; i++) {
            float r = 1f;
            float g = 1f;
            float b = 1f;
            if (selectedItem == i + 1000 && selectTimer > 0) {
                r = 0.3f;
                g = 0.3f;
                b = 0.3f;
            }
            tr.setVertexArrays(new float[]{-34, -34, -0f, 34, -34, -0f, -34, 34, -0f, 34, 34, -0f},
                    new float[]{
                            0f, 0f,
                            1f, 0f,
                            0f, 1f,
                            1f, 1f,
                    }, new float[]{
                            r, g, b, 1f,
                            r, g, b, 1f,
                            r, g, b, 1f,
                            r, g, b, 1f,
                    });
            gl.glPushMatrix();
            gl.glTranslatef(itemX[i] + ((int) screenWidth / 2 - 540), itemY[i], 0);
            tr.drawQuads(gl, 227);
            gl.glPopMatrix();
            if (itemToggled[i]) {
                gl.glPushMatrix();
                gl.glTranslatef(itemX[i] + ((int) screenWidth / 2 - 540), itemY[i], 0);
                tr.drawQuads(gl, 234);
                gl.glPopMatrix();
            }
        }

        // Each slider draws its track with id 235. A value v above 0 adds an overlay with id
        // 235+v, so steps 1..10 use ids 236..245, and a value of 0 draws no fill.
        for (int i = 0; i < sliderCount; i++) {
            float r = 1f;
            float g = 1f;
            float b = 1f;
            if (selectedItem == i + 2000 && selectTimer > 0) {
                r = 0.3f;
                g = 0.3f;
                b = 0.3f;
            }
            tr.setVertexArrays(new float[]{-644 / 2, -102 / 2, -0f, 644 / 2, -102 / 2, -0f, -644 / 2, 102 / 2, -0f, 644 / 2, 102 / 2, -0f},
                    new float[]{
                            0f, 0f,
                            1f, 0f,
                            0f, 1f,
                            1f, 1f,
                    }, new float[]{
                            r, g, b, 1f,
                            r, g, b, 1f,
                            r, g, b, 1f,
                            r, g, b, 1f,
                    });
            gl.glPushMatrix();
            gl.glTranslatef(sliderX[i] + ((int) screenWidth / 2 - 540), sliderY[i], 0);
            tr.drawQuads(gl, 235);
            gl.glPopMatrix();
            if (sliderValue[i] > 0) {
                gl.glPushMatrix();
                gl.glTranslatef(sliderX[i] + ((int) screenWidth / 2 - 540), sliderY[i], 0);
                tr.drawQuads(gl, sliderValue[i] + 235);
                gl.glPopMatrix();
            }
        }

        // The back button is a 64x56 quad centered at design point (188, 1696), which puts its
        // top-left corner at (156, 1668).
        float r = 1f;
        float g = 1f;
        float b = 1f;
        if (selectedItem == 0 && selectTimer > 0) {
            r = 0.3f;
            g = 0.3f;
            b = 0.3f;
        }

        tr.setVertexArrays(new float[]{-32, -28, -0f, 32, -28, -0f, -32, 28, -0f, 32, 28, -0f},
                new float[]{
                        0f, 0f,
                        1f, 0f,
                        0f, 1f,
                        1f, 1f,
                }, new float[]{
                        r, g, b, 1f,
                        r, g, b, 1f,
                        r, g, b, 1f,
                        r, g, b, 1f,
                });
        gl.glPushMatrix();
        gl.glTranslatef(156 + 32 + ((int)screenWidth/2 - 540), 1724 - 28, 0);
        tr.drawQuads(gl, 82);
        gl.glPopMatrix();

        // Headers are drawn at scale 0.65 and option labels at 0.40, each with the centering
        // offset. The two language names after this block are drawn in both modes, beside items 1
        // and 2.
        if (!isRussian) {
            tr.drawWrappedString(gl, "Control", (int) screenWidth / 2 - 540 + 238, 710, 0.65f, 1f, 1f, 1f, 1f, 431, -1);
            tr.drawWrappedString(gl, "Music", (int) screenWidth / 2 - 540 + 234, 988, 0.65f, 1f, 1f, 1f, 1f, 431, -1);
            tr.drawWrappedString(gl, "Sounds", (int) screenWidth / 2 - 540 + 238, 1266, 0.65f, 1f, 1f, 1f, 1f, 431, -1);
            tr.drawWrappedString(gl, "Language", (int) screenWidth / 2 - 540 + 238, 410, 0.65f, 1f, 1f, 1f, 1f, 431, -1);
            tr.drawWrappedString(gl, "Camera lock", (int) screenWidth / 2 - 540 + 328, 846, 0.40f, 1f, 1f, 1f, 1f, 431, -1);
        } else {
            tr.drawWrappedString(gl, "Управление", (int) screenWidth / 2 - 540 + 238, 710, 0.65f, 1f, 1f, 1f, 1f, 431, -1);
            tr.drawWrappedString(gl, "Музыка", (int) screenWidth / 2 - 540 + 234, 988, 0.65f, 1f, 1f, 1f, 1f, 431, -1);
            tr.drawWrappedString(gl, "Звук", (int) screenWidth / 2 - 540 + 238, 1266, 0.65f, 1f, 1f, 1f, 1f, 431, -1);
            tr.drawWrappedString(gl, "Язык", (int) screenWidth / 2 - 540 + 238, 410, 0.65f, 1f, 1f, 1f, 1f, 431, -1);
            tr.drawWrappedString(gl, "Блокировка камеры", (int) screenWidth / 2 - 540 + 328, 846, 0.40f, 1f, 1f, 1f, 1f, 431, -1);
        }
        tr.drawWrappedString(gl, "English", (int) screenWidth / 2 - 540 + 328, 546, 0.40f, 1f, 1f, 1f, 1f, 431, -1);
        tr.drawWrappedString(gl, "Русский", (int) screenWidth / 2 - 540 + 668, 546, 0.40f, 1f, 1f, 1f, 1f, 431, -1);

        // The countdown runs only while a choice is pending, so selectTimer stays frozen whenever
        // selectedItem is -1.
        if (selectedItem != -1) {
            selectTimer--;
            if (selectTimer <= -5) {
                // Only the back button changes the return value. An item updates its toggle state
                // here. A slider has already taken its value in onTouchEvent, so it only clears
                // the pending choice.
                switch (selectedItem) {
                    case 0:
                        res = 0;
                        selectedItem = -1;
                        break;
                    default:
                        // Item/slider clicked
                        if (selectedItem >= 1000 && selectedItem < 2000) {
                            // Item clicked
                            if (itemGroup[selectedItem - 1000] == 0) {
                                // Toggle
                                itemToggled[selectedItem - 1000] = !itemToggled[selectedItem - 1000];
                            } else {
                                // Selection, replace toggle state for all group items
                                for (int i = 0; i < itemCount; i++) {
                                    // Every member of the chosen item's group is cleared, the
                                    // chosen one included, before that item is set, so exactly one
                                    // item of the group ends up toggled.
                                    if (itemGroup[i] == itemGroup[selectedItem - 1000]) {
                                        itemToggled[i] = false;
                                    }
                                }
                                itemToggled[selectedItem - 1000] = true;
                            }
                        }
                        selectedItem = -1;
                        res = 4;
                }
                selectedItem = -1;
            }
        }

        return res;
    }

    public void setScreenSize(float screenWidth, float screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Touch input only ever produces values 0..10. drawScreen draws id 235+value for any value
     * above 0.
     */
    public void setSliderValue(int value, int index) {
        sliderValue[index] = value;
    }

    public void setItemToggled(boolean value, int index) {
        itemToggled[index] = value;
    }

    public boolean isItemToggled(int index) {
        return itemToggled[index];
    }

    /**
     * viewWidth and viewHeight are the view size in pixels. Design x maps to pixels as x /
     * screenWidth * viewWidth, and y as y / 1920 * viewHeight. Returns true when a control was
     * hit.
     */
    public boolean onTouchEvent(MotionEvent event, int viewWidth, int viewHeight) {
        // Returns true when a slider, the back button or an item was hit by this event.
        boolean res = false;
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            touchActive = true;
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            startX = (int)event.getX();
            startY = (int)event.getY();
            for (int i = 0; i < sliderCount; i++) {
                // Press box in design units: x runs from sliderX-342 to sliderX+362 and y from
                // sliderY-71 to sliderY+91, each scaled to pixels before comparing.
                if ((int) event.getX() > (double) (sliderX[i] - 322 - 20 + ((int) this.screenWidth / 2 - 540)) / this.screenWidth * viewWidth && (int) event.getX() < (double) (sliderX[i] + 322 + 40 + ((int) this.screenWidth / 2 - 540)) / this.screenWidth * viewWidth && (int) event.getY() > (sliderY[i] - 51 - 20) / 1920.0 * viewHeight && (int) event.getY() < (sliderY[i] + 51 + 40) / 1920.0 * viewHeight) {
                    // diff is the pixel distance from the track's left edge, converted to a
                    // percentage of the scaled 644-unit width. For example, with a 1080 view and
                    // design width, a touch at x 540 on a slider at 540 gives 540-218 = 322 and
                    // 322*100/644 = 50, which is step 5.
                    int diff = (int) event.getX() - (int) ((double) (sliderX[i] - 322 + ((int) this.screenWidth / 2 - 540)) / this.screenWidth * viewWidth);
                    diff = (diff * 100 / (int) ((double) 644 / this.screenWidth * viewWidth));
                    if (diff < 0) {
                        diff = 0;
                    }
                    if (diff > 100) {
                        diff = 100;
                    }
                    // Integer division maps 0..100 to steps 0..10. A percentage of 99 still gives
                    // 9, so only the far end reaches 10.
                    sliderValue[i] = diff / 10;
                    sliderDragging[i] = true;
                    selectedItem = i + 2000;
                    selectTimer = 5;
                    res = true;
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            // A move of 40 pixels or more on either axis turns the gesture into a drag, so its
            // release will not count as a tap.
            if (Math.abs(touchX - startX) >= 40 || Math.abs(touchY - startY) >= 40) {
                touchActive = false;
            }
            for (int i = 0; i < sliderCount; i++) {
                // Only a slider whose drag began on ACTION_DOWN keeps updating, and it stops
                // updating while the pointer is outside its box.
                if (sliderDragging[i] && (int) event.getX() > (double) (sliderX[i] - 322 - 20 + ((int) this.screenWidth / 2 - 540)) / this.screenWidth * viewWidth && (int) event.getX() < (double) (sliderX[i] + 322 + 40 + ((int) this.screenWidth / 2 - 540)) / this.screenWidth * viewWidth && (int) event.getY() > (sliderY[i] - 51 - 20) / 1920.0 * viewHeight && (int) event.getY() < (sliderY[i] + 51 + 20) / 1920.0 * viewHeight) {
                    int diff = (int) event.getX() - (int) ((double) (sliderX[i] - 322 + ((int) this.screenWidth / 2 - 540)) / this.screenWidth * viewWidth);
                    diff = (diff * 100 / (int) ((double) 644 / this.screenWidth * viewWidth));
                    if (diff < 0) {
                        diff = 0;
                    }
                    if (diff > 100) {
                        diff = 100;
                    }
                    sliderValue[i] = diff / 10;
                    selectedItem = i + 2000;
                    selectTimer = 5;
                    res = true;
                }
            }
        }
        // Any release ends every slider drag.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < sliderCount; i++) {
                sliderDragging[i] = false;
            }
        }
        // A tap registers only when no choice is pending, so a second tap during the ten-draw
        // countdown is ignored. A slider press also sets a pending choice, which keeps its own
        // release from selecting anything else.
        if (event.getAction() == MotionEvent.ACTION_UP && touchActive && selectedItem == -1) {
            // Back button box: x from 96 to 280 design units plus the offset, and y between 0.8375
            // and 0.9291666 of the view height, which is 1608..1784 on the 1920 scale.
            if ((int) event.getX() > (double) ((int) this.screenWidth / 2 - 540 + 96) / this.screenWidth * viewWidth && (int) event.getX() < (double) ((int) this.screenWidth / 2 - 540 + 280) / this.screenWidth * viewWidth && (int) event.getY() > 0.8375 * viewHeight && (int) event.getY() < 0.9291666666666667 * viewHeight) {
                res = true;
                selectedItem = 0;
                selectTimer = 5;
            }
            // Each item's hit box reaches 94 design units around its center. Items are checked
            // after the back button, so a later match overwrites selectedItem.
            for (int i = 0; i < itemCount; i++) {
                if ((int) event.getX() > (double) (itemX[i] - 34 - 60 + ((int) this.screenWidth / 2 - 540)) / this.screenWidth * viewWidth && (int) event.getX() < (double) (itemX[i] + 34 + 60 + ((int) this.screenWidth / 2 - 540)) / this.screenWidth * viewWidth && (int) event.getY() > (itemY[i] - 34 - 60) / 1920.0 * viewHeight && (int) event.getY() < (itemY[i] + 34 + 60) / 1920.0 * viewHeight) {
                    res = true;
                    selectedItem = i + 1000;
                    selectTimer = 5;
                }
            }
            // Clears the gesture so the next ACTION_DOWN starts from a fresh press point.
            touchX = 0;
            touchY = 0;
            startX = 0;
            startY = 0;
            touchActive = false;
        }
        return res;
    }

    /**
     * Returns the step 0..10 set by a touch, or any value given to setSliderValue.
     */
    public int getSliderValue(int i) {
        return sliderValue[i];
    }
}
