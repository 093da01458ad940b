/*
 * Maps data items to view types and view types to layout resources. A subclass computes the type
 * of each item, and registerItemType fills the type-to-layout table that getLayoutId reads.
 */
package com.ellalin.android.common.recyclerviewadapterhelper.util;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * 为 BaseQuickAdapter 提供多条目类型：子类由数据算出类型，registerItemType 登记类型对应的布局
 */
public abstract class MultiTypeDelegate<T> {

    private static final int TYPE_NOT_FOUND = -404;
    private SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        // A null item gets TYPE_NOT_FOUND and is never passed to getItemType.
        return item != null ? getItemType(item) : TYPE_NOT_FOUND;
    }

    public final int getLayoutId(int viewType) {
        // A type that was never registered also yields TYPE_NOT_FOUND.
        return mLayouts.get(viewType, TYPE_NOT_FOUND);
    }

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }
}
