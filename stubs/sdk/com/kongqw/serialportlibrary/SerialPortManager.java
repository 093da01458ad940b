package com.kongqw.serialportlibrary;

import com.kongqw.serialportlibrary.listener.OnSerialPortDataListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Stand-in for the serial-port library's SerialPortManager: opens the port's device file (the
 * baud rate is left as the device has it) and hands what it reads to the listener from a reader
 * thread; opening fails when the file cannot be read.
 */
public class SerialPortManager {
    private volatile OnSerialPortDataListener mListener;
    private volatile InputStream mInput;

    public boolean openSerialPort(File device, int baudRate) {
        closeSerialPort();
        try {
            mInput = new FileInputStream(device);
        } catch (IOException | SecurityException e) {
            return false;
        }
        final InputStream input = mInput;
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[64];
            try {
                int length;
                while (mInput == input && (length = input.read(buffer)) != -1) {
                    OnSerialPortDataListener listener = mListener;
                    if (length > 0 && listener != null) {
                        listener.onDataReceived(Arrays.copyOf(buffer, length));
                    }
                }
            } catch (IOException ignored) {
                // the port was closed
            }
        }, "SerialPortReader");
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    public SerialPortManager setOnSerialPortDataListener(OnSerialPortDataListener listener) {
        mListener = listener;
        return this;
    }

    public void closeSerialPort() {
        InputStream input = mInput;
        mInput = null;
        if (input != null) {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }
}
