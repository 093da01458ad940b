/*
 * Models one row of a sectioned list as either a header that carries a title or a content row that
 * carries a value. Each constructor sets only the fields its kind uses and leaves the others null.
 */
package com.ellalin.android.common.recyclerviewadapterhelper.entity;

/**
 * 分组列表的条目：分组头（isHeader 为 true，标题为 header）或包裹数据 t 的普通条目
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    /**
     * 普通条目，数据为空
     */
    public SectionEntity() {
        this(null);
    }

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
