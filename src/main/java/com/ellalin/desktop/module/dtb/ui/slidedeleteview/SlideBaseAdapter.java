package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellalin.android.common.adapter.ViewHolder;

import java.util.List;

/**
 * 带滑动删除技能的适配器基类: rows of one layout, filled by convert. A row may show an icon at its
 * right end (getRightIcon).
 */
public abstract class SlideBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public SlideBaseAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * The icon shown at the right end of the row, or null for none.
     */
    public ImageView getRightIcon(int position) {
        return null;
    }
}
