package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

/**
 * RightMenu creator, Create {@link RightMenuList} for each item in ListView.
 */
public interface RightMenuCreator {

    /**
     * Create Menu
     *
     * @param menu
     */
    void create(RightMenuList menu);
}
