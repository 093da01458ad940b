/*
 * Shows a paged list of sales sheets from the remote API, filtered by date range, shop, salesman,
 * cashier, member, sheet status, account and search text. Each filter is held in a field, and each
 * selection handler stores its id and calls fetchData, which in turn calls requestContentData. On
 * a first-page response the summary totals are filled and the item in the parent fragment's
 * SheetViewModel is cleared. Tapping a row marks it and publishes it to that model. A local count
 * of sheets waiting to sync drives a tip that opens the local sheet list, and the count is
 * rechecked on event code 56.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetlist;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.enumconstants.SheetStatus;
import com.ellalin.desktop.module.common.adapter.SheetStatusFilterAdapter;
import com.ellalin.desktop.module.common.dbservice.CommonDBService;
import com.ellalin.desktop.module.report.adapter.AccountSelectRvAdapter;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.bean.SheetSum;
import com.ellalin.desktop.module.sales.dataentity.SheetSumEntity;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.LocalSheetListHomeActivity;
import com.ellalin.desktop.module.sales.viewmodel.SheetViewModel;
import com.ellalin.desktop.ui.AbstractFilterListFragment;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.utils.SheetIDConvertUtils;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * fsvPosMan, fsvCashier, fsvShop, fsvVip, llDatePicker, tvStartTime, tvEndTime, etSearch and
 * tvSearch are not declared here, so they come from AbstractFilterListFragment and are only bound
 * in initView.
 */
public class SalSheetListFragment extends AbstractFilterListFragment<PosSheet, SalSheetListAdapter> {

    private PosSalApiService mPosSalApiService;
    /**
     * Only payTypeID starts with a value, the same empty id the "all" account uses. The other four
     * stay null until their selector fires, and they are sent to requestSheetList as they are.
     */
    private String saleManID, baseID, vipID, cashierID, payTypeID = "";
    private FilterSwitchView fsvSheetStatus, fsvAccount;
    private SheetStatusFilterAdapter mSheetStatusFilterAdapter;
    /**
     * Holds the id of the chosen SheetStatus. setupSheetStatusFSV sets it to COMPLETE before any
     * request is built.
     */
    private String sheetStatus;

    private ImageView imMoreFilter;
    /**
     * Flipped by the more-filter icon. setMoreFilterViewStatus shows the five extra filter rows
     * when it is true and sets them to GONE when it is false.
     */
    private boolean moreFilterOpen = false;

    private TextView mSheetTotalTV;
    private TextView mQuaTotalTV;
    private TextView mAmoTotalTV;

    private RVPopupWindow pwSheetStatus, mPwAccount;

    private PosSalDBService mPosSalDBService;
    private NumberFormatter numberFormatter;
    private TextView waitSyncSheetTip;
    private AccountSelectRvAdapter mAccountRvAdapter;

    public static SalSheetListFragment newInstance() {
        return new SalSheetListFragment();
    }


    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    public int setFilterView() {
        return R.layout.filter_sal_sheet_list;
    }

    @Override
    public int setHeaderVew() {
        return R.layout.header_sal_sheet_list;
    }

    @Override
    public void initView() {
        super.initView();

        // The summary layout is added before the three total TextViews are looked up.
        addStatisticsView(R.layout.summary_sal_sheet_list);

        fsvPosMan = getView(R.id.fsv_pos_man);
        mSheetTotalTV = getView(R.id.tv_sheet_total);
        mQuaTotalTV = getView(R.id.tv_qua_total);
        mAmoTotalTV = getView(R.id.tv_amo_total);

        waitSyncSheetTip = getView(R.id.tv_wait_sync_sheet);

        imMoreFilter = getView(R.id.im_more_filter);

        fsvCashier = getView(R.id.fsv_cashier);
        fsvSheetStatus = getView(R.id.fsv_sheet_status);


        fsvShop = getView(R.id.fsv_shop_filter);
        fsvVip = getView(R.id.fsv_vip);
        llDatePicker = getView(R.id.ll_date_picker);
        tvStartTime = getView(R.id.tv_start_time);
        tvEndTime = getView(R.id.tv_end_time);
        etSearch = getView(R.id.et_search);
        tvSearch = getView(R.id.tv_search);

        fsvAccount = getView(R.id.fsv_account);
    }

    @Override
    public void initData() {
        // Services, the formatter and the status adapter are created first, because the setup
        // calls below and initEven depend on them.
        mPosSalApiService = new PosSalApiService();
        mPosSalDBService = new PosSalDBService();
        numberFormatter = NumberFormatter.share();
        mSheetStatusFilterAdapter = new SheetStatusFilterAdapter(new ArrayList<>());
        // Start and end both default to today, so the first query covers a single day.
        String today = TimeUtils.today();
        setMStartCalendar(TimeUtils.getCalendar(today));
        setMEndCalendar(TimeUtils.getCalendar(today));
        setupDate(today, today);

        setupShopFSV(160);
        fetchShopList("");

        setupCashierView();
        setupSaleManView(160);
        setupVipFilterView();
        setupSheetStatusFSV();
        setupAccount();

        // Every filter setup runs before super.initData, so sheetStatus already holds COMPLETE and
        // the selectors exist when the base class continues.
        super.initData();

        checkHaveSyncSheet();
    }

    @Override
    public void initEven() {
        super.initEven();
        setupFuzzySearchListener();
        setupDateSelectListener(true);

        // Opens LocalSheetListHomeActivity with the boolean extra "data" set to false.
        waitSyncSheetTip.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data", false);
            intent.setClass(mContext, LocalSheetListHomeActivity.class);
            startActivity(intent);
        });

        imMoreFilter.setOnClickListener(v -> {
            // Each tap flips the flag, swaps the icon drawable and then applies the visibility of
            // the extra filters.
            moreFilterOpen = !moreFilterOpen;
            if (moreFilterOpen) {
                imMoreFilter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.global_screening_off));
            } else {
                imMoreFilter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.global_screening_open));
            }
            setMoreFilterViewStatus();
        });

        // A status pick stores its id for the request, shows its type text on the switch, closes
        // the popup and refetches from the current filters.
        mSheetStatusFilterAdapter.setOnItemClickListener(datum -> {
            sheetStatus = datum.getId();
            // 这里修改展示
            fsvSheetStatus.setSwitchValue(datum.getType());
            pwSheetStatus.dismiss();
            fetchData();
        });

        // Row taps go to selectItem, which marks the row and shares the sheet.
        getContentAdapter().setOnItemClickListener((adapter, view, position) -> selectItem(position));
    }

    private void setMoreFilterViewStatus() {
        if (moreFilterOpen) {
            fsvShop.setVisibility(View.VISIBLE);
            fsvCashier.setVisibility(View.VISIBLE);
            fsvVip.setVisibility(View.VISIBLE);
            fsvSheetStatus.setVisibility(View.VISIBLE);
            fsvAccount.setVisibility(View.VISIBLE);
        } else {
            fsvShop.setVisibility(View.GONE);
            fsvCashier.setVisibility(View.GONE);
            fsvVip.setVisibility(View.GONE);
            fsvSheetStatus.setVisibility(View.GONE);
            fsvAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Offers four choices (ALL, WAIT_PAY, COMPLETE, CLOSE) in a popup 180 dp wide, with COMPLETE
     * preselected. The adapter was created empty in initData and is filled here.
     */
    private void setupSheetStatusFSV() {
        pwSheetStatus = new RVPopupWindow(mContext);
        fsvSheetStatus.setSwitchName(R.string.pur_order_status_hint);

        pwSheetStatus.setRVWidth(SizeUtils.dp2px(mContext, 180));

        fsvSheetStatus.bindDialog(pwSheetStatus);
        List<SheetStatus> data = new ArrayList<>();
        data.add(SheetStatus.ALL);
        data.add(SheetStatus.WAIT_PAY);
        data.add(SheetStatus.COMPLETE);
        data.add(SheetStatus.CLOSE);
        sheetStatus = SheetStatus.COMPLETE.getId();
        fsvSheetStatus.setSwitchValue(SheetStatus.COMPLETE.getType());
        pwSheetStatus.setAdapter(mSheetStatusFilterAdapter);
        mSheetStatusFilterAdapter.setNewData(data);
    }


    /**
     * 检查是否有待同步的销售单
     */
    private void checkHaveSyncSheet() {
        // The count is read asynchronously from the local database. For example, a count of 3 is
        // formatted into wait_sync_x_local_sheet as "3" and the tip is shown. A count of 0 hides
        // it, and an error only shows a toast and leaves the tip as it was.
        mPosSalDBService.getNeedSyncCount(new OnResponseCallback<Long>() {
            @Override
            public void success(Long count) {
                if (count > 0) {
                    waitSyncSheetTip.setText(getString(R.string.wait_sync_x_local_sheet, String.valueOf(count)));
                    waitSyncSheetTip.setVisibility(View.VISIBLE);
                } else {
                    waitSyncSheetTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(int code, String message) {
                showErrorToast(code, message);
            }
        });
    }

    private void setupTotal(List<SheetSum> data) {
        // A null or empty list returns early, so the labels keep their previous totals.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Rows are indexed by their ID. The three labels read the rows with IDs SheetCount, SumQua
        // and SumAmo, and the amount is formatted as RMB money while the other two are formatted
        // as quantities.
        Map<String, SheetSum> data2Map = List2MapFactory.convert(data, data1 -> data1.getID());
        SheetSum sheetSum = data2Map.get("SheetCount");
        SheetSum soldSum = data2Map.get("SumQua");
        SheetSum amoSum = data2Map.get("SumAmo");
        mSheetTotalTV.setText(numberFormatter.formatQuantity(sheetSum.getValue()));
        mQuaTotalTV.setText(numberFormatter.formatQuantity(soldSum.getValue()));
        mAmoTotalTV.setText(numberFormatter.formatRMBMoney(amoSum.getValue()));
    }

    @Override
    public void reParam() {
        super.reParam();
        // After the base reset, -1 clears the checked row so no stale highlight remains.
        getContentAdapter().setCheckedPos(-1);
    }

    private void selectItem(int position) {
        // notifyDataSetChanged redraws every row, so the previous highlight disappears along with
        // the new one appearing.
        getContentAdapter().setCheckedPos(position);
        getContentAdapter().notifyDataSetChanged();
        PosSheet item = getContentAdapter().getItem(position);

        // The model is scoped to the parent fragment, so any fragment that gets SheetViewModel
        // from the same parent sees this sheet.
        ViewModelProviders.of(getParentFragment()).get(SheetViewModel.class).setItem(item);
    }

    /**
     * Public entry point that reruns the query with the current filters.
     */
    public void refreshData() {
        fetchData();
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        // Only code 56 triggers a recount of unsynced sheets; every event still goes to the base
        // handler first.
        if (event != null && event.getCode() == 56) {
            // 重新检查待同步单据数量
            checkHaveSyncSheet();
        }
    }

    @Override
    public SalSheetListAdapter createAdapter() {
        return new SalSheetListAdapter(R.layout.item_sal_sheet_list);
    }

    @Override
    public void onSaleManSelectListener(Employee employee) {
        super.onSaleManSelectListener(employee);
        // Each selector override follows the same order: base handling, store the id, then
        // refetch.
        this.saleManID = employee.getUserID();
        fetchData();
    }

    @Override
    public void onBaseSelectListener(Base base) {
        super.onBaseSelectListener(base);
        this.baseID = base.getBaseID();
        fetchData();
    }

    @Override
    public void onVipSelectListener(Vip vip) {
        super.onVipSelectListener(vip);
        this.vipID = vip.getVipID();
        fetchData();
    }

    @Override
    public void onCashierSelectListener(Employee cashier) {
        super.onCashierSelectListener(cashier);
        this.cashierID = cashier.getUserID();
        fetchData();
    }

    @Override
    public void requestContentData() {
        // The search text goes through miniCode2Normal before it is sent. Page index, page size,
        // date type and the time bounds come from the base class.
        mPosSalApiService.requestSheetList(SheetIDConvertUtils.miniCode2Normal(getSearchData()),
                saleManID, getStartTime(), getEndTime(), getPageIndex(), getPageSize(), getMDateType(), baseID, sheetStatus,
                vipID, cashierID, payTypeID, new OnDataResponseCallback<SheetSumEntity>() {
                    @Override
                    public void success(SheetSumEntity datum) {
                        super.success(datum);
                        // Table2 carries the sheet rows for the list, and Table1 carries the
                        // summary rows.
                        requestDataSuccess(datum.getTable2());
                        // Only page 1 refreshes the totals and clears the shared selection, so
                        // loading later pages keeps both.
                        if (getPageIndex() == 1) {
                            List<SheetSum> sumList = datum.getTable1();
                            if (sumList != null && !sumList.isEmpty()) {
                                setupTotal(sumList);
                            }
                            // The parent is null-checked here, because the response can arrive
                            // when the fragment has no parent.
                            if (getParentFragment() != null) {
                                ViewModelProviders.of(getParentFragment()).get(SheetViewModel.class).setItem(null);
                            }

                        }
                    }

                    @Override
                    public void error(int code, String hint) {
                        super.error(code, hint);
                        requestDataError(code, hint);
                    }
                });
    }

    private void fetchAccountList() {
        User user = GlobalVariables.share().getMyUser();
        // Tries the current user's accounts from the local database first. A non-empty list gets
        // an "all" entry with an empty id inserted at index 0. An empty result, null or an error
        // falls back to the remote request.
        new CommonDBService().getFinAccountList(user.getUserID(),
                new OnResponseCallback<List<EntAccount>>() {
                    @Override
                    public void success(List<EntAccount> datum) {
                        if (datum != null && !datum.isEmpty()) {
                            EntAccount defaultAccount = new EntAccount();
                            defaultAccount.setAcctId("");
                            defaultAccount.setAcctName(getString(R.string.all));
                            datum.add(0, defaultAccount);
                            initAccountSelectDialog(datum);
                        } else {
                            requestFinAccountList();
                        }
                    }

                    @Override
                    public void error(int code, String hint) {
                        requestFinAccountList();
                    }
                });
    }

    private void requestFinAccountList() {
        PosSalApiService accountSalApiService
                = new PosSalApiService();
        // On success the remote list also gets the "all" entry at index 0. On error the dialog is
        // built with an empty list, so the popup still gets an adapter.
        accountSalApiService.requestFinAccountReadList(new OnResponseCallback<List<EntAccount>>() {
            @Override
            public void success(List<EntAccount> datum) {
                EntAccount defaultAccount = new EntAccount();
                defaultAccount.setAcctId("");
                defaultAccount.setAcctName(getString(R.string.all));
                datum.add(0, defaultAccount);
                initAccountSelectDialog(datum);
            }

            @Override
            public void error(int code, String hint) {
                initAccountSelectDialog(new ArrayList<>());
            }
        });
    }

    /**
     * The switch shows the "all" name at once and the popup is bound before any account list
     * arrives. initAccountSelectDialog attaches the adapter once a list has loaded.
     */
    protected void setupAccount() {
        EntAccount defaultAccount = getDefaultSelectedAccount();
        mPwAccount = new RVPopupWindow(mContext);
        fsvAccount.setSwitchName(R.string.account_with_colon);
        mPwAccount.setRVWidth(SizeUtils.dp2px(mContext, 160));
        fsvAccount.setSwitchValue(defaultAccount.getAcctName());
        fsvAccount.bindDialog(mPwAccount);
        fetchAccountList();
    }

    private void initAccountSelectDialog(List<EntAccount> data) {
        EntAccount defaultAccount = getDefaultSelectedAccount();

        // A new adapter is built on each call. A pick stores the account id as payTypeID, updates
        // the label, toggles the switch and refetches.
        mAccountRvAdapter = new AccountSelectRvAdapter();
        mAccountRvAdapter.setOnSelectItemListener(item -> {
            payTypeID = item.getAcctId();
            fsvAccount.setSwitchValue(item.getAcctName());
            fsvAccount.toggle();
            fetchData();
            return true;
        });

        // A new default account is passed as the selected one, built the same way as the entry
        // inserted at index 0.
        mAccountRvAdapter.setSelectedAccount(defaultAccount);
        mAccountRvAdapter.setNewData(data);
        mPwAccount.setAdapter(mAccountRvAdapter);
    }

    protected EntAccount getDefaultSelectedAccount() {
        // Returns a new instance on each call, with an empty id and the localized "all" name.
        EntAccount defaultAccount = new EntAccount();
        defaultAccount.setAcctId("");
        defaultAccount.setAcctName(getString(R.string.all));
        return defaultAccount;
    }

}
