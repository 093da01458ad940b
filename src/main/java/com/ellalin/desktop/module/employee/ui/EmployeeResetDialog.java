/*
 * Asks the user to confirm a password reset for one employee, then sends it. newInstance places
 * the Employee in the arguments under "data". afterCreate runs initView, initData and initEvent in
 * that order, so the views and the employee exist before the click handlers can use them. Done
 * shows a loading dialog and submits the employee's user ID. On success the dialog closes, shows a
 * toast and calls an optional listener; on failure it stays open with an error toast.
 */
package com.ellalin.desktop.module.employee.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.module.employee.apiservice.EmployeeApiService;

public class EmployeeResetDialog extends BaseDialogFragment {
    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private TextView mTvCancel;
    private TextView mTvDone;

    private EmployeeApiService mEmployeeApiService;
    private Employee mEmployee;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Keeps the employee in the fragment arguments, where initData reads it back under the same
     * "data" key.
     */
    public static EmployeeResetDialog newInstance(Employee data) {
        EmployeeResetDialog employeeResetDialog = new EmployeeResetDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        employeeResetDialog.setArguments(bundle);
        return employeeResetDialog;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_employee_reset;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // The title id comes from the componentservice R, while the other ids come from the
        // desktop R.
        mTvTitle = getView(R.id.tv_title);
        mTvCancel = getView(com.ellalin.desktop.R.id.tv_cancel);
        mTvDone = getView(com.ellalin.desktop.R.id.tv_done);

        mTvTitle.setText(com.ellalin.desktop.R.string.tips);

        mLlClose = getView(com.ellalin.desktop.R.id.ll_close);
        // The close control is hidden, so only cancel or done closes the dialog.
        mLlClose.setVisibility(View.GONE);
    }


    private void initData() {
        mEmployeeApiService = new EmployeeApiService();
        // The key must match the one written in newInstance.
        mEmployee = getArguments().getParcelable("data");
    }

    private void initEvent() {
        mTvCancel.setOnClickListener(v -> {
            dismiss();
        });
        mTvDone.setOnClickListener(v -> {
            showLoadingDialog();
            requestResetEmployeePwd(mEmployee.getUserID());
        });
    }

    private void requestResetEmployeePwd(String userID) {
        mEmployeeApiService.requestResetUserPWDSubmit(userID, new OnResponseListener() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                dismiss();
                toast(com.ellalin.desktop.R.string.password_has_been_reset);
                // The listener is optional, and nothing else is told about the reset when none is
                // set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setOnSaveSuccessClickListener();
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                // Unlike success, this does not dismiss the dialog, so the user can press done
                // again.
                showErrorToast(errorCode, errorMsg);
            }
        });
    }

    public interface OnItemClickListener {
        void setOnSaveSuccessClickListener();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
