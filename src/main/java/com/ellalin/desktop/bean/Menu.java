package com.ellalin.desktop.bean;

/**
 * One entry of a menu (home slide menu, industry list): a title, its icon and text color for the
 * normal and the selected state, and whether it is selected now.
 */
public class Menu {
    private int mId;
    private String mTitle;
    private boolean mSelected;
    private int mDrawableRes;
    private int mDrawableSelectedRes;
    private int mColorRes;
    private int mColorSelectedRes;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public int getDrawableRes() {
        return mDrawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        mDrawableRes = drawableRes;
    }

    public int getDrawableSelectedRes() {
        return mDrawableSelectedRes;
    }

    public void setDrawableSelectedRes(int drawableSelectedRes) {
        mDrawableSelectedRes = drawableSelectedRes;
    }

    public int getColorRes() {
        return mColorRes;
    }

    public void setColorRes(int colorRes) {
        mColorRes = colorRes;
    }

    public int getColorSelectedRes() {
        return mColorSelectedRes;
    }

    public void setColorSelectedRes(int colorSelectedRes) {
        mColorSelectedRes = colorSelectedRes;
    }
}
