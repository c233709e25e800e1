/*
 * Checks the rules under the game jobs on the same kind of emulator run. It covers where a piece
 * may be dropped, what the turn and mirror keys do to a held shape, how wrapText splits text,
 * which sheet cells ImageSprite and TextDrawer copy, and that LanguageBundle keeps records across
 * instances. Shape checks compare the game's 5 by 5 grids, read from GameState by reflection, with
 * turns and mirrors computed here after each shape is moved to the top-left corner.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: placement, the turn and mirror keys, text wrapping and drawing, storage. */
public class RulesTest {
    static BoardCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Emu.start();
        Emu.await("the language menu", () -> game.screenState == 2);
        // Fires on the language item the menu opens on, answers the sound dialog with sound off,
        // and leaves the cover.
        Emu.press(Emu.FIRE, Emu.RIGHT_SOFT, Emu.FIRE);
    }

    @AfterClass
    public static void stop() throws Exception {
        Emu.stop();
    }

    /** Picks up the X, moves the cursor by the given cells and puts it down. */
    static void dropX(int columns, int rows) throws Exception {
        Emu.press(Emu.FIRE);
        for (int i = 0; i < Math.abs(columns); i++) {
            Emu.press(columns < 0 ? Emu.LEFT : Emu.RIGHT);
        }
        for (int i = 0; i < Math.abs(rows); i++) {
            Emu.press(rows < 0 ? Emu.UP : Emu.DOWN);
        }
        Emu.press(Emu.FIRE);
    }

    @Test
    public void aPieceGoesDownOnlyWhereAllItsCellsAreFreeAndOnTheBoard() throws Exception {
        // Mode 3 at level 8: if level 8's board is in use, its four centre cells hold 3 and block
        // drops.
        Emu.newRound(3, 8);
        Emu.run(() -> {
            game.introFinished = true;
            GameState.selectingPiece = true;
            GameState.selectedPiece = 2;
        });
        // Each pair gives the column and row steps passed to dropX; none of these drops may place
        // the X or raise placedCount.
        int[][] refused = { { 5, -1 }, { -2, 2 }, { 2, 5 }, { 2, 2 } }; // right, left, bottom edge; blocked centre
        for (int i = 0; i < refused.length; i++) {
            dropX(refused[i][0], refused[i][1]);
            assertFalse("X at " + refused[i][0] + "," + refused[i][1], GameState.piece2Placed);
            assertEquals(0, game.placedCount);
        }
        // After the refusals the board is unchanged: all zeros, plus the centre 3s when level 8's
        // board is the one in use.
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                assertEquals(GameState.levelBoard8 == game.board && (r == 3 || r == 4) && (c == 3 || c == 4) ? 3 : 0,
                        game.board[r][c]);
            }
        }
        // The X's centre lands at row 1, column 6, so its arms reach row 0 and column 7, the top
        // and right edges of the 8-column grid.
        dropX(4, -1);
        assertTrue("X flush with the top and right edges", GameState.piece2Placed);
        int[][] cells = { { 0, 6 }, { 1, 5 }, { 1, 6 }, { 1, 7 }, { 2, 6 } };
        for (int i = 0; i < cells.length; i++) {
            assertEquals(1, game.board[cells[i][0]][cells[i][1]]);
        }
    }

    static int[][] shape(int piece, int orientation) throws Exception {
        // The shape array is read by its GameState field name, for example piece2Shape1.
        return (int[][]) GameState.class.getField("piece" + piece + "Shape" + orientation).get(null);
    }

    static int orientation(int piece) throws Exception {
        return GameState.class.getField("piece" + piece + "Orientation").getInt(null);
    }

    /** The filled cells moved to the top-left corner, so shapes compare wherever they sit. */
    static int[][] normal(int[][] g) {
        // Starting at 5 means an empty grid copies nothing and stays all zero. If the top-left
        // filled cell is at row 2, column 3, it moves to row 0, column 0.
        int top = 5, left = 5;
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                if (g[r][c] == 1) {
                    top = Math.min(top, r);
                    left = Math.min(left, c);
                }
            }
        }
        int[][] n = new int[5][5];
        for (int r = top; r < 5; r++) {
            for (int c = left; c < 5; c++) {
                n[r - top][c - left] = g[r][c];
            }
        }
        return n;
    }

    static int[][] counterClockwise(int[][] g) {
        int[][] t = new int[5][5];
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                // Cell (0,4) of the input goes to (0,0), so the right column becomes the top row:
                // a quarter turn counter-clockwise.
                t[r][c] = g[c][4 - r];
            }
        }
        return normal(t);
    }

    static int[][] mirrorLeftRight(int[][] g) {
        int[][] t = new int[5][5];
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                t[r][c] = g[r][4 - c];
            }
        }
        return normal(t);
    }

    static int[][] mirrorTopBottom(int[][] g) {
        int[][] t = new int[5][5];
        for (int r = 0; r < 5; r++) {
            // Row r takes a copy of row 4-r, so t shares no row arrays with the grid passed in.
            t[r] = g[4 - r].clone();
        }
        return normal(t);
    }

    @Test
    public void turnAndMirrorKeysChangeTheHeldShapeAsTheyShould() throws Exception {
        Emu.newRound(3, 0);
        Emu.run(() -> game.introFinished = true);
        // The number of orientations of each piece, in piece order. Piece 2 has one, so every key
        // must leave its shape as it is.
        int[] counts = { 4, 4, 1, 4, 8, 2, 8, 4, 8, 4, 8, 8 };
        for (int piece = 0; piece < 12; piece++) {
            final int p = piece;
            Emu.run(() -> {
                GameState.selectedPiece = p;
                // With selectingPiece false the piece is treated as held, so the number keys act
                // on it.
                GameState.selectingPiece = false;
            });
            for (int k = 1; k <= counts[piece]; k++) {
                final String field = "piece" + piece + "Orientation";
                final int start = k;
                Emu.run(() -> {
                    try {
                        GameState.class.getField(field).setInt(null, start);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
                int[][] before = normal(shape(piece, k));
                String where = "piece " + piece + " orientation " + k;
                // Key 7 mirrors left to right, and a second 7 brings back k before 9 mirrors top
                // to bottom. A second 9 brings back k again before 1 turns the piece.
                Emu.press('7');
                assertArrayEquals(where + " key 7", mirrorLeftRight(before), normal(shape(piece, orientation(piece))));
                Emu.press('7', '9');
                assertArrayEquals(where + " key 9", mirrorTopBottom(before), normal(shape(piece, orientation(piece))));
                Emu.press('9', '1');
                int[][] turned = normal(shape(piece, orientation(piece)));
                int[][] ccw = counterClockwise(before);
                // Two more counter-clockwise turns after ccw make three in all, which equals one
                // clockwise turn of the original.
                int[][] cw = counterClockwise(counterClockwise(ccw));
                // Pieces with fewer than eight orientations have no mirrored half, so key 1 turns
                // counter-clockwise for every one of their orientations.
                if (k <= 4 || counts[piece] < 8) {
                    assertArrayEquals(where + " key 1", ccw, turned);
                } else {
                    // 5..8 are the mirrors of 1..4 in the same order, so the turn runs the other way
                    assertArrayEquals(where + " key 1", cw, turned);
                }
                // Key 3 must bring back the starting number k itself, not merely an equal shape.
                Emu.press('3');
                assertEquals(where + " key 3 undoes key 1", k, orientation(piece));
            }
        }
        Emu.run(() -> GameState.selectingPiece = true);
    }

    @Test
    public void wrapTextBreaksAtSpacesWithinTheLineLength() throws Exception {
        // wrapText is private, so it is called by reflection with one text, a line length of 18
        // and 1.
        Method wrap = BoardCanvas.class.getDeclaredMethod("wrapText", String[].class, int.class, int.class);
        wrap.setAccessible(true);
        String[] texts = { "Short one", "Choose a piece with the arrows and pick it up with 5.",
            "exactly eighteen c and more words here", "one two three four five six seven eight nine ten" };
        for (int i = 0; i < texts.length; i++) {
            String[] lines = (String[]) wrap.invoke(game, new String[] { texts[i] }, 18, 1);
            StringBuffer joined = new StringBuffer();
            // Only the first lineCount entries belong to this text. Joining their trimmed lines
            // must rebuild the input, so no word is lost or split.
            for (int l = 0; l < game.lineCount; l++) {
                String line = lines[l].trim();
                assertTrue(texts[i] + ": " + line, line.length() <= 18);
                if (line.length() > 0) {
                    joined.append(joined.length() > 0 ? " " : "").append(line);
                }
            }
            assertEquals(texts[i], joined.toString());
        }
        // A text shorter than the limit must give exactly one line.
        wrap.invoke(game, new String[] { "Short one" }, 18, 1);
        assertEquals(1, game.lineCount);
    }

    static Image sheet(int columns, int rows, int cell) {
        int[] argb = new int[columns * cell * rows * cell];
        for (int i = 0; i < argb.length; i++) {
            int x = i % (columns * cell), y = i / (columns * cell);
            // Each cell gets its own opaque grey, (row*columns+column+1) times 0x101010. In a 4 by
            // 2 sheet, the cell at row 1, column 1 is number 6.
            argb[i] = 0xFF000000 | ((y / cell) * columns + x / cell + 1) * 0x101010;
        }
        return Image.createRGBImage(argb, columns * cell, rows * cell, true);
    }

    @Test
    public void spritesAndGlyphsAreCutFromTheRightCells() throws Exception {
        Image target = Image.createImage(100, 40);
        Graphics g = target.getGraphics();
        // Frame 6 of 10-pixel frames on a 40-pixel sheet is index 5, column 1, row 1, and it is
        // sampled at the centre of the drawn cell.
        new ImageSprite(sheet(4, 2, 10)).drawFrame(g, 6, 0, 0, 10, 10);
        assertEquals("frame 6 is the second cell of the second row", 6 * 0x101010, Emu.rgb(target, 5, 5));

        char[][] alphabet = { { 'A', 'B' }, { 'C', 0 } };
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 100, 40);
        // Two 13-pixel glyphs centred on x 50 start at 37. C, from row 1, column 0, is grey 3 and
        // covers 37 to 49; A is grey 1 and covers 50 to 62.
        TextDrawer.drawText(g, 50, 0, Graphics.HCENTER, sheet(2, 2, 13), "CA", 0xFF0000, alphabet, 13);
        assertEquals("C comes from the first cell of the second row", 3 * 0x101010, Emu.rgb(target, 40, 6));
        assertEquals("A comes from the first cell", 0x101010, Emu.rgb(target, 55, 6));
        assertEquals("the two glyphs are centred on x", 0xFFFFFF, Emu.rgb(target, 30, 6));

        g.fillRect(0, 0, 100, 40);
        // 'x' is not in the alphabet, so the device font draws it in red; any red pixel in the
        // top-left 13 by 20 area counts.
        TextDrawer.drawText(g, 0, 0, Graphics.LEFT, sheet(2, 2, 13), "x", 0xFF0000, alphabet, 13);
        boolean red = false;
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 20; y++) {
                red |= Emu.rgb(target, x, y) == 0xFF0000;
            }
        }
        assertTrue("a character missing from the alphabet is drawn in the text colour", red);
    }

    @Test
    public void languageBundleKeepsWhatIsWrittenUntilCleared() throws Exception {
        LanguageBundle bundle = new LanguageBundle("RulesTest");
        // Clearing first removes anything already in the store, so readAll sees only these two
        // writes.
        bundle.clear();
        bundle.write("/unicode_it.txt");
        bundle.write("/unicode_ru.txt");
        // The records come back in write order because readAll scans record IDs upward.
        assertArrayEquals(new String[] { "/unicode_it.txt", "/unicode_ru.txt" }, bundle.readAll());
        assertEquals(2, bundle.entryCount);
        bundle.clear();
        bundle.write("/unicode_al.txt");
        // A second instance opened by the same name reads the same store, and after the clear only
        // the new record remains.
        assertArrayEquals(new String[] { "/unicode_al.txt" }, new LanguageBundle("RulesTest").readAll());
    }
}
