package com.norvetix.leaffy;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.b.vh;
import java.util.Locale;
import java.util.Random;

/**
 * The game's GL view. It owns the screens, the sound and music players, and every game-state
 * field. Its constructor restores saved settings and scores.
 */
public class Stage extends GLSurfaceView {
    private static long elapsedTime;
    /**
     * Static, so these values are shared by every Stage and last as long as the process.
     */
    private static long adInterval = 210000L;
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
    int bounceSoundId;
    int bonusSoundId;
    int chameleonSound;
    int rewardSoundId;
    int flapSoundB;
    int ambientSoundId;
    int splashSound;
    int popSound;
    int tapSound;
    int windSound;
    long primaryLoopStart;
    long primaryLoopTime;
    public com.google.android.gms.ads.h interstitialAd;
    long secondaryLoopStart;
    long secondaryLoopTime;
    long tertiaryLoopStart;
    long tertiaryLoopTime;
    MediaPlayer musicPlayer;
    long lastFrameTime;
    long frameNowTime;
    long frameDelta;
    int frameCount;
    private GameScreen items;
    private BoardRenderer mainMenuScene;
    private MenuScreen menuScreen;
    private MenuScreen2 settings;
    private GameRenderer creditsScene;
    private com.norvetix.leaffy.MenuRenderer background;
    private Leaderboard labels;
    private EncodedTable decoder;
    boolean musicEnabled;
    float virtualWidth;
    float virtualHeight;
    private int animTick;
    private float pulseScale;
    private boolean firstRun;
    private int blinkTimer;
    private int blinkDuration;
    private int blinkPhase;
    private int blinkCycle;
    float scaleOffset;
    int groundY;
    boolean paused;
    int lives;
    int scoreLimit;
    boolean soundEnabled;
    boolean[] keyPressed;
    int cellSize;
    boolean roundOver;
    boolean awaitingTransition;
    boolean russianLocale;
    private int menuState;
    private int selectedItem;
    private int selectedLevel;
    private int pressState;
    private boolean dragging;
    int[] hitX;
    int[] hitY;
    int[] hitTime;
    int hitCount;
    int hitLifetime;
    int[] bgPatternA;
    int[] bgPatternB;
    boolean dialogShown;
    boolean needsInit;
    int blockCount;
    SpriteAnimation[] bullets;
    int hazardCount;
    SpriteAnimation2[] hazards;
    int buttonCount;
    SpriteAnimation2[] animations;
    int pickupCount;
    PulseController[] pickups;
    int cloudCount;
    WindGenerator[] bombs;
    boolean bombsActive;
    WindGenerator bombSpawner;
    int shotCount;
    Cloud[] hills;
    boolean hasHills;
    FrameAnimator[] blocks;
    int collectedCount;
    int pickupCount2;
    SpriteAnimation[] pickups2;
    int enemyCount;
    SpriteAnimation[] enemies;
    boolean gameOver;
    float gravityX;
    float gravityY;
    float maxRainScale;
    float maxOverlayScale;
    float friction;
    float bounce;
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
    int gustTimer;
    int gustDuration;
    int gustCooldown;
    int activePointers;
    int[] seeds;
    int[] offsets;
    int currentRow;
    int frameSkip;
    boolean[] achievementsUnlocked;
    int slotCount;
    int bonusCount;
    int bonusTimer;
    int baseTime;
    float energyTarget;
    float energy;
    int energyDelay;
    boolean boostActive;
    boolean fireReleased;
    int level = 1;
    int maxLevel = 1;
    int levelScore = 0;
    int totalScore = 0;
    int collectedTotal = 0;
    int deathCount = 0;
    int musicMode = -1;
    boolean adPending = false;
    double ballX = 0.0;
    double ballY = 0.0;
    double velocityX = 0.0;
    double velocityY = 0.0;
    double dirX = 0.0;
    double dirY = 0.0;
    double jumpSpeed = 0.0;
    int heading = 0;
    int lockedHeading = -1;
    boolean ballReady = false;
    boolean ballLaunched = false;
    double shadowX = 0.0;
    double shadowY = 0.0;
    double shadowVelX = 0.0;
    double shadowVelY = 0.0;
    double defaultSpeed = 4.5;
    double defaultLift = 2.6;
    /**
     * Field initializers run in declaration order, so defaultSpeed and defaultLift must stay
     * declared above these two.
     */
    double currentSpeed = defaultSpeed;
    double currentLift = defaultLift;
    double boostSpeed = 0.0;
    boolean invincible = false;
    double maxFallSpeed = 10.0;
    int cameraRange = 700;
    int cameraY = 0;
    int gameState = 0;
    boolean showBonusScore = false;
    int levelComplete = 0;
    int adsReadyLevel = 0;
    int primaryLoopState = 0;
    int primaryLoopLength = 6500;
    int secondaryLoopStream = -1;
    int secondaryLoopState = 0;
    int secondaryLoopLength = 3759;
    int tertiaryLoopStream = -1;
    int tertiaryLoopState = 0;
    int tertiaryLoopLength = 5350;
    int activeStreamId = -1;
    int queuedStreamId = -1;
    float soundVolume = 1.0F;
    float musicVolume = 1.0F;
    int musicIndex = 0;
    int maxVolume = 100;
    /**
     * The arrays below have fixed capacities. Counts used to index them must stay below their
     * lengths.
     */
    boolean[][] masks = new boolean[500][];
    double originX = 0.0;
    double originY = 0.0;
    double targetPosX = 0.0;
    double targetPosY = 0.0;
    double deltaX = 0.0;
    double deltaY = 0.0;
    double pathLength = 0.0;
    double pathProgress = 0.0;
    double pathAngle = 0.0;
    double pathSpeed = 0.0;
    boolean pathActive = false;
    boolean pathDone = false;
    float touchX = 0.0F;
    float touchY = 0.0F;
    int pointerId = 0;
    Random random = new Random();
    double lastTapX = 0.0;
    double lastTapY = 0.0;
    private float baseWidth;
    private float baseHeight;
    float scaleX;
    float scaleY;
    private Context context;
    private TextRenderer atlas;
    SoundPool soundPool;
    AudioManager audioManager;

    /**
     * Sets defaults, applies Russian-locale toggles, configures GL, restores the save string, then
     * creates the SoundPool and AudioManager.
     */
    public Stage(Context context, AttributeSet attrs) {
        super(context, attrs);

        items = new GameScreen();
        mainMenuScene = new BoardRenderer();
        menuScreen = new MenuScreen();
        settings = new MenuScreen2();
        creditsScene = new GameRenderer();
        background = new com.norvetix.leaffy.MenuRenderer();
        labels = new Leaderboard();
        decoder = new EncodedTable();

        musicEnabled = true;
        virtualWidth = 1080;
        virtualHeight = 1920;
        animTick = 0;
        pulseScale = 1;
        firstRun = true;

        blinkTimer = 0;
        blinkDuration = 160;
        blinkPhase = 0;
        blinkCycle = 14;
        scaleOffset = 0;
        groundY = 260;
        paused = false;

        lives = 3;
        scoreLimit = 10000000;
        soundEnabled = true;
        keyPressed = new boolean[12];
        cellSize = 12;
        roundOver = false;
        awaitingTransition = false;
        russianLocale = false;

        menuState = 0;
        selectedItem = 0;
        selectedLevel = 0;
        pressState = 0;
        dragging = false;

        hitX = new int[5];
        hitY = new int[5];
        hitTime = new int[5];
        hitCount = 0;
        hitLifetime = 12;

        bgPatternA = new int[6];
        bgPatternB = new int[6];

        dialogShown = false;
        needsInit = false;

        blockCount = 0;
        bullets = new SpriteAnimation[500];
        hazardCount = 0;
        hazards = new SpriteAnimation2[500];
        buttonCount = 0;
        animations = new SpriteAnimation2[4];

        pickupCount = 0;
        pickups = new PulseController[100];
        cloudCount = 0;
        bombs = new WindGenerator[15];
        bombsActive = true;
        bombSpawner = new WindGenerator();
        shotCount = 0;
        hills = new Cloud[15];
        hasHills = true;

        blocks = new FrameAnimator[500];
        collectedCount = 0;
        pickupCount2 = 0;
        pickups2 = new SpriteAnimation[500];
        enemyCount = 0;
        enemies = new SpriteAnimation[500];

        gameOver = false;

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
        activePointers = 0;
        seeds = new int[3];
        offsets = new int[3];
        currentRow = 1;
        frameSkip = 0;
        achievementsUnlocked = new boolean[50];

        slotCount = 30;
        bonusCount = 0;

        bonusTimer = 0;
        baseTime = 300;

        energyTarget = 0;
        energy = 0;
        energyDelay = 0;
        boostActive = false;
        fireReleased = false;

        String locale = Locale.getDefault().getDisplayLanguage();
        String locale2 = getResources().getConfiguration().locale.toString();
        Log.d(vh.a, locale);
        Log.d(vh.a, locale2);

        // The display-language check and the ru_RU check set the same toggles (item 1 off, item 2
        // on), so matching both is harmless.
        if (locale.equalsIgnoreCase("русский")) {
            russianLocale = true;
            settings.setItemToggled(false, 1);
            settings.setItemToggled(true, 2);
        }

        if (locale2.equals("ru_RU")) {
            russianLocale = true;
            settings.setItemToggled(false, 1);
            settings.setItemToggled(true, 2);
        }

        // Requests RGBA 8-8-8-8 with a 16-bit depth buffer and no stencil. GLSurfaceView requires
        // this call before setRenderer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        // Starts the GL render thread. After this, the config chooser can no longer be changed.
        setRenderer(new SceneRenderer());

        requestFocus();
        setFocusableInTouchMode(true);

        baseWidth = context.getResources().getDisplayMetrics().widthPixels;
        baseHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Maps physical pixels onto the 1080x1920 virtual space. A 720x1280 display gives 1.5 for
        // both scales.
        scaleX = 1080 / baseWidth;
        scaleY = 1920 / baseHeight;

        needsInit = true;
        this.context = context;
        atlas = new TextRenderer();

        // Restores settings, item states and score tables from the space-separated save string
        String usernames = loadUsername();
        // A save string of 10 characters or fewer is ignored as a whole.
        if (usernames.length() > 10) {
            if (usernames != null) {
                int endIndex = usernames.indexOf(' ');
                if (endIndex != -1) {
                    String str = usernames.substring(0, endIndex);
                    // The first token must equal this fixed marker, or nothing is restored and
                    // every setting keeps the value set above. Because the locale toggles run
                    // earlier, a restored save overrides them.
                    if (str.equals("1233211231")) {
                        // One boolean per settings item, in item order. Boolean.parseBoolean gives
                        // true only for "true" in any case; any other text gives false.
                        for (int i = 0; i < settings.getItemCount(); i++) {
                            int startIndex = endIndex + 1;
                            endIndex = usernames.indexOf(' ', startIndex);
                            if (endIndex != -1) {
                                settings.setItemToggled(Boolean.parseBoolean(usernames.substring(startIndex, endIndex)), i);
                            }
                        }
                        // Two slider ints follow the toggles: slider 0, then slider 1.
                        int startIndex = endIndex + 1;
                        endIndex = usernames.indexOf(' ', startIndex);
                        if (endIndex != -1) {
                            settings.setSliderValue(Integer.parseInt(usernames.substring(startIndex, endIndex)), 0);
                        }
                        startIndex = endIndex + 1;
                        endIndex = usernames.indexOf(' ', startIndex);
                        if (endIndex != -1) {
                            settings.setSliderValue(Integer.parseInt(usernames.substring(startIndex, endIndex)), 1);
                        }
                        // Each item takes four ints in order: the state, then the three values
                        // passed to setItemValues. Both setters run only when all four tokens are
                        // present. A non-numeric token makes parseInt throw NumberFormatException
                        // out of the constructor.
                        for (int i = 0; i < items.getItemCount(); i++) {
                            startIndex = endIndex + 1;
                            endIndex = usernames.indexOf(' ', startIndex);
                            if (endIndex != -1) {
                                int val = Integer.parseInt(usernames.substring(startIndex, endIndex));
                                startIndex = endIndex + 1;
                                endIndex = usernames.indexOf(' ', startIndex);
                                if (endIndex != -1) {
                                    int val2 = Integer.parseInt(usernames.substring(startIndex, endIndex));
                                    startIndex = endIndex + 1;
                                    endIndex = usernames.indexOf(' ', startIndex);
                                    if (endIndex != -1) {
                                        int val3 = Integer.parseInt(usernames.substring(startIndex, endIndex));
                                        startIndex = endIndex + 1;
                                        endIndex = usernames.indexOf(' ', startIndex);
                                        if (endIndex != -1) {
                                            int val4 = Integer.parseInt(usernames.substring(startIndex, endIndex));
                                            items.setItemState(val, i);
                                            items.setItemValues(val2, val3, val4, i);
                                        }
                                    }
                                }
                            }
                        }
                        // The leaderboard stores five name/score pairs for each entry up to
                        // getEntryLimit(). A name is cut at the next space, so it cannot contain
                        // one. The score is stored only when both tokens are found.
                        for (int i = 0; i < labels.getEntryLimit(); i++) {
                            for (int j = 0; j < 5; j++) {
                                startIndex = endIndex + 1;
                                endIndex = usernames.indexOf(' ', startIndex);
                                if (endIndex != -1) {
                                    String name = usernames.substring(startIndex, endIndex);
                                    startIndex = endIndex + 1;
                                    endIndex = usernames.indexOf(' ', startIndex);
                                    if (endIndex != -1) {
                                        int score = Integer.parseInt(usernames.substring(startIndex, endIndex));
                                        labels.setName(i, j, name);
                                        labels.setScore(i, j, score);
                                    }
                                }
                            }
                        }
                        // Five further name/score pairs follow and are stored under entry index
                        // 1000, apart from the per-entry tables above.
                        for (int i = 0; i < 5; i++) {
                            startIndex = endIndex + 1;
                            endIndex = usernames.indexOf(' ', startIndex);
                            if (endIndex != -1) {
                                String name = usernames.substring(startIndex, endIndex);
                                startIndex = endIndex + 1;
                                endIndex = usernames.indexOf(' ', startIndex);
                                if (endIndex != -1) {
                                    int score = Integer.parseInt(usernames.substring(startIndex, endIndex));
                                    labels.setName(1000, i, name);
                                    labels.setScore(1000, i, score);
                                }
                            }
                        }

                        // musicEnabled is the last field. Like every token it needs a trailing
                        // space, because a value only counts when indexOf finds the space after
                        // it.
                        startIndex = endIndex + 1;
                        endIndex = usernames.indexOf(' ', startIndex);
                        if (endIndex != -1) {
                            musicEnabled = Boolean.parseBoolean(usernames.substring(startIndex, endIndex));
                        }
                    }
                }
            }
        }

        // setPreserveEGLContextOnPause exists only from API 11. It lets GL resources survive pause
        // where the device allows it.
        if (Build.VERSION.SDK_INT > 10) {
            setPreserveEGLContextOnPause(true);
        }

        // SoundPool.Builder exists only from API 21. Older devices use the constructor on
        // STREAM_MUSIC. Either way at most 10 sounds play at once.
        if (Build.VERSION.SDK_INT >= 21) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .build();
        } else {
            soundPool = new SoundPool(
                    10,
                    AudioManager.STREAM_MUSIC, 0);
        }
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void playMusic() {
        // Stop and release the previous player first, so at most one MediaPlayer is held at a
        // time.
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }

        if (musicMode != 10) {
            musicPlayer = MediaPlayer.create(context, R.raw.leaffy_ambient1);
            musicPlayer.setVolume(musicVolume, musicVolume);
            musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // playMusic() replaces musicPlayer with a fresh, paused player. The two lines
                    // below then act on that new instance, so playback continues. In mode 10 this
                    // alternates tracks on every completion.
                    playMusic();
                    musicPlayer.setVolume(musicVolume, musicVolume);
                    musicPlayer.start();
                }
            });
            // start() followed by pause() leaves the new player paused at the start. A caller must
            // call start() again before anything is heard.
            musicPlayer.start();
            musicPlayer.pause();
        } else {
            // musicIndex alternates 0, 1, 0, ..., so the two positive tracks play in turn.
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

    public int triangleArea(int p1x, int p1y, int p2x, int p2y, int p3x, int p3y) {
        // Returns twice the triangle's area, because the shoelace sum is never halved. For (0,0),
        // (4,0), (0,3) it returns 12 for an area of 6. Coordinate products must fit in an int.
        return Math.abs((p1x * (p2y - p3y) + p2x * (p3y - p1y) + p3x * (p1y - p2y)));
    }

    public void loadAd() {
        // interstitialAd is assigned outside this class and must be non-null before loadAd is
        // called.
        c_2 adRequest = new c_2.a().a();
        interstitialAd.a(adRequest);
    }

    /**
     * Stores the whole save string under "username_key" in the private "main" preferences. It
     * replaces any previous value.
     */
    void saveUsername(String username) {
        prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username_key", username);
        // commit() writes synchronously on the calling thread before returning. Its success flag
        // is ignored.
        editor.commit();
    }
}
