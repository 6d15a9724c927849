import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class SaveContinueTest {
    private static final String SAVE = GameData.saveGameStoreName;

    @Test
    public void gameIsStoredOnPauseAfterAMissionAndOnExitAndContinuedAtTheNextStart() throws Exception {
        Main midlet = Phone.toMenu();
        continueStaysOnTheMenu(midlet);

        // Mission 2.3 with the second aircraft (difficulty 2) and the second rank.
        Phone.press(Phone.UP, Phone.UP);
        Phone.newGame(midlet, 1, 1, 2, 3);
        Phone.startMission(midlet);
        Phone.press(Phone.LEFT_SOFT);
        Phone.awaitScreen(midlet.menuScreen);
        assertEquals("terrain, mission, lives, aircraft, rank, score", "23221" + PlayerShip.score,
                Phone.record(SAVE, 1));

        Phone.press(Phone.DOWN, Phone.RIGHT_SOFT);
        Phone.awaitScreen(midlet.gameCanvas);
        LevelData.cellCount[7] = 5;
        LevelData.playIndex = LevelData.levelLength;
        Phone.pressUntil(Phone.RIGHT_SOFT, "the next briefing", () -> Phone.current() == midlet.briefing);
        assertEquals("24221" + PlayerShip.score, Phone.record(SAVE, 1));

        midlet.gameCanvas.player.setLives(1);
        midlet.gameCanvas.player.addScore(45);
        int score = PlayerShip.score;
        Phone.exit();
        assertEquals("stored on exit", "24121" + score, Phone.record(SAVE, 1));
        // The next start in this process: the save, not what the last game left, tells of a
        // saved game. The rest start from the statics' first values, as in a new process.
        GameData.terrainType = 1;
        GameData.skillLevel = 1;
        GameData.rankIndex = 0;
        Main next = Phone.toMenu();

        Phone.press(Phone.DOWN, Phone.RIGHT_SOFT);
        Phone.awaitScreen(next.gameCanvas);
        assertEquals(2, GameData.terrainType);
        assertEquals(4, GameData.skillLevel);
        assertEquals(1, GameData.rankIndex);
        assertEquals(2, next.gameCanvas.player.getDifficulty());
        assertEquals(1, next.gameCanvas.player.getLives());
        assertEquals(score, PlayerShip.score);
        Phone.await("the mission's clock running", () -> next.timer.getElapsedSeconds() > 0);
    }

    /** Continue with no game pressed, then Down: the menu handles both and stays. */
    static void continueStaysOnTheMenu(Main midlet) {
        Phone.press(Phone.DOWN, Phone.RIGHT_SOFT, Phone.DOWN);
        Phone.await("the next item", () -> Phone.number(midlet.menuScreen, "selectedItem") == 2);
        assertSame(midlet.menuScreen, Phone.current());
    }
}
