/*
 * Pairs a cell's view with the row, column and item type it was last bound to.
 */
package com.ellalin.android.widget.exceltable;

import android.view.View;

public interface ViewHolder {

    View getItemView();

    int getColumnIndex();

    int getRowIndex();

    int getItemType();

    void setColumnIndex(int columnIndex);

    void setRowIndex(int rowIndex);

    void setItemType(int itemType);
}
