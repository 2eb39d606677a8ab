package app.game;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

import app.lifecycle.AppMidlet;
import app.sprite.Sprite;
import sprites.MovingPlatform;

/**
 * Runs the real MIDlet in the headless emulator of this JVM and works it as a player does: keys,
 * commands, and what the current screen shows.
 */
public abstract class Emulator {

    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int FIVE = 53;

    protected static AppMidlet midlet;
    protected static MainScreen main;

    /** Starts ng.MissionMars with the app properties of the given JAD and waits for the splash. */
    protected static void start(String jad) {
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad, "ng.MissionMars"});
        waitUntil("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() instanceof AppMidlet, 10000);
        midlet = (AppMidlet) MIDletBridge.getCurrentMIDlet();
        main = (MainScreen) field(midlet, "currentScreen");
    }

    /** Starts the MIDlet, lets the splash time out and waits for the title screen to preload. */
    protected static void startToTitle(String jad) {
        start(jad);
        await(app.menu.LoadingCanvas.class, 6000);
        waitUntil("the sprites to preload", () -> main.assetsLoaded, 5000);
    }

    /** Starts the MIDlet again in the same emulator, as its launcher does after an exit. */
    protected static void restart() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitUntil("the MIDlet to restart", () -> MIDletBridge.getCurrentMIDlet() instanceof AppMidlet
                && MIDletBridge.getCurrentMIDlet() != midlet, 10000);
        midlet = (AppMidlet) MIDletBridge.getCurrentMIDlet();
        main = (MainScreen) field(midlet, "currentScreen");
    }

    /** Starts play from the title screen and waits for the tower row. */
    protected static GameScreen play() {
        key(LEFT_SOFT);
        GameScreen game = (GameScreen) field(main, "game");
        waitUntil("the tower row", () -> field(game, "drawable") instanceof TransitionScreen, 10000);
        return game;
    }

    protected static Sprite ufo(GameScreen game) {
        return (Sprite) field(GameScreen.getBoard(game), "ufo");
    }

    protected static Sprite laser(GameScreen game) {
        return (Sprite) field(GameScreen.getBoard(game), "laser");
    }

    protected static Vector towers(GameScreen game) {
        return (Vector) field(GameScreen.getBoard(game), "platforms");
    }

    /**
     * Fires with the 5 key whenever the laser would leave the UFO over a tower, until a shot
     * hits; returns the tower hit once the frame that scored the hit has been painted whole.
     */
    protected static MovingPlatform hitTower(GameScreen game) {
        int score = GameScreen.getScoreView(game).getValue();
        MovingPlatform target = null;
        long end = System.currentTimeMillis() + 60000;
        while (GameScreen.getScoreView(game).getValue() == score) {
            Sprite ufo = ufo(game);
            int x = ufo.getX() + ufo.getWidth() / 2 - 1;
            Vector towers = towers(game);
            for (int i = 0; i < towers.size() && !laser(game).isVisible(); i++) {
                MovingPlatform tower = (MovingPlatform) towers.elementAt(i);
                if (tower.isVisible() && x >= tower.getX() - 1 && x <= tower.getX() + 1) {
                    target = tower;
                    key(FIVE);
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("no hit; UFO at " + ufo.getX() + "," + ufo.getY() + ", paused " + main.isPaused());
            }
            sleep(10);
        }
        // The frame adds the points before it shrinks the tower: wait for the frame to end.
        settle();
        return target;
    }

    protected static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T await(Class<T> type, long millis) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(current()), millis);
        return (T) current();
    }

    protected static void waitUntil(String what, java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; current screen " + current());
            }
            sleep(2);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses and releases a key of the phone, as a player does in the emulator's window. */
    protected static void key(int keyCode) {
        for (Object button : DeviceFactory.getDevice().getButtons()) {
            if (((J2SEButton) button).getKeyCode() == keyCode) {
                press((J2SEButton) button);
                return;
            }
        }
        fail("no key " + keyCode);
    }

    /**
     * Fires the command with this label on the current screen: through the soft key that shows
     * it, as in the window, or else as a choice from the soft key's menu.
     */
    protected static void command(String label) {
        for (Object button : DeviceFactory.getDevice().getButtons()) {
            if (button instanceof SoftButton && ((SoftButton) button).getCommand() != null
                    && ((SoftButton) button).getCommand().getLabel().equals(label)) {
                press((J2SEButton) button);
                return;
            }
        }
        Displayable shown = current();
        Vector commands = (Vector) call(shown, Displayable.class, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(
                        () -> MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, shown));
                return;
            }
        }
        fail("no command " + label + " on " + shown);
    }

    /**
     * Presses and releases a button as the window does, then waits until the emulator's event
     * thread has handled both.
     */
    private static void press(J2SEButton button) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        input.buttonPressed(button, '\0');
        sleep(50);
        input.buttonReleased(button, '\0');
        sleep(100); // the emulator hands the release on after 50 ms
        settle();
    }

    /** Waits until the emulator's event thread, which also paints the frames, is done with its queue. */
    private static void settle() {
        boolean[] handled = new boolean[1];
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> handled[0] = true);
        waitUntil("the emulator's events", () -> handled[0], 2000);
    }

    /** The labels of the commands on a screen, sorted and joined by commas. */
    protected static String labels(Displayable shown) {
        Vector commands = (Vector) call(shown, Displayable.class, "getCommands");
        String[] labels = new String[commands.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((Command) commands.elementAt(i)).getLabel();
        }
        java.util.Arrays.sort(labels);
        return String.join(",", labels);
    }

    /** The text of a form's string items, joined. */
    protected static String text(Form form) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                result.append(((StringItem) form.get(i)).getText());
            }
        }
        return result.toString();
    }

    /** Reads a field of any class in the object's class chain. */
    protected static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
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

    private static Object call(Object owner, Class<?> type, String name) {
        try {
            Method m = type.getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
