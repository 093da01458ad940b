/*
 * Holds the state shared by the card write-off screens as LiveData. This covers the member being
 * charged, a refresh flag, and three lists of goods counts (bought, can buy, expired). Setters
 * publish new values and getters hand out the LiveData for observers.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.bean.vip.VipGoodsCount;

import java.util.List;

public class VipGoodsCountViewModel extends ViewModel {

    private MutableLiveData<Vip> chargeVip = new MutableLiveData<>();
    private MutableLiveData<Boolean> refresh = new MutableLiveData<>();
    private MutableLiveData<List<VipGoodsCount>> boughtList = new MutableLiveData<>();
    private MutableLiveData<List<VipGoodsCount>> canBuyList = new MutableLiveData<>();
    private MutableLiveData<List<VipGoodsCount>> expiredList = new MutableLiveData<>();

    public void setChargeVip(Vip vip) {
        // setValue, here and in the other setters, must be called on the main thread. Observers
        // receive the new value right away if they are active.
        chargeVip.setValue(vip);
    }

    public void setRefresh(Boolean refresh) {
        this.refresh.setValue(refresh);
    }

    public void setBoughtList(List<VipGoodsCount> boughtList) {
        this.boughtList.setValue(boughtList);
    }

    public void setCanBuyList(List<VipGoodsCount> canBuyList) {
        this.canBuyList.setValue(canBuyList);
    }

    public void setExpiredList(List<VipGoodsCount> expiredList) {
        this.expiredList.setValue(expiredList);
    }

    public MutableLiveData<Vip> getChargeVip() {
        return chargeVip;
    }

    /**
     * Every setRefresh call sets a new value and notifies observers, even if the Boolean is the
     * same as before.
     */
    public MutableLiveData<Boolean> getRefresh() {
        return refresh;
    }

    /**
     * The getters return the mutable LiveData itself, so holders can observe it and also write to
     * it directly.
     */
    public MutableLiveData<List<VipGoodsCount>> getBoughtList() {
        return boughtList;
    }

    public MutableLiveData<List<VipGoodsCount>> getCanBuyList() {
        return canBuyList;
    }

    public MutableLiveData<List<VipGoodsCount>> getExpiredList() {
        return expiredList;
    }
}
