/*
 * Holds one Boolean sync flag in LiveData, so observers are notified whenever setItem changes it.
 */
package com.ellalin.desktop.common.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 全局商品同步状态管理
 */
public class GoodsSyncViewModel extends ViewModel {
    private MutableLiveData<Boolean> mSync = new MutableLiveData<Boolean>();

    public void setItem(Boolean input) {
        // LiveData.setValue must be called on the main thread.
        mSync.setValue(input);
    }

    public LiveData<Boolean> getItem() {
        return mSync;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mSync = null;
    }
}
