/*
 * Adapts the tag filter grid, mixing title rows and selectable tag options in one flat list. An
 * item with an empty tag ID becomes a title row built in code, and any other item becomes an
 * option cell. Selection is kept in a map keyed by tag ID, separate from the list data. Clicking
 * an option toggles its map entry, calls the listener and redraws that cell, and the dialog reads
 * the map back through getSelectedOptions.
 */
package com.ellalin.desktop.module.print.ui.print_template;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.print.bean.PrintTemplateTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrintTemplateFilterAdapter extends BaseQuickAdapter<PrintTemplateTag, BaseViewHolder> {

    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_CONTENT = 30;

    /**
     * SPAN_SIZE_TITLE equals the seven-column grid the dialog creates, so a title fills a whole
     * row.
     */
    public static final int SPAN_SIZE_TITLE = 7;
    public static final int SPAN_SIZE_CONTENT = 1;

    public interface OnContentClickListener {
        void onClick(boolean isSelected, PrintTemplateTag options);
    }

    private OnContentClickListener mOnContentClickListener;
    /**
     * Keyed by tag ID, so options sharing an ID count as one selection and the last one put wins.
     */
    private HashMap<String, PrintTemplateTag> mSelectOptionsMap = new HashMap<>();

    public PrintTemplateFilterAdapter() {
        super(null);
    }

    @Override
    public int getDefItemViewType(int position) {
        if (TextUtils.isEmpty(mData.get(position).getTagID())) {
            return ITEM_TYPE_TITLE;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TITLE) {
            return new TitleViewHolder(createTitleView(parent));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ContentViewHolder(getItemView(R.layout.item_option_label, parent));
        }
        // Any other view type falls back to the base adapter's holder.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    private TextView createTitleView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        textView.setLayoutParams(layoutParams);
        // The shared title ID lets initTitleItem fill this code-built view through helper.setText.
        textView.setId(com.ellalin.android.componentservice.R.id.tv_title);
        // Padding is given in raw pixels, while the text size comes from a dimension resource read
        // in pixels.
        textView.setPadding(14, 18, 14,14);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.large_content_text_size));
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter));

        return textView;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintTemplateTag item) {
        int type = helper.getItemViewType();
        switch (type) {
            case ITEM_TYPE_TITLE:
                initTitleItem(helper, item);
                break;
            case ITEM_TYPE_CONTENT:
                initContentItem(helper, item);
                break;
            default:
                break;
        }
    }

    private void initTitleItem(BaseViewHolder helper, PrintTemplateTag item) {
        helper.setText(com.ellalin.android.componentservice.R.id.tv_title, item.getTagName());
    }

    private void initContentItem(BaseViewHolder helper, PrintTemplateTag item) {
        // The position is captured at bind time, and the click redraws the cell at that position.
        int position = helper.getAdapterPosition();
        TextView textView = helper.getView(R.id.tv_attribute);
        boolean isSelected = mSelectOptionsMap.containsKey(item.getTagID());
        textView.setText(item.getTagName());
        textView.setActivated(isSelected);
        // Selected options use the darker color along with the activated state.
        int colorRes = isSelected ? R.color.black_lighter : R.color.grey_font_primary;
        textView.setTextColor(ContextCompat.getColor(mContext, colorRes));
        textView.setOnClickListener(v -> {
            String itemId = item.getTagID();
            // The state is read again at click time. wasSelected is the state before the toggle,
            // so true means the tag was just deselected.
            boolean wasSelected = mSelectOptionsMap.containsKey(itemId);
            if (wasSelected) {
                mSelectOptionsMap.remove(itemId);
            } else {
                mSelectOptionsMap.put(itemId, item);
            }
            if (mOnContentClickListener != null) {
                mOnContentClickListener.onClick(wasSelected, item);
            }
            notifyItemChanged(position);
        });
    }

    /**
     * The selection is replaced before the data, so the newly bound cells already read the new
     * selection.
     */
    public void setNewData(List<PrintTemplateTag> selectOptions, List<PrintTemplateTag> options) {
        setSelectedOptions(selectOptions);
        setNewData(options);
    }

    /**
     * Returns a new list each call, so callers may change it without touching the map; its order
     * is not defined.
     */
    public List<PrintTemplateTag> getSelectedOptions() {
        if (mSelectOptionsMap.isEmpty())
            return new ArrayList<>(0);
        else
            return new ArrayList<>(mSelectOptionsMap.values());
    }

    public void setSelectedOptions(List<PrintTemplateTag> options) {
        // Null or an empty list clears the selection, and every row is redrawn either way.
        mSelectOptionsMap.clear();
        if (options != null) {
            for (PrintTemplateTag option : options) {
                String optionId = option.getTagID();
                mSelectOptionsMap.put(optionId, option);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        mOnContentClickListener = listener;
    }

    public class TitleViewHolder extends BaseViewHolder {

        TitleViewHolder(View view) {
            super(view);
        }
    }

    public class ContentViewHolder extends BaseViewHolder {

        ContentViewHolder(View view) {
            super(view);
        }
    }
}
