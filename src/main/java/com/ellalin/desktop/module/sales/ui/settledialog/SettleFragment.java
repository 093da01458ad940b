/*
 * Runs the checkout screen of a sale. It shows the amounts due, paid and change, a paged grid of
 * payment accounts, the list of payment items and an on-screen number pad, and passes user actions
 * to SettlePresenter, which calls back through the SettleContact.View methods here. Startup
 * happens in afterCreate: it binds the display service, builds the views, wires the keypad, then
 * creates the presenter from the arguments written by newInstance and asks for the first page of
 * accounts. The sheet and payment items are shared with the rest of the activity through
 * activity-scoped view models, which this class both observes and writes. Payment dialogs report
 * success, failure or close back to the presenter, and a secondary customer display is switched
 * between cart, settle and hidden states as payments start and end.
 */
package com.ellalin.desktop.module.sales.ui.settledialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.widget.decoration.SpaceItemDecoration;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.pay.PayResult;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.display.service.DisplayService;
import com.ellalin.desktop.module.display.ui.SettleDisplay;
import com.ellalin.desktop.module.sales.adapter.SettlePayItemsRvAdapter;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.bean.sunmi.PaymentResponse;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.ui.payingdialog.PayingDialogFragment;
import com.ellalin.desktop.module.sales.ui.payingdialog.SunmiPayDialogFragment;
import com.ellalin.desktop.module.sales.ui.successstatus.SuccessStatusDialog;
import com.ellalin.desktop.module.sales.ui.sunmiquerydialog.SunmiQueryPayDialog;
import com.ellalin.desktop.module.sales.viewmodel.ClickEventViewModel;
import com.ellalin.desktop.module.sales.viewmodel.PayItemsViewModel;
import com.ellalin.desktop.module.sales.viewmodel.SheetViewModel;
import com.ellalin.desktop.module.sales.viewmodel.SkuItemsViewModel;
import com.ellalin.desktop.module.sign.signin.SignInDialog;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.ellalin.desktop.ui.widget.verificationcode.PosSalVerificationCodeDialog;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.desktop.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售结算页
 */
public class SettleFragment extends BaseMvpFragment implements SettleContact.View,
        ServiceConnection {

    //region constant

    private static final String SIGN_IN_TAG = "SignInTag";

    //endregion

    //region variable

    //数字键盘
    private DigitalKeyboard mDigitalKeyboard;
    //实收金额输入框
    private EditText mEtPayAmo;
    //应收金额,实收金额,找零金额,汇率金额
    private TextView mTvTotalAmo, mTvPayAmo, mTvChangeAmo, mTvRateAmo;
    //应收金额,实收金额,找零金额 单位
    private TextView mTvTotalAmoUnit, mTvPayAmoUnit, mTvGiveAmoUnit;
    //账户列表
    private RecyclerView mRVAccount;
    /**
     * Adapter for the paged account grid; it also holds the selected account, the page index, the
     * sheet total and the current payment items so it can draw each account's state.
     */
    private PayAccountAdapter mPayAccountAdapter;
    //支付列表,支付删除按钮
    private RecyclerView mRVPay;
    /**
     * Shown only when the payment list was built with payment items (see initPayItemsView).
     */
    private View mViewPayCancel;
    //支付项列表适配器
    private SettlePayItemsRvAdapter mSettlePayItemsAdapter;
    /**
     * Created in initData and set to null in detachMvpView; every listener wired before initData
     * reaches it only when it fires later, by which time it exists.
     */
    private SettlePresenter mPresenter;
    //多币种提示Ui
    private TextView mTvExchangeCurrencyHint;
    private NumberFormatter mNumberFormatter;
    private TextView mTvTen, mTvTwenty, mTvFifty, mTvHundred;
    /**
     * Page being requested. The pager moves it before the load is known to succeed.
     */
    private int mPageIndex = 1;
    /**
     * Last page whose accounts actually arrived in showPayType; showPayTypeError rolls mPageIndex
     * back to it.
     */
    private int mLoadedPageIndex = 1;
    /**
     * Parcelable copy read from the "data" argument; showPayType reads its sheet type and total.
     */
    private PosSheet sheet; //单据
    /**
     * From the "data4" argument; decides whether showExceptionSheetStatusTips blocks on a dialog
     * before checking payment items.
     */
    private boolean isException; // 是否是异常订单
    /**
     * Presentation shown on the secondary display during card payment; created lazily and reused
     * by showSettleDisplay.
     */
    private SettleDisplay mSettleDisplay;
    /**
     * The binder and mDisplayService are set only between onServiceConnected and
     * onServiceDisconnected; showDisplay does nothing while the service is null.
     */
    private DisplayService.DisplayServiceBinder mBinder;
    private DisplayService mDisplayService;
    /**
     * Used to delay the hand-over between the service overlay and the presentation by 200 ms in
     * the payment dialog flows.
     */
    private Handler mDisplayHandler = new Handler(Looper.getMainLooper());
    /**
     * True only when bindService returned true, so detachMvpView unbinds only a binding that
     * exists.
     */
    private boolean mBound;
    /**
     * Presentation display found when the service connects; showSettleDisplay needs it to be
     * non-null.
     */
    private Display mDisplay;

    //endregion

    //region override method

    /**
     * 实例化Fragment
     *
     * @param sheet 销售单据
     */
    public static SettleFragment newInstance(
            PosSheet sheet,
            List<GoodsSkuItems> list,
            List<PayItems> items,
            List<PayItems> delItems,
            boolean isException) {
        // Packs the arguments under keys "data" to "data4"; SettlePresenter.init receives the same
        // Bundle and initData reads "data" and "data4" back.
        Bundle bundle = new Bundle();
        // The sheet goes through ConvertUtils.convert into a PosSheet before being stored, instead
        // of being stored as passed.
        bundle.putParcelable("data", (PosSheet) ConvertUtils.convert(sheet, PosSheet.class));
        // The lists are cast to ArrayList, so callers must pass ArrayList instances or null; any
        // other List type throws ClassCastException here.
        bundle.putParcelableArrayList("data1", (ArrayList<? extends Parcelable>) list);
        bundle.putParcelableArrayList("data2", (ArrayList<? extends Parcelable>) items);
        bundle.putParcelableArrayList("data3", (ArrayList<? extends Parcelable>) delItems);
        bundle.putBoolean("data4", isException);
        SettleFragment fragment = new SettleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // mContext is assigned before super.onAttach, so code reached from the base class during
        // attach already sees the context.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Called once the bind from bindDisplayService completes. It finds the presentation
        // display, keeps the service reference and switches the service to its settle screen (type
        // 2).
        mDisplayHandler = new Handler();
        mDisplay = DisplayUtils.getPresentationDisplays(getActivity());
        mBinder = (DisplayService.DisplayServiceBinder) service;
        mDisplayService = mBinder.getService();
        showDisplay(2);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Dropping both references makes showDisplay a no-op until the service connects again.
        mBinder = null;
        mDisplayService = null;
    }

    private void bindDisplayService() {
        // Binding happens only on API 23 or later with overlay permission granted; otherwise the
        // fragment works without a customer display and every showDisplay call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mContext.getApplicationContext())) {
                Intent intent = new Intent(getActivity(), DisplayService.class);

                // The bind result is stored in mBound for detachMvpView; startService also starts
                // the service, so under standard Android rules it keeps running after the unbind.
                mBound = getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
                mContext.startService(intent);
            }
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Keeps the system soft keyboard hidden, because amounts are typed on the custom
        // DigitalKeyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Order matters: views and the keypad must exist before initData, because the presenter it
        // creates calls back into methods such as showPayType and showView that use those views
        // and adapters.
        bindDisplayService();
        initView();
        initKeyboard();
        initData();
    }

    private void initView() {
        mRVAccount = getView(R.id.rv_account);
        mTvPayAmo = getView(R.id.tv_pay_amo);
        mTvTotalAmo = getView(R.id.tv_total_amo);
        mTvChangeAmo = getView(R.id.tv_give_change_amo);
        mTvTotalAmoUnit = getView(R.id.tv_total_amo_unit);
        mTvPayAmoUnit = getView(R.id.tv_pay_amo_unit);
        mTvGiveAmoUnit = getView(R.id.tv_give_change_amo_unit);

        mViewPayCancel = getView(R.id.view_cancel);
        mRVPay = getView(R.id.rv_pay);
        mTvRateAmo = getView(R.id.tv_rate_amo);

        // Two-column account grid with 5-unit spacing from SpaceItemDecoration.
        mRVAccount.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRVAccount.addItemDecoration(new SpaceItemDecoration(5, 2));

        mRVPay.setLayoutManager(new LinearLayoutManager(mContext));
        // Each payment row gets a 10 dp top gap from ItemSpaceDecoration.
        mRVPay.addItemDecoration(new ItemSpaceDecoration());

        mPayAccountAdapter = new PayAccountAdapter(new ArrayList<>());
        mPayAccountAdapter.bindToRecyclerView(mRVAccount);

        // Selecting an account depends on its status. If the status is empty, account types 6 and
        // 8 only show the open-account tip and any other type is selected. Status "FINISH" is
        // selected, and any other status shows the tip. Selecting tells the presenter, marks the
        // account in the adapter and redraws the grid.
        mPayAccountAdapter.setOnItemClickListener((adapter, view, position) -> {
            EntAccount account = mPayAccountAdapter.getData().get(position);
            //无状态
            if (TextUtils.isEmpty(account.getStatus())) {
                //账户类型6、8需先开户
                if (account.getAcctType() == 6 || account.getAcctType() == 8) {
                    showOpenAcctTips(account.getAcctName());
                } else {
                    mPresenter.onEntAccountChange(account);
                    mPayAccountAdapter.setEntAccount(account);
                    mPayAccountAdapter.notifyDataSetChanged();
                }
            } else {
                //已完成
                if (account.getStatus().equals("FINISH")) {
                    mPresenter.onEntAccountChange(account);
                    mPayAccountAdapter.setEntAccount(account);
                    mPayAccountAdapter.notifyDataSetChanged();
                } else {
                    //未完成
                    showOpenAcctTips(account.getAcctName());
                }
            }
        });

        // Paging moves mPageIndex first and then asks for that page. Example: page 2 is loaded,
        // Next requests page 3; if that fails, showPayTypeError restores 2.
        mPayAccountAdapter.setOnPagerSelectedListener(new PayAccountAdapter.OnPagerSelectedListener() {
            @Override
            public void onNext() {
                mPageIndex = mPageIndex + 1;
                mPresenter.getEntAccountList(mPageIndex);
            }

            @Override
            public void onPre() {
                // Previous stops at 1 but still reloads, so pressing it on page 1 fetches page 1
                // again. Next has no upper bound here.
                if (mPageIndex > 1) {
                    mPageIndex = mPageIndex - 1;
                }
                mPresenter.getEntAccountList(mPageIndex);
            }
        });

    }

    private void showOpenAcctTips(String acctName) {
        // One-button tip naming the account that has to be opened before it can be used.
        TipsDialog dialog = new TipsDialog.Builder(mContext)
                .setTips(getString(R.string.xxx_open_account_tips, acctName))
                .setOkTitle(getString(R.string.i_know))
                .setShowOnlyOk(true)
                .create();

        dialog.show();
    }

    @Override
    public void showExceptionSheetStatusTips() {
        // For an exception sheet, the payment-item check waits until the user confirms a dialog
        // that cannot be cancelled. Otherwise the check runs at once.
        if (isException) {
            TipsDialog dialog = new TipsDialog.Builder(getContext())
                    .setTitle(R.string.transaction_exception)
                    .setTips(R.string.pay_exception)
                    .setOkTitle(R.string.i_know)
                    .setShowOnlyOk(true)
                    .setPositiveButton(okDialog -> {
                        mPresenter.checkPayItems(requireActivity(), mPresenter.getPayItemsList());
                    })
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            //检查支付项
            mPresenter.checkPayItems(requireActivity(), mPresenter.getPayItemsList());
        }
    }

    private void initData() {
        // The presenter must exist before reading the arguments, because init hands it the whole
        // Bundle.
        mPresenter = new SettlePresenter(this);

        Bundle arguments = getArguments();
        // With no arguments, sheet and isException keep their defaults and the presenter is not
        // initialised, but the account list is still requested.
        if (arguments != null) {
            sheet = arguments.getParcelable("data");
            isException = arguments.getBoolean("data4", false);
            mPresenter.init(getActivity(), arguments);
        }

        //获取账户列表
        mPresenter.getEntAccountList(mPageIndex);

        initViewModel();
        // The formatter is fetched last, so it is only ready after the presenter has been set up.
        mNumberFormatter = NumberFormatter.share();
    }

    /**
     * All three view models are scoped to the activity, so other fragments of the same activity
     * share them. Observers use this fragment as lifecycle owner and stop when its lifecycle ends.
     */
    private void initViewModel() {
        //监听销售单据商品列表的改变
        ViewModelProviders.of(getActivity()).get(SkuItemsViewModel.class).getList()
                .observe(this, list -> mPresenter.syncGoodsSkuItemsList(list));

        //监听销售单据的改变
        ViewModelProviders.of(getActivity()).get(SheetViewModel.class).getItem()
                .observe(this, sheet -> mPresenter.syncSheet(sheet));

        // Any value emitted by the click-event model closes through the presenter; the value
        // itself is ignored.
        ViewModelProviders.of(getActivity()).get(ClickEventViewModel.class).getItem()
                .observe(this, s -> mPresenter.onClose());
    }

    /**
     * 初始化数字键盘
     */
    private void initKeyboard() {
        // Field set up together with the other keypad views because the keypad feeds this field.
        mEtPayAmo = getView(R.id.et_actual_rec_amo);
        mTvTen = getView(R.id.tv_ten);
        mTvTwenty = getView(R.id.tv_twenty);
        mTvFifty = getView(R.id.tv_fifty);
        mTvHundred = getView(R.id.tv_hundred);
        mTvExchangeCurrencyHint = getView(R.id.tv_exchange_currency_hint);
        mDigitalKeyboard = (DigitalKeyboard) getView(R.id.digital_keyboard);

        //不显示系统键盘，使用自定义数字键盘
        mEtPayAmo.setClickable(false);
        // The field is made non-clickable and given focus, so it receives input from
        // DigitalKeyboard rather than from the system IME.
        mEtPayAmo.requestFocus();
        mDigitalKeyboard.addEditText(mEtPayAmo);
        // The keypad's OK key is restyled and relabelled as the settle action; pressing it starts
        // checkSheetDateIsToday, the same entry point as the IME action handler below.
        mDigitalKeyboard.getBtnOK().setBackgroundResource(R.drawable.button_bg_pressed);
        mDigitalKeyboard.getBtnOK().setText(getString(R.string.settlement));
        mDigitalKeyboard.getBtnOK().setTextColor(getResources().getColor(R.color.black));
        //全选输入框
        mEtPayAmo.post(() -> {
            // Posted so the selection applies after the view has its text, making the first key
            // pressed replace the prefilled amount.
            Selection.selectAll(mEtPayAmo.getText());
            mEtPayAmo.setSelectAllOnFocus(true);
        });
        //确认按钮
        mDigitalKeyboard.setOnOKClickListener(() -> mPresenter.checkSheetDateIsToday());
        //监听实收金额改变
        mEtPayAmo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String s = editable.toString().trim();
                // The watcher detaches itself around the presenter call because the presenter may
                // answer through showInputMoneyView, which calls setText; a watcher still attached
                // would fire again and loop.
                mEtPayAmo.removeTextChangedListener(this);
                mPresenter.onInputAmoChange(false, s);
                mEtPayAmo.addTextChangedListener(this);
            }
        });
        //点击软键盘回车
        mEtPayAmo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Send, Done, or an Enter key-down all start settlement.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mPresenter.checkSheetDateIsToday();
                }
                // Returns true for every action, so this listener consumes all editor actions,
                // including ones that do not settle.
                return true;
            }
        });
        // Quick-amount buttons pass quickInput=true with whole values 10, 20, 50 and 100;
        // showInputMoneyView then formats them as money and selects the text.
        mTvTen.setOnClickListener(view -> mPresenter.onInputAmoChange(true, String.valueOf(10)));
        mTvTwenty.setOnClickListener(view -> mPresenter.onInputAmoChange(true, String.valueOf(20)));
        mTvFifty.setOnClickListener(view -> mPresenter.onInputAmoChange(true, String.valueOf(50)));
        mTvHundred.setOnClickListener(view -> mPresenter.onInputAmoChange(true, String.valueOf(100)));
    }

    // 0:购物车副屏 2:结算副屏 4:隐藏副屏
    private void showDisplay(int type) {
        // Types 0 (cart), 2 (settle) and 4 (hide) are the only ones acted on; any other value, a
        // missing service, missing overlay permission or an API level below 23 leaves the display
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mContext.getApplicationContext()) && mDisplayService != null) {
                switch (type) {
                    case 0:
                        mDisplayService.showCartDisplay();
                        break;
                    case 2:
                        mDisplayService.showSettleDisplay();
                        break;
                    case 4:
                        mDisplayService.hideDisplay();
                        break;
                }
            }
        }
    }

    @Override
    public void showView(boolean isRed, boolean noPayItems) {
        // Rebuilds the payment list first, then colours the paid-amount field red or normal.
        initPayItemsView(noPayItems);
        setupEtPayColor(isRed);
    }

    private void setupEtPayColor(boolean isRed) {
        if (isRed) {
            mEtPayAmo.setTextColor(getResources().getColor(R.color.red_F74D61));
        } else {
            mEtPayAmo.setTextColor(getResources().getColor(R.color.black_lighter));
        }
    }

    /**
     * A new adapter is created and bound on every call. The noPayItems case uses the constructor
     * taking 0 and hides the cancel control.
     */
    private void initPayItemsView(boolean noPayItems) {
        if (noPayItems) {
            mSettlePayItemsAdapter = new SettlePayItemsRvAdapter(0);
            mViewPayCancel.setVisibility(View.GONE);
        } else {
            mSettlePayItemsAdapter = new SettlePayItemsRvAdapter();
            mViewPayCancel.setVisibility(View.VISIBLE);
        }
        mSettlePayItemsAdapter.isShowStatus(true);
        mSettlePayItemsAdapter.bindToRecyclerView(mRVPay);
        mSettlePayItemsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PayItems items = mSettlePayItemsAdapter.getItem(position);
            if (view.getId() == R.id.tv_pay_cancel) {
                // 只有未开始支付的,即status=0&&FillPaySheetID is null才能直接删除
                if (items.getStatus() == 0 && TextUtils.isEmpty(items.getFillPaySheetID())) {
                    mPresenter.removePayItemsAndRefresh(items);
                } else {
                    if (items != null) {
                        mPresenter.cancelPay(items);
                    }
                }
            }
        });
    }

    @Override
    public void showMoneyView(PosSheet sheet, String rateAmo) {
        // The exchange-rate amount is shown in brackets, and only when the presenter supplies one.
        if (TextUtils.isEmpty(rateAmo)) {
            mTvRateAmo.setVisibility(View.GONE);
        } else {
            mTvRateAmo.setVisibility(View.VISIBLE);
            mTvRateAmo.setText(getString(R.string.brackets_string_xx, rateAmo));
        }
        mTvPayAmo.setText(mNumberFormatter.formatTotal(sheet.getPayAmo()));
        mTvChangeAmo.setText(mNumberFormatter.formatTotal(sheet.getChangeAmo()));
        mTvTotalAmo.setText(mNumberFormatter.formatTotal(sheet.getTotalAmo()));

        // All three amounts carry the same currency symbol from the shared formatter.
        mTvPayAmoUnit.setText(mNumberFormatter.getCurrencySymbol());
        mTvTotalAmoUnit.setText(mNumberFormatter.getCurrencySymbol());
        mTvGiveAmoUnit.setText(mNumberFormatter.getCurrencySymbol());
    }

    @Override
    public void showInputMoneyView(boolean quickInput, String payAmo) {
        // Quick amounts are formatted before display; typed text is written back unchanged.
        if (quickInput) {
            payAmo = mNumberFormatter.formatMoney(payAmo);
        }
        mEtPayAmo.setText(payAmo);
        // The cursor moves to the end so more typed digits append. Quick input then selects
        // everything so the next key replaces it.
        mEtPayAmo.setSelection(mEtPayAmo.getText().length());
        if (quickInput) {
            mEtPayAmo.selectAll();
        }
    }

    @Override
    public void showPayType(EntAccount defaultAccount, List<EntAccount> accounts, List<PayItems> payItemsList) {
        //重新处理adapter数据
        int sheetType = sheet.getSheetType();
        mPayAccountAdapter.setPsoSheetType(sheetType);
        PosSalCalculator posSalCalculator = new PosSalCalculator();
        // Special case: for sheet type 1 with exactly one payment item, the first account of type
        // 0 whose id equals that item's pay type id has its balance overwritten with the negated
        // sheet total.
        if (sheetType == 1 && payItemsList != null && payItemsList.size() == 1) {
            for (EntAccount account : accounts) {
                //单一支付项时,对应账户余额显示为单据总额的相反数
                if (account.getAcctType() == 0 && payItemsList.get(0).getPayTypeID().equals(account.getAcctId())) {
                    // The total goes through convertAmoDecimal, is negated, and is written with
                    // toPlainString so no exponent form appears. Example: a value of 58.50 gives
                    // "-58.50". This changes the account object that the adapter then displays.
                    account.setBalAmo(posSalCalculator.convertAmoDecimal(sheet.getTotalAmo()).negate().toPlainString());
                    break;
                }
            }
        }
        mPayAccountAdapter.setNewData(accounts);
        // The page only counts as loaded once its data arrives here; showPayTypeError relies on
        // this value.
        mLoadedPageIndex = mPageIndex;
        mPayAccountAdapter.setPageIndex(mPageIndex);
        mPayAccountAdapter.setEntAccount(defaultAccount);
        mPayAccountAdapter.setPayItemsList(payItemsList);
    }

    @Override
    public void showPayTypeError() {
        // Undo the page step that failed by returning to the last loaded page, so the adapter
        // shows the page that is actually loaded.
        mPageIndex = mLoadedPageIndex;
        mPayAccountAdapter.setPageIndex(mPageIndex);
        mPayAccountAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSignInTipsDialog() {
        // Yes opens the sign-in dialog and No only dismisses; settlement does not continue from
        // this tip alone.
        new TipsDialog.Builder(mContext)
                .setTips(R.string.tips_sign_in)
                .setNegativeButton(getString(R.string.tips_no), Dialog::dismiss)
                .setPositiveButton(getString(R.string.tips_yes), dialog -> showSignInDialog())
                .create().show();
    }

    @Override
    public void showPayView(List<PayItems> list) {
        mSettlePayItemsAdapter.setNewData(list);
    }

    private void showSignInDialog() {
        SignInDialog dialog = SignInDialog.newInstance();
        dialog.setInteractionListener(new SignInDialog.OnFragmentInteractionListener() {
            @Override
            public void submitSuccess(ScaleBean bean) {
                // A non-null sign-in result is stored globally. Settlement starts whether or not a
                // bean came back, and the other callbacks do nothing.
                if (bean != null) {
                    GlobalVariables.share().setPosSign(bean);
                }
                mPresenter.startSettle();
            }

            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
            }

            @Override
            public void submitFail(int code, String message) {
            }
        });
        // The dialog is shown only while a fragment manager is available, so a detached fragment
        // skips it silently.
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), SIGN_IN_TAG);
        }
    }

    @Override
    public void finishAct() {
        // The receiver is unregistered and the customer display switched back to the cart before
        // the activity closes.
        mPresenter.unRegisterSunmiReceiver();
        showDisplay(0);
        getActivity().finish();
    }

    @Override
    public void showSheetDateTips(String tips) {
        TipsDialog tipsDialog = new TipsDialog.Builder(mContext)
                .setTips(R.string.no_limit_sheet_date)
                .setShowOnlyOk(true)
                .setOkTitle(R.string.i_know)
                .create();
        // Touching outside cannot close the date tip; only its single OK button can.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
    }

    @Override
    public void showExchangeCurrencyView(String tips, boolean isShow) {
        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift when it
        // toggles.
        mTvExchangeCurrencyHint.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        mTvExchangeCurrencyHint.setText(tips);
    }

    @Override
    public void syncPayItemsList(List<PayItems> list) {
        // 更新支付项列表
        ViewModelProviders.of(getActivity()).get(PayItemsViewModel.class).setList(list);
    }

    @Override
    public void syncSheet(PosSheet sheet) {
        //更新单据状态
        ViewModelProviders.of(getActivity()).get(SheetViewModel.class).setItem(sheet);
    }

    @Override
    public void showCantMultiPayOnline(PayItems items) {
        // Tells the user that an existing payment item of the named type blocks adding another
        // online payment.
        new TipsDialog.Builder(mContext)
                .setTips(mContext.getString(R.string.exist_pay_items_cant_multi_pay, items.getPayTypeName()))
                .setShowOnlyOk(true)
                .setOkTitle(R.string.i_know)
                .create().show();
    }

    @Override
    public void showUpdatePayItemsDialog(PaymentResponse record, PayItems item, boolean isRefundCheck) {
        SunmiQueryPayDialog queryDialog = SunmiQueryPayDialog.getInstance(record);
        queryDialog.setOnUpdatePayInfoListener(() -> {
            // For a refund check, the item counts as paid only if the query record shows refunded
            // > 0. The same status toast appears either way, and for a normal query the item
            // always counts as paid.
            if (isRefundCheck) {
                if (record.refunded > 0) {
                    mPresenter.onPaySuccess(false, item);
                    toast(R.string.already_update_sheet_status);
                } else {
                    toast(R.string.already_update_sheet_status);
                }
            } else {
                mPresenter.onPaySuccess(false, item);
                toast(R.string.already_update_sheet_status);
            }
        });
        queryDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showNoTransactionDialog(PayItems item) {
        // Cannot be cancelled, so the user must press OK, which removes the payment item because
        // no matching transaction was found.
        TipsDialog dialog = new TipsDialog.Builder(getContext())
                .setTitle(R.string.query_result)
                .setTips(R.string.query_no_relative_transaction_info)
                .setShowOnlyOk(true)
                .setOkTitle(R.string.ok)
                .setPositiveButton(dialog1 -> {
                    mPresenter.removePayItemsAndRefresh(item);
                    toast(R.string.already_update_sheet_status);
                })
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showQueryPayFailDialog(PayItems item, String failReason) {
        String message;
        // Without a reason the "no related transaction" text is shown; otherwise the reason is
        // appended to the failure prefix. Either way OK removes the payment item.
        if (TextUtils.isEmpty(failReason)) {
            message = mContext.getString(R.string.query_no_relative_transaction_info);
        } else {
            message = mContext.getString(R.string.fail_reason_hint) + failReason;
        }
        TipsDialog queryInfoDialog = new TipsDialog.Builder(getContext())
                .setTitle(R.string.query_result)
                .setTips(message)
                .setShowOnlyOk(true)
                .setOkTitle(R.string.ok)
                .setPositiveButton(dialog -> mPresenter.removePayItemsAndRefresh(item))
                .create();
        queryInfoDialog.setCancelable(false);
        queryInfoDialog.show();
    }

    @Override
    public void posRefreshSheet(String sheetID, boolean isSale) {
        //通知刷新单据
        if (isSale) {
            Event event1 = new Event<>(21);
            Event event2 = new Event<>(22);
            event1.setModel(sheetID);
            event2.setModel(sheetID);
            postEvent(event1);
            postEvent(event2);
        }
    }

    @Override
    public void notifyPayAccount(String totalMoney) {
        // The adapter gets the new sheet total and redraws every account row.
        mPayAccountAdapter.setSheetTotalAmo(totalMoney);
        mPayAccountAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToIsModifyTodayTips() {
        // Yes moves the sheet date to today; No goes on to the presenter's date check with the
        // date unchanged. Neither can be chosen by touching outside.
        TipsDialog tipsDialog = new TipsDialog.Builder(mContext)
                .setTips(R.string.sheet_date_no_today)
                .setPositiveButton(getString(R.string.tips_yes), dialog -> mPresenter.onSheetDateChange(TimeUtils.today()))
                .setNegativeButton(getString(R.string.tips_no), dialog -> mPresenter.checkSheetDate())
                .create();
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
    }

    @Override
    public void showVerificationCodeDialog(String vipNo, String sheetID) {
        // Without a member number there is nothing to send a code to, so only a tip is shown.
        // Otherwise the code dialog closes itself before payment starts with the entered code.
        if (TextUtils.isEmpty(vipNo)) {
            new TipsDialog.Builder(getContext())
                    .setTips(R.string.vip_no_authorize_phone_tips)
                    .setShowOnlyOk(true)
                    .create().show();
        } else {
            PosSalVerificationCodeDialog dialog = PosSalVerificationCodeDialog.newInstance(vipNo, sheetID);
            dialog.setOnCodeConfirmListener(code -> {
                dialog.dismiss();
                mPresenter.startPay(code);
            });
            dialog.show(getFragmentManager(), null);
        }
    }

    @Override
    public void showCancelPayTipsDialog() {
        // The negative button exits and leaves the sheet pending. The confirm button is only
        // labelled "continue trading", with no presenter action attached here.
        new TipsDialog.Builder(mContext)
                .setTips(R.string.the_current_transaction_is_not_completed)
                .setNegativeButton(getString(R.string.pending_order_exit), dialog -> mPresenter.handSheetExit())
                .setConfirm(getString(R.string.continue_trading))
                .create().show();
    }

    @Override
    public void showReturnCancelPayTipsDialog() {
        // Confirming exits the activity through the presenter.
        new TipsDialog.Builder(mContext)
                .setTips(R.string.return_cancel_all_pay_tips)
                .setPositiveButton(dialog -> mPresenter.finishAct())
                .create().show();
    }

    @Override
    public void showPayTypeDialog(PayItems payItems) {
        PayingDialogFragment dialogFragment = PayingDialogFragment.newInstance(false, payItems);
        dialogFragment.setInteractionListener(new PayingDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void onSuccess(PayResult payResult) {
                // The sheet ID returned by the payment is written to both PaySheetID and
                // FillPaySheetID, and the paid amount is taken from the result before success is
                // reported.
                String fillPayItemsID = payResult.getSheetID();
                payItems.setPaySheetID(fillPayItemsID);
                payItems.setFillPaySheetID(fillPayItemsID);
                payItems.setPayAmo(payResult.getAmo());
                mPresenter.onPaySuccess(false, payItems);
            }

            @Override
            public void onFail(String tips, String errMessage) {
                mPresenter.onPayError(errMessage);
            }
        });
        // Closing the paying dialog drops the payment item, so an unfinished payment does not stay
        // in the list.
        dialogFragment.setOnPayingDialogCloseListener(() -> {
            mPresenter.removePayItemsAndRefresh(payItems);
        });
        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), "paying_tag");
        }
    }

    @Override
    public void showSunmiPayDialog(String payTotalAmo, PayItems payItems) {
        // With overlay permission, the settle presentation is shown first and the service overlay
        // is hidden 200 ms later, handing the customer display to the presentation while the
        // payment dialog is open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mContext.getApplicationContext())) {
                showSettleDisplay();
                mDisplayHandler.postDelayed(() -> {
                    showDisplay(4);
                }, 200);
            }
        }

        SunmiPayDialogFragment payingDialogFragment = SunmiPayDialogFragment.newInstance(payTotalAmo, payItems);
        payingDialogFragment.setInteractionListener(new SunmiPayDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void onSuccess(PaymentResponse paymentResponse) {
                payingDialogFragment.dismissAllowingStateLoss();
                // 支付成功后,以返回的订单号设置PayItems的FillPaySheetID
                payItems.setFillPaySheetID(paymentResponse.orderId);
                mPresenter.onPaySuccess(false, payItems);
            }

            @Override
            public void onFail(String tips, String errMessage) {
                // On failure the item is removed before the error is reported, so the list no
                // longer holds the failed attempt.
                payingDialogFragment.dismissAllowingStateLoss();
                mPresenter.removePayItemsAndRefresh(payItems);
                mPresenter.onPayError(errMessage);
            }
        });
        // On close the item is removed and the hand-over runs in reverse: the service settle
        // screen returns, then the presentation is dismissed 200 ms later.
        payingDialogFragment.setOnSunmiPayCloseListener(() -> {
            mPresenter.removePayItemsAndRefresh(payItems);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(mContext.getApplicationContext())) {
                    showDisplay(2);
                    mDisplayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSettleDisplay();
                        }
                    }, 200);
                }
            }
        });
        if (getFragmentManager() != null) {
            payingDialogFragment.show(getFragmentManager(), SunmiPayDialogFragment.TAG);
        }
    }

    private void showSettleDisplay() {
        // Needs the display found in onServiceConnected; without it nothing is shown. A reused
        // presentation has unregisterPostEvent called before it is shown again, then the presenter
        // is asked to refresh what it shows.
        if (mDisplay != null) {
            if (mSettleDisplay == null) {
                mSettleDisplay = new SettleDisplay(getActivity(), mDisplay);
            } else {
                mSettleDisplay.unregisterPostEvent();
            }
            mSettleDisplay.show();
            mPresenter.notifyDisplayRefresh();
        }
    }

    private void hideSettleDisplay() {
        // Dismissing keeps the instance, so showSettleDisplay can reuse it.
        if (mSettleDisplay != null) {
            mSettleDisplay.dismiss();
        }
    }

    @Override
    public void showSunmiReturnDialog(String payTotalAmo, PayItems payItems) {
        // Refund path: success reports the item with true, and failure only dismisses and reports
        // the error, without removing the item as the sale path does and without touching the
        // customer display.
        SunmiPayDialogFragment payingDialogFragment = SunmiPayDialogFragment.newReturnInstance(payTotalAmo, payItems);
        payingDialogFragment.setInteractionListener(new SunmiPayDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void onSuccess(PaymentResponse paymentResponse) {
                payingDialogFragment.dismissAllowingStateLoss();
                payItems.setFillPaySheetID(paymentResponse.orderId);
                mPresenter.onPaySuccess(true, payItems);
            }

            @Override
            public void onFail(String tips, String errMessage) {
                payingDialogFragment.dismissAllowingStateLoss();
                mPresenter.onPayError(errMessage);
            }
        });
        if (getFragmentManager() != null) {
            payingDialogFragment.show(getFragmentManager(), SunmiPayDialogFragment.TAG);
        }
    }

    @Override
    public void showSuccessStatus(PosSheet sheet) {
        SuccessStatusDialog successStatusDialog = SuccessStatusDialog.getInstance(sheet);
        // Closing the success page ends the activity through finishAct.
        successStatusDialog.setOnCloseSuccessPageListener(() -> finishAct());
        successStatusDialog.show(getChildFragmentManager(), SuccessStatusDialog.TAG);
    }

    @Override
    public void showConfirmTipsDialog(PayItems payItems) {
        // Shows the total paid and the change, each formatted with the currency symbol. Confirm
        // records the payment; cancel only hides the loading dialog.
        new TipsDialog.Builder(mContext)
                .setTips(getString(R.string.settle_confirm_tips_hint,
                        mNumberFormatter.formatMoneyWithSymbol(payItems.getPayTotalAmo()),
                        mNumberFormatter.formatMoneyWithSymbol(payItems.getChangeAmo())))
                .setPositiveButton(dialog -> mPresenter.onPaySuccess(false, payItems))
                .setNegativeButton(dialog -> dismissLoadingDialog())
                .create().show();
    }

    @Override
    public void onSheetCreateSuccess() {
        // Posts event code 24 after the presenter reports the sheet was created.
        postEvent(24);
    }

    @Override
    public void detachMvpView() {
        // Unbind only while a binding exists. mBound is set only when bindService succeeded.
        if (mBound) {
            mBound = false;
            mContext.unbindService(this);
        }
        // The presenter is detached and released together with the presentation reference, after
        // the service binding is undone.
        mPresenter.detachView();
        mPresenter = null;
        mSettleDisplay = null;
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds every view id looked up in initView and initKeyboard.
        return R.layout.dialog_settlement;
    }

    //endregion

    //region inner class

    private class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds 10 dp above every payment row, the first row included, with no bottom or side
            // offset.
            outRect.top = DensityUtils.dp2px(mContext, 10);
        }
    }

    //endregion
}
