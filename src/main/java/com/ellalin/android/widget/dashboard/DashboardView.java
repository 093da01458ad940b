/*
 * Draws a gauge by overriding hooks of BaseDashboardView and reading its calibration fields,
 * angles and text paints. initView makes the paints, initArcRect fits the arc inside the given
 * box, drawArc draws the faint track with its ticks and labels, drawProgressArc draws the solid
 * arc up to the value, and drawText stacks the numbers in the middle. Angles are in degrees in
 * Canvas terms, so the same values feed both Canvas.drawArc and the cos and sin used to place
 * ticks and labels.
 */
package com.ellalin.android.widget.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 仪表盘：背景圆弧上画出大小刻度及刻度文字，进度弧扫过当前值，中心自上而下画值、等级和单位。
 */
public class DashboardView extends BaseDashboardView {

    private Paint mPaintArc;
    private Paint mPaintProgress;
    private Paint mPaintCalibration;
    private Paint mPaintCalibrationText;
    private RectF mRectArc;
    private float mArcStrokeWidth;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        mArcStrokeWidth = dp2px(3);
        mRectArc = new RectF();

        mPaintArc = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintArc.setStyle(Paint.Style.STROKE);
        mPaintArc.setStrokeCap(Paint.Cap.ROUND);
        mPaintArc.setStrokeWidth(mArcStrokeWidth);
        mPaintArc.setColor(0x4DFFFFFF);

        // Copies the track paint, so the progress arc keeps the same stroke width and round caps
        // and differs only in colour.
        mPaintProgress = new Paint(mPaintArc);
        mPaintProgress.setColor(Color.WHITE);

        mPaintCalibration = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCalibration.setStrokeWidth(dp2px(1));
        mPaintCalibration.setColor(0x99FFFFFF);

        mPaintCalibrationText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCalibrationText.setTextAlign(Paint.Align.CENTER);
        mPaintCalibrationText.setTextSize(sp2px(10));
        mPaintCalibrationText.setColor(0x99FFFFFF);
    }

    @Override
    protected void initArcRect(float left, float top, float right, float bottom) {
        // Insets the box by half the stroke so the stroke lies fully inside it: a 3dp stroke at
        // density 2 is 6 px, so each side moves in by 3 px.
        float half = mArcStrokeWidth / 2;
        mRectArc.set(left + half, top + half, right - half, bottom - half);
    }

    /**
     * The background arc with its ticks: a long tick and its text at every calibration, short
     * ticks between, and the interval texts between long ticks.
     */
    @Override
    protected void drawArc(Canvas canvas, float startAngle, float sweepAngle) {
        canvas.drawArc(mRectArc, startAngle, sweepAngle, false, mPaintArc);

        float cx = mRectArc.centerX();
        float cy = mRectArc.centerY();
        // Ticks start one stroke width inside the arc's centre line and point toward the centre.
        float radius = mRectArc.width() / 2 - mArcStrokeWidth;
        float largeLength = dp2px(8);
        float smallLength = dp2px(4);
        // Every step-th tick is long: with 4 short ticks between long ones, step is 5, so ticks 0,
        // 5 and 10 are long and take calibrations 0, 1 and 2 through i / step.
        int step = mLargeBetweenCalibrationNumber + 1;
        for (int i = 0; i < mCalibrationTotalNumber; i++) {
            // Tick i sits i small-tick angles past the start; cos and sin with Canvas's downward y
            // give the same directions drawArc uses.
            double angle = Math.toRadians(startAngle + i * mSmallCalibrationBetweenAngle);
            boolean large = i % step == 0;
            float length = large ? largeLength : smallLength;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + radius * cos, cy + radius * sin,
                    cx + (radius - length) * cos, cy + (radius - length) * sin, mPaintCalibration);
            if (large) {
                Calibration calibration = mCalibrations.get(i / step);
                if (!calibration.isInvisible && !TextUtils.isEmpty(calibration.text)) {
                    // Labels sit 8dp inside the inner end of a long tick.
                    drawTextAt(canvas, calibration.text, cx, cy, radius - largeLength - dp2px(8), angle);
                }
            }
        }
        if (mCalibrationBetweenText != null) {
            // Interval texts go halfway between long ticks, 22dp inside their inner ends; the loop
            // stops at whichever runs out first, the gaps between calibrations or the given texts.
            for (int i = 0; i < mCalibrations.size() - 1 && i < mCalibrationBetweenText.length; i++) {
                double angle = Math.toRadians(startAngle + (i + 0.5f) * mLargeCalibrationBetweenAngle);
                drawTextAt(canvas, mCalibrationBetweenText[i], cx, cy, radius - largeLength - dp2px(22), angle);
            }
        }
    }

    private void drawTextAt(Canvas canvas, String text, float cx, float cy, float radius, double angle) {
        float x = cx + radius * (float) Math.cos(angle);
        // Adding half of getPaintHeight for the text lowers the baseline, so the text sits around
        // the computed point rather than above it.
        float y = cy + radius * (float) Math.sin(angle) + getPaintHeight(mPaintCalibrationText, text) / 2;
        canvas.drawText(text, x, y, mPaintCalibrationText);
    }

    @Override
    protected void drawProgressArc(Canvas canvas, float startAngle, float sweepAngle) {
        // A zero or negative sweep draws nothing.
        if (sweepAngle > 0) {
            canvas.drawArc(mRectArc, startAngle, sweepAngle, false, mPaintProgress);
        }
    }

    /**
     * Value, level and unit stacked downward from the centre.
     */
    @Override
    protected void drawText(Canvas canvas, int value, String valueLevel, String unit) {
        // mRadius serves as both x and the starting y, and the first baseline is one text spacing
        // below it; each further line adds its own height plus the spacing, and an empty level or
        // unit is skipped so the next line moves up into its place.
        float offsetY = mRadius + mTextSpacing;
        canvas.drawText(String.valueOf(value), mRadius, offsetY, mPaintValue);
        if (!TextUtils.isEmpty(valueLevel)) {
            offsetY += getPaintHeight(mPaintValueLevel, valueLevel) + mTextSpacing;
            canvas.drawText(valueLevel, mRadius, offsetY, mPaintValueLevel);
        }
        if (!TextUtils.isEmpty(unit)) {
            offsetY += getPaintHeight(mPaintUnit, unit) + mTextSpacing;
            canvas.drawText(unit, mRadius, offsetY, mPaintUnit);
        }
    }
}
