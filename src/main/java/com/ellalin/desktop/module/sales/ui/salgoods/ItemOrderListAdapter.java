/*
 * Shows sort options as rows, each with a title and up and down arrow icons that reflect
 * ascending, descending or neither. A tap only reports the row's position to the listener, so the
 * listener must change the items and trigger a rebind for the icons to update.
 */
package com.ellalin.desktop.module.sales.ui.salgoods;

import android.text.TextUtils;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.bean.ItemOrder;

import java.util.List;

public class ItemOrderListAdapter extends BaseQuickAdapter<ItemOrder, BaseViewHolder> {
    private OnCheckedChangeListener onCheckedChangeListener;

    public ItemOrderListAdapter(int layoutResId, List<ItemOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ItemOrder item) {
        // The click reports the position captured when the row was bound.
        final int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_sort, item.getTitle());

        // The title uses the primary color when its description text is non-empty, and light black
        // otherwise.
        helper.setTextColor(
                R.id.tv_sort,
                TextUtils.isEmpty(item.getDesc()) ?
                        ContextCompat.getColor(this.mContext, R.color.black_lighter) :
                        ContextCompat.getColor(this.mContext, R.color.colorPrimary)
        );
        // The ascending state wins when both flags are set.
        if (item.isAsc()) {
            this.setCheckedUp(helper);
        } else if (item.isDesc()) {
            this.setCheckedDown(helper);
        } else {
            this.setNotChecked(helper);
        }

        helper.setOnClickListener(R.id.ll_content, (view) -> {
            if (this.onCheckedChangeListener != null) {
                this.onCheckedChangeListener.onCheckedChanged(position);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Only the button drawables change, and the radio buttons' checked state is left untouched.
     */
    private void setCheckedUp(BaseViewHolder helper) {
        ((RadioButton) helper.getView(R.id.rb_up)).setButtonDrawable(R.drawable.up_selected_default);
        ((RadioButton) helper.getView(R.id.rb_down)).setButtonDrawable(R.drawable.down_select_default);
    }

    private void setCheckedDown(BaseViewHolder helper) {
        ((RadioButton) helper.getView(R.id.rb_up)).setButtonDrawable(R.drawable.up_select_default);
        ((RadioButton) helper.getView(R.id.rb_down)).setButtonDrawable(R.drawable.down_selected_default);
    }

    private void setNotChecked(BaseViewHolder helper) {
        ((RadioButton) helper.getView(R.id.rb_up)).setButtonDrawable(R.drawable.up_select_default);
        ((RadioButton) helper.getView(R.id.rb_down)).setButtonDrawable(R.drawable.down_select_default);
    }

    /**
     * Receives the adapter position of the tapped sort row.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position);
    }
}
