/*
 * Mutable record of one detected face: bounding box, score, two eye points, a mouth point and the
 * centred flag, each read and written through a plain getter and setter pair with no checks. The
 * setters keep the very objects they are given, so changing a passed RectF or Point later also
 * changes this face.
 */
package com.ellalin.android.widget.facedetect;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * A face found in the preview, in view coordinates, with whether it lies in the centred-face box.
 */
public class Face {
    /**
     * Null until setRect runs; the three Points likewise start null.
     */
    private RectF mRect;
    private int mScore;
    private Point mLeftEye;
    private Point mRightEye;
    private Point mMouth;
    private boolean mCentered;

    public RectF getRect() {
        return mRect;
    }

    public void setRect(RectF rect) {
        mRect = rect;
    }

    /**
     * The camera's confidence, 1 to 100.
     */
    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public Point getLeftEye() {
        return mLeftEye;
    }

    public void setLeftEye(Point leftEye) {
        mLeftEye = leftEye;
    }

    public Point getRightEye() {
        return mRightEye;
    }

    public void setRightEye(Point rightEye) {
        mRightEye = rightEye;
    }

    public Point getMouth() {
        return mMouth;
    }

    public void setMouth(Point mouth) {
        mMouth = mouth;
    }

    public boolean isCentered() {
        return mCentered;
    }

    public void setCentered(boolean centered) {
        mCentered = centered;
    }
}
