package com.ellalin.desktop.ui.widget.tag_bar;

/**
 * 功能描述：标签接口
 */

public interface Tag {

    /**
     * 获取标签的标题
     */
    String getTitle();

    /**
     * 获取标签的值
     */
    String getValue();
}
