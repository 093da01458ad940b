/*
 * Shows each Employee's user name as a plain text row and passes the tapped Employee to an
 * optional listener; no selection is kept or highlighted.
 */
package com.ellalin.desktop.module.common.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.employee.Employee;

import java.util.List;

public class FollowUserFilterAdapter extends BaseQuickAdapter<Employee, BaseViewHolder> {

    public FollowUserFilterAdapter(List<Employee> data) {
        super(R.layout.item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Employee bean) {
        helper.setText(R.id.tv_text, bean.getUserName());
        // The listener field is read when the tap happens, so a listener set after rows were bound
        // still receives taps.
        helper.itemView.setOnClickListener(v -> {

            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnItemClick(bean);
            }
        });
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(
            OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Called with the Employee bound to the tapped row.
     */
    public interface OnItemClickListener {
        void setOnItemClick(Employee base);
    }
}
