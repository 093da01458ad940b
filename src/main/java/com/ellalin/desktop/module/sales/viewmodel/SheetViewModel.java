/*
 * Holds three independent LiveData values: a PosSheet item, a second PosSheet stored through
 * setList, and a sheet ID string. Each setter uses setValue, so it must run on the main thread,
 * and observers see only the latest value.
 */
package com.ellalin.desktop.module.sales.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellalin.desktop.bean.possal.PosSheet;

public class SheetViewModel extends ViewModel {
    private MutableLiveData<PosSheet> mItem = new MutableLiveData<>();
    private MutableLiveData<PosSheet> mList = new MutableLiveData<>();
    private MutableLiveData<String> mSheetID = new MutableLiveData<>();

    public void setItem(PosSheet posSheet) {
        mItem.setValue(posSheet);
    }

    public LiveData<PosSheet> getItem() {
        return mItem;
    }

    public void setList(PosSheet list) {
        mList.setValue(list);
    }

    /**
     * Unlike getItem, this getter and getSheetID expose the mutable holder.
     */
    public MutableLiveData<PosSheet> getList() {
        return mList;
    }

    public void setSheetID(String sheetId) {
        mSheetID.setValue(sheetId);
    }

    public MutableLiveData<String> getSheetID() {
        return mSheetID;
    }

    @Override
    protected void onCleared() {
        // All three getters return null after clearing.
        super.onCleared();
        mItem = null;
        mList = null;
        mSheetID = null;
    }
}
