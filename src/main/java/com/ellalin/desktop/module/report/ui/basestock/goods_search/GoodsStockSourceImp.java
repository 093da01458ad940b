/*
 * Carries what one SKU table needs: a goods ID, the corner title, row and column titles, and the
 * cell text keyed by row and then by column. The table adapter takes its row and column counts and
 * its header text from the title arrays and reads each cell from the nested cache. The list
 * adapter compares goods IDs to decide whether a table already on screen can be refreshed in
 * place.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_search;

import android.util.SparseArray;

import com.ellalin.desktop.module.report.bean.TableString;

public class GoodsStockSourceImp {
    /**
     * When the source already held by a table has a null ID, the list adapter builds a new table
     * adapter rather than refreshing the old one.
     */
    private String goodsID;
    private String leftTopTitle;
    private TableString[] columnTitleArray;
    private String[] rowTitleArray;
    /**
     * The outer key is the row index and the inner key is the column index. Every index below the
     * lengths of the title arrays needs an entry, because the table adapter uses both lookups
     * without checking them.
     */
    private SparseArray<SparseArray<TableString>> mItemsCache;

    public GoodsStockSourceImp(String goodsID, String leftTopTitle, String[] rowTitleArray, TableString[] columnTitleArray, SparseArray<SparseArray<TableString>> mItemsCache) {
        this.goodsID = goodsID;
        this.leftTopTitle = leftTopTitle;
        this.rowTitleArray = rowTitleArray;
        this.columnTitleArray = columnTitleArray;
        this.mItemsCache = mItemsCache;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getLeftTopTitle() {
        return leftTopTitle;
    }

    public void setLeftTopTitle(String leftTopTitle) {
        this.leftTopTitle = leftTopTitle;
    }

    public TableString[] getColumnTitleArray() {
        return columnTitleArray;
    }

    public void setColumnTitleArray(TableString[] columnTitleArray) {
        this.columnTitleArray = columnTitleArray;
    }

    public String[] getRowTitleArray() {
        return rowTitleArray;
    }

    public void setRowTitleArray(String[] rowTitleArray) {
        this.rowTitleArray = rowTitleArray;
    }

    public SparseArray<SparseArray<TableString>> getItemsCache() {
        return mItemsCache;
    }

    public void setItemsCache(SparseArray<SparseArray<TableString>> mItemsCache) {
        this.mItemsCache = mItemsCache;
    }
}
