import javax.microedition.lcdui.Image;

/** A sheet of animations (one row each) with the frame size, frame count and frame duration. */
public class FrameTimer {

    /**
     * Null when AnimationLoader.load ran with loadImage false.
     */
    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    /**
     * Milliseconds per frame, compared against the ms passed to AnimatedSprite.tick.
     */
    public int frameDuration;

    public FrameTimer(Image image, int frameWidth, int frameHeight, int frameCount,
            int frameDuration) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = frameCount;
        this.frameDuration = frameDuration;
    }
}
