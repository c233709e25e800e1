/*
 * Holds all shared game data as public static fields with no methods, so a change made from
 * anywhere is seen by every reader. It carries the screen and layout numbers, font and sprite
 * image slots that stay null until assigned, and menu lists of message ids. It also has nine
 * 11-by-11 level boards with their frame and board origins. For each of the twelve pentominoes it
 * keeps the orientation grids, current orientation, placement flags, position, home spot,
 * tried-orientation record and images.
 */
import javax.microedition.lcdui.Image;

/**
 * Shared game data: the images and sprites that BoardCanvas loads, the twelve pentominoes with
 * their shapes and state, the level boards, the menus as message ids and the screen layout for a
 * 240 x 320 device.
 */
public final class GameState {

    // Screen: the game draws in the top 276 pixels; paint fills the band below.
    public static int screenWidth = 240;
    /**
     * On the 320-pixel-tall screen, the band below the play area is 320 - 276 = 44 pixels tall.
     */
    public static int screenHeight = 276;
    /** Pixel size of a board cell; the held piece moves by this step. */
    public static int cellSize = 16;
    public static boolean darkTheme = false;
    /**
     * Starts false, so sound is off until this is set.
     */
    public static boolean soundOn = false;
    public static int endReason = 0;

    // Fonts: glyph sheets in 13-pixel cells, ordered as in alphabet; textColor draws the rest.
    public static Image whiteFontImage;
    public static Image yellowFontImage;
    public static Image redFontImage;
    public static char[][] alphabet;
    /**
     * 0xFFFFFF is white as a 24-bit RGB value.
     */
    public static int textColor = 0xFFFFFF;

    // Menus, as message ids.
    public static int[] mainMenu = { 1, 2, 3, 4 };
    public static int[] settingsMenu = { 8, 5 };
    public static int[] infoMenu = { 6, 7, 9 };
    public static int[] modeMenu = { 15, 16, 17, 18 };
    public static int[] languageMenu = { 0, 1, 2, 3, 4, 5 };
    /**
     * Ids 8, 6 and 4 also appear in the settings, info and main menus, so those items reuse the
     * same messages.
     */
    public static int[] pauseMenu = { 19, 21, 8, 6, 4 };

    // Images and sprites loaded by BoardCanvas.loadImages.
    public static Image splashImage;
    public static Image interfaceBackground;
    public static Image okIcon;
    public static Image backIcon;
    public static Image arrowsImage;
    public static Image backgroundImage;
    public static Image pentoLayoutImage;
    public static Image exitArrowImage;
    public static Image gridImage;
    public static Image blockedSquareImage;
    public static Image selectorImage;
    /**
     * The frame sizes match the free regions (columns by rows) of the levels: 5x6 for levels 0 to
     * 3, 6x6 for 4, 6x10 for 5, 7x7 for 6, 7x9 for 7 and 8x8 for 8.
     */
    public static Image frame5x6Image;
    public static Image frame6x6Image;
    public static Image frame6x10Image;
    public static Image frame7x7Image;
    public static Image frame7x9Image;
    public static Image frame8x8Image;
    public static Image rotateRightImage;
    public static Image rotateLeftImage;
    public static Image flipHorizontalImage;
    public static Image flipVerticalImage;
    public static ImageSprite arrowsSprite;
    public static ImageSprite rotateRightSprite;
    public static ImageSprite rotateLeftSprite;
    public static ImageSprite flipHorizontalSprite;
    public static ImageSprite flipVerticalSprite;
    /**
     * One image per pentomino, in the order T Z X V F I L W N U P Y, which matches piece indexes 0
     * to 11.
     */
    public static Image greenTImage, greenZImage, greenXImage, greenVImage, greenFImage, greenIImage,
            greenLImage, greenWImage, greenNImage, greenUImage, greenPImage, greenYImage;
    /**
     * Same order as the green set, so index i names the same piece in both.
     */
    public static Image redTImage, redZImage, redXImage, redVImage, redFImage, redIImage,
            redLImage, redWImage, redNImage, redUImage, redPImage, redYImage;

    // Layout of the menus, dialogs and text pages.
    public static int splashX = 60;
    public static int splashY = 108;
    public static int titleY = 8;
    public static int menuItemX = 20;
    public static int menuItemY = 64;
    /**
     * 120 is half of screenWidth 240, the middle of the screen.
     */
    public static int menuTextX = 120;
    public static int menuTextY = 70;
    public static int menuItemSpacing = 30;
    public static int leftSoftKeyX = 4;
    public static int rightSoftKeyX = 212;
    /**
     * softKeyY 256 and both icon y values of 252 fall inside the footer band, which runs from 244
     * to 276.
     */
    public static int softKeyY = 256;
    public static int okIconX = 60;
    public static int okIconY = 252;
    public static int backIconX = 160;
    public static int backIconY = 252;
    /**
     * Text starts 8 pixels below the 32-pixel header.
     */
    public static int textTop = 40;
    public static int messageTop = 40;
    public static int headerHeight = 32;
    /**
     * 244 plus footerHeight 32 equals 276, so the footer ends exactly at screenHeight.
     */
    public static int footerY = 244;
    public static int footerHeight = 32;
    public static int wrapLength = 24;
    public static int minTextScrollY = -400;
    public static int helpStartY = 40;
    public static int helpMaxLines = 22;
    public static int helpArrowLeftX = 4;
    public static int helpArrowRightX = 220;
    public static int helpArrowY = 130;
    public static int levelArrowLeftX = 20;
    public static int levelArrowLeftY = 104;
    public static int levelArrowRightX = 204;
    public static int levelArrowRightY = 104;

    // Game screen: exit arrow, the four key buttons (1 idle, 2 pressed) and the piece cursor.
    public static int exitArrowX = 58;
    public static int exitArrowY = 2;
    /**
     * The four key buttons sit in one row at y 226, 24 pixels apart, at x 76, 100, 124 and 148.
     */
    public static int rotateRightX = 76;
    public static int rotateRightY = 226;
    public static int rotateLeftX = 100;
    public static int rotateLeftY = 226;
    public static int flipHorizontalX = 124;
    public static int flipHorizontalY = 226;
    public static int flipVerticalX = 148;
    public static int flipVerticalY = 226;
    public static int rotateRightState = 1;
    public static int rotateLeftState = 1;
    public static int flipHorizontalState = 1;
    public static int flipVerticalState = 1;
    /**
     * There are twelve entries, one per piece index. Each cursor point lies 0, 16 or 32 pixels (0
     * to 2 cells) right of and below that piece's home. For example, piece 0's home (-12, -14)
     * plus 16 each way gives (4, 2), and piece 5's home (80, -28) gives (80, 4), which is 0 across
     * and 32 down.
     */
    public static int[] cursorXs = { 4, 4, 4, 4, 4, 80, 88, 188, 188, 188, 188, 188 };
    /**
     * Pieces 0 to 4 share x 4 and step down by 56, as their homes do: 2, 58, 114, 170, 226.
     */
    public static int[] cursorYs = { 2, 58, 114, 170, 226, 4, 190, 2, 54, 122, 174, 210 };

    // The held piece: selection, cursor cell and pixel position.
    public static boolean selectingPiece = true;
    /**
     * Indexes the twelve pieces from 0 to 11; the starting value 0 is T.
     */
    public static int selectedPiece = 0;
    public static int cursorColumn = 0;
    public static int cursorRow = 0;
    public static int pieceX = 0;
    public static int pieceY = 0;
    public static int[] placeablePoints = new int[8];
    public static int placeableCount = 0;

    // Levels: 4 outside the frame, 3 blocked, 0 free; frameX/frameY place the frame image,
    // boardX/boardY the board origin.
    public static int[][] levelBoard0 = {
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }
    };
    /**
     * Every board is 11 by 11, and each keeps at least one row and one column of 4s past its free
     * region; level 0, for instance, has 30 free cells in 5 columns by 6 rows. Here the five 3s
     * leave 25 free cells, room for five pentominoes.
     */
    public static int[][] levelBoard1 = {
        { 3, 0, 0, 0, 3, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 3, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 3, 0, 0, 0, 3, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }
    };
    /**
     * Five 3s in the 5-by-6 region leave 25 free cells.
     */
    public static int[][] levelBoard2 = {
        { 3, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 3, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 3, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 3, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 3, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }
    };
    /**
     * Ten 3s in the 5-by-6 region leave 20 free cells, enough for four pentominoes.
     */
    public static int[][] levelBoard3 = {
        { 3, 3, 0, 3, 3, 4, 4, 4, 4, 4, 4 },
        { 3, 0, 0, 0, 3, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 3, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4 },
        { 3, 3, 0, 0, 3, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }
    };
    /**
     * A 6-by-6 region with one 3 leaves 35 free cells.
     */
    public static int[][] levelBoard4 = {
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 3, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }
    };
    /**
     * Six columns by ten rows with no 3s gives 60 free cells, five per piece for all twelve; only
     * row 10 is left as 4s.
     */
    public static int[][] levelBoard5 = {
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }
    };
    /**
     * The four blocked corners of the 7-by-7 region leave 45 free cells.
     */
    public static int[][] levelBoard6 = {
        { 3, 0, 0, 0, 0, 0, 3, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 3, 0, 0, 0, 0, 0, 3, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }
    };
    /**
     * Seven columns by nine rows is 63 cells, and the three 3s bring that to 60, enough for all
     * twelve pieces.
     */
    public static int[][] levelBoard7 = {
        { 3, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 3, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 3, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }
    };
    /**
     * The blocked 2-by-2 centre of the 8-by-8 region leaves 60 free cells.
     */
    public static int[][] levelBoard8 = {
        { 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 4 },
        { 0, 0, 0, 3, 3, 0, 0, 0, 4, 4, 4 },
        { 0, 0, 0, 3, 3, 0, 0, 0, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 },
        { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }
    };
    /**
     * Nine entries, one per level board from 0 to 8. In every level the frame origin sits 4 pixels
     * left of and above the board origin, for example 76 against 80 and 52 against 56.
     */
    public static int[] frameX = { 76, 76, 76, 76, 68, 68, 60, 60, 52 };
    public static int[] frameY = { 52, 52, 52, 52, 52, 20, 44, 28, 36 };
    /**
     * Each board origin centres its columns on x 120 at 16 pixels a cell. For example, 5 columns
     * span 80 to 160, 6 columns span 72 to 168, and 8 columns span 56 to 184.
     */
    public static int[] boardX = { 80, 80, 80, 80, 72, 72, 64, 64, 56 };
    /**
     * Each board also centres its rows on y 104. For example, 6 rows from 56 end at 152, 10 rows
     * from 24 end at 184, and 9 rows from 32 end at 176.
     */
    public static int[] boardY = { 56, 56, 56, 56, 56, 24, 48, 32, 40 };

    // The twelve pentominoes: 0 T, 1 Z, 2 X, 3 V, 4 F, 5 I, 6 L, 7 W, 8 N, 9 U, 10 P, 11 Y.
    // Orientation k + 1 is k turned a quarter counter-clockwise; for eight orientations, k + 4 is
    // the left-right mirror of k.

    public static int[][] piece0Shape1 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    /**
     * A 1 marks a filled cell, and every grid has exactly five. The three-wide shapes T, Z, X, V,
     * F, W, U and P stay within rows and columns 1 to 3 of the 5-by-5 grid.
     */
    public static int[][] piece0Shape2 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece0Shape3 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece0Shape4 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece0Orientation = 1;
    /**
     * Both flags start false.
     */
    public static boolean piece0Placed, piece0Available;
    public static int piece0X, piece0Y;
    /**
     * Homes in the left column step down by 56 pixels: -14, 42, 98, 154 and 210 for pieces 0 to 4.
     */
    public static int piece0HomeX = -12, piece0HomeY = -14;
    /**
     * Eight slots, matching the largest orientation count (F, L, N, P and Y).
     */
    public static int[] piece0Tried = new int[8];
    public static int piece0TriedCount;
    public static Image piece0Image;
    public static ImageSprite piece0Sprite, piece0Glow, piece0Dim;

    public static int[][] piece1Shape1 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece1Shape2 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece1Shape3 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece1Shape4 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece1Orientation = 1;
    public static boolean piece1Placed, piece1Available;
    public static int piece1X, piece1Y;
    public static int piece1HomeX = -12, piece1HomeY = 42;
    public static int[] piece1Tried = new int[8];
    public static int piece1TriedCount;
    public static Image piece1Image;
    public static ImageSprite piece1Sprite, piece1Glow, piece1Dim;

    /**
     * X looks the same after any quarter turn or mirror, so this one grid covers all its
     * orientations.
     */
    public static int[][] piece2Shape1 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece2Orientation = 1;
    public static boolean piece2Placed, piece2Available;
    public static int piece2X, piece2Y;
    public static int piece2HomeX = -12, piece2HomeY = 98;
    public static int[] piece2Tried = new int[8];
    public static Image piece2Image;
    public static ImageSprite piece2Sprite, piece2Glow, piece2Dim;

    public static int[][] piece3Shape1 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece3Shape2 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece3Shape3 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece3Shape4 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece3Orientation = 1;
    public static boolean piece3Placed, piece3Available;
    public static int piece3X, piece3Y;
    public static int piece3HomeX = -12, piece3HomeY = 154;
    public static int[] piece3Tried = new int[8];
    public static int piece3TriedCount;
    public static Image piece3Image;
    public static ImageSprite piece3Sprite, piece3Glow, piece3Dim;

    public static int[][] piece4Shape1 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece4Shape2 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece4Shape3 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece4Shape4 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    /**
     * The F shape's mirror stays in place about column 2: Shape1's rows 0 1 1, 1 1 0 and 0 1 0
     * (columns 1 to 3) become 1 1 0, 0 1 1 and 0 1 0 here.
     */
    public static int[][] piece4Shape5 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece4Shape6 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece4Shape7 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece4Shape8 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece4Orientation = 1;
    public static boolean piece4Placed, piece4Available;
    public static int piece4X, piece4Y;
    public static int piece4HomeX = -12, piece4HomeY = 210;
    public static int[] piece4Tried = new int[8];
    public static int piece4TriedCount;
    public static Image piece4Image;
    public static ImageSprite piece4Sprite, piece4Glow, piece4Dim;

    public static int[][] piece5Shape1 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 },
        { 1, 1, 1, 1, 1 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece5Shape2 = {
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 }
    };
    public static int piece5Orientation = 1;
    public static boolean piece5Placed, piece5Available;
    public static int piece5X, piece5Y;
    public static int piece5HomeX = 80, piece5HomeY = -28;
    public static int[] piece5Tried = new int[8];
    public static int piece5TriedCount;
    public static Image piece5Image;
    public static ImageSprite piece5Sprite, piece5Glow, piece5Dim;

    /**
     * The four-long shapes L, N and Y use rows and columns 0 to 3, not the centre 3-by-3.
     */
    public static int[][] piece6Shape1 = {
        { 0, 1, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece6Shape2 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 1, 0 },
        { 1, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece6Shape3 = {
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece6Shape4 = {
        { 0, 0, 0, 0, 0 },
        { 1, 1, 1, 1, 0 },
        { 1, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece6Shape5 = {
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece6Shape6 = {
        { 0, 0, 0, 0, 0 },
        { 1, 0, 0, 0, 0 },
        { 1, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece6Shape7 = {
        { 0, 1, 1, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece6Shape8 = {
        { 0, 0, 0, 0, 0 },
        { 1, 1, 1, 1, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece6Orientation = 1;
    public static boolean piece6Placed, piece6Available;
    public static int piece6X, piece6Y;
    public static int piece6HomeX = 88, piece6HomeY = 174;
    public static int[] piece6Tried = new int[8];
    public static int piece6TriedCount;
    public static Image piece6Image;
    public static ImageSprite piece6Sprite, piece6Glow, piece6Dim;

    public static int[][] piece7Shape1 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece7Shape2 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece7Shape3 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 0, 0, 1, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece7Shape4 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece7Orientation = 1;
    public static boolean piece7Placed, piece7Available;
    public static int piece7X, piece7Y;
    /**
     * Homes in the right column share x 172 and sit at y -14, 54, 106, 158 and 210, steps of 68
     * and then 52. Their cursors sit 16 pixels further right, at x 188.
     */
    public static int piece7HomeX = 172, piece7HomeY = -14;
    public static int[] piece7Tried = new int[8];
    public static int piece7TriedCount;
    public static Image piece7Image;
    public static ImageSprite piece7Sprite, piece7Glow, piece7Dim;

    public static int[][] piece8Shape1 = {
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece8Shape2 = {
        { 0, 0, 0, 0, 0 },
        { 1, 1, 1, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece8Shape3 = {
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece8Shape4 = {
        { 0, 0, 0, 0, 0 },
        { 1, 1, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece8Shape5 = {
        { 0, 1, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece8Shape6 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 1, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece8Shape7 = {
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece8Shape8 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 1, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece8Orientation = 1;
    public static boolean piece8Placed, piece8Available;
    public static int piece8X, piece8Y;
    public static int piece8HomeX = 172, piece8HomeY = 54;
    public static int[] piece8Tried = new int[8];
    public static int piece8TriedCount;
    public static Image piece8Image;
    public static ImageSprite piece8Sprite, piece8Glow, piece8Dim;

    public static int[][] piece9Shape1 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece9Shape2 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 0, 1, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece9Shape3 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece9Shape4 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 1, 0, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece9Orientation = 1;
    public static boolean piece9Placed, piece9Available;
    public static int piece9X, piece9Y;
    public static int piece9HomeX = 172, piece9HomeY = 106;
    public static int[] piece9Tried = new int[8];
    public static int piece9TriedCount;
    public static Image piece9Image;
    public static ImageSprite piece9Sprite, piece9Glow, piece9Dim;

    public static int[][] piece10Shape1 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece10Shape2 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece10Shape3 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece10Shape4 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece10Shape5 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 1, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece10Shape6 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece10Shape7 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece10Shape8 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece10Orientation = 1;
    public static boolean piece10Placed, piece10Available;
    public static int piece10X, piece10Y;
    public static int piece10HomeX = 172, piece10HomeY = 158;
    public static int[] piece10Tried = new int[8];
    public static int piece10TriedCount;
    public static Image piece10Image;
    public static ImageSprite piece10Sprite, piece10Glow, piece10Dim;

    public static int[][] piece11Shape1 = {
        { 0, 0, 0, 0, 0 },
        { 1, 1, 1, 1, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece11Shape2 = {
        { 0, 1, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece11Shape3 = {
        { 0, 0, 0, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 1, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece11Shape4 = {
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    /**
     * This mirror of Shape1 is shifted back to start at column 0. The four-cell bar stays in
     * columns 0 to 3, while the stem moves from column 1 to column 2.
     */
    public static int[][] piece11Shape5 = {
        { 0, 0, 0, 0, 0 },
        { 1, 1, 1, 1, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece11Shape6 = {
        { 0, 0, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 0, 1, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece11Shape7 = {
        { 0, 0, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 1, 1, 1, 1, 0 },
        { 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int[][] piece11Shape8 = {
        { 0, 1, 0, 0, 0 },
        { 0, 1, 1, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 1, 0, 0, 0 },
        { 0, 0, 0, 0, 0 }
    };
    public static int piece11Orientation = 1;
    public static boolean piece11Placed, piece11Available;
    public static int piece11X, piece11Y;
    /**
     * Y's home, (172, 210), is at the bottom of the right column, level with F's left-column home
     * at y 210; its cursor (188, 210) is 16 to the right with no vertical offset.
     */
    public static int piece11HomeX = 172, piece11HomeY = 210;
    public static int[] piece11Tried = new int[8];
    public static int piece11TriedCount;
    public static Image piece11Image;
    public static ImageSprite piece11Sprite, piece11Glow, piece11Dim;
}
