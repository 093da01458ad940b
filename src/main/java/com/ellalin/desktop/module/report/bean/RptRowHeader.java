package com.ellalin.desktop.module.report.bean;

/**
 * The header cell of one report table row: a title, a subtitle under it, an image, and whether
 * the row is a floating (group) row drawn apart from the data rows.
 */
public class RptRowHeader {
    private String title;
    private String subtitle;
    private String imgUrl;
    private boolean floating;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isFloating() {
        return floating;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }
}
