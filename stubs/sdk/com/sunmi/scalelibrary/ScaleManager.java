package com.sunmi.scalelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Stand-in for the Sunmi scale library's ScaleManager: an in-process scale that connects at once,
 * holds a gross weight in grams (0, or what a test puts on it with setGrossWeight) and a tare,
 * and reports net, tare and "stable" to the reader on the main thread whenever they change: a
 * load put on it has settled at once, so every reading is stable; the status names no light
 * weight, overload or error.
 */
public class ScaleManager {
    private static ScaleManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mGross;
    private int mTare;
    private ScaleResult mReader;

    public interface ScaleServiceConnection {
        void onServiceConnected();

        void onServiceDisconnect();
    }

    public static synchronized ScaleManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScaleManager();
        }
        return sInstance;
    }

    public void connectService(ScaleServiceConnection connection) {
        mHandler.post(connection::onServiceConnected);
    }

    public synchronized void getData(ScaleResult result) throws RemoteException {
        mReader = result;
        report();
    }

    public synchronized void cancelGetData() throws RemoteException {
        mReader = null;
    }

    public synchronized void zero() throws RemoteException {
        mGross = 0;
        mTare = 0;
        report();
    }

    public synchronized void tare() throws RemoteException {
        mTare = mGross;
        report();
    }

    public synchronized void digitalTare(int tare) throws RemoteException {
        mTare = tare;
        report();
    }

    /**
     * For tests: puts a load of the given grams on the scale.
     */
    public synchronized void setGrossWeight(int grams) {
        mGross = grams;
        report();
    }

    private void report() {
        final ScaleResult reader = mReader;
        final int net = mGross - mTare;
        final int tare = mTare;
        if (reader != null) {
            mHandler.post(() -> {
                reader.getResult(net, tare, true);
                reader.getStatus(false, false, false, false);
            });
        }
    }
}
