/*
 * Shows the operation log of one POS sale sheet in a dialog: a header with the sheet ID and date,
 * above a paged, pull-to-refresh list of OperateLog rows. The sheet arrives as a Parcelable
 * argument under "data", and its sheet ID keys every LogDataService request. Pull-to-refresh
 * resets mPageIndex to 1 and replaces the list, while load-more increments it and appends. After
 * each response the two autoManager methods settle the SmartRefreshLayout state, and on error the
 * page index is rolled back.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.salsheetlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.desktop.bean.log.OperateLog;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.common.dataservice.LogDataService;

import java.util.List;

public class SheetLogFragment extends BaseDialogFragment {

    /**
     * Passed to LogDataService as the sort-order argument of every log request.
     */
    private static final String ORDER_CREATED_DATE = "DESC";
    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private SmartRefreshLayout mSrfLog;
    private TextView mTvSheetCode, mTvSheetDate;
    private RecyclerView mRvSheetLog;
    private PosSheetLogAdapter mAdapter;
    private PosSheet mSheet;

    /**
     * 分页信息配置
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Threshold for the last page: a response with fewer than 3 rows ends load-more. It is
     * separate from PAGE_SIZE, which is the page size actually requested.
     */
    public static final int PAGE_COUNT = 3;
    private int mPageSize = PAGE_SIZE;
    private int mPageIndex = 1;


    /**
     * Stores the sheet under the "data" key, where initData reads it back; requestSheetLog needs
     * it to be set.
     */
    public static SheetLogFragment getInstance(PosSheet sheet) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", sheet);
        SheetLogFragment fragment = new SheetLogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views must be found before initData sets the title and binds the adapter, and listeners
        // are attached last.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mSrfLog = getView(com.ellalin.desktop.R.id.srf_log);
        mRvSheetLog = getView(com.ellalin.desktop.R.id.rv_sheet_log);
        mRvSheetLog.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        if (getArguments() != null) {
            mSheet = getArguments().getParcelable("data");
        }
        mTvTitle.setText(com.ellalin.desktop.R.string.retail_sheet_log);
        mAdapter = new PosSheetLogAdapter(com.ellalin.desktop.R.layout.item_sheet_log, null);
        mAdapter.bindToRecyclerView(mRvSheetLog);
        addView();
        displaySheetData();
        //显示小票日志
        fetchData();
    }

    /**
     * Builds two header views for the adapter: the inflated sheet-info block, and a plain spacer
     * filled with the background colour whose height is the activity_vertical_large_margin
     * dimension.
     */
    private void addView() {
        View headTop = LayoutInflater.from(mContext).inflate(com.ellalin.desktop.R.layout.layout_retail_sheet_data, (ViewGroup) mRootView, false);
        initSheetView(headTop);
        View headBottom = new View(mContext);
        headBottom.setBackgroundColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.background));
        int itemDecoration = mContext.getResources().getDimensionPixelSize(com.ellalin.desktop.R.dimen.activity_vertical_large_margin);
        headBottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemDecoration));
        mAdapter.addHeaderView(headBottom);
        mAdapter.addHeaderView(headTop);
    }

    private void initSheetView(View headTop) {
        mTvSheetCode = headTop.findViewById(com.ellalin.desktop.R.id.tv_sheet_code);
        mTvSheetDate = headTop.findViewById(com.ellalin.desktop.R.id.tv_sheet_date);
    }

    private void displaySheetData() {
        if (null != mSheet) {
            mTvSheetCode.setText(mSheet.getSheetID());
            String time = TimeUtils.subDate(mSheet.getSheetDate(), "yyyy-MM-dd");
            mTvSheetDate.setText(time);
        }
    }

    private void initEvent() {
        mLlClose.setOnClickListener(view -> dismiss());
        // Refresh starts over at page 1, and load-more moves on to the next page.
        mSrfLog.setOnRefreshListener(refreshLayout -> {
            requestContentData();
        });
        mSrfLog.setOnLoadmoreListener(refreshLayout -> {
            loadMoreData();
        });
    }

    private void loadMoreData() {
        mPageIndex++;
        requestSheetLog();
    }


    private void requestContentData() {
        mPageIndex = 1;
        requestSheetLog();
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.fragment_sheet_log;
    }


    @Override
    protected void fetchData() {
        super.fetchData();
        requestSheetLog();
    }

    private void requestSheetLog() {
        // Page 1 (or below) replaces the adapter data and later pages append to it. For example,
        // after a refresh loads the first rows, a load-more with mPageIndex 2 adds the next rows
        // below them.
        LogDataService.getOperateLogsByPage(mPageSize, mPageIndex, "PosSalSheet", mSheet.getSheetID(), ORDER_CREATED_DATE, new OnDataResponseCallback<List<OperateLog>>() {
            @Override
            public void success(List<OperateLog> data) {
                super.success(data);
                if (mPageIndex <= 1) {
                    mAdapter.setNewData(data);
                } else {
                    mAdapter.addData(data);
                }
                autoManagerRequestSuccess(mPageIndex, data.size());
            }

            @Override
            public void error(int errorCode, String message) {
                showStateContent();
                autoManagerRequestError(mPageIndex, errorCode, message);
            }
        });
    }


    /**
     * Settles the refresh layout after a page arrives. A refresh of page 1 finishes after a 500 ms
     * delay. With PAGE_COUNT at 3, a page of 2 rows counts as the last one: on page 1 load-more is
     * disabled and marked finished, and on any page the layout is closed with no more data. A page
     * of 3 or more rows re-enables load-more on page 1, or finishes the pending load-more as
     * successful on later pages.
     */
    protected final void autoManagerRequestSuccess(int pageIndex, int dataSize) {
        if (pageIndex == 1 && mSrfLog.getState() == RefreshState.Refreshing) {
            mSrfLog.finishRefresh(500);
        }

        boolean isNoMoreData = false;
        if (dataSize < PAGE_COUNT) {
            isNoMoreData = true;
        }
        if (pageIndex == 1) {
            if (isNoMoreData) {
                mSrfLog.setEnableLoadmore((dataSize >= PAGE_COUNT));
                mSrfLog.setLoadmoreFinished(true);
            } else {
                mSrfLog.setLoadmoreFinished(false);
                mSrfLog.setEnableLoadmore(true);
            }
        } else {
            if (!isNoMoreData) {
                mSrfLog.finishLoadmore(0, true);
            }
        }

        if (isNoMoreData) {
            mSrfLog.finishLoadmoreWithNoMoreData();
        }
    }

    protected final void autoManagerRequestError(int pageIndex, int errorCode, String message) {
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + message);
        // The layout state tells which gesture failed. A failed refresh or load-more is closed as
        // unsuccessful and shows a toast; a failure in any other state restores the content view
        // and goes to handleError.
        RefreshState refreshState = mSrfLog.getState();
        if (refreshState == RefreshState.Refreshing) {
            mSrfLog.finishRefresh(false);
            showErrorToast(errorCode, message);
        } else if (refreshState == RefreshState.Loading) {
            mSrfLog.finishLoadmore(false);
            showErrorToast(errorCode, message);
        } else {
            showStateContent();
            handleError(errorCode, message);
        }
        // Undoes the increment made by loadMoreData so the failed page is requested again. A
        // failure on page 3 leaves mPageIndex at 2, so the next load-more asks for 3 again; a
        // failure on page 1 keeps it at 1.
        mPageIndex = pageIndex <= 1 ? 1 : pageIndex - 1;
    }

}
