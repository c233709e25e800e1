/*
 * Draws a string from left to right. A character found in the alphabet grid is copied as a
 * size-by-size cell of the glyph sheet at the same row and column. Any other character is drawn
 * with the default device font in the text colour. A first pass finds each cell and the total
 * width, so the text can be centred before anything is drawn.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Draws a line of text with a bitmap glyph sheet, falling back to the device font. */
public class TextDrawer {

    public static void drawText(Graphics g, int x, int y, int anchor, Image font, String text,
            int textColor, char[][] alphabet, int size) {
        Font deviceFont = Font.getDefaultFont();
        int length = text.length();
        int[] rows = new int[length];
        int[] cols = new int[length];
        int width = 0;
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            rows[i] = -1;
            for (int row = 0; row < alphabet.length && rows[i] < 0; row++) {
                for (int col = 0; col < alphabet[row].length; col++) {
                    // The '\0' check keeps padding entries in the grid from matching a NUL
                    // character in the text.
                    if (alphabet[row][col] == c && c != '\0') {
                        rows[i] = row;
                        cols[i] = col;
                        break;
                    }
                }
            }
            if (rows[i] >= 0) {
                width += size;
            } else {
                width += deviceFont.charWidth(c);
            }
        }
        int px = x;
        if ((anchor & Graphics.HCENTER) != 0) {
            // Only horizontal centring is handled; any other anchor starts the text at x.
            px = x - width / 2;
        }
        g.setColor(textColor);
        g.setFont(deviceFont);
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (rows[i] >= 0) {
                g.drawRegion(font, cols[i] * size, rows[i] * size, size, size, Sprite.TRANS_NONE,
                        px, y, Graphics.TOP | Graphics.LEFT);
                px += size;
            } else {
                g.drawChar(c, px, y, Graphics.TOP | Graphics.LEFT);
                px += deviceFont.charWidth(c);
            }
        }
    }
}
