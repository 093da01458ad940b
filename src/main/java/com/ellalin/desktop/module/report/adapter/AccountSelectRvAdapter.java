/*
 * Shows a single-choice list of account names in item_text rows and highlights the row whose
 * account ID matches the stored selection. The selection can be preset with setSelectedAccount or
 * changed by a row click. A click only takes effect when the listener returns true, so the caller
 * can refuse it. After an accepted click the clicked account becomes the selection and every row
 * is redrawn.
 */
package com.ellalin.desktop.module.report.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.bean.EntAccount;

public class AccountSelectRvAdapter extends BaseQuickAdapter<EntAccount, BaseViewHolder> {

    /**
     * Null means no row is highlighted; rows are matched by account ID, so a different object
     * carrying the same ID still counts as selected.
     */
    private EntAccount mSelectedAccount;
    private OnSelectItemListener onSelectItemListener;

    public AccountSelectRvAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntAccount item) {
        boolean isSelected = false;
        if (mSelectedAccount != null) {
            isSelected = item.getAcctId().equals(mSelectedAccount.getAcctId());
        }

        // Selected rows get black_lighter text on colorPrimary, all others grey_font_primary text
        // on a transparent background.
        int textColor = isSelected ?
                ContextCompat.getColor(mContext, R.color.black_lighter) :
                ContextCompat.getColor(mContext, R.color.grey_font_primary);
        int backgroundColor = isSelected ?
                ContextCompat.getColor(mContext, R.color.colorPrimary) :
                ContextCompat.getColor(mContext, R.color.transparent);

        helper.setText(R.id.tv_text, item.getAcctName())
                .setBackgroundColor(R.id.tv_text, backgroundColor)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(view -> {
            // With no listener set, clicks do nothing.
            if (onSelectItemListener != null && onSelectItemListener.onSelectItem(item)) {
                mSelectedAccount = item;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Does not refresh the list, so call it before data is shown or refresh the adapter
     * afterwards.
     */
    public void setSelectedAccount(EntAccount selectedAccount) {
        mSelectedAccount = selectedAccount;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(EntAccount account);
    }
}
