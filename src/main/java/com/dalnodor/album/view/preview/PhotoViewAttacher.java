/*
 * Takes over an ImageView's touch events and image matrix to give pinch zoom, drag and double-tap
 * zoom. The shown matrix has two parts: a base matrix that fits the drawable into the padded view,
 * and a supplementary matrix that the gestures scale and translate. Each gesture edits the
 * supplementary matrix and then calls applyMatrix, which pushes the picture back against the view
 * edges before handing the combined matrix to the view. A change of view size, or a call to
 * update(), rebuilds the base and clears the zoom.
 */
package com.dalnodor.album.view.preview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 说明：图片缩放. Makes an ImageView's picture zoomable: pinch to zoom (up to three times), drag when
 * zoomed, double tap to zoom in or back. The picture starts fitted and centred, never leaves a gap
 * at an edge it could cover, and call {@link #update()} after the drawable changes.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView mImageView;
    /**
     * Fits the drawable's intrinsic size into the padded view, centred; it is rebuilt only in
     * update().
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Zoom and pan applied on top of the base fit; its x scale is what getScale() reports, so 1
     * means the fitted size.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch result of base followed by supplementary, recomputed before each use; it is the
     * matrix handed to the view.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused buffer for reading matrix values without allocating on each touch event.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        // The new total zoom is clamped to 1..MAX_SCALE, and the matrix is scaled
                        // by its ratio to the current zoom. Example: at 2.5 with a factor of 1.5,
                        // the target is min(3, 3.75) = 3, so the post scale is 3 / 2.5 = 1.2 about
                        // the pinch focus.
                        float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                        mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances run opposite to the finger, so they are negated to move the
                // picture with it; applyMatrix then pulls back any overshoot past an edge.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Above 1.01, a tolerance for float drift, a double tap returns to the fitted
                // size; otherwise it zooms to 2x about the tapped point. At scale 1 the post scale
                // is 2 / 1 = 2, and at 2.7 it is 1 / 2.7.
                float target = scale > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps outside the shown picture, such as in letterbox bars, are ignored. Inside
                // it, the point becomes a fraction of the shown rectangle: a tap 150px into a
                // 600px-wide picture gives x = 0.25.
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
        // The view may not be laid out yet, so its width is 0 and the base stays identity;
        // onLayoutChange fits the picture once the size is known.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Fits the current drawable into the view again and drops any zoom.
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        // Padding is subtracted because the matrix places the picture within the content area.
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && viewWidth > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly so the whole picture fits, then centres it: a 2000x1000
            // picture in a 1000x1000 area becomes 1000x500, with 250px bars above and below.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        // Only the x scale is read. The supplementary matrix only ever gets equal x and y scales
        // plus translations, so this value stands for the zoom.
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // The drawable's intrinsic bounds are mapped through the base and then the supplementary
        // matrix, giving where the picture sits on screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the picture centred where it is smaller than the view and edge to edge where it is
     * larger, then shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            // The correction goes into the supplementary matrix, so it persists and later gestures
            // start from the corrected position.
            mSuppMatrix.postTranslate(edgeShift(rect.left, rect.right, viewWidth),
                    edgeShift(rect.top, rect.bottom, viewHeight));
            // Rebuilt here because getDisplayRect filled mDrawMatrix before the edge correction.
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    /**
     * Shift along one axis. A picture no larger than the view is centred: start 100 and end 500 in
     * a view of 1000 give (1000 - 400) / 2 - 100 = 200. A larger picture with a gap at the start
     * (start 50) shifts by -50; with a gap at the end (end 900 in 1000) it shifts by 100;
     * otherwise it does not move.
     */
    private static float edgeShift(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        // The request is renewed on every event, so back at scale 1 with one finger the parent may
        // intercept swipes again. A second pointer also blocks the parent, so a pinch that starts
        // at scale 1 is not taken as a page swipe.
        if (parent != null) {
            // While zoomed in, drags move the picture rather than page the parent.
            parent.requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this listener.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits, so relayouts at the same size keep the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /**
     * Told of a tap on the picture, at x and y as fractions (0 to 1) of its shown width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
