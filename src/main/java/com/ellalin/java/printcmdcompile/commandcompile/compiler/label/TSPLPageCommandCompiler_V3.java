package com.ellalin.java.printcmdcompile.commandcompile.compiler.label;

import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.ImageObject;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.commandcompile.command.TSPL_LabelPrintCommand;
import com.ellalin.java.printcmdcompile.common.enumconstants.ElementConstants.DefaultConstants;
import com.ellalin.java.printcmdcompile.common.enumconstants.PrintPaperType;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.Vector;

/**
 * TSPL 标签报表指令编译器类  编译版本V3
 */
public class TSPLPageCommandCompiler_V3 extends LabelPageCommandCompiler_V3<TSPL_LabelPrintCommand> {

    /**
     * Keeps the page for the superclass; this class only turns each element into TSPL commands.
     */
    public TSPLPageCommandCompiler_V3(ReportPage reportPage) {
        super(reportPage);
    }

    /**
     * Supplies the TSPL command builder that the add methods below write through.
     */
    @Override
    public TSPL_LabelPrintCommand createLabelPrintCommand() {
        return new TSPL_LabelPrintCommand();
    }

    /**
     * 生成打印机页头指令
     *
     * @param commandData 目标数组
     * @param reportPage  报表页
     * @throws Exception
     */
    @Override
    protected void addPrintHead(Vector<Byte> commandData, ReportPage reportPage) throws Exception {
        if (commandData == null) {
            commandData = new Vector<>();
        }

        String paperType = reportPage.getPrintPaperType();
        int width = PrintDataUtils.strToInt(reportPage.getPaperWidth());
        int height = PrintDataUtils.strToInt(reportPage.getPaperHeight());
        int gap = PrintDataUtils.strToInt(reportPage.getPageGap());
        int offset = PrintDataUtils.strToInt(reportPage.getOffSet());
        int direction = PrintDataUtils.strToInt(reportPage.getDirection());
        float speed = PrintDataUtils.strToFloat(reportPage.getSpeed());

        // Any speed below 1, such as 0 or a negative value, is replaced by the default 4.0.
        if (speed < 1) {
            speed = DefaultConstants.DefaultPrintSpeed;
        }

        int density = PrintDataUtils.strToInt(reportPage.getDensity());
        // Any density below 1 is replaced by the default 4.
        if (density < 1) {
            density = DefaultConstants.DefaultPrintDensity;
        }

        int angle = PrintDataUtils.strToInt(reportPage.getPageRotation());
        // The default rotation is 0, so any angle below 1 ends up as 0. For example, -90 becomes 0
        // rather than 270.
        if (angle < 1) {
            angle = DefaultConstants.DefaultPrintPageRotation;
        }

        // The swap must happen before addLabelSize so the declared size follows the rotated page.
        // A 40 x 30 page at 90 or 270 is sent as 30 x 40; 180 keeps it as 40 x 30.
        if (90 == angle || 270 == angle) {  // 条码纸宽高交换
            int tempHeight = height;
            height = width;
            width = tempHeight;
        }

        printCommand.addLabelSize(width, height, commandData);
        // The head order is size, paper sensing, offset, speed, density, direction, reference,
        // then CLS. CLS stays last so the buffer is cleared after setup and before element
        // commands are appended.
        if (PrintPaperType.PaperType.TYPE_BLACK_LINE.equals(paperType)) { // 有黑线
            // On black-line paper the gap setting is reused as the mark value, with the extra
            // offset fixed at 0.
            printCommand.addBLine(gap, 0, commandData);
        } else if (PrintPaperType.PaperType.TYPE_GAP.equals(paperType)) { // 有间隙
            printCommand.addGap(gap, commandData);
        } else if (PrintPaperType.PaperType.TYPE_CONTINUE.equals(paperType)) {    // 连续纸
            // Continuous paper is expressed as a gap of 0.
            printCommand.addGap(0, commandData);
        } else {    // 自动检测纸张
            // Any other paper type, including null, takes this branch. Values are multiplied by 8
            // after the rotation swap, so height 30 and gap 2 are sent as 240 and 16.
            printCommand.addAutoDetect(height * 8, gap * 8, commandData);
        }
        printCommand.addOffSet(offset, commandData);
        printCommand.addSpeed(speed, commandData);
        printCommand.addDensity(density, commandData);
        // Direction is sent as read and is independent of the rotation angle above.
        printCommand.addDirection(direction, commandData);
        // The reference point is always reset to the origin.
        printCommand.addReference(0, 0, commandData);
        printCommand.addCls(commandData);
    }

    /**
     * 生成文本指令
     * @param left          文本左边坐标
     * @param top           文本上边坐标
     * @param text          文本内容
     * @param fontSize      字体大小
     * @param widthTime     宽放大倍数
     * @param heightTime    高放大倍数
     * @param align         文本对齐方式
     * @param commandData   目标数组
     * @param object        元素对象
     * @throws Exception
     */
    @Override
    protected void addText(int left, int top, String text, int fontSize, int widthTime, int heightTime, String align, Vector<Byte> commandData, ComElementObject object) throws Exception {
        printCommand.addText(left, top, text, fontSize, widthTime, heightTime, align, commandData);
    }

    /**
     * 生成二维码指令
     *
     * @param left          二维码左边坐标
     * @param top           二维码上边坐标
     * @param codeSize      二维码尺寸大小
     * @param dataCount     二维码数据长度
     * @param text          二维码内容
     * @param commandData   目标数组
     * @param object        元素对象
     * @throws Exception
     */
    @Override
    protected void addQRCode(int left, int top, int codeSize, int dataCount, String text, Vector<Byte> commandData, ComElementObject object) throws Exception {
        // Error correction and mode are fixed to "L" and "A"; only size, length and text vary.
        printCommand.addQRCode(left, top, "L", codeSize, "A", dataCount, text, commandData);
    }

    /**
     * 生成线条指令
     *
     * @param left          线条左边坐标
     * @param top           线条上边坐标
     * @param width         线条宽度
     * @param height        线条高度
     * @param commandData   目标数组
     * @param object        元素对象
     */
    @Override
    protected void addLine(int left, int top, int width, int height, Vector<Byte> commandData, ComElementObject object) throws Exception {
        // A line is drawn as a filled bar of the given width and height.
        printCommand.addBar(left, top, width, height, commandData);
    }

    /**
     * 生成条形码指令
     *
     * @param left          条形码左边坐标
     * @param top           条形码上边坐标
     * @param codeType      条形码类型
     * @param codeHeight    条形码尺寸高度
     * @param readable      条形码是否显示内容
     * @param rotate        条形码旋转角度
     * @param narrow        窄条宽度
     * @param wide          宽条宽度
     * @param narrowWide    窄条比宽条
     * @param text          条形码文本内容
     * @param commandData   目标数组
     * @param object        元素对象
     * @throws Exception
     */
    @Override
    public void addBarCode(int left, int top, String codeType, int codeHeight, int readable,
                           int rotate, int narrow, int wide, int narrowWide, String text,
                           Vector<Byte> commandData, ComElementObject object) throws Exception {
        printCommand.addBarCode(left, top, codeType, codeHeight, readable, rotate, narrow, wide, narrowWide, text, commandData);
    }

    /**
     * 生成打印指令
     *
     * @param copyNo        打印份数
     * @param commandData   目标数组
     * @throws Exception
     */
    @Override
    protected void addPrint(int copyNo, Vector<Byte> commandData) throws Exception {
        // copyNo is the first argument; the second is always 1.
        printCommand.addPrint(copyNo, 1, commandData);
    }

    /**
     * 生成方框指令
     * @param left          方框左边坐标
     * @param top           方框上边坐标
     * @param right         方框右边坐标
     * @param bottom        方框下边坐标
     * @param lineThickness 方框边线宽度
     * @param commandData   目标数组
     */
    @Override
    protected void addBox(int left, int top, int right, int bottom,int lineThickness,  Vector<Byte> commandData) throws Exception {
        // The box takes corner coordinates, not a width and height.
        printCommand.addBox(left, top, right, bottom, lineThickness, commandData);
    }

    /**
     * 生成图片指令
     *
     * @param left          图片左边坐标
     * @param top           图片上边坐标
     * @param right         图片右边坐标
     * @param bottom        图片下边坐标
     * @param imageObject   图片对象
     * @param commandData   目标数组
     * @throws Exception
     */
    @Override
    protected void addPicture(int left, int top, int right, int bottom, ImageObject imageObject, Vector<Byte> commandData) throws Exception {
        // The bitmap is placed within the given corner coordinates.
        printCommand.addBitmap(left, top, right, bottom, imageObject, commandData);
    }
}
