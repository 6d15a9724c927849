import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Aircraft selection screen
public class MenuCanvas extends FullCanvas implements Runnable
{
	// Main midlet, game canvas and briefing
	private Main midlet;
	private GameCanvas gameCanvas;
	private MenuState briefing;

	// Animated arrow image
	private Image arrowImage;
	private int leftArrowX;
	private int rightArrowX;
	private int arrowY;

	// Aircraft images and overlay
	private Image[] apacheImages = new Image[3];
	private Image pressedImage;
	private Image overlayImage;

	// Selected aircraft
	private int selectedIndex = 0;

	// Aircraft pressing
	private boolean pressing = false;
	private int pressTimer = 0;

	private int bar1Width;
	private int bar2Width;
	private int bar3Width;

	// Aircraft description
	private Thread animator;
	private int scrollIndex = 0;
	private boolean firstPaint = true;

	// Aircraft selection sound
	private Sound clickSound = new Sound(2349, 40);

	// Constructor
	public MenuCanvas( Main midlet, GameCanvas gameCanvas, MenuState briefing )
	{
		this.midlet = midlet;
		this.gameCanvas = gameCanvas;
		this.briefing = briefing;

		// Animated arrow image
		createArrowImage();
		// Starting arrow positions; run resets them to these values each cycle.
		leftArrowX = 90;
		rightArrowX = 5;

		// Arrow Y
		arrowY = 19;
	}

	// Show notify
	public void showNotify()
	{
		// Set prompt
		briefing.setCodeText( GameData.aircraftPrompt );

		// Zero index
		scrollIndex = 0;

		// Starting cursor x
		briefing.cursorX = 4;

		// Mark first paint
		firstPaint = true;

		// Load images and begin animation
		loadImages();
		// A new animator starts on every show; images are reloaded here and dropped again in
		// hideNotify.
		startAnimation();
	}

	// Prompt typing
	private void drawNextChar( Graphics g )
	{
		// glyphIndex must map each key to an Integer frame number. One item is drawn per paint, 5
		// pixels right of the last, and repaint asks for the next until paint's bound stops it.
		int index = ( (Integer) briefing.glyphIndex.get( briefing.codeChars[scrollIndex] ) ).intValue();

		briefing.font.setFrame( index );
		briefing.font.setPosition( briefing.cursorX, 1 );
		briefing.font.paint( g );
		briefing.cursorX += 5;

		scrollIndex++;

		repaint();
	}

	// Arrow animation
	public void run()
	{
		// The loop ends once animator no longer refers to this thread, after stopAnimation or a
		// later startAnimation.
		Thread t = Thread.currentThread();

		// Start animation
		while ( t == animator )
		{
			try
			{
				Thread.sleep( 100 );
			}
			catch ( InterruptedException ie )
			{
			}

			// At 100 ms per tick, a pressTimer of 3 shows the pressed image for about 300 ms.
			if ( pressTimer != 0 )
				pressTimer--;
			else
				pressing = false;

			// The arrows drift one pixel per tick for five ticks, then jump back to 90 and 5.
			if ( leftArrowX == 95 )
			{
				leftArrowX = 90;
				rightArrowX = 5;
			}
			else
			{
				leftArrowX++;
				rightArrowX--;
			}

			repaint();
		}
	}

	public void paint( Graphics g )
	{
		// On first run
		if ( firstPaint )
		{
			// Black background
			g.setColor( 0 );
			g.fillRect( 0, 0, GameData.screenWidth, GameData.screenHeight );

			// Mark first paint false
			firstPaint = false;
		}

		// Last image not yet completed
		if ( scrollIndex < briefing.codeChars.length )
		{
			drawNextChar( g );

			if ( GameData.soundEnabled )
			clickSound.play( 1 );
		}

		// Black background
		g.setColor( 0 );
		// Later paints clear only from y 7 down, leaving the item row across the top intact; the
		// clip keeps the rest of paint out of it.
		g.fillRect( 0, 7, GameData.screenWidth, GameData.screenHeight );
		g.clipRect( 0, 7, GameData.screenWidth, GameData.screenHeight );

		// Left and right arrows
		drawRightArrow( g );
		drawLeftArrow( g );

		// Background frame and top bar controls
		g.setColor( 0x11, 0x77, 0x55 );

		g.drawRect( 9, 7, 77, 28 );

		// Draw description image
		if ( !pressing )
			// Not pressing - normal image
			g.drawImage( apacheImages[selectedIndex], 48, 20, Graphics.VCENTER | Graphics.HCENTER );
		else
			// Pressing - alternate image
			g.drawImage( pressedImage, 48, 20, Graphics.VCENTER | Graphics.HCENTER );

		g.drawImage( overlayImage, 8, 38, Graphics.TOP | Graphics.LEFT );

		// Image details
		g.setColor( 0x88, 0xff, 0x00 );

		// Set image details widths
		switch ( selectedIndex )
		{
			case 0:
				bar1Width = 43;
				bar2Width = 12;
				bar3Width = 15;
				break;
			case 1:
				bar1Width = 21;
				bar2Width = 18;
				bar3Width = 23;
				break;
			case 2:
				bar1Width = 13;
				bar2Width = 32;
				bar3Width = 41;
				break;
		}

		g.fillRect( 39, 39, bar1Width, 3 );
		g.fillRect( 39, 45, bar2Width, 3 );
		g.fillRect( 39, 51, bar3Width, 3 );

		// Draw soft key labels
		g.setColor( 0x00, 0xff, 0x00 );
		g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
		g.drawString( "Select", GameData.screenWidth - 1, GameData.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM );
		g.drawString( "Back", 1, GameData.screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM );
	}

	// Key pressed handling
	public void keyPressed( int keycode )
	{
		// Arrows or 4/6 change the aircraft, soft keys go back or select
		switch ( keycode )
		{
		case FullCanvas.KEY_DOWN_ARROW:
		case Canvas.KEY_NUM4:
			// Both directions wrap around the three aircraft.
			if ( selectedIndex != 0 )
				selectedIndex--;
			else
				selectedIndex = 2;
			pressing = true;
			pressTimer = 3;
			break;

		case FullCanvas.KEY_UP_ARROW:
		case Canvas.KEY_NUM6:
			if ( selectedIndex != 2 )
				selectedIndex++;
			else
				selectedIndex = 0;
			pressing = true;
			pressTimer = 3;
			break;

		case FullCanvas.KEY_SOFTKEY1:
			// Go back
			midlet.scores.goBack();
			break;

		// The player is loaded before the game screen is pushed; the animator is then released so
		// its thread exits.
		case FullCanvas.KEY_SOFTKEY2:
			// Set game canvas aircraft and start
			switch ( selectedIndex )
			{
				case 0:
					gameCanvas.loadPlayer( "apache-v1", -2, 5, 2, -3, 1 );
					break;
				case 1:
					gameCanvas.loadPlayer( "apache-v2", -2, 4, 2, -2, 2 );
					break;
				case 2:
					gameCanvas.loadPlayer( "apache-v3", -1, 2, 2, -1, 3 );
					break;
			}

			// Show the game screen
			midlet.scores.push( midlet.rankScreen );

			// Stop animation
			stopAnimation();
			break;
		}
	}

	// Draw right arrow for dirs
	private void drawRightArrow( Graphics g )
	{
		DirectGraphics dg = DirectUtils.getDirectGraphics( g );
		dg.drawImage( arrowImage, rightArrowX, arrowY, Graphics.TOP | Graphics.LEFT,
		DirectGraphics.FLIP_HORIZONTAL );
	}

	// Draw left arrow for dirs
	private void drawLeftArrow( Graphics g )
	{
		DirectGraphics dg = DirectUtils.getDirectGraphics( g );
		// Anchored by its right edge, so leftArrowX is where the arrow ends; the right arrow
		// reuses the same image flipped.
		dg.drawImage( arrowImage, leftArrowX, arrowY, Graphics.TOP | Graphics.RIGHT, 0 );
	}

	// Create animated arrow image
	private void createArrowImage()
	{
		// Create direct graphics chain
		arrowImage = DirectUtils.createImage( 4, 7, 0 );
		DirectGraphics dg = DirectUtils.getDirectGraphics( arrowImage.getGraphics() );

		// Fill arrow with red triangle
		dg.fillTriangle( 0, 0, 3, 3, 0, 6, 0xffff0033 );
	}

	// Helper function - for loading
	private void loadImages()
	{
		try
		{
			// Aircraft images, pressed image and overlay
			apacheImages[0] = Image.createImage( "/apache/apache-v1b.png" );
			apacheImages[1] = Image.createImage( "/apache/apache-v2b.png" );
			apacheImages[2] = Image.createImage( "/apache/apache-v3b.png" );
			pressedImage = Image.createImage( "/misc/menu-rozm.png" );
			overlayImage = Image.createImage( "/misc/saa-menu.png" );
		}
		catch ( Exception e )
		{
			// A failure leaves the image where it stopped and all later ones unset.
			System.err.println( "Problem loading image " + e );
		}
	}

	// Helper function - for garbage collection
	private void releaseImages()
	{
		// Aircraft images, pressed image and overlay
		apacheImages[0] = null;
		apacheImages[1] = null;
		apacheImages[2] = null;
		pressedImage = null;
		overlayImage = null;
	}

	// Hide notify
	public void hideNotify()
	{
		// Clear all images
		releaseImages();
		stopAnimation();
	}

	// Start animation
	public void startAnimation()
	{
		animator = new Thread( this );
		animator.start();
	}

	// Stop animation
	public void stopAnimation()
	{
		// Dropping the reference is enough; run exits after its current sleep.
		animator = null;
	}
}
