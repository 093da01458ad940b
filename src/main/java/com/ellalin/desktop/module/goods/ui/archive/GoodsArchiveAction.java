package com.ellalin.desktop.module.goods.ui.archive;

/**
 * 商品 操作类型
 */
public @interface GoodsArchiveAction {
    /**
     * 新建
     */
    String NEW = "New";

    /**
     * 添加
     */
    String ADD = "Add";

    /**
     * 编辑
     */
    String EDIT = "Edit";

    /**
     * 复制
     */
    String COPY = "Copy";
}
