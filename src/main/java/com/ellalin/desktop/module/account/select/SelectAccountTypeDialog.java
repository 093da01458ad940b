/*
 * Shows a dialog listing account types fetched from the finance data service, with the type passed
 * to newInstance marked as the current choice. afterCreate finds the views. initData then builds
 * the adapter, binds it to the list and starts the request through fetchData, so the adapter
 * exists before any response arrives. When a listener is set, picking an item marks it selected
 * and reports it. The dialog closes on any pick, and the close button also closes it.
 */
package com.ellalin.desktop.module.account.select;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.callback.OnBankResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.module.account.adapter.AccountTypeSelectAdapter;
import com.ellalin.desktop.module.account.bean.EntAccountType;
import com.ellalin.desktop.module.account.dataservice.FinanceDataService;

import java.util.List;

/**
 * 选择账户类别界面
 */
public class SelectAccountTypeDialog extends BaseDialogFragment {

    private TextView mTvTitle;
    private ViewGroup mLlClose;
    private RecyclerView mRvAccountType;

    private FinanceDataService mDataService;
    private AccountTypeSelectAdapter mTypeSelectAdapter;

    private OnAccountTypeSelectListener mAccountTypeSelectListener;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_select_account_type;
    }

    public static SelectAccountTypeDialog newInstance(int accountType) {
        Bundle args = new Bundle();
        args.putInt("data", accountType);

        SelectAccountTypeDialog fragment = new SelectAccountTypeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mRvAccountType = getView(com.ellalin.desktop.R.id.rv_account_type);
        mRvAccountType.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        mTvTitle.setText(com.ellalin.desktop.R.string.select_account_type);

        Bundle bundle = getArguments();
        // Stays -1 only when there are no arguments at all. If the bundle lacks the key, getInt
        // gives 0 instead.
        int accountType = -1;
        if (bundle != null) {
            accountType = bundle.getInt("data");
        }

        mDataService = new FinanceDataService();
        // Created with no data, so the list stays empty until a successful response fills it
        // through setNewData.
        mTypeSelectAdapter = new AccountTypeSelectAdapter(com.ellalin.desktop.R.layout.item_account_type_select, null);
        mTypeSelectAdapter.setAccountType(accountType);
        mTypeSelectAdapter.bindToRecyclerView(mRvAccountType);
        // Without a listener, a click updates nothing and only dismisses the dialog.
        mTypeSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAccountTypeSelectListener != null) {
                EntAccountType payType = (EntAccountType) adapter.getData().get(position);
                // The selection is kept as the item's type value, the same form newInstance passes
                // in, and the list is then redrawn to show it.
                mTypeSelectAdapter.setAccountType(payType.getAcctType());
                mTypeSelectAdapter.notifyDataSetChanged();

                mAccountTypeSelectListener.onAccountTypeSelect(payType);
            }

            dismiss();
        });

        fetchData();
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void fetchData() {
        // The base behavior runs first, then the account-type request. initData calls this once,
        // after the adapter is bound.
        super.fetchData();

        requestFinAccountType();
    }

    /**
     * 获取账户开户类型
     */
    private void requestFinAccountType() {
        mDataService.requestFinAccountType(new OnBankResponseCallback<List<EntAccountType>>() {
            @Override
            public void success(List<EntAccountType> response) {
                // A null or empty list shows the empty state and leaves whatever items the adapter
                // already holds.
                if (response == null || response.isEmpty()) {
                    showStateEmpty();
                } else {
                    showStateContent();
                    mTypeSelectAdapter.setNewData(response);
                }
            }

            @Override
            public void error(String code, String message) {
                // On failure the list area is shown again, still holding any earlier items, and
                // the server message appears as a toast.
                showStateContent();
                showErrorToast(message);
            }
        });
    }

    public interface OnAccountTypeSelectListener {
        void onAccountTypeSelect(EntAccountType entAccountType);
    }

    public void setOnAccountTypeSelectListener(OnAccountTypeSelectListener listener) {
        this.mAccountTypeSelectListener = listener;
    }
}
