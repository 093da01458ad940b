/*
 * Models one template element as a set of string attributes plus a few computed fields, with two
 * derived checks. isPrintElement matches the object type against five tag names, and
 * isShowBarCodeText turns the raw show-text flag into a boolean. Every size, scale and flag stays
 * a string, so callers parse it. The rectangle, start point, column flags, local image path and
 * original-data record start as null or false until something sets them.
 */
package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 报表打印元素: one element of a band (text, barcode, QR code, picture or line, named by its
 * object type, which is the template tag), or a placeholder for a nested DataBand or ChildBand.
 * Template attributes are set by name, so each has a getter and a setter; sizes and positions are
 * text in mm. PrintRect and StartIndex are worked out by the page calculators.
 */
public class ComElementObject {
    /** 元素名称 */
    protected String Name;
    /** 文本（可含 [数据字段] 占位） */
    protected String Text;
    /** 文本类型 */
    protected String TextType;
    /** 格式类型 */
    protected String FormatType;
    /** 格式化串 */
    protected String Format;
    /** 上边距 */
    protected String Top;
    /** 左边距 */
    protected String Left;
    /** 宽度 */
    protected String Width;
    /** 高度 */
    protected String Height;
    /** 水平对齐 Left/Center/Right */
    protected String HorzAlign;
    /** 垂直对齐 Top/Center/Bottom */
    protected String VertAlign;
    /** 行间隙 */
    protected String RowGap;
    /** 边框 Left/Top/Right/Bottom/All */
    protected String Border;
    /** 边框宽度 */
    protected String BorderWidth;
    /** 字体 */
    protected String Font;
    /** ESC/POS 字号 */
    protected String EscPosFontSize;
    /** TSPL 字号 */
    protected String TSPLFontSize;
    /** 横向放大倍数 */
    protected String XScale;
    /** 纵向放大倍数 */
    protected String YScale;
    /** 条码类型 */
    protected String Barcode;
    /** 是否显示条码文字 0否 */
    protected String ShowBarCodeText;
    /** TSPL 条码窄条宽度 */
    protected String TSPLBarCodeNarrow;
    /** TSPL 条码宽条宽度 */
    protected String TSPLBarCodeWide;
    /** 二维码单元宽度 */
    protected String QRCodeWidth;
    /** 线宽 */
    protected String LineWidth;
    /** 线高 */
    protected String LineHeight;
    /** 图片地址 */
    protected String ImageUrl;
    /** 自定义指令 */
    protected String Command;
    /** 空文本是否打印 0否 */
    protected String IsShowNullText;
    /** 元素类型（模板节点名） */
    protected String ObjectType;
    /** 打印区域 {left, top, right, bottom} */
    protected String[] PrintRect;
    /** 打印起点 {left, top} */
    protected String[] StartIndex;
    /** 是否为所在行的第一个/最后一个元素 */
    protected boolean FstColumn;
    /**
     * Both flags start false, and nothing in this class sets them except their setters.
     */
    protected boolean LastColumn;
    /** 图片下载后的本地路径 */
    protected String ImageLocalPath;
    /** 装填数据前后的原始信息 */
    protected ElementOriginalDataInfo ElementOriginalDataInfo;

    /**
     * Whether the element prints something itself; band placeholders do not.
     */
    public boolean isPrintElement() {
        // The match is exact and case-sensitive: "textobject", "DataBand" or any other tag returns
        // false. equals is called on the literals, so a null ObjectType returns false instead of
        // throwing.
        return "TextObject".equals(ObjectType) || "BarcodeObject".equals(ObjectType)
                || "QRCodeObject".equals(ObjectType) || "PictureObject".equals(ObjectType)
                || "LineObject".equals(ObjectType);
    }

    /**
     * Barcode text is shown unless the template says "0" or "false".
     */
    public boolean isShowBarCodeText() {
        // Only "0" or "false" in any case turns the text off; null, an empty string, "no" or
        // "false " with a trailing space all count as shown. Example: "False" makes
        // equalsIgnoreCase true, so the method returns false; "1" passes both tests and returns
        // true.
        return !"0".equals(ShowBarCodeText) && !"false".equalsIgnoreCase(ShowBarCodeText);
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns the raw text with any placeholders still in it; no substitution happens here.
     */
    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getTextType() {
        return TextType;
    }

    public void setTextType(String textType) {
        TextType = textType;
    }

    public String getFormatType() {
        return FormatType;
    }

    public void setFormatType(String formatType) {
        FormatType = formatType;
    }

    public String getFormat() {
        return Format;
    }

    public void setFormat(String format) {
        Format = format;
    }

    /**
     * Top, Left, Width and Height come back unparsed, e.g. "12.5", so a caller converting to dots
     * must parse them and handle null.
     */
    public String getTop() {
        return Top;
    }

    public void setTop(String top) {
        Top = top;
    }

    public String getLeft() {
        return Left;
    }

    public void setLeft(String left) {
        Left = left;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getHorzAlign() {
        return HorzAlign;
    }

    public void setHorzAlign(String horzAlign) {
        HorzAlign = horzAlign;
    }

    public String getVertAlign() {
        return VertAlign;
    }

    public void setVertAlign(String vertAlign) {
        VertAlign = vertAlign;
    }

    public String getRowGap() {
        return RowGap;
    }

    public void setRowGap(String rowGap) {
        RowGap = rowGap;
    }

    /**
     * Border is a free string; nothing here checks it against Left/Top/Right/Bottom/All.
     */
    public String getBorder() {
        return Border;
    }

    public void setBorder(String border) {
        Border = border;
    }

    public String getBorderWidth() {
        return BorderWidth;
    }

    public void setBorderWidth(String borderWidth) {
        BorderWidth = borderWidth;
    }

    public String getFont() {
        return Font;
    }

    public void setFont(String font) {
        Font = font;
    }

    /**
     * Each command type has its own font size field; the two are independent, and neither falls
     * back to the other.
     */
    public String getEscPosFontSize() {
        return EscPosFontSize;
    }

    public void setEscPosFontSize(String escPosFontSize) {
        EscPosFontSize = escPosFontSize;
    }

    public String getTSPLFontSize() {
        return TSPLFontSize;
    }

    public void setTSPLFontSize(String tSPLFontSize) {
        TSPLFontSize = tSPLFontSize;
    }

    /**
     * Scales are text; null or empty is returned as is, with no default of 1.
     */
    public String getXScale() {
        return XScale;
    }

    public void setXScale(String xScale) {
        XScale = xScale;
    }

    public String getYScale() {
        return YScale;
    }

    public void setYScale(String yScale) {
        YScale = yScale;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    /**
     * Raw flag as stored; isShowBarCodeText gives the interpreted value.
     */
    public String getShowBarCodeText() {
        return ShowBarCodeText;
    }

    public void setShowBarCodeText(String showBarCodeText) {
        ShowBarCodeText = showBarCodeText;
    }

    public String getTSPLBarCodeNarrow() {
        return TSPLBarCodeNarrow;
    }

    public void setTSPLBarCodeNarrow(String tSPLBarCodeNarrow) {
        TSPLBarCodeNarrow = tSPLBarCodeNarrow;
    }

    public String getTSPLBarCodeWide() {
        return TSPLBarCodeWide;
    }

    public void setTSPLBarCodeWide(String tSPLBarCodeWide) {
        TSPLBarCodeWide = tSPLBarCodeWide;
    }

    /**
     * The QR code cell width as text; no default applies when it is null.
     */
    public String getQRCodeWidth() {
        return QRCodeWidth;
    }

    public void setQRCodeWidth(String qRCodeWidth) {
        QRCodeWidth = qRCodeWidth;
    }

    public String getLineWidth() {
        return LineWidth;
    }

    public void setLineWidth(String lineWidth) {
        LineWidth = lineWidth;
    }

    public String getLineHeight() {
        return LineHeight;
    }

    public void setLineHeight(String lineHeight) {
        LineHeight = lineHeight;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    /**
     * Returned without interpretation; unlike the barcode flag, no helper reads it.
     */
    public String getIsShowNullText() {
        return IsShowNullText;
    }

    public void setIsShowNullText(String isShowNullText) {
        IsShowNullText = isShowNullText;
    }

    /**
     * This string alone decides isPrintElement, so changing it changes whether the element counts
     * as printable.
     */
    public String getObjectType() {
        return ObjectType;
    }

    public void setObjectType(String objectType) {
        ObjectType = objectType;
    }

    /**
     * The array itself is returned, not a copy, so writing to it changes this element.
     */
    public String[] getPrintRect() {
        return PrintRect;
    }

    public void setPrintRect(String[] printRect) {
        PrintRect = printRect;
    }

    /**
     * Shares its array the same way as PrintRect: the caller gets the stored array itself.
     */
    public String[] getStartIndex() {
        return StartIndex;
    }

    /**
     * Stores the given array reference, so a later change to the caller's array shows through
     * here.
     */
    public void setStartIndex(String[] startIndex) {
        StartIndex = startIndex;
    }

    public boolean isFstColumn() {
        return FstColumn;
    }

    public void setFstColumn(boolean fstColumn) {
        FstColumn = fstColumn;
    }

    public boolean isLastColumn() {
        return LastColumn;
    }

    public void setLastColumn(boolean lastColumn) {
        LastColumn = lastColumn;
    }

    /**
     * Null until set; ImageUrl stays unchanged beside it.
     */
    public String getImageLocalPath() {
        return ImageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        ImageLocalPath = imageLocalPath;
    }

    /**
     * Returns the stored record object itself, not a copy; it is null until set.
     */
    public ElementOriginalDataInfo getElementOriginalDataInfo() {
        return ElementOriginalDataInfo;
    }

    public void setElementOriginalDataInfo(ElementOriginalDataInfo elementOriginalDataInfo) {
        ElementOriginalDataInfo = elementOriginalDataInfo;
    }
}
