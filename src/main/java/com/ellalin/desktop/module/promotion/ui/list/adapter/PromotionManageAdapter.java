/*
 * Adds single selection to the promotion list. Tapping a row selects it, tapping it again clears
 * the selection, and only the selected row replaces its date, time and period fields with action
 * buttons. Those buttons pass the bound item's sheet id, its plan type or the item itself to an
 * OnOperateListener. mSelectedIndex is the only selection state, and every bind compares it with
 * the holder's adapter position.
 */
package com.ellalin.desktop.module.promotion.ui.list.adapter;

import android.view.View;
import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.promotion.bean.Promotion;

import java.util.List;

public class PromotionManageAdapter extends BasePromotionAdapter<Promotion> {

    /**
     * -1 means no row is selected.
     */
    private int mSelectedIndex = -1;
    private OnOperateListener mOnOperateListener;

    public PromotionManageAdapter(List<Promotion> data) {
        super(data);
    }

    public interface OnOperateListener {
        public void onCopyCreate(String id, String type);

        public void onDetail(String id);

        public void onEdit(String type, String sheetId);

        public void onEnable(Promotion item);

        public void onDisable(Promotion item);
    }

    @Override
    public void PromotionConvert(BaseViewHolder helper, int promoteStatus, int enable, Promotion item) {

        helper.setVisible(R.id.ll_operate_container, true);

        TextView rangeDate = helper.getView(R.id.item_tv_promotion_sort_range_date);
        TextView timeHint = helper.getView(R.id.item_tv_promotion_sort_time_hint);
        TextView rangeTime = helper.getView(R.id.item_tv_promotion_sort_range_time);
        TextView cycle = helper.getView(R.id.item_tv_promotion_sort_period);

        // 如果是选中的位置
        if (helper.getAdapterPosition() == mSelectedIndex) {
            helper.getView(R.id.ctl_promotion_sort_root).setBackgroundResource(R.color.yellow_FFEAAC);

            // 隐藏特定内容
            rangeDate.setVisibility(View.GONE);
            timeHint.setVisibility(View.GONE);
            rangeTime.setVisibility(View.GONE);
            cycle.setVisibility(View.GONE);
            helper.getView(R.id.tv_copy_and_add).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_detail).setVisibility(View.VISIBLE);

            // Edit is shown only for progress status 0 or 1.
            if (showEditLayout(promoteStatus)) {
                helper.getView(R.id.tv_edit).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_edit).setVisibility(View.GONE);
            }

            // Status 1 shows the disable button and every other value shows enable, so exactly one
            // of the two is visible.
            if (showStatusLayout(enable)) {
                helper.getView(R.id.tv_enable).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_disable).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_disable).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_enable).setVisibility(View.GONE);
            }
        } else {
            // 显示内容
            rangeDate.setVisibility(View.VISIBLE);
            timeHint.setVisibility(View.VISIBLE);
            rangeTime.setVisibility(View.VISIBLE);
            cycle.setVisibility(View.VISIBLE);
            // Every action button is hidden on unselected rows, because a recycled holder may
            // still show the buttons of a previously selected row.
            helper.getView(R.id.ctl_promotion_sort_root).setBackgroundResource(R.color.white);
            helper.getView(R.id.tv_copy_and_add).setVisibility(View.GONE);
            helper.getView(R.id.tv_detail).setVisibility(View.GONE);
            helper.getView(R.id.tv_edit).setVisibility(View.GONE);
            helper.getView(R.id.tv_enable).setVisibility(View.GONE);
            helper.getView(R.id.tv_disable).setVisibility(View.GONE);
        }

        // Listeners are set on every bind whether or not the buttons are visible, and each one
        // captures this bind's item.
        helper.getView(R.id.tv_copy_and_add).setOnClickListener(v -> {
            if (mOnOperateListener != null) {
                mOnOperateListener.onCopyCreate(item.getSheetID(), item.getPlanType());
            }
        });

        helper.getView(R.id.tv_detail).setOnClickListener(v -> {
            if (mOnOperateListener != null) {
                mOnOperateListener.onDetail(item.getSheetID());
            }
        });

        helper.getView(R.id.tv_edit).setOnClickListener(v -> {
            if (mOnOperateListener != null) {
                mOnOperateListener.onEdit(item.getPlanType(), item.getSheetID());
            }
        });

        helper.getView(R.id.tv_enable).setOnClickListener(v -> {
            if (mOnOperateListener != null) {
                mOnOperateListener.onEnable(item);
            }
        });

        helper.getView(R.id.tv_disable).setOnClickListener(v -> {
            if (mOnOperateListener != null) {
                mOnOperateListener.onDisable(item);
            }
        });

        // This replaces the root listener set by the base convert. A row tap here therefore
        // toggles selection and never reaches setItemContentClickListener.
        helper.getView(R.id.ctl_promotion_sort_root).setOnClickListener(v -> {

            if (mSelectedIndex != helper.getAdapterPosition()) {
                mSelectedIndex = helper.getAdapterPosition();
            } else {
                // 如果是选中的再次点击取消选中
                mSelectedIndex = -1;
            }

            // A full refresh rebinds both the newly selected row and the previously selected one.
            notifyDataSetChanged();
        });
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.mOnOperateListener = onOperateListener;
    }

    /**
     * Clears the selection without notifying, so rows keep their look until the next rebind.
     */
    public void cancelSelect() {
        mSelectedIndex = -1;
    }

    private boolean showEditLayout(int promoteStatus) {
        return promoteStatus == 0 || promoteStatus == 1;
    }


    private boolean showStatusLayout(int enable) {
        return enable != 1;
    }
}
