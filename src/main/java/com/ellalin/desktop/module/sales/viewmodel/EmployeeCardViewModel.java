/*
 * Holds the current EmployeeCard in LiveData; setEmployeeCard must run on the main thread because
 * it uses setValue.
 */
package com.ellalin.desktop.module.sales.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellalin.desktop.bean.nfc.EmployeeCard;

public class EmployeeCardViewModel extends ViewModel {
    private MutableLiveData<EmployeeCard> mEmployeeCard = new MutableLiveData<>();


    public void setEmployeeCard(EmployeeCard employeeCard) {
        mEmployeeCard.setValue(employeeCard);
    }

    /**
     * Returns the mutable holder, so callers can also write to it directly.
     */
    public MutableLiveData<EmployeeCard> getEmployeeCard() {
        return mEmployeeCard;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // getEmployeeCard returns null after this runs.
        mEmployeeCard = null;
    }
}
