package com.ellalin.desktop.module.report.bean;

/**
 * Pairs a table cell's text with a fake-bold flag; the one-argument constructor sets the flag to
 * false.
 */
public class TableString {
    public String content;
    public boolean isFakeBold;

    public TableString(String content) {
        isFakeBold = false;
        this.content = content;
    }


    public TableString(String content, boolean isFakeBold) {
        this.content = content;
        this.isFakeBold = isFakeBold;
    }
}
