/*
 * Stand-in for the Nokia UI API's DirectUtils (served by no registry), on MicroEmulator's own
 * classes: MicroEmulator's mutable images have no alpha, so createImage makes one that has.
 */
package com.nokia.mid.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }

    /**
     * A mutable image filled with argb, alpha kept: 0x00...... leaves it fully transparent.
     */
    public static Image createImage(int width, int height, int argb) {
        return new ArgbImage(width, height, argb);
    }

    private static class ArgbImage extends J2SEMutableImage {
        private final BufferedImage pixels;

        ArgbImage(int width, int height, int argb) {
            super(1, 1);
            pixels = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    pixels.setRGB(x, y, argb);
        }

        public Graphics getGraphics() {
            Graphics2D g = pixels.createGraphics();
            g.setClip(0, 0, getWidth(), getHeight());
            return new J2SEDisplayGraphics(g, this);
        }

        public java.awt.Image getImage() {
            return pixels;
        }

        public int getWidth() {
            return pixels.getWidth();
        }

        public int getHeight() {
            return pixels.getHeight();
        }

        public void getRGB(int[] argb, int offset, int scanlength, int x, int y, int width, int height) {
            pixels.getRGB(x, y, width, height, argb, offset, scanlength);
        }
    }
}
