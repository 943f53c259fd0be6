/*
 * Writes a temporary JAD with a Games-Link property and passes it to the emulator with
 * --propertiesjad. Main menu entry 4 then closes the game and asks the phone to open that link,
 * which requestedUrls holds after a short wait.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class OtherGamesTest {

    @Test
    public void otherGamesOpensTheGamesLinkOfTheJad() throws Exception {
        File jad = File.createTempFile("platformer", ".jad");
        jad.deleteOnExit();
        FileOutputStream out = new FileOutputStream(jad);
        out.write("Games-Link: http://games.studio.example/\n".getBytes("UTF-8"));
        out.close();
        Phone.startToMenu(false, "--propertiesjad", jad.getPath());
        Phone.choose(4);
        assertTrue(Phone.closed());
        Phone.sleep(200);
        assertEquals("http://games.studio.example/", Phone.requestedUrls.elementAt(0));
    }
}
