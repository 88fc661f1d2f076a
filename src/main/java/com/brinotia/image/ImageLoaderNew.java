/*
 * Loads an image through JAI from a file or URL, then redraws it onto a new canvas of a chosen
 * size and pixel type, centred on a background colour. LoadImage must succeed before any
 * TranslateImage call, which otherwise throws. Every overload ends in the five-argument form,
 * which does the drawing; with autoResize on, the four-argument form first fits the image to the
 * canvas keeping its aspect ratio via ResizeRect.
 */
package com.brinotia.image;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

public class ImageLoaderNew
{
  private BufferedImage loadImage; //src Image

  public BufferedImage getLoadImage()
  {
    return loadImage;
  }

  public void release()
  {
    loadImage = null;
  }

  private Color bgColor       = Color.white;

  public void setBgColor(Color c)
  {
    bgColor = c;
  }

  public Color getBgColor()
  {
    return bgColor;
  }

  /**
   * 是否按原图比例自动调整图片在画布中的大小
   */
  private boolean autoResize = true;

  public boolean isAutoResize()
  {
    return autoResize;
  }

  public void setAutoResize(boolean b)
  {
    autoResize = b;
  }

  /**
   * 开始图片载入操作
   * @param loadMode String
   * @param srcParam Object
   * @throws Exception
   */
  public void LoadImage(String loadMode, Object srcParam) throws Exception
  {
    // The mode is matched case-insensitively but passed to JAI unchanged as the operation name, so
    // srcParam must suit that operation: a path for fileload or a URL for url.
    if (loadMode!=null &&
        (loadMode.toLowerCase().equals("fileload") || loadMode.toLowerCase().equals("url")) )
    {
            try
            {
                RenderedOp op = JAI.create(loadMode, srcParam);
                loadImage = op.getAsBufferedImage();
                //载入
            } catch (Exception err) {
                // The cause is dropped, so any load failure surfaces only as this generic
                // exception.
                throw new Exception("载入图片错误");
            }
          } else {
            throw new Exception("参数错误");
          }

  }

  /**
   * @param ImageType int
   按实际图片大小来进行转化
   */
  public BufferedImage TranslateImage(int ImageType) throws Exception
  {
    if (loadImage==null) throw new Exception("无图片转化");

    int w = loadImage.getWidth();
    int h = loadImage.getHeight();
    return TranslateImage(ImageType,w,h,w,h);
  }

 /**
   * @param ImageType int
   同上修改过来的转换方法
   按比例缩放，使较长的一边等于MaxWH
   */
  public BufferedImage TranslateImage(int ImageType, int MaxWH) throws Exception
  {
    if (loadImage==null) throw new Exception("无图片转化");

    //计算宽高，
    int w = loadImage.getWidth();
    int h = loadImage.getHeight();

    float oldW = w;
    float oldH = h;
    float k;
    float MW = MaxWH;
    // Scales by the longer side: an 800x600 image with MaxWH 200 gives k 0.25 and 200x150, and the
    // canvas matches the image.
    if (oldW<=oldH) k = MW / oldH;
    else k = MW / oldW;

    w = (int)(oldW * k);
    h = (int) (oldH * k);

    return TranslateImage(ImageType,w,h,w,h);
  }
  /**
   * @param ImageType int
   同上，统一的转换方法
   */
  public BufferedImage TranslateImage(int ImageType, int CanvasW, int CanvasH)
      throws Exception
  {
      // A second height of 0 makes the first height the canvas height.
      return TranslateImage(ImageType,CanvasW,CanvasH,0);
  }

/**
 * 统一处理几个接口
 * @param ImageType int
 * @param CanvasW int
 * @param CanvasH1 int
 * @param CanvasH2 int
 */
  public BufferedImage TranslateImage(int ImageType, int CanvasW, int CanvasH1, int CanvasH2)
      throws Exception
  {
    if (loadImage==null) throw new Exception("无图片转化");

    int w = loadImage.getWidth();
    int h = loadImage.getHeight();

    //处理比例
    int CanvasH = CanvasH1 > CanvasH2 ? CanvasH1 : CanvasH2;
    CRect oRect = new CRect(CanvasW,CanvasH);
    if (autoResize)
    {
      oRect = new CRect(w,h);
    oRect = ResizeRect(oRect,CanvasW,(CanvasH1 > CanvasH2 ? CanvasH1 : CanvasH2));

    //取值，确定作为宽度取值，还是高度取值
    if (oRect.Height<oRect.Width)
      {
        //如果按高度取值，那么
        if (oRect.Height > (CanvasH1 > CanvasH2 ? CanvasH2 : CanvasH1))
        {
          // For a wide fitted image, the canvas takes the larger height only when the fitted
          // height exceeds the smaller one; with heights 150 and 0 the canvas height stays 150.
          CanvasH = (CanvasH1 > CanvasH2 ? CanvasH1 : CanvasH2);
        } else
          {
            CanvasH = (CanvasH1 > CanvasH2 ? CanvasH2 : CanvasH1);
          }
      }
    }
    return TranslateImage(ImageType,CanvasW,CanvasH,oRect.Width,oRect.Height);
  }

  /**
   * @param ImageType int
   同上，统一的转换方法
   */
  public BufferedImage TranslateImage(int ImageType, int CanvasW, int CanvasH, int ImageW, int ImageH)
      throws Exception
  {
    BufferedImage offscreen1 = null;
    if (loadImage==null) throw new Exception("无图片转化");

    offscreen1  = new BufferedImage(CanvasW,CanvasH,ImageType);
    Graphics g = offscreen1.getGraphics();
    g.setColor(bgColor); //白底色
    g.fillRect(0,0,CanvasW,CanvasH);

    // Centring uses integer division: a 100x50 image on a 100x150 canvas is drawn at (0, 50). An
    // image larger than the canvas gets a negative offset and is cropped on both sides.
    g.drawImage(loadImage,(CanvasW-ImageW)/2,(CanvasH-ImageH)/2,ImageW,ImageH,null);
    //矫正x，y轴的坐标

    return offscreen1;
  }

  /**
   * ResizeRect-利用矩形的比例，对OldRect放入按照 w,h的大小给出合适比例取值
   * @param OldRect CRect
   * @param w int
   * @param h int
   * @return CRect
   */
  private CRect ResizeRect(CRect OldRect,int w, int h)
  {
    int Width,Height;
    Width = w;
    Height = h;
    //处理比例
    //首先获取比例
    float fOldW,fOldH,fW,fH;
    float nW,nH;
    fOldW = OldRect.Width;
    fOldH = OldRect.Height;
    fW = w;
    fH = h;
    // These are ratios of old size to box size, and the larger ratio marks the binding side. For
    // 400x200 into 100x150, nW 4 beats nH 1.33, so the width stays 100 and the height becomes
    // 200/4 = 50.
    nW = fOldW / fW;
    nH = fOldH / fH;

    float ww, hh;
    if (nW >= nH)
    {
      //宽度不动
      hh = fOldH / nW;
      Height = (int) hh;
    }
    else
    {
      ww = fOldW / nH;
      Width = (int) ww;
    }

    CRect oRect = new CRect(Width,Height);
    return oRect;
  }
}
