/*
 * Supplies the tag views for one spec type's values, showing each value's text in a newly inflated
 * TextView. getData hands out the adapter's own list, which SpecTypeSelectRvAdapter copies before
 * storing it.
 */
package com.ellalin.desktop.module.goods.ui.archive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.widget.tag.FlowLayout;
import com.ellalin.android.widget.tag.TagAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.SpecTypeValue;

import java.util.List;

/**
 * 添加商品，选择规格类型值TagAdapter
 */

public class SpecTypeValueSelectTflAdapter extends TagAdapter<SpecTypeValue> {

    public SpecTypeValueSelectTflAdapter(List<SpecTypeValue> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, SpecTypeValue item) {
        // The cast relies on the root of the item layout being a TextView.
        final TextView tvSpecTypeValue = (TextView) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_spec_type_value_select, parent, false);
        tvSpecTypeValue.setText(item.getValue());
        return tvSpecTypeValue;
    }

    public List<SpecTypeValue> getData() {
        return mTagDatas;
    }

}
