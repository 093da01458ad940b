/*
 * Shows a base stock summary report through the H5 report base class, using a filter panel
 * inflated from its own layout. initData turns on base mode, sets up the base, brand, class and
 * attribute pickers, scopes the result screen to the logged-in user's base, then fetches.
 * getReportList loads the child report definitions and renders a default one. getChildReportData
 * then loads its rows 20 per page. Each filter listener writes its choice into mResultScreen and
 * reloads. A row action aimed at the goods detail screen is passed to the listener resolved in
 * onAttach.
 */
package com.ellalin.desktop.module.report.ui.basestock.summary;

import android.content.Context;
import android.view.View;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.report.ChildReportRowAction;
import com.ellalin.desktop.bean.report.ParentReport;
import com.ellalin.desktop.bean.screen.BasScreen;
import com.ellalin.desktop.bean.screen.GoodsTagScreen;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.module.report.H5ReportFragment;
import com.ellalin.desktop.module.report.apiservice.ReportApiService;
import com.ellalin.desktop.ui.widget.tag_bar.HorizontalTagBar;

import java.util.HashMap;
import java.util.List;

public class RptStockFragment extends H5ReportFragment<BasScreen> {

    /**
     * Key under which a row's data JSON carries the goods id that gotoActivity forwards.
     */
    private static final String KEY_GOOD_ID = "CommodityGoods";
    private static final String GOODS_CLASS_ID = "GoodsClassID";
    private static final String GOODS_BRAND_ID = "GoodsBrandID";

    /**
     * Set in onAttach and cleared in onDestroy, so gotoActivity checks it for null before use.
     */
    private OnFragmentInteractionListener mListener;
    private ReportApiService mReportApiService;

    private HorizontalTagBar<GroupTag> mTagBar;
    private GoodsTagScreen mGoodsTagScreen;


    public static RptStockFragment newInstance() {
        return new RptStockFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the interface takes priority over the host activity.
        // If neither implements it, attaching fails at once instead of at the first row tap.
        if (getParentFragment() instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) getParentFragment();
        } else if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The filter view is handed to showNormalFilterViews before its children are looked up;
        // the fields assigned below are declared in the base class.
        View filterView = getLayoutInflater().inflate(R.layout.filter_rpt_stock, null, false);

        showNormalFilterViews(false, filterView);

        mSearchET = filterView.findViewById(R.id.et_search);
        mTvSearch = filterView.findViewById(R.id.tv_search_sheet_id);
        fsvGoodsBrand = filterView.findViewById(R.id.fsv_goods_brand);
        fsvAttributes = filterView.findViewById(R.id.fsv_goods_arr);
        fsvGoodsClass = filterView.findViewById(R.id.fsv_goods_class);
        mFSVBase = filterView.findViewById(R.id.fsv_base);
    }

    @Override
    protected void initData() {
        // Set before super.initData() so it is already true while the base class initializes.
        mIsBase = true;
        super.initData();

        setupBase();
        setupBrandView();
        setupGoodsClass();
        setupGoodsAttributeView();

        //生成商品类别列表
        getAllGoodsClass();

        mReportApiService = new ReportApiService();

        // The first fetch is limited to the user's own base; refreshFilterStatus makes the filter
        // panel show that base before fetchData runs.
        String baseID = mMyUser.getBaseID();
        String baseName = mMyUser.getBaseName();
        mResultScreen.setBaseID(baseID);
        mResultScreen.setBaseName(baseName);

        refreshFilterStatus(mResultScreen);

        fetchData();
    }


    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Left empty, so no report title is set for this screen.
     */
    @Override
    protected void setReportTitle(String reportTitle) {
        // 去掉报表标题名

    }

    /**
     * Left empty: no default filter is derived from the report type here.
     */
    @Override
    protected void initDefaultFilter(HashMap<String, String> smallReportType) {

    }

    @Override
    protected BasScreen newEmptySubScreen() {
        return new BasScreen();
    }

    @Override
    protected void onBaseSelectedListener(Base base) {
        super.onBaseSelectedListener(base);
        // The chosen base replaces the current one; refreshScreen then updates the filter display
        // and reloads the report.
        mResultScreen.setBaseID(base.getBaseID());
        mResultScreen.setBaseName(base.getBaseName());
        refreshScreen();
    }

    @Override
    protected void onSearchTextChanged(String searchText) {
        super.onSearchTextChanged(searchText);
        // Only stores the text as the goods id; the report is not reloaded until onSearchRefresh
        // runs.
        mResultScreen.setGoodsID(searchText);
    }

    @Override
    protected void onSearchRefresh() {
        super.onSearchRefresh();
        refreshScreen();
    }

    @Override
    protected void getReportList() {
        // On success a default child report is picked from the returned items; if none is found
        // the empty state is shown instead of a report. On error the content state is restored
        // first so the loading view does not stay up.
        mReportApiService.RptBaseStockChildsGet(new BaseFragment.OnLiveResponseCallback<ParentReport>() {
            @Override
            public void onSuccess(ParentReport data) {
                childReportItems = data.getChildReportItems();
                childReportRowActions = data.getChildReportRowActions();
                childReportItem = getDefaultChildReportItem(childReportItems);
                if (childReportItem != null) {
                    showStateContent();
                    initReport(childReportItem);
                    String childReportTitle = childReportItem.getReportTitle();
                    initRptChildSelectDialog(childReportItems, childReportTitle);
                } else {
                    showStateEmpty();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showStateContent();
                handleError(errorCode, message);
            }
        });
    }

    @Override
    protected void getChildReportData(final int pageIndex, BasScreen screen, List<HashMap<String, String>> listHashMap, final boolean isInit) {
        // Requests pages of 20 rows from the named report procedure. Page 1 builds the report when
        // isInit is true and otherwise refreshes it; any later page is appended, for example
        // pageIndex 3 goes to nextPageReportData.
        mReportApiService.requestBaseStockReportData(20, pageIndex, screen, "Report_RptBaseStock_V3_Get", listHashMap, new BaseFragment.OnDataResponseListener() {
            @Override
            public void success(String data) {
                if (pageIndex == 1) {
                    if (isInit) {
                        initReportData(childReportItem, data);
                    } else {
                        refreshReportData(childReportItem, data);
                    }
                } else {
                    nextPageReportData(childReportItem, data);
                }
            }

            @Override
            public void error(int errorCode, String message) {
                // Page-aware error handling is left to the base class.
                autoManagerLoadError(pageIndex, errorCode, message);
            }
        });
    }

    /**
     * 以下是web端自定义事件, 如需跳转界面
     */

    @Override
    protected void gotoActivity(ChildReportRowAction childReportRowAction, String dataJson) {
        // Only an action whose intent class name is exactly "RptBaseStockGoodsActivity" does
        // anything; the goods id is read from the row's data under KEY_GOOD_ID and handed to the
        // host.
        String activityName = childReportRowAction.getIntentClassName();
        if (mListener != null && "RptBaseStockGoodsActivity".equals(activityName)) {
            String goodsId = loadBundleByData(dataJson).getString(KEY_GOOD_ID);
            mListener.onShowRptStockGoodsListener(goodsId);
        }
    }

    @Override
    protected void onGoodsClassSelectListener(SelectGoodsType selectGoodsType) {
        super.onGoodsClassSelectListener(selectGoodsType);
        // onSearchRefresh is called rather than refreshScreen directly so the base class's refresh
        // step also runs.
        mResultScreen.setGoodsClassID(selectGoodsType.getClassID());
        onSearchRefresh();
    }

    //品牌选着监听
    @Override
    protected void onGoodsBrandSelectListener(Brand brand) {
        super.onGoodsBrandSelectListener(brand);
        // The brand filter is stored by its name, not by an id.
        mResultScreen.setBrandName(brand.getBrandName());
        onSearchRefresh();
    }

    //商品属性点击监听
    @Override
    protected void onAttributeSelectListener(GoodsAttributeOption goodsAttributeOption) {
        super.onAttributeSelectListener(goodsAttributeOption);
        mResultScreen.setAttID(goodsAttributeOption.getOptionID());
        onSearchRefresh();
    }

    private void refreshScreen() {
        refreshFilterStatus(mResultScreen);
        refreshReport(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this fragment's outstanding report requests when it is destroyed.
        mReportApiService.cancelAll();
        mListener = null;
    }

    /**
     * Implemented by the parent fragment or host activity to open the per-goods stock view.
     */
    public interface OnFragmentInteractionListener {
        void onShowRptStockGoodsListener(String goodsId);
    }
}
