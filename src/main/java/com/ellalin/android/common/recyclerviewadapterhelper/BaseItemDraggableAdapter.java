/*
 * Lets the user reorder data rows by dragging, with an ItemTouchHelper doing the gesture work.
 * enableDragItem stores the helper and how a drag starts; each later bind hooks a long-click or
 * touch-down listener on the chosen child view, or on the whole row, that calls startDrag. While
 * the drag runs, the drag callback drives onItemDragStart, onItemDragMoving and onItemDragEnd in
 * that order. Each move step shifts the item inside mData and notifies the move, and every step is
 * passed on to the optional OnItemDragListener as data indices.
 */
package com.ellalin.android.common.recyclerviewadapterhelper;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * 可拖动排序的适配器，配合 {@link com.ellalin.android.common.recyclerviewadapterhelper.callback.ItemDragAndSwipeCallback}
 * 使用：拖动中逐位交换 mData 中的条目
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper mItemTouchHelper;
    private int mToggleViewId;
    private boolean mDragOnLongPress = true;
    private boolean mItemDragEnabled;
    private OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    /**
     * @param toggleViewId    按住该子 View 开始拖动；为 0 时整行
     * @param dragOnLongPress true 长按开始拖动，false 按下即开始
     */
    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        mItemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        mOnItemDragListener = onItemDragListener;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        super.onBindViewHolder(holder, position);
        // Header, footer, empty and load-more rows never get drag listeners, and before
        // enableDragItem all rows bind as plain rows.
        if (mItemTouchHelper == null || !mItemDragEnabled || isFixedViewType(holder.getItemViewType())) {
            return;
        }
        // If the row has no view for the toggle id and getView returns null, the row simply gets
        // no drag listener.
        View toggleView = mToggleViewId != 0 ? holder.getView(mToggleViewId) : holder.itemView;
        if (toggleView == null) {
            return;
        }
        if (mDragOnLongPress) {
            // The listener is set on every bind, replacing one from an earlier bind of the same
            // view; the flags are checked again when the gesture happens.
            toggleView.setOnLongClickListener(v -> {
                if (mItemDragEnabled && mItemTouchHelper != null) {
                    mItemTouchHelper.startDrag(holder);
                }
                return true;
            });
        } else {
            // Only ACTION_DOWN starts the drag and is consumed; every other event falls through to
            // the view's normal handling.
            toggleView.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mItemDragEnabled && mItemTouchHelper != null) {
                    mItemTouchHelper.startDrag(holder);
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Adapter position minus the header row, so with a header, adapter position 3 is data index 2;
     * NO_POSITION turns into a negative index.
     */
    private int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        // Drops steps whose source or target is not a data row: a header gives -1, and a footer or
        // load-more row gives an index at or past the data size.
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        // Adjacent swaps shift everything in between by one. Dragging from 1 to 3 swaps (1,2) and
        // then (2,3), so the dragged item lands at 3 while the old items 2 and 3 move up to 1 and
        // 2.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        // Uses adapter positions, which include the header offset, while the listener below gets
        // data indices.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }
}
