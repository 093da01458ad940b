/*
 * Shares the member being charged and a submit flag through LiveData; both setters assign value,
 * so they must be called on the main thread.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ellalin.desktop.bean.vip.Vip

class DepositOperateViewModel : ViewModel() {

    val chargeVip = MutableLiveData<Vip>()

    val submit = MutableLiveData<Boolean>()

    fun setChargeVip(vip: Vip) {
        chargeVip.value = vip
    }

    fun setSubmit(submit: Boolean) {
        this.submit.value = submit
    }
}
