package com.ellalin.desktop.module.vip.bean;

/**
 * 会员寄存汇总: the totals over the listed deposits.
 */
public class VipDepositCollectItem {
    private String DepositQua; // 寄存总数量
    private String GoodsCount; // 商品数
    private String VipCount; // 会员数

    public String getDepositQua() {
        return DepositQua;
    }

    public String getGoodsCount() {
        return GoodsCount;
    }

    public String getVipCount() {
        return VipCount;
    }
}
