package com.dalnodor.album.view.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 说明：裁剪框: dims everything outside the crop window and outlines the window. The window spans
 * the width less the horizontal padding on each side, is ratio times as tall as wide and is
 * centred vertically.
 */
public class ClipImageBorderView extends View {

    private final double mRatio;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBorderWidth;
    private int mHorizontalPadding;

    public ClipImageBorderView(Context context, double ratio) {
        super(context);
        mRatio = ratio;
        mBorderWidth = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int clipWidth = width - 2 * mHorizontalPadding;
        int clipHeight = (int) (clipWidth * mRatio);
        int top = (height - clipHeight) / 2;
        int bottom = top + clipHeight;
        int right = width - mHorizontalPadding;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#aa000000"));
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, bottom, width, height, mPaint);
        canvas.drawRect(0, top, mHorizontalPadding, bottom, mPaint);
        canvas.drawRect(right, top, width, bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mBorderWidth);
        canvas.drawRect(mHorizontalPadding, top, right, bottom, mPaint);
    }
}
