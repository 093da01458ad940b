/*
 * Shows the details of one POS sales sheet and lets the user start a return from it or print it.
 * The sheet ID comes from the "data" argument and is later replaced by each sheet that the parent
 * fragment's SheetViewModel emits. Each change leads to one detail request. Its result tables fill
 * shared state: mSheet, the goods list with child items nested under their parents, mPayItemsList
 * and mReturnSheet. setupView then binds that state to the views. The click handlers read the same
 * state, so they act on whichever sheet was loaded last.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.widget.radiuslayout.RadiusLinearLayout;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print2.util.AutoPrintHelper;
import com.ellalin.desktop.module.sales.adapter.SettlePayItemsRvAdapter;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;
import com.ellalin.desktop.module.sales.helper.SheetHelper;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.salsheetlog.SheetLogFragment;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.ellalin.desktop.module.sales.viewmodel.SheetViewModel;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.utils.java.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Subclass of BaseFragment whose afterCreate, fetchData and getLayoutId hooks drive loading; views
 * are looked up with getView from the layout that getLayoutId returns.
 */
public class SalSheetDetailFragment extends BaseFragment {

    /**
     * Null or empty means no sheet to show: requestSheetDetail then only shows the empty state and
     * makes no request.
     */
    private String mSheetID;
    /**
     * Always the same list object, because the goods adapter was built on it. It holds only
     * top-level items; child rows live inside their parent item.
     */
    private List<GoodsSkuItems> mSkuItemsList;
    /**
     * Replaced on every load by table 3 of the response and may be null. setupView and returnSheet
     * both read it.
     */
    private List<PayItems> mPayItemsList;

    private PosSalApiService mPosSalApiService;
    private VipApiService mVipApiService;
    /**
     * First row of table 1, or null when that table is empty. Every handler checks it before use.
     */
    private PosSheet mSheet;
    /**
     * First row of table 4. When it is set, the return-sheet card is shown and the return button
     * is hidden for status 2.
     */
    private PosSheet mReturnSheet;
    private TextView mBackBtn;
    private TextView mPrintBtn;

    private TextView mSheetNoTV;
    private TextView tvLocalSheetNoHint;
    private TextView mTvSheetLocal;
    private TextView mSheetDateTV;
    private TextView mCreateDateTV;
    private TextView mStatusTV;
    private TextView mQuaTV;
    private TextView mTableCodeTV;
    private TextView mTableUserTV;
    private RecyclerView mGoodsRV;

    private TextView mPayNameTV;
    private TextView mChangeAmoTV;
    private TextView mPayAmoTV;
    private TextView mSalesAmoTV;
    private TextView mAmoTV;
    private TextView mTotalAmoTV;
    private TextView mDisAmoTV;
    private TextView mScoreAmoTV;
    private TextView tvScoreHint;
    private TextView mAdjAmoTV;

    private TextView mRemarkTV;
    private TextView mVipNameTV;
    private TextView mVipCodeTV;
    private TextView mSaleManNameTV;
    private TextView mSaleManCodeTV;
    private TextView mCashManNameTV;
    private TextView mCashManCodeTV;
    private CardView mFillSheetCV;
    private TextView mFillSheetTV;
    private RadiusLinearLayout mReturnSheetCV;
    private TextView mReturnSheetTV;
    private TextView mTvSource;

    private View mViewPay;
    private RecyclerView mRVPay;

    private SalSheetDetailListAdapter mSalSheetDetailListAdapter;

    private TextView mTvLog;
    private TextView mTvCurrencyAmo;  // 外币支付显示


    /**
     * Request code passed to startActivityForResult when goReturn opens SettleActivity.
     */
    public final int REQUEST_RETURN_SHEET_CODE = 1;//启动退货单界面的requestCode

    /**
     * 会员余额
     */
    private String mMemberBalAmo;
    /**
     * 是否包含特价商品
     */
    private boolean hasPromotePlanGoods;
    //优惠金额指示器
    private TextView mTvFavorableAmo;
    private TextView tvFavorableHint;
    //费用金额指示器
    private TextView tvFeeAmountHint;
    //调整金额指示器
    private TextView tvAdjHint;
    private TextView mFeeAmoTV;
    /**
     * Filled only when a sheet has more than one pay item; with a single item the pay name is
     * shown inline instead.
     */
    private SettlePayItemsRvAdapter mSettlePayItemsAdapter;

    //是否作废
    private TextView mTvInvalid;

    /**
     * Without arguments mSheetID stays null, so the first fetch shows the empty state until the
     * view model emits a sheet.
     */
    public static SalSheetDetailFragment newInstance() {
        return new SalSheetDetailFragment();
    }

    /**
     * Puts the sheet ID under the "data" key, which initData reads back.
     */
    public static SalSheetDetailFragment newInstance(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);

        SalSheetDetailFragment fragment = new SalSheetDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The order matters: initView must find the views before initData binds adapters to them and
     * starts the first fetch, and initEvent attaches listeners to views that are already found.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mSheetNoTV = getView(R.id.tv_sheet_no);
        tvLocalSheetNoHint = getView(R.id.tv_local_sheet_no_hint);
        mTvSheetLocal = getView(R.id.tv_local_sheet_no);
        mSheetDateTV = getView(R.id.tv_sheet_date);
        mCreateDateTV = getView(R.id.tv_create_date);
        mStatusTV = getView(R.id.tv_status);
        mQuaTV = getView(R.id.tv_qua);
        mTableCodeTV = getView(R.id.tv_table_code);
        mTableUserTV = getView(R.id.tv_table_user);
        mPayNameTV = getView(R.id.tv_pay);
        mChangeAmoTV = getView(R.id.tv_change_amo);
        mPayAmoTV = getView(R.id.tv_rec_amo);
        mSalesAmoTV = getView(R.id.tv_sales_amo);
        mAmoTV = getView(R.id.tv_amo);
        mTotalAmoTV = getView(R.id.tv_total_amo);
        mDisAmoTV = getView(R.id.tv_dis_amo);
        mScoreAmoTV = getView(R.id.tv_score_amo);
        tvScoreHint = getView(R.id.tv_score_amount_hint);

        mAdjAmoTV = getView(R.id.tv_adj_amo);
        tvFeeAmountHint = getView(R.id.tv_fee_amount_hint);
        mFeeAmoTV = getView(R.id.tv_fee_amo);

        tvAdjHint = getView(R.id.tv_adjust_amount_hint);
        mRemarkTV = getView(R.id.tv_remark);
        mVipNameTV = getView(R.id.tv_vip_name);
        mVipCodeTV = getView(R.id.tv_vip_code);
        mSaleManNameTV = getView(R.id.tv_sales_man);
        mSaleManCodeTV = getView(R.id.tv_sales_man_code);
        mCashManNameTV = getView(R.id.tv_cash_man);
        mCashManCodeTV = getView(R.id.tv_cash_man_code);
        mBackBtn = getView(R.id.tv_back);
        mPrintBtn = getView(R.id.tv_print);

        mGoodsRV = getView(R.id.rv_goods);
        mFillSheetTV = getView(R.id.tv_fill_sheet);
        mFillSheetCV = getView(R.id.cv_fill_sheet);
        mReturnSheetTV = getView(R.id.tv_return_sheet);
        mReturnSheetCV = getView(R.id.rl_return_sheet_detail);
        mViewPay = getView(R.id.ll_pay);
        mRVPay = getView(R.id.rv_pay);
        mTvLog = getView(R.id.tv_log);
        mTvSource = getView(R.id.tv_source);
        mTvCurrencyAmo = getView(R.id.tv_currency_amo);

        tvFavorableHint = getView(R.id.tv_favorable_amount_hint);
        mTvFavorableAmo = getView(R.id.tv_favorable_amo);
    }

    /**
     * Builds the API services and both adapters, subscribes to the shared view model and then
     * loads the sheet from the argument.
     */
    private void initData() {
        Bundle data = getArguments();
        if (data != null) {
            mSheetID = data.getString("data");
        }

        mVipApiService = new VipApiService();
        mPosSalApiService = new PosSalApiService();
        mSkuItemsList = new ArrayList<>();
        mSalSheetDetailListAdapter = new SalSheetDetailListAdapter(R.layout.item_sal_sheet_detail_list, mSkuItemsList);
        mGoodsRV.setLayoutManager(new LinearLayoutManager(mContext));
        mSalSheetDetailListAdapter.bindToRecyclerView(mGoodsRV);

        mRVPay.setLayoutManager(new LinearLayoutManager(mContext));
        mRVPay.addItemDecoration(new ItemSpaceDecoration());
        mSettlePayItemsAdapter = new SettlePayItemsRvAdapter(0);
        mSettlePayItemsAdapter.isShowStatus(false);
        mSettlePayItemsAdapter.bindToRecyclerView(mRVPay);

        // The view model is scoped to the parent fragment, so whatever writes its item there picks
        // the sheet shown here. A null sheet clears mSheetID, which leads to the empty state.
        SheetViewModel viewModel = ViewModelProviders.of(getParentFragment()).get(SheetViewModel.class);
        viewModel.getItem().observe(this, (sheet) -> {
            mSheetID = sheet != null ? sheet.getSheetID() : null;
            fetchData();
        });

        // Loads the argument's sheet at once. If the LiveData already holds a sheet, the observer
        // also fires when the fragment starts, and a second request follows with that sheet's ID.
        fetchData();
    }

    private void initEvent() {
        mBackBtn.setOnClickListener((v) -> {
            // When the "SheetLimitPosSalNoBack" permission is held, only an admin may start a
            // return and anyone else gets a toast. Without that permission every user goes
            // straight to returnSheet.
            if (Limiter.share().havePermission("SheetLimitPosSalNoBack")) {
                if (!GlobalVariables.share().isAdmin()) {
                    toast(R.string.sign_sponsored_no_limit);
                } else {
                    returnSheet();
                }
            } else {
                returnSheet();
            }
        });

        mPrintBtn.setOnClickListener((v) -> print());

        // Opens the fill sheet, the sheet this one is filled against, in the same detail dialog.
        // The card is only visible when setupView found a fill sheet ID.
        mFillSheetCV.setOnClickListener(v -> {
            if (mSheet != null)
                showSheetDetailsDialog(mSheet.getFillSheetID());
        });

        // Opens the first return sheet of this sale in a detail dialog.
        mReturnSheetCV.setOnClickListener(v -> {
            if (mReturnSheet != null) {
                showSheetDetailsDialog(mReturnSheet.getSheetID());
            }
        });

        mTvLog.setOnClickListener((v) -> showLogDialog());
    }

    /**
     * Passes the current mSheet, which may be null if nothing has loaded yet, to the log dialog
     * shown on the child fragment manager.
     */
    private void showLogDialog() {
        SheetLogFragment.getInstance(mSheet).show(getChildFragmentManager(), TAG);
    }

    /**
     * Shows the dialog on the fragment manager that hosts this fragment. Nothing happens when that
     * manager is null, for example after the fragment is detached.
     */
    private void showSheetDetailsDialog(String sheetID) {
        SalSheetDetailDialogFragment detailFragment = SalSheetDetailDialogFragment.newInstance(sheetID);

        if (getFragmentManager() != null) {
            detailFragment.show(getFragmentManager(), "SalSheetDetailDialogFragment");
        }

    }

    /**
     * Prints only once a sheet is loaded, keyed by the "POSSALSHEET" print type and the sheet ID.
     * Errors from the print-setting lookup and messages from the print step are both shown as
     * toasts.
     */
    private void print() {

        if (mSheet != null) {
            new AutoPrintHelper(mContext)
                    .enableV1AutoPrint(true)
                    .setOnResponseCallback(new OnResponseCallback<List<PrintSetItems>>() {
                        @Override
                        public void success(List<PrintSetItems> data) {

                        }

                        @Override
                        public void error(int errCode, String errMsg) {
                            toast(errMsg);
                        }
                    })
                    .setOnPrintCallback(this::toast)
                    .startPrint("POSSALSHEET", mSheet.getSheetID());
        }

    }

    /**
     * Runs the base class work first and then requests the sheet for the current mSheetID.
     */
    @Override
    protected void fetchData() {
        super.fetchData();

        requestSheetDetail();
    }

    /**
     * The response carries four tables: the sheet header, its goods rows, its pay rows and its
     * return sheets. Each is read in turn and the view is bound once at the end.
     */
    private void requestSheetDetail() {
        if (TextUtils.isEmpty(mSheetID)) {
            showStateEmpty();
        } else {
            mPosSalApiService.requestSheetDetail(mSheetID, new OnDataResponseCallback<SheetEntity>() {
                @Override
                public void success(SheetEntity data) {
                    super.success(data);

                    List<PosSheet> table1 = data.getTable1();
                    if (table1 != null && !table1.isEmpty()) {
                        mSheet = table1.get(0);
                    } else {
                        mSheet = null;
                        showStateEmpty();
                    }

                    List<GoodsSkuItems> table2 = data.getTable2();
                    if (table2 != null && !table2.isEmpty()) {
                        // A linked map keyed by item ID keeps the rows in the order they arrive.
                        // Because it is built before the loop, a child can find its parent even
                        // when the child row comes first.
                        Map<Integer, GoodsSkuItems> itemMap = List2MapFactory.convertLinkedMap(table2, BaseGoodsSkuItems::getItemID);

                        //表2可能是单据商品也可能是子商品数据所以得构造有序map
                        for (GoodsSkuItems item : table2) {
                            int itemID = item.getItemID();
                            int parentItemID = item.getParentItemID();

                            // Example: rows with IDs 5 (parent 0), 6 (parent 5) and 7 (parent 0)
                            // leave keys 5 and 7 in the map, and row 6 is converted to a BOM item
                            // and attached to item 5. A child whose parent ID is not in the map is
                            // removed and never shown.
                            if (parentItemID != 0) {
                                itemMap.remove(itemID);

                                GoodsSkuItems parentItem = itemMap.get(parentItemID);
                                BomGoodsSkuItems bomItem = ConvertUtils.convert(item, BomGoodsSkuItems.class);

                                if (parentItem != null)
                                    parentItem.addBomGoodsSkuItems(bomItem);
                            }
                        }

                        // The list is refilled in place because the detail adapter was built on
                        // this same list object. Assigning a new list would leave the adapter
                        // showing old rows. When table 2 is null or empty, the list is emptied.
                        mSkuItemsList.clear();
                        mSkuItemsList.addAll(new ArrayList<>(itemMap.values()));
                    } else {
                        mSkuItemsList.clear();
                    }

                    mPayItemsList = data.getTable3();
                    // A null table 3 is looped over as an empty list. Every pay item that is
                    // present gets status 1 before it is bound.
                    for (PayItems item : mPayItemsList != null ? mPayItemsList : new ArrayList<PayItems>()) {
                        item.setStatus(1);
                    }
                    List<PosSheet> table4 = data.getTable4();//退单
                    if (table4 != null && !table4.isEmpty()) {
                        // Only the first return sheet is kept, even when table 4 has more rows.
                        mReturnSheet = table4.get(0);//默认取第一个退单单据
                    } else {
                        mReturnSheet = null;
                    }

                    // Resets the per-sheet values so that a member balance or promotion flag from
                    // the previously shown sheet does not carry over.
                    mMemberBalAmo = null;
                    hasPromotePlanGoods = false;
                    setupView();

                    // Runs after binding; its result is only stored in mMemberBalAmo and does not
                    // update any view.
                    fetchVipDetails();
                }
            });
        }
    }

    /**
     * Header fields are bound only when mSheet is set. The pay section and the goods refresh
     * always run, so an empty header still clears the pay views and the goods list.
     */
    private void setupView() {
        if (mSheet != null) {
            NumberFormatter formatter = NumberFormatter.share();

            mSheetNoTV.setText(mSheet.getSheetID());

            // The local sheet number and its label are shown only while the app is offline.
            boolean isOffline = GlobalVariables.share().isOffline();
            tvLocalSheetNoHint.setVisibility(isOffline ? View.VISIBLE : View.GONE);
            mTvSheetLocal.setVisibility(isOffline ? View.VISIBLE : View.GONE);
            mTvSheetLocal.setText(mSheet.getLocalSheetID());
            // The sheet date is shown as a day only; the created date adds hours and minutes.
            mSheetDateTV.setText(TimeUtils.date2String(new Date(mSheet.getSheetDate()), "yyyy-MM-dd"));
            mCreateDateTV.setText(TimeUtils.date2String(new Date(mSheet.getCreatedDate()), "yyyy-MM-dd HH:mm"));

            setupStatusView();

            String count = mSheet.getCount();
            // The count text is formatted as an integer and placed into the quantity template.
            String countStr = formatter.formatInt(count);

            String quaStr = mContext.getString(R.string.qua_x_hint, countStr);
            mQuaTV.setText(quaStr);

            String tableCode = mSheet.getTableCode();
            if (TextUtils.isEmpty(tableCode)) {
                mTableCodeTV.setText("-");
            } else {
                mTableCodeTV.setText(tableCode);
            }
            int tableUserCount = mSheet.getTableUserCount();
            mTableUserTV.setText(String.valueOf(tableUserCount));

            mTotalAmoTV.setText(formatter.formatRMBMoney(mSheet.getTotalAmo()));
            mSalesAmoTV.setText(formatter.formatRMBMoney(mSheet.getSalesAmo()));
            mAmoTV.setText(formatter.formatRMBMoney(mSheet.getAmo()));
            mDisAmoTV.setText(formatter.formatRMBMoney(mSheet.getDisAmo()));

            //优惠金额
            String couponAmo = mSheet.getCouponAmo();
            // The coupon amount row appears only when the text is present and not zero by value,
            // so "0.00" hides it just like an empty string.
            if (!TextUtils.isEmpty(mSheet.getCouponAmo())) {
                boolean hasCouponAmo = new BigDecimal(couponAmo).compareTo(BigDecimal.ZERO) != 0;
                if (hasCouponAmo) {
                    tvFavorableHint.setVisibility(View.VISIBLE);
                    mTvFavorableAmo.setVisibility(View.VISIBLE);
                    mTvFavorableAmo.setText(formatter.formatRMBMoney(mSheet.getCouponAmo()));
                } else {
                    tvFavorableHint.setVisibility(View.GONE);
                    mTvFavorableAmo.setVisibility(View.GONE);
                }
            } else {
                tvFavorableHint.setVisibility(View.GONE);
                mTvFavorableAmo.setVisibility(View.GONE);
            }


            String scoreAmoStr = mSheet.getExchangeAmo();
            // An empty exchange amount counts as 0. The row is shown only for amounts above zero,
            // so "3.50" shows it while "0" or "-5" hides it.
            BigDecimal scoreAmoDecimal = new BigDecimal(TextUtils.isEmpty(scoreAmoStr) ? "0" : scoreAmoStr);
            mScoreAmoTV.setText(formatter.formatRMBMoney(scoreAmoStr));
            boolean isCanExchange = scoreAmoDecimal.compareTo(BigDecimal.ZERO) > 0;
            int visibility = isCanExchange ? View.VISIBLE : View.GONE;
            tvScoreHint.setVisibility(visibility);
            mScoreAmoTV.setVisibility(visibility);

            //费用金额
            tvFeeAmountHint.setVisibility(View.GONE);
            mFeeAmoTV.setVisibility(View.GONE);

            boolean isCanAdj;
            String adjAmoStr = mSheet.getAdjAmo();
            BigDecimal adjAmoDecimal = new BigDecimal(TextUtils.isEmpty(adjAmoStr) ? "0" : adjAmoStr);
            mAdjAmoTV.setText(formatter.formatRMBMoney(adjAmoStr));
            // Unlike the exchange amount, the adjustment row shows for any non-zero value, so
            // "-1.20" is shown as well as "1.20".
            isCanAdj = adjAmoDecimal.compareTo(BigDecimal.ZERO) != 0;
            visibility = isCanAdj ? View.VISIBLE : View.GONE;
            tvAdjHint.setVisibility(visibility);
            mAdjAmoTV.setVisibility(visibility);

            if (TextUtils.isEmpty(mSheet.getRemark())) {
                mRemarkTV.setText("-");
            } else {
                mRemarkTV.setText(mSheet.getRemark());
            }

            String VipName = mSheet.getVipName();
            String vipPhone = mSheet.getVipPhone();
            // The member code view shows the member's phone in brackets and is hidden when the
            // sheet has no member name.
            if (TextUtils.isEmpty(VipName)) {
                mVipNameTV.setText("-");
                mVipCodeTV.setVisibility(View.GONE);
            } else {
                mVipNameTV.setText(VipName);
                mVipCodeTV.setVisibility(View.VISIBLE);
                mVipCodeTV.setText(getString(R.string.brackets_zh_string_xx, vipPhone));
            }

            mSaleManNameTV.setText(mSheet.getUserName());
            mSaleManCodeTV.setText(mSheet.getUserCode());

            // The cashier line pairs the receiving user's name with the creating user's code.
            mCashManNameTV.setText(mSheet.getRecUserName());
            mCashManCodeTV.setText(mSheet.getCreateUserCode());

            //找零金额
            mChangeAmoTV.setText(NumberFormatter.share().formatRMBMoney(mSheet.getChangeAmo()));
            //付款金额
            mPayAmoTV.setText(NumberFormatter.share().formatRMBMoney(mSheet.getPayAmo()));


            //单据来源
            mTvSource.setText(mSheet.getAppShortName());
            if (!TextUtils.isEmpty(mSheet.getAppShortName())) {
                mTvSource.setText(mSheet.getAppShortName());
            } else {
                mTvSource.setText("-");
            }

            // The fill-sheet card is hidden when there is no fill sheet ID, which also makes its
            // click handler unreachable.
            String fillSheetID = mSheet.getFillSheetID();
            if (TextUtils.isEmpty(fillSheetID)) {
                mFillSheetCV.setVisibility(View.GONE);
            } else {
                mFillSheetTV.setText(fillSheetID);
                mFillSheetCV.setVisibility(View.VISIBLE);
            }

            if (mReturnSheet != null) {
                String returnSheetID = mReturnSheet.getSheetID();
                mReturnSheetTV.setText(returnSheetID);
                mReturnSheetCV.setVisibility(View.VISIBLE);
            } else {
                mReturnSheetCV.setVisibility(View.GONE);
            }
        }
        // Hidden first, so a currency amount left from the previous sheet disappears unless the
        // new sheet qualifies below.
        mTvCurrencyAmo.setVisibility(View.GONE);
        if (mPayItemsList != null && !mPayItemsList.isEmpty()) {
            // One pay item shows its name inline and hides the list. For pay type 19 it also shows
            // the currency code followed by the currency amount in brackets. With two or more
            // items, for example two pay rows, the name reads as the pay_group label and the list
            // shows both rows.
            if (mPayItemsList.size() == 1) {
                PayItems payItems = mPayItemsList.get(0);
                mPayNameTV.setText(payItems.getPayTypeName());

                if (payItems.getPayType() != 19) {
                    mTvCurrencyAmo.setVisibility(View.GONE);
                } else {
                    mTvCurrencyAmo.setVisibility(View.VISIBLE);
                    String currencyAmo = payItems.getCurrency() + NumberFormatter.share().formatMoney(payItems.getCurrencyAmo());
                    mTvCurrencyAmo.setText(getString(R.string.brackets_zh_string_xx, currencyAmo));
                }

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

        // The goods list was refilled in place, so the adapter only needs to be told that its data
        // changed.
        mSalSheetDetailListAdapter.notifyDataSetChanged();
    }

    /**
     * Called only from inside setupView's null check, so mSheet is set here. Status 1 hides both
     * buttons and shows no label. Status 2 shows the received label and the print button, and
     * shows the return button only when the sheet has no fill sheet ID and no return sheet. Any
     * other status hides return, shows print and clears the label. Every label uses the same grey
     * color.
     */
    private void setupStatusView() {
        int colorStateNone = ContextCompat.getColor(mContext, R.color.grey_font_primary);

        int status = mSheet.getStatus();
        String statusStr = null;

        switch (status) {
            case 1:
                mBackBtn.setVisibility(View.GONE);
                mPrintBtn.setVisibility(View.GONE);
                break;

            case 2:
                statusStr = mContext.getString(R.string.received);

                if (!TextUtils.isEmpty(mSheet.getFillSheetID())) {
                    mBackBtn.setVisibility(View.GONE);
                } else if (mReturnSheet != null) {
                    mBackBtn.setVisibility(View.GONE);
                } else {
                    mBackBtn.setVisibility(View.VISIBLE);
                }

                mPrintBtn.setVisibility(View.VISIBLE);
                break;

            default:

                mBackBtn.setVisibility(View.GONE);
                mPrintBtn.setVisibility(View.VISIBLE);

                break;
        }

        mStatusTV.setText(statusStr);
        mStatusTV.setTextColor(colorStateNone);
    }

    /**
     * Requests member details only when the sheet has a member ID, and keeps the balance on
     * success.
     */
    private void fetchVipDetails() {
        if (mSheet != null && !TextUtils.isEmpty(mSheet.getVipID())) {
            mVipApiService.requestVipDetail(mSheet.getVipID(), new OnWebResponseCallback<Vip>() {
                @Override
                public void success(Vip data) {
                    super.success(data);

                    mMemberBalAmo = data.getBalAmo();
                }

                @Override
                public void error(int errCode, String errMsg) {

                }
            });
        }
    }

    /**
     * Builds the item list for a return from the current goods, converted with ConvertUtils, and
     * edits that converted list rather than mSkuItemsList.
     */
    private void returnSheet() {
        List<GoodsSkuItems> itemsList = ConvertUtils.convert(mSkuItemsList, new TypeToken<ArrayList<GoodsSkuItems>>() {
        }.getType());
        ListIterator<GoodsSkuItems> it = itemsList.listIterator();

        while (it.hasNext()) {
            GoodsSkuItems typeItems = it.next();

            // The flag is checked before the card item ID and promotion ID are blanked below, so
            // any item carrying either one sends the return through SettleActivity.
            if (!TextUtils.isEmpty(typeItems.getPromotePlanSheetID()) || !TextUtils.isEmpty(typeItems.getCardItemID())) {
                hasPromotePlanGoods = true;
            }
            typeItems.setCardItemID("");
            // 销售类型为 -1 的商品不再参与退货
            if (-1 == typeItems.getSalType()) {
                it.remove();
            } else {
                typeItems.setSalType(-1);
                typeItems.setPromotePlanSheetID("");
            }

        }

        // When every item was dropped, nothing is sent and a tips dialog says there are no goods
        // to return.
        if (!itemsList.isEmpty()) {
            showLoadingDialog();
            // The header is converted and its card IDs and remark are blanked before it is passed
            // on. Pay items are converted the same way.
            PosSheet posSheet = ConvertUtils.convert(mSheet, PosSheet.class);
            posSheet.setCardID("");
            posSheet.setCardItemID("");
            posSheet.setRemark("");
            List<PayItems> payItemsList = ConvertUtils.convert(mPayItemsList, new TypeToken<ArrayList<PayItems>>() {
            }.getType());
            // The loading dialog shown above is dismissed on both success and error. Success
            // continues with the new return sheet's ID.
            new SheetHelper().createReturnSheetFromDetail(
                    posSheet,
                    payItemsList,
                    itemsList,
                    new OnResponseCallback<PosSheet>() {
                        @Override
                        public void success(PosSheet data) {
                            dismissLoadingDialog();
                            goReturn(data.getSheetID());
                        }

                        @Override
                        public void error(int errCode, String errMsg) {
                            dismissLoadingDialog();
                            showErrorToast(errMsg);
                        }
                    });
        } else {
            showNoReturnGoods();
        }
    }

    /**
     * Sheets with promotion or card items open SettleActivity with the new sheet ID under "data".
     * All others post event 24 carrying that ID as its model.
     */
    private void goReturn(String sheetID) {
        if (hasPromotePlanGoods) {
            Intent it = new Intent(mContext, SettleActivity.class);
            it.putExtra("data", sheetID);
            startActivityForResult(it, REQUEST_RETURN_SHEET_CODE);
        } else {
            Event event = new Event<>(24);
            event.setModel(sheetID);
            postEvent(event);
        }
    }

    /**
     * Builds a tips dialog with a single OK button labeled with the i_know string and the given
     * message resource.
     */
    private void showCantReturnTipsDialog(int tipsResID) {
        TipsDialog.Builder builder = new TipsDialog.Builder(mContext);
        builder.setTips(tipsResID)
                .setShowOnlyOk(true)
                .setOkTitle(R.string.i_know)
                .create()
                .show();
    }

    /**
     * Shows a single-button dialog with the no_return_goods message, using the builder's default
     * OK title.
     */
    private void showNoReturnGoods() {
        TipsDialog.Builder builder = new TipsDialog.Builder(mContext);
        builder.setShowOnlyOk(true)
                .setTips(R.string.no_return_goods)
                .create().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_sheet_detail;
    }

    /**
     * Adds a 10 dp top offset to every pay row, including the first one.
     */
    private class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DensityUtils.dp2px(mContext, 10f);

        }
    }

}
