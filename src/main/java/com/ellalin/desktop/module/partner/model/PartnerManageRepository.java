/*
 * Model for the partner list screens, used by both the manage and the select presenters. Partner
 * lists and details come from PartnerApiService, and the follower (employee) list comes from the
 * local EmployeeDBService. The current user comes from GlobalVariables. Each request method hands
 * the caller's callback straight to the service, so the presenter's callback is where replies are
 * handled.
 */
package com.ellalin.desktop.module.partner.model;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseRepository;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.employee.dbservice.EmployeeDBService;
import com.ellalin.desktop.module.partner.apiservice.PartnerApiService;
import com.ellalin.desktop.module.partner.bean.PartnerDetail;
import com.ellalin.desktop.module.partner.bean.PartnerListFilterParam;
import com.ellalin.desktop.module.partner.contract.PartnerManageContract;

import java.util.List;

public class PartnerManageRepository extends BaseRepository implements PartnerManageContract.Model {

    private final PartnerApiService mApiService = new PartnerApiService();
    private final EmployeeDBService mEmployeeDBService = new EmployeeDBService();

    @Override
    public void requestList(PartnerListFilterParam param, OnResponseCallback<List<PnSuppArchive>> callback) {
        mApiService.requestPartnerList(param, callback);
    }

    @Override
    public User getLocalFollowInfo() {
        // Looked up on every call rather than cached, so the presenters see whatever user
        // GlobalVariables holds at that moment.
        return GlobalVariables.share().getMyUser();
    }

    @Override
    public void requestFollowList(OnResponseCallback<List<Employee>> callback) {
        mEmployeeDBService.getEmployeeList(callback);
    }

    @Override
    public void requestDetail(String partnerId, OnResponseCallback<PartnerDetail> callback) {
        mApiService.requestDetail(partnerId, callback);
    }
}
