/*
 * Shows a form for adding a staff member by name and phone, with a selectable area code and a
 * switch that requests order authorisation. Tapping done validates both inputs, copies them with
 * fixed defaults into a reused User and submits it through EmployeeApiService behind a loading
 * dialog. On success the dialog closes and the optional listener is notified. On failure the
 * dialog stays open with the error shown. A new area code arrives from a child picker through the
 * CountryCodeSelectListener callback.
 */
package com.ellalin.desktop.module.employee.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.switchview.IOSSwitchView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.employee.apiservice.EmployeeApiService;
import com.ellalin.desktop.module.login.ui.countrycode.ComCountryCodeSelectFragment;
import com.ellalin.desktop.utils.HintUtils;

/**
 * 新增营业员弹出层
 */
public class EmployeeCreateDialog extends BaseDialogFragment implements ComCountryCodeSelectFragment.CountryCodeSelectListener {

    private LinearLayout mLlClose;
    private TextView mTvTitle;
    private EditText mEtPhone;
    private ClearEditText mEtName;
    private TextView mTvCancel;
    private TextView mTvDone;
    private LeftClearEditText mCetPhone;
    private IOSSwitchView mSvAuthorize;

    private Employee mEmployee;
    private EmployeeApiService mEmployeeApiService;
    private String mAreaNo;
    private User mUser;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Mirrors the switch state and starts false; it is read only when the add request is built.
     */
    private boolean mIsAuthorize;//是否授权点单

    public static EmployeeCreateDialog newInstance() {
        EmployeeCreateDialog employeeCreateDialog = new EmployeeCreateDialog();

        Bundle bundle = new Bundle();
        employeeCreateDialog.setArguments(bundle);

        return employeeCreateDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_employee_create;
    }

    @Override
    protected void afterCreate(Bundle arguments) {
        // Views must be bound before initEvent attaches listeners to them, and initData must
        // create the service and the User before any done tap can submit.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mSvAuthorize = getView(R.id.sv_authorize);
        mCetPhone = getView(R.id.cet_input_phone_number);

        mLlClose = getView(R.id.ll_title_close);
        mTvTitle = getView(R.id.tv_title);
        mTvCancel = getView(R.id.tv_cancel);
        mTvDone = getView(R.id.tv_done);
        mEtName = getView(R.id.et_employ_name);

        mTvTitle.setText(R.string.create_employee);
        mLlClose.setVisibility(View.GONE);

        // The phone input is the EditText inside the LeftClearEditText, whose left button shows
        // the area code.
        mEtPhone = mCetPhone.getEditText();
        mEtPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtPhone.setHint(getString(R.string.input_telephone_tip));
        mEtPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));
        mCetPhone.setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));
        mCetPhone.setTvLeftMargin(6, 20);
        // The area code starts at the one the phone screens remember, shown on the left button.
        mAreaNo = Remember.getString("PhoneAreaCode", "86");
        // add_str_xx formats the area code into the button text; onCountryCodeResult repeats this
        // when a new code is picked.
        mCetPhone.setLeftButtonText(getString(R.string.add_str_xx, mAreaNo));

        HintUtils.setEditTextHintSize(mEtName,getString(R.string.input_employee_name_plz),16);

    }

    private void initData() {
        mEmployeeApiService = new EmployeeApiService();
        mUser = new User();
    }

    private void initEvent() {
        mTvCancel.setOnClickListener(view -> {
            dismiss();
        });

        mTvDone.setOnClickListener(view -> {
            // isEmpty returns true when a required field is blank, so the request is sent only
            // when both name and phone are filled.
            if (!isEmpty()) {
                createEmployee();
            }
        });

        mCetPhone.setOnLeftButtonClickListener(view -> {
            KeyboardUtils.hideSoftInput(mEtPhone);
            // The keyboard is hidden before the area code picker opens as a child fragment of this
            // dialog.
            ComCountryCodeSelectFragment.newInstance().show(getChildFragmentManager(), ComCountryCodeSelectFragment.TAG);
        });

        mSvAuthorize.setOnSwitchStateChangeListener(isOn -> {
            if (isOn) {
                mIsAuthorize = true;
            } else {
                mIsAuthorize = false;
            }
        });

    }

    /**
     * 创建员工
     */
    private void createEmployee() {
        showLoadingDialog();
        // setUserInfo must run before the request, because requestUserAddSubmit reads every field
        // it sends from mUser.
        setUserInfo();
        mEmployeeApiService.requestUserAddSubmit(mUser, mIsAuthorize, new OnResponseListener() {
            @Override
            public void success(String json) {
                toast(R.string.new_input_success);

                dismissLoadingDialog();
                dismiss();

                // 保存成功后回调
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setOnSaveSuccessClickListener();
                }
            }

            @Override
            public void error(int errorType, String msg) {
                // On error the dialog is not dismissed, so the entered values remain for another
                // attempt.
                showErrorToast(errorType,msg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 根据输入设置员工信息
     */
    private void setUserInfo() {

        // The same User object is overwritten on every submit, and fields not set here keep
        // whatever they held before.
        mUser.setAreaNo(mAreaNo);

        // 员工名字
        String name = mEtName.getText().toString().trim();
        mUser.setUserName(name);

        // 员工手机号码
        String phone = mEtPhone.getText().toString().trim();
        mUser.setPhone(phone);
        // The admin flag and sex are always sent as "0" for staff created here.
        mUser.setIsAdmin("0");
        mUser.setSex("0");

        String baseID = GlobalVariables.share().getBaseID();
        mUser.setBaseID(baseID);
    }

    /**
     * 校验输入
     * @return 有必填项为空时返回 true
     */
    private boolean isEmpty() {
        // Fields are checked in order and only the first blank one is reported. For example, a
        // name of two spaces trims to empty, shows the name prompt and returns true without
        // checking the phone.
        String name = mEtName.getText().toString().trim();

        // 营业员名字是否为空
        if (TextUtils.isEmpty(name)) {
            toast(R.string.input_employee_name_plz);
            return true;
        }
        // 营业员手机号码是否为空
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            toast(R.string.input_telephone_tip);
            return true;
        }
        return false;
    }

    /**
     * 设置新增保存监听
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onCountryCodeResult(String countryCode) {
        // The picked code replaces the remembered default for this dialog only and is sent with
        // the next submit.
        mAreaNo = countryCode;
        mCetPhone.setLeftButtonText(getString(R.string.add_str_xx,mAreaNo));
    }

    /**
     * Implemented by the opener to learn that a new employee was saved; it is called after the
     * dialog is dismissed.
     */
    public interface OnItemClickListener {
        void setOnSaveSuccessClickListener();
    }
}
