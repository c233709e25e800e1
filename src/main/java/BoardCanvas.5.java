import javax.microedition.lcdui.Canvas;

/**
 * Canvas for the board. All three end checks below set screenState to 15 and pick the message from
 * msgTxt by index.
 */
public final class BoardCanvas extends Canvas implements Runnable {
	
	public int status = 0;
	public String message = "";
	public int counter = 0;
	
	/**
	 * Rows are indexed first, as board[y][x]. The checks below read only columns 0–7, so columns
	 * 8–10 never affect the full-board test or the fit searches.
	 */
	public int board[][] = new int[11][11];
	
	/**
	 * Holds the orientation being tested. It is assigned by reference from GameState's arrays, so
	 * the first search replaces the initial 5×5 allocation, and writing into shape would modify
	 * GameState's array.
	 */
	public int shape[][] = new int[5][5];
	
	public TextTable msgTxt;
	public byte screenState;
	public boolean needRepaint;
	
	/**
	 * A cell counts as filled when it is non-zero. All 11 rows are scanned but only columns 0–7,
	 * matching the column range of the fit searches. If any cell is still empty, screenState and
	 * message are left untouched.
	 */
	private void checkBoardFull() {
		boolean boardFull = true;
		// Byte counters are enough while the board stays under 128 rows.
		for(byte y=0;y<board.length;y++) {
			for(byte x=0;x<8;x++) {
				if(board[y][x]==0) boardFull = false;
			}
		}
		if (boardFull) {
			screenState = 15;
			message = msgTxt.getText(52);
		}
	}	

	// Ends the game when none of the first player's remaining pieces fits anywhere on the board.
	private void evaluateDefeat() {
		// Becomes 1 as soon as any legal placement is found. The checks after each loop level
		// carry that result out of all four nested loops.
		int play = 0;
		
		// The loop order is piece, row, column, orientation. The 12 pieces have 63 orientations in
		// all, rows run -3..10 (14 values) and columns -3..7 (11 values). A player with no move
		// therefore costs 14 × 11 × 63 = 9702 tryPlacePiece calls.
		for(byte l=0;l<12;l++) {
			// Anchors start at -3 so the 5×5 shape grid can hang up to three cells past the top or
			// left edge. This lets shapes whose filled cells are not in the grid's first rows or
			// columns still reach row 0 and column 0.
			for(int j=-3;j<board.length;j++) {
				for(int k=-3;k<8;k++) {
					switch(l) {
					case 0:
						// Skips pieces already on the board and pieces owned by the second player.
						// The same test is repeated for each piece index below.
						if(GameState.piece0Placed || GameState.piece0SecondPlayer) break;
						// The upper bound must equal the number of ShapeN fields for the piece. A
						// larger bound would match no case, leave shape unchanged and retest the
						// previous orientation.
						for(int o=1;o<=4;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece0Shape1;
								break;
							case 2:
								shape = GameState.piece0Shape2;
								break;
							case 3:
								shape = GameState.piece0Shape3;
								break;
							case 4:
								shape = GameState.piece0Shape4;
								break;
							}
							// This break only leaves the orientation loop. The case break and the
							// play checks below carry the exit outward.
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 1:
						if(GameState.piece1Placed || GameState.piece1SecondPlayer) break;
						for(int o=1;o<=4;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece1Shape1;
								break;
							case 2:
								shape = GameState.piece1Shape2;
								break;
							case 3:
								shape = GameState.piece1Shape3;
								break;
							case 4:
								shape = GameState.piece1Shape4;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 2:
						if(GameState.piece2Placed || GameState.piece2SecondPlayer) break;
						// Piece 2 has a single orientation.
						for(int o=1;o<=1;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece2Shape1;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 3:
						if(GameState.piece3Placed || GameState.piece3SecondPlayer) break;
						for(int o=1;o<=4;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece3Shape1;
								break;
							case 2:
								shape = GameState.piece3Shape2;
								break;
							case 3:
								shape = GameState.piece3Shape3;
								break;
							case 4:
								shape = GameState.piece3Shape4;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 4:
						if(GameState.piece4Placed || GameState.piece4SecondPlayer) break;
						for(int o=1;o<=8;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece4Shape1;
								break;
							case 2:
								shape = GameState.piece4Shape2;
								break;
							case 3:
								shape = GameState.piece4Shape3;
								break;
							case 4:
								shape = GameState.piece4Shape4;
								break;
							case 5:
								shape = GameState.piece4Shape5;
								break;
							case 6:
								shape = GameState.piece4Shape6;
								break;
							case 7:
								shape = GameState.piece4Shape7;
								break;
							case 8:
								shape = GameState.piece4Shape8;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 5:
						if(GameState.piece5Placed || GameState.piece5SecondPlayer) break;
						for(int o=1;o<=2;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece5Shape1;
								break;
							case 2:
								shape = GameState.piece5Shape2;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 6:
						if(GameState.piece6Placed || GameState.piece6SecondPlayer) break;
						for(int o=1;o<=8;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece6Shape1;
								break;
							case 2:
								shape = GameState.piece6Shape2;
								break;
							case 3:
								shape = GameState.piece6Shape3;
								break;
							case 4:
								shape = GameState.piece6Shape4;
								break;
							case 5:
								shape = GameState.piece6Shape5;
								break;
							case 6:
								shape = GameState.piece6Shape6;
								break;
							case 7:
								shape = GameState.piece6Shape7;
								break;
							case 8:
								shape = GameState.piece6Shape8;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 7:
						if(GameState.piece7Placed || GameState.piece7SecondPlayer) break;
						for(int o=1;o<=4;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece7Shape1;
								break;
							case 2:
								shape = GameState.piece7Shape2;
								break;
							case 3:
								shape = GameState.piece7Shape3;
								break;
							case 4:
								shape = GameState.piece7Shape4;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 8:
						if(GameState.piece8Placed || GameState.piece8SecondPlayer) break;
						for(int o=1;o<=8;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece8Shape1;
								break;
							case 2:
								shape = GameState.piece8Shape2;
								break;
							case 3:
								shape = GameState.piece8Shape3;
								break;
							case 4:
								shape = GameState.piece8Shape4;
								break;
							case 5:
								shape = GameState.piece8Shape5;
								break;
							case 6:
								shape = GameState.piece8Shape6;
								break;
							case 7:
								shape = GameState.piece8Shape7;
								break;
							case 8:
								shape = GameState.piece8Shape8;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 9:
						if(GameState.piece9Placed || GameState.piece9SecondPlayer) break;
						for(int o=1;o<=4;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece9Shape1;
								break;
							case 2:
								shape = GameState.piece9Shape2;
								break;
							case 3:
								shape = GameState.piece9Shape3;
								break;
							case 4:
								shape = GameState.piece9Shape4;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 10:
						if(GameState.piece10Placed || GameState.piece10SecondPlayer) break;
						for(int o=1;o<=8;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece10Shape1;
								break;
							case 2:
								shape = GameState.piece10Shape2;
								break;
							case 3:
								shape = GameState.piece10Shape3;
								break;
							case 4:
								shape = GameState.piece10Shape4;
								break;
							case 5:
								shape = GameState.piece10Shape5;
								break;
							case 6:
								shape = GameState.piece10Shape6;
								break;
							case 7:
								shape = GameState.piece10Shape7;
								break;
							case 8:
								shape = GameState.piece10Shape8;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 11:
						if(GameState.piece11Placed || GameState.piece11SecondPlayer) break;
						for(int o=1;o<=8;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece11Shape1;
								break;
							case 2:
								shape = GameState.piece11Shape2;
								break;
							case 3:
								shape = GameState.piece11Shape3;
								break;
							case 4:
								shape = GameState.piece11Shape4;
								break;
							case 5:
								shape = GameState.piece11Shape5;
								break;
							case 6:
								shape = GameState.piece11Shape6;
								break;
							case 7:
								shape = GameState.piece11Shape7;
								break;
							case 8:
								shape = GameState.piece11Shape8;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					}
					if(play == 1) break;
				}
				if(play == 1) break;
			}
			if(play == 1) break;
		}

		// This is also true when the player has no unplaced pieces left, since nothing is tried.
		// That case ends the game the same way.
		if(play == 0) {
			screenState = 15;
			// needRepaint picks which of the two texts is shown, and it is cleared only on this
			// path. Index 52 is the same text that checkBoardFull uses.
			if(needRepaint) {
				message = msgTxt.getText(52);
				needRepaint = false;
			} else message = msgTxt.getText(51);
		}
	}
	
	// Ends the game when none of the second player's remaining pieces fits anywhere on the board.
	private void evaluateVictory() {
		int play = 0;
		
		for(byte l=0;l<12;l++) {
			for(int j=-3;j<board.length;j++) {
				for(int k=-3;k<8;k++) {
					switch(l) {
					case 0:
						// This mirrors evaluateDefeat with the ownership test inverted, so only
						// unplaced second-player pieces are tried.
						if(GameState.piece0Placed || !GameState.piece0SecondPlayer) break;
						for(int o=1;o<=4;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece0Shape1;
								break;
							case 2:
								shape = GameState.piece0Shape2;
								break;
							case 3:
								shape = GameState.piece0Shape3;
								break;
							case 4:
								shape = GameState.piece0Shape4;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 1:
						if(GameState.piece1Placed || !GameState.piece1SecondPlayer) break;
						for(int o=1;o<=4;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece1Shape1;
								break;
							case 2:
								shape = GameState.piece1Shape2;
								break;
							case 3:
								shape = GameState.piece1Shape3;
								break;
							case 4:
								shape = GameState.piece1Shape4;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 2:
						if(GameState.piece2Placed || !GameState.piece2SecondPlayer) break;
						for(int o=1;o<=1;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece2Shape1;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 3:
						if(GameState.piece3Placed || !GameState.piece3SecondPlayer) break;
						for(int o=1;o<=4;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece3Shape1;
								break;
							case 2:
								shape = GameState.piece3Shape2;
								break;
							case 3:
								shape = GameState.piece3Shape3;
								break;
							case 4:
								shape = GameState.piece3Shape4;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 4:
						if(GameState.piece4Placed || !GameState.piece4SecondPlayer) break;
						for(int o=1;o<=8;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece4Shape1;
								break;
							case 2:
								shape = GameState.piece4Shape2;
								break;
							case 3:
								shape = GameState.piece4Shape3;
								break;
							case 4:
								shape = GameState.piece4Shape4;
								break;
							case 5:
								shape = GameState.piece4Shape5;
								break;
							case 6:
								shape = GameState.piece4Shape6;
								break;
							case 7:
								shape = GameState.piece4Shape7;
								break;
							case 8:
								shape = GameState.piece4Shape8;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 5:
						if(GameState.piece5Placed || !GameState.piece5SecondPlayer) break;
						for(int o=1;o<=2;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece5Shape1;
								break;
							case 2:
								shape = GameState.piece5Shape2;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 6:
						if(GameState.piece6Placed || !GameState.piece6SecondPlayer) break;
						for(int o=1;o<=8;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece6Shape1;
								break;
							case 2:
								shape = GameState.piece6Shape2;
								break;
							case 3:
								shape = GameState.piece6Shape3;
								break;
							case 4:
								shape = GameState.piece6Shape4;
								break;
							case 5:
								shape = GameState.piece6Shape5;
								break;
							case 6:
								shape = GameState.piece6Shape6;
								break;
							case 7:
								shape = GameState.piece6Shape7;
								break;
							case 8:
								shape = GameState.piece6Shape8;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 7:
						if(GameState.piece7Placed || !GameState.piece7SecondPlayer) break;
						for(int o=1;o<=4;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece7Shape1;
								break;
							case 2:
								shape = GameState.piece7Shape2;
								break;
							case 3:
								shape = GameState.piece7Shape3;
								break;
							case 4:
								shape = GameState.piece7Shape4;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 8:
						if(GameState.piece8Placed || !GameState.piece8SecondPlayer) break;
						for(int o=1;o<=8;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece8Shape1;
								break;
							case 2:
								shape = GameState.piece8Shape2;
								break;
							case 3:
								shape = GameState.piece8Shape3;
								break;
							case 4:
								shape = GameState.piece8Shape4;
								break;
							case 5:
								shape = GameState.piece8Shape5;
								break;
							case 6:
								shape = GameState.piece8Shape6;
								break;
							case 7:
								shape = GameState.piece8Shape7;
								break;
							case 8:
								shape = GameState.piece8Shape8;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 9:
						if(GameState.piece9Placed || !GameState.piece9SecondPlayer) break;
						for(int o=1;o<=4;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece9Shape1;
								break;
							case 2:
								shape = GameState.piece9Shape2;
								break;
							case 3:
								shape = GameState.piece9Shape3;
								break;
							case 4:
								shape = GameState.piece9Shape4;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 10:
						if(GameState.piece10Placed || !GameState.piece10SecondPlayer) break;
						for(int o=1;o<=8;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece10Shape1;
								break;
							case 2:
								shape = GameState.piece10Shape2;
								break;
							case 3:
								shape = GameState.piece10Shape3;
								break;
							case 4:
								shape = GameState.piece10Shape4;
								break;
							case 5:
								shape = GameState.piece10Shape5;
								break;
							case 6:
								shape = GameState.piece10Shape6;
								break;
							case 7:
								shape = GameState.piece10Shape7;
								break;
							case 8:
								shape = GameState.piece10Shape8;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					case 11:
						if(GameState.piece11Placed || !GameState.piece11SecondPlayer) break;
						for(int o=1;o<=8;o++) {
							switch(o) {
							case 1:
								shape = GameState.piece11Shape1;
								break;
							case 2:
								shape = GameState.piece11Shape2;
								break;
							case 3:
								shape = GameState.piece11Shape3;
								break;
							case 4:
								shape = GameState.piece11Shape4;
								break;
							case 5:
								shape = GameState.piece11Shape5;
								break;
							case 6:
								shape = GameState.piece11Shape6;
								break;
							case 7:
								shape = GameState.piece11Shape7;
								break;
							case 8:
								shape = GameState.piece11Shape8;
								break;
							}
							if(tryPlacePiece(shape,k,j,false)) {play=1;break;}
						}
						break;
					}
					if(play == 1) break;
				}
				if(play == 1) break;
			}
			if(play == 1) break;
		}
		if(play == 0) {
			screenState = 15;
			// The text indices are swapped relative to evaluateDefeat, so the same needRepaint
			// value gives the opposite message here.
			if(needRepaint) {
				message = msgTxt.getText(51);
				needRepaint = false;
			} else message = msgTxt.getText(52);
		}
	}
	
}
