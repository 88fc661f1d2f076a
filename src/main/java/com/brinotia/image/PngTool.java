/*
 * Scales an image read from a local path or an http/ftp URL to fit a requested box, writes it as
 * PNG, and retries once with a smaller scale when the file exceeds a byte limit. ImageParameter
 * carries the target width, height and limit. getImageParameterbyUrlPath can fill it from
 * two-letter codes embedded in path segments, and transferImage then consumes it. encodeImage
 * overwrites the parameter's width and height with the pixel size actually encoded. Failures are
 * reported through the static log and a -1 result instead of being thrown.
 */
package com.brinotia.image;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.StringTokenizer;

public class PngTool {

	public static final String IMAGETYPE_PNG = "png";
	public static final String IMAGETYPE_JPG = "jpg";
	public static final String IMAGETYPE_GIF = "gif";
	
	/**
	 * The floats are truncated to int, so 166.9 becomes 166; a maxsize of 0 or below disables the
	 * size retry.
	 */
	public static long transferImage(String infilepath, String outputfile,
			float newwidth, float newheight,int maxsize) {
		ImageParameter para = new ImageParameter();
		para.width = (int) newwidth;
		para.height = (int) newheight;
		para.maxsize = maxsize;
		return transferImage(infilepath,outputfile, para);
		
	}
	
	
	/**
	 * Returns the written PNG size in bytes, or -1 for a missing path or any exception.
	 */
	public static long transferImage(String infilepath, String outputfile,
			ImageParameter para) {

		long size = 0;
		ImageLoaderNew loaderImg = new ImageLoaderNew();

		try {
			if (infilepath == null || infilepath.compareTo("") == 0) {
				log.error("no parameter : infilepath!");
				return -1;
			}

			// 判断是网络图片还是本地磁盘图片
			if (infilepath.toLowerCase().startsWith("http")
					|| infilepath.toLowerCase().startsWith("ftp")) // 判断是否为网络路径
				loaderImg.LoadImage("url", new URL(infilepath));
			else
				loaderImg.LoadImage("fileload", infilepath);

			if (loaderImg.getLoadImage() == null) {
				log.error("can't open Image :" +infilepath);
			}
			
			// 取宽高缩放比例中较小者，限制在 (0,1] 之间
			float xx = (float)para.width/loaderImg.getLoadImage().getWidth();
			float yy = (float)para.height/loaderImg.getLoadImage().getHeight();
			
			// Example: a 400x300 source with a 100x166 target gives xx 0.25 and yy about 0.553, so
			// zz is 0.25 and the output is 100x75, keeping the aspect ratio.
			float zz=1;
			if(xx<yy)
				zz= xx;
			else
				zz=yy;

			// A target larger than the source, or a zero or negative width or height, yields 1, so
			// the image is never enlarged.
			if(zz<=0 || zz > 1) zz=1;
			
			size = encodeImage( zz,para,loaderImg,outputfile );

			if(size <= 0 )
				log.error ("Error PngTool encode :encoder encode fail!");

			// Retries only once. The scale shrinks by the ratio of limit to actual size and a
			// further 10 percent, so zz 0.25, limit 8000 and size 10000 give 0.25 × 0.9 × 0.8 =
			// 0.18. The second file overwrites the first, and its size is returned even if it is
			// still over the limit.
			if(para.maxsize > 0 && size > para.maxsize)
			{
				log.debug("WARN: PngTool : Image too large , rebuild image....");
				log.debug("old zz : "+ zz + " old imagesize :"+ size);
				zz = zz * 0.9f * (para.maxsize / (float)size);
				log.debug("new zz : "+ zz + " new imagesize :"+ size);
				size = encodeImage( zz,para,loaderImg,outputfile );
				log.debug("new zz : "+ zz + " new imagesize :"+ size);
			}
			loaderImg.release();
			loaderImg = null;
			return size;
		} catch (Exception ex) {
			log.error("Error PngTool : " + ex.getMessage());

		}

		return -1;
	}

	
	/**
	 * Dimensions come from the original loaded image times zz, not from earlier para values, so
	 * the retry's rewrite of para.width and para.height does not compound. Encodes with default
	 * encoder settings on the true-color path and returns the byte count written to outputfile.
	 */
	private static long encodeImage(float zz,ImageParameter para,ImageLoaderNew loaderImg,String outputfile)  throws Exception
	{
			BufferedImage image = null;
            para.width = (int) (loaderImg.getLoadImage().getWidth() * zz);
			para.height = (int) (loaderImg.getLoadImage().getHeight() * zz);
			ImageEncoderNew encoder = new PngImageEncoderNew();
			try{
				image = loaderImg.TranslateImage(BufferedImage.TYPE_USHORT_565_RGB,
				 		para.width, para.height);
			}catch(Exception e){
				log.error ("Error TranslateImage :" +e.getMessage());
				throw e;
			}
			encoder.setSrcImage(image);
			encoder.setOutFile(outputfile);
			encoder.setIsTrueColor(true);
			return encoder.encode();
	}
	
	/**
	 * Holds the parsed options. transferImage reads only width, height and maxsize; maxsize is in
	 * bytes, and -1 means no limit.
	 */
	public static class ImageParameter {
		String operate = "SCALE"; // CUT ,SCALE
		int width = 100, height = 150; // 缩放后图片大小（主要用于SCALE) 或者未剪切前的图片大小
		// (用于CUT)
		boolean color = true; // 0 单色调 , 1 彩色
		boolean color_8 = false; // true :255颜色
		String fileType = "png"; // png; jpg; gif
		int cut_x = 0; // 剪切起始的x坐标
		int cut_y = 0; // 剪切起始的y坐标

		int maxsize = -1 ;
	}

	/**
	 * Normalizes backslashes, so a\XX200\b.png splits on slashes exactly like a/XX200/b.png.
	 */
	public static ImageParameter getImageParameterbyUrlPath(String urlPath) {
		if(urlPath != null)
			 urlPath = urlPath.replace('\\','/');
		return getImageParameterbyUrlPath(urlPath, "/");
	}

	/**
	 * Example: /img/XX200/YY300/SZ8/pic.JPEG gives width 200, height 300, maxsize 8192 and
	 * fileType jpg, while the other fields keep their defaults.
	 */
	public static ImageParameter getImageParameterbyUrlPath(String urlPath,
			String delim) {
		ImageParameter para = new ImageParameter();
		if (urlPath == null || urlPath.length() <= 0)
			return para;

		if (delim == null || delim.trim().length() <= 0)
			delim = "\\"; // default

		// An extension needs a dot after position 0 and at least one character after it; an
		// unknown extension leaves fileType as png.
		int idfiletype = urlPath.lastIndexOf('.');

		// 根据扩展名确定输出文件类型
		if (idfiletype > 0
				&& idfiletype < urlPath.length() - 1) {
			String filetype = urlPath.substring(idfiletype + 1);

			if (filetype == null)
				filetype = "";

			if (filetype.compareToIgnoreCase("png") == 0)
				para.fileType = "png";
			else if (filetype.compareToIgnoreCase("jpg") == 0)
				para.fileType = "jpg";
			else if (filetype.compareToIgnoreCase("JPEG") == 0)
				para.fileType = "jpg";
			else if (filetype.compareToIgnoreCase("gif") == 0)
				para.fileType = "gif";
		}

		// 解析生成操作对象和参数
		StringTokenizer token = new StringTokenizer(urlPath, delim);
		
		while (token.hasMoreTokens()) {

			String s = token.nextToken();
			try {
				// Segments of two characters or fewer are skipped, and codes match
				// case-insensitively, so xx200 also sets the width.
				if (s != null && s.length() > 2) {
					String cmd = s.substring(0, 2);

					if ("XX".compareToIgnoreCase(cmd) == 0)
						para.width = Integer.parseInt(s.substring(2));
					else if ("YY".compareToIgnoreCase(cmd) == 0)
						para.height = Integer.parseInt(s.substring(2));
					else if ("CX".compareToIgnoreCase(cmd) == 0)
						para.cut_x = Integer.parseInt(s.substring(2));
					else if ("CY".compareToIgnoreCase(cmd) == 0)
						para.cut_y = Integer.parseInt(s.substring(2));
					else if ("OP".compareToIgnoreCase(cmd) == 0)
						para.operate = s.substring(2).toUpperCase();
					else if ("CC".compareToIgnoreCase(cmd) == 0)
						para.color = (Integer.parseInt(s.substring(2)) != 0);
					else if ("C8".compareToIgnoreCase(cmd) == 0)
						para.color_8 = (Integer.parseInt(s.substring(2)) != 0);
					else if ("SZ".compareToIgnoreCase(cmd) == 0)
						para.maxsize = Integer.parseInt(s.substring(2))*1024;
				}

			} catch (Exception e) {
				// A non-numeric value after a known code drops only that segment, and parsing
				// continues with the next token.
				log.debug("Error : Ignore : "+e.getMessage());
			}
		}

		return para;
	}
	/**
	 * Both methods have empty bodies, so every message passed to log is discarded.
	 */
	public static class Log
	{
		void debug(String msg){};
		void error(String msg){};
	}

	private static Log log = new Log();

	/**
	 * Times one conversion of a fixed sample file and prints the elapsed milliseconds.
	 */
	public static void main(String[] args)
	{
        long d1= System.currentTimeMillis();
		new TestPic();
		transferImage("C:\\Documents and Settings\\user1\\My Documents\\My Pictures\\pic04287.GIF","C:\\Documents and Settings\\user1\\My Documents\\My Pictures\\pic04287.png",100,166,8000);
		System.out.println("===================================================");

        long d2 = System.currentTimeMillis();
		System.out.println(d2+" - "+d1+" = "+(d2-d1));
	}

}
