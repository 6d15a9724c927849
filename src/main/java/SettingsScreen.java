/*
 * Types GameData.aboutText glyph by glyph with MenuState's font and glyph table, then blinks a
 * cursor, and Back returns through midlet.scores. The thread sleeps for blinkDelay and repaints;
 * each paint draws at most one glyph and redraws the Back label.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SettingsScreen extends FullCanvas implements Runnable {

	private Thread animThread;

	private Main midlet;

	private GameCanvas game;

	private MenuState codeScreen;

	private boolean needsBackground = true;

	private int cursorY = 1;

	/**
	 * 100 ms per glyph while typing, then 500 ms for the cursor blink.
	 */
	private int blinkDelay = 100;

	private boolean cursorOn = false;

	private int charIndex = 0;

	private Sound clickSound = new Sound(2349, 40);

	public SettingsScreen(Main midlet, GameCanvas game, MenuState codeScreen) {

		this.midlet = midlet;
		this.game = game;
		this.codeScreen = codeScreen;

	}

	public void showNotify() {

		this.needsBackground = true;
		this.cursorOn = false;

		// Overwrites the shared text and cursorX in codeScreen, while cursorY is kept here.
		this.codeScreen.setCodeText(GameData.aboutText);
		charIndex = 0;
		this.codeScreen.cursorX = 1;
		cursorY = 1;
		blinkDelay = 100;

		startThread();
		repaint();

	}

	public void run() {

		Thread thisthread = Thread.currentThread();
		while (thisthread == animThread) {

			try {
				Thread.sleep(blinkDelay);
			} catch (InterruptedException ie) {
			}

			cursorOn = !cursorOn;
			repaint();
		}
	}

	public void keyPressed(int keyCode) {
		switch (keyCode) {

		// Back is the only key handled; other keys do nothing.
		case KEY_SOFTKEY1: this.midlet.scores.backFromAbout();

		}
	}

	public void paint(Graphics g) {

		if (this.needsBackground == true) {
			g.setColor(0x000000);
			g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
			this.needsBackground = false;
		}

		if (charIndex < this.codeScreen.codeChars.length) {
			drawNextChar(g);
			if (GameData.soundEnabled) {
				clickSound.play(1);
			}
		}

		else {
			blinkDelay = 500;
			if (cursorOn == true)
				g.setColor(0x00ff00);
			else
				g.setColor(0x000000);

			// The cursor sits where the next glyph would go, at the shared cursorX.
			g.fillRect(this.codeScreen.cursorX, cursorY, 5, 5);
		}
		g.setColor(0x00ff00);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));

		g.drawString("Back", 1, GameData.screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);

	}

	private void drawNextChar(Graphics g) {
		Integer code = (Integer) this.codeScreen.glyphIndex
				.get(this.codeScreen.codeChars[charIndex]);

		this.codeScreen.font.setFrame(code.intValue());
		this.codeScreen.font.setPosition(this.codeScreen.cursorX, cursorY);
		this.codeScreen.font.paint(g);

		this.codeScreen.cursorX += 5;
		charIndex++;
		if (charIndex % 19 == 0) {

			cursorY += 6;
			this.codeScreen.cursorX = 1;
		}

	}

	/**
	 * Clearing animThread ends the run loop after its current sleep.
	 */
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
