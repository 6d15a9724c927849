import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Every change of screen goes through here. The main menu is home, and push remembers the screen
 * a sub-screen was opened from so that back returns there.
 */
public class ScoreBoard {
    private Display display;
    private Displayable home;
    private Displayable opener;

    public ScoreBoard(Display display, Displayable home) {
        this.display = display;
        this.home = home;
    }

    public void show(Displayable screen) {
        display.setCurrent(screen);
    }

    public void showScreen(Displayable screen) {
        show(screen);
    }

    public void push(Displayable screen) {
        opener = display.getCurrent();
        show(screen);
    }

    public void back() {
        show(opener);
    }

    public void goBack() {
        show(home);
    }

    public void backFromAbout() {
        goBack();
    }

    /**
     * The paused game is left for the main menu, whose Continue resumes it.
     */
    public void showPrevious() {
        goBack();
    }
}
