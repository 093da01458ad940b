/*
 * Renders a tree of goods classes up to three levels deep, with a separate row layout for each
 * level registered by view type. convert sends rows of the three levels to convertLevel. That
 * method treats a class ID of "00" or "0" as the uncategorized row and everything else as a normal
 * row. A normal row without children becomes selectable and asks the listener to show its goods. A
 * normal row with children collapses itself when expanded, or else asks the listener to open the
 * next level. mChoiceGoods remembers the last selected row, and setChoiceColor outlines the row
 * with the same class ID after each full redraw. Delete, edit and add-child buttons only forward
 * the class to the listener.
 */
package com.ellalin.desktop.module.goods.ui.goodsclass.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseMultiItemQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;

import java.util.List;

public class GoodsClassMultiItemAdapter extends BaseMultiItemQuickAdapter<GoodsClass, BaseViewHolder> {
    /**
     * View types; the constructor maps each one to its layout.
     */
    public static final int TYPE_LEVEL_ONE = 1;
    public static final int TYPE_LEVEL_TWO = 2;
    public static final int TYPE_LEVEL_THREE = 3;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Last clicked leaf or uncategorized class; it is compared by class ID when rows are coloured.
     */
    private GoodsClass mChoiceGoods;

    public GoodsClassMultiItemAdapter(List<GoodsClass> data) {
        super(data);

        addItemType(TYPE_LEVEL_ONE, R.layout.item_goods_class_level_one);
        addItemType(TYPE_LEVEL_TWO, R.layout.item_goods_class_level_two);
        addItemType(TYPE_LEVEL_THREE, R.layout.item_goods_class_level_three);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClass item) {
        // Rows of any other view type are left unbound.
        int itemLevel = helper.getItemViewType();
        if (itemLevel == TYPE_LEVEL_ONE || itemLevel == TYPE_LEVEL_TWO || itemLevel == TYPE_LEVEL_THREE) {
            convertLevel(helper, item, itemLevel);
        }

    }

    private void convertLevel(BaseViewHolder helper, GoodsClass item, int itemLevel) {
        // A row whose class ID is null gets no binding, no click listener and no highlight.
        if (item.getClassID() == null) {
            return;
        }
        // Both "00" and "0" mark the uncategorized row.
        if ("00".equals(item.getClassID()) || "0".equals(item.getClassID())) {
            generateUncategorizedType(helper, item);
        } else {
            generateNormalType(helper, item);
            generateNormalEvent(helper, item, itemLevel);
            setExpandImage(helper, item);
            // A class counts as a leaf when its sub-items are null or empty.
            if (item.getSubItems() == null || item.getSubItems().size() == 0) {
                setChoiceView(helper);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // false tells the listener this is a normal class, not the
                            // uncategorized one.
                            mOnItemClickListener.setOnShowGoodsListClickListener(item, false);
                        }
                        mChoiceGoods = item;

                        // A full redraw moves the highlight from the old row to this one.
                        notifyDataSetChanged();
                    }
                });
            } else {
                helper.getView(R.id.iv_expand).setVisibility(View.VISIBLE);
                helper.itemView.setOnClickListener(view -> {
                    // Level-three rows with children ignore the click. For a level 1 row at
                    // position 3 that is not expanded, the listener gets level 2 and position 3.
                    if (itemLevel < TYPE_LEVEL_THREE) {
                        if (item.isExpanded()) {
                            collapse(helper.getAdapterPosition());
                        } else {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.setOnShowNextListClickListener(item, itemLevel + 1, helper.getAdapterPosition());
                            }
                        }
                    }
                });
            }
        }
        // Runs for both the uncategorized and the normal branch, so every bound row gets its
        // outline reset.
        setChoiceColor(helper, item);
    }

    private void setExpandImage(BaseViewHolder helper, GoodsClass item) {
        // The icon follows the current expanded state of the class.
        if (!item.isExpanded()) {
            ((ImageView) helper.getView(R.id.iv_expand)).setImageResource(R.drawable.chujia);
        } else {
            ((ImageView) helper.getView(R.id.iv_expand)).setImageResource(R.drawable.chujian);
        }
    }

    /**
     * 未分类的显示
     */
    private void generateUncategorizedType(BaseViewHolder helper, final GoodsClass item) {
        // The uncategorized row hides all edit, delete, add-child, detail and expand controls and
        // shows only its name, a count and an arrow.
        helper.getView(R.id.iv_expand).setVisibility(View.GONE);
        helper.getView(R.id.iv_right_detail).setVisibility(View.GONE);
        helper.getView(R.id.tv_delete).setVisibility(View.GONE);
        helper.getView(R.id.tv_goods_detail).setVisibility(View.GONE);
        helper.getView(R.id.tv_edit).setVisibility(View.GONE);
        helper.getView(R.id.tv_goods_detail_blue).setVisibility(View.GONE);
        helper.getView(R.id.tv_add_child_class).setVisibility(View.GONE);
        helper.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_lanjiantou).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_goods_class_name).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_goods_class_name, R.string.uncategorized);
        // A missing goods count is stored back into the item as "0" before it is formatted.
        if (item.getClassGoodsQua() == null) {
            item.setClassGoodsQua("0");
        }
        helper.setText(R.id.tv_count, mContext.getString(R.string.style_format, item.getClassGoodsQua()));

        // Selecting the uncategorized row sets the highlight before the listener runs, the reverse
        // of the order used for leaf rows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChoiceGoods = item;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setOnShowGoodsListClickListener(item, true);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 普通三级都按此显示
     */
    private void generateNormalType(BaseViewHolder helper, GoodsClass item) {
        // This sets the layout for a parent row; setChoiceView then overrides part of it for leaf
        // rows.
        helper.getView(R.id.tv_goods_detail).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_lanjiantou).setVisibility(View.GONE);
        helper.getView(R.id.iv_right_detail).setVisibility(View.GONE);
        helper.getView(R.id.tv_count).setVisibility(View.GONE);
        helper.getView(R.id.tv_goods_detail_blue).setVisibility(View.GONE);
        helper.getView(R.id.iv_expand).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_edit).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_add_child_class).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_goods_class_name).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_goods_class_name, item.getClassName());

        // A null or empty goods count is stored back as "0".
        if (TextUtils.isEmpty(item.getClassGoodsQua())) {
            item.setClassGoodsQua("0");
        }

        // The child count comes from the sub-items list: 4 sub-items and a goods count of "12"
        // format as ("4", "12"); no sub-items give "0".
        if (item.getSubItems() == null) {
            helper.setText(R.id.tv_goods_detail, mContext.getString(R.string.goods_class_detail_format, "0", item.getClassGoodsQua()));
            // The blue detail text is filled even though it is hidden here, so setChoiceView can
            // show it for leaf rows.
            helper.setText(R.id.tv_goods_detail_blue, mContext.getString(R.string.goods_class_detail_format, "0", item.getClassGoodsQua()));
        } else {
            helper.setText(R.id.tv_goods_detail, mContext.getString(R.string.goods_class_detail_format, "" + item.getSubItems().size(), item.getClassGoodsQua()));
            helper.setText(R.id.tv_goods_detail_blue, mContext.getString(R.string.goods_class_detail_format, "" + item.getSubItems().size(), item.getClassGoodsQua()));
        }
    }

    private void generateNormalEvent(BaseViewHolder helper, GoodsClass item, int itemLevel) {
        helper.getView(R.id.tv_delete).setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnDeleteClickListener(item);
            }
        });

        helper.getView(R.id.tv_edit).setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnGo2EditClickListener(item);
            }
        });

        helper.getView(R.id.tv_add_child_class).setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // Passes the level one deeper than this row, for example 3 from a level 2 row,
                // along with the row's current adapter position.
                mOnItemClickListener.setOnAddChildClickListener(item, itemLevel + 1, helper.getAdapterPosition());
            }
        });
    }

    private void setChoiceColor(BaseViewHolder helper, GoodsClass item) {
        if (mChoiceGoods != null) {
            // Matching by ID keeps the highlight on a class even when the list holds a new object
            // for it.
            if (mChoiceGoods.getClassID().equals(item.getClassID())) {
                helper.getView(R.id.rl_goods_class).setBackgroundResource(R.drawable.bg_strok_oval_yellow);
            } else {
                helper.getView(R.id.rl_goods_class).setBackgroundResource(R.drawable.bg_stroke_oval_white);
            }
        } else {
            helper.getView(R.id.rl_goods_class).setBackgroundResource(R.drawable.bg_stroke_oval_white);
        }
    }

    /**
     * 无子类时的显示
     */
    private void setChoiceView(BaseViewHolder helper) {
        // Leaf rows swap the expand icon and plain detail text for the blue detail text and a
        // right arrow.
        helper.getView(R.id.iv_expand).setVisibility(View.GONE);
        helper.getView(R.id.tv_goods_detail).setVisibility(View.GONE);
        helper.getView(R.id.tv_goods_detail_blue).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_right_detail).setVisibility(View.VISIBLE);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setOnDeleteClickListener(GoodsClass goodsClass);                   //删除事件

        void setOnAddChildClickListener(GoodsClass goodsClass, int level, int position);   //点击 新增子类

        void setOnGo2EditClickListener(GoodsClass goodsClass);                  //点击 去编辑

        void setOnShowGoodsListClickListener(GoodsClass goodsClass, boolean isUnCategory);//点击 展示 商品列表

        void setOnShowNextListClickListener(GoodsClass goodsClass, int level, int position);//点击 展示 下一层列表
    }
}
