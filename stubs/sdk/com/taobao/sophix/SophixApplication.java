package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for Sophix's SophixApplication, the hot-patch host: loads no patch and hands the
 * process to the application named by the @SophixEntry class nested in the subclass. That
 * application is made and attached to the base context in attachBaseContext, its
 * onCreate/configuration/memory calls are forwarded, and the activity lifecycle callbacks it
 * registers are the ones the framework tells.
 */
public class SophixApplication extends Application {
    private Application mRealApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            SophixEntry entry = nested.getAnnotation(SophixEntry.class);
            if (entry != null) {
                mRealApplication = createEntry(entry.value(), base);
                break;
            }
        }
    }

    private Application createEntry(Class<? extends Application> entryClass, Context base) {
        try {
            Application application = entryClass.getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(application, base);
            Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            callbacks.setAccessible(true);
            callbacks.set(application, callbacks.get(this));
            return application;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start " + entryClass.getName(), e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mRealApplication != null) {
            mRealApplication.onCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mRealApplication != null) {
            mRealApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mRealApplication != null) {
            mRealApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (mRealApplication != null) {
            mRealApplication.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mRealApplication != null) {
            mRealApplication.onTerminate();
        }
    }
}
