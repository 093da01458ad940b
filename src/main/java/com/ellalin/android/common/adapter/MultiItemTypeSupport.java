/*
 * Supplies, for each row position and item, the layout to inflate and its view type, plus the
 * total number of types.
 */
package com.ellalin.android.common.adapter;

/**
 * 多类型条目：按位置与数据给出布局与视图类型
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int position, T t);
}
