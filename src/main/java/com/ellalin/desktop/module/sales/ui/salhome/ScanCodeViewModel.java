/*
 * Shares the most recent scanned code between observers: setScanCode publishes it through a
 * MutableLiveData with setValue, which must run on the main thread, and getScanCode hands it out
 * as read-only LiveData.
 */
package com.ellalin.desktop.module.sales.ui.salhome;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ScanCodeViewModel extends ViewModel {
    private MutableLiveData<String> mScanCode;

    public ScanCodeViewModel() {
        mScanCode = new MutableLiveData<>();
    }

    /**
     * 扫码的结果
     */
    public void setScanCode(String scanCode) {
        mScanCode.setValue(scanCode);
    }

    public LiveData<String> getScanCode() {
        return mScanCode;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mScanCode = null;
    }
}
