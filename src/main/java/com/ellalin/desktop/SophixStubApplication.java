/*
 * Installs multidex and sets up the Sophix hot-patch manager while the application context is
 * being attached, before the real application class named in the nested entry annotation takes
 * over. attachBaseContext calls super first, then MultiDex.install, then initSophix. initSophix
 * reads the installed version name, passes it with the key metadata to SophixManager and registers
 * handlePatchLoadStatus as the load-status callback. That callback logs every status code and sets
 * the static relaunch flag for just one of them.
 */
package com.ellalin.desktop;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";
    // 此处SophixEntry应指定真正的Application，并且保证RealApplicationStub类名不被混淆
    @SophixEntry(DesktopApplication.class)
    static class RealApplicationStub{

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex needs the base context that super.attachBaseContext has just set, and it runs
        // before initSophix so that classes in secondary dex files can load.
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // If the package lookup throws, the exception is swallowed and "0.0.0" is still passed on
        // as the baseline version.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        // 以sophix "开发者中心->概览->移动热修复"的key和secret为准,切记不要写错!
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)// 基线版本号
                .setSecretMetaData(APP_KEY, APP_SECRET, RSA_SECRET)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub((mode, code, info, handlePatchVersion) -> handlePatchLoadStatus(mode, code, info, handlePatchVersion))
                .initialize();
    }

    private void handlePatchLoadStatus(int mode, int code, String info, int handlePatchVersion) {
        // 补丁加载回调通知
        Log.i(TAG, " 补丁加载状态码code=" + code + " 补丁加载详细说明info=" + info + " 当前处理的补丁版本号handlePatchVersion=" + handlePatchVersion);
        // Only code 12 changes state, by setting sIsNeedRelaunch. The other listed codes only add
        // a log line, and unlisted codes get nothing beyond the general log above.
        switch (code) {
            case 1:
                Log.i(TAG, "sophix 加载阶段, 成功打上补丁");
                break;
            case 4:
                Log.i(TAG, "sophix 加载阶段, 失败设备不支持");
                break;
            case 12:
                Log.i(TAG, "sophix 预加载阶段, 需要重启");
                sIsNeedRelaunch = true;
                break;
            case 16:
                Log.i(TAG, "sophix 查询阶段, 签名异常");
                break;
            case 18:
                Log.i(TAG, "sophix 查询阶段, 一键清除补丁");
                break;
            case 20:
                Log.i(TAG, "sophix 加载阶段, 补丁格式非法");
                break;
            case 105:
                Log.i(TAG, "sophix 基线dex处理异常");
                break;
            case 81:
                Log.i(TAG, "sophix 加载dex异常");
                break;
            case 75:
                Log.i(TAG, "sophix 补丁签名校验异常");
                break;
            default:
                break;
        }
    }

    /**
     * Written from the patch callback and never cleared in this class, so once it is set it stays
     * true for the rest of the process.
     */
    public static boolean sIsNeedRelaunch;
    private static final String RSA_SECRET = "YOUR_RSA_SECRET";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
}
