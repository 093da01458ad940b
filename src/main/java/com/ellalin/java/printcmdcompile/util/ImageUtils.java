/*
 * Resizes, rotates and greys images with Java 2D. Each resize or rotation draws the source into a
 * newly created BufferedImage, disposes the graphics context afterwards and does not change the
 * source. For an angle of zero, rotateImage returns the same instance. grayPixle works on one
 * packed RGB pixel value.
 */
package com.ellalin.java.printcmdcompile.util;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/** 
 * @描述： 图像工具
 */
public class ImageUtils {

	/**
	 * 等比例调整图像尺寸
	 */
	public static BufferedImage resizeImage(BufferedImage bufferedImage, int specialWidth) {  
        // Example: a requested width of 100 becomes 104, and a 200 x 50 source then gets a height
        // of 104 * 50 / 200 = 26.
        specialWidth = (specialWidth + 7) / 8 * 8; // 目标宽度向上取整为8的倍数
        int specialHeight = (int) ((specialWidth * bufferedImage.getHeight()) / ((float) bufferedImage.getWidth())); // 对应新宽度的高度  
  
        Image specialImage = bufferedImage.getScaledInstance(specialWidth, specialHeight, Image.SCALE_SMOOTH);  
  
        // The result is ARGB whatever type the source has.
        BufferedImage bImageDescBuffered = new BufferedImage(specialWidth, specialHeight, BufferedImage.TYPE_INT_ARGB);  
  
        Graphics2D g2d = bImageDescBuffered.createGraphics();  
        g2d.drawImage(specialImage, 0, 0, null);
        g2d.dispose();  
  
        return bImageDescBuffered;  
	}
	/**
	 * 旋转图片
	 */
	public static BufferedImage rotateImage(BufferedImage image, int angle) {  
        BufferedImage res = null;  
        //判断是否需要旋转，不旋转则直接返回原图
        if(angle != 0){
         int width = image.getWidth();  
         int height = image.getHeight();  
         // 获得旋转后图片所在框的大小  
         Rectangle rect_des = CalcRotatedSize(new Rectangle(new Dimension(width,height)), angle);   
         // 绘图  
         res = new BufferedImage(rect_des.width, rect_des.height,BufferedImage.TYPE_INT_RGB);       
         
         Graphics2D g2 = res.createGraphics();  
         // 计算图片原点坐标  
         g2.translate((rect_des.width - width) / 2.0, (rect_des.height - height) / 2.0);  
         // 旋转  
         g2.rotate(Math.toRadians(angle), width / 2.0, height / 2.0);
         g2.drawImage(image, null, null);  
         g2.dispose();  
         }else{
        	 res = image;
         }
        return res;  
      }  
       
      /** 
       * 计算旋转后的图片 
       */  
      private static Rectangle CalcRotatedSize(Rectangle rect, int angle) {  
		double cos = Math.abs(Math.cos(Math.toRadians(angle)));
		double sin = Math.abs(Math.sin(Math.toRadians(angle)));
		// Each side of the box is the sum of both edges' projections. The int cast truncates, so a
		// fractional edge pixel can be cut off.
		int des_width = (int)(rect.width * cos + rect.height * sin);
		int des_height = (int)(rect.height * cos + rect.width * sin);
		return new Rectangle(new Dimension(des_width, des_height)); 
      } 
      
      //调整图片尺寸
      public static BufferedImage resizeBufferedImage(BufferedImage image, int width,
    			int height, boolean keepAspectRatio) {
    		int type = image.getType();
    		double ratioWidth = ((double) width) / image.getWidth();
    		double ratioHeight = ((double) height) / image.getHeight();
    		// 长宽比
    		if (keepAspectRatio && ratioWidth > ratioHeight) {
    			ratioWidth = ratioHeight;
    			width = (int) (image.getWidth() * ratioWidth);
    		} else if (keepAspectRatio && ratioWidth <= ratioHeight) {
    			ratioHeight = ratioWidth;
    			height = (int) (image.getHeight() * ratioHeight);
    		}
    		BufferedImage resizedImage = null;
    		// 自定义类型的图像按原颜色模型创建
    		if (type == BufferedImage.TYPE_CUSTOM) {
    			ColorModel cm = image.getColorModel();
    			WritableRaster raster = cm.createCompatibleWritableRaster(
    					width, height);
    			boolean ap = cm.isAlphaPremultiplied();
    			resizedImage = new BufferedImage(cm, raster, ap, null);
    		} else {
    			resizedImage = new BufferedImage(width, height, type);
    		}
    		Graphics2D g2 = resizedImage.createGraphics();

    		g2.setRenderingHint(RenderingHints.KEY_RENDERING, // 设置呈现的渲染方式
    				RenderingHints.VALUE_RENDER_QUALITY); // 呈现质量
    		// The scale transform maps the whole source onto the new size, and the target size was
    		// already shrunk to match a capped ratio, so no empty margin is left.
    		g2.drawRenderedImage(image, AffineTransform.getScaleInstance(
    				ratioWidth, ratioHeight));
    		g2.dispose();
    		return resizedImage;
    	}
      		/**
      		 * Returns a grey level from 0 to 255 by weighting red 0.3, green 0.59 and blue 0.11,
      		 * and it ignores alpha. Example: 0xFF8040 gives 76.5 + 75.52 + 7.04, which is
      		 * truncated to 159.
      		 */
      		public static int grayPixle(int pixle) {
      		return (int) (((pixle & 0xff0000) >> 16) * 0.3F + ((pixle & 0xff00) >> 8) * 0.59F
      				+ (pixle & 0xff) * 0.11F);
      	}
}
