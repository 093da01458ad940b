/*
 * Shows a list of stores by name with a check mark in edit mode, and lets the list be indexed by
 * the first letter of each store's sort letters for fast scrolling. Choices, auto-selection and
 * the joined result follow the shared flow of CouponSelectBaseAdapter, matching stores by base ID.
 */
package com.ellalin.desktop.module.coupon.ui.detail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;

import java.util.List;

public class CouponStoreAdapter extends CouponSelectBaseAdapter<Base> implements
        SectionIndexer {


    public CouponStoreAdapter(List<Base> data) {
        super(R.layout.item_base_choice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Base item) {
        helper.setText(R.id.tv_baseName, item.getBaseName());

        if (mIsOpenEdit) {
            helper.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            ImageView iv_check = helper.getView(R.id.iv_check);
            if (mChoiceGoodsList.contains(item)) {
                iv_check.setImageResource(R.drawable.global_check_selected);
            } else {
                iv_check.setImageResource(R.drawable.select_default);
            }
            // Rows only react to taps in edit mode, toggling through the shared handler.
            helper.itemView.setOnClickListener(v -> onCouponItemClick(item));
        } else {
            helper.getView(R.id.iv_check).setVisibility(View.GONE);
        }
    }

    /**
     * Chooses each store whose base ID is among the compare values; outside edit mode only the
     * chosen stores stay in the data. The listener is told true only when all shown stores are
     * chosen.
     */
    @Override
    public void firstAutoSelect() {
        if (mCompareData != null && mCompareData.length > 0) {
            boolean isSelectAll = false;
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mCompareData.length; j++) {
                    if (mData.get(i).getBaseID().equals(mCompareData[j])) {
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

    /**
     * Joins chosen store names and IDs with commas in choice order; an empty choice gives empty
     * strings.
     */
    public void fetchSelectData() {
        StringBuilder stringBuilderName = new StringBuilder();
        StringBuilder stringBuilderId = new StringBuilder();
        for (Base baseChoice : mChoiceGoodsList) {
            if (stringBuilderName.length() > 0) {
                stringBuilderName.append(mSplitSymbol);
                stringBuilderId.append(mSplitSymbol);
            }
            stringBuilderName.append(baseChoice.getBaseName());
            stringBuilderId.append(baseChoice.getBaseID());
        }
        setSelectedName(stringBuilderName.toString());
        setSelectedId(stringBuilderId.toString());
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Section indexes are upper-case character codes: e.g. 66 ('B') returns the first row whose
     * sort letters start with b or B, and -1 if none do. Rows with empty sort letters are skipped.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getSortLetters();
            if (!TextUtils.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the upper-cased first character code, and needs non-null, non-empty
     * sort letters.
     */
    @Override
    public int getSectionForPosition(int position) {
        return mData.get(position).getSortLetters().toUpperCase().charAt(0);
    }

}
