package com.norvetix.leaffy;

import android.opengl.GLSurfaceView;
import java.util.Random;

/**
 * The view holds every piece of round state. Level objects live in fixed-size pools: bullets,
 * hazards, blocks, pickups2 and enemies hold 500 entries each, pickups holds 100, and bombs and
 * hills hold 15 each. The matching count field marks how many entries from index 0 are in use this
 * round. Entries past a count keep whatever an earlier round left in them.
 */
public class Stage extends GLSurfaceView
{
    private static long idleTimeout = 210000L; // 3min 30sec
    private static long startTime;
    private MenuScreen2 settings = new MenuScreen2();
    private EncodedTable decoder = new EncodedTable();
    private float pulseScale = 1.0f;
    private boolean firstRun = true;
    private int blinkTimer = 0;
    private int blinkDuration = 160;
    private int blinkPhase = 0;
    int debrisCount;
    int groundY2 = 260;
    boolean paused = false;
    int lives = 3;
    int score2 = 10000000;
    boolean[] keyPressed = new boolean[12];
    int cellSize = 12;
    int[] hitY = new int[5];
    int[] bgPatternA = new int[6];
    int[] bgPatternB = new int[6];
    int blockCount = 0;
    SpriteAnimation[] bullets = new SpriteAnimation[500];
    int hazardCount = 0;
    SpriteAnimation2[] hazards = new SpriteAnimation2[500];
    int pickupCount = 0;
    PulseController[] pickups = new PulseController[100];
    int cloudCount = 0;
    WindGenerator[] bombs = new WindGenerator[15];
    boolean bombsActive = true;
    int hillCount = 0;
    Cloud[] hills = new Cloud[15];
    boolean hasHills = true;
    FrameAnimator[] blocks = new FrameAnimator[500];
    int collectedCount = 0;
    int pickupCount2 = 0;
    SpriteAnimation[] pickups2 = new SpriteAnimation[500];
    int enemyCount = 0;
    SpriteAnimation[] enemies = new SpriteAnimation[500];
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
    int activePointers = 0;
    int bonusCount = 0;
    int bonusTimer = 0;
    int baseTime = 300;
    float energyTarget = 0.0f;
    float energy = 0.0f;
    int energyDelay = 0;
    boolean boostActive = false;
    int minutes = 0;
    int seconds = 0;
    int bounceTimer = 0;
    int level = 0;
    boolean adPending = false;
    double gravity = 0.0;
    double groundY = 0.0;
    double velocityX = 0.0;
    double velocityY = 0.0;
    int heading = 0;
    boolean ballReady = false;
    boolean ballLaunched = false;
    double ballX = 0.0;
    double ballY = 0.0;
    double maxSpeed = 4.5;
    double jumpSpeed = 2.6;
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
    int gameState = 0;
    Random random = new Random();

    /**
     * Starts a round from level data. Level 1000 is passed to loadLevel. Any other level resets
     * state only when gameState is 0. Setting gameState to 5 below means a second call does
     * nothing until something sets it back to 0.
     */
    public void startRound()
    {
        // This only raises adPending. It never clears it, so the flag stays set until other code
        // resets it.
        if (System.currentTimeMillis() - startTime > idleTimeout)
        {
            this.adPending = true;
        }
        if (this.level == 1000)
        {
            loadLevel();
        }
        else if (this.gameState == 0 && this.level != 1000)
        {
            // The loop runs to cellSize, not to keyPressed.length. Both are 12 today. Raising
            // cellSize above 12 would throw ArrayIndexOutOfBoundsException here.
            for (int j = 0; j < this.cellSize; j++)
            {
                this.keyPressed[j] = false;
            }
            this.gameState = 5;
            this.bonusCount = 3;
            this.bonusTimer = this.baseTime;
            this.gravity = 0.0;
            this.groundY = 695.0;
            // Level 0 uses a ground line of 1207 instead of 695.
            if (this.level == 0)
            {
                this.groundY = 1207.0;
            }
            this.velocityX = 0.0;
            this.velocityY = 0.0;
            this.heading = 0;
            this.ballReady = false;
            this.ballLaunched = false;
            this.ballX = 0.0;
            this.ballY = 0.0;
            this.cameraY = 700;
            this.shadowX = 0.0;
            this.shadowY = 0.0;
            this.tiltZ = 0.0;
            this.lastTiltX = 0.0;
            this.centerX2 = 0.0;
            this.centerY2 = 0.0;
            this.fallSpeed = 0.0f;
            this.offsetY2 = 0.0f;
            this.gameOver = true;
            this.hasWon = false;
            this.rainTimer = 1000.0;
            this.gravityX = 1.0f;
            this.gravityY = 1.0f;
            this.friction = 0.0f;
            this.accelX = 0.0f;
            this.accelY = 0.0f;
            this.accelZ = 0.0f;
            this.offsetY = 0.0f;
            this.activePointers = 600;
            this.gustCooldown = this.activePointers;
            this.gustTimer = 0;
            this.gustDuration = 600;
            this.bestStreak = 0;
            // The speeds are restored from the base values only when cameraOffset shows they were
            // changed. cameraOffset is zeroed right after, so this order matters.
            if (this.cameraOffset > 0)
            {
                this.maxSpeed = this.baseSpeedX;
                this.jumpSpeed = this.baseSpeedY;
            }
            this.cameraOffset = 0;
            this.bounceTimer2 = 0;
            // These counts restart at zero because the parse below appends to the pools from index
            // 0. Types 45 and 46 also append to blocks via debrisCount, so debrisCount must be
            // zero before parsing.
            this.pickupCount = 0;
            this.cloudCount = 0;
            this.hillCount = 0;
            this.debrisCount = 0;
            this.pickupCount2 = 0;
            this.enemyCount = 0;
            this.score2 = 10000000;
            this.pulseScale = 1.0f;
            this.firstRun = true;
            this.blinkTimer = 0;
            this.blinkDuration = 240;
            this.blinkPhase = 0;
            this.energy = 0.0f;
            this.energyTarget = 0.0f;
            this.energyDelay = 0;
            this.boostActive = false;
            this.invincible = this.settings.isItemToggled(0);
            this.doubleScore = this.settings.isItemToggled(0);
            this.lives = 3;
            this.collectedCount = 0;
            this.minutes = 0;
            this.seconds = 0;
            this.bounceTimer = 0;
            // Each background pattern slot gets a value from 0 to 3.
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
            String data = this.decoder.getTable(this.level);
            // The parser reads the data one token at a time. Each token must end with a space
            // (char 32), including the last one. If a space is missing, indexOf returns -1 and
            // substring throws. A token that is not a number makes parseInt throw
            // NumberFormatException. Either exception aborts the round partway through, after the
            // reset above has already run.
            int pos = 0;
            int pos2 = data.indexOf(32);
            // The first token shifts by 1748 (1216 + 20 + 512). For example, a value of 100 gives
            // a bobOffset of 1848.
            this.bobOffset = (Integer.parseInt(data.substring(0, pos2)) + 1216) + 20 + 512;
            int pos3 = pos2 + 1;
            pos2 = data.indexOf(32, pos3);
            // blockCount comes straight from the data. If it is above 500, bullets[i] goes out of
            // bounds.
            this.blockCount = Integer.parseInt(data.substring(pos3, pos2));
            int i = 0;
            // Each block record has six tokens: x, y, w, h, type and a sixth value.
            while (i < this.blockCount)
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
                int t = Integer.parseInt(data.substring(pos3, pos2));
                pos3 = pos2 + 1;
                pos2 = data.indexOf(32, pos3);
                // The sixth value is parsed and dropped. The call is still needed to move the
                // cursor forward, and it still throws if the token is not a number.
                Integer.parseInt(data.substring(pos3, pos2));
                // Grid units become world units as 4x. X is mirrored around 1052, and half of the
                // scaled size is added so the stored point is the centre. For example, x=10, w=20
                // gives 1052 - 40 - 40 = 972, and y=5, h=20 gives 20 + 1216 + 40 = 1276. Every
                // record section below uses the same transform.
                this.bullets[i].setOffsetX((1052 - (x * 4)) - (w * 2));
                this.bullets[i].setOffsetY(((y * 4) + 1216) + (h * 2));
                this.bullets[i].setWidth(w * 4);
                this.bullets[i].setHeight(h * 4);
                // Type 2 maps to frame 25. Types 7 to 26 map to frames 26 to 45. Types 31 to 42
                // map to frames 167 to 178. Any other type leaves the start frame the pooled entry
                // already had.
                switch (t)
                {
                    case 2:
                        this.bullets[i].setStartFrame(25);
                        break;
                    default:
                        if (t >= 7 && t <= 26)
                        {
                            this.bullets[i].setStartFrame(t + 19);
                        }
                        if (t >= 31 && t <= 42)
                        {
                            this.bullets[i].setStartFrame(t + 136);
                            break;
                        }
                        break;
                }
                i++;
            }
            int pos4 = pos2 + 1;
            pos2 = data.indexOf(32, pos4);
            // Hazard records use the same six-token layout. hazardCount above 500 goes out of
            // bounds.
            this.hazardCount = Integer.parseInt(data.substring(pos4, pos2));
            int i2 = 0;
            while (i2 < this.hazardCount)
            {
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                int x2 = Integer.parseInt(data.substring(pos4, pos2));
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                int y2 = Integer.parseInt(data.substring(pos4, pos2));
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                int w2 = Integer.parseInt(data.substring(pos4, pos2));
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                int h2 = Integer.parseInt(data.substring(pos4, pos2));
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                int v = Integer.parseInt(data.substring(pos4, pos2));
                pos4 = pos2 + 1;
                pos2 = data.indexOf(32, pos4);
                Integer.parseInt(data.substring(pos4, pos2));
                this.hazards[i2].setX((1052 - (x2 * 4)) - (w2 * 2));
                this.hazards[i2].setY(((y2 * 4) + 1216) + (h2 * 2));
                this.hazards[i2].setWidth(w2 * 4);
                this.hazards[i2].setHeight(h2 * 4);
                int randomVariant;
                // Types 27 to 30 pick a random ping-pong frame sequence. In every variant,
                // setFrameCount must equal the length of the array passed to setFrames. Any type
                // not listed keeps the sequence, frames and loop delay left from an earlier round.
                switch (v)
                {
                    // This uses four variants, each chosen 1 time in 4. These frame lists use 0 to
                    // 3, then 4 to 6.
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
                        // This uses ten variants. Variants 2 and 5 are identical, so that pattern
                        // comes up 2 times in 10. Frames jump from the first run straight to 7, so
                        // frames 15 and up are never used here.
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
                        // Types 29 and 30 replace the width and height from the data with fixed
                        // sizes. Types 27 and 28 keep the scaled sizes from the data.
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
                    // Types 43, 44 and 56 to 58 use one sequence and fixed sizes, with no frame
                    // list. Their frames and loop delay stay as the pooled entry had them.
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
            // This object section appends to several pools at once. Which pool an entry lands in
            // depends on its type. Types not listed are skipped, but their tokens are still
            // consumed.
            int pickups3Count = Integer.parseInt(data.substring(pos5, pos2));
            int i3 = 0;
            while (i3 < pickups3Count)
            {
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                int x3 = Integer.parseInt(data.substring(pos5, pos2));
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                int y3 = Integer.parseInt(data.substring(pos5, pos2));
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                int w3 = Integer.parseInt(data.substring(pos5, pos2));
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                int h3 = Integer.parseInt(data.substring(pos5, pos2));
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                int v3 = Integer.parseInt(data.substring(pos5, pos2));
                pos5 = pos2 + 1;
                pos2 = data.indexOf(32, pos5);
                Integer.parseInt(data.substring(pos5, pos2));
                switch (v3)
                {
                    case 45:
                        // Types 45 and 46 are written at bullets[blockCount], just after the level
                        // blocks. That only works because the block section has already set
                        // blockCount. Each also adds a matching non-looping entry to blocks.
                        this.bullets[this.blockCount].setOffsetX((1052 - (x3 * 4)) - (w3 * 2));
                        this.bullets[this.blockCount].setOffsetY(((y3 * 4) + 1216) + (h3 * 2));
                        this.bullets[this.blockCount].setStartFrame(158);
                        this.bullets[this.blockCount].setWidth(256);
                        this.bullets[this.blockCount].setHeight(256);
                        this.bullets[this.blockCount].setFrameLength(9);
                        this.blockCount++;
                        this.blocks[this.debrisCount].setCellX((1052 - (x3 * 4)) - (w3 * 2));
                        this.blocks[this.debrisCount].setCellY(((y3 * 4) + 1216) + (h3 * 2));
                        this.blocks[this.debrisCount].setFrames(99);
                        this.blocks[this.debrisCount].setCellW(256);
                        this.blocks[this.debrisCount].setCellH(256);
                        this.blocks[this.debrisCount].setFrameDuration(0);
                        this.blocks[this.debrisCount].setLoopStart(0);
                        this.blocks[this.debrisCount].setLooping(false);
                        this.debrisCount++;
                        break;
                    case 46:
                        this.bullets[this.blockCount].setOffsetX((1052 - (x3 * 4)) - (w3 * 2));
                        this.bullets[this.blockCount].setOffsetY(((y3 * 4) + 1216) + (h3 * 2));
                        this.bullets[this.blockCount].setStartFrame(131);
                        this.bullets[this.blockCount].setWidth(256);
                        this.bullets[this.blockCount].setHeight(256);
                        this.bullets[this.blockCount].setFrameLength(9);
                        this.blockCount++;
                        this.blocks[this.debrisCount].setCellX((1052 - (x3 * 4)) - (w3 * 2));
                        this.blocks[this.debrisCount].setCellY(((y3 * 4) + 1216) + (h3 * 2));
                        this.blocks[this.debrisCount].setFrames(95);
                        this.blocks[this.debrisCount].setCellW(256);
                        this.blocks[this.debrisCount].setCellH(256);
                        this.blocks[this.debrisCount].setFrameDuration(0);
                        this.blocks[this.debrisCount].setLoopStart(0);
                        this.blocks[this.debrisCount].setLooping(false);
                        this.debrisCount++;
                        break;
                    case 47:
                        // Types 47 to 49 add only a looping blocks entry and no bullet.
                        this.blocks[this.debrisCount].setCellX((1052 - (x3 * 4)) - (w3 * 2));
                        this.blocks[this.debrisCount].setCellY(((y3 * 4) + 1216) + (h3 * 2));
                        this.blocks[this.debrisCount].setFrames(122);
                        this.blocks[this.debrisCount].setCellW(256);
                        this.blocks[this.debrisCount].setCellH(256);
                        this.blocks[this.debrisCount].setFrameDuration(9);
                        this.blocks[this.debrisCount].setLoopStart(0);
                        this.blocks[this.debrisCount].setLooping(true);
                        this.debrisCount++;
                        break;
                    case 48:
                        this.blocks[this.debrisCount].setCellX((1052 - (x3 * 4)) - (w3 * 2));
                        // Type 48 sits 15 units lower and is 286 tall instead of 256.
                        this.blocks[this.debrisCount].setCellY((((y3 * 4) + 1216) + (h3 * 2)) + 15);
                        this.blocks[this.debrisCount].setFrames(140);
                        this.blocks[this.debrisCount].setCellW(256);
                        this.blocks[this.debrisCount].setCellH(286);
                        this.blocks[this.debrisCount].setFrameDuration(9);
                        this.blocks[this.debrisCount].setLoopStart(0);
                        this.blocks[this.debrisCount].setLooping(true);
                        this.debrisCount++;
                        break;
                    case 49:
                        this.blocks[this.debrisCount].setCellX((1052 - (x3 * 4)) - (w3 * 2));
                        this.blocks[this.debrisCount].setCellY(((y3 * 4) + 1216) + (h3 * 2));
                        this.blocks[this.debrisCount].setFrames(149);
                        this.blocks[this.debrisCount].setCellW(256);
                        this.blocks[this.debrisCount].setCellH(256);
                        this.blocks[this.debrisCount].setFrameDuration(9);
                        this.blocks[this.debrisCount].setLoopStart(0);
                        this.blocks[this.debrisCount].setLooping(true);
                        this.debrisCount++;
                        break;
                    case 52:
                        this.pickups2[this.pickupCount2].setOffsetX((1052 - (x3 * 4)) - (w3 * 2));
                        this.pickups2[this.pickupCount2].setOffsetY(((y3 * 4) + 1216) + (h3 * 2));
                        this.pickups2[this.pickupCount2].setStartFrame(181);
                        this.pickups2[this.pickupCount2].setWidth(96);
                        this.pickups2[this.pickupCount2].setHeight(96);
                        this.pickups2[this.pickupCount2].setFrameLength(6);
                        // The start tick is randomised so pickups of the same kind do not animate
                        // in step. With a frame length of 6, nextInt(5) gives 0 to 4, so the tick
                        // is 0 to 20. nextInt needs a positive bound, so the frame length read
                        // back here must be at least 2.
                        this.pickups2[this.pickupCount2].setTick(this.random.nextInt(this.pickups2[this.pickupCount2].getFrameLength() - 1) * 5);
                        this.pickupCount2++;
                        break;
                    case 53:
                        this.enemies[this.enemyCount].setOffsetX((1052 - (x3 * 4)) - (w3 * 2));
                        this.enemies[this.enemyCount].setOffsetY(((y3 * 4) + 1216) + (h3 * 2));
                        this.enemies[this.enemyCount].setStartFrame(335);
                        this.enemies[this.enemyCount].setWidth(80);
                        this.enemies[this.enemyCount].setHeight(78);
                        this.enemies[this.enemyCount].setFrameLength(12);
                        this.enemies[this.enemyCount].setTick(this.random.nextInt(this.enemies[this.enemyCount].getFrameLength() - 1) * 5);
                        this.enemyCount++;
                        break;
                    case 54:
                        this.enemies[this.enemyCount].setOffsetX((1052 - (x3 * 4)) - (w3 * 2));
                        this.enemies[this.enemyCount].setOffsetY(((y3 * 4) + 1216) + (h3 * 2));
                        this.enemies[this.enemyCount].setStartFrame(347);
                        this.enemies[this.enemyCount].setWidth(38);
                        this.enemies[this.enemyCount].setHeight(80);
                        this.enemies[this.enemyCount].setFrameLength(15);
                        this.enemies[this.enemyCount].setTick(this.random.nextInt(this.enemies[this.enemyCount].getFrameLength() - 1) * 5);
                        this.enemyCount++;
                        break;
                    case 55:
                        this.enemies[this.enemyCount].setOffsetX((1052 - (x3 * 4)) - (w3 * 2));
                        this.enemies[this.enemyCount].setOffsetY(((y3 * 4) + 1216) + (h3 * 2));
                        this.enemies[this.enemyCount].setStartFrame(362);
                        this.enemies[this.enemyCount].setWidth(66);
                        this.enemies[this.enemyCount].setHeight(80);
                        this.enemies[this.enemyCount].setFrameLength(12);
                        this.enemies[this.enemyCount].setTick(this.random.nextInt(this.enemies[this.enemyCount].getFrameLength() - 1) * 5);
                        this.enemyCount++;
                        break;
                }
                i3++;
            }
            int pos6 = pos2 + 1;
            pos2 = data.indexOf(32, pos6);
            int pulseCount = Integer.parseInt(data.substring(pos6, pos2));
            int i6 = 0;
            while (i6 < pulseCount)
            {
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                int x4 = Integer.parseInt(data.substring(pos6, pos2));
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                int y4 = Integer.parseInt(data.substring(pos6, pos2));
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                int w4 = Integer.parseInt(data.substring(pos6, pos2));
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                int h4 = Integer.parseInt(data.substring(pos6, pos2));
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                int v4 = Integer.parseInt(data.substring(pos6, pos2));
                pos6 = pos2 + 1;
                pos2 = data.indexOf(32, pos6);
                Integer.parseInt(data.substring(pos6, pos2));
                switch (v4)
                {
                    case 50:
                        // Type 50 starts hidden and type 51 starts visible. The pickups pool holds
                        // only 100 entries, unlike the 500 in the other pools.
                        this.pickups[this.pickupCount].setStartX((1052 - (x4 * 4)) - (w4 * 2));
                        this.pickups[this.pickupCount].setStartY(((y4 * 4) + 1216) + (h4 * 2));
                        this.pickups[this.pickupCount].setHeight(384);
                        this.pickups[this.pickupCount].setWidth(192);
                        this.pickups[this.pickupCount].setVisible(false);
                        this.pickupCount++;
                        break;
                    case 51:
                        this.pickups[this.pickupCount].setStartX((1052 - (x4 * 4)) - (w4 * 2));
                        this.pickups[this.pickupCount].setStartY(((y4 * 4) + 1216) + (h4 * 2));
                        this.pickups[this.pickupCount].setHeight(384);
                        this.pickups[this.pickupCount].setWidth(192);
                        this.pickups[this.pickupCount].setVisible(true);
                        this.pickupCount++;
                        break;
                }
                i6++;
            }
            pos6 = pos2 + 1;
            int pos7 = data.indexOf(32, pos6);
            // A flag token and a spacing token follow. The spacing token is read even when the
            // flag is 0, which keeps the cursor aligned for the fields after it.
            if (Integer.parseInt(data.substring(pos6, pos7)) == 0)
            {
                this.bombsActive = false;
            }
            else {
                this.bombsActive = true;
            }
            pos = pos7 + 1;
            int pos8 = data.indexOf(32, pos);
            // pos2 is reused here to hold the spacing value, not a position. It gets its position
            // role back at the next indexOf.
            pos2 = Integer.parseInt(data.substring(pos, pos8));
            if (this.bombsActive)
            {
                this.cloudCount = 15;
                for (int i4 = 0; i4 < this.cloudCount; i4++)
                {
                    // Spacing below 200 is raised to 200.
                    if (pos2 < 200)
                    {
                        pos2 = 200;
                    }
                    // Items are placed at their spacing past 1920, offset by half a step. For
                    // example, a spacing of 300 puts the first at 2070 and the second at 2370.
                    this.bombs[i4].setOffset(1920 + ((i4 * pos2) + (pos2 / 2)));
                    if (this.random.nextInt(2) == 0)
                    {
                        this.bombs[i4].setSwaying(false);
                    }
                    else {
                        this.bombs[i4].setSwaying(true);
                    }
                    // Sway is an integer from -1052 to 1051.
                    this.bombs[i4].setSway(this.random.nextInt(2104) - 1052);
                    this.bombs[i4].setSpeed(pos2);
                }
            }
            pos3 = pos8 + 1;
            int pos9 = data.indexOf(32, pos3);
            if (Integer.parseInt(data.substring(pos3, pos9)) == 0)
            {
                this.hasHills = false;
            }
            else {
                this.hasHills = true;
            }
            pos = pos9 + 1;
            pos9 = data.indexOf(32, pos);
            // Same flag-then-spacing pair as above, with the same clamp to 200.
            pos2 = Integer.parseInt(data.substring(pos, pos9));
            if (this.hasHills)
            {
                this.hillCount = 15;
                for (int i5 = 0; i5 < this.hillCount; i5++)
                {
                    if (pos2 < 200)
                    {
                        pos2 = 200;
                    }
                    // For example, a spacing of 200 puts the first at 100 and the second at 300.
                    this.hills[i5].setOffsetY(0 + ((i5 * pos2) + (pos2 / 2)));
                    this.hills[i5].setSpeed(pos2);
                }
            }
            pos4 = pos9 + 1;
            pos9 = data.indexOf(32, pos4);
            // This flag overrides the true assigned during the reset above.
            if (Integer.parseInt(data.substring(pos4, pos9)) == 0)
            {
                this.gameOver = false;
            }
            else {
                this.gameOver = true;
            }
            pos5 = pos9 + 1;
            int pos10 = data.indexOf(32, pos5);
            // The data value is multiplied by 60. For example, 10 gives 600, which matches the
            // default set during the reset. gustCooldown starts at the same value.
            this.activePointers = Integer.parseInt(data.substring(pos5, pos10)) * 60;
            this.gustCooldown = this.activePointers;
            pos6 = pos10 + 1;
            // This is the last token read, and it still needs a trailing space. Without one,
            // indexOf returns -1 and substring throws.
            this.gustDuration = Integer.parseInt(data.substring(pos6, data.indexOf(32, pos6))) * 60;
        }
    }
}
