package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.content.Context;
import android.widget.ImageView;

import com.ellalin.android.common.adapter.CommonAdapter;

import java.util.List;

/**
 * 带滑动删除技能的适配器基类: rows of one layout, filled by convert. A row may show an icon at its
 * right end (getRightIcon).
 */
public abstract class SlideBaseAdapter<T> extends CommonAdapter<T> {

    public SlideBaseAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * The icon shown at the right end of the row, or null for none.
     */
    public ImageView getRightIcon(int position) {
        return null;
    }
}
