/*
 * Splits scale barcodes according to system parameters. A barcode starts with the BarCodeLeft
 * prefix and ends with an integer part, a decimal part and a check field; their lengths come from
 * the option selected in BarCodeRight. isWeighingGoods tests the prefix, getGoodsCode strips the
 * prefix and the three trailing fields, and getAmo rebuilds the amount from the trailing fields.
 * Every call reads the global parameters again.
 */
package com.ellalin.desktop.common.weight;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.config.WeighValue;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 7位码
 * 论秤条码规则
 */
public class WeighingCodeUtils {
    /**
     * 是不是称重的商品
     *
     * @param input 条形码
     * @return true 称重
     */
    public static boolean isWeighingGoods(String input) {
        // With no prefix configured, every barcode counts as not weighed; otherwise the test is a
        // plain startsWith.
        if (TextUtils.isEmpty(getPrefix())) {
            //如果左侧为空，其他的不校验
            return false;
        }
        return input.startsWith(getPrefix());
    }

    /**
     * 从条形码中获取 商品条码
     *
     * @param input 条形码
     * @return 商品码
     */
    public static String getGoodsCode(String input) {
        // cutPrefix drops as many leading characters as the prefix has, without checking that they
        // match it.
        input = cutPrefix(input, getPrefix());
        // 校验位
        String verify = getVerify(input);
        input = cutSuffix(input, verify);
        //提取金额或重量的 整数
        String amoDigit = getAmoDigit(input);
        // Only the combined length of the two amount fields matters here. Example with prefix "2",
        // Verify 1, AmoDigit 2 and AmoDecimal 3: "212345123207" loses "2", "7", "20" and "123",
        // leaving "12345".
        input = cutSuffix(input, amoDigit);
        //提取金额或者重量的 小数
        String amoDecimal = getAmoDecimal(input);
        input = cutSuffix(input, amoDecimal);
        //剩下的就是商品码
        return input;
    }

    /**
     * 获取金额或者重量
     *
     * @param input 总条形码
     */
    public static String getAmo(String input) {

        // Unlike getGoodsCode, this does not remove the prefix; only the trailing fields are read.
        String verify = getVerify(input);
        input = cutSuffix(input, verify);

        //提取金额或者重量的 小数部分
        String amoDecimal = getAmoDecimal(input);
        input = cutSuffix(input, amoDecimal);

        //提取金额或者重量的 整数部分
        String amoDigit = getAmoDigit(input);
        //要拿到 12.32这种格式
        input = amoDigit + "." + amoDecimal;
        // For "212345123207" with the settings above, this builds "12.320" before formatting.
        return NumberUtils.formatBigDecimal(input).toPlainString();
    }

    /**
     * 获取系统参数中 前缀
     *
     * @return 前缀
     */
    private static String getPrefix() {
        return StringUtils.getNonNullString(GlobalVariables.share().getSysParams(SysParamsType.BarCodeLeft).getParmValue());
    }

    /**
     * 获取配置中的 右侧校验位
     */
    private static String getVerify(String input) {
        return getSuffixParamValue(input, "Verify");
    }

    /**
     * 金额或者重量，整数部分
     */
    private static String getAmoDigit(String input) {
        return getSuffixParamValue(input, "AmoDigit");
    }

    /**
     * 金额或者重量，小数部分
     */
    private static String getAmoDecimal(String input) {
        return getSuffixParamValue(input, "AmoDecimal");
    }

    /**
     * 从 input 中 获取 paramName 的具体配置值
     * @param paramName 枚举名称 ： Verify，AmoDigit，AmoDecimal ；
     */
    private static String getSuffixParamValue(String input, String paramName) {
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.BarCodeRight);
        List<Item<WeighValue>> list = parseConfigParamValue(sysParams.getParmOption());
        // Finds the option whose Item equals one built from the selected ParmValue; with no match,
        // the field length stays 0.
        int index = list.indexOf(new Item(sysParams.getParmValue()));
        final Item<WeighValue> item = index < 0 ? null : list.get(index);
        int num = 0;
        if (item != null) {
            WeighValue obj = item.getValue();
            if (paramName.equals("Verify")) {
                num = Integer.parseInt(obj.getVerify());
            } else if (paramName.equals("AmoDigit")) {
                num = Integer.parseInt(obj.getAmoDigit());
            } else if (paramName.equals("AmoDecimal")) {
                num = Integer.parseInt(obj.getAmoDecimal());
            }
        }
        //报错对策
        String result = null;
        // A length of 0 yields the empty string. Input shorter than the length leaves result null,
        // which goes to getNonNullString.
        if (input.length() >= num) {
            result = input.substring(input.length() - num);
        }
        return StringUtils.getNonNullString(result);
    }

    private static List<Item<WeighValue>> parseConfigParamValue(String jsonData) {
        List<Item<WeighValue>> result = null;
        if (!TextUtils.isEmpty(jsonData)) {
            Type type = new TypeToken<List<Item<WeighValue>>>() {
            }.getType();
            result = GsonUtils.fromJson(jsonData, type);
        }
        // An empty or unparsable option list matches nothing.
        return result == null ? new ArrayList<Item<WeighValue>>() : result;
    }

    private static String cutPrefix(String input, String prefix) {
        // A prefix longer than the input hands null to getNonNullString instead of cutting.
        input = prefix.length() > input.length() ? null : input.substring(prefix.length());
        return StringUtils.getNonNullString(input);
    }

    private static String cutSuffix(String input, String item) {
        // Cuts at the last occurrence of the suffix text, which is its own position at the end. An
        // empty item leaves the input whole, because lastIndexOf returns the length.
        input = input.lastIndexOf(item) < 0 ? null : input.substring(0, input.lastIndexOf(item));
        return StringUtils.getNonNullString(input);
    }
}
