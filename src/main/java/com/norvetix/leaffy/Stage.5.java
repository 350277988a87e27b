package com.norvetix.leaffy;
import android.opengl.GLSurfaceView;
import java.util.Random;

	/**
	 * Holds the whole game state in fixed pools. loadLevel rebuilds two streamed stages from table
	 * strings into those pools.
	 */
	public class Stage extends GLSurfaceView {

	/**
	 * Counts the entries written to blocks and is reset with the other counts in loadLevel.
	 */
	int debrisCount;
	private MenuScreen2 settings = new MenuScreen2();
	private EncodedTable decoder = new EncodedTable();
	
	//Screen size
	float screenWidth = 1080.0f;
	
	//Start text
	private float pulseScale = 1.0f;
	private boolean firstRun = true;
	private int blinkTimer = 0;
	private int blinkDuration = 160;
	private int blinkPhase = 0;
	
	boolean paused = false;
	
	//Number of lives left
	int lives = 3;

	//Current player score
	int score2 = 10000000; //Score
	/**
	 * One flag per control. The reset loop runs to cellSize, so cellSize must not exceed this
	 * length.
	 */
	boolean keyPressed[] = new boolean[12];
	
	//Level data
	int cellSize = 12;
	int hitY[] = new int[5];
	/**
	 * Six values, each from 0 to 3, picked again at every reset, as is bgPatternB.
	 */
	int bgPatternA[] = new int[6];
	int bgPatternB[] = new int[6];
	int blockCount = 0;	//Count of blocks
	/**
	 * Both stages fill this pool without a bounds check. Their blocks, including types 45 and 46
	 * from the third table, must total at most 500 or the write throws
	 * ArrayIndexOutOfBoundsException. Every slot must already hold an object, because loadLevel
	 * only calls setters and never creates entries.
	 */
	SpriteAnimation bullets[] = new SpriteAnimation[500]; //Blocks
	int hazardCount = 0; //Hazards
	SpriteAnimation2 hazards[] = new SpriteAnimation2[500]; //Hazards
	int pickupCount = 0; //Pickups
	/**
	 * Holds only 100 entries, fewer than the other pools. Types 50 and 51 from both stages
	 * together must not exceed it.
	 */
	PulseController pickups[] = new PulseController[100]; //Pickups
	int cloudCount = 0; //Bomb count
	WindGenerator bombs[] = new WindGenerator[15]; //Bombs
	boolean bombsActive = true; //Are there bombs on level
	int hillCount = 0; //Hills
	Cloud hills[] = new Cloud[15]; //Hills
	boolean hasHills = true; //Are there hills on the level
	FrameAnimator blocks[] = new FrameAnimator[500];
	int collectedCount = 0;
	int pickupCount2 = 0; //Pickups
	SpriteAnimation pickups2[] = new SpriteAnimation[500]; //Pickups
	int enemyCount = 0; //Enemy count
	SpriteAnimation enemies[] = new SpriteAnimation[500]; //Enemies
	
	boolean gameOver = false;
	float gravityX = 0.0f;
	float gravityY = 0.0f;
	float friction = 0.0f;
	boolean hasWon = false;
	double rainTimer = 1000.0;
	int bestStreak = 0;
	float accelX = 0.0f;
	float accelY = 0.0f;
	float accelZ = 0.0f;
	float offsetY = 0.0f;
	int gustTimer = 0;
	int gustDuration = 0;
	int gustCooldown = 0;
	int gustInterval = 0;
	
	//Level random generation
	int seeds[] = new int[3];
	int offsets[] = new int[3];
    
    //Streaming
    int currentRow = 1;
    
    int frameSkip = 0;
    
    int bonusCount = 0;
    int bonusTimer = 0;
	int baseTime = 300;
	
	float energyTarget = 0.0f;
	float energy = 0.0f;
	int energyDelay = 0;
	boolean boostActive = false;
	
	//Status
	int minutes = 0;
	int seconds = 0;
	
	//Game world
	double gravity = 0;
	double groundY = 0.0;
	double posX = 0.0;
	double velocityX = 0.0;
	double velocityY = 0.0;
	int heading = 0;
	boolean ballReady = false;
	boolean ballLaunched = false;
	double ballX = 0.0;
	double ballY = 0.0;
	double maxSpeed = 4.5;
	double jumpSpeed = 2.6;
	int bounceTimer = 0;
	/**
	 * Field initializers run in declaration order, so these capture the defaults 4.5 and 2.6. They
	 * must stay declared after maxSpeed and jumpSpeed.
	 */
	double baseSpeedX = maxSpeed;
	double baseSpeedY = jumpSpeed;
	int cameraY = 700;
	int cameraOffset = 0;
	int bounceTimer2 = 0;
	int bobOffset = 0;
	double shadowX = 0.0;
	double shadowY = 0.0;
	double tiltZ = 0.0;
	double lastTiltX = 0.0;
	double centerX2 = 0.0;
	double centerY2 = 0.0;
	boolean invincible = false;
	boolean doubleScore = false;
	float fallSpeed = 0.0f;
	float offsetY2 = 0.0f;
	
	//Game states
	int gameState = 0; //Current state of the game
	
	Random random = new Random();
	
	
	
	//Loads the level data for the generated stages
	public void loadLevel()
	{	
		// Only state 0 rebuilds the level. The reset below moves gameState to 5, so a second call
		// does nothing until gameState is set back to 0.
		if (gameState == 0)
		{
			//Reset controls
			for (int i=0; i<cellSize; i++)
			{
				keyPressed[i] = false;
			}
			
			//Reset level streaming
			currentRow = 1;
			
			//Generate the stages for level streaming
			for (int i=1; i<3; i++)
			{
				// Only seeds 1 and 2 are filled and read by the stage loop, one per loaded stage.
				seeds[i] = this.allocSlot();
			}
			
			seeds[0] = -1; //No stage to start
			
			frameSkip = 0;
			
			gameState = 5;
			
			//Start bonus timer
			bonusCount = 3;
			bonusTimer = baseTime;
			
			//Reset physics
			gravity = 0;
			groundY = 695;
			posX = groundY;
			velocityX = 0.0;
			velocityY = 0.0;
			heading = 0;
			ballReady = false;
			ballLaunched = false;
			ballX = 0.0;
			ballY = 0.0;
			cameraY = 700;
			shadowX = 0.0;
			shadowY = 0.0;
			tiltZ = 0.0;
			lastTiltX = 0.0;
			centerX2 = 0.0;
			centerY2 = 0.0;
			fallSpeed = 0.0f;
			offsetY2 = 0.0f;
			
			//Reset variables
			gameOver = true;
			hasWon = false;
			rainTimer = 1000.0;
			gravityX = 1.0f;
			gravityY = 1.0f;
			friction = 0.0f;
			accelX = 0.0f;
			accelY = 0.0f;
			accelZ = 0.0f;
			offsetY = 0.0f;
			// 10*6*60 gives 3600. The cooldown starts at the full interval.
			gustInterval = 10*6*60;
			gustCooldown = gustInterval;
			gustTimer = 0;
			gustDuration = 600;
			bestStreak = 0;
			
			// Speeds are restored from the captured defaults only when cameraOffset is positive.
			// cameraOffset is then cleared for the new level.
			if (cameraOffset > 0)
			{
				maxSpeed = baseSpeedX;
				jumpSpeed = baseSpeedY;
			}
			cameraOffset = 0;
			bounceTimer2 = 0;
			
			//Set level entities
			blockCount = 0;
			hazardCount = 0;
			pickupCount = 0;
			cloudCount = 0;
			hillCount = 0;
			debrisCount = 0;
			pickupCount2 = 0;
			enemyCount = 0;
			
			//Reset counters
			score2 = 0;
			
			
			//Reset onscreen elements
			pulseScale = 1.0f;
			firstRun = true;
			blinkTimer = 0;
			blinkDuration = 240;
			blinkPhase = 0;
			
			//Reset energy
			energy = 0.0f;
			energyTarget = 0.0f;
			energyDelay = 0;
			boostActive = false;
			invincible = settings.isItemToggled(0);
			
			doubleScore = settings.isItemToggled(0);
			
			//Reset status values
			lives = 3;
			collectedCount = 0;
			minutes = 0;
			seconds = 0;
			bounceTimer = 0;
			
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
			
			offsets[0] = 0;
			
			int number = 1;
			int offset = 0;
			while (number < 3)
			{
				// The string must hold space-separated integers, each followed by a space,
				// including the last one read: the stage length, then four tables (a count
				// followed by count records of six values), then two pairs of values. A missing
				// space makes indexOf return -1 and substring throw, and a non-numeric token makes
				// Integer.parseInt throw NumberFormatException.
				String nextStage = decoder.getTable(seeds[number]);
				
				//The stage table starts with its length
				int record = nextStage.indexOf(' ');
				int stageLength = Integer.parseInt(nextStage.substring(0, record));
				if (number == 0)
				{
					offsets[number] = stageLength + 256;
				}
				else offsets[number] = stageLength + 256 + offsets[number-1];
				
				bobOffset = 0;
				
				int crateX = 0;
				int crateY = 0;
				int crateWidth = 0;
				int crateHeight = 0;
				int crateType = 0;
				
				int tbSum = 0;
				int sIndex = -1;
				int index = -1;
				
				//
				//Read the simple crates table first
				//Each table is a count followed by records of x, y, width, height, type and one unused field
				//
				sIndex = record + 1;
				index = nextStage.indexOf(' ', sIndex);
				tbSum = Integer.parseInt(nextStage.substring(sIndex, index));
				for (int i=0; i<tbSum; i++)
				{
					// Steps past the space after the count or the previous record, onto the first
					// digit of x. With a count of 0 the loop is skipped and index stays on that
					// space, so the next table still starts at index + 1.
					index++;
					int index1 = nextStage.indexOf(' ', index);
					crateX = Integer.parseInt(nextStage.substring(index, index1));
					int index2 = nextStage.indexOf(' ', index1+1);
					crateY = Integer.parseInt(nextStage.substring(index1+1, index2));
					int index3 = nextStage.indexOf(' ', index2+1);
					crateWidth = Integer.parseInt(nextStage.substring(index2+1, index3));
					int index4 = nextStage.indexOf(' ', index3+1);
					crateHeight = Integer.parseInt(nextStage.substring(index3+1, index4));
					int index5 = nextStage.indexOf(' ', index4+1);
					crateType = Integer.parseInt(nextStage.substring(index4+1, index5));
					index = nextStage.indexOf(' ', index5+1);
					// The sixth field is parsed only to check it and find its end. Its value is
					// not kept.
					Integer.parseInt(nextStage.substring(index5+1, index));
				    
				    // Records are scaled by 4, mirrored around 1052 and placed by their centre,
				    // since half the scaled size is width*2. For x=10, width=20 the scaled span is
				    // 40..120, mirrored to 1012..932, giving the centre 972. For y=5, height=10
				    // the y is 1216+20+20=1256, plus the start of the stage.
				    bullets[blockCount].setOffsetX(1052 - (crateX * 4) - (crateWidth * 2));
				    bullets[blockCount].setOffsetY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
				    bullets[blockCount].setWidth(crateWidth * 4);
				    bullets[blockCount].setHeight(crateHeight * 4);
				    bullets[blockCount].setCycles(number);
				    
				    // Type 2 maps to frame 25, types 7..26 to 26..45, and types 31..42 to
				    // 167..178. Any other type leaves the start frame the reused slot already had.
				    switch(crateType)
				    {
				    	case 2:
				    		bullets[blockCount].setStartFrame(25);
				    		break;
				    	
				    	default:
				    	{
				    		// The two ranges do not overlap, so at most one start frame is set per
				    		// record.
				    		if (crateType >= 7 && crateType <= 26)
				    		{
				    			bullets[blockCount].setStartFrame(19 + crateType);
				    		}
				    		if (crateType >= 31 && crateType <= 42)
				    		{
				    			bullets[blockCount].setStartFrame(105 + 31 + crateType);
				    		}
				    		break;
				    	}
						
				    }
				    
					blockCount++;
				}
				
				//
				//Hazards
				//
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				tbSum = Integer.parseInt(nextStage.substring(sIndex, index));
				for (int i=0; i<tbSum; i++)
				{
					index++;
					int index1 = nextStage.indexOf(' ', index);
					crateX = Integer.parseInt(nextStage.substring(index, index1));
					int index2 = nextStage.indexOf(' ', index1+1);
					crateY = Integer.parseInt(nextStage.substring(index1+1, index2));
					int index3 = nextStage.indexOf(' ', index2+1);
					crateWidth = Integer.parseInt(nextStage.substring(index2+1, index3));
					int index4 = nextStage.indexOf(' ', index3+1);
					crateHeight = Integer.parseInt(nextStage.substring(index3+1, index4));
					int index5 = nextStage.indexOf(' ', index4+1);
					crateType = Integer.parseInt(nextStage.substring(index4+1, index5));
					index = nextStage.indexOf(' ', index5+1);
					Integer.parseInt(nextStage.substring(index5+1, index));
					
					hazards[hazardCount].setX(1052 - (crateX * 4) - (crateWidth * 2));
				    hazards[hazardCount].setY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
				    hazards[hazardCount].setWidth(crateWidth * 4);
				    hazards[hazardCount].setHeight(crateHeight * 4);
				    hazards[hazardCount].setState(number);
				    
				    switch(crateType)
				    {
				    	case 27:
				    		hazards[hazardCount].setSequence(73);
				    		// Each variant sets a frame count equal to the length of its frame
				    		// array. Keep the two in step when editing a sequence.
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
				    		// These types replace the record size with fixed sizes, all scaled by
				    		// 4 except type 57, which is set to 170 by 150 directly. Types 27 and
				    		// 28 keep the size from the record.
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
				//Animated blocks, pickups and enemies
				//
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				tbSum = Integer.parseInt(nextStage.substring(sIndex, index));
				for (int i=0; i<tbSum; i++)
				{
					index++;
					int index1 = nextStage.indexOf(' ', index);
					crateX = Integer.parseInt(nextStage.substring(index, index1));
					int index2 = nextStage.indexOf(' ', index1+1);
					crateY = Integer.parseInt(nextStage.substring(index1+1, index2));
					int index3 = nextStage.indexOf(' ', index2+1);
					crateWidth = Integer.parseInt(nextStage.substring(index2+1, index3));
					int index4 = nextStage.indexOf(' ', index3+1);
					crateHeight = Integer.parseInt(nextStage.substring(index3+1, index4));
					int index5 = nextStage.indexOf(' ', index4+1);
					crateType = Integer.parseInt(nextStage.substring(index4+1, index5));
					index = nextStage.indexOf(' ', index5+1);
					Integer.parseInt(nextStage.substring(index5+1, index));
					
					// Types not listed here are still read and consumed, but they create nothing.
					switch (crateType)
					{
						// Types 45 and 46 place two entries at the same spot: a block in bullets,
						// which advances blockCount, and an animator in blocks, which advances
						// debrisCount. Types 47 to 49 create only the animator.
						case 45:
							bullets[blockCount].setOffsetX(1052 - (crateX * 4) - (crateWidth * 2));
							bullets[blockCount].setOffsetY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							bullets[blockCount].setStartFrame(106 + 25 + 27);
							bullets[blockCount].setWidth(16 * 16);
							bullets[blockCount].setHeight(16 * 16);
							bullets[blockCount].setFrameLength(9);
							bullets[blockCount].setCycles(number);
							blockCount++;
							blocks[debrisCount].setCellX(1052 - (crateX * 4) - (crateWidth * 2));
							blocks[debrisCount].setCellY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							blocks[debrisCount].setFrames(99);
							blocks[debrisCount].setCellW(16*16);
							blocks[debrisCount].setCellH(16*16);
							blocks[debrisCount].setFrameDuration(0);
							blocks[debrisCount].setLoopStart(0);
							blocks[debrisCount].setLooping(false);
							blocks[debrisCount].setPriority(number);
							debrisCount++;
							break;
						case 46:
							bullets[blockCount].setOffsetX(1052 - (crateX * 4) - (crateWidth * 2));
							bullets[blockCount].setOffsetY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							bullets[blockCount].setStartFrame(106 + 25 + 0);
							bullets[blockCount].setWidth(16 * 16);
							bullets[blockCount].setHeight(16 * 16);
							bullets[blockCount].setFrameLength(9);
							bullets[blockCount].setCycles(number);
							blockCount++;
							blocks[debrisCount].setCellX(1052 - (crateX * 4) - (crateWidth * 2));
							blocks[debrisCount].setCellY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							blocks[debrisCount].setFrames(95);
							blocks[debrisCount].setCellW(16*16);
							blocks[debrisCount].setCellH(16*16);
							blocks[debrisCount].setFrameDuration(0);
							blocks[debrisCount].setLoopStart(0);
							blocks[debrisCount].setLooping(false);
							blocks[debrisCount].setPriority(number);
							debrisCount++;
							break;
						case 47:
							blocks[debrisCount].setCellX(1052 - (crateX * 4) - (crateWidth * 2));
							blocks[debrisCount].setCellY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							blocks[debrisCount].setFrames(122);
							blocks[debrisCount].setCellW(16*16);
							blocks[debrisCount].setCellH(16*16);
							blocks[debrisCount].setFrameDuration(9);
							blocks[debrisCount].setLoopStart(0);
							blocks[debrisCount].setLooping(true);
							blocks[debrisCount].setPriority(number);
							debrisCount++;
							break;
						case 48:
							blocks[debrisCount].setCellX(1052 - (crateX * 4) - (crateWidth * 2));
							// Height 286 is 30 more than the usual 256. Moving the centre 15 down,
							// half of that, keeps the smaller-y edge where a 256-high cell would
							// have it and puts the extra height on the larger-y side.
							blocks[debrisCount].setCellY(1216 + (crateY * 4) + (crateHeight * 2) + 15 + offset);
							blocks[debrisCount].setFrames(140);
							blocks[debrisCount].setCellW((16*16));
							blocks[debrisCount].setCellH(286);
							blocks[debrisCount].setFrameDuration(9);
							blocks[debrisCount].setLoopStart(0);
							blocks[debrisCount].setLooping(true);
							blocks[debrisCount].setPriority(number);
							debrisCount++;
							break;
						case 49:
							blocks[debrisCount].setCellX(1052 - (crateX * 4) - (crateWidth * 2));
							blocks[debrisCount].setCellY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							blocks[debrisCount].setFrames(149);
							blocks[debrisCount].setCellW(16 * 16);
							blocks[debrisCount].setCellH(16 * 16);
							blocks[debrisCount].setFrameDuration(9);
							blocks[debrisCount].setLoopStart(0);
							blocks[debrisCount].setLooping(true);
							blocks[debrisCount].setPriority(number);
							debrisCount++;
							break;
						case 52:
							pickups2[pickupCount2].setOffsetX(1052 - (crateX * 4) - (crateWidth * 2));
							pickups2[pickupCount2].setOffsetY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							pickups2[pickupCount2].setStartFrame(106 + 75);
							pickups2[pickupCount2].setWidth(96);
							pickups2[pickupCount2].setHeight(96);
							pickups2[pickupCount2].setFrameLength(6);
							// Starts each entity at a random multiple of 5 so copies do not all
							// animate on the same tick. If getFrameLength returns the 6 set above,
							// nextInt(5) gives ticks 0 to 20. The value it returns must be at
							// least 2, or nextInt throws IllegalArgumentException.
							pickups2[pickupCount2].setTick(random.nextInt(pickups2[pickupCount2].getFrameLength() -1) * 5);
							pickups2[pickupCount2].setCycles(number);
							pickupCount2++;
							break;
						case 53:
							enemies[enemyCount].setOffsetX(1052 - (crateX * 4) - (crateWidth * 2));
							enemies[enemyCount].setOffsetY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							enemies[enemyCount].setStartFrame(229 + 106);
							enemies[enemyCount].setWidth(80);
							enemies[enemyCount].setHeight(78);
							enemies[enemyCount].setFrameLength(12);
							enemies[enemyCount].setTick(random.nextInt(enemies[enemyCount].getFrameLength() - 1) * 5);
							enemies[enemyCount].setCycles(number);
							enemyCount++;
							break;
						case 54:
							enemies[enemyCount].setOffsetX(1052 - (crateX * 4) - (crateWidth * 2));
							enemies[enemyCount].setOffsetY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							enemies[enemyCount].setStartFrame(241 + 106);
							enemies[enemyCount].setWidth(38);
							enemies[enemyCount].setHeight(80);
							enemies[enemyCount].setFrameLength(15);
							enemies[enemyCount].setTick(random.nextInt(enemies[enemyCount].getFrameLength() - 1) * 5);
							enemies[enemyCount].setCycles(number);
							enemyCount++;
							break;
						case 55:
							enemies[enemyCount].setOffsetX(1052 - (crateX * 4) - (crateWidth * 2));
							enemies[enemyCount].setOffsetY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							enemies[enemyCount].setStartFrame(256 + 106);
							enemies[enemyCount].setWidth(66);
							enemies[enemyCount].setHeight(80);
							enemies[enemyCount].setFrameLength(12);
							enemies[enemyCount].setTick(random.nextInt(enemies[enemyCount].getFrameLength() - 1) * 5);
							enemies[enemyCount].setCycles(number);
							enemyCount++;
							break;
					}
				}
				
				//
				//Pickups
				//
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				tbSum = Integer.parseInt(nextStage.substring(sIndex, index));
				for (int i=0; i<tbSum; i++)
				{
					index++;
					int index1 = nextStage.indexOf(' ', index);
					crateX = Integer.parseInt(nextStage.substring(index, index1));
					int index2 = nextStage.indexOf(' ', index1+1);
					crateY = Integer.parseInt(nextStage.substring(index1+1, index2));
					int index3 = nextStage.indexOf(' ', index2+1);
					crateWidth = Integer.parseInt(nextStage.substring(index2+1, index3));
					int index4 = nextStage.indexOf(' ', index3+1);
					crateHeight = Integer.parseInt(nextStage.substring(index3+1, index4));
					int index5 = nextStage.indexOf(' ', index4+1);
					crateType = Integer.parseInt(nextStage.substring(index4+1, index5));
					index = nextStage.indexOf(' ', index5+1);
					Integer.parseInt(nextStage.substring(index5+1, index));
					
					switch(crateType)
					{
						case 50:
							// Types 50 and 51 differ only in the flipped flag. Both use a fixed
							// 384 by 192 size.
							pickups[pickupCount].setX(1052 - (crateX * 4) - (crateWidth * 2));
							pickups[pickupCount].setY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							pickups[pickupCount].setWidth(384);
							pickups[pickupCount].setHeight(192);
							pickups[pickupCount].setFlipped(false);
							pickups[pickupCount].setStage(number);
							pickupCount++;
							break;
						case 51:
							pickups[pickupCount].setX(1052 - (crateX * 4) - (crateWidth * 2));
							pickups[pickupCount].setY(1216 + (crateY * 4) + (crateHeight * 2) + offset);
							pickups[pickupCount].setWidth(384);
							pickups[pickupCount].setHeight(192);
							pickups[pickupCount].setFlipped(true);
							pickups[pickupCount].setStage(number);
							pickupCount++;
							break;
					}
				}
				
				//
				//Bombs
				//
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				// Any non-zero count counts as present.
				if (Integer.parseInt(nextStage.substring(sIndex, index)) == 0)
				{
					bombsActive = false;
				}
				else bombsActive = true;
				// This second value is read and dropped, but it must still be parsed so that index
				// moves past it to the hill fields.
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				Integer.parseInt(nextStage.substring(sIndex, index));
				bombsActive = false;
				cloudCount = 0;
				
				//
				//Hills
				//
				sIndex = index + 1;
				index = nextStage.indexOf(' ', sIndex);
				if (Integer.parseInt(nextStage.substring(sIndex, index)) == 0)
				{
					hasHills = false;
				}
				else hasHills = true;
				sIndex = index + 1;
				// This is the last value read, so index is not updated. It still needs a trailing
				// space, or indexOf returns -1 and substring throws.
				Integer.parseInt(nextStage.substring(sIndex, nextStage.indexOf(' ', sIndex)));
				hasHills = false;
				hillCount = 0;
			
				number++;
				// The stage length plus a 256 gap shifts the next stage, the same step used for
				// offsets[]. So offset before stage n equals offsets[n-1]. With lengths 2000 and
				// 1500, stage 1 starts at 0 and stage 2 at 2256, and offsets[1]=2256,
				// offsets[2]=4012.
				offset += stageLength + 256;
			} //Level generation
			
			//Generate bombs
			bombsActive = true;
			if (bombsActive == true)
			{
				cloudCount = 15;
				
				for (int i=0; i<cloudCount; i++)
				{
					// Fifteen entries spaced 5000 apart, from 4420 for i=0 to 74420 for i=14.
					bombs[i].setOffset(i * 5000 + 1920 + 2500);
					if (random.nextInt(2) == 0)
					{
						bombs[i].setSwaying(false);
					}
					else bombs[i].setSwaying(true);
					// Gives a value from -1052 to 1051, the same half-width used when mirroring x.
					bombs[i].setSway(random.nextInt(2104) - 1052);
					bombs[i].setSpeed(5000);
				}
			}
			
			//Generate hills
			hasHills = true;
			if (hasHills == true)
			{
				hillCount = 15;
				
				for (int i=0; i<hillCount; i++)
				{
					// Fifteen entries spaced 4500 apart, from 2250 to 65250.
					hills[i].setOffsetY(i * 4500 + 0 + 2250);
					hills[i].setSpeed(4500);
				}
			}
		}
	}
}
