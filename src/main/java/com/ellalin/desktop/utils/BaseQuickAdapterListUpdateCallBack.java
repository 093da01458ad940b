/*
 * Forwards list-diff callbacks to a BaseQuickAdapter, shifting every position by the adapter's
 * header count so the notifications skip header rows. The count is read on each call: with 2
 * headers, an insert at list position 0 is notified at adapter position 2.
 */
package com.ellalin.desktop.utils;

import androidx.recyclerview.widget.ListUpdateCallback;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;

public class BaseQuickAdapterListUpdateCallBack implements ListUpdateCallback {

    private BaseQuickAdapter mAdapter;

    public BaseQuickAdapterListUpdateCallBack(BaseQuickAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        mAdapter.notifyItemRangeInserted(position + mAdapter.getHeaderLayoutCount(), count);
    }

    @Override
    public void onRemoved(int position, int count) {
        mAdapter.notifyItemRangeRemoved(position + mAdapter.getHeaderLayoutCount(), count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Both ends of a move are shifted by the same header count.
        mAdapter.notifyItemMoved(fromPosition + mAdapter.getHeaderLayoutCount(), toPosition + mAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        mAdapter.notifyItemRangeChanged(position + mAdapter.getHeaderLayoutCount(), count, payload);
    }
}
