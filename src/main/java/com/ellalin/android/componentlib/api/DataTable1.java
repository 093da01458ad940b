package com.ellalin.android.componentlib.api;

import java.util.List;

/**
 * Reply data of which only table1 is read; null until the reply has it.
 */
public class DataTable1<T> {

    private List<T> table1;

    public List<T> getTable1() {
        return table1;
    }

    public void setTable1(List<T> table1) {
        this.table1 = table1;
    }
}
