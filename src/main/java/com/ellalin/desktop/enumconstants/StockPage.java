/*
 * Index numbers for three stock views, from form 0 through goods 1 to goods detail 2.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StockPage {
    int STOCK_FORM = 0;
    int STOCK_GOODS = 1;
    int STOCK_GOODS_DETAIL = 2;
}
