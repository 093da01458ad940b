/*
 * Binds each VipLevel to one row of item_vip_level. A row shows the level label, name, code and
 * price-mode text, the discount as a percent, and five threshold values, with zero or negative
 * values shown as "-". One selectedIndex marks the expanded row. Tapping a row toggles it, and
 * every change calls notifyDataSetChanged so all rows are redrawn. The selected row gets a yellow
 * background, shows its delete and edit actions, and hides its top-up value. Delete and edit taps
 * reach the host only through an OnItemClickListener, when one is set.
 */
package com.ellalin.desktop.module.vip.ui.level.adapter;

import android.view.View;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.vip.ui.level.VipLevel;

import java.util.List;

public class VipLevelAdapter extends BaseQuickAdapter<VipLevel, BaseViewHolder> {


    private OnItemClickListener mOnItemClickListener;
    private NumberFormatter mNumberFormatter;
    /**
     * Holds an adapter position, not an item. -1 means no row is selected, and convert compares it
     * with each holder's getAdapterPosition().
     */
    private int selectedIndex = -1;
    public VipLevelAdapter(List<VipLevel> vipLevelList) {
        super(R.layout.item_vip_level, vipLevelList);
        mNumberFormatter = NumberFormatter.share();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VipLevel item) {
        String sortBy = item.getSortBy();
        // The label is the member_level string followed directly by sortBy as given, with no
        // separator.
        helper.setText(R.id.tv_level_group_value, mContext.getString(R.string.member_level) + sortBy);
        //组别名称
        helper.setText(R.id.tv_level_group_name, item.getVipClassName());
        //分组代码
        helper.setText(R.id.tv_level_group_no, item.getVipClassCode());
        //销售方式
        helper.setText(R.id.tv_level_group_price, getPriceText(item.getDefPriceID()));
        //会员折扣
        helper.setText(R.id.tv_level_group_discount, NumberFormatter.share().formatPercent(item.getVipDiscount()));
        //总消费
        helper.setText(R.id.tv_level_group_total_consumption, getCompareZeroValue(item.getVipClassValue2()));
        //总积分
        helper.setText(R.id.tv_level_group_total_integral, getCompareZeroValue(item.getVipClassValue1()));
        //单笔购买次数
        helper.setText(R.id.tv_level_group_once_buy_times, getCompareZeroValue(item.getVipClassValue4()));
        //单笔消费
        helper.setText(R.id.tv_level_group_once_consumption, getCompareZeroValue(item.getVipClassValue3()));
        //单笔充值
        helper.setText(R.id.tv_level_group_once_top_up, getCompareZeroValue(item.getVipClassValue5()));


        // Both branches set every toggled view because holders are recycled. A branch that skipped
        // a view would carry over the state of the row that holder showed before.
        if (helper.getAdapterPosition() == selectedIndex){
            helper.getView(R.id.ll_vip_level).setBackgroundResource(R.color.yellow_FFEAAC);
            helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
            helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_edit).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_level_group_once_top_up).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.ll_vip_level).setBackgroundResource(R.color.white);
            helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
            helper.getView(R.id.tv_delete).setVisibility(View.GONE);
            helper.getView(R.id.tv_edit).setVisibility(View.GONE);
            helper.getView(R.id.tv_level_group_once_top_up).setVisibility(View.VISIBLE);
        }

        helper.getView(R.id.tv_cancel).setOnClickListener(v -> {
            selectedIndex = -1;
            notifyDataSetChanged();
        });

        //点击删除
        helper.getView(R.id.tv_delete).setOnClickListener(v -> {
         // The selection is cleared before the host is notified, so the next rebind, such as after
         // the host reloads the list, draws no row as selected.
         selectedIndex = -1;
            if (mOnItemClickListener != null){
                mOnItemClickListener.setOnDeleteClickListener(item);
            }
        });

        //点击编辑
        helper.getView(R.id.tv_edit).setOnClickListener(v -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.setOnGo2EditClickListener(item);
            }
        });

       //点击事件
        helper.getView(R.id.ll_vip_level).setOnClickListener(v -> {
            // Tapping the selected row deselects it, and tapping another row moves the selection.
            // For example, with 2 selected, a tap on 5 sets 5, and a second tap on 5 sets -1.
            if (selectedIndex != helper.getAdapterPosition()){
                selectedIndex = helper.getAdapterPosition();
            }else {
                selectedIndex = -1;
            }
            notifyDataSetChanged();
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 销售方式的文本
     */
    private String getPriceText(String priceID) {
        // An ID outside "0" to "6" leaves the empty string. A null priceID would throw
        // NullPointerException, because switch on a String calls its hashCode.
        String priceText = "";
        switch (priceID) {
            case "0":
                priceText = mContext.getString(R.string.sales_price);
                break;
            case "1":
                priceText = mContext.getString(R.string.vip_method_sale_first);
                break;
            case "2":
                priceText = mContext.getString(R.string.vip_method_sale_second);
                break;
            case "3":
                priceText = mContext.getString(R.string.vip_method_sale_third);
                break;
            case "4":
                priceText = mContext.getString(R.string.vip_method_sale_fourth);
                break;
            case "5":
                priceText = mContext.getString(R.string.vip_method_user_last);
                break;
            case "6":
                priceText = mContext.getString(R.string.pos_price);
        }

        return priceText;
    }

    private String getCompareZeroValue(String value) {
        // Calculator compares the value with "0". For example, "0" or a negative amount gives "-",
        // and "1500" goes through formatInt.
        if (Calculator.share().compareTo(value, "0") <= 0) {
            value = "-";
        } else {
            value = mNumberFormatter.formatInt(value);
        }

        return value;
    }

    public void cancleSelected(){
        // No redraw happens here, so the caller must refresh the list for the cleared selection to
        // show.
        selectedIndex = -1;
    }

    /**
     * Both callbacks receive the bound VipLevel item rather than its position.
     */
    public interface OnItemClickListener {
        void setOnDeleteClickListener(VipLevel vipLevel);

        void setOnGo2EditClickListener(VipLevel vipLevel);
    }
}
