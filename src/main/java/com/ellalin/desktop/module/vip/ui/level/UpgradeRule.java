/*
 * Holds one member upgrade rule as two strings, a type code and a threshold value. The edit screen
 * builds one per type code when saving and reads them back from the detail response to fill its
 * inputs.
 */
package com.ellalin.desktop.module.vip.ui.level;

public class UpgradeRule {

    //会员升级类型,会员级别类型 1、累计积分2、累计消费 3、 单次消费 4、 累计购买次数 5、单次充值
    private String VipClassUpType = "";

    //会员级别值
    private String VipClassValue = "";

    /**
     * Leaves the value at its empty-string default.
     */
    public UpgradeRule(String VipClassUpType) {
        this.VipClassUpType = VipClassUpType;
    }

    public UpgradeRule(String VipClassUpType, String VipClassValue) {
        this.VipClassUpType = VipClassUpType;
        this.VipClassValue = VipClassValue;
    }

    public String getVipClassUpType() {
        return VipClassUpType;
    }

    public void setVipClassUpType(String vipClassUpType) {
        VipClassUpType = vipClassUpType;
    }

    public String getVipClassValue() {
        return VipClassValue;
    }

    public void setVipClassValue(String VipClassValue) {
        this.VipClassValue = VipClassValue;
    }
}
