/*
 * Binds a two-level list of goods classes, where top-level rows can expand to show child rows, and
 * tracks one selected class plus the id of its top-level class. A row click stores the selection
 * and passes the bind-time position and item to the click listener. The click handler requests no
 * redraw itself, so the highlight only changes when rows are bound again. On the first bind of
 * position 0 with no top class chosen, the adapter selects that row and posts a click, so the
 * listener also fires on initial load. resetSelectedTopClass restores that unchosen state.
 */
package com.ellalin.desktop.module.sales.ui.salgoods;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.ShopGoodsClass;
import com.ellalin.desktop.common.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.List;

public class ShopClassRvAdapter extends BaseQuickAdapter<ShopGoodsClass, BaseViewHolder> {

    public static final String USUAL_CLASS_ID = "0";
    /**
     * Resolved once from the string resource when the class is initialized, because it is a static
     * final field.
     */
    public static final String USUAL_CLASS_NAME = LanguageUtils.getString(R.string.all);
    /**
     * Sentinel meaning no top-level class is chosen yet. It is compared with equals against real
     * class ids, and it triggers the default selection of position 0.
     */
    private static final String UNKNOWN_SELECTED_TOP_CLASS_ID = "UNKNOWN_SELECTED_TOP_CLASS_ID";
    /**
     * Id of the top-level class whose row is highlighted. When a child is selected, this holds the
     * child's parent id.
     */
    private String mSelectedTopClassId = UNKNOWN_SELECTED_TOP_CLASS_ID;
    /**
     * Stays null until the first click or the default selection. Child rows call isTopLevel on it
     * while binding.
     */
    private ShopGoodsClass mSelectedClass;
    /**
     * When false, no row is drawn as selected, but clicks still update the selection fields.
     */
    private boolean mSelectedEnable = true;
    private OnGoodsClassClickListener<ShopGoodsClass> mOnGoodsClassClickListener;
    private OnGoodsClassSelectedListener<ShopGoodsClass> mOnGoodsClassSelectedListener;

    public ShopClassRvAdapter(List<ShopGoodsClass> data) {
        super(R.layout.item_goods_first_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopGoodsClass item) {
        // Read once at bind time. The click lambda below reuses this value rather than asking the
        // holder again.
        final int adapterPosition = helper.getAdapterPosition();
        helper.setText(R.id.tv_goods_class_name, item.getClassName());
        // Baseline marker and color are set here, and each branch below then overrides them for
        // the selected or unselected case.
        helper.setImageResource(R.id.view_selected, R.drawable.shape_circle_corner_orange_solid);
        helper.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.orange_f17f2d));

        // The handler only updates fields and notifies the listener. Rows look different only
        // after they are rebound.
        helper.itemView.setOnClickListener(v -> {
            mSelectedClass = item;
            // A top-level click selects itself. A child click highlights its parent, so a child
            // with parent id "7" sets mSelectedTopClassId to "7".
            if (item.isTopLevel()) {
                mSelectedTopClassId = item.getGoodsClassId();
            } else {
                mSelectedTopClassId = item.getParentClassID();
            }
            if (mOnGoodsClassClickListener != null) {
                mOnGoodsClassClickListener.onGoodsClassClick(adapterPosition, item);
            }
        });

        if (item.isTopLevel()) {
            if (UNKNOWN_SELECTED_TOP_CLASS_ID.equals(mSelectedTopClassId) && adapterPosition == 0) {
                // 当第一次加载第一条数据时，默认点击 第一条
                this.mSelectedClass = item;
                // The id is set before posting. This lets the same bind draw the row as selected,
                // and a later rebind sees a real id and does not post a second click.
                mSelectedTopClassId = item.getGoodsClassId();
                // 点击延后到下一次消息循环执行
                getRecyclerView().post(helper.itemView::performClick);
            }
            // 若存在子项，显示箭头
            boolean hasChild = NumberUtils.formatBigDecimal(item.getChildCount()).compareTo(BigDecimal.ZERO) > 0;
            helper.setVisible(R.id.iv_expand, hasChild);
            // 设置字体
            float fontSize = mContext.getResources().getDimension(R.dimen.large_content_text_size);
            ((TextView) helper.getView(R.id.tv_goods_class_name)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            // 选中后改变颜色
            if (mSelectedEnable && mSelectedTopClassId.equals(item.getGoodsClassId())) {
                helper.itemView.setBackgroundResource(R.color.background);
                helper.setImageResource(R.id.iv_expand, R.drawable.workbench_up_default);
                // The dot marker is shown only for a selected top class without children. A class
                // with children shows the up arrow instead.
                helper.setVisible(R.id.view_selected, !hasChild);
                helper.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.orange_f17f2d));
                // Expands the selected top class in place whenever it is bound collapsed and has
                // sub-items, so its children appear without a separate tap.
                if (!item.isExpanded() && item.hasSubItem()) {
                    expand(adapterPosition, false, false);
                }
            } else {
                helper.itemView.setBackgroundResource(R.color.white);
                helper.setImageResource(R.id.iv_expand, R.drawable.workbench_down_default);
                helper.setVisible(R.id.view_selected, false);
                helper.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.black));
            }
        } else {
            helper.setGone(R.id.iv_expand, false);
            helper.itemView.setBackgroundResource(R.color.background);

            float fontSize = mContext.getResources().getDimension(R.dimen.normal_content_text_size);
            ((TextView) helper.getView(R.id.tv_goods_class_name)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

            // A child is also highlighted when the selection is a top-level class whose id equals
            // this child's id.
            boolean topClassSelected = this.mSelectedClass.isTopLevel() && mSelectedTopClassId.equals(item.getGoodsClassId());
            // Uses reference comparison, so the highlighted child must be the same object that was
            // clicked.
            boolean classSelected = this.mSelectedClass == item || topClassSelected;

            if (mSelectedEnable && classSelected) {
                helper.setVisible(R.id.view_selected, true);
                helper.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.orange_f17f2d));
            } else {
                helper.setVisible(R.id.view_selected, false);
                helper.setTextColor(R.id.tv_goods_class_name, ContextCompat.getColor(mContext, R.color.black));
            }
        }
    }

    public void setSelectedEnable(boolean enable) {
        mSelectedEnable = enable;
        // Rebinds every row so the highlight appears or disappears at once.
        notifyDataSetChanged();
    }

    public void resetSelectedTopClass() {
        // No redraw here. The next bind of position 0 repeats the default selection and the posted
        // click.
        mSelectedTopClassId = UNKNOWN_SELECTED_TOP_CLASS_ID;
    }

    public void setOnGoodsClassClickListener(OnGoodsClassClickListener<ShopGoodsClass> onGoodsClassClickListener) {
        mOnGoodsClassClickListener = onGoodsClassClickListener;
    }

    public void setOnGoodsClassSelectedListener(OnGoodsClassSelectedListener<ShopGoodsClass> onGoodsClassSelectedListener) {
        mOnGoodsClassSelectedListener = onGoodsClassSelectedListener;
    }

    /**
     * Gets the position captured when the row was bound and the clicked class.
     */
    public interface OnGoodsClassClickListener<T> {
        void onGoodsClassClick(int adapterPosition, T mShopGoodsClass);
    }

    public interface OnGoodsClassSelectedListener<T> {
        void onGoodsClassSelected(int adapterPosition, T mShopGoodsClass);
    }

}
