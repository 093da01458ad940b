/*
 * Holds one list row for the base stock goods adapter: a base's stock record, the SKU count that
 * decides whether that row's table is shown, and the source that fills the table.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_search;

import com.ellalin.desktop.bean.bas.BaseStock;

public class BaseStockGoods {
    /**
     * goods skus cnt; 0 hides the sku table
     */
    private int skus;
    private BaseStock baseStock;
    /**
     * May be null; the list adapter then builds no table for this row.
     */
    private GoodsStockSourceImp sourceImp;

    public BaseStockGoods(int skus, BaseStock baseStock, GoodsStockSourceImp sourceImp) {
        this.skus = skus;
        this.baseStock = baseStock;
        this.sourceImp = sourceImp;
    }

    public int getSkus() {
        return skus;
    }

    public void setSkus(int skus) {
        this.skus = skus;
    }

    public BaseStock getBaseStock() {
        return baseStock;
    }

    public void setBaseStock(BaseStock baseStock) {
        this.baseStock = baseStock;
    }

    public GoodsStockSourceImp getSourceImp() {
        return sourceImp;
    }

    public void setSourceImp(GoodsStockSourceImp sourceImp) {
        this.sourceImp = sourceImp;
    }
}
