package com.clj.fastble.exception;

/**
 * Stand-in for FastBle's BleException: why a BLE operation failed.
 */
public class BleException {
    private final int mCode;
    private final String mDescription;

    public BleException(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + mCode + ", description='" + mDescription + "' }";
    }
}
