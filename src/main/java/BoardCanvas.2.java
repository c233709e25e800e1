import javax.microedition.lcdui.Canvas;

/**
 * Canvas that also implements Runnable; the fields below hold board contents and the placement
 * scratch state used by findPlacement.
 */
public final class BoardCanvas extends Canvas implements Runnable {
    public int state = 0;
    public int subState = 0;
    /**
     * Fixed at 11x11. findPlacement takes its row bound from board.length, but its column bound is
     * the literal 8, so resizing this array changes only the row range searched.
     */
    public int[][] board = new int[11][11];
    /**
     * Raised by exactly one per successful findPlacement call, and left unchanged when no piece
     * fits.
     */
    public int placedCount = 0;
    /**
     * This starting 5x5 array is dropped the first time findPlacement runs. From then on the field
     * refers to one of the GameState shape arrays, the last variant tried, even when nothing
     * fitted.
     */
    public int[][] currentShape = new int[5][5];
    /**
     * Horizontal pixel offset added to column * cellSize when a placement is turned into screen
     * coordinates.
     */
    public int offsetX2 = 0;
    /**
     * Vertical pixel offset added to row * cellSize in the same way.
     */
    public int offsetY = 0;
    public boolean needsRedraw;

    /**
     * Goes through the piece kinds in turn and, for the first one not yet placed that fits
     * somewhere on the board in one of its variants, stores its pixel position and variant
     * and marks it placed. Stops after that one placement.
     */
    private void findPlacement() {
        // Used as a flag: 0 until a variant fits, then 1. Checked after the switch to leave the
        // cell loops, and after the row loop to return.
        int found = 0;
        int pieceIndex = 0;
        // Sets the priority order: the lowest index that fits anywhere wins, whatever order the
        // switch cases below are written in. Indices outside the cases fall to default and are
        // never tried.
        for(; pieceIndex < 12; pieceIndex++)
        {
            // Origins start three cells above the board, so a shape's 5x5 grid can sit partly off
            // the top edge. A shape whose filled cells are low in its grid can then still be tried
            // flush against the edge.
            int row = -3;
label0:
            do
            {
                // The row bound comes from board.length, so origins run from -3 to 10, 14 rows in
                // all.
                if(row >= board.length)
                    break;
                // Restarts at -3 for every row, so within a piece the search goes top to bottom,
                // then left to right.
                int column = -3;
                do
                {
                    // The column bound is fixed at 8 rather than taken from the board, giving
                    // origins -3 to 7, 11 columns per row.
                    if(column >= 8)
                    {
                        row++;
                        // Moves to the next row by going back to the row-bound check. A plain
                        // continue would loop on the inner do instead.
                        continue label0;
                    }
                    // Each case reads and writes only the GameState fields of its own piece, so
                    // cases can be added or reordered without affecting the others.
                    switch(pieceIndex)
                    {
                    case 7:
                        // The placed flag is checked at every origin rather than once per piece.
                        // An already placed piece still costs the full 14 x 11 = 154 passes, each
                        // doing nothing.
                        if(!GameState.eighthPiecePlaced)
                        {
                            // Variants are tried lowest first at each origin, so of several that
                            // fit at the same spot, the lowest number is kept.
                            for(int variant = 1; variant <= 4; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.eighthPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.eighthPieceShape2;
                                    break;

                                case 3:
                                    currentShape = GameState.eighthPieceShape3;
                                    break;

                                case 4:
                                    currentShape = GameState.eighthPieceShape4;
                                    break;
                                }
                                // Called with the shape grid origin in board cells, which may be
                                // negative.
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    // Pixel position of the grid origin. For example, with
                                    // cellSize 16 and offsetX2 10, column 2 gives 42 and column -1
                                    // gives -6, so the result can be negative.
                                    GameState.eighthPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.eighthPieceY = row * GameState.cellSize + offsetY;
                                    GameState.eighthPiecePlaced = true;
                                    // Stores the 1-based variant number, the same number the
                                    // switch above used to choose the shape.
                                    GameState.eighthPieceVariant = variant;
                                    // Raised only here, together with setting the placed flag.
                                    // Since the flag stops this piece being chosen again, each
                                    // piece adds to the count at most once.
                                    placedCount++;
                                    // Cleared at the moment a placement succeeds; every case does
                                    // the same.
                                    needsRedraw = false;
                                    found = 1;
                                    // Leaves only the variant loop. The found check after the
                                    // switch then breaks out of the cell loops, and the check
                                    // after the row loop returns.
                                    break;
                                }
                            }

                        }
                        break;

                    case 11:
                        if(!GameState.twelfthPiecePlaced)
                        {
                            // This piece has eight variants, where the eighth piece above has
                            // four. The loop bound must match the number of switch cases, or the
                            // last shape stays set for the extra passes.
                            for(int variant = 1; variant <= 8; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.twelfthPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.twelfthPieceShape2;
                                    break;

                                case 3:
                                    currentShape = GameState.twelfthPieceShape3;
                                    break;

                                case 4:
                                    currentShape = GameState.twelfthPieceShape4;
                                    break;

                                case 5:
                                    currentShape = GameState.twelfthPieceShape5;
                                    break;

                                case 6:
                                    currentShape = GameState.twelfthPieceShape6;
                                    break;

                                case 7:
                                    currentShape = GameState.twelfthPieceShape7;
                                    break;

                                case 8:
                                    currentShape = GameState.twelfthPieceShape8;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.twelfthPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.twelfthPieceY = row * GameState.cellSize + offsetY;
                                    GameState.twelfthPiecePlaced = true;
                                    GameState.twelfthPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 6:
                        if(!GameState.seventhPiecePlaced)
                        {
                            for(int variant = 1; variant <= 8; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.seventhPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.seventhPieceShape2;
                                    break;

                                case 3:
                                    currentShape = GameState.seventhPieceShape3;
                                    break;

                                case 4:
                                    currentShape = GameState.seventhPieceShape4;
                                    break;

                                case 5:
                                    currentShape = GameState.seventhPieceShape5;
                                    break;

                                case 6:
                                    currentShape = GameState.seventhPieceShape6;
                                    break;

                                case 7:
                                    currentShape = GameState.seventhPieceShape7;
                                    break;

                                case 8:
                                    currentShape = GameState.seventhPieceShape8;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.seventhPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.seventhPieceY = row * GameState.cellSize + offsetY;
                                    GameState.seventhPiecePlaced = true;
                                    GameState.seventhPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 10:
                        if(!GameState.eleventhPiecePlaced)
                        {
                            for(int variant = 1; variant <= 8; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.eleventhPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.eleventhPieceShape2;
                                    break;

                                case 3:
                                    currentShape = GameState.eleventhPieceShape3;
                                    break;

                                case 4:
                                    currentShape = GameState.eleventhPieceShape4;
                                    break;

                                case 5:
                                    currentShape = GameState.eleventhPieceShape5;
                                    break;

                                case 6:
                                    currentShape = GameState.eleventhPieceShape6;
                                    break;

                                case 7:
                                    currentShape = GameState.eleventhPieceShape7;
                                    break;

                                case 8:
                                    currentShape = GameState.eleventhPieceShape8;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.eleventhPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.eleventhPieceY = row * GameState.cellSize + offsetY;
                                    GameState.eleventhPiecePlaced = true;
                                    GameState.eleventhPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 4:
                        if(!GameState.fifthPiecePlaced)
                        {
                            for(int variant = 1; variant <= 8; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.fifthPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.fifthPieceShape2;
                                    break;

                                case 3:
                                    currentShape = GameState.fifthPieceShape3;
                                    break;

                                case 4:
                                    currentShape = GameState.fifthPieceShape4;
                                    break;

                                case 5:
                                    currentShape = GameState.fifthPieceShape5;
                                    break;

                                case 6:
                                    currentShape = GameState.fifthPieceShape6;
                                    break;

                                case 7:
                                    currentShape = GameState.fifthPieceShape7;
                                    break;

                                case 8:
                                    currentShape = GameState.fifthPieceShape8;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.fifthPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.fifthPieceY = row * GameState.cellSize + offsetY;
                                    GameState.fifthPiecePlaced = true;
                                    GameState.fifthPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 8:
                        if(!GameState.ninthPiecePlaced)
                        {
                            for(int variant = 1; variant <= 8; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.ninthPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.ninthPieceShape2;
                                    break;

                                case 3:
                                    currentShape = GameState.ninthPieceShape3;
                                    break;

                                case 4:
                                    currentShape = GameState.ninthPieceShape4;
                                    break;

                                case 5:
                                    currentShape = GameState.ninthPieceShape5;
                                    break;

                                case 6:
                                    currentShape = GameState.ninthPieceShape6;
                                    break;

                                case 7:
                                    currentShape = GameState.ninthPieceShape7;
                                    break;

                                case 8:
                                    currentShape = GameState.ninthPieceShape8;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.ninthPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.ninthPieceY = row * GameState.cellSize + offsetY;
                                    GameState.ninthPiecePlaced = true;
                                    GameState.ninthPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 0:
                        if(!GameState.firstPiecePlaced)
                        {
                            for(int variant = 1; variant <= 4; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.firstPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.firstPieceShape2;
                                    break;

                                case 3:
                                    currentShape = GameState.firstPieceShape3;
                                    break;

                                case 4:
                                    currentShape = GameState.firstPieceShape4;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.firstPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.firstPieceY = row * GameState.cellSize + offsetY;
                                    GameState.firstPiecePlaced = true;
                                    GameState.firstPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 2:
                        if(!GameState.thirdPiecePlaced)
                        {
                            // A single variant, so this piece is tried in one orientation only.
                            for(int variant = 1; variant <= 1; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.thirdPieceShape1;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.thirdPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.thirdPieceY = row * GameState.cellSize + offsetY;
                                    GameState.thirdPiecePlaced = true;
                                    GameState.thirdPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 1:
                        if(!GameState.secondPiecePlaced)
                        {
                            for(int variant = 1; variant <= 4; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.secondPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.secondPieceShape2;
                                    break;

                                case 3:
                                    currentShape = GameState.secondPieceShape3;
                                    break;

                                case 4:
                                    currentShape = GameState.secondPieceShape4;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.secondPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.secondPieceY = row * GameState.cellSize + offsetY;
                                    GameState.secondPiecePlaced = true;
                                    GameState.secondPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 3:
                        if(!GameState.fourthPiecePlaced)
                        {
                            for(int variant = 1; variant <= 4; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.fourthPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.fourthPieceShape2;
                                    break;

                                case 3:
                                    currentShape = GameState.fourthPieceShape3;
                                    break;

                                case 4:
                                    currentShape = GameState.fourthPieceShape4;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.fourthPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.fourthPieceY = row * GameState.cellSize + offsetY;
                                    GameState.fourthPiecePlaced = true;
                                    GameState.fourthPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 5:
                        if(!GameState.sixthPiecePlaced)
                        {
                            // Two variants only.
                            for(int variant = 1; variant <= 2; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.sixthPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.sixthPieceShape2;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.sixthPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.sixthPieceY = row * GameState.cellSize + offsetY;
                                    GameState.sixthPiecePlaced = true;
                                    GameState.sixthPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 9:
                        if(!GameState.tenthPiecePlaced)
                        {
                            for(int variant = 1; variant <= 4; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.tenthPieceShape1;
                                    break;

                                case 2:
                                    currentShape = GameState.tenthPieceShape2;
                                    break;

                                case 3:
                                    currentShape = GameState.tenthPieceShape3;
                                    break;

                                case 4:
                                    currentShape = GameState.tenthPieceShape4;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.tenthPieceX = column * GameState.cellSize + offsetX2;
                                    GameState.tenthPieceY = row * GameState.cellSize + offsetY;
                                    GameState.tenthPiecePlaced = true;
                                    GameState.tenthPieceVariant = variant;
                                    placedCount++;
                                    needsRedraw = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    default:
                        break;
                    }
                    // Stops the cell scan as soon as any variant of this piece fits, so later
                    // origins are never tried and only one placement happens per call.
                    if(found != 0)
                        break label0;
                    column++;
                } while(true);
            } while(true);
            // Returns after the first placed piece. Without this, the next pieceIndex would also
            // be placed in the same call, and placedCount could rise by more than one.
            if(found != 0)
                return;
        }

    }


}
