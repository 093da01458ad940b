/*
 * Dialog that lists employees, filters them by search text and hands the picked one to a listener.
 * afterCreate looks up views, then sets the title, binds the adapter and loads data, then wires
 * events, in that order. Loading tries the local database first and falls back to the API service
 * only on a database error. Each successful load fills both mEmployeeAllList, the full set, and
 * mEmployeeList, the list the adapter displays. Typing rebuilds the displayed list from the full
 * set.
 */
package com.ellalin.desktop.module.employee.ui.employeedialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.employee.apiservice.EmployeeApiService;
import com.ellalin.desktop.module.employee.dbservice.EmployeeDBService;
import com.ellalin.desktop.module.employee.ui.adapter.EmployeeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 员工选择页面
 */
public class EmployeeDialog extends BaseDialogFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private TextView mTitleTV;
    private View mCloseView; // 关闭按钮
    private EditText mSearchET; // 联系人搜索框
    private RecyclerView mEmployeeRV;
    private EmployeeListAdapter mEmployeeListAdapter;
    private EmployeeApiService mEmployeeApiService;
    private EmployeeDBService mEmployeeDBService;
    private List<Employee> mEmployeeAllList; // 所有员工列表
    /**
     * This is the same list instance given to the adapter, so it is only changed in place with
     * clear/addAll and never reassigned; otherwise the adapter would keep showing the old list.
     */
    private List<Employee> mEmployeeList;

    private EmployeeDialog.OnItemClickListener mOnItemClickListener;

    public static EmployeeDialog newInstance() {
        EmployeeDialog employeeDialog = new EmployeeDialog();
        Bundle args = new Bundle();
        employeeDialog.setArguments(args);
        return employeeDialog;
    }

    /**
     * The title travels in the arguments under "data"; initData reads it back and falls back to
     * the employee_select string when it is empty.
     */
    public static EmployeeDialog newInstance(String title) {
        EmployeeDialog employeeDialog = new EmployeeDialog();
        Bundle args = new Bundle();
        args.putString("data", title);
        employeeDialog.setArguments(args);
        return employeeDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_employee_select;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order is required: initData uses the views found by initView, and initEvent needs
        // mCloseView and mSearchET to be set.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        getView(R.id.line).setVisibility(View.GONE);
        mTitleTV = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mCloseView = getView(R.id.tv_close);
        mSearchET = getView(R.id.et_search_content);
        mEmployeeRV = getView(R.id.rv_employee);
        // 默认隐藏键盘
        KeyboardUtils.hideSoftInput(mSearchET);
    }

    private void initData() {
        mEmployeeApiService = new EmployeeApiService();
        mEmployeeDBService = new EmployeeDBService();
        mEmployeeList = new ArrayList<>();
        mEmployeeAllList = new ArrayList<>();
        Bundle arguments = getArguments();
        // Without arguments the title text is left as the layout sets it.
        if (arguments != null) {
            String title = arguments.getString("data");
            if (TextUtils.isEmpty(title)) {
                mTitleTV.setText(getString(R.string.employee_select));
            } else {
                mTitleTV.setText(title);
            }
        }
        // initAdapter needs mEmployeeList created above, and it must run before fetchData because
        // the load callbacks notify the adapter.
        initAdapter();
        fetchData();
    }

    private void initAdapter() {
        mEmployeeListAdapter = new EmployeeListAdapter(R.layout.item_employee, mEmployeeList);
        mEmployeeListAdapter.setOnItemClickListener(this);
        mEmployeeRV.setLayoutManager(new LinearLayoutManager(mContext));
        mEmployeeListAdapter.bindToRecyclerView(mEmployeeRV);
    }

    private void initEvent() {
        mCloseView.setOnClickListener(this);
        mSearchET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String content = editable.toString();
                // The list is filtered again on every text change, using the full set each time
                // rather than the previous result.
                filterEmployee(content);
            }
        });
    }

    private void filterEmployee(String content) {
        // An empty search restores the full set and clears any empty state left by an earlier
        // search.
        if (TextUtils.isEmpty(content)) {
            super.showStateContent();
            mEmployeeList.clear();
            mEmployeeList.addAll(mEmployeeAllList);
            mEmployeeListAdapter.notifyDataSetChanged();
        } else {
            List<Employee> filterList = new ArrayList<>();
            for (Employee employee : mEmployeeAllList) {
                // Name and phone match on a case-sensitive substring, but the code must equal the
                // text exactly. For example, "12" matches phone "13812345678" but only matches
                // code "12", not "0012".
                if (employee.getUserName().contains(content) || employee.getUserCode().equals(content) || employee.getPhone().contains(content)) {
                    filterList.add(employee);
                }
            }
            // When nothing matches, only the empty state is shown and mEmployeeList keeps whatever
            // rows it held before.
            if (filterList.isEmpty()) {
                super.showStateEmpty();
            } else {
                super.showStateContent();
                mEmployeeList.clear();
                mEmployeeList.addAll(filterList);
                mEmployeeListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // Local database first; the API is only asked when this callback reports an error.
        mEmployeeDBService.getEmployeeList(new OnDataResponseCallback<List<Employee>>() {
            @Override
            public void success(List<Employee> employeeList) {
                super.success(employeeList);
                // An empty or null result only shows the empty state and does not trigger the API
                // fallback.
                if (employeeList == null || employeeList.isEmpty()) {
                    EmployeeDialog.this.showStateEmpty();
                } else {
                    mEmployeeList.clear();
                    mEmployeeList.addAll(employeeList);
                    mEmployeeAllList.clear();
                    mEmployeeAllList.addAll(employeeList);
                    mEmployeeListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(int code, String msg) {
                EmployeeDialog.this.requestEmployeeList();
            }
        });
    }

    private void requestEmployeeList() {
        mEmployeeApiService.requestEmployeeList(new OnDataResponseCallback<List<Employee>>() {
            @Override
            public void success(List<Employee> employeeList) {
                super.success(employeeList);
                // Handled the same way as the database result, so both sources leave the two lists
                // identical.
                if (employeeList == null || employeeList.isEmpty()) {
                    EmployeeDialog.this.showStateEmpty();
                } else {
                    mEmployeeList.clear();
                    mEmployeeList.addAll(employeeList);
                    mEmployeeAllList.clear();
                    mEmployeeAllList.addAll(employeeList);
                    mEmployeeListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes mEmployeeList, the list the adapter shows, so after filtering it
        // returns the filtered employee rather than one from the full set.
        if (mOnItemClickListener != null && !mEmployeeList.isEmpty()) mOnItemClickListener.onItemClick(mEmployeeList.get(position));
    }

    public void setOnItemClickListener(EmployeeDialog.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Employee employee);
    }
}
