/*
 * Extends GoodsFilter with one more value: a shop ID held in mShopID.
 */
package com.ellalin.desktop.bean.goods;

public class ShopGoodsFilter extends GoodsFilter {
    private String mShopID;

    public String getShopID() {
        return mShopID;
    }

    public void setShopID(String shopID) {
        this.mShopID = shopID;
    }
}
