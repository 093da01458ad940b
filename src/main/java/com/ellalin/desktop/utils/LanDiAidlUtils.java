/*
 * Holds one shared instance that binds two printer services through PrintBinder, one that receives
 * raw print bytes and one that reports whether a printer exists, and keeps their interfaces once
 * each connection reports in. connectPrinterService must run first, but the interfaces stay null
 * until the asynchronous onServiceConnected callbacks arrive, so isConnect, exist and sendRawData
 * can see a disconnected state just after binding. disconnectPrinterService unbinds both and
 * clears them.
 */
package com.ellalin.desktop.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ellalin.logger.Logger;
import com.landi.print.service.EscPrinter;
import com.landi.print.service.LandiPrinter;
import com.landi.print.service.PrintBinder;

public class LanDiAidlUtils {

    private static LanDiAidlUtils INSTANCE = new LanDiAidlUtils();

    private LanDiAidlUtils() {
    }

    public static LanDiAidlUtils getInstance() {
        return INSTANCE;
    }

    private String TAG = LanDiAidlUtils.class.getSimpleName();

    private EscPrinter escPrinter;
    private LandiPrinter landiPrinter;
    private boolean escBound;
    private boolean landiBound;


    /**
     * The handle is replaced on each connect and nulled on disconnect; the null checks in exist
     * and sendRawData depend on this.
     */
    private ServiceConnection connectService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "///  onServiceConnected" + Binder.getCallingPid());
            escPrinter = EscPrinter.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "///  onServiceDisconnected");
            escPrinter = null;
        }
    };

    private ServiceConnection landiConnectService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "///  onServiceConnected" + Binder.getCallingPid());
            landiPrinter = LandiPrinter.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "///  onServiceDisconnected");
            landiPrinter = null;
        }
    };


    public void connectPrinterService(Context context) {
        // The bound flags are set as soon as the bind calls return, before any connection
        // callback, so disconnectPrinterService unbinds even when no service has connected yet.
        PrintBinder.bindEscPrintService(context, new Intent(), connectService, 0x0001);
        escBound = true;
        PrintBinder.bindLandiPrintService(context, new Intent(), landiConnectService, 0x0001);
        landiBound = true;
    }

    public void disconnectPrinterService(Context context) {
        // Each service is unbound only if it has been bound. Its handle is cleared here rather than
        // waiting for onServiceDisconnected.
        if (escBound) {
            context.getApplicationContext().unbindService(connectService);
            escBound = false;
            escPrinter = null;
        }
        if (landiBound) {
            context.getApplicationContext().unbindService(landiConnectService);
            landiBound = false;
            landiPrinter = null;
        }
    }


    /**
     * True only after both callbacks have arrived and neither service has since dropped.
     */
    public boolean isConnect() {
        return escPrinter != null && landiPrinter != null;
    }

    /**
     * Returns false when the service is not connected or the remote call throws; a failed call is
     * only printed as a stack trace.
     */
    public boolean exist() {
        if (landiPrinter == null) {
            Logger.t(TAG).i("The service has been disconnected!");
            return false;
        }
        boolean exist = false;
        try {
            exist = landiPrinter.exist();//call the service of LandiPrinter to determine whether a printer exists
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return exist;
    }

    public void sendRawData(int connNum, byte[] data) {
        if (escPrinter == null) {
            Logger.t(TAG).i("The service has been disconnected!");
            return;
        }
        // The same bytes are sent connNum times, one remote call per copy; zero or a negative
        // count sends nothing, and a failure on one copy does not stop the rest.
        for (int i = 0; i < connNum; i++) {
            try {
                escPrinter.print(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
