/*
 * Stores a rows-by-cols grid of tile indices and draws it from one tile sheet cut into equal
 * cells. Index 0 marks an empty cell. Positive indices pick a sheet cell numbered from 1 row by
 * row, and negative ones are looked up through animFrames. The constructor checks the sheet size
 * and calls loadTiles to record each cell's pixel offset in tileX and tileY. setTile and fillTiles
 * validate before writing the grid, and paint walks it from the map's x and y.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Mapa kafelkowa rysowana z jednego arkusza kafelkow.
 */
public class TileMap extends Bounds {

    /**
     * Per-call counters of drawn and skipped tiles. paint resets both to 0 before it returns.
     */
    private int drawnTiles = 0;
    private int culledTiles = 0;
    private int tileHeight;
    private int tileWidth;
    private int rows;
    private int cols;
    private int[][] tileMap;
    public Image tileSheet;
    private int tileCount;
    public int[] tileX; // Przesuniecie X kafelka w arkuszu
    public int[] tileY; // Przesuniecie Y kafelka w arkuszu

    private int[] animFrames;
    private int animCount;

    /**
     * Tworzy mapę kachelkową o szerokości cols i wysokości rows w kachelkach.
     */
    public TileMap(int cols, int rows, Image image, int tileWidth, int tileHeight) {
        // The pixel size passed up is cols*tileWidth by rows*tileHeight, or -1 for a dimension
        // with a count or tile size below 1.
        super(cols >= 1 && tileWidth >= 1 ? cols * tileWidth : -1,
              rows >= 1 && tileHeight >= 1 ? rows * tileHeight : -1);

        // A 64x32 sheet with 16x16 tiles passes this check, but a 50-wide sheet with 16-wide tiles
        // throws.
        if (image.getWidth() % tileWidth != 0  || image.getHeight() % tileHeight != 0 ) {
            throw new IllegalArgumentException();
        }

        this.cols = cols;
        this.rows = rows;
        this.tileMap = new int[rows][cols];

        // One slot more than the number of cells, because index 0 means an empty cell. A 64x32
        // sheet with 16x16 tiles gives 4*2+1 = 9 slots, used as indices 1..8.
        loadTiles(image, image.getWidth() / tileWidth * (image.getHeight() / tileHeight) + 1 , tileWidth, tileHeight,true);
    }

    public int getAnimatedTile(int animatedTileIndex) {
        int animIndex = -animatedTileIndex;
        // Negative map values name animated tiles. For example, -2 reads animFrames[2], and
        // -animCount or below throws, as does a null animFrames.
        if (animFrames == null || animIndex <= 0 || animIndex >= animCount) throw new IndexOutOfBoundsException();
      return animFrames[animIndex];
    }

    public void setTile(int column, int row, int tileIndex) {
        if (column < 0 || column >= cols || row < 0 || row >= rows) {
            throw new IndexOutOfBoundsException();
        }

        // Index 0 always passes, since it clears the cell.
        if (tileIndex > 0) {
            if (tileIndex >= tileCount) {
                throw new IndexOutOfBoundsException();
            }
        } else if (tileIndex < 0) {
            if (animFrames == null || -tileIndex >= animCount) {
                throw new IndexOutOfBoundsException();
            }
        }

        this.tileMap[row][column] = tileIndex;
    }

    public void fillTiles(int column, int row, int columns, int rows, int tileIndex) {
        // A zero-sized area passes the check and leaves the grid unchanged. The rows parameter
        // shadows the field, so the bounds use this.rows.
        if (column < 0 || column >= this.cols || row < 0 || row >= this.rows || columns < 0 || column + columns > this.cols || rows < 0 || row + rows > this.rows) {
            throw new IndexOutOfBoundsException();
        }

        if (tileIndex > 0) {
            if (tileIndex >= tileCount) {
                throw new IndexOutOfBoundsException();
            }
        } else if (tileIndex < 0) {
            if (animFrames == null || -tileIndex >= animCount) {
                throw new IndexOutOfBoundsException();
            }
        }

        for (int j = row; j < row + rows; j++) {
            for (int i = column; i < column + columns; i++) {
                this.tileMap[j][i] = tileIndex;
            }
        }
    }

    public final int getColumns() {
        return cols;
    }

    public final void paint(Graphics graphics) {

        if (graphics == null) {
            throw new NullPointerException();
        }

        if (!visible) {
            return;
        }

        // These locals shadow the tileX and tileY offset arrays. Here they hold the pixel position
        // of the current cell, starting at the map's own x and y.
        int tileY = this.y;
        for (int i = 0; i < tileMap.length; i++) {
            int tileX = this.x;

            int tileIndex;
            int j = 0;
            for (int len = tileMap[i].length; j < len; j++) {
                tileIndex = tileMap[i][j];
                if (tileIndex != 0) {
                    if (tileIndex < 0) {
                        tileIndex = getAnimatedTile(tileIndex);
                    }

                    // Rysuje tylko kafelki widoczne na ekranie
                    if (tileX >= -this.tileWidth - 1 && tileX < GameData.screenWidth && tileY >= -tileHeight - 1 && tileY < GameData.screenHeight) {

                        // A tile is drawn if any part of it can fall on the screen, up to one
                        // pixel past its edge. Everything else is only counted.
                        drawTile(graphics, tileX, tileY, tileIndex);
                        drawnTiles++;
                    } else {
                        culledTiles++;
                    }
                }
                tileX += this.tileWidth;
            }
            tileY += tileHeight;
        }
        drawnTiles = 0;
        culledTiles = 0;
    }

    public Point getTileSize() {
        return new Point(tileWidth, tileHeight);
    }

    private void drawTile(Graphics graphics, int x, int y, int tileIndex) {
        // The clip is narrowed to one cell and the whole sheet is drawn shifted, so only the
        // chosen tile shows. Tile 5 at sheet offset (0,16), drawn at (40,20), places the sheet at
        // (40,4).
        graphics.clipRect(x, y, this.tileWidth, tileHeight);

        graphics.drawImage(tileSheet, x - tileX[tileIndex], y - tileY[tileIndex], Graphics.TOP | Graphics.LEFT);

        // This resets the clip to the full canvas, not to whatever clip the caller had before.
        graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    private void loadTiles(Image image, int numTiles, int tileWidth, int tileHeight, boolean newMap) {
        int x;
        int y;

        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        this.tileSheet = image;
        this.tileCount = numTiles;

        this.tileX = new int[tileCount];
        this.tileY = new int[tileCount];

        // The constructor passes true, so a fresh grid is not cleared twice. Reloading with false
        // also drops any animated tiles.
        if (!newMap) {
            for (int i = 0; i < tileMap.length; i++) {
                x = 0;
                for (int len = tileMap[i].length; x < len; x++) {
                    tileMap[i][x] = 0;
                }
            }
            animFrames = null;
        }

        // Kafelki numerowane od 1, wierszami po arkuszu
        int j = 1;
        for (y = 0; y < imageHeight; y += tileHeight) {
            for (x = 0; x < imageWidth; x += tileWidth) {
                // Cells are numbered left to right, then top to bottom. On a sheet four tiles
                // wide, tile 5 sits at (0, tileHeight).
                tileX[j] = x;
                tileY[j] = y;
                j++;
            }
        }
    }
}
