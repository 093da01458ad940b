package com.dalnodor.album.view.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 说明：可缩放的裁剪图片: the picture under the crop window. It can be pinched (up to four times
 * its fitted size) and dragged, but always covers the crop window; {@link #clip()} cuts out what
 * the window shows.
 */
public class ClipZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final double mRatio;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private int mHorizontalPadding;
    private float mMinScale = 1f;

    public ClipZoomImageView(Context context, double ratio) {
        super(context);
        mRatio = ratio;
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float target = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepCovered();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getCurrentScale();
                float target = scale > mMinScale * 1.01f ? mMinScale : mMinScale * 2;
                mMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                keepCovered();
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        moveCenter();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        moveCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        moveCenter();
    }

    private RectF getClipRect() {
        float clipWidth = getWidth() - 2f * mHorizontalPadding;
        float clipHeight = (float) (clipWidth * mRatio);
        float top = (getHeight() - clipHeight) / 2;
        return new RectF(mHorizontalPadding, top, mHorizontalPadding + clipWidth, top + clipHeight);
    }

    /**
     * Scales the picture to just cover the crop window and centres it on the window.
     */
    public void moveCenter() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        RectF clip = getClipRect();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        mMinScale = Math.max(clip.width() / dw, clip.height() / dh);
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        mMatrix.postTranslate(clip.centerX() - dw * mMinScale / 2, clip.centerY() - dh * mMinScale / 2);
        setImageMatrix(mMatrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back over any edge of the crop window it has uncovered.
     */
    private void keepCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        RectF clip = getClipRect();
        float dx = 0;
        float dy = 0;
        if (rect.left > clip.left) {
            dx = clip.left - rect.left;
        } else if (rect.right < clip.right) {
            dx = clip.right - rect.right;
        }
        if (rect.top > clip.top) {
            dy = clip.top - rect.top;
        } else if (rect.bottom < clip.bottom) {
            dy = clip.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 裁切图片: the part of the picture inside the crop window, at screen resolution.
     */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        RectF clip = getClipRect();
        Bitmap clipped = Bitmap.createBitmap(bitmap, Math.round(clip.left), Math.round(clip.top),
                Math.round(clip.width()), Math.round(clip.height()));
        if (clipped != bitmap) {
            bitmap.recycle();
        }
        return clipped;
    }
}
