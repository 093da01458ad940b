/*
 * Keeps one shared binding to a printer service reached through IWoyouService and forwards
 * printing calls to it. connectPrinterService starts and binds the service with the application
 * context. The binder arrives later in connService, which fills woyouService; a disconnect or
 * disconnectPrinterService clears it. Each print method checks woyouService first, so calls made
 * before the binder arrives, or after it is cleared, do nothing but log, and remote failures are
 * printed rather than thrown.
 */
package com.ellalin.desktop.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ellalin.logger.Logger;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class SunmiAidlUtils {
    private static final String TAG = "SunmiAidlUtils";
    private static final String SERVICE＿ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";
    private static final String SERVICE＿PACKAGE = "woyou.aidlservice.jiuiv5";
    /**
     * Created eagerly when the class loads; all callers share this one binding and its state.
     */
    private static SunmiAidlUtils INSTANCE = new SunmiAidlUtils();
    private IWoyouService woyouService;
    /**
     * Records that a bind was requested, so disconnectPrinterService knows whether unbindService
     * may be called.
     */
    private boolean bound;


    public static SunmiAidlUtils getInstance() {
        return INSTANCE;
    }


    private SunmiAidlUtils() {
    }


    /**
     * @param context 服务于调用者的上下文
     */
    public void connectPrinterService(Context context) {
        Intent intent = new Intent();
        intent.setPackage(SERVICE＿PACKAGE);
        intent.setAction(SERVICE＿ACTION);
        context.getApplicationContext().startService(intent);
        context.getApplicationContext().bindService(intent, connService, Context.BIND_AUTO_CREATE);
        // Set as soon as bindService is called, whatever it returns and before any connection
        // arrives.
        bound = true;
    }

    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs on the main thread some time after bindService; until then every call below
            // sees null.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    /**
     * @param context 服务于调用者的上下文
     */
    public void disconnectPrinterService(Context context) {
        // Unbinds whenever a bind was requested, even if onServiceConnected never fired or the
        // service process has died.
        if (bound) {
            context.getApplicationContext().unbindService(connService);
            bound = false;
        }
        woyouService = null;
    }

    /**
     * Reports only whether the binder has arrived; bound can be true while this is false.
     */
    public boolean isConnect() {
        if (woyouService != null) {
            return true;
        }
        return false;
    }

    public PrinterInfo getPrinterInfo() {
        if (woyouService == null) {
            Logger.t(TAG).i("The service has been disconnected!");
            return null;
        }
        PrinterInfo printerInfo = null;
        try {
            // If a remote call fails partway, the partly filled PrinterInfo is still returned
            // rather than null.
            printerInfo = new PrinterInfo();
            printerInfo.setSerialNo(woyouService.getPrinterSerialNo());
            printerInfo.setModal(woyouService.getPrinterModal());
            printerInfo.setVersion(woyouService.getPrinterVersion());
            printerInfo.setPrintPaper(woyouService.getPrinterPaper());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return printerInfo;
    }

    /**
     * 打印机初始化
     */
    public void initPrinter() {
        if (woyouService == null) {
            Logger.t(TAG).i("The service has been disconnected!");
            return;
        }

        try {
            woyouService.printerInit(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印RAW小票
     *
     * @param rawData ESC或TSC指令
     */
    public void sendRawData(byte[] rawData) {
        if (woyouService == null) {
            Logger.t(TAG).i("The service has been disconnected!");
            return;
        }

        try {
            // The send and the cut share one try, so a failed send also skips the cut.
            woyouService.sendRAWData(rawData, null);
            woyouService.cutPaper(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印RAW小票
     *
     * @param copy    打印内容拷贝数
     * @param rawData ESC或TSC指令
     */
    public void sendRawData(int copy, byte[] rawData) {
        if (woyouService == null) {
            Logger.t(TAG).i("The service has been disconnected!");
            return;
        }

        // No cut follows the copies. Each copy has its own try, so one failure does not stop the
        // rest, and a copy count of zero or less sends nothing.
        for (int i = 0; i < copy; i++) {
            try {
                woyouService.sendRAWData(rawData, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void cutPage() {
        // Unlike the other methods, a missing service is skipped here without a log line.
        if (woyouService != null) {
            try {
                woyouService.cutPaper(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void openDrawer() {
        if (woyouService == null) {
            Logger.t(TAG).i("The service has been disconnected!");
            return;
        }

        try {
            woyouService.openDrawer(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so each instance is tied to the singleton, which is how
     * getPrinterInfo creates them.
     */
    public class PrinterInfo {
        private String serialNo;
        private String modal;
        private String version;
        private int printPaper;

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getModal() {
            return modal;
        }

        public void setModal(String modal) {
            this.modal = modal;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getPrintPaper() {
            return printPaper;
        }

        public void setPrintPaper(int printPaper) {
            this.printPaper = printPaper;
        }
    }

}
