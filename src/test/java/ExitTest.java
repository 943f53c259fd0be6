/*
 * Main menu entry 6 opens ConfirmMenu. RIGHT then FIRE returns to the main menu with the MIDlet
 * still running, and LEFT twice then FIRE closes the game.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitAsksFirstCancelGoesBackAndOkClosesTheGame() {
        Phone.startToMenu(true);
        Phone.choose(6);
        Phone.waitFor(ConfirmMenu.class, 1000);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor(MainMenuScreen.class, 1000);
        assertFalse(Phone.closed());

        Phone.choose(6);
        Phone.waitFor(ConfirmMenu.class, 1000);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.closed());
    }
}
