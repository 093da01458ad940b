/*
 * Shows an app upgrade prompt built from an AppInfo, with its upgrade notes as the message. A
 * forced strategy replaces the later/now pair with a single button. Starting the update hands the
 * version, a cache download directory and the URL to ApkUpdater. The dialog closes on success, on
 * reaching 100% or on error, and an error also shows a toast. Each updater callback posts its UI
 * work to the main looper, and isUpdating blocks a second start while a download runs.
 */
package com.ellalin.desktop.module.setting.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.apkupdate.ApkUpdateCallback;
import com.ellalin.android.common.apkupdate.ApkUpdateConfig;
import com.ellalin.android.common.apkupdate.ApkUpdater;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.common.filepath.FileDirBuilder;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.login.bean.AppInfo;

public class UpdateDialog extends BaseDialogFragment {

    private final static String CHOOSE_UPDATE = "0";
    /**
     * Only MUST_UPDATE is compared against the strategy; any other value keeps the layout's
     * default buttons.
     */
    private final static String MUST_UPDATE = "1";
    private static final int MAX_PROGRESS = 100;
    private LinearLayout llChose;
    private LinearLayout llOk;

    private TextView tvMessage;
    private TextView tvUpdateDelay;
    private TextView tvUpdateNow;
    private TextView tvUpdateMust;

    private AppInfo appInfo;

    private String mApkDir;

    /**
     * True from updateNow until the success or error callback fires; while it is set, both update
     * buttons ignore clicks.
     */
    private boolean isUpdating;

    /**
     * appInfo stays null with this constructor, so afterCreate dismisses the dialog at once.
     */
    public UpdateDialog() {
    }

    public UpdateDialog(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_app;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The return skips setup entirely, so no view is touched without an AppInfo.
        if (appInfo == null) {
            dismiss();
            return;
        }
        initView();
        initData();
        initEven();
    }

    private void initView() {
        llChose = getView(R.id.ll_cancel_and_ok);
        llOk = getView(R.id.ll_ok);
        tvMessage = getView(com.ellalin.android.componentservice.R.id.tv_title);
        tvUpdateDelay = getView(R.id.tv_update_delay);
        tvUpdateNow = getView(R.id.tv_update_now);
        tvUpdateMust = getView(R.id.tv_update_must);
    }

    private void initData() {
        tvMessage.setText(appInfo.getUpgradeNotes());
        if (TextUtils.equals(MUST_UPDATE, appInfo.getAppUpgradeStrategy())) {
            llChose.setVisibility(View.GONE);
            llOk.setVisibility(View.VISIBLE);
        }
        // The downloaded APK is placed in the downloads folder under the cache directory.
        mApkDir = FileDirBuilder.create()
                .cacheDir()
                .downloads()
                .build();
    }

    private void initEven() {
        tvUpdateDelay.setOnClickListener(v -> dismiss());

        tvUpdateNow.setOnClickListener(v -> {
            if (isUpdating) {
                return;
            }
            updateNow();
        });

        tvUpdateMust.setOnClickListener(v -> {
            if (isUpdating) {
                return;
            }
            updateNow();
        });
    }

    private void updateNow() {
        isUpdating = true; //标记，下载期间用户再次点击，不要重复调用更新
        // Switches to the single-button layout even for an optional update, because progress is
        // written onto tvUpdateMust.
        setupUpgradeStrategyView(true);
        ApkUpdateConfig config = new ApkUpdateConfig(appInfo.getLatestAppVersion(), mApkDir, appInfo.getAppVersionUrl());
        ApkUpdater.with(mContext)
                .config(config)
                .callback(new ApkUpdateCallback() {
                    @Override
                    public void success() {
                        isUpdating = false;
                        // Posting to the main looper keeps dismiss on the UI thread, whatever
                        // thread the updater calls back on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }

                    @Override
                    public void updateProgress(int progress) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                tvUpdateMust.setText(mContext.getString(R.string.updating) + progress + "%");
                                // Reaching 100 closes the dialog here; isUpdating is reset only in
                                // success or error.
                                if (progress == MAX_PROGRESS) dismiss();
                            }
                        });
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        isUpdating = false;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toastor.showLong(mContext, errorMsg);
                                dismiss();
                            }
                        });
                    }
                }).start();
    }

    /**
     * Every shown call passes true.
     */
    private void setupUpgradeStrategyView(boolean isMust) {
        if (isMust) {
            llOk.setVisibility(View.VISIBLE);
            llChose.setVisibility(View.GONE);
        } else {
            llOk.setVisibility(View.GONE);
            llChose.setVisibility(View.VISIBLE);
        }
    }
}
