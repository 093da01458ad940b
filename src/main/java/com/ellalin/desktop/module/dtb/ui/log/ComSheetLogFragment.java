/*
 * Paged list of operation logs for one object, given by a log type (opLimitID) and a data id
 * (opDataID). Pages of 10 come from LogDataService in descending order: page 1 replaces the list,
 * and later pages are appended through the adapter's load-more. Two Observables let callers act
 * before the fragment is ready. Header views added before the RecyclerView exists are queued until
 * initView signals it, and fetches asked for before the arguments are read wait until initData
 * signals. Registered OnSheetLogCallbacks receive each page that loads.
 */
package com.ellalin.desktop.module.dtb.ui.log;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.log.OperateLog;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.common.dataservice.LogDataService;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * -------------------------------------------------
 * 通用单据日志
 * 注意： 控制状态栏高度 {@link #setStateViewHeight(int)}
 */
public class ComSheetLogFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final String ARGS_HEAD_ADN_EMPTY_ENABLE = "ARGS_HEAD_ADN_EMPTY_ENABLE";

    private static final String ARGS_OP_LIMIT_ID = "ARGS_OP_LIMIT_ID";
    private static final String ARGS_OP_DATA_ID = "ARGS_OP_DATA_ID";
    private static final int PAGE_SIZE = 10;
    private static final int INIT_PAGE_INDEX = 1;
    private static final String INIT_LOG_SIZE = "0";
    private static final String ORDER_CREATED_DATE = "DESC";

    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ComSheetLogRvAdapter mComSheetLogRvAdapter;

    private String mOpLimitID;
    private String mOpDataID;
    /**
     * Set once the arguments are read; until then fetchData defers the request rather than calling
     * the service with null ids.
     */
    private boolean mHasInitData = false; // 判断是否初始化数据
    private boolean mHasInitView = false; // 判断MultiStateView是否初始化化了
    /**
     * Headers queued by addHeaderViewAsync before initView; flushed once, in order, when the view
     * is ready.
     */
    private List<View> mHeaderViewList = new ArrayList<>();
    /**
     * Days that already show a date label; shared across pages so a day that spans two pages gets
     * only one label.
     */
    private List<String> mDateList = new ArrayList<>();
    private int mPageIndex = INIT_PAGE_INDEX;
    /**
     * Total log count taken from the first item of page 1; "0" until a first page arrives.
     */
    private String mAllCount = INIT_LOG_SIZE;
    // 日志列表回调
    private List<OnSheetLogCallback> mOnSheetLogCallbackList = new ArrayList<>();
    private boolean mHeadAndEmptyEnable = true;
    /**
     * 0 means the loading view keeps MATCH_PARENT height; only read in setMultiStateView, so later
     * changes have no effect.
     */
    private int mMultiStateViewHeight; // 状态栏高度，暂且由外面来控制。

    private ViewInitObservable mViewInitObservable = new ViewInitObservable();
    private DataInitObservable mDataInitObservable;

    public static ComSheetLogFragment newInstance(String opLimitID, String opDataID) {
        return newInstance(opLimitID, opDataID, true);
    }

    public static ComSheetLogFragment newInstance(String opLimitID, String opDataID, boolean headAndEmptyEnable) {
        Bundle args = new Bundle();
        if (opLimitID != null) {
            args.putString(ARGS_OP_LIMIT_ID, opLimitID);
        }
        if (opDataID != null) {
            args.putString(ARGS_OP_DATA_ID, opDataID);
        }
        args.putBoolean(ARGS_HEAD_ADN_EMPTY_ENABLE, headAndEmptyEnable);
        ComSheetLogFragment comSheetLogFragment = new ComSheetLogFragment();
        comSheetLogFragment.setArguments(args);
        return comSheetLogFragment;
    }

    public ComSheetLogFragment() {
        // One-shot observer: it removes itself on the first notification, then adds every queued
        // header to the adapter.
        mViewInitObservable.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                mViewInitObservable.deleteObserver(this);
                for (View headerView : mHeaderViewList) {
                    addHeaderViewSync(headerView);
                }
            }
        });
        mDataInitObservable = new DataInitObservable();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_com_sheet_log;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views come first because initData starts a request whose callbacks use the adapter,
        // state view and refresh layout.
        initView();
        initData();
    }

    private void initView() {
        RecyclerView rvSheetLog = (RecyclerView) mRootView.findViewById(R.id.rv_sheet_log);
        rvSheetLog.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before setMultiStateView, which installs the state view as its
        // empty view.
        mComSheetLogRvAdapter = new ComSheetLogRvAdapter(null);
        setMultiStateView();
        setHeaderAndEmpty();
        mComSheetLogRvAdapter.bindToRecyclerView(rvSheetLog);
        mComSheetLogRvAdapter.setOnLoadMoreListener(this, rvSheetLog);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_sheet_log);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOperateLogs();
            }
        });
        // The flag goes true before the notification, so headers added during or after the flush
        // go straight to the adapter.
        mHasInitView = true;
        mViewInitObservable.hasViewInit();
    }

    private void setMultiStateView() {
        mMultiStateView = new MultiStateView(getContext());
        mMultiStateView.setViewForState(R.layout.layout_empty, 0);
        mMultiStateView.setViewForState(R.layout.layout_empty, 2);
        mMultiStateView.setViewForState(R.layout.layout_loading, 3);
        NetWorkErrorView networkErrorView = new NetWorkErrorView(getContext());
        networkErrorView.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the current page index rather than resetting to page 1.
                fetchData();
            }
        });
        mMultiStateView.setViewForState(networkErrorView, 1);
        ViewGroup.LayoutParams loadingParams = mMultiStateView.getView(3).getLayoutParams();
        // Only the view at index 3, which holds the loading layout, gets the height set by the
        // host.
        loadingParams.height = mMultiStateViewHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : mMultiStateViewHeight;
        mMultiStateView.showLoading();

        mComSheetLogRvAdapter.setEmptyView(mMultiStateView);
    }

    public void setStateViewHeight(int stateViewHeight) {
        this.mMultiStateViewHeight = stateViewHeight;
    }

    private void setHeaderAndEmpty() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the field keeps its default of true.
            mHeadAndEmptyEnable = args.getBoolean(ARGS_HEAD_ADN_EMPTY_ENABLE);
        }
        mComSheetLogRvAdapter.setHeaderAndEmpty(mHeadAndEmptyEnable);
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mOpLimitID = args.getString(ARGS_OP_LIMIT_ID);
            mOpDataID = args.getString(ARGS_OP_DATA_ID);
        }
        mHasInitData = true;
        mDataInitObservable.hasDataInit();
        // Notifying first runs any deferred fetch, then this call starts from page 1 again.
        loadOperateLogs();
    }

    public void setOpLimitID(String opLimitID) {
        this.mOpLimitID = opLimitID;
    }

    public void setOpDataID(String opDataID) {
        this.mOpDataID = opDataID;
    }

    /**
     * 请求日志列表
     */
    public void loadOperateLogs() {
        mPageIndex = INIT_PAGE_INDEX;
        fetchData();
    }

    @Override
    protected void fetchData() {
        // Before initData the ids may still be unset, so the request waits for the data-ready
        // signal and then reads mPageIndex as it is at that time.
        if (mHasInitData) {
            getOperateLogsByPage(mPageIndex);
        } else {
            mDataInitObservable.addObserver(new Observer() {
                @Override
                public void update(Observable observable, Object o) {
                    mDataInitObservable.deleteObserver(this);
                    getOperateLogsByPage(mPageIndex);
                }
            });
        }
    }

    private void getOperateLogsByPage(final int page) {
        // Missing ids end only the pull-to-refresh spinner; no request is made and the state view
        // is left as it is.
        if (mOpDataID == null) {
            Logger.w("操作对象编号未传入");
            refreshComplete();
            return;
        }

        if (mOpLimitID == null) {
            Logger.w("操作对象类型（权限编号）未传入");
            refreshComplete();
            return;
        }

        LogDataService.getOperateLogsByPage(PAGE_SIZE, page, mOpLimitID, mOpDataID, ORDER_CREATED_DATE, new OnWebResponseCallback<List<OperateLog>>() {
            @Override
            public void success(List<OperateLog> entityList) {
                super.success(entityList);
                // Uses the page this request was made for, not mPageIndex, which may have changed
                // since.
                if (page == INIT_PAGE_INDEX) {
                    setLogList(entityList);
                } else {
                    addLogList(entityList);
                }

                // A short page ends load-more: with 23 logs, pages return 10, 10 and 3, and the
                // third stops further requests.
                if (entityList.size() < PAGE_SIZE) {
                    mComSheetLogRvAdapter.loadMoreEnd(true);
                }

                // 回调
                for (OnSheetLogCallback onSheetLogCallback : mOnSheetLogCallbackList) {
                    onSheetLogCallback.onSuccess(entityList);
                }

                refreshComplete();
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                super.error(errorCode, errorMessage);
                mMultiStateView.showError();
                // Undoes the increment from onLoadMoreRequested so the next load-more asks for the
                // same page again; page 1 is never lowered.
                if (mPageIndex > INIT_PAGE_INDEX) {
                    mPageIndex--;
                }
                mComSheetLogRvAdapter.loadMoreComplete();
                refreshComplete();
                showStateError();
            }
        });
    }

    public void setLogList(List<OperateLog> operateLogs) {
        // An empty or null first page switches the state view to empty and leaves the adapter data
        // and count unchanged.
        if (operateLogs == null || operateLogs.isEmpty()) {
            mMultiStateView.showEmpty();
        } else {
            mAllCount = operateLogs.get(0).getAllCount();
            setLogDateInfo(operateLogs, true);
            mComSheetLogRvAdapter.setNewData(operateLogs);
        }
    }

    private void addLogList(List<OperateLog> operateLogs) {
        if (operateLogs == null || operateLogs.isEmpty()) {
            return;
        }
        setLogDateInfo(operateLogs, false);
        mComSheetLogRvAdapter.addData(operateLogs);
        mComSheetLogRvAdapter.loadMoreComplete();
    }

    /**
     * 设置日志日期
     */
    private void setLogDateInfo(List<OperateLog> operateLogs, boolean renewDateList) {
        // A fresh page 1 clears the seen days so grouping restarts; appended pages keep them.
        if (renewDateList) {
            mDateList.clear();
        }
        for (OperateLog operateLog : operateLogs) {
            String date = TimeUtils.subDate(operateLog.getCreatedDate(), "yyyy-MM-dd");
            if (!TextUtils.isEmpty(date)) {
                // The first log of each day gets flag 1 and the rest 0: days A, A, B give 1, 0, 1.
                // Logs with no parsable date keep whatever flag they had.
                if (!mDateList.contains(date)) {
                    mDateList.add(date);
                    operateLog.setDateVisible(1);
                } else {
                    operateLog.setDateVisible(0);
                }
            }
        }
    }

    /**
     * 获取日志总条数 用于调用者设置单据日志页面高度
     */
    public String getAllCount() {
        return mAllCount;
    }

    /**
     * 异步添加头部。内部会判断是否初始化View
     */
    public void addHeaderViewAsync(View headerView) {
        // Before initView the adapter does not exist yet, so the view is queued for the view-ready
        // observer.
        if (mHasInitView) {
            addHeaderViewSync(headerView);
        } else {
            mHeaderViewList.add(headerView);
        }
    }

    /**
     * 同步添加头部
     */
    public void addHeaderViewSync(View headerView) {
        mComSheetLogRvAdapter.addHeaderView(headerView);
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page before requesting it; the error callback moves it back if the
        // request fails.
        mPageIndex++;
        getOperateLogsByPage(mPageIndex);
    }

    private void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 注册日志回调 在Fragment销毁时自动解绑
     */
    public void addOnSheetLogCallback(OnSheetLogCallback onSheetLogCallback) {
        // Duplicates are ignored, so a callback registered twice is still called once per page.
        if (!mOnSheetLogCallbackList.contains(onSheetLogCallback)) {
            mOnSheetLogCallbackList.add(onSheetLogCallback);
        }
    }

    /**
     * 解绑日志回调
     */
    public void removeOnSheetLogCallback(OnSheetLogCallback onSheetLogCallback) {
        if (mOnSheetLogCallbackList.contains(onSheetLogCallback)) {
            mOnSheetLogCallbackList.remove(onSheetLogCallback);
        }
    }

    @Override
    public void onDestroy() {
        // Dropping callbacks and observers here stops a late response or signal from reaching
        // callers after destroy.
        mOnSheetLogCallbackList.clear();
        mViewInitObservable.deleteObservers();
        mDataInitObservable.deleteObservers();
        super.onDestroy();
    }

    private static class ViewInitObservable extends Observable {

        private void hasViewInit() {
            setChanged();
            notifyObservers();
        }
    }

    private static class DataInitObservable extends Observable {

        private void hasDataInit() {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Called with each successfully loaded page, not the whole accumulated list.
     */
    public interface OnSheetLogCallback {
        void onSuccess(List<OperateLog> operateLogList);
    }
}
