import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardCanvas extends Canvas implements Runnable {
    public int mode = 0;
    public boolean active = true;
    public String message = "";
    public int level = 0;
    public boolean finished = false;
    public Image tileImage;
    public int level2 = 0;
    public int level3 = 0;
    public int cursorIndex = 0;
    /**
     * The resets below only clear columns 0..7 and keep values 3 and 4, so those values outlast a
     * restart.
     */
    public int[][] board = new int[11][11];
    public int placedCount = 0;
    public int gridX = 0;
    public int offsetX2 = 0;
    public int offsetY = 0;
    /**
     * Besides blinking the press prompt, this records how the language and help screens were
     * entered. True sends them back to states 13 and 16; false sends them back to states 9 and 10.
     */
    public boolean blinkOn = false;
    /**
     * This holds message ids passed to messages.get. Its length also bounds currentScreen.
     */
    public int[] menuItems = new int[6];
    public TextTable messages;
    public LanguageBundle languageBundle = null;
    public String languageFile = "/unicode_en.txt";
    public AudioPlayer audioPlayer = null;
    public int currentScreen;
    public byte screenState;
    public boolean exitRequested;
    public boolean needsRedraw;
    public long lastStepTime;
    public long blinkTime;
    public int completedCount;
    public AnimatedSprite buttonAnimator;
    public AnimatedSprite itemSelector;

    private void drawMenu2(Graphics g) {
        int y = GameState.menuItemY;
        int x2 = GameState.menuTextY;
        g.drawImage(GameState.menuBackground, 0, 0, 20);
        // This runs on every paint, so the menu track is restarted on the next frame whenever
        // channel 0 reports any state other than 2.
        if (2 != audioPlayer.getState((byte) 0)) {
            playMusic((byte) 0, "/MENU.mid");
        }
        // The animation advances a fixed 50 ms per paint, whatever time has really passed.
        buttonAnimator.tick(50L);
        for (int i = 0; i < menuItems.length; i++) {
            itemSelector.x = GameState.menuItemX;
            itemSelector.y = y;
            if (i == currentScreen) {
                buttonAnimator.x = GameState.menuItemX;
                buttonAnimator.y = y;
                buttonAnimator.setAnimation(1);
                buttonAnimator.paint(g);
                // The selected row keeps the plain colour until the button animation reaches its
                // last frame, then switches to selectedTextColor. Moving the cursor resets frame
                // to 0, which replays this.
                if (buttonAnimator.frame < buttonAnimator.animation.frameCount - 1) {
                    TextDrawer.drawText(g, GameState.menuTextX, x2, 1, GameState.textColor, messages.get(menuItems[i]), GameState.fontImage, GameState.fontWidths, 13);
                } else {
                    TextDrawer.drawText(g, GameState.menuTextX, x2, 1, GameState.selectedTextColor, messages.get(menuItems[i]), GameState.fontImage, GameState.fontWidths, 13);
                }
            } else {
                itemSelector.setAnimation(0);
                itemSelector.paint(g);
                TextDrawer.drawText(g, GameState.menuTextX, x2, 1, GameState.textColor, messages.get(menuItems[i]), GameState.fontImage, GameState.fontWidths, 13);
            }
            y += GameState.menuItemSpacing;
            x2 += GameState.menuItemSpacing;
        }
        drawOverlay(g);
    }

    private void drawDialog(Graphics g) {
        g.drawImage(GameState.menuBackground, 0, 0, 20);
        TextDrawer.drawText(g, GameState.screenWidth / 2, GameState.titleY, 1, GameState.textColor, messages.get(11), GameState.fontImage, GameState.fontWidths, 13);
        TextDrawer.drawText(g, GameState.leftSoftKeyX, GameState.softKeyY, 4, GameState.softKeyColor, messages.get(12), GameState.fontImage, GameState.fontWidths, 13);
        TextDrawer.drawText(g, GameState.rightSoftKeyX, GameState.softKeyY, 1, GameState.softKeyColor, messages.get(13), GameState.fontImage, GameState.fontWidths, 13);
    }

    private void drawLoading(Graphics g) {
        if (!GameState.darkTheme) {
            g.setColor(0xFFFFFF);
        } else {
            g.setColor(0x000000);
        }
        // The fill uses the canvas width but the stored GameState.screenHeight.
        g.fillRect(0, 0, this.getWidth(), GameState.screenHeight);
        g.drawImage(GameState.splashImage, GameState.splashX, GameState.splashY, 20);
        // Each loading step runs at most once per 2000 ms. While lastStepTime is still 0, the
        // check passes on the first call.
        if (System.currentTimeMillis() - lastStepTime >= 2000L) {
            lastStepTime = System.currentTimeMillis();
            String[] langs = languageBundle.readAll();
            // A saved language entry skips the language menu and loads that file directly. With no
            // entries, the language menu is shown using the bundled menu text.
            if (languageBundle.entryCount != 0) {
                languageFile = langs[0];
                this.loadText();
                this.screenState = 9;
            } else {
                screenState = 2;
                menuItems = GameState.languageMenu;
                loadLanguageText();
            }
            loadImages();
        }
    }

    private void loadLanguageText() {
        try {
            InputStream in = getClass().getResourceAsStream("/unicode_Lan_ru.txt");
            messages.load(null, in, 1453, 56);
            in.close();
        } catch (IOException ignored) {
        }
    }

    private void drawPressPrompt(Graphics g) {
        g.drawImage(GameState.splashImage, 0, 0, 20);
        if (blinkOn) {
            TextDrawer.drawText(g, GameState.screenWidth / 2, GameState.screenHeight - 40, 1, GameState.selectedTextColor, messages.get(14), GameState.fontImage, GameState.fontWidths, 13);
        }
        if (System.currentTimeMillis() - blinkTime >= 800L) {
            blinkTime = System.currentTimeMillis();
            blinkOn = !blinkOn;
        }
    }

    // Draws until the value falls within [min, max]
    private static int randomInRange(int min, int max) {
        Random rng = new Random();
        int value = 0;
        do {
            // nextInt() can be negative and % keeps the dividend's sign, so value falls in
            // -max..max. Anything below min is redrawn. For example, min 2 and max 5 yields draws
            // from -5..5, and only 2..5 are accepted.
            value = rng.nextInt() % (max + 1);
            System.out.println(" ");
        } while (value < min);
        return value;
    }

    /**
     * getGameAction may throw for a code that maps to no key; action then stays 0 and only the raw
     * key code is matched. The handlers pair Canvas game actions with keypad codes: UP 1 / '2' 50,
     * DOWN 6 / '8' 56, LEFT 2 / '4' 52, RIGHT 5 / '6' 54, FIRE 8 / '5' 53.
     */
    public final void keyPressed(int keyCode) {
        int action = 0;
        try {
            action = this.getGameAction(keyCode);
        } catch (Exception ignored) {
        }
        switch (screenState) {
            case 0: return;
            case 1: this.handleIntroKey(keyCode, action); return;
            case 2: case 3: case 10: case 13: case 16: case 19: this.handleSelectKey(keyCode, action); return;
            // In state 4, presses reach handleKey only once finished is set. Held keys always
            // reach it through keyRepeated.
            case 4:
                if (!finished) {
                    break;
                }
                this.handleKey(keyCode, action);
                return;
            case 15: this.handleRestartKey(keyCode, action); break;
            case 9: this.handleResumeKey(keyCode, action); return;
            case 11: case 12: case 17: case 22: this.handleNavigationKey(keyCode, action); return;
            case 20: this.handleBackKey(keyCode, action); return;
            case 21: this.handleOptionKey(keyCode, action); return;
        }
    }

    /**
     * Without pieceSelectMode, the arrows scroll the view in 16-pixel steps. With it, they move
     * selectedPiece among indices 0..11. Fire or '5' takes the selected piece.
     */
    private void handleOptionKey(int keyCode, int action) {
        if (action != 8 && keyCode != 53) {
            // The right soft key does nothing on this screen.
            if (isRightSoftKey(keyCode, action)) {
                return;
            }
            if (action == 1 || keyCode == 50) {
                if (!GameState.pieceSelectMode) {
                    GameState.scrollRow--;
                    // The step is undone before the pixel shift, so scrollY always moves in step
                    // with scrollRow at 16 pixels per row. Rows stay within -4..7, which is twelve
                    // positions.
                    if (GameState.scrollRow < -4) {
                        ++GameState.scrollRow;
                        return;
                    }
                    GameState.scrollY -= 16;
                } else {
                    --GameState.selectedPiece;
                    if (GameState.selectedPiece < 0) {
                        GameState.selectedPiece = 0;
                        return;
                    }
                }
            } else if (action == 6 || keyCode == 56) {
                if (!GameState.pieceSelectMode) {
                    GameState.scrollRow++;
                    if (GameState.scrollRow > 7) {
                        --GameState.scrollRow;
                        return;
                    }
                    GameState.scrollY += 16;
                } else {
                    ++GameState.selectedPiece;
                    if (GameState.selectedPiece > 11) {
                        --GameState.selectedPiece;
                        return;
                    }
                }
            } else if (action == 5 || keyCode == 54) {
                if (!GameState.pieceSelectMode) {
                    GameState.scrollColumn++;
                    if (GameState.scrollColumn > 7) {
                        GameState.scrollColumn--;
                        return;
                    }
                    GameState.scrollX += 16;
                } else {
                    // The special cases must come before the generic +7 step: 0 and 4 would
                    // otherwise become 7 and 11. Right moves 0→5→7, 4→6→11, and 1, 2, 3 → 8, 9,
                    // 10. Indices 7 through 11 stay put.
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
            } else if (action == 2 || keyCode == 52) {
                if (!GameState.pieceSelectMode) {
                    GameState.scrollColumn--;
                    if (GameState.scrollColumn < -4) {
                        ++GameState.scrollColumn;
                        return;
                    }
                    GameState.scrollX -= 16;
                } else {
                    // This is the mirror of the right-move table: 7→5→0, 11→6→4. The generic −7
                    // step below then only sees 8, 9 and 10, mapping them to 1, 2 and 3.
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
                    if (!GameState.pieceUsed0) {
                        needsRedraw = true;
                        GameState.piecePlaced0 = true;
                        GameState.pieceUsed0 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 1: {
                    if (!GameState.pieceUsed1) {
                        needsRedraw = true;
                        GameState.piecePlaced1 = true;
                        GameState.pieceUsed1 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 2: {
                    if (!GameState.pieceUsed2) {
                        needsRedraw = true;
                        GameState.piecePlaced2 = true;
                        GameState.pieceUsed2 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 3: {
                    if (!GameState.pieceUsed3) {
                        needsRedraw = true;
                        GameState.piecePlaced3 = true;
                        GameState.pieceUsed3 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 4: {
                    if (!GameState.pieceUsed4) {
                        needsRedraw = true;
                        GameState.piecePlaced4 = true;
                        GameState.pieceUsed4 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 5: {
                    if (!GameState.pieceUsed5) {
                        needsRedraw = true;
                        GameState.piecePlaced5 = true;
                        GameState.pieceUsed5 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 6: {
                    if (!GameState.pieceUsed6) {
                        needsRedraw = true;
                        GameState.piecePlaced6 = true;
                        GameState.pieceUsed6 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 7: {
                    if (!GameState.pieceUsed7) {
                        needsRedraw = true;
                        GameState.piecePlaced7 = true;
                        GameState.pieceUsed7 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 8: {
                    if (!GameState.pieceUsed8) {
                        needsRedraw = true;
                        GameState.piecePlaced8 = true;
                        GameState.pieceUsed8 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 9: {
                    if (!GameState.pieceUsed9) {
                        needsRedraw = true;
                        GameState.piecePlaced9 = true;
                        GameState.pieceUsed9 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 10: {
                    if (!GameState.pieceUsed10) {
                        needsRedraw = true;
                        GameState.piecePlaced10 = true;
                        GameState.pieceUsed10 = true;
                        ++completedCount;
                        break;
                    }
                    break;
                }
                case 11: {
                    if (!GameState.pieceUsed11) {
                        needsRedraw = true;
                        GameState.piecePlaced11 = true;
                        GameState.pieceUsed11 = true;
                        ++completedCount;
                    }
                    break;
                }
            }
            // completedCount only grows for a piece not yet used, so reaching 12 means every piece
            // was taken once. The used flags are then cleared for the next round. The piecePlaced
            // flags are left set.
            if (completedCount != 12) {
                return;
            }
            screenState = 4;
            resetUsedPieces();
            completedCount = 0;
        }
    }

    private void handleRestartKey(int keyCode, int action) {
        if (isLeftSoftKey(keyCode, action) || action == 8 || keyCode == 53) {
            screenState = 19;
            menuItems = GameState.modeMenu;
            loadImages();
            // Only columns 0..7 of each of the 11 rows are cleared, and cells holding 3 or 4
            // survive. Columns 8..10 are never touched here. The same rule is used when restarting
            // from states 16 and 17.
            for (byte i = 0; i < board.length; ++i) {
                for (byte z = 0; z < 8; ++z) {
                    if (board[i][z] != 3 && board[i][z] != 4) {
                        board[i][z] = 0;
                    }
                }
            }
            placedCount = 0;
            finished = false;
            // active flips on each restart, and needsRedraw takes its new value.
            active = !active;
            needsRedraw = active;
            resetUsedPieces();
        }
    }

    /**
     * Only the pieceUsed flags are cleared here; the piecePlaced flags are kept.
     */
    private static void resetUsedPieces() {
        GameState.pieceUsed0 = false;
        GameState.pieceUsed1 = false;
        GameState.pieceUsed2 = false;
        GameState.pieceUsed3 = false;
        GameState.pieceUsed4 = false;
        GameState.pieceUsed5 = false;
        GameState.pieceUsed6 = false;
        GameState.pieceUsed7 = false;
        GameState.pieceUsed8 = false;
        GameState.pieceUsed9 = false;
        GameState.pieceUsed10 = false;
        GameState.pieceUsed11 = false;
    }

    private void handleBackKey(int keyCode, int action) {
        if (isRightSoftKey(keyCode, action)) {
            screenState = 19;
            loadImages();
            return;
        }
        // Fire goes to state 4, except in mode 2, where it goes to the piece screen (21).
        if (isLeftSoftKey(keyCode, action) || action == 8 || keyCode == 53) {
            screenState = 4;
            if (mode == 2) {
                screenState = 21;
                return;
            }
        } else if (action == 2 || keyCode == 52) {
            // cursorIndex stays within 0..6 in mode 1 and within 0..8 in other modes.
            --cursorIndex;
            if (cursorIndex >= 0) return;
            ++cursorIndex;
        } else if (action == 5 || keyCode == 54) {
            ++cursorIndex;
            if (mode == 1) {
                if (cursorIndex <= 6) return;
                --cursorIndex;
                return;
            }
            if (cursorIndex <= 8) return;
            --cursorIndex;
        }
    }

    private void handleNavigationKey(int keyCode, int action) {
        // The right soft key only acts in state 17, returning to 16. States 11, 12 and 22 ignore
        // it.
        if (isRightSoftKey(keyCode, action)) {
            if (screenState == 17) {
                screenState = 16;
                return;
            }
        } else {
            if (isLeftSoftKey(keyCode, action) || action == 8 || keyCode == 53) {
                // Leaving from state 17 returns to the main menu and clears the board, the placed
                // count and the used pieces.
                if (screenState == 17) {
                    screenState = 3;
                    menuItems = GameState.mainMenu;
                    currentScreen = 0;
                    loadImages();
                    active = !active;
                    needsRedraw = active;
                    for (byte i = 0; i < board.length; ++i) {
                        for (byte z = 0; z < 8; ++z) {
                            if (board[i][z] != 3 && board[i][z] != 4) {
                                board[i][z] = 0;
                            }
                        }
                    }
                    placedCount = 0;
                    finished = false;
                    resetUsedPieces();
                } else {
                    if (blinkOn) {
                        screenState = 16;
                        return;
                    }
                    screenState = 10;
                }
                return;
            }
            // gridX moves in steps of 20 between minListOffset and 0, and up moves it toward 0.
            // Each step is undone if it would pass a bound, which assumes minListOffset is not
            // above 0.
            if (action == 1 || keyCode == 50) {
                gridX += 20;
                if (gridX <= 0) return;
                gridX -= 20;
            } else if (action == 6 || keyCode == 56) {
                gridX -= 20;
                if (gridX >= GameState.minListOffset) return;
                gridX += 20;
            } else if (action == 2 || keyCode == 52) {
                // level is clamped to 0..5.
                --level;
                if (level >= 0) return;
                this.level = 0;
            } else if (action == 5 || keyCode == 54) {
                ++level;
                if (level <= 5) return;
                --level;
            }
        }
    }

    private void handleResumeKey(int keyCode, int action) {
        // Both soft keys lead to state 1. The right key turns sound off, and the left key or fire
        // turns it on and restarts the menu track.
        if (isRightSoftKey(keyCode, action)) {
            GameState.soundOn = false;
            screenState = 1;
            menuItems = GameState.mainMenu;
            loadImages();
        } else if (action == 8 || keyCode == 53 || isLeftSoftKey(keyCode, action)) {
            lastStepTime = System.currentTimeMillis();
            screenState = 1;
            menuItems = GameState.mainMenu;
            // soundOn must be true before playMusic, which does nothing while sound is off.
            GameState.soundOn = true;
            audioPlayer.stop((byte) 0);
            playMusic((byte) 0, "/MENU.mid");
            loadImages();
        }
    }

    private void playMusic(byte id, String path) {
        if (GameState.soundOn) {
            // The channel is released before loading so that reusing the same id replaces its
            // previous track. When sound is off, the channel is left untouched.
            audioPlayer.release(id);
            audioPlayer.load(path, id);
            audioPlayer.prefetch(id);
            audioPlayer.start(id);
        }
    }

    private void handleIntroKey(int keyCode, int action) {
        if (action == 8 || keyCode == 53) {
            screenState = 3;
            loadImages();
        }
    }

    private void handleSelectKey(int keyCode, int action) {
        if (isRightSoftKey(keyCode, action)) {
            // The right soft key returns to the main menu only from states 10, 13 and 19. From 2,
            // 3 and 16 it is ignored.
            switch (screenState) {
                case 10:
                case 13:
                case 19: {
                    screenState = 3;
                    menuItems = GameState.mainMenu;
                    currentScreen = 0;
                    break;
                }
            }
            return;
        }
        if (action == 8 || keyCode == 53 || isLeftSoftKey(keyCode, action)) {
            switch (screenState) {
                case 2: {
                    // Indices outside 0..4 keep the previous languageFile.
                    switch (currentScreen) {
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
                    }
                    loadText();
                    currentScreen = 0;
                    // When entered from settings (blinkOn true), control returns to settings (13).
                    // Otherwise it goes on to state 9.
                    screenState = blinkOn ? (byte) 13 : (byte) 9;
                    menuItems = GameState.settingsMenu;
                    // The choice is stored as the only entry. drawLoading reads it back through
                    // readAll and skips this menu next time.
                    languageBundle.clear();
                    languageBundle.write(languageFile);
                    loadImages();
                    break;
                }
                case 3: {
                    switch (currentScreen) {
                        case 0: {
                            screenState = 19;
                            menuItems = GameState.modeMenu;
                            loadImages();
                            break;
                        }
                        case 1: {
                            screenState = 13;
                            menuItems = GameState.settingsMenu;
                            if (!GameState.soundOn) {
                                // menuItems points at the GameState.settingsMenu array itself, so
                                // this write changes that shared array and lasts after leaving the
                                // screen. Entries are message ids, with 10 shown while sound is
                                // off and 8 while it is on.
                                menuItems[0] = 10;
                            }
                            break;
                        }
                        case 2: {
                            screenState = 10;
                            menuItems = GameState.infoMenu;
                            break;
                        }
                        case 3: {
                            exitRequested = true;
                            break;
                        }
                    }
                    currentScreen = 0;
                    loadImages();
                    break;
                }
                case 10: {
                    // This is cleared so that the help screens reached from here return to state
                    // 10.
                    blinkOn = false;
                    switch (currentScreen) {
                        case 0: {
                            // The list starts from the top only when entered from this menu. Entry
                            // from state 16 keeps the previous gridX.
                            gridX = 0;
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
                    switch (currentScreen) {
                        case 0: {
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
                            loadLanguageText();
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
                    switch (currentScreen) {
                        case 0: {
                            screenState = 4;
                            loadImages();
                            audioPlayer.stop((byte) 0);
                            playMusic((byte) 0, "/MENU2.mid");
                            break;
                        }
                        case 1: {
                            screenState = 4;
                            for (byte i = 0; i < board.length; ++i) {
                                for (byte z = 0; z < 8; ++z) {
                                    if (board[i][z] != 3 && board[i][z] != 4) {
                                        board[i][z] = 0;
                                    }
                                }
                            }
                            placedCount = 0;
                            finished = false;
                            resetUsedPieces();
                            loadImages();
                            audioPlayer.stop((byte) 0);
                            playMusic((byte) 0, "/MENU2.mid");
                            break;
                        }
                        case 2: {
                            if (GameState.soundOn) {
                                GameState.soundOn = false;
                                audioPlayer.stop((byte) 0);
                                // This writes into whatever array menuItems currently refers to,
                                // which also changes that array for every later user.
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
                    switch (currentScreen) {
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
        } else if (action == 1 || keyCode == 50) {
            // currentScreen is clamped to 0..menuItems.length-1, and the highlight animation
            // restarts from its first frame.
            --currentScreen;
            if (currentScreen < 0) {
                ++currentScreen;
            }
            buttonAnimator.frame = 0;
        } else if (action == 6 || keyCode == 56) {
            ++currentScreen;
            if (currentScreen > menuItems.length - 1) {
                --currentScreen;
            }
            buttonAnimator.frame = 0;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * Only state 4 reacts to auto-repeat, and it does so regardless of finished.
     */
    public final void keyRepeated(int keyCode) {
        int action = 0;
        try {
            action = this.getGameAction(keyCode);
        } catch (Exception ignored) {
        }
        switch (screenState) {
            case 4: {
                this.handleKey(keyCode, action);
                break;
            }
        }
    }

    /**
     * This only drops the two references and asks for a collection. Later draws need these images
     * set again.
     */
    private static void releaseImages() {
        GameState.splashImage = null;
        GameState.menuBackground = null;
        System.gc();
    }

}
