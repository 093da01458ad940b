/*
 * Holds a list of PayItems in LiveData for observers; setList replaces the whole list and must be
 * called on the main thread.
 */
package com.ellalin.desktop.module.sales.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellalin.desktop.bean.possal.PayItems;

import java.util.List;

public class PayItemsViewModel extends ViewModel {
    private MutableLiveData<List<PayItems>> mList = new MutableLiveData<>();

    public void setList(List<PayItems> items) {
        mList.setValue(items);
    }

    public MutableLiveData<List<PayItems>> getList() {
        return mList;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // getList returns null after this runs.
        mList = null;
    }
}
