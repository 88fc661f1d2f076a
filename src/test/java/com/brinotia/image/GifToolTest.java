/*
 * Checks GifTool.transferImage in a JUnit temporary folder. Two calls on one destination must
 * build one animated GIF. A blank destination must leave a JPEG source unchanged, byte for byte,
 * and write a GIF beside it.
 */
package com.brinotia.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.madgag.gif.fmsware.GifDecoder;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GifToolTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void createsThenAddsFrames() throws Exception {
    String red = Pictures.write(tmp.getRoot(), "Red.png", Pictures.plain(200, 100, Color.RED));
    String blue = Pictures.write(tmp.getRoot(), "Blue.png", Pictures.plain(200, 100, Color.BLUE));
    // The destination has no extension, and the GIF is expected at this path plus .gif.
    String dest = new File(tmp.getRoot(), "Anim").getPath();
    GifTool.transferImage(red, dest, 80, 80, 8000);
    // The second call on the same destination has to add a frame rather than replace the file,
    // which is why two frames are counted below.
    GifTool.transferImage(blue, dest, 80, 80, 8000);

    GifDecoder gif = new GifDecoder();
    try (InputStream in = new FileInputStream(dest + ".gif")) {
      assertEquals(GifDecoder.STATUS_OK, gif.read(in));
    }
    assertEquals(2, gif.getFrameCount());
    // A 200x100 source in an 80x80 box keeps its 2:1 shape: 80 wide and 40 high.
    assertEquals(80, gif.getFrameSize().width);
    assertEquals(40, gif.getFrameSize().height);
    assertEquals(500, gif.getDelay(1));
    assertEquals(500, gif.getLoopCount());
    Pictures.assertNear(Color.RED, gif.getFrame(0).getRGB(40, 20));
    Pictures.assertNear(Color.BLUE, gif.getFrame(1).getRGB(40, 20));
  }

  @Test
  public void blankDestKeepsAJpgSource() throws Exception {
    String jpg = Pictures.write(tmp.getRoot(), "photo.jpg", Pictures.plain(200, 100, Color.RED));
    byte[] before = Files.readAllBytes(Paths.get(jpg));
    // With an empty destination, the output name comes from the source, so photo.jpg gives
    // photo.gif.
    GifTool.transferImage(jpg, "", 80, 80, 8000);
    assertArrayEquals(before, Files.readAllBytes(Paths.get(jpg)));
    assertEquals(80, Pictures.read(new File(tmp.getRoot(), "photo.gif").getPath()).getWidth());
  }
}
