/*
 * Types a mission briefing glyph by glyph and then asks for a three-digit code hidden in it.
 * scrambleCode picks the digits and inserts them into the text. The animation thread repaints
 * after each blinkDelay, and each paint draws one glyph until the text is done, then blinks a
 * cursor and checks the digits that keyPressed collected. Once the code is solved, Select loads a
 * scenario for GameData.terrainType and switches to the game canvas. The font sprite, glyph table,
 * text buffer and cursorX are public and are reused by the other screens.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuState extends FullCanvas implements Runnable {

	private boolean needsBackground = true;

	private Thread animThread;

	private Main midlet;

	/**
	 * Upper-cased glyphs of the text being typed; setCodeText replaces it, and other screens call
	 * that too.
	 */
	public Character[] codeChars;

	/**
	 * Maps each alphabet Character to its position, which is also its frame number in the font
	 * sprite.
	 */
	public Hashtable glyphIndex;

	public int cursorX;

	private int cursorY;

	private int charIndex = 0;

	public Sprite font;

	private Sound clickSound = new Sound(2349, 40);

	private char[] alphabet = {
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
			' ', ',', '.', '`', '?', '!', ':', '*', '(', ')', '[', ']', '@',
			'"', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	private boolean cursorOn = false;

	/**
	 * Sleep between repaints: 100 ms while typing, then 500 ms once the text is done, so the
	 * cursor blinks more slowly.
	 */
	private int blinkDelay = 100;

	private int[] secretCode ={ 0, 0, 0 };

	/**
	 * Digits typed so far, filled from index 0 up to inputCount, which runs from 0 to 3.
	 */
	private int[] enteredCode = { -1, -1, -1 };

	private int inputCount = 0;

	private boolean solved = false;
	
	private boolean spaceDrawn=false;

	public MenuState(Main midlet) 
	{
		this.midlet = midlet;

		buildGlyphIndex();

		this.cursorX = 1;
		this.cursorY = 4;
		this.clickSound.setGain(253);

		this.charIndex = 0;

		try {
			font = new Sprite(Image.createImage("/misc/font-brief.png"), 5, 5);

		} catch (Exception e) {
			System.err.println("Problem loading image " + e);
		}
	}

	public void showNotify() 
	{
		this.needsBackground = true;
		blinkDelay = 100;
		this.cursorX = 1;
		cursorY = 4;
		charIndex = 0;
		// terrainType and skillLevel are 1-based.
		this.setCodeText(this.scrambleCode(GameData.missionBriefings[GameData.terrainType - 1][GameData.skillLevel - 1]));
		this.resetInput();
		startThread();
	}

	// Inserts three random digits 14 characters before the end of the text
	private String scrambleCode(String str) 
	{

		// Math.abs of nextInt() % 9 yields 0 to 8, so 9 is never picked. Each insert goes at
		// length minus 14 of the growing buffer, so the digits stay in order: for a 100-character
		// text they land at indices 86, 87 and 88, ahead of the last 14 characters. A text under
		// 14 characters makes insert throw.
		Random random = new Random();
		System.out.println(Math.abs(random.nextInt() % 9));

		this.secretCode[0] = Math.abs(random.nextInt() % 9);
		this.secretCode[1] = Math.abs(random.nextInt() % 9);
		this.secretCode[2] = Math.abs(random.nextInt() % 9);

		StringBuffer buf = new StringBuffer(str);
		buf.insert(buf.length() - 14, this.secretCode[0]);
		buf.insert(buf.length() - 14, this.secretCode[1]);
		buf.insert(buf.length() - 14, this.secretCode[2]);

		System.out.println(this.secretCode[0] + " " + this.secretCode[1] + " "
				+ this.secretCode[2]);

		return buf.toString();
	}

	public void paint(Graphics g) 
	{
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));

		if (this.needsBackground) {
			g.setColor(0x000000);
			g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
			this.needsBackground = false;
		}

		// One glyph per paint, so typing speed follows blinkDelay at 100 ms per glyph.
		if (charIndex < codeChars.length) {
			drawNextChar(g);
			if (GameData.soundEnabled) {
				// spaceDrawn is set when a space glyph is drawn, so spaces make no tick.
				if(!spaceDrawn)
					clickSound.play(1);
				spaceDrawn=false;
			}		
		}

		else {
			blinkDelay = 500;
			if (cursorOn)
				g.setColor(0x00ff00);
			else
				g.setColor(0x000000);

			g.fillRect(this.cursorX, cursorY, 5, 5);
			// The check runs once three digits are in. Success sets solved, which stops further
			// checks and digit input; failure sets inputCount to 0 so the next three digits are
			// checked afresh.
			if (solved==false&&this.inputCount==3)
			{		
				if (checkCode())
				{
					solved=true;
					g.setColor(0x000000);
					g.fillRect(GameData.screenWidth - 30, GameData.screenHeight - 12, 30, 12);
					g.setColor(0x00ff00);
					g.drawString("ok", GameData.screenWidth, GameData.screenHeight,
							Graphics.BOTTOM | Graphics.RIGHT);
				}
				else
				{
					if (GameData.vibraEnabled)
						DeviceControl.startVibra(1,300);
					g.setColor(0xff0000);
					g.drawString("failed", GameData.screenWidth, GameData.screenHeight,
						Graphics.BOTTOM | Graphics.RIGHT);
					this.inputCount=0;
					this.enteredCode[0]=0;
					this.enteredCode[0]=0;
					this.enteredCode[0]=0;
				}
			}
		}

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

	private void resetInput() {
		this.inputCount = 0;
		this.solved = false;
		enteredCode[0] = 0;
		enteredCode[1] = 0;
		enteredCode[2] = 0;

	}

	public void keyPressed(int keyCode) {
		// Digit keys are ignored while the text is still being typed; the soft keys are handled at
		// any time.
		if (this.charIndex < codeChars.length && keyCode >= Canvas.KEY_NUM0
				&& keyCode <= Canvas.KEY_NUM9) {
		} else {
			switch (keyCode) {

			case Canvas.KEY_NUM0:
				// A digit counts only before solving and while fewer than three are in, so
				// inputCount never passes 3.
				if (!this.solved && this.inputCount <= 2) {
					this.enteredCode[this.inputCount] = 0;
					this.inputCount++;
				}
				break;
			case Canvas.KEY_NUM1:
				if (!this.solved && this.inputCount <= 2) {
					this.enteredCode[this.inputCount] = 1;
					this.inputCount++;
				}
				break;
			case Canvas.KEY_NUM2:
				if (!this.solved && this.inputCount <= 2) {
					this.enteredCode[this.inputCount] = 2;
					this.inputCount++;
				}
				break;
			case Canvas.KEY_NUM3:
				if (!this.solved && this.inputCount <= 2) {
					this.enteredCode[this.inputCount] = 3;
					this.inputCount++;
				}
				break;
			case Canvas.KEY_NUM4:
				if (!this.solved && this.inputCount <= 2) {
					this.enteredCode[this.inputCount] = 4;
					this.inputCount++;
				}
				break;
			case Canvas.KEY_NUM5:
				if (!this.solved && this.inputCount <= 2) {
					this.enteredCode[this.inputCount] = 5;
					this.inputCount++;
				}
				break;
			case Canvas.KEY_NUM6:
				if (!this.solved && this.inputCount <= 2) {
					this.enteredCode[this.inputCount] = 6;
					this.inputCount++;
				}
				break;
			case Canvas.KEY_NUM7:
				if (!this.solved && this.inputCount <= 2) {
					this.enteredCode[this.inputCount] = 7;
					this.inputCount++;
				}
				break;
			case Canvas.KEY_NUM8:
				if (!this.solved && this.inputCount <= 2) {
					this.enteredCode[this.inputCount] = 8;
					this.inputCount++;
				}
				break;
			case Canvas.KEY_NUM9:
				if (!this.solved && this.inputCount <= 2) {
					this.enteredCode[this.inputCount] = 9;
					this.inputCount++;
				}
				break;
			// Select works only after solving. terrainType 1 to 3 chooses the scenario, which is
			// loaded with the chosen rank; any other value loads nothing but still stops the
			// thread and shows the game canvas.
			case KEY_SOFTKEY2: 
				if (this.solved)
				{		
					switch(GameData.terrainType)
				{
				case 1: midlet.gameCanvas.loadScenario(6, 1, "pustynia", 20, 30,GameData.rankIndex);break;
				case 2: midlet.gameCanvas.loadScenario(5, 1, "las", 20, 40,GameData.rankIndex);break;
				case 3: midlet.gameCanvas.loadScenario(3, 3, "miasto", 36, 20,GameData.rankIndex);break;		
				}
					this.stopThread();midlet.scores.show(midlet.gameCanvas);}break;
			case KEY_SOFTKEY1: 
				{
					// Back sets the repaint delay to 1 ms, so the rest of the text is typed almost
					// at once; paint puts the delay back to 500 when typing ends.
					blinkDelay=1;
					break;
				}

			}

		}
	}

	private boolean checkCode() {

		for (int i = 0; i < 3; i++)
		{
			if (enteredCode[i] != secretCode[i])
				return false;
		}
		return true;
	}

	/**
	 * Upper-cases so that letters match the alphabet's capitals. It leaves charIndex and the
	 * cursor alone; callers reset those.
	 */
	public void setCodeText(String str) {

		char[] temp = str.toCharArray();
		codeChars = new Character[temp.length];

		for (int i = 0; i < temp.length; i++)
			codeChars[i] = new Character(Character.toUpperCase(temp[i]));
	}

	private void buildGlyphIndex() {
		glyphIndex = new Hashtable();
		for (int i = 0; i < alphabet.length; i++)
			glyphIndex.put(new Character(alphabet[i]), new Integer(i));
	}

	private void drawNextChar(Graphics g) {

		Integer code = (Integer) glyphIndex.get(codeChars[charIndex]);
		if (code.intValue()==26) this.spaceDrawn=true;
		font.setFrame(code.intValue());
		font.setPosition(cursorX, cursorY);
		font.paint(g);

		cursorX += 5;
		charIndex++;
		if (charIndex % 18 == 0) {
			cursorY += 6;
			cursorX = 1;
		}
	}

	public void startThread() {
		animThread = new Thread(this);
		animThread.start();
	}

	public void stopThread() {
		animThread = null;
	}

}
