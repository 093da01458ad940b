/*
 * Turns a label page into CPCL command bytes by passing each element's position and size, already
 * in printer dots, to a CPCL_LabelPrintCommand. It extends LabelPageCommandCompiler_V3 and fills
 * in its hooks. addPrintHead writes, in this order, the header, speed, label size, a paper-sensing
 * command chosen by paper type, and the offset. Text, QR code, line, bar code, box and print hooks
 * each forward their arguments to the matching command method, while addPicture writes nothing.
 */
package com.ellalin.java.printcmdcompile.commandcompile.compiler.label;

import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.ImageObject;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.commandcompile.command.CPCL_LabelPrintCommand;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CPCLPageCommandCompiler_V3 extends LabelPageCommandCompiler_V3<CPCL_LabelPrintCommand> {
    public CPCLPageCommandCompiler_V3(ReportPage page) {
        super(page);
    }

    @Override
    public CPCL_LabelPrintCommand createLabelPrintCommand() {
        return new CPCL_LabelPrintCommand();
    }

    @Override
    protected void addPrintHead(Vector<Byte> temp, ReportPage page) throws Exception {
        if (temp == null) {
            temp = new Vector<>();
        }
        String paperType = page.getPrintPaperType();
        int width = PrintDataUtils.strToInt(page.getPaperWidth());
        // Paper sizes are whole millimetres scaled to dots; a 50 mm width with getDotPerMM() at 8
        // gives 400 dots.
        int printWidth = width * getDotPerMM();
        int height = PrintDataUtils.strToInt(page.getPaperHeight());
        int printHeight = height * getDotPerMM();
        // The page gap stays in millimetres and is passed unscaled to the black-line and gap
        // commands.
        int paperOffset = PrintDataUtils.strToInt(page.getPageGap());
        int offset = PrintDataUtils.strToInt(page.getOffSet());
        offset = offset * getDotPerMM();
        float speed = PrintDataUtils.strToFloat(page.getSpeed());
        // Any speed under 1, such as 0 or 0.5, is replaced by 4 so the speed command always gets a
        // usable value.
        if (speed < 1.0f) {
            speed = 4.0f;
        }
        Map<String, Object> extra = new HashMap<>();
        // The page height in dots reaches the header command only through this map entry under the
        // key "PageHeight".
        extra.put("PageHeight", printHeight);
        printCommand.addPrintHead(extra, temp);
        printCommand.addSpeed(speed, temp);
        printCommand.addLabelSize(printWidth, printHeight, temp);
        if ("BlackLine".equals(paperType)) {
            printCommand.addBLine(paperOffset, 0, temp);
        } else if ("Gap".equals(paperType)) {
            printCommand.addGap(paperOffset, temp);
        } else if ("Continue".equals(paperType)) {
        } else {
            // Any other or missing paper type uses auto-detect. The height is already in dots; the
            // gap is multiplied by a fixed 8 rather than getDotPerMM().
            printCommand.addAutoDetect(printHeight, paperOffset * 8, temp);
        }
        // The offset, already converted to dots, is written after the paper settings.
        printCommand.addOffSet(offset, temp);
    }

    @Override
    protected void addText(int x, int y, String thFont, int thRotate, int thXMul, int thYMul, String content, Vector<Byte> temp, ComElementObject elementObject) throws Exception {
        printCommand.addText(x, y, thFont, thRotate, thXMul, thYMul, content, temp);
    }

    @Override
    protected void addQRCode(int x, int y, int cellWidth, int rotation, String content, Vector<Byte> temp, ComElementObject elementObject) throws Exception {
        // The fixed "L" and "A" arguments are passed unchanged on every QR code.
        printCommand.addQRCode(x, y, "L", cellWidth, "A", rotation, content, temp);
    }

    @Override
    protected void addLine(int x, int y, int horZontalFactor, int verticalFactor, Vector<Byte> temp, ComElementObject elementObject) throws Exception {
        // A line is drawn as a filled bar whose width and height are the dot counts the caller
        // computed.
        printCommand.addBar(x, y, horZontalFactor, verticalFactor, temp);
    }

    @Override
    public void addBarCode(int x, int y, String codeType, int height, int narrow, int wide, int readable, int rotation, int alignment, String content, Vector<Byte> temp, ComElementObject elementObject) throws Exception {
        printCommand.addBarCode(x, y, codeType, height, narrow, wide, readable, rotation, alignment, content, temp);
    }

    @Override
    protected void addPrint(int copy, Vector<Byte> temp) throws Exception {
        // The second argument is always 1, whatever copy count is asked for.
        printCommand.addPrint(copy, 1, temp);
    }

    @Override
    protected void addBox(int left, int top, int right, int bottom, int thickness, Vector<Byte> temp) throws Exception {
        printCommand.addBox(left, top, right, bottom, thickness, temp);
    }


    @Override
    protected void addPicture(int left, int top, int width, int height, ImageObject imageObject, Vector<Byte> temp) throws Exception {

    }
}
