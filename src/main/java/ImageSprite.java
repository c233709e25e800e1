/*
 * Cuts one frame from an image sheet, with frames counted from 1 left to right and then down, and
 * the column count taken from the sheet width.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** An image sheet cut into equal frames, drawn one frame at a time. */
public class ImageSprite {

    private Image image;

    public ImageSprite(Image image) {
        this.image = image;
    }

    public void drawFrame(Graphics g, int frame, int x, int y, int frameHeight, int frameWidth) {
        int columns = image.getWidth() / frameWidth;
        // Frame 6 of 10-pixel frames on a 40-pixel sheet gives index 5, so column 1 and row 1.
        int index = frame - 1;
        int col = index % columns;
        int row = index / columns;
        g.drawRegion(image, col * frameWidth, row * frameHeight, frameWidth, frameHeight,
                Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
