/*
 * Turns connectivity broadcasts into connected or disconnected callbacks. It reads the state
 * afresh through NetworkTools instead of from the intent's extras.
 */
package com.ellalin.android.networktools.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellalin.android.networktools.NetworkTools;

/**
 * Register for ConnectivityManager.CONNECTIVITY_ACTION; each broadcast reports the active
 * connection, or its absence, to the listener.
 */
@SuppressWarnings("deprecation")
public class NetworkStateReceiver extends BroadcastReceiver {

    private OnNetworkStateListener mListener;

    public void setOnNetworkStateListener(OnNetworkStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener nothing is read; other actions delivered to the same receiver are
        // ignored.
        if (mListener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = NetworkTools.getActiveNetworkInfo(context);
        // A network that exists but is still connecting counts as disconnected, the same test
        // NetworkTools.isNetworkConnected uses.
        if (info != null && info.isConnected()) {
            mListener.onConnected(info);
        } else {
            mListener.onDisconnected();
        }
    }

    public interface OnNetworkStateListener {

        void onConnected(NetworkInfo networkInfo);

        void onDisconnected();
    }
}
