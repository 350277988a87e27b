package com.norvetix.leaffy;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * GL view that routes keys and touches to the screen selected by gameMode (0 main, 1 levels, 3 to
 * 6 menus, 10 game); inside mode 10, floor 0 is live play and other floor values are overlays.
 */
public class Stage extends GLSurfaceView {
	//ads
	private static long 		t;
	/**
	 * Static and shared by two timers: the double back press on the main screen and the bonus tap
	 * timing in the game, so each can shorten the other's window.
	 */
	private static long 		t3 = 0;

	//sounds
	int		BONUS_SOUND;
	int		CLICK_SOUND;
	int		BONUS_SOUND2;
	long	bonusStartTime;

	//ads
	public com.google.android.gms.ads.h interstitialAd ;

	MediaPlayer mediaPlayer;
	int z;

	//screens variables
	private GameScreen					scr_levels					= new GameScreen();
	private BoardRenderer				scr_main					= new BoardRenderer();
	private MenuScreen					scr_aboutGame 				= new MenuScreen();
	private MenuScreen2					scr_settings				= new MenuScreen2();
	private GameRenderer				scr_classic					= new GameRenderer();
	private MenuRenderer                scr_cats       = new MenuRenderer();
	private Leaderboard					scr_game					= new Leaderboard();

	boolean	sound = true;
	float	width = 1080f;
	private int wait				=	0;
	private int shine				=	0;
	float	screenscale				=	0;
	int		offsetY					=	10000000;
	boolean freeControl = true;
	boolean						gameOver = false; //flag of game over
	boolean						ru = false;

	private int xDown = 0;
	private int yDown = 0;
	private int selectedLevel = 0;
	private int selectedStart = 0;
	private boolean mousePressed = false;
	int[] timeLevels = new int[5];
	boolean startClick = false;

	//bonus
	int bonusCount = 0;
	int bonusTimer = 0;
	int pressedTimer	=	300;
	float charge = 0;
	int bonusState = 0;
	boolean bonusActive = false;
	boolean handlerActivated = false;

	//time for game
	int minut					=	0;
	int sec					=	0;
	int currentLevel			=	0;
	int gameMode = -1;

	//ads
	boolean adInFile = false;

	//analog controller variables
	double velocityX = 0;
	double velocityY = 0;
	double speedX = 0;
	double speedY = 0;
	int rotation = 0;
	int saveRotation = -1;
	boolean keyUP = false;
	boolean moving = false;
	double vx1 = 0;
	double vy1 = 0;
	double vx = 0;
	double vy = 0;
	double speedSnap = 4.5;
	double speedLimit = 0;
	boolean flip = false;
	int cameraH = 700;
	int controlLock = 0;
	int dragCount = 0;

	int levelShort = 0;
	int debuff = 6500;
	int lastShot = -1;
	int currGame = -1;
	float soundVolume = 1f;
	float scale = 1f;
	int loadLevel = 100;

	double platX = 0;
	double platY = 0;
	double platX2 = 0;
	double platY2 = 0;
	double ax1 = 0;
	double ay1 = 0;
	double sex2 = 0;
	double sey = 0;
	double sbx = 0;
	double sby = 0;

	//leaffy position
	float leaffyX         = 0;
	float leaffyY         = 0;

	int floor = 0;

	double pressedTapX   = 0;
	double pressedTapY   = 0;

	//offset for diff screen resolution
	private float	baseWidth;
	private float	baseHeight;

	//base
	private Context context;

	SoundPool soundPool;
	AudioManager				audioManager;

	/**
	 * Shares the endless score (currentLevel 1000) or the level time and score through the system
	 * chooser; offsetY is the score shown.
	 */
	public void share()
	{
		if (currentLevel == 1000)
		{
			if(ru){
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Игра Leaffy! Я набрал "+ Integer.toString(offsetY) + " очков в бесконечном режиме игры! Попробуй побить мой рекорд. " +
						"https://play.google.com/store/apps/details?id=com.example.leaffy #android #игра #Leaffy");
				sendIntent.setType("text/plain");
				context.startActivity(Intent.createChooser(sendIntent, "Leaffy"));
			}
			else {
				Intent sendIntent = new Intent();         sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Game Leaffy! I scored " + Integer.toString(offsetY) + " points in the endless game mode! Try to beat my record. " +
						"https://play.google.com/store/apps/details?id=com.example.leaffy #android #game #Leaffy");
				sendIntent.setType("text/plain");
				context.startActivity(Intent.createChooser(sendIntent, "Leaffy"));
			}
		}
		else
		{
			// For displaying current levels information to user
			String string = "";
			string += Integer.toString(minut) + ":";
			// Pads one-digit seconds: minut 2, sec 7 gives "2:07", while sec 45 gives "2:45".
			if (sec / 10 % 10 == 0) string += "0";
			string += Integer.toString(sec);

			if(ru){
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// currentLevel is zero-based, so level index 0 is shown as level 1.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Игра Leaffy! Я прошел уровень "+ Integer.toString(currentLevel+1) + " за "+
						string+ " секунд и набрал "+ Integer.toString(offsetY) + " очков! Попробуй побить мой рекорд. " +
						"https://play.google.com/store/apps/details?id=com.example.leaffy #android #игра #Leaffy");
				sendIntent.setType("text/plain");
				context.startActivity(Intent.createChooser(sendIntent, "Leaffy"));
			}
			else {
				Intent sendIntent = new Intent();         sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Game Leaffy! I passed level " + Integer.toString(currentLevel + 1) +
						" in " + string + " seconds"+
						" and scored "+ Integer.toString(offsetY) + " points! Try to beat my record. " +
						"https://play.google.com/store/apps/details?id=com.example.leaffy #android #game #Leaffy");
				sendIntent.setType("text/plain");
				context.startActivity(Intent.createChooser(sendIntent, "Leaffy"));
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent keyEvent)
	{
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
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
				if(t3+1000 > System.currentTimeMillis())
					return super.onKeyDown(keyCode, keyEvent);
				// The first press only records its time and, through the break, lands on the
				// shared exit path below.
				t3 = System.currentTimeMillis();
				break;
			case 1:
				break;
			case 3:
				gameMode = 0;
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				return true;
			case 4:
				gameMode = 0;
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);

				// Settings are saved when leaving the settings screen by back.
				if (gameMode == 0)   savePref();
				return true;
			case 5:
				gameMode = 0;
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				return true;
			case 6:
				gameMode = 0;
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				return true;
			case 10://game screen
				// Back during live play saves the pause state and leaves for level select, or for
				// the main screen in endless mode.
				if (floor == 0)
				{
					soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);

					if (currentLevel == 1000) gameMode = 0;
					else gameMode = 1;

					// Stops the game's sound pool streams before the menu music restarts.
					soundPool.autoPause();

					startClick = false;
					savePause();
					mediaPlayer.setVolume(scale, scale);
					mediaPlayer.start();
					refreshState();
					return true;
				}
				// Back on these overlays resumes play; only floor 3 restarts the music, and
				// currGame -1 means no stored stream to resume.
				if (floor == 6 || floor == 3 || floor == 7)
				{
					mediaPlayer.setVolume(scale, scale);
					if (floor != 6 && floor != 7) mediaPlayer.start();
					if (currGame!=-1)
						soundPool.resume(currGame);
					refreshState();
					floor = 0;
					startClick = false;
					return true;
				}
				else if (floor == 2 || floor == 4 || floor == 5)
				{
					soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
					floor = 0;

					if (currentLevel == 1000) gameMode = 0;
					else gameMode = 1;

					soundPool.autoPause();

					startClick = false;
					savePause();
					mediaPlayer.setVolume(scale, scale);
					mediaPlayer.start();
					refreshState();
					return true;
				}
				return super.onKeyDown(keyCode, keyEvent);
			default:
				return super.onKeyDown(keyCode, keyEvent);
			}
			// Reached only from mode 0's first press and mode 1: both return to the main screen
			// with a click.
			gameMode = 0;
			soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Media is touched only once loadLevel is at least 100; onResume and the ad check below
		// use the same guard.
		if (loadLevel >= 100)
		{
			mediaPlayer.pause();
			soundPool.autoPause();
			// Leaving the app during live play opens the pause overlay (floor 3), as the pause
			// button does.
			if (floor == 0 && gameMode == 10){
				scr_game.addScore(0,  0,  0,  currentLevel);
				startClick    = true;
				floor    = 3;
			}
		}
	}

	@Override
	public void onResume() {

		// Music restarts for menu modes 0 to 9 or floor 6, not in live play, which resumes its
		// sounds when play resumes.
		if ((gameMode >= 0 && gameMode < 10 || floor == 6 ) && loadLevel >= 100) mediaPlayer.start();

		super.onResume();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)    {

		switch (gameMode ){
		case 0:
			if (scr_main.onTouch(event, (int)baseWidth, (int)baseHeight)) {
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			}
			break;
		case 1:
			if (scr_levels.onTouchEvent(event,(int)baseWidth, (int)baseHeight)) {
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			}
			break;
		case 3:
			if (scr_aboutGame.handleTouch(event,(int)baseWidth, (int)baseHeight)) {
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			}
			break;
		case 4:
			if (scr_settings.onTouchEvent(event,(int)baseWidth, (int)baseHeight)) {
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				mediaPlayer.setVolume(scale, scale);
			}
			break;
		case 5:
			if (scr_classic.onTouch(event,(int)baseWidth, (int)baseHeight)) {
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			}
			break;
		case 6:
			if (scr_cats.onTouch(event,(int)baseWidth, (int)baseHeight)) {
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
			}
			break;

		case 10://game screen
		{
			if (floor  ==  1 )
				floor  =  0;

			// a touch outside the bonus button switches an active bonus off
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& !(((int) event.getX() > (double) (width - 40f - 134f - 100f) / width * baseWidth)
					&& ((int) event.getX() < (double) (width - 40f + 134f) / width * baseWidth)
					&& ((int) event.getY() > -0.04895833333333333 * baseHeight)
					&& ((int) event.getY() < 0.14270833333333333 * baseHeight))
					&& t3+200 < System.currentTimeMillis() && bonusActive && bonusState == 2){
				// The 200 ms guard keeps the tap that switched the bonus on from switching it off;
				// handlerActivated keeps this tap from arming a double tap below.
				bonusState = 0;
				bonusActive = false;
				handlerActivated = true;
				if (levelShort > 0){
					soundPool.stop(lastShot);
					levelShort = 0;
				}
			}

			if (event.getAction() == MotionEvent.ACTION_DOWN && floor ==0) {

				keyUP = true;

				// Touch points are scaled to a width by 1920 canvas: with baseWidth 720 and width
				// 1080, x 360 becomes 540.
				vx = event.getX() * width / baseWidth;
				vy =  (int)(event.getY() * 1920f/ baseHeight ) ;

				vx1 =   event.getX() * width / baseWidth;
				vy1 =  (int)(event.getY() * 1920f / baseHeight ) ;

				saveRotation=-1;
				dragCount=0;

			}
			// a swipe sets the direction, snapped to steps of 45 degrees
			if (keyUP && event.getAction() == MotionEvent.ACTION_MOVE
					&& (  Math.abs((int)vy - (int)((event.getY() * 1920f / baseHeight) ))
					+  Math.abs((int)vx - (int)((event.getX() * width / baseWidth))  ) > 25  || saveRotation != -1) && !bonusActive && floor ==0){

				moving = true;

				vx1 = vx1 + (vx1  -  (event.getX() * width / baseWidth)) ;
				vy1 = vy1 +  (vy1 -  (event.getY() * 1920f/ baseHeight ) );

				double ax = vx;
				double ay = vy;
				double bx = event.getX() * width / baseWidth;
				double by = event.getY() * 1920f / baseHeight;

				// Nudges equal coordinates by 1 so tg never divides by zero and the quadrant tests
				// below always pick a side.
				if ((int) ax == (int) bx) bx += 1;
				if ((int) ay == (int) by) by += 1;

				double tg = Math.abs(ay - by)/Math.abs(ax - bx);
				// atan gives 0 to 90; the quadrant fixes extend it to 0 to 360. A rightward swipe
				// ends as rotation 0, an upward one as 270.
				double angle = (Math.atan(tg)*180/3.14159265359);

				if ((ax<bx)&&(ay>by))  angle=180-angle;
				if ((ax<bx)&&(ay<=by))  angle=180+angle;
				if ((ax>bx)&&(ay<=by))  angle=360-angle;

				rotation = (int) (angle+180);
				if (rotation>=360) rotation -= 360;

				// Snaps to eight 45-degree sectors centred on multiples of 45; 338 to 360 wrap to
				// 0.
				if ((rotation) >=0&&(rotation)<=22)   rotation = 0;
				if ((rotation) >22&&(rotation)<=67)   rotation = 45;
				if ((rotation) >67&&(rotation)<=112)   rotation = 90;
				if ((rotation) >112&&(rotation)<=157)   rotation = 135;
				if ((rotation) >157&&(rotation)<=202)   rotation = 180;
				if ((rotation) >202&&(rotation)<=247)   rotation = 225;
				if ((rotation) >247&&(rotation)<=292)   rotation = 270;
				if ((rotation) >292&&(rotation)<=337)   rotation = 315;
				if ((rotation) >337&&(rotation)<=360)   rotation = 0;

				// Past 50 canvas units from the anchor, the anchor moves to the finger and a new
				// direction is taken; nearer, the held direction is kept.
				if (Math.abs((int)vy - (int)((event.getY() * 1920f/ baseHeight) )) +
						Math.abs((int)vx - (int)((event.getX() * width / baseWidth))  )>50){
					saveRotation=-1;
					vx = event.getX() * width / baseWidth;
					vy =  (int)(event.getY() * 1920f/ baseHeight ) ;
				}

				if(saveRotation != -1)  { rotation = saveRotation;}
				else {saveRotation = rotation;}

				vx1 = event.getX() * width / baseWidth;
				vy1 = event.getY() * 1920f / baseHeight;

				// moveAngle is rotation + 90: rotation 0 gives speedX 4.5 and speedY about 0.
				int moveAngle = rotation - 90 + 180;

				double offsetYShift = 200 * Math.cos(moveAngle * 3.14159265359 / 180)
						- 0 * Math.sin(moveAngle * 3.14159265359 / 180);
				double offsetXShift = 0 * Math.cos(moveAngle * 3.14159265359 / 180)
						+ -200 * Math.sin(moveAngle * 3.14159265359 / 180);

				speedX  = speedSnap * Math.sin(moveAngle * 3.14159265359 / 180)
						+ 0 * Math.cos(moveAngle * 3.14159265359 / 180);
				speedY =   speedSnap * Math.cos(moveAngle * 3.14159265359 / 180)
						- Math.sin(moveAngle * 3.14159265359 / 180) * 0;

				//sides of the control triangle
				int sideAngle = rotation + 25;

				platX = event.getX() * width / baseWidth
						+ cameraH * Math.cos(sideAngle * 3.14159265359 / 180)
						- 0 * Math.sin(sideAngle * 3.14159265359 / 180) + offsetXShift;
				platY = event.getY() * 1920f / baseHeight
						+ cameraH * Math.sin(sideAngle * 3.14159265359 / 180)
						+ 0 * Math.cos(sideAngle * 3.14159265359 / 180) + offsetYShift;

				sideAngle -= 50;

				platX2 = event.getX() * width / baseWidth
						+ cameraH * Math.cos(sideAngle * 3.14159265359 / 180)
						- 0 * Math.sin(sideAngle * 3.14159265359 / 180) + offsetXShift;
				platY2 = event.getY() * 1920f / baseHeight
						+ cameraH * Math.sin(sideAngle * 3.14159265359 / 180)
						+ 0 * Math.cos(sideAngle * 3.14159265359 / 180) + offsetYShift;

				ax1 = event.getX() * width / baseWidth + offsetXShift;
				ay1 = event.getY() * 1920f / baseHeight + offsetYShift;

				double halfX = (platX - platX2) / 2;
				double halfY = (platY - platY2) / 2;

				sex2 = ax1 + halfX;
				sey = ay1 + halfY;

				sbx = ax1 - halfX;
				sby = ay1 - halfY;

			}
			if (event.getAction() == MotionEvent.ACTION_UP){
				keyUP = false;
				moving = false;
			}

			// leaffy moves only while it is inside the control triangle
			int s = triangleArea((int) platX, (int) platY, (int) platX2, (int) platY2, (int) ax1, (int) ay1);
			// Area-sum test: s equals ss + s1 + s2 only when leaffy's point, at canvas centre
			// height 960, lies inside; freeControl skips the test.
			int s1 = triangleArea((int) platX, (int) platY, (int) platX2, (int) platY2,
					(int) (width / 2f + (int) leaffyX), (int) leaffyY + 960);
			int s2 = triangleArea((int) platX, (int) platY, (int) (width / 2f + (int) leaffyX), (int) leaffyY + 960,
					(int) ax1, (int) ay1);
			int ss = triangleArea((int) platX2, (int) platY2, (int) (width / 2f + (int) leaffyX), (int) leaffyY + 960,
					(int) ax1, (int) ay1);

			if ((s != ss + (s1 + s2) && !freeControl) || !moving) {
				// While controlLock is nonzero, velocity keeps its last value.
				if (controlLock == 0) {
					velocityX = 0;
					velocityY = 0;
				}
			} else if (controlLock == 0) {
				velocityX = speedX;
				velocityY = speedY;
				// speedLimit is set to speedSnap when velocityY first turns positive; flip is
				// cleared on finger up.
				if (!flip&&velocityY>0) {
					speedLimit = speedSnap;
					flip = true;
				}
				if (flip&&!(velocityY>0))  {
					flip = false;
				}
				if (velocityY > speedLimit) velocityY = speedLimit;
			}

			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				mousePressed = true;

				xDown = (int)event.getX();
				yDown = (int)event.getY();

				selectedLevel  =  (int)event.getX();
				selectedStart  =  (int)event.getY();
			}

			if (event.getAction() == MotionEvent.ACTION_UP)  flip = false ;

			if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				xDown = (int)event.getX();
				yDown = (int)event.getY();

				// A tap is cancelled once the finger moves 40 raw pixels or more in either axis.
				if (Math.abs(xDown - selectedLevel)  >= 40  || Math.abs(yDown - selectedStart)  >= 40)
					mousePressed  =  false;

			}

			if (event.getAction()== MotionEvent.ACTION_UP&&mousePressed&&floor == 0 ){

				// pause button
				if (((int) event.getX() > -94.0 / width * baseWidth) && ((int) event.getX() < 234.0 / width * baseWidth)
						&& ((int) event.getY() > -0.04895833333333333 * baseHeight) && ((int) event.getY() < 0.121875 * baseHeight)){
					mediaPlayer.pause();
					soundPool.autoPause();

					scr_game.addScore(0,  0,  0,  currentLevel);
					soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);

					startClick  =  true;
					floor  =  3;
				}
				// bonus button
				else if (((int) event.getX() > (double) (width - 40f - 134f - 100f) / width * baseWidth)
						&& ((int) event.getX() < (double) (width - 40f + 134f) / width * baseWidth)
						&& ((int) event.getY() > -0.04895833333333333 * baseHeight)
						&& ((int) event.getY() < 0.14270833333333333 * baseHeight)){
					if (!bonusActive){
						// Needs charge and shine 0; the sound and debuff timer start only if no
						// earlier run is still counting.
						if (charge > 0 && shine == 0){
							if (levelShort <= 0){
								bonusStartTime = System.currentTimeMillis();
								levelShort = debuff;
								lastShot = soundPool.play(BONUS_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
							}
							bonusState = 2;
							bonusActive = true;
							wait = 126;
							t3 = System.currentTimeMillis();
						}
					}
					else {
						bonusState = 0;
						bonusActive = false;
						if (levelShort > 0){
							soundPool.stop(lastShot);
							levelShort = 0;
						}
					}
				}
				// double tap near the first tap switches the bonus on
				else if (t3 + 1000 > System.currentTimeMillis()
						&& Math.sqrt((pressedTapX - event.getX()) * (pressedTapX - event.getX())
						+ (pressedTapY - event.getY()) * (pressedTapY - event.getY())) < 100 && bonusState == 1){
					if (charge > 0 && shine == 0){
						if (levelShort <= 0){
							bonusStartTime = System.currentTimeMillis();
							levelShort = debuff;
							lastShot = soundPool.play(BONUS_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
						}
						bonusState = 2;
						bonusActive = true;
						wait = 126;
					}
					else {
						bonusState = 0;
					}
					t3 = System.currentTimeMillis();
					pressedTapX = -1000;
					pressedTapY = -1000;
				}
				else if ((bonusState == 0 || bonusState == 1) && !handlerActivated){
					bonusState = 1;
					pressedTapX = event.getX();
					pressedTapY = event.getY();
					t3 = System.currentTimeMillis();
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP && handlerActivated)
				handlerActivated = false;

			if (event.getAction() == MotionEvent.ACTION_UP&&mousePressed&&floor == 5 ){
				// On floor 5 each tap counts down; the timer reset and sound happen only while the
				// count stays above zero.
				bonusCount--;
				if (bonusCount > 0){
					bonusTimer = pressedTimer;

					soundPool.play(BONUS_SOUND2, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				}
			}

			boolean notEndless = currentLevel != 1000;
			// Next is offered only if a next level exists, its state is not 1, and the mode is not
			// endless: 10 levels at currentLevel 9 gives false.
			boolean showNext = scr_levels.getLevelCount() <= currentLevel + 1 ? false
					: scr_levels.getLevelState(currentLevel + 1) == 1 ? false : notEndless;
			int pressed = scr_game.onTouch(event, (int)baseWidth, (int)baseHeight, floor, showNext, currentLevel);
			// Clicks play only on overlays; pressed 2 is the share button.
			if (floor != 0 && pressed > 0){
				soundPool.play(CLICK_SOUND, 1*soundVolume, 1*soundVolume, 1, 0, 1);
				if (pressed == 2) share();
			}

			break;
		}
		default:
			break;
		}

		// Runs once per adInFile and never during live play (mode 10 at floor 0) or before
		// loadLevel reaches 100.
		if (adInFile && interstitialAd.a() && (gameMode  !=  10 || floor != 0) && loadLevel >= 100) {
			interstitialAd.b();
			adInFile = false;
			t = System.currentTimeMillis();
		}

		// Handled once per game over; the flag is cleared right after.
		if (gameOver){
			loadAd();
			gameOver = false;
		}

		return true;
	}

}
