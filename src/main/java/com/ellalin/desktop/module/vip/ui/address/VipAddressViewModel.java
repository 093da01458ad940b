/*
 * Holds the last LocationBean published by the address screen so the fragment it is scoped to can
 * observe the chosen location.
 */
package com.ellalin.desktop.module.vip.ui.address;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellalin.android.common.location.LocationBean;

public class VipAddressViewModel extends ViewModel {

    private final MutableLiveData<LocationBean> mLocationBean = new MutableLiveData<>();

    /**
     * setValue delivers the value to active observers and must be called on the main thread.
     */
    public void setLocationBean(LocationBean locationBean) {
        mLocationBean.setValue(locationBean);
    }

    public MutableLiveData<LocationBean> getLocationBean() {
        return mLocationBean;
    }

}
