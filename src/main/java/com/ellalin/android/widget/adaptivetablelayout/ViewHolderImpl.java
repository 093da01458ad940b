package com.ellalin.android.widget.adaptivetablelayout;

import android.view.View;

/**
 * Holds one cell view of an AdaptiveTableLayout and the row and column it was last bound to. A
 * floating row header is laid across the whole width of the table.
 */
public class ViewHolderImpl {
    private final View mItemView;
    private int mRowIndex;
    private int mColumnIndex;
    private boolean mIsFloating;

    public ViewHolderImpl(View itemView) {
        mItemView = itemView;
    }

    public View getItemView() {
        return mItemView;
    }

    public int getRowIndex() {
        return mRowIndex;
    }

    public void setRowIndex(int rowIndex) {
        mRowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return mColumnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        mColumnIndex = columnIndex;
    }

    public boolean isFloating() {
        return mIsFloating;
    }

    public void setIsFloating(boolean isFloating) {
        mIsFloating = isFloating;
    }
}
