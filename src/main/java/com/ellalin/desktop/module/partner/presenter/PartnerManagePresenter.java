/*
 * Drives the partner management screen, which shows a filtered partner list, a detail pane for one
 * partner and a follower picker. One PartnerListFilterParam is kept for the presenter's life:
 * startWork fills in defaults, the setters change search text, follower and status, and each
 * requestData call sends the filter as it then stands. startWork has to run before the first
 * requestData so the defaults are in the filter; it also loads the follower list from the local
 * employee store. Detail replies are kept in mPartnerDetail for getPartnerDetail.
 */
package com.ellalin.desktop.module.partner.presenter;

import android.text.TextUtils;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.partner.bean.PartnerDetail;
import com.ellalin.desktop.module.partner.bean.PartnerListFilterParam;
import com.ellalin.desktop.module.partner.contract.PartnerManageContract;
import com.ellalin.desktop.module.partner.model.PartnerManageRepository;

import java.util.List;

public class PartnerManagePresenter extends BasePresenter<PartnerManageContract.View> implements PartnerManageContract.Presenter {
    /**
     * Mutated in place by the setters; a change takes effect only on the next requestData call.
     */
    private PartnerListFilterParam mFilterParam = new PartnerListFilterParam();
    /**
     * Last successfully loaded detail; null until a detail request succeeds, and left unchanged
     * when a later reply is null.
     */
    private PartnerDetail mPartnerDetail;

    private final PartnerManageRepository mModel = new PartnerManageRepository();

    public PartnerManagePresenter(PartnerManageContract.View mvpView) {
        super(mvpView);
    }

    @Override
    public void startWork() {
        // Defaults come first because requestData sends mFilterParam as it stands.
        initDefaultParam();
        requestFollowData();
        requestData();
    }

    private void initDefaultParam() {
        //默认跟进人为自己
        mFilterParam.setFollowId(getFollowId());
        // Default status filter; setStatus replaces it.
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
        mModel.requestList(mFilterParam, new OnResponseCallback<List<PnSuppArchive>>() {
            @Override
            public void success(List<PnSuppArchive> data) {
                if (!isViewAttached()) {
                    return;
                }
                // A null or empty list empties the rows and the detail pane, because no partner is
                // left to show.
                if (data == null || data.isEmpty()) {
                    getMvpView().loadPartnerData(data);
                    getMvpView().showStateEmpty();
                    getMvpView().showDetailEmpty();
                } else {
                    getMvpView().loadPartnerData(data);
                    getMvpView().showStateContent();
                }
            }

            @Override
            public void error(int errorCode, String message) {
                // A failed list request puts both the list and the detail pane into their error
                // states, as well as toasting the message.
                getMvpView().showErrorToast(message);
                getMvpView().showStateError();
                getMvpView().showDetailError();
            }
        });
    }

    @Override
    public void requestDetailData(String contactID) {
        // The detail pane enters its loading state before the request; the reply then moves it to
        // content, empty or error.
        getMvpView().showDetailLoading();
        mModel.requestDetail(contactID, new OnResponseCallback<PartnerDetail>() {
            @Override
            public void success(PartnerDetail data) {
                if (isViewAttached()){
                    if (data != null){
                        mPartnerDetail = data;
                        getMvpView().showDetailContent();
                        getMvpView().showDetail(data);
                    } else {
                        getMvpView().showDetailEmpty();
                    }
                }
            }

            @Override
            public void error(int errorCode, String message) {
                if (isViewAttached()) {
                    getMvpView().showDetailError();
                    getMvpView().showErrorToast(message);
                }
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
        // On error the follower list is left as it was and nothing is shown.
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
    public String getWholeAddress(String province, String city, String district, String mainAddress) {
        return checkNotNull(province) + checkNotNull(city) + checkNotNull(district) + checkNotNull(mainAddress);
    }

    private String checkNotNull(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    @Override
    public PartnerDetail getPartnerDetail() {
        return mPartnerDetail;
    }

    @Override
    public void setSearchContent(String searchContent) {
        mFilterParam.setSearchContent(searchContent);
    }

    @Override
    public String getFollowId() {
        // The default follower is the current user's ID, read from the repository on each call.
        return mModel.getLocalFollowInfo().getUserID();
    }

    @Override
    public String getFollowName() {
        return mModel.getLocalFollowInfo().getUserName();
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
