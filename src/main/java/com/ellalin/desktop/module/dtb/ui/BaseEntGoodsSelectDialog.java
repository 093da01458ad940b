/*
 * Shows a goods-picking dialog with a category list, a paged goods list, a search box that also
 * takes scanner input, and removable brand and attribute filter chips. afterCreate runs initView,
 * initData and initEvent in that order, because data setup uses the bound views and event setup
 * uses the services and adapters. Categories load from local storage, then load again once a
 * shop-goods sync and the category sync after it both succeed. Every goods load goes through
 * requestGoodsList, which reads the shared mFilter and mPageIndex. It queries the server when a
 * brand or attribute filter is set, and local storage otherwise. Subclasses supply the goods
 * adapter and choose single or multi mode.
 */
package com.ellalin.desktop.module.dtb.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.sync.BaseSyncResultCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataComposeSyncService;
import com.ellalin.desktop.module.goods.localservice.GoodsClassLocalDataService;
import com.ellalin.desktop.module.goods.localservice.GoodsClassSyncDataService;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsClassLocalService;
import com.ellalin.desktop.module.promotion.PromotionOption;
import com.ellalin.desktop.module.promotion.ui.add.adapter.MulGoodsSelectBaseAdapter;
import com.ellalin.desktop.module.promotion.ui.add.adapter.PromotionFilterAdapter;
import com.ellalin.desktop.module.promotion.ui.filter.GoodsFilterDialog;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.bean.Filter;
import com.ellalin.desktop.ui.widget.filterbutton.FilterButton;
import com.ellalin.desktop.ui.widget.topbar.DialogTopBarView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品选择弹窗基类
 * 支持按分类浏览、搜索及品牌、属性筛选商品
 */
public abstract class BaseEntGoodsSelectDialog extends BaseDialogFragment
    implements BaseQuickAdapter.RequestLoadMoreListener {
  private LinearLayout mLlRoot;
  private RecyclerView mRvGoodsClassList;
  private RecyclerView mRvGoodsList;
  private RecyclerView mRvFilter;
  private DialogTopBarView mHeader;
  private ClearEditText mCetSearch;
  private TextView mTvSearch;
  private SmartRefreshLayout mSrlRefresh;
  private MultiStateView mMsvGoodsView;
  private ConstraintLayout mCtlFilter;
  private FilterButton mFbFilter;
  private LinearLayout mllClearFilter;
  protected LinearLayout mllBottom;
  protected LinearLayout mLlSelectAll;
  protected ImageView mIvSelectAll;
  private TextView mTvConfirm;

  private GoodsApiService mGoodsApiService;
  private GoodsLocalDataService mGoodsLocalDataService;
  private GoodsClassLocalDataService mGoodsClassLocalDataService;
  private ShopGoodsClassLocalService mShopGoodsClassLocalService;
  /**
   * Shared query state read by requestGoodsList on every load: category ID, parent category ID,
   * child count, search text, brand names and attribute values.
   */
  private Filter mFilter;
  protected MulGoodsSelectBaseAdapter mGoodsAdapter;
  private GoodsClassRvAdapter mClassAdapter;
  /**
   * Currently selected category. It is an empty GoodsClass until the top-level list first loads,
   * then becomes the synthetic All entry or a clicked class.
   */
  private GoodsClass mGoodsClass;
  private PromotionFilterAdapter mFilterAdapter;
  /**
   * Next 1-based page to load. It is reset to 1 for a fresh query and advanced only after a
   * successful load, so a failed load-more asks for the same page again.
   */
  private int mPageIndex;
  private int mPageSize;
  /**
   * Latest local search task, kept so the next search can cancel it before starting.
   */
  private Task<List<Goods>> mSearchTask;

  // 多选模式
  private boolean mMultiMode = false;

  // 筛选结果
  private List<PromotionOption> mPromotionResults;
  // 品牌
  private List<Brand> mBrands;
  // 属性
  private List<GoodsAttributeOption> mGoodsAttributeOptions;
  // 商品ID
  protected String mGoodsId;

  /**
   * Filled in getBundleData from bundle keys "data1", "data2" and "data" (the last for mSheetID)
   * and exposed to subclasses.
   */
  protected String mBaseID;
  protected String mSuppEndID;
  protected String mSheetID;

  /**
   * Optional; onDismiss forwards to it only when it has been set.
   */
  protected OnDismissListener mDismissListener;

  /**
   * Callback for the dialog's host. onSelectMulGoods carries a goods list with a map of chosen
   * packing units keyed by string, and onDismiss fires whenever the dialog closes.
   */
  public interface OnDismissListener {
    void onSelectMulGoods(List<Goods> goodsList, Map<String, GoodsPUnit> selectedGoodsPUnits);

    void onDismiss();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_select_pur_goods;
  }

  @Override
  protected void afterCreate(Bundle savedInstanceState) {
    // The order matters: initData sets text on views bound in initView, and initEvent attaches
    // listeners to adapters and services created in initData.
    initView();
    initData();
    initEvent();
  }

  /**
   * 初始化view
   */
  protected void initView() {
    mLlRoot = (LinearLayout) getView(R.id.ll_root);
    mRvGoodsClassList = (RecyclerView) getView(R.id.rv_shop_goods_class);
    mRvGoodsList = (RecyclerView) getView(R.id.rv_shop_class_goods);
    mRvFilter = (RecyclerView) getView(R.id.rv_filter_result);
    mHeader = (DialogTopBarView) getView(R.id.dtb_header);
    mCetSearch = (ClearEditText) getView(R.id.cet_shop_goods_search);
    mTvSearch = (TextView) getView(R.id.tv_search);
    mSrlRefresh = (SmartRefreshLayout) getView(R.id.srl_shop_class_goods);
    mMsvGoodsView = (MultiStateView) getView(R.id.msv_shop_class_goods);
    mCtlFilter = (ConstraintLayout) getView(R.id.ctl_filter);
    mFbFilter = (FilterButton) getView(R.id.fb_filter);
    mFbFilter.setSelectedDrawable(R.drawable.shape_circle_corner_orange_solid);
    mFbFilter.setSelectedColor(R.color.white);
    mllClearFilter = (LinearLayout) getView(R.id.ll_clear_filter);
    mLlSelectAll = (LinearLayout) getView(R.id.ll_promotion_select_all);
    mIvSelectAll = (ImageView) getView(R.id.iv_promotion_select_all);

    // 搜索框获取焦点时全选内容
    mCetSearch.setSelectAllOnFocus(true);
    // The keyboard may show on focus, but it is hidden right away so the dialog opens without the
    // keyboard covering the lists.
    mCetSearch.setShowSoftInputOnFocus(true);
    KeyboardUtils.hideSoftInput(mCetSearch);

    initBottomView();
    initRecyclerView();
  }

  /**
   * 初始化数据
   */
  protected void initData() {
    getBundleData();
    // The page size of 20 also decides end of data: any page shorter than this ends load-more.
    mPageIndex = 1;
    mPageSize = 20;
    mHeader.setTitleText(getString(R.string.title_choice_good));

    mGoodsClassLocalDataService = new GoodsClassLocalDataService();
    mGoodsLocalDataService = new GoodsLocalDataService();
    mGoodsApiService = new GoodsApiService();
    mShopGoodsClassLocalService = new ShopGoodsClassLocalService();
    mFilter = new Filter();
    mGoodsClass = new GoodsClass();
    // The subclass adapter must exist before initGoodsAdapter binds it and before any load result
    // reaches it.
    mGoodsAdapter = initShopClassGoodsRvAdapter();
    initGoodsAdapter();
    initFilterAdapter();
    // Runs last, so the adapters, services and mFilter exist before the first category or goods
    // result arrives.
    fetchData();
  }

  /**
   * 获取 Bundle 参数
   */
  private void getBundleData() {
    Bundle bundle = getArguments();
    // The mode comes from the subclass, not the bundle; setupGoodsPUnit and showCheckAllLayout act
    // only in multi mode.
    mMultiMode = !isSingleMode();
    String argStr = null;
    if (bundle != null) {
      mSheetID = bundle.getString("data");
      mBaseID = bundle.getString("data1");
      mSuppEndID = bundle.getString("data2");
      argStr = bundle.getString("data3");
    }
    // This prefilled text is set before initEvent attaches the ScannerTextWatcher, so it does not
    // start a search by itself, and mFilter's search text stays unset.
    if (!TextUtils.isEmpty(argStr)) {
      mCetSearch.setText(argStr);
    }
  }

  /**
   * 初始化商品列表
   */
  protected abstract MulGoodsSelectBaseAdapter initShopClassGoodsRvAdapter();

  private void initGoodsAdapter() {
    mGoodsAdapter.bindToRecyclerView(mRvGoodsList);
  }

  /**
   * 初始化底部多选view
   */
  private void initBottomView() {
    mllBottom = (LinearLayout) getView(R.id.ll_pur_goods_bottom);
    mTvConfirm = (TextView) getView(R.id.tv_done);
  }

  /**
   * 设置各列表的 LayoutManager
   */
  private void initRecyclerView() {
    mRvGoodsList.setLayoutManager(new LinearLayoutManager(this.mContext));
    mRvGoodsClassList.setLayoutManager(new LinearLayoutManager(this.mContext));
    // Filter chips scroll horizontally in a single row.
    mRvFilter.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL,
        false));
  }

  /**
   * 初始化过滤条件列表
   */
  private void initFilterAdapter() {
    mFilterAdapter = new PromotionFilterAdapter();
    mFilterAdapter.bindToRecyclerView(mRvFilter);
    // Tapping a chip removes it from both the adapter and mPromotionResults, drops the matching
    // brand or attribute, rebuilds mFilter's strings, and reloads from page 1 through
    // showFilterLayout.
    mFilterAdapter.setOnItemListener((pos, promotionOption) -> {
      mFilterAdapter.remove(pos);
      mPromotionResults.remove(promotionOption);
      // 移除参数
      removeSelectedFilterParam(promotionOption);
      handleFilterParam();
      showFilterLayout();
      mFilterAdapter.notifyDataSetChanged();
    });
  }

  /**
   * 移除选中的过滤参数
   *
   * @param promotionOption 选项
   */
  private void removeSelectedFilterParam(PromotionOption promotionOption) {
    String filterID = promotionOption.getId();
    // 品牌
    if (mBrands != null && !mBrands.isEmpty()) {
      // Brands are checked first, and only the first ID match is removed; returning right after
      // remove stops the for-each from continuing over a list it has just changed.
      for (Brand brand : mBrands) {
        if (brand.getBrandID().equals(filterID)) {
          mBrands.remove(brand);
          return;
        }
      }
    }
    // 属性
    if (mGoodsAttributeOptions != null && !mGoodsAttributeOptions.isEmpty()) {
      // Reached only when no brand matched, with the same single-removal rule.
      for (GoodsAttributeOption attributeOption : mGoodsAttributeOptions) {
        if (attributeOption.getOptionID().equals(filterID)) {
          mGoodsAttributeOptions.remove(attributeOption);
          return;
        }
      }
    }
  }

  /**
   * 处理 筛选参数（品牌、属性）
   */
  private void handleFilterParam() {
    // 品牌
    String brandIDs = IterableFactory.joinToString(mBrands, ",",
        brand -> "'" + brand.getBrandName() + "'");
    // Each brand name is wrapped in single quotes and joined by commas, so brands X and Y give
    // 'X','Y'. Any non-empty result sends requestGoodsList to the server.
    mFilter.setBrandName(brandIDs);
    // 属性
    String attributeValues = GoodsAttributeOption.convertOptionIDs(mGoodsAttributeOptions);
    // Attribute option IDs are joined by GoodsAttributeOption.convertOptionIDs; a non-empty result
    // also routes loads to the server.
    mFilter.setAttributeValues(attributeValues);
  }

  // 搜索
  private void searchContent(String code) {
    // A search always restarts from page 1 in the current category and keeps any brand or
    // attribute filter already in mFilter.
    KeyboardUtils.hideSoftInput(mCetSearch);
    mFilter.setSearchName(code);
    getFirstPagerGoodsData();
  }

  /**
   * 绑定事件
   */
  protected void initEvent() {
    mHeader.setOnCloseClickListener((v -> dismiss()));
    mllClearFilter.setOnClickListener((v) -> onClearFilter());
    mFbFilter.setOnClickListener((v) -> showGoodsFilterDialog());
    mTvConfirm.setOnClickListener((v) -> onMultiClickClick());
    // Pull-to-refresh is off, so the refresh layout only drives load-more, which shares
    // onLoadMoreRequested with the adapter.
    mSrlRefresh.setEnableRefresh(false);
    mSrlRefresh.setOnLoadmoreListener((refreshLayout -> onLoadMoreRequested()));
    initSearchEvent();
  }

  // 展示过滤弹窗
  private void showGoodsFilterDialog() {
    // Current selections go into the filter dialog so it can show them; its callback replaces all
    // three lists together and then reloads.
    GoodsFilterDialog dialog = GoodsFilterDialog.newInstance(mBrands, mGoodsAttributeOptions);
    dialog.setOnFilterListener(((promotionResults, brands, goodsAttributeOptions) -> {
      if (promotionResults != null) {
        mPromotionResults = promotionResults;
        mBrands = brands;
        mGoodsAttributeOptions = goodsAttributeOptions;
        handleFilterParam();
      }
      // An empty result clears the stored chip list, so showFilterLayout hides the strip.
      if (promotionResults.isEmpty()) {
        mPromotionResults.clear();
      }
      // 显示筛选，根据 mPromotionResults 内容是否为空显示隐藏筛选条件列表
      mFilterAdapter.setNewData(mPromotionResults);
      showFilterLayout();
    }));
    dialog.show(getChildFragmentManager(), "");
  }

  /**
   * 设置 筛选View 显示状态
   *
   * @param visible 是否显示
   */
  public void setFilterViewStatus(boolean visible) {
    if (visible) {
      mFbFilter.setVisibility(View.VISIBLE);
    } else {
      mFbFilter.setVisibility(View.GONE);
    }
  }

  /**
   * 显示过滤数据
   */
  private void showFilterLayout() {
    // Any filter change reloads from page 1. The strip shows only when there is at least one chip,
    // and the filter button's enabled state follows the same flag.
    mPageIndex = 1;
    boolean show = false;
    if (mPromotionResults != null && mPromotionResults.size() > 0) {
      show = true;
    }
    requestGoodsList();
    mCtlFilter.setVisibility(show ? View.VISIBLE : View.GONE);
    mFbFilter.setEnabled(show);
  }

  /**
   * 初始化搜索事件
   */
  private void initSearchEvent() {
    mCetSearch.addTextChangedListener(new ScannerTextWatcher(mCetSearch) {
      @Override
      public void onScanResult(String resultString) {
        searchContent(resultString);
      }
    });

    // Moving focus to the root takes it off the search box, so the next focus selects all the text
    // and a new scan replaces the old code.
    mTvSearch.setOnClickListener($ -> {
      String scanResult = mCetSearch.getText().toString();
      searchContent(scanResult);
      KeyboardUtils.hideSoftInput(mCetSearch);
      mLlRoot.requestFocus();
    });
  }

  /**
   * 清空过滤条件
   */
  private void onClearFilter() {
    if (mBrands != null) {
      mBrands.clear();
    }
    if (mGoodsAttributeOptions != null) {
      mGoodsAttributeOptions.clear();
    }
    if (mPromotionResults != null) {
      mPromotionResults.clear();
    }
    // Null data empties the chip adapter. mFilter's brand and attribute strings are nulled, so
    // requestGoodsList falls back to local queries.
    mFilterAdapter.setNewData(null);
    // 刷新筛选内容
    mFilter.setBrandName(null);
    mFilter.setAttributeValues(null);
    showFilterLayout();
  }

  // 选中商品分类
  private void onGoodsClassChanged(GoodsClass goodsClass) {
    boolean isTop = goodsClass.isTopLevel();
    boolean hasSubItems = NumberUtils
        .formatBigDecimal(goodsClass.getChildCount()).compareTo(BigDecimal.ZERO) > 0;
    boolean hasExpandItems = !goodsClass.hasSubItem();

    // Child classes are fetched only for a top-level class with a positive child count whose
    // hasSubItem() is false. Every entry is collapsed first, then the fetched children are
    // attached with a synthetic All child at their head.
    if (isTop && hasSubItems && hasExpandItems) {
      for (int index = 0; index < mClassAdapter.getData().size(); index++) {
        mClassAdapter.collapse(index, false);
      }

      showLoadingDialog();
      // 获取下级分类
      requestGoodsClass(goodsClass.getClassID(), new OnResponseCallback<List<GoodsClass>>() {
        @Override
        public void success(List<GoodsClass> data) {
          GoodsClass all = createAllGoodsClass();
          data.add(0, all);
          goodsClass.setSubItems(data);
          mClassAdapter.notifyDataSetChanged();
          dismissLoadingDialog();
        }

        @Override
        public void error(int errCode, String errMsg) {
          dismissLoadingDialog();
          showErrorToast(errCode, errMsg);
        }

        // The All child gets the parent's ID as both classID and parentClassID, so choosing it
        // makes requestGoodsList see classID equal to parentClassID and query by parent. For
        // example, under parent A it holds A/A and loads through queryGoodsByParentClassID with A.
        private GoodsClass createAllGoodsClass() {
          GoodsClass allClass = new GoodsClass();
          allClass.setClassID(goodsClass.getClassID());
          allClass.setClassName(getString(R.string.all));
          allClass.setParentClassID(goodsClass.getClassID());
          return allClass;
        }
      });
    } else {
      // Any other click only redraws the list to show the selection.
      mClassAdapter.notifyDataSetChanged();
    }

    // Goods for the clicked class load right away, without waiting for the child classes to
    // arrive.
    mGoodsClass = goodsClass;
    setupFilter(goodsClass);
    getFirstPagerGoodsData();
  }

  /**
   * 根据类别 设置 筛选过滤器
   *
   * @param goodsClass 商品类别
   */
  private void setupFilter(GoodsClass goodsClass) {
    // The child count is copied too, because requestGoodsList uses it to choose a parent-level
    // query.
    mFilter.setClassID(goodsClass.getClassID());
    mFilter.setParentClassID(goodsClass.getParentClassID());
    mFilter.setChildCount(goodsClass.getChildCount());
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (mDismissListener != null) {
      mDismissListener.onDismiss();
    }
  }

  /**
   * 请求数据
   */
  @Override
  protected void fetchData() {
    // Local categories are shown at once only if some exist; the sync started below reloads them
    // either way once it succeeds.
    super.fetchData();
    // 商品分类本地存在
    if (existGoodsClassLocalData()) {
      requestGoodsClass();
    }
    // 启动 门店商品数据同步
    startSync();
  }

  /**
   * 请求商品分类 从本地获取
   */
  private void requestGoodsClass() {
    // Runs on first load and again after each successful category sync.
    mShopGoodsClassLocalService.getParentGoodsClassWithChildCount(new OnDataResponseCallback<List<GoodsClass>>() {
      @Override
      public void success(List<GoodsClass> data) {
        super.success(data);
        // A null result is treated as empty, which leaves only the All entry.
        if (data == null) {
          data = new ArrayList<>();
        }

        boolean isSelectedClassExist = false;
        for (GoodsClass goodsClass : data) {
          goodsClass.setTopLevel(true);
          // Tracks, by class ID, whether the current selection is still present after a reload.
          if (goodsClass.getClassID().equals(mGoodsClass.getClassID())) {
            isSelectedClassExist = true;
          }
        }

        // The first load builds the adapter, prepends All and selects it. Later loads keep the
        // adapter and re-run the selection if that class still exists.
        if (mClassAdapter == null) {
          initClassAdapter();
          mClassAdapter.setNewData(data);
          GoodsClass all = createAllGoodsClass();
          mClassAdapter.addData(0, all);
          mGoodsClass = all;
        } else if (isSelectedClassExist) {
          onGoodsClassChanged(mGoodsClass);
        }
        // Without a surviving selection, goods reload using mFilter and mPageIndex as they
        // currently stand.
        if (!isSelectedClassExist) {
          requestGoodsList();
        }
        onRequestGoodsTopClassSucceed();
      }

      private GoodsClass createAllGoodsClass() {
        GoodsClass allClass = new GoodsClass();
        allClass.setTopLevel(true);
        // An empty ID matches how requestGoodsList maps a null or empty classID to "", so All
        // reaches the local queries as the empty class ID.
        allClass.setClassID("");
        allClass.setClassName(BaseEntGoodsSelectDialog.this.getString(R.string.all));
        return allClass;
      }

      @Override
      public void error(int errorCode, String message) {
        super.error(errorCode, message);
      }
    });
  }

  // 初始化商品分类列表
  private void initClassAdapter() {
    mClassAdapter = new GoodsClassRvAdapter(new ArrayList<>());
    mClassAdapter.bindToRecyclerView(mRvGoodsClassList);
    mClassAdapter.setOnGoodsClassClickListener((pos, goodsClass) -> {
      onGoodsClassChanged(goodsClass);
    });
    mClassAdapter.resetSelectedTopClass();
  }

  /**
   * 请求商品分类子项
   *
   * @param goodsClassId       商品分类ID
   * @param onResponseCallback 结果处理回调
   */
  private void requestGoodsClass(String goodsClassId,
                                 OnResponseCallback<List<GoodsClass>> onResponseCallback) {
    // Errors are shown here and also passed on, so the caller can close its loading dialog.
    mShopGoodsClassLocalService.getChildGoodsClassList(goodsClassId, new OnResponseCallback<List<GoodsClass>>() {
      @Override
      public void success(List<GoodsClass> data) {
        onResponseCallback.success(data);
      }

      @Override
      public void error(int errCode, String errMsg) {
        showError(errCode, errMsg);
        onResponseCallback.error(errCode, errMsg);
      }
    });
  }

  private void startSync() {
    // The sync is scoped to the logged-in user's shop ID.
    String shopGoodsID = GlobalVariables.share().getMyUser().getShopID();
    OnSyncResultCallback callback = new OnSyncResultCallback() {
      @Override
      public void onSuccess() {
        // The category sync runs only after the shop-goods sync succeeds.
        syncGoodsClass();
      }

      @Override
      public void onProgress(int progress) {

      }

      @Override
      public void onError(int code, String msg) {
        // A failed shop-goods sync starts no category sync; only the loading dialog is closed.
        dismissLoadingDialog();
      }
    };
    SyncManager.share().startSync4Singleton(new ShopGoodsDataComposeSyncService(shopGoodsID),
        callback);
  }

  /**
   * 同步商品分类列表
   */
  private void syncGoodsClass() {
    new GoodsClassSyncDataService().startSync(new BaseSyncResultCallback() {
      @Override
      public void onSuccess() {
        super.onSuccess();
        requestGoodsClass();
      }

      @Override
      public void onError(int code, String msg) {
        super.onError(code, msg);
      }
    });
  }

  /**
   * 服务器请求 商品数据，当存在筛选条件品牌或属性时，服务器请求
   */
  private void requestServerGoodsData() {
    showLoadingDialog();
    // A null classID is written back to mFilter as "" before the whole filter, including the
    // search text, is sent with the page size and index.
    String classID = mFilter.getClassID();
    if (classID == null) {
      classID = "";
    }
    mFilter.setClassID(classID);
    mGoodsApiService.requestEntAllGoodsFromFilter(mFilter, mPageSize, mPageIndex, new OnResponseCallback<List<Goods>>() {

      @Override
      public void success(List<Goods> data) {
        onRequestGoodsSuccess(data);
        dismissLoadingDialog();
      }

      @Override
      public void error(int errCode, String errMsg) {
        dismissLoadingDialog();
        showErrorToast(errMsg);
      }
    });
  }

  /**
   * 请求商品列表数据
   */
  private void requestGoodsList() {
    String brandName = mFilter.getBrandName();
    String attrValues = mFilter.getAttributeValues();
    String matchContent = mFilter.getSearchName();
    String parentClassID = mFilter.getParentClassID();
    String childCount = mFilter.getChildCount();
    String classID = TextUtils.isEmpty(mFilter.getClassID()) ? "" : mFilter.getClassID();
    // A parent-level query is chosen when the child count is above zero or when classID equals
    // parentClassID, as it does for a sub-list's All entry. A leaf class B under A takes the plain
    // class query.
    boolean isParent = NumberUtils.formatBigDecimal(childCount).compareTo(BigDecimal.ZERO) > 0 || classID.equals(parentClassID);
    // Any brand or attribute string sends the query to the server. Otherwise, search text picks a
    // local search over a plain category query.
    if (!TextUtils.isEmpty(brandName) || !TextUtils.isEmpty(attrValues)) {
      requestServerGoodsData();
    } else {
      if (!TextUtils.isEmpty(matchContent)) {
        searchGoodsList(matchContent, classID, isParent);
      } else {
        queryGoodsList(classID, isParent);
      }
    }
  }

  /**
   * 获取第一页商品数据 并重置页码
   */
  private void getFirstPagerGoodsData() {
    // Used by search and category changes; load-more skips it, so paging continues from the
    // advanced index.
    mPageIndex = 1;
    requestGoodsList();
  }

  /**
   * 查询 门店商品列表，根据条形码或名称或别名
   *
   * @param matchContent 关键字
   * @param classID      分类
   * @param isParent     isParent
   */
  private void searchGoodsList(String matchContent, String classID, boolean isParent) {
    // Any earlier search task is cancelled before a new one starts, and the new task is kept for
    // the next call. Plain category queries are not tracked this way.
    TaskScheduler.cancelTask(mSearchTask);
    if (isParent) {
      mSearchTask = mGoodsLocalDataService
          .searchGoodsListByCodeOrNameOrAliasByParentClassID(mPageIndex, mPageSize, matchContent, classID,
              new OnDataResponseCallback<List<Goods>>() {
                @Override
                public void success(List<Goods> data) {
                  super.success(data);
                  onRequestGoodsSuccess(data);
                }

                public void error(int errCode, String errMsg) {
                  super.error(errCode, errMsg);
                  onRequestShopClassGoodsFailed(errCode, errMsg);
                }
              });
    } else {
      mSearchTask = mGoodsLocalDataService
          .searchGoodsListByCodeOrNameOrAlias(mPageIndex, mPageSize, matchContent, classID,
              new OnDataResponseCallback<List<Goods>>() {
                @Override
                public void success(List<Goods> data) {
                  super.success(data);
                  onRequestGoodsSuccess(data);
                }

                @Override
                public void error(int errCode, String errMsg) {
                  super.error(errCode, errMsg);
                  onRequestShopClassGoodsFailed(errCode, errMsg);
                }
              });
    }
  }

  /**
   * 从本地请求商品数据 根据商品分类
   *
   * @param classID  分类
   * @param isParent 是否是根分类
   */
  private void queryGoodsList(String classID, boolean isParent) {
    // The same parent/class split as searchGoodsList, but without search text or task tracking.
    if (isParent) {
      mGoodsLocalDataService.queryGoodsByParentClassID(mPageIndex, mPageSize, classID,
          new OnDataResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> data) {
              super.success(data);
              onRequestGoodsSuccess(data);
            }

            public void error(int errCode, String errMsg) {
              super.error(errCode, errMsg);
              onRequestShopClassGoodsFailed(errCode, errMsg);
            }
          });
    } else {
      mGoodsLocalDataService.queryGoodsByClassID(mPageIndex, mPageSize, classID,
          new OnDataResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> data) {
              super.success(data);
              onRequestGoodsSuccess(data);
            }

            @Override
            public void error(int errCode, String errMsg) {
              super.error(errCode, errMsg);
              onRequestShopClassGoodsFailed(errCode, errMsg);
            }
          });
    }
  }

  /**
   * 商品一级分类请求成功
   */
  protected void onRequestGoodsTopClassSucceed() {
    showStateContent();
  }

  /**
   * 检查 商品分类 本地数据是否存在
   *
   * @return 是否存在本地数据
   */
  private boolean existGoodsClassLocalData() {
    return mGoodsClassLocalDataService.queryGoodsClassCount() > 0;
  }

  /**
   * 请求 商品数据 成功
   *
   * @param goodsList 商品数据列表
   */
  private void onRequestGoodsSuccess(List<Goods> goodsList) {
    // 多选时，添加 包装单位 数据
    setupGoodsPUnit(goodsList);
    // Page 1 replaces the list; later pages are appended.
    if (1 == mPageIndex) {
      refreshContent(goodsList);
    } else {
      addMoreContent(goodsList);
    }
    autoManagerLoadSuccess(goodsList.size());
  }

  /**
   * 请求 商品数据 失败
   *
   * @param errCode 代码
   * @param errMsg  错误信息
   */
  private void onRequestShopClassGoodsFailed(int errCode, String errMsg) {
    // A failed first page clears the list and shows the error state. A failed later page only
    // stops load-more and leaves mPageIndex unchanged.
    if (mPageIndex == 1) {
      clearGoodsAdapterData();
      showStateError();
      showErrorToast(errCode, errMsg);
    } else {
      notifyFinishLoadMore(false);
      mGoodsAdapter.loadMoreFail();
    }
  }

  // 清除商品数据
  private void clearGoodsAdapterData() {
    mGoodsAdapter.setNewData(null);
  }

  /**
   * 设置 商品包装单位
   *
   * @param goodsList 商品数据列表
   */
  private void setupGoodsPUnit(List<Goods> goodsList) {
    // Multi mode only: each goods row costs one local packing-unit lookup, and a null result
    // leaves that goods unchanged.
    if (mMultiMode) {
      for (Goods goods : goodsList) {
        List<GoodsPUnit> pUnitList = mGoodsLocalDataService.queryPUnitList(goods);
        if (pUnitList != null) {
          goods.setPUnitCount(pUnitList.size());
          goods.setPUnitList(pUnitList);
        }
      }
    }
  }

  /**
   * 自动处理 加载更多 后续处理
   *
   * @param size 此次加载 数据列表数量
   */
  private void autoManagerLoadSuccess(int size) {
    // A page shorter than mPageSize ends load-more, and a full page allows more. For example, 20
    // rows keep paging and move the index to 2, then 7 rows end it. The index advances after every
    // success.
    notifyFinishLoadMore(true);
    if (mPageIndex >= 1) {
      if (size < mPageSize) {
        mGoodsAdapter.loadMoreEnd();
      } else {
        mGoodsAdapter.loadMoreComplete();
      }
    }
    mPageIndex++;
  }

  /**
   * 通知刷新 finish
   */
  private void notifyFinishLoadMore(boolean success) {
    // Passes a delay of 500 and the success flag to the refresh layout.
    mSrlRefresh.finishLoadmore(500, success);
  }

  /**
   * 请求 加载更多数据，添加到现有的 商品列表
   *
   * @param goodsList 待添加到 商品对应列表内
   */
  private void addMoreContent(List<Goods> goodsList) {
    mGoodsAdapter.addData(goodsList);
  }

  /**
   * 刷新商品列表内容显示
   *
   * @param goodsList 待显示到列表内数据
   */
  private void refreshContent(List<Goods> goodsList) {
    // Null or empty data shows the empty state and hides select-all. A short first page is marked
    // as having no more data at once.
    if (goodsList == null || goodsList.size() == 0) {
      mMsvGoodsView.showEmpty();
      mGoodsAdapter.setNewData(null);
      showCheckAllLayout(false);
    } else {
      if (goodsList.size() < mPageSize) {
        mGoodsAdapter.setNewDataAndMarkNotMore(goodsList);
      } else {
        mGoodsAdapter.setNewData(goodsList);
      }
      mGoodsAdapter.switchMenuRefreshCheckAll();
      mMsvGoodsView.showContent();
      showCheckAllLayout(true);
    }
  }

  /**
   * 显示 全选 布局，在多选模式且存在数据状态下
   *
   * @param isShow 是否显示全选布局
   */
  private void showCheckAllLayout(boolean isShow) {
    if (mMultiMode) {
      // INVISIBLE keeps the select-all row's space in the layout; in single mode the row is never
      // touched.
      mLlSelectAll.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Called once, in getBundleData, where its negation sets mMultiMode.
   */
  public abstract boolean isSingleMode();

  /**
   * Hook for subclasses; it does nothing here.
   */
  public void onSingleClick() {
  }

  /**
   * Runs when the confirm button is tapped; it does nothing here, so subclasses supply the confirm
   * behaviour.
   */
  public void onMultiClickClick() {
  }

  @Override
  public void onLoadMoreRequested() {
    // Loads page mPageIndex, which autoManagerLoadSuccess has already moved past the last page
    // that loaded.
    requestGoodsList();
  }

  public void setOnDismissListener(OnDismissListener listener) {
    mDismissListener = listener;
  }
}
