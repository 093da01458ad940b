package com.ellalin.android.widget.adaptivetablelayout;

/**
 * Taps on the cells of an AdaptiveTableLayout, with the adapter's row and column indices.
 */
public interface OnItemClickListener {

    void onItemClick(int row, int column);

    void onRowHeaderClick(int row);

    void onColumnHeaderClick(int column);

    void onLeftTopHeaderClick();
}
