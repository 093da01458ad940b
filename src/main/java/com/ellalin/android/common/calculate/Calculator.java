/*
 * Performs decimal arithmetic for money-like values with BigDecimal and rounds each result HALF_UP
 * to the instance's digits decimal places. The String overloads read null or empty operands as
 * zero and parse the rest with the BigDecimal constructor. They return plain strings without
 * exponent notation. The BigDecimal overloads give zero when either operand is null. Each share
 * call builds a new instance, so setDigits changes only the instance it is called on.
 */
package com.ellalin.android.common.calculate;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 用于财务类的精度计算
 */
public class Calculator {

    //小数位数
    protected int digits;
    /**
     * Default scale for share(), so add("3", null) gives "3.00".
     */
    protected static final int DIGITS = 2;

    /**
     * Protected, so instances come from share or a subclass; digits is stored with no range check,
     * and a negative value rounds to tens, e.g. -1 turns 125 into "130".
     */
    protected Calculator(int digits) {
        this.digits = digits;
    }

    /**
     * -- 获取计数器的实例，小数位数默认为 2 --
     */
    public static Calculator share() {
        return new Calculator(DIGITS);
    }

    /**
     * -- 获取计数器的实例，可以指定小数位数 --
     *
     * @param digits
     *         小数位数
     */
    public static Calculator share(int digits) {
        return new Calculator(digits);
    }


    /**
     * -- 两个数值相加,可以避免精度的损失,不会出现一长串的小数 --
     *
     * @param str1
     *         数值1
     * @param str2
     *         数值2
     * @return String 相加结果
     */
    public String add(String str1, String str2) {
        // The starting value is zero already scaled, so two null or empty operands give "0.00" at
        // the default scale; a non-numeric string makes the BigDecimal constructor throw
        // NumberFormatException.
        String returnStr = new BigDecimal(0).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        if ((str1 == null || str1.length() == 0) && (str2 == null || str2.length() == 0)) {

        } else if ((str1 == null || str1.length() == 0) && (str2 != null && str2.length() > 0)) {
            returnStr = (new BigDecimal(0).add(new BigDecimal(str2))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else if ((str1 != null && str1.length() > 0) && (str2 == null || str2.length() == 0)) {
            returnStr = (new BigDecimal(str1).add(new BigDecimal(0))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else if ((str1 != null && str1.length() > 0) && (str2 != null && str2.length() > 0)) {
            // With two digits, "0.1" + "0.2" is exactly 0.3 and is padded to "0.30", while "1.005"
            // + "0" rounds HALF_UP to "1.01".
            returnStr = (new BigDecimal(str1).add(new BigDecimal(str2))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        return returnStr;
    }

    /**
     * -- 两个数值相减,可以避免精度的损失,不会出现一长串的小数 --
     *
     * @param str1
     *         数值1
     * @param str2
     *         数值2
     * @return String 相减结果
     */
    public String subtract(String str1, String str2) {
        String returnStr = new BigDecimal(0).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        if ((str1 == null || str1.length() == 0) && (str2 == null || str2.length() == 0)) {

        } else if ((str1 == null || str1.length() == 0) && (str2 != null && str2.length() > 0)) {
            // An empty minuend counts as zero, so subtract(null, "5") gives "-5.00".
            returnStr = (new BigDecimal(0).subtract(new BigDecimal(str2))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else if ((str1 != null && str1.length() > 0) && (str2 == null || str2.length() == 0)) {
            returnStr = (new BigDecimal(str1).subtract(new BigDecimal(0))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else if ((str1 != null && str1.length() > 0) && (str2 != null && str2.length() > 0)) {
            returnStr = (new BigDecimal(str1).subtract(new BigDecimal(str2))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        return returnStr;
    }

    /**
     * -- 两个数值相乘,可以避免精度的损失,不会出现一长串的小数 --
     *
     * @param str1
     *         数值1
     * @param str2
     *         数值2
     * @return String 相乘结果
     */
    public String multiply(String str1, String str2) {
        String returnStr = new BigDecimal(0).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        if ((str1 == null || str1.length() == 0) && (str2 == null || str2.length() == 0)) {

        } else if ((str1 == null || str1.length() == 0) && (str2 != null && str2.length() > 0)) {
            returnStr = (new BigDecimal(0).multiply(new BigDecimal(str2))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else if ((str1 != null && str1.length() > 0) && (str2 == null || str2.length() == 0)) {
            returnStr = (new BigDecimal(str1).multiply(new BigDecimal(0))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else if ((str1 != null && str1.length() > 0) && (str2 != null && str2.length() > 0)) {
            // The product keeps every digit until setScale, so rounding happens once: "0.25" *
            // "0.5" is 0.125 and becomes "0.13" under HALF_UP.
            returnStr = (new BigDecimal(str1).multiply(new BigDecimal(str2))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        return returnStr;
    }

    /**
     * -- 两个数值相除,可以避免精度的损失,不会出现一长串的小数 --
     *
     * @param str1
     *         被除数
     * @param str2
     *         除数
     * @return String 相除结果
     * @throws ArithmeticException
     *         除数为 0 时报错
     */
    public String divide(String str1, String str2) {
        String returnStr = new BigDecimal(0).toPlainString();
        if ((str1 == null || str1.length() == 0) && (str2 == null || str2.length() == 0)) {
            // Both operands empty means 0 / 0, which BigDecimal.divide rejects with
            // ArithmeticException; the same happens below whenever the divisor is empty, since it
            // is read as zero.
            returnStr = (new BigDecimal(0).divide(new BigDecimal(0))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else if ((str1 == null || str1.length() == 0) && (str2 != null && str2.length() > 0)) {
            // Division without a scale must be exact: zero divided by any non-zero value is
            // exactly zero, giving "0.00", while a divisor of "0" throws ArithmeticException.
            returnStr = (new BigDecimal(0).divide(new BigDecimal(str2))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else if ((str1 != null && str1.length() > 0) && (str2 == null || str2.length() == 0)) {
            returnStr = (new BigDecimal(str1).divide(new BigDecimal(0))).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else if ((str1 != null && str1.length() > 0) && (str2 != null && str2.length() > 0)) {
            // The quotient is rounded HALF_UP to digits places, so a non-terminating quotient
            // such as "1" / "3" gives "0.33".
            returnStr = (new BigDecimal(str1).divide(new BigDecimal(str2), digits, BigDecimal.ROUND_HALF_UP)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        return returnStr;
    }

    /**
     * A null on either side gives zero, not the other operand; otherwise the exact sum is rounded,
     * e.g. 2.345 + 0 gives 2.35 at two digits.
     */
    public BigDecimal add(BigDecimal str1, BigDecimal str2) {
        BigDecimal returnValue = new BigDecimal(0);
        if (str1 == null || str2 == null) {

        } else {
            returnValue = str1.add(str2);
        }
        returnValue = returnValue.setScale(digits, RoundingMode.HALF_UP);
        return returnValue;
    }

    public BigDecimal subtract(BigDecimal str1, BigDecimal str2) {
        BigDecimal returnValue = new BigDecimal(0);
        if (str1 == null || str2 == null) {

        } else {
            returnValue = str1.subtract(str2);
        }
        returnValue = returnValue.setScale(digits, RoundingMode.HALF_UP);
        return returnValue;
    }

    /**
     * Rounds the exact product once, e.g. 0.333 × 3 = 0.999 becomes 1.00 at two digits.
     */
    public BigDecimal multiply(BigDecimal str1, BigDecimal str2) {
        BigDecimal returnValue = new BigDecimal(0);
        if (str1 == null || str2 == null) {

        } else {
            returnValue = str1.multiply(str2);
        }
        returnValue = returnValue.setScale(digits, RoundingMode.HALF_UP);
        return returnValue;
    }

    /**
     * A null operand or a divisor whose floatValue is 0 returns an unscaled zero instead of
     * throwing; otherwise the quotient is rounded HALF_UP to digits places, e.g. 10 / 4 gives
     * 2.50.
     */
    public BigDecimal divide(BigDecimal str1, BigDecimal str2) {
        BigDecimal returnValue = new BigDecimal(0);
        if (str1 == null || str2 == null) {

        } else if (str2.floatValue() == 0) {

        } else {
            returnValue = str1.divide(str2, digits, RoundingMode.HALF_UP);
        }
        return returnValue;
    }

    /**
     * The rounding mode is one of BigDecimal's int ROUND_ constants, and an invalid one makes
     * divide throw IllegalArgumentException. The zero test uses compareTo, so a divisor of 0.00
     * yields BigDecimal.ZERO.
     */
    public BigDecimal divide(BigDecimal str1, BigDecimal str2, int newScale, int roundingMode) {
        BigDecimal returnValue = BigDecimal.ZERO;
        if (str1 == null || str2 == null) {

        } else if (str2.compareTo(BigDecimal.ZERO) == 0) {

        } else {
            returnValue = str1.divide(str2, newScale, roundingMode);
        }
        return returnValue;
    }

    /**
     * Compares numeric value only, with null or empty read as zero; compareTo ignores scale, so
     * "1.0" against "1" gives 0, and the result is -1, 0 or 1.
     */
    public int compareTo(String str1, String str2) {
        BigDecimal b1;
        BigDecimal b2;
        if (str1 == null || str1.length() == 0) {
            b1 = new BigDecimal(0);
        } else {
            b1 = new BigDecimal(str1);
        }
        if (str2 == null || str2.length() == 0) {
            b2 = new BigDecimal(0);
        } else {
            b2 = new BigDecimal(str2);
        }
        return b1.compareTo(b2);
    }

    /**
     * 设置Decimal的数值精度（针对货币）
     */
    public BigDecimal setDecimalScale(BigDecimal bd) {
        // Rounds to the current digits HALF_UP, e.g. 1.005 becomes 1.01 at two digits; a null
        // argument throws NullPointerException.
        return bd.setScale(digits, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * -- 获取小数位数 --
     */
    public int getDigits() {
        return digits;
    }

    /**
     * -- 设置小数位数 --
     */
    public void setDigits(int digits) {
        // Affects only later calls on this instance; values already returned keep their scale.
        this.digits = digits;
    }
}
