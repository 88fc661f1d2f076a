/*
 * Turns a BufferedImage into PNG bytes through the com.keypoint encoders and delivers them to a
 * file path, to a caller's stream, or as a returned array. The constructors and setters fill in
 * the output path and source image, which are kept in the ImageEncoderNew base, plus the
 * compression level, alpha flag and filter type held here. Each encode variant reads all of these
 * at call time, so they must be set before encoding. The base's isTrueColor flag picks PngEncoder
 * when true and PngEncoderB otherwise. The transImage helpers chain ImageLoaderNew loading,
 * rescaling to a 16-bit 565 RGB image, and a fresh encoder writing to disk.
 */
package com.brinotia.image;

import com.keypoint.PngEncoder;
import com.keypoint.PngEncoderB;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PngImageEncoderNew extends ImageEncoderNew{

	/**
	 * Byte length of the last array returned by encodeStream. It stays -1 until that method
	 * succeeds, because neither encode variant nor transImage updates it.
	 */
	private int size = -1;
	/**
	 * Leaves the output path and source image unset, so setSrcImage and setOutFile must be called
	 * before any encode.
	 */
	public PngImageEncoderNew( )
	{

	};
	public PngImageEncoderNew(String outFile, BufferedImage srcImage )
	{
		super.setOutFile( outFile );
		super.setSrcImage(srcImage);
	};

	/**
	 * The quality value is stored as given, without the clamping that setImageQuality applies.
	 */
	public PngImageEncoderNew(String outFile, BufferedImage srcImage, int imageQuality )
	{
		super.setOutFile( outFile );
		super.setSrcImage(srcImage);
		this.imageQuality = imageQuality;
	};
	public PngImageEncoderNew(String outFile, BufferedImage srcImage, boolean isTrueColor )
	{
		super.setOutFile( outFile );
		super.setSrcImage(srcImage);
		super.isTrueColor = isTrueColor;
	};
	public PngImageEncoderNew(String outFile, BufferedImage srcImage, int imageQuality, boolean isTrueColor )
	{
		super.setOutFile( outFile );
		super.setSrcImage(srcImage);
		this.imageQuality = imageQuality;
		super.isTrueColor = isTrueColor;
	};

/**
 * 压缩级别，从 0到 9
*/
private int imageQuality = 9;
	
	/**
	 * Clamps to the range noted below: 12 becomes 9, 5 stays 5, and any negative value becomes 1
	 * rather than 0.
	 */
	public void setImageQuality(int imageQuality)
	{
		if(imageQuality < 0 ) this.imageQuality = 1;
		else if ( imageQuality > 9 ) this.imageQuality = 9;
		else this.imageQuality = imageQuality;
	};

public int getImageQuality()
	{
		return this.imageQuality;
	};


/**
 * Passed to the keypoint encoder as its alpha flag; false by default.
 */
private boolean encodeAlpha = false;

	public void setEncodeAlpha(boolean encodeAlpha)
	{
		this.encodeAlpha = encodeAlpha;
	};

	public boolean isEncodeAlpha( )
	{
		return this.encodeAlpha;
	};
	

	/**
	 * Handed unchanged to the keypoint encoder as its filter choice, with no range check here; 0
	 * by default.
	 */
	private int filterType = 0;

	public void setFilterType(int filterType)
	{
		this.filterType = filterType;
	};

	public int getFilterType()
	{
		return filterType;
	};


	/**
	 * encode( ): Encode the image and write it to outFile.
	 * @see ImageEncoderNew#encode()
	 */
	@Override
	public long encode() throws Exception
	{

		int fileSize = 0;

		// Both branches pass the same four settings and differ only in encoder class; PngEncoderB
		// can be assigned to a PngEncoder variable.
		PngEncoder pngEnc = null;
		if( isTrueColor )
			pngEnc = new PngEncoder( srcImage,encodeAlpha,filterType, imageQuality);
		else
			pngEnc = new PngEncoderB( srcImage,encodeAlpha,filterType, imageQuality);

		// Encoding finishes in memory before the file is opened, so a null or empty result throws
		// without creating or truncating outFile.
		byte [] pngData = pngEnc.pngEncode();

		if(  pngData == null || pngData.length == 0 )
			throw( new Exception("转化图片出错") );

		fileSize = pngData.length;

		FileOutputStream outFileStream =  new FileOutputStream( outFile );

		// Any write or flush failure is replaced by a generic exception that drops the original
		// cause, while the finally block still closes the stream.
		try{
			outFileStream.write(pngData);
			outFileStream.flush();
		}catch( Exception err ){
			throw( new Exception("写文件出错") );
		}finally{
			outFileStream.close();
		}
		
		// The encoded byte count is also the size of the file just written.
		return fileSize;
	}

	/**
	 * encode( ): Encode the files to the OutputStream specified
	 * @see ImageEncoderNew#encode(OutputStream)
	 */
	@Override
	public long encode( OutputStream outFileStream ) throws Exception
	{
		int fileSize = 0;

		PngEncoder pngEnc = null;
		if( isTrueColor )
			pngEnc = new PngEncoder( srcImage,encodeAlpha,filterType, imageQuality);
		else
			pngEnc = new PngEncoderB( srcImage,encodeAlpha,filterType, imageQuality);


		byte [] pngData = pngEnc.pngEncode();

		if(  pngData == null || pngData.length == 0 )
			throw( new Exception("转化图片出错") );

		fileSize = pngData.length;

		
		// The caller owns the stream, so it is neither flushed nor closed here; a write failure is
		// rethrown as a generic exception.
		try{
			outFileStream.write(pngData);
		}catch( Exception err ){
			throw( new Exception("写文件出错") );
		}		
		
		return fileSize;
	}
	
	
	/**
	 * Uses the same encoder selection and empty-result check as encode, but returns the bytes and
	 * records their length for getSize instead of writing them.
	 */
	@Override
	public byte[] encodeStream() throws Exception
	{
		PngEncoder pngEnc = null;

		if (isTrueColor)
			pngEnc = new PngEncoder(srcImage, encodeAlpha, filterType, imageQuality);
		else
			pngEnc = new PngEncoderB(srcImage, encodeAlpha, filterType, imageQuality);

		byte[] pngData = pngEnc.pngEncode();

		if (pngData == null || pngData.length == 0)
			throw (new Exception("转化图片出错"));

		size = pngData.length;

		return pngData;
	}	
		
	/**
	 * 
	 * @param String inImgFile 输入图片全路径名
	 * @param String outImgFile 输出png图片全路径名
	 * @param int width 图片最大宽度
	 * @param int high 图片最大高度
	 * @return int 输出图片大小
	 * @throws Exception
	 */	
	public int transImage(String inImgFile, String outImgFile, int width,
			int high) throws Exception {
		BufferedImage image = null;
		long size = 0;
		
		// 读取待转化的图片
		System.out.println("step 1.");
		ImageLoaderNew loaderImg = new ImageLoaderNew();
		try {
			loaderImg.LoadImage("fileload", inImgFile);
		} catch (Exception ex) {
			throw (new Exception("ERROR::加载图片发生错误在LoadImage() function!"));
		}

		if (loaderImg.getLoadImage() == null) {
			throw (new Exception("ERROR::加载图片发生错误!loaderImg.getLoadImage()==null"));
		} else {
			System.out.println("step 2.加载图片成功.");
		}

		

		// A separate, default-configured encoder is used instead of this instance, so this
		// object's quality, alpha and filter settings do not apply: output is level 9, no alpha,
		// filter 0, true-color path.
		ImageEncoderNew encoder = new PngImageEncoderNew();
		
		try {
			// Scales into a TYPE_USHORT_565_RGB image of width by high, passing width and high
			// again as the last two arguments.
			image = loaderImg.TranslateImage(
					BufferedImage.TYPE_USHORT_565_RGB, 
					width, high, width,high);
		} catch( Exception e)
		{
			throw(new Exception("loaderImg.TranslateImage error!"));
		}

		encoder.setSrcImage(image);
		encoder.setOutFile(outImgFile);
		encoder.setIsTrueColor(true);
		// A zero return only logs failure and still returns 0, while an exception is logged and
		// replaced by a generic one; the loader is released in both cases.
		try {
			size = encoder.encode();
			if (size > 0) {
				System.out.
						println("encoder encode success!outFileSize:" + size);
			} else {
				System.out.
						println("encoder encode fail!");
			}
		} catch (Exception e) {
			System.out.
			println("encoder encode fail,"+e);
			throw (new Exception("encoder encode fail."));
		} finally {
			loaderImg.release();
			loaderImg = null;
		}

		System.out.println("step 3.ok");
		// The long byte count is narrowed to int for the caller.
		return (int)size;
	}
	
	/**
	 * 
	 * @param String inImgFile 输入图片全路径名
	 * @param String outImgFile 输出png图片全路径名
	 * @param int width 图片最大宽度
	 * @param int high 图片最大高度
	 * @param int type 传给 TranslateImage 的第四个参数
	 * @return int 输出图片大小
	 * @throws Exception
	 */	
	public int transImage(String inImgFile, String outImgFile, int width,
			int high,int type) throws Exception {
		// Follows the same flow as the other transImage, except that type goes to TranslateImage
		// in place of the repeated width and height.
		BufferedImage image = null;
		long size = 0;
		
		// 读取待转化的图片
		System.out.println("step 1.");
		ImageLoaderNew loaderImg = new ImageLoaderNew();
		try {
			loaderImg.LoadImage("fileload", inImgFile);
		} catch (Exception ex) {
			throw (new Exception("ERROR::加载图片发生错误在LoadImage() function!"));
		}

		if (loaderImg.getLoadImage() == null) {
			throw (new Exception("ERROR::加载图片发生错误!loaderImg.getLoadImage()==null"));
		} else {
			System.out.println("step 2.加载图片成功.");
		}

		

		ImageEncoderNew encoder = new PngImageEncoderNew();
		
		try {
			image = loaderImg.TranslateImage(
					BufferedImage.TYPE_USHORT_565_RGB, 
					width, high, type);
		} catch( Exception e)
		{
			throw(new Exception("loaderImg.TranslateImage error!"));
		}

		encoder.setSrcImage(image);
		encoder.setOutFile(outImgFile);
		encoder.setIsTrueColor(true);
		try {
			size = encoder.encode();
			if (size > 0) {
				System.out.
						println("encoder encode success!outFileSize:" + size);
			} else {
				System.out.
						println("encoder encode fail!");
			}
		} catch (Exception e) {
			System.out.
			println("encoder encode fail,"+e);
			throw (new Exception("encoder encode fail."));
		} finally {
			loaderImg.release();
			loaderImg = null;
		}

		System.out.println("step 3.ok");
		return (int)size;
	}
	public int getSize() {
		return size;
	}
}
