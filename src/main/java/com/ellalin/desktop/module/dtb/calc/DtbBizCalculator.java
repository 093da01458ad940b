/*
 * Computes purchase and return amounts for goods lines, their sku rows and the whole sheet, using
 * BigDecimal arithmetic inherited from SheetBizCalculator. calcDtbPurGoodsAndSku works out one
 * goods line's prices. It then calls calcOrderSkuList, which writes quantity, prices, amount,
 * sales amount and discount onto each sku and can shift a rounding gap onto the last sku. After
 * that it derives the goods amount, sales amount and discount. calcOrderSheetMoney then sums the
 * goods lines into the sheet totals. Results are written back as plain strings onto the objects
 * passed in, so each step reads the strings the one before it wrote.
 */
package com.ellalin.desktop.module.dtb.calc;

import android.text.TextUtils;

import com.ellalin.desktop.bean.goods.BaseSku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.sales.calcbiz.SheetBizCalculator;

import java.math.BigDecimal;
import java.util.List;

/**
 *@des 进货业务金额计算
 */
public class DtbBizCalculator extends SheetBizCalculator {



    /**
     * 进销单据计算汇总
     *
     * @param sheet
     * @param goodsList
     * @param hasFreight
     * @return
     */
    public DtbSheet calcOrderSheetMoney(DtbSheet sheet, List<OrderGoodsItems> goodsList, boolean hasFreight) {
        // Sales amount, amount, quantity and freight are summed across all lines. For example,
        // lines with sales 120/80 and amounts 100/70 give salesAmo 200, amo 170 and disAmo 30.
        BigDecimal totalSalesAmo = new BigDecimal(0);//合计销售
        BigDecimal qua = new BigDecimal(0);
        BigDecimal disAmo = new BigDecimal(0);//优惠
        BigDecimal amo = new BigDecimal(0);//金额  商品的金额
        BigDecimal totalFreight = BigDecimal.ZERO;//运费
        for (OrderGoodsItems items : goodsList) {
            BigDecimal pQua = convertPQuaDecimal(items.getPQua());
            BigDecimal mQua = convertQuaDecimal(items.getMQua());
            BigDecimal ref = convertRefDecimal(items.getRef());//比率
            // The line quantity is recomputed from pack and base quantities and the ratio, and
            // written back before it is summed, so every item's qua is refreshed as a side effect.
            BigDecimal goodsQua = calcQua(pQua, mQua, ref);

            items.setQua(goodsQua.toPlainString());
            BigDecimal mItemQua = new BigDecimal(items.getQua());
            // new BigDecimal throws NumberFormatException on an empty amo or salesAmo, and
            // NullPointerException on a null one. Only expenseAmo has an empty-string fallback to
            // zero.
            BigDecimal itemAmo = new BigDecimal(items.getAmo());
            BigDecimal itemSalesAmo = new BigDecimal(items.getSalesAmo());
            BigDecimal expenseAmo = TextUtils.isEmpty(items.getExpenseAmo()) ? BigDecimal.ZERO : new BigDecimal(items.getExpenseAmo());
            totalSalesAmo = getAmoCalculator().add(totalSalesAmo, itemSalesAmo);
            amo = getAmoCalculator().add(amo, itemAmo);
            qua = getQuaCalculator().add(qua, mItemQua);
            totalFreight = getAmoCalculator().add(totalFreight, expenseAmo);
        }
        disAmo = getAmoCalculator().subtract(totalSalesAmo, amo);
        sheet.setSalesAmo(totalSalesAmo.toPlainString());
        sheet.setAmo(amo.toPlainString());
        sheet.setDisAmo(disAmo.toPlainString());
        sheet.setQua(qua.toPlainString());
        sheet.setCount(String.valueOf(goodsList.size()));
        // When hasFreight is false the sheet keeps whatever freightAmo it already held, and that
        // value still goes into totalAmo below.
        if (hasFreight) {
            sheet.setFreightAmo(totalFreight.toPlainString());
        }
        // totalAmo is goods amount plus freight, added through the string overload of the amount
        // calculator. For example, amo 170 and freight 10 give 180.
        sheet.setTotalAmo(getAmoCalculator().add(sheet.getAmo(), sheet.getFreightAmo()));
        return sheet;
    }

    public void calcGoodsAndSku(boolean enableExpenseAmo, DtbSheet sheet, OrderGoodsItems orderGoods, List<OrderSkuItems> skuList) {
        calcDtbPurGoodsAndSku(enableExpenseAmo, sheet, orderGoods, skuList);
    }


    /**
     * 计算进货商品及其sku的价格和金额
     *
     * @param enableExpenseAmo 为true时按单据折扣重算价格，并按sku重算金额
     * @param sheet
     * @param orderGoods       进货的商品
     * @param skuList
     */
    public void calcDtbPurGoodsAndSku(boolean enableExpenseAmo, DtbSheet sheet, OrderGoodsItems orderGoods, List<OrderSkuItems> skuList) {
        // Order matters: prices are settled and written to orderGoods first, because
        // calcOrderSkuList reads price and pUnitPrice back from it. The goods amount is derived
        // only after the skus are filled.
        BigDecimal amo;
        BigDecimal ref = convertRefDecimal(orderGoods.getRef());//比率
        BigDecimal price = convertPriceDecimal(orderGoods.getPrice());//商品的单位售价
        // Base price for the sales amount: purPrice if set, else salesPrice, else zero.
        BigDecimal draw_price = TextUtils.isEmpty(orderGoods.getPurPrice()) ? (TextUtils.isEmpty(orderGoods.getSalesPrice()) ? convertPriceDecimal(new BigDecimal(0)) : convertPriceDecimal(orderGoods.getSalesPrice())) : convertPriceDecimal(orderGoods.getPurPrice());//升价
        // Without a stored pack price, one is derived from the unit price and the ratio.
        BigDecimal pUnitPrice = TextUtils.isEmpty(orderGoods.getPUnitPrice()) ? calcPUnitPrice(price, ref) : convertPriceDecimal(orderGoods.getPUnitPrice());//多单位价格
        // With the sheet discount on, both prices are rebuilt from the base price. A goods line
        // without a pack unit discounts price directly. A multi-unit line discounts the pack
        // price, then converts it back to the unit price through the ratio.
        if (enableExpenseAmo) {
            BigDecimal discount = convertDiscount(sheet.getDiscount());//折扣
            if (TextUtils.isEmpty(orderGoods.getPUnit())) {
                price = calcPriceWithDiscount(draw_price, discount);//通用单位的升价
            } else {//多单位的升价算多单位
                pUnitPrice = calcPriceWithDiscount(draw_price, discount);//多单位的升价
                price = calcPriceWithPackage(pUnitPrice, ref);//通用的对应的升价
            }
        }

        // A ratio equal to one is stored as "1" whatever its scale; for example, 1.00 becomes "1".
        // Other ratios keep their plain form, such as "12".
        orderGoods.setRef(ref.compareTo(BigDecimal.ONE) == 0 ? String.valueOf(ref.intValue()) : ref.toPlainString());
        orderGoods.setPUnitPrice(pUnitPrice.toPlainString());//设置多单位价格
        orderGoods.setPrice(price.toPlainString());
        boolean changeSkuOverflow = false;
        calcOrderSkuList(changeSkuOverflow, enableExpenseAmo, orderGoods, skuList, sheet.getDtbType());
        // The amount is taken from the filled sku list when the discount is on or no amount exists
        // yet. Otherwise the existing amount is kept and only reformatted.
        if (enableExpenseAmo || TextUtils.isEmpty(orderGoods.getAmo())) {
            amo = calcSkuAmo(skuList);
            orderGoods.setAmo(amo.toPlainString());
        } else {
            amo = convertAmoDecimal(orderGoods.getAmo());
            orderGoods.setAmo(amo.toPlainString());
        }

        // The sales amount uses the quantity in the line's own unit times the base price. For
        // example, pQua 2 at 50 gives 100 for a multi-unit line, while a single-unit line uses
        // mQua.
        if (TextUtils.isEmpty(orderGoods.getPUnit())) {//如果多单位为空，金额则是通用单位数量*升价
            orderGoods.setSalesAmo(calcSaleAmo(convertQuaDecimal(orderGoods.getMQua()), draw_price).toPlainString());
        } else {
            orderGoods.setSalesAmo(calcSaleAmo(convertPQuaDecimal(orderGoods.getPQua()), draw_price).toPlainString());
        }
        // The discount is derived from the sales amount and amount just stored on the goods line.
        orderGoods.setDisAmo(calcDisAmo(convertAmoDecimal(orderGoods.getSalesAmo()), convertAmoDecimal(orderGoods.getAmo())).toPlainString());//优惠金额
    }

    /**
     * 计算明细数量和金额
     *
     * @param calcPrice  未使用
     * @param enableExpenseAmo   为true时不修正最后一个明细的金额
     * @param orderGoods 商品订单
     * @param skus       属性
     * @param type       单据类型
     */
    public void calcOrderSkuList(boolean calcPrice, boolean enableExpenseAmo, OrderGoodsItems orderGoods, List<OrderSkuItems> skus, int type) {
        // Prices are read once from the goods line and then copied onto every sku, so all skus of
        // one goods line share the same price, pack price and sales price.
        String saleUnitPrice = orderGoods.getPUnitPrice();
        String price = orderGoods.getPrice();
        String purPrice = TextUtils.isEmpty(orderGoods.getPurPrice()) ? orderGoods.getSalesPrice() : orderGoods.getPurPrice();
        BigDecimal totalAmo = new BigDecimal(0);
        NumberFormatter.share();
        for (OrderSkuItems sku : skus) {
            BigDecimal pQua = convertPQuaDecimal(sku.getPQua());
            BigDecimal mQua = convertQuaDecimal(sku.getMQua());
            // The ratio comes from the goods line, not the sku, with one as the fallback argument.
            BigDecimal ref = convertRefDecimal(orderGoods.getRef(), BigDecimal.ONE);
            BigDecimal qua = calcQua(pQua, mQua, ref);
            sku.setQua(qua.toPlainString());
            BigDecimal itemAmo;
            BigDecimal itemSalesPrice;
            if (type == 3) {//退货单据，数量取负
                // Only positive values are negated, so running this again on an already negated
                // sku leaves the signs unchanged. The negated mQua and pQua locals feed the amount
                // calculation below, so return amounts come out negative.
                if (qua.compareTo(BigDecimal.ZERO) > 0) {//退货的QUA 为负数
                    if (!TextUtils.isEmpty(sku.getQua())) {
                        sku.setQua(qua.negate().toPlainString());//退货负数
                    }
                }
                if (mQua.compareTo(BigDecimal.ZERO) > 0) {
                    if (!TextUtils.isEmpty(sku.getMQua())) {
                        mQua = mQua.negate();
                        sku.setMQua(mQua.toPlainString());//退货负数
                    }
                }
                if (pQua.compareTo(BigDecimal.ZERO) > 0) {//退货的QUA 为负数
                    if (!TextUtils.isEmpty(sku.getPQua())) {
                        pQua = pQua.negate();
                        sku.setPQua(pQua.toPlainString());//退货负数
                    }
                }
            }
            // A goods line with skus equal to 0 and a pack unit is priced per pack, for example
            // pQua 3 at pack price 10 gives 30. Every other case uses mQua times the unit price.
            if (orderGoods.getSkus() == 0 && !TextUtils.isEmpty(orderGoods.getPUnit())) {
                itemAmo = calcSkuAmo(pQua.toPlainString(), saleUnitPrice);//计算金额
                // purPrice falls back to salesPrice, so the sales amount is zero only when both
                // are empty.
                itemSalesPrice = calcSkuSalesAmo(purPrice, pQua.toPlainString());//计算销售金额
            } else {
                itemAmo = calcSkuAmo(mQua.toPlainString(), price);//计算金额
                itemSalesPrice = calcSkuSalesAmo(purPrice, mQua.toPlainString());//计算销售金额
            }

            sku.setUnit(orderGoods.getUnit());
            sku.setPUnit(orderGoods.getPUnit());
            sku.setSalesPrice(purPrice);
            sku.setPrice(price);
            sku.setPUnitPrice(saleUnitPrice);
            sku.setAmo(itemAmo.toPlainString());
            sku.setRef(ref.toPlainString());
            sku.setSalesAmo(itemSalesPrice.toPlainString());//计算销售
            // Computed from the salesAmo and amo strings set just above, so this line must stay
            // after them.
            sku.setDisAmo(calcSkuDisAmo(sku).toPlainString());
            totalAmo = getAmoCalculator().add(totalAmo, itemAmo);

        }
        //修复金额错误
        if (!TextUtils.isEmpty(orderGoods.getAmo())) {
            BigDecimal amo = convertAmoDecimal(orderGoods.getAmo());
            // Without the discount mode, a stored goods amount that differs from the sku sum is
            // treated as authoritative.
            if (enableExpenseAmo || amo.compareTo(totalAmo) == 0) return;
            // The gap is added to the last sku so the sku amounts sum to the goods amount. For
            // example, goods 100 with three skus at 33.33 gives 0.01, and the last sku becomes
            // 33.34.
            BigDecimal dAmo = getAmoCalculator().subtract(amo, totalAmo);
            // An empty skus list reaches this line only when the stored amount is non-zero, and
            // get(-1) then throws IndexOutOfBoundsException.
            BaseSku lastSku = skus.get(skus.size() - 1);
            BigDecimal lastAmo = new BigDecimal(lastSku.getAmo());
            lastAmo = getAmoCalculator().add(lastAmo, dAmo);
            lastSku.setAmo(lastAmo.toPlainString());
            lastSku.setDisAmo(calcDisAmo(lastSku).toPlainString());
        }
    }


    /**
     * Refreshes only qua, with a ratio fallback of one, and returns the same object it was given.
     */
    public OrderGoodsItems calcGoodsQua(OrderGoodsItems orderGoodsItems) {
        //根据单位，计算数量
        BigDecimal pQua = convertPQuaDecimal(orderGoodsItems.getPQua());//副数量
        BigDecimal ref = convertRefDecimal(orderGoodsItems.getRef(), BigDecimal.ONE);
        BigDecimal qua = calcQua(pQua, convertQuaDecimal(orderGoodsItems.getMQua()), ref);
        orderGoodsItems.setQua(qua.toPlainString());
        return orderGoodsItems;
    }

    /**
     * Plain BigDecimal multiply with no rounding, so the scale is the sum of both scales after
     * conversion.
     */
    public void calcGoodsAmo(OrderGoodsItems orderGoodsItems, String qua, String price) {
        BigDecimal p = convertPriceDecimal(price);
        BigDecimal q = convertQuaDecimal(qua);
        BigDecimal amo = p.multiply(q);
        orderGoodsItems.setAmo(amo.toPlainString());
    }

    /**
     * 根据售卖的规格计算商品和sku的金额
     *
     *
     * @param sendExpenseAmo 传给calcDtbPurGoodsAndSku
     * @param enableSales    未使用
     * @param sheet
     * @param orderGoods     商品
     * @param skuList
     */
    public void calcGoodsAndSku(boolean sendExpenseAmo, boolean enableSales, DtbSheet sheet, OrderGoodsItems orderGoods, List<OrderSkuItems> skuList) {
        // Has the same effect as the four-argument calcGoodsAndSku.
        calcDtbPurGoodsAndSku(sendExpenseAmo, sheet, orderGoods, skuList);
    }



    ///////////////////////////////////////////////////////////////////////////
//明细的计算
///////////////////////////////////////////////////////////////////////////

    /**
     * 计算明细的金额
     *
     * @param qua   数量
     * @param price 价格
     * @return
     */
    public BigDecimal calcSkuAmo(String qua, String price) {
        // The result is not rounded here; the caller decides how it is scaled.
        BigDecimal amo = convertPriceDecimal(price).multiply(convertQuaDecimal(qua));
        return amo;
    }

    /**
     * 计算sku销售金额
     *
     * @param unitPrice
     * @param qua
     * @return
     */
    public BigDecimal calcSkuSalesAmo(String unitPrice, String qua) {
        // Empty strings count as zero. A non-numeric string throws NumberFormatException.
        BigDecimal mUnitPrice = TextUtils.isEmpty(unitPrice) ? new BigDecimal(0) : new BigDecimal(unitPrice);
        BigDecimal mQua = TextUtils.isEmpty(qua) ? new BigDecimal(0) : new BigDecimal(qua);
        BigDecimal totalAmo = getAmoCalculator().multiply(mUnitPrice, mQua);
        return totalAmo;
    }

    /**
     * 计算sku的优惠
     *
     * @param sku
     * @return
     */
    public BigDecimal calcSkuDisAmo(BaseSku sku) {
        // Sales amount minus amount, with empty values taken as zero. For example, 120 and 100
        // give 20; the result is negative when amo exceeds salesAmo.
        BigDecimal mSaleAmo = TextUtils.isEmpty(sku.getSalesAmo()) ? new BigDecimal(0) : new BigDecimal(sku.getSalesAmo());
        BigDecimal mAmo = TextUtils.isEmpty(sku.getAmo()) ? new BigDecimal(0) : new BigDecimal(sku.getAmo());
        BigDecimal disAmo = getAmoCalculator().subtract(mSaleAmo, mAmo);
        return disAmo;
    }



}
