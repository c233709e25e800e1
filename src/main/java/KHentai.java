import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The game's MIDlet: shows the board canvas and exits on request. */
public class KHentai extends MIDlet {

    public BoardCanvas canvas;

    public void startApp() {
        // The canvas is kept when the app is resumed after a pause, so game state survives. Only
        // the first start creates it.
        if (canvas == null) {
            canvas = new BoardCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void exitMIDlet() {
        destroyApp(true);
        notifyDestroyed();
    }
}
