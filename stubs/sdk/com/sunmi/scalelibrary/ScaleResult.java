package com.sunmi.scalelibrary;

/**
 * Stand-in for the Sunmi scale library's ScaleResult: receives each weight reading (grams) and
 * the scale's status flags.
 */
public abstract class ScaleResult {
    public abstract void getResult(int netWeight, int tareWeight, boolean isZero);

    public abstract void getStatus(boolean isStable, boolean isUnderLoad, boolean isCenter, boolean isZero);
}
