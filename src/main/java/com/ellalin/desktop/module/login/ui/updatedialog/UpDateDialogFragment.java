/*
 * Shows a dialog asking the user to update, with the current app version in the title, a hint
 * line, and a QR code built from a fixed string constant; OK just dismisses it. afterCreate works
 * in three steps: it finds the views, fills them, then attaches the click handler. The filling
 * step depends on the views already being found.
 */
package com.ellalin.desktop.module.login.ui.updatedialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.barcode.dimenscode.QRCodeFactory;
import com.ellalin.utils.android.AppUtils;

/**
 * <p>描述：提示更新的
 */
public class UpDateDialogFragment extends BaseDialogFragment {

    /**
     * app更新方式
     */
    private static final String APP_UPDATE_TIP_CODE = "http://school.example/School#/pages/detail/detail?EntID=000000000000&ProjectID=000000000&CourseID=SPC000000000";

    private TextView mTitleText;
    private ImageView mIvQrcode;
    private TextView  mTvQrcodeHint;
    private TextView  mTvOk;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_update;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // The title id comes from the componentservice R class and the other ids from the desktop
        // module's R, so the dialog_update layout must contain both.
        mTitleText     = getView(R.id.tv_title);
        mIvQrcode      = getView(com.ellalin.desktop.R.id.iv_qr_code);
        mTvQrcodeHint  = getView(com.ellalin.desktop.R.id.tv_qr_code_hint);
        mTvOk          = getView(com.ellalin.desktop.R.id.tv_ok);
    }

    private void initData() {
        String versionName = AppUtils.getAppVersionName(mContext);
        mTitleText.setText(mContext.getString(com.ellalin.desktop.R.string.update_tips_x, versionName));
        mTvQrcodeHint.setText(com.ellalin.desktop.R.string.sweet_code_get_update_info);
        setupQrcode();
    }

    private void initEvent() {
        mTvOk.setOnClickListener(v -> dismiss());
    }

    private void setupQrcode() {
        // Width and height are both 150dp converted to pixels, so the bitmap is square and scales
        // with screen density.
        Bitmap qrcode = QRCodeFactory.createQRCode(APP_UPDATE_TIP_CODE,
                DensityUtils.dp2px(getContext(), 150),
                DensityUtils.dp2px(getContext(), 150),
                false);
        mIvQrcode.setImageBitmap(qrcode);
    }
}
