package com.ellalin.desktop.module.vip.bean;

/**
 * 会员寄存记录: one deposit (type "0") or take-out (type "1") of a SKU, with the shop of the sale
 * sheet and who made it.
 */
public class VipDepositRecord extends VipDepositSkuItems {
    private String DepositType; // 0寄存 1领取
    private String SheetBaseName; // 单据门店
    private String CreateUserName; // 操作人

    public String getDepositType() {
        return DepositType;
    }

    public String getSheetBaseName() {
        return SheetBaseName;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }
}
