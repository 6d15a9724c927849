/*
 * Runs the playing screen of a scrolling shooter on a full-screen canvas. A game thread wakes
 * about every 50 ms, fires autofire, calls updateGame to settle collisions, score and mission
 * progress, and then requests a repaint. paint moves the player by the held keys, draws the scene
 * held by sceneManager, scrolls the two tile maps, and draws explosions, enemies and projectiles
 * from three Vectors. The key handlers write horizontalInput and verticalInput, fire projectiles,
 * pause, and leave the result screen. loadPlayer and loadScenario must run before showNotify,
 * because both of its paths use player; once GameData.missionEnded is set, paint empties the
 * lists, grows a black rectangle from the centre and then shows the mission result until
 * KEY_SOFTKEY2 is pressed.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable
{
    /**
     * Difficulty rank stored by loadScenario and passed to Bomb.computeDamage when a hostile
     * projectile hits the player. Because it is static, it keeps the value from the last scenario
     * that loaded successfully.
     */
    public static int rank;
    /**
     * Points from enemies destroyed by friendly projectiles in the current mission, kept apart
     * from the player's own total. paint passes it to LevelData.checkCellReady when the mission
     * ends. KEY_SOFTKEY2 takes it back off the player's total after a failed mission and then sets
     * it to 0. Kills by ramming add to the player's total only.
     */
    public static int score = 0;

    /**
     * Owner of the timer, the score screen, the menu screen and the name-entry and briefing
     * screens that this canvas switches to.
     */
    private Main main;
    
// szerokość i wysokość ekranu
    public static int width;
    /**
     * Canvas size, read once in the constructor. Scenery placement, spawn positions, the reveal
     * rectangle and the scroll limits are all computed from it.
     */
    public static int height;

    private Image backgroundImage = null;
    private Image overlayImage = null;
    
    public static String testLabel = "test1";
    
    /**
     * Active Bomb objects, both friendly and hostile. The game thread, the key handlers and paint
     * all reach this list. Access through the synchronized methods of this class is serialised on
     * the canvas, but the field is public and can also be reached directly.
     */
    public Vector projectiles;
    /**
     * Active enemies, targets, bonuses and cargo. spawnEnemy creates every entry as an EnemyPlane,
     * and updateGame tells the entries apart by getType.
     */
    private Vector enemies;
    /**
     * Running explosion animations. spawnExplosion adds the single explosionSprite object each
     * time, so every entry refers to that one sprite at its latest position.
     */
    private Vector explosions;
  
    /**
     * When true, both key handlers ignore every key. Nothing in this class sets it.
     */
    private boolean disabled; // flaga wyłączająca kontrolki
    /**
     * While true, paint calls scrollScenery on every frame, which moves the tile maps one pixel
     * left.
     */
    private boolean scrolling = true; // flaga przesuwania tła
    
    // wykorzystywane czcionki
    private Font[] fonts =
        { Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                       Font.SIZE_SMALL), Font.getFont(Font.FACE_SYSTEM,
                           Font.STYLE_PLAIN, Font.SIZE_LARGE),
                           Font.getFont(Font.FACE_SYSTEM,
                                        Font.STYLE_BOLD, Font.SIZE_LARGE) };
    private int counter = 0;
    /**
     * Tells togglePause whether to stop the threads and timer or to start them.
     */
    private boolean running;
    
    private RectList backdrop; // fronton sceny, zawiera zbiór prostokątów
    /**
     * Set by loadPlayer and cleared by removePlayer. showNotify, the key handlers and damagePlayer
     * call it without a null check, so a player must be loaded before threads start or keys
     * arrive.
     */
    public PlayerShip player = null;
    
    private Sprite statusBar = null;
    private boolean vibraSupported;
    
    private TileMap sceneA = null; // mapa kafelków fragmentu sceny
    private TileMap sceneB = null; // mapa kafelków kolejnego fragmentu sceny
    /**
     * While both maps scroll in state 2, this records which map leaves the screen first: 0 means
     * sceneA, 1 means sceneB.
     */
    private int scrollPhase;
    /**
     * Current step of scrollScenery: 0 moves only sceneA, 1 moves only sceneB, and 2 moves both.
     */
    private int scrollState;
    /**
     * Vertical position of both tile maps. buildGround sets it for each terrain, and scrollScenery
     * reuses it when it moves a map back to the right edge.
     */
    private int groundLevel;
    /**
     * The thread that owns the current run loop. run keeps looping only while its own thread
     * equals this field, so replacing the field or setting it to null ends the loop.
     */
    private Thread gameThread;
    /**
     * Amount added to the player's position on every paint. keyPressed sets it from leftValue or
     * rightValue (verticalInput from upValue or downValue), and keyReleased sets it back to 0.
     */
    public int horizontalInput;
    public int verticalInput;
    /**
     * Alternates between checks so that continuous damage, from the altitude limits or from
     * touching an enemy, lands only on every second check. damagePlayer and the contact branch of
     * updateGame flip this same flag.
     */
    private boolean damageToggle;
    
    /**
     * Movement amount for each direction, supplied by loadPlayer and copied into the input fields
     * on key press.
     */
    private int rightValue;
    private int upValue;
    private int downValue;
    private int leftValue;
    private SceneManager sceneManager;
    /**
     * bonusSound plays when a shot is fired and when a bonus is picked up. hitSound plays on hits
     * and on target strikes. Both are created with the fields, before the constructor sets their
     * gain.
     */
    private Sound bonusSound = new Sound(2349, 50L); //NOKIA
    private Sound hitSound = new Sound(2093, 50L); //NOKIA
    /**
     * True while updateGame is checking collisions. While it is set, KEY_NUM5 creates no
     * projectile.
     */
    public boolean collisionPass;
    /**
     * Last caught error, tagged with a short prefix naming the method that caught it. Nothing in
     * this class reads it.
     */
    private static String lastError;
    public String statusText = null;

    /**
     * Explosion animation with 16 by 16 pixel frames, loaded in the constructor. It stays null if
     * the image fails to load.
     */
    public Sprite explosionSprite = null;
    /**
     * Black rectangle that paint grows from the screen centre after a mission ends. When revealX
     * reaches 0, the result screen appears. KEY_SOFTKEY2 resets it to 1 by 1 at the centre.
     */
    public int revealX;
    public int revealY;
    public int revealWidth;
    public int revealHeight;
      
    // zmienne tablicowe
    public Image[] sprites = new Image[13];
   
    
    /**
     * Prepares everything that does not depend on a level: screen size, object lists, sprite
     * images, the scene manager, sounds, a vibration probe and the explosion sprite. The player
     * and the scenery are added later by loadPlayer and loadScenario.
     */
    public GameCanvas(Main main)
    {
        this.main = main;
        
        // The size must be known first, because the reveal rectangle, the clip and the later
        // scenery all use width and height.
        width = getWidth();
        height = getHeight();
        
        GameData.screenWidth = width;
        GameData.screenHeight = height;
        
        // These numbers are only initial capacities; each Vector grows as objects are added.
        projectiles = new Vector(4);
        enemies = new Vector(2);
        explosions = new Vector(1);
              
        // The reveal rectangle starts as a single pixel at the centre, for example (63, 79) on a
        // 128 by 160 screen.
        revealX = GameData.screenWidth / 2 - 1;
        revealY = GameData.screenHeight / 2 - 1;
        revealWidth = 1;
        revealHeight = 1;
              
        // Sprites must be loaded before any spawnEnemy or firing call, since both read images by
        // slot index.
        loadSprites();
       
        sceneManager = new SceneManager();
       

        // Starting at true makes the first damage check apply damage.
        damageToggle = true;

// NOKIA
        bonusSound.setGain(253);
        hitSound.setGain(253);
    
        // Probes vibration with a minimal call. If it throws IllegalStateException, vibration is
        // switched off in GameData, and the startVibra calls in damagePlayer and updateGame are
        // then skipped because they test vibraEnabled.
        try
        {
            DeviceControl.startVibra(1, 1);
        }
        catch(IllegalStateException e)
        {
            GameData.vibraAvailable = false;
            GameData.vibraEnabled = false;
        }
        // Set to true on both paths, whatever the probe showed.
        vibraSupported = true;

        horizontalInput = 0;
        verticalInput = 0;
        
        
        
        // On failure the error is printed and explosionSprite stays null. Each later
        // spawnExplosion call then records an error instead of adding an explosion.
        try {
            explosionSprite = new Sprite(Image.createImage("/misc/explosion_16-10kl.png"), 16, 16);
        } catch (Exception ex) {
           System.err.println("Problem loading image " + ex);
        }
       
        // The scene manager draws over the whole screen.
        sceneManager.setClip(0, 0, width, height);
    
    }

    /**
     * Called each time the canvas becomes visible. If GameData.gameStarted is set, the game is
     * resuming after KEY_SOFTKEY1: running is false at that point, so togglePause restarts the
     * projectile, enemy, game and player threads and the timer. Otherwise a new mission starts:
     * the level timer is reloaded, the game and player threads start, and running is set to true.
     */
    public void showNotify()
    {// wywoływane przed wyświetleniem ekranu
        if(GameData.gameStarted)
        {
            togglePause(); 
            player.dirty = true;
            player.startThread(); // uruchom wątek dla gracza
            // Cleared so that a later showNotify starts a fresh mission, unless another pause sets
            // it again.
            GameData.gameStarted = false;
            main.timer.startTimer();
        }
        else
        {
            player.dirty = true;
            // Reloads the level timer before the threads start, so the new mission counts from its
            // beginning.
            main.timer.reloadLevel();
            startThread();
            player.startThread();
            running = true;
            main.timer.startTimer();
        }
    }

    // obsługa zdarzeń
    // -----------------------------------------------------------------------------------------------
    public void paint(Graphics g1)
    {
        // Runs for each repaint, including the one run requests every 50 ms. The clip is reset to
        // the whole screen before anything is drawn.
        g1.setClip(0, 0, width, height);

        try
        {
            // Player movement happens here, so its speed is the input value per painted frame. For
            // example, with rightValue 2 and a repaint every 50 ms, the ship moves about 40 pixels
            // per second.
            if(player != null)
                player.moveBy(horizontalInput, verticalInput);
                
            // Draws the player, tile maps and backdrop that loadPlayer and loadScenario inserted
            // into sceneManager.
            sceneManager.paintAt(g1, 0, 0);
            
            // Scrolling happens after the scene is drawn, so the new map positions appear on the
            // next frame.
            if(scrolling)
              scrollScenery(groundLevel);
            
            g1.setColor(0, 0, 0);
          
            // Later calls draw on top of earlier ones: projectiles cover enemies, and enemies
            // cover explosions.
            paintExplosions(g1);  
            paintEnemies(g1);
            paintProjectiles(g1);
        
            // These are the boundary lines for the two levels where updateGame penalises altitude
            // through damagePlayer.
            if(GameData.terrainType == 1 && GameData.skillLevel == 5){
                g1.setColor(0xD0A040);
                g1.drawLine(0, 27, GameData.screenWidth, 27);	
            }
            
            if(GameData.terrainType == 2 && GameData.skillLevel == 4){
                g1.setColor(0, 0, 0);
                g1.drawLine(0, 40, GameData.screenWidth, 40);	
            }
            
            g1.setColor(0, 0, 0);
            // missionEnded marks the end of a mission. While it is set, every frame empties the
            // object lists and stops the timer. With lives left, LevelData.checkCellReady gets
            // the mission score. Otherwise missionAccomplished is forced false, which paintResult
            // shows as "failed".
            if(GameData.missionEnded) {             
                // Runs on every frame while missionEnded is set. Anything spawned after the end is
                // therefore removed at once, and the timer calls are repeated on each frame.
                clearAll();
                main.timer.stopTimer();           
                main.timer.reloadLevel();
                
                // A life count of 0 still counts as lives left here; only a negative count takes
                // the failed path.
                if(player.getLives()>=0)
                     LevelData.checkCellReady(GameData.terrainType, GameData.skillLevel, score);
                else 
                     GameData.missionAccomplished = false;
            
                // When missionAccomplished is true on terrain 3, skill 5, newHighscore sends the
                // confirm key to name entry.
                if(GameData.terrainType == 3 && GameData.skillLevel == 5 && GameData.missionAccomplished) 
                   GameData.newHighscore = true;                  
                
                // The reveal is complete once revealX reaches 0. On a 128-pixel-wide screen it
                // starts at 63 and loses 1 per frame, so the result screen appears on the 64th
                // frame after the mission ends.
                if(revealX <= 0) {                 
                    // From this point every frame stops the game loop and removes the scenery
                    // again. Repeating these calls changes nothing more, since removeScenery skips
                    // fields that are already null.
                    stopThread();
                    removeScenery();
                    paintResult(g1, GameData.missionAccomplished);
                                                   
                    // newHighscore is set both when the last life is lost and when terrain 3,
                    // skill 5 is finished, so the label appears in both cases.
                    if(GameData.newHighscore) {
                        g1.setColor(255, 0, 0);
                        g1.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                                                Font.SIZE_MEDIUM));
                        g1.drawString(GameData.gameOverLabel, GameData.screenWidth / 2, 50,
                                      Graphics.HCENTER | Graphics.BASELINE);
                    }

                    try {
                       // The image is loaded again on every frame while the result is showing.
                       g1.drawImage(Image.createImage("/intro.png"), 0, -51,
                                    Graphics.TOP | Graphics.LEFT);
                    } 
                    catch (Exception ex) {
                        System.err.println("Problem loading image " + ex);
                     }
                } 
                else 
                {
                   // The rectangle is filled before it grows, and it grows by 1 pixel on each side
                   // per frame. For example, 1 by 1 at (63, 79) becomes 3 by 3 at (62, 78), and
                   // then 5 by 5 at (61, 77).
                   g1.setColor(0, 0, 0);
                   g1.fillRect(revealX, revealY, revealWidth, revealHeight);
                   revealX--;
                   revealY--;
                   revealWidth += 2;
                   revealHeight += 2;                  
                }             
             
          }
      }
      catch(Exception e)
      {
        // Any exception while drawing is recorded, and the rest of this frame is skipped.
        setLastError("myPAINT" + e);
      }

    }
    
       
      
    /**
     * Game loop. It ends when gameThread no longer refers to this thread, which happens after both
     * stopThread and a new startThread. The check runs once per pass, before the sleep, so a
     * stopped loop can still finish one more update and repaint.
     */
    public void run()
    {
        // Tick counter for autofire and garbage collection. It counts down from 9 to 0 over ten
        // ticks, and autofire fires when the new value is 8, 4 or 0. An eleventh tick then resets
        // it to 10. That gives three autofire shots every 11 ticks, about one every 180 ms.
        int timeCounter = 10;
        Thread g = Thread.currentThread();
        while(g == gameThread) // watek gry
        {
            try
            {
                Thread.sleep(50L);
            }
            catch(InterruptedException e) { }
                
            try
            {
                
                if(timeCounter > 0)
                {
                    // Autofire only works with slot 0 selected. It goes through keyPressed, so it
                    // obeys the same collisionPass and disabled checks as a real key press.
                    timeCounter--;
                // autofire
                    if(player.getSelectedSlot() == 0
                       && GameData.autofireEnabled && timeCounter % 4 == 0) 
                        keyPressed(KEY_NUM5);
                } else
                {
                    // Asks for garbage collection once every 11 ticks, about every 0.55 s, on the
                    // tick that skips autofire.
                    System.gc();
                    timeCounter = 10;
                }
                // updateGame runs before repaint is requested, so the next painted frame reflects
                // this tick's collisions.
                updateGame(); // sprawdzanie po kazdym cyklu
               
                repaint();
            }
            catch(Exception ex)
            {
                // An exception in one tick is printed and recorded, and the loop continues with
                // the next tick.
                System.err.println("err: " + ex);
                setLastError("myRUN" + ex);
            }
        }

    }

    /**
     * Only stores the message; each new error replaces the previous one.
     */
    public static void setLastError(String msg)
    {
        lastError = msg;
    }

    // obsługa klawiatury
    public void keyPressed(int keyCode)
    {
        // Runs on the UI thread, alongside the game thread. Firing goes through the synchronized
        // addProjectile. Any exception, for example from a null player, is caught and recorded at
        // the end.
        try
        {
            if(!disabled)
            {
                switch(keyCode) // który przycisk
                {
                    case KEY_LEFT_ARROW:
                    case KEY_NUM4:
                        // Movement keys only set the input fields. The move itself happens in
                        // paint, which applies the values on every frame until keyReleased sets
                        // them to 0.
                        horizontalInput = leftValue;
                        player.setAnimationFrames(0, 1);
                        break;

                    case KEY_RIGHT_ARROW:
                    case KEY_NUM6:
                        horizontalInput = rightValue;
                        // Only the right key sets an orientation. The left key changes the
                        // animation frames but keeps whatever orientation the player already had.
                        player.setOrientation(0);
                        player.setAnimationFrames(4, 5);
                        break;

                    case KEY_UP_ARROW:
                    case KEY_NUM2:
                        verticalInput = upValue;
                        break;

                    case KEY_DOWN_ARROW:
                    case KEY_NUM8:
                        verticalInput = downValue;
                        break;

                    case KEY_NUM7:
                        // This is the same addAmmo call that a type 12 bonus makes in updateGame,
                        // but with 10 instead of 3.
                        player.addAmmo(2, 10);
                        break;

                    case KEY_SOFTKEY2:
                        // This key acts only on the result screen. The mission must have ended and
                        // the reveal must be complete; otherwise it does nothing.
                        if(!GameData.missionEnded)
                            break;
                        if(!(revealX <= 0))
                            break;
                        // Resets the reveal rectangle to its starting 1 by 1 centre pixel for the
                        // next mission.
                        revealX = GameData.screenWidth / 2 - 1;
                        revealY = GameData.screenHeight / 2 - 1;
                        revealWidth = 1;
                        revealHeight = 1;
                        System.gc();
                        stopThread();
                        // Cleared before the screen changes, so paint stops running the end
                        // sequence.
                        GameData.missionEnded = false;
                        player.restart(); 
                        // Records this terrain and skill's result in LevelData, using the
                        // missionAccomplished value that paint may have forced to false.
                        LevelData.setCellDone(GameData.terrainType, GameData.skillLevel, GameData.missionAccomplished);
                                            
                        
                        // After a lost last life, or after finishing terrain 3 skill 5, the player
                        // goes to name entry and GameData is marked as having no saved game. The
                        // mission score is not changed in this branch.
                        if(GameData.newHighscore)
                        {
                            main.scores.show(main.nameBox);
                            GameData.gameStarted = false;
                            GameData.hasSavedGame = false;
                            GameData.newHighscore = false;
                        }
                        else 
                        {
                            // In the other branch, a failed mission takes back the points earned
                            // in it; for example, a score of 45 removes 45 from the player's
                            // total. Then the briefing is shown and the game is saved.
                            if(!GameData.missionAccomplished)
                                player.addScore(-score);
                            score = 0;
                            
                            main.scores.show(main.briefing);
                            main.menuScreen.saveGame();
                        }
                        break;

                    case KEY_SOFTKEY1: // zmienia status pauzy
                        // Pause is refused once the mission has ended. Otherwise it returns to the
                        // previous screen, stops the timer and threads, and sets gameStarted so
                        // that showNotify later resumes the game instead of restarting it.
                        if(!GameData.missionEnded)
                        {
                            main.scores.showPrevious();
                            main.timer.stopTimer();
                            togglePause();
                            GameData.gameStarted = true;
                            main.menuScreen.saveGame();
                        }
                        break;

                    case KEY_NUM1:
                        // Changes the ammo slot that KEY_NUM5 fires from.
                        player.selectNextSlot();
                        break;

                    case KEY_NUM5: // strzal
                        try
                        {
                            // The selected slot chooses the sprite and Bomb constructor for the
                            // shot, and consumeAmmo is then called for that same slot. A slot
                            // outside 0 to 2 fires nothing.
                            switch(player.getSelectedSlot())
                            {
                                case 0:                          
                                    // No projectile is added while updateGame is going through the
                                    // lists, so a press that arrives during a collision pass is
                                    // dropped.
                                    if(!collisionPass)
                                    {
                                        addProjectile(new Bomb(sprites[3], 0, player.getPosition(), player.getTargetPosition(),
                                                      player.getOrientation(), projectiles.size(), 0, this));
                                      player.consumeAmmo(0);
                                    }
                                    break;

                                case 1:
                                    if(!collisionPass)
                                    {
                                        addProjectile(new Bomb(sprites[8], 10, 3, 1, player.getPosition().move(0, -1),
                                                      player.getTargetPosition(), player.getOrientation(),
                                                      projectiles.size(), 0, this));
                                        player.consumeAmmo(1);
                                    }
                                    break;

                                case 2:
                                    if(!collisionPass)
                                    {
                                        addProjectile(new Bomb(sprites[4], 2, player.getPosition().move(0, -1),
                                                      player.getTargetPosition(), player.getOrientation(),
                                                      projectiles.size(), 0, this));
                                        player.consumeAmmo(2);
                                    }
                                    break;
                            }
                            // The firing sound plays even when no projectile was added.
                            if(GameData.soundEnabled)
                                bonusSound.play(1);
                        }
                        catch(Exception e)
                        {
                            // Any failure while building or adding the shot is printed, and the
                            // key press has no other effect.
                            System.err.println("Problem loading image " + e);
                        }
                        break;

                    case KEY_NUM9:
                        // Spawns a type 6 target at the right edge, the same call that spawnEnemy
                        // makes for level content.
                        spawnEnemy(6);
                        break;
                    default:
                        break;
                }
            }
        }
        catch(Exception e)
        {
            setLastError("mykeyP" + e);
        }
    }

     /**
      * Releasing either horizontal key stops horizontal movement, even if the other horizontal key
      * is still held, and switches the player to animation frames 2 and 3. The vertical keys set
      * verticalInput to 0 in the same way.
      */
     public void keyReleased(int keyCode)
    {
        try
        {
            if(!disabled)
                switch(keyCode)
                {
                    case KEY_LEFT_ARROW:
                    case KEY_NUM4:
                        horizontalInput = 0;
                        player.setAnimationFrames(2, 3);
                        break;

                    case KEY_RIGHT_ARROW:
                    case KEY_NUM6:
                        horizontalInput = 0;
                        player.setAnimationFrames(2, 3);
                        break;

                    case KEY_UP_ARROW:
                    case KEY_NUM2:
                        verticalInput = 0;
                        break;

                    case KEY_DOWN_ARROW:
                    case KEY_NUM8:
                        verticalInput = 0;
                        break;

                    default:
                        break;
                }
        }
        catch(Exception e)
        {
            setLastError("mykeyR" + e);
        }
    }

    
    /**
     * The new Thread replaces gameThread, so any earlier loop ends at its next check. The priority
     * is raised to 9 after the thread has started.
     */
    public void startThread()
    {
        gameThread = new Thread(this);
        gameThread.start();
        gameThread.setPriority(9);
    }

    
       
    /**
     * Builds the scenery for one of three accepted image names. Both tile maps share one image
     * loaded from the scenariusze folder. Any other name throws an IllegalArgumentException, which
     * the catch below records, and then nothing is built and rank is not stored.
     */
    public void loadScenario(int cols, int rows, String imageName, int tileWidth, int tileHeight, 
                             int rank)
    {
        try
        {
         
            // compareTo returns 0 only for an exact match, so the names are case-sensitive.
            if(imageName.compareTo("las") == 0 || imageName.compareTo("miasto") == 0 || imageName.compareTo("pustynia") == 0 )
            {              
                Image image = null;
              
                try {
                  // If loading fails, image stays null and is passed to both TileMap constructors
                  // as is.
                  image = Image.createImage("/scenariusze/" + imageName + ".png");
                } 
                catch (Exception ex) {
                  System.err.println("Problem loading image " + ex);
                }   
                 
             // dwie kopie sceny biorące udział w przewijaniu
                sceneA = new TileMap(cols, rows, image, tileWidth, tileHeight);
                sceneB = new TileMap(cols, rows, image, tileWidth, tileHeight);

                // The maps go in at child indexes 1 and 2; loadPlayer uses index 0 and
                // buildBackdrop uses index 3.
                sceneManager.insertChild(sceneA, 1);
                sceneManager.insertChild(sceneB, 2);

                // Each name selects the same case number in both buildGround and buildBackdrop.
                if(imageName.compareTo("las") == 0)
                {                 
                    buildGround(1);
                    buildBackdrop(1);
                } 
                else if(imageName.compareTo("miasto") == 0)
                {               
                    buildGround(2);
                    buildBackdrop(2);
                } 
                else if(imageName.compareTo("pustynia") == 0)
                {              
                    buildGround(3);
                    buildBackdrop(3);
                }

                // Stored only after the scenery is built, so a rejected name keeps the previous
                // rank.
                GameCanvas.rank = rank;
            } 
            else
            {
                throw new IllegalArgumentException("Dozwolona nazwa obrazka: las, miasto, pustynia.");
            }
        }
        catch(Exception e)
        {  
            setLastError("mcInit" + e);
        }
    }

    // budowanie podloza
    private void buildGround(int buildCase)
    {
        // Sets tiles in both maps for the given case and places the maps side by side: sceneA at x
        // 0, and sceneB at x width, just past the right edge, both at groundLevel. An unknown case
        // sets no tiles and leaves groundLevel unchanged, but still resets the scroll state.
        try
        {                     
            switch(buildCase)
            {
                case 1: // las
                        
                    groundLevel = 25;

                    sceneA.setTile(0, 0, 1);
                    sceneA.setTile(1, 0, 2);
                    sceneA.setTile(2, 0, 3);
                    sceneA.setTile(3, 0, 1);
                    sceneA.setTile(4, 0, 2);
                    sceneA.setPosition(0, groundLevel);

                    sceneB.setTile(0, 0, 1);
                    sceneB.setTile(1, 0, 2);
                    sceneB.setTile(2, 0, 3);
                    sceneB.setTile(3, 0, 1);
                    sceneB.setTile(4, 0, 2);
                    sceneB.setPosition(width, groundLevel);
                    break;

                case 2: // miasto

                
                    groundLevel = 5;

                    sceneA.setTile(1, 0, 5);
                    sceneA.setTile(0, 1, 5);
                    sceneA.setTile(1, 1, 4);
                    sceneA.setTile(2, 1, 2);
                    sceneA.setTile(0, 2, 1);
                    sceneA.setTile(1, 2, 3);
                    sceneA.setTile(2, 2, 1);
                    sceneA.setPosition(0, groundLevel);

                    sceneB.setTile(0, 0, 5);
                    sceneB.setTile(1, 0, 5);
                    sceneB.setTile(0, 1, 4);
                    sceneB.setTile(1, 1, 4);
                    sceneB.setTile(2, 1, 5);
                    sceneB.fillTiles(0, 2, 3, 1, 1);
                    sceneB.setPosition(width, groundLevel);
                    break;

                case 3: // pustynia
                    groundLevel = 35;
                    sceneA.setTile(0, 0, 1);
                    sceneA.setTile(1, 0, 2);
                    sceneA.setTile(2, 0, 3);
                    sceneA.setTile(3, 0, 1);
                    sceneA.setTile(4, 0, 2);
                    sceneA.setTile(5, 0, 3);
                    sceneA.setPosition(0, groundLevel);

                    sceneB.setTile(0, 0, 1);
                    sceneB.setTile(1, 0, 2);
                    sceneB.setTile(2, 0, 3);
                    sceneB.setTile(3, 0, 1);
                    sceneB.setTile(4, 0, 2);
                    sceneB.setTile(5, 0, 3);
                    sceneB.setPosition(width, groundLevel);
                    break;

                default:
                    break;
            }

            // zresetuj stan przewijania
            scrollPhase = 0;
            // Resetting to state 0 makes scrollScenery begin by moving sceneA alone while sceneB
            // waits at the right edge.
            scrollState = 0;
        }
        catch(Exception e)
        {
            setLastError("myfill" + e);
        }
    }

    // zbuduj widoczny na horyzoncie podklad
    private void buildBackdrop(int buildCase)
    {
        // Creates a RectList the size of the screen and adds coloured rectangles to it: one for
        // case 1, one for case 2, and thirteen bands for case 3. The result is inserted at child
        // index 3.
        try
        {
            switch(buildCase)
            {
                case 1: // las
                    backdrop = new RectList(width, height);
                    backdrop.addRect(0, 6, width, height, 0x77AADD);
                    break;

                case 2: // miasto
                    backdrop = new RectList(width, height);
                    backdrop.addRect(0, 6, width, height, 0x77AADD);
                    break;

                case 3: // pustynia
                    backdrop = new RectList(width, height);
                    backdrop.addRect(0, 6, width, 4, 0xD0A040);
                    backdrop.addRect(0, 10, width, 1, 0xD0B060); 
                    backdrop.addRect(0, 11, width, 1, 0xD0A040); 
                    backdrop.addRect(0, 12, width, 4, 0xD0B060); 
                    backdrop.addRect(0, 16, width, 1, 0xD0C070); 
                    backdrop.addRect(0, 17, width, 1, 0xD0B060); 
                    backdrop.addRect(0, 18, width, 4, 0xD0C070); 
                    backdrop.addRect(0, 22, width, 1, 0xD0D090);
                    backdrop.addRect(0, 23, width, 1, 0xD0C070);
                    backdrop.addRect(0, 24, width, 4, 0xD0D090);
                    backdrop.addRect(0, 28, width, 1, 0xE0E0B0);
                    backdrop.addRect(0, 29, width, 1, 0xD0D090);
                    backdrop.addRect(0, 30, width, 25, 0xE0E0B0);              
                    break;

                default:
                    break;
            }
            sceneManager.insertChild(backdrop, 3);
        }
        catch(Exception e)
        {
            setLastError("myInitB" + e);
        }
    }

    /**
     * Draws the 5 by 1 image used as sprites[3], the projectile image for slot 0.
     * DirectUtils.createImage fills it with the given colour. Pixels 0 and 4 are then painted
     * black and pixel 2 white, so pixels 1 and 3 keep the fill colour. On failure the error is
     * recorded and the method returns null.
     */
    private Image createStripeImage()
    {
        Image stripeImage = null;
        try
        {
            stripeImage = DirectUtils.createImage(5, 1, 0xFF0000);
            Graphics g = stripeImage.getGraphics();
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 1, 1);
            g.setColor(255, 255, 255);
            g.fillRect(2, 0, 1, 1);
            g.setColor(0, 0, 0);
            g.fillRect(4, 0, 1, 1);
        }
        catch(Exception e)
        {
            setLastError("myCreateB" + e);
        }
        return stripeImage;
    }

    // ----------------------------------------------------------------------------------------
 
    public void loadPlayer(String imageName, int upValue, int rightValue, int downValue, int leftValue,
                           int difficulty)
    {
        // Checks the name before loading anything. Unlike loadScenario, it lets the
        // IllegalArgumentException reach the caller.
        if(imageName.compareTo("apache-v1") != 0 && imageName.compareTo("apache-v2") != 0 && imageName.compareTo("apache-v3") != 0
           )
        {
            throw new IllegalArgumentException("Dozwolona nazwa obrazka: apache-v1, apache-v2, apache-v3.");
        }
      
        Image image = null;
                
        try {
          // If the image fails to load it stays null, and the getWidth call below then throws to
          // the caller.
          image = Image.createImage("/apache/" + imageName + ".png");
        } 
        catch (Exception ex) {
            System.err.println("Problem loading image " + ex);
        }

        // The image is treated as a strip of six frames of equal width; for example, a
        // 240-pixel-wide image gives 40-pixel frames.
        player = new PlayerShip(image, image.getWidth() / 6, image.getHeight(), difficulty, this);

                   
        // The player goes in at child index 0.
        sceneManager.insertChild(player, 0);

        // Stored for keyPressed, which copies these values into horizontalInput and verticalInput.
        this.upValue = upValue;
        this.rightValue = rightValue;
        this.downValue = downValue;
        this.leftValue = leftValue;
    }

    
    
   // ---------------------------------------------------------------------------------------- 
 // dodaj projectile do listy aktywnych
    public synchronized void addProjectile(Bomb projectile)
    {
        // Synchronized on this canvas, like updateGame, so a shot fired from a key press waits
        // until any running collision pass has finished.
        try
        {
            projectiles.addElement(projectile);
        }
        catch(Exception e)
        {
            setLastError("myaddM" + e);
        }
    }

// usun projectile z listy aktywnych
    public synchronized void removeProjectile(Object projectile)
    {
        // A projectile whose direction is 2 leaves an explosion 4 pixels left of and 12 pixels
        // above its pivot point. The explosion is spawned before the list is checked, so it
        // appears even if the projectile was already gone from the list.
        try
        {
            Bomb p = (Bomb) projectile;
            if(p.getDirection() == 2)
                spawnExplosion(p.getX() + p.getPivotX() - 4,
                               p.getY() + p.getPivotY() - 12);
            
            // removeElement returns false when the object is not in the list; in that case the
            // method just returns.
            if(projectiles.size() < 0 || !projectiles.removeElement(projectile))
                return;
        }
        catch(Exception e)
        {
            setLastError("myremM" + e);
        }
    }

    // usun wroga z listy aktywnych
    public synchronized void removeEnemy(Object enemy)
    {
        // Works like removeProjectile but spawns no explosion. An enemy that is not in the list is
        // ignored.
        try
        {    if(enemies.size() < 0 || !enemies.removeElement(enemy))
                return;
        }
        catch(Exception e)
        {
            setLastError("myremEnem" + e);
        }
    }

    private synchronized void paintProjectiles(Graphics g1)
    {
        // paintProjectiles and updateGame are both synchronized on this canvas, so projectiles
        // cannot be drawn while a collision pass is changing the list.
        try
        {
            if(projectiles.size() > 0)
            {
                for(int i = 0; i < projectiles.size(); i++)
                {
                    Sprite projectile = null;
                    try
                    {
                        projectile = (Bomb) projectiles.elementAt(i);
                    }
                    catch(Exception e)
                    {
                        setLastError("MPM" + e);
                    }
                    // If reading an element fails, projectile stays null. This call then throws to
                    // the outer catch, and the remaining projectiles are not drawn this frame.
                    projectile.paint(g1);
                }
            }
        }
        catch(Exception e)
        {
            setLastError("mypainM" + e);
        }
    }

    private synchronized void paintEnemies(Graphics g1)
    {
        // Follows the same pattern as paintProjectiles, under the same lock: a failed read leaves
        // enemy null, the paint call throws, and the rest of the list is skipped for this frame.
        try
        {
            if(enemies.size() > 0)
            {
                for(int j = 0; j < enemies.size(); j++)
                {
                    Enemy enemy = null;
                    try
                    {
                        enemy = (Enemy) enemies.elementAt(j);
                    }
                    catch(Exception e)
                    {
                        setLastError("MPE" + e);
                    }
                    enemy.paint(g1);
                }
            }
        }
        
        catch(Exception e)
        {
            setLastError("mypaintEnem" + e);
        }
    }

    // co drugie wywołanie zadaje graczowi obrażenia
    private void damagePlayer(int change)
    {
    
        // change is passed to adjustPower; the altitude checks in updateGame pass -1. When
        // adjustPower returns true, an explosion appears at the player's middle, the ship stops,
        // and loseLife decides whether the mission ends.
        if(damageToggle)
        {
            if(player.adjustPower(change))
            {
           
                spawnExplosion(player.getX() + player.getPivotX()
                               + player.getWidth() / 2,
                  player.getY() + player.getPivotY());
                // Setting the inputs to 0 means the player must press a direction key again to
                // move after the hit.
                horizontalInput = 0;
                verticalInput = 0;
                // Losing the last life ends the mission as failed. missionEnded starts the end
                // sequence, missionAccomplished false selects "failed", and newHighscore leads to
                // name entry.
                if(player.loseLife())
                {
                    GameData.missionEnded = true;
                    GameData.missionAccomplished = false;
                    GameData.newHighscore = true;
                }
            }
            damageToggle = false;
        } else
        {
            damageToggle = true;
        }
        // Vibration runs on every call, including the calls where the toggle skips the damage.
        if(GameData.vibraEnabled){
            DeviceControl.startVibra(1, 1);
        }
    }

//jest glownym watkiem game 
    private synchronized void updateGame()
    {
        // Runs once per game tick under the canvas lock. It first applies altitude damage on two
        // levels. Then, for each enemy, it checks the enemy against the player and checks every
        // projectile: friendly projectiles against that enemy, hostile projectiles against the
        // player, and hostile projectiles that miss the player against targets, bonuses and cargo.
        // Because the projectile loop is inside the enemy loop, hostile projectiles are tested
        // once per enemy, and none are tested when the enemy list is empty.
        try
        {
            if(GameData.terrainType == 1 && GameData.skillLevel == 5){
            	
            	 // With a tick every 50 ms and damage applied on every second call, keeping the
            	 // player's pivot at y 18 or lower on screen costs 1 power about ten times a
            	 // second.
            	 if(player != null && player.getY() + player.getPivotY() >= 18) damagePlayer(-1);
            }
            
            if(GameData.terrainType == 2 && GameData.skillLevel == 4){
            	
           	     // On terrain 2, skill 4, the limit works the other way: a pivot at y 40 or higher
           	     // on screen costs power.
           	     if(player != null && player.getY() + player.getPivotY() <= 40) damagePlayer(-1);
            }
            
        // obsługa kolizji
            
            collisionPass = true; // blokuje dodawanie pociskow podczas sprawdzania kolizji
            
            // The sizes are cached. After each removal below, the index goes back by one and the
            // size is read again, so the next pass reads the element that moved into the freed
            // slot.
            int sizeM = projectiles.size();         
            int sizeE = enemies.size();
                      
            for(int x = 0; x < sizeE; x++)
            {
                Enemy enemy = null;
                try
                {
                    enemy = (Enemy) enemies.elementAt(x);
                }
                catch(Exception e)
                {
                    setLastError("CE" + e);
                }
                
                if(player != null && enemy != null
                   && player.collidesWith(enemy, true))
                {          
                    // Targets (type 6) and bonuses (types 10 to 13) do no harm on contact. Any
                    // other enemy the player touches takes 2 damage, destroying it if lethal, and
                    // the contact costs power on every second tick.
                    if(enemy.getType() != 6 && enemy.getType() != 10 && enemy.getType() != 11 
                      && enemy.getType() != 12 && enemy.getType() != 13)
                    {
                        // Contact deals 2 damage to the enemy. If that destroys it, the player
                        // gets 10 points, which are not added to the mission score.
                        if(enemy.takeDamage(-2))
                        {
                            player.addScore(10);                   
                            
                            // Ramming cargo on terrain 2, skill 2 lowers that level's LevelData
                            // count.
                            if((enemy.getType() == 17 || enemy.getType() == 18 || enemy.getType() == 19)
                              && GameData.terrainType == 2 && GameData.skillLevel == 2) 
                                LevelData.decrementCell(GameData.terrainType, GameData.skillLevel);      
                                  
                            spawnExplosion(enemy.getX() + enemy.getPivotX(), enemy.getY() + enemy.getPivotY());
                            enemy.stopThread();
                            // enemy is set to null after removal, so the projectile loop below
                            // skips the friendly and target checks for it.
                            if(enemies.removeElement(enemy))
                            {
                                x--;
                                sizeE = enemies.size();
                                enemy = null;
                            }
                        }
                        
                        // This uses the same alternation as damagePlayer, so an overlap damages the
                        // player only every second tick.
                        if(damageToggle) 
                        {
                         if(player.adjustPower(-1)) 
                         {              
                              spawnExplosion(player.getX() + player.getPivotX() +
                                          player.getWidth() / 2,
                                             player.getY() + player.getPivotY());
                              if(player.loseLife()) 
                              {
                                GameData.missionEnded = true;
                                GameData.missionAccomplished = false;
                                GameData.newHighscore = true;
                              }
                         }
                         damageToggle = false;
                        } 
                        else 
                           damageToggle = true;
                        
                        if(GameData.vibraEnabled) 
                           DeviceControl.startVibra(1, 100);
                    }
              
                    else if(enemy.getType() == 6) 
                    {
                        // A target counts only once: frame 0 means it has not been hit yet, and
                        // setting frame 1 stops later contacts from counting again.
                        if(enemy.getFrame() == 0) // nie zniszczony
                        {
                            if(GameData.soundEnabled)
                                hitSound.play(1);
                            LevelData.incrementCell(GameData.terrainType, GameData.skillLevel);                      
                            enemy.setFrame(1);
                        }
                    } 
               // kolizja z bonusem
                    else 
                    {
                        if(GameData.soundEnabled)
                            bonusSound.play(1);
                        // Type 10 adds one life, types 11 and 12 call addAmmo with (1, 5) and (2,
                        // 3), and type 13 raises power by 9. Any other type here only plays the
                        // sound and is removed.
                        switch(enemy.getType()) 
                        {
                            case 10: // dodatkowe zycie
                               player.setLives(player.getLives() + 1);
                               break;

                            case 11: 
                               player.addAmmo(1, 5);
                               break;

                            case 12: 
                               player.addAmmo(2, 3);
                               break;

                            case 13:
                               player.adjustPower(9);
                               break;

                            default:
                               break;
                        }
                        // A bonus is used up on contact: its thread is stopped and it is taken out
                        // of the list.
                        enemy.stopThread();
                        if(enemies.removeElement(enemy)) {
                            x--;
                            sizeE = enemies.size();
                        }
                    }      
                }

           // kolizje lecacych strzal z przeciwnikiem lub z bohaterem
                for(int i = 0; i < sizeM; i++)
                {
                    Bomb projectile = null;
                    try
                    {
                        projectile = (Bomb) projectiles.elementAt(i);
                    }
                    catch(Exception e)
                    {
                        setLastError("CM" + e);
                    }
                
                    // A friendly projectile is tested only against the enemy of the current outer
                    // pass. It never reaches the player check or the target check below.
                    if(projectile.isFriendly())// sprawdza czy strzał jest przyjazny graczowi
                    {             
                        if(enemy != null && projectile.collidesWith(enemy, true))
                        {
                            if(GameData.soundEnabled)
                              // dzwiek trafienia
                              hitSound.play(1);
                            
                            // getEnemyDamage gives the damage of this hit, and a true result from
                            // takeDamage is handled as a kill.
                            if(enemy.takeDamage(projectile.getEnemyDamage())) 
                            {
                                spawnExplosion(enemy.getX() + enemy.getPivotX(), enemy.getY() + enemy.getPivotY());
                                
                                // The kill score goes to both the player's total and the mission
                                // score; type 14 subtracts 20 instead. After the switch, an
                                // else-if chain updates LevelData for the current terrain and
                                // skill, and only the first matching branch runs. For example, on
                                // terrain 2, skill 5, a type 8 kill lowers the count and a type 15
                                // kill raises it.
                                switch(enemy.getType()) 
                                { 	
                                 case 0:
                                    player.addScore(10);
                                    score += 10;
                                    break;
                                case 1:
                                    player.addScore(15);
                                    score += 15;
                                break;
                                case 7:
                                player.addScore(13);
                                score += 13;
                                break;
                                case 15:
                                    player.addScore(10);
                                    score += 10;
                                break;
                                case 16:
                                    player.addScore(14);
                                    score += 14;
                                    break;
                                case 2:
                                    player.addScore(14);
                                    score += 14;
                                    break;
                                case 8:
                                    player.addScore(25);
                                    score += 25;
                                    break;
                                case 3:
                                    player.addScore(20);
                                    score += 20;
                                    break;
                                case 4:
                                    player.addScore(23);
                                    score += 23;
                                    break;
                                case 5:
                                    player.addScore(22);
                                    score += 22;
                                    break;
                                case 14:
                                    player.addScore(-20);
                                    score -= 20;
                                    break;
                                default:
                                    break;
                                }
                           // postep celu misji danego poziomu
                        if(enemy.getType() == 8 &&
                          (GameData.terrainType == 1 && GameData.skillLevel == 2
                          || GameData.terrainType == 2 && GameData.skillLevel == 1
                          || GameData.terrainType == 2 && GameData.skillLevel == 3)) 
                             
                             LevelData.incrementCell(GameData.terrainType, GameData.skillLevel);
                        else 
                       if(enemy.getType() == 5 &&
                          (GameData.terrainType == 1 && GameData.skillLevel == 3))
                            
                          LevelData.incrementCell(GameData.terrainType, GameData.skillLevel);
                        else 
                       if((enemy.getType() == 0 || enemy.getType() == 1 || enemy.getType() == 7) &&
                           (GameData.terrainType == 1 && GameData.skillLevel == 4))
                            
                           LevelData.incrementCell(GameData.terrainType, GameData.skillLevel);
                        else
                       if(enemy.getType() == 2 && (GameData.terrainType == 1 && GameData.skillLevel == 5))
                          
                          LevelData.incrementCell(GameData.terrainType, GameData.skillLevel);                   
                        else 
                       if((enemy.getType() == 17 || enemy.getType() == 18 || enemy.getType() == 19)
                          && (GameData.terrainType == 2 && GameData.skillLevel == 2)) {
                         // Destroying cargo on terrain 2, skill 2 lowers the count, just as
                         // ramming it does.
                         LevelData.decrementCell(GameData.terrainType, GameData.skillLevel);     
                        }
                        else
                       if(enemy.getType() == 15 && (GameData.terrainType == 2 && GameData.skillLevel == 4)){
                          LevelData.incrementCell(GameData.terrainType, GameData.skillLevel);
                         }
                       else
                       if(GameData.terrainType == 2 && (GameData.skillLevel == 5)){
                    	   
                        switch(enemy.getType()) 
                         {
                          case 8:
                             LevelData.decrementCell(GameData.terrainType, GameData.skillLevel);
                          break;
                          case 15:
                             LevelData.incrementCell(GameData.terrainType, GameData.skillLevel);
                          break;
                          default:
                          break;
                          }
                      }
                   else
                   if(enemy.getType() == 16 && (GameData.terrainType == 3 && GameData.skillLevel == 1)){
                      LevelData.incrementCell(GameData.terrainType, GameData.skillLevel);
                    }
                   else
                   if((enemy.getType() == 3 || enemy.getType() == 4) 
                     && (GameData.terrainType == 3 && GameData.skillLevel == 2)){
                      LevelData.incrementCell(GameData.terrainType, GameData.skillLevel);
                   }
                     else
                 
                    if(enemy.getType() == 5 && (GameData.terrainType == 3 && GameData.skillLevel == 5))
                           LevelData.incrementCell(GameData.terrainType, GameData.skillLevel);
                    
                                // Only destroyed enemies are stopped and removed; an enemy that
                                // survives the hit stays in the list.
                                enemy.stopThread();
                                if(enemies.removeElement(enemy))
                                {
                                    x--;
                                    sizeE = enemies.size();
                                    enemy = null;
                                }
                            } 
                      // A friendly projectile that touches an enemy is used up even when the enemy
                      // survives the hit.
                      projectile.stopThread();
                      // The index goes back by one only if the projectile was really in the list.
                      if(projectiles.removeElement(projectile)) 
                      {
                            i--;
                            sizeM = projectiles.size();
                      }        
                    } 
                  } 
                   
             // strzal przeciwnika trafil gracza
              
                    else 
                   if(projectile.collidesWith(player, true))
                   {        
                        int powerDiff = 1;
                   
                        
                        // The vibration depends on the projectile's direction: 3 calls
                        // startVibra(1, 50), directions 2 and 4 to 7 call startVibra(1, 100), and
                        // any other direction does not vibrate.
                        if(projectile.getDirection() == 3) // miny
                        { 
                          if(GameData.vibraEnabled)
                             DeviceControl.startVibra(1, 50);
                        }
                        else 
                        if(projectile.getDirection() == 2 || projectile.getDirection() == 4
                          || projectile.getDirection() == 5 || projectile.getDirection() == 6
                          || projectile.getDirection() == 7)
                          if(GameData.vibraEnabled)
                               DeviceControl.startVibra(1, 100);
                        if(GameData.soundEnabled)
                             hitSound.play(1);
                        
                        // Damage depends on the player's difficulty and on the static rank set by
                        // loadScenario.
                        if(player.adjustPower(projectile.computeDamage(player.getDifficulty(),
                                                 rank)))
                        {
                            spawnExplosion(player.getX() + player.getPivotX() +
                                           player.getWidth() / 2,
                                                 player.getY() + player.getPivotY());
                            if(player.loseLife())
                            {
                                GameData.missionEnded = true;
                                GameData.missionAccomplished = false;
                                GameData.newHighscore = true;
                            }
                        }
                        // A hostile projectile is used up when it hits, whether or not a life was
                        // lost.
                        projectile.stopThread();
                        
                        if(projectiles.removeElement(projectile))
                        {
                            i--;
                            sizeM = projectiles.size();
                        }
                    }
                    else // sprawdzenie czy strzal dotarl do bonusu lub ladunku
                    if(enemy != null
                       && (enemy.getType() == 6 || enemy.getType() == 10 || enemy.getType() == 11
                       || enemy.getType() == 12 || enemy.getType() == 13 || enemy.getType() == 17
                       || enemy.getType() == 18 || enemy.getType() == 19) 
                       && projectile.collidesWith(enemy, true))
                    {
                        // Reached by hostile projectiles that missed the player and touch a
                        // target, bonus or cargo. Each hit deals 5 damage and uses up the
                        // projectile. Destroyed cargo lowers the LevelData count on every level,
                        // not only on terrain 2, skill 2.
                        if(enemy.takeDamage(-5))
                        {                                     
                            enemy.stopThread();

                            if (enemy.getType() == 17 || enemy.getType() == 18 || enemy.getType() == 19) 
                                LevelData.decrementCell(GameData.terrainType, GameData.skillLevel);
                        
                            spawnExplosion(enemy.getX() + enemy.getPivotX(), enemy.getY() + enemy.getPivotY());
                            if(enemies.removeElement(enemy))
                            {
                                x--;
                                sizeE = enemies.size();
                                enemy = null;
                            }
                        }
                        projectile.stopThread(); 
                        if(projectiles.removeElement(projectile))
                        {
                            i--;
                            sizeM = projectiles.size();
                        }
                    }
                }
            } 
            // Cleared at the end of the pass so that KEY_NUM5 can fire again.
            collisionPass = false;
        }
        catch(Exception e) 
        {
            // If an exception ends the pass early, collisionPass stays true until a later pass
            // completes.
            setLastError("C" + e);
        }
    }


//przesuwa tlo gry
    private void scrollScenery(int groundLevel)
    {
        // Moves the maps one pixel left per call as a state machine; a map's right edge is its x
        // plus columns times tile width. Example with width 128 and maps 160 wide: in state 0,
        // sceneA moves alone until its edge reaches 128 at x -32. State 2 then moves both maps
        // until sceneA's edge reaches 0 at x -160; sceneB is then at x 0, sceneA jumps to x 128
        // behind it, and state 1 moves sceneB alone. The same steps repeat with the roles swapped.
        // The tests check for equality, so a map narrower than the screen never leaves state 0 or
        // 1.
        try
        {
            if(sceneA != null && sceneB != null)
            {
                switch(scrollState)
                {
                    case 0:
                        sceneA.translate(-1, 0);
                        if(sceneA.getX() + sceneA.getColumns() *
                           sceneA.getTileSize().getX() == width)
                        {
                            scrollState = 2;
                            scrollPhase = 0;
                        }
                        break;

                    case 1: 
                        sceneB.translate(-1, 0);  
                        if(sceneB.getX() + sceneB.getColumns() *
                           sceneB.getTileSize().getX() == width)
                        {
                            scrollState = 2;
                            scrollPhase = 1;
                        }
                        break;

                    case 2: 
                        sceneA.translate(-1, 0);
                        sceneB.translate(-1, 0);
                        switch(scrollPhase)
                        {
                            case 0: 
                                if(sceneA.getX() + sceneA.getColumns() *
                                   sceneA.getTileSize().getX() == 0)
                                {
                                    scrollState = 1;
                                    scrollPhase = 1;
                                    // The map that has left the screen is placed at the right edge
                                    // again, at groundLevel, and waits there while the other map
                                    // scrolls alone.
                                    sceneA.setPosition(width, groundLevel);
                                }
                                break;

                            case 1: 
                                if(sceneB.getX() + sceneB.getColumns() *
                                   sceneB.getTileSize().getX() == 0)
                                {
                                    scrollState = 0;
                                    scrollPhase = 0;
                                    sceneB.setPosition(width, groundLevel);
                                }
                                break;
                        }

                    default:
                        break;
                }
            }
        }
        catch(Exception e)
        {
            setLastError("mycalculat"+ e);
        }
    }
    
    private void paintExplosions(Graphics g1)
    {
        // Draws each explosion, advances its frame, and moves it 1 pixel left, the same step
        // scrollScenery gives the maps. An entry is removed once nextFrame brings it back to frame
        // 0. This helper runs without the canvas lock, unlike paintProjectiles and paintEnemies.
        try
        {
            int sizeE = 0;
            if((sizeE = explosions.size()) > 0)
            {
                for(int i = 0; i < sizeE; i++)
                {
                    Sprite explosion = (Sprite) explosions.elementAt(i);
                    explosion.paint(g1);
                    explosion.nextFrame();
                    explosion.translate(-1, 0);
                    if(explosion.getFrame() == 0)
                        if(explosions.removeElement(explosion))
                        {
                            i--;
                            sizeE = explosions.size();
                        }
                }
            }
        }
        catch(Exception e)
        {
            setLastError("mypainExp" + e);
        }
    }

    private void spawnExplosion(int x, int y)
    {
        // Moves the shared explosionSprite to (x, y) and adds it to the list. A second call before
        // the first animation ends moves that same sprite to the new position.
        try
        {
            explosionSprite.setPosition(x, y);
            explosions.addElement(explosionSprite);
        }
        catch(Exception e)
        {
            setLastError("myexpAt" + e);
        }
    }

    private void paintResult(Graphics g1, boolean accomplished)
    {
        // Clears the whole screen to black, then draws the labels in green in the small system
        // font. accomplished selects the word on the second line.
        g1.setColor(0, 0, 0);
        g1.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
        g1.setColor(0, 255, 0);
        g1.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // The label sits in the bottom-right corner, above the right soft key.
        g1.drawString("Confirm", GameData.screenWidth - 1,
                      GameData.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
        // Baselines at 20 and 30 place the two words on consecutive lines, centred horizontally.
        g1.drawString("Mission", GameData.screenWidth / 2, 20,
                      Graphics.HCENTER | Graphics.BASELINE);
        if(accomplished)
        {
            g1.drawString("accomplished!", GameData.screenWidth / 2, 30,
                          Graphics.HCENTER | Graphics.BASELINE);
        } else
        {
            g1.drawString("failed", GameData.screenWidth / 2, 30,
                          Graphics.HCENTER | Graphics.BASELINE);
        }
    }
  
    /**
     * Loads a PNG named by the path relative to the resource root. Any failure is swallowed and
     * null is returned, so a missing file only shows up later, when code reads the sprite's size.
     */
    private Image loadImage(String imgfile) {
      Image img_file = null;
      try {
        img_file = Image.createImage("/" + imgfile + ".png");
      } catch (Exception e) {}

      return img_file;
    }

    /**
     * Slot 3 is drawn by createStripeImage instead of loaded from a file. spawnEnemy reads slots
     * 0, 1, 2, 5, 6, 7 and 11, and firing reads 3, 4 and 8. Slots 9 and 10 are not read in this
     * class.
     */
    private void loadSprites() {
      sprites[0] = loadImage("samoloty/samolot-f14");
      sprites[1] = loadImage("samoloty/heli1-cel");
      sprites[2] = loadImage("samoloty/czolg-mini2");
      sprites[3] = createStripeImage();
      sprites[4] = loadImage("misc/bomb1");
      sprites[5] = loadImage("misc/bonus2");
      sprites[6] = loadImage("misc/budynek");
      sprites[7] = loadImage("misc/bunkierv1");
      sprites[8] = loadImage("misc/pocisk3");
      sprites[9] = loadImage("misc/rakieta_pion");
      sprites[10] = loadImage("misc/rakieta-ukos1");
      sprites[11] = loadImage("misc/tiry");
    }

    public synchronized void spawnEnemy(int enemyCase)
    {
        // Adds one EnemyPlane of the given type and passes the type number on to it. Most types
        // start at the right edge. The case chooses the sprite, the frame width as a fraction of
        // the image width, and the start position: a random y for types 0, 1, 3, 4 and 7, a fixed
        // y for the others, x width / 2 + 10 and y 7 for bonuses 10 to 13, and x 5, 33 and 60 for
        // cargo 17 to 19. Type 9 and unknown values add nothing.
        try
        {
            // A new Random is created on each call. The random y is drawn for every type,
            // including those that ignore it, so the screen-height rule below applies to all of
            // them.
            Random r = new Random();
            int spawnY = 0;
            do
            {
                // spawnY is a random y in the range 7 to height - 20, for example 7 to 108 on a
                // 128-pixel screen. The modulus keeps it below height - 5, and the sign flip
                // handles a negative nextInt. On a screen under 27 pixels tall no value passes,
                // and the loop never ends.
                spawnY = r.nextInt() % (height - 5);
                if(spawnY < 0)
                    spawnY *= -1;
            } while(spawnY < 7 || spawnY > height - 20);

            try
            {
                switch(enemyCase)
                {
                    case 0:
                        enemies.addElement(new EnemyPlane(sprites[0], sprites[0].getWidth(),
                            sprites[0].getHeight(), width, spawnY, 0, this));
                        break;
   
                    case 1:
                        enemies.addElement(new EnemyPlane(sprites[0], sprites[0].getWidth(),
                            sprites[0].getHeight(), width, spawnY, 1, this));
                        break;
 
                    case 2:
                        enemies.addElement(new EnemyPlane(sprites[2], sprites[2].getWidth() / 2,
                            sprites[2].getHeight(), width, height - 8, 2, this));
                        break;
       
                    case 3:
                        enemies.addElement(new EnemyPlane(sprites[1], sprites[1].getWidth() / 2,
                            sprites[1].getHeight(), width, spawnY, 3, this));
                        break;
 
                    case 4:
                        enemies.addElement(new EnemyPlane(sprites[1], sprites[1].getWidth() / 2,
                            sprites[1].getHeight(), width, spawnY, 4, this));
                        break;
  
                    case 5:
                        enemies.addElement(new EnemyPlane(sprites[7], sprites[7].getWidth() / 3,
                            sprites[7].getHeight(), width, height - 12, 5, this));
                        break;

                    case 6:
                        enemies.addElement(new EnemyPlane(sprites[6], sprites[6].getWidth() / 2,
                            sprites[6].getHeight(), width,
                            GameData.screenHeight - sprites[6].getHeight() - 3, 6, this));
                        break;

                    case 7:
                        enemies.addElement(new EnemyPlane(sprites[0], sprites[0].getWidth(),
                            sprites[0].getHeight(), width, spawnY, 7, this));
                        break;

                    // Uses the same sprite and position as type 6; only the type number differs,
                    // and updateGame treats the two types differently.
                    case 8:
                        enemies.addElement(new EnemyPlane(sprites[6], sprites[6].getWidth() / 2,
                            sprites[6].getHeight(), width,
                            GameData.screenHeight - sprites[6].getHeight() - 3, 8, this));
                        break;
                     
                    case 10:
                        enemies.addElement(new EnemyPlane(sprites[5], sprites[5].getWidth() / 4,
                            sprites[5].getHeight(), width / 2 + 10, 7, 10, this));
                        break;

                    case 11:
                        enemies.addElement(new EnemyPlane(sprites[5], sprites[5].getWidth() / 4,
                            sprites[5].getHeight(), width / 2 + 10, 7, 11, this));
                        break;

                    case 12:
                        enemies.addElement(new EnemyPlane(sprites[5], sprites[5].getWidth() / 4,
                            sprites[5].getHeight(), width / 2 + 10, 7, 12, this));
                        break;

                    case 13:
                        enemies.addElement(new EnemyPlane(sprites[5], sprites[5].getWidth() / 4,
                            sprites[5].getHeight(), width / 2 + 10, 7, 13, this));
                        break;
                    
                    case 14:
                        enemies.addElement(new EnemyPlane(sprites[11], sprites[11].getWidth() / 3,
                            sprites[11].getHeight(), width, height - 8, 14, this));
                        break;

                    case 15:
                        enemies.addElement(new EnemyPlane(sprites[11], sprites[11].getWidth() / 3,
                            sprites[11].getHeight(), width, height - 8, 15, this));
                        break;

                    case 16:
                        enemies.addElement(new EnemyPlane(sprites[11], sprites[11].getWidth() / 3,
                            sprites[11].getHeight(), width, height - 8, 16, this));
                        break;

                    // ładunek
                    case 17:
                        enemies.addElement(new EnemyPlane(sprites[11], sprites[11].getWidth() / 3,
                            sprites[11].getHeight(), 5, height - 14, 17, this));
                        break;

                    case 18:
                        enemies.addElement(new EnemyPlane(sprites[11], sprites[11].getWidth() / 3,
                            sprites[11].getHeight(), 33, height - 14, 18, this));
                        break;

                    case 19:
                        enemies.addElement(new EnemyPlane(sprites[11], sprites[11].getWidth() / 3,
                            sprites[11].getHeight(), 60, height - 14, 19, this));
                        break;
 
                    default:
                        break;
                }
            }
            catch(Exception e)
            {
                // A null sprite, for example from an image that failed to load, makes getWidth
                // throw here. The error is printed and no enemy is added.
                System.err.println("Problem loading image " + e);
            }
        }
        catch(Exception e)
        {
            setLastError("mygenerateE" + e);
        }
    }

    /**
     * Flips between running and halted. Projectiles and enemies are notified first, then the game
     * thread, the player thread and the timer are stopped or started, and the screen is
     * repainted.
     */
    private void togglePause()
    {
        try
        {
            // Every projectile and enemy thread is stopped or started first, following the current
            // value of running.
            Enumeration eProjectiles = projectiles.elements();
            
            while(eProjectiles.hasMoreElements())
            {
                Bomb projectile = (Bomb) eProjectiles.nextElement();
                // running is true while the game thread runs and false while it is halted. This
                // method clears it when stopping and sets it when starting, and showNotify sets it
                // to true after starting the threads.
                if(running)
                    projectile.stopThread();
                else
                    projectile.startThread();
                    
            }
            Enumeration eEnemies = enemies.elements();
            
            while(eEnemies.hasMoreElements())
            {
                Enemy enemy = (Enemy) eEnemies.nextElement();
                if(running)
                    enemy.stopThread();
                else
                    enemy.startThread();
                
            }
            // The game thread, the player thread and the timer follow. running is flipped last, so
            // the next call reverses this one.
            if(running)
            {
                stopThread();
                player.stopThread();
               
                main.timer.stopTimer();
                running = false;
            } else
            {
               
                startThread();
                player.startThread();
                main.timer.startTimer();
                running = true;
            }
            // Requests a repaint so the screen shows the new state right away.
            repaint();
        }
        catch(Exception e)
        {
            setLastError("mypause" + e);
        }
    }

    // wyzerowanie scenerii
    public void clearAll()
    {
        // Removes every projectile, enemy and explosion from the lists without stopping their
        // threads. paint calls it on each frame of the end sequence.
        projectiles.removeAllElements();
        enemies.removeAllElements();
        explosions.removeAllElements();
    }

    public void removePlayer()
    {
        // Takes the player out of sceneManager before dropping the reference, so it is no longer
        // drawn. A player that is already null is skipped.
        if(player != null)
            sceneManager.removeChild(player);
        player = null;
    }

    public void removeScenery()
    {
        // Removes the tile maps and the backdrop from sceneManager and sets the fields to null.
        // With sceneA and sceneB null, scrollScenery does nothing until loadScenario builds new
        // maps, and repeated calls change nothing.
        if(sceneA != null)
            sceneManager.removeChild(sceneA);

        if(sceneB != null)
            sceneManager.removeChild(sceneB);

        if(backdrop != null)
            sceneManager.removeChild(backdrop);

        sceneA = null;
        sceneB = null;
        backdrop = null;
    }

    /**
     * Only the game loop stops, and only at its next check. The player thread and the timer are
     * left to the caller.
     */
    public void stopThread()
    {
        gameThread = null;
     
    }
        
  }
