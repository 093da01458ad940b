/*
 * Holds the order goods list as LiveData so views can observe it: setItem publishes a new list and
 * getItem exposes it as read-only LiveData.
 */
package com.ellalin.desktop.module.dtb.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellalin.desktop.bean.order.OrderGoodsItems;

import java.util.List;

/**
 * 订单商品 ViewModel
 */
public class OrderGoodsViewModel extends ViewModel {

    private MutableLiveData<List<OrderGoodsItems>> mItem = new MutableLiveData();

    public void setItem(List<OrderGoodsItems> item) {
        // setValue must be called on the main thread, and it notifies the active observers.
        mItem.setValue(item);
    }

    public LiveData<List<OrderGoodsItems>> getItem() {
        return mItem;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mItem = null;
    }
}
