/*
 * Applies or removes an exchange coupon. It resets the sheet's coupon fields and takes the first
 * ID from the coupon's comma-separated exchange goods. Any eligible item (salType 0, 4 or 2) with
 * that ID, a matching unit and a quantity equal to the card value becomes salType 5, gets the card
 * IDs and a zero price. Its sales price is added to the returned amount. Promotions, items and the
 * sheet are then recalculated in that order.
 */
package com.ellalin.desktop.module.sales.calccoupon;

import android.text.TextUtils;

import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.promotion.helper.PromotePlanCalcHelper;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * 兑换券处理
 */
public class ExchangeCouponCalc implements CouponCalc {
    private PosSalCalculator mPosSalCalculator = new PosSalCalculator();

    @Override
    public String useCoupon(Coupon coupon, PosSheet sheet, List<GoodsSkuItems> list, boolean isUseCoupon) {
        sheet.setCouponAmo(BigDecimal.ZERO.toPlainString());
        sheet.setCardID(null);
        sheet.setCardItemID(null);
        BigDecimal exchangeCouponAmo = mPosSalCalculator.convertAmoDecimal("0");
        if (isUseCoupon) {
            // Only the first listed ID is used; any later IDs are ignored.
            List<String> goodGoodsIDList = splitGoodsList(coupon);
            String exchangeGoodsID = "";
            if (goodGoodsIDList != null && goodGoodsIDList.size() > 0) {
                exchangeGoodsID = goodGoodsIDList.get(0);
            }
            for (GoodsSkuItems goodsSkuItem : list) {
                if (goodsSkuItem.getSalType() == 0 || 4 == goodsSkuItem.getSalType() || 2 == goodsSkuItem.getSalType()) {
                    String skuUnit = "";
                    String qua = "";
                    if (goodsSkuItem.isBasicUnit()) {
                        skuUnit = goodsSkuItem.getUnit();
                        qua = goodsSkuItem.getMQua();
                    } else {
                        skuUnit = goodsSkuItem.getPUnit();
                        qua = goodsSkuItem.getPQua();
                    }
                    // Compares numerically, ignoring scale: a card value of "2" matches a quantity
                    // of 2.00 but not 3.
                    boolean isQua = mPosSalCalculator.convertQuaDecimal(coupon.getCardValue()).compareTo(mPosSalCalculator.convertQuaDecimal(qua)) == 0;
                    if (exchangeGoodsID.equals(goodsSkuItem.getGoodsID()) && isSameUnit(coupon.getPUnit(), goodsSkuItem, skuUnit) && isQua) {
                        goodsSkuItem.setSalType(5);
                        sheet.setCardID(coupon.getCardID());
                        sheet.setCardItemID(coupon.getCardItemID());
                        goodsSkuItem.setCardItemID(coupon.getCardItemID());
                        if (goodsSkuItem.isBasicUnit()) {
                            goodsSkuItem.setPrice(BigDecimal.ZERO.toPlainString());
                            // Adds the item's unit sales price once, whatever the quantity: a
                            // quantity of 2 at 5 adds 5.
                            exchangeCouponAmo = mPosSalCalculator.calcTotal(exchangeCouponAmo, mPosSalCalculator.convertAmoDecimal(goodsSkuItem.getSalesPrice()));
                        } else {
                            goodsSkuItem.setPUnitPrice(BigDecimal.ZERO.toPlainString());
                            exchangeCouponAmo = mPosSalCalculator.calcTotal(exchangeCouponAmo, mPosSalCalculator.convertAmoDecimal(goodsSkuItem.getpSalesPrice()));
                        }
                    }
                }
            }
        } else {
            cancelCoupon(sheet, list);
        }
        new PromotePlanCalcHelper().reCalcPromoteGoodsItems(sheet, list, true);
        mPosSalCalculator.calcGoodsSkuItemsList(false, sheet, list);
        mPosSalCalculator.calcSheet(sheet, list);
        return exchangeCouponAmo.toPlainString();
    }

    /**
     * An empty coupon unit matches only basic-unit items. Otherwise the coupon unit must equal the
     * unit name the item is sold in.
     */
    private boolean isSameUnit(String couponPunit, GoodsSkuItems goodsSkuItem, String skuUnit) {
        return (TextUtils.isEmpty(couponPunit) && goodsSkuItem.isBasicUnit()) || (!TextUtils.isEmpty(couponPunit) && couponPunit.equals(skuUnit));
    }

    /**
     * Clears only the sheet's fields; item salType and card IDs are left as they are.
     */
    public void cancelCoupon(PosSheet sheet, List<GoodsSkuItems> list) {
        sheet.setCouponAmo(BigDecimal.ZERO.toPlainString());
        sheet.setCardID(null);
        sheet.setCardItemID(null);
    }

    private List<String> splitGoodsList(Coupon coupon) {
        return Arrays.asList(coupon.getExChangeGoods().split(","));
    }

}
