/*
 * Holds one table cell's view, fixed at construction, next to row, column and type values that
 * start at 0 and change only through their setters; each getter returns whatever its setter last
 * stored, with no checks.
 */
package com.ellalin.android.widget.exceltable;

import android.view.View;

/**
 * Plain ViewHolder: keeps the cell view and the indices and type MoreTypeTableAdapter sets before
 * each bind.
 */
public class ViewHolderImpl implements ViewHolder {
    /**
     * Final, so the view stays the same for the holder's whole life; only the three ints below
     * change.
     */
    private final View mItemView;
    private int mRowIndex;
    private int mColumnIndex;
    private int mItemType;

    public ViewHolderImpl(View itemView) {
        mItemView = itemView;
    }

    @Override
    public View getItemView() {
        return mItemView;
    }

    @Override
    public int getColumnIndex() {
        return mColumnIndex;
    }

    @Override
    public int getRowIndex() {
        return mRowIndex;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    @Override
    public void setColumnIndex(int columnIndex) {
        mColumnIndex = columnIndex;
    }

    @Override
    public void setRowIndex(int rowIndex) {
        mRowIndex = rowIndex;
    }

    @Override
    public void setItemType(int itemType) {
        mItemType = itemType;
    }
}
