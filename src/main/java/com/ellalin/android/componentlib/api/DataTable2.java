package com.ellalin.android.componentlib.api;

import java.util.List;

/**
 * Reply data of which only table2 is read; null until the reply has it.
 */
public class DataTable2<T> {

    private List<T> table2;

    public List<T> getTable2() {
        return table2;
    }

    public void setTable2(List<T> table2) {
        this.table2 = table2;
    }
}
