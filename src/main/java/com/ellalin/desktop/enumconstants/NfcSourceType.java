/*
 * String naming an NFC source; the only one defined is an employee card.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NfcSourceType {
    String EmployeeCard = "HBBEmployeeCard";
}
