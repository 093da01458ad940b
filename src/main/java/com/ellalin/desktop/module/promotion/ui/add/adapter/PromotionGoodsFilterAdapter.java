/*
 * Shows filter options as a list that mixes heading rows and selectable labels. An option with an
 * empty id becomes a heading built in code, and any other option becomes a toggle label. Selection
 * lives in a map keyed by option id. setSelectedOptions or setNewData(selected, data) seed the
 * map, label taps flip entries in it, and getSelectedOptions reads it back sorted. Each tap also
 * notifies OnContentClickListener and rebinds the tapped row.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.utils.TextUtils;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.promotion.PromotionOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PromotionGoodsFilterAdapter extends BaseQuickAdapter<PromotionOption, BaseViewHolder> {

    public static final int SPAN_SIZE_TITLE = 4;
    public static final int SPAN_SIZE_CONTENT = 1;

    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_CONTENT = 2;

    /**
     * Keyed by option id, so two options that share an id count as one selection, and the last one
     * put wins.
     */
    private HashMap<String, PromotionOption> mSelectOptionsMap = new HashMap<>();

    private OnContentClickListener mOnContentClickListener;

    public PromotionGoodsFilterAdapter() {
        // Starts without a list, so no rows appear until setNewData supplies data.
        super(null);
    }

    @Override
    public int getDefItemViewType(int position) {
        // An option with no id is a heading, for example a group name with an empty id. An option
        // with an id is a selectable value.
        if (TextUtils.isEmpty(mData.get(position).getId())) {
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
        // Any other view type falls back to a title holder, so a holder is always returned.
        return new TitleViewHolder(createTitleView(parent));
    }

    private TextView createTitleView(ViewGroup parent) {
        TextView titleView = new TextView(parent.getContext());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setId(com.ellalin.android.componentservice.R.id.tv_title);
        // Padding is in raw pixels. Text size uses COMPLEX_UNIT_PX because getDimension already
        // returns pixels.
        titleView.setPadding(14, 18, 14, 14);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.large_content_text_size));
        titleView.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter));
        return titleView;
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionOption item) {
        // Dispatches on the view type that getDefItemViewType chose from the option id.
        switch (helper.getItemViewType()) {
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

    private void initTitleItem(BaseViewHolder helper, PromotionOption item) {
        helper.setText(com.ellalin.android.componentservice.R.id.tv_title, item.getName());
    }

    private void initContentItem(BaseViewHolder helper, PromotionOption item) {
        int position = helper.getAdapterPosition();
        TextView attributeTv = helper.getView(R.id.tv_attribute);
        // Selection is looked up by id, not by object identity, so a restored list made of
        // different instances still marks the matching labels.
        boolean selected = mSelectOptionsMap.containsKey(item.getId());
        attributeTv.setText(item.getName());
        attributeTv.setActivated(selected);
        // The activated state and white text together give the selected look, and black_lighter
        // text marks an unselected label.
        attributeTv.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.black_lighter));
        attributeTv.setOnClickListener(v -> {
            String key = item.getId();
            // selecting holds the state before the tap. true means the option was selected and is
            // now being removed, and the listener receives this pre-tap value.
            boolean selecting = mSelectOptionsMap.containsKey(key);
            if (selecting) {
                mSelectOptionsMap.remove(key);
            } else {
                mSelectOptionsMap.put(key, item);
            }
            if (mOnContentClickListener != null) {
                mOnContentClickListener.onClick(selecting, item);
            }
            // Only this row is rebound, to refresh its color and activated state.
            notifyItemChanged(position);
        });
    }

    public void setNewData(List<PromotionOption> selectedOptions, List<PromotionOption> data) {
        // The selection is set before the data, so the new rows bind against the new selection.
        // setSelectedOptions also triggers a full refresh.
        setSelectedOptions(selectedOptions);
        setNewData(data);
    }

    public List<PromotionOption> getSelectedOptions() {
        List<PromotionOption> options;
        if (mSelectOptionsMap.isEmpty()) {
            // A new list is returned in every case, so callers can modify it without touching the
            // map.
            options = new ArrayList<>(0);
        } else {
            // Ordered by ascending getSort whatever the order of selection, for example sorts 3,
            // 1, 2 come back as 1, 2, 3.
            options = new ArrayList<>(mSelectOptionsMap.values());
            // sort the items by sort value before return
            Collections.sort(options, (o1, o2) -> o1.getSort() - o2.getSort());
        }
        return options;
    }

    public void setSelectedOptions(List<PromotionOption> selectOptions) {
        // Replaces rather than merges: earlier selections are dropped, and a null list leaves
        // nothing selected.
        mSelectOptionsMap.clear();
        if (selectOptions != null) {
            for (PromotionOption option : selectOptions) {
                String key = option.getId();
                mSelectOptionsMap.put(key, option);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        mOnContentClickListener = onContentClickListener;
    }

    public interface OnContentClickListener {
        void onClick(boolean selected, PromotionOption refer);
    }
}
