/*
 * Pairs a list of sheet summaries with a list of sheets, each behind a plain getter and setter;
 * both stay null until set.
 */
package com.ellalin.desktop.module.sales.dataentity;

import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.sales.bean.SheetSum;

import java.util.List;

public class SheetSumEntity {
    private List<SheetSum> table1;
    private List<PosSheet> table2;

    public List<PosSheet> getTable2() {
        return table2;
    }

    public void setTable2(List<PosSheet> table2) {
        this.table2 = table2;
    }

    public List<SheetSum> getTable1() {
        return table1;
    }

    public void setTable1(List<SheetSum> table1) {
        this.table1 = table1;
    }
}
