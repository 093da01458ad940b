/*
 * Compiles one ReportPage into a Vector<Byte> of label-printer commands. startCompile writes a
 * print header, then each band in order: the report title only on the first page, then page
 * header, column header, data and column footer, the report summary only on the last page, and the
 * page footer, followed by a print command for one copy. The element methods (text, barcode, QR
 * code, line, picture) convert millimetre coordinates to printer dots with getDotPerMM, map them
 * through PrintDataUtils.rotatingPoint for the page rotation, and pass them to abstract hooks that
 * a subclass implements for one command language. Each method catches and prints its own
 * exceptions, so a failure leaves partial output instead of propagating.
 */
package com.ellalin.java.printcmdcompile.commandcompile.compiler.label;

import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.ImageGenerateParams;
import com.ellalin.java.printcmdcompile.bean.template.ImageObject;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.commandcompile.command.LabelPrintCommand;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.PageCommandCompiler;
import com.ellalin.java.printcmdcompile.common.enumconstants.ElementConstants;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.List;
import java.util.Vector;

public abstract class LabelPageCommandCompiler_V3<T extends LabelPrintCommand> extends PageCommandCompiler {

    /**
     * Command builder the subclass hooks write through; it is assigned once, in the constructor.
     */
    protected T printCommand;
    
    public LabelPageCommandCompiler_V3(ReportPage rPage) {
        super(rPage);
        // createLabelPrintCommand runs during super-construction, before any subclass field
        // initializers, so an implementation must not depend on subclass instance fields.
        printCommand = createLabelPrintCommand();
    }

    public abstract T createLabelPrintCommand();
    
    /**
     * Intentionally empty, so this compiler appends no separator bytes when addEnter is called.
     */
    @Override
    public void addEnter(Vector<Byte> bTmp) {
    }

    @Override
    protected Vector<Byte> startCompile() {
        // Stays null when reportPage is null, and null is then what the method returns.
        Vector<Byte> bTmp = null;
        Vector<Byte> temp;
        int iNum;
        try {
            if (reportPage != null) {
                bTmp = new Vector<Byte>();
                //处理头指令
                addPrintHead(bTmp, reportPage);
                if (reportPage.isFstPage()) {  //是否第一页, 需要报表标题
                    //Title begin------------------------------------------------------------------------------------------
                    temp = compileReportTitleBand(reportPage.getReportTitleBand());
                    // A band compiler may return null or an empty vector; both cases append
                    // nothing, so an absent band costs no bytes.
                    iNum = temp == null ? 0 : temp.size();
                    if (temp != null && iNum > 0) {
                        bTmp.addAll(temp);
                    }
                }
                //PageHeader begin------------------------------------------------------------------------------------------
                temp = compilePageHeaderBand(reportPage.getPageHeaderBand());
                iNum = temp == null ? 0 : temp.size();
                if (temp != null && iNum > 0) {
                    bTmp.addAll(temp);
                }//整页页头End

                //整页列头Begin----------------------------------------------------------------------------------------
                temp = compileColumnHeaderBand(reportPage.getColumnHeaderBand());
                iNum = temp == null ? 0 : temp.size();
                if (temp != null && iNum > 0) {
                    bTmp.addAll(temp);
                }
                //整页列头End------------------------------------------------------------------------------------------

                //整页DataBand------------------------------------------------------------------------------------------
                temp = compileDataBand(reportPage.getDataBand());
                iNum = temp == null ? 0 : temp.size();
                if (temp != null && iNum > 0) {
                    bTmp.addAll(temp);
                }
                //整页DataBandEnd------------------------------------------------------------------------------------------

                //整页ColumnFooterBand------------------------------------------------------------------------------------------
                temp = compileColumnFooterBand(this.reportPage.getColumnFooterBand());
                iNum = temp == null ? 0 : temp.size();
                if (temp != null && iNum > 0) {
                    bTmp.addAll(temp);
                }
                //整页ColumnFooterBandEnd------------------------------------------------------------------------------------------

                //整页ReportFooterBandBegin----------------------------------------------------------------------------------------
                if (reportPage.isLastPage()) {  //是否最后一页，
                    temp = compileReportSummaryBand(reportPage.getReportSummaryBand());
                    iNum = temp == null ? 0 : temp.size();
                    if (temp != null && iNum > 0) {
                        bTmp.addAll(temp);
                    }
                }
                //整页ReportFooterBand

                //整页PageFooterBand-------------------------------------------------------------------------
                temp = compilePageFooterBand(reportPage.getPageFooterBand());
                iNum = temp == null ? 0 : temp.size();
                if (temp != null && iNum > 0) {
                    bTmp.addAll(temp);
                }
                //整页PageFooterBandEnd--------------------------------------------------------------------------------------------------------
            }
            // The print command is appended after every band so that all element commands come
            // before it in the output.
            addPrint(1, bTmp);
            if (isDebug) {
                // Copies the boxed Byte vector into a byte array so the whole command stream can
                // be shown as GBK text for debugging.
                byte[] bytesTemp = new byte[bTmp.size()];
                for (int i = 0; i < bTmp.size(); i++) {
                    bytesTemp[i] = bTmp.get(i).byteValue();
                }
                System.out.println(new String(bytesTemp, "GBK"));
            }
        } catch (Exception e) {
            // Any exception is printed and the bytes collected so far are still returned.
            e.printStackTrace();
        }

        return bTmp;

    }


    @Override
    public void addTextPrintElement(Vector<Byte> bTmp, ComElementObject pObj) {
        try {
            String sTextData = pObj.getText();
            sTextData = replaceSysText(sTextData); //替换系统变量
            int xScale = PrintDataUtils.strToInt(pObj.getXScale());
            // Scales below 1 are raised to 1, so text is never drawn at zero or negative
            // magnification.
            if (xScale < 1) {//x轴方向缩放
                xScale = 1;
            }
            int yScale = PrintDataUtils.strToInt(pObj.getYScale());
            if (yScale < 1) {//y轴方向缩放
                yScale = 1;
            }


            String[] strPrintRect = pObj.getPrintRect();  //获取打印矩形区域坐标数据
            //获取打印对象的坐标
            float eleTopZ = PrintDataUtils.strToFloat(strPrintRect[0]);
            float eleTopY = PrintDataUtils.strToFloat(strPrintRect[1]);
            float eleBottomX = PrintDataUtils.strToFloat(strPrintRect[2]);
            float eleBottomY = PrintDataUtils.strToFloat(strPrintRect[3]);

            // The rectangle's corners are in millimetres; multiplying by getDotPerMM gives dots.
            // For example, 10 mm at 8 dots/mm is 80 dots. startY here is taken before the
            // vertical-alignment shift below, so the border box keeps the element's original
            // rectangle.
            int startX = PrintDataUtils.strToInt(String.valueOf(eleTopZ * this.getDotPerMM()));
            int startY = PrintDataUtils.strToInt(String.valueOf(eleTopY * this.getDotPerMM()));
            int endX = PrintDataUtils.strToInt(String.valueOf(eleBottomX * this.getDotPerMM()));
            int endY = PrintDataUtils.strToInt(String.valueOf(eleBottomY * this.getDotPerMM()));



            //旋转角度
            int pageRotation = PrintDataUtils.strToInt(reportPage.getPageRotation());
            // Any rotation below 1 is treated as 0, that is, no rotation.
            if (pageRotation < 1) {
                pageRotation = 0;
            }
            //标签高度
            float pageHeight = PrintDataUtils.strToFloat(reportPage.getPaperHeight());
            //标签纸宽度
            float pageWidth = PrintDataUtils.strToFloat(reportPage.getPaperWidth());
            //标签纸高度
            int paperHeight = PrintDataUtils.strToInt(String.valueOf(pageHeight * this.getDotPerMM()));
            //标签纸宽度
            int paperWidth = PrintDataUtils.strToInt(String.valueOf(pageWidth * this.getDotPerMM()));

            float oWidth = PrintDataUtils.strToFloat(pObj.getWidth());   //元素宽度
            float oHeight = PrintDataUtils.strToFloat(pObj.getHeight());  //元素高度

            //获取字符间隔
            float wGap = this.getSingCharGapWidth();
            float charWidth = this.getSingCharWidth();//获取每个字符的宽度
            String align = pObj.getHorzAlign();//文字对齐
            String vertAlign = pObj.getVertAlign();//文字垂直方向对齐



            //计算文字内容
            if (!PrintDataUtils.isEmptyStr(sTextData)) {
                // Wraps the text into lines that fit the element width oWidth, using the character
                // width, the gap between characters and xScale.
                List<String> textList = PrintDataUtils.splitLabelPrintTextContent(sTextData, charWidth, wGap, xScale, oWidth);
                if (textList != null && !textList.isEmpty()) {
                    String tempData;
                    int copySize = textList.size();
                    int temp_startX;
                    int temp_startY;
                    int angle = 0;

                    String rowGapStr = pObj.getRowGap();
                    // The row pitch in mm is the row gap (the default gap when none is set) plus
                    // one character height multiplied by yScale. For example, a gap of 2 with
                    // yScale 2 gives 2 + 2×Single_Char_Height.
                    float rGap = PrintDataUtils.isEmptyStr(rowGapStr) ? ElementConstants.DefaultChar.Default_Row_Gap : PrintDataUtils.strToFloat(rowGapStr);
                    rGap += (ElementConstants.DefaultChar.Single_Char_Height * yScale);

                    // maxY is the height of the whole text block. When the element is taller than
                    // that, Center moves the first line down by half the spare height and Bottom
                    // moves it down by all of it; any other value keeps it at the top. With
                    // oHeight 20 and maxY 12, Center adds 4 mm and Bottom adds 8 mm.
                    float maxY = rGap * copySize;
                    if (oHeight > maxY) {
                        if ("Center".equals(vertAlign)) {    //垂直居中
                            eleTopY += ((oHeight - maxY) / 2);
                        } else if ("Bottom".equals(vertAlign)) {
                            eleTopY += (oHeight - maxY);
                        }
                    }
                    for (int i = 0; i < copySize; i++) {
                        tempData  = textList.get(i);
                        // 多行文字的起始点y坐标应该偏移
                        temp_startX = PrintDataUtils.strToInt(String.valueOf(eleTopZ * this.getDotPerMM()));
                        // Line i starts i row pitches below the first line. The pitch is converted
                        // to dots and the sum is truncated to an int.
                        temp_startY = (int) (PrintDataUtils.strToInt(String.valueOf(eleTopY * this.getDotPerMM())) + i * rGap * this.getDotPerMM());





                        //计算文字实际的宽度
                        float textWidth = PrintDataUtils.getLabelPrintWidth(tempData, charWidth, wGap, xScale);
                        if ("Center".equals(align)) {   //居中
                            temp_startX += PrintDataUtils.strToInt(String.valueOf(((oWidth - textWidth) / 2) * this.getDotPerMM()));
                        } else if ("Right".equals(align)) {    //右对齐
                            temp_startX += PrintDataUtils.strToInt(String.valueOf((oWidth - textWidth) * this.getDotPerMM()));
                        }

                        // 获取矩形顶点旋转后的坐标
                        int[] txrt = PrintDataUtils.rotatingPoint(temp_startX, temp_startY, paperHeight, paperWidth, pageRotation);
                        angle = pageRotation % 360;
                        this.addText(txrt[0], txrt[1], "TSS24.BF2", angle, xScale, yScale, tempData, bTmp, pObj);
                    }
                }
            }


            //绘制方框
            String border = pObj.getBorder();
            // The border width is converted from mm to dots and raised to at least 1 dot.
            int lineWidth = PrintDataUtils.strToInt(String.valueOf(PrintDataUtils.strToFloat(pObj.getBorderWidth()) * this.getDotPerMM()));
            if (lineWidth < 1) {
                lineWidth = 1;
            }

            // A box is drawn only when border is exactly "All". offsetY is the rectangle's height
            // in dots measured before rotation, and it is used to widen the x span at 90°.
            if ("All".equals(border)) {
                int offsetY = endY - startY;
                int[] ltrt = PrintDataUtils.rotatingPoint(startX, startY, paperHeight, paperWidth, pageRotation);
                int[] brrt = PrintDataUtils.rotatingPoint(endX, endY, paperHeight, paperWidth, pageRotation);

                startX  = ltrt[0];
                startY  = ltrt[1];
                endX  = brrt[0];
                endY  = brrt[1];
                if (90 == pageRotation) {
                    startX -= offsetY;
                    endX += offsetY;
                }
                addBox(startX, startY, endX, endY, lineWidth, bTmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the barcode as an image rather than as a native barcode command. The element size in
     * dots and the page rotation go to imageGenerateManage, and the resulting picture is placed at
     * the rotated top-left corner.
     */
    @Override
    public void addBarCode(Vector<Byte> bTmp, ComElementObject pObj) {
        try {
            String[] strPrintRect = pObj.getPrintRect();  //获取打印矩形区域坐标数据

            //获取打印对象的坐标
            float eleTopZ = PrintDataUtils.strToFloat(strPrintRect[0]);
            float eleTopY = PrintDataUtils.strToFloat(strPrintRect[1]);
            float eleBottomX = PrintDataUtils.strToFloat(strPrintRect[2]);
            float eleBottomY = PrintDataUtils.strToFloat(strPrintRect[3]);

            //旋转角度
            int pageRotation = PrintDataUtils.strToInt(reportPage.getPageRotation());
            if (pageRotation < 1) {
                pageRotation = 0;
            }
            //标签高度
            float pageHeight = PrintDataUtils.strToFloat(reportPage.getPaperHeight());
            //标签纸宽度
            float pageWidth = PrintDataUtils.strToFloat(reportPage.getPaperWidth());
            //标签纸高度
            int paperHeight = PrintDataUtils.strToInt(String.valueOf(pageHeight * this.getDotPerMM()));
            //标签纸宽度
            int paperWidth = PrintDataUtils.strToInt(String.valueOf(pageWidth * this.getDotPerMM()));


            int startX = PrintDataUtils.strToInt(String.valueOf(eleTopZ * this.getDotPerMM()));
            int startY = PrintDataUtils.strToInt(String.valueOf(eleTopY * this.getDotPerMM()));


            String barcodeType = pObj.getBarcode();
            boolean isShowText = pObj.isShowBarCodeText();
            int nShowText = 0;

            // The image generator takes the show-text option as an int flag, 1 for shown and 0 for
            // hidden.
            if (isShowText) {
                nShowText = 1;
            }
            String info = replaceSysText(pObj.getText());
            float height = PrintDataUtils.strToFloat(pObj.getHeight());
            float width = PrintDataUtils.strToFloat(pObj.getWidth());

            int strHeight = PrintDataUtils.strToInt(String.valueOf(height * this.getDotPerMM()));
            int strWidth = PrintDataUtils.strToInt(String.valueOf(width * this.getDotPerMM()));

            ImageGenerateParams pTmps = new ImageGenerateParams();   //格式化为二维码及条码需要的数据
            pTmps.setStrContent(info);
            pTmps.setIsShowContent(nShowText);
            // barcodeType is passed through exactly as stored on the element.
            pTmps.setBarCodeType(barcodeType);
            pTmps.setWidth(strWidth);
            pTmps.setHeight(strHeight);
            pTmps.setPageRotation(pageRotation);

            ImageObject iTmp = imageGenerateManage.createPrintImage(pTmps);
            int iwidth = iTmp.getWidth();
            int iheight = iTmp.getHeight();

            int[] txrt = PrintDataUtils.rotatingPoint(startX, startY, paperHeight, paperWidth, pageRotation);
            startX = txrt[0];
            startY = txrt[1];
            // At 90° the rotated anchor is moved left by the generated image's width before the
            // picture is placed.
            if (pageRotation == 90) {
                startX -= iwidth;
            }
            // The angle is 0 because the page rotation has already been given to the image
            // generator.
            addPicture(startX, startY, 0, iwidth, iTmp, bTmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same path as addBarCode, but the type is fixed to "QR Code" and the content text
     * is never printed.
     */
    @Override
    public void addQrCode(Vector<Byte> bTmp, ComElementObject pObj) {
        try {
            String[] strPrintRect = pObj.getPrintRect();  //获取打印矩形区域坐标数据
            int paperHeight;
            int paperWidth;

            //旋转角度
            int pageRotation = PrintDataUtils.strToInt(reportPage.getPageRotation());
            if (pageRotation < 1) {
                pageRotation = 0;
            }
            //标签高度
            float pageHeight = PrintDataUtils.strToFloat(reportPage.getPaperHeight());
            //标签纸宽度
            float pageWidth = PrintDataUtils.strToFloat(reportPage.getPaperWidth());
            //标签纸高度
            paperHeight = PrintDataUtils.strToInt(String.valueOf(pageHeight * this.getDotPerMM()));
            //标签纸宽度
            paperWidth = PrintDataUtils.strToInt(String.valueOf(pageWidth * this.getDotPerMM()));


            //获取打印对象的坐标
            float eleTopZ = PrintDataUtils.strToFloat(strPrintRect[0]);
            float eleTopY = PrintDataUtils.strToFloat(strPrintRect[1]);

            int startX = PrintDataUtils.strToInt(String.valueOf(eleTopZ * this.getDotPerMM()));
            int startY = PrintDataUtils.strToInt(String.valueOf(eleTopY * this.getDotPerMM()));


            // cellWidth is read here, but only the element's width and height are passed to the
            // image generator.
            int cellWidth = PrintDataUtils.strToInt(pObj.getQRCodeWidth());
            String info = replaceSysText(pObj.getText());


            float height = PrintDataUtils.strToFloat(pObj.getHeight());
            float width = PrintDataUtils.strToFloat(pObj.getWidth());


            int strHeight = PrintDataUtils.strToInt(String.valueOf(height * this.getDotPerMM()));
            int strWidth = PrintDataUtils.strToInt(String.valueOf(width * this.getDotPerMM()));

            ImageGenerateParams pTmps = new ImageGenerateParams();   //格式化为二维码及条码需要的数据
            pTmps.setStrContent(info);
            pTmps.setIsShowContent(0);
            pTmps.setBarCodeType("QR Code");
            pTmps.setWidth(strWidth);
            pTmps.setHeight(strHeight);
            pTmps.setPageRotation(pageRotation);

            ImageObject iTmp = imageGenerateManage.createPrintImage(pTmps);
            int iwidth = iTmp.getWidth();
            int iheight = iTmp.getHeight();

            int[] txrt = PrintDataUtils.rotatingPoint(startX, startY, paperHeight, paperWidth, pageRotation);


            startX = txrt[0];
            startY = txrt[1];
            if (pageRotation == 90) {
                startX -= iwidth;
            }


            addPicture(startX, startY, 0, iwidth, iTmp, bTmp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a line as a filled bar anchored at the rotated top-left corner.
     */
    @Override
    public void addLine(Vector<Byte> bTmp, ComElementObject pObj) {
        try {
            String[] strPrintRect = pObj.getPrintRect();  //获取打印矩形区域坐标数据
            int paperHeight;
            int paperWidth;

            //旋转角度
            int pageRotation = PrintDataUtils.strToInt(reportPage.getPageRotation());
            if (pageRotation < 1) {
                pageRotation = 0;
            }
            //标签高度
            float pageHeight = PrintDataUtils.strToFloat(reportPage.getPaperHeight());
            //标签纸宽度
            float pageWidth = PrintDataUtils.strToFloat(reportPage.getPaperWidth());
            //标签纸高度
            paperHeight = PrintDataUtils.strToInt(String.valueOf(pageHeight * this.getDotPerMM()));
            //标签纸宽度
            paperWidth = PrintDataUtils.strToInt(String.valueOf(pageWidth * this.getDotPerMM()));


            //获取打印对象的坐标
            float eleTopZ = PrintDataUtils.strToFloat(strPrintRect[0]);
            float eleTopY = PrintDataUtils.strToFloat(strPrintRect[1]);

            int startX = PrintDataUtils.strToInt(String.valueOf(eleTopZ * this.getDotPerMM()));
            int startY = PrintDataUtils.strToInt(String.valueOf(eleTopY * this.getDotPerMM()));

            // The line's width and height are converted from mm to dots.
            int lineWidth = PrintDataUtils.strToInt(String.valueOf(PrintDataUtils.strToFloat(pObj.getLineWidth()) * this.getDotPerMM()));
            int lineHeight = PrintDataUtils.strToInt(String.valueOf(PrintDataUtils.strToFloat(pObj.getLineHeight()) * this.getDotPerMM()));

            int[] txrt = PrintDataUtils.rotatingPoint(startX, startY, paperHeight, paperWidth, pageRotation);

            startX = txrt[0];
            startY = txrt[1];
            int tempLineWidth, tempLineHeight;
            // At 90° the width and height swap and x moves left by the original height. The pair
            // is passed as the third and fourth arguments of the abstract addLine.
            if (pageRotation == 90) {
                startX -= lineHeight;
                tempLineWidth = lineHeight;
                tempLineHeight = lineWidth;
            } else {
                tempLineHeight = lineHeight;
                tempLineWidth = lineWidth;
            }

            addLine(startX, startY, tempLineWidth, tempLineHeight, bTmp,pObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints an image loaded from the element's local path; imageUrl is read but is not used to
     * load the image.
     */
    @Override
    public void addPicture(Vector<Byte> bTmp, ComElementObject pObj) {
        try {
            String strPrintRect[] = pObj.getPrintRect();  //获取打印矩形区域坐标数据
            int paperHeight;
            int paperWidth;

            //旋转角度
            int pageRotation = PrintDataUtils.strToInt(reportPage.getPageRotation());
            if (pageRotation < 1) {
                pageRotation = 0;
            }
            //标签高度
            float pageHeight = PrintDataUtils.strToFloat(reportPage.getPaperHeight());
            //标签纸宽度
            float pageWidth = PrintDataUtils.strToFloat(reportPage.getPaperWidth());
            //标签纸高度
            paperHeight = PrintDataUtils.strToInt(String.valueOf(pageHeight * this.getDotPerMM()));
            //标签纸宽度
            paperWidth = PrintDataUtils.strToInt(String.valueOf(pageWidth * this.getDotPerMM()));

            //获取打印对象的坐标
            float eleTopZ = PrintDataUtils.strToFloat(strPrintRect[0]);
            float eleTopY = PrintDataUtils.strToFloat(strPrintRect[1]);

            int startX = PrintDataUtils.strToInt(String.valueOf(eleTopZ * this.getDotPerMM()));
            int startY = PrintDataUtils.strToInt(String.valueOf(eleTopY * this.getDotPerMM()));

            String imageUrl = pObj.getImageUrl();
            //图片打印,使用本地图片路径
            String localPath = pObj.getImageLocalPath();

            ImageGenerateParams pTmps = new ImageGenerateParams();
            // The image generator receives the file path as its content, together with the page
            // rotation, so it returns an already-rotated image.
            pTmps.setStrContent(localPath);
            pTmps.setPageRotation(pageRotation);
            ImageObject  iTmp= imageGenerateManage.createPrintImage(pTmps);
            int iwidth = iTmp.getWidth();
            int iheight = iTmp.getHeight();


            int[] txrt = PrintDataUtils.rotatingPoint(startX, startY, paperHeight, paperWidth, pageRotation);

            startX = txrt[0];
            startY = txrt[1];
            // At 90° the anchor is moved left by the image width, just as for barcodes and QR
            // codes.
            if (pageRotation == 90) {
                startX -= iwidth;
            }
            addPicture(startX, startY, 0, iwidth, iTmp, bTmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called first in startCompile, before any band, so header commands always lead the output.
     */
    protected abstract void addPrintHead(Vector<Byte> bTmp, ReportPage reportPage) throws Exception;

    protected abstract void addText(int x, int y, String sFont, int iAngle, int xScale, int yScale, String strInfo, Vector<Byte> bTmp, ComElementObject pObj) throws Exception;

    protected abstract void addQRCode(int x, int y, int cellWidth, int iAngle, String strInfo, Vector<Byte> bTmp, ComElementObject pObj) throws Exception;

    /**
     * Every input, including null or empty, returns "128".
     */
    protected String getBarCodeType(String barcode) {
        if (PrintDataUtils.isEmptyStr(barcode)) {
            return "128";
        }
        switch (barcode) {
            case "Code128":
            default:
                return "128";

        }

    }

    /**
     * Called once at the end of startCompile with 1 as the copy count.
     */
    protected abstract void addPrint(int nPrintNum, Vector<Byte> bTmp) throws Exception;

    public abstract void addBarCode(int startX, int startY, String strCodeName, int width, int height, int iAngle, int xScale, int yScale, int pageRotation, String strInfo, Vector<Byte> bTmp, ComElementObject pObj) throws Exception;

    protected abstract void addBox(int startX, int startY, int endX, int endY, int thickness, Vector<Byte> bTmp) throws Exception;

    protected abstract void addLine(int startX, int startY, int endX, int endY, Vector<Byte> bTmp, ComElementObject pobj) throws Exception;

    protected abstract void addPicture(int startX, int startY, int iRotateAngle, int iImgW, ImageObject pObj, Vector<Byte> bTmp) throws Exception;
}
