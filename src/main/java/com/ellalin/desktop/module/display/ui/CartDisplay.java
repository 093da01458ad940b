/*
 * Drives a secondary customer-facing screen that mirrors the current sales sheet, showing the cart
 * lines, totals and VIP details, and, when a goods item is being weighed, a live scale panel fed
 * by one of several scale sources. Setup runs in a fixed order: onCreate inflates the layout,
 * binds views, then reads the stored "weightDevice" setting to decide whether to attach a scale
 * and load the sheet. Sheet data and the cart list load asynchronously from PosSalDBService into
 * the shared fields mSheet and mSheetID. Later events update the sheet, the list, the payment QR
 * code or the shop banners. Dismissing the screen releases any electronic scale it opened.
 */
package com.ellalin.desktop.module.display.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.common.utils.DeviceUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.widget.convenientbanner.ConvenientBanner;
import com.ellalin.android.widget.convenientbanner.holder.CBViewHolderCreator;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.sunmiscale.SunmiScale;
import com.ellalin.desktop.common.weight.WeighResult;
import com.ellalin.desktop.common.weight.WeightHelper;
import com.ellalin.desktop.module.display.DisplayCartGoodsAdapter;
import com.ellalin.desktop.module.display.apiservice.ShopApiService;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.calcbase.AmoCalculator;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.ui.scale.ScaleDeviceFactory;
import com.ellalin.desktop.module.sales.ui.scale.device.BaseScaleDevice;
import com.ellalin.desktop.module.setting.scale.ui.BleBluetoothHelper;
import com.ellalin.desktop.ui.BasePresentation;
import com.ellalin.desktop.ui.widget.CustomerPriceView;
import com.ellalin.utils.android.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车显示页面容器
 */

public class CartDisplay extends BasePresentation {
    /**
     * Serves both as the log tag and as the key under which the data listener is registered on the
     * electronic scale device.
     */
    private String TAG = CartDisplay.class.getSimpleName();
    /**
     * Fraction of the screen width used to size the small banner's thumbnail requests in
     * setupSmallBanner.
     */
    public static final float BANNER_WIDTH_RATIO = 0.64f;
    public static final int BANNER_ENLARGE_MULTIPLE = 3;
    private ViewGroup mViewQRCode;
    private ImageView mIVQRCode;
    private LinearLayout mLlTop;
    private ConvenientBanner<String> mCBSmall;
    private LinearLayout mLlScaleInfoRoot;
    private ConvenientBanner<String> mCBFit;
    private ImageView mIVBannerFit;
    private ImageView mIVBannerSmall;
    private View mViewFit;
    private View mLlSmall;
    private WeightHelper mWeightHelper;
    private TextView mTvVipName;
    private TextView mTvVipPhone;
    private TextView mTvBalAmo;
    private TextView mTvScore;
    private PosSalDBService mPosSalDBService;
    private NumberFormatter mNumberFormatter;
    private RecyclerView mRvGoods;
    /**
     * Goods item being weighed; when it is non-null, initData may switch the screen into scale
     * mode and the cart list always stays visible.
     */
    private GoodsSkuItems mGoodsSkuItems;
    private PosSheet mSheet;
    /**
     * Sheet whose header and lines are shown; it is set by the constructor or by event 21, and
     * getSheet does nothing while it is empty.
     */
    private String mSheetID;
    private DisplayCartGoodsAdapter mDisplayCartGoodsAdapter;
    private LinearLayout mLlVipInfo;
    private ImageView mIvScaleStable;
    private ImageView mIvScaleNet;
    private ImageView mIvScaleZero;
    private TextView mTvScaleWeightHint;
    private TextView mTvScaleWeight;
    private TextView mTvScalePnetHint;
    private TextView mTvScalePnet;
    private ImageView mIvScaleIcon;
    private TextView mTvScaleName;
    private CustomerPriceView mCpvScalePrice;
    private CustomerPriceView mCpvScaleTotal;
    private TextView mTvTitle;
    private SunmiScale mSunmiScale;
    private BaseScaleDevice mElectronicScale;
    private TextView mTvTotalQua;
    private TextView mTvTotalAmo;
    private LinearLayout mLlVip;
    private Calculator mAmoCalculator;
    /**
     * Raw shop focus-image string; while it is empty, event 55 triggers another shop fetch.
     */
    private String mFocusImg;
    /**
     * Tare text passed in by the caller and shown as-is in the tare field when readings come from
     * setting value 5.
     */
    private String peelWeight;

    /**
     * Plain cart mirror with no goods item, so initData never enters scale mode.
     */
    public CartDisplay(Context outerContext, Display display) {
        super(outerContext, display);
    }

    public CartDisplay(Context outerContext, Display display, GoodsSkuItems goodsSkuItems) {
        super(outerContext, display);
        mGoodsSkuItems = goodsSkuItems;
    }

    /**
     * Weighing constructor: the sheet ID lets getSheet load totals and lines, and the goods item
     * enables the scale panel.
     */
    public CartDisplay(Context outerContext, Display display, String sheetID,
                       GoodsSkuItems goodsSkuItems, String peelWeight) {
        super(outerContext, display);
        mSheetID = sheetID;
        mGoodsSkuItems = goodsSkuItems;
        this.peelWeight = peelWeight;
    }

    /**
     * Returning true asks the base presentation to register for events; they arrive in
     * onReceiveEvent.
     */
    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    /**
     * The layout must be set before initView looks up views, and initData needs those views, so
     * the order of these three calls matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_display_cart);
        initView();
        initData();
    }

    private void initView() {
        mCBSmall = getView(R.id.cb_small);
        mCBFit = getView(R.id.cb_fit);

        mIVBannerSmall = getView(R.id.iv_banner_small);
        mIVBannerFit = getView(R.id.iv_banner_fit);

        mTvVipName = getView(R.id.tv_vip_name);
        mTvVipPhone = getView(R.id.tv_vip_phone);
        mLlVip = getView(R.id.ll_vip);

        mTvBalAmo = getView(R.id.tv_bal_amo);
        mTvScore = getView(R.id.tv_score);
        mLlVipInfo = getView(R.id.ll_vip_info);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);

        mRvGoods = getView(R.id.lv_goods);

        mTvTotalQua = getView(R.id.tv_total_qua);
        mTvTotalAmo = getView(R.id.tv_total_amo);

        mViewFit = getView(R.id.fl_fit);
        mLlSmall = getView(R.id.ll_small);

        mIvScaleStable = getView(R.id.iv_scale_stable);
        mIvScaleNet = getView(R.id.iv_scale_net);
        mIvScaleZero = getView(R.id.iv_scale_zero);
        mTvScaleWeightHint = getView(R.id.tv_scale_weight_hint);
        mTvScaleWeight = getView(R.id.tv_scale_weight);
        mTvScalePnetHint = getView(R.id.tv_scale_pnet_hint);
        mTvScalePnet = getView(R.id.tv_scale_pnet);
        mIvScaleIcon = getView(R.id.iv_scale_icon);
        mTvScaleName = getView(R.id.tv_scale_goods_name);
        mCpvScalePrice = getView(R.id.tv_scale_price);
        mCpvScaleTotal = getView(R.id.tv_scale_total);
        mLlScaleInfoRoot = getView(R.id.scale_info_root);
        mLlTop = getView(R.id.ll_top);

        mViewQRCode = getView(R.id.ll_qr_code);
        mIVQRCode = getView(R.id.iv_qr_code);
        // The full-width banner area starts visible; it is hidden later once a goods item or cart
        // lines are shown.
        mViewFit.setVisibility(View.VISIBLE);
        setupDefaultImage();
    }

    /**
     * Falls back to the bundled banner drawable when no screen image is configured; these
     * placeholders stay until setupBanner hides them because shop focus images have arrived.
     */
    private void setupDefaultImage() {
        String posScreenImg = ServiceParams.share().getPosScreenImg();
        if (TextUtils.isEmpty(posScreenImg)) {
            mIVBannerFit.setImageResource(R.drawable.d2_sub_screen_banner);
            mIVBannerSmall.setImageResource(R.drawable.d2_sub_screen_banner);
        } else {
            InfinityImageLoader.share().displaySystemImage(posScreenImg, mIVBannerSmall);
            InfinityImageLoader.share().displaySystemImage(posScreenImg, mIVBannerFit);
        }
    }

    /**
     * Value 0 of the stored setting skips all scale handling and only shows VIP or welcome text.
     * Values 1 (only on a Sunmi device), 3, 4 and 5 attach a scale and load the sheet, but only
     * when a goods item was passed in. Any other value, or a missing goods item, attaches nothing
     * and loads no sheet here. setupView then runs with mSheet still null, which clears both
     * totals until getSheet fills them.
     */
    private void initData() {
        mNumberFormatter = NumberFormatter.share();
        mWeightHelper = new WeightHelper();
        mAmoCalculator = AmoCalculator.share();
        mPosSalDBService = new PosSalDBService();
        mDisplayCartGoodsAdapter = new DisplayCartGoodsAdapter(R.layout.item_display_cart_goods);

        mRvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is bound after the layout manager is set so the list has a way to lay out
        // its rows.
        mDisplayCartGoodsAdapter.bindToRecyclerView(mRvGoods);
        int selectScaleAttr = Remember.getInt("weightDevice", 0);
        if (selectScaleAttr != 0) {
            if (selectScaleAttr == 1) {
                if (DeviceUtils.isSunmiDevice() && mGoodsSkuItems != null) {
                    initSunmiScale();
                    getSheet();
                }
            } else {
                if (selectScaleAttr == 5) {
                    if (mGoodsSkuItems != null) {
                        initBlueToothSacle(selectScaleAttr);
                        getSheet();
                    }
                } else if (selectScaleAttr == 3) {
                    if (mGoodsSkuItems != null) {
                        initElectronicSacle(selectScaleAttr);
                        getSheet();
                    }
                } else if (selectScaleAttr == 4) {
                    if (mGoodsSkuItems != null) {
                        initElectronicSacle(selectScaleAttr);
                        getSheet();
                    }
                }
            }
        } else {
            setupVipInfo();
        }
        setupView();
        fetchShop();
    }

    /**
     * Bluetooth readings arrive through the shared BleBluetoothHelper callback, and a disconnect
     * closes this screen. Each result's net weight becomes both the display text and, rounded to 3
     * decimals, the pNet value. Stability is always passed as false, so the stable, net and zero
     * indicators stay off for this source.
     */
    private void initBlueToothSacle(final int selectScaleAttr) {
        displayGoodsInfo();
        BleBluetoothHelper.getInstance().setConnectProgress(
            new BleBluetoothHelper.ConnectProgress() {
                @Override
                public void onStartConnect() {

                }

                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onDisconnect() {
                    // Asks the user to reconnect the Bluetooth device before weighing again.
                    toast("蓝牙设备断开,请重新链接后称重");
                    dismiss();
                }

                @Override
                public void onResult(WeighResult result) {
                    result.getUnit();
                    float netWeight = result.getNetWeight();

                    String s =
                        mNumberFormatter.formatQuantity(String.valueOf(netWeight), 3);
                    showScaleInfo(String.valueOf(netWeight), Float.parseFloat(s),
                        false, selectScaleAttr);
                }
            });

    }

    /**
     * The device comes from ScaleDeviceFactory for the given setting value, and its local unit is
     * set to WeightHelper's unit so readings match the unit shown in the labels. Results are moved
     * onto the UI thread before touching views, and stability is read from the device when each
     * result is handled.
     */
    private void initElectronicSacle(final int selectScaleAttr) {
        displayGoodsInfo();
        mElectronicScale = ScaleDeviceFactory.create(TAG, selectScaleAttr);
        mElectronicScale.setLocalUnit(mWeightHelper.getUnit());
        mElectronicScale.addOnDataReceivedListener(TAG,
            new BaseScaleDevice.OnDataReceivedListener() {
                @Override
                public void onScaleResult(final String result, final String pNet,
                                          final String tare,
                                          final String initialUnit) {
                    runOnUiThread(() -> {
                        Log.d("onScaleResult",
                            result + " " + pNet + " " + tare + " "
                                + initialUnit);
                        // Example: result "1.2345" becomes pNet 1.235 when the formatter rounds to
                        // 3 decimals, while showScaleInfo separately derives a 4-decimal value for
                        // the zero check.
                        String s = mNumberFormatter.formatQuantity(result, 3);
                        showScaleInfo(result, Float.parseFloat(s),
                            mElectronicScale.isStable(), selectScaleAttr);
                    });
                }

                @Override
                public void getUnit(String unit) {
                }
            });
    }

    /**
     * The Sunmi service reports integer net and gross weights plus a separate status stream; both
     * are posted to the UI thread before views change.
     */
    private void initSunmiScale() {
        displayGoodsInfo();
        mSunmiScale = SunmiScale.getInstance();

        mSunmiScale.getScaleData(this, new SunmiScale.OnScaleCallback() {
            @Override
            public void onScaleSucceed(int netWeight, int grossWeight, boolean isStableStatus) {
                runOnUiThread(() -> showSunmiInfo(netWeight, grossWeight, isStableStatus));
            }

            @Override
            public void onScaleStatus(boolean isHWValid, boolean isOverload, boolean iZVoltageSOC, boolean isIllegalData) {
                runOnUiThread(() -> showScaleStatus(isOverload));
            }

            @Override
            public void onRemoteException(RemoteException e) {
                // Any remote failure replaces both weight fields with the no-weight hint in red.
                mTvScaleWeight.setText(R.string.no_weight_hint);
                mTvScaleWeight.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
                mTvScalePnet.setText(R.string.no_weight_hint);
                mTvScalePnet.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
            }
        });
    }

    /**
     * 显示选中商品信息
     */
    private void displayGoodsInfo() {
        // Switches to the compact layout: the banner area and top bar are hidden, and the scale
        // panel and small banner are shown.
        mViewFit.setVisibility(View.GONE);
        mLlSmall.setVisibility(View.VISIBLE);
        mLlTop.setVisibility(View.GONE);
        mLlScaleInfoRoot.setVisibility(View.VISIBLE);

        InfinityImageLoader.share().displayUserImage(mGoodsSkuItems.getGoodsCoverImg(),
                mIvScaleIcon, R.drawable.global_goods_default);
        mTvScaleName.setText(mGoodsSkuItems.getGoodsName());
        // The unit price is shown together with the goods unit, while the running total starts at
        // a formatted zero until the first reading arrives.
        mCpvScalePrice.setPrice(GlobalVariables.share().getMyUser().getEntID(), mNumberFormatter.formatMoney(mGoodsSkuItems.getPrice()), mGoodsSkuItems.getUnit());
        mCpvScaleTotal.setPrice(GlobalVariables.share().getMyUser().getEntID(), mNumberFormatter.formatMoney("0"));

        mTvScaleWeight.setText("0.000");
        mTvScalePnet.setText("0.000");

        // The weight label starts as gross weight; showScaleInfo and showSunmiInfo switch it to
        // net weight once readings arrive.
        mTvScaleWeightHint.setText(mContext.getString(R.string.gross_weight_with_bracket_xx, mWeightHelper.getUnit()));
        mTvScalePnetHint.setText(mContext.getString(R.string.tare_weight_with_bracket_xx, mWeightHelper.getUnit()));

    }

    /**
     * 显示电子秤信息
     */
    private void showScaleInfo(String result, float pNet,
                               boolean isStable, int selectScaleAttr) {

        // netWeight is the 4-decimal form of result and is used only to decide whether the zero
        // indicator lights.
        String s = mNumberFormatter.formatQuantity(result, 4);
        float netWeight = Float.parseFloat(s);

        mTvScaleWeightHint.setText(mContext.getString(
            R.string.net_weight_with_bracket_xx,
            mWeightHelper.getUnit()));
        mTvScaleWeight.setText(result);
        // Setting values 3 and 4 always show a zero tare, value 5 shows the caller's peelWeight,
        // and any other value leaves the tare text untouched.
        if (selectScaleAttr == 3 || selectScaleAttr == 4) {
            mTvScalePnet.setText("0.000");
        } else if (selectScaleAttr == 5) {
            mTvScalePnet.setText(peelWeight);
        }

        mIvScaleStable.setActivated(isStable);
        // The net indicator needs both a stable reading and a positive pNet; the zero indicator
        // needs stability and an exact 0 after 4-decimal rounding.
        mIvScaleNet.setActivated(isStable && pNet > 0);
        mIvScaleZero.setActivated(isStable && netWeight == 0);
        // The line total is the raw result times the unit price, formatted as money; for example,
        // result "1.5" at price "8" gives 12.
        mCpvScaleTotal.setPrice(GlobalVariables.share().getMyUser().getEntID(),
            mNumberFormatter.formatMoney(mAmoCalculator.multiply(result, mGoodsSkuItems.getPrice())));
    }

    /**
     * The weight label reads gross only while the gross value is 0 and net otherwise. The main
     * weight field shows netWeight and the tare field shows grossWeight, each converted by
     * WeightHelper.getWeight. The total uses the same converted net weight.
     */
    private void showSunmiInfo(int netWeight, int grossWeight, boolean isStableStatus) {
        //毛重、称重面板显示
        if (grossWeight == 0) {
            mTvScaleWeightHint.setText(mContext.getString(R.string.gross_weight_with_bracket_xx, mWeightHelper.getUnit()));
        } else {
            mTvScaleWeightHint.setText(mContext.getString(R.string.net_weight_with_bracket_xx, mWeightHelper.getUnit()));
        }
        mTvScaleWeight.setText(mWeightHelper.getWeight(netWeight));
        mTvScalePnet.setText(mWeightHelper.getWeight(grossWeight));

        mIvScaleStable.setActivated(isStableStatus);
        // The net indicator here depends on grossWeight being positive, not on the net value.
        mIvScaleNet.setActivated(isStableStatus && grossWeight > 0);
        mIvScaleZero.setActivated(isStableStatus && netWeight == 0);
        String totalWeight = mWeightHelper.getWeight(netWeight);
        mCpvScaleTotal.setPrice(GlobalVariables.share().getMyUser().getEntID(),
                mNumberFormatter.formatMoney(mAmoCalculator.multiply(totalWeight, mGoodsSkuItems.getPrice())));
    }

    /**
     * Underload is checked first, so it takes precedence over overload when both hold. Each error
     * case shows its message in red and turns off the indicators. The normal case only restores
     * white text and leaves the weight text to be replaced by the next weight callback.
     */
    private void showScaleStatus(boolean isOverload) {
        if (mSunmiScale.isUnderLoad()) {
            mTvScaleWeight.setText(R.string.under_load);
            mIvScaleStable.setActivated(false);
            mTvScaleWeight.setActivated(false);
            mIvScaleZero.setActivated(false);
            mTvScaleWeight.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
        } else if (isOverload) {
            mTvScaleWeight.setText(R.string.overload);
            mIvScaleStable.setActivated(false);
            mTvScaleWeight.setActivated(false);
            mIvScaleZero.setActivated(false);
            mTvScaleWeight.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));

        } else {
            mTvScaleWeight.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    /**
     * Requests shop details only when a shop ID is set; success stores the focus images and
     * rebuilds both banners. Errors are ignored, so the placeholder images stay and event 55 can
     * retry later.
     */
    private void fetchShop() {
        String shopId = GlobalVariables.share().getShopID();
        ShopApiService shopApiService = new ShopApiService();
        if (!TextUtils.isEmpty(shopId)) {
            shopApiService.requestShopDetail(shopId, new OnWebResponseCallback<Shop>() {
                @Override
                public void success(Shop shop) {
                    super.success(shop);
                    mFocusImg = shop.getFocusImg();
                    setupBanner();
                }

                @Override
                public void error(int code, String msg) {
                }
            });
        }
    }

    /**
     * Lets the owner stop event delivery before this presentation goes away.
     */
    public void unregisterPostEvent() {
        unregisterEvent();
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        int code = event.getCode();
        // Code 51 updates the payment QR code; 21 optionally sets a new sheet ID and reloads the
        // sheet and its lines; 23 reloads only the lines; 55 retries the shop fetch, but only
        // while no focus images have been stored.
        switch (code) {
            case 51:
                EntAccount entAccount = (EntAccount) event.getData();
                showQrImage(entAccount);
                break;

            case 21:
                if (event.getData() != null) {
                    mSheetID = (String) event.getData();
                }
                getSheet();
                break;
            case 23:
                getGoodsSkuItems();
                break;

            case 55:
                if (TextUtils.isEmpty(mFocusImg)) {
                    fetchShop();
                }
                break;
        }
    }

    /**
     * The QR view is shown only for a non-null account whose type passes isPersonalAccount; in
     * every other case it is hidden.
     */
    private void showQrImage(EntAccount entAccount) {
        if (entAccount != null) {
            if (isPersonalAccount(entAccount.getAcctType())) {
                mViewQRCode.setVisibility(View.VISIBLE);
                InfinityImageLoader.share().displayUserImage(entAccount.getAcctImg(),
                        mIVQRCode);
            } else {
                mViewQRCode.setVisibility(View.GONE);
            }
        } else {
            mViewQRCode.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the sheet header and the line list as two independent asynchronous calls. The header
     * callback refreshes totals and VIP info, and the list callback refreshes the cart. Header
     * load errors are ignored, so the previous values stay on screen.
     */
    private void getSheet() {
        if (!TextUtils.isEmpty(mSheetID)) {
            mPosSalDBService.getSheet(mSheetID, new OnResponseCallback<PosSheet>() {
                @Override
                public void success(PosSheet data) {
                    mSheet = data;
                    setupView();
                    setupVipInfo();
                }

                @Override
                public void error(int code, String msg) {
                }
            });

            getGoodsSkuItems();
        }
    }

    /**
     * With a goods item being weighed, the compact list layout is kept even for an empty list.
     * Otherwise an empty or null list brings back the full-width banner and the empty state, and a
     * non-empty list shows the compact layout.
     */
    private void getGoodsSkuItems() {
        mPosSalDBService.getGoodsSkuItemsList(mSheetID,
                new OnDataResponseCallback<List<GoodsSkuItems>>() {

                    @Override
                    public void success(List<GoodsSkuItems> data) {
                        super.success(data);

                        if (mGoodsSkuItems != null) {
                            mViewFit.setVisibility(View.GONE);
                            mLlSmall.setVisibility(View.VISIBLE);
                            mDisplayCartGoodsAdapter.setNewData(data);
                            scrollToBottom();
                        } else if (data == null || data.isEmpty()) {
                            mViewFit.setVisibility(View.VISIBLE);
                            mLlSmall.setVisibility(View.GONE);
                            showStateEmpty();
                        } else {
                            mViewFit.setVisibility(View.GONE);
                            mLlSmall.setVisibility(View.VISIBLE);
                            mDisplayCartGoodsAdapter.setNewData(data);
                            scrollToBottom();
                        }
                    }
                });
    }

    /**
     * Scrolls to the last row so the most recently added line is visible.
     */
    private void scrollToBottom() {
        mRvGoods.scrollToPosition(mDisplayCartGoodsAdapter.getItemCount() - 1);
    }

    /**
     * An empty focus-image string keeps the static placeholders. Otherwise the placeholders are
     * hidden and both carousels get the same parsed list, with the small one using resized
     * thumbnails.
     */
    private void setupBanner() {
        if (TextUtils.isEmpty(mFocusImg)) {
            mIVBannerFit.setVisibility(View.VISIBLE);
            mIVBannerSmall.setVisibility(View.VISIBLE);
        } else {
            mIVBannerFit.setVisibility(View.GONE);
            mIVBannerSmall.setVisibility(View.GONE);

            List<String> imageList = filterBannerList(mFocusImg);
            setupSmallBanner(imageList);
            setupFitBanner(imageList);
        }
    }

    /**
     * Splits on ";" into image entries and keeps the text before the first full-width comma in
     * each. For example, "a.jpg，x;b.jpg" yields [a.jpg, b.jpg]. An entry made only of full-width
     * commas splits to an empty array and is skipped.
     */
    private List<String> filterBannerList(String blurredUrlStr) {
        String[] splitedBanner = blurredUrlStr.split(";");
        List<String> imageList = new ArrayList<>();
        for (String imgStr : splitedBanner) {
            String[] splitedImg = imgStr.split("，");
            if (splitedImg.length > 0) {
                imageList.add(splitedImg[0]);
            }
        }
        return imageList;
    }

    /**
     * The full-width carousel uses the original URLs and starts turning automatically once its
     * pages are set.
     */
    private void setupFitBanner(List<String> imageList) {
        mCBFit.setPages(new CBViewHolderCreator() {
            @Override
            public NetWorkImageHolderView createHolder(View itemView) {

                return new NetWorkImageHolderView(getContext(), itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, imageList);
        mCBFit.startTurning();
    }

    /**
     * The banner width is the screen width times 0.64, passed to DensityUtils.dp2px and capped at
     * 4095. For example, a width of 1280 gives 819.2, which becomes 1638 at a factor of 2. Each
     * URL is then rewritten by OSSImageBuilder to request a thumbnail of that fixed width.
     */
    private void setupSmallBanner(List<String> imageList) {
        List<String> imageThumbList = new ArrayList<>();
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        float bannerWidth = screenWidth * BANNER_WIDTH_RATIO;
        int bannerWidthPx = DensityUtils.dp2px(getContext(), bannerWidth);
        // thumbnail width is capped at 4095 px
        int thumbWidthPixel = Math.min(bannerWidthPx, 4095);

        for (String url : imageList) {
            imageThumbList.add(OSSImageBuilder.fixedWidthThumb(url, thumbWidthPixel));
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
        }, imageThumbList);
        mCBSmall.startTurning();
    }

    /**
     * When no sheet is loaded, both totals are set to null, which clears any earlier values.
     */
    private void setupView() {
        String totalQua = null;
        String totalAmo = null;

        if (mSheet != null) {
            totalQua = NumberFormatter.share().formatQuantity(mSheet.getQua());
            totalAmo = NumberFormatter.share().formatRMBMoney(mSheet.getTotalAmo());

        }
        mTvTotalQua.setText(totalQua);
        mTvTotalAmo.setText(totalAmo);
    }

    /**
     * A sheet with a VIP ID shows the member's name, masked phone, score and balance, and hides
     * the welcome title. Otherwise the title shows a welcome built from the logged-in user's base
     * name, and the VIP views are hidden.
     */
    private void setupVipInfo() {
        if (mSheet != null && !TextUtils.isEmpty(mSheet.getVipID())) {
            mTvVipName.setText(mSheet.getVipName());

            String vipPhone = mSheet.getVipPhone();
            // Keeps the first 3 and last 4 of 11 digits in a row; for example, 13812345678 becomes
            // 138****5678.
            String phoneRegex = "(\\d{3})\\d{4}(\\d{4})";
            String replacedPhone = vipPhone.replaceAll(phoneRegex, "$1****$2");
            mTvVipPhone.setText(replacedPhone);

            String vipScore = NumberFormatter.share().formatQuantity(mSheet.getVipScore());
            mTvScore.setText(vipScore);

            String vipBalAmo = NumberFormatter.share().formatRMBMoney(mSheet.getVipBalAmo());
            mTvBalAmo.setText(vipBalAmo);
            mTvTitle.setVisibility(View.GONE);
            mLlVipInfo.setVisibility(View.VISIBLE);
            mLlVip.setVisibility(View.VISIBLE);

        } else {
            User myUser = GlobalVariables.share().getMyUser();
            String shopWelcome = getContext().getString(R.string.shop_welcome_hint, myUser.getBaseName());
            mTvTitle.setText(shopWelcome);
            mTvTitle.setVisibility(View.VISIBLE);
            mLlVipInfo.setVisibility(View.GONE);
            mLlVip.setVisibility(View.GONE);
        }
    }

    /**
     * The electronic scale is released before the presentation closes; the Bluetooth disconnect
     * callback also ends up here.
     */
    @Override
    public void dismiss() {
        if (mElectronicScale != null) {
            mElectronicScale.onRelease(true);
        }
        super.dismiss();
    }

    /**
     * Only account types 5 and 7 count here, and only those show the QR image.
     */
    private boolean isPersonalAccount(int type) {
        return 5 == type || 7 == type;
    }

}
