/*
 * Renders a two-level goods-class list in which top-level rows can expand into child rows. It
 * tracks one selected class and the top-level ID that class belongs to. Binding drives selection:
 * the first bind of a top-level row at position 0, made while nothing is selected, selects it and
 * posts a click on it. The selected top-level row is expanded during binding, and each bind of the
 * selected item is reported to the selected listener. Clicks only update the selection fields and
 * forward the event without refreshing, so rows restyle only on their next bind.
 */
package com.ellalin.desktop.module.common.adapter.goodsclass;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.BaseGoodsClass;
import com.ellalin.desktop.common.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 通用商品类目的Adapter
 */

public class GoodsClassRvAdapter<T extends BaseGoodsClass<T> & OnGoodsClassIdCallback> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Sentinel meaning no top-level class has been chosen; convert checks it to trigger
     * auto-selection, and resetSelectedTopClass restores it.
     */
    private static final String UNKNOWN_SELECTED_TOP_CLASS_ID = "UNKNOWN_SELECTED_TOP_CLASS_ID";//未知的顶级商品分类ID，即未选择
    public static final String USUAL_CLASS_ID = "0";
    /**
     * Resolved once when the class loads, through LanguageUtils.
     */
    public static final String USUAL_CLASS_NAME = LanguageUtils.getString(R.string.commonly_used);

    /**
     * 当前选中的顶级分类ID
     * */
    private String mSelectedTopClassId = UNKNOWN_SELECTED_TOP_CLASS_ID;
    /**
     * 是否可以选中当前的Item，若该值为false，当前将不显示选中状态；默认为可以选中
     * */
    private boolean mSelectedEnable = true;

    /**
     * 当前选中的商品分类
     * */
    private T mSelectedClass;
    private OnGoodsClassClickListener<T> mOnGoodsClassClickListener;
    /**
     * 监听选中的商品类
     * */
    private OnGoodsClassSelectedListener<T> mOnGoodsClassSelectedListener;

    public GoodsClassRvAdapter(List<T> data) {
        super(R.layout.item_goods_first_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Captured at bind time for the checks below. The click reads the position when it happens,
        // so a row shifted by an expand reports where it is now.
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_goods_class_name, item.getClassName());
        // A top-level click stores its own ID and a child click stores its parent's ID, so the
        // parent row of a selected child is drawn as selected.
        helper.itemView.setOnClickListener(v -> {
            mSelectedClass = item;
            if (item.isTopLevel()) {
                mSelectedTopClassId = item.getGoodsClassId();
            } else {
                mSelectedTopClassId = item.getParentClassID();
            }
            if (null != mOnGoodsClassClickListener) {
                mOnGoodsClassClickListener.onGoodsClassClick(helper.getAdapterPosition(), item);
            }
        });

        if (item.isTopLevel()) {
            if (UNKNOWN_SELECTED_TOP_CLASS_ID.equals(mSelectedTopClassId) && position == 0) {
                mSelectedClass = item;
                mSelectedTopClassId = item.getGoodsClassId();
                // The click is posted rather than run inline, so it happens after the current bind
                // or layout pass and reaches the click listener as a tap would.
                getRecyclerView().post(helper.itemView::performClick);
            }

            // The child count is parsed as a BigDecimal; the expand arrow shows only when it is
            // greater than zero.
            boolean showExpand = NumberUtils.formatBigDecimal(item.getChildCount()).compareTo(BigDecimal.ZERO) > 0;
            helper.setVisible(R.id.iv_expand, showExpand);

            float largeTextSize = mContext.getResources().getDimension(R.dimen.large_content_text_size);
            ((TextView) helper.getView(R.id.tv_goods_class_name)).setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);

            if (mSelectedEnable && mSelectedTopClassId.equals(item.getGoodsClassId())) {
                helper.itemView.setBackgroundResource(R.color.background);
                helper.setImageResource(R.id.iv_expand, R.drawable.workbench_up_default);
                // The selection marker shows only on a row without children; a row with children
                // shows the up arrow instead.
                helper.setVisible(R.id.view_selected, !showExpand);
                helper.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.black_lighter));
                // Expands the selected top-level row in place. The isExpanded check stops later
                // binds from expanding it again.
                if (!item.isExpanded() && item.hasSubItem()) {
                    expand(position, false, false);
                }
            } else {
                helper.itemView.setBackgroundResource(R.color.white);
                helper.setImageResource(R.id.iv_expand, R.drawable.workbench_down_default);
                helper.setVisible(R.id.view_selected, false);
                helper.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.grey_font_primary));
            }
        } else {
            helper.setGone(R.id.iv_expand, false);

            float smallTextSize = mContext.getResources().getDimension(R.dimen.large_content_text_size);
            ((TextView) helper.getView(R.id.tv_goods_class_name)).setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

            // A child row counts as selected when it is the selected item, or when the selected
            // item is top-level and its ID equals this child's ID.
            boolean selected = (mSelectedClass.isTopLevel() && mSelectedTopClassId.equals(item.getGoodsClassId()));
            if (mSelectedClass == item || selected) {
                selected = true;
            }

            // With selection disabled, every row is drawn unselected, although the selection
            // fields keep their values.
            if (mSelectedEnable && selected) {
                helper.setVisible(R.id.view_selected, true);
                helper.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.black_lighter));
                helper.itemView.setBackgroundResource(R.color.background);
            } else {
                helper.setVisible(R.id.view_selected, false);
                helper.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.grey_font_primary));
                helper.itemView.setBackgroundResource(R.color.white);
            }
        }
        // Fires on every bind of the selected item, including rebinds during scrolling or refresh,
        // and passes the position captured at bind time.
        if (mSelectedClass == item && null != mOnGoodsClassSelectedListener) {
            mOnGoodsClassSelectedListener.onGoodsClassSelected(position, item);
        }
    }

    public void setSelectedEnable(boolean selectedEnable) {
        mSelectedEnable = selectedEnable;
        // Rebinds every row so the new setting takes effect at once.
        notifyDataSetChanged();
    }

    public void resetSelectedTopClass() {
        // Only the top-level ID is cleared; mSelectedClass stays the same and no refresh happens.
        // Auto-selection runs when position 0 next binds.
        mSelectedTopClassId = UNKNOWN_SELECTED_TOP_CLASS_ID;
    }

    public void setOnGoodsClassClickListener(OnGoodsClassClickListener<T> onGoodsClassClickListener) {
        mOnGoodsClassClickListener = onGoodsClassClickListener;
    }

    public void setOnGoodsClassSelectedListener(OnGoodsClassSelectedListener<T> onGoodsClassSelectedListener) {
        mOnGoodsClassSelectedListener = onGoodsClassSelectedListener;
    }

    public interface OnGoodsClassClickListener<T> {
        /**
         * 当点击分类的时候
         * */
        void onGoodsClassClick(int position, T goodsClass);
    }
    public interface OnGoodsClassSelectedListener<T> {
        /**
         * 当选中分类的时候
         * */
        void onGoodsClassSelected(int position, T goodsClass);
    }
}
