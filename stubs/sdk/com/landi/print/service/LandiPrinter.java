package com.landi.print.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Landi printer service interface (AIDL). No service exists, so Stub.asInterface
 * gives the in-process printer, which is there.
 */
public interface LandiPrinter extends IInterface {

    boolean exist() throws RemoteException;

    abstract class Stub extends Binder implements LandiPrinter {
        private static final LandiPrinter PRINTER = new Stub() {
            @Override
            public boolean exist() {
                return true;
            }
        };

        public static LandiPrinter asInterface(IBinder obj) {
            return obj instanceof LandiPrinter ? (LandiPrinter) obj : PRINTER;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
