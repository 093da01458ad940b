/*
 * Clips a LinearLayout's children to a rounded rectangle in which each corner can have its own
 * radius. The constructor reads the radii from XML attributes, and any corner that is not set
 * takes the shared radius, which defaults to 16. dispatchDraw draws the children into an offscreen
 * layer and then masks that layer with the rounded path.
 */
package com.ellalin.android.widget.radiuslayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ellalin.android.widget.R;

/**
 * 圆角 Layout。
 */
public class RadiusLinearLayout extends LinearLayout {
    /**
     * 左上角半径
     */
    private float cornerLeftTopRadius;
    /**
     * 左下角半径
     */
    private float cornerLeftBottomRadius;
    /**
     * 右上角半径
     */
    private float cornerRightTopRadius;
    /**
     * 右下角半径
     */
    private float cornerRightBottomRadius;

    /**
     * Shared radius that fills any unset corner; dispatchDraw also checks it, and a value of zero
     * there skips clipping entirely.
     */
    private float cornerRadius;

    public RadiusLinearLayout(Context context) {
        this(context, null);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadiusLinearLayout);

        try {
            cornerRadius = ta.getDimension(R.styleable.RadiusLinearLayout_corner_radius, 16f);
            // -1 marks a corner absent from XML; e.g. corner_radius=8 with only
            // corner_left_top_radius=0 gives left-top 0 and the other three 8.
            cornerLeftTopRadius = ta.getDimension(R.styleable.RadiusLinearLayout_corner_left_top_radius, -1f);
            cornerLeftBottomRadius = ta.getDimension(R.styleable.RadiusLinearLayout_corner_left_bottom_radius, -1f);
            cornerRightTopRadius = ta.getDimension(R.styleable.RadiusLinearLayout_corner_right_top_radius, -1f);
            cornerRightBottomRadius = ta.getDimension(R.styleable.RadiusLinearLayout_corner_right_bottom_radius, -1f);

            cornerLeftTopRadius = cornerLeftTopRadius == -1f ? cornerRadius : cornerLeftTopRadius;
            cornerLeftBottomRadius = cornerLeftBottomRadius == -1f ? cornerRadius : cornerLeftBottomRadius;
            cornerRightTopRadius = cornerRightTopRadius == -1f ? cornerRadius : cornerRightTopRadius;
            cornerRightBottomRadius = cornerRightBottomRadius == -1f ? cornerRadius : cornerRightBottomRadius;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            ta.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (cornerRadius == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // 依次左上角，右上角，右下角，左下角
        float[] radius = new float[]{cornerLeftTopRadius, cornerLeftTopRadius,
                cornerRightTopRadius, cornerRightTopRadius,
                cornerRightBottomRadius, cornerRightBottomRadius,
                cornerLeftBottomRadius, cornerLeftBottomRadius};

        // The array holds an x,y radius pair per corner in top-left, top-right, bottom-right,
        // bottom-left order, so equal pairs give circular arcs.
        path.addRoundRect(rectF, radius, Path.Direction.CCW);

        Paint xPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The offscreen layer confines the DST_IN mask to the children's pixels, so content
        // already drawn behind this view is not erased.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        // DST_IN keeps layer pixels only where the path covers them, cutting away the corners.
        xPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawPath(path, xPaint);
        canvas.restoreToCount(count);
        xPaint.setXfermode(null);
    }

    /**
     * Parameter order is left-top, right-top, left-bottom, right-bottom; the new values are used
     * on the next draw.
     */
    public void setCornerRadius(float cornerLeftTopRadius, float cornerRightTopRadius, float cornerLeftBottomRadius, float cornerRightBottomRadius) {
        this.cornerLeftTopRadius = cornerLeftTopRadius;
        this.cornerRightTopRadius = cornerRightTopRadius;
        this.cornerLeftBottomRadius = cornerLeftBottomRadius;
        this.cornerRightBottomRadius = cornerRightBottomRadius;
    }
}
