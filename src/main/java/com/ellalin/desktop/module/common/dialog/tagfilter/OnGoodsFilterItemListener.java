/*
 * Callback receiving the chosen filter when the dialog's sureFilter runs.
 */
package com.ellalin.desktop.module.common.dialog.tagfilter;

import com.ellalin.desktop.bean.screen.TagScreen;

public interface OnGoodsFilterItemListener<T extends TagScreen> {
    void onFilter(T screen);
}
