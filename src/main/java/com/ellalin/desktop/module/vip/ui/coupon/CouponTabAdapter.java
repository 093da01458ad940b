/*
 * Shows each coupon-use-type tab as its name, two spaces, then its value formatted through a
 * bracket string resource. The one tab whose ID matches the stored selection gets orange text and
 * an orange underline view, and every other tab is drawn grey on white. The selection is pushed in
 * from outside, and the caller must refresh the adapter before the change shows.
 */
package com.ellalin.desktop.module.vip.ui.coupon;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.module.vip.bean.CouponUseType;

import java.util.List;

public class CouponTabAdapter extends BaseQuickAdapter<CouponUseType,BaseViewHolder> {

    /**
     * ID of the highlighted tab; while it is null or empty, no tab is highlighted.
     */
    private String mSelectItemID;

    public CouponTabAdapter(int layoutResId, List<CouponUseType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponUseType item) {
        helper.setText(R.id.tv_title,item.getName() + "  "+mContext.getString(com.ellalin.desktop.R.string.brackets_zh_string_xx,item.getValue()));
        // Both branches set text colour and underline colour, so a recycled row never keeps the
        // highlight of the tab it showed before.
        if(!TextUtils.isEmpty(mSelectItemID) && mSelectItemID.equals(item.getID())){
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext,com.ellalin.desktop.R.color.orange_fe7f2d));
            helper.setBackgroundColor(com.ellalin.desktop.R.id.view_title_select,ContextCompat.getColor(mContext,com.ellalin.desktop.R.color.orange_fe7f2d));
        }else {
            helper.setTextColor(R.id.tv_title,ContextCompat.getColor(mContext,com.ellalin.desktop.R.color.grey_font_primary));
            helper.setBackgroundColor(com.ellalin.desktop.R.id.view_title_select,ContextCompat.getColor(mContext,com.ellalin.desktop.R.color.white));
        }
    }

    /**
     * Only stores the ID and does not rebind rows; the dialog calls notifyDataSetChanged or
     * setNewData right after.
     */
    public void setSelectItemID(String selectItemID) {
        this.mSelectItemID = selectItemID;
    }
}
