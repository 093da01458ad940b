/*
 * Splits a list into fixed-size pages, keeps them in a SparseArray keyed by page number, and shows
 * one page at a time in a BaseQuickAdapter. setNewData rebuilds every page from one list and shows
 * page 1. addData stores or reuses a single page and shows it. getData joins the stored pages back
 * into one list in key order. bindLayoutManager is optional; when it is set, each page switch
 * scrolls back to the top.
 */
package com.ellalin.android.common.recyclerviewadapterhelper;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：分页代理，使用分页加载时，用于保存上一页的数据
 */
public class DataPagingProxy<T, K extends BaseViewHolder> {
    public static final int PAGE_INDEX_FIRST = 1;
    private int mPageSize;
    private BaseQuickAdapter<T, K> mBaseQuickAdapter;
    /*保存，页面数据*/
    private SparseArray<List<T>> mDataArray;
    private RecyclerView.LayoutManager mLayoutManager;

    public void bindLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public DataPagingProxy(BaseQuickAdapter<T, K> baseQuickAdapter) {
        // Default page size is 20.
        init(20, baseQuickAdapter);
    }

    public DataPagingProxy(int pageSize,BaseQuickAdapter<T, K> baseQuickAdapter) {
        init(pageSize,baseQuickAdapter);
    }

    private void init(int pageSize,BaseQuickAdapter<T, K> baseQuickAdapter) {
        // A non-positive page size is rejected with the same NullPointerException as a missing
        // adapter.
        if (pageSize <= 0 || baseQuickAdapter == null) {
            throw new NullPointerException("参数不完整");
        }
        mPageSize = pageSize;
        mBaseQuickAdapter = baseQuickAdapter;
        mDataArray = new SparseArray<>();
    }


    /**
     * 初始化列表数据，默认展示第 {@link #PAGE_INDEX_FIRST} 页
     * ，然后缓存所有数据
     *
     * @param list
     */
    public void setNewData(List<T> list) {
        // A null or empty list leaves only an empty page under key 0, not under PAGE_INDEX_FIRST.
        if (list == null || list.isEmpty()) {
            mDataArray = new SparseArray<>();
            mDataArray.put(0, new ArrayList<>());
        } else {
            mDataArray.clear();
            int length = list.size();
            // 页数向上取整
            int pageNum = BigDecimal.valueOf(length).divide(BigDecimal.valueOf(mPageSize), 0).intValue();
            for (int i = PAGE_INDEX_FIRST; i <= pageNum; i++) {
                int start = (i - 1) * mPageSize;
                // Continuing that example, page 3 covers indexes 40 to 44, because end is clamped
                // from 60 down to 45.
                int end = i * mPageSize;
                if (end > length) {
                    end = length;
                }
                List<T> data = new ArrayList<T>();
                while (start < end) {
                    T t = list.get(start);
                    // Null elements are dropped, so a page can hold fewer than mPageSize items.
                    if (t != null) {
                        data.add(t);
                    }
                    start++;
                }
                mDataArray.put(i, data);
            }
        }
        showData(PAGE_INDEX_FIRST);

    }

    /**
     * 下一次页添加数据
     *
     * @param nextPageIndex 页码
     * @param list          待展示的下一页数据，为 null 时，直接显示已缓存的该页数据
     */
    public void addData(int nextPageIndex, List<T> list) {
        if (list != null) {
            // Replaces whatever was stored under that page number, and the given list is stored as
            // is rather than copied.
            mDataArray.put(nextPageIndex, list);
        }
        showData(nextPageIndex);

    }


    /**
     * Returns true both for a page number that was never stored and for one stored empty.
     */
    public boolean isDataEmpty(int index) {
        List<T> data = mDataArray.get(index);
        if (data == null || data.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 展示指定页码数据
     *
     * @param index
     */
    public void showData(int index) {

        mBaseQuickAdapter.setNewData(mDataArray.get(index));
        if (mLayoutManager != null) {
            // Scrolls to the page's first item, which is position 0 in the adapter.
            mLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * 按页码顺序合并所有页的数据
     *
     * @return
     */
    public List<T> getData() {
        int size = mDataArray.size();
        List<Integer> keys = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            int key = mDataArray.keyAt(i);
            keys.add(key);
        }
        // Sorting keeps pages in numeric order no matter how the keys were inserted.
        Collections.sort(keys);

        List<T> allData = new ArrayList<>();
        for (Integer key : keys) {
            List<T> pageData = mDataArray.get(key);
            // Missing and empty pages add nothing, so the result is just the non-empty pages
            // joined together.
            if (pageData != null && !pageData.isEmpty()) {
                allData.addAll(pageData);
            }
        }
        return allData;
    }


}
