/*
 * Shows employees in item_employee_info rows with a sequence number, name, code, base name and
 * head image, and lets at most one row be selected at a time. A row click toggles mChoiceIndex and
 * redraws every row. The selected row turns yellow and shows the edit button, plus the
 * reset-password button when mIsShowResetPw allows it. Both buttons pass the row's Employee to the
 * OnItemClickListener the caller registers.
 */
package com.ellalin.desktop.module.employee.ui.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.employee.Employee;

import java.util.List;

/**
 * @Description 功能配置管理员工功能适配器
 */
public class EmployeeManageAdapter extends BaseQuickAdapter<Employee, BaseViewHolder> {

    private EmployeeManageAdapter.OnItemClickListener mOnItemClickListener;
    private boolean mIsShowResetPw = true; // 是否显示重置密码按钮
    /**
     * Adapter position of the selected row; -1 means no row is selected, since no bound row has
     * that position.
     */
    private int mChoiceIndex = -1;
    private InfinityImageLoader mInfinityImageLoader; // 企业无限图片加载器

    public EmployeeManageAdapter(List<Employee> employeeList) {
        super(R.layout.item_employee_info, employeeList);
        // A single loader is fetched through share() and reused for every row bind.
        mInfinityImageLoader = InfinityImageLoader.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, Employee item) {
        helper.setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_employee_name, item.getUserName());
        helper.setText(R.id.tv_employee_code, item.getUserCode());
        helper.setText(R.id.tv_employee_base, item.getBaseName());
        // 企业无限图片加载器
        mInfinityImageLoader.displayUserImage(item.getHeadImg(), helper.getView(R.id.iv_employee_cover));

        // Unselected rows are reset explicitly because a recycled view keeps the colour and button
        // visibility it was given for an earlier row.
        if (mChoiceIndex != helper.getAdapterPosition()) {
            helper.getView(R.id.ll_bg).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            helper.getView(R.id.tv_item_edit).setVisibility(View.GONE);
            helper.getView(R.id.tv_item_reset).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_bg).setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_ffeaac));
            helper.getView(R.id.tv_item_edit).setVisibility(View.VISIBLE);
            if (mIsShowResetPw) {
                helper.getView(R.id.tv_item_reset).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_item_reset).setVisibility(View.GONE);
            }
        }

        // 修改信息
        helper.getView(R.id.tv_item_edit).setOnClickListener(v -> {
            // The listener is optional; with none registered, button clicks do nothing.
            if (mOnItemClickListener != null) mOnItemClickListener.setOnGo2EditClickListener(item);
        });
        // 重置密码
        helper.getView(R.id.tv_item_reset).setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.setOnResetClickListener(item);
        });

        helper.itemView.setOnClickListener(v -> {
            // Clicking the selected row again clears the selection to -1, and clicking another row
            // moves it there. notifyDataSetChanged rebinds all rows, so the previously selected
            // row is redrawn as unselected as well.
            if (mChoiceIndex != helper.getAdapterPosition()) {
                mChoiceIndex = helper.getAdapterPosition();
            } else {
                mChoiceIndex = -1;
            }
            notifyDataSetChanged();
        });
    }

    /**
     * Unlike setIsShowResetButton, this does not refresh the list; the new selection shows only
     * after the adapter is next notified.
     */
    public void setItemChoiceIndex(int choiceIndex) {
        mChoiceIndex = choiceIndex;
    }

    /**
     * Only affects the selected row, since unselected rows always hide both buttons; the refresh
     * applies the change at once.
     */
    public void setIsShowResetButton(boolean resetPw) {
        mIsShowResetPw = resetPw;
        notifyDataSetChanged();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 回调Click事件
    ///////////////////////////////////////////////////////////////////////////

    public interface OnItemClickListener {
        void setOnGo2EditClickListener(Employee employee); // 修改事件

        void setOnResetClickListener(Employee employee); // 重置密码
    }

    public void setOnItemClickListener(EmployeeManageAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
