/*
 * Declares the model-view-presenter contract for a sales sheet screen. It pairs a View interface,
 * which is told what to render and which dialogs to open, with a Presenter interface bound to that
 * View through IPresenter. The presenter takes a Bundle in init, receives user actions and edits
 * through its on- and set- methods, and exposes the current PosSheet through getSheet. No state or
 * logic lives here; implementations supply both.
 */
package com.ellalin.desktop.module.sales.ui.salsheet;

import android.os.Bundle;

import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.bean.CouponFilter;

import java.util.List;

public class SalSheetContact {

    /**
     * Each method receives the data it shows as arguments, such as the PosSheet, the member or the
     * goods item list.
     */
    public interface View extends ViewFeature {
        void showSheetView(PosSheet posSheet);
        void showSheetDateTips(String sheetDate);
        void showVipView(Vip vip);

        /**
         * 展示已选的优惠券
         * @param posSheet 小票对象
         * @param vip 会员对象
         * @param couponOne 优惠券1
         * @param couponTwo 优惠券2
         * @param couponTextOne 优惠券文本
         * @param couponTextTwo 优惠券文本
         */
        void showSelectedCouponView(PosSheet posSheet, Vip vip,
                                    Coupon couponOne,
                                    Coupon couponTwo,
                                    String couponTextOne,
                                    String couponTextTwo);

        void showCouponView(String vipID);
        void syncSettleSheetData(PosSheet posSheet, List<GoodsSkuItems> goodsSkuItems);
        /**
         * Each boolean picks one of two states. The score toggle, the adjustment toggle and the
         * adjustment and exchange switch and view visibilities each have their own method.
         */
        void toggleScoreUse(boolean isOrNot);
        void toggleAdjView(boolean isOrNot);
        void setAdjSwitchVisibility(boolean isOrNot);
        void setExchangeSwitchVisibility(boolean isOrNot);
        void setAdjViewVisibility(boolean isOrNot);
        void setExchangeViewVisibility(boolean isOrNot);
        void showDiscountDialog(PosSheet posSheet, List<GoodsSkuItems> goodsSkuItems);
        void showCustomAdjDialog(PosSheet posSheet);
        void showGoodsManifestDialog(List<GoodsSkuItems> goodsSkuItems);
        /**
         * Takes the member id, the goods name, the current coupon and the filters that limit which
         * coupons are offered.
         */
        void showSelectCouponDialog(String vipID, String goodsName, Coupon coupon, List<CouponFilter> filters);
        void showVerificateCouponDialog(String verCode, List<CouponFilter> filters);
        void showRemarkDialog(String remark);
        void showDatePickerDialog(String date);

        void showVipScoreDialog(String scoreRule);
    }

    /**
     * Bound to SalSheetContact.View through IPresenter, so an implementation is paired with this
     * View interface.
     */
    public interface Presenter extends IPresenter<SalSheetContact.View> {
        void init(Bundle bundle);
        void syncSheet(PosSheet posSheet);
        void syncPayItemList(List<PayItems> payItems);
        PosSheet getSheet();
        boolean isNoPayItemList();
        boolean isSales();
        /**
         * Selected coupons and verified coupons each have their own setter and their own cancel
         * method.
         */
        void setSelectCoupon(Coupon coupon);
        void setVerificCoupon(Coupon coupon);
        void cancelCoupon();
        void cancelVerificCoupon();

        void onEmployeeChange(Employee employee);
        void onVipChange(Vip vip);
        void onAdjAmoChange(String adjAmo);
        void requestVipScoreRule();
        void editExchangeScore(String curScore);
        void onClose();
        void setSheetIsScore(boolean isOrNot);
        void setAdjOpen(boolean isOrNot);
        void setExchangeOpen(boolean isOrNot);
        void onDiscount();
        void onCouponClick();
        void onGoodsManifest();
        /**
         * Takes no arguments, unlike the View method of the same name, which takes a verification
         * code and filters.
         */
        void showVerificateCouponDialog();
        void onRemark();
        void onRemarkChange(String remark);
        void onSheetDate();
        void onSheetDateChange(String sheetDate);

        /**
         * Discount and fee percentages are passed and returned as String, so parsing and format
         * are left to implementations.
         */
        String getDisPercent();
        String getFeePercent();
        void setDisPercent(String disPercent);
        void setFeePercent(String feePercent);
    }
}
