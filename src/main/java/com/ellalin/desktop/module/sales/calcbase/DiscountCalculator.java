/*
 * Builds discount calculators whose decimal digit count comes from the global DiscountPoint system
 * parameter, defaulting to 0. Each share call constructs a new instance rather than reusing one.
 */
package com.ellalin.desktop.module.sales.calcbase;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.enumconstants.SysParamsType;

public class DiscountCalculator extends Calculator {
    private static final int DISCOUNT_DIGITS = 0;
    private DiscountCalculator(int digits) {
        super(digits);
    }

    public static DiscountCalculator share() {
        return new DiscountCalculator(createDigits());
    }

    public static DiscountCalculator share(int digits) {
        return new DiscountCalculator(digits);
    }

    public static int createDigits() {
        int result = DISCOUNT_DIGITS;
        // When no DiscountPoint entry exists the default of 0 stays, so discounts carry no decimal
        // places; otherwise the parameter's integer value is used as given.
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.DiscountPoint);
        if (sysParams != null) {
            result = sysParams.value2Int();
        }
        return result;
    }
}
