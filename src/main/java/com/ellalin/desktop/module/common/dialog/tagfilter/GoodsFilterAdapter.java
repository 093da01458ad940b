/*
 * Displays a flat list of options in which an option whose id is empty is a group header and any
 * other option is a selectable tag, keeping the current selection in a map keyed by option id.
 * Clicking a tag toggles it. For an option that is not multiple, selecting it first clears every
 * selected option of the same type, so each such type holds at most one choice. The selection is
 * seeded through setSelectedOptions or the two-list setNewData and read back, ordered by sort
 * value, through getSelectedOptions.
 */
package com.ellalin.desktop.module.common.dialog.tagfilter;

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
import com.ellalin.desktop.bean.option.Option;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoodsFilterAdapter<O extends Option> extends BaseQuickAdapter<O, BaseViewHolder> {

    public static final int SPAN_SIZE_TITLE = 3;
    public static final int SPAN_SIZE_CONTENT = 1;
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_CONTENT = 2;
    private OnContentClickListener<O> mOnContentClickListener;
    /**
     * Keyed by option id, so two options with the same id count as one selection and the later one
     * replaces the earlier.
     */
    private HashMap<String, O> mSelectOptionsMap = new HashMap<>();

    public GoodsFilterAdapter() {
        super(null);
    }

    @Override
    public int getDefItemViewType(int position) {
        O option = getData().get(position);
        // An id that TextUtils reports as empty marks a header row; the dialog's span lookup gives
        // such rows the full width.
        return TextUtils.isEmpty(option.getId()) ? ITEM_TYPE_TITLE : ITEM_TYPE_CONTENT;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TITLE) {
            return new TitleViewHolder(createTitleView(parent));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ContentViewHolder(getItemView(R.layout.item_option_label, parent));
        }

        return super.onCreateDefViewHolder(parent, viewType);
    }

    private TextView createTitleView(ViewGroup parent) {
        TextView tvTitle = new TextView(parent.getContext());
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This id lets initTitleItem set the header text through the holder's view lookup.
        tvTitle.setId(com.ellalin.android.componentservice.R.id.tv_title);
        tvTitle.setPadding(14, 18, 14, 14);
        float textSize = mContext.getResources().getDimension(R.dimen.large_content_text_size);
        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it a second time.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int colorResId = R.color.black_lighter;
        int color = ContextCompat.getColor(mContext, colorResId);
        tvTitle.setTextColor(color);
        return tvTitle;
    }

    @Override
    protected void convert(BaseViewHolder helper, O item) {
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case ITEM_TYPE_CONTENT:
                initContentItem(helper, item);
                break;
            case ITEM_TYPE_TITLE:
                initTitleItem(helper, item);
                break;
            default:
                break;
        }
    }

    private void initTitleItem(BaseViewHolder helper, O item) {
        helper.setText(com.ellalin.android.componentservice.R.id.tv_title, item.getName());
    }

    private void initContentItem(BaseViewHolder helper, O item) {
        int adapterPosition = helper.getAdapterPosition();
        TextView tvAttribute = helper.getView(R.id.tv_attribute);

        // Selection is read from the map on every bind, so any row redrawn after the map changes
        // shows the new state.
        boolean select = mSelectOptionsMap.containsKey(item.getId());
        tvAttribute.setText(item.getName());
        tvAttribute.setActivated(select);
        int colorResId = select ? R.color.black : R.color.grey_858585;
        int color = ContextCompat.getColor(mContext, colorResId);
        tvAttribute.setTextColor(color);

        // Example: tags A and B share a type, are not multiple, and A is selected. Tapping B
        // removes A, adds B, reports onClick(false, B), then refreshes the whole list so A is
        // redrawn unselected. Tapping B again removes it and reports onClick(true, B).
        tvAttribute.setOnClickListener(v -> {
            String optionId = item.getId();
            boolean optionMultiple = item.isMultiple();
            boolean isContain = mSelectOptionsMap.containsKey(optionId);
            if (isContain) {
                mSelectOptionsMap.remove(optionId);
            } else {
                if (!optionMultiple) {
                    removeSelectedOpByType(item.getType());
                }
                mSelectOptionsMap.put(optionId, item);
            }
            if (mOnContentClickListener != null) {
                mOnContentClickListener.onClick(isContain, item);
            }
            // A multiple option changes only its own row, so refreshing that row is enough; a
            // single choice may have cleared another row, which needs the full refresh.
            if (optionMultiple) {// 多选
                notifyItemChanged(adapterPosition);
            } else {
                notifyDataSetChanged();
            }
        });
    }

    private void removeSelectedOpByType(int type) {
        // The iterator's remove is used because removing through the map while looping over its
        // entries would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, O>> iterator = mSelectOptionsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, O> selectedOptionEntry = iterator.next();
            if (type == selectedOptionEntry.getValue().getType()) {
                iterator.remove();
            }
        }
    }

    public void setNewData(List<O> selectOpList, List<O> data) {
        // The selection is set before the rows so that binding the new rows reads the new
        // selection.
        setSelectedOptions(selectOpList);
        setNewData(data);
    }

    public List<O> getSelectedOptions() {
        if (mSelectOptionsMap.isEmpty()) {
            // An empty selection gives a new empty list rather than null.
            return new ArrayList<>(0);
        }

        // The copy is sorted ascending by getSort, so sort values 5 and 2 come back as 2 then 5,
        // whatever the map's order.
        List<O> options = new ArrayList<>(mSelectOptionsMap.values());
        // 排序
        Collections.sort(options, (o1, o2) -> o1.getSort() - o2.getSort());
        return options;
    }

    public void setSelectedOptions(List<O> optionsList) {
        // Replaces rather than merges: the old selection is dropped, and a null list leaves
        // nothing selected.
        mSelectOptionsMap.clear();
        if (optionsList != null) {
            for (O option : optionsList) {
                String optionId = option.getId();
                mSelectOptionsMap.put(optionId, option);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnContentClickListener(OnContentClickListener<O> onContentClickListener) {
        mOnContentClickListener = onContentClickListener;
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

    public interface OnContentClickListener<O extends Option> {
        /**
         * isCancel is true when the tap removed the option from the selection and false when it
         * added it.
         */
        void onClick(boolean isCancel, O o);
    }

}
