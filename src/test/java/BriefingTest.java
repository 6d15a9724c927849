/*
 * Checks the briefing's code entry. The shown three-digit code with its first digit one too high
 * brings up red, and the right code brings up green. Confirming the right code starts the mission
 * on terrain 1, the desert.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BriefingTest {
    @Test
    public void wrongCodeFailsAndTheRightOneStartsTheMission() throws Exception {
        Main midlet = Phone.toMenu();
        Phone.newGame(midlet, 0, 0);
        Phone.press(Phone.LEFT_SOFT);
        Phone.awaitTyped(midlet);
        int[] code = Phone.code(midlet);
        // (code[0] + 1) % 10 changes only the first digit and keeps it a digit: 9 becomes 0.
        Phone.press(Canvas.KEY_NUM0 + (code[0] + 1) % 10, Canvas.KEY_NUM0 + code[1], Canvas.KEY_NUM0 + code[2]);
        Phone.await("failed", () -> Phone.shows(Phone.RED, 60, 50, 36, 15));
        Phone.press(Phone.RIGHT_SOFT);

        for (int digit : code)
            Phone.press(Canvas.KEY_NUM0 + digit);
        Phone.await("ok", () -> Phone.shows(Phone.GREEN, 80, 55, 16, 10));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitScreen(midlet.gameCanvas);
        // The desert's horizon band lies under the status strip.
        Phone.await("the desert", () -> Phone.pixel(90, 8) == 0xD0A040);
        assertEquals(1, GameData.terrainType);
    }
}
