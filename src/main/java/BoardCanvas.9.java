import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Game canvas holding the board grid, the screen state that decides which images are loaded, and
 * the soft-key decoding.
 */
public final class BoardCanvas extends Canvas implements Runnable
{

    private FrameTimer buttonAnimation;

    public AnimatedSprite buttonAnimator;

    public AnimatedSprite itemSelector;

    public Image tileImage;

    public int mode = 0;

    public int level = 0;

    public byte screenState;

    public int currentScreen;

    /**
     * Cells are 0 for free and 1 for filled. The value 2 is only a temporary mark inside
     * tryPlacePiece. Placement only ever touches columns 0 to 7, though the grid is 11 wide.
     */
    public int[][] board = new int[11][11];

    public boolean finished = false;

    public int level3 = 0;

    public int offsetY = 0;

    /**
     * Tests whether a 5x5 piece mask fits at board offset (initLevel_X, initLevel_Y). It succeeds
     * only if all five cells marked 1 land on free cells. With place true the cells become 1; with
     * place false the board is left as it was and only the result is returned. The board must hold
     * no 2s on entry, or those cells get committed or cleared along with the piece.
     */
    private boolean tryPlacePiece(int[][] piece, int initLevel_X,
            int initLevel_Y, boolean place)
    {
        int count = 0;
        int startY = 0;
        int startX = 0;
        int endY = 5;
        int endX = 5;

        // A negative offset skips the mask columns that would fall left of the board. For example,
        // initLevel_X = -2 gives startX = 2, so mask columns 2 to 4 land on board columns 0 to 2.
        if (initLevel_X < 0)
        {
            startX = initLevel_X * -1;
            endX = 5;
        }
        if (initLevel_Y < 0)
        {
            startY = initLevel_Y * -1;
            endY = 5;
        }

        // Offsets above 3 clip the right edge so no mark goes past column 7. For example,
        // initLevel_X = 5 gives endX = 3, so mask columns 0 to 2 land on columns 5 to 7. This
        // keeps every mark inside the columns 0 to 7 that the cleanup loops below scan.
        if (initLevel_X > 3)
        {
            startX = 0;
            endX = 8 - initLevel_X;
        }
        // The bottom clip uses the full board height, capped at 5 so it never exceeds the mask
        // height. For example, initLevel_Y = 5 gives 11 - 5 = 6, which is reduced to 5.
        if (initLevel_Y > 3)
        {
            startY = 0;
            endY = board.length - initLevel_Y;
            if (endY == 6)
            {
                endY = 5;
            }
        }

        // Free cells covered by the piece are marked 2, then committed (1) or cleared (0)
        for (int y = startY; y < endY; ++y)
        {
            for (int x = startX; x < endX; ++x)
            {
                // Any index outside the mask or board is caught and logged, and the scan carries
                // on with the next cell. That cell then simply does not count toward the five.
                try
                {
                    // A mask cell over an already filled board cell is not counted, so any overlap
                    // leaves count below 5 and the placement fails.
                    if (piece[y][x] == 1 && board[y + initLevel_Y][x
                            + initLevel_X] == 0)
                    {
                        board[y + initLevel_Y][x + initLevel_X] = 2;
                        ++count;
                    }
                }
                catch (Exception e)
                {
                    System.out.println("error X " + x + " Y " + y
                            + " Inciio _Y " + startY + " Inciio _X " + startX
                            + " Fin _Y " + endY + " Fin _X " + endX
                            + " Cursor _Y " + initLevel_Y + " Cursor_X "
                            + initLevel_X);
                }
            }
        }

        // A pentomino has exactly five cells, so only a count of 5 means every cell found a free
        // spot.
        if (count == 5)
        {

            if (place)
            {
                // Commits the temporary marks. The scan covers all rows but only columns 0 to 7,
                // which is where marks can exist.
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
                // A successful test run removes its marks so the board is unchanged.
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
            // On failure the partial marks are removed before returning false.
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
     * Releases the current images, then loads the fonts plus the set needed by screenState. If any
     * single load throws, the rest of that set is skipped and only a message is printed. The
     * fields not yet reached stay as releaseImages left them.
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

                    GameState.interfaceBackground = Image.createImage("/Interface_Backgr.png");
                    // Of the interface screens, these states get the button animation and the OK
                    // and Back icons; the rest get the arrow images instead. Both sprites are
                    // built on the same FrameTimer instance.
                    switch (screenState)
                    {
                        case 2:
                        case 3:
                        case 13:
                        case 19:
                        case 10:
                        case 16:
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

                    // The file name takes the number from randomInRange(1, 3), so a background
                    // image must exist for every value that call can return.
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
                    GameState.pieceUImage = Image.createImage("/U.png");
                    GameState.pieceFImage = Image.createImage("/F.png");
                    GameState.pieceIImage = Image.createImage("/I.png");
                    GameState.pieceLImage = Image.createImage("/L.png");
                    GameState.pieceNImage = Image.createImage("/N.png");
                    GameState.piecePImage = Image.createImage("/P.png");
                    GameState.pieceTImage = Image.createImage("/T.png");
                    GameState.pieceVImage = Image.createImage("/V.png");
                    GameState.pieceWImage = Image.createImage("/W.png");
                    GameState.pieceXImage = Image.createImage("/X.png");
                    GameState.pieceYImage = Image.createImage("/Y.png");
                    GameState.pieceZImage = Image.createImage("/Z.png");

                    GameState.pieceUSprite = new ImageSprite(GameState.pieceUImage);
                    GameState.pieceFSprite = new ImageSprite(GameState.pieceFImage);
                    GameState.pieceISprite = new ImageSprite(GameState.pieceIImage);
                    GameState.pieceLSprite = new ImageSprite(GameState.pieceLImage);
                    GameState.pieceNSprite = new ImageSprite(GameState.pieceNImage);
                    GameState.piecePSprite = new ImageSprite(GameState.piecePImage);
                    GameState.pieceVSprite = new ImageSprite(GameState.pieceVImage);
                    GameState.pieceTSprite = new ImageSprite(GameState.pieceTImage);
                    GameState.pieceWSprite = new ImageSprite(GameState.pieceWImage);
                    GameState.pieceXSprite = new ImageSprite(GameState.pieceXImage);
                    GameState.pieceYSprite = new ImageSprite(GameState.pieceYImage);
                    GameState.pieceZSprite = new ImageSprite(GameState.pieceZImage);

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

                    GameState.redUSprite = new ImageSprite(GameState.redUImage);
                    GameState.redFSprite = new ImageSprite(GameState.redFImage);
                    GameState.redISprite = new ImageSprite(GameState.redIImage);
                    GameState.redLSprite = new ImageSprite(GameState.redLImage);
                    GameState.redNSprite = new ImageSprite(GameState.redNImage);
                    GameState.redPSprite = new ImageSprite(GameState.redPImage);
                    GameState.redVSprite = new ImageSprite(GameState.redVImage);
                    GameState.redTSprite = new ImageSprite(GameState.redTImage);
                    GameState.redWSprite = new ImageSprite(GameState.redWImage);
                    GameState.redXSprite = new ImageSprite(GameState.redXImage);
                    GameState.redYSprite = new ImageSprite(GameState.redYImage);
                    GameState.redZSprite = new ImageSprite(GameState.redZImage);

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

                    GameState.greenUSprite = new ImageSprite(GameState.greenUImage);
                    GameState.greenFSprite = new ImageSprite(GameState.greenFImage);
                    GameState.greenISprite = new ImageSprite(GameState.greenIImage);
                    GameState.greenLSprite = new ImageSprite(GameState.greenLImage);
                    GameState.greenNSprite = new ImageSprite(GameState.greenNImage);
                    GameState.greenPSprite = new ImageSprite(GameState.greenPImage);
                    GameState.greenVSprite = new ImageSprite(GameState.greenVImage);
                    GameState.greenTSprite = new ImageSprite(GameState.greenTImage);
                    GameState.greenWSprite = new ImageSprite(GameState.greenWImage);
                    GameState.greenXSprite = new ImageSprite(GameState.greenXImage);
                    GameState.greenYSprite = new ImageSprite(GameState.greenYImage);
                    GameState.greenZSprite = new ImageSprite(GameState.greenZImage);

                    break;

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
     * Returns null if loading throws; the stack trace is printed and nothing is rethrown.
     */
    private static FrameTimer loadAnimation(String filename)
    {
        FrameTimer a = null;
        try
        {

            a = AnimationLoader.load(filename, true, LoaderContext.get());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return a;
    }

    /**
     * Matches the right soft key across several key code and key type pairs. Type 0 accepts every
     * code listed here, and types Integer.MIN_VALUE and 8 accept only some of them. Each pair here
     * has a counterpart in isLeftSoftKey, so a change to one table should be made in both.
     */
    private static boolean isRightSoftKey(int keyCode_returned, int keyType_returned)
    {
        if ((keyType_returned == 0) && (keyCode_returned == -22))
        {
            return true;
        }
        if ((((keyType_returned == Integer.MIN_VALUE) || (keyType_returned == 0)) && (keyCode_returned == -7)) || (((keyType_returned == 8) || (keyType_returned == 0)) && (keyCode_returned == -4)))
        {
            return true;
        }

        if (((keyType_returned == 0) && (keyCode_returned == 57346)) || ((keyType_returned == 8) && (keyCode_returned == -7)))
        {
            return true;
        }

        if ((keyType_returned == 0) && (keyCode_returned == 22))
        {
            return true;
        }

        if ((keyType_returned == 0) && (keyCode_returned == -203))
        {
            return true;
        }
        return false;
    }

    /**
     * Left soft key counterpart of isRightSoftKey, with the same type rules and a paired code for
     * each of its entries.
     */
    private static boolean isLeftSoftKey(int keyCode_returned, int keyType_returned)
    {
        if ((keyType_returned == 0) && (keyCode_returned == -21))
        {
            return true;
        }
        if ((((keyType_returned == Integer.MIN_VALUE) || (keyType_returned == 0)) && (keyCode_returned == -6)) || (((keyType_returned == 8) || (keyType_returned == 0)) && (keyCode_returned == -1)))
        {
            return true;
        }

        if (((keyType_returned == 0) && (keyCode_returned == 57345)) || ((keyType_returned == 8) && (keyCode_returned == -6)))
        {
            return true;
        }

        if ((keyType_returned == 0) && (keyCode_returned == 21))
        {
            return true;
        }

        if ((keyType_returned == 0) && (keyCode_returned == -202))
        {
            return true;
        }
        return false;
    }
    
}
