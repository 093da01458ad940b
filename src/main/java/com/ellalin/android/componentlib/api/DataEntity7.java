/*
 * Generic holder for seven tables, each a list of its own element type A to G, read and written
 * through one getter and setter per table.
 */
package com.ellalin.android.componentlib.api;

import java.util.List;

public class DataEntity7<A, B, C, D, E, F, G> {

    /**
     * No field has an initializer, so each getter returns null until its setter runs, and a table
     * never set stays null rather than empty.
     */
    private List<A> table1;
    private List<B> table2;
    private List<C> table3;
    private List<D> table4;
    private List<E> table5;
    private List<F> table6;
    private List<G> table7;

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

    public List<E> getTable5() {
        return table5;
    }

    public void setTable5(List<E> table5) {
        this.table5 = table5;
    }

    public List<F> getTable6() {
        return table6;
    }

    public void setTable6(List<F> table6) {
        this.table6 = table6;
    }

    public List<G> getTable7() {
        return table7;
    }

    public void setTable7(List<G> table7) {
        this.table7 = table7;
    }

}
