/*
 * Binds each Employee to a row with a 1-based sequence number, name, code, department, job title
 * and phone, and alternates the row background by that number.
 */
package com.ellalin.desktop.module.employee.ui.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.employee.Employee;

import java.util.List;

/**
 * @Description 员工适配器
 */
public class EmployeeListAdapter extends BaseQuickAdapter<Employee, BaseViewHolder> {

    public EmployeeListAdapter(int layoutResId, List<Employee> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Employee item) {
        // The adapter position is shifted to 1-based, so position 0 shows "1" on white and
        // position 1 shows "2" on grey: odd numbers are white and even numbers are grey.
        final int pos = helper.getAdapterPosition() + 1;
        helper.setBackgroundColor(R.id.root_content, pos % 2 == 0 ? ContextCompat.getColor(mContext, R.color.grey_F3F3F3) : ContextCompat.getColor(mContext, R.color.white));

        helper.setText(R.id.tv_sort, String.valueOf(pos));
        helper.setText(R.id.tv_employee_name, item.getUserName());
        helper.setText(R.id.tv_employee_code, item.getUserCode());
        helper.setText(R.id.tv_department, item.getDepName());
        helper.setText(R.id.tv_job_title, item.getJobName());
        helper.setText(R.id.tv_phone, item.getPhone());
    }
}
