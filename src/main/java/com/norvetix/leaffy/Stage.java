/*
 * Hosts the whole game on an OpenGL surface. At first the inner renderer calls drawLoadingFrame
 * once per frame, running one loading step each time, until every sound, texture and collision
 * mask is in place. After that, each frame looks at gameMode and either draws a menu screen or, in
 * mode 10, runs drawGame. startGame builds a round from level data through startRound, or for
 * endless mode (level 1000) through loadLevel, and advanceRow then streams in new rows as the leaf
 * climbs. playFrame moves the leaf and tests its mask against each object pool, while touch and
 * key handlers set the fields it reads, such as velocityX, floor and bonusActive. Settings, level
 * progress and score tables are kept as one space-separated string in SharedPreferences: saveState
 * writes it and the constructor reads it back.
 */
package com.norvetix.leaffy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Stage extends GLSurfaceView {
    private static final String TAG = "Leaffy";
    /**
     * Three checks share this value. Back on the main menu counts a second press that comes within
     * 1000 ms. A double tap in play must land within 1000 ms of the first tap. A touch-down may
     * switch an active bonus off only 200 ms or more after this was last set. Because the field is
     * static, one timestamp serves all three.
     */
    private static long lastTapTime;
    /**
     * Milliseconds between interstitial ads. startRound sets adPending on any round start that
     * comes more than 210000 ms after startTime.
     */
    private static long adInterval = 210000L;
    /**
     * Set when loading finishes and again each time an ad is shown, so the ad interval is measured
     * from whichever of those came last.
     */
    private static long startTime = 0L;
    int fps;
    int moveCount;
    SharedPreferences prefs;
    int defeatSound;
    int rainSound;
    int levelWinSoundId;
    int clickSound;
    int energySound;
    int coinSoundId;
    int blockFailSound;
    int flapSoundA;
    int breakSound;
    int bonusSoundId;
    int chameleonSound;
    int rewardSoundId;
    int flapSoundB;
    int thunderSound;
    int splashSound;
    int popSound;
    int tapSound;
    int windSound;
    /**
     * Wall-clock start of the bonus sound in milliseconds. playFrame subtracts it from the current
     * time to work out how much of the sound's length is left.
     */
    long bonusSoundStart;
    long primaryLoopTime;
    /**
     * This field is public and no code in this class assigns it, yet loadAd and the ad check at
     * the end of onTouchEvent call methods on it. It therefore has to be set before a lost round
     * or a touch after loading reaches those calls.
     */
    public InterstitialAd interstitialAd;
    long secondaryLoopStart;
    long secondaryLoopTime;
    long tertiaryLoopStart;
    long tertiaryLoopTime;
    /**
     * Null until the last loading step creates it. When a track ends, playMusic replaces it with a
     * new player. onPause and onResume check loadStep before touching it.
     */
    MediaPlayer musicPlayer;
    long lastFrameTime;
    long frameNowTime;
    long frameDelta;
    /**
     * Counts frames of live play in the current round. Every 60 frames add a second to the round
     * clock, and frameCount / 3 picks the leaf's idle frame and the wind frame, so both animations
     * advance once every three frames.
     */
    int frameCount;
    /**
     * Each screen draws itself and returns a code. onDrawFrame turns those codes into gameMode
     * changes, and onTouchEvent passes the screens raw touches together with the real surface size
     * in pixels.
     */
    private GameScreen levelScreen;
    private BoardRenderer mainMenuScene;
    private MenuScreen recordsScreen;
    private MenuScreen2 settings;
    private GameRenderer helpScreen;
    private com.norvetix.leaffy.MenuRenderer aboutScreen;
    /**
     * Used both for the score tables and for the overlay drawn on floors 2 to 5. addScore(rating,
     * score, 0, level) records a result; when it returns true, the record sound plays.
     */
    private Leaderboard leaderboard;
    /**
     * getTable(i) returns the space-separated text of table i. startRound reads it as a whole
     * level, and loadLevel and advanceRow read it as one stage.
     */
    private EncodedTable levelTables;
    /**
     * Saved as the last token of the save string and restored from it. No other code in this class
     * reads it.
     */
    boolean musicEnabled;
    /**
     * Width of the virtual canvas, whose height is fixed at 1920. onSurfaceChanged sets it from
     * the surface's aspect ratio, and drawing uses screenWidth / 2 - 540 to centre the 1080-wide
     * world in it.
     */
    float screenWidth;
    float screenHeight;
    private int animTick;
    private float pulseScale;
    private boolean firstRun;
    private int blinkTimer;
    private int blinkDuration;
    private int blinkPhase;
    private int blinkCycle;
    float scaleOffset;
    int groundY2;
    boolean paused;
    /**
     * Each harmful contact takes one life and a life gem (start frame 362) gives one back. The
     * round is lost as soon as this is 0 or lower after a frame's hits.
     */
    int lives;
    int roundScore;
    boolean soundEnabled;
    /**
     * startRound and loadLevel clear these flags at each round start, looping up to keyCount.
     */
    boolean[] keyPressed;
    int keyCount;
    /**
     * Set when a round is lost. The next touch event then calls loadAd and clears the flag, so one
     * ad request is made per loss.
     */
    boolean roundOver;
    boolean awaitingTransition;
    /**
     * Copied from settings item 2 on every frame, so switching that toggle changes the language at
     * once. The constructor sets the item from the device language before any saved string is
     * applied.
     */
    boolean russianLocale;
    private int menuState;
    private int selectedItem;
    private int tapStartX;
    private int pressState;
    private boolean dragging;
    /**
     * A ring of five boom effects at the places where bricks broke. hitX and hitY are world
     * coordinates, hitTime counts frames down from hitLifetime, and nextHitSlot always points at
     * the oldest slot, which the next boom overwrites.
     */
    int[] hitX;
    int[] hitY;
    int[] hitTime;
    int nextHitSlot;
    int hitLifetime;
    /**
     * Six decoration choices per side, each a value 0 to 3 from random.nextInt(4). drawWorld looks
     * each one up in its temples table, where index 0 draws nothing.
     */
    int[] bgPatternA;
    int[] bgPatternB;
    boolean dialogShown;
    boolean needsInit;
    int brickCount;
    /**
     * Object pools. The first loading step fills each array with reusable objects, and the
     * matching count says how many leading entries are live. Entries past the count keep their
     * objects so that later loads can reuse them.
     */
    SpriteAnimation[] bricks;
    int hazardCount;
    SpriteAnimation2[] hazards;
    int menuLianaCount;
    /**
     * The four animated lianas shown around the menus. onDrawFrame advances them on every frame,
     * including frames of a round.
     */
    SpriteAnimation2[] menuLianas;
    int chameleonCount;
    /**
     * Chameleons are capped at 100. Parrots and spiders are capped at 15 each, which is also the
     * count every level sets when it has them.
     */
    PulseController[] chameleons;
    int parrotCount;
    WindGenerator[] parrots;
    /**
     * False when the level has no parrots; playFrame and drawWorld then skip the parrots pool
     * entirely, whatever parrotCount holds.
     */
    boolean hasParrots;
    WindGenerator menuParrot;
    int spiderCount;
    Cloud[] spiders;
    boolean hasSpiders;
    /**
     * Water animators. Types 45 and 46 pair each one with a brick at the same cell, and breakBrick
     * finds the pair by comparing exact cell positions.
     */
    FrameAnimator[] waters;
    /**
     * Coins collected in this round. A won level stores it, together with the time, in its level
     * item.
     */
    int collectedCount;
    int coinCount;
    SpriteAnimation[] coins;
    int gemCount;
    SpriteAnimation[] gems;
    /**
     * Storm switch taken from the level data. When false, the gust timers are never advanced and
     * no rain is drawn.
     */
    boolean hasStorm;
    float gravityX;
    float gravityY;
    float maxRainScale;
    float maxOverlayScale;
    float friction;
    float bounce;
    /**
     * Rain drops in canvas coordinates. The arrays hold 1000 entries, but only the first 100 are
     * ever set, moved and drawn.
     */
    float[] rainX;
    float[] rainY;
    float[] rainVelX;
    float[] rainVelY;
    float[] angles;
    float[] angularVelocities;
    boolean hasWon;
    double rainTimer;
    int comboStreak;
    int bestStreak;
    float accelX;
    float accelY;
    float accelZ;
    float offsetY;
    /**
     * Storm timing in frames. gustTimer counts the current shower down and gustCooldown the dry
     * spell; gustDuration and gustInterval are the values they restart from.
     */
    int gustTimer;
    int gustDuration;
    int gustCooldown;
    int gustInterval;
    /**
     * A three-entry window of table indexes for endless mode. advanceRow shifts it down by one and
     * puts a fresh allocSlot result in the last entry.
     */
    int[] stageTables;
    /**
     * Cumulative Y offsets that match stageTables. Each entry is the point where its stage ends,
     * measured from the first stage and counting 256 units of gap after each stage.
     */
    int[] offsets;
    /**
     * loadLevel sets this to 1 and no code in this class changes it after that. Row tags on pooled
     * objects are compared relative to it.
     */
    int currentRow;
    int stageBaseY;
    /**
     * One flag per table index for allocSlot. Only the first tableCount entries are read or
     * written.
     */
    boolean[] usedTables;
    int tableCount;
    /**
     * The countdown before play. countdown steps from 3 down to 0, and play starts at 0.
     * countdownTimer loses 10 each frame and restarts from countdownStep (300), so each step lasts
     * 30 frames unless a tap cuts it short.
     */
    int countdown;
    int countdownTimer;
    int countdownStep;
    /**
     * Energy charges. Each non-life gem adds one, each brick broken during the bonus spends one,
     * and the HUD bar shows up to five of them.
     */
    float charge;
    float energy;
    /**
     * 0 means idle, 1 means a first tap has been recorded and a second may follow, and 2 means the
     * bonus runs; 2 is always set together with bonusActive.
     */
    int bonusState;
    boolean bonusActive;
    /**
     * Set when a touch-down switched the bonus off, so that the matching touch-up is not taken as
     * the first tap of a double tap. That touch-up clears it.
     */
    boolean handlerActivated;
    int level = 1;
    int maxLevel = 1;
    int levelScore = 0;
    int totalScore = 0;
    int collectedTotal = 0;
    int deathCount = 0;
    /**
     * -1 while loading. 0 is the main menu, 1 levelScreen, 3 recordsScreen, 4 settings, 5
     * helpScreen, 6 aboutScreen and 10 a round. The main menu may set any nonzero value it
     * returns.
     */
    int gameMode = -1;
    /**
     * Set by startRound once adInterval has passed. The ad is then shown on the next touch that
     * comes outside live play.
     */
    boolean adPending = false;
    /**
     * The leaf's world position. leafOffsetX is measured from the world's centre column 540 and
     * leafHeight from groundY. The touch handler sets velocityX and velocityY, and playFrame adds
     * them to the position every frame.
     */
    double leafOffsetX = 0.0;
    double leafHeight = 0.0;
    double velocityX = 0.0;
    double velocityY = 0.0;
    double speedX = 0.0;
    double speedY = 0.0;
    double jumpSpeed = 0.0;
    /**
     * Swipe direction in degrees, snapped to multiples of 45. 0 moves the leaf right, 90 down, 180
     * left and 270 up.
     */
    int rotation = 0;
    /**
     * The direction held for the current swipe, or -1 while no direction is held yet.
     */
    int saveRotation = -1;
    /**
     * fingerDown is true from touch-down to touch-up in live play. moving becomes true once that
     * touch has swiped far enough; it also makes drawWorld draw the wind.
     */
    boolean fingerDown = false;
    boolean moving = false;
    double shadowX = 0.0;
    double shadowY = 0.0;
    double shadowVelX = 0.0;
    double shadowVelY = 0.0;
    /**
     * Swipe speed in world units per frame. currentSpeed and currentLift start from these defaults
     * and are copied back into them at a round start while controlLock is positive.
     */
    double defaultSpeed = 4.5;
    double defaultLift = 2.6;
    double currentSpeed = defaultSpeed;
    double currentLift = defaultLift;
    double boostSpeed = 0.0;
    boolean cameraLock = false;
    double maxFallSpeed = 10.0;
    /**
     * Half of this value is the margin the camera keeps between the leaf and the top and bottom
     * edges. It is also the length of the wind's far sides.
     */
    int cameraRange = 700;
    /**
     * The world Y shown on canvas row 960. World Y grows upward while canvas rows grow downward,
     * so an object is drawn at row 960 - (y - cameraY).
     */
    int cameraY = 0;
    int gameState = 0;
    boolean showBonusScore = false;
    int levelComplete = 0;
    int loadStep = 0;
    /**
     * Milliseconds left of the bonus sound, or 0 when none is playing. bonusSoundLength is the
     * full 6500 ms.
     */
    int bonusSoundLeft = 0;
    int bonusSoundLength = 6500;
    int secondaryLoopStream = -1;
    int secondaryLoopState = 0;
    int secondaryLoopLength = 3759;
    int tertiaryLoopStream = -1;
    int tertiaryLoopState = 0;
    int tertiaryLoopLength = 5350;
    /**
     * Stream of the running bonus sound. It is stopped when the bonus is switched off early or
     * when its time runs out.
     */
    int bonusStreamId = -1;
    /**
     * -1 unless a stream has been stored in it. Back on an overlay resumes this stream only when
     * it is not -1.
     */
    int queuedStreamId = -1;
    /**
     * Both volumes run from 0 to 1: each is a settings slider value (0 to 10) divided by 10.
     * soundVolume scales every soundPool.play call.
     */
    float soundVolume = 1.0F;
    float musicVolume = 1.0F;
    /**
     * Which in-game track playMusic picks next. It alternates between 0 and 1.
     */
    int musicIndex = 0;
    int maxVolume = 100;
    /**
     * Collision masks indexed by id. Each is a half-resolution grid of opaque cells stored column
     * by column. loadMask and loadTexture build them, and collides, collidesMirrored,
     * collisionPoints and hitsMask read them.
     */
    boolean[][] masks = new boolean[500][];
    /**
     * Corners of the wind quad in canvas coordinates: a far pair at the open end, an apex behind
     * the finger, and a near pair placed around the apex parallel to the far side.
     */
    double windFarX1 = 0.0;
    double windFarY1 = 0.0;
    double windFarX2 = 0.0;
    double windFarY2 = 0.0;
    double windApexX = 0.0;
    double windApexY = 0.0;
    double windNearX1 = 0.0;
    double windNearY1 = 0.0;
    double windNearX2 = 0.0;
    double windNearY2 = 0.0;
    boolean pathActive = false;
    boolean pathDone = false;
    /**
     * The leaf's position relative to the canvas centre. drawWorld draws the leaf there, and the
     * touch handler's triangle test uses it too.
     */
    float leaffyX = 0.0F;
    float leaffyY = 0.0F;
    int pointerId = 0;
    /**
     * One generator serves every random choice: decorations, liana variants, animation start
     * ticks, parrot direction and sway, rain, and table picks.
     */
    Random random = new Random();
    /**
     * Raw pixel position of a first tap that is waiting for its second. It is set to -1000 after a
     * double tap.
     */
    double pressedTapX = 0.0;
    double pressedTapY = 0.0;
    /**
     * Real surface size in pixels. The constructor fills it with the display size and
     * onSurfaceChanged replaces that with the surface's own size.
     */
    private float baseWidth;
    private float baseHeight;
    /**
     * 1080 and 1920 divided by the display size taken in the constructor; nothing recomputes them
     * later. loadTexture uses scaleX to shrink bitmaps on small surfaces.
     */
    float scaleX;
    float scaleY;
    private Context context;
    /**
     * Draws textured quads. Its textures array maps every texture id used in this class to the GL
     * texture name that loadTexture generated for it.
     */
    private TextRenderer atlas;
    /**
     * Plays every sound effect, with up to 10 streams at a time.
     */
    SoundPool soundPool;
    AudioManager audioManager;

    int spiderSound;
    int rushSound;
    int waterFlowSound;
    int countdownSound;
    /**
     * Every sound id field here stays 0 until its loading step has run.
     */
    int recordSound;
    float elapsed2;
    float lavaY = 0.0F;
    int maskScale = 12;
    int points = 0;
    int multiplier = 0;
    int streak = 0;
    /**
     * Counts the entries written to waters and is reset with the other counts in loadLevel.
     */
    int waterCount;
    int stageRows = 3;
    int minutes = 0;
    int seconds = 0;
    int waterHitCooldown = 0;
    /**
     * The level index: 0-based, 1000 for endless mode.
     */
    int currentLevel = 0;
    double gravity = 0.0;
    double groundY = 0.0;
    double posX = 0.0;
    /**
     * While positive, the touch handler leaves velocityX and velocityY as they are. startRound and
     * loadLevel clear it.
     */
    int controlLock = 0;
    int brickContact = 0;
    /**
     * World Y of the finish line; a level is won once the leaf's world Y reaches it. loadLevel
     * sets it to 0, and the win check is skipped in endless mode.
     */
    int finishY = 0;
    double tiltZ = 0.0;
    double lastTiltX = 0.0;
    double centerX2 = 0.0;
    double centerY2 = 0.0;
    boolean doubleScore = false;
    /**
     * In mode 10, floor 0 is live play and other floor values are overlays.
     */
    int floor = 0;
    int z;
    /**
     * Private and never changed from 0 in this class, so the shine == 0 checks before starting the
     * bonus always pass.
     */
    private int shine = 0;
    /**
     * true makes the touch handler skip the triangle test, so any swipe moves the leaf.
     */
    boolean freeControl = true;
    private int tapX = 0;
    private int tapY = 0;
    private int tapStartY = 0;
    /**
     * A touch counts as a tap until it moves 40 pixels from where it went down. Only taps press
     * the pause and bonus buttons, start double taps or step the countdown.
     */
    private boolean tapPending = false;
    int[] timeLevels = new int[5];
    /**
     * Set when the pause overlay opens, and cleared when play resumes or the round is left.
     */
    boolean pauseOpened = false;
    /**
     * fingerX and fingerY follow the finger in canvas units. swipeAnchorX and swipeAnchorY mark
     * the point the current swipe direction is measured from.
     */
    double fingerX = 0;
    double fingerY = 0;
    double swipeAnchorX = 0;
    double swipeAnchorY = 0;
    /**
     * Cap on upward speed, set to defaultSpeed when a swipe first sends the leaf up. rising
     * records that such a swipe is under way.
     */
    double speedLimit = 0;
    boolean rising = false;
    int dragCount = 0;
    /**
     * In endless mode, the greatest height above the ground line reached this round.
     */
    int bestHeight;

	/**
	 * GLSurfaceView calls these methods on its render thread. onSurfaceCreated loads the loading
	 * screen's textures, onSurfaceChanged sets a 1920-high projection, and onDrawFrame either
	 * loads or draws one frame.
	 */
	private final class SceneRenderer implements GLSurfaceView.Renderer {
		/**
		 * Until loading ends this only runs the loader. After that it picks the screen from
		 * gameMode and acts on the code the screen returns.
		 */
		@Override
		public final void onDrawFrame(GL10 gl) {
			// The loader runs one step a frame until step 100 has run.
			if (loadStep < 100) {
				// Draws the loading screen and then runs at most one loading step.
				drawLoadingFrame(gl);
				return;
			}
			// Only the colour buffer is cleared, since depth testing is switched off.
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			russianLocale = settings.isItemToggled(2);
			// The menu lianas and the menu parrot keep moving on every screen, so each menu shows
			// them already in motion.
			for (int i = 0; i < menuLianaCount; i++) {
				menuLianas[i].advance();
			}
			menuParrot.update(0, 0);
			switch (gameMode) {
			case 0:
				// 1000 from the main menu starts endless mode. Any other nonzero value becomes the
				// next gameMode as it is.
				int choice = mainMenuScene.draw(gl, atlas, menuParrot, menuLianas, russianLocale);
				if (choice == 1000) {
					startGame(1000);
				} else if (choice != 0) {
					gameMode = choice;
				}
				break;
			case 1:
				// 0 goes back to the main menu. Values of 10 and up start level value - 10, so 12
				// starts level index 2.
				int item = levelScreen.draw(gl, atlas, menuParrot, menuLianas, russianLocale);
				if (item == 0) {
					gameMode = 0;
				} else if (item >= 10) {
					startGame(item - 10);
				}
				break;
			case 3:
				// Every tab of the records screen shows the endless table.
				String[] names = new String[5];
				int[] scores = new int[5];
				for (int i = 0; i < 5; i++) {
					names[i] = leaderboard.getName(1000, i);
					scores[i] = leaderboard.getScore(1000, i);
				}
				// Five rows are shown, read fresh from the endless table on every frame, so a new
				// record appears without reopening the screen.
				if (recordsScreen.drawMenu(gl, atlas, menuParrot, menuLianas, russianLocale, names, scores, 5) == 0) {
					gameMode = 0;
				}
				break;
			case 4:
				// Leaving settings saves the toggles and sliders at once, so they survive even if
				// the app is closed right after.
				if (settings.drawScreen(gl, atlas, menuParrot, menuLianas, russianLocale) == 0) {
					gameMode = 0;
					saveState();
				}
				break;
			case 5:
				if (helpScreen.draw(gl, atlas, menuParrot, menuLianas, russianLocale) == 0) {
					gameMode = 0;
				}
				break;
			case 6:
				if (aboutScreen.draw(gl, atlas, menuParrot, menuLianas, russianLocale) == 0) {
					gameMode = 0;
				}
				break;
			case 10:
				// drawGame runs both the play step and the drawing for a round.
				drawGame(gl);
				break;
			}
		}

		/**
		 * Keeps the virtual height at 1920 rows and derives the width from the surface. A 720 by
		 * 1280 surface gives 1080, and 1080 by 2340 gives about 886.
		 */
		@Override
		public final void onSurfaceChanged(GL10 gl, int width, int height) {
			// level and maxLevel are raised to 1 if they are 0.
			if (level == 0) {
				level = 1;
			}
			if (maxLevel == 0) {
				maxLevel = 1;
			}
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			// The real surface size replaces the display size, so touches are scaled against the
			// surface's pixels.
			Stage.this.baseHeight = height;
			Stage.this.baseWidth = width;
			// The virtual height is fixed at 1920; the width follows the screen's aspect ratio.
			screenWidth = 1920f * width / height;
			
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			// Top is row 0 and bottom row 1920, so canvas Y grows downward and one unit is one
			// virtual pixel.
			gl.glOrthof(0, screenWidth, 1920f, 0, -1.0f, 1.0f);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			
			// Every screen is told the same virtual size before it draws.
			levelScreen.setScreenSize(screenWidth, 1920f);
			aboutScreen.setScreenSize(screenWidth, 1920f);
			mainMenuScene.setScreenSize(screenWidth, 1920f);
			helpScreen.setScreenSize(screenWidth, 1920f);
			leaderboard.setScreenSize(screenWidth, 1920f);
			recordsScreen.setViewSize(screenWidth, 1920f);
			settings.setScreenSize(screenWidth, 1920f);
		}
		
		/**
		 * Sets premultiplied-alpha blending, restarts the loader from step -1, and loads the seven
		 * textures the loading screen needs before any step runs.
		 */
		@Override
		public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glEnable(GL10.GL_BLEND);
			// With GL_ONE as the source factor, colours must already be multiplied by alpha, as
			// Android bitmaps uploaded by GLUtils are.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glDisable(GL10.GL_DITHER);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			// Resetting loadStep to -1 makes a new surface rerun every loading step, because
			// textures belong to the GL context. The first call of drawLoadingFrame raises it to
			// 0, so step 1 runs on the second frame.
			gameMode = -1;
			loadStep = -1;
			
			// These are the textures drawLoadingScreen uses: chameleon 106, logo 221, bar parts
			// 392 to 394, and backgrounds 395 and 101. Chameleon 106 also gets its collision mask
			// here.
			loadTexture(gl, context, R.drawable.chamelion_01, 106, true, 106, 0);
			loadTexture(gl, context, R.drawable.logo, 221, false, 0, 2);
			loadTexture(gl, context, R.drawable.bar_load, 392, false, 0, 0);
			loadTexture(gl, context, R.drawable.load_bar_background, 393, false, 0, 0);
			loadTexture(gl, context, R.drawable.bar2, 394, false, 0, 0);
			loadTexture(gl, context, R.drawable.load_background2_2, 395, false, 0, 2);
			loadTexture(gl, context, R.drawable.menu_background2_1, 101, false, 0, 0);
		}
	}

    /**
     * Builds the screens and default state, reads the device language, sets up GL, restores the
     * saved string and creates the sound pool. Asset loading waits for the render thread's frames.
     */
    public Stage(Context context, AttributeSet attrs) {
        super(context, attrs);

        levelScreen = new GameScreen();
        mainMenuScene = new BoardRenderer();
        recordsScreen = new MenuScreen();
        settings = new MenuScreen2();
        helpScreen = new GameRenderer();
        aboutScreen = new com.norvetix.leaffy.MenuRenderer();
        leaderboard = new Leaderboard();
        levelTables = new EncodedTable();

        musicEnabled = true;
        screenWidth = 1080;
        screenHeight = 1920;
        animTick = 0;
        pulseScale = 1;
        firstRun = true;

        blinkTimer = 0;
        blinkDuration = 160;
        blinkPhase = 0;
        blinkCycle = 14;
        scaleOffset = 0;
        groundY2 = 260;
        paused = false;

        lives = 3;
        // In levels, roundScore starts at 10000000 and drops by one every play frame. Endless mode
        // starts it at 0 and adds points for climbing.
        roundScore = 10000000;
        soundEnabled = true;
        keyPressed = new boolean[12];
        keyCount = 12;
        roundOver = false;
        awaitingTransition = false;
        russianLocale = false;

        menuState = 0;
        selectedItem = 0;
        tapStartX = 0;
        pressState = 0;
        dragging = false;

        hitX = new int[5];
        hitY = new int[5];
        hitTime = new int[5];
        nextHitSlot = 0;
        hitLifetime = 12;

        bgPatternA = new int[6];
        bgPatternB = new int[6];

        dialogShown = false;
        needsInit = false;

        brickCount = 0;
        bricks = new SpriteAnimation[500];
        hazardCount = 0;
        hazards = new SpriteAnimation2[500];
        menuLianaCount = 0;
        menuLianas = new SpriteAnimation2[4];

        chameleonCount = 0;
        chameleons = new PulseController[100];
        parrotCount = 0;
        parrots = new WindGenerator[15];
        hasParrots = true;
        menuParrot = new WindGenerator();
        spiderCount = 0;
        spiders = new Cloud[15];
        hasSpiders = true;

        waters = new FrameAnimator[500];
        collectedCount = 0;
        coinCount = 0;
        coins = new SpriteAnimation[500];
        gemCount = 0;
        gems = new SpriteAnimation[500];

        hasStorm = false;

        gravityX = 0;
        gravityY = 0;
        maxRainScale = 4;
        maxOverlayScale = 2;
        friction = 0;
        bounce = 0.3f;
        rainX = new float[1000];
        rainY = new float[1000];
        rainVelX = new float[1000];
        rainVelY = new float[1000];
        angles = new float[1000];
        angularVelocities = new float[1000];
        hasWon = false;
        rainTimer = 1000;
        comboStreak = 0;
        bestStreak = 0;

        accelX = 0;
        accelY = 0;
        accelZ = 0;
        offsetY = 0;
        gustTimer = 0;
        gustDuration = 0;
        gustCooldown = 0;
        gustInterval = 0;
        stageTables = new int[3];
        offsets = new int[3];
        currentRow = 1;
        stageBaseY = 0;
        usedTables = new boolean[50];

        tableCount = 30;
        countdown = 0;

        countdownTimer = 0;
        countdownStep = 300;

        charge = 0;
        energy = 0;
        bonusState = 0;
        bonusActive = false;
        handlerActivated = false;

        // The device language is checked two ways, by its display name and by its locale tag.
        // Either match clears settings item 1 and sets item 2, and a saved string read further
        // down can override both.
        String displayLanguage = Locale.getDefault().getDisplayLanguage();
        String localeName = getResources().getConfiguration().locale.toString();
        Log.d(TAG, displayLanguage);
        Log.d(TAG, localeName);

        if (displayLanguage.equalsIgnoreCase("русский")) {
            russianLocale = true;
            settings.setItemToggled(false, 1);
            settings.setItemToggled(true, 2);
        }

        if (localeName.equals("ru_RU")) {
            russianLocale = true;
            settings.setItemToggled(false, 1);
            settings.setItemToggled(true, 2);
        }

        // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil.
        // GLSurfaceView requires this choice to be made before setRenderer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        setRenderer(new SceneRenderer());

        // Focus is requested so that onKeyDown receives Back and the volume keys.
        requestFocus();
        setFocusableInTouchMode(true);

        // The display size in pixels serves as a first guess; onSurfaceChanged overwrites it with
        // the surface size.
        baseWidth = context.getResources().getDisplayMetrics().widthPixels;
        baseHeight = context.getResources().getDisplayMetrics().heightPixels;
        // For a 720 by 1280 display, scaleX and scaleY are both 1.5.
        scaleX = 1080 / baseWidth;
        scaleY = 1920 / baseHeight;

        // Tells the first loading step to fill the object pools.
        needsInit = true;
        this.context = context;
        // The renderer's textures array lives in this object, so it must exist before any
        // loadTexture call.
        atlas = new TextRenderer();

        // Restores settings, item states and score tables from the space-separated save string
        String saveString = loadSaveString();
        // An empty string, which loadSaveString returns when nothing was saved, is shorter than 11
        // characters and skips restoring, leaving every default in place.
        if (saveString.length() > 10) {
            if (saveString != null) {
                // The first token must equal the marker that saveState writes first; any other
                // start leaves all defaults.
                int endIndex = saveString.indexOf(' ');
                if (endIndex != -1) {
                    String marker = saveString.substring(0, endIndex);
                    if (marker.equals("1233211231")) {
                        // One boolean per settings item, in item order. Boolean.parseBoolean gives
                        // true only for "true" in any case; any other text gives false. Once a
                        // token is missing, startIndex is 0 and every later field keeps its value.
                        for (int i = 0; i < settings.getItemCount(); i++) {
                            int startIndex = endIndex + 1;
                            endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                            if (endIndex != -1) {
                                settings.setItemToggled(Boolean.parseBoolean(saveString.substring(startIndex, endIndex)), i);
                            }
                        }
                        // Two slider values follow the toggles. Integer.parseInt throws
                        // NumberFormatException on a token that is not a number, and the
                        // constructor then ends with that exception.
                        int startIndex = endIndex + 1;
                        endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                        if (endIndex != -1) {
                            settings.setSliderValue(Integer.parseInt(saveString.substring(startIndex, endIndex)), 0);
                        }
                        startIndex = endIndex + 1;
                        endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                        if (endIndex != -1) {
                            settings.setSliderValue(Integer.parseInt(saveString.substring(startIndex, endIndex)), 1);
                        }
                        // Four tokens per level item, in saveState's order: state, minutes,
                        // seconds and collected count. An item is changed only when all four
                        // tokens were found.
                        for (int i = 0; i < levelScreen.getItemCount(); i++) {
                            startIndex = endIndex + 1;
                            endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                            if (endIndex != -1) {
                                int savedState = Integer.parseInt(saveString.substring(startIndex, endIndex));
                                startIndex = endIndex + 1;
                                endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                                if (endIndex != -1) {
                                    int savedMinutes = Integer.parseInt(saveString.substring(startIndex, endIndex));
                                    startIndex = endIndex + 1;
                                    endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                                    if (endIndex != -1) {
                                        int savedSeconds = Integer.parseInt(saveString.substring(startIndex, endIndex));
                                        startIndex = endIndex + 1;
                                        endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                                        if (endIndex != -1) {
                                            int savedCoins = Integer.parseInt(saveString.substring(startIndex, endIndex));
                                            levelScreen.setItemState(savedState, i);
                                            levelScreen.setItemValues(savedMinutes, savedSeconds, savedCoins, i);
                                        }
                                    }
                                }
                            }
                        }
                        // The leaderboard stores five name/score pairs for each table up to
                        // getPresetTableCount(). A name is cut at the next space, so it cannot contain
                        // one. The score is stored only when both tokens are found.
                        for (int i = 0; i < leaderboard.getPresetTableCount(); i++) {
                            for (int j = 0; j < 5; j++) {
                                startIndex = endIndex + 1;
                                endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                                if (endIndex != -1) {
                                    String name = saveString.substring(startIndex, endIndex);
                                    startIndex = endIndex + 1;
                                    endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                                    if (endIndex != -1) {
                                        int score = Integer.parseInt(saveString.substring(startIndex, endIndex));
                                        leaderboard.setName(i, j, name);
                                        leaderboard.setScore(i, j, score);
                                    }
                                }
                            }
                        }
                        // Next comes the endless table, stored at index 1000, as five name/score
                        // pairs read the same way.
                        for (int i = 0; i < 5; i++) {
                            startIndex = endIndex + 1;
                            endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                            if (endIndex != -1) {
                                String name = saveString.substring(startIndex, endIndex);
                                startIndex = endIndex + 1;
                                endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                                if (endIndex != -1) {
                                    int score = Integer.parseInt(saveString.substring(startIndex, endIndex));
                                    leaderboard.setName(1000, i, name);
                                    leaderboard.setScore(1000, i, score);
                                }
                            }
                        }

                        // musicEnabled is the last token. Like every other token, it is found only
                        // if a space follows it.
                        startIndex = endIndex + 1;
                        endIndex = startIndex == 0 ? -1 : saveString.indexOf(' ', startIndex);
                        if (endIndex != -1) {
                            musicEnabled = Boolean.parseBoolean(saveString.substring(startIndex, endIndex));
                        }
                    }
                }
            }
        }

        // The Music and Sounds sliders run 0..10.
        musicVolume = settings.getSliderValue(0) / 10f;
        soundVolume = settings.getSliderValue(1) / 10f;

        // On API 11 and later, asks GLSurfaceView to keep the GL context across a pause, so
        // textures need not be reloaded when the app returns.
        if (Build.VERSION.SDK_INT > 10) {
            setPreserveEGLContextOnPause(true);
        }

        // API 21 and later use the builder, and older releases use the deprecated constructor with
        // the music stream. Both allow 10 streams.
        if (Build.VERSION.SDK_INT >= 21) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .build();
        } else {
            soundPool = new SoundPool(
                    10,
                    AudioManager.STREAM_MUSIC, 0);
        }
        // onKeyDown uses this to change the music stream volume.
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Replaces the music player: in menus with the ambient track, and in a round (gameMode 10)
     * with one of two tracks taken in turn. The new player is started and paused at once; the
     * completion listener then starts it.
     */
    private void playMusic() {
        // The old player is stopped and released first, so only one player exists at a time.
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }

        if (gameMode != 10) {
            musicPlayer = MediaPlayer.create(context, R.raw.leaffy_ambient1);
            musicPlayer.setVolume(musicVolume, musicVolume);
            // When a track ends, playMusic swaps in the next player and this listener starts it.
            // musicPlayer then refers to the new player, which is why the volume and start calls
            // go through the field and not through mp.
            musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playMusic();
                    musicPlayer.setVolume(musicVolume, musicVolume);
                    musicPlayer.start();
                }
            });
            musicPlayer.start();
            musicPlayer.pause();
        } else {
            // musicIndex 0 picks the first track and becomes 1; 1 picks the second track and wraps
            // back to 0.
            if (musicIndex == 0) {
                musicPlayer = MediaPlayer.create(context, R.raw.leaffy_positive1);
            } else {
                musicPlayer = MediaPlayer.create(context, R.raw.leaffy_positive2);
            }
            musicIndex++;
            if (musicIndex == 2) {
                musicIndex = 0;
            }

            musicPlayer.setVolume(musicVolume, musicVolume);
            musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playMusic();
                    musicPlayer.setVolume(musicVolume, musicVolume);
                    musicPlayer.start();
                }
            });
            musicPlayer.start();
            musicPlayer.pause();
        }
    }

    /**
     * Starts a round of level i, or of endless mode for 1000, from its countdown.
     */
    void startGame(int level) {
        // currentLevel must be set first, because startRound reads it to choose between endless
        // and level data.
        currentLevel = level;
        // Setting floor to 0 is what lets startRound and loadLevel rebuild the world. Without it,
        // a round restarted from an overlay would keep its old world.
        floor = 0;
        startRound();
        // gameMode changes only after the world is built, so the next frame draws the new round.
        gameMode = 10;
        // With cameraY on the ground line, the leaf starts on the canvas's middle row.
        cameraY = (int) groundY;
        // The play clock and the endless height restart here; the round setup clears minutes and
        // seconds.
        frameCount = 0;
        bestHeight = 0;
        // A round starts with no stars and no marked row on its overlays.
        leaderboard.addScore(0, 0, 0, level);
    }

    /**
     * The game frame (mode 10): the countdown on floor 5, live play on floor 0, and on the other
     * floors the world held still.
     */
    void drawGame(GL10 gl) {
        if (floor == 5) {
            // Taps count down too (onTouchEvent); the timer keeps the count going without them.
            countdownTimer -= 10;
            // Example: from 300 the timer reaches 0 after 30 frames, so the count goes 3, 2, 1, 0
            // over about 90 frames, playing the countdown sound at each step.
            if (countdownTimer <= 0) {
                countdown--;
                countdownTimer = countdownStep;
                soundPool.play(countdownSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
            }
            if (countdown <= 0) {
                floor = 0;
            }
        } else if (floor == 0) {
            // The world moves only on floor 0. On other floors it is drawn as it stands.
            playFrame();
        }
        drawWorld(gl);
        // Floors 2 to 5 show the overlay on top of the world. It gets 10 on the pause floor 3 and
        // 0 otherwise, plus the time, score, floor, level and whether a next level exists.
        if (floor >= 2) {
            int pressed = leaderboard.draw(gl, atlas, floor == 3 ? 10 : 0, timeText(), Integer.toString(roundScore), floor, currentLevel, russianLocale, showNext());
            // -1 restarts this level. Music and sounds resume first, in case the pause overlay had
            // paused them.
            if (pressed == -1) {
                musicPlayer.start();
                soundPool.autoResume();
                startGame(currentLevel);
            } else if (pressed == -2 && (floor == 2 || floor == 4)) {
                // Next is taken only when showNext allows it; otherwise the press does nothing.
                if (showNext()) {
                    startGame(currentLevel + 1);
                }
            } else if (pressed == -2 && floor == 5) {
                floor = 0;
            } else if (pressed == 0 || pressed == -2) {
                // The cross does what Back does on this floor, and on the pause overlay what it does
                // in live play: it leaves the round. The resume button resumes play, with its music
                // and sounds, as Back does.
                if (pressed == 0 && floor == 3) {
                    floor = 0;
                }
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        }
        // countdown 3 shows texture 391 and countdown 1 shows 389, centred on the canvas, so the
        // digit always matches the number of steps left.
        if (floor == 5 && countdown > 0) {
            // time_1..time_3 are 389..391.
            drawSprite(gl, 388 + countdown, screenWidth / 2, 960, 512, 512, false);
        }
    }

    /**
     * One frame of live play: time and score, the pools, the leaf's move and what it meets, the
     * camera, the storm, and the round's end.
     */
    private void playFrame() {
        frameCount++;
        // Every 60 frames add a second, and 60 seconds roll over into a minute.
        if (frameCount % 60 == 0) {
            seconds++;
            if (seconds == 60) {
                seconds = 0;
                minutes++;
            }
        }
        // Levels lose a point every frame. 600 frames after the start, a score of 10000000 is down
        // to 9999400 before any pickups.
        if (currentLevel != 1000) {
            roundScore--;
        }
        // bonusSoundLeft counts down the bonus sound's 6500 ms from bonusSoundStart.
        if (bonusSoundLeft > 0) {
            // Example: 2000 ms after bonusSoundStart, 4500 ms remain. At 6500 ms or later the
            // value is held at 0 and the stream is stopped.
            bonusSoundLeft = bonusSoundLength - (int) (System.currentTimeMillis() - bonusSoundStart);
            if (bonusSoundLeft <= 0) {
                bonusSoundLeft = 0;
                soundPool.stop(bonusStreamId);
            }
        }
        // animTick counts down the 126 frames of the leaf's action animation that start with the
        // bonus.
        if (animTick > 0) {
            animTick--;
        }
        // Boom effects age one frame each, and drawWorld skips the slots that reach 0.
        for (int i = 0; i < 5; i++) {
            if (hitTime[i] > 0) {
                hitTime[i]--;
            }
        }

        for (int i = 0; i < brickCount; i++) {
            bricks[i].advance();
        }
        for (int i = 0; i < coinCount; i++) {
            coins[i].advance();
        }
        for (int i = 0; i < gemCount; i++) {
            gems[i].advance();
        }
        for (int i = 0; i < hazardCount; i++) {
            hazards[i].advance();
        }
        for (int i = 0; i < waterCount; i++) {
            // Water animates only while flowing. The water of a brick starts still and begins to
            // flow when its brick breaks.
            if (waters[i].isFlowing()) {
                waters[i].advance();
            }
        }
        for (int i = 0; i < chameleonCount; i++) {
            // An update that returns true plays the chameleon sound. Collisions are tested further
            // down, after the leaf has moved.
            if (chameleons[i].update()) {
                soundPool.play(chameleonSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
            }
        }
        // Both take the camera as the world Y of the screen's bottom edge, negated.
        if (hasParrots) {
            for (int i = 0; i < parrotCount; i++) {
                // The direction before update is kept so that a turn can be noticed.
                boolean movingRight = parrots[i].isMovingRight();
                parrots[i].update(0, 960 - cameraY);
                // A parrot that turns calls: parrot1 one way, parrot2 the other.
                if (parrots[i].isMovingRight() != movingRight) {
                    soundPool.play(movingRight ? flapSoundB : flapSoundA, 1*soundVolume, 1*soundVolume, 1, 0, 1);
                }
            }
        }
        if (hasSpiders) {
            for (int i = 0; i < spiderCount; i++) {
                boolean dropping = spiders[i].isActive();
                // Spiders are given the leaf's world X. A spider that switches to active plays the
                // spider sound once.
                spiders[i].update((int) (540 + leafOffsetX), 960 - cameraY);
                if (!dropping && spiders[i].isActive()) {
                    soundPool.play(spiderSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
                }
            }
        }

        // The leaf sits at world (540 + leafOffsetX, groundY + leafHeight): never below the ground line, and
        // never past the world's 1080 width.
        double lastX = leafOffsetX;
        double lastY = leafHeight;
        // The clamp keeps the leaf's 128-wide collider inside the 1080-wide world: 540 ± 476 spans
        // 64 to 1016, which is half a collider from each edge.
        leafOffsetX = Math.max(-476, Math.min(476, leafOffsetX + velocityX));
        // leafHeight never goes below 0, so the leaf rests on the ground line.
        leafHeight = Math.max(0, leafHeight + velocityY);

        boolean blocked = false;
        // Each brick is tested with its own mask, whose id is the brick's start frame, against the
        // leaf's current mask.
        for (int i = 0; i < brickCount; i++) {
            SpriteAnimation brick = bricks[i];
            if (leafTouches(brick.getStartFrame(), brick.getOffsetX(), brick.getOffsetY(), brick.getWidth(), brick.getHeight(), false)) {
                if (bonusActive) {
                    // During the bonus a touched brick breaks instead of blocking. breakBrick(i--)
                    // passes i and then steps back, so the entry swapped into slot i is tested as
                    // well.
                    breakBrick(i--);
                } else {
                    blocked = true;
                }
            }
        }
        if (blocked) {
            // A block undoes the whole move on both axes, so the leaf does not slide along the
            // brick.
            leafOffsetX = lastX;
            leafHeight = lastY;
            // brickContact marks a contact already under way, so the sound plays once per contact.
            if (brickContact == 0) {
                soundPool.play(blockFailSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
            }
            brickContact = 1;
        } else {
            brickContact = 0;
        }

        for (int i = 0; i < coinCount; i++) {
            SpriteAnimation coin = coins[i];
            // Coin masks are 181 to 186, one per animation frame, so the test uses the frame
            // currently shown.
            if (leafTouches(181 + coin.getFrameIndex(), coin.getOffsetX(), coin.getOffsetY(), coin.getWidth(), coin.getHeight(), false)) {
                roundScore += 10000;
                collectedCount++;
                soundPool.play(coinSoundId, 1*soundVolume, 1*soundVolume, 1, 0, 1);
                // Example: with 5 coins and a hit at slot 1, coinCount becomes 4, slots 1 and 4
                // swap, and i steps back to test the coin that moved into slot 1.
                swapOut(coins, i--, --coinCount);
            }
        }
        for (int i = 0; i < gemCount; i++) {
            SpriteAnimation gem = gems[i];
            if (leafTouches(gem.getStartFrame(), gem.getOffsetX(), gem.getOffsetY(), gem.getWidth(), gem.getHeight(), false)) {
                // Start frame 362 is the life gem. Every other gem adds a charge.
                if (gem.getStartFrame() == 362) {
                    lives++;
                } else {
                    charge++;
                }
                soundPool.play(energySound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
                swapOut(gems, i--, --gemCount);
            }
        }

        // Each harmful thing takes one life, then its own timer holds it off for a second. Water
        // has no timer of its own, so waterHitCooldown holds off all water.
        int hits = 0;
        if (waterHitCooldown > 0) {
            waterHitCooldown--;
        }
        for (int i = 0; i < waterCount; i++) {
            FrameAnimator water = waters[i];
            // Only flowing water hurts, and only while waterHitCooldown is 0. Since the first pool
            // touched sets the cooldown, touching two pools in one frame still costs a single
            // life.
            if (water.isFlowing() && waterHitCooldown == 0 && leafTouches(water.getStartFrame(), water.getCellX(), water.getCellY(), water.getCellW(), water.getCellH(), false)) {
                waterHitCooldown = 60;
                hits++;
            }
        }
        for (int i = 0; i < chameleonCount; i++) {
            PulseController chameleon = chameleons[i];
            // A chameleon hurts through its body mask (106 plus its frame) or, while its tongue is
            // out, through mask 110 for lengths below 384 and mask 112 from 384 up.
            if (chameleon.isActive() && chameleon.getDelay() == 0
                    && (leafTouches(106 + chameleon.getFrameIndex(), chameleon.getStartX(), chameleon.getStartY(), chameleon.getWidth(), chameleon.getHeight(), chameleon.isMirrored())
                    || chameleon.getTongueLength() > 0 && leafTouches(chameleon.getTongueLength() < 384 ? 110 : 112, chameleon.getStartX(), chameleon.getStartY(), chameleon.getWidth(), chameleon.getHeight(), chameleon.isMirrored()))) {
                chameleon.setDelay(1000);
                hits++;
            }
        }
        if (hasParrots) {
            for (int i = 0; i < parrotCount; i++) {
                WindGenerator parrot = parrots[i];
                // A parrot's world X is 540 - leftOffset + sway and its world Y is its offset.
                // drawWorld places it the same way, so the test matches the picture.
                if (parrot.getDuration() == 0 && leafTouches(113 + parrot.getStep(), 540 - parrot.getLeftOffset() + parrot.getSway(), parrot.getOffset(), parrot.getWidth(), parrot.getHeight(), parrot.isMovingRight())) {
                    parrot.setDuration(1000);
                    hits++;
                }
            }
        }
        if (hasSpiders) {
            for (int i = 0; i < spiderCount; i++) {
                Cloud spider = spiders[i];
                if (spider.isActive() && spider.getDelay() == 0 && leafTouches(117 + spider.getFrameIndex(), spider.getPosX(), spider.getOffsetY(), spider.getWidth(), spider.getHeight(), false)) {
                    spider.setDelay(60);
                    hits++;
                }
            }
        }
        for (int i = 0; i < hazardCount; i++) {
            SpriteAnimation2 liana = hazards[i];
            // Lianas and bushes have no mask: the leaf's mask is tested against their rectangle.
            if (liana.getDuration() == 0 && leafTouches(-1, liana.getX(), liana.getY(), liana.getWidth(), liana.getHeight(), false)) {
                liana.setDuration(1000);
                hits++;
            }
        }
        // Several hits in one frame each take a life.
        lives -= hits;

        // cameraLock holds the round's copy of settings item 0, Camera lock: the camera keeps the
        // leaf at the screen's centre. Without it the camera moves only when the leaf comes within
        // cameraRange / 2 of the top or bottom edge.
        int leafY = (int) (groundY + leafHeight);
        if (cameraLock) {
            cameraY = leafY;
        } else if (960 - (leafY - cameraY) < cameraRange / 2) {
            cameraY = leafY - (960 - cameraRange / 2);
        } else if (960 - (leafY - cameraY) > 1920 - cameraRange / 2) {
            cameraY = leafY + (960 - cameraRange / 2);
        }
        // leaffyY is the leaf's row offset from 960, negative when the leaf is above the middle.
        leaffyX = (float) leafOffsetX;
        leaffyY = cameraY - leafY;

        if (currentLevel == 1000) {
            // Endless: a point for each world unit climbed past the best height, and a new stage
            // streamed in once the leaf passes into the stage tagged 2.
            if (leafHeight > bestHeight) {
                // Example: bestHeight 100 and leafHeight 130.7 add 30 points and raise bestHeight
                // to 130, so falling back and climbing again earns nothing until 130 is passed.
                roundScore += (int) leafHeight - bestHeight;
                bestHeight = (int) leafHeight;
            }
            // offsets[1] + 1216 is the world Y where the second live stage's records begin. Stage
            // lengths of 2000 and 1500 put it at 3472, and each advanceRow moves it one stage
            // higher.
            if (leafY > offsets[1] + 1216) {
                advanceRow();
            }
        }

        if (hasStorm) {
            // The level's storm: every gustCooldown frames it rains for gustDuration frames.
            if (gustTimer > 0) {
                gustTimer--;
                // Drops fall in canvas space and wrap from the bottom back to the top, so the
                // shower fills the screen wherever the camera is.
                for (int i = 0; i < 100; i++) {
                    rainY[i] += rainVelY[i];
                    if (rainY[i] > 1920) {
                        rainY[i] -= 1920;
                    }
                }
            } else if (--gustCooldown <= 0) {
                gustCooldown = gustInterval;
                gustTimer = gustDuration;
                for (int i = 0; i < 100; i++) {
                    // Each shower places its 100 drops afresh, each falling 30 to 49 canvas rows
                    // per frame.
                    rainX[i] = random.nextInt((int) screenWidth);
                    rainY[i] = random.nextInt(1920);
                    rainVelY[i] = 30 + random.nextInt(20);
                }
                // Rain and thunder play once, at the start of each shower.
                soundPool.play(rainSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
                soundPool.play(thunderSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
            }
        }

        if (lives <= 0) {
            // A loss takes precedence over reaching the finish in the same frame, because the
            // finish check is the else branch.
            soundPool.play(defeatSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
            if (currentLevel == 1000) {
                // Only endless runs record a score on a loss, then save.
                if (leaderboard.addScore(0, roundScore, 0, 1000)) {
                    soundPool.play(recordSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
                }
                saveState();
            }
            floor = 2;
            // The next touch loads the ad (onTouchEvent).
            roundOver = true;
        } else if (currentLevel != 1000 && leafY >= finishY) {
            soundPool.play(levelWinSoundId, 1*soundVolume, 1*soundVolume, 1, 0, 1);
            // The rating comes from the lives left: 3 or more give 12, 2 give 8 and 1 gives 4.
            int rating = Math.min(12, 4 * lives);
            if (leaderboard.addScore(rating, roundScore, 0, currentLevel)) {
                soundPool.play(recordSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
            }
            // The item state becomes 2 + rating, so 14, 10 or 6, and the time and coin count are
            // stored with it.
            levelScreen.setItemState(2 + rating, currentLevel);
            levelScreen.setItemValues(minutes, seconds, collectedCount, currentLevel);
            // The next item is opened only if it exists and is in state 1, the state showNext
            // treats as closed. Opening sets it to 0.
            if (currentLevel + 1 < levelScreen.getItemCount() && levelScreen.getItemState(currentLevel + 1) == 1) {
                levelScreen.setItemState(0, currentLevel + 1);
            }
            // Progress is saved before the win overlay, floor 4, appears.
            saveState();
            floor = 4;
        }
    }

    /**
     * True only for a level (not endless) whose next item exists and is not in state 1.
     */
    boolean showNext() {
        boolean notEndless = currentLevel != 1000;
        return levelScreen.getItemCount() <= currentLevel + 1 ? false
                : levelScreen.getItemState(currentLevel + 1) == 1 ? false : notEndless;
    }

    /** The round's time as m:ss. */
    private String timeText() {
        // Seconds below 10 get a leading zero, so 2 minutes 7 seconds gives 2:07.
        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Whether the leaf's mask touches the mask at world (x, y), w by h (mirrored, or with mask -1
     * the bare rectangle). The masks run down the screen, so world Y goes in negated.
     */
    private boolean leafTouches(int mask, int x, int y, int w, int h, boolean mirrored) {
        // The leaf's collider is 128 by 128 and centred on its world position.
        int leafX = (int) (540 + leafOffsetX);
        int leafY = (int) (groundY + leafHeight);
        // Quick reject: on either axis the centres are apart by at least half the summed sizes.
        // With a 96-wide coin, the leaf must be within 111 units in X to reach the mask test.
        if (Math.abs(leafX - x) * 2 >= 128 + w || Math.abs(leafY - y) * 2 >= 128 + h) {
            return false;
        }
        if (mask < 0) {
            // hitsMask tests only the leaf's mask inside the rectangle, so any opaque leaf cell
            // within it counts as a hit.
            return hitsMask(leafMask(), 0, leafX, -leafY, 128, 128, x, -y, w, h);
        }
        if (mirrored) {
            // Mirrored objects have their mask read from the opposite side.
            return collidesMirrored(leafMask(), mask, leafX, -leafY, 128, 128, x, -y, w, h);
        }
        return collides(leafMask(), mask, leafX, -leafY, 128, 128, x, -y, w, h);
    }

    /**
     * The leaf collides with leafcollider, or with the action frame's mask while animTick counts
     * down from 126 after an activation.
     */
    private int leafMask() {
        // Example: animTick 126 gives mask 309, and animTick 1 gives 309 + 125 / 9 = 322, the last
        // action mask loaded.
        return animTick > 0 ? 309 + (126 - animTick) / 9 : 411;
    }

    /**
     * Breaks brick i with the active energy: one charge, a boom where they met, and the water of a
     * brick_water brick starts flowing.
     */
    private void breakBrick(int i) {
        SpriteAnimation brick = bricks[i];
        // The boom goes where the two masks first meet. Y is negated into the masks' downward
        // space for the scan and negated back below.
        String[] point = collisionPoints(leafMask(), brick.getStartFrame(), (int) (540 + leafOffsetX), (int) -(groundY + leafHeight), 128, 128,
                brick.getOffsetX(), -brick.getOffsetY(), brick.getWidth(), brick.getHeight()).split(" ");
        // collisionPoints returns "x y " or an empty string. split drops the trailing empty token,
        // so exactly two parts mean a point was found.
        if (point.length == 2) {
            hitX[nextHitSlot] = Integer.parseInt(point[0]);
            hitY[nextHitSlot] = -Integer.parseInt(point[1]);
            hitTime[nextHitSlot] = hitLifetime;
            // The five slots form a ring: a sixth boom overwrites the first.
            nextHitSlot = (nextHitSlot + 1) % 5;
        }
        // 131 and 158 are the two water bricks. Their water sits at the same cell and is matched
        // by exact position.
        if (brick.getStartFrame() == 131 || brick.getStartFrame() == 158) {
            for (int j = 0; j < waterCount; j++) {
                if (waters[j].getCellX() == brick.getOffsetX() && waters[j].getCellY() == brick.getOffsetY()) {
                    waters[j].setFlowing(true);
                    soundPool.play(waterFlowSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
                }
            }
        }
        // swapOut moves the last live brick into slot i, and the caller's i-- makes the loop test
        // it next.
        swapOut(bricks, i, --brickCount);
        soundPool.play(breakSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
        // Each broken brick costs one charge. When charges run out, the bonus switches off and
        // bonusState returns to idle.
        charge--;
        if (charge <= 0) {
            charge = 0;
            bonusActive = false;
            bonusState = 0;
        }
    }

    /**
     * Removes entry i of a pool whose live entries now end at last: the last one takes its slot.
     */
    private static <T> void swapOut(T[] pool, int i, int last) {
        // Swapping instead of overwriting keeps the removed object in the pool beyond the count,
        // so later loads reuse it instead of allocating.
        T removed = pool[i];
        pool[i] = pool[last];
        pool[last] = removed;
    }

    /**
     * Draws the world back to front, then the HUD. World Y grows upwards; the screen's row 960
     * shows cameraY.
     */
    private void drawWorld(GL10 gl) {
        // The sky fills the canvas in canvas coordinates, so it does not scroll with the camera.
        drawSprite(gl, 104, screenWidth / 2, 960, screenWidth, 1920, false);
        // The scene picture sits under the ground line: its centre is 400 below groundY and it is
        // 800 high, so its top edge is the ground.
        drawObject(gl, 1, 540, (int) groundY - 400, 1080, 800, false);
        int[] temples = {0, 100, 102, 103};
        // Left decorations stand every 1600 units starting 800 above the ground. Right ones stand
        // 800 higher on the same spacing and are mirrored, six per side.
        for (int i = 0; i < 6; i++) {
            if (bgPatternA[i] > 0) {
                drawObject(gl, temples[bgPatternA[i]], 150, (int) groundY + 800 + 1600 * i, 256, 512, false);
            }
            if (bgPatternB[i] > 0) {
                drawObject(gl, temples[bgPatternB[i]], 930, (int) groundY + 1600 + 1600 * i, 256, 512, true);
            }
        }
        // Drawing order sets the layering: water, bricks, coins, gems, chameleons, parrots,
        // spiders, the leaf, then lianas and bushes over it, booms, rain and the HUD.
        for (int i = 0; i < waterCount; i++) {
            FrameAnimator water = waters[i];
            drawObject(gl, water.getStartFrame() + water.getFrameIndex(), water.getCellX(), water.getCellY(), water.getCellW(), water.getCellH(), false);
        }
        for (int i = 0; i < brickCount; i++) {
            SpriteAnimation brick = bricks[i];
            int start = brick.getStartFrame();
            // Water bricks animate from their start frame. Every other brick is drawn with the
            // shared block picture 413, and its start frame serves only as its mask.
            int texture = start == 131 || start == 158 ? start + brick.getFrameIndex() : 413;
            drawObject(gl, texture, brick.getOffsetX(), brick.getOffsetY(), brick.getWidth(), brick.getHeight(), false);
        }
        for (int i = 0; i < coinCount; i++) {
            SpriteAnimation coin = coins[i];
            drawObject(gl, 181 + coin.getFrameIndex(), coin.getOffsetX(), coin.getOffsetY(), coin.getWidth(), coin.getHeight(), false);
        }
        for (int i = 0; i < gemCount; i++) {
            SpriteAnimation gem = gems[i];
            // Gem 54's picture is loaded as 412; 347 holds only its mask.
            int texture = gem.getStartFrame() == 347 ? 412 : gem.getStartFrame();
            drawObject(gl, texture, gem.getOffsetX(), gem.getOffsetY(), gem.getWidth(), gem.getHeight(), false);
        }
        for (int i = 0; i < chameleonCount; i++) {
            PulseController chameleon = chameleons[i];
            drawObject(gl, 106 + chameleon.getFrameIndex(), chameleon.getStartX(), chameleon.getStartY(), chameleon.getWidth(), chameleon.getHeight(), chameleon.isMirrored());
            if (chameleon.getTongueLength() > 0) {
                // The tongue's length picks the picture: 300 gives 111, and 512 or more gives 112.
                drawObject(gl, 110 + Math.min(2, chameleon.getTongueLength() / 256), chameleon.getStartX(), chameleon.getStartY(), chameleon.getWidth(), chameleon.getHeight(), chameleon.isMirrored());
            }
        }
        if (hasParrots) {
            for (int i = 0; i < parrotCount; i++) {
                WindGenerator parrot = parrots[i];
                drawObject(gl, 113 + parrot.getStep(), 540 - parrot.getLeftOffset() + parrot.getSway(), parrot.getOffset(), parrot.getWidth(), parrot.getHeight(), parrot.isMovingRight());
            }
        }
        if (hasSpiders) {
            for (int i = 0; i < spiderCount; i++) {
                Cloud spider = spiders[i];
                if (spider.isActive()) {
                    // The web runs from the canvas top down to the spider, drawn as an 8-wide
                    // strip centred at half its length.
                    float top = 960 - (spider.getOffsetY() - cameraY);
                    drawSprite(gl, 121, spider.getPosX() + screenWidth / 2 - 540, top / 2, 8, top, false);
                    drawObject(gl, 117 + spider.getFrameIndex(), spider.getPosX(), spider.getOffsetY(), spider.getWidth(), spider.getHeight(), false);
                }
            }
        }
        // The leaf is drawn at leaffyX and leaffyY, which playFrame sets after moving it, so it
        // matches the collision position.
        float leafX = screenWidth / 2 + leaffyX;
        float leafY = 960 + leaffyY;
        if (animTick > 0) {
            drawSprite(gl, 295 + (126 - animTick) / 9, leafX, leafY, 250, 250, false);
        } else {
            // Idle frames 2 to 24 change every 3 frames and loop every 69 frames.
            drawSprite(gl, 2 + (frameCount / 3) % 23, leafX, leafY, 250, 250, false);
        }
        if (bonusActive) {
            drawSprite(gl, 294, leafX, leafY, 320, 320, false);
        }
        for (int i = 0; i < hazardCount; i++) {
            SpriteAnimation2 liana = hazards[i];
            drawObject(gl, liana.getSequence() + liana.getCurrentFrame(), liana.getX(), liana.getY(), liana.getWidth(), liana.getHeight(), false);
        }
        for (int i = 0; i < 5; i++) {
            if (hitTime[i] > 0) {
                // A boom shows 323 on the frame it starts and 334 on its twelfth and last frame.
                drawObject(gl, 323 + hitLifetime - hitTime[i], hitX[i], hitY[i], 256, 256, false);
            }
        }
        if (gustTimer > 0) {
            for (int i = 0; i < 100; i++) {
                drawSprite(gl, 397, rainX[i], rainY[i], 8, 64, false);
            }
        }
        if (currentLevel != 1000) {
            // The finish tape spans the world's width at finishY. Endless mode has none.
            drawObject(gl, 388, 540, finishY, 1080, 64, false);
        }
        if (moving && floor == 0) {
            // The wind at the finger: a quad from its near edge to its far one.
            atlas.setVertexArrays(new float[] {(float) windNearX2, (float) windNearY2, 0, (float) windNearX1, (float) windNearY1, 0, (float) windFarX2, (float) windFarY2, 0, (float) windFarX1, (float) windFarY1, 0},
                    new float[] {0, 0, 1, 0, 0, 1, 1, 1},
                    new float[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1});
            // Wind frames 404 to 407 cycle every 3 frames.
            atlas.drawQuads(gl, 404 + (frameCount / 3) % 4);
        }

        // The pause button shows its pressed picture while the pause overlay is up.
        drawSprite(gl, floor == 3 ? 282 : 281, 70, 117, 128, 128, false);
        // Bonus button: 287 while the bonus is active, 286 with a charge ready, and 285 with none.
        drawSprite(gl, bonusActive ? 287 : charge > 0 ? 286 : 285, screenWidth - 110, 117, 160, 160, false);
        drawSprite(gl, 283, screenWidth / 2, 50, 400, 40, false);
        // Fill width: charge 2 gives 160 of the bar's 400, drawn from the bar's left edge.
        float filled = 400 * Math.min(charge, 5) / 5;
        drawSprite(gl, 292, screenWidth / 2 - 200 + filled / 2, 50, filled, 40, false);
        // The bar holds five charges: a middle mark at each of its first four fifths, the end mark
        // at its end, each on once charge has reached it.
        for (int i = 1; i <= 5; i++) {
            drawSprite(gl, (i < 5 ? 290 : 288) + (charge >= i ? 1 : 0), screenWidth / 2 - 200 + 80 * i, 50, 16, 40, false);
        }
        drawSprite(gl, 284, screenWidth / 2, 140, 400, 100, false);
        // Score and time share one string drawn at text scale 0.15.
        atlas.drawString(gl, roundScore + "  " + timeText(), (int) screenWidth / 2 - 180, 160, 0.15f, 1, 1, 1, 1);
        // One life icon per life, 80 units apart. Lives beyond what fits simply run further right.
        for (int i = 0; i < lives; i++) {
            drawSprite(gl, 293, 50 + 80 * i, 260, 64, 64, false);
        }
    }

    /** Draws a world object at its centre (x, y), leaving out what the screen doesn't show. */
    private void drawObject(GL10 gl, int texture, int x, int y, int w, int h, boolean mirrored) {
        // World to canvas: with cameraY 1000, world Y 1200 lands on row 760. Adding screenWidth /
        // 2 - 540 centres the 1080-wide world on any canvas width.
        float screenY = 960 - (y - cameraY);
        // Objects entirely above or below the canvas are skipped.
        if (screenY + h / 2 >= 0 && screenY - h / 2 <= 1920) {
            drawSprite(gl, texture, x + screenWidth / 2 - 540, screenY, w, h, mirrored);
        }
    }

    /** Draws one texture as a quad centred at screen (x, y), w by h, mirrored left to right. */
    private void drawSprite(GL10 gl, int texture, float x, float y, float w, float h, boolean mirrored) {
        // Mirroring swaps the u texture coordinates instead of the vertices.
        float left = mirrored ? 1 : 0;
        atlas.setVertexArrays(new float[] {-w / 2, -h / 2, 0, w / 2, -h / 2, 0, -w / 2, h / 2, 0, w / 2, h / 2, 0},
                new float[] {left, 0, 1 - left, 0, left, 1, 1 - left, 1},
                new float[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1});
        // The translation is pushed and popped, so each sprite leaves the matrix as it found it.
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        atlas.drawQuads(gl, texture);
        gl.glPopMatrix();
    }

    /**
     * Returns twice the triangle's area, the shoelace sum without halving: (0,0), (10,0), (0,10)
     * give 100. The touch test only compares such values with each other, so the factor of two
     * cancels out.
     */
    public int triangleArea(int p1x, int p1y, int p2x, int p2y, int p3x, int p3y) {
        return Math.abs((p1x * (p2y - p3y) + p2x * (p3y - p1y) + p3x * (p1y - p2y)));
    }

    public void loadAd() {
        // Starts a request for a new interstitial. onTouchEvent shows it once it is loaded and
        // adPending is set.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    void storeSaveString(String saveString) {
        // One SharedPreferences entry holds the whole save, and commit writes it before returning.
        prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username_key", saveString);
        editor.commit();
    }

	// Draws the scene, then loads sounds and textures a few at a time, one step per frame,
	// and finally starts the ambient music
	public void drawLoadingFrame(GL10 gl) 
	{	  	    
	   
	   // The scene is drawn before the counter advances. Anything loaded in step N first becomes
	   // visible to drawLoadingScreen on the following frame.
	   drawLoadingScreen(gl, atlas);
	   
	   ++loadStep;
	   
	     
	   // Step 1 fills the pools and loads the first sounds. Each later step loads a few assets, so
	   // no single frame stalls for long.
	   if (loadStep == 1)
	   {	  
		   
		   // needsInit keeps the pools from being rebuilt when a new surface reruns the loader, so
		   // objects and level state survive it.
		   if (needsInit)
		   {
		   
		   	needsInit = false;
		   	
		   	// Every pool entry is created here, once.
		   	for (int i=0; i < 500; i++)
		   	{
		   		bricks[i] = new SpriteAnimation();
		   	}
		   
		   	for (int i=0; i < 500; i++)
		   	{
		   		hazards[i] = new SpriteAnimation2();
		   	}
		   
		   	for (int i=0; i < 500; i++)
		   	{
		   		waters[i] = new FrameAnimator();
		   	}
		   
		   	for (int i=0; i < 100; i++)
		   	{
		   		chameleons[i] = new PulseController();
		   	}
		   
		   	for (int i=0; i < 15; i++)
		   	{
		   		parrots[i] = new WindGenerator();
		   	}
		
		   	for (int i=0; i < 15; i++)
		   	{
		   		spiders[i] = new Cloud();
		   	}
		   
		   	for (int i=0; i < 500; i++)
		   	{
		   		coins[i] = new SpriteAnimation();
		   	}
		   	
		   	for (int i=0; i < 500; i++)
		   	{
		   		gems[i] = new SpriteAnimation();
		   	}
		   
			// Must not exceed menuLianas.length, which is 4.
			menuLianaCount = 4;
		
		   	for (int i = 0; i < menuLianaCount; ++i)
		   	{							 	 
		   		menuLianas[i] = new SpriteAnimation2();
		   	}
		   	
		   	// nextInt(w) yields 0 to w-1, so the left offset lies between -(2w-1) and -w. With the
		   	// default width of 1080, that is -2159 to -1080.
		   	menuParrot.setLeftOffset(-(random.nextInt((int)screenWidth)+(int)screenWidth));
		
		   	// Liana animations
		
		   	menuLianas[0].setX(527);
		   	// Each liana's frames list holds offsets that are added to its sequence id. Liana 0
		   	// plays textures 73 to 79, swinging out and back.
		   	menuLianas[0].setY(100);
		   	menuLianas[0].setWidth(1024);
		   	menuLianas[0].setHeight(256);
		   	menuLianas[0].setSequence(73);
		   	menuLianas[0].setLoopDelay(250);
		   	menuLianas[0].setFrameCount(12);
		   	menuLianas[0].setFrames(new int[] {0,1,2,3,2,1,0,4,5,6,5,4});
		   
		   
		   	// The other three lianas use the 187, 246 and 253 runs. Their largest offsets reach
		   	// 201, 251 and 270, which are the last textures of each run.
		   	menuLianas[1].setX(20);
		   	menuLianas[1].setY(1002);
		   	menuLianas[1].setWidth(256);
		   	menuLianas[1].setHeight(1024);
		   	menuLianas[1].setSequence(187);
		   	menuLianas[1].setLoopDelay(250);
		   	menuLianas[1].setFrameCount(28);
		   	menuLianas[1].setFrames(new int[] {0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,11,12,13,14,13,12,11,10,9,8,7});
		   
		   	menuLianas[2].setX(542);
		   	menuLianas[2].setY(1892);
		   	menuLianas[2].setWidth(1456);
		   	menuLianas[2].setHeight(256);
		   	menuLianas[2].setSequence(246);
		   	menuLianas[2].setLoopDelay(250);
		   	menuLianas[2].setFrameCount(8);
		   	menuLianas[2].setFrames(new int[] {0,1,2,1,0,4,5,4});
		   
		   	menuLianas[3].setX(1018);
		   	menuLianas[3].setY(615);
		   	menuLianas[3].setWidth(256);
		   	menuLianas[3].setHeight(1352);
		   	menuLianas[3].setSequence(253);
		   	menuLianas[3].setLoopDelay(250);
		   	menuLianas[3].setFrameCount(34);
		   	menuLianas[3].setFrames(new int[] {0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,11,12,13,14,15,16,17,16,15,14,13,12,11,10,9,8,7});
		   
		   }
		   
		   	// soundPool.load returns an id for each effect. The fields keep these ids, and every
		   	// play call passes them back.
		   	chameleonSound = soundPool.load(context, R.raw.chamelion1, 1);
		   	spiderSound = soundPool.load(context, R.raw.spider2, 1);
		   	coinSoundId = soundPool.load(context, R.raw.tree1, 1);
		   	flapSoundA = soundPool.load(context, R.raw.parrot1, 1);
		   	flapSoundB = soundPool.load(context, R.raw.parrot2, 1);
		   	energySound = soundPool.load(context, R.raw.energy5_new, 2);
		   	bonusSoundId = soundPool.load(context, R.raw.coin_new2, 2);
		   	thunderSound = soundPool.load(context, R.raw.thunder, 2);
	    }
	    
	    if (loadStep == 2)
	    {
		   	// The rest of the effects load in steps 2 and 4, so every sound used in play is
		   	// requested long before step 100.
		   	rushSound = soundPool.load(context, R.raw.rush_new1_fade_in_out, 2);
		    waterFlowSound = soundPool.load(context, R.raw.waterflow2_loop, 1); 
		    clickSound = soundPool.load(context, R.raw.click, 2);
		    blockFailSound = soundPool.load(context, R.raw.block_fail_final, 2);
		    breakSound = soundPool.load(context, R.raw.destroy_block_new1, 2);
		    rainSound = soundPool.load(context, R.raw.rain2_loop, 2);
	    }
	    
	    if (loadStep == 3)
	    {
		    // Leaf idle frames fill ids 2 to 24 over steps 3 to 8, the range drawWorld cycles
		    // through.
		    loadTexture(gl, context, R.drawable.scene, 1,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f1,2,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f2,3,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f3,4,false, 0,0);	    
		    loadTexture(gl, context, R.drawable.leaf250f4, 5,false, 0,0);
	    }
	    
	    if (loadStep == 4)
	    {
		    loadTexture(gl, context, R.drawable.leaf250f5, 6,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f6, 7,false, 0,0);	    
		    loadTexture(gl, context, R.drawable.leaf250f7, 8,false, 0,0);	  
		    
		    // The countdown, win, defeat and record sounds load here, before any round can start.
		    countdownSound = soundPool.load(context, R.raw.count2_once, 2);
		    levelWinSoundId = soundPool.load(context, R.raw.leaffy_win, 2);
		    defeatSound = soundPool.load(context, R.raw.leaffy_defeat, 2);
		    recordSound = soundPool.load(context, R.raw.stamp2, 2);
	    }

	    if (loadStep == 5)
	    {
		    loadTexture(gl, context, R.drawable.leaf250f8, 9,false,0,0);
		    loadTexture(gl, context, R.drawable.leaf250f9, 10,false, 0,0);	    
		    loadTexture(gl, context, R.drawable.leaf250f10, 11,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f11, 12,false,0,0);	    
	    }
	    
	    if (loadStep == 6)
	    {	    
		    loadTexture(gl, context, R.drawable.leaf250f12, 13,false,0,0);
		    loadTexture(gl, context, R.drawable.leaf250f13, 14,false, 0,0);	    
		    loadTexture(gl, context, R.drawable.leaf250f14, 15,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f15, 16,false, 0,0);	 
	    }
	    
	    if (loadStep == 7)
	    {
		    loadTexture(gl, context, R.drawable.leaf250f16, 17,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f17, 18,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f18, 19,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f19, 20,false, 0,0);
	    }
	    
	    if (loadStep == 8)
	    {
		    loadTexture(gl, context, R.drawable.leaf250f20, 21,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f21, 22,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f22, 23,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f23, 24,false, 0,0);
	    }
	    
	    if (loadStep == 9)
	    {
	    	// loadMask builds masks only, with no GL texture. Bricks with start frames 25 to 45
	    	// and 167 to 178 are drawn with the shared picture 413.
	    	loadMask(gl, context, R.drawable.block_01, 25,true, 25,0);
	    	loadMask(gl, context, R.drawable.block_02, 26,true, 26,0);
	    	loadMask(gl, context, R.drawable.block_03, 27,true, 27,0);
	    	loadMask(gl, context, R.drawable.block_04, 28,true, 28,0);
	    }
	    
	    if (loadStep == 10)
	    {
	    	loadMask(gl, context, R.drawable.block_05, 29,true, 29,0);
	    	loadMask(gl, context, R.drawable.block_06, 30,true, 30,0);
	    	loadMask(gl, context, R.drawable.block_07, 31,true, 31,0);
	    	loadMask(gl, context, R.drawable.block_08, 32,true, 32,0);	    
	    }
	    
	    if (loadStep == 11)
	    {
	    	loadMask(gl, context, R.drawable.block_09, 33,true, 33,0);
	    	loadMask(gl, context, R.drawable.block_10, 34,true, 34,0);
	    	loadMask(gl, context, R.drawable.block_11, 35,true, 35,0);
	    	loadMask(gl, context, R.drawable.block_12, 36,true, 36,0);
	    }
	    
	    if (loadStep == 12)
	    {
	    	loadMask(gl, context, R.drawable.block_13, 37,true, 37,0);
	    	loadMask(gl, context, R.drawable.block_14, 38,true, 38,0);
	    	loadMask(gl, context, R.drawable.block_15, 39,true, 39,0);
	    	loadMask(gl, context, R.drawable.block_16, 40,true, 40,0);
	    }
	    
	    if (loadStep == 13)
	    {
	    	loadMask(gl, context, R.drawable.block_17, 41,true, 41,0);
	    	loadMask(gl, context, R.drawable.block_18, 42,true, 42,0);
	    	loadMask(gl, context, R.drawable.block_19, 43,true, 43,0);
	    	loadMask(gl, context, R.drawable.block_20, 44,true, 44,0);
	    }
	    
	    if (loadStep == 14)
	    {
	    	loadMask(gl, context, R.drawable.block_21, 45,true, 45,0);
	    	// The water brick masks take ids 158 and 131, the water bricks' start frames. Their
	    	// pictures load later under those ids without masks, so these masks stay.
	    	loadTexture(gl, context, R.drawable.brick_water_02_mask, 46, true, 158,0);
	    	loadTexture(gl, context, R.drawable.brick_water_mask, 47, true, 131,0);
	    	loadTexture(gl, context, R.drawable.home, 48, false, 0, 2);
	    }
	    
	    if (loadStep == 15)
	    {
	    	loadTexture(gl, context, R.drawable.new_record_x2, 49, false, 0, 2);
	    	// Chameleon body frames 107 to 109 carry masks under their own ids, as the chameleon
	    	// test in playFrame needs; frame 106 got its mask in onSurfaceCreated.
	    	loadTexture(gl, context, R.drawable.chamelion_02, 107, true, 107,0);	    
		    loadTexture(gl, context, R.drawable.chamelion_03, 108, true, 108,0);
		    loadTexture(gl, context, R.drawable.chamelion_04, 109, true, 109,0);
	    }
	    
	    if (loadStep == 16)
	    {    
	    }
	    
	    if (loadStep == 17)
	    {    
	    }
	    
	    if (loadStep == 18)
	    {    
		    loadTexture(gl, context, R.drawable.gem_atlas, 414,false, 0,0);
	    }

	    if (loadStep == 19)
	    {    
	    }
	    
	    if (loadStep == 20)
	    {    
		    // Tongue pictures 110 to 112. Only 110 and 112 get masks, the two the tongue test
		    // uses.
		    loadTexture(gl, context, R.drawable.chamelion_tongue1, 110,true, 110, 0);
		    loadTexture(gl, context, R.drawable.chamelion_tongue2, 111, false, 0, 0);
		    loadTexture(gl, context, R.drawable.chamelion_tongue3, 112,true, 112,0);
	    }
	    
	    if (loadStep == 21)
	    {    	    				    	
		    // Liana pictures 73 to 79 form the sequence that type 27 hazards and menu liana 0
		    // play.
		    loadTexture(gl, context, R.drawable.liana_01_1, 73, false, 0, 0);
		    loadTexture(gl, context, R.drawable.liana_01_2, 74, false, 0, 0);
		    loadTexture(gl, context, R.drawable.liana_01_3, 75, false, 0, 0);
		    loadTexture(gl, context, R.drawable.liana_01_4, 76, false, 0, 0);		    
	    }
	    
	    if (loadStep == 22)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.liana_01_5, 77, false, 0, 0);
		    loadTexture(gl, context, R.drawable.liana_01_6, 78, false, 0, 0);
		    loadTexture(gl, context, R.drawable.liana_01_7, 79, false, 0, 0);
		    loadTexture(gl, context, R.drawable.bnt_eng_about, 80, false, 0, 0);		    
	    }
	    
	    if (loadStep == 23)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.bnt_eng_help, 81, false, 0, 0);
		    // Divider 2 halves these bitmaps before upload; a divider of 0 leaves them at full
		    // size.
		    loadTexture(gl, context, R.drawable.arrow, 82, false, 0, 2);
		    loadTexture(gl, context, R.drawable.scroll_centre_big, 83, false, 0, 0);
		    loadTexture(gl, context, R.drawable.scroll_down_big, 84, false, 0, 0);		    
	    }
	    
	    if (loadStep == 24)
	    {    	    				    	
		    // The tree pictures carry masks under their own ids, as every mask loaded here does
		    // except where a separate mask image is used.
		    loadTexture(gl, context, R.drawable.tree_01_1, 85, true, 85, 0);
		    loadTexture(gl, context, R.drawable.tree_01_2, 86, true, 86, 0);
		    loadTexture(gl, context, R.drawable.tree_01_3, 87, true, 87, 0);
		    loadTexture(gl, context, R.drawable.tree_01_4, 88, true, 88, 0);		    
	    }
	    
	    if (loadStep == 25)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.scroll_up_big, 89, false, 0, 0);
		    loadTexture(gl, context, R.drawable.level_empty, 90, false, 0, 2);
		    loadTexture(gl, context, R.drawable.level_lock, 91, false, 0, 2);
		    loadTexture(gl, context, R.drawable.level_next, 92, false, 0, 2);		    
	    }
	    
	    if (loadStep == 26)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.campaign_header, 93, false, 0, 0);
		    loadTexture(gl, context, R.drawable.shadow, 94, false, 0, 0);
		    // Water ids 95 and 99 build masks from their own pictures. 122, 140 and 149 get masks
		    // from separate mask images, and their pictures arrive in steps 31 to 38.
		    loadTexture(gl, context, R.drawable.water_01_1, 95, true, 95, 0);
		    loadTexture(gl, context, R.drawable.water_02_1_mask, 96, true, 122, 0);		    
	    }
	    
	    if (loadStep == 27)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.water_03_1_mask, 97, true, 140, 0);
		    loadTexture(gl, context, R.drawable.water_04_1_mask, 98, true, 149, 0);
		    loadTexture(gl, context, R.drawable.water_05_1, 99, true, 99, 0);
		    loadTexture(gl, context, R.drawable.bigtemple, 100, false, 0, 0);	    
	    }
	    
	    if (loadStep == 28)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.ruins1, 102, false, 0, 0);
		    loadTexture(gl, context, R.drawable.small_temple, 103, false, 0, 0);
		    // The sky 104 is drawn first on every play frame.
		    loadTexture(gl, context, R.drawable.sky, 104, false, 0, 0);	    
	    }
	    
	    if (loadStep == 29)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.scroll_background, 105, false, 0, 0);
		    // Parrot frames 113 to 116 and spider frames 117 to 120 carry masks. The web 121,
		    // loaded in step 31, does not.
		    loadTexture(gl, context, R.drawable.parrot_01, 113, true, 113,0);
		    loadTexture(gl, context, R.drawable.parrot_02, 114, true, 114,0);
		    loadTexture(gl, context, R.drawable.parrot_03, 115, true, 115,0);
	    }
	    
	    if (loadStep == 30)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.parrot_04, 116, true, 116,0);
		    loadTexture(gl, context, R.drawable.spider_01, 117, true, 117,0);
		    loadTexture(gl, context, R.drawable.spider_02, 118, true, 118,0);
		    loadTexture(gl, context, R.drawable.spider_03, 119, true, 119,0);
	    }
	    
	    if (loadStep == 31)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.spider_04, 120, true, 120,0);
		    loadTexture(gl, context, R.drawable.web, 121,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_1, 122,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_2, 123,false, 0,0);
	    }
	    
	    if (loadStep == 32)
	    {    
		    loadTexture(gl, context, R.drawable.water_02_3, 124,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_4, 125,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_5, 126,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_6, 127,false, 0,0);
	    }
	    
	    if (loadStep == 33)
	    {    
		    loadTexture(gl, context, R.drawable.water_02_7, 128,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_8, 129,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_9, 130,false, 0,0);
		    // brick_water 131 starts the 131 to 139 run that a type 46 brick animates through.
		    loadTexture(gl, context, R.drawable.brick_water, 131,false, 0,0);
		    loadTexture(gl, context, R.drawable.booble, 402,false, 0,0);
	    }
	    
	    if (loadStep == 34)
	    {    				    	
		    loadTexture(gl, context, R.drawable.brick_water2, 132,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water3, 133,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water4, 134,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water5, 135,false, 0,0);
	    }
	    
	    if (loadStep == 35)
	    {    				    	
		    loadTexture(gl, context, R.drawable.brick_water6, 136,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water7, 137,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water8, 138,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water9, 139,false, 0,0);
		    loadTexture(gl, context, R.drawable.booble1, 403,false, 0,0);
	    }
	    
	    if (loadStep == 36)
	    {    				    	
		    // Water pictures 140 to 148 and 149 to 157 are the runs for types 48 and 49.
		    loadTexture(gl, context, R.drawable.water_03_1, 140,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_2, 141,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_3, 142,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_4, 143,false, 0,0);
	    }
	    
	    if (loadStep == 37)
	    {    				    	
		    loadTexture(gl, context, R.drawable.water_03_5, 144,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_6, 145,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_7, 146,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_8, 147,false, 0,0);
	    }
	    
	    if (loadStep == 38)
	    {    				    	
		    loadTexture(gl, context, R.drawable.water_03_9, 148,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_1, 149,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_2, 150,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_3, 151,false, 0,0);
	    }
	    
	    if (loadStep == 39)
	    {    				    	
		    loadTexture(gl, context, R.drawable.water_04_4, 152,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_5, 153,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_6, 154,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_7, 155,false, 0,0);
	    }
	    
	    if (loadStep == 40)
	    {    				    	
		    loadTexture(gl, context, R.drawable.water_04_8, 156,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_9, 157,false, 0,0);
		    // brick_water_02 pictures 158 to 166 are the run that a type 45 brick animates
		    // through.
		    loadTexture(gl, context, R.drawable.brick_water_02_1, 158,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_2, 159,false, 0,0);
	    }
	    
	    if (loadStep == 41)
	    {    				    	
		    loadTexture(gl, context, R.drawable.brick_water_02_3, 160,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_4, 161,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_5, 162,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_6, 163,false, 0,0);
	    }
	    
	    if (loadStep == 42)
	    {    				    	
		    loadTexture(gl, context, R.drawable.brick_water_02_7, 164,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_8, 165,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_9, 166,false, 0,0);
			// block_22 and block_23 start the 167 to 178 mask range that types 31 to 42 map to.
			loadMask(gl, context, R.drawable.block_22, 167,true, 167,0);
	    }
	    
	    if (loadStep == 43)
	    { 
			loadMask(gl, context, R.drawable.block_23, 168,true, 168,0);
		    loadMask(gl, context, R.drawable.brick_01, 169,true, 169,0);
		    loadMask(gl, context, R.drawable.brick_02, 170,true, 170,0);
		    loadMask(gl, context, R.drawable.brick_03, 171,true, 171,0);
	    }
	    
	    if (loadStep == 44)
	    {    					    	
		    loadMask(gl, context, R.drawable.brick_04, 172,true, 172,0);
		    loadMask(gl, context, R.drawable.brick_05, 173,true, 173,0);
		    loadMask(gl, context, R.drawable.brick_06, 174,true, 174,0);
		    loadMask(gl, context, R.drawable.brick_07, 175,true, 175,0);
	    }
	    
	    if (loadStep == 45)
	    { 
		    loadMask(gl, context, R.drawable.brick_08, 176,true, 176,0);
		    loadMask(gl, context, R.drawable.brick_09, 177,true, 177,0);
		    loadMask(gl, context, R.drawable.brick_10, 178,true, 178,0);
		    // Pictures 179 and 180 are the single-frame hazards of types 43 and 44.
		    loadTexture(gl, context, R.drawable.liana_05, 179,false, 0,0);
	    }
	    
	    if (loadStep == 46)
	    {    					    	
		    loadTexture(gl, context, R.drawable.liana_06, 180,false, 0,0);
		    // Coins 181 to 186 each get a mask, matching the coin test, which reads the mask of
		    // the frame shown.
		    loadTexture(gl, context, R.drawable.coin_01, 181,true, 181,0);
		    loadTexture(gl, context, R.drawable.coin_02, 182,true, 182,0);
		    loadTexture(gl, context, R.drawable.coin_03, 183,true, 183,0);
		    // Bush pictures 408 to 410 are used by hazard types 56 to 58, which are tested by
		    // rectangle only.
		    loadTexture(gl, context, R.drawable.bush, 408,false, 0,0);
	    }
	    
	    if (loadStep == 47)
	    { 
		    loadTexture(gl, context, R.drawable.coin_04, 184,true, 184,0);
		    loadTexture(gl, context, R.drawable.coin_05, 185,true, 185,0);
		    loadTexture(gl, context, R.drawable.coin_06, 186,true, 186,0);
		    // Liana pictures 187 to 201 form the run that type 28 hazards and menu liana 1 play.
		    loadTexture(gl, context, R.drawable.liana_02_1, 187,false, 0,0);
		    loadTexture(gl, context, R.drawable.bush1, 409,false, 0,0);
	    }
	    
	    if (loadStep == 48)
	    {    					    			    	
		    loadTexture(gl, context, R.drawable.liana_02_2, 188,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_3, 189,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_4, 190,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_5, 191,false, 0,0);
		    loadTexture(gl, context, R.drawable.bush2, 410,false, 0,0);
	    }
	    
	    if (loadStep == 49)
	    {     				    	
		    loadTexture(gl, context, R.drawable.liana_02_6, 192,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_7, 193,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_8, 194,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_9, 195,false, 0,0);
	    }
	    
	    if (loadStep == 50)
	    {    					    	
		    loadTexture(gl, context, R.drawable.liana_02_10, 196,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_11, 197,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_12, 198,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_13, 199,false, 0,0);
	    }
	    
	    if (loadStep == 51)
	    { 
		    loadTexture(gl, context, R.drawable.liana_02_14, 200,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_15, 201,false, 0,0);
		    loadTexture(gl, context, R.drawable.scroll_centre_small, 202, false, 0, 0);
		    loadTexture(gl, context, R.drawable.scroll_up_small, 203, false, 0, 0);
	    }
	    
	    if (loadStep == 52)
	    { 
		    loadTexture(gl, context, R.drawable.scroll_down_small, 204, false, 0, 0);
		    // The star_fill frames 205 to 216 load at half size.
		    loadTexture(gl, context, R.drawable.star_fill_f1, 205, false, 0, 2);
		    loadTexture(gl, context, R.drawable.star_fill_f2, 206,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f3, 207,false, 0,2);
		    loadTexture(gl, context, R.drawable.menu_background2_2, 396,false, 0,0);
	    }
	    
	    if (loadStep == 53)
	    {    				    	
		    loadTexture(gl, context, R.drawable.star_fill_f4, 208,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f5, 209,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f6, 210,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f7, 211,false, 0,2);
	    }
	    
	    if (loadStep == 54)
	    { 
		    loadTexture(gl, context, R.drawable.star_fill_f8, 212,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f9, 213,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f10, 214,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f11, 215,false, 0,2);
	    }
	    
	    if (loadStep == 55)
	    { 
		    loadTexture(gl, context, R.drawable.star_fill_f12, 216,false, 0,2);
		    loadTexture(gl, context, R.drawable.bnt_eng_settings, 217,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_eng_records, 218,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_eng_endless2, 219,false, 0,0);
	    }
	    
	    if (loadStep == 56)
	    { 
		    loadTexture(gl, context, R.drawable.bnt_eng_campaign, 220,false, 0,0);
		    loadTexture(gl, context, R.drawable.scroll_background_over, 222,false, 0,0);
		    loadTexture(gl, context, R.drawable.settings_header, 223,false, 0,0);
	    }
	    
	    if (loadStep == 57)
	    { 
		    loadTexture(gl, context, R.drawable.top_header, 224,false, 0,0);
		    loadTexture(gl, context, R.drawable.help_header, 225,false, 0,0);
		    loadTexture(gl, context, R.drawable.about_header, 226,false, 0,0);
		    loadTexture(gl, context, R.drawable.checkbox_off, 227,false, 0,2);
	    }
	    
	    if (loadStep == 58)
	    { 
		    loadTexture(gl, context, R.drawable.month_pressed, 228,false, 0,2);
		    loadTexture(gl, context, R.drawable.week_pressed, 229,false, 0,2);
		    loadTexture(gl, context, R.drawable.alltime_pressed, 230,false, 0,2);
		    loadTexture(gl, context, R.drawable.month, 231,false, 0,2);
	    }
	    
	    if (loadStep == 59)
	    { 
		    loadTexture(gl, context, R.drawable.week, 232,false, 0,2);
		    loadTexture(gl, context, R.drawable.alltime, 233,false, 0,2);
		    loadTexture(gl, context, R.drawable.checkbox_on, 234,false, 0,2);
		    loadTexture(gl, context, R.drawable.settings_bar_background, 235,false, 0,2);
	    }
	    
	    if (loadStep == 60)
	    { 
	    	loadTexture(gl, context, R.drawable.settings_bar_f1, 236,false, 0,2);
	    	loadTexture(gl, context, R.drawable.settings_bar_f2, 237,false, 0,2);
	    	loadTexture(gl, context, R.drawable.settings_bar_f3, 238,false, 0,2);
	    	loadTexture(gl, context, R.drawable.settings_bar_f4, 239,false, 0,2);
	    }
	    
	    if (loadStep == 61)
	    { 
		    loadTexture(gl, context, R.drawable.settings_bar_f5, 240,false, 0,2);
		    loadTexture(gl, context, R.drawable.settings_bar_f6, 241,false, 0,2);
		    loadTexture(gl, context, R.drawable.settings_bar_f7, 242,false, 0,2);
		    loadTexture(gl, context, R.drawable.settings_bar_f8, 243,false, 0,2);
	    }
	    
	    if (loadStep == 62)
	    { 
		    loadTexture(gl, context, R.drawable.settings_bar_f9, 244,false, 0,2);
		    loadTexture(gl, context, R.drawable.settings_bar_f10, 245,false, 0,2);
		    // Liana pictures 246 to 252 and 253 to 270 are the runs for types 29 and 30.
		    loadTexture(gl, context, R.drawable.liana_03_1, 246,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_03_2, 247,false, 0,0);
	    }
	    
	    if (loadStep == 63)
	    { 
		    loadTexture(gl, context, R.drawable.liana_03_3, 248,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_03_4, 249,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_03_5, 250,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_03_6, 251,false, 0,0);
	    }
	    
	    if (loadStep == 64)
	    { 
		    loadTexture(gl, context, R.drawable.liana_03_7, 252,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_1, 253,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_2, 254,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_3, 255,false, 0,0);
	    }
	    
	    if (loadStep == 65)
	    { 
		    loadTexture(gl, context, R.drawable.liana_04_4, 256,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_5, 257,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_6, 258,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_7, 259,false, 0,0);
	    }
	    
	    if (loadStep == 66)
	    { 
		    loadTexture(gl, context, R.drawable.liana_04_8, 260,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_9, 261,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_10, 262,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_11, 263,false, 0,0);
	    }
	    
	    if (loadStep == 67)
	    { 
		    loadTexture(gl, context, R.drawable.liana_04_12, 264,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_13, 265,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_14, 266,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_15, 267,false, 0,0);
	    }
	    
	    if (loadStep == 68)
	    { 
		    loadTexture(gl, context, R.drawable.liana_04_16, 268,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_17, 269,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_18, 270,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f1, 271,false, 0,0);
	    }
	    
	    if (loadStep == 69)
	    { 
		    loadTexture(gl, context, R.drawable.buttons_highlight_f2, 272,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f3, 273,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f4, 274,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f5, 275,false, 0,0);
	    }
	    
	    if (loadStep == 70)
	    { 
		    loadTexture(gl, context, R.drawable.buttons_highlight_f6, 276,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f7, 277,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f8, 278,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f9, 279,false, 0,0);
	    }
	    
	    if (loadStep == 71)
	    { 
		    loadTexture(gl, context, R.drawable.buttons_highlight_f10, 280,false, 0,0);
		    // HUD pictures: the pause button 281 and 282 and the bar background 283; the wind
		    // frames 404 to 407 load over steps 71 to 74.
		    loadTexture(gl, context, R.drawable.bnt_pause_off, 281,false, 0,2);
		    loadTexture(gl, context, R.drawable.bnt_pause_on, 282,false, 0,2);
		    loadTexture(gl, context, R.drawable.bar_background, 283,false, 0,2);
		    loadTexture(gl, context, R.drawable.wind_f1, 404,false, 0,0);
	    }
	    
	    if (loadStep == 72)
	    { 
		    // Bonus button states 285 to 287 and the score panel 284.
		    loadTexture(gl, context, R.drawable.score_background, 284,false, 0,2);
		    loadTexture(gl, context, R.drawable.bnt_bonus_disable, 285,false, 0,2);
		    loadTexture(gl, context, R.drawable.bnt_bonus_off, 286,false, 0,2);
		    loadTexture(gl, context, R.drawable.bnt_bonus_on, 287,false, 0,2);
		    loadTexture(gl, context, R.drawable.wind_f2, 405,false, 0,0);
	    }
	    
	    if (loadStep == 73)
	    { 
		    // Bar marks 288 to 291: end and middle, each off and on.
		    loadTexture(gl, context, R.drawable.mark_end_off, 288,false, 0,2);
		    loadTexture(gl, context, R.drawable.mark_end_on, 289,false, 0,2);
		    loadTexture(gl, context, R.drawable.mark_middle_off, 290,false, 0,2);
		    loadTexture(gl, context, R.drawable.mark_middle_on, 291,false, 0,2);
		    loadTexture(gl, context, R.drawable.wind_f3, 406,false, 0,0);
	    }
	    
	    if (loadStep == 74)
	    { 
		    // Bar fill 292, life icon 293, bonus nimbus 294, and the first leaf action picture
		    // 295.
		    loadTexture(gl, context, R.drawable.bar_full, 292,false, 0,2);
		    loadTexture(gl, context, R.drawable.life, 293,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_nimbus, 294,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f1, 295,false, 0,2);
		    loadTexture(gl, context, R.drawable.rain, 397,false, 0,0);
		    loadTexture(gl, context, R.drawable.wind_f4, 407,false, 0,0);
	    }
	    
	    if (loadStep == 75)
	    { 
		    // Action pictures 295 to 308 are drawn while animTick runs.
		    loadTexture(gl, context, R.drawable.leaf_action_f2, 296,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f3, 297,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f4, 298,false, 0,2);	
		    loadTexture(gl, context, R.drawable.leaf_action_f5, 299,false, 0,2);
		    loadTexture(gl, context, R.drawable.story_text_eng, 401,false, 0,2);
	    }
	    
	    if (loadStep == 76)
	    { 
		    loadTexture(gl, context, R.drawable.leaf_action_f6, 300,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f7, 301,false, 0,2);	
		    loadTexture(gl, context, R.drawable.leaf_action_f8, 302,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f9, 303,false, 0,2);
	    }
	    
	    if (loadStep == 77)
	    { 
		    loadTexture(gl, context, R.drawable.leaf_action_f10, 304,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f11, 305,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f12, 306,false, 0,2);	
		    loadTexture(gl, context, R.drawable.leaf_action_f13, 307,false, 0,2);
	    }
	    
	    if (loadStep == 78)
	    { 
		    loadTexture(gl, context, R.drawable.leaf_action_f14, 308,false, 0,2);
		    // Action masks 309 to 322 are what leafMask returns while the bonus animation runs.
		    loadMask(gl, context, R.drawable.leaf_action_kl_f1, 309,true, 309,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f2, 310,true, 310,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f3, 311,true, 311,0);
	    }
	    
	    if (loadStep == 79)
	    { 
		    loadMask(gl, context, R.drawable.leaf_action_kl_f4, 312,true, 312,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f5, 313,true, 313,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f6, 314,true, 314,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f7, 315,true, 315,0);
	    }
	    
	    if (loadStep == 80)
	    { 
		    loadMask(gl, context, R.drawable.leaf_action_kl_f8, 316,true, 316,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f9, 317,true, 317,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f10, 318,true, 318,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f11, 319,true, 319,0);
	    }
	    
	    if (loadStep == 81)
	    { 
		    loadMask(gl, context, R.drawable.leaf_action_kl_f12, 320,true, 320,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f13, 321,true, 321,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f14, 322,true, 322,0);
		    // Boom frames 323 to 334 are loaded over steps 81 to 84.
		    loadTexture(gl, context, R.drawable.boom2x_f1, 323,false, 0,2);
	    }
	    
	    if (loadStep == 82)
	    { 
		    loadTexture(gl, context, R.drawable.boom2x_f2, 324,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f3, 325,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f4, 326,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f5, 327,false, 0,2);		    
		    // The shared block picture 413 draws every brick that is not a water brick.
		    loadTexture(gl, context, R.drawable.block_atlas_286, 413,false, 0,0);
	    }
	    
	    if (loadStep == 83)
	    { 
		    loadTexture(gl, context, R.drawable.boom2x_f6, 328,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f7, 329,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f8, 330,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f9, 331,false, 0,2);
	    }
	    
	    if (loadStep == 84)
	    { 
		    loadTexture(gl, context, R.drawable.boom2x_f10, 332,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f11, 333,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f12, 334,false, 0,2);
		    // Divider 3 shrinks the big gem before its mask is built. Collision reads masks with
		    // the gem's stored 80 by 78 size, so the shrunk picture has to match that size.
		    loadTexture(gl, context, R.drawable.gem_big_green_f1, 335,true, 335,3);
		    // leafcollider 411 is the leaf's mask whenever no action animation runs, and it is
		    // read as 128 by 128.
		    loadTexture(gl, context, R.drawable.leafcollider, 411,true, 411,0);
	    }
	    
	    if (loadStep == 85)
	    { 
		    // The pictures from here on are the Russian variants of buttons, headers and text.
		    loadTexture(gl, context, R.drawable.bnt_rus_about, 422,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_rus_help, 423,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_rus_campaign, 424,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_rus_records, 425,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_rus_settings, 426,false, 0,0);
	    }
	    
	    if (loadStep == 86)
	    { 
		    loadTexture(gl, context, R.drawable.story_text_rus, 427,false, 0,2);
		    loadTexture(gl, context, R.drawable.alltime_rus_2x, 428,false, 0,2);
		    loadTexture(gl, context, R.drawable.alltime_rus_pressed_2x, 429,false, 0,2);
		    loadTexture(gl, context, R.drawable.month_rus_2x, 437,false, 0,2);
	    }
	    
	    if (loadStep == 87)
	    { 
		    loadTexture(gl, context, R.drawable.month_rus_pressed_2x, 438,false, 0,2);
		    loadTexture(gl, context, R.drawable.week_rus_2x, 439,false, 0,2);
		    loadTexture(gl, context, R.drawable.week_rus_pressed_2x, 440,false, 0,2);
		    // gemcollider is uploaded as texture 412, but its mask goes to id 347, the start frame
		    // of type 54 gems. drawWorld draws those gems with 412.
		    loadTexture(gl, context, R.drawable.gemcollider, 412,true, 347,3);
	    }
	    
	    if (loadStep == 88)
	    { 
		    loadTexture(gl, context, R.drawable.about_rus_header_2x, 441,false, 0,0);
		    loadTexture(gl, context, R.drawable.help_rus_header_2x, 442,false, 0,0);
		    loadTexture(gl, context, R.drawable.top_rus_header_2x, 443,false, 0,0);
		    loadTexture(gl, context, R.drawable.settings_rus_header_2x, 444,false, 0,0);
	    }
	    
	    if (loadStep == 89)
	    { 
		    loadTexture(gl, context, R.drawable.campaign_rus_header_2x, 445,false, 0,0);
		    loadTexture(gl, context, R.drawable.arrow_round_x2, 446,false, 0,2);
	    }
	    
	    if (loadStep == 90)
	    { 
		    loadTexture(gl, context, R.drawable.pause_en_header, 447,false, 0,0);
		    loadTexture(gl, context, R.drawable.pause_rus_header, 448,false, 0,0);
	    }
	    
	    if (loadStep == 91)
	    { 
		    // 362 is the life gem: its picture and its mask share the id that playFrame checks.
		    loadTexture(gl, context, R.drawable.gem_life_f1, 362,true, 362,0);
		    loadTexture(gl, context, R.drawable.cross_x2, 449,false, 0,2);
	    }
	    
	    if (loadStep == 92)
	    { 
		    // Help pictures 415 to 421 and 450.
		    loadTexture(gl, context, R.drawable.help1, 415,false, 0,0);
		    loadTexture(gl, context, R.drawable.help2, 416,false, 0,0);
		    loadTexture(gl, context, R.drawable.help3, 419,false, 0,0);
	    }
	    
	    if (loadStep == 93)
	    { 
		    loadTexture(gl, context, R.drawable.help6, 420,false, 0,0);
		    loadTexture(gl, context, R.drawable.help7, 421,false, 0,0);
		    loadTexture(gl, context, R.drawable.help8, 450,false, 0,0);
	    }
	    
	    if (loadStep == 94)
	    { 
		    // Star frames 374 and 376 to 387, plus the line pictures 375 and 398 to 400.
		    loadTexture(gl, context, R.drawable.stars_f0, 374,false, 0,2);
		    loadTexture(gl, context, R.drawable.line, 375,false, 0,0);
	    }
	    
	    if (loadStep == 95)
	    { 
		    loadTexture(gl, context, R.drawable.stars_f1, 376,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f2, 377,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f3, 378,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f4, 379,false, 0,2);
	    }
	    
	    if (loadStep == 96)
	    { 
		    loadTexture(gl, context, R.drawable.stars_f5, 380,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f6, 381,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f7, 382,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f8, 383,false, 0,2);
		    loadTexture(gl, context, R.drawable.lineright, 400,false,0,0);
	    }
	    
	    if (loadStep == 97)
	    { 
		    loadTexture(gl, context, R.drawable.stars_f9, 384,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f10, 385,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f11, 386,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f12, 387,false, 0,2);
	    	loadTexture(gl, context, R.drawable.lineleft, 399,false,0,0);
	    }
	    
	    if (loadStep == 98)
	    { 
		    // Finish tape 388 and countdown digits 389 to 391.
		    loadTexture(gl, context, R.drawable.fin_tape_x2,388,false, 0,2);
		    loadTexture(gl, context, R.drawable.time_1,389,false,0,0);
		    loadTexture(gl, context, R.drawable.time_2,390,false,0,0);
		    loadTexture(gl, context, R.drawable.time_3,391,false,0,0);
		    loadTexture(gl, context, R.drawable.linecenter, 398,false,0,0);
	    }
	    
	    if (loadStep == 99)
	    { 
		    loadTexture(gl, context, R.drawable.textrussian,430,false,0,0);
		    loadTexture(gl, context, R.drawable.textnew,431,false,0,0);
		    // The same numbers image is loaded three times, at dividers 10, 2 and 4.
		    loadTexture(gl, context, R.drawable.textnumbers,432,false,0,10);
		    loadTexture(gl, context, R.drawable.textnumbers,433,false,0,2);
		    loadTexture(gl, context, R.drawable.textnumbers,434,false,0,4);
		    loadTexture(gl, context, R.drawable.textnumbers1,436,false,0,0);
	    }

	    // Final step. It starts the music and marks the end of loading by setting gameMode and
	    // awaitingTransition.
	    if (loadStep == 100)
	    { 

		    gameMode = 0;
		    awaitingTransition = true;
		    
		    // Ad timing starts when loading ends.
		    startTime = System.currentTimeMillis();
		    
		   	// Unlike playMusic, this first player is started and left playing.
		   	musicPlayer = MediaPlayer.create(context, R.raw.leaffy_ambient1);
		   	musicPlayer.setVolume(musicVolume, musicVolume);
		   	musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

		   		public void onCompletion(MediaPlayer player) 
		   		{	
		   			playMusic();
		   			
		   			musicPlayer.setVolume(musicVolume, musicVolume);
					
		   			musicPlayer.start();
		   		}
		   	});
		   	musicPlayer.start();

	    }
	}

	/**
	 * Decodes a resource, optionally divides its size, and builds a collision mask from it without
	 * creating any texture.
	 */
	public void loadMask(GL10 gl, Context context, int resID, int textureId, boolean buildMask, int maskID, int divider) {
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
	    	// The divider scales both sides down with truncation: 256 divided by 3 gives 85.
	    	double scaledWidth = (double)bitmap.getWidth() / divider;
	    	double scaledHeight = (double)bitmap.getHeight() / divider;
	    	bitmap = Bitmap.createScaledBitmap(bitmap, (int)scaledWidth, (int)scaledHeight, true);
	    }
        
	    if (buildMask) {
        	// The pixel at (x, y) fills cell (x/2) * (height/2) + y/2. For a 256 by 256 bitmap,
        	// pixel (10, 6) fills cell 643 of 16384.
        	masks[maskID] = new boolean[((bitmap.getWidth()/2)*(bitmap.getHeight()/2))];
            // Only whole 2x2 cells are sampled, so an odd last row or column is left out.
            for (int ax=0; ax<bitmap.getWidth()-1; ax+=2) {
            	for (int ay=0; ay<bitmap.getHeight()-1; ay+=2) {
            		// Only fully opaque pixels count; any transparency leaves the cell empty.
            		if (Color.alpha(bitmap.getPixel(ax, ay)) == 255) {
            			masks[maskID][(ax/2)*(bitmap.getHeight()/2)+(ay/2)] = true;
            		} else {
            			masks[maskID][(ax/2)*(bitmap.getHeight()/2)+(ay/2)] = false;
            		}
            	}
            }
        }
               
	    // The bitmap is freed at once, since only the mask is kept.
	    bitmap.recycle();
	    
	}
	
	
	
	/**
	 * Draws the loading screen in canvas space: backgrounds, logo, progress bar and chameleon.
	 * Each quad is built around its own centre and then translated into place.
	 */
	public void drawLoadingScreen(GL10 gl, TextRenderer atlas) {
		// The first background is a fixed 1400 by 1920 quad centred on the canvas. The next one
		// covers the full canvas width on top of it.
		float[] backgroundCoords = new float[] {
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

		atlas.setVertexArrays(backgroundCoords, texCoords, colors);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2, 960, 0);
		atlas.drawQuads(gl, 101);
		gl.glPopMatrix();

		float[] loadBackgroundCoords = new float[] {
				-screenWidth/2.0f, -960.0f, -0.0f,
				screenWidth/2.0f, -960.0f, -0.0f,
				-screenWidth/2.0f, 960.0f, -0.0f,
				screenWidth/2.0f, 960.0f, -0.0f,
		};

		atlas.setVertexArrays(loadBackgroundCoords, texCoords, colors);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2, 960, 0);
		atlas.drawQuads(gl, 395);
		gl.glPopMatrix();


		float[] logoCoords = new float[] {
				-454.0f, -312.0f, -0.0f,
				454.0f, -312.0f, -0.0f,
				-454.0f, 312.0f, -0.0f,
				454.0f, 312.0f, -0.0f,
		};

		// The logo is 908 by 624, centred 810 rows down.
		atlas.setVertexArrays(logoCoords, texCoords, colors);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2, 810, 0);
		atlas.drawQuads(gl, 221);
		gl.glPopMatrix();

		float[] barFrameCoords = new float[] {
				-427.0f, -50.0f, -0.0f,
				427.0f, -50.0f, -0.0f,
				-427.0f, 50.0f, -0.0f,
				427.0f, 50.0f, -0.0f,
		};

		// The bar frame, fill and background all centre on row 1536. The background 393 is drawn
		// last, so it lies over the fill.
		atlas.setVertexArrays(barFrameCoords, texCoords, colors);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2, 1536, 0);
		atlas.drawQuads(gl, 394);
		gl.glPopMatrix();

		// loadStep runs 0..100, giving a fill fraction of 0..1.
		float loadProgress = (float)this.loadStep / 100;

		float[] barFillCoords = new float[] {
				-400.0f * loadProgress, -22.0f, -0.0f,
				400.0f * loadProgress, -22.0f, -0.0f,
				-400.0f * loadProgress, 22.0f, -0.0f,
				400.0f * loadProgress, 22.0f, -0.0f,
		};

		// Shows the right-hand part of the image, from u=1-loadProgress to 1.
		float[] barFillTexCoords = new float[] {
				1 - loadProgress, 0.0f,
				1.0f, 0.0f,
				1 - loadProgress, 1.0f,
				1.0f, 1.0f,
		};

		atlas.setVertexArrays(barFillCoords, barFillTexCoords, colors);
		gl.glPushMatrix();
		// The translation keeps the fill's left edge at screenWidth / 2 - 400. At half progress
		// the fill is 400 wide and centred 200 left of the middle; at full progress it is 800
		// wide.
		gl.glTranslatef(400.0f * loadProgress + screenWidth/2 - 400.0f, 1536, 0);
		atlas.drawQuads(gl, 392);
		gl.glPopMatrix();


		float[] barBackgroundCoords = new float[] {
				-427.0f, -50.0f, -0.0f,
				427.0f, -50.0f, -0.0f,
				-427.0f, 50.0f, -0.0f,
				427.0f, 50.0f, -0.0f,
		};

		atlas.setVertexArrays(barBackgroundCoords, texCoords, colors);
		gl.glPushMatrix();
		gl.glTranslatef(screenWidth/2, 1536, 0);
		atlas.drawQuads(gl, 393);
		gl.glPopMatrix();


		float[] chameleonCoords = new float[] {
				-192.0f, -96.0f, -0.0f,
				192.0f, -96.0f, -0.0f,
				-192.0f, 96.0f, -0.0f,
				192.0f, 96.0f, -0.0f,
		};

		atlas.setVertexArrays(chameleonCoords, texCoords, colors);
		gl.glPushMatrix();
		// The chameleon sits above the bar, 150 left of centre.
		gl.glTranslatef(screenWidth/2-150, 1460, 0);
		atlas.drawQuads(gl, 106);
		gl.glPopMatrix();
	}

	/**
	 * Walks every pixel of the first box, maps it into the second box by the corner offset, and
	 * returns true at the first cell that is opaque in both masks. Both masks are read at half
	 * resolution with the sizes passed in, so those must be the sizes the masks were built at.
	 */
	public boolean collides(int mask1, int mask2, int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		boolean result = false;
		
		int fx1 = x1-width1/2;
		int fy1 = y1-height1/2;
		int fx2 = x2-width2/2;
		int fy2 = y2-height2/2;
		
		// Example: a leaf at x 540 (corner 476) and a 96-wide object at x 600 (corner 552) give
		// offsetX -76, so leaf columns from 76 onward overlap the object.
		int offsetX = fx1-fx2;
		int offsetY = fy1-fy2;
		
		// Up to 128 by 128 pixel steps. The early exit sets ax past the end so that the outer loop
		// stops too.
		for (int ax=0; ax<width1; ax++) {
			for (int ay=0; ay<height1; ay++) {
				if (ax+offsetX >=0 && ay+offsetY >=0 && ax+offsetX < width2 && ay+offsetY < height2) {
					if (this.masks[mask1][(ax/2)*(height1/2) + (ay/2)] && this.masks[mask2][((ax+offsetX)/2)*(height2/2)+(ay+offsetY)/2]) {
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
	 * Runs the same scan as collides, but returns the first shared point as "x y " in the boxes'
	 * common space, or an empty string when the masks do not meet.
	 */
	public String collisionPoints(int mask1, int mask2, int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		String point = "";

		int offsetX = (x1-width1/2)-(x2-width2/2);
		int offsetY = (y1-height1/2)-(y2-height2/2);

		for (int ax=0; ax<width1; ax++) {
			for (int ay=0; ay<height1; ay++) {
				if (ax+offsetX >= 0 && ay+offsetY >= 0 && ax+offsetX < width2 && ay+offsetY < height2)
					if (this.masks[mask1][(ax/2)*(height1/2) + (ay/2)] && this.masks[mask2][((ax+offsetX)/2)*(height2/2)+(ay+offsetY)/2]) {
						// The point is the first box's corner plus the pixel offset where the hit
						// was found.
						point += String.valueOf((ax+x1-width1/2)); point += " ";
						point += String.valueOf((y1-height1/2 + ay)); point += " ";
						ax = width1;
						break;
					}

			}
		}
		return point;
	}


	/**
	 * Clears the hit cooldowns of chameleons, parrots, spiders, lianas and the menu parrot, and
	 * zeroes points, multiplier and streak. Bricks, coins and gems are left untouched.
	 */
	public void reset() {
		
		this.points = 0;
		this.multiplier = 0;
		this.streak = 0;

		// Need to reset all objects
		for (int i=0; i<this.chameleonCount; i++) {
			this.chameleons[i].setDelay(0);
		}
		
		for (int i=0; i<this.parrotCount; i++) {
			this.parrots[i].setDuration(0);
		}
		
		for (int i=0; i<this.spiderCount; i++) {
			this.spiders[i].setDelay(0);
		}
		
		for (int i=0; i<this.hazardCount; i++) {
			this.hazards[i].setDuration(0);
		}

		this.menuParrot.setDuration(0);
	}

	/**
	 * Decodes a resource, optionally divides its size, builds its mask if asked, shrinks it on
	 * small surfaces, and uploads it as GL texture textureId.
	 */
	public void loadTexture(GL10 gl, Context context, int resID, int textureId, boolean buildMask, int maskID, int divider) {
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
	    	double scaledWidth = (double)bitmap.getWidth() / divider;
	    	double scaledHeight = (double)bitmap.getHeight() / divider;
	    	bitmap = Bitmap.createScaledBitmap(bitmap, (int)scaledWidth, (int)scaledHeight, true);
	    }
        
	    if (buildMask) {
        	// The mask is built before the scaleX resize below, so it keeps the divider
        	// resolution the collision sizes refer to.
        	masks[maskID] = new boolean[((bitmap.getWidth()/2)*(bitmap.getHeight()/2))];
            // Only whole 2x2 cells are sampled, so an odd last row or column is left out.
            for (int ax=0; ax<bitmap.getWidth()-1; ax+=2) {
            	for (int ay=0; ay<bitmap.getHeight()-1; ay+=2) {
            		if (Color.alpha(bitmap.getPixel(ax, ay)) == 255) {
            			masks[maskID][(ax/2)*(bitmap.getHeight()/2)+(ay/2)] = true;
            		} else {
            			masks[maskID][(ax/2)*(bitmap.getHeight()/2)+(ay/2)] = false;
            		}
            	}
            }
        }

	    // Only bitmaps of at least 32x32 are shrunk. With scaleX 2.1 the divisor is 2.0, so 256
	    // pixels become 128.
	    if (bitmap.getWidth() >= 32 && bitmap.getHeight() >= 32 && this.baseWidth*1.05f < screenWidth && this.baseHeight*1.05f < 1920.0f) {
		    double scaledWidth = (double)bitmap.getWidth()/(this.scaleX/1.05f);
		    double scaledHeight = (double)bitmap.getHeight()/(this.scaleX/1.05f);
		    
		    bitmap = Bitmap.createScaledBitmap(bitmap, (int)scaledWidth, (int)scaledHeight, true);
	    }

	    // Rows are unpacked with 1-byte alignment, so bitmaps of odd widths upload without
	    // padding.
	    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);

        // The GL name is written into atlas.textures at textureId, the index drawQuads later takes.
        GLES20.glGenTextures(1, atlas.textures, textureId);
	    // The new name is bound so that the parameters and the image below apply to it.
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, atlas.textures[textureId]);
	    
	    // Clamping stops edge pixels from blending with the opposite edge when sampled.
	    gl.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	    
	    // Only level 0 is uploaded, with no mipmaps, which suits the linear minification filter
	    // set above.
	    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);	    
	    // GL holds its own copy after texImage2D, so the bitmap is recycled right away.
	    bitmap.recycle();
	}
	
	/**
	 * Picks a random unused table index below tableCount, probing forward with wrap-around, and
	 * resets all flags once every index is taken. From a fresh start, 30 calls return each index
	 * exactly once.
	 */
	public int allocSlot() {
		// The remainder lies between -(max-1) and max-1, so abs gives a start in 0..max-1.
		// tableCount must not exceed the slot array length of 50.
		int result = Math.abs(random.nextInt() % this.tableCount);
		// Example: with tableCount 30, a start of 28 with 28 and 29 taken wraps to 0. An unused
		// index always exists on entry, because the flags reset as soon as the last one is taken.
		while (this.usedTables[result] == true) {
			result = result + 1;
			if (result == this.tableCount) {
				result = 0;
			}
		}
		this.usedTables[result] = true;
		
		// Reset the list if we used up all slots
		boolean allSlotsUsed = true;
		for (int i=0; i<this.tableCount; i++) {
			if (this.usedTables[i] == false) {
				allSlotsUsed = false;
				break;
			}
		}
		if (allSlotsUsed == true) {
			for (int i=0; i<this.tableCount; i++) {
				this.usedTables[i] = false;
			}
		}
		
		return result;
	}
	

	/**
	 * Like collides, but reads the second mask flipped left to right.
	 */
	public boolean collidesMirrored(int mask1, int mask2, int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		boolean result = false;
		
		int fx1 = x1-width1/2;
		int fy1 = y1-height1/2;
		int fx2 = x2-width2/2;
		int fy2 = y2-height2/2;
		
		int offsetX = fx1-fx2;
		int offsetY = fy1-fy2;
		
		// Example: with width2 96, column 0 of the second box reads mask column 95, which is cell
		// column 47.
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
	
	String loadSaveString() {
		// Restoring
    	prefs = this.context.getSharedPreferences("main", Context.MODE_PRIVATE);
    	// Returns an empty string when no save was stored.
		return prefs.getString("username_key", "");
    }

	/**
	 * Returns true when any opaque cell of mask1 falls inside the second box; mask2 is not read.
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
	 * Writes settings, level progress and score tables as one space-separated string, in the same
	 * order the constructor reads them, and stores it.
	 */
	public void saveState() {
		String savedValue = "";
		// The marker comes first; without it the constructor restores nothing.
		savedValue += "1233211231";
		savedValue += " ";

		// Each toggle is written as true or false, which Boolean.parseBoolean reads back.
		for (int i = 0; i < this.settings.getItemCount(); i++) {
			savedValue += String.valueOf(this.settings.isItemToggled(i));
			// Every token, the last one included, is followed by a space, because the reader finds
			// each token by the space after it.
			savedValue += " ";
		}
		
		savedValue += String.valueOf(this.settings.getSliderValue(0));
		savedValue += " ";
		savedValue += String.valueOf(this.settings.getSliderValue(1));
		savedValue += " ";
		
		// Four numbers per level item: state, minutes, seconds and coins.
		for (int i=0; i < this.levelScreen.getItemCount(); i++) {
			savedValue += String.valueOf(this.levelScreen.getItemState(i));
			savedValue += " ";
			savedValue += String.valueOf(this.levelScreen.getItemMinutes(i));
			savedValue += " ";
			savedValue += String.valueOf(this.levelScreen.getItemSeconds(i));
			savedValue += " ";
			savedValue += String.valueOf(this.levelScreen.getItemCounts(i));
			savedValue += " ";
		}
		
		for (int i=0; i<this.leaderboard.getPresetTableCount(); i++) {
			for (int j=0; j<5; j++) {
				// Names are written raw. A name containing a space would shift every later token
				// when read back.
				savedValue += this.leaderboard.getName(i, j);
				savedValue += " ";
				savedValue += String.valueOf(this.leaderboard.getScore(i, j));
				savedValue += " ";
			}
		}

		for (int j=0; j<5; j++) {
			savedValue += this.leaderboard.getName(1000, j);
			savedValue += " ";
			savedValue += String.valueOf(this.leaderboard.getScore(1000, j));
			savedValue += " ";
		}

		savedValue += String.valueOf(musicEnabled);
		savedValue += " ";
		
		this.storeSaveString(savedValue);
	}

    /**
     * Starts a round from level data. Level 1000 is passed to loadLevel. Any other level resets
     * state only when floor is 0. Setting floor to 5 below means a second call does
     * nothing until something sets it back to 0.
     */
    public void startRound()
    {
        // Checked at every round start. Once the interval has passed, the next touch outside live
        // play shows an ad.
        if (System.currentTimeMillis() - startTime > adInterval)
        {
            this.adPending = true;
        }
        // Endless mode builds its world from stage tables instead.
        if (this.currentLevel == 1000)
        {
            loadLevel();
        }
        else if (this.floor == 0 && this.currentLevel != 1000)
        {
            // The loop runs to keyCount, not to keyPressed.length. Both are 12 today. Raising
            // keyCount above 12 would throw ArrayIndexOutOfBoundsException here.
            for (int j = 0; j < this.keyCount; j++)
            {
                this.keyPressed[j] = false;
            }
            // Moving to the countdown floor here also blocks a second rebuild until floor returns
            // to 0.
            this.floor = 5;
            this.countdown = 3;
            this.countdownTimer = this.countdownStep;
            this.gravity = 0.0;
            // The ground line is at world Y 695, or 1207 for level 0.
            this.groundY = 695.0;
            if (this.currentLevel == 0)
            {
                this.groundY = 1207.0;
            }
            this.velocityX = 0.0;
            this.velocityY = 0.0;
            this.rotation = 0;
            this.fingerDown = false;
            this.moving = false;
            this.leafOffsetX = 0.0;
            this.leafHeight = 0.0;
            this.cameraRange = 700;
            this.shadowX = 0.0;
            this.shadowY = 0.0;
            this.tiltZ = 0.0;
            this.lastTiltX = 0.0;
            this.centerX2 = 0.0;
            this.centerY2 = 0.0;
            this.leaffyX = 0.0f;
            this.leaffyY = 0.0f;
            // hasStorm and the gust values set here are defaults; the level's last tokens replace
            // them.
            this.hasStorm = true;
            this.hasWon = false;
            this.rainTimer = 1000.0;
            this.gravityX = 1.0f;
            this.gravityY = 1.0f;
            this.friction = 0.0f;
            this.accelX = 0.0f;
            this.accelY = 0.0f;
            this.accelZ = 0.0f;
            this.offsetY = 0.0f;
            this.gustInterval = 600;
            this.gustCooldown = this.gustInterval;
            this.gustTimer = 0;
            this.gustDuration = 600;
            this.bestStreak = 0;
            // The speeds are restored from the base values only when controlLock shows they were
            // changed. controlLock is zeroed right after, so this order matters.
            if (this.controlLock > 0)
            {
                this.defaultSpeed = this.currentSpeed;
                this.defaultLift = this.currentLift;
            }
            this.controlLock = 0;
            this.brickContact = 0;
            // These counts restart at zero because the parse below appends to the pools from index
            // 0. Types 45 and 46 also append to waters via waterCount, so waterCount must be
            // zero before parsing.
            this.chameleonCount = 0;
            this.parrotCount = 0;
            this.spiderCount = 0;
            this.waterCount = 0;
            this.coinCount = 0;
            this.gemCount = 0;
            this.roundScore = 10000000;
            this.pulseScale = 1.0f;
            this.firstRun = true;
            this.blinkTimer = 0;
            this.blinkDuration = 240;
            this.blinkPhase = 0;
            this.energy = 0.0f;
            this.charge = 0.0f;
            this.bonusState = 0;
            this.bonusActive = false;
            // cameraLock and doubleScore both take settings item 0 for this round.
            this.cameraLock = this.settings.isItemToggled(0);
            this.doubleScore = this.settings.isItemToggled(0);
            this.lives = 3;
            this.collectedCount = 0;
            this.minutes = 0;
            this.seconds = 0;
            this.waterHitCooldown = 0;
            // The decorations change every round.
            this.bgPatternA[0] = this.random.nextInt(4);
            this.bgPatternA[1] = this.random.nextInt(4);
            this.bgPatternA[2] = this.random.nextInt(4);
            this.bgPatternA[3] = this.random.nextInt(4);
            this.bgPatternA[4] = this.random.nextInt(4);
            this.bgPatternA[5] = this.random.nextInt(4);
            this.bgPatternB[0] = this.random.nextInt(4);
            this.bgPatternB[1] = this.random.nextInt(4);
            this.bgPatternB[2] = this.random.nextInt(4);
            this.bgPatternB[3] = this.random.nextInt(4);
            this.bgPatternB[4] = this.random.nextInt(4);
            this.bgPatternB[5] = this.random.nextInt(4);
            // level data is a space-separated list of integers
            String data = this.levelTables.getTable(this.currentLevel);
            int pos = 0;
            // 32 is the space character; each token runs up to the next space.
            int pos2 = data.indexOf(32);
            // The first token shifts by 1748 (1216 + 20 + 512). For example, a value of 100 gives
            // a finishY of 1848.
            this.finishY = (Integer.parseInt(data.substring(0, pos2)) + 1216) + 20 + 512;
            int pos3 = pos2 + 1;
            pos2 = data.indexOf(32, pos3);
            // brickCount comes straight from the data. If it is above 500, bricks[i] goes out of
            // bounds.
            this.brickCount = Integer.parseInt(data.substring(pos3, pos2));
            int i = 0;
            while (i < this.brickCount)
            {
                pos = pos2 + 1;
                pos2 = data.indexOf(32, pos);
                int x = Integer.parseInt(data.substring(pos, pos2));
                pos3 = pos2 + 1;
                pos2 = data.indexOf(32, pos3);
                int y = Integer.parseInt(data.substring(pos3, pos2));
                pos3 = pos2 + 1;
                pos2 = data.indexOf(32, pos3);
                int w = Integer.parseInt(data.substring(pos3, pos2));
                pos3 = pos2 + 1;
                pos2 = data.indexOf(32, pos3);
                int h = Integer.parseInt(data.substring(pos3, pos2));
                pos3 = pos2 + 1;
                pos2 = data.indexOf(32, pos3);
                int type = Integer.parseInt(data.substring(pos3, pos2));
                pos3 = pos2 + 1;
                pos2 = data.indexOf(32, pos3);
                Integer.parseInt(data.substring(pos3, pos2));
                // Level units are a quarter of world units, and X runs mirrored about 1052.
                // Example: x 20 and w 16 give centre 940 and width 64; y 10 and h 8 give centre
                // 1272 and height 32.
                this.bricks[i].setOffsetX((1052 - (x * 4)) - (w * 2));
                this.bricks[i].setOffsetY(((y * 4) + 1216) + (h * 2));
                this.bricks[i].setWidth(w * 4);
                this.bricks[i].setHeight(h * 4);
                // Type 2 maps to mask 25, types 7 to 26 to masks 26 to 45, and types 31 to 42 to
                // masks 167 to 178. Any other type keeps the start frame the pooled entry already
                // had.
                switch (type)
                {
                    case 2:
                        this.bricks[i].setStartFrame(25);
                        break;
                    default:
                        if (type >= 7 && type <= 26)
                        {
                            this.bricks[i].setStartFrame(type + 19);
                        }
                        if (type >= 31 && type <= 42)
                        {
                            this.bricks[i].setStartFrame(type + 136);
                            break;
                        }
                        break;
                }
                i++;
            }
            int pos4 = pos2 + 1;
            pos2 = data.indexOf(32, pos4);
            // Lianas and bushes: position and size use the same transform, and then the type picks
            // the pictures.
            this.hazardCount = Integer.parseInt(data.substring(pos4, pos2));
            int i2 = 0;
            while (i2 < this.hazardCount)
            {
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                int x = Integer.parseInt(data.substring(pos4, pos2));
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                int y = Integer.parseInt(data.substring(pos4, pos2));
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                int w = Integer.parseInt(data.substring(pos4, pos2));
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                int h = Integer.parseInt(data.substring(pos4, pos2));
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                int type = Integer.parseInt(data.substring(pos4, pos2));
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                Integer.parseInt(data.substring(pos4, pos2));
                this.hazards[i2].setX((1052 - (x * 4)) - (w * 2));
                this.hazards[i2].setY(((y * 4) + 1216) + (h * 2));
                this.hazards[i2].setWidth(w * 4);
                this.hazards[i2].setHeight(h * 4);
                int randomVariant;
                // Types 27 to 30 pick a random frame sequence, and each frameCount equals the
                // length of its array; 29 and 30 also take fixed sizes. Types 43, 44 and 56 to 58
                // are single pictures with fixed sizes.
                switch (type)
                {
                    case 27:
                        this.hazards[i2].setSequence(73);
                        randomVariant = this.random.nextInt(4);
                        switch (randomVariant)
                        {
                            case 0:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(12);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 2, 1, 0, 4, 5, 6, 5, 4});
                                break;
                            case 1:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(8);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 1, 0, 4, 5, 4});
                                break;
                            case 2:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(10);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 1, 0, 4, 5, 6, 5, 4});
                                break;
                            case 3:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(10);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 2, 1, 0, 4, 5, 4});
                                break;
                        }
                        break;
                    case 28:
                        this.hazards[i2].setSequence(187);
                        randomVariant = this.random.nextInt(10);
                        switch (randomVariant)
                        {
                            case 0:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(28);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7});
                                break;
                            case 1:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(24);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 12, 11, 10, 9, 8, 7});
                                break;
                            case 2:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(20);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7});
                                break;
                            case 3:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(16);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 2, 1, 0, 7, 8, 9, 10, 11, 10, 9, 8, 7});
                                break;
                            case 4:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(12);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 1, 0, 7, 8, 9, 10, 9, 8, 7});
                                break;
                            case 5:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(20);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7});
                                break;
                            case 6:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(20);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 10, 9, 8, 7});
                                break;
                            case 7:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(24);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7});
                                break;
                            case 8:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(18);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7});
                                break;
                            case 9:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(20);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 9, 8, 7});
                                break;
                        }
                        break;
                    case 29:
                        this.hazards[i2].setSequence(246);
                        this.hazards[i2].setWidth(1456);
                        this.hazards[i2].setHeight(256);
                        randomVariant = this.random.nextInt(4);
                        switch (randomVariant)
                        {
                            case 0:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(12);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 2, 1, 0, 4, 5, 6, 5, 4});
                                break;
                            case 1:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(8);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 1, 0, 4, 5, 4});
                                break;
                            case 2:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(10);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 1, 0, 4, 5, 6, 5, 4});
                                break;
                            case 3:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(10);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 2, 1, 0, 4, 5, 4});
                                break;
                        }
                        break;
                    case 30:
                        this.hazards[i2].setSequence(253);
                        this.hazards[i2].setWidth(256);
                        this.hazards[i2].setHeight(1352);
                        randomVariant = this.random.nextInt(10);
                        switch (randomVariant)
                        {
                            case 0:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(34);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7});
                                break;
                            case 1:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(28);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 15, 14, 13, 12, 11, 10, 9, 8, 7});
                                break;
                            case 2:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(22);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 12, 11, 10, 9, 8, 7});
                                break;
                            case 3:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(16);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 2, 1, 0, 7, 8, 9, 10, 11, 10, 9, 8, 7});
                                break;
                            case 4:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(12);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 1, 0, 7, 8, 9, 10, 9, 8, 7});
                                break;
                            case 5:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(20);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7});
                                break;
                            case 6:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(26);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7});
                                break;
                            case 7:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(28);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7});
                                break;
                            case 8:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(18);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7});
                                break;
                            case 9:
                                this.hazards[i2].setLoopDelay(350);
                                this.hazards[i2].setFrameCount(20);
                                this.hazards[i2].setFrames(new int[] {0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 9, 8, 7});
                                break;
                        }
                        break;
                    case 43:
                        this.hazards[i2].setSequence(179);
                        this.hazards[i2].setWidth(408);
                        this.hazards[i2].setHeight(380);
                        break;
                    case 44:
                        this.hazards[i2].setSequence(180);
                        this.hazards[i2].setWidth(340);
                        this.hazards[i2].setHeight(348);
                        break;
                    case 56:
                        this.hazards[i2].setSequence(408);
                        this.hazards[i2].setWidth(256);
                        this.hazards[i2].setHeight(200);
                        break;
                    case 57:
                        this.hazards[i2].setSequence(409);
                        this.hazards[i2].setWidth(170);
                        this.hazards[i2].setHeight(150);
                        break;
                    case 58:
                        this.hazards[i2].setSequence(410);
                        this.hazards[i2].setWidth(120);
                        this.hazards[i2].setHeight(100);
                        break;
                }
                i2++;
            }
            int pos5 = pos2 + 1;
            pos2 = data.indexOf(32, pos5);
            // Animated objects: water bricks and pools (types 45 to 49), coins (52) and gems (53
            // to 55). Any other type is read and skipped.
            int objectCount = Integer.parseInt(data.substring(pos5, pos2));
            int i3 = 0;
            while (i3 < objectCount)
            {
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                int x = Integer.parseInt(data.substring(pos5, pos2));
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                int y = Integer.parseInt(data.substring(pos5, pos2));
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                int w = Integer.parseInt(data.substring(pos5, pos2));
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                int h = Integer.parseInt(data.substring(pos5, pos2));
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                int type = Integer.parseInt(data.substring(pos5, pos2));
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                Integer.parseInt(data.substring(pos5, pos2));
                switch (type)
                {
                    case 45:
                        // Types 45 and 46 are written at bricks[brickCount], just after the level
                        // blocks. That only works because the block section has already set
                        // brickCount. Each also adds a matching non-looping entry to waters.
                        this.bricks[this.brickCount].setOffsetX((1052 - (x * 4)) - (w * 2));
                        this.bricks[this.brickCount].setOffsetY(((y * 4) + 1216) + (h * 2));
                        this.bricks[this.brickCount].setStartFrame(158);
                        this.bricks[this.brickCount].setWidth(256);
                        this.bricks[this.brickCount].setHeight(256);
                        this.bricks[this.brickCount].setFrameCount(9);
                        this.brickCount++;
                        this.waters[this.waterCount].setCellX((1052 - (x * 4)) - (w * 2));
                        this.waters[this.waterCount].setCellY(((y * 4) + 1216) + (h * 2));
                        this.waters[this.waterCount].setStartFrame(99);
                        this.waters[this.waterCount].setCellW(256);
                        this.waters[this.waterCount].setCellH(256);
                        this.waters[this.waterCount].setFrameCount(0);
                        this.waters[this.waterCount].setLoopDelay(0);
                        this.waters[this.waterCount].setFlowing(false);
                        this.waterCount++;
                        break;
                    case 46:
                        this.bricks[this.brickCount].setOffsetX((1052 - (x * 4)) - (w * 2));
                        this.bricks[this.brickCount].setOffsetY(((y * 4) + 1216) + (h * 2));
                        this.bricks[this.brickCount].setStartFrame(131);
                        this.bricks[this.brickCount].setWidth(256);
                        this.bricks[this.brickCount].setHeight(256);
                        this.bricks[this.brickCount].setFrameCount(9);
                        this.brickCount++;
                        this.waters[this.waterCount].setCellX((1052 - (x * 4)) - (w * 2));
                        this.waters[this.waterCount].setCellY(((y * 4) + 1216) + (h * 2));
                        this.waters[this.waterCount].setStartFrame(95);
                        this.waters[this.waterCount].setCellW(256);
                        this.waters[this.waterCount].setCellH(256);
                        this.waters[this.waterCount].setFrameCount(0);
                        this.waters[this.waterCount].setLoopDelay(0);
                        this.waters[this.waterCount].setFlowing(false);
                        this.waterCount++;
                        break;
                    case 47:
                        // Types 47 to 49 add only a looping waters entry and no brick.
                        this.waters[this.waterCount].setCellX((1052 - (x * 4)) - (w * 2));
                        this.waters[this.waterCount].setCellY(((y * 4) + 1216) + (h * 2));
                        this.waters[this.waterCount].setStartFrame(122);
                        this.waters[this.waterCount].setCellW(256);
                        this.waters[this.waterCount].setCellH(256);
                        this.waters[this.waterCount].setFrameCount(9);
                        this.waters[this.waterCount].setLoopDelay(0);
                        this.waters[this.waterCount].setFlowing(true);
                        this.waterCount++;
                        break;
                    case 48:
                        this.waters[this.waterCount].setCellX((1052 - (x * 4)) - (w * 2));
                        // Type 48 water is 286 high and sits 15 units higher than the others.
                        this.waters[this.waterCount].setCellY((((y * 4) + 1216) + (h * 2)) + 15);
                        this.waters[this.waterCount].setStartFrame(140);
                        this.waters[this.waterCount].setCellW(256);
                        this.waters[this.waterCount].setCellH(286);
                        this.waters[this.waterCount].setFrameCount(9);
                        this.waters[this.waterCount].setLoopDelay(0);
                        this.waters[this.waterCount].setFlowing(true);
                        this.waterCount++;
                        break;
                    case 49:
                        this.waters[this.waterCount].setCellX((1052 - (x * 4)) - (w * 2));
                        this.waters[this.waterCount].setCellY(((y * 4) + 1216) + (h * 2));
                        this.waters[this.waterCount].setStartFrame(149);
                        this.waters[this.waterCount].setCellW(256);
                        this.waters[this.waterCount].setCellH(256);
                        this.waters[this.waterCount].setFrameCount(9);
                        this.waters[this.waterCount].setLoopDelay(0);
                        this.waters[this.waterCount].setFlowing(true);
                        this.waterCount++;
                        break;
                    case 52:
                        this.coins[this.coinCount].setOffsetX((1052 - (x * 4)) - (w * 2));
                        this.coins[this.coinCount].setOffsetY(((y * 4) + 1216) + (h * 2));
                        this.coins[this.coinCount].setStartFrame(181);
                        this.coins[this.coinCount].setWidth(96);
                        this.coins[this.coinCount].setHeight(96);
                        this.coins[this.coinCount].setFrameCount(6);
                        // The start tick is random, so neighbouring coins do not turn in step.
                        this.coins[this.coinCount].setTick(this.random.nextInt(this.coins[this.coinCount].getFrameCount() - 1) * 5);
                        this.coinCount++;
                        break;
                    case 53:
                        this.gems[this.gemCount].setOffsetX((1052 - (x * 4)) - (w * 2));
                        this.gems[this.gemCount].setOffsetY(((y * 4) + 1216) + (h * 2));
                        this.gems[this.gemCount].setStartFrame(335);
                        this.gems[this.gemCount].setWidth(80);
                        this.gems[this.gemCount].setHeight(78);
                        this.gems[this.gemCount].setFrameCount(12);
                        this.gems[this.gemCount].setTick(this.random.nextInt(this.gems[this.gemCount].getFrameCount() - 1) * 5);
                        this.gemCount++;
                        break;
                    case 54:
                        this.gems[this.gemCount].setOffsetX((1052 - (x * 4)) - (w * 2));
                        this.gems[this.gemCount].setOffsetY(((y * 4) + 1216) + (h * 2));
                        this.gems[this.gemCount].setStartFrame(347);
                        this.gems[this.gemCount].setWidth(38);
                        this.gems[this.gemCount].setHeight(80);
                        this.gems[this.gemCount].setFrameCount(15);
                        this.gems[this.gemCount].setTick(this.random.nextInt(this.gems[this.gemCount].getFrameCount() - 1) * 5);
                        this.gemCount++;
                        break;
                    case 55:
                        this.gems[this.gemCount].setOffsetX((1052 - (x * 4)) - (w * 2));
                        this.gems[this.gemCount].setOffsetY(((y * 4) + 1216) + (h * 2));
                        this.gems[this.gemCount].setStartFrame(362);
                        this.gems[this.gemCount].setWidth(66);
                        this.gems[this.gemCount].setHeight(80);
                        this.gems[this.gemCount].setFrameCount(12);
                        this.gems[this.gemCount].setTick(this.random.nextInt(this.gems[this.gemCount].getFrameCount() - 1) * 5);
                        this.gemCount++;
                        break;
                }
                i3++;
            }
            int pos6 = pos2 + 1;
            pos2 = data.indexOf(32, pos6);
            // Chameleons: type 50 faces one way and type 51 is mirrored.
            int pulseCount = Integer.parseInt(data.substring(pos6, pos2));
            int i6 = 0;
            while (i6 < pulseCount)
            {
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                int x = Integer.parseInt(data.substring(pos6, pos2));
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                int y = Integer.parseInt(data.substring(pos6, pos2));
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                int w = Integer.parseInt(data.substring(pos6, pos2));
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                int h = Integer.parseInt(data.substring(pos6, pos2));
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                int type = Integer.parseInt(data.substring(pos6, pos2));
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                Integer.parseInt(data.substring(pos6, pos2));
                switch (type)
                {
                    case 50:
                        // Type 50 starts unmirrored and type 51 mirrored. The chameleons pool holds
                        // only 100 entries, unlike the 500 in the other pools.
                        this.chameleons[this.chameleonCount].setStartX((1052 - (x * 4)) - (w * 2));
                        this.chameleons[this.chameleonCount].setStartY(((y * 4) + 1216) + (h * 2));
                        this.chameleons[this.chameleonCount].setWidth(384);
                        this.chameleons[this.chameleonCount].setHeight(192);
                        this.chameleons[this.chameleonCount].setMirrored(false);
                        this.chameleonCount++;
                        break;
                    case 51:
                        this.chameleons[this.chameleonCount].setStartX((1052 - (x * 4)) - (w * 2));
                        this.chameleons[this.chameleonCount].setStartY(((y * 4) + 1216) + (h * 2));
                        this.chameleons[this.chameleonCount].setWidth(384);
                        this.chameleons[this.chameleonCount].setHeight(192);
                        this.chameleons[this.chameleonCount].setMirrored(true);
                        this.chameleonCount++;
                        break;
                }
                i6++;
            }
            pos6 = pos2 + 1;
            int pos7 = data.indexOf(32, pos6);
            // Parrots come as a flag followed by their spacing in world units.
            if (Integer.parseInt(data.substring(pos6, pos7)) == 0)
            {
                this.hasParrots = false;
            }
            else {
                this.hasParrots = true;
            }
            pos = pos7 + 1;
            int pos8 = data.indexOf(32, pos);
            // pos2 now holds the spacing, not a position. Values below 200 are raised to 200.
            pos2 = Integer.parseInt(data.substring(pos, pos8));
            if (this.hasParrots)
            {
                this.parrotCount = 15;
                for (int i4 = 0; i4 < this.parrotCount; i4++)
                {
                    if (pos2 < 200)
                    {
                        pos2 = 200;
                    }
                    // Example: spacing 300 puts parrot i at 2070 + 300 i, so at 2070, 2370, 2670
                    // and on up.
                    this.parrots[i4].setOffset(1920 + ((i4 * pos2) + (pos2 / 2)));
                    if (this.random.nextInt(2) == 0)
                    {
                        this.parrots[i4].setMovingRight(false);
                    }
                    else {
                        this.parrots[i4].setMovingRight(true);
                    }
                    // The sway runs from -1052 to 1051 and is added to the parrot's X.
                    this.parrots[i4].setSway(this.random.nextInt(2104) - 1052);
                    this.parrots[i4].setSpacing(pos2);
                }
            }
            pos3 = pos8 + 1;
            int pos9 = data.indexOf(32, pos3);
            if (Integer.parseInt(data.substring(pos3, pos9)) == 0)
            {
                this.hasSpiders = false;
            }
            else {
                this.hasSpiders = true;
            }
            pos = pos9 + 1;
            pos9 = data.indexOf(32, pos);
            pos2 = Integer.parseInt(data.substring(pos, pos9));
            if (this.hasSpiders)
            {
                this.spiderCount = 15;
                for (int i5 = 0; i5 < this.spiderCount; i5++)
                {
                    if (pos2 < 200)
                    {
                        pos2 = 200;
                    }
                    // Spiders start at spacing / 2 above world Y 0 and repeat every spacing.
                    this.spiders[i5].setOffsetY(0 + ((i5 * pos2) + (pos2 / 2)));
                    this.spiders[i5].setSpacing(pos2);
                }
            }
            pos4 = pos9 + 1;
            pos9 = data.indexOf(32, pos4);
            // The storm flag is followed by the dry interval and the shower length, each
            // multiplied by 60 into frames: 10 and 5 give 600 and 300.
            if (Integer.parseInt(data.substring(pos4, pos9)) == 0)
            {
                this.hasStorm = false;
            }
            else {
                this.hasStorm = true;
            }
            pos5 = pos9 + 1;
            int pos10 = data.indexOf(32, pos5);
            this.gustInterval = Integer.parseInt(data.substring(pos5, pos10)) * 60;
            this.gustCooldown = this.gustInterval;
            pos6 = pos10 + 1;
            // The last token also needs a trailing space to be found.
            this.gustDuration = Integer.parseInt(data.substring(pos6, data.indexOf(32, pos6))) * 60;
        }
    }

	//Loads the level data for the generated stages
	public void loadLevel()
	{	
		// Only state 0 rebuilds the level. The reset below moves floor to 5, so a second call
		// does nothing until floor is set back to 0.
		if (floor == 0)
		{
			//Reset controls
			for (int i=0; i<keyCount; i++)
			{
				keyPressed[i] = false;
			}
			
			//Reset level streaming
			currentRow = 1;
			
			//Generate the stages for level streaming
			for (int i=1; i<3; i++)
			{
				// Only stageTables 1 and 2 are filled and read by the stage loop, one per loaded stage.
				stageTables[i] = this.allocSlot();
			}
			
			stageTables[0] = -1; //No stage to start
			
			stageBaseY = 0;
			
			floor = 5;
			
			//Start bonus timer
			countdown = 3;
			countdownTimer = countdownStep;
			
			//Reset physics
			gravity = 0;
			groundY = 695;
			// posX takes the ground line.
			posX = groundY;
			velocityX = 0.0;
			velocityY = 0.0;
			rotation = 0;
			fingerDown = false;
			moving = false;
			leafOffsetX = 0.0;
			leafHeight = 0.0;
			cameraRange = 700;
			shadowX = 0.0;
			shadowY = 0.0;
			tiltZ = 0.0;
			lastTiltX = 0.0;
			centerX2 = 0.0;
			centerY2 = 0.0;
			leaffyX = 0.0f;
			leaffyY = 0.0f;
			
			//Reset variables
			hasStorm = true;
			hasWon = false;
			rainTimer = 1000.0;
			gravityX = 1.0f;
			gravityY = 1.0f;
			friction = 0.0f;
			accelX = 0.0f;
			accelY = 0.0f;
			accelZ = 0.0f;
			offsetY = 0.0f;
			// 10 * 6 * 60 is 3600 dry frames before the first shower.
			gustInterval = 10*6*60;
			gustCooldown = gustInterval;
			gustTimer = 0;
			gustDuration = 600;
			bestStreak = 0;
			
			// Speeds are restored from the captured defaults only when controlLock is positive.
			// controlLock is then cleared for the new level.
			if (controlLock > 0)
			{
				defaultSpeed = currentSpeed;
				defaultLift = currentLift;
			}
			controlLock = 0;
			brickContact = 0;
			
			//Set level entities
			brickCount = 0;
			hazardCount = 0;
			chameleonCount = 0;
			parrotCount = 0;
			spiderCount = 0;
			waterCount = 0;
			coinCount = 0;
			gemCount = 0;
			
			//Reset counters
			roundScore = 0;
			
			
			//Reset onscreen elements
			pulseScale = 1.0f;
			firstRun = true;
			blinkTimer = 0;
			blinkDuration = 240;
			blinkPhase = 0;
			
			//Reset energy
			energy = 0.0f;
			charge = 0.0f;
			bonusState = 0;
			bonusActive = false;
			cameraLock = settings.isItemToggled(0);
			
			doubleScore = settings.isItemToggled(0);
			
			//Reset status values
			lives = 3;
			collectedCount = 0;
			minutes = 0;
			seconds = 0;
			waterHitCooldown = 0;
			
			//A
			bgPatternA[0] = random.nextInt(4);
			bgPatternA[1] = random.nextInt(4);
			bgPatternA[2] = random.nextInt(4);
			bgPatternA[3] = random.nextInt(4);
			bgPatternA[4] = random.nextInt(4);
			bgPatternA[5] = random.nextInt(4);
			
			//B
			bgPatternB[0] = random.nextInt(4);
			bgPatternB[1] = random.nextInt(4);
			bgPatternB[2] = random.nextInt(4);
			bgPatternB[3] = random.nextInt(4);
			bgPatternB[4] = random.nextInt(4);
			bgPatternB[5] = random.nextInt(4);
			
			// offsets[0] is 0: the first stage starts at the ground.
			offsets[0] = 0;
			
			int stageNumber = 1;
			int offset = 0;
			// Stages 1 and 2 are built now; advanceRow adds the rest as the leaf climbs.
			while (stageNumber < 3)
			{
				String nextStage = levelTables.getTable(stageTables[stageNumber]);
				
				//The stage table starts with its length
				int lengthEnd = nextStage.indexOf(' ');
				int stageLength = Integer.parseInt(nextStage.substring(0, lengthEnd));
				if (stageNumber == 0)
				{
					// stageNumber starts at 1, so each offset adds to the one before it. Stage
					// lengths 2000 and 1500 give offsets[1] 2256 and offsets[2] 4012.
					offsets[stageNumber] = stageLength + 256;
				}
				else offsets[stageNumber] = stageLength + 256 + offsets[stageNumber-1];
				
				// finishY is 0 here, and the finish test in playFrame is skipped in endless mode.
				finishY = 0;
				
				int recordX = 0;
				int recordY = 0;
				int recordWidth = 0;
				int recordHeight = 0;
				int recordType = 0;
				
				int recordCount = 0;
				int sIndex = -1;
				int index = -1;
				
				//
				//Read the bricks table first
				//Each table is a count followed by records of x, y, width, height, type and one unused field
				//
				sIndex = lengthEnd + 1;
				index = nextStage.indexOf(' ', sIndex);
				recordCount = Integer.parseInt(nextStage.substring(sIndex, index));
				for (int i=0; i<recordCount; i++)
				{
					index++;
					int index1 = nextStage.indexOf(' ', index);
					recordX = Integer.parseInt(nextStage.substring(index, index1));
					int index2 = nextStage.indexOf(' ', index1+1);
					recordY = Integer.parseInt(nextStage.substring(index1+1, index2));
					int index3 = nextStage.indexOf(' ', index2+1);
					recordWidth = Integer.parseInt(nextStage.substring(index2+1, index3));
					int index4 = nextStage.indexOf(' ', index3+1);
					recordHeight = Integer.parseInt(nextStage.substring(index3+1, index4));
					int index5 = nextStage.indexOf(' ', index4+1);
					recordType = Integer.parseInt(nextStage.substring(index4+1, index5));
					index = nextStage.indexOf(' ', index5+1);
					Integer.parseInt(nextStage.substring(index5+1, index));
				    
				    bricks[brickCount].setOffsetX(1052 - (recordX * 4) - (recordWidth * 2));
				    // offset is 0 for stage 1, and stage 1's length plus 256 for stage 2.
				    bricks[brickCount].setOffsetY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
				    bricks[brickCount].setWidth(recordWidth * 4);
				    bricks[brickCount].setHeight(recordHeight * 4);
				    // The tag is the stage number, 1 or 2, which advanceRow compares with
				    // currentRow.
				    bricks[brickCount].setRowTag(stageNumber);
				    
				    switch(recordType)
				    {
				    	case 2:
				    		bricks[brickCount].setStartFrame(25);
				    		break;
				    	
				    	default:
				    	{
				    		if (recordType >= 7 && recordType <= 26)
				    		{
				    			bricks[brickCount].setStartFrame(19 + recordType);
				    		}
				    		if (recordType >= 31 && recordType <= 42)
				    		{
				    			// 105 + 31 + type is the same 136 + type as in startRound.
				    			bricks[brickCount].setStartFrame(105 + 31 + recordType);
				    		}
				    		break;
				    	}
						
				    }
				    
					brickCount++;
				}
				
				//
				//Hazards
				//
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				recordCount = Integer.parseInt(nextStage.substring(sIndex, index));
				for (int i=0; i<recordCount; i++)
				{
					index++;
					int index1 = nextStage.indexOf(' ', index);
					recordX = Integer.parseInt(nextStage.substring(index, index1));
					int index2 = nextStage.indexOf(' ', index1+1);
					recordY = Integer.parseInt(nextStage.substring(index1+1, index2));
					int index3 = nextStage.indexOf(' ', index2+1);
					recordWidth = Integer.parseInt(nextStage.substring(index2+1, index3));
					int index4 = nextStage.indexOf(' ', index3+1);
					recordHeight = Integer.parseInt(nextStage.substring(index3+1, index4));
					int index5 = nextStage.indexOf(' ', index4+1);
					recordType = Integer.parseInt(nextStage.substring(index4+1, index5));
					index = nextStage.indexOf(' ', index5+1);
					Integer.parseInt(nextStage.substring(index5+1, index));
					
					hazards[hazardCount].setX(1052 - (recordX * 4) - (recordWidth * 2));
				    hazards[hazardCount].setY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
				    hazards[hazardCount].setWidth(recordWidth * 4);
				    hazards[hazardCount].setHeight(recordHeight * 4);
				    hazards[hazardCount].setRowTag(stageNumber);
				    
				    switch(recordType)
				    {
				    	case 27:
				    		hazards[hazardCount].setSequence(73);
				    		switch (random.nextInt(4))
							{
								case 0:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(12);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,2,1,0,4,5,6,5,4});
									break;
								case 1:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(8);
									hazards[hazardCount].setFrames(new int[]{0,1,2,1,0,4,5,4});
									break;
								case 2:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(10);
									hazards[hazardCount].setFrames(new int[]{0,1,2,1,0,4,5,6,5,4});
									break;
								case 3:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(10);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,2,1,0,4,5,4});
									break;
									
							}
				    		break;
				    	case 28:
				    		hazards[hazardCount].setSequence(187);
				    		switch (random.nextInt(10))
							{
								case 0:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(28);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,11,12,13,14,13,12,11,10,9,8,7});
									break;
								case 1:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(24);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,5,4,3,2,1,0,7,8,9,10,11,12,13,12,11,10,9,8,7});
									break;
								case 2:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(20);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,11,10,9,8,7});
									break;
								case 3:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(16);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,2,1,0,7,8,9,10,11,10,9,8,7});
									break;
								case 4:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(12);
									hazards[hazardCount].setFrames(new int[]{0,1,2,1,0,7,8,9,10,9,8,7});
									break;
								case 5:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(20);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,11,10,9,8,7});
									break;
								case 6:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(20);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,5,4,3,2,1,0,7,8,9,10,11,10,9,8,7});
									break;
								case 7:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(24);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,13,14,13,12,11,10,9,8,7});
									break;
								case 8:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(18);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,2,1,0,7,8,9,10,11,12,11,10,9,8,7});
									break;
								case 9:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(20);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,9,8,7});
									break;
							}
				    		break;
				    	case 29:
				    		hazards[hazardCount].setSequence(246);
				    		// 364 * 4 and 64 * 4 are the same 1456 by 256 that startRound uses for
				    		// type 29.
				    		hazards[hazardCount].setWidth(364 * 4);
				    		hazards[hazardCount].setHeight(64 * 4);
				    		switch (random.nextInt(4))
							{
								case 0:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(12);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,2,1,0,4,5,6,5,4});
									break;
								case 1:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(8);
									hazards[hazardCount].setFrames(new int[]{0,1,2,1,0,4,5,4});
									break;
								case 2:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(10);
									hazards[hazardCount].setFrames(new int[]{0,1,2,1,0,4,5,6,5,4});
									break;
								case 3:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(10);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,2,1,0,4,5,4});
									break;
									
							}
				    		break;
				    	case 30:
				    		hazards[hazardCount].setSequence(253);
				    		hazards[hazardCount].setWidth(64 * 4);
				    		hazards[hazardCount].setHeight(338 * 4);
				    		switch (random.nextInt(10))
							{
								case 0:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(34);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,11,12,13,14,15,16,17,16,15,14,13,12,11,10,9,8,7});
									break;
								case 1:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(28);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,5,4,3,2,1,0,7,8,9,10,11,12,13,14,15,14,13,12,11,10,9,8,7});
									break;
								case 2:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(22);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,13,12,11,10,9,8,7});
									break;
								case 3:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(16);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,2,1,0,7,8,9,10,11,10,9,8,7});
									break;
								case 4:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(12);
									hazards[hazardCount].setFrames(new int[]{0,1,2,1,0,7,8,9,10,9,8,7});
									break;
								case 5:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(20);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,11,10,9,8,7});
									break;
								case 6:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(26);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,5,4,3,2,1,0,7,8,9,10,11,12,13,14,13,12,11,10,9,8,7});
									break;
								case 7:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(28);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,13,14,15,16,15,14,13,12,11,10,9,8,7});
									break;
								case 8:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(18);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,2,1,0,7,8,9,10,11,12,11,10,9,8,7});
									break;
								case 9:
									hazards[hazardCount].setLoopDelay(350);
									hazards[hazardCount].setFrameCount(20);
									hazards[hazardCount].setFrames(new int[]{0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,9,8,7});
									break;
							}
				    		break;
				    	case 43:
				    		hazards[hazardCount].setSequence(179);
				    		hazards[hazardCount].setWidth(102 * 4);
				    		hazards[hazardCount].setHeight(95 * 4);
				    		break;
				    	case 44:
				    		hazards[hazardCount].setSequence(180);
				    		hazards[hazardCount].setWidth(85 * 4);
				    		hazards[hazardCount].setHeight(87 * 4);
				    		break;
				    	case 56:
				    		hazards[hazardCount].setSequence(408);
				    		hazards[hazardCount].setWidth(64 * 4);
				    		hazards[hazardCount].setHeight(50 * 4);
				    		break;
				    	case 57:
				    		hazards[hazardCount].setSequence(409);
				    		hazards[hazardCount].setWidth(170);
				    		hazards[hazardCount].setHeight(150);
				    		break;
				    	case 58:
				    		hazards[hazardCount].setSequence(410);
				    		hazards[hazardCount].setWidth(30 * 4);
				    		hazards[hazardCount].setHeight(25 * 4);
				    		break;
				    		
				    }
					hazardCount++;
				}
				
				//
				//Animated bricks, water, coins and gems
				//
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				recordCount = Integer.parseInt(nextStage.substring(sIndex, index));
				for (int i=0; i<recordCount; i++)
				{
					index++;
					int index1 = nextStage.indexOf(' ', index);
					recordX = Integer.parseInt(nextStage.substring(index, index1));
					int index2 = nextStage.indexOf(' ', index1+1);
					recordY = Integer.parseInt(nextStage.substring(index1+1, index2));
					int index3 = nextStage.indexOf(' ', index2+1);
					recordWidth = Integer.parseInt(nextStage.substring(index2+1, index3));
					int index4 = nextStage.indexOf(' ', index3+1);
					recordHeight = Integer.parseInt(nextStage.substring(index3+1, index4));
					int index5 = nextStage.indexOf(' ', index4+1);
					recordType = Integer.parseInt(nextStage.substring(index4+1, index5));
					index = nextStage.indexOf(' ', index5+1);
					Integer.parseInt(nextStage.substring(index5+1, index));
					
					switch (recordType)
					{
						// Types 45 and 46 place two entries at the same spot: a block in bricks,
						// which advances brickCount, and an animator in waters, which advances
						// waterCount. Types 47 to 49 create only the animator.
						case 45:
							bricks[brickCount].setOffsetX(1052 - (recordX * 4) - (recordWidth * 2));
							bricks[brickCount].setOffsetY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							// 106 + 25 + 27 is 158 and 106 + 25 + 0 is 131, the two water brick
							// ids.
							bricks[brickCount].setStartFrame(106 + 25 + 27);
							bricks[brickCount].setWidth(16 * 16);
							bricks[brickCount].setHeight(16 * 16);
							bricks[brickCount].setFrameCount(9);
							bricks[brickCount].setRowTag(stageNumber);
							brickCount++;
							waters[waterCount].setCellX(1052 - (recordX * 4) - (recordWidth * 2));
							waters[waterCount].setCellY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							waters[waterCount].setStartFrame(99);
							waters[waterCount].setCellW(16*16);
							waters[waterCount].setCellH(16*16);
							waters[waterCount].setFrameCount(0);
							waters[waterCount].setLoopDelay(0);
							waters[waterCount].setFlowing(false);
							waters[waterCount].setRowTag(stageNumber);
							waterCount++;
							break;
						case 46:
							bricks[brickCount].setOffsetX(1052 - (recordX * 4) - (recordWidth * 2));
							bricks[brickCount].setOffsetY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							bricks[brickCount].setStartFrame(106 + 25 + 0);
							bricks[brickCount].setWidth(16 * 16);
							bricks[brickCount].setHeight(16 * 16);
							bricks[brickCount].setFrameCount(9);
							bricks[brickCount].setRowTag(stageNumber);
							brickCount++;
							waters[waterCount].setCellX(1052 - (recordX * 4) - (recordWidth * 2));
							waters[waterCount].setCellY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							waters[waterCount].setStartFrame(95);
							waters[waterCount].setCellW(16*16);
							waters[waterCount].setCellH(16*16);
							waters[waterCount].setFrameCount(0);
							waters[waterCount].setLoopDelay(0);
							waters[waterCount].setFlowing(false);
							waters[waterCount].setRowTag(stageNumber);
							waterCount++;
							break;
						case 47:
							waters[waterCount].setCellX(1052 - (recordX * 4) - (recordWidth * 2));
							waters[waterCount].setCellY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							waters[waterCount].setStartFrame(122);
							waters[waterCount].setCellW(16*16);
							waters[waterCount].setCellH(16*16);
							waters[waterCount].setFrameCount(9);
							waters[waterCount].setLoopDelay(0);
							waters[waterCount].setFlowing(true);
							waters[waterCount].setRowTag(stageNumber);
							waterCount++;
							break;
						case 48:
							waters[waterCount].setCellX(1052 - (recordX * 4) - (recordWidth * 2));
							waters[waterCount].setCellY(1216 + (recordY * 4) + (recordHeight * 2) + 15 + offset);
							waters[waterCount].setStartFrame(140);
							waters[waterCount].setCellW((16*16));
							waters[waterCount].setCellH(286);
							waters[waterCount].setFrameCount(9);
							waters[waterCount].setLoopDelay(0);
							waters[waterCount].setFlowing(true);
							waters[waterCount].setRowTag(stageNumber);
							waterCount++;
							break;
						case 49:
							waters[waterCount].setCellX(1052 - (recordX * 4) - (recordWidth * 2));
							waters[waterCount].setCellY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							waters[waterCount].setStartFrame(149);
							waters[waterCount].setCellW(16 * 16);
							waters[waterCount].setCellH(16 * 16);
							waters[waterCount].setFrameCount(9);
							waters[waterCount].setLoopDelay(0);
							waters[waterCount].setFlowing(true);
							waters[waterCount].setRowTag(stageNumber);
							waterCount++;
							break;
						case 52:
							coins[coinCount].setOffsetX(1052 - (recordX * 4) - (recordWidth * 2));
							coins[coinCount].setOffsetY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							// 106 + 75 is coin id 181. The gem ids below work out to 335, 347 and
							// 362.
							coins[coinCount].setStartFrame(106 + 75);
							coins[coinCount].setWidth(96);
							coins[coinCount].setHeight(96);
							coins[coinCount].setFrameCount(6);
							// Starts each entity at a random multiple of 5 so copies do not all
							// animate on the same tick. If getFrameCount returns the 6 set above,
							// nextInt(5) gives ticks 0 to 20. The value it returns must be at
							// least 2, or nextInt throws IllegalArgumentException.
							coins[coinCount].setTick(random.nextInt(coins[coinCount].getFrameCount() -1) * 5);
							coins[coinCount].setRowTag(stageNumber);
							coinCount++;
							break;
						case 53:
							gems[gemCount].setOffsetX(1052 - (recordX * 4) - (recordWidth * 2));
							gems[gemCount].setOffsetY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							gems[gemCount].setStartFrame(229 + 106);
							gems[gemCount].setWidth(80);
							gems[gemCount].setHeight(78);
							gems[gemCount].setFrameCount(12);
							gems[gemCount].setTick(random.nextInt(gems[gemCount].getFrameCount() - 1) * 5);
							gems[gemCount].setRowTag(stageNumber);
							gemCount++;
							break;
						case 54:
							gems[gemCount].setOffsetX(1052 - (recordX * 4) - (recordWidth * 2));
							gems[gemCount].setOffsetY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							gems[gemCount].setStartFrame(241 + 106);
							gems[gemCount].setWidth(38);
							gems[gemCount].setHeight(80);
							gems[gemCount].setFrameCount(15);
							gems[gemCount].setTick(random.nextInt(gems[gemCount].getFrameCount() - 1) * 5);
							gems[gemCount].setRowTag(stageNumber);
							gemCount++;
							break;
						case 55:
							gems[gemCount].setOffsetX(1052 - (recordX * 4) - (recordWidth * 2));
							gems[gemCount].setOffsetY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							gems[gemCount].setStartFrame(256 + 106);
							gems[gemCount].setWidth(66);
							gems[gemCount].setHeight(80);
							gems[gemCount].setFrameCount(12);
							gems[gemCount].setTick(random.nextInt(gems[gemCount].getFrameCount() - 1) * 5);
							gems[gemCount].setRowTag(stageNumber);
							gemCount++;
							break;
					}
				}
				
				//
				//Chameleons
				//
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				recordCount = Integer.parseInt(nextStage.substring(sIndex, index));
				for (int i=0; i<recordCount; i++)
				{
					index++;
					int index1 = nextStage.indexOf(' ', index);
					recordX = Integer.parseInt(nextStage.substring(index, index1));
					int index2 = nextStage.indexOf(' ', index1+1);
					recordY = Integer.parseInt(nextStage.substring(index1+1, index2));
					int index3 = nextStage.indexOf(' ', index2+1);
					recordWidth = Integer.parseInt(nextStage.substring(index2+1, index3));
					int index4 = nextStage.indexOf(' ', index3+1);
					recordHeight = Integer.parseInt(nextStage.substring(index3+1, index4));
					int index5 = nextStage.indexOf(' ', index4+1);
					recordType = Integer.parseInt(nextStage.substring(index4+1, index5));
					index = nextStage.indexOf(' ', index5+1);
					Integer.parseInt(nextStage.substring(index5+1, index));
					
					switch(recordType)
					{
						case 50:
							// Types 50 and 51 differ only in the mirrored flag. Both use a fixed
							// 384 by 192 size.
							chameleons[chameleonCount].setStartX(1052 - (recordX * 4) - (recordWidth * 2));
							chameleons[chameleonCount].setStartY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							chameleons[chameleonCount].setWidth(384);
							chameleons[chameleonCount].setHeight(192);
							chameleons[chameleonCount].setMirrored(false);
							chameleons[chameleonCount].setRowTag(stageNumber);
							chameleonCount++;
							break;
						case 51:
							chameleons[chameleonCount].setStartX(1052 - (recordX * 4) - (recordWidth * 2));
							chameleons[chameleonCount].setStartY(1216 + (recordY * 4) + (recordHeight * 2) + offset);
							chameleons[chameleonCount].setWidth(384);
							chameleons[chameleonCount].setHeight(192);
							chameleons[chameleonCount].setMirrored(true);
							chameleons[chameleonCount].setRowTag(stageNumber);
							chameleonCount++;
							break;
					}
				}
				
				//
				//Parrots
				//
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				// The stage's parrot and spider flags are read only to move past them. Both are
				// switched off here, and the fixed sets after the loop take their place.
				if (Integer.parseInt(nextStage.substring(sIndex, index)) == 0)
				{
					hasParrots = false;
				}
				else hasParrots = true;
				// This second value is read and dropped, but it must still be parsed so that index
				// moves past it to the spider fields.
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				Integer.parseInt(nextStage.substring(sIndex, index));
				hasParrots = false;
				parrotCount = 0;
				
				//
				//Spiders
				//
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				if (Integer.parseInt(nextStage.substring(sIndex, index)) == 0)
				{
					hasSpiders = false;
				}
				else hasSpiders = true;
				sIndex = index + 1;
				Integer.parseInt(nextStage.substring(sIndex, nextStage.indexOf(' ', sIndex)));
				hasSpiders = false;
				spiderCount = 0;
			
				stageNumber++;
				// offset moves up by this stage's length plus 256, so the next stage starts right
				// above it.
				offset += stageLength + 256;
			} //Level generation
			
			//Generate parrots
			hasParrots = true;
			if (hasParrots == true)
			{
				parrotCount = 15;
				
				for (int i=0; i<parrotCount; i++)
				{
					// Fifteen parrots stand every 5000 units starting at 4420: parrot 1 at 9420
					// and parrot 14 at 74420.
					parrots[i].setOffset(i * 5000 + 1920 + 2500);
					if (random.nextInt(2) == 0)
					{
						parrots[i].setMovingRight(false);
					}
					else parrots[i].setMovingRight(true);
					parrots[i].setSway(random.nextInt(2104) - 1052);
					parrots[i].setSpacing(5000);
				}
			}
			
			//Generate spiders
			hasSpiders = true;
			if (hasSpiders == true)
			{
				spiderCount = 15;
				
				for (int i=0; i<spiderCount; i++)
				{
					// Spiders stand every 4500 units starting at 2250.
					spiders[i].setOffsetY(i * 4500 + 0 + 2250);
					spiders[i].setSpacing(4500);
				}
			}
		}
	}

    /**
     * Drops everything tagged currentRow - 1 and shifts the remaining tags down by one. It then
     * rotates the three-entry stageTables and offsets windows, parses one new row and appends its
     * objects tagged currentRow + 1. With currentRow at 1, a row is tagged 2 when added and 1,
     * then 0, after the next two calls. It is removed on the third call, so at most three rows are
     * live at once.
     */
    public void advanceRow()
    {
        // currentRow is 1 in this class, so this block always runs and removes tag 0.
        if (currentRow - 1 >= 0) {
            // Drop the objects of the row that scrolled away, then move the others one row down.
            int i = 0;
            while (i < brickCount) {
                if (bricks[i].getRowTag() == currentRow - 1) {
                    // The last live brick is copied field by field into slot i, and i steps back
                    // so that the copy is tested too.
                    bricks[i].setOffsetX(bricks[brickCount - 1].getOffsetX());
                    bricks[i].setOffsetY(bricks[brickCount - 1].getOffsetY());
                    bricks[i].setStartFrame(bricks[brickCount - 1].getStartFrame());
                    bricks[i].setWidth(bricks[brickCount - 1].getWidth());
                    bricks[i].setHeight(bricks[brickCount - 1].getHeight());
                    bricks[i].setFrameCount(bricks[brickCount - 1].getFrameCount());
                    bricks[i].setTick(bricks[brickCount - 1].getTick());
                    bricks[i].setAlpha(bricks[brickCount - 1].getAlpha());
                    bricks[i].setRowTag(bricks[brickCount - 1].getRowTag());
                    brickCount--;
                    i--;
                }
                i++;
            }
            i = 0;
            while (i < coinCount) {
                if (coins[i].getRowTag() == currentRow - 1) {
                    coins[i].setOffsetX(coins[coinCount - 1].getOffsetX());
                    coins[i].setOffsetY(coins[coinCount - 1].getOffsetY());
                    coins[i].setStartFrame(coins[coinCount - 1].getStartFrame());
                    coins[i].setWidth(coins[coinCount - 1].getWidth());
                    coins[i].setHeight(coins[coinCount - 1].getHeight());
                    coins[i].setFrameCount(coins[coinCount - 1].getFrameCount());
                    coins[i].setTick(coins[coinCount - 1].getTick());
                    coins[i].setAlpha(coins[coinCount - 1].getAlpha());
                    coins[i].setRowTag(coins[coinCount - 1].getRowTag());
                    coinCount--;
                    i--;
                }
                i++;
            }
            i = 0;
            while (i < gemCount) {
                if (gems[i].getRowTag() == currentRow - 1) {
                    gems[i].setOffsetX(gems[gemCount - 1].getOffsetX());
                    gems[i].setOffsetY(gems[gemCount - 1].getOffsetY());
                    gems[i].setStartFrame(gems[gemCount - 1].getStartFrame());
                    gems[i].setWidth(gems[gemCount - 1].getWidth());
                    gems[i].setHeight(gems[gemCount - 1].getHeight());
                    gems[i].setFrameCount(gems[gemCount - 1].getFrameCount());
                    gems[i].setTick(gems[gemCount - 1].getTick());
                    gems[i].setAlpha(gems[gemCount - 1].getAlpha());
                    gems[i].setRowTag(gems[gemCount - 1].getRowTag());
                    gemCount--;
                    i--;
                }
                i++;
            }
            // Each row tag must match the one set when the entry was appended below.
            int i2 = 0;
            while (i2 < waterCount) {
                if (waters[i2].getRowTag() == currentRow - 1) {
                    waters[i2].setCellX(waters[waterCount - 1].getCellX());
                    waters[i2].setCellY(waters[waterCount - 1].getCellY());
                    waters[i2].setStartFrame(waters[waterCount - 1].getStartFrame());
                    waters[i2].setCellW(waters[waterCount - 1].getCellW());
                    waters[i2].setCellH(waters[waterCount - 1].getCellH());
                    waters[i2].setFrameCount(waters[waterCount - 1].getFrameCount());
                    // Water copies its elapsed ticks and its flowing state, so a running pool
                    // keeps its animation.
                    waters[i2].setElapsedTicks(waters[waterCount - 1].getElapsedTicks());
                    waters[i2].setAlpha(waters[waterCount - 1].getAlpha());
                    waters[i2].setFlowing(waters[waterCount - 1].isFlowing());
                    waters[i2].setRowTag(waters[waterCount - 1].getRowTag());
                    waterCount--;
                    i2--;
                }
                i2++;
            }
            i = 0;
            while (i < hazardCount) {
                if (hazards[i].getRowTag() == currentRow - 1) {
                    hazards[i].setX(hazards[hazardCount - 1].getX());
                    hazards[i].setY(hazards[hazardCount - 1].getY());
                    hazards[i].setSequence(hazards[hazardCount - 1].getSequence());
                    hazards[i].setWidth(hazards[hazardCount - 1].getWidth());
                    hazards[i].setHeight(hazards[hazardCount - 1].getHeight());
                    hazards[i].setFrameCount(hazards[hazardCount - 1].getFrameCount());
                    hazards[i].setFrameTick(hazards[hazardCount - 1].getFrameTick());
                    hazards[i].setDelayCounter(hazards[hazardCount - 1].getDelayCounter());
                    hazards[i].setLoopDelay(hazards[hazardCount - 1].getLoopDelay());
                    hazards[i].setDuration(hazards[hazardCount - 1].getDuration());
                    hazards[i].setStopFrame(hazards[hazardCount - 1].getStopFrame());
                    hazards[i].setStartTime(hazards[hazardCount - 1].getStartTime());
                    hazards[i].setCurrentTime(hazards[hazardCount - 1].getCurrentTime());
                    hazards[i].setFrames(hazards[hazardCount - 1].getFrames());
                    hazards[i].setRowTag(hazards[hazardCount - 1].getRowTag());
                    hazardCount--;
                    i--;
                }
                i++;
            }
            int i3 = 0;
            while (i3 < chameleonCount) {
                if (chameleons[i3].getRowTag() == currentRow - 1) {
                    chameleons[i3].setStartX(chameleons[chameleonCount - 1].getStartX());
                    chameleons[i3].setStartY(chameleons[chameleonCount - 1].getStartY());
                    chameleons[i3].setWidth(chameleons[chameleonCount - 1].getWidth());
                    chameleons[i3].setHeight(chameleons[chameleonCount - 1].getHeight());
                    chameleons[i3].setFrameTick(chameleons[chameleonCount - 1].getFrameTick());
                    chameleons[i3].setTongueLength(chameleons[chameleonCount - 1].getTongueLength());
                    chameleons[i3].setHolding(chameleons[chameleonCount - 1].isHolding());
                    chameleons[i3].setRising(chameleons[chameleonCount - 1].isRising());
                    chameleons[i3].setMirrored(chameleons[chameleonCount - 1].isMirrored());
                    chameleons[i3].setActive(chameleons[chameleonCount - 1].isActive());
                    chameleons[i3].setIdleTicks(chameleons[chameleonCount - 1].getIdleTicks());
                    chameleons[i3].setDelay(chameleons[chameleonCount - 1].getDelay());
                    chameleons[i3].setSelectedIndex(chameleons[chameleonCount - 1].getSelectedIndex());
                    chameleons[i3].setLastTime(chameleons[chameleonCount - 1].getLastTime());
                    chameleons[i3].setCurrentTime(chameleons[chameleonCount - 1].getCurrentTime());
                    chameleons[i3].setRowTag(chameleons[chameleonCount - 1].getRowTag());
                    chameleonCount--;
                    i3--;
                }
                i3++;
            }
            i = 0;
            // After the removals the remaining tags drop by one, so the newest row becomes 1.
            while (i < brickCount) {
                bricks[i].setRowTag(bricks[i].getRowTag() - 1);
                i++;
            }
            i = 0;
            while (i < coinCount) {
                coins[i].setRowTag(coins[i].getRowTag() - 1);
                i++;
            }
            i = 0;
            while (i < gemCount) {
                gems[i].setRowTag(gems[i].getRowTag() - 1);
                i++;
            }
            i = 0;
            while (i < waterCount) {
                waters[i].setRowTag(waters[i].getRowTag() - 1);
                i++;
            }
            i = 0;
            while (i < hazardCount) {
                hazards[i].setRowTag(hazards[i].getRowTag() - 1);
                i++;
            }
            i = 0;
            while (i < chameleonCount) {
                chameleons[i].setRowTag(chameleons[i].getRowTag() - 1);
                i++;
            }
        }
        // stageBaseY takes the offset leaving the window before offsets[0] is overwritten.
        stageBaseY = offsets[0];
        offsets[0] = offsets[1];
        offsets[1] = offsets[2];
        stageTables[0] = stageTables[1];
        stageTables[1] = stageTables[2];
        // stageTables shifts like offsets; only the value just placed in stageTables[2] is passed to getTable.
        stageTables[2] = allocSlot();
        // Space separated row data: each record is column, row, width, height, type and one unused value.
        String tableText = levelTables.getTable(stageTables[2]);
        int current = 0;

        int next = tableText.indexOf(32, current);

        // The table's first token is its length; plus 256, it extends the last offset.
        int value = Integer.parseInt(tableText.substring(current, next));
        current = next + 1;
        // Example: offsets[1] 4012 and a length of 1800 give offsets[2] 6068.
        offsets[2] = (value + 256) + offsets[1];
        // offsets[1] is where the newest earlier row ends, so the new row starts right above it.
        int offset = offsets[currentRow];
        // finishY restarts at 0 each time a row is added.
        finishY = 0;
        next = tableText.indexOf(32, current);
        String token = tableText.substring(current, next);
        // The first group always goes into bricks. brickCount is raised by the record count
        // before the loop, and i walks the new slots. For example, with 4 live entries and a count
        // of 3, slots 4, 5 and 6 are filled.
        int blockStart = brickCount;
        brickCount = Integer.parseInt(token) + blockStart;
        for (int i = blockStart; i < brickCount; i++) {
            current = next + 1;
            next = tableText.indexOf(32, current);
            int col = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int row = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int width = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int height = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            value = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            Integer.parseInt(tableText.substring(current, next));
            bricks[i].setOffsetX(1052 - (col * 4) - (width * 2));
            bricks[i].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
            bricks[i].setWidth(width * 4);
            bricks[i].setHeight(height * 4);
            bricks[i].setRowTag(currentRow + 1);
            switch (value)
            {
                case 2:
                    bricks[i].setStartFrame(25);
                    break;
                default:
                    if (value >= 7 && value <= 26)
                    {
                        bricks[i].setStartFrame(value + 19);
                    }
                    if (value >= 31 && value <= 42)
                    {
                        bricks[i].setStartFrame(value + 136);
                    }
                    break;
            }
        }
        current = next + 1;
        next = tableText.indexOf(32, current);
        // Hazards are appended at hazardCount one at a time, unlike the bricks.
        int count = Integer.parseInt(tableText.substring(current, next));
        for (int i = 0; i < count; i++)
        {
            current = next + 1;
            next = tableText.indexOf(32, current);
            int col = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int row = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int width = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int height = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            value = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            Integer.parseInt(tableText.substring(current, next));
            hazards[hazardCount].setX(1052 - (col * 4) - (width * 2));
            hazards[hazardCount].setY((row * 4) + 1216 + (height * 2) + offset);
            hazards[hazardCount].setWidth(width * 4);
            hazards[hazardCount].setHeight(height * 4);
            hazards[hazardCount].setRowTag(currentRow + 1);
            switch (value) {
                case 27:
                    hazards[hazardCount].setSequence(73);
                    switch (random.nextInt(4)) {
                        case 0:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(12);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 2, 1, 0, 4, 5, 6, 5, 4 });
                            break;
                        case 1:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(8);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 1, 0, 4, 5, 4 });
                            break;
                        case 2:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(10);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 1, 0, 4, 5, 6, 5, 4 });
                            break;
                        case 3:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(10);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 2, 1, 0, 4, 5, 4 });
                            break;
                    }
                    break;
                case 28:
                    hazards[hazardCount].setSequence(187);
                    switch (random.nextInt(10)) {
                        case 0:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(28);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 1:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(24);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 2:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(20);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 3:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(16);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 2, 1, 0, 7, 8, 9, 10, 11, 10, 9, 8, 7 });
                            break;
                        case 4:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(12);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 1, 0, 7, 8, 9, 10, 9, 8, 7 });
                            break;
                        case 5:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(20);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 6:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(20);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 10, 9, 8, 7 });
                            break;
                        case 7:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(24);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 8:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(18);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 9:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(20);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 9, 8, 7 });
                            break;
                    }
                    break;
                case 29:
                    hazards[hazardCount].setSequence(246);
                    hazards[hazardCount].setWidth(1456);
                    hazards[hazardCount].setHeight(256);
                    switch (random.nextInt(4)) {
                        case 0:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(12);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 2, 1, 0, 4, 5, 6, 5, 4 });
                            break;
                        case 1:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(8);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 1, 0, 4, 5, 4 });
                            break;
                        case 2:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(10);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 1, 0, 4, 5, 6, 5, 4 });
                            break;
                        case 3:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(10);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 2, 1, 0, 4, 5, 4 });
                            break;
                    }
                    break;
                case 30:
                    hazards[hazardCount].setSequence(253);
                    hazards[hazardCount].setWidth(256);
                    hazards[hazardCount].setHeight(1352);
                    switch (random.nextInt(10)) {
                        case 0:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(34);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 1:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(28);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 15, 14, 13, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 2:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(22);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 3:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(16);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 2, 1, 0, 7, 8, 9, 10, 11, 10, 9, 8, 7 });
                            break;
                        case 4:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(12);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 1, 0, 7, 8, 9, 10, 9, 8, 7 });
                            break;
                        case 5:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(20);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 6:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(26);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 7:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(28);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 8:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(18);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 2, 1, 0, 7, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7 });
                            break;
                        case 9:
                            hazards[hazardCount].setLoopDelay(350);
                            hazards[hazardCount].setFrameCount(20);
                            hazards[hazardCount].setFrames(new int[] { 0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0, 7, 8, 9, 10, 9, 8, 7 });
                            break;
                    }
                    break;
                case 43:
                    hazards[hazardCount].setSequence(179);
                    hazards[hazardCount].setWidth(408);
                    hazards[hazardCount].setHeight(380);
                    break;
                case 44:
                    hazards[hazardCount].setSequence(180);
                    hazards[hazardCount].setWidth(340);
                    hazards[hazardCount].setHeight(348);
                    break;
                case 56:
                    hazards[hazardCount].setSequence(408);
                    hazards[hazardCount].setWidth(256);
                    hazards[hazardCount].setHeight(200);
                    break;
                case 57:
                    hazards[hazardCount].setSequence(409);
                    hazards[hazardCount].setWidth(170);
                    hazards[hazardCount].setHeight(150);
                    break;
                case 58:
                    hazards[hazardCount].setSequence(410);
                    hazards[hazardCount].setWidth(120);
                    hazards[hazardCount].setHeight(100);
                    break;
            }
            hazardCount++;
        }

        current = next + 1;
        next = tableText.indexOf(32, current);
        count = Integer.parseInt(tableText.substring(current, next));
        for (int i = 0; i < count; i++) {
            current = next + 1;
            next = tableText.indexOf(32, current);
            int col = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int row = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int width = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int height = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            value = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            Integer.parseInt(tableText.substring(current, next));
            // Types that match no case are consumed and add nothing.
            switch (value)
            {
                // Types 45 and 46 each add two objects at the same position: a bricks entry and a
                // waters entry, both tagged with the new row. The two counts grow separately.
                case 45:
                    bricks[brickCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    bricks[brickCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    bricks[brickCount].setStartFrame(158);
                    bricks[brickCount].setWidth(256);
                    bricks[brickCount].setHeight(256);
                    bricks[brickCount].setFrameCount(9);
                    bricks[brickCount].setRowTag(currentRow + 1);
                    brickCount++;
                    waters[waterCount].setCellX(1052 - (col * 4) - (width * 2));
                    waters[waterCount].setCellY((row * 4) + 1216 + (height * 2) + offset);
                    waters[waterCount].setStartFrame(99);
                    waters[waterCount].setCellW(256);
                    waters[waterCount].setCellH(256);
                    waters[waterCount].setFrameCount(0);
                    waters[waterCount].setLoopDelay(0);
                    waters[waterCount].setFlowing(false);
                    waters[waterCount].setRowTag(currentRow + 1);
                    waterCount++;
                    break;
                case 46:
                    bricks[brickCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    bricks[brickCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    bricks[brickCount].setStartFrame(131);
                    bricks[brickCount].setWidth(256);
                    bricks[brickCount].setHeight(256);
                    bricks[brickCount].setFrameCount(9);
                    bricks[brickCount].setRowTag(currentRow + 1);
                    brickCount++;
                    waters[waterCount].setCellX(1052 - (col * 4) - (width * 2));
                    waters[waterCount].setCellY((row * 4) + 1216 + (height * 2) + offset);
                    waters[waterCount].setStartFrame(95);
                    waters[waterCount].setCellW(256);
                    waters[waterCount].setCellH(256);
                    waters[waterCount].setFrameCount(0);
                    waters[waterCount].setLoopDelay(0);
                    waters[waterCount].setFlowing(false);
                    waters[waterCount].setRowTag(currentRow + 1);
                    waterCount++;
                    break;
                case 47:
                    waters[waterCount].setCellX(1052 - (col * 4) - (width * 2));
                    waters[waterCount].setCellY((row * 4) + 1216 + (height * 2) + offset);
                    waters[waterCount].setStartFrame(122);
                    waters[waterCount].setCellW(256);
                    waters[waterCount].setCellH(256);
                    waters[waterCount].setFrameCount(9);
                    waters[waterCount].setLoopDelay(0);
                    waters[waterCount].setFlowing(true);
                    waters[waterCount].setRowTag(currentRow + 1);
                    waterCount++;
                    break;
                case 48:
                    waters[waterCount].setCellX(1052 - (col * 4) - (width * 2));
                    waters[waterCount].setCellY((row * 4) + 1216 + (height * 2) + 15 + offset);
                    waters[waterCount].setStartFrame(140);
                    waters[waterCount].setCellW(256);
                    waters[waterCount].setCellH(286);
                    waters[waterCount].setFrameCount(9);
                    waters[waterCount].setLoopDelay(0);
                    waters[waterCount].setFlowing(true);
                    waters[waterCount].setRowTag(currentRow + 1);
                    waterCount++;
                    break;
                case 49:
                    waters[waterCount].setCellX(1052 - (col * 4) - (width * 2));
                    waters[waterCount].setCellY((row * 4) + 1216 + (height * 2) + offset);
                    waters[waterCount].setStartFrame(149);
                    waters[waterCount].setCellW(256);
                    waters[waterCount].setCellH(256);
                    waters[waterCount].setFrameCount(9);
                    waters[waterCount].setLoopDelay(0);
                    waters[waterCount].setFlowing(true);
                    waters[waterCount].setRowTag(currentRow + 1);
                    waterCount++;
                    break;
                case 52:
                    coins[coinCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    coins[coinCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    coins[coinCount].setStartFrame(181);
                    coins[coinCount].setWidth(96);
                    coins[coinCount].setHeight(96);
                    coins[coinCount].setFrameCount(6);
                    // The start tick is a multiple of 5 below (frameCount - 1) * 5, so objects of
                    // one kind do not animate in step. With frameCount 6 it is 0, 5, 10, 15 or
                    // 20. nextInt needs a positive bound, so frameCount must be at least 2 here.
                    coins[coinCount].setTick(random.nextInt(coins[coinCount].getFrameCount() - 1) * 5);
                    coins[coinCount].setRowTag(currentRow + 1);
                    coinCount++;
                    break;
                case 53:
                    gems[gemCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    gems[gemCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    gems[gemCount].setStartFrame(335);
                    gems[gemCount].setWidth(80);
                    gems[gemCount].setHeight(78);
                    gems[gemCount].setFrameCount(12);
                    // Same spread for gems: with frameCount 12 the start tick is 0 to 50 in
                    // steps of 5.
                    gems[gemCount].setTick(random.nextInt(gems[gemCount].getFrameCount() - 1) * 5);
                    gems[gemCount].setRowTag(currentRow + 1);
                    gemCount++;
                    break;
                case 54:
                    gems[gemCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    gems[gemCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    gems[gemCount].setStartFrame(347);
                    gems[gemCount].setWidth(38);
                    gems[gemCount].setHeight(80);
                    gems[gemCount].setFrameCount(15);
                    gems[gemCount].setTick(random.nextInt(gems[gemCount].getFrameCount() - 1) * 5);
                    gems[gemCount].setRowTag(currentRow + 1);
                    gemCount++;
                    break;
                case 55:
                    gems[gemCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    gems[gemCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    gems[gemCount].setStartFrame(362);
                    gems[gemCount].setWidth(66);
                    gems[gemCount].setHeight(80);
                    gems[gemCount].setFrameCount(12);
                    gems[gemCount].setTick(random.nextInt(gems[gemCount].getFrameCount() - 1) * 5);
                    gems[gemCount].setRowTag(currentRow + 1);
                    gemCount++;
                    break;
            }
        }

        current = next + 1;
        next = tableText.indexOf(32, current);
        count = Integer.parseInt(tableText.substring(current, next));
        for (int i = 0; i < count; i++) {
            current = next + 1;
            next = tableText.indexOf(32, current);
            int col = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int row = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int width = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            int height = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            value = Integer.parseInt(tableText.substring(current, next));
            current = next + 1;
            next = tableText.indexOf(32, current);
            Integer.parseInt(tableText.substring(current, next));
            // Types 50 and 51 differ only in the initial mirrored flag. Other types use no slot.
            switch (value) {
                case 50:
                    chameleons[chameleonCount].setStartX(1052 - (col * 4) - (width * 2));
                    chameleons[chameleonCount].setStartY((row * 4) + 1216 + (height * 2) + offset);
                    chameleons[chameleonCount].setWidth(384);
                    chameleons[chameleonCount].setHeight(192);
                    chameleons[chameleonCount].setMirrored(false);
                    chameleons[chameleonCount].setRowTag(currentRow + 1);
                    chameleonCount++;
                    break;
                case 51:
                    chameleons[chameleonCount].setStartX(1052 - (col * 4) - (width * 2));
                    chameleons[chameleonCount].setStartY((row * 4) + 1216 + (height * 2) + offset);
                    chameleons[chameleonCount].setWidth(384);
                    chameleons[chameleonCount].setHeight(192);
                    chameleons[chameleonCount].setMirrored(true);
                    chameleons[chameleonCount].setRowTag(currentRow + 1);
                    chameleonCount++;
                    break;
            }
        }
        current = next + 1;
        next = tableText.indexOf(32, current);
        // The last four tokens, the parrot and spider fields, are consumed but nothing is placed.
        // Each still needs a trailing space.
        tableText.substring(current, next);

        current = next + 1;
        next = tableText.indexOf(32, current);
        Integer.parseInt(tableText.substring(current, next));

        current = next + 1;
        next = tableText.indexOf(32, current);
        tableText.substring(current, next);

        current = next + 1;
        Integer.parseInt(tableText.substring(current, tableText.indexOf(32, current)));
    }


    // Drops everything tagged with the chunk that scrolled out, ages the rest,
    // then parses the next chunk's space-separated layout into the entity arrays.
    public void loadNextChunk() {
        // While the newest table is -1 the whole load is skipped. Nothing is removed or aged, and
        // the histories do not shift.
        if (stageTables[0] != -1) {

            int index = 0;
            String currentChunk;

            // With currentRow 1 this test holds, and the removals drop tag 2.
            if (currentRow + 1 > -1) {

                // Each removal loop below compares the row tags of its own pool.
                for (int i = 0; i < brickCount; i++) {
                    // Removal copies the last live entry into slot i and then retries slot i.
                    if (bricks[i].getRowTag() == currentRow + 1) {
                        bricks[i].setOffsetX(bricks[brickCount - 1].getOffsetX());
                        bricks[i].setOffsetY(bricks[brickCount - 1].getOffsetY());
                        bricks[i].setStartFrame(bricks[brickCount - 1].getStartFrame());
                        bricks[i].setWidth(bricks[brickCount - 1].getWidth());
                        bricks[i].setHeight(bricks[brickCount - 1].getHeight());
                        bricks[i].setFrameCount(bricks[brickCount - 1].getFrameCount());
                        bricks[i].setTick(bricks[brickCount - 1].getTick());
                        bricks[i].setAlpha(bricks[brickCount - 1].getAlpha());
                        bricks[i].setRowTag(bricks[brickCount - 1].getRowTag());

                        brickCount--;
                        i--;
                    }
                }

                for (int i = 0; i < coinCount; i++) {
                    if (coins[i].getRowTag() == currentRow + 1) {
                        coins[i].setOffsetX(coins[coinCount - 1].getOffsetX());
                        coins[i].setOffsetY(coins[coinCount - 1].getOffsetY());
                        coins[i].setStartFrame(coins[coinCount - 1].getStartFrame());
                        coins[i].setWidth(coins[coinCount - 1].getWidth());
                        coins[i].setHeight(coins[coinCount - 1].getHeight());
                        coins[i].setFrameCount(coins[coinCount - 1].getFrameCount());
                        coins[i].setTick(coins[coinCount - 1].getTick());
                        coins[i].setAlpha(coins[coinCount - 1].getAlpha());
                        coins[i].setRowTag(coins[coinCount - 1].getRowTag());

                        coinCount--;
                        i--;
                    }
                }

                for (int i = 0; i < gemCount; i++) {
                    if (gems[i].getRowTag() == currentRow + 1) {
                        gems[i].setOffsetX(gems[gemCount - 1].getOffsetX());
                        gems[i].setOffsetY(gems[gemCount - 1].getOffsetY());
                        gems[i].setStartFrame(gems[gemCount - 1].getStartFrame());
                        gems[i].setWidth(gems[gemCount - 1].getWidth());
                        gems[i].setHeight(gems[gemCount - 1].getHeight());
                        gems[i].setFrameCount(gems[gemCount - 1].getFrameCount());
                        gems[i].setTick(gems[gemCount - 1].getTick());
                        gems[i].setAlpha(gems[gemCount - 1].getAlpha());
                        gems[i].setRowTag(gems[gemCount - 1].getRowTag());

                        gemCount--;
                        i--;
                    }
                }

                for (int i = 0; i < waterCount; i++) {
                    if (waters[i].getRowTag() == currentRow + 1) {
                        waters[i].setCellX(waters[waterCount - 1].getCellX());
                        waters[i].setCellY(waters[waterCount - 1].getCellY());
                        waters[i].setStartFrame(waters[waterCount - 1].getStartFrame());
                        waters[i].setCellW(waters[waterCount - 1].getCellW());
                        waters[i].setCellH(waters[waterCount - 1].getCellH());
                        waters[i].setFrameCount(waters[waterCount - 1].getFrameCount());
                        waters[i].setElapsedTicks(waters[waterCount - 1].getElapsedTicks());
                        waters[i].setAlpha(waters[waterCount - 1].getAlpha());
                        waters[i].setFlowing(waters[waterCount - 1].isFlowing());
                        waters[i].setRowTag(waters[waterCount - 1].getRowTag());

                        waterCount--;
                        i--;
                    }
                }

                for (int i = 0; i < hazardCount; i++) {
                    if (hazards[i].getRowTag() == currentRow + 1)
                    {
                        hazards[i].setX(hazards[hazardCount - 1].getX());
                        hazards[i].setY(hazards[hazardCount - 1].getY());
                        hazards[i].setSequence(hazards[hazardCount - 1].getSequence());
                        hazards[i].setWidth(hazards[hazardCount - 1].getWidth());
                        hazards[i].setHeight(hazards[hazardCount - 1].getHeight());
                        hazards[i].setFrameCount(hazards[hazardCount - 1].getFrameCount());
                        hazards[i].setFrameTick(hazards[hazardCount - 1].getFrameTick());
                        hazards[i].setDelayCounter(hazards[hazardCount - 1].getDelayCounter());
                        hazards[i].setLoopDelay(hazards[hazardCount - 1].getLoopDelay());
                        hazards[i].setDuration(hazards[hazardCount - 1].getDuration());
                        hazards[i].setStopFrame(hazards[hazardCount - 1].getStopFrame());
                        hazards[i].setStartTime(hazards[hazardCount - 1].getStartTime());
                        hazards[i].setCurrentTime(hazards[hazardCount - 1].getCurrentTime());
                        hazards[i].setFrames(hazards[hazardCount - 1].getFrames());
                        hazards[i].setRowTag(hazards[hazardCount - 1].getRowTag());

                        hazardCount--;
                        i--;
                    }
                }

                for (int i = 0; i < chameleonCount; i++) {
                    if (chameleons[i].getRowTag() == currentRow + 1)
                    {
                        chameleons[i].setStartX(chameleons[chameleonCount - 1].getStartX());
                        chameleons[i].setStartY(chameleons[chameleonCount - 1].getStartY());
                        chameleons[i].setWidth(chameleons[chameleonCount - 1].getWidth());
                        chameleons[i].setHeight(chameleons[chameleonCount - 1].getHeight());
                        chameleons[i].setFrameTick(chameleons[chameleonCount - 1].getFrameTick());
                        chameleons[i].setTongueLength(chameleons[chameleonCount - 1].getTongueLength());
                        chameleons[i].setHolding(chameleons[chameleonCount - 1].isHolding());
                        chameleons[i].setRising(chameleons[chameleonCount - 1].isRising());
                        chameleons[i].setMirrored(chameleons[chameleonCount - 1].isMirrored());
                        chameleons[i].setActive(chameleons[chameleonCount - 1].isActive());
                        chameleons[i].setIdleTicks(chameleons[chameleonCount - 1].getIdleTicks());
                        chameleons[i].setDelay(chameleons[chameleonCount - 1].getDelay());
                        chameleons[i].setSelectedIndex(chameleons[chameleonCount - 1].getSelectedIndex());
                        chameleons[i].setLastTime(chameleons[chameleonCount - 1].getLastTime());
                        chameleons[i].setCurrentTime(chameleons[chameleonCount - 1].getCurrentTime());
                        chameleons[i].setRowTag(chameleons[chameleonCount - 1].getRowTag());

                        chameleonCount--;
                        i--;
                    }
                }


                // Aging runs after the removals. A new entity is tagged currentRow - 1. While
                // currentRow stays at 1, the tag goes 0, then 1 after the next load, then 2, and
                // the load after that removes it. So each entity lives through its own chunk plus
                // two more loads, the same depth as the three-entry stageTables and offsets histories.
                // Aging before removing would drop everything one load earlier.
                for (int i = 0; i < brickCount; i++) {
                    bricks[i].setRowTag(bricks[i].getRowTag() + 1);
                }

                for (int i = 0; i < coinCount; i++) {
                    coins[i].setRowTag(coins[i].getRowTag() + 1);
                }

                for (int i = 0; i < gemCount; i++) {
                    gems[i].setRowTag(gems[i].getRowTag() + 1);
                }

                for (int i = 0; i < waterCount; i++) {
                    waters[i].setRowTag(waters[i].getRowTag() + 1);
                }

                for (int i = 0; i < hazardCount; i++) {
                    hazards[i].setRowTag(hazards[i].getRowTag() + 1);
                }

                for (int i = 0; i < chameleonCount; i++) {
                    chameleons[i].setRowTag(chameleons[i].getRowTag() + 1);
                }
            }

            for (int i = 2; i > 0; i--) {
                // Offsets shift toward index 2, the oldest entry.
                offsets[i] = offsets[i - 1];
            }

            // This must run before stageBaseY is recomputed below, because the new chunk's base is
            // derived from this saved value of the previous base.
            offsets[0] = stageBaseY;

            // stageTables shifts the same way, so that the new table lands in index 0 before getTable
            // reads it.
            for (int i = 2; i > 0; i--) {
                stageTables[i] = stageTables[i - 1];
            }

            // The new table goes into index 0.
            stageTables[0] = allocSlot();
            currentChunk = levelTables.getTable(stageTables[0]);

            index = currentChunk.indexOf(' ');
            int chunkLength = Integer.parseInt(currentChunk.substring(0, index)) + 256;

            // Chunks stack toward smaller Y. Each new base is the previous base minus the chunk's
            // extent. For example, a previous base of 0 and a leading field of 1024 give
            // chunkLength 1280 and stageBaseY -1280.
            stageBaseY = offsets[0] - chunkLength;

            finishY = 0;

            // Each ++index skips the space before a token; indexOf then finds the space after it,
            // and index moves onto that space.
            int brickSlots = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
            index = currentChunk.indexOf(' ', index);
            int oldBrickCount = brickCount;
            // The count is raised before parsing, so the loop fills the new slots from the old
            // end. Nothing bounds it: bricks kept from earlier chunks, this count, and bricks
            // added by the animated records below must all fit in the 500-slot array.
            brickCount += brickSlots;

            for (int i = oldBrickCount; i < brickCount; i++) {
                int x = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int y = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int width = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int height = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int type = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                // element is parsed so that index moves past it, but it is not stored.
                int element = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);

                // Layout units are scaled by 4. x*4 + width*2 is the scaled centre, mirrored
                // around 1052, and Y adds the chunk base stageBaseY. For x=10, y=10, width=16,
                // height=16 and stageBaseY -1280: offsetX = 1052 - 40 - 32 = 980, offsetY = 1216 +
                // 40 + 32 - 1280 = 8, and the size is 64 by 64. Every entity kind below uses the
                // same transform.
                bricks[i].setOffsetX(1052 - x * 4 - width * 2);
                bricks[i].setOffsetY(1216 + y * 4 + height * 2 + stageBaseY);
                bricks[i].setWidth(width * 4);
                bricks[i].setHeight(height * 4);
                // New chunk objects are tagged currentRow - 1, which is 0.
                bricks[i].setRowTag(currentRow - 1);

                    switch (type) {
                        case 2:
                            bricks[i].setStartFrame(25);
                            break;

                        default:

                            if (type >= 7 && type <= 26) {
                                bricks[i].setStartFrame(type + 19);
                            }

                            if (type >= 31 && type <= 42) {
                                bricks[i].setStartFrame(type + 136);
                            }
                            break;
                    }
                }

            // Hazards follow the same pattern: the count is raised first, and slots from the old
            // end are filled in turn.
            int hazardSlots = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
            index = currentChunk.indexOf(' ', index);
            int oldHazardCount = hazardCount;
            // Like the bricks count, this has no bound check: live hazards plus this chunk's
            // records must fit in 500 slots.
            hazardCount += hazardSlots;

            for (int i = oldHazardCount; i < hazardCount; i++) {
                int x = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int y = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int width = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int height = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int type = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int element = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);

                hazards[i].setX(1052 - x * 4 - width * 2);
                hazards[i].setY(1216 + y * 4 + height * 2 + stageBaseY);
                hazards[i].setWidth(width * 4);
                hazards[i].setHeight(height * 4);
                hazards[i].setRowTag(currentRow - 1);

                    switch (type) {
                        case 27:
                            hazards[i].setSequence(73);

                            switch (random.nextInt(4)) {
                                case 0:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(12);
                                    hazards[i].setFrames(new int[]{0,1,2,3,2,1,0,4,5,6,5,4 });
                                    break;
                                case 1:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(8);
                                    hazards[i].setFrames(new int[]{0,1,2,1,0,4,5,4});
                                    break;
                                case 2:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(10);
                                    hazards[i].setFrames(new int[]{0,1,2,1,0,4,5,6,5,4});
                                    break;
                                case 3:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(10);
                                    hazards[i].setFrames(new int[]{0,1,2,3,2,1,0,4,5,4});
                                    break;
                            }


                            break;

                        case 28:
                            hazards[i].setSequence(187);

                            switch(random.nextInt(10)) {
                                case 0:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(28);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,11,12,13,14,13,12,11,10,9,8,7 });
                                    break;
                                case 1:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(24);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,5,4,3,2,1,0,7,8,9,10,11,12,13,12,11,10,9,8,7});
                                    break;
                                case 2:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(20);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,11,10,9,8,7});
                                    break;
                                case 3:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(16);
                                    hazards[i].setFrames(new int[]{0,1,2,3,2,1,0,7,8,9,10,11,10,9,8,7});
                                    break;
                                case 4:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(12);
                                    hazards[i].setFrames(new int[]{0,1,2,1,0,7,8,9,10,9,8,7});
                                    break;
                                case 5:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(20);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,11,10,9,8,7});
                                    break;
                                case 6:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(20);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,5,4,3,2,1,0,7,8,9,10,11,10,9,8,7});
                                    break;
                                case 7:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(24);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,13,14,13,12,11,10,9,8,7});
                                    break;
                                case 8:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(18);
                                    hazards[i].setFrames(new int[]{0,1,2,3,2,1,0,7,8,9,10,11,12,11,10,9,8,7});
                                    break;
                                case 9:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(20);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,9,8,7});
                                    break;
                            }

                            break;

                        case 29:
                            hazards[i].setSequence(246);
                            hazards[i].setWidth(1456);
                            hazards[i].setHeight(256);

                            switch (random.nextInt(4)) {
                                case 0:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(12);
                                    hazards[i].setFrames(new int[]{0,1,2,3,2,1,0,4,5,6,5,4 });
                                    break;
                                case 1:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(8);
                                    hazards[i].setFrames(new int[]{0,1,2,1,0,4,5,4});
                                    break;
                                case 2:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(10);
                                    hazards[i].setFrames(new int[]{0,1,2,1,0,4,5,6,5,4});
                                    break;
                                case 3:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(10);
                                    hazards[i].setFrames(new int[]{0,1,2,3,2,1,0,4,5,4});
                                    break;
                            }


                            break;

                        case 30:
                            hazards[i].setSequence(253);
                            hazards[i].setWidth(256);
                            hazards[i].setHeight(1352);

                            switch(random.nextInt(10)) {
                                case 0:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(34);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,11,12,13,14,15,16,17,16,15,14,13,12,11,10,9,8,7 });
                                    break;
                                case 1:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(28);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,5,4,3,2,1,0,7,8,9,10,11,12,13,14,15,14,13,12,11,10,9,8,7});
                                    break;
                                case 2:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(22);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,13,12,11,10,9,8,7});
                                    break;
                                case 3:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(16);
                                    hazards[i].setFrames(new int[]{0,1,2,3,2,1,0,7,8,9,10,11,10,9,8,7});
                                    break;
                                case 4:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(12);
                                    hazards[i].setFrames(new int[]{0,1,2,1,0,7,8,9,10,9,8,7});
                                    break;
                                case 5:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(20);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,11,10,9,8,7});
                                    break;
                                case 6:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(26);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,5,4,3,2,1,0,7,8,9,10,11,12,13,14,13,12,11,10,9,8,7});
                                    break;
                                case 7:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(28);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,3,2,1,0,7,8,9,10,11,12,13,14,15,16,15,14,13,12,11,10,9,8,7});
                                    break;
                                case 8:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(18);
                                    hazards[i].setFrames(new int[]{0,1,2,3,2,1,0,7,8,9,10,11,12,11,10,9,8,7});
                                    break;
                                case 9:
                                    hazards[i].setLoopDelay(350);
                                    hazards[i].setFrameCount(20);
                                    hazards[i].setFrames(new int[]{0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,9,8,7});
                                    break;
                            }

                            break;

                        case 43:
                            hazards[i].setSequence(179);
                            hazards[i].setWidth(408);
                            hazards[i].setHeight(380);
                            break;

                        case 44:
                            hazards[i].setSequence(180);
                            hazards[i].setWidth(340);
                            hazards[i].setHeight(348);
                            break;

                        case 56:
                            hazards[i].setSequence(408);
                            hazards[i].setWidth(256);
                            hazards[i].setHeight(200);
                            break;

                        case 57:
                            hazards[i].setSequence(409);
                            hazards[i].setWidth(170);
                            hazards[i].setHeight(150);
                            break;

                        case 58:
                            hazards[i].setSequence(410);
                            hazards[i].setWidth(120);
                            hazards[i].setHeight(100);
                            break;
                    }
            }

            // Animated records come next, in the same six-token form.
            int animatedSlots = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
            index = currentChunk.indexOf(' ', index);
            // These records have no array of their own. Each type appends to bricks, waters,
            // coins or gems and raises that array's count directly, so those capacities must
            // also cover these additions. A record whose type has no case is consumed and adds
            // nothing.
            for (int i = 0; i < animatedSlots; i++) {
                int x = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int y = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int width = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int height = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int type = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int element = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);

                    switch (type) {
                        case 45:
                            // Types 45 and 46 add a brick and a water at the same position with
                            // the same age tag, so both are removed on the same later load.
                            bricks[brickCount].setOffsetX(1052 - x * 4 - width * 2);
                            bricks[brickCount].setOffsetY(1216 + y * 4 + height * 2 + stageBaseY);
                            bricks[brickCount].setStartFrame(158);
                            bricks[brickCount].setWidth(256);
                            bricks[brickCount].setHeight(256);
                            bricks[brickCount].setFrameCount(9);
                            bricks[brickCount].setRowTag(currentRow - 1);
                            brickCount++;

                            waters[waterCount].setCellX(1052 - x * 4 - width * 2);
                            waters[waterCount].setCellY(1216 + y * 4 + height * 2 + stageBaseY);
                            waters[waterCount].setStartFrame(99);
                            waters[waterCount].setCellW(256);
                            waters[waterCount].setCellH(256);
                            waters[waterCount].setFrameCount(0);
                            waters[waterCount].setLoopDelay(0);
                            waters[waterCount].setFlowing(false);
                            waters[waterCount].setRowTag(currentRow - 1);
                            waterCount++;
                            break;

                        case 46:
                            bricks[brickCount].setOffsetX(1052 - x * 4 - width * 2);
                            bricks[brickCount].setOffsetY(1216 + y * 4 + height * 2 + stageBaseY);
                            bricks[brickCount].setStartFrame(131);
                            bricks[brickCount].setWidth(256);
                            bricks[brickCount].setHeight(256);
                            bricks[brickCount].setFrameCount(9);
                            bricks[brickCount].setRowTag(currentRow - 1);
                            brickCount++;

                            waters[waterCount].setCellX(1052 - x * 4 - width * 2);
                            waters[waterCount].setCellY(1216 + y * 4 + height * 2 + stageBaseY);
                            waters[waterCount].setStartFrame(95);
                            waters[waterCount].setCellW(256);
                            waters[waterCount].setCellH(256);
                            waters[waterCount].setFrameCount(0);
                            waters[waterCount].setLoopDelay(0);
                            waters[waterCount].setFlowing(false);
                            waters[waterCount].setRowTag(currentRow - 1);
                            waterCount++;
                            break;

                        case 47:
                            waters[waterCount].setCellX(1052 - x * 4 - width * 2);
                            waters[waterCount].setCellY(1216 + y * 4 + height * 2 + stageBaseY);
                            waters[waterCount].setStartFrame(122);
                            waters[waterCount].setCellW(256);
                            waters[waterCount].setCellH(256);
                            waters[waterCount].setFrameCount(9);
                            waters[waterCount].setLoopDelay(0);
                            waters[waterCount].setFlowing(true);
                            waters[waterCount].setRowTag(currentRow - 1);
                            waterCount++;
                            break;

                        case 48:
                            waters[waterCount].setCellX(1052 - x * 4 - width * 2);
                            waters[waterCount].setCellY(1216 + y * 4 + height * 2 + 15 + stageBaseY);
                            waters[waterCount].setStartFrame(140);
                            waters[waterCount].setCellW(256);
                            waters[waterCount].setCellH(286);
                            waters[waterCount].setFrameCount(9);
                            waters[waterCount].setLoopDelay(0);
                            waters[waterCount].setFlowing(true);
                            waters[waterCount].setRowTag(currentRow - 1);
                            waterCount++;
                            break;

                        case 49:
                            waters[waterCount].setCellX(1052 - x * 4 - width * 2);
                            waters[waterCount].setCellY(1216 + y * 4 + height * 2 + stageBaseY);
                            waters[waterCount].setStartFrame(149);
                            waters[waterCount].setCellW(256);
                            waters[waterCount].setCellH(256);
                            waters[waterCount].setFrameCount(9);
                            waters[waterCount].setLoopDelay(0);
                            waters[waterCount].setFlowing(true);
                            waters[waterCount].setRowTag(currentRow - 1);
                            waterCount++;
                            break;

                        case 52:
                            coins[coinCount].setOffsetX(1052 - x * 4 - width * 2);
                            coins[coinCount].setOffsetY(1216 + y * 4 + height * 2 + stageBaseY);
                            coins[coinCount].setStartFrame(181);
                            coins[coinCount].setWidth(96);
                            coins[coinCount].setHeight(96);
                            coins[coinCount].setFrameCount(6);
                            // setFrameCount must come first, because the random start tick is
                            // read from it. With a frame count of 6, nextInt(5) * 5 gives one of
                            // 0, 5, 10, 15 or 20, so copies of the same sprite start at different
                            // ticks. The frame length must be at least 2, since nextInt(0) throws
                            // IllegalArgumentException.
                            coins[coinCount].setTick(random.nextInt(coins[coinCount].getFrameCount() - 1) * 5);
                            coins[coinCount].setRowTag(currentRow - 1);
                            coinCount++;
                            break;

                        case 54:
                            gems[gemCount].setOffsetX(1052 - x * 4 - width * 2);
                            gems[gemCount].setOffsetY(1216 + y * 4 + height * 2 + stageBaseY);
                            gems[gemCount].setStartFrame(347);
                            gems[gemCount].setWidth(38);
                            gems[gemCount].setHeight(80);
                            gems[gemCount].setFrameCount(15);
                            gems[gemCount].setTick(random.nextInt(gems[gemCount].getFrameCount() - 1) * 5);
                            gems[gemCount].setRowTag(currentRow - 1);
                            gemCount++;
                            break;

                        case 55:
                            gems[gemCount].setOffsetX(1052 - x * 4 - width * 2);
                            gems[gemCount].setOffsetY(1216 + y * 4 + height * 2 + stageBaseY);
                            gems[gemCount].setStartFrame(362);
                            gems[gemCount].setWidth(66);
                            gems[gemCount].setHeight(80);
                            gems[gemCount].setFrameCount(12);
                            gems[gemCount].setTick(random.nextInt(gems[gemCount].getFrameCount() - 1) * 5);
                            gems[gemCount].setRowTag(currentRow - 1);
                            gemCount++;
                            break;

                        case 53:
                            gems[gemCount].setOffsetX(1052 - x * 4 - width * 2);
                            gems[gemCount].setOffsetY(1216 + y * 4 + height * 2 + stageBaseY);
                            gems[gemCount].setStartFrame(335);
                            gems[gemCount].setWidth(80);
                            gems[gemCount].setHeight(78);
                            gems[gemCount].setFrameCount(12);
                            gems[gemCount].setTick(random.nextInt(gems[gemCount].getFrameCount() - 1) * 5);
                            gems[gemCount].setRowTag(currentRow - 1);
                            gemCount++;
                            break;
                    }
                }

            // Chameleon records come last before the trailing fields.
            int chameleonSlots = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
            index = currentChunk.indexOf(' ', index);
            // Type 50 adds an unmirrored entry and type 51 a mirrored one, both 384 by 192. Other
            // types are consumed and add nothing.
            for (int i = 0; i < chameleonSlots; i++) {
                int x = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int y = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int width = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int height = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int type = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);
                int element = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
                index = currentChunk.indexOf(' ', index);

                    switch (type) {
                        case 50:
                            chameleons[chameleonCount].setStartX(1052 - x * 4 - width * 2);
                            chameleons[chameleonCount].setStartY(1216 + y * 4 + height * 2 + stageBaseY);
                            chameleons[chameleonCount].setWidth(384);
                            chameleons[chameleonCount].setHeight(192);
                            chameleons[chameleonCount].setMirrored(false);
                            chameleons[chameleonCount].setRowTag(currentRow - 1);
                            chameleonCount++;
                            break;
                        case 51:
                            chameleons[chameleonCount].setStartX(1052 - x * 4 - width * 2);
                            chameleons[chameleonCount].setStartY(1216 + y * 4 + height * 2 + stageBaseY);
                            chameleons[chameleonCount].setWidth(384);
                            chameleons[chameleonCount].setHeight(192);
                            chameleons[chameleonCount].setMirrored(true);
                            chameleons[chameleonCount].setRowTag(currentRow - 1);
                            chameleonCount++;
                            break;
                    }
                }

            // trailing fields are read but not used
            currentChunk.substring(++index, currentChunk.indexOf(' ', index));
            index = currentChunk.indexOf(' ', index);
            Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
            index = currentChunk.indexOf(' ', index);
            currentChunk.substring(++index, currentChunk.indexOf(' ', index));
            index = currentChunk.indexOf(' ', index);
            Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
        }
    }

	/**
	 * Shares the endless score (currentLevel 1000) or the level time and score through the system
	 * chooser.
	 */
	public void share()
	{
		if (currentLevel == 1000)
		{
			if(russianLocale){
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Each message carries the score and a store link and is sent as plain text
				// through a chooser, so the user picks the app to share with. russianLocale
				// decides which of the two texts is used.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Игра Leaffy! Я набрал "+ Integer.toString(roundScore) + " очков в бесконечном режиме игры! Попробуй побить мой рекорд. " +
						"https://play.google.com/store/apps/details?id=com.example.leaffy #android #игра #Leaffy");
				sendIntent.setType("text/plain");
				context.startActivity(Intent.createChooser(sendIntent, "Leaffy"));
			}
			else {
				Intent sendIntent = new Intent();         sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Game Leaffy! I scored " + Integer.toString(roundScore) + " points in the endless game mode! Try to beat my record. " +
						"https://play.google.com/store/apps/details?id=com.example.leaffy #android #game #Leaffy");
				sendIntent.setType("text/plain");
				context.startActivity(Intent.createChooser(sendIntent, "Leaffy"));
			}
		}
		else
		{
			// For displaying current levels information to user
			String levelTime = "";
			levelTime += Integer.toString(minutes) + ":";
			// Pads one-digit seconds: minutes 2, seconds 7 gives "2:07", while seconds 45 gives "2:45".
			if (seconds / 10 % 10 == 0) levelTime += "0";
			levelTime += Integer.toString(seconds);

			if(russianLocale){
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Levels are shown counting from 1: index 0 is level 1.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Игра Leaffy! Я прошел уровень "+ Integer.toString(currentLevel+1) + " за "+
						levelTime+ " секунд и набрал "+ Integer.toString(roundScore) + " очков! Попробуй побить мой рекорд. " +
						"https://play.google.com/store/apps/details?id=com.example.leaffy #android #игра #Leaffy");
				sendIntent.setType("text/plain");
				context.startActivity(Intent.createChooser(sendIntent, "Leaffy"));
			}
			else {
				Intent sendIntent = new Intent();         sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Game Leaffy! I passed level " + Integer.toString(currentLevel + 1) +
						" in " + levelTime + " seconds"+
						" and scored "+ Integer.toString(roundScore) + " points! Try to beat my record. " +
						"https://play.google.com/store/apps/details?id=com.example.leaffy #android #game #Leaffy");
				sendIntent.setType("text/plain");
				context.startActivity(Intent.createChooser(sendIntent, "Leaffy"));
			}
		}
	}

	/**
	 * Volume keys change the music stream. Back steps out of the current screen, by gameMode and
	 * overlay floor. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent keyEvent)
	{
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// ADJUST_RAISE with FLAG_SHOW_UI raises the music stream and shows the volume panel.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			return true;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Lower the volume
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			return true;

		case KeyEvent.KEYCODE_BACK:

			switch (gameMode  ){
			case 0:
				// a second back press within a second goes to the system
				if(lastTapTime+1000 > System.currentTimeMillis())
					return super.onKeyDown(keyCode, keyEvent);
				// A first press is remembered and falls through to the shared end, which sets
				// gameMode 0 and plays the click.
				lastTapTime = System.currentTimeMillis();
				break;
			case 1:
				// On the level screen, Back goes through the shared end to the main menu.
				break;
			case 3:
				gameMode = 0;
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				return true;
			case 4:
				gameMode = 0;
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);

				// Settings are saved on the way out, as when leaving by the settings screen's own
				// button.
				if (gameMode == 0)   saveState();
				return true;
			case 5:
				gameMode = 0;
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				return true;
			case 6:
				gameMode = 0;
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				return true;
			case 10://game screen
				// Back in live play leaves the round: endless returns to the main menu and levels
				// to the level screen. Effects are paused, the state is saved and the music
				// resumes.
				if (floor == 0)
				{
					soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);

					if (currentLevel == 1000) gameMode = 0;
					else gameMode = 1;

					soundPool.autoPause();

					pauseOpened = false;
					saveState();
					musicPlayer.setVolume(musicVolume, musicVolume);
					musicPlayer.start();
					// reset clears the hit cooldowns of the objects left in the pools.
					reset();
					return true;
				}
				// Back on these overlays resumes play; only floor 3 restarts the music, and
				// queuedStreamId -1 means no stored stream to resume.
				if (floor == 6 || floor == 3 || floor == 7)
				{
					musicPlayer.setVolume(musicVolume, musicVolume);
					if (floor != 6 && floor != 7) musicPlayer.start();
					if (queuedStreamId!=-1)
						soundPool.resume(queuedStreamId);
					reset();
					floor = 0;
					pauseOpened = false;
					return true;
				}
				else if (floor == 2 || floor == 4 || floor == 5)
				{
					soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
					floor = 0;

					if (currentLevel == 1000) gameMode = 0;
					else gameMode = 1;

					soundPool.autoPause();

					pauseOpened = false;
					saveState();
					musicPlayer.setVolume(musicVolume, musicVolume);
					musicPlayer.start();
					reset();
					return true;
				}
				// Other floors pass Back to the base class.
				return super.onKeyDown(keyCode, keyEvent);
			default:
				return super.onKeyDown(keyCode, keyEvent);
			}
			gameMode = 0;
			soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Pauses music and effects. A round in live play opens the pause overlay, so it waits for the
	 * player on return.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// Media is touched only once loadStep is at least 100; onResume and the ad check below
		// use the same guard.
		if (loadStep >= 100)
		{
			musicPlayer.pause();
			soundPool.autoPause();
			if (floor == 0 && gameMode == 10){
				// Clears the overlay's stars and marked row with the same call startGame makes.
				leaderboard.addScore(0,  0,  0,  currentLevel);
				pauseOpened    = true;
				floor    = 3;
			}
		}
	}

	@Override
	public void onResume() {

		// Music restarts in menus and on floor 6. In a round it stays paused until the player
		// resumes or leaves.
		if ((gameMode >= 0 && gameMode < 10 || floor == 6 ) && loadStep >= 100) musicPlayer.start();

		super.onResume();

	}

	/**
	 * Menus get the raw event and the real surface size, and a true return plays the click. In a
	 * round the handler turns touches into the leaf's velocity and the wind, and handles taps on
	 * the pause and bonus buttons, double taps, countdown taps and overlay buttons.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)    {

		switch (gameMode ){
		case 0:
			if (mainMenuScene.onTouch(event, (int)baseWidth, (int)baseHeight)) {
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			}
			break;
		case 1:
			if (levelScreen.onTouchEvent(event,(int)baseWidth, (int)baseHeight)) {
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			}
			break;
		case 3:
			if (recordsScreen.handleTouch(event,(int)baseWidth, (int)baseHeight)) {
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			}
			break;
		case 4:
			if (settings.onTouchEvent(event,(int)baseWidth, (int)baseHeight)) {
				// Slider changes apply to both volumes at once.
				musicVolume = settings.getSliderValue(0) / 10f;
				soundVolume = settings.getSliderValue(1) / 10f;
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				musicPlayer.setVolume(musicVolume, musicVolume);
			}
			break;
		case 5:
			if (helpScreen.onTouch(event,(int)baseWidth, (int)baseHeight)) {
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			}
			break;
		case 6:
			if (aboutScreen.onTouch(event,(int)baseWidth, (int)baseHeight)) {
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			}
			break;

		case 10://game screen
		{
			// Any touch moves floor 1 to live play.
			if (floor  ==  1 )
				floor  =  0;

			// a touch outside the bonus button switches an active bonus off
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& !(((int) event.getX() > (double) (screenWidth - 40f - 134f - 100f) / screenWidth * baseWidth)
					&& ((int) event.getX() < (double) (screenWidth - 40f + 134f) / screenWidth * baseWidth)
					&& ((int) event.getY() > -0.04895833333333333 * baseHeight)
					&& ((int) event.getY() < 0.14270833333333333 * baseHeight))
					&& lastTapTime+200 < System.currentTimeMillis() && bonusActive && bonusState == 2){
				bonusState = 0;
				bonusActive = false;
				handlerActivated = true;
				if (bonusSoundLeft > 0){
					soundPool.stop(bonusStreamId);
					bonusSoundLeft = 0;
				}
			}

			// A touch-down in play anchors the swipe and clears its held direction.
			if (event.getAction() == MotionEvent.ACTION_DOWN && floor ==0) {

				fingerDown = true;

				// Touch points are scaled to a screenWidth by 1920 canvas: with baseWidth 720 and screenWidth
				// 1080, x 360 becomes 540.
				swipeAnchorX = event.getX() * screenWidth / baseWidth;
				swipeAnchorY =  (int)(event.getY() * 1920f/ baseHeight ) ;

				fingerX =   event.getX() * screenWidth / baseWidth;
				fingerY =  (int)(event.getY() * 1920f / baseHeight ) ;

				saveRotation=-1;
				dragCount=0;

			}
			// a swipe sets the direction, snapped to steps of 45 degrees
			if (fingerDown && event.getAction() == MotionEvent.ACTION_MOVE
					&& (  Math.abs((int)swipeAnchorY - (int)((event.getY() * 1920f / baseHeight) ))
					+  Math.abs((int)swipeAnchorX - (int)((event.getX() * screenWidth / baseWidth))  ) > 25  || saveRotation != -1) && !bonusActive && floor ==0){

				// The rush plays as a touch starts to blow.
				if (!moving) soundPool.play(rushSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				moving = true;

				fingerX = fingerX + (fingerX  -  (event.getX() * screenWidth / baseWidth)) ;
				fingerY = fingerY +  (fingerY -  (event.getY() * 1920f/ baseHeight ) );

				double ax = swipeAnchorX;
				double ay = swipeAnchorY;
				double bx = event.getX() * screenWidth / baseWidth;
				double by = event.getY() * 1920f / baseHeight;

				// Equal coordinates are nudged by one, so the slope below never divides by zero.
				if ((int) ax == (int) bx) bx += 1;
				if ((int) ay == (int) by) by += 1;

				double tg = Math.abs(ay - by)/Math.abs(ax - bx);
				// atan gives 0 to 90 degrees, and the three adjustments spread that over the
				// quadrants. A swipe to the right ends at angle 180, and an upward one at 90.
				double angle = (Math.atan(tg)*180/3.14159265359);

				if ((ax<bx)&&(ay>by))  angle=180-angle;
				if ((ax<bx)&&(ay<=by))  angle=180+angle;
				if ((ax>bx)&&(ay<=by))  angle=360-angle;

				// Adding 180 reverses the angle: right becomes rotation 0 and up becomes 270.
				rotation = (int) (angle+180);
				if (rotation>=360) rotation -= 360;

				// Snaps to the nearest multiple of 45: 30 becomes 45 and 340 becomes 0.
				if ((rotation) >=0&&(rotation)<=22)   rotation = 0;
				if ((rotation) >22&&(rotation)<=67)   rotation = 45;
				if ((rotation) >67&&(rotation)<=112)   rotation = 90;
				if ((rotation) >112&&(rotation)<=157)   rotation = 135;
				if ((rotation) >157&&(rotation)<=202)   rotation = 180;
				if ((rotation) >202&&(rotation)<=247)   rotation = 225;
				if ((rotation) >247&&(rotation)<=292)   rotation = 270;
				if ((rotation) >292&&(rotation)<=337)   rotation = 315;
				if ((rotation) >337&&(rotation)<=360)   rotation = 0;

				// After 50 units of travel the anchor moves to the finger and the held direction
				// clears, so the next step takes the new direction.
				if (Math.abs((int)swipeAnchorY - (int)((event.getY() * 1920f/ baseHeight) )) +
						Math.abs((int)swipeAnchorX - (int)((event.getX() * screenWidth / baseWidth))  )>50){
					saveRotation=-1;
					swipeAnchorX = event.getX() * screenWidth / baseWidth;
					swipeAnchorY =  (int)(event.getY() * 1920f/ baseHeight ) ;
				}

				// Between re-anchors the first snapped direction is kept, so small wobbles do not
				// turn the leaf.
				if(saveRotation != -1)  { rotation = saveRotation;}
				else {saveRotation = rotation;}

				fingerX = event.getX() * screenWidth / baseWidth;
				fingerY = event.getY() * 1920f / baseHeight;

				// moveAngle turns rotation into world motion. Rotation 0 gives moveAngle 90,
				// speedX defaultSpeed and speedY 0. Rotation 270 gives 360, straight up.
				int moveAngle = rotation - 90 + 180;

				// The apex sits 200 units behind the finger, against the direction of motion: for
				// rotation 0 it is 200 to the left.
				double offsetYShift = 200 * Math.cos(moveAngle * 3.14159265359 / 180)
						- 0 * Math.sin(moveAngle * 3.14159265359 / 180);
				double offsetXShift = 0 * Math.cos(moveAngle * 3.14159265359 / 180)
						+ -200 * Math.sin(moveAngle * 3.14159265359 / 180);

				speedX  = defaultSpeed * Math.sin(moveAngle * 3.14159265359 / 180)
						+ 0 * Math.cos(moveAngle * 3.14159265359 / 180);
				speedY =   defaultSpeed * Math.cos(moveAngle * 3.14159265359 / 180)
						- Math.sin(moveAngle * 3.14159265359 / 180) * 0;

				//sides of the control triangle
				int sideAngle = rotation + 25;

				// The far corners lie cameraRange away at rotation ± 25 degrees, shifted with the
				// apex, so the triangle opens 50 degrees toward the motion.
				windFarX1 = event.getX() * screenWidth / baseWidth
						+ cameraRange * Math.cos(sideAngle * 3.14159265359 / 180)
						- 0 * Math.sin(sideAngle * 3.14159265359 / 180) + offsetXShift;
				windFarY1 = event.getY() * 1920f / baseHeight
						+ cameraRange * Math.sin(sideAngle * 3.14159265359 / 180)
						+ 0 * Math.cos(sideAngle * 3.14159265359 / 180) + offsetYShift;

				sideAngle -= 50;

				windFarX2 = event.getX() * screenWidth / baseWidth
						+ cameraRange * Math.cos(sideAngle * 3.14159265359 / 180)
						- 0 * Math.sin(sideAngle * 3.14159265359 / 180) + offsetXShift;
				windFarY2 = event.getY() * 1920f / baseHeight
						+ cameraRange * Math.sin(sideAngle * 3.14159265359 / 180)
						+ 0 * Math.cos(sideAngle * 3.14159265359 / 180) + offsetYShift;

				windApexX = event.getX() * screenWidth / baseWidth + offsetXShift;
				windApexY = event.getY() * 1920f / baseHeight + offsetYShift;

				// The near corners sit at the apex, half the far side's vector to either side, so
				// the near and far edges are parallel and equal.
				double halfX = (windFarX1 - windFarX2) / 2;
				double halfY = (windFarY1 - windFarY2) / 2;

				windNearX1 = windApexX + halfX;
				windNearY1 = windApexY + halfY;

				windNearX2 = windApexX - halfX;
				windNearY2 = windApexY - halfY;

			}
			// Lifting the finger stops the wind, and the velocity test below then zeroes the
			// motion.
			if (event.getAction() == MotionEvent.ACTION_UP){
				fingerDown = false;
				moving = false;
			}

			// leaffy moves only while it is inside the control triangle
			int s = triangleArea((int) windFarX1, (int) windFarY1, (int) windFarX2, (int) windFarY2, (int) windApexX, (int) windApexY);
			int s1 = triangleArea((int) windFarX1, (int) windFarY1, (int) windFarX2, (int) windFarY2,
					(int) (screenWidth / 2f + (int) leaffyX), (int) leaffyY + 960);
			int s2 = triangleArea((int) windFarX1, (int) windFarY1, (int) (screenWidth / 2f + (int) leaffyX), (int) leaffyY + 960,
					(int) windApexX, (int) windApexY);
			int ss = triangleArea((int) windFarX2, (int) windFarY2, (int) (screenWidth / 2f + (int) leaffyX), (int) leaffyY + 960,
					(int) windApexX, (int) windApexY);

			if ((s != ss + (s1 + s2) && !freeControl) || !moving) {
				// A positive controlLock keeps the current velocity untouched.
				if (controlLock == 0) {
					velocityX = 0;
					velocityY = 0;
				}
			} else if (controlLock == 0) {
				// The swipe's speeds become the per-frame velocity that playFrame applies.
				velocityX = speedX;
				velocityY = speedY;
				// speedLimit is set to defaultSpeed when velocityY first turns positive; rising is
				// cleared on finger up.
				if (!rising&&velocityY>0) {
					speedLimit = defaultSpeed;
					rising = true;
				}
				if (rising&&!(velocityY>0))  {
					rising = false;
				}
				if (velocityY > speedLimit) velocityY = speedLimit;
			}

			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				tapPending = true;

				// Tap tracking uses raw pixels, separately from the canvas-scaled swipe.
				tapX = (int)event.getX();
				tapY = (int)event.getY();

				tapStartX  =  (int)event.getX();
				tapStartY  =  (int)event.getY();
			}

			if (event.getAction() == MotionEvent.ACTION_UP)  rising = false ;

			if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				tapX = (int)event.getX();
				tapY = (int)event.getY();

				// Moving 40 pixels in either direction cancels the tap.
				if (Math.abs(tapX - tapStartX)  >= 40  || Math.abs(tapY - tapStartY)  >= 40)
					tapPending  =  false;

			}

			if (event.getAction()== MotionEvent.ACTION_UP&&tapPending&&floor == 0 ){

				// pause button
				if (((int) event.getX() > -94.0 / screenWidth * baseWidth) && ((int) event.getX() < 234.0 / screenWidth * baseWidth)
						&& ((int) event.getY() > -0.04895833333333333 * baseHeight) && ((int) event.getY() < 0.121875 * baseHeight)){
					musicPlayer.pause();
					soundPool.autoPause();

					// The overlay opens cleared, as in startGame, and floor 3 then shows it.
					leaderboard.addScore(0,  0,  0,  currentLevel);
					soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);

					pauseOpened  =  true;
					floor  =  3;
				}
				// bonus button
				else if (((int) event.getX() > (double) (screenWidth - 40f - 134f - 100f) / screenWidth * baseWidth)
						&& ((int) event.getX() < (double) (screenWidth - 40f + 134f) / screenWidth * baseWidth)
						&& ((int) event.getY() > -0.04895833333333333 * baseHeight)
						&& ((int) event.getY() < 0.14270833333333333 * baseHeight)){
					if (!bonusActive){
						// Needs charge and shine 0; the sound and bonusSoundLength timer start only if no
						// earlier run is still counting.
						if (charge > 0 && shine == 0){
							if (bonusSoundLeft <= 0){
								bonusSoundStart = System.currentTimeMillis();
								bonusSoundLeft = bonusSoundLength;
								bonusStreamId = soundPool.play(bonusSoundId, 1*soundVolume, 1*soundVolume, 1, 0, 1);
							}
							bonusState = 2;
							bonusActive = true;
							animTick = 126;
							// lastTapTime now guards the next touch-down: it cannot switch the
							// bonus off within 200 ms.
							lastTapTime = System.currentTimeMillis();
						}
					}
					else {
						bonusState = 0;
						bonusActive = false;
						if (bonusSoundLeft > 0){
							soundPool.stop(bonusStreamId);
							bonusSoundLeft = 0;
						}
					}
				}
				// double tap near the first tap switches the bonus on
				else if (lastTapTime + 1000 > System.currentTimeMillis()
						&& Math.sqrt((pressedTapX - event.getX()) * (pressedTapX - event.getX())
						+ (pressedTapY - event.getY()) * (pressedTapY - event.getY())) < 100 && bonusState == 1){
					if (charge > 0 && shine == 0){
						if (bonusSoundLeft <= 0){
							bonusSoundStart = System.currentTimeMillis();
							bonusSoundLeft = bonusSoundLength;
							bonusStreamId = soundPool.play(bonusSoundId, 1*soundVolume, 1*soundVolume, 1, 0, 1);
						}
						bonusState = 2;
						bonusActive = true;
						animTick = 126;
					}
					else {
						// Without a charge, the double tap only returns to idle.
						bonusState = 0;
					}
					lastTapTime = System.currentTimeMillis();
					// Setting -1000 keeps a third tap from pairing with this one.
					pressedTapX = -1000;
					pressedTapY = -1000;
				}
				else if ((bonusState == 0 || bonusState == 1) && !handlerActivated){
					bonusState = 1;
					pressedTapX = event.getX();
					pressedTapY = event.getY();
					lastTapTime = System.currentTimeMillis();
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP && handlerActivated)
				handlerActivated = false;

			// A tap on the countdown floor skips a step. When the count reaches 0 here, drawGame
			// switches to play on the next frame.
			if (event.getAction() == MotionEvent.ACTION_UP&&tapPending&&floor == 5 ){
				countdown--;
				if (countdown > 0){
					countdownTimer = countdownStep;

					soundPool.play(countdownSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				}
			}

			// The overlay's buttons overlap the HUD's, so they answer only on overlay floors.
			int pressed = floor == 0 ? 0 : leaderboard.handleTouch(event, (int)baseWidth, (int)baseHeight, floor, showNext(), currentLevel);
			if (floor != 0 && pressed > 0){
				soundPool.play(clickSound, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				// Overlay button 2 opens the share chooser.
				if (pressed == 2) share();
			}

			break;
		}
		default:
			break;
		}

		// Runs once per adPending and never during live play (mode 10 at floor 0) or before
		// loadStep reaches 100.
		if (adPending && interstitialAd.isLoaded() && (gameMode  !=  10 || floor != 0) && loadStep >= 100) {
			interstitialAd.show();
			adPending = false;
			// The ad interval restarts from the moment the ad is shown.
			startTime = System.currentTimeMillis();
		}

		if (roundOver){
			// After a loss the next touch requests a fresh ad, ready for a later adPending.
			loadAd();
			roundOver = false;
		}

		// Every event is consumed, so this view keeps receiving the rest of each gesture.
		return true;
	}
}
