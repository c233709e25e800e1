import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that loads its assets and repaints on its own thread. paint picks a screen by
 * screenState.
 */
public final class BoardCanvas extends Canvas implements Runnable {
    
    public int mode = 0;
    public boolean active = true;
    public String message = "";
    public int level = 0;
    public int messageStep = 0;
    public boolean finished = false;
    public Image tileImage;
    
    public int level2 = 0;
    public int level3 = 0;
    
    public int cursorIndex = 0;
    public int[][] board = new int[11][11];
    
    public KHentai host;
    
    public int offsetX = 0;
    public int placedCount = 0;
    public int[][] currentShape = new int[5][5];
    public int lineCount = 0;
    public int gridX = 0;
    public int offsetX2 = 0;
    public int offsetY = 0;
    public boolean blinkOn = false;
    public int[] menuItems = new int[6];
    
    public TextTable messages;
    
    public LanguageBundle languageBundle = null;
    public String languageFile = "/unicode_en.txt";
    
    public AudioPlayer audioPlayer = null;
    public int currentScreen = 0;
    public Thread gameThread;
    /**
     * -1 matches no paint case; run sets 0, the loading screen, before loading images.
     */
    public byte screenState = -1;
    public boolean exitRequested = false;
    public boolean needsRedraw = true;
    public long lastStepTime = 0L;
    public long blinkTime = 0L;
    private FrameTimer buttonAnimation;
    public int completedCount = 0;
    public AnimatedSprite buttonAnimator;
    public AnimatedSprite itemSelector;
    public long elapsedTime = 0L;
    
    /**
     * The thread starts before run has set screenState to 0, so early paint calls see -1, which
     * draws nothing but the bottom band.
     */
    public BoardCanvas(KHentai host) {
        int[] offsets = { 0, 0, 0, 0 };
        this.host = host;
        this.setFullScreenMode(true);
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }
    
    public final void run() {
        this.audioPlayer = new AudioPlayer();
        this.audioPlayer.start((byte)4);
        this.languageBundle = new LanguageBundle("Idioma_Pentomin");
        this.screenState = 0;
        // messages is still null during loadImages and is created only afterwards. loadAlphabet
        // reads through this.messages, so it must come after new TextTable().
        this.loadImages();
        this.messages = new TextTable();
        GameState.alphabet = this.loadAlphabet();
        this.lastStepTime = System.currentTimeMillis();

        // Repaints about every 100 ms; the thread does no other work until exitRequested is set.
        while (!this.exitRequested) {
            this.repaint();

            try {
                Thread.sleep(100L);
            } catch (InterruptedException ignored) {
            }
        }

        // The host is told to exit before audio is stopped, and references are cleared last so
        // this thread can finish without keeping them alive.
        this.host.exitMIDlet();
        this.host = null;

        this.audioPlayer.stop((byte)0);
        this.audioPlayer = null;
        this.gameThread = null;
    }
    
    /**
     * Requires messages to exist already. An IOException is swallowed, and the table is left as
     * the load left it.
     */
    private void loadText() {
        try {
            InputStream inputStream = this.getClass().getResourceAsStream(this.languageFile);
            this.messages.load(null, inputStream, 7653, 80);
            inputStream.close();
        } catch (IOException ignored) {
        }      
    }
    
    private char[][] loadAlphabet() {
        char[][] alphabet = new char[10][34];
        int row = 0;
        int col = 0;
        
        try {
            InputStream inputStream = this.getClass().getResourceAsStream("/Alfabeto_unicode.txt");
            this.messages.load(null, inputStream, 58, 630);
            // Entries are read from index 2 on, and reading stops at the first null.
            int index = 2;
            
            // Rows hold up to 26 characters each
            while (this.messages.get(index) != null) {
                if (col > 25) {
                    row++;
                    col = 0;
                }
                
                // Each entry must hold at least one character, since only the first one is kept.
                char character = this.messages.get(index).charAt(0);
                alphabet[row][col++] = character;
                index++;
            }
            
            inputStream.close();
        } catch (IOException ignored) {
        }
        
        // If an IOException interrupts the read, the rows filled so far are still returned.
        return alphabet;
    }
    
    public final void paint(Graphics graphics) {
        switch (this.screenState) {
            case 0:
            case 18:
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
                this.drawMenu2(graphics);
                break;
            // States 4, 8 and 15 share the board view.
            case 4:
                this.drawBoard(graphics);
                break;
            case 8:
            case 15:
                this.drawBoard(graphics);
                break;
            case 9:
                this.drawDialog(graphics);
                break;
            case 11:
                this.drawOptionsMenu(graphics);
                break;
            case 12:
                this.drawMessagePage(graphics);
                break;
            case 14:
                this.drawGameOver(graphics);
                break;
            case 17:
                this.drawInfoPage(graphics);
                break;
            case 20:
                this.drawLevelIntro(graphics);
                break;
            case 21:
                this.drawMenu(graphics);
                break;
            case 22:
                this.drawHelp(graphics);
                break;
            default:
                break;
        }

        // Runs after every case, including unknown states, so the 44-pixel band below
        // GameState.screenHeight is always painted over.
        graphics.setColor(65450);
        graphics.fillRect(0, GameState.screenHeight, this.getWidth(), 44);
    }
    
    private void drawHelp(Graphics graphics) {
        graphics.drawImage(GameState.helpBackground, 0, 0, 20);       
        int centerY = GameState.helpStartY;
        
        // Draw control buttons
        GameState.arrowSprite.draw(graphics, 2, GameState.helpArrowLeftX,
                GameState.helpArrowY, GameState.arrowImage.getHeight(), (GameState.arrowImage.getWidth() / 4));
        
        GameState.arrowSprite.draw(graphics, 4, GameState.helpArrowRightX,
                GameState.helpArrowY, GameState.arrowImage.getHeight(), (GameState.arrowImage.getWidth() / 4));
        
        String[] titleText = new String[20];
        titleText[0] = this.messages.get(43);
        String[] wrappedTitle = this.wrapText(titleText, 20, 1);
        
        // The loop bound is this.lineCount, not the array length, so it must match the most recent
        // wrapText call.
        for (int index = 0; index < this.lineCount; ++index) {
            TextDrawer.drawText(graphics, GameState.screenWidth / 2, centerY, 1, GameState.bodyFont, wrappedTitle[index].trim(), GameState.textColor, GameState.alphabet, 13);
            centerY += 20;
        }

        // Leaves a blank 20-pixel line between the title and the instructions.
        centerY += 20;
        // The help text follows the level, so messages 44 + level must exist for every level
        // reached.
        wrappedTitle[0] = this.messages.get(44 + this.level);
        String[] instructionText = this.wrapText(wrappedTitle, GameState.helpMaxLines, 1);
        
        for (int index = 0; index < this.lineCount; ++index) {
            TextDrawer.drawText(graphics, GameState.screenWidth / 2, centerY, 1, GameState.titleFont, instructionText[index].trim(), GameState.textColor, GameState.alphabet, 13);
            centerY += 20;
        }

        this.drawOverlay(graphics);
    }
    
    private void handleMenuInput() {
        int selection;
        
        // Pick a random piece that is not unlocked yet
        while (isUnlocked(selection = randomBetween(0, 11))) {
        }
        
        switch (selection) {
            case 0:
                if (!GameState.unlocked0) {
                    // Clearing needsRedraw makes drawMenu unlock one piece per request rather than
                    // one per frame. Each case below follows the same pattern for its own piece.
                    this.needsRedraw = false;
                    GameState.selected0 = false;
                    GameState.unlocked0 = true;                    
                    ++this.completedCount;
                }
                break;
                
            case 1:
                if (!GameState.unlocked1) {
                    needsRedraw = false;
                    GameState.selected1 = false;
                    GameState.unlocked1 = true;
                    ++completedCount;
                }
                break;
                
            case 2:
                if (!GameState.unlocked2) {
                    needsRedraw = false;
                    GameState.selected2 = false;
                    GameState.unlocked2 = true;                    
                    ++this.completedCount;
                }
                break;
                
            case 3:
                if (!GameState.unlocked3) {
                    needsRedraw = false;
                    GameState.selected3 = false;
                    GameState.unlocked3 = true;
                    ++completedCount;
                }
                break;
                
            case 4:
                if (!GameState.unlocked4) {
                    needsRedraw = false;
                    GameState.selected4 = false;
                    GameState.unlocked4 = true;
                    ++this.completedCount;
                }
                break;
                
            case 5:
                if (!GameState.unlocked5) {
                    needsRedraw = false;
                    GameState.selected5 = false;
                    GameState.unlocked5 = true;
                    ++this.completedCount;
                }
                break;
                
            case 6:
                if (!GameState.unlocked6) {
                    this.needsRedraw = false;
                    GameState.selected6 = false;
                    GameState.unlocked6 = true;
                    ++completedCount;                    
                }
                break;
                
            case 7:
                if (!GameState.unlocked7) {
                    needsRedraw = false;
                    GameState.selected7 = false;
                    GameState.unlocked7 = true;
                    ++this.completedCount;
                }
                break;
                
            case 8:
                if (!GameState.unlocked8) {
                    this.needsRedraw = false;
                    GameState.selected8 = false;
                    GameState.unlocked8 = true;                    
                    ++this.completedCount;
                }
                break;
                
            case 9:
                if (!GameState.unlocked9) {
                    needsRedraw = false;
                    GameState.selected9 = false;
                    GameState.unlocked9 = true;
                    ++completedCount;                    
                }
                break;
                
            case 10:
                if (!GameState.unlocked10) {
                    needsRedraw = false;
                    GameState.selected10 = false;
                    GameState.unlocked10 = true;
                    ++completedCount;
                }
                break;
                
            case 11:
                if (!GameState.unlocked11) {
                    needsRedraw = false;
                    GameState.selected11 = false;
                    GameState.unlocked11 = true;
                    ++completedCount;
                }
                break;
                
            default:
                break;
        }
        
        // completedCount counts pieces unlocked by this method, so it reaches 12 only if it
        // started at 0 and every piece was unlocked here once. It then moves to state 4, which
        // paint draws with drawBoard, and starts the count again from 0.
        if (this.completedCount == 12) {
            this.screenState = 4;
            clearSelectionFlags();
            this.completedCount = 0;
        }
    }
    
    private void drawMenu(Graphics graphics) {
        graphics.setColor(8373914);
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        graphics.drawImage(GameState.background, 0, 0, 20);
              
        // A piece is picked only while needsRedraw is true. The field starts true, so the first
        // menu frame always picks one.
        if (this.needsRedraw) {
            this.handleMenuInput();
        }
        
        // Slots are drawn in a fixed order, so a slot drawn later covers an earlier one where they
        // overlap. Each slot gets its base image first. The selected or unselected overlay is
        // drawn only once the slot is unlocked, with the same frame index and size arguments so it
        // lines up with the base.
        GameState.slot9.draw(graphics, 3, GameState.slotX9, GameState.slotY9, 
                GameState.slotImage9.getHeight(), (GameState.slotImage9.getWidth() / 4));

        if (GameState.unlocked9) {
            if (GameState.selected9) {
                GameState.slotSelected9.draw(graphics, 3, GameState.slotX9, GameState.slotY9, 
                GameState.slotImage9.getHeight(), (GameState.slotImage9.getWidth() / 4));
            } else {
                GameState.slotUnselected9.draw(graphics, 3, GameState.slotX9, GameState.slotY9, 
                GameState.slotImage9.getHeight(), (GameState.slotImage9.getWidth() / 4));
            }
        }
        
        // Unlike slot9, this slot divides its sheet height by 2 as well as its width by 4. Slot5
        // divides only the width by 2, slot2 uses the whole image, and slot1 halves both. The
        // overlay calls must keep the same divisors as their base.
        GameState.slot8.draw(graphics, 1, GameState.slotX8,
                GameState.slotY8, (GameState.slotImage8.getHeight() / 2), (GameState.slotImage8.getWidth() / 4));
        
        if (GameState.unlocked8) {
            if (GameState.selected8) {
                GameState.slotSelected8.draw(graphics, 1, GameState.slotX8,
                        GameState.slotY8, (GameState.slotImage8.getHeight() / 2), (GameState.slotImage8.getWidth() / 4));               
            } else {
                GameState.slotUnselected8.draw(graphics, 1, GameState.slotX8,
                        GameState.slotY8, (GameState.slotImage8.getHeight() / 2), (GameState.slotImage8.getWidth() / 4));               
            }
        }
        
        GameState.slot10.draw(graphics, 5, GameState.slotX10,
                GameState.slotY10, (GameState.slotImage10.getHeight() / 2), (GameState.slotImage10.getWidth() / 4));
        
        if (GameState.unlocked10) {
            if (GameState.selected10) {
                GameState.slotSelected10.draw(graphics, 5, GameState.slotX10,
                        GameState.slotY10, (GameState.slotImage10.getHeight() / 2), (GameState.slotImage10.getWidth() / 4));
            } else {
                GameState.slotUnselected10.draw(graphics, 5, GameState.slotX10,
                        GameState.slotY10, (GameState.slotImage10.getHeight() / 2), (GameState.slotImage10.getWidth() / 4));
            }
        }
        
        GameState.slot11.draw(graphics, 8, GameState.slotX11,
                GameState.slotY11, (GameState.slotImage11.getHeight() / 2), (GameState.slotImage11.getWidth() / 4));
        
        if (GameState.unlocked11) {
            if (GameState.selected11) {
                GameState.slotSelected11.draw(graphics, 8, GameState.slotX11,
                        GameState.slotY11, (GameState.slotImage11.getHeight() / 2), (GameState.slotImage11.getWidth() / 4));
            } else {
                GameState.slotUnselected11.draw(graphics, 8, GameState.slotX11,
                        GameState.slotY11, (GameState.slotImage11.getHeight() / 2), (GameState.slotImage11.getWidth() / 4));
            }
        }
        
        GameState.slot4.draw(graphics, 6, GameState.slotX4,
                GameState.slotY4, (GameState.slotImage4.getHeight() / 2), (GameState.slotImage4.getWidth() / 4));
        
        if (GameState.unlocked4) {
            if (GameState.selected4) {
                GameState.slotSelected4.draw(graphics, 6, GameState.slotX4,
                        GameState.slotY4, (GameState.slotImage4.getHeight() / 2), (GameState.slotImage4.getWidth() / 4));
            } else {
                GameState.slotUnselected4.draw(graphics, 6, GameState.slotX4,
                        GameState.slotY4, (GameState.slotImage4.getHeight() / 2), (GameState.slotImage4.getWidth() / 4));
            }
        }

        GameState.slot5.draw(graphics, 1, GameState.slotX5,
                GameState.slotY5, GameState.slotImage5.getHeight(), (GameState.slotImage5.getWidth() / 2));
        
        if (GameState.unlocked5) {
            if (GameState.selected5) {
                GameState.slotSelected5.draw(graphics, 1, GameState.slotX5,
                        GameState.slotY5, GameState.slotImage5.getHeight(), (GameState.slotImage5.getWidth() / 2));
            } else {
                GameState.slotUnselected5.draw(graphics, 1, GameState.slotX5,
                        GameState.slotY5, GameState.slotImage5.getHeight(), (GameState.slotImage5.getWidth() / 2));
            }
        }
        
        GameState.slot0.draw(graphics, 1, GameState.slotX0,
                GameState.slotY0, GameState.slotImage0.getHeight(), (GameState.slotImage0.getWidth() / 4));
        
        if (GameState.unlocked0) {
            if (GameState.selected0) {
                GameState.slotSelected0.draw(graphics, 1, GameState.slotX0,
                        GameState.slotY0, GameState.slotImage0.getHeight(), (GameState.slotImage0.getWidth() / 4));
            } else {
                GameState.slotUnselected0.draw(graphics, 1, GameState.slotX0,
                        GameState.slotY0, GameState.slotImage0.getHeight(), (GameState.slotImage0.getWidth() / 4));
            }
        }
        
        GameState.slot7.draw(graphics, 2, GameState.slotX7,
                GameState.slotY7, GameState.slotImage7.getHeight(), (GameState.slotImage7.getWidth() / 4));
        
        if (GameState.unlocked7) {
            if (GameState.selected7) {
                GameState.slotSelected7.draw(graphics, 2, GameState.slotX7,
                        GameState.slotY7, GameState.slotImage7.getHeight(), (GameState.slotImage7.getWidth() / 4));
            } else {
                GameState.slotUnselected7.draw(graphics, 2, GameState.slotX7,
                        GameState.slotY7, GameState.slotImage7.getHeight(), (GameState.slotImage7.getWidth() / 4));
            }
        }
        
        GameState.slot3.draw(graphics, 4, GameState.slotX3,
                GameState.slotY3, GameState.slotImage3.getHeight(), (GameState.slotImage3.getWidth() / 4));
        
        if (GameState.unlocked3) {
            if (GameState.selected3) {
                GameState.slotSelected3.draw(graphics, 4, GameState.slotX3,
                        GameState.slotY3, GameState.slotImage3.getHeight(), (GameState.slotImage3.getWidth() / 4));
            } else {
                GameState.slotUnselected3.draw(graphics, 4, GameState.slotX3,
                        GameState.slotY3, GameState.slotImage3.getHeight(), (GameState.slotImage3.getWidth() / 4));
            }
        }

        GameState.slot6.draw(graphics, 2, GameState.slotX6,
                GameState.slotY6, (GameState.slotImage6.getHeight() / 2), (GameState.slotImage6.getWidth() / 4));
        
        if (GameState.unlocked6) {
            if (GameState.selected6) {
                GameState.slotSelected6.draw(graphics, 2, GameState.slotX6,
                        GameState.slotY6, (GameState.slotImage6.getHeight() / 2), (GameState.slotImage6.getWidth() / 4));
            } else {
                GameState.slotUnselected6.draw(graphics, 2, GameState.slotX6,
                        GameState.slotY6, (GameState.slotImage6.getHeight() / 2), (GameState.slotImage6.getWidth() / 4));
            }
        }
        
        GameState.slot2.draw(graphics, 1, GameState.slotX2,
                GameState.slotY2, GameState.slotImage2.getHeight(), GameState.slotImage2.getWidth());
        
        if (GameState.unlocked2) {
            if (GameState.selected2) {
                GameState.slotSelected2.draw(graphics, 1, GameState.slotX2,
                        GameState.slotY2, GameState.slotImage2.getHeight(), GameState.slotImage2.getWidth());
            } else {
                GameState.slotUnselected2.draw(graphics, 1, GameState.slotX2,
                        GameState.slotY2, GameState.slotImage2.getHeight(), GameState.slotImage2.getWidth());
            }
        }
        
        GameState.slot1.draw(graphics, 3, GameState.slotX1,
                GameState.slotY1, (GameState.slotImage1.getHeight() / 2), (GameState.slotImage1.getWidth() / 2));
        
        if (GameState.unlocked1) {
            if (GameState.selected1) {
                GameState.slotSelected1.draw(graphics, 3, GameState.slotX1,
                        GameState.slotY1, (GameState.slotImage1.getHeight() / 2), (GameState.slotImage1.getWidth() / 2));
            } else {
                GameState.slotUnselected1.draw(graphics, 3, GameState.slotX1,
                        GameState.slotY1, (GameState.slotImage1.getHeight() / 2), (GameState.slotImage1.getWidth() / 2));
            }
        }
        
        // Each wrapped line is 20 pixels below the last, starting at GameState.menuTextY.
        String[] menuText = new String[20];
        int centerY = GameState.menuTextY;
        menuText[0] = this.messages.get(50);
        String[] wrappedText = this.wrapText(menuText, 20, 1);
        
        for (int index = 0; index < this.lineCount; ++index) {
            TextDrawer.drawText(graphics, GameState.screenWidth / 2, centerY, 1, GameState.bodyFont, wrappedText[index].trim(), GameState.textColor, GameState.alphabet, 13);
            centerY += 20;
        }        
        
        // Cursor and overlay come last so they sit above every slot.
        drawCursor(graphics);  
        this.drawOverlay(graphics);
    }
    
    private void drawLevelIntro(Graphics graphics) {
        // Clear screen
        graphics.setColor(983072);
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        graphics.drawImage(GameState.background, 0, 0, 20);
        
        // Draw level title
        TextDrawer.drawText(graphics, GameState.screenWidth / 2, GameState.titleY, 1,
                GameState.titleFont, this.messages.get(57) + " " + (this.cursorIndex + 1), GameState.textColor, GameState.alphabet, 13);
        
        // Left and right arrows
        GameState.arrowSprite.draw(graphics, 2, GameState.levelArrowLeftX,
                GameState.levelArrowLeftY, GameState.arrowImage.getHeight(), (GameState.arrowImage.getWidth() / 4));
        
        GameState.arrowSprite.draw(graphics, 4, GameState.levelArrowRightX,
                GameState.levelArrowRightY, GameState.arrowImage.getHeight(), (GameState.arrowImage.getWidth() / 4));
        
        switch(this.cursorIndex){
            case 0:
                // Assigns the shared GameState array rather than a copy, so writes through
                // this.board change levelBoard0 itself. The same holds for every case below.
                this.board = GameState.levelBoard0;
                this.tileImage = GameState.tileSheet0;
                this.level2 = GameState.levelX[0];
                this.level3 = GameState.levelY[0];
                this.offsetX2 = GameState.levelWidth[0];
                this.offsetY = GameState.levelHeight[0];
                break;
            // Levels 0 to 3 all use tileSheet0; from level 4 on each level has its own sheet.
            case 1:
                this.board = GameState.levelBoard1;
                this.tileImage = GameState.tileSheet0;
                this.level2 = GameState.levelX[1];
                this.level3 = GameState.levelY[1];
                this.offsetX2 = GameState.levelWidth[1];
                this.offsetY = GameState.levelHeight[1];
                break;
            case 2:
                this.board = GameState.levelBoard2;
                this.tileImage = GameState.tileSheet0;
                this.level2 = GameState.levelX[2];
                this.level3 = GameState.levelY[2];
                this.offsetX2 = GameState.levelWidth[2];
                this.offsetY = GameState.levelHeight[2];
                break;
            case 3:
                this.board = GameState.levelBoard3;
                this.tileImage = GameState.tileSheet0;
                this.level2 = GameState.levelX[3];
                this.level3 = GameState.levelY[3];
                this.offsetX2 = GameState.levelWidth[3];
                this.offsetY = GameState.levelHeight[3];
                break;
            case 4:
                this.board = GameState.levelBoard4;
                this.tileImage = GameState.tileSheet4;
                this.level2 = GameState.levelX[4];
                this.level3 = GameState.levelY[4];
                this.offsetX2 = GameState.levelWidth[4];
                this.offsetY = GameState.levelHeight[4];
                break;
            case 5:
                this.board = GameState.levelBoard5;
                this.tileImage = GameState.tileSheet5;
                this.level2 = GameState.levelX[5];
                this.level3 = GameState.levelY[5];
                this.offsetX2 = GameState.levelWidth[5];
                this.offsetY = GameState.levelHeight[5];
                break;
            case 6:
                this.board = GameState.levelBoard6;
                this.tileImage = GameState.tileSheet6;
                this.level2 = GameState.levelX[6];
                this.level3 = GameState.levelY[6];
                this.offsetX2 = GameState.levelWidth[6];
                this.offsetY = GameState.levelHeight[6];
                break;
            case 7:
                this.board = GameState.levelBoard7;
                this.tileImage = GameState.tileSheet7;
                this.level2 = GameState.levelX[7];
                this.level3 = GameState.levelY[7];
                this.offsetX2 = GameState.levelWidth[7];
                this.offsetY = GameState.levelHeight[7];
                break;
            case 8:
                this.board = GameState.levelBoard8;
                this.tileImage = GameState.tileSheet8;
                this.level2 = GameState.levelX[8];
                this.level3 = GameState.levelY[8];
                this.offsetX2 = GameState.levelWidth[8];
                this.offsetY = GameState.levelHeight[8];
                break;
            // A cursorIndex outside 0..8 keeps the board, image and position from the previous
            // frame.
            default:
                break;
        }
        
        // Tiles are drawn first so the level image at level2, level3 sits on top of them.
        this.drawTiles(graphics);
        graphics.drawImage(tileImage, level2, level3, 20);
        
        this.drawOverlay(graphics);
    }    
    
    private void drawOverlay(Graphics graphics) {
        // The HUD is drawn on every screen that calls this method, after that screen's own
        // content.
        graphics.drawImage(GameState.hudImage, GameState.hudX, GameState.hudY, 20);

        // The hint image is skipped on states 2, 3, 11, 12, 16 and 22. States 10, 13 and 19 share
        // drawMenu2 with 2, 3 and 16, but still get the hint.
        if ((this.screenState != 3) && 
                (this.screenState != 22) &&
                (this.screenState != 11) &&
                (this.screenState != 12) &&
                (this.screenState != 2) &&
                (this.screenState != 16)) {
            graphics.drawImage(GameState.hintImage, GameState.hintX, GameState.hintY, 20);
        }
    }
    
    /**
     * Reports false for any index outside 0..11, the same as for a piece that is still locked.
     */
    private static boolean isUnlocked(int piece) {
        boolean result = false;

        switch (piece) {
            case 0:
                result = GameState.unlocked0;
                break;
            case 1:
                result = GameState.unlocked1;
                break;
            case 2:
                result = GameState.unlocked2;
                break;
            case 3:
                result = GameState.unlocked3;
                break;
            case 4:
                result = GameState.unlocked4;
                break;
            case 5:
                result = GameState.unlocked5;
                break;
            case 6:
                result = GameState.unlocked6;
                break;
            case 7:
                result = GameState.unlocked7;
                break;
            case 8:
                result = GameState.unlocked8;
                break;
            case 9:
                result = GameState.unlocked9;
                break;
            case 10:
                result = GameState.unlocked10;
                break;
            case 11:
                result = GameState.unlocked11;
                break;
            default:
                break;
        }

        return result;
    }
}
