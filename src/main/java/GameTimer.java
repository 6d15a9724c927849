// Counts elapsed game time once per second and spawns enemies from the level's schedule.
public class GameTimer implements Runnable {

    /**
     * The loop belongs to whichever Thread is stored here. stopTimer clears it and startTimer
     * replaces it, and either makes an older loop exit after its current sleep.
     */
    private Thread thread;
    private boolean timerEnabled = false;
    public boolean alarmed = false;
    private int seconds = 0;
    private int minutes = 0;
    private int hours = 0;
    private Main main;
    private int[][] levelData;

    public GameTimer(Main main) {
        this.main = main;
        levelData = LevelData.loadLevel(GameData.terrainType,GameData.skillLevel);
        seconds = 0;minutes = 0;hours = 0;
    }

    public void run() {
        Thread thisThread = Thread.currentThread();

        // Keep-alive timer for enemy spawn.
        while (thisThread == thread) {
              // An interrupt does not end the loop. Only a change of thread does.
              try { Thread.sleep(1000); } catch (InterruptedException e) { }
              seconds++;
              if (minutes == 15) { if (timerEnabled) alarmed = true; }
              if (seconds == 60) { minutes++; seconds = 0; }
              if (minutes == 60) { hours++;  minutes = 0; seconds = 0; }
              if (hours == 100) { hours = 0; minutes = 0; seconds = 0; }
              
              // At most one entry spawns per tick. When playIndex reaches levelLength the mission's
              // end is set and playIndex moves one past, so it is set once per load.
              if (LevelData.playIndex < LevelData.levelLength) {
              if (levelData[0][LevelData.playIndex] == getElapsedSeconds()) {
                  main.gameCanvas.spawnEnemy(levelData[1][LevelData.playIndex]);
                  LevelData.playIndex++;
              }
              } else if (LevelData.playIndex == LevelData.levelLength) {
                  GameData.missionEnded = true;
                  LevelData.playIndex++;
              }
        }
    }

    /**
     * Clock and playIndex are reset together so table times count again from zero.
     */
    public void reloadLevel() {
        levelData = LevelData.loadLevel(GameData.terrainType,GameData.skillLevel);
        seconds = 0;
        minutes = 0;
        hours = 0;
    }

    /**
     * Example: 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725.
     */
    public int getElapsedSeconds() { return((hours*3600) + (minutes*60) + seconds); }

    public void startTimer() {
        thread = new Thread(this);
        thread.start();
    }
    public void stopTimer() { thread = null; }
}
