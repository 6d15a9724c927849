import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * The phone of the tests: MicroEmulator, headless, started as the README's start command starts
 * it, with record stores in memory that start empty in each test class's own JVM.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2;

    /**
     * Starts the MIDlet and waits for its splash. Where one runs already, it is left as the phone
     * leaves it on exit, and started again over the same record stores.
     */
    static Main start() throws Exception {
        Object old = MIDletBridge.getCurrentMIDlet();
        if (old instanceof Main) {
            Field common = Common.class.getDeclaredField("instance");
            common.setAccessible(true);
            ((Common) common.get(null)).initMIDlet(true);
        } else
            Headless.main(new String[] { "--resizableDevice", "96", "65", "--appclassloader", "system", "Main" });
        await("the MIDlet started", () -> MIDletBridge.getCurrentMIDlet() instanceof Main
                && MIDletBridge.getCurrentMIDlet() != old);
        Main midlet = (Main) MIDletBridge.getCurrentMIDlet();
        awaitScreen(midlet.splash);
        return midlet;
    }

    static Displayable current() {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        return display == null ? null : display.getCurrent();
    }

    static void press(int... keys) {
        for (int key : keys) {
            DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            display.keyPressed(key);
            display.keyReleased(key);
            display.serviceRepaints();
        }
    }

    /** Waits for the screen to be shown and to have run its showNotify. */
    static void awaitScreen(Displayable screen) {
        await("screen " + screen.getClass().getName(), () -> current() == screen);
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
