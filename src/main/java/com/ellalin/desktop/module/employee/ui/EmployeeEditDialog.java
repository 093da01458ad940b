/*
 * Shows a tips dialog that displays a QR code image loaded from a fixed remote address. The title
 * bar close control is hidden, and a done button only dismisses the dialog.
 */
package com.ellalin.desktop.module.employee.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;

/**
 * 员工编辑弹出层
 */
public class EmployeeEditDialog extends BaseDialogFragment {
    /**
     * Fixed image address passed to the image loader in initData; changing it changes the QR code
     * shown.
     */
    private static final String HBB_QRCODE = "https://static.example/image/1467621482000_appQRCode.png";

    private LinearLayout mLlClose;
    private TextView mTvTitle;
    private TextView mTvDone;
    private ImageView mIvQrcode;
    private EmployeeResetDialog.OnItemClickListener mOnItemClickListener;

    public static EmployeeEditDialog newInstance() {
        EmployeeEditDialog employeeEditDialog = new EmployeeEditDialog();
        Bundle bundle = new Bundle();
        employeeEditDialog.setArguments(bundle);
        return employeeEditDialog;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_employee_edit;
    }

    @Override
    protected void afterCreate(Bundle arguments) {
        // initView must run before initData, because the image loader needs the QR ImageView
        // already bound.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // tv_title and ll_title_close come from the componentservice R, while the other ids come
        // from com.ellalin.desktop.R. Swapping them would look up different ids.
        mTvTitle = getView(R.id.tv_title);
        mTvDone = getView(com.ellalin.desktop.R.id.tv_done);

        mTvTitle.setText(com.ellalin.desktop.R.string.tips);

        mLlClose = getView(R.id.ll_title_close);
        mIvQrcode = getView(com.ellalin.desktop.R.id.iv_qrcode);

        // With the title close control hidden, the done button is the way this code closes the
        // dialog.
        mLlClose.setVisibility(View.GONE);

    }

    private void initData() {
        InfinityImageLoader.share().displayImage(HBB_QRCODE, mIvQrcode);
    }

    private void initEvent() {
        // Done does nothing but dismiss, and no result is reported to any listener.
        mTvDone.setOnClickListener(view -> {
            dismiss();
        });
    }
}
