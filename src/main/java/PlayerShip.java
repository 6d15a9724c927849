import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player ship sprite with its own thread that swaps the animation frame every 150 ms and counts
 * down invulnerability after a respawn.
 */
public class PlayerShip extends Sprite implements Runnable {
    private int difficulty;           // Poziom trudnosci (1, 2 lub 3)
    private Thread gameThread;              // Watek animacji statku
    private int power;                // Aktualna moc/zycie gracza
    private byte[] slotFlags;                // Flagi aktywnosci slotow broni (1=odblokowana, 0=zablokowana)
    private int[] slotAmmo;           // Licznik amunicji w kazdym slocie broni
    private int selectedSlot;         // Aktualnie wybrany slot broni
    private int lives;                     // Liczba pozostalych zyc
    public static int score=0;                    // Aktualny wynik gracza, pokazywany na ekranie
    public int posX;                  // Wspolrzedna X celu
    public int posY;                  // Wspolrzedna Y celu
    public int spawnStep=1;
    public int burstCount=1;
    public int respawnDelay;
    private Sprite iconSprite;              // Sprite ikon broni
    private Sprite digitSprite;             // Sprite cyfr
    private Image heartImage;             // Obrazek serca (zycie)
    private int nextSlot = 1;              // Indeks nastepnego slotu broni do wyboru
    private boolean invulnerable = true;       // Flaga nieśmiertelności po respawnie
    private int blinkTicks = 20;      // Licznik tickow nieśmiertelności po respawnie
    public boolean dirty = true;              // Flaga brudnego rysowania (odswiezenie ekranu)
    private GameCanvas game;  // Referencja do plotna gry
    public int firstFrame = 2; // Pierwsza klatka animacji
    public int secondFrame = 3; // Druga klatka animacji

    /**
     * Konstruktor standardowy - inicjalizuje sprite z trudnoscia
     */
    public PlayerShip(Image image, int width, int height, int difficulty, GameCanvas game) {
    super(image, width, height);

        this.game = game;

try {
    // Konfiguracja startowa
    slotFlags = new byte[3];
    slotFlags[0] = 1;
    slotFlags[1] = 1;
    slotFlags[2] = 1;
    
    slotAmmo = new int[3];
    // Slot 0 is the basic weapon. consumeAmmo never decrements while slot 0 is selected, so its -1
    // never reaches 0 and the slot is never locked.
    slotAmmo[0] = -1;
    
    // Starting ammo for slots 1 and 2 is 10/3, 15/6 or 20/10 for difficulty 1, 2 or 3. Any other
    // value leaves both unlocked slots at 0.
    switch (difficulty){
         case 1: { slotAmmo[1]= 10; slotAmmo[2]= 3; break; }   
         case 2: { slotAmmo[1]= 15; slotAmmo[2]= 6; break; }
         case 3: { slotAmmo[1]= 20; slotAmmo[2]= 10; break; }
         default: break;
    } ;
    
    selectedSlot = 0;
    // 25 is the cap that adjustPower enforces, and it fills the power bar's 26 px frame exactly.
    power = 25; setAnchor(width/2, height/2);
    this.difficulty = difficulty;

    try {
      iconSprite =  new Sprite(Image.createImage("/misc/ikony-amo.png"), 15, 6);
      digitSprite =  new Sprite(Image.createImage("/misc/numbers.png"), 4, 5);
      heartImage = Image.createImage("/misc/serce.png");
    } catch (Exception e) {
      System.err.println("Problem loading image " + e);
    }

    // If an image failed to load above, iconSprite is null and this throws. The outer catch then
    // records "APAcons1" and the rest of the setup is skipped.
    iconSprite.setPosition(29, 0);

    switch (difficulty){
         case 1: { setPivot(13,5); break;}   
         case 2: { setPivot(16,5); break; }  
         case 3: { setPivot(15,5); break; }
         default: break;
    };
    respawnDelay = 50;

    // Start gracza po lewej stronie
    setPosition(5, GameData.screenHeight/2 - getHeight() / 2);

    lives = 2 ;
    score = 0;
    // reset() dereferences game, so game has to be assigned before this call.
    reset();
} catch (Exception e) {
   GameCanvas.setLastError("APAcons1" + e);
}
    }

    /**
     * Konstruktor bez poziomu trudnosci - tylko bron podstawowa
     */
    public PlayerShip(Image image) {
    // This constructor leaves game, iconSprite, digitSprite and heartImage unset. reset(),
    // loseLife() and restart() dereference game, and paint draws with the sprites.
    super(image);
    try{
    slotFlags = new byte[3];
    slotFlags[0] = 1;
    slotFlags[1] = 0;
    slotFlags[2] = 0;

    slotAmmo = new int[3];
    slotAmmo[0] = -1;
    slotAmmo[1] = 0;
    slotAmmo[2] = 0;

    power = 25;
    // Ustawienie punktu obrotu w centrum sprite'a
    setAnchor(getWidth() / 2, getHeight() / 2);
    setPivot(73, 24);

    // Umieszczenie w lewym gornym rogu
    setPosition(10, 10);

    lives = 3;
    }catch (Exception e) {
   GameCanvas.setLastError("APAcons2" + e);
    }
}

    /**
     * Watek animacji - co 150 ms przelacza klatki animacji
     * Obsluguje takze licznik nieśmiertelności po respawnie
     */

    public void run() {
try {
    Thread thread = Thread.currentThread();
    // The loop ends once stopThread nulls gameThread or startThread replaces it. The exit happens
    // only after the current 150 ms sleep.
    while (thread == gameThread) {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
        }
        // Przelaczanie klatek 
        if (getFrame() == secondFrame ) {
            setFrame(firstFrame);
        } else {
            setFrame(secondFrame);
        }
        // Zarzadzanie nieśmiertelnością po respawnie
        
        synchronized (this) {
        if (blinkTicks > 0) {
            blinkTicks--;
        } else {
            invulnerable = false;
        }
        }

        // Po osiagnieciu 200 punktow misja zostaje wykonana
        if(score==200) GameData.missionAccomplished=true;
    }
}catch (Exception e) {
   GameCanvas.setLastError("APARUN" + e);
    }
   }
public void setAnimationFrames(int first, int second) {
    this.firstFrame = first;
    this.secondFrame = second;
}

    /** Zwraca poziom trudnosci rozgrywki: 1, 2 lub 3 */
    public int getDifficulty() {
        return difficulty;
    }

    /**
     * Dodaje amunicje do wybranego slotu i odblokowuje go
     */
    public void addAmmo(int slot, int amount) {
// An out-of-range slot throws, and the exception is only recorded. The slot is unlocked even when
// amount is zero or negative.
try{
        dirty = true;
        
        slotFlags[slot] = 1;
        slotAmmo[slot] += amount;
        dirty = true;
}catch (Exception e) {
   GameCanvas.setLastError("APAaddNew" + e);
    }
    }

    /**
     * Zuzywa amunicje po strzale z wybranej broni
     * Wylacza bron i przelacza na nastepna, jesli amunicja spadla do 0
     */
public void consumeAmmo(int slot) {
try{
    // The zero check below runs even for slot 0. A slot already at 0 is locked and the selection
    // moves on.
    if (selectedSlot != 0) {  
slotAmmo[slot]--;
    dirty = true;
    }
    if (slotAmmo[slot] == 0) {
        slotFlags[slot] = 0;
        selectNextSlot();
    }
    }catch (Exception e) {
   GameCanvas.setLastError("APAfire" + e);
    }
}

/** Rysuje statek gracza i wszystkie dekoracje (HUD, score, amunicja, zycia) */
public void paint(Graphics graphics) {
    // 1. Rysuj statek gracza
    super.paint(graphics);
  
    // The HUD strip colour depends on terrain type. Any other terrain leaves it black (0).
    int color = 0;
    switch (GameData.terrainType) {
        case 1 : {color = 0XD0A040;break;}
        case 2 : {color = 0X77AADD;break;}
        case 3 : {color = 0X77AADD;break;}
        default: break;
    }
    
    try {
    // The HUD is redrawn only while dirty. The draw helpers clear the flag, so later frames skip
    // the HUD until something sets it again.
    if(dirty)
    {
            graphics.setColor(color);
   graphics.fillRect(0, 0,GameData.screenWidth,6);
        // 2. Rysuj pasek mocy gracza
        drawPowerBar(graphics);
        // 3. Rysuj ikony broni w HUD
        iconSprite.paint(graphics);

        // Slot 0 holds -1, so the two-digit counter is drawn only for slots 1 and 2.
        if (selectedSlot != 0) drawNumber(graphics, slotAmmo[selectedSlot]);
        graphics.drawImage(heartImage, GameData.heartPos.getX (), GameData.heartPos.getY () , Graphics.LEFT|Graphics.TOP);
        
        drawLives(graphics);
        drawScore(graphics, score);
               
}

    // 4. Rysuj obwódkę, jesli gracz jest nieśmiertelny
    if (invulnerable) {
        graphics.setColor(255, 0, 0);
        graphics.drawRect(getX() - 2, getY() - 2, getWidth() + 2, getHeight() + 2);
    }
}catch (Exception e) {
   GameCanvas.setLastError("APApaint" + e);
    }
}

    /**
     * Zmiana mocy/zycia statku
     * Zwraca true jezeli moc spada do 0 i statek ginie
     */
public synchronized boolean adjustPower(int delta) {
    // While invulnerable, damage and healing are both ignored.
    if (invulnerable) {
        return false;
    }

    // Power stays in 1..25. A lethal delta returns true and leaves power unchanged. For example,
    // power 5 with delta -8 gives true and power stays 5, while power 20 with delta +10 clamps to
    // 25.
    if (power + delta <= 25 && power + delta > 0) {

        power += delta;
        dirty = true;
        return false;
    } else if (power + delta <= 0) {

        return true;
    } else if (power + delta > 25) {

         power = 25;
         dirty = true;
        return false;
    }
    return true;
}

    /** Reset statku gracza po respawnie - wlacza nieśmiertelność i przemieszcza w startowe miejsce */
    public synchronized void reset() {
        // The input axes are cleared so a direction held before the respawn does not carry over.
        invulnerable = true;
        setPosition(5, GameData.screenHeight/2 - getHeight() / 2);
        blinkTicks = 20;
        game.horizontalInput=0;
        game.verticalInput=0;
    }

    /** Stracenie zycia: zwraca true gdy zycia sie skoncza */
    public boolean loseLife() {
        dirty = true;
        // Starting with lives = 2 allows three ships. The method reports game over only when lives
        // drops below 0.
        lives--;

        if (lives < 0) {
            return true;
        } else {
            respawnDelay=50;
            setPosition(0 - getWidth()-10, GameData.screenHeight/2 + getHeight()/2-15);
            power = 25;
            reset();
            return false;
        }
    }

    /** Reset gry do stanu poczatkowego. */
   public void restart(){
        // Restores lives to 2 but leaves the static score untouched. Only the first constructor
        // zeroes score.
        dirty = true;
        respawnDelay=50;
        setPosition(0 - getWidth()-10, GameData.screenHeight/2 + getHeight()/2-15);
        power = 25;
        reset();
        lives = 2;
    }

    /** Dodaje punkty do wyniku */
    public void addScore(int points) {
        // score is static, so every PlayerShip instance shares it.
        score += points;
        dirty = true;
    }

    /** Rysuje dwucyfrowa liczbe amunicji wybranej broni */
private void drawNumber(Graphics graphics, int value) {
try{
  int ones, tens;
  
  // Assumes 0..99. For example, 37 gives ones = 7 and tens = 3, drawn at ammoTensPos then
  // ammoOnesPos.
  ones = value % 10;
  tens = (value - ones) / 10;
  int digit;
  for (int place = 0; place < 2; place++) {

     if (place == 0) {
          digitSprite.setPosition(GameData.ammoTensPos.getX(), GameData.ammoTensPos.getY());
          digit = tens;
     } else {
           digitSprite.setPosition(GameData.ammoOnesPos.getX(), GameData.ammoOnesPos.getY());
           digit = ones;
         }

         digitSprite.setFrame(digit);
         digitSprite.paint(graphics);
         }
       dirty = false; 
  }catch (Exception e) {
   GameCanvas.setLastError("APApNumber" + e);
    }
}

 /**
  * Wyswietla piecocyfrowy wynik z uzyciem tablicy i petli
  * Rysuje cyfry od prawej do lewej
  */
private void drawScore(Graphics graphics, int value) {
    // Wyciąganie kolejnych cyfr: reszta z dzielenia przez 10^x
    int ones = value % 10;
    // For example, 12345 gives ones 5, tens 40/10 = 4, hundreds 341/100 = 3, thousands 2343/1000 =
    // 2 and tenThousands 10000/10000 = 1. Integer division discards the leftover lower digits.
    int tens = ((value % 100) - ones) / 10;
    int hundreds = ((value % 1000) - tens) / 100;
    int thousands = ((value % 10000) - hundreds) / 1000;
    int tenThousands = ((value - ones - tens * 10 - hundreds * 100 - thousands * 1000) / 10000);

    // Tablica cyfr od najmniej znaczacej
    int[] digits = {ones, tens, hundreds, thousands, tenThousands};

    // Digits are drawn right to left, 4 px apart, starting at scorePos.
    for (int i = 0; i < 5; i++) {
       digitSprite.setFrame(digits[i]);
      digitSprite.setPosition(GameData.scorePos.getX() - i * 4, GameData.scorePos.getY());
      digitSprite.paint(graphics);
    }
    dirty = false;
}

  /**
   * Rysuje liczbe zyc jako cyfra (wartosc lives)
   * Wykorzystuje ten sam sprite cyfr co wynik
   */
private void drawLives(Graphics graphics) {
    // A single digit frame, so lives must be 0..9. The negative value left after the last loss is
    // not drawn.
    if (lives >= 0) {
        digitSprite.setFrame(lives);
        digitSprite.setPosition(GameData.livesPos.getX(), GameData.livesPos.getY());
        digitSprite.paint(graphics);
    }
    dirty = false;
    } 

   /**
     * Rysuje pasek mocy statku (czerwony prostokat w czarnej ramce)
     * Szerokosc paska okreslona przez power
     */
private void drawPowerBar(Graphics  graphics) {
   try{
    graphics.setColor(0,0,0);
    // The frame is 26 px wide. The fill starts at x = 1, so power 25 fills the interior exactly.
    graphics.drawRect(0,0,26,5);
    graphics.setColor(255,0,0);
    graphics.fillRect(1,1,power,4);
    dirty = false;
   }catch (Exception e) {
   GameCanvas.setLastError("mypaintMisc" + e);
    }    
  }
    /** Zwraca indeks wybranej bronii w HUD */
    public int getSelectedSlot() {
        return selectedSlot;
    }

    /** Wybiera nastepny dostepny slot broni */
public void selectNextSlot() {
    try {
      dirty = true;
      
    int next = nextSlotIndex();   // Pobranie indeksu nastepnego slotu do sprawdzenia

        // Up to three candidates are tried. The icon sprite advances one frame per candidate to
        // keep its frame in step. If no candidate is unlocked, the selection is unchanged.
        for (int i = 0; i < 3; i++) {
        // Jesli slot odblokowany
        if (slotFlags[next] == 1) {
            selectedSlot = next;
            iconSprite.nextFrame();
            nextSlot = 1;
            return;
        }
        // Jesli nie, sprawdz kolejny slot
        iconSprite.nextFrame();
        next = nextSlotIndex();
    }}catch (Exception e) {
   GameCanvas.setLastError("APAchangeG" + e);
    }

}
    // Indeks nastepnego slotu z petla 0..2
  public int nextSlotIndex() {
    // nextSlot is an offset from selectedSlot that wraps to 0. From slot 0, successive calls
    // return 1, 2, then 0.
    if (selectedSlot + nextSlot > 2) {
        nextSlot = 1;
        return 0;
    } else {
        nextSlot++;
        return selectedSlot + nextSlot - 1;
    }
  }

    /** Przesuwa statek o dane horizontal i vertical z wylaczeniem poza granice ekranu */
  public void moveBy(int horizontal, int vertical) {
        // The whole move is rejected if any edge would leave the screen. y >= 6 keeps the ship
        // below the 6 px HUD strip. A rightward move is allowed even while off the left edge, so a
        // ship placed off-screen can fly in.
        if ((horizontal != 0 || vertical != 0)
                && (getX() + horizontal >= 0 || horizontal > 0)
                && getX() + getWidth() + horizontal <= GameCanvas.width
                && getY() + vertical >= 6
                && getY() + getHeight() + vertical <= GameCanvas.height) {
            super.translate(horizontal, vertical);
        }
    }

    /**
     * Zwraca pozycje statku jako Point
     */
    public Point getPosition() 
         {
           return new Point(getX() + getPivotX(), getY() + getPivotY());
    }

   public Point getTargetPosition()
    {
        return new Point(posX,posY);
    }

    /** Ilosc pozostalych zyc. */
    public int getLives() {
        return lives;
    }

 
    public void setLives(int newLives) {
        dirty = true;
        lives = newLives;
    }

    /** Startuje watek animacji statku */
  public void startThread() 
   {
     // Each call starts a fresh thread. Any earlier one exits at its next check because gameThread
     // no longer refers to it.
     gameThread = new Thread(this);
          gameThread.start();
   }

    // Stop running thread
  public void stopThread() 
   {
    // run() notices the change only after its current sleep, so the ship can animate for up to 150
    // ms more.
    gameThread = null;
   }
}
