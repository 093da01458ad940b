package com.ellalin.android.componentlib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ellalin.android.common.dao.OrmInstance;
import com.ellalin.android.componentlib.common.oss.OSSConfig;
import com.ellalin.android.componentlib.common.oss.OSSDownloader;
import com.ellalin.android.componentlib.common.oss.OSSUploader;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.componentlib.dataservice.ServiceUrlManager;
import com.ellalin.logger.Logger;

import java.lang.reflect.Method;

/**
 * Application base of the app. install() sets up what every screen stands on: the shared
 * instance, the local database (name and version from the subclass), the router, the service
 * addresses and the crash restart into getErrorActivity().
 */
public abstract class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    /**
     * Only records the instance; the subclass calls install() after this.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public void install() {
        sInstance = this;
        // 本地数据库
        OrmInstance.share().init(this, getDBName(), getDBVersion(), null);
        registerRoutes();
        ARouter.init(this);
        installWithConfig();
        installCrashHandler();
    }

    /**
     * Loads the route tables arouter-compiler generates (module name "app") as the arouter-register
     * plugin does in LogisticsCenter.loadRouterMap(), before init() looks up its interceptor service.
     * Without it init() finds them only by scanning the APK's dex files, which a JVM host lacks.
     */
    private static void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Providers$$app"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            Logger.t(TAG).e("ARouter route tables not registered: " + e);
        }
    }

    /**
     * Hands the service addresses held by EnvVar to ServiceUrlManager and sets the OSS clients up
     * for its endpoint and bucket. Runs again whenever a new configuration arrives (app config,
     * login), so services built afterwards use it.
     */
    public void installWithConfig() {
        ServiceParams service = EnvVar.share().getService();
        ServiceUrlManager manager = ServiceUrlManager.getInstance();
        manager.setPublicUrl(service.getDataService());
        manager.setWebUrl(service.getDataService());
        manager.setPosUrl(service.getPosWebServer());
        manager.setOssUrl(service.getOssService());
        manager.setOpenUrl(service.getOpenService());
        manager.setTaskUrl(service.getTaskService());
        manager.setLogUrl(service.getLogsService());
        manager.setBankUrl(service.getBankService());
        manager.setYunBoxUrl(service.getPrintWebServer());
        OSSConfig ossConfig = new OSSConfig.Builder().endPoint(service.getEntPoint()).bucket(service.getBucket()).build();
        OSSUploader.getInstance().init(this, ossConfig);
        OSSDownloader.getInstance().init(this, ossConfig);
    }

    /**
     * An uncaught exception is logged, the error activity is started in a fresh task and the
     * broken process ends.
     */
    private void installCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Logger.t(TAG).e("Uncaught exception in " + thread.getName() + ": " + android.util.Log.getStackTraceString(e));
            Class<? extends Activity> errorActivity = getErrorActivity();
            if (errorActivity != null) {
                Intent intent = new Intent(this, errorActivity);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            Process.killProcess(Process.myPid());
        });
    }

    /**
     * 崩溃后重新打开的界面
     */
    protected abstract Class<? extends Activity> getErrorActivity();

    protected abstract String getDBName();

    protected abstract int getDBVersion();
}
