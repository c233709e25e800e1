/*
 * Advances a frame index through one row of the sheet as milliseconds pile up, and draws that cell
 * at x, y. setAnimation picks the row, tick moves the frame and paint draws it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/** Plays one row of a FrameTimer's sheet once, stopping on its last frame. */
public class AnimatedSprite {

    public int x;
    public int y;
    public int frame;
    public FrameTimer animation;

    private int row;
    private long elapsed;

    public AnimatedSprite(FrameTimer animation) {
        this.animation = animation;
    }

    public void setAnimation(int row) {
        if (row != this.row) {
            this.row = row;
            frame = 0;
            elapsed = 0;
        }
    }

    public void tick(long ms) {
        int last = animation.frameCount - 1;
        if (frame >= last) {
            elapsed = 0;
            return;
        }
        elapsed += ms;
        // A long tick can step several frames and keeps the remainder. With a duration of 100 and
        // 250 elapsed, it steps two frames and leaves 50, but never goes past the last frame.
        while (elapsed >= animation.frameDuration && frame < last) {
            elapsed -= animation.frameDuration;
            frame++;
        }
    }

    public void paint(Graphics g) {
        int w = animation.frameWidth;
        int h = animation.frameHeight;
        g.drawRegion(animation.image, frame * w, row * h, w, h, Sprite.TRANS_NONE, x, y,
                Graphics.TOP | Graphics.LEFT);
    }
}
