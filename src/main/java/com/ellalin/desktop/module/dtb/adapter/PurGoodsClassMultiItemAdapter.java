/*
 * Shows a tree of goods classes as expandable rows, binding each row by its view type through
 * convertLevel. A row with no children reports the pick to the listener and becomes the choice. A
 * row with children collapses, or asks the listener to show the next level. Several pieces of
 * state are shared by all rows: mChoiceGoods, the last clicked or default item; two selected-name
 * strings that drive highlighting; and a one-shot flag for the default selection. setUI reads all
 * of these on every bind, so any click that changes them has to be followed by a redraw before the
 * highlight moves.
 */
package com.ellalin.desktop.module.dtb.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseMultiItemQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;

import java.util.List;

public class PurGoodsClassMultiItemAdapter extends BaseMultiItemQuickAdapter<GoodsClass, BaseViewHolder> {

    /**
     * Class ID of the "all" entry in a level-two list. A childless row with this ID goes to
     * selectDefaultAllInLevelTwo instead of opening a goods list.
     */
    public final static String LEVEL_TWO_ALL_SELECT_ID = "000";

    /**
     * Numeric order matters: the click handlers test level < TYPE_LEVEL_TWO and level <
     * TYPE_LEVEL_THREE.
     */
    public static final int TYPE_LEVEL_ONE = 1;
    public static final int TYPE_LEVEL_TWO = 2;
    public static final int TYPE_LEVEL_THREE = 3;

    /**
     * setUI compares this by reference, so an equal but distinct GoodsClass object is not drawn as
     * chosen.
     */
    private GoodsClass mChoiceGoods;
    private String mSelectedLevelOneName="";
    private String mSelectedLevelTwoName="";
    /**
     * Cleared by the first bind that runs while a listener is set, so the default "all" request
     * fires at most once per adapter.
     */
    private boolean isDefaultLoadAll = true;
    private OnItemClickListener mOnItemClickListener;

    public PurGoodsClassMultiItemAdapter(List<GoodsClass> data) {
        super(data);
        // Both layouts are used with the ids iv_expand, tv_goods_class_name and
        // iv_select_vertical; item_rl_root is only touched for level one.
        addItemType(TYPE_LEVEL_ONE, R.layout.item_pur_goods_class_level_one);
        addItemType(TYPE_LEVEL_TWO, R.layout.item_pur_goods_class_level_two);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsClass gc) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_ONE:
            case TYPE_LEVEL_TWO:
            case TYPE_LEVEL_THREE:
                convertLevel(holder, gc, holder.getItemViewType());
                break;
        }
    }


    private void convertLevel(BaseViewHolder holder, final GoodsClass gc, final int level) {
        // A null class ID skips all binding and attaches no click handler, so the classID.equals
        // call in the handler never sees null.
        if (null == gc.getClassID()) return;
        generateNormalType(holder, gc);
        setExpandImage(holder, gc);
        // Null or empty sub-items make the row a selectable leaf; any children make it an
        // expand/collapse row.
        if (gc.getSubItems() == null || gc.getSubItems().size() == 0) {
            setChoiceView(holder);
            holder.itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    String classID = gc.getClassID();
                    // A level-one leaf clears both names so no other row stays highlighted by
                    // name; a level-two leaf records its own name instead.
                    boolean isLevelOne = level < TYPE_LEVEL_TWO;
                    if(!isLevelOne){
                        setSelectedLevelTwoName(gc.getClassName());
                    }else {
                        clearSelectedLevelOneName();
                        clearSelectedLevelTwoName();
                    }
                    if (classID.equals(LEVEL_TWO_ALL_SELECT_ID)) {
                        mOnItemClickListener.selectDefaultAllInLevelTwo(gc);
                    } else {
                        mOnItemClickListener.setOnShowGoodsListClickListener(gc, false);
                    }
                }
                // The leaf becomes the choice, and the full redraw moves the highlight off the
                // previously chosen row.
                hideExpand(gc, level);
                mChoiceGoods = gc;
                notifyDataSetChanged();
            });
        } else {
            holder.getView(R.id.iv_expand).setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(view -> {
                // Level-three rows never expand or collapse; the click still runs hideExpand and
                // records the choice.
                if(level < TYPE_LEVEL_THREE) {
                    if (gc.isExpanded()) {
                        // Uses the position at click time rather than at bind time, because rows
                        // above may have expanded or collapsed since this row was bound.
                        collapse(holder.getAdapterPosition());
                        clearSelectedLevelOneName();
                    } else {
                        if(level == TYPE_LEVEL_TWO){
                            setSelectedLevelTwoName(gc.getClassName());
                        }else if(level == TYPE_LEVEL_ONE) {
                            clearSelectedLevelTwoName();
                        }
                        setSelectedLevelOneName(gc.getClassName());
                        if (mOnItemClickListener != null) {
                            // Expansion is left to the listener. It receives the next level number
                            // and the clicked row's current adapter position, in that order.
                            mOnItemClickListener.setOnShowNextListClickListener(gc, level + 1, holder.getAdapterPosition());
                        }
                    }
                }
                // Unlike the leaf branch, this branch makes no notifyDataSetChanged call after
                // recording the choice.
                hideExpand(gc, level);
                mChoiceGoods = gc;
            });
        }
        // Runs before setUI, so on the very first bind the row just made the default choice is
        // drawn as chosen.
        initDefaultSelectedItem(holder,gc,level);
        setUI(holder, gc, level);
    }

    /**
     * Example: if the first row bound while a listener is set is "Drinks", mChoiceGoods becomes
     * that item, mSelectedLevelOneName becomes "Drinks", and the listener is told to load "all"
     * for level one.
     */
    private void initDefaultSelectedItem(BaseViewHolder holder, GoodsClass gc, int level) {
        if(mChoiceGoods == null && mOnItemClickListener!=null && isDefaultLoadAll){
            isDefaultLoadAll = false;
            mChoiceGoods = gc;
            setSelectedLevelOneName(gc.getClassName());
            mOnItemClickListener.selectDefaultAllInLevelOne();
        }
    }

    private void clearSelectedLevelTwoName() {
        mSelectedLevelTwoName="";
    }

    private void setSelectedLevelTwoName(String name) {
        mSelectedLevelTwoName=name;
    }

    private void clearSelectedLevelOneName() {
        mSelectedLevelOneName="";
    }

    private void setSelectedLevelOneName(String name) {
        mSelectedLevelOneName = name;
    }

    /***
     * 统一隐藏正在展开的列表
     */
    private void hideExpand(GoodsClass currentItem, int level) {
        // Only level-one clicks collapse anything. Every row in mData whose non-empty name differs
        // from the clicked item's name is collapsed by its data index, so rows sharing the clicked
        // name stay open.
        if (level == TYPE_LEVEL_ONE) {
            //收起除当前点击项以外的其他分类
            for (int i = 0; i < mData.size(); i++) {
                String lastName = mData.get(i).getClassName();
                if (null != currentItem && !TextUtils.isEmpty(lastName) && !currentItem.getClassName().equals(lastName)) {
                    collapse(i);
                }
            }
        }
    }

    /**
     * The four setText variants differ only in text colour, level-one background, and the flag
     * passed to setGone for iv_select_vertical.
     */
    private void setTextSelect(BaseViewHolder holder, int textViewId, int level) {
        holder.setTextColor(textViewId, getColor(R.color.orange_f17f2d));
        if (level == TYPE_LEVEL_ONE) {
            holder.setBackgroundColor(R.id.item_rl_root, getColor(R.color.white));
        }
        holder.setGone(R.id.iv_select_vertical, true);
    }

    private void setTextSelectWithoutVertical(BaseViewHolder holder, int textViewId, int level) {
        holder.setTextColor(textViewId, getColor(R.color.orange_f17f2d));
        if (level == TYPE_LEVEL_ONE) {
            holder.setBackgroundColor(R.id.item_rl_root, getColor(R.color.white));
        }
        holder.setGone(R.id.iv_select_vertical, false);
    }

    private void setTextNormalWithVertical(BaseViewHolder holder, int textViewId, int level) {
        holder.setTextColor(textViewId, getColor(R.color.black));
        if (level == TYPE_LEVEL_ONE) {
            holder.setBackgroundColor(R.id.item_rl_root, getColor(R.color.grey_F3F3F3));
        }
        holder.setGone(R.id.iv_select_vertical, true);
    }

    private void setTextNormal(BaseViewHolder holder, int textViewId, int level) {
        holder.setTextColor(textViewId, getColor(R.color.black));
        if (level == TYPE_LEVEL_ONE) {
            holder.setBackgroundColor(R.id.item_rl_root, getColor(R.color.grey_F3F3F3));
        }
        holder.setGone(R.id.iv_select_vertical, false);
    }

    private int getColor(int color) {
        return mContext.getResources().getColor(color);
    }

    /**
     * Decision order: the chosen item first, then name matches for level one, then the default
     * "all" rule for level two. Level-three rows get no styling here.
     */
    private void setUI(BaseViewHolder holder, GoodsClass gc, int level) {
        if (mChoiceGoods == gc) {
            if (level == TYPE_LEVEL_ONE) {  //一级选中颜色,
                holder.setGone(R.id.iv_select_vertical, true);
                if (mChoiceGoods.getSubItems() == null || mChoiceGoods.getSubItems().isEmpty()) {
                    setTextSelect(holder, R.id.tv_goods_class_name, level);
                } else {    // -> 一级分类(有二级分类)
                    if(mChoiceGoods.isExpanded()){ // -> 展开时高亮文字，不显示竖线
                        setTextSelect(holder, R.id.tv_goods_class_name, level);
                        // Overrides the iv_select_vertical flag that the previous call just set,
                        // leaving highlighted text without the vertical bar.
                        setTextSelectWithoutVertical(holder, R.id.tv_goods_class_name, level);
                    }else {     // -> 收起时恢复普通文字，显示竖线
                        setTextNormalWithVertical(holder, R.id.tv_goods_class_name, level);
                    }
                }
            } else if (level == TYPE_LEVEL_TWO) {   //二级选中颜色
                setTextSelect(holder, R.id.tv_goods_class_name, level);
            }
        } else if (level == TYPE_LEVEL_ONE) {
            // A level-one row that is not the choice is still highlighted when its name matches
            // the stored level-one name, such as the parent of the chosen level-two item.
            if (mSelectedLevelOneName.equals(gc.getClassName())) {
                setTextSelect(holder, R.id.tv_goods_class_name, level);
            } else {
                setTextNormal(holder, R.id.tv_goods_class_name, level);
            }
        } else if (level == TYPE_LEVEL_TWO) {
            // While no level-two name is stored, a row named with the localized "all" string is
            // highlighted. Every such bind also calls selectDefaultAllInLevelTwo, so redraws can
            // repeat this call.
            if (TextUtils.isEmpty(mSelectedLevelTwoName) && // -> 二级分类默认选中“全部”
                    gc.getClassName().equals(mContext.getString(R.string.all))) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.selectDefaultAllInLevelTwo(mChoiceGoods);
                }
                setTextSelect(holder, R.id.tv_goods_class_name, level);
            } else {
                setTextNormal(holder, R.id.tv_goods_class_name, level);
            }
        }
    }

    private void setExpandImage(BaseViewHolder holder, GoodsClass gc) {
        // The arrow is taken from the item's expanded flag at bind time, so it only changes after
        // a redraw.
        if (!gc.isExpanded()) {
            ((ImageView) holder.getView(R.id.iv_expand)).setImageResource(R.drawable.workbench_down_default);
        } else {
            ((ImageView) holder.getView(R.id.iv_expand)).setImageResource(R.drawable.workbench_up_default);
        }
    }

    private void generateNormalType(BaseViewHolder holder, GoodsClass gc) {
        holder.getView(R.id.iv_expand).setVisibility(View.VISIBLE);
        // Undoes any hiding left on a recycled holder before the name is set.
        holder.setGone(R.id.tv_goods_class_name, true);
        holder.setText(R.id.tv_goods_class_name, gc.getClassName());
    }

    private void setChoiceView(BaseViewHolder holder) {
        // INVISIBLE keeps the arrow's layout space, unlike GONE.
        holder.getView(R.id.iv_expand).setVisibility(View.INVISIBLE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        /**
         * Called here with the next level and the clicked row's adapter position, in that order.
         */
        void setOnShowNextListClickListener(GoodsClass arrayBean, int level, int currentLevel);

        /**
         * This adapter always passes false for isParentAll.
         */
        void setOnShowGoodsListClickListener(GoodsClass arrayBean, boolean isParentAll);

        void setOnShowParentAllGoodsClickListener(GoodsClass arrayBean);

        void selectDefaultAllInLevelTwo(GoodsClass currentData);
        void selectDefaultAllInLevelOne();
    }
}
