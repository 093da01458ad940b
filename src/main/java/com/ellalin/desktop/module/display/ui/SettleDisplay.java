/*
 * Shows the customer a checkout summary on a secondary display. On creation it binds views, sets
 * fallback banner images and shows the welcome or member header. It then requests the shop's focus
 * images, which fill two auto-turning banners. Settlement data arrives later as an event with code
 * 48 carrying a sheet and an account. Those are stored and drive the member header, the amount
 * rows, and the choice between the banner and a payment QR code. mNumberFormatter is only set in
 * initData, so formatting in the event path relies on onCreate having run first.
 */
package com.ellalin.desktop.module.display.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.widget.convenientbanner.ConvenientBanner;
import com.ellalin.android.widget.convenientbanner.holder.CBViewHolderCreator;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.entity.Entity2;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.display.apiservice.ShopApiService;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.helper.AmoAdjHelper;
import com.ellalin.desktop.ui.BasePresentation;
import com.ellalin.utils.android.ScreenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SettleDisplay extends BasePresentation {

    /**
     * banner图片宽度占屏幕宽的比例：0.64
     */
    public static final float BANNER_WIDTH_RATIO = 0.64F;

    /**
     * 放大后的倍数为屏幕宽度的
     */
    public static final int BANNER_ENLARGE_MULTIPLE = 3;

    private LinearLayout mLlVipInfo;
    private ViewGroup mViewQRCode;
    private ImageView mIVQRCode;
    private EntAccount mEntAccount;
    private PosSheet mSheet;

    /**
     * Returning true opts this presentation into the base class's event registration.
     * unregisterPostEvent lets a caller undo it explicitly.
     */
    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    public void unregisterPostEvent(){
        this.unregisterEvent();
    }

    private ConvenientBanner<String> mCBSmall;
    private ConvenientBanner<String> mCBFit;
    private ImageView mIVBannerSmall;
    private ImageView mIVBannerFit;
    private String mFocusImg;
    private LinearLayout mLlBanner;
    private TextView mTvTitle;
    private TextView mTvVipName;
    private TextView mTvVipPhone;
    private LinearLayout mLlVip;
    private TextView mTvBalAmo;
    private TextView mTvScore;

    private TextView mTvSettleQua;
    private LinearLayout mLlScoreDiscount;
    private LinearLayout mLlAdjAmo;
    private TextView mTvSettleTotalAmo;
    private TextView mTvSettleScore;
    private TextView mTvSettleAdjAmo;
    private TextView mTvSettlePayAmo;
    private TextView mTvSettleChangeAmo;
    private LinearLayout mLlCouponAmo;
    private TextView mTvCouponAmo;

    private TextView mTvSettlePayTypeName;

    private NumberFormatter mNumberFormatter;

    public SettleDisplay(Context outerContext, Display display) {
        super(outerContext, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_display_settle);
        initView();
        initData();
    }

    private void initView() {
        mCBSmall = getView(R.id.cb_small);
        mCBFit = getView(R.id.cb_fit);
        mIVBannerSmall = getView(R.id.iv_banner_small);
        mIVBannerFit = getView(R.id.iv_banner_fit);
        mLlBanner = getView(R.id.ll_banner);
        mViewQRCode = getView(R.id.ll_qr_code);
        mIVQRCode = getView(R.id.iv_qr_code);
        mTvVipName = getView(R.id.tv_vip_name);
        mTvVipPhone = getView(R.id.tv_vip_phone);
        mLlVip = getView(R.id.ll_vip);
        mTvBalAmo = getView(R.id.tv_bal_amo);
        mTvScore = getView(R.id.tv_score);
        mLlVipInfo = getView(R.id.ll_vip_info);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);


        mLlScoreDiscount = getView(R.id.ll_score_discount);
        mLlAdjAmo = getView(R.id.ll_adj_amo);
        mTvSettleQua = getView(R.id.tv_settle_qua);
        mTvSettleTotalAmo = getView(R.id.tv_settle_total_amo);
        mTvSettleScore = getView(R.id.tv_settle_score);
        mTvSettleAdjAmo = getView(R.id.tv_settle_adj_amo);
        mTvSettlePayAmo = getView(R.id.tv_settle_pay_amo);
        mTvSettleChangeAmo = getView(R.id.tv_settle_change_amo);
        mTvSettlePayTypeName = getView(R.id.tv_settle_pay_type_name);
        mLlCouponAmo = getView(R.id.ll_coupon_amo);
        mTvCouponAmo = getView(R.id.tv_coupon_amo);
        setupDefaultImage();
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        switch (event.getCode()){
            // Only code 48 is handled. Any other event is left to the base class implementation
            // alone.
            case 48:
                if(event.getData() != null){
                    // This is an unchecked cast. The payload must be an Entity2 whose A is a
                    // PosSheet and whose B is an EntAccount, otherwise getA or getB use fails with
                    // a ClassCastException. The three setup calls afterwards read the fields just
                    // stored.
                    Entity2<PosSheet,EntAccount> entity2 = (Entity2<PosSheet, EntAccount>)event.getData();
                    mSheet = entity2.getA();
                    mEntAccount = entity2.getB();
                    setupVipInfo();
                    setupSettle();
                    setupAccount();
                }
                break;
        }
    }

    private void setupAccount(){
        // A null account leaves the previous pay type name and banner/QR visibility unchanged.
        if(mEntAccount != null){
            mTvSettlePayTypeName.setText(mEntAccount.getAcctName());
            if(isPersonalAccount(mEntAccount.getAcctType())){
                mLlBanner.setVisibility(View.GONE);
                mViewQRCode.setVisibility(View.VISIBLE);
                InfinityImageLoader.share().displayUserImage(mEntAccount.getAcctImg(), mIVQRCode);
            }else{
                mLlBanner.setVisibility(View.VISIBLE);
                mViewQRCode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Types 5 and 7 show the account's collection code image in place of the banner. Any other
     * type restores the banner and hides the QR area.
     */
    private boolean isPersonalAccount(int acctType){
        //需显示收款码的账户类型
        return 5 == acctType || 7 == acctType;
    }

    private void setupSettle(){
        if(mSheet != null){
            // The points-discount row is only shown when the sheet carries a member ID.
            mLlScoreDiscount.setVisibility(TextUtils.isEmpty(mSheet.getVipID())? View.GONE: View.VISIBLE);
            mLlAdjAmo.setVisibility(AmoAdjHelper.canAmoAdj() ? View.VISIBLE : View.GONE);
            mTvSettleTotalAmo.setText(mNumberFormatter.formatRMBMoney(mSheet.getTotalAmo()));
            mTvSettleScore.setText(mNumberFormatter.formatRMBMoney(mSheet.getExchangeAmo()));
            mTvSettleAdjAmo.setText(mNumberFormatter.formatRMBMoney(mSheet.getAdjAmo()));
            mTvSettlePayAmo.setText(mNumberFormatter.formatRMBMoney(mSheet.getPayAmo()));
            mTvSettleChangeAmo.setText(mNumberFormatter.formatRMBMoney(mSheet.getChangeAmo()));
            mTvSettleQua.setText(mNumberFormatter.formatQuantity(mSheet.getQua()));
            // The coupon row is only shown for a non-empty amount that parses above zero. For
            // example "0" or "0.00" hides it and "5.5" shows it. A non-numeric string makes the
            // BigDecimal constructor throw NumberFormatException.
            if(!TextUtils.isEmpty(mSheet.getCouponAmo())){
                BigDecimal couponAmo = new BigDecimal(mSheet.getCouponAmo());
                if(couponAmo.compareTo(BigDecimal.ZERO) > 0){
                    mLlCouponAmo.setVisibility(View.VISIBLE);
                    mTvCouponAmo.setText(mNumberFormatter.formatRMBMoney(mSheet.getCouponAmo()));
                }else{
                    mLlCouponAmo.setVisibility(View.GONE);
                }

            }else{
                mLlCouponAmo.setVisibility(View.GONE);
            }
        }
    }

    private void setupDefaultImage(){
        // The fallback image is the configured screen image if there is one, else the bundled
        // drawable. It stays visible until setupBanner finds focus images and hides it.
        String posScreenImg = ServiceParams.share().getPosScreenImg();
        if(TextUtils.isEmpty(posScreenImg)){
            mIVBannerFit.setImageResource(R.drawable.d2_sub_screen_banner);
            mIVBannerSmall.setImageResource(R.drawable.d2_sub_screen_banner);
        }else{
            InfinityImageLoader.share().displaySystemImage(posScreenImg, mIVBannerSmall);
            InfinityImageLoader.share().displaySystemImage(posScreenImg, mIVBannerFit);
        }
    }

    private void initData() {
        mNumberFormatter = NumberFormatter.share();
        setupVipInfo();
        fetchShop();
    }

    private void fetchShop() {
        String shopID = GlobalVariables.share().getShopID();
        // Only success is handled. On error nothing changes, so the fallback images remain
        // showing.
        new ShopApiService().requestShopDetail(shopID, new OnWebResponseCallback<Shop>() {
            @Override
            public void success(Shop data) {
                super.success(data);
                mFocusImg = data.getFocusImg();
                setupBanner();
            }

            @Override
            public void error(int error, String msg) {

            }
        });
    }

    private void setupBanner() {
        // With no focus images the fallback images stay on top. Otherwise both banners receive the
        // same parsed list, full-size for the fit banner and as thumbnails for the small one.
        if (TextUtils.isEmpty(mFocusImg)) {
            mIVBannerFit.setVisibility(View.VISIBLE);
            mIVBannerSmall.setVisibility(View.VISIBLE);
        } else {
            mIVBannerFit.setVisibility(View.GONE);
            mIVBannerSmall.setVisibility(View.GONE);
            List<String> bannerImgs = filterBannerList(mFocusImg);
            setupFitBanner(bannerImgs);
            setupSmallBanner(bannerImgs);
        }
    }

    private void setupSmallBanner(List<String> bannerImgs) {
        List<String> targetImgs = new ArrayList<>();
        // The screen width in pixels times 0.64 is passed to dp2px as if it were dp, then tripled.
        // For 1920 with dp2px returning 1229 the result is 3687. A larger result is capped at 4095
        // below.
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        //放大3倍的宽度
        int enlargeWidth = DensityUtils.dp2px(this.getContext(), (screenWidth * BANNER_WIDTH_RATIO)) * BANNER_ENLARGE_MULTIPLE;
        int targetWidth = Math.min(enlargeWidth, 4095);
        for(String item : bannerImgs){
            // Each URL is rewritten into a fixed-width thumbnail request, unlike the fit banner,
            // which loads the raw URLs.
            targetImgs.add(OSSImageBuilder.fixedWidthThumb(item, targetWidth));
        }
        mCBSmall.setPages(new CBViewHolderCreator() {
            @Override
            public NetWorkImageHolderView createHolder(View itemView) {
                return new NetWorkImageHolderView(getContext(), itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, targetImgs);
        //开始自动翻页
        mCBSmall.startTurning();
    }

    private void setupFitBanner(List<String> bannerImgs) {
        mCBFit.setPages(new CBViewHolderCreator() {
            @Override
            public NetWorkImageHolderView createHolder(View itemView) {
                return new NetWorkImageHolderView(getContext(), itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, bannerImgs);
        //开始自动翻页
        mCBFit.startTurning();
    }

    /**
     * Splits the stored string on ";" and keeps the text before the first full-width comma in each
     * entry. For example "a.jpg，x;b.jpg" gives [a.jpg, b.jpg]. An empty entry between semicolons
     * yields an empty string. An entry that is only "，" splits to an empty array and is skipped.
     */
    private List<String> filterBannerList(String focusImg){
        String[] imgs = focusImg.split(";");
        List<String> bannerList = new ArrayList<>();
        for (String img : imgs) {
            String[] split = img.split("，");
            if (split.length > 0) {
                bannerList.add(split[0]);
            }
        }
        return bannerList;
    }

    private void setupVipInfo(){
        // With no sheet, or a sheet without a member, the header shows the welcome text built from
        // the current user's base name and hides the member blocks.
        if(mSheet == null || TextUtils.isEmpty(mSheet.getVipID())){
            User myUser = GlobalVariables.share().getMyUser();
            String welcome = getContext().getString(R.string.shop_welcome_hint, myUser.getBaseName());
            mTvTitle.setText(welcome);
            mTvTitle.setVisibility(View.VISIBLE);
            mLlVipInfo.setVisibility(View.GONE);
            mLlVip.setVisibility(View.GONE);
        }else{
            mTvVipName.setText(mSheet.getVipName());
            //中间显示为星号
            String menberPhone = mSheet.getVipPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            mTvVipPhone.setText(menberPhone);
            String score = NumberFormatter.share().formatQuantity(mSheet.getVipScore());
            mTvScore.setText(score);
            String balAmo = NumberFormatter.share().formatRMBMoney(mSheet.getVipBalAmo());
            mTvBalAmo.setText(balAmo);
            mTvTitle.setVisibility(View.GONE);
            mLlVipInfo.setVisibility(View.VISIBLE);
            mLlVip.setVisibility(View.VISIBLE);
        }
    }
}
