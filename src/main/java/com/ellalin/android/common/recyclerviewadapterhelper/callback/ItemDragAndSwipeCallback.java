/*
 * Drives drag reordering of a BaseItemDraggableAdapter through ItemTouchHelper. Header, loading,
 * footer and empty rows get no movement flags, and other rows only swap with rows of the same view
 * type. Drag start, each swap and drag end are passed on to the adapter, and mDragging pairs the
 * end call with a start so that onItemDragEnd follows onItemDragStart. Swipe flags are always
 * zero, so no row can be swiped.
 */
package com.ellalin.android.common.recyclerviewadapterhelper.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseItemDraggableAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;

/**
 * ItemTouchHelper 回调：把拖动交给 {@link BaseItemDraggableAdapter}，头部/尾部等固定条目不可拖动，不支持侧滑
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter mAdapter;
    /**
     * Set when a drag starts on a movable row and cleared in clearView, so that onItemDragEnd is
     * not sent for a selection that was never reported as a drag.
     */
    private boolean mDragging;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 由适配器的拖动开关 View 调用 startDrag
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (isFixedView(viewHolder)) {
            return makeMovementFlags(0, 0);
        }
        // Grid layouts allow drags in four directions so that items can move across columns; other
        // layout managers allow only vertical moves.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // A true result lets ItemTouchHelper call onMoved; false keeps an item from swapping with
        // a row of another view type, including the fixed rows.
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, int fromPos,
                        @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        mAdapter.onItemDragMoving(source, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // viewHolder is null when the state returns to idle, which is why it is checked before
        // isFixedView reads its type.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && !isFixedView(viewHolder)) {
            mDragging = true;
            mAdapter.onItemDragStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The fixed-row check mirrors onSelectedChanged, so a fixed row never reports an end for a
        // drag it never started.
        if (mDragging && !isFixedView(viewHolder)) {
            mDragging = false;
            mAdapter.onItemDragEnd(viewHolder);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    private boolean isFixedView(RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        return type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.EMPTY_VIEW;
    }
}
