/*
 * Holds one inflated row view and a cache of its child views for list adapters. The holder stores
 * itself as the row's tag, so get() finds it again when the row is recycled. getView looks each
 * child up by id on first use, and the setters fill children and return the holder so calls can be
 * chained.
 */
package com.ellalin.android.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView/GridView 条目的 ViewHolder，保存在 convertView 的 tag 中并缓存子 View
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;
    private final int mLayoutId;
    private int mPosition;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mContext = context;
        mLayoutId = layoutId;
        mPosition = position;
        // Inflated with the parent, for its layout params, but not attached, since adapters must
        // return the row unattached.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 复用 convertView 中的 ViewHolder；没有或布局不同时新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // The instanceof check also covers a row with no tag. A holder built for another layout is
        // not reused, and a new row is inflated instead.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder.mLayoutId == layoutId) {
                // The position is refreshed on reuse, so getPosition matches the row now shown.
                holder.mPosition = position;
                return holder;
            }
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public int getPosition() {
        return mPosition;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * @param visible true 显示，false 为 GONE
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden child takes no layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
