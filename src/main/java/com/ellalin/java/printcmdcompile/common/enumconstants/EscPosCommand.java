/*
 * Maps command type names to ESC/POS byte sequences. Each sequence is written as decimal byte
 * values joined by "|". getCommand(typeName) returns the stored string for a name, and turning it
 * into bytes is left to the caller.
 */
package com.ellalin.java.printcmdcompile.common.enumconstants;

/**
 * EscPos指令类型定义
 */
public enum  EscPosCommand {
    /**
     * The first string of each entry is the key that getCommand matches, and all eighteen keys
     * differ, so a lookup finds at most one entry.
     */
    FONT_NORMAL("9", "29|33|0"),
    FONT_LARGE("13", "29|33|1"),
    FONT_LARGER("17", "29|33|17"),
    LINE("[@Line@]", "10"),
    ALL_CUT("[@AllCut@]", "27|105"),
    HORZ_ALIGN_LEFT("Left", "27|97|0"),
    HORZ_ALIGN_CENTER("Center", "27|97|1"),
    HORZ_ALIGN_RIGHT("Right", "27|97|2"),
    BAR_CODE_39("Code39", "29|107|69"),
    BAR_CODE_93("Code93", "29|107|72"),
    BAR_CODE_128("Code128", "29|107|73"),
    BAR_CODE_WIDTH("BarCodeWidth", "29|119"),
    BAR_CODE_HEIGHT("BarCodeHeight", "29|104"),
    /**
     * This and the next entry print (2) or leave out (0) the text below a barcode; each has its own
     * type name, so getCommand finds both.
     */
    BAR_CODE_TEXT_VISIBLE("BarCodeTxtVisible", "29|72|2"),
    BAR_CODE_TEXT_GONE("BarCodeTxtGone", "29|72|0"),
    /**
     * The key "QR Code" is the same text as ElementConstants.BarCodeType.QRCode, so a template
     * barcode type can be used to look up this entry.
     */
    QR_CODE("QR Code", "29|40|107|4|0|49|65|50|0|29|40|107|3|0|49|67"),
    QR_CODE_WIDTH("QRCodeWidth", "29|40|107|3|0|49|69|48"),
    QR_CODE_CONTENT("QRCodeByteContent", "29|40|107|3|0|49|81|48|29|40|107|3|0|49|82|48");

    private String TypeName;
    private String Command;

    EscPosCommand(String typeName, String command) {
        TypeName = typeName;
        Command = command;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    /**
     * 根据指令类型名称获取相应指令
     *
     * @param typeName 指令类型名称
     * @return 指令十进制字符串
     */
    public static String getCommand(String typeName) {
        String result = "";
        // Null, an empty string and the literal text "null" all return "" at once. A name that
        // matches no key also returns "", so callers cannot tell the two cases apart from the
        // result.
        if (typeName == null || "".equals(typeName) || "null".equals(typeName)) {
            return result;
        }

        EscPosCommand[] values = EscPosCommand.values();
        for (EscPosCommand value : values) {
            if(typeName.equals(value.getTypeName())) {
                result = value.getCommand();
            }
        }
        return result;
    }
}
