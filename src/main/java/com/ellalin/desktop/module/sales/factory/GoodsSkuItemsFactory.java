/*
 * Builds a cart line from a goods record by copying its identity, prices, units, SKU data,
 * promotion plan fields and edit limits into a new GoodsSkuItems. The factory keeps no state, so
 * one instance can be reused for any number of goods.
 */
package com.ellalin.desktop.module.sales.factory;

import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;

import java.util.List;

public class GoodsSkuItemsFactory {
    /**
     * goods must be non-null; each call returns a new GoodsSkuItems.
     */
    public GoodsSkuItems createGoodsSkuItems(Goods goods) {
        GoodsSkuItems goodsSkuItems = new GoodsSkuItems();
        goodsSkuItems.setGoodsID(goods.getGoodsID());
        goodsSkuItems.setGoodsTypeID(goods.getGoodsTypeID());
        goodsSkuItems.setGoodsCode(goods.getGoodsCode());
        goodsSkuItems.setGoodsName(goods.getGoodsName());
        goodsSkuItems.setGoodsCoverImg(goods.getGoodsCoverImg());
        goodsSkuItems.setUnit(goods.getUnit());
        goodsSkuItems.setPUnit(goods.getPUnit());
        goodsSkuItems.setSkus(goods.getSkus());
        goodsSkuItems.setRef(goods.getRef());

        goodsSkuItems.setSalType(goods.getSalType());
        // The sale type is stored twice, in salType and localSalType, so both start equal.
        goodsSkuItems.setLocalSalType(goods.getSalType());
        goodsSkuItems.setSalesPrice(goods.getSalesPrice());
        goodsSkuItems.setSalesPrice1(goods.getSalesPrice1());
        goodsSkuItems.setSalesPrice2(goods.getSalesPrice2());
        goodsSkuItems.setSalesPrice3(goods.getSalesPrice3());
        goodsSkuItems.setSalesPrice4(goods.getSalesPrice4());
        goodsSkuItems.setBalPrice(goods.getBalPrice());
        goodsSkuItems.setPosPrice(goods.getPosPrice());
        goodsSkuItems.setSkuAttributes(goods.getSkuAttributes());
        goodsSkuItems.setSkuAttributeValues(goods.getSkuAttributeValues());
        goodsSkuItems.setType(goods.getType());
        goodsSkuItems.setPUnitCount(goods.getPUnitCount());
        //活动方案配置
        goodsSkuItems.setPromotePlanSheetID(goods.getSheetID());
        // The goods sheet ID and price become the promotion plan's sheet ID and plan price, kept
        // apart from the sales prices copied above.
        goodsSkuItems.setPlanPrice(goods.getPrice());
        goodsSkuItems.setPlanTag(goods.getPlanTag());
        goodsSkuItems.setPlanName(goods.getPlanName());
        goodsSkuItems.setPlanUnit(goods.getPlanUnit());
        goodsSkuItems.setPlanType(goods.getPlanType());
        goodsSkuItems.setPR_VipClassList(goods.getPR_VipClassList());
        goodsSkuItems.setPR_OverAmo(goods.getPR_OverAmo());
        goodsSkuItems.setPR_OverQua(goods.getPR_OverQua());
        goodsSkuItems.setPD_GiftAmo(goods.getPD_GiftAmo());
        goodsSkuItems.setPD_Discount(goods.getPD_Discount());
        List<Sku> mSkuList = goods.getSkuList();
        // The first SKU becomes the default: for a list [A, B], the line takes A's ID, code and
        // items. A null or empty list leaves those three unset, yet the list itself is still
        // stored below.
        if (mSkuList != null && !mSkuList.isEmpty()) {
            Sku mSku = mSkuList.get(0);
            goodsSkuItems.setSkuID(mSku.getSkuID());
            goodsSkuItems.setSkuCode(mSku.getSkuCode());
            goodsSkuItems.setSkuItems(mSku.getSkuItems());
        }
        goodsSkuItems.setSkuList(mSkuList);
        goodsSkuItems.setGoodsPUnitList(goods.getPUnitList());
        goodsSkuItems.setGoodsBasePriceList(goods.getBasePriceList());
        goodsSkuItems.setLimitEditDiscount(goods.getLimitEditDiscount());
        goodsSkuItems.setLimitEditPrice(goods.getLimitEditPrice());
        return goodsSkuItems;
    }
}
