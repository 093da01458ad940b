/*
 * Shares a View.OnClickListener through LiveData, so each observer receives the latest listener
 * passed to setItem.
 */
package com.ellalin.desktop.module.sales.viewmodel;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ClickEventViewModel extends ViewModel {
    private MutableLiveData<View.OnClickListener> mEvent = new MutableLiveData<>();

    public void setItem(View.OnClickListener event) {
        mEvent.setValue(event);
    }

    public LiveData<View.OnClickListener> getItem() {
        return mEvent;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // After clearing, getItem returns null, so it must not be used once the owner is gone.
        mEvent = null;
    }
}
