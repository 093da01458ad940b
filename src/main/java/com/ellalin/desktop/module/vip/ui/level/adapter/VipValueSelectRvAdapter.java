/*
 * Renders each VipLevelValue as a single text row. The row whose id equals the current selection
 * gets a primary-colour background and darker text. A tap first asks the OnSelectItemListener.
 * Only if it returns true does the tapped item become the selection, after which the whole list is
 * redrawn, so the host can refuse a choice. With no listener set, taps change nothing.
 */
package com.ellalin.desktop.module.vip.ui.level.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.vip.ui.level.VipLevelValue;

public class VipValueSelectRvAdapter extends BaseQuickAdapter<VipLevelValue, BaseViewHolder> {
    private OnSelectItemListener onSelectItemListener;
    private VipLevelValue mSelectedAccount;

    public VipValueSelectRvAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder holder, final VipLevelValue item) {
        // Ids are compared rather than references, so a value passed to setSelectedAccount from
        // another list instance still highlights. A null id on the item would throw here.
        final boolean isSelected = mSelectedAccount != null && item.getId().equals(mSelectedAccount.getId());

        int textColor = (isSelected) ? ContextCompat.getColor(mContext, R.color.black_lighter) :
                ContextCompat.getColor(mContext, R.color.grey_font_primary);

        int selectBgColor = (isSelected) ? ContextCompat.getColor(mContext, R.color.colorPrimary) :
                ContextCompat.getColor(mContext, R.color.transparent);

        holder.setText(R.id.tv_text, item.getValue())
                .setBackgroundColor(R.id.tv_text, selectBgColor)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(view -> {
            if (onSelectItemListener != null) {
                boolean isSuccess = onSelectItemListener.onSelectItem(item);
                if (isSuccess) {
                    mSelectedAccount = item;
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * This does not redraw. Call it before data is set, or follow it with notifyDataSetChanged.
     */
    public void setSelectedAccount(VipLevelValue selectedAccount) {
        mSelectedAccount = selectedAccount;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(VipLevelValue item);
    }
}
