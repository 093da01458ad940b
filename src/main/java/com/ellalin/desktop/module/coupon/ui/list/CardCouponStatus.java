/*
 * Source-retained int constants for a card coupon's status: 0 is disabled and 1 is enabled.
 */
package com.ellalin.desktop.module.coupon.ui.list;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CardCouponStatus {
    //停用 disable
    int DISABLE = 0;
    //启用 enable
    int ENABLE = 1;

}
