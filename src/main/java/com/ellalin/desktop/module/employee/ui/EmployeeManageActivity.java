/*
 * Shows a paged employee list that can be filtered and refreshed, with pull-to-refresh and
 * load-more, and loads its data through EmployeeApiService. Every request sends the shared
 * mEmployeeFilter (status and search name) together with mPageIndex and mPageSize. Search, the
 * status segment, refresh and load-more each reset or advance the page before calling
 * requestAllEmployee. The response replaces the rows on page 1 and appends them on later pages.
 * autoManagerRequestSuccess or autoManagerRequestError then settles the refresh layout, and a
 * failure rolls the page back.
 */
package com.ellalin.desktop.module.employee.ui;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.employee.EmployeeFilter;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.employee.apiservice.EmployeeApiService;
import com.ellalin.desktop.module.employee.ui.adapter.EmployeeManageAdapter;
import com.ellalin.desktop.ui.widget.segment.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class EmployeeManageActivity extends BaseActivity
        implements OnRefreshListener, OnLoadmoreListener {

    private CommonTopBar mCtbHeader;
    private ImageView mIvSearch;
    private ClearEditText mEtSearch;
    private TextView mTvSearch;
    private RadioButton mRbWork;
    private RadioButton mRbWorkLeave;
    private SegmentedGroup mSgShelves;
    private TextView mTvNewEmployee;

    private RecyclerView mRvGoodsList;
    private MultiStateView mMultiStateView;

    private SmartRefreshLayout mSrlRefresh;
    private EmployeeManageAdapter mEmployeeManageAdapter;

    /**
     * One-based page that the next response is taken to belong to. fetchData, onRefresh and status
     * changes set it to 1, onLoadmore advances it and a failed request moves it back.
     */
    private int mPageIndex;
    /**
     * A response shorter than this many rows is read as the last page.
     */
    private int mPageSize;
    private String mSearchName;
    /**
     * Shared by every request, so a search name and a status stay in effect across later paging
     * and refreshes.
     */
    private EmployeeFilter mEmployeeFilter;

    private EmployeeApiService mEmployeeApiService;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_employee_manage);
    }

    @Override
    public void initView() {
        mCtbHeader = findViewById(R.id.ctb_header);
        mIvSearch = findViewById(R.id.iv_search);
        mEtSearch = findViewById(R.id.et_search);
        mTvSearch = findViewById(R.id.tv_search);
        mRbWork = findViewById(R.id.rb_work);
        mRbWorkLeave = findViewById(R.id.rb_work_leave);
        mSgShelves = findViewById(R.id.sg_shelves);
        mTvNewEmployee = findViewById(R.id.tv_new_employee);
        mRvGoodsList = findViewById(R.id.rv_goods_list);
        mSrlRefresh = findViewById(R.id.srl_refresh);
        mMultiStateView = findViewById(R.id.multiStateView);

        mCtbHeader.setTopbarTitle(R.string.employees_management);
        mRvGoodsList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        mPageIndex = 1;
        mPageSize = 20;

        mEmployeeManageAdapter = new EmployeeManageAdapter(new ArrayList<>());
        mEmployeeApiService = new EmployeeApiService();
        mEmployeeManageAdapter.bindToRecyclerView(mRvGoodsList);

        mEmployeeFilter = new EmployeeFilter();
        // Status "1" is the same value the rb_work branch sets, so the first load matches that
        // segment.
        mEmployeeFilter.setStatus("1");

        // Runs last because the response callback uses the adapter, the service and the filter set
        // up above.
        fetchData();
    }

    @Override
    public void initEvent() {
        mSrlRefresh.setOnRefreshListener(this);
        mSrlRefresh.setOnLoadmoreListener(this);
        mCtbHeader.setOnBackListener(v -> finish());

        // Searches when the watcher reports a result. The search button below reads the field text
        // directly instead.
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String result) {
                mSearchName = result;
                searchRefresh();
            }
        });
        mTvSearch.setOnClickListener(v -> {
            mSearchName = mEtSearch.getText().toString();
            searchRefresh();
        });
        mSgShelves.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id leaves the filter unchanged, but page 1 is still reloaded.
                switch (checkedId) {
                    case R.id.rb_work:
                        mEmployeeFilter.setStatus("1");
                        // The adapter shows its reset button only for the status "1" list.
                        mEmployeeManageAdapter.setIsShowResetButton(true);
                        break;
                    case R.id.rb_work_leave:
                        mEmployeeFilter.setStatus("2");
                        mEmployeeManageAdapter.setIsShowResetButton(false);
                        break;
                }
                mPageIndex = 1;
                requestEmployeeListWithLoading();
            }
        });
        mEmployeeManageAdapter.setOnItemClickListener(new EmployeeManageAdapter.OnItemClickListener() {
            @Override
            public void setOnGo2EditClickListener(Employee data) {
                EmployeeEditDialog employeeEditDialog = EmployeeEditDialog.newInstance();
                if (getSupportFragmentManager() != null) {
                    employeeEditDialog.show(getSupportFragmentManager(), TAG);
                }
            }

            @Override
            public void setOnResetClickListener(Employee data) {
                // The clicked employee is passed in so the dialog can send that employee's user
                // ID.
                EmployeeResetDialog employeeResetDialog = EmployeeResetDialog.newInstance(data);
                if (getSupportFragmentManager() != null) {
                    employeeResetDialog.show(getSupportFragmentManager(), BaseActivity.TAG);
                }
            }
        });

        mTvNewEmployee.setOnClickListener(v -> {
            showCreateDialog();
        });
    }

    private void showCreateDialog() {
        EmployeeCreateDialog employeeCreateDialog = EmployeeCreateDialog.newInstance();
        if (getSupportFragmentManager() != null) {
            employeeCreateDialog.show(getSupportFragmentManager(), TAG);
            // The listener is attached right after show. A successful save reloads the list from
            // page 1.
            employeeCreateDialog.setOnItemClickListener(new EmployeeCreateDialog.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener() {
                    fetchData();
                }
            });
        }
    }

    /**
     * Stores the name in the shared filter rather than passing it in, so later load-more and
     * status requests keep the search.
     */
    private void searchRefresh() {
        mEmployeeFilter.setSearchName(mSearchName);
        fetchData();
    }

    /**
     * Unlike requestEmployeeListWithLoading, this also shows the blocking loading dialog and
     * always restarts from page 1. It is used for the first load, searches and after a create.
     */
    @Override
    protected void fetchData() {
        super.fetchData();
        showLoadingDialog();
        showStateLoading();

        mPageIndex = 1;
        requestAllEmployee();
    }

    private void requestAllEmployee() {
        // The callbacks read mPageIndex when the response arrives, not the value it had when the
        // request was sent.
        mEmployeeApiService.getUserInfoByPageWithFilter(mPageIndex, mPageSize, mEmployeeFilter, new OnResponseCallback<List<Employee>>() {
            @Override
            public void success(List<Employee> data) {
                dismissLoadingDialog();
                showStateContent();
                // The empty state is set after the content state so that it takes precedence when
                // the first page comes back empty.
                if (mPageIndex == 1 && (data == null || data.isEmpty())) {
                    showStateEmpty();
                }

                if (mPageIndex == 1) {
                    refreshContent(data);
                } else {
                    loadMoreContent(data);
                }
                // A null response counts as zero rows, so it is treated as a short page and
                // load-more is turned off.
                autoManagerRequestSuccess(mPageIndex, data == null ? 0 : data.size());
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                autoManagerRequestError(mPageIndex, errorCode, errorMsg);
            }
        });
    }

    /**
     * Chooses a reaction from the refresh layout state. An active refresh or load-more gesture is
     * closed as failed and a toast is shown. Any other load, such as the first load or a search,
     * goes to handleError. Then the page is stepped back, for example: a failed load of page 3
     * leaves mPageIndex at 2, so the next load-more asks for page 3 again, while page 1 stays 1.
     */
    protected final void autoManagerRequestError(final int pageIndex, final int errorCode, final String errorMsg) {
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);

        RefreshState refreshState = mSrlRefresh.getState();
        showStateContent();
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

        // Roll back the page that failed to load
        mPageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
    }

    private void refreshContent(List<Employee> data) {
        // Replaces every row, dropping rows from earlier pages.
        mEmployeeManageAdapter.setNewData(data);
    }

    private void loadMoreContent(List<Employee> data) {
        // An empty later page adds nothing. Its short size still makes autoManagerRequestSuccess
        // mark the end of the list.
        if (data != null && !data.isEmpty()) {
            mEmployeeManageAdapter.addData(data);
        }
    }

    /**
     * Example with mPageSize 20: page 1 with 20 rows keeps load-more enabled, and page 2 with 7
     * rows finishes it with no more data and disables it. Because the enable flag is set again on
     * each success, a later refresh that returns 20 rows turns load-more back on.
     */
    protected final void autoManagerRequestSuccess(final int pageIndex, final int size) {
        boolean isRefresh = pageIndex == 1;
        boolean noMoreData = size < mPageSize;

        // The refresh gesture is finished only for a page-1 response while a refresh is actually
        // running.
        if (isRefresh && (mSrlRefresh.getState() == RefreshState.Refreshing)) {
            mSrlRefresh.finishRefresh(500);
        }

        if (noMoreData) {
            mSrlRefresh.finishLoadmoreWithNoMoreData();
        } else {
            mSrlRefresh.finishLoadmore(0, true);
        }
        mSrlRefresh.setLoadmoreFinished(noMoreData);
        mSrlRefresh.setEnableLoadmore(!noMoreData);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPageIndex = 1;
        requestEmployeeListWithLoading();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The page is advanced before the request, and autoManagerRequestError steps it back on
        // failure.
        ++mPageIndex;
        requestEmployeeListWithLoading();
    }

    private void requestEmployeeListWithLoading() {
        // Clears the chosen row (-1) before the rows are replaced or extended.
        mEmployeeManageAdapter.setItemChoiceIndex(-1);
        showStateLoading();
        requestAllEmployee();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the service's outstanding requests once the activity is destroyed.
        mEmployeeApiService.cancelAll();
    }
}
