/*
 * Lists AttributeOption entries as text rows showing each option's name. A tap on the text hands
 * that option to the selection listener.
 */
package com.ellalin.desktop.module.setting.scale.adapter;

import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.AttributeOption;

public class DeviceModelAdapter extends BaseQuickAdapter<AttributeOption, BaseViewHolder> {
    private OnSelectItemListener onSelectItemListener;
    public DeviceModelAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AttributeOption item) {
        helper.setText(R.id.tv_text, item.getOptionName());
        final TextView tvText = helper.getView(R.id.tv_text);
        // The listener is read at tap time and has no null check, so it must be set before rows
        // can be tapped.
        tvText.setOnClickListener(view -> onSelectItemListener.onSelectItem(item));
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener){
        this.onSelectItemListener =onSelectItemListener;
    }

    public interface OnSelectItemListener {
        void onSelectItem(AttributeOption item);
    }
}
