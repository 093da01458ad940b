/*
 * Turns a table with one header row and one header column into four kinds of cell, using index -1
 * to mark the header row or column, and sends creating and binding each kind to its own abstract
 * hook. getView reuses the holder kept in a recycled view's tag or makes a new one. It then stamps
 * row, column and type on the holder, binds it and attaches a click listener that reports the
 * cell's position. Widths and heights use the same -1 check to choose between header sizes and
 * normal sizes.
 */
package com.ellalin.android.widget.exceltable;

import android.view.View;
import android.view.ViewGroup;

/**
 * 支持多种类型Item的TableAdapter
 */
public abstract class MoreTypeTableAdapter<VH extends ViewHolder> extends BaseTableAdapter {
    /**
     * 默认的ViewItem的Type
     */
    private static final int DEFAULT_ITEM_TYPE_COUNT = 4;
    /**
     * 原点位置
     */
    private static final int TABLE_ORIGIN_LOCATION = -1;

    /**
     * 条目点击监听器
     */
    public interface OnItemClickListener {
        /**
         * row is -1 for a cell in the header row and column is -1 for a cell in the header column;
         * both are -1 for the top-left cell.
         */
        void onItemClick(int row, int column);
    }

    /**
     * Read only when a click happens, not at bind time, so a listener set later also covers views
     * already on screen; while null, clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    @Override
    public View getView(final int row, final int column, View convertView, ViewGroup parent) {
        VH holder;
        final int itemViewType = getItemViewType(row, column);
        // With no recycled view a new holder is made and stored in the view's tag; the tag is the
        // only link the else branch has from a recycled view back to its holder.
        if (null == convertView) {
            holder = onCreateViewHolder(row, column, parent, itemViewType);
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindViewHolder(row, column, holder, itemViewType);

        // A new listener is attached on every bind so it captures this call's row and column; a
        // recycled view would otherwise report the cell it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(row, column);
                }
            }
        });
        return convertView;
    }

    protected VH onCreateViewHolder(int row, int column, ViewGroup parent, int viewType) {
        // Any type outside the four known values falls through to the content holder.
        switch (viewType) {
            case ViewItemType.FIRST_HEADER:
                return onCreateLeftTopHeaderViewHolder(row, column, parent);
            case ViewItemType.ROW_HEADER:
                return onCreateRowHeaderViewHolder(row, column, parent);
            case ViewItemType.COLUMN_HEADER:
                return onCreateColumnHeaderViewHolder(row, column, parent);
            case ViewItemType.CONTENT:
            default:
                return onCreateContentViewHolder(row, column, parent);
        }
    }

    protected void onBindViewHolder(int row, int column, VH holder, int viewType) {
        // Every branch stamps row, column and type on the holder before the subclass hook runs, so
        // the hook and any later reader see the current position; unknown types are bound as
        // content.
        switch (viewType) {
            case ViewItemType.FIRST_HEADER:
                initViewHolder(row, column, viewType, holder);
                onBindLeftTopHeaderViewHolder(holder);
                break;
            case ViewItemType.ROW_HEADER:
                initViewHolder(row, column, viewType, holder);
                onBindRowHeaderViewHolder(holder, row);
                break;
            case ViewItemType.COLUMN_HEADER:
                initViewHolder(row, column, viewType, holder);
                onBindColumnHeaderViewHolder(holder, column);
                break;
            case ViewItemType.CONTENT:
                initViewHolder(row, column, viewType, holder);
                onBindContentViewHolder(holder, row, column);
                break;
            default:
                initViewHolder(row, column, viewType, holder);
                onBindContentViewHolder(holder, row, column);
                break;
        }
    }

    protected void initViewHolder(int row, int column, int itemType, VH holder) {
        holder.setColumnIndex(column);
        holder.setRowIndex(row);
        holder.setItemType(itemType);
    }

    @Override
    public int getWidth(int column) {
        // -1 selects the header size: getWidth(-1) returns getHeaderRowWidth(), while getWidth(2)
        // returns getColumnWidth(2).
        if (TABLE_ORIGIN_LOCATION == column) {
            return getHeaderRowWidth();
        } else {
            return getColumnWidth(column);
        }
    }

    @Override
    public int getHeight(int row) {
        if (TABLE_ORIGIN_LOCATION == row) {
            return getHeaderColumnHeight();
        } else {
            return getRowHeight(row);
        }
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The checks run in this order so that the corner cell is caught first. For example
        // (-1,-1) is FIRST_HEADER, (-1,3) is COLUMN_HEADER, (5,-1) is ROW_HEADER and (5,3) is
        // CONTENT.
        if (TABLE_ORIGIN_LOCATION == row && TABLE_ORIGIN_LOCATION == column) {
            return ViewItemType.FIRST_HEADER;
        } else if (TABLE_ORIGIN_LOCATION == row) {
            return ViewItemType.COLUMN_HEADER;
        } else if (TABLE_ORIGIN_LOCATION == column) {
            return ViewItemType.ROW_HEADER;
        } else {
            return ViewItemType.CONTENT;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four ViewItemType values 0 to 3, so a Recycler built with this count has a
        // stack for every type getItemViewType returns.
        return DEFAULT_ITEM_TYPE_COUNT;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /*******************下列方法交给子类实现START*******************/

    /**
     * 获取第一个Header单元格的宽度
     */
    public abstract int getHeaderRowWidth();

    /**
     * 获取一个Column的宽度
     */
    public abstract int getColumnWidth(int column);

    /**
     * 获取第一个Header单元格的高度
     */
    public abstract int getHeaderColumnHeight();

    /**
     * 获取一个Row的高度
     */
    public abstract int getRowHeight(int row);

    /**
     * 创建内容项Holder
     */
    public abstract VH onCreateContentViewHolder(int row, int column, ViewGroup parent);

    /**
     * 创建左上角Header Holder
     */
    public abstract VH onCreateLeftTopHeaderViewHolder(int row, int column, ViewGroup parent);

    /**
     * 创建行Header Holder
     */
    public abstract VH onCreateRowHeaderViewHolder(int row, int column, ViewGroup parent);

    /**
     * 创建列Header Holder
     */
    public abstract VH onCreateColumnHeaderViewHolder(int row, int column, ViewGroup parent);


    /**
     * 渲染左上角Header Holder
     */
    public abstract void onBindLeftTopHeaderViewHolder(VH holder);

    /**
     * 渲染行Header Holder
     */
    public abstract void onBindRowHeaderViewHolder(VH holder, int row);

    /**
     * 渲染列Header Holder
     */
    public abstract void onBindColumnHeaderViewHolder(VH holder, int column);

    /**
     * 渲染内容项Holder
     */
    public abstract void onBindContentViewHolder(VH holder, int row, int column);

    /*******************下列方法交给子类实现END*******************/
}
