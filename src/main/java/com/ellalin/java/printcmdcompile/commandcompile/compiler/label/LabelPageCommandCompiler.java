/*
 * Abstract base for label compilers that builds one byte vector per page. startCompile writes the
 * print head, then seven bands in fixed order, then one print command. The element handlers
 * convert rectangles in millimetres and sizes in pixels into printer dots, then pass them to
 * abstract hooks that a subclass writes with its own command set held in printCommand. Each
 * handler and startCompile catches its exceptions and prints them. A failing element therefore
 * adds nothing and the rest of the page still compiles.
 */
package com.ellalin.java.printcmdcompile.commandcompile.compiler.label;

import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.commandcompile.command.LabelPrintCommand;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.PageCommandCompiler;
import com.ellalin.java.printcmdcompile.common.enumconstants.ElementConstants;
import com.ellalin.java.printcmdcompile.util.ConvertTool;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.List;
import java.util.Vector;

/**
 * 标签打印的指令解析类
 */
public abstract class LabelPageCommandCompiler<T extends LabelPrintCommand> extends PageCommandCompiler {
    /**
     * 打印指令
     */
    protected T printCommand;

    /**
     * createLabelPrintCommand runs while this constructor is still running, so a subclass override
     * must not read that subclass's own instance fields, which are not yet set.
     */
    public LabelPageCommandCompiler(ReportPage page) {
        super(page);
        this.printCommand = createLabelPrintCommand();
    }

    /**
     * 创建打印指令
     */
    public abstract T createLabelPrintCommand();

    @Override
    protected Vector<Byte> startCompile() {
        // If reportPage is null the vector stays null, and that null is what is handed to addPrint
        // and returned.
        Vector<Byte> vector = null;
        try {
            if (reportPage != null) {
                vector = new Vector<>();
                // The head goes first so the size and paper settings come before any drawing
                // command.
                addPrintHead(vector, reportPage);
                Vector<Byte> temp;
                // Bands are added as title, page header, column header, data, column footer,
                // summary, then page footer; a band that compiles to null or to nothing is
                // skipped.
                temp = compileReportTitleBand(reportPage.getReportTitleBand());
                if (temp != null && temp.size() > 0) {
                    vector.addAll(temp);
                }

                temp = compilePageHeaderBand(reportPage.getPageHeaderBand());
                if (temp != null && temp.size() > 0) {
                    vector.addAll(temp);
                }

                temp = compileColumnHeaderBand(reportPage.getColumnHeaderBand());
                if (temp != null && temp.size() > 0) {
                    vector.addAll(temp);
                }
                temp = compileDataBand(reportPage.getDataBand());
                if (temp != null && temp.size() > 0) {
                    vector.addAll(temp);
                }
                temp = compileColumnFooterBand(reportPage.getColumnFooterBand());
                if (temp != null && temp.size() > 0) {
                    vector.addAll(temp);
                }
                temp = compileReportSummaryBand(reportPage.getReportSummaryBand());
                if (temp != null && temp.size() > 0) {
                    vector.addAll(temp);
                }
                temp = compilePageFooterBand(reportPage.getPageFooterBand());
                if (temp != null && temp.size() > 0) {
                    vector.addAll(temp);
                }
            }
            // The print command always comes last, for one copy, after every band's drawing
            // commands.
            addPrint(1, vector);
            if (isDebug) {
                int size = vector.size();
                byte[] datas = new byte[size];
                for (int i = 0; i < size; i++) {
                    datas[i] = vector.get(i);
                }
                // Debug output decodes the whole byte stream as GBK text.
                System.out.println(new String(datas, "GBK"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vector;
    }

    /**
     * 增加打印头信息
     *
     * @param page
     */
    protected abstract void addPrintHead(Vector<Byte> temp, ReportPage page) throws Exception;

    @Override
    public void addTextPrintElement(Vector<Byte> temp, ComElementObject elementObject) {
        try {
            String content = elementObject.getText();
            if (!PrintDataUtils.isEmptyStr(content)) {
                // Magnification comes from the font size: base is size/3+1 on both axes, and a
                // remainder of 1 widens while a remainder of 2 heightens. Size 4 gives width 3 and
                // height 2, size 5 gives width 2 and height 3, and size 0 gives 1 and 1.
                int fontSize = Float.valueOf(PrintDataUtils.strToFloat(elementObject.getTSPLFontSize())).intValue();//字体大小
                int wMul, hMul;//字体的横向和纵向放大倍数
                wMul = fontSize / 3 + 1;
                hMul = fontSize / 3 + 1;
                if (fontSize % 3 == 1) {
                    wMul += 1;
                } else if (fontSize % 3 == 2) {
                    hMul += 1;
                }
                // The rect holds left, top, right and bottom at indexes 0 to 3, in millimetres.
                String[] rect = elementObject.getPrintRect();//元素的大小和位置
                String rectRight = rect[2];
                String rectLeft = rect[0];
                float rectWidth = PrintDataUtils.strToFloat(PrintDataUtils.subtract(rectRight, rectLeft));//元素的宽度
                float rectHeight = PrintDataUtils.strToFloat(PrintDataUtils.subtract(rect[3], rect[1]));//元素的高度
                float singCharWidth = getSingCharWidth();//每个汉字的宽度,单位毫米
                float singCharGapWidth = getSingCharGapWidth();//字符间距,单位毫米
                String align = elementObject.getHorzAlign();//对齐方式
                String vertAlign = elementObject.getVertAlign();//上下对齐方式
                // The text is split into lines that fit rectWidth at the chosen width
                // magnification; nothing is printed if that yields no lines.
                List<String> contents = PrintDataUtils.splitLabelPrintTextContent(content, singCharWidth, singCharGapWidth, wMul, rectWidth);
                if (contents != null && !contents.isEmpty()) {
                    int allLineNum = contents.size();
                    String lastLine = contents.get(allLineNum - 1);
                    float leftWidth = rectWidth - PrintDataUtils.getLabelPrintWidth(lastLine, singCharWidth, singCharGapWidth, wMul);//最后一行剩余的宽度
                    //判断需要自动添加多少个空格
                    int spaceNum = 0;
                    if (leftWidth > 0) {
                        // Leading spaces for alignment use the unmagnified character width plus
                        // gap. With 10 mm left over and 2.5 mm per character that gives 4 spaces;
                        // Center halves it to 2, Right keeps 4, and any other alignment uses 0.
                        spaceNum = (int) (leftWidth / (getSingCharWidth() + getSingCharGapWidth()));
                        if ("Center".equals(align)) {
                            spaceNum = spaceNum / 2;
                        } else if ("Right".equals(align)) {
                        } else {
                            spaceNum = 0;
                        }
                    }
                    // Only the last line gets the padding; earlier lines are printed as split.
                    String firstLine = PrintDataUtils.addBlankSpace(spaceNum) + lastLine;//补齐空格后的最后一行
                    contents.set(allLineNum - 1, firstLine);
                    String rowGapStr = elementObject.getRowGap();
                    // An empty row gap falls back to the default row gap constant.
                    float rowGap = PrintDataUtils.isEmptyStr(rowGapStr) ? ElementConstants.DefaultChar.Default_Row_Gap : PrintDataUtils.strToFloat(rowGapStr);
                    float rowHeight = ElementConstants.DefaultChar.Single_Char_Height;
                    float allHeight = (rowHeight + rowGap) * allLineNum;//文本的总高度
                    int startRow, startLeft;
                    startLeft = PrintDataUtils.strToInt(String.valueOf(PrintDataUtils.strToFloat(rectLeft)));
                    float top = PrintDataUtils.strToFloat(rect[1]);
                    // Vertical alignment only moves text when the rect is taller than all lines
                    // together. With a 20 mm rect and 12 mm of text, Center adds 4 mm to top and
                    // Bottom adds 8; Top and anything else leave top as is.
                    if (rectHeight > allHeight) {
                        if ("Center".equals(vertAlign)) {
                            float space = (rectHeight - allHeight) / 2;
                            top += space;
                        } else if ("Bottom".equals(vertAlign)) {
                            float space = rectHeight - allHeight;
                            top += space;
                        }
                    }
                    startRow = PrintDataUtils.strToInt(String.valueOf(top));
                    int startX = startLeft * getDotPerMM();//打印指令中使用的坐标需要乘以点的倍数
                    int startY = startRow * getDotPerMM();//打印指令中使用的坐标需要乘以点的倍数
                    int fontRow = 0;//第几行
                    for (String c : contents) {
                        // Each line sits one row height plus row gap below the one before, worked
                        // out in float millimetres times dots per millimetre, then cut to an int.
                        int y = (int) (startY + fontRow * (rowHeight + rowGap) * getDotPerMM());
                        fontRow++;
                        // Every line uses this one font name and rotation 0, whatever the element
                        // asks for.
                        String fontName = "TSS24.BF2";
                        addText(startX, y, fontName, 0, wMul, hMul, c, temp, elementObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void addText(int x, int y, String thFont, int thRotate, int thXMul, int thYMul, String content, Vector<Byte> temp, ComElementObject elementObject) throws Exception;

    @Override
    public void addPicture(Vector<Byte> temp, ComElementObject elementObject) {
    }//标签打印暂时没增加图片打印

    @Override
    public void addBarCode(Vector<Byte> temp, ComElementObject elementObject) {
        try {
            String[] rect = elementObject.getPrintRect();//元素的大小和位置
            float left = PrintDataUtils.strToFloat(rect[0]);
            float top = PrintDataUtils.strToFloat(rect[1]);
            int x = PrintDataUtils.strToInt(String.valueOf(left));
            int y = PrintDataUtils.strToInt(String.valueOf(top));
            x = x * getDotPerMM();
            y = y * getDotPerMM();
            String codeType = getBarCodeType(elementObject.getBarcode());
            int readable = elementObject.isShowBarCodeText() ? 1 : 0;
            String content = elementObject.getText();
            float height = PrintDataUtils.strToFloat(elementObject.getHeight());
            // Height, narrow and wide bar widths come in pixels, go through ConvertTool.PPxToMm to
            // millimetres, then are multiplied into dots.
            height = ConvertTool.PPxToMm(height);
            int h = PrintDataUtils.strToInt(String.valueOf(height * getDotPerMM()));//点
            float narrowMm = PrintDataUtils.strToFloat(elementObject.getTSPLBarCodeNarrow());
            narrowMm = ConvertTool.PPxToMm(narrowMm);
            int narrow = PrintDataUtils.strToInt(String.valueOf(narrowMm * getDotPerMM()));//点
            float wideMm = PrintDataUtils.strToFloat(elementObject.getTSPLBarCodeWide());
            wideMm = ConvertTool.PPxToMm(wideMm);
            int wide = PrintDataUtils.strToInt(String.valueOf(wideMm * getDotPerMM()));//点
            // Rotation and alignment are always passed as 0.
            addBarCode(x, y, codeType, h, narrow, wide, readable, 0, 0, content, temp, elementObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void addBarCode(int x, int y, String codeType, int height, int narrow, int wide, int readable, int rotation, int alignment, String content, Vector<Byte> temp, ComElementObject elementObject) throws Exception;


    /**
     * Every input, whether empty, "Code128" or anything else, yields "128".
     */
    protected String getBarCodeType(String barcode) {
        String result = "128";
        if (!PrintDataUtils.isEmptyStr(barcode)) {
            switch (barcode) {
                case "Code128":
                    result = "128";
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public void addQrCode(Vector<Byte> temp, ComElementObject elementObject) {
        try {
            String[] rect = elementObject.getPrintRect();
            float left = PrintDataUtils.strToFloat(rect[0]);
            float top = PrintDataUtils.strToFloat(rect[1]);
            int x = PrintDataUtils.strToInt(String.valueOf(left));
            int y = PrintDataUtils.strToInt(String.valueOf(top));
            x = x * getDotPerMM();
            y = y * getDotPerMM();
            // The QR width is passed as the cell width without any millimetre or dot conversion.
            int width = PrintDataUtils.strToInt(elementObject.getQRCodeWidth());//小点的个数
            addQRCode(x, y, width, 0, elementObject.getText(), temp, elementObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void addQRCode(int x, int y, int cellWidth, int rotation, String content, Vector<Byte> temp, ComElementObject elementObject) throws Exception;

    @Override
    public void addEnter(Vector<Byte> temp) {

    }//标签打印暂时没有换行指令

    @Override
    public void addLine(Vector<Byte> temp, ComElementObject elementObject) {
        try {
            String[] rect = elementObject.getPrintRect();//元素的大小和位置
            float left = PrintDataUtils.strToFloat(rect[0]);
            float top = PrintDataUtils.strToFloat(rect[1]);
            int x = PrintDataUtils.strToInt(String.valueOf(left));
            int y = PrintDataUtils.strToInt(String.valueOf(top));
            x = x * getDotPerMM();
            y = y * getDotPerMM();
            float width = PrintDataUtils.strToFloat(elementObject.getLineWidth());
            // Line width and height are pixel values, converted to millimetres and then dots
            // before being passed as the bar's horizontal and vertical size.
            width = ConvertTool.PPxToMm(width);
            int horZontalFactor = PrintDataUtils.strToInt(String.valueOf(width * getDotPerMM()));//点
            float height = PrintDataUtils.strToFloat(elementObject.getLineHeight());
            height = ConvertTool.PPxToMm(height);
            int verticalFactor = PrintDataUtils.strToInt(String.valueOf(height * getDotPerMM()));//点
            addLine(x, y, horZontalFactor, verticalFactor, temp, elementObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void addLine(int x, int y, int horZontalFactor, int verticalFactor, Vector<Byte> temp, ComElementObject elementObject) throws Exception;

    /**
     * Subclasses append the final print command; startCompile calls it once per page with a copy
     * count of 1.
     */
    protected abstract void addPrint(int copy, Vector<Byte> temp) throws Exception;
}
