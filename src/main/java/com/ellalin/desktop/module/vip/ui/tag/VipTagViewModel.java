/*
 * Holds the member's chosen tag list as live data, so the tag picker can post its result through a
 * model scoped to its parent fragment.
 */
package com.ellalin.desktop.module.vip.ui.tag;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellalin.desktop.bean.vip.VipTag;

import java.util.List;

public class VipTagViewModel extends ViewModel {
    private final MutableLiveData<List<VipTag>> mVipTagList = new MutableLiveData<>();

    public void setVipTagList(List<VipTag> userList) {
        // setValue must be called on the main thread.
        mVipTagList.setValue(userList);
    }

    public MutableLiveData<List<VipTag>> getVipTagList() {
        return mVipTagList;
    }
}
