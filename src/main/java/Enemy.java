/*
 * Enemy extends Sprite with a type tag, read by getType, and a health field that starts at 25. Its
 * constructor anchors and places the sprite, and paint defers to the base Sprite.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy extends Sprite
{
    public int health = 25;

    public int type;

    public Enemy(Image image,int w,int h,int x,int y,int type) {
        super(image,w,h);
        // If anchoring or positioning throws, the error goes to GameCanvas.setLastError and type
        // keeps its default of 0.
        try {
            setAnchor(w/2,h/2);
            setPosition(x,y);
            this.type = type;
        } catch (Exception e) { GameCanvas.setLastError("ENEMYconstr" + e); }
    }

    public boolean takeDamage(int damage) { return(false); }
    public int getType() { return(type); }
    public void startThread() {}
    public void stopThread() { }
    public void paint(Graphics gfx) { super.paint(gfx); }
}
