/*
 * Mutable width-and-height pair that ImageLoaderNew uses to carry fitted image sizes.
 */
package com.brinotia.image;

class CRect {

  public int Width;
  public int Height;

  public CRect(int w, int h) {
    Width = w;
    Height = h;
  }
}
