import javax.microedition.lcdui.Graphics;

/**
 * This class draws multiple filled rectangles, each with its own color.
 */
public class RectList extends Bounds
{
	/**
	 * The starting points for this list.
	 */
	private Point points[];
	
	/**
	 * The sizes (width and height) for this list.
	 */
	private Point sizes[];
	
	/**
	 * The colors for this list.
	 */
	private int colors[];
	
	/**
	 * The number of elements in this list.
	 */
	private int count;
	
	/**
	 * Constructs a new rect list object.
	 */
	public RectList(int width, int height)
	{
		// Capacity starts at 4 and grows by 4; count is the number in use.
		super(width, height);
		
		try
		{
			// Initial capacity of 4; grows as needed.
			points = new Point[4];
			sizes = new Point[4];
			colors = new int[4];
			count = 0;
		}
		catch(Exception e){}
	}
	
	/**
	 * Adds a new rectangle to this rect list
	 * 
	 * @param x left edge
	 * @param y top edge
	 * @param width rectangle width
	 * @param height rectangle height
	 * @param color fill color
	 */
	public void addRect(int x, int y, int width, int height, int color)
	{
		try
		{
			// The three arrays grow together when full, so the fifth rectangle raises capacity to
			// 8.
			if(count == points.length)
			{
				// Grow the arrays by 4
				Point tempList[] = new Point[count+4];
				Point tempSizes[] = new Point[count+4];
				int tempColors[] = new int[count + 4];
				
				// Save into temporary arrays
				System.arraycopy(points, 0, tempList, 0, count);
				System.arraycopy(sizes, 0, tempSizes, 0, count);
				System.arraycopy(colors, 0, tempColors, 0, count);
				
				// Restore back
				points = tempList;
				sizes = tempSizes;
				colors = tempColors;
			}

			// Set positions
			points[count] = new Point(x, y);			// Update points
			// The second point holds width and height, not a corner.
			sizes[count] = new Point(width, height);// Update sizes
			colors[count] = color; 						// Update color
			count++; //  Increment size (for addressing)
		}
		catch(Exception e){}
	}
	
	/**
	 * Fills every rectangle in the list with its color, then restores the
	 * previous color.
	 */
	public void paint(Graphics g)
	{
		try
		{
			// Saved so the caller's color survives painting.
			int oldColor=g.getColor();
			
			// Start looking through the list and drawing each rectangle.
			for(int i=0; i<count; i++)
			{
				g.setColor(colors[i]);
				g.fillRect(points[i].getX(), points[i].getY(), sizes[i].getX(), sizes[i].getY());
			}
			
			g.setColor(oldColor);
		}
		catch(Exception e){}
	}
}
