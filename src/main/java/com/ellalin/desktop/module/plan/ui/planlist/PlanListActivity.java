/*
 * Shows a paged list of marketing plans that can be filtered by schedule status, enable status,
 * plan type and a name search. Every filter control writes into the shared query object
 * mPlanFilter (or mFilterType for the type), resets mPageIndex to 1 and calls fetchData, which
 * sends the list request. The success callback replaces the list for page 1 and appends for later
 * pages, then passes the row count to autoManagerRequestSuccess, which settles the pull-to-refresh
 * layout and turns load-more on or off. Plan types come from the coupon service when the screen
 * starts and fill the type popup. initEvent registers a listener on mPlanListAdapter, which
 * initData creates, so initData has to run first.
 */
package com.ellalin.desktop.module.plan.ui.planlist;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.api.DataTable2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.dataservice.NetworkStatus;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.plan.apiservice.PlanApiService;
import com.ellalin.desktop.module.plan.bean.Plan;
import com.ellalin.desktop.module.plan.ui.planlist.adapter.PlanListAdapter;
import com.ellalin.desktop.module.plan.ui.planlist.adapter.PlanTypeSelectRvAdapter;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.ui.widget.segment.SegmentedGroup;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 营销计划列表
 * <p>
 * 分页加载（下拉刷新、上拉加载），支持按状态和类型筛选
 */
@Route(path = "/com/act/planlist")
public class PlanListActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {
    /**
     * These request codes are matched in onActivityResult to decide whether a returning screen
     * should reload the list.
     */
    private static final int REQUEST_CODE_ADD_PLAN = 1;
    private static final int REQUEST_CODE_PLAN_DETAIL = 2;
    private static final int REQUEST_CODE_EDIT_DETAIL = 3;

    private CommonTopBar mCtbHeader;
    private ImageView mIvSearch;
    private ClearEditText mEtSearch;
    private TextView mTvSearch;

    private SegmentedGroup mSgStatus;
    private RadioButton mRbStatusAll;
    private RadioButton mRbStatusProcessing;
    private RadioButton mRbStatusHasNotStarted;
    private RadioButton mRbStatusOver;
    private SegmentedGroup mSgEnableStatus; // 停用/启用状态：''.全部 0.停用 1.启用

    private TextView mTvAddNewPlan;
    private FilterSwitchView mFsvType;
    /**
     * Type filter sent with every list request; an empty string means no type filter, and the
     * "All" popup entry (type -1) maps back to it.
     */
    private String mFilterType = "";
    private RVPopupWindow mPopupFollow;

    private RecyclerView mRvPlanEntrance;
    private SmartRefreshLayout mSrlRefresh;

    private PlanListAdapter mPlanListAdapter;

    private PlanApiService mPlanApiService;
    private CouponApiService mCouponApiService; // 营销计划类型通过卡券接口查询
    /**
     * A single query object shared by all filter controls and passed to every list request;
     * changing a filter mutates it in place rather than replacing it.
     */
    private Plan mPlanFilter;
    /**
     * mPageIndex counts pages from 1 and is the page the next request asks for; mPageSize is fixed
     * at 20 in initData.
     */
    private int mPageIndex, mPageSize;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_plan_list);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);

        mIvSearch = getView(R.id.iv_search);
        mEtSearch = getView(R.id.et_search);
        mTvSearch = getView(R.id.tv_search);

        mRbStatusAll = getView(R.id.rb_status_all);
        mRbStatusProcessing = getView(R.id.rb_status_processing);
        mRbStatusHasNotStarted = getView(R.id.rb_status_has_not_started);
        mRbStatusOver = getView(R.id.rb_status_over);
        mSgStatus = getView(R.id.sg_status);
        mSgEnableStatus = getView(R.id.sg_use_status);

        mTvAddNewPlan = getView(R.id.tv_add_new_plan);

        mFsvType = getView(R.id.fsv_type);
        mRvPlanEntrance = getView(R.id.rv_plan_entrance);
        mSrlRefresh = getView(R.id.srl_refresh);

        initTypeFilterView();
        mRvPlanEntrance.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // An optional "data" extra seeds the filter, for example with a plan type; its created
        // date is cleared so it does not narrow the query.
        Plan planFilter = getIntent().getParcelableExtra("data");
        if (planFilter != null) {
            mPlanFilter = planFilter;
            mPlanFilter.setCreatedDate(null);
        } else {
            mPlanFilter = new Plan();
        }

        // These two defaults are always applied, even over an incoming filter: enabled plans only,
        // with schedule status "0" (processing).
        mPlanFilter.setStatus(String.valueOf(1));
        mPlanFilter.setSheetStatus("0"); //默认进行中的

        // With a plan type name in the filter, the title shows that type; otherwise it falls back
        // to the generic management title.
        if (!TextUtils.isEmpty(mPlanFilter.getPlanTypeName())) {
            // 营销计划
            mCtbHeader.setTopbarTitle(mPlanFilter.getPlanTypeName());
        } else {
            // 营销计划库
            mCtbHeader.setTopbarTitle(getString(R.string.coupon_activity_manage_title));
        }

        mPageIndex = 1;
        mPageSize = 20;
        mPlanApiService = new PlanApiService();
        mCouponApiService = new CouponApiService();

        // 列表适配器
        mPlanListAdapter = new PlanListAdapter(new ArrayList<Plan>());
        // The adapter is bound before any request is sent, so the callbacks always have an adapter
        // to fill.
        mPlanListAdapter.bindToRecyclerView(mRvPlanEntrance);

        // Both calls are asynchronous, so the type list and the first page of plans can arrive in
        // either order.
        requestType();
        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        requestPlanList();
    }

    /**
     * 分页查询营销计划列表
     */
    private void requestPlanList() {
        mPlanApiService.requestCardPlanListByPage(mPageSize, mPageIndex, mPlanFilter, mFilterType, new OnResponseCallback<DataTable2<Plan>>() {
            @Override
            public void success(DataTable2<Plan> planDataTable) {
                // Table2 holds the rows of the requested page; a null or empty list is handled as
                // an empty page.
                List<Plan> plans = planDataTable.getTable2();
                if (plans == null || plans.isEmpty()) {
                    // An empty page reports size 0 so load-more is switched off. Past page 1 the
                    // index is stepped back: if page 3 comes back empty, mPageIndex returns to 2
                    // and the next load-more asks for page 3 again.
                    autoManagerRequestSuccess(mPageIndex, 0);
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    } else {
                        // 列表无数据
                        showStateEmpty();
                    }
                } else {
                    // Page 1 replaces the adapter contents (refresh or a new filter); any later
                    // page is appended.
                    if (mPageIndex == 1) {
                        // 页码等于1 为刷新，否则加载更多
                        refreshContent(plans);
                    } else {
                        loadMoreContent(plans);
                    }
                    autoManagerRequestSuccess(mPageIndex, plans.size());
                    showStateContent();
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // When the failure happens during a pull gesture, autoManagerRequestError ends the
                // animation and steps the page back; otherwise the whole screen switches to the
                // error state and the page index is left as it is.
                RefreshState refreshState = mSrlRefresh.getState();
                if (refreshState == RefreshState.Refreshing || refreshState == RefreshState.Loading) {
                    autoManagerRequestError(mPageIndex, errorCode, errorMsg);
                    return;
                }
                showErrorToast(errorCode, errorMsg);
                showStateError();
                if (errorCode == NetworkStatus.NETWORK_INTERFACE_NO_EXIST) {
                    // The detailed message is only pushed into the error view for
                    // NETWORK_INTERFACE_NO_EXIST; the view at index 1 of the state view is cast to
                    // NetWorkErrorView.
                    NetWorkErrorView v = getStateView() != null ? (NetWorkErrorView) getStateView().getView(1) : null;
                    if (v != null) {
                        v.setErrorMsg(errorMsg);
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Requests the current mPageIndex again with the existing filter; nothing is read from the
        // new intent.
        super.onNewIntent(intent);
        // 重新进入时刷新
        fetchData();
    }

    /**
     * 营销计划类型
     */
    private void initTypeFilterView() {
        // The popup starts without an adapter; initFollowFilterDialog attaches one once the plan
        // types arrive, so the popup stays empty if that request fails or returns no rows.
        mPopupFollow = new RVPopupWindow(this);
        mPopupFollow.setRVWidth(SizeUtils.dp2px(this, 150));
        mFsvType.setSwitchName(getString(R.string.type_hint));
        mFsvType.setSwitchValue(getString(R.string.all));
        mFsvType.bindDialog(mPopupFollow);
    }

    /**
     * 营销计划类型筛选弹窗
     */
    private void initFollowFilterDialog(List<Plan> types) {
        PlanTypeSelectRvAdapter planTypeSelectRvAdapter = new PlanTypeSelectRvAdapter();
        // Choosing a type shows its name, converts the -1 "All" sentinel to an empty filter,
        // toggles the popup closed and reloads from page 1.
        planTypeSelectRvAdapter.setOnSelectItemListener(item -> {
            mFsvType.setSwitchValue(item.getPlanTypeName()); //根据name去设置
            mFilterType = item.getPlanType() == -1 ? "" : String.valueOf(item.getPlanType());
            mFsvType.toggle();
            mPageIndex = 1;
            fetchData();
            return true;
        });
        // The caller always inserts the "All" entry at index 0 of a non-empty list, so "All"
        // starts out selected.
        planTypeSelectRvAdapter.setSelectedAccount(types.get(0));
        planTypeSelectRvAdapter.setNewData(types);
        mPopupFollow.setAdapter(planTypeSelectRvAdapter);
    }

    /**
     * 查询企业-营销计划类型
     */
    private void requestType() {
        // Asks for page 1 with a page size of 1000 and no filters, so all types are meant to
        // arrive in one call with no paging.
        mCouponApiService.requestSysCardPlanTypeByPageGet(1000, 1, null,
                null, null, new OnResponseCallback<List<Plan>>() {
                    @Override
                    public void success(List<Plan> data) {
                        if (data != null && !data.isEmpty()) {
                            // Adds a synthetic "All" entry with plan type -1 at the front; the
                            // selection handler turns that -1 into an empty filter.
                            data.add(0, createAll());
                            initFollowFilterDialog(data);
                        }
                    }

                    private Plan createAll() {
                        Plan mode = new Plan();
                        mode.setPlanType(-1);
                        mode.setPlanTypeName(getString(R.string.all));
                        return mode;
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        // A failure to load types puts the whole page into the error state, not
                        // just the type filter.
                        showErrorToast(errorCode, errorMsg);
                        showStateError();
                        if (errorCode == NetworkStatus.NETWORK_INTERFACE_NO_EXIST) {
                            NetWorkErrorView v = getStateView() != null ? (NetWorkErrorView) getStateView().getView(1) : null;
                            if (v != null) {
                                v.setErrorMsg(errorMsg);
                            }
                        }
                    }
                });

    }

    @Override
    public void initEvent() {
        mSrlRefresh.setOnRefreshListener(this);
        mSrlRefresh.setOnLoadmoreListener(this);
        mCtbHeader.setOnBackListener(presenter -> finish());
        // Scanner input starts a search through onScanResult; the search button below reads
        // whatever text is currently in the field.
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String text) {
                searchRefresh(text);
            }
        });
        mTvSearch.setOnClickListener(v -> searchRefresh(mEtSearch.getText().toString()));

        mSgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Schedule status codes sent to the server: "0" processing, "1" not started, "2"
                // over, and "" for all. An unmatched id leaves the filter unchanged but still
                // reloads.
                switch (checkedId) {
                    case R.id.rb_status_processing:
                        mPlanFilter.setSheetStatus("0");
                        break;
                    case R.id.rb_status_has_not_started:
                        mPlanFilter.setSheetStatus("1");
                        break;
                    case R.id.rb_status_over:
                        mPlanFilter.setSheetStatus("2");
                        break;
                    case R.id.rb_status_all:
                        mPlanFilter.setSheetStatus("");
                        break;
                    default:
                }
                mPageIndex = 1;
                //重新全部加载
                fetchData();
            }
        });

        // Enable status codes: "0" disabled, "1" enabled, "" all; each change reloads from page 1.
        mSgEnableStatus.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_promotion_disable:
                    mPlanFilter.setStatus(String.valueOf(0));
                    break;
                case R.id.rb_promotion_enable:
                    mPlanFilter.setStatus(String.valueOf(1));
                    break;
                case R.id.rb_promotion_status_all:
                    mPlanFilter.setStatus("");
                    break;
                default:
            }
            mPageIndex = 1;
            fetchData();
        });

        mPlanListAdapter.setOnItemClickListener(new PlanListAdapter.OnItemClickListener() {
            @Override
            public void setOnGoDetailClickListener(Plan plan) {
                // Detail receives only the plan ID under "data" and is started for a result, so
                // returning with RESULT_OK reloads page 1.
                Router.route("/com/act/plandetail")
                        .withString("data", plan.getPlanID())
                        .navigation(PlanListActivity.this, REQUEST_CODE_PLAN_DETAIL);
            }

            @Override
            public void setOnEditDetailClickListener(Plan mode) {
                // Edit receives the whole Plan, with "data1" set to true, and is also started for
                // a result.
                Router.route("/com/act/plancreate")
                        .withParcelable("data", mode)
                        .withBoolean("data1", true)
                        .navigation(PlanListActivity.this, REQUEST_CODE_EDIT_DETAIL);
            }

            @Override
            public void setOnGoAnalysisClickListener(Plan mode) {
                // The analysis action only shows a toast and does not navigate.
                toast(R.string.sign_sponsored_no_limit);
            }
        });

        // The entrance screen is launched without a request code, unlike the detail and edit
        // screens.
        mTvAddNewPlan.setOnClickListener(v -> {
            // 跳转到营销入口页
            Router.route("/com/act/planentrance")
                    .withBoolean("data", true)
                    .navigation();
        });
    }

    /**
     * 停用或开启营销计划
     */
    private void setPlanStatus(String planID, String status) {
        // Status "0" is treated as stopping the plan and any other value as enabling it, which
        // only changes the success toast. On success the list is fetched again at the current
        // mPageIndex.
        showLoadingDialog();
        mPlanApiService.submitEntCardPlanByStatus(planID, status, new OnResponseListener() {
            @Override
            public void success(String s) {
                if ("0".equals(status)) {
                    toast(R.string.stop_success);
                } else {
                    toast(R.string.card_coupon_enable_success);
                }
                dismissLoadingDialog();
                fetchData(); //刷新列表
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                showErrorToast(errorCode, errorMsg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 删除营销计划
     */
    private void deletePlan(String planID) {
        showLoadingDialog();
        mPlanApiService.deleteEntCardPlan(planID, new OnResponseListener() {
            @Override
            public void success(String s) {
                // Reloads at the current mPageIndex rather than resetting to page 1.
                fetchData(); //刷新列表
                toast(R.string.delete_success);
                dismissLoadingDialog();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                showErrorToast(errorCode, errorMsg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 搜索刷新
     */
    private void searchRefresh(String text) {
        // A new search always restarts from page 1, so the results replace the list instead of
        // being appended.
        mPageIndex = 1;

        mPlanFilter.setPlanName(text);
        fetchData(); // 拉取数据
    }

    /**
     * 刷新当前页面内容
     */
    private void refreshContent(List<Plan> data) {
        mPlanListAdapter.setNewData(data);
    }

    /**
     * 加载下一页的数据
     */
    private void loadMoreContent(List<Plan> data) {
        // Guards against appending an empty page, although requestPlanList only calls this with a
        // non-empty list.
        if (!data.isEmpty()) {
            mPlanListAdapter.addData(data);
        }
    }

    /**
     * 请求类-错误回调
     *
     * <br>只需关注具体Activity加载模式下的状态切换处理
     */
    protected final void autoManagerRequestError(int pageIndex, int errorCode, String errorMsg) {
        // Refresh and load-more gestures are finished as failed and a toast is shown; outside a
        // gesture, the content state is restored and handleError deals with the error.
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);
        RefreshState refreshState = mSrlRefresh.getState();
        if (refreshState == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(false);
            showErrorToast(errorCode, errorMsg);
        } else if (refreshState == RefreshState.Loading) {
            mSrlRefresh.finishLoadmore(false);
            showErrorToast(errorCode, errorMsg);
        } else {
            showStateContent();
            handleError(errorCode, errorMsg);
        }

        // Steps back one page so that a retry asks for the same page: pageIndex 3 gives mPageIndex
        // 2, and pageIndex 1 stays 1. The decrement changes only the parameter copy.
        mPageIndex = pageIndex > 1 ? --pageIndex : 1;
    }

    /**
     * 请求类-成功回调
     */
    protected final void autoManagerRequestSuccess(int pageIndex, int realSize) {
        // A page shorter than mPageSize marks the end of the data: with size 20, 13 rows means no
        // more pages. Exactly 20 rows keeps load-more on, and an empty next page then arrives here
        // with size 0.
        boolean isFirstPage = pageIndex == 1;
        boolean isNomoreData = realSize < mPageSize;

        // The refresh animation is closed after a 500 ms delay, and only for a page-1 answer while
        // the layout is still refreshing.
        if (isFirstPage && mSrlRefresh.getState() == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(500);
        }

        if (isNomoreData) {
            // 最后一页，不再加载更多
            mSrlRefresh.finishLoadmoreWithNoMoreData();
        } else {
            mSrlRefresh.finishLoadmore(0, true);
        }

        // Both the finished flag and the enable flag follow isNomoreData, so the next refresh that
        // returns a full page turns load-more back on.
        mSrlRefresh.setLoadmoreFinished(isNomoreData);
        mSrlRefresh.setEnableLoadmore(!isNomoreData);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The index is moved forward before the request; the empty-page and error paths step it
        // back.
        mPageIndex++;
        fetchData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull to refresh always restarts from page 1, which makes the success path replace the
        // list.
        mPageIndex = 1;
        fetchData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from one of the three request codes reloads, and it always
        // restarts from page 1.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_ADD_PLAN || requestCode == REQUEST_CODE_PLAN_DETAIL || requestCode == REQUEST_CODE_EDIT_DETAIL)) {
            // 添加/查看/编辑营销计划后返回并刷新数据
            mPageIndex = 1;
            fetchData();
        }
    }
}
