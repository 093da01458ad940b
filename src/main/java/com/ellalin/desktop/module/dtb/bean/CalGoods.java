package com.ellalin.desktop.module.dtb.bean;

import com.ellalin.desktop.bean.goods.Sku;

import java.util.List;

/**
 * The outcome of editing the SKU quantity table of one goods: the unit price, the total quantity
 * over all SKUs (plain decimal text) and the SKUs that carry a quantity.
 */
public class CalGoods {
    private String mSubPrice;
    private String mTotalCount;
    private List<Sku> mOrderSkuDatas;

    public String getSubPrice() {
        return mSubPrice;
    }

    public void setSubPrice(String subPrice) {
        mSubPrice = subPrice;
    }

    public String getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(String totalCount) {
        mTotalCount = totalCount;
    }

    public List<Sku> getOrderSkuDatas() {
        return mOrderSkuDatas;
    }

    public void setOrderSkuDatas(List<Sku> orderSkuDatas) {
        mOrderSkuDatas = orderSkuDatas;
    }
}
