/*
 * Stand-in for the com.sun.image.codec.jpeg codec that left the JDK after Java 6: only the
 * factory that JPGImageEncoderNew and GifImageEncoderNew call.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public final class JPEGCodec {

  private JPEGCodec() {
  }

  public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
    return new JPEGImageEncoder(out);
  }
}
