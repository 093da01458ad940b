/*
 * Screen that lists recharge rules page by page, with search, per-row edit and delete, and a batch
 * mode for deleting several rules at once. It shares one map of selected rules, keyed by rule ID,
 * with the adapter, which reads the map to draw the checkboxes. The adapter's select option
 * decides whether a row click highlights that row or toggles it in the map. Loading goes through
 * requestVipRechargeRules, which replaces the list on page 1 and appends on later pages, then
 * updates the load-more state. Searching, deleting and saving in the edit dialog all return to
 * page 1 and reload using the current search text.
 */
package com.ellalin.desktop.module.vip.ui.rechargerules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.sales.bean.RechargeRule;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.utils.android.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipRechargeRulesActivity extends BaseActivity implements OnLoadmoreListener {
    private CommonTopBar           mCtbTop;
    private RecyclerView           mRvVipRechargeRules;
    private RefreshLayout          mSrlRefresh;
    private TextView               mTvNewRechargeRules;
    private TextView               mTvBatchManagement;
    private ImageView              mIvSelectAll;
    private ViewGroup              mLlSelectAll;
    private TextView               mTvBatchDelete;
    private ClearEditText          mEtSearch;
    private TextView               mTvSearch;

    private ViewGroup              mRlRechargeRulesEdit;

    private VipRechargeRulesAdapter mRulesAdapter;

    private VipApiService          mVipApiService;

    // 批量选择删除
    private Map<String, RechargeRule> mRechargeRuleMap;

    /**
     * Rules sent by the next delete request: one rule for a row delete, or a copy of the map's
     * values for a batch delete.
     */
    private List<RechargeRule>        mRechargeRuleListSubmit;

    /**
     * 1-based number of the last requested page. It is reset to 1 on refresh, raised by load more
     * and stepped back after a failed request.
     */
    private int mPageIndex;
    /**
     * Rows asked for per page. A page shorter than this ends load more.
     */
    private int mPageSize;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vip_recharge_rules);
    }

    @Override
    public void initView() {
        mCtbTop = getView(R.id.ctb_top);
        mRvVipRechargeRules = getView(R.id.rv_vip_recharge_rules);
        mTvBatchManagement = getView(R.id.tv_batch_management);
        mTvNewRechargeRules = getView(R.id.tv_new_recharge_rules);
        mEtSearch = getView(R.id.et_search);
        mTvSearch = getView(R.id.tv_search);

        mRlRechargeRulesEdit = getView(R.id.rl_recharge_rules_edit);
        mTvBatchDelete = getView(R.id.tv_delete);
        mLlSelectAll = getView(R.id.ll_select_all);
        mIvSelectAll = getView(R.id.iv_select_all);
        mSrlRefresh = getView(R.id.srl_refresh);

        mRvVipRechargeRules.setLayoutManager(new LinearLayoutManager(this));
        mCtbTop.setTopbarTitle(R.string.vip_recharge_rules);
    }

    @Override
    public void initData() {
        mVipApiService = new VipApiService();
        // Created before initAdapter because the adapter keeps this same map to draw selection
        // marks.
        mRechargeRuleMap = new HashMap<>();
        mRechargeRuleListSubmit = new ArrayList<>();
        initAdapter();
        initFiltCondition();
        // Runs after initFiltCondition so the first request asks for page 1 with 20 rows.
        fetchData();
    }

    @Override
    public void initEvent() {
        mSrlRefresh.setOnLoadmoreListener(this);
        mCtbTop.setOnBackListener(v -> clickBack());
        mTvBatchManagement.setOnClickListener(v -> showBatchManagement());
        mTvBatchDelete.setOnClickListener(v -> batchDelete());
        mLlSelectAll.setOnClickListener(v -> selectAll());
        mTvNewRechargeRules.setOnClickListener(v -> showVipRechargeRuleEditDialog(null));
        // A scanner result and a press of the search button both restart the list at page 1.
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String content) {
                searchRefresh();
            }
        });
        mTvSearch.setOnClickListener(v -> searchRefresh());
    }

    private void initAdapter() {
        // The adapter starts with no data and gets its rows from the first request.
        mRulesAdapter = new VipRechargeRulesAdapter(R.layout.item_vip_recharge_rules, null, mRechargeRuleMap);
        mRulesAdapter.bindToRecyclerView(mRvVipRechargeRules);
        mRulesAdapter.setOnItemEditListener(new VipRechargeRulesAdapter.OnItemEditListener() {
            @Override
            public void onItemEdit(int position, RechargeRule rechargeRule) {
                showVipRechargeRuleEditDialog(rechargeRule);
            }

            @Override
            public void onItemDelete(int position, RechargeRule rechargeRule) {
                // 删除充值规则
                mRechargeRuleListSubmit.clear();
                // A row delete reuses the batch list with a single rule, so both paths share
                // requestVipRechargeRuleDelete and its reload.
                mRechargeRuleListSubmit.add(rechargeRule);
                requestVipRechargeRuleDelete();
            }
        });
        mRulesAdapter.setOnVipRechargeRuleClickListener(new VipRechargeRulesAdapter.OnVipRechargeRuleClickListener() {
            @Override
            public void onVipRechargeRule(RechargeRule rechargeRule, int position) {
                // In list mode a click toggles the single highlighted row. Clicking the
                // highlighted row sets -1 (none), and clicking another row moves the highlight
                // there; for example, with row 2 highlighted, clicking row 2 gives -1.
                if (VipRechargeRulesAdapter.VIP_RECHARGE_RULES == mRulesAdapter.getSelectOption()) {
                    if (mRulesAdapter.getItemSelectPst() == position) {
                        mRulesAdapter.setItemSelectPst(-1);
                    } else {
                        mRulesAdapter.setItemSelectPst(position);
                    }
                } else {
                    // In batch mode a click toggles the rule's ID in the shared map. Removing any
                    // rule clears the select-all mark, and adding one sets the mark once the map
                    // holds at least as many entries as there are loaded rows.
                    if (mRechargeRuleMap.containsKey(rechargeRule.getRuleID())) {
                        mRechargeRuleMap.remove(rechargeRule.getRuleID());
                        if (mIvSelectAll.isSelected()) {
                            mIvSelectAll.setImageResource(R.drawable.select_default);
                            mIvSelectAll.setSelected(false);
                        }
                    } else {
                        mRechargeRuleMap.put(rechargeRule.getRuleID(), rechargeRule);
                        if (isSelectAll()) {
                            mIvSelectAll.setImageResource(R.drawable.global_check_selected);
                            mIvSelectAll.setSelected(true);
                        }
                    }
                }
                // Redraws every row because both the highlight and the checkboxes are read from
                // state during binding.
                mRulesAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initFiltCondition() {
        mPageIndex = 1;
        mPageSize = 20;
    }

    private boolean isSelectAll() {
        // Compares counts only. For example, 20 selected of 20 loaded counts as all, but after
        // another page adds 20 rows, 20 of 40 does not.
        return mRechargeRuleMap.size() >= mRulesAdapter.getData().size();
    }

    /**
     * Fills the map from the rows loaded so far only; rules on pages not yet loaded are not
     * included.
     */
    private void selectAllItem() {
        mRechargeRuleMap.clear();
        List<RechargeRule> rechargeRuleList = mRulesAdapter.getData();
        for (RechargeRule rechargeRule : rechargeRuleList) {
            mRechargeRuleMap.put(rechargeRule.getRuleID(), rechargeRule);
        }
    }

    /**
     * Resets the selection for both modes: empties the batch map, removes the list-mode highlight
     * and sets the select-all icon back to unchecked.
     */
    private void clearDataResetStatus() {
        mRechargeRuleMap.clear();
        mRulesAdapter.setItemSelectPst(-1);
        mIvSelectAll.setSelected(false);
        mIvSelectAll.setImageResource(R.drawable.select_default);
    }

    private void selectAll() {
        // The icon's selected flag is the select-all state itself. When it is checked the next
        // click clears everything; otherwise every loaded rule is selected.
        if (mIvSelectAll.isSelected()) {
            mIvSelectAll.setImageResource(R.drawable.select_default);
            mIvSelectAll.setSelected(false);
            mRechargeRuleMap.clear();
        } else {
            mIvSelectAll.setImageResource(R.drawable.global_check_selected);
            mIvSelectAll.setSelected(true);
            selectAllItem();
        }
        mRulesAdapter.notifyDataSetChanged();
    }

    private void batchDelete() {
        mRechargeRuleListSubmit.clear();
        // The list is replaced by a snapshot of the map's values, so later changes to the map do
        // not alter the request being sent.
        mRechargeRuleListSubmit = new ArrayList<>(mRechargeRuleMap.values());
        if (!mRechargeRuleListSubmit.isEmpty()) {
            requestVipRechargeRuleDelete();
        } else {
            toast(R.string.select_recharge_rule_please);
        }
    }

    private void showBatchManagement() {
        // GONE hides the add and batch buttons and shows the batch edit bar.
        showOrHideNewGoodsAndManager(View.GONE);
        mCtbTop.setTopbarTitle(R.string.batch_management);
        mRulesAdapter.setSelectOption(VipRechargeRulesAdapter.BATCH_MANAGEMENT);
        // The list-mode highlight is dropped so no row stays highlighted in batch mode.
        mRulesAdapter.setItemSelectPst(-1);
        mRulesAdapter.notifyDataSetChanged();
    }

    private void clickBack() {
        // Back leaves the screen only in list mode. In batch mode it first returns to list mode
        // and drops every selection.
        if (VipRechargeRulesAdapter.VIP_RECHARGE_RULES == mRulesAdapter.getSelectOption()) {
            finish();
        } else {
            mCtbTop.setTopbarTitle(R.string.vip_recharge_rules);
            showOrHideNewGoodsAndManager(View.VISIBLE);
            mRulesAdapter.setSelectOption(VipRechargeRulesAdapter.VIP_RECHARGE_RULES);
            clearDataResetStatus();
            mRulesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        requestVipRechargeRules();
    }

    private void searchRefresh() {
        KeyboardUtils.hideSoftInput(mEtSearch);
        refreshVipRechargeRules();
    }

    /**
     * Full reload: back to page 1, all selections dropped and the loading state shown.
     */
    private void refreshVipRechargeRules() {
        mPageIndex = 1;
        clearDataResetStatus();
        showStateLoading();
        requestVipRechargeRules();
    }

    private void requestVipRechargeRules() {
        // The raw, untrimmed search text goes with every request, load-more pages included, so
        // paging always follows what is currently in the search box.
        String key = mEtSearch.getText().toString();
        mVipApiService.requestVipRechargeRuleList(mPageIndex, mPageSize, key, new OnDataResponseCallback<List<RechargeRule>>() {
            @Override
            public void success(List<RechargeRule> rechargeRules) {
                super.success(rechargeRules);
                if (mPageIndex == 1) {
                    refreshContent(rechargeRules);
                } else {
                    loadMoreContent(rechargeRules);
                }
                // A null list counts as 0 rows, which ends load more.
                autoManagerRequestSuccess(mPageIndex, rechargeRules == null ? 0 : rechargeRules.size());
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                super.error(errorCode, errorMsg);
                autoManagerRequestError(mPageIndex, errorCode, errorMsg);
            }
        });
    }

    private void requestVipRechargeRuleDelete() {
        mVipApiService.requestRechargeRuleDelete(mRechargeRuleListSubmit, new OnDataResponseCallback<String>() {
            @Override
            public void success(String s) {
                toastShort(R.string.delete_success);
                // Selections are dropped because the deleted rules leave the list on the page-1
                // reload that follows.
                clearDataResetStatus();
                refreshVipRechargeRules();
            }
        });
    }

    /**
     * The add and batch buttons take the given visibility, and the batch edit bar takes the
     * opposite one.
     */
    private void showOrHideNewGoodsAndManager(int visibility) {
        mTvNewRechargeRules.setVisibility(visibility);
        mTvBatchManagement.setVisibility(visibility);
        if (visibility == View.GONE) {
            mRlRechargeRulesEdit.setVisibility(View.VISIBLE);
        } else {
            mRlRechargeRulesEdit.setVisibility(View.GONE);
        }
    }

    private void showVipRechargeRuleEditDialog(RechargeRule rechargeRule) {
        // A null rule opens the dialog in create mode. Either way, a successful save reloads the
        // list from page 1.
        VipRechargeRuleEditDialog dialog = VipRechargeRuleEditDialog.newInstance(rechargeRule);
        dialog.setOnVipRechargeRuleModifyListener(new VipRechargeRuleEditDialog.OnVipRechargeRuleModifyListener() {
            @Override
            public void onVipRechargeRule() {
                refreshVipRechargeRules();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void loadMoreContent(List<RechargeRule> rechargeRules) {
        // A null or empty later page changes nothing. New rows arrive unselected, so the
        // select-all mark is cleared even if it was set.
        if (rechargeRules != null && !rechargeRules.isEmpty()) {
            mRulesAdapter.addData(rechargeRules);
            mIvSelectAll.setSelected(false);
            mIvSelectAll.setImageResource(R.drawable.select_default);
        }
    }

    private void refreshContent(List<RechargeRule> rechargeRules) {
        // An empty first page shows the empty state but is still passed to setNewData so the old
        // rows are removed. The scroll to the top happens only when rows arrived.
        if (rechargeRules == null || rechargeRules.isEmpty()) {
            showStateEmpty();
        }
        mRulesAdapter.setNewData(rechargeRules);
        if (rechargeRules == null || rechargeRules.isEmpty()) {
            return;
        }
        mRvVipRechargeRules.scrollToPosition(0);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Asks for the next page. If that request fails, autoManagerRequestError steps the index
        // back.
        mPageIndex++;
        requestVipRechargeRules();
    }

    /**
     * The second parameter is the number of rows returned, not the page size. Fewer than mPageSize
     * (20) means no more pages: for example, 7 rows ends load more, while 20 rows keeps it
     * enabled.
     */
    protected final void autoManagerRequestSuccess(int pageIndex, int pageSize) {
        boolean isFirstPage = pageIndex == 1;
        boolean hasNoMore = pageSize < mPageSize;
        // Only a page-1 answer that arrives during a pull refresh closes the refresh, with a delay
        // argument of 500.
        if (isFirstPage && mSrlRefresh.getState() == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(500);
        }
        if (hasNoMore) {
            mSrlRefresh.finishLoadmoreWithNoMoreData();
        } else {
            mSrlRefresh.finishLoadmore(0, true);
        }
        mSrlRefresh.setLoadmoreFinished(hasNoMore);
        mSrlRefresh.setEnableLoadmore(!hasNoMore);
    }

    protected final void autoManagerRequestError(int pageIndex, int errorCode, String errorMsg) {
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);
        RefreshState refreshState = mSrlRefresh.getState();
        // A failure during a pull refresh or a load more closes that gesture and shows a toast.
        // Otherwise, as with a search reload, the content state comes back and the error goes to
        // handleError.
        if (refreshState == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(false);
            showErrorToast(errorCode, errorMsg);
        } else if (refreshState == RefreshState.Loading) {
            mSrlRefresh.finishLoadmore(false);
            showErrorToast(errorCode, errorMsg);
        } else {
            showStateContent();
            handleError(errorCode, errorMsg);
        }

        // Steps the page index back so the next load more retries the failed page. For example,
        // page 3 fails, the index becomes 2, and the next onLoadmore asks for 3 again; page 1
        // stays 1.
        mPageIndex = pageIndex > 1 ? pageIndex - 1 : 1;

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
