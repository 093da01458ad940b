/*
 * Declares the MVP contract for a partner picker: the View receives partner and follower lists,
 * and the Presenter takes a search text, a status and a follower id as filters before each
 * requestData call. Compared with the management contract, it has no detail state and no
 * default-follower view method.
 */
package com.ellalin.desktop.module.partner.contract;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.partner.bean.PartnerDetail;
import com.ellalin.desktop.module.partner.bean.PartnerListFilterParam;

import java.util.List;

public class PartnerSelectContract {

    public interface View extends ViewFeature {
        void loadFollowData(List<Employee> followList);

        boolean isRefreshing();

        void loadPartnerData(List<PnSuppArchive> partnerList);

    }

    public interface Presenter extends IPresenter<View> {
        void startWork();

        void requestData();

        void requestFollowData();

        void setSearchContent(String content);

        void setStatus(String status);

        void setFollowId(String id);
    }

    /**
     * Unlike View and Presenter, Model is package-private, so only types in the contract package
     * can name it.
     */
    interface Model extends BaseDataSource {
        void requestList(PartnerListFilterParam params, OnResponseCallback<List<PnSuppArchive>> cb);

        void requestFollowList(OnResponseCallback<List<Employee>> cb);

        void requestDetail(String id, OnResponseCallback<PartnerDetail> cb);
    }
}
