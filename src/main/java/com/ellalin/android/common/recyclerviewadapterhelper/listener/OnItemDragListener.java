/*
 * Callbacks for the three phases of a drag: the start, each swap between two rows and the end,
 * each given the holder involved.
 */
package com.ellalin.android.common.recyclerviewadapterhelper.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目拖动回调，位置为数据下标
 */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
