/*
 * Draws one horizontal dashed line across the view's full width at its vertical center. Color,
 * stroke width, dash length and gap come from the CustomDashLine styleable.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ellalin.desktop.R;

/**
 * 自定义虚线View
 * */

public class DashLineView extends View {
    /**
     * Holds a color resource id, not a color value; initPaint resolves it to a color.
     */
    private int mColor = R.color.grey_holo_light;
    private int mStrokeWidth;
    private int mDashWidth = 5;
    private int mDashGap;

    private Paint mPaint;

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDashLine);
        mColor = a.getResourceId(2, mColor);
        // In this constructor the stroke width defaults to 0, which Paint treats as a hairline.
        mStrokeWidth = a.getDimensionPixelSize(5, mStrokeWidth);
        mDashWidth = a.getDimensionPixelSize(1, mDashWidth);
        // The gap defaults to mDashWidth, so without attributes a 5px dash is followed by a 5px gap.
        mDashGap = a.getDimensionPixelSize(0, mDashWidth);
        a.recycle();
        initPaint();
    }



    public DashLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //获取属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDashLine, defStyle, 0);
        mColor = a.getResourceId(2, R.color.grey_holo_light);
        // These defaults differ from the two-argument constructor: a 1 px stroke and a 1 px gap,
        // instead of a gap equal to the dash width.
        mStrokeWidth = a.getDimensionPixelSize(5, 1);
        mDashGap = a.getDimensionPixelSize(0, 1);
        mDashWidth = a.getDimensionPixelSize(1, 5);
        a.recycle();
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(mColor));
        mPaint.setStrokeWidth(mStrokeWidth);
        // The intervals alternate on and off lengths, so {5, 5} draws 5 px dashes with 5 px gaps;
        // phase 0 starts with a dash.
        mPaint.setPathEffect(new DashPathEffect(new float[]{mDashWidth, mDashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: an 11 px tall view places the line at y = 5.
        int height = getHeight() / 2;

        // The dashed line is drawn on a software layer; this call runs on every draw.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        float path = height;
        canvas.drawLine(0, path, getWidth(), path,  mPaint);
    }

}
