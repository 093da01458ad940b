/*
 * Holds route path strings for the coupon detail and detail-list screens.
 */
package com.ellalin.android.componentservice.provider;

public interface CouponProvider extends IBaseProvider {


    /**优惠券详情页*/
    String CARD_COUPON_DETAIL = "/com/act/coupon/detail";

    String COUPON_DETAIL_LIST ="/com/act/coupon/detaillist";
}
