/*
 * Shows plan types as a selectable text list and highlights the row whose plan type equals that of
 * mSelectedAccount. A row click asks OnSelectItemListener whether to accept the choice, and only a
 * true answer stores the item and redraws the list. With no listener set, clicks do nothing.
 */
package com.ellalin.desktop.module.plan.ui.planlist.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.plan.bean.Plan;

public class PlanTypeSelectRvAdapter extends BaseQuickAdapter<Plan, BaseViewHolder> {

    private OnSelectItemListener onSelectItemListener;
    private Plan mSelectedAccount;

    public PlanTypeSelectRvAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, Plan item) {

        // The check compares plan types, not objects, so every row with the selected type is
        // highlighted; a null selection highlights no row.
        boolean isSelected = mSelectedAccount != null && item.getPlanType() == mSelectedAccount.getPlanType();
        int textColor = isSelected ? ContextCompat.getColor(mContext, R.color.black_lighter)
                : ContextCompat.getColor(mContext, R.color.grey_font_primary);
        int backGroundColor = isSelected ? ContextCompat.getColor(mContext, R.color.colorPrimary)
                : ContextCompat.getColor(mContext, R.color.transparent);

        helper.setText(R.id.tv_text, item.getPlanTypeName())
                .setBackgroundColor(R.id.tv_text, backGroundColor)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(view -> {
                    if (onSelectItemListener != null) {
                        // A false return keeps the old selection and skips the redraw.
                        if (onSelectItemListener.onSelectItem(item)) {
                            mSelectedAccount = item;
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 设置选择项
     */
    public void setSelectedAccount(Plan setItem) {
        // Does not redraw by itself; rows show the new selection when they are next bound.
        this.mSelectedAccount = setItem;
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.onSelectItemListener = listener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(Plan itemText);
    }
}
