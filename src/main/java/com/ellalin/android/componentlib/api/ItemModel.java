package com.ellalin.android.componentlib.api;

import java.util.ArrayList;
import java.util.List;

/**
 * ApiModel carrying one list of rows under Item.
 */
public class ItemModel<T> extends ApiModel {

    private List<T> Item;

    public List<T> getItem() {
        return Item;
    }

    public void setItem(List<T> item) {
        Item = item;
    }

    /**
     * Appends one row, creating the list on first use.
     */
    public void fillItemOne(T item) {
        if (Item == null) {
            Item = new ArrayList<>();
        }
        Item.add(item);
    }
}
