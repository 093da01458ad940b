/*
 * Base Android dialog that sets a shared frame layout with a title, a content slot and two button
 * rows, then inflates the subclass's own layout into the content slot. Construction runs setup,
 * which applies the window theme, sets the frame, inflates getContentLayoutId into fl_content,
 * looks up the buttons and finally calls the subclass's init. Subclasses then fill in text through
 * the protected setters and attach click handlers. Each handler first dismisses the dialog when
 * the matching flag is set, then calls the given listener. The nested generic Builder collects
 * these settings for subclasses.
 */
package com.ellalin.android.componentlib.ui.tipsdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.R;

public abstract class CommonDialog extends Dialog {

    /**
     * The callback receives the dialog itself, so a handler can read it or close it.
     */
    public interface OnClickListener {
        void onClick(CommonDialog dialog);
    }

    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvOk;
    private TextView mTvOnlyOk;
    private LinearLayout mLLCancelAndOk;
    private LinearLayout mLlOnlyOk;
    /**
     * These flags are read at click time, so changing them after the listeners are attached still
     * takes effect.
     */
    private boolean mDismissWhenConfirm = true;
    private boolean mDismissWhenCancel = true;

    /**
     * Self-typed builder: T is the concrete builder subclass, and the unchecked cast (T)this lets
     * chained setters keep returning that subclass. The int overloads resolve string resources
     * through mContext immediately, so the Context must be usable when they are called.
     */
    public abstract static class Builder<T extends Builder<T>> {

        protected Context mContext;

        protected String mTitle;
        protected boolean mIsOnly;
        protected boolean mIsTouchOutSide = true;
        protected boolean mDismissWhenConfirm = true;
        protected boolean mDismissWhenCancel = true;

        protected String mCancel;
        protected OnClickListener mCancelClickListener;
        protected String mOkTitle;
        protected Integer mOnlyOkTextColor;

        protected String mConfirm;
        protected OnClickListener mConfirmClickListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public T setTitle(int titleId) {
            this.mTitle = mContext.getString(titleId);
            return (T)this;
        }

        public T setTitle(String title) {
            this.mTitle = title;
            return (T)this;
        }

        public T setOkTitle(int titleId) {
            this.mOkTitle = mContext.getString(titleId);
            return (T)this;
        }

        public T setOkTitle(String title) {
            this.mOkTitle = title;
            return (T)this;
        }

        public T setOnlyOkTextColor(int color) {
            this.mOnlyOkTextColor = color;
            return (T)this;
        }

        public T setCancel(int cancelId) {
            this.mCancel = mContext.getString(cancelId);
            return (T)this;
        }

        public T setCancel(String cancel) {
            this.mCancel = cancel;
            return (T)this;
        }

        public T setConfirm(int confirmId) {
            this.mConfirm = mContext.getString(confirmId);
            return (T)this;
        }

        public T setConfirm(String confirm) {
            this.mConfirm = confirm;
            return (T)this;
        }

        public T setPositiveButton(OnClickListener confirmClickListener) {
            this.mConfirmClickListener = confirmClickListener;
            return (T)this;
        }

        /**
         * The two-argument forms set both the label and the handler. The one-argument forms leave
         * the label as it was.
         */
        public T setPositiveButton(String confirm, OnClickListener confirmClickListener) {
            this.mConfirm = confirm;
            this.mConfirmClickListener = confirmClickListener;
            return (T)this;
        }

        public T setNegativeButton(OnClickListener cancelClickListener) {
            this.mCancelClickListener = cancelClickListener;
            return (T)this;
        }

        public T setNegativeButton(String cancel, OnClickListener cancelClickListener) {
            this.mCancel = cancel;
            this.mCancelClickListener = cancelClickListener;
            return (T)this;
        }

        public T setShowOnlyOk(boolean isOnly) {
            this.mIsOnly = isOnly;
            return (T)this;
        }

        public T setTouchOutSide(boolean isTouchOutSide) {
            this.mIsTouchOutSide = isTouchOutSide;
            return (T)this;
        }

        public T setDismissWhenConfirm(boolean dismissWhenConfirm) {
            this.mDismissWhenConfirm = dismissWhenConfirm;
            return (T)this;
        }

        public T setDismissWhenCancel(boolean dismissWhenCancel) {
            this.mDismissWhenCancel = dismissWhenCancel;
            return (T)this;
        }

    }

    public CommonDialog(Context context) {
        // A theme id of 0 makes Dialog fall back to the Context's default dialog theme.
        this(context, 0);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);

        // setup runs inside this constructor, so init is called before any subclass field
        // initializer or subclass constructor body has run. Fields set there are not yet available
        // in init.
        setup(context);
    }

    private void setup(Context context) {

        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        setDialogTheme();

        setContentView(R.layout.dialog_common_container);

        mTvTitle = findViewById(R.id.tv_title);

        FrameLayout flContent = findViewById(R.id.fl_content);

        // Passing flContent as the root attaches the inflated content to it directly.
        LayoutInflater.from(context).inflate(getContentLayoutId(), flContent);

        mTvCancel = findViewById(R.id.tv_device_delete);
        mTvOk = findViewById(R.id.tv_dialog_ok);
        mLLCancelAndOk = findViewById(R.id.ll_cancel_and_ok);
        mLlOnlyOk = findViewById(R.id.ll_only_ok);
        mTvOnlyOk = findViewById(R.id.tv_dialog_only_ok);

        // init comes last so the subclass can use every view looked up above.
        init(context);
    }

    public abstract int getContentLayoutId();

    protected abstract void init(Context context);

    private void setDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // transparent background with dimmed content behind the dialog
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    protected void setTitleText(String titleText) {
        mTvTitle.setText(titleText);
    }

    protected void setOkTitleText(String okTitle) {
        mTvOnlyOk.setText(okTitle);
    }

    protected void setOnlyOkTextColor(int textColor) {
        mTvOnlyOk.setTextColor(textColor);
    }

    protected void setCancelText(String cancelText) {
        this.mTvCancel.setText(cancelText);
    }

    protected void setConfirmText(String confirmText) {
        this.mTvOk.setText(confirmText);
    }

    protected void setDismissWhenConfirm(boolean dismissWhenConfirm) {
        mDismissWhenConfirm = dismissWhenConfirm;
    }

    protected void setDismissWhenCancel(boolean dismissWhenCancel) {
        mDismissWhenCancel = dismissWhenCancel;
    }

    protected void setCancelClickListener(final OnClickListener listener) {
        // When dismissing is enabled, it happens before the listener runs. With a null listener, a
        // click only dismisses.
        mTvCancel.setOnClickListener((view) -> {
            if (mDismissWhenCancel) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }

    protected void setConfirmClickListener(final OnClickListener listener) {
        mTvOk.setOnClickListener((view) -> {
            if (mDismissWhenConfirm) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(this);
            }
        });
        // The same listener is also set on the single OK button, so confirming behaves the same
        // whichever button row is visible.
        mTvOnlyOk.setOnClickListener((view) -> {
            if (mDismissWhenConfirm) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }

    /**
     * Shows the single OK row and hides the cancel-and-OK row. Both rows share the confirm handler
     * set by setConfirmClickListener.
     */
    protected void showOnlyOk() {
        mLlOnlyOk.setVisibility(View.VISIBLE);
        mLLCancelAndOk.setVisibility(View.GONE);
    }

}
