/*
 * Plain holder for image output settings: width, two heights, a byte-size limit, a maximum width
 * or height, an output file name, and colour and resize flags. The setters store values unchecked,
 * and the fields start at Java defaults of zero, false or null.
 */
package com.brinotia.image;

/**
 *
 * <p>Title: 用于统一载入图片的规格</p>
 *
 */
public class ImageParamNew
{
  /**
   * 生成图片的宽度
   */
  private int width;

  public void setWidth(int w)
  {
    width = w;
  }

  public int getWidth()
  {
    return width;
  }

  /**
   * 生成图片的高度
   */
  private int height;

  public void setHeight(int h)
  {
    height = h;
  }

  public int getHeight()
  {
    return height;
  }

  /**
   * 第二个生成图片的高度
   */
  private int height2;

  public void setHeight2(int h)
  {
    height2 = h;
  }

  public int getHeight2()
  {
    return height2;
  }

  /**
   * 图片最大值设定
   */
  private long maxSize;

  public void setMaxSize(long maxSize)
  {
    this.maxSize = maxSize;
  }

  public long getMaxSize()
  {
    return maxSize;
  }

  /**
   * 最大宽高
   */
  private int MaxWH;

  public void setMaxWH(int MaxWH)
  {
    this.MaxWH = MaxWH;
  }

  public int getMaxWH()
  {
    return MaxWH;
  }

  /**
   * 输出文件名
   */
  private String fileName;

  public void setFileName(String s)
  {
    fileName = s;
  }

  public String getFileName()
  {
    return fileName;
  }

  /**
   * 是否要求为真彩256色
   */
  private boolean isTrueColor;

  /**
   * Independent of ImageEncoderNew's flag of the same name, which defaults to true while this one
   * starts false.
   */
  public void setIsTrueColor(boolean isTrueColor)
  {
    this.isTrueColor = isTrueColor;
  }

  public boolean isIsTrueColor()
  {
    return isTrueColor;
  }

  /**
   * 是否自动调整大小
   */
  private boolean autoResize;

  public void setAutoResize(boolean autoResize)
  {
    this.autoResize = autoResize;
  }

  public boolean isAutoResize()
  {
    return autoResize;
  }
}
