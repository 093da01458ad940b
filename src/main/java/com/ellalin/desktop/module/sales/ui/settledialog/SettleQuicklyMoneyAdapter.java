/*
 * Supplies quick-amount tags for the checkout dialog, showing each string in the list as a tag.
 * getMoneyValue maps the first four positions to the fixed amounts 10, 20, 50 and 100, whatever
 * text the tags display.
 */
package com.ellalin.desktop.module.sales.ui.settledialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.widget.tag.FlowLayout;
import com.ellalin.android.widget.tag.TagAdapter;
import com.ellalin.desktop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收银结账弹窗-快速输入金额标签适配器
 */
public class SettleQuicklyMoneyAdapter extends TagAdapter<String> {

    private Context mContext;

    /**
     * Position-to-amount table holding only the keys 0 to 3.
     */
    private HashMap<Integer,Integer> mapRMB;

    public SettleQuicklyMoneyAdapter(Context context, List<String> datas) {
        super(datas);
        this.mContext = context;
        this.mapRMB = new HashMap<>();
        mapRMB.put(0,10);
        mapRMB.put(1,20);
        mapRMB.put(2,50);
        mapRMB.put(3,100);
    }

    @Override
    public View getView(FlowLayout parent, int position, String rmb) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_quiky_rmb, parent, false);
        TextView rmbTv = (TextView) view.findViewById(R.id.tv_rmb);
        rmbTv.setText(rmb);
        // Only the tag at position 3 gets a zero right margin; the other tags keep the margin from
        // the layout.
        if (position==3){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rmbTv.getLayoutParams();
            layoutParams.rightMargin= DensityUtils.dp2px(mContext,0.0F);
            rmbTv.setLayoutParams(layoutParams);
        }
        return view;
    }

    public void setNewData(List<String> List) {
        this.mTagDatas = (List == null ? new ArrayList<String>() : List);
        notifyDataChanged();
    }

    public List<String> getData() {
        return mTagDatas;
    }
    public int getMoneyValue(int position){
        // Callers must pass a position from 0 to 3. Any other position finds no entry, and
        // unboxing the null result throws NullPointerException.
        return mapRMB.get(position);

    }

}
