/*
 * Shows a store's goods in two panes: a class list and a paged goods list, with search, barcode
 * scanning and brand or attribute filters all feeding one shared ShopGoodsFilter. Startup runs
 * initView, initData and initEvent in that order, and initData ends in fetchData. fetchData syncs
 * goods and class data into local storage when it is missing, then loads the top classes. Picking
 * a class, typing a search, pulling to refresh or returning from the filter page all reload from
 * page one through refreshShopClassGoods, while load-more moves mPageIndex forward;
 * requestShopClassGoods picks the data source, and the success and failure handlers keep the page
 * index and the refresh footer in step. Subclasses supply the goods adapter, layout, shop id,
 * history type and scan and goods callbacks, and can switch header parts, the usual class and
 * local or network querying on or off.
 */
package com.ellalin.desktop.module.common.ui.shopgoodsclass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.permission.EasyPermissions;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.AppOpsUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.sync.BaseSyncResultCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpFragment;
import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshLoadmoreListener;
import com.ellalin.barcode.app.Capture;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.AttributeOption;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.GoodsHistory;
import com.ellalin.desktop.bean.goods.ShopGoodsFilter;
import com.ellalin.desktop.bean.goods.clz.ShopGoodsClass;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.module.common.adapter.goodsclass.GoodsClassRvAdapter;
import com.ellalin.desktop.module.common.syncservice.goodsclass.ShopGoodsClassSyncService;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.goods.localservice.GoodsHistoryLocalService;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsClassLocalService;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsLocalDataService;
import com.ellalin.desktop.module.mall.apiservice.MallApiService;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.ui.widget.search.SearchHeaderView;
import com.ellalin.utils.android.KeyboardUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 门店商品分类Fragment
 */
public abstract class AbstractShopGoodsClassFragment extends BaseMvpFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Filter and scan results both come back through onActivityResult and are told apart by these
     * codes; the camera permission code goes through onRequestPermissionsResult instead, so
     * sharing the value 1 with REQUEST_CODE_FILTER does not clash.
     */
    private static final int REQUEST_CODE_FILTER = 1;
    private static final int REQUEST_CODE_SCAN = 2;
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 1;
    /* AppOps 相机操作码 */
    private static final int OP_CAMERA = 26;

    /* 扫描、搜索功能 */
    private ImageView mIvSearch;
    private ImageView mIvScan;
    private SearchHeaderView mSearchView;

    /** 其他页面跳转至商品筛选页面的公共筛选数据 */
    private ArrayList<Brand> mBrandList = new ArrayList<>();
    /**
     * Both lists are filled only from the filter page result and are sent back to that page when
     * it opens again, so it shows the current choices; refreshFilterUi also builds the summary
     * text from them.
     */
    private ArrayList<GoodsAttributeOption> mAttributeList = new ArrayList<>();

    private RelativeLayout mRlReturn;
    private TextView mTvTitle;

    /* 分类 */
    private RecyclerView mRvShopGoodsClass;
    /**
     * Holds the top classes, whose child classes are loaded on first click and stored as sub
     * items; its click and selection listeners drive expansion and goods loading.
     */
    GoodsClassRvAdapter<ShopGoodsClass> mGoodsClassRvAdapter;
    private TextView mTvSelectedClassName;
    private ShopGoodsClassSyncService mShopGoodsClassSyncService;
    private ShopGoodsClassLocalService mShopGoodsClassLocalService;

    /* 商品数据 */
    private BaseQuickAdapter<Goods, BaseViewHolder> mShopClassGoodsRvAdapter;
    private RecyclerView mRvShopClassGoods;
    private SmartRefreshLayout mSrlShopClassGoods;

    /* 筛选栏 */
    private LinearLayout mLlFilter;
    private TextView mTvFilterContent;
    private TextView mTvFilter;
    private View mLineFilter;
    private ImageView mIvFilter;

    /**
     * Switched between content and empty state by the goods result handlers and by the search
     * error path.
     */
    private MultiStateView mMsvShopClassGoods;

    /* 商品筛选 */
    private ShopGoodsFilter mShopGoodsFilter;
    /**
     * Any non-empty value takes precedence over the selected class and the filters in
     * requestShopClassGoods.
     */
    private String mSearchContent;

    /**
     * Kept so the next keystroke can cancel the pending local search for older text before
     * starting a new one.
     */
    private Task<List<Goods>> mSearchTask;

    protected static final int PAGE_FIRST = 1;
    /**
     * One-based page number: a refresh resets it to PAGE_FIRST, load-more increments it, and a
     * failed later page decrements it again.
     */
    private int mPageIndex = PAGE_FIRST;
    /**
     * Also the end-of-data threshold: a page that returns fewer than 20 goods turns load-more off.
     */
    protected static final int PAGE_SIZE = 20;
    /**
     * Set on every class selection; true when the class has children or is the synthetic All
     * entry, which makes local queries use the parent-class lookup.
     */
    private boolean mHasChildClassOrAll;

    private ShopGoodsLocalDataService mShopGoodsLocalDataService;
    private GoodsHistoryLocalService mGoodsHistoryLocalService;
    private FrameLayout mFLContentLeft;
    private FrameLayout mFLContentClass;
    private FirstLoadingView mFirstLoadingView;
    private MallApiService mMallApiService;
    private GoodsApiService mGoodsDataService;


    /**
     * Implemented by the host context; the return button calls it only while one is attached.
     */
    public interface OnReturnListener {
        void onReturn();
    }

    private OnReturnListener mOnReturnListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, so the return
        // button does nothing.
        if (context instanceof OnReturnListener) {
            mOnReturnListener = (OnReturnListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so a later return click does not reach an activity the fragment has
        // left.
        mOnReturnListener = null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_goods_class;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initData uses the class adapter created in initView, and fetchData
        // writes to views; initEvent comes last, after mShopGoodsFilter exists, because its
        // listeners write into that filter.
        initView();
        initData();
        initEvent();
    }

    protected void initView() {

        mFirstLoadingView = getView(R.id.flv_loading);

        mRvShopGoodsClass = getView(R.id.rv_shop_goods_class);
        //noinspection ConstantConditions
        mRvShopGoodsClass.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; requestShopGoodsTopClass supplies the top classes later through
        // setNewData.
        mGoodsClassRvAdapter = new GoodsClassRvAdapter<>(null);
        mGoodsClassRvAdapter.bindToRecyclerView(mRvShopGoodsClass);

        mSrlShopClassGoods = getView(R.id.srl_shop_class_goods);
        mRvShopClassGoods = getView(R.id.rv_shop_class_goods);

        // The decoration is added before the layout manager, and setLayoutManager then invalidates
        // decorations so they are measured again for the layout the subclass chose.
        setItemDecoration();
        setLayoutManager();

        // The goods adapter comes from the subclass, so the item layout and binding are defined
        // there.
        mShopClassGoodsRvAdapter = initShopClassGoodsRvAdapter();
        mShopClassGoodsRvAdapter.bindToRecyclerView(mRvShopClassGoods);

        RelativeLayout rlHeader = getView(R.id.rl_header);
        mRlReturn = getView(R.id.rl_return);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mIvSearch = getView(R.id.iv_search);
        mIvScan = getView(R.id.iv_scan);
        mSearchView = getView(R.id.search_header_view);
        mMsvShopClassGoods = getView(R.id.msv_shop_class_goods);

        LinearLayout llSelectedClassInfo = getView(R.id.ll_selected_class_info);
        mTvSelectedClassName = getView(R.id.tv_selected_class_name);

        mLlFilter = getView(R.id.ll_filter_tab);
        mTvFilterContent = getView(R.id.tv_filter_content);
        mLineFilter = getView(R.id.line_filter);
        mTvFilter = getView(R.id.tv_filter);
        mIvFilter = getView(R.id.iv_filter);

        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);

        mFLContentLeft = getView(R.id.fl_content_left);
        mFLContentClass = getView(R.id.fl_content_class);

        // Each part is shown or hidden by an overridable hook; by default the header and filter
        // tab are hidden and the return button and selected class info are shown.
        rlHeader.setVisibility(isShowHeader() ? View.VISIBLE : View.GONE);
        mRlReturn.setVisibility(isShowReturn() ? View.VISIBLE : View.GONE);
        mLlFilter.setVisibility(isShowFilterTab() ? View.VISIBLE : View.GONE);
        llSelectedClassInfo.setVisibility(isShowSelectedClassInfo() ? View.VISIBLE : View.GONE);

    }

    /**
     * Visibility hooks read once in initView; overriding them after the view is built has no
     * effect on the current layout.
     */
    protected boolean isShowHeader() {
        return false;
    }

    protected boolean isShowReturn() {
        return true;
    }

    protected boolean isShowFilterTab() {
        return false;
    }

    protected boolean isShowSelectedClassInfo() {
        return true;
    }

    protected void setItemDecoration() {
        mRvShopClassGoods.addItemDecoration(getItemDecoration());
    }

    protected void setLayoutManager() {
        mRvShopClassGoods.setLayoutManager(getLayoutManager());
        mRvShopClassGoods.invalidateItemDecorations();
    }

    /**
     * Supplies the goods list item decoration; setItemDecoration adds it once, during initView.
     */
    protected abstract RecyclerView.ItemDecoration getItemDecoration();

    /**
     * Supplies the goods list layout manager; setLayoutManager installs it right after the
     * decoration.
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * Must return a fresh adapter; initView binds it to the goods RecyclerView, and getGoodsList
     * reads its data.
     */
    protected abstract BaseQuickAdapter<Goods, BaseViewHolder> initShopClassGoodsRvAdapter();

    protected void initEvent() {
        initReturnEvent();
        initShopGoodsClassEvent();
        initShopClassGoodsEvent();
        initFilterEvent();
        initSearchEvent();
        initScanEvent();
    }

    /**
     * The services are created here because fetchData and every listener use them; the class sync
     * service is bound to getShopId at this point, so the subclass must already know its shop id
     * when afterCreate runs.
     */
    protected void initData() {
        mMallApiService = new MallApiService();
        mGoodsDataService = new GoodsApiService();
        mGoodsHistoryLocalService = new GoodsHistoryLocalService();
        mShopGoodsLocalDataService = new ShopGoodsLocalDataService();
        mShopGoodsClassLocalService = new ShopGoodsClassLocalService();
        mShopGoodsClassSyncService = new ShopGoodsClassSyncService(getShopId());
        mShopGoodsFilter = new ShopGoodsFilter();
        // Subclasses can preset more filter fields through this hook; the default only sets the
        // shop id.
        initShopGoodsFilter(mShopGoodsFilter);
        mGoodsClassRvAdapter.resetSelectedTopClass();

        fetchData();
    }

    /**
     * Takes one of three paths: local goods and classes exist, so the top classes load at once;
     * goods exist but classes are missing, so classes sync first; or no local goods exist, so
     * goods sync first and the same class check runs afterwards. Top classes are read from the
     * local store only after the data they need has been synced.
     */
    @Override
    protected void fetchData() {
        super.fetchData();

        // On the first load both lists are empty, so the filter summary starts hidden.
        refreshFilterUi(mBrandList, mAttributeList);

        if (ShopGoodsDataSyncHelper.existLocalData()) {
            if (existGoodsClassLocalData()) {
                requestShopGoodsTopClass();
            } else {
                syncGoodsClass();
            }
        } else {
            // Only onSuccess is overridden, so only a successful goods sync goes on to the class
            // check.
            syncGoods(new BaseSyncResultCallback() {
                @Override
                public void onSuccess() {
                    if (existGoodsClassLocalData()) {
                        requestShopGoodsTopClass();
                    } else {
                        syncGoodsClass();
                    }
                }
            });
        }

    }

    /**
     * When the fragment is shown again, a goods sync starts with no callback, so the class list is
     * not reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            syncGoods(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start also runs a goods sync with no callback, as onHiddenChanged does.
        syncGoods(null);
    }

    private void syncGoodsClass() {
        // Top classes are read from the local store only after the class sync reports success.
        syncGoodsClass(new BaseSyncResultCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                requestShopGoodsTopClass();
            }
        });
    }

    private void syncGoods(OnSyncResultCallback syncResultCallback) {
        ShopGoodsDataSyncHelper.startSync(mFirstLoadingView, syncResultCallback);
    }

    private void syncGoodsClass(OnSyncResultCallback syncResultCallback) {
        mShopGoodsClassSyncService.startSync(syncResultCallback);
    }

    private boolean existGoodsClassLocalData() {
        return mShopGoodsClassSyncService.existLocalData();
    }

    private void initReturnEvent() {
        mRlReturn.setOnClickListener(v -> {
            if (mOnReturnListener != null) {
                mOnReturnListener.onReturn();
            }
        });
    }

    /**
     * Two separate paths: a click handles expanding a class and loading its children on first use,
     * while a selection sets the filter class and reloads the goods.
     */
    private void initShopGoodsClassEvent() {
        // mNotIdle makes the search focus clear only once for each scroll gesture: moving from
        // DRAGGING to SETTLING clears it once, and IDLE arms it again.
        mRvShopGoodsClass.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean mNotIdle;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mNotIdle = false;
                        break;
                    default:
                        if (!mNotIdle) {
                            mNotIdle = true;
                            clearSearchViewFocus();
                        }
                        break;
                }
            }
        });
        mGoodsClassRvAdapter.setOnGoodsClassClickListener((position, sgc) -> {
            clearSearchViewFocus();

            // Every row is collapsed without animation first; the adapter's own expansion state
            // then decides what appears after notifyDataSetChanged.
            for (int i = 0; i < mGoodsClassRvAdapter.getData().size(); i++) {
                mGoodsClassRvAdapter.collapse(i, false);
            }

            // hasChild holds only for a child count above zero, so a count of 3 gives true and 0
            // gives false.
            boolean isTopLevel = sgc.isTopLevel();
            //noinspection ConstantConditions
            boolean hasChild = NumberUtils.formatBigDecimal(sgc.getChildCount())
                    .compareTo(BigDecimal.ZERO) > 0;
            // A class without sub items has not had its children loaded yet.
            boolean noLoadChildClass = !sgc.hasSubItem();

            // 如果该分类为一级分类，有子类，且没有拉取过子类，则须拉取
            if (isTopLevel && hasChild && noLoadChildClass) {

                // The dialog is dismissed in both the success and error callbacks.
                showLoadingDialog();

                requestShopGoodsClass(sgc.getClassID(), new OnResponseCallback<List<ShopGoodsClass>>() {
                    @Override
                    public void success(List<ShopGoodsClass> childShopGoodsClassList) {

                        // Puts a synthetic All entry first, whose classID and parentClassID both
                        // equal the parent's id; the selection listener spots it through that
                        // equality and queries the whole parent class.
                        childShopGoodsClassList.add(0, createAllGoodsClass());

                        // The children are cached on the parent, so later clicks take the else
                        // branch and skip the query.
                        sgc.setSubItems(childShopGoodsClassList);
                        mGoodsClassRvAdapter.notifyDataSetChanged();

                        dismissLoadingDialog();
                    }

                    @Override
                    public void error(int code, String msg) {
                        dismissLoadingDialog();

                        showErrorToast(code, msg);
                    }

                    private ShopGoodsClass createAllGoodsClass() {
                        final ShopGoodsClass shopGoodsClass = new ShopGoodsClass();
                        shopGoodsClass.setShopID(getShopId());
                        shopGoodsClass.setClassID(sgc.getClassID());
                        //noinspection ConstantConditions
                        shopGoodsClass.setClassName(getString(R.string.all));
                        shopGoodsClass.setParentClassID(sgc.getClassID());

                        return shopGoodsClass;
                    }
                });

            }
            // 不需要拉二级分类，控制Adapter中展开的分类即可
            else {
                // Covers classes that are not top level, have no children or already hold their
                // children: only the adapter redraw is needed.
                mGoodsClassRvAdapter.notifyDataSetChanged();
            }
        });
        // For example, a top class with a child count of 2 gives true, the All entry with classID
        // equal to parentClassID gives true, and a leaf with count 0 and a different parent gives
        // false, which picks the plain class query.
        mGoodsClassRvAdapter.setOnGoodsClassSelectedListener((position, sgc) -> {
            mTvSelectedClassName.setText(sgc.getClassName());

            mShopGoodsFilter.setClassID(sgc.getClassID());

            //noinspection ConstantConditions
            mHasChildClassOrAll = NumberUtils.formatBigDecimal(sgc.getChildCount())
                    .compareTo(BigDecimal.ZERO) > 0
                    || sgc.getClassID().equals(sgc.getParentClassID());

            // The success or failure handler dismisses this dialog once the goods arrive.
            showLoadingDialog();
            refreshShopClassGoods();

        });
    }

    private void initShopClassGoodsEvent() {
        mRvShopClassGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean mNotIdle;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mNotIdle = false;
                        break;
                    default:
                        if (!mNotIdle) {
                            mNotIdle = true;
                            clearSearchViewFocus();
                        }
                        break;
                }
            }
        });


        // A pull to refresh restarts at page one; a load-more asks for the next page.
        mSrlShopClassGoods.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                clearSearchViewFocus();
                refreshShopClassGoods();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadMoreShopClassGoods();
            }
        });
    }

    private void initFilterEvent() {
        mLlFilter.setOnClickListener(v -> {
            clearSearchViewFocus();

            // Sends the shop id and the current brand and attribute choices; the chosen values
            // come back in onActivityResult under REQUEST_CODE_FILTER.
            Router.route("/shop/act/GoodsFilter")
                    .withString("data", getShopId())
                    .withParcelableArrayList("data1", mBrandList)
                    .withParcelableArrayList("data2", mAttributeList)
                    .navigation(getActivity(), REQUEST_CODE_FILTER);
        });
    }

    /**
     * Hides the summary when nothing is chosen; otherwise it joins the brand names and attribute
     * values, so brands A,B and attribute Red give "A,B,Red". If both joined strings are empty,
     * the text is set to null.
     */
    private void refreshFilterUi(List<Brand> brandList, List<GoodsAttributeOption> attributeList) {
        //noinspection ConstantConditions
        if (brandList.isEmpty() && attributeList.isEmpty()) {
            mTvFilterContent.setVisibility(View.GONE);
            mLineFilter.setVisibility(View.GONE);
            mIvFilter.setImageResource(R.drawable.commodity_screen_unchecked);
            mTvFilter.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter));
        } else {
            String brandContent = IterableFactory.joinToString(brandList, ",", Brand::getBrandName);
            String goodsAttributeContent = IterableFactory.joinToString(attributeList, ",", AttributeOption::getValue);

            final String finalContent;
            if (!TextUtils.isEmpty(brandContent) && !TextUtils.isEmpty(goodsAttributeContent)) {
                finalContent = brandContent + "," + goodsAttributeContent;
            } else if (!TextUtils.isEmpty(brandContent)) {
                finalContent = brandContent;
            } else if (!TextUtils.isEmpty(goodsAttributeContent)) {
                finalContent = goodsAttributeContent;
            } else {
                finalContent = null;
            }
            // The tab text takes the primary color while any brand or attribute is chosen and goes
            // back to black_lighter when none are.
            mTvFilterContent.setText(finalContent);
            mTvFilterContent.setVisibility(View.VISIBLE);
            mLineFilter.setVisibility(View.VISIBLE);
            mIvFilter.setImageResource(R.drawable.commodity_screen_unchecked);
            mTvFilter.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
    }

    private void initSearchEvent() {
        mIvSearch.setOnClickListener(v -> {
            // The search icon shows the search view and focuses its input, which in turn brings up
            // the keyboard through the focus listener.
            mSearchView.getEditText().requestFocus();
            mSearchView.setVisibility(View.VISIBLE);
        });

        mSearchView.setHint(getString(R.string.input_goods_name_or_goods_number_please));
        mSearchView.setOnCancelClickListener(v -> {
            resetSearchView();
        });
        mSearchView.addSearchTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSearchContent = s.toString();
                // Every keystroke reloads page one; once the text becomes empty, the query falls
                // back to the class and filter path.
                refreshShopClassGoods();
            }
        });
        mSearchView.setOnSearchFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // While the search box has focus, class selection is turned off and the keyboard
                // is shown; losing focus turns selection back on and hides the keyboard.
                mGoodsClassRvAdapter.setSelectedEnable(false);
                KeyboardUtils.showSoftInput(mSearchView.getEditText());
            } else {
                mGoodsClassRvAdapter.setSelectedEnable(true);
                KeyboardUtils.hideSoftInput(mSearchView.getEditText());
            }
        });
    }

    /**
     * The text is cleared only when present, so an already-empty box does not fire the watcher and
     * reload; clearing real text reloads the class results.
     */
    private void resetSearchView() {
        EditText etSearch = mSearchView.getEditText();
        if (!TextUtils.isEmpty(etSearch.getText())) {
            etSearch.setText(null);
        }
        etSearch.clearFocus();
        mSearchView.setVisibility(View.GONE);
    }


    @SuppressWarnings("deprecation")
    private void initScanEvent() {
        mIvScan.setOnClickListener(v -> {
            clearSearchViewFocus();
            checkCameraPermission();
        });
    }

    /**
     * If the permission is missing, EasyPermissions asks for it, and the outcome comes back
     * through onPermissionsGranted or onPermissionsDenied.
     */
    private void checkCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            openScan();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_request_camera),
                    PERMISSION_REQUEST_CODE_CAMERA, perms);
        }
    }

    /**
     * Also checks the AppOps camera operation, since it can be blocked while the runtime
     * permission is granted; when it is blocked nothing opens, and an exception while launching
     * the scanner becomes a toast.
     */
    private void openScan() {
        if (AppOpsUtils.isAllowed(mContext, OP_CAMERA)) {
            try {
                Capture.startScanForFragment(this, REQUEST_CODE_SCAN);
            } catch (Exception e) {
                toast(R.string.please_open_permission);
            }
        }
    }

    /**
     * Every loaded class is marked top level so that a click may load its children; the optional
     * usual class is inserted after setNewData at index 0, so it comes first.
     */
    private void requestShopGoodsTopClass() {
        mShopGoodsClassLocalService.getParentGoodsClass(getEntId(),
                getShopId(),
                new BaseFragment.OnDataResponseCallback<List<ShopGoodsClass>>() {
                    @Override
                    public void success(List<ShopGoodsClass> shopGoodsClassList) {
                        for (ShopGoodsClass sgc : shopGoodsClassList) {
                            sgc.setTopLevel(true);
                        }
                        mGoodsClassRvAdapter.setNewData(shopGoodsClassList);
                        if (isCreateUsualClass()) {
                            mGoodsClassRvAdapter.addData(0, createUsualGoodsClass());
                        }
                        onRequestGoodsTopClassSucceed();
                    }

                    private ShopGoodsClass createUsualGoodsClass() {
                        final ShopGoodsClass shopGoodsClass = new ShopGoodsClass();
                        shopGoodsClass.setTopLevel(true);
                        shopGoodsClass.setShopID(getShopId());
                        // The id "0" is the value requestShopClassGoods checks to list goods from
                        // history instead of a class.
                        shopGoodsClass.setClassID("0");
                        shopGoodsClass.setClassName(GoodsClassRvAdapter.USUAL_CLASS_NAME);

                        return shopGoodsClass;
                    }
                });
    }

    protected boolean isCreateUsualClass() {
        return false;
    }

    /**
     * By default this only shows the content state; subclasses may do more once the class list is
     * ready.
     */
    protected void onRequestGoodsTopClassSucceed() {
        showStateContent();
    }

    private void refreshShopClassGoods() {
        // The no-more-data flag from an earlier list must be cleared, or load-more would stay off
        // for the new query.
        mSrlShopClassGoods.resetNoMoreData();
        mPageIndex = PAGE_FIRST;
        requestShopClassGoods();
    }

    private void loadMoreShopClassGoods() {
        // Incremented before the request; onRequestShopClassGoodsFailed undoes it when the page
        // fails.
        mPageIndex++;
        requestShopClassGoods();
    }

    private void requestShopGoodsClass(String topClassID, OnResponseCallback<List<ShopGoodsClass>> callback) {
        mShopGoodsClassLocalService.getChildGoodsClass(getEntId(), getShopId(), topClassID, callback);
    }

    /**
     * Order of sources: search text first, then the usual class "0" from history, then the local
     * store, queried by parent class or by single class, and otherwise the network. Search and
     * history return one batch and turn load-more off.
     */
    private void requestShopClassGoods() {
        if (!TextUtils.isEmpty(mSearchContent)) {
            // Cancels the search for the previous text before starting one for the new text.
            TaskScheduler.cancelTask(mSearchTask);
            mSearchTask = new ShopGoodsLocalDataService().searchGoodsListByCodeOrNameOrAlias(mPageIndex, PAGE_SIZE,
                    mSearchContent, null, -1, new OnResponseCallback<List<Goods>>() {
                        @Override
                        public void success(List<Goods> goodsList) {
                            onRequestShopClassGoodsSuccess(goodsList);
                            mSrlShopClassGoods.finishLoadmoreWithNoMoreData();
                        }

                        @Override
                        public void error(int code, String msg) {
                            onRequestShopClassGoodsFailed();
                            // After the page index and refresh state are handled, the goods area
                            // shows its empty state.
                            mMsvShopClassGoods.showEmpty();
                        }
                    });
        } else if ("0".equals(mShopGoodsFilter.getClassID())) {
            // This branch runs synchronously and uses the logged-in user's shop id from
            // GlobalVariables, not getShopId.
            String userID = GlobalVariables.share().getMyUser().getUserID();
            String shopID = GlobalVariables.share().getMyUser().getShopID();
            // History is not paged, so load-more is closed right after.
            List<Goods> goodsList = mGoodsHistoryLocalService.queryOnSaleGoodsList(userID, getGoodsHistoryType(), shopID);
            onRequestShopClassGoodsSuccess(goodsList);
            mSrlShopClassGoods.finishLoadmoreWithNoMoreData();
        } else if (isQueryLocalGoods()) {
            // A parent class or the All entry uses the parent-class query; a leaf class uses the
            // exact-class query.
            if (mHasChildClassOrAll) {
                mShopGoodsLocalDataService.queryMyShopGoodsByParentClassID(mPageIndex, PAGE_SIZE,
                        mShopGoodsFilter.getClassID(), -1, new OnResponseCallback<List<Goods>>() {
                            @Override
                            public void success(List<Goods> goodsList) {
                                onRequestShopClassGoodsSuccess(goodsList);
                            }

                            @Override
                            public void error(int code, String msg) {
                                onRequestShopClassGoodsFailed();
                            }
                        });
            } else {
                mShopGoodsLocalDataService.queryMyShopGoodsByClassID(mPageIndex, PAGE_SIZE,
                        mShopGoodsFilter.getClassID(), -1, new OnResponseCallback<List<Goods>>() {
                            @Override
                            public void success(List<Goods> goodsList) {
                                onRequestShopClassGoodsSuccess(goodsList);
                            }

                            @Override
                            public void error(int code, String msg) {
                                onRequestShopClassGoodsFailed();
                            }
                        });
            }
        } else {
            // The network query gets the whole filter, brand names and attribute values included;
            // a null list counts as a failure.
            requestShopClassGoodsByNetwork(mPageIndex, mShopGoodsFilter, new OnResponseCallback<List<Goods>>() {
                        @Override
                        public void success(List<Goods> goodsList) {
                            if (goodsList != null) {
                                onRequestShopClassGoodsSuccess(goodsList);
                            } else {
                                onRequestShopClassGoodsFailed();
                            }
                        }

                        @Override
                        public void error(int code, String msg) {
                            onRequestShopClassGoodsFailed();
                        }
                    });
        }
    }

    /**
     * Subclasses return false to load goods from the network through
     * requestShopClassGoodsByNetwork.
     */
    protected boolean isQueryLocalGoods() {
        return true;
    }

    /**
     * Overridable, so a subclass can change the network source while keeping the paging and result
     * handling.
     */
    protected void requestShopClassGoodsByNetwork(int pageIndex, ShopGoodsFilter shopGoodsFilter,
                                                  OnResponseCallback<List<Goods>> callback) {
        mGoodsDataService.requestShopGoodsByPage(PAGE_SIZE, pageIndex, shopGoodsFilter, callback);
    }

    /**
     * Page one replaces the list, ends the refresh and shows content; fewer than 20 items turns
     * load-more off, and 0 items shows empty. A later page is appended, so 20 items leave
     * load-more open and 7 items end it.
     */
    private void onRequestShopClassGoodsSuccess(List<Goods> shopClassGoods) {
        if (mPageIndex == PAGE_FIRST) {
            mShopClassGoodsRvAdapter.setNewData(shopClassGoods);
            mSrlShopClassGoods.finishRefresh();
            mMsvShopClassGoods.showContent();
            if (shopClassGoods.size() < PAGE_SIZE) {
                if (shopClassGoods.size() == 0) {
                    mMsvShopClassGoods.showEmpty();
                }
                mSrlShopClassGoods.setLoadmoreFinished(true);
            }
        } else {
            mShopClassGoodsRvAdapter.addData(shopClassGoods);
            if (shopClassGoods.size() < PAGE_SIZE) {
                mSrlShopClassGoods.finishLoadmoreWithNoMoreData();
            } else {
                mSrlShopClassGoods.finishLoadmore();
            }
        }

        // The subclass hook gets only this batch; the full list is available through getGoodsList.
        onShopClassGoodsSet(shopClassGoods);

        dismissLoadingDialog();
    }


    /**
     * A failed later page steps mPageIndex back, so the next load-more asks for the same page
     * again; a failed first page keeps it at PAGE_FIRST.
     */
    private void onRequestShopClassGoodsFailed() {
        if (mPageIndex > PAGE_FIRST) {
            mPageIndex--;
            mSrlShopClassGoods.finishLoadmore(false);
        } else {
            mPageIndex = PAGE_FIRST;
            mSrlShopClassGoods.finishRefresh(false);
        }

        dismissLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            // Capture reads the scan result from the returned intent, and it is passed on to the
            // subclass.
            String result = Capture.scanForResult(resultCode, data);
            onCodeScanned(result);
        }

        // Replaces both selections, then stores them in the filter as quoted comma lists, so
        // brands A and B become "'A','B'"; the goods then reload from page one and the summary is
        // rebuilt.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILTER && data != null) {
            // 品牌数据
            mBrandList.clear();
            ArrayList<Brand> brandList = data.getParcelableArrayListExtra("resultData");
            if (brandList != null) {
                mBrandList.addAll(brandList);
            }
            String brandNames = IterableFactory.joinToString(mBrandList, ",", brand -> "'" + brand.getBrandName() + "'");
            mShopGoodsFilter.setBrandName(brandNames);

            // 属性数据
            mAttributeList.clear();
            ArrayList<GoodsAttributeOption> attributeList = data.getParcelableArrayListExtra("resultData1");
            if (attributeList != null) {
                mAttributeList.addAll(attributeList);
            }
            String attributeValues = IterableFactory.joinToString(mAttributeList, ",", attr -> "'" + attr.getValue() + "'");
            mShopGoodsFilter.setAttributeValues(attributeValues);

            showLoadingDialog();
            refreshShopClassGoods();

            refreshFilterUi(mBrandList, mAttributeList);
        }
    }

    protected abstract void onCodeScanned(String result);

    protected abstract void onShopClassGoodsSet(List<Goods> shopClassGoods);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A camera grant goes straight on to openScan, which still checks AppOps.
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            openScan();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            toast(R.string.please_open_permission);
        }
    }

    @Override
    public void detachMvpView() {
        // Cancels any outstanding requests on both API services when the MVP view is detached.
        mMallApiService.cancelAll();
        mGoodsDataService.cancelAll();
    }


    protected abstract String getGoodsHistoryType();

    /**
     * Hosts or subclasses can place extra views into the left or class frame containers.
     */
    public void addContentLeft(View view) {
        mFLContentLeft.addView(view);
    }

    public void addContentClass(View view) {
        mFLContentClass.addView(view);
    }

    public void setFLContentLeftVisibility(int visibility) {
        mFLContentLeft.setVisibility(visibility);
    }

    public void setFLContentClassVisibilitye(int visibility) {
        mFLContentClass.setVisibility(visibility);
    }

    public void autoRefresh() {
        // Starts the refresh layout's refresh from code.
        mSrlShopClassGoods.autoRefresh();
    }

    protected abstract String getShopId();

    /**
     * The parameter shadows the field but receives the same filter object from initData.
     */
    protected void initShopGoodsFilter(ShopGoodsFilter mShopGoodsFilter) {
        mShopGoodsFilter.setShopID(getShopId());
    }

    protected final void setTitle(String title) {
        mTvTitle.setText(title);
    }

    protected final ShopGoodsFilter getShopGoodsFilter() {
        // Returns the live filter that selections and filter results change, not a copy.
        return mShopGoodsFilter;
    }


    protected final List<Goods> getGoodsList() {
        // Returns the adapter's current data list, which holds every page loaded so far.
        return mShopClassGoodsRvAdapter.getData();
    }

    protected final String getEntId() {
        // Read on every call from the logged-in user held in GlobalVariables.
        return GlobalVariables.share().getMyUser().getEntID();
    }

    protected final String getSearchContent() {
        return mSearchContent;
    }

    protected final void clearSearchViewFocus() {
        // Clearing focus leads the search focus listener to turn class selection back on and hide
        // the keyboard.
        mSearchView.getEditText().clearFocus();
    }

    protected final void saveGoodsHistory(String queryContent) {
        // Saves under the current user id and getGoodsHistoryType, the same pair that the history
        // branch of requestShopClassGoods queries.
        mGoodsHistoryLocalService.saveGoodsHistory(new GoodsHistory(GlobalVariables.share()
                .getMyUser().getUserID(),
                getGoodsHistoryType(),
                queryContent));
    }
}
