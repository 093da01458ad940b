/*
 * Clips the normal image drawing to the largest circle centred in the view, then strokes a ring of
 * the configured width and colour just inside that circle's edge. Border width and colour come
 * from styled attributes read once in the constructor.
 */
package com.ellalin.android.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ellalin.android.widget.R;

/**
 * Shows its image cropped to a circle, with an optional border ring.
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * Rebuilt on every draw, so it follows size changes without an onSizeChanged hook.
     */
    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        // Opaque black when civ_border_color is not set.
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, 0xFF000000));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        // CENTER_CROP fills the whole box before clipping, so the circle has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            // Centring the stroke half a width inside keeps it within the clip circle: a 100x80
            // view gives radius 40, and a 4px border is drawn at radius 38, covering 36 to 40.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
