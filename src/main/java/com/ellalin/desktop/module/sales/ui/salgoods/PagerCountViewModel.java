/*
 * Shares a page string through LiveData between views using this model. setValue must run on the
 * main thread, and observers get the latest page.
 */
package com.ellalin.desktop.module.sales.ui.salgoods;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PagerCountViewModel extends ViewModel {
    private MutableLiveData<String> mString = new MutableLiveData<>();
    public void setPage(String page) {
        mString.setValue(page);
    }

    public LiveData<String> getPage() {
        return mString;
    }
    @Override
    protected void onCleared() {
        super.onCleared();
        mString = null;
    }
}
