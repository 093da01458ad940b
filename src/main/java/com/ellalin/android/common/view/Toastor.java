/*
 * Shows toasts from any thread by running the show step inline on the main thread or posting it to
 * a main-looper handler. Each toast is built with the application context and kept as the last
 * one, so showLongNow can cancel it before showing its own; the other methods leave earlier toasts
 * alone.
 */
package com.ellalin.android.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 提示，可在任意线程调用
 */
public class Toastor {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside the runnable, which always runs on the main thread.
     */
    private static Toast sLastToast;

    public static void showShort(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showLong(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG, false);
    }

    public static void showLong(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG, false);
    }

    /**
     * 先取消正在显示的提示，立即显示本条
     */
    public static void showLongNow(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG, true);
    }

    private static void show(Context context, CharSequence msg, int duration, boolean cancelLast) {
        if (context == null) {
            return;
        }
        // The application context keeps a posted toast from holding an Activity; the given context
        // is used only when the application context is null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable runnable = () -> {
            if (cancelLast && sLastToast != null) {
                sLastToast.cancel();
            }
            sLastToast = Toast.makeText(appContext, msg, duration);
            sLastToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
