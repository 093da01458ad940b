/*
 * Lists weighing modes as text rows and reports the tapped mode to the one listener set through
 * setOnSelectItemListener. That listener has to be set before any row is tapped, because the click
 * handler calls it without a check.
 */
package com.ellalin.desktop.module.setting.scale.adapter;

import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.setting.scale.WeighingModeEnum;

public class WeigthModelFilterAdapter extends BaseQuickAdapter<WeighingModeEnum, BaseViewHolder> {
    private OnSelectItemListener onSelectItemListener;

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public WeigthModelFilterAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeighingModeEnum item) {
        helper.setText(R.id.tv_text, item.getName());
        TextView textView = helper.getView(R.id.tv_text);
        // Each bind installs a new click handler that captures that row's mode, so a recycled view
        // reports the mode it currently shows.
        textView.setOnClickListener(v -> {
            onSelectItemListener.onSelectItem(item);
        });
    }

    public interface OnSelectItemListener {
        void onSelectItem(WeighingModeEnum weighingModeEnum);
    }
}
