/*
 * Prices point-of-sale sheet lines and rolls them up into sheet totals. Amounts are held as
 * strings, turned into BigDecimal and combined through the inherited amount, quantity, unit-price
 * and discount calculators. A line is priced by calcGoodsSkuItems, which sends promotion lines
 * (sale type 2) to calcPromotionGoodsSkuItems and all others to calcOthersGoodsSkuItems; both
 * derive original price, selling price, quantity, amount and discount and write them back to the
 * line. calcGoodsSkuItemsList prices lines per promotion-plan group, first stamping group sums on
 * each line so that full-reduction plans can share a gift amount in proportion and hand the
 * remainder to the group's last line. calcSheet then sums the priced lines into the sheet, and the
 * payment, refund and weighing helpers read or adjust those same string fields.
 */
package com.ellalin.desktop.module.sales.calcbiz;

import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.helper.PromotePlanCalcHelper;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.utils.java.TimeUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends SheetBizCalculator, from which it takes the convert* parsers and the get*Calculator
 * accessors; every result is written back with toPlainString, so stored strings never use exponent
 * notation.
 */
public class PosSalCalculator extends SheetBizCalculator {

    /**
     * Helper whose calcPrice takes a discount and a base price; it is used in the branches that
     * apply a discount rate to a list or edited price.
     */
    private BizCalculator bizCalculator;

    public PosSalCalculator() {
        // Set in the constructor, before any quantity arithmetic, so all quantity sums and
        // divisions in this class use 4 digits.
        getQuaCalculator().setDigits(4);
        bizCalculator = new BizCalculator();
    }

    /**
     * Stores the result of returnCalcTotalAmo on the sheet; no other sheet field is touched.
     */
    public void calcTotalAmo(PosSheet sheet) {
        BigDecimal totalAmo = returnCalcTotalAmo(sheet);
        sheet.setTotalAmo(totalAmo.toPlainString());
    }

    /**
     * Derives the payable total from the sheet's header amounts only, without reading any lines.
     * Example: sales 100, discount 10, exchange 5, coupon 3, freight 8, fee 2, adjustment 1 gives
     * 100-10-5-3+8+2-1 = 91.
     */
    public BigDecimal returnCalcTotalAmo(PosSheet sheet) {
        BigDecimal salesAmo = convertAmoDecimal(sheet.getSalesAmo());
        BigDecimal dis = convertAmoDecimal(sheet.getDisAmo());
        BigDecimal exchangeAmo = convertAmoDecimal(sheet.getExchangeAmo());
        BigDecimal couponAmo = convertAmoDecimal(sheet.getCouponAmo());
        //运费
        BigDecimal freightAmo = convertAmoDecimal(sheet.getFreightAmo());
        //费用
        BigDecimal feeAmo = convertAmoDecimal(sheet.getFeeAmo());
        //调整金额
        BigDecimal adjAmo = convertAmoDecimal(sheet.getAdjAmo());
        // Deductions are taken first, freight and fee are added back, and the adjustment is
        // subtracted last, so a negative adjustment raises the total.
        BigDecimal disAmo = getAmoCalculator().subtract(salesAmo, dis);
        BigDecimal totalAmo1 = getAmoCalculator().subtract(disAmo, exchangeAmo);
        BigDecimal totalAmo2 = getAmoCalculator().subtract(totalAmo1, couponAmo);
        BigDecimal totalAmo3 = getAmoCalculator().add(totalAmo2, freightAmo);
        BigDecimal totalAmo4 = getAmoCalculator().add(totalAmo3, feeAmo);
        return getAmoCalculator().subtract(totalAmo4, adjAmo);
    }

    /**
     * Sums getPrice of each BOM component into one string; a null or empty list yields "0".
     * Example: components priced 3.5 and 6 give 9.5.
     */
    public String changePriceByPackage(List<BomGoodsSkuItems> bomGoodsSkuItems) {
        String adjAmoSum = "0";
        if (bomGoodsSkuItems != null && !bomGoodsSkuItems.isEmpty()) {
            for (BomGoodsSkuItems bomGoodsSkuItem : bomGoodsSkuItems) {
                String adjAmo = bomGoodsSkuItem.getPrice();
                adjAmoSum = getAmoCalculator().add(adjAmoSum, adjAmo);
            }
        }
        return adjAmoSum;
    }

    /**
     * Remaining amount is the sheet total minus what calculatorSheetPayAmo counts as paid.
     * Example: total 100, a payment of 30 with status 1 and one of 20 with another status leave
     * 70.
     */
    public String calculateRemainAmo(PosSheet sheet, List<PayItems> payItems) {
        BigDecimal shouldAmo = convertAmoDecimal(sheet.getTotalAmo());
        String behindIgoreSheetAmo = calculatorSheetPayAmo(payItems);
        BigDecimal payedAmo = new BigDecimal(behindIgoreSheetAmo);
        return getAmoCalculator().subtract(shouldAmo, payedAmo).toPlainString();
    }

    /**
     * Only payments whose status is 1 are added, so entries with any other status do not reduce
     * the balance; a null list counts as nothing paid.
     */
    public String calculatorSheetPayAmo(List<PayItems> payItems) {
        String payedAmo = "0";
        if (payItems == null) {
            return payedAmo;
        }
        for (PayItems payItem : payItems) {
            if (payItem.getStatus() == 1) {
                String payAmo = payItem.getPayAmo();
                payedAmo = mAmoCalculator.add(payedAmo, payAmo);
            }
        }
        return payedAmo;
    }

    /**
     * Difference between the sheet total and its planned pay amount; calcSheet sets both to the
     * same value, so the result is 0 until payAmo is changed afterwards.
     */
    public String calculateAmoForComposition(PosSheet sheet) {
        BigDecimal sumAmo = convertAmoDecimal(sheet.getTotalAmo());
        BigDecimal planAmo = convertAmoDecimal(sheet.getPayAmo());
        return getAmoCalculator().subtract(sumAmo, planAmo).toPlainString();
    }

    /**
     * Returns the whole-sheet discount rate as paid amount over original amount, counting only
     * lines that are not sale type 1, allow discount editing and have no parent goods ID. Example:
     * eligible sales 200 and amount 180 give 0.9; if eligible sales sum to zero the rate is 1 and
     * no division takes place.
     */
    public String calculateDiscount(List<GoodsSkuItems> goodsSkuItemsList) {
        BigDecimal allSalesAmo = BigDecimal.ZERO;
        BigDecimal allAmo = BigDecimal.ZERO;
        for (GoodsSkuItems items : goodsSkuItemsList) {
            BigDecimal amo = convertAmoDecimal(items.getAmo());
            BigDecimal salesAmo = convertAmoDecimal(items.getSalesAmo());
            if (items.getSalType() != 1 && items.isAllowEditDiscount() &&
                    TextUtils.isEmpty(items.getParentGoodsID())) {
                allSalesAmo = getAmoCalculator().add(allSalesAmo, salesAmo);
                allAmo = getAmoCalculator().add(allAmo, amo);
            }
        }
        BigDecimal discount = allSalesAmo.compareTo(BigDecimal.ZERO) == 0 ?
                BigDecimal.ONE : getDiscountCalculator().divide(allAmo, allSalesAmo);
        return discount.toPlainString();
    }

    /**
     * Rebuilds the sheet header from its lines; coupon and adjustment amounts are read from the
     * sheet and kept, everything else is summed afresh. Lines must already be priced, since only
     * their amo, salesAmo, qua and count are read.
     */
    public void calcSheet(PosSheet sheet, List<GoodsSkuItems> goodsSkuItems) {
        BigDecimal allQua = BigDecimal.ZERO;
        BigDecimal allSalesAmo = BigDecimal.ZERO;
        BigDecimal allAmo = BigDecimal.ZERO;
        BigDecimal allCouponAmo = convertAmoDecimal(sheet.getCouponAmo());
        BigDecimal allGiftAmo = BigDecimal.ZERO;
        BigDecimal allAdjAmo = convertAmoDecimal(sheet.getAdjAmo());
        BigDecimal allCount = BigDecimal.ZERO;

        for (GoodsSkuItems items : goodsSkuItems) {
            BigDecimal amo = convertAmoDecimal(items.getAmo());
            BigDecimal salesAmo = convertAmoDecimal(items.getSalesAmo());
            // Sale type 1 lines are left out of the amount sums but still add to the quantity and
            // item count below.
            if (items.getSalType() != 1) {
                allSalesAmo = getAmoCalculator().add(allSalesAmo, salesAmo);
                allAmo = getAmoCalculator().add(allAmo, amo);
            }
            BigDecimal qua = convertQuaDecimal(items.getQua());
            allQua = getQuaCalculator().add(allQua, qua);
            // Item count uses the piece count for weighed goods and the quantity for all others.
            // Example: a non-weighed line of 2 and a non-weighed return line of -1 give a count of
            // 3.
            if (items.isWeighing()) {
                //如果是称重商品，那么数量需要参与计算
                BigDecimal count = convertQuaDecimal(String.valueOf(items.getCount()));
                // For a return line this line's part is made non-negative before adding.
                // Example: running 1, return line -3, gives 4.
                if (items.isReturn()) {
                    allCount = getQuaCalculator().add(allCount, count.abs());
                } else {
                    allCount = getQuaCalculator().add(allCount, count);
                }
            } else {
                if (items.isReturn()) {
                    allCount = getQuaCalculator().add(allCount, qua.abs());
                } else {
                    allCount = getQuaCalculator().add(allCount, qua);
                }
            }
        }
        // Example on a sale sheet: sales 120, amount 100, coupon 5, adjustment 2 give a discount
        // of 20 and a total of 100-5-2 = 93.
        BigDecimal disAmo = getAmoCalculator().subtract(allSalesAmo, allAmo);
        BigDecimal allAmo1 = getAmoCalculator().subtract(allAmo, allCouponAmo);
        BigDecimal totalAmo = allAmo1;
        // The exchange amount is subtracted only on refund sheets; on a sale sheet it plays no
        // part in this total, unlike in returnCalcTotalAmo.
        if (sheet.isRefund()) {
            BigDecimal exchangeAmo = convertAmoDecimal(sheet.getExchangeAmo());
            totalAmo = getAmoCalculator().subtract(allAmo1, exchangeAmo);
        }
        totalAmo = getAmoCalculator().subtract(totalAmo, allAdjAmo);
        // allGiftAmo stays zero in this method, so the stored sales amount equals the summed line
        // sales amounts.
        BigDecimal sheetAmo = getAmoCalculator().add(allSalesAmo, allGiftAmo);
        sheet.setQua(allQua.toPlainString());
        sheet.setSalesAmo(sheetAmo.toPlainString());
        sheet.setAmo(allAmo.toPlainString());
        sheet.setDisAmo(disAmo.toPlainString());
        sheet.setCouponAmo(allCouponAmo.toPlainString());
        sheet.setTotalAmo(totalAmo.toPlainString());
        // Pay amount is reset to the total, so any earlier planned pay amount is overwritten each
        // time the sheet is recalculated.
        sheet.setPayAmo(totalAmo.toPlainString());
        sheet.setCount(allCount.toPlainString());
        sheet.setModifyDate(TimeUtils.getNowTimeString());
    }

    /**
     * Groups lines by promotion plan sheet ID in first-seen order, stamps group sums on the lines,
     * prices every line, then stamps the sums again from the new amounts. The first stamping must
     * happen before pricing, because full-reduction pricing reads getSumAmo and getSumQua.
     */
    public void calcGoodsSkuItemsList(boolean isProductPrice, PosSheet sheet, List<GoodsSkuItems> list) {
        Map<String, List<GoodsSkuItems>> matchMap = new LinkedHashMap<>();
        List2MapFactory.groupBy(matchMap, list, BaseGoodsSkuItems::getPromotePlanSheetID);
        for (Map.Entry<String, List<GoodsSkuItems>> entry : matchMap.entrySet()) {
            if (entry.getKey() != null) {
                for (List<GoodsSkuItems> containPlanItems : matchMap.values()) {
                    setupPlanSum(containPlanItems);
                }
            }
        }

        // Within a group, giftAmo accumulates the gift shares of full-reduction lines in list
        // order, so the line flagged as last must come after the others to receive the correct
        // remainder.
        for (List<GoodsSkuItems> containPlanItems : matchMap.values()) {
            BigDecimal giftAmo = BigDecimal.ZERO;
            for (GoodsSkuItems items : containPlanItems) {
                // Full-reduction lines are sale type 2 with plan type 6; every other line,
                // including other promotion types, goes through calcGoodsSkuItems.
                if (2 == items.getSalType() && items.getPlanType() == 6) {
                    // 满减计算
                    if (items.isLastReducePlanItems()) {
                        // 末尾单子
                        calcLastFullReduceItems(sheet, items, giftAmo);
                    } else {
                        calcPromotionGoodsSkuItems(sheet, items, isProductPrice);
                        // Reads the share that calcPromotionGoodsSkuItems has just stored through
                        // setGifAmo.
                        giftAmo = getAmoCalculator().add(giftAmo, convertAmoDecimal(items.getGifAmo()));
                    }
                } else {
                    calcGoodsSkuItems(isProductPrice, sheet, items);
                }
            }
            // Stamped again after pricing so the group sums reflect the reduced amounts rather
            // than the amounts the shares were computed from.
            setupPlanSum(containPlanItems);
        }
    }

    /**
     * Adds up a group's amounts and quantities, taking the basic-unit quantity for basic-unit
     * lines and the auxiliary quantity otherwise, and writes the same two totals onto every line
     * of the group.
     */
    private void setupPlanSum(List<GoodsSkuItems> containPlanItems) {
        String amo = "";
        String qua = "";
        for (GoodsSkuItems planItem : containPlanItems) {
            amo = mAmoCalculator.add(amo, planItem.getAmo());
            String q = planItem.isBasicUnit() ? planItem.getMQua() : planItem.getPQua();
            qua = mAmoCalculator.add(qua, q);
        }
        for (GoodsSkuItems i : containPlanItems) {
            i.setSumAmo(amo);
            i.setSumQua(qua);
        }
    }


    /**
     * Gives the last full-reduction line of a group whatever the plan's gift amount has left after
     * the earlier lines' shares in giftAmo, capped at the line amount, then backs the unit prices
     * out of the reduced amount.
     */
    private void calcLastFullReduceItems(PosSheet sheet, GoodsSkuItems items, BigDecimal giftAmo) {
        String planGiftAmo;
        // Circle 1 multiplies the per-step gift by the number of times the condition is met,
        // measured on group quantity or group amount according to isOverQuaCondition; circle 2
        // takes the gift of the reached gradient, or 0 if none; any other circle takes the plain
        // gift amount, or 0 when it is empty. Example: circle 1, a gift of 10 per step and a
        // condition met 3 times give 30.
        if (items.getPR_Circle() == Integer.parseInt("1")) {
            PromotePlanCalcHelper calcHelper = new PromotePlanCalcHelper();
            int value = calcHelper.isOverQuaCondition(items.getPR_OverQua())
                    ? calcHelper.getValueOverTimes(items.getSumQua(), items)
                    : calcHelper.getValueOverTimes(items.getSumAmo(), items);
            planGiftAmo = getAmoCalculator().multiply(String.valueOf(value), items.getPD_GiftAmo());
        } else if (items.getPR_Circle() == Integer.parseInt("2")) {
            GradientBean gradientBean = new PromotePlanCalcHelper().getOverGradient(items, items.getGradientBeanList());
            if (gradientBean != null) {
                planGiftAmo = gradientBean.getPD_GiftAmo();
            } else {
                planGiftAmo = "0";
            }
        } else {
            if (!TextUtils.isEmpty(items.getPD_GiftAmo())) {
                planGiftAmo = items.getPD_GiftAmo();
            } else {
                planGiftAmo = "0";
            }
        }

        BigDecimal totalPlanGiftAmo = convertAmoDecimal(planGiftAmo);
        // Example: a plan gift of 30 with earlier shares of 22.5 leaves 7.5 for this line.
        totalPlanGiftAmo = getAmoCalculator().subtract(totalPlanGiftAmo, giftAmo);
        BigDecimal amo = convertAmoDecimal(items.getAmo());
        BigDecimal editPrice;
        BigDecimal salesPrice;
        BigDecimal pSalesPrice;
        if (TextUtils.isEmpty(items.getEditPrice())) {
            editPrice = BigDecimal.ZERO;
        } else {
            editPrice = convertPriceDecimal(items.getEditPrice());
        }

        BigDecimal mQua = convertQuaDecimal(items.getMQua());
        BigDecimal pQua = convertQuaDecimal(items.getPQua());
        BigDecimal ref = convertRefDecimal(items.getRef());

        // getDefPriceID is used as an ordinal of DefPriceType, so a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        BaseGoodsSkuItems.DefPriceType type = BaseGoodsSkuItems.DefPriceType.values()[sheet.getDefPriceID()];
        // Original price comes from the sheet's price type: taken directly per basic unit, or per
        // auxiliary pack and then divided by the conversion factor ref.
        if (items.isBasicUnit()) {
            pSalesPrice = BigDecimal.ZERO;
            salesPrice = items.priceForType(type);
        } else {
            pSalesPrice = items.getGoodsPUnit().priceForType(type, null);
            salesPrice = getUnitPriceCalculator().divide(pSalesPrice, ref);
        }

        // 优惠金额不超过明细金额
        if (items.isBasicUnit()) {
            pSalesPrice = BigDecimal.ZERO;
            // Example: a remainder of 7.5 on a line amount of 5 is cut to 5, leaving the line
            // amount at 0.
            if (totalPlanGiftAmo.compareTo(amo) > 0) {
                totalPlanGiftAmo = amo;
            }
            // An edited price above the list price becomes the original price, so the discount
            // amount is measured from the edited price.
            if (editPrice.compareTo(salesPrice) > 0) {
                salesPrice = editPrice;
            }
            amo = getAmoCalculator().subtract(amo, totalPlanGiftAmo);
        } else {
            if (totalPlanGiftAmo.compareTo(amo) > 0) {
                totalPlanGiftAmo = amo;
            }
            // On auxiliary-unit lines the edited price is compared with, and may replace, the
            // per-pack original price.
            if (editPrice.compareTo(pSalesPrice) > 0) {
                pSalesPrice = editPrice;
            }
            amo = getAmoCalculator().subtract(amo, totalPlanGiftAmo);
        }

        BigDecimal price;
        BigDecimal pPoint = BigDecimal.ZERO;
        if (items.isBasicUnit()) {
            // Unit prices are backed out of the reduced amount: amo over mQua for basic units, or
            // amo over pQua for the pack price and that over ref for the unit price. Example: amo
            // 54, pQua 3 and ref 6 give a pack price of 18 and a unit price of 3.
            price = getUnitPriceCalculator().divide(amo, mQua);
        } else {
            pPoint = getUnitPriceCalculator().divide(amo, pQua);
            price = getUnitPriceCalculator().divide(pPoint, ref);
        }
        //根据单位重新计算数量金额
        BigDecimal qua = calculateQua(pQua, ref, mQua);
        BigDecimal salesAmo = calculateSalesAmo(salesPrice, mQua, pSalesPrice, pQua);
        // The discount amount is the original amount minus the reduced amount, so it includes this
        // line's gift.
        BigDecimal disAmo = getAmoCalculator().subtract(salesAmo, amo);

        items.setDisAmo(disAmo.toPlainString());
        items.setQua(qua.toPlainString());
        items.setSalesPrice(salesPrice.toPlainString());
        items.setpSalesPrice(pSalesPrice.toPlainString());
        items.setPrice(price.toPlainString());
        items.setPUnitPrice(pPoint.toPlainString());
        items.setAmo(amo.toPlainString());
        items.setSalesAmo(salesAmo.toPlainString());
    }


    /**
     * Prices ordinary lines (calcGoodsSkuItems sends every line whose sale type is not 2 here). It
     * finds the original price and the selling price in basic and auxiliary units, optionally
     * reprices with the whole-sheet discount, then derives quantity, amount and discount amount.
     */
    public void calcOthersGoodsSkuItems(boolean isProductPrice, PosSheet sheet, BaseGoodsSkuItems items) {
        // 原价
        BigDecimal salesPrice, pSalesPrice;
        // 零售价
        BigDecimal price;
        BigDecimal pPoint;
        // 成本价
        BigDecimal costPrice = BigDecimal.ZERO;
        //基本单位数量
        BigDecimal mQua = convertQuaDecimal(items.getMQua());
        //辅助单位数量
        BigDecimal pQua = convertPQuaDecimal(items.getPQua());
        //换算系数
        BigDecimal ref = convertRefDecimal(items.getRef(), BigDecimal.ONE);
        //改价
        String editPriceString = items.getEditPrice();
        // Despite its name, amo holds the edited price here: zero when there is no edit, otherwise
        // parsed with new BigDecimal, which throws NumberFormatException on text that is not a
        // number.
        BigDecimal amo;
        if (TextUtils.isEmpty(editPriceString)) {
            amo = BigDecimal.ZERO;
        } else {
            amo = new BigDecimal(editPriceString);
        }
        //价格类型
        BaseGoodsSkuItems.DefPriceType type = BaseGoodsSkuItems.DefPriceType.values()[sheet.getDefPriceID()];
        //整单折扣
        BigDecimal discount = convertDiscount(sheet.getDiscount());
        boolean allowEditDiscount = items.isAllowEditDiscount();
        // Lines that allow discount editing take the list price of the sheet's price type and
        // others take their POS price; package lines use their stored sales price for both units
        // instead.
        if (!items.isPackage()) {
            if (items.isBasicUnit()) {
                pSalesPrice = BigDecimal.ZERO;
                if (allowEditDiscount) {
                    salesPrice = items.priceForType(type);
                } else {
                    salesPrice = convertPriceDecimal(items.getPosPrice());
                }
            } else {
                if (allowEditDiscount) {
                    pSalesPrice = items.getGoodsPUnit().priceForType(type, null);
                } else {
                    pSalesPrice = convertPriceDecimal(items.getGoodsPUnit().getPosPrice());
                }
                salesPrice = getUnitPriceCalculator().divide(pSalesPrice, ref);
            }
        } else {
            salesPrice = new BigDecimal(items.getSalesPrice());
            pSalesPrice = new BigDecimal(items.getSalesPrice());
        }
        // An edited price above the original replaces it, so the discount amount is measured from
        // the edited price.
        if (items.isBasicUnit()) {
            pSalesPrice = BigDecimal.ZERO;
            if (amo.compareTo(salesPrice) > 0) {
                salesPrice = amo;
            }
        } else {
            if (amo.compareTo(pSalesPrice) > 0) {
                pSalesPrice = amo;
            }
        }
        // A pack price already stored on the line is kept; only when it is empty is it rebuilt, as
        // zero for basic-unit lines or from the POS price or discounted list price for
        // auxiliary-unit lines.
        if (TextUtils.isEmpty(items.getPUnitPrice())) {
            if (items.isBasicUnit()) {
                pPoint = BigDecimal.ZERO;
            } else {
                if (!allowEditDiscount) {
                    pPoint = convertPriceDecimal(items.getGoodsPUnit().getPosPrice());
                } else {
                    pPoint = items.getGoodsPUnit().priceForType(type, discount);
                }
            }
        } else {
            pPoint = convertPriceDecimal(items.getPUnitPrice());
        }

        if (items.isBasicUnit()) {
            if (TextUtils.isEmpty(items.getPrice())) {
                if (allowEditDiscount) {
                    price = items.priceForType(type, discount);
                } else {
                    price = convertPriceDecimal(items.getPosPrice());
                }
            } else {
                price = convertPriceDecimal(items.getPrice());
            }
        } else {
            // For auxiliary-unit lines the unit price is derived as the pack price over ref.
            price = getUnitPriceCalculator().divide(pPoint, ref);
        }

        int itemPlanType = items.getPlanType();
        // Plan types 5 and 6 arriving here are priced at the discounted list price, or at the
        // edited price when one exists, overriding any stored price.
        if (itemPlanType == 6 || itemPlanType == 5) {
            if (items.isBasicUnit()) {
                pPoint = BigDecimal.ZERO;
                price = TextUtils.isEmpty(editPriceString) ? items.priceForType(type, discount) : convertPriceDecimal(editPriceString);
            } else {
                pPoint = TextUtils.isEmpty(editPriceString) ? items.getGoodsPUnit().priceForType(type, discount) : convertPriceDecimal(editPriceString);
                price = getUnitPriceCalculator().divide(pPoint, ref);
            }
        }

        // Repricing with the whole-sheet discount happens only when requested, the line allows
        // discount editing, and its sale type is neither 1 nor 6. If the edited price is at least
        // the list price, the discount is applied to the edited price; otherwise the discounted
        // list price is used. Example: list 10, discount 0.9 and an edit of 12 give calcPrice(0.9,
        // 12), while an edit of 8 gives the list price 10 at 0.9.
        if (isProductPrice && items.getSalType() != 1 && allowEditDiscount &&
                items.getSalType() != 6) {
            if (items.isBasicUnit()) {
                if (!items.isPackage()) {
                    if (amo.compareTo(items.priceForType(type)) >= 0) {
                        price = bizCalculator.calcPrice(discount, amo);
                    } else {
                        price = items.priceForType(type, discount);
                    }
                } else {
                    price = bizCalculator.calcPrice(discount, amo);
                }
                pPoint = BigDecimal.ZERO;
            } else {
                if (!items.isPackage()) {
                    BigDecimal listPrice = items.getGoodsPUnit().priceForType(type);
                    if (amo.compareTo(listPrice) >= 0) {
                        pPoint = bizCalculator.calcPrice(discount,
                                amo);
                    } else {
                        pPoint = items.getGoodsPUnit().priceForType(type, discount);
                    }
                    price = getUnitPriceCalculator().divide(pPoint, ref);
                } else {
                    price = bizCalculator.calcPrice(discount, amo);
                }
            }
        }
        //根据单位重新计算数量金额
        BigDecimal qua = calculateQua(pQua, ref, mQua);
        // Amount is unit price times basic quantity plus pack price times pack quantity. Example:
        // mQua 2 at 1.5 and pQua 1 at 18 with ref 12 give an amount of 21 and a quantity of 14.
        BigDecimal ordAmo = calculateAmo(price, mQua, pPoint, pQua);
        BigDecimal goodsSalesAmo = calculateSalesAmo(salesPrice, mQua, pSalesPrice, pQua);
        BigDecimal goodsDisAmo = getAmoCalculator().subtract(goodsSalesAmo, ordAmo);
        items.setAmo(ordAmo.toPlainString());
        items.setPrice(price.toPlainString());
        items.setPUnitPrice(pPoint.toPlainString());
        items.setSalesPrice(salesPrice.toPlainString());
        items.setpSalesPrice(pSalesPrice.toPlainString());
        items.setCostPrice(costPrice.toPlainString());
        items.setQua(qua.toPlainString());
        // A ref of exactly 1 is stored as "1", without any fractional digits; other values are
        // stored in plain form.
        items.setRef(ref.compareTo(BigDecimal.ONE) == 0 ? String.valueOf(ref.intValue())
                : ref.toPlainString());
        items.setSalesAmo(goodsSalesAmo.toPlainString());
        items.setDisAmo(goodsDisAmo.toPlainString());
    }

    /**
     * Prices a promotion line by plan type: 1, 2 and 3 use the plan price, 5 applies the plan
     * discount, 6 takes a proportional share of a full-reduction gift, 7 and 4 keep a stored or
     * discounted list price, and any other type uses the discounted list price. The gift share
     * taken is saved through setGifAmo for calcGoodsSkuItemsList.
     */
    public void calcPromotionGoodsSkuItems(PosSheet sheet, BaseGoodsSkuItems items, boolean isProductPrice) {
        BigDecimal price;
        BigDecimal costPrice = BigDecimal.ZERO;
        BigDecimal mQua = convertQuaDecimal(items.getMQua());
        BigDecimal pQua = convertPQuaDecimal(items.getPQua());
        BigDecimal ref = convertRefDecimal(items.getRef(), BigDecimal.ONE);
        BigDecimal amo = convertAmoDecimal(items.getAmo());
        BigDecimal editPrice;
        if (TextUtils.isEmpty(items.getEditPrice())) {
            editPrice = BigDecimal.ZERO;
        } else {
            editPrice = convertPriceDecimal(items.getEditPrice());
        }
        BigDecimal giftAmo = BigDecimal.ZERO;

        BigDecimal salesPrice, pSalesPrice;
        BaseGoodsSkuItems.DefPriceType type = BaseGoodsSkuItems.DefPriceType.values()[sheet.getDefPriceID()];
        //整单折扣
        BigDecimal discount = convertDiscount(sheet.getDiscount());
        // Original price is the undiscounted list price of the sheet's price type; for auxiliary
        // units the pack list price is divided by ref.
        if (items.isBasicUnit()) {
            pSalesPrice = BigDecimal.ZERO;
            salesPrice = items.priceForType(type);
        } else {
            pSalesPrice = items.getGoodsPUnit().priceForType(type, null);
            salesPrice = getUnitPriceCalculator().divide(pSalesPrice, ref);
        }
        // An edited price above the list price becomes the original price; for auxiliary-unit
        // lines it is treated as a pack price. Example: pack list 24, an edit of 30 and ref 12
        // give an original pack price of 30 and a unit price of 2.5.
        if (editPrice.compareTo(salesPrice) > 0) {
            if (items.isBasicUnit()) {
                pSalesPrice = BigDecimal.ZERO;
                salesPrice = editPrice;
            } else {
                salesPrice = getUnitPriceCalculator().divide(editPrice, ref);
                pSalesPrice = editPrice;
            }
        }
        BigDecimal pPoint;
        int itemPlanType = items.getPlanType();
        // Sets the pack price: zero for basic-unit lines, otherwise chosen by plan type.
        if (items.isBasicUnit()) {
            pPoint = BigDecimal.ZERO;
        } else {
            // For auxiliary units, plan types 1, 2 and 3 take the plan price as the pack price
            // without the unit and member check that basic-unit lines go through below.
            if (itemPlanType == 2 || itemPlanType == 1 || itemPlanType == 3) {
                pPoint = convertPriceDecimal(items.getPlanPrice());
            } else {
                if (itemPlanType == 5) {
                    String PD_Discount;
                    // An empty plan discount falls back to 1, and a stepped plan (circle 2) uses
                    // the reached gradient's discount when there is one. The discount is applied
                    // to the larger of the edited and original pack prices.
                    if (TextUtils.isEmpty(items.getPD_Discount())) {
                        PD_Discount = "1";//默认全部折扣 不优惠
                    } else {
                        PD_Discount = items.getPD_Discount();
                    }
                    if (items.getPR_Circle() == Integer.parseInt("2")) {
                        GradientBean gradientBean = new PromotePlanCalcHelper().getOverGradient(items, items.getGradientBeanList());
                        if (gradientBean != null) {
                            PD_Discount = gradientBean.getPD_Discount();
                        }
                    }
                    if (editPrice.compareTo(pSalesPrice) < 0) {
                        pPoint = bizCalculator.calcPrice(convertDiscount(PD_Discount), pSalesPrice);
                    } else {
                        pPoint = bizCalculator.calcPrice(convertDiscount(PD_Discount), editPrice);
                    }
                } else if (itemPlanType == 6) {
                    // Full reduction: the line's share is its amount over the group amount stamped
                    // by setupPlanSum, and its gift is that share times the plan's gift amount,
                    // capped at the line amount. Example: line amount 60, group amount 200 and
                    // plan gift 20 give a share of 0.3 and a gift of 6, leaving 54.
                    String pd_SumAmo = "0";
                    if (!TextUtils.isEmpty(items.getSumAmo())) {
                        pd_SumAmo = items.getSumAmo();
                    }
                    String PD_GiftAmo;
                    if (items.getPR_Circle() == Integer.parseInt("1")) {
                        PromotePlanCalcHelper calcHelper = new PromotePlanCalcHelper();
                        int value = calcHelper.isOverQuaCondition(items.getPR_OverQua()) ?
                                calcHelper.getValueOverTimes(items.getSumQua(), items) : calcHelper.getValueOverTimes(items.getSumAmo(), items);

                        PD_GiftAmo = getAmoCalculator().multiply(String.valueOf(value), items.getPD_GiftAmo());
                    } else if (items.getPR_Circle() == Integer.parseInt("2")) {
                        //阶梯计费
                        GradientBean gradientBean = new PromotePlanCalcHelper().getOverGradient(items, items.getGradientBeanList());
                        if (gradientBean != null) {
                            PD_GiftAmo = gradientBean.getPD_GiftAmo();
                        } else {
                            PD_GiftAmo = "0";
                        }
                    } else {
                        if (!TextUtils.isEmpty(items.getPD_GiftAmo())) {
                            PD_GiftAmo = items.getPD_GiftAmo();
                        } else {
                            PD_GiftAmo = "0";
                        }
                    }
                    BigDecimal PD_GiftAmoBigDecima = convertAmoDecimal(PD_GiftAmo);
                    BigDecimal PD_SumAmoBigDecima = convertAmoDecimal(pd_SumAmo);
                    pPoint = getAmoCalculator().divide(amo, PD_SumAmoBigDecima);
                    giftAmo = pPoint.multiply(PD_GiftAmoBigDecima);
                    if (giftAmo.compareTo(amo) > 0) {
                        giftAmo = amo;
                    }
                    amo = getAmoCalculator().subtract(amo, giftAmo);
                    // The pack price is backed out of the reduced amount over pQua, so
                    // calculateAmo below reproduces that reduced amount.
                    pPoint = getUnitPriceCalculator().divide(amo, pQua);
                } else if (itemPlanType == 7 || itemPlanType == 4) {
                    if (TextUtils.isEmpty(items.getPUnitPrice())) {
                        pPoint = items.getGoodsPUnit().priceForType(type, discount);
                    } else {
                        pPoint = convertPriceDecimal(items.getPUnitPrice());
                    }
                } else {
                    pPoint = items.getGoodsPUnit().priceForType(type, discount);
                }
            }

        }

        if (items.isBasicUnit()) {
            // Basic-unit lines get the plan price only when checkMeetPlanCondition passes;
            // otherwise they get the discounted list price.
            if (itemPlanType == 2 || itemPlanType == 1 || itemPlanType == 3) {
                if (checkMeetPlanCondition(sheet, items)) {
                    price = convertPriceDecimal(items.getPlanPrice());
                } else {
                    price = items.priceForType(type, discount);
                }
            } else {
                if (itemPlanType == 5) {
                    String PD_Discount;
                    if (TextUtils.isEmpty(items.getPD_Discount())) {
                        PD_Discount = "1";//默认全部折扣 不优惠
                    } else {
                        PD_Discount = items.getPD_Discount();
                    }
                    if (items.getPR_Circle() == Integer.parseInt("2")) {
                        GradientBean gradientBean = new PromotePlanCalcHelper().getOverGradient(items, items.getGradientBeanList());
                        if (gradientBean != null)
                            PD_Discount = gradientBean.getPD_Discount();
                    }
                    // Same plan-discount rule as the auxiliary branch, applied to the larger of
                    // the edited and original unit prices. Example: an original price of 10 with
                    // no edit and a plan discount of 0.8 give calcPrice(0.8, 10).
                    if (editPrice.compareTo(salesPrice) < 0) {
                        price = bizCalculator.calcPrice(convertDiscount(PD_Discount), salesPrice);
                    } else {
                        price = bizCalculator.calcPrice(convertDiscount(PD_Discount), editPrice);
                    }
                } else if (itemPlanType == 6) {
                    String pd_SumAmo = "0";
                    if (!TextUtils.isEmpty(items.getSumAmo())) {
                        pd_SumAmo = items.getSumAmo();
                    }
                    String PD_GiftAmo;
                    if (items.getPR_Circle() == Integer.parseInt("1")) {
                        PromotePlanCalcHelper calcHelper = new PromotePlanCalcHelper();
                        int value = calcHelper.isOverQuaCondition(items.getPR_OverQua()) ?
                                calcHelper.getValueOverTimes(items.getSumQua(), items) : calcHelper.getValueOverTimes(items.getSumAmo(), items);
                        PD_GiftAmo = getAmoCalculator().multiply(String.valueOf(value), items.getPD_GiftAmo());
                    } else if (items.getPR_Circle() == Integer.parseInt("2")) {
                        //阶梯计费
                        GradientBean gradientBean = new PromotePlanCalcHelper().getOverGradient(items, items.getGradientBeanList());
                        if (gradientBean != null)
                            PD_GiftAmo = gradientBean.getPD_GiftAmo();
                        else
                            PD_GiftAmo = "0";
                    } else {
                        if (!TextUtils.isEmpty(items.getPD_GiftAmo())) {
                            PD_GiftAmo = items.getPD_GiftAmo();
                        } else {
                            PD_GiftAmo = "0";
                        }
                    }

                    BigDecimal PD_GiftAmoBigDecima = convertAmoDecimal(PD_GiftAmo);
                    BigDecimal PD_SumAmoBigDecima = convertAmoDecimal(pd_SumAmo);
                    // Same share rule as the auxiliary branch; the unit price is then the reduced
                    // amount over mQua. Example: 54 left after the gift on 3 units gives 18.
                    giftAmo = getAmoCalculator().divide(amo, PD_SumAmoBigDecima).multiply(PD_GiftAmoBigDecima);
                    if (giftAmo.compareTo(amo) > 0) {
                        giftAmo = amo;
                    }
                    amo = getAmoCalculator().subtract(amo, giftAmo);
                    price = getUnitPriceCalculator().divide(amo, mQua);
                } else if (itemPlanType == 7 || itemPlanType == 4) {
                    if (TextUtils.isEmpty(items.getPrice())) {
                        price = items.priceForType(type, discount);
                    } else {
                        price = convertPriceDecimal(items.getPrice());
                    }
                } else {
                    price = items.priceForType(type, discount);
                }
            }
        } else {
            // For auxiliary-unit lines the unit price is the pack price over ref.
            price = getUnitPriceCalculator().divide(pPoint, ref);
        }

        // When repricing is requested, plan types 7 and 4 drop stored prices and use the
        // discounted list price; a basic-unit package line instead has the discount applied to its
        // current price through the inherited calcPrice.
        if (isProductPrice) {
            if (itemPlanType == 7 || itemPlanType == 4) {
                if (items.isBasicUnit()) {
                    pPoint = BigDecimal.ZERO;
                    if (items.isPackage()) {
                        price = calcPrice(discount, price);
                    } else {
                        price = items.priceForType(type, discount);
                    }
                } else {
                    pPoint = items.getGoodsPUnit().priceForType(type, discount);
                    price = getUnitPriceCalculator().divide(pPoint, ref);
                }
            }
        }
        // setAmo runs before the other setters, but every value is computed from locals, so the
        // order of the writes does not change the result.
        BigDecimal ordAmo = calculateAmo(price, mQua, pPoint, pQua);
        BigDecimal qua = calculateQua(pQua, ref, mQua);
        items.setAmo(ordAmo.toPlainString());
        BigDecimal goodsSalesAmo = calculateSalesAmo(salesPrice, mQua, pSalesPrice, pQua);
        BigDecimal goodsDisAmo = getAmoCalculator().subtract(goodsSalesAmo, ordAmo);

        items.setPrice(price.toPlainString());
        items.setPUnitPrice(pPoint.toPlainString());
        items.setSalesPrice(salesPrice.toPlainString());
        items.setpSalesPrice(pSalesPrice.toPlainString());
        items.setCostPrice(costPrice.toPlainString());
        items.setQua(qua.toPlainString());
        items.setRef(ref.compareTo(BigDecimal.ONE) == 0 ? String.valueOf(ref.intValue()) : ref.toPlainString());
        items.setSalesAmo(goodsSalesAmo.toPlainString());
        items.setDisAmo(goodsDisAmo.toPlainString());
        items.setGifAmo(giftAmo.toPlainString());
    }

    /**
     * The plan price applies only when the line's unit matches the plan unit (a basic unit with no
     * plan unit, or an auxiliary unit equal to it) and the member class is allowed. The member
     * check is a substring test on the class list string; a null sheet gives an empty class ID,
     * which passes only when the list is empty.
     */
    private boolean checkMeetPlanCondition(PosSheet sheet, BaseGoodsSkuItems items) {

        boolean isUnitMeet = (TextUtils.isEmpty(items.getPlanUnit()) && items.isBasicUnit())
                || (!items.isBasicUnit() && items.getGoodsPUnit().getPUnit().equals(items.getPlanUnit()));
        // 是否符合方案单位
        if (isUnitMeet) {
            String prVipClassList = items.getPR_VipClassList();
            String vipClassID = sheet == null ? "" : sheet.getVipClassID();

            // 未限定会员等级，或单据会员等级在限定列表内
            if (TextUtils.isEmpty(prVipClassList) || (!TextUtils.isEmpty(prVipClassList) && !TextUtils.isEmpty(vipClassID)
                    && prVipClassList.contains(vipClassID))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on sale type: 2 goes to promotion pricing and every other value to ordinary
     * pricing; isChange is passed on as the repricing flag.
     */
    public void calcGoodsSkuItems(boolean isChange, PosSheet sheet, BaseGoodsSkuItems items) {
        if (items.getSalType() == 2) {
            calcPromotionGoodsSkuItems(sheet, items, isChange);
        } else {
            calcOthersGoodsSkuItems(isChange, sheet, items);
        }
    }

    /**
     * Total quantity in basic units is pack quantity times ref plus basic quantity. Example: 2
     * packs of 12 plus 3 loose units give 27.
     */
    private BigDecimal calculateQua(BigDecimal pQua, BigDecimal ref, BigDecimal mQua) {
        //数量用pQua,ref,mQua计算
        BigDecimal subQua = getQuaCalculator().multiply(pQua, ref);
        return subQua.add(mQua);
    }

    /**
     * Public form of the amount rule used by both pricing paths; pUnitPrice is a pack price, not a
     * unit price.
     */
    public BigDecimal calculateAmo(BigDecimal price, BigDecimal mQua, BigDecimal pUnitPrice, BigDecimal pQua) {
        BigDecimal amoSub = getAmoCalculator().multiply(price, mQua);
        BigDecimal pAmoSub = getAmoCalculator().multiply(pUnitPrice, pQua);
        return getAmoCalculator().add(amoSub, pAmoSub);
    }

    /**
     * Same shape as calculateAmo but using original prices, giving the amount before any discount.
     */
    private BigDecimal calculateSalesAmo(BigDecimal salesPrice, BigDecimal mQua, BigDecimal pSalesPrice, BigDecimal pQua) {
        BigDecimal salesAmoSub = getAmoCalculator().multiply(salesPrice, mQua);
        BigDecimal pSalesAmoSub = getAmoCalculator().multiply(pSalesPrice, pQua);
        return getAmoCalculator().add(salesAmoSub, pSalesAmoSub);
    }

    /**
     * Multiplies an amount string by an integer rate; null or empty input gives an empty string,
     * and text that is not a number throws NumberFormatException. Example: "12.5" at rate 3 gives
     * "37.5".
     */
    @Override
    public String exchange(int exchangeRate, String amo) {
        BigDecimal rBig = new BigDecimal(exchangeRate);
        return amo != null && amo.length() > 0 ? (new BigDecimal(amo)).multiply(rBig).toPlainString() : "";
    }


    /**
     * Turns a BOM component line into its return form by negating amounts and quantities, while
     * maxQua is kept positive. Unlike refund, the sale type is left unchanged.
     */
    public void refundBom(BaseGoodsSkuItems item) {
        BigDecimal amo = convertAmoDecimal(item.getAmo()).negate();
        BigDecimal salesAmo = convertAmoDecimal(item.getSalesAmo()).negate();
        BigDecimal disAmo = convertAmoDecimal(item.getDisAmo()).negate();
        BigDecimal qua = convertQuaDecimal(item.getQua()).negate();
        BigDecimal mQua = convertQuaDecimal(item.getMQua()).negate();
        BigDecimal pQua = convertPQuaDecimal(item.getPQua()).negate();
        BigDecimal maxQua = convertQuaDecimal(item.getMaxQua()).abs();
        item.setMaxQua(maxQua.toPlainString());
        item.setQua(qua.toPlainString());
        item.setMQua(mQua.toPlainString());
        item.setPQua(pQua.toPlainString());
        item.setAmo(amo.toPlainString());
        item.setSalesAmo(salesAmo.toPlainString());
        item.setDisAmo(disAmo.toPlainString());
        // A returned weighed line counts as -1 piece, the negative of the count of 1 that the
        // weighing methods give a sold line.
        if (item.isWeighing()) {
            item.setCount(BigDecimal.ONE.negate().intValue());
        }
    }

    /**
     * Same negation as refundBom, and also marks the line with sale type -1. Calling it twice
     * flips the signs back but leaves the sale type at -1.
     */
    public void refund(BaseGoodsSkuItems item) {
        BigDecimal amo = convertAmoDecimal(item.getAmo()).negate();
        BigDecimal salesAmo = convertAmoDecimal(item.getSalesAmo()).negate();
        BigDecimal disAmo = convertAmoDecimal(item.getDisAmo()).negate();
        BigDecimal qua = convertQuaDecimal(item.getQua()).negate();
        BigDecimal mQua = convertQuaDecimal(item.getMQua()).negate();
        BigDecimal pQua = convertPQuaDecimal(item.getPQua()).negate();
        BigDecimal maxQua = convertQuaDecimal(item.getMaxQua()).abs();
        item.setSalType(-1);
        item.setMaxQua(maxQua.toPlainString());
        item.setQua(qua.toPlainString());
        item.setMQua(mQua.toPlainString());
        item.setPQua(pQua.toPlainString());
        item.setAmo(amo.toPlainString());
        item.setSalesAmo(salesAmo.toPlainString());
        item.setDisAmo(disAmo.toPlainString());
        if (item.isWeighing()) {
            item.setCount(BigDecimal.ONE.negate().intValue());
        }
    }

    /**
     * Flips the sign of the header amounts and quantities set below, including the exchange score,
     * and resets the change amount to "0".
     */
    public void refundSheet(PosSheet sheet) {
        sheet.setAdjAmo(negate(sheet.getAdjAmo()));
        sheet.setChangeAmo("0");
        sheet.setExchangeScore(negate(sheet.getExchangeScore()));
        sheet.setExchangeAmo(negate(sheet.getExchangeAmo()));
        sheet.setFeeAmo(negate(sheet.getFeeAmo()));
        sheet.setFreightAmo(negate(sheet.getFreightAmo()));
        sheet.setCouponAmo(negate(sheet.getCouponAmo()));
        sheet.setSalesAmo(negate(sheet.getSalesAmo()));

        sheet.setTotalAmo(negate(sheet.getTotalAmo()));
        sheet.setQua(negate(sheet.getQua()));
        sheet.setCount(negate(sheet.getCount()));
        sheet.setAmo(negate(sheet.getAmo()));
        sheet.setDisAmo(negate(sheet.getDisAmo()));
    }

    /**
     * Parses with the amount converter and returns the negated value in plain form.
     */
    private String negate(String number) {
        BigDecimal amount = convertAmoDecimal(number);
        return amount.negate().toPlainString();
    }


    /**
     * Prices a weighed line from an entered amount: quantity is the amount over the POS price,
     * with no discount, a count of 1 and everything held in basic units. Example: an amount of
     * 12.6 at 4.2 gives a quantity of 3.
     */
    public void calculateWeighingGoodsByAmo(GoodsSkuItems item) {
        BigDecimal price = convertPriceDecimal(item.getPosPrice());
        BigDecimal costPrice = BigDecimal.ZERO;
        BigDecimal ref = convertRefDecimal(item.getRef(), BigDecimal.ONE);
        BigDecimal amo = convertAmoDecimal(item.getAmo());
        BigDecimal disAmo = BigDecimal.ZERO;

        BigDecimal pQua = convertPQuaDecimal(BigDecimal.ZERO);
        BigDecimal count = BigDecimal.ONE;
        BigDecimal qua = getQuaCalculator().divide(amo, price);

        item.setPrice(price.toPlainString());
        item.setSalesPrice(price.toPlainString());
        item.setCostPrice(costPrice.toPlainString());
        item.setRef(ref.compareTo(BigDecimal.ONE) == 0 ? String.valueOf(ref.intValue()) : ref.toPlainString());
        item.setSalesAmo(amo.toPlainString());
        item.setAmo(amo.toPlainString());
        item.setDisAmo(disAmo.toPlainString());
        item.setQua(qua.toPlainString());
        item.setMQua(qua.toPlainString());
        item.setPQua(pQua.toPlainString());
        item.setCount(count.intValue());
    }

    /**
     * Prices a weighed line from an entered quantity: the amount is the line price times the
     * quantity, and the sales amount is set to that same value, so the discount amount is zero
     * even when the line price differs from the POS price. Example: price 4.2 and quantity 1.5
     * give 6.3.
     */
    public void calculateWeighingGoodsByQua(GoodsSkuItems item) {
        BigDecimal price = convertPriceDecimal(item.getPrice());
        BigDecimal salesPrice = convertPriceDecimal(item.getPosPrice());
        BigDecimal costPrice = BigDecimal.ZERO;
        BigDecimal ref = convertRefDecimal(item.getRef(), BigDecimal.ONE);
        BigDecimal disAmo = BigDecimal.ZERO;

        BigDecimal qua = convertQuaDecimal(item.getQua());
        BigDecimal pQua = convertPQuaDecimal(BigDecimal.ZERO);
        BigDecimal count = BigDecimal.ONE;
        BigDecimal amo = getAmoCalculator().multiply(price, qua);
        item.setPrice(price.toPlainString());
        item.setSalesPrice(salesPrice.toPlainString());
        item.setCostPrice(costPrice.toPlainString());
        item.setRef(ref.compareTo(BigDecimal.ONE) == 0 ? String.valueOf(ref.intValue()) : ref.toPlainString());
        item.setSalesAmo(amo.toPlainString());
        item.setAmo(amo.toPlainString());
        item.setDisAmo(disAmo.toPlainString());
        item.setQua(qua.toPlainString());
        item.setMQua(qua.toPlainString());
        item.setPQua(pQua.toPlainString());
        item.setCount(count.intValue());
    }

    /**
     * Rewrites only the line quantity, using the same pack times ref plus basic rule as the
     * private overload.
     */
    public void calculateQua(GoodsSkuItems items) {
        BigDecimal ref = convertRefDecimal(items.getRef(), BigDecimal.ONE);
        BigDecimal pQua = convertPQuaDecimal(items.getPQua());
        BigDecimal mQua = convertQuaDecimal(items.getMQua());
        BigDecimal qua = getQuaCalculator().multiply(pQua, ref).add(mQua);
        items.setQua(qua.toPlainString());
    }

    /**
     * Rewrites only the line amount from the stored unit and pack prices; quantity and discount
     * amount are left as they are.
     */
    public void calculateAmo(GoodsSkuItems items) {
        BigDecimal price = convertPriceDecimal(items.getPrice());
        BigDecimal mQua = convertQuaDecimal(items.getMQua());
        BigDecimal pPoint = convertPriceDecimal(items.getPUnitPrice());
        BigDecimal pQua = convertPQuaDecimal(items.getPQua());

        BigDecimal amoSub = getAmoCalculator().multiply(price, mQua);
        BigDecimal pAmoSub = getAmoCalculator().multiply(pPoint, pQua);
        BigDecimal amo = getAmoCalculator().add(amoSub, pAmoSub);
        items.setAmo(amo.toPlainString());
    }


    /**
     * Sets the unit price to the stored pack price divided by ref.
     */
    public void calculateGoodsPrice(GoodsSkuItems items) {
        BigDecimal pPoint = convertPriceDecimal(items.getPUnitPrice());
        BigDecimal ref = convertQuaDecimal(items.getRef());
        BigDecimal price = getUnitPriceCalculator().divide(pPoint, ref);
        items.setPrice(price.toPlainString());
    }


    /**
     * Calls clearEditPrice on every line in list order; a null list throws NullPointerException.
     */
    public void clearEditPriceInfo(List<GoodsSkuItems> cuSkuItems) {
        for (GoodsSkuItems items : cuSkuItems) {
            items.clearEditPrice();
        }
    }
}
