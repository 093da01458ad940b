/*
 * Lists promotion types as single-choice text rows and highlights the row whose plan type equals
 * the stored selection. A tap first asks OnSelectItemListener. Only when it returns true does the
 * tapped type become the selection and all rows rebind, so with no listener set, taps change
 * nothing.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.promotion.bean.PromotionType;

public class PromotionTypeSelectRvAdapter extends BaseQuickAdapter<PromotionType, BaseViewHolder> {

    /**
     * Matched by plan type, not identity, so a different instance with the same plan type still
     * shows as selected.
     */
    private PromotionType mSelectedAccount;
    private OnSelectItemListener onSelectItemListener;
    public PromotionTypeSelectRvAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionType item) {
        boolean isSelected;
        if (mSelectedAccount != null) {
            // item.getPlanType() is the receiver of equals, so once a selection exists every
            // listed type needs a non-null plan type.
            isSelected = item.getPlanType().equals(mSelectedAccount.getPlanType());
        } else {
            isSelected = false;
        }
        // Selected rows get black_lighter text on colorPrimary, and the others get grey text on a
        // transparent background.
        int textColor = isSelected ? ContextCompat.getColor(mContext, R.color.black_lighter)
                : ContextCompat.getColor(mContext, R.color.grey_font_primary);
        int bg = isSelected ? ContextCompat.getColor(mContext, R.color.colorPrimary)
                : ContextCompat.getColor(mContext, R.color.transparent);
        helper.setText(R.id.tv_text, item.getPlanTypeName())
                .setBackgroundColor(R.id.tv_text, bg)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(v -> {
                    if (onSelectItemListener != null && onSelectItemListener.onSelectItem(item)) {
                        mSelectedAccount = item;
                        notifyDataSetChanged();
                    }
                });
    }

    public void setSelectedAccount(PromotionType user) {
        // Does not refresh rows, so the highlight appears only on the next bind or notify.
        mSelectedAccount = user;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(PromotionType item);
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }
}
