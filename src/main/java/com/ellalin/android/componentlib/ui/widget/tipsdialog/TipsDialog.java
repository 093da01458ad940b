/*
 * Shows a modal tips dialog built from the dialog_tips layout. Builder only stores texts, colors,
 * backgrounds, listeners and flags. create() then constructs the dialog, whose init() inflates the
 * layout and finds every child view, and pushes each value that was set into those views, leaving
 * layout defaults for the rest. The layout holds two button groups, ll_cancel_and_ok and
 * ll_only_ok; the confirm listener is attached to a button in each, and the only-OK flag swaps
 * which group shows. Every button click dismisses the dialog first and then calls the listener
 * with the dialog.
 */
package com.ellalin.android.componentlib.ui.widget.tipsdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.R;

public class TipsDialog extends Dialog {

    /**
     * Button group containers; setShowOnlyOk(true) shows mOnlyOk and hides mCancelAndOk.
     */
    private LinearLayout mCancelAndOk,mOnlyOk;
    private TextView mTitleText;
    /**
     * These two views are made visible only by their setters, so their starting visibility comes
     * from the layout.
     */
    private TextView mBankTitleText;
    private TextView mBankFreeTitleText;
    /**
     * mOkText (tv_dialog_only_ok) alone receives the OK title, background and text color, though
     * it shares the confirm listener with mConfirmText.
     */
    private TextView mOkText;
    private TextView mCancelText;
    private TextView mConfirmText;
    private TextView mTipsText;
    /**
     * Package-private like the other constructor, so code outside this package gets instances
     * through Builder.create(); this one applies the DialogAlert style.
     */
    TipsDialog(Context context) {
        this(context, R.style.DialogAlert);
    }

    TipsDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    /**
     * setContentView must run before the findViewById calls, because Dialog.findViewById searches
     * the window's content; in reverse order every field would be null and the setters would
     * throw.
     */
    private void init(Context context){
        setDialogTheme();
        // Only outside touches are ignored; the back key still cancels because setCancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
        // Inflated with a null parent, so layout_* attributes on the layout's root are not applied
        // during inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        setContentView(view);
        mTitleText = findViewById(R.id.tv_head);
        mTipsText = findViewById(R.id.tv_title);
        mCancelText = findViewById(R.id.tv_device_delete);
        mOkText = findViewById(R.id.tv_dialog_only_ok);
        mConfirmText = findViewById(R.id.tv_dialog_ok);
        mCancelAndOk = findViewById(R.id.ll_cancel_and_ok);
        mOnlyOk = findViewById(R.id.ll_only_ok);
        mBankTitleText = findViewById(R.id.tv_bank_title);
        mBankFreeTitleText = findViewById(R.id.tv_bank_free_title);
    }

    private void setTitleText(String title){
        mTitleText.setText(title);
    }
    private void setOkTitleText(String okTitle){
        mOkText.setText(okTitle);
    }
    /**
     * Also hides the tips text; create() still writes mTips afterwards, but it stays hidden, e.g.
     * setBankTitle("A") with setTips("B") shows only "A".
     */
    private void setBankTitleText(String title){
        mBankTitleText.setVisibility(View.VISIBLE);
        mBankTitleText.setText(title);
        mTipsText.setVisibility(View.GONE);
    }
    /**
     * Unlike setBankTitleText, this leaves the tips text visible.
     */
    private void setBankFreeTitleText(String title){
        mBankFreeTitleText.setVisibility(View.VISIBLE);
        mBankFreeTitleText.setText(title);
    }

    /**
     * rsd is a drawable resource id passed to setBackgroundResource.
     */
    private void setOkBg( int rsd){
        mOkText.setBackgroundResource(rsd);
    }
    /**
     * setTextColor takes a resolved ARGB color value, not a color resource id.
     */
    private void setOkTvColor(int color){
        mOkText.setTextColor(color);
    }
    private void setTipsText(String tips){
        mTipsText.setText(tips);
    }
    private void setTipsTextGravity(int gravity){
        mTipsText.setGravity(gravity);
    }
    private void setCancelText(String name){
        mCancelText.setText(name);
    }
    private void setConfirmText(String name){
        mConfirmText.setText(name);
    }
    private void setConfirmBackground(Drawable drawable) {
        mConfirmText.setBackground(drawable);

    }

    /**
     * A null listener is allowed; the click then only dismisses the dialog.
     */
    private void setCancelClickListener(final TipsDialog.OnClickListener listener){
        mCancelText.setOnClickListener(view -> {
            dismiss();
            if(listener!= null){
                listener.onClick(this);
            }
        });
    }
    /**
     * false changes nothing, leaving whichever group the layout shows by default.
     */
    private void setShowOnlyOk(boolean isShow) {
        if (isShow) {
            mOnlyOk.setVisibility(View.VISIBLE);
            mCancelAndOk.setVisibility(View.GONE);
        }
    }

    /**
     * The same listener goes on both confirm buttons, so the confirm click in whichever group is
     * visible reaches it.
     */
    private void setConfirmClickListener(final TipsDialog.OnClickListener listener){
        mConfirmText.setOnClickListener(view -> {
            dismiss();
            if(listener!= null){
                listener.onClick(this);
            }
        });
        mOkText.setOnClickListener(view -> {
            dismiss();
            if(listener!= null){
                listener.onClick(this);
            }
        });
    }

    private void setDialogTheme(){
    }



    /**
     * 是否显示取消按钮
     */
    public void setCancelVisible(boolean visible){
        // GONE rather than INVISIBLE, so the hidden button takes no space in its row.
        mCancelText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }



    /**
     * Setters return this for chaining and touch no views. The int overloads resolve string
     * resources through mContext right away, so the Context must be usable at that moment. Each
     * create() call makes a new dialog from the current values.
     */
    public static class Builder{
        private Context mContext;
        /**
         * Always applied by create(), so tips are centered unless setTipsGravity says otherwise.
         */
        private int mGravity = Gravity.CENTER;
        private String mTitle;
        private String mBankTitle;
        private String mBankFreeTitle;
        private String mOkTitle;
        private String mTips;
        private Drawable mConfirmRes;
        private String mHeadTips;
        private String mCancel;
        private String mConfirm;
        private TipsDialog.OnClickListener mCancelClickListener,mConfirmClickListener;
        /**
         * The cancel button is shown unless setCancelVisible(false) is called.
         */
        private boolean showCancel = true;
        private boolean mIsOnly;
        /**
         * -1 means not set; create() skips setOkBg while this field still holds it.
         */
        private int mOkBgRes = -1;
        /**
         * Paired with mOkTvColorSet because -1 is itself a valid color (opaque white); create()
         * checks the flag, not this value.
         */
        private int mOkTvColorRes = -1;
        private boolean mOkTvColorSet;

        public Builder(Context context){
            this.mContext = context;
        }
        public Builder setConfirmBg(Drawable drawable){
            this.mConfirmRes = drawable;
            return this;
        }
        public Builder setTitle(int id){
            this.mTitle = mContext.getString(id);
            return this;
        }
        public Builder setTitle(String title){
            this.mTitle = title;
            return this;
        }
        public Builder setOkTitle(int id){
            this.mOkTitle = mContext.getString(id);
            return this;
        }
        public Builder setOkTitle(String title){
            this.mOkTitle = title;
            return this;
        }

        public Builder setBankTitle(int id){
            this.mBankTitle = mContext.getString(id);
            return this;
        }
        public Builder setBankTitle(String title){
            this.mBankTitle = title;
            return this;
        }

        public Builder setBankFreeTitle(int id){
            this.mBankFreeTitle = mContext.getString(id);
            return this;
        }
        public Builder setBankFreeTitle(String title){
            this.mBankFreeTitle = title;
            return this;
        }

        public Builder setTips(int id){
            this.mTips = mContext.getString(id);
            return this;
        }
        public Builder setTips(String tips){
            this.mTips = tips;
            return this;
        }
        public Builder setTipsGravity(int tipsGravity){
            this.mGravity = tipsGravity;
            return this;
        }
        public Builder setHeadTips(int id){
            this.mHeadTips= mContext.getString(id);
            return this;
        }
        public Builder setHeadTips(String tips){
            this.mHeadTips = tips;
            return this;
        }
        public Builder setCancel(int id){
            this.mCancel = mContext.getString(id);
            return this;
        }
        public Builder setCancel(String cancel){
            this.mCancel = cancel;
            return this;
        }
        public Builder setConfirm(int id){
            this.mConfirm = mContext.getString(id);
            return this;
        }
        public Builder setConfirm(String confirm){
            this.mConfirm = confirm;
            return this;
        }

        public Builder setPositiveButton( TipsDialog.OnClickListener listener){
            this.mConfirmClickListener = listener;
            return this;
        }
        /**
         * Also replaces any text from setConfirm; whichever call comes last wins.
         */
        public Builder setPositiveButton(String name, TipsDialog.OnClickListener listener){
            this.mConfirm = name;
            this.mConfirmClickListener = listener;
            return this;
        }
        public Builder setNegativeButton(TipsDialog.OnClickListener listener){
            this.mCancelClickListener = listener;
            return this;
        }
        public Builder setNegativeButton(String name, TipsDialog.OnClickListener listener){
            this.mCancel = name;
            this.mCancelClickListener = listener;
            return this;
        }
        /**
         * Only true has an effect in create(); false keeps the layout's default button group.
         */
        public Builder setShowOnlyOk(boolean isShow){
            this.mIsOnly = isShow;
            return this;
        }
        /**
         * 是否可见取消按钮
         */
        public Builder setCancelVisible( boolean visible) {
            this.showCancel = visible;
            return this;
        }

        /**
         * Drawable resource id for the OK button background; leaving it at -1 keeps the layout's
         * background.
         */
        public Builder setOkBgRes(int ok){
            this.mOkBgRes = ok;
            return this;
        }
        /**
         * ok must be a color value, not a resource id, since it reaches TextView.setTextColor(int)
         * unchanged.
         */
        public Builder setOkTvColorRes(int ok){
            this.mOkTvColorRes= ok;
            this.mOkTvColorSet = true;
            return this;
        }

        /**
         * Values are applied in a fixed order, which matters where two values target the same
         * view, as traced in the steps below.
         */
        public TipsDialog create(){
            TipsDialog dialog = new TipsDialog(mContext);
            if(this.mTitle!= null){
                dialog.setTitleText(mTitle);
            }
            if(this.mBankTitle!= null){
                dialog.setBankTitleText(mBankTitle);
            }
            // An empty bank-free title is skipped. An empty bank title, checked only for null
            // above, still shows its view and hides the tips.
            if(this.mBankFreeTitle!= null  && !TextUtils.isEmpty(mBankFreeTitle)){
                dialog.setBankFreeTitleText(mBankFreeTitle);
            }
            if(this.mTips!= null){
                dialog.setTipsText(mTips);
            }
            if (this.mConfirmRes != null) {
                dialog.setConfirmBackground(mConfirmRes);
            }
            // Written after mTitle into the same tv_head view, so head tips override the title:
            // setTitle("A") plus setHeadTips("B") shows "B".
            if(this.mHeadTips!= null){
                dialog.setTitleText(mHeadTips);
            }
            if(this.mCancel!= null){
                dialog.setCancelText(mCancel);
            }
            if(this.mConfirm!= null){
                dialog.setConfirmText(mConfirm);
            }
            if(this.mOkTitle!= null){
                dialog.setOkTitleText(mOkTitle);
            }
            if(this.mOkBgRes != -1){
                dialog.setOkBg(mOkBgRes);
            }
            if(this.mOkTvColorSet){
                dialog.setOkTvColor(mOkTvColorRes);
            }
            // Unconditional, so gravity is set to CENTER even when setTipsGravity was never
            // called.
            dialog.setTipsTextGravity(mGravity);
            // Listeners are attached even when null, so every button click dismisses the dialog.
            dialog.setCancelClickListener(this.mCancelClickListener);
            dialog.setConfirmClickListener(this.mConfirmClickListener);
            // Runs on every create(), using the default true unless it was changed.
            dialog.setCancelVisible(this.showCancel);
            if (mIsOnly) {
                dialog.setShowOnlyOk(mIsOnly);
            }
            return dialog;
        }
    }
    /**
     * Click callback; it receives the dialog that owns the clicked button.
     */
    public interface OnClickListener{
        void onClick(TipsDialog dialog);
    }
}
