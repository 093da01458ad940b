/*
 * Holds one cubic Bézier segment as four TimedPoints and evaluates it; set fills all four points
 * and returns the same object, so a segment can be reused and calls chained.
 */
package com.ellalin.android.widget.signaturepad.utils;

public class Bezier {
    public TimedPoint startPoint;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint endPoint;

    public Bezier set(TimedPoint startPoint, TimedPoint control1, TimedPoint control2, TimedPoint endPoint) {
        this.startPoint = startPoint;
        this.control1 = control1;
        this.control2 = control2;
        this.endPoint = endPoint;

        return this;
    }

    public float length() {
        float length = 0;
        // Approximates arc length by summing ten chords between the points at t = 0, 0.1, up to 1,
        // so curved segments come out slightly short.
        int steps = 10;
        double cx = 0, cy = 0, px = 0, py = 0, xDiff = 0, yDiff = 0;

        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            cx = this.point(t, this.startPoint.x, this.control1.x, this.control2.x, this.endPoint.x);
            cy = this.point(t, this.startPoint.y, this.control1.y, this.control2.y, this.endPoint.y);
            if (i > 0) {
                xDiff = cx - px;
                yDiff = cy - py;
                length += Math.sqrt(xDiff * xDiff + yDiff * yDiff);
            }
            px = cx;
            py = cy;
        }

        return length;
    }

    public double point(float t, float start, float c1, float c2, float end) {

        // Bernstein form of the cubic: t = 0 gives start, t = 1 gives end, and t = 0.5 gives
        // (start + 3c1 + 3c2 + end) / 8.
        return (start * (1.0 - t) * (1.0 - t) * (1.0 - t))
                + (3.0 * c1 * (1.0 - t) * (1.0 - t) * t)
                + (3.0 * c2 * (1.0 - t) * t * t)
                + (end * t * t * t);
    }
}
