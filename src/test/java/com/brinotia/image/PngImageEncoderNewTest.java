/*
 * Tests PngImageEncoderNew. Its file, stream and byte-array outputs must hold the same bytes. It
 * writes a palette on an indexed picture, and its compression level is clamped. Its transImage
 * forms scale a picture read from a path.
 */
package com.brinotia.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PngImageEncoderNewTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The PNG colour type in the IHDR chunk: 2 true colour, 3 palette. */
  private static int colourType(byte[] png) {
    // A PNG starts with the 8-byte signature, then the 4-byte chunk length and the 4-byte IHDR
    // type. Width and height take 4 bytes each, and bit depth takes 1. So the colour type sits at
    // byte 8+4+4+4+4+1 = 25.
    return png[25];
  }

  @Test
  public void encodesToFileStreamAndBytes() throws Exception {
    String out = new File(tmp.getRoot(), "out.png").getPath();
    PngImageEncoderNew encoder = new PngImageEncoderNew(out, Pictures.plain(30, 20, Color.GREEN));
    long size = encoder.encode();
    byte[] file = Files.readAllBytes(new File(out).toPath());
    assertEquals(file.length, size);
    assertEquals(2, colourType(file));
    assertEquals(Color.GREEN.getRGB(), ImageIO.read(new File(out)).getRGB(5, 5));

    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // Encoding again to a stream must return the same count and the same bytes as the file.
    // encodeStream then repeats this, and getSize reports its length.
    assertEquals(size, encoder.encode(stream));
    assertArrayEquals(file, stream.toByteArray());

    byte[] bytes = encoder.encodeStream();
    assertArrayEquals(file, bytes);
    assertEquals(bytes.length, encoder.getSize());
  }

  @Test
  public void palettePathOnAnIndexedPicture() throws Exception {
    BufferedImage indexed = new BufferedImage(30, 20, BufferedImage.TYPE_BYTE_INDEXED);
    indexed.getGraphics().drawImage(Pictures.plain(30, 20, Color.RED), 0, 0, null);
    // An indexed source with false as the third argument gives colour type 3, and the red still
    // reads back exactly.
    PngImageEncoderNew encoder = new PngImageEncoderNew(null, indexed, false);
    byte[] png = encoder.encodeStream();
    assertEquals(3, colourType(png));
    assertEquals(Color.RED.getRGB(), ImageIO.read(new ByteArrayInputStream(png)).getRGB(5, 5));
  }

  @Test
  public void compressionLevelIsKeptInBounds() throws Exception {
    PngImageEncoderNew encoder = new PngImageEncoderNew(null, Pictures.noise(20, 20));
    // The level is clamped to 1..9: 42 gives 9 and -3 gives 1. The read afterwards shows that the
    // level-1 output still decodes.
    encoder.setImageQuality(42);
    assertEquals(9, encoder.getImageQuality());
    encoder.setImageQuality(-3);
    assertEquals(1, encoder.getImageQuality());
    ImageIO.read(new ByteArrayInputStream(encoder.encodeStream()));
  }

  @Test
  public void transImageForms() throws Exception {
    String in = Pictures.write(tmp.getRoot(), "in.png", Pictures.plain(200, 100, Color.RED));
    String out = new File(tmp.getRoot(), "out.png").getPath();
    PngImageEncoderNew encoder = new PngImageEncoderNew();

    // The four-argument form writes a picture 50 high that is red near its top edge, and it
    // returns the file length as an int.
    int size = encoder.transImage(in, out, 50, 50);
    assertEquals(new File(out).length(), size);
    BufferedImage stretched = ImageIO.read(new File(out));
    assertEquals(50, stretched.getHeight());
    assertEquals(Color.RED.getRGB(), stretched.getRGB(25, 2));

    // The fifth argument is the second canvas height: the 100x50 picture fits 60.
    encoder.transImage(in, out, 100, 80, 60);
    assertEquals(60, ImageIO.read(new File(out)).getHeight());
  }
}
