/*
 * Checks that ImageCheckLoad.checkload converts only when the output file does not exist yet.
 */
package com.brinotia.image;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageCheckLoadTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void convertsOnlyWhenOutputIsMissing() throws Exception {
    String in = Pictures.write(tmp.getRoot(), "1.gif", Pictures.plain(300, 500, Color.RED));
    String out = new File(tmp.getRoot(), "pngtool_1.png").getPath();
    ImageCheckLoad.checkload(in, out, 100, 166, 8000);
    assertEquals(166, Pictures.read(out).getHeight());

    // The text marks the output file. If the second call converted again, the text would be gone.
    Files.writeString(new File(out).toPath(), "kept");
    ImageCheckLoad.checkload(in, out, 100, 166, 8000);
    assertEquals("kept", Files.readString(new File(out).toPath()));
  }
}
