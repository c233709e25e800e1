import javax.microedition.lcdui.Canvas;

/**
 * Canvas that keeps the 11x11 board and the placement search for twelve pieces. Each piece's
 * orientations, position, placed flag and tried-orientation record live in GameState; this class
 * only reads and updates them.
 */
public final class BoardCanvas extends Canvas implements Runnable {
   /**
    * Only compared against 1 here: mode 1 keeps checkAnyPlacement from choosing text 52.
    */
   public int mode = 0;
   public String message = "";
   public int firstIndex = 0;
   public int secondIndex = 0;
   /**
    * Rows are scanned up to board.length, so the row range in checkAnyPlacement follows this size;
    * the column bound there is fixed at 8.
    */
   public int[][] board = new int[11][11];
   // orientation of the current piece that is being tried
   public int offsetX = 0;
   /**
    * Incremented once for each successful placement in tryPlacePiece and never decremented here.
    */
   public int placedCount = 0;
   /**
    * Assignments below store a reference to a GameState shape array, so this field shares that
    * array rather than holding its own copy. Both methods overwrite it.
    */
   public int[][] currentShape = new int[5][5];
   /**
    * Added to column * cellSize to get the stored pixel X of a placed piece.
    */
   public int dXoffset = 0;
   /**
    * Added to row * cellSize to get the stored pixel Y of a placed piece.
    */
   public int dYoffset = 0;
   /**
    * Source of texts 51 and 52 shown when no piece fits.
    */
   public TextTable messages;
   /**
    * Set to 15 when checkAnyPlacement finds no fit.
    */
   public byte screenState;
   /**
    * Cleared on every successful placement, and consumed when checkAnyPlacement picks text 52.
    */
   public boolean needsRedraw;

   // Ends the round with a message when no unplaced piece fits anywhere on the board.
   private void checkAnyPlacement() {
      // Becomes true at the first fit found. Every loop condition tests it, so the whole search
      // stops at once instead of finishing the remaining pieces, cells and orientations.
      boolean flag = false;

      // Pieces 0 to 11. Placed pieces are skipped, so if all twelve are placed nothing is tried,
      // flag stays false and the no-fit branch below runs.
      for(byte piece = 0; (piece < 12) && (!flag); piece++) {
         // Origins start at -3, so the shape's top-left corner may lie up to three cells above the
         // board. With 11 rows this tries rows -3 to 10.
         for(int row = -3; (row < this.board.length) && (!flag); row++) {
            // Columns run from -3 to 7, letting the shape's corner lie up to three cells left of
            // the board.
            for(int column = -3; (column < 8) && (!flag); column++) {
               // Orientation counts differ per piece: piece 2 has 1, piece 5 has 2, pieces 0, 1,
               // 3, 7 and 9 have 4, and pieces 4, 6, 8, 10 and 11 have 8. These must match the
               // counts used in tryPlacePiece.
               switch(piece) {
               case 0:
                  if(!GameState.piece0Placed) {
                     for(int orientation = 1; (orientation <= 4) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           // Overwrites currentShape. After the scan it holds whichever shape was
                           // tried last, not the player's piece.
                           this.currentShape = GameState.piece0Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece0Shape2;
                           break;
                        case 3:
                           this.currentShape = GameState.piece0Shape3;
                           break;
                        case 4:
                           this.currentShape = GameState.piece0Shape4;
                        }

                        // Passes false here. tryPlacePiece passes true and then records the
                        // placement, so this scan only tests for a fit.
                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 1:
                  if(!GameState.piece1Placed) {
                     for(int orientation = 1; (orientation <= 4) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece1Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece1Shape2;
                           break;
                        case 3:
                           this.currentShape = GameState.piece1Shape3;
                           break;
                        case 4:
                           this.currentShape = GameState.piece1Shape4;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 2:
                  if(!GameState.piece2Placed) {
                     // Piece 2 has a single orientation, so this loop runs once per cell.
                     for(int orientation = 1; (orientation <= 1) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece2Shape1;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 3:
                  if(!GameState.piece3Placed) {
                     for(int orientation = 1; (orientation <= 4) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece3Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece3Shape2;
                           break;
                        case 3:
                           this.currentShape = GameState.piece3Shape3;
                           break;
                        case 4:
                           this.currentShape = GameState.piece3Shape4;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 4:
                  if(!GameState.piece4Placed) {
                     // Eight orientations for piece 4.
                     for(int orientation = 1; (orientation <= 8) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece4Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece4Shape2;
                           break;
                        case 3:
                           this.currentShape = GameState.piece4Shape3;
                           break;
                        case 4:
                           this.currentShape = GameState.piece4Shape4;
                           break;
                        case 5:
                           this.currentShape = GameState.piece4Shape5;
                           break;
                        case 6:
                           this.currentShape = GameState.piece4Shape6;
                           break;
                        case 7:
                           this.currentShape = GameState.piece4Shape7;
                           break;
                        case 8:
                           this.currentShape = GameState.piece4Shape8;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 5:
                  if(!GameState.piece5Placed) {
                     // Two orientations for piece 5.
                     for(int orientation = 1; (orientation <= 2) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece5Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece5Shape2;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 6:
                  if(!GameState.piece6Placed) {
                     for(int orientation = 1; (orientation <= 8) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece6Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece6Shape2;
                           break;
                        case 3:
                           this.currentShape = GameState.piece6Shape3;
                           break;
                        case 4:
                           this.currentShape = GameState.piece6Shape4;
                           break;
                        case 5:
                           this.currentShape = GameState.piece6Shape5;
                           break;
                        case 6:
                           this.currentShape = GameState.piece6Shape6;
                           break;
                        case 7:
                           this.currentShape = GameState.piece6Shape7;
                           break;
                        case 8:
                           this.currentShape = GameState.piece6Shape8;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 7:
                  if(!GameState.piece7Placed) {
                     for(int orientation = 1; (orientation <= 4) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece7Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece7Shape2;
                           break;
                        case 3:
                           this.currentShape = GameState.piece7Shape3;
                           break;
                        case 4:
                           this.currentShape = GameState.piece7Shape4;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 8:
                  if(!GameState.piece8Placed) {
                     for(int orientation = 1; (orientation <= 8) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece8Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece8Shape2;
                           break;
                        case 3:
                           this.currentShape = GameState.piece8Shape3;
                           break;
                        case 4:
                           this.currentShape = GameState.piece8Shape4;
                           break;
                        case 5:
                           this.currentShape = GameState.piece8Shape5;
                           break;
                        case 6:
                           this.currentShape = GameState.piece8Shape6;
                           break;
                        case 7:
                           this.currentShape = GameState.piece8Shape7;
                           break;
                        case 8:
                           this.currentShape = GameState.piece8Shape8;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 9:
                  if(!GameState.piece9Placed) {
                     for(int orientation = 1; (orientation <= 4) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece9Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece9Shape2;
                           break;
                        case 3:
                           this.currentShape = GameState.piece9Shape3;
                           break;
                        case 4:
                           this.currentShape = GameState.piece9Shape4;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 10:
                  if(!GameState.piece10Placed) {
                     for(int orientation = 1; (orientation <= 8) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece10Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece10Shape2;
                           break;
                        case 3:
                           this.currentShape = GameState.piece10Shape3;
                           break;
                        case 4:
                           this.currentShape = GameState.piece10Shape4;
                           break;
                        case 5:
                           this.currentShape = GameState.piece10Shape5;
                           break;
                        case 6:
                           this.currentShape = GameState.piece10Shape6;
                           break;
                        case 7:
                           this.currentShape = GameState.piece10Shape7;
                           break;
                        case 8:
                           this.currentShape = GameState.piece10Shape8;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 11:
                  if(!GameState.piece11Placed) {
                     for(int orientation = 1; (orientation <= 8) && (!flag); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece11Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece11Shape2;
                           break;
                        case 3:
                           this.currentShape = GameState.piece11Shape3;
                           break;
                        case 4:
                           this.currentShape = GameState.piece11Shape4;
                           break;
                        case 5:
                           this.currentShape = GameState.piece11Shape5;
                           break;
                        case 6:
                           this.currentShape = GameState.piece11Shape6;
                           break;
                        case 7:
                           this.currentShape = GameState.piece11Shape7;
                           break;
                        case 8:
                           this.currentShape = GameState.piece11Shape8;
                        }

                        flag = this.tryPlaceShape(this.currentShape, column, row, false);
                     }
                  }
               }
            }
         }
      }

      // Reached only when every unplaced piece failed in every orientation at every origin tried.
      if(!flag) {
         this.screenState = 15;
         // Text 52 is chosen only when needsRedraw is set and mode is not 1. Clearing needsRedraw
         // means a second call without an intervening placement falls through to text 51.
         if(this.needsRedraw && this.mode != 1) {
            this.message = this.messages.getText(52);
            this.needsRedraw = false;
         } else {
            this.message = this.messages.getText(51);
         }
      }

   }

   // Tries the next orientation of the piece at the cell and keeps trying while
   // untried orientations remain.
   private void tryPlacePiece(int piece, int column, int row) {
      // Used as a boolean: 1 once a free slot is seen in the tried record. It is local, so each
      // recursive call rescans from zero.
      int found = 0;
      switch(piece) {
      case 0:
         // offsetX is the orientation number and is incremented before the lookup, so it must be 0
         // before the first attempt at a cell. The first shape tried is then orientation 1. If
         // offsetX goes past the piece's last orientation, no case matches and currentShape keeps
         // the previous shape, which is tried again under the new number.
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece0Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece0Shape2;
            break;
         case 3:
            this.currentShape = GameState.piece0Shape3;
            break;
         case 4:
            this.currentShape = GameState.piece0Shape4;
         }

         // Passes true, unlike the scan in checkAnyPlacement; success here is followed by
         // recording the placement.
         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            // Stores pixel coordinates, not cells. For example, column 3 with cellSize 16 and
            // dXoffset 10 gives 3 * 16 + 10 = 58. A negative column from the search range gives a
            // position left of dXoffset.
            GameState.piece0X = column * GameState.cellSize + this.dXoffset;
            GameState.piece0Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece0Placed = true;
            ++this.placedCount;
            // The stored orientation is 1-based, matching the shape number selected above.
            GameState.piece0Orientation = this.offsetX;
            // Returns right after recording, so a success never touches the tried record.
            this.needsRedraw = false;
            return;
         }

         // Writes the failed orientation number at the current count. Since offsetX is at least 1
         // here, a written slot is never 0, and 0 can mark an untried slot.
         GameState.piece0Tried[GameState.piece0TriedCount] = this.offsetX;
         // The count stops at 4, matching the four orientations of this piece.
         if(GameState.piece0TriedCount < 4) {
            ++GameState.piece0TriedCount;
         }

         // Slots 0 to 3 cover the four orientations. Tried and TriedCount live in GameState and
         // are not cleared in this method, so the scan counts failures since they were last
         // cleared, including failures at other cells.
         for(byte slot = 0; slot <= 3; ++slot) {
            if(GameState.piece0Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            // Retries with the next orientation at the same cell. Each failed call fills one more
            // slot, so the recursion ends after at most four failures for this piece.
            this.tryPlacePiece(piece, column, row);
         } else {
            // Reached once all four slots hold a failed orientation.
            this.resetPlacement();
         }
         break;
      case 1:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece1Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece1Shape2;
            break;
         case 3:
            this.currentShape = GameState.piece1Shape3;
            break;
         case 4:
            this.currentShape = GameState.piece1Shape4;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece1X = column * GameState.cellSize + this.dXoffset;
            GameState.piece1Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece1Placed = true;
            ++this.placedCount;
            this.needsRedraw = false;
            GameState.piece1Orientation = this.offsetX;
            return;
         }

         // Same failure bookkeeping as piece 0: record, cap the count at 4, then look for a free
         // slot among 0 to 3.
         GameState.piece1Tried[GameState.piece1TriedCount] = this.offsetX;
         if(GameState.piece1TriedCount < 4) {
            ++GameState.piece1TriedCount;
         }

         for(byte slot = 0; slot <= 3; ++slot) {
            if(GameState.piece1Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryPlacePiece(piece, column, row);
         } else {
            this.resetPlacement();
         }
         break;
      case 2:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece2Shape1;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece2X = column * GameState.cellSize + this.dXoffset;
            GameState.piece2Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece2Placed = true;
            this.needsRedraw = false;
            ++this.placedCount;
            GameState.piece2Orientation = this.offsetX;
            return;
         }

         // Piece 2 has one orientation and keeps no tried record, so a single failure resets at
         // once.
         this.resetPlacement();
         break;
      case 3:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece3Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece3Shape2;
            break;
         case 3:
            this.currentShape = GameState.piece3Shape3;
            break;
         case 4:
            this.currentShape = GameState.piece3Shape4;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece3X = column * GameState.cellSize + this.dXoffset;
            GameState.piece3Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece3Placed = true;
            ++this.placedCount;
            this.needsRedraw = false;
            GameState.piece3Orientation = this.offsetX;
            return;
         }

         // Same four-slot bookkeeping as piece 0.
         GameState.piece3Tried[GameState.piece3TriedCount] = this.offsetX;
         if(GameState.piece3TriedCount < 4) {
            ++GameState.piece3TriedCount;
         }

         for(byte slot = 0; slot <= 3; ++slot) {
            if(GameState.piece3Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryPlacePiece(piece, column, row);
         } else {
            this.resetPlacement();
         }
         break;
      case 4:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece4Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece4Shape2;
            break;
         case 3:
            this.currentShape = GameState.piece4Shape3;
            break;
         case 4:
            this.currentShape = GameState.piece4Shape4;
            break;
         case 5:
            this.currentShape = GameState.piece4Shape5;
            break;
         case 6:
            this.currentShape = GameState.piece4Shape6;
            break;
         case 7:
            this.currentShape = GameState.piece4Shape7;
            break;
         case 8:
            this.currentShape = GameState.piece4Shape8;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece4X = column * GameState.cellSize + this.dXoffset;
            GameState.piece4Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece4Placed = true;
            ++this.placedCount;
            GameState.piece4Orientation = this.offsetX;
            this.needsRedraw = false;
            return;
         }

         // Piece 4 has eight orientations, so the record uses slots 0 to 7 and the count stops at
         // 8.
         GameState.piece4Tried[GameState.piece4TriedCount] = this.offsetX;
         if(GameState.piece4TriedCount < 8) {
            ++GameState.piece4TriedCount;
         }

         // Retries until all eight slots hold a failed orientation, so the recursion is at most
         // eight deep.
         for(byte slot = 0; slot <= 7; ++slot) {
            if(GameState.piece4Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryPlacePiece(piece, column, row);
         } else {
            this.resetPlacement();
         }
         break;
      case 5:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece5Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece5Shape2;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece5X = column * GameState.cellSize + this.dXoffset;
            GameState.piece5Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece5Placed = true;
            ++this.placedCount;
            GameState.piece5Orientation = this.offsetX;
            this.needsRedraw = false;
            return;
         }

         // Piece 5 has two orientations: slots 0 and 1, count capped at 2.
         GameState.piece5Tried[GameState.piece5TriedCount] = this.offsetX;
         if(GameState.piece5TriedCount < 2) {
            ++GameState.piece5TriedCount;
         }

         for(byte slot = 0; slot <= 1; ++slot) {
            if(GameState.piece5Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryPlacePiece(piece, column, row);
         } else {
            this.resetPlacement();
         }
         break;
      case 6:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece6Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece6Shape2;
            break;
         case 3:
            this.currentShape = GameState.piece6Shape3;
            break;
         case 4:
            this.currentShape = GameState.piece6Shape4;
            break;
         case 5:
            this.currentShape = GameState.piece6Shape5;
            break;
         case 6:
            this.currentShape = GameState.piece6Shape6;
            break;
         case 7:
            this.currentShape = GameState.piece6Shape7;
            break;
         case 8:
            this.currentShape = GameState.piece6Shape8;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece6X = column * GameState.cellSize + this.dXoffset;
            GameState.piece6Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece6Placed = true;
            ++this.placedCount;
            this.needsRedraw = false;
            GameState.piece6Orientation = this.offsetX;
            return;
         }

         // Eight-slot bookkeeping, as for piece 4.
         GameState.piece6Tried[GameState.piece6TriedCount] = this.offsetX;
         if(GameState.piece6TriedCount < 8) {
            ++GameState.piece6TriedCount;
         }

         for(byte slot = 0; slot <= 7; ++slot) {
            if(GameState.piece6Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryPlacePiece(piece, column, row);
         } else {
            this.resetPlacement();
         }
         break;
      case 7:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece7Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece7Shape2;
            break;
         case 3:
            this.currentShape = GameState.piece7Shape3;
            break;
         case 4:
            this.currentShape = GameState.piece7Shape4;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece7X = column * GameState.cellSize + this.dXoffset;
            GameState.piece7Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece7Placed = true;
            this.needsRedraw = false;
            ++this.placedCount;
            GameState.piece7Orientation = this.offsetX;
            return;
         }

         // Four-slot bookkeeping, as for piece 0.
         GameState.piece7Tried[GameState.piece7TriedCount] = this.offsetX;
         if(GameState.piece7TriedCount < 4) {
            ++GameState.piece7TriedCount;
         }

         for(byte slot = 0; slot <= 3; ++slot) {
            if(GameState.piece7Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryPlacePiece(piece, column, row);
            // Returning here instead of using else gives the same result: resetPlacement runs only
            // when no slot is free.
            return;
         }

         this.resetPlacement();
         break;
      case 8:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece8Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece8Shape2;
            break;
         case 3:
            this.currentShape = GameState.piece8Shape3;
            break;
         case 4:
            this.currentShape = GameState.piece8Shape4;
            break;
         case 5:
            this.currentShape = GameState.piece8Shape5;
            break;
         case 6:
            this.currentShape = GameState.piece8Shape6;
            break;
         case 7:
            this.currentShape = GameState.piece8Shape7;
            break;
         case 8:
            this.currentShape = GameState.piece8Shape8;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece8X = column * GameState.cellSize + this.dXoffset;
            GameState.piece8Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece8Placed = true;
            ++this.placedCount;
            GameState.piece8Orientation = this.offsetX;
            this.needsRedraw = false;
            return;
         }

         // Eight-slot bookkeeping, as for piece 4.
         GameState.piece8Tried[GameState.piece8TriedCount] = this.offsetX;
         if(GameState.piece8TriedCount < 8) {
            ++GameState.piece8TriedCount;
         }

         for(byte slot = 0; slot <= 7; ++slot) {
            if(GameState.piece8Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryPlacePiece(piece, column, row);
         } else {
            this.resetPlacement();
         }
         break;
      case 9:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece9Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece9Shape2;
            break;
         case 3:
            this.currentShape = GameState.piece9Shape3;
            break;
         case 4:
            this.currentShape = GameState.piece9Shape4;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece9X = column * GameState.cellSize + this.dXoffset;
            GameState.piece9Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece9Placed = true;
            ++this.placedCount;
            this.needsRedraw = false;
            GameState.piece9Orientation = this.offsetX;
            return;
         }

         // Four-slot bookkeeping, as for piece 0.
         GameState.piece9Tried[GameState.piece9TriedCount] = this.offsetX;
         if(GameState.piece9TriedCount < 4) {
            ++GameState.piece9TriedCount;
         }

         for(byte slot = 0; slot <= 3; ++slot) {
            if(GameState.piece9Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryPlacePiece(piece, column, row);
         } else {
            this.resetPlacement();
         }
         break;
      case 10:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece10Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece10Shape2;
            break;
         case 3:
            this.currentShape = GameState.piece10Shape3;
            break;
         case 4:
            this.currentShape = GameState.piece10Shape4;
            break;
         case 5:
            this.currentShape = GameState.piece10Shape5;
            break;
         case 6:
            this.currentShape = GameState.piece10Shape6;
            break;
         case 7:
            this.currentShape = GameState.piece10Shape7;
            break;
         case 8:
            this.currentShape = GameState.piece10Shape8;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece10X = column * GameState.cellSize + this.dXoffset;
            GameState.piece10Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece10Placed = true;
            ++this.placedCount;
            this.needsRedraw = false;
            GameState.piece10Orientation = this.offsetX;
            return;
         }

         // Eight-slot bookkeeping, as for piece 4.
         GameState.piece10Tried[GameState.piece10TriedCount] = this.offsetX;
         if(GameState.piece10TriedCount < 8) {
            ++GameState.piece10TriedCount;
         }

         for(byte slot = 0; slot <= 7; ++slot) {
            if(GameState.piece10Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryPlacePiece(piece, column, row);
            // Same effect as the else branch in the other cases.
            return;
         }

         this.resetPlacement();
         break;
      case 11:
         ++this.offsetX;
         switch(this.offsetX) {
         case 1:
            this.currentShape = GameState.piece11Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece11Shape2;
            break;
         case 3:
            this.currentShape = GameState.piece11Shape3;
            break;
         case 4:
            this.currentShape = GameState.piece11Shape4;
            break;
         case 5:
            this.currentShape = GameState.piece11Shape5;
            break;
         case 6:
            this.currentShape = GameState.piece11Shape6;
            break;
         case 7:
            this.currentShape = GameState.piece11Shape7;
            break;
         case 8:
            this.currentShape = GameState.piece11Shape8;
         }

         if(this.tryPlaceShape(this.currentShape, column, row, true)) {
            GameState.piece11X = column * GameState.cellSize + this.dXoffset;
            GameState.piece11Y = row * GameState.cellSize + this.dYoffset;
            GameState.piece11Placed = true;
            ++this.placedCount;
            GameState.piece11Orientation = this.offsetX;
            this.needsRedraw = false;
            return;
         }

         // Eight-slot bookkeeping, as for piece 4.
         GameState.piece11Tried[GameState.piece11TriedCount] = this.offsetX;
         if(GameState.piece11TriedCount < 8) {
            ++GameState.piece11TriedCount;
         }

         for(byte slot = 0; slot <= 7; ++slot) {
            if(GameState.piece11Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryPlacePiece(piece, column, row);
         } else {
            // Any piece number outside 0 to 11 matches no case and leaves every field unchanged.
            this.resetPlacement();
         }
      }

   }
}
