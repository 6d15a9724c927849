/*
 * Draws and drives the full-screen start menu, whose main menu, settings page, highscore table and
 * controls help are picked by menuState, and it keeps the saved game and the highscore table in
 * MIDP record stores. The constructor loads the highscores and any saved game into GameData and
 * mainApp.gameCanvas. showNotify builds the images and starts a thread that repaints every 100 ms,
 * and hideNotify stops that thread and drops the images. keyPressed changes menuState,
 * selectedItem, cursorRow and the GameData flags, paint only reads them, and choosing a main menu
 * entry moves to another screen through mainApp.scores.showScreen.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MenuScreen extends FullCanvas implements Runnable {
    /**
     * The run loop keeps going only while this field refers to the thread running it.
     */
    private Thread animationThread;//the animation thread
    private Main mainApp;//the main application
    private boolean repaintPending = true;
    private Image arrowImage;

	private Image introImage = null;

	/**
	 * 0 is the main menu, 1 settings, 2 the highscore table, 3 the controls help.
	 */
	private int menuState = 0;
	private int selectedItem = 0;
    /**
     * In states 0 and 1 cursorRow is always selectedItem + 2, because keyPressed changes the two
     * together and each state change resets them to 0 and 2.
     */
    private int cursorRow = 2;//row of the selection arrow
    /**
     * Row i of any list is drawn with its top at menuTop + 9 * i, so item 2 sits at y 32.
     */
    private int menuTop = 14;//top of the menu text
    /**
     * The order must match selectedItem in keyPressed: 0 new game, 1 continue, 2 options, 3
     * highscore, 4 opens mainApp.aboutScreen.
     */
    private String[] mainMenuItems = {
		    GameData.newGameLabel,
		    GameData.continueLabel,
		    GameData.optionsLabel,
		    GameData.highscoreLabel,
		    GameData.aboutLabel
    };
    /**
     * Four entries, and Controls is the only one with no Off counterpart.
     */
    private String[] settingsItems = {
		    GameData.vibraOnLabel,
		    GameData.soundOnLabel,
                    GameData.autofireOnLabel,
		    GameData.controlsLabel,
    };
    /**
     * Off labels for the three toggles only, so paint indexes this array with 0 to 2 alone.
     */
    private String[] settingsOffItems = {
		    GameData.vibraOffLabel,
		    GameData.soundOffLabel,
                    GameData.autofireOffLabel,
    };

    /**
     * mainApp must be set before loadGame, which fills mainApp.gameCanvas from the saved record.
     */
    public MenuScreen(Main mainApp) {
        this.mainApp = mainApp;
	    // Fills GameData's highscore arrays so the highscore page has data before it is first
	    // shown.
	    loadHighscores();
	    loadGame();
    }

    public void showNotify() {
        // Built before the thread starts and before the repaint, because paint draws it in states
        // 0 and 1 and hideNotify threw away the previous one.
        createArrowImage();//create the arrow image member
	    try {
		    // Loaded again on every show because hideNotify drops it; a failed load is only
		    // logged.
		    introImage = Image.createImage("/intro.png");
	    } catch (Exception e) {
		    System.err.println("Problem loading image " + e);
	    }
	    startThread();
	    repaint();
    }

    public void run() {

        Thread curThread = Thread.currentThread();

        // stopThread nulls animationThread, or startThread replaces it, and either way this loop
        // ends after its current sleep.
        while (curThread == animationThread) {
            try {
                // About ten repaints a second, so changes made in keyPressed show up without
                // calling repaint.
                Thread.sleep(100);
            }
            catch (InterruptedException ex) {
                // Do nothing
            }
            repaint();
        }
    }

    public void paint(Graphics g) {
	    g.setColor(0x000000);
	    g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
	    // Drawn 52 pixels above the top edge and before the clip is set, so it is the only drawing
	    // not limited to y 11 and below.
	    g.drawImage(introImage,0, -52,Graphics.TOP|Graphics.LEFT);
        // clipRect intersects with the current clip, so everything drawn after this in paint stays
        // at y 11 and below.
        g.clipRect(0, 11, GameData.screenWidth, GameData.screenHeight);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));

	    g.setColor(0x000000);
	    // The arrow appears only on the two pages the cursor can move through.
	    if(menuState != 2 && menuState != 3) drawArrow(g);//draw the arrow

	    g.setColor(0x00ff00);

	    switch (menuState) {
		    case 0:

			    for (int i = 0; i < mainMenuItems.length; i++) {
				    // The selected row is italic and the others plain.
				    g.setFont(Font.getFont(Font.FACE_SYSTEM, i == selectedItem ? Font.STYLE_ITALIC : Font.STYLE_PLAIN, Font.SIZE_SMALL));
				    g.drawString(mainMenuItems[i], 10, menuTop + (i * 9),
				                 Graphics.TOP | Graphics.LEFT);
			    }

			    break;

		    case 1:
			    for (int i = 0; i < settingsItems.length; i++) {
				    g.setFont(Font.getFont(Font.FACE_SYSTEM, i == selectedItem ? Font.STYLE_ITALIC : Font.STYLE_PLAIN, Font.SIZE_SMALL));
				    // Rows 0 to 2 take their On label when the flag is true and their Off label
				    // otherwise.
				    if (i == 0 && GameData.vibraEnabled) g.drawString(settingsItems[i], 10, menuTop + (i * 9), Graphics.TOP | Graphics.LEFT);
				    else if (i == 0 && !GameData.vibraEnabled) g.drawString(settingsOffItems[i], 10, menuTop + (i * 9), Graphics.TOP | Graphics.LEFT);
				    else if (i == 1 && GameData.soundEnabled) g.drawString(settingsItems[i], 10, menuTop + (i * 9), Graphics.TOP | Graphics.LEFT);
				    else if (i == 1 && !GameData.soundEnabled) g.drawString(settingsOffItems[i], 10, menuTop + (i * 9), Graphics.TOP | Graphics.LEFT);
                                    else if (i == 2 && !GameData.autofireEnabled) g.drawString(settingsOffItems[i], 10, menuTop + (i * 9), Graphics.TOP | Graphics.LEFT);
                                    else if (i == 2 && GameData.autofireEnabled) g.drawString(settingsItems[i], 10, menuTop + (i * 9), Graphics.TOP | Graphics.LEFT);
                                    // A separate if, because Controls has no Off label and is
                                    // always drawn from settingsItems.
                                    if (i == 3) g.drawString(settingsItems[i], 10, menuTop + (i * 9), Graphics.TOP | Graphics.LEFT);
                            }

			    break;

		    case 2:
				for(int i = 0; i < GameData.highscoreNames.length; i++) {
					g.drawString(GameData.highscoreNames[i], 2, menuTop + (i * 9) - 3,
					             Graphics.TOP | Graphics.LEFT);
					StringBuffer sb = new StringBuffer();
					// Pads to five digits, so 42 becomes "00042" and 1234 becomes "01234"; scores
					// above 99999 print in full.
					if (GameData.highscoreScores[i] <= 9) sb.append(0).append(0).append(0).append(0).append(GameData.highscoreScores[i]);
					else if (GameData.highscoreScores[i] <= 99) sb.append(0).append(0).append(0).append(GameData.highscoreScores[i]);
					else if (GameData.highscoreScores[i] <= 999) sb.append(0).append(0).append(GameData.highscoreScores[i]);
					else if (GameData.highscoreScores[i] <= 9999) sb.append(0).append(GameData.highscoreScores[i]);
					else sb.append(GameData.highscoreScores[i]);
					// Scores start at x 44, after the six-character names drawn at x 2, and both
					// sit 3 pixels higher than menu rows.
					g.drawString(" -- " +sb.toString(), 44, menuTop + (i * 9)-3, Graphics.TOP | Graphics.LEFT);
				}
		        break;

		    	case 3:
			    g.drawString("Up, Down: 2,8",2,menuTop,Graphics.TOP|Graphics.LEFT);
			    g.drawString("Left, Right: 4,6",2,menuTop+9,Graphics.TOP|Graphics.LEFT);
			    g.drawString("Fire: 5",2,menuTop+18,Graphics.TOP|Graphics.LEFT);
			    g.drawString("Weapons: 1",2,menuTop+27,Graphics.TOP|Graphics.LEFT);
			    break;
	    }

	    g.setColor(0x00ff00);
        //permanent options - select, back
	    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));

	    // "Select" is hidden on the highscore page because the right softkey has no branch there;
	    // "Back" shows on every page except the main menu.
	    if (menuState != 2) g.drawString("Select", GameData.screenWidth - 1, GameData.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
	    if ((menuState == 1) || (menuState == 2) || (menuState == 3)) g.drawString("Back", 1, GameData.screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
    }

    public void keyPressed(int keyCode) {
	    switch (keyCode) {
	    // Back: settings and highscores return to the main menu, controls return to settings, and
	    // on the main menu the key does nothing.
	    case KEY_SOFTKEY1:    //left softbutton
            if (menuState == 1 || menuState == 2) {
		    selectedItem=0;
		    menuState=0;
		    cursorRow=2;
	    }
	    else if(menuState==3){
		    selectedItem=0;
		    menuState=1;
		    cursorRow=2;
	    }
	    break;
	    // Select: what it does depends on menuState and selectedItem together.
	    case KEY_SOFTKEY2:   //right softbutton
            if ((menuState == 0) && (selectedItem == 2)) {//select options
		    selectedItem=0;
		    menuState=1;
		    cursorRow=2;
	    }
	    else if (menuState == 1) {
		    switch(selectedItem) {
			case 0:
		    // When vibraAvailable is false the press is ignored, so the label keeps showing the
		    // current state.
		    if (GameData.vibraAvailable) GameData.vibraEnabled = !GameData.vibraEnabled;
			break;
                        case 1:
                        GameData.soundEnabled = !GameData.soundEnabled;
			break;
                        case 2:
                        GameData.autofireEnabled = !GameData.autofireEnabled;
			break;
                        case 3:
			menuState=3;
			break;
		    }
	    }
	    else if ((menuState == 0) && (selectedItem != 2) && (selectedItem != 3)) {//select main menu
		switch (selectedItem) {
		    case 0:
                            //newGame
                        	GameData.gameStarted = false;
                        	GameData.hasSavedGame=false;
                            GameData.terrainType=1;
                            GameData.skillLevel=1;
                            GameData.newHighscore=false;
                        	// Empties gameCanvas and reloads the level before the next screen is
                        	// shown.
                        	mainApp.gameCanvas.clearAll();
                        	mainApp.gameCanvas.removePlayer();
                            mainApp.gameCanvas.removeScenery();
							mainApp.timer.reloadLevel();
                            mainApp.scores.showScreen(mainApp.apacheCanvas);
                    
                    break;
		case 1:
                            //resume
                    if (GameData.gameStarted) {
					mainApp.scores.showScreen(mainApp.gameCanvas);
                    }
                    else if (GameData.hasSavedGame) {
					// The saved game was already loaded into gameCanvas by loadGame in the
					// constructor; clearing the flag lets it be resumed only once.
					GameData.hasSavedGame=false;
					mainApp.scores.showScreen(mainApp.gameCanvas);
                    }
                    break;
		case 4:
					mainApp.scores.showScreen(mainApp.aboutScreen);
                    break;
		}
	    }
	    else if ((menuState == 0) && (selectedItem == 3)) {//select highscore
		    selectedItem=0;
		    menuState=2;
		    cursorRow=2;
	    }
	    break;
	    case KEY_UP_ARROW:   //up
            switch (menuState) {
        	// Up from the top row wraps to the last one, which is row 6 (item 4) here and row 5
        	// (item 3) on settings; pages 2 and 3 ignore the arrows.
        	case 0:
                    if (cursorRow != 2) {
                        cursorRow--;
                        selectedItem--;
                    }
            	else {
                        cursorRow = 6;
                        selectedItem = 4;
                	}
                	break;
	    case 1:
                if (cursorRow != 2) {
                    cursorRow--;
                    selectedItem--;

                }
                else {
                    cursorRow = 5;
                    selectedItem = 3;
                }
                break;
            }
	    break;
	    case KEY_DOWN_ARROW:   //down
            switch (menuState) {
        	case 0:
                    // Down from the last row wraps back to row 2 and item 0.
                    if (cursorRow != 6) {
                        cursorRow++;
                        selectedItem++;
                    }
                    else {
                        cursorRow = 2;
                        selectedItem = 0;
                    }
                break;
            case 1:

                    if (cursorRow != 5) {
                        cursorRow++;
                        selectedItem++;

                    }
                    else {
                        cursorRow = 2;
                        selectedItem = 0;
                    }
                    break;
            }
	    break;
	    }
    }

    private void createArrowImage() {
        // A 4 by 7 image whose fill has a zero alpha byte, so only the triangle drawn next is
        // visible.
        arrowImage = DirectUtils.createImage(4, 7, 0x000000);
        Graphics g = arrowImage.getGraphics();
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        int color = 0xffff0033;
        // Draws a right-pointing triangle in opaque ARGB colour across the full height of the
        // image.
        dg.fillTriangle(0, 0, 3, 3, 0, 6, color);
    }

    private void drawArrow(Graphics g) {

        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // Right edge at x 8, just left of the text at x 10, centred at 9 * cursorRow; with
        // cursorRow 3 the centre is y 27, 4 pixels below the top of item 1's text at 23.
        dg.drawImage(arrowImage, 8, 9 * cursorRow, Graphics.VCENTER | Graphics.RIGHT, 0);

    }
    /**
     * Writes terrain, skill, lives, difficulty and rank as one digit each, then the score; terrain
     * 2, skill 1, lives 3, difficulty 2, rank 0 and score 150 give "21320150".
     */
    public final void saveGame() {
	    try {
		    RecordStore r = RecordStore.openRecordStore(GameData.saveGameStoreName,
		                                                true);
		    StringBuffer sb = new StringBuffer(Integer.toString(GameData.terrainType));
		    sb.append(GameData.skillLevel);
		    sb.append(mainApp.gameCanvas.player.getLives());
		    sb.append(mainApp.gameCanvas.player.getDifficulty());
		    sb.append(GameData.rankIndex);
		    sb.append(mainApp.gameCanvas.player.score);

		    String data = sb.toString();
		    // Overwrites record 1, which loadGame adds when the store is empty; a store failure is
		    // ignored.
		    r.setRecord(1, data.getBytes(), 0, data.getBytes().length);
		    r.closeRecordStore();
	    }
	    catch (RecordStoreException e) {}
    }



    public final void loadGame() {
	    try {
		    RecordStore r = RecordStore.openRecordStore(GameData.saveGameStoreName,
		                                                true);
		    // Adds a placeholder so that record 1 exists for saveGame's setRecord.
		    if (r.getNumRecords() == 0) {
			    GameData.hasSavedGame = false;
			    StringBuffer sb = new StringBuffer("Empty");
			    String data = sb.toString();
			    r.addRecord(data.getBytes(), 0, data.getBytes().length);
		    }
		    else {
			    // Reads the fixed positions that saveGame wrote; the placeholder "Empty" makes the
			    // first parseInt throw, which the catch turns into hasSavedGame = false.
			    String data = new String(r.getRecord(1));
			    try {
				    GameData.terrainType = Integer.parseInt(data.substring(0, 1));
				    GameData.skillLevel = Integer.parseInt(data.substring(1, 2));
                                    // The player must be loaded before setLives and addScore,
                                    // which both act on gameCanvas.player.
                                    switch(Integer.parseInt(data.substring(3, 4))) {
					case 1:
					mainApp.gameCanvas.loadPlayer("apache-v1",-2,5,2,-3,1);
					break;
					case 2:
					mainApp.gameCanvas.loadPlayer("apache-v2",-2,4,2,-2,2);
					break;
					case 3:
					mainApp.gameCanvas.loadPlayer("apache-v3",-1,2,2,-1,3);
					break;
				    }
				    mainApp.gameCanvas.player.setLives(Integer.parseInt(data.substring(2, 3)));
				    mainApp.gameCanvas.player.addScore(Integer.parseInt(data.substring(5,
					    data.length())));
				    // Read before the terrain switch because loadScenario takes it as an argument.
				    GameData.rankIndex = Integer.parseInt(data.substring(4, 5));

				    switch(GameData.terrainType) {
					case 1:
					mainApp.gameCanvas.loadScenario(
					6
					,1
					,"pustynia"//terrain
					,20
					,30
					,GameData.rankIndex);
					break;

					case 2:
					mainApp.gameCanvas.loadScenario(
					5
					,1
					,"las"//terrain
					,20
					,40
					,GameData.rankIndex);
					break;

					case 3:
					mainApp.gameCanvas.loadScenario(
					3
					,3
					,"miasto"//terrain
					,36
					,20
					,GameData.rankIndex);
					break;
				    }
				    // Reached only after every parse and load above has succeeded.
				    GameData.hasSavedGame = true;
			    }
			    catch (Exception e) {
				    GameData.hasSavedGame = false;
			    }
		    }
		    // Runs on both branches, so the store is closed whether it was seeded or read.
		    r.closeRecordStore();
	    }
	    catch (RecordStoreException e) {}
    }

    public static final void saveHighscores() {
	    try {
		    RecordStore r = RecordStore.openRecordStore(GameData.highscoreStoreName,
		                                                true);
		    // Overwrites records 1 to 5, which loadHighscores seeds, each holding the name
		    // followed by the score, so "Empty " and 120 give "Empty 120".
		    for (int i = 0; i < 5; i++) {
			    StringBuffer sb = new StringBuffer(GameData.highscoreNames[i]);
			    sb.append(GameData.highscoreScores[i]);
			    String data = sb.toString();
			    r.setRecord(i+1, data.getBytes(), 0, data.getBytes().length);

		    }
		    r.closeRecordStore();
	    }
	    catch (RecordStoreException e) {}
    }

    public static final void loadHighscores() {
	    try {
		    RecordStore r = RecordStore.openRecordStore(GameData.highscoreStoreName, true);
		    GameData.highscoreCount = r.getNumRecords();
		    if (GameData.highscoreCount == 0) {
			    // An empty store is seeded with five "Empty 0" records and matching array entries.
			    GameData.highscoreCount = 5;
			    for (int i = 0; i < GameData.highscoreCount; i++) {
				    GameData.highscoreNames[i] = "Empty ";
				    GameData.highscoreScores[i] = 0;
				    StringBuffer sb = new StringBuffer("Empty ");
				    sb.append(0);
				    String data = sb.toString();
				    r.addRecord(data.getBytes(), 0, data.getBytes().length);
			    }
		    }
		    else {
			    for (int i = 0; i < GameData.highscoreCount; i++) {
				    String data = new String(r.getRecord(i+1));
				    // The first six characters are the name and the rest the score, so "Empty 0"
				    // gives "Empty " and 0.
				    GameData.highscoreNames[i] = data.substring(0, 6);
				    GameData.highscoreScores[i] = Integer.parseInt(data.substring(6, data.length()));
				    data = null;
			    }
		    }
		    r.closeRecordStore();
	    }
	    catch (RecordStoreException e) {}
    }
    public void hideNotify() {
	// Drops the thread and both images while the screen is hidden; showNotify rebuilds them.
	repaintPending = true;
        stopThread();
	    arrowImage = null;
        introImage = null;
    }

    public void startThread() {
	    // Starts a new thread on each call; any earlier one stops because the field no longer
	    // refers to it.
	    animationThread = new Thread(this);
        animationThread.start();
    }

    public void stopThread() {
	// No interrupt is sent, so the loop ends after its current sleep of up to 100 ms.
	animationThread=null;
    }
}
