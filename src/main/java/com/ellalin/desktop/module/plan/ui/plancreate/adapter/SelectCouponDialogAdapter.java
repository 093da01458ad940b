/*
 * Shows coupons in a selection dialog and tracks which ones are chosen. mSelectCouponList holds
 * the chosen coupons, and resetMap rebuilds mCouponMap from it, grouped by card ID, after every
 * change. A row counts as selected if its coupon is in the list or any chosen coupon shares its
 * card ID. Selected rows are highlighted and show the count of the first grouped coupon. Tapping a
 * row toggles it and rebinds every row. setSelectCouponList must run before any row binds, because
 * convert reads both the list and the map.
 */
package com.ellalin.desktop.module.plan.ui.plancreate.adapter;

import android.view.View;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.common.adapter.coupon.BaseCouponAdapter;
import com.ellalin.desktop.module.coupon.bean.Coupon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCouponDialogAdapter extends BaseCouponAdapter {
    private Map<String, List<Coupon>> mCouponMap;

    public SelectCouponDialogAdapter(List<Coupon> data) {
        super(data);
    }

    private List<Coupon> mSelectCouponList;

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        super.convert(helper, item);
        boolean isSelect = false;
        // The contains check matches by equals, while the map check matches any chosen coupon with
        // the same card ID.
        if (mSelectCouponList.contains(item) || checkCouponIsSelect(item)) {
            helper.getView(R.id.rl_coupon_bg).setBackgroundResource(R.drawable.bg_stork_oval_coupon_half_white_orange);
            helper.getView(R.id.rl_coupon_number).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_choose_confirm).setVisibility(View.VISIBLE);
            // A selected row always has an entry here, because resetMap grouped the list that made
            // it selected.
            List<Coupon> coupons = mCouponMap.get(item.getCardID());
            Coupon tempCoupon = coupons.get(0);
            // Mutates the chosen coupon itself, so a count of 0 is stored and shown as 1.
            if (tempCoupon.getCardTakeCount() == 0) {
                tempCoupon.setCardTakeCount(1);
            }
            if (coupons != null && !coupons.isEmpty()) {
                helper.setText(R.id.tv_coupon_number, String.valueOf(tempCoupon.getCardTakeCount()));
            }

            helper.getView(R.id.rl_coupon_number).setOnClickListener(view -> {
                List<Coupon> coupons1 = mCouponMap.get(item.getCardID());
                if (mOnNumberClickListener != null) {
                    mOnNumberClickListener.setOnNumberClickListener(coupons1.get(0));
                }
            });
            isSelect = true;

        } else {
            helper.getView(R.id.rl_coupon_bg).setBackgroundResource(R.drawable.bg_stork_oval_coupon_half_white_grey);
            helper.getView(R.id.rl_coupon_number).setVisibility(View.GONE);
            helper.getView(R.id.rl_choose_confirm).setVisibility(View.GONE);
        }
        // Copies the state found at bind time so the lambda can capture it; it is refreshed when
        // notifyDataSetChanged rebinds.
        boolean finalIsSelect = isSelect;
        helper.itemView.setOnClickListener(view -> {
            if (finalIsSelect) {
                List<Coupon> coupons = mCouponMap.get(item.getCardID());
                // Removes the first chosen coupon with this card ID, which may be a different
                // object than the row's item.
                mSelectCouponList.remove(coupons.get(0));
            } else {
                mSelectCouponList.add(item);
            }
            // Without rebuilding, checkCouponIsSelect would still see the old selection.
            resetMap();
            notifyDataSetChanged();
        });
    }


    /**
     * Assigns a new map each time, so a map obtained earlier from getCouponMap keeps the old
     * grouping.
     */
    private void resetMap() {
        mCouponMap = new HashMap<>();
        List2MapFactory.groupBy(mCouponMap, mSelectCouponList, Coupon::getCardID);
    }

    private boolean checkCouponIsSelect(Coupon coupon) {
        List<Coupon> coupons = mCouponMap.get(coupon.getCardID());
        return coupons != null && !coupons.isEmpty();
    }

    public Map<String, List<Coupon>> getCouponMap() {
        return mCouponMap;
    }

    /**
     * Keeps the caller's list itself, so row taps add to and remove from that same list.
     */
    public void setSelectCouponList(List<Coupon> selectCouponList) {
        this.mSelectCouponList = selectCouponList;
        resetMap();
    }

    public List<Coupon> getSelectCouponList() {
        return mSelectCouponList;
    }

    public interface OnNumberClickListener {
        void setOnNumberClickListener(Coupon coupon);
    }

    private OnNumberClickListener mOnNumberClickListener;

    public void setOnNumberClickListener(OnNumberClickListener onNumberClickListener) {
        mOnNumberClickListener = onNumberClickListener;
    }


}
