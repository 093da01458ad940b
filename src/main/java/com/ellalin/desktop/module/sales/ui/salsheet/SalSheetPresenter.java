/*
 * Drives the settlement screen of a point-of-sale sheet, for both sales and return sheets. It
 * holds the sheet, an original list of goods lines, a working list rebuilt from it, and the
 * payment lines. Coupon, score exchange, adjustment amount, discount and salesperson edits change
 * the sheet. calcSheetMoney then recomputes the totals, and the view is refreshed through
 * showSheetView and syncSettleSheetData. Most edits are refused once any payment line exists. init
 * reads the sheet from its bundle, and most other methods dereference that sheet. The flags
 * isAdjOpen, isExchangeOpen and isCustomAdj decide how calcSheetMoney builds the totals.
 */
package com.ellalin.desktop.module.sales.ui.salsheet;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.bean.CouponFilter;
import com.ellalin.desktop.module.promotion.helper.PromotePlanCalcHelper;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.calccoupon.CashCouponCalc;
import com.ellalin.desktop.module.sales.calccoupon.CouponCalc;
import com.ellalin.desktop.module.sales.calccoupon.DiscountCouponCalc;
import com.ellalin.desktop.module.sales.calccoupon.ExchangeCouponCalc;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.helper.AmoAdjHelper;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.bean.VipScoreRule;
import com.ellalin.desktop.utils.ConvertUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SalSheetPresenter extends BasePresenter<SalSheetContact.View> implements SalSheetContact.Presenter {

    /**
     * Zero amount as a string, both written into the sheet and compared against sheet amounts
     * through the amount calculator.
     */
    private static final String VALUE_ZERO = "0";
    /**
     * Passed unchanged as the second argument of requestVipAvailableCard.
     */
    private static final String RETURN_AVAILABLE = "0";
    //默认佣金比例
    private static final String DEFAULT_FEE_PERCENT = "0";

    /**
     * isAdjViewOpen only controls whether the adjustment row is visible; isAdjOpen decides whether
     * calcSheetMoney applies an adjustment; isCustomAdj means the amount comes from the user;
     * isExchangeOpen decides whether score exchange is applied.
     */
    private boolean isAdjViewOpen, isAdjOpen, isCustomAdj, isExchangeOpen;

    /**
     * Replaced wholesale by syncSheet; most methods assume it is non-null after init.
     */
    private PosSheet mSheet;
    /**
     * Working goods lines that coupons modify; cloneGoodsSkuItems rebuilds it from the original
     * list each time a coupon is selected or cancelled, so a new coupon starts from lines without
     * the previous one.
     */
    private List<GoodsSkuItems> mGoodsSkuItemsList;
    /**
     * Lines read from the bundle under "data1"; setDisPercent recalculates them as well so the
     * discount survives a later rebuild.
     */
    private List<GoodsSkuItems> mOrigalGoodsSkuItemsList;
    /**
     * A null or empty list means payment has not started; once it holds items, coupon, adjustment,
     * exchange and discount edits are refused.
     */
    private List<PayItems> mPayItemsList;

    /**
     * Selected coupon, null when none; while it is set and not of type EXCHANGE, onDiscount
     * refuses to open the discount dialog.
     */
    private Coupon mCoupon;
    //核销的优惠券，默认 null
    private Coupon mVerificCoupon;
    /**
     * Returned by getFeePercent; setFeePercent replaces it and triggers a recalculation and
     * refresh.
     */
    private String mFeePercent = DEFAULT_FEE_PERCENT;
    private Vip mVip;
    /**
     * Adjustment written into the sheet only when adjustment is on in custom mode or on a
     * non-sales sheet; reset to zero when score exchange is switched on in custom mode.
     */
    private String mAdjAmo = VALUE_ZERO;

    /**
     * Size of the last available-coupon response, shown while no coupon is selected; stays 0 when
     * there is no VIP.
     */
    private int mCouponNum;
    /**
     * Last rule that allowed exchange; while exchange is on, calcSheetMoney copies its score and
     * amount into the sheet.
     */
    private VipScoreRule mVipScoreRule;

    private PosSalCalculator mPosSalCalculator = new PosSalCalculator();
    /**
     * Chosen by card type in setSelectCoupon and kept after a cancel, so cancelCoupon can call the
     * same calculator with a null coupon.
     */
    private CouponCalc couponCalc;

    private VipApiService mVipApiService = new VipApiService();
    private PosSalDBService mPosSalDBService = new PosSalDBService();

    public SalSheetPresenter(SalSheetContact.View mvpView) {
        super(mvpView);
    }

    @Override
    public void init(Bundle bundle) {
        if (bundle != null) {
            // Keys "data", "data1" and "data2" carry the sheet, the original goods lines and any
            // payment lines already made.
            mSheet = bundle.getParcelable("data");
            mOrigalGoodsSkuItemsList = bundle.getParcelableArrayList("data1");
            mPayItemsList = bundle.getParcelableArrayList("data2");
            // The working list must exist before requestAvailableCouponNum below builds its
            // filters from it.
            cloneGoodsSkuItems();
        }

        // Adjustment flags and the VIP must be set before calcSheetMoney and showView use them,
        // and initVip must run before requestAvailableCouponNum, which needs mVip.
        initAdjStatus();
        initVip();
        requestAvailableCouponNum();
        //默认积分抵扣不可使用
        isExchangeOpen = false;
        // A sheet that already carries an exchange amount, e.g. "5.00", opens with exchange on;
        // since mVipScoreRule is still null, calcSheetMoney keeps the sheet's existing exchange
        // score and amount.
        if (mPosSalCalculator.getAmoCalculator().compareTo(mSheet.getExchangeAmo(), VALUE_ZERO) != 0) {
            isExchangeOpen = true;
        }
        calcSheetMoney();
        showView();
    }

    /**
     * init vip
     */
    private void initVip() {
        // The VIP is rebuilt from the fields stored on the sheet; a null or empty VIP ID leaves
        // mVip null, which hides the exchange view on sales sheets and skips the coupon count
        // request.
        if (!TextUtils.isEmpty(mSheet.getVipID())) {
            mVip = new Vip();
            mVip.setVipID(mSheet.getVipID());
            mVip.setVipCode(mSheet.getVipCode());
            mVip.setVipName(mSheet.getVipName());
            mVip.setHeadImg(mSheet.getVipHeadImg());
            mVip.setScore(mSheet.getVipScore());
            mVip.setBalAmo(mSheet.getVipBalAmo());
            mVip.setVipClassName(mSheet.getVipClassName());
            mVip.setVipDiscount(mSheet.getVipDiscount());
            mVip.setDefPriceID(mSheet.getDefPriceID());
        } else {
            mVip = null;
        }
    }

    /**
     * 初始化调整金额状态。
     * <p>
     * RecAdjAmo ： 0 ： 关闭调整;
     * RecAdjAmo ： 5 ： 自定义调整;
     * RecAdjAmo ： 其他值 ： 系统自动调整
     */
    private void initAdjStatus() {
        String adjType = GlobalVariables.share().getSysParams(SysParamsType.RecAdjAmo).getParmValue();
        switch (adjType) {
            case "0":
                isCustomAdj = false;
                isAdjOpen = false;
                isAdjViewOpen = false;
                break;
            case "5":
                isCustomAdj = true;
                isAdjOpen = false;
                isAdjViewOpen = true;
                break;
            default:
                isCustomAdj = false;
                isAdjOpen = true;
                isAdjViewOpen = true;
                break;
        }

        // Sheet type 1 is treated as a return; isSales counts only type 0 as a sale.
        boolean isReturn = mSheet.getSheetType() == 1;
        // Every non-custom sheet that is not a return gets adjustment on with a zero user amount,
        // so calcSheetMoney computes it automatically; this holds even for RecAdjAmo "0", where
        // only the row is hidden.
        if (!isCustomAdj && !isReturn) {
            //自动调整销单。
            isAdjOpen = true;
            mAdjAmo = VALUE_ZERO;
        } else {
            // Custom mode and returns keep whatever adjustment the sheet already has, e.g. a
            // return carrying "-0.30" opens with adjustment on and mAdjAmo "-0.30"; a zero
            // adjustment leaves it off.
            boolean isAdj = mPosSalCalculator.getAmoCalculator().compareTo(mSheet.getAdjAmo(), VALUE_ZERO) != 0;
            isAdjOpen = isAdj;
            mAdjAmo = isAdj ? mSheet.getAdjAmo() : VALUE_ZERO;
        }
    }

    @Override
    public boolean isSales() {
        // Only type 0 counts as a sale, and a missing sheet counts as not a sale.
        return mSheet != null && mSheet.getSheetType() == 0;
    }

    @Override
    public void setAdjOpen(boolean adjOpen) {
        if (isNoPayItemList()) {
            this.isAdjOpen = adjOpen;
            // In custom mode switching on only opens the amount dialog; totals are recalculated
            // later, when onAdjAmoChange receives the amount.
            if (adjOpen && isCustomAdj) {
                if (isViewAttached()) {
                    getMvpView().showCustomAdjDialog(mSheet);
                }
            } else {
                calcSheetMoney();
                if (isViewAttached()) {
                    getMvpView().showSheetView(mSheet);
                    getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
                }
            }
        } else {
            toastShort(R.string.sheet_settle_cant_modify_data);
            // The switch is flipped back to the state before the tap, posted 500 ms later on the
            // calling thread's looper, because the change was refused.
            new Handler().postDelayed(() -> getMvpView().toggleAdjView(!adjOpen), 500);
        }
    }

    @Override
    public void setExchangeOpen(boolean exchangeOpen) {
        if (isNoPayItemList()) {
            this.isExchangeOpen = exchangeOpen;
            // In custom mode score exchange and a custom adjustment are not kept together: turning
            // exchange on clears the amount and switches adjustment off.
            if (exchangeOpen && isCustomAdj) {
                mAdjAmo = VALUE_ZERO;
                isAdjOpen = false;
            }
            calcSheetMoney();
            if (isViewAttached()) {
                getMvpView().showSheetView(mSheet);
                getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
            }
        } else {
            toastShort(R.string.sheet_settle_cant_modify_data);
            new Handler().postDelayed(() -> getMvpView().toggleScoreUse(!exchangeOpen), 500);
        }
    }

    @Override
    public void setSheetIsScore(boolean sheetIsScore) {
        // The flag is stored as 1 or 0 and persisted; no totals are recalculated.
        mSheet.setIsScore(sheetIsScore ? 1 : 0);
        updateSheet();
        if (isViewAttached()) {
            getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
        }
    }

    @Override
    public void setVerificCoupon(Coupon mVerificCoupon) {
        // The verified coupon is kept separately from mCoupon so the view can show both, then goes
        // through the normal selection path.
        this.mVerificCoupon = mVerificCoupon;
        setSelectCoupon(mVerificCoupon);
    }

    @Override
    public void cancelVerificCoupon() {
        // Cleared even when cancelCoupon refuses because payment lines exist.
        mVerificCoupon = null;
        cancelCoupon();
    }

    @Override
    public void setSelectCoupon(Coupon coupon) {
        mCoupon = coupon;

        // Discards any changes the previous coupon made to the working lines.
        cloneGoodsSkuItems();

        // A card type other than these three leaves couponCalc as it was, so the previous
        // calculator, or null before any coupon, decides whether the block below runs.
        switch (mCoupon.getCardType()) {
            //现金券
            case "CASH":
                couponCalc = new CashCouponCalc();
                break;
            //折扣卡
            case "DISCOUNT":
                couponCalc = new DiscountCouponCalc();
                break;
            //兑换卡
            case "EXCHANGE":
                couponCalc = new ExchangeCouponCalc();
                break;
        }

        if (couponCalc != null) {
            // Exchange and adjustment are switched off first, which recalculates the totals
            // without them before the coupon is applied; when payment lines exist both calls only
            // toast and revert the switches.
            setExchangeOpen(false);
            setAdjOpen(false);

            // The returned message is passed to the selected-coupon view; true here and false in
            // cancelCoupon are the only two values passed.
            String billMsg = couponCalc.useCoupon(mCoupon, mSheet, mGoodsSkuItemsList, true);
            if (isViewAttached()) {
                getMvpView().toggleAdjView(isAdjOpen);
                getMvpView().toggleScoreUse(isExchangeOpen);
                getMvpView().showCouponView(mSheet.getCouponAmo());
                getMvpView().showSheetView(mSheet);
                // The count argument is empty because a coupon is now selected.
                getMvpView().showSelectedCouponView(mSheet, mVip, mVerificCoupon, mCoupon, "", billMsg);
                getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
            }
        }
    }

    @Override
    public void cancelCoupon() {
        // With payment lines present nothing is changed and no message is shown.
        if (isNoPayItemList()) {
            mCoupon = null;
            cloneGoodsSkuItems();
            mSheet.setCouponAmo("0");
            mSheet.setCardItemID(null);
            mSheet.setCardID(null);

            setExchangeOpen(false);
            setAdjOpen(false);
            // The calculator that applied the last coupon is called again with a null coupon and
            // false, after the working lines were rebuilt and the coupon fields cleared.
            if (couponCalc != null) {
                couponCalc.useCoupon(null, mSheet, mGoodsSkuItemsList, false);
            }

            if (isViewAttached()) {
                getMvpView().toggleAdjView(isAdjOpen);
                getMvpView().toggleScoreUse(isExchangeOpen);
                getMvpView().showCouponView("0");
                getMvpView().showSheetView(mSheet);
                // The available-coupon count from the last request is shown again now that no
                // coupon is selected.
                getMvpView().showSelectedCouponView(mSheet, mVip, mVerificCoupon, mCoupon, String.valueOf(mCouponNum), "");
                getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
            }
        }
    }

    @Override
    public void onSheetDate() {
        if (isViewAttached()) {
            getMvpView().showDatePickerDialog(mSheet.getSheetDate());
        }
    }

    @Override
    public void onRemark() {
        if (isViewAttached()) {
            getMvpView().showRemarkDialog(mSheet.getRemark());
        }
        getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
    }

    @Override
    public void onDiscount() {
        // The checks run in order: permission, sales sheet, no payments, then coupon state, each
        // failure with its own message.
        boolean isPower = Limiter.share().havePermission("PriceLimitPosSalSheet");
        boolean isNoPayment = isNoPayItemList();
        if (isPower) {
            if (isSales()) {
                if (isNoPayment) {
                    if (mCoupon == null || mCoupon.getCardType().equals("EXCHANGE")) {
                        // The dialog receives the results of ConvertUtils.convert rather than
                        // mSheet and the working list themselves; changes come back through
                        // setDisPercent.
                        PosSheet posSheet = ConvertUtils.convert(mSheet, new TypeToken<PosSheet>() {
                        }.getType());
                        List<GoodsSkuItems> goodsSkuItemsList = ConvertUtils.convert(mGoodsSkuItemsList, new TypeToken<List<GoodsSkuItems>>() {
                        }.getType());
                        if (isViewAttached()) {
                            getMvpView().showDiscountDialog(posSheet, goodsSkuItemsList);
                        }
                    } else {
                        toastShort(R.string.selected_coupon_cant_modify_discount);
                    }
                } else {
                    toastShort(R.string.sheet_settle_cant_modify_data);
                }
            } else {
                toastShort(R.string.return_sheet_cant_modify_discount);
            }
        } else {
            toastShort(R.string.sign_sponsored_no_limit);
        }
    }

    /**
     * Checks a date against the SheetLimitPosSalDateEdit limit: "0" allows any date, "1" allows
     * only today, and any other value N allows a distance of |1 - N| days. A parse failure returns
     * false without a tip. A value that is not a number makes Integer.parseInt throw.
     */
    public boolean checkSheetDate(String checkDateStr){
        // 获取日期修改权限
        String dateLimitValue = Limiter.share().getLimitValue("SheetLimitPosSalDateEdit");
        // 为 0 时不限制日期
        if (!dateLimitValue.equals("0")) {
            // 只允许当天日期
            if (dateLimitValue.equals("1")){
                // 修改日期提示
                if (!TimeUtils.isEqualToaday(checkDateStr)){
                    // The tip shows today's date as the allowed value.
                    getMvpView().showSheetDateTips(TimeUtils.today());
                    return false;
                }
            } else {
                // 限定日期区间
                int interval = Integer.parseInt(dateLimitValue);

                // 计算到今天为止有多少天
                int sheetInterval = 1 - interval;

                // 超过这个区间就提示
                String nowDateStr = TimeUtils.today();

                // Stays 0 only if the try block fails, and the catch returns before it is used.
                long diffTimeMs = 0;

                try {
                    diffTimeMs = TimeUtils.calOtherDate2Ms(checkDateStr,nowDateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return false;
                }

                // For a limit of 3 the window is |1 - 3| = 2 days, i.e. 172,800,000 ms; a larger
                // difference is rejected.
                long matchValue = Math.abs(sheetInterval) * (24L * 60 * 60 * 1000);

                if (diffTimeMs > matchValue){
                    getMvpView().showSheetDateTips(nowDateStr);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onSheetDateChange(String sheetDate) {
        // A rejected date leaves the sheet untouched; an accepted one is marked as edited and
        // persisted right away.
        if (checkSheetDate(sheetDate)){
            mSheet.setIsEditSheetDate(true);
            mSheet.setSheetDate(sheetDate);
            updateSheet();
            if (isViewAttached()) {
                getMvpView().showSheetView(mSheet);
                getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
            }
        }
    }

    private void updateSheet(){
        // The write completes through the callback: success is ignored and an error is only shown
        // as a toast.
        mPosSalDBService.updateSheet(mSheet, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet data) {
            }

            @Override
            public void error(int code, String desc) {
                getMvpView().showErrorToast(code, desc);
            }
        });

    }

    @Override
    public void onEmployeeChange(Employee employee) {
        // Salesperson and creator are both set from the same employee; the sheet is not persisted
        // here.
        mSheet.setSalesManID(employee.getUserID());
        mSheet.setSalesManName(employee.getUserName());
        mSheet.setSalesManCode(employee.getUserCode());
        //单据创建人信息也一并修改成新的员工
        mSheet.setUserID(employee.getUserID());
        mSheet.setUserName(employee.getUserName());
        mSheet.setUserCode(employee.getUserCode());
        if (isViewAttached()) {
            getMvpView().showSheetView(mSheet);
        }
        getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
    }

    @Override
    public void onRemarkChange(String remark) {
        // The remark is only kept on the sheet and shown, without persisting or syncing the
        // settlement data.
        mSheet.setRemark(remark);
        if (isViewAttached()) {
            getMvpView().showSheetView(mSheet);
        }
    }

    @Override
    public PosSheet getSheet() {
        return mSheet;
    }

    @Override
    public boolean isNoPayItemList() {
        // Gate used by nearly every edit in this presenter: null and empty both count as no
        // payment.
        return mPayItemsList == null || mPayItemsList.isEmpty();
    }

    @Override
    public void syncSheet(PosSheet posSheet) {
        // The old date is read before the sheet is replaced, so only a changed date triggers a
        // write; other changed fields are not persisted here.
        String dbSheetDate = mSheet.getSheetDate();
        this.mSheet = posSheet;
        if (!dbSheetDate.equals(posSheet.getSheetDate())){
            updateSheet();
        }

        getMvpView().showSheetView(posSheet);
    }

    @Override
    public void syncPayItemList(List<PayItems> payItemsList) {
        // From here on a non-empty list blocks coupon, discount, adjustment and exchange edits.
        this.mPayItemsList = payItemsList;
    }

    @Override
    public void onClose() {
        // Only takes effect while no payment lines exist.
        cancelCoupon();
    }

    /**
     * request available coupon num
     */
    private void requestAvailableCouponNum() {
        // Without a VIP no request is made and mCouponNum stays as it was.
        if (mVip != null) {
            ArrayList<CouponFilter> filters = new ArrayList<>();
            setupCouponFilter(filters);
            mVipApiService.requestVipAvailableCard(mVip.getVipID(), RETURN_AVAILABLE, null, filters, new OnDataResponseCallback<List<Coupon>>() {
                @Override
                public void success(List<Coupon> data) {
                    super.success(data);
                    if (data != null) {
                        // A null response counts as zero coupons.
                        mCouponNum = data.size();
                    } else {
                        mCouponNum = 0;
                    }
                    getMvpView().showSelectedCouponView(mSheet, mVip, mVerificCoupon, mCoupon, String.valueOf(mCouponNum), "");
                }
            });
        }
    }

    /**
     * 显示页面信息
     */
    private void showView() {
        // The switches reflect the flags first; returns hide both switches and show the exchange
        // view only when the sheet already carries an exchange, while sales show it only with a
        // VIP.
        if (isViewAttached()) {
            getMvpView().toggleScoreUse(isExchangeOpen);
            getMvpView().toggleAdjView(isAdjOpen);
            if (isSales()) {
                getMvpView().setExchangeViewVisibility(mVip != null);
                getMvpView().setAdjSwitchVisibility(true);
                getMvpView().setExchangeSwitchVisibility(true);
            } else {
                getMvpView().setExchangeViewVisibility(isExchangeOpen);
                getMvpView().setAdjSwitchVisibility(false);
                getMvpView().setExchangeSwitchVisibility(false);
            }
            getMvpView().setAdjViewVisibility(isAdjViewOpen);
            getMvpView().showSheetView(mSheet);
            getMvpView().showVipView(mVip);
            getMvpView().showSelectedCouponView(mSheet, mVip, mVerificCoupon, mCoupon, "", "");
        }
    }

    @Override
    public void showVerificateCouponDialog() {
        // Filters describe the working lines, so the candidates match the goods as they stand now.
        if (isNoPayItemList()) {
            ArrayList<CouponFilter> filters = new ArrayList<>();
            setupCouponFilter(filters);
            if (isViewAttached()) {
                getMvpView().showVerificateCouponDialog(mSheet.getVipID(), filters);
            }
        } else {
            toastShort(R.string.sheet_settle_cant_modify_data);
        }
    }

    @Override
    public void onGoodsManifest() {
        if (isViewAttached()) {
            getMvpView().showGoodsManifestDialog(mGoodsSkuItemsList);
        }
    }

    @Override
    public void onCouponClick() {
        if (isNoPayItemList()) {
            ArrayList<CouponFilter> filters = new ArrayList<>();
            setupCouponFilter(filters);
            // With a coupon already selected the click does nothing; it must be cancelled first.
            if (mCoupon == null) {
                if (mVip != null) {
                    if (isViewAttached()) {
                        getMvpView().showSelectCouponDialog(mVip.getVipID(), mVip.getVipName(), mCoupon, filters);
                    }
                } else {
                    if (isViewAttached()) {
                        // Without a VIP the dialog gets empty ID and name and no current coupon.
                        getMvpView().showSelectCouponDialog("", "", null, filters);
                    }
                }
            }
        } else {
            toastShort(R.string.sheet_settle_cant_modify_data);
        }
    }

    /**
     * One filter per working line carries its goods, amounts, sale type, unit and quantities; the
     * unit is sent empty for basic units. The working list must already exist.
     */
    private void setupCouponFilter(List<CouponFilter> filters) {
        for (GoodsSkuItems goodsSkuItems : mGoodsSkuItemsList) {
            CouponFilter filter = new CouponFilter();
            filter.setGoodsID(goodsSkuItems.getGoodsID());
            filter.setSalesAmo(goodsSkuItems.getSalesAmo());
            filter.setAmo(goodsSkuItems.getAmo());
            filter.setSalType(String.valueOf(goodsSkuItems.getSalType()));
            filter.setPUnit(goodsSkuItems.isBasicUnit() ? "" : goodsSkuItems.getPUnit());
            filter.setMQua(goodsSkuItems.getMQua());
            filter.setPQua(goodsSkuItems.getPQua());
            filters.add(filter);
        }
    }

    private void cloneGoodsSkuItems() {
        // The working list is replaced by the result of ConvertUtils.convert on the original list,
        // so edits made through coupons are lost.
        mGoodsSkuItemsList = ConvertUtils.convert(mOrigalGoodsSkuItemsList, new TypeToken<List<GoodsSkuItems>>() {
        }.getType());
    }

    @Override
    public void onVipChange(Vip vip) {
        mVip = vip;
        // The VIP's details are copied onto the sheet, including the phone, which initVip does not
        // read back.
        mSheet.setVipID(mVip.getVipID());
        mSheet.setVipCode(mVip.getVipCode());
        mSheet.setVipPhone(mVip.getPhone());
        mSheet.setVipName(mVip.getVipName());
        mSheet.setVipHeadImg(mVip.getHeadImg());
        mSheet.setVipScore(mVip.getScore());
        mSheet.setVipBalAmo(mVip.getBalAmo());
        mSheet.setVipClassName(mVip.getVipClassName());
        mSheet.setVipDiscount(mVip.getVipDiscount());

        // The sheet discount and default price follow the new VIP's values.
        mSheet.setDiscount(vip.getVipDiscount());
        mSheet.setDefPriceID(vip.getDefPriceID());

        // Both switches off recalculates the totals for the new VIP; with payment lines present
        // these calls only toast.
        setExchangeOpen(false);
        setAdjOpen(false);
    }

    @Override
    public void onAdjAmoChange(String adjAmo) {
        // The amount only counts when adjustment is on in custom mode or on a non-sales sheet,
        // e.g. "-0.50" becomes the sheet adjustment before calcTotalAmo runs again.
        mAdjAmo = adjAmo;
        calcSheetMoney();
        if (isViewAttached()) {
            getMvpView().showSheetView(mSheet);
        }
        getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
    }

    @Override
    public String getFeePercent() {
        return mFeePercent;
    }

    @Override
    public void setFeePercent(String feePercent) {
        // Stored and followed by a full recalculation and refresh.
        mFeePercent = feePercent;
        calcSheetMoney();
        if (isViewAttached()) {
            getMvpView().showSheetView(mSheet);
            getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
        }
    }

    @Override
    public void requestVipScoreRule() {
        if (isNoPayItemList()) {
            if (isViewAttached()) {
                getMvpView().showLoadingDialog();
            }
            if (mSheet != null && !TextUtils.isEmpty(mSheet.getVipID())) {
                // Null is passed as the score, where editExchangeScore passes the user's figure.
                mVipApiService.requestVipScoreRuleResult(mSheet.getVipID(), mSheet.getTotalAmo(), null,
                        new OnWebResponseCallback<VipScoreRule>() {

                            @Override
                            public void success(VipScoreRule data) {
                                super.success(data);
                                if (isViewAttached()) {
                                    getMvpView().dismissLoadingDialog();
                                    // Only a rule that allows exchange is kept; switching exchange
                                    // on recalculates the totals with its score and amount.
                                    if (data.canExchange()) {
                                        mVipScoreRule = data;
                                        setExchangeOpen(data.canExchange());
                                    } else {
                                        getMvpView().showErrorToast(data.getDescribe());
                                        new Handler().postDelayed(() -> getMvpView().toggleScoreUse(false), 500);
                                    }
                                }
                            }

                            @Override
                            public void error(int code, String desc) {
                                super.error(code, desc);
                                if (isViewAttached()) {
                                    // On error exchange is forced off and the switch is reset 500
                                    // ms later.
                                    setExchangeOpen(false);
                                    getMvpView().dismissLoadingDialog();
                                    new Handler().postDelayed(() -> getMvpView().toggleScoreUse(false), 500);
                                }
                            }
                        });
            }
        } else {
            toastShort(R.string.sheet_settle_cant_modify_data);
            new Handler().postDelayed(() -> getMvpView().toggleScoreUse(false), 500);
        }
    }

    @Override
    public void editExchangeScore(String exchangeScore) {
        if (isNoPayItemList()) {
            if (isViewAttached()) {
                getMvpView().showLoadingDialog();
            }

            if (mSheet == null || TextUtils.isEmpty(mSheet.getVipID())) {
                toastShort(R.string.sheet_settle_cant_modify_data);
                return;
            }

            // Exchange is turned off before the request, so the total sent is computed without the
            // previous exchange amount.
            setExchangeOpen(false);
                mVipApiService.requestVipScoreRuleResult(mSheet.getVipID(), mSheet.getTotalAmo(), exchangeScore,
                        new OnResponseCallback<VipScoreRule>() {
                            @Override
                            public void success(VipScoreRule data) {
                                getMvpView().dismissLoadingDialog();
                                if (data.canExchange()) {
                                    mVipScoreRule = data;
                                    setExchangeOpen(data.canExchange());
                                } else {
                                    // The rule is cleared so its old figures are not copied into
                                    // the sheet on a later recalculation.
                                    mVipScoreRule = null;
                                    if (isViewAttached()) {
                                        // A 0 ms delay still posts the reset to run after this
                                        // callback returns.
                                        new Handler().postDelayed(() -> getMvpView().toggleScoreUse(false),0);
                                        getMvpView().showErrorToast(data.getDescribe());
                                    }
                                }
                            }

                            @Override
                            public void error(int code, String desc) {
                                if (isViewAttached()) {
                                    getMvpView().dismissLoadingDialog();
                                    new Handler().postDelayed(() -> getMvpView().toggleScoreUse(false),0);
                                    getMvpView().showErrorToast(code, desc);
                                }
                            }
                        });
        }
    }

    @Override
    public String getDisPercent() {
        // The discount is computed from the working lines; with no list, null is returned.
        if (mGoodsSkuItemsList != null) {
            String discount = mPosSalCalculator.calculateDiscount(mGoodsSkuItemsList);
            return discount;
        }
        return null;
    }

    @Override
    public void setDisPercent(String disPercent) {
        mSheet.setDiscount(disPercent);
        PromotePlanCalcHelper promotePlanCalcHelper = new PromotePlanCalcHelper();
        // Promotions are recalculated first, then the goods lines, then the sheet totals, because
        // each step uses the results of the one before. The original list takes the discount too,
        // as a coupon selected or cancelled later rebuilds the working list from it.
        promotePlanCalcHelper.reCalcPromoteGoodsItems(mSheet, mOrigalGoodsSkuItemsList, true);
        mPosSalCalculator.calcGoodsSkuItemsList(true, mSheet, mOrigalGoodsSkuItemsList);
        promotePlanCalcHelper.reCalcPromoteGoodsItems(mSheet, mGoodsSkuItemsList, true);

        mPosSalCalculator.calcGoodsSkuItemsList(true, mSheet, mGoodsSkuItemsList);
        mPosSalCalculator.calcSheet(mSheet, mGoodsSkuItemsList);

        // Switching exchange off recalculates the totals; passing the current adjustment state
        // reapplies it, and in custom mode with adjustment on this reopens the amount dialog.
        setExchangeOpen(false);
        setAdjOpen(isAdjOpen);

        // The coupon filters depend on line amounts, so the count is requested again after the
        // discount.
        requestAvailableCouponNum();

        getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
    }

    /**
     * 调整金额处理
     */
    private void calcSheetMoney() {
        // Without a sheet there is nothing to compute, and the view is not touched.
        if (mSheet == null) {
            return;
        }

        // Clearing the adjustment first makes the first calcTotalAmo give the total before any
        // adjustment.
        mSheet.setAdjAmo(VALUE_ZERO);
        //1.处理兑换卷和积分抵扣
        // 避免积分抵扣重复计算，先清空积分进行再已修改后进行重新计算
        // 用户抵扣清空处理
        if (isExchangeOpen) {
            // With exchange on but no rule yet, as for a reopened sheet, the exchange values
            // already on the sheet are kept.
            if (mVipScoreRule != null) {
                mSheet.setInScore(mVipScoreRule.getExchangeScore());
                mSheet.setExchangeAmo(mVipScoreRule.getExchangeAmo());
                mSheet.setExchangeScore(mVipScoreRule.getExchangeScore());
            }
        } else {
            mSheet.setInScore(VALUE_ZERO);
            mSheet.setExchangeAmo(VALUE_ZERO);
            mSheet.setExchangeScore(VALUE_ZERO);
        }
        // 获得积分抵扣之后的总价格
        mPosSalCalculator.calcTotalAmo(mSheet);
        //2.处理调整金额
        if (isAdjOpen) {
            if (isCustomAdj || !isSales()) {
                //如果是自定义调整金额或者单据类型不是销售单,那么采用用户输入的调整金额
                mSheet.setAdjAmo(mAdjAmo);
            } else {
                //自动调节调整金额
                String adjAmoStr = AmoAdjHelper.amoAdj(mSheet.getTotalAmo());
                // In automatic mode AmoAdjHelper turns the total into its adjusted form, and
                // calcAdjAmo derives the adjustment from the total and that adjusted value.
                BigDecimal bigDecimal = mPosSalCalculator.calcAdjAmo(new BigDecimal(mSheet.getTotalAmo()), new BigDecimal(adjAmoStr));
                mSheet.setAdjAmo(bigDecimal.toPlainString());
            }
        } else {
            mSheet.setAdjAmo(VALUE_ZERO);
        }

        //3.保存调整金额 ， 保存积分抵扣信息之后，重新计算金额
        mPosSalCalculator.calcTotalAmo(mSheet);
        // Settlement data is pushed only when an adjustment or exchange is in effect; other
        // callers sync on their own.
        if (isAdjOpen || isExchangeOpen) {
            //刷新 PaymentView信息
            getMvpView().syncSettleSheetData(mSheet, mGoodsSkuItemsList);
        }
    }
}
