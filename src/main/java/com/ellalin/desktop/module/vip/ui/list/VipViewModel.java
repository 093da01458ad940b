/*
 * Activity-scoped holder of two LiveData streams: the member chosen in the list, and the last
 * member added or edited, which VipListFragment observes to reload.
 */
package com.ellalin.desktop.module.vip.ui.list;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellalin.desktop.bean.vip.Vip;

public class VipViewModel extends ViewModel {

    private final MutableLiveData<Vip> selected = new MutableLiveData<>();
    private final MutableLiveData<Vip> mModifyVip = new MutableLiveData<>();

    /**
     * 选择会员
     */
    public void setSelected(Vip vip) {
        // setValue must be called on the main thread, and it notifies active observers right away.
        selected.setValue(vip);
    }

    public MutableLiveData<Vip> getSelected() {
        return selected;
    }

    /**
     * 修改 or 新增会员成功
     */
    public void setModifyVip(Vip vip) {
        mModifyVip.setValue(vip);
    }

    public MutableLiveData<Vip> getModifyVip() {
        return mModifyVip;
    }
}
