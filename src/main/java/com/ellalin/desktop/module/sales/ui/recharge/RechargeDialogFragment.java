/*
 * Runs a member top-up dialog: it shows the member's profile and balance, loads payment accounts
 * from the local database and recharge rules from the server, and lets the cashier pick an account
 * and a rule or type a custom amount. The recharge button first checks sign-in through checkSign,
 * then doRecharge checks the amount, and requestRecharge submits the top-up to get a sheet ID.
 * settlementOrScan then sends it to a pay-code dialog, to the dialog for isHaveSunmiPay account
 * types, or straight to settlement. On success the balance is recomputed, the receipt may print, a
 * success panel replaces the form and the listener is told. mEntAccount, mRechargeRule, mSheetID
 * and mMemberBalAmo carry the choices and results between these steps, while a bound
 * DisplayService drives a presentation display for as long as the dialog lives.
 */
package com.ellalin.desktop.module.sales.ui.recharge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.event.Event;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.widget.decoration.SpaceItemDecoration;
import com.ellalin.android.widget.image.CircleImageView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.pay.PayResult;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.common.dbservice.CommonDBService;
import com.ellalin.desktop.module.display.service.DisplayService;
import com.ellalin.desktop.module.display.ui.CartDisplay;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print2.util.AutoPrintHelper;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.bean.RechargeRule;
import com.ellalin.desktop.module.sales.bean.sunmi.PaymentResponse;
import com.ellalin.desktop.module.sales.ui.payingdialog.PayingDialogFragment;
import com.ellalin.desktop.module.sales.ui.payingdialog.SunmiPayDialogFragment;
import com.ellalin.desktop.module.sales.ui.settledialog.PayAccountAdapter;
import com.ellalin.desktop.module.sign.apiservice.SignApiService;
import com.ellalin.desktop.module.sign.signin.SignInDialog;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.ui.accountdetails.VipAccountDetailsDialogFragment;
import com.ellalin.desktop.utils.DisplayUtils;
import com.ellalin.desktop.utils.InstallApkUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值
 */
public class RechargeDialogFragment extends BaseDialogFragment implements
        View.OnClickListener, ServiceConnection {

    private LinearLayout mLlCancelBtn;
    private CircleImageView mCIVHead;
    private TextView mTvVipName;
    private TextView mTvVipCode;
    private LinearLayout mLlAccountDetails;
    private RecyclerView mRvRechargeType;
    private RecyclerView mRVAccount;
    private ViewGroup mSettlementView;

    private NumberFormatter mNumberFormatter;

    /**
     * Tag for the sign-in dialog shown by showSignInDialog on the child fragment manager.
     */
    private static final String SIGN_IN_TAG = "SignInTag";
    private static final String SIGN_OUT_TAG = "SignOutTag";

    private PayAccountAdapter mPayTypeAdapter;

    private RechargeRuleTypeAdapter mRechargeRuleTypeAdapter;

    private VipApiService mVipApiService;
    private PosSalApiService mPosSalApiService;
    private CommonDBService mCommonDBService;
    private SignApiService mSignApiService;

    private OnFragmentInteractionListener mInteractionListener;

    /**
     * Taken from the "data" argument; its only use is as the model of the event posted once the
     * display service connects.
     */
    private String mPosSheetID;
    /**
     * Holds the sheet ID returned by requestRecharge; assemblePayItems and the print button read
     * it, so it stays null until a submit succeeds.
     */
    private String mSheetID;

    /**
     * The chosen payment account; it stays null until fetchData finds an eligible account, and
     * doRecharge returns without any message while it is null.
     */
    private EntAccount mEntAccount;
    private Vip mVip;

    private LinearLayout mLlPayStatus;
    private TextView mTvTitle;

    private TextView mTvBalAmo;
    private TextView mTvSuccessRechargeAmo;
    private TextView mTvSuccessGiveAmo;
    private TextView mTvSuccessBalAmo;
    private TextView mTvCloseBtn;
    private TextView mTvRechargeBtn;

    /**
     * Starts as the member's balance from the arguments; each successful payment replaces it with
     * reCalcBalAmo's result, so it holds the latest computed balance.
     */
    private String mMemberBalAmo;
    /**
     * Set once a payment settles; the close and cancel buttons then report rechargeAcctSuccess to
     * the listener.
     */
    private boolean mIsSettlement = false;

    /**
     * Adapter position of the rule last selected, kept so the old and new items can both be
     * refreshed when the selection moves.
     */
    private int mLastPosition;

    /**
     * Rule that doRecharge and assemblePayItems read; it is a live item of the adapter's list, so
     * typed amounts written into that item show up here.
     */
    private RechargeRule mRechargeRule;
    private TextView tvPrint;
    private String printSheetID;

    private Display mDisplay;
    private CartDisplay mCartDisplay;
    private DisplayService.DisplayServiceBinder mBinder;
    private DisplayService mDisplayService;
    private Handler mDisplayHandler;
    /**
     * True only if bindService succeeded, so onDestroy unbinds only a connection that exists.
     */
    private boolean mDisplayBound;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recharge;
    }

    /**
     * The keys "data" and "data1" must match those read back in initData.
     */
    public static RechargeDialogFragment newInstance(String sheetID, Vip vip) {
        Bundle args = new Bundle();
        args.putString("data", sheetID);
        args.putParcelable("data1", vip);
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = (TextView) getView(com.ellalin.android.componentservice.R.id.tv_title);
        mTvTitle.setText(getString(R.string.member_recharge));

        mCIVHead = (CircleImageView) getView(R.id.civ_head);
        mTvVipName = (TextView) getView(R.id.tv_member_name);
        mTvVipCode = (TextView) getView(R.id.tv_member_no);
        mLlAccountDetails = (LinearLayout) getView(R.id.ll_account_details);

        mLlCancelBtn = (LinearLayout) getView(R.id.ll_btn_cancel);

        mRvRechargeType = (RecyclerView) getView(R.id.rv_recharge_type);
        mRVAccount = (RecyclerView) getView(R.id.rv_account);

        mSettlementView = (ViewGroup) getView(R.id.ll_settlement);
        mLlPayStatus = (LinearLayout) getView(R.id.ll_pay_status);
        mTvBalAmo = (TextView) getView(R.id.tv_bal_amo);
        mTvSuccessRechargeAmo = (TextView) getView(R.id.tv_success_recharge_amo);
        mTvSuccessGiveAmo = (TextView) getView(R.id.tv_success_give_amo);
        mTvSuccessBalAmo = (TextView) getView(R.id.tv_success_bal_amo);

        mTvCloseBtn = (TextView) getView(R.id.tv_btn_close);
        mTvRechargeBtn = (TextView) getView(R.id.tv_btn_recharge);
        tvPrint = (TextView) getView(R.id.tv_print);

    }

    /**
     * setupView reads mVip without a null check, so the fragment needs a Vip in its arguments.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPosSheetID = bundle.getString("data");
            mVip = bundle.getParcelable("data1");
        }
        if (mVip != null) {
            mMemberBalAmo = mVip.getBalAmo();
        }

        mVipApiService = new VipApiService();
        mPosSalApiService = new PosSalApiService();
        mCommonDBService = new CommonDBService();
        mSignApiService = new SignApiService();

        mNumberFormatter = NumberFormatter.share();

        // Starts empty; the fetchData callback fills it. The grid has three columns.
        mPayTypeAdapter = new PayAccountAdapter(new ArrayList<EntAccount>());
        mPayTypeAdapter.bindToRecyclerView(mRVAccount);
        mRVAccount.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRVAccount.addItemDecoration(new SpaceItemDecoration(10, 3));

        mRechargeRuleTypeAdapter = new RechargeRuleTypeAdapter(R.layout.item_recharge_rule);
        mRechargeRuleTypeAdapter.bindToRecyclerView(mRvRechargeType);
        // Four columns of recharge rules; the custom-amount entry is always the last item.
        mRvRechargeType.setLayoutManager(new GridLayoutManager(getContext(), 4));
        setupView();

        // The display service is bound before data loads, and its connection callback runs later
        // on its own.
        bindDisplayService();
        fetchData();
    }

    /**
     * Binding happens only on Android M or later with overlay permission. startService also starts
     * the service, so under Android's service rules it keeps running after onDestroy unbinds.
     */
    private void bindDisplayService() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && Settings.canDrawOverlays(mContext.getApplicationContext())) {
            Intent intent = new Intent(getActivity(), DisplayService.class);
            mDisplayBound = getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
            mContext.startService(intent);
        }
    }

    /**
     * Posts an event with code 21 whose model is mPosSheetID; onServiceConnected calls it.
     */
    private void postEvent() {
        Event<String> posCartCollectEvent = new Event<>(21);
        posCartCollectEvent.setModel(mPosSheetID);
        postEvent(posCartCollectEvent);
    }

    /**
     * Needs mDisplay, which onServiceConnected sets; the CartDisplay is created once and reused on
     * later calls.
     */
    private void showCartDisplay() {
        if (mDisplay != null) {
            if (mCartDisplay == null) {
                mCartDisplay = new CartDisplay(getActivity(), mDisplay);
            }
            mCartDisplay.show();
        }
    }

    private void hideCartDisplay() {
        if (mCartDisplay != null) {
            mCartDisplay.dismiss();
        }
    }

    /**
     * Only codes 0 and 4 do anything, and both need mDisplayService to be connected.
     */
    private void showDisplay(int type) {
        switch (type) {
            case 0:
                mDisplayService.showCartDisplay();
                break;
            case 4:
                mDisplayService.hideDisplay();
                break;
        }
    }

    private void setupView() {
        InfinityImageLoader.share().displayUserImage(mVip.getHeadImg(), mCIVHead, R.drawable.default_recent);

        mTvVipName.setText(mVip.getVipName());
        mTvVipCode.setText(getString(R.string.brackets_zh_string_xx, mVip.getVipCode()));

        // Formats mMemberBalAmo with a currency symbol; the success panel later uses
        // formatRMBMoney instead.
        String balAmo = NumberFormatter.share().formatMoneyWithSymbol(mMemberBalAmo);
        mTvBalAmo.setText(balAmo);
    }

    @Override
    protected void fetchData() {
        super.fetchData();

        User myUser = GlobalVariables.share().getMyUser();
        mCommonDBService.getFinAccountList(myUser.getUserID(), new OnResponseCallback<List<EntAccount>>() {

            @Override
            public void success(List<EntAccount> entAccountList) {
                if (entAccountList != null && !entAccountList.isEmpty()) {

                    List<EntAccount> list = new ArrayList<>();
                    int acctType;
                    for (EntAccount entAccount : entAccountList) {
                        acctType = entAccount.getAcctType();
                        // Accounts of type 0 or 14 are left out. For example, types [0, 5, 14, 7]
                        // give the list [5, 7], and the type 5 account is preselected.
                        if (acctType != 0 && acctType != 14) {
                            list.add(entAccount);
                        }
                    }

                    // When every account is filtered out, mEntAccount stays null and pressing
                    // recharge silently does nothing.
                    if (!list.isEmpty()) {
                        EntAccount account = list.get(0);
                        mPayTypeAdapter.setEntAccount(account);
                        mPayTypeAdapter.setNewData(list);
                        mEntAccount = account;
                    }
                }
            }

            @Override
            public void error(int code, String message) {

            }
        });


        // Asks for page 1 with up to 1000 rules and an empty third argument.
        mVipApiService.requestVipRechargeRuleList( 1, 1000, "",new OnResponseCallback<List<RechargeRule>>() {

            @Override
            public void success(List<RechargeRule> rechargeRuleList) {
                // A null result becomes an empty list so the custom entry can still be appended.
                // That makes the list never empty, so get(0) cannot fail, and if the server
                // returns no rules the custom entry is preselected.
                if (rechargeRuleList == null) {
                    rechargeRuleList = new ArrayList<>();
                }

                rechargeRuleList.add(createCustomMoney());

                RechargeRule rechargeRule = rechargeRuleList.get(0);
                mRechargeRuleTypeAdapter.setRechargeRule(rechargeRule);
                mRechargeRuleTypeAdapter.setNewData(rechargeRuleList);
                mLastPosition = 0;

                mRechargeRule = rechargeRule;
            }

            @Override
            public void error(int code, String message) {

            }
        });
    }

    /**
     * Builds the custom-amount entry, marked by the rule ID "CUSTOM_RULE". Its gift is "0", so
     * reCalcBalAmo adds only the typed amount, and its recharge amount stays unset until the
     * cashier types one.
     */
    private RechargeRule createCustomMoney() {
        RechargeRule rechargeRule = new RechargeRule();
        rechargeRule.setRuleID("CUSTOM_RULE");
        rechargeRule.setGiveAmo("0");
        rechargeRule.setRuleName(getString(R.string.input_recharge_money));
        return rechargeRule;
    }

    @Override
    protected void hideKeyboard(MotionEvent ev) {
        // Posted to the grid's message queue so it runs after the current touch event is handled;
        // then it redraws the selected rule with payload 0.
        mRvRechargeType.post(() -> {
            mRechargeRuleTypeAdapter.hideKeyboard();
            mRechargeRuleTypeAdapter.notifyItemChanged(mLastPosition, 0);
        });
    }

    /**
     * Redraws the whole grid because the previously selected account's position is not stored. It
     * then posts event 51 with the new account; cancelling posts the same event with null.
     */
    private void notifyData(EntAccount entAccount) {
        mPayTypeAdapter.setEntAccount(entAccount);
        mPayTypeAdapter.notifyDataSetChanged();
        mEntAccount = entAccount;

        postQrRefresh(entAccount);
    }

    private void initEvent() {
        mLlCancelBtn.setOnClickListener(this);

        mTvRechargeBtn.setOnClickListener(this);

        mLlAccountDetails.setOnClickListener(v -> showVipAccountDetails());

        // With an empty status, types 6 and 8 show the open-account tip and any other type is
        // selected. With status "FINISH" the account is selected, and any other status shows the
        // tip and keeps the current account.
        mPayTypeAdapter.setOnItemClickListener((adapter, view, position) -> {


            EntAccount entAccount = mPayTypeAdapter.getData().get(position);

            String status = entAccount.getStatus();
            if (TextUtils.isEmpty(status)) {
                if (entAccount.getAcctType() == 6
                        || entAccount.getAcctType() == 8) {
                    showOpenAcctTips(entAccount.getAcctName());
                } else {
                    notifyData(entAccount);
                }
            } else if (status.equals("FINISH")) {
                notifyData(entAccount);
            } else {
                showOpenAcctTips(entAccount.getAcctName());
            }
        });

        // The old position is refreshed before mLastPosition moves; updating it first would redraw
        // only the new item and leave the old one highlighted.
        mRechargeRuleTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            RechargeRule rechargeRule = mRechargeRuleTypeAdapter.getData().get(position);
            mRechargeRule = rechargeRule;

            mRechargeRuleTypeAdapter.setRechargeRule(mRechargeRule);
            mRechargeRuleTypeAdapter.notifyItemChanged(mLastPosition, 0);
            mRechargeRuleTypeAdapter.notifyItemChanged(position, 0);

            mLastPosition = position;
        });

        mRechargeRuleTypeAdapter.setOnRechargeInputListener(new RechargeRuleTypeAdapter.OnRechargeInputListener() {

            @Override
            public void onInput(int position, String rechargeAmo) {
                // Writes the typed amount into the rule object held in the adapter's list, the
                // same object doRecharge later reads. mLastPosition is left unchanged here.
                RechargeRule rule = mRechargeRuleTypeAdapter.getData().get(position);
                rule.setRechargeAmo(rechargeAmo);
                mRechargeRule = rule;

                mRechargeRuleTypeAdapter.setRechargeRule(mRechargeRule);
                mRechargeRuleTypeAdapter.notifyItemChanged(position, 0);
            }

            @Override
            public void onCustomRecharge(int position, RechargeRule rule) {
                mRechargeRule = rule;

                mRechargeRuleTypeAdapter.setRechargeRule(mRechargeRule);
                mRechargeRuleTypeAdapter.notifyItemChanged(mLastPosition, 0);
                mRechargeRuleTypeAdapter.notifyItemChanged(position, 0);

                mLastPosition = position;
            }
        });
        // The listener hears rechargeAcctSuccess only if a payment has settled; closing before
        // that just dismisses the dialog.
        mTvCloseBtn.setOnClickListener(view -> {
            dismiss();
            if (mInteractionListener != null && mIsSettlement) {
                mInteractionListener.rechargeAcctSuccess();
            }
        });

        // Prints the sheet from the last successful submit.
        tvPrint.setOnClickListener(view -> print(mSheetID));
    }

    private void showOpenAcctTips(String acctName) {
        new TipsDialog.Builder(mContext)
                .setTips(getString(R.string.xxx_open_account_tips, acctName))
                .setOkTitle(getString(R.string.i_know))
                .setShowOnlyOk(true)
                .create()
                .show();
    }

    private void postQrRefresh(EntAccount entAccount) {
        Event<EntAccount> event = new Event<>(51);
        event.setModel(entAccount);
        postEvent(event);
    }

    private void showVipAccountDetails() {
        VipAccountDetailsDialogFragment fragment = VipAccountDetailsDialogFragment.newInstance(mVip.getVipID());
        if (getFragmentManager() != null) {
            fragment.show(getFragmentManager(), "VipAccountDetailsDialogFragment");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This cancel also posts a null account through postQrRefresh, after reporting a
            // settled payment if there was one.
            case R.id.ll_btn_cancel:
                if (mInteractionListener != null && mIsSettlement) {
                    mInteractionListener.rechargeAcctSuccess();
                }
                postQrRefresh(null);
                dismiss();
                break;

            case R.id.tv_btn_cancel:
                postQrRefresh(null);
                dismiss();
                break;

            case R.id.tv_btn_recharge:
                checkSign();
                break;
        }
    }

    /**
     * Returns early without feedback when there is no account. With no rule it asks for one;
     * otherwise it parses the amount, and only a value above zero reaches requestRecharge.
     */
    private void doRecharge() {
        if (mEntAccount == null) {
            return;
        }
        if (mRechargeRule != null) {

            // The marker ID is cleared before submitting so it is not sent as a real rule.
            // Afterwards the rule no longer matches this check.
            if ("CUSTOM_RULE".equals(mRechargeRule.getRuleID())) {
                mRechargeRule.setRuleID(null);
            }

            BigDecimal rechargeMoney;
            String rechargeAmo = mRechargeRule.getRechargeAmo();

            // An empty amount counts as zero, so both empty input and "0" end at the not-zero
            // toast. The string goes to BigDecimal as typed, and text that is not a number also
            // counts as zero.
            if (TextUtils.isEmpty(rechargeAmo)) {
                rechargeMoney = new BigDecimal(0);

            } else {
                try {
                    rechargeMoney = new BigDecimal(rechargeAmo);
                } catch (NumberFormatException e) {
                    rechargeMoney = BigDecimal.ZERO;
                }
            }

            // Example: "50" is above zero, so the recharge goes on; "0.00" compares equal to zero
            // and ends at the toast.
            if (rechargeMoney.compareTo(BigDecimal.ZERO) > 0) {
                requestRecharge();
            } else {
                toast(R.string.recharge_money_not_zero);
            }
        } else {
            toast(R.string.please_choose_recharge_money);
        }
    }

    /**
     * The sign result is stored globally either way. A null result, not being signed in, or a
     * request error all open the sign-in dialog, and only a confirmed sign-in goes on to
     * doRecharge.
     */
    private void checkSign() {
        showLoadingDialog();
        mSignApiService.requestSignCheck(new OnDataResponseCallback<ScaleBean>() {

            @Override
            public void success(ScaleBean scaleBean) {
                super.success(scaleBean);
                dismissLoadingDialog();
                GlobalVariables.share().setPosSign(scaleBean);
                if (scaleBean == null || !scaleBean.isSign()) {
                    showSignInDialog();
                } else {
                    doRecharge();
                }
            }

            @Override
            public void error(int code, String message) {
                super.error(code, message);
                dismissLoadingDialog();
                showSignInDialog();
            }
        });
    }

    private void showSignInDialog() {
        SignInDialog signInDialog = SignInDialog.newInstance();
        signInDialog.setInteractionListener(new SignInDialog.OnFragmentInteractionListener() {

            @Override
            public void submitSuccess(ScaleBean scale) {
                // A successful sign-in continues the recharge at once, so the cashier does not
                // press the button again; a null result does nothing.
                if (scale != null) {
                    GlobalVariables.share().setPosSign(scale);

                    doRecharge();
                }
            }

            @Override
            public void submitFail(int errorCode, String message) {
                showErrorToast(errorCode, message);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {

            }
        });

        signInDialog.show(getChildFragmentManager(), SIGN_IN_TAG);
    }


    private boolean isHaveSunmiPay() {
        return InstallApkUtils.checkApkExist(getContext(), InstallApkUtils.SunmiPayPkgName);
    }

    /**
     * The loading dialog opened here stays up into settlementOrScan on success and closes only on
     * error. The returned string becomes mSheetID and feeds the payment items.
     */
    public void requestRecharge() {
        showLoadingDialog();
        mVipApiService.requestVipAccountRechargeSubmit(mVip.getVipID(),
                "Recharge", mRechargeRule, new OnWebResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        super.success(response);
                        mSheetID = response;
                        settlementOrScan();
                    }

                    @Override
                    public void error(int code, String message) {
                        super.error(code, message);
                        dismissLoadingDialog();
                    }
                });
    }
    /**
     * Pay-code accounts close the loading dialog and open the scan dialog. For other accounts
     * isSunmipay may take over, and only when it returns false does settlement run right away.
     */
    private void settlementOrScan() {
        PayItems payItems = assemblePayItems();
        if (payItems.isPayCodeMethod()) {
            dismissLoadingDialog();
            showPayType(payItems);
        } else {
            int acctType = mEntAccount.getAcctType();
            if (!isSunmipay(acctType, payItems)) {
                requestSettlement(payItems);
            }
        }
    }
    /**
     * Types 9 and 10 map to method "01" and type 11 to "51". It returns true for these three even
     * when the app is missing, in which case it only toasts and closes loading, so the caller does
     * not settle.
     */
    private boolean isSunmipay(int acctType, PayItems payItems) {
        boolean isPay = true;
        String payMethod;
        switch (acctType) {
            case 9:
            case 10:
                payMethod = "01";
                break;
            case 11:
                payMethod = "51";
                break;
            default:
                isPay = false;
                payMethod = "";
                break;
        }
        if (isPay) {
            if (isHaveSunmiPay()) {
                showSunmiPayDialog(payMethod, payItems);
            } else {
                toast(getString(R.string.check_summi_result_tips));
                dismissLoadingDialog();
            }
        }

        return isPay;
    }
    public void showSunmiPayDialog(String payMethod, PayItems payItems) {
        SunmiPayDialogFragment payingDialogFragment = SunmiPayDialogFragment.newInstance(payMethod,payItems );
        payingDialogFragment.setInteractionListener(new SunmiPayDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void onSuccess(PaymentResponse response) {
                // On success the order ID from the payment becomes PaySheetID before settling, and
                // the loading dialog stays up until settlement answers.
                payingDialogFragment.dismissAllowingStateLoss();
                payItems.setPaySheetID(response.orderId);
                requestSettlement(payItems);
            }
            @Override
            public void onFail(String error, String errorMessage) {
                payingDialogFragment.dismissAllowingStateLoss();
                toast(errorMessage);
                dismissLoadingDialog();
            }
        });
        if (getFragmentManager() != null) {
            payingDialogFragment.show(getFragmentManager(), SunmiPayDialogFragment.TAG);
        }
    }
    /**
     * Must run after requestRecharge succeeds, since it reads mSheetID. The pay amount and
     * recharge amount both equal the typed or rule amount, so the gift is not charged. For
     * example, a 200 recharge with a 20 gift gives a payAmo of 200.
     */
    private PayItems assemblePayItems() {
        PayItems payItems = new PayItems();
        payItems.setSheetID(mSheetID);
        payItems.setPayTypeID(mEntAccount.getAcctId());
        payItems.setPayTypeCode(mEntAccount.getAcctCode());
        payItems.setPayTypeName(mEntAccount.getAcctName());
        payItems.setPayType(mEntAccount.getAcctType());
        payItems.setPayAmo(mRechargeRule.getRechargeAmo());

        payItems.setType(2);
        payItems.setRechargeAmo(mRechargeRule.getRechargeAmo());
        payItems.setPayMethod(mEntAccount.getPayMethod());
        return payItems;
    }

    /**
     * The listener is set just after show is called. On failure only rechargeAcctError is sent;
     * the form stays visible, so the cashier can try again.
     */
    private void showPayType(PayItems payItems) {
        PayingDialogFragment qrCodeDialogFragment = PayingDialogFragment.newInstance(payItems);
        qrCodeDialogFragment.show(getFragmentManager(), "paying_tag");
        qrCodeDialogFragment.setInteractionListener(new PayingDialogFragment.OnFragmentInteractionListener() {

            @Override
            public void onSuccess(PayResult payResult) {
                // Success runs the same steps as requestSettlement, but here the listener is told
                // before mIsSettlement is set and the panel switches.
                mMemberBalAmo = reCalcBalAmo();
                printSheetID = payItems.getSheetID();
                if (AutoPrintHelper.isNeedAutoPrint("VIPACCOUNTRECHARGE")) {
                    print(printSheetID);
                }

                if (mInteractionListener != null) {
                    mInteractionListener.rechargeSuccess(mMemberBalAmo);
                }
                mIsSettlement = true;

                showSuccessStatus(mMemberBalAmo, payItems);
            }

            @Override
            public void onFail(String error, String errorMessage) {
                if (mInteractionListener != null) {
                    mInteractionListener.rechargeAcctError();
                }
            }
        });
    }

    /**
     * Adds the gift and the recharge amount, then adds that sum to the stored balance, using
     * Calculator on strings. Example: balance "100", recharge "200", gift "20" gives "320". Each
     * call builds on the last stored balance.
     */
    private String reCalcBalAmo() {
        String givesAmo = mRechargeRule.getGiveAmo();
        String rechargeAmo = mRechargeRule.getRechargeAmo();
        String sumAmo = Calculator.share().add(givesAmo, rechargeAmo);
        return Calculator.share().add(mMemberBalAmo, sumAmo);
    }

    /**
     * Hides the form, shows the result panel, and sets the title to the payment account's name.
     */
    private void showSuccessStatus(String membalAmo, PayItems payItems) {
        mLlPayStatus.setVisibility(View.VISIBLE);
        mSettlementView.setVisibility(View.GONE);

        mTvSuccessRechargeAmo.setText(mNumberFormatter.formatRMBMoney(mRechargeRule.getRechargeAmo()));
        mTvSuccessGiveAmo.setText(mNumberFormatter.formatRMBMoney(mRechargeRule.getGiveAmo()));
        mTvSuccessBalAmo.setText(mNumberFormatter.formatRMBMoney(membalAmo));

        mTvTitle.setText(payItems.getPayTypeName());
    }

    /**
     * The server confirms payment for the submitted sheet. On success the loading dialog closes
     * and the balance, print, panel and listener steps follow. On error the listener hears
     * rechargeError and the message is logged and shown.
     */
    private void requestSettlement(PayItems payItems) {
        mVipApiService.requestVipAccountRechargeAcct(payItems, new OnResponseListener() {

            @Override
            public void success(String result) {
                //链接成功，处理结算回调结果
                dismissLoadingDialog();
                mMemberBalAmo = reCalcBalAmo();
                printSheetID = payItems.getSheetID();
                if (AutoPrintHelper.isNeedAutoPrint("VIPACCOUNTRECHARGE")) {
                    print(printSheetID);
                }
                showSuccessStatus(mMemberBalAmo, payItems);

                if (mInteractionListener != null) {
                    mInteractionListener.rechargeSuccess(mMemberBalAmo);
                }
                mIsSettlement = true;
            }

            @Override
            public void error(int code, String error) {
                if (mInteractionListener != null) {
                    mInteractionListener.rechargeError();
                }
                logError(error);
                toast(error);
                dismissLoadingDialog();
            }
        });
    }
    /**
     * The parameter hides the field of the same name, so the print button and auto-print each pass
     * their own sheet ID. Print-setting errors and print messages are shown as toasts.
     */
    private void print(String mSheetID) {
        new AutoPrintHelper(mContext)
                .enableV1AutoPrint(true)
                .setOnResponseCallback(new OnResponseCallback<List<PrintSetItems>>() {

                    @Override
                    public void error(int code, String message) {
                        toast(message);
                    }

                    @Override
                    public void success(List<PrintSetItems> printSetItemsList) {
                    }
                })
                .setOnPrintCallback(message -> toast(message))
                .startPrint("VIPACCOUNTRECHARGE", mSheetID);
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Finds the presentation display and shows the fragment's cart display on it. It then
        // posts event 21 and, 200 ms later, asks the service to hide its own display with code 4.
        mBinder = (DisplayService.DisplayServiceBinder) service;
        mDisplayService = mBinder.getService();
        mDisplay = DisplayUtils.getPresentationDisplays(getActivity());
        showCartDisplay();

        postEvent();
        mDisplayHandler = new Handler();
        mDisplayHandler.postDelayed(() -> showDisplay(4), 200);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mBinder = null;
        mDisplayService = null;
    }
    /**
     * This reverses onServiceConnected: the service's cart display is shown again, and the
     * fragment's presentation is dismissed 200 ms later. The same overlay check as
     * bindDisplayService is applied, and unbinding happens only if the service was bound.
     */
    @Override
    public void onDestroy() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && Settings.canDrawOverlays(mContext.getApplicationContext())) {
            if (mDisplayService != null) {
                showDisplay(0);
            }
            if (mDisplayHandler != null) {
                mDisplayHandler.postDelayed(() -> hideCartDisplay(), 200);
            }
        }
        if (mDisplayBound) {
            getActivity().unbindService(this);
            mDisplayBound = false;
        }
        super.onDestroy();
    }
    /**
     * Replaces any listener taken from the host in onAttach.
     */
    public void setInteractionListener(OnFragmentInteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    /**
     * rechargeSuccess carries the recomputed balance string. rechargeAcctSuccess is sent on close
     * or cancel after a payment has settled, rechargeAcctError when the pay-code dialog fails, and
     * rechargeError when settlement fails.
     */
    public interface OnFragmentInteractionListener {
        void rechargeAcctSuccess();

        void rechargeAcctError();

        void rechargeError();

        void rechargeSuccess(String membalAmo);
    }
}
