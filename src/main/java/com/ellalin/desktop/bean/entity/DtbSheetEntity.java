/*
 * Groups three result lists in one holder: sheets in table1, goods items in table2 and SKU items
 * in table3. Each list is null until its setter is called, and the getters return the stored list
 * itself with no checking or copying.
 */
package com.ellalin.desktop.bean.entity;

import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;

import java.util.List;

public class DtbSheetEntity {
    private List<DtbSheet> table1;

    private List<OrderGoodsItems> table2;

    private List<OrderSkuItems> table3;

    public List<DtbSheet> getTable1() {
        return table1;
    }

    public void setTable1(List<DtbSheet> table1) {
        this.table1 = table1;
    }

    public List<OrderGoodsItems> getTable2() {
        return table2;
    }

    public void setTable2(List<OrderGoodsItems> table2) {
        this.table2 = table2;
    }

    public List<OrderSkuItems> getTable3() {
        return table3;
    }

    public void setTable3(List<OrderSkuItems> table3) {
        this.table3 = table3;
    }
}
