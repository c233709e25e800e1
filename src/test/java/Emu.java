import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Runs the game in MicroEmulator's headless device inside the test JVM (one per test class, as
 * surefire forks a JVM per class) and drives it on the device's event thread, where the game
 * paints and takes keys.
 */
final class Emu {
    /**
     * Key codes as the headless device reports arrows, fire and soft keys; digit and '#' keys are
     * passed as their character codes.
     */
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static KHentai midlet;
    static BoardCanvas canvas;

    private Emu() {
    }

    /** Starts KHentai as the device does and waits for its BoardCanvas to be shown. */
    static BoardCanvas start() throws Exception {
        // The screen size matches the 240 x 320 image that paint() draws into.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320",
                "KHentai" });
        midlet = (KHentai) MIDletBridge.getCurrentMIDlet();
        long end = System.currentTimeMillis() + 5000;
        // Waits up to five seconds. If the canvas is still not shown, whatever midlet.canvas holds
        // is returned and later steps fail instead.
        while (Display.getDisplay(midlet).getCurrent() != midlet.canvas && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        canvas = midlet.canvas;
        return canvas;
    }

    /** Runs code on the event thread and waits for it, so it never races the game's painting. */
    static void run(final Runnable code) throws InterruptedException {
        // Once the MIDlet has ended there is no event thread to run on, so the code is skipped
        // silently.
        if (MIDletBridge.getMIDletContext(midlet) == null) {
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final RuntimeException[] error = new RuntimeException[1];
        // A RuntimeException from the event thread is carried back and rethrown here, so failed
        // assertions and paint errors fail the test.
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    code.run();
                } catch (RuntimeException e) {
                    error[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Polls in short steps so that a MIDlet ending meanwhile returns at once instead of
        // waiting the full ten seconds.
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            if (MIDletBridge.getMIDletContext(midlet) == null) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("event thread did not respond");
            }
        }
        if (error[0] != null) {
            throw error[0];
        }
    }

    /** Presses and releases keys as the device's keypad does, each handled before the next. */
    static void press(int... keyCodes) throws InterruptedException {
        // The empty run after each key waits until the event thread has handled it, so checks made
        // after press see its effect.
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        for (int i = 0; i < keyCodes.length; i++) {
            display.keyPressed(keyCodes[i]);
            display.keyReleased(keyCodes[i]);
            run(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** Paints the canvas once into an off-screen 240 x 320 image; paint's exceptions are thrown. */
    static Image paint() throws InterruptedException {
        final Image image = Image.createImage(240, 320);
        run(new Runnable() {
            public void run() {
                // Paints directly instead of waiting for a repaint, so any state change made
                // inside paint happens at a known point.
                canvas.paint(image.getGraphics());
            }
        });
        return image;
    }

    /** Leaves through the exit page to the main menu, then picks a mode and a level. */
    static void newRound(int mode, int level) throws Exception {
        // Painting after the level is chosen loads that level's board before fire starts the
        // round.
        run(() -> canvas.screenState = 17);
        press(FIRE);
        run(() -> canvas.selectedItem = 0);
        press(FIRE);
        run(() -> canvas.selectedItem = mode);
        press(FIRE);
        run(() -> canvas.selectedLevel = level);
        paint();
        press(FIRE);
    }

    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // The alpha byte is dropped so results compare against plain 0xRRGGBB colours.
        return pixel[0] & 0xFFFFFF;
    }

    /** Waits until the condition holds, painting meanwhile as the game's own thread asks for. */
    static void await(String what, Condition condition) throws InterruptedException {
        // The condition is read from the test thread, not the event thread; this only sleeps
        // between checks.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    interface Condition {
        boolean holds();
    }

    /** Ends the MIDlet as the device's end key does, without System.exit. */
    static void stop() throws Exception {
        if (midlet != null && MIDletBridge.getMIDletContext(midlet) != null) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        }
        try {
            // The input method's key-release timer is cancelled so its thread does not outlive the
            // test. Any failure here is ignored so stopping never fails a test.
            Object inputMethod = DeviceFactory.getDevice().getInputMethod();
            Field timer = inputMethod.getClass().getDeclaredField("keyReleasedDelayTimer");
            timer.setAccessible(true);
            ((java.util.Timer) timer.get(inputMethod)).cancel();
        } catch (Exception ignored) {
        }
    }
}
