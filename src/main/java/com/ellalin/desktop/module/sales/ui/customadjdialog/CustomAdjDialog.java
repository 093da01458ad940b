/*
 * Shows a dialog where an adjustment amount is typed on an on-screen digital keyboard and checked
 * against an amount passed in at creation. afterCreate binds the views, then reads the arguments
 * and sets up input, then wires listeners. initData must run before initEvent's handlers fire,
 * because they use mAmo and mPosSalCalculator. Results go to an OnFragmentInteractionListener as
 * cancel() or confirm(amount).
 */
package com.ellalin.desktop.module.sales.ui.customadjdialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.ellalin.utils.android.KeyboardUtils;

import java.math.BigDecimal;

public class CustomAdjDialog extends BaseDialogFragment {
    private ViewGroup mLLClose;
    private TextView mTvTitle;
    private DigitalKeyboard mDigitalKeyboard;
    private EditText mEtDiningPerson;
    private OnFragmentInteractionListener mInteractionListener;
    private PosSalCalculator mPosSalCalculator;
    private String mAmo;

    /**
     * The amount is stored under the "data" argument key and read back by initData as the upper
     * limit for the adjustment.
     */
    public static CustomAdjDialog newInstance(String amo) {
        Bundle args = new Bundle();
        args.putString("data", amo);

        CustomAdjDialog fragment = new CustomAdjDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_custom_adj;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLLClose = getView(R.id.ll_close);
        mEtDiningPerson = getView(com.ellalin.desktop.R.id.et_input);
        mDigitalKeyboard = getView(R.id.digital_keyboard);

        // The digital keyboard is bound to the input field so its keys edit that field.
        mDigitalKeyboard.addEditText(mEtDiningPerson);

        mTvTitle.setText(com.ellalin.desktop.R.string.input_adj_amo);
    }

    private void initEvent() {
        // The dialog is dismissed before cancel() is reported.
        mLLClose.setOnClickListener(v -> {
            dismiss();
            if (mInteractionListener != null) {
                mInteractionListener.cancel();
            }
        });

        mEtDiningPerson.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The field is bound to the keyboard again each time it gains focus.
                mDigitalKeyboard.addEditText(mEtDiningPerson);
            }
        });

        mDigitalKeyboard.setOnOKClickListener(() -> {
            String amo = mEtDiningPerson.getText().toString().trim();
            // Display formatting is stripped before the text is turned into a number, and the
            // unformatted string is what confirm receives.
            amo = NumberFormatter.share().unFormat(amo);

            BigDecimal adjAmo = mPosSalCalculator.convertAmoDecimal(amo);
            BigDecimal totalAmo = mPosSalCalculator.convertAmoDecimal(mAmo);
            // The check compares against the absolute value of the total, so a negative total
            // still sets a positive limit. Example: total "-50" gives a limit of 50. Input 60
            // gives code 1 and the warning toast. Input 50 gives code 0 and goes to confirm.
            int code = adjAmo.compareTo(totalAmo.abs());
            if (code > 0) {
                toast(com.ellalin.desktop.R.string.input_adj_amo_tips);
            } else {
                if (mInteractionListener != null) {
                    // Confirming does not dismiss the dialog; closing it is left to the listener.
                    mInteractionListener.confirm(amo);
                }
            }
        });
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the key is missing, the default is "0". If there are no arguments at all, mAmo
            // stays null.
            mAmo = arguments.getString("data", "0");
        }

        mPosSalCalculator = new PosSalCalculator();

        // On API 21 and above, focusing the field does not open the system keyboard.
        if (Build.VERSION.SDK_INT >= 21) {
            mEtDiningPerson.setShowSoftInputOnFocus(false);
        }
        mEtDiningPerson.setSelectAllOnFocus(true);
        mEtDiningPerson.requestFocus();
        // The hide call is posted so it runs after requestFocus has been handled, closing any
        // system keyboard that opened anyway.
        mEtDiningPerson.post(() -> KeyboardUtils.hideSoftInput(mEtDiningPerson));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // mContext is set before the superclass attach runs.
        mContext = context;
        super.onAttach(context);
        // A host context that implements the listener is picked up automatically.
        // setInteractionListener can replace it later.
        if (context instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    public void setInteractionListener(OnFragmentInteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    public interface OnFragmentInteractionListener {
        void cancel();

        void confirm(String adjAmo);
    }
}
