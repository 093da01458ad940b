package com.ellalin.android.componentlib.api;

/**
 * Row count of table1 that a paged reply reports next to its rows.
 */
public class ItemAmount {
    public int table1_rowCount;
}
