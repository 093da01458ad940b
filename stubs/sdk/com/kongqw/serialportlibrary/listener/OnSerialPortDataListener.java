package com.kongqw.serialportlibrary.listener;

/**
 * Stand-in for the serial-port library's OnSerialPortDataListener: bytes read from and written
 * to the port.
 */
public interface OnSerialPortDataListener {
    void onDataReceived(byte[] bytes);

    void onDataSent(byte[] bytes);
}
