/*
 * Collects the buttons of one row's menu; the order they are added in is their left-to-right order
 * and the index a tap reports.
 */
package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The right menu of one row: its buttons in order, for the row's view type.
 */
public class RightMenuList {
    private final Context mContext;
    private final List<RightMenuItem> mMenuItems = new ArrayList<>();
    /**
     * Set by the wrapping adapter to the row's view type before createMenu runs, so createMenu can
     * choose buttons by type.
     */
    private int mViewType;

    public RightMenuList(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(RightMenuItem item) {
        mMenuItems.add(item);
    }

    public List<RightMenuItem> getMenuItems() {
        return mMenuItems;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }
}
