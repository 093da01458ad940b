/*
 * Composes the remark text of a cart line: spec values joined by commas, then BOM item names, with
 * a slash between the two parts when both are present.
 */
package com.ellalin.desktop.module.sales.factory;

import android.text.TextUtils;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;

import java.util.List;

public class ItemsRemarkFactory {

    public static String createItemsRemark(GoodsSkuItems goodsSkuItems, List<? extends BaseGoodsSkuItems> bomList) {
        String specName = createSpecName(goodsSkuItems);
        String bomName = createBomName(bomList);
        StringBuilder remark = new StringBuilder();
        // For spec "Large,Red" and BOM name "Ice/Sugar" the remark is "Large,Red/Ice/Sugar". With
        // no spec it is just "Ice/Sugar", and with neither it is empty.
        if (!TextUtils.isEmpty(specName)) {
            remark.append(specName);
        }
        if (!TextUtils.isEmpty(bomName)) {
            if (!TextUtils.isEmpty(specName)) {
                remark.append("/");
            }
            remark.append(bomName);
        }
        return remark.toString();
    }

    public static String createSpecName(GoodsSkuItems goodsSkuItems) {
        StringBuilder specNameBuilder = new StringBuilder();
        SpecTypeValue spec1 = goodsSkuItems.getSpec1();
        SpecTypeValue spec2 = goodsSkuItems.getSpec2();
        if (spec1 != null) {
            specNameBuilder.append(spec1.getValue());
        }
        if (spec2 != null) {
            // spec2 gets a comma prefix even when spec1 is null, giving for example ",Red".
            specNameBuilder.append(",").append(spec2.getValue());
        }
        return specNameBuilder.toString();
    }

    public static String createBomName(List<? extends BaseGoodsSkuItems> goodsSkuItemsList) {
        return IterableFactory.joinToString(goodsSkuItemsList, "/", BaseGoodsSkuItems::getGoodsName);
    }
}
