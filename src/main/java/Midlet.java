/*
 * Application entry point: the constructor publishes the instance, takes the Display and creates
 * the single GameCanvas. startApp runs a one-time start-up sequence before handing control to the
 * canvas. pauseApp sends a soft-key action to the current screen, and destroyApp saves settings.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
    public static Midlet instance;
    private boolean started = false;

    private Display display;
    private GameCanvas canvas;

    public Midlet() {
        Midlet.instance = this;
        this.display = Display.getDisplay(this);
        this.canvas = new GameCanvas(this);
    }

    public void startApp() {
        // startApp is called again when the application resumes, so this flag limits the splash,
        // loading and sound prompt to the first start.
        if (!this.started) {
            this.started = true;
            this.canvas.showResultPanel = true;
            this.display.setCurrent(this.canvas);
            this.canvas.repaint();
            try {
                // Sleeps on the calling thread; an interruption is ignored and the sequence
                // carries on.
                Thread.sleep(2000L);
            }
            catch (Exception e2) {
            }
            this.canvas.showResultPanel = false;
            this.canvas.showPausePanel = true;
            this.canvas.repaint();
            try {
                Thread.sleep(1000L);
            }
            catch (Exception exception) {
            }
            canvas.showPausePanel = false;
            // Settings are loaded after the resources and before the sound prompt is shown.
            Assets.releasePosters();
            Assets.loadResources();
            GameSettings.loadSettings();
            this.canvas.showSoundPrompt();
        }
        this.canvas.repaint();
    }

    public void pauseApp() {
        // A paused app forwards a soft-key action to the current screen: 7 when the orientation is 0,
        // otherwise 6.
        if (GameSettings.orientation == 0) {
            this.canvas.currentScreen.keyPressed(7);
        } else {
            this.canvas.currentScreen.keyPressed(6);
        }
    }

    public void destroyApp(boolean unconditional) {
        GameSettings.saveSettings(true);
    }
}
