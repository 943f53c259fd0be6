/*
 * Stores a settings record with orientation 1, reads it back and plays episode 1. Once the world
 * has an offscreenBuffer for the turned frame, DOWN walks the hero right and UP walks him left at
 * the same height. The left soft key then pauses, with the hero still facing left from his last
 * walk.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OrientationTest {

    @Test
    public void theStoredOrientationFlagTurnsTheLevelAndRemapsTheKeys() {
        Phone.startToMenu(false);
        RecordStoreHelper.save("mv_settings", 1, "false:1");
        GameSettings.loadSettings();
        assertEquals(1, GameSettings.orientation);
        Phone.playEpisodeOne();
        final Hero hero = Phone.hero();
        Phone.until("a rotated frame", () -> Phone.field(Phone.world(), "offscreenBuffer") != null, 3000);
        // on the turned screen down walks right and up walks left
        final int x = hero.posX;
        Phone.hold(Phone.DOWN, "walking right", () -> hero.posX > x + 20, 3000);
        final int y = hero.posY;
        Phone.hold(Phone.UP, "walking left", () -> hero.posX < x + 10, 3000);
        assertEquals(y, hero.posY);
        // the left soft key pauses
        Phone.key(Phone.SOFT_LEFT);
        assertNotNull(Phone.waitFor(MainMenuScreen2.class, 1000));
        assertTrue(hero.getFacingSign() < 0);
    }
}
