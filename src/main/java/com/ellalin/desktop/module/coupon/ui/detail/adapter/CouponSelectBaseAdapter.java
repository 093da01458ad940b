/*
 * Holds the state shared by the coupon choice lists: the chosen items, the compare values used for
 * auto-selection, edit mode, and the comma-joined names and IDs that subclasses fill in.
 * Subclasses bind rows and call onCouponItemClick to toggle a choice, and override firstAutoSelect
 * to turn mCompareData into chosen items after setCompareValue has run.
 */
package com.ellalin.desktop.module.coupon.ui.detail.adapter;

import android.text.TextUtils;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CouponSelectBaseAdapter<A> extends BaseQuickAdapter<A, BaseViewHolder> {

    /**
     * Separator both for splitting compare values and for joining the chosen names and IDs.
     */
    public final static String mSplitSymbol = ",";
    private String mSelectedId;
    private String mSelectedName;
    public String[] mCompareData = null;
    public List<A> mChoiceGoodsList;
    public OnGoodsItemClickListener mGoodsItemClickListener;
    boolean mIsOpenEdit = false;
    private OnSelectAllChangeListener OnSelectAllChangeListener;

    public CouponSelectBaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CouponSelectBaseAdapter(List<A> data) {
        super(data);
    }

    public CouponSelectBaseAdapter(int layoutResId, List<A> gata) {
        super(layoutResId, gata);
        mChoiceGoodsList = new ArrayList<>();
    }

    protected abstract void convert(BaseViewHolder helper, A item);

    /**
     * Toggles the item, then reports whether every shown item is chosen; e.g. with 3 rows and 3
     * choices the listener gets true, with 2 choices it gets false.
     */
    protected void onCouponItemClick(A item) {
        if (!mChoiceGoodsList.contains(item)) {
            mChoiceGoodsList.add(item);
        } else {
            mChoiceGoodsList.remove(item);
        }
        if (mGoodsItemClickListener != null) {
            mGoodsItemClickListener.onSelected(getData().size() == mChoiceGoodsList.size());
        }
        notifyDataSetChanged();
    }

    public void firstAutoSelect() {
    }

    public void setChoiceDatas(List<A> datas) {
        // Replaces the choice with the given items; later changes to the passed list do not affect
        // it.
        mChoiceGoodsList.clear();
        mChoiceGoodsList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller alter the adapter's choice.
     */
    public List<A> getChoiceDatas() {
        return mChoiceGoodsList;
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener onGoodsItemClickListener) {
        mGoodsItemClickListener = onGoodsItemClickListener;
    }

    public String getSelectName() {
        return mSelectedName;
    }

    public String getSelectId() {
        return mSelectedId;
    }

    public void setSelectedName(String selectedName) {
        mSelectedName = selectedName;
    }

    public void setSelectedId(String selectedId) {
        mSelectedId = selectedId;
    }

    /**
     * Nothing here switches edit mode back off; it decides whether check marks show and whether
     * firstAutoSelect filters the data.
     */
    public void setOpenEdit() {
        mIsOpenEdit = true;
        notifyDataSetChanged();
    }

    /**
     * 设置用于自动选中的已选值（以逗号分隔）
     */
    public void setCompareValue(String select) {
        if (!TextUtils.isEmpty(select)) {
            checkCompareValue(select);
        }
    }

    /**
     * E.g. "a,b" gives [a, b] and "a" gives [a]; String.split drops trailing empty parts, so "a,"
     * gives [a].
     */
    private void checkCompareValue(String select) {
        mCompareData = new String[0];
        if (select.contains(CouponSelectBaseAdapter.mSplitSymbol)) {
            mCompareData = select.split(CouponSelectBaseAdapter.mSplitSymbol);
        } else {
            mCompareData = new String[]{select};
        }
    }

    public void setOnSelectAllChangeListener(OnSelectAllChangeListener onSelectAllChangeListener) {
        OnSelectAllChangeListener = onSelectAllChangeListener;
    }

    public interface OnGoodsItemClickListener {
        void onSelected(boolean isAllSelect);
    }

    public interface OnSelectAllChangeListener {
        void selectAll();
    }
}
