/*
 * Marks a table sheet as without meals 0 or with a meal 1.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TableSheetStatus {
    int NO_MEALS = 0;
    int HAVE_A_MEAL = 1;
}
