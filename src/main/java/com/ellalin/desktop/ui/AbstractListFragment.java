/*
 * Base for fragments that show one paged list in a pull-to-refresh RecyclerView. afterCreate
 * builds the views and adapter, then runs initData and initEvent; fetchData loads page 1 through
 * requestFirstPageIndexData. A subclass fetches pages in requestContentData and fills the list
 * with refreshContent or addMoreContent. It reports to autoManagerRequestSuccess or
 * autoManagerRequestError, which settle the refresh and load-more state and keep mPageIndex on the
 * last page that loaded. mPageIndexBeforeRefresh lets a failed pull-down refresh go on paging the
 * list it left in place.
 */
package com.ellalin.desktop.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.desktop.R;

import java.util.List;

/**
 * 公共列表Fragment
 */

public abstract class AbstractListFragment<QuickAdapter extends BaseQuickAdapter> extends BaseFragment {
    /**
     * 下拉刷新
     */
    private SmartRefreshLayout mSrlRefresh;

    /**
     * RecyclerView
     */
    protected RecyclerView mRvContent;
    /**
     * Made by createRvContentAdapter inside initView, so it is null until afterCreate has run.
     */
    protected QuickAdapter mRvContentAdapter;

    /**
     * mRvContent 是一个LinearLayoutManager
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * One-based page counter, raised before each load-more request and lowered again when that
     * request fails.
     */
    private int mPageIndex = 1;
    /**
     * Page index held before the last refresh, restored when that refresh fails.
     */
    private int mPageIndexBeforeRefresh = 1;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    protected int mPageSize = 20;

    private LinearLayout mLlRootView;
    private LinearLayout mLlContentView;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must come first, since it finds mSrlRefresh, which initEvent uses to attach its
        // listeners.
        initView();
        initData(savedInstanceState);
        initEvent();
    }

    protected void initView() {
        mSrlRefresh = (SmartRefreshLayout) getView(R.id.srl_refresh);
        mRvContent = (RecyclerView) getView(R.id.rv_content);
        mLlRootView = (LinearLayout) getView(R.id.ll_root);
        mLlContentView = (LinearLayout) getView(R.id.ll_content);

        mSrlRefresh.setEnableRefresh(isOpenRefresh());
        initRecyclerView();
    }

    protected void initEvent() {
        if (isOpenRefresh()) {
            mSrlRefresh.setOnRefreshListener(refreshLayout -> {
                refreshFragmentData();
            });
        }

        if (isOpenLoadMore()) {
            mSrlRefresh.setOnLoadmoreListener(refreshLayout -> {
                // Raised before the request so requestContentData receives the next page number; a
                // failure rolls it back.
                mPageIndex++;
                requestContentData(mPageIndex);
            });
        }
    }

    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void fetchData() {
      // Nothing is requested while the fragment is not added to an activity.
      if (isAdded()) {
        super.fetchData();
        requestFirstPageIndexData();
      }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    private void initRecyclerView() {
        mRvContent.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvContent.setLayoutManager(mLinearLayoutManager);
        mRvContentAdapter = createRvContentAdapter();
        // The subclass adapter is created here, during initView, so createRvContentAdapter cannot
        // depend on state set in initData.
        mRvContentAdapter.bindToRecyclerView(mRvContent);

        initRvEmptyView();
    }

    protected void initRvEmptyView() {
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mRvContentAdapter.setEmptyView(emptyView);
        mRvContentAdapter.setHeaderAndEmpty(true);
    }

    /**
     * 添加View到root上方
     */
    protected final void addViewToTopOfRoot(View view) {
        mLlRootView.addView(view, 0);
    }

    /**
     * 添加View到root底部
     */
    protected final void addViewToBottomOfRoot(View view) {
        int count = mLlRootView.getChildCount();
        mLlRootView.addView(view, count);
    }

    /**
     * 添加View到content上方
     */
    protected final void addViewToTopOfContent(View view) {
        mLlContentView.addView(view, 0);
    }

    /**
     * 添加View到content底部
     */
    protected final void addViewToBottomOfContent(View view) {
        int count = mLlContentView.getChildCount();
        mLlContentView.addView(view, count);
    }

    /**
     * 关闭RV的Animator
     * */
    protected void closeRvItemAnimator() {
        ((DefaultItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 开启刷新
     */
    protected boolean isOpenRefresh() {
        return true;
    }

    /**
     * 开启LoadMore
     */
    protected boolean isOpenLoadMore() {
        return true;
    }

    /**
     * 获取当前刷新状态
     */
    protected final RefreshState getRefreshStatus() {
        return mSrlRefresh.getState();
    }

    /**
     * 完成刷新
     * true为成功，false为失败
     * */
    protected final void finishRefresh(boolean success) {
        // The 500 is the delay in milliseconds before the refresh header closes.
        mSrlRefresh.finishRefresh(500, success);
    }

    /**
     * 触发自动刷新
     * */
    protected void autoRefresh() {
        mSrlRefresh.autoRefresh();
    }

    /**
     * 刷新Fragment数据
     */
    protected void refreshFragmentData() {
        requestFirstPageIndexData();
    }

    /**
     * 第一页请求
     */
    protected final void requestFirstPageIndexData() {
        // Saved before the counter is reset to 1, so it still holds the last page loaded.
        mPageIndexBeforeRefresh = mPageIndex;
        // Load-more stays off until the first page is reported, so it cannot fire while the
        // counter is reset.
        resetDataStatus();
        mPageIndex = 1;
        requestContentData(mPageIndex);
    }

    protected void resetDataStatus() {
        if (isOpenLoadMore()) {
            // 关闭LoadMore
            mSrlRefresh.setEnableLoadmore(false);
            mSrlRefresh.resetNoMoreData();
        }
    }

    /**
     * 刷新内容
     */
    protected final void refreshContent(List data) {
        // Scrolls to the top first so the new list is shown from its first item.
        mLinearLayoutManager.scrollToPosition(0);

        mRvContentAdapter.setNewData(data);
    }

    /**
     * 添加更多内容
     */
    protected final void addMoreContent(List moreData) {
        // An empty page adds nothing; a null list throws here.
        if (!moreData.isEmpty()) {
            mRvContentAdapter.addData(moreData);
        }
    }

    /**
     * 自动处理成功请求,请求的第一页,pageIndex 必须从1开始
     *
     * @param pageIndex 请求的页码
     * @param data      本次返回的数据条数
     */
    protected final void autoManagerRequestSuccess(int pageIndex, int data) {
        // Only a first-page result closes a running pull-down refresh.
        if (pageIndex == 1) {
            // 第一页
            if (mSrlRefresh.getState() == RefreshState.Refreshing) {
                mSrlRefresh.finishRefresh(500);
            }
        }

        if (isOpenLoadMore()) {
            // 返回条数少于每页条数即为最后一页
            boolean isLastPage = data < mPageSize;
            // With mPageSize 20: page 1 with 20 items turns load-more on; page 1 with 7 leaves it
            // on but finished with no more data; page 1 with 0 turns it off; page 3 with 20 ends
            // that load-more as a success; page 3 with 5 ends it with no more data.
            if (pageIndex == 1) {
                // 首次请求
                if (isLastPage) {
                    // An empty first page switches load-more off instead of showing a finished
                    // footer.
                    mSrlRefresh.setEnableLoadmore(data != 0);
                    mSrlRefresh.setLoadmoreFinished(true);
                } else {
                    mSrlRefresh.setEnableLoadmore(true);
                }
            } else {
                // 加载完成,有更多数据
                if (!isLastPage) {
                    mSrlRefresh.finishLoadmore(0, true);
                }
            }

            // 加载完成没有更多数据
            if (isLastPage) {
                mSrlRefresh.finishLoadmoreWithNoMoreData();
            }
        }
    }

    /**
     * 自动处理请求失败数据
     * */
    protected final void autoManagerRequestError(int pageIndex, int code, String er) {
        // The refresh layout's state picks the path: a failed pull-down or load-more closes with a
        // toast, and any other failure shows content and hands the code to handleError.
        logInfo("Http请求失败，errorCode: " + code + " errorMsg:" + er);

        // 请求失败分为两种情况：
        if (getRefreshStatus() == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(false);
            // Only when a first-page refresh fails while items are still shown is load-more,
            // switched off by resetDataStatus, turned back on.
            if (pageIndex == 1 && isOpenLoadMore() && !mRvContentAdapter.getData().isEmpty()) {
                // The kept list can go on loading from where it was.
                mSrlRefresh.setEnableLoadmore(true);
                // Example: pages 1 to 3 were loaded, so the saved index is 3; pageIndex becomes 4,
                // the rollback below sets mPageIndex to 3, and the next load-more asks for page 4.
                pageIndex = mPageIndexBeforeRefresh + 1;
            }
            showErrorToast(code, er);
        } else if (getRefreshStatus() == RefreshState.Loading) {
            mSrlRefresh.finishLoadmore(false);
            showErrorToast(code, er);
        } else {
            // 非刷新，显示错误页面
            showStateContent();
            handleError(code, er);
        }

        // Rolls back to the last page that loaded: a failed page 5 leaves 4, and a failed first
        // page with nothing kept leaves 1.
        mPageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
    }

    /**
     * 子类实现自行处理，是否显示空数据页面
     */
    protected void showMultiStateView(List data) {
        // A null or empty list shows the empty state; anything else shows content.
        if (data == null || data.isEmpty()) {
            showStateEmpty();
        } else {
            showStateContent();
        }
    }

    /**
     * 请求内容
     * */
    protected abstract void requestContentData(int pageIndex);

    /**
     * 创建RV Adapter
     * */
    protected abstract QuickAdapter createRvContentAdapter();

}
