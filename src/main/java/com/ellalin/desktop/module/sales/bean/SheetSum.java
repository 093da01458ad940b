/*
 * Holds one total row: an ID, a display name, the value as text, and a format type code that says
 * how to render the value. The nested interface ID lists the ID strings that are known.
 */
package com.ellalin.desktop.module.sales.bean;

/**
 * 合计类：
 * id 合计名称需根据 ids 来
 */
public class SheetSum {

    private String ID;
    private String Name;
    private String Value;
    /**
     * 格式类型：0数值（小数位数N）、1时间（小时:分钟:秒）、2日期（年-月-日）、3日期时间（年-月-日 时:分:秒）
     */
    private String FormatType;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getFormatType() {
        return FormatType;
    }

    public void setFormatType(String formatType) {
        FormatType = formatType;
    }

    /**
     * The known values for the ID field: sheet count, quantity total and amount total. The
     * interface shares the name ID with the field, but Java keeps type names and field names
     * apart, so getID still returns the field.
     */
    public interface ID {
        String SheetCount = "SheetCount";
        String SumQua = "SumQua";
        String SumAmo = "SumAmo";
    }
}
