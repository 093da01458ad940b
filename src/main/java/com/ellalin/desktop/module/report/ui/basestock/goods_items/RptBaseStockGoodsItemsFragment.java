/*
 * Shows one goods item's stock details at one store over a date range, in a table with
 * pull-to-refresh and paged load-more. The goods can come from the launch arguments, the goods
 * picker, the empty-state button or a barcode scanned into a hidden-keyboard field. Each of these
 * routes ends in handleChicoGoods, which loads the goods from local data, shows its header,
 * rebuilds the table source from its spec types and requests page 1. Store and date changes write
 * into the shared Screen filter and request page 1 again. mPageIndex, mSourceImp and
 * mSelectedGoods are shared by the request callback, load-more and error handling: page 1 replaces
 * the table data and later pages append to it.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_items;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;
import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableLayout;
import com.ellalin.android.widget.adaptivetablelayout.BoundaryListener;
import com.ellalin.android.widget.adaptivetablelayout.SimpleItemClickListener;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.screen.Screen;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.common.weight.WeighingCodeUtils;
import com.ellalin.desktop.module.common.syncservice.goods.GoodsSyncDataService;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.report.FilterReportFragment;
import com.ellalin.desktop.module.report.bean.BaseStockGoodsFirstSku;
import com.ellalin.desktop.module.report.bean.BaseStockGoodsSecondSku;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory;
import com.ellalin.desktop.module.sales.ui.selectgoodsdialog.SelectGoodsDialog;
import com.ellalin.desktop.ui.widget.NoImeEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RptBaseStockGoodsItemsFragment extends FilterReportFragment {

    /**
     * Current 1-based page. Load-more advances it before the request is answered, and a failed
     * later page moves it back so the next attempt asks for the same page again.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent with each request; a page whose first table has fewer rows than this is
     * treated as the last one.
     */
    private int mPageSize = 20;

    private PosSalDBService mPosSalDBService;

    private RelativeLayout mRlSearchResult;
    private View mViewGoodsImg;
    private ImageView mIvGoodsImg;
    private TextView mTvGoodsName;
    private TextView mTvGoodsCode;

    private SmartRefreshLayout mSrlRefresh;
    private FirstLoadingView mFirstLoadingView;
    private AdaptiveTableLayout mAdaptiveTableLayout;
    /**
     * Table data source. It is replaced whenever a goods is loaded or the empty table is shown, so
     * the adapter built afterwards always reads the current instance.
     */
    private RptBaseStockGoodsSourceImp mSourceImp;

    /**
     * Query filter holding the store id and name and the begin and end dates. Every request reads
     * it, and the store and date listeners update it.
     */
    private Screen mResultScreen;

    private GoodsApiService mGoodsApiService;

    /**
     * Goods whose stock is shown. While it is null, fetchData and resetStockGoodsItemsByGoods show
     * the empty state instead of sending a request.
     */
    private Goods mSelectedGoods;

    private NoImeEditText mNoImeEditText;


    /**
     * Argument keys: "data" is the footer-space flag, "data1" the goods id and "data2" a Base. The
     * Base is stored only when baseId is non-null, so initData reads null and falls back to the
     * logged-in user's store.
     */
    public static RptBaseStockGoodsItemsFragment newInstance(boolean isFooterSpace, String goodsId,
                                                             String baseId, String baseName) {
        RptBaseStockGoodsItemsFragment fragment = new RptBaseStockGoodsItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("data", isFooterSpace);
        bundle.putString("data1", goodsId);
        if (baseId != null) {
            Base base = new Base();
            base.setBaseID(baseId);
            base.setBaseName(baseName);
            bundle.putParcelable("data2", base);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views are bound first because initData ends in fetchData, which can touch them, and
        // initEvent attaches listeners to them.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        showNormalFilterViews(true, null);

        Bundle bundle = getArguments();
        boolean isFooterSpace = bundle.getBoolean("data", false);
        if (isFooterSpace) {
            addSpaceRowHeader();
        }

        showBaseAll(false);

        //商品选择器放在门店选择器的右侧
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLLGoodsSelect.getLayoutParams();
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.fsv_base);
        mLLGoodsSelect.setLayoutParams(lp);

        addBaseView();
        addDatePickerView();

        mRlSearchResult = (RelativeLayout) getView(R.id.rl_search_result);
        mViewGoodsImg = getView(R.id.view_img);
        mIvGoodsImg = (ImageView) getView(R.id.iv_result_img);
        mTvGoodsName = (TextView) getView(R.id.tv_result_title);
        mTvGoodsCode = (TextView) getView(R.id.tv_result_subtitle);

        mSrlRefresh = (SmartRefreshLayout) getView(R.id.srl_refresh);

        mFirstLoadingView = (FirstLoadingView) getView(R.id.flp_loading);
        mAdaptiveTableLayout = (AdaptiveTableLayout) getView(R.id.table_detail);


        mNoImeEditText = (NoImeEditText) getView(R.id.et_qr_code);
        // Posted so it runs once the view is attached: the soft keyboard is hidden and the field
        // takes focus, so scanner input lands here without the on-screen keyboard appearing.
        mNoImeEditText.post(() -> {
            KeyboardUtils.hideSoftInput(mNoImeEditText);
            mNoImeEditText.requestFocus();//获取焦点 光标出现
        });


        mAdaptiveTableLayout.setRowHeaderFixed(true);
    }

    @Override
    protected void initData() {
        startSyncGoods();

        Bundle bundle = getArguments();
        String goodsId = bundle.getString("data1");
        Base base = bundle.getParcelable("data2");

        if (goodsId != null) {
            mSelectedGoods = new Goods();
            mSelectedGoods.setGoodsID(goodsId);
        }

        // The filter is built before super.initData() because getDefaultSelectedBase reads
        // mResultScreen and would throw if it were still null.
        String[] days = TimeUtils.lastSevenDays();
        mResultScreen = new Screen(days[0], days[1]);

        // 1. 未传递门店，取默认登录门店
        // 2. 传递门店时，只过滤该门店
        if (base == null) {
            User user = GlobalVariables.share().getMyUser();
            mResultScreen.setBaseID(user.getBaseID());
            mResultScreen.setBaseName(user.getBaseName());
        } else {
            mResultScreen.setBaseID(base.getBaseID());
            mResultScreen.setBaseName(base.getBaseName());
        }
        super.initData();


        mPosSalDBService = new PosSalDBService();

        // Empty source so the table adapter has something to read before any goods is loaded.
        mSourceImp = new RptBaseStockGoodsSourceImp(null);

        mGoodsApiService = new GoodsApiService();

        // Runs after the services above are created, because loading a goods leads to a request
        // through mGoodsApiService.
        fetchData();


    }


    @Override
    protected void initEvent() {
        super.initEvent();

        mRlSearchResult.setOnClickListener(v -> showShopGoodsSelectDialog());

        // Pull-to-refresh always restarts from page 1.
        mSrlRefresh.setOnRefreshListener(refreshLayout -> requestBaseStockGoodsItems(1));

        // Pre-increment, so the request asks for the next page. autoManagerLoadError undoes the
        // increment if that page fails.
        mAdaptiveTableLayout.setOnLoadMoreListener(() -> requestBaseStockGoodsItems(++mPageIndex));

        // Pull-to-refresh is enabled only at the top boundary or when the rows do not fill the
        // table. Elsewhere a downward drag scrolls the table instead of starting a refresh.
        mAdaptiveTableLayout.setBoundaryListener(new BoundaryListener() {
            @Override
            public void notAtBoundary() {
                mSrlRefresh.setEnableRefresh(false);
            }

            @Override
            public void onTopBoundary() {
                mSrlRefresh.setEnableRefresh(true);
            }

            @Override
            public void onBottomBoundary() {
                mSrlRefresh.setEnableRefresh(false);
            }

            @Override
            public void onBottomNotFull() {
                mSrlRefresh.setEnableRefresh(true);
            }
        });

        // Each completed scan looks up the goods. Returning true from clearText empties the field,
        // so the next scan does not append to the old code.
        mNoImeEditText.addTextChangedListener(new ScannerTextWatcher(mNoImeEditText) {
            @Override
            public void onScanResult(String barcode) {
                isExistGoods(barcode);
            }

            //扫码后清空输入
            @Override
            protected boolean clearText() {
                return true;
            }
        });

    }

    private void startSyncGoods() {
        ShopGoodsDataSyncHelper.startSync(null, null);
    }

    @Override
    protected Base getDefaultSelectedBase() {
        // Uses the store already in the filter when it has an id, whether passed in or taken from
        // the logged-in user; otherwise the superclass default applies.
        String baseId = mResultScreen.getBaseID();
        Base base;
        if (TextUtils.isEmpty(baseId)) {
            base = super.getDefaultSelectedBase();
        } else {
            base = new Base();
            base.setBaseID(baseId);
            base.setBaseName(mResultScreen.getBaseName());
        }
        return base;
    }

    //选择门店后重新查询
    @Override
    protected void onBaseSelectedListener(Base base) {
        super.onBaseSelectedListener(base);

        // The new store goes into the filter before re-querying, so the page-1 request already
        // uses it.
        mResultScreen.setBaseID(base.getBaseID());
        mResultScreen.setBaseName(base.getBaseName());

        resetStockGoodsItemsByGoods();

    }

    @Override
    protected void onDatePickListener(String beginDate, String endDate) {
        super.onDatePickListener(beginDate, endDate);

        // Dates are stored in the filter first, then the current goods is re-queried from page 1.
        mResultScreen.setBeginDate(beginDate);
        mResultScreen.setEndDate(endDate);

        resetStockGoodsItemsByGoods();

    }

    //选择商品后查询该商品
    @Override
    protected void onGoodsSelectListener(Goods selectGoods) {
        super.onGoodsSelectListener(selectGoods);
        // Loads the picked goods through the same path as a scan, which refreshes the header, the
        // columns and the data.
        handleChicoGoods(selectGoods.getGoodsID());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Local goods data is synced each time the fragment resumes.
        syncGoodsData();
    }

    @Override
    public void showStateEmpty() {
        super.showStateEmpty();
        // When the empty view contains a goods-select button, its click opens the goods picker, so
        // an empty report still offers a way to choose a goods.
        View emptyView = getStateView().getView(2);
        if (emptyView != null) {
            View tvSelect = emptyView.findViewById(R.id.view_goods_select);
            if (tvSelect != null) {
                tvSelect.setOnClickListener(v -> showShopGoodsSelectDialog());
            }
        }
    }

    private GoodsSkuItems convertItems(Goods goods) {
        GoodsSkuItemsFactory factory = new GoodsSkuItemsFactory();
        return factory.createGoodsSkuItems(goods);
    }

    /**
     * 统一转换
     *
     * @param qua 处理数量
     * @param qr  原始码
     */
    private List<GoodsSkuItems> convertGoodsSkuItems(List<Goods> goods, String qua, String qr) {
        List<GoodsSkuItems> result = new ArrayList<>();

        //处理称重码
        String code = qr;
        if (WeighingCodeUtils.isWeighingGoods(qr)) {
            code = WeighingCodeUtils.getGoodsCode(qr);
        }

        for (Goods mbGoods : goods) {
            GoodsSkuItems items = convertItems(mbGoods);
            //称重商品，都设置为称重方式，金额是根据称重得到
            if (items.isWeighing()) {
                items.setSalType(4);
                items.setAmo(WeighingCodeUtils.getAmo(qr));
                items.setPQua(BigDecimal.ZERO.toPlainString());
            } else {
                //pUnit为单位，mUnit为主计量单位mUnit
                if (TextUtils.isEmpty(items.getPUnit())) {
                    items.setMQua(qua);
                    items.setPQua(BigDecimal.ZERO.toPlainString());
                } else {
                    items.setPQua(qua);
                    items.setMQua(BigDecimal.ZERO.toPlainString());
                    items.setGoodsPUnit(mPosSalDBService.queryGoodsPUnit(code, items.getPUnit()));
                }
            }

            result.add(items);
        }


        return result;
    }

    /**
     * Searches local goods by the scanned code. Exactly one match is loaded directly. Any other
     * count, zero included, opens SelectGoodsDialog with POS pricing, and tapping a row loads that
     * goods and closes the dialog.
     */
    private void isExistGoods(String qr) {

        mPosSalDBService.searchGoodsByBarcode("1", qr, null, true, new OnResponseCallback<List<Goods>>() {

            @Override
            public void success(List<Goods> data) {
                if (data.size() == 1) {
                    handleItems(data.get(0).getGoodsID());
                } else {
                    SelectGoodsDialog goodsDialog = SelectGoodsDialog.newInstance(convertGoodsSkuItems(data, "1", qr),
                            BaseGoodsSkuItems.DefPriceType.DefPriceTypePosPrice.ordinal(), "1");
                    goodsDialog.setDefPriceId(BaseGoodsSkuItems.DefPriceType.DefPriceTypePosPrice.ordinal());
                    goodsDialog.setOnGoodsItemClickListener(mbGoods -> {
                        handleItems(mbGoods.getGoodsID());
                        goodsDialog.dismiss();
                    });
                    goodsDialog.show(getChildFragmentManager(), null);
                }

            }

            private void handleItems(String goodsId) {
                handleChicoGoods(goodsId);
            }

            @Override
            public void error(int code, String message) {
                // The outer instance is named explicitly because this runs inside the anonymous
                // callback.
                RptBaseStockGoodsItemsFragment.this.showErrorToast(message);
            }
        });
    }


    /**
     * Shows the content state with a fresh empty source, scrolled to the top, so rows from an
     * earlier goods are not left on screen.
     */
    private void showEmptyStateView() {
        showStateContent();

        mAdaptiveTableLayout.resetViewAndScroll2Top();
        mSourceImp = new RptBaseStockGoodsSourceImp(null);
        mAdaptiveTableLayout.setAdapter(createTableAdapter(), true);
        mAdaptiveTableLayout.setFootViewVisible(true);
    }


    /**
     * Two-level columns are used only when getSkus() is 2 and exactly two spec types exist; the
     * values of the second type become the source's columns. Every other goods gets a source built
     * from null.
     */
    private void initSourceImpByGoods(Goods goods) {
        // 如果有两层规格，按第二层规格的值构建数据源
        List<SpecType> types = goods.getSpecTypeList();

        if (2 == goods.getSkus() && types.size() == 2) {
            SpecType spec = types.get(1);
            mSourceImp = new RptBaseStockGoodsSourceImp(spec.getSpecTypeValueList());
        } else {
            mSourceImp = new RptBaseStockGoodsSourceImp(null);
        }
    }

    private void showGoodsInfo(Goods goods) {

        // Stored here so later store or date changes re-query this goods.
        mSelectedGoods = goods;
        mRlSearchResult.setVisibility(View.VISIBLE);

        // A missing cover image clears the ImageView; otherwise the previous goods' picture would
        // stay visible.
        String imageUrl = goods.getGoodsCoverImg();
        if (imageUrl != null) {
            imageUrl = OSSImageBuilder.createThumbImage(imageUrl, ImageSizeType.Small);
            InfinityImageLoader.share().displayFadeUserImage(imageUrl, mIvGoodsImg);
        } else {
            mIvGoodsImg.setImageDrawable(null);
        }

        mTvGoodsName.setText(goods.getGoodsName());
        mTvGoodsCode.setText(goods.getGoodsCode());

        showGoodsSelectView(true);

    }

    /**
     * Ends a running refresh after a 400 ms delay. isEnd tells the table whether load-more is
     * exhausted, and the footer is shown again in both cases.
     */
    protected void autoManagerLoadSuccess(boolean isEnd) {
        if (mSrlRefresh.getState() == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(400, true);
        }
        if (isEnd) {
            mAdaptiveTableLayout.loadMoreEnd();
        } else {
            mAdaptiveTableLayout.loadMoreComplete();
        }
        mAdaptiveTableLayout.setFootViewVisible(true);
    }

    /**
     * Code 37011 shows a toast and then the empty table; 60007 shows the empty table and then an
     * error toast. Any other error on page 1 goes to handleError. On a later page it rolls
     * mPageIndex back and marks load-more failed, keeping the rows already shown.
     */
    protected void autoManagerLoadError(int code, String message) {
        if (mSrlRefresh.isRefreshing()) {
            mSrlRefresh.finishRefresh(false);
        }
        if (37011 == code) {
            toast(message);
            showEmptyStateView();
        } else if (60007 == code) {
            showEmptyStateView();
            showErrorToast(message);
        } else {
            if (mPageIndex == 1) {
                handleError(code, message);
            } else {
                mPageIndex--;
                mAdaptiveTableLayout.loadMoreFail();
                mAdaptiveTableLayout.setFootViewVisible(true);
            }
        }
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // With no goods chosen the report shows the empty state; otherwise the goods is loaded,
        // which triggers the query.
        if (mSelectedGoods == null) {
            showStateEmpty();
        } else {
            handleChicoGoods(mSelectedGoods.getGoodsID());
        }

    }

    private void resetStockGoodsItemsByGoods() {
        if (mSelectedGoods == null) {
            showStateEmpty();
        } else {
            showStateLoading();
            requestBaseStockGoodsItems(1);
        }
    }

    /**
     * Passing 1 also resets mPageIndex, so refresh and filter changes restart paging from the
     * first page.
     */
    private void requestBaseStockGoodsItems(final int pageIndex) {
        if (pageIndex == 1) {
            mPageIndex = 1;
        }
        // The id is read when the call is made, so a request uses whichever goods is selected at
        // that moment.
        String goodsId = mSelectedGoods != null ? mSelectedGoods.getGoodsID() : null;
        mGoodsApiService.requestBaseStockGoodsItemsDetail(mPageSize, pageIndex, goodsId, mResultScreen, new OnResponseCallback<DataEntity2<BaseStockGoodsFirstSku, BaseStockGoodsSecondSku>>() {
            @Override
            public void success(DataEntity2<BaseStockGoodsFirstSku, BaseStockGoodsSecondSku> data) {
                List<BaseStockGoodsFirstSku> list1 = data.getTable1();
                List<BaseStockGoodsSecondSku> list2 = data.getTable2();

                boolean isEnd;

                // Page 1 clears the old rows and scrolls to the top; other pages append to the
                // existing source.
                if (pageIndex == 1) {
                    showStateContent();

                    mAdaptiveTableLayout.resetViewAndScroll2Top();
                    mSourceImp.setNewData(list1, list2);
                } else {
                    mSourceImp.addData(list1, list2);
                }

                // Only the first table's size decides the end. With mPageSize 20, a page of 20
                // rows leaves load-more open, while a page of 13 rows ends it.
                isEnd = list1.size() >= mPageSize ? false : true;
                // A new adapter is built on every page over the whole accumulated source.
                mAdaptiveTableLayout.setAdapter(createTableAdapter(), isEnd);

                autoManagerLoadSuccess(isEnd);
            }

            @Override
            public void error(int code, String message) {
                autoManagerLoadError(code, message);
            }
        });

    }

    private RptBaseStockGoodsTableAdapter createTableAdapter() {
        // Row and row-header clicks both go to performRowClick, whose body is empty.
        RptBaseStockGoodsTableAdapter adapter = new RptBaseStockGoodsTableAdapter(mContext, mSourceImp);
        adapter.setOnItemClickListener(new SimpleItemClickListener() {
            @Override
            public void onItemClick(int row, int column) {
                performRowClick(row);
            }

            @Override
            public void onRowHeaderClick(int row) {
                performRowClick(row);
            }

            private void performRowClick(int row) {

            }
        });
        return adapter;
    }

    private void syncGoodsData() {
        User myUser = GlobalVariables.share().getMyUser();
        final String entId = myUser.getEntID();
        final GoodsSyncDataService syncService = new GoodsSyncDataService(entId);

        // The local goods count decides how the sync starts. If the count lookup fails it is
        // treated as 0.
        new GoodsLocalDataService().getGoodsCount(entId, new OnResponseCallback<Long>() {
            @Override
            public void success(Long count) {
                syncGoods(count);
            }

            @Override
            public void error(int code, String msg) {
                syncGoods(0);
            }

            private void syncGoods(long count) {
                // isNeedDlg is true only when the local goods store is empty.
                boolean isNeedDlg = count <= 0;
                SyncManager.share().startSync(mFirstLoadingView, syncService, isNeedDlg);
            }
        });
    }


    /**
     * An empty id shows the empty state. Otherwise the goods is read locally and then the header,
     * the source and the page-1 query follow in that order. The source must be rebuilt before the
     * request, because the request's success writes into mSourceImp.
     */
    private void handleChicoGoods(String goodsID) {
        if (TextUtils.isEmpty(goodsID)) {
            showStateEmpty();
        } else {
            new GoodsLocalDataService().getGoods(goodsID, new BaseFragment.OnDataResponseCallback<Goods>() {
                @Override
                public void success(Goods data) {
                    showGoodsInfo(data);
                    initSourceImpByGoods(data);
                    resetStockGoodsItemsByGoods();
                }
            });
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_rpt_base_stock_goods_items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending report requests made through this service are cancelled when the fragment is
        // destroyed.
        mGoodsApiService.cancelAll();
    }
}
