/*
 * Edits an existing member or creates a new one, depending on the action type the factory methods
 * store in the arguments. Fields are filled from the passed Vip and tag list. Taps on the rows
 * open pickers or hand off to the host for the address and tag screens. Address and tag results
 * come back through ViewModels scoped to the parent fragment. On confirm, the form values are
 * written into the same Vip instance and sent to the add or edit API, and the refreshed member is
 * published to an activity-scoped VipViewModel before the host is told to dismiss.
 */
package com.ellalin.desktop.module.vip.ui.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.location.LocationBean;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.bean.vip.VipClass;
import com.ellalin.desktop.bean.vip.VipTag;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.employee.ui.employeedialog.EmployeeDialog;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.ui.address.VipAddressViewModel;
import com.ellalin.desktop.module.vip.ui.list.VipClassSelectDialogFragment;
import com.ellalin.desktop.module.vip.ui.list.VipViewModel;
import com.ellalin.desktop.module.vip.ui.tag.VipTagViewModel;
import com.ellalin.desktop.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class VipEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Callbacks the host implements to switch between the edit, address and tag screens, close the
     * flow, and receive a newly created member. Every call site null-checks the listener, because
     * onAttach may find no implementer.
     */
    public interface OnFragmentInteractionListener {

        void switch2EditVip();

        void switch2Address(Vip vip);

        void switch2Tag(List<VipTag> tagString);

        void dismiss();

        void onVipAdd(Vip vip);

    }


    /**
     * Tells updateTimeShow which field a picked date belongs to. The two values only need to
     * differ.
     */
    public static final int DATE_BIRTHDAY = 0x10;
    public static final int DATE_DEADLINE = 0x20;
    /**
     * Stored under "data1" by the factories and compared in isEditVip, so TYPE_EDIT switches on
     * pre-filling and the edit-mode permission checks.
     */
    public static final int TYPE_ADD = 0x01;
    public static final int TYPE_EDIT = 0x02;

    /**
     * Working copy of the member. The follower and class dialogs write into it directly, and
     * saveMemberInfo returns this same instance, so setVipAddress and the ID assignment in onClick
     * modify the object that is actually sent.
     */
    private Vip mVip;
    /**
     * Shared by the birthday and deadline pickers. Initialised from the stored birthday in edit
     * mode; each pick overwrites only year, month and day.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);

    private EditText mEtMemberCode;
    private EditText mEtMemberName;
    private EditText mEtMemberPhone;
    private TextView mTvMan;
    private TextView mTvWoman;
    private TextView mTvBirthday;
    private TextView mTVFollowerName;
    private TextView mTVVipClassName;
    private ViewGroup mLlBirthday;
    private LinearLayout mLlFollowerMember;
    private LinearLayout mLlMemberLevel;
    private ViewGroup mLlTag;
    private TextView mTvTag;
    private TextView mTvCancelBtn;
    private TextView mTvConfirmBtn;
    private ViewGroup mClContent;
    private ViewGroup mLlAddress;
    private TextView mTvAddress;
    private EditText mEtRemark;
    private LinearLayout mLlConfirmBtn;
    private LinearLayout mLlCancelBtn;
    private OnFragmentInteractionListener mInteractionListener;
    /**
     * Tags sent with an add or an edit. Replaced wholesale whenever the tag ViewModel emits a new
     * list.
     */
    private List<VipTag> mVipTagList = new ArrayList<>();
    private VipApiService mVipApiService;
    private int mActionType;
    private ImageView mIvVipHead;
    /**
     * 0 for male and 1 for female, matching the value written by setSex and read back in initData.
     */
    private int mMemberSex = 0;
    /**
     * Picked date in yyyy-MM-dd form. Set only by updateTimeShow, so it stays null until the
     * birthday picker is used.
     */
    private String mMemberBirthday;
    private TextView tvFix;
    private LinearLayout llDeadLineFix;
    private LinearLayout llDeadLineDiy;
    private ImageView ivDeadLineFix;
    private ImageView ivDeadLineDiy;
    private TextView tvMemberDeadLine;
    private LinearLayout llMemberDeadline;
    private LinearLayout llDeactivate;
    private LinearLayout llEnable;
    private ImageView ivDeactivate;
    private ImageView ivEnable;
    private TextView tvOk;
    private TextView tvCancel;
    private String mMemberDeadLine;
    /**
     * True means "no expiry": saveMemberInfo then sends an empty end date and ignores
     * mMemberDeadLine.
     */
    private boolean isFix;
    /**
     * Saved as status 1 when true and 2 when false.
     */
    private boolean isEnable;

    /**
     * Edit-mode factory. The tag list is cast to ArrayList for the bundle, so callers must pass an
     * ArrayList or null.
     */
    public static VipEditFragment newInstance(Vip vip, List<VipTag> vipTagList) {
        Bundle args = new Bundle();
        args.putParcelable("data", vip);
        args.putInt("data1", TYPE_EDIT);
        args.putParcelableArrayList("data2", (ArrayList<? extends Parcelable>) vipTagList);
        VipEditFragment fragment = new VipEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Add-mode factory. No Vip or tags are stored, so initArgs substitutes an empty Vip and an
     * empty list.
     */
    public static VipEditFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("data1", TYPE_ADD);
        VipEditFragment fragment = new VipEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context mContext) {
        this.mContext = mContext;
        super.onAttach(mContext);
        if (mContext instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) mContext;
        } else if (getParentFragment() instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) getParentFragment();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_edit;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initArgs();
        initView();
        initData();
        initEvent();
    }

    private void initArgs() {
        mVip = getArguments().getParcelable("data");
        mActionType = getArguments().getInt("data1");
        mVipTagList = getArguments().getParcelableArrayList("data2");
        // Both factories always set arguments, so only the absent Vip and tag list need defaults.
        if (mVip == null) mVip = new Vip();
        if (mVipTagList == null) mVipTagList = new ArrayList<>();
    }


    private void initView() {
        mClContent = getView(R.id.cl_content);
        TextView tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlCancelBtn = getView(R.id.ll_right_grey_btn);
        mLlConfirmBtn = getView(R.id.ll_right_btn);
        mTvCancelBtn = getView(R.id.tv_right_grey_btn);
        mTvConfirmBtn = getView(R.id.tv_right_btn);
        mIvVipHead = getView(R.id.iv_vip_head);
        mEtMemberName = getView(R.id.et_member_name);
        mEtMemberPhone = getView(R.id.et_member_phone);
        mEtMemberCode = getView(R.id.et_member_code);
        mTvMan = getView(R.id.tv_man);
        mTvWoman = getView(R.id.tv_women);
        mTvBirthday = getView(R.id.tv_member_birthday);
        mLlBirthday = getView(R.id.ll_member_birthday);
        mLlFollowerMember = getView(R.id.ll_follower_member);
        mLlMemberLevel = getView(R.id.ll_member_level);
        mTVFollowerName = getView(R.id.tv_follower_name);
        mTVVipClassName = getView(R.id.tv_member_level);
        mTvTag = getView(R.id.tv_tag);
        mLlTag = getView(R.id.ll_tag);
        mTvAddress = getView(R.id.tv_address);
        mLlAddress = getView(R.id.ll_address);
        mEtRemark = getView(R.id.et_remark);
        // The toolbar's right-hand buttons are hidden; saving and cancelling go through tv_ok and
        // tv_cancel instead.
        mLlConfirmBtn.setVisibility(View.GONE);
        mLlCancelBtn.setVisibility(View.GONE);
        tvFix = getView(R.id.tv_fix);
        llDeadLineFix = getView(R.id.ll_deadline_fix);
        llDeadLineDiy = getView(R.id.ll_deadline_diy);
        ivDeadLineFix = getView(R.id.iv_deadline_fix);
        ivDeadLineDiy = getView(R.id.iv_deadline_diy);
        tvMemberDeadLine = getView(R.id.tv_member_deadline);
        llMemberDeadline = getView(R.id.ll_member_deadline);
        llDeactivate = getView(R.id.ll_deactivate);
        llEnable = getView(R.id.ll_enable);
        ivDeactivate = getView(R.id.iv_deactivate);
        ivEnable = getView(R.id.iv_enable);
        tvOk = getView(R.id.tv_ok);
        tvCancel = getView(R.id.tv_cancel);

        if (isEditVip()) {
            tvTitle.setText(getString(R.string.member_edit));
        } else {
            tvTitle.setText(getString(R.string.member_add));
            //添加用户默认不过期
            setEndDayStatus(true);
            switchVipStatus(true);
        }
    }

    /**
     * In edit mode, each control is populated from mVip. Observers are then registered in both
     * modes on ViewModels owned by the parent fragment, so the parent must exist and share those
     * ViewModels with the address and tag screens.
     */
    private void initData() {
        mVipApiService = new VipApiService();
        if (isEditVip()) {
            mEtMemberCode.setText(mVip.getVipCode());
            mEtMemberName.setText(mVip.getVipName());
            mEtMemberPhone.setText(mVip.getPhone());
            // A stored sex of 0 selects male; any other value selects female.
            switchMemberSex(0 == mVip.getSex());
            if (!TextUtils.isEmpty(mVip.getBirthy())) {
                // The stored birthday is cut to yyyy-MM-dd so the label and the picker's calendar
                // both start from that date.
                String date = TimeUtils.subDate(mVip.getBirthy(), "yyyy-MM-dd");
                calendar = TimeUtils.getCalendar(date);
                mTvBirthday.setText(date);
            }

            mEtRemark.setText(mVip.getRemark());
            // 加载显示头像
            InfinityImageLoader.share().displayUserImage(mVip.getHeadImg(), mIvVipHead, R.drawable.default_recent);
            // 地址
            showVipAddress();
            showTagString();

            String followUserName = mVip.getFollowUserName();
            mTVFollowerName.setText(followUserName);
            String vipClassName = mVip.getVipClassName();
            mTVVipClassName.setText(vipClassName);

            String endDate = mVip.getEndDate();
            // An empty end date means no expiry. Otherwise, the date is shown and the
            // custom-deadline option is selected.
            if (!TextUtils.isEmpty(endDate)) {
                String date = TimeUtils.subDate(endDate, "yyyy-MM-dd");
                tvMemberDeadLine.setText(date);
                setEndDayStatus(false);
            } else {
                setEndDayStatus(true);
            }

            // Only status 1 counts as enabled; every other value shows as deactivated.
            if (1 == mVip.getStatus()) {
                switchVipStatus(true);
            } else {
                switchVipStatus(false);
            }
        }

        ViewModelProviders.of(getParentFragment())
                .get(VipAddressViewModel.class)
                .getLocationBean()
                .observe(this, locationBean -> {
                    if (null != mInteractionListener) {
                        mInteractionListener.switch2EditVip();
                    }
                    if (null != locationBean) {
                        showVipAddress(locationBean);
                    }
                });
        ViewModelProviders.of(getParentFragment())
                .get(VipTagViewModel.class)
                .getVipTagList()
                .observe(this, vipTagList -> {
                    if (null != mInteractionListener) {
                        mInteractionListener.switch2EditVip();
                    }
                    mVipTagList = vipTagList;
                    showTagString();
                });

    }

    /**
     * True when Limiter grants the "VIPLimitVipClassEdit" key. Only consulted in edit mode.
     */
    private boolean haveLimitEditVipClass() {
        return Limiter.share().havePermission("VIPLimitVipClassEdit");
    }

    private boolean haveLimitEditVipBirthday() {
        return Limiter.share().havePermission("VIPLimitVipBirthEdit");
    }

    /**
     * Builds a LocationBean from the address fields stored on mVip so the label can be drawn the
     * same way as an address picked on the address screen.
     */
    private void showVipAddress() {
        LocationBean locationBean = new LocationBean();
        locationBean.setProvince(mVip.getVipImProvince());
        locationBean.setCity(mVip.getVipImCity());
        locationBean.setDistrict(mVip.getVipImDistrict());
        locationBean.setMainAddress(mVip.getVipImMainAddress());
        showVipAddress(locationBean);
    }

    /**
     * The region part is added only when province, city and district are all non-empty, and the
     * main address is appended if present. For example, province "P", city "C", an empty district
     * and main address "M" give just "M".
     */
    private void showVipAddress(LocationBean locationBean) {
        String address = "";
        if (!(TextUtils.isEmpty(locationBean.getProvince()) || TextUtils.isEmpty(locationBean.getCity())
                || TextUtils.isEmpty(locationBean.getDistrict()))) {
            address += locationBean.getProvince() + locationBean.getCity() + locationBean.getDistrict();
        }
        if (!TextUtils.isEmpty(locationBean.getMainAddress())) {
            address += locationBean.getMainAddress();
        }
        mTvAddress.setText(address);
    }

    private void initEvent() {
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mLlBirthday.setOnClickListener(this);
        mLlFollowerMember.setOnClickListener(this);
        mLlMemberLevel.setOnClickListener(this);
        llDeadLineFix.setOnClickListener(this);
        llDeadLineDiy.setOnClickListener(this);
        llMemberDeadline.setOnClickListener(this);
        mTvMan.setOnClickListener(this);
        mTvWoman.setOnClickListener(this);
        mLlAddress.setOnClickListener(this);
        mLlTag.setOnClickListener(this);
        llDeactivate.setOnClickListener(this);
        llEnable.setOnClickListener(this);

        // Every change to the phone field overwrites the card-number field with the phone text, so
        // a card number typed by hand is replaced on the next phone edit.
        mEtMemberPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保持手机号和会员卡号同步
                mEtMemberCode.setText(s);
            }
        });

        // Returning false lets the touch continue to child views after the keyboard is hidden.
        mClContent.setOnTouchListener((v, event) -> {
            //隐藏软键盘
            KeyboardUtils.hideSoftInput(mEtMemberName);
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The form values are copied into mVip, then the address held by the ViewModel is
                // copied into mVip as well. Both calls modify the same object that is sent. In
                // edit mode, the original ID is set again before the update.
                if (checkInfo()) {
                    showLoadingDialog();
                    Vip vip = saveMemberInfo();
                    setVipAddress();
                    if (isEditVip()) {
                        vip.setVipID(mVip.getVipID());
                        requestUpdateMember(vip);
                    } else {
                        requestAddMember(vip);
                    }
                }
                break;
            case R.id.tv_cancel:
                if (null != mInteractionListener) {
                    mInteractionListener.dismiss();
                }
                break;
            case R.id.ll_member_birthday:
                // New members can always set a birthday; editing one requires the
                // "VIPLimitVipBirthEdit" permission.
                if (isEditVip()) {
                    if (haveLimitEditVipBirthday()) {
                        showDatePickerDialog(DATE_BIRTHDAY, true);
                    } else {
                        toast(R.string.sign_sponsored_no_limit);
                    }
                } else {
                    showDatePickerDialog(DATE_BIRTHDAY, true);
                }
                break;
            case R.id.ll_follower_member:
                showEmployeeDialog();
                break;
            case R.id.ll_address:
                if (null != mInteractionListener) {
                    // The current Vip is passed so the address screen can start from it. The
                    // result comes back through the address ViewModel observer.
                    mInteractionListener.switch2Address(mVip);
                }
                break;
            case R.id.ll_member_level:
                // Class selection is free when adding but permission-gated when editing.
                if (isEditVip()) {
                    if (haveLimitEditVipClass()) {
                        showVipClassDialog();
                    } else {
                        toast(R.string.sign_sponsored_no_limit);
                    }
                } else {
                    showVipClassDialog();
                }
                break;
            case R.id.ll_tag:
                if (null != mInteractionListener) {
                    mInteractionListener.switch2Tag(mVipTagList);
                }
                break;
            case R.id.tv_man:
                switchMemberSex(true);
                break;
            case R.id.tv_women:
                switchMemberSex(false);
                break;
            case R.id.ll_deadline_fix:
                setEndDayStatus(true);
                break;
            case R.id.ll_deadline_diy:
                setEndDayStatus(false);
                break;
            case R.id.ll_member_deadline:
                // This row is disabled and non-clickable while the fixed "no expiry" option is
                // selected, so the deadline picker only opens in custom mode.
                showDatePickerDialog(DATE_DEADLINE, false);
                break;
            case R.id.ll_deactivate:
                switchVipStatus(false);
                break;
            case R.id.ll_enable:
                switchVipStatus(true);
                break;
        }
    }

    /**
     * Keeps the enable and deactivate check icons mutually exclusive and records the choice that
     * saveMemberInfo turns into a status.
     */
    private void switchVipStatus(boolean enable) {
        isEnable = enable;
        ivEnable.setImageResource(enable ? R.drawable.global_check_selected : R.drawable.global_check_default);
        ivDeactivate.setImageResource(enable ? R.drawable.global_check_default : R.drawable.global_check_selected);
    }

    /**
     * The picker's month value is written straight into Calendar.MONTH, which is zero-based, so
     * the listener must supply a zero-based month. The date is formatted as yyyy-MM-dd before
     * being routed by type.
     */
    private void showDatePickerDialog(final int type, boolean check) {
        DatePickerDialog .OnDateOneSetListener mOnDateSetListener = (datePicker, year, month, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String dateString = com.ellalin.utils.java.TimeUtils.date2String(calendar.getTime(), "yyyy-MM-dd");
            updateTimeShow(dateString, type);
        };
        new DatePickerDialog.Builder(mContext).setOne(true).setToCheckDate(check)
                .setOnDateOneSetListener(mOnDateSetListener).create().show();
    }

    /**
     * Stores the formatted date in the field chosen by type and mirrors it on the label. Unknown
     * types are ignored.
     */
    private void updateTimeShow(String time, int type) {
        switch (type) {
            case DATE_BIRTHDAY:
                mMemberBirthday = time;
                mTvBirthday.setText(time);
                break;
            case DATE_DEADLINE:
                mMemberDeadLine = time;
                tvMemberDeadLine.setText(time);
                break;
            default:
                break;
        }
    }

    /**
     * Records 0 or 1 and swaps the highlighted background and text colour between the two sex
     * buttons.
     */
    private void switchMemberSex(boolean isMan) {
        mMemberSex = (isMan ? 0 : 1);
        mTvMan.setBackgroundResource(isMan ? R.drawable.fillet_solid_primary : R.drawable.button_radius_white);
        mTvMan.setTextColor(isMan ? getColor(R.color.black_lighter) : getColor(R.color.grey_858585));

        mTvWoman.setBackgroundResource(isMan ? R.drawable.button_radius_white : R.drawable.fillet_solid_primary);
        mTvWoman.setTextColor(isMan ? getColor(R.color.grey_858585) : getColor(R.color.black_lighter));
    }

    /**
     * The chosen employee's ID, code and name are written into mVip immediately, so they are sent
     * on save without a separate copy step.
     */
    private void showEmployeeDialog() {
        String title = getString(R.string.follow_user_select);
        final EmployeeDialog employeeDialog = EmployeeDialog.newInstance(title);
        employeeDialog.setOnItemClickListener(new EmployeeDialog.OnItemClickListener() {
            @Override
            public void onItemClick(Employee employee) {
                employeeDialog.dismiss();
                mVip.setFollowUserID(employee.getUserID());
                mVip.setFollowUserCode(employee.getUserCode());
                mVip.setFollowUserName(employee.getUserName());
                mTVFollowerName.setText(employee.getUserName());
            }
        });
        employeeDialog.show(getFragmentManager(), null);
    }

    /**
     * The dialog receives a VipClass carrying only the current class ID. A selection updates
     * mVip's class ID and the label, but not a class name on mVip.
     */
    private void showVipClassDialog() {
        final VipClass vipClass = new VipClass();
        vipClass.setVipClassID(mVip.getVipClassID());
        final VipClassSelectDialogFragment vipClassDialog = VipClassSelectDialogFragment.newInstance(vipClass);
        vipClassDialog.setOnItemClickListener(vipClassResult -> {
            vipClassDialog.dismiss();
            mVip.setVipClassID(vipClassResult.getVipClassID());
            mTVVipClassName.setText(vipClassResult.getVipClassName());
        });
        vipClassDialog.show(getFragmentManager(), null);
    }

    /**
     * Selects either the fixed "no expiry" option or a custom deadline. Fixed mode disables and
     * greys out the deadline row; custom mode enables it and darkens its text.
     */
    private void setEndDayStatus(boolean fix) {
        isFix = fix;
        ivDeadLineFix.setImageResource(fix ? R.drawable.global_check_selected : R.drawable.global_check_default);
        ivDeadLineDiy.setImageResource(fix ? R.drawable.global_check_default : R.drawable.global_check_selected);
        llMemberDeadline.setEnabled(!fix);
        llMemberDeadline.setClickable(!fix);
        llMemberDeadline.setBackgroundResource(fix ? R.drawable.button_radius_grey : R.drawable.button_radius_white);
        tvMemberDeadLine.setTextColor(fix ? getColor(R.color.grey_858585) : getColor(R.color.black_lighter));
        tvFix.setTextColor(fix ? getColor(R.color.black_lighter) : getColor(R.color.grey_858585));
    }

    private boolean isEditVip() {
        return mActionType == TYPE_EDIT;
    }

    /** 校验添加会员必填信息 */
    private boolean checkInfo() {
        // 手机号
        String phone = mEtMemberPhone.getText().toString().trim();
        // 姓名
        String name = mEtMemberName.getText().toString().trim();

        boolean conditionMet = true;
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.please_input_phone);
            conditionMet = false;
        }
        if (TextUtils.isEmpty(name)) {
            toast(R.string.please_input_vip_name);
            conditionMet = false;
        }
        return conditionMet;
    }

    /** 封装数据 */
    private Vip saveMemberInfo() {
        // 姓名
        String name = mEtMemberName.getText().toString().trim();
        // 手机号
        String phone = mEtMemberPhone.getText().toString().trim();
        // 会员卡号
        String memberCode = mEtMemberCode.getText().toString().trim();
        // 备注
        String remark = mEtRemark.getText().toString().trim();
        mVip.setVipName(name);
        mVip.setPhone(phone);
        mVip.setVipCode(memberCode);
        mVip.setBirthy(mMemberBirthday);
        mVip.setSex(mMemberSex);
        mVip.setRemark(remark);
        // A fixed deadline is sent as an empty string, which initData reads back as "no expiry".
        final String endDate = isFix ? "" : mMemberDeadLine;
        mVip.setEndDate(endDate);
        int status = isEnable ? 1 : 2;
        mVip.setStatus(status);
        return mVip;
    }

    /** 设置地址 */
    private void setVipAddress() {
        final LocationBean value = ViewModelProviders.of(getParentFragment())
                .get(VipAddressViewModel.class).getLocationBean().getValue();
        if (value != null) {
            mVip.setVipImProvince(value.getProvince());
            mVip.setVipImCity(value.getCity());
            mVip.setVipImDistrict(value.getDistrict());
            mVip.setVipImMainAddress(value.getMainAddress());
        }
    }

    /**
     * Tags are sent together with the new member. A successful add triggers a detail fetch by the
     * returned ID instead of using the add response directly. A failure hides the loading dialog
     * and shows the server message.
     */
    private void requestAddMember(Vip vip) {
        showLoadingDialog();
        mVipApiService.addEntVip(vip, mVipTagList, new OnResponseCallback<Vip>() {
            @Override
            public void success(Vip vip) {
                requestCompleteVip(vip.getVipID());
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                VipEditFragment.this.toast(msg);
            }
        });
    }

    /** 获取详细信息 */
    private void requestCompleteVip(String vipId) {
        mVipApiService.requestVipDetailWithPhone(vipId, new OnResponseCallback<Vip>() {
            @Override
            public void success(Vip vip) {
                //vip刷新
                ViewModelProviders.of(VipEditFragment.this.getActivity())
                        .get(VipViewModel.class)
                        .setModifyVip(vip);
                dismissLoadingDialog();
                if (null != mInteractionListener) {
                    mInteractionListener.onVipAdd(vip);
                    mInteractionListener.dismiss();
                }
            }

            @Override
            public void error(int code, String msg) {
                VipEditFragment.this.showError(code, msg);
            }
        });
    }

    /**
     * Saves the member first, then submits the tag list for mVip's ID. The loading dialog stays up
     * until the tag call finishes. A failure at either step hides it and shows the message.
     */
    private void requestUpdateMember(Vip vip) {
        showLoadingDialog();
        mVipApiService.editEntVip(vip, new OnResponseCallback<Vip>() {
            @Override
            public void success(Vip vip) {
                mVipApiService.submitEntTag(mVip.getVipID(), 4, mVipTagList, new OnResponseCallback<List<VipTag>>() {
                    @Override
                    public void success(List<VipTag> vipTagList) {
                        // The ViewModel is told about both the local copy, as the selection, and
                        // the server's response, as the modified member.
                        final VipViewModel vipViewModel = ViewModelProviders.of(getActivity()).get(VipViewModel.class);
                        vipViewModel.setSelected(mVip);
                        vipViewModel.setModifyVip(vip);
                        dismissLoadingDialog();
                        if (null != mInteractionListener) {
                            mInteractionListener.dismiss();
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        dismissLoadingDialog();
                        VipEditFragment.this.toast(msg);
                    }
                });
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                VipEditFragment.this.toast(msg);
            }
        });
    }

    /**
     * Builds the label from the tag names joined with a full-width comma. A null or empty list
     * clears the label.
     */
    private void showTagString() {
        String tagString = "";
        if (null != mVipTagList && !mVipTagList.isEmpty()) {
            List<String> tagNameList = IterableFactory.convert(mVipTagList, VipTag::getTagName);
            tagString = StringUtils.conversionStringArray(tagNameList, "，");
        }
        mTvTag.setText(tagString);
    }

    private void setupNo2EnterSpaces(EditText et) {
        et.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }});
    }

    /**
     * Resolves through mContext, so it is only valid after onAttach.
     */
    private int getColor(int color) {
        return ContextCompat.getColor(mContext, color);
    }


}
