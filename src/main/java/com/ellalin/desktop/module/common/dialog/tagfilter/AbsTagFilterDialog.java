/*
 * Base class for a dialog that shows options as a three-column grid of tags with full-width header
 * rows and hands the chosen filter to a listener. afterCreate builds the views, then the adapter,
 * then the click handlers. Subclasses supply onOkClick and feed rows through showOptions, which
 * works only once that setup has created the adapter. sureFilter passes the result to the listener
 * and closes the dialog.
 */
package com.ellalin.desktop.module.common.dialog.tagfilter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.option.Option;
import com.ellalin.desktop.bean.screen.TagScreen;

import java.util.List;

public abstract class AbsTagFilterDialog<T extends TagScreen, O extends Option>
        extends BaseDialogFragment {

    private TextView mTvTitle, mTvCancel, mTvOk;
    private RecyclerView mRvAttribute;
    protected OnGoodsFilterItemListener<T> mOnFilterListener;
    protected GridLayoutManager mLayoutManager;
    protected GoodsFilterAdapter<O> mGoodsFilterAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_filter_dialog;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initData binds the adapter to the RecyclerView found here, and initEvent
        // needs the two buttons this step finds.
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        getView(R.id.rl_top).setVisibility(View.GONE);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mTvTitle.setText(R.string.filter);
        mRvAttribute = getView(R.id.rv_attribute);
        mTvCancel = getView(R.id.tv_cancel);
        mTvOk = getView(R.id.tv_ok);
        // The span count of 3 must match the span of 3 that initData returns for header rows, so a
        // header fills a whole row and each tag takes a third of it.
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        mRvAttribute.setLayoutManager(mLayoutManager);
        // Zero change duration makes a tag switch state at once when the adapter calls
        // notifyItemChanged, instead of cross-fading.
        mRvAttribute.getItemAnimator().setChangeDuration(0);
    }

    protected void initEvent() {
        mTvCancel.setOnClickListener(v -> dismiss());
        mTvOk.setOnClickListener(v -> onOkClick());
    }

    protected abstract void onOkClick();

    protected void initData() {
        mGoodsFilterAdapter = new GoodsFilterAdapter<>();
        mGoodsFilterAdapter.bindToRecyclerView(mRvAttribute);
        mGoodsFilterAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            int itemViewType = mGoodsFilterAdapter.getDefItemViewType(position);
            return itemViewType == GoodsFilterAdapter.ITEM_TYPE_TITLE ? 3 : 1;
        });
    }

    public void showOptions(List<O> selectedOptions, List<O> totalOptions) {
        mGoodsFilterAdapter.setNewData(selectedOptions, totalOptions);
    }

    public void sureFilter(T opData) {
        if (mOnFilterListener != null) {
            mOnFilterListener.onFilter(opData);
        }
        // The dialog closes even when no listener is set.
        dismiss();
    }

    public void setOnGoodsFilterItemListener(OnGoodsFilterItemListener<T> onFilterListener) {
        mOnFilterListener = onFilterListener;
    }

}
