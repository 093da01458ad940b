package com.ellalin.android.widget.adaptivetablelayout;

import android.view.ViewGroup;

/**
 * Feeds an AdaptiveTableLayout. Row 0 is the header row and column 0 the header column; counts
 * include them, so items are bound for rows and columns from 1.
 */
public interface AdaptiveTableAdapter {

    int getRowCount();

    int getColumnCount();

    ViewHolderImpl onCreateItemViewHolder(ViewGroup parent);

    ViewHolderImpl onCreateColumnHeaderViewHolder(ViewGroup parent);

    ViewHolderImpl onCreateRowHeaderViewHolder(ViewGroup parent);

    ViewHolderImpl onCreateLeftTopHeaderViewHolder(ViewGroup parent);

    void onBindViewHolder(ViewHolderImpl viewHolder, int row, int column);

    void onBindHeaderColumnViewHolder(ViewHolderImpl viewHolder, int column);

    void onBindHeaderRowViewHolder(ViewHolderImpl viewHolder, int row);

    void onBindLeftTopHeaderViewHolder(ViewHolderImpl viewHolder);

    int getColumnWidth(int column);

    int getHeaderColumnHeight();

    int getRowHeight(int row);

    int getHeaderRowWidth();

    OnItemClickListener getOnItemClickListener();
}
