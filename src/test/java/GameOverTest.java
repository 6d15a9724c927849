/*
 * Loses the last life on mission 1.5, then enters ACE at a score tied with the third entry. It
 * checks the five-place table in memory and in the record store, and that the score goes back to
 * 0.
 */
import javax.microedition.lcdui.Command;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class GameOverTest {
    @Test
    public void lastLifeLostLeadsToTheNameEntryAndTheHighscoreTable() throws Exception {
        // Mission 1.5 drains power below the storm line; the player is on the last life.
        Main midlet = Phone.toMenu();
        Phone.newGame(midlet, 0, 0, 1, 5);
        Phone.startMission(midlet);
        midlet.gameCanvas.player.setLives(0);
        Phone.await("game over", () -> GameData.missionEnded && GameData.newHighscore);
        Phone.pressUntil(Phone.RIGHT_SOFT, "the name entry", () -> Phone.current() == midlet.nameBox);

        // The table and the score are set after the game has ended. 250 ties CCC, the new entry is
        // expected above it, and EEE at 0 drops out.
        GameData.highscoreNames = new String[] { "AAA   ", "BBB   ", "CCC   ", "DDD   ", "EEE   " };
        GameData.highscoreScores = new int[] { 500, 300, 250, 100, 0 };
        PlayerShip.score = 250;
        midlet.nameBox.setString("ACE");
        Phone.display().commandAction((Command) Phone.field(midlet, "okCommand"), midlet.nameBox);
        Phone.awaitScreen(midlet.menuScreen);

        assertArrayEquals("a tie goes above", new String[] { "AAA   ", "BBB   ", "ACE   ", "CCC   ", "DDD   " },
                GameData.highscoreNames);
        assertArrayEquals(new int[] { 500, 300, 250, 250, 100 }, GameData.highscoreScores);
        // Records are numbered from 1, so record 3 holds the third place and record 5 the last.
        assertEquals("ACE   250", Phone.record(GameData.highscoreStoreName, 3));
        assertEquals("DDD   100", Phone.record(GameData.highscoreStoreName, 5));
        assertEquals(0, PlayerShip.score);
    }
}
