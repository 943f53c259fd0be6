/*
 * Tests the main menu, with sound off, and each screen it opens, by keys and by touches at screen
 * points. The tests have no fixed order, so each one must end back on the main menu, and the
 * @Before wait checks this before every test. Selections and labels are read through Phone's field
 * access, and record stores are read back to check what was saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu and the screens it opens, played by keys and touches from the main menu. */
public class MenuTest {

    @BeforeClass
    public static void startWithSoundOff() {
        Phone.startToMenu(false);
    }

    @Before
    public void onTheMainMenu() {
        Phone.waitFor(MainMenuScreen.class, 5000);
    }

    @Test
    public void noOnTheSoundQuestionTurnsSoundOff() {
        // startToMenu(false) answered the sound question with RIGHT then FIRE.
        assertFalse(GameSettings.isSoundOn());
    }

    @Test
    public void upAndDownMoveOverTheSevenEntriesAndWrap() {
        // UP from entry 0 wraps to 6, the last of the seven labels, and DOWN from 6 wraps back to
        // 0.
        Phone.moveTo(0);
        Phone.key(Phone.UP);
        assertEquals(6, Phone.selected());
        Phone.key(Phone.DOWN);
        assertEquals(0, Phone.selected());
        Phone.key(Phone.DOWN);
        assertEquals(1, Phone.selected());
    }

    @Test
    public void playWithNoGameStartedListsTheEpisodesWithTheSecondLocked() {
        assertFalse(GameSettings.isGameStarted());
        // With no game started, play opens the episode list directly.
        Phone.choose(0);
        Phone.waitFor(LevelMenuScreen.class, 1000);
        assertEquals(0, Phone.selected());
        // episode 2 is skipped: down goes from episode 1 straight to back
        Phone.key(Phone.DOWN);
        assertEquals(2, Phone.selected());
        // The skipped episode shows as inactive, and FIRE on back returns to the main menu.
        assertFalse(Phone.menuOf(Phone.screen()).getButton(1).isActive());
        Phone.key(Phone.FIRE);
        Phone.waitFor(MainMenuScreen.class, 1000);
    }

    @Test
    public void settingsToggleTheSoundAndSaveItOnLeaving() throws Exception {
        Phone.choose(1);
        SettingsScreen settings = (SettingsScreen) Phone.waitFor(SettingsScreen.class, 1000);
        // The label is kept so the test can see that FIRE changes both the setting and the
        // button's text.
        String off = Phone.label(Phone.menuOf(settings).getButton(0));
        Phone.key(Phone.FIRE);
        assertTrue(GameSettings.isSoundOn());
        assertFalse(off.equals(Phone.label(Phone.menuOf(settings).getButton(0))));
        Phone.key(Phone.DOWN);
        // DOWN and FIRE leave the screen, which writes mv_settings as sound flag and orientation.
        Phone.key(Phone.FIRE);
        Phone.waitFor(MainMenuScreen.class, 1000);
        assertEquals("true:0", Phone.record("mv_settings"));
        // the next start reads the stored choice back
        GameSettings.setSoundEnabled(false);
        // The flag is reset in memory first, so only the stored value can bring true back.
        GameSettings.loadSettings();
        assertTrue(GameSettings.isSoundOn());
    }

    @Test
    public void aboutPagesForwardAndBackAndStopsAtBothEnds() {
        // Entry 3 opens page 0; UP stays there, and ten DOWN presses stop at the last page rather
        // than wrapping.
        Phone.choose(3);
        Layer about = Phone.waitFor(CreditsScreen.class, 1000);
        Phone.key(Phone.UP);
        assertEquals(0, Phone.field(about, "pageIndex"));
        Phone.key(Phone.DOWN);
        assertEquals(1, Phone.field(about, "pageIndex"));
        Phone.keys(Phone.DOWN, 10);
        int last = ((String[]) Phone.field(about, "pages")).length - 1;
        assertEquals(last, Phone.field(about, "pageIndex"));
        Phone.key(Phone.UP);
        assertEquals(last - 1, Phone.field(about, "pageIndex"));
        Phone.key(Phone.FIRE);
        Phone.waitFor(MainMenuScreen.class, 1000);
    }

    @Test
    public void otherGamesWithoutALinkShowAMessage() {
        // No Games-Link property was given, so entry 4 shows a message on VictoryScreen and no URL
        // is requested.
        Phone.choose(4);
        Phone.waitFor(VictoryScreen.class, 1000);
        Phone.key(Phone.FIRE);
        Phone.waitFor(MainMenuScreen.class, 1000);
        assertTrue(Phone.requestedUrls.isEmpty());
    }

    @Test
    public void recordsShowTheStoredTableAndDashesForEmptyRows() {
        // The one stored record fills row 0 as name and score.
        GameSettings.addRecord(120, "валера");
        Phone.choose(5);
        Layer records = Phone.waitFor(ScoreScreen.class, 1000);
        ButtonMenu rows = Phone.menuOf(records);
        assertEquals("валера 120", Phone.label(rows.getButton(0)));
        assertEquals("-", Phone.label(rows.getButton(1)));
        assertEquals("-", Phone.label(rows.getButton(3)));
        Phone.key(Phone.FIRE);
        Phone.waitFor(MainMenuScreen.class, 1000);
    }

    @Test
    public void touchZonesSendTheirKeys() {
        // On the episode list, touches act like keys: down lands on back (2) because episode 2 is
        // locked, up returns to 0, and fire on back leaves.
        Phone.choose(0);
        Phone.waitFor(LevelMenuScreen.class, 1000);
        Phone.touch(120, 300); // bottom middle: down
        assertEquals(2, Phone.selected());
        Phone.touch(120, 20); // top middle: up
        assertEquals(0, Phone.selected());
        Phone.touch(120, 300);
        Phone.touch(120, 160); // centre: fire
        Phone.waitFor(MainMenuScreen.class, 1000);
    }

    /** Stands in for a screen to see the keys a touch sends. */
    private static final class KeyRecorder extends Layer {
        /**
         * Each press appends its code and each release a slash before the code, so one string
         * shows the order of events.
         */
        final StringBuffer keys = new StringBuffer();

        public void keyPressed(int key) {
            keys.append(key).append(' ');
        }

        public void keyReleased(int key) {
            keys.append('/').append(key).append(' ');
        }
    }

    @Test
    public void eachOfTheNineTouchZonesPressesAndReleasesItsKey() {
        GameCanvas canvas = Phone.canvas();
        Layer menu = canvas.currentScreen;
        KeyRecorder recorder = new KeyRecorder();
        // The recorder takes the screen's place; the finally block puts the menu back so that the
        // next test's wait still finds it.
        canvas.currentScreen = recorder;
        try {
            // One point inside each cell of a 3x3 grid over 240x320, in row order.
            int[][] points = {{40, 50}, {120, 50}, {200, 50}, {40, 160}, {120, 160}, {200, 160},
                {10, 310}, {120, 300}, {230, 310}};
            for (int i = 0; i < points.length; i++) {
                Phone.touch(points[i][0], points[i][1]);
            }
        } finally {
            canvas.currentScreen = menu;
        }
        // top: 1 left, up, 3 right; middle: left, fire, right; bottom: nothing off the game
        // view, down, the right soft key
        assertEquals("49 /49 1 /1 51 /51 3 /3 5 /5 4 /4 2 /2 7 /7 ", recorder.keys.toString());
    }
}
