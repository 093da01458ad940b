/*
 * CommonAdapter for lists that mix row layouts. A MultiItemTypeSupport gives each row's layout and
 * view type, and getView asks ViewHolder.get for a holder of that layout before calling convert.
 * Without a support object it falls back to CommonAdapter's behaviour.
 */
package com.ellalin.android.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多类型条目的 {@link CommonAdapter}，布局与类型由 {@link MultiItemTypeSupport} 给出
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // The single-layout id is not used on the support path, where each row's layout comes from
        // getLayoutId.
        super(context, datas, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        return mMultiItemTypeSupport != null ? mMultiItemTypeSupport.getViewTypeCount() : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Under BaseAdapter's rules, view types must lie in 0..getViewTypeCount()-1, so ListView
        // recycles a row only into rows of the same type.
        return mMultiItemTypeSupport != null
                ? mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position))
                : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mMultiItemTypeSupport == null) {
            return super.getView(position, convertView, parent);
        }
        int layoutId = mMultiItemTypeSupport.getLayoutId(position, getItem(position));
        // ViewHolder.get also compares layout ids, so a recycled row of another layout is inflated
        // afresh instead of being reused.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
