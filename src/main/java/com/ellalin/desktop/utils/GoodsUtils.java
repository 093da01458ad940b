/*
 * Copies a goods item's price from a related source sheet, and converts between Goods and
 * OrderGoodsItems through the ConvertUtils JSON round trip.
 */
package com.ellalin.desktop.utils;

import android.text.TextUtils;

import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.localservice.BasDtbInLocalDataService;

public class GoodsUtils {

    public static final int SUCCESS_CODE = 1;
    public static final int ERROR_CODE = 2;

    /**
     * Looks up the item's DtbSheet and takes its fill sheet ID when that is non-empty, otherwise
     * its order sheet ID. It finds the same goods in that sheet without SKU and copies the price
     * if it is non-null. For example, order sheet A with fill sheet B takes the price from B.
     * Returns true only when a price was set; every other path returns false and leaves the item
     * unchanged.
     */
    public static boolean setPriceIfHaveRelatedSheet(BasDtbInLocalDataService service,
                                                     OrderGoodsItems item) {
        String sheetID = item.getSheetID();
        String goodsID = item.getGoodsID();
        DtbSheet dtbSheet = service.getDtbSheet(sheetID);
        if (dtbSheet != null) {
            String sourceSheetID = dtbSheet.getOrderSheetID();
            String fillSheetID = dtbSheet.getFillSheetID();
            if (!TextUtils.isEmpty(fillSheetID)) {
                sourceSheetID = fillSheetID; // 优先用 FillSheet 价格
            }
            if (!TextUtils.isEmpty(sourceSheetID)) {
                OrderGoodsItems sourceItem = service.getOrderGoodsWithoutSku(sourceSheetID, goodsID);
                if (sourceItem != null) {
                    String price = sourceItem.getPrice();
                    if (price != null) {
                        item.setPrice(price);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static OrderGoodsItems convertGoods2OrderGoods(Goods goods) {
        return ConvertUtils.convert(goods, OrderGoodsItems.class);
    }

    public static Goods convertOrderGoods2Goods(OrderGoodsItems orderGoods) {
        return ConvertUtils.convert(orderGoods, Goods.class);
    }
}
