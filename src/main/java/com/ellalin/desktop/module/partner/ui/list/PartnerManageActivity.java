/*
 * Shows a searchable list of partner records next to a detail panel for the selected one, with all
 * loading delegated to a presenter. The presenter is created and started in initView, initData
 * binds the list adapter, and initEvent wires the back button, the enable/disable segment, search
 * and scan input, the add button and pull-to-refresh. Each filter handler stores its condition on
 * the presenter and then calls requestData. Results come back through the View callbacks below,
 * which fill the list, the follower filter popup and the detail panel. The edit action reuses the
 * detail the presenter holds for the selected row.
 */
package com.ellalin.desktop.module.partner.ui.list;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.partner.bean.PartnerDetail;
import com.ellalin.desktop.module.partner.contract.PartnerManageContract;
import com.ellalin.desktop.module.partner.presenter.PartnerManagePresenter;
import com.ellalin.desktop.module.partner.ui.adapter.PartnerFollowSelectRvAdapter;
import com.ellalin.desktop.module.partner.ui.adapter.PartnerManageAdapter;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.ui.widget.segment.SegmentedGroup;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 往来商列表页面
 * 操作：搜索，关注人筛选，启用/停用切换
 */
@Route(path = "/com/act/partner/list")
public class PartnerManageActivity extends BaseMvpActivity implements PartnerManageContract.View
        , OnRefreshListener {
    private CommonTopBar mCtbHeader;
    private ClearEditText mCetSearch;
    private TextView mTvSearch;
    private TextView mTvAdd;
    private SmartRefreshLayout mSrlRefresh;
    private RecyclerView mRvPartner;
    private SegmentedGroup mSgStatusType;

    private PartnerManageContract.Presenter mPresenter;
    private PartnerManageAdapter mPartnerAdapter;
    /*基础信息*/
    private TextView mTvBasicName;
    private TextView mTvBasicNo;
    private TextView mTvBasicStatus;

    private TextView mTvBasicFollow;
    private TextView mTvBasicRemark;
    /*联系信息*/
    private TextView mTvContactName;
    private TextView mTvContactPhone;
    private TextView mTvContactAddress;
    /*开票信息*/
    private TextView mTvBankName;
    private TextView mTvBankAccount;
    private TextView mTvBankTaxNumber;
    /*创建信息*/
    private TextView mTvCreator;
    private TextView mTvCreateDate;
    private TextView mTvUpdateDate;

    /**
     * Built lazily by initFilterView the first time a follower list arrives, so it stays null
     * until loadFollowData runs.
     */
    private RVPopupWindow mPopupFollow;
    private FilterSwitchView mFsvFollow;
    /**
     * The add button and the row edit action both use this one code, so onActivityResult reloads
     * the list after either screen returns RESULT_OK.
     */
    private static final int REQUEST_ADD_OR_EDIT_CODE = 0x0A04;
    /**
     * State switcher for the detail panel only; the show* callbacks below drive it and leave the
     * list untouched.
     */
    private MultiStateView mDetailStateView;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_partner_manage);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);
        mCetSearch = getView(R.id.cet_component_search_bar);
        mTvSearch = getView(R.id.tv_component_search_bar);
        mTvAdd = getView(R.id.tv_partner_top_add);
        mSrlRefresh = getView(R.id.srl_partner_manage_refresh);
        mRvPartner = getView(R.id.rv_partner);
        /*基础信息*/
        mTvBasicName = getView(R.id.tv_basic_info_name);
        mTvBasicNo = getView(R.id.tv_basic_info_no);
        mTvBasicStatus = getView(R.id.tv_basic_info_status);

        mTvBasicFollow = getView(R.id.tv_basic_info_follow);
        mTvBasicRemark = getView(R.id.tv_basic_info_remark);
        /*联系信息*/
        mTvContactName = getView(R.id.tv_contact_name);
        mTvContactPhone = getView(R.id.tv_contact_phone);
        mTvContactAddress = getView(R.id.tv_contact_address);
        /*开票信息*/
        mTvBankName = getView(R.id.tv_bank_create_account_name);
        mTvBankAccount = getView(R.id.tv_bank_account);
        mTvBankTaxNumber = getView(R.id.tv_bank_tax_number);
        /*创建信息*/
        mTvCreator = getView(R.id.tv_create_creator);
        mTvCreateDate = getView(R.id.tv_create_date);
        mTvUpdateDate = getView(R.id.tv_create_update);
        mFsvFollow = getView(R.id.fsv_partner_follow);
        mSgStatusType = getView(R.id.sg_status_type);
        FrameLayout partnerInfoLayout = getView(R.id.fl_partner_info);
        // The lookup is scoped to the detail frame, so the state view is searched for only inside
        // that panel.
        mDetailStateView = (MultiStateView) partnerInfoLayout.findViewById(R.id.multiStateView_partner_top);
        // The presenter must exist before the adapter listeners and event handlers call into it,
        // so it is created and started here.
        initPresenter();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRvPartner.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * An empty follow id on the presenter means no follower filter, so the label shows the "all"
     * string; otherwise it shows the stored follower name.
     */
    private void initFilterView() {
        mPopupFollow = new RVPopupWindow(this);
        mPopupFollow.setRVWidth(SizeUtils.dp2px(this, 160));
        mFsvFollow.setSwitchName(getString(R.string.member_follower_hint));
        if (TextUtils.isEmpty(mPresenter.getFollowId())) {
            mFsvFollow.setSwitchValue(getString(R.string.all));
        } else {
            mFsvFollow.setSwitchValue(mPresenter.getFollowName());
        }
        mFsvFollow.bindDialog(mPopupFollow);
    }

    private void initFollowFilterDialog(List<Employee> accountList) {
        // Setting up the popup only when either view is missing makes it a one-time step; later
        // follower loads reuse the same popup and only swap in a new adapter.
        if (mPopupFollow == null || mFsvFollow == null) {
            initFilterView();
        }
        PartnerFollowSelectRvAdapter adapter = new PartnerFollowSelectRvAdapter();
        // Picking a follower updates the label and the presenter's follow id, toggles the switch
        // view, and reloads the list with the new filter.
        adapter.setOnSelectItemListener(employee -> {
            mFsvFollow.setSwitchValue(employee.getUserName());
            mPresenter.setFollowId(employee.getUserID());
            mFsvFollow.toggle();
            mPresenter.requestData();
            return true;
        });



        // Despite its name, this entry carries the presenter's current follow name and id so the
        // adapter can mark the active choice.
        Employee accountAll = new Employee();
        accountAll.setUserName(mPresenter.getFollowName());
        accountAll.setUserID(mPresenter.getFollowId());
        adapter.setSelectedAccount(accountAll);


        // Inserts the "all" entry at index 0 of the passed list itself, with an empty id, the same
        // value initFilterView treats as no filter; for example [A, B] becomes [all, A, B].
        Employee employee = new Employee();
        employee.setUserName(getString(R.string.all));
        employee.setUserID("");
        accountList.add(0,employee);
        adapter.setNewData(accountList);
        mPopupFollow.setAdapter(adapter);
    }

    @Override
    public void initData() {
        initAdapter();
    }

    private void initAdapter() {
        // Starts empty; rows arrive later through loadPartnerData.
        mPartnerAdapter = new PartnerManageAdapter(new ArrayList<>());
        mPartnerAdapter.bindToRecyclerView(mRvPartner);
        mPartnerAdapter.setOnMyItemClickListener(new PartnerManageAdapter.OnItemClickListener() {
            @Override
            public void setOnEditListener(PnSuppArchive bean) {
                //跳至添加页面
                PartnerDetail detail = mPresenter.getPartnerDetail();
                // Edit sends the presenter's cached detail, not the clicked row bean; if no detail
                // has been loaded yet, the tap does nothing.
                if (detail != null) {
                    Router.route("/com/act/partner/add")
                            .withParcelable("data", detail)
                            .navigation(PartnerManageActivity.this, REQUEST_ADD_OR_EDIT_CODE);
                }
            }

            @Override
            public void switchDetailInfo(PnSuppArchive bean) {
                // Selecting a row asks the presenter for that record's detail by its SuppEntID;
                // the panel is filled later through showDetail.
                String suppEntID = bean.getSuppEntID();
                mPresenter.requestDetailData(suppEntID);
            }
        });

    }

    private void initPresenter() {
        mPresenter = new PartnerManagePresenter(this);
        mPresenter.startWork();
    }

    @Override
    public void initEvent() {
        initHeadEvent();
        initUseStatusEvent();
        initSearchEvent();
        initAddEvent();
        initOnRefreshEvent();
    }

    /***
     * 头部返回事件
     */
    private void initHeadEvent() {
        //返回
        mCtbHeader.setOnBackListener(view -> PartnerManageActivity.this.finish());
    }

    /**
     * 刷新事件
     * 用处：下拉刷新
     */
    private void initOnRefreshEvent() {
        // The activity is its own listener, so a pull runs onRefresh, and loadPartnerData ends the
        // spinner.
        mSrlRefresh.setOnRefreshListener(this);
    }

    /**
     * 添加事件
     */
    private void initAddEvent() {
        //新添页面
        mTvAdd.setOnClickListener(v -> Router.route("/com/act/partner/add")
                .navigation(PartnerManageActivity.this, REQUEST_ADD_OR_EDIT_CODE));
    }

    /**
     * 搜索事件
     * 用处：关照字段，进行搜索
     */
    private void initSearchEvent() {
        //初始化editText
        mCetSearch.setSelectAllOnFocus(true);
        // With select-all on focus, new typing or a new scan replaces the old query instead of
        // appending to it.
        mCetSearch.setShowSoftInputOnFocus(true);
        //隐藏键盘
        mCetSearch.postDelayed(() -> KeyboardUtils.hideSoftInput(mCetSearch), 100);
        //配置扫描枚举
        ClearEditText editText = mCetSearch;
        // A scanned code goes straight to the presenter and reloads the list without the search
        // button being pressed.
        mCetSearch.addTextChangedListener(new ScannerTextWatcher(editText) {
            @Override
            public void onScanResult(String scanCode) {
                mPresenter.setSearchContent(scanCode);
                mPresenter.requestData();
            }
        });
        //搜索
        mTvSearch.setOnClickListener(v -> {
            //请求条件赋值
            mPresenter.setSearchContent(mCetSearch.getText().toString());
            mPresenter.requestData();
        });
    }

    /**
     * 启用/停用事件
     * 用处：更改启用/停用
     */
    private void initUseStatusEvent() {
        // The enable option sets status "1" and the disable option sets "2", each followed by a
        // reload; any other checked id is ignored.
        mSgStatusType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_partner_enable:
                    //sta status
                    mPresenter.setStatus("1");
                    mPresenter.requestData();
                    break;
                case R.id.rb_partner_disable:
                    //sta status
                    mPresenter.setStatus("2");
                    mPresenter.requestData();
                    break;
            }
        });
    }

    @Override
    public void detachMvpView() {
        mPresenter.detachView();
    }

    @Override
    public void loadPartnerData(List<PnSuppArchive> list) {
        // Replaces all rows, ends a pull-to-refresh that is still running, then clears the
        // adapter's selection.
        mPartnerAdapter.setNewData(list);
        if (mSrlRefresh != null && mSrlRefresh.isRefreshing()) {
            mSrlRefresh.finishRefresh();
        }
        if (mPartnerAdapter != null) {
            mPartnerAdapter.cancelSelected();
        }
    }

    @Override
    public boolean isRefreshing() {
        // Lets the presenter ask whether the current load came from a pull gesture.
        return mSrlRefresh.isRefreshing();
    }

    @Override
    public void loadFollowData(List<Employee> list) {
        initFollowFilterDialog(list);
    }

    @Override
    public void loadDefaultFollowData(User user) {
        // Applies a default follower to the label and filter without calling requestData, so the
        // list changes only on the next request.
        mFsvFollow.setSwitchValue(user.getUserName());
        mPresenter.setFollowId(user.getUserID());
    }

    /**
     * 界面状态管理函数
     */
    @Override
    public void showDetailEmpty() {
        // Each state method is null-guarded in case the panel's state view was not found in the
        // layout.
        if (mDetailStateView != null) {
            mDetailStateView.showEmpty();
        }
    }

    @Override
    public void showDetailError() {
        if (mDetailStateView != null) {
            mDetailStateView.showError();
        }
    }

    @Override
    public void showDetailLoading() {
        if (mDetailStateView != null) {
            mDetailStateView.showLoading();
        }
    }

    @Override
    public void showDetailContent() {
        if (mDetailStateView != null) {
            mDetailStateView.showContent();
        }
    }

    @Override
    public void showDetail(PartnerDetail partnerDetail) {
        // Every field goes through setDetailText, so a missing value shows "-" instead of an empty
        // or stale text.
        setDetailText(mTvBasicName, partnerDetail.getSuppName());
        setDetailText(mTvBasicNo, partnerDetail.getSuppID());
        /*往来状态*/
        String statusName = "";
        // A null or empty status stays "", which setDetailText then shows as "-"; any other value
        // is trimmed first.
        if (!TextUtils.isEmpty(partnerDetail.getStatusName())) {
            statusName = partnerDetail.getStatusName().trim();
        }
        setDetailText(mTvBasicStatus, statusName);
        /*关注人*/
        setDetailText(mTvBasicFollow, partnerDetail.getFollowUserName());
        /*备注*/
        setDetailText(mTvBasicRemark, partnerDetail.getRemark());
        //联系人
        setDetailText(mTvContactName, partnerDetail.getExContactName());
        setDetailText(mTvContactPhone, partnerDetail.getCall());
        // The full address is built by the presenter from province, city, district and main
        // address.
        String address = mPresenter.getWholeAddress(partnerDetail.getProvince()
                , partnerDetail.getCity()
                , partnerDetail.getDistrict()
                , partnerDetail.getMainAddress());
        setDetailText(mTvContactAddress, address);

        setDetailText(mTvBankName, partnerDetail.getBankName());
        setDetailText(mTvBankAccount, partnerDetail.getBankAcctID());
        setDetailText(mTvBankTaxNumber, partnerDetail.getTaxNo());

        setDetailText(mTvCreator, partnerDetail.getCreatedByName());
        setDetailText(mTvCreateDate, partnerDetail.getCreatedDate());
        setDetailText(mTvUpdateDate, partnerDetail.getModifyDate());
    }

    private String getStatusValue(String status){
        if(TextUtils.isEmpty(status)){
            return "";
        }
        if(status.equals("1")){
            return getString(R.string.enable);
        }else{
            return getString(R.string.disable);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for this screen's request code with RESULT_OK, so a cancelled add or edit
        // leaves the list as it was.
        if (resultCode == RESULT_OK && REQUEST_ADD_OR_EDIT_CODE == requestCode) {
            mPresenter.requestData();
        }

    }

    private void setDetailText(TextView textView, String text) {
        // Writes "-" first and then overwrites it only with non-empty text, so null or "" gives
        // "-" and "ABC" gives "ABC".
        textView.setText("-");
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads using whatever search, status and follower conditions the presenter currently
        // holds.
        mPresenter.requestData();
    }
}
