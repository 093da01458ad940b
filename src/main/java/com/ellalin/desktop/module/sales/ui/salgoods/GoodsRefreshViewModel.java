/*
 * Holds a string in LiveData so that views sharing this model are told when the goods should
 * refresh. setValue requires the main thread, and observers receive the latest value.
 */
package com.ellalin.desktop.module.sales.ui.salgoods;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GoodsRefreshViewModel extends ViewModel {
    private MutableLiveData<String> mGoodsRefresh = new MutableLiveData<>();
    public void setItem(String item) {
        mGoodsRefresh.setValue(item);
    }
    public LiveData<String> getItem() {
        return mGoodsRefresh;
    }
    @Override
    protected void onCleared() {
        super.onCleared();
        mGoodsRefresh = null;
    }
}
