/*
 * Sets up a decode thread and the camera on resume, and tears both down on pause. The first
 * preview frame is asked for once the preview surface changes, and each later one only after the
 * previous decode found nothing, so only one frame is decoded at a time. A frame goes to the
 * decode thread, and the outcome comes back to the main thread, which either finishes with the
 * text or asks for the next frame.
 */
package com.ellalin.barcode.app;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.ellalin.android.widget.camera.CameraPreview;
import com.ellalin.android.widget.camera.CameraUtils;
import com.ellalin.android.widget.camera.CameraWrapper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

/**
 * The scanner screen: shows the camera preview and decodes its frames with zxing, one at a time
 * off the main thread, until a code is read; the text goes back as the activity result.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {
    private FrameLayout mContainer;
    private CameraWrapper mCameraWrapper;
    private CameraPreview mPreview;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * Posts decode outcomes back to the main thread, where the activity result and camera calls
     * are made.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only on the decode thread, so each decode runs alone.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells zxing to spend more time searching each frame.
        mReader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        mContainer = new FrameLayout(this);
        setContentView(mContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDecodeThread = new HandlerThread("CaptureDecode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        int cameraId = CameraUtils.getDefaultCameraId();
        Camera camera = CameraUtils.getCameraInstance(cameraId);
        mCameraWrapper = CameraWrapper.getWrapper(camera, cameraId);
        if (mCameraWrapper == null) {
            // No camera to scan with.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mPreview = new CameraPreview(this, mCameraWrapper, null);
        mPreview.setSurfaceHolderCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                requestFrame();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        mContainer.addView(mPreview);
    }

    @Override
    protected void onPause() {
        // The preview is stopped before the camera is released, in this order.
        if (mPreview != null) {
            mPreview.stopCameraPreview();
            mContainer.removeView(mPreview);
            mPreview = null;
        }
        if (mCameraWrapper != null) {
            mCameraWrapper.mCamera.release();
            mCameraWrapper = null;
        }
        if (mDecodeThread != null) {
            // Runnables still waiting are dropped once the thread quits; fields set to null make
            // any late callback do nothing.
            mDecodeThread.quit();
            mDecodeThread = null;
        }
        super.onPause();
    }

    private void requestFrame() {
        if (mCameraWrapper != null) {
            // One frame only; the next is asked for after the decode.
            mCameraWrapper.mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        // Read once, because onPause may clear the field in the meantime.
        final Handler decodeHandler = mDecodeHandler;
        if (decodeHandler == null || data == null) {
            return;
        }
        decodeHandler.post(() -> {
            String text = decode(data, size.width, size.height);
            mMainHandler.post(() -> {
                if (text != null) {
                    setResult(RESULT_OK, new Intent().putExtra(Capture.EXTRA_RESULT, text));
                    finish();
                } else {
                    // requestFrame does nothing if the camera was already released.
                    requestFrame();
                }
            });
        });
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // Reads the first width*height bytes as luminance and uses the whole frame as the scan
            // area, not rotated.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Clears the reader's state before the next decode.
            mReader.reset();
        }
    }
}
