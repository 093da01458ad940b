/*
 * Holds one sales-sheet result as five typed lists: sheets, goods/SKU lines and payments in the
 * first three tables, then a second set of sheets and lines. Each list has only a plain getter and
 * setter.
 */
package com.ellalin.desktop.module.sales.dataentity;

import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;

import java.util.List;

public class SheetEntity {
    private List<PosSheet> table1;
    private List<GoodsSkuItems> table2;
    private List<PayItems> table3;
    /**
     * table4 and table5 repeat the element types of table1 and table2, so only the field chosen
     * tells the two sets apart, not the type.
     */
    private List<PosSheet> table4;
    private List<GoodsSkuItems> table5;

    public List<PosSheet> getTable1() {
        return table1;
    }

    public void setTable1(List<PosSheet> table1) {
        this.table1 = table1;
    }

    public List<GoodsSkuItems> getTable2() {
        return table2;
    }

    public void setTable2(List<GoodsSkuItems> table2) {
        this.table2 = table2;
    }

    public List<PayItems> getTable3() {
        return table3;
    }

    public void setTable3(List<PayItems> table3) {
        this.table3 = table3;
    }

    public List<PosSheet> getTable4() {
        return table4;
    }

    public void setTable4(List<PosSheet> table4) {
        this.table4 = table4;
    }

    public List<GoodsSkuItems> getTable5() {
        return table5;
    }

    public void setTable5(List<GoodsSkuItems> table5) {
        this.table5 = table5;
    }
}
