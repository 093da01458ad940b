/*
 * Carries everything the single-spec table needs: a goods id, the corner title, the row and column
 * titles, and the cell cache indexed by [row][column]. SingleSpecSkuExcelAdapter takes its row and
 * column counts from the lengths of the two title arrays, so the cache should cover every row
 * index. The setters only swap references, and the adapter keeps its own copy of the cache
 * reference, so a new cache reaches the screen only through updateExcelGoodsSku.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail.excel.singlespecskuexcel;

import android.util.SparseArray;

/**
 * 表格数据源
 */

public class SingleSpecSkuSourceImp {
    private String goodsID;
    private String leftTopTitle;
    private String[] columnTitleArray;
    private String[] rowTitleArray;
    /**
     * The outer array is keyed by row index and each inner array by column index; a column may be
     * absent, which the adapter shows as an empty cell.
     */
    private SparseArray<SparseArray<SingleSpecSkuExcel>> mItemsCache;


    /**
     * The arrays and cache are kept as given, not copied, so later changes to them show on the
     * next redraw.
     */
    public SingleSpecSkuSourceImp(String goodsID, String leftTopTitle, String[] rowTitleArray, String[] columnTitleArray, SparseArray<SparseArray<SingleSpecSkuExcel>> mItemsCache) {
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

    /**
     * 左上角标题
     */
    public String getLeftTopTitle() {
        return leftTopTitle;
    }

    public void setLeftTopTitle(String leftTopTitle) {
        this.leftTopTitle = leftTopTitle;
    }

    /**
     * 列标题
     */
    public String[] getColumnTitleArray() {
        return columnTitleArray;
    }

    /**
     * 列标题
     */
    public void setColumnTitleArray(String[] columnTitleArray) {
        this.columnTitleArray = columnTitleArray;
    }

    /**
     * 行标题
     */
    public String[] getRowTitleArray() {
        return rowTitleArray;
    }

    /**
     * 行标题
     */
    public void setRowTitleArray(String[] rowTitleArray) {
        this.rowTitleArray = rowTitleArray;
    }


    public SparseArray<SparseArray<SingleSpecSkuExcel>> getItemsCache() {
        return mItemsCache;
    }

    /**
     * The adapter does not see this new cache until updateExcelGoodsSku is called with it or with
     * this source.
     */
    public void setItemsCache(SparseArray<SparseArray<SingleSpecSkuExcel>> mItemsCache) {
        this.mItemsCache = mItemsCache;
    }
}
