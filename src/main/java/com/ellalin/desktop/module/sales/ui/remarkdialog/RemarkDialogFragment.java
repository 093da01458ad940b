/*
 * Shows a dialog for editing a remark, prefilled from its arguments, with a live length counter
 * and cancel and confirm callbacks. newInstance stores the text and an edit flag in the arguments,
 * and afterCreate then binds views, loads the arguments and installs listeners, in that order,
 * because the later steps use views found by initView. The listener comes from the host context in
 * onAttach when it implements the interface, or from setInteractionListener. Confirm and the
 * keyboard Done action both dismiss and report the text, but only Done trims it.
 */
package com.ellalin.desktop.module.sales.ui.remarkdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.common.textwatcher.WordsLimitTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.utils.StringUtils;

public class RemarkDialogFragment extends BaseDialogFragment {
    private TextView mTvTitle;
    private ViewGroup mLLClose;
    private TextView mTvCancelBtn;
    private TextView mTvConfirmBtn;
    private EditText mEtRemark;
    private TextView mTvNumberHint;

    /**
     * Passed as the limit to the text watcher, while the counter shows half of it, so with 500 it
     * reads out of 250.
     */
    private int mLimitInputChar = 500;
    private OnFragmentInteractionListener mInteractionListener;
    private LinearLayout llOperate;

    /**
     * The keys "data" and "data1" must match the ones initData reads.
     */
    public static RemarkDialogFragment newInstance(String data, boolean enablePrintRemark) {
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putBoolean("data1", enablePrintRemark);

        RemarkDialogFragment fragment = new RemarkDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
        // A listener set through setInteractionListener before attaching is replaced here whenever
        // the host implements the interface.
        if (context instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) context;
        }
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
        mTvCancelBtn = getView(com.ellalin.desktop.R.id.tv_btn_cancel);
        mTvConfirmBtn = getView(com.ellalin.desktop.R.id.tv_btn_confirm);
        mEtRemark = getView(com.ellalin.desktop.R.id.et_remark);
        mTvNumberHint = getView(com.ellalin.desktop.R.id.tv_number_hint);
        llOperate = getView(com.ellalin.desktop.R.id.ll_operate);

        mTvTitle.setText(com.ellalin.desktop.R.string.remark);
    }

    private void initData() {
        Bundle arguments = getArguments();
        String data = null;
        // True applies only when there are no arguments at all; a bundle without "data1" makes
        // getBoolean return false.
        boolean enablePrintRemark = true;
        if (arguments != null) {
            data = arguments.getString("data");
            enablePrintRemark = arguments.getBoolean("data1");
        }

        if (data != null) {
            mEtRemark.setText(data);
            // The cursor goes to the end of the prefilled text, and the counter is set by hand
            // because the watcher is only added later in initEvent.
            mEtRemark.setSelection(data.length());
            setLeftCount();
        }
        setEnable(enablePrintRemark);
    }

    private void initEvent() {
        // The watcher enforces mLimitInputChar, and after each change the hint is recomputed.
        mEtRemark.addTextChangedListener(new WordsLimitTextWatcher(mEtRemark, mLimitInputChar) {
            @Override
            public void afterTextChangedOper(Editable s) {
                setLeftCount();
            }
        });

        mTvCancelBtn.setOnClickListener(view -> {
           dismiss();
           if (mInteractionListener != null) {
               mInteractionListener.cancel();
           }
        });

        mTvConfirmBtn.setOnClickListener(view -> {
           // The dialog closes first, and without a listener the text is simply discarded.
           dismiss();
           if (mInteractionListener != null) {
               String text = mEtRemark.getText().toString();
               mInteractionListener.ok(text);
           }
        });

        mLLClose.setOnClickListener(v -> dismiss());

        mEtRemark.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInput(mEtRemark);
                dismiss();
                if (mInteractionListener != null) {
                    String newData = mEtRemark.getText().toString().trim();
                   mInteractionListener.ok(newData);
                }
            }
            // Returning false lets the default handling of the editor action run as well.
            return false;
        });
    }

    private void setLeftCount() {
        String remarkStr = mEtRemark.getText().toString();
        // For a remark whose calculated length is 12 and a limit of 500, this shows "12/250".
        mTvNumberHint.setText(StringUtils.calculateLength(remarkStr) + "/" + mLimitInputChar / 2);
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_remark_input;
    }

    public interface OnFragmentInteractionListener {
        void cancel();
        void ok(String data);
    }

    public void setInteractionListener(OnFragmentInteractionListener listener) {
        mInteractionListener = listener;
    }

    /**
     * When disabled, the field can be neither edited nor focused and the operate row is hidden, so
     * the remark is only displayed.
     */
    private void setEnable(boolean enablePrintRemark) {
        mEtRemark.setEnabled(enablePrintRemark);
        mEtRemark.setFocusable(enablePrintRemark);
        if (enablePrintRemark) {
            llOperate.setVisibility(View.VISIBLE);
        } else {
            llOperate.setVisibility(View.GONE);
        }
    }
}
