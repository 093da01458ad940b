/*
 * Compiles a ReportPage into a Vector of ESC/POS printer bytes. startCompile concatenates the
 * page's seven bands in a fixed order using methods inherited from PageCommandCompiler, and ends
 * each non-empty band with a line feed. The element writers append directly to the Vector they
 * receive, so the call order is the printer's command order. Text alignment inside a box is done
 * by printing a run of normal-font spaces at the left offset and then moving the text's absolute
 * start position right by the width of those spaces. Positions include the inherited LeftMargin,
 * and the per-character widths come from getSingCharWidth and getSingCharGapWidth.
 */
package com.ellalin.java.printcmdcompile.commandcompile.compiler.escpos;

import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.commandcompile.compiler.PageCommandCompiler;
import com.ellalin.java.printcmdcompile.common.enumconstants.EscPosCommand;
import com.ellalin.java.printcmdcompile.util.ConvertTool;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.Vector;

/**
 * EscPos命令编译器
 */
public class EscPosPageCommandCompiler_V2 extends PageCommandCompiler {

    /**
     * Hands the page to the base class, where startCompile reads it back as this.reportPage.
     */
    public EscPosPageCommandCompiler_V2(ReportPage reportPage) {
        super(reportPage);
    }

    /**
     * Appends the LINE command; startCompile uses it as the separator after each non-empty band.
     */
    @Override
    public void addEnter(Vector<Byte> commandList) {
        addCommand(commandList,EscPosCommand.LINE.getCommand());
    }

    /**
     * Bands are appended in the order title, page header, column header, data, column footer,
     * summary, page footer, so the page footer follows the summary.
     */
    @Override
    protected Vector<Byte> startCompile() throws Exception {
        // Returned as null when there is no page, not as an empty list.
        Vector<Byte> fullCommand = null;
        if(this.reportPage != null) {
            fullCommand = new Vector<>();

            Vector<Byte> commandList_reportTitleBand = compileReportTitleBand(this.reportPage
                    .getReportTitleBand());
            // Null or empty bands are skipped entirely, with no line feed, so they leave no blank
            // lines.
            if(commandList_reportTitleBand != null && commandList_reportTitleBand.size() > 0){
                fullCommand.addAll(commandList_reportTitleBand);
                addEnter(fullCommand);
            }

            Vector<Byte> commandList_pageHeaderBand = compilePageHeaderBand(this.reportPage
                    .getPageHeaderBand());
            if(commandList_pageHeaderBand != null && commandList_pageHeaderBand.size() > 0){
                fullCommand.addAll(commandList_pageHeaderBand);
                addEnter(fullCommand);
            }

            Vector<Byte> commandList_columnHeaderBand = compileColumnHeaderBand(this.reportPage
                    .getColumnHeaderBand());
            if(commandList_columnHeaderBand != null&& commandList_columnHeaderBand.size() > 0){
                fullCommand.addAll(commandList_columnHeaderBand);
                addEnter(fullCommand);
            }

            Vector<Byte> commandList_dataBand = compileDataBand(this.reportPage.getDataBand());
            if(commandList_dataBand != null && commandList_dataBand.size() > 0){
                fullCommand.addAll(commandList_dataBand);
                addEnter(fullCommand);
            }

            Vector<Byte> commandList_columnFooterBand = compileColumnFooterBand(this.reportPage
                    .getColumnFooterBand());
            if(commandList_columnFooterBand != null && commandList_columnFooterBand.size() > 0){
                fullCommand.addAll(commandList_columnFooterBand);
                addEnter(fullCommand);
            }

            Vector<Byte> commandList_reportSummaryBand = compileReportSummaryBand(this.reportPage
                    .getReportSummaryBand());
            if(commandList_reportSummaryBand != null&& commandList_reportSummaryBand.size() > 0){
                fullCommand.addAll(commandList_reportSummaryBand);
                addEnter(fullCommand);
            }

            Vector<Byte> commandList_pageFooterBand = compilePageFooterBand(this.reportPage
                    .getPageFooterBand());
            if(commandList_pageFooterBand != null && commandList_pageFooterBand.size() > 0){
                fullCommand.addAll(commandList_pageFooterBand);
                addEnter(fullCommand);

            }

        }
        return fullCommand;
    }

    /**
     * Emits alignment, font, height, module width, text visibility and symbology, then the
     * length-prefixed data of one barcode.
     */
    @Override
    public void addBarCode(Vector<Byte> commandList, ComElementObject object) {
        if (object != null) {
            // The starting size lets the catch block cut off every byte this barcode had already
            // written.
            int commandStart = commandList.size();
            try {
                String horzAlign = object.getHorzAlign();
                String height = object.getHeight();
                String font = object.getFont();
                // The text is not trimmed, so leading and trailing spaces are encoded and counted
                // in the length.
                String text = object.getText();
                String codeType = object.getBarcode();
                if (!PrintDataUtils.isEmptyStr(text)) {
                    Vector<Byte> vector = strToVector(text);
                    int l = vector.size();
                    String alignCommand = EscPosCommand.getCommand(horzAlign);
                    if (!PrintDataUtils.isEmptyStr(alignCommand)) {
                        addCommand(commandList,alignCommand);// 对齐方式
                    }
                    String fontCommand = EscPosCommand.getCommand(font);

                    if (PrintDataUtils.isEmptyStr(fontCommand)) {
                        fontCommand =EscPosCommand.FONT_NORMAL.getCommand();
                    }
                    addCommand(commandList,fontCommand);// 字体
                    //高度(mm) / 0.125 = 点数
                    float heightCmFloat = ConvertTool.PPxToCm(PrintDataUtils.strToFloat(height))*10;
                    String heightCm = String.valueOf(heightCmFloat);
                    // The height is converted to millimetres and divided by 0.125 mm per dot; a 12
                    // mm height becomes 96 dots.
                    int dots = PrintDataUtils.strToBigDecimal(heightCm).divide(PrintDataUtils.strToBigDecimal("0.125")).intValue();

                    addCommand(commandList,EscPosCommand.BAR_CODE_HEIGHT.getCommand());// 条形码高度
                    // The dot count is sent as one byte after the height command.
                    commandList.add((byte) dots);
                    addCommand(commandList,EscPosCommand.BAR_CODE_WIDTH.getCommand());// 条形码宽度
                    // The module width is fixed at 2.
                    commandList.add((byte) 2);

                    if(object.isShowBarCodeText()){
                        addCommand(commandList,EscPosCommand.BAR_CODE_TEXT_VISIBLE.getCommand()); //显示条形码文字
                    }else{
                        addCommand(commandList,EscPosCommand.BAR_CODE_TEXT_GONE.getCommand()); //隐藏条形码文字
                    }


                    // CODE128 stays unless the element names a barcode type; that name's lookup
                    // result then replaces it.
                    String barcodeStyleCommand = EscPosCommand.BAR_CODE_128.getCommand();
                    if(!PrintDataUtils.isEmptyStr(codeType)){
                        barcodeStyleCommand = EscPosCommand.getCommand(codeType);
                    }

                    addCommand(commandList,barcodeStyleCommand);// 条形码格式default: CODE128

                    // The count covers the data bytes plus the two prefix bytes written next; 8
                    // data bytes give 10.
                    commandList.add((byte) (l + 2));

                    commandList.add(((byte) 0x7B));
                    commandList.add((byte) 0x41);

                    commandList.addAll(vector);

                }
            }catch (Exception ex){
                // Failures are printed and swallowed; bytes appended for this barcode are removed.
                commandList.setSize(commandStart);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes one QR code: alignment, the size command with its module size byte, width, the stored
     * data and then the print-content command.
     */
    @Override
    public void addQrCode(Vector<Byte> commandList, ComElementObject object) {
        if (object != null) {
            int commandStart = commandList.size();
            try {
                String text = object.getText();
                String width = object.getQRCodeWidth();
                String horzAlign = object.getHorzAlign();
                if (!PrintDataUtils.isEmptyStr(text)) {

                    String alignCommand = EscPosCommand.getCommand(horzAlign);
                    if (!PrintDataUtils.isEmptyStr(alignCommand)) {
                        addCommand(commandList,alignCommand);// 对齐方式
                    }

                    addCommand(commandList,EscPosCommand.QR_CODE.getCommand());

                    String tagWidth = width;

                    // A width of 189 scales to 189 / 37.8 * 10 / 4.1, about 12.19, which is
                    // truncated to a module size of 12.
                    double qrWidth = Double.valueOf(PrintDataUtils.strToFloat(tagWidth)/37.8*10/4.1);

                    commandList.add((byte) Double.valueOf(qrWidth).intValue());// 二维码大小

                    addCommand(commandList,EscPosCommand.QR_CODE_WIDTH.getCommand());

                    Vector<Byte> dataVector = strToVector(text);
                    // The three added bytes are the 0x31 0x50 0x30 that precede the data and are
                    // included in pL pH.
                    int len = dataVector.size()+3;

                    // The length is split into low and high bytes; a length of 260 gives pL = 4
                    // and pH = 1.
                    int pH = len / 256;
                    int pL = len % 256;

                    // This is the start of the ESC/POS GS ( k command that stores the QR data
                    // before it is printed.
                    commandList.add((byte) 0x1D);
                    commandList.add((byte) 0x28);
                    commandList.add((byte) 0x6B);

                    commandList.add((byte) pL);
                    commandList.add((byte) pH);

                    commandList.add((byte) 0x31);
                    commandList.add((byte) 0x50);
                    commandList.add((byte) 0x30);

                    commandList.addAll(dataVector);

                    // It is sent only after the data has been stored, so it must stay last.
                    addCommand(commandList,EscPosCommand.QR_CODE_CONTENT.getCommand());
                }
            }catch (Exception ex){
                // Failures are printed and swallowed; bytes appended for this QR code are removed.
                commandList.setSize(commandStart);
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void addPicture(Vector<Byte> commandList, ComElementObject object) {

    }

    @Override
    public void addLine(Vector<Byte> commandList, ComElementObject object) {

    }

    /**
     * 添加文本串,EscPos格式
     */
    @Override
    public void addTextPrintElement(Vector<Byte> commandList,ComElementObject object){
        // Writes one text element at its left offset; for Center or Right alignment, a block of
        // spaces is printed first and the text start is moved past it.
        if(object != null) {
            try {
                // Read before the emptiness check because it is appended even when there is no
                // text.
                String lastCommand = object.getCommand();
                String text = object.getText();
                if (!PrintDataUtils.isEmptyStr(text)) {

                    String left = object.getLeft();
                    String horzAlign = object.getHorzAlign();
                    String width = object.getWidth();

                    String fontSize = object.getEscPosFontSize();

                    // Alignment is forced to left because every placement uses absolute positions.
                    addCommand(commandList,EscPosCommand.HORZ_ALIGN_LEFT.getCommand());//从左边起始打印
                    int[] location = getPrintIndex(left, 0.0F);

                    // These start as normal-font widths in millimetres; the larger font doubles
                    // both of them.
                    float charWidth = getSingCharWidth();
                    float charGapWidth = getSingCharGapWidth();
                    float leadingBlankSpaceWidth = 0.0F;

                    if (EscPosCommand.FONT_LARGER.getTypeName().equals(fontSize)) {
                        // With the larger font, the spaces and the text both start one normal gap
                        // width further right.
                        leadingBlankSpaceWidth = getSingCharGapWidth();
                        charWidth = getSingCharWidth() * 2;
                        charGapWidth = getSingCharGapWidth() * 2;
                    }

                    float valueWidth = PrintDataUtils.getPosPrintWidth(text,charWidth,charGapWidth);
                    // The free space is the box width in millimetres minus the measured width of
                    // the text in the current font.
                    float offsetCfg = ConvertTool.PPxToCm(PrintDataUtils.strToFloat(width))*10 - valueWidth; //获取到打印值空余区域
                    int spaceCnt = 0;
                    if (offsetCfg > 0) {
                        // Spaces are always counted at normal width because they are printed in
                        // the normal font; a 1.5 mm character with a 0.5 mm gap turns 20 mm of
                        // free space into 10 spaces, or 5 when centred.
                        spaceCnt = (int) (offsetCfg / (getSingCharWidth() + getSingCharGapWidth()));
                        if ("Center".equals(horzAlign)) {
                            spaceCnt = spaceCnt / 2;
                        } else if ("Right".equals(horzAlign)) {
                            spaceCnt = spaceCnt;
                        } else {
                            // Left, null or any other alignment gives no padding.
                            spaceCnt = 0;
                        }
                    }

                    //添加空格(偏移),之后文本起始位置右移
                    if(spaceCnt > 0) {
                        // The spaces start at the original left offset, shifted by the leading gap
                        // when the larger font is used.
                        int[] blankLocation = getPrintIndex(left, leadingBlankSpaceWidth);
                        String blankText = PrintDataUtils.addBlankSpace(spaceCnt);

                        // The spaces are printed in the normal font so that their width matches
                        // the divisor used to count them.
                        addCommand(commandList,EscPosCommand.FONT_NORMAL.getCommand());

                        Vector<Byte> vector = strToVector(blankText);
                        commandList.add((byte) 0x1b);
                        commandList.add((byte) 0x24);
                        commandList.add((byte) (blankLocation[0]));// nL
                        commandList.add((byte) (blankLocation[1]));// nH
                        commandList.addAll(vector);

                        // The space run's width in millimetres is divided by 10, converted to the
                        // template unit and added to left, so the text starts where the spaces
                        // end; 10 spaces of 2 mm move it 20 mm.
                        location = getPrintIndex(PrintDataUtils.add(left,String.valueOf(ConvertTool.CmToPPx((spaceCnt * (getSingCharWidth() + getSingCharGapWidth()))/10))), leadingBlankSpaceWidth);
                    }

                    String fontCommand = EscPosCommand.getCommand(fontSize);

                    if (PrintDataUtils.isEmptyStr(fontCommand)) {
                        fontCommand = EscPosCommand.FONT_NORMAL.getCommand();
                    }
                    addCommand(commandList,fontCommand);

                    Vector<Byte> vector = strToVector(text);
                    // ESC $ nL nH puts the text at its absolute horizontal position, after any
                    // padding.
                    commandList.add((byte) 0x1b);
                    commandList.add((byte) 0x24);
                    commandList.add((byte) (location[0]));// nL
                    commandList.add((byte) (location[1]));// nH
                    commandList.addAll(vector);
                }

                // This command is looked up by name and appended after the text, or on its own
                // when the text is empty.
                if (!PrintDataUtils.isEmptyStr(lastCommand)) {
                    addCommand(commandList,EscPosCommand.getCommand(lastCommand));
                }
            }catch (Exception ex){
                // There is no rollback here, so bytes written before a failure remain in
                // commandList.
                ex.printStackTrace();
            }
        }
    }



    /**
     * 获取打印位置
     */
    protected int[] getPrintIndex(String location, float imgWidth) throws Exception {
        // Converts a left offset to millimetres, adds imgWidth and the inherited LeftMargin,
        // scales the sum by getDotPerMM, and splits the truncated dot count into the nL and nH
        // bytes.
        int[] point = new int[2];
        try {
            float value = ConvertTool.PPxToCm(PrintDataUtils.strToFloat(location)) * 10.0F;
            // LeftMargin is added to every position, including both the padding spaces and the
            // text.
            value = value + imgWidth + this.LeftMargin;

            value = value * this.getDotPerMM();
            int temp = Float.valueOf(value).intValue();
            // Worked number: 300 dots give 44 and 1.
            point[0] = temp % 256;
            point[1] = temp / 256;
        } catch (Exception ex) {
            // Failures are rethrown as a plain Exception that keeps only the message.
            throw new Exception(ex.getMessage());
        }

        return point;
    }


}
