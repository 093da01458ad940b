/*
 * Integer codes for how a sheet is submitted: preview 0, check 1, submit 2.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SheetSubmitType {
    int Preview = 0;
    int Check = 1;
    int Submit = 2;
}
