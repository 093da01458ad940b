package com.ellalin.android.widget.adaptivetablelayout;

/**
 * OnItemClickListener doing nothing, to override only the taps wanted.
 */
public abstract class SimpleItemClickListener implements OnItemClickListener {

    @Override
    public void onItemClick(int row, int column) {
    }

    @Override
    public void onRowHeaderClick(int row) {
    }

    @Override
    public void onColumnHeaderClick(int column) {
    }

    @Override
    public void onLeftTopHeaderClick() {
    }
}
