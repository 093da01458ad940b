package com.ellalin.desktop.module.vip.bean;

/**
 * Holds one coupon use type as four strings, an ID, a display name, a value and a format type,
 * with plain accessors and no checks.
 */
public class CouponUseType {
    private String ID;
    private String Name;
    /**
     * Value is kept as text, and nothing here parses it or relates it to FormatType.
     */
    private String Value;
    private String FormatType;


    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }


    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }


    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }


    public String getFormatType() {
        return FormatType;
    }

    public void setFormatType(String value) {
        this.FormatType = value;
    }

}
