/*
 * Adapter that binds recharge rules to rows and draws them in one of two modes set by the
 * activity. In list mode a single row, held as a position, is highlighted and swaps which action
 * bar it shows. In batch mode each row shows a select icon whose state comes from the map of
 * selected rules that the activity passes in and edits. Clicks on delete, edit and the row itself
 * are only forwarded through the listeners; the adapter never changes the selection on its own.
 */
package com.ellalin.desktop.module.vip.ui.rechargerules;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.sales.bean.RechargeRule;

import java.util.List;
import java.util.Map;

public class VipRechargeRulesAdapter extends BaseQuickAdapter<RechargeRule, BaseViewHolder> {
    // 默认
    public static final int DEFAULT_SELECT = -1;
    // 充值规则列表
    public static final int VIP_RECHARGE_RULES = 1;
    // 批量管理
    public static final int BATCH_MANAGEMENT = 2;

    private NumberFormatter mNumberFormatter;
    /**
     * Shared with the activity, which adds and removes entries keyed by rule ID; this class only
     * reads it.
     */
    private Map<String, RechargeRule> mRechargeRuleMap;
    private OnItemEditListener        mOnItemEditListener;
    /**
     * Adapter position of the highlighted row in list mode, or DEFAULT_SELECT when no row is
     * highlighted.
     */
    private int mSelectPst  = DEFAULT_SELECT;
    // 选择模式
    private int mSelectOption = VIP_RECHARGE_RULES;

    private OnVipRechargeRuleClickListener mVipRechargeRuleListener;

    public VipRechargeRulesAdapter(int layoutResId, List<RechargeRule> data, Map<String, RechargeRule> rechargeRuleMap) {
        super(layoutResId, data);
        mNumberFormatter = NumberFormatter.share();
        mRechargeRuleMap = rechargeRuleMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeRule item) {
        // The select icon is shown only in batch mode.
        if (VIP_RECHARGE_RULES == mSelectOption) {
            helper.setGone(R.id.iv_select_status, false);
        } else {
            helper.setGone(R.id.iv_select_status, true);
        }

        // The highlighted row turns yellow and shows rl_recharge_rules_edit in place of rl_edit.
        // Every other row gets the reverse and a white background, which also resets recycled
        // views.
        if (mSelectPst == helper.getAdapterPosition()) {
            helper.setGone(R.id.rl_recharge_rules_edit, true);
            helper.setGone(R.id.rl_edit, false);
            helper.setBackgroundColor(R.id.ll_recharge_rule, ContextCompat.getColor(mContext, R.color.yellow_ffeaac));
        } else {
            helper.setGone(R.id.rl_recharge_rules_edit, false);
            helper.setGone(R.id.rl_edit, true);
            helper.setBackgroundColor(R.id.ll_recharge_rule, ContextCompat.getColor(mContext, R.color.white));
        }
        // The row number is 1-based: position 0 shows 1.
        helper.setText(R.id.tv_no, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_rules_name, item.getRuleName());
        helper.setText(R.id.tv_recharge_amo, mNumberFormatter.formatMoney(item.getRechargeAmo()));
        helper.setText(R.id.tv_give_amo, mNumberFormatter.formatMoney(item.getGiveAmo()));
        helper.setText(R.id.tv_modify_date, TimeUtils.subDate(item.getModifyDate(), "yyyy-MM-dd HH:mm:ss"));
        // Listeners are set on every bind and read the position at click time, so they report
        // where the row is now, not where it was when bound.
        helper.getView(R.id.tv_item_delete).setOnClickListener(v -> {
            if (mOnItemEditListener != null) {
                mOnItemEditListener.onItemDelete(helper.getAdapterPosition(), item);
            }
        });
        helper.getView(R.id.tv_item_edit).setOnClickListener(v -> {
            if (mOnItemEditListener != null) {
                mOnItemEditListener.onItemEdit(helper.getAdapterPosition(), item);
            }
        });
        helper.itemView.setOnClickListener(v -> {
            if (mVipRechargeRuleListener != null) {
                mVipRechargeRuleListener.onVipRechargeRule(item, helper.getAdapterPosition());
            }
        });
        showItemSelectStatus(helper, item);
    }

    private void showItemSelectStatus(BaseViewHolder helper, RechargeRule item) {
        // With nothing selected every row shows the unchecked icon. Every branch sets an icon, so
        // a recycled row never keeps a stale check.
        if (mRechargeRuleMap == null || mRechargeRuleMap.isEmpty()) {
            helper.setImageResource(R.id.iv_select_status, R.drawable.select_default);
        } else {
            if (mRechargeRuleMap.containsKey(item.getRuleID())) {
                helper.setImageResource(R.id.iv_select_status, R.drawable.global_check_selected);
            } else {
                helper.setImageResource(R.id.iv_select_status, R.drawable.select_default);
            }
        }
    }

    public int getSelectOption() {
        return mSelectOption;
    }

    public void setItemSelectPst(int selectPst) {
        mSelectPst = selectPst;
    }

    public int getItemSelectPst() {
        return mSelectPst;
    }

    public void setOnItemEditListener(OnItemEditListener onItemEditListener) {
        mOnItemEditListener = onItemEditListener;
    }

    public void setSelectOption(int selectOption) {
        mSelectOption = selectOption;
    }

    public void setOnVipRechargeRuleClickListener(OnVipRechargeRuleClickListener onVipRechargeRuleClickListener) {
        mVipRechargeRuleListener = onVipRechargeRuleClickListener;
    }

    public interface OnItemEditListener {
        void onItemEdit(int pst, RechargeRule vipInfo);

        void onItemDelete(int pst, RechargeRule rechargeRuleAmo);
    }

    public interface OnVipRechargeRuleClickListener {
        void onVipRechargeRule(RechargeRule rechargeRule, int pst);
    }
}
