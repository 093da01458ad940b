/*
 * Shows the package units of one goods as a single-choice list, matched by each unit's auto ID.
 * Unlike the type list, a row click updates the selection itself and rebinds all rows. mUnit is
 * the main unit's name, shown in each row's ratio remark.
 */
package com.ellalin.desktop.module.sales.ui.goodsdialog;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.common.format.NumberFormatter;

import java.util.List;

public class GoodsUnitSelectAdapter extends BaseQuickAdapter<GoodsPUnit, BaseViewHolder> {

    private String mItemID;
    private OnUnitClickListener mUnitClickListener;
    private NumberFormatter mNumberFormatter = NumberFormatter.share();
    private String mUnit;

    public GoodsUnitSelectAdapter(int layoutResId, List<GoodsPUnit> data, String unit) {
        super(layoutResId, data);
        mUnit = unit;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsPUnit goodsPUnit) {
        // The remark's visibility follows isPUnit() through setGone, and the remark text is set on
        // every row.
        helper.setGone(R.id.tv_attribute_remark, goodsPUnit.isPUnit());

        // For a unit with ref 12 and mUnit "pcs", if formatInt gives "12", the text is "x12pcs"
        // placed in the brackets_string_xx format.
        String refString = "x" + mNumberFormatter.formatInt(goodsPUnit.getRef()) + mUnit;
        helper.setText(R.id.tv_attribute_remark, mContext.getString(R.string.brackets_string_xx, refString));

        TextView tvAttribute = helper.getView(R.id.tv_attribute);
        View llContent = helper.getView(R.id.ll_type);
        tvAttribute.setText(goodsPUnit.getPUnit());

        // mItemID must be set through setItemSelected before rows are bound, because equals is
        // called on it.
        boolean isSelected = mItemID.equals(goodsPUnit.getAutoID());
        tvAttribute.setActivated(isSelected);
        llContent.setActivated(isSelected);
        tvAttribute.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.black_lighter : R.color.grey_font_primary));

        // The listener gets the unit before mItemID changes; notifyDataSetChanged then rebinds
        // every row so the highlight moves to the clicked unit.
        llContent.setOnClickListener((v) -> {
            mUnitClickListener.onClick(goodsPUnit);
            mItemID = goodsPUnit.getAutoID();
            notifyDataSetChanged();
        });
    }

    /**
     * Only stores the ID, with no refresh.
     */
    public void setItemSelected(String itemID) {
        mItemID = itemID;
    }

    public void setOnUnitClickListener(OnUnitClickListener listener) {
        mUnitClickListener = listener;
    }

    public interface OnUnitClickListener {
        void onClick(GoodsPUnit unit);
    }
}
