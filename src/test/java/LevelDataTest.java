/*
 * Checks LevelData's rules on its static state: which terrain and mission numbers loadLevel
 * accepts, when a mission's cell counts as ready, and how marking a cell done moves play to the
 * next mission.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LevelDataTest {
    @Test
    public void loadLevelRejectsOutOfRangeAndRestartsTheSchedule() {
        LevelData.playIndex = 7;
        // Each pair lies just outside one end of the accepted ranges, terrain 1 to 3 and mission 1
        // to 5.
        int[][] bad = { { 0, 1 }, { 4, 1 }, { 1, 0 }, { 1, 6 } };
        for (int[] args : bad) {
            try {
                LevelData.loadLevel(args[0], args[1]);
                fail("loaded " + args[0] + "." + args[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
        assertEquals("a rejected call leaves the schedule", 7, LevelData.playIndex);
        // A valid call returns that mission's data table itself, puts playIndex back to 0 and sets
        // levelLength to the length of row 0.
        assertSame(LevelData.scenario2Level5Data, LevelData.loadLevel(2, 5));
        assertEquals(0, LevelData.playIndex);
        assertEquals(LevelData.scenario2Level5Data[0].length, LevelData.levelLength);
    }

    @Test
    public void cellIsReadyWhenBothCountAndScoreReachTheirMinimums() {
        // Mission 1.2 needs a count of at least 3 and 250 points. 249 misses by one point, and a
        // count of 2 fails even with 1000.
        LevelData.cellCount[1] = 3;
        LevelData.checkCellReady(1, 2, 249);
        assertFalse(GameData.missionAccomplished);
        LevelData.checkCellReady(1, 2, 250);
        assertTrue(GameData.missionAccomplished);
        LevelData.cellCount[1] = 2;
        LevelData.checkCellReady(1, 2, 1000);
        assertFalse(GameData.missionAccomplished);

        // Mission 3.3 asks for neither, but a count taken below zero misses it.
        LevelData.checkCellReady(3, 3, 0);
        assertTrue(GameData.missionAccomplished);
        LevelData.decrementCell(3, 3);
        LevelData.checkCellReady(3, 3, 0);
        assertFalse(GameData.missionAccomplished);
    }

    @Test
    public void doneCellAdvancesToTheNextMissionAndTheLastOneStays() {
        GameData.terrainType = 1;
        GameData.skillLevel = 5;
        // Passing false changes nothing. With true, mission 1.5 is marked at the zero-based
        // cellDone[0][4] and play moves on to 2.1, then to 2.2.
        LevelData.setCellDone(1, 5, false);
        assertEquals(5, GameData.skillLevel);
        LevelData.setCellDone(1, 5, true);
        assertEquals(1, LevelData.cellDone[0][4]);
        assertEquals(2, GameData.terrainType);
        assertEquals(1, GameData.skillLevel);
        LevelData.setCellDone(2, 1, true);
        assertEquals(2, GameData.skillLevel);

        // The last mission, 3.5, stays current once it is done.
        GameData.terrainType = 3;
        GameData.skillLevel = 5;
        LevelData.setCellDone(3, 5, true);
        assertEquals(3, GameData.terrainType);
        assertEquals(5, GameData.skillLevel);
    }
}
