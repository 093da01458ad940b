/*
 * Draws a ring. onDraw paints a light gray circle in the largest square that fits the view, then a
 * rounded arc in the primary color from twelve o'clock clockwise, whose sweep is the share
 * mProgress takes of mMax. setProgress clamps its value to zero or more, raises mMax when the new
 * value is larger, and redraws; mMax is never lowered.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ellalin.desktop.R;

/**
 * 圆形进度条: a ring whose colored arc, starting at the top and running clockwise, shows the
 * progress against the largest progress given so far (so a countdown starts full and empties).
 */
public class CircularProgressView extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private int mMax;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints use a 4dp stroke, converted to pixels by the screen density.
        float width = 4 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(width);
        mBackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(width);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, progress);
        mMax = Math.max(mMax, mProgress);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole stroke inside the square instead of
        // clipping it at the edges.
        float inset = mBackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mRect.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(mRect, mBackPaint);
        // mMax stays 0 until a positive progress is set, and this check also avoids dividing by
        // zero. For example, max 30 and progress 15 sweep 180 degrees.
        if (mMax > 0) {
            canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mProgressPaint);
        }
    }
}
