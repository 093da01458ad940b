/*
 * Shows a camera preview inside this layout, opens the camera off the main thread, and turns the
 * camera's face-detection results into view-space rectangles for a listener. startCamera hands the
 * open to CameraHandlerThread, which calls setupCameraPreview back on the main thread.
 * setupCameraPreview builds the CameraPreview and reapplies the remembered flash and autofocus
 * choices. Surface events from the preview go on to an optional caller callback, and stopCamera
 * releases the camera and quits the thread.
 */
package com.ellalin.android.widget.facedetect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ellalin.android.widget.camera.CameraPreview;
import com.ellalin.android.widget.camera.CameraUtils;
import com.ellalin.android.widget.camera.CameraWrapper;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectView extends FrameLayout implements Camera.FaceDetectionListener, SurfaceHolder.Callback {

    /**
     * Remembered autofocus choice, reapplied every time a camera is set up.
     */
    private boolean mAutofocusState = true;

    /**
     * Both values are read only in setupLayout, so changing them takes effect at the next camera
     * setup.
     */
    private boolean mShouldScaleToFill = true;
    private float mAspectTolerance = 0.1f;

    /**
     * Boxed so that null can mean flash was never set; only a non-null value is reapplied when a
     * camera is set up.
     */
    private Boolean mFlashState;
    private CameraHandlerThread mCameraHandlerThread;
    private CameraWrapper mCameraWrapper;
    private CameraPreview mPreview;
    private OnFacePreviewCallback mOnFacePreviewCallback;

    /**
     * Fractions of the view's width and height that bound where a face centre counts as centered;
     * the defaults need x inside (0.3w, 0.7w) and y inside (0.1h, 0.55h).
     */
    private float mLeftRatio = 0.3f;
    private float mRightRatio = 0.7f;
    private float mTopRatio = 0.1f;
    private float mBottomRatio = 0.55f;

    private SurfaceHolder.Callback mSurfaceHolderCallback;

    public FaceDetectView(Context context) {
        super(context);
    }

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setupLayout(CameraWrapper cameraWrapper) {
        // Clearing first makes a repeat setup replace the preview instead of stacking a second
        // one. Without scale-to-fill, the preview sits centered in a black RelativeLayout, so the
        // space it leaves shows black.
        removeAllViews();
        mPreview = new CameraPreview(getContext(), cameraWrapper, this);
        mPreview.setAspectTolerance(mAspectTolerance);
        mPreview.setShouldScaleToFill(mShouldScaleToFill);
        if (!mShouldScaleToFill) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            relativeLayout.setGravity(Gravity.CENTER);
            relativeLayout.setBackgroundColor(Color.BLACK);
            relativeLayout.addView(mPreview);
            this.addView(relativeLayout);
        } else {
            this.addView(mPreview);
        }
        // Registering this view makes the preview's surface events pass through to
        // mSurfaceHolderCallback.
        mPreview.setSurfaceHolderCallback(this);
    }

    public void startCamera(int cameraId) {
        // The thread is made once and reused; stopCamera sets it to null, so the next start builds
        // a fresh thread, since a quit HandlerThread does not process new tasks.
        if (mCameraHandlerThread == null) {
            mCameraHandlerThread = new CameraHandlerThread(this);
        }
        mCameraHandlerThread.startCamera(cameraId);
    }

    public void setupCameraPreview(CameraWrapper cameraWrapper) {
        // Reached on the main thread from CameraHandlerThread; a null wrapper is stored but leaves
        // the layout and settings untouched.
        mCameraWrapper = cameraWrapper;
        if (mCameraWrapper != null) {
            setupLayout(mCameraWrapper);
            if (mFlashState != null) {
                setFlash(mFlashState);
            }
            setAutoFocus(mAutofocusState);
        }
    }

    public void startCamera() {
        startCamera(CameraUtils.getDefaultCameraId());
    }

    public void stopCamera() {
        // mPreview is always set while a wrapper is held, because setupCameraPreview builds it
        // right after storing the wrapper. The preview is stopped and its face camera cleared
        // before the camera is released.
        if (mCameraWrapper != null) {
            mPreview.stopCameraPreview();
            mPreview.setFaceCamera(null, null);
            mCameraWrapper.mCamera.release();
            mCameraWrapper = null;
        }
        if (mCameraHandlerThread != null) {
            mCameraHandlerThread.quit();
            mCameraHandlerThread = null;
        }
    }

    public void stopCameraPreview() {
        if (mPreview != null) {
            mPreview.stopCameraPreview();
        }
    }

    public SurfaceView getSurfaceView() {
        return mPreview;
    }

    public void resumeCameraPreview() {
        if (mPreview != null) {
            mPreview.showCameraPreview();
        }
    }

    public void setFlash(boolean flag) {
        // The choice is stored even with no camera, so a later setupCameraPreview can apply it. An
        // early return skips setParameters when the camera is already in the requested mode.
        mFlashState = flag;
        if (mCameraWrapper != null && CameraUtils.isFlashSupported(mCameraWrapper.mCamera)) {
            Camera.Parameters parameters = mCameraWrapper.mCamera.getParameters();
            if (flag) {
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    return;
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    return;
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            mCameraWrapper.mCamera.setParameters(parameters);
        }
    }

    public boolean getFlash() {
        // Reads the live camera mode, not mFlashState; it gives false with no camera or no flash
        // support.
        if (mCameraWrapper != null && CameraUtils.isFlashSupported(mCameraWrapper.mCamera)) {
            Camera.Parameters parameters = mCameraWrapper.mCamera.getParameters();
            return parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
        }
        return false;
    }

    public void toggleFlash() {
        // Flips the camera mode directly without touching mFlashState, so the next camera setup
        // reapplies the last setFlash value instead of the toggled one.
        if (mCameraWrapper != null && CameraUtils.isFlashSupported(mCameraWrapper.mCamera)) {
            Camera.Parameters parameters = mCameraWrapper.mCamera.getParameters();
            if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            mCameraWrapper.mCamera.setParameters(parameters);
        }
    }

    public void setAutoFocus(boolean flag) {
        // Stored first so that setupCameraPreview reapplies it when the preview does not exist
        // yet.
        mAutofocusState = flag;
        if (mPreview != null) {
            mPreview.setAutoFocus(mAutofocusState);
        }
    }

    public void setShouldScaleToFill(boolean shouldScaleToFill) {
        mShouldScaleToFill = shouldScaleToFill;
    }

    public void setAspectTolerance(float aspectTolerance) {
        mAspectTolerance = aspectTolerance;
    }

    public int getRotationCount() {
        // Display orientation in degrees divided into quarter turns, for example 270 gives 3.
        return mPreview.getDisplayOrientation() / 90;
    }

    public void setOnFacePreviewCallback(OnFacePreviewCallback onFacePreviewCallback) {
        mOnFacePreviewCallback = onFacePreviewCallback;
    }

    public void setSurfaceHolderCallback(SurfaceHolder.Callback callback) {
        mSurfaceHolderCallback = callback;
    }

    public void setFaceArea(float left, float right, float top, float bottom) {
        // Each bound is checked on its own, and a value outside (0, 1] keeps the old one;
        // setFaceArea(0, 0.8f, 2, 0.6f) changes only right and bottom.
        if (left > 0 && left <= 1) {
            mLeftRatio = left;
        }
        if (right > 0 && right <= 1) {
            mRightRatio = right;
        }
        if (top > 0 && top <= 1) {
            mTopRatio = top;
        }
        if (bottom > 0 && bottom <= 1) {
            mBottomRatio = bottom;
        }
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // No list is built when no listener is set. Each face is mapped using the view's size at
        // the moment of the callback.
        if (mOnFacePreviewCallback != null) {
            List<Face> faceList = new ArrayList<>();
            for (Camera.Face face : faces) {
                Face newFace = new Face();
                int width = getWidth();
                int height = getHeight();
                RectF newRectFace = faceRect2ViewRect(face.rect, width, height);
                // Strict bounds: in a 1000x2000 view with the default ratios, the centre must have
                // x between 300 and 700 and y between 200 and 1100, exclusive.
                boolean centered = width * mLeftRatio < newRectFace.centerX() && width * mRightRatio > newRectFace.centerX()
                        && height * mTopRatio < newRectFace.centerY() && height * mBottomRatio > newRectFace.centerY();
                newFace.setCentered(centered);
                newFace.setRect(newRectFace);
                newFace.setScore(face.score);
                newFace.setLeftEye(face.leftEye);
                newFace.setRightEye(face.rightEye);
                newFace.setMouth(face.mouth);
                faceList.add(newFace);
            }
            mOnFacePreviewCallback.onFaceFrame(faceList, camera);
        }
    }

    /**
     * 将相机人脸坐标(-1000~1000)映射为视图坐标
     */
    private RectF faceRect2ViewRect(Rect faceRect, int viewWidth, int viewHeight) {
        // Mirrors x, turns 90 degrees, scales the 2000-unit camera span to the view, then moves
        // the origin to the view centre, so a camera point (x, y) lands at (w/2 - y*w/2000, h/2 -
        // x*h/2000). Camera (0, 0) maps to the centre and (-1000, -1000) to (w, h). mapRect
        // returns the bounding box of the mapped corners, so the result stays ordered after the
        // mirror.
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        matrix.postRotate(90);
        float wRatio = (float) viewWidth / 2000;
        float hRatio = (float) viewHeight / 2000;
        matrix.postScale(wRatio, hRatio);
        matrix.postTranslate((float) viewWidth / 2, (float) viewHeight / 2);
        RectF newFaceRect = new RectF();
        newFaceRect.set(faceRect);
        matrix.mapRect(newFaceRect);
        return newFaceRect;
    }

    public interface OnFacePreviewCallback {
        void onFaceFrame(List<Face> faces, Camera camera);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Each surface event is only forwarded; with no callback set, it is dropped.
        if (mSurfaceHolderCallback != null) {
            mSurfaceHolderCallback.surfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (mSurfaceHolderCallback != null) {
            mSurfaceHolderCallback.surfaceChanged(surfaceHolder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mSurfaceHolderCallback != null) {
            mSurfaceHolderCallback.surfaceDestroyed(surfaceHolder);
        }
    }
}
