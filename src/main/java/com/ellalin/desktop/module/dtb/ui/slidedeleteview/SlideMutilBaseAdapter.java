/*
 * Lets a slide-to-delete list show rows in more than one layout. When a MultiItemTypeSupport is
 * given, the view type count, each row's type and each row's layout all come from it, and the row
 * is bound through ViewHolder.get followed by the subclass's convert. Without one, every call
 * falls back to SlideBaseAdapter.
 */
package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellalin.android.common.adapter.MultiItemTypeSupport;
import com.ellalin.android.common.adapter.ViewHolder;

import java.util.List;

/**
 * 带滑动删除技能的适配器基类类，支持多种条目布局
 * <p/>
 */
public abstract class SlideMutilBaseAdapter<T> extends SlideBaseAdapter<T> {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public SlideMutilBaseAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, datas, -1);
        this.mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        if (mMultiItemTypeSupport != null) {
            return mMultiItemTypeSupport.getViewTypeCount();
        }

        return super.getViewTypeCount();
    }


    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null) {
            // The item for the type is read from mDatas, which is the same list reference handed
            // to the parent constructor.
            return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mMultiItemTypeSupport != null) {
            int layoutId = mMultiItemTypeSupport.getLayoutId(position, getItem(position));
            // ViewHolder.get receives convertView and the layout id, and the view returned is the
            // holder's own view.
            ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
            convert(viewHolder, getItem(position));

            return viewHolder.getConvertView();
        } else {
            return super.getView(position, convertView, parent);
        }
    }


}
