/*
 * Runs one shared check on JPGImageEncoderNew and GifImageEncoderNew through the ImageEncoderNew
 * type. Each quality setter and getter is passed as a method reference, because ImageEncoderNew is
 * not used for those calls.
 */
package com.brinotia.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** JPGImageEncoderNew and GifImageEncoderNew both write JPEG data. */
public class JpegEncodersTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void jpgEncoderWritesAtItsQuality() throws Exception {
    JPGImageEncoderNew encoder = new JPGImageEncoderNew();
    writesAtItsQuality(encoder, encoder::setImageQuality, encoder::getImageQuality);
  }

  @Test
  public void gifEncoderWritesAtItsQuality() throws Exception {
    GifImageEncoderNew encoder = new GifImageEncoderNew();
    writesAtItsQuality(encoder, encoder::setImageQuality, encoder::getImageQuality);
  }

  private void writesAtItsQuality(ImageEncoderNew encoder, Consumer<Float> setQuality,
                                  Supplier<Float> quality) throws Exception {
    encoder.setSrcImage(Pictures.plain(40, 40, Color.CYAN));
    // The noise covers x 0..29 and y 10..39, which gives the quality setting something to change.
    // A plain picture would come out at nearly the same size at any quality.
    encoder.getSrcImage().getGraphics().drawImage(Pictures.noise(30, 30), 0, 10, null);
    long high = encode(encoder, "high.jpg");
    setQuality.accept(0.2f);
    assertTrue(encode(encoder, "low.jpg") < high);

    // Quality is clamped to 0.1..1: 0 comes back as 0.1 and 3 as 1.
    setQuality.accept(0f);
    assertEquals(0.1f, quality.get(), 0);
    setQuality.accept(3f);
    assertEquals(1f, quality.get(), 0);
    encode(encoder, "best.jpg");
    // The stream form of encode is expected to throw for both encoders.
    assertThrows(Exception.class, () -> encoder.encode(new ByteArrayOutputStream()));
  }

  private long encode(ImageEncoderNew encoder, String name) throws Exception {
    encoder.setOutFile(new File(tmp.getRoot(), name).getPath());
    long size = encoder.encode();
    assertEquals(new File(encoder.getOutFile()).length(), size);
    // Point (35, 5) lies right of and above the noise, so it still shows the cyan background.
    Pictures.assertNear(Color.CYAN, Pictures.read(encoder.getOutFile()).getRGB(35, 5));
    return size;
  }
}
