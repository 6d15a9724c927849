/*
 * Runs one enemy aircraft as a sprite with its own thread. The constructor sets pivot, frame, tick
 * delay and projectile images according to type, then starts the thread. Each tick of run sleeps
 * frameDelay ms, counts toward the next shot and calls fire, steps the post-hit timer, moves by a
 * per-type step, updates the animation, and calls kill once the sprite leaves the play area.
 * takeDamage changes health and arms the hit flag and timer that run and paint both read. kill
 * ends the loop and removes the enemy from the game.
 */
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Samolot wroga poruszany i strzelajacy we wlasnym watku.
 */
public class EnemyPlane extends Enemy implements Runnable {
    /**
     * The run loop keeps going only while this field still refers to the running thread, so
     * setting it to null ends the loop on the next check.
     */
    private Thread thread;  // Watek ruchu wroga
    private GameCanvas game;
    private Image weaponImage;
    private Image secondaryImage;
    private boolean hit; // Czy trafiony, zmienna sterująca paskiem
    /**
     * Reset to 10 by each accepted hit. run counts it down once per tick and clears hit at zero,
     * so the health bar stays up about ten ticks.
     */
    private int hitTimer = 10; // Ilosc tickow pokazywania paska po trafieniu
    /**
     * Milliseconds slept per tick. With the default 2 px step, 100 gives 20 px per second and 300
     * slows only animation and firing.
     */
    private int frameDelay=100; // opoznienie kroku watku

    public EnemyPlane(Image image, int tilewidth, int tileheight, int x, int y,int type, GameCanvas game) {
       super(image, tilewidth, tileheight, x, y,type);
      try{
       // fire uses the pivot as the projectile's offset from the sprite position, so each type's
       // muzzle point is set here.
       setPivot(6, 3);
       this.game = game;
       hit = false ;
       
       try {
            
       // Types 6 and 8 and types 10 and up have no nextFrame call in run, so the frame chosen here
       // stays fixed. Type 5's frame and pivot are recomputed every tick in run.
       switch (type) {
           case 0 : {setPivot(6, 3); 
                     frameDelay=100; 
                     break;
                    }
           case 1 : {setPivot(6, 3);
                     frameDelay=100; 
                     weaponImage=game.sprites[8];
                     break;
                    }
           case 2 : {setPivot(0, -1); 
                     frameDelay=110; 
                     break;
                    }
           case 3 : {setPivot(2, 4); 
                     frameDelay=100; 
                     break;
                    }
           case 4 : {setPivot(2, 4); 
                     frameDelay=100; 
                     weaponImage=game.sprites[8];
                     break;
                    }
           case 5 : {setPivot(-1, -5); 
                     frameDelay=120; 
                     weaponImage=game.sprites[10];
                     secondaryImage=game.sprites[9];
                     break;
                    }
           
           // No setPivot here, so type 6 keeps the (6, 3) pivot set above.
           case 6 : {frameDelay=120; 
                     break;
                    }      
           case 7 : { setPivot(14, 4);
                      frameDelay=100;
                      weaponImage=game.sprites[4];
                      break;
                    }
           case 8 : {setFrame(1); 
                     frameDelay=120; 
                     break;
                    }
           case 10 : {setFrame(0); 
                     frameDelay=120; 
                     break;
                    }
           case 11 : {setFrame(1); 
                      frameDelay=120; 
                      break;
                    }
           case 12 : {setFrame(2); 
                      frameDelay=120; 
                      break;
                    } 
           case 13 : {setFrame(3); 
                      frameDelay=120; 
                      break;
                    }
           case 14 : {setFrame(0); 
                      frameDelay=120; 
                      break;
                    }
           case 15 : {setFrame(1); 
                      frameDelay=120; 
                      break;
                    }
            
           case 16 : {  setFrame(2);
                        setPivot(5, 0); 
                        frameDelay=120; 
                        break;} 
           // Types 17 to 19 also stay still, because run gives them a zero step.
           case 17 : { setOrientation(2);
                       setFrame(0); 
                       frameDelay=300; 
                       setPivot(10, -6);
                       weaponImage = game.sprites[10];
                       break;
                     }
           case 18 : { setOrientation(2);
                       setFrame(1);
                       frameDelay=300;  
                       break;
                     }
           case 19 : { setOrientation(2);
                       setFrame(2); 
                       frameDelay=300;   
                       break;
                     }
           // Any other type, for example 9, keeps pivot (6, 3), a 100 ms delay and no weapon
           // image.
           default: break;
                  }
         
    } catch (Exception e) {
    // A failure in the type setup is only printed, and the thread is still started below.
    System.err.println("Problem loading image " + e);
    } 
    // The thread starts last, after frameDelay and the weapon images are assigned, so the first
    // tick already sees the type's settings.
    startThread();
   }catch (Exception e) {
   GameCanvas.setLastError("EPlanConst" + e);
    }      
}

    public void run() 
    {
    try{   
        // Kept so the loop can tell whether stopThread or a later startThread has replaced this
        // thread.
        Thread thisThread = Thread.currentThread();
        int incX=-2;
        int incY= 0;
    // The default step is 2 px to the left per tick. Types 10 to 13 fall 2 px per tick instead,
    // and types 17 to 19 stand still.
    if(type == 5 || type == 8 ||type == 16|| type == 6 || type == 8 || type == 15) incX=-2;    
    if(type == 10 || type == 11 ||type == 12|| type == 13 ) {incY=2; incX=0;}
    if(type == 17 || type == 18 ||type == 19) {incX=0; incY=0;}

        Random rand = new Random();
        // Losowy odstep w tickach do nastepnego strzalu
        int los=rand.nextInt()%20;

    // nextInt() % 20 lies in -19..19, so los starts at 0..19.
    if(los<0) los *=-1;
       
 // The test runs once per tick, so after kill or stopThread the current tick still finishes its
 // move.
 while (thisThread == thread) {

        try {
                // An interrupt only cuts the sleep short, and the tick still runs.
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {}
     
    // los counts up to 20 and the next tick fires. For example, los = 15 takes five ticks to reach
    // 20 and fires on the sixth, so shots come 2 to 21 ticks apart.
    if(los<20) los+=1; else {
                 fire();
                     los=rand.nextInt()%20;
                 if(los<0) los *=-1;
                } 
                    
 // Po trafieniu odlicza czas paska zdrowia; typy 3 i 4 uciekaja w pionie
 if(hit)
        if(hitTimer>0) 
            {hitTimer--;
            if(type == 3 || type ==4)
            { int posY = getY() - getHeight() / 2;
              int centerY = GameData.screenHeight / 2;
                  // Only on the first tick after a hit (timer 10 to 9) types 3 and 4 pick a 3 px
                  // vertical step toward mid-screen. For example, posY 100 with centerY 80 gives
                  // -3, moving up.
                  if (hitTimer == 9) incY = (posY > centerY) ? -3 : 3; 
             // This check runs on every hit tick, so the step is dropped as soon as the next move
             // would reach y <= 6 or pass screenHeight - 20.
             if(getY() + incY <= 6 || getY() + incY > GameData.screenHeight - 20)incY=0;
            /** dzieki temu nie zejdzie poza ograniczenia ekranu **/        
            }   
            }
                else
                  {if(type == 3 || type == 4) incY=0;
                   // Clearing hit also hides the health bar in paint. hitTimer stays at 0 until
                   // takeDamage sets it to 10 again.
                   hit=false;
                  }

        // Moves by the step chosen for this tick, which for types 3 and 4 can be the temporary
        // vertical escape step.
        translate(incX, incY);

if(type==5)
{ 
 // Type 5 picks its frame from its horizontal centre. For example, centre 40 falls in 31..49 and
 // gives frame 1, so fire launches secondaryImage instead of weaponImage.
 if(getX() + getWidth() / 2 <=30){
        setFrame(2);  
        setPivot(15, -5); 
  } else if(getX() + getWidth() / 2 <=49) {
                    setFrame(1); 
                    setPivot(10, -9);
                      } else { 
                                  setFrame(0); 
                                  setPivot(-1, -5);
                             }  
     } else
        if(type != 6 && type != 8 && type < 10) nextFrame();
       
    // Usuwa wroga, ktory opuscil ekran
        if(getX()>GameCanvas.width 
        || getX()<0 - getWidth()
        || getY()>GameCanvas.height 
        || getY()<6) kill("Wywoluje z klasy wrog");
    }
}catch (Exception e) {
   // Any exception ends this enemy's loop, and only the error text is recorded.
   GameCanvas.setLastError("EPlaneRUN" + e);
    }     

 }

    public boolean takeDamage(int ammoDamage) {

		// Damage arrives as a negative ammoDamage. For example, health 25 and -10 give 15: the
		// change is stored, the bar timer starts, and false is returned. A total of 0 or less
		// returns true without changing health. A total above 25 is ignored and returns false.
		if((health + ammoDamage <= 25) && (health + ammoDamage > 0)){
                    hitTimer = 10;
                    hit=true;
                    health+=ammoDamage;  
                        return false;
		}   else if(health + ammoDamage <= 0)
			return true;
			else if(health + ammoDamage > 25)return false;
                    else return true;

	}    

/** Zatrzymuje watek i usuwa wroga z gry **/   
    
    public void kill (String msg ){
     try{       
    // Nulling the thread field first makes run exit after its current tick. The enemy is then
    // removed from the game.
    stopThread ();
    game.removeEnemy (this );
   }catch (Exception e) {
   GameCanvas.setLastError("EPlanKill" + e);
    }
}

    public void fire() {
    try{   
        switch (type) {
           // Projectiles start at the enemy's position plus the getPivotX/getPivotY offset.
           // Types with no case here never fire.
           case 0 : {Bomb b = new Bomb(createVerticalSprite() , 3, new Point(getX() + getPivotX(), getY() + getPivotY()), new Point(0, 0), getOrientation(), 13, 1, game);
                     game.addProjectile(b); break;
                    }
           case 1 : {Bomb b = new Bomb(weaponImage , 10, 3,4, new Point(getX() + getPivotX(), getY() + getPivotY()), new Point(0, 0), 2 ,13 ,1 ,game);
                     game.addProjectile(b); break;
                    }
           case 2 : {Bomb b = new Bomb(createDiagonalSprite() , 5, new Point(getX() + getPivotX(), getY() + getPivotY()), new Point(0, 0), 0, 13, 1, game);
                     game.addProjectile(b);  break;
                    }         
           case 3 : {Bomb b = new Bomb(createVerticalSprite() , 3, new Point(getX() + getPivotX(), getY() + getPivotY()), new Point(0, 0), getOrientation(), 13, 1, game);
                     game.addProjectile(b); break;
                    }
           case 4 : {Bomb b = new Bomb(weaponImage ,10, 3, 4, new Point(getX() + getPivotX(), getY() + getPivotY()), new Point(0, 0), 2, 13, 1, game);
                     game.addProjectile(b); break;
                    }
           case 5 : { int shotDirection = 0;
                      int shotOrientation = 0;
                      // In frames 0 and 2, type 5 fires weaponImage in direction 5 or 6, orientation
                      // 0 or 2. In frame 1 it fires secondaryImage instead.
                      switch (getFrame()) { 
                                               case 0:  shotDirection=5; shotOrientation=0; break;
                                               case 1:  {
                                                   Bomb b2 = new Bomb(secondaryImage ,3 ,10, 7, new Point(getX() + getPivotX(), getY() + getPivotY()), new Point(0, 0), 0, 13 ,1 , game);    
                                                   game.addProjectile(b2);
                                                   break;
                                               }
                                               case 2:  shotDirection=6; shotOrientation=2; break;
                                               default: break;
                                          }
                      // Frame 1 has already queued its projectile in the switch above, so only
                      // frames 0 and 2 add the weaponImage shot here.
                      if(getFrame()!=1){
                      Bomb b1 = new Bomb(weaponImage , 6, 6, shotDirection, new Point(getX() + getPivotX(), getY() + getPivotY()), new Point(0, 0), shotOrientation , 13 , 1, game);
                      game.addProjectile(b1);
                                       }
                     break;
                    }
           case 7 : { Bomb b = new Bomb(weaponImage  ,2, new Point(getX() + getPivotX(), getY() + getPivotY()), new Point(0, 0), 0, 13, 1, game);
                      game.addProjectile(b);
                      break;
                    }
                                                  
           case 16 : {Bomb b = new Bomb(createDiagonalSprite() , 5,  new Point(getX() + getPivotX(), getY() + getPivotY()), new Point(0, 0), 0, 13, 1, game);
                     game.addProjectile(b);      
                     break;}  
           case 17 : {Bomb b = new Bomb(weaponImage, 6, 6, 6, new Point(getX() + getPivotX(), getY() + getPivotY()), new Point(0, 0), 2, 13, 0, game);
                              game.addProjectile(b);
                              break;}  
       default: break;
    }
   }catch (Exception e) {
   GameCanvas.setLastError("EPlanFire" + e);
    }   
}
    
    /** Rysuje wroga, a po trafieniu takze pasek zdrowia **/    
    
public void paint(Graphics graphics) {
        // The sprite is drawn first so the bar sits on top of it.
        super.paint(graphics);
        if (hit) {       
        drawHealthBar(graphics);
        }
   }


    private void drawHealthBar(Graphics graphics) {
        try{
        // Narysuj pasek zdrowia nad przeciwnikiem
        graphics.setColor(0, 255, 0); // zielony
        // The green bar is a fixed 10x2 px strip 2 px above the sprite. The red part drawn over it
        // grows as health falls.
        graphics.fillRect(getX() + 4, getY() - 2, 10, 2);
        graphics.setColor(255, 0, 0); // czerwony
        // Red width is 10 - health/2. Health 25 gives -2 and health 20 gives 0, so nothing red
        // shows. Health 4 gives 8 px of red.
        graphics.fillRect(getX()  + 4, getY() - 2, 10 - health/2, 2);
        
      } catch (Exception e) {
        GameCanvas.setLastError("EPlanPaintE" + e);
    }
}  

public Image createVerticalSprite() {
    // The 0x00FF0000 fill has zero alpha, so any pixel not painted below stays transparent. The
    // result is a 2x1 shot with one black and one white pixel.
    Image image = DirectUtils.createImage(2, 1, 0x00FF0000); // przezroczysty
    try {
        
        Graphics graphics = image.getGraphics();
        
        graphics.setColor(0,0,0);
        graphics.fillRect(0, 0, 1, 1);
        graphics.setColor( 255, 255, 255);
        graphics.fillRect( 1, 0, 1, 1);
    } catch (Exception e) {
             GameCanvas.setLastError("EPlanCreateBasi" + e);
    }
    return image;
}

public Image createDiagonalSprite() {
    // A 2x2 transparent image with black in the top-left and white in the bottom-right pixel,
    // forming a diagonal shot. The other two pixels stay transparent.
    Image image = DirectUtils.createImage(2, 2, 0x00FF0000); // przezroczysty
    try {
        
        Graphics graphics= image.getGraphics();
        
        graphics.setColor(0,0,0);
        graphics.fillRect(0, 0, 1, 1);
        graphics.setColor(255, 255, 255);
        graphics.fillRect( 1, 1, 1, 1);
    } catch (Exception e) {
             GameCanvas.setLastError("EPlanCreateBasi" + e);
    }
    return image;
}


    // Uruchamia watek ruchu wroga
    public void startThread() {
        
        // A new Thread replaces the field, so any earlier run loop exits on its next check.
        thread = new Thread(this);
        thread.start();
    }

    // Zatrzymuje watek ruchu wroga
    public void stopThread() {
        // Only clears the field, so the thread stops at its next loop check after its current
        // sleep, not right away.
        thread = null;
    }
}
