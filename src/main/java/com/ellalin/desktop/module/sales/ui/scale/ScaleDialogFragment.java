/*
 * Weighs a single goods item on a connected scale inside a dialog, shows the weight, tare, unit
 * price and amount, and hands the priced item to a listener when the add button is pressed.
 * afterCreate calls initView, initEvent and initData in that order. initData loads the goods and
 * its price from the arguments, then reads the stored "weightDevice" setting to choose a weight
 * source: the SunmiScale callbacks, or a BaseScaleDevice from ScaleDeviceFactory, extended by a
 * USB connect listener or the BLE helper. Each reading updates the weight text and status icons
 * and the amount; stable readings also set the item's quantity and amount, enable the add button
 * and trigger a voice announcement, once per new weight. Tare and zero buttons switch on the same
 * setting, showDisplay mirrors state to DisplayService, and onDestroy unregisters every source.
 */
package com.ellalin.desktop.module.sales.ui.scale;

import android.content.Intent;
import android.nfc.FormatException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;

import com.ellalin.android.audioplayer.AudioCombinedPlayer;
import com.ellalin.android.audioplayer.bean.WeightAudioInfo;
import com.ellalin.android.audioplayer.pathprovider.WeightUnitPathProvider;
import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.common.utils.DeviceUtils;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.VipPrice;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.sunmiscale.SunmiScale;
import com.ellalin.desktop.common.usb.USBPrinter;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.common.weight.SENSSUNWeighting;
import com.ellalin.desktop.common.weight.WeighResult;
import com.ellalin.desktop.common.weight.WeightHelper;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.display.service.DisplayService;
import com.ellalin.desktop.module.display.ui.CartDisplay;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.sales.calcbase.AmoCalculator;
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory;
import com.ellalin.desktop.module.sales.ui.scale.device.BaseScaleDevice;
import com.ellalin.desktop.module.sales.ui.scale.device.CommonWeighResult;
import com.ellalin.desktop.module.sales.ui.weighingdialog.GoodsWeighingDialog;
import com.ellalin.desktop.module.setting.scale.ui.BleBluetoothHelper;
import com.ellalin.desktop.ui.widget.CustomerPriceView;
import com.ellalin.desktop.utils.WeightUtils;
import com.ellalin.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Create instances only through newInstance so the argument bundle exists. The listener setters
 * can be called any time before the add button is pressed, because each listener is read only at
 * click or USB-event time.
 */
public class ScaleDialogFragment extends BaseDialogFragment {

    /**
     * Passed as the key both to ScaleDeviceFactory.create and to addOnDataReceivedListener, so the
     * device associates this dialog's registration with this class name.
     */
    private String TAG = ScaleDialogFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read back in initData, so the two must stay in step.
     */
    private final static String ARGS_GOODS_ID="ARGS_GOODS_ID";

    private final static String ARGS_VIP_PRICE="ARGS_VIP_PRICE";

    private final static String ARGS_SHEET_ID="ARGS_SHEET_ID";

    private AmoCalculator mAmoCalculator;

    private NumberFormatter mNumberFormatter;

    private TextView mTvTitle;

    private LinearLayout mLlClose;

    private TextView mTvScaleMaxWeight;

    private TextView mTvScaleMinWeight;

    private TextView mTvScaleDivision;

    private TextView mTvScaleAccuracy;

    private ImageView mIvScaleStable;

    private ImageView mIvScaleNetWeight;

    private ImageView mIvScaleZero;

    private SunmiScale mSunmiScale;

    private TextView mTvScaleNetWeight;

    private TextView mTvScaleNetWeightDescription;

    private TextView mTvScaleTareWeight;

    private TextView mTvScaleTareWeightDescription;

    private CardView mCvScaleClearZero;

    private CardView mCvScaleClearTare;

    private CardView mCvScalePresetTare;

    private CardView mCvScaleTare;

    private ImageView mIvGoodsImage;

    private TextView mTvGoodsName;

    private CustomerPriceView mCpvGoodsPrice;

    private CustomerPriceView mCpvGoodsAmo;

    private CardView mCvAdd;

    /**
     * When null, pressing add only resets the customer display and nothing receives the item.
     */
    private OnItemsAddListener mOnItemsAddListener;

    /**
     * Called only from the USB connect and disconnect callbacks registered for device setting 3,
     * and always with true.
     */
    private OnUsbChangeListener mOnUsbChangeListener;

    /**
     * Kept in a field so that onDestroy can remove exactly the instance that was added to
     * USBPrinter.
     */
    private USBPrinter.OnUsbConnectListener mOnUsbConnectListener;

    private CartDisplay mCartDisplay;

    private WeightHelper mWeightHelper;

    /**
     * Stays null when no arguments were given or the goods id was not found locally, so every
     * reading path checks it before writing quantity or amount.
     */
    private GoodsSkuItems mItems;

    /**
     * Set by showScaleStatus: false while the Sunmi scale reports under-load or overload, which
     * stops showScaleInfo from overwriting the warning text with numbers.
     */
    private boolean mScaleNormal = true;

    private LinearLayout mLlOperate;

    /**
     * True only on a Sunmi device whose stored weight device is 0 or 1. It selects the built-in
     * scale path in initData and the unit labels later on.
     */
    private boolean isSummi = false;
    /**
     * Display name of the configured weighing unit, resolved from the enterprise parameter. It
     * remains null when that parameter is missing and becomes the device's local unit.
     */
    private String symbol;
    private String otherUnit;
    private Handler mScaleHandler;
    private Space mSpaceOperate;
    private LinearLayout mLLConfig;
    private Space mSpaceConfigBottom;
    /**
     * Last net weight that was announced by voice, compared with new stable readings so that the
     * same weight is not spoken twice in a row.
     */
    private float mAudioWeight;
    private LivingWeightHelper mLivingWeightHelper;
    /**
     * Stored switch that gates startAduioPlayer; it defaults to true when never saved.
     */
    private boolean mIsAudit;
    /**
     * Number of consecutive in-tolerance differences to collect before a BLE reading is locked;
     * locking happens on the reading after the list reaches this size.
     */
    private int mMissCount = 6;
    /**
     * Raw net weight of the most recent reading, written by both the device and the BLE paths. It
     * is the reference for change detection and for the delayed announce check.
     */
    private float mPrevioudDelay;
    private String mPreviousWeight = "";
    /**
     * Tolerance read from storage, defaulting to 0. Because the checks use strict less-than, a
     * value of 0 lets no difference pass, so a BLE reading never locks.
     */
    private float mMissWeight;
    private BaseScaleDevice otherScaleDevice;
    /**
     * Raw net weight of the locked BLE reading; 0 means no lock is held. While a lock is held,
     * later readings leave the shown weight unchanged.
     */
    private float mLastStableWeight = 0f;
    /**
     * Differences collected while counting toward a lock; cleared on any out-of-tolerance reading,
     * on a stable reading, and after a lock.
     */
    private List<Float> mMissFloatData = new ArrayList<>(10);
    /**
     * Tare text sent to DisplayService as extra data3. Only the setting 5 buttons change it, and
     * it is null until one of them is pressed.
     */
    private String peelWeight;
    private String mSheetId;
    private BleBluetoothHelper bluetoothHelper;


    /**
     * Packs the goods id, an optional VipPrice and the sheet id into the arguments; initData falls
     * back to a new VipPrice when none was passed.
     */
    public static ScaleDialogFragment newInstance(String goodsId, VipPrice vipPrice, String sheetId) {
        Bundle args = new Bundle();
        args.putString(ARGS_GOODS_ID, goodsId);
        args.putParcelable(ARGS_VIP_PRICE, vipPrice);
        args.putString(ARGS_SHEET_ID, sheetId);
        ScaleDialogFragment fragment = new ScaleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_scale;
    }

    /**
     * Copy of the stored "weightDevice" value, set in initData. Every button handler switches on
     * it, so handlers only act once initData has run.
     */
    private int selectScaleAttr;
    @Override
    public void onStart() {
        super.onStart();

        // Sizes the dialog window to 60% of the screen width with wrap-content height; for
        // example, a 1920 px wide screen gives 1152 px.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (DensityUtils.getScreenWidth(mContext) * 0.6);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    /**
     * initView must come first because initEvent and initData use the views. The click handlers
     * read selectScaleAttr only when clicked, so it is already set by then.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mTvTitle = (TextView) getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = (LinearLayout) getView(R.id.ll_close);
        mTvScaleMaxWeight = (TextView) getView(R.id.tv_scale_max_weight);
        mTvScaleMinWeight = (TextView) getView(R.id.tv_scale_min_weight);
        mTvScaleDivision = (TextView) getView(R.id.tv_scale_division);
        mTvScaleAccuracy = (TextView) getView(R.id.tv_scale_accuracy);
        mIvScaleStable = (ImageView) getView(R.id.iv_scale_stable);
        mIvScaleNetWeight = (ImageView) getView(R.id.iv_scale_net_weight);
        mIvScaleZero = (ImageView) getView(R.id.iv_scale_zero);
        mLlOperate = (LinearLayout) getView(R.id.ll_operate);
        mLLConfig = (LinearLayout) getView(R.id.ll_weight_config_title);
        mSpaceOperate = (Space) getView(R.id.space_operate);
        mSpaceConfigBottom = (Space) getView(R.id.space_weight_config_bottom);
        mTvScaleNetWeightDescription = (TextView) getView(R.id.tv_scale_net_weight_description);
        mTvScaleNetWeight = (TextView) getView(R.id.tv_scale_net_weight);
        mTvScaleTareWeightDescription = (TextView) getView(R.id.tv_scale_tare_weight_description);
        mTvScaleTareWeight = (TextView) getView(R.id.tv_scale_tare_weight);
        mCvScaleClearZero = (CardView) getView(R.id.cv_clear_zero);
        mCvScaleClearTare = (CardView) getView(R.id.cv_clear_tare);
        mCvScalePresetTare = (CardView) getView(R.id.cv_preset_tare);
        mCvScaleTare = (CardView) getView(R.id.cv_tare);
        mIvGoodsImage = (ImageView) getView(R.id.iv_goods_image);
        mTvGoodsName = (TextView) getView(R.id.tv_goods_name);
        mCpvGoodsPrice = (CustomerPriceView) getView(R.id.cpv_goods_price);
        mCpvGoodsAmo = (CustomerPriceView) getView(R.id.cpv_goods_amo);
        mCvAdd = (CardView) getView(R.id.cv_add);

        // Starts the tare field at zero with three decimals, the same format used for every weight
        // this dialog displays.
        mTvScaleTareWeight.setText("0.000");
    }

    private void initEvent() {
        // Resets the customer display with status 0 before dismissing, so the external screen does
        // not keep showing this item.
        mLlClose.setOnClickListener(view -> {
            showDisplay(0);
            dismiss();
        });

        mCvScaleClearZero.setOnClickListener(view -> {
            // Dispatches on the stored device: 1 asks the Sunmi scale to zero, 3 and 4 only reset
            // the tare text, 5 resets the tare and sends a zero command over BLE, and 2 does
            // nothing.
            switch (selectScaleAttr) {
                case 1:
                    mSunmiScale.clearZero(() -> Logger.d("清零成功"));
                    break;

                case 2:

                    break;
                // No break here, so device 3 runs the same tare-text reset as device 4.
                case 3:

                case 4:
                    mTvScaleTareWeight.setText("0.000");
                    break;
                // peelWeight is reset before showDisplay(3) so the display receives the cleared
                // tare. The BLE command is sent only once the helper was created for setting 5.
                case 5:
                    peelWeight = "0.000";
                    showDisplay(3);
                    if (null != bluetoothHelper) {//清零
                        bluetoothHelper.sendMessage(SENSSUNWeighting.toZero());
                    }
                    break;
            }
        });

        // Only devices 1 and 5 respond. Device 5 resets the tare and sends the same zero command
        // that the clear-zero button sends.
        mCvScaleClearTare.setOnClickListener(view -> {
            switch (selectScaleAttr) {
                case 1:
                    mSunmiScale.clearTare(new SunmiScale.OnClearTareCallback() {
                        @Override
                        public void onClearTareSucceed() {
                            Logger.d("清皮成功");
                        }

                        @Override
                        public void onClearTareFailed(String errMsg) {
                            toast(errMsg);
                        }
                    });
                    break;
                case 5:
                    peelWeight = "0.000";
                    showDisplay(3);
                    if (null != bluetoothHelper) {//清零
                        bluetoothHelper.sendMessage(SENSSUNWeighting.toZero());
                    }
                    break;
            }
        });

        // Preset tare for device 1 opens a numeric entry dialog; devices 3 and 4 reset the tare
        // text, and device 5 takes the current weight as tare.
        mCvScalePresetTare.setOnClickListener(view -> {

            switch (selectScaleAttr) {
                case 1:
                    // A preset tare is refused while the Sunmi scale already holds a tare weight,
                    // and the user is told why.
                    if (mSunmiScale.hasTareWeight()) {
                        toast(R.string.scale_exist_preset_tare_weight_cannot_tare);
                    } else {
                        GoodsWeighingDialog dialog = new GoodsWeighingDialog();
                        // The entered value goes straight to presetTare. Each of the three
                        // callbacks dismisses the entry dialog, so it closes whether the call
                        // succeeds, fails or throws.
                        dialog.setInteractionListener(tareWeight -> mSunmiScale.presetTare(tareWeight, new SunmiScale.OnPresetTareCallback() {
                            @Override
                            public void onPresetTareSucceed() {
                                dialog.dismiss();
                                Logger.d("数字去皮成功");
                            }

                            @Override
                            public void onPresetTareFailed(String errMsg) {
                                dialog.dismiss();
                                toast(errMsg);
                            }

                            @Override
                            public void onRemoteException(RemoteException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }));
                        dialog.show(getChildFragmentManager(), null);
                    }
                    break;
                case 2:
                    break;
                case 3:

                case 4:
                    mTvScaleTareWeight.setText("0.000");
                    break;
                case 5:
                    // Uses the displayed net weight text as the tare, so the tare carries the same
                    // three-decimal formatting and unit as the screen.
                    String netWeight = mTvScaleNetWeight.getText().toString();
                    peelWeight = netWeight;
                    mTvScaleTareWeight.setText(netWeight);
                    if (null != bluetoothHelper) {
                        bluetoothHelper.sendMessage(SENSSUNWeighting.toPeeling());
                    }
                    showDisplay(3);

                    break;
            }
        });

        mCvScaleTare.setOnClickListener(view -> {

            switch (selectScaleAttr) {
                // Device 1 delegates taring to the Sunmi scale and only logs success; the
                // displayed values change when the next scale callback arrives.
                case 1:
                    mSunmiScale.tare(() -> {
                        Logger.d("去皮成功");
                    });
                    break;
                case 2:

                    break;
                case 3:

                case 4:
                    mTvScaleTareWeight.setText("0.000");
                    break;
                case 5:

                    // The tare shown is also kept in peelWeight for the customer display.
                    peelWeight = mTvScaleNetWeight.getText().toString();
                    mTvScaleTareWeight.setText(peelWeight);
                    // The local tare text and peelWeight are updated before the peel command goes
                    // out, and showDisplay then pushes the new tare.
                    if (null != bluetoothHelper) {
                        bluetoothHelper.sendMessage(SENSSUNWeighting.toPeeling());
                    }
                    showDisplay(3);

                    break;
            }
        });

        // Resets the customer display, then passes mItems, with the quantity and amount written by
        // the last stable reading, to the listener.
        mCvAdd.setOnClickListener(view -> {
            showDisplay(0);
            if (mOnItemsAddListener != null) {
                mOnItemsAddListener.onItemsAdd(mItems);
            }
        });
    }

    /**
     * Loads configuration and goods before wiring a weight source, because the source callbacks
     * use mItems, the tolerance and the unit symbol.
     */
    private void initData() {

        symbol = null;
        // Read before initLivingWeight, which passes this tolerance to LivingWeightHelper.setup,
        // so the order of these calls matters.
        mMissWeight = Remember.getFloat("BLUE_TOOTH_MISS_WEIGHT", 0);
        mIsAudit = Remember.getBoolean("BLUE_TOOTH_SCALE_AUDIT_SWITCH", true);

        // The parameter value holds an option ID; the loop swaps it for the matching option's
        // name. If no option matches, the raw value stays in symbol.
        SysParams curCust = GlobalVariables.share().getEntSysParams(GlobalVariables.share().getMyUser().getEntID()).get(SysParamsType
                .WeighingUnit
                .getType());
        if (null != curCust) {
            symbol = curCust.getParmValue();
            List<Item<Object>> objects = curCust.parseParmOption();
            for (Item<Object> object : objects) {
                if (object.getID().equals(symbol)) {
                    symbol = object.getName();
                    break;
                }
            }
        }
        // Must run after mMissWeight is loaded, since setup takes the tolerance once.
        initLivingWeight();
        mNumberFormatter = NumberFormatter.share();
        mAmoCalculator = AmoCalculator.share();
        mWeightHelper = new WeightHelper();
        mScaleHandler = new Handler();
        // Without arguments, mItems and mSheetId stay null and the dialog shows scale data only.
        if (getArguments() != null) {
            mSheetId = getArguments().getString(ARGS_SHEET_ID);
            Goods goods = new GoodsLocalDataService().getGoods(getArguments().getString(ARGS_GOODS_ID));
            if (goods != null) {
                mItems = new GoodsSkuItemsFactory().createGoodsSkuItems(goods);
                VipPrice vipPrice = getArguments().getParcelable(ARGS_VIP_PRICE);
                if (vipPrice == null) {
                    vipPrice = new VipPrice();
                }
                // The default price id is parsed as an integer and used as an index into
                // DefPriceType values; for example, "2" selects the third constant.
                int defPriceId = Integer.parseInt(vipPrice.getDefPriceId());
                BaseGoodsSkuItems.DefPriceType priceType = BaseGoodsSkuItems.DefPriceType.values()[defPriceId];
                // A missing or unparsable discount falls back to 1, so the type price is used
                // without reduction.
                BigDecimal discount = NumberUtils.formatBigDecimal(vipPrice.getDiscount(), BigDecimal.ONE);
                String price = mItems.priceForType(priceType,discount).toPlainString();
                // When discounts cannot be edited, the POS price replaces the discounted type
                // price.
                if (!mItems.isAllowEditDiscount()) {
                    price = mItems.getPosPrice();
                }
                // A price already on the item takes precedence; the computed price is only filled
                // in when the item's price is empty.
                if (TextUtils.isEmpty(mItems.getPrice())) {
                    mItems.setPrice(price);
                }
            }
        }

        // Sends the item and sheet id to the customer display right away; peelWeight is still null
        // at this point unless set earlier.
        showDisplay(3);


        // Obtained on every path because the capacity, division and accuracy labels below read
        // from it even when another scale is used.
        mSunmiScale = SunmiScale.getInstance();

        selectScaleAttr = Remember.getInt("weightDevice", 0);

        boolean self;
        // Only a Sunmi device with setting 0 or 1 uses the built-in scale; any other combination
        // goes to the external device path.
        if (DeviceUtils.isSunmiDevice()) {

            self = (selectScaleAttr == 0 || selectScaleAttr == 1);
        } else {

            self = false;
        }
        isSummi = self;


        // External scales start with add disabled and grey; only a qualifying reading enables it.
        // The operate row is hidden here, and setting 5 shows it again.
        if (!isSummi) {
            mCvAdd.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_DCDCDC));
            mCvAdd.setEnabled(false);
            mLLConfig.setVisibility(View.VISIBLE);
            mLlOperate.setVisibility(View.GONE);
            mLLConfig.setVisibility(View.GONE);
            mSpaceOperate.setVisibility(View.VISIBLE);
            mSpaceConfigBottom.setVisibility(View.VISIBLE);

            int weightDevice = Remember.getInt("weightDevice", 0);

            // Created from the same stored setting. setLocalUnit receives the resolved symbol,
            // possibly null, which later drives label text and unit conversion.
            otherScaleDevice = ScaleDeviceFactory.create(TAG, weightDevice);

            otherScaleDevice.setLocalUnit(symbol);

            switch (weightDevice) {
                case 3:
                    // Setting 3 registers a USB connect listener that reports every connect and
                    // disconnect as a change, then continues into case 4 with no break.
                    mOnUsbConnectListener = new USBPrinter.OnUsbConnectListener() {
                        @Override
                        public void onPermission(boolean hasPermission) {

                        }

                        @Override
                        public void onConnected() {
                            usbChange();
                        }

                        @Override
                        public void onDisconnect() {
                            usbChange();
                        }

                        private void usbChange() {
                            if (null != mOnUsbChangeListener) {
                                mOnUsbChangeListener.onChange(true);
                            }
                        }
                    };
                    USBPrinter.getInstance().addOnUsbConnectListener(mOnUsbConnectListener);
                // Settings 3 and 4 both receive readings through this data listener; all view work
                // inside onScaleResult is posted to the UI thread.
                case 4:
                    otherScaleDevice.addOnDataReceivedListener(TAG, new BaseScaleDevice.OnDataReceivedListener() {

                        @Override
                        public void getUnit(String unit) {
                            otherUnit = unit;
                        }

                        @Override
                        public void onScaleResult(String tareWeight, String weight, String realWeight, String unit) {

                            // The net weight field shows the first callback argument, formatted to
                            // three decimals, while the amount and the quantity use the weight
                            // argument.
                            runOnUiThread(() -> {
                                try {
                                    mTvScaleNetWeight.setText(NumberUtils.numberFormat(tareWeight, 3));
                                } catch (FormatException e) {
                                    e.printStackTrace();
                                }

                                mIvScaleStable.setActivated(otherScaleDevice.isStable());
                                mIvScaleZero.setActivated(otherScaleDevice.isZero());
                                mIvScaleNetWeight.setActivated(otherScaleDevice.isNetWeight());
                                if (null != mItems) {
                                    // The amount is the product of weight and the item's price
                                    // from AmoCalculator; it is shown on every reading but stored
                                    // on the item only when stable.
                                    String amo = mAmoCalculator.multiply(weight, mItems.getPrice());
                                    mCpvGoodsAmo.setPrice(GlobalVariables.share().getMyUser().getEntID(), mNumberFormatter.formatMoney(amo));

                                    if (otherScaleDevice.isStable()) {
                                        mItems.setQua(weight);
                                        mItems.setAmo(amo);
                                    }
                                    // Float.parseFloat throws on a non-numeric weight, which stops
                                    // this update.
                                    float nextWeight = Float.parseFloat(weight);
                                    mPrevioudDelay = nextWeight;
                                    mPreviousWeight = weight;
                                    // Add is enabled only if the reading is stable and a net
                                    // weight, the weight text is non-empty and the view is still
                                    // attached.
                                    if (otherScaleDevice.isStable() && otherScaleDevice.isNetWeight() && !TextUtils.isEmpty(mTvScaleNetWeight.getText()) && isViewAttached()) {
                                        mCvAdd.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                                        mCvAdd.setEnabled(true);

                                        // mAudioWeight holds the last announced value, so each new
                                        // stable weight is spoken once; for example, 0.5 then 0.5
                                        // again speaks only the first.
                                        if (mPrevioudDelay == nextWeight && mAudioWeight != mPrevioudDelay) {
                                            mAudioWeight = mPrevioudDelay;
                                            mPreviousWeight = weight;
                                            runOnUiThread(() -> {
                                                startAduioPlayer(weight, otherScaleDevice.getLocalUnit());
                                            });

                                        }
                                    } else {
                                        mCvAdd.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_DCDCDC));
                                        mCvAdd.setEnabled(false);
                                    }
                                } else {
                                    mCvAdd.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_DCDCDC));
                                    mCvAdd.setEnabled(false);
                                }
                            });
                        }
                    });
                    break;
                // Setting 5 shows the tare and zero buttons and routes readings from the BLE
                // helper through the callbacks below.
                case 5:
                    mLlOperate.setVisibility(
                            View.VISIBLE
                    );
                    // Captured once here; both the unit conversion and the voice announcements in
                    // the callbacks use this value.
                    String localUnit = otherScaleDevice.getLocalUnit();
                    bluetoothHelper = BleBluetoothHelper.getInstance();
                    bluetoothHelper.setConnectProgress(new BleBluetoothHelper.ConnectProgress() {
                        @Override
                        public void onStartConnect() {

                        }

                        @Override
                        public void onConnectFail() {
                            toast("蓝牙设备连接失败,请重新链接后称重");
                            dismiss();
                        }

                        @Override
                        public void onDisconnect() {
                            toast("蓝牙设备断开,请重新链接后称重");
                            dismiss();
                        }

                        @Override
                        public void onConnectSuccess() {

                        }

                        @Override
                        public void onResult(WeighResult result) {
                            float netWeight = result.getNetWeight();

                            int resultUnit = result.getUnit();
                            String finalK = getWeightValue(netWeight, resultUnit);
                            //皮重
                            String peelWeight = getWeightValue(result.getTareWeight(), resultUnit);
                            // The amount uses the raw net weight before conversion; it becomes "0"
                            // when no item is loaded.
                            String amo = null != mItems ? mAmoCalculator.multiply(String.valueOf(netWeight), mItems.getPrice()) : "0";
                            runOnUiThread(() -> {
                                mPreviousWeight = mTvScaleNetWeight.getText().toString();
                                try {
                                    mTvScaleTareWeight.setText(NumberUtils.numberFormat(peelWeight, 3));
                                } catch (FormatException e) {
                                    e.printStackTrace();
                                }
                                // With no lock, the weight text and icons follow the scale. While
                                // locked, only the stable icon is forced on and the locked weight
                                // stays on screen.
                                if (mLastStableWeight == 0f) {//通知
                                    try {
                                        mTvScaleNetWeight.setText(NumberUtils.numberFormat(finalK, 3));
                                    } catch (FormatException e) {
                                        e.printStackTrace();
                                    }
                                    mIvScaleStable.setActivated(result.isStable());
                                    mIvScaleZero.setActivated(result.isZero());


                                } else {//不通知
                                    mIvScaleStable.setActivated(true);
                                }
                            });
                            // The previous raw weight is saved before being overwritten, so
                            // startCalculateWeight can compare the new reading against it.
                            float previousDelay = mPrevioudDelay;
                            mPrevioudDelay = netWeight;

                            // A stable reading with no lock is accepted directly: the count is
                            // reset, add is enabled for positive weights, and the item takes the
                            // raw weight and amount.
                            if (result.isStable() && mLastStableWeight == 0f) {
                                mMissFloatData.clear();
                                enableAdd(true, netWeight);

                                if (null != mItems) {
                                    mItems.setQua(String.valueOf(netWeight));
                                    mItems.setAmo(amo);
                                    mCpvGoodsAmo.setPrice(GlobalVariables.share().getMyUser().getEntID(), mNumberFormatter.formatMoney(amo));

                                }
                                // The announcement waits 1000 ms and fires only if no reading with
                                // a different weight arrived in that time and this weight has not
                                // been spoken already.
                                mScaleHandler.postDelayed(() -> {
                                    if (result.isStable() && mPrevioudDelay == netWeight && mAudioWeight != mPrevioudDelay && isViewAttached()) {
                                        mAudioWeight = mPrevioudDelay;
                                        runOnUiThread(() -> {
                                            if (isViewAttached()) {
                                                startAduioPlayer(finalK, localUnit);
                                            }
                                        });
                                    }
                                }, 1000);
                            } else {
                                startCalculateWeight(previousDelay, finalK, netWeight, amo);
                            }
                        }

                        /**
                         * Converts a scale reading to the locally configured unit.
                         *
                         * @param weight     reading from the scale
                         * @param resultUnit unit of the reading, 0 means kilograms
                         */
                        private String getWeightValue(float weight, int resultUnit) {
                            // Normalises to whole grams first. For example, resultUnit 1 and
                            // weight 350.7 become 350 grams, which the default branch returns as
                            // "350".
                            int grams;
                            if (resultUnit == 0) {
                                grams = WeightUtils.kgToGram(weight);
                            } else {
                                grams = (int) weight;
                            }
                            // Each of the three matched unit names maps to its WeightUtils
                            // conversion from grams; any other name, including null symbols,
                            // returns plain grams.
                            switch (localUnit) {
                                case "千克":
                                    return WeightUtils.gToKg(grams);
                                case "斤":
                                    return WeightUtils.gToJin(grams);
                                case "磅":
                                    return WeightUtils.gToLb(grams);
                                default:
                                    return String.valueOf(grams);
                            }
                        }

                        /**
                         *
                         * @param delay 刷新前
                         * @param weight  刷新后的值
                         * @param netWeight 重量
                         * @param amo 金额
                         */
                        private void startCalculateWeight(float delay, String weight, float netWeight, String amo) {
                            // Decides, for unstable readings and readings taken while locked,
                            // whether to drop the lock, keep counting toward one, or lock the
                            // current weight.
                            String delayValue = String.valueOf(delay);
                            String weightText = String.valueOf(weight);
                            String lastWeight = String.valueOf(mLastStableWeight);
                            String s = Calculator
                                    .share().subtract(weightText, delayValue);
                            // While locked, the lock weight is compared with the converted weight;
                            // a difference at or above the tolerance drops the lock and shows the
                            // new weight and amount.
                            if (mLastStableWeight != 0f) {//有稳定值
                                Float difference = Float.parseFloat(Calculator
                                        .share().subtract(lastWeight, weightText));

                                // Strict comparison: with a tolerance of 0.02, a difference of
                                // exactly 0.02 counts as outside.
                                boolean withinTolerance = Math.abs(difference) < mMissWeight ? true : false;
                                if (!withinTolerance) {//失败
                                    mMissFloatData.clear();
                                    mLastStableWeight = 0f;
                                    enableAdd(false, netWeight);
                                    try {
                                        mTvScaleNetWeight.setText(NumberUtils.numberFormat(weight, 3));
                                    } catch (FormatException e) {
                                        e.printStackTrace();
                                    }
                                    mCpvGoodsAmo.setPrice(GlobalVariables.share().getMyUser().getEntID(), mNumberFormatter.formatMoney(amo));

                                }

                            } else {//无稳定值
                                // With no lock, s is the converted weight minus the raw net weight
                                // of the previous reading, passed in as delay.
                                Float difference = Float.parseFloat(s);
                                boolean withinTolerance = Math.abs(difference) < mMissWeight ? true : false;
                                // An out-of-tolerance jump restarts the count and disables add,
                                // but the new weight and amount are still shown below.
                                if (!withinTolerance) {//失败
                                    mMissFloatData.clear();
                                    mLastStableWeight = 0f;
                                    enableAdd(false, netWeight);
                                } else {//


                                    // Example with a count of 6: the first six in-tolerance
                                    // readings fill the list with add disabled; on the seventh the
                                    // list size equals 6, so that reading becomes the lock.
                                    if (mMissFloatData.size() < mMissCount) {
                                        mMissFloatData.add(difference);
                                        enableAdd(false, netWeight);
                                    } else if (mMissFloatData.size() == mMissCount) {//次数满足条件
                                        // The lock stores the raw net weight. Add is enabled only
                                        // if it is above zero, and the item takes the converted
                                        // weight text as its quantity.
                                        mLastStableWeight = netWeight;//满足条件
                                        enableAdd(true, netWeight);
                                        if (null != mItems) {
                                            mItems.setQua(weight);
                                            mItems.setAmo(amo);
                                        }
                                        // The list is cleared on the UI thread together with the
                                        // announcement; the lock is already set, so the next
                                        // reading takes the locked branch.
                                        runOnUiThread(() -> {
                                            mMissFloatData.clear();
                                            if (isViewAttached()) {
                                                startAduioPlayer(weight, localUnit);
                                            }
                                        });

                                    }
                                }

                                // While no lock is held, the amount and weight text refresh on
                                // every reading, whether or not the reading was within tolerance.
                                mCpvGoodsAmo.setPrice(GlobalVariables.share().getMyUser().getEntID(), mNumberFormatter.formatMoney(amo));

                                try {
                                    mTvScaleNetWeight.setText(NumberUtils.numberFormat(String.valueOf(weight), 3));
                                } catch (FormatException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                    break;
            }


        } else {
            mLlOperate.setVisibility(View.VISIBLE);
            mSunmiScale.getScaleData(this, new SunmiScale.OnScaleCallback() {
                @Override
                public void onScaleSucceed(int weightCode, int tareWeightCode, boolean stable) {
                    runOnUiThread(() -> {
                        showScaleInfo(weightCode, tareWeightCode, stable);
                    });
                }

                @Override
                public void onScaleStatus(boolean needInit, boolean overload, boolean isGetTare, boolean isScaleMoving) {
                    runOnUiThread(() -> showScaleStatus(overload));
                }

                @Override
                public void onRemoteException(RemoteException e) {

                    mTvScaleNetWeight.setText(R.string.no_weight_hint);
                    mTvScaleNetWeight.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));

                    mTvScaleTareWeight.setText(R.string.no_weight_hint);
                    mTvScaleTareWeight.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
                }


            });
        }

        mTvTitle.setText(R.string.weigh);
        mTvScaleMaxWeight.setText(getString(R.string.scale_max_weight_xx, mSunmiScale.getScaleMaxWeight()));
        mTvScaleMinWeight.setText(getString(R.string.scale_min_weight_xx, mSunmiScale.getScaleMinWeight()));
        mTvScaleDivision.setText(getString(R.string.scale_division_xx, mSunmiScale.getScaleDivision()));
        mTvScaleAccuracy.setText(getString(R.string.scale_accuracy_xx, mSunmiScale.getScaleAccuracy()));


        if (isSummi) {
            mTvScaleNetWeightDescription.setText(getString(R.string.gross_weight_with_bracket_xx, mWeightHelper.getUnit()));

            mTvScaleTareWeightDescription.setText(getString(R.string.tare_weight_with_bracket_xx, mWeightHelper.getUnit()));
            showScaleInfo(0, 0, false);
        } else {
            mTvScaleNetWeightDescription.setText(getString(R.string.gross_weight_with_bracket_xx, otherScaleDevice.getLocalUnit()));

            mTvScaleTareWeightDescription.setText(getString(R.string.tare_weight_with_bracket_xx, otherScaleDevice.getLocalUnit()));
        }

        showGoodsInfo(mItems);
    }

    /**
     * Enables add only for a positive weight; a stable reading of 0 leaves it grey and disabled.
     */
    private void enableAdd(boolean enable, float netWeight) {
        if (enable && netWeight > 0) {//添加可用
            mCvAdd.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            mCvAdd.setEnabled(true);
        } else {//添加不可用
            mCvAdd.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_DCDCDC));
            mCvAdd.setEnabled(false);
        }
    }

    /**
     * Wires the LivingWeightHelper callbacks to the same views and item fields that the other
     * paths update, with the tolerance loaded in initData.
     */
    private void initLivingWeight() {
        mLivingWeightHelper = new LivingWeightHelper();
        mLivingWeightHelper.setup(mMissWeight);
        mLivingWeightHelper.setOnResultListener(new LivingWeightHelper.OnResultListener() {
            @Override
            public void compareWithStableWeight(boolean isCompareSuccess, CommonWeighResult commonWeighResult) {
                if (isCompareSuccess) {//匹配成功
                    runOnUiThread(() -> {
                        try {
                            mTvScaleNetWeight.setText(NumberUtils.numberFormat(String.valueOf(commonWeighResult.getNetWeight()), 3));
                        } catch (FormatException e) {
                            e.printStackTrace();
                        }
                        mIvScaleStable.setActivated(commonWeighResult.isStable());
                        mIvScaleZero.setActivated(commonWeighResult.isZero());
                    });
                    if (commonWeighResult.isStable()) {
                        if (null != mItems) {
                            enableAdd(true, commonWeighResult.getNetWeight());

                            String amo = TextUtils.isEmpty(commonWeighResult.getAmo()) ?
                                    "0" : commonWeighResult.getAmo();
                            mItems.setQua(String.valueOf(commonWeighResult.getNetWeight()));
                            mItems.setAmo(amo);
                            mCpvGoodsAmo.setPrice(GlobalVariables.share().getMyUser().getEntID(), mNumberFormatter.formatMoney(amo));
                        }
                    }
                } else {//匹配不成功
                    // On a failed match only the stable icon is forced on, so the previously shown
                    // weight remains.
                    mIvScaleStable.setActivated(true);
                }
            }

            @Override
            public void refreshViewInStable(CommonWeighResult commonWeighResult) {

            }

            @Override
            public void refreshViewNotInStable(CommonWeighResult commonWeighResult) {
                try {
                    mTvScaleNetWeight.setText(NumberUtils.numberFormat(String.valueOf(commonWeighResult.getNetWeight()), 3));
                } catch (FormatException e) {
                    e.printStackTrace();
                }
                mCpvGoodsAmo.setPrice(GlobalVariables.share().getMyUser().getEntID(), mNumberFormatter.formatMoney(commonWeighResult.getAmo()));

            }

            @Override
            public void notReachCondition(float netWeight) {//没有同时满足称重条件
                enableAdd(false, netWeight);
            }

            @Override
            public void notifySuccessView(CommonWeighResult commonWeighResult) {
                enableAdd(true, commonWeighResult.getNetWeight());
                if (null != mItems) {
                    mItems.setQua(String.valueOf(commonWeighResult.getNetWeight()));
                    mItems.setAmo(commonWeighResult.getAmo());
                }
            }

            @Override
            public void onSuccess(CommonWeighResult commonWeighResult) {
                if (isViewAttached()) {
                    startAduioPlayer(String.valueOf(commonWeighResult.getNetWeight()), commonWeighResult.getResultUnit());
                }
            }
        });
    }

    /**
     * Nothing is played for an empty quantity or when the audio switch is off. The unit string is
     * mapped by WeightUtils.matchUnit before the combined clip is built.
     */
    private void startAduioPlayer(String quantity, String unit) {
        if (!TextUtils.isEmpty(quantity) && mIsAudit) {
            WeightAudioInfo build = new WeightAudioInfo.Builder(new WeightUnitPathProvider())
                    .weight(quantity)
                    .unit(WeightUtils.matchUnit(unit))
                    .verbatim(false)
                    .Builder();
            AudioCombinedPlayer.with(getContext()).play(build);//语音模块
        }
    }


    /**
     * Sends nothing below API 23 or without overlay permission. Statuses 1 and 2 start the service
     * without a data extra; status 3 also carries the sheet id, the item and the tare.
     */
    private void showDisplay(int status) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDrawOverlays = Settings.canDrawOverlays(mContext.getApplicationContext());
            if (canDrawOverlays) {
                Intent inten = new Intent(getActivity(), DisplayService.class);
                switch (status) {
                    case 0:
                        inten.putExtra("data", 0);
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        inten.putExtra("data", 3);
                        inten.putExtra("data1", mSheetId);
                        inten.putExtra("data2", mItems);
                        inten.putExtra("data3", peelWeight);
                        break;
                    case 4:
                        inten.putExtra("data", 4);
                        break;
                }

                mContext.startService(inten);

            }
        }
    }

    /**
     * Converts the Sunmi codes through WeightHelper. A tare code of 0 labels the value as gross
     * weight, any other code labels it as net weight.
     */
    private void showScaleInfo(int weightCode, int tareWeightCode, boolean stable) {
        if (tareWeightCode == 0) {
            mTvScaleNetWeightDescription.setText(getString(R.string.gross_weight_with_bracket_xx, mWeightHelper.getUnit()));
        } else {
            mTvScaleNetWeightDescription.setText(getString(R.string.net_weight_with_bracket_xx, mWeightHelper.getUnit()));
        }

        // The numbers are skipped while an under-load or overload warning is on screen; the amount
        // and add state below are still updated.
        if (mScaleNormal) {
            try {
                mTvScaleNetWeight.setText(NumberUtils.numberFormat(mWeightHelper.getWeight(weightCode), 3));
                mTvScaleTareWeight.setText(NumberUtils.numberFormat(mWeightHelper.getWeight(tareWeightCode), 3));
            } catch (FormatException e) {
                e.printStackTrace();
            }

            mIvScaleStable.setActivated(stable);
            // The net icon needs a stable reading with a positive tare code, and the zero icon
            // needs a stable reading with a weight code of 0.
            mIvScaleNetWeight.setActivated(stable && (tareWeightCode > 0));
            mIvScaleZero.setActivated(stable && (weightCode == 0));
        }

        // The amount is shown for every reading, but the quantity and amount are stored on the
        // item only when stable, so add hands over the last stable values.
        if (mItems != null) {
            String weight = mWeightHelper.getWeight(weightCode);
            String amo = mAmoCalculator.multiply(weight, mItems.getPrice());
            mCpvGoodsAmo.setPrice(GlobalVariables.share().getMyUser().getEntID(), mNumberFormatter.formatMoney(amo));
            if (stable) {
                mItems.setQua(weight);
                mItems.setAmo(amo);
            }
        }

        // Add is allowed only for a stable reading with a positive weight code.
        if (!(stable && (weightCode > 0))) {

            mCvAdd.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_DCDCDC));
            mCvAdd.setEnabled(false);

        } else {

            mCvAdd.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            mCvAdd.setEnabled(true);
        }
    }

    /**
     * Under-load is checked before overload; either sets the text to the warning in red and clears
     * all three icons. Otherwise the black text is restored and numbers resume.
     */
    private void showScaleStatus(boolean overload) {

        if (mSunmiScale.isUnderLoad()) {
            mScaleNormal = false;

            mTvScaleNetWeight.setText(R.string.under_load);
            mIvScaleStable.setActivated(false);
            mIvScaleNetWeight.setActivated(false);
            mIvScaleZero.setActivated(false);

            mTvScaleNetWeight.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
        } else if (overload) {
            mScaleNormal = false;

            mTvScaleNetWeight.setText(R.string.overload);
            mIvScaleStable.setActivated(false);
            mIvScaleNetWeight.setActivated(false);
            mIvScaleZero.setActivated(false);

            mTvScaleNetWeight.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
        } else {
            mScaleNormal = true;

            mTvScaleNetWeight.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter));
        }
    }

    /**
     * A null item leaves the goods area as the layout defines it. The price view receives the
     * formatted unit price together with the item's unit.
     */
    private void showGoodsInfo(GoodsSkuItems items) {
        if (items != null) {
            InfinityImageLoader.share().displayUserImage(items.getGoodsCoverImg(), mIvGoodsImage);
            mTvGoodsName.setText(items.getGoodsName());
            mCpvGoodsPrice.setPrice(GlobalVariables.share().getMyUser().getEntID(), mNumberFormatter.formatUnitPrice(items.getPrice()), items.getUnit());
        }
    }

    @Override
    public void onDestroy() {
        mSunmiScale.cancelGetScaleData(this);//通知停止获取秤重数据
        if (mCartDisplay != null) {
            mCartDisplay.dismiss();
        }
        if (null != otherScaleDevice) {
            otherScaleDevice.onRelease(true);
        }
        if (null != bluetoothHelper) {
            bluetoothHelper.cycle();
        }
        if (null != mOnUsbConnectListener) {
            USBPrinter.getInstance().removeOnUsbConnectListener(mOnUsbConnectListener);
        }
        super.onDestroy();
    }

    /**
     * Receives the item as it stood after the last stable reading; it is null when the goods could
     * not be loaded.
     */
    public interface OnItemsAddListener {
        void onItemsAdd(GoodsSkuItems items);
    }

    /**
     * The flag passed by this dialog is always true, for connects and disconnects alike.
     */
    public interface OnUsbChangeListener {
        void onChange(boolean hasConnect);
    }

    public void setOnItemsAddListener(OnItemsAddListener listener) {
        mOnItemsAddListener = listener;
    }

    public void setOnUsbChangeListener(OnUsbChangeListener listener) {
        mOnUsbChangeListener = listener;
    }
}
