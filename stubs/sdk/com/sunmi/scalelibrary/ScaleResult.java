package com.sunmi.scalelibrary;

/**
 * Stand-in for the Sunmi scale library's ScaleResult: receives each weight reading (grams, and
 * whether it has settled) and the scale's status flags (light weight, overload, zero error,
 * calibration error).
 */
public abstract class ScaleResult {
    public abstract void getResult(int netWeight, int tareWeight, boolean isStable);

    public abstract void getStatus(boolean isLightWeight, boolean overload, boolean clearZeroErr, boolean calibrationErr);
}
