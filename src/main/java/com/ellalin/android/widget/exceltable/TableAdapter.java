/*
 * Describes what a table view needs from its data: row and column counts, a cell view for each
 * position with an optional recycled view to reuse, a width for each column and a height for each
 * row, item view types and their count, and registration of data-change observers.
 */
package com.ellalin.android.widget.exceltable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {
    /**
     * 行数
     */
    int getRowCount();
    /**
     * 列数
     */
    int getColumnCount();
    /**
     * 获取视图
     */
    View getView(int row, int column, View convertView, ViewGroup parent);
    /**
     * 列宽
     */
    int getWidth(int column);
    /**
     * 行高
     */
    int getHeight(int row);
    /**
     * DataSetObserver注册
     */
    void registerDataSetObserver(DataSetObserver observer);
    /**
     * DataSetObserver取消
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    int IGNORE_ITEM_VIEW_TYPE = -1;

    /**
     * 获取条目的标签
     */
    int getItemViewType(int row, int column);

    /**
     * 获取条目标签数
     */
    int getViewTypeCount();
}
