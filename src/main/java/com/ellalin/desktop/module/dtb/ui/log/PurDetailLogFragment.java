/*
 * Shows the paged operation log of one sheet in a dialog, with the sheet's code and date as list
 * headers. afterCreate binds the views, reads the sheet from the arguments, builds the adapter and
 * headers, fills them, requests page 1, and then wires the close, pull-to-refresh and load-more
 * listeners. Refresh resets the page index to 1 and load-more advances it, and both then run the
 * same request. The response replaces or appends list data depending on the page index. The
 * success and error handlers settle the refresh layout's state, and on failure they step the page
 * index back so the same page is asked for again.
 */
package com.ellalin.desktop.module.dtb.ui.log;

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
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.common.dataservice.LogDataService;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.salsheetlog.PosSheetLogAdapter;

import java.util.List;

/**
 * 负责采购详情-操作日志界面
 **/
public class PurDetailLogFragment extends BaseDialogFragment {

    /**
     * 分页大小
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 返回条数少于该值时视为没有更多数据
     */
    public static final int PAGE_COUNT = 3;

    /**
     * 根据创建时间倒序
     */
    private static final String ORDER_CREATED_DATE = "DESC";

    /**
     * 标题TextView
     */
    private TextView mTvTitle;

    /**
     * 关闭LinearLayout
     */
    private LinearLayout mLlClose;

    /**
     * 日志SmartRefreshLayout
     */
    private SmartRefreshLayout mSrfLog;

    /**
     * 日志RecyclerView
     */
    private RecyclerView mRvSheetLog;

    /**
     * 日志Adapter
     */
    private PosSheetLogAdapter mAdapter;

    /**
     * 单据Code
     */
    private TextView mTvSheetCode;

    /**
     * 单据日期
     */
    private TextView mTvSheetDate;

    /**
     * 单据
     */
    private DtbSheet mSheet;

    /**
     * 分页大小
     */
    private int mPageSize = PAGE_SIZE;

    /**
     * 分页页号
     */
    private int mPageIndex = 1;

    /**
     * Stores the sheet in the arguments under the key "data", which initData reads back. Android
     * keeps fragment arguments across re-creation, which it does not do for constructor
     * parameters.
     */
    public static PurDetailLogFragment getInstance(DtbSheet sheetData) {

        Bundle args = new Bundle();
        args.putParcelable("data", sheetData);
        PurDetailLogFragment fragment = new PurDetailLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.fragment_sheet_log;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters here: initData uses the views bound by initView, and initEvent's listeners
        // trigger requests that need the sheet and adapter prepared by initData.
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
        Bundle bundle = getArguments();
        // Without arguments mSheet stays null, and displaySheetData then leaves the header fields
        // unset.
        if (bundle != null) {
            mSheet = bundle.getParcelable("data");
        }
        mTvTitle.setText(com.ellalin.desktop.R.string.bas_dtb_pur_log);

        // Starts with no items, and rows arrive only through requestSheetLog's callback.
        mAdapter = new PosSheetLogAdapter(com.ellalin.desktop.R.layout.item_sheet_log, null);
        mAdapter.bindToRecyclerView(mRvSheetLog);
        // Must run before displaySheetData, because initSheetView is what binds mTvSheetCode and
        // mTvSheetDate.
        addView();
        displaySheetData();
        fetchData();
    }

    /**
     * 添加Header
     */
    private void addView() {
        // 添加Header
        View sheetView = LayoutInflater.from(mContext).inflate(com.ellalin.desktop.R.layout.layout_retail_sheet_data,  (ViewGroup)mRootView,false);
        initSheetView(sheetView);

        // A spacer the full width of the list, using the background color, with the large vertical
        // margin as its height. It is added as a header before the sheet view, so it sits above
        // it.
        View space = new View(mContext);
        space.setBackgroundColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.background));
        int spaceHeight = mContext.getResources().getDimensionPixelSize(com.ellalin.desktop.R.dimen.activity_vertical_large_margin);
        space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spaceHeight));
        mAdapter.addHeaderView(space);
        mAdapter.addHeaderView(sheetView);
    }

    /**
     * 初始化单据View
     */
    private void initSheetView(View sheetView) {
        mTvSheetCode = sheetView.findViewById(com.ellalin.desktop.R.id.tv_sheet_code);
        mTvSheetDate = sheetView.findViewById(com.ellalin.desktop.R.id.tv_sheet_date);
    }

    /**
     * 显示单据相关数据
     */
    private void displaySheetData() {
        if (mSheet != null) {
            mTvSheetCode.setText(mSheet.getSheetID());
            mTvSheetDate.setText(TimeUtils.subDate(mSheet.getSheetDate(), "yyyy-MM-dd"));
        }
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
        // Pull-to-refresh restarts from page 1, and load-more asks for the next page.
        mSrfLog.setOnRefreshListener(refreshLayout -> requestContentData());
        mSrfLog.setOnLoadmoreListener(refreshLayout -> loadMoreData());
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Advanced before the request; if the request fails, autoManagerRequestError steps it
        // back.
        mPageIndex = mPageIndex + 1;
        requestSheetLog();
    }

    /**
     * 重新刷新数据
     */
    private void requestContentData() {
        mPageIndex = 1;
        requestSheetLog();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // Loads whichever page mPageIndex holds, which is page 1 on first creation.
        requestSheetLog();
    }

    /**
     * 请求日志
     */
    private void requestSheetLog() {
        // Requests mPageSize rows of page mPageIndex for this sheet's type and ID, ordered DESC by
        // creation date. The callback reads mPageIndex when the response arrives, not its value
        // when the request was sent.
        LogDataService.getOperateLogsByPage(mPageSize, mPageIndex, getSheetType(), mSheet.getSheetID(), ORDER_CREATED_DATE,
                new OnDataResponseCallback<List<OperateLog>>() {
                    @Override
                    public void success(List<OperateLog> operateLogList) {
                        super.success(operateLogList);

                        // Page 1 replaces the whole list, so a refresh drops previously loaded
                        // pages; later pages are appended.
                        if (mPageIndex <= 1) {
                            mAdapter.setNewData(operateLogList);
                        } else {
                            mAdapter.addData(operateLogList);
                        }
                        autoManagerRequestSuccess(mPageIndex, operateLogList.size());
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {

                        showStateContent();
                        autoManagerRequestError(mPageIndex, errorCode, errorMsg);
                    }
                });
    }

    /**
     * 管理请求成功后的操作
     */
    protected final void autoManagerRequestSuccess(int pageIndex, int requestSize) {

        // Ends a pull-to-refresh with a 500 ms delay only while one is in progress, so the first
        // load without a gesture is unaffected here.
        if (pageIndex == 1) {
            if (mSrfLog.getState() == RefreshState.Refreshing) {
                mSrfLog.finishRefresh(500);
            }
        }
        // A page counts as last when it holds fewer than PAGE_COUNT (3) rows, whatever mPageSize
        // is: 2 rows is last, while 3 or 10 rows are not.
        boolean isLast = requestSize < PAGE_COUNT;

        if (pageIndex == 1) {

            // On page 1 with 2 rows, load-more is disabled (2 >= 3 is false) and marked finished.
            // With 10 rows it is re-enabled and unmarked, which clears a no-more-data state left
            // from before a refresh.
            if (isLast) {
                // 数据在1页,关闭加载更多
                mSrfLog.setEnableLoadmore(requestSize >= PAGE_COUNT);
                mSrfLog.setLoadmoreFinished(true);
            } else {
                mSrfLog.setLoadmoreFinished(false);
                mSrfLog.setEnableLoadmore(true);
            }
        } else {
            // A later page with at least 3 rows ends the load-more animation at once as a success.
            if (!isLast) {
                mSrfLog.finishLoadmore(0, true);
            }
        }
        // Any last page, whether first or later, also puts the layout into its no-more-data state.
        if (isLast) {
            mSrfLog.finishLoadmoreWithNoMoreData();
        }
    }

    /**
     * 管理请求错误时的操作
     */
    protected final void autoManagerRequestError(int pageIndex, int errorCode, String errorMsg) {
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);
        // 设置刷新结果
        RefreshState state = mSrfLog.getState();
        // A pending refresh or load-more is ended as failed and a toast is shown. With no gesture
        // in progress, such as the first load, the error goes to handleError instead.
        if (state == RefreshState.Refreshing) {
            mSrfLog.finishRefresh(false);
            showErrorToast(errorCode, errorMsg);
        } else if (state == RefreshState.Loading) {
            mSrfLog.finishLoadmore(false);
            showErrorToast(errorCode, errorMsg);
        } else {
            showStateContent();
            handleError(errorCode, errorMsg);
        }
        // 修改pageIndex
        mPageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
    }

    /**
     * 获取单据Type
     *
     * @return 单据Type
     */
    protected String getSheetType() {
        // A dtb type of 3 maps to "DtbPurBackSheet", and every other value maps to "DtbPurSheet".
        boolean isPurBack = mSheet.getDtbType() == 3;

        if (isPurBack) {
            return "DtbPurBackSheet";
        } else {
            return "DtbPurSheet";
        }
    }
}
