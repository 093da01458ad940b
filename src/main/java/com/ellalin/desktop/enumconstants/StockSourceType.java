/*
 * Names the two stock sources, base and shop, as plain strings.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StockSourceType {
    String Base = "Base";
    String Shop = "Shop";
}
