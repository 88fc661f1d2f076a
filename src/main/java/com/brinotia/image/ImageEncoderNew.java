/*
 * Abstract base for image encoders, holding the output path, source image and true-colour flag
 * that subclasses read in their encode methods. Both the path and the image must be set before
 * encode() is called.
 */
package com.brinotia.image;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

/**
 *
 * <p>Title: 图片处理系列类</p>
 *
 * <p>Description: 只承载了一些基础功能，没有允许实例化对象</p>
 *
 */
public abstract class ImageEncoderNew {

  /**
   * 是否要求为真彩256色
   */
  protected boolean isTrueColor = true;

  public void setIsTrueColor(boolean isTrueColor)
  {
    this.isTrueColor = isTrueColor;
  }

  public boolean isIsTrueColor()
  {
    return this.isTrueColor;
  }

  /**
   * 统一输出文件
   */
  protected String outFile;

  public void setOutFile(String s)
  {
    outFile = s;
  }

  public String getOutFile()
  {
    return outFile;
  }

  /**
   * 统一输出image对象
   */
  protected BufferedImage srcImage;

  public void setSrcImage(BufferedImage img)
  {
    srcImage = img;
  }

  public BufferedImage getSrcImage()
  {
    return srcImage;
  }

  /**
   * 对文件进行压缩
   * @throws Exception
   */
  public abstract long encode() throws Exception;

  /**
   * 对文件进行压缩
   * @throws Exception
   */
  public abstract long encode(OutputStream outFileStream) throws Exception;

  /**
   * 默认只返回一个字节的空数组
   * @throws Exception
   */
  public byte[] encodeStream() throws Exception
  {
      // Default for subclasses that do not override it: a one-element array holding a single zero
      // byte, not encoded data.
      byte b[] = new byte[1];
      return b;
  }

}
