package com.ellalin.android.componentlib.api;

import java.util.List;

/**
 * Reply data holding 4 typed tables, table1 to table4; each list is null until the reply has it.
 */
public class DataEntity4<A, B, C, D> {

    private List<A> table1;
    private List<B> table2;
    private List<C> table3;
    private List<D> table4;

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

    public List<D> getTable4() {
        return table4;
    }

    public void setTable4(List<D> table4) {
        this.table4 = table4;
    }
}
