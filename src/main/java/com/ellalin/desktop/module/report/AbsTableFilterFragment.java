/*
 * Abstract report fragment that fills a paged table and a statistics bar from subclass data.
 * fetchData and requestFirstIndexData reset mPageIndex to 1 and call the subclass's
 * requestContentData. The table's load-more listener advances mPageIndex and requests the next
 * page. Subclasses report each result through autoManagerLoadSuccess or autoManagerLoadError,
 * which update the table footer or the page states. On a failed load-more, mPageIndex is rolled
 * back so the next load-more asks for the same page again.
 */
package com.ellalin.desktop.module.report;

import android.view.View;
import android.widget.LinearLayout;

import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableAdapter;
import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.module.common.adapter.SheetStatisticAdapter;
import com.ellalin.desktop.ui.widget.StatisticsBar;

import java.util.List;

/**
 * 带统计条和表格布局的筛选Fragment
 * <p>
 * 除了表格布局外，还有一个统计条
 */
public abstract class AbsTableFilterFragment extends FilterReportFragment {

    //表格布局
    private AdaptiveTableLayout mAdaptiveTableLayout;
    //表格统计条
    private StatisticsBar mStatisticsBar;
    //表格统计条适配器
    protected SheetStatisticAdapter mStatisticAdapter;


    /**
     * Container that addViewToBottomOfContent appends to; set in initView.
     */
    private LinearLayout mLlContent;

    //分页相关参数
    private int mPageIndex = 1;
    /**
     * mPageIndex holds the page of the latest request and starts at 1; mPageSize is only read by
     * subclasses when they build requests.
     */
    protected int mPageSize = 20;

    @Override
    protected void initView() {
        super.initView();
        showNormalFilterViews(true, null);

        // initEvent dereferences mAdaptiveTableLayout, so these lookups must already have run
        // before it.
        mLlContent = (LinearLayout) getView(R.id.ll_content);
        mStatisticsBar = (StatisticsBar) getView(R.id.sb_sheet);
        mAdaptiveTableLayout = (AdaptiveTableLayout) getView(R.id.atl_ar_detail);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mAdaptiveTableLayout.setOnLoadMoreListener(() -> {
            // The index is advanced before the result is known; for example, after page 1 a
            // load-more requests page 2, and loadMoreError undoes the step if that page fails.
            int pageIndex = ++mPageIndex;
            requestContentData(pageIndex);
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_pos_sheet_items;
    }

    protected abstract void requestContentData(int pageIndex);

    /*********************************设置表格布局的操作*********************************/

    //将View添加到内容布局的最后
    protected final void addViewToBottomOfContent(View view) {
        // Using the child count as the index places the view after all existing children, e.g.
        // with 2 children it goes in at index 2.
        int indexLast = mLlContent.getChildCount();
        mLlContent.addView(view, indexLast);
    }

    protected final void setStatisticsBarVisible(int visible) {
        mStatisticsBar.setVisibility(visible);
    }

    protected final void setTableViewFooterVisible(boolean isFooterVisible) {
        mAdaptiveTableLayout.setFootViewVisible(isFooterVisible);
    }

    protected final void setTableViewRowHeaderFixed(boolean fixed) {
        mAdaptiveTableLayout.setRowHeaderFixed(fixed);
    }

    protected void setTableViewHorizontalArrowEnable(boolean arrowEnable) {
        mAdaptiveTableLayout.setHorizontalArrowEnable(arrowEnable);
    }

    protected void clearTableViewData() {
        mAdaptiveTableLayout.resetViewAndScroll2Top();
    }

    protected void setTableViewAdapter(AdaptiveTableAdapter adapter, boolean isClearPreData) {
        mAdaptiveTableLayout.setAdapter(adapter, isClearPreData);
    }

    protected void refreshSheetStatisticBar(List<Item> items, boolean isValueOtherColor) {
        mStatisticAdapter = new SheetStatisticAdapter(R.layout.item_sheet_statistic, items);
        mStatisticAdapter.setValueOtherColor(isValueOtherColor);
        // Item width is derived from how many items the bar reports it can show.
        int itemCountToShow = mStatisticsBar.getItemCountToShow();
        mStatisticAdapter.setDefaultItemWidth(getContext(), itemCountToShow);
        mStatisticsBar.setAdapter(mStatisticAdapter);
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    /*********************************和筛选相关的逻辑*********************************/
    @Override
    protected void fetchData() {
        super.fetchData();
        //查询第一页的数据
        requestFirstIndexData();
    }

    protected void requestFirstIndexData() {
        // Resetting here makes the next load-more request page 2 again.
        mPageIndex = 1;
        requestContentData(mPageIndex);
    }

    /**
     * 数据加载成功后更新加载更多的状态
     */
    protected void autoManagerLoadSuccess(boolean isLast) {
        // Results that arrive after the view is detached are ignored, so no widget is touched.
        if (isViewAttached()) {
            if (isLast) {
                mAdaptiveTableLayout.loadMoreEnd();//数据全部加载完毕
            } else {
                mAdaptiveTableLayout.loadMoreComplete();//成功获取更多数据
            }
            // The footer is made visible again after every successful load.
            setTableViewFooterVisible(true);
        }
    }

    /**
     * 数据加载失败调用
     *
     * @param pageIndex 加载失败的页码
     */
    protected void autoManagerLoadError(int pageIndex, int errorCode, String errorMsg) {
        if (isViewAttached()) {
            logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);
            // A first-page failure changes the page state; later pages only mark load-more as
            // failed. Error code 60007 shows the empty state plus the error, and any other code
            // keeps the content and goes to handleError.
            if (pageIndex <= 1) {//加载第一页失败了
                if (errorCode == 60007) {//无数据
                    showStateEmpty();
                    showError(errorCode, errorMsg);
                } else {
                    showStateContent();
                    handleError(errorCode, errorMsg);
                }
            } else {
                loadMoreError(pageIndex);
            }
        }
    }

    /**
     * 加载更多失败调用
     *
     * @param pageIndex 加载失败的页码
     */
    protected void loadMoreError(int pageIndex) {
        if (pageIndex > 1) {
            // For example, if page 3 fails, mPageIndex drops to 2, so the next load-more
            // increments it back to 3 and retries.
            mPageIndex = pageIndex - 1;
            mAdaptiveTableLayout.loadMoreFail();
            setTableViewFooterVisible(true);
        }
    }

}
