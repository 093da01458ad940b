/*
 * Model for the purchase-sheet list that hands each request to its own API service object:
 * employees, stock bases, partners and purchase sheets. Each method only passes its callback on;
 * results come back on the presenter's callbacks. cancelRequest cancels the base repository's
 * requests and then all four services.
 */
package com.ellalin.desktop.module.dtb.ui.pursheetlist;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseRepository;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.screen.Screen;
import com.ellalin.desktop.module.base.BaseApiService;
import com.ellalin.desktop.module.dtb.apiService.DtbPurApiService;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.employee.apiservice.EmployeeApiService;
import com.ellalin.desktop.module.partner.apiservice.PartnerApiService;
import com.ellalin.desktop.module.partner.bean.PartnerListFilterParam;

import java.util.List;

public class PurSheetListRepository extends BaseRepository implements PurSheetListContract.Model {

    private EmployeeApiService mEmployeeApiService = new EmployeeApiService();
    private BaseApiService mBaseApiService = new BaseApiService();
    private PartnerApiService mPartnerApiService = new PartnerApiService();
    private DtbPurApiService mDtbPurApiService = new DtbPurApiService();

    @Override
    public void requestEmployeeList(OnResponseCallback<List<Employee>> callback) {
        mEmployeeApiService.requestEmployeeList(callback);
    }

    @Override
    public void requsetAllBaseList(OnResponseCallback<List<Base>> callback) {
        mBaseApiService.requestAllStockBase(callback);
    }

    @Override
    public void requestAllSuppList(OnResponseCallback<List<PnSuppArchive>> callback) {
        // The supplier list is fetched through the partner service, using a filter parameter whose
        // header classification is set to "0".
        PartnerListFilterParam requestParam = new PartnerListFilterParam();
        requestParam.setHeaderClassification("0");
        mPartnerApiService.requestPartnerList(requestParam, callback);
    }

    @Override
    public void requsetPurSheetList(Screen filterScreen, int pageNumber, int pageSize, OnResponseCallback<DataEntity2<Item, DtbSheet>> callback) {
        mDtbPurApiService.requestDtbPurSheetList(filterScreen, pageNumber, pageSize, callback);
    }

    @Override
    public void cancelRequest() {
        // Runs the base repository's cancellation first, then cancels each of the four services in
        // turn.
        super.cancelRequest();
        mEmployeeApiService.cancelAll();
        mBaseApiService.cancellAll();
        mPartnerApiService.cancelAll();
        mDtbPurApiService.cancelAll();
    }
}
