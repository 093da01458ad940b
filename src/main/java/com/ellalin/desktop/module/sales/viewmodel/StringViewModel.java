/*
 * Holds one String in LiveData and exposes it read-only, so it changes only through setItem, which
 * must run on the main thread.
 */
package com.ellalin.desktop.module.sales.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class StringViewModel extends ViewModel {
    private MutableLiveData<String> mString = new MutableLiveData<>();

    public void setItem(String string) {
        mString.setValue(string);
    }

    public LiveData<String> getItem() {
        return mString;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // getItem returns null after clearing.
        mString = null;
    }
}
