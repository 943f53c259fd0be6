/*
 * Opens the videos (main entry 2) twice: first its back entry, placed after the videoLabels,
 * returns to the main menu; then DOWN and FIRE choose video 2, which closes the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinksTest {

    @Test
    public void aVideoAsksThePhoneToOpenItsLinkAndTheGameCloses() {
        Phone.startToMenu(false);
        Phone.choose(2);
        Phone.waitFor(OptionsScreen.class, 1000);
        Phone.choose(Frames.videoLabels.length);
        Phone.waitFor(MainMenuScreen.class, 1000);
        Phone.choose(2);
        Phone.waitFor(OptionsScreen.class, 1000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.closed());
        // The wait gives the URL request time to reach Phone.requestedUrls.
        Phone.sleep(200);
        assertEquals(Frames.videoLinks[1], Phone.requestedUrls.elementAt(0));
    }
}
