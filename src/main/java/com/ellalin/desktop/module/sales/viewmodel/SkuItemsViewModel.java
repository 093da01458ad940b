/*
 * Holds a list of GoodsSkuItems in LiveData; setList replaces the list and must be called on the
 * main thread because it uses setValue.
 */
package com.ellalin.desktop.module.sales.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellalin.desktop.bean.possal.GoodsSkuItems;

import java.util.List;

public class SkuItemsViewModel extends ViewModel {
    private MutableLiveData<List<GoodsSkuItems>> mList = new MutableLiveData<>();

    public void setList(List<GoodsSkuItems> list) {
        mList.setValue(list);
    }

    public MutableLiveData<List<GoodsSkuItems>> getList() {
        return mList;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // getList returns null once cleared.
        mList = null;
    }
}
