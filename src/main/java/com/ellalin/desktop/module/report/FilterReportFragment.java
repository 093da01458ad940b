/*
 * Provides a reusable filter bar for report screens: a date range, a free-text box, three ID
 * search boxes, and popup lists for report type, employees, cashiers, follow-up users, accounts,
 * shops, bases, members, goods class, brand, attributes, sheet type and payment status. Subclasses
 * supply the content layout, call the add and setup methods to reveal only the filters they need,
 * and override the empty on...Listener hooks to react to choices. afterCreate runs initView,
 * initData and initEvent in that order, and fetchData later requests option lists only for the
 * filters whose flags the add methods set. Most lists get an "all" entry with an empty ID at index
 * 0, which is also the default selection.
 */
package com.ellalin.desktop.module.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.goods.AttributeOption;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.report.ChildReportItem;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.enumconstants.HbbPayStatusEnum;
import com.ellalin.desktop.enumconstants.SheetType;
import com.ellalin.desktop.module.base.BaseApiService;
import com.ellalin.desktop.module.common.adapter.PayStatusFilterAdapter;
import com.ellalin.desktop.module.common.adapter.SheetTypeFilterAdapter;
import com.ellalin.desktop.module.common.dbservice.CommonDBService;
import com.ellalin.desktop.module.employee.apiservice.EmployeeApiService;
import com.ellalin.desktop.module.goods.dataentity.GoodsDefaultInfoEntity;
import com.ellalin.desktop.module.goods.ui.ShopGoodsSelectDialog;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelOneAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelTwoAdapter;
import com.ellalin.desktop.module.promotion.apiservice.PromotionApiService;
import com.ellalin.desktop.module.report.adapter.AccountSelectRvAdapter;
import com.ellalin.desktop.module.report.adapter.BaseSelectAdapter;
import com.ellalin.desktop.module.report.adapter.ChildReportRvAdapter;
import com.ellalin.desktop.module.report.adapter.GoodsAttributeLevelOneAdapter;
import com.ellalin.desktop.module.report.adapter.GoodsAttributeLevelTwoAdapter;
import com.ellalin.desktop.module.report.adapter.GoodsBrandFilterAdapter;
import com.ellalin.desktop.module.report.adapter.PosManSelectAdapter;
import com.ellalin.desktop.module.report.adapter.RptChildSelectAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.vip.ui.list.VipListDialogFragment;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.ui.widget.filterbutton.FilterButton;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.utils.android.KeyboardUtils;
import com.ellalin.utils.android.SizeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class FilterReportFragment extends BaseFragment {

    protected FilterSwitchView fsvAttributes;
    protected FilterSwitchView fsvGoodsClass;
    protected FilterSwitchView fsvGoodsBrand;
    protected FilterSwitchView fsvVip;

    private LinearLayout mLlTopBarContainer;
    protected LinearLayout mLLTopBar;
    protected LinearLayout mLLGoodsSelect;
    protected RelativeLayout mRLFilterBar;
    protected FilterButton mFilterView;
    /**
     * Three ID search boxes, each with its own search label, hidden until addPaymentSearchView or
     * one of the addOther...SearchView methods shows them.
     */
    private LinearLayout llSearchSheetID;
    private EditText etSearchSheetID;
    private TextView tvSearchSheetID;
    private LinearLayout llSearchSettlementID;
    private EditText etSearchSettlementID;
    private TextView tvSearchSettlementID;
    private LinearLayout llSearchTransactionID;
    private EditText etSearchTransactionID;
    private TextView tvSearchTransactionID;

    protected EditText mSearchET;
    private FilterSwitchView fsvSheetType;
    private FilterSwitchView fsvAccount2;
    private FilterSwitchView fsvTransactionStatus;

    /**
     * Codes passed to onManySearchTextChange that tell an override which of the three ID boxes
     * produced the text: sheet, transaction or settlement.
     */
    protected static final int TYPE_SHEET_ID = 0;
    protected static final int TYPE_TRANSACTION_ID = 1;
    protected static final int TYPE_SETTLEMENT_ID = 2;
    protected ImageView imMoreFilter;
    protected ViewGroup mSearchView;
    protected TextView mTvSearch;
    protected ViewGroup mDateView;
    protected TextView mStartTV;
    protected TextView mEndTV;
    protected TextView mAllTimeTV;
    protected TextView mToTV;

    protected FilterSwitchView mFSVRptType;
    protected FilterSwitchView mFsvCashier;
    protected FilterSwitchView mFsvAccount;
    protected FilterSwitchView mFSVPosMan;
    protected FilterSwitchView mFSVVip;
    protected FilterSwitchView mFSVShop;
    protected FilterSwitchView mFSVBase;
    private FilterSwitchView fsvFlowerUser;
    private FilterSwitchView fsvFlowerUser2;

    /**
     * Child report list, kept hidden and empty until addChildReportList shows it and
     * initChildReportList fills it.
     */
    private RecyclerView mRvChildReport;
    protected ChildReportRvAdapter mChildReportRvAdapter;
    protected RptChildSelectAdapter mReportAdapter;
    protected PosManSelectAdapter mPosManAdapter;
    protected PosManSelectAdapter mCashierAdapter;
    protected BaseSelectAdapter mShopAdapter;
    protected BaseSelectAdapter mBaseAdapter;
    protected AccountSelectRvAdapter mAccountRvAdapter;
    protected AccountSelectRvAdapter mAccountRvAdapter2;
    protected PosManSelectAdapter mFlowerAdapter;
    private PosManSelectAdapter mFlowerAdapter2;

    protected RVPopupWindow mPWRptType;
    protected RVPopupWindow mPWPosMan;
    protected RVPopupWindow mPWBase;
    protected RVPopupWindow mPWShop;
    protected RVPopupWindow mPwCashier;
    protected RVPopupWindow mPwAccount;
    protected RVPopupWindow mPwFlowerUser;
    private RVPopupWindow mPwFlowerUser2;
    private RVPopupWindow pwBrand;
    private RVPopupWindow pwAttribute;
    private RVPopupWindow pwAttribute2;
    protected RVPopupWindow mPwAccount2;
    private RVPopupWindow pwSheetType;
    private RVPopupWindow pwPayStatus;
    protected GoodsBrandFilterAdapter goodsBrandFilterAdapter;
    private GoodsAttributeLevelOneAdapter mGoodsAttributeLevelOneAdapter;
    private GoodsAttributeLevelTwoAdapter mGoodsAttributeLevelTwoAdapter;
    /**
     * Current attribute selection: the level-one group (or the top "all" entry) and, when the pick
     * was made inside a group, the chosen option; the level-two field is null when a level-one
     * entry was chosen directly.
     */
    private GoodsAttributeOption mSelectLevelOneAtt;
    private GoodsAttributeOption mSelectLevelTwoAtt;

    /**
     * Start and end of the date range; initData replaces these defaults with the last seven days,
     * and the date picker callbacks write picked days into these same objects in place.
     */
    protected Calendar mStartCalendar = Calendar.getInstance(Locale.CHINA);
    protected Calendar mEndCalendar = Calendar.getInstance(Locale.CHINA);

    private Space mSpaceRowHeader;

    protected User mMyUser;

    /**
     * Set by the matching add...View methods (and addMoreFilterView); fetchData reads them to
     * decide which option lists to request, so those methods must run before fetchData.
     */
    protected boolean mIsPosMan;
    protected boolean mIsCashier;
    protected boolean mIsAccount;
    protected boolean mIsShop;
    protected boolean mIsBase;
    protected boolean mIsFlowerUser;

    protected ViewGroup mViewContent;

    protected VipListDialogFragment mVipListDialogFragment;

    private static final String TAG_VIP_LIST = "TAG_VIP_LIST";
    /**
     * Date type reported by the picker dialog's date-type callback; it starts at 1.
     */
    private int mDateType = 1;
    // 商品分类二级
    private GoodsClassSelectLevelOneAdapter mGoodsClassSelectLevelOneAdapter;
    private GoodsClassSelectLevelTwoAdapter mGoodsClassSelectLevelTwoAdapter;
    /**
     * Selected goods class at each level, mirroring the attribute fields: the level-two one is
     * null when a leaf was picked straight from the level-one list.
     */
    private SelectGoodsType mSelectLevelOneGoodsType;
    private SelectGoodsType mSelectLevelTwoGoodsType;
    private RVPopupWindow mPWGoodsClass;
    private RVPopupWindow mPWGoodsClassLevelTwo;
    /**
     * Index of the selected level-one entry in the attribute and goods class lists; -1 means none,
     * which is the value initAttributeDialog and initGoodsClassDialog set.
     */
    private int mOneAttributePst;
    private int mOneGoodsTypePst;
    /**
     * When empty, setupGoodsClass and setupGoodsAttributeView show "all" as the initial switch
     * value; otherwise they leave whatever the switch already shows.
     */
    private String mSelectFilerType;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    /**
     * Inflates the subclass layout from getContentLayoutId into fl_content and prepares the
     * child-report list, hidden and empty for now. Most filter fields used by initData and
     * initEvent are looked up only in showNormalFilterViews(true, ...), so that call has to happen
     * before them, for example from an overriding initView after super.
     */
    protected void initView() {
        mViewContent = getView(R.id.fl_content);
        View childView = getLayoutInflater().inflate(getContentLayoutId(), mViewContent, false);
        mLlTopBarContainer = getView(R.id.ll_top_bar_container);
        mLLTopBar = getView(R.id.ll_topbar);
        mRLFilterBar = getView(R.id.rl_filter_bar);
        mViewContent.addView(childView);
        mRvChildReport = getView(R.id.rv_child_report);
        mRvChildReport.setLayoutManager(new LinearLayoutManager(mContext));
        mRvChildReport.setVisibility(View.GONE);
        //初始化为空
        mChildReportRvAdapter = new ChildReportRvAdapter();
        mChildReportRvAdapter.bindToRecyclerView(mRvChildReport);
    }

    /**
     * With isFilterShow true, looks up every filter view from the shared layout so the setup and
     * add methods can reach them; with false, it only swaps in topBarContent through replaceTopBar
     * and leaves every filter field unassigned.
     */
    public void showNormalFilterViews(boolean isFilterShow, View topBarContent) {
        if (isFilterShow) {
            mSpaceRowHeader = getView(R.id.space_row_header);
            mFSVRptType = getView(R.id.fsv_rpt_type);
            mFSVPosMan = getView(R.id.fsv_pos_man);
            mFsvAccount = getView(R.id.fsv_account);
            mFsvCashier = getView(R.id.fsv_cashier);
            mFSVVip = getView(R.id.fsv_vip);
            mFSVShop = getView(R.id.fsv_shop);
            mFSVBase = getView(R.id.fsv_base);
            mSearchView = getView(R.id.ll_search);
            mSearchET = getView(R.id.et_search);
            mTvSearch = getView(R.id.tv_search);
            mStartTV = getView(R.id.tv_start_time);
            mEndTV = getView(R.id.tv_end_time);
            mAllTimeTV = getView(R.id.tv_all_time);
            mToTV = getView(R.id.tv_time_to);
            mLLGoodsSelect = getView(R.id.ll_goods_select);
            mDateView = getView(R.id.ll_time_select);
            mFilterView = getView(R.id.ll_filter);
            fsvFlowerUser = getView(R.id.fsv_flower_user);
            fsvFlowerUser2 = getView(R.id.fsv_flower_2);
            imMoreFilter = getView(R.id.im_more_filter);
            fsvSheetType = getView(R.id.fsv_sheet_type);
            fsvAccount2 = getView(R.id.fsv_account_2);
            fsvTransactionStatus = getView(R.id.fsv_transaction_status);
            llSearchSheetID = getView(R.id.ll_search_sheet_id);
            llSearchTransactionID = getView(R.id.ll_search_transaction_id);
            llSearchSettlementID = getView(R.id.ll_search_settlement_id);
            tvSearchSheetID = getView(R.id.tv_search_sheet_id);
            etSearchSheetID = getView(R.id.et_search_sheet_id);
            etSearchTransactionID = getView(R.id.et_search_transaction_id);
            tvSearchTransactionID = getView(R.id.tv_search_transaction_id);
            etSearchSettlementID = getView(R.id.et_search_settlement_id);
            tvSearchSettlementID = getView(R.id.tv_search_settlement_id);
            fsvGoodsClass = getView(R.id.fsv_goods_class);
            fsvGoodsBrand = getView(R.id.fsv_goods_brand);
            fsvAttributes = getView(R.id.fsv_attributes);
            fsvVip = getView(R.id.fsv_vip2);
        } else {
            replaceTopBar(topBarContent);
        }
    }

    /**
     * Shows the sheet, settlement and transaction ID boxes and builds the payment-status and
     * sheet-type popups; each setup call creates the popup window that the following init call
     * gives its adapter, so each pair must keep this order.
     */
    protected void addPaymentSearchView() {
        llSearchSettlementID.setVisibility(View.VISIBLE);
        llSearchSheetID.setVisibility(View.VISIBLE);
        llSearchTransactionID.setVisibility(View.VISIBLE);
        setupPayStatus();
        initPayStatus();
        setupSheetType();
        initSheetType();
    }

    /**
     * Fixed list with ALL first; choosing an item writes its name into the switch, closes it
     * through toggle and then forwards the item to onSheetTypeSelectListener.
     */
    private void initSheetType() {
        List<SheetType> sheetTypes = new ArrayList<>();
        sheetTypes.add(SheetType.ALL);
        sheetTypes.add(SheetType.MallOrderSheet);
        sheetTypes.add(SheetType.MarketPurOrder);
        sheetTypes.add(SheetType.PosSalSheet);
        sheetTypes.add(SheetType.PosVipRecharge);
        sheetTypes.add(SheetType.RecSheet);
        SheetTypeFilterAdapter adapter = new SheetTypeFilterAdapter(sheetTypes);
        adapter.setOnItemClickListener(item -> {
            fsvSheetType.setSwitchValue(item.getName());
            fsvSheetType.toggle();
            onSheetTypeSelectListener(item);
        });
        fsvSheetType.setSwitchValue(SheetType.ALL.getName());
        pwSheetType.setAdapter(adapter);
    }

    /**
     * Only hides the three boxes; their popups and any text already typed stay as they are.
     */
    protected void removePaymentSearchView() {
        llSearchSettlementID.setVisibility(View.GONE);
        llSearchSheetID.setVisibility(View.GONE);
        llSearchTransactionID.setVisibility(View.GONE);
    }

    /**
     * Layout inflated into fl_content by initView, which adds it with addView rather than letting
     * the inflater attach it.
     */
    @LayoutRes
    protected abstract int getContentLayoutId();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter_report;
    }

    /**
     * Loads the current user first because setupShop and setupBase take their default from it
     * through getDefaultSelectedBase. TimeUtils.lastSevenDays yields the start at index 0 and the
     * end at index 1; the same two strings fill both the calendars and the date labels so they
     * agree.
     */
    protected void initData() {
        mMyUser = GlobalVariables.share().getMyUser();
        String[] lastSevenDays = TimeUtils.lastSevenDays();
        String startDate = lastSevenDays[0];
        String endDate = lastSevenDays[1];
        mStartCalendar = TimeUtils.getCalendar(startDate);
        mEndCalendar = TimeUtils.getCalendar(endDate);
        setupRptType();
        setupAccount();
        setupPosMan();
        setupCashier();
        setupFlowerUser();
        setupVip();
        setupShop();
        setupBase();
        setupDate(startDate, endDate);
    }

    /**
     * Every search path ends in the same hooks: scanner input (onScanResult from
     * ScannerTextWatcher) and a tap on a search label both pass the box text to a text hook and
     * then call onSearchRefresh. The three ID boxes add their TYPE_ code so a single override can
     * tell them apart.
     */
    protected void initEvent() {
        mDateView.setOnClickListener(v -> showDatePicker());
        mSearchET.addTextChangedListener(new ScannerTextWatcher(mSearchET) {
            @Override
            public void onScanResult(String scanStr) {
                onSearchTextChanged(scanStr);
                onSearchRefresh();
            }
        });
        mTvSearch.setOnClickListener(v -> {
            String searchStr = mSearchET.getText().toString();
            onSearchTextChanged(searchStr);
            onSearchRefresh();
        });
        etSearchSheetID.addTextChangedListener(new ScannerTextWatcher(etSearchSheetID) {
            @Override
            public void onScanResult(String scanStr) {
                onManySearchTextChange(scanStr, TYPE_SHEET_ID);
                onSearchRefresh();
            }
        });
        etSearchSettlementID.addTextChangedListener(new ScannerTextWatcher(etSearchSettlementID) {
            @Override
            public void onScanResult(String scanStr) {
                onManySearchTextChange(scanStr, TYPE_SETTLEMENT_ID);
                onSearchRefresh();
            }
        });
        etSearchTransactionID.addTextChangedListener(new ScannerTextWatcher(etSearchTransactionID) {
            @Override
            public void onScanResult(String scanStr) {
                onManySearchTextChange(scanStr, TYPE_TRANSACTION_ID);
                onSearchRefresh();
            }
        });
        tvSearchSheetID.setOnClickListener(v -> {
            String searchStr = etSearchSheetID.getText().toString();
            onManySearchTextChange(searchStr, TYPE_SHEET_ID);
            onSearchRefresh();
        });
        tvSearchSettlementID.setOnClickListener(v -> {
            String searchStr = etSearchSettlementID.getText().toString();
            onManySearchTextChange(searchStr, TYPE_SETTLEMENT_ID);
            onSearchRefresh();
        });
        tvSearchTransactionID.setOnClickListener(v -> {
            String searchStr = etSearchTransactionID.getText().toString();
            onManySearchTextChange(searchStr, TYPE_TRANSACTION_ID);
            onSearchRefresh();
        });

        // Opens the goods picker dialog; the chosen goods reaches onGoodsSelectListener.
        mLLGoodsSelect.setOnClickListener(v -> showShopGoodsSelectDialog());
    }

    protected void onSearchTextChanged(String scanStr) {

    }

    protected void onManySearchTextChange(String scanStr, int type) {

    }

    /**
     * Hides the keyboard for the main search box; overrides should call super to keep that
     * behavior.
     */
    protected void onSearchRefresh() {
        KeyboardUtils.hideSoftInput(mSearchET);
    }

    /**
     * Sets the account and follow-up flags so fetchData also loads the lists behind the extra
     * account and follow-up switches, then shows the more-filter icon; it has that effect only
     * when it runs before fetchData.
     */
    protected void addMoreFilterView() {
        mIsFlowerUser = true;
        mIsAccount = true;
        imMoreFilter.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the goods class tree, then rewrites each parent's child named as R.string.all so
     * its class ID becomes the comma-joined IDs of its siblings; for example, children "all", 11
     * and 12 give the all child "11,12". A top-level "all" entry is put in front even when the
     * data is null or the request fails, so the level-one list is never empty, and then the
     * previous selection is restored.
     */
    protected void getAllGoodsClass() {
        new GoodsApiService().requestAllGoodsClass(true, null, new OnResponseCallback<List<SelectGoodsType>>() {
            @Override
            public void success(List<SelectGoodsType> data) {
                if (data != null && !data.isEmpty()) {
                    for (SelectGoodsType fatherGoodsType : data) {
                        List<SelectGoodsType> childs = fatherGoodsType.getChilds();
                        StringBuilder classIdBuilder = new StringBuilder();
                        // Starts as a fresh object so a parent without an "all" child still has a
                        // target; setting its ID then changes nothing in the list.
                        SelectGoodsType dataAllGoodsType = new SelectGoodsType();
                        if (childs != null && !childs.isEmpty()) {
                            for (SelectGoodsType sonGoodsType : childs) {
                                if (sonGoodsType.getClassName().equals(getString(R.string.all))) {
                                    dataAllGoodsType = sonGoodsType;
                                } else {
                                    if (classIdBuilder.length() != 0) {
                                        classIdBuilder.append(",");
                                    }
                                    classIdBuilder.append(sonGoodsType.getClassID());
                                }
                            }
                            if (dataAllGoodsType != null) {
                                dataAllGoodsType.setClassID(classIdBuilder.toString());
                            }
                        }
                    }
                }
                if (data == null) {
                    data = new ArrayList<>();
                }
                data.add(0, createAllSelectGoodsType());
                mGoodsClassSelectLevelOneAdapter.setNewData(data);
                updateSelectedGoodsClass(data);
            }

            @Override
            public void error(int errorCode, String msg) {
                showError(errorCode, msg);
                List<SelectGoodsType> data = new ArrayList<>();
                data.add(createAllSelectGoodsType());
                mGoodsClassSelectLevelOneAdapter.setNewData(data);
                updateSelectedGoodsClass(data);
            }
        });
    }

    /**
     * Top-level "all" entry with an empty class ID, so it adds no class condition, and isEnd "1",
     * so a click on it completes the choice at level one instead of opening a second list.
     */
    private SelectGoodsType createAllSelectGoodsType() {
        SelectGoodsType allSelectGoodsType = new SelectGoodsType();
        allSelectGoodsType.setClassID("");
        allSelectGoodsType.setClassName("全部");
        allSelectGoodsType.setIsEnd("1");
        return allSelectGoodsType;
    }

    /**
     * Restores the selection after the list reloads by treating the switch text as a class ID. A
     * level-one match selects that index, clears the level-two highlight and returns; a child
     * match sets the level-two selection, finds its parent through findPositionAndAtt and
     * highlights both levels. The break only leaves the child loop, so later parents are still
     * scanned.
     */
    private void updateSelectedGoodsClass(List<SelectGoodsType> data) {
        String selectedClassID = fsvGoodsClass.getTvSwitch().getText().toString().trim();
        if (!TextUtils.isEmpty(selectedClassID)) {
            for (int position = 0; position < data.size(); position++) {
                SelectGoodsType oneGoodsType = data.get(position);
                if (selectedClassID.equals(oneGoodsType.getClassID())) {
                    fsvGoodsClass.setSwitchValue(oneGoodsType.getClassName());
                    mSelectLevelOneGoodsType = oneGoodsType;
                    mOneGoodsTypePst = position;
                    mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position);
                    mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType("");
                    return;
                } else {
                    List<SelectGoodsType> childs = oneGoodsType.getChilds();
                    if (childs != null && !childs.isEmpty()) {
                        for (int twoPosition = 0; twoPosition < childs.size(); twoPosition++) {
                            SelectGoodsType twoGoodsType = childs.get(twoPosition);
                            if (selectedClassID.equals(twoGoodsType.getClassID())) {
                                fsvGoodsClass.setSwitchValue(twoGoodsType.getClassName());
                                mSelectLevelTwoGoodsType = twoGoodsType;
                                mOneGoodsTypePst = position;
                                findPositionAndAtt(twoGoodsType);
                                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position);
                                mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType(twoGoodsType.getClassID());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the two goods-class popups, each 160dp wide, the second with a right-rounded
     * background. Opening the switch re-highlights the saved level-one index, and if the last pick
     * was a level-two class it also reopens that class's second list so both levels are visible
     * again. The list stays empty until getAllGoodsClass fills it.
     */
    protected void setupGoodsClass() {
        mPWGoodsClass = new RVPopupWindow(mContext);
        mPWGoodsClass.setRVWidth(SizeUtils.dp2px(mContext, 160));
        mPWGoodsClassLevelTwo = new RVPopupWindow(mContext);
        mPWGoodsClassLevelTwo.setRVWidth(SizeUtils.dp2px(mContext, 160));
        mPWGoodsClassLevelTwo.setRightRadiusTopAndBottomBackground();
        fsvGoodsClass.setSwitchName(getString(R.string.goods_class_hint));
        if (TextUtils.isEmpty(mSelectFilerType)) {
            fsvGoodsClass.setSwitchValue(getString(R.string.all));
        }
        fsvGoodsClass.bindDialog(mPWGoodsClass);
        fsvGoodsClass.setSwitchNameTextColor(ContextCompat.getColor(mContext, R.color.grey_AAAAAA));
        initGoodsClassDialog();
        fsvGoodsClass.setOnSwitchStateChangeListener(activated -> {
                    mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
                    if (activated && mSelectLevelTwoGoodsType != null) {
                        showLevelTwoDialog(mSelectLevelOneGoodsType);
                    }
                }
        );
    }

    /**
     * A level-one click on a leaf is a final choice: it fires the hook, clears any level-two
     * choice, records the index and closes the switch. A click on a branch only opens its second
     * list and highlights the row; the selection fields change only when a child is then clicked,
     * which also finds the parent index, closes the second list and then the switch.
     */
    private void initGoodsClassDialog() {
        mGoodsClassSelectLevelOneAdapter = new GoodsClassSelectLevelOneAdapter(new ArrayList<>());
        mGoodsClassSelectLevelTwoAdapter = new GoodsClassSelectLevelTwoAdapter(new ArrayList<>());
        mPWGoodsClass.setAdapter(mGoodsClassSelectLevelOneAdapter);
        mPWGoodsClassLevelTwo.setAdapter(mGoodsClassSelectLevelTwoAdapter);
        mOneGoodsTypePst = -1;
        mGoodsClassSelectLevelOneAdapter.setOnItemClickListener((goodsType, position) -> {
            if (goodsType.isEnd()) {
                onGoodsClassSelectListener(goodsType);
                mSelectLevelTwoGoodsType = null;
                mSelectLevelOneGoodsType = goodsType;
                mOneGoodsTypePst = position;
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position);
                mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType("");
                fsvGoodsClass.toggle();
            } else {
                showLevelTwoDialog(goodsType);
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position);
                mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
            }
        });
        mGoodsClassSelectLevelTwoAdapter.setOnItemClickListener(goodsType -> {
            onGoodsClassSelectListener(goodsType);
            mSelectLevelTwoGoodsType = goodsType;
            mOneGoodsTypePst = findPositionAndAtt(goodsType);
            mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
            mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType(goodsType.getClassID());
            mPWGoodsClassLevelTwo.dismiss();
            fsvGoodsClass.toggle();
        });
    }

    /**
     * Loads the branch's children into the second list and drops it below the goods class switch,
     * offset 140dp to the right and 1dp up.
     */
    private void showLevelTwoDialog(SelectGoodsType goodsType) {
        mGoodsClassSelectLevelTwoAdapter.setNewData(goodsType.getChilds());
        mPWGoodsClassLevelTwo.showAsDropDown(fsvGoodsClass, SizeUtils.dp2px(mContext, 140), -SizeUtils.dp2px(mContext, 1));
    }

    private void showAttLevelTwoDialog(GoodsAttributeOption goodsType) {
        mGoodsAttributeLevelTwoAdapter.setNewData(goodsType.getChilds());
        pwAttribute2.showAsDropDown(fsvAttributes, SizeUtils.dp2px(mContext, 140), -SizeUtils.dp2px(mContext, 1));
    }

    /**
     * Finds the level-one entry whose class ID equals the child's parent class ID, stores it as
     * the selected level-one type and returns its index, or returns -1 and leaves the field
     * unchanged when none matches.
     */
    private int findPositionAndAtt(SelectGoodsType goodsType) {
        List<SelectGoodsType> typeList = mGoodsClassSelectLevelOneAdapter.getData();
        for (SelectGoodsType type : typeList) {
            if (goodsType.getParentClassID().equals(type.getClassID())) {
                mSelectLevelOneGoodsType = type;
                return typeList.indexOf(type);
            }
        }
        return -1;
    }

    /**
     * Attribute counterpart: level-one groups carry their attribute ID, so an option maps to the
     * group with the same attribute ID; returns -1 and leaves mSelectLevelOneAtt unchanged when no
     * group matches.
     */
    private int findPositionAndAtt(GoodsAttributeOption att) {
        List<GoodsAttributeOption> typeList = mGoodsAttributeLevelOneAdapter.getData();
        for (GoodsAttributeOption type : typeList) {
            if (att.getAttributeID().equals(type.getAttributeID())) {
                mSelectLevelOneAtt = type;
                return typeList.indexOf(type);
            }
        }
        return -1;
    }


    /**
     * Same pattern as initSheetType: ALL first, and a pick writes its status name, closes the
     * switch and calls onPayStatusSelectListener. pwPayStatus must already exist, which
     * setupPayStatus ensures.
     */
    protected void initPayStatus() {
        List<HbbPayStatusEnum> statusEnums = new ArrayList<>();
        statusEnums.add(HbbPayStatusEnum.ALL);
        statusEnums.add(HbbPayStatusEnum.WAITING);
        statusEnums.add(HbbPayStatusEnum.PAYING);
        statusEnums.add(HbbPayStatusEnum.SUCCEED);
        statusEnums.add(HbbPayStatusEnum.FAILED);
        PayStatusFilterAdapter adapter = new PayStatusFilterAdapter(statusEnums);
        adapter.setOnItemClickListener(item -> {
            fsvTransactionStatus.setSwitchValue(item.getStatusName());
            fsvTransactionStatus.toggle();
            onPayStatusSelectListener(item);
        });
        fsvTransactionStatus.setSwitchValue(HbbPayStatusEnum.ALL.getStatusName());
        pwPayStatus.setAdapter(adapter);
    }

    protected void removeMoreFilterView() {
        imMoreFilter.setVisibility(View.GONE);
    }

    protected boolean moreFilterOpen = false;

    /**
     * Shows or hides the four extra switches together according to moreFilterOpen, which callers
     * set before calling this.
     */
    protected void showMoreFilterView() {
        if (moreFilterOpen) {
            fsvSheetType.setVisibility(View.VISIBLE);
            fsvAccount2.setVisibility(View.VISIBLE);
            fsvTransactionStatus.setVisibility(View.VISIBLE);
            fsvFlowerUser2.setVisibility(View.VISIBLE);
        } else {
            fsvSheetType.setVisibility(View.GONE);
            fsvAccount2.setVisibility(View.GONE);
            fsvTransactionStatus.setVisibility(View.GONE);
            fsvFlowerUser2.setVisibility(View.GONE);
        }

    }

    protected void showMoreGoodsFilterView() {
    }

    /**
     * Creates the brand popup, shows "all" until a choice is made and requests the brand list; the
     * popup gets its adapter only when that request returns.
     */
    protected void setupBrandView() {
        pwBrand = new RVPopupWindow(mContext);
        pwBrand.setRVWidth(SizeUtils.dp2px(mContext, 160));
        Brand brand = createAllBrand();
        fsvGoodsBrand.setSwitchName(R.string.goods_brand_hint);
        fsvGoodsBrand.setSwitchValue(brand.getBrandName());
        fsvGoodsBrand.bindDialog(pwBrand);
        getBrandList();
    }

    private Brand createAllBrand() {
        Brand brand = new Brand();
        brand.setBrandID("");
        brand.setBrandName(getString(R.string.all));
        return brand;
    }

    /**
     * Puts an "all" brand in front of the server list; on failure the popup still gets a one-item
     * list holding just that entry.
     */
    private void getBrandList() {
        new PromotionApiService().requestGoodsBrandData(new OnResponseCallback<DataEntity1<Brand>>() {
            @Override
            public void success(DataEntity1<Brand> result) {
                List<Brand> brands = result.getTable1();
                brands.add(0, createAllBrand());
                initBrandDialog(brands);
            }

            @Override
            public void error(int errorCode, String msg) {
                showError(errorCode, msg);
                List<Brand> brands = new ArrayList<>();
                brands.add(createAllBrand());
                initBrandDialog(brands);
            }
        });
    }

    /**
     * Re-selects the row whose name equals the current switch text; there is no break, so if names
     * repeat the last matching row wins. A pick updates the label, closes the popup and calls
     * onGoodsBrandSelectListener.
     */
    private void initBrandDialog(List<Brand> brands) {
        goodsBrandFilterAdapter = new GoodsBrandFilterAdapter(brands);
        String brandName = fsvGoodsBrand.getTvSwitch().getText().toString().trim();
        for (int i = 0; i < brands.size(); i++) {
            if (brandName.equals(brands.get(i).getBrandName())) {
                goodsBrandFilterAdapter.setSelectPosition(i);
            }
        }
        goodsBrandFilterAdapter.setOnItemClickListener(brand -> {
            fsvGoodsBrand.setSwitchValue(brand.getBrandName());
            pwBrand.dismiss();
            onGoodsBrandSelectListener(brand);

        });
        pwBrand.setAdapter(goodsBrandFilterAdapter);
    }

    /**
     * Attribute counterpart of setupGoodsClass with two 160dp popups, except that it also starts
     * the attribute request right away.
     */
    public void setupGoodsAttributeView() {
        pwAttribute = new RVPopupWindow(mContext);
        pwAttribute.setRVWidth(SizeUtils.dp2px(mContext, 160));
        pwAttribute2 = new RVPopupWindow(mContext);
        pwAttribute2.setRVWidth(SizeUtils.dp2px(mContext, 160));
        pwAttribute2.setRightRadiusTopAndBottomBackground();
        fsvAttributes.setSwitchName(getString(R.string.goods_attribute_hint));
        if (TextUtils.isEmpty(mSelectFilerType)) {
            fsvAttributes.setSwitchValue(getString(R.string.all));
        }
        fsvAttributes.bindDialog(pwAttribute);
        fsvAttributes.setSwitchNameTextColor(ContextCompat.getColor(mContext, R.color.grey_AAAAAA));
        initAttributeDialog();
        fsvAttributes.setOnSwitchStateChangeListener(activated -> {
                    mGoodsAttributeLevelOneAdapter.setOneChoiceIndex(mOneAttributePst);
                    if (activated && mSelectLevelTwoAtt != null) {
                        showAttLevelTwoDialog(mSelectLevelOneAtt);
                    }
                }
        );
        getAttributeTypeList();
    }

    /**
     * Fetches default goods info and builds the two-level attribute list in a TaskScheduler task;
     * a null result does nothing, and an error shows a toast and leaves the list empty.
     */
    private void getAttributeTypeList() {
        new GoodsApiService().requestGoodsDefaultInfo(new OnResponseCallback<GoodsDefaultInfoEntity>() {
            @Override
            public void success(final GoodsDefaultInfoEntity result) {
                if (result != null) {

                    TaskScheduler.execute(new Task<Boolean>() {

                        private List<GoodsAttributeOption> attributeList;

                        @Override
                        public Boolean doInBackground() throws Exception {
                            Map<String, List<GoodsAttributeOption>> attributesMap = new HashMap<>();
                            List<GoodsAttributeOption> goodsAttributeOptions = result.getGoodsAttributeOptionList();
                            // 获取规格属性
                            Type specTypeValueListType = new TypeToken<List<GoodsAttributeOption>>() {
                            }.getType();
                            List<GoodsAttributeOption> specTypeValueList = (List<GoodsAttributeOption>) ConvertUtils.convert(result.getSpecTypeValueList(), specTypeValueListType);
                            // Spec values are converted to the same option type and appended to
                            // the result's own attribute list, so both kinds are grouped together.
                            goodsAttributeOptions.addAll(specTypeValueList);
                            // Groups options by attribute ID into a HashMap, so the order of the
                            // groups follows the map rather than the server order.
                            List2MapFactory.groupBy(attributesMap, goodsAttributeOptions, AttributeOption::getAttributeID);
                            Iterator<Map.Entry<String, List<GoodsAttributeOption>>> it = attributesMap.entrySet().iterator();

                            List<GoodsAttributeOption> attList = new ArrayList<>();
                            //添加一个全部
                            GoodsAttributeOption allAtts = new GoodsAttributeOption();
                            allAtts.setAttributeID("");
                            allAtts.setOptionID("");
                            allAtts.setValue(getString(R.string.all));
                            allAtts.setEnd("1");
                            attList.add(allAtts);

                            // For each group an extra "all" option is appended whose option ID
                            // joins the group's option IDs; for example, options 5 and 7 give
                            // "5,7". The group then becomes one level-one entry named after its
                            // first option's attribute name, with end "0" so that a click opens
                            // its options instead of finishing the choice.
                            while (it.hasNext()) {
                                Map.Entry<String, List<GoodsAttributeOption>> entry = it.next();
                                List<GoodsAttributeOption> value = entry.getValue();
                                String key = entry.getKey();
                                GoodsAttributeOption currentAllAtt = new GoodsAttributeOption();
                                StringBuilder attAllBuilder = new StringBuilder();
                                for (int i = 0; i < value.size(); i++) {
                                    GoodsAttributeOption goodsAttributeOption = value.get(i);
                                    if (i == 0) {
                                        attAllBuilder.append(goodsAttributeOption.getOptionID());
                                    } else {
                                        attAllBuilder.append(",");
                                        attAllBuilder.append(goodsAttributeOption.getOptionID());
                                    }
                                }
                                currentAllAtt.setOptionID(attAllBuilder.toString());
                                currentAllAtt.setValue(getString(R.string.all));
                                currentAllAtt.setAttributeID(key);
                                value.add(currentAllAtt);

                                GoodsAttributeOption childAtt = new GoodsAttributeOption();
                                childAtt.setAttributeID(key);
                                childAtt.setValue(value.get(0).getAttributeName());
                                childAtt.setChilds(value);
                                childAtt.setEnd("0");
                                attList.add(childAtt);
                            }
                            // Kept on the task instance so onSuccess can read it.
                            attributeList = attList;
                            // The Boolean result is ignored by onSuccess; only the list built here
                            // matters.
                            return false;
                        }

                        // Treats the switch text as an option ID to restore the previous pick. A
                        // level-one match selects that row and clears the level-two pick; a match
                        // inside a group restores both levels, using this loop's row index for the
                        // highlight and findPositionAndAtt for the stored index. The break ends
                        // only the option loop, so later groups are still scanned.
                        @Override
                        public void onSuccess(Boolean result) {
                            mGoodsAttributeLevelOneAdapter.setNewData(attributeList);
                            String optionID = fsvAttributes.getTvSwitch().getText().toString().trim();
                            if (!TextUtils.isEmpty(optionID)) {
                                if (mGoodsAttributeLevelOneAdapter != null) {
                                    List<GoodsAttributeOption> goodsAttributeOptions = mGoodsAttributeLevelOneAdapter.getData();
                                    if (!goodsAttributeOptions.isEmpty()) {
                                        for (int position = 0; position < goodsAttributeOptions.size(); position++) {
                                            GoodsAttributeOption oneAtt = goodsAttributeOptions.get(position);
                                            if (optionID.equals(oneAtt.getOptionID())) {
                                                mSelectLevelOneAtt = oneAtt;
                                                mSelectLevelTwoAtt = null;
                                                mOneAttributePst = position;
                                                mGoodsAttributeLevelOneAdapter.setOneChoiceIndex(position);
                                                fsvAttributes.setSwitchValue(oneAtt.getValue());
                                                return;
                                            } else {
                                                List<GoodsAttributeOption> childs = oneAtt.getChilds();
                                                if (childs != null && !childs.isEmpty()) {
                                                    for (int twoPosition = 0; twoPosition < childs.size(); twoPosition++) {
                                                        GoodsAttributeOption twoAtt = childs.get(twoPosition);
                                                        if (optionID.equals(twoAtt.getOptionID())) {
                                                            mSelectLevelOneAtt = oneAtt;
                                                            mOneAttributePst = findPositionAndAtt(twoAtt);
                                                            mGoodsAttributeLevelOneAdapter.setOneChoiceIndex(position);
                                                            mGoodsAttributeLevelTwoAdapter.setSelectAtt(twoAtt.getOptionID());
                                                            fsvAttributes.setSwitchValue(twoAtt.getValue());
                                                            mSelectLevelTwoAtt = twoAtt;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void error(int errorCode, String msg) {
                showErrorToast(errorCode, msg);
            }
        });
    }

    /**
     * Mirrors initGoodsClassDialog: a level-one entry with end status is a final choice; otherwise
     * its options open in pwAttribute2, and only a click there changes the selection, records the
     * group index, closes the second list and then the switch.
     */
    private void initAttributeDialog() {
        mGoodsAttributeLevelOneAdapter = new GoodsAttributeLevelOneAdapter(new ArrayList<>());
        mGoodsAttributeLevelTwoAdapter = new GoodsAttributeLevelTwoAdapter(new ArrayList<>());
        pwAttribute.setAdapter(mGoodsAttributeLevelOneAdapter);
        pwAttribute2.setAdapter(mGoodsAttributeLevelTwoAdapter);
        mOneAttributePst = -1;
        mGoodsAttributeLevelOneAdapter.setOnItemClickListener((attOption, position) -> {
            if (attOption.isEndStatus()) {
                onAttributeSelectListener(attOption);
                mSelectLevelTwoAtt = null;
                mSelectLevelOneAtt = attOption;
                mOneAttributePst = position;
                mGoodsAttributeLevelOneAdapter.setOneChoiceIndex(position);
                mGoodsAttributeLevelTwoAdapter.setSelectAtt("");
                fsvAttributes.toggle();
            } else {
                showAttLevelTwoDialog(attOption);
                mGoodsAttributeLevelOneAdapter.setOneChoiceIndex(position);
            }
        });
        mGoodsAttributeLevelTwoAdapter.setOnItemClickListener(attOption -> {
            onAttributeSelectListener(attOption);
            mSelectLevelTwoAtt = attOption;
            mOneAttributePst = findPositionAndAtt(attOption);
            mGoodsAttributeLevelOneAdapter.setOneChoiceIndex(mOneAttributePst);
            mGoodsAttributeLevelTwoAdapter.setSelectAtt(attOption.getOptionID());
            pwAttribute2.dismiss();
            fsvAttributes.toggle();
        });
    }

    /**
     * The default behavior updates the switch label; overrides must call super or set the label
     * themselves.
     */
    protected void onAttributeSelectListener(GoodsAttributeOption attOption) {
        fsvAttributes.setSwitchValue(attOption.getValue());
    }

    protected void addChildReportList() {
        mRvChildReport.setVisibility(View.VISIBLE);
    }

    /**
     * Width is in pixels; the no-argument overload uses the filter_row_header_space_width
     * dimension. mSpaceRowHeader is assigned only by showNormalFilterViews(true, ...).
     */
    protected void addSpaceRowHeader(int width) {
        ViewGroup.LayoutParams layoutParams = mSpaceRowHeader.getLayoutParams();
        layoutParams.width = width;
        mSpaceRowHeader.setLayoutParams(layoutParams);
        mSpaceRowHeader.setVisibility(View.VISIBLE);
    }

    protected void addSpaceRowHeader() {
        addSpaceRowHeader(getResources().getDimensionPixelOffset(R.dimen.filter_row_header_space_width));
    }

    protected void addRptTypeView() {
        mFSVRptType.setVisibility(View.VISIBLE);
    }

    protected void addDatePickerView() {
        mDateView.setVisibility(View.VISIBLE);
    }

    /**
     * 员工筛选
     */
    protected void addPosManView() {
        mIsPosMan = true;
        mFSVPosMan.setVisibility(View.VISIBLE);
    }

    protected void removePosManView() {
        mFSVPosMan.setVisibility(View.GONE);
    }

    protected void addVipView() {
        mFSVVip.setVisibility(View.VISIBLE);
    }

    protected void removeVipView() {
        mFSVVip.setVisibility(View.GONE);
    }

    /**
     * 收款账户筛选
     */
    protected void addAccountView() {
        mIsAccount = true;
        mFsvAccount.setVisibility(View.VISIBLE);
    }

    protected void removeAccountView() {
        mFsvAccount.setVisibility(View.GONE);
    }

    /**
     * 收银员筛选
     */
    protected void addCashierView() {
        mIsCashier = true;
        mFsvCashier.setVisibility(View.VISIBLE);
    }

    /**
     * 跟单员
     */
    protected void addFlowerUserView() {
        mIsFlowerUser = true;
        fsvFlowerUser.setVisibility(View.VISIBLE);
    }

    protected void removeFlowerUserView() {
        fsvFlowerUser.setVisibility(View.GONE);
    }

    protected void removeCashierView() {
        mFsvCashier.setVisibility(View.GONE);
    }

    protected void addShopView() {
        mIsShop = true;
        mFSVShop.setVisibility(View.VISIBLE);
    }

    protected void addBaseView() {
        mIsBase = true;
        mFSVBase.setVisibility(View.VISIBLE);
    }

    private boolean mBaseIsShowAll = true;

    /**
     * Must be called before the base list request returns, because fetchBaseList reads the flag in
     * its success callback.
     */
    protected void showBaseAll(boolean isShowAll) {
        mBaseIsShowAll = isShowAll;
    }

    protected void addSearchView() {
        mSearchView.setVisibility(View.VISIBLE);
    }

    protected void addSearchView(int hintStrId) {
        mSearchView.setVisibility(View.VISIBLE);
        mSearchET.setHint(getString(hintStrId));
    }

    /**
     * Reuses the sheet ID box with a custom hint; its text still reaches onManySearchTextChange
     * with TYPE_SHEET_ID.
     */
    protected void addOtherSearchView(int hintStrId) {
        llSearchSheetID.setVisibility(View.VISIBLE);
        etSearchSheetID.setHint(getString(hintStrId));
    }

    /**
     * Reuses the transaction ID box with a custom hint; its text still reaches
     * onManySearchTextChange with TYPE_TRANSACTION_ID.
     */
    protected void addOtherFuzzySearchView(int hintStrId) {
        llSearchTransactionID.setVisibility(View.VISIBLE);
        etSearchTransactionID.setHint(getString(hintStrId));
    }

    protected void removeSearchView() {
        mSearchView.setVisibility(View.GONE);
    }

    /**
     * 展示筛选按钮
     */
    protected void addFilterView() {
        mFilterView.setVisibility(View.VISIBLE);
    }

    /**
     * 商品筛选
     */
    protected void showGoodsSelectView(boolean isShow) {
        mLLGoodsSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 按钮点击状态
     */
    protected void setFilterViewActivated(boolean activated) {
        mFilterView.setEnabled(activated);
    }

    /**
     * Requests each option list only when one of its flags is set: bases and shops share one
     * request, and the employee list feeds the employee, cashier and both follow-up popups.
     */
    @Override
    protected void fetchData() {
        super.fetchData();
        if (mIsBase || mIsShop) {
            fetchBaseList();
        }
        if (mIsAccount) {
            fetchAccountList();
        }
        if (mIsPosMan || mIsCashier || mIsFlowerUser) {
            fetchPosManList();
        }
    }

    /**
     * The same list instance goes to both the base and shop popups, with "all" in front only while
     * mBaseIsShowAll is true; an error leaves both popups empty.
     */
    private void fetchBaseList() {
        new BaseApiService().requestEnableBaseInfo(new OnResponseCallback<List<Base>>() {
            @Override
            public void success(List<Base> data) {
                if (mBaseIsShowAll) {
                    Base base = new Base();
                    base.setBaseID("");
                    base.setBaseName(getString(R.string.all));
                    data.add(0, base);
                }

                initBaseSelectDialog(data);
                initShopSelectDialog(data);
            }

            @Override
            public void error(int errorCode, String msg) {
                initBaseSelectDialog(new ArrayList<>());
                initShopSelectDialog(new ArrayList<>());
            }
        });
    }

    /**
     * Reads the current user's accounts from the local database first and falls back to the server
     * when that gives nothing or fails. The list, with "all" in front, is shared by both account
     * popups.
     */
    private void fetchAccountList() {
        User user = GlobalVariables.share().getMyUser();
        new CommonDBService().getFinAccountList(user.getUserID(), new OnResponseCallback<List<EntAccount>>() {
            @Override
            public void success(List<EntAccount> data) {
                if (data == null || data.isEmpty()) {
                    requestFinAccountList();
                } else {
                    EntAccount firstAccount = new EntAccount();
                    firstAccount.setAcctId("");
                    firstAccount.setAcctName(getString(R.string.all));
                    data.add(0, firstAccount);
                    initAccountSelectDialog(data);
                    initAccount2SelectDialog(data);
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                requestFinAccountList();
            }
        });
    }

    /**
     * Server fallback; on failure both account popups get empty lists without an "all" entry.
     */
    private void requestFinAccountList() {
        new PosSalApiService().requestFinAccountReadList(new OnResponseCallback<List<EntAccount>>() {
            @Override
            public void success(List<EntAccount> data) {
                EntAccount firstAccount = new EntAccount();
                firstAccount.setAcctId("");
                firstAccount.setAcctName(getString(R.string.all));
                data.add(0, firstAccount);
                initAccountSelectDialog(data);
                initAccount2SelectDialog(data);
            }

            @Override
            public void error(int errorCode, String msg) {
                initAccountSelectDialog(new ArrayList<>());
                initAccount2SelectDialog(new ArrayList<>());
            }
        });
    }

    /**
     * Prepends "all" and hands one shared list to four adapters; passing null as the current name
     * makes each of them preselect its default "all" employee.
     */
    private void fetchPosManList() {
        new EmployeeApiService().requestEmployeeList(new OnResponseCallback<List<Employee>>() {
            @Override
            public void success(List<Employee> data) {
                Employee firstEmployee = new Employee();
                firstEmployee.setUserID("");
                firstEmployee.setUserName(getString(R.string.all));
                data.add(0, firstEmployee);
                initPosManSelectDialog(data, null);
                initCashierSelectDialog(data, null);
                initFlowerUserSelectDialog(data, null);
                initFlowerUser2SelectDialog(data, null);
            }

            @Override
            public void error(int errorCode, String msg) {
                initPosManSelectDialog(new ArrayList<>(), null);
                initCashierSelectDialog(new ArrayList<>(), null);
                initFlowerUserSelectDialog(new ArrayList<>(), null);
                initFlowerUser2SelectDialog(new ArrayList<>(), null);
            }
        });
    }

    /**
     * Called with yyyy-MM-dd strings after the date labels have been updated.
     */
    protected void onDatePickListener(String startDate, String endDate) {

    }

    /**
     * The picker edits mStartCalendar and mEndCalendar in place through the date callbacks; only
     * the positive button formats them as yyyy-MM-dd, refreshes the labels and calls
     * onDatePickListener.
     */
    protected void showDatePicker() {
        new DatePickerDialog.Builder(mContext)
                .setStartCalendar(mStartCalendar)
                .setEndCalendar(mEndCalendar)
                .setOnlySelectDate(false)
                .canSelectDateType(true)
                .setDateTypeSetListener(dateType -> mDateType = dateType)
                .setPositiveButton(dialog -> {
                    String strStartCalendar = TimeUtils.format("yyyy-MM-dd", mStartCalendar.getTime());
                    String strEndCalendar = TimeUtils.format("yyyy-MM-dd", mEndCalendar.getTime());
                    setupDate(strStartCalendar, strEndCalendar);
                    onDatePickListener(strStartCalendar, strEndCalendar);
                }).setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onStartDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
                // unchanged; for example, March arrives as 2.
                mStartCalendar.set(Calendar.YEAR, year);
                mStartCalendar.set(Calendar.MONTH, month);
                mStartCalendar.set(Calendar.DAY_OF_MONTH, day);
            }

            @Override
            public void onEndDateSet(DatePicker view, int year, int month, int day) {
                mEndCalendar.set(Calendar.YEAR, year);
                mEndCalendar.set(Calendar.MONTH, month);
                mEndCalendar.set(Calendar.DAY_OF_MONTH, day);
            }
        }).create().show();
    }

    protected void onGoodsSelectListener(Goods goods) {
    }

    protected void showShopGoodsSelectDialog() {
        ShopGoodsSelectDialog dialog = ShopGoodsSelectDialog.newInstance();
        dialog.setOnSelectGoodsListener(this::onGoodsSelectListener);
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Shop and base switches start on the current user's base name from getDefaultSelectedBase, so
     * mMyUser must be set first.
     */
    protected void setupShop() {
        mPWShop = new RVPopupWindow(mContext);
        mPWShop.setRVWidth(SizeUtils.dp2px(mContext, 200));
        Base shop = getDefaultSelectedBase();
        mFSVShop.setSwitchName(R.string.shop_hint);
        mFSVShop.setSwitchValue(shop.getBaseName());
        mFSVShop.bindDialog(mPWShop);
    }

    protected void setupBase() {
        mPWBase = new RVPopupWindow(mContext);
        mPWBase.setRVWidth(SizeUtils.dp2px(mContext, 200));
        Base base = getDefaultSelectedBase();
        mFSVBase.setSwitchName(R.string.base_hint);
        mFSVBase.setSwitchValue(base.getBaseName());
        mFSVBase.bindDialog(mPWBase);
    }

    /**
     * Both account switches start on "all" and get separate popups, which initAccountSelectDialog
     * and initAccount2SelectDialog fill later.
     */
    protected void setupAccount() {
        EntAccount ea = getDefaultSelectedAccount();
        mPwAccount = new RVPopupWindow(mContext);
        mPwAccount2 = new RVPopupWindow(mContext);
        mFsvAccount.setSwitchName(R.string.account_with_colon);
        fsvAccount2.setSwitchName(R.string.account_with_colon);
        mPwAccount.setRVWidth(SizeUtils.dp2px(mContext, 160));
        mPwAccount2.setRVWidth(SizeUtils.dp2px(mContext, 160));
        mFsvAccount.setSwitchValue(ea.getAcctName());
        fsvAccount2.setSwitchValue(ea.getAcctName());
        mFsvAccount.bindDialog(mPwAccount);
        fsvAccount2.bindDialog(mPwAccount2);
    }

    protected void setupPayStatus() {
        pwPayStatus = new RVPopupWindow(mContext);
        fsvTransactionStatus.setSwitchName(R.string.transaction_status_with_colon);
        pwPayStatus.setRVWidth(SizeUtils.dp2px(mContext, 160));
        fsvTransactionStatus.setSwitchValue(HbbPayStatusEnum.ALL.getStatusName());
        fsvTransactionStatus.bindDialog(pwPayStatus);
    }

    protected void setupSheetType() {
        pwSheetType = new RVPopupWindow(mContext);
        fsvSheetType.setSwitchName(R.string.sheet_type_hint);
        pwSheetType.setRVWidth(SizeUtils.dp2px(mContext, 160));
        fsvSheetType.setSwitchValue(SheetType.ALL.getName());
        fsvSheetType.bindDialog(pwSheetType);
    }

    protected void setupPosMan() {
        Employee posMan = getDefaultSelectedPosMan();
        mPWPosMan = new RVPopupWindow(mContext);
        mFSVPosMan.setSwitchName(R.string.employee_hint);
        mPWPosMan.setRVWidth(SizeUtils.dp2px(mContext, 160));
        mFSVPosMan.setSwitchValue(posMan.getUserName());
        mFSVPosMan.bindDialog(mPWPosMan);
    }

    protected void setupCashier() {
        Employee cashier = getDefaultSelectedCashier();
        mPwCashier = new RVPopupWindow(mContext);
        mFsvCashier.setSwitchName(R.string.cashier_with_colon);
        mPwCashier.setRVWidth(SizeUtils.dp2px(mContext, 160));
        mFsvCashier.setSwitchValue(cashier.getUserName());
        mFsvCashier.bindDialog(mPwCashier);
    }

    /**
     * Both follow-up switches start from the cashier default, which is the "all" employee with an
     * empty ID.
     */
    protected void setupFlowerUser() {
        Employee cashier = getDefaultSelectedCashier();
        mPwFlowerUser = new RVPopupWindow(mContext);
        fsvFlowerUser.setSwitchName(R.string.follow_user_title);
        mPwFlowerUser.setRVWidth(SizeUtils.dp2px(mContext, 160));
        fsvFlowerUser.setSwitchValue(cashier.getUserName());
        fsvFlowerUser.bindDialog(mPwFlowerUser);

        mPwFlowerUser2 = new RVPopupWindow(mContext);
        fsvFlowerUser2.setSwitchName(R.string.follow_user_title);
        mPwFlowerUser2.setRVWidth(SizeUtils.dp2px(mContext, 160));
        fsvFlowerUser2.setSwitchValue(cashier.getUserName());
        fsvFlowerUser2.bindDialog(mPwFlowerUser2);
    }


    /**
     * Gives the report type switch an oval primary outline as its default look; its adapter comes
     * later from initRptChildSelectDialog.
     */
    protected void setupRptType() {
        mFSVRptType.setDefaultBackground(R.drawable.bg_stroke_oval_primary);
        mPWRptType = new RVPopupWindow(mContext);
        mPWRptType.setRVWidth(SizeUtils.dp2px(mContext, 160));
        mFSVRptType.bindDialog(mPWRptType);
    }

    /**
     * Same wiring as setupVip but for fsvVip; both methods assign the shared
     * mVipListDialogFragment field.
     */
    protected void setupVip2() {
        final Vip vip = getDefaultSelectedVip();

        mVipListDialogFragment = VipListDialogFragment.newInstance();
        fsvVip.setSwitchName(R.string.vip_hint);
        fsvVip.setClearVisibility(true);
        fsvVip.setOnClearClickListener(v -> {
            Vip allVip = getAllVip();
            fsvVip.setSwitchValue(allVip.getVipName());
            onVipSelectedListener(allVip);
        });
        fsvVip.setCheckdBackground(R.drawable.bg_stroke_oval);
        fsvVip.setSwitchValue(vip.getVipName());
        fsvVip.setOnSwitchStateChangeListener(is -> {
            if (is) {
                mVipListDialogFragment.show(getFragmentManager(), TAG_VIP_LIST);
                fsvVip.setCheckedTheme();
            } else {
                mVipListDialogFragment.dismiss();
            }
        });
        mVipListDialogFragment.setOnMemberItemClickListener(vipResp -> {
            fsvVip.setSwitchValue(vipResp.getVipName());
            mVipListDialogFragment.dismiss();
            onVipSelectedListener(vipResp);
        });
        mVipListDialogFragment.setOnDialogInterface(new BaseDialogFragment.OnDialogInterface() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                fsvVip.setDefaultTheme();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                fsvVip.setDefaultTheme();
            }
        });
    }


    /**
     * Opening the switch shows the member list dialog and the checked theme; closing the switch
     * dismisses it, and any dismissal or cancel restores the default theme. The clear button
     * resets the label to "all" and reports that member through onVipSelectedListener, just as a
     * pick from the list does.
     */
    protected void setupVip() {
        final Vip vip = getDefaultSelectedVip();

        mVipListDialogFragment = VipListDialogFragment.newInstance();
        mFSVVip.setSwitchName(R.string.vip_hint);
        mFSVVip.setClearVisibility(true);
        mFSVVip.setOnClearClickListener(v -> {
            Vip allVip = getAllVip();
            mFSVVip.setSwitchValue(allVip.getVipName());
            onVipSelectedListener(allVip);
        });
        mFSVVip.setCheckdBackground(R.drawable.bg_stroke_oval);
        mFSVVip.setSwitchValue(vip.getVipName());
        mFSVVip.setOnSwitchStateChangeListener(is -> {
            if (is) {
                mVipListDialogFragment.show(getFragmentManager(), TAG_VIP_LIST);
                mFSVVip.setCheckedTheme();
            } else {
                mVipListDialogFragment.dismiss();
            }
        });
        mVipListDialogFragment.setOnMemberItemClickListener(vipResp -> {
            mFSVVip.setSwitchValue(vipResp.getVipName());
            mVipListDialogFragment.dismiss();
            onVipSelectedListener(vipResp);
        });
        mVipListDialogFragment.setOnDialogInterface(new BaseDialogFragment.OnDialogInterface() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mFSVVip.setDefaultTheme();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                mFSVVip.setDefaultTheme();
            }
        });
    }

    /**
     * These defaults build a new object with an empty ID and the "all" label on every call, so
     * callers can change the result without affecting other callers.
     */
    protected EntAccount getDefaultSelectedAccount() {
        EntAccount ea = new EntAccount();
        ea.setAcctId("");
        ea.setAcctName(getString(R.string.all));
        return ea;
    }

    protected Employee getDefaultSelectedPosMan() {
        Employee posMan = new Employee();
        posMan.setUserID("");
        posMan.setUserName(getString(R.string.all));
        return posMan;
    }


    protected Employee getDefaultSelectedCashier() {
        Employee cashier = new Employee();
        cashier.setUserID("");
        cashier.setUserName(getString(R.string.all));
        return cashier;
    }

    protected Vip getDefaultSelectedVip() {
        Vip vip = new Vip();
        vip.setVipID("");
        vip.setVipName(getString(R.string.all));
        return vip;
    }

    protected Vip getAllVip() {
        Vip vip = new Vip();
        vip.setVipID("");
        vip.setVipName(getString(R.string.all));
        return vip;
    }

    /**
     * Unlike the other defaults, this one uses the logged-in user's base, so initData must have
     * set mMyUser.
     */
    protected Base getDefaultSelectedBase() {
        Base base = new Base();
        base.setBaseID(mMyUser.getBaseID());
        base.setBaseName(mMyUser.getBaseName());
        return base;
    }

    /**
     * A null argument keeps the current calendar.
     */
    protected void setupCalendar(Calendar startCalendar, Calendar endCalendar) {
        if (startCalendar != null) {
            mStartCalendar = startCalendar;
        }

        if (endCalendar != null) {
            mEndCalendar = endCalendar;
        }
    }

    /**
     * If either date string is empty, only the all-time label is shown; otherwise both dates are
     * shown with the "to" label between them.
     */
    protected void setupDate(String strStartCalendar, String strEndCalendar) {
        if (TextUtils.isEmpty(strStartCalendar) || TextUtils.isEmpty(strEndCalendar)) {
            mAllTimeTV.setVisibility(View.VISIBLE);
            mToTV.setVisibility(View.GONE);
            mStartTV.setVisibility(View.GONE);
            mEndTV.setVisibility(View.GONE);
        } else {
            mStartTV.setText(strStartCalendar);
            mEndTV.setText(strEndCalendar);
            mAllTimeTV.setVisibility(View.GONE);
            mToTV.setVisibility(View.VISIBLE);
            mStartTV.setVisibility(View.VISIBLE);
            mEndTV.setVisibility(View.VISIBLE);
        }
    }

    private void onRptChildSelectedListener(ChildReportItem childReportItem) {

    }

    /**
     * Items with an empty report name are placeholders: tapping one shows a short toast and the
     * listener returns false, while real items go to onRptChildSelectedListener and return true.
     */
    protected void initChildReportList(List<ChildReportItem> childReportItems, String curRptType) {
        mChildReportRvAdapter.setSelectedReportName(curRptType);
        mChildReportRvAdapter.setNewData(childReportItems);
        mChildReportRvAdapter.setOnSelectItemListener(childReportItem -> {
            boolean isReal = !TextUtils.isEmpty(childReportItem.getReportName());
            if (isReal) {
                onRptChildSelectedListener(childReportItem);
            } else {
                Toastor.showShort(getContext(), R.string.keep_your_hope);
            }
            return isReal;
        });
    }

    /**
     * Same placeholder rule as initChildReportList, but the switch is closed after any tap and
     * shows the current type name as its value.
     */
    protected void initRptChildSelectDialog(List<ChildReportItem> childReportItems, String curRptType) {
        mFSVRptType.setSwitchValue(curRptType);
        mReportAdapter = new RptChildSelectAdapter(childReportItems, curRptType);
        mReportAdapter.setOnSelectItemListener(childReportItem -> {
            boolean isReal = !TextUtils.isEmpty(childReportItem.getReportName());
            if (isReal) {
                onRptChildSelectedListener(childReportItem);
            } else {
                Toastor.showShort(getContext(), R.string.keep_your_hope);
            }
            mFSVRptType.toggle();
            return isReal;
        });
        mPWRptType.setAdapter(mReportAdapter);
    }

    /**
     * Preselects the base whose name matches the switch text when that text is set and is not
     * "all"; otherwise the user's own base stays selected.
     */
    protected void initShopSelectDialog(List<Base> bases) {
        Base shop = getDefaultSelectedBase();
        mShopAdapter = new BaseSelectAdapter();
        mShopAdapter.setOnSelectItemListener(base -> {
            mFSVShop.setSwitchValue(base.getBaseName());
            mFSVShop.toggle();
            onShopSelectedListener(base);
            return true;
        });
        String shopName = mFSVShop.getTvSwitch().getText().toString().trim();
        if (!TextUtils.isEmpty(shopName) && !shopName.equals(getString(R.string.all))) {
            for (Base base : bases) {
                if (shopName.equals(base.getBaseName())) {
                    shop = base;
                    break;
                }
            }
        }
        mShopAdapter.setSelectedBase(shop);
        mShopAdapter.setNewData(bases);
        mPWShop.setAdapter(mShopAdapter);
    }

    protected void onShopSelectedListener(Base base) {

    }

    /**
     * Unlike the shop popup, this one preselects the user's own base whatever the switch shows.
     */
    protected void initBaseSelectDialog(List<Base> bases) {
        Base base = getDefaultSelectedBase();
        mBaseAdapter = new BaseSelectAdapter();
        mBaseAdapter.setOnSelectItemListener(pojo -> {
            mFSVBase.setSwitchValue(pojo.getBaseName());
            mFSVBase.toggle();
            onBaseSelectedListener(pojo);
            return true;
        });
        mBaseAdapter.setSelectedBase(base);
        mBaseAdapter.setNewData(bases);
        mPWBase.setAdapter(mBaseAdapter);
    }

    protected void initAccountSelectDialog(List<EntAccount> accounts) {
        EntAccount entAccount = getDefaultSelectedAccount();
        mAccountRvAdapter = new AccountSelectRvAdapter();
        mAccountRvAdapter.setOnSelectItemListener(ea -> {
            mFsvAccount.setSwitchValue(ea.getAcctName());
            mFsvAccount.toggle();
            onAccountSelectedListener(ea);
            return true;
        });
        mAccountRvAdapter.setSelectedAccount(entAccount);
        mAccountRvAdapter.setNewData(accounts);
        mPwAccount.setAdapter(mAccountRvAdapter);
    }

    protected void initAccount2SelectDialog(List<EntAccount> accounts) {
        EntAccount entAccount = getDefaultSelectedAccount();
        mAccountRvAdapter2 = new AccountSelectRvAdapter();
        mAccountRvAdapter2.setOnSelectItemListener(ea -> {
            fsvAccount2.setSwitchValue(ea.getAcctName());
            fsvAccount2.toggle();
            onAccountSelectedListener(ea);
            return true;
        });
        mAccountRvAdapter2.setSelectedAccount(entAccount);
        mAccountRvAdapter2.setNewData(accounts);
        mPwAccount2.setAdapter(mAccountRvAdapter2);
    }

    /**
     * curPosMan is only checked for emptiness: when it is empty the "all" employee is preselected,
     * otherwise no preselection is set here.
     */
    protected void initPosManSelectDialog(List<Employee> posManList, String curPosMan) {
        Employee posMan = getDefaultSelectedPosMan();
        mPosManAdapter = new PosManSelectAdapter();
        mPosManAdapter.setOnSelectItemListener(employee -> {
            mFSVPosMan.setSwitchValue(employee.getUserName());
            mFSVPosMan.toggle();
            onPosManSelectedListener(employee);
            return true;
        });
        if (TextUtils.isEmpty(curPosMan)) {
            mPosManAdapter.setSelectedPosMan(posMan);
        }
        mPosManAdapter.setNewData(posManList);
        mPWPosMan.setAdapter(mPosManAdapter);
    }


    protected void initCashierSelectDialog(List<Employee> posManList, String curPosMan) {
        Employee posMan = getDefaultSelectedCashier();
        mCashierAdapter = new PosManSelectAdapter();
        mCashierAdapter.setOnSelectItemListener(employee -> {
            mFsvCashier.setSwitchValue(employee.getUserName());
            mFsvCashier.toggle();
            onCashierSelectedListener(employee);
            return true;
        });
        if (TextUtils.isEmpty(curPosMan)) {
            mCashierAdapter.setSelectedPosMan(posMan);
        }
        mCashierAdapter.setNewData(posManList);
        mPwCashier.setAdapter(mCashierAdapter);
    }

    /**
     * Both follow-up adapters report through the same onFlowerUserSelectedListener hook, so an
     * override cannot tell which switch was used.
     */
    protected void initFlowerUserSelectDialog(List<Employee> posManList, String curPosMan) {
        Employee posMan = getDefaultSelectedCashier();
        mFlowerAdapter = new PosManSelectAdapter();
        mFlowerAdapter.setOnSelectItemListener(employee -> {
            fsvFlowerUser.setSwitchValue(employee.getUserName());
            fsvFlowerUser.toggle();
            onFlowerUserSelectedListener(employee);
            return true;
        });
        if (TextUtils.isEmpty(curPosMan)) {
            mFlowerAdapter.setSelectedPosMan(posMan);
        }
        mFlowerAdapter.setNewData(posManList);
        mPwFlowerUser.setAdapter(mFlowerAdapter);
    }

    protected void initFlowerUser2SelectDialog(List<Employee> posManList, String curPosMan) {
        Employee posMan = getDefaultSelectedCashier();
        mFlowerAdapter2 = new PosManSelectAdapter();
        mFlowerAdapter2.setOnSelectItemListener(employee -> {
            fsvFlowerUser2.setSwitchValue(employee.getUserName());
            fsvFlowerUser2.toggle();
            onFlowerUserSelectedListener(employee);
            return true;
        });
        if (TextUtils.isEmpty(curPosMan)) {
            mFlowerAdapter2.setSelectedPosMan(posMan);
        }
        mFlowerAdapter2.setNewData(posManList);
        mPwFlowerUser2.setAdapter(mFlowerAdapter2);
    }

    protected void onPosManSelectedListener(Employee employee) {

    }

    protected void onCashierSelectedListener(Employee employee) {

    }

    protected void onFlowerUserSelectedListener(Employee employee) {

    }

    protected void onAccountSelectedListener(EntAccount ea) {

    }

    protected void onVipSelectedListener(Vip vip) {

    }

    protected void onBaseSelectedListener(Base base) {

    }

    /**
     * Adds a view as an extra row in the top bar container, whereas addTopBar appends to the top
     * bar itself.
     */
    protected void addRow2TopBar(View view) {
        mLlTopBarContainer.addView(view);
    }

    protected void addTopBar(View view) {
        mLLTopBar.addView(view);
    }

    /**
     * Hides the whole filter bar before adding the view to the top bar.
     */
    protected void replaceTopBar(View view) {
        mRLFilterBar.setVisibility(View.GONE);
        mLLTopBar.addView(view);
    }

    /**
     * The default behavior updates the switch label; overrides should call super or set the label
     * themselves.
     */
    protected void onGoodsClassSelectListener(SelectGoodsType goodsType) {
        fsvGoodsClass.setSwitchValue(goodsType.getClassName());
    }

    protected void onGoodsBrandSelectListener(Brand brand) {
    }

    protected void onPayStatusSelectListener(HbbPayStatusEnum item) {
    }

    protected void onSheetTypeSelectListener(SheetType item) {
    }
}
