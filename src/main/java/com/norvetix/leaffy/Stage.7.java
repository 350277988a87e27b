package com.norvetix.leaffy;

import android.opengl.GLSurfaceView;
import java.util.Random;

/**
 * Surface holding every entity kind in fixed-size arrays. For each array only slots 0 to count - 1
 * are live, and higher slots keep leftover objects that are reused on append. loadNextChunk calls
 * methods on the slots without creating them, so every slot must already hold an object.
 */
public class Stage extends GLSurfaceView {


    private EncodedTable decoder = new EncodedTable();

    float screenWidth = 1080f;
    int score2 = 10000000;
    int[] hitY = new int[5];


    /**
     * This is the number of live entries in bullets, not in blocks.
     */
    int blockCount = 0;
    SpriteAnimation[] bullets = new SpriteAnimation[500];
    int hazardCount = 0;
    SpriteAnimation2[] hazards = new SpriteAnimation2[500];
    int pickupCount = 0;
    /**
     * This holds only 100 entries, fewer than the other arrays, so pickup records across the kept
     * chunks must stay within that.
     */
    PulseController[] pickups = new PulseController[100];
    /**
     * This is the number of live entries in blocks. As an int field it starts at 0.
     */
    int debrisCount;
    FrameAnimator[] blocks = new FrameAnimator[500];
    int pickupCount2 = 0;
    SpriteAnimation[] pickups2 = new SpriteAnimation[500];
    int enemyCount = 0;
    SpriteAnimation[] enemies = new SpriteAnimation[500];
    int[] seeds = new int[3];
    int[] offsets = new int[3];
    int currentRow = 1;
    int frameSkip = 0;
    int bobOffset = 0;

    Random random = new Random();

    // Drops everything tagged with the chunk that scrolled out, ages the rest,
    // then parses the next chunk's space-separated layout into the entity arrays.
    public void loadNextChunk() {
        // While the newest seed is -1 the whole load is skipped. Nothing is removed or aged, and
        // the histories do not shift.
        if (seeds[0] != -1) {

            int index = 0;
            String currentChunk;

            // This is true whenever currentRow is -1 or more. When it is false, no removal or
            // aging happens, but the new chunk is still parsed and appended.
            if (currentRow + 1 > -1) {

                // The age tag is getCycles for bullets, pickups2 and enemies, getPriority for
                // blocks, getState for hazards and getOffset for pickups. Each removal loop below
                // compares its own tag field.
                for (int i = 0; i < blockCount; i++) {
                    // Removal swaps in the last entry. The last live entry's fields are copied
                    // into slot i, the count shrinks, and i steps back so the moved entry is
                    // tested too. When i is already the last slot, it copies onto itself and still
                    // works. Array order is not kept. The object left past the count stays in the
                    // array and is overwritten when that slot is appended to again.
                    if (bullets[i].getCycles() == currentRow + 1) {
                        bullets[i].setOffsetX(bullets[blockCount - 1].getOffsetX());
                        bullets[i].setOffsetY(bullets[blockCount - 1].getOffsetY());
                        bullets[i].setStartFrame(bullets[blockCount - 1].getStartFrame());
                        bullets[i].setWidth(bullets[blockCount - 1].getWidth());
                        bullets[i].setHeight(bullets[blockCount - 1].getHeight());
                        bullets[i].setFrameLength(bullets[blockCount - 1].getFrameLength());
                        bullets[i].setTick(bullets[blockCount - 1].getTick());
                        bullets[i].setAlpha(bullets[blockCount - 1].getAlpha());
                        bullets[i].setCycles(bullets[blockCount - 1].getCycles());

                        blockCount--;
                        i--;
                    }
                }

                for (int i = 0; i < pickupCount2; i++) {
                    if (pickups2[i].getCycles() == currentRow + 1) {
                        pickups2[i].setOffsetX(pickups2[pickupCount2 - 1].getOffsetX());
                        pickups2[i].setOffsetY(pickups2[pickupCount2 - 1].getOffsetY());
                        pickups2[i].setStartFrame(pickups2[pickupCount2 - 1].getStartFrame());
                        pickups2[i].setWidth(pickups2[pickupCount2 - 1].getWidth());
                        pickups2[i].setHeight(pickups2[pickupCount2 - 1].getHeight());
                        pickups2[i].setFrameLength(pickups2[pickupCount2 - 1].getFrameLength());
                        pickups2[i].setTick(pickups2[pickupCount2 - 1].getTick());
                        pickups2[i].setAlpha(pickups2[pickupCount2 - 1].getAlpha());
                        pickups2[i].setCycles(pickups2[pickupCount2 - 1].getCycles());

                        pickupCount2--;
                        i--;
                    }
                }

                for (int i = 0; i < enemyCount; i++) {
                    if (enemies[i].getCycles() == currentRow + 1) {
                        enemies[i].setOffsetX(enemies[enemyCount - 1].getOffsetX());
                        enemies[i].setOffsetY(enemies[enemyCount - 1].getOffsetY());
                        enemies[i].setStartFrame(enemies[enemyCount - 1].getStartFrame());
                        enemies[i].setWidth(enemies[enemyCount - 1].getWidth());
                        enemies[i].setHeight(enemies[enemyCount - 1].getHeight());
                        enemies[i].setFrameLength(enemies[enemyCount - 1].getFrameLength());
                        enemies[i].setTick(enemies[enemyCount - 1].getTick());
                        enemies[i].setAlpha(enemies[enemyCount - 1].getAlpha());
                        enemies[i].setCycles(enemies[enemyCount - 1].getCycles());

                        enemyCount--;
                        i--;
                    }
                }

                for (int i = 0; i < debrisCount; i++) {
                    if (blocks[i].getPriority() == currentRow + 1) {
                        blocks[i].setCellX(blocks[debrisCount - 1].getCellX());
                        blocks[i].setCellY(blocks[debrisCount - 1].getCellY());
                        blocks[i].setFrames(blocks[debrisCount - 1].getFrames());
                        blocks[i].setCellW(blocks[debrisCount - 1].getCellW());
                        blocks[i].setCellH(blocks[debrisCount - 1].getCellH());
                        blocks[i].setFrameDuration(blocks[debrisCount - 1].getFrameDuration());
                        blocks[i].setElapsedTicks(blocks[debrisCount - 1].getElapsedTicks());
                        blocks[i].setAlpha(blocks[debrisCount - 1].getAlpha());
                        blocks[i].setLooping(blocks[debrisCount - 1].isLooping());
                        blocks[i].setPriority(blocks[debrisCount - 1].getPriority());

                        debrisCount--;
                        i--;
                    }
                }

                for (int i = 0; i < hazardCount; i++) {
                    if (hazards[i].getState() == currentRow + 1)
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
                        hazards[i].setState(hazards[hazardCount - 1].getState());

                        hazardCount--;
                        i--;
                    }
                }

                for (int i = 0; i < pickupCount; i++) {
                    if (pickups[i].getOffset() == currentRow + 1)
                    {
                        pickups[i].setStartX(pickups[pickupCount - 1].getStartX());
                        pickups[i].setStartY(pickups[pickupCount - 1].getStartY());
                        pickups[i].setWidth(pickups[pickupCount - 1].getWidth());
                        pickups[i].setHeight(pickups[pickupCount - 1].getHeight());
                        pickups[i].setGlow(pickups[pickupCount - 1].getGlow());
                        pickups[i].setBrightness(pickups[pickupCount - 1].getBrightness());
                        pickups[i].setHolding(pickups[pickupCount - 1].isHolding());
                        pickups[i].setRising(pickups[pickupCount - 1].isRising());
                        pickups[i].setVisible(pickups[pickupCount - 1].isVisible());
                        pickups[i].setActive(pickups[pickupCount - 1].isActive());
                        pickups[i].setIdleTicks(pickups[pickupCount - 1].getIdleTicks());
                        pickups[i].setDelay(pickups[pickupCount - 1].getDelay());
                        pickups[i].setSelectedIndex(pickups[pickupCount - 1].getSelectedIndex());
                        pickups[i].setLastTime(pickups[pickupCount - 1].getLastTime());
                        pickups[i].setCurrentTime(pickups[pickupCount - 1].getCurrentTime());
                        pickups[i].setOffset(pickups[pickupCount - 1].getOffset());

                        pickupCount--;
                        i--;
                    }
                }


                // Aging runs after the removals. A new entity is tagged currentRow - 1. While
                // currentRow stays at 1, the tag goes 0, then 1 after the next load, then 2, and
                // the load after that removes it. So each entity lives through its own chunk plus
                // two more loads, the same depth as the three-entry seeds and offsets histories.
                // Aging before removing would drop everything one load earlier.
                for (int i = 0; i < blockCount; i++) {
                    bullets[i].setCycles(bullets[i].getCycles() + 1);
                }

                for (int i = 0; i < pickupCount2; i++) {
                    pickups2[i].setCycles(pickups2[i].getCycles() + 1);
                }

                for (int i = 0; i < enemyCount; i++) {
                    enemies[i].setCycles(enemies[i].getCycles() + 1);
                }

                for (int i = 0; i < debrisCount; i++) {
                    blocks[i].setPriority(blocks[i].getPriority() + 1);
                }

                for (int i = 0; i < hazardCount; i++) {
                    hazards[i].setState(hazards[i].getState() + 1);
                }

                for (int i = 0; i < pickupCount; i++) {
                    pickups[i].setOffset(pickups[i].getOffset() + 1);
                }
            }

            // This shifts the three-entry history so index 0 is the newest chunk and the oldest
            // entry is dropped.
            for (int i = 2; i > 0; i--) {
                offsets[i] = offsets[i - 1];
            }

            // This must run before frameSkip is recomputed below, because the new chunk's base is
            // derived from this saved value of the previous base.
            offsets[0] = frameSkip;

            // seeds shifts the same way, so that the new seed lands in index 0 before getTable
            // reads it.
            for (int i = 2; i > 0; i--) {
                seeds[i] = seeds[i - 1];
            }

            seeds[0] = allocSlot();
            currentChunk = decoder.getTable(seeds[0]);

            // The first space ends the leading length field. With no space, indexOf returns -1 and
            // substring(0, -1) throws.
            index = currentChunk.indexOf(' ');
            int chunkLength = Integer.parseInt(currentChunk.substring(0, index)) + 256;

            // Chunks stack toward smaller Y. Each new base is the previous base minus the chunk's
            // extent. For example, a previous base of 0 and a leading field of 1024 give
            // chunkLength 1280 and frameSkip -1280.
            frameSkip = offsets[0] - chunkLength;

            bobOffset = 0;

            // This is the field-reading pattern for the rest of the method. index sits on the
            // space before a field, and ++index steps past it. Java evaluates arguments left to
            // right, so the indexOf call already sees the advanced index and finds the space that
            // ends the field. The next line then moves index onto that space. Every field read,
            // including the last, must be followed by a space. Otherwise indexOf returns -1 and
            // substring throws StringIndexOutOfBoundsException. A non-numeric field throws
            // NumberFormatException.
            int bulletSlots = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
            index = currentChunk.indexOf(' ', index);
            int oldBulletCount = blockCount;
            // The count is raised before parsing, so the loop fills the new slots from the old
            // end. Nothing bounds it: bullets kept from earlier chunks, this count, and bullets
            // added by debris records below must all fit in the 500-slot array.
            blockCount += bulletSlots;

            for (int i = oldBulletCount; i < blockCount; i++) {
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

                // Layout units are scaled by 4. x*4 + width*2 is the scaled centre, mirrored
                // around 1052, and Y adds the chunk base frameSkip. For x=10, y=10, width=16,
                // height=16 and frameSkip -1280: offsetX = 1052 - 40 - 32 = 980, offsetY = 1216 +
                // 40 + 32 - 1280 = 8, and the size is 64 by 64. Every entity kind below uses the
                // same transform.
                bullets[i].setOffsetX((int) (1052 - x * 4 - width * 2));
                bullets[i].setOffsetY((int) (1216 + y * 4 + height * 2 + frameSkip));
                bullets[i].setWidth(width * 4);
                bullets[i].setHeight(height * 4);
                // Only position, size, the age tag and, for mapped types, the start frame are
                // written. Frame length, tick and alpha keep whatever the reused slot last held.
                bullets[i].setCycles(currentRow - 1);

                    // Type 2 gives start frame 25. Types 7..26 give 26..45 (type + 19), and types
                    // 31..42 give 167..178 (type + 136). Any other type leaves the start frame the
                    // slot already had.
                    switch (type) {
                        case 2:
                            bullets[i].setStartFrame(25);
                            break;

                        default:

                            if (type >= 7 && type <= 26) {
                                bullets[i].setStartFrame(type + 19);
                            }

                            if (type >= 31 && type <= 42) {
                                bullets[i].setStartFrame(type + 136);
                            }
                            break;
                    }
                }

            int hazardSlots = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
            index = currentChunk.indexOf(' ', index);
            int oldHazardCount = hazardCount;
            // Like the bullets count, this has no bound check: live hazards plus this chunk's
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

                hazards[i].setX((int) (1052 - x * 4 - width * 2));
                hazards[i].setY(1216 + y * 4 + height * 2 + frameSkip);
                hazards[i].setWidth(width * 4);
                hazards[i].setHeight(height * 4);
                hazards[i].setState(currentRow - 1);

                    // Types 27 to 30 pick one of several frame orders at random. nextInt(4) yields
                    // 0..3 and nextInt(10) yields 0..9, so every outcome has a case. In each case
                    // frameCount equals the length of the frames array, and this must be kept when
                    // a pattern is edited. Each pattern runs up and back through one index range,
                    // then up and back through a second range. That second range starts at 4 for
                    // types 27 and 29 and at 7 for types 28 and 30.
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
                            // This fixed size replaces the layout size. The position set above was
                            // already computed from the layout width and height and is not
                            // recomputed.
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

                        // These types take a fixed size but set no frame pattern, so the pattern
                        // fields keep the reused slot's values. Types with no case keep the
                        // layout-derived size and the slot's previous sequence.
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

            int debrisSlots = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
            index = currentChunk.indexOf(' ', index);
            // Debris records have no array of their own. Each type appends to bullets, blocks,
            // pickups2 or enemies and raises that array's count directly, so those capacities must
            // also cover these additions. A record whose type has no case is consumed and adds
            // nothing.
            for (int i = 0; i < debrisSlots; i++) {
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
                            // Types 45 and 46 add a bullet and a block at the same position with
                            // the same age tag, so both are removed on the same later load.
                            bullets[blockCount].setOffsetX((int) (1052 - x * 4 - width * 2));
                            bullets[blockCount].setOffsetY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            bullets[blockCount].setStartFrame(158);
                            bullets[blockCount].setWidth(256);
                            bullets[blockCount].setHeight(256);
                            bullets[blockCount].setFrameLength(9);
                            bullets[blockCount].setCycles(currentRow - 1);
                            blockCount++;

                            blocks[debrisCount].setCellX((int) (1052 - x * 4 - width * 2));
                            blocks[debrisCount].setCellY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            blocks[debrisCount].setFrames(99);
                            blocks[debrisCount].setCellW(256);
                            blocks[debrisCount].setCellH(256);
                            blocks[debrisCount].setFrameDuration(0);
                            blocks[debrisCount].setLoopStart(0);
                            blocks[debrisCount].setLooping(false);
                            blocks[debrisCount].setPriority(currentRow - 1);
                            debrisCount++;
                            break;

                        case 46:
                            bullets[blockCount].setOffsetX((int) (1052 - x * 4 - width * 2));
                            bullets[blockCount].setOffsetY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            bullets[blockCount].setStartFrame(131);
                            bullets[blockCount].setWidth(256);
                            bullets[blockCount].setHeight(256);
                            bullets[blockCount].setFrameLength(9);
                            bullets[blockCount].setCycles(currentRow - 1);
                            blockCount++;

                            blocks[debrisCount].setCellX((int) (1052 - x * 4 - width * 2));
                            blocks[debrisCount].setCellY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            blocks[debrisCount].setFrames(95);
                            blocks[debrisCount].setCellW(256);
                            blocks[debrisCount].setCellH(256);
                            blocks[debrisCount].setFrameDuration(0);
                            blocks[debrisCount].setLoopStart(0);
                            blocks[debrisCount].setLooping(false);
                            blocks[debrisCount].setPriority(currentRow - 1);
                            debrisCount++;
                            break;

                        case 47:
                            blocks[debrisCount].setCellX((int) (1052 - x * 4 - width * 2));
                            blocks[debrisCount].setCellY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            blocks[debrisCount].setFrames(122);
                            blocks[debrisCount].setCellW(256);
                            blocks[debrisCount].setCellH(256);
                            blocks[debrisCount].setFrameDuration(9);
                            blocks[debrisCount].setLoopStart(0);
                            blocks[debrisCount].setLooping(true);
                            blocks[debrisCount].setPriority(currentRow - 1);
                            debrisCount++;
                            break;

                        case 48:
                            blocks[debrisCount].setCellX((int) (1052 - x * 4 - width * 2));
                            // The extra 15 is half of the 30 by which this cell's height of 286
                            // exceeds the 256 used by the other block types.
                            blocks[debrisCount].setCellY((int) (1216 + y * 4 + height * 2 + 15 + frameSkip));
                            blocks[debrisCount].setFrames(140);
                            blocks[debrisCount].setCellW(256);
                            blocks[debrisCount].setCellH(286);
                            blocks[debrisCount].setFrameDuration(9);
                            blocks[debrisCount].setLoopStart(0);
                            blocks[debrisCount].setLooping(true);
                            blocks[debrisCount].setPriority(currentRow - 1);
                            debrisCount++;
                            break;

                        case 49:
                            blocks[debrisCount].setCellX((int) (1052 - x * 4 - width * 2));
                            blocks[debrisCount].setCellY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            blocks[debrisCount].setFrames(149);
                            blocks[debrisCount].setCellW(256);
                            blocks[debrisCount].setCellH(256);
                            blocks[debrisCount].setFrameDuration(9);
                            blocks[debrisCount].setLoopStart(0);
                            blocks[debrisCount].setLooping(true);
                            blocks[debrisCount].setPriority(currentRow - 1);
                            debrisCount++;
                            break;

                        case 52:
                            pickups2[pickupCount2].setOffsetX((int) (1052 - x * 4 - width * 2));
                            pickups2[pickupCount2].setOffsetY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            pickups2[pickupCount2].setStartFrame(181);
                            pickups2[pickupCount2].setWidth(96);
                            pickups2[pickupCount2].setHeight(96);
                            pickups2[pickupCount2].setFrameLength(6);
                            // setFrameLength must come first, because the random start tick is
                            // read from it. With a frame length of 6, nextInt(5) * 5 gives one of
                            // 0, 5, 10, 15 or 20, so copies of the same sprite start at different
                            // ticks. The frame length must be at least 2, since nextInt(0) throws
                            // IllegalArgumentException.
                            pickups2[pickupCount2].setTick(random.nextInt(pickups2[pickupCount2].getFrameLength() - 1) * 5);
                            pickups2[pickupCount2].setCycles(currentRow - 1);
                            pickupCount2++;
                            break;

                        case 54:
                            enemies[enemyCount].setOffsetX((int) (1052 - x * 4 - width * 2));
                            enemies[enemyCount].setOffsetY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            enemies[enemyCount].setStartFrame(347);
                            enemies[enemyCount].setWidth(38);
                            enemies[enemyCount].setHeight(80);
                            enemies[enemyCount].setFrameLength(15);
                            // With a frame length of 15 the start tick is one of 0, 5, ..., 65.
                            // With 12 (types 55 and 53) it is one of 0, 5, ..., 50.
                            enemies[enemyCount].setTick(random.nextInt(enemies[enemyCount].getFrameLength() - 1) * 5);
                            enemies[enemyCount].setCycles(currentRow - 1);
                            enemyCount++;
                            break;

                        case 55:
                            enemies[enemyCount].setOffsetX((int) (1052 - x * 4 - width * 2));
                            enemies[enemyCount].setOffsetY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            enemies[enemyCount].setStartFrame(362);
                            enemies[enemyCount].setWidth(66);
                            enemies[enemyCount].setHeight(80);
                            enemies[enemyCount].setFrameLength(12);
                            enemies[enemyCount].setTick(random.nextInt(enemies[enemyCount].getFrameLength() - 1) * 5);
                            enemies[enemyCount].setCycles(currentRow - 1);
                            enemyCount++;
                            break;

                        case 53:
                            enemies[enemyCount].setOffsetX((int) (1052 - x * 4 - width * 2));
                            enemies[enemyCount].setOffsetY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            enemies[enemyCount].setStartFrame(335);
                            enemies[enemyCount].setWidth(80);
                            enemies[enemyCount].setHeight(78);
                            enemies[enemyCount].setFrameLength(12);
                            enemies[enemyCount].setTick(random.nextInt(enemies[enemyCount].getFrameLength() - 1) * 5);
                            enemies[enemyCount].setCycles(currentRow - 1);
                            enemyCount++;
                            break;
                    }
                }

            int pickupSlots = Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
            index = currentChunk.indexOf(' ', index);
            // Type 50 adds a hidden entry and type 51 a visible one, both 384 by 192. Other types
            // are consumed and add nothing.
            for (int i = 0; i < pickupSlots; i++) {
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
                            pickups[pickupCount].setStartX((int) (1052 - x * 4 - width * 2));
                            pickups[pickupCount].setStartY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            pickups[pickupCount].setWidth(384);
                            pickups[pickupCount].setHeight(192);
                            pickups[pickupCount].setVisible(false);
                            pickups[pickupCount].setOffset(currentRow - 1);
                            pickupCount++;
                            break;
                        case 51:
                            pickups[pickupCount].setStartX((int) (1052 - x * 4 - width * 2));
                            pickups[pickupCount].setStartY((int) (1216 + y * 4 + height * 2 + frameSkip));
                            pickups[pickupCount].setWidth(384);
                            pickups[pickupCount].setHeight(192);
                            pickups[pickupCount].setVisible(true);
                            pickups[pickupCount].setOffset(currentRow - 1);
                            pickupCount++;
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
            // A space must still follow this last field, or indexOf returns -1 and substring
            // throws.
            Integer.parseInt(currentChunk.substring(++index, currentChunk.indexOf(' ', index)));
        }
    }
}
