/*
 * Scales an image from a file or an http/ftp URL to fit a requested box without ever enlarging it,
 * then writes it as JPEG through ImageLoaderNew and JPGImageEncoderNew. When a byte limit is set
 * and the first output exceeds it, the image is re-encoded once at a smaller scale. The
 * ImageParameter carries the request in and is overwritten with the final pixel size;
 * getImageParameterbyUrlPath can build one from path segments. Errors go to a no-op Log and are
 * reported as -1.
 */
package com.brinotia.image;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.StringTokenizer;

/**
 *
 * <p>Title: 图片处理综合类</p>
 *
 * <p>Description: 本类应用于缩放图片，然后按照某种格式编码输出类</p>
 *
 */
public class JpgTool {

  /** Conversion settings, filled by transferImage or getImageParameterbyUrlPath. */
  public static class ImageParameter {

    /**
     * Defaults apply when a request leaves a field unset. maxsize -1 disables the size check in
     * transferImage, and the conversion reads only width, height and maxsize.
     */
    String operate = "SCALE";
    int width = 100;
    int height = 150;
    boolean color = true;
    boolean color_8 = false;
    String fileType = IMAGETYPE_PNG;
    int cut_x = 0;
    int cut_y = 0;
    int maxsize = -1;
  }

  public static final String IMAGETYPE_PNG = "png";
  public static final String IMAGETYPE_JPG = "jpg";
  public static final String IMAGETYPE_GIF = "gif";

  /**
   * 经过转换的图片
   * @param infilepath String
   * @param outputfile String
   * @param newwidth float
   * @param newheight float
   * @param maxsize int
   * @return long
   */
  public static long transferImage(String infilepath, String outputfile, float newwidth,
                                   float newheight, int maxsize) {
    ImageParameter para = new ImageParameter();
    para.width = (int) newwidth;
    para.height = (int) newheight;
    para.maxsize = maxsize;
    return transferImage(infilepath, outputfile, para);
  }

  /**
   * main
   * @param infilepath String
   * @param outputfile String
   * @param para ImageParameter
   * @return long
   */
  public static long transferImage(String infilepath, String outputfile,
                                   ImageParameter para) {
    long size = 0;
    ImageLoaderNew loaderImg = new ImageLoaderNew();
  try {
    //输出文件
    if (infilepath == null || infilepath.compareTo("") == 0) {
        log.error("no parameter : infilepath!");
      return -1;
    }

    //载入图片
    if (infilepath.toLowerCase().startsWith("http")
        || infilepath.toLowerCase().startsWith("ftp"))
    {
      // Any path starting with http or ftp, in any case, is loaded as a URL; a malformed one
      // throws and ends in -1.
      loaderImg.LoadImage("url", new URL(infilepath));
    } else {
      loaderImg.LoadImage("fileload", infilepath);
    }

    //获取目前宽高转换
    if (loaderImg.getLoadImage() == null) {
      // Logging does not stop the method; a null image makes the next line throw, and the outer
      // catch turns that into -1.
      log.error("can't open Image :"+infilepath);
    }
    float xx = ((float) para.width) / ((float) loaderImg.getLoadImage().getWidth());
    float yy = ((float) para.height) / ((float) loaderImg.getLoadImage().getHeight());
    float zz = 1.0f;
    // The smaller ratio fits both sides: 800x600 into 200x200 gives xx 0.25 and yy 0.333, so zz is
    // 0.25 and the output is 200x150.
    if (xx < yy) {
      zz = xx;
    } else {
      zz = yy;
    }
    if (zz <= 0 || zz > 1) {
      // A ratio above 1 would enlarge the image, and zero or negative would empty it, so both fall
      // back to the original size.
      zz = 1.0f;
    }

    //按zz参数转换，输出图片
    size = encodeImage(zz, para, loaderImg, outputfile);
    if (size <= 0) {
      log.error("Error PngTool encode :encoder encode fail!");

    }

    //判断大小，
    if (para.maxsize > 0 && size > para.maxsize) {
      //根据目前情况来的， 重置生成规则
      log.debug("WARN: JpgTool : Image too large , rebuild image....");
      log.debug("old zz : "+ zz +" old imagesize :"+size);
      // Shrinks the scale by the size overshoot with a 10% margin: zz 0.25, size 40000 and limit
      // 20000 give 0.9*0.25*0.5 = 0.1125. Only this one retry runs, and its result is returned
      // even if it is still over the limit.
      zz = 0.9f * zz * ((float) para.maxsize / (float) size);
      log.debug("new zz : "+ zz +" new imagesize :"+size);
      size = encodeImage(zz, para, loaderImg, outputfile);
      log.debug("new zz : "+ zz +" new imagesize :"+size);
    }
    loaderImg.release();
    return size;
  } catch (Exception ex) {
    log.error("Error PngTool : "+ex.getMessage());
  }
    return -1;
  }

  /**
   * 具体到真实jpg编码
   * @param zz float
   * @param para ImageParameter
   * @param loaderImg ImageLoaderNew
   * @param outputfile String
   * @throws Exception
   * @return long
   */
  private static long encodeImage(float zz, ImageParameter para,
                                  ImageLoaderNew loaderImg,
                                  String outputfile
                                  ) throws Exception{
      BufferedImage translated = null;
      // Overwrites para's width and height with the scaled source size, so the caller's
      // ImageParameter afterwards holds the output dimensions.
      para.width = (int) (((float) loaderImg.getLoadImage().getWidth()) * zz);
      para.height = (int) (((float) loaderImg.getLoadImage().getHeight()) * zz);
      JPGImageEncoderNew encoder = new JPGImageEncoderNew();
      encoder.setImageQuality(0.7f);

      try
      {
        // The target box has the source's aspect ratio, so with autoResize on, ResizeRect fills
        // the canvas up to rounding. TYPE_USHORT_565_RGB stores 16-bit colour with no alpha.
        translated = loaderImg.
          TranslateImage(BufferedImage.TYPE_USHORT_565_RGB, para.width,
                         para.height);
      } catch (Exception e)
      {
        // Rethrown, so the output file is not opened and emptied for a missing image.
        log.error("Error TranslateImage :"+e.getMessage());
        throw e;
      }
      encoder.setSrcImage(translated);
      encoder.setOutFile(outputfile);
      encoder.setIsTrueColor(true);
      return encoder.encode();
  }


  /**
   * 默认以/ 分割符
   * @param urlPath String
   * @return ImageParameter
   */
  public static ImageParameter getImageParameterbyUrlPath(String urlPath) {
    if (urlPath != null) {
      // Backslashes become slashes so that either separator splits segments.
      urlPath = urlPath.replace('\\', '/'); //正反斜杠都一样
    }
    return getImageParameterbyUrlPath(urlPath, "/");
  }

  /**
   * 统一将路径解析为 要处理图片的相对字符串参数
   * @param urlPath String
   * @param delim String
   * @return ImageParameter
   */
  public static ImageParameter getImageParameterbyUrlPath(String urlPath,
      String delim) {

    ImageParameter para = new ImageParameter();
    //参数前面是总的判断
    if (urlPath == null || urlPath.length() <= 0)
      return para;
    if (delim == null || delim.trim().length() <= 0) {
      delim = "\\";
    } //如果分隔符为空，默认按照\分离
    int idfiletype = urlPath.lastIndexOf('.');
    // The extension is taken only when the last dot is past the first character and before the
    // last one. jpeg maps to jpg, and any unknown extension keeps the png default.
    if (idfiletype > 0 && idfiletype < urlPath.length() - 1) {
      String filetype = urlPath.substring(idfiletype + 1);
      if (filetype == null)
        filetype = "";
      if (filetype.compareToIgnoreCase(IMAGETYPE_PNG) == 0) {
        para.fileType = IMAGETYPE_PNG;
      } else if (filetype.compareToIgnoreCase(IMAGETYPE_JPG) == 0) {
        para.fileType = IMAGETYPE_JPG;
      } else if (filetype.compareToIgnoreCase("JPEG") == 0) {
        para.fileType = IMAGETYPE_JPG;
      } else if (filetype.compareToIgnoreCase(IMAGETYPE_GIF) == 0) {
        para.fileType = IMAGETYPE_GIF;
      }
    }

    StringTokenizer token = new StringTokenizer(urlPath, delim);
    while (token.hasMoreTokens()) {
      String s = token.nextToken(); //原字符串
      try {
        // Each segment needs a two-letter code plus a value, so segments of two characters or
        // fewer are skipped.
        if (s == null || s.length() <= 2)
          continue;
        String cmd = s.substring(0, 2);
        if ("XX".compareToIgnoreCase(cmd) == 0) {
          para.width = Integer.parseInt(s.substring(2));
        } else if ("YY".compareToIgnoreCase(cmd) == 0) {
          para.height = Integer.parseInt(s.substring(2));
        } else if ("CX".compareToIgnoreCase(cmd) == 0) {
          para.cut_x = Integer.parseInt(s.substring(2));
        } else if ("CY".compareToIgnoreCase(cmd) == 0) {
          para.cut_y = Integer.parseInt(s.substring(2));
        } else if ("OP".compareToIgnoreCase(cmd) == 0) {
          para.operate = s.substring(2).toUpperCase();
        } else if ("CC".compareToIgnoreCase(cmd) == 0) {
          para.color = Integer.parseInt(s.substring(2)) != 0;
        } else if ("C8".compareToIgnoreCase(cmd) == 0) {
          para.color_8 = Integer.parseInt(s.substring(2)) != 0;
        } else if ("SZ".compareToIgnoreCase(cmd) == 0) {
          // SZ is in kilobytes, so SZ20 gives a limit of 20480 bytes. For a/XX120/YY90/SZ20/p.jpg
          // the result is 120x90, a limit of 20480 and type jpg.
          para.maxsize = Integer.parseInt(s.substring(2)) * 1024;
        }
      } catch (Exception e) {
        // A bad number skips only its own segment, and the remaining segments are still parsed.
        log.debug("Error : Ignore : "+e.getMessage());
      }
    }
    return para;
  }

  /**
   * 日志接口类，目前不输出任何内容
   */
  static public class Log {
    void debug(String s) {}
    void error(String s) {}
  }

  private static Log log = new Log();

  public static void main(String[] args) {

    long d1 = System.currentTimeMillis();
    transferImage("528.jpg", "528_aa.jpg",200,150,200000);
    System.out.println("===================================================");
		long d2 = System.currentTimeMillis();
		System.out.println(d2 + " - " + d1 + " = " + (d2-d1));

  }
}
