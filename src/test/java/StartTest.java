/*
 * Starting the phone shows a sound prompt; fire answers yes, which must open the main menu with
 * sound on.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void yesTurnsSoundOnAndOpensTheMainMenu() {
        Phone.start();
        assertTrue(Phone.screen() instanceof ConfirmMenu);
        Phone.key(Phone.FIRE);
        Phone.waitFor(MainMenuScreen.class, 5000);
        assertTrue(GameSettings.isSoundOn());
    }
}
