/*
 * Drives a screen for picking a partner from a filtered list, using the same repository and filter
 * type as the manage screen. startWork sets the default status, loads the follower list from the
 * local employee store and then requests the list. Unlike the manage screen, no follower is
 * preset, so the first request is not narrowed to the current user. The search text, follower and
 * status setters change the kept filter, and each change takes effect on the next requestData.
 */
package com.ellalin.desktop.module.partner.presenter;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.partner.bean.PartnerDetail;
import com.ellalin.desktop.module.partner.bean.PartnerListFilterParam;
import com.ellalin.desktop.module.partner.contract.PartnerSelectContract;
import com.ellalin.desktop.module.partner.model.PartnerManageRepository;

import java.util.List;

public class PartnerSelectPresenter extends BasePresenter<PartnerSelectContract.View> implements PartnerSelectContract.Presenter {
    private final PartnerManageRepository mModel = new PartnerManageRepository();
    private PartnerListFilterParam mFilterParam = new PartnerListFilterParam();
    private PartnerDetail mPartnerDetail;

    public PartnerSelectPresenter(PartnerSelectContract.View mvpView) {
        super(mvpView);
    }

    @Override
    public void startWork() {
        initDefaultParam();
        requestFollowData();
        requestData();
    }

    private void initDefaultParam() {
        // Only the status is preset here; this presenter sets followId only through setFollowId.
        mFilterParam.setStatus("1");
    }

    private void showLoading() {
        if (!isViewAttached()) {
            return;
        }
        if (!getMvpView().isRefreshing()) {
            getMvpView().showStateLoading();
        }
    }

    @Override
    public void requestData() {
        showLoading();
        // The header classification is set to "0" on every request, so none of this presenter's
        // setters can change it.
        mFilterParam.setHeaderClassification("0");
        mModel.requestList(mFilterParam, new OnResponseCallback<List<PnSuppArchive>>() {
            @Override
            public void success(List<PnSuppArchive> data) {
                if (!isViewAttached()) {
                    return;
                }
                // On a null or empty reply the rows are not passed to the view; only the empty
                // state is shown.
                if (data == null || data.isEmpty()) {
                    getMvpView().showStateEmpty();
                } else {
                    getMvpView().loadPartnerData(data);
                    getMvpView().showStateContent();
                }
            }

            @Override
            public void error(int errorCode, String message) {
                getMvpView().showErrorToast(message);
                getMvpView().showStateError();
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        mModel.cancelRequest();
    }

    @Override
    public void requestFollowData() {
        // Errors are ignored and the follower list stays as it was.
        mModel.requestFollowList(new OnResponseCallback<List<Employee>>() {
            @Override
            public void success(List<Employee> data) {
                if (isViewAttached()) {
                    getMvpView().loadFollowData(data);
                }
            }

            @Override
            public void error(int errorCode, String message) {
            }
        });
    }

    @Override
    public void setSearchContent(String searchContent) {
        mFilterParam.setSearchContent(searchContent);
    }

    @Override
    public void setFollowId(String followUserID) {
        mFilterParam.setFollowId(followUserID);
    }

    @Override
    public void setStatus(String status) {
        mFilterParam.setStatus(status);
    }
}
