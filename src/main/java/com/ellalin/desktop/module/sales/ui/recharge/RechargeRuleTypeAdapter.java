/*
 * Binds a list of recharge rules in which the entry with rule ID "CUSTOM_RULE" shows an editable
 * amount field and every other entry shows a fixed recharge and bonus amount. The entry equal to
 * the rule given to setRechargeRule is drawn activated. Typed amounts are written back into the
 * item and reported through OnRechargeInputListener. The host can ask, through hideKeyboard(), for
 * the custom field to drop the keyboard on its next bind.
 */
package com.ellalin.desktop.module.sales.ui.recharge;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.MoneyTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.sales.bean.RechargeRule;

public class RechargeRuleTypeAdapter extends BaseQuickAdapter<RechargeRule, BaseViewHolder> {

    private RechargeRule mRechargeRule;
    private static final int FOCUS = 0x00000011;

    private OnRechargeInputListener mOnRechargeInputListener;

    public RechargeRuleTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeRule item) {
        // Captured at bind time, so the listeners below report this position until the row is
        // bound again.
        final int position = helper.getAdapterPosition();
        View rlContent = helper.getView(R.id.rl_content);
        View llRechargeRule = helper.getView(R.id.ll_recharge_rule);
        View llCustomRule = helper.getView(R.id.ll_custom_rule);
        TextView tvRecharge = helper.getView(R.id.tv_recharge);
        TextView tvGive = helper.getView(R.id.tv_give);
        EditText etRecharge = helper.getView(R.id.et_recharge);

        boolean equals = item.equals(mRechargeRule);
        if ("CUSTOM_RULE".equals(item.getRuleID())) {
            // Rows are recycled, so the watcher from an earlier bind is kept in the tag and
            // removed here. Otherwise the setText calls below would fire it and write into the
            // item it was bound for.
            if (etRecharge.getTag() instanceof MoneyTextWatcher) {
                etRecharge.removeTextChangedListener((MoneyTextWatcher) etRecharge.getTag());
            }

            String rechargeAmo = item.getRechargeAmo();
            if (TextUtils.isEmpty(rechargeAmo)) {
                etRecharge.setText("");
            } else {
                etRecharge.setText(rechargeAmo);
                etRecharge.setSelection(rechargeAmo.length());
            }
            etRecharge.setOnClickListener(v -> {
                etRecharge.setFocusable(true);
                etRecharge.setFocusableInTouchMode(true);
                etRecharge.requestFocus();
                KeyboardUtils.showSoftInput(etRecharge);

                if (mOnRechargeInputListener != null) {
                    mOnRechargeInputListener.onCustomRecharge(position, item);
                }
            });
            // One-shot flag set by hideKeyboard(). The next custom row bound clears it, drops
            // focus and shows the formatted amount.
            if (isHideKeyboard) {
                isHideKeyboard = false;

                hideKeyboard(etRecharge);

                setupRechargeMoney(etRecharge, rechargeAmo);
            }
            // When the custom row is not the selected rule, its field loses focus and keyboard and
            // shows the formatted amount.
            if (!equals) {
                hideKeyboard(etRecharge);
                setupRechargeMoney(etRecharge, rechargeAmo);
            }
            // The new watcher is attached only after every programmatic setText above, so
            // rebinding is not reported as user input.
            MoneyTextWatcher moneyTextWatcher = new MoneyTextWatcher(etRecharge);
            moneyTextWatcher.setOnTextChangeListener(money -> {
                item.setRechargeAmo(money);
                if (mOnRechargeInputListener != null) mOnRechargeInputListener.onInput(position, money);
            });
            // On an editor action the field is reformatted from the stored amount and the keyboard
            // hidden. Returning false leaves default action handling in place.
            etRecharge.setOnEditorActionListener((v, actionId, event) -> {
                String formatMoney = NumberFormatter.share().formatMoney(item.getRechargeAmo());
                etRecharge.setText(formatMoney);
                hideKeyboard(etRecharge);
                return false;
            });
            etRecharge.addTextChangedListener(moneyTextWatcher);
            etRecharge.setTag(moneyTextWatcher);

            llRechargeRule.setVisibility(View.GONE);
            llCustomRule.setVisibility(View.VISIBLE);
        } else {
            llRechargeRule.setVisibility(View.VISIBLE);
            llCustomRule.setVisibility(View.GONE);
        }

        // Activated state is set on every row, custom or not, from equality with the selected
        // rule.
        rlContent.setActivated(equals);
        tvRecharge.setActivated(equals);
        tvGive.setActivated(equals);

        NumberFormatter formatter = NumberFormatter.share();
        String rechargeYuanHint = mContext.getString(R.string.yuan_hint, formatter.formatMoney(item.getRechargeAmo()));
        String giveYuanHint = mContext.getString(R.string.give_yuan_hint, formatter.formatMoney(item.getGiveAmo()));
        tvRecharge.setText(rechargeYuanHint);
        tvGive.setText(giveYuanHint);
    }

    private void setupRechargeMoney(EditText editText, String rechargeAmo) {
        // An empty amount leaves the field untouched. Otherwise the text is reformatted and the
        // cursor moved to the end.
        if (!TextUtils.isEmpty(rechargeAmo)) {
            String formatMoney = NumberFormatter.share().formatMoney(rechargeAmo);
            editText.setText(formatMoney);
            editText.setSelection(formatMoney.length());
        }
    }

    private void hideKeyboard(EditText editText) {
        // After this the field cannot take focus by touch, and only the click listener set in
        // convert makes it focusable again.
        KeyboardUtils.hideSoftInput(editText);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    private void setEditTextSize(EditText editText, String rechargeAmo) {
        float textSize = mContext.getResources().getDimension(R.dimen.normal_content_text_size);
        // Switches to the larger size as soon as any amount is present.
        if (!TextUtils.isEmpty(rechargeAmo)) {
            textSize = mContext.getResources().getDimension(R.dimen.larger_content_text_size);
        }
        editText.setTextSize(textSize);
    }

    private boolean isHideKeyboard;

    public void hideKeyboard() {
        // Only sets the flag, and nothing changes until the custom row is bound again.
        isHideKeyboard = true;
    }

    public void setRechargeRule(RechargeRule rechargeRule) {
        this.mRechargeRule = rechargeRule;
    }

    public void setOnRechargeInputListener(OnRechargeInputListener onRechargeInputListener) {
        this.mOnRechargeInputListener = onRechargeInputListener;
    }

    public interface OnRechargeInputListener {
        /**
         * onCustomRecharge fires when the custom field is tapped, and onInput on each change
         * reported by its money watcher.
         */
        void onCustomRecharge(int position, RechargeRule rechargeRule);

        void onInput(int position, String money);
    }
}
