/*
 * Sets up the application process: onCreate hands off to install, which prepares file directories
 * and log adapters, then the API service, printer, payment, language and scale connections,
 * service-error handling, activity tracking and web filters, in that order. The lifecycle callback
 * records the most recently resumed Activity in mResumeActivity, and the service-error handler
 * reads it to send feedback and show toasts. The database file name and version reach the base
 * class through the getDBName and getDBVersion overrides.
 */
package com.ellalin.desktop;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.BaseApplication;
import com.ellalin.android.componentlib.EnvVar;
import com.ellalin.android.componentlib.common.filepath.FileDirBuilder;
import com.ellalin.android.componentlib.dataservice.filter.WebCodeFilter;
import com.ellalin.android.componentlib.dataservice.filter.WebKeyFilter;
import com.ellalin.android.componentlib.dataservice.serviceerror.ServiceErrorHandler;
import com.ellalin.desktop.common.logadapter.WebLogAdapter;
import com.ellalin.desktop.common.sunmiscale.SunmiScale;
import com.ellalin.desktop.dbservice.PublicApiService;
import com.ellalin.desktop.module.welcome.SplashActivity;
import com.ellalin.desktop.utils.FeedbackHelper;
import com.ellalin.desktop.utils.LanDiAidlUtils;
import com.ellalin.desktop.utils.SunmiAidlUtils;
import com.ellalin.logger.DiskLogAdapter;
import com.ellalin.logger.Logger;
import com.sunmi.payment.PaymentService;

public class DesktopApplication extends BaseApplication {

    private static final String TAG = "DesktopApplication";

    private static final String DB_NAME = "hbb_db.db";
    private static final String DB_TEST_NAME = "hbb_test_db.db";
    private static final int DB_VERSION = 1837;

    /**
     * Holds the most recently resumed Activity; only onActivityResumed writes it, so it keeps
     * pointing at that activity after it pauses or stops, and it is null until the first resume.
     */
    private Activity mResumeActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        install();
    }

    @Override
    public void install() {
        super.install();
        //初始化文件操作
        FileDirBuilder.init(this);
        // The disk adapter is given the log directory path built from root().log(); the web
        // adapter is added alongside it.
        Logger.addLogAdapter(new DiskLogAdapter(new com.ellalin.android.componentlib.common.factory.FileDirBuilder().root().log().build()));
        Logger.addLogAdapter(new WebLogAdapter());
        PublicApiService.init();
        //初始化Sunmi安卓操纵类
        initSunmiAidl();
        //初始化兰迪安卓操纵类
        initLandiAidl();
        //初始化商米支付服务
        initSunmiPay();
        initLanguage();
        initSunmiScale();
        initServiceErrorHandler();
        registerActivityLifecycleCallbacks();
        initWebFilter();
    }

    /**
     * Codes added to WebCodeFilter are looked up by the service-error handler below, which skips
     * its toast for them.
     */
    private void initWebFilter() {
        // 该错误码不弹出提示
        WebCodeFilter.getInstance().add("60003");
        // 反馈提交添加
        WebKeyFilter.getInstance().add("Setting_SetHelpFeedbackAddSubmit_Add");
    }

    private void initLandiAidl() {
        // 初始化连接打印机AIDL服务
        LanDiAidlUtils.getInstance().connectPrinterService(this);
    }

    private void initSunmiAidl() {
        // 初始化连接打印机AIDL服务
        SunmiAidlUtils.getInstance().connectPrinterService(this);
    }

    private void initLanguage() {
        LanguageUtils.init(this);
    }

    public void initSunmiPay() {
    // 初始化支付服务
    PaymentService.getInstance().init(this);
    }

    /**
     * 这里是尚米电子秤的初始化！
     */
    private void initSunmiScale() {
        SunmiScale.getInstance().init(this, new SunmiScale.OnConnectCallback() {
            @Override
            public void onConnected() {
                Logger.t(TAG).i("电子秤已连接");
            }

            @Override
            public void onDisconnected() {
                Logger.t(TAG).e("电子秤已断开连接");
            }
        });
    }

    @Override
    protected Class<? extends Activity> getErrorActivity() {
        return SplashActivity.class;
    }

    @Override
    protected String getDBName() {
        // Picks the file by the environment's debug flag, so test and release data live in
        // separate files: debug gives hbb_test_db.db, otherwise hbb_db.db.
        return EnvVar.share().isDebug() ? DB_TEST_NAME : DB_NAME;
    }

    @Override
    protected int getDBVersion() {
        return DB_VERSION;
    }

    // 注册当前 Activity 生命周期监听
    private void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                mResumeActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    // 初始化 Service 异常处理功能
    private void initServiceErrorHandler() {
        // Errors raised before any Activity has resumed are dropped: no feedback is sent and
        // nothing is shown.
        ServiceErrorHandler.getInstance().init(error -> {
            if (mResumeActivity != null) {
                // Feedback is sent for every error that reaches here, filtered codes included; the
                // filter only suppresses the toast, e.g. code 60003 is fed back and then the
                // handler returns.
                new FeedbackHelper(mResumeActivity).feedback(error);
                String code = error.getErrorCode();
                if (WebCodeFilter.getInstance().contains(code)) {
                    return;
                }
                // Inside the lambda this is the application itself, so the toast uses the
                // application context rather than mResumeActivity.
                Toastor.showLongNow(this, error.getErrorMessageWithFeedbackCode());
            }
        });
    }
}
