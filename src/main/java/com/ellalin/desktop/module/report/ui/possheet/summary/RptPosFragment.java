/*
 * Hosts the POS summary report as an H5ReportFragment over a PosScreen filter. getReportList
 * fetches the child reports, picks a default and initialises it, and getChildReportData then loads
 * its pages 20 rows at a time with the current screen. Filter listeners write into mResultScreen,
 * refresh the filter status and reload the report. Picking the child report "dsyRptPosAcount"
 * swaps the salesman, VIP and search filters for account and cashier filters and clears the fields
 * of the set taken away. A row action targeting "PosItemsActivity" opens PosSheetItemsDialog with
 * the screen narrowed by that row's data.
 */
package com.ellalin.desktop.module.report.ui.possheet.summary;

import android.text.TextUtils;

import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.report.ChildReportItem;
import com.ellalin.desktop.bean.report.ChildReportRowAction;
import com.ellalin.desktop.bean.report.ParentReport;
import com.ellalin.desktop.bean.rptscreen.RptPosScreen;
import com.ellalin.desktop.bean.screen.PosScreen;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.report.H5ReportFragment;
import com.ellalin.desktop.module.report.apiservice.ReportApiService;
import com.ellalin.desktop.module.report.ui.possheet.items.PosSheetItemsDialog;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.utils.ConvertUtils;

import java.util.HashMap;
import java.util.List;

public class RptPosFragment extends H5ReportFragment<PosScreen> {

    public static RptPosFragment newInstance() {
        return new RptPosFragment();
    }

    @Override
    protected PosScreen newEmptySubScreen() {
        return new PosScreen();
    }

    @Override
    public void initView() {
        super.initView();
        showNormalFilterViews(true, null);
        addChildReportList();
        addDatePickerView();
        addPosManView();
        addVipView();
        addShopView();
        addSearchView();
        // Cashier and account views start out removed; the child report selector adds them back
        // only for the account report.
        addCashierView();
        removeCashierView();
        addAccountView();
        removeAccountView();
    }

    @Override
    public void initData() {
        super.initData();

        // Defaults are the user's own base as shop, the last seven days and the parent's default
        // salesman, all written into the screen before the first fetch.
        String baseID = mMyUser.getBaseID();
        mResultScreen.setBaseID(baseID);
        mResultScreen.setBaseName(mMyUser.getBaseName());
        String[] defaultDates = TimeUtils.lastSevenDays();

        String beginDate = defaultDates[0];
        String endDate = defaultDates[1];

        // The picker calendars are set directly here rather than through setupCalendar, then
        // setupDate shows the same two dates.
        mStartCalendar = TimeUtils.getCalendar(beginDate);
        mEndCalendar = TimeUtils.getCalendar(endDate);

        mResultScreen.setBeginDate(beginDate);
        mResultScreen.setEndDate(endDate);
        setupDate(beginDate, endDate);

        // The returned Employee is dereferenced without a null check.
        Employee posman = getDefaultSelectedPosMan();
        mResultScreen.setPosUserID(posman.getUserID());
        mResultScreen.setPosUserName(posman.getUserName());

        refreshFilterStatus(mResultScreen);
        fetchData();
    }

    /**
     * Only reachable while the account report is shown, since the account view is removed
     * otherwise.
     */
    @Override
    protected void onAccountSelectedListener(EntAccount account) {
        super.onAccountSelectedListener(account);
        mResultScreen.setAcctID(account.getAcctId());
        refreshScreen();
    }

    @Override
    protected void onCashierSelectedListener(Employee cashier) {
        super.onCashierSelectedListener(cashier);
        mResultScreen.setRecUserId(cashier.getUserID());
        refreshScreen();
    }

    @Override
    protected void onVipSelectedListener(Vip vip) {
        super.onVipSelectedListener(vip);
        mResultScreen.setVipID(vip.getVipID());
        mResultScreen.setVipName(vip.getVipName());
        refreshScreen();
    }

    @Override
    protected void onPosManSelectedListener(Employee posman) {
        super.onPosManSelectedListener(posman);
        mResultScreen.setPosUserID(posman.getUserID());
        mResultScreen.setPosUserName(posman.getUserName());
        refreshScreen();
    }

    @Override
    protected void onShopSelectedListener(Base shop) {
        super.onShopSelectedListener(shop);
        mResultScreen.setBaseID(shop.getBaseID());
        mResultScreen.setBaseName(shop.getBaseName());
        refreshScreen();
    }

    @Override
    protected void onSearchTextChanged(String key) {
        super.onSearchTextChanged(key);
        mResultScreen.setGoodsID(key);
    }

    @Override
    protected void onSearchRefresh() {
        super.onSearchRefresh();
        refreshScreen();
    }

    @Override
    protected void onDatePickListener(String begin, String end) {
        super.onDatePickListener(begin, end);
        mResultScreen.setBeginDate(begin);
        mResultScreen.setEndDate(end);
        refreshScreen();
    }

    /**
     * Dates passed in under "BeginDate" and "EndDate" override the screen's; a missing or empty
     * value keeps the current date, and the screen is created first if it does not exist yet.
     */
    @Override
    protected void initDefaultFilter(HashMap<String, String> params) {
        if (params != null) {
            if (mResultScreen == null) mResultScreen = newEmptySubScreen();
            String beginDate = params.get("BeginDate");
            String endDate = params.get("EndDate");
            if (!TextUtils.isEmpty(beginDate))  {
                mResultScreen.setBeginDate(beginDate);
            }
            if (!TextUtils.isEmpty(endDate)) {
                mResultScreen.setEndDate(endDate);
            }
        }
    }

    @Override
    protected void initChildReportList(List<ChildReportItem> childReportItems, String title) {
        super.initChildReportList(childReportItems, title);

        // The listener returns true only for a child report with a name; an unnamed one shows a
        // toast, changes nothing and returns false.
        mChildReportRvAdapter.setOnSelectItemListener(selectedChildReport -> {
            boolean reportTitleExists = !TextUtils.isEmpty(selectedChildReport.getReportName());
            if (reportTitleExists) {
                String rptID = selectedChildReport.getReportID();
                if ("dsyRptPosAcount".equals(rptID)) {
                    // account report filters by account and cashier instead of salesman, vip and goods
                    mResultScreen.setPosUserID(null);
                    mResultScreen.setVipID(null);
                    mResultScreen.setGoodsID(null);
                    removePosManView();
                    removeVipView();
                    removeSearchView();

                    addAccountView();
                    addCashierView();
                } else {
                    // Leaving the account report clears its account and cashier fields so they are
                    // not sent with the other reports.
                    mResultScreen.setAcctID(null);
                    mResultScreen.setRecUserId(null);

                    addPosManView();
                    addVipView();
                    addSearchView();

                    removeAccountView();
                    removeCashierView();
                }
                // Sort state from the previous child report is cleared before initReport loads the
                // new one.
                resetTableSortParams();
                childReportItem = selectedChildReport;

                initReport(childReportItem);
            } else {
                Toastor.showShort(getContext(), R.string.keep_your_hope);
            }
            return reportTitleExists;
        });
    }

    @Override
    protected void setReportTitle(String title) {
        mFSVRptType.setSwitchValue(title);
    }

    /**
     * A new service is built for each call. With no default child report the page shows its empty
     * state; on error the content state is shown before handleError runs.
     */
    @Override
    protected void getReportList() {
        ReportApiService apiService = new ReportApiService();
        apiService.requestPosChildren(new OnResponseCallback<ParentReport>() {
            @Override
            public void success(ParentReport data) {
                childReportItems = data.getChildReportItems();
                childReportRowActions = data.getChildReportRowActions();
                childReportItem = getDefaultChildReportItem(childReportItems);

                // The report is initialised first, then the selection dialog and list are built
                // with its title.
                if (childReportItem != null) {
                    showStateContent();
                    initReport(childReportItem);

                    final String title = childReportItem.getReportTitle();
                    initRptChildSelectDialog(childReportItems, title);
                    initChildReportList(childReportItems, title);
                } else {
                    showStateEmpty();
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                showStateContent();
                handleError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Page size is fixed at 20 here. Page 1 goes to initReportData when isInit is set and to
     * refreshReportData otherwise; any later page is appended through nextPageReportData.
     */
    @Override
    protected void getChildReportData(final int pageIndex, PosScreen screen, List<HashMap<String, String>> snList, final boolean isInit) {
        String rptApiName = childReportItem.getAPIName();

        ReportApiService service = new ReportApiService();
        service.requestPosChildReportData(20, pageIndex, rptApiName, snList, screen, new BaseFragment.OnDataResponseListener() {
            @Override
            public void success(String data) {
                if (pageIndex == 1) {
                    if (isInit) {
                        initReportData(childReportItem, data);
                    } else {
                        refreshReportData(childReportItem, data);
                    }
                } else {
                    nextPageReportData(childReportItem, data);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                autoManagerLoadError(pageIndex, errorCode, errorMsg);
            }
        });
    }

    /**
     * Only the "PosItemsActivity" target is handled; any other target does nothing.
     */
    @Override
    protected void gotoActivity(ChildReportRowAction childReportRowAction, String strRowData) {
        String target = childReportRowAction.getIntentClassName();
        if ("PosItemsActivity".equals(target)) {
            PosSheetItemsDialog.newInstance(convertPosScreen(strRowData)).show(getChildFragmentManager(), null);
        }
    }

    /**
     * The current filter is converted to a PosScreen, the row JSON is parsed as RptPosScreen, and
     * the row's values are laid over the converted screen.
     */
    private PosScreen convertPosScreen(String strRowData) {
        PosScreen posScreen = ConvertUtils.convert(mResultScreen, PosScreen.class);
        RptPosScreen rowData = GsonUtils.fromJson(strRowData, RptPosScreen.class);
        resetScreenByRowData(posScreen, rowData);
        return posScreen;
    }

    /**
     * Row values override only when non-empty, and the dates only as a pair: a row with a begin
     * date but an empty end date keeps the screen's whole range. The goods code fills both goodsID
     * and goodsCode, the VIP name is taken whenever the VIP ID is present, and the row's shop goes
     * to shopID and shopName, leaving baseID as the screen had it.
     */
    private void resetScreenByRowData(PosScreen screen, RptPosScreen rowData) {
        String beginDate = rowData.getBeginDate();
        String endDate = rowData.getEndDate();

        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            screen.setBeginDate(beginDate);
            screen.setEndDate(endDate);
        }
        // 商品编号
        String goodsCode = rowData.getGoodsCode();
        if (!TextUtils.isEmpty(goodsCode)) {
            screen.setGoodsID(goodsCode);
            screen.setGoodsCode(goodsCode);
        }
        // 会员
        String vipID = rowData.getVipID();
        String vipName = rowData.getVipName();
        if (!TextUtils.isEmpty(vipID)) {
            screen.setVipID(vipID);
            screen.setVipName(vipName);
        }
        // 开单员
        String userID = rowData.getUserID();
        String userName = rowData.getUserName();
        if (!TextUtils.isEmpty(userID)) {
            screen.setPosUserID(userID);
            screen.setPosUserName(userName);
        }
        // 门店
        String baseID = rowData.getShopID();
        String baseName = rowData.getShopName();
        if (!TextUtils.isEmpty(baseID)) {
            screen.setShopID(baseID);
            screen.setShopName(baseName);
        }
    }

    /**
     * Updates the filter bar from the screen, then reloads the report with false, the flag this
     * report passes for a reload rather than a first load.
     */
    private void refreshScreen() {
        refreshFilterStatus(mResultScreen);
        refreshReport(false);
    }
}
