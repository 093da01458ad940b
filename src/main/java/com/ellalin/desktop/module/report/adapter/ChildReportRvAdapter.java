/*
 * Lists reports in a grid in which header rows carry a group name and content rows carry a
 * selectable report title. The selection is held as a title string, so every content row with that
 * title is drawn as selected. A selected row uses black text on a transparent background and has
 * iv_background toggled by the same flag, while other rows use grey text on white. A click on a
 * row with a non-empty title is passed to the listener, and only a true return moves the selection
 * and redraws the list. When attached to a GridLayoutManager, header rows are widened to the full
 * row.
 */
package com.ellalin.desktop.module.report.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseMultiItemQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.report.ChildReportItem;

public class ChildReportRvAdapter extends BaseMultiItemQuickAdapter<ChildReportItem, BaseViewHolder> {

    /**
     * Must be set through setSelectedReportName before content rows are bound, because binding
     * calls equals on it and a null here would throw.
     */
    private String mSelectedReportName;
    private OnSelectItemListener onSelectItemListener;

    /**
     * These must match the item type each ChildReportItem reports: 1 picks the header layout and 2
     * the content layout.
     */
    final static private int TYPE_TITLE = 1;
    final static private int TYPE_CONTENT = 2;

    public ChildReportRvAdapter() {
        // Starts with no data; rows arrive later through the adapter's data setters.
        super(null);
        addItemType(TYPE_TITLE, R.layout.item_child_report_title);
        addItemType(TYPE_CONTENT, R.layout.item_child_report_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildReportItem item) {
        if (helper.getItemViewType() == TYPE_TITLE) {
            helper.setText(R.id.tv_child_report_classify, item.getReportGroupName());
        } else {
            boolean isSelected = mSelectedReportName.equals(item.getReportTitle());

            int textColor = isSelected ?
                    ContextCompat.getColor(mContext, R.color.black) :
                    ContextCompat.getColor(mContext, R.color.grey_font_primary);
            int backgroundColor = isSelected ?
                    ContextCompat.getColor(mContext, R.color.transparent) :
                    ContextCompat.getColor(mContext, R.color.white);

            helper.setText(R.id.tv_child_report_name, item.getReportTitle())
                    .setBackgroundColor(R.id.tv_child_report_name, backgroundColor)
                    .setTextColor(R.id.tv_child_report_name, textColor)
                    .setGone(R.id.iv_background, isSelected)
                    .itemView.setOnClickListener(view -> {
                // Rows with a null or empty title cannot be selected, and the listener can refuse
                // any other row by returning false.
                if (null != onSelectItemListener && !TextUtils.isEmpty(item.getReportTitle()) && onSelectItemListener.onSelectItem(item)) {
                    mSelectedReportName = item.getReportTitle();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Only stores the name; the list is not redrawn here.
     */
    public void setSelectedReportName(String selectedReportName) {
        mSelectedReportName = selectedReportName;
    }

    //grid横向占满
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers are left unchanged.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The previous lookup is kept so content rows keep their old span size. For example,
            // with a span count of 3 a header row takes all 3 spans, while a content row keeps
            // what the old lookup returns, which is 1 for the default lookup.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_TITLE ? gridLayoutManager.getSpanCount() : spanSizeLookup.getSpanSize(position);
                }
            });
        }
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(ChildReportItem item);
    }
}
