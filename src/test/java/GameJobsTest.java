/*
 * Plays each job of the game on one MicroEmulator run shared by the whole class. Setup picks
 * language item 5, answers the sound dialog with the right soft key and leaves the cover for the
 * main menu. Tests set the screen, menu and piece fields they start from on the event thread, then
 * drive keys and check the canvas fields and the static GameState flags. Because those flags are
 * static and shared, values left by one test stay for the next unless a test sets them. placed and
 * available gather the twelve per-piece flags into arrays used for counting and for the draft
 * checks.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** One test a job of the game, played through keys on the running MIDlet. */
public class GameJobsTest {
    static final int FIRE = Emu.FIRE, UP = Emu.UP, DOWN = Emu.DOWN, LEFT = Emu.LEFT, RIGHT = Emu.RIGHT;
    /**
     * The canvas of the single MIDlet started in setup; every test reads and changes its state.
     */
    static BoardCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Emu.start();
        Emu.await("the language menu", () -> game.screenState == 2);
        Emu.run(() -> game.selectedItem = 5);
        // After language item 5, RIGHT_SOFT answers the sound dialog with sound off, and the last
        // FIRE leaves the cover for the main menu.
        Emu.press(FIRE, Emu.RIGHT_SOFT, FIRE);
    }

    @AfterClass
    public static void stop() throws Exception {
        Emu.stop();
    }

    /**
     * Counts the pieces whose Placed flag is set, out of the twelve returned by placed().
     */
    static int placedPieces() {
        boolean[] placed = placed();
        int count = 0;
        for (int i = 0; i < 12; i++) {
            count += placed[i] ? 1 : 0;
        }
        return count;
    }

    /**
     * Counts only cells set to 1 on the 11 by 8 grid, so other values, such as the 3s of level 8's
     * centre, are left out.
     */
    static int filledCells() {
        int count = 0;
        for (int r = 0; r < 11; r++) {
            for (int c = 0; c < 8; c++) {
                count += game.board[r][c] == 1 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void soundDialogSetsTheSoundAndLeadsThroughTheCoverToTheMainMenu() throws Exception {
        Emu.run(() -> {
            // Returns to the language menu with item 5 chosen, the same point setup fired from.
            game.screenState = 2;
            game.blinkOn = false;
            game.selectedItem = 5;
        });
        Emu.press(FIRE);
        // Emu.paint rethrows paint's exceptions, so this also checks that the sound dialog draws.
        Emu.paint();
        Emu.press(Emu.RIGHT_SOFT);
        // RIGHT_SOFT answers no: sound goes off and the game moves to screen 1.
        assertFalse(GameState.soundOn);
        assertEquals(1, game.screenState);

        Emu.run(() -> {
            game.screenState = 2;
            game.blinkOn = false;
            game.selectedItem = 5;
        });
        // LEFT_SOFT answers yes, and screen 1 is left holding the main menu items for the next
        // screen.
        Emu.press(FIRE, Emu.LEFT_SOFT);
        assertTrue(GameState.soundOn);
        assertEquals(1, game.screenState);
        assertSame(GameState.mainMenu, game.menuItems);
        Emu.paint();
        Emu.press(FIRE);
        assertEquals(3, game.screenState);
        Emu.paint();
        // After the main menu's first paint, the audio player must report state 2 for track 0.
        assertEquals(2, game.audioPlayer.getState((byte) 0));
    }

    @Test
    public void settingsTurnTheSoundOffAndOnAndChangeTheLanguage() throws Exception {
        Emu.run(() -> {
            game.screenState = 3;
            game.menuItems = GameState.mainMenu;
            game.selectedItem = 1;
            // Sound is on while the stored label index is 10, so opening settings must bring the
            // label in line with the sound.
            GameState.soundOn = true;
            GameState.settingsMenu[0] = 10;
        });
        Emu.press(FIRE);
        assertEquals(13, game.screenState);
        assertEquals("the label follows the sound turned on elsewhere", 8, game.menuItems[0]);
        Emu.paint();
        // Each FIRE on the first settings item flips the sound and switches its label between 10
        // and 8.
        Emu.press(FIRE);
        assertFalse(GameState.soundOn);
        assertEquals(10, game.menuItems[0]);
        Emu.press(FIRE);
        assertTrue(GameState.soundOn);
        assertEquals(8, game.menuItems[0]);

        // DOWN, FIRE opens the language menu from settings. The five DOWNs then reach the entry
        // whose file is /unicode_en.txt, and choosing it returns to settings.
        Emu.press(DOWN, FIRE);
        assertEquals(2, game.screenState);
        Emu.paint();
        Emu.press(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(13, game.screenState);
        assertEquals("/unicode_en.txt", game.languageFile);
        // The label is read through the new messages table, so this checks the reload as well as
        // the file name.
        assertEquals("Sound: on", game.messages.getText(game.menuItems[0]));
        Emu.paint();
    }

    @Test
    public void infoPagesScrollTurnAndReturn() throws Exception {
        Emu.run(() -> {
            game.screenState = 3;
            game.menuItems = GameState.mainMenu;
            game.selectedItem = 2;
        });
        Emu.press(FIRE);
        assertSame(GameState.infoMenu, game.menuItems);
        Emu.press(FIRE);
        assertEquals(11, game.screenState);
        Emu.press(DOWN);
        // One DOWN scrolls the page up by 20 pixels; two UPs then check that the scroll stops at 0
        // instead of going positive.
        assertEquals(-20, game.textScrollY);
        Emu.press(UP, UP);
        assertEquals(0, game.textScrollY);
        // Thirty steps of 20 pixels go far past the page length, so the offset must stop at
        // minTextScrollY.
        for (int i = 0; i < 30; i++) {
            Emu.press(DOWN);
        }
        assertEquals(GameState.minTextScrollY, game.textScrollY);
        // The sample at x 120, y 300 lies below the fully scrolled text.
        assertEquals("the band below the page is painted", 0x00FFAA, Emu.rgb(Emu.paint(), 120, 300));
        // LEFT_SOFT leaves the text page for the info menu, screen 10.
        Emu.press(Emu.LEFT_SOFT);
        assertEquals(10, game.screenState);

        // The second info entry leads to screen 12, and FIRE, DOWN, FIRE from there reaches the
        // help pages on screen 22.
        Emu.press(DOWN, FIRE);
        assertEquals(12, game.screenState);
        Emu.paint();
        Emu.press(FIRE, DOWN, FIRE);
        assertEquals(22, game.screenState);
        Emu.run(() -> game.helpPage = 0);
        // LEFT on page 0 stays at 0. Six RIGHTs from 0, each followed by a paint, stop at page 5,
        // so the pages neither wrap nor run past the last one.
        Emu.press(LEFT);
        assertEquals(0, game.helpPage);
        for (int page = 1; page <= 6; page++) {
            Emu.press(RIGHT);
            Emu.paint();
        }
        assertEquals(5, game.helpPage);
        // RIGHT_SOFT then FIRE brings the player back to the info menu.
        Emu.press(Emu.RIGHT_SOFT, FIRE);
        assertEquals(10, game.screenState);
    }

    @Test
    public void modeMenuAndLevelChoiceShowEachLevelsBoard() throws Exception {
        Emu.newRound(1, 0);
        // The level screen is forced so that RIGHT steps the level choice. Ten RIGHTs are enough
        // to reach the top level, which ends at 6 in mode 1.
        Emu.run(() -> game.screenState = 20);
        for (int i = 0; i < 10; i++) {
            Emu.press(RIGHT);
        }
        assertEquals(6, game.selectedLevel);
        Emu.paint();
        // These checks follow a paint, by which time the chosen level's board, frame image and x
        // offset must be in place.
        assertSame(GameState.levelBoard6, game.board);
        assertSame(GameState.frame7x7Image, game.frameImage);
        assertEquals(GameState.boardX[6], game.boardX);

        // RIGHT_SOFT goes back from the level choice to the mode menu.
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals(19, game.screenState);
        assertSame(GameState.modeMenu, game.menuItems);
        // UP, FIRE selects mode 0 from the item the menu opens on and returns to the level screen,
        // where the same ten RIGHTs end on level 8.
        Emu.press(UP, FIRE);
        assertEquals(0, game.mode);
        assertEquals(20, game.screenState);
        for (int i = 0; i < 10; i++) {
            Emu.press(RIGHT);
        }
        assertEquals(8, game.selectedLevel);
        Emu.paint();
        assertSame(GameState.levelBoard8, game.board);
        // FIRE starts the round on screen 4, and the test waits until the intro has finished
        // running.
        Emu.press(FIRE);
        assertEquals(4, game.screenState);
        Emu.await("the end of the intro", () -> game.introFinished);
    }

    @Test
    public void aPieceIsPickedMovedAndPutDownOnlyOnFreeCells() throws Exception {
        Emu.newRound(3, 0);
        // Piece 0 is chosen, and piece 1 gets orientation 1 so that its cells can be checked
        // against piece1Shape1.
        Emu.run(() -> {
            game.introFinished = true;
            GameState.selectingPiece = true;
            GameState.selectedPiece = 0;
            GameState.piece1Orientation = 1;
        });
        // DOWN moves the choice from piece 0 to piece 1, and FIRE picks it up at the board's left
        // edge.
        Emu.press(DOWN, FIRE);
        assertFalse(GameState.selectingPiece);
        assertEquals(game.boardX, GameState.pieceX);
        Emu.press(RIGHT);
        assertEquals(1, GameState.cursorColumn);
        // One cursor column is 16 pixels, so one RIGHT puts the piece one column in.
        assertEquals(game.boardX + 16, GameState.pieceX);
        Emu.paint();
        Emu.press(FIRE);
        assertTrue(GameState.piece1Placed);
        assertTrue(GameState.selectingPiece);
        assertEquals(1, game.placedCount);
        // The shape's 5 by 5 grid is laid with its top-left corner at row 0, column 1, where the
        // cursor stood.
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                if (GameState.piece1Shape1[r][c] == 1) {
                    assertEquals(1, game.board[r][c + 1]);
                }
            }
        }

        // UP goes back to piece 0, which is picked up and dropped over the placed piece. The drop
        // is refused, the selection returns, and the board still holds only the first piece's five
        // cells.
        Emu.press(UP, FIRE, FIRE);
        assertFalse("the T overlaps the Z", GameState.piece0Placed);
        assertTrue(GameState.selectingPiece);
        assertEquals(5, filledCells());
        // The refused piece can be picked up again with FIRE.
        Emu.press(FIRE);
        assertFalse("a refused piece can be picked again", GameState.selectingPiece);

        // Key 35 makes the game print the board. System.out is captured only for that key and is
        // restored even if the press throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Emu.press(35);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().startsWith(" 0 0 0 0 0 4 4 4"));
    }

    @Test
    public void theComputerMovesAfterEachPlacementInVersusPlay() throws Exception {
        // Versus play at level 5 with the player to move: FIRE picks piece 5 at orientation 1 and
        // FIRE drops it at the cursor.
        Emu.newRound(0, 5);
        Emu.run(() -> {
            game.introFinished = true;
            game.computerTurn = false;
            GameState.selectingPiece = true;
            GameState.selectedPiece = 5;
            GameState.piece5Orientation = 1;
        });
        Emu.press(FIRE, FIRE);
        assertTrue(GameState.piece5Placed);
        // The computer moves later, so the test waits for computerTurn to clear. After that, two
        // pieces and ten cells are down.
        Emu.await("the computer's move", () -> !game.computerTurn);
        assertEquals(2, game.placedCount);
        assertEquals(2, placedPieces());
        assertEquals(10, filledCells());

        // Each row gives a mode and a starting placedCount. Rows 1 to 5 and columns 1 to 4 are
        // filled, four pieces are marked placed and piece 5 unavailable. The computer must still
        // add exactly one pentomino, which takes the filled cells from 20 to 25.
        int[][] modeAndPlaced = { { 0, 4 }, { 2, 3 } };
        for (int i = 0; i < modeAndPlaced.length; i++) {
            final int[] row = modeAndPlaced[i];
            Emu.newRound(0, 0);
            Emu.run(() -> {
                for (int r = 1; r <= 5; r++) {
                    for (int c = 1; c <= 4; c++) {
                        game.board[r][c] = 1;
                    }
                }
                GameState.piece0Placed = GameState.piece1Placed = GameState.piece3Placed = GameState.piece4Placed = true;
                GameState.piece5Available = false;
                game.mode = row[0];
                game.placedCount = row[1];
                game.introFinished = true;
                game.computerTurn = true;
            });
            // No wait follows this paint, so the computer's move must be complete when it returns.
            Emu.paint();
            assertEquals("mode " + row[0] + ", only the top row and left column free: no random start fits",
                    row[1] + 1, game.placedCount);
            assertEquals(25, filledCells());
        }
    }

    @Test
    public void draftTakesPiecesInTurnAndEachSidePlaysItsOwn() throws Exception {
        // Draft mode at level 5 opens on screen 21, and setting computerTurn makes the computer
        // pick first.
        Emu.newRound(2, 5);
        assertEquals(21, game.screenState);
        Emu.run(() -> game.computerTurn = true);
        boolean[] mine = new boolean[12];
        // In each round, a paint lets the computer take a piece, then the player takes the lowest
        // piece not yet taken. The loop ends when the draft leaves screen 21.
        while (game.screenState == 21) {
            Emu.paint();
            if (game.screenState != 21) {
                break;
            }
            assertFalse("the computer picked", game.computerTurn);
            int free = 0;
            // During the draft the Placed flags mark taken pieces, so the first clear one is still
            // free.
            while (placed()[free]) {
                free++;
            }
            final int pick = free;
            Emu.run(() -> GameState.selectedPiece = pick);
            Emu.press(FIRE);
            mine[pick] = true;
        }
        // After the draft the Placed flags are cleared, and the Available flags hold exactly the
        // player's picks.
        assertEquals(4, game.screenState);
        assertEquals(0, placedPieces());
        boolean[] available = available();
        assertArrayEquals(mine, available);

        // The first piece that is not available belongs to the computer, and trying to pick it
        // must leave the selection open.
        int theirs = 0;
        while (available[theirs]) {
            theirs++;
        }
        final int computerPiece = theirs;
        Emu.run(() -> {
            game.introFinished = true;
            game.computerTurn = false;
            GameState.selectingPiece = true;
            GameState.selectedPiece = computerPiece;
        });
        Emu.press(FIRE);
        assertTrue("the computer's piece cannot be picked", GameState.selectingPiece);

        // The first available piece is the player's; FIRE, FIRE picks it up and drops it at the
        // cursor.
        int own = 0;
        while (!available[own]) {
            own++;
        }
        final int playerPiece = own;
        Emu.run(() -> GameState.selectedPiece = playerPiece);
        Emu.press(FIRE, FIRE);
        assertEquals(1, placedPieces());
        Emu.await("the computer's move", () -> !game.computerTurn);
        assertEquals(2, placedPieces());
        boolean[] placed = placed();
        // Every placed piece other than the player's must come from the computer's share, which
        // the player could not pick.
        for (int i = 0; i < 12; i++) {
            if (placed[i] && i != playerPiece) {
                assertFalse("the computer plays its own piece", available[i]);
            }
        }
    }

    static boolean[] placed() {
        return new boolean[] { GameState.piece0Placed, GameState.piece1Placed, GameState.piece2Placed,
                GameState.piece3Placed, GameState.piece4Placed, GameState.piece5Placed, GameState.piece6Placed,
                GameState.piece7Placed, GameState.piece8Placed, GameState.piece9Placed, GameState.piece10Placed,
                GameState.piece11Placed };
    }

    static boolean[] available() {
        return new boolean[] { GameState.piece0Available, GameState.piece1Available, GameState.piece2Available,
                GameState.piece3Available, GameState.piece4Available, GameState.piece5Available,
                GameState.piece6Available, GameState.piece7Available, GameState.piece8Available,
                GameState.piece9Available, GameState.piece10Available, GameState.piece11Available };
    }

    /** Fills every free cell but one corner, where no pentomino fits. */
    static void leaveOneCell() {
        // Only cells set to 0 are filled, so cells with other values stay as they are.
        for (int r = 0; r < 11; r++) {
            for (int c = 0; c < 8; c++) {
                if (game.board[r][c] == 0 && (r != 0 || c != 0)) {
                    game.board[r][c] = 1;
                }
            }
        }
    }

    @Test
    public void aRoundEndsWithABlinkingMessageAndFireClearsTheBoard() throws Exception {
        // Mode 1 with a single free cell must end the round on screen 15 with message 51 once it
        // is painted.
        Emu.newRound(1, 0);
        Emu.run(() -> {
            game.introFinished = true;
            leaveOneCell();
        });
        Emu.paint();
        assertEquals(15, game.screenState);
        assertEquals(game.messages.getText(51), game.message);
        boolean blink = game.blinkOn;
        // The test expects blinkOn to flip within 900 ms between the two paints.
        Thread.sleep(900);
        Emu.paint();
        assertTrue("the message blinks", blink != game.blinkOn);

        // Filling the last cell and returning to play lets the next paint see a full board.
        Emu.run(() -> {
            game.screenState = 4;
            game.board[0][0] = 1;
        });
        Emu.paint();
        assertEquals("a full solo board wins", game.messages.getText(52), game.message);

        // FIRE on the end screen goes to the mode menu and clears the board, the count and every
        // Placed flag.
        Emu.press(FIRE);
        assertEquals(19, game.screenState);
        assertEquals(0, filledCells());
        assertEquals(0, game.placedCount);
        assertEquals(0, placedPieces());

        // Each row gives the mode, whether the computer is to move, and the expected message
        // index. In modes 0 and 2, a stuck player gives 51 and a stuck computer gives 52, the same
        // index a full solo board gives.
        int[][] modeAndTurnAndText = { { 0, 0, 51 }, { 0, 1, 52 }, { 2, 0, 51 }, { 2, 1, 52 } };
        for (int i = 0; i < modeAndTurnAndText.length; i++) {
            final int[] row = modeAndTurnAndText[i];
            Emu.newRound(0, 0);
            Emu.run(() -> {
                game.mode = row[0];
                game.introFinished = true;
                game.computerTurn = row[1] == 1;
                leaveOneCell();
            });
            Emu.paint();
            assertEquals(15, game.screenState);
            assertEquals("mode " + row[0] + ", computer to move " + row[1], game.messages.getText(row[2]),
                    game.message);
        }
        // LEFT_SOFT also leaves the end screen for the mode menu.
        Emu.press(Emu.LEFT_SOFT);
        assertEquals(19, game.screenState);
    }

    @Test
    public void pauseMenuContinuesRestartsTogglesSoundShowsInstructionsAndExits() throws Exception {
        Emu.newRound(3, 0);
        Emu.run(() -> {
            game.introFinished = true;
            GameState.soundOn = true;
            // Sound is on while the pause label index is 10, so opening the pause menu must bring
            // the label in line.
            GameState.pauseMenu[2] = 10;
            GameState.selectingPiece = true;
            GameState.selectedPiece = 2;
        });
        // FIRE, FIRE picks piece 2 and drops it, so one piece is down before the pause.
        Emu.press(FIRE, FIRE);
        assertEquals(1, game.placedCount);
        Emu.press(Emu.LEFT_SOFT);
        assertEquals(16, game.screenState);
        assertSame(GameState.pauseMenu, game.menuItems);
        assertEquals("the label follows the sound turned on elsewhere", 8, game.menuItems[2]);
        Emu.paint();
        // The first pause item resumes play with the placed piece still counted.
        Emu.press(FIRE);
        assertEquals(4, game.screenState);
        assertEquals(1, game.placedCount);

        // The second item restarts the round, clearing the board, the count and piece 2's flag,
        // and stays on screen 4.
        Emu.press(Emu.LEFT_SOFT, DOWN, FIRE);
        assertEquals(4, game.screenState);
        assertEquals(0, game.placedCount);
        assertEquals(0, filledCells());
        assertFalse(GameState.piece2Placed);

        // introFinished is set again after the restart so that FIRE can pick a piece up.
        Emu.run(() -> game.introFinished = true);
        Emu.press(FIRE);
        assertFalse("the piece is held while the game is left", GameState.selectingPiece);
        // The third item turns sound off and puts its label back to 10. DOWN, FIRE then opens the
        // instructions on screen 11, and LEFT_SOFT returns to the pause menu.
        Emu.press(Emu.LEFT_SOFT, DOWN, DOWN, FIRE);
        assertFalse(GameState.soundOn);
        assertEquals(10, game.menuItems[2]);
        Emu.press(DOWN, FIRE);
        assertEquals(11, game.screenState);
        Emu.press(Emu.LEFT_SOFT);
        assertEquals(16, game.screenState);
        // The next item leads to the exit page, screen 17, and RIGHT_SOFT goes back to pause. FIRE
        // twice then confirms the exit to the main menu.
        Emu.press(DOWN, FIRE);
        assertEquals(17, game.screenState);
        Emu.paint();
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals(16, game.screenState);
        Emu.press(FIRE, FIRE);
        assertEquals(3, game.screenState);
        assertSame(GameState.mainMenu, game.menuItems);
        assertTrue("the next round starts with no piece held", GameState.selectingPiece);
    }
}
