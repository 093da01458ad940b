/*
 * Shows a paged list of coupon records that can be filtered by card type, status, vip and a search
 * text. initEvent uses the filter adapters made in setFilterData, so it must run after initData.
 * Every search, filter pick, vip pick and pull-refresh sets mPageIndex to 1 and calls fetchData,
 * which sends mCouponFilter with the page size and index. Page 1 results replace the list and
 * later pages are appended. autoManagerRequestSuccess and autoManagerRequestError then settle the
 * refresh layout, and a failed page is rolled back in mPageIndex.
 */
package com.ellalin.desktop.module.coupon.ui.coupondetaillist;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.dataservice.NetworkStatus;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.bean.CouponDetailFilter;
import com.ellalin.desktop.module.coupon.ui.coupondetaillist.adapter.ComCouponFilterAdapter;
import com.ellalin.desktop.module.coupon.ui.coupondetaillist.adapter.CouponDetailAdapter;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.SalSheetDetailDialogFragment;
import com.ellalin.desktop.module.vip.ui.list.VipListDialogFragment;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 卡券详情列表
 */
@Route(path = "/com/act/coupon/detaillist")
public class CouponDetailListActivity extends BaseActivity implements OnRefreshListener,
        OnLoadmoreListener {
    private CommonTopBar mCtbHeader;
    private ImageView mIvSearch;
    private ClearEditText mEtSearch;
    private TextView mTvSearch;
    private FilterSwitchView mFsvCardType;//卡券大类
    private FilterSwitchView mFsvCardStatus;//卡券状态
    private RecyclerView mRvEntcard;
    private SmartRefreshLayout mSrlRefresh;
    private FilterSwitchView mFSVVip;
    private TextView mTvVipName;

    private CouponApiService mCouponApiService;

    /**
     * Starts at 1, goes up by one on each load-more, and drops back by one when a request fails.
     */
    private int mPageIndex;//页码
    /**
     * Set to 20 in initData; a page shorter than this ends paging.
     */
    private int mPageSize;//每页显示的数量

    /**
     * The request filter shared by every handler; each handler changes only its own field, so the
     * other filters stay in force.
     */
    private CouponDetailFilter mCouponFilter;//筛选条件

    /**
     * 卡券类型/状态
     */
    private String[] mTypeArrays, mStatusArrays;

    private CouponDetailAdapter mEntCardDetailAdapter;

    /**
     * Created in initView; their adapters are attached later in setFilterData.
     */
    private RVPopupWindow mPWCardType;
    private RVPopupWindow mPWCardStatus;

    private ComCouponFilterAdapter mCardTypeAdapter;
    private ComCouponFilterAdapter mCardStatusAdapter;

    /**
     * 门店会员
     */
    protected VipListDialogFragment mVipListDialogFragment;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_coupon_detail_list);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);
        mIvSearch = getView(R.id.iv_search);
        mEtSearch = getView(R.id.et_search);
        mTvSearch = getView(R.id.tv_search);
        mFsvCardType = getView(R.id.fsv_card_type);
        mFsvCardStatus = getView(R.id.fsv_card_status);
        mRvEntcard = getView(R.id.rv_coupon);
        mSrlRefresh = getView(R.id.srl_refresh);
        mFSVVip = getView(R.id.fsv_vip);
        mTvVipName = getView(R.id.tv_vip_name);
        mRvEntcard.setLayoutManager(new LinearLayoutManager(this));
        //初始化筛选条件控件
        initCardTypeFilter();
        initCardStatusFilter();
        initVipFilter();
    }

    /**
     * 卡券大类
     */
    private void initCardTypeFilter() {
        mPWCardType = new RVPopupWindow(this);
        // Popup list width is 180 dp converted to pixels.
        mPWCardType.setRVWidth(SizeUtils.dp2px(this, 180));
        mFsvCardType.setSwitchName(R.string.type_hint);
        mFsvCardType.setSwitchValue(R.string.all);
        mFsvCardType.bindDialog(mPWCardType);
    }

    /**
     * 卡券状态
     */
    private void initCardStatusFilter() {
        mPWCardStatus = new RVPopupWindow(this);
        mPWCardStatus.setRVWidth(SizeUtils.dp2px(this, 180));
        mFsvCardStatus.setSwitchName(R.string.status_hint);
        mFsvCardStatus.setSwitchValue(R.string.all);
        mFsvCardStatus.bindDialog(mPWCardStatus);
    }

    /**
     * 会员筛选条件初始化
     */
    private void initVipFilter() {
        final Vip vip = getDefaultSelectedVip();
        mVipListDialogFragment = VipListDialogFragment.newInstance();
        mFSVVip.setSwitchName(R.string.vip_hint);
        mFSVVip.setClearVisibility(true);
        // Clearing puts back the "all" placeholder and reloads page 1 with the placeholder's vip
        // code, which getDefaultSelectedVip never sets.
        mFSVVip.setOnClearClickListener(v -> {
            final Vip defaultVip = getDefaultSelectedVip();
            mFSVVip.setSwitchValue(defaultVip.getVipName());
            onVipSelectedListener(defaultVip);
        });
        mFSVVip.setCheckdBackground(R.drawable.bg_stroke_oval);
        mFSVVip.setSwitchValue(vip.getVipName());
        // Checking opens the vip picker and highlights the switch; unchecking closes the picker.
        mFSVVip.setOnSwitchStateChangeListener(isChecked -> {
            if (isChecked) {
                mVipListDialogFragment.show(getSupportFragmentManager(), TAG);
                mFSVVip.setCheckedTheme();
            } else {
                mVipListDialogFragment.dismiss();
            }
        });
        // Picking a vip updates the label, closes the picker and reloads with that vip's code.
        mVipListDialogFragment.setOnMemberItemClickListener(selectedVip -> {
            mFSVVip.setSwitchValue(selectedVip.getVipName());
            mVipListDialogFragment.dismiss();
            onVipSelectedListener(selectedVip);
        });
        // Whether the picker is dismissed or cancelled, the switch goes back to its default theme.
        mVipListDialogFragment.setOnDialogInterface(new BaseDialogFragment.OnDialogInterface() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mFSVVip.setDefaultTheme();
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mFSVVip.setDefaultTheme();
            }
        });
    }

    private void onVipSelectedListener(Vip item) {
        mPageIndex = 1;
        mCouponFilter.setVipCode(item.getVipCode());
        fetchData();
    }

    /**
     * Builds a fresh placeholder vip with an empty ID and the "all" label; it is used as the first
     * value and when the vip filter is cleared.
     */
    protected Vip getDefaultSelectedVip() {
        final Vip vip = new Vip();
        vip.setVipID("");
        vip.setVipName(getString(R.string.all));
        return vip;
    }

    @Override
    public void initData() {
        mPageIndex = 1;
        mPageSize = 20;
        mCouponFilter = new CouponDetailFilter();

        // A card ID passed in the "data" extra filters the first request and is shown in the
        // search box.
        String cardID = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(cardID)) {
            mCouponFilter.setCardID(cardID);
            mEtSearch.setText(cardID);
        }

        mCouponApiService = new CouponApiService();
        mEntCardDetailAdapter = new CouponDetailAdapter(new ArrayList<>());
        // The adapter is bound before the first fetch, so the results have a list to go into.
        mEntCardDetailAdapter.bindToRecyclerView(mRvEntcard);//绑定RV
        setFilterData();//设置筛选条件数据
        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        getEntCardListByPage();
    }

    /**
     * 分页获取卡券信息
     */
    private void getEntCardListByPage() {
        mCouponApiService.requestEntCardListByPageGet(mPageSize, mPageIndex, mCouponFilter,
                new OnResponseCallback<List<Coupon>>() {
                    @Override
                    public void success(List<Coupon> data) {
                        dismissLoadingDialog();
                        showStateContent();

                        // On an empty first page the empty state is shown, but the data still goes
                        // on to refreshContent, so the old rows are cleared.
                        if (mPageIndex == 1 && (data == null || data.isEmpty())) {
                            showStateEmpty();
                        }

                        // mPageIndex is read when the response arrives, not when the request was
                        // sent.
                        if (mPageIndex == 1) {
                            refreshContent(data);
                        } else {
                            loadMoreContent(data);
                        }
                        // A null result counts as zero rows, which ends paging.
                        autoManagerRequestSuccess(mPageIndex, data == null ? 0 : data.size());
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        autoManagerRequestError(mPageIndex, errorCode, errorMsg);
                    }
                });
    }

    /**
     * 刷新
     *
     * @param data
     */
    private void refreshContent(List<Coupon> data) {
        mEntCardDetailAdapter.setNewData(data);
    }

    /**
     * 加载更多
     *
     * @param data
     */
    private void loadMoreContent(List<Coupon> data) {
        // An empty later page leaves the list as it is; the success handler still marks that there
        // is no more data.
        if (data != null && !data.isEmpty()) {
            mEntCardDetailAdapter.addData(data);
        }
    }

    /**
     * 请求失败处理
     *
     * @param pageIndex
     * @param errorCode
     * @param errorMsg
     */
    protected final void autoManagerRequestError(final int pageIndex, int errorCode,
                                                 String errorMsg) {
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);
        // A pull-refresh or load-more failure stops that animation as failed, shows a toast and
        // shows the error state. Any other failure, such as a filter-triggered load, shows the
        // error state. For NETWORK_INTERFACE_NO_EXIST, the message is written into state view 1;
        // other codes go to handleError.
        if (mSrlRefresh.getState() == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(false);
            showErrorToast(errorCode, errorMsg);
            showStateError();
        } else if (mSrlRefresh.getState() == RefreshState.Loading) {
            mSrlRefresh.finishLoadmore(false);
            showStateError();
            showErrorToast(errorCode, errorMsg);
        } else {
            showStateContent();
            showStateError();
            if (errorCode == NetworkStatus.NETWORK_INTERFACE_NO_EXIST) {
                NetWorkErrorView view = null;
                if (getStateView() != null) {
                    view = (NetWorkErrorView) getStateView().getView(1);
                }
                if (view != null) {
                    view.setErrorMsg(errorMsg);
                }
            } else {
                handleError(errorCode, errorMsg);
            }
        }
        // Undoes the page step, so the next load-more asks for the same page again. For example, a
        // failed page 3 sets mPageIndex to 2; page 1 stays at 1.
        mPageIndex = pageIndex > 1 ? (pageIndex - 1) : 1;
    }

    /**
     * 请求成功处理/处理列表加载状态
     *
     * @param pageIndex
     */
    protected final void autoManagerRequestSuccess(final int pageIndex, final int listSize) {
        final boolean isFirstPage = (pageIndex == 1);
        // With a page size of 20, a page of 20 rows leaves load-more on, while a page of 12 rows
        // turns it off.
        final boolean noMoreData = listSize < mPageSize;
        if (isFirstPage && mSrlRefresh.getState() == RefreshState.Refreshing) {
            // Only a first-page response ends a pull-refresh in progress, with a delay of 500.
            mSrlRefresh.finishRefresh(500);
        }
        if (noMoreData) {//没有下一页，不能触发加载事件
            mSrlRefresh.finishLoadmoreWithNoMoreData();
        } else {//有下一页，可持续触发加载事件
            mSrlRefresh.finishLoadmore(0, true);
        }

        // Load-more stays off until a later full page turns it back on.
        mSrlRefresh.setLoadmoreFinished(noMoreData);
        mSrlRefresh.setEnableLoadmore(!noMoreData);
    }

    /**
     * 设置筛选条件数据
     */
    private void setFilterData() {
        // Position i in each popup maps to code i here, so these arrays must stay in the same
        // order as the coupon_type and coupon_status resource arrays.
        mTypeArrays = new String[]{"", "CASH", "DISCOUNT", "EXCHANGE"};
        mStatusArrays = new String[]{"", "1", "2", "3"};

        String[] typeArray = getResources().getStringArray(R.array.coupon_type);
        String[] statusArray = getResources().getStringArray(R.array.coupon_status);
        List<String> cardTypeList = new ArrayList<>();
        List<String> cardStatusList = new ArrayList<>();
        for (String i : typeArray) {
            cardTypeList.add(i);
        }
        for (String i : statusArray) {
            cardStatusList.add(i);
        }
        mCardTypeAdapter = new ComCouponFilterAdapter(cardTypeList);
        mCardStatusAdapter = new ComCouponFilterAdapter(cardStatusList);
        mPWCardType.setAdapter(mCardTypeAdapter);
        mPWCardStatus.setAdapter(mCardStatusAdapter);
    }

    @Override
    public void initEvent() {
        mSrlRefresh.setOnRefreshListener(this);
        mSrlRefresh.setOnLoadmoreListener(this);
        // Text from the scanner starts a search as soon as a scan result is recognised.
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String result) {
                searchRefresh(result);
            }
        });
        // Tapping the search button searches whatever is typed in the box.
        mTvSearch.setOnClickListener(view -> searchRefresh(mEtSearch.getText().toString()));
        mCardTypeAdapter.setOnItemClickListener(new ComCouponFilterAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClick(int position) {
                mFsvCardType.setSwitchValue(mCardTypeAdapter.getData().get(position));
                // The tapped position picks both the label shown and the code sent, then page 1 is
                // reloaded.
                mCouponFilter.setCardType(mTypeArrays[position]);
                mPWCardType.dismiss();
                mPageIndex = 1;
                fetchData();
            }
        });

        mCardStatusAdapter.setOnItemClickListener(new ComCouponFilterAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClick(int position) {
                mFsvCardStatus.setSwitchValue(mCardStatusAdapter.getData().get(position));
                // Works the same way as the type filter, but uses mStatusArrays.
                mCouponFilter.setStatus(mStatusArrays[position]);
                mPWCardStatus.dismiss();
                mPageIndex = 1;
                fetchData();
            }
        });

        mCtbHeader.setOnBackListener(view -> finish());

        // Tapping a record opens the detail dialog for the sale sheet code that the adapter passes
        // in.
        mEntCardDetailAdapter.setOnItemClickListener(salSheetCode -> {
            //加载单据详情
            final SalSheetDetailDialogFragment detailDialogFragment = SalSheetDetailDialogFragment.newInstance(salSheetCode);
            if (getFragmentManager() != null) {
                detailDialogFragment.show(getSupportFragmentManager(), "SalSheetDetailDialogFragment");
            }
        });
    }

    /**
     * 搜索刷新
     *
     * @param result
     */
    private void searchRefresh(String result) {
        mPageIndex = 1;
        // Clears any card ID that came from the intent, so the search then filters by card name
        // only.
        mCouponFilter.setCardID(null);
        mCouponFilter.setCardName(result);
        fetchData();
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        // Asks for the next page; autoManagerRequestError steps back if the request fails.
        mPageIndex += 1;
        fetchData();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        mPageIndex = 1;
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending on the service once the screen is destroyed.
        mCouponApiService.cancelAll();
    }
}
