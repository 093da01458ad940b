/*
 * Shows a report picker list in which group-name title rows sit above selectable report rows, and
 * the row whose title matches the current report name is highlighted. A tap on a report row asks
 * the registered listener whether the switch is allowed. Only when the listener returns true does
 * the adapter adopt the new name and redraw every row, so the highlight moves. When the list sits
 * in a grid, title rows take the whole row and report rows keep the grid's earlier sizing.
 */
package com.ellalin.desktop.module.report.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseMultiItemQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.report.ChildReportItem;

import java.util.List;

public class RptChildSelectAdapter extends BaseMultiItemQuickAdapter<ChildReportItem, BaseViewHolder> {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;

    /**
     * Title of the report drawn as selected; it is compared with equals on every bind, so it has
     * to be non-null.
     */
    private String mCurrentReportName;
    private OnSelectItemListener onSelectItemListener;

    public RptChildSelectAdapter(List<ChildReportItem> data, String currentReportName) {
        super(data);
        mCurrentReportName = currentReportName;
        // Each view type gets its own layout: group titles use the title layout and reports use
        // the plain text item.
        addItemType(TYPE_TITLE, R.layout.item_sal_type_select_title);
        addItemType(TYPE_CONTENT, R.layout.item_text);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ChildReportItem typeSelectItem) {
        if (holder.getItemViewType() == TYPE_TITLE) {
            holder.setText(R.id.tv_type_title, typeSelectItem.getReportGroupName());
        } else {
            // The match is by report title text, so two reports with the same title would both be
            // highlighted.
            boolean isSelected = mCurrentReportName.equals(typeSelectItem.getReportTitle());
            int textColor = isSelected ? ContextCompat.getColor(mContext, R.color.black_lighter) : ContextCompat.getColor(mContext, R.color.grey_font_primary);
            int bgColor = isSelected ? ContextCompat.getColor(mContext, R.color.colorPrimary) : ContextCompat.getColor(mContext,R.color.transparent);

            holder.setText(R.id.tv_text, typeSelectItem.getReportTitle())
                    .setBackgroundColor(R.id.tv_text, bgColor)
                    .setTextColor(R.id.tv_text, textColor)
                    .itemView.setOnClickListener(v -> {
                // Taps do nothing without a listener or on an item whose report title is null or
                // empty.
                if (onSelectItemListener != null && !TextUtils.isEmpty(typeSelectItem.getReportTitle())) {
                    boolean isSelectSuccess = onSelectItemListener.onSelectItem(typeSelectItem);
                    // A false answer leaves the highlight where it was, so the listener can refuse
                    // a switch, for example while the current report is still loading.
                    if (isSelectSuccess) {
                        mCurrentReportName = typeSelectItem.getReportTitle();
                        // Each row's colours depend on mCurrentReportName, so a full redraw is
                        // needed to clear the old highlight and paint the new one.
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * 网格布局下标题项占满整行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The lookup already on the manager is kept so report rows keep whatever span size it
            // gave them, default or custom.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_TITLE) {
                        // With a span count of 3, a title row returns 3 and fills the row, while a
                        // report row under the default lookup returns 1, so three reports share a
                        // row.
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return spanSizeLookup.getSpanSize(position);
                    }
                }
            });
        }
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(ChildReportItem typeSelectItem);
    }

}
