/*
 * String source types telling which document a payment belongs to: VIP recharge, sales sheet,
 * purchase order or platform order.
 */
package com.ellalin.desktop.enumconstants;

public @interface PaySourceType {

    /**VIP充值*/
    String POS_VIP_RECHARGE = "PosVipRecharge";

    /** 销售单*/
    String POS_SAL_SHEET = "PosSalSheet";

    /** 采购单 */
    String MARKET_PUR_ORDER = "MarketPurOrder";

    // 平台单据
    String PLATFORM_ORDER_SHEET = "PlatformOrderSheet";
}
