package com.landi.print.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Landi ESC printer service interface (AIDL). No service exists, so
 * Stub.asInterface gives the in-process printer, which keeps each print payload in PRINTED.
 */
public interface EscPrinter extends IInterface {

    void print(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements EscPrinter {
        public static final List<byte[]> PRINTED = Collections.synchronizedList(new ArrayList<byte[]>());
        private static final EscPrinter PRINTER = new Stub() {
            @Override
            public void print(byte[] data) {
                PRINTED.add(data.clone());
            }
        };

        public static EscPrinter asInterface(IBinder obj) {
            return obj instanceof EscPrinter ? (EscPrinter) obj : PRINTER;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
