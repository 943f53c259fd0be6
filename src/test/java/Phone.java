import javax.microedition.lcdui.Canvas;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Test helper: starts the real Midlet in MicroEmulator, headless and in-process, on a 240x320
 * screen, and plays it through the phone's key and touch events.
 */
final class Phone {
    /**
     * Directions and fire are number keys; the soft keys use the codes -6 and -7.
     */
    static final int UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, LEFT = Canvas.KEY_NUM4,
            RIGHT = Canvas.KEY_NUM6, FIRE = Canvas.KEY_NUM5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private Phone() {
    }

    /** URLs the MIDlet asked the phone to open. */
    static final Vector requestedUrls = new Vector();

    /** Starts the MIDlet and waits for the sound question; extra arguments go to the emulator. */
    static GameCanvas start(String... extra) {
        // The emulator reports each URL the MIDlet asks to open as a message with this prefix;
        // only the URL after it is kept.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                String prefix = "MIDlet requests that the device handle the following URL: ";
                if (text != null && text.startsWith(prefix)) {
                    requestedUrls.addElement(text.substring(prefix.length()));
                }
            }
        });
        // Record stores live in memory, the system class loader loads the MIDlet so its statics
        // are the ones the tests read, and the resizable device is set to 240x320.
        final Vector args = new Vector(Arrays.asList(new String[] {"--rms", "memory",
                "--appclassloader", "system", "--device", "org/microemu/device/resizable/device.xml",
                "--resizableDevice", "240", "320"}));
        args.addAll(Arrays.asList(extra));
        // The MIDlet class name must follow every option.
        args.addElement("Midlet");
        // The emulator runs on its own thread so this one can go on to drive the game.
        new Thread(new Runnable() {
            public void run() {
                Headless.main((String[]) args.toArray(new String[0]));
            }
        }).start();
        // The sound question is the first screen; up to 30 s is allowed for the emulator to start.
        waitFor(ConfirmMenu.class, 30000);
        return canvas();
    }

    /** Starts the MIDlet and answers the sound question, ending on the main menu. */
    static GameCanvas startToMenu(boolean sound, String... extra) {
        start(extra);
        if (!sound) {
            // RIGHT moves the answer to no.
            key(RIGHT);
        }
        key(FIRE);
        waitFor(MainMenuScreen.class, 5000);
        return canvas();
    }

    static GameCanvas canvas() {
        // Display is asked only once the emulator has registered the MIDlet's display.
        if (Midlet.instance == null || display() == null) {
            return null;
        }
        Object current = display().getCurrent();
        return current instanceof GameCanvas ? (GameCanvas) current : null;
    }

    static Layer screen() {
        GameCanvas canvas = canvas();
        return canvas == null ? null : canvas.currentScreen;
    }

    /** The MIDlet's display, or null once the phone has closed the MIDlet. */
    private static DisplayAccess display() {
        if (MIDletBridge.getMIDletContext(Midlet.instance) == null) {
            return null;
        }
        return MIDletBridge.getMIDletAccess(Midlet.instance).getDisplayAccess();
    }

    /** Presses and releases a key, then lets the event queue and a frame or two pass. */
    static void key(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    static void press(int keyCode) {
        // Once the MIDlet has closed, key events are dropped but the pause still passes.
        if (display() != null) {
            display().keyPressed(keyCode);
        }
        sleep(80);
    }

    static void release(int keyCode) {
        if (display() != null) {
            display().keyReleased(keyCode);
        }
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

    /** True once the phone has closed the game (the emulator's launcher took over). */
    static boolean closed() {
        long end = System.currentTimeMillis() + 5000;
        // Polls up to 5 s; closing shows as another MIDlet, the launcher, becoming current.
        while (System.currentTimeMillis() < end && MIDletBridge.getCurrentMIDlet() == Midlet.instance) {
            sleep(20);
        }
        return MIDletBridge.getCurrentMIDlet() != Midlet.instance;
    }

    /** Reads a field of the game's own objects, private ones too. */
    static Object field(Object owner, String name) {
        // Walks up the class chain so inherited fields are found; the first class declaring the
        // name wins.
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The selected entry of the current screen's menu. */
    static int selected() {
        return menuOf(screen()).getSelected();
    }

    static ButtonMenu menuOf(Layer screen) {
        try {
            return (ButtonMenu) field(screen, "menu");
        } catch (IllegalArgumentException e) {
            return (ButtonMenu) field(screen, "menuList");
        }
    }

    /** Moves the current menu down to the entry. */
    static void moveTo(int entry) {
        // At most ten DOWNs, enough for the seven-entry menu; if the entry is never reached the
        // loop just stops.
        for (int i = 0; i < 10 && selected() != entry; i++) {
            key(DOWN);
        }
    }

    /** Moves the current menu down to the entry and fires it. */
    static void choose(int entry) {
        moveTo(entry);
        key(FIRE);
    }

    static String label(TextLabel label) {
        return (String) field(label, "text");
    }

    /** Record 1 of a record store, or null. */
    static String record(String store) throws Exception {
        // false makes a missing store throw instead of being created.
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            // Each store keeps its data in record 1 as UTF-8.
            return new String(rs.getRecord(1), "UTF-8");
        } finally {
            rs.closeRecordStore();
        }
    }

    /** The world of the game view, also while the pause menu shows. */
    static GameWorld world() {
        Object view = field(canvas(), "gameScreen");
        // While the pause menu shows, the canvas's gameScreen still holds the view; when it is
        // null this waits for the game view.
        return (GameWorld) field(view != null ? view : waitFor(GameView.class, 5000), "engine");
    }

    static Hero hero() {
        return (Hero) field(world(), "player");
    }

    static Vector list(String name) {
        return (Vector) field(world(), name);
    }

    /** Waits until the condition holds; fails after the time given. */
    static void until(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before any sleep, and the wait fails only after the time is up.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " on " + screen()
                        + ", lives " + GameSettings.getLives() + ", hearts " + GameSettings.getHearts());
            }
            sleep(10);
        }
    }

    /** Holds a key until the condition holds, then lets it go. */
    static void hold(int keyCode, String what, BooleanSupplier condition, long millis) {
        // Release sits in finally so a failed wait never leaves the key held for the next test.
        press(keyCode);
        try {
            until(what, condition, millis);
        } finally {
            release(keyCode);
        }
    }

    /** Starts episode 1 from the main menu. */
    static GameView playEpisodeOne() {
        choose(0);
        waitFor(LevelMenuScreen.class, 1000);
        // Episode 1 is selected first on the list.
        key(FIRE);
        return (GameView) waitFor(GameView.class, 5000);
    }

    /**
     * One step of play against a target: picks up power when it has run out, walks towards the
     * target and, once near, throws an axe at it.
     */
    static void aimAndFire(SpriteActor target) {
        final Hero hero = hero();
        // No target, or the level has ended: idle 50 ms so the caller's loop keeps polling.
        if (target == null || Boolean.TRUE.equals(field(screen(), "lost"))) {
            sleep(50);
            return;
        }
        if (!hero.isPowered()) {
            // the nearest power-up left on the level, if any, becomes the target
            Vector pickups = list("pickups");
            int nearest = Integer.MAX_VALUE;
            for (int i = 0; i < pickups.size(); i++) {
                Pickup pickup = (Pickup) pickups.elementAt(i);
                if (pickup.getKind() == 5 && Math.abs(pickup.posX - hero.posX) < nearest) {
                    nearest = Math.abs(pickup.posX - hero.posX);
                    target = pickup;
                }
            }
        }
        int dx = target.posX - hero.posX;
        // Within 60 of an enemy the hero turns to it and throws; a pickup is always walked to,
        // never fired at.
        if (Math.abs(dx) < 60 && !(target instanceof Pickup)) {
            if ((dx > 0) != (hero.getFacingSign() > 0)) {
                key(dx > 0 ? RIGHT : LEFT);
            }
            key(FIRE);
        } else {
            // A 60 ms tap moves a little per call, so the target's position is read again on the
            // next one.
            press(dx > 0 ? RIGHT : LEFT);
            sleep(60);
            release(dx > 0 ? RIGHT : LEFT);
        }
    }
}
