/*
 * Shows a paged grid of shop goods for one sales sheet and adds a tapped item to that sheet. Each
 * load runs two requests side by side: requestShopGoodsPage counts the matching goods to set the
 * "page/total" label in a shared view model, and requestGoodsList fetches the current page by
 * class or by search text. A fetched page gets its item type, is cached in the background, has
 * promotion plans filled in, and is then shown with stock looked up afterwards. The sheet,
 * reloaded on event 21, decides whether goods may be added and which price applies. Plain goods
 * are saved straight into the sheet, other goods open a dialog, and a successful save posts event
 * 22.
 */
package com.ellalin.desktop.module.sales.ui.salgoods;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.common.utils.DeviceUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.possal.VipPrice;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsLocalDataService;
import com.ellalin.desktop.module.promotion.localservice.PromotePlanLocalService;
import com.ellalin.desktop.module.sales.bean.Filter;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory;
import com.ellalin.desktop.module.sales.presenter.ShopQuaPresenter;
import com.ellalin.desktop.module.sales.ui.goodsdialog.GoodsConfirmDialog;
import com.ellalin.desktop.module.sales.ui.scale.ScaleDeviceFactory;
import com.ellalin.desktop.module.sales.ui.scale.ScaleDialogFragment;
import com.ellalin.desktop.module.sales.viewfeature.ShopQuaView;
import com.ellalin.desktop.module.setting.goodsmanager.GoodsManagerActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GoodsListFragment extends GoodsListBaseFragment implements
        GoodsConfirmDialog.OnFragmentInteractionListener, ShopQuaView {
    /**
     * Holds the last USB state reported by the scale dialog; when the dialog is dismissed, true
     * causes the scale device to be released, and the flag is then reset to false.
     */
    private boolean mUsbConnectChange = false;
    private RecyclerView mRvGoods;
    private GoodsListAdapter mGoodsAdapter;
    private View mEmptyView;
    private static final String GOODS_EDIT_TAG = "GoodsEditTag";
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps the same reference.
     */
    private List<Goods> mGoodsList;

    /**
     * Displayed page, starting at 1, or 0 when there is nothing to show; it is kept beside
     * mPageIndex, which is the page actually requested.
     */
    private int mCurrPage;                  // 当前页
    private int mCurrTotalPage;             // 总页数

    private PagerCountViewModel mPagerCountViewModel;
    private GoodsRefreshViewModel mGoodsRefreshViewModel;
    private User mMyUser;
    private ShopGoodsLocalDataService mShopGoodsLocalDataService;
    private PromotePlanLocalService mPromotePlanLocalService;
    private boolean mNoImageModel;
    private ShopQuaPresenter mShopQuaPresenter;
    private GoodsLocalDataService mGoodsLocalDataService;
    /**
     * Handle to the latest keyword search; it is cancelled before each new search starts.
     */
    private Task<List<Goods>> mSearchTask;
    /**
     * Maps goods ID to the full local Goods record for plain goods on the current page; a new map
     * is created for each non-empty page and filled off the main thread.
     */
    private Map<String, Goods> mCacheGoodsMap;

    private PosSheet mSheet;
    private PosSalDBService mPosSalDBService;
    private PosSalCalculator posSalCalculator;

    /**
     * The last VIP ID and discount seen on the sheet; checkSheetHaveNotify compares against them
     * to decide whether the adapter must reprice.
     */
    private String sheetVipID = "";
    private String sheetDiscount = "1";
    /**
     * True when the latest sheet load changed neither the discount nor the VIP.
     */
    private boolean sameDiscount;
    private boolean mHasSearchContent;

    public GoodsListFragment() {

    }

    /**
     * Puts the sheet ID under "data" and the filter under "data1" in the fragment arguments.
     */
    public static GoodsListFragment newInstance(String sheetID, Filter filter) {
        Bundle args = new Bundle();
        args.putString("data", sheetID);
        args.putParcelable("data1", filter);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_goods_list;
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void initView() {
        mRvGoods = (RecyclerView) getView(R.id.rv_goods);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both view models are scoped to the activity, so the pager label and the refresh trigger
        // are shared with other parts of the same activity.
        mPagerCountViewModel = ViewModelProviders.of(getActivity()).get(PagerCountViewModel.class);
        mGoodsRefreshViewModel = ViewModelProviders.of(getActivity()).get(GoodsRefreshViewModel.class);
        mMyUser = GlobalVariables.share().getMyUser();
        mShopGoodsLocalDataService = new ShopGoodsLocalDataService();
        mPromotePlanLocalService = new PromotePlanLocalService();
        mShopQuaPresenter = new ShopQuaPresenter(this);
        mPosSalDBService = new PosSalDBService();
        mGoodsLocalDataService = new GoodsLocalDataService();
        posSalCalculator = new PosSalCalculator();

        // The adapter must exist before initEvent attaches its listeners and before any load
        // callback touches it.
        initGoodsRecyclerView();
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        // Event 21 asks for the sheet to be reloaded; optional String data replaces the current
        // sheet ID first.
        if (event.getCode() == 21) {
            // 刷新销售单
            if (event.getData() != null) {
                mSheetID = (String) event.getData();
            }
            getSheet();
        }
    }

    /**
     * 校验销售单是否修改
     * @param sheet
     */
    private void checkSheetHaveNotify(PosSheet sheet) {
        // Null and empty values are both turned into "" so they compare equal. The discount is
        // checked first, and only one stored value is updated per call. Example: stored discount
        // "1" and sheet discount "0.9" sets sheetDiscount to "0.9" and sameDiscount to false, and
        // leaves sheetVipID as it was.
        String vipID = sheet.getVipID();
        String discount = sheet.getVipDiscount();
        vipID = TextUtils.isEmpty(vipID) ? "" : vipID;
        discount = TextUtils.isEmpty(discount) ? "" : discount;
        if (!discount.equals(sheetDiscount)) {
            sheetDiscount = discount;
            sameDiscount = false;
        } else if (!vipID.equals(sheetVipID)) {
            sheetVipID = vipID;
            sameDiscount = false;
        } else {
            sameDiscount = true;
        }
    }

    public void setFilter(Filter mFilter) {
        this.mFilter = mFilter;
    }

    private void getSheet() {
        // Without a sheet ID nothing is loaded, so mSheet stays as it was.
        if (TextUtils.isEmpty(mSheetID)) return;
        mPosSalDBService.getSheet(mSheetID, new OnDataResponseCallback<PosSheet>() {

            @Override
            public void success(PosSheet sheet) {
                super.success(sheet);
                mSheet = sheet;
                // Copies the sheet's default price type into the filter, which later goods queries
                // carry.
                mFilter.setDefPriceID(mSheet.getDefPriceID());
                checkSheetHaveNotify(mSheet);
                // 更新商品售价, 因为销售单会员与折扣的设置, 影响商品的售价
                if (!sameDiscount) {
                    mGoodsAdapter.setSheet(sheet);
                    mGoodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(int code, String msg) {
                mSheet = null;
                // With no sheet, pricing falls back to the POS price type. sheetDiscount becomes
                // null, and a normalized discount string never equals null, so the next successful
                // load always reprices.
                mFilter.setDefPriceID(BaseGoodsSkuItems.DefPriceType.DefPriceTypePosPrice.ordinal());
                mGoodsAdapter.setSheet(null);
                sheetDiscount = null;
            }
        });
    }

    /**
     * 刷新列表数据
     */
    public void refreshListData() {
        // Recounts the pages and reloads the current page without resetting mPageIndex, unlike
        // getFirstPagerGoodsData.
        requestShopGoodsPage();
        requestGoodsList();
    }

    /**
     * 缓存商品数据
     *
     * @param goodsList
     */
    private void setupCacheGoods(final List<Goods> goodsList) {
        // A null or empty page leaves the previous map in place.
        if (goodsList == null || goodsList.isEmpty()) return;
        final Map<String, Goods> cacheMap = new ConcurrentHashMap<>();
        // The new map is published before the background fill starts. A click that arrives before
        // its entry exists falls back to a direct lookup in the click handler.
        mCacheGoodsMap = cacheMap;
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                for (Goods goods: goodsList) {
                    // Uses the same test as the click handler: goods that open the confirm dialog
                    // are never read from the cache, so they are not stored.
                    if (goods.isPackage() || goods.getSkus() != 0
                            || goods.getPUnitCount() != 0) {
                        // 组合商品, 有规格, 多单位商品, 不缓存
                        continue;
                    } else {
                        Goods cacheGoods = mGoodsLocalDataService.getGoods(goods.getGoodsID());
                        cacheMap.put(cacheGoods.getGoodsID(), cacheGoods);
                    }
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }

    @Override
    protected void initEvent() {
        // Any new value from the shared refresh view model reloads the count and the current page.
        mGoodsRefreshViewModel.getItem().observe(this, item -> refreshListData());
        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Goods can be added only to a loaded sheet of type 0; a null sheet or any other
                // type shows a tip and stops.
                boolean canAlterData = (mSheet != null && mSheet.getSheetType() == 0);
                if (!canAlterData) {
                    toast(R.string.sheet_return_cannot_select_tips);
                    return;
                }
                Goods goods = mGoodsAdapter.getData().get(position);
                if (goods.isWeighing()) {
                    // 称重商品
                    if (!DeviceUtils.isSunmiDevice()) {
                        boolean notConfigWeightDevice = Remember.getInt(
                                "weightDevice", 0) == 0;
                        if (notConfigWeightDevice) {
                            toast(R.string.cannot_weighing_tips);
                            return;
                        }
                    }
                    // 直接弹出大华称重dialog
                    showScaleWeightDialog(goods);
                } else {
                    // Package goods, goods with specs and multi-unit goods need user choices, so
                    // they open the confirm dialog; everything else is added as one unit.
                    if (goods.isPackage() || goods.getSkus() != 0
                            || goods.getPUnitCount() != 0) {
                        showEditDialog(goods);
                    } else {
                        // Prefers the background-cached record and loads it synchronously when it
                        // is missing.
                        Goods cacheGoods = mCacheGoodsMap.get(goods.getGoodsID());
                        if (cacheGoods == null) {
                            cacheGoods = mGoodsLocalDataService.getGoods(goods.getGoodsID());
                        }
                        GoodsSkuItems goodsSkuItems = createNoSpecNoPackGoodsSkuItem(cacheGoods);
                        // The promotion check may set the sale type to 2; for type 2 the
                        // calculator is skipped, and for any other type the calculator prices the
                        // line against mSheet.
                        checkGoodsAttendPlan(goodsSkuItems);
                        if (goodsSkuItems.getSalType() != 2) {
                            posSalCalculator.calcGoodsSkuItems(false, mSheet, goodsSkuItems);
                        }
                        // 直接添加至销售单
                        saveGoodsSkuItemInSheet(goodsSkuItems);
                    }
                }
            }
        });
    }

    /**
     * 校验商品是否参与促销方案
     * @param goodsSkuItems
     */
    private void checkGoodsAttendPlan(GoodsSkuItems goodsSkuItems) {
        // A goods line joins its promotion plan when it has a plan ID and either the plan lists no
        // VIP classes or the sheet's VIP class ID appears in that list. Matching is by substring,
        // so a list "A01,A02" with class "A02" matches. With no sheet the class ID is "", so only
        // plans without a class list match.
        String planID = goodsSkuItems.getPromotePlanSheetID();
        boolean hasPlan = !TextUtils.isEmpty(planID);
        if (hasPlan) {
            String vipClassList = goodsSkuItems.getPR_VipClassList();
            String vipClassID = mSheet == null ? "" : mSheet.getVipClassID();

            boolean matchVipClass = TextUtils.isEmpty(vipClassList)
                    || (!TextUtils.isEmpty(vipClassID) && vipClassList.contains(vipClassID));

            if (matchVipClass) {
                // 参与促销方案
                goodsSkuItems.setSalType(2);
                goodsSkuItems.setLocalSalType(2);
            }
        }
    }

    /**
     * Builds a line of exactly one main unit: package quantity 0, package unit cleared, total
     * quantity "1". The package unit count is copied from the goods and is 0 here, because only
     * goods without package units reach this path.
     */
    private GoodsSkuItems createNoSpecNoPackGoodsSkuItem(Goods cacheGoods) {
        GoodsSkuItemsFactory goodsSkuItemsFactory = new GoodsSkuItemsFactory();
        GoodsSkuItems goodsSkuItems = goodsSkuItemsFactory.createGoodsSkuItems(cacheGoods);
        goodsSkuItems.setMQua(BigDecimal.ONE.toPlainString());
        goodsSkuItems.setPQua(BigDecimal.ZERO.toPlainString());

        goodsSkuItems.setPUnit("");
        goodsSkuItems.setGoodsPUnit(null);
        goodsSkuItems.setQua("1");
        goodsSkuItems.setPUnitCount(cacheGoods.getPUnitCount());

        // If the goods has SKUs, the first SKU's ID and code are used.
        List<Sku> skuList = goodsSkuItems.getSkuList();
        if (skuList != null && !skuList.isEmpty()) {
            goodsSkuItems.setSkuID(skuList.get(0).getSkuID());
            goodsSkuItems.setSkuCode(skuList.get(0).getSkuCode());
        }
        return goodsSkuItems;
    }

    private void saveGoodsSkuItemInSheet(GoodsSkuItems goodsSkuItems) {
        // On success, posts the refresh event so the sheet view reloads; on failure, shows the
        // error and nothing else changes here.
        mPosSalDBService.saveGoodsSkuItemsIntoSheet(mSheetID, goodsSkuItems,
                new OnResponseCallback<PosSheet>() {
                    @Override
                    public void success(PosSheet data) {
                        postRefresh();
                    }

                    @Override
                    public void error(int code, String msg) {
                        showErrorToast(code, msg);

                    }
                });
    }

    private void showScaleWeightDialog(Goods goods) {
        // Carries the sheet's VIP, default price type and discount into the scale dialog; they
        // stay unset when no sheet is loaded.
        final VipPrice vipPrice = new VipPrice();
        if (mSheet != null) {
            vipPrice.setVipId(mSheet.getVipID());
            vipPrice.setDefPriceId(String.valueOf(mSheet.getDefPriceID()));
            vipPrice.setDiscount(mSheet.getDiscount());
        }

        final ScaleDialogFragment fragment = ScaleDialogFragment
                .newInstance(goods.getGoodsID(), vipPrice, mSheetID);
        // Records each USB state change so that onDismiss knows whether the scale was opened.
        fragment.setOnUsbChangeListener(isOpen -> mUsbConnectChange = isOpen);
        fragment.setOnDialogInterface(new BaseDialogFragment.OnDialogInterface() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (mUsbConnectChange) {
                    ScaleDeviceFactory.releaseBigHua();
                }
                mUsbConnectChange = false;
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // Weighed items are saved by quantity. The dialog is dismissed and a refresh posted only
        // in the success callback, so on failure the dialog stays open.
        fragment.setOnItemsAddListener(items -> saveWeighingGoodsByQua(items,
                new OnWebResponseCallback<PosSheet>() {
                    @Override
                    public void success(PosSheet data) {
                        fragment.dismiss();
                        postRefresh();
                    }
                }));

        fragment.show(getChildFragmentManager(), TAG);
    }

    final void postRefresh() {
        // Event 22 tells listeners that the sheet's contents changed.
        postEvent(new Event(22));
    }

    private void saveWeighingGoodsByQua(GoodsSkuItems goodsSkuItems,
                                        OnResponseCallback<PosSheet> callback) {
        mPosSalDBService.saveWeighingGoodsByQua(mSheetID, goodsSkuItems, callback);
    }

    private void showEditDialog(Goods goods) {
        final GoodsConfirmDialog dialog = GoodsConfirmDialog
                .newInstance(mSheetID, goods.getGoodsID(), "", 1, true);
        dialog.setInteractionListener(this);
        dialog.show(getChildFragmentManager(), GOODS_EDIT_TAG);
    }

    @Override
    protected void fetchData() {
        requestFirstPagerData();
    }

    @Override
    protected void requestFirstPagerData() {
        getSheet();
        getFirstPagerGoodsData();
    }

    /**
     * 初始化商品页面适配器
     */
    private void initGoodsRecyclerView() {
        // With the animator removed, the full rebinds from repricing and stock updates happen
        // without change animations.
        mRvGoods.setItemAnimator(null);

        mGoodsList = new ArrayList<>();
        mGoodsAdapter = new GoodsListAdapter(mGoodsList);
        mGoodsAdapter.setSpanSize(mMatchItemSpanSize);
        // Every item takes one span of the mMatchItemSpanSize-column grid.
        mGoodsAdapter.setSpanSizeLookup((gridLayoutManager, position) -> 1);

        mRvGoods.setLayoutManager(new GridLayoutManager(mContext, mMatchItemSpanSize));
        // The decoration works out columns from position modulo 4.
        mRvGoods.addItemDecoration(new ItemSpaceDecoration(mContext));

        mRvGoods.setAdapter(mGoodsAdapter);

        initRvEmptyView();
    }

    /**
     * 初始化空页面适配器
     */
    protected void initRvEmptyView() {
        // The empty view carries a goods manager link that is gated by the "Goods" permission.
        mEmptyView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_empty_new_goods, null);

        TextView tvGoodsManager = mEmptyView.findViewById(R.id.tv_goods_manager);
        tvGoodsManager.setOnClickListener(v -> {
            if (Limiter.share().havePermission("Goods")) {
                goActivity(GoodsManagerActivity.class);
            } else {
                toastShort(R.string.sign_sponsored_no_limit);
            }
        });

        // width, height为MATCH_PARENT
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        mEmptyView.setLayoutParams(layoutParams);

        mGoodsAdapter.setEmptyView(mEmptyView);
        // The empty view stays off until the first result arrives, and refreshContent turns it on,
        // so the placeholder is not shown before any data loads.
        mGoodsAdapter.setHeaderAndEmpty(true);

        // 不启用空页面
        mGoodsAdapter.isUseEmpty(false);
    }

    public void getFirstPagerGoodsData() {
        // Returns to page 1 and clears old stock values before counting and loading again.
        mPageIndex = 1;
        mGoodsAdapter.clearBalQuaMap();                    // 清空库存数据

        requestShopGoodsPage();
        requestGoodsList();
    }

    /**
     * 清空商品列表数据
     */
    private void clearGoodsAdapterData() {
        mGoodsList.clear();
        mGoodsAdapter.clearBalQuaMap();
        mGoodsAdapter.notifyDataSetChanged();
    }

    /**
     * 请求商品列表
     */
    private void requestGoodsList() {
        // 是否无图模式
        mNoImageModel = Remember.getBoolean("no_image_model", false);
        // Without images, items are smaller, so a page holds 16 instead of 8. The size is read on
        // every request, so it can change between pages.
        mPageSize = mNoImageModel ? 16 : 8;

        String searchName = mFilter.getSearchName();
        String parentClassId = mFilter.getParentClassID();
        String childrenCount = mFilter.getChildCount();
        int type = mFilter.getGoodsTypeId();
        String classID = mFilter.getClassID();
        // The parent-class query is used when the selected class has children or is itself the
        // parent class. Example: a child count of "3" gives 3 > 0, which is true.
        boolean searchParentClass =
                NumberUtils.formatBigDecimal(childrenCount).compareTo(BigDecimal.ZERO) > 0
                        || classID.equals(parentClassId);
        // Non-empty search text goes through the keyword search; otherwise goods are queried by
        // class alone.
        if (!TextUtils.isEmpty(searchName)) {

            searchGoodsList(searchName, classID, type, searchParentClass);

        } else {

            queryGoodsList(classID, type, searchParentClass);
        }
    }

    /**
     * 请求分页数据
     */
    private void requestShopGoodsPage() {
        String parentClassId = mFilter.getParentClassID();
        String childrenCount = mFilter.getChildCount();
        int type = mFilter.getGoodsTypeId();
        // Null class and search values become "" before counting, so the count query always gets
        // strings.
        String classID = TextUtils.isEmpty(mFilter.getClassID()) ? "" : mFilter.getClassID();
        String searchName = TextUtils.isEmpty(mFilter.getSearchName()) ? "" : mFilter.getSearchName();
        boolean searchParentClass =
                NumberUtils.formatBigDecimal(childrenCount).compareTo(BigDecimal.ZERO) > 0
                        || classID.equals(parentClassId);
        refreshShopGoodsPage(classID, searchParentClass, type, searchName);
    }

    /**
     * 刷新商城商品数量
     *
     * @param classID           重分类
     * @param searchParentClass 搜索父类级
     * @param type              商品类型
     */
    private void refreshShopGoodsPage(String classID, boolean searchParentClass,
                                      int type, String searchName) {

        // 根据分类或父类级查询商品数量
        mShopGoodsLocalDataService.queryShopGoodsCount(classID, searchParentClass, type, searchName,
                new OnResponseCallback() {
                    @Override
                    public void success(Object total) {
                        // The count comes back as a Long and is narrowed to int for the page math.
                        int size = Long.valueOf((Long) total).intValue();
                        setupShopGoodsPage(size);
                    }

                    @Override
                    public void error(int code, String msg) {
                        showError(code, msg);
                    }

                });
    }

    /**
     * 分页显示
     *
     * @param total
     */
    private void setupShopGoodsPage(int total) {
        // Total pages is a ceiling division. Example: 17 goods at 8 per page gives 17 / 8 = 2, and
        // remainder 1 adds a page, so 3 pages and the label "1/3" on page 1. A total of 0 shows
        // "0/0".
        if (total > 0) {
            // 总数大于0, 显示当前页
            mCurrPage = mPageIndex;

            // 总页数
            if (total % mPageSize == 0) {
                mCurrTotalPage = total / mPageSize;
            } else {
                mCurrTotalPage = (total / mPageSize) + 1;
            }

        } else {
            mCurrPage = 0;
            mCurrTotalPage = 0;
        }

        mPagerCountViewModel.setPage(mCurrPage + "/" + mCurrTotalPage);
    }

    /**
     * 查询商品列表
     *
     * @param classID           重分类
     * @param type              商品类型
     * @param searchParentClass 搜索父类级
     */
    private void queryGoodsList(String classID, int type, boolean searchParentClass) {
        // Both branches feed the same success and failure handlers and differ only in whether the
        // goods of child classes are included.
        if (searchParentClass) {
            mShopGoodsLocalDataService.queryMyShopGoodsByParentClassID(mPageIndex, mPageSize, classID, type,
                    new OnDataResponseCallback<List<Goods>>() {
                        @Override
                        public void success(List<Goods> goodsList) {
                            super.success(goodsList);
                            onRequestShopClassGoodsSuccess(goodsList);
                        }

                        @Override
                        public void error(int code, String msg) {
                            super.error(code, msg);
                            onRequestShopClassGoodsFailed(code, msg);
                        }
                    });
        } else {
            mShopGoodsLocalDataService.queryMyShopGoodsByClassID(mPageIndex, mPageSize, classID, type,
                    new OnDataResponseCallback<List<Goods>>() {
                        @Override
                        public void success(List<Goods> goodsList) {
                            super.success(goodsList);
                            onRequestShopClassGoodsSuccess(goodsList);
                        }

                        @Override
                        public void error(int code, String msg) {
                            super.error(code, msg);
                            onRequestShopClassGoodsFailed(code, msg);
                        }
                    });
        }
    }

    /**
     * 查询商品关键字
     *
     * @param searchName        搜索文字
     * @param classID           重分类
     * @param type              商品类型
     * @param searchParentClass 搜索父类级
     */
    private void searchGoodsList(String searchName, String classID, int type,
                                 boolean searchParentClass) {

        // Cancels the previous search before starting another; each search uses a fresh service
        // instance.
        TaskScheduler.cancelTask(mSearchTask);
        if (searchParentClass) {
            mSearchTask = new ShopGoodsLocalDataService().searchGoodsListByCodeOrNameOrAliasByParentClassID(mPageIndex, mPageSize
                    , searchName, classID, type, new OnDataResponseCallback<List<Goods>>() {
                        @Override
                        public void success(List<Goods> goodsList) {
                            super.success(goodsList);
                            onRequestShopClassGoodsSuccess(goodsList);
                        }

                        @Override
                        public void error(int code, String msg) {
                            super.error(code, msg);
                            onRequestShopClassGoodsFailed(code, msg);
                        }
                    });
        }else {

            mSearchTask = new ShopGoodsLocalDataService().searchGoodsListByCodeOrNameOrAlias(mPageIndex, mPageSize
                    , searchName, classID, type, new OnDataResponseCallback<List<Goods>>() {
                        @Override
                        public void success(List<Goods> goodsList) {
                            super.success(goodsList);
                            onRequestShopClassGoodsSuccess(goodsList);
                        }

                        @Override
                        public void error(int code, String msg) {
                            super.error(code, msg);
                            onRequestShopClassGoodsFailed(code, msg);
                        }
                    });
        }
    }

    /**
     * refresh 刷新空页面内容
     */
    private void refreshContent() {
        // With no search text the placeholder shows a plain empty hint and hides the link. With
        // search text it suggests adding new goods and shows the goods manager link.
        TextView emptyView = mEmptyView.findViewById(R.id.empty_text);
        String search = mFilter.getSearchName();
        if (TextUtils.isEmpty(search)) {
            emptyView.setText(R.string.laugh_null_hint);
            mEmptyView.findViewById(R.id.tv_goods_manager).setVisibility(View.GONE);
        } else {
            emptyView.setText(R.string.cant_find_goods_go_to_new_good);
            mEmptyView.findViewById(R.id.tv_goods_manager).setVisibility(View.VISIBLE);
        }

        // 启用空页面
        mGoodsAdapter.isUseEmpty(true);
        // Turns the empty view on and hands the adapter the same list instance, so an empty page
        // now shows the placeholder.
        mGoodsAdapter.setNewData(mGoodsList);
    }

    /**
     * 请求商城商品信息失败
     */
    private void onRequestShopClassGoodsFailed(int code, String msg) {
        // 仅第一页失败时清空列表
        if (mPageIndex == 1) {
            clearGoodsAdapterData();
            showStateError();
            showErrorToast(code, msg);
        }
    }

    /**
     * 请求商城商品信息成功
     *
     * @param goodsList
     */
    private void onRequestShopClassGoodsSuccess(final List<Goods> goodsList) {
        // Item type 0 selects the no-image layout and 1 the image layout, following mNoImageModel
        // as read when the page was requested.
        for (Goods goods : goodsList) {
            // 无图模式为0, 否则为1
            if (mNoImageModel) {
                goods.setItemType(0);
            } else {
                goods.setItemType(1);
            }
        }
        // The page reaches the screen only after the promotion fill finishes, whether it succeeds
        // or fails.
        setupCacheGoods(goodsList);

        fillGoodsPromotePlan(goodsList);
    }

    /**
     * 填充商品促销信息
     *
     * @param goodsList
     */
    private void fillGoodsPromotePlan(final List<Goods> goodsList) {
        mPromotePlanLocalService.requestFillGoodsPlanBackground(goodsList, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> goods) {
                // The list is refilled in place with the promotion-filled goods, then the
                // placeholder is refreshed and stock is requested.
                mGoodsList.clear();
                mGoodsList.addAll(goods);

                refreshContent();
                fillBalQua(mGoodsList);
            }

            @Override
            public void error(int code, String msg) {
                // If the promotion fill fails, the error is shown but the unfilled goods are still
                // displayed and stocked.
                showError(code, msg);

                mGoodsList.clear();
                mGoodsList.addAll(goodsList);
                refreshContent();
                fillBalQua(goodsList);
            }
        });
    }

    @Override
    public void submitSuccess(GoodsSkuItems goodsSkuItems) {
        postRefresh();
    }

    /**
     * 填充商品库存
     */
    private void fillBalQua(List<Goods> goodsList) {
        // Skips the stock request for an empty page; results come back through showStock.
        if (goodsList == null || goodsList.isEmpty()) return;
        mShopQuaPresenter.fetchMyEntBaseStock(goodsList, mMyUser.getBaseID());
    }

    @Override
    public void showStock(List<Goods> goods) {
        // The presenter turns the stock results into a map for the adapter, which replaces the
        // adapter's previous stock values.
        Map<String, Goods> balMap = mShopQuaPresenter.convertGoodsMap(goods);
        mGoodsAdapter.setBalQuaMap(balMap);
    }

    @Override
    public void showSku(List<Sku> skuList) {

    }

    @Override
    public void submitError() {
    }

    /**
     * Above page 1, both counters go back one. At page 1 nothing changes and page 1 is reloaded.
     * At 0 (no goods) the label stays 0 but index 1 is requested. This does not recount pages.
     */
    public void onPrevious() {
        if (mCurrPage > 1) {
            mCurrPage -= 1;
            mPageIndex -= 1;
        } else if (mCurrPage <= 0) {
            mCurrPage = 0;
            mPageIndex = 1;
        }
        mPagerCountViewModel.setPage(mCurrPage + "/" + mCurrTotalPage);
        requestGoodsList();
    }

    /**
     * Advances at most to the total, so on the last page the same page reloads. The requested
     * index follows the displayed page; for example, "2/3" becomes index 3.
     */
    public void onNext() {
        if (mCurrPage < mCurrTotalPage) {
            mCurrPage += 1;
        } else {
            mCurrPage = mCurrTotalPage;
        }
        mPageIndex = mCurrPage;
        mPagerCountViewModel.setPage(mCurrPage + "/" + mCurrTotalPage);

        requestGoodsList();
    }

    /**
     * ItemSpace
     */
    private class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        /**
         * Columns 0 and 3 of the four-column layout are the outer edges.
         */
        private static final int FIRST_COLUMN = 0;        // 第一列
        private static final int FOURTH_COLUMN = 3;        // 第四列

        private final int mMargin5px;
        private final int mMargin10px;

        private ItemSpaceDecoration(Context context) {

            mMargin5px = DensityUtils.dp2px(context, 5F);
            mMargin10px = DensityUtils.dp2px(context, 10F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The column is position modulo 4. Example: position 7 gives 7 % 4 = 3, the fourth
            // column, so 5dp left and 10dp right.
            int itemPosition = parent.getChildLayoutPosition(view);

            // Every item gets 10dp above it, including the first row.
            outRect.top = mMargin10px;

            // Outer columns get 10dp on their outer side and 5dp inside, and middle columns get
            // 5dp on both sides, so neighbours are 10dp apart and the grid has 10dp edges.
            if (itemPosition % 4 == FIRST_COLUMN) {
                // 第一个元素
                outRect.left = mMargin10px;
                outRect.right = mMargin5px;
            } else if (itemPosition % 4 == FOURTH_COLUMN) {
                // 第四个元素
                outRect.left = mMargin5px;
                outRect.right = mMargin10px;
            } else {
                // 中间元素
                outRect.left = mMargin5px;
                outRect.right = mMargin5px;
            }
        }
    }
}
