/*
 * Ends mission 1.1 twice by running its schedule out. With no cell counted it fails and the
 * briefing offers 1.1 again; with one cell and 300 points it succeeds and offers 1.2.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MissionEndTest {
    @Test
    public void resultFollowsTheCountersAndConfirmOpensTheNextBriefing() throws Exception {
        Main midlet = Phone.toMenu();
        Phone.newGame(midlet, 0, 0);
        Phone.startMission(midlet);
        endSchedule(midlet);
        assertFalse("no target reached: failed", GameData.missionAccomplished);
        // Characters 26 to 28 of the briefing text hold the mission as terrain.mission.
        assertEquals("1.1", new String(NewGameTest.briefing(midlet), 26, 3));

        // A target touched and 300 points: mission 1.1 is accomplished.
        Phone.startMission(midlet);
        LevelData.cellCount[0] = 1;
        GameCanvas.score = 300;
        endSchedule(midlet);
        assertTrue(GameData.missionAccomplished);
        assertEquals(1, LevelData.cellDone[0][0]);
        assertEquals("1.2", new String(NewGameTest.briefing(midlet), 26, 3));
    }

    /** Runs the schedule out, waits for the result and confirms it. */
    private static void endSchedule(Main midlet) {
        // A playIndex equal to the schedule's length leaves nothing to play, so the mission ends.
        LevelData.playIndex = LevelData.levelLength;
        Phone.await("the mission's end", () -> GameData.missionEnded);
        Phone.pressUntil(Phone.RIGHT_SOFT, "the next briefing", () -> Phone.current() == midlet.briefing);
    }
}
