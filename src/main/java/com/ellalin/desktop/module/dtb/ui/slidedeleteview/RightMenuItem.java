/*
 * Holds the look of one right-menu button, which RightMenuWraplayout reads once when it builds the
 * button as a TextView, so changing an item afterwards does not alter a button already built.
 */
package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's right menu: its background, width in px, title, title color and title
 * size in sp.
 */
public class RightMenuItem {
    private final Context mContext;
    private Drawable mBackground;
    /**
     * Button width in pixels, used as is for the layout params; left at 0 the button takes no
     * width.
     */
    private int mWidth;
    private String mTitle;
    private int mTitleColor;
    /**
     * Text size in sp; it and the title color are applied only when the title is not empty.
     */
    private int mTitleSize;

    public RightMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }
}
