import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real Midlet in MicroEmulator, headless and in-process, on a 240x320
 * screen, and plays it through the phone's key and touch events.
 */
final class Phone {
    static final int UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, LEFT = Canvas.KEY_NUM4,
            RIGHT = Canvas.KEY_NUM6, FIRE = Canvas.KEY_NUM5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private Phone() {
    }

    /** Starts the MIDlet and waits for the sound question. */
    static GameCanvas start() {
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                        "--device", "org/microemu/device/resizable/device.xml",
                        "--resizableDevice", "240", "320", "Midlet"});
            }
        }).start();
        waitFor(ConfirmMenu.class, 30000);
        return canvas();
    }

    /** Starts the MIDlet and answers the sound question, ending on the main menu. */
    static GameCanvas startToMenu(boolean sound) {
        start();
        if (!sound) {
            key(RIGHT);
        }
        key(FIRE);
        waitFor(MainMenuScreen.class, 5000);
        return canvas();
    }

    static GameCanvas canvas() {
        // Display is asked only once the emulator has registered the MIDlet's display.
        if (Midlet.instance == null || MIDletBridge.getMIDletAccess(Midlet.instance) == null
                || display() == null) {
            return null;
        }
        Object current = display().getCurrent();
        return current instanceof GameCanvas ? (GameCanvas) current : null;
    }

    static Layer screen() {
        GameCanvas canvas = canvas();
        return canvas == null ? null : canvas.currentScreen;
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(Midlet.instance).getDisplayAccess();
    }

    /** Presses and releases a key, then lets the event queue and a frame or two pass. */
    static void key(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    static void press(int keyCode) {
        display().keyPressed(keyCode);
        sleep(80);
    }

    static void release(int keyCode) {
        display().keyReleased(keyCode);
        sleep(80);
    }

    static void touch(int x, int y) {
        display().pointerPressed(x, y);
        sleep(80);
        display().pointerReleased(x, y);
        sleep(80);
    }

    /** Presses the key n times. */
    static void keys(int keyCode, int n) {
        for (int i = 0; i < n; i++) {
            key(keyCode);
        }
    }

    static Layer waitFor(Class screenClass, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Layer screen = screen();
            if (screenClass.isInstance(screen)) {
                return screen;
            }
            sleep(20);
        }
        throw new AssertionError("expected " + screenClass.getName() + " but was " + screen());
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
