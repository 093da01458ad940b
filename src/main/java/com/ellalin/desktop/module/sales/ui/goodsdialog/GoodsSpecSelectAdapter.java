/*
 * Renders each spec value as a tag in a FlowLayout, with its stock balance under it. showBal is
 * read each time a view is built, so setBalView only affects views built afterwards, for example
 * after setNewData calls notifyDataChanged.
 */
package com.ellalin.desktop.module.sales.ui.goodsdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.widget.tag.FlowLayout;
import com.ellalin.android.widget.tag.TagAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.SpecTypeValueItem;

import java.util.ArrayList;
import java.util.List;

public class GoodsSpecSelectAdapter extends TagAdapter<SpecTypeValueItem> {

    private Context mContext;
    private boolean showBal = true;

    public GoodsSpecSelectAdapter(Context context, List<SpecTypeValueItem> mTagDatas) {
        super(mTagDatas);
        this.mContext = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, SpecTypeValueItem item) {
        // A new view is inflated for each tag and never reused.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attribute_select, parent, false);
        TextView tvAttribute = convertView.findViewById(R.id.tv_attribute);
        TextView tvInventory = convertView.findViewById(R.id.tv_inventory);

        tvAttribute.setText(item.getSpecTypeValue().getValue());
        if (showBal) {
            String balQua = item.getBalQua();
            // A missing or empty balance is shown as "0", and the content is centered.
            if (TextUtils.isEmpty(balQua)) {
                tvInventory.setText("0");
                ((LinearLayout)convertView.findViewById(R.id.ll_content)).setGravity(Gravity.CENTER);
            } else {
                tvInventory.setText(balQua);
            }
        } else {
            // With the balance hidden, the value text is centered alone.
            tvInventory.setVisibility(View.GONE);
            ((LinearLayout)convertView.findViewById(R.id.ll_content)).setGravity(Gravity.CENTER);
        }
        return convertView;
    }

    public void setNewData(List<SpecTypeValueItem> items) {
        // A null list becomes an empty list, so the tag layout clears instead of keeping the old
        // tags.
        mTagDatas = items == null ? new ArrayList<>() : items;
        notifyDataChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<SpecTypeValueItem> getData() {
        return mTagDatas;
    }

    public void setBalView(boolean show) {
        showBal = show;
    }
}
