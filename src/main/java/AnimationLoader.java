/*
 * Parses the four lines into integers and, when loadImage is true, decodes the named image; both
 * resources open through ctx's class. With loadImage false, the FrameTimer keeps its sizes and
 * timing but its image is null.
 */
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

/**
 * Reads an animation file: four lines giving the image resource path, "width height" of a frame,
 * the frame count and the milliseconds per frame.
 */
public class AnimationLoader {

    public static FrameTimer load(String path, boolean loadImage, LoaderContext ctx) throws IOException {
        InputStream in = ctx.getClass().getResourceAsStream(path);
        TextTable lines = new TextTable();
        try {
            lines.load("UTF-8", in, 1024, 4);
        } finally {
            in.close();
        }
        String imagePath = lines.getText(0).trim();
        String size = lines.getText(1).trim();
        // Width and height split at the first space, so "16 24" gives 16 and 24; a line without a
        // space makes substring throw.
        int space = size.indexOf(' ');
        int frameWidth = Integer.parseInt(size.substring(0, space).trim());
        int frameHeight = Integer.parseInt(size.substring(space + 1).trim());
        int frameCount = Integer.parseInt(lines.getText(2).trim());
        int frameDuration = Integer.parseInt(lines.getText(3).trim());
        Image image = null;
        if (loadImage) {
            InputStream imageIn = ctx.getClass().getResourceAsStream(imagePath);
            try {
                image = Image.createImage(imageIn);
            } finally {
                imageIn.close();
            }
        }
        return new FrameTimer(image, frameWidth, frameHeight, frameCount, frameDuration);
    }
}
