/*
 * Shows coupon types as a list of text rows and highlights the one whose ID matches
 * mSelectedAccount. A row tap asks the OnSelectItemListener first, and only when it returns true
 * does the tapped type become selected and the list redraw.
 */
package com.ellalin.desktop.module.coupon.ui.list.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.coupon.ui.list.bean.CardCouponType;

public class CardCouponSelectRvAdapter extends BaseQuickAdapter<CardCouponType, BaseViewHolder> {

    public CardCouponSelectRvAdapter() {
        super(R.layout.item_text);
    }

    /**
     * Current selection, matched by ID rather than by identity; null means no row is highlighted.
     */
    private CardCouponType mSelectedAccount;
    private OnSelectItemListener onSelectItemListener;

    @Override
    protected void convert(BaseViewHolder helper, CardCouponType bean) {
        boolean selected = false;
        if (mSelectedAccount != null) {
            selected = bean.getID().equals(mSelectedAccount.getID());
        }
        int textColor = selected ? ContextCompat.getColor(mContext, R.color.black_lighter) :
                ContextCompat.getColor(mContext, R.color.grey_font_primary);

        int bgColor = selected ? ContextCompat.getColor(mContext, R.color.colorPrimary) :
                ContextCompat.getColor(mContext, R.color.transparent);

        helper.setText(R.id.tv_text, bean.getName())
                .setBackgroundColor(R.id.tv_text, bgColor)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(v -> {
            // Without a listener a tap does nothing, and a false return leaves the selection
            // unchanged.
            if (onSelectItemListener != null) {
                boolean isExcute = onSelectItemListener.onSelectItem(bean);
                if (isExcute) {
                    mSelectedAccount = bean;
                    notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Does not redraw; rows show the new selection only when they are next bound.
     */
    public void setSelectedAccount(CardCouponType selectedAccount) {
        mSelectedAccount = selectedAccount;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(CardCouponType item);
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }
}
