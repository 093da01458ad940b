/*
 * Shows one locally stored sales sheet and its sync state. The sheet ID comes from the fragment
 * arguments or from the activity-scoped SheetViewModel. PosSalDBService loads the sheet entity,
 * which fills the header, the amounts, the goods and payment lists and the linked fill and return
 * sheets; setupStatusView then picks the status text and the action buttons from the sync status.
 * Background poll work tagged "SheetWorker" is observed, and output for the current sheet ID
 * triggers a toast, a reload and a push into the view model list. Edit, delete, retry and print
 * all act on mSheet, which is set only by a successful load.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.localsheetdetail;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.poll.PollManager;
import com.ellalin.android.poll.PollRequest;
import com.ellalin.android.poll.enumerate.ExistingWorkPolicy;
import com.ellalin.android.poll.work.WorkData;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.constants.Constants;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print2.util.AutoPrintHelper;
import com.ellalin.desktop.module.sales.adapter.SettlePayItemsRvAdapter;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.SalSheetDetailDialogFragment;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.SalSheetDetailListAdapter;
import com.ellalin.desktop.module.sales.viewmodel.SheetViewModel;
import com.ellalin.desktop.module.sales.worker.SheetControlWorker;
import com.ellalin.utils.java.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalSheetDetailFragment extends BaseFragment {
    /**
     * Holds the failure-message row; it is shown only when the sync status is 2 and no
     * "SheetWorker" poll is running.
     */
    private Group groupSync;
    private TextView mTvSyncFail;
    private TextView mTvSync;
    private TextView mTvDelete;
    private TextView mTvEdit;
    /**
     * Shown only when the exchange (score) amount is greater than zero.
     */
    private Group groupScore;
    private Group groupFee;
    private Group groupAdj;
    private Group groupChange;

    private TextView mPayNameTV;
    /**
     * Holds the payment list; it is visible only when the sheet has more than one payment item.
     */
    private ConstraintLayout mViewPay;
    private RecyclerView mRVPay;

    private TextView mTableUserTV;
    private TextView mTableCodeTV;
    private TextView mCashManCodeTV;
    private TextView mCashManNameTV;
    private TextView mSaleManCodeTV;
    private TextView mSaleManNameTV;
    private TextView mVipCodeTV;
    private TextView mVipNameTV;
    private TextView mRemarkTV;
    private TextView mAdjAmoTV;
    private TextView mFeeAmoTV;
    private TextView mScoreAmoTV;
    private TextView mAmoTV;
    private TextView mDisAmoTV;
    private TextView mSalesAmoTV;
    private TextView mTotalAmoTV;

    private TextView mChangeAmoTV;
    private TextView mPayAmoTV;

    private TextView mPrintBtn;
    private TextView mBackBtn;
    private TextView mSheetNoTV;
    private TextView mSheetDateTV;
    private TextView mCreateDateTV;
    private TextView mStatusTV;
    private TextView mQuaTV;

    private RecyclerView mGoodsRV;
    /**
     * Clickable row that opens the return sheet's detail dialog; hidden when there is no return
     * sheet.
     */
    private ConstraintLayout mReturnSheetCV;
    /**
     * Clickable row that opens the fill sheet's detail dialog; hidden when the sheet has no fill
     * sheet ID.
     */
    private ConstraintLayout mFillSheetCV;
    private TextView mTvSource;

    // data
    private String mSheetID;
    /**
     * First row of Table1 from the last load; a load that returns no Table1 rows leaves the
     * previous value in place.
     */
    private PosSheet mSheet;
    /**
     * First row of Table4, reset to null when a load returns none.
     */
    private PosSheet mReturnSheet;
    private SalSheetDetailListAdapter mSalSheetDetailListAdapter;
    /**
     * The same list instance is handed to the goods adapter, so it is cleared and refilled in
     * place and the adapter is then notified.
     */
    private List<GoodsSkuItems> mSkuItemsList;
    /**
     * Replaced on every load with Table3, which may be null; setupView treats null and empty
     * alike.
     */
    private List<PayItems> mPayItemsList;
    private SettlePayItemsRvAdapter mSettlePayItemsAdapter;

    private TextView mReturnSheetTV;
    private TextView mFillSheetTV;

    private PosSalDBService mPosSalDBService;
    private ProgressBar mPBStatus;

    /**
     * No argument is set here, so mSheetID stays null until the view model posts a sheet; until
     * then requestSheetDetail shows the empty state.
     */
    public static LocalSheetDetailFragment newInstance() {
        return new LocalSheetDetailFragment();
    }

    /**
     * Stores the ID under the key "data", which initData reads back.
     */
    public static LocalSheetDetailFragment newInstance(String sheetID) {
        Bundle args = new Bundle();
        args.putString("data", sheetID);
        LocalSheetDetailFragment fragment = new LocalSheetDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_sheet_detail;
    }

    /**
     * Order matters: views must be found before initData binds adapters and starts loading, and
     * listeners are attached only after the views exist.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mSheetNoTV = getView(R.id.tv_sheet_no);
        mSheetDateTV = getView(R.id.tv_sheet_date);
        mCreateDateTV = getView(R.id.tv_create_date);
        mStatusTV = getView(R.id.tv_status);
        mPBStatus = getView(R.id.pb_status);
        mQuaTV = getView(R.id.tv_qua);

        mTableCodeTV = getView(R.id.tv_table_code);
        mTableUserTV = getView(R.id.tv_table_user);

        mPayNameTV = getView(R.id.tv_pay);
        mChangeAmoTV = getView(R.id.tv_change_amo);
        mPayAmoTV = getView(R.id.tv_rec_amo);
        mSalesAmoTV = getView(R.id.tv_sales_amo);
        mAmoTV = getView(R.id.tv_amo);
        mTotalAmoTV = getView(R.id.tv_total_amo);
        mDisAmoTV = getView(R.id.iv_discount);
        mScoreAmoTV = getView(R.id.tv_score_amo);
        groupChange = getView(R.id.group_change);
        mAdjAmoTV = getView(R.id.tv_adj_amo);
        groupFee = getView(R.id.group_fee);
        mFeeAmoTV = getView(R.id.tv_fee_amo);
        groupAdj = getView(R.id.group_adj);
        mRemarkTV = getView(R.id.tv_remark);
        groupSync = getView(R.id.group_sync);
        mTvSyncFail = getView(R.id.tv_sync_fail);
        mTvSync = getView(R.id.tv_sync);
        mTvDelete = getView(R.id.tv_delete);
        mTvEdit = getView(R.id.tv_edit);

        mVipNameTV = getView(R.id.tv_vipname);
        mVipCodeTV = getView(R.id.tv_vipcode);

        mSaleManNameTV = getView(R.id.tv_sales_man);
        mSaleManCodeTV = getView(R.id.tv_sales_man_code);
        mCashManNameTV = getView(R.id.tv_cash_man);
        mCashManCodeTV = getView(R.id.tv_cash_man_code);

        mBackBtn = getView(R.id.tv_back);
        mPrintBtn = getView(R.id.tv_print);

        mGoodsRV = getView(R.id.rv_goods);
        mFillSheetTV = getView(R.id.tv_fill_sheet);
        mFillSheetCV = getView(R.id.cl_fill_sheet);
        mReturnSheetTV = getView(R.id.tv_return_sheet);
        mReturnSheetCV = getView(R.id.cl_return);
        mViewPay = getView(R.id.cl_pay_list);
        mRVPay = getView(R.id.rv_pay);
        mTvSource = getView(R.id.tv_source);
        groupScore = getView(R.id.group_score);
    }

    /**
     * Both adapters are bound before the observers and fetchData run, because every load ends in
     * setupView, which updates those adapters.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mSheetID = args.getString("data");
        }
        mPosSalDBService = new PosSalDBService();

        // 2. 商品
        mSkuItemsList = new ArrayList<>();
        mSalSheetDetailListAdapter = new SalSheetDetailListAdapter(
                R.layout.item_sal_sheet_detail_list, mSkuItemsList);
        mGoodsRV.setLayoutManager(new LinearLayoutManager(mContext));
        mSalSheetDetailListAdapter.bindToRecyclerView(mGoodsRV);

        mRVPay.setLayoutManager(new LinearLayoutManager(mContext));
        mRVPay.addItemDecoration(new ItemSpaceDecoration());
        mSettlePayItemsAdapter = new SettlePayItemsRvAdapter(0);
        mSettlePayItemsAdapter.isShowStatus(false);
        // Subscribes to any worker already running, follows the shared selection, then loads the
        // sheet from the argument ID.
        mSettlePayItemsAdapter.bindToRecyclerView(mRVPay);

        observeSheetWorker();
        observeViewModel();
        fetchData();
    }

    /**
     * The view model is scoped to the activity, so this fragment and the sheet list share one
     * selection. Each posted item replaces mSheetID and reloads; a null item clears the ID, and
     * the reload then shows the empty state. LiveData also hands an active observer the value it
     * already holds, which can cause an extra load right after creation.
     */
    private void observeViewModel() {
        SheetViewModel viewModel = ViewModelProviders.of(getActivity())
                .get(SheetViewModel.class);
        viewModel.getItem().observe(this, sheet -> {
            mSheetID = sheet != null ? sheet.getSheetID() : null;
            fetchData();
        });
    }

    private void initEvent() {
        mPrintBtn.setOnClickListener(v -> print());
        // The null checks keep clicks made before the first load from doing anything.
        mFillSheetCV.setOnClickListener(v -> {
            if (mSheet != null) {
                showSheetDetailsDialog(mSheet.getFillSheetID());
            }
        });
        mReturnSheetCV.setOnClickListener(v -> {
            if (mReturnSheet != null) {
                showSheetDetailsDialog(mReturnSheet.getSheetID());
            }
        });
        mTvEdit.setOnClickListener(v -> editSheet());
        mTvDelete.setOnClickListener(v -> showDeleteTipsDialog());
        mTvSync.setOnClickListener(v -> retrySync());
    }

    /**
     * Only the positive button deletes; the negative button just dismisses the dialog.
     */
    private void showDeleteTipsDialog() {
        new TipsDialog.Builder(mContext)
                .setTips(R.string.delete_sheet_confirm)
                .setPositiveButton(getString(R.string.tips_yes),
                        dialog -> deleteSheet())
                .setNegativeButton(getString(R.string.tips_no),
                        Dialog::dismiss)
                .create()
                .show();
    }

    /**
     * Deletes the loaded sheet and, on success, pushes the returned sheet into the view model list
     * so the list screen can update.
     */
    private void deleteSheet() {
        mPosSalDBService.deleteSheet(mSheet,
                new OnWebResponseCallback<PosSheet>() {
                    @Override
                    public void success(PosSheet data) {
                        notifyList(data);
                    }
                });
    }

    /**
     * Marks the sheet as unsynced (status and sync status -1) and saves it. On success it closes
     * the host activity and posts event 24 carrying the sheet ID; on error it only hides the
     * loading dialog.
     */
    private void editSheet() {
        showLoadingDialog();
        mSheet.setStatus(-1);
        mSheet.setSyncStatus(-1);
        mPosSalDBService.updateSheet(mSheet, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet data) {
                dismissLoadingDialog();
                getActivity().finish();
                Event event = new Event(24);
                event.setModel(data.getSheetID());
                postEvent(event);
            }

            @Override
            public void error(int code, String message) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Checks only the shared tag, not the sheet ID, so a poll running for any sheet makes this
     * true.
     */
    private boolean isPollRunning() {
        return PollManager.getInstance(mContext).isRunningByTag("SheetWorker");
    }

    /**
     * Enqueues a repeating SheetControlWorker that takes the current sheet ID as "SheetID",
     * repeats every Constants.Time.POLL_REPEAT seconds, and is tagged "SheetWorker" with
     * ExistingWorkPolicy.KEEP.
     */
    private void retrySync() {
        // 重新排列WorkRequest
        WorkData inputData = new WorkData.Builder()
                .putString("SheetID", mSheetID)
                .build();
        PollRequest syncRequest = new PollRequest.Builder(SheetControlWorker.class,
                Constants.Time.POLL_REPEAT, TimeUnit.SECONDS)
                .setInputData(inputData)
                .setTag("SheetWorker")
                .build();
        PollManager.getInstance(mContext).enqueue(syncRequest,
                ExistingWorkPolicy.KEEP);
        // Redraws the status so it can switch to "syncing" while the poll runs, then re-subscribes
        // so the LiveData of the newly enqueued work is observed too.
        setupStatusView();
        observeSheetWorker();
    }

    /**
     * 观察单据的子线程任务，当传入id一样的情况，刷新数据
     */
    private void observeSheetWorker() {
        // Runs from initData and again after each retry.
        List<LiveData<WorkData>> liveDatas = PollManager
                .getInstance(mContext)
                .getWorkResultByTag("SheetWorker");
        for (LiveData<WorkData> liveData : liveDatas) {
            // Removing this fragment's earlier observers first keeps repeated calls from stacking
            // duplicate callbacks, which would toast and reload several times per result.
            liveData.removeObservers(this);
            liveData.observe(this, outputData -> {
                if (outputData != null) {
                    PosSheet sheet = outputData.getParcelableExtra("data");
                    // Output for other sheets is ignored; when mSheetID is null the equals check
                    // fails, so nothing happens.
                    if (sheet != null
                            && sheet.getSheetID().equals(mSheetID)) {
                        // Sync status 1 means success; any other value shows the worker's result
                        // message in the failure toast.
                        if (sheet.getSyncStatus() == 1) {
                            toast(R.string.sync_success);
                        } else {
                            toast(getString(R.string.sync_fail_reason_hint,
                                    sheet.getResultMessage()));
                        }
                        // Reloads this screen from the database and forwards the worker's sheet to
                        // the shared list.
                        fetchData();
                        notifyList(sheet);
                    }
                }
            });
        }
    }

    /**
     * Sends the sheet to the activity-scoped view model list so other observers of that list
     * refresh.
     */
    private void notifyList(PosSheet sheet) {
        SheetViewModel viewModel = ViewModelProviders.of(getActivity())
                .get(SheetViewModel.class);
        viewModel.setList(sheet);
    }

    private void showSheetDetailsDialog(String sheetID) {
        SalSheetDetailDialogFragment dialog = SalSheetDetailDialogFragment
                .newInstance(sheetID);
        // No fragment manager means there is nowhere to show the dialog, so the click does
        // nothing.
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(),
                    "SalSheetDetailDialogFragment");
        }
    }

    /**
     * 打印
     */
    private void print() {
        // Prints only once a sheet has loaded, using data source 1 and document type "POSSALSHEET"
        // keyed by the sheet ID. Setup errors and print-callback messages are toasted, and a
        // successful setup does nothing further.
        if (mSheet != null) {
            new AutoPrintHelper(mContext)
                    .enableV1AutoPrint(true)
                    .setPrintDataSource(1)
                    .setOnResponseCallback(new OnResponseCallback<List<PrintSetItems>>() {
                        @Override
                        public void error(int code, String message) {
                            toast(message);
                        }

                        @Override
                        public void success(List<PrintSetItems> data) {
                        }
                    })
                    .setOnPrintCallback(LocalSheetDetailFragment.this::toast)
                    .startPrint("POSSALSHEET", mSheet.getSheetID());
        }
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // 获取单据信息
        requestSheetDetail();
    }

    private void requestSheetDetail() {
        // An empty or null ID skips the database query and shows the empty state.
        if (TextUtils.isEmpty(mSheetID)) {
            showStateEmpty();
        } else {
            mPosSalDBService.getSheetEntity(mSheetID,
                    new OnDataResponseCallback<SheetEntity>() {
                        @Override
                        public void success(SheetEntity data) {
                            super.success(data);
                            // The entity carries four tables: Table1 holds the sheet header,
                            // Table2 the goods lines, Table3 the payments and Table4 the linked
                            // return sheet.
                            List<PosSheet> sheetList = data.getTable1();
                            if (sheetList != null && !sheetList.isEmpty()) {
                                mSheet = sheetList.get(0);
                            }
                            List<GoodsSkuItems> items = data.getTable2();
                            // A null Table2 leaves the previous goods lines in the list.
                            if (items != null) {
                                mSkuItemsList.clear();
                                mSkuItemsList.addAll(items);
                            }
                            mPayItemsList = data.getTable3();
                            List<PosSheet> returnList = data.getTable4();
                            if (returnList != null && !returnList.isEmpty()) {
                                mReturnSheet = returnList.get(0);
                            } else {
                                mReturnSheet = null;
                            }
                            setupView();
                            // setupStatusView reads mSheet without a null check, so it runs only
                            // once a sheet is present.
                            if (mSheet != null) {
                                setupStatusView();
                            }
                        }
                    });
        }
    }

    /**
     * Header fields are filled only when a sheet is loaded, while the payment section and the
     * goods refresh always run.
     */
    private void setupView() {
        if (mSheet != null) {
            NumberFormatter formatter = NumberFormatter.share();

            mSheetNoTV.setText(mSheet.getSheetID());
            mSheetDateTV.setText(mSheet.getSheetDate());

            // The stored creation date string is parsed and reformatted to minute precision.
            Date date = TimeUtils.string2Date(mSheet.getCreatedDate());
            String createDate = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm");
            mCreateDateTV.setText(createDate);

            // The item count is formatted as an integer and inserted into the qua_x_hint string.
            String qua = formatter.formatInt(mSheet.getCount());
            String qtyText = mContext.getString(R.string.qua_x_hint, qua);
            mQuaTV.setText(qtyText);

            String tableCode = mSheet.getTableCode();
            if (TextUtils.isEmpty(tableCode)) {
                mTableCodeTV.setText("-");
            } else {
                mTableCodeTV.setText(tableCode);
            }

            int tableCount = mSheet.getTableUserCount();
            mTableUserTV.setText(String.valueOf(tableCount));

            mTotalAmoTV.setText(formatter.formatRMBMoney(mSheet.getTotalAmo()));

            mSalesAmoTV.setText(formatter.formatRMBMoney(mSheet.getSalesAmo()));

            mAmoTV.setText(formatter.formatRMBMoney(mSheet.getAmo()));

            mDisAmoTV.setText(formatter.formatRMBMoney(mSheet.getDisAmo()));

            // An empty amount becomes "0" before parsing; a non-numeric string would make the
            // BigDecimal constructor throw NumberFormatException. For example, "0.00" compares
            // equal to zero and hides the score group, while "5" shows it. The label itself gets
            // the raw string.
            String exchangeAmo = mSheet.getExchangeAmo();
            BigDecimal exchangeAmoDecimal = new BigDecimal(TextUtils.isEmpty(exchangeAmo) ? "0"
                    : exchangeAmo);
            mScoreAmoTV.setText(formatter.formatRMBMoney(exchangeAmo));
            groupScore.setVisibility(exchangeAmoDecimal.compareTo(BigDecimal.ZERO) > 0 ? View.VISIBLE : View.GONE);
            groupScore.requestLayout();

            mFeeAmoTV.setText(formatter.formatMoneyWithSymbol(mSheet.getFeeAmo()));

            String adjAmo = mSheet.getAdjAmo();
            // The check is != 0 rather than > 0, so "-2.50" shows the adjustment group just like
            // "2.50" does.
            BigDecimal adjAmoDecimal = new BigDecimal(TextUtils.isEmpty(adjAmo) ? "0" : adjAmo);
            mAdjAmoTV.setText(formatter.formatRMBMoney(adjAmo));
            groupAdj.setVisibility(adjAmoDecimal.compareTo(BigDecimal.ZERO) != 0 ? View.VISIBLE : View.GONE);
            groupAdj.requestLayout();

            String remark = mSheet.getRemark();
            if (TextUtils.isEmpty(remark)) {
                mRemarkTV.setText("-");
            } else {
                mRemarkTV.setText(mSheet.getRemark());
            }

            String vipName = mSheet.getVipName();
            String vipCode = mSheet.getVipPhone();
            // The VIP phone is shown, wrapped in brackets, only when a VIP name exists; otherwise
            // the name shows "-" and the phone view is hidden.
            if (TextUtils.isEmpty(vipName)) {
                mVipNameTV.setText("-");
                mVipCodeTV.setVisibility(View.GONE);
            } else {
                mVipNameTV.setText(vipName);
                vipCode = getString(R.string.brackets_zh_string_xx, vipCode);
                mVipCodeTV.setText(vipCode);
                mVipCodeTV.setVisibility(View.VISIBLE);
            }

            mSaleManNameTV.setText(mSheet.getSalesManName());
            mSaleManCodeTV.setText(mSheet.getSalesManCode());
            mCashManNameTV.setText(mSheet.getRecUserName());
            mCashManCodeTV.setText(mSheet.getRecUserCode());

            mChangeAmoTV.setText(NumberFormatter.share().formatRMBMoney(mSheet.getChangeAmo()));
            mPayAmoTV.setText(NumberFormatter.share().formatRMBMoney(mSheet.getPayAmo()));

            mTvSource.setText(mSheet.getAppShortName());
            if (!TextUtils.isEmpty(mSheet.getAppShortName())) {
                mTvSource.setText(mSheet.getAppShortName());
            } else {
                mTvSource.setText("-");
            }

            // The fill-sheet row appears only when the sheet references a fill sheet ID, and the
            // click handler opens that same ID.
            String fillSheetID = mSheet.getFillSheetID();
            if (TextUtils.isEmpty(fillSheetID)) {
                mFillSheetCV.setVisibility(View.GONE);
            } else {
                mFillSheetTV.setText(fillSheetID);
                mFillSheetCV.setVisibility(View.VISIBLE);
            }
            if (mReturnSheet != null) {
                String sheetID = mReturnSheet.getSheetID();
                mReturnSheetTV.setText(sheetID);
                mReturnSheetCV.setVisibility(View.VISIBLE);
            } else {
                mReturnSheetCV.setVisibility(View.GONE);
            }
        }

        // One payment shows its type name and hides the list. Two or more show the pay_group label
        // and the full list. Null or none shows "-".
        if (mPayItemsList != null && !mPayItemsList.isEmpty()) {
            if (mPayItemsList.size() == 1) {
                PayItems payItems = mPayItemsList.get(0);
                mPayNameTV.setText(payItems.getPayTypeName());
                mViewPay.setVisibility(View.GONE);
            } else {
                mPayNameTV.setText(R.string.pay_group);
                mViewPay.setVisibility(View.VISIBLE);
                mSettlePayItemsAdapter.setNewData(mPayItemsList);
            }
        } else {
            mPayNameTV.setText("-");
            mViewPay.setVisibility(View.GONE);
        }
        // Refreshes the goods adapter after its shared list was refilled in place.
        mSalSheetDetailListAdapter.notifyDataSetChanged();
    }

    /**
     * Hides every action and progress control first, so each call starts from the same baseline
     * whatever the previous status was. Print is always made visible, and the text colour defaults
     * to grey.
     */
    private void setupStatusView() {
        mPBStatus.setVisibility(View.GONE);
        mTvDelete.setVisibility(View.GONE);
        mTvEdit.setVisibility(View.GONE);
        mTvSync.setVisibility(View.GONE);
        groupSync.setVisibility(View.GONE);
        groupSync.requestLayout();

        mPrintBtn.setVisibility(View.VISIBLE);
        int textColor = ContextCompat.getColor(mContext, R.color.grey_font_primary);

        String syncStatus = null;
        // For -1 and 0 (not synced), a running "SheetWorker" poll shows "syncing" with the
        // progress bar; otherwise the status shows "not synced" with edit, delete and retry.
        // Status 1 shows "synced" with no actions. Status 2 behaves like 0 but uses red text and
        // shows the failure row with the result message. Any other value leaves the status text
        // null.
        switch (mSheet.getSyncStatus()) {
            case -1:
            case 0: // 需要显示重新同步的按钮
                if (isPollRunning()) {
                    syncStatus = mContext.getString(R.string.syncing);
                    mPBStatus.setVisibility(View.VISIBLE);
                } else {
                    syncStatus = mContext.getString(R.string.sync_not);
                    textColor = ContextCompat.getColor(mContext, R.color.black_lighter);
                    mTvEdit.setVisibility(View.VISIBLE);
                    mTvDelete.setVisibility(View.VISIBLE);
                    mTvSync.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                syncStatus = mContext.getString(R.string.synced);
                break;
            case 2:
                if (isPollRunning()) {
                    syncStatus = mContext.getString(R.string.syncing);
                    mPBStatus.setVisibility(View.VISIBLE);
                } else {
                    syncStatus = mContext.getString(R.string.sync_fail);
                    textColor = ContextCompat.getColor(mContext, R.color.red_F74D61);
                    mTvEdit.setVisibility(View.VISIBLE);
                    mTvDelete.setVisibility(View.VISIBLE);
                    mTvSync.setVisibility(View.VISIBLE);
                    groupSync.setVisibility(View.VISIBLE);
                    groupSync.requestLayout();
                    mTvSyncFail.setText(mSheet.getResultMessage());
                }
                break;
        }
        mStatusTV.setText(syncStatus);
        mStatusTV.setTextColor(textColor);
    }

    /**
     * Adds a 10dp top offset above every payment row, the first one included, converted to pixels
     * for the current display density.
     */
    private class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.top = DensityUtils.dp2px(mContext, 10.0f);
        }
    }
}
