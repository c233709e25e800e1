import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game screen and the info, options, message and end pages. Most of what it draws comes
 * from static GameState fields, while this class holds the board, mode, text and timers.
 */
public final class BoardCanvas extends Canvas implements Runnable {

	// Screen state
	public byte				screenState;
	/**
	 * Values 0, 1 and 2 select which checks drawGameScreen runs. Mode 2 also draws the
	 * done/not-done overlay on the pieces.
	 */
	public int				mode				= 0;
	public String			message				= "";
	public int				messageStep			= 0;
	/**
	 * Stays false while the intro message plays. drawGameScreen sets it after six ticks.
	 */
	public boolean			finished			= false;
	public boolean			needsRedraw;

	// Image drawn over the board and its position
	public Image			tileImage;
	public int				level2				= 0;
	public int				level3				= 0;

	// TextTable Handler
	public TextTable		messages;

	public int				cursorIndex			= 0;

	// Board
		// 4 = empty
		// 3 = marked tile
	public int [][]			board				= new int[11][11];

	public KHentai			host;

	/**
	 * Compared against 5 in mode 0 and 4 in mode 2 to decide whether to reset the board.
	 */
	public int				tilesPlaced			= 0;

	/** Number of lines produced by the last call of wrapText */
	public int				lineNum				= 0;

	/** Vertical offset of the options text */
	public int				textScrollY			= 0;
	/** The x position where the board/grid itself begins */
	public int				boardOffsetX		= 0;
	/** The y position where the board/grid itself begins */
	public int				boardOffsetY		= 0;

	/** Timer for blinking text etc.*/
	public long				blinkTimeStart;
	/** States whether a blinking object is visible right now */
	public boolean			visibleBlink		= false;


	private void drawGameScreen(Graphics g) {


		// Handle Animation States

			if (finished) {

							// None of these checks run while screenState is 15. The reset
							// threshold differs by mode: fewer than 5 placed tiles in mode 0,
							// fewer than 4 in mode 2.
							if ((15 != screenState) && (mode == 0)) {
								this.checkAnyPlacement();
								if ((needsRedraw) && (tilesPlaced < 5)) {
									this.resetBoard();
								} else if (needsRedraw) {
									this.findPlacement();
								}
							} else if ((15 != screenState) && (mode == 2)) {
								// In mode 2 only one of these two checks runs per frame, chosen by
								// needsRedraw as it stood before either ran.
								if (needsRedraw) {
									this.checkAllPlaced();
								} else {
									this.checkPieceSelection();
								}
								if ((needsRedraw) && (tilesPlaced < 4)) {
									this.resetBoard();
								} else if (needsRedraw) {
									this.placeNextPiece();
								}
							} else if ((15 != screenState) && (mode == 1)) {
								this.checkAnyPlacement();
								this.checkBoardFull();
							}

			} else if (System.currentTimeMillis() - lastTime >= 600) {

					// lastTime starts at 0, so the first tick happens on the first frame.
					lastTime = System.currentTimeMillis();

					// Intro message
					message = messages.getText(55);

					// Increment counter
					messageStep++;
					// Blinking of the message
					visibleBlink = !visibleBlink;
					// There is one tick per 600 ms and visibleBlink flips each tick, so the text
					// shows on ticks 1, 3 and 5. Text 55 shows on ticks 1 and 3 and text 56 on
					// tick 5. Tick 6 ends the intro after about 3.6 s.
					if (messageStep == 6) {

						messageStep = 0;
						// From here on the per-mode checks run each frame and the intro text is no
						// longer drawn.
						finished = true;
					} else if (messageStep >= 4) {

						message = messages.getText(56);
					}

			}

		// Any area the background images leave uncovered shows this colour.
		g.setColor(0x7FC69A);
		g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

		g.drawImage(GameState.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(GameState.foregroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			// Draw the grid
			drawTiles(g);
		// Drawn after the grid so it covers the tiles beneath it.
		g.drawImage(tileImage, level2, level3,Graphics.TOP | Graphics.LEFT);

		// First Layer: moving pieces and the pieces at their home positions
		// -------------------------------------

		if (GameState.piece9Moving) {
			// The size divisors must match each piece's image and differ between pieces. Piece 2
			// uses the whole image, pieces 5 and 1 halve the width, and the rest quarter it.
			// Pieces 8, 10, 11, 4, 6 and 1 also halve the height.
			GameState.piece9Sprite.drawFrame(g,GameState.piece9Frame, GameState.piece9MoveX, GameState.piece9MoveY, GameState.piece9Image.getHeight(),
					(GameState.piece9Image.getWidth()/4));
		} else {
			// Outside cursor mode the selected piece is skipped here, because the second layer
			// draws it at selectedX/selectedY and drawing it here too would show it twice.
			if ((GameState.selectedPiece != 9)||(GameState.cursorMode)) {
				GameState.piece9Sprite.drawFrame(g,3,
						GameState.piece9HomeX, GameState.piece9HomeY, GameState.piece9Image.getHeight(),
						(GameState.piece9Image.getWidth()/4));
			}
		}
		if (GameState.piece8Moving) {
			GameState.piece8Sprite.drawFrame(g,GameState.piece8Frame, GameState.piece8MoveX, GameState.piece8MoveY, (GameState.piece8Image.getHeight() / 2),
					(GameState.piece8Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 8)||(GameState.cursorMode)) {
				GameState.piece8Sprite.drawFrame(g,1,
						GameState.piece8HomeX, GameState.piece8HomeY, (GameState.piece8Image.getHeight() / 2),
						(GameState.piece8Image.getWidth()/4));
			}
		}
		if (GameState.piece10Moving) {
			GameState.piece10Sprite.drawFrame(g,GameState.piece10Frame, GameState.piece10MoveX, GameState.piece10MoveY, (GameState.piece10Image.getHeight() / 2),
					(GameState.piece10Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 10)||(GameState.cursorMode)) {
				GameState.piece10Sprite.drawFrame(g,5,
						GameState.piece10HomeX, GameState.piece10HomeY, (GameState.piece10Image.getHeight() / 2),
						(GameState.piece10Image.getWidth()/4));
			}
		}

		if (GameState.piece11Moving) {
			GameState.piece11Sprite.drawFrame(g,GameState.piece11Frame, GameState.piece11MoveX, GameState.piece11MoveY, (GameState.piece11Image.getHeight() / 2),
					(GameState.piece11Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 11)||(GameState.cursorMode)) {
				GameState.piece11Sprite.drawFrame(g,8,
						GameState.piece11HomeX, GameState.piece11HomeY, (GameState.piece11Image.getHeight() / 2),
						(GameState.piece11Image.getWidth()/4));
			}
		}
		if (GameState.piece4Moving) {
			GameState.piece4Sprite.drawFrame(g,GameState.piece4Frame, GameState.piece4MoveX, GameState.piece4MoveY, (GameState.piece4Image.getHeight() / 2),
					(GameState.piece4Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 4)||(GameState.cursorMode)) {
				GameState.piece4Sprite.drawFrame(g,6,
						GameState.piece4HomeX, GameState.piece4HomeY, (GameState.piece4Image.getHeight() / 2),
						(GameState.piece4Image.getWidth()/4));
			}
		}
		if (GameState.piece5Moving) {
			GameState.piece5Sprite.drawFrame(g,GameState.piece5Frame, GameState.piece5MoveX, GameState.piece5MoveY, (GameState.piece5Image.getHeight()),
					(GameState.piece5Image.getWidth()/2));
		} else {
			if ((GameState.selectedPiece != 5)||(GameState.cursorMode)) {
				GameState.piece5Sprite.drawFrame(g,1,
						GameState.piece5HomeX, GameState.piece5HomeY, (GameState.piece5Image.getHeight()),
						(GameState.piece5Image.getWidth()/2));
			}
		}
		if (GameState.piece0Moving) {
			GameState.piece0Sprite.drawFrame(g,GameState.piece0Frame, GameState.piece0MoveX, GameState.piece0MoveY, (GameState.piece0Image.getHeight()),
					(GameState.piece0Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 0)||(GameState.cursorMode)) {
				GameState.piece0Sprite.drawFrame(g,1,
						GameState.piece0HomeX, GameState.piece0HomeY, (GameState.piece0Image.getHeight()),
						(GameState.piece0Image.getWidth()/4));
			}
		}
		if (GameState.piece7Moving) {
			GameState.piece7Sprite.drawFrame(g,GameState.piece7Frame, GameState.piece7MoveX, GameState.piece7MoveY, (GameState.piece7Image.getHeight()),
					(GameState.piece7Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 7)||(GameState.cursorMode)) {
				GameState.piece7Sprite.drawFrame(g,2,
						GameState.piece7HomeX, GameState.piece7HomeY, (GameState.piece7Image.getHeight()),
						(GameState.piece7Image.getWidth()/4));
			}
		}
		if (GameState.piece3Moving) {
			GameState.piece3Sprite.drawFrame(g,GameState.piece3Frame, GameState.piece3MoveX, GameState.piece3MoveY, (GameState.piece3Image.getHeight()),
					(GameState.piece3Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 3)||(GameState.cursorMode)) {
				GameState.piece3Sprite.drawFrame(g,4,
						GameState.piece3HomeX, GameState.piece3HomeY, (GameState.piece3Image.getHeight()),
						(GameState.piece3Image.getWidth()/4));
			}
		}
		if (GameState.piece6Moving) {
			GameState.piece6Sprite.drawFrame(g,GameState.piece6Frame, GameState.piece6MoveX, GameState.piece6MoveY, (GameState.piece6Image.getHeight() / 2),
					(GameState.piece6Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 6)||(GameState.cursorMode)) {
				GameState.piece6Sprite.drawFrame(g,2,
						GameState.piece6HomeX, GameState.piece6HomeY, (GameState.piece6Image.getHeight() / 2),
						(GameState.piece6Image.getWidth()/4));
			}
		}
		if (GameState.piece2Moving) {
			GameState.piece2Sprite.drawFrame(g,GameState.piece2Frame, GameState.piece2MoveX, GameState.piece2MoveY, (GameState.piece2Image.getHeight()),
					(GameState.piece2Image.getWidth()));
		} else {
			if ((GameState.selectedPiece != 2)||(GameState.cursorMode)) {
				GameState.piece2Sprite.drawFrame(g,1,
						GameState.piece2HomeX, GameState.piece2HomeY, (GameState.piece2Image.getHeight()),
						(GameState.piece2Image.getWidth()));
			}
		}
		if (GameState.piece1Moving) {
			GameState.piece1Sprite.drawFrame(g,GameState.piece1Frame, GameState.piece1MoveX, GameState.piece1MoveY, (GameState.piece1Image.getHeight() / 2),
					(GameState.piece1Image.getWidth()/2));
		} else {
			if ((GameState.selectedPiece != 1)||(GameState.cursorMode)) {
				GameState.piece1Sprite.drawFrame(g,3,
						GameState.piece1HomeX, GameState.piece1HomeY, (GameState.piece1Image.getHeight() / 2),
						(GameState.piece1Image.getWidth()/2));
			}

		}

		// Second Layer: the selected piece
		// -------------------------------------

		if (GameState.selectedPiece == 9 && !GameState.cursorMode) {
			// This is drawn after the whole first layer so the selected piece lies on top. Its
			// Glow is drawn over it with the same frame and size.
			GameState.piece9Sprite.drawFrame(g,GameState.piece9Frame, GameState.selectedX, GameState.selectedY, GameState.piece9Image.getHeight(),
					(GameState.piece9Image.getWidth()/4));
			GameState.piece9Glow.drawFrame(g,GameState.piece9Frame, GameState.selectedX, GameState.selectedY, GameState.piece9Image.getHeight(),
					(GameState.piece9Image.getWidth()/4));
		} else if (GameState.selectedPiece == 8 && !GameState.cursorMode) {
			GameState.piece8Sprite.drawFrame(g,GameState.piece8Frame, GameState.selectedX, GameState.selectedY, GameState.piece8Image.getHeight()/2,
					(GameState.piece8Image.getWidth()/4));
			GameState.piece8Glow.drawFrame(g,GameState.piece8Frame, GameState.selectedX, GameState.selectedY, GameState.piece8Image.getHeight()/2,
					(GameState.piece8Image.getWidth()/4));
		} else if (GameState.selectedPiece == 10 && !GameState.cursorMode) {
			GameState.piece10Sprite.drawFrame(g,GameState.piece10Frame, GameState.selectedX, GameState.selectedY, (GameState.piece10Image.getHeight() / 2),
					(GameState.piece10Image.getWidth()/4));
			GameState.piece10Glow.drawFrame(g,GameState.piece10Frame, GameState.selectedX, GameState.selectedY, (GameState.piece10Image.getHeight() / 2),
					(GameState.piece10Image.getWidth()/4));
		} else if (GameState.selectedPiece == 11 && !GameState.cursorMode) {
			GameState.piece11Sprite.drawFrame(g,GameState.piece11Frame, GameState.selectedX, GameState.selectedY, (GameState.piece11Image.getHeight() / 2),
					(GameState.piece11Image.getWidth()/4));
			GameState.piece11Glow.drawFrame(g,GameState.piece11Frame, GameState.selectedX, GameState.selectedY, (GameState.piece11Image.getHeight() / 2),
					(GameState.piece11Image.getWidth()/4));
		} else if (GameState.selectedPiece == 4 && !GameState.cursorMode) {
			GameState.piece4Sprite.drawFrame(g,GameState.piece4Frame, GameState.selectedX, GameState.selectedY, (GameState.piece4Image.getHeight() / 2),
					(GameState.piece4Image.getWidth()/4));
			GameState.piece4Glow.drawFrame(g,GameState.piece4Frame, GameState.selectedX, GameState.selectedY, (GameState.piece4Image.getHeight() / 2),
					(GameState.piece4Image.getWidth()/4));
		} else if (GameState.selectedPiece == 5 && !GameState.cursorMode) {
			GameState.piece5Sprite.drawFrame(g,GameState.piece5Frame, GameState.selectedX, GameState.selectedY, (GameState.piece5Image.getHeight()),
					(GameState.piece5Image.getWidth()/2));
			GameState.piece5Glow.drawFrame(g,GameState.piece5Frame, GameState.selectedX, GameState.selectedY, (GameState.piece5Image.getHeight()),
					(GameState.piece5Image.getWidth()/2));
		} else if (GameState.selectedPiece == 0 && !GameState.cursorMode) {
			GameState.piece0Sprite.drawFrame(g,GameState.piece0Frame, GameState.selectedX, GameState.selectedY, (GameState.piece0Image.getHeight()),
					(GameState.piece0Image.getWidth()/4));
			GameState.piece0Glow.drawFrame(g,GameState.piece0Frame, GameState.selectedX, GameState.selectedY, (GameState.piece0Image.getHeight()),
					(GameState.piece0Image.getWidth()/4));
		} else if (GameState.selectedPiece == 7 && !GameState.cursorMode) {
			GameState.piece7Sprite.drawFrame(g,GameState.piece7Frame, GameState.selectedX, GameState.selectedY, (GameState.piece7Image.getHeight()),
					(GameState.piece7Image.getWidth()/4));
			GameState.piece7Glow.drawFrame(g,GameState.piece7Frame, GameState.selectedX, GameState.selectedY, (GameState.piece7Image.getHeight()),
					(GameState.piece7Image.getWidth()/4));
		} else if (GameState.selectedPiece == 3 && !GameState.cursorMode) {
			GameState.piece3Sprite.drawFrame(g,GameState.piece3Frame, GameState.selectedX, GameState.selectedY, (GameState.piece3Image.getHeight()),
					(GameState.piece3Image.getWidth()/4));
			GameState.piece3Glow.drawFrame(g,GameState.piece3Frame, GameState.selectedX, GameState.selectedY, (GameState.piece3Image.getHeight()),
					(GameState.piece3Image.getWidth()/4));
		} else if (GameState.selectedPiece == 6 && !GameState.cursorMode) {
			GameState.piece6Sprite.drawFrame(g,GameState.piece6Frame, GameState.selectedX, GameState.selectedY, (GameState.piece6Image.getHeight() / 2),
					(GameState.piece6Image.getWidth()/4));
			GameState.piece6Glow.drawFrame(g,GameState.piece6Frame, GameState.selectedX, GameState.selectedY, (GameState.piece6Image.getHeight() / 2),
					(GameState.piece6Image.getWidth()/4));
		} else if (GameState.selectedPiece == 2 && !GameState.cursorMode) {
			GameState.piece2Sprite.drawFrame(g,GameState.piece2Frame, GameState.selectedX, GameState.selectedY, (GameState.piece2Image.getHeight()),
					(GameState.piece2Image.getWidth()));
			GameState.piece2Glow.drawFrame(g,GameState.piece2Frame, GameState.selectedX, GameState.selectedY, (GameState.piece2Image.getHeight()),
					(GameState.piece2Image.getWidth()));
		} else if (GameState.selectedPiece == 1 && !GameState.cursorMode) {
			GameState.piece1Sprite.drawFrame(g,GameState.piece1Frame, GameState.selectedX, GameState.selectedY, (GameState.piece1Image.getHeight() / 2),
					(GameState.piece1Image.getWidth()/2));
			GameState.piece1Glow.drawFrame(g,GameState.piece1Frame, GameState.selectedX, GameState.selectedY, (GameState.piece1Image.getHeight() / 2),
					(GameState.piece1Image.getWidth()/2));
		}

		// Mode 2: overlay on every piece at its home position
		if (mode == 2) {

			// Uses the same home frame and size as the first layer, so the overlay covers the
			// piece exactly: Glow when the piece is done, Dim otherwise.
			if (GameState.piece9Done) {
				GameState.piece9Glow.drawFrame(g,3,
						GameState.piece9HomeX, GameState.piece9HomeY, GameState.piece9Image.getHeight(),
						(GameState.piece9Image.getWidth()/4));
			} else {
				GameState.piece9Dim.drawFrame(g,3,
						GameState.piece9HomeX, GameState.piece9HomeY, GameState.piece9Image.getHeight(),
						(GameState.piece9Image.getWidth()/4));
			}
			if (GameState.piece8Done) {
				GameState.piece8Glow.drawFrame(g,1,
						GameState.piece8HomeX, GameState.piece8HomeY, (GameState.piece8Image.getHeight() / 2),
						(GameState.piece8Image.getWidth()/4));
			} else {
				GameState.piece8Dim.drawFrame(g,1,
						GameState.piece8HomeX, GameState.piece8HomeY, (GameState.piece8Image.getHeight() / 2),
						(GameState.piece8Image.getWidth()/4));
			}
			if (GameState.piece10Done) {
				GameState.piece10Glow.drawFrame(g,5,
						GameState.piece10HomeX, GameState.piece10HomeY, (GameState.piece10Image.getHeight() / 2),
						(GameState.piece10Image.getWidth()/4));
			} else {
				GameState.piece10Dim.drawFrame(g,5,
						GameState.piece10HomeX, GameState.piece10HomeY, (GameState.piece10Image.getHeight() / 2),
						(GameState.piece10Image.getWidth()/4));
			}
			if (GameState.piece11Done) {
				GameState.piece11Glow.drawFrame(g,8,
						GameState.piece11HomeX, GameState.piece11HomeY, (GameState.piece11Image.getHeight() / 2),
						(GameState.piece11Image.getWidth()/4));
			} else {
				GameState.piece11Dim.drawFrame(g,8,
						GameState.piece11HomeX, GameState.piece11HomeY, (GameState.piece11Image.getHeight() / 2),
						(GameState.piece11Image.getWidth()/4));
			}
			if (GameState.piece4Done) {
				GameState.piece4Glow.drawFrame(g,6,
						GameState.piece4HomeX, GameState.piece4HomeY, (GameState.piece4Image.getHeight() / 2),
						(GameState.piece4Image.getWidth()/4));
			} else {
				GameState.piece4Dim.drawFrame(g,6,
						GameState.piece4HomeX, GameState.piece4HomeY, (GameState.piece4Image.getHeight() / 2),
						(GameState.piece4Image.getWidth()/4));
			}
			if (GameState.piece5Done) {
				GameState.piece5Glow.drawFrame(g,1,
						GameState.piece5HomeX, GameState.piece5HomeY, (GameState.piece5Image.getHeight()),
						(GameState.piece5Image.getWidth()/2));
			} else {
				GameState.piece5Dim.drawFrame(g,1,
						GameState.piece5HomeX, GameState.piece5HomeY, (GameState.piece5Image.getHeight()),
						(GameState.piece5Image.getWidth()/2));
			}
			if (GameState.piece0Done) {
				GameState.piece0Glow.drawFrame(g,1,
						GameState.piece0HomeX, GameState.piece0HomeY, (GameState.piece0Image.getHeight()),
						(GameState.piece0Image.getWidth()/4));
			} else {
				GameState.piece0Dim.drawFrame(g,1,
						GameState.piece0HomeX, GameState.piece0HomeY, (GameState.piece0Image.getHeight()),
						(GameState.piece0Image.getWidth()/4));
			}
			if (GameState.piece7Done) {
				GameState.piece7Glow.drawFrame(g,2,
						GameState.piece7HomeX, GameState.piece7HomeY, (GameState.piece7Image.getHeight()),
						(GameState.piece7Image.getWidth()/4));
			} else {
				GameState.piece7Dim.drawFrame(g,2,
						GameState.piece7HomeX, GameState.piece7HomeY, (GameState.piece7Image.getHeight()),
						(GameState.piece7Image.getWidth()/4));
			}
			if (GameState.piece3Done) {
				GameState.piece3Glow.drawFrame(g,4,
						GameState.piece3HomeX, GameState.piece3HomeY, (GameState.piece3Image.getHeight()),
						(GameState.piece3Image.getWidth()/4));
			} else {
				GameState.piece3Dim.drawFrame(g,4,
						GameState.piece3HomeX, GameState.piece3HomeY, (GameState.piece3Image.getHeight()),
						(GameState.piece3Image.getWidth()/4));
			}
			if (GameState.piece6Done) {
				GameState.piece6Glow.drawFrame(g,2,
						GameState.piece6HomeX, GameState.piece6HomeY, (GameState.piece6Image.getHeight() / 2),
						(GameState.piece6Image.getWidth()/4));
			} else {
				GameState.piece6Dim.drawFrame(g,2,
						GameState.piece6HomeX, GameState.piece6HomeY, (GameState.piece6Image.getHeight() / 2),
						(GameState.piece6Image.getWidth()/4));
			}
			if (GameState.piece2Done) {
				GameState.piece2Glow.drawFrame(g,1,
						GameState.piece2HomeX, GameState.piece2HomeY, (GameState.piece2Image.getHeight()),
						(GameState.piece2Image.getWidth()));
			} else {
				GameState.piece2Dim.drawFrame(g,1,
						GameState.piece2HomeX, GameState.piece2HomeY, (GameState.piece2Image.getHeight()),
						(GameState.piece2Image.getWidth()));
			}
			if (GameState.piece1Done) {
				GameState.piece1Glow.drawFrame(g,3,
						GameState.piece1HomeX, GameState.piece1HomeY, (GameState.piece1Image.getHeight() / 2),
						(GameState.piece1Image.getWidth()/2));
			} else {
				GameState.piece1Dim.drawFrame(g,3,
						GameState.piece1HomeX, GameState.piece1HomeY, (GameState.piece1Image.getHeight() / 2),
						(GameState.piece1Image.getWidth()/2));
			}
		}

	    // Draw edge effects
	    drawEffects(g);

		// Cursor
			if (GameState.cursorMode) {
				drawCursor(g);
			}

		// Bar
		g.drawImage(GameState.barImage, GameState.barX, GameState.barY, Graphics.TOP | Graphics.LEFT);

		// Intro message
		if (!finished && visibleBlink) {
			TextDrawer.drawText(g, GameState.screenWidth / 2, ((GameState.screenHeight / 2) - 20), Graphics.HCENTER, GameState.messageStyle,
			        message, GameState.fontImage, GameState.fontWidths, 13);
		}

		// Screen 15 blinks this message every 800 ms and shares visibleBlink with the intro.
		if (15 == screenState) {
			if (visibleBlink) {
				TextDrawer.drawText(g, GameState.screenWidth / 2, GameState.screenHeight - 20, Graphics.HCENTER,
				        GameState.messageStyle, message, GameState.fontImage, GameState.fontWidths, 13);
			}
			// Controls blinking of text
			if (System.currentTimeMillis() - blinkTimeStart >= 800) {
				blinkTimeStart = System.currentTimeMillis();

				visibleBlink = !visibleBlink;

			}
		}

	}


	/**
	 * Draws the four edge effects with their current frames, then handles their frame timer.
	 */
	private void drawEffects(Graphics g) {

		GameState.effect1Sprite.drawFrame(g,GameState.effect1Frame, GameState.effect1X, GameState.effect1Y, GameState.effect1Image.getHeight(),
					(GameState.effect1Image.getWidth()/2));

		GameState.effect2Sprite.drawFrame(g,GameState.effect2Frame, GameState.effect2X, GameState.effect2Y, GameState.effect2Image.getHeight(),
					(GameState.effect2Image.getWidth()/2));

		GameState.effect3Sprite.drawFrame(g,GameState.effect3Frame, GameState.effect3X, GameState.effect3Y, GameState.effect3Image.getHeight(),
					(GameState.effect3Image.getWidth()/2));

		GameState.effect4Sprite.drawFrame(g,GameState.effect4Frame, GameState.effect4X, GameState.effect4Y, GameState.effect4Image.getHeight(),
				(GameState.effect4Image.getWidth()/2));

		if (System.currentTimeMillis() - gameTime >= 200) {

			gameTime = System.currentTimeMillis();

			// The effects are only ever set back to frame 1 here, at most once per 200 ms.
			// gameTime starts at 0, so the first frame already does this.
			GameState.effect1Frame = 1;
			GameState.effect2Frame = 1;
			GameState.effect3Frame = 1;
			GameState.effect4Frame = 1;

		}

	}
	/** Timer for the intro message animation */
	public long		lastTime;
	/** Timer for the edge effect frames */
	public long		gameTime;

	private static void drawCursor(Graphics g) {

		// selectedPiece must be a valid index into both cursorXs and cursorYs.
		g.drawImage(GameState.cursorImage, GameState.cursorXs[GameState.selectedPiece],
		        GameState.cursorYs[GameState.selectedPiece], Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Draws the tiles of the board.
	 * 
	 * @param graphics
	 *            The graphics to draw on
	 */

	private void drawTiles(Graphics graphics) {
		int x, xLimit, y, yLimit;

		// All rows are drawn, but only columns 0 to 7 of each row.
		yLimit = 0;
		xLimit = 0;

		// y limit
		for (y = 0; y < board.length; y++) {
			// x limit
			for (x = 0; x < 8; x++) {
				// 4 means empty and draws nothing. 3 draws a tile plus the mark inset by 1 px. Any
				// other value draws a plain tile.
				if (board[y][x] != 4) {
					if (board[y][x] == 3) {
						graphics.drawImage(GameState.boardTileImage, boardOffsetX + xLimit,
						        boardOffsetY + yLimit, Graphics.TOP | Graphics.LEFT);
						graphics.drawImage(GameState.markedTileImage, boardOffsetX + xLimit + 1,
						        boardOffsetY + yLimit + 1, Graphics.TOP | Graphics.LEFT);
					} else {
						graphics.drawImage(GameState.boardTileImage, boardOffsetX + xLimit,
						        boardOffsetY + yLimit, Graphics.TOP | Graphics.LEFT);
					}
				}
				// The offset advances even for empty cells, so every cell keeps its place. With
				// tileSize 20, row 2 column 3 lands at boardOffsetX + 60, boardOffsetY + 40.
				xLimit += GameState.tileSize;
			}
			xLimit = 0;
			yLimit += GameState.tileSize;
		}

	}

	/**
	 * Displays an information page with an informative text
	 * 
	 * @param g
	 *            the graphics object
	 */
	private void drawInfoPage(Graphics g) {

		// This page wraps at 18 chars and centres 7 px left of the screen middle.
		int y = GameState.textTop;

		g.drawImage(GameState.pageImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		// Only text[0] is filled and wrapped. The returned 100-slot array then replaces this one.
		String text[] = new String[20];

		text[0] = messages.getText(26);

		// Output text
		text = wrapText(text, 18, 1);

		for (int line = 0; line < this.lineNum; line++) {

			// trim removes the padding that wrapText leaves. Lines are 20 px apart.
			TextDrawer.drawText(g, GameState.screenWidth / 2 - 7, y, Graphics.HCENTER, GameState.menuStyle, text[line].trim(),
			        GameState.fontImage, GameState.fontWidths, 13);
			y += 20;

		}

		// Draw Message Page and Scroll Arrows
		drawOverlay(g);

	}

	/**
	 * Word wrap algorithm
	 * 
	 * @param small
	 *            the texts to wrap
	 * @param length
	 *            the line length in characters
	 * @param size
	 *            the number of texts to wrap
	 * @return an array of lines; their count is stored in lineNum
	 */
	private String[] wrapText(String[] small, int length, int size) {
		// Holds at most 100 lines across all wrapped texts. The first size entries of small must
		// be non-null.
		String s1[] = new String[100];
		int bc = 0, i, counter;
		for (byte c = 0; c < size; c++) {
			i = 0;
			// This is the number of full-width chunks before any cut. For example, 40 chars at
			// length 18 gives 2, plus the remainder line.
			counter = small[c].length() / length;
			int j = 0;
			int k = length;

			for (int b = 0; b < counter; b++) {

				s1[bc] = small[c].substring(j, k);
				// A chunk whose last char is a space ends cleanly and is kept whole. Otherwise it
				// is cut at the last space after index 0, and the next chunk starts at that space.
				if (s1[bc].charAt(length - 1) != ' ') {
					// Break the line at the last space
					for (int a = length - 1; a > 0; a--)
						if (s1[bc].charAt(a) == ' ') {
							s1[bc] = s1[bc].substring(0, a);
							// Pads the cut line back up to length chars. The number of added
							// spaces is also added to i, so counter below grows and the moved
							// characters still get lines.
							for (byte b2 = 0; b2 < length - a; b2++) {

								s1[bc] += " ";

							}

							j += a;
							k = j + length;

							i += (length - a);

							// Example: with 40 chars, length 18 and a break at a = 15, this gives
							// j = 15, k = 33, i = 3 and counter = 43 / 18 = 2.
							counter = (small[c].length() + i) / length;
							break;
						}
				} else {
					j = k;
					k += length;
				}

				// Check for spaces
				int a = 0;
				while (s1[bc].charAt(a) == ' ')
					a++;

				// The padding above keeps each chunk exactly length chars long, so substring(a,
				// length) drops the leading spaces without running past the end.
				s1[bc] = s1[bc].substring(a, length);

				bc++;

			}

			// In both branches k ends up length past j, so this moves k back to the start of the
			// unused rest. Continuing the example with a clean second chunk: j = 33 and k = 51,
			// then k becomes 33 and the last line is chars 33 to 40.
			k -= length;

			j = small[c].length();

			// The remainder always becomes one more line, even when it is empty. An 18-char text
			// wrapped at 18 with a space at the end therefore yields a trailing empty line.
			s1[bc] = small[c].substring(k, j);

			bc++;
		}

		// Callers loop up to lineNum, not the array length, because the unused slots of the 100
		// stay null.
		this.lineNum = bc;

		return s1;
	}

	private void drawOptionsMenu(Graphics g) {

		g.drawImage(GameState.pageImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		String text[] = new String[40];

		int y = GameState.textTop;

		// textScrollY shifts all option lines together.
		int y0 = y + this.textScrollY;

		// First page
		for (byte b = 0; b < 6; b++) {
			// Wrap text
			if (messages.getText(34 + b).length() < 15) {
				// Texts under 15 chars are drawn as one line. Longer ones are wrapped at
				// GameState.wrapLength and drawn in the wrapped style.
				TextDrawer.drawText(g, GameState.screenWidth / 2, y0, Graphics.HCENTER, GameState.menuStyle,
						messages.getText(34 + b),
						GameState.fontImage, GameState.fontWidths, 13);

				y0 += 20;

			} else {
				text[0] = messages.getText(34 + b);
				// The wrapped result replaces text, so the next long entry writes its text[0] into
				// that array.
				text = wrapText(text, GameState.wrapLength, 1);
				for (int a = 0; a < this.lineNum; a++) {
					TextDrawer.drawText(g, GameState.screenWidth / 2, y0, Graphics.HCENTER, GameState.wrappedMenuStyle,
					        text[a].trim(), GameState.fontImage, GameState.fontWidths, 13);
					y0 += 20;

				}

			}

		}

		// Redraws the page image only inside the header and footer strips, which hides scrolled
		// text there. The clip is then reset so drawOverlay is not clipped.
		g.setClip(0, 0, GameState.screenWidth, GameState.headerHeight);

		g.drawImage(GameState.pageImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		g.setClip(0, GameState.footerY, GameState.screenWidth, GameState.footerHeight);

		g.drawImage(GameState.pageImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

		// Draw Message Page and Scroll Arrows
		drawOverlay(g);

	}

	private void drawMessagePage(Graphics g) {

		g.drawImage(GameState.pageImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		String text[] = new String[20];

		// This page starts at messageTop rather than textTop and wraps at 24 chars.
		int y = GameState.messageTop;

		text[0] = messages.getText(20);

		// Output text
		text = wrapText(text, 24, 1);

		for (int b = 0; b < this.lineNum; b++) {

			TextDrawer.drawText(g, GameState.screenWidth / 2, y, Graphics.HCENTER, GameState.messageStyle, text[b].trim(),
			        GameState.fontImage, GameState.fontWidths, 13);
			y += 20;

		}

		// Draw Message Page and Scroll Arrows
		drawOverlay(g);

	}

	/**
	 * Draws the end screen
	 * 
	 * @param g
	 *            the graphics object
	 */
	private void drawGameOver(Graphics g) {

		// Fills with whatever colour the graphics object currently holds.
		g.fillRect(0, 0, this.getWidth(), GameState.screenHeight);

		String text[] = new String[20];

		int y = GameState.textTop;

		// Pick the message for the end reason
		if (GameState.endReason == 1) {
			// endReason 1 and 2 select texts 37 and 38; any other value shows 39.
			text[0] = messages.getText(37);
		} else if (GameState.endReason == 2) {
			text[0] = messages.getText(38);

		} else {
			text[0] = messages.getText(39);
		}

		// Output text
		text = wrapText(text, 24, 1);

		for (int b = 0; b < this.lineNum; b++) {

			TextDrawer.drawText(g, GameState.screenWidth / 2, y, Graphics.HCENTER, GameState.messageStyle,
			        text[b].trim(), GameState.fontImage, GameState.fontWidths, 13);

			y += 20;

		}


		if (visibleBlink) {
			TextDrawer.drawText(g, GameState.screenWidth / 2, GameState.screenHeight - 20 * 2, Graphics.HCENTER, GameState.menuStyle,
			        messages.getText(36), GameState.fontImage, GameState.fontWidths, 13);

		}

		// Controls blinking
		if (System.currentTimeMillis() - blinkTimeStart >= 200) {
			blinkTimeStart = System.currentTimeMillis();

			visibleBlink = !visibleBlink;

			}

	}

}
