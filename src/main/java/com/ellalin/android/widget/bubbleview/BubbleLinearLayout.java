/*
 * Paints a bubble behind this layout's children: a rounded body plus a triangular arrow on one
 * side, joined into one path. The body is filled, then outlined. setArrowDirection moves the
 * padding so children stay off the arrow side, and setArrowPosition picks where the arrow sits
 * along its edge. Both only store values and invalidate; onDraw rebuilds the shape from them at
 * the current size on each pass.
 */
package com.ellalin.android.widget.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn as a white rounded bubble with a thin border and an arrow on one side; the
 * arrow side gets extra padding so the children stay inside the body.
 */
public class BubbleLinearLayout extends LinearLayout implements BubbleStyle {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mBody = new RectF();
    /**
     * How far the arrow sticks out from the body; the same amount is added as padding on the arrow
     * side.
     */
    private final float mArrowHeight;
    private final float mArrowWidth;
    private final float mCornerRadius;
    /**
     * Padding as it was at construction, in left, top, right, bottom order. Each setArrowDirection
     * call starts again from these values, so switching sides never stacks extra padding.
     */
    private final int[] mBasePadding;
    private ArrowDirection mArrowDirection = ArrowDirection.None;
    /**
     * A negative value means centre the arrow on its edge.
     */
    private float mArrowPosition = -1;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mArrowHeight = 6 * density;
        mArrowWidth = 12 * density;
        mCornerRadius = 4 * density;
        mFillPaint.setColor(Color.WHITE);
        mBorderPaint.setColor(0xFFDDDDDD);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // At least one pixel wide; at density 3 the stroke is 1.5 px.
        mBorderPaint.setStrokeWidth(Math.max(1f, density / 2));
        mBasePadding = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
    }

    @Override
    public void setArrowDirection(ArrowDirection direction) {
        mArrowDirection = direction == null ? ArrowDirection.None : direction;
        // Truncated to whole pixels because setPadding takes ints; at density 2.5 the 15 px arrow
        // height becomes 15 px of padding.
        int arrow = (int) mArrowHeight;
        setPadding(mBasePadding[0] + (mArrowDirection == ArrowDirection.Left ? arrow : 0),
                mBasePadding[1] + (mArrowDirection == ArrowDirection.Up ? arrow : 0),
                mBasePadding[2] + (mArrowDirection == ArrowDirection.Right ? arrow : 0),
                mBasePadding[3] + (mArrowDirection == ArrowDirection.Down ? arrow : 0));
        invalidate();
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return mArrowDirection;
    }

    @Override
    public void setArrowPosition(float position) {
        mArrowPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The body leaves a strip as deep as the arrow on the arrow side, so the arrow tip can
        // reach the view's edge.
        mBody.set(mArrowDirection == ArrowDirection.Left ? mArrowHeight : 0,
                mArrowDirection == ArrowDirection.Up ? mArrowHeight : 0,
                w - (mArrowDirection == ArrowDirection.Right ? mArrowHeight : 0),
                h - (mArrowDirection == ArrowDirection.Down ? mArrowHeight : 0));
        // Insetting by half the stroke keeps the outline inside the view instead of clipped at its
        // edges.
        mBody.inset(mBorderPaint.getStrokeWidth() / 2, mBorderPaint.getStrokeWidth() / 2);
        mPath.reset();
        mPath.addRoundRect(mBody, mCornerRadius, mCornerRadius, Path.Direction.CW);
        boolean vertical = mArrowDirection == ArrowDirection.Up || mArrowDirection == ArrowDirection.Down;
        float length = vertical ? w : h;
        // Clamping keeps the arrow's base off the rounded corners. At density 2, min = 8 + 12 =
        // 20, so on a 200 px edge a position of 5 becomes 20, 190 becomes 180, and -1 centres it
        // at 100.
        float min = mCornerRadius + mArrowWidth / 2;
        float pos = mArrowPosition < 0 ? length / 2 : Math.max(min, Math.min(mArrowPosition, length - min));
        Path arrow = new Path();
        switch (mArrowDirection) {
            case Up:
                // The base starts one pixel inside the body, so the triangle overlaps it and the
                // union leaves no gap at the seam.
                arrow.moveTo(pos - mArrowWidth / 2, mBody.top + 1);
                arrow.lineTo(pos, 0);
                arrow.lineTo(pos + mArrowWidth / 2, mBody.top + 1);
                break;
            case Down:
                arrow.moveTo(pos - mArrowWidth / 2, mBody.bottom - 1);
                arrow.lineTo(pos, h);
                arrow.lineTo(pos + mArrowWidth / 2, mBody.bottom - 1);
                break;
            case Left:
                arrow.moveTo(mBody.left + 1, pos - mArrowWidth / 2);
                arrow.lineTo(0, pos);
                arrow.lineTo(mBody.left + 1, pos + mArrowWidth / 2);
                break;
            case Right:
                arrow.moveTo(mBody.right - 1, pos - mArrowWidth / 2);
                arrow.lineTo(w, pos);
                arrow.lineTo(mBody.right - 1, pos + mArrowWidth / 2);
                break;
            default:
                break;
        }
        // Union makes one outline, so the border runs round the arrow with no line across its
        // base. With None the arrow path is empty and only the body remains.
        mPath.op(arrow, Path.Op.UNION);
        canvas.drawPath(mPath, mFillPaint);
        canvas.drawPath(mPath, mBorderPaint);
        // Anything the layout itself draws goes over the bubble.
        super.onDraw(canvas);
    }
}
