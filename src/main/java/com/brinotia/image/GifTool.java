package com.brinotia.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class GifTool {

  /**
   * Scales the source to a JPEG via JpgTool, then writes that image as a single GIF frame next to
   * it.
   */
  public static void transferImage(String source, String dest, float newwidth,
                        float newheight, int maxsize) {

    // Null or blank dest falls back to the source path, and a name not ending in .jpg gets that
    // extension, e.g. "pics/6" becomes "pics/6.jpg".
    if (dest==null || dest.trim().equals("")) dest = source;
    int end = dest.lastIndexOf(".");
    if (! dest.toLowerCase().trim().endsWith(".jpg") ) {
        dest = (end >= 0 ? dest.substring(0,end) : dest) + ".jpg";
    }

    // The intermediate JPEG is deleted below, so when its name is the source's own, as with a blank
    // dest and a .jpg source, it is written beside the source under another name.
    String jpg = dest;
    if (source != null && new File(jpg).getAbsoluteFile().equals(new File(source).getAbsoluteFile())) {
        jpg = dest + ".tmp";
    }

    // 转为jpg
    JpgTool.transferImage(source, jpg, newwidth, newheight, maxsize);

    //加载jpg图片
    BufferedImage file_in=null;
    File file = new File(jpg);
    try{
      // On a read failure file_in stays null and no GIF is written.
      file_in = ImageIO.read(file);
    } catch (IOException e)
    {
      e.printStackTrace();
    }

    //删除jpg 并生成gif动画
    end = dest.lastIndexOf(".");
    // The intermediate JPEG is removed only when the JVM exits, so it still exists while the GIF
    // is built.
    file.deleteOnExit();
    if (file_in == null) return;
    // dest ends in ".jpg" here, so end always points at a dot.
    dest = dest.substring(0,end) + ".gif";
    file = new File(dest);
    AnimatedGifEncoder e = new AnimatedGifEncoder();
    if(!file.exists()) { //no file, create new file
        e.start(dest);
    } else {
        e.start(file); //add frames to an existing file
    }
    e.setDelay(500);
    e.setRepeat(500);
    e.addFrame(file_in);
    e.finish();

  }

   public static void main(String[] args) {
        //gif转换为动画
        GifTool.transferImage("C:\\Documents and Settings\\user1\\My Documents\\My Pictures\\3.gif",
                                     "C:\\Documents and Settings\\user1\\My Documents\\My Pictures\\6",80,80,8000);
        GifTool.transferImage("C:\\Documents and Settings\\user1\\My Documents\\My Pictures\\2.gif",
                                     "C:\\Documents and Settings\\user1\\My Documents\\My Pictures\\6",80,80,8000);
     GifTool.transferImage("C:\\Documents and Settings\\user1\\My Documents\\My Pictures\\1.gif",
                                  "C:\\Documents and Settings\\user1\\My Documents\\My Pictures\\6",80,80,8000);

   }

}
