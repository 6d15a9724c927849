/**
 * Holds the enemy spawn tables for each scenario and level, plus per-level progress counters, all
 * in static state shared by the whole game. loadLevel checks that the scenario is 1..3 and the
 * level is 1..5, resets playIndex, records the chosen table's row 0 length in levelLength and
 * returns the table. GameTimer then walks that table by playIndex and spawns one entry when the
 * elapsed seconds match its time. incrementCell and decrementCell adjust a level's counter.
 * checkCellReady tests that counter and a score against per-level minimums and sets
 * GameData.missionAccomplished. setCellDone records a cleared level and advances GameData's
 * terrain and skill level.
 */
public class LevelData
{
    /*
     * Spawn tables per scenario and level.
     * Row 0: spawn times in elapsed seconds.
     * Row 1: enemy type spawned at the matching time.
     */
    public static final int scenario1Level1Data[][] = {{
6,9,13,15,18,20,24,27,30,33,37,40,44,50,54,58,61,69,73,77,81,
82,83,87,90,91,93,96,99,100,104,109,115,120,121,128,129,130,132,133,
135,136,140,143,144,149,157,159,164,169,173,179,180,185
}, {
0,0,0,3,0,7,2,0,2,1,1,2,2,0,2,4,0,0,3,3,5,
11,0,1,0,2,4,3,2,14,0,1,0,7,7,6,7,4,5,10,
1,5,0,0,12,2,2,3,1,0,2,1,2,0
}};
      
      /**
       * Times in row 0 must rise strictly. GameTimer compares only the entry at playIndex with the
       * elapsed seconds, so a time that repeats or goes backwards is never matched. That entry and
       * every later one would then never spawn.
       */
      public static final int scenario1Level2Data[][] = {{
        6,8,10,13,14,17,20,22,25,28,32,34,37,40,41,42,43,45,48,52,54,
        58,61,63,64,65,67,68,70,72,73,74,76,79,82,83,84,87,88,90,
        93,94,100,103,106,108,110,112,114,117,119,120
}, {
    3,0,3,2,0,1,3,4,1,1,2,2,5,0,0,0,1,13,2,3,3,
    4,5,12,2,13,12,0,12,4,3,4,2,5,15,16,8,8,7,8,
    16,13,5,7,7,7,0,0,0,1,4,4
    }
};

/**
 * The earliest usable time is 1, because the timer increments its seconds before it compares. A
 * first entry of 6, as here, spawns on the sixth one-second tick, and the next entry, at 8, spawns
 * two ticks later.
 */
public static final int scenario1Level3Data[][] = {{
    6,8,10,12,15,17,19,21,24,26,27,30,32,34,36,38,40,43,44,47,50,
    52,54,56,58,62,63,65,67,70,73,75,77,79,81,82,85,87,89,93,94,96,
    98,100,102,103,104,105,106,107,110,112,115,118,120,122,124,126,
    128,129,131,134,135,137,138,139,142,144,146,147,149,153,159,163,
    165,169,170,173,175,179,183
}, {
    0,0,12,2,1,5,3,4,3,1,1,12,3,3,11,4,7,7,7,3,5,
    4,13,4,2,1,0,10,0,12,7,7,12,14,14,7,7,7,5,15,15,1,
    0,3,4,13,2,7,7,5,7,7,4,2,12,1,3,13,
    7,7,2,5,3,13,2,7,12,2,0,3,4,7,5,0,
    12,0,2,3,13,0,0
}};

/**
 * Shares its row 0 times with scenario1Level3Data and scenario1Level5Data; only the enemy types in
 * row 1 differ between the three.
 */
public static final int scenario1Level4Data[][] = {{
    6,8,10,12,15,17,19,21,24,26,27,30,32,34,36,38,40,43,44,47,50,
    52,54,56,58,62,63,65,67,70,73,75,77,79,81,82,85,87,89,93,94,96,
    98,100,102,103,104,105,106,107,110,112,115,118,120,122,124,126,
    128,129,131,134,135,137,138,139,142,144,146,147,149,153,159,163,
    165,169,170,173,175,179,183
}, {
    0,0,12,1,1,5,3,0,3,1,1,12,0,7,11,1,7,7,7,3,5,
    4,13,1,0,1,0,10,0,12,7,7,12,14,14,7,7,7,1,15,15,1,
    0,0,0,13,0,7,7,5,7,7,1,2,12,1,3,13,
    7,7,2,1,0,13,1,7,12,0,0,3,1,7,5,0,
    12,0,2,1,13,0,0
}};

/**
 * Row 1 is read only up to levelLength, which comes from row 0, so row 1 needs at least as many
 * entries as row 0. With fewer, GameTimer would index past the end of row 1 and throw
 * ArrayIndexOutOfBoundsException.
 */
public static final int scenario1Level5Data[][] = {{
    6,8,10,12,15,17,19,21,24,26,27,30,32,34,36,38,40,43,44,47,50,
    52,54,56,58,62,63,65,67,70,73,75,77,79,81,82,85,87,89,93,94,96,
    98,100,102,103,104,105,106,107,110,112,115,118,120,122,124,126,
    128,129,131,134,135,137,138,139,142,144,146,147,149,153,159,163,
    165,169,170,173,175,179,183
}, {
    0,0,12,1,1,2,0,1,7,1,1,12,4,3,13,4,3,2,1,3,1,
    1,13,2,0,1,5,10,0,12,2,7,13,16,16,7,16,7,5,15,15,1,
    2,5,0,13,3,15,5,14,7,14,2,14,12,15,2,13,
    16,7,16,2,3,13,0,14,12,2,0,14,4,16,5,2,
    12,16,2,3,13,0,0
}};

/* Scenario two */
public static final int scenario2Level1Data[][] = {{
6,8,10,12,15,17,19,21,24,26,27,30,32,34,36,38,40,43,44,47,50,
52,54,56,58,62,63,65,67,70,73,75,77,79,81,82,85,87,89,93,94,96,
97,98,99,100,101,102,103,104,105,106,107,108,111,113,115,118,120,122,124,126,
128,129,131,134,135,137,138,139,142,144,146,147,149,153,159,163,
165,169,170,173,175,179,183
}, {
0,0,12,2,1,5,3,4,3,1,1,12,3,3,11,4,7,7,7,3,5,
4,13,4,2,1,0,10,0,12,7,7,12,14,14,7,7,7,5,15,15,
8,7,7,8,3,3,8,1,7,8,3,7,8,13,10,4,2,12,1,3,13,
7,7,2,5,3,13,2,7,12,2,0,3,4,7,5,0,
12,0,2,3,13,0,0
}};

/**
 * Times 2, 3 and 4 spawn types 17, 18 and 19 on the second, third and fourth ticks. This works
 * because GameTimer advances playIndex by at most one entry per second.
 */
public static final int scenario2Level2Data[][] = {{
 2,3,4,5,8,10,12,15,19,21,24,27,30,33,37,40,44,50,54,58,61,
 69,73,77,81,83,87,90,91,93,96,99,104,109,115,120,128,132,135,136,
 140,143,149,157,159,164,169,173,179,180,185
}, {
 17,18,19,0,7,0,0,7,7,7,0,0,0,7,7,7,7,0,7,4,0,
 0,3,7,7,0,1,1,7,4,3,7,0,1,0,5,7,7,1,7,
 0,0,7,7,3,7,0,7,1,7,0
}};

/**
 * Uses the same row 0 as scenario2Level1Data. Its run from 97 to 108 has one entry per second, and
 * each of those spawns on consecutive ticks.
 */
public static final int scenario2Level3Data[][] = {{
6,8,10,12,15,17,19,21,24,26,27,30,32,34,36,38,40,43,44,47,50,
52,54,56,58,62,63,65,67,70,73,75,77,79,81,82,85,87,89,93,94,96,
97,98,99,100,101,102,103,104,105,106,107,108,111,113,115,118,120,122,124,126,
128,129,131,134,135,137,138,139,142,144,146,147,149,153,159,163,
165,169,170,173,175,179,183
}, {
0,0,12,2,1,5,3,4,3,1,1,12,3,3,11,4,7,7,7,3,5,
4,13,4,2,1,0,10,0,12,7,7,12,14,14,7,7,7,5,15,15,
8,7,8,7,8,3,8,1,8,7,3,8,7,13,10,4,2,12,1,3,13,
7,7,2,5,3,13,2,7,12,2,0,3,4,7,5,0,
12,0,2,3,13,0,0
}};
/**
 * Row 1 values are passed unchanged to main.gameCanvas.spawnEnemy as the enemy type. Only the
 * types differ from scenario2Level1Data, since the times are the same.
 */
public static final int scenario2Level4Data[][] = {{
6,8,10,12,15,17,19,21,24,26,27,30,32,34,36,38,40,43,44,47,50,
52,54,56,58,62,63,65,67,70,73,75,77,79,81,82,85,87,89,93,94,96,
97,98,99,100,101,102,103,104,105,106,107,108,111,113,115,118,120,122,124,126,
128,129,131,134,135,137,138,139,142,144,146,147,149,153,159,163,
165,169,170,173,175,179,183
}, {
7,7,12,7,7,7,7,7,7,7,7,13,7,7,7,7,7,7,7,7,7,
7,7,7,7,3,7,7,0,13,7,7,7,7,7,7,7,7,7,10,7,
7,7,15,7,11,7,7,7,7,7,7,7,7,7,11,7,7,7,7,3,7,
7,7,7,7,7,7,7,7,12,7,7,3,4,7,7,0,
13,0,7,7,13,0,0
}};
/**
 * After the spawn at 56 s, the next tick finds playIndex equal to levelLength, so this level
 * ends the mission at 57 s.
 */
public static final int scenario2Level5Data[][] = {{
4,6,8,10,12,14,16,18,20,21,22,23,24,25,26,27,28,29,30,31,32,
33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51,
52,53,54,55,56
}, {
12,12,12,12,4,4,4,4,15,4,8,4,15,4,8,4,15,4,8,4,15,
4,8,4,15,4,8,4,15,4,8,4,15,4,8,4,15,4,8,4,
4,4,2,0,0,0,0
}};
/* Scenario three */
public static final int scenario3Level1Data[][] = {
    {5,8,10,12,15,19,21,24,27,30,33,37,40,44,50,54,58,61,69,73,77,
81,83,87,90,91,93,96,99,104,109,115,120,128,132,135,136,
140,143,149,157,159,164,169,173,179,180,185
}, {
    0,3,0,0,0,2,3,0,0,0,5,4,3,5,0,2,4,0,16,3,3,
    5,0,1,1,2,4,3,2,0,1,16,5,-1,4,1,5,
    0,0,2,2,16,1,0,2,1,2,0
}};

/**
 * Shares row 0 with scenario2Level1Data, so the last spawn comes at 183 seconds. On the tick at
 * 184, playIndex equals levelLength and GameData.missionEnded is set.
 */
public static final int scenario3Level2Data[][] = {{
6,8,10,12,15,17,19,21,24,26,27,30,32,34,36,38,40,43,44,47,50,
52,54,56,58,62,63,65,67,70,73,75,77,79,81,82,85,87,89,93,94,96,
97,98,99,100,101,102,103,104,105,106,107,108,111,113,115,118,120,122,124,126,
128,129,131,134,135,137,138,139,142,144,146,147,149,153,159,163,
165,169,170,173,175,179,183
}, {
    3,4,11,3,11,4,3,3,4,4,11,13,3,4,4,4,3,11,4,3,3,
    4,4,4,3,4,11,4,5,13,4,3,3,4,11,4,3,5,4,11,4,
    3,3,11,3,11,3,4,10,5,11,4,3,4,16,11,3,4,11,3,3,4,
    2,11,4,5,4,10,3,4,11,3,4,4,4,11,4,3,
    13,10,4,4,13,4,3
}};

/**
 * Uses the same row 0 as scenario1Level1Data, so it ends with a spawn at 185 seconds and sets the
 * mission's end on the tick at 186.
 */
public static final int scenario3Level3Data[][] = {{
6,9,13,15,18,20,24,27,30,33,37,40,44,50,54,58,61,69,73,77,81,
82,83,87,90,91,93,96,99,100,104,109,115,120,121,128,129,130,132,133,
135,136,140,143,144,149,157,159,164,169,173,179,180,185
}, {
    5,11,1,1,0,4,2,0,4,1,4,2,2,4,2,4,0,4,3,3,5,
    11,0,1,4,2,4,4,2,14,0,1,0,4,2,5,11,4,5,11,
    1,4,4,0,12,2,2,3,10,0,2,1,2,0
}};

/**
 * Same times as scenario1Level3Data; row 1 differs by using type 14 at many of those times.
 */
public static final int scenario3Level4Data[][] = {{
6,8,10,12,15,17,19,21,24,26,27,30,32,34,36,38,40,43,44,47,50,
52,54,56,58,62,63,65,67,70,73,75,77,79,81,82,85,87,89,93,94,96,
98,100,102,103,104,105,106,107,110,112,115,118,120,122,124,126,
128,129,131,134,135,137,138,139,142,144,146,147,149,153,159,163,
165,169,170,173,175,179,183
}, {
    0,0,14,2,14,5,3,14,3,1,14,12,3,3,11,4,7,14,7,3,5,
    4,13,4,2,14,0,10,0,12,14,7,12,14,14,7,7,14,5,15,15,1,
    14,3,14,13,14,7,7,5,14,7,14,2,12,14,3,13,
    7,14,2,5,14,13,2,7,14,2,0,3,14,7,5,0,
    12,14,2,3,13,14,0
}};

/**
 * Entry for entry, in both rows, the same as scenario1Level4Data, so scenario 3 level 5 plays the
 * same spawns as scenario 1 level 4.
 */
public static final int scenario3Level5Data[][] = {{
    6,8,10,12,15,17,19,21,24,26,27,30,32,34,36,38,40,43,44,47,50,
    52,54,56,58,62,63,65,67,70,73,75,77,79,81,82,85,87,89,93,94,96,
    98,100,102,103,104,105,106,107,110,112,115,118,120,122,124,126,
    128,129,131,134,135,137,138,139,142,144,146,147,149,153,159,163,
    165,169,170,173,175,179,183
}, {
    0,0,12,1,1,5,3,0,3,1,1,12,0,7,11,1,7,7,7,3,5,
    4,13,1,0,1,0,10,0,12,7,7,12,14,14,7,7,7,1,15,15,1,
    0,0,0,13,0,7,7,5,7,7,1,2,12,1,3,13,
    7,7,2,1,0,13,1,7,12,0,0,3,1,7,5,0,
    12,0,2,1,13,0,0
}};

    /*
     * Array to keep track of which level has been cleared.
     */
    public static byte[][] cellDone = { {0,0,0,0,0},{0,0,0,0,0},{0,0,0,0,0} };
    /*
     * Per-level counters, indexed by (scenario-1)*5 + (level-1).
     */
    public static int[] cellCount = { 
        0,0,0,0,0, // 0-4
        0,5,0,0,0, // 5-9
        0,0,0,0,0  // 10-14
    };
    /*
     * Minimum count and minimum score per level required by checkCellReady.
     */    
    public static final int[] cellMinCount = { 
      1,3,6, 30,8,5,  3,5,1,  7,3,25,  0,0,9
    };
    /**
     * Index 6 (scenario 2, level 2) needs a count of 3 and a score of 0. cellCount starts there at
     * 5, so checkCellReady succeeds for that level with any non-negative score before
     * incrementCell is ever called.
     */
    public static final int[] cellMinScore = {
      300,250,300, 400,0,300,  0,0,0,  0,0,0,  0,0,400
    };

    /**
     * Index of the next unspawned entry in the loaded table. loadLevel resets it to 0 and
     * GameTimer advances it, ending one past levelLength once the mission's end is set.
     */
    public static int playIndex = 0;
    /**
     * Set only by loadLevel, to the row 0 length of the table it returns. GameTimer treats
     * playIndex equal to this value as the end of the schedule.
     */
    public static int levelLength = 0;

    /**
     *
     * @param scenario int [1..3] (inclusive)
     * @param level int [1..5] (inclusive)
     */
    public static void incrementCell(int scenario, int level) {
        // Maps scenario 1..3 and level 1..5 onto 0..14; for example, scenario 2 level 3 gives 5 +
        // 2 = 7. Nothing checks the range: scenario 1 level 6 gives 5, which is the cell of
        // scenario 2 level 1. Offsets outside 0..14 throw ArrayIndexOutOfBoundsException.
        int offset = (scenario-1) * 5 + (level-1);
        cellCount[offset]++;
    }
    public static void decrementCell(int scenario, int level) {
        int offset = (scenario-1) * 5 + (level-1);
        // Has no lower bound, so decrementing past zero leaves a negative count, and
        // checkCellReady compares that value as is.
        cellCount[offset]--;
    }
    /**
     * Overwrites GameData.missionAccomplished on every call, so a later call that misses either
     * minimum clears a success set earlier.
     */
    public static void checkCellReady(int scenario, int level, int score) {
        // For example, scenario 1 level 4 gives offset 3, so success needs cellCount[3] of at
        // least 30 and a score of at least 400.
        int offset = (scenario-1) * 5 + (level-1);
        // set when both the cell count and the score reach their minimums
            if ((cellCount[offset] >= cellMinCount[offset]) && (score >= cellMinScore[offset])) {
                GameData.missionAccomplished = true;
            } else {
                GameData.missionAccomplished = false;
            }
    }
    /**
     * 
     * @param level int [1..5]
     * @param done boolean
     */
    public static void setCellDone(int scenario,int level,boolean done) {
        // Only a true value moves progression forward. Passing false clears the cell flag and
        // leaves terrainType and skillLevel where they are.
        if (done) {
        cellDone[scenario-1][level-1] = 1;
        // don't increment if terrainType == 3 && skillLevel == 5

        if (GameData.terrainType == 3 && GameData.skillLevel == 5) {
        } else {
        // The advance reads GameData.terrainType and GameData.skillLevel, not the scenario and
        // level arguments, so each call with true moves one step. Skill rises from 1 to 5, then
        // terrain goes up by one with skill back at 1; terrain 1 skill 5 becomes terrain 2 skill
        // 1. At terrain 3 skill 5 nothing moves.
        if (GameData.skillLevel == 5) {
           GameData.terrainType++;
           GameData.skillLevel = 1;
        } else { GameData.skillLevel++; }
        }

        } else { cellDone[scenario-1][level-1] = 0; }
    }

    /**
     * Returns the static table itself rather than a copy, so every caller shares the same array
     * with each later load of that level.
     */
    public static int[][] loadLevel(int scenario,int skillLevel) {
        // The check comes before playIndex is touched. A rejected call such as loadLevel(2, 6)
        // throws IllegalArgumentException and keeps playIndex and levelLength from the previous
        // load.
        if (scenario <= 0 || scenario > 3 || skillLevel <= 0 || skillLevel > 5) {
           throw new IllegalArgumentException("Scenario or level in loadDataLevel(int,int)");
        }
        // Restarts the schedule at the first entry. GameTimer.reloadLevel pairs this reset with
        // zeroing its clock, so the first entry is compared again starting at elapsed second 1.
        playIndex = 0;
        switch (scenario) {
            case 1: switch (skillLevel) {
                        // levelLength counts the row 0 entries, so one mission spawns exactly that
                        // many enemies before GameTimer sets the mission's end.
                        case 1: levelLength = scenario1Level1Data[0].length;
                                return scenario1Level1Data;
                        case 2: levelLength = scenario1Level2Data[0].length;
                                return scenario1Level2Data;                      
                        case 3: levelLength = scenario1Level3Data[0].length;                        
                                return scenario1Level3Data;
                        case 4: levelLength = scenario1Level4Data[0].length;
                                return scenario1Level4Data;
                        case 5: levelLength = scenario1Level5Data[0].length;
                                return scenario1Level5Data;
                        default: levelLength = scenario1Level1Data[0].length;
                                return scenario1Level1Data;
                              }
           // Same pattern as scenario 1: each level sets levelLength from its own row 0 before
           // returning the table, so levelLength and the returned table stay paired.
           case 2: switch (skillLevel) {
                        case 1: levelLength = scenario2Level1Data[0].length;
                                return scenario2Level1Data;
                        case 2: levelLength = scenario2Level2Data[0].length;
                                return scenario2Level2Data;
                        case 3: levelLength = scenario2Level3Data[0].length;
                                return scenario2Level3Data;
                        case 4: levelLength = scenario2Level4Data[0].length;
                                return scenario2Level4Data;
                        case 5: levelLength = scenario2Level5Data[0].length;
                                return scenario2Level5Data;
                        default: levelLength = scenario1Level1Data[0].length;
                                return scenario1Level1Data;
                              }
           case 3: switch (skillLevel) {
                        case 1: levelLength = scenario3Level1Data[0].length;
                                return scenario3Level1Data;
                        case 2: levelLength = scenario3Level2Data[0].length;
                                return scenario3Level2Data;
                        case 3: levelLength = scenario3Level3Data[0].length;
                                return scenario3Level3Data;        
                        case 4: levelLength = scenario3Level4Data[0].length;
                                return scenario3Level4Data;
                            case 5: levelLength = scenario3Level5Data[0].length;
                                    return scenario3Level5Data;
                                default: levelLength = scenario1Level1Data[0].length;
                                        return scenario1Level1Data;
                    }
        }
        levelLength = scenario1Level1Data[0].length;
          return scenario1Level1Data;  
    }
}
