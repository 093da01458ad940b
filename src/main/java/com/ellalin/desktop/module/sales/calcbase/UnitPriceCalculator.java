/*
 * Builds unit-price calculators whose decimal digit count comes from the global PricePoint system
 * parameter, defaulting to 2. Each share call constructs a new instance rather than reusing one.
 */
package com.ellalin.desktop.module.sales.calcbase;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.enumconstants.SysParamsType;

public class UnitPriceCalculator extends Calculator {
    private static final int UNIT_PRICE_DIGITS = 2;
    private UnitPriceCalculator(int digits) {
        super(digits);
   }

    public static UnitPriceCalculator share() {
        return new UnitPriceCalculator(createDigits());
    }

    public static UnitPriceCalculator share(int digits) {
        return new UnitPriceCalculator(digits);
    }

    public static int createDigits() {
        int result = UNIT_PRICE_DIGITS;
        // When no PricePoint entry exists the default of 2 stays; otherwise the parameter's
        // integer value replaces it, with no range check.
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.PricePoint);
        if (sysParams != null) {
            result = sysParams.value2Int();
        }
        return result;
    }
}
