/*
 * Draws a text range as a tag: a rounded rectangle, filled or outlined in one color, with the text
 * drawn on top in another color. getSize measures the text, shrinks the paint's text size,
 * measures again, and stores a padded box and a horizontal padding in fields that draw then reads.
 * draw therefore depends on getSize having run first for the same text. getSize also changes the
 * shared paint's text size and stroke width, and draw uses both.
 */
package com.ellalin.desktop.module.promotion.ui.plantag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellalin.android.common.utils.DensityUtils;

public class PlanTagSpan extends ReplacementSpan {
    private Context mContext;
    private boolean mIsSolid;
    private int mStrokeColor;
    private int mTextColor;
    private int mRectRadius;
    private Rect mRect; //整个圆角矩形背景
    private int mHorizontalPadding; //水平间距

    /**
     * @param context 上下文
     * @param isSolid 是否是实心
     * @param strokeColor   画笔颜色
     * @param textColor 文字颜色
     */
    public PlanTagSpan(Context context, boolean isSolid, int strokeColor, int textColor) {
        mContext = context;
        this.mIsSolid = isSolid;
        this.mStrokeColor = strokeColor;
        this.mTextColor = textColor;
        mRectRadius = DensityUtils.dp2px(context, 4F);
        //整个圆角矩形背景
        mRect = new Rect();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // mRect takes the text bounds at the original size, relative to the drawing origin and
        // baseline, so the background is sized for the larger text.
        paint.getTextBounds(text.toString(), start, end, mRect);
        // The text is shrunk by 2.5sp so that the text draw paints fits inside the box measured at
        // the full size.
        float newSize = paint.getTextSize() - DensityUtils.sp2px(mContext,2.5F);
        paint.setTextSize(newSize);
        Rect rect = new Rect();
        paint.getTextBounds(text.toString(), start, end, rect);
        // Adds 3 px above and below and 4 px on the right to the box.
        mRect.top -= 3;
        mRect.bottom += 3;
        mRect.right += 4;
        // Centers the smaller text in the box: a 60 px box and 48 px text give a padding of (60 -
        // 48) / 2 = 6 px.
        mHorizontalPadding = (mRect.width() - rect.width()) / 2;
        paint.setStrokeWidth(DensityUtils.dp2px(mContext,2.0F));
        // The reported width is 4dp wider than the box, which leaves a gap after the tag.
        return mRect.width()+ DensityUtils.dp2px(mContext,4F);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (mIsSolid){
            paint.setStyle(Paint.Style.FILL);
        }else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(mStrokeColor);
        // mRect is relative to the origin and baseline, so it is shifted by the span's x and the
        // baseline y.
        RectF rectF = new RectF(mRect.left + x
                , mRect.top + y
                , mRect.right + x
                , mRect.bottom + y);
        canvas.drawRoundRect(rectF, mRectRadius, mRectRadius, paint);

        paint.setColor(mTextColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, start, end, x + mHorizontalPadding, y, paint);
    }
}
