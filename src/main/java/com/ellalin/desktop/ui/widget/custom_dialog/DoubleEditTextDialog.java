/*
 * Builds a dialog with a title, two ClearEditText fields each with an optional unit label, and OK
 * and cancel buttons, and hands both entered strings to an EditTextDialogClickListener. Every
 * constructor runs initEditDialog, which styles the window, inflates the layout at a fixed 500 dp
 * width and wires both buttons to onClick. The public setters only change views created there, so
 * they work any time after construction. show focuses the first field and opens the keyboard for
 * it, and dismiss closes that keyboard again. Builder creates a default-themed instance with the
 * listener and length already set.
 */
package com.ellalin.desktop.ui.widget.custom_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.utils.android.KeyboardUtils;

public class DoubleEditTextDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private TextView mTitle;
    private TextView mTvUnit;
    private TextView mTvSecondUnit;
    private TextView mOkBtn;
    private TextView mCancelBtn;
    private ClearEditText mEditText;
    private ClearEditText mSecondEditText;
    /**
     * May be null; onClick checks it before each call, so a dialog without a listener simply
     * closes.
     */
    private EditTextDialogClickListener mEditTextDialogClick;
    /**
     * Starts at 40 and is replaced by setMaxLength or by the Builder's value.
     */
    private int maxLength = 40;

    public interface EditTextDialogClickListener {
        void okClick(String content, String secondContent);
        void cancelClick();
    }

    public DoubleEditTextDialog(Context context) {
        super(context);
        mContext = context;
        initEditDialog();
    }

    public DoubleEditTextDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initEditDialog();
    }

    protected DoubleEditTextDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initEditDialog();
    }

    /**
     * Must run before setContentView, because Android accepts requestWindowFeature only before
     * content is added. The default window background is replaced with a transparent one so only
     * the inflated layout is drawn, and FLAG_DIM_BEHIND dims the screen behind the dialog.
     */
    private void setDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initEditDialog() {
        setDialogTheme();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_double_edittext, null);
        // The width is 500 dp converted to pixels for the current screen density; the height wraps
        // the content.
        setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, 500.0F), ViewGroup.LayoutParams
                .WRAP_CONTENT));

        mTitle = (TextView) view.findViewById(R.id.tv_head);
        mTvUnit = (TextView) view.findViewById(R.id.tv_unit);
        mTvSecondUnit = (TextView) view.findViewById(R.id.tv_unit_1);
        mEditText = (ClearEditText) view.findViewById(R.id.edittext);
        mSecondEditText = (ClearEditText) view.findViewById(R.id.edittext_1);
        mOkBtn = (TextView) view.findViewById(R.id.tv_dialog_ok);
        mCancelBtn = (TextView) view.findViewById(R.id.tv_device_delete);

        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * Setting a unit also makes its label visible; calling setUnitGone(true) afterwards hides it
     * again.
     */
    public void setUnitText(String unit) {
        mTvUnit.setText(unit);
        setUnitGone(false);
    }

    public void setUnitTextColor(int color) {
        mTvUnit.setTextColor(color);
    }

    /**
     * Sets the hint of the first input field, not of the unit label.
     */
    public void setUnitTextHint(String hintText) {
        mEditText.setHint(hintText);
    }

    public void setUnitGone(boolean isGone) {
        mTvUnit.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    public void setSecondUnitText(String unit) {
        mTvSecondUnit.setText(unit);
        setSecondUnitGone(false);
    }

    public void setSecondUnitTextColor(int color) {
        mTvSecondUnit.setTextColor(color);
    }

    /**
     * Sets the hint of the second input field, not of its unit label.
     */
    public void setSecondUnitTextHint(String hintText) {
        mSecondEditText.setHint(hintText);
    }

    public void setSecondUnitGone(boolean isGone) {
        mTvSecondUnit.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    public void setOkBtnText(String okBtnText) {
        mOkBtn.setText(okBtnText);
    }

    public void setCancelText(String cancelText) {
        mCancelBtn.setText(cancelText);
    }

    /**
     * Moves the cursor to the end of the new text; null or empty content skips setSelection.
     */
    public void setContentText(String content) {
        mEditText.setText(content);
        if (!TextUtils.isEmpty(content)) {
            mEditText.setSelection(content.length());
        }
    }

    public void setSecondContentText(String content) {
        mSecondEditText.setText(content);
    }

    public EditText getmEditText() {
        return mEditText;
    }

    /**
     * Does the same as setSecondContentText.
     */
    public void setSecondText(String content) {
        mSecondEditText.setText(content);
    }

    public EditText getSecondEditText() {
        return mSecondEditText;
    }

    /**
     * Watchers are added, not replaced, so each call attaches one more listener to the field.
     */
    public void setEditTextWatcher(TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    public void setSecondEditTextWatcher(TextWatcher textWatcher) {
        mSecondEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void show() {
        // super.show() runs first so the window exists before focus is requested. The keyboard
        // request is posted 300 ms later on a Handler bound to the calling thread's Looper, so
        // show must be called on a thread that has one, normally the main thread.
        super.show();
        mEditText.requestFocus();
        mEditText.selectAll();
        Handler handler = new Handler();
        handler.postDelayed(() -> KeyboardUtils.showSoftInput(mEditText), 300);
    }

    @Override
    public void dismiss() {
        // Only the first field's keyboard is hidden, and this happens before super.dismiss() while
        // the field is still in the window.
        KeyboardUtils.hideSoftInput(mEditText);
        super.dismiss();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void onClick(View view) {
        // Either button closes the dialog first; the fields keep their text, so OK still reports
        // what was typed.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_dialog_ok:
                // Both strings are passed on exactly as typed, possibly empty, with no trimming or
                // checks here.
                String content = mEditText.getText().toString();
                String secondContext = mSecondEditText.getText().toString();
                if (mEditTextDialogClick != null) {
                    mEditTextDialogClick.okClick(content, secondContext);
                }
                break;
            case R.id.tv_device_delete:
                if (mEditTextDialogClick != null) {
                    mEditTextDialogClick.cancelClick();
                }
                break;
            default:
                break;
        }
    }

    public void setEditTextDialogClick(EditTextDialogClickListener clickListener) {
        mEditTextDialogClick = clickListener;
    }

    /**
     * Only the listener and maxLength can be set here; titles, units, hints and button texts are
     * set on the created dialog afterwards.
     */
    public static class Builder {
        private Context mContext;
        private EditTextDialogClickListener mEditTextDialogClickListener;
        private int maxLength = 40;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setEditTextDialogClickListener(EditTextDialogClickListener editTextDialogClickListener) {
            mEditTextDialogClickListener = editTextDialogClickListener;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public DoubleEditTextDialog create() {
            // Uses the one-argument constructor, so the dialog gets the context's default dialog
            // theme.
            DoubleEditTextDialog doubleEditTextDialog = new DoubleEditTextDialog(mContext);
            doubleEditTextDialog.setEditTextDialogClick(mEditTextDialogClickListener);
            doubleEditTextDialog.setMaxLength(maxLength);
            // Cancelling, for example with the back key, dismisses the dialog without calling
            // cancelClick, which only the cancel button triggers.
            doubleEditTextDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            });
            return doubleEditTextDialog;
        }
    }
}
