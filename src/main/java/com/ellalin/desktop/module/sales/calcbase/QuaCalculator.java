/*
 * Builds quantity calculators whose digit count comes from the global QuaPoint parameter,
 * defaulting to 0, and overrides both divide forms so quotients are floored to that digit count.
 * The String form parses its inputs and delegates to the BigDecimal form. Each share call returns
 * a new instance.
 */
package com.ellalin.desktop.module.sales.calcbase;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.enumconstants.SysParamsType;

import java.math.BigDecimal;

public class QuaCalculator extends Calculator {

    private static final int QUA_DIGITS = 0;

    private QuaCalculator(int digits) {
        super(digits);
    }

    public static QuaCalculator share() {
        return new QuaCalculator(createDigits());
    }

    public static QuaCalculator share(int digits) {
        return new QuaCalculator(digits);
    }

    public static int createDigits() {
        int result = QUA_DIGITS;
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.QuaPoint);
        if (sysParams != null) {
            result = sysParams.value2Int();
        }
        return result;
    }

    @Override
    public BigDecimal divide(BigDecimal one, BigDecimal two) {
        // A null operand or a divisor whose float value is zero yields 0 instead of throwing
        // ArithmeticException.
        if (one == null || two == null || two.floatValue() == 0) {
            return new BigDecimal(0);
        }
        // ROUND_FLOOR rounds toward negative infinity at the configured digits: with 0 digits, 7/2
        // gives 3 and -7/2 gives -4.
        return one.divide(two, digits, BigDecimal.ROUND_FLOOR);
    }

    @Override
    public String divide(String one, String two) {
        BigDecimal oneDe;
        // Null or empty text counts as 0, so an empty divisor reaches the zero guard and the
        // result is "0"; non-numeric text throws NumberFormatException.
        if (one == null || one.length() == 0) {
            oneDe = new BigDecimal(0);
        } else {
            oneDe = new BigDecimal(one);
        }

        BigDecimal twoDe;
        if (two == null || two.length() == 0) {
            twoDe = new BigDecimal(0);
        } else {
            twoDe = new BigDecimal(two);
        }

        BigDecimal result = divide(oneDe, twoDe);


        // toPlainString keeps the returned text free of exponent notation.
        return result.toPlainString();
    }
}
