/*
 * Shows coupons in the superclass's layout and adds a take-count badge in the top-left corner, but
 * only when a coupon is taken more than once.
 */
package com.ellalin.desktop.module.plan.ui.plandetail;

import android.view.View;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.common.adapter.coupon.BaseCouponAdapter;
import com.ellalin.desktop.module.coupon.bean.Coupon;

import java.util.List;

public class CouponCountAdapter extends BaseCouponAdapter {
    public CouponCountAdapter(List<Coupon> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        super.convert(helper, item);
        int cardTakeCount = item.getCardTakeCount();
        // A count of 2 shows "2", while 0 or 1 hides the badge.
        if (cardTakeCount > 1) {
            helper.getView(R.id.tv_left_top).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_left_top, String.valueOf(cardTakeCount));
        } else {
            helper.getView(R.id.tv_left_top).setVisibility(View.GONE);
        }
    }
}
