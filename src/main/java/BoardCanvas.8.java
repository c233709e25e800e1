import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// Game board canvas; also runs as a Runnable
public final class BoardCanvas extends Canvas implements Runnable {

    // game mode; in mode 2 a piece can only be picked up while it is available
    public int mode = 0;
    public boolean finished = false;
    public Image tileImage;

    public int level3 = 0;
    // game board cells
    public int[][] board = new int[11][11];

    /**
     * Rises by one for each accepted placement. handleKey never lowers it, and pick-up needs the
     * placed flag to be clear. So each piece adds to it at most once while that flag stays set.
     */
    public int placedCount = 0;
    /**
     * On each placement attempt this is replaced by a reference to one of GameData's shape arrays,
     * not a copy, so writing into it would change that shape. The 5x5 array created here is used
     * only until the first attempt.
     */
    public int[][] currentShape = new int[5][5];

    // position a picked-up piece is returned to when it cannot be used
    public int offsetX2 = 0, offsetY = 0;

    /**
     * The six-element array created here is replaced by GameData.menuLayout itself when the left
     * soft key is pressed.
     */
    public int[] menuItems = new int[6];

    // current screen
    public int currentScreen;

    // screen state;
    public byte screenState;

    // set when a piece has been placed on the board
    public boolean needsRedraw;

    // time of the last rotate or flip key press
    public long elapsedTime;

    private void handleKey(int keyCode, int gameAction) {

        // back to the main menu
        if (isLeftSoftKey(keyCode, gameAction)) {
            // Leaving for the menu does not touch the held piece, the cursor or the selection
            // state.
            screenState = 16;
            // menuItems becomes the same array object as GameData.menuLayout, not a copy. Writing
            // entry 2 below therefore changes GameData.menuLayout itself, and the value 10 stays
            // there for every later reader of that layout.
            menuItems=GameData.menuLayout;
            if(!GameData.menuOptionEnabled) menuItems[2]=10;
            currentScreen=0;
            loadImages();
        }

        // set piece
        else if (gameAction == FIRE || keyCode == 53) //"5" fire
        {
            // a piece is held: try to place it
            if (!GameData.selectingPiece) {
                // get shape
                switch (GameData.selectedPiece) {
                    // The orientation number picks one of the piece's shape arrays. Pieces with
                    // eight cases have eight arrays, piece 5 has two and piece 2 has one. An
                    // orientation outside the listed cases leaves currentShape as it was from the
                    // previous attempt. The rotate and flip keys must therefore keep each
                    // orientation inside its listed range.
                    case 0:
                        switch (GameData.piece0Orientation) {
                            case 1:
                                currentShape = GameData.piece0Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece0Shape2;
                                break;
                            case 3:
                                currentShape = GameData.piece0Shape3;
                                break;
                            case 4:
                                currentShape = GameData.piece0Shape4;
                                break;
                        }
                        // tryPlacePiece receives the cursor cell, not the pixel position. On
                        // success, the pixel position in pieceX and pieceY is stored as this
                        // piece's own position. The piece is also marked placed, so pick-up
                        // refuses it from then on.
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece0X=GameData.pieceX;
                            GameData.piece0Y=GameData.pieceY;
                            GameData.piece0Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    // Cases 1 to 11 follow the same steps as case 0, each with its own
                    // orientation, shape and position fields.
                    case 1:
                        switch (GameData.piece1Orientation){
                            case 1:
                                currentShape = GameData.piece1Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece1Shape2;
                                break;
                            case 3:
                                currentShape = GameData.piece1Shape3;
                                break;
                            case 4:
                                currentShape = GameData.piece1Shape4;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece1X=GameData.pieceX;
                            GameData.piece1Y=GameData.pieceY;
                            GameData.piece1Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    case 2:
                        switch (GameData.piece2Orientation) {
                            case 1:
                                currentShape = GameData.piece2Shape1;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece2X=GameData.pieceX;
                            GameData.piece2Y=GameData.pieceY;
                            GameData.piece2Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    case 3:
                        switch (GameData.piece3Orientation) {
                            case 1:
                                currentShape = GameData.piece3Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece3Shape2;
                                break;
                            case 3:
                                currentShape = GameData.piece3Shape3;
                                break;
                            case 4:
                                currentShape = GameData.piece3Shape4;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece3X=GameData.pieceX;
                            GameData.piece3Y=GameData.pieceY;
                            GameData.piece3Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    case 4:
                        switch (GameData.piece4Orientation) {
                            case 1:
                                currentShape = GameData.piece4Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece4Shape2;
                                break;
                            case 3:
                                currentShape = GameData.piece4Shape3;
                                break;
                            case 4:
                                currentShape = GameData.piece4Shape4;
                                break;
                            case 5:
                                currentShape = GameData.piece4Shape5;
                                break;
                            case 6:
                                currentShape = GameData.piece4Shape6;
                                break;
                            case 7:
                                currentShape = GameData.piece4Shape7;
                                break;
                            case 8:
                                currentShape = GameData.piece4Shape8;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece4X=GameData.pieceX;
                            GameData.piece4Y=GameData.pieceY;
                            GameData.piece4Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    case 5:
                        switch (GameData.piece5Orientation) {
                            case 1:
                                currentShape = GameData.piece5Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece5Shape2;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece5X=GameData.pieceX;
                            GameData.piece5Y=GameData.pieceY;
                            GameData.piece5Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    case 6:
                        switch (GameData.piece6Orientation){
                            case 1:
                                currentShape = GameData.piece6Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece6Shape2;
                                break;
                            case 3:
                                currentShape = GameData.piece6Shape3;
                                break;
                            case 4:
                                currentShape = GameData.piece6Shape4;
                                break;
                            case 5:
                                currentShape = GameData.piece6Shape5;
                                break;
                            case 6:
                                currentShape = GameData.piece6Shape6;
                                break;
                            case 7:
                                currentShape = GameData.piece6Shape7;
                                break;
                            case 8:
                                currentShape = GameData.piece6Shape8;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece6X=GameData.pieceX;
                            GameData.piece6Y=GameData.pieceY;
                            GameData.piece6Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    case 7:
                        switch (GameData.piece7Orientation){
                            case 1:
                                currentShape = GameData.piece7Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece7Shape2;
                                break;
                            case 3:
                                currentShape = GameData.piece7Shape3;
                                break;
                            case 4:
                                currentShape = GameData.piece7Shape4;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece7X=GameData.pieceX;
                            GameData.piece7Y=GameData.pieceY;
                            GameData.piece7Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    case 8:
                        switch (GameData.piece8Orientation) {
                            case 1:
                                currentShape = GameData.piece8Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece8Shape2;
                                break;
                            case 3:
                                currentShape = GameData.piece8Shape3;
                                break;
                            case 4:
                                currentShape = GameData.piece8Shape4;
                                break;
                            case 5:
                                currentShape = GameData.piece8Shape5;
                                break;
                            case 6:
                                currentShape = GameData.piece8Shape6;
                                break;
                            case 7:
                                currentShape = GameData.piece8Shape7;
                                break;
                            case 8:
                                currentShape = GameData.piece8Shape8;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece8X=GameData.pieceX;
                            GameData.piece8Y=GameData.pieceY;
                            GameData.piece8Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    case 9:
                        switch (GameData.piece9Orientation) {
                            case 1:
                                currentShape = GameData.piece9Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece9Shape2;
                                break;
                            case 3:
                                currentShape = GameData.piece9Shape3;
                                break;
                            case 4:
                                currentShape = GameData.piece9Shape4;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece9X=GameData.pieceX;
                            GameData.piece9Y=GameData.pieceY;
                            GameData.piece9Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    case 10:
                        switch (GameData.piece10Orientation){
                            case 1:
                                currentShape = GameData.piece10Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece10Shape2;
                                break;
                            case 3:
                                currentShape = GameData.piece10Shape3;
                                break;
                            case 4:
                                currentShape = GameData.piece10Shape4;
                                break;
                            case 5:
                                currentShape = GameData.piece10Shape5;
                                break;
                            case 6:
                                currentShape = GameData.piece10Shape6;
                                break;
                            case 7:
                                currentShape = GameData.piece10Shape7;
                                break;
                            case 8:
                                currentShape = GameData.piece10Shape8;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece10X=GameData.pieceX;
                            GameData.piece10Y=GameData.pieceY;
                            GameData.piece10Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                    case 11:
                        switch (GameData.piece11Orientation){
                            case 1:
                                currentShape = GameData.piece11Shape1;
                                break;
                            case 2:
                                currentShape = GameData.piece11Shape2;
                                break;
                            case 3:
                                currentShape = GameData.piece11Shape3;
                                break;
                            case 4:
                                currentShape = GameData.piece11Shape4;
                                break;
                            case 5:
                                currentShape = GameData.piece11Shape5;
                                break;
                            case 6:
                                currentShape = GameData.piece11Shape6;
                                break;
                            case 7:
                                currentShape = GameData.piece11Shape7;
                                break;
                            case 8:
                                currentShape = GameData.piece11Shape8;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameData.cursorColumn, GameData.cursorRow, true)) {
                            GameData.piece11X=GameData.pieceX;
                            GameData.piece11Y=GameData.pieceY;
                            GameData.piece11Placed = true;
                            placedCount++;
                            needsRedraw = true;
                        }
                        break;
                }

                // the piece has been set down
                if (needsRedraw) {
                    // erase all placeable position points in the arrays
                    for (byte k = 0; k < GameData.placeableCount; k++) {
                        // Each pass clears one entry of placeablePoints. The twelve buffers are
                        // only cleared at indices below both 8 and placeableCount, so with
                        // placeableCount 5 only buffer entries 0 to 4 are zeroed. The block runs
                        // whenever needsRedraw is true; handleKey sets it on each accepted
                        // placement but never clears it.
                        GameData.placeablePoints[k] = 0;

                        if (k < 8) {
                            GameData.pointBuffer1[k] = 0;
                            GameData.pointBuffer2[k] = 0;
                            GameData.pointBuffer3[k] = 0;
                            GameData.pointBuffer4[k] = 0;
                            GameData.pointBuffer5[k] = 0;
                            GameData.pointBuffer6[k] = 0;
                            GameData.pointBuffer7[k] = 0;
                            GameData.pointBuffer8[k] = 0;
                            GameData.pointBuffer9[k] = 0;
                            GameData.pointBuffer10[k] = 0;
                            GameData.pointBuffer11[k] = 0;
                            GameData.pointBuffer12[k] = 0;
                        }
                    }

                    // The counts are reset only after the loop because the loop bound reads
                    // placeableCount. Zeroing it first would end the loop at once and clear no
                    // entries.
                    GameData.placeableCount = GameData.pointCount1 = GameData.pointCount2 = GameData.pointCount3 = GameData.pointCount4 = GameData.pointCount5 = GameData.pointCount6 = GameData.pointCount7 = GameData.pointCount8 = GameData.pointCount9 = GameData.pointCount10 = GameData.pointCount11=0;
                }

                // Fire while holding always returns to selection, whether tryPlacePiece accepted
                // the piece or not. A rejected piece keeps its placed flag clear and can be picked
                // up again.
                GameData.selectingPiece = true;
            } // selecting a piece
            else {
                // confirm the current shape can be picked up, and decide
                // what to do
                boolean test=false;
                // In mode 2 a piece must also be marked available; in every other mode being
                // unplaced is enough. If the test fails, fire changes nothing and selection
                // continues. A selectedPiece outside 0 to 11 leaves test false.
                if(mode==2) {
                    switch (GameData.selectedPiece) {
                        case 0:
                            test=!GameData.piece0Placed && GameData.piece0Available;
                            break;
                        case 1:
                            test=!GameData.piece1Placed && GameData.piece1Available;
                            break;
                        case 2:
                            test=!GameData.piece2Placed && GameData.piece2Available;
                            break;
                        case 3:
                            test=!GameData.piece3Placed && GameData.piece3Available;
                            break;
                        case 4:
                            test=!GameData.piece4Placed && GameData.piece4Available;
                            break;
                        case 5:
                            test=!GameData.piece5Placed && GameData.piece5Available;
                            break;
                        case 6:
                            test=!GameData.piece6Placed && GameData.piece6Available;
                            break;
                        case 7:
                            test=!GameData.piece7Placed && GameData.piece7Available;
                            break;
                        case 8:
                            test=!GameData.piece8Placed && GameData.piece8Available;
                            break;
                        case 9:
                            test=!GameData.piece9Placed && GameData.piece9Available;
                            break;
                        case 10:
                            test=!GameData.piece10Placed && GameData.piece10Available;
                            break;
                        case 11:
                            test=!GameData.piece11Placed && GameData.piece11Available;
                            break;
                    }
                } else {
                    switch (GameData.selectedPiece) {
                        case 0:
                            test=!GameData.piece0Placed;
                            break;
                        case 1:
                            test=!GameData.piece1Placed;
                            break;
                        case 2:
                            test=!GameData.piece2Placed;
                            break;
                        case 3:
                            test=!GameData.piece3Placed;
                            break;
                        case 4:
                            test=!GameData.piece4Placed;
                            break;
                        case 5:
                            test=!GameData.piece5Placed;
                            break;
                        case 6:
                            test=!GameData.piece6Placed;
                            break;
                        case 7:
                            test=!GameData.piece7Placed;
                            break;
                        case 8:
                            test=!GameData.piece8Placed;
                            break;
                        case 9:
                            test=!GameData.piece9Placed;
                            break;
                        case 10:
                            test=!GameData.piece10Placed;
                            break;
                        case 11:
                            test=!GameData.piece11Placed;
                            break;
                    }
                }
                if (test) {
                    // return object to original position
                    GameData.pieceX = offsetX2;
                    GameData.pieceY = offsetY;
                    GameData.cursorColumn = GameData.cursorRow= 0;
                    GameData.selectingPiece = false;
                }
            }
        } else if (isRightSoftKey(keyCode, gameAction)) {
            // The right soft key has no effect in this method.
            return;
        } else if (gameAction == UP || keyCode == 50) //"2" up
        {
           if(!GameData.selectingPiece) {
               // The row is stepped first and undone if it leaves the range -4 to 7. A press at -4
               // goes to -5, is put back to -4, and returns before pieceY moves.
               if (--GameData.cursorRow < -4) {
             GameData.cursorRow=GameData.cursorRow+1;
             return;
           }
           // lcdui y grows downward, so moving up subtracts one cell from pieceY.
           GameData.pieceY=GameData.pieceY - ((GameData.cellSize));
           }else{
               // previous piece
               GameData.selectedPiece--;
               if (GameData.selectedPiece < 0) {
                   GameData.selectedPiece = 0;
               }
           }
        } else if (gameAction == DOWN || keyCode == 56) // "8" down
        {
            if(!GameData.selectingPiece) {
          // The lower row limit is 7; a press at 7 is undone before pieceY moves.
          if (++GameData.cursorRow > 7) {
                GameData.cursorRow=GameData.cursorRow-1;
                return;
          }
            GameData.pieceY=GameData.pieceY+ (GameData.cellSize);
            }else{
               // next piece
               GameData.selectedPiece++;
               if (GameData.selectedPiece > 11) {
                   GameData.selectedPiece--;
               }
            }
        } else if (gameAction == RIGHT || keyCode == 54) // "6" right
        {

            if (!GameData.selectingPiece) {
                // Columns use the same range as rows, -4 to 7; a press at 7 is undone before
                // pieceX moves.
                if (++GameData.cursorColumn > 7) {
                    GameData.cursorColumn=GameData.cursorColumn-1;
                    return;
                }
                GameData.pieceX=GameData.pieceX + (GameData.cellSize);
            }else{
                // In selection mode right and left are exact inverses. Right maps 0 to 5 to 7, 4
                // to 6 to 11, and 1, 2, 3 to 8, 9, 10, and left maps each of these back. Right
                // leaves 7 to 11 as they are, and left leaves 0 to 4 as they are. A change to one
                // switch has to be mirrored in the other, or left then right would no longer
                // return to the same piece.
                switch (GameData.selectedPiece ){
                    // while moving piece select
                    case 0:
                        GameData.selectedPiece=5;
                        return;
                    case 5:
                        GameData.selectedPiece=7;
                        return;
                    case 4:
                        GameData.selectedPiece=6;
                        return;
                    case 6:
                        GameData.selectedPiece=11;
                        return;
                    default:
                        // Only 1, 2 and 3 get here with a value below 5, since 0 and 4 have their
                        // own cases; they become 8, 9 and 10.
                        if (GameData.selectedPiece < 5) {
                            GameData.selectedPiece += 7;
                        }
                        return;
                }
            }
        } else if (gameAction == LEFT || keyCode == 52) // "4" left
        {

            if (!GameData.selectingPiece) {
                // A press at column -4 is undone before pieceX moves.
                if (--GameData.cursorColumn < -4) {
                    GameData.cursorColumn=GameData.cursorColumn+1;
                    return;
                }
                GameData.pieceX=GameData.pieceX - (GameData.cellSize);
            }else{
                switch (GameData.selectedPiece ){
                    // while moving piece select
                    case 7:
                        GameData.selectedPiece=5;
                        return;
                    case 5:
                        GameData.selectedPiece=0;
                        return;
                    case 11:
                        GameData.selectedPiece=6;
                        return;
                    case 6:
                        GameData.selectedPiece=4;
                        return;
                    default:
                        // Only 8, 9 and 10 get here with a value above 7, since 11 has its own
                        // case; they become 1, 2 and 3.
                        if (GameData.selectedPiece > 7) {
                            GameData.selectedPiece -= 7;
                        }
                        return;
                }
            }
        } else if (keyCode == 51) // "3" rotate right
        {
            if(!GameData.selectingPiece) {
            // The key state and the timestamp are set before the switch, for any held piece,
            // including pieces whose orientation this key does not change. They are never set
            // while selecting.
            GameData.rotateRightState = 2;
            elapsedTime = System.currentTimeMillis(); // reset timer
            // The allowed orientation ranges differ by piece. Pieces 0, 3, 7 and 9 turn through 1
            // to 4. Piece 1 only swaps 1 with 2 and 3 with 4, and piece 5 toggles between 1 and 2.
            // Pieces 4, 6, 8, 10 and 11 use 1 to 8 as two groups of four, and a turn stays inside
            // the group of the current value. Piece 2 has no case, so neither rotate key changes
            // its orientation. Key 3 counts down and wraps at the low end of the group: 1 goes to
            // 4, and 5 goes to 8.
            switch (GameData.selectedPiece) {
                case 0:
                    GameData.piece0Orientation--;
                    if (GameData.piece0Orientation < 1) {
                        GameData.piece0Orientation = 4;
                        break;
                    }
                    break;
                case 3:
                    GameData.piece3Orientation--;
                    if (GameData.piece3Orientation < 1) {
                        GameData.piece3Orientation = 4;
                        break;
                    }
                    break;
                case 1:
                    // The two if-chains run one after the other. The second only tests 3 and 4,
                    // which the first never writes, so one press makes at most one swap. Every
                    // chain of pairs in the rotate and flip cases keeps this rule: each pair tests
                    // only values that the earlier pairs cannot produce. A pair that tested a
                    // value written by an earlier pair would swap a second time in the same press.
                    if(GameData.piece1Orientation==1){
                        GameData.piece1Orientation=2;
                    }
                    else if (GameData.piece1Orientation==2){
                        GameData.piece1Orientation=1;
                    }
                    if(GameData.piece1Orientation==3){
                        GameData.piece1Orientation=4;
                    }
                    else if (GameData.piece1Orientation==4){
                        GameData.piece1Orientation=3;
                    }
                    break;
                case 4:
                    // The group is chosen from the value before the step. So 1 counts down to 0
                    // and wraps to 4, and it never drops into the other group.
                    if(GameData.piece4Orientation<5) {
                        GameData.piece4Orientation--;
                        if (GameData.piece4Orientation < 1) {
                            GameData.piece4Orientation = 4;
                            break;
                        }
                    }
                    else {
                        // In the upper group, 5 counts down to 4, is found below 5 and wraps to 8.
                        // Values 6 to 8 simply drop by one.
                        GameData.piece4Orientation--;
                        if (GameData.piece4Orientation < 5) {
                            GameData.piece4Orientation = 8;
                            break;
                        }
                    }
                    break;
                case 5:
                    // Piece 5 has only two orientations, and both rotate keys toggle them, so the
                    // direction makes no difference.
                    GameData.piece5Orientation = GameData.piece5Orientation == 1 ? 2 : 1;
                    break;
                case 6:
                    if(GameData.piece6Orientation<5) {
                        GameData.piece6Orientation--;
                        if (GameData.piece6Orientation < 1) {
                            GameData.piece6Orientation = 4;
                            break;
                        }
                    }
                    else {
                        GameData.piece6Orientation--;
                        if (GameData.piece6Orientation < 5) {
                            GameData.piece6Orientation = 8;
                            break;
                        }
                    }
                    break;
                case 7:
                    GameData.piece7Orientation--;
                    if (GameData.piece7Orientation < 1) {
                        GameData.piece7Orientation = 4;
                    }
                    break;
                case 8:
                    if(GameData.piece8Orientation<5) {
                        GameData.piece8Orientation--;
                        if (GameData.piece8Orientation < 1) {
                            GameData.piece8Orientation = 4;
                            break;
                        }
                    }
                    else {
                        GameData.piece8Orientation--;
                        if (GameData.piece8Orientation < 5) {
                            GameData.piece8Orientation = 8;
                            break;
                        }
                    }
                    break;
                case 9:
                    GameData.piece9Orientation--;
                    if (GameData.piece9Orientation < 1) {
                        GameData.piece9Orientation = 4;
                    }
                    break;
                case 10:
                    if(GameData.piece10Orientation<5) {
                        GameData.piece10Orientation--;
                        if (GameData.piece10Orientation < 1) {
                            GameData.piece10Orientation = 4;
                            break;
                        }
                    }
                    else {
                        GameData.piece10Orientation--;
                        if (GameData.piece10Orientation < 5) {
                            GameData.piece10Orientation = 8;
                            break;
                        }
                    }
                    break;
                case 11:
                    if(GameData.piece11Orientation<5) {
                        GameData.piece11Orientation--;
                        if (GameData.piece11Orientation < 1) {
                            GameData.piece11Orientation = 4;
                            break;
                        }
                    }
                    else {
                        GameData.piece11Orientation--;
                        if (GameData.piece11Orientation < 5) {
                            GameData.piece11Orientation = 8;
                            break;
                        }
                    }
                    break;
            }
            }
        } else if (keyCode == 49) // "1" rotate left
        {
            if(!GameData.selectingPiece) {
            GameData.rotateLeftState = 2;
            elapsedTime = System.currentTimeMillis(); // reset timer
            // Key 1 counts up and wraps to the start of the group: 4 goes to 1, and 8 goes to 5.
            // One press of key 1 undoes one press of key 3, and the reverse is also true.
            switch (GameData.selectedPiece){
                case 0:
                    GameData.piece0Orientation++;
                    if (GameData.piece0Orientation > 4) {
                        GameData.piece0Orientation = 1;
                    }
                    break;
                case 3:
                    GameData.piece3Orientation++;
                    if (GameData.piece3Orientation > 4) {
                        GameData.piece3Orientation = 1;
                    }
                    break;
                case 1:
                    if(GameData.piece1Orientation==1){
                        GameData.piece1Orientation=2;
                    }
                    else if (GameData.piece1Orientation==2){
                        GameData.piece1Orientation=1;
                    }
                    if(GameData.piece1Orientation==3){
                        GameData.piece1Orientation=4;
                    }
                    else if (GameData.piece1Orientation==4){
                        GameData.piece1Orientation=3;
                    }
                    break;
                case 4:
                    if(GameData.piece4Orientation<5) {
                        GameData.piece4Orientation++;
                        if (GameData.piece4Orientation > 4) {
                            GameData.piece4Orientation = 1;
                            break;
                        }
                    }
                    else {
                        // 8 counts up to 9 and wraps back to 5, so a turn in the upper group never
                        // reaches 1 to 4.
                        GameData.piece4Orientation++;
                        if (GameData.piece4Orientation > 8) {
                            GameData.piece4Orientation = 5;
                        }
                    }
                    break;
                case 5:
                    GameData.piece5Orientation = GameData.piece5Orientation == 1 ? 2 : 1;
                    break;
                case 6:
                    if(GameData.piece6Orientation<5) {
                        GameData.piece6Orientation++;
                        if (GameData.piece6Orientation > 4) {
                            GameData.piece6Orientation = 1;
                            break;
                        }
                    }
                    else {
                        GameData.piece6Orientation++;
                        if (GameData.piece6Orientation > 8) {
                            GameData.piece6Orientation = 5;
                        }
                    }
                    break;
                case 7:
                    GameData.piece7Orientation++;
                    if (GameData.piece7Orientation > 4) {
                        GameData.piece7Orientation = 1;
                    }
                    break;
                case 8:
                    if(GameData.piece8Orientation<5) {
                        GameData.piece8Orientation++;
                        if (GameData.piece8Orientation > 4) {
                            GameData.piece8Orientation = 1;
                            break;
                        }
                    }
                    else {
                        GameData.piece8Orientation++;
                        if (GameData.piece8Orientation > 8) {
                            GameData.piece8Orientation = 5;
                        }
                    }
                    break;
                case 9:
                    GameData.piece9Orientation++;
                    if (GameData.piece9Orientation > 4) {
                        GameData.piece9Orientation = 1;
                    }
                    break;
                case 10:
                    if(GameData.piece10Orientation<5) {
                        GameData.piece10Orientation++;
                        if (GameData.piece10Orientation > 4) {
                            GameData.piece10Orientation = 1;
                            break;
                        }
                    }
                    else {
                        GameData.piece10Orientation++;
                        if (GameData.piece10Orientation > 8) {
                            GameData.piece10Orientation = 5;
                        }
                    }
                    break;
                case 11:
                    if(GameData.piece11Orientation<5) {
                        GameData.piece11Orientation++;
                        if (GameData.piece11Orientation > 4) {
                            GameData.piece11Orientation = 1;
                            break;
                        }
                    }
                    else {
                        GameData.piece11Orientation++;
                        if (GameData.piece11Orientation > 8) {
                            GameData.piece11Orientation = 5;
                        }
                    }
                    break;
            }
            }
        } else if (keyCode == 55) // "7" flip
        {
            if(!GameData.selectingPiece) {
            // As with the rotate keys, the state and the timestamp are set for any held piece,
            // even one this flip leaves unchanged.
            GameData.flipKey7State = 2;
            elapsedTime = System.currentTimeMillis(); // reset timer
            // Pieces 2 and 5 have no case in either flip switch, so flipping leaves their
            // orientation as it is.
            switch (GameData.selectedPiece) {
                case 0:
                    // On piece 0, key 7 swaps 2 with 4 and leaves 1 and 3. Key 9 swaps 1 with 3
                    // and leaves 2 and 4.
                    if (GameData.piece0Orientation == 2) {
                        GameData.piece0Orientation = 4;
                    } else if (GameData.piece0Orientation == 4) {
                        GameData.piece0Orientation = 2;
                    }
                    break;
                case 1:
                    // On piece 1, keys 7 and 9 make the same swap, 1 with 3 and 2 with 4. Keys 1
                    // and 3 also both make one swap, 1 with 2 and 3 with 4.
                    if(GameData.piece1Orientation==1){
                        GameData.piece1Orientation=3;
                    }
                    else if (GameData.piece1Orientation==3){
                        GameData.piece1Orientation=1;
                    }
                    if(GameData.piece1Orientation==2){
                        GameData.piece1Orientation=4;
                    }
                    else if (GameData.piece1Orientation==4){
                        GameData.piece1Orientation=2;
                    }
                    break;
                case 3:
                    // On pieces 3 and 7, key 7 swaps 1 with 2 and 3 with 4. Key 9 swaps 1 with 4
                    // and 2 with 3.
                    if(GameData.piece3Orientation==1){
                        GameData.piece3Orientation=2;
                    }
                    else if (GameData.piece3Orientation==2){
                        GameData.piece3Orientation=1;
                    }
                    if(GameData.piece3Orientation==3){
                        GameData.piece3Orientation=4;
                    }
                    else if (GameData.piece3Orientation==4){
                        GameData.piece3Orientation=3;
                    }
                    break;
                case 4:
                    // For the eight-orientation pieces, key 7 pairs n with n + 4: 1 with 5, 2 with
                    // 6, 3 with 7 and 4 with 8. For example, 2 becomes 6 in the second chain, and
                    // the later chains test only 3, 7, 4 and 8, so 6 stays. Pieces 6, 8, 10 and 11
                    // use the same pairing.
                    if(GameData.piece4Orientation==1){
                        GameData.piece4Orientation=5;
                    }
                    else if (GameData.piece4Orientation==5){
                        GameData.piece4Orientation=1;
                    }
                    if(GameData.piece4Orientation==2){
                        GameData.piece4Orientation=6;
                    }
                    else if (GameData.piece4Orientation==6){
                        GameData.piece4Orientation=2;
                    }
                    if(GameData.piece4Orientation==3){
                        GameData.piece4Orientation=7;
                    }
                    else if (GameData.piece4Orientation==7){
                        GameData.piece4Orientation=3;
                    }
                    if(GameData.piece4Orientation==4){
                        GameData.piece4Orientation=8;
                    }
                    else if (GameData.piece4Orientation==8){
                        GameData.piece4Orientation=4;
                    }
                    break;
                case 6:
                    if(GameData.piece6Orientation==1){
                        GameData.piece6Orientation=5;
                    }
                    else if (GameData.piece6Orientation==5){
                        GameData.piece6Orientation=1;
                    }
                    if(GameData.piece6Orientation==2){
                        GameData.piece6Orientation=6;
                    }
                    else if (GameData.piece6Orientation==6){
                        GameData.piece6Orientation=2;
                    }
                    if(GameData.piece6Orientation==3){
                        GameData.piece6Orientation=7;
                    }
                    else if (GameData.piece6Orientation==7){
                        GameData.piece6Orientation=3;
                    }
                    if(GameData.piece6Orientation==4){
                        GameData.piece6Orientation=8;
                    }
                    else if (GameData.piece6Orientation==8){
                        GameData.piece6Orientation=4;
                    }
                    break;
                case 7:
                    if(GameData.piece7Orientation==1){
                        GameData.piece7Orientation=2;
                    }
                    else if (GameData.piece7Orientation==2){
                        GameData.piece7Orientation=1;
                    }
                    if(GameData.piece7Orientation==3){
                        GameData.piece7Orientation=4;
                    }
                    else if (GameData.piece7Orientation==4){
                        GameData.piece7Orientation=3;
                    }
                    break;
                case 8:
                    if(GameData.piece8Orientation==1){
                        GameData.piece8Orientation=5;
                    }
                    else if (GameData.piece8Orientation==5){
                        GameData.piece8Orientation=1;
                    }
                    if(GameData.piece8Orientation==2){
                        GameData.piece8Orientation=6;
                    }
                    else if (GameData.piece8Orientation==6){
                        GameData.piece8Orientation=2;
                    }
                    if(GameData.piece8Orientation==3){
                        GameData.piece8Orientation=7;
                    }
                    else if (GameData.piece8Orientation==7){
                        GameData.piece8Orientation=3;
                    }
                    if(GameData.piece8Orientation==4){
                        GameData.piece8Orientation=8;
                    }
                    else if (GameData.piece8Orientation==8){
                        GameData.piece8Orientation=4;
                    }
                    break;
                case 9:
                    // Piece 9 uses the opposite split to piece 0: key 7 swaps 1 with 3, and key 9
                    // swaps 2 with 4.
                    if(GameData.piece9Orientation==1){
                        GameData.piece9Orientation=3;
                    }
                    else if (GameData.piece9Orientation==3){
                        GameData.piece9Orientation=1;
                    }
                    break;
                case 10:
                    if(GameData.piece10Orientation==1){
                        GameData.piece10Orientation=5;
                    }
                    else if (GameData.piece10Orientation==5){
                        GameData.piece10Orientation=1;
                    }
                    if(GameData.piece10Orientation==2){
                        GameData.piece10Orientation=6;
                    }
                    else if (GameData.piece10Orientation==6){
                        GameData.piece10Orientation=2;
                    }
                    if(GameData.piece10Orientation==3){
                        GameData.piece10Orientation=7;
                    }
                    else if (GameData.piece10Orientation==7){
                        GameData.piece10Orientation=3;
                    }
                    if(GameData.piece10Orientation==4){
                        GameData.piece10Orientation=8;
                    }
                    else if (GameData.piece10Orientation==8){
                        GameData.piece10Orientation=4;
                    }
                    break;
                case 11:
                    if(GameData.piece11Orientation==1){
                        GameData.piece11Orientation=5;
                    }
                    else if (GameData.piece11Orientation==5){
                        GameData.piece11Orientation=1;
                    }
                    if(GameData.piece11Orientation==2){
                        GameData.piece11Orientation=6;
                    }
                    else if (GameData.piece11Orientation==6){
                        GameData.piece11Orientation=2;
                    }
                    if(GameData.piece11Orientation==3){
                        GameData.piece11Orientation=7;
                    }
                    else if (GameData.piece11Orientation==7){
                        GameData.piece11Orientation=3;
                    }
                    if(GameData.piece11Orientation==4){
                        GameData.piece11Orientation=8;
                    }
                    else if (GameData.piece11Orientation==8){
                        GameData.piece11Orientation=4;
                    }
                    break;
            }
            }
        } else if (keyCode == 57) // "9" flip
        {
            if(!GameData.selectingPiece) {
            GameData.flipKey9State = 2;
            elapsedTime = System.currentTimeMillis(); // reset timer
            switch (GameData.selectedPiece){
                case 0:
                    if(GameData.piece0Orientation==1){
                        GameData.piece0Orientation=3;
                    }
                    else if (GameData.piece0Orientation==3){
                        GameData.piece0Orientation=1;
                    }
                    break;
                case 3:
                    if(GameData.piece3Orientation==1){
                        GameData.piece3Orientation=4;
                    }
                    else if (GameData.piece3Orientation==4){
                        GameData.piece3Orientation=1;
                    }
                    if(GameData.piece3Orientation==2){
                        GameData.piece3Orientation=3;
                    }
                    else if (GameData.piece3Orientation==3){
                        GameData.piece3Orientation=2;
                    }
                    break;
                case 1:
                    if(GameData.piece1Orientation==1){
                        GameData.piece1Orientation=3;
                    }
                    else if (GameData.piece1Orientation==3){
                        GameData.piece1Orientation=1;
                    }
                    if(GameData.piece1Orientation==2){
                        GameData.piece1Orientation=4;
                    }
                    else if (GameData.piece1Orientation==4){
                        GameData.piece1Orientation=2;
                    }
                    break;
                case 4:
                    // Key 9 pairs each orientation with the other group shifted by two: 1 with 7,
                    // 2 with 8, 3 with 5 and 4 with 6. Key 7 then key 9 takes orientation 1
                    // through 5 to 3, the same result as two presses of key 1. Pieces 6, 8, 10 and
                    // 11 use the same pairing.
                    if(GameData.piece4Orientation==1){
                        GameData.piece4Orientation=7;
                    }
                    else if (GameData.piece4Orientation==7){
                        GameData.piece4Orientation=1;
                    }
                    if(GameData.piece4Orientation==2){
                        GameData.piece4Orientation=8;
                    }
                    else if (GameData.piece4Orientation==8){
                        GameData.piece4Orientation=2;
                    }
                    if(GameData.piece4Orientation==3){
                        GameData.piece4Orientation=5;
                    }
                    else if (GameData.piece4Orientation==5){
                        GameData.piece4Orientation=3;
                    }
                    if(GameData.piece4Orientation==4){
                        GameData.piece4Orientation=6;
                    }
                    else if (GameData.piece4Orientation==6){
                        GameData.piece4Orientation=4;
                    }
                    break;
                case 6:
                    if(GameData.piece6Orientation==1){
                        GameData.piece6Orientation=7;
                    }
                    else if (GameData.piece6Orientation==7){
                        GameData.piece6Orientation=1;
                    }
                    if(GameData.piece6Orientation==2){
                        GameData.piece6Orientation=8;
                    }
                    else if (GameData.piece6Orientation==8){
                        GameData.piece6Orientation=2;
                    }
                    if(GameData.piece6Orientation==3){
                        GameData.piece6Orientation=5;
                    }
                    else if (GameData.piece6Orientation==5){
                        GameData.piece6Orientation=3;
                    }
                    if(GameData.piece6Orientation==4){
                        GameData.piece6Orientation=6;
                    }
                    else if (GameData.piece6Orientation==6){
                        GameData.piece6Orientation=4;
                    }
                    break;
                case 7:
                    if(GameData.piece7Orientation==1){
                        GameData.piece7Orientation=4;
                    }
                    else if (GameData.piece7Orientation==4){
                        GameData.piece7Orientation=1;
                    }
                    if(GameData.piece7Orientation==2){
                        GameData.piece7Orientation=3;
                    }
                    else if (GameData.piece7Orientation==3){
                        GameData.piece7Orientation=2;
                    }
                    break;
                case 8:
                    if(GameData.piece8Orientation==1){
                        GameData.piece8Orientation=7;
                    }
                    else if (GameData.piece8Orientation==7){
                        GameData.piece8Orientation=1;
                    }
                    if(GameData.piece8Orientation==2){
                        GameData.piece8Orientation=8;
                    }
                    else if (GameData.piece8Orientation==8){
                        GameData.piece8Orientation=2;
                    }
                    if(GameData.piece8Orientation==3){
                        GameData.piece8Orientation=5;
                    }
                    else if (GameData.piece8Orientation==5){
                        GameData.piece8Orientation=3;
                    }
                    if(GameData.piece8Orientation==4){
                        GameData.piece8Orientation=6;
                    }
                    else if (GameData.piece8Orientation==6){
                        GameData.piece8Orientation=4;
                    }
                    break;
                case 9:
                    if(GameData.piece9Orientation==2){
                        GameData.piece9Orientation=4;
                    }
                    else if (GameData.piece9Orientation==4){
                        GameData.piece9Orientation=2;
                    }
                    break;
                case 10:
                    if(GameData.piece10Orientation==1){
                        GameData.piece10Orientation=7;
                    }
                    else if (GameData.piece10Orientation==7){
                        GameData.piece10Orientation=1;
                    }
                    if(GameData.piece10Orientation==2){
                        GameData.piece10Orientation=8;
                    }
                    else if (GameData.piece10Orientation==8){
                        GameData.piece10Orientation=2;
                    }
                    if(GameData.piece10Orientation==3){
                        GameData.piece10Orientation=5;
                    }
                    else if (GameData.piece10Orientation==5){
                        GameData.piece10Orientation=3;
                    }
                    if(GameData.piece10Orientation==4){
                        GameData.piece10Orientation=6;
                    }
                    else if (GameData.piece10Orientation==6){
                        GameData.piece10Orientation=4;
                    }
                    break;
                case 11:
                    if(GameData.piece11Orientation==1){
                        GameData.piece11Orientation=7;
                    }
                    else if (GameData.piece11Orientation==7){
                        GameData.piece11Orientation=1;
                    }
                    if(GameData.piece11Orientation==2){
                        GameData.piece11Orientation=8;
                    }
                    else if (GameData.piece11Orientation==8){
                        GameData.piece11Orientation=2;
                    }
                    if(GameData.piece11Orientation==3){
                        GameData.piece11Orientation=5;
                    }
                    else if (GameData.piece11Orientation==5){
                        GameData.piece11Orientation=3;
                    }
                    if(GameData.piece11Orientation==4){
                        GameData.piece11Orientation=6;
                    }
                    else if (GameData.piece11Orientation==6){
                        GameData.piece11Orientation=4;
                    }
                    break;
            }
            }
        } else if (keyCode == 35) // "#" prints the board
        {
            // Prints all 11 rows, but only columns 0 to 7 of each row, one row per output line.
            // The board itself is not changed.
            for (byte i = 0; i < board.length; i++) {
                for (byte j = 0; j < 8; j++) {
                    System.out.print(" " + board[i][j]);
                }
                System.out.println(" ");
            }

        }
    }


}
