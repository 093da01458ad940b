package com.ellalin.android.widget.signaturepad.utils;

/**
 * A touch point of a signature stroke and when it was made.
 */
public class TimedPoint {
    public float x;
    public float y;
    public long timestamp;

    public TimedPoint set(float x, float y) {
        this.x = x;
        this.y = y;
        this.timestamp = System.currentTimeMillis();
        return this;
    }
}
