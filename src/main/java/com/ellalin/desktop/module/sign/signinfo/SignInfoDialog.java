/*
 * Runs a POS shift sign-out dialog that either lets the cashier sign out of a sheet or shows a
 * sheet's details, chosen by the type given to newInstance. afterCreate inflates the content stub,
 * reads the arguments and fetches base info plus the sheet, whose first row fills the summary
 * views and sets mSignedOut while a second request fills the period list. On an open sheet,
 * confirm rechecks the server's sign status and then submits the taking and remaining cash read
 * back from the screen. Success clears hang sheets, notifies the listener and swaps in a success
 * dialog; otherwise confirm and print both print the sheet.
 */
package com.ellalin.desktop.module.sign.signinfo;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.bean.report.TimeAnalysisItem;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.MoneyTextWatcher;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.login.manager.UploadUserInfoManager;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print2.util.AutoPrintHelper;
import com.ellalin.desktop.module.sales.apiservice.BaseApiService;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sign.apiservice.SignApiService;
import com.ellalin.utils.android.KeyboardUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 签到弹窗
 */
public class SignInfoDialog extends BaseDialogFragment {

    /**
     * 签到界面标志
     */
    private static final int TYPE_SIGN = 0;


    /**
     * Read from the "data" argument in initData; TYPE_SIGN (also the default when no arguments
     * were set) shows the sign-out form, and any other value shows the detail view.
     */
    private int dialogType;

    /**
     * POS签到单的ID
     */
    private String mPosSignSheetID;

    /**
     * Current user captured in initData; deleteHangSheet later reads its enterprise ID.
     */
    private User mMyUser;

    /**
     * Content stub; it must be inflated before any of its child views can be found by ID.
     */
    private ViewStub svContent;

    /**
     * Dialog title, set to the sign-out or sign-out-detail string in initData.
     */
    private TextView tvTitle;
    private LinearLayout llClose;

    /**
     * Header label showing the global base name.
     */
    private TextView tvLeft;
    /**
     * Shows the currency symbol from the shared NumberFormatter.
     */
    private TextView tvSymbol;

    /**
     * 签到人
     */
    private TextView tvSignInUerName;
    /**
     * 签到日期
     */
    private TextView tvSignInDate;
    /**
     * 签到时间
     */
    private TextView tvSignInTime;
    /**
     * 交接班人
     */
    private TextView tvHandOverUserName;
    /**
     * 交接班日期
     */
    private TextView tvHandOverDate;
    /**
     * 交接班时间
     */
    private TextView tvHandOverTime;
    /**
     * 已收钱数
     */
    private TextView tvSignPrice;
    /**
     * 钱箱总额
     */
    private TextView tvBoxTotalPrice;

    /**
     * 领取金额
     */
    private EditText etSignOutGetAmo;

    /**
     * 剩余金额
     */
    private TextView tvBoxExistPrice;

    /**
     * 销售笔数
     */
    private TextView tvSalePens;

    /**
     * 销售顾客人数
     */
    private TextView tvCustomerCount;

    /**
     * 销售总件数
     */
    private TextView tvSaleCount;

    /**
     * 销售总金额
     */
    private TextView tvSalePrice;

    /**
     * 退货金额
     */
    private TextView tvReturnPrice;
    /**
     * 退货件数
     */
    private TextView tvReturnCount;
    /**
     * Points-exchange amount, filled from getExchangeAmo.
     */
    private TextView tvScorePrice;

    /**
     * 原价金额
     */
    private TextView tvOriginalPrice;

    /**
     * 折扣金额
     */
    private TextView tvDiscountPrice;

    /**
     * 优惠券金额
     */
    private TextView tvCheapPrice;

    /**
     * 手续费金额
     */
    private TextView tvFeePrice;

    /**
     * 抹零金额
     */
    private TextView tvZeroPrice;

    /**
     * 总金额
     */
    private TextView tvTotalPrice;

    /**
     * 退货笔数
     */
    private TextView tvVipReturnCount;

    /**
     * 销售笔数
     */
    private TextView tvVipSalePens;
    /**
     * 门店人数
     */
    private TextView tvVipCustomer;
    /**
     * 销售件数
     */
    private TextView tvVipSaleCount;
    /**
     * 销售金额
     */
    private TextView tvVipSalePrice;
    /**
     * 退货金额
     */
    private TextView tvVipReturnPrice;

    /**
     * POS 签到单下的收入列表
     */
    private RecyclerView rvInCome;

    /**
     * 签到间隔时间分析
     */

    private RecyclerView rvPeriod;

    /**
     * Cancel button; it dismisses the dialog without any request.
     */
    private TextView tvCancel;
    /**
     * Confirm button; mSignedOut decides whether it reprints or starts the sign-out check.
     */
    private TextView tvConfirm;

    /**
     * Sign status text, in grey when signed out and in red when not.
     */
    private TextView tvRecordTips;
    /**
     * Print button; it always prints the current sheet, whatever the sign state.
     */
    private TextView tvPrint;

    /**
     * API and DB services are created in initData, so they are null until afterCreate has reached
     * that step.
     */
    private SignApiService mSignApiService;
    private PosSalDBService mPosSalDBService;
    private BaseApiService mBaseApiService;
    /**
     * Shared formatter used for every money and quantity label and to strip formatting back to
     * plain numbers.
     */
    private NumberFormatter mNumberFormatter;

    /**
     * 签退详情的View
     */
    private LinearLayout llSignInfo;
    /**
     * 签退操作的View
     */
    private LinearLayout llSign;

    /**
     * Holds the time analysis rows from requestPosSalReport.
     */
    private SalPeriodTimeAdapter mSalPeriodTimeAdapter;

    /**
     * Clamps the taking amount and recomputes the remaining cash on every edit; built in
     * initTextWatcher.
     */
    private MoneyTextWatcher mSignOutGetTextWatcher;
    /**
     * Income pay items, from table2 of the sheet response.
     */
    private SignInfoPayItemsAdapter mSignInfoPayItemsAdapter;
    /**
     * Member collection pay items, from table3 of the sheet response.
     */
    private SignInfoPayItemsAdapter memberCollectAdapter;
    private RecyclerView rvCvMemberCollection;

    /**
     * Optional host callback; null is allowed and is checked before each use.
     */
    private OnFragmentInteractionListener mInteractionListener;

    /**
     * Base info from requestBaseInfo, sent with the sign-out request; it stays null until that
     * request succeeds.
     */
    private Base mBase;


    /**
     * Lets the host react to a close or to a completed sign-out, which hands over the server's
     * returned sheet.
     */
    public interface OnFragmentInteractionListener {
        /**
         * 关闭
         */
        void cancel();

        /**
         * 签退
         */
        void posSignOutSuccess(ScaleBean scaleBean);
    }


    /**
     * Packs the dialog type under "data" and the sheet ID under "data3"; initData reads these same
     * keys back.
     */
    public static SignInfoDialog newInstance(int dialogType, String posSignSheetID) {

        Bundle bundle = new Bundle();
        bundle.putInt("data", dialogType);
        bundle.putString("data3", posSignSheetID);
        SignInfoDialog signInfoDialog = new SignInfoDialog();
        signInfoDialog.setArguments(bundle);
        return signInfoDialog;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The views must be found first, initData needs them to show content, and initEvent needs
        // the adapters and field values they set up.
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        svContent = getView(R.id.vs_content);
        // Inflating the stub puts its layout into the hierarchy; every getView below depends on
        // this.
        svContent.inflate();
        tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        tvLeft = getView(R.id.tv_left);
        llClose = getView(R.id.ll_close);
        tvSymbol = getView(R.id.tv_rmb);

        tvSignInUerName = getView(R.id.tv_sign_in_user_name);
        tvSignInDate = getView(R.id.tv_sign_in_date);
        tvSignInTime = getView(R.id.tv_sign_in_time);
        tvHandOverUserName = getView(R.id.tv_hand_over_user_name);
        tvHandOverDate = getView(R.id.tv_hand_over_date);
        tvHandOverTime = getView(R.id.tv_hand_over_time);
        tvSignPrice = getView(R.id.tv_sign_price);
        tvBoxTotalPrice = getView(R.id.tv_box_total_price);
        etSignOutGetAmo = getView(R.id.et_sign_out_get_amo);
        tvBoxExistPrice = getView(R.id.tv_box_exist_price);
        tvSalePens = getView(R.id.tv_sale_pens);
        tvCustomerCount = getView(R.id.tv_customer_count);
        tvSaleCount = getView(R.id.tv_sale_count);
        tvSalePrice = getView(R.id.tv_sale_price);
        tvOriginalPrice = getView(R.id.tv_original_price);
        tvDiscountPrice = getView(R.id.tv_discount_price);
        tvCheapPrice = getView(R.id.tv_cheap_price);
        tvFeePrice = getView(R.id.tv_fee_price);
        tvZeroPrice = getView(R.id.tv_zero_price);
        tvTotalPrice = getView(R.id.tv_total_price);
        // Income list; showPayView hides it when the response has no income rows.
        rvInCome = getView(R.id.rv_income);

        rvPeriod = getView(R.id.rv_period);
        tvCancel = getView(R.id.tv_btn_cancel);
        tvConfirm = getView(R.id.tv_btn_confirm);


        // Return amount and count for ordinary sales, filled in setupSaleInfo.
        tvReturnPrice = getView(R.id.tv_return_price);
        tvReturnCount = getView(R.id.tv_return_count);

        /**********会员充值************/
        tvVipReturnCount = getView(R.id.tv_return_count);  //退货笔数
        tvVipSalePens = getView(R.id.tv_vip_sale_pens);  //销售笔数
        tvVipCustomer = getView(R.id.tv_vip_customer_count);  //门店人数
        tvVipSaleCount = getView(R.id.tv_vip_sale_count);  //销售件数
        tvVipSalePrice = getView(R.id.tv_vip_sale_price); //销售金额
        // Reassigns the field to the VIP return-count view.
        tvVipReturnCount = getView(R.id.tv_vip_return_count);//退货件数
        tvVipReturnPrice = getView(R.id.tv_vip_return_price); //退货金额
        tvRecordTips = getView(R.id.tv_record_tips);  //签到状态提示
        // Wrapper around the taking-amount input; hidden once the sheet is signed out.
        vwGetAmo = getView(R.id.view_get_amo);  //领取金额

        llSignInfo = getView(R.id.ll_sign_info);
        llSign = getView(R.id.ll_sign);

        tvPrint = getView(R.id.tv_print);
        tvScorePrice = getView(R.id.tv_score_price);
        // Member collection list; hidden when table3 is empty.
        rvCvMemberCollection = getView(R.id.rv_cv_member_collection);

        // Posted so the keyboard is hidden after the dialog has been laid out rather than during
        // creation.
        llClose.post(() -> KeyboardUtils.hideSoftInput(etSignOutGetAmo));

    }


    private void initData() {
        // Header shows the base name next to the title.
        tvLeft.setText(GlobalVariables.share().getBaseName());
        tvLeft.setVisibility(View.VISIBLE);
        tvSymbol.setText(NumberFormatter.share().getCurrencySymbol());
        Bundle bundle = getArguments();
        if (bundle != null) {
            dialogType = bundle.getInt("data");
            mPosSignSheetID = bundle.getString("data3");
        }
        // Only one of the two panels is visible: llSign for the sign-out form, llSignInfo for the
        // detail view.
        if (dialogType == TYPE_SIGN) {
            llSign.setVisibility(View.VISIBLE);
            llSignInfo.setVisibility(View.GONE);
            tvTitle.setText(R.string.reception_sign_out);

        } else {
            llSign.setVisibility(View.GONE);
            llSignInfo.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.reception_sign_out_detail);
        }
        // Services and the formatter are set before the adapters and fetchData, because the
        // request callbacks use them.
        mMyUser = GlobalVariables.share().getMyUser();
        mSignApiService = new SignApiService();
        mPosSalDBService = new PosSalDBService();
        mBaseApiService = new BaseApiService();
        mNumberFormatter = NumberFormatter.share();
        // Adapters are bound before fetchData so each response has a RecyclerView to land in.
        setupPayView();
        setupMemberCollectionView();
        setupPeriodView();
        fetchData();
    }


    /**
     * Vertical list for the sales time analysis rows.
     */
    private void setupPeriodView() {
        mSalPeriodTimeAdapter = new SalPeriodTimeAdapter();
        rvPeriod.setLayoutManager(new LinearLayoutManager(mContext));
        mSalPeriodTimeAdapter.bindToRecyclerView(rvPeriod);
    }

    /**
     * Vertical list for income pay items.
     */
    private void setupPayView() {
        mSignInfoPayItemsAdapter = new SignInfoPayItemsAdapter();
        rvInCome.setLayoutManager(new LinearLayoutManager(mContext));
        mSignInfoPayItemsAdapter.bindToRecyclerView(rvInCome);
    }

    /**
     * Vertical list for member collection pay items, using the same adapter type as the income
     * list.
     */
    private void setupMemberCollectionView() {
        memberCollectAdapter = new SignInfoPayItemsAdapter();
        rvCvMemberCollection.setLayoutManager(new LinearLayoutManager(mContext));
        memberCollectAdapter.bindToRecyclerView(rvCvMemberCollection);
    }

    /**
     * setupSignInfoView runs first, and it also sets mSignedOut, which the confirm button reads.
     */
    private void showContentView(ScaleBean scaleBeanInfo) {
        setupSignInfoView(scaleBeanInfo);
        setupSaleInfo(scaleBeanInfo);

        setupCashBoxView(scaleBeanInfo);
        setuAllPriceView(scaleBeanInfo);
        /***会员充值**/
        setupVipView(scaleBeanInfo);

    }

    /**
     * Fills the recharge section; both the VIP count and the VIP sale-pens labels show
     * getRechargeCount.
     */
    private void setupVipView(ScaleBean scaleBeanInfo) {
        tvVipReturnPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getRechargeSalBackAmo())); //充值退货金额
        tvVipSaleCount.setText(mNumberFormatter.formatQuantity(scaleBeanInfo.getRechargeCount()));   //充值销售笔数
        tvVipSalePrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getRechargeSalAmo())); //充值销售金额
        tvVipSalePens.setText(mNumberFormatter.formatQuantity(scaleBeanInfo.getRechargeCount()));   //充值销售笔数
        tvVipCustomer.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getRechargeAmo()));  //充值金额
        tvVipReturnCount.setText(mNumberFormatter.formatQuantity(scaleBeanInfo.getRechargeSalBackCount()));  //充值退货件数
    }


    /**
     * Fills the amount breakdown: original, discount, coupon, rounding adjustment, total and
     * points exchange.
     */
    private void setuAllPriceView(ScaleBean scaleBeanInfo) {

        tvOriginalPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getSalesAmo()));  //原价金额
        tvDiscountPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getDisAmo())); //折扣金额
        tvCheapPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getCouponAmo()));   //优惠卷金额
        tvFeePrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(""));   //手续费金额
        tvZeroPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getAdjAmo()));  //抹零金额
        tvTotalPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getAmo()));  //总金额
        tvScorePrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getExchangeAmo())); //积分兑换
    }

    /**
     * Fills the ordinary sales counts and amounts; the customer count comes from getQua.
     */
    private void setupSaleInfo(ScaleBean scaleBeanInfo) {
        tvSalePens.setText(mNumberFormatter.formatQuantity(scaleBeanInfo.getSheetCount()));  //销售笔数
        tvSaleCount.setText(mNumberFormatter.formatQuantity(scaleBeanInfo.getSalCount()));   //销售件数
        tvSalePrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getSalAmo()));  //销售金额
        tvReturnPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getSalBackAmo()));  //退款金额
        tvReturnCount.setText(mNumberFormatter.formatQuantity(scaleBeanInfo.getSalBackCount())); //退款件数
        tvCustomerCount.setText(mNumberFormatter.formatQuantity(scaleBeanInfo.getQua())); //门店人数
    }

    /**
     * The sign-in user name comes from the logged-in user, while the hand-over user name comes
     * from the sheet.
     */
    private void setupSignInfoView(ScaleBean scaleBeanInfo) {
        User myUser = GlobalVariables.share().getMyUser();
        tvSignInUerName.setText(myUser.getUserName());
        tvSignInDate.setText(TimeUtils.subDate(scaleBeanInfo.getSignInDate(), "yyyy-MM-dd")); //签到日期
        tvSignInTime.setText(TimeUtils.subDate(scaleBeanInfo.getSignInDate(), "HH:mm:ss")); //签到时间
        // Kept in mSignedOut so the confirm click can pick between reprinting and signing out.
        boolean signOutFlag = scaleBeanInfo.isSignOut();
        mSignedOut = signOutFlag;
        if (signOutFlag) {  //已签退
            tvRecordTips.setText(R.string.sign_outed);
            tvRecordTips.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));
            tvHandOverUserName.setText(scaleBeanInfo.getUserName());   //交接班人
            tvHandOverDate.setText(TimeUtils.subDate(scaleBeanInfo.getSignOutDate(), "yyyy-MM-dd"));  //交接班日期
            tvHandOverTime.setText(TimeUtils.subDate(scaleBeanInfo.getSignOutDate(), "HH:mm:ss"));  //交接班时间
            // A signed-out sheet's confirm becomes reprint, and its taking amount can no longer be
            // edited.
            tvConfirm.setText(R.string.print_re);

            etSignOutGetAmo.setEnabled(false);
            vwGetAmo.setVisibility(View.GONE); //领取金额
        } else {  //未签退
            tvRecordTips.setText(R.string.not_sign_out);
            tvRecordTips.setTextColor(ContextCompat.getColor(mContext, R.color.red_f74d61));
            // Not signed out yet, so the hand-over fields show placeholders and the taking input
            // stays editable.
            tvHandOverUserName.setText("-");   //交接班人
            tvHandOverDate.setText("-");  //交接班日期
            tvHandOverTime.setText("");  //交接班时间
            tvConfirm.setText(R.string.btn_confirm);

            etSignOutGetAmo.setEnabled(true);
            vwGetAmo.setVisibility(View.VISIBLE); //领取金额

        }


    }

    /**
     * Taking-amount wrapper, assigned in initView.
     */
    private View vwGetAmo;

    /**
     * Whether the shown sheet is already signed out; its confirm button then reprints it.
     */
    private boolean mSignedOut;

    /**
     * 设置钱箱信息
     *
     * @param scaleBeanInfo 信息
     */
    private void setupCashBoxView(ScaleBean scaleBeanInfo) {
        // The cash box total is shown in two places: as the box total label and as the prefilled
        // taking amount.
        String cashBoxAmo = scaleBeanInfo.getCashBoxAmo();
        tvSignPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(scaleBeanInfo.getSignInAmo())); //签到收钱
        tvBoxTotalPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree(cashBoxAmo)); //当前总额
        // Prefilled to take the whole box, so the remaining amount starts at zero; e.g. a box of
        // 500 gives a taking of 500 and a remaining of 0.
        etSignOutGetAmo.setText(mNumberFormatter.formatMoney(cashBoxAmo)); //领取金额
        tvBoxExistPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree("0")); //剩余金额
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // Base info is requested in both modes, since the sign-out request sends mBase.
        requestBaseInfo();   //基础信息
        if (dialogType == TYPE_SIGN) {
            requestPosSignGet(); //获取签到信息
        } else {
            requestSignOutDetails(); //签退详情
        }

    }

    /**
     * Loads the sheet for signing out; the same response shape as the detail request is handled
     * the same way.
     */
    private void requestPosSignGet() {
        showLoadingDialog();
        mSignApiService.requestPosSignInfo(mPosSignSheetID, new OnDataResponseCallback<DataEntity3<ScaleBean, PayItems, PayItems>>() {
            @Override
            public void success(DataEntity3<ScaleBean, PayItems, PayItems> data) {
                super.success(data);
                dismissLoadingDialog();
                // table1 holds the sheet summary (only its first row is used), table2 income pay
                // items and table3 member collection items.
                List<ScaleBean> table1 = data.getTable1();
                List<PayItems> table2 = data.getTable2();
                List<PayItems> table3 = data.getTable3();

                if (table1 != null && !table1.isEmpty()) {
                    ScaleBean scaleBeanInfo = table1.get(0);

                    // The time analysis request is started before the summary views are filled;
                    // its result arrives separately in the period list.
                    requestPosSalReport(scaleBeanInfo);

                    showContentView(scaleBeanInfo);
                }
                // Pay lists are updated even when the summary table is empty.
                showPayView(table2, table3);
            }
        });
    }

    /**
     * 签退详情
     */
    private void requestSignOutDetails() {
        // Detail flow; it handles the response exactly as requestPosSignGet does.
        showLoadingDialog();
        mSignApiService.requestSignDetail(mPosSignSheetID, new OnDataResponseCallback<DataEntity3<ScaleBean, PayItems, PayItems>>() {
            @Override
            public void success(DataEntity3<ScaleBean, PayItems, PayItems> data) {
                super.success(data);
                dismissLoadingDialog();
                List<ScaleBean> table1 = data.getTable1();
                List<PayItems> table2 = data.getTable2();
                List<PayItems> table3 = data.getTable3();

                if (table1 != null && !table1.isEmpty()) {
                    ScaleBean scaleBeanInfo = table1.get(0);
                    // Same order as the sign-out flow: start the period request, then fill the
                    // summary.
                    requestPosSalReport(scaleBeanInfo);
                    showContentView(scaleBeanInfo);
                }
                showPayView(table2, table3);

            }
        });
    }


    /**
     * Asks for time analysis over the sheet's base, with the sign-in and sign-out timestamps cut
     * to day precision.
     */
    private void requestPosSalReport(ScaleBean scaleBeanInfo) {
        String baseID = scaleBeanInfo.getBaseID();
        String signInDate = TimeUtils.subDate(scaleBeanInfo.getSignInDate(), "yyyy-MM-dd");
        String signOutDate = TimeUtils.subDate(scaleBeanInfo.getSignOutDate(), "yyyy-MM-dd");
        mSignApiService.requestPosSalSheetTimeAnalysis(baseID, signInDate, signOutDate, new OnDataResponseCallback<DataEntity2<TimeAnalysisItem, Item>>() {

            @Override
            public void success(DataEntity2<TimeAnalysisItem, Item> data) {
                List<TimeAnalysisItem> table1 = data.getTable1();
                // Replaces the period rows with the response table.
                mSalPeriodTimeAdapter.setNewData(table1);
            }
        });
    }

    /**
     * An empty or null table hides its list, and any other table replaces the adapter data; a list
     * that has been hidden is never shown again here.
     */
    private void showPayView(List<PayItems> table2, List<PayItems> table3) {
        if (table2 == null || table2.isEmpty()) {
            rvInCome.setVisibility(View.GONE);
        } else {
            mSignInfoPayItemsAdapter.setNewData(table2);
        }

        if (table3 == null || table3.isEmpty()) {
            rvCvMemberCollection.setVisibility(View.GONE);
        } else {
            memberCollectAdapter.setNewData(table3);
        }

    }


    private void initEvent() {
        // Touching the content hides the keyboard; returning false lets the touch still reach the
        // views.
        svContent.setOnTouchListener((v, event) -> {
            KeyboardUtils.hideSoftInput(etSignOutGetAmo);
            return false;
        });
        llClose.setOnClickListener(v -> dismiss());
        tvCancel.setOnClickListener(v -> dismiss());
        // A signed-out sheet's confirm reads "reprint" and prints that sheet.
        tvConfirm.setOnClickListener(v -> {
            if (mSignedOut) {
                printSignInfo();
            } else {
                checkSignOut();
            }
        });
        // The watcher is built before it is attached, since initTextWatcher creates the instance.
        initTextWatcher();
        etSignOutGetAmo.addTextChangedListener(mSignOutGetTextWatcher);
        tvPrint.setOnClickListener(v -> printSignInfo());
    }

    /**
     * Prints the sign-out template for mPosSignSheetID, which after a sign-out is the sheet ID
     * returned by the server.
     */
    private void printSignInfo() {
        new AutoPrintHelper(getContext())
                .setOnResponseCallback(new OnResponseCallback<List<PrintSetItems>>() {
                    @Override
                    public void success(List<PrintSetItems> data) {

                    }

                    @Override
                    public void error(int code, String message) {
                        // Errors from loading print settings are shown as a toast; a successful
                        // load needs no action here.
                        showErrorToast(code, message);
                    }
                })
                .setOnPrintCallback(code -> {
                    toast(code);
                })
                .startPrint("POSSIGNOUT", mPosSignSheetID);


    }


    /**
     * Keeps taking ≤ box total and shows remaining = total − taking; both values are parsed from
     * displayed text, so each must unformat to a plain decimal that BigDecimal accepts.
     */
    private void initTextWatcher() {
        mSignOutGetTextWatcher = new MoneyTextWatcher(etSignOutGetAmo) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String amoText = etSignOutGetAmo.getText().toString();
                String unSignOutGetAmo = mNumberFormatter.unFormat(amoText);

                // The box total is read back from its label, so it reflects what setupCashBoxView
                // last wrote.
                String cashAmoText = tvBoxTotalPrice.getText().toString().trim();//当前总额
                String unCashBoxTotal = mNumberFormatter.unFormat(cashAmoText);

                BigDecimal bCashBoxTotal = new BigDecimal(unCashBoxTotal);
                BigDecimal bSignOutGet = new BigDecimal(unSignOutGetAmo);
                int compareTo = bSignOutGet.compareTo(bCashBoxTotal);
                // Over-limit input is clamped to the total; setText fires this watcher again,
                // which then takes the else branch with equal values. E.g. total 500 and typed 650
                // give input 500 and remaining 0.
                if (compareTo > 0) {
                    String noFormatTotalAmo = bCashBoxTotal.toPlainString();
                    etSignOutGetAmo.setText(noFormatTotalAmo);
                    tvBoxExistPrice.setText(mNumberFormatter.formatMoneyWithSymbolFree("0"));
                } else {
                    // Within the limit the remaining is the difference; e.g. total 500 and taking
                    // 120 give a remaining of 380.
                    BigDecimal subtract = bCashBoxTotal.subtract(bSignOutGet);
                    String formatPlace = subtract.toPlainString();
                    String boxExistAmo = mNumberFormatter.formatMoneyWithSymbolFree(formatPlace);
                    tvBoxExistPrice.setText(boxExistAmo);
                }

            }
        };
    }

    /**
     * 基础信息
     */
    private void requestBaseInfo() {

        // Base info is looked up by the logged-in user's base ID.
        User myUser = GlobalVariables.share().getMyUser();

        String baseID = myUser.getBaseID();
        mBaseApiService.requestBaseInfo(baseID, new OnResponseCallback<Base>() {
            @Override
            public void success(Base data) {
                // Stored for requestPosSignOut; a failure leaves mBase as it was and shows an
                // error toast.
                mBase = data;
            }

            @Override
            public void error(int code, String message) {
                showErrorToast(code, message);
            }
        });
    }

    /**
     * 请求后台是否签退
     */
    private void checkSignOut() {
        // The loading dialog is only touched while the view is attached, because the callback may
        // return after the dialog has closed.
        if (isViewAttached()) {
            showLoadingDialog();
        }
        String posSignID = GlobalVariables.share().getPosSignID();
        // Checks the global POS sign ID, not mPosSignSheetID; any successful response counts as
        // still signed in and goes on to the actual sign-out.
        mSignApiService.requestPosSignInfo(posSignID, new OnWebResponseCallback<DataEntity3<ScaleBean, PayItems, PayItems>>() {

            @Override
            public void success(DataEntity3<ScaleBean, PayItems, PayItems> data) {
                super.success(data);
                if (isViewAttached()) {
                    dismissLoadingDialog();
                }
                requestPosSignOut();
            }

            @Override
            public void error(int code, String message) {
                if (isViewAttached()) {
                    dismissLoadingDialog();
                    // Codes 504 and -10 are treated as network failures; any other error is taken
                    // to mean the shift is already signed out, which forces a logout.
                    switch (code) {
                        case 504:
                        case -10:
                            showErrorToast(getString(R.string.network_error));
                            break;
                        default:
                            showSignOutedDialog();
                            break;
                    }


                }
            }
        });
    }

    /**
     * 已签退
     */
    public void showSignOutedDialog() {

        // OK-only tip; pressing it logs the user out, so the dialog cannot be dismissed back into
        // the sign-out flow through its button.
        new TipsDialog.Builder(mContext)
                .setTips(R.string.sign_out_error)
                .setOkTitle(R.string.i_know)
                .setPositiveButton(getString(R.string.i_know), dialog -> logout()).setShowOnlyOk(true).create().show();


    }

    private void logout() {
        // The logout upload reads the user before clearConfig clears the global config.
        new UploadUserInfoManager().uploadUserInfo(mContext, "upload_logout", GlobalVariables.share().getMyUser());
        GlobalVariables.share().clearConfig();
        goActivity(RLLoginActivity.class);
        // The host activity is finished after starting login.
        getActivity().finish();
    }


    /**
     * 签退数据
     */
    private void requestPosSignOut() {
        showLoadingDialog();
        // The taking and remaining amounts are taken from the screen text that the watcher keeps
        // in step, then stripped of formatting before sending.
        String s = etSignOutGetAmo.getText().toString().trim();  //领取金额
        String unSignOutGetAmoText = NumberFormatter.share().unFormat(s);
        String existsText = tvBoxExistPrice.getText().toString().trim(); //剩余金额
        String unExistsAmo = NumberFormatter.share().unFormat(existsText);


        // Sends the sheet ID, both amounts and the base info fetched by requestBaseInfo.
        mSignApiService.requestSignOut(mPosSignSheetID, unSignOutGetAmoText, unExistsAmo, mBase, new OnResponseCallback<ScaleBean>() {
            @Override
            public void success(ScaleBean data) {
                dismissLoadingDialog();
                toast(R.string.sign_out_success);
                signOutSuccess(data);
            }

            @Override
            public void error(int code, String message) {
                dismissLoadingDialog();
                // The server message is shown unchanged, and the dialog stays open so the user can
                // try again.
                toast(message);
            }
        });
    }

    /**
     * 签退成功
     */
    private void signOutSuccess(ScaleBean data) {
        // Hang sheets are deleted without waiting for the result.
        deleteHangSheet();
        // The returned sheet ID replaces the current one, so later prints and the success dialog
        // use it.
        mPosSignSheetID = data.getSheetID();

        if (mInteractionListener != null) {
            mInteractionListener.posSignOutSuccess(data);
        }
        // The success dialog is shown only when a fragment manager is available; this dialog is
        // then dismissed allowing state loss, so a dismissal after the state is saved does not
        // throw.
        SignOutSuccessDialog mSignOutSuccessDialog = SignOutSuccessDialog.newInstance(mPosSignSheetID, false);
        if (getFragmentManager() != null) {
            mSignOutSuccessDialog.show(getFragmentManager(), "SignOutSuccessTag");
        }
        dismissAllowingStateLoss();

    }


    /**
     * 删除挂单
     */
    private void deleteHangSheet() {
        // Deletes the hang sheets stored for the user's enterprise; both success and error are
        // ignored.
        mPosSalDBService.deleteHangSheet(mMyUser.getEntID(), new OnResponseListener() {
            @Override
            public void success(String data) {

            }

            @Override
            public void error(int code, String message) {

            }
        });
    }

    /**
     * Touching outside the dialog cancels it.
     */
    @Override
    protected boolean isCancelTouchOutSide() {
        return true;
    }

    /**
     * Set by the host; without it a sign-out still completes, but nothing is notified.
     */
    public void setInteractionListener(OnFragmentInteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }


    /**
     * The layout that holds vs_content and the shared title views.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_info;
    }
}
