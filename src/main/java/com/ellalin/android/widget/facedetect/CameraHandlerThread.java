/*
 * Opens a camera on a dedicated background looper thread and hands the wrapped camera back to a
 * FaceDetectView on the main thread. The thread starts inside its own constructor, so startCamera
 * can use its looper at once. Each startCamera call posts one open task.
 */
package com.ellalin.android.widget.facedetect;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ellalin.android.widget.camera.CameraUtils;
import com.ellalin.android.widget.camera.CameraWrapper;

public class CameraHandlerThread extends HandlerThread {
    private static final String LOG_TAG = "CameraHandlerThread";

    private FaceDetectView mFaceDetectView;

    public CameraHandlerThread(FaceDetectView mView) {
        super(LOG_TAG);
        mFaceDetectView = mView;
        start();
    }

    public void startCamera(final int cameraId) {
        Handler localHandler = new Handler(getLooper());
        localHandler.post(() -> {
            final Camera camera = CameraUtils.getCameraInstance(cameraId);
            // setupCameraPreview builds and adds views, so it is posted to the main looper instead
            // of running on this thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> mFaceDetectView.setupCameraPreview(CameraWrapper.getWrapper(camera, cameraId)));
        });
    }

}
