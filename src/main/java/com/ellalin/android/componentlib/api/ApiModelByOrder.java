package com.ellalin.android.componentlib.api;

import java.util.ArrayList;
import java.util.List;

/**
 * ApiModel with a sort list; entries are sent in the order added.
 */
public class ApiModelByOrder<T> extends ApiModel {

    private List<T> Order = new ArrayList<>();

    public void addOrder(T order) {
        Order.add(order);
    }
}
