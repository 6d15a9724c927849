/*
 * Draws one frame of an image strip, optionally flipped or rotated in eight orientations, and
 * tests collisions between sprites. The constructors slice the image into equal frames through
 * initFrames, set the collision box to the whole frame in resetState, and fix the box through
 * applyOrientation. Every later setOrientation goes back through applyOrientation, so position,
 * collision box and the Bounds width and height change together. paint clips to the sprite's
 * rectangle and draws the whole image shifted so only the current frame shows. collidesWith checks
 * collision boxes first and, if asked, compares alpha pixels of the overlap through frameOffsetX,
 * frameOffsetY and pixelsOverlap.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Bounds
{
	public Image image;
	
	public int frameCount;
	public int[] frameX;
	public int[] frameY;

	public int frameWidth;
	public int frameHeight;
	
	public int[] frameOrder;
	
	/**
	 * Index into frameOrder, not a raw cell number; drawFrame and the collision offsets read
	 * frameOrder[frameIndex] to find the cell.
	 */
	private int frameIndex;
	/**
	 * While false, initFrames rebuilds frameOrder as the sequence 0 to frameCount-1.
	 */
	private boolean fixedOrder;
	
	/**
	 * Anchor point in frame coordinates that applyOrientation keeps in place on screen when the
	 * orientation changes.
	 */
	public int anchorX;
	public int anchorY;
	/**
	 * offsetX, offsetY, baseWidth and baseHeight describe the collision box in the untransformed
	 * frame; setupOrientation turns them into boxX to boxHeight, so changes to them take effect
	 * only at the next setOrientation.
	 */
	public int offsetX;
	public int offsetY;
	
	public int baseWidth;
	public int baseHeight;
	
	/**
	 * Values 0 to 7, as mapX and setupOrientation reject others: 1 flips vertically, 2
	 * horizontally, 3 both, and 4 to 7 swap width and height.
	 */
	public int orientation;
	public int boxX;
	public int boxY;
	public int boxWidth;
	public int boxHeight;
	
	public int pivotX;
	public int pivotY;
	
	public Sprite( Image image )
	{
		// Bounds is sized to the whole image because the single frame is the image itself.
		super( image.getWidth(), image.getHeight() );
		initFrames( image, image.getWidth(), image.getHeight(), false );
		resetState();
		applyOrientation( 0 );
	}

	public Sprite( Image image, int frameW, int frameH )
	{
		super( frameW, frameH );
		// The size checks come first, so a zero frame size fails here rather than dividing by zero
		// in the modulo. Example: a 48x16 image with 16x16 frames passes and gives 3 frames;
		// 20-wide frames fail because 48 % 20 is 8.
		if ( frameW < 1 || frameH < 1 || (image.getWidth() % frameW) != 0 || (image.getHeight() % frameH) != 0 )
			throw new IllegalArgumentException();
		initFrames( image, frameW, frameH, false );
		resetState();
		applyOrientation( 0 );
	}
	
	public void setPivot( int x, int y )
	{
		pivotX = x;
		pivotY = y;
	}
	
	public int getOrientation(){ return orientation; }
	
	public int getPivotX()
	{
		// Returns the pivot as placed in the transformed frame; frameWidth 16, pivot (3,0) and
		// orientation 2 give 16-3-1 = 12.
		return mapX( pivotX, pivotY, orientation );
	}
	
	public int getPivotY()
	{
		return mapY( pivotX, pivotY, orientation );
	}
	
	public void setAnchor( int x, int y )
	{
		anchorX = x;
		anchorY = y;
	}
	
	public void setFrame( int frm )
	{
		// The limit is the length of frameOrder, the playback sequence, rather than frameCount.
		if ( frm < 0 || frm >= frameOrder.length )
			throw new IndexOutOfBoundsException();
		frameIndex = frm;
	}

	public final int getFrame()
	{
		return frameIndex;
	}

	public void nextFrame()
	{
		// Wraps to the first entry: with 4 entries, index 3 becomes 0.
		frameIndex = ( frameIndex + 1 ) % frameOrder.length;
	}

	public void paint( Graphics g )
	{
		if ( g == null )
			throw new NullPointerException();
		if ( visible )
			drawFrame( g );
	}

	private void drawFrame( Graphics g )
	{
        // The caller's clip is saved so it can be restored after clipRect narrows it to the
        // sprite.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        
        int transform = 0;
        
        // Orientation codes are mapped to DirectGraphics transform flags; an unknown code would
        // draw untransformed, but applyOrientation only stores codes 0 to 7.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        
		// Map the orientation to a Nokia transform
		switch (orientation)
 		{
 			case 0:    transform = 0;                                                       break;
 			case 1:    transform = DirectGraphics.FLIP_VERTICAL;                            break;
 			case 2:    transform = DirectGraphics.FLIP_HORIZONTAL;                          break;
 			case 3:    transform = DirectGraphics.ROTATE_180;                               break;
 			case 4:    transform = DirectGraphics.FLIP_HORIZONTAL + DirectGraphics.ROTATE_270; break;
 			case 5:    transform = DirectGraphics.ROTATE_90;                                break;
 			case 6:    transform = DirectGraphics.ROTATE_270;                               break;
 			case 7:    transform = DirectGraphics.FLIP_HORIZONTAL + DirectGraphics.ROTATE_90;  break;
		}
 		// clipRect intersects with the existing clip, and the image is drawn shifted back by the
 		// cell's origin, so the cell lands at (x, y) and the clip hides every other cell.
 		g.clipRect(x, y, width, height);
 		
 		// Draw the current frame
 		dg.drawImage(image, x - frameX[frameOrder[frameIndex]], y - frameY[frameOrder[frameIndex]], Graphics.TOP | Graphics.LEFT, transform);
		g.setClip(clipX,clipY,clipWidth,clipHeight);
	}

	public void setOrientation( int orientation )
	{
		applyOrientation( orientation );
	}

	public final boolean collidesWith( Sprite s, boolean testPixels )
	{
		// Invisible sprites never collide, whatever their positions.
		if ( !s.visible || !visible )
			return false;

		// Collision rectangles of both sprites
		int sx1 = s.x + s.boxX;
		int sy1 = s.y + s.boxY;
		int sx2 = sx1 + s.boxWidth;
		int sy2 = sy1 + s.boxHeight;
		int ox1 = x + boxX;
		int oy1 = y + boxY;
		int ox2 = ox1 + boxWidth;
		int oy2 = oy1 + boxHeight;

		// The easiest case - the bounding rectangles do not overlap
		if ( !overlaps( sx1, sy1, sx2, sy2, ox1, oy1, ox2, oy2 ) )
			return false;
		// With only a box test the answer is known here; the pixel test below allocates two image
		// copies per call.
		if ( !testPixels )
			return true;

		//
		// Hard case.
		// Return true if at least one pixel overlaps.
		//

		// Clamp the rectangles to the frame bounds
		if ( boxX < 0 )
			ox1 = x;
		// Box edges outside the frame are pulled back to it so the pixel reads stay inside the
		// frame; a box starting left of the frame starts at x instead.
		if ( boxY < 0 )
			oy1 = y;
		if ( boxX + boxWidth > super.width )
			ox2 = x + super.width;
		if ( boxY + boxHeight > super.height )
			oy2 = y + super.height;
		if ( s.boxX < 0 )
			sx1 = s.x;
		if ( s.boxY < 0 )
			sy1 = s.y;
		if ( s.boxX + s.boxWidth > s.width )
			sx2 = s.x + s.width;
		if ( s.boxY + s.boxHeight > s.height )
			sy2 = s.y + s.height;

		// Recalculate bounding box after offset and size corrections
		if ( !overlaps( sx1, sy1, sx2, sy2, ox1, oy1, ox2, oy2 ) )
			return false;
	
		//
		// Intersection of the two rectangles
		//
	
		int x1 = ox1 >= sx1 ? ox1 : sx1;
		// The intersection takes the larger left and top edges and the smaller right and bottom
		// ones; boxes 0..10 and 6..20 give 6..10, width 4.
		int y1 = oy1 >= sy1 ? oy1 : sy1;
		int x2 = ox2 >= sx2 ? sx2 : ox2;
		int y2 = oy2 >= sy2 ? sy2 : oy2;
	
		//
		// Bounding boxes overlap. Do a pixel comparison.
		//
		int w = Math.abs( x2 - x1 );
		int h = Math.abs( y2 - y1 );
	
		// Transform coordinates for the left and right images and do a comparison
		return pixelsOverlap(
				frameOffsetX( x1, y1, x2, y2 ), 	frameOffsetY( x1, y1, x2, y2 ),
				s.frameOffsetX( x1, y1, x2, y2 ),	s.frameOffsetY( x1, y1, x2, y2 ),
				image, orientation,
				s.image, s.orientation,
				w, h );
	}

	/**
	 * Builds a row-major table of cell origins. Example: a 32x32 image with 16x16 frames gives 4
	 * cells at (0,0), (16,0), (0,16) and (16,16). keepFrameIndex false resets the current frame to
	 * 0.
	 */
	private void initFrames( Image image, int frameW, int frameH, boolean keepFrameIndex )
	{
		// Calculate how many frames will fit horizontally and vertically
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		int countX = imageWidth / frameW;
		int countY = imageHeight / frameH;
		// Total number of frames
		int frameCount = countX * countY;
		// Create range tables
		this.image = image;
		this.frameWidth = frameW;
		this.frameHeight = frameH;
		this.frameCount = frameCount;
		frameX = new int[frameCount];
		frameY = new int[frameCount];
		if ( !keepFrameIndex )
			this.frameIndex = 0;
		if ( !fixedOrder )
			frameOrder = new int[frameCount];
		int frame = 0;
		for ( int y = 0; y < imageHeight; y += frameH )
		{
			for ( int x = 0; x < imageWidth; x += frameW )
			{
				frameX[frame] = x;
				frameY[frame] = y;
				if ( !fixedOrder )
					frameOrder[frame] = frame;
				++frame;
			}
		}
	}

	/**
	 * Makes the collision box the whole frame, since the Bounds width and height equal the frame
	 * size when the constructors call this.
	 */
	private void resetState()
	{
		// Reset offsets
		offsetX = 0;
		offsetY = 0;
		baseWidth = super.width;
		baseHeight = super.height;
	}

	/**
	 * Edges are exclusive: boxes 0..10 and 10..20 share only a border and do not overlap.
	 */
	private boolean overlaps( int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2 )
	{
		return bx1 < ax2 && by1 < ay2 && bx2 > ax1 && by2 > ay1;
	}

    /**
     * x1,y1 and x2,y2 are the source-image origins of the overlap in each sprite, w and h its size
     * on screen, and the transforms are orientation codes. Both images are redrawn into
     * transparent buffers so their pixels can be read as 4444 ARGB.
     */
    private static boolean pixelsOverlap( int x1, int y1, int x2, int y2, Image left, int leftTrans, Image right, int rightTrans, int w, int h )
    {
        // Copy the left image into a buffer
    	Image dimg = DirectUtils.createImage(left.getWidth(), left.getHeight(), 0x00ffffff);
    	Graphics dg = dimg.getGraphics();
    	dg.drawImage(left, 0, 0, Graphics.TOP | Graphics.LEFT);
		
    	// Copy the right image into a buffer
    	Image r_dimg = DirectUtils.createImage(right.getWidth(), right.getHeight(), 0x00ffffff);
    	Graphics r_dg = r_dimg.getGraphics();
    	r_dg.drawImage(right, 0, 0, Graphics.TOP | Graphics.LEFT);
		
        DirectGraphics d1 = DirectUtils.getDirectGraphics(dg);
        DirectGraphics d2 = DirectUtils.getDirectGraphics(r_dg);

        d1.getNativePixelFormat(); 
        
        // Extract pixels into arrays
        int lidx;
        int ridx;
        // One short per overlap pixel for each image.
        int pit = h * w;
        short[] dleft  = new short[ pit ];
        short[] dright = new short[ pit ];
        // Step between columns and between rows for each image
        int ldelta;
        int rdelta;
        int lrdelta;
        int rrdelta;
        // Compute start & paging offsets for each coordinate system		
        // Left
        if ( 0 != ( leftTrans & 4 ) )
        {
            // With axes swapped the region is read h wide and w tall, so one step along a screen
            // row moves h entries in the buffer.
            if ( 0 != ( leftTrans & 1 ) )
            {
                ldelta = -h;
                lidx = pit - h;
            }
            else
            {
                ldelta = h;
                lidx = 0;
            }
            if ( 0 != ( leftTrans & 2 ) )
            {
            	lrdelta = -1;
                lidx += h - 1;
            }
            else
            {
            	lrdelta = 1;
            }
            d1.getPixels( dleft, 0, h, x1, y1, h, w, DirectGraphics.TYPE_USHORT_4444_ARGB );
        }
        else
        {
            // Unswapped, a screen column step is 1 and a row step is w; each flip starts at the
            // far end and negates its step. Example w=3, h=2, orientation 2: start 2, step -1, so
            // row 0 reads 2,1,0 and row 1 reads 5,4,3.
            if ( 0 != ( leftTrans & 1 ) )
            {
                lidx = pit - w;
                lrdelta = -w;
            }
            else
            {
                lidx = 0;
                lrdelta = w;
            }
            if ( 0 != ( leftTrans & 2 ) )
            {
            	ldelta = -1;
                lidx += w - 1;
            }
            else
            {
            	ldelta = 1;
            }
            d1.getPixels( dleft, 0, w, x1, y1, w, h, DirectGraphics.TYPE_USHORT_4444_ARGB );
        }
        // Right
        if ( 0 != ( rightTrans & 4 ) )
        {
            if ( 0 != ( rightTrans & 1 ) )
            {
                rdelta = -h;
                ridx = pit - h;
            }
            else
            {
                rdelta = h;
                ridx = 0;
            }
            if ( 0 != ( rightTrans & 2 ) )
            {
            	rrdelta = -1;
                ridx += h - 1;
            }
            else
            {
            	rrdelta = 1;
            }
            d2.getPixels( dright, 0, h, x2, y2, h, w, DirectGraphics.TYPE_USHORT_4444_ARGB );
        }
        else
        {
            if ( 0 != ( rightTrans & 1 ) )
            {
                ridx = pit - w;
                rrdelta = -w;
            }
            else
            {
                ridx = 0;
                rrdelta = w;
            }
            if ( 0 != ( rightTrans & 2 ) )
            {
            	rdelta = -1;
                ridx += w - 1;
            }
            else
            {
            	rdelta = 1;
            }
            d2.getPixels( dright, 0, w, x2, y2, w, h, DirectGraphics.TYPE_USHORT_4444_ARGB );
        }
        // Walks the overlap in screen order through both buffers at once and stops at the first
        // pair of opaque pixels.
        for ( int row = 0; row < h; ++row )
        {
            int lc = lidx;
            int rc = ridx;
            // Each short is sign-extended before masking, so a pixel counts as opaque when bit 15,
            // the top alpha bit of 4444 ARGB, is set.
            for ( int col = 0; col < w; ++col )
            {
                // Both pixels non-transparent? That's a collision.
                if ( (dleft[lc] & 0xff000000) != 0 && (dright[rc] & 0xff000000) != 0 )
                    return true;
                lc += ldelta;
                rc += rdelta;
            }
            lidx += lrdelta;
            ridx += rrdelta;
        }
        return false;
    }
	
	/**
	 * Gives the source column where the overlap starts; mirrored codes measure from the frame's
	 * far edge and swapped codes use the y axis. Example: orientation 2, x 10, width 16, x2 20
	 * gives 6, plus the cell's frameX.
	 */
	private int frameOffsetX( int x1, int y1, int x2, int y2 )
	{
		int dx = 0;
		switch ( orientation )
		{
 			case 0:
 			case 1:    dx = x1 - x;                        break;
 			case 2:
 			case 3:    dx = x + super.width - x2;          break;
 			case 4:
 			case 5:    dx = y1 - y;                        break;
 			case 6:
 			case 7:    dx = y + super.height - y2;         break;
 		}
		return dx + frameX[frameOrder[frameIndex]];
	}

	private int frameOffsetY( int x1, int y1, int x2, int y2 )
	{
		int dy = 0;
		switch ( orientation )
		{
 			case 0:
 			case 2:    dy = y1 - y;                        break;
 			case 1:
 			case 3:    dy = y + super.height - y2;         break;
 			case 4:
 			case 6:    dy = x1 - x;                        break;
 			case 5:
 			case 7:    dy = x + super.width - x2;          break;
 		}
		return dy + frameY[frameOrder[frameIndex]];
	}

	/**
	 * Keeps the anchor fixed on screen by adding its mapped position under the old code and
	 * subtracting it under the new one. Example: frameWidth 16, anchor (0,0), going from 0 to 2
	 * moves x by 0-15 = -15. The old code must be read before it is overwritten, and an invalid
	 * code throws in mapX before x changes.
	 */
	private void applyOrientation( int orientation )
	{
		// Adjust position according to transformation
		x = x + mapX( anchorX, anchorY, this.orientation ) - mapX( anchorX, anchorY, orientation );
		y = y + mapY( anchorX, anchorY, this.orientation ) - mapY( anchorX, anchorY, orientation );
		// Update bounding box
		setupOrientation( orientation );
		// Remember
		this.orientation = orientation;
	}

	/**
	 * Mirrors the collision box inside the frame and, for codes 4 to 7, swaps width and height.
	 * Example: frameWidth 20, offsetX 2, baseWidth 10 under code 2 give boxX 20-12 = 8.
	 */
	private void setupOrientation( int orientation )
	{
		switch ( orientation )
		{
 			case 0:
 				boxX = offsetX;
 				boxY = offsetY;
 				boxWidth = baseWidth;
 				boxHeight = baseHeight;
 				super.width = frameWidth;
 				super.height = frameHeight;
 				break;
 			case 1:
 				boxY = frameHeight - ( offsetY + baseHeight );
 				boxX = offsetX;
 				boxWidth = baseWidth;
 				boxHeight = baseHeight;
 				super.width = frameWidth;
 				super.height = frameHeight;
 				break;
 			case 2:
 				boxX = frameWidth - ( offsetX + baseWidth );
 				boxY = offsetY;
 				boxWidth = baseWidth;
 				boxHeight = baseHeight;
 				super.width = frameWidth;
 				super.height = frameHeight;
 				break;
 			case 3:
 				boxX = frameWidth - ( baseWidth + offsetX );
 				boxY = frameHeight - ( baseHeight + offsetY );
 				boxWidth = baseWidth;
 				boxHeight = baseHeight;
 				super.width = frameWidth;
 				super.height = frameHeight;
 				break;
 			case 4:
 				boxY = offsetX;
 				boxX = offsetY;
 				boxHeight = baseWidth;
 				boxWidth = baseHeight;
 				super.width = frameHeight;
 				super.height = frameWidth;
 				break;
 			case 5:
 				boxX = frameHeight - ( baseHeight + offsetY );
 				boxY = offsetX;
 				boxHeight = baseWidth;
 				boxWidth = baseHeight;
 				super.width = frameHeight;
 				super.height = frameWidth;
 				break;
 			case 6:
 				boxX = offsetY;
 				boxY = frameWidth - ( baseWidth + offsetX );
 				boxHeight = baseWidth;
 				boxWidth = baseHeight;
 				super.width = frameHeight;
 				super.height = frameWidth;
 				break;
 			case 7:
 				boxX = frameHeight - ( baseHeight + offsetY );
 				boxY = frameWidth - ( baseWidth + offsetX );
 				boxHeight = baseWidth;
 				boxWidth = baseHeight;
 				super.width = frameHeight;
 				super.height = frameWidth;
 				break;
 			default:
 				throw new IllegalArgumentException();
 		}
	}

	/**
	 * The minus one treats coordinates as pixel indices 0 to frameWidth-1, so x 0 mirrors to 15 in
	 * a 16-wide frame.
	 */
	public int mapX( int x, int y, int orientation )
	{
		int tx = 0;
		switch ( orientation )
		{
 			case 0:
 				tx = x;
 				break;
 			case 1:
 				tx = x;
 				break;
 			case 2:
 				tx = frameWidth - x - 1;
 				break;
 			case 3:
 				tx = frameWidth - x - 1;
 				break;
 			case 4:
 				tx = y;
 				break;
 			case 5:
 				tx = frameHeight - y - 1;
 				break;
 			case 6:
 				tx = y;
 				break;
 			case 7:
 				tx = frameHeight - y - 1;
 				break;
 			default:
 				throw new IllegalArgumentException();
 		}
		return tx;
	}
	
	public int mapY( int x, int y, int orientation )
	{
		int ty = 0;
		switch ( orientation )
		{
 			case 0:
 				ty = y;
 				break;
 			case 1:
 				ty = frameHeight - y - 1;
 				break;
 			case 2:
 				ty = y;
 				break;
 			case 3:
 				ty = frameHeight - y - 1;
 				break;
 			case 4:
 				ty = x;
 				break;
 			case 5:
 				ty = x;
 				break;
 			case 6:
 				ty = frameWidth - x - 1;
 				break;
 			case 7:
 				ty = frameWidth - x - 1;
 				break;
 			default:
 				throw new IllegalArgumentException();
 		}
		return ty;
	}

}
