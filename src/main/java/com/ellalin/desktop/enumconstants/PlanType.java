package com.ellalin.desktop.enumconstants;

/**
 * 优惠券制定类型
 */

public @interface PlanType {
    int NEW_GIVE_COUPON = 0; // 新人送券
    int SPEND_GIVE_COUPON = 1; // 消费赠券
    int VIP_TAKE_COUPON = 2; // 会员领券

}
