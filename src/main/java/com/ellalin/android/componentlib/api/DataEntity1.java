package com.ellalin.android.componentlib.api;

import java.util.List;

/**
 * Reply data holding one typed table, table1; null until the reply has it.
 */
public class DataEntity1<A> {

    private List<A> table1;

    public List<A> getTable1() {
        return table1;
    }

    public void setTable1(List<A> table1) {
        this.table1 = table1;
    }
}
