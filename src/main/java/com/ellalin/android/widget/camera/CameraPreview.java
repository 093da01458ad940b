/*
 * Runs a camera preview inside this surface view, driven by the surface's lifecycle.
 * surfaceCreated marks the surface ready, surfaceChanged restarts the preview, and
 * surfaceDestroyed stops it. Each event is then passed on to the outer callback, if one is set.
 * Starting the preview picks a preview size, turns the image to the screen's rotation, sets a
 * focus mode and starts face detection where supported, then asks for layout. onMeasure can then
 * shape the view to that size. mPreviewing records whether the preview is running, so stopping and
 * refocusing act only while it is.
 */
package com.ellalin.android.widget.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;

/**
 * Shows a camera's preview, turned to the screen, with face detection reported to a listener when
 * the camera supports it. Surface events go on to an outer callback.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private CameraWrapper mCameraWrapper;
    private Camera.FaceDetectionListener mFaceDetectionListener;
    private SurfaceHolder.Callback mSurfaceHolderCallback;
    private boolean mSurfaceCreated;
    private boolean mPreviewing;
    private boolean mAutoFocus = true;
    private boolean mShouldScaleToFill = true;
    /**
     * Allowed difference between a preview size's width/height ratio and the view's, when choosing
     * a size.
     */
    private float mAspectTolerance = 0.1f;
    /**
     * Set each time the preview starts and read by onMeasure, so the view fits the size the camera
     * was last given.
     */
    private Camera.Size mPreviewSize;

    public CameraPreview(Context context, CameraWrapper cameraWrapper, Camera.FaceDetectionListener listener) {
        super(context);
        setFaceCamera(cameraWrapper, listener);
        getHolder().addCallback(this);
    }

    public void setFaceCamera(CameraWrapper cameraWrapper, Camera.FaceDetectionListener listener) {
        mCameraWrapper = cameraWrapper;
        mFaceDetectionListener = listener;
    }

    public void setSurfaceHolderCallback(SurfaceHolder.Callback callback) {
        mSurfaceHolderCallback = callback;
    }

    public void setShouldScaleToFill(boolean shouldScaleToFill) {
        mShouldScaleToFill = shouldScaleToFill;
    }

    /**
     * How far a preview size's aspect ratio may differ from the view's to be chosen.
     */
    public void setAspectTolerance(float aspectTolerance) {
        mAspectTolerance = aspectTolerance;
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
        // While stopped, only the flag changes; the next showCameraPreview applies it.
        if (mCameraWrapper != null && mPreviewing) {
            applyFocusMode();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        if (mSurfaceHolderCallback != null) {
            mSurfaceHolderCallback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() != null) {
            // A size or format change restarts the preview, so the preview size and orientation
            // are worked out again for the new surface.
            stopCameraPreview();
            showCameraPreview();
        }
        if (mSurfaceHolderCallback != null) {
            mSurfaceHolderCallback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stopping, so a showCameraPreview call during teardown returns without
        // touching the camera.
        mSurfaceCreated = false;
        stopCameraPreview();
        if (mSurfaceHolderCallback != null) {
            mSurfaceHolderCallback.surfaceDestroyed(holder);
        }
    }

    public void showCameraPreview() {
        // Does nothing until the surface exists; surfaceChanged makes the call once the surface is
        // ready.
        if (mCameraWrapper == null || !mSurfaceCreated) {
            return;
        }
        try {
            Camera camera = mCameraWrapper.mCamera;
            Camera.Parameters parameters = camera.getParameters();
            mPreviewSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes());
            // A null size happens when the view is not measured yet or the camera lists no sizes;
            // the camera's current size is then kept.
            if (mPreviewSize != null) {
                parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(getHolder());
            camera.setDisplayOrientation(getDisplayOrientation());
            camera.startPreview();
            mPreviewing = true;
            applyFocusMode();
            // Face detection starts only when the camera reports it can detect at least one face;
            // stopCameraPreview checks the same condition to undo it.
            if (mFaceDetectionListener != null && camera.getParameters().getMaxNumDetectedFaces() > 0) {
                camera.setFaceDetectionListener(mFaceDetectionListener);
                camera.startFaceDetection();
            }
            // New layout lets onMeasure apply the aspect ratio of the size just chosen.
            requestLayout();
        } catch (Exception e) {
            // Any failure is printed and swallowed; if it happens before startPreview returns,
            // mPreviewing stays false.
            e.printStackTrace();
        }
    }

    public void stopCameraPreview() {
        if (mCameraWrapper == null || !mPreviewing) {
            return;
        }
        // Cleared before the camera calls, so a failure below still leaves the view counted as
        // stopped and later calls return early.
        mPreviewing = false;
        try {
            Camera camera = mCameraWrapper.mCamera;
            if (mFaceDetectionListener != null && camera.getParameters().getMaxNumDetectedFaces() > 0) {
                camera.stopFaceDetection();
                camera.setFaceDetectionListener(null);
            }
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs mCameraWrapper to be non-null, which both callers check. A mode the camera does not
     * list is skipped and the focus stays as it was.
     */
    private void applyFocusMode() {
        Camera camera = mCameraWrapper.mCamera;
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        String mode = mAutoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO;
        if (modes != null && modes.contains(mode)) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Degrees the preview is turned so it shows upright on the current screen rotation.
     */
    public int getDisplayOrientation() {
        if (mCameraWrapper == null) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // A camera id of -1 reads the info of camera 0.
        Camera.getCameraInfo(mCameraWrapper.mCameraId == -1 ? 0 : mCameraWrapper.mCameraId, info);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        // Surface.ROTATION_0 to ROTATION_270 are 0 to 3, so this gives 0, 90, 180 or 270.
        int degrees = rotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front-camera images are mirrored, so the angle is negated. Orientation 270 on an
            // unrotated screen gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: orientation 90 with the screen at ROTATION_90 gives (90 - 90 + 360) % 360 =
        // 0.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The largest preview size whose aspect ratio matches the view's within the tolerance, else
     * the size nearest the view's height.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int w = getWidth();
        int h = getHeight();
        // In portrait the sides are swapped, so the target ratio is the view's long side over its
        // short side, the same way round as size.width / size.height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int t = w;
            w = h;
            h = t;
        }
        double target = (double) w / h;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // For a 1080x1920 portrait view the target is 1920/1080 ≈ 1.78. 1280x720 and 1920x1080
            // both match, and the larger area gives 1920x1080. 640x480 (1.33) is outside 0.1.
            if (Math.abs((double) size.width / size.height - target) <= mAspectTolerance
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        // With no ratio match, the height closest to the view's short side wins; the first of
        // equal ones is kept.
        if (best == null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.height - h) < Math.abs(best.height - h)) {
                    best = size;
                }
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // In fill mode, or before any preview size is chosen, the size given by the parent stands.
        if (mShouldScaleToFill || mPreviewSize == null) {
            return;
        }
        // Keeps the preview's aspect ratio inside the space given.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // At 90 or 270 degrees the preview's sides are swapped on screen, so the ratio is height
        // over width.
        boolean portrait = getDisplayOrientation() % 180 != 0;
        float ratio = portrait ? (float) mPreviewSize.height / mPreviewSize.width
                : (float) mPreviewSize.width / mPreviewSize.height;
        // For a 1920x1080 preview at 90 degrees, ratio = 0.5625. With 1080x2000 given, 1080 is not
        // above 1125, so height becomes 1080 / 0.5625 = 1920, giving 1080x1920.
        if (width > height * ratio) {
            width = (int) (height * ratio);
        } else {
            height = (int) (width / ratio);
        }
        setMeasuredDimension(width, height);
    }
}
