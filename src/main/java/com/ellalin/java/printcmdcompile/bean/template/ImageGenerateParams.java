/*
 * Parameters for producing a barcode, QR code or image: content, rotation, barcode type, a
 * show-content flag and target width and height, all plain fields behind getters and setters.
 * CONTENTIMAGEHEIGHT is a fixed 16 held as a public instance constant.
 */
package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 生成二维条码或图片的参数
 * 
 * */
public class ImageGenerateParams {
	// 内容
	private String strContent;

	// 旋转角度
	private int pageRotation;

	// 条码类型
	private String barCodeType;

	// 是否显示条码信息
	private int isShowContent;

	// 显示内容时产生的条码图片高度
	public final int CONTENTIMAGEHEIGHT = 16;

	// 要生成的图片的宽度
	private int width;

	// 要生成的图片的高度
	private int height;

	/**
	 * 获取要打印的文本信息
	 */
	public String getStrContent() {
		return strContent;
	}

	public void setStrContent(String strContent) {
		this.strContent = strContent;
	}

	/**
	 * 获取图形、二维码旋转角度
	 */
	public int getPageRotation() {
		return pageRotation;
	}

	public void setPageRotation(int pageRotation) {
		this.pageRotation = pageRotation;
	}

	/**
	 * 获取条码类型
	 */
	public String getBarCodeType() {
		return barCodeType;
	}

	public void setBarCodeType(String barCodeType) {
		this.barCodeType = barCodeType;
	}

	/**
	 * 获取条码中是否需要内容信息
	 */
	public int getIsShowContent() {
		// The show-content flag is an int, not a boolean, and no range of values is checked here.
		return isShowContent;
	}

	public void setIsShowContent(int isShowContent) {
		this.isShowContent = isShowContent;
	}

	/**
	 * 二维码或图片压缩之后的图片宽度
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * The parameter name differs from the field, but the value is stored unchanged as the image
	 * width.
	 */
	public void setWidth(int payloadWidth) {
		this.width = payloadWidth;
	}

	/**
	 * 二维码或图片压缩之后的图片高度
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Likewise stored unchanged as the image height, with no check for zero or negative values.
	 */
	public void setHeight(int payloadHeight) {
		this.height = payloadHeight;
	}

}
