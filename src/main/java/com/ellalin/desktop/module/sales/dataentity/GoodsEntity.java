/*
 * Holds the goods-related tables of one result as typed lists (goods, SKUs, shops, attribute
 * options, BOM classes and base BOM goods), each behind a plain getter and setter with no checks.
 */
package com.ellalin.desktop.module.sales.dataentity;

import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.goods.BaseBomGoods;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;

import java.util.List;

public class GoodsEntity {

    /**
     * Every field starts null, and each getter returns the stored list itself. A caller therefore
     * sees null until the setter has run, and any edit to a returned list changes this entity's
     * data.
     */
    private List<Goods> table1;
    private List<Sku> table2;
    private List<Shop> table3;
    private List<GoodsAttributeOption> table4;
    private List<BomClass> table5;
    private List<BaseBomGoods> table7;

    public List<Goods> getTable1() {
        return table1;
    }

    public void setTable1(List<Goods> table1) {
        this.table1 = table1;
    }

    public List<Sku> getTable2() {
        return table2;
    }

    public void setTable2(List<Sku> table2) {
        this.table2 = table2;
    }

    public List<Shop> getTable3() {
        return table3;
    }

    public void setTable3(List<Shop> table3) {
        this.table3 = table3;
    }

    public List<GoodsAttributeOption> getTable4() {
        return table4;
    }

    public void setTable4(List<GoodsAttributeOption> table4) {
        this.table4 = table4;
    }

    public List<BomClass> getTable5() {
        return table5;
    }

    public void setTable5(List<BomClass> table5) {
        this.table5 = table5;
    }

    public List<BaseBomGoods> getTable7() {
        return table7;
    }

    public void setTable7(List<BaseBomGoods> table7) {
        this.table7 = table7;
    }
}
