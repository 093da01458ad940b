/*
 * Holds an item's expanded flag and its child list for IExpandable. The child list stays null
 * until setSubItems or addSubItem supplies one, and subclasses provide getLevel.
 */
package com.ellalin.android.common.recyclerviewadapterhelper.entity;

import com.litesuits.orm.db.annotation.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link IExpandable} 的基础实现，保存展开状态与子项；层级由子类给出
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    @Ignore
    protected boolean mExpandable = false;
    @Ignore
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        // May return null when no children were set; hasSubItem treats both null and empty as
        // having no children.
        return mSubItems;
    }

    public boolean hasSubItem() {
        return mSubItems != null && mSubItems.size() > 0;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    public boolean removeSubItem(T subItem) {
        // Returns false both when there is no list and when the item is not in it.
        return mSubItems != null && mSubItems.remove(subItem);
    }
}
