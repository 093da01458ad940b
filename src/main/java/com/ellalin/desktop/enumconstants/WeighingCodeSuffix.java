/*
 * Suffix strings for weighing-code settings: amount decimals, amount digits and verification.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
/**
 * 后缀
 */
public @interface WeighingCodeSuffix {
    String AMO_DECIMAL = "AmoDecimal";
    String AMO_DIGIT = "AmoDigit";
    String VERIFY = "Verify";
}
