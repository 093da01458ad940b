/*
 * Shows the sales goods picker: a list of goods classes, a search box that also takes scanner
 * input, a weighed-goods switch, paging buttons and a child GoodsListFragment that shows the
 * goods. All of these edit one shared Filter and push it into the child list, which is created on
 * the first class selection and reused after that. Loading runs in a fixed order. On first entry,
 * locally stored top classes are shown at once if any exist. Then a sync chain runs: promote plan,
 * then goods, then goods classes, and it ends by reloading the top classes. The sign-sheet ID
 * comes from the arguments, from event code 21 or from setSheetID.
 */
package com.ellalin.desktop.module.sales.ui.salgoods;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.DeviceUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.sync.BaseSyncResultCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.clz.ShopGoodsClass;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.module.common.syncservice.BasicArchivesSyncDataService;
import com.ellalin.desktop.module.common.syncservice.PrintSetSyncDataService;
import com.ellalin.desktop.module.common.syncservice.goodsclass.ShopGoodsClassSyncService;
import com.ellalin.desktop.module.common.syncservice.promoteplan.PromotePlanSyncDataService;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsClassLocalService;
import com.ellalin.desktop.module.report.ui.basestock.goods_search.RptBaseStockGoodsDialog;
import com.ellalin.desktop.module.sales.bean.Filter;
import com.ellalin.desktop.module.sales.ui.sheetiddialog.SheetIDInputDialog;
import com.ellalin.desktop.module.sales.viewmodel.SheetViewModel;
import com.ellalin.desktop.ui.widget.segment.SegmentedGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Content: 商品列表界面（销售商品）
 */
public class SalGoodsFragment extends BaseFragment {

    public static final String TAG = "SalGoodsFragment";

    // 搜索框输入监听

    private ClearEditText mSearchET;
    private TextView mSearchTV;

    // 商品列表界面
    private RecyclerView mRvGoodsClass;
    private LinearLayout mLlStockSearch;
    private LinearLayout mLlRefresh;
    private LinearLayout mLlBackOrder;

    private SegmentedGroup mSgGoodsType;
    private FragmentManager mFragmentManager;
    private GoodsListFragment mGoodsListFragment;
    /**
     * This value is copied into mFilter each time the segmented group changes, so the two always
     * hold the same type.
     */
    private int mGoodsTypeId = -1;  // 商品类型[-1]不限  [7]计重商品

    /**
     * One Filter instance is used for the whole fragment. Search, type and class selection change
     * it in place before handing it to the goods list.
     */
    private Filter mFilter; // 过滤条件

    /**
     * Starts as a blank instance rather than null, so requestGoodsClass can always call getClassID
     * on it when checking whether the current class still exists.
     */
    private ShopGoodsClass mGoodsClass; // 当前选定的商品类目
    private ShopClassRvAdapter mClassAdapter;   // 商品类目适配器

    /**
     * Cleared after the first fetchData, so locally stored classes are loaded directly only once.
     * Later loads happen at the end of the sync chain.
     */
    private boolean mIsFirstInit = true;  // 是否初次进入

    /**
     * Passed to GoodsListFragment only when that fragment is first created. Later changes from
     * event code 21 are published through SheetViewModel instead.
     */
    private String mSheetID;    // 签单ID
    private String mEntID;
    private String mShopID;

    private ShopGoodsClassLocalService mShopGoodsClassLocalService;
    private ShopGoodsClassSyncService mShopGoodsClassSyncService;
    private PromotePlanSyncDataService mPromotePlanSyncDataService; // 促销计划

    /**
     * The sheet ID is stored under the key "data", which initData reads back.
     */
    public static SalGoodsFragment newInstance(String sheetID) {
        SalGoodsFragment goodsFrag = new SalGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", sheetID);
        goodsFrag.setArguments(bundle);
        return goodsFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_goods;
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment is notified after every search only if it implements the listener.
        // Otherwise the field stays null and searchRefresh skips the call.
        if (getParentFragment() instanceof OnSearchClickListener) {
            mSearchClickListener = (OnSearchClickListener) getParentFragment();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views must be found first, because initData starts loading that binds the class adapter
        // to mRvGoodsClass and hands mFirstLoadingView to the goods sync.
        initView();

        initData();

        initEvent();
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);

        switch (event.getCode()) {
            // Code 21 carries a new sheet ID as a String. An event with null data is ignored.
            case 21:
                if (event.getData() != null) {
                    mSheetID = (String) event.getData();
                    postRefreshSheetID();
                }
                break;
            default:
                break;
        }
    }

    private void postRefreshSheetID() {
        // This ViewModel is scoped to this fragment, unlike PagerCountViewModel, which is scoped
        // to the activity.
        SheetViewModel sheetViewModel = ViewModelProviders.of(this).get(SheetViewModel.class);
        sheetViewModel.getSheetID().setValue(mSheetID);
    }

    private void initView() {
        mFirstLoadingView = getView(R.id.flp_loading);

        mRootView = getView(R.id.ll_root);

        mSearchET = getView(R.id.et_search);
        mSearchTV = getView(R.id.tv_search);
        mSgGoodsType = getView(R.id.sg_goods_type);
        mLlStockSearch = getView(R.id.ll_stock_search);
        mLlRefresh = getView(R.id.ll_refresh);
        mLlBackOrder = getView(R.id.ll_back_order);
        mIvRefresh = getView(R.id.iv_refresh);
        mTvPageNum = getView(R.id.tv_page_num);
        mIvPreviousPage = getView(R.id.iv_previous);
        mIvNextPage = getView(R.id.iv_next);

        mRvGoodsClass = getView(R.id.rv_shop_goods_class);
        mRvGoodsClass.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        // Assumes a logged-in user is set. A null user would throw on getEntID.
        User user = GlobalVariables.share().getMyUser();
        mEntID = user.getEntID();
        mShopID = user.getShopID();

        mShopGoodsClassLocalService = new ShopGoodsClassLocalService();
        // The class sync service is bound to the shop ID read just above.
        mShopGoodsClassSyncService = new ShopGoodsClassSyncService(mShopID);
        mPromotePlanSyncDataService = new PromotePlanSyncDataService();

        mFilter = new Filter();
        mGoodsClass = new ShopGoodsClass();

        // Matches the default mGoodsTypeId of -1, so the first list is not limited by goods type.
        mFilter.setGoodsTypeId(-1);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mSheetID = bundle.getString("data");
        }

        initRefreshAnim();

        fetchData();
    }

    private void initClassAdapter() {
        // The adapter starts empty and is filled by requestGoodsClass. Row clicks go to
        // onGoodsClassChanged.
        mClassAdapter = new ShopClassRvAdapter(new ArrayList<>());
        mClassAdapter.setOnGoodsClassClickListener((position, goodsClassBean) -> onGoodsClassChanged(goodsClassBean));
        mClassAdapter.bindToRecyclerView(mRvGoodsClass);
        mClassAdapter.resetSelectedTopClass();
    }

    private void initEvent() {
        mLlStockSearch.setOnClickListener(v -> showStockDialog());
        mLlBackOrder.setOnClickListener(v -> showSheetIDInputDialog());
        // Starts the spin animation and runs fetchData again. Since mIsFirstInit is already false,
        // this only syncs, and the classes are reloaded when the class sync succeeds.
        mLlRefresh.setOnClickListener(v -> syncArchivesAndRefreshList());
        // Paging does nothing until the goods list fragment has been added.
        mIvPreviousPage.setOnClickListener(v -> {
            if (mGoodsListFragment != null && mGoodsListFragment.isAdded()) {
                mGoodsListFragment.onPrevious();
            }
        });
        mIvNextPage.setOnClickListener(v -> {
            if (mGoodsListFragment != null && mGoodsListFragment.isAdded()) {
                mGoodsListFragment.onNext();
            }
        });

        mSearchTV.setOnClickListener(v -> {
            Editable editable = mSearchET.getText();
            // A null Editable is treated as an empty search string.
            String s = editable == null ? "" : editable.toString();

            mFilter.setSearchName(s);

            // 搜索
            searchRefresh();
        });

        mSearchET.setSelectAllOnFocus(true);
        mSearchET.setShowSoftInputOnFocus(true);
        // 支持扫描枪搜索
        mSearchET.addTextChangedListener(new ScannerTextWatcher(mSearchET) {
            @Override
            public void onScanResult(String scanResult) {
                mFilter.setSearchName(scanResult);

                // 搜索
                searchRefresh();
            }
        });

        // rb_weigh gives type 7 and any other checked button gives -1. Unlike search, this
        // refreshes the list with refreshListData, without hiding the keyboard or notifying the
        // parent.
        mSgGoodsType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_weigh:
                    mGoodsTypeId = 7;
                    break;
                default:
                    mGoodsTypeId = -1;
                    break;
            }

            mFilter.setGoodsTypeId(mGoodsTypeId);

            // 刷新
            postRefresh();
        });

        initShopGoodsClassEvent();

        initShopGoodsPageViewModel();
    }

    private void initShopGoodsPageViewModel() {
        // Scoped to the activity, so any fragment of that activity that gets PagerCountViewModel
        // shares this page LiveData. The page text is shown as received.
        PagerCountViewModel pagerCountViewModel = ViewModelProviders.of(getActivity()).get(PagerCountViewModel.class);
        pagerCountViewModel.getPage().observe(this, page -> {
            mTvPageNum.setText(page);
        });
    }

    /**
     * 添加商品列表显示界面
     */
    private void addGoodsListFragment(ShopGoodsClass goodsClass) {
        // A null class leaves the previous class fields in the filter unchanged.
        if (goodsClass != null) {
            mFilter.setClassID(goodsClass.getClassID());
            mFilter.setParentClassID(goodsClass.getParentClassID());
            mFilter.setChildCount(goodsClass.getChildCount());
        }

        // The first call creates the child with the current sheet ID and filter and adds it to
        // fl_class_goods_list. Later calls set the filter on the existing child and reload its
        // first page.
        if (mGoodsListFragment != null && mGoodsListFragment.isAdded()) {
            mGoodsListFragment.setFilter(mFilter);
            mGoodsListFragment.getFirstPagerGoodsData();
        } else {
            mFragmentManager = getChildFragmentManager();
            mGoodsListFragment = GoodsListFragment.newInstance(mSheetID, mFilter);
            mFragmentManager.beginTransaction()
                    .add(R.id.fl_class_goods_list, mGoodsListFragment)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 非商米设备且未设置称重设备时隐藏商品类型切换
        boolean isWeightLess = Remember.getInt("weightDevice", 0) == 0;
        if (!DeviceUtils.isSunmiDevice() && isWeightLess) {
            mSgGoodsType.setVisibility(View.GONE);
        } else {
            mSgGoodsType.setVisibility(View.VISIBLE);
        }
    }

    private void initShopGoodsClassEvent() {
        mRvGoodsClass.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean mNotIDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mNotIDLE = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (!mNotIDLE) {
                            mNotIDLE = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 点击切换商品类目事件
    private void onGoodsClassChanged(ShopGoodsClass goodsClass) {
        // Every class row is collapsed before the click is handled.
        for (int i = 0; i < mClassAdapter.getData().size(); i++) {
            mClassAdapter.collapse(i, false);
        }

        boolean isTopLevel = goodsClass.isTopLevel();
        // The child count is turned into a BigDecimal and counts only when above zero. For
        // example, 3 marks the class as having children, while 0 does not.
        boolean isHaveChild = NumberUtils.formatBigDecimal(goodsClass.getChildCount()).compareTo(BigDecimal.ZERO) > 0;
        // No sub items means the children were never fetched. Once setSubItems stores them,
        // clicking the same class again skips the request.
        boolean isPartRequested = !goodsClass.hasSubItem();
        if (isTopLevel && isHaveChild && isPartRequested) {
            showLoadingDialog();

            requestShopGoodsClass(goodsClass.getClassID(), new OnResponseCallback<List<ShopGoodsClass>>() {
                @Override
                public void success(List<ShopGoodsClass> data) {
                    // If the fragment is no longer attached, the loading dialog is closed and the
                    // data is dropped.
                    if (isNotAddedActivity()) {
                        dismissLoadingDialog();
                        return;
                    }

                    // The "All" entry takes the parent's ID as both its classID and parentClassID,
                    // and is placed first among the children.
                    ShopGoodsClass allShopGoodsClass = createAllGoodsClass();
                    data.add(0, allShopGoodsClass);

                    goodsClass.setSubItems(data);

                    mClassAdapter.notifyDataSetChanged();

                    dismissLoadingDialog();
                }

                @Override
                public void error(int errorCode, String errMsg) {
                    dismissLoadingDialog();

                    showErrorToast(errorCode, errMsg);
                }

                private ShopGoodsClass createAllGoodsClass() {
                    ShopGoodsClass allGoodsClass = new ShopGoodsClass();
                    allGoodsClass.setShopID(mShopID);
                    allGoodsClass.setClassID(goodsClass.getClassID());
                    allGoodsClass.setClassName(getString(R.string.all));
                    allGoodsClass.setParentClassID(goodsClass.getClassID());

                    return allGoodsClass;
                }
            });
        } else {
            mClassAdapter.notifyDataSetChanged();
        }

        // The goods list is pointed at the clicked class straight away, without waiting for its
        // children to load.
        addGoodsListFragment(goodsClass);

        // Kept so requestGoodsClass can check whether this class still exists after a resync.
        mGoodsClass = goodsClass;
    }

    /**
     * 请求商品类目列表
     *
     * @param classId 父类目ID
     */
    private void requestShopGoodsClass(String classId, OnResponseCallback<List<ShopGoodsClass>> callback) {
        // Children are read through the local class service, and the result goes to the given
        // callback.
        mShopGoodsClassLocalService.getChildGoodsClass(mEntID, mShopID, classId, callback);
    }

    private void initRefreshAnim() {
        // The linear interpolator keeps the spin at a constant speed. The animation is cleared
        // when the goods sync fails or the class sync ends.
        rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.refresh_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
    }

    /**
     * 点击搜索框的搜索按钮
     */
    private OnSearchClickListener mSearchClickListener;

    /**
     * 显示库存查询对话框
     */
    private void showStockDialog() {
        RptBaseStockGoodsDialog dialog = RptBaseStockGoodsDialog.newInstance(null);
        dialog.show(getChildFragmentManager(), null);
    }

    private Animation rotateAnim;

    private View mRootView;

    private TextView mTvPageNum; // 页码

    private ImageView mIvPreviousPage;
    private ImageView mIvNextPage;

    private ImageView mIvRefresh;

    private FirstLoadingView mFirstLoadingView;

    /**
     * 数据同步
     */
    private void syncArchivesAndRefreshList() {
        mIvRefresh.startAnimation(rotateAnim);

        fetchData();
    }

    private void showSheetIDInputDialog() {
        // A user holding the SheetLimitPosSalNoBack permission who is not an admin gets a toast
        // and no dialog. Admins and users without that permission get the dialog.
        if (Limiter.share().havePermission("SheetLimitPosSalNoBack")) {
            if (!GlobalVariables.share().isAdmin()) {
                toast(R.string.sign_sponsored_no_limit);
                return;
            }
        }

        SheetIDInputDialog dialog = SheetIDInputDialog.newInstance();
        // If there is no fragment manager, nothing is shown.
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), SheetIDInputDialog.TAG);
        }
    }

    /**
     * 同步基础资料、打印设置、促销计划
     */
    private void syncEntData() {
        // The basic archives and print set syncs start without callbacks. They run on their own,
        // apart from the promote, goods and class chain.
        BasicArchivesSyncDataService basicArchivesSync = new BasicArchivesSyncDataService();
        SyncManager.share().startSync4Singleton(basicArchivesSync);

        PrintSetSyncDataService printSetSyncDataService = new PrintSetSyncDataService();
        SyncManager.share().startSync4Singleton(printSetSyncDataService);

        syncPromotePlan();
    }

    /**
     * 请求mRootView焦点
     */
    private void requestRootViewFocus() {
        // Takes focus away from the search box. Because the box selects all on focus, the next tap
        // or scan replaces the old text.
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        mRootView.requestFocus();
    }

    /**
     * 搜索
     */
    private void searchRefresh() {
        KeyboardUtils.hideSoftInput(mSearchET);
        // 请求焦点
        requestRootViewFocus();

        // Before the child exists, the filter is only kept in mFilter and is passed to the child
        // when it is created.
        if (mGoodsListFragment != null) {
            mGoodsListFragment.setFilter(mFilter);
            mGoodsListFragment.getFirstPagerGoodsData();
        }
        if (mSearchClickListener != null) {
            mSearchClickListener.onSearchClick();
        }
    }

    /**
     * 刷新
     */
    private void postRefresh() {
        if (mGoodsListFragment != null) {
            mGoodsListFragment.setFilter(mFilter);
            mGoodsListFragment.refreshListData();
        }
    }

    @Override
    protected void fetchData() {
        // 初次进入且本地已有商品类目时先加载本地类目
        if (mIsFirstInit) {
            // Locally stored classes are shown at once only on first entry and only if some exist.
            // Otherwise the class list waits for the sync chain to finish.
            if (existGoodsClassLocalData()) {
                requestGoodsClass();
            }
        }

        mIsFirstInit = false;

        // Runs on every fetchData, including the refresh button.
        syncEntData();
    }

    /**
     * 请求获取顶部商品类目
     */
    private void requestGoodsClass() {
        User user = GlobalVariables.share().getMyUser();
        mShopGoodsClassLocalService.getParentGoodsClass(user.getEntID(), user.getShopID(),
            new OnDataResponseCallback<List<ShopGoodsClass>>() {
                @Override
                public void success(List<ShopGoodsClass> shopGoodsClasses) {
                    super.success(shopGoodsClasses);

                    if (isNotAddedActivity()) {
                        return;
                    }

                    // A null result is treated as an empty list, so only the "All" entry is shown.
                    if (shopGoodsClasses == null) {
                        shopGoodsClasses = new ArrayList<>();
                    }

                    boolean isContain = false;
                    for (ShopGoodsClass goodsClass : shopGoodsClasses) {
                        // Every loaded class is marked top level, which onGoodsClassChanged
                        // requires before it loads children. A class with a null classID would
                        // throw in the comparison below.
                        goodsClass.setTopLevel(true);

                        if (goodsClass.getClassID().equals(mGoodsClass.getClassID())) {
                            isContain = true;
                        }
                    }

                    // 初始化商品类目适配器
                    if (mClassAdapter == null) {
                        // First load: the adapter is created and the goods list is created for the
                        // "All" entry.
                        initClassAdapter();
                        mClassAdapter.setNewData(shopGoodsClasses);
                        // This "All" entry has an empty classID and no parent class, and goes at
                        // index 0 above the real classes.
                        ShopGoodsClass allShopGoodsClass = createAllGoodsClass();
                        mClassAdapter.addData(0, allShopGoodsClass);
                        // 初始化商品列表
                        addGoodsListFragment(allShopGoodsClass);
                        mGoodsClass = allShopGoodsClass;
                    } else {
                        // setNewData replaces the whole list, so previously loaded sub items are
                        // dropped.
                        mClassAdapter.setNewData(shopGoodsClasses);
                        // 选择全部下的商品
                        ShopGoodsClass allShopGoodsClass = createAllGoodsClass();
                        mClassAdapter.addData(0, allShopGoodsClass);

                        // 当前类目已不存在时切换到全部，否则刷新
                        if (!isContain) {
                            // If the selected class is no longer present, the selection falls back
                            // to "All" and the list follows it. Otherwise the current filter is
                            // simply refreshed.
                            mClassAdapter.resetSelectedTopClass();
                            mGoodsClass = allShopGoodsClass;
                            onGoodsClassChanged(mGoodsClass);
                        } else {
                            postRefresh();
                        }
                    }

                    onRequestGoodsTopClassSucceed();
                }

                private ShopGoodsClass createAllGoodsClass() {
                    ShopGoodsClass allGoodsClass = new ShopGoodsClass();
                    allGoodsClass.setTopLevel(true);
                    allGoodsClass.setShopID(GlobalVariables.share().getShopID());
                    allGoodsClass.setClassID("");
                    allGoodsClass.setClassName(getString(R.string.all));
                    return allGoodsClass;
                }

                @Override
                public void error(int errorCode, String errMsg) {
                    super.error(errorCode, errMsg);
                }
            });
    }

    /**
     * 请求获取顶部商品类目成功
     */
    protected void onRequestGoodsTopClassSucceed() {
        showStateContent();
    }

    private boolean isNotAddedActivity() {
        // True when the fragment is detached, has no activity, or its activity is finishing.
        return !isAdded() || getActivity() == null || getActivity().isFinishing();
    }

    private void syncPromotePlan() {
        // A failed promote plan sync still goes on to the goods sync, so the chain does not stop
        // here.
        mPromotePlanSyncDataService.startSync(new BaseSyncResultCallback() {
            @Override
            public void onSuccess() {
                syncGoods();
            }

            @Override
            public void onError(int code, String message) {
                syncGoods();
            }
        });
    }

    /**
     * 同步商品
     */
    private void syncGoods() {
        // A failed goods sync ends the chain: the spin stops, and the class sync and class reload
        // are skipped.
        syncGoods(new BaseSyncResultCallback() {
            @Override
            public void onSuccess() {
                syncGoodsClass();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);

                mIvRefresh.clearAnimation();
            }
        });
    }

    /**
     * 同步商品类目
     */
    private void syncGoodsClass() {
        // On success the spin stops and the top classes are reloaded from the local store.
        syncGoodsClass(new BaseSyncResultCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();

                mIvRefresh.clearAnimation();

                requestGoodsClass();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);

                mIvRefresh.clearAnimation();
            }
        });
    }

    /**
     * 商品同步数据
     */
    private void syncGoods(OnSyncResultCallback callback) {
        // mFirstLoadingView is passed to the sync helper along with the callback.
        ShopGoodsDataSyncHelper.startSync(mFirstLoadingView, callback);
    }

    /**
     * 同步商品大中小类
     */
    private void syncGoodsClass(OnSyncResultCallback callback) {
        mShopGoodsClassSyncService.startSync(callback);
    }

    /**
     * 商品类目是否存在本地数据
     */
    private boolean existGoodsClassLocalData() {
        return mShopGoodsClassSyncService.existLocalData();
    }

    /**
     * Only updates the field. It does not publish through SheetViewModel or update a goods list
     * that already exists, so it affects only a list created later.
     */
    public void setSheetID(String sheetID) {
        mSheetID = sheetID;
    }

    /**
     * Implemented by the parent fragment and called at the end of every search.
     */
    public interface OnSearchClickListener {

        /**
         * 点击搜索框的搜索按钮
         */
        void onSearchClick();
    }
}
