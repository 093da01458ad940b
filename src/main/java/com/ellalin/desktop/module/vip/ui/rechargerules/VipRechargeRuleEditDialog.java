/*
 * Dialog that creates a new recharge rule or edits an existing one, depending on whether a rule
 * was put in its arguments. newInstance stores the rule under the "data" key. afterCreate looks up
 * the views, then reads that key to fill the fields and pick the title, then wires the close and
 * save buttons. Saving writes the trimmed texts back into the same rule object and sends it as an
 * add or an edit request. On success the registered listener is told and the dialog closes.
 */
package com.ellalin.desktop.module.vip.ui.rechargerules;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.bean.RechargeRule;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

public class VipRechargeRuleEditDialog extends BaseDialogFragment {
    /**
     * Passing null opens the dialog in create mode, because initData then finds no rule under
     * "data".
     */
    public static VipRechargeRuleEditDialog newInstance(RechargeRule rechargeRule) {
        Bundle     bundle = new Bundle();
        bundle.putParcelable("data", rechargeRule);
        VipRechargeRuleEditDialog fragment = new VipRechargeRuleEditDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    private LinearLayout mLlClose;
    private TextView     mTvTitle;
    private TextView     mTvSave;
    private ClearEditText mCetRuleName;
    private ClearEditText mCetRechargeAmo;
    private ClearEditText mCetGiveAmo;
    private OnVipRechargeRuleModifyListener mVipRechargeRuleListener;
    // 充值规则
    private RechargeRule mRechargeRule;
    // 是否是新增
    private boolean      mIsNewRule;

    private VipApiService mVipApiService;
    private NumberFormatter mNumberFormatter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_recharge_rules_edit;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initData writes into the title and the edit texts, so the views must be
        // looked up first. initEvent's save handler also relies on the mRechargeRule that initData
        // sets.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        mNumberFormatter = NumberFormatter.share();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRechargeRule = arguments.getParcelable("data");
        }
        // With no argument or a null rule an empty RechargeRule is made, so the save handler
        // always has an object to fill.
        if (mRechargeRule == null) {
            mIsNewRule = true;
            mRechargeRule = new RechargeRule();
            mTvTitle.setText(R.string.new_add_recharge_rule);
        } else {
            initRechargeRuleInfo();
            mTvTitle.setText(R.string.modify_recharge_rule);
        }
        mNumberFormatter.getCurrencySymbol();
        mVipApiService = new VipApiService();
    }

    private void initRechargeRuleInfo() {
        mCetRuleName.setText(mRechargeRule.getRuleName());
        // Amounts are shown here through formatTotal, while the list rows show the same fields
        // through formatMoney.
        mCetRechargeAmo.setText(mNumberFormatter.formatTotal(mRechargeRule.getRechargeAmo()));
        mCetGiveAmo.setText(mNumberFormatter.formatTotal(mRechargeRule.getGiveAmo()));
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
        mTvSave.setOnClickListener(v -> {
            String ruleName = mCetRuleName.getText().toString().trim();
            // Only the name is checked. The two amount texts are sent as typed after trimming, so
            // an empty amount goes through as an empty string.
            if (TextUtils.isEmpty(ruleName)) {
                toast("请输入规则名称");
                return;
            }
            String rechargeAmo = mCetRechargeAmo.getText().toString().trim();
            String giveAmo = mCetGiveAmo.getText().toString().trim();
            // The fields are written before either request, so the same object carries the user's
            // values whether it is added or edited.
            mRechargeRule.setRuleName(ruleName);
            mRechargeRule.setRechargeAmo(rechargeAmo);
            mRechargeRule.setGiveAmo(giveAmo);
            if (mIsNewRule) {
                addRechargeRule();
            } else {
                modifyRechargeRule();
            }
        });
    }

    private void modifyRechargeRule() {
        // The listener is told before dismiss so the list can start reloading. Without a listener
        // the dialog just closes.
        mVipApiService.requestRechargeRuleEdit(mRechargeRule, new OnDataResponseCallback<String>() {
            @Override
            public void success(String s) {
                if (mVipRechargeRuleListener != null) {
                    mVipRechargeRuleListener.onVipRechargeRule();
                }
                dismiss();
            }
        });
    }

    private void addRechargeRule() {
        mVipApiService.requestRechargeRuleAdd(mRechargeRule, new OnDataResponseCallback<String>() {
            @Override
            public void success(String s) {
                if (mVipRechargeRuleListener != null) {
                    mVipRechargeRuleListener.onVipRechargeRule();
                }
                dismiss();
            }
        });
    }

    private void initView() {
        mLlClose = getView(R.id.ll_close);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mTvSave = getView(R.id.tv_save);
        mCetRuleName = getView(R.id.cet_rule_name);
        mCetRechargeAmo = getView(R.id.cet_recharge_amo);
        mCetGiveAmo = getView(R.id.cet_give_amo);
    }

    /**
     * The listener lives only in this field, not in the arguments, so only the instance it was set
     * on calls back.
     */
    public void setOnVipRechargeRuleModifyListener(OnVipRechargeRuleModifyListener vipRechargeRuleModifyListener) {
        mVipRechargeRuleListener = vipRechargeRuleModifyListener;
    }

    public interface OnVipRechargeRuleModifyListener {
        void onVipRechargeRule();
    }
}
