/*
 * Source-only annotation grouping three string constants, each holding its own name as value.
 */
package com.ellalin.desktop.module.vip.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdjustType {
    String Recharge = "Recharge";
    String Sale = "Sale";
    String Give = "Give";
}
