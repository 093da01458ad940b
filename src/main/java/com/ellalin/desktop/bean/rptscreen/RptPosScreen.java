/*
 * Adds three id and name pairs to the base report filter: shop, user and Vip. Each pair is two
 * separate strings with no default. Nothing here keeps an id consistent with its name, so callers
 * set both.
 */
package com.ellalin.desktop.bean.rptscreen;

public class RptPosScreen extends BaseRptScreen{
    private String ShopID;
    private String ShopName;
    private String UserID;
    private String UserName;
    private String VipID;
    private String VipName;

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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }
}
