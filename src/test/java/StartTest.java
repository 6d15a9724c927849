/*
 * Checks that the splash hands over to the main menu on its own, and that the left soft key skips
 * it only once the logo is gone.
 */
import org.junit.Test;

import static org.junit.Assert.assertSame;

public class StartTest {
    @Test
    public void splashGivesWayToTheMainMenuAfterItsCountdown() throws Exception {
        Main midlet = Phone.start();
        Phone.awaitScreen(midlet.menuScreen);
    }

    @Test
    public void softKeySkipsTheIntroOnceTheLogoHasGone() throws Exception {
        Main midlet = Phone.start();
        Phone.await("the logo", () -> Phone.pixel(0, 0) == 0xffffff);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("the logo to go", () -> Phone.pixel(0, 0) != 0xffffff);
        // The first press came while the logo showed, so the splash must still be current.
        assertSame("the logo ignores keys", midlet.splash, Phone.current());
        Phone.press(Phone.LEFT_SOFT);
        Phone.awaitScreen(midlet.menuScreen);
    }
}
