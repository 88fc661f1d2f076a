/*
 * Stand-in for the old com.sun.image.codec.jpeg encode parameters: only the quality.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

  float quality = 0.75f;

  JPEGEncodeParam() {
  }

  /**
   * quality runs from 0 to 1; forceBaseline is not used by the ImageIO writer behind this stand-in.
   */
  public void setQuality(float quality, boolean forceBaseline) {
    this.quality = quality;
  }
}
