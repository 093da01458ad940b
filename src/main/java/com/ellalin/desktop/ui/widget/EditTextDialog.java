/*
 * Modal dialog with a title, a text field, an optional unit label and OK/cancel buttons, all
 * inflated and wired during construction. Input length is governed by a WordsLimitTextWatcher
 * built from maxLength, which setMaxLength swaps out. show raises the soft keyboard after a delay
 * and dismiss hides it. A tap on either button first dismisses the dialog, then reports the field
 * text or the cancel to EditTextDialogClickListener, and Builder assembles the listener, the
 * length limit and a cancel handler.
 */
package com.ellalin.desktop.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.textwatcher.WordsLimitTextWatcher;
import com.ellalin.utils.android.KeyboardUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带输入框的编辑对话框
 */

public class EditTextDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mTvUnit;
    private EditText mEditText;
    private TextView mCancelBtn;
    private TextView mOkBtn;

    private EditTextDialogClickListener mEditTextDialogClick;
    private Context mContext;
    private int maxLength = 40;
    private WordsLimitTextWatcher mWordsLimitTextWatcher;

    public EditTextDialog(Context context) {
        super(context);
        mContext = context;
        initEditDialog();
    }

    public EditTextDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initEditDialog();
    }

    protected EditTextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initEditDialog();
    }

    /**
     * Runs before setContentView in initEditDialog, as requestWindowFeature must be called before
     * content is set. The transparent color replaces the default window background so only the
     * inflated layout is drawn, with the content behind dimmed.
     */
    private void setDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    private void initEditDialog() {
        setDialogTheme();
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_edittext, null);

        // The content is fixed at 288 dp wide, converted to pixels for this screen, and wraps its
        // height.
        setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, 288), ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitle = view.findViewById(R.id.tv_head);
        mTvUnit = view.findViewById(R.id.tv_unit);
        mEditText = view.findViewById(R.id.edittext);
        mOkBtn = view.findViewById(R.id.tv_dialog_ok);
        mCancelBtn = view.findViewById(R.id.tv_device_delete);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        // Built with the default maxLength of 40. setMaxLength replaces this watcher.
        mWordsLimitTextWatcher = new WordsLimitTextWatcher(mEditText, maxLength);
        mEditText.addTextChangedListener(mWordsLimitTextWatcher);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setUnitText(String text) {
        mTvUnit.setText(text);
    }

    public void setUnitGone(boolean gone) {
        mTvUnit.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setOkBtnText(String text) {
        mOkBtn.setText(text);
    }

    public void setCancelText(String text) {
        mCancelBtn.setText(text);
    }

    /**
     * Moves the cursor to the end of the new text. This is skipped for null or empty text, where
     * there is no later position.
     */
    public void setContentText(String text) {
        mEditText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mEditText.setSelection(text.length());
        }
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public void setEditTextWatcher(TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void show() {
        super.show();
        // A new Timer on each show waits 300 ms before requesting the keyboard, giving the window
        // time to appear. The task runs on the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //弹出软键盘，以防无法弹出
                KeyboardUtils.showSoftInput(mEditText);
            }
        }, 300);
    }

    @Override
    public void dismiss() {
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(mEditText);
        // The keyboard is hidden first, while the field is still in a showing window.
        super.dismiss();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // 输入限制在初始化时已创建，需按新长度替换
        if (mEditText != null) {
            // The old watcher is removed first; otherwise both would stay attached and the earlier
            // limit would still act on input.
            mEditText.removeTextChangedListener(mWordsLimitTextWatcher);
            mWordsLimitTextWatcher = new WordsLimitTextWatcher(mEditText, maxLength);
            mEditText.addTextChangedListener(mWordsLimitTextWatcher);
        }
    }

    public static class Builder {
        private Context mContext;
        private EditTextDialogClickListener mEditTextDialogClickListener;
        private int maxLength = 40;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setEditTextDialogClickListener(EditTextDialogClickListener mEditTextDialogClickListener) {
            this.mEditTextDialogClickListener = mEditTextDialogClickListener;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        /**
         * Builds the dialog, then applies the listener and the length. The cancel listener
         * dismisses the dialog it is handed whenever the dialog is cancelled.
         */
        public EditTextDialog create() {
            EditTextDialog dialog = new EditTextDialog(mContext);
            dialog.setEditTextDialogClick(mEditTextDialogClickListener);
            dialog.setMaxLength(maxLength);
            dialog.setOnCancelListener(DialogInterface::dismiss);
            return dialog;
        }

    }


    @Override
    public void onClick(View v) {
        // The dialog closes before either callback, so a listener sees it already dismissed. The
        // OK text is still read from the held field afterwards.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_dialog_ok:  // 确定
                String editContent = mEditText.getText().toString();
                if (mEditTextDialogClick != null) {
                    mEditTextDialogClick.okClick(editContent);
                }
                break;
            case R.id.tv_device_delete: // 取消
                if (mEditTextDialogClick != null) {
                    mEditTextDialogClick.cancelClick();
                }
                break;
        }
    }

    public void setEditTextDialogClick(EditTextDialogClickListener editTextDialogClick) {
        mEditTextDialogClick = editTextDialogClick;
    }

    /**
     * okClick receives the field text as it stood at the tap, which may be empty. cancelClick
     * carries nothing.
     */
    public interface EditTextDialogClickListener {
        void okClick(String editContent);

        void cancelClick();
    }


}
