package com.ellalin.android.componentlib.api;

import java.util.List;

/**
 * Reply data holding 3 typed tables, table1 to table3; each list is null until the reply has it.
 */
public class DataEntity3<A, B, C> {

    private List<A> table1;
    private List<B> table2;
    private List<C> table3;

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

    public List<C> getTable3() {
        return table3;
    }

    public void setTable3(List<C> table3) {
        this.table3 = table3;
    }
}
