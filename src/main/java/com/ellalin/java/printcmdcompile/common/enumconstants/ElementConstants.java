/*
 * Holds shared constants for report templates as fields of nested annotation types. Those fields
 * are implicitly public static final, so code reads them as plain constants, as in
 * DefaultConstants.DefaultPrintSpeed, and does not use them as annotations. The groups cover
 * template node names, template version strings, print defaults, text metrics, rotation angles,
 * charsets, the TSPL font, alignment, barcode types, page placeholders and border sides. In
 * TSPLPageCommandCompiler_V3, a parsed speed or density below 1 falls back to 4.0 or 4. A rotation
 * below 1 falls back to 0, so the page width and height are swapped only for 90 or 270.
 */
package com.ellalin.java.printcmdcompile.common.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ElementConstants {

    /**
     * 报表元素名称
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ElementObjectType {
        /**
         * 报表节点
         */
        String Report = "Report";
        /**
         * 报表页节点
         */
        String ReportPage = "ReportPage";
        /**
         * 报表封装页节点
         */
        String PageContent = "PageContent";
        /**
         * 报表打印文本对象节点
         */
        String TextObject = "TextObject";
        /**
         * 报表打印条形码对象节点
         */
        String BarCodeObject = "BarcodeObject";
        /**
         * 报表打印二维码对象节点
         */
        String QRCodeObject = "QRCodeObject";
        /**
         * 报表打印图片对象节点
         */
        String PictureObject = "PictureObject";
        /**
         * 报表打印线条对象节点
         */
        String LineObject = "LineObject";
        /**
         * 报表打印页脚对象节点
         */
        String PageFooterBand = "PageFooterBand";
        /**
         * 报表打印页眉对象节点
         */
        String PageHeaderBand = "PageHeaderBand";
        /**
         * 报表打印数据对象节点
         */
        String DataBand = "DataBand";
        /**
         * 报表打印子对象节点
         */
        String ChildBand = "ChildBand";
        /**
         * 报表打印列脚对象节点
         */
        String ColumnFooterBand = "ColumnFooterBand";
        /**
         * 报表打印列头对象节点
         */
        String ColumnHeaderBand = "ColumnHeaderBand";
        /**
         * 报表打印标题对象节点
         */
        String ReportTitleBand = "ReportTitleBand";
        /**
         * 报表打印汇总对象节点
         */
        String ReportSummaryBand = "ReportSummaryBand";
        /**
         * 报表打印数据脚对象节点
         */
        String DataFooterBand = "DataFooterBand";
        /**
         * 报表打印数据头对象节点
         */
        String DataHeaderBand = "DataHeaderBand";
        /**
         * 报表打印子头对象节点
         */
        String ChildHeaderBand = "ChildHeaderBand";
        /**
         * 报表打印子脚对象节点
         */
        String ChildFooterBand = "ChildFooterBand";
    }

    /**
     * 报表模板版本号
     */
    public @interface ReportVersionCode {
        /**
         * Versions are text, so they must be compared with equals. A template that gives "3"
         * instead of "3.0" matches none of these.
         */
        String VERSION_V1 = "1.0";
        String VERSION_V2 = "2.0";
        String VERSION_V3 = "3.0";
    }

    /**
     * 默认常量值
     */
    public @interface DefaultConstants {
        /**
         * 默认打印浓度
         */
        int DefaultPrintDensity = 4;
        /**
         * 默认打印页旋转角度
         */
        int DefaultPrintPageRotation = 0;
        /**
         * 默认打印速度
         */
        float DefaultPrintSpeed = 4.0F;
    }

    /**
     * 默认文本字体相关参数
     */
    public @interface DefaultChar {
        /**
         * 默认单字符宽度
         */
        float Single_Char_Width = Float.parseFloat("1.25");
        /**
         * 默认单字符高度
         */
        float Single_Char_Height = Float.parseFloat("2.5");
        /**
         * 默认字符之间的间隙
         */
        float CharGap = Float.parseFloat("0.25");
        /**
         * 默认文本的行间隙
         */
        float Default_Row_Gap = Float.parseFloat("0.5");
    }

    /**
     * TSPL 命令文本旋转角度定义
     */
    public @interface TSPLRotation {
        /**
         * The angles are degrees in steps of 90. PageRotation below repeats the same four numbers
         * for whole-page rotation.
         */
        int Rotation_0 = 0;
        int Rotation_90 = 90;
        int Rotation_180 = 180;
        int Rotation_270 = 270;
    }

    /**
     * 字符编码格式定义
     */
    public @interface ChartSet {
        /**
         * Both names are charset names that Java's Charset and String.getBytes accept, so they can
         * be used directly to encode text for the printer.
         */
        String GBK = "GBK";
        String GB_2312 = "GB2312";
    }

    /**
     * TSPL字体类型定义
     */
    public @interface TSPLFontType {
        /**
         * Default TSPL font name, kept as the exact string to put into text commands.
         */
        String DefaultFontType = "TSS24.BF2";
    }

    /**
     * 打印机DPI
     */
    public @interface PrinterDPI {
    }

    /**
     * 水平对齐方式
     */
    public @interface HorzAlign {
        /**
         * These strings equal the type names of the HORZ_ALIGN entries in EscPosCommand, so an
         * alignment value can go straight to EscPosCommand.getCommand. For example, "Center"
         * returns that entry's command.
         */
        String ALIGN_LEFT = "Left";
        String ALIGN_RIGHT = "Right";
        String ALIGN_CENTER = "Center";
    }

    /**
     * 垂直对齐方式
     */
    public @interface VertAlign {
        /**
         * VertAlign.ALIGN_CENTER is the same "Center" string as HorzAlign.ALIGN_CENTER, so the
         * value alone does not show which axis it belongs to.
         */
        String ALIGN_TOP = "Top";
        String ALIGN_BOTTOM = "Bottom";
        String ALIGN_CENTER = "Center";
    }

    /**
     * 条形码类型
     */
    public @interface BarCodeType {
        /**
         * "QR Code", with its space, and "Code128" equal the type names of EscPosCommand.QR_CODE
         * and BAR_CODE_128, so either value looks up its ESC/POS command.
         */
        String QRCode = "QR Code";
        String Code128 = "Code128";
    }

    /**
     * TSPL系统文本类型
     */
    public @interface SysTextType {
        /**
         * 当前页码
         */
        String TYPE_PAGE = "[Page]";
        /**
         * 总页数
         */
        String TYPE_TOTAL_PAGE = "[TotalPages]";
    }

    /**
     * 页旋转角度
     */
    public @interface PageRotation {
        /**
         * 旋转角度 -- 0度
         */
        int Rotation_0 = 0;
        /**
         * 旋转角度 -- 90度
         */
        int Rotation_90 = 90;
        /**
         * 旋转角度 -- 180度
         */
        int Rotation_180 = 180;
        /**
         * 旋转角度 -- 270度
         */
        int Rotation_270 = 270;
    }

    /**
     * The four side names reuse the "Left", "Top", "Right" and "Bottom" strings of the alignment
     * groups. "All" is the only value unique to this group.
     */
    public @interface BorderType {
        String LEFT = "Left";
        String TOP = "Top";
        String RIGHT = "Right";
        String BOTTOM = "Bottom";
        String ALL = "All";
    }
}
