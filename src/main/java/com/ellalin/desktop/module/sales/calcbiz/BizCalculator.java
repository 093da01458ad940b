package com.ellalin.desktop.module.sales.calcbiz;

import android.text.TextUtils;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.sales.calcbase.AmoCalculator;
import com.ellalin.desktop.module.sales.calcbase.DiscountCalculator;
import com.ellalin.desktop.module.sales.calcbase.QuaCalculator;
import com.ellalin.desktop.module.sales.calcbase.UnitPriceCalculator;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Business arithmetic for sales. Each kind of value (unit price, amount, discount, quantity,
 * package quantity) has its own calculator and its own precision.
 */
public class BizCalculator
{
    protected String                  mEntID;
    protected HashMap<String, SysParams> mSysParamsMap;
    protected UnitPriceCalculator mUnitPriceCalculator;
    protected AmoCalculator       mAmoCalculator;
    protected DiscountCalculator  mDiscountCalculator;
    protected QuaCalculator       mQuaCalculator;
    protected QuaCalculator       mPQuaCalculator;

    public BizCalculator()
    {

        // Calculator precision comes from the global parameters. The parameter map used by
        // getSysParams is chosen from the current user's enterprise ID.
        mEntID  = GlobalVariables.share().getMyUser().getEntID();
        mSysParamsMap = getSysParamsMap(mEntID);
        mUnitPriceCalculator = UnitPriceCalculator.share();
        mAmoCalculator = AmoCalculator.share();
        mDiscountCalculator = DiscountCalculator.share();
        mQuaCalculator = QuaCalculator.share();
        // The package quantity calculator always uses zero digits, whatever PQuaPoint says.
        // convertPQuaDecimal reads PQuaPoint itself.
        mPQuaCalculator = QuaCalculator.share(0);
    }

    /**
     * 传入企业ID，根据企业参数计算
     * @param entID 企业ID
     */
    public BizCalculator(String entID)
    {
        // A missing enterprise parameter becomes a placeholder whose value is "0". So here an
        // absent PricePoint or AmoPoint does not fall back to the two-digit default that share()
        // would use.
        mEntID = entID;
        mSysParamsMap = getSysParamsMap(mEntID);
        mUnitPriceCalculator = UnitPriceCalculator.share(getSysParams(SysParamsType.PricePoint).value2Int());
        mAmoCalculator = AmoCalculator.share(getSysParams(SysParamsType.AmoPoint).value2Int());
        mDiscountCalculator = DiscountCalculator.share(getSysParams(SysParamsType.DiscountPoint).value2Int());
        mQuaCalculator = QuaCalculator.share(getSysParams(SysParamsType.QuaPoint).value2Int());
        mPQuaCalculator = QuaCalculator.share(0);
    }

    protected HashMap<String, SysParams> getSysParamsMap(String entID) {
        HashMap<String, SysParams> sysParamsMap = null;
        // An empty ID selects the global parameter map. A missing map becomes an empty one, so
        // getSysParams never sees null.
        if(TextUtils.isEmpty(entID)) {
            sysParamsMap = GlobalVariables.share().getSysParamsMap();
        } else {
            sysParamsMap = GlobalVariables.share().getEntSysParams(entID);
        }
        if(sysParamsMap == null) {
            sysParamsMap = new HashMap<>();
        }
        return sysParamsMap;
    }

    /**
     * 根据类型获取配置参数
     * @param type SysParamsType
     * @return 配置参数
     */
    public SysParams getSysParams(SysParamsType type) {
        if(mSysParamsMap == null) {
            mSysParamsMap = getSysParamsMap(mEntID);
        }
        // Lookup uses the type's key string. A missing entry yields a new int placeholder with
        // value "0", so callers always get a non-null result.
        SysParams sysParams = mSysParamsMap.get(type.getType());
        if(null == sysParams) {
            sysParams = new SysParams();
            sysParams.setParmValueType("int");
            sysParams.setParmValue("0");
            sysParams.setParmValueMaxLength("0");
            sysParams.setParmValueMinLength("0");
        }
        return sysParams;
    }

    public QuaCalculator getQuaCalculator()
    {
        return mQuaCalculator;
    }

    public DiscountCalculator getDiscountCalculator()
    {
        return mDiscountCalculator;
    }

    public AmoCalculator getAmoCalculator()
    {
        return mAmoCalculator;
    }

    public UnitPriceCalculator getUnitPriceCalculator()
    {
        return mUnitPriceCalculator;
    }

    public QuaCalculator getPQuaCalculator()
    {
        return mPQuaCalculator;
    }

    /**
     * 将字符串转成BigDecimal，null或者""都转换成0
     *
     * @param d 需要转换的字符串
     * @return BigDecimal
     */
    public BigDecimal convertDecimal(String d)
    {
        BigDecimal b;
        // Only null or empty text maps to zero. Non-numeric text throws NumberFormatException from
        // the BigDecimal constructor.
        if (null == d || d.length() == 0 || "".equals(d))
        {
            b = new BigDecimal(0);
        }
        else
        {
            b = new BigDecimal(d);
        }
        return b;
    }

    /**
     * 将字符串转成BigDecimal，精度使用数量精度参数（QuaPoint），null或empty使用BigDecimal.ZERO
     * @param d 字符串
     * @return BigDecimal
     */
    public BigDecimal convertRefDecimal(String d)
    {
        return convertRefDecimal(d, BigDecimal.ZERO);
    }

    /**
     *
     * @param d 字符串
     * @param defaultDecimal 当d为null或empty时的默认值
     * @return 设置过精度的BigDecimal
     */
    public BigDecimal convertRefDecimal(String d, BigDecimal defaultDecimal) {
        BigDecimal b;
        if(!TextUtils.isEmpty(d)) {
            b =  new BigDecimal(d);
        } else {
            b = defaultDecimal;
        }
        // Precision is reread on every call. With HALF_UP rounding and QuaPoint 2, "1.005" becomes
        // 1.01. defaultDecimal must be non-null whenever d can be empty.
        int digits = getSysParams(SysParamsType.QuaPoint).value2Int();
        return b.setScale(digits, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 将String类型转换成单品金额精度（根据系统参数）
     *
     * @param d 需要转换的字符串
     * @return BigDecimal
     */
    public BigDecimal convertAmoDecimal(String d)
    {
        BigDecimal b;
        if (null == d || d.length() == 0 || "".equals(d))
        {
            b = new BigDecimal(0);
        }
        else
        {
            b = new BigDecimal(d);
        }
        return b.setScale(getSysParams(SysParamsType.AmoPoint).value2Int(),
                BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 将String类型转换成单品数量精度（根据系统参数）
     *
     * @param d 需要转换的字符串
     * @return BigDecimal
     */
    public BigDecimal convertQuaDecimal(String d)
    {
        BigDecimal b;
        if (null == d || d.length() == 0 || "".equals(d))
        {
            b = new BigDecimal(0);
        }
        else
        {
            b = new BigDecimal(d);
        }
        // Scaling is left to the quantity calculator instead of calling setScale with a parameter.
        return getQuaCalculator().setDecimalScale(b);
    }

    /**
     * 将整件数量处理成小数点对应的位数（主要用于值的显示）
     * 整件精度
     *
     * @param d 需要转换的整件数量
     * @return BigDecimal
     */
    public BigDecimal convertPQuaDecimal(String d)
    {
        BigDecimal b;
        if (null == d || d.length() == 0 || "".equals(d))
        {
            b = new BigDecimal(0);
        }
        else
        {
            b = new BigDecimal(d);
        }
        // Uses PQuaPoint from the parameter map, not the zero-digit package quantity calculator.
        return b.setScale(getSysParams(SysParamsType.PQuaPoint).value2Int(),
                BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 将整件数量处理成小数点对应的位数（主要用于值的显示）
     * 整件精度
     *
     * @param d 需要转换的整件数量
     * @return BigDecimal
     */
    public BigDecimal convertPQuaDecimal(BigDecimal d)
    {
        return d.setScale(getSysParams(SysParamsType.PQuaPoint).value2Int(),
                BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 单价按照价格精度处理
     *
     * @param d 需要转换的字符串
     * @return BigDecimal
     */
    public  BigDecimal convertPriceDecimal(String d)
    {
        BigDecimal b;
        if (null == d || d.length() == 0 || "".equals(d))
        {
            b = new BigDecimal(0);
        }
        else
        {
            b = new BigDecimal(d);
        }
        return b.setScale(getSysParams(SysParamsType.PricePoint).value2Int(),
                BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 单价按照价格精度处理
     *
     * @param d 需要转换的BigDecimal
     * @return BigDecimal
     */
    public  BigDecimal convertPriceDecimal(BigDecimal d)
    {
        return d.setScale(getSysParams(SysParamsType.PricePoint).value2Int(),
                BigDecimal.ROUND_HALF_UP);
    }


    /**
     * 将折扣float转成BigDecimal
     *
     * @param discount 需要转换的折扣
     * @return 函数结果
     */
    public BigDecimal convertDiscount(float discount)
    {
        // String.valueOf keeps the float's short decimal form. So 0.9f becomes 0.9, rather than
        // the long binary expansion that new BigDecimal(float) would give.
        return new BigDecimal(String.valueOf(discount));
    }

    /**
     * 将折扣string转成BigDecimal
     *
     * @param discount 需要转换的折扣
     * @return 函数结果
     */
    public  BigDecimal convertDiscount(String discount)
    {
        BigDecimal b;
        if (null == discount || discount.length() == 0 || "".equals(discount))
        {
            b = new BigDecimal(0);
        }
        else
        {
            b = new BigDecimal(discount);
        }
        return b;
    }


    /**
     * 计算折后单价
     * 原始单价 * 折扣
     *
     * @param price 原始单价
     * @param discount 折扣
     * @return 函数结果
     */
    public BigDecimal calcPriceWithDiscount(BigDecimal price,
                                                   BigDecimal discount)
    {
        return getUnitPriceCalculator().multiply(price, discount);
    }
    /**
     * 计算商品销售单价
     * 原始单价 * 数量
     *
     * @param unitPrice 原始单价
     * @param qua       数量
     * @return 函数结果
     */
    public BigDecimal calcPrice(BigDecimal unitPrice,
                                       BigDecimal qua)
    {
        return getUnitPriceCalculator().multiply(qua, unitPrice);
    }

    /**
     * 计算商品销售单价
     * 金额 / 数量
     *
     * @param amo 金额
     * @param qua 数量
     * @return 函数结果
     */
    public BigDecimal calcPriceWithAmo(BigDecimal amo, BigDecimal qua)
    {
        return getUnitPriceCalculator().divide(amo, qua);
    }

    /**
     * 计算包装中的商品销售单价
     * 金额 / 数量
     *
     * @param amo 包装金额
     * @param qua 包装数量
     * @return 包装中的单品销售价格
     */
    public BigDecimal calcPriceWithPackage(BigDecimal amo, BigDecimal qua)
    {
        return getUnitPriceCalculator().divide(amo, qua);
    }

    /**
     * 计算商品销售折扣
     * 金额 / 原始单价
     *
     * @param amo       金额
     * @param unitPrice 原始单价
     * @return 商品销售折扣
     */

    public BigDecimal calcDiscount(BigDecimal amo, BigDecimal unitPrice)
    {
        return getDiscountCalculator().divide(amo, unitPrice);
    }

    /**
     * 计算商品销售折扣
     * 金额 / 原始单价
     *
     * @param amo       金额
     * @param unitPrice 原始单价
     * @return 商品销售折扣
     */

    public String calcDiscount(String amo, String unitPrice)
    {
        // Both operands are first rounded to price precision, then divided at discount precision.
        BigDecimal amoDecimal  = convertPriceDecimal(amo);
        BigDecimal priceDecimal = convertPriceDecimal(unitPrice);
        return getDiscountCalculator().divide(amoDecimal, priceDecimal).toPlainString();
    }

    /**
     * 计算商品整件价格
     * 单品金额 * 单位换算比
     *
     * @param price 单品金额
     * @param rate  单位换算比
     * @return 商品整件价格
     */
    public BigDecimal calcPUnitPrice(BigDecimal price, BigDecimal rate)
    {
        return getUnitPriceCalculator().multiply(price, rate);
    }

    /**
     * 计算批次金额（amount之和）
     *
     * @param array 金额数组
     * @return 金额之和
     */
    public BigDecimal calcAmo(BigDecimal[] array)
    {
        // The sum starts from zero, so an empty array sums to 0.
        BigDecimal sum = new BigDecimal(0);
        for (BigDecimal value : array)
        {
            sum = getAmoCalculator().add(sum, value);
        }
        return sum;
    }

    public BigDecimal calcAmo(BigDecimal price, BigDecimal qua)
    {
        return getAmoCalculator().multiply(price, qua);

    }
    /**
     * 单品金额计算（单价乘以数量）
     *
     * @param price 每一个批次的价格
     * @param qua   每一个批次的数量
     * @return BigDecimal
     */
    public BigDecimal calcSaleAmo(BigDecimal price, BigDecimal qua)
    {
        return getAmoCalculator().multiply(price, qua);
    }

    /**
     * 公共方法：金额减法，金额 - 优惠金额
     *
     * @param amount  a金额
     * @param disAmo b优惠金额
     * @return BigDecimal
     */
    public BigDecimal calcDisAmo(BigDecimal amount, BigDecimal disAmo)
    {
        return getAmoCalculator().subtract(amount, disAmo);
    }


    /**
     * 计算商品整件数量
     * 单品数量 / 单位换算比
     *
     * @param qua 单品数量
     * @param rate  单位换算比
     * @return 商品整件数量
     */
    public BigDecimal calcPQua(BigDecimal qua, BigDecimal rate)
    {
        // compareTo treats 1 and 1.00 alike. For a rate of 1 the result is qua times zero, not
        // qua.
        if(rate.compareTo(new BigDecimal(1)) == 0) {
            return getPQuaCalculator().multiply(qua, new BigDecimal(0));
        }
        return getPQuaCalculator().divide(qua, rate);
    }

    /**
     * 计算商品禁提数量
     * 商品数量 - 整件数量 * 单位换算比
     *
     * @param qua 单品数量
     * @param pQua  整件数量
     * @param rate  单位换算比
     * @return 商品整件数量
     */
    public BigDecimal calcMQua(BigDecimal qua, BigDecimal pQua, BigDecimal rate)
    {

        // Example: qua 25, pQua 2 and rate 12 give 25 - 24 = 1.
        return getQuaCalculator().subtract(qua, getQuaCalculator().multiply(pQua, rate));
    }


    /**
     * 计算商品数量
     * 商品整件数量 * 单位换算比 + 禁提数量
     *
     * @param pQua 整件数量
     * @param mQua 禁提数量
     * @param rate 单位换算比
     * @return 商品数量
     */
    public BigDecimal calcQua(BigDecimal pQua, BigDecimal mQua, BigDecimal rate)
    {
        // The product goes through the quantity calculator, but mQua is added with plain
        // BigDecimal.add, so the sum takes the larger of the two scales. Example: 2 × 12 + 1 = 25.
        return getQuaCalculator().multiply(pQua, rate).add(mQua);
    }

    /**
     *计算优惠率 （根据折扣后金额和总金额，计算两者的比值）
     * 保留对应金额的小数点位数
     *
     * @param salesAmo 总金额
     * @param disAmo    折扣后金额
     * @return 结果
     */
   public BigDecimal calcDiscountRate(BigDecimal salesAmo, BigDecimal disAmo) {
       // The rate is (disAmo - salesAmo) / disAmo. For example, salesAmo 80 and disAmo 100 give 20
       // / 100 = 0.2.
       BigDecimal result = getAmoCalculator().subtract(disAmo, salesAmo);
       result = getAmoCalculator().divide(result, disAmo);
     return result;
   }


    /**
     * 计算优惠率 （根据折扣后金额和总金额，计算两者的比值）
     * 不保留小数点的位数
     *
     * @param salesAmo 总金额
     * @param disAmo    折扣后金额
     * @return 结果
     */
    public BigDecimal calcDiscountRate(BigDecimal salesAmo, BigDecimal disAmo, int scale, int roundingMode){
        BigDecimal result = getAmoCalculator().subtract(disAmo, salesAmo);
        result = getAmoCalculator().divide(result, disAmo, scale, roundingMode);
        return result;
    }

    /**
     *计算（根据商品金额，计算两者的比值）
     * 不保留小数点的位数
     *
     * @param salesAmo 总金额
     * @param amo    折扣后金额
     * @return 结果
     */
    public BigDecimal calcFeeRate(BigDecimal salesAmo, BigDecimal amo, int scale, int roundingMode){
        BigDecimal result = getAmoCalculator().divide(salesAmo, amo, scale, roundingMode);
        return result;
    }


    /**
     * A null operand or a zero divisor returns 0 instead of throwing. compareTo makes 0.00 count
     * as zero too.
     */
    public BigDecimal divide(BigDecimal one, BigDecimal two, int scale, int roundingMode) {
        if (one == null || two == null || two.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
        }
        return one.divide(two, scale, roundingMode);
    }
}
