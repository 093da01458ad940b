/*
 * Form screen for creating or editing a supplier partner, opened through a router path. initData
 * builds the presenter first and then reads an optional parcelable "data" extra. If the extra is
 * present, the presenter switches to edit mode and the form is filled from it. If it is absent,
 * the defaults are applied and the presenter is asked for a serial number, which comes back
 * through setSerialNumber. The presenter also holds the address parts and the current user. On
 * submit the activity gathers the fields into a PartnerModifyParam, hands it to the presenter and
 * asks it to submit; finishAfterSubmit closes the screen with RESULT_OK.
 */
package com.ellalin.desktop.module.partner.ui.add;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.mvp.BaseMvpActivity;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.base.ui.BaseChoiceAddressDialog;
import com.ellalin.desktop.module.employee.ui.employeedialog.EmployeeDialog;
import com.ellalin.desktop.module.partner.bean.PartnerDetail;
import com.ellalin.desktop.module.partner.bean.PartnerModifyParam;
import com.ellalin.desktop.module.partner.contract.PartnerAddContract;
import com.ellalin.desktop.module.partner.presenter.PartnerAddPresenter;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/com/act/partner/add")
public class PartnerAddActivity extends BaseMvpActivity implements PartnerAddContract.View {


    private ClearEditText mCetSupplyName;// 合作商名称
    private ClearEditText mCetSupplyNo;// 合作商编号
    private ClearEditText mCetRemark;// 合作商备注
    private ClearEditText mCetContactName;// 联系人
    private ClearEditText mCetContactPhone;// 联系电话
    private ClearEditText mCetContactAddress;// 联系地址
    private ClearEditText mCetBankName;// 开户行名称
    private ClearEditText mCetBankAccount;// 开户行账号
    private ClearEditText mCetTax;// 企业税号
    private ClearEditText mCetFollow;// 跟进人

    private ImageView mIvEnable;// 启用
    private ImageView mIvDisable;// 禁用

    private TextView mTvEnableHint;// 启用提示
    private TextView mTvDisableHint;// 禁用提示


    /**
     * Rebuilt from the views on every submit tap.
     */
    private PartnerModifyParam mParam;// 表单参数

    private PartnerAddContract.Presenter mPresenter;

    private BaseChoiceAddressDialog mBaseChoiceAddressDialog;

    private TextView mTvBack, mTvTitle, mTvSubmit;
    private ImageView mIvBack;

    /**
     * Follow-up user sent with the submit. It comes from the extra, from the current user as a
     * default, or from the employee dialog.
     */
    private String mFollowId, mFollowName;

    /**
     * Set only from the edit extra. It stays null when adding, so the built param then carries a
     * null partner ID.
     */
    private String mSupplyEntId;// 合作商ID
    private String mStatus;// 状态：1 启用，2 禁用

    @Override
    public void detachMvpView() {
       mPresenter.detachView();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_partner_add);
    }

    @Override
    public void initView() {
        initHeaderView();

        mCetSupplyName = getView(R.id.cet_partner_supply_name);
        mCetSupplyNo = getView(R.id.cet_partner_supply_no);
        mCetRemark = getView(R.id.cet_partner_remark);
        mCetContactName = getView(R.id.cet_partner_contact_name);
        mCetContactPhone = getView(R.id.cet_partner_contact_phone);
        mCetContactAddress = getView(R.id.cet_partner_contact_address);
        mCetBankName = getView(R.id.cet_partner_create_bank_name);
        mCetBankAccount = getView(R.id.cet_partner_create_bank_account);
        mCetTax = getView(R.id.cet_partner_create_tax);
        mCetFollow = getView(R.id.cet_partner_follow);
        mIvEnable = getView(R.id.iv_partner_enable);
        mIvDisable = getView(R.id.iv_partner_disable);
        mTvEnableHint = getView(R.id.tv_partner_enable_hint);
        mTvDisableHint = getView(R.id.tv_partner_disable_hint);
    }

    private void initHeaderView(){
        mTvBack = getView(R.id.tv_returnBeforLevel);
        mIvBack = getView(R.id.iv_return);
        mTvTitle = getView(R.id.tv_partner_title);
        mTvSubmit = getView(R.id.tv_afterAction);
    }

    @Override
    public void initData() {
        // The presenter must exist before getIntentExtra and setTitle, because both call it.
        // getIntentExtra also settles add or edit mode before the title is chosen.
        initPresenter();
        getIntentExtra();
        setTitle();
    }

    private void setTitle() {
        if (mPresenter.isAddType()) {
            mTvTitle.setText(getString(R.string.partner_add));
        } else {
            mTvTitle.setText(getString(R.string.partner_edit));
        }
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        // Any non-null parcelable under "data" is cast to PartnerDetail, so callers must put that
        // type there.
        Object obj = intent.getParcelableExtra("data");
        if (obj != null) {
            mPresenter.setAddType(false);
            PartnerDetail partnerDetail = (PartnerDetail) obj;
            mSupplyEntId = partnerDetail.getSuppEntID();// 合作商ID
            mFollowId = partnerDetail.getFollowUserID();// 跟进人ID
            mFollowName = partnerDetail.getFollowUserName();// 跟进人姓名
            setData2View(partnerDetail);
        } else {
            // The defaults apply only while the presenter reports add mode; this branch never
            // switches it to edit.
            initDefaultUI();
            mPresenter.requestSerialNumber(); // 合作商编号
        }
    }

    private void initDefaultUI() {
        if (mPresenter.isAddType()) {
            initDefaultStatusUI();
            initDefaultFollowData();// 初始化默认跟进人数据
        }
    }

    private void initDefaultFollowData() {
        // Passing null makes the helper fall back to the current user's ID and name.
        setDefaultFollowData2Text(mCetFollow, null);
    }

    private void setData2View(PartnerDetail partnerDetail) {
        setDetailData2Text(mCetSupplyName, partnerDetail.getSuppName()); // 合作商名称
        setDetailData2Text(mCetSupplyNo, partnerDetail.getSuppID());// 合作商编号
        // A blank follow-up name in the detail replaces both name and ID with the current user's,
        // which overwrites the ID just read from the extra.
        setDefaultFollowData2Text(mCetFollow, partnerDetail.getFollowUserName());// 跟进人
        setDetailData2Text(mCetRemark, partnerDetail.getRemark());// 合作商备注
        setDetailData2Text(mCetContactName, partnerDetail.getExContactName());// 联系人
        setDetailData2Text(mCetContactPhone, partnerDetail.getCall());// 联系电话
        setDetailData2Text(mCetContactAddress, partnerDetail.getMainAddress());// 联系地址
        // The main address set above is replaced by the presenter's whole address built from the
        // four parts, when that is non-empty. The parts are also stored in the presenter so
        // submitParam can read them.
        setAddressData2Text(mCetContactAddress, partnerDetail.getProvince(), partnerDetail.getCity()
                , partnerDetail.getDistrict(), partnerDetail.getMainAddress());//  联系地址
        setDetailData2Text(mCetBankName, partnerDetail.getBankName());// 开户行名称
        setDetailData2Text(mCetBankAccount, partnerDetail.getBankAcctID());// 开户行账号
        setDetailData2Text(mCetTax, partnerDetail.getTaxNo());// 企业税号
        // Values other than "1" or "2" leave both icons and mStatus untouched.
        switchCheckedByStatus(String.valueOf(partnerDetail.getStatus()));// 启用、禁用
    }

    private void setAddressData2Text(ClearEditText editText, String province, String city, String district, String mainAddress) {
        mPresenter.setBaseInfo(province, city, district, mainAddress);
        setDetailData2Text(editText, mPresenter.getWholeAddress());
    }

    private void setDetailData2Text(ClearEditText editText, String data) {
        // Null or empty data keeps the field's current text, so a missing detail value never
        // clears a default or an earlier value.
        if (!TextUtils.isEmpty(data)) editText.setText(data);
    }

    /**
     * A null or empty name takes both ID and name from the current user. A given name changes only
     * the name and keeps the existing ID.
     */
    private void setDefaultFollowData2Text(ClearEditText editText, String name) {
        if (TextUtils.isEmpty(name)) {
            mFollowId = mPresenter.getCurrencyUserId();
            mFollowName = mPresenter.getCurrencyUserName();
        } else mFollowName = name;
        setDetailData2Text(editText, mFollowName);
    }

    private void initPresenter() {
        mPresenter = new PartnerAddPresenter(this);
    }

    @Override
    public void initEvent() {
        initHeaderEvent();
        initStatusEvent();
        initFollowEvent();
        initAddressEvent();
    }

    private void initAddressEvent() {
        mCetContactAddress.setOnClickListener(v -> {showChoiceAddressDialog();});
    }

    private void initFollowEvent() {
        mCetFollow.setOnClickListener(v -> showFollowDialog());
    }

    private void initStatusEvent() {
        // The icon and the hint text of each option do the same thing: mark that option and reset
        // the other one's icon.
        mIvEnable.setOnClickListener(v -> {setStatusClick("1",mIvEnable, mIvDisable);});
        mTvEnableHint.setOnClickListener(v -> {setStatusClick("1",mIvEnable, mIvDisable);});
        mIvDisable.setOnClickListener(v -> {setStatusClick("2",mIvDisable, mIvEnable);});
        mTvDisableHint.setOnClickListener(v -> {setStatusClick("2",mIvDisable, mIvEnable);});
    }

    /**
     * mStatus is set only here, in switchCheckedByStatus and in initDefaultStatusUI.
     */
    private void setStatusClick(String status,ImageView checkedView,ImageView normalView){
        mStatus = status;
        setCheckedImageResource(checkedView);
        setNormalImageResource(normalView);
    }

    private void switchCheckedByStatus(String status) {
        // An empty status keeps whatever the view setup left, including a null mStatus.
        if(TextUtils.isEmpty(status)) return;

        if(status.equals("1")){
            mStatus = status;
            setStatusClick("1",mIvEnable, mIvDisable);
        }else if(status.equals("2")){
            mStatus = status;
            setStatusClick("2",mIvDisable, mIvEnable);
        }
    }

    private void initHeaderEvent() {
        mTvBack.setOnClickListener(v -> {finish();});
        mIvBack.setOnClickListener(v -> this.finish());
        // submitParam builds the param and stores it in the presenter before submit is called, so
        // the presenter holds the current form values.
        mTvSubmit.setOnClickListener(v -> {
            submitParam();
            mPresenter.submit();
        });
    }

    private void showFollowDialog() {
        EmployeeDialog employeeDialog = EmployeeDialog.newInstance(getString(R.string.follow_user_select));
        // Picking an employee closes the dialog and replaces both the follow-up ID and name; the
        // field shows the name.
        employeeDialog.setOnItemClickListener(employee -> {
            employeeDialog.dismiss();
            mFollowId = employee.getUserID();
            mFollowName = employee.getUserName();
            mCetFollow.setText(mFollowName);
        });
        employeeDialog.show(getSupportFragmentManager(), null);
    }

    private void showChoiceAddressDialog() {
        // A new dialog is built only when none exists or the last one is not visible, so repeated
        // taps while it is shown do nothing. It is seeded with the presenter's current base
        // object.
        if (mBaseChoiceAddressDialog == null || !mBaseChoiceAddressDialog.isVisible()) {
            mBaseChoiceAddressDialog = BaseChoiceAddressDialog.newInstance(mPresenter.getBase());
            mBaseChoiceAddressDialog.show(getSupportFragmentManager(), TAG);
            mBaseChoiceAddressDialog.setOnItemClickListener(base -> {
                String province = base.getProvince();
                String city = base.getCity();
                String area = base.getDistrict();
                String address = base.getMainAddress();
                // The chosen parts go to the presenter, which supplies both the whole address
                // shown here and the values submitParam reads later.
                mPresenter.setBaseInfo(province, city, area, address);
                setDetailData2Text(mCetContactAddress, mPresenter.getWholeAddress());
            });
        }
    }

    private void submitParam(){
        PartnerModifyParam.Builder builder = new PartnerModifyParam.Builder();
        // Blank text fields give empty strings. The address parts come from the presenter, not
        // from the address field's text.
        String suppName = getCetText(mCetSupplyName);// 合作商名称
        String suppNo = getCetText(mCetSupplyNo);// 合作商编号
        String remark = getCetText(mCetRemark);// 合作商备注
        String contact = getCetText(mCetContactName);// 联系人
        String contactPhone = getCetText(mCetContactPhone);// 联系人电话
        String province = mPresenter.getProvince();// 省
        String city = mPresenter.getCity();// 市
        String district = mPresenter.getDistrict();/// 区县
        String detail = mPresenter.getMainAddress();// 详细地址
        String bankName = getCetText(mCetBankName);// 开户行名称
        String bankAccount = getCetText(mCetBankAccount);// 开户行账号
        String bankTax = getCetText(mCetTax);// 企业税号
        // mStatus can still be null here in edit mode when the detail status was neither "1" nor
        // "2".
        builder.supplyEntID(mSupplyEntId).supplyName(suppName)
          .supplyNo(suppNo).remark(remark).contact(contact).contactPhone(contactPhone)
          .province(province).district(district).city(city).contactAddress(detail)
          .bankName(bankName).bankAccount(bankAccount).bankTax(bankTax)
          .followId(mFollowId).followName(mFollowName).status(mStatus);
        mParam = builder.build();
        mPresenter.setParam(mParam);
    }

    private String getCetText(ClearEditText editText){
        // TextUtils.isEmpty covers both null and zero length, so this never returns null.
        return TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString();
    }


    /**
     * Sets mStatus to "1" and checks the enable icon; the disable icon keeps the image it has from
     * the layout.
     */
    private void initDefaultStatusUI() {mStatus = "1"; setCheckedImageResource(mIvEnable);}
    private void setCheckedImageResource(ImageView view){
        view.setImageResource(R.drawable.global_check_selected);
    }

    private void setNormalImageResource(ImageView view){
        view.setImageResource(R.drawable.global_check_default);
    }

    @Override
    public void setSerialNumber(String serialNumber) { setDetailData2Text(mCetSupplyNo, serialNumber); }

    @Override
    public void finishAfterSubmit() {
        // RESULT_OK tells the launching screen that the submit completed before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
    }
}
