/*
 * Pairs each sheet kind with an id and a display name; each id equals the constant's name except
 * ALL, whose id is empty, and getID and getName return them.
 */
package com.ellalin.desktop.enumconstants;

public enum SheetType {
    ALL("", "全部"),
    MallOrderSheet("MallOrderSheet", "商城订单"),
    MarketPurOrder("MarketPurOrder", "外采订单"),
    PosSalSheet("PosSalSheet", "零售单"),
    PosVipRecharge("PosVipRecharge", "会员充值单"),
    RecSheet("RecSheet", "收款单");

    private String ID;
    private String Name;

    private SheetType(String id, String value) {
        this.ID = id;
        this.Name = value;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

}
