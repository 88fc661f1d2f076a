/*
 * Writes a BufferedImage to a file as JPEG through the JDK's com.sun JPEG codec at a set quality,
 * defaulting to 0.9. encode() needs outFile and srcImage set, by constructor or inherited setters,
 * and returns the written file's length in bytes. The OutputStream variant always throws. JpgTool
 * uses this encoder with quality 0.7.
 */
package com.brinotia.image;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 *
 * <p>this class extends ImageEncoderNew and writes the image as jpg data</p>
 */
public class JPGImageEncoderNew extends ImageEncoderNew {

  private float imageQuality = 0.9F;

  /**
   * 设置压缩质量
   * @param f float
   */
  public void setImageQuality(float f) {
    // Clamping keeps quality in (0, 1]: 0 or a negative value becomes 0.1, and 2.0 becomes 1.0.
    if (f <= 0) this.imageQuality = 0.1f;
    else if (f > 1) this.imageQuality = 1.0f;
    else this.imageQuality = f;

  }

  /**
   * 返回原设定的质量
   * @return float
   */
  public float getImageQuality() {
    return imageQuality;
  }

  public JPGImageEncoderNew() {
  }

  public JPGImageEncoderNew(String outFileParam, BufferedImage srcImageParam) {
    super.setOutFile(outFileParam);
    super.setSrcImage(srcImageParam);
  }

  public JPGImageEncoderNew(String outFileParam, BufferedImage srcImageParam, float imageQualityParam) {
    super.setOutFile(outFileParam);
    super.setSrcImage(srcImageParam);
    // Stored as given, so this constructor can set a quality outside the range setImageQuality
    // enforces.
    this.imageQuality = imageQualityParam;
  }

  /**
   * 对文件进行压缩
   * @throws Exception
   * @return long
   */
  @Override
  public long encode() throws Exception {

    long fileSize = 0;
    FileOutputStream out = new FileOutputStream(outFile);

    try {

      //transfer jpg
      JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
      JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(srcImage);
      // The false argument means the tables are not forced into baseline range.
      param.setQuality(imageQuality, false);
      encoder.setJPEGEncodeParam(param);
      encoder.encode(srcImage);

    } catch (Exception err) {

      // The codec's own exception is dropped, so callers see only this message, and the output
      // file may already exist partly written.
      throw new Exception("转化图片出错");

    } finally {
      out.close();
    }

    //get file outSize
    File outFileObj = new File(outFile);
    fileSize = outFileObj.length();
    return fileSize;
  }

  /**
   * 未实现，总是抛出异常
   * @throws Exception
   * @return long
   */
  @Override
  public long encode(OutputStream outFileStream) throws Exception {
    throw new Exception("没有实现encode(java.io.OutputStream outFileStream)这个方法");
  }
}
