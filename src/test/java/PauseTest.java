import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PauseTest {
    @Test
    public void leftSoftKeyPausesToTheMenuAndContinueResumes() throws Exception {
        Main midlet = Phone.toMenu();
        Phone.newGame(midlet, 0, 0);
        Phone.startMission(midlet);
        Phone.press(Phone.LEFT_SOFT);
        Phone.awaitScreen(midlet.storage);
        assertTrue(GameData.gameStarted);
        assertNull("the clock stopped", Phone.field(midlet.credits, "thread"));
        assertNull("the game loop stopped", Phone.field(midlet.catalog, "gameThread"));

        Phone.press(Phone.DOWN, Phone.RIGHT_SOFT);
        Phone.awaitScreen(midlet.catalog);
        int second = midlet.credits.getElapsedSeconds();
        Phone.await("the clock running", () -> midlet.credits.getElapsedSeconds() > second);
        Phone.await("the game loop running", () -> Phone.field(midlet.catalog, "gameThread") != null);
    }
}
