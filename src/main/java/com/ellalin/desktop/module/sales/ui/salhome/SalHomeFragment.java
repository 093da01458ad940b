/*
 * Runs the retail sales home screen. On creation it starts goods and goods-class sync, then loads
 * the user's last sale sheet, or creates a new one when that load fails. Once a sheet is known it
 * adds a cart fragment and a goods fragment bound to its ID. Barcodes scanned into the search
 * field either open a verification dialog for sheet codes or are looked up as goods. Found goods
 * are priced and saved into the sheet, or sent to a scale, confirm or pick-one dialog. The current
 * sheet lives in mSheet and mSheetID; all database work goes through PosSalDBService callbacks, so
 * mSheet can be null until a load returns.
 */
package com.ellalin.desktop.module.sales.ui.salhome;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.DeviceUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.componentservice.provider.IGoodsProvider;
import com.ellalin.android.widget.statebutton.StateButton;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.possal.VipPrice;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.viewmodel.GoodsSyncViewModel;
import com.ellalin.desktop.common.weight.WeighingCodeUtils;
import com.ellalin.desktop.enumconstants.QRCodeProtocol;
import com.ellalin.desktop.interfaces.OnResultCallback;
import com.ellalin.desktop.module.common.syncservice.goodsclass.ShopGoodsClassSyncService;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory;
import com.ellalin.desktop.module.sales.ui.goodsdialog.GoodsConfirmDialog;
import com.ellalin.desktop.module.sales.ui.salcart.SalCartFragment;
import com.ellalin.desktop.module.sales.ui.salgoods.SalGoodsFragment;
import com.ellalin.desktop.module.sales.ui.scale.ScaleDialogFragment;
import com.ellalin.desktop.module.sales.ui.selectgoodsdialog.SelectGoodsDialog;
import com.ellalin.desktop.module.sales.ui.verification.VerifyDialogFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * desc   : 零售-Home
 */

public class SalHomeFragment extends BaseFragment implements
        GoodsConfirmDialog.OnFragmentInteractionListener,
        SalGoodsFragment.OnSearchClickListener {
    /**
     * Request code for the add-goods screen; onActivityResult matches it and rescans the barcode
     * of the goods that screen returns.
     */
    private static final int REQUEST_CODE_ADD_GOODS = 241;

    private PosSalDBService mPosSalDBService;

    /**
     * ID every save, load and child fragment uses. It is set from the loaded or created sheet,
     * from a save result, and from mRefreshSheetID in setSheetID.
     */
    private String mSheetID;
    private Fragment mSalCartFragment;
    private Fragment mSalGoodsFragment;
    private FragmentManager mFragmentManager;
    private EditText mBarCodeEdit;
    private SoundPool mSoundPool;
    private int mSoundErrorId;
    /**
     * Goods from the latest barcode search, keyed by goods ID, so that a pick in SelectGoodsDialog
     * can be mapped back to its Goods entity.
     */
    private Map<String, Goods> mQueryGoodsMap;
    private FirstLoadingView mFirstLoadingView;
    private PosSalCalculator posSalCalculator;
    /**
     * Loaded copy of the current sheet, read by isSales and haveGoods; it stays null before the
     * first load and becomes null again when getSheet fails.
     */
    private PosSheet mSheet;
    private ScaleDialogFragment scaleDialogFragment;
    private User mMyUser;
    /**
     * True until the first onResume has run, so only resumes after the first are forwarded by hand
     * to the goods fragment.
     */
    private boolean mIsFirstInit = true;

    public static SalHomeFragment newInstance() {
        return new SalHomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_home;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters here: initData reaches startSyncData through initSheet, and that uses
        // mFirstLoadingView, so initView must run first; initEvent attaches the watcher to the
        // field initView looked up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mFirstLoadingView = getView(R.id.flp_loading);
        mBarCodeEdit = getView(R.id.et_search_goods_code);

        // State view 2 may hold a StateButton whose click posts event 33; either state view may be
        // absent, hence the null checks.
        View emptyView = getStateView().getView(2);
        if (emptyView != null) {
            StateButton stateButton = emptyView.findViewById(R.id.sb_sign);
            stateButton.setOnClickListener(v -> postEvent(33));
        }

        // State view 1 is cast to NetWorkErrorView; setupAgainFetch wires its refresh action to
        // initSheet.
        NetWorkErrorView errorView = (NetWorkErrorView) getStateView().getView(1);
        if (errorView != null) {
            errorView.setRefreshText(R.string.sheet_no_error);
        }
    }

    private void initData() {
        mMyUser = GlobalVariables.share().getMyUser();
        mPosSalDBService = new PosSalDBService();
        posSalCalculator = new PosSalCalculator();
        initSound();
        initSheet();
    }

    private void initEvent() {
        // The view model is taken from the host activity, so the value is shared with anything
        // else that gets it from that activity; every true value restarts the goods sync.
        GoodsSyncViewModel syncViewModel = ViewModelProviders.of(getActivity()).get(GoodsSyncViewModel.class);
        syncViewModel.getItem().observe(this, aBoolean -> {
            if (aBoolean) {
                startSyncData();
            }
        });

        mBarCodeEdit.addTextChangedListener(new ScannerTextWatcher(mBarCodeEdit) {
            @Override
            public void onScanResult(String result) {
                logInfo("扫描条码内容：" + result);
                scanBarcode(result);
            }

            @Override
            protected boolean clearText() {
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped through mIsFirstInit; each later resume is passed on to the
        // goods fragment.
        if (!mIsFirstInit && mSalGoodsFragment != null) {
            mSalGoodsFragment.onResume();
        }
        mIsFirstInit = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the screen is shown again, focus returns to the barcode field so the next scan
        // lands there; the hidden flag is also passed down to the cart.
        if (!hidden) {
            requestBarCodeFocus();
        }

        if (mSalCartFragment != null) {
            mSalCartFragment.onHiddenChanged(hidden);
        }
    }

    private void requestBarCodeFocus() {
        // Posted to the view's message queue, so focus is requested after work already pending on
        // the UI thread.
        mBarCodeEdit.post(() -> mBarCodeEdit.requestFocus());
    }

    private void initFragment() {
        mFragmentManager = getChildFragmentManager();
        // Called after every sheet load or creation. A child is created only when none is added
        // yet, so a later load keeps the existing children with the sheet ID they were made with;
        // postRefresh then carries the new ID in its events.
        if (mSalCartFragment == null || !mSalCartFragment.isAdded()) {
            mSalCartFragment = SalCartFragment.newInstance(mSheetID);
            FragmentTransaction cartDollar = mFragmentManager.beginTransaction();
            cartDollar.add(R.id.fl_right, mSalCartFragment).commit();
        }
        if (mSalGoodsFragment == null || !mSalGoodsFragment.isAdded()) {
            mSalGoodsFragment = SalGoodsFragment.newInstance(mSheetID);
            FragmentTransaction goodsDollar = mFragmentManager.beginTransaction();
            goodsDollar.add(R.id.fl_left, mSalGoodsFragment).commit();
        }
    }

    private void initSound() {
        // Pool of up to 5 streams on the system stream; the error sound is loaded once here and
        // played by playBiuBiu when a barcode lookup fails.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
        mSoundErrorId = mSoundPool.load(mContext, R.raw.scanner_error, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after release so that playBiuBiu, which checks for null, plays nothing once the
        // fragment is destroyed.
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    private void playBiuBiu() {
        if (mSoundPool != null) {
            mSoundPool.play(mSoundErrorId, 1, 1, 0, 0, 1);
        }
    }

    @Override
    protected void setupAgainFetch() {
        MultiStateView stateView = getStateView();
        NetWorkErrorView errorView = null;
        if (stateView != null) {
            errorView = (NetWorkErrorView) stateView.getView(1);
        }
        if (errorView != null) {
            // Retrying from the error view runs the whole initSheet path again, including a fresh
            // sync start.
            errorView.setOnRefreshListener(v -> initSheet());
        }
    }

    private void initSheet() {
        // Sync is started before the sheet load, and the loading state is shown while the load
        // runs.
        startSyncData();
        showStateLoading();
        // The last sheet is looked up by the user's enterprise, base and user IDs; an error result
        // means a new sheet is created instead.
        mPosSalDBService.getLastSheet(mMyUser.getEntID(), mMyUser.getBaseID(), mMyUser.getUserID(), new OnDataResponseCallback<PosSheet>() {
            @Override
            public void success(@Nullable PosSheet data) {
                super.success(data);
                // A successful load with null data sets nothing and adds no fragments.
                if (data != null) {
                    mSheet = data;
                    mSheetID = data.getSheetID();
                    initFragment();
                    postRefresh();
                }
            }

            @Override
            public void error(int code, String errorMsg) {
                createNewSheet();
            }
        });
    }

    private void createNewSheet() {
        // On success this does the same steps as initSheet; on error it only shows a toast and no
        // sheet is set.
        mPosSalDBService.createNewSheet(new OnDataResponseCallback<PosSheet>() {
            @Override
            public void success(@Nullable PosSheet data) {
                super.success(data);
                Log.d(TAG, "createNewSheet: 创建零售单成功");
                if (data != null) {
                    mSheetID = data.getSheetID();
                    mSheet = data;
                    initFragment();
                    postRefresh();
                }
            }

            @Override
            public void error(int code, String errorMsg) {
                Log.d(TAG, "createNewSheet：" + code + " errorMsg: " + errorMsg);
                showErrorToast(errorMsg);
            }
        });

    }

    /**
     * Turns goods into cart items for a scanned code. If the code is a weighing code, the goods
     * code is cut from it and later used for the package-unit lookup; otherwise the raw code is
     * used. For example, qua "1" on goods with a package unit gives PQua "1" and MQua "0", plus
     * that unit's GoodsPUnit.
     */
    private List<GoodsSkuItems> convertGoodsSkuItems(List<Goods> list, String qua, String code) {
        List<GoodsSkuItems> lists = new ArrayList<>();
        boolean isweightCode = false;
        String goodsCode = code;

        if (WeighingCodeUtils.isWeighingGoods(code)) {
            isweightCode = true;
            goodsCode = WeighingCodeUtils.getGoodsCode(code);
        }
        for (Goods entity : list) {
            GoodsSkuItems goodsSkuItems = convertItems(entity);
            // Amount-based pricing (sal type 4, amount read from the code, PQua 0) applies only
            // when the code is a weighing code and the goods are weighing goods; every other item
            // gets the quantity in MQua or PQua.
            if (isweightCode && goodsSkuItems.isWeighing()) {
                goodsSkuItems.setSalType(4);
                goodsSkuItems.setAmo(WeighingCodeUtils.getAmo(code));
                goodsSkuItems.setPQua(BigDecimal.ZERO.toPlainString());
            } else{
                // With no package unit, the quantity goes to MQua and PQua is zero; with a package
                // unit it is the other way round.
                if(TextUtils.isEmpty(goodsSkuItems.getPUnit()) ){
                    goodsSkuItems.setMQua(qua);
                    goodsSkuItems.setPQua(BigDecimal.ZERO.toPlainString());
                }else{
                    goodsSkuItems.setPQua(qua);
                    goodsSkuItems.setMQua(BigDecimal.ZERO.toPlainString());
                    // This database query returns its result directly, so it runs on the calling
                    // thread once for each goods with a package unit.
                    com.ellalin.desktop.bean.goods.GoodsPUnit gpUnit = mPosSalDBService.queryGoodsPUnit(goodsCode, goodsSkuItems.getPUnit());
                    goodsSkuItems.setGoodsPUnit(gpUnit);
                }
            }
            lists.add(goodsSkuItems);
        }

        return lists;
    }

    private GoodsSkuItems convertItems(Goods entity) {
        // A new factory is created for each conversion.
        GoodsSkuItemsFactory createor = new GoodsSkuItemsFactory();
        GoodsSkuItems item = createor.createGoodsSkuItems(entity);
        return item;
    }


    /**
     * Also called from onActivityResult with the barcode of newly added goods, so new goods go
     * through the same lookup as a scan.
     */
    private void scanBarcode(final String barcode) {
        // Codes with the PosSalSheet prefix open the verification dialog and skip the sheet-type
        // check below.
        if (barcode.startsWith(QRCodeProtocol.PosSalSheet.value)) {
            VerifyDialogFragment verifyDialogFragment = VerifyDialogFragment.newInstance(barcode);
            verifyDialogFragment.show(getChildFragmentManager(), null);
        } else {
            // Goods can be added only to a loaded sheet of type 0, as isSales checks.
            if (isSales()) {
                mPosSalDBService.searchGoodsByBarcode("1", barcode,
                        mSheet.getVipClassID(), false,new OnResponseCallback<List<Goods>>() {
                            @Override
                            public void success(final List<Goods> data) {
                                // Rebuilt on each successful search, so a pick is always resolved
                                // against the latest result list.
                                mQueryGoodsMap = List2MapFactory.convert(data, Goods::getGoodsID);
                                if (data.size() == 1) {
                                    handleItems(data.get(0), barcode);
                                } else {
                                    // Several matches are converted with quantity "1" only to fill
                                    // the pick dialog; the picked entry is handled again from its
                                    // Goods entity in handleItems.
                                    List<GoodsSkuItems> goodsSkuItems = convertGoodsSkuItems(
                                            data, "1", barcode);
                                    SelectGoodsDialog dialogFragment =
                                            SelectGoodsDialog.newInstance(goodsSkuItems,
                                                    mSheet.getDefPriceID(), mSheet.getDiscount());
                                    dialogFragment.setOnGoodsItemClickListener(
                                            item -> {
                                                handleItems(
                                                        mQueryGoodsMap.get(item.getGoodsID()), barcode);
                                                dialogFragment.dismiss();
                                            });

                                    dialogFragment.show(getChildFragmentManager(), null);
                                }
                            }

                            private void handleItems(final Goods goods, String barcode) {
                                // Goods with status 2 are not added; only the tip dialog is shown.
                                if (2 == goods.getStatus()) {
                                    showHalfGoodsTip(barcode);
                                } else {
                                    List<Goods> itemsList = new ArrayList<>();
                                    itemsList.add(goods);
                                    List<GoodsSkuItems> goodsSkuItems = convertGoodsSkuItems(
                                            itemsList, "1", barcode);

                                    final GoodsSkuItems items = goodsSkuItems.get(0);

                                    // Weighing goods scanned by a plain barcode carry no coded
                                    // amount, so the weight must come from a scale dialog. That
                                    // dialog is offered only when DeviceUtils reports its device
                                    // check or the stored weightDevice setting is non-zero;
                                    // otherwise a toast is shown.
                                    if (items.isWeighing() && !WeighingCodeUtils.isWeighingGoods(barcode)) {
                                        boolean isHideDevice = DeviceUtils.isSunmiDevice() ||
                                                Remember.getInt("weightDevice", 0) != 0;
                                        if (isHideDevice) {
                                            showScaleWeightDialog(items.getGoodsID());
                                        } else {
                                            toast(R.string.cannot_weighing_tips);
                                        }
                                    } else {
                                        // Type 1 goods are saved at once: weighing goods with the
                                        // amount from their weighing code, others after the
                                        // calculator prices them against mSheet. Any other type
                                        // goes through the confirm dialog.
                                        if (items.getType() == 1) {
                                            if (items.isWeighing()) {
                                                saveWeighingGoodsByAmo(items);
                                            } else {
                                                posSalCalculator.calcGoodsSkuItems(false, mSheet, items);
                                                saveBatchGoodsIntoOrderSheet(items);
                                            }
                                        } else {
                                            // 多属性
                                            showGoodsEditDialog(items);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void error(int code, String errorMsg) {
                                // A failed lookup beeps and offers to create goods for this
                                // barcode.
                                playBiuBiu();
                                showAddGoodsTip(barcode);
                            }
                        });
            } else {
                toastShort(R.string.return_sheet_cant_add_goods);
            }
        }
    }

    private void showHalfGoodsTip(String barcode) {
        new TipsDialog.Builder(mContext)
                .setTips(barcode + "商品已停售")
                .setShowOnlyOk(true)
                .setOkTitle(R.string.i_know)
                .create().show();
    }

    private void showAddGoodsTip(String barcode) {
        String tips = getString(R.string.no_search_goods_and_add_goods, barcode);
        new TipsDialog.Builder(mContext)
                .setTips(tips)
                .setPositiveButton(getString(R.string.new_goods),
                        dialog -> {
                            // The add-goods intent comes from the goods module through the router
                            // and gets the scanned barcode; its result returns in
                            // onActivityResult.
                            IGoodsProvider iGoodsProvider = (IGoodsProvider) Router.route("/goods/service/GoodsRouteService").navigation();
                            Intent intent = iGoodsProvider.createAddGoodsIntent(mContext, barcode);
                            goActivity4Result(intent, REQUEST_CODE_ADD_GOODS);
                        })
                .create().show();
    }

    private void showScaleWeightDialog(String mGoodsSkuID) {
        // The scale dialog gets the sheet's VIP ID, its default price ID as a string, and its
        // discount.
        VipPrice vipPriceMap = new VipPrice();
        vipPriceMap.setVipId(mSheet.getVipID());
        vipPriceMap.setDefPriceId(String.valueOf(mSheet.getDefPriceID()));
        vipPriceMap.setDiscount(mSheet.getDiscount());

        ScaleDialogFragment scaleDialogFragment =
                ScaleDialogFragment.newInstance(mGoodsSkuID, vipPriceMap, mSheetID);
        // An item from the scale is saved by quantity, then the dialog is dismissed.
        scaleDialogFragment.setOnItemsAddListener(
                item -> {
                    saveWeighingGoodsByQua(item);
                    scaleDialogFragment.dismiss();
                }
        );
        scaleDialogFragment.show(getChildFragmentManager(), null);
    }

    private void showGoodsEditDialog(final GoodsSkuItems items) {
        GoodsConfirmDialog dialogFragment = GoodsConfirmDialog.newInstance(
                mSheetID, items.getGoodsID(), "", 1, true);
        // This fragment is the listener, so submitSuccess posts the refresh events once the dialog
        // has saved.
        dialogFragment.setInteractionListener(this);
        dialogFragment.show(getChildFragmentManager(), GoodsConfirmDialog.TAG);
    }

    private void saveWeighingGoodsByAmo(GoodsSkuItems skuItems) {
        // By-amount saving keeps the amount set from the weighing code in convertGoodsSkuItems;
        // saveWeighingGoodsByQua saves the item built by the scale dialog instead.
        mPosSalDBService.saveWeighingGoodsByAmo(mSheetID, skuItems, new OnWebResponseCallback<PosSheet>() {
            @Override
            public void success(@Nullable PosSheet data) {
                onSaveItemsInfoSheetSucceed(data);
            }
        });
    }

    private void saveWeighingGoodsByQua(GoodsSkuItems skuItems) {
        mPosSalDBService.saveWeighingGoodsByQua(mSheetID, skuItems, new OnWebResponseCallback<PosSheet>() {
            @Override
            public void success(@Nullable PosSheet data) {
                onSaveItemsInfoSheetSucceed(data);
            }
        });
    }

    private void saveBatchGoodsIntoOrderSheet(GoodsSkuItems goods) {
        mPosSalDBService.saveGoodsSkuItemsIntoSheet(true, mSheetID, goods, new OnWebResponseCallback<PosSheet>() {
            @Override
            public void success(@Nullable PosSheet data) {
                onSaveItemsInfoSheetSucceed(data);
            }
        });
    }

    private void onSaveItemsInfoSheetSucceed(@Nullable PosSheet data) {
        // A returned sheet can carry a different ID; it is kept so later saves target that sheet.
        if (data != null) {
            mSheetID = data.getSheetID();
        }
        // Unlike postRefresh, these events carry no data.
        postEvent(new Event(21));
        postEvent(new Event(22));
    }

    private void postRefresh() {
        // Both events carry mSheetID as their model; case 21 in onReceiveEvent reads such data
        // into mRefreshSheetID before it reloads.
        String sheetId = mSheetID;
        Event<String> gifBean = new Event<>(21);
        gifBean.setModel(sheetId);
        Event<String> syncBean = new Event<>(22);
        syncBean.setModel(sheetId);
        postEvent(gifBean);
        postEvent(syncBean);
    }

    /**
     * The ID that the next setSheetID copies into mSheetID; events 21 and 24 set it when they
     * carry data.
     */
    private String mRefreshSheetID;

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 21:
                // An event 21 without data reuses the last stored ID, which is null if no event
                // has brought one yet.
                if (event.getData() != null) {
                    mRefreshSheetID = (String) event.getData();
                }
                refreshSheet();
                break;

            case 32:
                showStateEmpty();
                break;

            case 24:
                if (event.getData() != null) {
                    String takeSheetID = (String) event.getData();
                    mRefreshSheetID = takeSheetID;
                    // mSheetID is not switched yet, so this loads the sheet currently open. The
                    // incoming ID waits in mRefreshSheetID until takeSheet; it is set again once
                    // the load is back, since an event 21 of the open sheet may have come between.
                    getSheet(onResultCallback -> {
                        mSheet = onResultCallback;
                        mRefreshSheetID = takeSheetID;
                        showTakeTipsDialog();
                    });
                } else {
                    // An event 24 without a sheet ID makes a new sheet instead of switching.
                    createNewSheet();
                }

                break;
            case 25:
                showStateContent();
                break;
            default:
        }
    }

    private void getSheet(OnResultCallback<PosSheet> onResultCallback) {
        // Always loads by mSheetID; a failed load hands null to the callback, so callers that
        // store the result can set mSheet to null.
        mPosSalDBService.getSheet(mSheetID, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet data) {
                if (onResultCallback != null) {
                    onResultCallback.invoke(data);
                }
            }

            @Override
            public void error(int code, String errorMsg) {
                if (onResultCallback != null) {
                    onResultCallback.invoke(null);
                }
            }
        });
    }

    private void updateSheet() {
        // Writes mSheet back; success needs no action, and a failure only shows a toast.
        mPosSalDBService.updateSheet(mSheet, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet data) {

            }

            @Override
            public void error(int code, String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
    }

    private void showTakeTipsDialog() {
        // When the open sheet is a sales sheet holding goods, the user chooses. Negative deletes
        // the open sheet and takes the new one; positive hangs it first, and the switch then
        // happens only after the hang succeeds. Otherwise the open sheet is deleted and the new
        // one is taken at once.
        if (haveGoods() && isSales()) {
            TipsDialog tipsDialog = new TipsDialog.Builder(mContext)
                    .setTips(R.string.take_sheet_hint)
                    .setNegativeButton(getString(R.string.tips_no),
                            dialog -> {
                                deleteSheet();
                                takeSheet();
                            })
                    .setPositiveButton(getString(R.string.tips_yes),
                            dialog -> {
                                hangSheet();
                            })
                    .create();
            // Touches outside the dialog do not dismiss it.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.show();
        } else {
            deleteSheet();
            takeSheet();
        }
    }

    private void refreshSheet() {
        // mSheetID is replaced first, then mSheet is set to the load result, even when that result
        // is null.
        setSheetID();
        getSheet(onResultCallback -> {
            mSheet = onResultCallback;
        });
    }

    /**
     * postRefresh fires with the new ID once the load is back, so the cart reads the sheet after
     * its status -1 is saved. The status -1 update is saved only if the load returns a sheet.
     */
    private void takeSheet() {
        setSheetID();
        getSheet(onResultCallback -> {
            mSheet = onResultCallback;
            if (mSheet != null) {
                mSheet.setStatus(-1);
                updateSheet();
            }
            postRefresh();
        });
    }

    /**
     * 是否是零售
     *
     * @return true 零售
     */
    private boolean isSales() {
        return null != mSheet && 0 == mSheet.getSheetType();
    }

    /**
     * 当前订单是否有商品
     */
    private boolean haveGoods() {
        // Compares the sheet's count with zero as a BigDecimal: a count of 0 gives false and 2
        // gives true.
        return null != mSheet && new BigDecimal(mSheet.getCount()).compareTo(BigDecimal.ZERO) > 0;
    }

    private void setSheetID() {
        // Used by both refreshSheet and takeSheet before their loads.
        mSheetID = mRefreshSheetID;
    }

    private void deleteSheet() {
        // Nothing is deleted when no sheet is loaded, and the delete's result is not used.
        if (mSheet != null) {
            mPosSalDBService.deleteSheet(mSheet, new OnResponseCallback<PosSheet>() {
                @Override
                public void success(PosSheet data) {

                }

                @Override
                public void error(int code, String errorMsg) {

                }
            });
        }
    }

    private void hangSheet() {
        // The switch to the new sheet waits for the hang to succeed; on error the screen stays on
        // the current sheet and shows a toast.
        mPosSalDBService.hangSheet(mSheetID, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet data) {
                takeSheet();
            }

            @Override
            public void error(int code, String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
    }

    private void startSyncData() {
        // Goods sync reports its progress into mFirstLoadingView; success and failure are only
        // logged.
        ShopGoodsDataSyncHelper.startSync(mFirstLoadingView, new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                logInfo("同步商品成功！");
            }

            @Override
            public void onProgress(int curItem) {

            }

            @Override
            public void onError(int code, String msg) {
                logError("同步商品失败！");
            }
        });

        // Goods-class sync for the current shop is handed to SyncManager through
        // startSync4Singleton.
        ShopGoodsClassSyncService shopGoodsClassSyncService =
                new ShopGoodsClassSyncService(GlobalVariables.share().getShopID());
        SyncManager.share().startSync4Singleton(shopGoodsClassSyncService);
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void submitSuccess(GoodsSkuItems item) {
        // The saved item is not used; only the two refresh event codes are posted.
        postEvent(21);
        postEvent(22);
    }

    @Override
    public void submitError() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the add-goods screen returns OK, the new goods' barcode is scanned again so they
        // are added to the sheet like any scan.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADD_GOODS) {
            Goods newGoods = data.getParcelableExtra("resultData");
            if(newGoods != null){
                scanBarcode(newGoods.getGBCode());
            }
        }


    }

    @Override
    public void onSearchClick() {
        // A search click in the goods fragment sends focus back to the barcode field.
        requestBarCodeFocus();
    }
}
