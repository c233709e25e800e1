/*
 * Runs a game of placing twelve five-cell pieces on a grid, drawn on a full-screen canvas. A
 * background thread asks for a repaint about every 100 ms, paint picks a screen by screenState,
 * and the key handlers move between states and change the GameState fields the screens draw from.
 * Board cells read 0 when free and 1 when covered, and tryPlacePiece tests and commits a piece for
 * the player's fire key, the computer's random and scanning moves, and the end-of-round checks.
 * The computer moves from inside drawGameScreen and drawDraft, and computerTurn hands the turn
 * between the sides. Most state changes call loadImages to load that state's images.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game logic runs inside paint and the key callbacks, not in run, and MIDP delivers those
 * callbacks one at a time, so the computer's moves never interleave with the player's keys. Every
 * field except buttonAnimation is public, and much of the shared state lives in static GameState
 * fields. Several methods here therefore change what other methods draw, and the order in which
 * one paint calls them matters.
 */
public final class BoardCanvas extends Canvas implements Runnable {
    
    /**
     * Game mode chosen in the mode menu, where rows 0 to 3 map straight to modes 0 to 3. In
     * drawGameScreen, modes 0 and 2 let the computer move, mode 1 only checks for a stuck or full
     * board, and mode 3 matches none of its branches. Mode 2 also sends level select through the
     * draft screen, allows pick-up only of drafted pieces and draws owner overlays. Mode 1 caps
     * selectedLevel at 6.
     */
    public int mode = 0;
    /**
     * Side that opens the next round. It flips when a round is left through handleRoundEndKey or
     * confirmed on the exit page, and computerTurn then copies it, so the openings alternate. A
     * restart from the pause menu clears the board but leaves this value as it is.
     */
    public boolean computerStarts = true;
    /**
     * Line drawn over the game screen: texts 55 and 56 during the intro, then text 51 or 52 once a
     * check method moves the game to state 15.
     */
    public String message = "";
    /**
     * Help page index, kept within 0..5 by handlePageKey. drawHelp shows message 44 + helpPage, so
     * the pages use messages 44 to 49.
     */
    public int helpPage = 0;
    /**
     * Counts intro ticks, each at least 600 ms apart. drawGameScreen ends the intro when it
     * reaches 6 and puts it back to 0 for the next round.
     */
    public int introStep = 0;
    /**
     * False while the game-screen intro runs. Until it turns true, drawGameScreen makes no moves
     * and runs no checks, and keyPressed ignores state 4. Each restart path sets it back to false,
     * so every new round replays the intro.
     */
    public boolean introFinished = false;
    /**
     * Frame image of the current level, chosen in drawLevelSelect. Both the level screen and the
     * game screen draw it on top of the tiles at frameX, frameY.
     */
    public Image frameImage;
    
    /**
     * Pixel position of frameImage, copied from GameState.frameX and frameY for the selected
     * level.
     */
    public int frameX = 0;
    public int frameY = 0;
    
    /**
     * Level index: 0 to 8 in most modes and 0 to 6 in mode 1. It selects the board array, frame
     * image and offsets in drawLevelSelect, and the level title shows it plus 1.
     */
    public int selectedLevel = 0;
    /**
     * Play grid, stored row by row. The code reads board.length rows but only columns 0 to 7. Cell
     * 0 is free and 1 is covered by a placed piece, and tryPlacePiece writes 2 only while it
     * tests. Values 3 and 4 are never free for placement and survive every board reset; drawTiles
     * shows 3 with a blocked-square image and draws nothing for 4. drawLevelSelect replaces this
     * 11 by 11 array with a level array.
     */
    public int[][] board = new int[11][11];
    
    public KHentai host;
    
    /**
     * Orientation last tried by tryNextOrientation for the computer's current piece. It grows by
     * one per attempt, and placeRandomPiece sets it back to 0 before each new random start.
     */
    public int triedOrientation = 0;
    /**
     * Pieces placed this round by both sides: handleGameKey and every computer search each add
     * one. drawGameScreen compares it with 5 in mode 0 and with 4 in mode 2 to choose between
     * random and scanning computer moves. The restart paths set it to 0.
     */
    public int placedCount = 0;
    /**
     * The 5x5 mask handed to tryPlacePiece. Each search assigns it one of the GameState shape
     * arrays just before the call, so it names that array itself, and tryPlacePiece only reads it.
     */
    public int[][] currentShape = new int[5][5];
    /**
     * Number of lines produced by the last wrapText call. A caller must read it right after its
     * own call, because the next wrapText overwrites it.
     */
    public int lineCount = 0;
    /**
     * Vertical scroll offset of the instruction text in pixels, 0 or negative. handlePageKey
     * changes it in 20-pixel steps.
     */
    public int textScrollY = 0;
    /**
     * Pixel position of board cell (0,0), taken from GameState.boardX and boardY for the level.
     * Piece positions are column * cellSize + boardX and row * cellSize + boardY, for the player
     * and the computer alike.
     */
    public int boardX = 0;
    public int boardY = 0;
    /**
     * Blink phase shared by several screens: the intro, state 15, drawPressPrompt and drawGameOver
     * all flip it. It also serves as a return marker. handleMenuKey sets it true when the pause
     * menu opens the instructions or the settings menu opens the language list, and false when the
     * info menu opens a page. handlePageKey and the language branch of handleMenuKey read it to
     * choose the menu to go back to.
     */
    public boolean blinkOn = false;
    /**
     * Text indices of the rows of the current menu; drawMenu draws them and handleMenuKey clamps
     * selectedItem to them. It is usually assigned one of the GameState menu arrays, so writing an
     * entry, as the sound toggles do, changes that GameState array too.
     */
    public int[] menuItems = new int[6];
    
    /**
     * Message table shared by every screen. loadAlphabet, loadLanguageMenuText and loadText each
     * load a file into it, so what getText returns depends on which of those loads ran last.
     */
    public TextTable messages;
    
    /**
     * Stores the chosen language file. drawLoading reads it at start-up and, when it holds an
     * entry, skips the language menu; handleMenuKey rewrites it after each language choice.
     */
    public LanguageBundle languageBundle = null;
    /**
     * Resource path of the language texts that loadText reads. drawLoading replaces it with the
     * stored entry, and the language menu replaces it with the picked file.
     */
    public String languageFile = "/unicode_en.txt";
    
    /**
     * Sound player. Channel 0 carries the menu and game music through playMusic. run creates and
     * starts it, and stops it once the loop ends.
     */
    public AudioPlayer audioPlayer = null;
    /**
     * Highlighted row of the current menu, kept between 0 and menuItems.length - 1 by
     * handleMenuKey.
     */
    public int selectedItem = 0;
    /**
     * Thread that executes run. run sets it to null as its last step.
     */
    public Thread gameThread;
    /**
     * Current screen, which paint, keyPressed and loadImages all switch on. It stays -1 until run
     * sets 0, and paint then draws only the bottom strip. 0 and 18 draw the loading screen, 1 the
     * press prompt, 2, 3, 10, 13, 16 and 19 menus, 4, 8 and 15 the game, 9 the sound dialog, 11
     * drawInstructions, 12 drawAboutPage, 14 drawGameOver, 17 drawExitPage, 20 the level select,
     * 21 the draft and 22 drawHelp.
     */
    public byte screenState = -1;
    /**
     * Set by the exit row of the main menu. The run loop checks it between sleeps and then shuts
     * down.
     */
    public boolean exitRequested = false;
    /**
     * True while the computer is to move or to draft. The player's accepted placement or draft
     * pick sets it, each computer placement or pick clears it, and the check methods clear it when
     * they end the round during the computer's turn.
     */
    public boolean computerTurn = true;
    /**
     * Time of the last timed step. It paces the loading screen's 2000 ms step and the intro's 600
     * ms ticks.
     */
    public long lastStepTime = 0L;
    /**
     * Time of the last blink flip in drawPressPrompt, drawGameOver and the state 15 message.
     */
    public long blinkTime = 0L;
    /**
     * Animation data loaded from Button_animation.anu when a menu state loads; both AnimatedSprite
     * objects are built on it.
     */
    private FrameTimer buttonAnimation;
    /**
     * Pieces taken in the draft so far, counted for both sides. When it reaches 12 the draft ends
     * and it goes back to 0.
     */
    public int draftedCount = 0;
    /**
     * How many placeRandomPiece calls are nested: each random start that fits nowhere calls it
     * again.
     */
    public int randomTries = 0;
    /**
     * Animates the highlighted menu row with animation 1. handleMenuKey sets its frame to 0 each
     * time the highlight moves.
     */
    public AnimatedSprite buttonAnimator;
    /**
     * Draws every menu row that is not highlighted, with animation 0. drawMenu moves this one
     * object to each row before it paints it.
     */
    public AnimatedSprite itemSelector;
    /**
     * Time of the last key-button press or frame reset. drawKeyButtons puts the buttons back to
     * frame 1 once 200 ms have passed since it.
     */
    public long buttonPressTime = 0L;
    
    /**
     * Starts the game thread as the last step, so run already sees host set when it begins.
     */
    public BoardCanvas(KHentai host) {
        this.host = host;
        this.setFullScreenMode(true);
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }
    
    public final void run() {
        // Audio starts before anything else loads and is stopped only after the repaint loop below
        // has ended.
        this.audioPlayer = new AudioPlayer();
        this.audioPlayer.start((byte)4);
        // The bundle must exist before state 0 begins, because drawLoading reads it once its 2000
        // ms have passed.
        this.languageBundle = new LanguageBundle("Idioma_Pentomin");
        // Set before screenState, so the loading screen waits its 2000 ms and cannot load a
        // language into messages while the alphabet is still being read through it.
        this.lastStepTime = System.currentTimeMillis();
        this.screenState = 0;
        // screenState is 0 here, so loadImages loads the three fonts and the Logo.png splash that
        // drawLoading shows.
        this.loadImages();
        // messages must exist before loadAlphabet, which loads the alphabet file through it and
        // reads the characters back with getText.
        this.messages = new TextTable();
        // GameState.alphabet is the character table passed to every TextDrawer.drawText call in
        // this class.
        GameState.alphabet = this.loadAlphabet();

        // Paint and the key callbacks do the work; this loop only requests a repaint, then sleeps
        // 100 ms, until exitRequested is set.
        while (!this.exitRequested) {
            this.repaint();

            try {
                Thread.sleep(100L);
            } catch (InterruptedException ignored) {
            }
        }

        // Shutdown order: the host is told to exit first, then the reference is dropped and
        // channel 0 is stopped and released.
        this.host.exitMIDlet();
        this.host = null;

        this.audioPlayer.stop((byte)0);
        this.audioPlayer = null;
        this.gameThread = null;
    }
    
    /**
     * Loads the texts of the file named by languageFile into messages. An IOException is
     * swallowed, so the caller gets no sign of a failed load and goes on with whatever messages
     * then holds.
     */
    private void loadText() {
        try {
            InputStream inputStream = this.getClass().getResourceAsStream(this.languageFile);
            this.messages.load(null, inputStream, 7653, 80);
            inputStream.close();
        } catch (IOException ignored) {
        }      
    }
    
    /**
     * Builds the character table for TextDrawer from the alphabet file. Each entry from index 2
     * upward gives one character, and rows fill left to right before the next row starts. The
     * table is 10 by 34 but only 26 columns are filled, so at most 260 characters fit, and the
     * columns from 26 on keep the char default of zero.
     */
    private char[][] loadAlphabet() {
        char[][] alphabet = new char[10][34];
        int row = 0;
        int col = 0;
        
        try {
            InputStream inputStream = this.getClass().getResourceAsStream("/Alfabeto_unicode.txt");
            this.messages.load(null, inputStream, 58, 630);
            // Entries 0 and 1 of the alphabet file are not read as characters; index 2 is the
            // first one.
            int index = 2;
            
            // Rows hold up to 26 characters each
            while (this.messages.getText(index) != null) {
                // For example, index 2 goes to row 0 column 0 and index 27 to column 25. At index
                // 28 col is 26, so the row advances and the character lands at row 1 column 0.
                if (col > 25) {
                    row++;
                    col = 0;
                }
                
                // Only the first character of each entry is kept, so a longer entry still adds
                // just one character.
                char character = this.messages.getText(index).charAt(0);
                alphabet[row][col++] = character;
                index++;
            }
            
            inputStream.close();
        } catch (IOException ignored) {
        }
        
        return alphabet;
    }
    
    /**
     * Draws the current screen, then always covers the band from screenHeight downward with a
     * 44-pixel strip in one fixed colour. A state with no case, including -1, draws nothing but
     * that strip.
     */
    public final void paint(Graphics graphics) {
        switch (this.screenState) {
            case 0:
            case 18:
                // State 18 shares the loading screen; loadImages gives it its own splash image,
                // and drawLoading's timed step runs there as well.
                this.drawLoading(graphics);
                break;
            case 1:
                this.drawPressPrompt(graphics);
                break;
            case 2:
            case 3:
            case 10:
            case 13:
            case 16:
            case 19:
                this.drawMenu(graphics);
                break;
            case 4:
                this.drawGameScreen(graphics);
                break;
            // States 8 and 15 draw the same game screen as state 4; in state 15 the turn logic is
            // skipped and the end message blinks instead.
            case 8:
            case 15:
                this.drawGameScreen(graphics);
                break;
            case 9:
                this.drawSoundDialog(graphics);
                break;
            case 11:
                this.drawInstructions(graphics);
                break;
            case 12:
                this.drawAboutPage(graphics);
                break;
            case 14:
                this.drawGameOver(graphics);
                break;
            case 17:
                this.drawExitPage(graphics);
                break;
            case 20:
                this.drawLevelSelect(graphics);
                break;
            case 21:
                this.drawDraft(graphics);
                break;
            case 22:
                this.drawHelp(graphics);
                break;
            default:
                break;
        }

        graphics.setColor(65450);
        graphics.fillRect(0, GameState.screenHeight, this.getWidth(), 44);
    }
    
    /**
     * Help page: arrows at both sides, the title from message 43, then the page text. The two
     * blocks are wrapped separately and drawn one line per 20 pixels, with an extra 20 pixels
     * between them.
     */
    private void drawHelp(Graphics graphics) {
        graphics.drawImage(GameState.interfaceBackground, 0, 0, Graphics.TOP | Graphics.LEFT);       
        int centerY = GameState.helpStartY;
        
        // Draw control buttons
        GameState.arrowsSprite.drawFrame(graphics, 2, GameState.helpArrowLeftX,
                GameState.helpArrowY, GameState.arrowsImage.getHeight(), (GameState.arrowsImage.getWidth() / 4));
        
        GameState.arrowsSprite.drawFrame(graphics, 4, GameState.helpArrowRightX,
                GameState.helpArrowY, GameState.arrowsImage.getHeight(), (GameState.arrowsImage.getWidth() / 4));
        
        String[] titleText = new String[20];
        titleText[0] = this.messages.getText(43);
        // Title lines are at most 20 characters. wrapText stores the line count in lineCount,
        // which the loop below reads.
        String[] wrappedTitle = this.wrapText(titleText, 20, 1);
        
        for (int index = 0; index < this.lineCount; ++index) {
            TextDrawer.drawText(graphics, GameState.screenWidth / 2, centerY, Graphics.HCENTER, GameState.whiteFontImage, wrappedTitle[index].trim(), GameState.textColor, GameState.alphabet, 13);
            centerY += 20;
        }

        // Leaves one empty line between the title and the page text.
        centerY += 20;
        // The help text is message 44 + helpPage, so that message must exist for every page
        // reached.
        wrappedTitle[0] = this.messages.getText(44 + this.helpPage);
        // helpMaxLines is passed as wrapText's line length in characters. Reusing wrappedTitle as
        // input is harmless, because wrapText reads only entry 0 and returns a new array.
        String[] instructionText = this.wrapText(wrappedTitle, GameState.helpMaxLines, 1);
        
        // This loop reads the lineCount of the second wrap, not the title's, so each block draws
        // exactly its own lines.
        for (int index = 0; index < this.lineCount; ++index) {
            TextDrawer.drawText(graphics, GameState.screenWidth / 2, centerY, Graphics.HCENTER, GameState.yellowFontImage, instructionText[index].trim(), GameState.textColor, GameState.alphabet, 13);
            centerY += 20;
        }

        this.drawSoftKeyIcons(graphics);
    }
    
    /**
     * Makes the computer's draft pick. A random index from 0 to 11 is drawn again until
     * isPiecePlaced is false for it, that piece is marked as the computer's, and once all twelve
     * are taken the draft hands over to the game screen.
     */
    private void draftComputerPiece() {
        int selection;
        
        // Pick a random piece that is not taken yet
        while (isPiecePlaced(selection = randomInRange(0, 11))) {
        }
        
        switch (selection) {
            case 0:
                if (!GameState.piece0Placed) {
                    // Clearing computerTurn makes drawDraft take one piece per turn rather than one
                    // per frame. Each case below follows the same pattern for its own piece.
                    this.computerTurn = false;
                    // In the draft, Available false records the computer as owner, and Placed true
                    // means only that the piece is taken. resetUsedPieces clears Placed before
                    // play, while Available keeps the owner for mode 2's searches, pick-up test
                    // and overlays.
                    GameState.piece0Available = false;
                    GameState.piece0Placed = true;                    
                    ++this.draftedCount;
                }
                break;
                
            case 1:
                if (!GameState.piece1Placed) {
                    computerTurn = false;
                    GameState.piece1Available = false;
                    GameState.piece1Placed = true;
                    ++draftedCount;
                }
                break;
                
            case 2:
                if (!GameState.piece2Placed) {
                    computerTurn = false;
                    GameState.piece2Available = false;
                    GameState.piece2Placed = true;                    
                    ++this.draftedCount;
                }
                break;
                
            case 3:
                if (!GameState.piece3Placed) {
                    computerTurn = false;
                    GameState.piece3Available = false;
                    GameState.piece3Placed = true;
                    ++draftedCount;
                }
                break;
                
            case 4:
                if (!GameState.piece4Placed) {
                    computerTurn = false;
                    GameState.piece4Available = false;
                    GameState.piece4Placed = true;
                    ++this.draftedCount;
                }
                break;
                
            case 5:
                if (!GameState.piece5Placed) {
                    computerTurn = false;
                    GameState.piece5Available = false;
                    GameState.piece5Placed = true;
                    ++this.draftedCount;
                }
                break;
                
            case 6:
                if (!GameState.piece6Placed) {
                    this.computerTurn = false;
                    GameState.piece6Available = false;
                    GameState.piece6Placed = true;
                    ++draftedCount;                    
                }
                break;
                
            case 7:
                if (!GameState.piece7Placed) {
                    computerTurn = false;
                    GameState.piece7Available = false;
                    GameState.piece7Placed = true;
                    ++this.draftedCount;
                }
                break;
                
            case 8:
                if (!GameState.piece8Placed) {
                    this.computerTurn = false;
                    GameState.piece8Available = false;
                    GameState.piece8Placed = true;                    
                    ++this.draftedCount;
                }
                break;
                
            case 9:
                if (!GameState.piece9Placed) {
                    computerTurn = false;
                    GameState.piece9Available = false;
                    GameState.piece9Placed = true;
                    ++draftedCount;                    
                }
                break;
                
            case 10:
                if (!GameState.piece10Placed) {
                    computerTurn = false;
                    GameState.piece10Available = false;
                    GameState.piece10Placed = true;
                    ++draftedCount;
                }
                break;
                
            case 11:
                if (!GameState.piece11Placed) {
                    computerTurn = false;
                    GameState.piece11Available = false;
                    GameState.piece11Placed = true;
                    ++draftedCount;
                }
                break;
                
            default:
                break;
        }
        
        // draftedCount counts the pieces taken by either side, so it reaches 12 once every piece
        // was taken. It then moves to state 4, which paint draws with drawGameScreen, and
        // starts the count again from 0.
        if (this.draftedCount == 12) {
            this.screenState = 4;
            // resetUsedPieces also sets selectingPiece, so play begins with the cursor on the
            // piece list rather than on a held piece.
            resetUsedPieces();
            this.draftedCount = 0;
        }
    }
    
    /**
     * Draft screen for mode 2. It makes the computer's pick first when computerTurn is set, then
     * draws every piece at its home, with an owner overlay once it is taken, the prompt from
     * message 50, the selection cursor and the soft key icons.
     */
    private void drawDraft(Graphics graphics) {
        graphics.setColor(8373914);
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        graphics.drawImage(GameState.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
              
        // A piece is picked only while computerTurn is true. The field starts true, so the first
        // menu frame always picks one.
        if (this.computerTurn) {
            // The computer's pick happens while painting, so it answers the player's pick on the
            // next repaint after the key press.
            this.draftComputerPiece();
        }
        
        // Pieces are drawn in a fixed order, so a piece drawn later covers an earlier one where
        // they overlap. Each piece gets its base image first. The player's or the computer's
        // overlay is drawn only once the piece is taken, with the same frame index and size
        // arguments so it lines up with the base.
        GameState.piece9Sprite.drawFrame(graphics, 3, GameState.piece9HomeX, GameState.piece9HomeY, 
                GameState.piece9Image.getHeight(), (GameState.piece9Image.getWidth() / 4));

        if (GameState.piece9Placed) {
            // Glow marks a piece the player took and Dim one the computer took, matching the
            // Available values set in handleDraftKey and draftComputerPiece.
            if (GameState.piece9Available) {
                GameState.piece9Glow.drawFrame(graphics, 3, GameState.piece9HomeX, GameState.piece9HomeY, 
                GameState.piece9Image.getHeight(), (GameState.piece9Image.getWidth() / 4));
            } else {
                GameState.piece9Dim.drawFrame(graphics, 3, GameState.piece9HomeX, GameState.piece9HomeY, 
                GameState.piece9Image.getHeight(), (GameState.piece9Image.getWidth() / 4));
            }
        }
        
        // Unlike piece 9, this piece divides its sheet height by 2 as well as its width by 4.
        // Piece 5 divides only the width by 2, piece 2 uses the whole image, and piece 1 halves
        // both. The overlay calls must keep the same divisors as their base.
        GameState.piece8Sprite.drawFrame(graphics, 1, GameState.piece8HomeX,
                GameState.piece8HomeY, (GameState.piece8Image.getHeight() / 2), (GameState.piece8Image.getWidth() / 4));
        
        if (GameState.piece8Placed) {
            if (GameState.piece8Available) {
                GameState.piece8Glow.drawFrame(graphics, 1, GameState.piece8HomeX,
                        GameState.piece8HomeY, (GameState.piece8Image.getHeight() / 2), (GameState.piece8Image.getWidth() / 4));               
            } else {
                GameState.piece8Dim.drawFrame(graphics, 1, GameState.piece8HomeX,
                        GameState.piece8HomeY, (GameState.piece8Image.getHeight() / 2), (GameState.piece8Image.getWidth() / 4));               
            }
        }
        
        GameState.piece10Sprite.drawFrame(graphics, 5, GameState.piece10HomeX,
                GameState.piece10HomeY, (GameState.piece10Image.getHeight() / 2), (GameState.piece10Image.getWidth() / 4));
        
        if (GameState.piece10Placed) {
            if (GameState.piece10Available) {
                GameState.piece10Glow.drawFrame(graphics, 5, GameState.piece10HomeX,
                        GameState.piece10HomeY, (GameState.piece10Image.getHeight() / 2), (GameState.piece10Image.getWidth() / 4));
            } else {
                GameState.piece10Dim.drawFrame(graphics, 5, GameState.piece10HomeX,
                        GameState.piece10HomeY, (GameState.piece10Image.getHeight() / 2), (GameState.piece10Image.getWidth() / 4));
            }
        }
        
        GameState.piece11Sprite.drawFrame(graphics, 8, GameState.piece11HomeX,
                GameState.piece11HomeY, (GameState.piece11Image.getHeight() / 2), (GameState.piece11Image.getWidth() / 4));
        
        if (GameState.piece11Placed) {
            if (GameState.piece11Available) {
                GameState.piece11Glow.drawFrame(graphics, 8, GameState.piece11HomeX,
                        GameState.piece11HomeY, (GameState.piece11Image.getHeight() / 2), (GameState.piece11Image.getWidth() / 4));
            } else {
                GameState.piece11Dim.drawFrame(graphics, 8, GameState.piece11HomeX,
                        GameState.piece11HomeY, (GameState.piece11Image.getHeight() / 2), (GameState.piece11Image.getWidth() / 4));
            }
        }
        
        GameState.piece4Sprite.drawFrame(graphics, 6, GameState.piece4HomeX,
                GameState.piece4HomeY, (GameState.piece4Image.getHeight() / 2), (GameState.piece4Image.getWidth() / 4));
        
        if (GameState.piece4Placed) {
            if (GameState.piece4Available) {
                GameState.piece4Glow.drawFrame(graphics, 6, GameState.piece4HomeX,
                        GameState.piece4HomeY, (GameState.piece4Image.getHeight() / 2), (GameState.piece4Image.getWidth() / 4));
            } else {
                GameState.piece4Dim.drawFrame(graphics, 6, GameState.piece4HomeX,
                        GameState.piece4HomeY, (GameState.piece4Image.getHeight() / 2), (GameState.piece4Image.getWidth() / 4));
            }
        }

        GameState.piece5Sprite.drawFrame(graphics, 1, GameState.piece5HomeX,
                GameState.piece5HomeY, GameState.piece5Image.getHeight(), (GameState.piece5Image.getWidth() / 2));
        
        if (GameState.piece5Placed) {
            if (GameState.piece5Available) {
                GameState.piece5Glow.drawFrame(graphics, 1, GameState.piece5HomeX,
                        GameState.piece5HomeY, GameState.piece5Image.getHeight(), (GameState.piece5Image.getWidth() / 2));
            } else {
                GameState.piece5Dim.drawFrame(graphics, 1, GameState.piece5HomeX,
                        GameState.piece5HomeY, GameState.piece5Image.getHeight(), (GameState.piece5Image.getWidth() / 2));
            }
        }
        
        GameState.piece0Sprite.drawFrame(graphics, 1, GameState.piece0HomeX,
                GameState.piece0HomeY, GameState.piece0Image.getHeight(), (GameState.piece0Image.getWidth() / 4));
        
        if (GameState.piece0Placed) {
            if (GameState.piece0Available) {
                GameState.piece0Glow.drawFrame(graphics, 1, GameState.piece0HomeX,
                        GameState.piece0HomeY, GameState.piece0Image.getHeight(), (GameState.piece0Image.getWidth() / 4));
            } else {
                GameState.piece0Dim.drawFrame(graphics, 1, GameState.piece0HomeX,
                        GameState.piece0HomeY, GameState.piece0Image.getHeight(), (GameState.piece0Image.getWidth() / 4));
            }
        }
        
        GameState.piece7Sprite.drawFrame(graphics, 2, GameState.piece7HomeX,
                GameState.piece7HomeY, GameState.piece7Image.getHeight(), (GameState.piece7Image.getWidth() / 4));
        
        if (GameState.piece7Placed) {
            if (GameState.piece7Available) {
                GameState.piece7Glow.drawFrame(graphics, 2, GameState.piece7HomeX,
                        GameState.piece7HomeY, GameState.piece7Image.getHeight(), (GameState.piece7Image.getWidth() / 4));
            } else {
                GameState.piece7Dim.drawFrame(graphics, 2, GameState.piece7HomeX,
                        GameState.piece7HomeY, GameState.piece7Image.getHeight(), (GameState.piece7Image.getWidth() / 4));
            }
        }
        
        GameState.piece3Sprite.drawFrame(graphics, 4, GameState.piece3HomeX,
                GameState.piece3HomeY, GameState.piece3Image.getHeight(), (GameState.piece3Image.getWidth() / 4));
        
        if (GameState.piece3Placed) {
            if (GameState.piece3Available) {
                GameState.piece3Glow.drawFrame(graphics, 4, GameState.piece3HomeX,
                        GameState.piece3HomeY, GameState.piece3Image.getHeight(), (GameState.piece3Image.getWidth() / 4));
            } else {
                GameState.piece3Dim.drawFrame(graphics, 4, GameState.piece3HomeX,
                        GameState.piece3HomeY, GameState.piece3Image.getHeight(), (GameState.piece3Image.getWidth() / 4));
            }
        }

        GameState.piece6Sprite.drawFrame(graphics, 2, GameState.piece6HomeX,
                GameState.piece6HomeY, (GameState.piece6Image.getHeight() / 2), (GameState.piece6Image.getWidth() / 4));
        
        if (GameState.piece6Placed) {
            if (GameState.piece6Available) {
                GameState.piece6Glow.drawFrame(graphics, 2, GameState.piece6HomeX,
                        GameState.piece6HomeY, (GameState.piece6Image.getHeight() / 2), (GameState.piece6Image.getWidth() / 4));
            } else {
                GameState.piece6Dim.drawFrame(graphics, 2, GameState.piece6HomeX,
                        GameState.piece6HomeY, (GameState.piece6Image.getHeight() / 2), (GameState.piece6Image.getWidth() / 4));
            }
        }
        
        GameState.piece2Sprite.drawFrame(graphics, 1, GameState.piece2HomeX,
                GameState.piece2HomeY, GameState.piece2Image.getHeight(), GameState.piece2Image.getWidth());
        
        if (GameState.piece2Placed) {
            if (GameState.piece2Available) {
                GameState.piece2Glow.drawFrame(graphics, 1, GameState.piece2HomeX,
                        GameState.piece2HomeY, GameState.piece2Image.getHeight(), GameState.piece2Image.getWidth());
            } else {
                GameState.piece2Dim.drawFrame(graphics, 1, GameState.piece2HomeX,
                        GameState.piece2HomeY, GameState.piece2Image.getHeight(), GameState.piece2Image.getWidth());
            }
        }
        
        GameState.piece1Sprite.drawFrame(graphics, 3, GameState.piece1HomeX,
                GameState.piece1HomeY, (GameState.piece1Image.getHeight() / 2), (GameState.piece1Image.getWidth() / 2));
        
        if (GameState.piece1Placed) {
            if (GameState.piece1Available) {
                GameState.piece1Glow.drawFrame(graphics, 3, GameState.piece1HomeX,
                        GameState.piece1HomeY, (GameState.piece1Image.getHeight() / 2), (GameState.piece1Image.getWidth() / 2));
            } else {
                GameState.piece1Dim.drawFrame(graphics, 3, GameState.piece1HomeX,
                        GameState.piece1HomeY, (GameState.piece1Image.getHeight() / 2), (GameState.piece1Image.getWidth() / 2));
            }
        }
        
        String[] menuText = new String[20];
        // The prompt starts at menuTextY and moves down 20 pixels per wrapped line.
        int centerY = GameState.menuTextY;
        menuText[0] = this.messages.getText(50);
        String[] wrappedText = this.wrapText(menuText, 20, 1);
        
        for (int index = 0; index < this.lineCount; ++index) {
            TextDrawer.drawText(graphics, GameState.screenWidth / 2, centerY, Graphics.HCENTER, GameState.whiteFontImage, wrappedText[index].trim(), GameState.textColor, GameState.alphabet, 13);
            centerY += 20;
        }        
        
        // Cursor and icons come last so they sit above every piece.
        drawCursor(graphics);  
        this.drawSoftKeyIcons(graphics);
    }
    
    /**
     * Level picker: shows the level number and the arrows, loads the board, frame and offsets for
     * selectedLevel, and draws the empty grid under its frame. It runs on every frame, so the
     * chosen level's data is already in place when fire moves on to state 4 or 21.
     */
    private void drawLevelSelect(Graphics graphics) {
        // Clear screen
        graphics.setColor(983072);
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        graphics.drawImage(GameState.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        // Draw level title
        TextDrawer.drawText(graphics, GameState.screenWidth / 2, GameState.titleY, Graphics.HCENTER,
                GameState.yellowFontImage, this.messages.getText(57) + " " + (this.selectedLevel + 1), GameState.textColor, GameState.alphabet, 13);
        
        // Left and right arrows
        GameState.arrowsSprite.drawFrame(graphics, 2, GameState.levelArrowLeftX,
                GameState.levelArrowLeftY, GameState.arrowsImage.getHeight(), (GameState.arrowsImage.getWidth() / 4));
        
        GameState.arrowsSprite.drawFrame(graphics, 4, GameState.levelArrowRightX,
                GameState.levelArrowRightY, GameState.arrowsImage.getHeight(), (GameState.arrowsImage.getWidth() / 4));
        
        // board is set to the level array itself, not a copy, so pieces placed later are written
        // into that GameState.levelBoard array. The board resets clear only cells other than 3 and
        // 4, which keeps each level's fixed cells intact.
        switch(this.selectedLevel){
            case 0:
                this.board = GameState.levelBoard0;
                this.frameImage = GameState.frame5x6Image;
                this.frameX = GameState.frameX[0];
                this.frameY = GameState.frameY[0];
                this.boardX = GameState.boardX[0];
                this.boardY = GameState.boardY[0];
                break;
            // Levels 0 to 3 all use frame5x6Image; from level 4 on each level has its own frame.
            case 1:
                this.board = GameState.levelBoard1;
                this.frameImage = GameState.frame5x6Image;
                this.frameX = GameState.frameX[1];
                this.frameY = GameState.frameY[1];
                this.boardX = GameState.boardX[1];
                this.boardY = GameState.boardY[1];
                break;
            case 2:
                this.board = GameState.levelBoard2;
                this.frameImage = GameState.frame5x6Image;
                this.frameX = GameState.frameX[2];
                this.frameY = GameState.frameY[2];
                this.boardX = GameState.boardX[2];
                this.boardY = GameState.boardY[2];
                break;
            case 3:
                this.board = GameState.levelBoard3;
                this.frameImage = GameState.frame5x6Image;
                this.frameX = GameState.frameX[3];
                this.frameY = GameState.frameY[3];
                this.boardX = GameState.boardX[3];
                this.boardY = GameState.boardY[3];
                break;
            case 4:
                this.board = GameState.levelBoard4;
                this.frameImage = GameState.frame6x6Image;
                this.frameX = GameState.frameX[4];
                this.frameY = GameState.frameY[4];
                this.boardX = GameState.boardX[4];
                this.boardY = GameState.boardY[4];
                break;
            case 5:
                this.board = GameState.levelBoard5;
                this.frameImage = GameState.frame6x10Image;
                this.frameX = GameState.frameX[5];
                this.frameY = GameState.frameY[5];
                this.boardX = GameState.boardX[5];
                this.boardY = GameState.boardY[5];
                break;
            case 6:
                this.board = GameState.levelBoard6;
                this.frameImage = GameState.frame7x7Image;
                this.frameX = GameState.frameX[6];
                this.frameY = GameState.frameY[6];
                this.boardX = GameState.boardX[6];
                this.boardY = GameState.boardY[6];
                break;
            case 7:
                this.board = GameState.levelBoard7;
                this.frameImage = GameState.frame7x9Image;
                this.frameX = GameState.frameX[7];
                this.frameY = GameState.frameY[7];
                this.boardX = GameState.boardX[7];
                this.boardY = GameState.boardY[7];
                break;
            case 8:
                this.board = GameState.levelBoard8;
                this.frameImage = GameState.frame8x8Image;
                this.frameX = GameState.frameX[8];
                this.frameY = GameState.frameY[8];
                this.boardX = GameState.boardX[8];
                this.boardY = GameState.boardY[8];
                break;
            // A selectedLevel outside 0..8 keeps the board, image and position from the previous
            // frame.
            default:
                break;
        }
        
        // Tiles are drawn first so the level image at frameX, frameY sits on top of them.
        this.drawTiles(graphics);
        graphics.drawImage(frameImage, frameX, frameY, Graphics.TOP | Graphics.LEFT);
        
        this.drawSoftKeyIcons(graphics);
    }    
    
    private void drawSoftKeyIcons(Graphics graphics) {
        // The OK icon is drawn on every screen that calls this method, after that screen's own
        // content.
        graphics.drawImage(GameState.okIcon, GameState.okIconX, GameState.okIconY, Graphics.TOP | Graphics.LEFT);

        // The back icon is skipped on states 2, 3, 11, 12, 16 and 22. States 10, 13 and 19 share
        // drawMenu with 2, 3 and 16, but still get it.
        if ((this.screenState != 3) && 
                (this.screenState != 22) &&
                (this.screenState != 11) &&
                (this.screenState != 12) &&
                (this.screenState != 2) &&
                (this.screenState != 16)) {
            graphics.drawImage(GameState.backIcon, GameState.backIconX, GameState.backIconY, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    /**
     * Reports false for any index outside 0..11, the same as for a piece that is not placed.
     */
    private static boolean isPiecePlaced(int piece) {
        boolean result = false;

        // The Placed flags serve two phases. During the draft they mark pieces already taken, and
        // during play they mark pieces on the board; resetUsedPieces clears them between the two.
        switch (piece) {
            case 0:
                result = GameState.piece0Placed;
                break;
            case 1:
                result = GameState.piece1Placed;
                break;
            case 2:
                result = GameState.piece2Placed;
                break;
            case 3:
                result = GameState.piece3Placed;
                break;
            case 4:
                result = GameState.piece4Placed;
                break;
            case 5:
                result = GameState.piece5Placed;
                break;
            case 6:
                result = GameState.piece6Placed;
                break;
            case 7:
                result = GameState.piece7Placed;
                break;
            case 8:
                result = GameState.piece8Placed;
                break;
            case 9:
                result = GameState.piece9Placed;
                break;
            case 10:
                result = GameState.piece10Placed;
                break;
            case 11:
                result = GameState.piece11Placed;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Goes through the piece kinds in turn and, for the first one not yet placed that fits
     * somewhere on the board in one of its variants, stores its pixel position and variant
     * and marks it placed. Stops after that one placement.
     */
    private void findPlacement() {
        // found turns 1 at the first committed placement and makes every loop below exit at once.
        int found = 0;
        int pieceIndex = 0;
        // Kinds are tried in index order 0 to 11; the order of the cases in the switch below has
        // no effect on that.
        for(; pieceIndex < 12; pieceIndex++)
        {
            // Origins run from row -3 to board.length - 1 and, in the inner loop, from column -3
            // to 7, so a mask may hang off the top or left edge. tryPlacePiece accepts such an
            // origin only when the overhanging mask rows or columns hold no cells, because skipped
            // cells never reach its count of 5.
            int row = -3;
label0:
            do
            {
                if(row >= board.length)
                    break;
                int column = -3;
                do
                {
                    // Past column 7 the row advances and the labelled continue restarts the column
                    // scan at -3.
                    if(column >= 8)
                    {
                        row++;
                        continue label0;
                    }
                    switch(pieceIndex)
                    {
                    case 7:
                        // Only the Placed flag is tested, so this search may take a piece of
                        // either owner. placeNextPiece is the version that also requires the
                        // computer to own the piece.
                        if(!GameState.piece7Placed)
                        {
                            for(int variant = 1; variant <= 4; variant++)
                            {
                                switch(variant)
                                {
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
                                // With place true a fit is written straight into board as 1s, so
                                // once this succeeds the piece is already committed and only its
                                // position, flag and orientation remain to be stored.
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    // Pixel position of the grid origin. For example, with
                                    // cellSize 16 and boardX 10, column 2 gives 42 and column -1
                                    // gives -6, so the result can be negative.
                                    GameState.piece7X = column * GameState.cellSize + boardX;
                                    GameState.piece7Y = row * GameState.cellSize + boardY;
                                    GameState.piece7Placed = true;
                                    GameState.piece7Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    // This break leaves only the variant loop. The case's break
                                    // and the found tests below carry the exit outward through the
                                    // column, row and kind loops.
                                    break;
                                }
                            }

                        }
                        break;

                    case 11:
                        if(!GameState.piece11Placed)
                        {
                            for(int variant = 1; variant <= 8; variant++)
                            {
                                switch(variant)
                                {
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
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece11X = column * GameState.cellSize + boardX;
                                    GameState.piece11Y = row * GameState.cellSize + boardY;
                                    GameState.piece11Placed = true;
                                    GameState.piece11Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 6:
                        if(!GameState.piece6Placed)
                        {
                            for(int variant = 1; variant <= 8; variant++)
                            {
                                switch(variant)
                                {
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
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece6X = column * GameState.cellSize + boardX;
                                    GameState.piece6Y = row * GameState.cellSize + boardY;
                                    GameState.piece6Placed = true;
                                    GameState.piece6Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 10:
                        if(!GameState.piece10Placed)
                        {
                            for(int variant = 1; variant <= 8; variant++)
                            {
                                switch(variant)
                                {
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
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece10X = column * GameState.cellSize + boardX;
                                    GameState.piece10Y = row * GameState.cellSize + boardY;
                                    GameState.piece10Placed = true;
                                    GameState.piece10Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 4:
                        if(!GameState.piece4Placed)
                        {
                            for(int variant = 1; variant <= 8; variant++)
                            {
                                switch(variant)
                                {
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
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece4X = column * GameState.cellSize + boardX;
                                    GameState.piece4Y = row * GameState.cellSize + boardY;
                                    GameState.piece4Placed = true;
                                    GameState.piece4Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 8:
                        if(!GameState.piece8Placed)
                        {
                            for(int variant = 1; variant <= 8; variant++)
                            {
                                switch(variant)
                                {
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
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece8X = column * GameState.cellSize + boardX;
                                    GameState.piece8Y = row * GameState.cellSize + boardY;
                                    GameState.piece8Placed = true;
                                    GameState.piece8Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 0:
                        if(!GameState.piece0Placed)
                        {
                            for(int variant = 1; variant <= 4; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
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
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece0X = column * GameState.cellSize + boardX;
                                    GameState.piece0Y = row * GameState.cellSize + boardY;
                                    GameState.piece0Placed = true;
                                    GameState.piece0Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 2:
                        if(!GameState.piece2Placed)
                        {
                            // The piece with index 2 has a single variant, so each origin gets one
                            // test.
                            for(int variant = 1; variant <= 1; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.piece2Shape1;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece2X = column * GameState.cellSize + boardX;
                                    GameState.piece2Y = row * GameState.cellSize + boardY;
                                    GameState.piece2Placed = true;
                                    GameState.piece2Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 1:
                        if(!GameState.piece1Placed)
                        {
                            for(int variant = 1; variant <= 4; variant++)
                            {
                                switch(variant)
                                {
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
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece1X = column * GameState.cellSize + boardX;
                                    GameState.piece1Y = row * GameState.cellSize + boardY;
                                    GameState.piece1Placed = true;
                                    GameState.piece1Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 3:
                        if(!GameState.piece3Placed)
                        {
                            for(int variant = 1; variant <= 4; variant++)
                            {
                                switch(variant)
                                {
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
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece3X = column * GameState.cellSize + boardX;
                                    GameState.piece3Y = row * GameState.cellSize + boardY;
                                    GameState.piece3Placed = true;
                                    GameState.piece3Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 5:
                        if(!GameState.piece5Placed)
                        {
                            for(int variant = 1; variant <= 2; variant++)
                            {
                                switch(variant)
                                {
                                case 1:
                                    currentShape = GameState.piece5Shape1;
                                    break;

                                case 2:
                                    currentShape = GameState.piece5Shape2;
                                    break;
                                }
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece5X = column * GameState.cellSize + boardX;
                                    GameState.piece5Y = row * GameState.cellSize + boardY;
                                    GameState.piece5Placed = true;
                                    GameState.piece5Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    case 9:
                        if(!GameState.piece9Placed)
                        {
                            for(int variant = 1; variant <= 4; variant++)
                            {
                                switch(variant)
                                {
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
                                if(tryPlacePiece(currentShape, column, row, true))
                                {
                                    GameState.piece9X = column * GameState.cellSize + boardX;
                                    GameState.piece9Y = row * GameState.cellSize + boardY;
                                    GameState.piece9Placed = true;
                                    GameState.piece9Orientation = variant;
                                    placedCount++;
                                    computerTurn = false;
                                    found = 1;
                                    break;
                                }
                            }

                        }
                        break;

                    default:
                        break;
                    }
                    if(found != 0)
                        break label0;
                    column++;
                } while(true);
            } while(true);
            // If no unplaced kind fits anywhere, the method returns having changed nothing, and
            // computerTurn keeps its value.
            if(found != 0)
                return;
        }

    }

    // Places the first piece kind that is neither placed nor the player's at the first position
    // where one of its variants fits.
    private void placeNextPiece() {
        // placed stops every loop after the first committed placement, just as found does in
        // findPlacement.
        boolean placed = false;
        for (byte kind = 0; kind < 12; kind++) {
            // The kind loop is outermost, so every origin is scanned for one kind before the next
            // kind is considered. Within a kind, origins go top to bottom and then left to right.
            // Rows run from -3 to 10 inclusive, so a 5x5 shape grid may start above the board.
            // tryPlacePiece decides whether such an origin is accepted.
            for (int row = -3; row < board.length; row++) {
                for (int col = -3; col < 8; col++) {
                    switch (kind) {
                        case 0:
                            // Available false marks a computer-owned piece, so this test skips the
                            // player's drafted pieces as well as the placed ones.
                            if (!GameState.piece0Placed && !GameState.piece0Available) {
                                for (int variant = 1; variant <= 4; variant++) {
                                    switch (variant) {
                                        case 1:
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
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        // The grid origin becomes a pixel position. For example,
                                        // with cellSize 12 and boardX 20, column -1 gives -12 +
                                        // 20 = 8 and column 3 gives 36 + 20 = 56. Because the
                                        // origin may be negative, the stored coordinate can lie
                                        // left of or above the offset.
                                        GameState.piece0X = col * GameState.cellSize + boardX;
                                        GameState.piece0Y = row * GameState.cellSize + boardY;
                                        GameState.piece0Placed = true;
                                        GameState.piece0Orientation = variant;
                                        placedCount++;
                                        // Every successful placement leaves computerTurn false,
                                        // just as placeRandomPiece does on entry. The player's
                                        // placement in handleGameKey sets it to true again.
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 1:
                            if (!GameState.piece1Placed && !GameState.piece1Available) {
                                for (int variant = 1; variant <= 4; variant++) {
                                    switch (variant) {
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
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece1X = col * GameState.cellSize + boardX;
                                        GameState.piece1Y = row * GameState.cellSize + boardY;
                                        GameState.piece1Placed = true;
                                        GameState.piece1Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (!GameState.piece2Placed && !GameState.piece2Available) {
                                for (int variant = 1; variant <= 1; variant++) {
                                    switch (variant) {
                                        case 1:
                                            currentShape = GameState.piece2Shape1;
                                            break;
                                    }
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece2X = col * GameState.cellSize + boardX;
                                        GameState.piece2Y = row * GameState.cellSize + boardY;
                                        GameState.piece2Placed = true;
                                        GameState.piece2Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 3:
                            if (!GameState.piece3Placed && !GameState.piece3Available) {
                                for (int variant = 1; variant <= 4; variant++) {
                                    switch (variant) {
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
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece3X = col * GameState.cellSize + boardX;
                                        GameState.piece3Y = row * GameState.cellSize + boardY;
                                        GameState.piece3Placed = true;
                                        GameState.piece3Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (!GameState.piece4Placed && !GameState.piece4Available) {
                                for (int variant = 1; variant <= 8; variant++) {
                                    switch (variant) {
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
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece4X = col * GameState.cellSize + boardX;
                                        GameState.piece4Y = row * GameState.cellSize + boardY;
                                        GameState.piece4Placed = true;
                                        GameState.piece4Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 5:
                            if (!GameState.piece5Placed && !GameState.piece5Available) {
                                for (int variant = 1; variant <= 2; variant++) {
                                    switch (variant) {
                                        case 1:
                                            currentShape = GameState.piece5Shape1;
                                            break;
                                        case 2:
                                            currentShape = GameState.piece5Shape2;
                                            break;
                                    }
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece5X = col * GameState.cellSize + boardX;
                                        GameState.piece5Y = row * GameState.cellSize + boardY;
                                        GameState.piece5Placed = true;
                                        GameState.piece5Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 6:
                            if (!GameState.piece6Placed && !GameState.piece6Available) {
                                for (int variant = 1; variant <= 8; variant++) {
                                    switch (variant) {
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
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece6X = col * GameState.cellSize + boardX;
                                        GameState.piece6Y = row * GameState.cellSize + boardY;
                                        GameState.piece6Placed = true;
                                        GameState.piece6Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 7:
                            if (!GameState.piece7Placed && !GameState.piece7Available) {
                                for (int variant = 1; variant <= 4; variant++) {
                                    switch (variant) {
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
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece7X = col * GameState.cellSize + boardX;
                                        GameState.piece7Y = row * GameState.cellSize + boardY;
                                        GameState.piece7Placed = true;
                                        GameState.piece7Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 8:
                            if (!GameState.piece8Placed && !GameState.piece8Available) {
                                for (int variant = 1; variant <= 8; variant++) {
                                    switch (variant) {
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
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece8X = col * GameState.cellSize + boardX;
                                        GameState.piece8Y = row * GameState.cellSize + boardY;
                                        GameState.piece8Placed = true;
                                        GameState.piece8Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 9:
                            if (!GameState.piece9Placed && !GameState.piece9Available) {
                                for (int variant = 1; variant <= 4; variant++) {
                                    switch (variant) {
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
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece9X = col * GameState.cellSize + boardX;
                                        GameState.piece9Y = row * GameState.cellSize + boardY;
                                        GameState.piece9Placed = true;
                                        GameState.piece9Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 10:
                            if (!GameState.piece10Placed && !GameState.piece10Available) {
                                for (int variant = 1; variant <= 8; variant++) {
                                    switch (variant) {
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
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece10X = col * GameState.cellSize + boardX;
                                        GameState.piece10Y = row * GameState.cellSize + boardY;
                                        GameState.piece10Placed = true;
                                        GameState.piece10Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 11:
                            if (!GameState.piece11Placed && !GameState.piece11Available) {
                                for (int variant = 1; variant <= 8; variant++) {
                                    switch (variant) {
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
                                    if (tryPlacePiece(currentShape, col, row, true)) {
                                        GameState.piece11X = col * GameState.cellSize + boardX;
                                        GameState.piece11Y = row * GameState.cellSize + boardY;
                                        GameState.piece11Placed = true;
                                        GameState.piece11Orientation = variant;
                                        placedCount++;
                                        computerTurn = false;
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                    if (placed) break;
                }
                if (placed) break;
            }
            if (placed) return;
        }
    }

    /**
     * Returns true when the player did not draft the piece with this id. Placed flags are not
     * consulted. Any id outside 0 to 11 matches no case and yields false.
     */
    private static boolean isComputerPiece(int id) {
        boolean result = false;
        // Used in mode 2 together with isPiecePlaced, so the computer's random pick stays among
        // its own unplaced pieces.
        switch (id) {
            case 0:
                if (!GameState.piece0Available) result = true;
                break;
            case 1:
                if (!GameState.piece1Available) result = true;
                break;
            case 2:
                if (!GameState.piece2Available) result = true;
                break;
            case 3:
                if (!GameState.piece3Available) result = true;
                break;
            case 4:
                if (!GameState.piece4Available) result = true;
                break;
            case 5:
                if (!GameState.piece5Available) result = true;
                break;
            case 6:
                if (!GameState.piece6Available) result = true;
                break;
            case 7:
                if (!GameState.piece7Available) result = true;
                break;
            case 8:
                if (!GameState.piece8Available) result = true;
                break;
            case 9:
                if (!GameState.piece9Available) result = true;
                break;
            case 10:
                if (!GameState.piece10Available) result = true;
                break;
            case 11:
                if (!GameState.piece11Available) result = true;
                break;
        }
        return result;
    }

    /**
     * Makes the computer's random move. It picks a piece id, picks a start cell, clears the
     * per-piece tried marks and counters, and then tries the piece there. computerTurn is cleared first, before
     * any of that, unless too many random starts are nested already.
     */
    private void placeRandomPiece() {
        // Random starts can miss every fit (one along the top row or left column, say), so after
        // 20 nested misses the full search places the piece before the stack runs out.
        if (randomTries > 20) {
            // Mode 2 falls back to placeNextPiece, which uses only computer-owned pieces; other
            // modes use findPlacement, which ignores ownership.
            if (mode == 2) this.placeNextPiece(); else this.findPlacement();
            return;
        }
        computerTurn = false;
        int row;
        int col;
        int pieceId = randomInRange(0, 11);
        if (mode == 2) {
            // In mode 2, an id is drawn again while isPiecePlaced holds for it or its piece is
            // the player's. The loop ends only if some id in the drawn range passes both tests,
            // and otherwise it never returns. In other modes the draft is not consulted.
            while ((isPiecePlaced(pieceId)) || (!isComputerPiece(pieceId))) {
                pieceId = randomInRange(0, 11);
            }
        } else {
            while (isPiecePlaced(pieceId)) {
                pieceId = randomInRange(0, 11);
            }
        }
        // Start cell: column and row are both drawn from 0 to 7 and drawn again while that cell is
        // covered. Cells of 3 or 4 are not 1, so they can be picked, and rows 8 and beyond are
        // never used as a start.
        do {
            col = randomInRange(0, 7);
            row = randomInRange(0, 7);
        } while (board[row][col] == 1);
        // Clears the first eight marks of every piece's tried buffer, enough for the
        // eight-orientation pieces; four- and two-orientation pieces read fewer of them.
        byte j = 0;
        do {
            GameState.piece0Tried[j] = 0;
            GameState.piece1Tried[j] = 0;
            GameState.piece2Tried[j] = 0;
            GameState.piece3Tried[j] = 0;
            GameState.piece4Tried[j] = 0;
            GameState.piece5Tried[j] = 0;
            GameState.piece6Tried[j] = 0;
            GameState.piece7Tried[j] = 0;
            GameState.piece8Tried[j] = 0;
            GameState.piece9Tried[j] = 0;
            GameState.piece10Tried[j] = 0;
            GameState.piece11Tried[j] = 0;
        } while (++j < 8);
        // Marks and counters are reset before tryNextOrientation is called, so it sees them
        // cleared.
        GameState.piece0TriedCount = 0;
        // No counter is reset for the piece with index 2, because tryNextOrientation keeps no
        // tried record for it and goes straight to a new random start when its one shape misses.
        GameState.piece1TriedCount = 0;
        GameState.piece3TriedCount = 0;
        GameState.piece4TriedCount = 0;
        GameState.piece5TriedCount = 0;
        GameState.piece6TriedCount = 0;
        GameState.piece7TriedCount = 0;
        GameState.piece8TriedCount = 0;
        GameState.piece9TriedCount = 0;
        GameState.piece10TriedCount = 0;
        GameState.piece11TriedCount = 0;
        // triedOrientation is cleared before spawning so the new piece does not inherit the
        // previous round's orientation.
        triedOrientation = 0;
        // randomTries counts nesting: tryNextOrientation can call back into placeRandomPiece, so
        // the count rises with each nested random start and falls as each returns. For example,
        // three starts that all miss reach a depth of 3 before a fourth one fits, and the count is
        // back at 0 once the outer call returns.
        ++randomTries;
        tryNextOrientation(pieceId, col, row);
        --randomTries;
    }

   // Ends the round with a message when no unplaced piece fits anywhere on the board.
   private void checkAnyPlacement() {
      // fits ends all four loops at the first fit of any unplaced piece, whoever owns it.
      boolean fits = false;

      // Pieces 0 to 11. Placed pieces are skipped, so if all twelve are placed nothing is tried,
      // fits stays false and the no-fit branch below runs.
      for(byte piece = 0; (piece < 12) && (!fits); piece++) {
         for(int row = -3; (row < this.board.length) && (!fits); row++) {
            for(int column = -3; (column < 8) && (!fits); column++) {
               // Orientation counts differ per piece: piece 2 has 1, piece 5 has 2, pieces 0, 1,
               // 3, 7 and 9 have 4, and pieces 4, 6, 8, 10 and 11 have 8. These must match the
               // counts used in tryNextOrientation.
               switch(piece) {
               case 0:
                  if(!GameState.piece0Placed) {
                     // The orientation loop also stops on fits, so the first orientation that fits
                     // ends the scan at once.
                     for(int orientation = 1; (orientation <= 4) && (!fits); orientation++) {
                        switch(orientation) {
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

                        // Passes false here. tryNextOrientation passes true and then records the
                        // placement, so this scan only tests for a fit.
                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 1:
                  if(!GameState.piece1Placed) {
                     for(int orientation = 1; (orientation <= 4) && (!fits); orientation++) {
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

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 2:
                  if(!GameState.piece2Placed) {
                     for(int orientation = 1; (orientation <= 1) && (!fits); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece2Shape1;
                        }

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 3:
                  if(!GameState.piece3Placed) {
                     for(int orientation = 1; (orientation <= 4) && (!fits); orientation++) {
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

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 4:
                  if(!GameState.piece4Placed) {
                     for(int orientation = 1; (orientation <= 8) && (!fits); orientation++) {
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

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 5:
                  if(!GameState.piece5Placed) {
                     for(int orientation = 1; (orientation <= 2) && (!fits); orientation++) {
                        switch(orientation) {
                        case 1:
                           this.currentShape = GameState.piece5Shape1;
                           break;
                        case 2:
                           this.currentShape = GameState.piece5Shape2;
                        }

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 6:
                  if(!GameState.piece6Placed) {
                     for(int orientation = 1; (orientation <= 8) && (!fits); orientation++) {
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

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 7:
                  if(!GameState.piece7Placed) {
                     for(int orientation = 1; (orientation <= 4) && (!fits); orientation++) {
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

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 8:
                  if(!GameState.piece8Placed) {
                     for(int orientation = 1; (orientation <= 8) && (!fits); orientation++) {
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

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 9:
                  if(!GameState.piece9Placed) {
                     for(int orientation = 1; (orientation <= 4) && (!fits); orientation++) {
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

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 10:
                  if(!GameState.piece10Placed) {
                     for(int orientation = 1; (orientation <= 8) && (!fits); orientation++) {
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

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
                  break;
               case 11:
                  if(!GameState.piece11Placed) {
                     for(int orientation = 1; (orientation <= 8) && (!fits); orientation++) {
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

                        fits = this.tryPlacePiece(this.currentShape, column, row, false);
                     }
                  }
               }
            }
         }
      }

      if(!fits) {
         // State 15 stops further checks and moves, because drawGameScreen tests for 15 before its
         // turn logic, and it lets handleRoundEndKey take the next key.
         this.screenState = 15;
         // Text 52 is chosen only when computerTurn is set and mode is not 1. Clearing computerTurn
         // means a second call without an intervening placement falls through to text 51.
         if(this.computerTurn && this.mode != 1) {
            this.message = this.messages.getText(52);
            this.computerTurn = false;
         } else {
            this.message = this.messages.getText(51);
         }
      }

   }

   // Tries the next orientation of the piece at the cell and keeps trying while
   // untried orientations remain.
   private void tryNextOrientation(int piece, int column, int row) {
      // found reports whether a free slot remains in the piece's tried buffer. Every miss either
      // recurses here with the same piece and cell or restarts through placeRandomPiece, so one
      // call can run through many attempts on the stack before it returns.
      int found = 0;
      // Pieces 0, 1, 3, 7 and 9 try four orientations, piece 5 two, piece 2 one, and pieces 4, 6,
      // 8, 10 and 11 eight.
      switch(piece) {
      case 0:
         // triedOrientation is incremented before the lookup, so it must be 0 before the first
         // attempt at a cell. The first shape tried is then orientation 1. If it goes past the
         // piece's last orientation, no case matches and currentShape keeps the previous shape,
         // which is tried again under the new number.
         ++this.triedOrientation;
         switch(this.triedOrientation) {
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

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            // Stores pixel coordinates, not cells. For example, column 3 with cellSize 16 and
            // boardX 10 gives 3 * 16 + 10 = 58. A negative column from the search range gives a
            // position left of boardX.
            GameState.piece0X = column * GameState.cellSize + this.boardX;
            GameState.piece0Y = row * GameState.cellSize + this.boardY;
            GameState.piece0Placed = true;
            ++this.placedCount;
            GameState.piece0Orientation = this.triedOrientation;
            this.computerTurn = false;
            return;
         }

         // Writes the failed orientation number at the current count. Since triedOrientation is at
         // least 1 here, a written slot is never 0, and 0 can mark an untried slot.
         GameState.piece0Tried[GameState.piece0TriedCount] = this.triedOrientation;
         // The count stops at 4, the number of slots this piece's scan below reads.
         if(GameState.piece0TriedCount < 4) {
            ++GameState.piece0TriedCount;
         }

         // Trace for a four-orientation piece that fits nowhere at this cell: the misses fill
         // slots 0 to 3 with 1, 2, 3 and 4. After the fourth no slot is 0, so placeRandomPiece
         // picks a new piece and cell.
         for(byte slot = 0; slot <= 3; ++slot) {
            if(GameState.piece0Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryNextOrientation(piece, column, row);
         } else {
            this.placeRandomPiece();
         }
         break;
      case 1:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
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

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece1X = column * GameState.cellSize + this.boardX;
            GameState.piece1Y = row * GameState.cellSize + this.boardY;
            GameState.piece1Placed = true;
            ++this.placedCount;
            this.computerTurn = false;
            GameState.piece1Orientation = this.triedOrientation;
            return;
         }

         GameState.piece1Tried[GameState.piece1TriedCount] = this.triedOrientation;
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
            this.tryNextOrientation(piece, column, row);
         } else {
            this.placeRandomPiece();
         }
         break;
      case 2:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
         case 1:
            this.currentShape = GameState.piece2Shape1;
         }

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece2X = column * GameState.cellSize + this.boardX;
            GameState.piece2Y = row * GameState.cellSize + this.boardY;
            GameState.piece2Placed = true;
            this.computerTurn = false;
            ++this.placedCount;
            GameState.piece2Orientation = this.triedOrientation;
            return;
         }

         // With a single orientation nothing more can be tried at this cell, so a miss goes
         // straight to a new random start.
         this.placeRandomPiece();
         break;
      case 3:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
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

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece3X = column * GameState.cellSize + this.boardX;
            GameState.piece3Y = row * GameState.cellSize + this.boardY;
            GameState.piece3Placed = true;
            ++this.placedCount;
            this.computerTurn = false;
            GameState.piece3Orientation = this.triedOrientation;
            return;
         }

         GameState.piece3Tried[GameState.piece3TriedCount] = this.triedOrientation;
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
            this.tryNextOrientation(piece, column, row);
         } else {
            this.placeRandomPiece();
         }
         break;
      case 4:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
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

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece4X = column * GameState.cellSize + this.boardX;
            GameState.piece4Y = row * GameState.cellSize + this.boardY;
            GameState.piece4Placed = true;
            ++this.placedCount;
            GameState.piece4Orientation = this.triedOrientation;
            this.computerTurn = false;
            return;
         }

         GameState.piece4Tried[GameState.piece4TriedCount] = this.triedOrientation;
         // Eight-orientation pieces use slots 0 to 7 and a count capped at 8.
         if(GameState.piece4TriedCount < 8) {
            ++GameState.piece4TriedCount;
         }

         for(byte slot = 0; slot <= 7; ++slot) {
            if(GameState.piece4Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryNextOrientation(piece, column, row);
         } else {
            this.placeRandomPiece();
         }
         break;
      case 5:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
         case 1:
            this.currentShape = GameState.piece5Shape1;
            break;
         case 2:
            this.currentShape = GameState.piece5Shape2;
         }

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece5X = column * GameState.cellSize + this.boardX;
            GameState.piece5Y = row * GameState.cellSize + this.boardY;
            GameState.piece5Placed = true;
            ++this.placedCount;
            GameState.piece5Orientation = this.triedOrientation;
            this.computerTurn = false;
            return;
         }

         GameState.piece5Tried[GameState.piece5TriedCount] = this.triedOrientation;
         if(GameState.piece5TriedCount < 2) {
            ++GameState.piece5TriedCount;
         }

         // The two-orientation piece reads only slots 0 and 1, so its second miss leads to a new
         // random start.
         for(byte slot = 0; slot <= 1; ++slot) {
            if(GameState.piece5Tried[slot] == 0) {
               found = 1;
               break;
            }
         }

         if(found != 0) {
            this.tryNextOrientation(piece, column, row);
         } else {
            this.placeRandomPiece();
         }
         break;
      case 6:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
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

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece6X = column * GameState.cellSize + this.boardX;
            GameState.piece6Y = row * GameState.cellSize + this.boardY;
            GameState.piece6Placed = true;
            ++this.placedCount;
            this.computerTurn = false;
            GameState.piece6Orientation = this.triedOrientation;
            return;
         }

         GameState.piece6Tried[GameState.piece6TriedCount] = this.triedOrientation;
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
            this.tryNextOrientation(piece, column, row);
         } else {
            this.placeRandomPiece();
         }
         break;
      case 7:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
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

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece7X = column * GameState.cellSize + this.boardX;
            GameState.piece7Y = row * GameState.cellSize + this.boardY;
            GameState.piece7Placed = true;
            this.computerTurn = false;
            ++this.placedCount;
            GameState.piece7Orientation = this.triedOrientation;
            return;
         }

         GameState.piece7Tried[GameState.piece7TriedCount] = this.triedOrientation;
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
            this.tryNextOrientation(piece, column, row);
            // Returning here instead of using else gives the same result: placeRandomPiece runs
            // only when no slot is free.
            return;
         }

         this.placeRandomPiece();
         break;
      case 8:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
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

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece8X = column * GameState.cellSize + this.boardX;
            GameState.piece8Y = row * GameState.cellSize + this.boardY;
            GameState.piece8Placed = true;
            ++this.placedCount;
            GameState.piece8Orientation = this.triedOrientation;
            this.computerTurn = false;
            return;
         }

         GameState.piece8Tried[GameState.piece8TriedCount] = this.triedOrientation;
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
            this.tryNextOrientation(piece, column, row);
         } else {
            this.placeRandomPiece();
         }
         break;
      case 9:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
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

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece9X = column * GameState.cellSize + this.boardX;
            GameState.piece9Y = row * GameState.cellSize + this.boardY;
            GameState.piece9Placed = true;
            ++this.placedCount;
            this.computerTurn = false;
            GameState.piece9Orientation = this.triedOrientation;
            return;
         }

         GameState.piece9Tried[GameState.piece9TriedCount] = this.triedOrientation;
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
            this.tryNextOrientation(piece, column, row);
         } else {
            this.placeRandomPiece();
         }
         break;
      case 10:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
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

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece10X = column * GameState.cellSize + this.boardX;
            GameState.piece10Y = row * GameState.cellSize + this.boardY;
            GameState.piece10Placed = true;
            ++this.placedCount;
            this.computerTurn = false;
            GameState.piece10Orientation = this.triedOrientation;
            return;
         }

         GameState.piece10Tried[GameState.piece10TriedCount] = this.triedOrientation;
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
            this.tryNextOrientation(piece, column, row);
            return;
         }

         this.placeRandomPiece();
         break;
      case 11:
         ++this.triedOrientation;
         switch(this.triedOrientation) {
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

         if(this.tryPlacePiece(this.currentShape, column, row, true)) {
            GameState.piece11X = column * GameState.cellSize + this.boardX;
            GameState.piece11Y = row * GameState.cellSize + this.boardY;
            GameState.piece11Placed = true;
            ++this.placedCount;
            GameState.piece11Orientation = this.triedOrientation;
            this.computerTurn = false;
            return;
         }

         GameState.piece11Tried[GameState.piece11TriedCount] = this.triedOrientation;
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
            this.tryNextOrientation(piece, column, row);
         } else {
            this.placeRandomPiece();
         }
      }

   }

	/**
	 * Ends the round when no cell of columns 0 to 7 is 0. Cells of 3 or 4 count as filled, so the
	 * board is full once its free cells are all covered. In mode 1 it runs after checkAnyPlacement
	 * on the same frame, so when both end the round, the text 52 set here is the message shown.
	 */
	private void checkBoardFull() {
		boolean boardFull = true;
		for(byte y=0;y<board.length;y++) {
			for(byte x=0;x<8;x++) {
				if(board[y][x]==0) boardFull = false;
			}
		}
		if (boardFull) {
			screenState = 15;
			message = messages.getText(52);
		}
	}	

	// Ends the game when none of the computer's remaining pieces fits anywhere on the board.
	private void checkComputerPlacement() {
		// found ends every loop at the first fit; found still 0 after the full scan means none of
		// the computer's unplaced pieces fits anywhere.
		int found = 0;
		
		for(byte piece=0;piece<12;piece++) {
			for(int row=-3;row<board.length;row++) {
				for(int column=-3;column<8;column++) {
					switch(piece) {
					case 0:
						// Skips pieces already on the board and the pieces the player drafted.
						// The same test is repeated for each piece index below.
						if(GameState.piece0Placed || GameState.piece0Available) break;
						for(int orientation=1;orientation<=4;orientation++) {
							switch(orientation) {
							case 1:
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
							// This break only leaves the orientation loop. The case break and the
							// found checks below carry the exit outward.
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 1:
						if(GameState.piece1Placed || GameState.piece1Available) break;
						for(int orientation=1;orientation<=4;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 2:
						if(GameState.piece2Placed || GameState.piece2Available) break;
						for(int orientation=1;orientation<=1;orientation++) {
							switch(orientation) {
							case 1:
								currentShape = GameState.piece2Shape1;
								break;
							}
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 3:
						if(GameState.piece3Placed || GameState.piece3Available) break;
						for(int orientation=1;orientation<=4;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 4:
						if(GameState.piece4Placed || GameState.piece4Available) break;
						for(int orientation=1;orientation<=8;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 5:
						if(GameState.piece5Placed || GameState.piece5Available) break;
						for(int orientation=1;orientation<=2;orientation++) {
							switch(orientation) {
							case 1:
								currentShape = GameState.piece5Shape1;
								break;
							case 2:
								currentShape = GameState.piece5Shape2;
								break;
							}
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 6:
						if(GameState.piece6Placed || GameState.piece6Available) break;
						for(int orientation=1;orientation<=8;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 7:
						if(GameState.piece7Placed || GameState.piece7Available) break;
						for(int orientation=1;orientation<=4;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 8:
						if(GameState.piece8Placed || GameState.piece8Available) break;
						for(int orientation=1;orientation<=8;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 9:
						if(GameState.piece9Placed || GameState.piece9Available) break;
						for(int orientation=1;orientation<=4;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 10:
						if(GameState.piece10Placed || GameState.piece10Available) break;
						for(int orientation=1;orientation<=8;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 11:
						if(GameState.piece11Placed || GameState.piece11Available) break;
						for(int orientation=1;orientation<=8;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					}
					if(found == 1) break;
				}
				if(found == 1) break;
			}
			if(found == 1) break;
		}

		if(found == 0) {
			// drawGameScreen calls this method only while computerTurn is set, so from there the
			// branch below picks text 52.
			screenState = 15;
			// computerTurn picks which of the two texts is shown, and it is cleared only on this
			// path. Index 52 is the same text that checkBoardFull uses.
			if(computerTurn) {
				message = messages.getText(52);
				computerTurn = false;
			} else message = messages.getText(51);
		}
	}

	// Ends the game when none of the player's remaining pieces fits anywhere on the board.
	private void checkPlayerPlacement() {
		// found plays the same role as in checkComputerPlacement, this time over the player's
		// unplaced pieces.
		int found = 0;
		
		for(byte piece=0;piece<12;piece++) {
			for(int row=-3;row<board.length;row++) {
				for(int column=-3;column<8;column++) {
					switch(piece) {
					case 0:
						// This mirrors checkComputerPlacement with the ownership test inverted, so
						// only the player's unplaced pieces are tried.
						if(GameState.piece0Placed || !GameState.piece0Available) break;
						for(int orientation=1;orientation<=4;orientation++) {
							switch(orientation) {
							case 1:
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 1:
						if(GameState.piece1Placed || !GameState.piece1Available) break;
						for(int orientation=1;orientation<=4;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 2:
						if(GameState.piece2Placed || !GameState.piece2Available) break;
						for(int orientation=1;orientation<=1;orientation++) {
							switch(orientation) {
							case 1:
								currentShape = GameState.piece2Shape1;
								break;
							}
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 3:
						if(GameState.piece3Placed || !GameState.piece3Available) break;
						for(int orientation=1;orientation<=4;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 4:
						if(GameState.piece4Placed || !GameState.piece4Available) break;
						for(int orientation=1;orientation<=8;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 5:
						if(GameState.piece5Placed || !GameState.piece5Available) break;
						for(int orientation=1;orientation<=2;orientation++) {
							switch(orientation) {
							case 1:
								currentShape = GameState.piece5Shape1;
								break;
							case 2:
								currentShape = GameState.piece5Shape2;
								break;
							}
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 6:
						if(GameState.piece6Placed || !GameState.piece6Available) break;
						for(int orientation=1;orientation<=8;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 7:
						if(GameState.piece7Placed || !GameState.piece7Available) break;
						for(int orientation=1;orientation<=4;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 8:
						if(GameState.piece8Placed || !GameState.piece8Available) break;
						for(int orientation=1;orientation<=8;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 9:
						if(GameState.piece9Placed || !GameState.piece9Available) break;
						for(int orientation=1;orientation<=4;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 10:
						if(GameState.piece10Placed || !GameState.piece10Available) break;
						for(int orientation=1;orientation<=8;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					case 11:
						if(GameState.piece11Placed || !GameState.piece11Available) break;
						for(int orientation=1;orientation<=8;orientation++) {
							switch(orientation) {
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
							if(tryPlacePiece(currentShape,column,row,false)) {found=1;break;}
						}
						break;
					}
					if(found == 1) break;
				}
				if(found == 1) break;
			}
			if(found == 1) break;
		}
		if(found == 0) {
			screenState = 15;
			// Same texts as checkComputerPlacement: this runs on the player's turn, so a stuck
			// player gets text 51.
			if(computerTurn) {
				message = messages.getText(52);
				computerTurn = false;
			} else message = messages.getText(51);
		}
	}

	/**
	 * Game screen for states 4, 8 and 15. Once the intro has ended, it runs the turn logic for the
	 * mode, and it then draws in this order: the fill and backgrounds, the tiles and frame, every
	 * piece at its board or home position, the held piece with a glow, owner overlays in mode 2,
	 * the key buttons, the cursor, the exit arrow and any blinking message.
	 */
	private void drawGameScreen(Graphics g) {


		// Handle Animation States

			if (introFinished) {

							// In mode 0 checkAnyPlacement runs first. When nothing fits it moves
							// to state 15 and, on the computer's turn, clears computerTurn, so
							// neither move below runs on that frame.
							if ((15 != screenState) && (mode == 0)) {
								this.checkAnyPlacement();
								// placedCount counts both sides, so the computer places at random
								// while fewer than five pieces are down in total and uses the
								// fixed scan after that.
								if ((computerTurn) && (placedCount < 5)) {
									this.placeRandomPiece();
								} else if (computerTurn) {
									this.findPlacement();
								}
							} else if ((15 != screenState) && (mode == 2)) {
								// In mode 2 only one of these two checks runs per frame, chosen by
								// computerTurn as it stood before either ran.
								if (computerTurn) {
									this.checkComputerPlacement();
								} else {
									this.checkPlayerPlacement();
								}
								// Mode 2 switches to the scan once four pieces are down in total.
								// The check above has already run on this frame, so a computer
								// that is stuck has computerTurn cleared and neither move runs.
								if ((computerTurn) && (placedCount < 4)) {
									this.placeRandomPiece();
								} else if (computerTurn) {
									this.placeNextPiece();
								}
							} else if ((15 != screenState) && (mode == 1)) {
								// Mode 1 makes no computer moves; it only ends the round when no
								// unplaced piece fits or the board is full.
								this.checkAnyPlacement();
								this.checkBoardFull();
							}

			} else if (System.currentTimeMillis() - lastStepTime >= 600) {

					// lastStepTime was last set on an earlier screen, so the first tick happens on the
					// first frame.
					lastStepTime = System.currentTimeMillis();

					// Intro message
					message = messages.getText(55);

					// Increment counter
					introStep++;
					// Blinking of the message
					blinkOn = !blinkOn;
					// There is one tick per 600 ms and blinkOn flips each tick, so the text
					// shows on ticks 1, 3 and 5. Text 55 shows on ticks 1 and 3 and text 56 on
					// tick 5. Tick 6 ends the intro after about 3.6 s.
					if (introStep == 6) {

						introStep = 0;
						introFinished = true;
					} else if (introStep >= 4) {

						message = messages.getText(56);
					}

			}

		// The fill and both background layers are redrawn on every frame, so everything drawn
		// after them starts from a fresh screen.
		g.setColor(0x7FC69A);
		g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

		g.drawImage(GameState.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(GameState.pentoLayoutImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			// Draw the grid
			drawTiles(g);
		// The frame goes over the tiles and under every piece.
		g.drawImage(frameImage, frameX, frameY,Graphics.TOP | Graphics.LEFT);

		// First Layer: moving pieces and the pieces at their home positions
		// -------------------------------------

		if (GameState.piece9Placed) {
			// A placed piece is drawn at its stored pixel position with its orientation number as
			// the frame index, so the sprite frames follow the orientation numbering used by the
			// searches and the rotate and flip keys.
			GameState.piece9Sprite.drawFrame(g,GameState.piece9Orientation, GameState.piece9X, GameState.piece9Y, GameState.piece9Image.getHeight(),
					(GameState.piece9Image.getWidth()/4));
		} else {
			// Outside cursor mode the selected piece is skipped here, because the second layer
			// draws it at pieceX/pieceY and drawing it here too would show it twice.
			if ((GameState.selectedPiece != 9)||(GameState.selectingPiece)) {
				// An unplaced piece sits at its home with the same fixed frame and size arguments
				// that drawDraft uses, so both screens show it alike.
				GameState.piece9Sprite.drawFrame(g,3,
						GameState.piece9HomeX, GameState.piece9HomeY, GameState.piece9Image.getHeight(),
						(GameState.piece9Image.getWidth()/4));
			}
		}
		if (GameState.piece8Placed) {
			GameState.piece8Sprite.drawFrame(g,GameState.piece8Orientation, GameState.piece8X, GameState.piece8Y, (GameState.piece8Image.getHeight() / 2),
					(GameState.piece8Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 8)||(GameState.selectingPiece)) {
				GameState.piece8Sprite.drawFrame(g,1,
						GameState.piece8HomeX, GameState.piece8HomeY, (GameState.piece8Image.getHeight() / 2),
						(GameState.piece8Image.getWidth()/4));
			}
		}
		if (GameState.piece10Placed) {
			GameState.piece10Sprite.drawFrame(g,GameState.piece10Orientation, GameState.piece10X, GameState.piece10Y, (GameState.piece10Image.getHeight() / 2),
					(GameState.piece10Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 10)||(GameState.selectingPiece)) {
				GameState.piece10Sprite.drawFrame(g,5,
						GameState.piece10HomeX, GameState.piece10HomeY, (GameState.piece10Image.getHeight() / 2),
						(GameState.piece10Image.getWidth()/4));
			}
		}

		if (GameState.piece11Placed) {
			GameState.piece11Sprite.drawFrame(g,GameState.piece11Orientation, GameState.piece11X, GameState.piece11Y, (GameState.piece11Image.getHeight() / 2),
					(GameState.piece11Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 11)||(GameState.selectingPiece)) {
				GameState.piece11Sprite.drawFrame(g,8,
						GameState.piece11HomeX, GameState.piece11HomeY, (GameState.piece11Image.getHeight() / 2),
						(GameState.piece11Image.getWidth()/4));
			}
		}
		if (GameState.piece4Placed) {
			GameState.piece4Sprite.drawFrame(g,GameState.piece4Orientation, GameState.piece4X, GameState.piece4Y, (GameState.piece4Image.getHeight() / 2),
					(GameState.piece4Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 4)||(GameState.selectingPiece)) {
				GameState.piece4Sprite.drawFrame(g,6,
						GameState.piece4HomeX, GameState.piece4HomeY, (GameState.piece4Image.getHeight() / 2),
						(GameState.piece4Image.getWidth()/4));
			}
		}
		if (GameState.piece5Placed) {
			GameState.piece5Sprite.drawFrame(g,GameState.piece5Orientation, GameState.piece5X, GameState.piece5Y, (GameState.piece5Image.getHeight()),
					(GameState.piece5Image.getWidth()/2));
		} else {
			if ((GameState.selectedPiece != 5)||(GameState.selectingPiece)) {
				GameState.piece5Sprite.drawFrame(g,1,
						GameState.piece5HomeX, GameState.piece5HomeY, (GameState.piece5Image.getHeight()),
						(GameState.piece5Image.getWidth()/2));
			}
		}
		if (GameState.piece0Placed) {
			GameState.piece0Sprite.drawFrame(g,GameState.piece0Orientation, GameState.piece0X, GameState.piece0Y, (GameState.piece0Image.getHeight()),
					(GameState.piece0Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 0)||(GameState.selectingPiece)) {
				GameState.piece0Sprite.drawFrame(g,1,
						GameState.piece0HomeX, GameState.piece0HomeY, (GameState.piece0Image.getHeight()),
						(GameState.piece0Image.getWidth()/4));
			}
		}
		if (GameState.piece7Placed) {
			GameState.piece7Sprite.drawFrame(g,GameState.piece7Orientation, GameState.piece7X, GameState.piece7Y, (GameState.piece7Image.getHeight()),
					(GameState.piece7Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 7)||(GameState.selectingPiece)) {
				GameState.piece7Sprite.drawFrame(g,2,
						GameState.piece7HomeX, GameState.piece7HomeY, (GameState.piece7Image.getHeight()),
						(GameState.piece7Image.getWidth()/4));
			}
		}
		if (GameState.piece3Placed) {
			GameState.piece3Sprite.drawFrame(g,GameState.piece3Orientation, GameState.piece3X, GameState.piece3Y, (GameState.piece3Image.getHeight()),
					(GameState.piece3Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 3)||(GameState.selectingPiece)) {
				GameState.piece3Sprite.drawFrame(g,4,
						GameState.piece3HomeX, GameState.piece3HomeY, (GameState.piece3Image.getHeight()),
						(GameState.piece3Image.getWidth()/4));
			}
		}
		if (GameState.piece6Placed) {
			GameState.piece6Sprite.drawFrame(g,GameState.piece6Orientation, GameState.piece6X, GameState.piece6Y, (GameState.piece6Image.getHeight() / 2),
					(GameState.piece6Image.getWidth()/4));
		} else {
			if ((GameState.selectedPiece != 6)||(GameState.selectingPiece)) {
				GameState.piece6Sprite.drawFrame(g,2,
						GameState.piece6HomeX, GameState.piece6HomeY, (GameState.piece6Image.getHeight() / 2),
						(GameState.piece6Image.getWidth()/4));
			}
		}
		if (GameState.piece2Placed) {
			GameState.piece2Sprite.drawFrame(g,GameState.piece2Orientation, GameState.piece2X, GameState.piece2Y, (GameState.piece2Image.getHeight()),
					(GameState.piece2Image.getWidth()));
		} else {
			if ((GameState.selectedPiece != 2)||(GameState.selectingPiece)) {
				GameState.piece2Sprite.drawFrame(g,1,
						GameState.piece2HomeX, GameState.piece2HomeY, (GameState.piece2Image.getHeight()),
						(GameState.piece2Image.getWidth()));
			}
		}
		if (GameState.piece1Placed) {
			GameState.piece1Sprite.drawFrame(g,GameState.piece1Orientation, GameState.piece1X, GameState.piece1Y, (GameState.piece1Image.getHeight() / 2),
					(GameState.piece1Image.getWidth()/2));
		} else {
			if ((GameState.selectedPiece != 1)||(GameState.selectingPiece)) {
				GameState.piece1Sprite.drawFrame(g,3,
						GameState.piece1HomeX, GameState.piece1HomeY, (GameState.piece1Image.getHeight() / 2),
						(GameState.piece1Image.getWidth()/2));
			}

		}

		// Second Layer: the selected piece
		// -------------------------------------

		if (GameState.selectedPiece == 9 && !GameState.selectingPiece) {
			// The held piece follows the cursor at pieceX, pieceY in its current orientation, with
			// the Glow overlay on top in the same frame.
			GameState.piece9Sprite.drawFrame(g,GameState.piece9Orientation, GameState.pieceX, GameState.pieceY, GameState.piece9Image.getHeight(),
					(GameState.piece9Image.getWidth()/4));
			GameState.piece9Glow.drawFrame(g,GameState.piece9Orientation, GameState.pieceX, GameState.pieceY, GameState.piece9Image.getHeight(),
					(GameState.piece9Image.getWidth()/4));
		} else if (GameState.selectedPiece == 8 && !GameState.selectingPiece) {
			GameState.piece8Sprite.drawFrame(g,GameState.piece8Orientation, GameState.pieceX, GameState.pieceY, GameState.piece8Image.getHeight()/2,
					(GameState.piece8Image.getWidth()/4));
			GameState.piece8Glow.drawFrame(g,GameState.piece8Orientation, GameState.pieceX, GameState.pieceY, GameState.piece8Image.getHeight()/2,
					(GameState.piece8Image.getWidth()/4));
		} else if (GameState.selectedPiece == 10 && !GameState.selectingPiece) {
			GameState.piece10Sprite.drawFrame(g,GameState.piece10Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece10Image.getHeight() / 2),
					(GameState.piece10Image.getWidth()/4));
			GameState.piece10Glow.drawFrame(g,GameState.piece10Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece10Image.getHeight() / 2),
					(GameState.piece10Image.getWidth()/4));
		} else if (GameState.selectedPiece == 11 && !GameState.selectingPiece) {
			GameState.piece11Sprite.drawFrame(g,GameState.piece11Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece11Image.getHeight() / 2),
					(GameState.piece11Image.getWidth()/4));
			GameState.piece11Glow.drawFrame(g,GameState.piece11Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece11Image.getHeight() / 2),
					(GameState.piece11Image.getWidth()/4));
		} else if (GameState.selectedPiece == 4 && !GameState.selectingPiece) {
			GameState.piece4Sprite.drawFrame(g,GameState.piece4Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece4Image.getHeight() / 2),
					(GameState.piece4Image.getWidth()/4));
			GameState.piece4Glow.drawFrame(g,GameState.piece4Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece4Image.getHeight() / 2),
					(GameState.piece4Image.getWidth()/4));
		} else if (GameState.selectedPiece == 5 && !GameState.selectingPiece) {
			GameState.piece5Sprite.drawFrame(g,GameState.piece5Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece5Image.getHeight()),
					(GameState.piece5Image.getWidth()/2));
			GameState.piece5Glow.drawFrame(g,GameState.piece5Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece5Image.getHeight()),
					(GameState.piece5Image.getWidth()/2));
		} else if (GameState.selectedPiece == 0 && !GameState.selectingPiece) {
			GameState.piece0Sprite.drawFrame(g,GameState.piece0Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece0Image.getHeight()),
					(GameState.piece0Image.getWidth()/4));
			GameState.piece0Glow.drawFrame(g,GameState.piece0Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece0Image.getHeight()),
					(GameState.piece0Image.getWidth()/4));
		} else if (GameState.selectedPiece == 7 && !GameState.selectingPiece) {
			GameState.piece7Sprite.drawFrame(g,GameState.piece7Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece7Image.getHeight()),
					(GameState.piece7Image.getWidth()/4));
			GameState.piece7Glow.drawFrame(g,GameState.piece7Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece7Image.getHeight()),
					(GameState.piece7Image.getWidth()/4));
		} else if (GameState.selectedPiece == 3 && !GameState.selectingPiece) {
			GameState.piece3Sprite.drawFrame(g,GameState.piece3Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece3Image.getHeight()),
					(GameState.piece3Image.getWidth()/4));
			GameState.piece3Glow.drawFrame(g,GameState.piece3Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece3Image.getHeight()),
					(GameState.piece3Image.getWidth()/4));
		} else if (GameState.selectedPiece == 6 && !GameState.selectingPiece) {
			GameState.piece6Sprite.drawFrame(g,GameState.piece6Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece6Image.getHeight() / 2),
					(GameState.piece6Image.getWidth()/4));
			GameState.piece6Glow.drawFrame(g,GameState.piece6Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece6Image.getHeight() / 2),
					(GameState.piece6Image.getWidth()/4));
		} else if (GameState.selectedPiece == 2 && !GameState.selectingPiece) {
			GameState.piece2Sprite.drawFrame(g,GameState.piece2Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece2Image.getHeight()),
					(GameState.piece2Image.getWidth()));
			GameState.piece2Glow.drawFrame(g,GameState.piece2Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece2Image.getHeight()),
					(GameState.piece2Image.getWidth()));
		} else if (GameState.selectedPiece == 1 && !GameState.selectingPiece) {
			GameState.piece1Sprite.drawFrame(g,GameState.piece1Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece1Image.getHeight() / 2),
					(GameState.piece1Image.getWidth()/2));
			GameState.piece1Glow.drawFrame(g,GameState.piece1Orientation, GameState.pieceX, GameState.pieceY, (GameState.piece1Image.getHeight() / 2),
					(GameState.piece1Image.getWidth()/2));
		}

		// Mode 2: overlay on every piece at its home position
		if (mode == 2) {

			// Uses the same home frame and size as the first layer, so the overlay covers the
			// piece exactly: Glow when the player drafted it, Dim otherwise.
			if (GameState.piece9Available) {
				GameState.piece9Glow.drawFrame(g,3,
						GameState.piece9HomeX, GameState.piece9HomeY, GameState.piece9Image.getHeight(),
						(GameState.piece9Image.getWidth()/4));
			} else {
				GameState.piece9Dim.drawFrame(g,3,
						GameState.piece9HomeX, GameState.piece9HomeY, GameState.piece9Image.getHeight(),
						(GameState.piece9Image.getWidth()/4));
			}
			if (GameState.piece8Available) {
				GameState.piece8Glow.drawFrame(g,1,
						GameState.piece8HomeX, GameState.piece8HomeY, (GameState.piece8Image.getHeight() / 2),
						(GameState.piece8Image.getWidth()/4));
			} else {
				GameState.piece8Dim.drawFrame(g,1,
						GameState.piece8HomeX, GameState.piece8HomeY, (GameState.piece8Image.getHeight() / 2),
						(GameState.piece8Image.getWidth()/4));
			}
			if (GameState.piece10Available) {
				GameState.piece10Glow.drawFrame(g,5,
						GameState.piece10HomeX, GameState.piece10HomeY, (GameState.piece10Image.getHeight() / 2),
						(GameState.piece10Image.getWidth()/4));
			} else {
				GameState.piece10Dim.drawFrame(g,5,
						GameState.piece10HomeX, GameState.piece10HomeY, (GameState.piece10Image.getHeight() / 2),
						(GameState.piece10Image.getWidth()/4));
			}
			if (GameState.piece11Available) {
				GameState.piece11Glow.drawFrame(g,8,
						GameState.piece11HomeX, GameState.piece11HomeY, (GameState.piece11Image.getHeight() / 2),
						(GameState.piece11Image.getWidth()/4));
			} else {
				GameState.piece11Dim.drawFrame(g,8,
						GameState.piece11HomeX, GameState.piece11HomeY, (GameState.piece11Image.getHeight() / 2),
						(GameState.piece11Image.getWidth()/4));
			}
			if (GameState.piece4Available) {
				GameState.piece4Glow.drawFrame(g,6,
						GameState.piece4HomeX, GameState.piece4HomeY, (GameState.piece4Image.getHeight() / 2),
						(GameState.piece4Image.getWidth()/4));
			} else {
				GameState.piece4Dim.drawFrame(g,6,
						GameState.piece4HomeX, GameState.piece4HomeY, (GameState.piece4Image.getHeight() / 2),
						(GameState.piece4Image.getWidth()/4));
			}
			if (GameState.piece5Available) {
				GameState.piece5Glow.drawFrame(g,1,
						GameState.piece5HomeX, GameState.piece5HomeY, (GameState.piece5Image.getHeight()),
						(GameState.piece5Image.getWidth()/2));
			} else {
				GameState.piece5Dim.drawFrame(g,1,
						GameState.piece5HomeX, GameState.piece5HomeY, (GameState.piece5Image.getHeight()),
						(GameState.piece5Image.getWidth()/2));
			}
			if (GameState.piece0Available) {
				GameState.piece0Glow.drawFrame(g,1,
						GameState.piece0HomeX, GameState.piece0HomeY, (GameState.piece0Image.getHeight()),
						(GameState.piece0Image.getWidth()/4));
			} else {
				GameState.piece0Dim.drawFrame(g,1,
						GameState.piece0HomeX, GameState.piece0HomeY, (GameState.piece0Image.getHeight()),
						(GameState.piece0Image.getWidth()/4));
			}
			if (GameState.piece7Available) {
				GameState.piece7Glow.drawFrame(g,2,
						GameState.piece7HomeX, GameState.piece7HomeY, (GameState.piece7Image.getHeight()),
						(GameState.piece7Image.getWidth()/4));
			} else {
				GameState.piece7Dim.drawFrame(g,2,
						GameState.piece7HomeX, GameState.piece7HomeY, (GameState.piece7Image.getHeight()),
						(GameState.piece7Image.getWidth()/4));
			}
			if (GameState.piece3Available) {
				GameState.piece3Glow.drawFrame(g,4,
						GameState.piece3HomeX, GameState.piece3HomeY, (GameState.piece3Image.getHeight()),
						(GameState.piece3Image.getWidth()/4));
			} else {
				GameState.piece3Dim.drawFrame(g,4,
						GameState.piece3HomeX, GameState.piece3HomeY, (GameState.piece3Image.getHeight()),
						(GameState.piece3Image.getWidth()/4));
			}
			if (GameState.piece6Available) {
				GameState.piece6Glow.drawFrame(g,2,
						GameState.piece6HomeX, GameState.piece6HomeY, (GameState.piece6Image.getHeight() / 2),
						(GameState.piece6Image.getWidth()/4));
			} else {
				GameState.piece6Dim.drawFrame(g,2,
						GameState.piece6HomeX, GameState.piece6HomeY, (GameState.piece6Image.getHeight() / 2),
						(GameState.piece6Image.getWidth()/4));
			}
			if (GameState.piece2Available) {
				GameState.piece2Glow.drawFrame(g,1,
						GameState.piece2HomeX, GameState.piece2HomeY, (GameState.piece2Image.getHeight()),
						(GameState.piece2Image.getWidth()));
			} else {
				GameState.piece2Dim.drawFrame(g,1,
						GameState.piece2HomeX, GameState.piece2HomeY, (GameState.piece2Image.getHeight()),
						(GameState.piece2Image.getWidth()));
			}
			if (GameState.piece1Available) {
				GameState.piece1Glow.drawFrame(g,3,
						GameState.piece1HomeX, GameState.piece1HomeY, (GameState.piece1Image.getHeight() / 2),
						(GameState.piece1Image.getWidth()/2));
			} else {
				GameState.piece1Dim.drawFrame(g,3,
						GameState.piece1HomeX, GameState.piece1HomeY, (GameState.piece1Image.getHeight() / 2),
						(GameState.piece1Image.getWidth()/2));
			}
		}

	    // Draw the key buttons
	    drawKeyButtons(g);

		// Cursor
			if (GameState.selectingPiece) {
				// The selector marks the highlighted piece only while choosing from the list; once
				// a piece is held, its glow shows the selection instead.
				drawCursor(g);
			}

		// Exit arrow
		g.drawImage(GameState.exitArrowImage, GameState.exitArrowX, GameState.exitArrowY, Graphics.TOP | Graphics.LEFT);

		// Intro message
		if (!introFinished && blinkOn) {
			// The intro text is centred 20 pixels above mid-screen and shows only on ticks where
			// blinkOn is true.
			TextDrawer.drawText(g, GameState.screenWidth / 2, ((GameState.screenHeight / 2) - 20), Graphics.HCENTER, GameState.whiteFontImage,
			        message, GameState.textColor, GameState.alphabet, 13);
		}

		// Screen 15 blinks this message every 800 ms and shares blinkOn with the intro.
		if (15 == screenState) {
			if (blinkOn) {
				TextDrawer.drawText(g, GameState.screenWidth / 2, GameState.screenHeight - 20, Graphics.HCENTER,
				        GameState.whiteFontImage, message, GameState.textColor, GameState.alphabet, 13);
			}
			// Controls blinking of text
			if (System.currentTimeMillis() - blinkTime >= 800) {
				blinkTime = System.currentTimeMillis();

				blinkOn = !blinkOn;

			}
		}

	}

	/**
	 * Draws the four key buttons with their current frames, then handles their frame timer.
	 */
	private void drawKeyButtons(Graphics g) {

		// Each button's state is its frame index: 1 normally and 2 just after handleGameKey
		// handles its key.
		GameState.rotateRightSprite.drawFrame(g,GameState.rotateRightState, GameState.rotateRightX, GameState.rotateRightY, GameState.rotateRightImage.getHeight(),
					(GameState.rotateRightImage.getWidth()/2));

		GameState.rotateLeftSprite.drawFrame(g,GameState.rotateLeftState, GameState.rotateLeftX, GameState.rotateLeftY, GameState.rotateLeftImage.getHeight(),
					(GameState.rotateLeftImage.getWidth()/2));

		GameState.flipHorizontalSprite.drawFrame(g,GameState.flipHorizontalState, GameState.flipHorizontalX, GameState.flipHorizontalY, GameState.flipHorizontalImage.getHeight(),
					(GameState.flipHorizontalImage.getWidth()/2));

		GameState.flipVerticalSprite.drawFrame(g,GameState.flipVerticalState, GameState.flipVerticalX, GameState.flipVerticalY, GameState.flipVerticalImage.getHeight(),
				(GameState.flipVerticalImage.getWidth()/2));

		if (System.currentTimeMillis() - buttonPressTime >= 200) {

			buttonPressTime = System.currentTimeMillis();

			// The effects are only ever set back to frame 1 here, at most once per 200 ms.
			// buttonPressTime starts at 0, so the first frame already does this.
			GameState.rotateRightState = 1;
			GameState.rotateLeftState = 1;
			GameState.flipHorizontalState = 1;
			GameState.flipVerticalState = 1;

		}

	}

	/**
	 * Draws the selector at the position listed for selectedPiece in cursorXs and cursorYs, so
	 * both arrays need an entry for each index 0 to 11.
	 */
	private static void drawCursor(Graphics g) {

		g.drawImage(GameState.selectorImage, GameState.cursorXs[GameState.selectedPiece],
		        GameState.cursorYs[GameState.selectedPiece], Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Draws one grid image for each cell of columns 0 to 7 in every row, stepping cellSize pixels
	 * from boardX, boardY.
	 */
	private void drawTiles(Graphics graphics) {
		int x, cellX, y, cellY;

		cellY = 0;
		cellX = 0;

		// rows
		for (y = 0; y < board.length; y++) {
			// columns 0 to 7
			for (x = 0; x < 8; x++) {
				// A cell of 4 draws nothing, so the background shows through there.
				if (board[y][x] != 4) {
					// A cell of 3 gets the grid plus the blocked-square image one pixel in from
					// the cell's corner. Free, covered and marked cells all get the grid alone,
					// since the pieces themselves are drawn over them later.
					if (board[y][x] == 3) {
						graphics.drawImage(GameState.gridImage, boardX + cellX,
						        boardY + cellY, Graphics.TOP | Graphics.LEFT);
						graphics.drawImage(GameState.blockedSquareImage, boardX + cellX + 1,
						        boardY + cellY + 1, Graphics.TOP | Graphics.LEFT);
					} else {
						graphics.drawImage(GameState.gridImage, boardX + cellX,
						        boardY + cellY, Graphics.TOP | Graphics.LEFT);
					}
				}
				// The offset advances even for empty cells, so every cell keeps its place. With
				// cellSize 20, row 2 column 3 lands at boardX + 60, boardY + 40.
				cellX += GameState.cellSize;
			}
			cellX = 0;
			cellY += GameState.cellSize;
		}

	}

	/**
	 * Displays an information page with an informative text
	 * 
	 * @param g
	 *            the graphics object
	 */
	private void drawExitPage(Graphics g) {

		int y = GameState.textTop;

		g.drawImage(GameState.interfaceBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		String text[] = new String[20];

		text[0] = messages.getText(26);

		// Output text
		text = wrapText(text, 18, 1);

		for (int line = 0; line < this.lineCount; line++) {

			// These lines are centred 7 pixels left of mid-screen, unlike the other text pages,
			// which use screenWidth / 2.
			TextDrawer.drawText(g, GameState.screenWidth / 2 - 7, y, Graphics.HCENTER, GameState.whiteFontImage, text[line].trim(),
			        GameState.textColor, GameState.alphabet, 13);
			y += 20;

		}

		// Draw Message Page and Scroll Arrows
		drawSoftKeyIcons(g);

	}

	/**
	 * Word wrap algorithm
	 * 
	 * @param texts
	 *            the texts to wrap
	 * @param length
	 *            the line length in characters
	 * @param count
	 *            the number of texts to wrap
	 * @return an array of lines; their count is stored in lineCount
	 */
	private String[] wrapText(String[] texts, int length, int count) {
		// Holds at most 100 lines across all wrapped texts. The first count entries of texts must
		// be non-null.
		String lines[] = new String[100];
		// padding counts the spaces added to cut lines, and chunks is how many full-length lines
		// the text plus that padding yields.
		int lineIndex = 0, padding, chunks;
		// The first count texts are wrapped in turn and their lines appended, so lines from
		// several texts share one array and one lineCount.
		for (byte c = 0; c < count; c++) {
			padding = 0;
			// A text shorter than length gives 0 chunks, so the loop is skipped and the whole text
			// becomes one line below. For example, a 12-character text with length 20 yields
			// lineCount 1 and lines[0] equal to the text.
			chunks = texts[c].length() / length;
			int start = 0;
			int end = length;

			// Each pass produces one line. chunks can grow inside the loop, so the loop condition
			// is checked against the new value on each pass.
			for (int b = 0; b < chunks; b++) {

				lines[lineIndex] = texts[c].substring(start, end);
				// A chunk whose last character is a space is kept whole; otherwise it is cut back
				// to its last space after position 0, and the bounds are moved to that point.
				if (lines[lineIndex].charAt(length - 1) != ' ') {
					// Break the line at the last space
					for (int a = length - 1; a > 0; a--)
						if (lines[lineIndex].charAt(a) == ' ') {
							lines[lineIndex] = lines[lineIndex].substring(0, a);
							// Pads the cut line back up to length chars. The number of added
							// spaces is also added to padding, so chunks below grows and the moved
							// characters still get lines.
							for (byte b2 = 0; b2 < length - a; b2++) {

								lines[lineIndex] += " ";

							}

							start += a;
							end = start + length;

							padding += (length - a);

							// Example: with 40 chars, length 18 and a break at a = 15, this gives
							// start = 15, end = 33, padding = 3 and chunks = 43 / 18 = 2.
							chunks = (texts[c].length() + padding) / length;
							break;
						}
				} else {
					// A clean cut moves both bounds on by one full length.
					start = end;
					end += length;
				}

				// Check for spaces
				int a = 0;
				// Leading spaces are skipped before the line is stored, so a line starting right
				// after a break loses the space it began with. The line is then cut to end at
				// length, keeping the padding as trailing spaces, which callers remove with trim.
				while (lines[lineIndex].charAt(a) == ' ')
					a++;

				lines[lineIndex] = lines[lineIndex].substring(a, length);

				lineIndex++;

			}

			// In both branches end ends up length past start, so this moves end back to the start
			// of the unused rest. Continuing the example with a clean second chunk: start = 33 and
			// end = 51, then end becomes 33 and the last line is chars 33 to 40.
			end -= length;

			lines[lineIndex] = texts[c].substring(end);

			lineIndex++;
		}

		// Callers loop up to lineCount, not the array length, because the unused slots of the 100
		// stay null.
		this.lineCount = lineIndex;

		return lines;
	}

	/**
	 * Instructions page: messages 34 to 39 in order, short ones in white on a single line and
	 * longer ones wrapped in yellow, all shifted by textScrollY.
	 */
	private void drawInstructions(Graphics g) {

		g.drawImage(GameState.interfaceBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		String text[] = new String[40];

		int y = GameState.textTop;

		// y0 starts textScrollY pixels away from textTop; since textScrollY is 0 or negative,
		// scrolling down moves the text upward.
		int y0 = y + this.textScrollY;

		// First page
		for (byte b = 0; b < 6; b++) {
			// Wrap text
			if (messages.getText(34 + b).length() < 15) {
				TextDrawer.drawText(g, GameState.screenWidth / 2, y0, Graphics.HCENTER, GameState.whiteFontImage,
						messages.getText(34 + b),
						GameState.textColor, GameState.alphabet, 13);

				y0 += 20;

			} else {
				// text is replaced by the array wrapText returns, and writing its entry 0 on the
				// next pass is harmless because wrapText builds a fresh array on each call.
				text[0] = messages.getText(34 + b);
				text = wrapText(text, GameState.wrapLength, 1);
				for (int a = 0; a < this.lineCount; a++) {
					TextDrawer.drawText(g, GameState.screenWidth / 2, y0, Graphics.HCENTER, GameState.yellowFontImage,
					        text[a].trim(), GameState.textColor, GameState.alphabet, 13);
					y0 += 20;

				}

			}

		}

		// Redraws the page image only inside the header and footer strips, which hides scrolled
		// text there. The clip is then reset to the whole canvas, so neither drawSoftKeyIcons nor the
		// band that paint fills below screenHeight is clipped.
		g.setClip(0, 0, GameState.screenWidth, GameState.headerHeight);

		g.drawImage(GameState.interfaceBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		g.setClip(0, GameState.footerY, GameState.screenWidth, GameState.footerHeight);

		g.drawImage(GameState.interfaceBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		g.setClip(0, 0, this.getWidth(), this.getHeight());

		// Draw Message Page and Scroll Arrows
		drawSoftKeyIcons(g);

	}

	/**
	 * Single page of message 20 wrapped at 24 characters, drawn from messageTop down at 20 pixels
	 * per line with the soft key icons; the back icon is hidden in state 12.
	 */
	private void drawAboutPage(Graphics g) {

		g.drawImage(GameState.interfaceBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		String text[] = new String[20];

		int y = GameState.messageTop;

		text[0] = messages.getText(20);

		// Output text
		text = wrapText(text, 24, 1);

		for (int b = 0; b < this.lineCount; b++) {

			TextDrawer.drawText(g, GameState.screenWidth / 2, y, Graphics.HCENTER, GameState.whiteFontImage, text[b].trim(),
			        GameState.textColor, GameState.alphabet, 13);
			y += 20;

		}

		// Draw Message Page and Scroll Arrows
		drawSoftKeyIcons(g);

	}

	/**
	 * Draws the end screen
	 * 
	 * @param g
	 *            the graphics object
	 */
	private void drawGameOver(Graphics g) {

		// End screen: the text for GameState.endReason is wrapped at 24 characters from textTop,
		// and message 36 blinks 40 pixels above screenHeight.
		g.fillRect(0, 0, this.getWidth(), GameState.screenHeight);

		String text[] = new String[20];

		int y = GameState.textTop;

		// Pick the message for the end reason
		if (GameState.endReason == 1) {
			text[0] = messages.getText(37);
		} else if (GameState.endReason == 2) {
			text[0] = messages.getText(38);

		} else {
			text[0] = messages.getText(39);
		}

		// Output text
		text = wrapText(text, 24, 1);

		for (int b = 0; b < this.lineCount; b++) {

			TextDrawer.drawText(g, GameState.screenWidth / 2, y, Graphics.HCENTER, GameState.whiteFontImage,
			        text[b].trim(), GameState.textColor, GameState.alphabet, 13);

			y += 20;

		}


		// Message 36 flips every 200 ms, four times as fast as the press prompt's 800 ms.
		if (blinkOn) {
			TextDrawer.drawText(g, GameState.screenWidth / 2, GameState.screenHeight - 20 * 2, Graphics.HCENTER, GameState.whiteFontImage,
			        messages.getText(36), GameState.textColor, GameState.alphabet, 13);

		}

		// Controls blinking
		if (System.currentTimeMillis() - blinkTime >= 200) {
			blinkTime = System.currentTimeMillis();

			blinkOn = !blinkOn;

			}

	}

    /**
     * Draws the rows of menuItems spaced menuItemSpacing apart, each with a button behind it:
     * buttonAnimator draws the highlighted row and itemSelector all the others. It also starts the
     * menu music again whenever channel 0 is not in state 2, which playMusic skips while sound is
     * off.
     */
    private void drawMenu(Graphics g) {
        int y = GameState.menuItemY;
        int textY = GameState.menuTextY;
        g.drawImage(GameState.interfaceBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (2 != audioPlayer.getState((byte) 0)) {
            playMusic((byte) 0, "/MENU.mid");
        }
        // The highlight animation advances once per paint, before any row is drawn, so its frame
        // is current for the text colour test below.
        buttonAnimator.tick(50L);
        for (int i = 0; i < menuItems.length; i++) {
            itemSelector.x = GameState.menuItemX;
            itemSelector.y = y;
            if (i == selectedItem) {
                buttonAnimator.x = GameState.menuItemX;
                buttonAnimator.y = y;
                buttonAnimator.setAnimation(1);
                buttonAnimator.paint(g);
                // The selected row keeps the plain colour until the button animation reaches its
                // last frame, then switches to yellowFontImage. Moving the cursor resets frame
                // to 0, which replays this.
                if (buttonAnimator.frame < buttonAnimator.animation.frameCount - 1) {
                    TextDrawer.drawText(g, GameState.menuTextX, textY, Graphics.HCENTER, GameState.whiteFontImage, messages.getText(menuItems[i]), GameState.textColor, GameState.alphabet, 13);
                } else {
                    TextDrawer.drawText(g, GameState.menuTextX, textY, Graphics.HCENTER, GameState.yellowFontImage, messages.getText(menuItems[i]), GameState.textColor, GameState.alphabet, 13);
                }
            } else {
                itemSelector.setAnimation(0);
                itemSelector.paint(g);
                TextDrawer.drawText(g, GameState.menuTextX, textY, Graphics.HCENTER, GameState.whiteFontImage, messages.getText(menuItems[i]), GameState.textColor, GameState.alphabet, 13);
            }
            // Buttons and labels advance by the same spacing, so each label stays level with its
            // button.
            y += GameState.menuItemSpacing;
            textY += GameState.menuItemSpacing;
        }
        drawSoftKeyIcons(g);
    }

    /**
     * Sound question: title message 11, with messages 12 and 13 in red as the left and right soft
     * key labels. handleSoundDialogKey answers it: the right soft key turns sound off, and fire or
     * the left soft key turns it on.
     */
    private void drawSoundDialog(Graphics g) {
        g.drawImage(GameState.interfaceBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        TextDrawer.drawText(g, GameState.screenWidth / 2, GameState.titleY, Graphics.HCENTER, GameState.whiteFontImage, messages.getText(11), GameState.textColor, GameState.alphabet, 13);
        TextDrawer.drawText(g, GameState.leftSoftKeyX, GameState.softKeyY, Graphics.LEFT, GameState.redFontImage, messages.getText(12), GameState.textColor, GameState.alphabet, 13);
        TextDrawer.drawText(g, GameState.rightSoftKeyX, GameState.softKeyY, Graphics.HCENTER, GameState.redFontImage, messages.getText(13), GameState.textColor, GameState.alphabet, 13);
    }

    /**
     * Splash screen for states 0 and 18. Once 2000 ms have passed since lastStepTime it moves on:
     * with a stored language it loads that language and goes to the sound dialog, state 9, and
     * with none it shows the language menu, state 2. loadImages then loads the images of the new
     * state.
     */
    private void drawLoading(Graphics g) {
        if (!GameState.darkTheme) {
            g.setColor(0xFFFFFF);
        } else {
            g.setColor(0x000000);
        }
        g.fillRect(0, 0, this.getWidth(), GameState.screenHeight);
        g.drawImage(GameState.splashImage, GameState.splashX, GameState.splashY, Graphics.TOP | Graphics.LEFT);
        // Each loading step runs at most once per 2000 ms after lastStepTime.
        if (System.currentTimeMillis() - lastStepTime >= 2000L) {
            lastStepTime = System.currentTimeMillis();
            // readAll returns the bundle's stored entries. entryCount tells whether there are any,
            // and entry 0 is the language file path that handleMenuKey saved.
            String[] langs = languageBundle.readAll();
            if (languageBundle.entryCount != 0) {
                languageFile = langs[0];
                this.loadText();
                this.screenState = 9;
            } else {
                screenState = 2;
                menuItems = GameState.languageMenu;
                // The language menu's texts come from their own file, since no language has been
                // chosen yet.
                loadLanguageMenuText();
            }
            loadImages();
        }
    }

    /**
     * Loads the texts of the language list into messages; the menu rows show those entries until a
     * language is chosen and loadText loads it.
     */
    private void loadLanguageMenuText() {
        try {
            InputStream in = getClass().getResourceAsStream("/unicode_Lan_ru.txt");
            messages.load(null, in, 1453, 56);
            in.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Title image with message 14 blinking every 800 ms, 40 pixels above screenHeight;
     * handlePressPromptKey waits for fire or 5.
     */
    private void drawPressPrompt(Graphics g) {
        g.drawImage(GameState.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (blinkOn) {
            TextDrawer.drawText(g, GameState.screenWidth / 2, GameState.screenHeight - 40, Graphics.HCENTER, GameState.yellowFontImage, messages.getText(14), GameState.textColor, GameState.alphabet, 13);
        }
        if (System.currentTimeMillis() - blinkTime >= 800L) {
            blinkTime = System.currentTimeMillis();
            blinkOn = !blinkOn;
        }
    }

    // Draws until the value falls within [min, max]
    private static int randomInRange(int min, int max) {
        // A new Random is created on each call.
        Random rng = new Random();
        int value = 0;
        do {
            // Java's % keeps the sign of nextInt, so the remainder lies between -max and max, and
            // any value below min is drawn again. For example, randomInRange(1, 3) sees remainders
            // from -3 to 3 and keeps only 1, 2 or 3.
            value = rng.nextInt() % (max + 1);
            System.out.println(" ");
        } while (value < min);
        return value;
    }

    /**
     * getGameAction may throw for a code that maps to no key; action then stays 0 and only the raw
     * key code is matched. The handlers pair Canvas game actions with keypad codes: UP / KEY_NUM2,
     * DOWN / KEY_NUM8, LEFT / KEY_NUM4, RIGHT / KEY_NUM6, FIRE / KEY_NUM5.
     */
    public final void keyPressed(int keyCode) {
        int action = 0;
        try {
            action = this.getGameAction(keyCode);
        } catch (Exception ignored) {
        }
        // States not listed here, and state 4 while the intro runs, ignore key presses.
        switch (screenState) {
            case 0: return;
            case 1: this.handlePressPromptKey(keyCode, action); return;
            case 2: case 3: case 10: case 13: case 16: case 19: this.handleMenuKey(keyCode, action); return;
            // In state 4, presses reach handleGameKey only once introFinished is set. Held keys
            // always reach it through keyRepeated.
            case 4:
                if (!introFinished) {
                    break;
                }
                this.handleGameKey(keyCode, action);
                return;
            // After a round ends, only this handler reacts, and only to fire, 5 or the left soft
            // key.
            case 15: this.handleRoundEndKey(keyCode, action); break;
            case 9: this.handleSoundDialogKey(keyCode, action); return;
            case 11: case 12: case 17: case 22: this.handlePageKey(keyCode, action); return;
            case 20: this.handleLevelKey(keyCode, action); return;
            case 21: this.handleDraftKey(keyCode, action); return;
        }
    }

    /**
     * Without selectingPiece, the arrows scroll the view in 16-pixel steps. With it, they move
     * selectedPiece among indices 0..11. Fire or '5' takes the selected piece.
     */
    private void handleDraftKey(int keyCode, int action) {
        // Canvas.FIRE is 8 and KEY_NUM5 is 53, so this test sends every other key to navigation
        // and fire or 5 to the pick below.
        if (action != 8 && keyCode != 53) {
            if (isRightSoftKey(keyCode, action)) {
                return;
            }
            if (action == UP || keyCode == KEY_NUM2) {
                if (!GameState.selectingPiece) {
                    GameState.cursorRow--;
                    // The step is undone before the pixel shift, so pieceY always moves in step
                    // with cursorRow at 16 pixels per row. Rows stay within -4..7, which is twelve
                    // positions.
                    if (GameState.cursorRow < -4) {
                        ++GameState.cursorRow;
                        return;
                    }
                    GameState.pieceY -= GameState.cellSize;
                } else {
                    --GameState.selectedPiece;
                    if (GameState.selectedPiece < 0) {
                        GameState.selectedPiece = 0;
                        return;
                    }
                }
            } else if (action == DOWN || keyCode == KEY_NUM8) {
                if (!GameState.selectingPiece) {
                    GameState.cursorRow++;
                    if (GameState.cursorRow > 7) {
                        --GameState.cursorRow;
                        return;
                    }
                    GameState.pieceY += GameState.cellSize;
                } else {
                    ++GameState.selectedPiece;
                    if (GameState.selectedPiece > 11) {
                        --GameState.selectedPiece;
                        return;
                    }
                }
            } else if (action == RIGHT || keyCode == KEY_NUM6) {
                if (!GameState.selectingPiece) {
                    GameState.cursorColumn++;
                    if (GameState.cursorColumn > 7) {
                        GameState.cursorColumn--;
                        return;
                    }
                    GameState.pieceX += GameState.cellSize;
                } else {
                    // Piece indices move across a grid. Right goes 0 to 5 to 7 and 4 to 6 to 11,
                    // and any other index below 5 jumps 7 on, so 2 goes to 9; indices 7 to 11 stay
                    // put. Left reverses each of these moves, for example 9 back to 2.
                    if (GameState.selectedPiece == 0) {
                        GameState.selectedPiece = 5;
                        return;
                    }
                    if (GameState.selectedPiece == 5) {
                        GameState.selectedPiece = 7;
                        return;
                    }
                    if (GameState.selectedPiece == 4) {
                        GameState.selectedPiece = 6;
                        return;
                    }
                    if (GameState.selectedPiece == 6) {
                        GameState.selectedPiece = 11;
                        return;
                    }
                    if (GameState.selectedPiece < 5) {
                        GameState.selectedPiece += 7;
                        return;
                    }
                }
            } else if (action == LEFT || keyCode == KEY_NUM4) {
                if (!GameState.selectingPiece) {
                    GameState.cursorColumn--;
                    if (GameState.cursorColumn < -4) {
                        ++GameState.cursorColumn;
                        return;
                    }
                    GameState.pieceX -= GameState.cellSize;
                } else {
                    if (GameState.selectedPiece == 7) {
                        GameState.selectedPiece = 5;
                        return;
                    }
                    if (GameState.selectedPiece == 5) {
                        GameState.selectedPiece = 0;
                        return;
                    }
                    if (GameState.selectedPiece == 11) {
                        GameState.selectedPiece = 6;
                        return;
                    }
                    if (GameState.selectedPiece == 6) {
                        GameState.selectedPiece = 4;
                        return;
                    }
                    if (GameState.selectedPiece > 7) {
                        GameState.selectedPiece -= 7;
                    }
                }
            }
        } else {
            // Each of the twelve pieces can be taken once per round
            switch (GameState.selectedPiece) {
                case 0: {
                    if (!GameState.piece0Placed) {
                        // The player's pick sets computerTurn, so the next drawDraft frame makes
                        // the computer's pick. A piece already taken by either side leaves
                        // everything unchanged, and the turn stays with the player.
                        computerTurn = true;
                        GameState.piece0Available = true;
                        GameState.piece0Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 1: {
                    if (!GameState.piece1Placed) {
                        computerTurn = true;
                        GameState.piece1Available = true;
                        GameState.piece1Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 2: {
                    if (!GameState.piece2Placed) {
                        computerTurn = true;
                        GameState.piece2Available = true;
                        GameState.piece2Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 3: {
                    if (!GameState.piece3Placed) {
                        computerTurn = true;
                        GameState.piece3Available = true;
                        GameState.piece3Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 4: {
                    if (!GameState.piece4Placed) {
                        computerTurn = true;
                        GameState.piece4Available = true;
                        GameState.piece4Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 5: {
                    if (!GameState.piece5Placed) {
                        computerTurn = true;
                        GameState.piece5Available = true;
                        GameState.piece5Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 6: {
                    if (!GameState.piece6Placed) {
                        computerTurn = true;
                        GameState.piece6Available = true;
                        GameState.piece6Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 7: {
                    if (!GameState.piece7Placed) {
                        computerTurn = true;
                        GameState.piece7Available = true;
                        GameState.piece7Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 8: {
                    if (!GameState.piece8Placed) {
                        computerTurn = true;
                        GameState.piece8Available = true;
                        GameState.piece8Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 9: {
                    if (!GameState.piece9Placed) {
                        computerTurn = true;
                        GameState.piece9Available = true;
                        GameState.piece9Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 10: {
                    if (!GameState.piece10Placed) {
                        computerTurn = true;
                        GameState.piece10Available = true;
                        GameState.piece10Placed = true;
                        ++draftedCount;
                        break;
                    }
                    break;
                }
                case 11: {
                    if (!GameState.piece11Placed) {
                        computerTurn = true;
                        GameState.piece11Available = true;
                        GameState.piece11Placed = true;
                        ++draftedCount;
                    }
                    break;
                }
            }
            // draftedCount only grows for a piece not yet used, so reaching 12 means every piece
            // was taken once. The used flags are then cleared for the next round. The piece{i}Available
            // flags are left set.
            if (draftedCount != 12) {
                return;
            }
            screenState = 4;
            resetUsedPieces();
            draftedCount = 0;
        }
    }

    /**
     * Leaves an ended round for the mode menu on fire, 5 or the left soft key. It clears every
     * board cell that is not 3 or 4, resets the count, the intro and the placed flags, and gives
     * the opening turn to the other side.
     */
    private void handleRoundEndKey(int keyCode, int action) {
        if (isLeftSoftKey(keyCode, action) || action == FIRE || keyCode == KEY_NUM5) {
            screenState = 19;
            menuItems = GameState.modeMenu;
            loadImages();
            for (byte row = 0; row < board.length; ++row) {
                for (byte column = 0; column < 8; ++column) {
                    if (board[row][column] != 3 && board[row][column] != 4) {
                        board[row][column] = 0;
                    }
                }
            }
            placedCount = 0;
            introFinished = false;
            // computerStarts flips on each restart, and computerTurn takes its new value.
            computerStarts = !computerStarts;
            computerTurn = computerStarts;
            resetUsedPieces();
        }
    }

    /**
     * The piece{i}Placed flags are cleared and a held piece is dropped; the piece{i}Available flags
     * are kept.
     */
    private static void resetUsedPieces() {
        GameState.selectingPiece = true;
        GameState.piece0Placed = false;
        GameState.piece1Placed = false;
        GameState.piece2Placed = false;
        GameState.piece3Placed = false;
        GameState.piece4Placed = false;
        GameState.piece5Placed = false;
        GameState.piece6Placed = false;
        GameState.piece7Placed = false;
        GameState.piece8Placed = false;
        GameState.piece9Placed = false;
        GameState.piece10Placed = false;
        GameState.piece11Placed = false;
    }

    /**
     * The right soft key goes back to the mode menu. Fire, 5 or the left soft key starts the
     * level, in mode 2 through the draft screen first. No images are loaded on the way, since
     * states 4 and 20 share one case in loadImages, which loaded the game images when this screen
     * opened.
     */
    private void handleLevelKey(int keyCode, int action) {
        if (isRightSoftKey(keyCode, action)) {
            screenState = 19;
            loadImages();
            return;
        }
        if (isLeftSoftKey(keyCode, action) || action == FIRE || keyCode == KEY_NUM5) {
            screenState = 4;
            if (mode == 2) {
                screenState = 21;
                return;
            }
        } else if (action == LEFT || keyCode == KEY_NUM4) {
            // selectedLevel stays within 0..6 in mode 1 and within 0..8 in other modes.
            --selectedLevel;
            if (selectedLevel >= 0) return;
            ++selectedLevel;
        } else if (action == RIGHT || keyCode == KEY_NUM6) {
            ++selectedLevel;
            if (mode == 1) {
                if (selectedLevel <= 6) return;
                --selectedLevel;
                return;
            }
            if (selectedLevel <= 8) return;
            --selectedLevel;
        }
    }

    /**
     * Keys for the text pages 11, 12, 17 and 22. On the exit page, state 17, the right soft key
     * returns to the pause menu and fire confirms by resetting the game and going to the main
     * menu. On the other pages fire returns to the menu that opened them, and the arrows scroll
     * the instructions or turn the help pages.
     */
    private void handlePageKey(int keyCode, int action) {
        if (isRightSoftKey(keyCode, action)) {
            if (screenState == 17) {
                screenState = 16;
                return;
            }
        } else {
            if (isLeftSoftKey(keyCode, action) || action == FIRE || keyCode == KEY_NUM5) {
                if (screenState == 17) {
                    screenState = 3;
                    menuItems = GameState.mainMenu;
                    selectedItem = 0;
                    loadImages();
                    computerStarts = !computerStarts;
                    computerTurn = computerStarts;
                    for (byte row = 0; row < board.length; ++row) {
                        for (byte column = 0; column < 8; ++column) {
                            if (board[row][column] != 3 && board[row][column] != 4) {
                                board[row][column] = 0;
                            }
                        }
                    }
                    placedCount = 0;
                    introFinished = false;
                    resetUsedPieces();
                } else {
                    // handleMenuKey sets blinkOn true when the pause menu opens a page and false
                    // when the info menu does, and none of these pages changes it, so it tells
                    // which menu to go back to.
                    if (blinkOn) {
                        screenState = 16;
                        return;
                    }
                    screenState = 10;
                }
                return;
            }
            // textScrollY moves in steps of 20 between minTextScrollY and 0, and up moves it toward
            // 0. Each step is undone if it would pass a bound, which assumes minTextScrollY is not
            // above 0.
            if (action == UP || keyCode == KEY_NUM2) {
                textScrollY += 20;
                if (textScrollY <= 0) return;
                textScrollY -= 20;
            } else if (action == DOWN || keyCode == KEY_NUM8) {
                textScrollY -= 20;
                if (textScrollY >= GameState.minTextScrollY) return;
                textScrollY += 20;
            } else if (action == LEFT || keyCode == KEY_NUM4) {
                // helpPage is clamped to 0..5.
                --helpPage;
                if (helpPage >= 0) return;
                this.helpPage = 0;
            } else if (action == RIGHT || keyCode == KEY_NUM6) {
                ++helpPage;
                if (helpPage <= 5) return;
                --helpPage;
            }
        }
    }

    /**
     * Both answers go to the press prompt, state 1, and set menuItems to the main menu ahead of
     * time, because handlePressPromptKey moves to state 3 without setting it. Only the yes branch
     * starts the menu music.
     */
    private void handleSoundDialogKey(int keyCode, int action) {
        if (isRightSoftKey(keyCode, action)) {
            GameState.soundOn = false;
            screenState = 1;
            menuItems = GameState.mainMenu;
            loadImages();
        } else if (action == FIRE || keyCode == KEY_NUM5 || isLeftSoftKey(keyCode, action)) {
            lastStepTime = System.currentTimeMillis();
            screenState = 1;
            menuItems = GameState.mainMenu;
            GameState.soundOn = true;
            audioPlayer.stop((byte) 0);
            playMusic((byte) 0, "/MENU.mid");
            loadImages();
        }
    }

    /**
     * Plays a track on channel id only while sound is on: any track already on that channel is
     * released first, then the new one is loaded, prefetched and started, in that order.
     */
    private void playMusic(byte id, String path) {
        if (GameState.soundOn) {
            audioPlayer.release(id);
            audioPlayer.load(path, id);
            audioPlayer.prefetch(id);
            audioPlayer.start(id);
        }
    }

    /**
     * Only fire or 5 leaves the prompt; every other key, the soft keys included, does nothing
     * here.
     */
    private void handlePressPromptKey(int keyCode, int action) {
        if (action == FIRE || keyCode == KEY_NUM5) {
            screenState = 3;
            loadImages();
        }
    }

    /**
     * Menu keys for states 2, 3, 10, 13, 16 and 19. The right soft key returns to the main menu
     * from 10, 13 and 19 and does nothing elsewhere. Fire, 5 or the left soft key acts on the
     * highlighted row, and up and down move the highlight.
     */
    private void handleMenuKey(int keyCode, int action) {
        if (isRightSoftKey(keyCode, action)) {
            switch (screenState) {
                case 10:
                case 13:
                case 19: {
                    screenState = 3;
                    menuItems = GameState.mainMenu;
                    selectedItem = 0;
                    break;
                }
            }
            return;
        }
        if (action == FIRE || keyCode == KEY_NUM5 || isLeftSoftKey(keyCode, action)) {
            switch (screenState) {
                case 2: {
                    // Indices outside 0..5 keep the previous languageFile.
                    switch (selectedItem) {
                        case 0: {
                            languageFile = "/unicode_ru.txt";
                            break;
                        }
                        case 1: {
                            languageFile = "/unicode_po.txt";
                            break;
                        }
                        case 2: {
                            languageFile = "/unicode_fr.txt";
                            break;
                        }
                        case 3: {
                            languageFile = "/unicode_al.txt";
                            break;
                        }
                        case 4: {
                            languageFile = "/unicode_it.txt";
                            break;
                        }
                        case 5: {
                            languageFile = "/unicode_en.txt";
                            break;
                        }
                    }
                    loadText();
                    selectedItem = 0;
                    // blinkOn tells how the language menu was reached. The settings menu sets it
                    // true when opening the list, so the choice returns there; on the first run
                    // from the loading screen nothing has set it yet, so the sound dialog comes
                    // next.
                    screenState = blinkOn ? (byte) 13 : (byte) 9;
                    menuItems = GameState.settingsMenu;
                    // The bundle is cleared and given the new path, so drawLoading finds it on the
                    // next start and skips this menu.
                    languageBundle.clear();
                    languageBundle.write(languageFile);
                    loadImages();
                    break;
                }
                case 3: {
                    switch (selectedItem) {
                        case 0: {
                            screenState = 19;
                            menuItems = GameState.modeMenu;
                            loadImages();
                            break;
                        }
                        case 1: {
                            screenState = 13;
                            menuItems = GameState.settingsMenu;
                            // The first row's text index follows the sound state, 8 when on and 10
                            // when off, the same values the toggle below writes.
                            menuItems[0] = GameState.soundOn ? 8 : 10;
                            break;
                        }
                        case 2: {
                            screenState = 10;
                            menuItems = GameState.infoMenu;
                            break;
                        }
                        case 3: {
                            // The run loop sees this after its current sleep and shuts down.
                            exitRequested = true;
                            break;
                        }
                    }
                    selectedItem = 0;
                    loadImages();
                    break;
                }
                case 10: {
                    // Cleared so that handlePageKey sends the opened page back to this menu.
                    blinkOn = false;
                    switch (selectedItem) {
                        case 0: {
                            // The list starts from the top only when entered from this menu. Entry
                            // from state 16 keeps the previous textScrollY.
                            textScrollY = 0;
                            screenState = 11;
                            break;
                        }
                        case 1: {
                            screenState = 12;
                            break;
                        }
                        case 2: {
                            screenState = 22;
                            break;
                        }
                    }
                    loadImages();
                    break;
                }
                case 13: {
                    switch (selectedItem) {
                        case 0: {
                            // The sound row toggles both the flag and its own label index, writing
                            // 10 when sound turns off and 8 when it turns on, and restarts the
                            // menu music in the second case.
                            if (GameState.soundOn) {
                                GameState.soundOn = false;
                                audioPlayer.stop((byte) 0);
                                menuItems[0] = 10;
                                loadImages();
                                break;
                            }
                            GameState.soundOn = true;
                            menuItems[0] = 8;
                            audioPlayer.stop((byte) 0);
                            playMusic((byte) 0, "/MENU.mid");
                            loadImages();
                            break;
                        }
                        case 1: {
                            screenState = 2;
                            loadLanguageMenuText();
                            menuItems = GameState.languageMenu;
                            blinkOn = true;
                            loadImages();
                            break;
                        }
                        default: {
                            loadImages();
                            break;
                        }
                    }
                    break;
                }
                case 16: {
                    switch (selectedItem) {
                        // Resume keeps the board as it was and switches channel 0 to the game
                        // track.
                        case 0: {
                            screenState = 4;
                            loadImages();
                            audioPlayer.stop((byte) 0);
                            playMusic((byte) 0, "/MENU2.mid");
                            break;
                        }
                        case 1: {
                            // Restart clears the level's covered cells, keeping cells 3 and 4, and
                            // replays the intro. Unlike the round-end and exit-page resets, it
                            // does not flip computerStarts.
                            screenState = 4;
                            for (byte row = 0; row < board.length; ++row) {
                                for (byte column = 0; column < 8; ++column) {
                                    if (board[row][column] != 3 && board[row][column] != 4) {
                                        board[row][column] = 0;
                                    }
                                }
                            }
                            placedCount = 0;
                            introFinished = false;
                            resetUsedPieces();
                            loadImages();
                            audioPlayer.stop((byte) 0);
                            playMusic((byte) 0, "/MENU2.mid");
                            break;
                        }
                        case 2: {
                            // Writes entry 2, the row that handleGameKey filled from the sound
                            // state when it opened this menu.
                            if (GameState.soundOn) {
                                GameState.soundOn = false;
                                audioPlayer.stop((byte) 0);
                                menuItems[2] = 10;
                                break;
                            }
                            GameState.soundOn = true;
                            menuItems[2] = 8;
                            audioPlayer.stop((byte) 0);
                            playMusic((byte) 0, "/MENU.mid");
                            break;
                        }
                        case 3: {
                            // Opening the instructions from here sets blinkOn, so handlePageKey
                            // brings fire back to this menu.
                            screenState = 11;
                            blinkOn = true;
                            break;
                        }
                        case 4: {
                            screenState = 17;
                            break;
                        }
                    }
                    break;
                }
                case 19: {
                    // Rows 0 to 3 set modes 0 to 3; the level select then starts from the
                    // previously chosen selectedLevel.
                    switch (selectedItem) {
                        case 0: {
                            mode = 0;
                            break;
                        }
                        case 1: {
                            mode = 1;
                            break;
                        }
                        case 2: {
                            mode = 2;
                            break;
                        }
                        case 3: {
                            mode = 3;
                            break;
                        }
                    }
                    screenState = 20;
                    loadImages();
                    break;
                }
            }
        } else if (action == UP || keyCode == KEY_NUM2) {
            // selectedItem is clamped to 0..menuItems.length-1, and the highlight animation
            // restarts from its first frame.
            --selectedItem;
            if (selectedItem < 0) {
                ++selectedItem;
            }
            buttonAnimator.frame = 0;
        } else if (action == DOWN || keyCode == KEY_NUM8) {
            ++selectedItem;
            if (selectedItem > menuItems.length - 1) {
                --selectedItem;
            }
            buttonAnimator.frame = 0;
        }
    }

    /**
     * Releases are ignored; every key acts on press, and in state 4 also on repeat.
     */
    public final void keyReleased(int keyCode) {
    }

    /**
     * Only state 4 reacts to auto-repeat, and it does so regardless of introFinished.
     */
    public final void keyRepeated(int keyCode) {
        int action = 0;
        try {
            action = this.getGameAction(keyCode);
        } catch (Exception ignored) {
        }
        switch (screenState) {
            case 4: {
                this.handleGameKey(keyCode, action);
                break;
            }
        }
    }

    /**
     * Drops the two full-screen images before loadImages reloads what the new state needs. Only
     * the states whose case loads them get them back, and every other image stays loaded from
     * earlier calls.
     */
    private static void releaseImages() {
        GameState.splashImage = null;
        GameState.interfaceBackground = null;
        System.gc();
    }

    /**
     * Game keys for state 4: the left soft key pauses, fire picks up or drops the selected piece,
     * the arrows move the selection or the held piece, 1 and 3 rotate, 7 and 9 flip, and # prints
     * the board. While selectingPiece is true the arrows and fire act on the piece list; while it
     * is false they act on the held piece.
     */
    private void handleGameKey(int keyCode, int gameAction) {

        // back to the main menu
        if (isLeftSoftKey(keyCode, gameAction)) {
            screenState = 16;
            // menuItems becomes the same array object as GameState.pauseMenu, not a copy. Writing
            // entry 2 below therefore changes GameState.pauseMenu itself: 10 while the sound is
            // off, 8 while it is on.
            menuItems=GameState.pauseMenu;
            menuItems[2] = GameState.soundOn ? 8 : 10;
            selectedItem=0;
            loadImages();
        }

        // set piece
        else if (gameAction == FIRE || keyCode == KEY_NUM5) //"5" fire
        {
            // a piece is held: try to place it
            if (!GameState.selectingPiece) {
                // get shape
                switch (GameState.selectedPiece) {
                    case 0:
                        switch (GameState.piece0Orientation) {
                            case 1:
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
                        // The held piece goes at the cursor's cell: the mask's top-left sits at
                        // (cursorColumn, cursorRow), which may be up to four cells past the top or
                        // left edge.
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            // pieceX and pieceY already equal the cursor cell times cellSize plus
                            // the board offset. Pick-up starts them at boardX, boardY with the
                            // cursor at 0, and each move changes both by one cell, so the stored
                            // position matches what the computer's formula would give.
                            GameState.piece0X=GameState.pieceX;
                            GameState.piece0Y=GameState.pieceY;
                            GameState.piece0Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 1:
                        switch (GameState.piece1Orientation){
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
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece1X=GameState.pieceX;
                            GameState.piece1Y=GameState.pieceY;
                            GameState.piece1Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 2:
                        switch (GameState.piece2Orientation) {
                            case 1:
                                currentShape = GameState.piece2Shape1;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece2X=GameState.pieceX;
                            GameState.piece2Y=GameState.pieceY;
                            GameState.piece2Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 3:
                        switch (GameState.piece3Orientation) {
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
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece3X=GameState.pieceX;
                            GameState.piece3Y=GameState.pieceY;
                            GameState.piece3Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 4:
                        switch (GameState.piece4Orientation) {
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
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece4X=GameState.pieceX;
                            GameState.piece4Y=GameState.pieceY;
                            GameState.piece4Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 5:
                        switch (GameState.piece5Orientation) {
                            case 1:
                                currentShape = GameState.piece5Shape1;
                                break;
                            case 2:
                                currentShape = GameState.piece5Shape2;
                                break;
                        }
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece5X=GameState.pieceX;
                            GameState.piece5Y=GameState.pieceY;
                            GameState.piece5Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 6:
                        switch (GameState.piece6Orientation){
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
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece6X=GameState.pieceX;
                            GameState.piece6Y=GameState.pieceY;
                            GameState.piece6Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 7:
                        switch (GameState.piece7Orientation){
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
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece7X=GameState.pieceX;
                            GameState.piece7Y=GameState.pieceY;
                            GameState.piece7Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 8:
                        switch (GameState.piece8Orientation) {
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
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece8X=GameState.pieceX;
                            GameState.piece8Y=GameState.pieceY;
                            GameState.piece8Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 9:
                        switch (GameState.piece9Orientation) {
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
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece9X=GameState.pieceX;
                            GameState.piece9Y=GameState.pieceY;
                            GameState.piece9Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 10:
                        switch (GameState.piece10Orientation){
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
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece10X=GameState.pieceX;
                            GameState.piece10Y=GameState.pieceY;
                            GameState.piece10Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                    case 11:
                        switch (GameState.piece11Orientation){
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
                        if (tryPlacePiece(currentShape, GameState.cursorColumn, GameState.cursorRow, true)) {
                            GameState.piece11X=GameState.pieceX;
                            GameState.piece11Y=GameState.pieceY;
                            GameState.piece11Placed = true;
                            placedCount++;
                            computerTurn = true;
                        }
                        break;
                }

                // the piece has been set down
                if (computerTurn) {
                    // erase all placeable position points in the arrays
                    for (byte k = 0; k < GameState.placeableCount; k++) {
                        // Each pass clears one entry of placeablePoints. The twelve buffers are
                        // only cleared at indices below both 8 and placeableCount, so with
                        // placeableCount 5 only buffer entries 0 to 4 are zeroed. The block runs
                        // whenever computerTurn is true; handleGameKey sets it on each accepted
                        // placement but never clears it.
                        GameState.placeablePoints[k] = 0;

                        if (k < 8) {
                            GameState.piece0Tried[k] = 0;
                            GameState.piece1Tried[k] = 0;
                            GameState.piece2Tried[k] = 0;
                            GameState.piece3Tried[k] = 0;
                            GameState.piece4Tried[k] = 0;
                            GameState.piece5Tried[k] = 0;
                            GameState.piece6Tried[k] = 0;
                            GameState.piece7Tried[k] = 0;
                            GameState.piece8Tried[k] = 0;
                            GameState.piece9Tried[k] = 0;
                            GameState.piece10Tried[k] = 0;
                            GameState.piece11Tried[k] = 0;
                        }
                    }

                    // The chained assignment zeroes placeableCount and eleven tried counters; the
                    // piece with index 2 has none.
                    GameState.placeableCount = GameState.piece0TriedCount = GameState.piece1TriedCount = GameState.piece3TriedCount = GameState.piece4TriedCount = GameState.piece5TriedCount = GameState.piece6TriedCount = GameState.piece7TriedCount = GameState.piece8TriedCount = GameState.piece9TriedCount = GameState.piece10TriedCount = GameState.piece11TriedCount=0;
                }

                // selectingPiece goes back to true whether or not the drop fitted; a piece that
                // did not fit stays unplaced and is drawn at its home again.
                GameState.selectingPiece = true;
            } // selecting a piece
            else {
                // confirm the current shape can be picked up, and decide
                // what to do
                boolean canPickUp=false;
                // In mode 2 a piece must also be marked available; in every other mode being
                // unplaced is enough. If the test fails, fire changes nothing and selection
                // continues. A selectedPiece outside 0 to 11 leaves canPickUp false.
                if(mode==2) {
                    switch (GameState.selectedPiece) {
                        case 0:
                            canPickUp=!GameState.piece0Placed && GameState.piece0Available;
                            break;
                        case 1:
                            canPickUp=!GameState.piece1Placed && GameState.piece1Available;
                            break;
                        case 2:
                            canPickUp=!GameState.piece2Placed && GameState.piece2Available;
                            break;
                        case 3:
                            canPickUp=!GameState.piece3Placed && GameState.piece3Available;
                            break;
                        case 4:
                            canPickUp=!GameState.piece4Placed && GameState.piece4Available;
                            break;
                        case 5:
                            canPickUp=!GameState.piece5Placed && GameState.piece5Available;
                            break;
                        case 6:
                            canPickUp=!GameState.piece6Placed && GameState.piece6Available;
                            break;
                        case 7:
                            canPickUp=!GameState.piece7Placed && GameState.piece7Available;
                            break;
                        case 8:
                            canPickUp=!GameState.piece8Placed && GameState.piece8Available;
                            break;
                        case 9:
                            canPickUp=!GameState.piece9Placed && GameState.piece9Available;
                            break;
                        case 10:
                            canPickUp=!GameState.piece10Placed && GameState.piece10Available;
                            break;
                        case 11:
                            canPickUp=!GameState.piece11Placed && GameState.piece11Available;
                            break;
                    }
                } else {
                    switch (GameState.selectedPiece) {
                        case 0:
                            canPickUp=!GameState.piece0Placed;
                            break;
                        case 1:
                            canPickUp=!GameState.piece1Placed;
                            break;
                        case 2:
                            canPickUp=!GameState.piece2Placed;
                            break;
                        case 3:
                            canPickUp=!GameState.piece3Placed;
                            break;
                        case 4:
                            canPickUp=!GameState.piece4Placed;
                            break;
                        case 5:
                            canPickUp=!GameState.piece5Placed;
                            break;
                        case 6:
                            canPickUp=!GameState.piece6Placed;
                            break;
                        case 7:
                            canPickUp=!GameState.piece7Placed;
                            break;
                        case 8:
                            canPickUp=!GameState.piece8Placed;
                            break;
                        case 9:
                            canPickUp=!GameState.piece9Placed;
                            break;
                        case 10:
                            canPickUp=!GameState.piece10Placed;
                            break;
                        case 11:
                            canPickUp=!GameState.piece11Placed;
                            break;
                    }
                }
                if (canPickUp) {
                    // return object to original position
                    GameState.pieceX = boardX;
                    GameState.pieceY = boardY;
                    // The cursor and the held image both start at cell (0,0) of the board, which
                    // keeps pieceX, pieceY in step with the cursor.
                    GameState.cursorColumn = GameState.cursorRow= 0;
                    GameState.selectingPiece = false;
                }
            }
        } else if (isRightSoftKey(keyCode, gameAction)) {
            return;
        } else if (gameAction == UP || keyCode == KEY_NUM2) //"2" up
        {
           if(!GameState.selectingPiece) {
               // Cursor rows stay within -4..7, the same range handleDraftKey uses, and columns
               // are clamped the same way below.
               if (--GameState.cursorRow < -4) {
             GameState.cursorRow=GameState.cursorRow+1;
             return;
           }
           GameState.pieceY=GameState.pieceY - ((GameState.cellSize));
           }else{
               // previous piece
               GameState.selectedPiece--;
               // Up and down step through piece indices 0 to 11 one at a time, clamped at both
               // ends.
               if (GameState.selectedPiece < 0) {
                   GameState.selectedPiece = 0;
               }
           }
        } else if (gameAction == DOWN || keyCode == KEY_NUM8) // "8" down
        {
            if(!GameState.selectingPiece) {
          if (++GameState.cursorRow > 7) {
                GameState.cursorRow=GameState.cursorRow-1;
                return;
          }
            GameState.pieceY=GameState.pieceY+ (GameState.cellSize);
            }else{
               // next piece
               GameState.selectedPiece++;
               if (GameState.selectedPiece > 11) {
                   GameState.selectedPiece--;
               }
            }
        } else if (gameAction == RIGHT || keyCode == KEY_NUM6) // "6" right
        {

            if (!GameState.selectingPiece) {
                if (++GameState.cursorColumn > 7) {
                    GameState.cursorColumn=GameState.cursorColumn-1;
                    return;
                }
                GameState.pieceX=GameState.pieceX + (GameState.cellSize);
            }else{
                // Same grid moves as in handleDraftKey: right goes 0 to 5 to 7 and 4 to 6 to 11,
                // and other indices below 5 jump 7 on.
                switch (GameState.selectedPiece ){
                    // while moving piece select
                    case 0:
                        GameState.selectedPiece=5;
                        return;
                    case 5:
                        GameState.selectedPiece=7;
                        return;
                    case 4:
                        GameState.selectedPiece=6;
                        return;
                    case 6:
                        GameState.selectedPiece=11;
                        return;
                    default:
                        if (GameState.selectedPiece < 5) {
                            GameState.selectedPiece += 7;
                        }
                        return;
                }
            }
        } else if (gameAction == LEFT || keyCode == KEY_NUM4) // "4" left
        {

            if (!GameState.selectingPiece) {
                if (--GameState.cursorColumn < -4) {
                    GameState.cursorColumn=GameState.cursorColumn+1;
                    return;
                }
                GameState.pieceX=GameState.pieceX - (GameState.cellSize);
            }else{
                switch (GameState.selectedPiece ){
                    // while moving piece select
                    case 7:
                        GameState.selectedPiece=5;
                        return;
                    case 5:
                        GameState.selectedPiece=0;
                        return;
                    case 11:
                        GameState.selectedPiece=6;
                        return;
                    case 6:
                        GameState.selectedPiece=4;
                        return;
                    default:
                        if (GameState.selectedPiece > 7) {
                            GameState.selectedPiece -= 7;
                        }
                        return;
                }
            }
        } else if (keyCode == KEY_NUM3) // "3" rotate right
        {
            if(!GameState.selectingPiece) {
            // The button shows its pressed frame until drawKeyButtons resets it after 200 ms.
            GameState.rotateRightState = 2;
            buttonPressTime = System.currentTimeMillis(); // reset timer
            switch (GameState.selectedPiece) {
                case 0:
                    // Key 3 steps the orientation down and key 1 steps it up. Four-way pieces wrap
                    // within 1..4, and eight-way pieces stay in their half, 1..4 or 5..8, so
                    // rotating never turns into a flip. For example, with key 3, 5 goes to 8 and 1
                    // goes to 4.
                    GameState.piece0Orientation--;
                    if (GameState.piece0Orientation < 1) {
                        GameState.piece0Orientation = 4;
                        break;
                    }
                    break;
                case 3:
                    GameState.piece3Orientation--;
                    if (GameState.piece3Orientation < 1) {
                        GameState.piece3Orientation = 4;
                        break;
                    }
                    break;
                case 1:
                    // The piece with index 1 has the pairs 1-2 and 3-4, so either rotate key swaps
                    // within the pair, while keys 7 and 9 both swap across the pairs, 1 with 3 and
                    // 2 with 4.
                    if(GameState.piece1Orientation==1){
                        GameState.piece1Orientation=2;
                    }
                    else if (GameState.piece1Orientation==2){
                        GameState.piece1Orientation=1;
                    }
                    if(GameState.piece1Orientation==3){
                        GameState.piece1Orientation=4;
                    }
                    else if (GameState.piece1Orientation==4){
                        GameState.piece1Orientation=3;
                    }
                    break;
                case 4:
                    if(GameState.piece4Orientation<5) {
                        GameState.piece4Orientation--;
                        if (GameState.piece4Orientation < 1) {
                            GameState.piece4Orientation = 4;
                            break;
                        }
                    }
                    else {
                        GameState.piece4Orientation--;
                        if (GameState.piece4Orientation < 5) {
                            GameState.piece4Orientation = 8;
                            break;
                        }
                    }
                    break;
                case 5:
                    // The two-orientation piece toggles between 1 and 2 on either rotate key. The
                    // piece with index 2 has no case here or under the flip keys, so its
                    // orientation never changes.
                    GameState.piece5Orientation = GameState.piece5Orientation == 1 ? 2 : 1;
                    break;
                case 6:
                    if(GameState.piece6Orientation<5) {
                        GameState.piece6Orientation--;
                        if (GameState.piece6Orientation < 1) {
                            GameState.piece6Orientation = 4;
                            break;
                        }
                    }
                    else {
                        GameState.piece6Orientation--;
                        if (GameState.piece6Orientation < 5) {
                            GameState.piece6Orientation = 8;
                            break;
                        }
                    }
                    break;
                case 7:
                    GameState.piece7Orientation--;
                    if (GameState.piece7Orientation < 1) {
                        GameState.piece7Orientation = 4;
                    }
                    break;
                case 8:
                    if(GameState.piece8Orientation<5) {
                        GameState.piece8Orientation--;
                        if (GameState.piece8Orientation < 1) {
                            GameState.piece8Orientation = 4;
                            break;
                        }
                    }
                    else {
                        GameState.piece8Orientation--;
                        if (GameState.piece8Orientation < 5) {
                            GameState.piece8Orientation = 8;
                            break;
                        }
                    }
                    break;
                case 9:
                    GameState.piece9Orientation--;
                    if (GameState.piece9Orientation < 1) {
                        GameState.piece9Orientation = 4;
                    }
                    break;
                case 10:
                    if(GameState.piece10Orientation<5) {
                        GameState.piece10Orientation--;
                        if (GameState.piece10Orientation < 1) {
                            GameState.piece10Orientation = 4;
                            break;
                        }
                    }
                    else {
                        GameState.piece10Orientation--;
                        if (GameState.piece10Orientation < 5) {
                            GameState.piece10Orientation = 8;
                            break;
                        }
                    }
                    break;
                case 11:
                    if(GameState.piece11Orientation<5) {
                        GameState.piece11Orientation--;
                        if (GameState.piece11Orientation < 1) {
                            GameState.piece11Orientation = 4;
                            break;
                        }
                    }
                    else {
                        GameState.piece11Orientation--;
                        if (GameState.piece11Orientation < 5) {
                            GameState.piece11Orientation = 8;
                            break;
                        }
                    }
                    break;
            }
            }
        } else if (keyCode == KEY_NUM1) // "1" rotate left
        {
            if(!GameState.selectingPiece) {
            GameState.rotateLeftState = 2;
            buttonPressTime = System.currentTimeMillis(); // reset timer
            switch (GameState.selectedPiece){
                case 0:
                    GameState.piece0Orientation++;
                    if (GameState.piece0Orientation > 4) {
                        GameState.piece0Orientation = 1;
                    }
                    break;
                case 3:
                    GameState.piece3Orientation++;
                    if (GameState.piece3Orientation > 4) {
                        GameState.piece3Orientation = 1;
                    }
                    break;
                case 1:
                    if(GameState.piece1Orientation==1){
                        GameState.piece1Orientation=2;
                    }
                    else if (GameState.piece1Orientation==2){
                        GameState.piece1Orientation=1;
                    }
                    if(GameState.piece1Orientation==3){
                        GameState.piece1Orientation=4;
                    }
                    else if (GameState.piece1Orientation==4){
                        GameState.piece1Orientation=3;
                    }
                    break;
                case 4:
                    if(GameState.piece4Orientation<5) {
                        GameState.piece4Orientation++;
                        if (GameState.piece4Orientation > 4) {
                            GameState.piece4Orientation = 1;
                            break;
                        }
                    }
                    else {
                        GameState.piece4Orientation++;
                        if (GameState.piece4Orientation > 8) {
                            GameState.piece4Orientation = 5;
                        }
                    }
                    break;
                case 5:
                    GameState.piece5Orientation = GameState.piece5Orientation == 1 ? 2 : 1;
                    break;
                case 6:
                    if(GameState.piece6Orientation<5) {
                        GameState.piece6Orientation++;
                        if (GameState.piece6Orientation > 4) {
                            GameState.piece6Orientation = 1;
                            break;
                        }
                    }
                    else {
                        GameState.piece6Orientation++;
                        if (GameState.piece6Orientation > 8) {
                            GameState.piece6Orientation = 5;
                        }
                    }
                    break;
                case 7:
                    GameState.piece7Orientation++;
                    if (GameState.piece7Orientation > 4) {
                        GameState.piece7Orientation = 1;
                    }
                    break;
                case 8:
                    if(GameState.piece8Orientation<5) {
                        GameState.piece8Orientation++;
                        if (GameState.piece8Orientation > 4) {
                            GameState.piece8Orientation = 1;
                            break;
                        }
                    }
                    else {
                        GameState.piece8Orientation++;
                        if (GameState.piece8Orientation > 8) {
                            GameState.piece8Orientation = 5;
                        }
                    }
                    break;
                case 9:
                    GameState.piece9Orientation++;
                    if (GameState.piece9Orientation > 4) {
                        GameState.piece9Orientation = 1;
                    }
                    break;
                case 10:
                    if(GameState.piece10Orientation<5) {
                        GameState.piece10Orientation++;
                        if (GameState.piece10Orientation > 4) {
                            GameState.piece10Orientation = 1;
                            break;
                        }
                    }
                    else {
                        GameState.piece10Orientation++;
                        if (GameState.piece10Orientation > 8) {
                            GameState.piece10Orientation = 5;
                        }
                    }
                    break;
                case 11:
                    if(GameState.piece11Orientation<5) {
                        GameState.piece11Orientation++;
                        if (GameState.piece11Orientation > 4) {
                            GameState.piece11Orientation = 1;
                            break;
                        }
                    }
                    else {
                        GameState.piece11Orientation++;
                        if (GameState.piece11Orientation > 8) {
                            GameState.piece11Orientation = 5;
                        }
                    }
                    break;
            }
            }
        } else if (keyCode == KEY_NUM7) // "7" flip
        {
            if(!GameState.selectingPiece) {
            GameState.flipHorizontalState = 2;
            buttonPressTime = System.currentTimeMillis(); // reset timer
            switch (GameState.selectedPiece) {
                case 0:
                    // Key 7 pairs: piece 0 swaps 2 and 4, pieces 3 and 7 swap 1-2 and 3-4, piece 9
                    // swaps 1 and 3, and the eight-way pieces swap n with n + 4. The if chains run
                    // one after another, but each result lies outside the pairs tested after it,
                    // so every orientation moves at most once.
                    if (GameState.piece0Orientation == 2) {
                        GameState.piece0Orientation = 4;
                    } else if (GameState.piece0Orientation == 4) {
                        GameState.piece0Orientation = 2;
                    }
                    break;
                case 1:
                    if(GameState.piece1Orientation==1){
                        GameState.piece1Orientation=3;
                    }
                    else if (GameState.piece1Orientation==3){
                        GameState.piece1Orientation=1;
                    }
                    if(GameState.piece1Orientation==2){
                        GameState.piece1Orientation=4;
                    }
                    else if (GameState.piece1Orientation==4){
                        GameState.piece1Orientation=2;
                    }
                    break;
                case 3:
                    if(GameState.piece3Orientation==1){
                        GameState.piece3Orientation=2;
                    }
                    else if (GameState.piece3Orientation==2){
                        GameState.piece3Orientation=1;
                    }
                    if(GameState.piece3Orientation==3){
                        GameState.piece3Orientation=4;
                    }
                    else if (GameState.piece3Orientation==4){
                        GameState.piece3Orientation=3;
                    }
                    break;
                case 4:
                    if(GameState.piece4Orientation==1){
                        GameState.piece4Orientation=5;
                    }
                    else if (GameState.piece4Orientation==5){
                        GameState.piece4Orientation=1;
                    }
                    if(GameState.piece4Orientation==2){
                        GameState.piece4Orientation=6;
                    }
                    else if (GameState.piece4Orientation==6){
                        GameState.piece4Orientation=2;
                    }
                    if(GameState.piece4Orientation==3){
                        GameState.piece4Orientation=7;
                    }
                    else if (GameState.piece4Orientation==7){
                        GameState.piece4Orientation=3;
                    }
                    if(GameState.piece4Orientation==4){
                        GameState.piece4Orientation=8;
                    }
                    else if (GameState.piece4Orientation==8){
                        GameState.piece4Orientation=4;
                    }
                    break;
                case 6:
                    if(GameState.piece6Orientation==1){
                        GameState.piece6Orientation=5;
                    }
                    else if (GameState.piece6Orientation==5){
                        GameState.piece6Orientation=1;
                    }
                    if(GameState.piece6Orientation==2){
                        GameState.piece6Orientation=6;
                    }
                    else if (GameState.piece6Orientation==6){
                        GameState.piece6Orientation=2;
                    }
                    if(GameState.piece6Orientation==3){
                        GameState.piece6Orientation=7;
                    }
                    else if (GameState.piece6Orientation==7){
                        GameState.piece6Orientation=3;
                    }
                    if(GameState.piece6Orientation==4){
                        GameState.piece6Orientation=8;
                    }
                    else if (GameState.piece6Orientation==8){
                        GameState.piece6Orientation=4;
                    }
                    break;
                case 7:
                    if(GameState.piece7Orientation==1){
                        GameState.piece7Orientation=2;
                    }
                    else if (GameState.piece7Orientation==2){
                        GameState.piece7Orientation=1;
                    }
                    if(GameState.piece7Orientation==3){
                        GameState.piece7Orientation=4;
                    }
                    else if (GameState.piece7Orientation==4){
                        GameState.piece7Orientation=3;
                    }
                    break;
                case 8:
                    if(GameState.piece8Orientation==1){
                        GameState.piece8Orientation=5;
                    }
                    else if (GameState.piece8Orientation==5){
                        GameState.piece8Orientation=1;
                    }
                    if(GameState.piece8Orientation==2){
                        GameState.piece8Orientation=6;
                    }
                    else if (GameState.piece8Orientation==6){
                        GameState.piece8Orientation=2;
                    }
                    if(GameState.piece8Orientation==3){
                        GameState.piece8Orientation=7;
                    }
                    else if (GameState.piece8Orientation==7){
                        GameState.piece8Orientation=3;
                    }
                    if(GameState.piece8Orientation==4){
                        GameState.piece8Orientation=8;
                    }
                    else if (GameState.piece8Orientation==8){
                        GameState.piece8Orientation=4;
                    }
                    break;
                case 9:
                    if(GameState.piece9Orientation==1){
                        GameState.piece9Orientation=3;
                    }
                    else if (GameState.piece9Orientation==3){
                        GameState.piece9Orientation=1;
                    }
                    break;
                case 10:
                    if(GameState.piece10Orientation==1){
                        GameState.piece10Orientation=5;
                    }
                    else if (GameState.piece10Orientation==5){
                        GameState.piece10Orientation=1;
                    }
                    if(GameState.piece10Orientation==2){
                        GameState.piece10Orientation=6;
                    }
                    else if (GameState.piece10Orientation==6){
                        GameState.piece10Orientation=2;
                    }
                    if(GameState.piece10Orientation==3){
                        GameState.piece10Orientation=7;
                    }
                    else if (GameState.piece10Orientation==7){
                        GameState.piece10Orientation=3;
                    }
                    if(GameState.piece10Orientation==4){
                        GameState.piece10Orientation=8;
                    }
                    else if (GameState.piece10Orientation==8){
                        GameState.piece10Orientation=4;
                    }
                    break;
                case 11:
                    if(GameState.piece11Orientation==1){
                        GameState.piece11Orientation=5;
                    }
                    else if (GameState.piece11Orientation==5){
                        GameState.piece11Orientation=1;
                    }
                    if(GameState.piece11Orientation==2){
                        GameState.piece11Orientation=6;
                    }
                    else if (GameState.piece11Orientation==6){
                        GameState.piece11Orientation=2;
                    }
                    if(GameState.piece11Orientation==3){
                        GameState.piece11Orientation=7;
                    }
                    else if (GameState.piece11Orientation==7){
                        GameState.piece11Orientation=3;
                    }
                    if(GameState.piece11Orientation==4){
                        GameState.piece11Orientation=8;
                    }
                    else if (GameState.piece11Orientation==8){
                        GameState.piece11Orientation=4;
                    }
                    break;
            }
            }
        } else if (keyCode == KEY_NUM9) // "9" flip
        {
            if(!GameState.selectingPiece) {
            // Key 9 pairs: piece 0 swaps 1 and 3, piece 9 swaps 2 and 4, pieces 3 and 7 swap 1-4
            // and 2-3, piece 1 swaps 1-3 and 2-4, and the eight-way pieces swap 1-7, 2-8, 3-5 and
            // 4-6. As with key 7, no chain's result is tested again by a later chain.
            GameState.flipVerticalState = 2;
            buttonPressTime = System.currentTimeMillis(); // reset timer
            switch (GameState.selectedPiece){
                case 0:
                    if(GameState.piece0Orientation==1){
                        GameState.piece0Orientation=3;
                    }
                    else if (GameState.piece0Orientation==3){
                        GameState.piece0Orientation=1;
                    }
                    break;
                case 3:
                    if(GameState.piece3Orientation==1){
                        GameState.piece3Orientation=4;
                    }
                    else if (GameState.piece3Orientation==4){
                        GameState.piece3Orientation=1;
                    }
                    if(GameState.piece3Orientation==2){
                        GameState.piece3Orientation=3;
                    }
                    else if (GameState.piece3Orientation==3){
                        GameState.piece3Orientation=2;
                    }
                    break;
                case 1:
                    if(GameState.piece1Orientation==1){
                        GameState.piece1Orientation=3;
                    }
                    else if (GameState.piece1Orientation==3){
                        GameState.piece1Orientation=1;
                    }
                    if(GameState.piece1Orientation==2){
                        GameState.piece1Orientation=4;
                    }
                    else if (GameState.piece1Orientation==4){
                        GameState.piece1Orientation=2;
                    }
                    break;
                case 4:
                    if(GameState.piece4Orientation==1){
                        GameState.piece4Orientation=7;
                    }
                    else if (GameState.piece4Orientation==7){
                        GameState.piece4Orientation=1;
                    }
                    if(GameState.piece4Orientation==2){
                        GameState.piece4Orientation=8;
                    }
                    else if (GameState.piece4Orientation==8){
                        GameState.piece4Orientation=2;
                    }
                    if(GameState.piece4Orientation==3){
                        GameState.piece4Orientation=5;
                    }
                    else if (GameState.piece4Orientation==5){
                        GameState.piece4Orientation=3;
                    }
                    if(GameState.piece4Orientation==4){
                        GameState.piece4Orientation=6;
                    }
                    else if (GameState.piece4Orientation==6){
                        GameState.piece4Orientation=4;
                    }
                    break;
                case 6:
                    if(GameState.piece6Orientation==1){
                        GameState.piece6Orientation=7;
                    }
                    else if (GameState.piece6Orientation==7){
                        GameState.piece6Orientation=1;
                    }
                    if(GameState.piece6Orientation==2){
                        GameState.piece6Orientation=8;
                    }
                    else if (GameState.piece6Orientation==8){
                        GameState.piece6Orientation=2;
                    }
                    if(GameState.piece6Orientation==3){
                        GameState.piece6Orientation=5;
                    }
                    else if (GameState.piece6Orientation==5){
                        GameState.piece6Orientation=3;
                    }
                    if(GameState.piece6Orientation==4){
                        GameState.piece6Orientation=6;
                    }
                    else if (GameState.piece6Orientation==6){
                        GameState.piece6Orientation=4;
                    }
                    break;
                case 7:
                    if(GameState.piece7Orientation==1){
                        GameState.piece7Orientation=4;
                    }
                    else if (GameState.piece7Orientation==4){
                        GameState.piece7Orientation=1;
                    }
                    if(GameState.piece7Orientation==2){
                        GameState.piece7Orientation=3;
                    }
                    else if (GameState.piece7Orientation==3){
                        GameState.piece7Orientation=2;
                    }
                    break;
                case 8:
                    if(GameState.piece8Orientation==1){
                        GameState.piece8Orientation=7;
                    }
                    else if (GameState.piece8Orientation==7){
                        GameState.piece8Orientation=1;
                    }
                    if(GameState.piece8Orientation==2){
                        GameState.piece8Orientation=8;
                    }
                    else if (GameState.piece8Orientation==8){
                        GameState.piece8Orientation=2;
                    }
                    if(GameState.piece8Orientation==3){
                        GameState.piece8Orientation=5;
                    }
                    else if (GameState.piece8Orientation==5){
                        GameState.piece8Orientation=3;
                    }
                    if(GameState.piece8Orientation==4){
                        GameState.piece8Orientation=6;
                    }
                    else if (GameState.piece8Orientation==6){
                        GameState.piece8Orientation=4;
                    }
                    break;
                case 9:
                    if(GameState.piece9Orientation==2){
                        GameState.piece9Orientation=4;
                    }
                    else if (GameState.piece9Orientation==4){
                        GameState.piece9Orientation=2;
                    }
                    break;
                case 10:
                    if(GameState.piece10Orientation==1){
                        GameState.piece10Orientation=7;
                    }
                    else if (GameState.piece10Orientation==7){
                        GameState.piece10Orientation=1;
                    }
                    if(GameState.piece10Orientation==2){
                        GameState.piece10Orientation=8;
                    }
                    else if (GameState.piece10Orientation==8){
                        GameState.piece10Orientation=2;
                    }
                    if(GameState.piece10Orientation==3){
                        GameState.piece10Orientation=5;
                    }
                    else if (GameState.piece10Orientation==5){
                        GameState.piece10Orientation=3;
                    }
                    if(GameState.piece10Orientation==4){
                        GameState.piece10Orientation=6;
                    }
                    else if (GameState.piece10Orientation==6){
                        GameState.piece10Orientation=4;
                    }
                    break;
                case 11:
                    if(GameState.piece11Orientation==1){
                        GameState.piece11Orientation=7;
                    }
                    else if (GameState.piece11Orientation==7){
                        GameState.piece11Orientation=1;
                    }
                    if(GameState.piece11Orientation==2){
                        GameState.piece11Orientation=8;
                    }
                    else if (GameState.piece11Orientation==8){
                        GameState.piece11Orientation=2;
                    }
                    if(GameState.piece11Orientation==3){
                        GameState.piece11Orientation=5;
                    }
                    else if (GameState.piece11Orientation==5){
                        GameState.piece11Orientation=3;
                    }
                    if(GameState.piece11Orientation==4){
                        GameState.piece11Orientation=6;
                    }
                    else if (GameState.piece11Orientation==6){
                        GameState.piece11Orientation=4;
                    }
                    break;
            }
            }
        } else if (keyCode == KEY_POUND) // "#" prints the board
        {
            // Prints columns 0 to 7 of every row to standard output, one row per line.
            for (byte i = 0; i < board.length; i++) {
                for (byte j = 0; j < 8; j++) {
                    System.out.print(" " + board[i][j]);
                }
                System.out.println(" ");
            }

        }
    }

    /**
     * Tests whether a 5x5 piece mask fits at board offset (column, row). It succeeds only if all
     * five cells marked 1 land on free cells. With place true the cells become 1; with
     * place false the board is left as it was and only the result is returned. The board must hold
     * no 2s on entry, or those cells get committed or cleared along with the piece.
     */
    private boolean tryPlacePiece(int[][] shape, int column,
            int row, boolean place)
    {
        // count tallies the mask cells that land on free cells. Only exactly 5 counts as a fit, so
        // a mask cell over a covered cell, over a 3 or 4, or cut off by the edge clipping makes
        // the test fail.
        int count = 0;
        int startY = 0;
        int startX = 0;
        int endY = 5;
        int endX = 5;

        // A negative offset skips the mask columns that would fall left of the board. For example,
        // column = -2 gives startX = 2, so mask columns 2 to 4 land on board columns 0 to 2.
        if (column < 0)
        {
            startX = column * -1;
            endX = 5;
        }
        if (row < 0)
        {
            startY = row * -1;
            endY = 5;
        }

        // Offsets above 3 clip the right edge so no mark goes past column 7. For example,
        // column = 5 gives endX = 3, so mask columns 0 to 2 land on columns 5 to 7. This
        // keeps every mark inside the columns 0 to 7 that the cleanup loops below scan.
        if (column > 3)
        {
            startX = 0;
            endX = 8 - column;
        }
        // The bottom clip uses the full board height, capped at 5 so it never exceeds the mask
        // height. For example, row = 4 gives 11 - 4 = 7 and row = 5 gives 6; both are
        // reduced to 5.
        if (row > 3)
        {
            startY = 0;
            endY = board.length - row;
            if (endY > 5)
            {
                endY = 5;
            }
        }

        // Free cells covered by the piece are marked 2, then committed (1) or cleared (0)
        for (int y = startY; y < endY; ++y)
        {
            for (int x = startX; x < endX; ++x)
            {
                try
                {
                    // Marking with 2 instead of 1 lets a failed or test-only call be undone by
                    // clearing every 2.
                    if (shape[y][x] == 1 && board[y + row][x
                            + column] == 0)
                    {
                        board[y + row][x + column] = 2;
                        ++count;
                    }
                }
                catch (Exception e)
                {
                    System.out.println("error X " + x + " Y " + y
                            + " Inciio _Y " + startY + " Inciio _X " + startX
                            + " Fin _Y " + endY + " Fin _X " + endX
                            + " Cursor _Y " + row + " Cursor_X "
                            + column);
                }
            }
        }

        if (count == 5)
        {

            if (place)
            {
                for (byte y = 0; y < board.length; ++y)
                {
                    for (byte x = 0; x < 8; ++x)
                    {
                        if (board[y][x] == 2)
                        {
                            board[y][x] = 1;
                        }
                    }
                }
                return true;
            }
            else
            {
                // A test-only fit is erased again, and the true result is returned below.
                for (byte y = 0; y < board.length; ++y)
                {
                    for (byte x = 0; x < 8; ++x)
                    {
                        if (board[y][x] == 2)
                        {
                            board[y][x] = 0;
                        }
                    }
                }
            }
        }
        else
        {
            for (byte y = 0; y < board.length; ++y)
            {
                for (byte x = 0; x < 8; ++x)
                {
                    if (board[y][x] == 2)
                    {
                        board[y][x] = 0;
                    }
                }
            }
        }
        if (count == 5 && !place)
        {
            return true;
        }

        return false;
    }

    /**
     * Releases the two full-screen images, reloads the three fonts, then loads the set for the
     * current screenState; a state with no case here gets only the fonts. All images load inside
     * one try, so the first failure skips the rest of that set.
     */
    private void loadImages()
    {
        releaseImages();

        try
        {

            GameState.redFontImage = Image.createImage("/Letras_Roja.png");
            GameState.whiteFontImage = Image.createImage("/Letras_Blancas.png");
            GameState.yellowFontImage = Image.createImage("/Letras_Amarillas.png");
            switch (screenState)
            {

                case 2:
                case 3:
                case 9:
                case 13:
                case 19:
                case 10:
                case 11:
                case 16:
                case 22:
                case 12:

                    // Every menu and text page gets the interface background. The inner switch
                    // then adds the button animation and soft key icons for menus, and the arrow
                    // image for the remaining states.
                    GameState.interfaceBackground = Image.createImage("/Interface_Backgr.png");
                    switch (screenState)
                    {
                        case 2:
                        case 3:
                        case 13:
                        case 19:
                        case 10:
                        case 16:
                            // buttonAnimator and itemSelector are replaced by new objects each
                            // time a menu state loads.
                            buttonAnimation = loadAnimation("/Button_animation.anu");
                            buttonAnimator = new AnimatedSprite(buttonAnimation);
                            itemSelector = new AnimatedSprite(buttonAnimation);
                            GameState.okIcon = Image.createImage("/Icon_OK.png");
                            GameState.backIcon = Image.createImage("/Icon_Back.png");
                            break;
                            
                        default:
                            GameState.arrowsImage = Image.createImage("/Flechas.png");
                            GameState.arrowsSprite = new ImageSprite(GameState.arrowsImage);
                            break;
                    }
                    break;
                case 4:// Pento

                case 20:

                    GameState.exitArrowImage = Image.createImage("/arrow_Exit.png");
                    GameState.pentoLayoutImage = Image.createImage("/Pento_layout.png");
                    GameState.arrowsImage = Image.createImage("/Flechas.png");
                    GameState.blockedSquareImage = Image.createImage("/Blocked_square.png");
                    GameState.gridImage = Image.createImage("/Grid.png");
                    GameState.arrowsSprite = new ImageSprite(GameState.arrowsImage);

                    // The background is picked from three files at random on every call, so
                    // loading state 4 again, as resuming from the pause menu does, may change it.
                    GameState.backgroundImage = Image.createImage("/Background-0"
                            + randomInRange(1, 3) + ".png");

                    GameState.frame5x6Image = Image.createImage("/Frame_5x6.png");
                    GameState.frame6x6Image = Image.createImage("/Frame_6x6.png");
                    GameState.frame6x10Image = Image.createImage("/Frame_6x10.png");
                    GameState.frame7x7Image = Image.createImage("/Frame_7x7.png");
                    GameState.frame7x9Image = Image.createImage("/Frame_7x9.png");
                    GameState.frame8x8Image = Image.createImage("/Frame_8x8.png");
                    GameState.rotateRightImage = Image.createImage("/Button+90.png");
                    GameState.rotateRightSprite = new ImageSprite(GameState.rotateRightImage);
                    GameState.rotateLeftImage = Image.createImage("/Button-90.png");
                    GameState.rotateLeftSprite = new ImageSprite(GameState.rotateLeftImage);
                    GameState.flipHorizontalImage = Image.createImage("/Button_FLIP_Hor.png");
                    GameState.flipHorizontalSprite = new ImageSprite(GameState.flipHorizontalImage);
                    GameState.flipVerticalImage = Image.createImage("/Button_FLIP_Ver.png");
                    GameState.flipVerticalSprite = new ImageSprite(GameState.flipVerticalImage);
                    GameState.selectorImage = Image.createImage("/Selector.png");
                    // Each piece index gets an image, a sprite and two contour sprites below; an
                    // index must use the same letter file in all four places.
                    GameState.piece9Image = Image.createImage("/U.png");
                    GameState.piece4Image = Image.createImage("/F.png");
                    GameState.piece5Image = Image.createImage("/I.png");
                    GameState.piece6Image = Image.createImage("/L.png");
                    GameState.piece8Image = Image.createImage("/N.png");
                    GameState.piece10Image = Image.createImage("/P.png");
                    GameState.piece0Image = Image.createImage("/T.png");
                    GameState.piece3Image = Image.createImage("/V.png");
                    GameState.piece7Image = Image.createImage("/W.png");
                    GameState.piece2Image = Image.createImage("/X.png");
                    GameState.piece11Image = Image.createImage("/Y.png");
                    GameState.piece1Image = Image.createImage("/Z.png");

                    GameState.piece9Sprite = new ImageSprite(GameState.piece9Image);
                    GameState.piece4Sprite = new ImageSprite(GameState.piece4Image);
                    GameState.piece5Sprite = new ImageSprite(GameState.piece5Image);
                    GameState.piece6Sprite = new ImageSprite(GameState.piece6Image);
                    GameState.piece8Sprite = new ImageSprite(GameState.piece8Image);
                    GameState.piece10Sprite = new ImageSprite(GameState.piece10Image);
                    GameState.piece3Sprite = new ImageSprite(GameState.piece3Image);
                    GameState.piece0Sprite = new ImageSprite(GameState.piece0Image);
                    GameState.piece7Sprite = new ImageSprite(GameState.piece7Image);
                    GameState.piece2Sprite = new ImageSprite(GameState.piece2Image);
                    GameState.piece11Sprite = new ImageSprite(GameState.piece11Image);
                    GameState.piece1Sprite = new ImageSprite(GameState.piece1Image);

                    /**
                     * Loading pento red contour images
                     */
                    GameState.redUImage = Image.createImage("/U_Red_contour.png");
                    GameState.redFImage = Image.createImage("/F_Red_contour.png");
                    GameState.redIImage = Image.createImage("/I_Red_contour.png");
                    GameState.redLImage = Image.createImage("/L_Red_contour.png");
                    GameState.redNImage = Image.createImage("/N_Red_contour.png");
                    GameState.redPImage = Image.createImage("/P_Red_contour.png");
                    GameState.redTImage = Image.createImage("/T_Red_contour.png");
                    GameState.redVImage = Image.createImage("/V_Red_contour.png");
                    GameState.redWImage = Image.createImage("/W_Red_contour.png");
                    GameState.redXImage = Image.createImage("/X_Red_contour.png");
                    GameState.redYImage = Image.createImage("/Y_Red_contour.png");
                    GameState.redZImage = Image.createImage("/Z_Red_contour.png");

                    // Dim sprites use the red contours and Glow sprites the green ones; drawDraft
                    // and drawGameScreen draw Glow for the player's pieces and Dim for the
                    // computer's.
                    GameState.piece9Dim = new ImageSprite(GameState.redUImage);
                    GameState.piece4Dim = new ImageSprite(GameState.redFImage);
                    GameState.piece5Dim = new ImageSprite(GameState.redIImage);
                    GameState.piece6Dim = new ImageSprite(GameState.redLImage);
                    GameState.piece8Dim = new ImageSprite(GameState.redNImage);
                    GameState.piece10Dim = new ImageSprite(GameState.redPImage);
                    GameState.piece3Dim = new ImageSprite(GameState.redVImage);
                    GameState.piece0Dim = new ImageSprite(GameState.redTImage);
                    GameState.piece7Dim = new ImageSprite(GameState.redWImage);
                    GameState.piece2Dim = new ImageSprite(GameState.redXImage);
                    GameState.piece11Dim = new ImageSprite(GameState.redYImage);
                    GameState.piece1Dim = new ImageSprite(GameState.redZImage);

                    /**
                     * Loading pento green contour images
                     */
                    GameState.greenUImage = Image.createImage("/U_Green_contour.png");
                    GameState.greenFImage = Image.createImage("/F_Green_contour.png");
                    GameState.greenIImage = Image.createImage("/I_Green_contour.png");
                    GameState.greenLImage = Image.createImage("/L_Green_contour.png");
                    GameState.greenNImage = Image.createImage("/N_Green_contour.png");
                    GameState.greenPImage = Image.createImage("/P_Green_contour.png");
                    GameState.greenTImage = Image.createImage("/T_Green_contour.png");
                    GameState.greenVImage = Image.createImage("/V_Green_contour.png");
                    GameState.greenWImage = Image.createImage("/W_Green_contour.png");
                    GameState.greenXImage = Image.createImage("/X_Green_contour.png");
                    GameState.greenYImage = Image.createImage("/Y_Green_contour.png");
                    GameState.greenZImage = Image.createImage("/Z_Green_contour.png");

                    GameState.piece9Glow = new ImageSprite(GameState.greenUImage);
                    GameState.piece4Glow = new ImageSprite(GameState.greenFImage);
                    GameState.piece5Glow = new ImageSprite(GameState.greenIImage);
                    GameState.piece6Glow = new ImageSprite(GameState.greenLImage);
                    GameState.piece8Glow = new ImageSprite(GameState.greenNImage);
                    GameState.piece10Glow = new ImageSprite(GameState.greenPImage);
                    GameState.piece3Glow = new ImageSprite(GameState.greenVImage);
                    GameState.piece0Glow = new ImageSprite(GameState.greenTImage);
                    GameState.piece7Glow = new ImageSprite(GameState.greenWImage);
                    GameState.piece2Glow = new ImageSprite(GameState.greenXImage);
                    GameState.piece11Glow = new ImageSprite(GameState.greenYImage);
                    GameState.piece1Glow = new ImageSprite(GameState.greenZImage);

                    break;

                // The splash states each load their own splashImage, which drawLoading and
                // drawPressPrompt draw.
                case 0:
                    GameState.splashImage = Image.createImage("/Logo.png");
                    break;
                case 1:
                    GameState.splashImage = Image.createImage("/Cover.png");
                    break;
                case 18:
                    GameState.splashImage = Image.createImage("/demo.png");
                    break;

            }
        }
        catch (Exception e)
        {
            System.out.println("error al cargar");
        }

    } // Fin del Load Images

    /**
     * Returns null when loading throws, after printing the stack trace; loadImages builds both
     * sprites on the returned value either way.
     */
    private static FrameTimer loadAnimation(String filename)
    {
        FrameTimer animation = null;
        try
        {

            animation = AnimationLoader.load(filename, true, LoaderContext.get());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return animation;
    }

    /**
     * Matches the right soft key across several key code and game action pairs. Action 0 accepts
     * every code listed here, and actions Integer.MIN_VALUE and 8 accept only some of them. Each
     * pair here has a counterpart in isLeftSoftKey, so a change to one table should be made in
     * both.
     */
    private static boolean isRightSoftKey(int keyCode, int gameAction)
    {
        // The tests are independent, so their order does not matter. A code accepted with action 0
        // also matches when getGameAction throws, because keyPressed then passes 0.
        if ((gameAction == 0) && (keyCode == -22))
        {
            return true;
        }
        if ((((gameAction == Integer.MIN_VALUE) || (gameAction == 0)) && (keyCode == -7)) || (((gameAction == 8) || (gameAction == 0)) && (keyCode == -4)))
        {
            return true;
        }

        if (((gameAction == 0) && (keyCode == 57346)) || ((gameAction == 8) && (keyCode == -7)))
        {
            return true;
        }

        if ((gameAction == 0) && (keyCode == 22))
        {
            return true;
        }

        if ((gameAction == 0) && (keyCode == -203))
        {
            return true;
        }
        return false;
    }

    /**
     * Left soft key counterpart of isRightSoftKey, with the same action rules and a paired code for
     * each of its entries.
     */
    private static boolean isLeftSoftKey(int keyCode, int gameAction)
    {
        // A match here pauses the game in state 4 and confirms the current choice in most other
        // states.
        if ((gameAction == 0) && (keyCode == -21))
        {
            return true;
        }
        if ((((gameAction == Integer.MIN_VALUE) || (gameAction == 0)) && (keyCode == -6)) || (((gameAction == 8) || (gameAction == 0)) && (keyCode == -1)))
        {
            return true;
        }

        if (((gameAction == 0) && (keyCode == 57345)) || ((gameAction == 8) && (keyCode == -6)))
        {
            return true;
        }

        if ((gameAction == 0) && (keyCode == 21))
        {
            return true;
        }

        if ((gameAction == 0) && (keyCode == -202))
        {
            return true;
        }
        return false;
    }
}
