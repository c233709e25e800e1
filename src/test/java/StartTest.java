/*
 * Drives a game start through Emu: after the loading screen (state 0) comes the language menu
 * (state 2), where DOWN, DOWN, FIRE picks French and opens the sound dialog (state 9). A second
 * startApp on the same midlet must then reach that dialog directly, using the French text file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

/**
 * A first start asks for the language; the choice is stored, and the next start of the game skips
 * the menu.
 */
public class StartTest {

    @After
    public void stop() throws Exception {
        // Runs even after a failed assertion, so no game is left running for the next test.
        Emu.stop();
    }

    @Test
    public void firstStartAsksTheLanguageAndTheNextStartRemembersIt() throws Exception {
        BoardCanvas game = Emu.start();
        Emu.await("the loading screen", () -> game.screenState == 0 && GameState.alphabet != null);
        Emu.paint();
        assertEquals(0, game.screenState);
        Emu.await("the language menu", () -> game.screenState == 2);
        assertSame(GameState.languageMenu, game.menuItems);
        assertEquals("Français", game.messages.getText(GameState.languageMenu[2]));
        Emu.paint();
        Emu.press(Emu.DOWN, Emu.DOWN, Emu.FIRE);
        assertEquals(9, game.screenState);
        assertEquals("Oui", game.messages.getText(12));

        Emu.run(() -> {
            // Cleared so that the restart builds a new canvas instead of reusing the first one.
            Emu.midlet.canvas = null;
            Emu.midlet.startApp();
        });
        BoardCanvas next = Emu.canvas = Emu.midlet.canvas;
        Emu.await("the sound dialog", () -> next.screenState == 9);
        assertEquals("/unicode_fr.txt", next.languageFile);
        assertEquals("Oui", next.messages.getText(12));
        Emu.paint();
    }
}
