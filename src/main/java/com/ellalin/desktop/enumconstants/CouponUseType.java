/*
 * Source-retained int states of a coupon for a user: unreceived 0, unused 1, used 2, expired 3.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 优惠券使用类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CouponUseType {
    int UNRECEIVE = 0; // 未领取
    int UNUSED = 1; // 未使用
    int HAS_BEAN_USED = 2; // 已使用
    int USELESS = 3; //已失效
}
