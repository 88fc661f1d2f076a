package com.brinotia.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/** Draws the test pictures. */
final class Pictures {

  private Pictures() {
  }

  /** A picture of one colour. */
  static BufferedImage plain(int w, int h, Color c) {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(c);
    g.fillRect(0, 0, w, h);
    g.dispose();
    return img;
  }

  /** Random pixels, which compress badly. */
  static BufferedImage noise(int w, int h) {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Random r = new Random(1);
    for (int y = 0; y < h; y++)
      for (int x = 0; x < w; x++)
        img.setRGB(x, y, r.nextInt(0x1000000));
    return img;
  }

  /** Writes img into dir, in the format that the name's extension gives. */
  static String write(File dir, String name, BufferedImage img) throws IOException {
    File f = new File(dir, name);
    ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1), f);
    return f.getPath();
  }

  static BufferedImage read(String path) throws IOException {
    return ImageIO.read(new File(path));
  }

  /** Asserts that rgb is within a few steps of c in each channel, as lossy encoders leave it. */
  static void assertNear(Color c, int rgb) {
    Color got = new Color(rgb);
    int d = Math.max(Math.abs(c.getRed() - got.getRed()),
        Math.max(Math.abs(c.getGreen() - got.getGreen()), Math.abs(c.getBlue() - got.getBlue())));
    if (d > 24) throw new AssertionError("expected near " + c + " but was " + got);
  }
}
