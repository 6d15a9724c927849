/*
 * Pauses a running mission with the left soft key and checks that the game stays started while the
 * clock and game-loop threads are cleared. The second menu item then resumes both.
 */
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
        Phone.awaitScreen(midlet.menuScreen);
        assertTrue(GameData.gameStarted);
        assertNull("the clock stopped", Phone.field(midlet.timer, "thread"));
        assertNull("the game loop stopped", Phone.field(midlet.gameCanvas, "gameThread"));

        Phone.press(Phone.DOWN, Phone.RIGHT_SOFT);
        Phone.awaitScreen(midlet.gameCanvas);
        // The clock only moves on once resumed, so a later second proves that it runs.
        int second = midlet.timer.getElapsedSeconds();
        Phone.await("the clock running", () -> midlet.timer.getElapsedSeconds() > second);
        Phone.await("the game loop running", () -> Phone.field(midlet.gameCanvas, "gameThread") != null);
    }
}
