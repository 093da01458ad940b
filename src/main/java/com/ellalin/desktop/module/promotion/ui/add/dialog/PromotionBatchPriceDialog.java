/*
 * Collects one value for a list of goods from an on-screen digital keyboard and passes it to a
 * listener. newInstance stores the goods in the arguments under "data". afterCreate then runs
 * initView, initData and initEvent in that order, so the views exist before they are read or
 * wired. The system soft keyboard is kept away, so input comes from the DigitalKeyboard bound to
 * the single EditText. Pressing OK reads the text (or "0" when empty), hands it to the listener
 * and closes the dialog.
 */
package com.ellalin.desktop.module.promotion.ui.add.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.dtb.DtpDiscountDialogFragment;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

import java.util.ArrayList;
import java.util.List;

public class PromotionBatchPriceDialog extends BaseDialogFragment {

    private LinearLayout mLLClose;
    private TextView mTvTitle;
    private EditText mETDiscount;
    private DigitalKeyboard mDigitalKeyboard;
    private NumberFormatter mNumberFormatter;
    private Calculator mCalculator;
    private List<Goods> mGoods;

    private DtpDiscountDialogFragment.OnFragmentInteractionListener mInteractionListener;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_batch_change_price;
    }

    public static PromotionBatchPriceDialog newInstance(List<Goods> goodsList) {
        PromotionBatchPriceDialog dialog = new PromotionBatchPriceDialog();
        Bundle args = new Bundle();
        // The list is cast to ArrayList to fit putParcelableArrayList, so callers must pass an
        // ArrayList or this cast throws ClassCastException.
        args.putParcelableArrayList("data", (ArrayList) goodsList);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = (TextView) getView(R.id.tv_title);
        mLLClose = (LinearLayout) getView(R.id.ll_close);
        mETDiscount = (EditText) getView(R.id.et_discount);
        mDigitalKeyboard = (DigitalKeyboard) getView(R.id.digital_keyboard);

        // Binding the EditText lets the custom keyboard type into it.
        mDigitalKeyboard.addEditText(mETDiscount);
        mTvTitle.setText(com.ellalin.desktop.R.string.promotion_batch_price_title);
        // setShowSoftInputOnFocus exists only from API 21, so older devices skip it and rely on
        // the posted hide below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mETDiscount.setShowSoftInputOnFocus(false);
        }
        mETDiscount.setSelectAllOnFocus(true);
        mETDiscount.requestFocus();
        // Posted so it runs after focus is taken: the whole text is selected, so the first key
        // replaces it, and any soft keyboard that opened on focus is hidden.
        mETDiscount.post(() -> {
            Selection.selectAll(mETDiscount.getText());
            KeyboardUtils.hideSoftInput(mETDiscount);
        });
    }

    private void initData() {
        Bundle arguments = getArguments();
        // If the dialog was created without arguments, mGoods stays null.
        if (arguments != null) {
            mGoods = arguments.getParcelableArrayList("data");
        }
        mNumberFormatter = NumberFormatter.share();
        mCalculator = Calculator.share();
    }

    private void initEvent() {
        mLLClose.setOnClickListener(v -> dismiss());
        // With no listener set, OK does nothing and the dialog stays open.
        mDigitalKeyboard.setOnOKClickListener(() -> {
            if (mInteractionListener != null) {
                mInteractionListener.ok(getDiscountPercent());
                dismiss();
            }
        });
    }

    /**
     * Returns the name of the first goods whose POS price is less than or equal to the given
     * price. For example, price "10" against POS prices "12" then "8" returns the second item's
     * name. Returns an empty string when every POS price is higher.
     */
    private String isPriceLargerThanOriginal(String price) {
        for (Goods goods : mGoods) {
            String posPrice = goods.getPosPrice();
            if (mCalculator.compareTo(price, posPrice) >= 0) {
                return goods.getGoodsName();
            }
        }
        return "";
    }

    /**
     * Null becomes empty text, and the cursor goes after the last character.
     */
    protected final void setDiscountPercent(String percent) {
        if (percent == null)
            percent = "";
        mETDiscount.setText(percent);
        mETDiscount.setSelection(percent.length());
    }

    private boolean isPositiveNumber(String price) {
        // True when price compares greater than or equal to "0", so "0" itself passes.
        return mCalculator.compareTo(price, "0") >= 0;
    }

    protected final String getDiscountPercent() {
        String discount = mETDiscount.getText().toString();
        // Empty input yields "0", so listeners never receive an empty string.
        return TextUtils.isEmpty(discount) ? "0" : discount;
    }

    public void setInteractionListener(DtpDiscountDialogFragment.OnFragmentInteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    /**
     * Single-method callback carrying the entered value as text.
     */
    public interface OnFragmentInteractionListener {
        void ok(String percent);
    }
}
