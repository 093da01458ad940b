package com.ellalin.desktop.bean;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * <b>功能描述</b>门店表 <br>
 * Stored by LiteOrm in the table "Shop" and filled by Gson from the server's shop rows. ShopID is
 * the primary key, and two shops with the same ShopID are equal.
 */
@Table("Shop")
public class Shop {
    @PrimaryKey(AssignType.BY_MYSELF)
    private String ShopID; // 门店ID
    private String EntID; // 企业ID
    private String ShopCode; // 门店编号
    private String ShopName; // 门店名称
    private String FocusImg; // 门店展示图(客显)
    private String MainAddress; // 详细地址
    private String Call; // 联系电话
    private String Contact; // 联系人
    private String AfterSalAgreement; // 售后协议
    /**
     * 销售状态 1销售 0不销售. A new shop is on sale by default.
     */
    private int Status = 1;

    @Ignore
    private String mSortLetter;
    @Ignore
    private String mPinyin;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shop)) {
            return false;
        }
        String other = ((Shop) o).ShopID;
        return ShopID == null ? other == null : ShopID.equals(other);
    }

    @Override
    public int hashCode() {
        return ShopID == null ? 0 : ShopID.hashCode();
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getEntID() {
        return EntID;
    }

    public String getShopCode() {
        return ShopCode;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getFocusImg() {
        return FocusImg;
    }

    public String getMainAddress() {
        return MainAddress;
    }

    public String getCall() {
        return Call;
    }

    public String getContact() {
        return Contact;
    }

    public String getAfterSalAgreement() {
        return AfterSalAgreement;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getSortLetter() {
        return mSortLetter;
    }

    public void setSortLetter(String sortLetter) {
        mSortLetter = sortLetter;
    }

    public String getPinyin() {
        return mPinyin;
    }

    public void setPinyin(String pinyin) {
        mPinyin = pinyin;
    }
}
