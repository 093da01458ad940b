/*
 * Declares a broadcast receiver whose onReceive does nothing, so any intent delivered to it, boot
 * completion included, has no effect.
 */
package com.ellalin.desktop.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
    private static String ACTION ="android.intent.action.BOOT_COMPLETED";
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
