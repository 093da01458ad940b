/*
 * Applies or removes a cash coupon on a sale sheet and returns the coupon amount as a string. It
 * zeroes the coupon amount and recalculates the sheet to read its total. When applying, it sets
 * the coupon amount to the card value, capped at that total, and copies the card IDs onto the
 * sheet and every item. It then recalculates the sheet again.
 */
package com.ellalin.desktop.module.sales.calccoupon;

import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;

import java.math.BigDecimal;
import java.util.List;

/**
 * 使用现金券处理
 */
public class CashCouponCalc implements CouponCalc {
    private PosSalCalculator mPosSalCalculator = new PosSalCalculator();

    @Override
    public String useCoupon(Coupon coupon, PosSheet sheet, List<GoodsSkuItems> list, boolean useCoupon) {
        // Starts from a zero coupon amount so that totalAmo is read from a freshly recalculated
        // sheet.
        sheet.setCouponAmo(BigDecimal.ZERO.toPlainString());
        mPosSalCalculator.calcSheet(sheet, list);
        BigDecimal totalAmo = mPosSalCalculator.convertAmoDecimal(sheet.getTotalAmo());
        if (useCoupon) {
            BigDecimal cardValue = mPosSalCalculator.convertAmoDecimal(coupon.getCardValue());
            sheet.setCardItemID(coupon.getCardItemID());
            sheet.setCardID(coupon.getCardID());
            // A total of 30 with a card value of 50 returns false, so only 30 is used. With a
            // total of 50 and a card value of 50, the total is used, which gives the same amount.
            if (calcCuponAmo(totalAmo, cardValue)) {
                sheet.setCouponAmo(cardValue.toPlainString());
            } else {//总金额小于了抵用券金额，只能使用抵用券中的部分金额来抵扣
                sheet.setCouponAmo(totalAmo.toPlainString());
            }
            for (GoodsSkuItems goodsSkuItems : list) {
                goodsSkuItems.setCardItemID(coupon.getCardItemID());
            }
        } else {
            cancelCoupon(sheet, list);
        }
        // Recalculates with the coupon amount and card IDs in place before returning the stored
        // amount.
        mPosSalCalculator.calcSheet(sheet, list);
        return sheet.getCouponAmo();
    }

    /**
     * The sheet's card fields become null, but each item's card item ID becomes an empty string.
     */
    private void cancelCoupon(PosSheet sheet, List<GoodsSkuItems> list) {
        sheet.setCouponAmo(BigDecimal.ZERO.toPlainString());
        sheet.setCardID(null);
        sheet.setCardItemID(null);
        for (GoodsSkuItems goodsSkuItems : list) {
            goodsSkuItems.setCardItemID("");
        }
    }

    /**
     * True only when the total is strictly greater than the card value, so equal values return
     * false.
     */
    public boolean calcCuponAmo(BigDecimal totalAmo, BigDecimal cardValue) {
        return totalAmo.subtract(cardValue).compareTo(BigDecimal.ZERO) > 0;
    }
}
