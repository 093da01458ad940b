/*
 * Shows employees as a single-choice list of user names and highlights the one whose user ID
 * matches the stored selection. The selection is preset with setSelectedPosMan or changed by a
 * click. A click counts only when the listener returns true, and then the clicked employee becomes
 * the selection and all rows are redrawn.
 */
package com.ellalin.desktop.module.report.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.employee.Employee;

public class PosManSelectAdapter extends BaseQuickAdapter<Employee, BaseViewHolder> {

    /**
     * Null highlights nobody; rows are matched by getUserID rather than object identity.
     */
    private Employee mSelectedPosMan;
    private OnSelectItemListener onSelectItemListener;

    public PosManSelectAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, Employee item) {
        boolean isSelected = false;
        if (null != mSelectedPosMan) {
            isSelected = item.getUserID().equals(mSelectedPosMan.getUserID());
        }

        // Selected rows get black_lighter text on colorPrimary, all others grey_font_primary text
        // on transparent.
        int textColor = isSelected ?
                ContextCompat.getColor(mContext, R.color.black_lighter) :
                ContextCompat.getColor(mContext, R.color.grey_font_primary);
        int backgroundColor = isSelected ?
                ContextCompat.getColor(mContext, R.color.colorPrimary) :
                ContextCompat.getColor(mContext, R.color.transparent);

        helper.setText(R.id.tv_text, item.getUserName())
                .setBackgroundColor(R.id.tv_text, backgroundColor)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(view -> {
            // Without a listener clicks are ignored; a false return keeps the previous employee
            // selected.
            if (null != onSelectItemListener && onSelectItemListener.onSelectItem(item)) {
                mSelectedPosMan = item;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only stores the employee; rows change only when they are next bound.
     */
    public void setSelectedPosMan(Employee selectedPosMan) {
        mSelectedPosMan = selectedPosMan;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(Employee emp);
    }
}
