/*
 * A singleton, created on first use, that plays one bundled MIDI resource in an endless loop after
 * closing any earlier player. Each Player step has its own try block, so a failure in one step
 * does not stop the later steps from being tried.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer {

    private Player player = null;
    private static MusicPlayer instance;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public final synchronized void play() {
        String type = "audio/midi";

        String resource = "/music/valera1.mid";

        stop();

        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(
                    resource), type);
        } catch (Exception ex) {
        }

        try {
            player.realize();
        } catch (Exception ex) {
        }
        try {
            player.prefetch();
            player.setMediaTime(0);
        } catch (Exception ex) {
        }
        try {
            // With a loop count of -1 the player repeats without end.
            player.setLoopCount(-1);
            player.start();
        } catch (Exception ex) {
        }
    }

    public final synchronized void stop() {
        try {
            player.deallocate();
        } catch (Exception ex) {
        }
        try {
            player.close();
        } catch (Exception ex) {
        }
        // Cleared even if releasing the player failed, so the next play always starts with a new
        // player.
        player = null;
    }
}
