/*
 * Shows a paged table of POS SKU item details filtered by one PosScreen, taken from the "data"
 * argument or, when absent, built for the last seven days. That screen is the shared filter state:
 * initData seeds it, initFilterViewByScreen and the default-selection overrides push it into the
 * filter views, and each filter listener writes the picked values back before reloading from page
 * 1. requestContentData sends the screen to ReportApiService; page 1 replaces the rows and the
 * statistic bar, later pages append, and a short page ends paging. Pending service requests are
 * cancelled on destroy.
 */
package com.ellalin.desktop.module.report.ui.possheet.items;

import android.os.Bundle;
import android.text.TextUtils;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.item.PosSkuItems;
import com.ellalin.desktop.bean.screen.PosScreen;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.report.AbsTableFilterFragment;
import com.ellalin.desktop.module.report.apiservice.ReportApiService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PosSheetItemsFragment extends AbsTableFilterFragment {

    private ReportApiService mReportApiService;

    private PosItemsSourceImp mSourceImp;

    protected PosScreen mResultScreen;

    /**
     * The screen travels under the key "data", the same key initData reads back; passing null
     * yields the seven-day default there.
     */
    public static PosSheetItemsFragment newInstance(PosScreen posScreen) {
        PosSheetItemsFragment fragment = new PosSheetItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", posScreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();

        showNormalFilterViews(true, null);
        addSearchView();
        addDatePickerView();
        addPosManView();
        addVipView();
        addShopView();
        setTableViewRowHeaderFixed(true);
    }

    @Override
    protected void initData() {
        // mResultScreen is assigned before anything else here because initFilterViewByScreen and
        // the getDefaultSelected overrides dereference it without a null check.
        PosScreen posScreen = getArguments().getParcelable("data");
        if (posScreen == null) {
            String[] defaultDates = TimeUtils.lastSevenDays();
            mResultScreen = new PosScreen(defaultDates[0], defaultDates[1]);
        } else {
            mResultScreen = posScreen;
        }
        super.initData();
        initFilterViewByScreen();
        // The service and the empty row source are created before fetchData, since
        // requestContentData and createTableAdapter use both without null checks.
        mReportApiService = new ReportApiService();
        mSourceImp = new PosItemsSourceImp(new ArrayList<>());
        fetchData();
    }

    /**
     * Pushes the screen into the filter views: an empty date leaves its calendar null, and an
     * empty goods ID leaves the search box as it was.
     */
    private void initFilterViewByScreen() {
        String beginDate = mResultScreen.getBeginDate();
        String endDate = mResultScreen.getEndDate();
        Calendar startCalendar = null;
        Calendar endCalendar = null;
        if (!TextUtils.isEmpty(beginDate)) {
            startCalendar = TimeUtils.getCalendar(beginDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            endCalendar = TimeUtils.getCalendar(endDate);
        }
        setupCalendar(startCalendar, endCalendar);
        setupDate(beginDate, endDate);

        String goodsID = mResultScreen.getGoodsID();
        if (!TextUtils.isEmpty(goodsID)) {
            mSearchET.setText(goodsID);
        }
    }

    /**
     * When the screen names a salesman, an Employee carrying only ID and name is built for
     * preselection; otherwise the parent's default is used.
     */
    @Override
    protected Employee getDefaultSelectedPosMan() {
        String posUserID = mResultScreen.getPosUserID();
        Employee posMan;
        if (TextUtils.isEmpty(posUserID)) {
            posMan = super.getDefaultSelectedPosMan();
        } else {
            posMan = new Employee();
            posMan.setUserID(posUserID);
            posMan.setUserName(mResultScreen.getPosUserName());
        }
        return posMan;
    }

    /**
     * Same rule as the salesman: a VIP ID in the screen wins over the parent's default, and only
     * ID and name are filled.
     */
    @Override
    protected Vip getDefaultSelectedVip() {
        String vipID = mResultScreen.getVipID();
        Vip vip;
        if (TextUtils.isEmpty(vipID)) {
            vip = super.getDefaultSelectedVip();
        } else {
            vip = new Vip();
            vip.setVipID(vipID);
            vip.setVipName(mResultScreen.getVipName());
        }
        return vip;
    }

    /**
     * Same rule again for the base: a non-empty base ID in the screen overrides the parent's
     * default.
     */
    @Override
    protected Base getDefaultSelectedBase() {
        String baseID = mResultScreen.getBaseID();
        Base baseObj;
        if (TextUtils.isEmpty(baseID)) {
            baseObj = super.getDefaultSelectedBase();
        } else {
            baseObj = new Base();
            baseObj.setBaseID(baseID);
            baseObj.setBaseName(mResultScreen.getBaseName());
        }
        return baseObj;
    }

    @Override
    protected void onDatePickListener(String begin, String end) {
        super.onDatePickListener(begin, end);
        mResultScreen.setBeginDate(begin);
        mResultScreen.setEndDate(end);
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
    protected void onVipSelectedListener(Vip vip) {
        super.onVipSelectedListener(vip);
        mResultScreen.setVipID(vip.getVipID());
        mResultScreen.setVipName(vip.getVipName());
        refreshScreen();
    }

    @Override
    protected void onBaseSelectedListener(Base base) {
        super.onBaseSelectedListener(base);
        mResultScreen.setBaseID(base.getBaseID());
        mResultScreen.setBaseName(base.getBaseName());
        refreshScreen();
    }

    @Override
    protected void onAttributeSelectListener(GoodsAttributeOption option) {
        super.onAttributeSelectListener(option);
        mResultScreen.setAttID(option.getOptionID());
        refreshScreen();
    }

    /**
     * Shop and base selection write the same baseID and baseName fields, so whichever was picked
     * last is the one sent.
     */
    @Override
    protected void onShopSelectedListener(Base shop) {
        super.onShopSelectedListener(shop);
        mResultScreen.setBaseID(shop.getBaseID());
        mResultScreen.setBaseName(shop.getBaseName());
        refreshScreen();
    }

    /**
     * Only records the key; nothing is requested until onSearchRefresh.
     */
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

    /**
     * Requesting the first page makes requestContentData run its page-1 branch, which clears the
     * old rows.
     */
    private void refreshScreen() {
        showStateLoading();
        requestFirstIndexData();
    }

    /**
     * index is the page number starting at 1; Table1 of the response holds the statistic rows and
     * Table2 the detail rows.
     */
    @Override
    protected void requestContentData(int index) {
        mReportApiService.getPosSkuItemsDetail(mPageSize, index, mResultScreen, new BaseFragment.OnLiveResponseCallback<DataEntity2<Item, PosSkuItems>>() {
            @Override
            public void onSuccess(DataEntity2<Item, PosSkuItems> data) {
                showStateContent();

                List<Item> statisticItems = data.getTable1();
                List<PosSkuItems> detailItems = data.getTable2();

                if (index == 1) {
                    clearTableViewData();
                    refreshSheetStatisticBar(statisticItems, false);
                    mSourceImp.setNewData(detailItems);
                } else {
                    mSourceImp.addData(detailItems);
                }

                // A full page means more may follow: with mPageSize 20, 20 rows keep loading on,
                // while 13 rows mark the end.
                boolean hasNextPage = detailItems.size() >= mPageSize;
                // A fresh adapter over the same shared source is built on every response, appended
                // pages included.
                setTableViewAdapter(createTableAdapter(), !hasNextPage);
                autoManagerLoadSuccess(!hasNextPage);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                autoManagerLoadError(index, errorCode, errorMsg);
            }
        });
    }

    private PosItemsTableAdapter createTableAdapter() {
        return new PosItemsTableAdapter(mContext, mSourceImp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mReportApiService.cancelAll();
    }
}
