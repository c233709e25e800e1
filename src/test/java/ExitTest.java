/*
 * Starts the game and passes the language, sound and cover screens. It then moves down three items
 * on the main menu and fires, and checks that the exit flag is set and that the MIDlet and the
 * canvas's host are gone.
 */
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit on the main menu ends the MIDlet. */
public class ExitTest {

    @After
    public void stop() throws Exception {
        Emu.stop();
    }

    @Test
    public void exitOnTheMainMenuEndsTheMidlet() throws Exception {
        BoardCanvas game = Emu.start();
        Emu.await("the language menu", () -> game.screenState == 2);
        Emu.press(Emu.FIRE, Emu.LEFT_SOFT, Emu.FIRE);
        Emu.press(Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.FIRE);
        assertTrue(game.exitRequested);
        Emu.await("the MIDlet to end",
                () -> MIDletBridge.getMIDletContext(Emu.midlet) == null && game.host == null);
    }
}
