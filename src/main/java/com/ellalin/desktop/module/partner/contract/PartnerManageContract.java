/*
 * Declares the MVP contract for a partner management screen that shows a filterable list alongside
 * one partner's detail. The View has separate loading, empty, error and content states for the
 * detail pane, plus setters for the partner list, the follower list and a default follower. The
 * Presenter takes a search text, a status and a follower id as filters before requestData, and
 * fetches detail by id. The Model answers list, follower and detail requests through callbacks.
 */
package com.ellalin.desktop.module.partner.contract;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.partner.bean.PartnerDetail;
import com.ellalin.desktop.module.partner.bean.PartnerListFilterParam;

import java.util.List;

public interface PartnerManageContract {

    interface View extends ViewFeature {
        void showDetailLoading();

        void showDetailEmpty();

        void showDetailError();

        void showDetailContent();

        void loadPartnerData(List<PnSuppArchive> partnerList);

        void loadFollowData(List<Employee> followList);

        /**
         * Takes a User rather than an Employee, the same type that Model.getLocalFollowInfo
         * returns.
         */
        void loadDefaultFollowData(User user);

        boolean isRefreshing();

        void showDetail(PartnerDetail partnerDetail);
    }

    interface Presenter extends IPresenter<View> {
        void startWork();

        void requestData();

        void requestFollowData();

        void setSearchContent(String content);

        void setStatus(String status);

        String getFollowId();

        void setFollowId(String id);

        String getFollowName();

        void requestDetailData(String id);

        PartnerDetail getPartnerDetail();

        /**
         * Address parts are passed in as arguments here, whereas the add contract's presenter
         * stores them through setBaseInfo.
         */
        String getWholeAddress(String province, String city, String district, String mainAddress);
    }

    interface Model extends BaseDataSource {
        void requestList(PartnerListFilterParam params, OnResponseCallback<List<PnSuppArchive>> cb);

        void requestFollowList(OnResponseCallback<List<Employee>> cb);

        void requestDetail(String id, OnResponseCallback<PartnerDetail> cb);

        /**
         * Returns its value directly rather than through a callback, unlike the three request
         * methods above.
         */
        User getLocalFollowInfo();
    }
}
