/*
 * Adds POS sheet, base, user, shop, creation date and VIP name strings to the fields inherited
 * from OrderSkuItems. The accessors are plain and do no checks, so each value is returned exactly
 * as it was stored.
 */
package com.ellalin.desktop.bean.item;

import com.ellalin.desktop.bean.order.OrderSkuItems;

public class PosSkuItems extends OrderSkuItems {

    private String PosSignSheetID;
    private String BaseName;
    private String UserName;
    private String ShopName;
    /**
     * Kept as an unparsed string, and null until set.
     */
    private String CreatedDate;
    private String VipName;

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    public String getPosSignSheetID() {
        return PosSignSheetID;
    }

    public void setPosSignSheetID(String posSignSheetID) {
        PosSignSheetID = posSignSheetID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
