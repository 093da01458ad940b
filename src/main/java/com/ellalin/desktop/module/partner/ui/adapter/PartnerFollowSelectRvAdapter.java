/*
 * Renders a single-choice list of employees and highlights the one whose user ID matches the
 * stored selection. A tap first asks the registered listener. Only when the listener returns true
 * does the tapped employee become the selection, and the whole list rebinds so the old and new
 * rows both recolour.
 */
package com.ellalin.desktop.module.partner.ui.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.employee.Employee;

public class PartnerFollowSelectRvAdapter extends BaseQuickAdapter<Employee,BaseViewHolder> {

    private OnSelectItemListener onSelectItemListener;
    private Employee mSelectedAccount;


    public PartnerFollowSelectRvAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, Employee account) {

        boolean isSelected = false;
        // With no selection every row draws as unselected. Rows are matched by user ID, not by
        // object identity, so an Employee handed to setSelectedAccount from elsewhere still
        // matches its row.
        if(mSelectedAccount != null){
            isSelected = account.getUserID().equals(mSelectedAccount.getUserID());
        }
        int fontColor  = isSelected ? ContextCompat.getColor(mContext,R.color.black_lighter):
                ContextCompat.getColor(mContext,R.color.grey_font_primary);

        int baseColor  = isSelected ? ContextCompat.getColor(mContext,R.color.colorPrimary):
                ContextCompat.getColor(mContext,R.color.transparent);

        helper.setText(R.id.tv_text,account.getUserName())
                .setBackgroundColor(R.id.tv_text,baseColor)
                .setTextColor(R.id.tv_text,fontColor)
                .itemView
                .setOnClickListener(v -> {
                    // A missing listener, or one that returns false, leaves the selection and
                    // colours unchanged.
                    if(onSelectItemListener != null && onSelectItemListener.onSelectItem(account)){
                        mSelectedAccount = account;
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Stores the highlighted employee without notifying the adapter, so colours change only when
     * rows are next bound.
     */
    public void setSelectedAccount(Employee account){
        this.mSelectedAccount = account;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener){
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener{
        boolean onSelectItem(Employee item);
    }

}
