import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.fail;

/**
 * The phone of the tests: MicroEmulator, headless, started as the README's start command starts
 * it, with record stores in memory that start empty in each test class's own JVM.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2;
    static final int GREEN = 0x00ff00, RED = 0xff0000;

    /**
     * Starts the MIDlet and waits for its splash. Where it ran before, the one running is left as
     * the phone leaves it on exit, and it starts again over the same record stores.
     */
    static Main start() throws Exception {
        Object old = MIDletBridge.getCurrentMIDlet();
        Field common = Common.class.getDeclaredField("instance");
        common.setAccessible(true);
        if (common.get(null) != null)
            ((Common) common.get(null)).initMIDlet(true);
        else
            Headless.main(new String[] { "--resizableDevice", "96", "65", "--appclassloader", "system", "Main" });
        await("the MIDlet started", () -> MIDletBridge.getCurrentMIDlet() instanceof Main
                && MIDletBridge.getCurrentMIDlet() != old);
        Main midlet = (Main) MIDletBridge.getCurrentMIDlet();
        awaitScreen(midlet.splash);
        return midlet;
    }

    /** Leaves the MIDlet as the phone does on exit, which reports a failure and goes on. */
    static void exit() throws Exception {
        try {
            MIDletBridge.getMIDletAccess().destroyApp(true);
        } catch (RuntimeException e) {
            System.err.println("destroyApp: " + e);
        }
    }

    /** Starts the MIDlet and skips its intro with the left soft key once the logo has gone. */
    static Main toMenu() throws Exception {
        Main midlet = start();
        await("the logo to go", () -> pixel(0, 0) != 0xffffff);
        press(LEFT_SOFT);
        awaitScreen(midlet.menuScreen);
        return midlet;
    }

    /** From the main menu's first item: New Game, an aircraft, a rank, up to the briefing. */
    static void newGame(Main midlet, int aircraft, int rank) {
        newGame(midlet, aircraft, rank, 1, 1);
    }

    /** The same, with the missions before terrain.mission taken as done. */
    static void newGame(Main midlet, int aircraft, int rank, int terrain, int mission) {
        press(RIGHT_SOFT);
        awaitScreen(midlet.apacheCanvas);
        for (int i = 0; i < aircraft; i++)
            press(Canvas.KEY_NUM6);
        press(RIGHT_SOFT);
        awaitScreen(midlet.rankScreen);
        GameData.terrainType = terrain;
        GameData.skillLevel = mission;
        for (int i = 0; i < rank; i++)
            press(DOWN);
        press(RIGHT_SOFT);
        awaitScreen(midlet.briefing);
    }

    /** On the briefing: types the rest at once, keys the code it shows and starts the mission. */
    static void startMission(Main midlet) {
        press(LEFT_SOFT);
        awaitTyped(midlet);
        for (int digit : code(midlet))
            press(Canvas.KEY_NUM0 + digit);
        pressUntil(RIGHT_SOFT, "the mission to start", () -> current() == midlet.gameCanvas);
    }

    /** Waits for the cursor that blinks after the briefing's last glyph. */
    static void awaitTyped(Main midlet) {
        int n = midlet.briefing.codeChars.length;
        await("the briefing typed", () -> pixel(2 + n % 18 * 5, 5 + n / 18 * 6) == GREEN);
    }

    /** The three digits that the briefing shows 14 characters before its end. */
    static int[] code(Main midlet) {
        Character[] text = midlet.briefing.codeChars;
        int n = text.length;
        return new int[] { text[n - 17] - '0', text[n - 16] - '0', text[n - 15] - '0' };
    }

    static Displayable current() {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        return display == null ? null : display.getCurrent();
    }

    static void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
            display().keyReleased(key);
        }
    }

    /** Holds a key until the condition holds. */
    static void hold(int key, String what, BooleanSupplier condition) {
        display().keyPressed(key);
        await(what, condition);
        display().keyReleased(key);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void pressUntil(int key, String what, BooleanSupplier condition) {
        await(what, () -> {
            press(key);
            pause(100);
            return condition.getAsBoolean();
        });
    }

    /** The colour on the phone's screen. */
    static int pixel(int x, int y) {
        J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        J2SEMutableImage image = (J2SEMutableImage) display.getDisplayImage();
        return image == null ? -1 : ((BufferedImage) image.getImage()).getRGB(x, y) & 0xffffff;
    }

    /** Whether the colour shows anywhere in the rectangle. */
    static boolean shows(int rgb, int x, int y, int width, int height) {
        for (int i = x; i < x + width; i++)
            for (int j = y; j < y + height; j++)
                if (pixel(i, j) == rgb)
                    return true;
        return false;
    }

    static String record(String store, int id) throws Exception {
        RecordStore records = RecordStore.openRecordStore(store, false);
        try {
            return new String(records.getRecord(id));
        } finally {
            records.closeRecordStore();
        }
    }

    /** A private field of one of the game's objects. */
    static Object field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int number(Object target, String name) {
        return (Integer) field(target, name);
    }

    static void awaitScreen(Displayable screen) {
        await("screen " + screen.getClass().getName(), () -> current() == screen);
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
