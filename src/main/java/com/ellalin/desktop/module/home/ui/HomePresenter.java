/*
 * Drives the home screen. init syncs employee accounts, deletes sheet-ID pool files not named for
 * today, starts the sheet worker, uploads login info, and finally checks the device date. When the
 * date matches, getLastSheet looks for the user's last suspended sheet, and that sheet's pay items
 * decide whether a settle prompt appears and whether checkSign may show sign-in or sign-out
 * dialogs. mSheetID, set by that lookup, is what startToSettle later hands to the view. Sign-out
 * goes through checkSync, which blocks it while sales remain unsynced. The class also builds the
 * side menu, starts data syncs and reconnects the last Bluetooth scale from stored preferences.
 */
package com.ellalin.desktop.module.home.ui;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import com.clj.fastble.data.BleDevice;
import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.event.EventManager;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.DeviceUtils;
import com.ellalin.android.common.utils.LocalSheetIDPoolUtils;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Menu;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.common.syncservice.BasicArchivesSyncDataService;
import com.ellalin.desktop.module.common.syncservice.EntAccountSyncDataService;
import com.ellalin.desktop.module.common.syncservice.PrintSetSyncDataService;
import com.ellalin.desktop.module.common.syncservice.goodsclass.ShopGoodsClassSyncService;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.login.manager.UploadUserInfoManager;
import com.ellalin.desktop.module.sales.dbservice.PayItemsDBService;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.worker.SheetWorkerPoll;
import com.ellalin.desktop.module.setting.scale.ParcelableUtil;
import com.ellalin.desktop.module.setting.scale.ui.BleBluetoothHelper;
import com.ellalin.desktop.module.sign.apiservice.SignApiService;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    private SignApiService mSignApiService = new SignApiService();
    private PosSalDBService mPosSalDBService = new PosSalDBService();
    private PayItemsDBService mPayItemsDBService = new PayItemsDBService();

    /**
     * Used only to delete pool files whose name is not today's yyyyMMdd plus ".txt".
     */
    private LocalSheetIDPoolUtils localSheetIDPoolUtils = new LocalSheetIDPoolUtils();

    public HomePresenter(HomeContract.View view) {
        super(view);
    }

    /**
     * Order matters: checkDeviceDate runs last because, on a matching date, it leads through
     * getLastSheet into checkSign, which shows the sign dialogs.
     */
    @Override
    public void init() {
        //同步员工档案
        syncEntAccount();
        //删除非本日的待使用单号池
        deleteNotTodaySheetIDPool();
        //开启单据服务
        startSheetPoll();
        //上传登录信息
        uploadUserInfo();
        //核实设备时间是否正确
        checkDeviceDate();
    }

    /**
     * 同步员工档案信息
     */
    private void syncEntAccount() {
        // All three callbacks are empty, so a failed employee sync is ignored and does not stop
        // the rest of init.
        new EntAccountSyncDataService().startSync(new OnSyncResultCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int state, String msg) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * 核实设备时间是否正确
     */
    private void checkDeviceDate() {
        String mTodayString = TimeUtils.today();
        User mUser = GlobalVariables.share().getMyUser();
        // The user's current date is cut to yyyy-MM-dd and must equal TimeUtils.today() exactly.
        // On a mismatch only the date dialog is shown, and getLastSheet and checkSign are not run
        // from init.
        String deviceTime = TimeUtils.subDate(mUser.getCurrentDate(), "yyyy-MM-dd");
        if (!deviceTime.equals(mTodayString)) {
            getMvpView().showDateDifDialog();
            return;
        }
        getLastSheet();
    }

    /**
     * 删除非本日的待使用单号池
     */
    private void deleteNotTodaySheetIDPool() {
        final String todayString = com.ellalin.utils.java.TimeUtils.getNowTimeString("yyyyMMdd");
        localSheetIDPoolUtils.deleteNotTodayFile(todayString + ".txt");
    }

    /**
     * 开启单据服务
     */
    private void startSheetPoll() {
        // The view's Context is needed to start the worker, so nothing starts while the view is
        // detached.
        if (isViewAttached()) {
            SheetWorkerPoll.startSheetAutoWorker(getMvpView().getContext());
        }
    }

    /**
     * 检查开班状态
     *
     * @param isShowDialog 是否弹出开班/下班提示
     */
    @Override
    public void checkSign(final boolean isShowDialog) {

        // The loading state is shown before the request; the result replaces it through
        // setupSignView on success or the sign-in dialog on error.
        if (isViewAttached()) {
            getMvpView().showStateLoading();
        }

        mSignApiService.requestSignCheck(new OnDataResponseCallback<ScaleBean>() {

            @Override
            public void success(ScaleBean sign) {
                super.success(sign);
                // The sign is stored globally even when it is null or when dialogs are suppressed.
                GlobalVariables.share().setPosSign(sign);
                if (isShowDialog) {
                    if (sign != null && sign.isSign()) {
                        // If the user is signed in but the sign-in date is not today, the sign-out
                        // reminder receives that date. A sign-in from today shows no dialog.
                        String mKaiBanDate = TimeUtils.subDate(sign.getSignInDate(), "yyyy-MM-dd");
                        boolean isEqualToday = TimeUtils.isEqualToaday(mKaiBanDate);
                        if (isViewAttached()) {
                            if (!isEqualToday) {
                                getMvpView().showSignOutTipsDialog(mKaiBanDate);
                            }
                        }
                    } else {
                        if (isViewAttached()) {
                            getMvpView().showSignInDialog();
                        }
                        // A null sign counts as not signed in. The event is posted even when the
                        // view is detached.
                        EventManager.share().post(new Event<Object>(32));
                    }
                }
                if (isViewAttached()) {
                    // This runs whether or not isShowDialog is set. On error it is skipped and
                    // nothing is stored globally.
                    getMvpView().setupSignView(sign);
                }
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                super.error(errorCode, errorMessage);
                if (isViewAttached()) {
                    getMvpView().showSignInDialog();
                }
            }
        });
    }

    /**
     * Sign-out is only offered after checkSync confirms that no sales wait to be synced.
     */
    @Override
    public void checkSignOut() {
        checkSync();
    }

    @Override
    public void checkLoginOut() {
        exit();
    }

    @Override
    public void exit() {
        logout();
    }

    /**
     * 退出帐号
     */
    private void logout() {
        // The current user is read and passed to the logout upload before clearConfig is called.
        // The view is used here without an attach check.
        new UploadUserInfoManager().uploadUserInfo(getMvpView().getContext(), "upload_logout", GlobalVariables.share().getMyUser());
        GlobalVariables.share().clearConfig();
        if (isViewAttached()) {
            getMvpView().goLogin();
        }
    }

    /**
     * 下班
     */
    @Override
    public void signOut() {
        // The dialog receives the sign ID from global state. No attach check is made before
        // calling the view.
        getMvpView().showSignOutDialog(GlobalVariables.share().getPosSignID());
    }

    /**
     * 检查同步情况
     */
    private void checkSync() {
        mPosSalDBService.getNeedSyncCount(new OnWebResponseCallback<Long>() {

            @Override
            public void success(Long count) {
                // Any positive count of unsynced sales shows the not-synced dialog instead of the
                // sign-out dialog.
                if (count > 0) {
                    getMvpView().showNotSyncDialog();
                    return;
                }
                signOut();
            }
        });
    }

    /**
     * 上传用户信息
     */
    private void uploadUserInfo() {
        new UploadUserInfoManager().uploadUserInfo(getMvpView().getContext(), "upload_login", GlobalVariables.share().getMyUser());
    }

    /**
     * 创建侧拉菜单
     */
    @Override
    public List<Menu> createMenuList() {
        // The number of names drives the loop, so the menu_module array must have at most seven
        // entries, matching the icon arrays, or normal[i] throws.
        String[] names = getMvpView().getContext().getResources().getStringArray(R.array.menu_module);
        List<Menu> list = new ArrayList<>();
        int[] normal = {
                R.drawable.sales_default,
                R.drawable.sales_record_default,
                R.drawable.vip_default,
                R.drawable.hangover_record_default,
                R.drawable.work_function_default,
                R.drawable.kucunhui,
                R.drawable.sales_statistics_default,
        };
        int[] selected = {
                R.drawable.sales_selected,
                R.drawable.sales_record_selected,
                R.drawable.vip_selected,
                R.drawable.hangover_record_selected,
                R.drawable.work_function_selected,
                R.drawable.kucunhuang,
                R.drawable.sales_statistics_selected,
        };
        for (int i = 0; i < names.length; i++) {
            Menu mMenu = new Menu();
            // Only index 0 starts selected. The id is the index, so index 2 gets vip_default and
            // vip_selected.
            mMenu.setSelected((i == 0));
            mMenu.setTitle(names[i]);
            mMenu.setId(i);
            mMenu.setColorRes(R.color.grey_font_primary);
            mMenu.setColorSelectedRes(R.color.colorPrimary);
            mMenu.setDrawableRes(normal[i]);
            mMenu.setDrawableSelectedRes(selected[i]);
            list.add(mMenu);
        }
        return list;
    }

    /**
     * 主页面开始更新数据
     */
    @Override
    public void startSync() {
        //同步基础档案数据
        BasicArchivesSyncDataService basicArchivesSyncDataService = new BasicArchivesSyncDataService();
        // The four syncs are started one after another. Only the goods sync reports back here.
        SyncManager.share().startSync4Singleton(basicArchivesSyncDataService);
        //同步打印设置数据
        PrintSetSyncDataService printSetSyncDataService = new PrintSetSyncDataService();
        SyncManager.share().startSync4Singleton(printSetSyncDataService);
        //同步商品数据
        ShopGoodsDataSyncHelper.startSync(null, new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                logInfo("同步商品成功！");
                // LastSyncTime is updated only when the goods sync succeeds; a failure just logs.
                Remember.putString("LastSyncTime", com.ellalin.utils.java.TimeUtils.getNowTimeString());
            }

            @Override
            public void onError(int state, String msg) {
                logError("同步商品失败！");
            }

            @Override
            public void onProgress(int state) {

            }
        });
        //同步商品分类数据
        ShopGoodsClassSyncService shopGoodsClassSyncService = new ShopGoodsClassSyncService(GlobalVariables.share().getShopID());
        SyncManager.share().startSync4Singleton(shopGoodsClassSyncService);
    }

    /**
     * Stays null until getLastSheet finds a sheet, and startToSettle passes whatever it holds.
     */
    private String mSheetID;

    /**
     * 快捷 - 跳转到结算页面
     */
    @Override
    public void startToSettle() {
        if (isViewAttached()) {
            getMvpView().showSettleActivity(mSheetID);
        }
    }

    /**
     * 获取最后一张挂起的单据
     */
    @Override
    public void getLastSheet() {
        User mUser = GlobalVariables.share().getMyUser();
        // The lookup is scoped by the user's entity, base and user IDs.
        mPosSalDBService.getLastSheet(mUser.getEntID(), mUser.getBaseID(), mUser.getUserID(), new OnDataResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet posSalSheet) {
                super.success(posSalSheet);
                // A successful lookup with no sheet ends here and never calls checkSign. A lookup
                // error instead calls checkSign(true).
                if (posSalSheet != null) {
                    mSheetID = posSalSheet.getSheetID();
                    getPayItemsList(posSalSheet.getSheetID());
                }
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                checkSign(true);
            }
        });
    }

    /**
     * 根据挂单号查找支付行
     */
    public void getPayItemsList(String sheetID) {
        // If the sheet already has pay lines, the settle prompt is shown and checkSign(false)
        // suppresses the sign dialogs while still updating the sign view. An empty list calls
        // checkSign(true).
        mPayItemsDBService.getPayItemsList(sheetID, list -> {
            boolean isEmpty = list.isEmpty();
            if (!isEmpty) {
                getMvpView().showSettleTipsDialog();
            }
            checkSign(isEmpty);
        });
    }

    /**
     * 自动连接上次连接的电子秤
     */
    @Override
    public void autoConnectBluetoothDevice() {
        if (checkBluetoothConnectParam()) {
            // getLastBleDevice returns null when no parcel string is stored, even though the
            // address check passed, and that null is passed to connectBlueTooth.
            BleDevice device = getLastBleDevice();
            BleBluetoothHelper.getInstance().connectBlueTooth(device, getMvpView().getContext());
        }
    }

    /**
     * 判断蓝牙电子秤自动连接的条件是否满足（非称台设备、设备类型为蓝牙秤、存在上次连接的蓝牙地址）
     */
    @Override
    public boolean checkBluetoothConnectParam() {
        // The stored type defaults to 2, so the result is true only if the device is not a
        // weighing device, type 1 was saved and an address exists. With no saved type, the result
        // is false.
        int usefulPrintType = Remember.getInt("blue_tooth_scale_device_type", 2);
        return !(DeviceUtils.isWeighingDevice()
                || usefulPrintType != 1
                || TextUtils.isEmpty(getBluetoothLastAddress()));
    }

    /**
     * 获取上次电子秤的连接地址
     */
    private String getBluetoothLastAddress() {
        String bluetoothAddress = Remember.getString("blue_tooth_scale_address", "");
        return bluetoothAddress;
    }

    /**
     * 获取上次电子秤的连接对象
     */
    private BleDevice getLastBleDevice() {
        final String bleDeviceString = Remember.getString("BLUE_TOOTH_SCALE_DEVICE_PARCELABLE", "");
        BleDevice lastDevice = null;
        if (!TextUtils.isEmpty(bleDeviceString)) {
            // The stored Base64 string is decoded into bytes and unmarshalled into a Parcel, from
            // which BleDevice.CREATOR rebuilds the device. The Parcel is recycled only after the
            // object is built.
            final byte[] decode = Base64.decode(bleDeviceString, Base64.DEFAULT);
            final Parcel unmarshall = ParcelableUtil.unmarshall(decode);
            lastDevice = BleDevice.CREATOR.createFromParcel(unmarshall);
            unmarshall.recycle();
        }
        return lastDevice;
    }
}
