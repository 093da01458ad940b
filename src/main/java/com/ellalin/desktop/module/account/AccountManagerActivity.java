/*
 * Lists the enterprise's accounts in a three-column grid and lets the user select one, then
 * modify, delete or open or sign it through dialogs. fetchData clears the selection and calls
 * requestAccountList, which fills the adapter. Each listed account in AUDITING status with type 6
 * or 8 then gets its own status request, and every answer goes through notifyItemStatus. That
 * method writes the new status into the matching row and rebinds it. The add dialog and the
 * opening dialog report back through callbacks that reload the list. The selected position lives
 * in the adapter and is reset on a full reload and after a delete.
 */
package com.ellalin.desktop.module.account;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.account.adapter.AccountTypeAdapter;
import com.ellalin.desktop.module.account.add.AddAccountDialog;
import com.ellalin.desktop.module.account.bean.AccountApplyInfo;
import com.ellalin.desktop.module.account.dataservice.FinanceDataService;
import com.ellalin.desktop.module.account.open.AccountOpeningDialog;
import com.ellalin.desktop.module.sales.bean.EntAccount;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerActivity extends BaseActivity {

    /**
     * Shared by the grid layout manager and GridItemDecoration's column arithmetic; changing it
     * also changes which position counts as the last column there.
     */
    private static final int SPAN_COUNT = 3;
    private TextView mTvAddAccount;
    private RecyclerView mRvAccountList;
    private AccountTypeAdapter mAccountTypeAdapter;
    private FinanceDataService mDataService;
    private CommonTopBar mCtbBack;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_manager);
    }

    @Override
    public void initView() {
        mCtbBack = getView(R.id.ctb_back);
        mTvAddAccount = getView(R.id.tv_add_account);
        mRvAccountList = getView(R.id.rv_account_list);
        // Rows flow left to right, SPAN_COUNT per row; spacing comes from GridItemDecoration.
        mRvAccountList.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        //分割线
        mRvAccountList.addItemDecoration(new GridItemDecoration(this));
    }

    @Override
    public void initData() {
        mCtbBack.setTopbarTitle(R.string.account_manager);
        mDataService = new FinanceDataService();
        // The adapter starts with no data; requestAccountList fills it later through setNewData.
        mAccountTypeAdapter = new AccountTypeAdapter(R.layout.item_account_type, null);
        mAccountTypeAdapter.bindToRecyclerView(mRvAccountList);
        // Tapping a row makes it the selected one. A full refresh is used so the previously
        // selected row also rebinds back to its default look.
        mAccountTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAccountTypeAdapter.setSelectAccountPst(position);
            mAccountTypeAdapter.notifyDataSetChanged();
        });
        // Routes the per-row buttons: modify and delete arrive as positions, the status action
        // arrives as the account itself.
        mAccountTypeAdapter.setOnAccountChangeListener(new AccountTypeAdapter.OnAccountChangeListener() {
            @Override
            public void onAccountModify(int position) {
                modifyAccount(position);
            }

            @Override
            public void onAccountDelete(int position) {
                deleteAccount(position);
            }

            @Override
            public void onAccountStatus(EntAccount entAccount) {
                showAccountOpenDialog(entAccount);
            }
        });
        //获取数据
        fetchData();
    }

    @Override
    public void initEvent() {
        mCtbBack.setOnClickListener(v -> finish());
        // Passing null opens the add dialog for a new account rather than editing an existing one.
        mTvAddAccount.setOnClickListener(v -> showAddAccountDialog(null));
    }

    /**
     * 开户弹窗
     *
     * @param entAccount 账户
     */
    private void showAccountOpenDialog(EntAccount entAccount) {
        // When the opening dialog is dismissed, the list is reloaded under the loading state.
        // Unlike fetchData, this keeps the current selection index.
        final AccountOpeningDialog dialog = AccountOpeningDialog.newInstance(entAccount);
        dialog.setOnAcctOpenDismissListener(() -> {
            showStateLoading();
            requestAccountList();
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 修改账户
     *
     * @param position 账户位置
     */
    private void modifyAccount(int position) {
        final List<EntAccount> dataList = mAccountTypeAdapter.getData();
        // Silently ignores a position the current data no longer covers, for example after the
        // list was replaced.
        if (null == dataList || position >= dataList.size()) return;
        final EntAccount entAccount = dataList.get(position);
        showAddAccountDialog(entAccount);
    }

    /**
     * 删除账户
     *
     * @param position 账户位置
     */
    private void deleteAccount(final int position) {
        final List<EntAccount> dataList = mAccountTypeAdapter.getData();
        if (null == dataList || position >= dataList.size()) return;
        showLoadingDialog();
        final EntAccount entAccount = dataList.get(position);
        // The delete request takes a list, so the single account is wrapped in a one-element list.
        final List<EntAccount> accountList = new ArrayList<>();
        accountList.add(entAccount);

        mDataService.requestFinAccountDelete(accountList, new OnBankWebResponseListener() {
            @Override
            public void success(String message) {
                super.success(message);
                dismissLoadingDialog();
                // Selection is cleared before removal because the remaining rows shift up. The row
                // removed is the one at the position captured when delete was tapped.
                mAccountTypeAdapter.setSelectAccountPst(AccountTypeAdapter.SELECT_DEFAULT);
                mAccountTypeAdapter.remove(position);
                mAccountTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String errCode, String errDesc) {
                super.error(errCode, errDesc);
                // On failure only the loading dialog is closed; the list is left unchanged.
                dismissLoadingDialog();
            }
        });

    }

    /**
     * 添加账户对话框
     */
    private void showAddAccountDialog(EntAccount entAccount) {
        // A null account opens the dialog in add mode; a non-null one pre-fills it for editing.
        final AddAccountDialog dialog = AddAccountDialog.newInstance(entAccount);
        // Any change reported by the dialog triggers a full reload through fetchData.
        dialog.setOnAccountChangeListener(this::fetchData);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // Resets the selection so an index from the old list does not highlight a different row in
        // the new one.
        mAccountTypeAdapter.setSelectAccountPst(AccountTypeAdapter.SELECT_DEFAULT);

        //请求账户列表信息
        requestAccountList();
    }

    /**
     * 请求银行账户信息列表
     */
    private void requestAccountList() {
        mDataService.requestFinAccountList(new OnDataResponseCallback<List<EntAccount>>() {
            @Override
            public void success(List<EntAccount> entAccountList) {
                super.success(entAccountList);
                // A null or empty result shows the empty state and leaves the adapter's current
                // data untouched.
                if (null == entAccountList || entAccountList.isEmpty()) {
                    showStateEmpty();
                } else {
                    mAccountTypeAdapter.setNewData(entAccountList);
                    // Status queries run after setNewData so that notifyItemStatus can find the
                    // matching rows in the adapter.
                    requestBizAccountStatus(entAccountList);
                }
            }
        });
    }

    /**
     * 请求业务账户状态
     *
     * @param entAccountList 账号信息
     */
    private void requestBizAccountStatus(List<EntAccount> entAccountList) {
        // Only AUDITING accounts are queried: type 6 goes to requestWxSignStatus and type 8 to
        // requestAliPayAuthStatus. Other types and statuses send nothing. Each account sends its
        // own request, and the answers come back independently.
        for (EntAccount entAccount : entAccountList) {
            final String status = entAccount.getStatus();
            if (status.equals("AUDITING")) {//审核中
                if (entAccount.getAcctType() == 6) {//微信
                    requestWxSignStatus(entAccount);
                } else if (entAccount.getAcctType() == 8) {//支付宝
                    requestAliPayAuthStatus(entAccount);
                }
            }

        }
    }

    /**
     * 请求支付宝签约授权状态
     *
     * @param entAccount 账户
     */
    private void requestAliPayAuthStatus(EntAccount entAccount) {
        showStateLoading();
        // The account's business code identifies the application whose status is requested; a
        // successful answer is merged into the list by notifyItemStatus.
        mDataService.requestAlipayAuthStatus(entAccount.getBusiness_code(), new OnBankDataResponseCallback<AccountApplyInfo>() {
            @Override
            public void success(AccountApplyInfo accountApplyInfo) {
                super.success(accountApplyInfo);
                notifyItemStatus(accountApplyInfo);
            }

            @Override
            public void error(String errCode, String errDesc) {
                super.error(errCode, errDesc);
            }
        });
    }

    /**
     * 请求微信签约状态
     *
     * @param entAccount 账户
     */
    private void requestWxSignStatus(EntAccount entAccount) {
        showStateLoading();
        // Same flow as requestAliPayAuthStatus, but without its own error handling beyond the
        // callback's default.
        mDataService.requestWxPayAuthStatus(entAccount.getBusiness_code(), new OnBankDataResponseCallback<AccountApplyInfo>() {
            @Override
            public void success(AccountApplyInfo accountApplyInfo) {
                super.success(accountApplyInfo);
                notifyItemStatus(accountApplyInfo);
            }
        });

    }

    /**
     * 绑定状态到item
     *
     * @param accountApplyInfo 状态
     */
    private void notifyItemStatus(AccountApplyInfo accountApplyInfo) {
        final List<EntAccount> data = mAccountTypeAdapter.getData();
        // Scans the whole list and updates every row whose acctId equals the reply's acctId,
        // rebinding only those rows.
        for (int i = 0; i < data.size(); i++) {
            final EntAccount entAccount = data.get(i);
            if (entAccount.getAcctId().equals(accountApplyInfo.getAcctId())) {
                entAccount.setStatus(accountApplyInfo.getStatus());
                // The spinner flag is adapter-wide. After the first reply, any AUDITING row bound
                // later also shows no spinner, even if its own reply has not arrived.
                mAccountTypeAdapter.setPBVisible(false);
                mAccountTypeAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 网格布局边距
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Column index is position % SPAN_COUNT. Index 0 is the left edge, index 2 the right edge,
         * and any other value is the middle column.
         */
        private static final int FIRST_COLUMN = 0;
        private static final int THIRD_COLUMN = 2;

        private final int mMargin8px;
        private final int mMargin10px;
        private final int mMargin20px;

        private GridItemDecoration(Context context) {
            // The dp values are converted to pixels once, when the decoration is created.
            mMargin8px = DensityUtils.dp2px(context, 8f);
            mMargin10px = DensityUtils.dp2px(context, 10f);
            mMargin20px = DensityUtils.dp2px(context, 20f);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final int position = parent.getChildLayoutPosition(view);
            //底部,顶部
            outRect.top = mMargin10px;
            outRect.bottom = mMargin10px;
            // Example: position 5 gives 5 % 3 = 2, the third column, so left is 8dp and right is
            // 20dp. Position 4 gives 1, a middle item, with 8dp on both sides. Outer edges get
            // 20dp, and neighbouring items end up 16dp apart.
            final int rDiffPst = position % SPAN_COUNT;
            if (rDiffPst == FIRST_COLUMN) {//第一列
                outRect.left = mMargin20px;
                outRect.right = mMargin8px;
            } else if (rDiffPst == THIRD_COLUMN) {
                outRect.left = mMargin8px;
                outRect.right = mMargin20px;
            } else {
                outRect.left = mMargin8px;
                outRect.right = mMargin8px;
            }
        }
    }
}
