/*
 * Drives the partner add/edit screen. The view supplies a PartnerModifyParam through setParam and
 * address parts through setBaseInfo, and the address parts are stored in the repository's Base
 * object. submit then sends the param as an add or an update depending on the isAddType flag. Both
 * paths validate the param first and show a loading dialog; on reply they dismiss it and either
 * finish the screen or toast the error. Replies touch the view only while it is still attached,
 * and detachView cancels requests through the repository.
 */
package com.ellalin.desktop.module.partner.presenter;

import android.text.TextUtils;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.module.partner.bean.PartnerModifyParam;
import com.ellalin.desktop.module.partner.bean.PartnerSerialNumber;
import com.ellalin.desktop.module.partner.contract.PartnerAddContract;
import com.ellalin.desktop.module.partner.model.PartnerAddRepository;
import com.ellalin.logger.Logger;

public class PartnerAddPresenter extends BasePresenter<PartnerAddContract.View> implements PartnerAddContract.Presenter {
    private final PartnerAddRepository mModel;
    /**
     * Set by the view through setParam before submit; submit validates it and sends it as is.
     */
    private PartnerModifyParam mParam;
    /**
     * true：新增；false：编辑
     */
    private boolean isAddType = true;

    public PartnerAddPresenter(PartnerAddContract.View mvpView) {
        super(mvpView);
        mModel = new PartnerAddRepository();
    }

    @Override
    public void setParam(PartnerModifyParam param) {
        mParam = param;
    }

    @Override
    public String getCurrencyUserName() {
        String name = mModel.getUser().getUserName();
        Logger.d("当前用户姓名:", name);
        return name;
    }

    @Override
    public String getCurrencyUserId() {
        String userId = mModel.getUser().getUserID();
        Logger.d("当前用户ID:", userId);
        return userId;
    }

    @Override
    public Base getBase() {
        return mModel.getBase();
    }

    @Override
    public void setBaseInfo(String province, String city, String district, String mainAddress) {
        mModel.getBase().setProvince(checkNotNull(province));
        mModel.getBase().setCity(checkNotNull(city));
        mModel.getBase().setDistrict(checkNotNull(district));
        mModel.getBase().setMainAddress(checkNotNull(mainAddress));
    }

    @Override
    public String getProvince() {
        return mModel.getBase().getProvince();
    }

    @Override
    public String getCity() {
        return mModel.getBase().getCity();
    }

    @Override
    public String getDistrict() {
        return mModel.getBase().getDistrict();
    }

    @Override
    public String getMainAddress() {
        return mModel.getBase().getMainAddress();
    }

    @Override
    public String getWholeAddress() {
        return getProvince() + getCity() + getDistrict() + getMainAddress();
    }

    /**
     * Maps both null and the empty string to "" (TextUtils.isEmpty is true for either) and returns
     * any other text unchanged.
     */
    private String checkNotNull(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    @Override
    public void requestSerialNumber() {
        mModel.requestSerialNumber(new OnResponseCallback<PartnerSerialNumber>() {
            @Override
            public void success(PartnerSerialNumber data) {
                // The serial reaches the view only when the view is attached and the reply carries
                // a non-empty serial; otherwise the view is not touched.
                if (isViewAttached()) {
                    if (data == null){
                        return;
                    }
                    String serial = data.getSerialNumber();
                    if (!TextUtils.isEmpty(serial)){
                        getMvpView().setSerialNumber(serial);
                    }
                }
            }

            @Override
            public void error(int errorCode, String message) {
                if (isViewAttached()){
                    getMvpView().showErrorToast(message);
                }
            }
        });
    }

    @Override
    public void submit() {
        if (isAddType){
            add();
        } else {
            update();
        }
    }

    @Override
    public void add() {
        addPartnerOperate();
    }

    private void addPartnerOperate() {
        // When validation fails nothing is sent and no dialog is shown; checkParam has already
        // toasted the reason.
        if (checkParam()) {
            getMvpView().showLoadingDialog();
            mModel.requestAdd(mParam, new OnResponseListener() {
                @Override
                public void success(String data) {
                    if (isViewAttached()) {
                        getMvpView().dismissLoadingDialog();
                        getMvpView().finishAfterSubmit();
                    }
                }

                @Override
                public void error(int code, String message) {
                    if (isViewAttached()) {
                        getMvpView().dismissLoadingDialog();
                        getMvpView().showErrorToast(message);
                    }
                }
            });
        }
    }

    @Override
    public void update() {
        if (checkParam()){
            getMvpView().showLoadingDialog();
            mModel.requestUpdate(mParam, new OnResponseListener() {
                @Override
                public void success(String data) {
                    if (isViewAttached()){
                        getMvpView().dismissLoadingDialog();
                        getMvpView().finishAfterSubmit();
                    }
                }

                @Override
                public void error(int code, String message) {
                    if (isViewAttached()) {
                        getMvpView().dismissLoadingDialog();
                        getMvpView().showErrorToast(message);
                    }
                }
            });
        }
    }

    @Override
    public boolean isAddType() {
        return isAddType;
    }

    @Override
    public void setAddType(boolean addType) {
        isAddType = addType;
    }

    @Override
    public void detachView() {
        // The view is detached before cancelling, so any reply that still arrives finds
        // isViewAttached false and does not touch the view.
        super.detachView();
        mModel.cancelRequest();
    }

    /**
     * Checks run in order: a null param fails with one toast, then an empty supplier name fails
     * with another, so only the first failing check is reported.
     */
    private boolean checkParam() {
        boolean check;
        if (mParam == null) {
            check = false;
            toast("请输入参数");
        } else if (TextUtils.isEmpty(mParam.getSupplyName())) {
            check = false;
            toast("请输入供应商名称");
        } else {
            check = true;
        }
        return check;
    }
}
