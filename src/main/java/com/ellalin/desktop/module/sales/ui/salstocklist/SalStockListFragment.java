/*
 * Shows a paged, pull-to-refresh dialog of goods stock filtered by search text, goods class and
 * shop. afterCreate finds the views, then initData builds the shop and class filter popups, binds
 * the list adapter, requests the first page and loads the class and shop choices. initEvent then
 * wires the close button, refresh, load-more and the search box. A filter change updates
 * mSearchName, mClassID or mBaseID and calls fetchData, which restarts at page 1, while load-more
 * advances mPageIndex. Each list request carries a sequence number, so only the newest response
 * changes the list or the refresh state.
 */
package com.ellalin.desktop.module.sales.ui.salstocklist;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.module.base.BaseApiService;
import com.ellalin.desktop.module.report.adapter.BaseSelectAdapter;
import com.ellalin.desktop.module.report.adapter.GoodsClassSelectAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.apiservice.StockApiService;
import com.ellalin.desktop.module.sales.bean.GoodsStock;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 销售库存详情
 */

public class SalStockListFragment extends BaseDialogFragment
        implements OnRefreshListener, OnLoadmoreListener {

    public static final String TAG = "SalStockListFragment";

    private View mCloseView;
    private RecyclerView mGoodsRV;
    private EditText mSearchET;
    private SmartRefreshLayout mSrlRefresh;
    private FilterSwitchView mFSVClass;
    private FilterSwitchView mFSVShop;

    /**
     * Page size sent with every request; a page that returns fewer rows than this is treated as
     * the last one.
     */
    private int mPageSize = 20;
    /**
     * One-based page to request next: reset to 1 by refreshSheetList, raised by onLoadmore and
     * stepped back by autoManagerRequestError when a page fails.
     */
    private int mPageIndex;
    /**
     * Raised on every list request; only the response of the latest request is handled.
     */
    private int mRequestSeq;
    /**
     * Current search text, kept null rather than empty when the box is cleared.
     */
    private String mSearchName;
    /**
     * Selected class ID; it stays null until a class is picked, and the "All" entry sets it to an
     * empty string.
     */
    private String mClassID;
    private BaseSelectAdapter mBaseAdapter;
    private GoodsClassSelectAdapter mGoodsClassSelectAdapter;
    private SalStockListAdapter mSalStockListAdapter;
    private RVPopupWindow mPWClass;
    private RVPopupWindow mPWShop;

    private User mMyUser;
    private StockApiService mStockApiService;
    private GoodsApiService mGoodsApiService;
    private BaseApiService mBaseApiService;
    /**
     * Shop filter for stock requests, starting as the logged-in user's base and replaced when
     * another shop is picked.
     */
    private String mBaseID;

    public static SalStockListFragment newInstance() {
        return new SalStockListFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        getView(R.id.line).setVisibility(View.GONE);
        TextView tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        tvTitle.setText(R.string.stock);
        mCloseView = getView(com.ellalin.android.componentservice.R.id.iv_close);
        mGoodsRV = getView(R.id.rv_stock);
        mSearchET = getView(com.ellalin.android.componentservice.R.id.et_search);
        mSrlRefresh = getView(com.ellalin.android.componentservice.R.id.srl_refresh);
        mFSVClass = getView(R.id.fsv_class);
        mFSVShop = getView(R.id.fsv_shop);

    }

    /**
     * Order matters here: mMyUser must be read before the shop filter and mBaseID use it, and the
     * adapter must be bound before fetchData so the first page has somewhere to go.
     */
    private void initData() {
        mMyUser = GlobalVariables.share().getMyUser();
        mStockApiService = new StockApiService();
        mGoodsApiService = new GoodsApiService();
        mBaseApiService = new BaseApiService();
        mBaseID = mMyUser.getBaseID();
        setupShop();
        setupClass();
        initAdapter();
        fetchData();
        fetchClassList();
        fetchBaseList();
    }

    private void setupShop(){
        mPWShop = new RVPopupWindow(mContext);
        mPWShop.setRVWidth(SizeUtils.dp2px(mContext,200));
        String baseName = mMyUser.getBaseName();
        mFSVShop.setSwitchName(R.string.shop_hint);
        mFSVShop.setSwitchValue(baseName);
        mFSVShop.bindDialog(mPWShop);
    }

    private void setupClass(){
        mPWClass = new RVPopupWindow(mContext);
        mPWClass.setRVWidth(SizeUtils.dp2px(mContext,200));
        mFSVClass.setSwitchName(R.string.class_hint);
        mFSVClass.setSwitchValue(R.string.all);
        mFSVClass.bindDialog(mPWClass);

    }

    private void initEvent() {
        mCloseView.setOnClickListener(v -> {
            dismiss();
        });
        mSrlRefresh.setOnRefreshListener(this);
        mSrlRefresh.setOnLoadmoreListener(this);
        mSearchET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mSearchName = s.toString();
                // An empty box becomes null so clearing the search sends no name; each keystroke
                // starts a new page-1 request that supersedes any still in flight.
                if(TextUtils.isEmpty(mSearchName)){
                    mSearchName = null;
                }
                fetchData();
            }
        });
    }

    private void initAdapter() {
        mSalStockListAdapter = new SalStockListAdapter(R.layout.item_sal_stock_list);
        mGoodsRV.setLayoutManager(new LinearLayoutManager(mContext));
        mSalStockListAdapter.bindToRecyclerView(mGoodsRV);
        initRvEmptyView();

    }

    /**
     * Inflates the empty-state view without a parent, so its layout params are set by hand (full
     * width, wrapped height) before it is handed to the adapter.
     */
    protected void initRvEmptyView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSalStockListAdapter.setEmptyView(view);
        mSalStockListAdapter.setHeaderAndEmpty(true);
    }

    /**
     * Makes every reload, whether from setup or a filter change, restart the stock list at page 1
     * after the base class's own fetchData.
     */
    @Override
    protected void fetchData() {
        super.fetchData();
        refreshSheetList();
    }

    private void fetchBaseList() {
        mBaseApiService.requestEnableBaseInfo(new OnResponseCallback<List<Base>>() {
            @Override
            public void success(List<Base> bases) {
                initBaseSelectDialog(bases);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                initBaseSelectDialog(new ArrayList<>());
            }
        });

    }

    /**
     * Wraps the current user's base in a new Base and marks it as the selected entry. Picking an
     * item stores its ID in mBaseID, shows its name on the shop switch, toggles the switch and
     * reloads from page 1.
     */
    private void initBaseSelectDialog(List<Base> bases) {
        Base userBase = new Base();
        userBase.setBaseID(mMyUser.getBaseID());
        userBase.setBaseName(mMyUser.getBaseName());
        mBaseAdapter = new BaseSelectAdapter();
        mBaseAdapter.setOnSelectItemListener(base -> {
            mBaseID = base.getBaseID();
            mFSVShop.setSwitchValue(base.getBaseName());
            mFSVShop.toggle();
            fetchData();
            return true;
        });
        mBaseAdapter.setSelectedBase(userBase);
        mBaseAdapter.setNewData(bases);
        mPWShop.setAdapter(mBaseAdapter);
    }

    private void fetchClassList() {
        mGoodsApiService.requestShopGoodsClass("", new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> goodsClasses) {
                // The server's classes are preceded by a synthetic "All" entry whose ID is empty.
                List<GoodsClass> onlyAll = new ArrayList<>();
                onlyAll.add(createClassAll());
                onlyAll.addAll(goodsClasses);
                initClassSelectDialog(onlyAll);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // On failure the popup gets an empty list, without even the "All" entry.
                initClassSelectDialog(new ArrayList<>());
            }
        });
    }

    private GoodsClass createClassAll() {
        GoodsClass goodsClassAll = new GoodsClass();
        goodsClassAll.setClassName(getString(R.string.all));
        goodsClassAll.setClassID("");
        return goodsClassAll;
    }

    /**
     * Marks a freshly built "All" entry as selected. Picking a class stores its ID in mClassID,
     * shows its name on the class switch, toggles it and reloads from page 1.
     */
    private void initClassSelectDialog(List<GoodsClass> goodsClasses) {
        GoodsClass goodsClassAll = createClassAll();
        mGoodsClassSelectAdapter = new GoodsClassSelectAdapter();
        mGoodsClassSelectAdapter.setOnSelectItemListener(goodsClass -> {
            mClassID = goodsClass.getClassID();
            mFSVClass.setSwitchValue(goodsClass.getClassName());
            mFSVClass.toggle();
            fetchData();
            return true;
        });
        mGoodsClassSelectAdapter.setSelectedClass(goodsClassAll);
        mGoodsClassSelectAdapter.setNewData(goodsClasses);
        mPWClass.setAdapter(mGoodsClassSelectAdapter);
    }

    private void refreshSheetList() {
        mPageIndex = 1;
        requestSheetList();
    }

    /**
     * The page index and a newly raised sequence number are captured when the request is sent, so
     * the callback works with the page it asked for even if mPageIndex changes in the meantime.
     */
    private void requestSheetList() {
        final int pageIndex = mPageIndex;
        final int requestSeq = ++mRequestSeq;
        mStockApiService.requestStockList(mSearchName, mClassID, mBaseID, pageIndex, mPageSize,
                new OnDataResponseCallback<List<GoodsStock>>() {
                    @Override
                    public void success(List<GoodsStock> goodsStocks) {
                        super.success(goodsStocks);
                        // A newer request has been sent since this one, so its result is dropped:
                        // after typing "a" then "ab", sequence 1 is ignored whenever it returns
                        // because mRequestSeq is already 2.
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        if (pageIndex == 1) {
                            refreshContent(goodsStocks);
                        } else {
                            addMoreContent(goodsStocks);
                        }
                        autoManagerRequestSuccess(pageIndex, goodsStocks.size());
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        super.error(errorCode, errorMsg);
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        autoManagerRequestError(pageIndex, errorCode, errorMsg);
                    }
                });
    }


    private void refreshContent(List<GoodsStock> dataList) {
        mSalStockListAdapter.setNewData(dataList);
    }

    private void addMoreContent(List<GoodsStock> dataList) {
        if (!dataList.isEmpty()) {
            mSalStockListAdapter.addData(dataList);
        }
    }

    /**
     * Sets the refresh layout's state from how many rows a page returned. With mPageSize 20: page
     * 1 with 20 rows keeps load-more open; page 1 with 7 rows leaves load-more enabled but
     * finished with no more data; page 1 with 0 rows disables load-more. Page 3 with 20 rows
     * finishes that load successfully, and page 3 with 5 rows only marks no more data.
     */
    protected final void autoManagerRequestSuccess(int pageIndex, int currentPageDataSize) {
        // Ends the refresh only when the layout is in its Refreshing state, passing a 500 ms
        // delay; a page-1 reload triggered by search or a filter skips this.
        if (pageIndex == 1 && mSrlRefresh.getState() == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(500);
        }
        boolean noMoreData = currentPageDataSize < mPageSize;
        if (pageIndex == 1) {
            //第一页不足page数而已经数据加载完毕
            if (noMoreData) {
                mSrlRefresh.setEnableLoadmore(currentPageDataSize != 0);
                mSrlRefresh.setLoadmoreFinished(true);
            } else {
                mSrlRefresh.setLoadmoreFinished(false);
                mSrlRefresh.setEnableLoadmore(true);
            }
        } else {
            if (!noMoreData) {
                mSrlRefresh.finishLoadmore(0,true);
            }
        }
        if (noMoreData) {
            mSrlRefresh.finishLoadmoreWithNoMoreData();
        }
    }


    /**
     * Logs the failure, then reports it according to the layout state. A failed pull-to-refresh or
     * load-more is ended as unsuccessful with an error toast; otherwise the content state is shown
     * and the error is passed to handleError.
     */
    protected final void autoManagerRequestError(int pageIndex, int errorCode, String errorMessage) {
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMessage);
        RefreshState state = mSrlRefresh.getState();
        if (state == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(false);
            showErrorToast(errorCode, errorMessage);
        } else if (state == RefreshState.Loading) {
            mSrlRefresh.finishLoadmore(false);
            showErrorToast(errorCode, errorMessage);
        } else {
            showStateContent();
            handleError(errorCode, errorMessage);
        }
        // Steps mPageIndex back from the failed page so the next load-more retries it: a failed
        // page 3 leaves 2, which onLoadmore raises to 3 again; page 1 stays 1.
        mPageIndex = pageIndex > 1 ? (pageIndex - 1) : 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_stock_list;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshSheetList();
    }

    /**
     * Pairs with the rollback in autoManagerRequestError, because the index is raised before the
     * request and a failure must lower it again.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        mPageIndex += 1;
        requestSheetList();
    }
}
