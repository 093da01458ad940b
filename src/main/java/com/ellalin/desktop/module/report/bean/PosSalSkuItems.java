package com.ellalin.desktop.module.report.bean;

import com.ellalin.desktop.bean.order.OrderSkuItems;

/**
 * An order SKU item extended with a store, a cost amount, a gross profit, a discount, a cashier
 * and a member, each stored as a String behind a getter and setter that only read or assign it.
 * The class computes nothing from these values, so they are only as consistent as the data set
 * into them.
 */
public class PosSalSkuItems extends OrderSkuItems {

    /**
     * 门店编号
     */
    private String PosBaseID;

    /**
     * 门店名称
     */
    private String PosBaseName;

    /**
     * 成本金额
     */
    private String CostAmo;

    /**
     * 毛利润
     */
    private String GrossProfitAmo;

    /**
     * 折扣
     */
    private String Discount;

    /**
     * 收银员编号
     */
    private String PosUserID;

    /**
     * 收银员名称
     */
    private String PosUserName;

    /**
     * 会员编号
     */
    private String VipID;

    /**
     * 会员姓名
     */
    private String VipName;

    public String getPosBaseID() {
        return PosBaseID;
    }

    public void setPosBaseID(String posBaseID) {
        PosBaseID = posBaseID;
    }

    public String getPosBaseName() {
        return PosBaseName;
    }

    public void setPosBaseName(String posBaseName) {
        PosBaseName = posBaseName;
    }

    /**
     * Cost and gross profit are separate strings; nothing here derives one from the other or from
     * the sale amount, so changing one does not update the other.
     */
    public String getCostAmo() {
        return CostAmo;
    }

    public void setCostAmo(String costAmo) {
        CostAmo = costAmo;
    }

    public String getGrossProfitAmo() {
        return GrossProfitAmo;
    }

    public void setGrossProfitAmo(String grossProfitAmo) {
        GrossProfitAmo = grossProfitAmo;
    }

    /**
     * Discount is raw text with no parsing or range check, so callers must know its format before
     * using it in a calculation.
     */
    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getPosUserID() {
        return PosUserID;
    }

    public void setPosUserID(String posUserID) {
        PosUserID = posUserID;
    }

    public String getPosUserName() {
        return PosUserName;
    }

    public void setPosUserName(String posUserName) {
        PosUserName = posUserName;
    }

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String vipID) {
        VipID = vipID;
    }

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
    }
}
