/*
 * Keeps printer calls in memory instead of reaching a print service.
 */
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Sunmi printer service interface (AIDL woyou.aidlservice.jiuiv5.IWoyouService).
 * No service exists, so Stub.asInterface gives the in-process printer, which keeps what it was
 * sent: RAW_DATA holds each sendRAWData payload and OPERATIONS names every call in order.
 */
public interface IWoyouService extends IInterface {

    void printerInit(ICallback callback) throws RemoteException;

    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    void cutPaper(ICallback callback) throws RemoteException;

    void openDrawer(ICallback callback) throws RemoteException;

    String getPrinterSerialNo() throws RemoteException;

    String getPrinterModal() throws RemoteException;

    String getPrinterVersion() throws RemoteException;

    int getPrinterPaper() throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        public static final List<byte[]> RAW_DATA = Collections.synchronizedList(new ArrayList<byte[]>());
        public static final List<String> OPERATIONS = Collections.synchronizedList(new ArrayList<String>());
        private static final IWoyouService PRINTER = new LocalPrinter();

        public static IWoyouService asInterface(IBinder obj) {
            // A null or foreign binder gives the in-process printer here, whereas generated AIDL
            // code returns null for null and a remote proxy otherwise.
            return obj instanceof IWoyouService ? (IWoyouService) obj : PRINTER;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class LocalPrinter extends Stub {
            private static void done(String operation, ICallback callback) throws RemoteException {
                OPERATIONS.add(operation);
                if (callback != null) {
                    // Success is reported at once, without any printing.
                    callback.onRunResult(true);
                }
            }

            @Override
            public void printerInit(ICallback callback) throws RemoteException {
                done("printerInit", callback);
            }

            @Override
            public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
                RAW_DATA.add(data.clone());
                done("sendRAWData", callback);
            }

            @Override
            public void cutPaper(ICallback callback) throws RemoteException {
                done("cutPaper", callback);
            }

            @Override
            public void openDrawer(ICallback callback) throws RemoteException {
                done("openDrawer", callback);
            }

            @Override
            public String getPrinterSerialNo() {
                return "STAND-IN-0001";
            }

            @Override
            public String getPrinterModal() {
                return "stand-in printer";
            }

            @Override
            public String getPrinterVersion() {
                return "1.0";
            }

            @Override
            public int getPrinterPaper() {
                return 1;
            }
        }
    }
}
