/*
 * Drives a sales summary report screen at product level, built on an HTML-based report fragment
 * base class, with one shared filter object, mResultScreen, that every handler reads or writes.
 * initView adds the filter widgets. initData fills in default filters (the user's own base, the
 * last seven days, the default salesperson) and then fetches. getReportList loads the available
 * child reports and opens a default one, and getChildReportData pages through rows from the
 * selected report's API. Each filter callback writes its value into mResultScreen and reloads
 * through refreshScreen. Row actions are gated by a permission and open another screen with the
 * current filter merged with that row's values.
 */
package com.ellalin.desktop.module.report.ui.possheet.summary;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.report.ChildReportItem;
import com.ellalin.desktop.bean.report.ChildReportRowAction;
import com.ellalin.desktop.bean.report.ParentReport;
import com.ellalin.desktop.bean.rptscreen.RptPosScreen;
import com.ellalin.desktop.bean.screen.PosScreen;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.report.H5ReportFragment;
import com.ellalin.desktop.module.report.apiservice.ReportApiService;
import com.ellalin.desktop.utils.ConvertUtils;

import java.util.HashMap;
import java.util.List;

/**
 * desc：销售汇总报表（商品)
 */

public class RptPosGrossItemsFragment extends H5ReportFragment<PosScreen> {
    public static RptPosGrossItemsFragment newInstance() {
        RptPosGrossItemsFragment fragment = new RptPosGrossItemsFragment();
        return fragment;
    }


    @Override
    protected void initView() {
        super.initView();
        showNormalFilterViews(true, null);
        // The child report list view is added here, but its selection listener is only attached in
        // initChildReportList, after getReportList returns.
        addChildReportList();
        addDatePickerView();
        addPosManView();
        addShopView();
        addOtherSearchView(R.string.goods_sheet_id_search_hint);
        addMoreFilterView();
    }

    @Override
    protected void initData() {
        super.initData();
        /*默认筛选条件*/
        String defaultBaseID = mMyUser.getBaseID();
        mResultScreen.setBaseID(defaultBaseID);
        mResultScreen.setBaseName(mMyUser.getBaseName());

        // Index 0 is the begin date and index 1 the end date. The same strings set the calendars,
        // the screen and setupDate, so the picker and the request stay in step.
        String[] dates = TimeUtils.lastSevenDays();
        String beginDate = dates[0];
        String endDate = dates[1];
        mStartCalendar = TimeUtils.getCalendar(beginDate);
        mEndCalendar = TimeUtils.getCalendar(endDate);

        mResultScreen.setBeginDate(beginDate);
        mResultScreen.setEndDate(endDate);
        setupDate(beginDate, endDate);

        // The default salesperson comes from the base class. refreshFilterStatus then runs once
        // all the defaults above are in place.
        Employee posManDefault = getDefaultSelectedPosMan();
        mResultScreen.setPosUserID(posManDefault.getUserID());
        mResultScreen.setPosUserName(posManDefault.getUserName());
        refreshFilterStatus(mResultScreen);

        setupBrandView();
        setupGoodsAttributeView();
        setupGoodsClass();
        getAllGoodsClass();

        // Runs last, so the first request already carries every default set above.
        fetchData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        imMoreFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the panel state and swaps the icon drawable. The panel's
                // visibility then follows the new value of moreFilterOpen.
                moreFilterOpen = !moreFilterOpen;
                if (moreFilterOpen) {
                    imMoreFilter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.global_screening_off));
                } else {
                    imMoreFilter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.global_screening_open));
                }
                showMoreGoodsFilterView();
            }
        });
    }

    @Override
    protected void showMoreGoodsFilterView() {
        // The class, brand and attribute filters always show or hide together. GONE removes them
        // from the layout, instead of only hiding them.
        if (moreFilterOpen) {
            fsvGoodsClass.setVisibility(View.VISIBLE);
            fsvGoodsBrand.setVisibility(View.VISIBLE);
            fsvAttributes.setVisibility(View.VISIBLE);
        } else {
            fsvGoodsClass.setVisibility(View.GONE);
            fsvGoodsBrand.setVisibility(View.GONE);
            fsvAttributes.setVisibility(View.GONE);
        }
    }


    @Override
    protected PosScreen newEmptySubScreen() {
        // Also used by initDefaultFilter when it runs before mResultScreen exists.
        return new PosScreen();
    }

    @Override
    protected void setReportTitle(String title) {
        mFSVRptType.setSwitchValue(title);
    }

    @Override
    protected void initDefaultFilter(HashMap<String, String> objHashMap) {
        // A null map changes nothing. Only non-empty dates overwrite, so a map holding only
        // "BeginDate" keeps whatever end date the screen already had.
        if (objHashMap != null) {
            if (mResultScreen == null) {
                mResultScreen = newEmptySubScreen();
            }
            String beginDate = objHashMap.get("BeginDate");
            String endDate = objHashMap.get("EndDate");
            if (!TextUtils.isEmpty(beginDate)) {
                mResultScreen.setBeginDate(beginDate);
            }
            if (!TextUtils.isEmpty(endDate)) {
                mResultScreen.setEndDate(endDate);
            }
        }

    }

    @Override
    protected void gotoActivity(ChildReportRowAction action, String rowData) {
        // The key is a fixed non-empty string, so access depends only on Limiter's havePermission
        // result.
        String rightPermission = "RptPosSalProfitItems";
        if (TextUtils.isEmpty(rightPermission) || Limiter.share().havePermission(rightPermission)) {

            String intentClassPath = action.getIntentClassPath();
            // An action without a class path does nothing on tap, without any message.
            if (!TextUtils.isEmpty(intentClassPath)) {
                Intent intent = new Intent();
                intent.setClassName(getContext(), intentClassPath);
                // The target screen reads its filter from the "data" extra.
                intent.putExtra("data", convertPosScreen(rowData));
                goActivity(intent);
            }

        } else {
            toastShort(R.string.sign_sponsored_no_limit);
        }
    }

    private PosScreen convertPosScreen(String rowData) {
        // Starts from the current filter converted to a PosScreen. The row JSON is then parsed
        // into RptPosScreen, and its non-empty values override fields in that PosScreen.
        PosScreen posScreen = ConvertUtils.convert(mResultScreen, PosScreen.class);
        RptPosScreen rptPosScreen = GsonUtils.fromJson(rowData, RptPosScreen.class);
        resetScreenByRowData(posScreen, rptPosScreen);
        return posScreen;
    }

    private void resetScreenByRowData(PosScreen posScreen, RptPosScreen rptPosScreen) {
        String beginDate = rptPosScreen.getBeginDate();
        String endDate = rptPosScreen.getEndDate();
        // Dates are replaced only as a pair. A row with BeginDate set but EndDate empty keeps the
        // report's current range for both.
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            posScreen.setBeginDate(beginDate);
            posScreen.setEndDate(endDate);
        }

        String goodsCode = rptPosScreen.getGoodsCode();
        // The goods code goes into both GoodsID and GoodsCode. Typed search text fills GoodsID
        // alone.
        if (!TextUtils.isEmpty(goodsCode)) {
            posScreen.setGoodsID(goodsCode);
            posScreen.setGoodsCode(goodsCode);
        }

        String vipID = rptPosScreen.getVipID();
        String vipName = rptPosScreen.getVipName();
        // The name is copied only when the ID is present, even if the name itself is empty.
        if (!TextUtils.isEmpty(vipID)) {
            posScreen.setVipID(vipID);
            posScreen.setVipName(vipName);
        }

        String userID = rptPosScreen.getUserID();
        String userName = rptPosScreen.getUserName();
        // The row's UserID and UserName become the salesperson filter (PosUserID/PosUserName).
        if (!TextUtils.isEmpty(userID)) {
            posScreen.setPosUserID(userID);
            posScreen.setPosUserName(userName);
        }

        //添加门店
        String shopID = rptPosScreen.getShopID();
        // Shop ID and name are applied only when the row has a non-empty shop ID.
        String shopName = rptPosScreen.getShopName();
        if (!TextUtils.isEmpty(shopID)) {
            posScreen.setShopID(shopID);
            posScreen.setShopName(shopName);
        }
    }

    @Override
    protected void initChildReportList(List<ChildReportItem> childReportItems, String currentTitle) {
        super.initChildReportList(childReportItems, currentTitle);
        // The listener's return value is false for items with no report name. Those items get a
        // toast and leave the current report unchanged.
        mChildReportRvAdapter.setOnSelectItemListener(item -> {
            boolean select = !TextUtils.isEmpty(item.getReportName());
            if (select) {
                // Choosing "dsyRptPosAcount" swaps the salesperson and member filters for account
                // and cashier filters. The IDs of the removed filters are set to null so they are
                // not sent with the new report; the else branch clears AcctID and RecUserId the
                // same way.
                boolean isReportSales = "dsyRptPosAcount".equals(item.getReportID());
                if (isReportSales) {
                    mResultScreen.setPosUserID(null);
                    mResultScreen.setVipID(null);
                    removePosManView();
                    removeVipView();
                    removeSearchView();
                    addAccountView();
                    addCashierView();
                } else {
                    mResultScreen.setAcctID(null);
                    mResultScreen.setRecUserId(null);
                    addPosManView();
                    addVipView();
                    removeAccountView();
                    removeCashierView();
                }

                // Sorting is reset before initReport, so the newly chosen report does not start
                // with the previous report's sort.
                resetTableSortParams();
                this.childReportItem = item;
                initReport(childReportItem);
            } else {
                showErrorToast(getString(R.string.keep_your_hope));
            }
            return select;
        });
    }

    @Override
    protected void getReportList() {
        ReportApiService apiService = new ReportApiService();
        apiService.requestPosGrossChildren(new OnResponseCallback<ParentReport>() {
            @Override
            public void success(ParentReport parentReport) {
                // Stores the full child list and row actions. When getDefaultChildReportItem
                // returns null, the empty state is shown and nothing else is set up.
                childReportItems = parentReport.getChildReportItems();
                childReportRowActions = parentReport.getChildReportRowActions();
                childReportItem = getDefaultChildReportItem(childReportItems);
                if (childReportItem != null) {
                    showStateContent();
                    // initReport runs first, then the selector dialog and the list are built with
                    // the chosen report's title marked as current.
                    initReport(childReportItem);
                    String currentTitle = childReportItem.getReportTitle();
                    initRptChildSelectDialog(childReportItems, currentTitle);
                    initChildReportList(childReportItems, currentTitle);
                } else {
                    showStateEmpty();
                }
            }

            @Override
            public void error(int errorNo, String errorInfo) {
                // The content state is restored before handleError, so a failed list request does
                // not leave the screen in its loading state.
                showStateContent();
                handleError(errorNo, errorInfo);
            }
        });

    }

    @Override
    protected void getChildReportData(final int pageIndex, final PosScreen subScreen, List<HashMap<String, String>> filters, final boolean isFilter) {
        String APIName = childReportItem.getAPIName();
        ReportApiService apiService = new ReportApiService();
        // Requests 20 rows per page. Page 1 with isFilter calls initReportData, page 1 without it
        // calls refreshReportData, and any later page, such as pageIndex 3, is appended through
        // nextPageReportData.
        apiService.requestPosChildReportData(20,
                pageIndex, APIName, filters, subScreen, new BaseFragment.OnDataResponseListener() {
                    @Override
                    public void success(String dataResultSet) {
                        if (pageIndex == 1) {
                            if (isFilter) {
                                initReportData(childReportItem, dataResultSet);
                            } else {
                                refreshReportData(childReportItem, dataResultSet);
                            }

                        } else {
                            nextPageReportData(childReportItem, dataResultSet);
                        }
                    }

                    @Override
                    public void error(int errorNo, String errorInfo) {
                        // pageIndex is passed along so the error handling knows which page failed.
                        autoManagerLoadError(pageIndex, errorNo, errorInfo);
                    }
                });
    }

    @Override
    protected void onVipSelectedListener(Vip vip) {
        super.onVipSelectedListener(vip);
        // The member filter stores both ID and name, then the report reloads through
        // refreshScreen.
        mResultScreen.setVipID(vip.getVipID());
        mResultScreen.setVipName(vip.getVipName());
        refreshScreen();
    }

    @Override
    protected void onPosManSelectedListener(Employee posMan) {
        super.onPosManSelectedListener(posMan);
        mResultScreen.setPosUserID(posMan.getUserID());
        mResultScreen.setPosUserName(posMan.getUserName());
        refreshScreen();
    }

    @Override
    protected void onGoodsClassSelectListener(SelectGoodsType selectGoodsType) {
        super.onGoodsClassSelectListener(selectGoodsType);
        // Only the class ID is stored; no class name is kept on the screen.
        mResultScreen.setClassID(selectGoodsType.getClassID());
        refreshScreen();
    }

    @Override
    protected void onShopSelectedListener(Base shop) {
        super.onShopSelectedListener(shop);
        // A picked shop replaces the base filter that initData set from the user's own base.
        mResultScreen.setBaseID(shop.getBaseID());
        mResultScreen.setBaseName(shop.getBaseName());
        refreshScreen();
    }

    @Override
    protected void onManySearchTextChange(String text, int alias) {
        super.onManySearchTextChange(text, alias);
        // Search text is stored as GoodsID, matching the goods sheet ID hint set in initView.
        mResultScreen.setGoodsID(text);
        refreshScreen();
    }

    @Override
    protected void onGoodsBrandSelectListener(Brand brand) {
        super.onGoodsBrandSelectListener(brand);
        // The brand filter is stored by name. A brand with an empty ID, for example an "all"
        // entry, sets the name to "" instead of using its display name.
        if (TextUtils.isEmpty(brand.getBrandID())) {
            mResultScreen.setBrandName("");
        } else {
            mResultScreen.setBrandName(brand.getBrandName());
        }
        refreshScreen();
    }


    @Override
    protected void onAttributeSelectListener(GoodsAttributeOption goodsAttribute) {
        super.onAttributeSelectListener(goodsAttribute);
        // Stores the option ID of the chosen attribute, not the attribute's own ID.
        mResultScreen.setAttID(goodsAttribute.getOptionID());
        refreshScreen();
    }

    @Override
    protected void onSearchRefresh() {
        super.onSearchRefresh();
        refreshScreen();
    }

    @Override
    protected void onDatePickListener(String beginDate, String endDate) {
        super.onDatePickListener(beginDate, endDate);
        // Both dates always come from the picker together and replace the current range.
        mResultScreen.setBeginDate(beginDate);
        mResultScreen.setEndDate(endDate);
        refreshScreen();
    }

    /**
     * Updates the filter indicators before reloading, so they match the request that
     * refreshReport(false) sends.
     */
    private void refreshScreen() {
        refreshFilterStatus(mResultScreen);
        refreshReport(false);
    }
}
