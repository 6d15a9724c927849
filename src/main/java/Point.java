/**
 * Mutable integer point; move shifts it in place and returns it for chaining.
 */
public class Point {
	private int x, y;

	/* Constructor */
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point point) {
		this.x = point.getX();
		this.y = point.getY();
	}

	/* Methods */
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Point move(int dx, int dy) {
		this.x += dx;
		this.y += dy;
		return this;
	}
}
