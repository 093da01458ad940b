/*
 * Builds amount calculators whose decimal digit count comes from the global AmoPoint system
 * parameter, defaulting to 2. Each share call constructs a new instance rather than reusing one.
 */
package com.ellalin.desktop.module.sales.calcbase;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.enumconstants.SysParamsType;

public class AmoCalculator extends Calculator {

    private static final int AMO_DIGITS = 2;

    private AmoCalculator(int digits) {
        super(digits);
    }

    public static AmoCalculator share() {
        return new AmoCalculator(createDigits());
    }

    public static AmoCalculator share(int digits) {
       return new AmoCalculator(digits);
    }

    public static int createDigits() {
        int result = AMO_DIGITS;
        // When no AmoPoint entry exists the default of 2 stays; otherwise the parameter's integer
        // value replaces it, with no range check.
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.AmoPoint);
        if (sysParams != null) {
            result = sysParams.value2Int();
        }
        return result;
    }

}
