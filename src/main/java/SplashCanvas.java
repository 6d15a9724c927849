import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Splash screen class
public class SplashCanvas extends FullCanvas implements Runnable
{
	// Main midlet
	private Main midlet;

	// Images
	private Image introImage = null;
	private Image logoImage = null;

	// Thread running
	private boolean running;

	// Screen width/height and countdown
	private int canvasWidth;
	private int canvasHeight;
	private int countdown;

	// Current screen and visibility
	private int phase;
	private boolean visible;

	// Fullscreen flag
	private final boolean fullScreen = false;

	// Constructor
	public SplashCanvas( Main midlet )
	{
		// The timer thread starts here, and Main builds this canvas before startApp, so timing
		// begins at construction.
		this.midlet = midlet;
		running = true;
		canvasWidth = getWidth();
		canvasHeight = getHeight();

		try
		{
			introImage = Image.createImage( "/intro.png" );
			logoImage = Image.createImage( "/ite.png" );
		}
		catch ( Exception e )
		{
			System.err.println( "Problem loading image " + e );
		}

		// Initialize properties
		phase = 1;
		// countdown is decremented before it is checked: after 3 seconds it reaches 4, the intro
		// replaces the logo and keys start to work; after 7 seconds the menu is shown.
		countdown = 7;
		visible = true;

		// Start the timer thread
		new Thread( this ).start();
	}

	public void paint( Graphics g )
	{
		// Draw contents
		if ( phase == 1 )
		{
			// Logo
			g.setColor( 0xffffff );
			g.fillRect( 0, 0, canvasWidth, canvasHeight );
			if ( logoImage != null )
				g.drawImage( logoImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER );
		}
		else if ( phase == 2 )
		{
			// Game intro image
			g.setColor( 0 );
			g.fillRect( 0, 0, canvasWidth, canvasHeight );
			if ( introImage != null )
				g.drawImage( introImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER );
		}
	}

	// Run (timer)
	public void run()
	{
		while ( running )
		{
			// Sleep for 1 second
			try
			{
				Thread.sleep( 1000 );
			}
			catch ( InterruptedException e )
			{
			}

			// Decrement countdown time and check for bounds
			countdown--;
			if ( countdown == 7 )
			{
				// Set to logo phase
				phase = 1;
				visible = true;
			}
			if ( countdown == 4 )
			{
				// Set to intro phase
				phase = 2;
				visible = false;
			}
			if ( countdown <= 0 )
			{
				// Stop and show the menu screen
				running = false;
				// The loop ends after this pass; clearing midlet.splash and the images lets them
				// be collected.
				midlet.scores.show( midlet.menuScreen );

				// Release references
				midlet.splash = null;
				logoImage = null;
				introImage = null;
			}
			repaint();
		}
	}

	// Key pressed handling
	public void keyPressed( int keycode )
	{
		getGameAction( keycode );

		// Keys are only handled once the logo is gone
		if ( !visible )
		{
			// Inside key switch
			switch ( keycode )
			{
			// Soft keys skip the rest of the intro the same way the countdown ends it.
			case KEY_SOFTKEY1:
			case KEY_SOFTKEY3:
				if ( phase == 0 )
				{
					phase++;
					visible = true;
				}
				else
				{
					// Stop and show the menu screen
					running = false;
					midlet.scores.show( midlet.menuScreen );

					// Release references
					midlet.splash = null;
					logoImage = null;
					introImage = null;
				}
				break;

			default:
				break;
			}
		}
	}
}
