import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Entry point; builds every screen once and stores a highscore from the name prompt when OK is
 * pressed.
 */
public class Main extends MIDlet implements CommandListener {
    // Other canvases
    public ScoreBoard 		scores;
    public GameCanvas 		gameCanvas;
    public SplashCanvas 	splash;		// Intro screen
    public GameTimer 		timer;
    public MenuState 		briefing;	// Mission briefing
    public MenuCanvas 		apacheCanvas; 	// Aircraft selection
    public MenuScreen 		menuScreen; 	// Menu
    public GameScreen 		rankScreen; 	// Rank selection
    public SettingsScreen 	aboutScreen;	// About
    
    // Name prompt for highscore entry
    public TextBox nameBox = new TextBox(GameData.enterNamePrompt, GameData.nameLabel, 6, TextField.ANY);
    
    // OK command and Screen
    private Command okCommand = new Command("OK", Command.OK, 1);
    
    // Display
    private Display display;
    
    /**
     * gameCanvas and briefing are created before the screens that take them, and display before
     * the ScoreBoard that needs it.
     */
    public Main() 
    {
    	// Name prompt with OK command	
        nameBox.addCommand(okCommand);
        nameBox.setCommandListener(this);
        
        // Game canvas
        gameCanvas 	= new GameCanvas(this);
        display 	= Display.getDisplay(this);
        
        // Display elements
        splash = new SplashCanvas(this);
        briefing = new MenuState(this);
        apacheCanvas = new MenuCanvas(this,gameCanvas,briefing);
    	menuScreen = new MenuScreen(this);
		rankScreen = new GameScreen(this,gameCanvas,briefing);
		aboutScreen = new SettingsScreen(this,gameCanvas,briefing);
		scores = new ScoreBoard(display,menuScreen);
		timer = new GameTimer(this);
    } 
    
    public void startApp() 
    {
        display.setCurrent(splash);	
    }
    
    public void pauseApp() {}
    
    public void commandAction(Command c, Displayable s) 
    {
        if( c == okCommand ) {
        	// Player name and score
        	String  name  = nameBox.getString();
        	int score = PlayerShip.score;
        	// The score is read and cleared at once, so the next game starts at zero.
        	PlayerShip.score = 0;
        	StringBuffer filled = new StringBuffer(name);
        	
        	// Fill name with spaces to be length 6
        	int nlen = name.length();
        	// The prompt caps input at 6 characters, so padding gives every stored name exactly 6,
        	// e.g. "ACE" becomes "ACE" plus three spaces.
        	if (name.length() < 6)
        		for(int i = nlen; i < 6; i++) 
        			filled.append(" "); 
        	name = filled.toString();
        	
        	// Create arrays for quick storage
        	String[] names = new String[5];
        	int[] scores = new int[5];
        	
        	// Initialization
        	int stop = 4;
        	int i;
        	
        	// Copy high scores to a temporary array list
        	System.arraycopy(GameData.highscoreNames,0,names,0,5);
        	System.arraycopy(GameData.highscoreScores,0,scores,0,5);
        	
        	// Should we modify high scores?
        	for(i = 0; i < 5; i++) 
        	{
        		// The table is kept in descending order, so the first slot found is the insertion
        		// point; >= places a tied score above the existing one.
        		if (score >= GameData.highscoreScores[i]) 
        		{
        			// Modify high scores
        			GameData.highscoreScores[i] = score;
        			GameData.highscoreNames[i] = name;
        			// stop stays 4 when no slot is found, which leaves the shift loop empty.
        			stop = i;
        			break;
        		}
        	}
        	
        	// Add to the rest
        	for(i = stop + 1; i < 5; i++) 
        	{
        		GameData.highscoreNames[i] = names[i-1];
        		GameData.highscoreScores[i] = scores[i-1];
        	}
        	
        	// Go back
        	this.scores.goBack();
            // Saved only after the in-memory table is final.
            MenuScreen.saveHighscores(); 
        }
    }
    
    public void destroyApp(boolean unconditional) 
    {
		// Save state before exit
		menuScreen.saveGame();
		// Game state is saved before the MIDlet reports itself destroyed.
		notifyDestroyed();
    }
}
