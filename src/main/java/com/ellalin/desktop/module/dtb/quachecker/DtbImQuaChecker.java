/*
 * Supplies the receipt-side rules for the base checker. A sheet counts as a return when dtbType is
 * 3 and the order type is "2". The limit is the waiting-to-receive quantity when an order becomes
 * a sheet, and the already received quantity for returns. Failure messages combine the goods name,
 * the SKU name where relevant, and the formatted limit.
 */
package com.ellalin.desktop.module.dtb.quachecker;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.BaseSku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;

/**
 * 收货单据的商品和SKU数量校验
 */
public class DtbImQuaChecker extends BaseDtbQuaChecker {

    @Override
    boolean isReturnByOrder(int dtbType, String orderType) {
        // The constant comes first in the equals call, so a null orderType gives false rather than
        // an exception.
        return dtbType == 3 && "2".equals(orderType);
    }

    /**
     * 可收货数量上限：转单为待收数量，退货为已收数量
     */
    @Override
    String getMaxQua(int createType, OrderGoodsItems orderGoods) {
        // Example: a goods line with a waiting quantity of 8 and a received quantity of 5 has a
        // limit of 8 on a normal sheet and 5 on a return.
        return createType != CreateType.CREATE_TYPE_ORDER_TO_RETURN_DTB ? orderGoods.getWaitImQua() : orderGoods.getImQua();
    }

    @Override
    String getMaxQua(int createType, OrderSkuItems orderSkuItem) {
        return createType != CreateType.CREATE_TYPE_ORDER_TO_RETURN_DTB ? orderSkuItem.getWaitImQua() : orderSkuItem.getImQua();
    }

    @Override
    String getGoodsDescription(int createType, OrderGoodsItems dtbGoods, String maxQua) {
        String goodsName = dtbGoods.getGoodsName();
        if (createType != CreateType.CREATE_TYPE_ORDER_TO_RETURN_DTB) {
            return LanguageUtils.getString(R.string.the_quantity_should_not_be_greater_than_the_amount_to_be_collected_format, goodsName, mNumberFormatter.formatQuantity(maxQua));
        } else {
            return LanguageUtils.getString(R.string.the_number_of_returns_should_not_be_greater_than_the_number_of_receipts_format, goodsName, mNumberFormatter.formatQuantity(maxQua));
        }
    }

    @Override
    String getSkuDescription(int createType, OrderGoodsItems dtbGoods, OrderSkuItems dtbSkuItem, String maxQua) {
        String goodsName = dtbGoods.getGoodsName();
        // BaseSku.getSkuName builds the SKU label from both the goods line and the SKU line.
        String skuName = BaseSku.getSkuName(dtbGoods, dtbSkuItem);
        if (createType != CreateType.CREATE_TYPE_ORDER_TO_RETURN_DTB) {
            // The limit is passed through formatQuantity, so a missing-from-order SKU shows its
            // "0" limit in the same number format as real limits.
            return LanguageUtils.getString(R.string.over_order_receipt_format, goodsName, skuName, mNumberFormatter.formatQuantity(maxQua));
        } else {
            return LanguageUtils.getString(R.string.the_number_of_returns_should_not_be_greater_than_the_number_of_receipts_format_three, goodsName, skuName, mNumberFormatter.formatQuantity(maxQua));
        }
    }
}
