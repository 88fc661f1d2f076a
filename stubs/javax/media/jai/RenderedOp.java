/*
 * Stand-in for Java Advanced Imaging's RenderedOp: holds the picture that JAI.create read.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class RenderedOp {

  private final BufferedImage image;

  RenderedOp(BufferedImage image) {
    this.image = image;
  }

  public BufferedImage getAsBufferedImage() {
    return image;
  }
}
