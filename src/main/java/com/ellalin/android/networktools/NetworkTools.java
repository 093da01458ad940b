/*
 * Static helpers that read the active connection from the system ConnectivityManager. Both public
 * checks treat a missing network, or one that is not yet connected, as no connection.
 */
package com.ellalin.android.networktools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

@SuppressWarnings("deprecation")
public class NetworkTools {

    /**
     * Type of the active connection as NetworkInfo names it ("WIFI", "MOBILE", "ETHERNET", ...),
     * or "" when there is none.
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Looked up through the application context; a null manager gives null, which both callers
        // treat as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
