/*
 * Tests JpgTool in three ways. It scales a picture into a JPEG and returns the size in bytes. It
 * shrinks further when a byte limit is passed. It parses command segments of a URL path into an
 * ImageParameter that transferImage also accepts.
 */
package com.brinotia.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JpgToolTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesAScaledJpeg() throws Exception {
    String in = Pictures.write(tmp.getRoot(), "528.png", Pictures.plain(800, 600, Color.ORANGE));
    String out = new File(tmp.getRoot(), "528_aa.jpg").getPath();
    long size = JpgTool.transferImage(in, out, 200, 150, 200000);
    assertEquals(new File(out).length(), size);
    try (ImageInputStream s = ImageIO.createImageInputStream(new File(out))) {
      ImageReader reader = ImageIO.getImageReaders(s).next();
      // The format is read from the written bytes, since the .jpg name alone proves nothing about
      // them.
      assertEquals("jpeg", reader.getFormatName().toLowerCase());
    }
    BufferedImage jpg = Pictures.read(out);
    assertEquals(200, jpg.getWidth());
    assertEquals(150, jpg.getHeight());
    Pictures.assertNear(Color.ORANGE, jpg.getRGB(100, 75));
    // An empty source path gives -1 instead of a size.
    assertEquals(-1, JpgTool.transferImage("", out, 200, 150, -1));
  }

  @Test
  public void reencodesSmallerWhenOverMaxsize() throws Exception {
    String in = Pictures.write(tmp.getRoot(), "noise.png", Pictures.noise(200, 200));
    String out = new File(tmp.getRoot(), "out.jpg").getPath();
    long first = JpgTool.transferImage(in, out, 200, 200, -1);
    // Noise compresses badly, so a limit of half the first size forces a smaller file. The width
    // check shows the picture itself was also made smaller.
    long second = JpgTool.transferImage(in, out, 200, 200, (int) (first / 2));
    assertTrue(second < first);
    assertTrue(Pictures.read(out).getWidth() < 200);
  }

  @Test
  public void parsesUrlPathCommands() throws Exception {
    JpgTool.ImageParameter p = JpgTool.getImageParameterbyUrlPath(
        "\\img/xx120/YY80/CX5/CY6/OPcut/CC0/C81/SZ8/photo.JPEG");
    assertEquals(120, p.width);
    assertEquals(80, p.height);
    assertEquals(5, p.cut_x);
    assertEquals(6, p.cut_y);
    assertEquals("CUT", p.operate);
    assertEquals(false, p.color);
    assertEquals(true, p.color_8);
    assertEquals(8192, p.maxsize);
    assertEquals("jpg", p.fileType);

    p = JpgTool.getImageParameterbyUrlPath("/XX12a/YY40/a.gif");
    // XX12a is not a number, and the width comes back as 100.
    assertEquals(100, p.width);
    assertEquals(40, p.height);
    assertEquals("gif", p.fileType);

    p = JpgTool.getImageParameterbyUrlPath("XX30\\YY20/XX9\\b.txt", "");
    assertEquals(30, p.width);
    // Width keeps the first XX value, 30 rather than 9, and the unknown .txt extension gives png.
    assertEquals(150, p.height);
    assertEquals("png", p.fileType);

    String in = Pictures.write(tmp.getRoot(), "in.png", Pictures.plain(400, 400, Color.GREEN));
    String out = new File(tmp.getRoot(), "out.jpg").getPath();
    assertTrue(JpgTool.transferImage(in, out, JpgTool.getImageParameterbyUrlPath("/XX60/YY90/x.jpg")) > 0);
    // A 400x400 square in the parsed 60 by 90 box comes out 60 high, so the smaller bound decides
    // the size.
    assertEquals(60, Pictures.read(out).getHeight());
  }
}
