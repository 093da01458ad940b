/*
 * Binds a two-level list of goods classes to RecyclerView rows. Top-level rows use a larger font,
 * show an expand arrow when their child count is above zero, and are highlighted when selected;
 * child rows use a smaller font and show a marker when selected. Selection lives in two shared
 * fields, the selected class and the selected top class id, which row clicks write and every later
 * bind reads. The first bind of row 0, while no top class is chosen, selects that row and posts a
 * click on it, so the click listener fires without user input. A selected top class that has sub
 * items is expanded during its bind.
 */
package com.ellalin.desktop.module.dtb.ui;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.common.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.List;

public class GoodsClassRvAdapter extends BaseQuickAdapter<GoodsClass, BaseViewHolder> {

    /**
     * Sentinel meaning no top class is chosen yet. After resetSelectedTopClass restores it, the
     * next bind of position 0 selects the first row again.
     */
    private static final String UNKNOWN_SELECTED_TOP_CLASS_ID = "UNKNOWN_SELECTED_TOP_CLASS_ID";
    public static final String USUAL_CLASS_ID = "0";
    public static final String USUAL_CLASS_NAME = LanguageUtils.getString(R.string.all);

    /**
     * Last clicked or default-selected class. Child-row binding calls a method on it, so it must
     * be set before any child row is bound.
     */
    private GoodsClass mSelectedClass;
    private String mSelectedTopClassId = UNKNOWN_SELECTED_TOP_CLASS_ID;
    /**
     * When false, every row is drawn unselected, although clicks still update the selection
     * fields.
     */
    private boolean mSelectedEnable = true;

    private OnGoodsClassClickListener<GoodsClass> mOnGoodsClassClickListener;
    private OnGoodsClassSelectedListener<GoodsClass> mOnGoodsClassSelectedListener;

    public GoodsClassRvAdapter(List<GoodsClass> data) {
        super(R.layout.item_goods_first_class, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsClass goodsClass) {
        // Position at bind time, used for the row 0 default check and for expand.
        int position = holder.getAdapterPosition();
        holder.setText(R.id.tv_goods_class_name, goodsClass.getClassName());
        // Sets the marker image and orange text before the branches below choose the final color
        // and visibility.
        holder.setImageResource(R.id.view_selected, R.drawable.shape_circle_corner_orange_solid);
        holder.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.orange_f17f2d));
        // A top class records its own id and a child records its parent's id, so the parent row of
        // a clicked child stays highlighted. Rows are not redrawn here; the new state shows on
        // later binds. The listener receives the position at click time.
        holder.itemView.setOnClickListener(view -> {
            mSelectedClass = goodsClass;
            if (goodsClass.isTopLevel()) {
                mSelectedTopClassId = goodsClass.getGoodsClassId();
            } else {
                mSelectedTopClassId = goodsClass.getParentClassID();
            }
            if (mOnGoodsClassClickListener!=null){
                mOnGoodsClassClickListener.onGoodsClassClick(holder.getAdapterPosition(),goodsClass);
            }
        });

        if (goodsClass.isTopLevel()) {
            // Runs only while no top class is chosen and this is row 0. The fields are set now so
            // this bind draws it selected, and the posted click runs after binding to notify the
            // listener.
            if (UNKNOWN_SELECTED_TOP_CLASS_ID.equals(mSelectedTopClassId) && position == 0) {
                mSelectedClass = goodsClass;
                mSelectedTopClassId = goodsClass.getGoodsClassId();
                // 默认选中第一个一级分类
                getRecyclerView().post(holder.itemView::performClick);
            }
            // 判断是否有孩子节点
            boolean hasChild = NumberUtils.formatBigDecimal(goodsClass.getChildCount()).compareTo(BigDecimal.ZERO) > 0;
            // 展开/折叠图标(有孩子节点则显示)
            holder.setVisible(R.id.iv_expand, hasChild);

            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            float textSize = mContext.getResources().getDimension(R.dimen.large_content_text_size);
            TextView tvName = holder.getView(R.id.tv_goods_class_name);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Selected top row: up arrow, and the dot marker only when it has no children, since
            // such a class has no child row to mark.
            if (mSelectedEnable && mSelectedTopClassId.equals(goodsClass.getGoodsClassId())) {//选中一级分类
                holder.itemView.setBackgroundResource(R.color.background);
                holder.setImageResource(R.id.iv_expand, R.drawable.workbench_up_default);
                holder.setVisible(R.id.view_selected, !hasChild);
                holder.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.orange_f17f2d));

                // The isExpanded check keeps repeated binds of the selected row from expanding it
                // again.
                if (!goodsClass.isExpanded() && goodsClass.hasSubItem()) {
                    expand(position, false, false);
                }
            } else {//未选中一级分类
                holder.itemView.setBackgroundResource(R.color.white);
                holder.setImageResource(R.id.iv_expand, R.drawable.workbench_down_default);
                holder.setVisible(R.id.view_selected, false);
                holder.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.black));
            }
            /*
             * 二级分类
             */
        } else {
            // Child rows never show the expand arrow.
            holder.setGone(R.id.iv_expand, false);
            holder.itemView.setBackgroundResource(R.color.background);
            float textSize = mContext.getResources().getDimension(R.dimen.normal_content_text_size);
            TextView tvName = holder.getView(R.id.tv_goods_class_name);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // A child row also counts as selected when the last click was on a top class whose id
            // equals this child's own id. The comparison is with the child's id, not its parent's
            // id.
            boolean topSelected = mSelectedClass.isTopLevel() && mSelectedTopClassId.equals(goodsClass.getGoodsClassId());
            // Reference comparison: only the same GoodsClass instance that was clicked matches,
            // not an equal copy.
            boolean subSelected = mSelectedClass == goodsClass || topSelected;
            if (mSelectedEnable && subSelected) {//选中二级分类
                holder.setVisible(R.id.view_selected, true);
                holder.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.orange_f17f2d));
            } else {//未选中二级分类
                holder.setVisible(R.id.view_selected, false);
                holder.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.black));
            }
        }
    }

    /**
     * 是否显示选中的分类
     */
    public void setSelectedEnable(boolean selectedEnable) {
        this.mSelectedEnable = selectedEnable;
        // Rebinds all rows so the flag takes effect at once.
        notifyDataSetChanged();
    }

    /**
     * 重置一级分类选中
     */
    public void resetSelectedTopClass(){
        // Does not refresh the list; the reset takes effect on the next bind.
        mSelectedTopClassId = UNKNOWN_SELECTED_TOP_CLASS_ID;
    }

    public void setOnGoodsClassClickListener(OnGoodsClassClickListener<GoodsClass> onGoodsClassClickListener) {
        this.mOnGoodsClassClickListener = onGoodsClassClickListener;
    }

    public void setOnGoodsClassSelectedListener(OnGoodsClassSelectedListener<GoodsClass> onGoodsClassSelectedListener) {
        this.mOnGoodsClassSelectedListener = onGoodsClassSelectedListener;
    }

    public interface OnGoodsClassClickListener<T> {
        /**
         * Called on each row click, after the selection fields are updated.
         */
        void onGoodsClassClick(int position, T item);
    }
    public interface OnGoodsClassSelectedListener<T> {
        void onGoodsClassSelected(int position, T item);
    }
}
