package com.norvetix.leaffy;
import android.opengl.GLSurfaceView;
import java.util.Random;

/**
 * Keeps fixed-size pools of sprites, each paired with a live count; only indices below the count
 * are in use. Slots are never cleared, so any field not set when a slot is filled keeps the value
 * its previous occupant left. The arrays start out all null, so every slot up to the highest count
 * reached must hold an object before this runs. Counts must stay below each array's length (100
 * for pickups, 500 for the rest), or an index exception is thrown.
 */
public class Stage extends GLSurfaceView {
    int debrisCount;
    private EncodedTable decoder = new EncodedTable();
    float viewWidth = 1080.0F;
    int stageRows = 3;
    int blockCount = 0;
    /**
     * Live entries are counted by blockCount; the row tag is cycles.
     */
    SpriteAnimation[] bullets = new SpriteAnimation[500];
    int hazardCount = 0;
    SpriteAnimation2[] hazards = new SpriteAnimation2[500];
    int pickupCount = 0;
    PulseController[] pickups = new PulseController[100];
    /**
     * Live entries are counted by debrisCount; the row tag is priority.
     */
    BlockSprite[] blocks = new BlockSprite[500];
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

    /**
     * Drops everything tagged currentRow - 1 and shifts the remaining tags down by one. It then
     * rotates the three-entry seeds and offsets windows, parses one new row and appends its
     * objects tagged currentRow + 1. With currentRow at 1, a row is tagged 2 when added and 1,
     * then 0, after the next two calls. It is removed on the third call, so at most three rows are
     * live at once.
     */
    public void advanceRow()
    {
        // With currentRow below 1 nothing is removed or retagged, but the windows still shift and
        // a new row is still appended.
        if (currentRow - 1 >= 0) {
            // Drop the objects of the row that scrolled away, then move the others one row down.
            int i = 0;
            while (i < blockCount) {
                // Swap removal: the last live entry's fields are copied into slot i, the count
                // shrinks and i steps back so the moved entry is tested too. Order in the array is
                // not kept. The object in the old last slot stays in the array and is refilled by
                // a later append.
                if (bullets[i].getCycles() == currentRow - 1) {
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
                i++;
            }
            i = 0;
            while (i < pickupCount2) {
                if (pickups2[i].getCycles() == currentRow - 1) {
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
                i++;
            }
            i = 0;
            while (i < enemyCount) {
                if (enemies[i].getCycles() == currentRow - 1) {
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
                i++;
            }
            // The row tag is kept in priority for blocks, in state for hazards, in offset for
            // pickups and in cycles for the other pools. Each tag must match the one set when the
            // entry was appended below.
            int i2 = 0;
            while (i2 < debrisCount) {
                if (blocks[i2].getPriority() == currentRow - 1) {
                    blocks[i2].setCellX(blocks[debrisCount - 1].getCellX());
                    blocks[i2].setCellY(blocks[debrisCount - 1].getCellY());
                    blocks[i2].setFrames(blocks[debrisCount - 1].getFrames());
                    blocks[i2].setCellW(blocks[debrisCount - 1].getCellW());
                    blocks[i2].setCellH(blocks[debrisCount - 1].getCellH());
                    blocks[i2].setFrameDuration(blocks[debrisCount - 1].getFrameDuration());
                    blocks[i2].setElapsedTicks(blocks[debrisCount - 1].getElapsedTicks());
                    blocks[i2].setAlpha(blocks[debrisCount - 1].getAlpha());
                    blocks[i2].setLooping(blocks[debrisCount - 1].isLooping());
                    blocks[i2].setPriority(blocks[debrisCount - 1].getPriority());
                    debrisCount--;
                    i2--;
                }
                i2++;
            }
            i = 0;
            while (i < hazardCount) {
                if (hazards[i].getState() == currentRow - 1) {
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
                i++;
            }
            int i3 = 0;
            while (i3 < pickupCount) {
                if (pickups[i3].getOffset() == currentRow - 1) {
                    pickups[i3].setStartX(pickups[pickupCount - 1].getStartX());
                    pickups[i3].setStartY(pickups[pickupCount - 1].getStartY());
                    pickups[i3].setWidth(pickups[pickupCount - 1].getWidth());
                    pickups[i3].setHeight(pickups[pickupCount - 1].getHeight());
                    pickups[i3].setGlow(pickups[pickupCount - 1].getGlow());
                    pickups[i3].setBrightness(pickups[pickupCount - 1].getBrightness());
                    pickups[i3].setHolding(pickups[pickupCount - 1].isHolding());
                    pickups[i3].setRising(pickups[pickupCount - 1].isRising());
                    pickups[i3].setVisible(pickups[pickupCount - 1].isVisible());
                    pickups[i3].setActive(pickups[pickupCount - 1].isActive());
                    pickups[i3].setIdleTicks(pickups[pickupCount - 1].getIdleTicks());
                    pickups[i3].setDelay(pickups[pickupCount - 1].getDelay());
                    pickups[i3].setSelectedIndex(pickups[pickupCount - 1].getSelectedIndex());
                    pickups[i3].setLastTime(pickups[pickupCount - 1].getLastTime());
                    pickups[i3].setCurrentTime(pickups[pickupCount - 1].getCurrentTime());
                    pickups[i3].setOffset(pickups[pickupCount - 1].getOffset());
                    pickupCount--;
                    i3--;
                }
                i3++;
            }
            // Retagging must come after the removal loops. They compare against currentRow - 1
            // using the tags as they were before this call. Decrementing first would remove the
            // next row one call early.
            i = 0;
            while (i < blockCount) {
                bullets[i].setCycles(bullets[i].getCycles() - 1);
                i++;
            }
            i = 0;
            while (i < pickupCount2) {
                pickups2[i].setCycles(pickups2[i].getCycles() - 1);
                i++;
            }
            i = 0;
            while (i < enemyCount) {
                enemies[i].setCycles(enemies[i].getCycles() - 1);
                i++;
            }
            i = 0;
            while (i < debrisCount) {
                blocks[i].setPriority(blocks[i].getPriority() - 1);
                i++;
            }
            i = 0;
            while (i < hazardCount) {
                hazards[i].setState(hazards[i].getState() - 1);
                i++;
            }
            i = 0;
            while (i < pickupCount) {
                pickups[i].setOffset(pickups[i].getOffset() - 1);
                i++;
            }
        }
        // frameSkip takes the offset leaving the window before offsets[0] is overwritten.
        frameSkip = offsets[0];
        offsets[0] = offsets[1];
        offsets[1] = offsets[2];
        seeds[0] = seeds[1];
        seeds[1] = seeds[2];
        // seeds shifts like offsets; only the value just placed in seeds[2] is passed to getTable.
        seeds[2] = allocSlot();
        // Space separated row data: each record is column, row, width, height, type and one unused value.
        String encoded = decoder.getTable(seeds[2]);
        int current = 0;

        // 32 is the space character. Every token, including the very last one read, must be
        // followed by a space. Without one, indexOf returns -1 and substring throws. A malformed
        // number makes parseInt throw NumberFormatException. Removals, retagging and any counts
        // already raised stay in place when that happens.
        int next = encoded.indexOf(32, current);

        int value = Integer.parseInt(encoded.substring(current, next));
        current = next + 1;
        // The entries are running totals: each new one is the previous entry plus the row's first
        // number plus 256. For example, with offsets[1] at 1000 and a first number of 300,
        // offsets[2] becomes 1556.
        offsets[2] = (value + 256) + offsets[1];
        // The new row is placed from offsets[currentRow], read after the window shift. With
        // currentRow at 1 that is the value computed as offsets[2] on the previous call. The value
        // just stored in offsets[2] becomes a base only after a later shift.
        int offset = offsets[currentRow];
        // bobOffset restarts at 0 each time a row is added.
        bobOffset = 0;
        next = encoded.indexOf(32, current);
        String token = encoded.substring(current, next);
        // The first group always goes into bullets. blockCount is raised by the record count
        // before the loop, and i walks the new slots. For example, with 4 live entries and a count
        // of 3, slots 4, 5 and 6 are filled.
        int blockStart = blockCount;
        int stats = blockCount;
        blockCount = Integer.parseInt(token) + stats;
        for (int i = blockStart; i < blockCount; i++) {
            current = next + 1;
            next = encoded.indexOf(32, current);
            int col = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int row = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int width = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int height = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            value = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            // The sixth value is parsed only to move past it; the result is discarded.
            Integer.parseInt(encoded.substring(current, next));
            // Record units are scaled by 4. x falls as col grows, starting from 1052 and
            // subtracting half the scaled width. y starts from 1216 plus the row offset and adds
            // half the scaled height. For example, col 10 and width 16 give x = 1052 - 40 - 32 =
            // 980 and a width of 64. Row 5 and height 8 with offset 0 give y = 20 + 1216 + 16 =
            // 1252.
            bullets[i].setOffsetX(1052 - (col * 4) - (width * 2));
            bullets[i].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
            bullets[i].setWidth(width * 4);
            bullets[i].setHeight(height * 4);
            bullets[i].setCycles(currentRow + 1);
            // Type 2 maps to frame 25. Types 7 to 26 map to 26 to 45 (value + 19), and 31 to 42
            // map to 167 to 178 (value + 136). Any other type leaves the start frame the slot
            // already had.
            switch (value)
            {
                case 2:
                    bullets[i].setStartFrame(25);
                    break;
                default:
                    if (value >= 7 && value <= 26)
                    {
                        bullets[i].setStartFrame(value + 19);
                    }
                    if (value >= 31 && value <= 42)
                    {
                        bullets[i].setStartFrame(value + 136);
                    }
                    break;
            }
        }
        // Each later group's count is the token right after the previous group's last record.
        current = next + 1;
        next = encoded.indexOf(32, current);
        int count = Integer.parseInt(encoded.substring(current, next));
        for (int i = 0; i < count; i++)
        {
            current = next + 1;
            next = encoded.indexOf(32, current);
            int col = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int row = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int width = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int height = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            value = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            Integer.parseInt(encoded.substring(current, next));
            // Each hazard record takes the next slot, and hazardCount grows once per record
            // whatever its type. An unlisted type keeps the previous occupant's sequence and
            // animation.
            hazards[hazardCount].setX(1052 - (col * 4) - (width * 2));
            hazards[hazardCount].setY((row * 4) + 1216 + (height * 2) + offset);
            hazards[hazardCount].setWidth(width * 4);
            hazards[hazardCount].setHeight(height * 4);
            hazards[hazardCount].setState(currentRow + 1);
            // Types 27 and 28 keep the size from the record. Types 29, 30 and 43 to 58 replace it
            // with fixed sizes.
            switch (value) {
                case 27:
                    hazards[hazardCount].setSequence(73);
                    // nextInt(4) yields 0 to 3, so one of the four cases always runs. In every
                    // case frameCount equals the length of the frames array; keep the two in step
                    // when editing a pattern.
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
                    // nextInt(10) yields 0 to 9, one value for each of the ten cases.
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
                    // Same rule as above: ten cases for nextInt(10), each with frameCount matching
                    // its array length.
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
        next = encoded.indexOf(32, current);
        count = Integer.parseInt(encoded.substring(current, next));
        for (int i = 0; i < count; i++) {
            current = next + 1;
            next = encoded.indexOf(32, current);
            int col = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int row = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int width = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int height = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            value = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            Integer.parseInt(encoded.substring(current, next));
            // Types in this group go to different pools. Unlisted types are read and dropped
            // without using a slot.
            switch (value)
            {
                // Types 45 and 46 each add two objects at the same position: a bullets entry and a
                // blocks entry, both tagged with the new row. The two counts grow separately.
                case 45:
                    bullets[blockCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    bullets[blockCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    bullets[blockCount].setStartFrame(158);
                    bullets[blockCount].setWidth(256);
                    bullets[blockCount].setHeight(256);
                    bullets[blockCount].setFrameLength(9);
                    bullets[blockCount].setCycles(currentRow + 1);
                    blockCount++;
                    blocks[debrisCount].setCellX(1052 - (col * 4) - (width * 2));
                    blocks[debrisCount].setCellY((row * 4) + 1216 + (height * 2) + offset);
                    blocks[debrisCount].setFrames(99);
                    blocks[debrisCount].setCellW(256);
                    blocks[debrisCount].setCellH(256);
                    blocks[debrisCount].setFrameDuration(0);
                    blocks[debrisCount].setLoopStart(0);
                    blocks[debrisCount].setLooping(false);
                    blocks[debrisCount].setPriority(currentRow + 1);
                    debrisCount++;
                    break;
                case 46:
                    bullets[blockCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    bullets[blockCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    bullets[blockCount].setStartFrame(131);
                    bullets[blockCount].setWidth(256);
                    bullets[blockCount].setHeight(256);
                    bullets[blockCount].setFrameLength(9);
                    bullets[blockCount].setCycles(currentRow + 1);
                    blockCount++;
                    blocks[debrisCount].setCellX(1052 - (col * 4) - (width * 2));
                    blocks[debrisCount].setCellY((row * 4) + 1216 + (height * 2) + offset);
                    blocks[debrisCount].setFrames(95);
                    blocks[debrisCount].setCellW(256);
                    blocks[debrisCount].setCellH(256);
                    blocks[debrisCount].setFrameDuration(0);
                    blocks[debrisCount].setLoopStart(0);
                    blocks[debrisCount].setLooping(false);
                    blocks[debrisCount].setPriority(currentRow + 1);
                    debrisCount++;
                    break;
                case 47:
                    blocks[debrisCount].setCellX(1052 - (col * 4) - (width * 2));
                    blocks[debrisCount].setCellY((row * 4) + 1216 + (height * 2) + offset);
                    blocks[debrisCount].setFrames(122);
                    blocks[debrisCount].setCellW(256);
                    blocks[debrisCount].setCellH(256);
                    blocks[debrisCount].setFrameDuration(9);
                    blocks[debrisCount].setLoopStart(0);
                    blocks[debrisCount].setLooping(true);
                    blocks[debrisCount].setPriority(currentRow + 1);
                    debrisCount++;
                    break;
                case 48:
                    blocks[debrisCount].setCellX(1052 - (col * 4) - (width * 2));
                    // The extra 15 is half of the 30 by which cellH exceeds 256. Since the y
                    // formula adds half the height, this 286-high cell shares one edge with a
                    // 256-high cell built from the same record.
                    blocks[debrisCount].setCellY((row * 4) + 1216 + (height * 2) + 15 + offset);
                    blocks[debrisCount].setFrames(140);
                    blocks[debrisCount].setCellW(256);
                    blocks[debrisCount].setCellH(286);
                    blocks[debrisCount].setFrameDuration(9);
                    blocks[debrisCount].setLoopStart(0);
                    blocks[debrisCount].setLooping(true);
                    blocks[debrisCount].setPriority(currentRow + 1);
                    debrisCount++;
                    break;
                case 49:
                    blocks[debrisCount].setCellX(1052 - (col * 4) - (width * 2));
                    blocks[debrisCount].setCellY((row * 4) + 1216 + (height * 2) + offset);
                    blocks[debrisCount].setFrames(149);
                    blocks[debrisCount].setCellW(256);
                    blocks[debrisCount].setCellH(256);
                    blocks[debrisCount].setFrameDuration(9);
                    blocks[debrisCount].setLoopStart(0);
                    blocks[debrisCount].setLooping(true);
                    blocks[debrisCount].setPriority(currentRow + 1);
                    debrisCount++;
                    break;
                case 52:
                    pickups2[pickupCount2].setOffsetX(1052 - (col * 4) - (width * 2));
                    pickups2[pickupCount2].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    pickups2[pickupCount2].setStartFrame(181);
                    pickups2[pickupCount2].setWidth(96);
                    pickups2[pickupCount2].setHeight(96);
                    pickups2[pickupCount2].setFrameLength(6);
                    // The start tick is a multiple of 5 below (frameLength - 1) * 5, so objects of
                    // one kind do not animate in step. With frameLength 6 it is 0, 5, 10, 15 or
                    // 20. nextInt needs a positive bound, so frameLength must be at least 2 here.
                    pickups2[pickupCount2].setTick(random.nextInt(pickups2[pickupCount2].getFrameLength() - 1) * 5);
                    pickups2[pickupCount2].setCycles(currentRow + 1);
                    pickupCount2++;
                    break;
                case 53:
                    enemies[enemyCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    enemies[enemyCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    enemies[enemyCount].setStartFrame(335);
                    enemies[enemyCount].setWidth(80);
                    enemies[enemyCount].setHeight(78);
                    enemies[enemyCount].setFrameLength(12);
                    // Same spread for enemies: with frameLength 12 the start tick is 0 to 50 in
                    // steps of 5.
                    enemies[enemyCount].setTick(random.nextInt(enemies[enemyCount].getFrameLength() - 1) * 5);
                    enemies[enemyCount].setCycles(currentRow + 1);
                    enemyCount++;
                    break;
                case 54:
                    enemies[enemyCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    enemies[enemyCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    enemies[enemyCount].setStartFrame(347);
                    enemies[enemyCount].setWidth(38);
                    enemies[enemyCount].setHeight(80);
                    enemies[enemyCount].setFrameLength(15);
                    enemies[enemyCount].setTick(random.nextInt(enemies[enemyCount].getFrameLength() - 1) * 5);
                    enemies[enemyCount].setCycles(currentRow + 1);
                    enemyCount++;
                    break;
                case 55:
                    enemies[enemyCount].setOffsetX(1052 - (col * 4) - (width * 2));
                    enemies[enemyCount].setOffsetY((row * 4) + 1216 + (height * 2) + offset);
                    enemies[enemyCount].setStartFrame(362);
                    enemies[enemyCount].setWidth(66);
                    enemies[enemyCount].setHeight(80);
                    enemies[enemyCount].setFrameLength(12);
                    enemies[enemyCount].setTick(random.nextInt(enemies[enemyCount].getFrameLength() - 1) * 5);
                    enemies[enemyCount].setCycles(currentRow + 1);
                    enemyCount++;
                    break;
            }
        }

        current = next + 1;
        next = encoded.indexOf(32, current);
        count = Integer.parseInt(encoded.substring(current, next));
        for (int i = 0; i < count; i++) {
            current = next + 1;
            next = encoded.indexOf(32, current);
            int col = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int row = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int width = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            int height = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            value = Integer.parseInt(encoded.substring(current, next));
            current = next + 1;
            next = encoded.indexOf(32, current);
            Integer.parseInt(encoded.substring(current, next));
            // Types 50 and 51 differ only in the initial visible flag. Other types use no slot.
            switch (value) {
                case 50:
                    pickups[pickupCount].setStartX(1052 - (col * 4) - (width * 2));
                    pickups[pickupCount].setStartY((row * 4) + 1216 + (height * 2) + offset);
                    pickups[pickupCount].setWidth(384);
                    pickups[pickupCount].setHeight(192);
                    pickups[pickupCount].setVisible(false);
                    pickups[pickupCount].setOffset(currentRow + 1);
                    pickupCount++;
                    break;
                case 51:
                    pickups[pickupCount].setStartX(1052 - (col * 4) - (width * 2));
                    pickups[pickupCount].setStartY((row * 4) + 1216 + (height * 2) + offset);
                    pickups[pickupCount].setWidth(384);
                    pickups[pickupCount].setHeight(192);
                    pickups[pickupCount].setVisible(true);
                    pickups[pickupCount].setOffset(currentRow + 1);
                    pickupCount++;
                    break;
            }
        }
        // The four values after the last group are read only to step through. Each must still be
        // present and followed by a space, or the call throws.
        current = next + 1;
        next = encoded.indexOf(32, current);
        encoded.substring(current, next);

        current = next + 1;
        next = encoded.indexOf(32, current);
        Integer.parseInt(encoded.substring(current, next));

        current = next + 1;
        next = encoded.indexOf(32, current);
        encoded.substring(current, next);

        current = next + 1;
        Integer.parseInt(encoded.substring(current, encoded.indexOf(32, current)));
    }
}
