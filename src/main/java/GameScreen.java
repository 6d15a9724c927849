/*
 * Shows a rank choice screen that types a prompt and three rank labels glyph by glyph with
 * MenuState's font, next to rows of stars. A background thread flips drawOn every 100 ms and
 * repaints, and each paint draws at most one glyph followed by the selector outline in red or
 * black, so the same loop types the text and blinks the selector. Up and down move the selection
 * through rows 0 to 2. Select stores it in GameData.rankIndex and asks midlet.scores to show
 * midlet.briefing, and Back calls midlet.scores.back().
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Runnable {

	private Thread animThread;
	private Main midlet;
	private GameCanvas game;
	private MenuState codeScreen;

	/**
	 * Position of the next glyph in codeScreen.codeChars; set back to 0 whenever a new text is
	 * loaded.
	 */
	private int charIndex = 0;

	private Image starImage;

	/**
	 * The clear and the stars are drawn once per showing; later paints draw on top of what is
	 * already there.
	 */
	private boolean needsBackground = true;

	private int drawY;

	private int progress = 0;

	private boolean captainShown = false;

	private boolean lieutenantShown = false;

	private boolean majorShown = false;

	private int selected = 0;

	private boolean drawOn = true;

	private boolean selectionChanged = false;

	/**
	 * Row whose outline is painted black on the next paint after the selection moves.
	 */
	private int previousSelected = 2;

	private Sound clickSound = new Sound(2349, 40);

	/**
	 * Text, glyph table, font sprite and cursorX all live in codeScreen, so this screen overwrites
	 * that MenuState's text while it is shown.
	 */
	public GameScreen(Main midlet, GameCanvas game, MenuState codeScreen) {
		this.midlet = midlet;
		this.game = game;
		this.codeScreen = codeScreen;
		try {
			starImage = Image.createImage("/misc/star1.png");
		} catch (Exception e) {
			System.err.println("Problem loading image " + e);
		}
	}

	public void showNotify() {
		codeScreen.setCodeText(GameData.skillPrompt);
		charIndex = 0;
		codeScreen.cursorX = 5;
		drawY = 1;

		needsBackground = true;
		captainShown = false;
		lieutenantShown = false;
		majorShown = false;
		progress = 0;

		drawOn = true;
		selectionChanged = false;
		previousSelected = 2;

		selected = 0;
		needsBackground = true;

		startThread();
		repaint();

	}

	public void run() {

		Thread thisthread = Thread.currentThread();
		while (thisthread == animThread) {

			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
			}

			drawOn = !drawOn;
			repaint();
		}
	}

	public void keyPressed(int keyCode) {
		switch (keyCode) {

		case KEY_DOWN_ARROW:

			if (selected != 2) {
				previousSelected = selected;
				selected++;

			} else {
				previousSelected = selected;
				selected = 0;
			}
			selectionChanged = true;
			break;

		case KEY_UP_ARROW:
			if (selected != 0) {
				previousSelected = selected;
				selected--;
			} else {
				previousSelected = selected;
				selected = 2;
			}
			selectionChanged = true;
			break;
		
		case KEY_SOFTKEY2:
			GameData.rankIndex = selected;
			midlet.scores.show(midlet.briefing);
			stopThread();
			break;
		case KEY_SOFTKEY1:
			midlet.scores.back();
			stopThread();
			break;

		}
	}

	public void paint(Graphics g) {
		if (needsBackground) {
			g.setColor(0x000000);
			g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
			g.drawImage(starImage, 5, 17, Graphics.TOP | Graphics.LEFT);
			g.drawImage(starImage, 12, 17, Graphics.TOP | Graphics.LEFT);

			g.drawImage(starImage, 5, 31, Graphics.TOP | Graphics.LEFT);
			g.drawImage(starImage, 12, 31, Graphics.TOP | Graphics.LEFT);
			g.drawImage(starImage, 19, 31, Graphics.TOP | Graphics.LEFT);

			g.drawImage(starImage, 5, 45, Graphics.TOP | Graphics.LEFT);
			g.drawImage(starImage, 12, 45, Graphics.TOP | Graphics.LEFT);
			g.drawImage(starImage, 19, 45, Graphics.TOP | Graphics.LEFT);
			g.drawImage(starImage, 26, 45, Graphics.TOP | Graphics.LEFT);

			needsBackground = false;

			g.setColor(0x00ff00);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC,
					Font.SIZE_SMALL));

			g.drawString("Select", GameData.screenWidth - 1,
					GameData.screenHeight - 1, Graphics.RIGHT
							| Graphics.BOTTOM);
			g.drawString("Back", 1, GameData.screenHeight - 1,
					Graphics.LEFT | Graphics.BOTTOM);

		}

		// One glyph per paint at about one paint per 100 ms, so a 20-character text takes about 2
		// seconds.
		if (charIndex < codeScreen.codeChars.length) {
			drawNextChar(g);
			if (GameData.soundEnabled) {
				clickSound.play(1);
			}
		} else {

			// Each finished text loads the next label in the order lieutenant, captain, major,
			// typed at x=40 on rows 17, 31 and 45; once the major label is done, paints only
			// redraw the selector.
			if (!lieutenantShown) {
				showLieutenantLabel();
				lieutenantShown = true;

			}

			else if (!captainShown) {
				showCaptainLabel();
				captainShown = true;

			}

			else if (!majorShown) {

				showMajorLabel();
				majorShown = true;

			}

		}

		if (selectionChanged) {
			// Erases the old outline before the blink draws the new one, since the screen is not
			// cleared between paints.
			drawSelectorAt(g, 0x000000, previousSelected);
			selectionChanged = false;
		}

		if (drawOn) {

			drawSelector(g, 0xff0000);
		} else {
			drawSelector(g, 0x000000);
		}

	}

	private void drawSelector(Graphics g, int color) {
		g.setColor(color);

		// Rows are 14 pixels apart from y=13: row 0 at 13, row 1 at 27 and row 2 at 41, each
		// framing one of the labels typed at 17, 31 and 45.
		g.drawRect(3, 13 + selected * 14, GameData.screenWidth - 6, 14);
	}

	private void drawSelectorAt(Graphics g, int color, int sel) {
		g.setColor(color);

		g.drawRect(3, 13 + sel * 14, GameData.screenWidth - 6, 14);
	}

	private void drawNextChar(Graphics g) {
		// The text must use only characters in MenuState's alphabet; any other gets null from the
		// table and intValue throws.
		Integer code = (Integer) codeScreen.glyphIndex
				.get(codeScreen.codeChars[charIndex]);

		codeScreen.font.setFrame(code.intValue());
		codeScreen.font.setPosition(codeScreen.cursorX, drawY);
		codeScreen.font.paint(g);

		codeScreen.cursorX += 5;
		charIndex++;
	}

	private void showLieutenantLabel() {
		codeScreen.setCodeText(GameData.rankLieutenantLabel);
		charIndex = 0;
		codeScreen.cursorX = 40;
		drawY = 17;

	}

	private void showCaptainLabel() {
		codeScreen.setCodeText(GameData.rankCaptainLabel);
		charIndex = 0;
		codeScreen.cursorX = 40;
		drawY = 31;

	}

	private void showMajorLabel() {
		codeScreen.setCodeText(GameData.rankMajorLabel);
		charIndex = 0;
		codeScreen.cursorX = 40;
		drawY = 45;

	}

	public void hideNotify() {
		stopThread();

	}

	public void startThread() {
		animThread = new Thread(this);
		animThread.start();
	}

	public void stopThread() {
		animThread = null;
	}

}
