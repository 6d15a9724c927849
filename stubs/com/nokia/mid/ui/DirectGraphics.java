/*
 * Stand-in for the Nokia UI API's DirectGraphics (served by no registry): drawing with flips and
 * rotations, ARGB triangles and reading pixels back, on MIDP 2 and MicroEmulator's own classes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.device.DisplayGraphics;
import org.microemu.device.j2se.J2SEDisplayGraphics;

public class DirectGraphics {
    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int FLIP_VERTICAL = 0x4000;
    public static final int ROTATE_90 = 90;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;
    public static final int TYPE_USHORT_4444_ARGB = 4444;

    /**
     * MIDP 2 transforms by mirror and clockwise quarter turns; they match the orientations that
     * the game's Sprite maps pixels by.
     */
    private static final int[][] TRANSFORMS = {
        { Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270 },
        { Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270 } };

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /**
     * The flip comes before the rotation; a vertical flip is a horizontal one turned by 180.
     */
    public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
        boolean mirror = (manipulation & FLIP_HORIZONTAL) != 0;
        int rotation = manipulation & ~(FLIP_HORIZONTAL | FLIP_VERTICAL);
        if ((manipulation & FLIP_VERTICAL) != 0) {
            mirror = !mirror;
            rotation += ROTATE_180;
        }
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                TRANSFORMS[mirror ? 1 : 0][rotation % 360 / 90], x, y, anchor);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb) {
        java.awt.Graphics2D awt = ((J2SEDisplayGraphics) g).getGraphics();
        awt.setColor(new java.awt.Color(argb, true));
        awt.fillPolygon(new int[] { x1, x2, x3 }, new int[] { y1, y2, y3 }, 3);
        g.setColor(g.getColor());
    }

    public int getNativePixelFormat() {
        return TYPE_USHORT_4444_ARGB;
    }

    /**
     * Reads back what was drawn on the image behind this Graphics, four bits a channel.
     */
    public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format) {
        if (format != TYPE_USHORT_4444_ARGB)
            throw new IllegalArgumentException();
        int[] argb = new int[width * height];
        ((DisplayGraphics) g).getImage().getRGB(argb, 0, width, x + g.getTranslateX(), y + g.getTranslateY(), width, height);
        for (int row = 0; row < height; row++)
            for (int col = 0; col < width; col++) {
                int p = argb[row * width + col];
                pixels[offset + row * scanlength + col] = (short) (((p >>> 16) & 0xf000) | ((p >>> 12) & 0x0f00)
                        | ((p >>> 8) & 0x00f0) | ((p >>> 4) & 0x000f));
            }
    }
}
