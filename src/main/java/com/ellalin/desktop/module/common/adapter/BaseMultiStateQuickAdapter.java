/*
 * Gives a quick adapter loading, empty and error screens by installing a MultiStateView as its
 * empty view. Views are registered under state indexes: 0 content, 1 error, 2 empty, 3 loading.
 * Each show method first empties the data and then switches the state. Passing new data that is
 * null or empty switches to the empty state.
 */
package com.ellalin.desktop.module.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.desktop.R;

import java.util.List;

public  abstract class  BaseMultiStateQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Created during construction, so every setter and show method can use it without a null
     * check.
     */
    private MultiStateView mMultiStateView;

    public BaseMultiStateQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public BaseMultiStateQuickAdapter(Context context, int layoutResId, List<T> data) {
        super(layoutResId, data);
        initMultiStateView(context);
    }

    /**
     * Runs from the constructor, so an override executes before a subclass's own field
     * initialisers.
     */
    protected void initMultiStateView(Context context) {

        mMultiStateView = new MultiStateView(context);
        setMultiStateViewID( R.id.multi_state_view);

        // state 0: content
        mMultiStateView.setViewForState(new FrameLayout(context), 0);
        setMultiStateEmptyView(R.layout.layout_empty);
        setMultiStateLoadingView(R.layout.layout_state_loading_no_bg);
        setMultiStateErrorView(R.layout.layout_state_network_error);

        // The base adapter displays this view instead of rows while the data list is empty, so the
        // state screens appear only when there is no data.
        setEmptyView(mMultiStateView);
    }


    public void setMultiStateViewID(  int resId){
        mMultiStateView.setId(resId);
    }

    // state 2: empty
    public void setMultiStateEmptyView(int layoutResId) {
        mMultiStateView.setViewForState(layoutResId, 2);
    }

    // state 3: loading
    public void setMultiStateLoadingView(int layoutResId) {
        mMultiStateView.setViewForState(layoutResId, 3);
    }

    /**
     * Does nothing when no view is registered for state 3. Otherwise it changes that view's
     * existing layout params in place.
     */
    public void setMultiStateLoadingViewHeight(int heightPx) {
        View view = mMultiStateView.getView(3);
        if (view == null) {
            return;
        }
        view.getLayoutParams().height = heightPx;
    }

    // state 1: error
    public void setMultiStateErrorView(int layoutResId) {
        mMultiStateView.setViewForState(layoutResId, 1);
    }

    public View getMultiStateErrorView() {
        return mMultiStateView.getView(1);
    }


    /**
     * The data is cleared first, because resetData passes through setNewData, which switches to
     * the empty state; the loading state is set afterwards so it is the one left showing.
     */
    public void showLoading() {
        resetData();
        mMultiStateView.showLoading();
    }

    public void showEmpty() {
        resetData();
        mMultiStateView.showEmpty();
    }

    public void showError() {
        resetData();
        mMultiStateView.showError();
    }
    /**
     * The message is applied only when the state 1 view is a NetWorkErrorView; the state still
     * switches to error either way.
     */
    public void showError(String msg) {
        View stateErrorView = getMultiStateErrorView();
        if (stateErrorView instanceof NetWorkErrorView) {
            ((NetWorkErrorView) stateErrorView).setErrorMsg(msg);
        }
        showError();
    }
    /**
     * A non-empty list leaves the state unchanged; the base adapter then shows rows rather than
     * the empty view.
     */
    @Override
    public void setNewData(List<T> data) {
        if (data == null || data.isEmpty()) {
            mMultiStateView.showEmpty();
        }
        super.setNewData(data);
    }

    @Override
    public void setNewDataAndMarkNotMore(List<T> data, boolean isNotMore) {
        if (data == null || data.isEmpty()) {
            mMultiStateView.showEmpty();
        }
        super.setNewDataAndMarkNotMore(data, isNotMore);
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        // Requires the state 1 view to be a NetWorkErrorView, because the cast is not type-checked
        // here, unlike in showError(String).
        NetWorkErrorView errorView = (NetWorkErrorView) mMultiStateView.getView(1);
        if (errorView != null) {
            errorView.setOnRefreshListener(listener);
        }
    }

    /**
     * Empties the existing list in place and resubmits it, so the rows vanish and the adapter
     * falls back to its state view.
     */
    private void resetData() {
        if (mData != null) {
            mData.clear();
        }
        setNewData(mData);
    }
}
