package com.ellalin.android.widget.dialogplus;

import android.content.Context;
import android.view.Gravity;

/**
 * Settings of a DialogPlus; create() makes the dialog.
 */
public class DialogPlusBuilder {
    final Context mContext;
    boolean mCancelable = true;
    int mGravity = Gravity.BOTTOM;
    ViewHolder mHolder;

    DialogPlusBuilder(Context context) {
        mContext = context;
    }

    /**
     * Whether back and a tap outside the content close the dialog.
     */
    public DialogPlusBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public DialogPlusBuilder setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public DialogPlusBuilder setContentHolder(ViewHolder holder) {
        mHolder = holder;
        return this;
    }

    public DialogPlus create() {
        return new DialogPlus(this);
    }
}
