/*
 * Goes from the menu through the aircraft and rank choices to the briefing. Back from the aircraft
 * screen returns to the menu, keys 6 and 4 step the aircraft with wrap-around, and the chosen rank
 * and mission 1.1 reach the briefing.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NewGameTest {
    @Test
    public void aircraftThenRankLeadToTheBriefing() throws Exception {
        Main midlet = Phone.toMenu();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitScreen(midlet.apacheCanvas);
        Phone.press(Phone.LEFT_SOFT);
        Phone.awaitScreen(midlet.menuScreen);

        // 6 6 4 moves two aircraft on and one back: the second aircraft.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.awaitScreen(midlet.apacheCanvas);
        Phone.press(Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM4, Phone.RIGHT_SOFT);
        Phone.awaitScreen(midlet.rankScreen);
        // getDifficulty counts aircraft from 1: two steps on and one back from the first gives 2.
        assertEquals(2, midlet.gameCanvas.player.getDifficulty());

        Phone.press(Phone.LEFT_SOFT);
        Phone.awaitScreen(midlet.apacheCanvas);
        // The second aircraft stays chosen after Back, so one 4 reaches the first and the next
        // wraps to the third.
        Phone.press(Canvas.KEY_NUM4, Canvas.KEY_NUM4, Phone.RIGHT_SOFT);
        Phone.awaitScreen(midlet.rankScreen);
        assertEquals("4 wraps from the first aircraft to the last", 3, midlet.gameCanvas.player.getDifficulty());

        Phone.press(Phone.DOWN, Phone.DOWN, Phone.RIGHT_SOFT);
        Phone.awaitScreen(midlet.briefing);
        assertEquals(2, GameData.rankIndex);
        assertEquals("1.1", new String(briefing(midlet), 26, 3));
    }

    /**
     * Unboxes the briefing's Character array so parts of it can be compared as a String.
     */
    static char[] briefing(Main midlet) {
        char[] text = new char[midlet.briefing.codeChars.length];
        for (int i = 0; i < text.length; i++)
            text[i] = midlet.briefing.codeChars[i].charValue();
        return text;
    }
}
