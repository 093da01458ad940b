/*
 * Static helpers that turn numeric strings into display text for prices, totals, quantities and
 * percentages, and strip such text back to plain digits. Most formatters first pass the input
 * through delComma, parse the rest as a BigDecimal and apply a DecimalFormat pattern from
 * createDecimalDigits, so "1,234.5" is accepted. Empty input usually yields "0" or "0.00";
 * unparseable text throws NumberFormatException in the BigDecimal-based methods and is caught and
 * logged in others.
 */
package com.ellalin.desktop.common.utils;

import android.nfc.FormatException;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

/**
 * 数字工具类
 */
public class NumberUtils {
    // 单价/单位数量小数位数
    private static final int PRICE_DIGITS_LENGTH = 2;
    // 合计小数位位数
    private static final int TOTAL_DIGITS_LENGTH = 2;
    // 无小数位，格式化为小数位为0的数字。就是整数
    private static final int NUMBER_DIGITS_LENGTH = 0;

    //单价
    private static final String unitPrice = "#0.00";
    //数量
    private static final String quantity = "#";
    //合计
    private static final String total = "#0.00";
    //折扣百分比
    private static final String percent = "0%";
    //整数
    private static final String INT = "#";

    /**
     * 格式化小数.公共部分
     *
     * @param value         需要格式化的数字字符串
     * @param decimalLength 小数保留的位数
     * @return 格式化后的数字字符串
     * @throws FormatException 格式化异常
     */
    public static String numberFormat(String value, int decimalLength) throws FormatException {
        // Empty input gives "0" whatever decimalLength is, so formatUnitPrice("") returns "0", not
        // "0.00".
        if (!TextUtils.isEmpty(value)) {
            String newValue = NumberUtils.delComma(value);
            BigDecimal bigDecimal = new BigDecimal(newValue);
            String decimalDigits = createDecimalDigits(decimalLength);
            DecimalFormat df = new DecimalFormat(decimalDigits);
            // DecimalFormat rounds half-even in the default locale's symbols: "1234.5" with 2
            // digits gives "1,234.50", and "2.345" gives "2.34".
            return df.format(bigDecimal);
        } else {
            return "0";
        }
    }

    /**
     * 格式化整数
     *
     * @param value 需要格式化的数字
     * @return 格式化后的数字字符串
     * @throws FormatException 格式化异常
     */
    public static String formatINT(String value) throws FormatException {
        return numberFormat(value, NUMBER_DIGITS_LENGTH);
    }

    /**
     * Returns num as a whole-number percentage of total; non-positive inputs give "0". With scale
     * 4, 1/3 becomes 0.3333, times 100 is 33.3300, then rounded to "33"; with scale 0 the ratio
     * rounds to 0 first and the result is "0".
     */
    public static String accuracy(double num, double total, int scale) {
        BigDecimal resultBD = new BigDecimal(0);
        if (num > 0 && total > 0) {
            BigDecimal num1 = new BigDecimal(num);
            BigDecimal sum1 = new BigDecimal(total);
            resultBD = num1.divide(sum1, scale, BigDecimal.ROUND_HALF_EVEN).multiply(new BigDecimal(100)).divide(new BigDecimal(1), 0, BigDecimal.ROUND_HALF_EVEN);
        }
        return resultBD.toPlainString();
    }

    /**
     * 单价保留两位小数
     *
     * @param s 字符串
     * @return 价格
     */
    public static String toPrice(String s) {
        if (TextUtils.isEmpty(s)) {
            return "0.00";
        }
        // No comma stripping here, so "1,234" throws NumberFormatException; %.2f rounds half-up,
        // e.g. "2.345" gives "2.35".
        double d = Double.parseDouble(s);
        Formatter f = new Formatter();
        return f.format("%.2f", d).toString();
    }

    /**
     * 单价格式化：保留两位小数，保留1000的分隔符
     *
     */
    public static String formatUnitPrice(String value) throws FormatException {
        return numberFormat(value, PRICE_DIGITS_LENGTH);
    }

    /**
     * 合计格式化：保留两位小数，保留千分位的分隔符
     *
     */
    public static String formatTotal(String value) throws FormatException {
        return numberFormat(value, TOTAL_DIGITS_LENGTH);
    }

    /**
     * 数量格式化：取整数，保留千分位的分隔符
     *
     */
    public static String formatQuantity(String value) throws FormatException {
        return numberFormat(value, NUMBER_DIGITS_LENGTH);
    }

    /**
     * 百分比格式化：百分比
     *
     */
    public static String formatPercent(String value) throws FormatException {
        // The "0%" pattern multiplies by 100 with no decimals, so "0.125" gives "12%" (half-even);
        // null or empty input returns null.
        String newValue = NumberUtils.delComma(value);
        String format = null;
        if (!TextUtils.isEmpty(newValue)) {
            BigDecimal bigDecimal = new BigDecimal(newValue);
            DecimalFormat df = new DecimalFormat(percent);
            format = df.format(bigDecimal);
        }
        return format;
    }


    /**
     * 将数字字符串格式化为百分比，最多保留 decimals 位小数
     */
    public static String float2Percent(String num, int decimals) {
        String result;
        // Parsing sits outside the try, so a bad string throws instead of returning "0"; "0.1234"
        // with decimals 1 gives "12.3%" in a typical locale.
        BigDecimal b = new BigDecimal(num);
        try {
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMaximumFractionDigits(decimals);
            result = nf.format(b);
        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        return result;
    }

    /**
     * 将 float 格式化为百分比，最多保留 decimals 位小数
     */
    public static String float2Percent(float num, int decimals) {
        String result;
        try {
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMaximumFractionDigits(decimals);
            result = nf.format(num);
        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        return result;
    }

    /**
     * 两个数相除，str1 除以 str2
     */
    public static float calDivision(String str1, String str2) {
        // Checks run in order: a zero numerator gives 0, equal strings give 1 without parsing, a
        // zero divisor gives 0, and parse errors are logged and give 0; "1" and "4" give 0.25f.
        float result = 0.0f;
        try {
            if (!TextUtils.isEmpty(str1) && Double.parseDouble(str1) == 0) {
                return result;
            }
            if (str1 != null && str1.equals(str2)) {
                return 1.0f;
            } else if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str1)) {
                double value1 = Double.parseDouble(str1);
                double value2 = Double.parseDouble(str2);
                if (value2 == 0) {
                    result = 0.0f;
                } else {
                    result = (float) (value1 / value2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The '#' decimals drop trailing zeros, so "1234.50" with 2 gives "1,234.5"; unparseable input
     * is logged and yields "".
     */
    public static String insertComma(String numberSt, int decimals) {
        String result = "";

        if (numberSt != null && numberSt.length() >= 1) {
            try {
                double value = Double.parseDouble(numberSt);
                DecimalFormat df;
                if (decimals == 0) {
                    df = new DecimalFormat("###,###");
                } else {
                    StringBuilder buf = new StringBuilder();
                    buf.append("###,###.");
                    for (int i = 0; i < decimals; i++) {
                        buf.append("" + "#");
                    }
                    df = new DecimalFormat(buf.toString());
                }
                result = df.format(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Null or empty gives ""; a lone "." becomes "0"; otherwise all commas, percent signs and ¥
     * signs are removed and every other character is kept.
     */
    public static String delComma(String numberSt) {
        String result = "";

        if (numberSt != null && numberSt.length() >= 1) {
            if (".".equals(numberSt)) {
                numberSt = numberSt.replace(".", "0");
            }
            result = numberSt.replaceAll(",", "").replace("%", "").replace("¥", "");

        }

        return result;
    }


    /**
     * 小数保留位数 添加千位分隔符
     */
    private static String createDecimalDigits(int length) {
        // Length 2 builds "###,##0.00"; the 0 before the point keeps a leading zero, so 0.5
        // formats as "0.50".
        String retValue = "";
        if (length == NUMBER_DIGITS_LENGTH) {
            // 整数，无小数位
            retValue = "###,##0";
        } else {
            StringBuilder decimalDigitsBuilder = new StringBuilder();
            decimalDigitsBuilder.append("###,##0" + ".");
            for (int i = 0; i < length; i++) {
                decimalDigitsBuilder.append("0");
            }
            retValue = decimalDigitsBuilder.toString();
        }
        return retValue;
    }

    /**
     * 初始化并获取最大，最小值
     *
     * @param value 所需存放最大，最小值的list
     * @return 最小，最大值数组
     */
    public static List<String> getMaxAndMin(List<String> value) {
        // Returns [min, max] as the original strings, compared by numeric value so "10" beats "9";
        // ["3","10","-1"] gives ["-1","10"]. Null or empty input gives ["0","0"], and only an
        // empty first element is read as "0".
        List<String> maxAndMin = new ArrayList<>();
        maxAndMin.add("0");
        maxAndMin.add("0");

        if (value != null && value.size() > 0) {
            int listSize = value.size();
            String max = !TextUtils.isEmpty(value.get(0)) ? value.get(0) : "0";
            String min = max;
            for (int i = 1; i < listSize; i++) {

                BigDecimal bdV = new BigDecimal(value.get(i));
                BigDecimal bdMax = new BigDecimal(max);
                BigDecimal bdMin = new BigDecimal(min);
                // 大于返回1。 等于返回 0。 小于返回 -1。
                if (bdV.compareTo(bdMax) == 1) {
                    max = value.get(i);
                }
                if (bdV.compareTo(bdMin) == -1) {
                    min = value.get(i);
                }
            }
            maxAndMin.clear();
            maxAndMin.add(min);
            maxAndMin.add(max);
        }

        return maxAndMin;
    }

    public static String absNumber(String x) {
        // Scale is kept, so "-1.50" gives "1.50".
        String num = TextUtils.isEmpty(x) ? "0" : x;
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.abs().toPlainString();
    }

    public static BigDecimal formatBigDecimal(String value) {
        return formatBigDecimal(value, BigDecimal.ZERO);
    }

    public static BigDecimal formatBigDecimal(String value, BigDecimal defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return new BigDecimal(value);
        }
        return defaultValue;
    }

    //去掉小数末尾多余的0和小数点
    public static String rvZeroAndDot(String s) {
        // Trimming only happens when a '.' appears after the first character: "12.500" gives
        // "12.5", "12.000" gives "12", while ".50" and "100" are returned unchanged.
        if (s == null || s.isEmpty()) {
            return "0";
        }
        if (s.indexOf(".") > 0) {
            //正则表达
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
