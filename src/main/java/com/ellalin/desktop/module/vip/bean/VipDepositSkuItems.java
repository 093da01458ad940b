package com.ellalin.desktop.module.vip.bean;

import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;

/**
 * 会员寄存商品明细: one SKU of a member's deposit (or of a sale that can be deposited), read by Gson
 * from the server and sent back when depositing or taking goods. The goods fields come from
 * BaseGoodsSkuItems; Qua is the quantity picked now.
 */
public class VipDepositSkuItems extends BaseGoodsSkuItems {
    private String KeyID; // 行标识
    private String VipID; // 会员ID
    private String VipName; // 会员名称
    private String VipCode; // 会员卡号
    private String SkuName; // 规格名称
    private String BaseID; // 寄存门店ID
    private String BaseName; // 寄存门店
    private String BaseCode; // 寄存门店编号
    private String SalQua; // 销售数量
    private String AllQua; // 已寄存数量
    private String DepositQua; // 寄存余量

    public String getKeyID() {
        return KeyID;
    }

    public String getVipID() {
        return VipID;
    }

    public String getVipName() {
        return VipName;
    }

    public String getVipCode() {
        return VipCode;
    }

    public String getSkuName() {
        return SkuName;
    }

    public String getBaseID() {
        return BaseID;
    }

    public String getBaseName() {
        return BaseName;
    }

    public String getBaseCode() {
        return BaseCode;
    }

    public String getSalQua() {
        return SalQua;
    }

    public String getAllQua() {
        return AllQua;
    }

    public String getDepositQua() {
        return DepositQua;
    }
}
