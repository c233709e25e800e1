import javax.microedition.lcdui.Canvas;

/**
 * Game canvas that holds an 11x11 board and places pieces. It writes each piece's pixel position,
 * variant and placed flag into GameState.
 */
public final class BoardCanvas extends Canvas implements Runnable {
    public int mode = 0;
    public int phase = 0;
    public int step = 0;
    public int tick = 0;
    /**
     * Board cells indexed [row][col]. resetState never picks a start cell whose value is 1.
     */
    public int[][] board = new int[11][11];
    public int offsetX = 0;
    /**
     * Counts successful placements made by placeNextPiece. This class only ever increments it.
     */
    public int placedCount = 0;
    /**
     * Reassigned by placeNextPiece to the GameState variant being tried, so after the first search
     * it aliases shared shape data.
     */
    public int[][] currentShape = new int[5][5];
    /**
     * Pixel offset added to a column origin times cellSize in placeNextPiece. It is separate from
     * offsetX, which resetState clears.
     */
    public int offsetX2 = 0;
    /**
     * Pixel offset added to a row origin times cellSize in placeNextPiece.
     */
    public int offsetY = 0;
    public boolean needsRedraw;

    // Places the first piece kind that is neither placed nor locked at the first position where one of its variants fits.
    private void placeNextPiece() {
        boolean placed = false;
        // Kinds are tried in index order from 0 to 11, and the whole search ends at the first
        // placement. One call therefore places at most one piece and raises placedCount by at most
        // one. A kind that is eligible but fits at no origin is skipped, and the next kind is
        // tried. If no kind fits, nothing changes except currentShape, which is left on the last
        // variant tried.
        for (byte kindIdx = 0; kindIdx < 12; kindIdx++) {
            // The kind loop is outermost, so every origin is scanned for one kind before the next
            // kind is considered. Within a kind, origins go top to bottom and then left to right.
            // Rows run from -3 to 10 inclusive, so a 5x5 shape grid may start above the board.
            // fitsAt decides whether such an origin is accepted.
            for (int row = -3; row < board.length; row++) {
                // Columns run from -3 to 7 inclusive, a narrower range than rows, so no origin
                // right of column 7 is ever tried.
                for (int col = -3; col < 8; col++) {
                    switch (kindIdx) {
                        case 0:
                            if (!GameState.piece0Placed && !GameState.piece0Locked) {
                                // At each origin, variants are tried in ascending order and the
                                // first that fits wins. Kinds 0, 1, 3, 7 and 9 have four variants,
                                // kind 2 has one, kind 5 has two, and kinds 4, 6, 8, 10 and 11
                                // have eight.
                                for (int v = 1; v <= 4; v++) {
                                    switch (v) {
                                        case 1:
                                            // This assigns a reference, not a copy. After the
                                            // call, currentShape points at one of the shared
                                            // GameState shape arrays, and any later write through
                                            // currentShape changes that shape for every user. The
                                            // 5x5 array from the field initializer is dropped on
                                            // the first assignment.
                                            currentShape = GameState.piece0Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece0Shape2;
                                            break;
                                        case 3:
                                            currentShape = GameState.piece0Shape3;
                                            break;
                                        case 4:
                                            currentShape = GameState.piece0Shape4;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        // The grid origin becomes a pixel position. For example,
                                        // with cellSize 12 and offsetX2 20, column -1 gives -12 +
                                        // 20 = 8 and column 3 gives 36 + 20 = 56. Because the
                                        // origin may be negative, the stored coordinate can lie
                                        // left of or above the offset.
                                        GameState.piece0X = col * GameState.cellSize + offsetX2;
                                        GameState.piece0Y = row * GameState.cellSize + offsetY;
                                        GameState.piece0Placed = true;
                                        // Variant numbers stored by this method are 1-based and
                                        // match the switch cases. They run from 1 up to the kind's
                                        // variant count.
                                        GameState.piece0Variant = v;
                                        placedCount++;
                                        // Every successful placement leaves needsRedraw false,
                                        // just as resetState does on entry. This class never sets
                                        // it to true.
                                        needsRedraw = false;
                                        placed = true;
                                        // This break leaves only the variant loop. The placed flag
                                        // then carries the exit out through the column, row and
                                        // kind loops, and each of those three checks is needed.
                                        break;
                                    }
                                }
                            }
                            break;
                        case 1:
                            if (!GameState.piece1Placed && !GameState.piece1Locked) {
                                for (int v2 = 1; v2 <= 4; v2++) {
                                    switch (v2) {
                                        case 1:
                                            currentShape = GameState.piece1Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece1Shape2;
                                            break;
                                        case 3:
                                            currentShape = GameState.piece1Shape3;
                                            break;
                                        case 4:
                                            currentShape = GameState.piece1Shape4;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece1X = col * GameState.cellSize + offsetX2;
                                        GameState.piece1Y = row * GameState.cellSize + offsetY;
                                        GameState.piece1Placed = true;
                                        GameState.piece1Variant = v2;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (!GameState.piece2Placed && !GameState.piece2Locked) {
                                for (int v3 = 1; v3 <= 1; v3++) {
                                    switch (v3) {
                                        case 1:
                                            currentShape = GameState.piece2Shape1;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece2X = col * GameState.cellSize + offsetX2;
                                        GameState.piece2Y = row * GameState.cellSize + offsetY;
                                        GameState.piece2Placed = true;
                                        GameState.piece2Variant = v3;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 3:
                            if (!GameState.piece3Placed && !GameState.piece3Locked) {
                                for (int v4 = 1; v4 <= 4; v4++) {
                                    switch (v4) {
                                        case 1:
                                            currentShape = GameState.piece3Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece3Shape2;
                                            break;
                                        case 3:
                                            currentShape = GameState.piece3Shape3;
                                            break;
                                        case 4:
                                            currentShape = GameState.piece3Shape4;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece3X = col * GameState.cellSize + offsetX2;
                                        GameState.piece3Y = row * GameState.cellSize + offsetY;
                                        GameState.piece3Placed = true;
                                        GameState.piece3Variant = v4;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (!GameState.piece4Placed && !GameState.piece4Locked) {
                                for (int v5 = 1; v5 <= 8; v5++) {
                                    switch (v5) {
                                        case 1:
                                            currentShape = GameState.piece4Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece4Shape2;
                                            break;
                                        case 3:
                                            currentShape = GameState.piece4Shape3;
                                            break;
                                        case 4:
                                            currentShape = GameState.piece4Shape4;
                                            break;
                                        case 5:
                                            currentShape = GameState.piece4Shape5;
                                            break;
                                        case 6:
                                            currentShape = GameState.piece4Shape6;
                                            break;
                                        case 7:
                                            currentShape = GameState.piece4Shape7;
                                            break;
                                        case 8:
                                            currentShape = GameState.piece4Shape8;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece4X = col * GameState.cellSize + offsetX2;
                                        GameState.piece4Y = row * GameState.cellSize + offsetY;
                                        GameState.piece4Placed = true;
                                        GameState.piece4Variant = v5;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 5:
                            if (!GameState.piece5Placed && !GameState.piece5Locked) {
                                for (int v6 = 1; v6 <= 2; v6++) {
                                    switch (v6) {
                                        case 1:
                                            currentShape = GameState.piece5Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece5Shape2;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece5X = col * GameState.cellSize + offsetX2;
                                        GameState.piece5Y = row * GameState.cellSize + offsetY;
                                        GameState.piece5Placed = true;
                                        GameState.piece5Variant = v6;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 6:
                            if (!GameState.piece6Placed && !GameState.piece6Locked) {
                                for (int v7 = 1; v7 <= 8; v7++) {
                                    switch (v7) {
                                        case 1:
                                            currentShape = GameState.piece6Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece6Shape2;
                                            break;
                                        case 3:
                                            currentShape = GameState.piece6Shape3;
                                            break;
                                        case 4:
                                            currentShape = GameState.piece6Shape4;
                                            break;
                                        case 5:
                                            currentShape = GameState.piece6Shape5;
                                            break;
                                        case 6:
                                            currentShape = GameState.piece6Shape6;
                                            break;
                                        case 7:
                                            currentShape = GameState.piece6Shape7;
                                            break;
                                        case 8:
                                            currentShape = GameState.piece6Shape8;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece6X = col * GameState.cellSize + offsetX2;
                                        GameState.piece6Y = row * GameState.cellSize + offsetY;
                                        GameState.piece6Placed = true;
                                        GameState.piece6Variant = v7;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 7:
                            if (!GameState.piece7Placed && !GameState.piece7Locked) {
                                for (int v8 = 1; v8 <= 4; v8++) {
                                    switch (v8) {
                                        case 1:
                                            currentShape = GameState.piece7Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece7Shape2;
                                            break;
                                        case 3:
                                            currentShape = GameState.piece7Shape3;
                                            break;
                                        case 4:
                                            currentShape = GameState.piece7Shape4;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece7X = col * GameState.cellSize + offsetX2;
                                        GameState.piece7Y = row * GameState.cellSize + offsetY;
                                        GameState.piece7Placed = true;
                                        GameState.piece7Variant = v8;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 8:
                            if (!GameState.piece8Placed && !GameState.piece8Locked) {
                                for (int v9 = 1; v9 <= 8; v9++) {
                                    switch (v9) {
                                        case 1:
                                            currentShape = GameState.piece8Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece8Shape2;
                                            break;
                                        case 3:
                                            currentShape = GameState.piece8Shape3;
                                            break;
                                        case 4:
                                            currentShape = GameState.piece8Shape4;
                                            break;
                                        case 5:
                                            currentShape = GameState.piece8Shape5;
                                            break;
                                        case 6:
                                            currentShape = GameState.piece8Shape6;
                                            break;
                                        case 7:
                                            currentShape = GameState.piece8Shape7;
                                            break;
                                        case 8:
                                            currentShape = GameState.piece8Shape8;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece8X = col * GameState.cellSize + offsetX2;
                                        GameState.piece8Y = row * GameState.cellSize + offsetY;
                                        GameState.piece8Placed = true;
                                        GameState.piece8Variant = v9;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 9:
                            if (!GameState.piece9Placed && !GameState.piece9Locked) {
                                for (int v10 = 1; v10 <= 4; v10++) {
                                    switch (v10) {
                                        case 1:
                                            currentShape = GameState.piece9Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece9Shape2;
                                            break;
                                        case 3:
                                            currentShape = GameState.piece9Shape3;
                                            break;
                                        case 4:
                                            currentShape = GameState.piece9Shape4;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece9X = col * GameState.cellSize + offsetX2;
                                        GameState.piece9Y = row * GameState.cellSize + offsetY;
                                        GameState.piece9Placed = true;
                                        GameState.piece9Variant = v10;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 10:
                            if (!GameState.piece10Placed && !GameState.piece10Locked) {
                                for (int v11 = 1; v11 <= 8; v11++) {
                                    switch (v11) {
                                        case 1:
                                            currentShape = GameState.piece10Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece10Shape2;
                                            break;
                                        case 3:
                                            currentShape = GameState.piece10Shape3;
                                            break;
                                        case 4:
                                            currentShape = GameState.piece10Shape4;
                                            break;
                                        case 5:
                                            currentShape = GameState.piece10Shape5;
                                            break;
                                        case 6:
                                            currentShape = GameState.piece10Shape6;
                                            break;
                                        case 7:
                                            currentShape = GameState.piece10Shape7;
                                            break;
                                        case 8:
                                            currentShape = GameState.piece10Shape8;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece10X = col * GameState.cellSize + offsetX2;
                                        GameState.piece10Y = row * GameState.cellSize + offsetY;
                                        GameState.piece10Placed = true;
                                        GameState.piece10Variant = v11;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 11:
                            if (!GameState.piece11Placed && !GameState.piece11Locked) {
                                for (int v12 = 1; v12 <= 8; v12++) {
                                    switch (v12) {
                                        case 1:
                                            currentShape = GameState.piece11Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece11Shape2;
                                            break;
                                        case 3:
                                            currentShape = GameState.piece11Shape3;
                                            break;
                                        case 4:
                                            currentShape = GameState.piece11Shape4;
                                            break;
                                        case 5:
                                            currentShape = GameState.piece11Shape5;
                                            break;
                                        case 6:
                                            currentShape = GameState.piece11Shape6;
                                            break;
                                        case 7:
                                            currentShape = GameState.piece11Shape7;
                                            break;
                                        case 8:
                                            currentShape = GameState.piece11Shape8;
                                            break;
                                    }
                                    if (fitsAt(currentShape, col, row, true)) {
                                        GameState.piece11X = col * GameState.cellSize + offsetX2;
                                        GameState.piece11Y = row * GameState.cellSize + offsetY;
                                        GameState.piece11Placed = true;
                                        GameState.piece11Variant = v12;
                                        placedCount++;
                                        needsRedraw = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                    // The switch's own break does not leave the column loop. Without this check,
                    // the scan would go on to later origins and later kinds after a piece was
                    // placed.
                    if (placed) break;
                }
                if (placed) break;
            }
            if (placed) return;
        }
    }

    /**
     * Returns true when the piece with this id is not locked. Placed flags are not consulted. Any
     * id outside 0 to 11 matches no case and yields false.
     */
    private static boolean isSlotFree(int id) {
        boolean result = false;
        switch (id) {
            case 0:
                if (!GameState.piece0Locked) result = true;
                break;
            case 1:
                if (!GameState.piece1Locked) result = true;
                break;
            case 2:
                if (!GameState.piece2Locked) result = true;
                break;
            case 3:
                if (!GameState.piece3Locked) result = true;
                break;
            case 4:
                if (!GameState.piece4Locked) result = true;
                break;
            case 5:
                if (!GameState.piece5Locked) result = true;
                break;
            case 6:
                if (!GameState.piece6Locked) result = true;
                break;
            case 7:
                if (!GameState.piece7Locked) result = true;
                break;
            case 8:
                if (!GameState.piece8Locked) result = true;
                break;
            case 9:
                if (!GameState.piece9Locked) result = true;
                break;
            case 10:
                if (!GameState.piece10Locked) result = true;
                break;
            case 11:
                if (!GameState.piece11Locked) result = true;
                break;
        }
        return result;
    }

    /**
     * Starts a new round. It picks a piece id, picks a start cell, clears the per-piece round
     * marks and counters, and then spawns the piece there. needsRedraw is cleared first, before
     * any of that.
     */
    private void resetState() {
        needsRedraw = false;
        int row;
        int col;
        int pieceId = randomInRange(0, 11);
        if (mode == 2) {
            // In mode 2, an id is drawn again while isUnlocked holds for it or its piece is
            // locked. The loop ends only if some id in the drawn range passes both tests, and
            // otherwise it never returns. In other modes the lock flag is not consulted.
            while ((isUnlocked(pieceId)) || (!isSlotFree(pieceId))) {
                pieceId = randomInRange(0, 11);
            }
        } else {
            while (isUnlocked(pieceId)) {
                pieceId = randomInRange(0, 11);
            }
        }
        do {
            // Column and row are drawn independently and redrawn until board[row][col] is not 1.
            // Any other value, including other nonzero ones, is accepted. At least one such cell
            // must exist in the drawn range, or this loop never ends.
            col = randomInRange(0, 7);
            row = randomInRange(0, 7);
        } while (board[row][col] == 1);
        // j runs from 0 to 7, clearing eight entries in each of the twelve mark arrays, so each
        // array must hold at least eight elements.
        byte j = 0;
        do {
            GameState.roundMarks0[j] = 0;
            GameState.roundMarks1[j] = 0;
            GameState.roundMarks2[j] = 0;
            GameState.roundMarks3[j] = 0;
            GameState.roundMarks4[j] = 0;
            GameState.roundMarks5[j] = 0;
            GameState.roundMarks6[j] = 0;
            GameState.roundMarks7[j] = 0;
            GameState.roundMarks8[j] = 0;
            GameState.roundMarks9[j] = 0;
            GameState.roundMarks10[j] = 0;
            GameState.roundMarks11[j] = 0;
        } while (++j < 8);
        // Marks and counters are reset before spawnPiece is called, so spawnPiece sees them
        // cleared.
        GameState.roundCount0 = 0;
        GameState.roundCount1 = 0;
        GameState.roundCount2 = 0;
        GameState.roundCount3 = 0;
        GameState.roundCount4 = 0;
        GameState.roundCount5 = 0;
        GameState.roundCount6 = 0;
        GameState.roundCount7 = 0;
        GameState.roundCount8 = 0;
        GameState.roundCount9 = 0;
        GameState.roundCount10 = 0;
        // offsetX is cleared before spawning so the new piece does not inherit the previous
        // round's offset.
        offsetX = 0;
        // Arguments are passed as id, column, row, the reverse of the board's [row][col] indexing.
        spawnPiece(pieceId, col, row);
    }

}
