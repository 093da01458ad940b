/*
 * Holds the tag data and a set of pre-checked positions. TagFlowLayout registers itself as the
 * data-changed listener. notifyDataChanged, and any setSelectedList call, make the layout rebuild
 * every tag view and apply the pre-checked positions again. The onSelected and unSelected hooks
 * get the tag view each time its checked state changes.
 */
package com.ellalin.android.widget.tag;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives a TagFlowLayout its tags. Subclasses may replace mTagDatas and call notifyDataChanged.
 */
public abstract class TagAdapter<T> {
    protected List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    /**
     * Positions to show checked on the next rebuild; indexes past getCount are never used.
     */
    private final Set<Integer> mCheckedPosList = new HashSet<>();

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<>() : datas;
    }

    public TagAdapter(T[] datas) {
        mTagDatas = new ArrayList<>(Arrays.asList(datas));
    }

    /**
     * Set by TagFlowLayout.setAdapter; until then notifyDataChanged does nothing.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * Sets the tags shown as selected, and redraws.
     */
    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    /**
     * Replaces, not adds to, the pre-checked positions; null clears them. Duplicates collapse in
     * the set.
     */
    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    public Set<Integer> getPreCheckedList() {
        // Returns the set itself, so changes to it are used on the next rebuild.
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /**
     * Whether this tag starts selected, besides the pre-checked positions.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
