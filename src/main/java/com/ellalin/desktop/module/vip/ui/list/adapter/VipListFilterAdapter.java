/*
 * Builds a grid of filter options under section titles: a row with an empty ID is drawn as
 * full-width title text, and any other row as a toggleable option label. Selected options are kept
 * in one map keyed by ID and type. For single-choice types, a second map also records the last
 * clicked option of each type. A click toggles the option, drops other selected options of the
 * same single-choice type, tells the listener whether it removed, and redraws all rows. Callers
 * seed the selection through setSelectedOptions or setNewData, and read it back sorted by type
 * order.
 */
package com.ellalin.desktop.module.vip.ui.list.adapter;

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
import com.ellalin.desktop.bean.vip.VipFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Option grid with title rows; a selection key is the ID length, the item ID and then its type.
 */
public class VipListFilterAdapter extends BaseQuickAdapter<VipFilter, BaseViewHolder> {
    /**
     * These are the view types returned by getDefItemViewType: title for an empty ID, content
     * otherwise.
     */
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_CONTENT = 2;

    public static final int SPAN_SIZE_TITLE = 3;
    public static final int SPAN_SIZE_CONTENT = 1;

    /**
     * Keys carry the ID length before the ID, so distinct ID and type pairs never share an entry.
     */
    private HashMap<String, VipFilter> mSelectOptionsMap = new HashMap<>();
    /**
     * Holds the last clicked option per single-choice type, keyed by type. Each click overwrites
     * the entry, and only setSelectedOptions clears it.
     */
    private HashMap<String, VipFilter> mSingleSelectMap = new HashMap<>();

    private OnContentClickListener mOnContentClickListener;

    public VipListFilterAdapter() {
        // Uses the list constructor with null data and gives no layout id, so both row kinds are
        // built in onCreateDefViewHolder.
        super(null);
    }

    @Override
    public int getDefItemViewType(int position) {
        VipFilter item = mData.get(position);
        String id = item.getID();
        // Both null and empty IDs make a title row, so content rows always have a non-empty ID.
        return TextUtils.isEmpty(id) ? ITEM_TYPE_TITLE : ITEM_TYPE_CONTENT;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TITLE) {
            return new TitleViewHolder(createTitleView(parent));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ContentViewHolder(getItemView(R.layout.item_option_label, parent));
        }

        // Any other view type falls back to the base adapter.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    private TextView createTitleView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so a title fills the row width and wraps
        // its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        textView.setLayoutParams(layoutParams);
        // initTitleItem finds the view by this id through the holder, so the two must stay the
        // same.
        textView.setId(com.ellalin.android.componentservice.R.id.tv_title);
        // Padding is in raw pixels. The text size below is also set in pixels, taken from a
        // dimension that getDimension has already converted.
        textView.setPadding(14, 18, 14, 14);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimension(R.dimen.large_content_text_size));
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter));

        return textView;
    }

    @Override protected void convert(BaseViewHolder helper, VipFilter item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case ITEM_TYPE_TITLE:
                initTitleItem(helper, item);
                break;
            case ITEM_TYPE_CONTENT:
                initContentItem(helper, item);
                break;
        }
    }

    private void initTitleItem(BaseViewHolder helper, VipFilter item) {
        helper.setText(com.ellalin.android.componentservice.R.id.tv_title, item.getTypeName());
    }

    private void initContentItem(BaseViewHolder helper, VipFilter item) {
        helper.getAdapterPosition();
        TextView textView = helper.getView(R.id.tv_attribute);
        // Is null unless an option of this type was clicked while its type was single-choice.
        VipFilter singleSelectItem = mSingleSelectMap.get(item.getType());
        // For example, say type T is single-choice with options A and B. Clicking B stores B here,
        // so when A is next bound it is removed from the selection, even if setSelectedOptions
        // restored it.
        boolean isNotSameOption =
                singleSelectItem == null ? false : !item.getID().equals(singleSelectItem.getID());
        if (isNotSameOption) {
            // This pruning happens only while binding, so it reaches only rows that get bound. The
            // click path clears siblings across the whole selection.
            mSelectOptionsMap.remove(keyOf(item));
        }

        boolean isChecked = mSelectOptionsMap.containsKey(keyOf(item));

        textView.setText(item.getName());
        textView.setActivated(isChecked);
        textView.setTextColor(ContextCompat.getColor(mContext,
                isChecked ? R.color.black : R.color.grey_858585));

        textView.setOnClickListener(v -> {
            // This is recorded before the toggle, so even a click that unselects a single-choice
            // option becomes that type's current choice.
            if (item.getIsMultiple() != 1) mSingleSelectMap.put(item.getType(), item);
            String key = keyOf(item);
            boolean isContain = mSelectOptionsMap.containsKey(key);
            // isContain is the state before the click, so true means this click removed the
            // option, and the listener receives it as the remove flag.
            if (isContain) {
                mSelectOptionsMap.remove(key);
            } else {
                mSelectOptionsMap.put(key, item);
                // Siblings are cleared only on add, which keeps at most one selected option per
                // single-choice type; unselecting leaves the others alone.
                if (item.getIsMultiple() != 1) removeSingleSelectSiblings(item);
            }

            if (mOnContentClickListener != null) mOnContentClickListener.onClick(isContain, item);

            // A full redraw is needed because sibling rows anywhere in the grid may have lost
            // their checked state.
            notifyDataSetChanged();
        });
    }

    /**
     * For example, ID "12" with type "A" gives "2:12A". String.valueOf turns a null ID into
     * "null", so such an ID gives a key starting "4:null" instead of failing.
     */
    private static String keyOf(VipFilter item) {
        String id = String.valueOf(item.getID());
        return id.length() + ":" + id + item.getType();
    }

    private void removeSingleSelectSiblings(VipFilter item) {
        // Removing through the iterator keeps the HashMap valid during the loop; removing through
        // the map here would throw ConcurrentModificationException.
        Iterator<VipFilter> iterator = mSelectOptionsMap.values().iterator();
        while (iterator.hasNext()) {
            VipFilter other = iterator.next();
            // TextUtils.equals treats two nulls as equal, so options with no type count as one
            // group.
            if (android.text.TextUtils.equals(other.getType(), item.getType())
                    && !android.text.TextUtils.equals(other.getID(), item.getID())) {
                iterator.remove();
            }
        }
    }

    /**
     * The selection is set before the rows so the first bind already sees it. The inner call
     * resolves to the base single-list setNewData.
     */
    public void setNewData(List<VipFilter> selectedOptions, List<VipFilter> data) {
        setSelectedOptions(selectedOptions);
        this.setNewData(data);
    }

    /**
     * Returns a new list each time, so a caller can change it without touching the selection.
     */
    public List<VipFilter> getSelectedOptions() {
        if (mSelectOptionsMap.isEmpty()) {
            return new ArrayList<>(0);
        } else {
            List<VipFilter> vipFilterList = new ArrayList<>(mSelectOptionsMap.values());
            // Sorts ascending by type order. Options with equal order keep HashMap iteration
            // order, which is not fixed.
            Collections.sort(vipFilterList, (o1, o2) -> (o1.getTypeSortBy() - o2.getTypeSortBy()));
            return vipFilterList;
        }
    }

    /**
     * Replaces the whole selection, and null clears it. mSingleSelectMap is cleared too, so
     * earlier single-choice clicks do not unselect restored options on the next bind.
     */
    public void setSelectedOptions(List<VipFilter> list) {
        mSelectOptionsMap.clear();
        mSingleSelectMap.clear();
        if (list != null) {
            // Items with the same key collapse to the last one in the list.
            for (VipFilter item : list) {
                String key = keyOf(item);
                mSelectOptionsMap.put(key, item);
            }
        }

        notifyDataSetChanged();
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        mOnContentClickListener = onContentClickListener;
    }

    /**
     * The holder classes add no behaviour and only give the two row kinds distinct holder types.
     */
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

    /**
     * remove is true when the click unselected the filter, and false when it selected it.
     */
    public interface OnContentClickListener {
        void onClick(boolean remove, VipFilter filter);
    }
}
