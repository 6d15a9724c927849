/*
 * Walks the menus with keys: wrapping at both ends, About and back, the Options toggles, the
 * controls page under Options, and the highscore table. Progress is read from the menu's private
 * menuState and selectedItem.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest {
    @Test
    public void menuWrapsAndLeadsToOptionsHighscoreAndAbout() throws Exception {
        Main midlet = Phone.toMenu();
        MenuScreen menu = midlet.menuScreen;

        // Up from the top wraps to About, which types its text; Back returns.
        Phone.press(Phone.UP, Phone.RIGHT_SOFT);
        Phone.awaitScreen(midlet.aboutScreen);
        // About types its text through the briefing screen, upper-cased, so the first code
        // character is the text's first letter.
        assertEquals(GameData.aboutText.toUpperCase().charAt(0), midlet.briefing.codeChars[0].charValue());
        Phone.await("the first glyph typed", () -> Phone.pixel(2, 1) == Phone.GREEN);
        Phone.press(Phone.LEFT_SOFT);
        Phone.awaitScreen(menu);

        // Down from About wraps to the top; two more reach Options.
        Phone.press(Phone.DOWN);
        Phone.await("the top item", () -> selected(menu) == 0);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.RIGHT_SOFT);
        Phone.await("options", () -> state(menu) == 1);
        // Three confirms and two moves inside Options; afterwards only autofire is on and vibra
        // and sound are off.
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.RIGHT_SOFT, Phone.DOWN, Phone.RIGHT_SOFT);
        Phone.await("autofire on", () -> GameData.autofireEnabled);
        assertFalse(GameData.vibraEnabled);
        assertFalse(GameData.soundEnabled);
        Phone.press(Phone.DOWN, Phone.DOWN);
        Phone.await("options wrap to the top", () -> selected(menu) == 0);
        // Up from the top option wraps to the last one, which opens the controls page, state 3.
        Phone.press(Phone.UP, Phone.RIGHT_SOFT);
        Phone.await("controls", () -> state(menu) == 3);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("back to options", () -> state(menu) == 1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("back to the main menu", () -> state(menu) == 0 && selected(menu) == 0);

        // Three moves down from the top item reach the highscore table, state 2.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.RIGHT_SOFT);
        Phone.await("the highscore table", () -> state(menu) == 2);
        assertTrue("its first entry shows", Phone.shows(Phone.GREEN, 2, 11, 40, 10));
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("back to the main menu", () -> state(menu) == 0);
    }

    /**
     * menuState values seen here: 0 main menu, 1 options, 2 highscores, 3 controls.
     */
    private static int state(MenuScreen menu) {
        return Phone.number(menu, "menuState");
    }

    private static int selected(MenuScreen menu) {
        return Phone.number(menu, "selectedItem");
    }
}
