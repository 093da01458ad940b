package com.ellalin.desktop.module.coupon.ui.list.bean;

/**
 * 卡券类型：one entry of the card type filter, read by Gson from the coupon list's first table.
 * An empty ID stands for all types.
 */
public class CardCouponType {
    private String ID;
    private String Name;

    public CardCouponType(String ID, String name) {
        this.ID = ID;
        Name = name;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
