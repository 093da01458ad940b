package com.ellalin.android.componentlib.api;

import java.util.List;

/**
 * Reply data holding 2 typed tables, table1 to table2; each list is null until the reply has it.
 */
public class DataEntity2<A, B> {

    private List<A> table1;
    private List<B> table2;

    public List<A> getTable1() {
        return table1;
    }

    public void setTable1(List<A> table1) {
        this.table1 = table1;
    }

    public List<B> getTable2() {
        return table2;
    }

    public void setTable2(List<B> table2) {
        this.table2 = table2;
    }
}
