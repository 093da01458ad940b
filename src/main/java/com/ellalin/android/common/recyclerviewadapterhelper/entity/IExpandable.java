/*
 * Contract for a row that can expand to show child items, exposing its expanded flag, its children
 * and its depth.
 */
package com.ellalin.android.common.recyclerviewadapterhelper.entity;

import java.util.List;

/**
 * 可展开/收起的条目
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /**
     * 层级：0 为顶层，越大越深；-1 表示不参与父子查找
     */
    int getLevel();
}
