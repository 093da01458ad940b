package com.landi.print.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Stand-in for the Landi SDK's PrintBinder: binds the ESC and Landi printer services by their
 * interface names in the com.landi.print.service package.
 */
public class PrintBinder {
    private static final String PACKAGE = "com.landi.print.service";

    public static boolean bindEscPrintService(Context context, Intent intent, ServiceConnection connection, int flags) {
        return bind(context, intent.setAction(EscPrinter.class.getName()), connection, flags);
    }

    public static boolean bindLandiPrintService(Context context, Intent intent, ServiceConnection connection, int flags) {
        return bind(context, intent.setAction(LandiPrinter.class.getName()), connection, flags);
    }

    private static boolean bind(Context context, Intent intent, ServiceConnection connection, int flags) {
        return context.getApplicationContext().bindService(intent.setPackage(PACKAGE), connection, flags);
    }
}
