package com.norvetix.leaffy;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.khronos.opengles.GL10;

public class Stage extends GLSurfaceView {
	
	private TextRenderer atlas;

	SharedPreferences prefs;
	AudioManager audio;

	private GameScreen items = new GameScreen();
	private MenuScreen2 settings = new MenuScreen2();
	private Leaderboard labels = new Leaderboard();
	boolean musicTurnedOn = true;

	float screenWidth = 1080.0F;
	float screenHeight = 1920.0F;
	
	float lavaY = 0.0F;
	
	int maskScale = 12;

	int hazardNum = 0;
	SpriteAnimation2 hazards[] = new SpriteAnimation2[500];
	
	int bonusNum = 0;
	PulseController bonuses[] = new PulseController[100];
	
	int cloudNum = 0;
	WindGenerator clouds[] = new WindGenerator[15];
	WindGenerator pomeSpawner = new WindGenerator();
	
	int hillNum = 0;
	Cloud hills[] = new Cloud[15];
	
	boolean [] confettiSlots = new boolean[50];
	int confettiNumMax = 30;

	int points = 0;
	int multiplier = 0;
	int streak = 0;
	int adReady = 100;
	
	boolean[][] masks = new boolean[500][];
	private Context context;
	float gameScale;
	private float projectedX;
	private float projectedY;
	
	public void loadMask(GL10 gl, Context context, int resID, int pos, boolean mask, int maskID, int divider) {
	    // Read resource
	    InputStream is = context.getResources().openRawResource(resID);
	    Bitmap bitmap;
	    try {
	        bitmap = BitmapFactory.decodeStream(is);

	    } finally {
	        try {
	            is.close();
	        } catch(IOException e) {
	           // Ignore.
	        }
	    }
	    if (divider != 0) {
	    	double divV1 = (double)bitmap.getWidth() / (double)divider;
	    	double divV2 = (double)bitmap.getHeight() / (double)divider;
	    	bitmap = Bitmap.createScaledBitmap(bitmap, (int)divV1, (int)divV2, true);
	    }
        
	    if (mask) {
        	// Column-major at half resolution: 64x32 gives 32*16=512 entries, and pixel (10,6)
        	// lands at 5*16+3=83.
        	masks[maskID] = new boolean[((bitmap.getWidth()/2)*(bitmap.getHeight()/2))];
            for (int ax=0; ax<bitmap.getWidth(); ax+=2) {
            	for (int ay=0; ay<bitmap.getHeight(); ay+=2) {
            		// Only fully opaque pixels count as solid; any partial alpha is empty.
            		if (Color.alpha(bitmap.getPixel(ax, ay)) == 255) {
            			masks[maskID][(ax/2)*(bitmap.getHeight()/2)+(ay/2)] = true;
            		} else {
            			masks[maskID][(ax/2)*(bitmap.getHeight()/2)+(ay/2)] = false;
            		}
            	}
            }
        }
               
	    bitmap.recycle();
	    
	}
	
	
	
	public void drawScene(GL10 gl, TextRenderer atlas) {
		float[] vertCoords = new float[] {
				-700.0f, -960.0f, -0.0f,
				700.0f, -960.0f, -0.0f,
				-700.0f, 960.0f, -0.0f,
				700.0f, 960.0f, -0.0f,
		};

		float[] texCoords = new float[] {
				0.0f, 0.0f,
				1.0f, 0.0f,
				0.0f, 1.0f,
				1.0f, 1.0f,
		};

		float[] colors = new float[] {
				1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f,

		};

		atlas.setVertexArrays(vertCoords, texCoords, colors);
		// Quads are built around the origin and moved into place; later draws cover earlier ones.
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2, 960, 0);
		atlas.drawQuads(gl, 101);
		gl.glPopMatrix();

		float[] vertCoords5 = new float[] {
				-screenWidth/2.0f, -960.0f, -0.0f,
				screenWidth/2.0f, -960.0f, -0.0f,
				-screenWidth/2.0f, 960.0f, -0.0f,
				screenWidth/2.0f, 960.0f, -0.0f,
		};

		atlas.setVertexArrays(vertCoords5, texCoords, colors);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2, 960, 0);
		atlas.drawQuads(gl, 395);
		gl.glPopMatrix();


		float[] vertCoords7 = new float[] {
				-454.0f, -312.0f, -0.0f,
				454.0f, -312.0f, -0.0f,
				-454.0f, 312.0f, -0.0f,
				454.0f, 312.0f, -0.0f,
		};

		atlas.setVertexArrays(vertCoords7, texCoords, colors);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2, 810, 0);
		atlas.drawQuads(gl, 221);
		gl.glPopMatrix();

		float[] vertCoords1 = new float[] {
				-427.0f, -50.0f, -0.0f,
				427.0f, -50.0f, -0.0f,
				-427.0f, 50.0f, -0.0f,
				427.0f, 50.0f, -0.0f,
		};

		atlas.setVertexArrays(vertCoords1, texCoords, colors);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2, 1536, 0);
		atlas.drawQuads(gl, 394);
		gl.glPopMatrix();

		// adReady runs 0..100, giving a fill fraction of 0..1.
		float prgFilled = (float)this.adReady / 100;

		float[] vertCoords8 = new float[] {
				-400.0f * prgFilled, -22.0f, -0.0f,
				400.0f * prgFilled, -22.0f, -0.0f,
				-400.0f * prgFilled, 22.0f, -0.0f,
				400.0f * prgFilled, 22.0f, -0.0f,
		};

		// Shows the right-hand part of the image, from u=1-prgFilled to 1.
		float[] texCoords2 = new float[] {
				1 - prgFilled, 0.0f,
				1.0f, 0.0f,
				1 - prgFilled, 1.0f,
				1.0f, 1.0f,
		};

		// Drawn after frame 394 and before 393, so it sits between the two layers.
		atlas.setVertexArrays(vertCoords8, texCoords2, colors);
		gl.glPushMatrix();
		// Keeps the bar's left edge at screenWidth/2-400 as it grows. At 50 the half-width is 200
		// and the centre sits at screenWidth/2-200.
		gl.glTranslatef(400.0f * prgFilled + screenWidth/2 - 400.0f, 1536, 0);
		atlas.drawQuads(gl, 392);
		gl.glPopMatrix();


		float[] vertCoords2 = new float[] {
				-427.0f, -50.0f, -0.0f,
				427.0f, -50.0f, -0.0f,
				-427.0f, 50.0f, -0.0f,
				427.0f, 50.0f, -0.0f,
		};

		atlas.setVertexArrays(vertCoords2, texCoords, colors);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2, 1536, 0);
		atlas.drawQuads(gl, 393);
		gl.glPopMatrix();


		float[] vertCoords4 = new float[] {
				-192.0f, -96.0f, -0.0f,
				192.0f, -96.0f, -0.0f,
				-192.0f, 96.0f, -0.0f,
				192.0f, 96.0f, -0.0f,
		};

		atlas.setVertexArrays(vertCoords4, texCoords, colors);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2-150, 1460, 0);
		atlas.drawQuads(gl, 106);
		gl.glPopMatrix();
	}

	/**
	 * Each mask is sampled at half resolution, so width and height must be the sizes the mask was
	 * built from, after any divider scaling. Stops at the first pixel opaque in both masks.
	 */
	public boolean collides(int mask1, int mask2, int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		boolean result = false;
		
		// Positions are centres; these give top-left corners. Example: x1=100, width1=40 gives 80;
		// x2=90, width2=20 gives 80, so offsetX=0.
		int fx1 = x1-width1/2;
		int fy1 = y1-height1/2;
		int fx2 = x2-width2/2;
		int fy2 = y2-height2/2;
		
		int offsetX = fx1-fx2;
		int offsetY = fy1-fy2;
		
		for (int ax=0; ax<width1; ax++) {
			for (int ay=0; ay<height1; ay++) {
				if (ax+offsetX >=0 && ay+offsetY >=0 && ax+offsetX < width2 && ay+offsetY < height2) {
					if (this.masks[mask1][(ax/2)*(height1/2) + (ay/2)] && this.masks[mask2][((ax+offsetX)/2)*(height2/2)+(ay+offsetY)/2]) {
						result = true;
						// Setting ax to width1 also ends the outer loop after the break.
						ax = width1;
						break;
					}					
				}
				
			}
		}
		return result;
	}

	/**
	 * Returns at most one point, as "x y " in world coordinates with a trailing space, or an empty
	 * string when the masks do not overlap.
	 */
	public String collisionPoints(int mask1, int mask2, int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		String points = "";

		int offsetX = (x1-width1/2)-(x2-width2/2);
		int offsetY = (y1-height1/2)-(y2-height2/2);

		for (int ax=0; ax<width1; ax++) {
			for (int ay=0; ay<height1; ay++) {
				if (ax+offsetX >= 0 && ay+offsetY >= 0 && ax+offsetX < width2 && ay+offsetY < height2)
					if (this.masks[mask1][(ax/2)*(height1/2) + (ay/2)] && this.masks[mask2][((ax+offsetX)/2)*(height2/2)+(ay+offsetY)/2]) {
						points += String.valueOf((ax+x1-width1/2)); points += " ";
						points += String.valueOf((y1-height1/2 + ay)); points += " ";
						ax = width1;
						break;
					}

			}
		}
		return points;
	}


	public void reset() {
		
		this.points = 0;
		this.multiplier = 0;
		this.streak = 0;

		// Need to reset all objects
		for (int i=0; i<this.bonusNum; i++) {
			this.bonuses[i].setDelay(0);
		}
		
		for (int i=0; i<this.cloudNum; i++) {
			this.clouds[i].setDuration(0);
		}
		
		for (int i=0; i<this.hillNum; i++) {
			this.hills[i].setDelay(0);
		}
		
		for (int i=0; i<this.hazardNum; i++) {
			this.hazards[i].setDuration(0);
		}

		this.pomeSpawner.setDuration(0);
	}

	public void loadTexture(GL10 gl, Context context, int resID, int pos, boolean mask, int maskID, int divider) {
	    // Read resource
	    InputStream is = context.getResources().openRawResource(resID);
	    Bitmap bitmap;
	    try {
	        bitmap = BitmapFactory.decodeStream(is);

	    } finally {
	        try {
	            is.close();
	        } catch(IOException e) {
	           // Ignore.
	        }
	    }
	    if (divider != 0) {
	    	// Truncates toward zero: a 100-pixel side with divider 3 becomes 33.
	    	double divV1 = (double)bitmap.getWidth() / (double)divider;
	    	double divV2 = (double)bitmap.getHeight() / (double)divider;
	    	bitmap = Bitmap.createScaledBitmap(bitmap, (int)divV1, (int)divV2, true);
	    }
        
	    if (mask) {
        	// The mask is built before the gameScale resize below, so it keeps the divider
        	// resolution the collision sizes refer to.
        	masks[maskID] = new boolean[((bitmap.getWidth()/2)*(bitmap.getHeight()/2))];
            for (int ax=0; ax<bitmap.getWidth(); ax+=2) {
            	for (int ay=0; ay<bitmap.getHeight(); ay+=2) {
            		if (Color.alpha(bitmap.getPixel(ax, ay)) == 255) {
            			masks[maskID][(ax/2)*(bitmap.getHeight()/2)+(ay/2)] = true;
            		} else {
            			masks[maskID][(ax/2)*(bitmap.getHeight()/2)+(ay/2)] = false;
            		}
            	}
            }
        }

	    // Only bitmaps of at least 32x32 are shrunk. With gameScale 2.1 the divisor is 2.0, so 256
	    // pixels become 128.
	    if (bitmap.getWidth() >= 32 && bitmap.getHeight() >= 32 && this.projectedX*1.05f < screenWidth && this.projectedY*1.05f < 1920.0f) {
		    double divV1 = (double)bitmap.getWidth()/(this.gameScale/1.05f);
		    double divV2 = (double)bitmap.getHeight()/(this.gameScale/1.05f);
		    
		    bitmap = Bitmap.createScaledBitmap(bitmap, (int)divV1, (int)divV2, true);
	    }

	    // Rows of odd-width bitmaps are not padded to four bytes, so byte alignment keeps uploads
	    // from skewing.
	    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);

        // The GL name is written into atlas.textures at pos, the index drawQuads later takes.
        GLES20.glGenTextures(1, atlas.textures, pos);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, atlas.textures[pos]);
	    
	    gl.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	    
	    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);	    
	    // texImage2D has copied the pixels to GL, so the bitmap can be freed.
	    bitmap.recycle();
	}
	
	Random random = new Random();
	
	public int allocSlot() {
		// The remainder lies between -(max-1) and max-1, so abs gives a start in 0..max-1.
		// confettiNumMax must not exceed the slot array length of 50.
		int result = Math.abs(random.nextInt() % this.confettiNumMax);
		// Ends because the table is cleared whenever it fills, so a free slot always exists on
		// entry.
		while (this.confettiSlots[result] == true) {
			result = result + 1;
			if (result == this.confettiNumMax) {
				result = 0;
			}
		}
		this.confettiSlots[result] = true;
		
		// Reset the list if we used up all slots
		boolean flag = true;
		for (int i=0; i<this.confettiNumMax; i++) {
			if (this.confettiSlots[i] == false) {
				flag = false;
				break;
			}
		}
		// After the clear, the slot just returned is also free and may be handed out again at
		// once.
		if (flag == true) {
			for (int i=0; i<this.confettiNumMax; i++) {
				this.confettiSlots[i] = false;
			}
		}
		
		return result;
	}
	

	public boolean collidesMirrored(int mask1, int mask2, int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		boolean result = false;
		
		int fx1 = x1-width1/2;
		int fy1 = y1-height1/2;
		int fx2 = x2-width2/2;
		int fy2 = y2-height2/2;
		
		int offsetX = fx1-fx2;
		int offsetY = fy1-fy2;
		
		for (int ax=0; ax<width1; ax++) {
			for (int ay=0; ay<height1; ay++) {
				if (ax+offsetX >=0 && ay+offsetY >=0 && ax+offsetX < width2 && ay+offsetY < height2) {
					// The second mask is sampled flipped horizontally
					if (this.masks[mask1][(ax/2)*(height1/2) + (ay/2)] && this.masks[mask2][((width2-(ax+offsetX)-1)/2)*(height2/2)+(ay+offsetY)/2]) {
						result = true;
						ax = width1;
						break;
					}					
				}
				
			}
		}
		return result;
	}
	
	String loadUsername() {
		// Restoring
    	prefs = this.context.getSharedPreferences("main", Context.MODE_PRIVATE);
    	// Returns an empty string when no name was stored.
    	String restoredText = prefs.getString("username_key", "");
		return restoredText;
    }

	/**
	 * True when any opaque pixel of the first mask falls inside the second rectangle.
	 */
	public boolean hitsMask(int mask1, int mask2, int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		boolean result = false;
		
		int fx1 = x1-width1/2;
		int fy1 = y1-height1/2;
		int fx2 = x2-width2/2;
		int fy2 = y2-height2/2;
		
		int offsetX = fx1-fx2;
		int offsetY = fy1-fy2;
		
		for (int ax=0; ax<width1; ax++) {
			for (int ay=0; ay<height1; ay++) {
				if (ax+offsetX >=0 && ay+offsetY >=0 && ax+offsetX < width2 && ay+offsetY < height2) {
					if (this.masks[mask1][(ax/2)*(height1/2) + (ay/2)]) {
						result = true;
						ax = width1;
						break;
					}					
				}				
			}
		}
		return result;
	}

	/**
	 * Space-separated fields in a fixed order: the marker token, toggles, two sliders, four values
	 * per item, five name/score pairs per table, table 1000, then the music flag. Any reader must
	 * follow this order.
	 */
	public void saveState() {
		String savedValue = "";
		savedValue += "1233211231";
		savedValue += " ";

		for (int i = 0; i < this.settings.getItemCount(); i++) {
			savedValue += String.valueOf(this.settings.isItemToggled(i));
			savedValue += " ";
		}
		
		savedValue += String.valueOf(this.settings.getSliderValue(0));
		savedValue += " ";
		savedValue += String.valueOf(this.settings.getSliderValue(1));
		savedValue += " ";
		
		for (int i=0; i < this.items.getItemCount(); i++) {
			savedValue += String.valueOf(this.items.getFirstValue(i));
			savedValue += " ";
			savedValue += String.valueOf(this.items.getSecondValue(i));
			savedValue += " ";
			savedValue += String.valueOf(this.items.getThirdValue(i));
			savedValue += " ";
			savedValue += String.valueOf(this.items.getFourthValue(i));
			savedValue += " ";
		}
		
		for (int i=0; i<this.labels.getTableCount(); i++) {
			for (int j=0; j<5; j++) {
				savedValue += this.labels.getName(i, j);
				savedValue += " ";
				savedValue += String.valueOf(this.labels.getScore(i, j));
				savedValue += " ";
			}
		}

		// Table 1000 is written outside the counted tables.
		for (int j=0; j<5; j++) {
			savedValue += this.labels.getName(1000, j);
			savedValue += " ";
			savedValue += String.valueOf(this.labels.getScore(1000, j));
			savedValue += " ";
		}

		savedValue += String.valueOf(musicTurnedOn);
		savedValue += " ";
		
		this.saveUsername(savedValue);
	}
	
};
