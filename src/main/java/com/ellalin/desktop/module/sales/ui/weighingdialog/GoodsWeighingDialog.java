/*
 * Collects a numeric weight through an on-screen digital keyboard and passes it to a listener.
 * afterCreate runs initView, initData, then initEvent, and this order matters: initData uses the
 * views found by initView, and the OK handler uses the WeightHelper created in initData. The title
 * shows the unit reported by WeightHelper. The typed value goes through WeightHelper.getGram
 * before it reaches the listener as an int.
 */
package com.ellalin.desktop.module.sales.ui.weighingdialog;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.weight.WeightHelper;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

public class GoodsWeighingDialog extends BaseDialogFragment {
    private TextView mTvTitle;
    private EditText mEtGoodsWeight;
    private WeightHelper mWeightHelper;
    private DigitalKeyboard mDigitalKeyboard;
    private ViewGroup mLlClose;
    private OnFragmentInteractionListener mInteractionListener;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mEtGoodsWeight = getView(com.ellalin.desktop.R.id.et_goods_weigh);
        mLlClose = getView(com.ellalin.desktop.R.id.ll_close);

        mDigitalKeyboard = getView(com.ellalin.desktop.R.id.digital_keyboard);
        // The point button is hidden while the field is attached and shown again afterwards, so
        // the keyboard ends up accepting decimal input such as 0.25.
        mDigitalKeyboard.setPointBtnGone(true);
        mDigitalKeyboard.addEditText(mEtGoodsWeight);
        mDigitalKeyboard.setPointBtnGone(false);
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());

        // Re-attaches the field whenever it regains focus, so keyboard input goes to it again
        // after focus has moved elsewhere.
        mEtGoodsWeight.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mDigitalKeyboard.addEditText(mEtGoodsWeight);
            }
        });

        mDigitalKeyboard.setOnOKClickListener(() -> {
            String goodsWeight = mEtGoodsWeight.getText().toString().trim();
            // Ignore input that is empty or not a number
            float weight;
            try {
                weight = Float.parseFloat(goodsWeight);
            } catch (NumberFormatException e) {
                // The dialog stays open and the listener is not told.
                return;
            }
            // Without a listener a valid entry such as "12.5" is dropped, and the dialog is not
            // dismissed here in either case.
            if (mInteractionListener != null) {
                mInteractionListener.ok(mWeightHelper.getGram(weight));
            }
        });
    }

    private void initData() {
        mWeightHelper = new WeightHelper();
        String weightUnit = mWeightHelper.getUnit();
        String title = getString(com.ellalin.desktop.R.string.preset_tare) + "/" + weightUnit;
        mTvTitle.setText(title);

        // setShowSoftInputOnFocus exists only from API 21 on; it keeps the system keyboard from
        // opening on focus, so input comes from the DigitalKeyboard.
        if (Build.VERSION.SDK_INT >= 21) {
            mEtGoodsWeight.setShowSoftInputOnFocus(false);
        }

        mEtGoodsWeight.requestFocus();
        // Posted so the hide runs after the focus request is processed, closing any system
        // keyboard that opened, including on older APIs where the call above is skipped.
        mEtGoodsWeight.post(() -> KeyboardUtils.hideSoftInput(mEtGoodsWeight));
    }

    public void setInteractionListener(OnFragmentInteractionListener listener) {
        this.mInteractionListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_goods_weighting;
    }

    /**
     * ok is called only when OK is pressed with text that parses as a float.
     */
    public interface OnFragmentInteractionListener {
        void ok(int tare);
    }
}
