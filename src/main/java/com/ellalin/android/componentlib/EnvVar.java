package com.ellalin.android.componentlib;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.dataservice.ServiceParams;

/**
 * 运行环境：测试服/正式服标记与服务地址
 */
public class EnvVar {

    /**
     * Same key GlobalVariables keeps the flag under, so both read one stored value.
     */
    private static final String KEY_DEBUG = "isDebug";

    private static final String WECHAT_KEY = "YOUR_WECHAT_APP_ID";

    private static volatile EnvVar sInstance;

    private ServiceParams mService;

    private EnvVar() {
    }

    public static EnvVar share() {
        if (sInstance == null) {
            synchronized (EnvVar.class) {
                if (sInstance == null) {
                    sInstance = new EnvVar();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stored, so the choice outlasts the restart that follows a switch.
     */
    public boolean isDebug() {
        return Remember.getBoolean(KEY_DEBUG, false);
    }

    public void setDebug(boolean isDebug) {
        Remember.putBoolean(KEY_DEBUG, isDebug);
    }

    /**
     * Until a configuration is set, the shared ServiceParams answers from storage and defaults.
     */
    public ServiceParams getService() {
        return mService != null ? mService : ServiceParams.share();
    }

    public void setService(ServiceParams service) {
        mService = service;
    }

    public String getWeChatKey() {
        return WECHAT_KEY;
    }
}
