/*
 * Opens a web address in whichever app handles ACTION_VIEW for it.
 */
package com.ellalin.android.common.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开系统应用
 */
public class SystemNavigator {

    /**
     * 用系统浏览器打开网址
     */
    public static void goBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app can handle the address, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }
}
