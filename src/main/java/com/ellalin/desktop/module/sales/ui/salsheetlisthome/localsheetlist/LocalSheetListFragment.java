/*
 * Shows point-of-sale sheets in a pull-to-refresh list that can be filtered by date range,
 * salesperson, cashier, shop, member, status and a scanned search term, and hands the tapped sheet
 * to an activity-scoped SheetViewModel. A mode flag picks the data source: one mode pages sheets
 * from PosSalDBService with every filter applied, and the other loads the whole list of sheets
 * that still need syncing. Filter picks, pull-to-refresh, confirmed dates, searches, SheetWorker
 * poll results and changes to the view model's list all lead to refreshSheetList, which calls the
 * request for the current mode. Results go through refreshContent or addMoreContent, then through
 * autoManagerRequestSuccess or autoManagerRequestError, which settle the refresh layout and the
 * page index. Filter values live in fields that are read each time the paged query is built.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.localsheetlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.poll.PollManager;
import com.ellalin.android.poll.work.WorkData;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.enumconstants.SheetStatus;
import com.ellalin.desktop.module.common.adapter.BaseFilterAdapter;
import com.ellalin.desktop.module.common.adapter.SheetStatusFilterAdapter;
import com.ellalin.desktop.module.employee.dbservice.EmployeeDBService;
import com.ellalin.desktop.module.report.adapter.PosManSelectAdapter;
import com.ellalin.desktop.module.sales.apiservice.BaseApiService;
import com.ellalin.desktop.module.sales.bean.SheetSum;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.viewmodel.SheetViewModel;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.sales.worker.SheetWorkerPoll;
import com.ellalin.desktop.module.vip.ui.list.VipListDialogFragment;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.KeyboardUtils;
import com.ellalin.utils.android.SizeUtils;
import com.ellalin.utils.java.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own pull-to-refresh, load-more and row-click listener, so all three gestures come
 * straight back into this class.
 */
public class LocalSheetListFragment extends BaseFragment implements OnRefreshListener,
        OnLoadmoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Fragment tag used when the member picker dialog is shown through the fragment manager.
     */
    private static final String TAG_VIP_LIST = "TAG_VIP_LIST";

    private EmployeeDBService mEmployeeDBService;
    private BaseApiService baseApiService;

    private User mMyUser;
    private PosSalDBService mPosSalDBService;

    private SmartRefreshLayout mSrlRefresh;
    private RecyclerView mSheetRV;
    private LocalSheetListAdapter mSalSheetListAdapter;
    /**
     * One-based page number for the paged query: reset to 1 on refresh, raised by load-more, and
     * stepped back by autoManagerRequestError when a request fails.
     */
    private int mPageIndex;
    /**
     * Rows per page, and also the size a response must reach for load-more to stay enabled.
     */
    private int mPageSize = 20;

    private View mViewSum;
    private TextView mSheetTotalTV;
    private TextView mQuaTotalTV;
    private TextView mAmoTotalTV;

    private FilterSwitchView mFSVPosMan;
    private PosManSelectAdapter mPosManAdapter;
    private PosManSelectAdapter mCashierAdapter;
    private RVPopupWindow mPWPosMan;
    private EditText mSearchET;
    private TextView mSearchTV;
    private TextView mStartTV;
    private TextView mEndTV;
    private TextView mPosManTV;

    /**
     * Hold the picked start and end dates; the date picker edits them in place, and initData
     * resets them to the current time.
     */
    private Calendar mStartCalendar = Calendar.getInstance(Locale.CHINA);
    private Calendar mEndCalendar = Calendar.getInstance(Locale.CHINA);

    /**
     * Bar around the two date labels; tapping anywhere on it opens the date picker.
     */
    private ViewGroup mDateView;

    /**
     * 销售人员，
     */
    private String mSalesMan;
    /**
     * Start and end dates as yyyy-MM-dd strings passed to the paged query; setupStartTime and
     * setupEndTime keep them in step with the labels.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Search term passed to the paged query; only the scanner watcher's callback assigns it.
     */
    private String mSearchName;

    /**
     * Summary rows that setupTotal reads, keyed by each row's ID.
     */
    private List<SheetSum> mSheetSumList;

    /**
     * Chooses the source: true pages sheets with all filters, false loads the need-sync list.
     * Starts true, is replaced by the "data" argument, and becomes true again after a non-empty
     * search or a confirmed date range.
     */
    private boolean isFromSalesCarFragment = true;
    private ImageView imMoreFilter;
    /**
     * Whether the extra filter row is open; the toggle button flips it and swaps the icon to
     * match.
     */
    private boolean moreFilterOpen = false;
    private LinearLayout llMoreFilter;
    private FilterSwitchView fsvShop;
    private FilterSwitchView fsvCashier;
    private FilterSwitchView fsvVip;
    private FilterSwitchView fsvSheetStatus;
    private RVPopupWindow pwShop;
    private RVPopupWindow pwCashier;
    private BaseFilterAdapter mBaseAdapter;
    private VipListDialogFragment mVipListDialogFragment;
    private SheetStatusFilterAdapter mSheetStatusFilterAdapter;
    private RVPopupWindow pwSheetStatus;

    /**
     * Shop, cashier, member and status filter values, sent as they stand with every paged request.
     */
    private String mBaseID;
    private String recUserID;
    private String vipID;
    private String sheetStatus;
    /**
     * Date type passed to both the date picker and the paged query; the picker's date-type
     * listener replaces it.
     */
    private int mDateType = 1;

    /**
     * Stores the mode flag under the "data" key, which initData reads back into
     * isFromSalesCarFragment.
     */
    public static LocalSheetListFragment newInstance(boolean isFromSalesCarFragment) {
        LocalSheetListFragment fragment = new LocalSheetListFragment();
        Bundle args = new Bundle();
        args.putBoolean("data", isFromSalesCarFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mFSVPosMan = getView(R.id.fsv_pos_man);
        mSearchTV = getView(R.id.tv_search);
        mSearchET = getView(R.id.et_search);
        mStartTV = getView(R.id.tv_start_time);
        mEndTV = getView(R.id.tv_end_time);
        mViewSum = getView(R.id.ll_sheet_sum);
        mDateView = getView(R.id.ll_date_bar);
        mSheetTotalTV = getView(R.id.tv_sheet_total);
        mQuaTotalTV = getView(R.id.tv_qua_total);
        mAmoTotalTV = getView(R.id.tv_amo_total);
        mSrlRefresh = getView(R.id.srl_refresh);
        mSheetRV = getView(R.id.rv_sheet);
        mPosManTV = getView(R.id.tv_pos_man);

        imMoreFilter = getView(R.id.im_more_filter);
        llMoreFilter = getView(R.id.ll_more_filter);
        fsvShop = getView(R.id.fsv_shop);
        fsvCashier = getView(R.id.fsv_cashier);
        fsvVip = getView(R.id.fsv_vip);
        fsvSheetStatus = getView(R.id.fsv_sheet_status);

        mPosManTV.setVisibility(View.VISIBLE);

        mViewSum.setVisibility(View.GONE);
    }

    private void initData() {
        // Without arguments the field keeps its default of true, which selects the paged mode.
        Bundle args = getArguments();
        if (args != null) {
            isFromSalesCarFragment = args.getBoolean("data");
        }

        mMyUser = GlobalVariables.share().getMyUser();
        mPosSalDBService = new PosSalDBService();
        mEmployeeDBService = new EmployeeDBService();
        baseApiService = new BaseApiService();

        mPosManAdapter = new PosManSelectAdapter();
        mCashierAdapter = new PosManSelectAdapter();

        mBaseAdapter = new BaseFilterAdapter(new ArrayList<Base>());
        mSheetStatusFilterAdapter = new SheetStatusFilterAdapter(new ArrayList<SheetStatus>());

        // Resets both calendars to the current moment, so the first query covers only the current
        // day.
        mStartCalendar = Calendar.getInstance(Locale.CHINA);
        mStartCalendar.setTime(new Date());
        mEndCalendar = Calendar.getInstance(Locale.CHINA);
        mEndCalendar.setTime(new Date());

        // The salesperson filter starts as the user ID of the "All" entry that createAll builds.
        mSalesMan = createAll().getUserID();
        setupStartTime(TimeUtils.date2String(mStartCalendar.getTime(), "yyyy-MM-dd"));
        setupEndTime(TimeUtils.date2String(mEndCalendar.getTime(), "yyyy-MM-dd"));

        // Each filter view gets its popup and adapter before initEvent adds selection listeners to
        // them.
        setupPosMan();
        setupCashierFSV();
        setupShopFSV();
        setupVipFSV();
        setupSheetStatusFSV();
        // The adapter must be bound before fetchData, because refreshSheetList calls setCheckedPos
        // on it straight away.
        initAdapter();
        fetchData();
        // The employee and shop lists load after the first sheet request and fill the pickers when
        // they arrive.
        fetchEmployeeList();
        fetchShopList();

        // Starts the background sheet worker and then subscribes to its results, so each finished
        // poll reloads the list.
        startSheetPoll();
        observeSheetWorker();
        observeViewModel();
    }

    private void initEvent() {
        mDateView.setOnClickListener(v -> showDatePicker());
        mSrlRefresh.setOnRefreshListener(this);
        mSrlRefresh.setOnLoadmoreListener(this);

        // The scanner watcher reports a complete scanned value; it becomes the search term and a
        // reload follows at once.
        mSearchET.addTextChangedListener(new ScannerTextWatcher(mSearchET) {
            @Override
            public void onScanResult(String currentText) {
                mSearchName = currentText;
                searchRefresh();
            }
        });
        // Search, send and done actions, or an Enter key press, all reload the list; returning
        // false leaves the event unconsumed so the default editor handling still runs.
        mSearchET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null
                    && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && KeyEvent.ACTION_DOWN == event.getAction())) {
                searchRefresh();
            }
            return false;
        });

        // Searching with non-empty text switches to paged mode before the reload, so the search
        // term is applied.
        mSearchTV.setOnClickListener(v -> {
            if (!mSearchET.getText().toString().isEmpty()) {
                isFromSalesCarFragment = true;
            }
            searchRefresh();
        });

        // Each tap flips the extra filter row between visible and gone and swaps the icon to
        // match.
        imMoreFilter.setOnClickListener(view -> {
            moreFilterOpen = !moreFilterOpen;
            if (moreFilterOpen) {
                imMoreFilter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.global_screening_off));
                llMoreFilter.setVisibility(View.VISIBLE);
            } else {
                imMoreFilter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.global_screening_open));
                llMoreFilter.setVisibility(View.GONE);
            }
        });

        // Picking a shop stores its ID, shows its name, closes the popup and reloads with the new
        // filter.
        mBaseAdapter.setOnItemClickListener(item -> {
            fsvShop.setSwitchValue(item.getBaseName());
            mBaseID = item.getBaseID();
            pwShop.dismiss();
            fetchData();
        });

        // Picking a salesperson stores the ID and name, then toggles the switch view closed before
        // reloading.
        mPosManAdapter.setOnSelectItemListener(item -> {
            mSalesMan = item.getUserID();
            mFSVPosMan.setSwitchValue(item.getUserName());
            mFSVPosMan.toggle();
            fetchData();
            return true;
        });

        // Same flow as the salesperson picker, but the ID goes to the cashier filter instead.
        mCashierAdapter.setOnSelectItemListener(item -> {
            recUserID = item.getUserID();
            fsvCashier.setSwitchValue(item.getUserName());
            fsvCashier.toggle();
            fetchData();
            return true;
        });

        // Stores the status ID for the query and shows the status type as the label.
        mSheetStatusFilterAdapter.setOnItemClickListener(item -> {
            sheetStatus = item.getId();
            fsvSheetStatus.setSwitchValue(item.getType());
            pwSheetStatus.dismiss();
            fetchData();
        });
    }

    /**
     * Delegates to SheetWorkerPoll to start the automatic sheet worker for this context.
     */
    private void startSheetPoll() {
        SheetWorkerPoll.startSheetAutoWorker(mContext);
    }

    /**
     * Subscribes to every result stream tagged "SheetWorker" that exists at the time of the call,
     * using this fragment's lifecycle. Each emission reloads with the observer flag set, so the
     * detail pane is not cleared.
     */
    private void observeSheetWorker() {
        List<LiveData<WorkData>> datas =
                PollManager.getInstance(mContext).getWorkResultByTag("SheetWorker");
        for (LiveData<WorkData> data : datas) {
            data.observe(this, workData -> refreshSheetList(true));
        }
    }

    /**
     * Uses the activity's SheetViewModel, which other screens in the same activity also reach. Any
     * change to its list reloads here with the observer flag set, which keeps the current detail.
     */
    private void observeViewModel() {
        SheetViewModel viewModel =
                ViewModelProviders.of(getActivity()).get(SheetViewModel.class);
        viewModel.getList().observe(this, posOrder -> refreshSheetList(true));
    }

    /**
     * Hides the keyboard before reloading so that it does not cover the results.
     */
    private void searchRefresh() {
        KeyboardUtils.hideSoftInput(mSearchET);
        fetchData();
    }

    /**
     * Binds a 160dp popup list of employees to the salesperson switch and labels the switch with
     * the "All" entry's name.
     */
    private void setupPosMan() {
        Employee all = createAll();

        mPWPosMan = new RVPopupWindow(mContext);

        mFSVPosMan.setSwitchName(R.string.employee_hint);
        mPWPosMan.setRVWidth(SizeUtils.dp2px(mContext, 160f));
        mFSVPosMan.setSwitchValue(all.getUserName());

        mFSVPosMan.bindDialog(mPWPosMan);
        mPWPosMan.setAdapter(mPosManAdapter);
    }

    /**
     * Builds the "All" employee entry with an empty user ID and the localized "all" label. It is
     * used as the default and as the first row of both employee pickers.
     */
    private Employee createAll() {
        Employee all = new Employee();
        all.setUserID("");
        all.setUserName(getString(R.string.all));
        return all;
    }

    /**
     * Binds the shop popup the same way as the salesperson one and sets the shop filter to an
     * empty ID.
     */
    private void setupShopFSV() {
        Base all = createAllBase();

        pwShop = new RVPopupWindow(mContext);

        fsvShop.setSwitchName(R.string.shop_hint);
        pwShop.setRVWidth(SizeUtils.dp2px(mContext, 160f));
        fsvShop.setSwitchValue(all.getBaseName());

        fsvShop.bindDialog(pwShop);
        pwShop.setAdapter(mBaseAdapter);

        mBaseID = "";
    }

    /**
     * Builds the cashier popup on its own adapter, so choosing a cashier does not change the
     * salesperson pick.
     */
    private void setupCashierFSV() {
        Employee all = createAll();

        pwCashier = new RVPopupWindow(mContext);

        fsvCashier.setSwitchName(R.string.cashier_with_colon);
        pwCashier.setRVWidth(SizeUtils.dp2px(mContext, 160f));
        fsvCashier.setSwitchValue(all.getUserName());

        fsvCashier.bindDialog(pwCashier);
        pwCashier.setAdapter(mCashierAdapter);
    }

    /**
     * The member filter uses a dialog fragment instead of a popup; its clear button puts back the
     * "All" label and an empty member ID, then reloads.
     */
    private void setupVipFSV() {
        vipID = "";
        Vip all = createAllVip();

        mVipListDialogFragment = VipListDialogFragment.newInstance();

        fsvVip.setSwitchName(R.string.vip_hint);
        fsvVip.setClearVisibility(true);
        fsvVip.setOnClearClickListener(view -> {
            Vip vip = createAllVip();
            fsvVip.setSwitchValue(vip.getVipName());
            vipID = "";
            fetchData();
        });
        fsvVip.setCheckdBackground(R.drawable.bg_stroke_oval);
        fsvVip.setSwitchValue(all.getVipName());
        // Checking the switch shows the member dialog and the checked theme; unchecking it
        // dismisses the dialog.
        fsvVip.setOnSwitchStateChangeListener(arg -> {
            if (arg) {
                mVipListDialogFragment.show(getFragmentManager(), TAG_VIP_LIST);
                fsvVip.setCheckedTheme();
            } else {
                mVipListDialogFragment.dismiss();
            }
        });
        // Choosing a member closes the dialog, stores the member ID and reloads.
        mVipListDialogFragment.setOnMemberItemClickListener(item -> {
            fsvVip.setSwitchValue(item.getVipName());
            mVipListDialogFragment.dismiss();
            vipID = item.getVipID();
            fetchData();
        });
        // Whether the dialog is dismissed or cancelled, the switch returns to its default theme.
        mVipListDialogFragment.setOnDialogInterface(new BaseDialogFragment.OnDialogInterface() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                fsvVip.setDefaultTheme();
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                fsvVip.setDefaultTheme();
            }
        });
    }

    /**
     * Fills a 180dp status popup with seven fixed statuses, ALL first, and starts the filter at
     * ALL's ID and label.
     */
    private void setupSheetStatusFSV() {

        pwSheetStatus = new RVPopupWindow(mContext);

        fsvSheetStatus.setSwitchName(R.string.pur_order_status_hint);
        pwSheetStatus.setRVWidth(SizeUtils.dp2px(mContext, 180f));

        fsvSheetStatus.bindDialog(pwSheetStatus);

        List<SheetStatus> beans = new ArrayList<>();
        beans.add(SheetStatus.ALL);
        beans.add(SheetStatus.HANG);
        beans.add(SheetStatus.WAIT_PAY);
        beans.add(SheetStatus.WAIT_SEND);
        beans.add(SheetStatus.WAIT_RECEIVED);
        beans.add(SheetStatus.COMPLETE);
        beans.add(SheetStatus.CLOSE);

        sheetStatus = SheetStatus.ALL.getId();

        fsvSheetStatus.setSwitchValue(SheetStatus.ALL.getType());

        pwSheetStatus.setAdapter(mSheetStatusFilterAdapter);

        mSheetStatusFilterAdapter.setNewData(beans);
    }

    /**
     * "All" shop entry with an empty ID; fetchShopList also puts it first in the shop list.
     */
    private Base createAllBase() {
        Base all = new Base();
        all.setBaseID("");
        all.setBaseName(getString(R.string.all));
        return all;
    }

    /**
     * "All" member entry with an empty ID, used at setup and when the member filter is cleared.
     */
    private Vip createAllVip() {
        Vip all = new Vip();
        all.setVipID("");
        all.setVipName(getString(R.string.all));
        return all;
    }

    /**
     * Sets up a vertical list bound to the adapter; row clicks come back to onItemClick.
     */
    private void initAdapter() {
        mSalSheetListAdapter = new LocalSheetListAdapter(R.layout.item_sal_sheet_list);
        mSheetRV.setLayoutManager(new LinearLayoutManager(mContext));
        mSalSheetListAdapter.bindToRecyclerView(mSheetRV);
        mSalSheetListAdapter.setOnItemClickListener(this);
    }

    /**
     * Adds a full-width empty-state view to the adapter, and it stays visible together with any
     * header.
     */
    protected void initRvEmptyView() {
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        mSalSheetListAdapter.setEmptyView(view);
        mSalSheetListAdapter.setHeaderAndEmpty(true);
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        refreshSheetList(false);
    }

    private void fetchEmployeeList() {
        // Loads employees from the local database for both the salesperson and cashier pickers.
        mEmployeeDBService.getEmployeeList(new OnResponseCallback<List<Employee>>() {
            @Override
            public void success(List<Employee> data) {
                // Adds "All" at the front of the returned list itself, so the callback needs a
                // list that can be modified. The same list object is passed to both adapters.
                data.add(0, createAll());
                mPosManAdapter.setNewData(data);
                mCashierAdapter.setNewData(data);
            }

            @Override
            public void error(int code, String message) {
                showErrorToast(code, message);
            }
        });
    }

    private void fetchShopList() {
        // Requests all shops; on success "All" goes in first, and on error the shop list is
        // emptied before the toast is shown.
        baseApiService.requestAllBase(1, new OnResponseCallback<List<Base>>() {
            @Override
            public void success(List<Base> data) {
                data.add(0, createAllBase());
                mBaseAdapter.setNewData(data);
            }

            @Override
            public void error(int code, String message) {
                mBaseAdapter.setNewData(new ArrayList<>());
                showErrorToast(code, message);
            }
        });
    }

    /**
     * Opens the picker with the current calendars and date type. The date callbacks update
     * calendars and labels at once, but a reload happens only on the positive button, which also
     * switches to paged mode.
     */
    private void showDatePicker() {
        DatePickerDialog dialog =
                new DatePickerDialog.Builder(mContext)
                        .setDateType(mDateType)
                        .setStartCalendar(mStartCalendar)
                        .setEndCalendar(mEndCalendar)
                        .setOnlySelectDate(false)
                        .canSelectDateType(true)
                        .setPositiveButton(dialog1 -> {
                            isFromSalesCarFragment = true;
                            fetchData();
                        })
                        .setDateTypeSetListener(dateType -> mDateType = dateType)
                        .setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onStartDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                mStartCalendar.set(Calendar.YEAR, year);
                                mStartCalendar.set(Calendar.MONTH, month);
                                mStartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                setupStartTime(TimeUtils.date2String(mStartCalendar.getTime(), "yyyy-MM-dd"));
                            }

                            @Override
                            public void onEndDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                mEndCalendar.set(Calendar.YEAR, year);
                                mEndCalendar.set(Calendar.MONTH, month);
                                mEndCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                setupEndTime(TimeUtils.date2String(mEndCalendar.getTime(), "yyyy-MM-dd"));
                            }
                        })
                        .create();
        dialog.show();
    }

    /**
     * Keeps the query field and the visible label the same; both date setters follow this pattern.
     */
    private void setupStartTime(String date) {
        mStartTime = date;
        mStartTV.setText(date);
    }

    private void setupEndTime(String date) {
        mEndTime = date;
        mEndTV.setText(date);
    }

    /**
     * Does nothing when there are no summary rows. Otherwise it indexes the rows by ID and reads
     * the "SheetCount", "SumQua" and "SumAmo" entries, formatting the first two as quantities and
     * the last as RMB money.
     */
    private void setupTotal() {
        if (mSheetSumList == null || mSheetSumList.isEmpty()) {
            return;
        }

        Map<String, SheetSum> sumMap = List2MapFactory.convert(mSheetSumList, SheetSum::getID);
        SheetSum sheetCount = sumMap.get("SheetCount");
        SheetSum qua = sumMap.get("SumQua");
        SheetSum amo = sumMap.get("SumAmo");
        mSheetTotalTV.setText(NumberFormatter.share().formatQuantity(sheetCount.getValue()));
        mQuaTotalTV.setText(NumberFormatter.share().formatQuantity(qua.getValue()));
        mAmoTotalTV.setText(NumberFormatter.share().formatRMBMoney(amo.getValue()));
    }

    /**
     * Clears the highlighted row, then reloads from page 1 in paged mode or loads the need-sync
     * list in the other mode. The flag tells refreshContent whether to keep the detail pane.
     */
    private void refreshSheetList(boolean formObserver) {
        mSalSheetListAdapter.setCheckedPos(-1);
        if (isFromSalesCarFragment) {
            mPageIndex = 1;
            requestSheetList(formObserver);
        } else {
            requestNeedSyncSheetList(formObserver);
        }
    }

    /**
     * Loads the sheets for the user's enterprise that still need syncing. Passing page 1 to
     * autoManagerRequestSuccess also ends any pull-to-refresh in progress.
     */
    private void requestNeedSyncSheetList(boolean formObserver) {
        mPosSalDBService.getNeedSyncSheetList(mMyUser.getEntID(), new OnResponseCallback<List<PosSheet>>() {
            @Override
            public void success(List<PosSheet> data) {
                refreshContent(data, formObserver);
                // The need-sync list arrives whole, so load-more is turned off.
                autoManagerRequestSuccess(1, 0);
            }

            @Override
            public void error(int code, String message) {
                autoManagerRequestError(1, code, message);
            }
        });
    }

    /**
     * Sends the current page and every filter field to the local database query.
     */
    private void requestSheetList(boolean formObserve) {
        // Keeps the page that was requested, so the callback still knows whether to replace or
        // append even if mPageIndex changes before the reply arrives.
        final int pageIndex = mPageIndex;
        mPosSalDBService.getSheetList(pageIndex, mPageSize, mMyUser.getEntID(),
                mSearchName, mSalesMan, mStartTime, mEndTime, recUserID, vipID, mBaseID, sheetStatus, mDateType,
                new BaseFragment.OnDataResponseCallback<List<PosSheet>>() {
                    @Override
                    public void success(List<PosSheet> data) {
                        super.success(data);
                        // Page 1 replaces the list; any later page is appended to it.
                        if (pageIndex == 1) {
                            refreshContent(data, formObserve);
                        } else {
                            addMoreContent(data);
                        }
                        autoManagerRequestSuccess(pageIndex, data.size());
                    }

                    @Override
                    public void error(int code, String message) {
                        super.error(code, message);
                        autoManagerRequestError(pageIndex, code, message);
                    }
                });
    }

    /**
     * Switches between the empty and content states based on the new list and replaces the adapter
     * data. Unless the call came from an observer, it also clears the selected sheet in the view
     * model.
     */
    private void refreshContent(List<PosSheet> sheetList, boolean formObserver) {
        if (sheetList == null || sheetList.isEmpty()) {
            showStateEmpty();
        } else {
            showStateContent();
        }

        if (!formObserver) {
            notifySheetDetails(null);
        }
        mSalSheetListAdapter.setNewData(sheetList);
    }

    /**
     * Publishes the sheet, or null to clear it, to the activity's SheetViewModel, where other
     * screens can observe it.
     */
    private void notifySheetDetails(PosSheet sheet) {
        ViewModelProviders.of(getActivity())
                .get(SheetViewModel.class)
                .setItem(sheet);
    }

    /**
     * An empty later page leaves the list as it is.
     */
    private void addMoreContent(List<PosSheet> sales) {
        if (!sales.isEmpty()) {
            mSalSheetListAdapter.addData(sales);
        }
    }

    /**
     * Ends the pull-to-refresh after 500 ms when page 1 arrives while refreshing, then enables or
     * disables load-more from the result size.
     */
    protected final void autoManagerRequestSuccess(int pageIndex, int size) {
        boolean isRefresh = pageIndex == 1;
        // With a page size of 20, a reply of 20 rows keeps load-more enabled, while 7 rows, or the
        // 0 sent for the need-sync list, marks the list as finished with no more data.
        boolean isMoreEnable = !(size < mPageSize);
        if (isRefresh && mSrlRefresh.getState() == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(500);
        }
        if (isMoreEnable) {
            mSrlRefresh.finishLoadmore(0, true);
        } else {
            mSrlRefresh.finishLoadmoreWithNoMoreData();
        }
        mSrlRefresh.setLoadmoreFinished(!isMoreEnable);
        mSrlRefresh.setEnableLoadmore(isMoreEnable);
    }

    /**
     * Fails whichever gesture is in progress and shows a toast. If no gesture is active, it shows
     * the content state and passes the error to handleError.
     */
    protected final void autoManagerRequestError(int pageIndex, int errorCode, String errorMsg) {
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);
        RefreshState refreshState = mSrlRefresh.getState();
        if (refreshState == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(false);
            showErrorToast(errorCode, errorMsg);
        } else if (refreshState == RefreshState.Loading) {
            mSrlRefresh.finishLoadmore(false);
            showErrorToast(errorCode, errorMsg);
        } else {
            showStateContent();
            handleError(errorCode, errorMsg);
        }
        // Steps the page back so the next load-more asks for the same page again: a failed page 3
        // leaves mPageIndex at 2, while page 1 stays at 1.
        mPageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_sheet_list;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshSheetList(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        mPageIndex++;
        requestSheetList(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectItem(position);
    }

    /**
     * Highlights the tapped row, redraws the whole list so the old highlight goes away, and
     * publishes that sheet to the view model.
     */
    private void selectItem(int position) {
        mSalSheetListAdapter.setCheckedPos(position);
        mSalSheetListAdapter.notifyDataSetChanged();
        notifySheetDetails(mSalSheetListAdapter.getItem(position));
    }

}
