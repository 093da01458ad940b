/*
 * Maps template format patterns such as "{0:F}" to java.util.Formatter patterns, and records the
 * argument kind each one expects. getFormat and getObjType look an entry up by its pattern text.
 */
package com.ellalin.java.printcmdcompile.common.enumconstants;

public enum  StringFormat {

    /**
     * "%1$tF %1$tT" reads the first argument twice: once as a year-month-day date and once as
     * hours:minutes:seconds. The argument must therefore be a date or time value such as a Date,
     * Calendar, long or TemporalAccessor.
     */
    DATE_YMD_HMS("{0:F}","%1$tF %1$tT", FormatObjType.DATE.Value), //年月日时分秒
    /**
     * "%.2f" rounds to two decimals, so a value of 3.14159 prints as "3.14". The argument must be
     * a float, double or BigDecimal, or String.format throws IllegalFormatConversionException.
     */
    NUMBER_2F("{0:####0.##}","%.2f", FormatObjType.FLOAT.Value), //2位小数
    NUMBER_2F_("{0:####.##}","%.2f", FormatObjType.FLOAT.Value), //2位小数(不包含整数为空时的0值)
    NUMBER_1F("{0:####.#}","%.1f", FormatObjType.FLOAT.Value), //1位小数(不包含整数为空时的0值)
    NUMBER_N("{0:N}","%.2f", FormatObjType.FLOAT.Value); //金额

    private String TypeName;
    private String Format;
    private String ObjType;

    StringFormat(String typeName, String format, String objType) {
        TypeName = typeName;
        Format = format;
        ObjType = objType;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getFormat() {
        return Format;
    }

    public void setFormat(String format) {
        Format = format;
    }

    public String getObjType() {
        return ObjType;
    }

    public void setObjType(String objType) {
        ObjType = objType;
    }

    /**
     * 根据格式类型名称获取字符串格式
     *
     * @param typeName 格式类型名称
     * @return 字符串格式
     */
    public static String getFormat(String typeName) {
        String result = "";
        // Returns "" for null, for an empty string, for the literal text "null" and for any
        // pattern not listed. Callers should check for an empty result before passing it to
        // String.format.
        if (typeName == null || "".equals(typeName) || "null".equals(typeName)) {
            return result;
        }

        StringFormat[] values = StringFormat.values();
        for (StringFormat value : values) {
            if(typeName.equals(value.getTypeName())) {
                result = value.getFormat();
            }
        }
        return result;
    }

    /**
     * 根据格式类型名称获取相应对象的类型
     *
     * @param typeName 格式类型名称
     * @return 对象类型
     */
    public static String getObjType(String typeName) {
        // Returns "Date" or "Float" from FormatObjType for a known pattern, so the caller can
        // build a matching argument for the format that getFormat gives. Any other input yields
        // "".
        String result = "";
        if (typeName == null || "".equals(typeName) || "null".equals(typeName)) {
            return result;
        }

        StringFormat[] values = StringFormat.values();
        for (StringFormat value : values) {
            if(typeName.equals(value.getTypeName())) {
                result = value.getObjType();
            }
        }
        return result;
    }
}
