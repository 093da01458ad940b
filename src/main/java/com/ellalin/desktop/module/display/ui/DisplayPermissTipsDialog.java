/*
 * Shows a tip dialog about the overlay (draw over other apps) permission and can open this app's
 * overlay settings page. Tapping the authorize button on API 23 and above starts that settings
 * screen and sets mIsEnterAuthori. When the dialog resumes after the user comes back, that flag
 * makes it close itself. Every close goes through the overridden dismiss, which tells the
 * registered listener before the dialog is removed.
 */
package com.ellalin.desktop.module.display.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;

public class DisplayPermissTipsDialog extends BaseDialogFragment{

    private TextView mTvTitle;
    private TextView mTvTips;
    private TextView mTvCancel;
    private TextView mTvToAuthori;

    //是否进入了权限设置界面
    private boolean mIsEnterAuthori;

    private OnDisplayTipsDismissListener mDisplayTipsListener;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_display_premiss_tips;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initEvent();
    }

    private void initEvent() {
        mTvCancel.setOnClickListener(v -> {
            dismiss();
        });
        mTvToAuthori.setOnClickListener(v -> {
            // ACTION_MANAGE_OVERLAY_PERMISSION only exists from API 23, so on older devices the
            // tap does nothing and the flag stays false.
            if (Build.VERSION.SDK_INT >= 23) {
                startActivity(new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName())));

                mIsEnterAuthori = true;
            }
        });
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mTvTips = getView(R.id.tv_tips);
        mTvCancel = getView(R.id.tv_cancel);
        mTvToAuthori = getView(com.ellalin.desktop.R.id.tv_to_authori);

        mTvTitle.setText(com.ellalin.desktop.R.string.tips);
        mTvTips.setText(com.ellalin.desktop.R.string.request_display_permiss_tips_content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is only set after settings is launched, so the first onResume when the dialog
        // appears does not close it. Only the return from settings does.
        if(mIsEnterAuthori){
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The listener is optional and is notified before super.dismiss, so the callback runs
        // while the dialog is still attached.
        if(null != mDisplayTipsListener){
            mDisplayTipsListener.onDisplayTipsDismiss();
        }
        super.dismiss();
    }

    public void setOnDissplayTipsDismissListener(OnDisplayTipsDismissListener listener){
        mDisplayTipsListener = listener;
    }

    public interface OnDisplayTipsDismissListener{
        void onDisplayTipsDismiss();
    }
}
