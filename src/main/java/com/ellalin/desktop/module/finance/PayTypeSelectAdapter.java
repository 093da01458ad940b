/*
 * Lists account entries as single text rows and highlights the selected one. Rows are matched by
 * account id rather than by object identity. The selection lives in mSelectedEntAccount. A row
 * click asks the registered listener first, and only if it returns true does the selection move
 * and every row redraw.
 */
package com.ellalin.desktop.module.finance;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.bean.EntAccount;

public class PayTypeSelectAdapter extends BaseQuickAdapter<EntAccount, BaseViewHolder> {

    private EntAccount mSelectedEntAccount;
    private OnSelectItemListener onSelectItemListener;

    public PayTypeSelectAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntAccount item) {
        boolean isSelectedPayType = false;
        if (mSelectedEntAccount != null) {
            // Matching is by getAcctId, so a selection set from a different instance with the same
            // id still highlights. With no selection, no row is highlighted.
            isSelectedPayType = item.getAcctId().equals(mSelectedEntAccount.getAcctId());
        }
        final int textColor = isSelectedPayType ? ContextCompat.getColor(mContext, R.color.black_lighter) :
                ContextCompat.getColor(mContext, R.color.grey_font_primary);
        final int background = isSelectedPayType ? ContextCompat.getColor(mContext, R.color.colorPrimary) :
                ContextCompat.getColor(mContext, R.color.transparent);
        helper.setText(R.id.tv_text, item.getAcctName())
                .setBackgroundColor(R.id.tv_text, background)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(v -> {
            // With no listener set, clicks are ignored. A false return rejects the choice and
            // keeps the old highlight.
            if (onSelectItemListener != null) {
                if (onSelectItemListener.onSelectItem(item)) {
                    mSelectedEntAccount = item;
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only stores the choice; rows show it the next time they are bound.
     */
    public void setSelectedPayType(EntAccount payType) {
        mSelectedEntAccount = payType;
    }

    public interface OnSelectItemListener {

        boolean onSelectItem(EntAccount item);
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

}
