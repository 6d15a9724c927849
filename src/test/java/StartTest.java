import org.junit.Test;

public class StartTest {
    @Test
    public void splashGivesWayToTheMainMenuAfterItsCountdown() throws Exception {
        Main midlet = Phone.start();
        Phone.awaitScreen(midlet.storage);
    }

    @Test
    public void softKeySkipsTheIntroOnceTheLogoHasGone() throws Exception {
        Main midlet = Phone.start();
        SplashCanvas splash = midlet.splash;
        Phone.press(Phone.LEFT_SOFT);
        Thread.sleep(1000);
        org.junit.Assert.assertSame("the logo ignores keys", splash, Phone.current());
        Thread.sleep(2500);
        Phone.press(Phone.LEFT_SOFT);
        Phone.awaitScreen(midlet.storage);
    }
}
