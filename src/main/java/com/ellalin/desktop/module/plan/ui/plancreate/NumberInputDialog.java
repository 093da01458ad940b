/*
 * A dialog for entering a whole coupon count on an on-screen digital keyboard. newInstance stores
 * the starting count in the arguments, and afterCreate shows it with the cursor at the end and
 * wires the keyboard. The first key press clears that preset value, so typing replaces it instead
 * of appending. OK sends the trimmed text as an int to the registered listener and closes the
 * dialog, or shows a toast when the field is empty.
 */
package com.ellalin.desktop.module.plan.ui.plancreate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.ellalin.desktop.ui.widget.NoImeEditText;

/**
 * 券数量输入dialog
 */
public class NumberInputDialog extends BaseDialogFragment {

    public static NumberInputDialog newInstance(int count) {
        NumberInputDialog dialog = new NumberInputDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("data", count);
        dialog.setArguments(bundle);
        return dialog;
    }

    private RelativeLayout mRlTopContent;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private ImageView mIvBtnClose;
    private NoImeEditText mEtNumCount;
    private DigitalKeyboard mDigitalKeyboard;

    /**
     * Set to true in initData and cleared by the first keyboard input, so onBeforeInputClick wipes
     * the prefilled count exactly once.
     */
    private boolean mIsFristInput;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_number_input;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mRlTopContent = getView(R.id.rl_top_content);
        mTvLeft = getView(R.id.tv_left);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mIvBtnClose = getView(R.id.iv_btn_close);
        mEtNumCount = getView(R.id.et_num_count);
        mDigitalKeyboard = getView(R.id.digital_keyboard);

        mTvTitle.setText(R.string.coupon_count);
    }

    private void initData() {

        mIsFristInput = true;

        // The arguments are read without a null check, so the dialog must be built through
        // newInstance; a missing "data" key gives Bundle's default of 0.
        int count = getArguments().getInt("data");
        mDigitalKeyboard.addEditText(mEtNumCount);

        String s = String.valueOf(count);
        mEtNumCount.setText(s);
        // Puts the cursor after the digits, for example count 12 gives "12" with the selection at
        // 2.
        mEtNumCount.setSelection(s.length());

        // Hides the decimal point key, because the OK handler parses the text with
        // Integer.valueOf, which accepts only whole numbers.
        mDigitalKeyboard.setPointBtnGone(true);
    }

    private void initEvent() {

        mLlClose.setOnClickListener(v -> dismiss());

        mDigitalKeyboard.setOnOKClickListener(() -> {

            String s = mEtNumCount.getText().toString().trim();
            if (!TextUtils.isEmpty(s)) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setOnSaveSuccessClickListener(Integer.valueOf(s));
                }
                // Dismisses whether or not a listener is registered; only an empty field keeps the
                // dialog open.
                dismiss();
            } else {
                toast(R.string.input_coupon_count_plz);
            }
        });

        mDigitalKeyboard.setOnAnyClickListener(new DigitalKeyboard.OnAnyClickListener() {
            @Override
            public void onBeforeInputClick() {
                if (mIsFristInput) {
                    mEtNumCount.setText("");
                    mIsFristInput = false;
                }
            }

            @Override
            public void onAnyClick(View anyView) {

            }
        });
    }

    /**
     * Stays null until setOnItemClickListener is called; it is read only when OK is pressed, so it
     * can be set after show.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void setOnSaveSuccessClickListener(int couponNumber);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
