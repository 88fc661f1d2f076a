/*
 * Exercises ImageLoaderNew on a 200x100 red PNG that is drawn again before each test. It covers
 * loading by path and by URL, the ways loading fails, and the TranslateImage forms that copy,
 * bound or fit the picture on a canvas with a background colour.
 */
package com.brinotia.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageLoaderNewTest {

  private static final int RGB = BufferedImage.TYPE_INT_RGB;

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private String wide;
  private final ImageLoaderNew loader = new ImageLoaderNew();

  @Before
  public void drawWidePicture() throws Exception {
    wide = Pictures.write(tmp.getRoot(), "wide.png", Pictures.plain(200, 100, Color.RED));
  }

  @Test
  public void loadModes() throws Exception {
    loader.LoadImage("FileLoad", wide);
    assertEquals(200, loader.getLoadImage().getWidth());
    loader.LoadImage("URL", new File(wide).toURI().toURL());
    assertEquals(100, loader.getLoadImage().getHeight());

    // Mode names match whatever their case ("FileLoad", "fileload", "URL"). An unknown mode or a
    // null mode throws, and so does a file that holds no picture.
    assertThrows(Exception.class, () -> loader.LoadImage("stream", wide));
    assertThrows(Exception.class, () -> loader.LoadImage(null, wide));
    File text = tmp.newFile("text.png");
    Files.writeString(text.toPath(), "no picture");
    assertThrows(Exception.class, () -> loader.LoadImage("fileload", text.getPath()));
  }

  @Test
  public void translateForms() throws Exception {
    loader.LoadImage("fileload", wide);
    loader.setBgColor(Color.BLUE);

    BufferedImage same = loader.TranslateImage(RGB);
    assertEquals(200, same.getWidth());
    assertEquals(100, same.getHeight());

    BufferedImage max = loader.TranslateImage(RGB, 50);
    assertEquals(50, max.getWidth());
    assertEquals(25, max.getHeight());

    // Fitting 200x100 into 100x100 halves it to 100x50. Point (50, 10) lies outside the picture
    // and shows the blue background, while (50, 50) lies inside it.
    BufferedImage fit = loader.TranslateImage(RGB, 100, 100);
    assertEquals(100, fit.getHeight());
    assertEquals(Color.BLUE.getRGB(), fit.getRGB(50, 10));
    assertEquals(Color.RED.getRGB(), fit.getRGB(50, 50));

    // The 100x50 picture fits a 60 high canvas, but not a 40 high one.
    assertEquals(60, loader.TranslateImage(RGB, 100, 80, 60).getHeight());
    assertEquals(80, loader.TranslateImage(RGB, 100, 40, 80).getHeight());

    loader.setAutoResize(false);
    // With auto-resize off, (50, 10) is red, so the background no longer shows there.
    assertEquals(Color.RED.getRGB(), loader.TranslateImage(RGB, 100, 100).getRGB(50, 10));

    loader.release();
    // After release there is no loaded picture, and translating throws.
    assertThrows(Exception.class, () -> loader.TranslateImage(RGB));
  }
}
