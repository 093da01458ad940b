/*
 * Declares the MVP contract for the home screen. View holds the dialogs and navigation the
 * presenter can trigger: login, sync warnings, sign-in and sign-out prompts, a date-difference
 * warning and settlement. Presenter holds the actions the screen calls, from menu creation and
 * syncing to sign-out, exit and Bluetooth reconnection.
 */
package com.ellalin.desktop.module.home.ui;

import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.Menu;
import com.ellalin.desktop.bean.possal.ScaleBean;

import java.util.List;

public class HomeContract {

    /**
     * Package-private, so only types in this package can implement it.
     */
    interface View extends ViewFeature {
        void goLogin();

        void showNotSyncDialog();

        void showNotSyncDialogToLogOut();

        void showSignInDialog();

        void showSignOutDialog(String salAmount);

        void showSignOutTipsDialog(String message);

        void showSignOutTips();

        void showSignOutedDialog();

        void showDateDifDialog();

        void showSettleTipsDialog();

        void showSettleActivity(String start);

        void setupSignView(ScaleBean scaleBean);
    }

    /**
     * Typed with HomeContract.View through IPresenter, which ties each presenter to this screen's
     * view.
     */
    interface Presenter extends IPresenter<HomeContract.View> {
        List<Menu> createMenuList();

        void getLastSheet();

        void checkLoginOut();

        /**
         * 退出收银机(注销)
         */
        void exit();

        void startSync();

        /**
         * 签退
         */
        void signOut();

        void init();

        void autoConnectBluetoothDevice();

        void checkSign(boolean isSign);

        void checkSignOut();

        boolean checkBluetoothConnectParam();

        void startToSettle();
    }

}
