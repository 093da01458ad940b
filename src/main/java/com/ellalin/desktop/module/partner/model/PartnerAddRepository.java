/*
 * Thin model for the partner add/edit screen: it forwards add, update and serial-number requests
 * to PartnerApiService and holds state that the presenter reads back. That state is the current
 * user, taken from GlobalVariables once when the repository is built, and one Base object that the
 * presenter fills with address parts.
 */
package com.ellalin.desktop.module.partner.model;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.model.BaseRepository;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.partner.apiservice.PartnerApiService;
import com.ellalin.desktop.module.partner.bean.PartnerModifyParam;
import com.ellalin.desktop.module.partner.bean.PartnerSerialNumber;
import com.ellalin.desktop.module.partner.contract.PartnerAddContract;

public class PartnerAddRepository extends BaseRepository implements PartnerAddContract.Model {

    private final PartnerApiService mApiService = new PartnerApiService();
    /**
     * Read once at construction; getUser returns this same reference for the repository's
     * lifetime.
     */
    private User mUser = GlobalVariables.share().getMyUser();
    /**
     * Mutable address holder shared with the presenter, which writes into it through setBaseInfo
     * and reads each part back through its getters.
     */
    private Base mBase = new Base();

    @Override
    public User getUser() {
        return mUser;
    }

    @Override
    public Base getBase() {
        return mBase;
    }

    @Override
    public void requestAdd(PartnerModifyParam param, OnResponseListener listener) {
        mApiService.requestAddPartner(param, listener);
    }

    @Override
    public void requestSerialNumber(OnResponseCallback<PartnerSerialNumber> callback) {
        mApiService.requestSerialNumber(callback);
    }

    @Override
    public void requestUpdate(PartnerModifyParam param, OnResponseListener listener) {
        mApiService.requestModifyPartner(param, listener);
    }
}
