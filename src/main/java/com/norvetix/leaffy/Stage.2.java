package com.norvetix.leaffy;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import java.util.Random;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL surface that owns the game's object pools, sound sample ids and the music player. It spreads
 * asset loading over many frames, one numbered step per frame. Pool slots stay null until step 1
 * runs with needsInit set.
 */
public class Stage extends GLSurfaceView 
{
	
	/**
	 * Static, so every Stage instance shares one start time. It is set only when the loader
	 * reaches step 100.
	 */
	private static long startTime;
	
	// Sound ids
	
	int chameleonSound;
	/**
	 * Holds the SoundPool sample id for spider2, loaded at step 1. Despite the name, it is not a
	 * count.
	 */
	int leafCount;
	int coinSoundId;
	int flapSoundA;
	int flapSoundB;
	int bonusSoundId;
	int energySound;
	int climbSoundId;
	int scubaSoundId;
	int clickSound;
	int blockFailSound;
	int bounceSoundId;
	int ambientSoundId;
	int rainSound;
	int bonusSoundId2;
	int levelWinSoundId;
	int defeatSound;
	/**
	 * Holds the SoundPool sample id for stamp2, loaded at step 4. Despite the name, it is not a
	 * count. Every sound id field here stays 0 until its loading step has run.
	 */
	int bonusCount2;
	
	/**
	 * Null until step 100 creates it. Code that touches it before then must expect null.
	 */
	MediaPlayer musicPlayer;
	
	boolean musicEnabled = true;
	
	/**
	 * Defaults used until other values are assigned. Step 1 reads screenWidth to place
	 * bombSpawner, so it must be at least 1 by then, because Random.nextInt rejects a bound of 0
	 * or less.
	 */
	float screenWidth = 1080.0f;
	float screenHeight = 1920.0f;
	
	float scaleOffset = 0.0f;
	
	int groundY2 = 260;
	
	boolean paused = false;
	
	int lives = 3;
	int score2 = 10000000;
	
	boolean soundEnabled = true;
	boolean gameOver2 = false;
	boolean awaitingTransition = false;
	boolean needsInit = false;
	
	/**
	 * Pool sizes here must match the loop bounds in drawFrame step 1 (500, 100 and 15). A larger
	 * array would leave its extra slots null. A smaller one would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	SpriteAnimation[] bullets = new SpriteAnimation[500];
	SpriteAnimation2[] hazards = new SpriteAnimation2[500];
	
	int buttonCount = 0;
	/**
	 * Length 4 caps buttonCount. Step 1 sets buttonCount to 4 and fills exactly these four slots.
	 */
	SpriteAnimation2[] animations = new SpriteAnimation2[4];
	
	// Pickups
	
	PulseController[] pickups = new PulseController[100];
	
	// Bombs 
	
	WindGenerator[] bombs = new WindGenerator[15];
	/**
	 * Built at field initialisation, unlike the bombs pool. Step 1 only changes its mode.
	 */
	WindGenerator bombSpawner = new WindGenerator();
	int spawnIndex = 0;
	
	// Clouds
		
	Cloud[] hills = new Cloud[15];
	
	FrameAnimator[] blocks = new FrameAnimator[500];
	SpriteAnimation[] pickups2 = new SpriteAnimation[500];
	SpriteAnimation[] enemies = new SpriteAnimation[500];
	
	/**
	 * Stays -1 until the loader reaches step 100, which sets it to 0.
	 */
	int musicMode = -1;
	
	float musicVolume = 1.0f;
	
	/**
	 * Frame counter that drives the staged loader in drawFrame. Steps run on values 1 to 100.
	 * Starting at 100 means the first frame moves it to 101 and no step matches. Loading therefore
	 * runs only after this is set back to 0 or below.
	 */
	int adsReadyLevel = 100;
	
	Random random = new Random();
	
	float elapsed2;
	
	private Context context;
	
	private TextRenderer atlas;
	
	SoundPool soundPool;
	
	AudioManager audioManager;
	
	
	// Draws the scene, then loads sounds and textures a few at a time, one step per frame,
	// and finally starts the ambient music
	public void drawFrame(GL10 gl) 
	{	  	    
	   
	   // The scene is drawn before the counter advances. Anything loaded in step N first becomes
	   // visible to drawScene on the following frame.
	   drawScene(gl, atlas);
	   
	   // The counter only grows in this method, so each step runs at most once per pass from 0 to
	   // 100. With 100 steps at 60 frames per second, a full pass takes about 1.7 seconds. An int
	   // overflows after 2^31 frames, roughly 414 days at 60 frames per second. It then wraps to a
	   // negative value and would eventually pass 1 again.
	   ++adsReadyLevel;
	   
	     
	   // Step 1. The sound loads at the end of this block run whenever the counter reaches 1, even
	   // when needsInit is false. Each pass therefore asks SoundPool for new sample ids.
	   if (adsReadyLevel == 1)
	   {	  
		   
		   // Clearing the flag first means a later pass through step 1 does not replace pool
		   // objects that may already hold state.
		   if (needsInit)
		   {
		   
		   	needsInit = false;
		   	
		   	// These loop bounds must match the array sizes declared on the fields.
		   	for (int i=0; i < 500; i++)
		   	{
		   		bullets[i] = new SpriteAnimation();
		   	}
		   
		   	for (int i=0; i < 500; i++)
		   	{
		   		hazards[i] = new SpriteAnimation2();
		   	}
		   
		   	for (int i=0; i < 500; i++)
		   	{
		   		blocks[i] = new FrameAnimator();
		   	}
		   
		   	for (int i=0; i < 100; i++)
		   	{
		   		pickups[i] = new PulseController();
		   	}
		   
		   	for (int i=0; i < 15; i++)
		   	{
		   		bombs[i] = new WindGenerator();
		   	}
		
		   	for (int i=0; i < 15; i++)
		   	{
		   		hills[i] = new Cloud();
		   	}
		   
		   	for (int i=0; i < 500; i++)
		   	{
		   		pickups2[i] = new SpriteAnimation();
		   	}
		   	
		   	for (int i=0; i < 500; i++)
		   	{
		   		enemies[i] = new SpriteAnimation();
		   	}
		   
			// Must not exceed animations.length, which is 4.
			buttonCount = 4;
		
		   	for (int i = 0; i < buttonCount; ++i)
		   	{							 	 
		   		animations[i] = new SpriteAnimation2();
		   	}
		   	
		   	// nextInt(w) yields 0 to w-1, so the mode lies between -(2w-1) and -w. With the
		   	// default width of 1080, that is -2159 to -1080.
		   	bombSpawner.setMode(-(random.nextInt((int)screenWidth)+(int)screenWidth));
		
		   	// Liana animations
		
		   	animations[0].setX(527);
		   	animations[0].setY(100);
		   	animations[0].setWidth(1024);
		   	animations[0].setHeight(256);
		   	animations[0].setSequence(73);
		   	animations[0].setLoopDelay(250);
		   	animations[0].setFrameCount(12);
		   	// The frame list length must equal the frame count of 12. Sequence 73 and the largest
		   	// frame value, 6, span the seven liana_01 texture ids 73 to 79 loaded at steps 21 and
		   	// 22.
		   	animations[0].setFrames(new int[] {0,1,2,3,2,1,0,4,5,6,5,4});
		   
		   
		   	animations[1].setX(20);
		   	animations[1].setY(1002);
		   	animations[1].setWidth(256);
		   	animations[1].setHeight(1024);
		   	animations[1].setSequence(187);
		   	animations[1].setLoopDelay(250);
		   	animations[1].setFrameCount(28);
		   	// The frame list holds 28 entries, matching the frame count. Sequence 187 and frames 0
		   	// to 14 span the fifteen liana_02 ids 187 to 201 loaded at steps 47 to 51.
		   	animations[1].setFrames(new int[] {0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,11,12,13,14,13,12,11,10,9,8,7});
		   
		   	animations[2].setX(542);
		   	animations[2].setY(1892);
		   	animations[2].setWidth(1456);
		   	animations[2].setHeight(256);
		   	animations[2].setSequence(246);
		   	animations[2].setLoopDelay(250);
		   	animations[2].setFrameCount(8);
		   	// The frame list holds 8 entries, matching the frame count. Frame 3 is never used.
		   	// Sequence 246 and frames up to 5 fall within the liana_03 ids 246 to 252 loaded at
		   	// steps 62 to 64.
		   	animations[2].setFrames(new int[] {0,1,2,1,0,4,5,4});
		   
		   	animations[3].setX(1018);
		   	animations[3].setY(615);
		   	animations[3].setWidth(256);
		   	animations[3].setHeight(1352);
		   	animations[3].setSequence(253);
		   	animations[3].setLoopDelay(250);
		   	animations[3].setFrameCount(34);
		   	// The frame list holds 34 entries, matching the frame count. Sequence 253 and frames 0
		   	// to 17 span the eighteen liana_04 ids 253 to 270 loaded at steps 64 to 68.
		   	animations[3].setFrames(new int[] {0,1,2,3,4,5,6,5,4,3,2,1,0,7,8,9,10,11,12,13,14,15,16,17,16,15,14,13,12,11,10,9,8,7});
		   
		   }
		   
		   	// SoundPool.load returns a sample id at once and decodes in the background. A sample
		   	// can only be played after its load has completed. The last argument is the SoundPool
		   	// priority.
		   	chameleonSound = soundPool.load(context, R.raw.chamelion1, 1);
		   	leafCount = soundPool.load(context, R.raw.spider2, 1);
		   	coinSoundId = soundPool.load(context, R.raw.tree1, 1);
		   	flapSoundA = soundPool.load(context, R.raw.parrot1, 1);
		   	flapSoundB = soundPool.load(context, R.raw.parrot2, 1);
		   	energySound = soundPool.load(context, R.raw.energy5_new, 2);
		   	bonusSoundId = soundPool.load(context, R.raw.coin_new2, 2);
		   	ambientSoundId = soundPool.load(context, R.raw.thunder, 2);
	    }
	    
	    // Step 2 loads the remaining sounds except the four loaded at step 4.
	    if (adsReadyLevel == 2)
	    {
		   	climbSoundId = soundPool.load(context, R.raw.rush_new1_fade_in_out, 2);
		    scubaSoundId = soundPool.load(context, R.raw.waterflow2_loop, 1); 
		    clickSound = soundPool.load(context, R.raw.click, 2);
		    blockFailSound = soundPool.load(context, R.raw.block_fail_final, 2);
		    bounceSoundId = soundPool.load(context, R.raw.destroy_block_new1, 2);
		    rainSound = soundPool.load(context, R.raw.rain2_loop, 2);
	    }
	    
	    if (adsReadyLevel == 3)
	    {
		    // From step 3 on, every texture call passes a numeric id as the fourth argument. Ids
		    // must stay unique across all steps, and the numbers elsewhere in this file, such as
		    // animation sequences and mask references, point at them.
		    loadTexture(gl, context, R.drawable.scene, 1,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f1,2,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f2,3,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f3,4,false, 0,0);	    
		    loadTexture(gl, context, R.drawable.leaf250f4, 5,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 4)
	    {
		    loadTexture(gl, context, R.drawable.leaf250f5, 6,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f6, 7,false, 0,0);	    
		    loadTexture(gl, context, R.drawable.leaf250f7, 8,false, 0,0);	  
		    
		    bonusSoundId2 = soundPool.load(context, R.raw.count2_once, 2);
		    levelWinSoundId = soundPool.load(context, R.raw.leaffy_win, 2);
		    defeatSound = soundPool.load(context, R.raw.leaffy_defeat, 2);
		    bonusCount2 = soundPool.load(context, R.raw.stamp2, 2);
	    }

	    if (adsReadyLevel == 5)
	    {
		    loadTexture(gl, context, R.drawable.leaf250f8, 9,false,0,0);
		    loadTexture(gl, context, R.drawable.leaf250f9, 10,false, 0,0);	    
		    loadTexture(gl, context, R.drawable.leaf250f10, 11,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f11, 12,false,0,0);	    
	    }
	    
	    if (adsReadyLevel == 6)
	    {	    
		    loadTexture(gl, context, R.drawable.leaf250f12, 13,false,0,0);
		    loadTexture(gl, context, R.drawable.leaf250f13, 14,false, 0,0);	    
		    loadTexture(gl, context, R.drawable.leaf250f14, 15,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f15, 16,false, 0,0);	 
	    }
	    
	    if (adsReadyLevel == 7)
	    {
		    loadTexture(gl, context, R.drawable.leaf250f16, 17,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f17, 18,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f18, 19,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f19, 20,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 8)
	    {
		    loadTexture(gl, context, R.drawable.leaf250f20, 21,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f21, 22,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f22, 23,false, 0,0);
		    loadTexture(gl, context, R.drawable.leaf250f23, 24,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 9)
	    {
	    	// For masks, the sixth argument repeats the mask's own id.
	    	loadMask(gl, context, R.drawable.block_01, 25,true, 25,0);
	    	loadMask(gl, context, R.drawable.block_02, 26,true, 26,0);
	    	loadMask(gl, context, R.drawable.block_03, 27,true, 27,0);
	    	loadMask(gl, context, R.drawable.block_04, 28,true, 28,0);
	    }
	    
	    if (adsReadyLevel == 10)
	    {
	    	loadMask(gl, context, R.drawable.block_05, 29,true, 29,0);
	    	loadMask(gl, context, R.drawable.block_06, 30,true, 30,0);
	    	loadMask(gl, context, R.drawable.block_07, 31,true, 31,0);
	    	loadMask(gl, context, R.drawable.block_08, 32,true, 32,0);	    
	    }
	    
	    if (adsReadyLevel == 11)
	    {
	    	loadMask(gl, context, R.drawable.block_09, 33,true, 33,0);
	    	loadMask(gl, context, R.drawable.block_10, 34,true, 34,0);
	    	loadMask(gl, context, R.drawable.block_11, 35,true, 35,0);
	    	loadMask(gl, context, R.drawable.block_12, 36,true, 36,0);
	    }
	    
	    if (adsReadyLevel == 12)
	    {
	    	loadMask(gl, context, R.drawable.block_13, 37,true, 37,0);
	    	loadMask(gl, context, R.drawable.block_14, 38,true, 38,0);
	    	loadMask(gl, context, R.drawable.block_15, 39,true, 39,0);
	    	loadMask(gl, context, R.drawable.block_16, 40,true, 40,0);
	    }
	    
	    if (adsReadyLevel == 13)
	    {
	    	loadMask(gl, context, R.drawable.block_17, 41,true, 41,0);
	    	loadMask(gl, context, R.drawable.block_18, 42,true, 42,0);
	    	loadMask(gl, context, R.drawable.block_19, 43,true, 43,0);
	    	loadMask(gl, context, R.drawable.block_20, 44,true, 44,0);
	    }
	    
	    if (adsReadyLevel == 14)
	    {
	    	loadMask(gl, context, R.drawable.block_21, 45,true, 45,0);
	    	// The sixth argument, 158, is the id given to brick_water_02_1 at step 40, not this
	    	// texture's own id 46. Renumbering either texture means updating both places.
	    	loadTexture(gl, context, R.drawable.brick_water_02_mask, 46, true, 158,0);
	    	// The sixth argument, 131, is the id given to brick_water at step 33. This call runs
	    	// earlier, at step 14.
	    	loadTexture(gl, context, R.drawable.brick_water_mask, 47, true, 131,0);
	    	loadTexture(gl, context, R.drawable.home, 48, false, 0, 2);
	    }
	    
	    if (adsReadyLevel == 15)
	    {
	    	loadTexture(gl, context, R.drawable.new_record_x2, 49, false, 0, 2);
	    	loadTexture(gl, context, R.drawable.chamelion_02, 107, true, 107,0);	    
		    loadTexture(gl, context, R.drawable.chamelion_03, 108, true, 108,0);
		    loadTexture(gl, context, R.drawable.chamelion_04, 109, true, 109,0);
	    }
	    
	    // Steps 16, 17 and 19 do nothing. Removing them changes nothing, because every step is
	    // keyed to its own counter value rather than to its position.
	    if (adsReadyLevel == 16)
	    {    
	    }
	    
	    if (adsReadyLevel == 17)
	    {    
	    }
	    
	    if (adsReadyLevel == 18)
	    {    
		    // Id 414 is loaded out of numeric order. Ids are not assigned sequentially by step, so
		    // check the whole method before reusing a number.
		    loadTexture(gl, context, R.drawable.gem_atlas, 414,false, 0,0);
	    }

	    if (adsReadyLevel == 19)
	    {    
	    }
	    
	    if (adsReadyLevel == 20)
	    {    
		    loadTexture(gl, context, R.drawable.chamelion_tongue1, 110,true, 110, 0);
		    loadTexture(gl, context, R.drawable.chamelion_tongue2, 111, false, 0, 0);
		    loadTexture(gl, context, R.drawable.chamelion_tongue3, 112,true, 112,0);
	    }
	    
	    if (adsReadyLevel == 21)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.liana_01_1, 73, false, 0, 0);
		    loadTexture(gl, context, R.drawable.liana_01_2, 74, false, 0, 0);
		    loadTexture(gl, context, R.drawable.liana_01_3, 75, false, 0, 0);
		    loadTexture(gl, context, R.drawable.liana_01_4, 76, false, 0, 0);		    
	    }
	    
	    if (adsReadyLevel == 22)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.liana_01_5, 77, false, 0, 0);
		    loadTexture(gl, context, R.drawable.liana_01_6, 78, false, 0, 0);
		    loadTexture(gl, context, R.drawable.liana_01_7, 79, false, 0, 0);
		    loadTexture(gl, context, R.drawable.bnt_eng_about, 80, false, 0, 0);		    
	    }
	    
	    if (adsReadyLevel == 23)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.bnt_eng_help, 81, false, 0, 0);
		    loadTexture(gl, context, R.drawable.arrow, 82, false, 0, 2);
		    loadTexture(gl, context, R.drawable.scroll_centre_big, 83, false, 0, 0);
		    loadTexture(gl, context, R.drawable.scroll_down_big, 84, false, 0, 0);		    
	    }
	    
	    if (adsReadyLevel == 24)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.tree_01_1, 85, true, 85, 0);
		    loadTexture(gl, context, R.drawable.tree_01_2, 86, true, 86, 0);
		    loadTexture(gl, context, R.drawable.tree_01_3, 87, true, 87, 0);
		    loadTexture(gl, context, R.drawable.tree_01_4, 88, true, 88, 0);		    
	    }
	    
	    if (adsReadyLevel == 25)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.scroll_up_big, 89, false, 0, 0);
		    loadTexture(gl, context, R.drawable.level_empty, 90, false, 0, 2);
		    loadTexture(gl, context, R.drawable.level_lock, 91, false, 0, 2);
		    loadTexture(gl, context, R.drawable.level_next, 92, false, 0, 2);		    
	    }
	    
	    if (adsReadyLevel == 26)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.campaign_header, 93, false, 0, 0);
		    loadTexture(gl, context, R.drawable.shadow, 94, false, 0, 0);
		    loadTexture(gl, context, R.drawable.water_01_1, 95, true, 95, 0);
		    // The sixth argument, 122, is the id given to water_02_1 at step 31.
		    loadTexture(gl, context, R.drawable.water_02_1_mask, 96, true, 122, 0);		    
	    }
	    
	    if (adsReadyLevel == 27)
	    {    	    				    	
		    // The sixth arguments 140 and 149 are the ids given to water_03_1 at step 36 and
		    // water_04_1 at step 38.
		    loadTexture(gl, context, R.drawable.water_03_1_mask, 97, true, 140, 0);
		    loadTexture(gl, context, R.drawable.water_04_1_mask, 98, true, 149, 0);
		    loadTexture(gl, context, R.drawable.water_05_1, 99, true, 99, 0);
		    loadTexture(gl, context, R.drawable.bigtemple, 100, false, 0, 0);	    
	    }
	    
	    if (adsReadyLevel == 28)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.ruins1, 102, false, 0, 0);
		    loadTexture(gl, context, R.drawable.small_temple, 103, false, 0, 0);
		    loadTexture(gl, context, R.drawable.sky, 104, false, 0, 0);	    
	    }
	    
	    if (adsReadyLevel == 29)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.scroll_background, 105, false, 0, 0);
		    loadTexture(gl, context, R.drawable.parrot_01, 113, true, 113,0);
		    loadTexture(gl, context, R.drawable.parrot_02, 114, true, 114,0);
		    loadTexture(gl, context, R.drawable.parrot_03, 115, true, 115,0);
	    }
	    
	    if (adsReadyLevel == 30)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.parrot_04, 116, true, 116,0);
		    loadTexture(gl, context, R.drawable.spider_01, 117, true, 117,0);
		    loadTexture(gl, context, R.drawable.spider_02, 118, true, 118,0);
		    loadTexture(gl, context, R.drawable.spider_03, 119, true, 119,0);
	    }
	    
	    if (adsReadyLevel == 31)
	    {    	    				    	
		    loadTexture(gl, context, R.drawable.spider_04, 120, true, 120,0);
		    loadTexture(gl, context, R.drawable.web, 121,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_1, 122,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_2, 123,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 32)
	    {    
		    loadTexture(gl, context, R.drawable.water_02_3, 124,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_4, 125,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_5, 126,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_6, 127,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 33)
	    {    
		    loadTexture(gl, context, R.drawable.water_02_7, 128,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_8, 129,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_02_9, 130,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water, 131,false, 0,0);
		    loadTexture(gl, context, R.drawable.booble, 402,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 34)
	    {    				    	
		    loadTexture(gl, context, R.drawable.brick_water2, 132,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water3, 133,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water4, 134,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water5, 135,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 35)
	    {    				    	
		    loadTexture(gl, context, R.drawable.brick_water6, 136,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water7, 137,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water8, 138,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water9, 139,false, 0,0);
		    loadTexture(gl, context, R.drawable.booble1, 403,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 36)
	    {    				    	
		    loadTexture(gl, context, R.drawable.water_03_1, 140,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_2, 141,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_3, 142,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_4, 143,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 37)
	    {    				    	
		    loadTexture(gl, context, R.drawable.water_03_5, 144,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_6, 145,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_7, 146,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_03_8, 147,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 38)
	    {    				    	
		    loadTexture(gl, context, R.drawable.water_03_9, 148,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_1, 149,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_2, 150,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_3, 151,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 39)
	    {    				    	
		    loadTexture(gl, context, R.drawable.water_04_4, 152,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_5, 153,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_6, 154,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_7, 155,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 40)
	    {    				    	
		    loadTexture(gl, context, R.drawable.water_04_8, 156,false, 0,0);
		    loadTexture(gl, context, R.drawable.water_04_9, 157,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_1, 158,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_2, 159,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 41)
	    {    				    	
		    loadTexture(gl, context, R.drawable.brick_water_02_3, 160,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_4, 161,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_5, 162,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_6, 163,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 42)
	    {    				    	
		    loadTexture(gl, context, R.drawable.brick_water_02_7, 164,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_8, 165,false, 0,0);
		    loadTexture(gl, context, R.drawable.brick_water_02_9, 166,false, 0,0);
			loadMask(gl, context, R.drawable.block_22, 167,true, 167,0);
	    }
	    
	    if (adsReadyLevel == 43)
	    { 
			loadMask(gl, context, R.drawable.block_23, 168,true, 168,0);
		    loadMask(gl, context, R.drawable.brick_01, 169,true, 169,0);
		    loadMask(gl, context, R.drawable.brick_02, 170,true, 170,0);
		    loadMask(gl, context, R.drawable.brick_03, 171,true, 171,0);
	    }
	    
	    if (adsReadyLevel == 44)
	    {    					    	
		    loadMask(gl, context, R.drawable.brick_04, 172,true, 172,0);
		    loadMask(gl, context, R.drawable.brick_05, 173,true, 173,0);
		    loadMask(gl, context, R.drawable.brick_06, 174,true, 174,0);
		    loadMask(gl, context, R.drawable.brick_07, 175,true, 175,0);
	    }
	    
	    if (adsReadyLevel == 45)
	    { 
		    loadMask(gl, context, R.drawable.brick_08, 176,true, 176,0);
		    loadMask(gl, context, R.drawable.brick_09, 177,true, 177,0);
		    loadMask(gl, context, R.drawable.brick_10, 178,true, 178,0);
		    loadTexture(gl, context, R.drawable.liana_05, 179,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 46)
	    {    					    	
		    loadTexture(gl, context, R.drawable.liana_06, 180,false, 0,0);
		    loadTexture(gl, context, R.drawable.coin_01, 181,true, 181,0);
		    loadTexture(gl, context, R.drawable.coin_02, 182,true, 182,0);
		    loadTexture(gl, context, R.drawable.coin_03, 183,true, 183,0);
		    loadTexture(gl, context, R.drawable.bush, 408,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 47)
	    { 
		    loadTexture(gl, context, R.drawable.coin_04, 184,true, 184,0);
		    loadTexture(gl, context, R.drawable.coin_05, 185,true, 185,0);
		    loadTexture(gl, context, R.drawable.coin_06, 186,true, 186,0);
		    loadTexture(gl, context, R.drawable.liana_02_1, 187,false, 0,0);
		    loadTexture(gl, context, R.drawable.bush1, 409,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 48)
	    {    					    			    	
		    loadTexture(gl, context, R.drawable.liana_02_2, 188,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_3, 189,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_4, 190,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_5, 191,false, 0,0);
		    loadTexture(gl, context, R.drawable.bush2, 410,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 49)
	    {     				    	
		    loadTexture(gl, context, R.drawable.liana_02_6, 192,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_7, 193,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_8, 194,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_9, 195,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 50)
	    {    					    	
		    loadTexture(gl, context, R.drawable.liana_02_10, 196,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_11, 197,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_12, 198,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_13, 199,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 51)
	    { 
		    loadTexture(gl, context, R.drawable.liana_02_14, 200,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_02_15, 201,false, 0,0);
		    loadTexture(gl, context, R.drawable.scroll_centre_small, 202, false, 0, 0);
		    loadTexture(gl, context, R.drawable.scroll_up_small, 203, false, 0, 0);
	    }
	    
	    if (adsReadyLevel == 52)
	    { 
		    loadTexture(gl, context, R.drawable.scroll_down_small, 204, false, 0, 0);
		    loadTexture(gl, context, R.drawable.star_fill_f1, 205, false, 0, 2);
		    loadTexture(gl, context, R.drawable.star_fill_f2, 206,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f3, 207,false, 0,2);
		    loadTexture(gl, context, R.drawable.menu_background2_2, 396,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 53)
	    {    				    	
		    loadTexture(gl, context, R.drawable.star_fill_f4, 208,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f5, 209,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f6, 210,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f7, 211,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 54)
	    { 
		    loadTexture(gl, context, R.drawable.star_fill_f8, 212,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f9, 213,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f10, 214,false, 0,2);
		    loadTexture(gl, context, R.drawable.star_fill_f11, 215,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 55)
	    { 
		    loadTexture(gl, context, R.drawable.star_fill_f12, 216,false, 0,2);
		    loadTexture(gl, context, R.drawable.bnt_eng_settings, 217,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_eng_records, 218,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_eng_endless2, 219,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 56)
	    { 
		    loadTexture(gl, context, R.drawable.bnt_eng_campaign, 220,false, 0,0);
		    loadTexture(gl, context, R.drawable.scroll_background_over, 222,false, 0,0);
		    loadTexture(gl, context, R.drawable.settings_header, 223,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 57)
	    { 
		    loadTexture(gl, context, R.drawable.top_header, 224,false, 0,0);
		    loadTexture(gl, context, R.drawable.help_header, 225,false, 0,0);
		    loadTexture(gl, context, R.drawable.about_header, 226,false, 0,0);
		    loadTexture(gl, context, R.drawable.checkbox_off, 227,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 58)
	    { 
		    loadTexture(gl, context, R.drawable.month_pressed, 228,false, 0,2);
		    loadTexture(gl, context, R.drawable.week_pressed, 229,false, 0,2);
		    loadTexture(gl, context, R.drawable.alltime_pressed, 230,false, 0,2);
		    loadTexture(gl, context, R.drawable.month, 231,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 59)
	    { 
		    loadTexture(gl, context, R.drawable.week, 232,false, 0,2);
		    loadTexture(gl, context, R.drawable.alltime, 233,false, 0,2);
		    loadTexture(gl, context, R.drawable.checkbox_on, 234,false, 0,2);
		    loadTexture(gl, context, R.drawable.settings_bar_background, 235,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 60)
	    { 
	    	loadTexture(gl, context, R.drawable.settings_bar_f1, 236,false, 0,2);
	    	loadTexture(gl, context, R.drawable.settings_bar_f2, 237,false, 0,2);
	    	loadTexture(gl, context, R.drawable.settings_bar_f3, 238,false, 0,2);
	    	loadTexture(gl, context, R.drawable.settings_bar_f4, 239,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 61)
	    { 
		    loadTexture(gl, context, R.drawable.settings_bar_f5, 240,false, 0,2);
		    loadTexture(gl, context, R.drawable.settings_bar_f6, 241,false, 0,2);
		    loadTexture(gl, context, R.drawable.settings_bar_f7, 242,false, 0,2);
		    loadTexture(gl, context, R.drawable.settings_bar_f8, 243,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 62)
	    { 
		    loadTexture(gl, context, R.drawable.settings_bar_f9, 244,false, 0,2);
		    loadTexture(gl, context, R.drawable.settings_bar_f10, 245,false, 0,2);
		    loadTexture(gl, context, R.drawable.liana_03_1, 246,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_03_2, 247,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 63)
	    { 
		    loadTexture(gl, context, R.drawable.liana_03_3, 248,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_03_4, 249,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_03_5, 250,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_03_6, 251,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 64)
	    { 
		    loadTexture(gl, context, R.drawable.liana_03_7, 252,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_1, 253,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_2, 254,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_3, 255,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 65)
	    { 
		    loadTexture(gl, context, R.drawable.liana_04_4, 256,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_5, 257,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_6, 258,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_7, 259,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 66)
	    { 
		    loadTexture(gl, context, R.drawable.liana_04_8, 260,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_9, 261,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_10, 262,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_11, 263,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 67)
	    { 
		    loadTexture(gl, context, R.drawable.liana_04_12, 264,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_13, 265,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_14, 266,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_15, 267,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 68)
	    { 
		    loadTexture(gl, context, R.drawable.liana_04_16, 268,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_17, 269,false, 0,0);
		    loadTexture(gl, context, R.drawable.liana_04_18, 270,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f1, 271,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 69)
	    { 
		    loadTexture(gl, context, R.drawable.buttons_highlight_f2, 272,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f3, 273,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f4, 274,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f5, 275,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 70)
	    { 
		    loadTexture(gl, context, R.drawable.buttons_highlight_f6, 276,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f7, 277,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f8, 278,false, 0,0);
		    loadTexture(gl, context, R.drawable.buttons_highlight_f9, 279,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 71)
	    { 
		    loadTexture(gl, context, R.drawable.buttons_highlight_f10, 280,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_pause_off, 281,false, 0,2);
		    loadTexture(gl, context, R.drawable.bnt_pause_on, 282,false, 0,2);
		    loadTexture(gl, context, R.drawable.bar_background, 283,false, 0,2);
		    loadTexture(gl, context, R.drawable.wind_f1, 404,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 72)
	    { 
		    loadTexture(gl, context, R.drawable.score_background, 284,false, 0,2);
		    loadTexture(gl, context, R.drawable.bnt_bonus_disable, 285,false, 0,2);
		    loadTexture(gl, context, R.drawable.bnt_bonus_off, 286,false, 0,2);
		    loadTexture(gl, context, R.drawable.bnt_bonus_on, 287,false, 0,2);
		    loadTexture(gl, context, R.drawable.wind_f2, 405,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 73)
	    { 
		    loadTexture(gl, context, R.drawable.mark_end_off, 288,false, 0,2);
		    loadTexture(gl, context, R.drawable.mark_end_on, 289,false, 0,2);
		    loadTexture(gl, context, R.drawable.mark_middle_off, 290,false, 0,2);
		    loadTexture(gl, context, R.drawable.mark_middle_on, 291,false, 0,2);
		    loadTexture(gl, context, R.drawable.wind_f3, 406,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 74)
	    { 
		    loadTexture(gl, context, R.drawable.bar_full, 292,false, 0,2);
		    loadTexture(gl, context, R.drawable.life, 293,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_nimbus, 294,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f1, 295,false, 0,2);
		    loadTexture(gl, context, R.drawable.rain, 397,false, 0,0);
		    loadTexture(gl, context, R.drawable.wind_f4, 407,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 75)
	    { 
		    loadTexture(gl, context, R.drawable.leaf_action_f2, 296,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f3, 297,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f4, 298,false, 0,2);	
		    loadTexture(gl, context, R.drawable.leaf_action_f5, 299,false, 0,2);
		    loadTexture(gl, context, R.drawable.story_text_eng, 401,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 76)
	    { 
		    loadTexture(gl, context, R.drawable.leaf_action_f6, 300,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f7, 301,false, 0,2);	
		    loadTexture(gl, context, R.drawable.leaf_action_f8, 302,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f9, 303,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 77)
	    { 
		    loadTexture(gl, context, R.drawable.leaf_action_f10, 304,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f11, 305,false, 0,2);
		    loadTexture(gl, context, R.drawable.leaf_action_f12, 306,false, 0,2);	
		    loadTexture(gl, context, R.drawable.leaf_action_f13, 307,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 78)
	    { 
		    loadTexture(gl, context, R.drawable.leaf_action_f14, 308,false, 0,2);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f1, 309,true, 309,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f2, 310,true, 310,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f3, 311,true, 311,0);
	    }
	    
	    if (adsReadyLevel == 79)
	    { 
		    loadMask(gl, context, R.drawable.leaf_action_kl_f4, 312,true, 312,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f5, 313,true, 313,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f6, 314,true, 314,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f7, 315,true, 315,0);
	    }
	    
	    if (adsReadyLevel == 80)
	    { 
		    loadMask(gl, context, R.drawable.leaf_action_kl_f8, 316,true, 316,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f9, 317,true, 317,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f10, 318,true, 318,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f11, 319,true, 319,0);
	    }
	    
	    if (adsReadyLevel == 81)
	    { 
		    loadMask(gl, context, R.drawable.leaf_action_kl_f12, 320,true, 320,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f13, 321,true, 321,0);
		    loadMask(gl, context, R.drawable.leaf_action_kl_f14, 322,true, 322,0);
		    loadTexture(gl, context, R.drawable.boom2x_f1, 323,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 82)
	    { 
		    loadTexture(gl, context, R.drawable.boom2x_f2, 324,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f3, 325,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f4, 326,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f5, 327,false, 0,2);		    
		    loadTexture(gl, context, R.drawable.block_atlas_286, 413,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 83)
	    { 
		    loadTexture(gl, context, R.drawable.boom2x_f6, 328,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f7, 329,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f8, 330,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f9, 331,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 84)
	    { 
		    loadTexture(gl, context, R.drawable.boom2x_f10, 332,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f11, 333,false, 0,2);
		    loadTexture(gl, context, R.drawable.boom2x_f12, 334,false, 0,2);
		    // The last argument is 3 here, while the other textures in this step use 0 or 2.
		    loadTexture(gl, context, R.drawable.gem_big_green_f1, 335,true, 335,3);
		    loadTexture(gl, context, R.drawable.leafcollider, 411,true, 411,0);
	    }
	    
	    if (adsReadyLevel == 85)
	    { 
		    loadTexture(gl, context, R.drawable.bnt_rus_about, 422,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_rus_help, 423,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_rus_campaign, 424,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_rus_records, 425,false, 0,0);
		    loadTexture(gl, context, R.drawable.bnt_rus_settings, 426,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 86)
	    { 
		    loadTexture(gl, context, R.drawable.story_text_rus, 427,false, 0,2);
		    loadTexture(gl, context, R.drawable.alltime_rus_2x, 428,false, 0,2);
		    loadTexture(gl, context, R.drawable.alltime_rus_pressed_2x, 429,false, 0,2);
		    loadTexture(gl, context, R.drawable.month_rus_2x, 437,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 87)
	    { 
		    loadTexture(gl, context, R.drawable.month_rus_pressed_2x, 438,false, 0,2);
		    loadTexture(gl, context, R.drawable.week_rus_2x, 439,false, 0,2);
		    loadTexture(gl, context, R.drawable.week_rus_pressed_2x, 440,false, 0,2);
		    // The sixth argument, 347, differs from this texture's own id 412. No call in this
		    // method loads id 347.
		    loadTexture(gl, context, R.drawable.gemcollider, 412,true, 347,3);
	    }
	    
	    if (adsReadyLevel == 88)
	    { 
		    loadTexture(gl, context, R.drawable.about_rus_header_2x, 441,false, 0,0);
		    loadTexture(gl, context, R.drawable.help_rus_header_2x, 442,false, 0,0);
		    loadTexture(gl, context, R.drawable.top_rus_header_2x, 443,false, 0,0);
		    loadTexture(gl, context, R.drawable.settings_rus_header_2x, 444,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 89)
	    { 
		    loadTexture(gl, context, R.drawable.campaign_rus_header_2x, 445,false, 0,0);
		    loadTexture(gl, context, R.drawable.arrow_round_x2, 446,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 90)
	    { 
		    loadTexture(gl, context, R.drawable.pause_en_header, 447,false, 0,0);
		    loadTexture(gl, context, R.drawable.pause_rus_header, 448,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 91)
	    { 
		    loadTexture(gl, context, R.drawable.gem_life_f1, 362,true, 362,0);
		    loadTexture(gl, context, R.drawable.cross_x2, 449,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 92)
	    { 
		    loadTexture(gl, context, R.drawable.help1, 415,false, 0,0);
		    loadTexture(gl, context, R.drawable.help2, 416,false, 0,0);
		    loadTexture(gl, context, R.drawable.help3, 419,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 93)
	    { 
		    loadTexture(gl, context, R.drawable.help6, 420,false, 0,0);
		    loadTexture(gl, context, R.drawable.help7, 421,false, 0,0);
		    loadTexture(gl, context, R.drawable.help8, 450,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 94)
	    { 
		    loadTexture(gl, context, R.drawable.stars_f0, 374,false, 0,2);
		    loadTexture(gl, context, R.drawable.line, 375,false, 0,0);
	    }
	    
	    if (adsReadyLevel == 95)
	    { 
		    loadTexture(gl, context, R.drawable.stars_f1, 376,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f2, 377,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f3, 378,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f4, 379,false, 0,2);
	    }
	    
	    if (adsReadyLevel == 96)
	    { 
		    loadTexture(gl, context, R.drawable.stars_f5, 380,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f6, 381,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f7, 382,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f8, 383,false, 0,2);
		    loadTexture(gl, context, R.drawable.lineright, 400,false,0,0);
	    }
	    
	    if (adsReadyLevel == 97)
	    { 
		    loadTexture(gl, context, R.drawable.stars_f9, 384,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f10, 385,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f11, 386,false, 0,2);
		    loadTexture(gl, context, R.drawable.stars_f12, 387,false, 0,2);
	    	loadTexture(gl, context, R.drawable.lineleft, 399,false,0,0);
	    }
	    
	    if (adsReadyLevel == 98)
	    { 
		    loadTexture(gl, context, R.drawable.fin_tape_x2,388,false, 0,2);
		    loadTexture(gl, context, R.drawable.time_1,389,false,0,0);
		    loadTexture(gl, context, R.drawable.time_2,390,false,0,0);
		    loadTexture(gl, context, R.drawable.time_3,391,false,0,0);
		    loadTexture(gl, context, R.drawable.linecenter, 398,false,0,0);
	    }
	    
	    if (adsReadyLevel == 99)
	    { 
		    loadTexture(gl, context, R.drawable.textrussian,430,false,0,0);
		    loadTexture(gl, context, R.drawable.textnew,431,false,0,0);
		    // The same resource, textnumbers, is loaded under three ids (432, 433 and 434), with
		    // last arguments 10, 2 and 4. Each id keeps its own copy.
		    loadTexture(gl, context, R.drawable.textnumbers,432,false,0,10);
		    loadTexture(gl, context, R.drawable.textnumbers,433,false,0,2);
		    loadTexture(gl, context, R.drawable.textnumbers,434,false,0,4);
		    loadTexture(gl, context, R.drawable.textnumbers1,436,false,0,0);
	    }

	    // Final step. It starts the music and marks the end of loading by setting musicMode and
	    // awaitingTransition.
	    if (adsReadyLevel == 100)
	    { 

		    musicMode = 0;
		    awaitingTransition = true;
		    
		    // Recorded here, after all assets are loaded, so elapsed time counts from the end of
		    // loading rather than from the first frame.
		    startTime = System.currentTimeMillis();
		    
		   	// MediaPlayer.create returns a player that is already prepared, so start can follow
		   	// without calling prepare.
		   	musicPlayer = MediaPlayer.create(context, R.raw.leaffy_ambient1);
		   	musicPlayer.setVolume(musicVolume, musicVolume);
		   	// The completion listener fires when the track ends and restarts playback, which keeps
		   	// the ambient music going without looping set on the player.
		   	musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

		   		public void onCompletion(MediaPlayer player) 
		   		{	
		   			// musicPlayer is read again after playMusic returns. Whichever player the
		   			// field holds at that point is the one that gets the volume and is started.
		   			playMusic();
		   			
		   			musicPlayer.setVolume(musicVolume, musicVolume);
					
		   			musicPlayer.start();
		   		}
		   	});
		   	// Playback starts on the frame that completes loading. Volume uses musicVolume on both
		   	// channels, both here and on every restart.
		   	musicPlayer.start();

	    }
	}
								
}
