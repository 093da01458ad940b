/*
 * Holds route path strings for promotion screens: one per promotion kind, plus entrance, list and
 * sort pages. All share the /com/act/promotion/ prefix.
 */
package com.ellalin.android.componentservice.provider;

/**
 * Declares only constants and extends no other interface, so an implementer inherits no methods
 * from it.
 */
public interface PromotionProvider {

    /**促销信息首页*/
    String PROMOTION_ENTRANCE = "/com/act/promotion/entrance";

    /**促销信息列表*/
    String PROMOTION_LIST = "/com/act/promotion/list";

    /**促销信息设置排序*/
    String PROMOTION_SORT = "/com/act/promotion/list/sort";

    /**进销差*/
    String PROMOTION_DETAIL = "/com/act/promotion/detail";

    /**满减*/
    String PROMOTION_FULL_LESS = "/com/act/promotion/full_less";

    /**满件减价*/
    String PROMOTION_LESS_PRICE = "/com/act/promotion/less";

    /**满赠*/
    String PROMOTION_FULL_GIVE = "/com/act/promotion/full_give";

    /**限时限量*/
    String PROMOTION_LIMIT = "/com/act/promotion/limit";

    /**折价活动*/
    String PROMOTION_DISCOUNT = "/com/act/promotion/discount";

    /**满折活动*/
    String PROMOTION_FULL_DISCOUNT = "/com/act/promotion/full_discount";
    /**加价换购*/
    String PROMOTION_REDEMPTION = "/com/act/promotion/redemption";
}
