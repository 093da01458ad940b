/*
 * Sheet-level sales arithmetic on top of the parent business calculator: it turns price and
 * quantity strings on SKU items into line amounts, sums them for a sheet, computes a sheet's
 * payable total and change, and scales an item's quantities and amounts by a ratio. Only the
 * implicit no-argument constructor exists, so the parent takes the entity ID from the current user
 * and builds its calculators from global system parameters. calculatorSheet writes its results
 * back into the PosSheet it is given.
 */
package com.ellalin.desktop.module.sales.calcbiz;

import android.text.TextUtils;

import com.ellalin.desktop.bean.goods.BaseSku;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.sales.calcbase.AmoCalculator;

import java.math.BigDecimal;
import java.util.List;

public class SheetBizCalculator extends BizCalculator {

    /**
     * 公共方法：金额减法，金额 - 优惠金额
     * @param amo  a金额
     * @param disAmo b优惠金额
     * @return BigDecimal
     */
    @Override
    public BigDecimal calcDisAmo(BigDecimal amo, BigDecimal disAmo) {
        return getAmoCalculator().subtract(amo, disAmo);
    }

    /**
     * 单品金额计算（单价乘以数量）
     *
     * @param price 每一个批次的价格
     * @param qua   每一个批次的数量
     * @return BigDecimal
     */
    @Override
    public BigDecimal calcSaleAmo(BigDecimal price, BigDecimal qua)
    {
        return getAmoCalculator().multiply(price, qua);
    }

    /**
     * 计算金额（两者相乘）
     * @param gAmo  商品金额
     * @param pAmo  配件金额
     * @return 商品金额
     */
    public BigDecimal calcPosAmo(BigDecimal gAmo, BigDecimal pAmo)
    {
        return getAmoCalculator().multiply(gAmo, pAmo);
    }

    /**
     * 金额减法，金额 - 调整金额
     * @param amount  a金额
     * @param adjAmo  调整金额
     * @return BigDecimal
     */
    public BigDecimal calcAdjAmo(BigDecimal amount, BigDecimal adjAmo)
    {
        return getAmoCalculator().subtract(amount, adjAmo);
    }

    /**
     * 金额乘法，金额 * 营业费用比例
     * @param amount  amount金额
     * @param feeRate  营业费用比例
     * @return BigDecimal
     */
    public BigDecimal calcFeeAmo(BigDecimal amount, BigDecimal feeRate)
    {
        // The fee is amount times rate; for example, amount 200 with rate 0.05 gives 10.
        return getAmoCalculator().multiply(amount, feeRate);
    }


    /**
     * 公共方法：金额减法，金额 - 优惠金额
     * @param amount  a金额
     * @param disAmo b优惠金额
     * @return BigDecimal
     */
    @Override
    public BigDecimal calcAmo(BigDecimal amount, BigDecimal disAmo)
    {
        // Replaces the parent's two-argument calcAmo, which multiplies, with a subtraction; a
        // caller holding this object through a BizCalculator reference also gets amount minus
        // discount.
        return getAmoCalculator().subtract(amount, disAmo);
    }

    public BigDecimal calcTotal(BigDecimal amo, BigDecimal feeAmo)
    {
        return getAmoCalculator().add(amo, feeAmo);
    }

    /**
     * 公共方法：金额减法，金额 - 优惠金额
     * @param amo  a金额
     * @param disAmo b优惠金额
     * @return String
     */
    public String calcAmo(String amo, String disAmo)
    {
        return getAmoCalculator().subtract(amo, disAmo);
    }


    /**
     * 计算批次金额（amount之和）
     *
     *
     * @return 金额之和
     */
    public BigDecimal calcAmo(List<BaseGoodsSkuItems> gsList)
    {
        BigDecimal sum = new BigDecimal(0);
        // A null or empty list gives 0; otherwise each item's price times quantity is computed
        // first and then summed through the amount calculator.
        if(gsList != null) {
            BigDecimal sumT[] = new BigDecimal[gsList.size()];
            for (int i = 0; i < gsList.size(); i++) {
                // The element's static type selects the BaseGoodsSkuItems overload of calcSkuAmo.
                sumT[i] = calcSkuAmo(gsList.get(i));
            }
            for (BigDecimal tt : sumT) {
                sum = getAmoCalculator().add(sum, tt);
            }
        }
        return sum;
    }


    /**
     * 计算金额（商品+整件）
     * @param amount  商品金额
     * @param pAmo  配件金额
     * @return 商品金额
     */
    public BigDecimal calcAmo(BigDecimal amount, BigDecimal qua, BigDecimal pAmo, BigDecimal pQua)
    {
        // These products use plain BigDecimal.multiply, so their scale is the sum of the operand
        // scales; only the final add goes through the amount calculator. A null argument throws
        // NullPointerException.
        BigDecimal amoT = amount.multiply(qua);
        BigDecimal pAmoT = pAmo.multiply(pQua);
        return getAmoCalculator().add(amoT, pAmoT);
    }


    /**
     * 计算主单其他金额
     * @param posSheet 主单对象
     */
    public void calculatorSheet(PosSheet posSheet)
    {
        String salesAmo = posSheet.getSalesAmo();//总金额
        String disAmo = posSheet.getDisAmo();//优惠金额
        String exchangeAmo = posSheet.getExchangeAmo();//换购金额(统计)
        String adjAmo = posSheet.getAdjAmo();//调整金额
        String feeAmo = posSheet.getFeeAmo();//整单营业费用
        String freightAmo = posSheet.getFreightAmo();//运费
        String payAmo =posSheet.getPayAmo();//支付金额；
        String couponAmo = posSheet.getCouponAmo();// 积点券金额

        // Payable total is sales minus discount, coupon, exchange and adjustment, plus fee and
        // freight, all as strings through the amount calculator; for example, 100 - 10 - 5 - 0 - 2
        // + 3 + 4 gives 90.
        String curAmo = getAmoCalculator().subtract(salesAmo,disAmo);// 销售金额 - 优惠金额(表单上的金额)
        curAmo = getAmoCalculator().subtract(curAmo,couponAmo);// 销售金额 - 优惠金额 - 积点券金额（除换购金额）
        curAmo = getAmoCalculator().subtract(curAmo,exchangeAmo);// 销售金额 - 优惠金额 - 积点券金额 - 换购金额
        curAmo = getAmoCalculator().subtract(curAmo,adjAmo);// 销售金额 - 优惠金额 - 积点券金额 - 换购金额 - 调整金额
        curAmo = getAmoCalculator().add(curAmo, feeAmo);// 销售金额 - 优惠金额 - 积点券金额 - 换购金额 - 调整金额 + 整单管理费
        curAmo = getAmoCalculator().add(curAmo, freightAmo);// 销售金额 - 优惠金额 - 积点券金额 - 换购金额 - 调整金额 + 整单管理费 + 运费

        // 计算找零
        BigDecimal pay = convertAmoDecimal(payAmo);
        BigDecimal cur = convertAmoDecimal(curAmo);
        // Change is recorded only when the payment's magnitude exceeds the total's: paying 100
        // against 90 stores change 10, while paying 90 or less stores "0".
        if(pay.abs().compareTo(cur.abs()) > 0) {
            // A fresh AmoCalculator built from the global AmoPoint does this subtraction, not the
            // instance's own calculator. The result is written with toEngineeringString rather
            // than toPlainString.
            pay = AmoCalculator.share().subtract(pay, cur);
            if(pay.abs().compareTo(BigDecimal.ZERO) > 0) {
                posSheet.setChangeAmo(pay.toEngineeringString());
            } else {
                posSheet.setChangeAmo("0");
            }
        } else {
            posSheet.setChangeAmo("0");
        }
        // The stored total is the curAmo string, not the AmoPoint-scaled cur used in the change
        // comparison.
        posSheet.setTotalAmo(curAmo);
    }

    /**
     * 积存兑换
     */
    public void exchange(int ratio, BaseGoodsSkuItems gsItem) {
        // Multiplies the item's three quantity fields and three amount fields by the ratio; the
        // price fields are left unchanged.
        gsItem.setQua(exchange(ratio, gsItem.getQua()));
        gsItem.setPQua(exchange(ratio, gsItem.getPQua()));
        gsItem.setMQua(exchange(ratio, gsItem.getMQua()));
        gsItem.setAmo(exchange(ratio, gsItem.getAmo()));
        gsItem.setDisAmo(exchange(ratio, gsItem.getDisAmo()));
        gsItem.setSalesAmo(exchange(ratio, gsItem.getSalesAmo()));
    }

    public String exchange(int ratio, String t) {
        BigDecimal rate = new BigDecimal(ratio);
        // Null or empty text becomes "" rather than "0"; otherwise, for example, "1.5" with ratio
        // 3 gives "4.5", with no rounding. Non-numeric text throws NumberFormatException.
        return (t != null && t.length() > 0)? new BigDecimal(t).multiply(rate).toPlainString(): "";
    }

    /**
     * 计算商品或换购金额（单价 * 数量）
     */
    public BigDecimal calcSkuAmo(BaseSku object){
        // A null or empty price or quantity counts as 0, so such an item adds nothing to a sum.
        BigDecimal amo = new BigDecimal(TextUtils.isEmpty(object.getPrice())? "0": object.getPrice());
        BigDecimal qua = new BigDecimal(TextUtils.isEmpty(object.getQua())? "0": object.getQua());
        return getAmoCalculator().multiply(amo, qua);
    }

    public BigDecimal calcSkuAmo(BaseGoodsSkuItems gsItem){
        BigDecimal amo = new BigDecimal(TextUtils.isEmpty(gsItem.getPrice())? "0": gsItem.getPrice());
        BigDecimal qua = new BigDecimal(TextUtils.isEmpty(gsItem.getQua())? "0": gsItem.getQua());

        return getAmoCalculator().multiply(amo, qua);
    }

    /**
     * 计算商品的销售金额（销售单价 * 数量）
     */
    public BigDecimal calcSkuSaleAmo(BaseGoodsSkuItems object){
        BigDecimal salesPrice = TextUtils.isEmpty(object.getSalesPrice())? new BigDecimal(0): new BigDecimal(object.getSalesPrice());
        // The sales price is rounded HALF_UP to the PricePoint scale before multiplying: 3.456 at
        // scale 2 becomes 3.46, and 2 units pass 6.92 to the amount calculator.
        salesPrice = convertPriceDecimal(salesPrice);
        BigDecimal qua = TextUtils.isEmpty(object.getQua())? new BigDecimal(0): new BigDecimal(object.getQua());
        return getAmoCalculator().multiply(salesPrice, qua);
    }

    /**
     * 计算商品的优惠金额（销售金额 - 实售金额）
     */
    public BigDecimal calcSkuDisAmo(BaseGoodsSkuItems object){
        BigDecimal saleAmo = TextUtils.isEmpty(object.getSalesAmo())? new BigDecimal(0): new BigDecimal(object.getSalesAmo());
        BigDecimal amo = TextUtils.isEmpty(object.getAmo())? new BigDecimal(0): new BigDecimal(object.getAmo());// 实售金额
        // Uses a fresh AmoCalculator from the global AmoPoint rather than the instance's
        // calculator; sales 50 with actual 45 gives a discount of 5.
        return AmoCalculator.share().subtract(saleAmo, amo);
    }


    /**
     * 计算商品销售金额（销售单价 * 数量）
     *
     *
     * @return 销售金额
     */
    public BigDecimal calcSaleAmo(BaseSku object)
    {
        // Unlike calcSkuSaleAmo, this does not round the sales price to PricePoint first.
        BigDecimal salesPrice = TextUtils.isEmpty(object.getSalesPrice())? new BigDecimal(0): new BigDecimal(object.getSalesPrice());
        BigDecimal qua = TextUtils.isEmpty(object.getQua())? new BigDecimal(0): new BigDecimal(object.getQua());
        return getAmoCalculator().multiply(salesPrice, qua);
    }

    // 计算优惠金额（销售金额 - 实售金额）
    public BigDecimal calcDisAmo(BaseSku object)
    {
        // A missing sales or actual amount counts as 0; this version subtracts with the instance's
        // own amount calculator.
        BigDecimal saleAmo = TextUtils.isEmpty(object.getSalesAmo())? new BigDecimal(0): new BigDecimal(object.getSalesAmo());
        BigDecimal amo = TextUtils.isEmpty(object.getAmo())? new BigDecimal(0): new BigDecimal(object.getAmo());
        return getAmoCalculator().subtract(saleAmo, amo);
    }

    /**
     * 计算主单金额（各商品金额之和）
     *
     * @return 金额之和
     */
    public BigDecimal calcSkuAmo(List<? extends BaseSku> gsList)
    {
        BigDecimal sum = new BigDecimal(0);
        if(gsList != null) {
            BigDecimal sumT[] = new BigDecimal[gsList.size()];
            for (int i = 0; i < gsList.size(); i++) {
                // Because the list is typed as ? extends BaseSku, overload resolution picks
                // calcSkuAmo(BaseSku) for every element.
                sumT[i] = calcSkuAmo(gsList.get(i));
            }
            for (BigDecimal tt : sumT) {
                sum = getAmoCalculator().add(sum, tt);
            }
        }
        return sum;
    }

}
