/*
 * Keeps an ordered, growable array of Bounds children and paints them through a clip rectangle
 * placed at a given spot. Index 0 is the front: paintAt draws from the last index down, so index 0
 * ends on top. Adding a child that is already held moves it rather than duplicating it.
 */
import javax.microedition.lcdui.Graphics;

public class SceneManager {
   
   private int count;
   private Bounds[] children = new Bounds[4];
   
   private int clipX, clipY, clipWidth, clipHeight;
   
   public SceneManager() {
      // An unbounded clip, so by default children are limited only by the Graphics clip.
      setClip(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
   }
   
   public void insertChild(Bounds child, int index) {
      if(index < 0 || index > count)
         throw new IndexOutOfBoundsException();
      // Removing first can lower count, so the index is clamped: with count 3, reinserting the
      // child at 0 with index 3 puts it at 2.
      removeChild(child);
      insertAt(child, Math.min(index, count));
   }
   
   public void addChild(Bounds child) {
      removeChild(child);
      insertAt(child, count);
   }
   
   public void paintAt(Graphics g, int x, int y) {
   
      // Get the graphics state to restore later.
      int cx = g.getClipX();
      int cy = g.getClipY();
      int cw = g.getClipWidth();
      int ch = g.getClipHeight();
   
      // Shifts so that the clip origin draws at (x, y); the matching translate and setClip
      // afterwards restore the caller's state.
      g.translate(x - clipX, y - clipY);
      g.clipRect(clipX, clipY, clipWidth, clipHeight);
      
      // Paint the child components using the painter's algorithm. Painting
      // occurs from highest to lowest index order, painting the child
      // components with an index of zero (0) last.
      for (int i = count; --i >= 0; ) {
      
         Bounds child = children[i];
         if (child.visible)
         
            child.paint(g);
      }

      g.translate(-x + clipX, -y + clipY);
      g.setClip(cx, cy, cw, ch);
      GameCanvas.testLabel = "lmx" + "c " + cx + "yc " + cy + "v " + cw + "h" + ch;

   }
   
   public void setClip(int x, int y, int width, int height) {
      if (width < 0 || height < 0)
         throw new IllegalArgumentException();
      this.clipX = x;
      this.clipY = y;
      this.clipWidth = width;
      this.clipHeight = height;
   }
   
   private void insertAt(Bounds child, int index) {
      // When the array is full, grows it by four slots and copies both halves around the gap in
      // one pass.
      if (count == children.length) {
         Bounds[] dest = new Bounds[count + 4];
         System.arraycopy(children, 0, dest, 0, count);
         System.arraycopy(children, index, dest, index + 1, count - index);
         children = dest;
      } else
         System.arraycopy(children, index, children, index + 1, count - index);
      children[index] = child;
      count++;
   }
   
   public void removeChild(Bounds child) {
      if (child == null)
         throw new NullPointerException();
      // Walks backwards so that removing an entry does not skip the next one.
      for (int i = count; --i >= 0; ) {
         if (children[i] == child)
            removeAt(i);
      }
   }
   
   private void removeAt(int index) {
      System.arraycopy(children, index + 1, children, index, count - index - 1);
      children[--count] = null;
   }

}
