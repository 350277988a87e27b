package com.norvetix.leaffy;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage extends GLSurfaceView {
	private float baseWidth, baseHeight;
	private Context context;
	
	
	float screenWidth = 1080;
	AudioManager audioManager;
	
	int state = 0, currentLevel = 1, gridY = 1;
	int musicMode = -1;
	int adsReadyLevel = 100;
	
	private final class SceneRenderer implements GLSurfaceView.Renderer {
		@Override
		public final void onSurfaceChanged(GL10 gl, int width, int height) {
			// Neither value is left at 0 after a surface change.
			if (currentLevel == 0) {
				currentLevel = 1;
			}
			if (gridY == 0) {
				gridY = 1;
			}
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			Stage.this.baseHeight = height;
			Stage.this.baseWidth = width;
			// The virtual height is fixed at 1920; the width follows the screen's aspect ratio.
			screenWidth = 1920f * width / height;
			
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			// Bottom is 1920 and top is 0, so y grows downward from the top-left corner. x spans 0
			// to screenWidth, e.g. 1080 on a 1080x1920 screen, about 886 on 1080x2340.
			gl.glOrthof(0, screenWidth, 1920f, 0, -1.0f, 1.0f);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			
			// Scenes get the virtual size, not pixels.
			items.setScreenSize(screenWidth, 1920f);
			background.setScreenSize(screenWidth, 1920f);
			mainMenuScene.setScreenSize(screenWidth, 1920f);
			creditsScene.setScreenSize(screenWidth, 1920f);
			labels.setScreenSize(screenWidth, 1920f);
			enemies2.setViewSize(screenWidth, 1920f);
			settings.setScreenSize(screenWidth, 1920f);
		}
		
		@Override
		public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glEnable(GL10.GL_BLEND);
			// Source color is not multiplied by alpha, so textures are expected to carry
			// premultiplied alpha.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glDisable(GL10.GL_DITHER);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			musicMode = -1;
			adsReadyLevel = -1;
			
			// Textures belong to the GL context and are lost with it, so they are reloaded on
			// every surface creation.
			loadTexture(gl, context, R.drawable.chamelion_01, 106, true, 106, 0);
			loadTexture(gl, context, R.drawable.logo, 221, false, 0, 2);
			loadTexture(gl, context, R.drawable.bar_load, 392, false, 0, 0);
			loadTexture(gl, context, R.drawable.load_bar_background, 393, false, 0, 0);
			loadTexture(gl, context, R.drawable.bar2, 394, false, 0, 0);
			loadTexture(gl, context, R.drawable.load_background2_2, 395, false, 0, 2);
			loadTexture(gl, context, R.drawable.menu_background2_1, 101, false, 0, 0);
		}
	}
	
	private Leaderboard labels = new Leaderboard();
	private GameScreen items = new GameScreen();
	private BoardRenderer mainMenuScene = new BoardRenderer();
	private MenuScreen enemies2 = new MenuScreen();
	private MenuScreen2 settings = new MenuScreen2();
	private GameRenderer creditsScene = new GameRenderer();
	private MenuRenderer background = new MenuRenderer();
	boolean musicEnabled = true;
	
	
}
