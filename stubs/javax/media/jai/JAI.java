/*
 * Stand-in for Java Advanced Imaging's JAI class, which no registry serves: only the "fileload"
 * (a path String) and "url" (a java.net.URL) operations that ImageLoaderNew uses, read through
 * javax.imageio.ImageIO.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public final class JAI {

  private JAI() {
  }

  /**
   * Reads the picture at once; an unknown operation or a picture that cannot be read throws.
   */
  public static RenderedOp create(String opName, Object param) {
    BufferedImage image;
    try {
      if ("fileload".equalsIgnoreCase(opName)) {
        image = ImageIO.read(new File((String) param));
      } else if ("url".equalsIgnoreCase(opName)) {
        image = ImageIO.read((URL) param);
      } else {
        throw new IllegalArgumentException("unsupported operation: " + opName);
      }
    } catch (IOException e) {
      throw new IllegalArgumentException("cannot read " + param, e);
    }
    if (image == null) {
      throw new IllegalArgumentException("not a readable picture: " + param);
    }
    return new RenderedOp(image);
  }
}
