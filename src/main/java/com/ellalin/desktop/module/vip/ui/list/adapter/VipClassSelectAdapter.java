/*
 * Shows each member class as a name label with an oval outline, and gives one chosen class a
 * different outline. The chosen class is kept in one field, and setting it redraws every row so
 * that both the old choice and the new choice update.
 */
package com.ellalin.desktop.module.vip.ui.list.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.VipClass;

import java.util.List;

public class VipClassSelectAdapter extends BaseQuickAdapter<VipClass, BaseViewHolder> {

    private VipClass mVipClass;

    public VipClassSelectAdapter(int layoutResId, List<VipClass> data) {
        super(layoutResId, data);
    }

    @Override protected void convert(BaseViewHolder helper, VipClass item) {
        helper.setText(R.id.tv_vip_class_select_name, item.getVipClassName());
        // The match uses VipClass.equals, so two equal objects highlight the row even if they are
        // not the same instance.
        if (item.equals(mVipClass)) {
            helper.setBackgroundRes(R.id.tv_vip_class_select_name, R.drawable.bg_stroke_oval_primary);
        } else {
            helper.setBackgroundRes(R.id.tv_vip_class_select_name, R.drawable.bg_stroke_yellow_oval);
        }
    }

    public void setVipClass(VipClass vipClass) {
        mVipClass = vipClass;
        // A full refresh is needed because the position of the previously chosen class is not
        // kept.
        notifyDataSetChanged();
    }
}
