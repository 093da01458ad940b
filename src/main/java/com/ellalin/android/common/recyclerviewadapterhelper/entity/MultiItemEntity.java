/*
 * Lets a data object choose the view type of its own row.
 */
package com.ellalin.android.common.recyclerviewadapterhelper.entity;

/**
 * 多类型条目的数据：返回值作为条目的视图类型
 */
public interface MultiItemEntity {
    int getItemType();
}
