/*
 * Turns one report page into a byte stream of ESC/POS printer commands. startCompile compiles the
 * page's bands in a fixed order, from title down to page footer, and the add methods override
 * PageCommandCompiler hooks for text, barcodes, QR codes and pictures. Each element is placed
 * horizontally with an ESC $ absolute position, which getPrintIndex derives from the element's
 * left offset in millimetres. Barcodes, QR codes and pictures are rendered to a bitmap by
 * imageGenerateManage and sent as a GS v 0 raster image. All output is appended to the caller's
 * Vector<Byte>, which collects every element of the page in order.
 */
package com.ellalin.java.printcmdcompile.commandcompile.compiler.escpos;

import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.ImageGenerateParams;
import com.ellalin.java.printcmdcompile.bean.template.ImageObject;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.PageCommandCompiler;
import com.ellalin.java.printcmdcompile.common.enumconstants.EscPosCommand;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * ESC/POS 打印页指令编译器
 * 
 */
public class EscPosPageCommandCompiler_V3 extends PageCommandCompiler {

	public EscPosPageCommandCompiler_V3(ReportPage reportPage) {
		super(reportPage);
	}

	/**
	 * Returns null when there is no page; otherwise returns the concatenated commands of the seven
	 * bands, each followed by a line feed.
	 */
	@Override
	protected Vector<Byte> startCompile() throws Exception {

		Vector<Byte> vecPrintCommands = null;
		if (reportPage != null) {
			reportPage.getPrinterDPI();

			vecPrintCommands = new Vector<Byte>();
			Vector<Byte> contentData = null;
			// 标题
			contentData = compileReportTitleBand(reportPage.getReportTitleBand());
			// A null or empty band result adds nothing, not even the line feed, so skipped bands
			// leave no blank lines in the output.
			if (contentData != null && contentData.size() > 0) {
				vecPrintCommands.addAll(contentData);
				addEnter(vecPrintCommands);
			}
			// 页头
			contentData = compilePageHeaderBand(reportPage.getPageHeaderBand());
			if (contentData != null && contentData.size() > 0) {
				vecPrintCommands.addAll(contentData);
				addEnter(vecPrintCommands);
			}
			// 列头
			contentData = compileColumnHeaderBand(reportPage.getColumnHeaderBand());
			if (contentData != null && contentData.size() > 0) {
				vecPrintCommands.addAll(contentData);
				addEnter(vecPrintCommands);
			}
			// 内容
			contentData = compileDataBand(reportPage.getDataBand());
			if (contentData != null && contentData.size() > 0) {
				vecPrintCommands.addAll(contentData);
				addEnter(vecPrintCommands);
			}
			// 列尾
			contentData = compileColumnFooterBand(reportPage.getColumnFooterBand());
			if (contentData != null && contentData.size() > 0) {
				vecPrintCommands.addAll(contentData);
				addEnter(vecPrintCommands);
			}
			// 汇总
			contentData = compileReportSummaryBand(reportPage.getReportSummaryBand());
			if (contentData != null && contentData.size() > 0) {
				vecPrintCommands.addAll(contentData);
				addEnter(vecPrintCommands);
			}
			// 页尾
			contentData = compilePageFooterBand(reportPage.getPageFooterBand());
			if (contentData != null && contentData.size() > 0) {
				vecPrintCommands.addAll(contentData);
				addEnter(vecPrintCommands);
			}
		}
		return vecPrintCommands;
	}

	@Override
	public void addEnter(Vector<Byte> vecPrintCommands) {
		// Emits the LINE command from EscPosCommand through addCommand, which ends the current
		// print line.
		addCommand(vecPrintCommands, EscPosCommand.LINE.getCommand());
	}

	@Override
	public void addBarCode(Vector<Byte> vecPrintCommands, ComElementObject comElementObject) {
		if (comElementObject != null) {
			try {
				String strAlignMent = comElementObject.getHorzAlign();
				comElementObject.getHeight();
				comElementObject.getFont();
				String strBarCodeContent = comElementObject.getText();
				String strBarCodeType = comElementObject.getBarcode();

				// An element with empty text produces no bytes at all, not even the printer reset.
				if (!PrintDataUtils.isEmptyStr(strBarCodeContent)) {
					// Initialize Printer
					vecPrintCommands.add((byte) 0x1B);
					vecPrintCommands.add((byte) 0x40);

					// The horzAlign value is looked up as an EscPosCommand name, and an empty
					// lookup result sends no alignment command.
					String strHorzAlign = EscPosCommand.getCommand(strAlignMent);
					if (!PrintDataUtils.isEmptyStr(strHorzAlign)) {
						addCommand(vecPrintCommands, strHorzAlign);
					}
					// ESC $ takes the absolute position as a low byte and a high byte, both
					// computed by getPrintIndex from the element's left offset.
					int[] nPrintIndexs = getPrintIndex(comElementObject.getLeft(), 0);
					vecPrintCommands.add((byte) 0x1B);
					vecPrintCommands.add((byte) 0x24);
					vecPrintCommands.add((byte) nPrintIndexs[0]);
					vecPrintCommands.add((byte) nPrintIndexs[1]);
					// -------------------------------条码打印操作--------------------------------------
					// 是否显示内容（0：不显示 1：显示）
					int isShowContent = comElementObject.isShowBarCodeText() ? 1 : 0;

					// Width and height are in millimetres and are scaled by getDotPerMM() to give
					// the bitmap size in printer dots.
					float fHeight = PrintDataUtils.strToFloat(comElementObject.getHeight());
					float fwidth = PrintDataUtils.strToFloat(comElementObject.getWidth());
					// 高度和宽度像素值
					int nHeight = PrintDataUtils
							.strToInt(String.valueOf(fHeight * getDotPerMM()));
					int nWidth = PrintDataUtils
							.strToInt(String.valueOf(fwidth * getDotPerMM()));

					ImageGenerateParams imageCodeParams = new ImageGenerateParams();
					// 打印的内容
					imageCodeParams.setStrContent(strBarCodeContent);
					// 是否显示内容（0：不显示 1：显示）
					imageCodeParams.setIsShowContent(isShowContent);
					// 条码类型
					imageCodeParams.setBarCodeType(strBarCodeType);
					// 高度和宽度像素值
					imageCodeParams.setWidth(nWidth);
					imageCodeParams.setHeight(nHeight);
					// 旋转角度
					imageCodeParams.setPageRotation(0);

					// The generated image supplies the raster bytes and the width and height
					// fields that are written into the GS v 0 header.
					ImageObject imageObject = imageGenerateManage.createPrintImage(imageCodeParams);
					byte[] imageByte = imageObject.getImageByte();
					int nImageWidth = imageObject.getWidth();
					int nImageHeight = imageObject.getHeight();

					// Specify the image to be printed 打印图片
					vecPrintCommands.add((byte) 0x1D);
					vecPrintCommands.add((byte) 0x76);
					vecPrintCommands.add((byte) 0x30);
					vecPrintCommands.add((byte) 0x00);

					// Width and height are each sent low byte first, for example 384 becomes 128
					// then 1.
					vecPrintCommands.add((byte) (nImageWidth % 256));
					vecPrintCommands.add((byte) (nImageWidth / 256));
					vecPrintCommands.add((byte) (nImageHeight % 256));
					vecPrintCommands.add((byte) (nImageHeight / 256));
					// The primitive bytes are boxed into a Byte[] one by one because Arrays.asList
					// needs an object array to yield a List<Byte>.
					Byte[] bImageByte = new Byte[imageByte.length];
					for (int i = 0; i < imageByte.length; i++) {
						bImageByte[i] = imageByte[i];
					}
					// 图片的图像响应数据
					vecPrintCommands.addAll(new ArrayList<Byte>(Arrays.asList(bImageByte)));

				}
			} catch (Exception ex) {
				// Exceptions are printed and swallowed, so any bytes appended before the failure
				// stay in the vector and compilation goes on.
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void addLine(Vector<Byte> vecPrintCommands, ComElementObject comElementObject) {
	}

	@Override
	public void addQrCode(Vector<Byte> vecPrintCommands, ComElementObject comElementObject) {
		if (comElementObject != null) {
			try {
				String strBarCodeContent = comElementObject.getText();
				comElementObject.getQRCodeWidth();
				String strAlignMent = comElementObject.getHorzAlign();
				// As with barcodes, an empty text skips the element entirely.
				if (!PrintDataUtils.isEmptyStr(strBarCodeContent)) {
					// Initialize Printer
					vecPrintCommands.add((byte) 0x1B);
					vecPrintCommands.add((byte) 0x40);

					String strHorzAlign = EscPosCommand.getCommand(strAlignMent);
					if (!PrintDataUtils.isEmptyStr(strHorzAlign)) {
						addCommand(vecPrintCommands, strHorzAlign);
					}
					int[] nPrintIndexs = getPrintIndex(comElementObject.getLeft(), 0);
					vecPrintCommands.add((byte) 0x1B);
					vecPrintCommands.add((byte) 0x24);
					vecPrintCommands.add((byte) nPrintIndexs[0]);
					vecPrintCommands.add((byte) nPrintIndexs[1]);

					// -------------------------------二维码打印操作--------------------------------------
					// 是否显示内容（0：不显示 1：显示）
					int isShowContent = 0;

					float fHeight = PrintDataUtils.strToFloat(comElementObject.getHeight());
					float fwidth = PrintDataUtils.strToFloat(comElementObject.getWidth());
					// 高度和宽度像素值
					int nHeight = PrintDataUtils
							.strToInt(String.valueOf(fHeight * getDotPerMM()));
					int nWidth = PrintDataUtils
							.strToInt(String.valueOf(fwidth * getDotPerMM()));

					// Same bitmap path as addBarCode, but the type is fixed to "QR Code" and the
					// content is never printed under the code.
					ImageGenerateParams imageCodeParams = new ImageGenerateParams();
					// 打印的内容
					imageCodeParams.setStrContent(strBarCodeContent);
					// 是否显示内容（0：不显示 1：显示）
					imageCodeParams.setIsShowContent(isShowContent);
					// 条码类型
					imageCodeParams.setBarCodeType("QR Code");
					// 高度和宽度像素值
					imageCodeParams.setWidth(nWidth);
					imageCodeParams.setHeight(nHeight);
					// 旋转角度
					imageCodeParams.setPageRotation(0);

					ImageObject imageObject = imageGenerateManage.createPrintImage(imageCodeParams);
					byte[] imageByte = imageObject.getImageByte();
					int nImageWidth = imageObject.getWidth();
					int nImageHeight = imageObject.getHeight();

					// Specify the image to be printed 打印图片
					vecPrintCommands.add((byte) 0x1D);
					vecPrintCommands.add((byte) 0x76);
					vecPrintCommands.add((byte) 0x30);
					vecPrintCommands.add((byte) 0x00);

					vecPrintCommands.add((byte) (nImageWidth % 256));
					vecPrintCommands.add((byte) (nImageWidth / 256));
					vecPrintCommands.add((byte) (nImageHeight % 256));
					vecPrintCommands.add((byte) (nImageHeight / 256));
					Byte[] bImageByte = new Byte[imageByte.length];
					for (int i = 0; i < imageByte.length; i++) {
						bImageByte[i] = imageByte[i];
					}
					// 图片的图像响应数据
					vecPrintCommands.addAll(new ArrayList<Byte>(Arrays.asList(bImageByte)));

				}
			} catch (Exception ex) {
				// Failures are printed and swallowed here too, so partial command bytes may
				// remain.
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void addTextPrintElement(Vector<Byte> vecPrintCommands, ComElementObject comElementObject) {
		if (comElementObject != null) {
			try {
				// 打印指令
				String cmd = comElementObject.getCommand();

				// 文本打印
				String strText = comElementObject.getText();

				// Empty text skips all positioning and scaling bytes, but the optional element
				// command at the end is still emitted.
				if (!PrintDataUtils.isEmptyStr(strText)) {

					String strLeft = comElementObject.getLeft();
					String strAlignMent = comElementObject.getHorzAlign();
					String strWidth = comElementObject.getWidth();
					String strXScale = comElementObject.getXScale();
					String strYScale = comElementObject.getYScale();

					// 默认为1
					if (PrintDataUtils.isEmptyStr(strXScale)) {
						strXScale = "1";
					}

					// Empty scales default to 1, and a parsed value below 1 is raised to 1 just
					// below.
					if (PrintDataUtils.isEmptyStr(strYScale)) {
						strYScale = "1";
					}

					// 放大处理
					int nXScale = Math.max(PrintDataUtils.strToInt(strXScale), 1);
					// The scales are packed into the GS ! size byte with width in the high nibble
					// and height in the low one; for example, X scale 2 and Y scale 3 give 16 + 2
					// = 18.
					int nYScale = Math.max(PrintDataUtils.strToInt(strYScale), 1);

					// 设置倍宽，倍高
					int fontSize = 0x00 + ((nXScale - 1) * 16 + (nYScale - 1));

					// The printer alignment is always set to left, so Center and Right are
					// produced by printing leading spaces rather than by an alignment command.
					String strHorzAlign = EscPosCommand.HORZ_ALIGN_LEFT.getCommand();
					addCommand(vecPrintCommands, strHorzAlign);

					float sigleCharWidth = 0;
					float sigleCharGap = 0;
					float plusWidthTotal = 0;
					float blankWidth = 0;
					int nWidthNumber = 0;

					// This is the position used when no padding is needed: the left offset with no
					// extra shift.
					int[] nPrintIndexs = getPrintIndex(strLeft, 0);

					// 单个字符宽度
					sigleCharWidth = getSingCharWidth();
					// 字符间隔宽度
					sigleCharGap = getSingCharGapWidth();
					// The gap widens by one sigleCharGap for each magnification step above 1; X
					// scale 3 with a gap of 0.5 gives 1.0, which shifts the start only when
					// padding is added.
					plusWidthTotal = (nXScale - 1) * sigleCharGap;
					// 文本内容的实际宽度
					// 实际宽度 = 放大倍数 * 字符宽度 + 字符间隔宽度
					float fContentWidth = PrintDataUtils.getPosPrintWidth_V3(strText,
							sigleCharWidth * nXScale, sigleCharGap * nXScale);

					// 打印区域的宽度 - 文本内容的实际宽度(宽度余量)
					float surplusWidth = PrintDataUtils.strToFloat(strWidth) - fContentWidth;

					// 宽度补空格
					if (surplusWidth > 0) {
						// Padding is counted in unscaled characters, because the spaces are
						// printed in the normal font.
						blankWidth = getSingCharWidth() + getSingCharGapWidth();
						// 计算出补白长度(Center:居中补空格（一半）；Right：补空格)
						nWidthNumber = (int) (surplusWidth / blankWidth);

						// For example, a surplus of 28 with a blankWidth of 2 gives 14 spaces;
						// Center keeps 7, Right keeps all 14, and any other alignment keeps none.
						if ("Center".equals(strAlignMent)) {
							nWidthNumber = nWidthNumber / 2;
						} else if ("Right".equals(strAlignMent)) {
							nWidthNumber = nWidthNumber;
						} else {
							nWidthNumber = 0;
						}
					}
					// When the text fits exactly or overflows, nWidthNumber stays 0 and the text
					// prints at the plain left position.
					if (nWidthNumber > 0) {

						nPrintIndexs = getPrintIndex(strLeft, plusWidthTotal);
						// 计算行前需要添加的空格
						String blankStr = PrintDataUtils.addBlankSpace(nWidthNumber);

						// 设置字体
						String strFont = EscPosCommand.FONT_NORMAL.getCommand();
						addCommand(vecPrintCommands, strFont);

						// 添加起始空格
						Vector<Byte> vecBlank = strToVector(blankStr);

						// The spaces are printed from the left position shifted by plusWidthTotal,
						// using the normal font set just above.
						vecPrintCommands.add((byte) 0x1B);
						vecPrintCommands.add((byte) 0x24);

						vecPrintCommands.add((byte) nPrintIndexs[0]);
						vecPrintCommands.add((byte) nPrintIndexs[1]);
						vecPrintCommands.addAll(vecBlank);

						// For example, 7 spaces of width 2 give 14, so the text starts at left +
						// 14 + plusWidthTotal millimetres, which is then converted to dots.
						float headPadding = nWidthNumber * blankWidth;
						String strLeftAfterBlank = PrintDataUtils.add(strLeft,
								String.valueOf(headPadding));
						strLeftAfterBlank = PrintDataUtils.add(strLeftAfterBlank,
								String.valueOf(plusWidthTotal));
						nPrintIndexs = getPrintIndex(strLeftAfterBlank, 0);

					}

					// 设置放大倍数
					vecPrintCommands.add((byte) 0x1D);
					// The size byte is sent after the padding so that the spaces keep normal size
					// and only the text is magnified.
					vecPrintCommands.add((byte) 0x21);
					vecPrintCommands.add((byte) fontSize);

					Vector<Byte> vecContent = strToVector(strText);

					// The final ESC $ places the text at either the plain position or the
					// post-padding position computed above.
					vecPrintCommands.add((byte) 0x1B);
					vecPrintCommands.add((byte) 0x24);
					vecPrintCommands.add((byte) nPrintIndexs[0]);
					vecPrintCommands.add((byte) nPrintIndexs[1]);
					vecPrintCommands.addAll(vecContent);

				}

				// The element's command name is resolved through EscPosCommand and appended after
				// the text, whether or not text was printed.
				if (!PrintDataUtils.isEmptyStr(cmd)) {
					cmd = EscPosCommand.getCommand(cmd);
					addCommand(vecPrintCommands, cmd);
				}
			} catch (Exception e) {
				// As in the other add methods, errors are printed and swallowed.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addPicture(Vector<Byte> vecPrintCommands, ComElementObject comElementObject)
			throws Exception {
		// Both an image URL and a local path must be non-empty, otherwise nothing is emitted; the
		// URL is only used in the error message.
		String imageUrl = comElementObject.getImageUrl();
		String strImagePath = comElementObject.getImageLocalPath();
		if (!PrintDataUtils.isEmptyStr(imageUrl)) {
			// 图片本地路径
			if (!PrintDataUtils.isEmptyStr(strImagePath)) {
				try {
					File file = new File(strImagePath);
					// A missing local file is reported as an exception naming the URL, before any
					// command bytes are added.
					if (!file.exists()) {
						throw new Exception("图片转换打印指令失败：" + imageUrl);
					}
					// Initialize Printer
					vecPrintCommands.add((byte) 0x1B);
					vecPrintCommands.add((byte) 0x40);

					String strAlignMent = comElementObject.getHorzAlign();
					String strHorzAlign = EscPosCommand.getCommand(strAlignMent);
					if (!PrintDataUtils.isEmptyStr(strHorzAlign)) {
						addCommand(vecPrintCommands, strHorzAlign);
					}
					// 计算起始打印位置
					int[] nPrintIndexs = getPrintIndex(comElementObject.getLeft(), 0);
					// Same reset, alignment and ESC $ prefix as the barcode path, computed from
					// the element's left offset.
					vecPrintCommands.add((byte) 0x1B);
					vecPrintCommands.add((byte) 0x24);
					vecPrintCommands.add((byte) nPrintIndexs[0]);
					vecPrintCommands.add((byte) nPrintIndexs[1]);

					// Only the path and rotation are set, so the bitmap size comes from the image
					// generator rather than from the element's width and height.
					ImageGenerateParams imageCodeParams = new ImageGenerateParams();
					// 打印的图片路径
					imageCodeParams.setStrContent(strImagePath);
					// 旋转角度
					imageCodeParams.setPageRotation(0);

					ImageObject imageObject = imageGenerateManage.createPrintImage(imageCodeParams);
					byte[] imageByte = imageObject.getImageByte();
					int nImageWidth = imageObject.getWidth();
					int nImageHeight = imageObject.getHeight();

					// Specify the image to be printed 打印图片
					vecPrintCommands.add((byte) 0x1D);
					vecPrintCommands.add((byte) 0x76);
					vecPrintCommands.add((byte) 0x30);
					vecPrintCommands.add((byte) 0x00);

					vecPrintCommands.add((byte) (nImageWidth % 256));
					vecPrintCommands.add((byte) (nImageWidth / 256));
					vecPrintCommands.add((byte) (nImageHeight % 256));
					vecPrintCommands.add((byte) (nImageHeight / 256));
					Byte[] bImageByte = new Byte[imageByte.length];
					for (int i = 0; i < imageByte.length; i++) {
						bImageByte[i] = imageByte[i];
					}
					// 图片的图像响应数据
					vecPrintCommands.addAll(new ArrayList<Byte>(Arrays.asList(bImageByte)));

				} catch (Exception ex) {
					// Unlike the other add methods, failures are rethrown to the caller.
					throw ex;
				}
			}
		}
	}

	/**
	 * Converts a left offset in millimetres, plus appendLeft and LeftMargin, into the low and high
	 * bytes of an ESC $ position in dots. For example, if getDotPerMM() returns 8 and LeftMargin
	 * is 0, a left of 40 gives 320 dots, which is returned as {64, 1}.
	 */
	protected int[] getPrintIndex(String strLeft, float appendLeft) throws Exception {
		// ESC $ 的位置参数为 nL + nH * 256
		int nHead = 256;
		int[] nPrintIndexs = new int[2];
		try {
			// 当前打印位置小数值转换成int值
			Float fIndex0 = (((PrintDataUtils.strToFloat(strLeft) + appendLeft + LeftMargin))
					* getDotPerMM());

			// The dot count is truncated toward zero, not rounded, so 79.9 dots becomes 79.
			int nIndex0 = fIndex0.intValue();
			// 根据需求计算出打印的位置
			int nLeft = nIndex0 % nHead;
			// 长距离需要处理
			int nLeft2 = nIndex0 / nHead;
			// The high byte is the quotient by 256 and is passed through unchanged.
			int nLeft3 = nLeft2;

			nPrintIndexs[0] = nLeft;
			nPrintIndexs[1] = nLeft3;
		} catch (Exception ex) {
			// Any failure is rethrown as a plain Exception that carries only the original message.
			throw new Exception(ex.getMessage());
		}
		return nPrintIndexs;
	}
}
