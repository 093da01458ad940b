/*
 * Drives the sales-sheet settlement screen as the passive view of SalSheetContact, with
 * SalSheetPresenter holding the logic. newInstance packs the sheet, SKU items and pay items into
 * arguments, and afterCreate binds the views, builds the presenter from those arguments and then
 * wires the click handlers. Activity-scoped ViewModels carry sheet and pay-item changes from the
 * hosting activity into the presenter. The presenter calls the show, set and toggle methods back
 * to repaint rows. Each tap and each dialog result is forwarded to the presenter, which decides
 * what the sheet becomes.
 */
package com.ellalin.desktop.module.sales.ui.salsheet;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.widget.switchview.IOSSwitchView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.bean.CouponFilter;
import com.ellalin.desktop.module.employee.ui.employeedialog.EmployeeDialog;
import com.ellalin.desktop.module.sales.ui.customadjdialog.CustomAdjDialog;
import com.ellalin.desktop.module.sales.ui.discountdialog.DiscountDialogFragment;
import com.ellalin.desktop.module.sales.ui.goodsmanifestdialog.GoodsManifestDialog;
import com.ellalin.desktop.module.sales.ui.remarkdialog.RemarkDialogFragment;
import com.ellalin.desktop.module.sales.ui.verificacoupondialog.VerificateCouponDialog;
import com.ellalin.desktop.module.sales.ui.vipscoredialog.VipScoreDialog;
import com.ellalin.desktop.module.sales.viewmodel.ClickEventViewModel;
import com.ellalin.desktop.module.sales.viewmodel.PayItemsViewModel;
import com.ellalin.desktop.module.sales.viewmodel.SheetViewModel;
import com.ellalin.desktop.module.sales.viewmodel.SkuItemsViewModel;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.vip.ui.coupon.VipCouponDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 销售单结算
 */
public class SalSheetFragment extends BaseFragment implements SalSheetContact.View {
    // 折扣
    private ViewGroup mDiscountView;
    // 折扣比例
    private TextView mTVDisPercent;
    // 折扣比例
    private ViewGroup mViewDisPercent;
    private TextView mTVDisAmo;

    // 调整选项
    private ViewGroup mViewAdj;
    // 调整的费用
    private TextView mTVAdjAmo;
    // 调整的费用开关
    private IOSSwitchView mISVWipeZero;

    // 储值
    private ViewGroup mFeeView;
    // 储值比例
    private TextView mTVFeePercent;
    private TextView mTVFeeAmo;

    // 积分换购
    private ViewGroup mViewExchange;
    private TextView mTVExchangeAmo;
    TextView mTvGoodsManiFest;

    // 备注
    private ViewGroup mRemarkView;
    // 积分抵扣开关
    private IOSSwitchView mISVScoreUse;


    /**
     * Turning this switch on does not enable score use directly; it only asks the presenter for
     * the VIP score rule, which can then switch it through toggleScoreUse. Turning it off disables
     * exchange at once. toggleScoreUse detaches this listener around its own setOn.
     */
    private IOSSwitchView.OnSwitchStateChangeListener mOnScoreSwitchStateChangeListener = new IOSSwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onStateSwitched(boolean isOpen) {
            // isOpen is the switch's new state as reported by IOSSwitchView.
            if (isOpen) {
                mPresenter.requestVipScoreRule();
            } else {
                mPresenter.setExchangeOpen(false);
            }
        }
    };

    // 单据日期
    private ViewGroup mSheetDateView;

    // 销售人员
    private ViewGroup mEmployeeView;
    private TextView mEmployeeNameTV;
    private TextView mEmployeeNoTV;

    // 会员
    private LinearLayout mLlVipInfo;
    private TextView mTvVipName;
    private TextView mTvVipNo;
    private TextView mMemberNameTV;
    private TextView mMemberNoTV;

    // 补单
    private ViewGroup mFillSheetView;
    private TextView mFillSheetTV;

    // 备注
    private TextView mRemarkTV;

    // 单据日期
    private TextView mSheetDateTV;

    /**
     * Tags name dialog fragments in their fragment manager; only EMPLOYEE_TAG, REMARK_TAG and
     * DISCOUNT_TAG are passed to a show call in this class.
     */
    private static final String SELECT_VIP_TAG = "SelectVipTag";
    private static final String RECHARGE_TAG = "RechargeTag";
    private static final String EMPLOYEE_TAG = "EmployeeTag";
    private static final String SIGN_IN_TAG = "SignInTag";
    private static final String REMARK_TAG = "RemarkTag";
    private static final String DISCOUNT_TAG = "DiscountTag";
    private NumberFormatter mNumberFormatter;
    private SalSheetContact.Presenter mPresenter;


    // 销售额
    private TextView mTVSalesAmo;
    // 件数
    private TextView mTVQua;

    // 总金额
    TextView mTvTotalAmo;
    // 优惠券
    private LinearLayout mLlCoupon;
    private TextView mTvCoupon;
    private LinearLayout mLlFavorableAmo;
    private TextView mTvFavorableAmo;
    private LinearLayout llExchangeDetail;
    private LinearLayout llPartPoint;

    // 核销优惠券
    private LinearLayout mLlVerificateCoupon;
    private TextView mTvVerificateCoupon;
    private LinearLayout mLlPreferentialAmo;
    private TextView mTvPreferentialAmo;
    private ImageView mIvCoupon;
    private ImageView mIvVerufucateCoupon;
    private LinearLayout mLlVerifiPerferentialAmo;
    private TextView mTvVerifiPerferentialAmo;

    // 当前可用积分
    private TextView mTvVipScore;
    // 抵扣积分
    private TextView tvDeducted;
    private IOSSwitchView isvPointOpen;

    private SheetViewModel sheetViewModel;
    private PayItemsViewModel payItemsViewModel;
    private SkuItemsViewModel skuItemsViewModel;
    private ClickEventViewModel clickEventViewModel;

    /**
     * Packs the three inputs under the keys "data", "data1" and "data2", which the presenter reads
     * back in init.
     */
    public static SalSheetFragment newInstance(PosSheet posSheet,
                                               List<GoodsSkuItems> goodsSkuItemsArrayList,
                                               List<PayItems> payItemsArrayList) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("data", posSheet);
        // Each list is cast to ArrayList, so a caller must pass an ArrayList (or null) of
        // Parcelable elements, or the cast throws ClassCastException.
        arguments.putParcelableArrayList("data1", (ArrayList<? extends Parcelable>) goodsSkuItemsArrayList);
        arguments.putParcelableArrayList("data2", (ArrayList<? extends Parcelable>) payItemsArrayList);
        SalSheetFragment fragment = new SalSheetFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_sheet;
    }

    /**
     * Order matters: the view fields must exist before initData creates the presenter that drives
     * them, and initEvent wires listeners that call into that presenter.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    /**
     * Only looks up views from fragment_sal_sheet into fields; no data or listeners are set here.
     */
    private void initView() {
        // 销售人员
        mEmployeeNameTV = getView(R.id.tv_employee_name);
        mEmployeeNoTV = getView(R.id.tv_employee_no);
        mEmployeeView = getView(R.id.ll_sales_man);

        mMemberNameTV = getView(R.id.tv_member_name);
        mMemberNoTV = getView(R.id.tv_member_no);

        // 会员菜单
        mLlVipInfo = getView(R.id.ll_vip_info);
        mTvVipName =getView(R.id.tv_vip_name);
        mTvVipNo =getView(R.id.tv_vip_no);

        // 单据日期
        mSheetDateView = getView(R.id.ll_sheet_date);
        mSheetDateTV = getView(R.id.tv_sheet_date);

        // 补单
        mFillSheetView = getView(R.id.ll_fill_sheet);
        mFillSheetTV = getView(R.id.tv_fill_sheet);
        mRemarkTV = getView(R.id.tv_remark);
        mRemarkView = getView(R.id.ll_remark);

        mDiscountView = getView(R.id.ll_discount);
        mFeeView = getView(R.id.ll_fee);
        mViewExchange = getView(R.id.ll_exchange);
        mViewAdj = getView(R.id.ll_adj);

        mTVSalesAmo = getView(R.id.tv_sales_amount);

        // 折扣比例
        mTVDisPercent = getView(R.id.tv_discount);
        mViewDisPercent = getView(R.id.ll_dis_percent);
        mTVDisAmo = getView(R.id.tv_dis_amount);

        mTVFeePercent = getView(R.id.tv_fee_percent);
        mTVFeeAmo = getView(R.id.tv_fee_amo);
        mTVAdjAmo = getView(R.id.tv_adj_amo);
        mTVExchangeAmo = getView(R.id.tv_exchange_amo);

        mTVQua = getView(R.id.tv_quantity);
        mISVScoreUse = getView(R.id.isv_score_use);
        mISVWipeZero = getView(R.id.isv_wipe_zero);

        // 优惠券
        mLlCoupon = getView(R.id.ll_coupon);
        mTvTotalAmo = getView(R.id.tv_total_amount);
        mTvCoupon = getView(R.id.tv_coupon);

        mLlFavorableAmo = getView(R.id.ll_favorable_amo);
        mTvFavorableAmo = getView(R.id.tv_favorable_amo);

        mLlPreferentialAmo = getView(R.id.ll_preferential_amo);
        mTvPreferentialAmo = getView(R.id.tv_preferential_amo);

        mIvCoupon = getView(R.id.iv_coupon);
        mIvVerufucateCoupon = getView(R.id.iv_verificate_coupon);

        // 核销优惠券
        mLlVerificateCoupon = getView(R.id.ll_verificate_coupon);
        mTvVerificateCoupon = getView(R.id.tv_verificate_coupon);
        mTvVerifiPerferentialAmo = getView(R.id.tv_verifi_preferential_amo);
        mLlVerifiPerferentialAmo = getView(R.id.ll_verifi_preferential_amo);

        // 当前可用积分
        mTvVipScore = getView(R.id.tv_vip_score);
        // 商品清单
        mTvGoodsManiFest = getView(R.id.tv_goods_manifest);
        // 抵扣积分
        tvDeducted = getView(R.id.tv_deducted);
        // 积分部分换购
        llExchangeDetail = getView(R.id.ll_exchange_detail);
        llPartPoint = getView(R.id.ll_part_point);
        isvPointOpen = getView(R.id.isv_point_open);
    }

    /**
     * The ViewModel observers are registered before mPresenter is assigned. Their lambdas read the
     * field only when they fire, and LiveData delivers only once the lifecycle is at least
     * STARTED.
     */
    private void initData() {
        initViewModel();
        // The formatter is assigned before the presenter exists, so any showSheetView call made
        // during presenter init can already format amounts.
        mNumberFormatter = NumberFormatter.share();
        mPresenter = new SalSheetPresenter(this);
        mPresenter.init(getArguments());
    }

    /**
     * ViewModels are taken from the activity, not the fragment, so the same instances are shared
     * with whatever else in that activity reads or writes them.
     */
    private void initViewModel() {
        sheetViewModel = ViewModelProviders.of(getActivity()).get(SheetViewModel.class);
        // skuItemsViewModel is only written, in syncSettleSheetData, and is not observed by this
        // fragment.
        skuItemsViewModel = ViewModelProviders.of(getActivity()).get(SkuItemsViewModel.class);

        /*
         * 当 posSheet 变化时
         * */
        sheetViewModel.getItem().observe(SalSheetFragment.this, sheet -> mPresenter.syncSheet(sheet));

        /*
         * 当 payItemsList 变化时
         * */
        payItemsViewModel = ViewModelProviders.of(getActivity()).get(PayItemsViewModel.class);
        // Each new pay-item list from the activity is handed to the presenter to resynchronise the
        // sheet.
        payItemsViewModel.getList().observe(SalSheetFragment.this, payItemsList -> {
            mPresenter.syncPayItemList(payItemsList);
        });

        clickEventViewModel = ViewModelProviders.of(getActivity()).get(ClickEventViewModel.class);
        // The emitted value is ignored; any new item posted to the click-event model makes the
        // presenter run onClose.
        clickEventViewModel.getItem().observe(this, listener -> {
            mPresenter.onClose();

        });
    }

    /**
     * Most rows only forward the tap to the presenter. The employee row opens its dialog directly,
     * and the deducted-score text opens the score dialog with the sheet's current VIP score.
     */
    private void initEvent() {

        // 销售人员
        mEmployeeView.setOnClickListener(v -> {
            showEmployeeDialog();
        });

        // 单据日期
        mSheetDateView.setOnClickListener(v -> {
            mPresenter.onSheetDate();
        });

        // 折扣
        mDiscountView.setOnClickListener(v -> {
            mPresenter.onDiscount();
        });

        // 备注
        mRemarkView.setOnClickListener(v -> {
            mPresenter.onRemark();
        });

        // 选择优惠券
        mLlCoupon.setOnClickListener(view -> {
            mPresenter.onCouponClick();
        });

        // 选择核销券
        mLlVerificateCoupon.setOnClickListener(view -> {
            mPresenter.showVerificateCouponDialog();
        });

        mIvCoupon.setOnClickListener(view -> {
            mPresenter.cancelCoupon();
        });

        mIvVerufucateCoupon.setOnClickListener(view -> {
            mPresenter.cancelVerificCoupon();
        });

        // 商品清单
        mTvGoodsManiFest.setOnClickListener(view -> {
            mPresenter.onGoodsManifest();
        });

        // 抵扣积分
        tvDeducted.setOnClickListener(view -> {
            // Reads the score from the presenter's current sheet at tap time, not from the text
            // shown.
            showVipScoreDialog(mPresenter.getSheet().getVipScore());
        });

        // 积分部分换购
        isvPointOpen.setOnSwitchStateChangeListener(isOpen -> {
            // The partial-points switch state is written straight into the sheet's score flag
            // through the presenter.
            mPresenter.setSheetIsScore(isOpen);
        });
    }

    /**
     * Publishes the settled sheet and items to the activity-scoped models so other observers of
     * those models see them.
     */
    @Override
    public void syncSettleSheetData(PosSheet posSheet, List<GoodsSkuItems> goodsSkuItems) {
        sheetViewModel.setItem(posSheet);
        skuItemsViewModel.setList(goodsSkuItems);
    }

    /**
     * The remark dialog is shown through the parent fragment manager, and cancel leaves the remark
     * unchanged.
     */
    @Override
    public void showRemarkDialog(String remark) {
        RemarkDialogFragment remarkFragment = RemarkDialogFragment.newInstance(remark, true);
        remarkFragment.setInteractionListener(new RemarkDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void ok(String remark) {
                mPresenter.onRemarkChange(remark);
            }

            @Override
            public void cancel() {
            }
        });
        // When getFragmentManager() returns null, the dialog is silently not shown.
        if (getFragmentManager() != null) {
            remarkFragment.show(getFragmentManager(), REMARK_TAG);
        }
    }

    /**
     * The chosen percent goes back only through the presenter, which recomputes the sheet.
     */
    @Override
    public void showDiscountDialog(PosSheet posSheet, List<GoodsSkuItems> goodsSkuItems) {
        DiscountDialogFragment discountFragment = DiscountDialogFragment.newInstance(posSheet, goodsSkuItems);
        discountFragment.setInteractionListener(percent -> mPresenter.setDisPercent(percent));
        discountFragment.show(getChildFragmentManager(), DISCOUNT_TAG);
    }

    /**
     * The dialog starts from the sheet's current amount.
     */
    @Override
    public void showCustomAdjDialog(PosSheet sheet) {
        CustomAdjDialog customAdjDialog = CustomAdjDialog.newInstance(sheet.getAmo());
        customAdjDialog.setInteractionListener(new CustomAdjDialog.OnFragmentInteractionListener() {
            @Override
            public void confirm(String amo) {
                // Confirm dismisses the dialog itself before forwarding the typed amount string to
                // the presenter.
                customAdjDialog.dismiss();
                mPresenter.onAdjAmoChange(amo);
            }

            @Override
            public void cancel() {
                // Cancelling switches adjustment off in the presenter, so closing the dialog
                // without a value does not leave adjustment enabled.
                mPresenter.setAdjOpen(false);
            }
        });
        customAdjDialog.show(getChildFragmentManager(), CustomAdjDialog.TAG);
    }

    /**
     * The picker is seeded from the sheet's current date string through TimeUtils.getCalendar and
     * allows a single date.
     */
    @Override
    public void showDatePickerDialog(String sheetDate) {
        Calendar calendar = TimeUtils.getCalendar(sheetDate);
        DatePickerDialog datePickerDialog = new DatePickerDialog.Builder(mContext)
                .setCalendar(calendar)
                .setOne(true)
                .setOnDateOneSetListener((view, year, month, dayOfMonth) -> {
                    // Starts from the current time, then overwrites year, month and day; the time
                    // of day is dropped by the date-only format.
                    Calendar pickedCalendar = Calendar.getInstance(Locale.CHINA);
                    pickedCalendar.set(Calendar.YEAR, year);
                    pickedCalendar.set(Calendar.MONTH, month);
                    pickedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Calendar months are zero-based, so a picked month of 2 formats as "03". The
                    // result is always yyyy-MM-dd.
                    String pickedDate = TimeUtils.format("yyyy-MM-dd", pickedCalendar.getTime());
                    mPresenter.onSheetDateChange(pickedDate);
                })
                .create();
        datePickerDialog.show();
    }

    /**
     * The employee dialog is dismissed before the presenter is told the choice, and, like the
     * remark dialog, it is skipped when getFragmentManager() is null.
     */
    private void showEmployeeDialog() {
        EmployeeDialog employeeDialog = EmployeeDialog.newInstance();
        employeeDialog.setOnItemClickListener(employee -> {
            employeeDialog.dismiss();
            mPresenter.onEmployeeChange(employee);
        });
        if (getFragmentManager() != null) {
            employeeDialog.show(getFragmentManager(), EMPLOYEE_TAG);
        }
    }


    @Override
    public void showSheetDateTips(String tips) {
        TipsDialog tipsDialog = new TipsDialog.Builder(mContext)
                .setTips(R.string.no_limit_sheet_date)
                .setShowOnlyOk(true)
                .setOkTitle(R.string.i_know)
                .create();
        // Touches outside do not close it, so the user must press the button.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
    }

    /**
     * Repaints every sheet-level row from posSheet. The discount percent comes from the presenter
     * rather than the sheet, and the coupon-amount row is refreshed through showCouponView.
     */
    @Override
    public void showSheetView(PosSheet posSheet) {
        // A null sheet leaves every view as it was.
        if (posSheet == null) {
            return;
        }
        mEmployeeNameTV.setText(posSheet.getSalesManName());
        mEmployeeNoTV.setText(getString(R.string.brackets_zh_string_xx, posSheet.getSalesManCode()));
        mFillSheetTV.setText(posSheet.getFillSheetID());
        mSheetDateTV.setText(posSheet.getSheetDate());
        if (TextUtils.isEmpty(posSheet.getRemark())) {
            mRemarkTV.setText("-");
        } else {
            mRemarkTV.setText(posSheet.getRemark());
        }

        // Sheet type 0 shows the discount rows and hides the fill-sheet row; any other type hides
        // the percent row and shows fill-sheet but leaves mDiscountView's visibility unchanged.
        if (posSheet.getSheetType() == 0) {
            mDiscountView.setVisibility(View.VISIBLE);

            mViewDisPercent.setVisibility(View.VISIBLE);
            mFillSheetView.setVisibility(View.GONE);
        } else {
            // Applies to every sheet type other than 0.
            mViewDisPercent.setVisibility(View.GONE);
            mFillSheetView.setVisibility(View.VISIBLE);
        }

        mTVQua.setText(mNumberFormatter.formatInt(posSheet.getQua()));
        mTVSalesAmo.setText(mNumberFormatter.formatMoneyWithSymbol(posSheet.getSalesAmo()));

        // The percent is asked from the presenter, not read from posSheet.
        String disPercent = mPresenter.getDisPercent();
        mTVDisPercent.setText(mNumberFormatter.formatPercent(disPercent));
        mTVDisAmo.setText(mNumberFormatter.formatMoneyWithSymbol(posSheet.getDisAmo()));
        mTVExchangeAmo.setText(mNumberFormatter.formatMoneyWithSymbol(posSheet.getExchangeAmo()));
        mTVAdjAmo.setText(mNumberFormatter.formatMoneyWithSymbol(posSheet.getAdjAmo()));

        mTvTotalAmo.setText(mNumberFormatter.formatMoneyWithSymbol(posSheet.getTotalAmo()));
        // The switch state decides which score string is used. When on, available_score_ is shown
        // together with the underlined deducted-score text; when off, available_score is shown and
        // the deducted text is hidden.
        if (mISVScoreUse.isOn()) {
            mTvVipScore.setText(getString(R.string.available_score_, posSheet.getVipScore()));
            // 设置抵扣积分下划线
            tvDeducted.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
            // Paint.setFlags replaces all flags with UNDERLINE_TEXT_FLAG only, so anti-aliasing
            // must be set again after it and not before.
            tvDeducted.getPaint().setAntiAlias(true);// 抗锯齿
            tvDeducted.setText(getString(R.string.deducted_score, posSheet.getExchangeScore()));

            tvDeducted.setVisibility(View.VISIBLE);
        } else {
            tvDeducted.setVisibility(View.GONE);
            mTvVipScore.setText(getString(R.string.available_score, posSheet.getVipScore()));
        }
        // The partial-points switch is on only when the sheet's isScore is exactly 1; any other
        // value shows it off.
        isvPointOpen.setOn(posSheet.getIsScore() == 1, true, false);
        // 有优惠金额时显示优惠金额
        showCouponView(posSheet.getCouponAmo());
    }

    /**
     * A null VIP hides both the member info and the partial-points row; a VIP shows them with name
     * and bracketed code.
     */
    @Override
    public void showVipView(Vip vip) {
        if (vip == null) {
            mLlVipInfo.setVisibility(View.GONE);
            // 积分换购
            llPartPoint.setVisibility(View.GONE);
        } else {
            mLlVipInfo.setVisibility(View.VISIBLE);
            // 积分换购
            llPartPoint.setVisibility(View.VISIBLE);
            mTvVipName.setText(vip.getVipName());
            mTvVipNo.setText(getString(R.string.brackets_zh_string_xx, vip.getVipCode()));
        }
    }
    /**
     * Shows or hides the whole adjustment row, including its switch.
     */
    @Override
    public void setAdjViewVisibility(boolean isVisible) {
        mViewAdj.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdjSwitchVisibility(boolean isVisible) {
        mISVWipeZero.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * For a sheet that is not a sale, the score switch and exchange detail are hidden whatever
     * isVisible is. For a sale, their visibility is left untouched here.
     */
    @Override
    public void setExchangeViewVisibility(boolean isVisible) {
        mViewExchange.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // 积分部分换购
        if (!mPresenter.isSales()) {
            // setExchangeSwitchVisibility can make this switch visible again after this call.
            mISVScoreUse.setVisibility(View.GONE);
            llExchangeDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void setExchangeSwitchVisibility(boolean isVisible) {
        mISVScoreUse.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener is removed around setOn so a state set by the presenter is not fed back as a
     * new score request or exchange change. The deducted text is hidden until the next
     * showSheetView repaints it.
     */
    @Override
    public void toggleScoreUse(boolean isOpen) {
        // Reattaching at the end is required, or later user taps on the switch would reach no one.
        mISVScoreUse.setOnSwitchStateChangeListener(null);
        mISVScoreUse.setOn(isOpen);
        tvDeducted.setVisibility(View.GONE);
        mISVScoreUse.setOnSwitchStateChangeListener(mOnScoreSwitchStateChangeListener);
    }

    /**
     * Same detach, set, reattach sequence as toggleScoreUse, so a presenter-driven change does not
     * call setAdjOpen again.
     */
    @Override
    public void toggleAdjView(boolean isOpen) {
        mISVWipeZero.setOnSwitchStateChangeListener(null);
        mISVWipeZero.setOn(isOpen);
        mISVWipeZero.setOnSwitchStateChangeListener(mOnAdjSwitchStateChangeListener);
    }

    /**
     * This field is initialised at construction, before any method can run, so toggleAdjView can
     * reattach it even though it is declared below.
     */
    private IOSSwitchView.OnSwitchStateChangeListener mOnAdjSwitchStateChangeListener = new IOSSwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onStateSwitched(boolean isOpen) {
            mPresenter.setAdjOpen(isOpen);
        }
    };

    /**
     * Only sheet type 0 shows coupon rows. A chosen verification coupon hides the member-coupon
     * row, and a chosen member coupon hides the verification row, so at most one of the two is
     * active. mAmmount is the unused-coupon count hint, and preferentialAmo is the money discount
     * shown for non-exchange coupons.
     */
    @Override
    public void showSelectedCouponView(PosSheet posSheet, Vip vip, Coupon
            verificateCoupon, Coupon selectedCoupon,
                                       String mAmmount, String preferentialAmo) {
        // Any other sheet type takes the last branch and hides both coupon rows.
        if (posSheet.getSheetType() == 0) {  // 判断单据类型
            mLlVerificateCoupon.setVisibility(View.VISIBLE);
            // 是否有核销券
            if (verificateCoupon != null) {
                // The delete icon marks the row as filled; tapping mIvVerufucateCoupon cancels it
                // through the presenter.
                mIvVerufucateCoupon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.global_delete_default));
                mTvVerificateCoupon.setText(verificateCoupon.getCardName());

                // 判断核销券类型
                mLlVerifiPerferentialAmo.setVisibility(View.VISIBLE);
                // An EXCHANGE coupon shows goods rather than money: its goods name, three spaces,
                // "x", the formatted card value, then PUnit in the bracket format. Other card
                // types show preferentialAmo.
                if (verificateCoupon.getCardType().equals("EXCHANGE")) {
                    String text = verificateCoupon.getExChangeGoodsName() + "   x" + mNumberFormatter.formatInt(verificateCoupon.getCardValue()) +
                            getString(R.string.brackets_zh_string_xx, verificateCoupon.getPUnit());
                    mTvVerifiPerferentialAmo.setText(text);
                } else {
                    mTvVerifiPerferentialAmo.setText(getString(R.string.preferential_amo, mNumberFormatter.formatMoneyWithSymbol(preferentialAmo)));
                }

                // 已选核销券时隐藏优惠券
                mLlCoupon.setVisibility(View.GONE);
            } else {
                mIvVerufucateCoupon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.global_jump_page_default));
                mTvVerificateCoupon.setText("");
                mLlVerifiPerferentialAmo.setVisibility(View.GONE);

                // Without a VIP the member-coupon row stays hidden, since member coupons need a
                // member.
                if (vip != null) {
                    mLlCoupon.setVisibility(View.VISIBLE);
                    // No member coupon is selected: the verification row stays open, and the hint
                    // shows the unused count only when mAmmount is non-empty.
                    if (selectedCoupon == null) {  // 未选择优惠券
                        mLlVerificateCoupon.setVisibility(View.VISIBLE);
                        mTvVerificateCoupon.setText("");
                        mLlVerifiPerferentialAmo.setVisibility(View.GONE);

                        mIvCoupon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.global_jump_page_default));
                        // 提示信息
                        mLlPreferentialAmo.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(mAmmount)) {
                            mTvCoupon.setText(getString(R.string.coupon_unused_num, mAmmount));
                        } else {
                            mTvCoupon.setText("");
                        }
                    } else {
                        // Selecting a member coupon hides the verification-coupon row, the
                        // counterpart of the branch above.
                        mLlVerificateCoupon.setVisibility(View.GONE);
                        mIvCoupon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.global_delete_default));

                        mTvCoupon.setText(selectedCoupon.getCardName());
                        mLlPreferentialAmo.setVisibility(View.VISIBLE);
                        // 没有 PUnit 时使用 Unit
                        String unit = "";
                        // Falls back to Unit when PUnit is empty, so exchange text still has a
                        // unit.
                        if (TextUtils.isEmpty(selectedCoupon.getPUnit())) {
                            unit = selectedCoupon.getUnit();
                        } else {
                            unit = selectedCoupon.getPUnit();
                        }

                        // Same text rules as the verification coupon, except the unit uses the
                        // fallback above.
                        if (selectedCoupon.getCardType().equals("EXCHANGE")) {
                            String text = selectedCoupon.getExChangeGoodsName() + "   x" + mNumberFormatter.formatInt(selectedCoupon.getCardValue()) +
                                    getString(R.string.brackets_zh_string_xx, unit);
                            mTvPreferentialAmo.setText(text);
                        } else {
                            mTvPreferentialAmo.setText(getString(R.string.preferential_amo, mNumberFormatter.formatMoneyWithSymbol(preferentialAmo)));
                        }
                    }
                } else {
                    mLlCoupon.setVisibility(View.GONE);
                }
            }
        } else {  // 其他单据类型，隐藏优惠券和核销券
            // Both coupon rows are hidden for every non-zero sheet type.
            mLlCoupon.setVisibility(View.GONE);
            mLlVerificateCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the coupon discount row only for a non-zero amount string.
     */
    @Override
    public void showCouponView(String couponAmo) {
        // The check is a literal string match, so "0" hides the row while "0.00" does not match
        // and shows it as a zero amount.
        if (TextUtils.isEmpty(couponAmo) || "0".equals(couponAmo)) {
            mLlFavorableAmo.setVisibility(View.GONE);
        } else {
            mLlFavorableAmo.setVisibility(View.VISIBLE);
            mTvFavorableAmo.setText(mNumberFormatter.formatMoneyWithSymbol(couponAmo));
        }
    }

    /**
     * The dialog receives the amount and filter list; its single callback covers both choosing and
     * clearing.
     */
    @Override
    public void showVerificateCouponDialog(String amount, List<CouponFilter> list) {
        // 显示核销券列表
        VerificateCouponDialog verificateCouponDialog = VerificateCouponDialog.newInstance(amount, list);
        verificateCouponDialog.setOnVerificateCouponListener(coupon -> {
            // A null coupon from the dialog means the user cleared the choice, so it is treated as
            // cancelling the verification coupon.
            if (coupon != null) {
                mPresenter.setVerificCoupon(coupon);
            } else {
                mPresenter.cancelVerificCoupon();
            }
        });
        verificateCouponDialog.show(getChildFragmentManager(), VerificateCouponDialog.TAG);
    }

    /**
     * The manifest dialog is given the presenter's current sheet together with the list passed in.
     */
    @Override
    public void showGoodsManifestDialog(List<GoodsSkuItems> list) {
        GoodsManifestDialog.newInstance(mPresenter.getSheet(), list).show(getChildFragmentManager(),
                GoodsManifestDialog.TAG);
    }

    /**
     * The score entered in the dialog goes to presenter.editExchangeScore, and the dialog is shown
     * without a tag.
     */
    @Override
    public void showVipScoreDialog(String score) {
        new VipScoreDialog(score, data -> mPresenter.editExchangeScore(data)).show(getChildFragmentManager(),
                null);
    }

    /**
     * Opens the member-coupon picker with the current selection pre-marked; true is passed as the
     * dialog's third argument.
     */
    @Override
    public void showSelectCouponDialog(String vipCode, String vipName, Coupon selectedCoupon,
                                       List<CouponFilter> couponList) {
        VipCouponDialog vipCouponDialog = VipCouponDialog.newInstance(vipCode, vipName, true, selectedCoupon,
                couponList);
        vipCouponDialog.setOnSelectCouponListener(coupon -> {
            // As with verification coupons, a null result cancels the selected coupon instead of
            // setting one.
            if (coupon != null) {
                mPresenter.setSelectCoupon(coupon);
            } else {
                mPresenter.cancelCoupon();
            }
        });
        vipCouponDialog.show(getChildFragmentManager(), null);
    }
}
