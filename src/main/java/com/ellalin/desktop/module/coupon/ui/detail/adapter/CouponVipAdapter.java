/*
 * Shows VIP levels by class name in a coupon choice list, matching and joining them by VIP class
 * ID through the shared CouponSelectBaseAdapter flow.
 */
package com.ellalin.desktop.module.coupon.ui.detail.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.vip.ui.level.VipLevel;

import java.util.List;

public class CouponVipAdapter extends CouponSelectBaseAdapter<VipLevel> {

    public CouponVipAdapter(List<VipLevel> data) {
        super(R.layout.item_base_choice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipLevel item) {
        helper.setText(R.id.tv_baseName, item.getVipClassName());

        if (mIsOpenEdit) {
            helper.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            ImageView iv_check = helper.getView(R.id.iv_check);
            // Check mark state comes from the shared choice list, compared by VipLevel equality.
            if (mChoiceGoodsList.contains(item)) {
                iv_check.setImageResource(R.drawable.global_check_selected);
            } else {
                iv_check.setImageResource(R.drawable.select_default);
            }
            helper.itemView.setOnClickListener(v -> onCouponItemClick(item));
        } else {
            // Outside edit mode the check is GONE and no click handler is set here.
            helper.getView(R.id.iv_check).setVisibility(View.GONE);
        }
    }

    /**
     * Joins chosen class names and IDs with commas in choice order, e.g. levels (Gold, 2) and
     * (Silver, 3) give "Gold,Silver" and "2,3"; nothing chosen gives empty strings.
     */
    public void fetchSelectData() {
        StringBuilder stringBuilderName = new StringBuilder();
        StringBuilder stringBuilderId = new StringBuilder();
        for (VipLevel vipLevel : mChoiceGoodsList) {
            if (stringBuilderName.length() > 0) {
                stringBuilderName.append(mSplitSymbol);
                stringBuilderId.append(mSplitSymbol);
            }
            stringBuilderName.append(vipLevel.getVipClassName());
            stringBuilderId.append(vipLevel.getVipClassID());
        }
        setSelectedName(stringBuilderName.toString());
        setSelectedId(stringBuilderId.toString());
    }

    /**
     * Chooses each level whose class ID is among the compare values; outside edit mode the data
     * keeps only those levels, so the list shows just the preselected ones. The listener gets true
     * only when every shown level is chosen.
     */
    @Override
    public void firstAutoSelect() {
        if (mCompareData != null && mCompareData.length > 0) {
            boolean isSelectAll = false;
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mCompareData.length; j++) {
                    if (mData.get(i).getVipClassID().equals(mCompareData[j])) {
                        mChoiceGoodsList.add(mData.get(i));
                    }
                }
            }
            if (!mIsOpenEdit) {
                mData.clear();
                mData.addAll(mChoiceGoodsList);
            }
            if (mData.size() == mChoiceGoodsList.size() && mGoodsItemClickListener != null) {
                isSelectAll = getData().size() == mChoiceGoodsList.size();
                mGoodsItemClickListener.onSelected(isSelectAll);
            }
            notifyDataSetChanged();
        }
    }

}
