package com.ellalin.desktop.module.report.ui.basestock.summary;

import com.ellalin.desktop.ui.widget.tag_bar.Tag;

/**
 * 分组标签: one grouping choice of the stock report shown in the tag bar.
 */
public class GroupTag implements Tag {
    private final String mTitle;
    private final String mValue;

    public GroupTag(String title, String value) {
        mTitle = title;
        mValue = value;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getValue() {
        return mValue;
    }
}
