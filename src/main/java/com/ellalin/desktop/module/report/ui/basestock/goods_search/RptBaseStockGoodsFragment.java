/*
 * Shows one goods item's stock balance at each base as a paged list, where each row can expand
 * into a table of quantities per spec value. A goods ID can come from the fragment arguments, from
 * the goods picker dialog or from a scanned barcode, and every path ends in handleChicoGoods. That
 * method loads the goods from local data, stores it in the goods and spec fields, and requests
 * page 1. Each successful page fills the statistics bar, the goods header and the list, and
 * convertAdapterData builds each base's spec table from the response's third table. Tapping a base
 * row passes the goods ID, base ID and base name to the listener, which is the parent fragment or
 * the host.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_search;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.bas.BaseStock;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsStockSku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.weight.WeighingCodeUtils;
import com.ellalin.desktop.module.common.adapter.SheetStatisticAdapter;
import com.ellalin.desktop.module.common.syncservice.goods.GoodsSyncDataService;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.goods.ui.ShopGoodsSelectDialog;
import com.ellalin.desktop.module.report.bean.TableString;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.calcbase.QuaCalculator;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory;
import com.ellalin.desktop.module.sales.ui.selectgoodsdialog.SelectGoodsDialog;
import com.ellalin.desktop.ui.widget.NoImeEditText;
import com.ellalin.desktop.ui.widget.StatisticsBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RptBaseStockGoodsFragment extends BaseDialogFragment {
    /**
     * Index of the first spec-quantity column in the double-spec table; column 0 holds the row
     * total.
     */
    private static final int DOUBLE_SPEC_QUA_START_INDEX = 1;

    private OnFragmentInteractionListener mListener;

    /**
     * Last page that loaded successfully. It changes only in the success callback, so a failed
     * load-more is retried with the same next page number.
     */
    private int mPageIndex = 1;
    /**
     * Rows requested per page; a response with fewer rows than this is treated as the last page.
     */
    private int mPageSize = 20;

    private List<SpecType> mChoiceSpecTypeList;
    /**
     * Set together with mGoods in handleChicoGoods. This one is null-checked before requests and
     * row clicks, while mGoods is only used to fill the header.
     */
    private Goods mSelectedGoods;//基本商品信息
    private Goods mGoods;
    /**
     * Persisted under "Sheet_Goods_Spec_Expand" with a default of true, so the state survives
     * across instances.
     */
    protected boolean isExpand;
    private String mMyEntID;
    private NumberFormatter mNumberFormatter;

    private BizCalculator bizCalculator;
    private GoodsApiService mGoodsApiService;
    private GoodsLocalDataService mGoodsLocalDataService;
    private PosSalDBService mPosSalDBService;

    private View mViewSpaceFilter;
    private View mLlGoodsSelect;
    private View mLlGoodsExtend;
    private TextView mTvGoodsExpand;
    private RelativeLayout mRlSearchResult;
    private View mViewGoodsImg;
    private ImageView mIvGoodsImg;
    private TextView mTvGoodsName;
    private TextView mTvGoodsCode;
    private SmartRefreshLayout mSrlRefresh;
    private StatisticsBar mStatisticsBar;
    private RecyclerView mRvBase;
    private FirstLoadingView mFirstLoadingView;

    private SheetStatisticAdapter mStatisticAdapter;
    private LinearLayoutManager mLayoutManager;
    private RptBaseStockGoodsAdapter mStockGoodsAdapter;
    private NoImeEditText mNoImeEditText;
    private View mFooterView;

    public static RptBaseStockGoodsFragment newInstance(String goodsID) {
        // Delegates with the promo flag false, so the filter spacer stays hidden.
        return newInstance(false, goodsID);
    }

    /**
     * Argument "data" carries the promo flag that shows the filter spacer, and "data1" carries the
     * goods ID; a null or empty ID leads to the empty state.
     */
    public static RptBaseStockGoodsFragment newInstance(boolean isPromo, String goodsID) {
        RptBaseStockGoodsFragment fragment = new RptBaseStockGoodsFragment();
        Bundle args = new Bundle();
        args.putBoolean("data", isPromo);
        args.putString("data1", goodsID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof OnFragmentInteractionListener) {
            this.mListener = (OnFragmentInteractionListener) getParentFragment();
        } else {
            if (!(context instanceof OnFragmentInteractionListener)) {
                throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
            }
            this.mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initData uses views, the footer and isExpand set up in initView, and
        // initEvent registers listeners on the adapter created in initData.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mViewSpaceFilter = getView(R.id.space_filter);
        mLlGoodsSelect = getView(R.id.ll_goods_select);
        mLlGoodsExtend = getView(R.id.ll_goods_extend);
        mTvGoodsExpand = getView(R.id.tv_goods_expand);
        mRlSearchResult = getView(R.id.rl_search_result);
        mViewGoodsImg = getView(R.id.view_img);
        mIvGoodsImg = getView(R.id.iv_result_img);
        mTvGoodsName = getView(R.id.tv_result_title);
        mTvGoodsCode = getView(R.id.tv_result_subtitle);

        mSrlRefresh = getView(R.id.srl_refresh);
        mStatisticsBar = getView(R.id.statistics_bar);
        mRvBase = getView(R.id.rv_base);
        mFirstLoadingView = getView(R.id.flp_loading);
        mNoImeEditText = getView(R.id.et_qr_code);
        // Posting defers focus until the view is attached, so the scanner field holds focus while
        // the soft keyboard stays hidden.
        mNoImeEditText.post(()->{
            mNoImeEditText.requestFocus();
            KeyboardUtils.hideSoftInput(mNoImeEditText);
        });

        // Inflated without a parent; its visibility is switched on each response so it shows only
        // once the last page is reached.
        mFooterView = getLayoutInflater().inflate(R.layout.footer_pig_no_more_data, null);

        // Read here, before initData, so the adapter starts in the saved expand state. The expand
        // control stays hidden until showGoodsInfo runs for a loaded goods.
        isExpand = Remember.getBoolean("Sheet_Goods_Spec_Expand", true);
        mTvGoodsExpand.setText(isExpand ? R.string.collapse : R.string.expand);
        mLlGoodsExtend.setVisibility(View.GONE);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRvBase.setLayoutManager(mLayoutManager);
    }


    private void initData() {
        // Starts the shop goods sync before the initial goods lookup.
        startSyncGoods();
        Bundle bundle = getArguments();
        // getArguments is dereferenced without a check, so the fragment relies on being built
        // through newInstance.
        boolean isPromo = bundle.getBoolean("data", false);
        String goodsID = bundle.getString("data1");
        mMyEntID = GlobalVariables.share().getMyUser().getEntID();

        mGoodsApiService = new GoodsApiService();
        mGoodsLocalDataService = new GoodsLocalDataService();
        mNumberFormatter = NumberFormatter.share();
        mPosSalDBService = new PosSalDBService();
        bizCalculator = new BizCalculator();

        mViewSpaceFilter.setVisibility(isPromo ? View.VISIBLE : View.GONE);

        mStockGoodsAdapter = new RptBaseStockGoodsAdapter(R.layout.item_rpt_base_stock_goods);
        mStockGoodsAdapter.bindToRecyclerView(mRvBase);
        // Preload is set to 5 items, so load-more can fire before the user reaches the footer.
        mStockGoodsAdapter.setPreLoadNumber(5);
        mStockGoodsAdapter.setShowBaseStock(isExpand);
        mStockGoodsAdapter.addFooterView(mFooterView);
        mStockGoodsAdapter.setHeaderFooterEmpty(false, true);

        // An empty or null ID shows the empty state; otherwise the goods is loaded and page 1 is
        // requested.
        handleChicoGoods(goodsID);
    }

    private void startSyncGoods() {
        ShopGoodsDataSyncHelper.startSync(null, null);
    }

    private void initEvent() {
        mLlGoodsSelect.setOnClickListener(v -> showGoodsSearchDialog());
        getView(R.id.ll_search).setOnClickListener(v->showGoodsSearchDialog());

        mLlGoodsExtend.setOnClickListener(v -> extendOrCollapseGoods());

        // Pull-to-refresh always restarts from page 1, while load-more asks for the page after the
        // last successful one.
        mSrlRefresh.setOnRefreshListener(refreshLayout -> requestGoodsBaseStockDetail(1));

        mStockGoodsAdapter.setOnLoadMoreListener(() -> requestGoodsBaseStockDetail(mPageIndex + 1), mRvBase);

        // Only taps on the base-stock info area are handled. They need a selected goods, because
        // the row itself carries only base data.
        mStockGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int i = view.getId();
            if (i == R.id.ll_base_stock_info) {

                BaseStockGoods baseStockGoods = mStockGoodsAdapter.getItem(position);
                BaseStock baseStock = baseStockGoods.getBaseStock();
                String baseID = baseStock.getBaseID();
                String baseName = baseStock.getBaseName();
                if (mSelectedGoods != null && mListener != null) {
                    String goodsID = mSelectedGoods.getGoodsID();
                    mListener.onShowRptStockItemsListener(goodsID, baseID, baseName);
                }
            }
        });

        mNoImeEditText.addTextChangedListener(new ScannerTextWatcher(mNoImeEditText) {
            @Override
            public void onScanResult(String code) {
                isExistGoods(code);
            }

            @Override
            protected boolean clearText() {
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        syncGoodsData();
    }

    @Override
    public void showStateEmpty() {
        super.showStateEmpty();
        View emptyView = getStateView().getView(2);
        if (emptyView != null) {
            View viewGoodsSelectTop = emptyView.findViewById(R.id.view_goods_select);
            if (viewGoodsSelectTop != null) {
                viewGoodsSelectTop.setOnClickListener(v->showGoodsSearchDialog());
            }

        }
    }

    /**
     * 统一商品转货品对象
     */
    private GoodsSkuItems convertItems(Goods goods) {
        // Creates a new factory for each conversion.
        GoodsSkuItemsFactory factory = new GoodsSkuItemsFactory();
        return factory.createGoodsSkuItems(goods);
    }

    /**
     * Builds rows for SelectGoodsDialog when a barcode matches more than one goods. For a weighing
     * barcode, the goods code used for the pack-unit lookup is taken from the barcode rather than
     * from the raw text. Weighing items get sale type 4, the amount read from the barcode and a
     * zero pack quantity. Other items put qua into the main quantity when they have no pack unit,
     * and into the pack quantity otherwise. For example, with qua "1" and an empty pack unit, the
     * result is MQua "1" and PQua "0".
     */
    private List<GoodsSkuItems> convertGoodsSkuItems(List<Goods> goodsList, String qua, String queryText) {
        List<GoodsSkuItems> list = new ArrayList<>();
        String goodsCode = queryText;
        if (WeighingCodeUtils.isWeighingGoods(queryText)) {
            // 电子秤码
            goodsCode = WeighingCodeUtils.getGoodsCode(queryText);
        }
        for (Goods goods : goodsList) {
            GoodsSkuItems items = convertItems(goods);
            if (items.isWeighing()) {
                items.setSalType(4);
                String amo = WeighingCodeUtils.getAmo(queryText);
                items.setAmo(amo);
                items.setPQua(BigDecimal.ZERO.toPlainString());
            } else {
                if (TextUtils.isEmpty(items.getPUnit())) {
                    items.setMQua(qua);
                    items.setPQua(BigDecimal.ZERO.toPlainString());
                } else {
                    items.setPQua(qua);
                    items.setMQua(BigDecimal.ZERO.toPlainString());
                    // The pack-unit details are looked up by goodsCode together with the item's
                    // pack unit; this applies only to items that have one.
                    items.setGoodsPUnit(mPosSalDBService.queryGoodsPUnit(goodsCode, items.getPUnit()));
                }
            }
            list.add(items);
        }

        return list;
    }

    /**
     * A barcode that matches exactly one goods loads that goods directly. Any other count, zero
     * included, opens the selection dialog.
     */
    private void isExistGoods(String queryText) {
        mPosSalDBService.searchGoodsByBarcode("1", queryText, null, true, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> data) {
                if (data.size() == 1) {
                    handleItems(data.get(0).getGoodsID());
                } else {
                    SelectGoodsDialog goodsDialog = SelectGoodsDialog.newInstance(convertGoodsSkuItems(data, "1", queryText), BaseGoodsSkuItems.DefPriceType.DefPriceTypePosPrice.ordinal(), "1");
                    goodsDialog.setDefPriceId(BaseGoodsSkuItems.DefPriceType.DefPriceTypePosPrice.ordinal());
                    goodsDialog.setOnGoodsItemClickListener(goodsItem -> {
                        handleItems(goodsItem.getGoodsID());
                        goodsDialog.dismiss();
                    });
                    goodsDialog.show(getChildFragmentManager(), null);
                }
            }

            // Both the direct match and the dialog choice go through handleChicoGoods, so they
            // reset the same state.
            private void handleItems(String goodsID) {
                handleChicoGoods(goodsID);
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(msg);
            }
        });
    }

    /**
     * Toggles whether the adapter shows each base's spec table. On collapse the list scrolls to
     * the first visible item so the position holds as rows shrink. The new state is persisted for
     * the next instance.
     */
    private void extendOrCollapseGoods() {
        this.isExpand = !isExpand;
        mTvGoodsExpand.setText(isExpand ? R.string.collapse : R.string.expand);

        mStockGoodsAdapter.setShowBaseStock(isExpand);
        if (!isExpand) {
            int index = mLayoutManager.findFirstVisibleItemPosition();
            mLayoutManager.scrollToPosition(index);
        }

        Remember.putBoolean("Sheet_Goods_Spec_Expand", isExpand);
    }

    /**
     * Fills the header for the loaded goods and reveals the select and expand controls, which
     * initView hides until a goods exists.
     */
    private void showGoodsInfo(Goods goods) {
        mRlSearchResult.setVisibility(View.VISIBLE);

        // 商品图标
        String imgAddress = goods.getGoodsCoverImg();
        if (imgAddress != null) {
            String url = OSSImageBuilder.createThumbImage(imgAddress, ImageSizeType.Small);
            InfinityImageLoader
                    .share()
                    .displayFadeUserImage(url, mIvGoodsImg);
        } else {
            // Clearing the image keeps a previous goods' thumbnail from staying visible when the
            // new goods has no cover.
            mIvGoodsImg.setImageDrawable(null);
        }
        mTvGoodsName.setText(goods.getGoodsName());
        mTvGoodsCode.setText(goods.getGoodsCode());
        mLlGoodsSelect.setVisibility(View.VISIBLE);
        mLlGoodsExtend.setVisibility(View.VISIBLE);
    }

    /**
     * A goods chosen in the dialog goes through the same loading path as a scanned or argument
     * goods.
     */
    private void showGoodsSearchDialog() {
        ShopGoodsSelectDialog shopGoodsSelectDialog = ShopGoodsSelectDialog.newInstance();
        shopGoodsSelectDialog.setOnSelectGoodsListener(goods -> {
            handleChicoGoods(goods.getGoodsID());
        });
        shopGoodsSelectDialog.show(getChildFragmentManager(), null);
    }

    /**
     * The adapter is created once, on the first response, with its item width derived from how
     * many items the bar shows. Later responses, load-more pages included, only replace its data,
     * so the bar reflects the latest page's first table.
     */
    private void refreshSheetStatisticBar(List<Item> items) {
        if (mStatisticAdapter == null) {
            mStatisticAdapter = new SheetStatisticAdapter(R.layout.item_sheet_statistic, items);
            int countToShow = mStatisticsBar.getItemCountToShow();
            mStatisticAdapter.setDefaultItemWidth(getContext(), countToShow);
            mStatisticsBar.setAdapter(mStatisticAdapter);
        } else {
            mStatisticAdapter.setNewData(items);
        }
    }

    /**
     * Finishes only when a pull-refresh is running, so calls made after a load-more or the first
     * load do nothing. The indicator closes after a 100 ms delay.
     */
    private void closeRefreshing(boolean success) {
        if (mSrlRefresh.isRefreshing()) {
            mSrlRefresh.finishRefresh(100, success);
        }
    }

    /**
     * On success the three goods fields are assigned before the request, because
     * requestGoodsBaseStockDetail reads mSelectedGoods and the table builders read the spec list.
     * On error the content state and a toast are shown, and any previous selection remains.
     */
    private void handleChicoGoods(String goodsID) {
        //显示状态图
        if (TextUtils.isEmpty(goodsID)) {
            showStateEmpty();
        } else {
            GoodsLocalDataService localDataService = new GoodsLocalDataService();
            localDataService.getGoods(goodsID, new OnLiveResponseCallback<Goods>() {
                @Override
                public void onSuccess(Goods goods) {
                    mSelectedGoods = goods;
                    mChoiceSpecTypeList = goods.getSpecTypeList();
                    mGoods = goods;
                    requestGoodsBaseStockDetail(1);
                }

                @Override
                public void onError(int code, String msg) {
                    showStateContent();
                    showErrorToast(code, msg);
                }
            });
        }
    }

    /**
     * With no goods selected, nothing is requested; only the refresh indicator is stopped.
     */
    private void requestGoodsBaseStockDetail(final int pageIndex) {

        if (mSelectedGoods == null) {
            closeRefreshing(true);
        } else {
            String goodsID = mSelectedGoods.getGoodsID();
            mGoodsApiService.requestGoodsBaseStockDetail(pageIndex, mPageSize, goodsID, new OnLiveResponseCallback<DataEntity3<Item, BaseStock, GoodsStockSku>>() {

                @Override
                public void onSuccess(DataEntity3<Item, BaseStock, GoodsStockSku> data) {
                    showStateContent();

                    List<Item> items = data.getTable1();
                    refreshSheetStatisticBar(items);
                    showGoodsInfo(mGoods);

                    List<BaseStockGoods> goodsList = convertAdapterData(data);
                    // A page shorter than mPageSize marks the end. Rows are counted as returned,
                    // before zero-balance bases are dropped.
                    boolean isFinish = data.getTable2().size() < mPageSize;
                    // The "no more data" footer is visible only after the last page.
                    boolean isVisible = isFinish;
                    mFooterView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

                    // Page 1 replaces the list and resets the load-more state; later pages are
                    // appended.
                    if (pageIndex == 1) {
                        refreshData(goodsList, isFinish);
                    } else {
                        loadMoreData(goodsList, isFinish);
                    }
                    // Recorded only after the page has been applied, so the next load-more asks
                    // for pageIndex + 1.
                    mPageIndex = pageIndex;
                }

                private void refreshData(List<BaseStockGoods> goodsList, boolean isFinish) {
                    mStockGoodsAdapter.setNewData(goodsList);
                    mStockGoodsAdapter.setEnableLoadMore(!isFinish);
                    // A refresh scrolls back to the top, because the list content is replaced.
                    mLayoutManager.scrollToPosition(0);
                    closeRefreshing(true);
                }

                private void loadMoreData(List<BaseStockGoods> goodsList, boolean isFinish) {
                    mStockGoodsAdapter.addData(goodsList);
                    if (isFinish) {
                        mStockGoodsAdapter.loadMoreEnd(true);
                    } else {
                        mStockGoodsAdapter.loadMoreComplete();
                    }
                }

                // Walks the second table in order. An empty balance counts as zero, and only bases
                // with a non-zero balance are kept, so negative balances stay. For example, balQua
                // "0" is dropped and "-2" is kept. Each kept base gets a spec table built from the
                // third table.
                private ArrayList<BaseStockGoods> convertAdapterData(DataEntity3<Item, BaseStock, GoodsStockSku> data) {
                    ArrayList<BaseStockGoods> dataList = new ArrayList<>();
                    List<BaseStock> baseStockList = data.getTable2();
                    List<GoodsStockSku> goodsStockSourceList = data.getTable3();
                    for (BaseStock stock : baseStockList) {
                        BigDecimal decimal = BigDecimal.ZERO;
                        String balQua = stock.getBalQua();
                        if (!TextUtils.isEmpty(balQua)) {
                            decimal = bizCalculator.convertQuaDecimal(balQua);
                        }
                        if (decimal.compareTo(BigDecimal.ZERO) != 0) {
                            String baseID = stock.getBaseID();
                            GoodsStockSourceImp sourceImp = parseSpecTypeString(baseID, goodsStockSourceList);
                            dataList.add(new BaseStockGoods(getGoodsSkus(), stock, sourceImp));
                        }
                    }
                    return dataList;
                }

                @Override
                public void onError(int code, String msg) {
                    showError(code, msg);
                    closeRefreshing(false);
                    // Uses the requested page. The error state replaces the whole list only when
                    // page 1 was requested.
                    if (pageIndex == 1) {
                        showStateError();
                    } else {
                        mStockGoodsAdapter.loadMoreFail();
                    }
                }
            });
        }
    }

    //取所有有库存规格个数
    private int getGoodsSkus() {
        int skus = mSelectedGoods != null ? mSelectedGoods.getSkus() : 0;
        return Math.min(skus, mChoiceSpecTypeList.size());
    }

    private GoodsStockSourceImp parseSpecTypeString(String baseID, List<GoodsStockSku> stockSourceList) {

        int goodsSkus = getGoodsSkus();

        // Keys are the base ID followed by the SKU's spec items string; the handlers rebuild the
        // same key from the base ID and the spec value IDs. The map is rebuilt for every base.
        Map<String, GoodsStockSku> stockSourceMap = List2MapFactory.convert(stockSourceList, goodsStockSku -> goodsStockSku.getBaseID() + goodsStockSku.getSkuItems());

        // Any count other than 1 or 2 yields a null spec source for the row.
        switch (goodsSkus) {
            case 1:
                //单路数据
                return handleSingleTypeSpec(baseID, stockSourceMap);
            case 2:
                //两路数据
                return handleDoubleSpecType(baseID, stockSourceMap);
        }
        return null;
    }

    /**
     * 处理单一规格
     */
    private GoodsStockSourceImp handleSingleTypeSpec(String baseID, Map<String, GoodsStockSku> stockSourceMap) {
        SpecType specType = mChoiceSpecTypeList.get(0);
        List<SpecTypeValue> specTypeValueList = specType.getSpecTypeValueList();
        int realLength = specTypeValueList.size();

        String caption = getString(R.string.format);
        String[] fixedColumns = new String[]{getString(R.string.quantity)};
        TableString[] mainColumns = new TableString[realLength];
        int columnI = 0;
        for (SpecTypeValue typeValue : specTypeValueList) {
            TableString mainColumn = new TableString(typeValue.getValue());
            mainColumns[columnI++] = mainColumn;
        }
        SparseArray<SparseArray<TableString>> contents = new SparseArray<>(1);
        SparseArray<TableString> verticalArr = new SparseArray<>();
        for (int col = 0; col < realLength; col++) {
            SpecTypeValue typeValue = specTypeValueList.get(col);
            GoodsStockSku stockSku = stockSourceMap.get(baseID + typeValue.getSpecTypeValueArr());
            String qua = formatterBalQua(stockSku);
            TableString tableString = new TableString(qua);
            verticalArr.put(col, tableString);
        }
        contents.put(0, verticalArr);
        return new GoodsStockSourceImp(mSelectedGoods.getGoodsID(), caption, fixedColumns, mainColumns, contents);
    }

    /**
     * 处理双路规格
     */
    private GoodsStockSourceImp handleDoubleSpecType(String baseID, Map<String, GoodsStockSku> stockSourceMap) {
        SpecType specType1 = mChoiceSpecTypeList.get(0);
        SpecType specType2 = mChoiceSpecTypeList.get(1);
        List<SpecTypeValue> specTypeValue1List = specType1.getSpecTypeValueList();
        List<SpecTypeValue> specTypeValue2List = specType2.getSpecTypeValueList();

        int realLength = specTypeValue1List.size();
        int mainColumnsLength = specTypeValue2List.size();

        String caption = "";
        String[] fixedColumns = new String[realLength];
        int columnI = 0;
        for (SpecTypeValue typeValue : specTypeValue1List) {
            fixedColumns[columnI++] = typeValue.getValue();
        }
        TableString[] mainColumns = new TableString[mainColumnsLength + DOUBLE_SPEC_QUA_START_INDEX];
        columnI = 0;
        mainColumns[columnI++] = new TableString(getString(R.string.totals), true);
        for (SpecTypeValue typeValue : specTypeValue2List) {
            TableString mainColumn = new TableString(typeValue.getValue());
            mainColumns[columnI++] = mainColumn;
        }

        SparseArray<SparseArray<TableString>> contents = new SparseArray<>();
        for (int row = 0; row < realLength; row++) {
            SparseArray<TableString> horizontalArr = new SparseArray<>();
            QuaCalculator calculator = QuaCalculator.share();
            SpecTypeValue typeValue1 = specTypeValue1List.get(row);
            String quaHorizontalTotal = "0";
            for (int col = DOUBLE_SPEC_QUA_START_INDEX; col < mainColumns.length; col++) {
                // Subtracting one maps a table column back to the second spec's index, because
                // column 0 is the total.
                SpecTypeValue typeValue2 = specTypeValue2List.get(col - 1);
                // The key joins the two spec value IDs with ";", matching how the map keys are
                // built from the SKU's spec items.
                GoodsStockSku stockSku = stockSourceMap.get(baseID + typeValue1.getSpecTypeValueArr() + ";" + typeValue2.getSpecTypeValueArr());
                String quaSource = formatterBalQua(stockSku);
                TableString tableString = new TableString(quaSource);
                horizontalArr.put(col, tableString);

                String qua = stockSku == null ? null : stockSku.getBalQua();
                // The total adds raw balance strings rather than formatted text, passing null for
                // a missing SKU.
                quaHorizontalTotal = calculator.add(quaHorizontalTotal, qua);
            }
            horizontalArr.put(0, new TableString(quaHorizontalTotal, true));
            contents.put(row, horizontalArr);
        }
        return new GoodsStockSourceImp(mSelectedGoods.getGoodsID(), caption, fixedColumns, mainColumns, contents);
    }

    /**
     * Returns a blank string for a missing SKU or an empty balance, and the formatted quantity
     * otherwise.
     */
    private String formatterBalQua(GoodsStockSku stockSku) {
        String source = "";
        if (stockSku != null) {
            String qua = stockSku.getBalQua();
            if (!TextUtils.isEmpty(qua)) {
                source = mNumberFormatter.formatQuantity(qua);
            }
        }
        return source;
    }

    /**
     * 同步商品
     */
    private void syncGoodsData() {
        GoodsSyncDataService syncDataService = new GoodsSyncDataService(mMyEntID);
        GoodsLocalDataService localDataService = new GoodsLocalDataService();
        localDataService.getGoodsCount(mMyEntID, new OnResponseCallback<Long>() {
            @Override
            public void success(Long goodsCount) {
                syncGoods(goodsCount);
            }

            @Override
            public void error(int code, String msg) {
                syncGoods(0);
            }

            private void syncGoods(long goodsCount) {
                SyncManager.share().startSync(mFirstLoadingView, syncDataService, goodsCount <= 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rpt_base_stock_goods;
    }

    /**
     * Implemented by the parent fragment or the host, as chosen in onAttach, and called when a
     * base row is tapped.
     */
    public interface OnFragmentInteractionListener {
        void onShowRptStockItemsListener(String goodsID, String baseID, String baseName);
    }
}
