/*
 * Converts an image with PngTool only when the output file is not already present, so an existing
 * output is reused. It prints the paths and the conversion time in milliseconds.
 */
package com.brinotia.image;

import java.io.File;

public class ImageCheckLoad {

  public static void checkload(String infile, String outfile, int newwidth,
                               int newheight, int maxsize) {
    File getfile = new File(outfile);
    // Any existing file, even an empty one, skips conversion; delete it to force a rebuild.
    if ( ! getfile.exists()) {
      System.out.println("start ....  transferImage");
      System.out.println("     infile  : "+infile);
      System.out.println("     outfile : "+outfile);
      long l1 = System.currentTimeMillis();
      PngTool.transferImage(infile,outfile,newwidth, newheight, maxsize);
      long l2 = System.currentTimeMillis();
      System.out.println("end ....  transferImage : time (ms) : "+ (l2-l1));
    }
  }


  public static void main(String[] args) {
    ImageCheckLoad.checkload("f:\\testaa\\1.gif"
                      ,"f:\\testaa\\pngtool_1.png",100,166,8000);

  }
}
