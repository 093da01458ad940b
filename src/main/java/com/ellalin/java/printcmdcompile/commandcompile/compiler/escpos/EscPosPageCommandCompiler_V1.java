/*
 * Compiles a ReportPage into a Vector of ESC/POS printer bytes. startCompile compiles the page's
 * seven bands in a fixed order through methods inherited from PageCommandCompiler, and ends each
 * non-empty band with a line feed. The overridden element writers each append their bytes to the
 * Vector they are handed, so the order of calls is the order the printer receives commands. Text
 * is placed at an absolute horizontal position from getPrintIndex and is aligned inside its box by
 * prepending spaces. The barcode and QR writers cut the list back to its starting size when they
 * fail; the text writer keeps whatever it had already appended.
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
public class EscPosPageCommandCompiler_V1 extends PageCommandCompiler {

    /**
     * Hands the page to the base class, where startCompile reads it back as this.reportPage.
     */
    public EscPosPageCommandCompiler_V1(ReportPage reportPage) {
        super(reportPage);
    }

    /**
     * Appends the LINE command; startCompile calls this after every band that produced bytes.
     */
    @Override
    public void addEnter(Vector<Byte> commandList) {
        addCommand(commandList,EscPosCommand.LINE.getCommand());
    }

    /**
     * Builds the whole page by concatenating band outputs in the order title, page header, column
     * header, data, column footer, summary, page footer, so the page footer prints after the
     * summary.
     */
    @Override
    protected Vector<Byte> startCompile() throws Exception {
        // Stays null when there is no page, so callers get null rather than an empty list.
        Vector<Byte> fullCommand = null;
        if(this.reportPage != null) {
            fullCommand = new Vector<>();

            Vector<Byte> commandList_reportTitleBand = compileReportTitleBand(this.reportPage
                    .getReportTitleBand());
            // A null or empty band adds nothing, not even a line feed, so skipped bands leave no
            // blank lines.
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
     * Emits alignment, font, height, module width, text visibility, symbology and then the
     * length-prefixed data for one barcode.
     */
    @Override
    public void addBarCode(Vector<Byte> commandList, ComElementObject object) {
        if (object != null) {
            // Remembered so the catch block can truncate back to here and leave no half-written
            // barcode.
            int commandStart = commandList.size();
            try {
                String horzAlign = object.getHorzAlign();
                String height = object.getHeight();
                String font = object.getFont();
                // The text is trimmed before the emptiness check, so surrounding spaces are not
                // encoded; a null text throws here and the catch handles it.
                String text = object.getText().trim();
                String codeType = object.getBarcode();
                if (!PrintDataUtils.isEmptyStr(text)) {
                    Vector<Byte> vector = strToVector(text);
                    // The byte count of the encoded text, not its character count, feeds the
                    // length byte below.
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
                    // The height is converted to millimetres, then divided by 0.125 mm per dot; a
                    // 10 mm height gives 10 / 0.125 = 80 dots.
                    int dots = PrintDataUtils.strToBigDecimal(heightCm).divide(PrintDataUtils.strToBigDecimal("0.125")).intValue();

                    addCommand(commandList,EscPosCommand.BAR_CODE_HEIGHT.getCommand());// 条形码高度
                    // The dot count is written as a single byte right after the height command.
                    commandList.add((byte) dots);
                    addCommand(commandList,EscPosCommand.BAR_CODE_WIDTH.getCommand());// 条形码宽度
                    // The module width is always 2, whatever the element's settings are.
                    commandList.add((byte) 2);

                    if(object.isShowBarCodeText()){
                        addCommand(commandList,EscPosCommand.BAR_CODE_TEXT_VISIBLE.getCommand()); //显示条形码文字
                    }else{
                        addCommand(commandList,EscPosCommand.BAR_CODE_TEXT_GONE.getCommand()); //隐藏条形码文字
                    }


                    // CODE128 is used unless the element names a barcode type, in which case the
                    // lookup result for that name replaces it.
                    String barcodeStyleCommand = EscPosCommand.BAR_CODE_128.getCommand();
                    if(!PrintDataUtils.isEmptyStr(codeType)){
                        barcodeStyleCommand = EscPosCommand.getCommand(codeType);
                    }

                    addCommand(commandList,barcodeStyleCommand);// 条形码格式default: CODE128

                    // The length byte counts the data plus the two prefix bytes written next; 10
                    // data bytes give 12.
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
     * data and finally the print-content command.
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

                    // The configured width is scaled down to a module size; a width of 189 gives
                    // 189 / 37.8 = 5.0, times 10 = 50, divided by 4.1 is about 12.19, truncated to
                    // 12.
                    double qrWidth = Double.valueOf(PrintDataUtils.strToFloat(tagWidth)/37.8*10/4.1);

                    commandList.add((byte) Double.valueOf(qrWidth).intValue());// 二维码大小

                    addCommand(commandList,EscPosCommand.QR_CODE_WIDTH.getCommand());

                    Vector<Byte> dataVector = strToVector(text);
                    // The 3 is added because the pL pH length also covers the three bytes 0x31
                    // 0x50 0x30 that come before the data.
                    int len = dataVector.size()+3;

                    // The length is split low byte first; 400 gives pL = 144 and pH = 1.
                    int pH = len / 256;
                    int pL = len % 256;

                    // These three bytes begin the ESC/POS GS ( k two-dimensional code command that
                    // stores the symbol data.
                    commandList.add((byte) 0x1D);
                    commandList.add((byte) 0x28);
                    commandList.add((byte) 0x6B);

                    commandList.add((byte) pL);
                    commandList.add((byte) pH);

                    commandList.add((byte) 0x31);
                    commandList.add((byte) 0x50);
                    commandList.add((byte) 0x30);

                    commandList.addAll(dataVector);

                    // The data must already be stored before this command is sent, which is why it
                    // comes last.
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
        // Writes one text element at its left offset, padded with spaces so that Center and Right
        // alignment fit inside the element width.
        if(object != null) {
            try {
                // Read before the text check because it is appended even when the text is empty.
                String lastCommand = object.getCommand();
                String text = object.getText();
                if (!PrintDataUtils.isEmptyStr(text)) {

                    String left = object.getLeft();
                    String horzAlign = object.getHorzAlign();
                    String width = object.getWidth();

                    String fontSize = object.getEscPosFontSize();

                    // Alignment is forced to left because placement comes from the absolute
                    // position command and the leading spaces, not from printer alignment.
                    addCommand(commandList,EscPosCommand.HORZ_ALIGN_LEFT.getCommand());
                    int[] location = getPrintIndex(left, 0.0F);

                    // The box width in millimetres, which is compared with the width of the text
                    // measured below.
                    float printWidth = ConvertTool.PPxToCm(PrintDataUtils.strToFloat(width)) * 10.0F;

                    // 每字节宽度(mm)
                    float charWidth = PrintDataUtils.strToFloat("1.5");
                    // Characters are counted as GBK bytes, so each double-byte character counts as
                    // two units of 1.5 mm.
                    byte[] bytes = text.getBytes("GBK");
                    int charCnt = bytes.length;
                    // The larger font doubles the width of each byte to 3 mm, while the byte count
                    // stays the same.
                    if (EscPosCommand.FONT_LARGER.getTypeName().equals(fontSize)) {
                        charWidth = charWidth * 2;
                        charCnt = bytes.length;
                    }
                    float offsetCfg = printWidth - charWidth * charCnt;

                    int spaceCnt = 0;
                    if (offsetCfg > 0) {
                        // A 30 mm box holding 4 bytes in normal font leaves 30 - 6 = 24 mm, which
                        // is 16 spaces; Center halves that to 8, and Right keeps all 16.
                        spaceCnt = (int) (offsetCfg / charWidth);
                        if ("Center".equals(horzAlign)) {
                            spaceCnt = spaceCnt / 2;
                        } else if ("Right".equals(horzAlign)) {
                            spaceCnt = spaceCnt;
                        } else {
                            // Any other alignment, including Left and null, adds no padding.
                            spaceCnt = 0;
                        }
                    }

                    // The spaces are printed in the element's own font, which is why the larger
                    // font measures them at double width.
                    text = addBlankSpace(spaceCnt,text);


                    String fontCommand = EscPosCommand.getCommand(fontSize);
                    if (PrintDataUtils.isEmptyStr(fontCommand)) {
                        fontCommand = EscPosCommand.FONT_NORMAL.getCommand();
                    }
                    addCommand(commandList,fontCommand);

                    Vector<Byte> vector = strToVector(text);
                    // ESC $ nL nH sets the absolute horizontal print position at the element's
                    // left offset; the padded text follows.
                    commandList.add((byte) 0x1b);
                    commandList.add((byte) 0x24);
                    commandList.add((byte) (location[0]));// nL
                    commandList.add((byte) (location[1]));// nH
                    commandList.addAll(vector);
                }

                // This extra command is looked up by name and appended after the text, or alone
                // when the text is empty.
                if (!PrintDataUtils.isEmptyStr(lastCommand)) {
                    addCommand(commandList,EscPosCommand.getCommand(lastCommand));
                }
            }catch (Exception ex){
                // Nothing is rolled back here, so any bytes written before the failure stay in
                // commandList.
                ex.printStackTrace();
            }
        }
    }


    /**
     * 在文本前补空格
     */
    public String addBlankSpace(int num,String input){
        // A count of zero or below returns the input unchanged.
        StringBuilder result = new StringBuilder();
        for(int i=0;i<num;i++){
            result.append(" ");
        }
        result.append(input);
        return result.toString();
    }

    /**
     * 获取打印位置
     */
    protected int[] getPrintIndex(String location, float imgWidth) throws Exception {
        // Converts a left offset to millimetres, adds imgWidth in the same unit, scales it by
        // getDotPerMM and splits the truncated dot count into the nL and nH bytes for ESC $.
        int[] point = new int[2];
        try {
            float value = ConvertTool.PPxToCm(PrintDataUtils.strToFloat(location)) * 10.0F;
            // The text writer passes 0 here, so the position is just the converted left offset.
            value = value + imgWidth + 0.0F;
            value = value * this.getDotPerMM();
            int temp = Float.valueOf(value).intValue();
            // Worked number: 300 dots give point[0] = 300 % 256 = 44 and point[1] = 300 / 256 = 1.
            point[0] = temp % 256;
            point[1] = temp / 256;
        } catch (Exception ex) {
            // Any failure is rethrown as a plain Exception that carries only the message, so the
            // original type and stack trace are lost.
            throw new Exception(ex.getMessage());
        }

        return point;
    }


}
