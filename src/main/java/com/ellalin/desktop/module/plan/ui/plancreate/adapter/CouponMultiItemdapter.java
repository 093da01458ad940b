/*
 * Binds coupon rows in two layouts, chosen by the holder's view type. Type 0 rows use the
 * superclass's coupon binding, then show a take-count badge and a cross that removes that coupon
 * from the adapter's data. Type 1 rows show a template description, and tapping one hands the
 * adapter's data list to the registered OnAddItemClickListener.
 */
package com.ellalin.desktop.module.plan.ui.plancreate.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.common.adapter.coupon.BaseCouponAdapter;
import com.ellalin.desktop.module.coupon.bean.Coupon;

import java.util.List;

/**
 * 多种券类型的显示
 */
public class CouponMultiItemdapter extends BaseCouponAdapter {

    private OnAddItemClickListener mOnAddItemClickListener;

    public CouponMultiItemdapter(List<Coupon> data) {
        super(data);
        // Registers view type 1 with the template layout; type 0 rows are bound through the
        // superclass.
        addItemType(1, R.layout.item_coupon_diy_template);
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        int itemViewType = helper.getItemViewType();
        // Any view type other than 0 or 1 is left unbound.
        switch (itemViewType) {
            case 0:
                super.convert(helper, item);
                initDefaultTemplate(helper, item);
                break;
            case 1:
                initDiyTemplate(helper, item);
                break;
        }
    }

    private void initDefaultTemplate(BaseViewHolder helper, Coupon item) {
        int cardTakeCount = item.getCardTakeCount();
        // A count of 0 or 1 hides the badge; a count of 3 shows "3".
        if (cardTakeCount > 1) {
            helper.getView(R.id.tv_left_top).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_left_top, String.valueOf(cardTakeCount));
        } else {
            helper.getView(R.id.tv_left_top).setVisibility(View.GONE);
        }
        ImageView imageCross = helper.getView(R.id.iv_right_top);
        imageCross.setVisibility(View.VISIBLE);
        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Coupon> data = getData();
                // Removes the coupon captured when this row was bound, matched by equals, then
                // rebinds every row.
                data.remove(item);
                notifyDataSetChanged();
            }
        });
    }

    private void initDiyTemplate(BaseViewHolder helper, Coupon item) {
        helper.setText(R.id.tv_template_description, item.getRemark());
        helper.itemView.setOnClickListener(view -> {
            // With no listener set, tapping the template row does nothing.
            if (mOnAddItemClickListener != null) {
                mOnAddItemClickListener.setOnAddCoupon(getData());
            }
        });
    }


    public void setOnAddItemClickListener(OnAddItemClickListener onAddItemClickListener) {
        mOnAddItemClickListener = onAddItemClickListener;
    }

    public interface OnAddItemClickListener {
        void setOnAddCoupon(List<Coupon> list);
    }

}
