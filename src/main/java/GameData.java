/**
 * Holds the game's shared state and fixed text as static fields that other screens read and write
 * directly, with no methods and a constructor that sets nothing. MenuScreen reads the labels and
 * option flags, toggles those flags, fills the highscore arrays from the record store and restores
 * terrain, skill and rank when it loads a saved game. Because every field is static, each change
 * is seen at once by every class that reads it.
 */
public class GameData {

    /**
     * Both default to 0 until something assigns them; MenuScreen's paint uses them for the
     * background fill, the clip and the bottom-corner softkey labels.
     */
    public static int screenHeight;
    public static int screenWidth;
    public GameData(){
    }
    /**
     * Fixed pixel positions on the top row; the ammo tens and ones digits are 4 apart on the first
     * coordinate (46 and 50) so the two digits sit side by side.
     */
    public static final Point ammoTensPos = new Point(46, 0);
    public static final Point ammoOnesPos = new Point(50, 0);
    public static final Point heartPos = new Point(59, 0);
    public static final Point scorePos = new Point(92, 0);
    public static final Point livesPos = new Point(68, 0);

    /**
     * Indexed as [group][mission]: three groups of five, so the header "2.3" is at [1][2]; each
     * entry is one string joined without line breaks, so any wrapping is left to the code that
     * draws it.
     */
    public static String[][] missionBriefings = new String[][]{
		{
		"*Mission Briefing*--------1.1-------"+
		"From: Headquarter "+
		"gain 300 pts. "+
		"set free 2 our agents from the roof of  the enemy building"+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------1.2-------"+
		"From: Headquarter "+
		"Destroy a war     factory located onthe desert.Gain atleast 250 points  "+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------1.3-------"+
		"From: Headquarter "+
		"Clean the way for our ground forces Destroy at least  6 rocket bunkers  "+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------1.4-------"+
		"From: Headquarter "+
		"Shoot down min. 30of 50 aircrafts  "+
		" cleaning the way  for out transport "+
		"Operation code:"+
		"Confirm code: ",
                
		"*Mission Briefing*--------1.5-------"+
		"From: Headquarter "+
		"Go above the stormline and bomb out at least 7 of 10  enemy tanks       "+
		"Operation code:"+
		"Confirm code: "
		},
		{
		"*Mission Briefing*--------2.1-------"+
		"From: Headquarter "+
		"Destroy the enemy buildings located on the south and  evacuate safely   "+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------2.2-------"+
		"From: Headquarter "+
		"Escort and protecta transport convoya Rocket launcher supports you. "+
		"    "+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------2.3-------"+
		"From: Headquarter "+
		"Headquarter of theenemy is located  in the old school Bomb it."+"Gain 300pt"+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------2.4-------"+
		"From: Headquarter "+
		"Get close to enemyconvoy by going   below the line    Destroy the trucks"+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------2.5-------"+
		"From: Headquarter "+
		"Precision cut: try"+"Destroy 5 trucks  but no more than  1 civil building. "+
		"Operation code:"+
		"Confirm code: "
		},
		{
		"*Mission Briefing*--------3.1-------"+
		"From: Headquarter "+
		"Find and destroy  scud missiles "+
		"    launchers (trucks)"+"Gain also 200 pts."+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------3.2-------"+
		"From: Headquarter "+
		"Test your self andshoot down min. 35of 70 aircrafts   Good luck! "+
		"       "+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------3.3-------"+
		"From: Headquarter "+
		"Patrol the city   Eliminate the "+
		"    enemy objects and gain min. 300 pts."+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------3.4-------"+
		"From: Headquarter "+
		"Terrorists strikedagain. Eliminate  enemy objects but keep ambulances. "+
		" "+
		"Operation code:"+
		"Confirm code: ",

		"*Mission Briefing*--------3.5-------"+
		"From: Headquarter "+
		"Clean the way for our ground forces Destroy at least  9 rocket bunkers "+
		" "+
		"Operation code:"+
		"Confirm code: "

		},

		};    // messages for each mission

	public static int selectedMission = 0;

	/**
	 * MenuScreen copies these references into its item arrays when it is constructed, so assigning
	 * a new string here later does not change labels it has already built; continueLabel and
	 * resumeLabel hold the same text.
	 */
	public static String newGameLabel = new String("New Game");
    public static String continueLabel = new String("Continue");
    public static String optionsLabel = new String("Options");
    public static String vibraOnLabel = new String("Vibra On");
    public static String vibraOffLabel = new String("Vibra Off");
	public static String soundOnLabel = new String("Sound On");
	public static String soundOffLabel = new String("Sound Off");
	public static String aboutLabel = new String("About");
    public static String highscoreLabel = new String("Highscore");
    public static String autofireOnLabel = new String("Autofire On");
    public static String autofireOffLabel = new String("Autofire Off");
    public static String controlsLabel = new String("Controls");

	/**
	 * MenuScreen's settings page flips these; vibraEnabled is flipped only while vibraAvailable is
	 * true.
	 */
	public static boolean vibraEnabled = true;
	public static boolean soundEnabled = true;
        public static boolean autofireEnabled = false;

	public static boolean vibraAvailable = true;

	/**
	 * Continue in MenuScreen checks gameStarted first and then hasSavedGame, and it clears
	 * hasSavedGame after using it; New Game clears both; loadGame overwrites hasSavedGame whenever
	 * it can open the save store.
	 */
	public static boolean gameStarted = false;//there is an active game in memory
	public static boolean hasSavedGame = true;//there is a game saved in RMS

    public static String aircraftPrompt = new String("choose an aircraft");

    public static String aboutText = new String("Apache Mission 1.2"+
                                                "                    "+
                                                "Acme Games, 2003"+
                                                "   mobile division"+
                                                "    www.acme-games.example");

	public static String rankLieutenantLabel = new String("Lieutenant");
	public static String rankCaptainLabel = new String("Captain");
	public static String rankMajorLabel = new String("Major");

	public static String skillPrompt = new String("choose your skill");

	/**
	 * Name of the record store whose record 1 holds a saved game as six concatenated fields.
	 */
	public static final String saveGameStoreName = new String("Savegame1");

	/**
	 * Values 1 to 3 each pick a scenario in MenuScreen.loadGame; New Game resets both this and
	 * skillLevel to 1, and both are saved as one digit.
	 */
	public static int terrainType = 1;//default terrain=desert
	public static int skillLevel = 1;
	/**
	 * Saved as one digit at position 4 of the save record and passed on to loadScenario when a
	 * game is loaded.
	 */
	public static int rankIndex = 0;

	public static boolean missionAccomplished = false;
	public static boolean missionEnded = false;
	public static boolean newHighscore = false;
	public static final String gameOverLabel = new String("Game Over");

	/**
	 * Parallel arrays of five entries, where index i holds the name and score of one entry; each
	 * is stored as the name followed directly by the score, so names must be exactly six
	 * characters, as in the seeded "Empty ", to split back on load.
	 */
	public static String[] highscoreNames = new String[5];
	public static int[] highscoreScores = new int[5];
	public static final String highscoreStoreName = new String("Highscore5");
	public static final String resumeLabel = new String("Continue");
	/**
	 * Set from the store's record count on load, and set to 5 when an empty store is seeded.
	 */
	public static int highscoreCount = 0;
	public static String enterNamePrompt = new String("Enter your name");
	public static String nameLabel = new String("Name");

}
