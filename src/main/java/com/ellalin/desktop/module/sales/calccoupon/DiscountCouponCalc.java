/*
 * Applies or removes a discount card on a sale sheet. It first resets the sheet's coupon fields.
 * Then, for each eligible item (salType 0, 4 or 2, limited to the coupon's goods list when one is
 * given), it marks the item salType 5, tags the card IDs and replaces the unit price with price
 * times the discount. The saved amount of each item is added to the total it returns. Promotions,
 * items and the sheet are then recalculated in that order. The sheet's coupon amount stays zero on
 * both paths.
 */
package com.ellalin.desktop.module.sales.calccoupon;

import android.text.TextUtils;

import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.promotion.helper.PromotePlanCalcHelper;
import com.ellalin.desktop.module.sales.calcbase.UnitPriceCalculator;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * 使用特价卡处理
 */
public class DiscountCouponCalc implements CouponCalc {
    private PosSalCalculator mPosSalCalculator = new PosSalCalculator();
    private PromotePlanCalcHelper promotePlanCalcHelper = new PromotePlanCalcHelper();

    @Override
    public String useCoupon(Coupon coupon, PosSheet sheet, List<GoodsSkuItems> list, boolean useCoupon) {
        // Resetting first means the card IDs stay on the sheet only if at least one item qualifies
        // below.
        sheet.setCouponAmo(BigDecimal.ZERO.toPlainString());
        sheet.setCardID(null);
        sheet.setCardItemID(null);
        BigDecimal discountAmo = BigDecimal.ZERO;
        if (useCoupon) {
            // With a goods list, an item qualifies if its ID is listed and its salType is 0, 4 or
            // 2, as without a list. Entries are compared as split, without trimming.
            if (!TextUtils.isEmpty(coupon.getGoodsList())) {
                List<String> goodGoodsList = splitGoodsList(coupon);
                // Setting salType to 5 stops an item from matching again, even if its ID appears
                // twice in the list, so each item is discounted at most once.
                for (String goodsId : goodGoodsList) {
                    for (GoodsSkuItems goodsSkuItem : list) {
                        if (goodsId.equals(goodsSkuItem.getGoodsID()) && (0 == goodsSkuItem.getSalType() || 4 == goodsSkuItem.getSalType() || 2 == goodsSkuItem.getSalType())) {
                            goodsSkuItem.setSalType(5);
                            sheet.setCardID(coupon.getCardID());
                            sheet.setCardItemID(coupon.getCardItemID());
                            goodsSkuItem.setCardItemID(coupon.getCardItemID());
                            BigDecimal discount = mPosSalCalculator.convertDiscount(coupon.getCardValue());
                            // In this branch a package-unit price comes from getpSalesPrice, not
                            // from the package unit object used in the branch without a list.
                            BigDecimal salesPrice = goodsSkuItem.isBasicUnit() ? mPosSalCalculator.convertPriceDecimal(goodsSkuItem.getSalesPrice()) : mPosSalCalculator.convertPriceDecimal(goodsSkuItem.getpSalesPrice());
                            String calcSkuItemsPrice = calcSkuItemsPrice(salesPrice, discount).toPlainString();
                            // Adds the per-unit difference times the quantity, e.g. 10.00 with a
                            // factor of 0.85 gives 8.50 and adds 1.50 per unit.
                            discountAmo = discountAmo.add(calcDisCouponAmo(salesPrice.subtract(mPosSalCalculator.convertAmoDecimal(calcSkuItemsPrice)).toPlainString(), goodsSkuItem.isBasicUnit() ? goodsSkuItem.getMQua() : goodsSkuItem.getPQua()));
                            if (goodsSkuItem.isBasicUnit()) {
                                goodsSkuItem.setPrice(calcSkuItemsPrice);
                            } else {
                                goodsSkuItem.setPUnitPrice(calcSkuItemsPrice);
                            }
                        }
                    }
                }
            } else {
                for (GoodsSkuItems goodsSkuItem : list) {
                    int salType = goodsSkuItem.getSalType();
                    if (salType == 0 || 4 == salType || 2 == salType) {
                        goodsSkuItem.setSalType(5);
                        sheet.setCardID(coupon.getCardID());
                        sheet.setCardItemID(coupon.getCardItemID());
                        goodsSkuItem.setCardItemID(coupon.getCardItemID());
                        BigDecimal discount = mPosSalCalculator.convertDiscount(coupon.getCardValue());
                        BigDecimal salesPrice = BigDecimal.ZERO;
                        String qua = "";
                        if (goodsSkuItem.isBasicUnit()) {
                            salesPrice = mPosSalCalculator.convertPriceDecimal(goodsSkuItem.getSalesPrice());
                            qua = goodsSkuItem.getMQua();
                        } else {
                            qua = goodsSkuItem.getPQua();
                            // The package-unit price is read from the item's package unit object.
                            salesPrice = mPosSalCalculator.convertPriceDecimal(goodsSkuItem.getGoodsPUnit().getSalesPrice());
                        }
                        String calcSkuItemsPrice = calcSkuItemsPrice(salesPrice, discount).toPlainString();
                        discountAmo = discountAmo.add(calcDisCouponAmo(salesPrice.subtract(mPosSalCalculator.convertAmoDecimal(calcSkuItemsPrice)).toPlainString(), qua));
                        if (goodsSkuItem.isBasicUnit()) {
                            goodsSkuItem.setPrice(calcSkuItemsPrice);
                        } else {
                            goodsSkuItem.setPUnitPrice(calcSkuItemsPrice);
                        }
                    }
                }
            }
        } else {
            cancelCoupon(sheet, list);
        }
        // Runs after the price changes, so recalculation starts from the discounted unit prices.
        promotePlanCalcHelper.reCalcPromoteGoodsItems(sheet, list, true);
        mPosSalCalculator.calcGoodsSkuItemsList(false, sheet, list);
        mPosSalCalculator.calcSheet(sheet, list);
        return discountAmo.toPlainString();
    }

    /**
     * Unlike the cash coupon, this leaves each item's salType and card item ID unchanged.
     */
    private void cancelCoupon(PosSheet sheet, List<GoodsSkuItems> list) {
        sheet.setCouponAmo(BigDecimal.ZERO.toPlainString());
        sheet.setCardID(null);
        sheet.setCardItemID(null);
    }

    /**
     * Multiplies the per-unit saving by the quantity: a saving of 1.50 and a quantity of 2 give 3.
     */
    private BigDecimal calcDisCouponAmo(String amo, String num) {
        return mPosSalCalculator.convertPriceDecimal(amo).multiply(mPosSalCalculator.convertQuaDecimal(num));
    }

    /**
     * Computes the discounted unit price as the sales price times the discount factor, using the
     * shared UnitPriceCalculator.
     */
    public BigDecimal calcSkuItemsPrice(BigDecimal salesPrice, BigDecimal discount) {
        return UnitPriceCalculator.share().multiply(salesPrice, discount);
    }

    /**
     * Entries are not trimmed, and String.split drops trailing empty entries. The returned list
     * has a fixed size.
     */
    private List<String> splitGoodsList(Coupon coupon) {
        return Arrays.asList(coupon.getGoodsList().split(","));
    }
}
