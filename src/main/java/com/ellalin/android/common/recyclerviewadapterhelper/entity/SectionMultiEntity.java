/*
 * Works like a header-or-content section row, but also reports a view type through MultiItemEntity
 * so that content rows can use several layouts. It has no no-argument constructor, so every
 * instance is built as either a header or a content row.
 */
package com.ellalin.android.common.recyclerviewadapterhelper.entity;

/**
 * 可带多种条目类型的分组列表条目，类型由子类的 {@link #getItemType()} 给出
 */
public abstract class SectionMultiEntity<T> implements MultiItemEntity {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionMultiEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionMultiEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
