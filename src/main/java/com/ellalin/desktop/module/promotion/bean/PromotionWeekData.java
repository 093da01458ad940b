package com.ellalin.desktop.module.promotion.bean;

/**
 * 促销周期的一天: the day's label and the value sent for it.
 */
public class PromotionWeekData {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
