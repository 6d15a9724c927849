/*
 * Holds the position, size and visibility that drawable objects share, leaving paint to
 * subclasses. The constructor routes size through the setters, so width and height stay
 * non-negative, while x and y take any value.
 */
import javax.microedition.lcdui.Graphics;

/* Definitions */
public abstract class Bounds {
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean visible = true;
	
	
	/* Constructors */
	public Bounds(int width, int height) {
		this.setWidth(width);
		this.setHeight(height);
	}

	/* Methods */
	public void setPosition(int dx, int dy) {
		this.x = dx;
				this.y = dy;
	}
	

	public void translate(int dx, int dy) {
		this.x += dx;
		this.y += dy;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	/* Abstracts */
	public abstract void paint(Graphics g);

	/* Property setters */
	public void setWidth(int width) {
		// Zero is allowed; a negative width or height throws IllegalArgumentException and leaves
		// the old value in place.
		if (width < 0)
			throw new IllegalArgumentException();
		this.width = width;
	}

	public void setHeight(int height) {
		if (height < 0)
			throw new IllegalArgumentException();
		this.height = height;
	}

}
