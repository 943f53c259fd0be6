/*
 * Loses every life in the pit left of episode 1's start, with sound off, as one run in name order
 * in which each test goes on from the lives the last left. After each fall the view's won flag
 * turns true with one of the TAUNTS as its message. FIRE then retries in a new GameWorld or, once
 * no lives are left, ends at the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Losing lives in the pit left of the start of episode 1, until the game ends. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoseTest {

    /**
     * Any one of these may show after a fall, so their order does not matter.
     */
    private static final String[] TAUNTS = {
        "валера в пролете!", "валера допрыгался!", "валере тындец!", "ну,ты понял!"
    };

    @BeforeClass
    public static void startEpisodeOne() {
        Phone.startToMenu(false);
        Phone.playEpisodeOne();
    }

    private static void fallIntoThePit() {
        final GameView view = (GameView) Phone.screen();
        // Left is held until the won flag turns true, the flag the view sets when the hero falls
        // into the pit.
        Phone.hold(Phone.LEFT, "the taunt", () -> Boolean.TRUE.equals(Phone.field(view, "won")), 10000);
        assertTrue(Arrays.asList(TAUNTS).contains(Phone.field(view, "message")));
    }

    @Test
    public void a_thePhonePausingTheGameOpensThePauseMenu() throws Exception {
        Phone.waitFor(GameView.class, 1000);
        // sound is off: no music plays
        assertNull(Phone.field(MusicPlayer.getInstance(), "player"));
        // Calls the MIDlet's pauseApp through the emulator's bridge, as the phone would; the game
        // answers with its pause menu, whose entry 0 resumes.
        org.microemu.MIDletBridge.getMIDletAccess(Midlet.instance).pauseApp();
        Phone.waitFor(MainMenuScreen2.class, 1000);
        Phone.choose(0);
        Phone.waitFor(GameView.class, 1000);
    }

    @Test
    public void b_thePitCostsALifeWithATauntAndFireRetries() {
        fallIntoThePit();
        assertEquals(2, GameSettings.getLives());
        GameWorld lost = Phone.world();
        Phone.key(Phone.FIRE);
        // FIRE builds a new GameWorld for the retry, with hearts back at 4 while lives stay at 2.
        Phone.until("the retry", () -> Phone.world() != lost, 3000);
        assertFalse((Boolean) Phone.field(Phone.screen(), "won"));
        assertEquals(4, GameSettings.getHearts());
        assertEquals(2, GameSettings.getLives());
    }

    @Test
    public void c_withNoLivesLeftAScoreOffTheTableEndsAtTheMainMenu() {
        // Three more falls take lives to 1, 0 and -1; the FIRE after the fall at -1 ends the game,
        // and since the score makes no record, no name entry opens.
        for (int lives = 1; lives >= -1; lives--) {
            fallIntoThePit();
            assertEquals(lives, GameSettings.getLives());
            Phone.key(Phone.FIRE);
        }
        Phone.waitFor(MainMenuScreen.class, 3000);
        assertEquals(3, GameSettings.getLives());
        assertFalse(GameSettings.isGameStarted());
    }

    @Test
    public void d_thePhoneClosingTheGameHasItSaveFirst() throws Exception {
        // Level index 1 is set just before destroyApp, so the saved mv_game record shows it as its
        // second field; mv_settings holds the sound flag and orientation.
        GameSettings.setLevelIndex(1);
        org.microemu.MIDletBridge.getMIDletAccess(Midlet.instance).destroyApp(true);
        assertEquals("0:1:3:4:0:0:true", Phone.record("mv_game"));
        assertEquals("false:0", Phone.record("mv_settings"));
    }
}
