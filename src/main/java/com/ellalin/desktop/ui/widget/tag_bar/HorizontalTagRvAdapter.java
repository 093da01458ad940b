/*
 * Renders each Tag as one tappable item in the horizontal bar and removes it when tapped. convert
 * formats the text and installs a click handler that drops the row from the adapter's list,
 * refreshes every row, then reports the removed tag and its former index to the OnItemListener.
 */
package com.ellalin.desktop.ui.widget.tag_bar;

import android.text.TextUtils;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;

import java.util.ArrayList;

/**
 * 功能描述：水平标签栏内容(rv)的适配器
 */

public class HorizontalTagRvAdapter<T extends Tag> extends BaseQuickAdapter<T, BaseViewHolder> {

    private OnItemListener<T> mOnItemListener;

    public HorizontalTagRvAdapter() {
        // Starts with an empty mutable list, so tap removals work even before any data is set.
        super(R.layout.item_filter_result, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setIsRecyclable(false);
        String title = item.getTitle();
        String value = item.getValue();
        // An empty or null title shows the value alone; otherwise a title "Colour" and a value
        // "Red" display as "Colour：Red", joined by a full-width colon.
        if (!TextUtils.isEmpty(title)) {
            // 如果标题的内容不为空时，就拼接成“标题：标签值”的形式
            value = title + "：" + value;
        }
        // 标签内容
        helper.setText(R.id.tv_content, value);

        // The index is captured at bind time; the full notifyDataSetChanged after each removal
        // rebinds every row, so each handler receives its new index.
        final int position = helper.getAdapterPosition();
        // 删除的点击事件
        helper.itemView.setOnClickListener(view -> {
            // 删除标签列表指定下标的数据
            mData.remove(position);
            // 通知数据更新
            notifyDataSetChanged();
            if (mOnItemListener != null) {
                // 通知接口，使用者重新获取标签列表
                mOnItemListener.onDeleteItem(position, item);
            }
        });
    }

    /**
     * 设置当标签Item被删除的监听
     */
    public void setOnItemListener(final OnItemListener<T> onItemListener) {
        mOnItemListener = onItemListener;
    }

    public interface OnItemListener<T extends Tag> {
        /**
         * 当标签被删除后
         *
         * @param position 删除的标签在列表中的下标
         * @param item     删除的标签
         */
        void onDeleteItem(int position, T item);
    }
}
