/*
 * Shared contract for coupon handlers: apply or cancel a coupon on a sheet and its items,
 * returning an amount string.
 */
package com.ellalin.desktop.module.sales.calccoupon;

import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.coupon.bean.Coupon;

import java.util.List;

public interface CouponCalc {
    String useCoupon(Coupon coupon, PosSheet sheet, List<GoodsSkuItems> list, boolean isUseCoupon);
}
