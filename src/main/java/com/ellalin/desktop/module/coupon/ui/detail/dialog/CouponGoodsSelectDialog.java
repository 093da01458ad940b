/*
 * Shows goods in a paged list and lets the user pick them, either several at once or a single
 * goods item with a chosen unit, filtered by a two-level goods class picker and by scanned or
 * typed search text. initData reads the arguments, wires the adapters into the popups, and calls
 * fetchData, which loads the class tree and the first page. Every page request is built from the
 * shared mPageIndex, mGoodsFilterTypeId and mSearchStr. Each result is merged with locally stored
 * unit data, then either replaces or extends the list, and the load-more state is updated. onDone
 * reads the selection from the adapter and hands it to whichever listener matches the mode.
 */
package com.ellalin.desktop.module.coupon.ui.detail.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.coupon.ui.detail.adapter.CouponGoodsAdapter;
import com.ellalin.desktop.module.coupon.ui.detail.adapter.CouponGoodsPUnitAdapter;
import com.ellalin.desktop.module.coupon.ui.detail.adapter.CouponSelectBaseAdapter;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelOneAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelTwoAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponGoodsSelectDialog extends CouponBaseDialog<Goods> implements OnLoadmoreListener {
    private GoodsApiService mGoodsApiService;

    private EditText mEtSearch;
    private String mSearchStr;
    private RVPopupWindow mPWGoodsClassLevelOne;
    /**
     * 1-based page number sent with each request. A new search or class choice resets it to 1,
     * each load-more increments it, and a failed request for a later page steps it back.
     */
    private int mPageIndex;
    private int mPageSize;
    private GoodsClassSelectLevelOneAdapter mGoodsClassSelectLevelOneAdapter;
    private SelectGoodsType mSelectLevelOneGoodsType;
    private SelectGoodsType mSelectLevelTwoGoodsType;
    private GoodsClassSelectLevelTwoAdapter mGoodsClassSelectLevelTwoAdapter;
    private RVPopupWindow mPWGoodsClassLevelTwo;
    private FilterSwitchView mFsvClass;
    /**
     * Index of the highlighted level-one class, or -1 when none is chosen or the parent of a
     * level-two class is not found.
     */
    private int mOneGoodsTypePst;
    /**
     * Class ID sent as the goods filter; it stays empty until a class is picked.
     */
    private String mGoodsFilterTypeId = "";
    private RVPopupWindow mPwGoodsUnit;

    private CouponGoodsPUnitAdapter mCouponGoodsPUnitAdapter;
    private TextView mTvUnitTitle;
    private GoodsPUnit mGoodsUnit;
    private boolean mIsSingleSelect;
    private OnSingleItemClickListener mOnSingleItemClickListener;
    private String mGoodsId = "";
    private RelativeLayout mTopSearchLayout;

    private CouponGoodsSelectDialog.OnItemClickListener mOnItemClickListener;
    private CouponGoodsAdapter mGoodsChoiceAddAdapter;
    private GoodsLocalDataService mGoodsLocalDataService;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * 多选形式
     * isOpenEdit :是否开启编辑模式
     */
    public static CouponGoodsSelectDialog newInstance(String title, boolean isOpenEdit) {
        // Multi-select factory: "data2" is false and no "data3" is stored, so the unit cache
        // seeded after each page receives null.
        CouponGoodsSelectDialog fragment = new CouponGoodsSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", title);
        bundle.putBoolean("data1", isOpenEdit);
        bundle.putBoolean("data2", false);//不单选
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 可指定是否单选及已选单位
     */
    public static CouponGoodsSelectDialog newInstance(String title, boolean isOpenEdit, boolean isSingleChoice, GoodsPUnit unitChoice) {
        // "data3" is read back after every loaded page to seed the adapter's selected-unit cache.
        CouponGoodsSelectDialog fragment = new CouponGoodsSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", title);
        bundle.putBoolean("data1", isOpenEdit);
        bundle.putBoolean("data2", isSingleChoice);
        bundle.putParcelable("data3", unitChoice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_goods_select;
    }

    @Override
    public void initView() {
        super.initView();
        mEtSearch = (EditText) getView(R.id.et_search);
        mFsvClass = (FilterSwitchView) getView(R.id.fsv_class);
        mTvUnitTitle = (TextView) getView(R.id.tv_unit_title);
        mTopSearchLayout = (RelativeLayout) getView(R.id.rl_coupon_search_top);
        mSmartRefreshLayout = (SmartRefreshLayout) getView(R.id.smart_refresh);
        setupGoodsClassFilter();
        // A single unit popup is created here and reused by selectPUnitEvent for every goods row.
        mPwGoodsUnit = new RVPopupWindow(mContext);
        mPwGoodsUnit.setRLLBackground(R.drawable.bg_stroke_oval_grey_radius);
        mPwGoodsUnit.setRLLCornerRadius(0, 16, 16, 16);
        mPwGoodsUnit.setRVWidth(SizeUtils.dp2px(mContext, 152));
    }

    /**
     * 初始化商品分类
     */
    private void setupGoodsClassFilter() {
        // Both class popups are 152dp wide; showLevelTwoDialog places the level-two list 151dp to
        // the right of the switch. Only the level-one popup is bound to the switch, so the switch
        // opens that one.
        mPWGoodsClassLevelOne = new RVPopupWindow(mContext);
        mPWGoodsClassLevelOne.setRVWidth(SizeUtils.dp2px(mContext, 152));
        mPWGoodsClassLevelTwo = new RVPopupWindow(mContext);
        mPWGoodsClassLevelTwo.setRVWidth(SizeUtils.dp2px(mContext, 152));
        mPWGoodsClassLevelTwo.setRightRadiusTopAndBottomBackground();
        mFsvClass.setSwitchName(R.string.classification);
        mFsvClass.bindDialog(mPWGoodsClassLevelOne);
    }

    private void initGoodsFilter() {

    }

    @Override
    public void initData() {
        super.initData();

        mGoodsLocalDataService = new GoodsLocalDataService();
        // The multi-select factory always stores false here.
        mIsSingleSelect = getArguments().getBoolean("data2");
        mPageIndex = 1;
        mPageSize = 20;
        // -1 means no level-one class is highlighted yet.
        mOneGoodsTypePst = -1;
        mGoodsApiService = new GoodsApiService();
        mGoodsClassSelectLevelOneAdapter = new GoodsClassSelectLevelOneAdapter(new ArrayList<SelectGoodsType>());
        mGoodsClassSelectLevelTwoAdapter = new GoodsClassSelectLevelTwoAdapter(new ArrayList<SelectGoodsType>());
        mCouponGoodsPUnitAdapter = new CouponGoodsPUnitAdapter(new ArrayList<GoodsPUnit>());

        // These popups come from initView, so initView must run before initData.
        mPWGoodsClassLevelOne.setAdapter(mGoodsClassSelectLevelOneAdapter);
        mPWGoodsClassLevelTwo.setAdapter(mGoodsClassSelectLevelTwoAdapter);
        // mGoodsChoiceAddAdapter is only assigned in createAdapter, so that must already have run.
        mGoodsChoiceAddAdapter.setSingleSelectEnable(mIsSingleSelect);
        mPwGoodsUnit.setAdapter(mCouponGoodsPUnitAdapter);

        if (mIsSingleSelect) {
            // INVISIBLE rather than GONE keeps the select-all row's space in the layout.
            mLlSelectAll.setVisibility(View.INVISIBLE);
            mTvUnitTitle.setVisibility(View.VISIBLE);
        }
        setTitle();
        fetchData();

    }

    private void setTitle() {
        if (isOpenEdit) {
            setTitle(getString(R.string.title_choice_good));
        } else {
            setTitle(getString(R.string.title_has_choice_good));
        }
    }

    @Override
    public void isDataCanEditById() {
        super.isDataCanEditById();
        if (!isOpenEdit) {
            mTopSearchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // getGoodsList shows the loading dialog again. The class request and the page request are
        // issued one after the other, and each callback dismisses the dialog.
        showLoadingDialog();
        getAllGoodsClass();
        getGoodsList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvDone.setOnClickListener(view -> onDone());
        // This adapter load-more path goes through getGoodsList and shows the loading dialog; the
        // SmartRefreshLayout path in onLoadmore does not. Both paths advance mPageIndex.
        mGoodsChoiceAddAdapter.setOnLoadMoreListener(() -> {
            mPageIndex++;
            getGoodsList();
        }, mRecyclerView);
        mGoodsChoiceAddAdapter.setOnChangeUnitListener((goods, filterSwitchView, hasTextChange) -> selectPUnitEvent(goods, filterSwitchView, hasTextChange));
        //一级单品分类
        mGoodsClassSelectLevelOneAdapter.setOnItemClickListener((selectGoodsType, position) -> {
            // A leaf class filters the list at once and clears any level-two choice. A class with
            // children only opens its level-two list and highlights itself; the filter is not
            // changed.
            if (selectGoodsType.isEnd()) {
                refreshGoodsClassType(selectGoodsType);
                mSelectLevelTwoGoodsType = null;
                mSelectLevelOneGoodsType = selectGoodsType;
                mOneGoodsTypePst = position;
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position);
                mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType("");
            } else {
                showLevelTwoDialog(selectGoodsType);
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position);
                mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
            }
        });
        //二级单品分类
        mGoodsClassSelectLevelTwoAdapter.setOnItemClickListener(selectGoodsType -> {
            refreshGoodsClassType(selectGoodsType);
            mSelectLevelTwoGoodsType = selectGoodsType;
            // findPositionAndClass also updates mSelectLevelOneGoodsType to the parent, so the
            // switch can later reopen the right level-two list.
            mOneGoodsTypePst = findPositionAndClass(selectGoodsType);
            mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
            mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType(selectGoodsType.getClassID());
            mPWGoodsClassLevelTwo.dismiss();
        });
        initSearchEvent();
        mFsvClass.setOnSwitchStateChangeListener(isOpen -> {
            mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
            mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
            // When the switch opens after a level-two pick, the parent's level-two list is shown
            // again beside the level-one list.
            if (isOpen && mSelectLevelTwoGoodsType != null) {
                showLevelTwoDialog(mSelectLevelOneGoodsType);
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(this);
    }

    private void initSearchEvent() {
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String barCode) {
                // Each scan result replaces the search text and restarts from page 1. The class
                // filter is kept, so the search and the class filter combine.
                mSearchStr = barCode;
                searchRefresh();
            }
        });
    }

    /**
     * Linear scan of the level-one list for the class whose ID equals the given class's parent ID;
     * it also records that class as the selected level-one type. For example, a parent ID of "A"
     * against level-one classes [X, A] returns 1, and a parent ID not in the list returns -1.
     */
    private int findPositionAndClass(SelectGoodsType selectGoodsType) {
        List<SelectGoodsType> data = mGoodsClassSelectLevelOneAdapter.getData();
        for (SelectGoodsType goodsType : data) {
            if (selectGoodsType.getParentClassID().equals(goodsType.getClassID())) {
                mSelectLevelOneGoodsType = goodsType;
                return data.indexOf(goodsType);
            }
        }
        return -1;
    }


    /**
     * 获取商品分类
     */
    private void getAllGoodsClass() {
        mGoodsApiService.requestAllGoodsClass(true, null, new OnResponseCallback<List<SelectGoodsType>>() {
            @Override
            public void success(List<SelectGoodsType> data) {
                mGoodsClassSelectLevelOneAdapter.setNewData(data);
                dismissLoadingDialog();
                // Content is shown only if goods rows already exist, so the empty or loading state
                // of the goods list is not overridden.
                if (!mGoodsChoiceAddAdapter.getData().isEmpty()) {
                    showStateContent();
                }
            }

            @Override
            public void error(int code, String message) {
                dismissLoadingDialog();
                showStateError();
            }
        });
    }

    private void searchRefresh() {
        mPageIndex = 1;
        getGoodsList();
    }

    /**
     * Opens the shared unit popup under the tapped row's switch. The first unit in the goods' list
     * is marked as the origin unit, which requires a non-empty unit list, and the switch's current
     * text is marked as selected. The item listener is replaced on every call, so it always refers
     * to this goods and this switch.
     */
    private void selectPUnitEvent(Goods goods, FilterSwitchView filterSwitchView, boolean hasTextChange) {
        mPwGoodsUnit.showAsDropDown(filterSwitchView, SizeUtils.dp2px(mContext, 0), -SizeUtils.dp2px(mContext, 0));
        mCouponGoodsPUnitAdapter.setNewData(goods.getPUnitList());
        mCouponGoodsPUnitAdapter.setOriginUnit(goods.getPUnitList().get(0).getPUnit());
        mCouponGoodsPUnitAdapter.setSelectUnit(filterSwitchView.getTvSwitch().getText().toString());
        mCouponGoodsPUnitAdapter.notifyDataSetChanged();
        mPwGoodsUnit.setOnDismissListener(() -> filterSwitchView.setDefaultTheme());
        mCouponGoodsPUnitAdapter.setOnItemClickListener((CouponGoodsPUnitAdapter.OnItemClickListener) (s, position, pUnitCode) -> {
            filterSwitchView.setSwitchValue(s);
            filterSwitchView.setDefaultTheme();
            mPwGoodsUnit.dismiss();
            // The chosen position is stored in the adapter's cache for this goods, and the
            // selected unit is read back from the adapter.
            mGoodsChoiceAddAdapter.setCacheListPosition(goods, position);
            mGoodsUnit = mGoodsChoiceAddAdapter.getSelectGoodsPUnit();
            mGoodsChoiceAddAdapter.notifyDataSetChanged();
        });
    }

    private void showLevelTwoDialog(SelectGoodsType selectGoodsType) {
        mGoodsClassSelectLevelTwoAdapter.setNewData(selectGoodsType.getChilds());
        mPWGoodsClassLevelTwo.showAsDropDown(mFsvClass, SizeUtils.dp2px(mContext, 151),
                -SizeUtils.dp2px(mContext, 1));
    }

    private void refreshGoodsClassType(SelectGoodsType selectGoodsType) {
        // A class change starts again from page 1 and keeps the current search text; toggle flips
        // the switch state after the name is updated.
        mPageIndex = 1;
        mFsvClass.setSwitchName(selectGoodsType.getClassName());
        mFsvClass.toggle();
        mGoodsFilterTypeId = selectGoodsType.getClassID();
        getGoodsList();
    }

    private void getGoodsList() {
        showLoadingDialog();
        requestGoodsList();
    }

    private void requestGoodsList() {
        // Sends page size, page index, class filter and search text; an empty filter ID or null
        // search text is passed through unchanged.
        mGoodsApiService.requestGoodsClassesByPage(mPageSize, mPageIndex, null, mGoodsFilterTypeId, 1, 1,
                mSearchStr, new OnResponseCallback<List<Goods>>() {
                    @Override
                    public void success(List<Goods> data) {
                        // For goods also held in local storage, the server's unit count and unit
                        // list are replaced by the local ones before display; goods not found
                        // locally keep the server values.
                        for (Goods goods : data) {
                            Goods localGoods = mGoodsLocalDataService.getGoods(goods.getGoodsID());
                            if (localGoods != null) {
                                goods.setPUnitCount(localGoods.getPUnitCount());
                                goods.setPUnitList(localGoods.getPUnitList());
                            }

                        }
                        onRequestGoodsSuccess(data);
                    }

                    @Override
                    public void error(int code, String msg) {
                        dismissLoadingDialog();
                        // Stepping the page back means the next load-more asks for the same page
                        // again; the false argument reports the load-more as failed.
                        if (mPageIndex > 1) {
                            mPageIndex--;
                            mSmartRefreshLayout.finishLoadmore(0, false);
                        }
                        showError(code, msg);
                    }
                });
    }

    @Override
    public CouponSelectBaseAdapter createAdapter() {
        mGoodsChoiceAddAdapter = new CouponGoodsAdapter(new ArrayList<Goods>());
        return mGoodsChoiceAddAdapter;
    }

    /**
     * 确认按钮点击事件
     */
    private void onDone() {
        // fetchSelectData must run first so that getSelectId and getSelectName reflect the current
        // selection.
        mGoodsChoiceAddAdapter.fetchSelectData();
        String selectId = mGoodsChoiceAddAdapter.getSelectId();
        String selectName = mGoodsChoiceAddAdapter.getSelectName();
        if (mIsSingleSelect) {
            //单选
            if (TextUtils.isEmpty(selectName) || TextUtils.isEmpty(selectId)) {
                toast(R.string.choose_exchange_goods_plz);
            } else {
                if (mOnSingleItemClickListener != null) {
                    GoodsPUnit pUnit = mGoodsChoiceAddAdapter.getSelectGoodsPUnit();
                    mOnSingleItemClickListener.setOnSingeleSaveSuccessClickListener(selectId, selectName, pUnit);

                    dismiss();
                }
            }

        } else {
            //点击数据确认，
            if (mOnItemClickListener != null) {
                List<Goods> list = new ArrayList<>();
                List<Goods> data = mGoodsChoiceAddAdapter.getData();
                // The selected IDs are split on commas, and only goods already in the loaded list
                // are returned. For example, selectId "3,7" against loaded IDs 1, 3 and 5 yields
                // only goods 3. Without a listener the dialog is not dismissed.
                List<String> sl = Arrays.asList(selectId.split(","));
                Map<String, String> mapIds = new HashMap<>();
                Map<String, String> map = List2MapFactory.convertLinkedMap(sl, str -> str);
                for (Goods goods : data) {
                    if (map.containsKey(goods.getGoodsID())) {
                        list.add(goods);
                    }
                }
                mOnItemClickListener.setOnSaveSuccessClickListener(list, selectId, selectName);
                dismiss();
            }
        }
    }


    private void onRequestGoodsSuccess(List<Goods> data) {
        dismissLoadingDialog();
        // An empty later page only ends load-more. An empty first page shows the empty state but
        // does not clear rows already in the adapter.
        if (data == null || data.isEmpty()) {
            if (mPageIndex > 1) {
                mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
            } else {
                showStateEmpty();
            }
        } else {
            showStateContent();
            if (1 == mPageIndex) {
                refreshContent(data);
            } else {
                //addData里自动调用notify更新数据
                addMoreContent(data);
            }
            // The cache length and the unit cache from "data3" are reset after every successful
            // page, whether it replaced or extended the list.
            mGoodsChoiceAddAdapter.setCacheLength(mGoodsChoiceAddAdapter.getData().size());
            mGoodsChoiceAddAdapter.setSelectPUnitCache(getArguments().getParcelable("data3"));
            autoManagerLoadSuccess(data.size());
        }
    }


    private void addMoreContent(List<Goods> data) {
        mGoodsChoiceAddAdapter.addData(data);
        // Auto-selection runs again after each appended page, but only in edit mode.
        if (isOpenEdit) {
            mGoodsChoiceAddAdapter.firstAutoSelect();
        }
    }

    private void refreshContent(List<Goods> data) {
        if (data == null || data.size() == 0) {
            mGoodsChoiceAddAdapter.setNewData(null);
        } else {
            // The size checked is the list before replacement; on the first load the list is still
            // empty, 0 < 20, so this branch is taken.
            if (mGoodsChoiceAddAdapter.getData().size() < mPageSize) {
                //列表已有数据不足一页时，分页加载进行锁死
                mGoodsChoiceAddAdapter.setNewDataAndMarkNotMore(data, true);
            } else {
                mGoodsChoiceAddAdapter.setNewData(data);
            }
            // The new rows are compared against the already-selected IDs, then auto-selection
            // runs.
            mGoodsChoiceAddAdapter.setCompareValue(mIds);
            mGoodsChoiceAddAdapter.firstAutoSelect();
        }
    }

    private void autoManagerLoadSuccess(int sizeData) {
        // A page shorter than mPageSize is treated as the last one; for example, 20 rows means
        // more may follow, and 7 rows means the list is complete.
        boolean lastPage = sizeData < mPageSize;
        if (mPageIndex == 1) {
            if (lastPage) {
                mSmartRefreshLayout.setEnableLoadmore(sizeData != 0);
                mSmartRefreshLayout.setLoadmoreFinished(true);
            } else {
                mSmartRefreshLayout.setLoadmoreFinished(false);
                mSmartRefreshLayout.setEnableLoadmore(true);
            }
        } else {
            // A full later page finishes the load-more as successful so that another load can be
            // triggered.
            if (!lastPage) {
                mSmartRefreshLayout.finishLoadmore(0, true);
            }
        }
        if (lastPage) {

            mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    /**
     * Must be set before Done is pressed in multi-select mode, or Done does nothing.
     */
    public void setOnItemClickListener(CouponGoodsSelectDialog.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnSingleItemClickListener(OnSingleItemClickListener onSingleItemClickListener) {
        mOnSingleItemClickListener = onSingleItemClickListener;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        mPageIndex++;
        requestGoodsList();
    }

    /**
     * 多选接口回调
     */
    public interface OnItemClickListener {
        /**
         * goodsList holds only loaded goods whose IDs appear in the comma-separated selectId.
         */
        void setOnSaveSuccessClickListener(List<Goods> goodsList, String selectId, String selectName);
    }

    /**
     * 单选接口回调，返回已选择的ID、名称及单位
     */
    public interface OnSingleItemClickListener {
        /**
         * unit is the adapter's currently selected unit for the chosen goods.
         */
        void setOnSingeleSaveSuccessClickListener(String selectId, String selectName, GoodsPUnit unit);
    }
}
