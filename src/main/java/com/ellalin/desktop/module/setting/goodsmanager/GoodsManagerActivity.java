/*
 * Shows a shop's goods as a paged, filterable list and lets the user change sale and shelf state,
 * delete goods, or open add, edit and copy screens. Filters come from two category popups (level
 * one and level two), two segmented tabs for sales and shelf state, and a search box. Each filter
 * change resets the page to 1 and reloads. At startup the category tree is requested first, and
 * the first goods page is requested from that request's callback, whether it succeeds or fails.
 * The adapter has a normal mode (option 1, one highlighted row) and a batch mode (option 2), where
 * taps toggle goods in a map shared with the adapter. Each action fills mGoodsListSubmit, changes
 * status fields on those goods, submits them, and on success clears the selection and reloads from
 * page 1.
 */
package com.ellalin.desktop.module.setting.goodsmanager;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentservice.provider.IGoodsProvider;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelOneAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelTwoAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.ui.widget.segment.SegmentedGroup;
import com.ellalin.utils.android.KeyboardUtils;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 商品管理页面
 */
public class GoodsManagerActivity extends BaseActivity implements OnLoadmoreListener {

    /**
     * Request code shared by the add, edit and copy launches; onActivityResult reloads the list
     * only when a result comes back OK under this code.
     */
    private static final int REQUEST_CODE_EDIT_GOODS = 161;

    private CommonTopBar mCtbBack;
    private RecyclerView mRvGoodsList;
    private FilterSwitchView mFsvClass;
    private SegmentedGroup mSgSales;
    private SegmentedGroup mSgShelves;
    private TextView mTvNewGoods;
    private TextView mTvBatchManagement;
    private ImageView mIvSelectAll;
    private LinearLayout mLlSelectAll;
    private TextView mTvDelete;
    private TextView mTvShelvesSelect;
    private TextView mTvSalesSelect;
    private EditText mSearchET;

    private GoodsApiService mGoodsApiService;
    //二级分类适配器
    private GoodsClassSelectLevelTwoAdapter mGoodsClassSelectLevelTwoAdapter;
    //一级分类适配器
    private GoodsClassSelectLevelOneAdapter mGoodsClassSelectLevelOneAdapter;
    private GoodsManagerListAdapter mListAdapter;
    private TextView mTvSearch;

    private RelativeLayout mRlGoodsEdit;

    //商品列表刷新控件
    private SmartRefreshLayout mSrlRefresh;

    /**
     * Set to 20 by initFiltCondition; it is also the threshold autoManagerRequestSuccess uses to
     * decide whether a page was the last one.
     */
    private int mPageSize;
    /**
     * 1-based page number. Every filter change and reload resets it to 1, onLoadmore increments
     * it, and autoManagerRequestError steps it back by one on failure.
     */
    private int mPageIndex;
    /**
     * Category filter sent with each list request; it stays null until a category is picked in one
     * of the popups.
     */
    private String mGoodsClassID;

    //第二级分类选择窗口
    private RVPopupWindow mPWGoodsClassLevelTwo;

    //第一级分类选择窗口
    private RVPopupWindow mPWGoodsClass;

    //上下架 状态
    private int mUpDownState;

    //销售停售 状态
    private int mSalesState;
    /**
     * Level-one category last chosen, either picked directly when it has no children or found as
     * the parent of a chosen level-two category; the filter listener uses it to reopen the
     * level-two popup.
     */
    private SelectGoodsType mSelectLevelOneGoodsType;
    /**
     * Set only when a level-two category is chosen, and cleared when a childless level-one
     * category is picked; when the filter opens, a non-null value also reopens the level-two
     * popup.
     */
    private SelectGoodsType mSelectLevelTwoGoodsType;
    /**
     * Read once in initData from the logged-in user and sent with every list request.
     */
    private String mShopID;
    /**
     * Level-one row to highlight, or -1 when no category is chosen; it is reapplied on every
     * filter open or close, so browsing a parent without choosing a child leaves no stale
     * highlight.
     */
    private int mOneGoodsTypePst;
    /**
     * Batch selection keyed by goods ID, so tapping the same goods twice removes it instead of
     * adding a duplicate. The same map instance is handed to the list adapter in initAdapter.
     */
    private Map<String, Goods> mGoodsMap;
    /**
     * Goods sent by the next submit call: per-item options put in just the tapped goods, and batch
     * actions replace it with a copy of the mGoodsMap values.
     */
    private List<Goods> mGoodsListSubmit;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_manager);
    }

    @Override
    public void initView() {
        mCtbBack = (CommonTopBar) getView(R.id.ctb_back);
        mRvGoodsList = (RecyclerView) getView(R.id.rv_goods_list);
        mFsvClass = (FilterSwitchView) getView(R.id.fsv_class);
        mSgSales = (SegmentedGroup) getView(R.id.sg_sales);
        mSgShelves = (SegmentedGroup) getView(R.id.sg_shelves);
        mTvNewGoods = (TextView) getView(R.id.tv_new_goods);
        mTvBatchManagement = (TextView) getView(R.id.tv_batch_management);
        mIvSelectAll = (ImageView) getView(R.id.iv_select_all);
        mLlSelectAll = (LinearLayout) getView(R.id.ll_select_all);
        mTvDelete = (TextView) getView(R.id.tv_delete);
        mTvShelvesSelect = (TextView) getView(R.id.tv_shelves_select);
        mTvSalesSelect = (TextView) getView(R.id.tv_sales_select);
        mRlGoodsEdit = (RelativeLayout) getView(R.id.rl_goods_edit);
        mSearchET = (EditText) getView(R.id.et_search);
        mTvSearch = (TextView) getView(R.id.tv_search);
        mSrlRefresh = (SmartRefreshLayout) getView(R.id.srl_refresh);
        mRvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        mCtbBack.setTopbarTitle(R.string.goods_manager);
        // Builds both category popups and their adapters; the filter listener in initEvent and the
        // category response in getAllGoodsClass both write into those adapters, so they have to
        // exist before either runs.
        setupGoodsClass();
    }

    @Override
    public void initData() {
        // Both collections are created before initAdapter, because the adapter is given this exact
        // map.
        mGoodsMap = new HashMap<>();
        mGoodsListSubmit = new ArrayList<>();
        mGoodsApiService = new GoodsApiService();
        mShopID = GlobalVariables.share().getMyUser().getShopID();
        initAdapter();
        // Sets page size and the default tab states before fetchData, because the list request
        // reads them.
        initFiltCondition();
        // Loads categories first; the first goods page is requested from that request's callback.
        fetchData();
    }

    @Override
    public void initEvent() {
        mSrlRefresh.setOnLoadmoreListener(this);
        mCtbBack.setOnClickListener(v -> clickBack());
        mSgSales.setOnCheckedChangeListener((group, checkedId) -> switchSalesType(checkedId));
        mSgShelves.setOnCheckedChangeListener((group, checkedId) -> switchShelvesType(checkedId));
        mTvNewGoods.setOnClickListener(v -> goNewGoods());
        mTvBatchManagement.setOnClickListener(v -> showBatchManagement());
        mLlSelectAll.setOnClickListener(v -> showSelectAll());
        mTvDelete.setOnClickListener(v -> deleteGoods());
        mTvSalesSelect.setOnClickListener(v -> salesOrHaltSaleGoods());
        mTvShelvesSelect.setOnClickListener(v -> shelvesGoods());
        // A scan result from the search box starts the same search as tapping the search button.
        mSearchET.addTextChangedListener(new ScannerTextWatcher(mSearchET) {
            @Override
            public void onScanResult(String barCode) {
                searchRefresh();
            }
        });
        mTvSearch.setOnClickListener(v -> searchRefresh());
        // Each open or close of the category filter reapplies mOneGoodsTypePst to the level-one
        // adapter, undoing any highlight left by tapping a parent without choosing one of its
        // children.
        mFsvClass.setOnSwitchStateChangeListener(isSwitchOpen -> {
            //恢复一级分类的选中位置
            mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
            mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
            //打开时如果选择过二级分类，需要显示二级分类窗口
            if (isSwitchOpen && mSelectLevelTwoGoodsType != null) {
                showLevelTwoDialog(mSelectLevelOneGoodsType);
            }
        });
    }

    private void initAdapter() {
        // The adapter starts with no data and shares mGoodsMap, so selection changes made here
        // appear in its check marks after notifyDataSetChanged.
        mListAdapter = new GoodsManagerListAdapter(R.layout.item_goods_file, null, mGoodsMap);
        mListAdapter.bindToRecyclerView(mRvGoodsList);
        //商品项点击事件
        mListAdapter.setOnGoodsItemClickListener((goods, position) -> selectGoodsItem(goods, position));
        //商品选项点击事件
        mListAdapter.setOnGoodsOptionsClickListener(new GoodsManagerListAdapter.OnGoodsOptionsClickListener() {
            @Override
            public void onItemDelete(Goods goods) {
                // A per-item action submits a list holding only the tapped goods; 3 is the status
                // value every delete path in this activity sets.
                mGoodsListSubmit.clear();
                mGoodsListSubmit.add(goods);
                goods.setStatus(3);
                submitGoodsStatusOrDelete();
            }

            @Override
            public void onItemCopy(Goods goods) {
                // Only goods whose type ID passes canEditAndCopy open the copy screen; the others
                // get a tip toast.
                if (canEditAndCopy(goods.getGoodsTypeID())) {
                    // The goods screens are reached through a routed provider, and a successful
                    // result under REQUEST_CODE_EDIT_GOODS reloads the list.
                    IGoodsProvider iGoodsProvider = (IGoodsProvider) Router.route("/goods/service/GoodsRouteService").navigation();
                    goActivity4Result(iGoodsProvider.createCopyGoodsIntent(getContext(), goods.getGoodsID()), REQUEST_CODE_EDIT_GOODS);
                } else {
                    toast(R.string.can_not_edit_goods_tips);
                }
            }

            @Override
            public void onItemEdit(Goods goods) {
                if (canEditAndCopy(goods.getGoodsTypeID())) {
                    IGoodsProvider iGoodsProvider = (IGoodsProvider) Router.route("/goods/service/GoodsRouteService").navigation();
                    goActivity4Result(iGoodsProvider.createEditGoodsIntent(getContext(), goods.getGoodsID()), REQUEST_CODE_EDIT_GOODS);
                } else {
                    toast(R.string.can_not_edit_goods_tips);
                }
            }

            @Override
            public void onItemSalesStatus(Goods goods) {
                // The sale state flips relative to the tab on screen: on the selling tab
                // (mSalesState 1) the goods gets status 2, on any other tab status 1.
                mGoodsListSubmit.clear();
                mGoodsListSubmit.add(goods);
                //当前界面是销售状态
                if (1 == mSalesState) {
                    goods.setStatus(2);
                } else {
                    //停售状态
                    goods.setStatus(1);
                }
                submitGoodsStatusOrDelete();
            }

            @Override
            public void onItemShelves(Goods goods) {
                // On the on-shelf tab the goods is marked "0" and sent through the delete call. On
                // the off-shelf tab it is marked "1" and sent through the add call.
                mGoodsListSubmit.clear();
                mGoodsListSubmit.add(goods);
                //界面状态是上架状态
                if (1 == mUpDownState) {
                    goods.setUpAndDownStatus(String.valueOf(0));
                    submitShopGoodsDelete();
                } else {
                    goods.setUpAndDownStatus(String.valueOf(1));
                    submitShopGoodsAdd();
                }
            }
        });
    }


    private void initFiltCondition() {
        // Defaults are first page, 20 per page, selling tab and on-shelf tab.
        mPageIndex = 1;
        mPageSize = 20;
        //默认销售状态
        mSalesState = 1;
        //默认是上架状态
        mUpDownState = 1;
        // The bottom buttons name the action that moves goods out of the current tab; for example,
        // on the selling tab the sales button offers to stop sales.
        mTvSalesSelect.setText(R.string.stop_sales);
        mTvShelvesSelect.setText(R.string.down_state);
    }


    private void initGoodsClassDialog() {
        mGoodsClassSelectLevelOneAdapter = new GoodsClassSelectLevelOneAdapter(new ArrayList<>());
        mGoodsClassSelectLevelTwoAdapter = new GoodsClassSelectLevelTwoAdapter(new ArrayList<>());
        mPWGoodsClass.setAdapter(mGoodsClassSelectLevelOneAdapter);
        mPWGoodsClassLevelTwo.setAdapter(mGoodsClassSelectLevelTwoAdapter);
        String allClass = getString(R.string.all_class);
        mFsvClass.setSwitchName(allClass);
        // -1 means no level-one row is highlighted while the switch shows "all class".
        mOneGoodsTypePst = -1;
        mGoodsClassSelectLevelOneAdapter.setOnItemClickListener((goodsType, position) -> {
            //没有子分类
            if (goodsType.isEnd()) {
                refreshGoodsClassType(goodsType);
                mSelectLevelTwoGoodsType = null;
                mSelectLevelOneGoodsType = goodsType;
                mOneGoodsTypePst = position;
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position);
                // An empty class ID marks no level-two row as selected.
                mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType("");
                mFsvClass.toggle();
            } else {
                showLevelTwoDialog(goodsType);
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position);
                mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
            }
        });
        // A level-two pick becomes the filter and its parent is looked up to set both the
        // level-one choice and its index. The child is marked selected, the level-two popup is
        // dismissed, and toggling the switch closes the level-one popup.
        mGoodsClassSelectLevelTwoAdapter.setOnItemClickListener(goodsType -> {
            refreshGoodsClassType(goodsType);
            mSelectLevelTwoGoodsType = goodsType;
            mOneGoodsTypePst = findPositionAndClass(goodsType);
            mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
            mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType(goodsType.getClassID());
            mPWGoodsClassLevelTwo.dismiss();
            mFsvClass.toggle();
        });
    }

    /**
     * Runs before each reload that follows a tab change or a successful submit. It drops the batch
     * selection and passes the current sale and shelf states to the adapter so the item buttons
     * match the tab. The batch or normal mode is left unchanged.
     */
    private void clearDataResetStatus() {
        //清空数据
        mGoodsMap.clear();
        //重置选择项
        mListAdapter.setItemSelected(-1);
        //更新销售状态
        mListAdapter.setItemSalesStatus(mSalesState);
        //更新上下架状态
        mListAdapter.setItemShelvesStatus(mUpDownState);
        mIvSelectAll.setSelected(false);
        mIvSelectAll.setImageResource(R.drawable.select_default);
    }

    /**
     * In normal mode (option 1) a tap highlights one row, and tapping the highlighted row again
     * clears it. In batch mode the tap toggles the goods in mGoodsMap.
     */
    private void selectGoodsItem(Goods goods, int position) {
        //当前界面是普通状态
        if (1 == mListAdapter.getSelectOption()) {
            //是否重复点击
            if (mListAdapter.getItemSelected() == position) {
                mListAdapter.setItemSelected(-1);
            } else {
                mListAdapter.setItemSelected(position);
            }
        } else {
            //包含了就删除然后取消选择
            if (mGoodsMap.containsKey(goods.getGoodsID())) {
                mGoodsMap.remove(goods.getGoodsID());
                // Once any goods is removed, not everything is selected, so the select-all icon is
                // cleared.
                if (mIvSelectAll.isSelected()) {
                    mIvSelectAll.setImageResource(R.drawable.select_default);
                    mIvSelectAll.setSelected(false);
                }
            } else {
                //不包含就添加到集合中
                mGoodsMap.put(goods.getGoodsID(), goods);
                // Adding the last unselected loaded goods turns the select-all icon on.
                if (isSelectAll()) {
                    mIvSelectAll.setImageResource(R.drawable.global_check_selected);
                    mIvSelectAll.setSelected(true);
                }
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    private boolean isSelectAll() {
        // Compares the selection against the loaded rows only; for example, 20 loaded and 20
        // selected gives true even when the server has more pages.
        return mGoodsMap.size() >= mListAdapter.getData().size();
    }

    /**
     * 初始化商品分类对话框，包括 一级和二级的
     */
    protected void setupGoodsClass() {
        mPWGoodsClass = new RVPopupWindow(this);
        // Both popups are 150dp wide; showLevelTwoDialog offsets the level-two popup by 151dp so
        // it sits just right of the level-one list.
        mPWGoodsClass.setRVWidth(SizeUtils.dp2px(this, 150));
        mPWGoodsClassLevelTwo = new RVPopupWindow(this);
        mPWGoodsClassLevelTwo.setRVWidth(SizeUtils.dp2px(this, 150));
        mPWGoodsClassLevelTwo.setRightRadiusTopAndBottomBackground();
        // Only the level-one popup is bound to the filter switch; the level-two popup is shown by
        // hand in showLevelTwoDialog.
        mFsvClass.bindDialog(mPWGoodsClass);
        mFsvClass.setSwitchNameTextColor(ContextCompat.getColor(this, R.color.grey_AAAAAA));
        initGoodsClassDialog();
    }

    /**
     * 查找二级分类所属的一级分类下标
     */
    private int findPositionAndClass(SelectGoodsType goodsType) {
        // Linear scan over the loaded level-one categories, matching on parent class ID. As a side
        // effect it sets mSelectLevelOneGoodsType, and it returns -1 when no parent matches, which
        // leaves no level-one row highlighted.
        List<SelectGoodsType> goodsTypeList = mGoodsClassSelectLevelOneAdapter.getData();
        for (SelectGoodsType classLevelOneType : goodsTypeList) {
            // equals is called on the child's parent class ID, so that ID is expected to be
            // non-null.
            if (goodsType.getParentClassID().equals(classLevelOneType.getClassID())) {
                mSelectLevelOneGoodsType = classLevelOneType;
                return goodsTypeList.indexOf(classLevelOneType);
            }
        }
        return -1;
    }

    private void showLevelTwoDialog(SelectGoodsType goodsType) {
        // Replaces the level-two list with the given category's children, then anchors the popup
        // to the filter switch, 151dp to the right and 1dp up.
        mGoodsClassSelectLevelTwoAdapter.setNewData(goodsType.getChilds());
        mPWGoodsClassLevelTwo.showAsDropDown(mFsvClass, SizeUtils.dp2px(this, 151),
                -SizeUtils.dp2px(this, 1));
    }

    private void shelvesGoods() {
        mGoodsListSubmit.clear();
        // The batch action snapshots the selected goods into a new list; HashMap values come in no
        // fixed order.
        mGoodsListSubmit = new ArrayList<>(mGoodsMap.values());
        if (!mGoodsListSubmit.isEmpty()) {
            //当前是上架状态界面，需要把上架状态改成下架状态
            if (1 == mUpDownState) {
                for (Goods goods : mGoodsListSubmit) {
                    // Moving off the shelf marks each selected goods "0"; the opposite branch
                    // submits the goods as they are.
                    goods.setUpAndDownStatus(String.valueOf(0));
                }
                submitShopGoodsDelete();
            } else {
                //当前是下架状态界面，需要把下架状态改成上架状态
                submitShopGoodsAdd();
            }
        } else {
            toast(R.string.select_goods_please);
        }
    }

    /**
     * 销售停售
     */
    private void salesOrHaltSaleGoods() {
        mGoodsListSubmit.clear();
        mGoodsListSubmit = new ArrayList<>(mGoodsMap.values());
        if (!mGoodsListSubmit.isEmpty()) {
            // Each selected goods flips relative to the current tab, just as the per-item sale
            // option does.
            for (Goods goods : mGoodsListSubmit) {
                //销售状态
                if (1 == mSalesState) {
                    goods.setStatus(2);
                } else {
                    //停售状态
                    goods.setStatus(1);
                }
            }
            submitGoodsStatusOrDelete();
        } else {
            toast(R.string.select_goods_please);
        }
    }

    /**
     * 删除商品方法
     */
    private void deleteGoods() {
        mGoodsListSubmit.clear();
        mGoodsListSubmit = new ArrayList<>(mGoodsMap.values());
        if (!mGoodsListSubmit.isEmpty()) {
            // Every selected goods gets status 3 and goes through the same status submission as
            // sale changes.
            for (Goods goods : mGoodsListSubmit) {
                goods.setStatus(3);
            }
            submitGoodsStatusOrDelete();
        } else {
            toast(R.string.select_goods_please);
        }
    }

    //全选操作
    private void showSelectAll() {
        //是否已经全选
        if (mIvSelectAll.isSelected()) {
            //选择默认图片
            mIvSelectAll.setImageResource(R.drawable.select_default);
            mIvSelectAll.setSelected(false);
            mGoodsMap.clear();
        } else {
            //选择全选图片
            mIvSelectAll.setImageResource(R.drawable.global_check_selected);
            mIvSelectAll.setSelected(true);
            selectAllItem();
        }
        mListAdapter.notifyDataSetChanged();
    }

    //显示操作选择界面
    private void showBatchManagement() {
        // Enters batch mode: hides the new and batch buttons, shows the bottom edit bar, switches
        // the adapter to option 2 and clears any row highlight.
        showOrHideNewGoodsAndManager(View.GONE);
        mCtbBack.setTopbarTitle(R.string.batch_management);
        mListAdapter.setSelectOption(2);
        mListAdapter.setItemSelected(-1);
        mListAdapter.notifyDataSetChanged();
    }

    //新建商品方法
    private void goNewGoods() {
        IGoodsProvider iGoodsProvider = (IGoodsProvider) Router.route("/goods/service/GoodsRouteService").navigation();
        goActivity4Result(iGoodsProvider.createAddGoodsIntent(this), REQUEST_CODE_EDIT_GOODS);
    }

    private void switchShelvesType(int checkedId) {
        // rb_no_shelves selects the off-shelf tab (0); any other ID selects on-shelf (1). The
        // shelf button label changes to the action that moves goods out of the chosen tab.
        switch (checkedId) {
            case R.id.rb_no_shelves:
                mUpDownState = 0;
                mTvShelvesSelect.setText(R.string.up_state);
                break;
            default:
                mUpDownState = 1;
                mTvShelvesSelect.setText(R.string.down_state);
                break;
        }
        // Bottom buttons and adapter states are updated before the reload, so rows from the new
        // tab are drawn with the new states.
        setBottomOptions();
        clearDataResetStatus();
        requestGoodsListWithLoading();
    }

    private void switchSalesType(int checkedId) {
        switch (checkedId) {
            // rb_stop_sales selects the stopped tab (2); any other ID selects the selling tab (1).
            case R.id.rb_stop_sales:
                mSalesState = 2;
                mTvSalesSelect.setText(R.string.can_sales);
                break;
            default:
                mSalesState = 1;
                mTvSalesSelect.setText(R.string.stop_sales);
                break;
        }
        setBottomOptions();
        clearDataResetStatus();
        requestGoodsListWithLoading();
    }

    /**
     * In normal mode back finishes the activity. In batch mode it only leaves batch mode,
     * restoring the title and buttons and dropping the selection.
     */
    private void clickBack() {
        //当前界面是普通状态
        if (1 == mListAdapter.getSelectOption()) {
            finish();
        } else {
            mCtbBack.setTopbarTitle(R.string.goods_manager);
            showOrHideNewGoodsAndManager(View.VISIBLE);
            mListAdapter.setSelectOption(1);
            mGoodsMap.clear();
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void searchRefresh() {
        // The keyboard is hidden, then the list reloads from page 1 with the current search text.
        KeyboardUtils.hideSoftInput(mSearchET);
        requestGoodsListWithLoading();
    }

    private void setBottomOptions() {
        // Because mUpDownState is only ever 0 or 1, the delete button is hidden exactly when
        // mSalesState is 1, and the sales and shelf buttons are always visible; for example, the
        // stopped, on-shelf combination shows all three.
        if (mSalesState == 1 && mUpDownState == 1) {
            showBottomOptionVisible(View.GONE, View.VISIBLE, View.VISIBLE);
        } else if (mSalesState == 2 && mUpDownState == 1) {
            showBottomOptionVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        } else if (mSalesState == 1 && mUpDownState == 0) {
            showBottomOptionVisible(View.GONE, View.VISIBLE, View.VISIBLE);
        } else {
            showBottomOptionVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        }
    }

    private void showBottomOptionVisible(int delete, int sales, int shelves) {
        mTvDelete.setVisibility(delete);
        mTvSalesSelect.setVisibility(sales);
        mTvShelvesSelect.setVisibility(shelves);
    }

    private void showOrHideNewGoodsAndManager(int visibility) {
        mTvNewGoods.setVisibility(visibility);
        mTvBatchManagement.setVisibility(visibility);
        // View.GONE means batch mode, so the edit bar is shown; any other value hides it.
        if (visibility == View.GONE) {
            mRlGoodsEdit.setVisibility(View.VISIBLE);
        } else {
            mRlGoodsEdit.setVisibility(View.GONE);
        }
    }

    private void selectAllItem() {
        // Rebuilds the selection from scratch with every loaded row, keyed by goods ID.
        mGoodsMap.clear();
        List<Goods> goodsList = mListAdapter.getData();
        for (Goods goods : goodsList) {
            mGoodsMap.put(goods.getGoodsID(), goods);
        }
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // Only the category request starts here; the goods list follows from its callback.
        getAllGoodsClass();
    }

    private void getAllGoodsClass() {
        mGoodsApiService.requestAllGoodsClass(true, null, new OnResponseCallback<List<SelectGoodsType>>() {

            @Override
            public void success(List<SelectGoodsType> data) {
                // Replaces the level-one list with the whole returned category tree.
                mGoodsClassSelectLevelOneAdapter.setNewData(data);
                // The goods list is requested once the class request ends.
                refreshGoodsList();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                showErrorToast(errorCode, errorMsg);
                // The goods list is still requested after a category failure, so goods load even
                // without categories.
                refreshGoodsList();
            }
        });
    }

    private void refreshGoodsClassType(SelectGoodsType goodsType) {
        // The chosen category becomes the list filter and its name is shown on the switch, then
        // the list reloads from page 1.
        mGoodsClassID = goodsType.getClassID();
        mFsvClass.setSwitchName(goodsType.getClassName());
        requestGoodsListWithLoading();
    }

    private void requestGoodsListWithLoading() {
        // Resetting to page 1 makes the callback replace the list rather than append to it.
        mPageIndex = 1;
        showStateLoading();
        requestGoodsList();
    }

    /**
     * 获取商品列表
     */
    private void requestGoodsList() {
        // The search text is read at request time, so each page, including load-more pages, uses
        // whatever the box holds at that moment.
        String goodsName = mSearchET.getText().toString();
        mGoodsApiService.requestGoodsClassesByPage(mPageSize, mPageIndex, mShopID, mGoodsClassID,
                mSalesState, mUpDownState, goodsName, new OnDataResponseCallback<List<Goods>>() {
                    @Override
                    public void success(List<Goods> goodsList) {
                        super.success(goodsList);
                        // mPageIndex is read when the callback runs, so page 1 replaces the rows
                        // and any later page appends.
                        if (mPageIndex == 1) {
                            refreshContent(goodsList);
                        } else {
                            loadMoreContent(goodsList);
                        }
                        // A null list counts as zero items, which autoManagerRequestSuccess treats
                        // as the last page.
                        autoManagerRequestSuccess(mPageIndex, null != goodsList ? goodsList.size() : 0);
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        super.error(errorCode, errorMsg);
                        autoManagerRequestError(mPageIndex, errorCode, errorMsg);
                    }
                });
    }

    private void loadMoreContent(List<Goods> goodsList) {
        // An empty page adds nothing. New rows arrive unselected, so the select-all icon is
        // cleared.
        if (null != goodsList && !goodsList.isEmpty()) {
            mListAdapter.addData(goodsList);
            mIvSelectAll.setSelected(false);
            mIvSelectAll.setImageResource(R.drawable.select_default);
        }
    }

    private void refreshContent(List<Goods> goodsList) {
        // An empty or null first page shows the empty state but is still passed to setNewData, so
        // old rows are removed.
        if (null == goodsList || goodsList.isEmpty()) {
            showStateEmpty();
        }
        //刷新
        mListAdapter.setNewData(goodsList);
        if (null != goodsList && !goodsList.isEmpty()) {
            // Scrolls back to the top only when there are rows to show.
            mRvGoodsList.scrollToPosition(0);
        }
    }

    /**
     * 提交上架商品就变成了下架状态
     */
    private void submitShopGoodsDelete() {
        // Used for taking goods off the shelf; on success the selection is cleared and the list
        // reloads from page 1, and on failure only a toast is shown.
        mGoodsApiService.deleteGoods(mGoodsListSubmit, new OnResponseCallback<Object>() {
            @Override
            public void success(Object data) {
                clearDataResetStatus();
                requestGoodsListWithLoading();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                showErrorToast(errorCode, errorMsg);
            }
        });
    }

    private void submitShopGoodsAdd() {
        // Used for putting goods on the shelf, with the same success and failure handling as the
        // off-shelf call.
        mGoodsApiService.submitShopGoodsAdd(mGoodsListSubmit, new OnResponseCallback<Object>() {
            @Override
            public void success(Object data) {
                clearDataResetStatus();
                requestGoodsListWithLoading();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                showErrorToast(errorCode, errorMsg);
            }
        });
    }

    private void submitGoodsStatusOrDelete() {
        // Shared by sale changes and deletes, which differ only in the status values set on the
        // goods beforehand.
        mGoodsApiService.submitGoodsStatusOrDelete(mGoodsListSubmit, new OnResponseCallback<Object>() {
            @Override
            public void success(Object data) {
                clearDataResetStatus();
                requestGoodsListWithLoading();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                showErrorToast(errorCode, errorMsg);
            }
        });
    }

    /* 刷新商品列表 */
    private void refreshGoodsList() {
        mPageIndex = 1;
        // Clears any highlighted row before the reload from page 1.
        mListAdapter.setItemSelected(-1);
        requestGoodsListWithLoading();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The page advances before the request; if it fails, autoManagerRequestError steps it
        // back.
        mPageIndex++;
        showStateLoading();
        requestGoodsList();
    }

    /**
     * @desc：请求成功后，更新刷新和加载更多的状态
     */
    protected final void autoManagerRequestSuccess(int pageIndex, int dataSize) {
        boolean isFirstPage = (pageIndex == 1);
        // A short page marks the end; with a page size of 20, 20 items means more may follow,
        // while 7 items means this was the last page.
        boolean isDataEnd = (dataSize < mPageSize);
        if (isFirstPage && (mSrlRefresh.getState() == RefreshState.Refreshing)) {
            // A pull-refresh on page 1 finishes after a 500 ms delay.
            mSrlRefresh.finishRefresh(500);
        }
        if (isDataEnd) {
            mSrlRefresh.finishLoadmoreWithNoMoreData();
        } else {
            mSrlRefresh.finishLoadmore(0, true);
        }

        // Once the end is reached, both flags stop further load-more until a later request returns
        // a full page.
        mSrlRefresh.setLoadmoreFinished(isDataEnd);
        mSrlRefresh.setEnableLoadmore(!isDataEnd);
    }

    /**
     * @desc：请求失败后的处理，并回退页码
     */
    protected final void autoManagerRequestError(int pageIndex, int errorCode, String errorMsg) {
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);
        RefreshState state = mSrlRefresh.getState();
        // A failed pull-refresh or load-more closes that gesture and shows a toast; any other
        // failure swaps the loading state for content and passes the error to the default handler.
        if (state == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(false);
            showErrorToast(errorCode, errorMsg);
        } else if (state == RefreshState.Loading) {
            mSrlRefresh.finishLoadmore(false);
            showErrorToast(errorCode, errorMsg);
        } else {
            showStateContent();
            //默认错误逻辑处理
            handleError(errorCode, errorMsg);
        }
        // Rolls the page back by one but never below 1; for example, a failure on page 3 leaves 2,
        // so the next load-more asks for page 3 again.
        mPageIndex = pageIndex > 1 ? (pageIndex - 1) : 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful add, edit or copy reloads the list from page 1.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_GOODS) {
            requestGoodsListWithLoading();
        }
    }

    private boolean canEditAndCopy(int goodsTypeID) {
        // Only goods type IDs 10, 3, 7 and 0 may be edited or copied.
        return goodsTypeID == 10 || goodsTypeID == 3 || goodsTypeID == 7 || goodsTypeID == 0;
    }
}
