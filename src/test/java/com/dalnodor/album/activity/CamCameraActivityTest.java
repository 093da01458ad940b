/*
 * Drives the camera screen through Robolectric. Each test starts a plain caller activity and calls
 * ToCamera, then builds CamCameraActivity from the intent the caller started. The test plays the
 * system camera and the crop screen by handing their results back through shadows, while a
 * DeviceGallery stands in for the media store. Callbacks arrive only as the main looper runs, so
 * awaitTrue polls until they land. The four tests cover a full capture and crop, a camera that
 * will not open, recreation while the camera is up, and a media store that refuses the photo's
 * row.
 */
package com.dalnodor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dalnodor.album.DeviceGallery;
import com.dalnodor.album.common.PhotoResultCallBack;
import com.ellalin.android.componentlib.common.factory.FileDirBuilder;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo taken with the system camera through the album library's entry
 * (CamTakePhoto.ToCamera) is cropped on the crop screen and its path returned to the caller, in the
 * app's image folder. The system camera is played by the test: it writes a 640x480 picture where the
 * photo's media row points and answers RESULT_OK.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CamCameraActivityTest extends StandInTestCase {

    @Test
    public void aTakenPhotoIsCroppedAndReturned() throws Exception {
        // Registering the gallery as the media store means the row the screen inserts for its
        // photo lands in media.mRows.
        DeviceGallery media = DeviceGallery.install();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String dir = new FileDirBuilder().root().temp().images().build();
        List<String> urls = new ArrayList<>();
        // The cut width of 200 and the ratio of 0.75 are what later fix the cropped picture at 200
        // by 200 × 0.75 = 150.
        CamTakePhotoOption option = new CamTakePhotoOption().setHbbImgDir(dir).setToCut(true)
                .setCutViewWidth(200).setRatio(0.75).setQuality(90);
        CamTakePhoto.getInstance(caller).ToCamera(caller, option, new PhotoResultCallBack() {
            @Override
            public void urlsCallBack(List<String> result) {
                urls.addAll(result);
            }

            @Override
            public void bmpsCallBack(List<Bitmap> result) {
            }
        });

        // Running setup on the screen built from the caller's intent runs its onCreate. That is
        // where the media row and the capture request are expected to come from.
        CamCameraActivity camera = Robolectric.buildActivity(CamCameraActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The newest row is the one the screen inserted. Its "_data" path is where a real camera
        // would write the photo.
        String photoPath = media.mRows.get(media.mRows.size() - 1).getAsString(MediaStore.Images.Media.DATA);
        assertTrue(photoPath, photoPath.startsWith(dir + "/"));
        // The photo must exist at that path before the result arrives, as it would after a real
        // capture.
        DeviceGallery.picture(new File(photoPath), 640, 480);
        // The data intent is null, as with a capture that was given an output location. The screen
        // has to find the photo through the path it kept.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // The next request for a result after the capture is the crop screen.
        Intent toCut = shadowOf(camera).getNextStartedActivityForResult().intent;
        CamCutActivity cut = Robolectric.buildActivity(CamCutActivity.class, toCut).setup().visible().get();
        View done = DeviceGallery.findText(cut.getWindow().getDecorView(), "完成");
        assertNotNull(done);
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        // The crop screen's result is passed back to the camera screen by hand, because the two
        // activities are built separately.
        shadowOf(camera).receiveResult(toCut, Activity.RESULT_OK, shadowOf(cut).getResultIntent());

        awaitTrue(() -> !urls.isEmpty());
        assertTrue(urls.get(0), urls.get(0).startsWith(dir + "/"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the JPEG's header is read, which fills outWidth and outHeight without decoding
        // pixels.
        size.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(urls.get(0))) {
            BitmapFactory.decodeStream(in, null, size);
        }
        // These are the sizes worked out from the option: 200 wide and 150 high.
        assertEquals(200, size.outWidth);
        assertEquals(150, size.outHeight);
        assertTrue(camera.isFinishing());
    }

    @Test
    @Config(shadows = CameraInUse.class)
    public void aCameraThatWillNotOpenEndsTheScreenWithoutTheSystemCamera() throws Exception {
        DeviceGallery.install();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String dir = new FileDirBuilder().root().temp().images().build();
        CamTakePhoto.getInstance(caller).ToCamera(caller, new CamTakePhotoOption().setHbbImgDir(dir), new PhotoResultCallBack() {
            @Override
            public void urlsCallBack(List<String> result) {
            }

            @Override
            public void bmpsCallBack(List<Bitmap> result) {
            }
        });

        CamCameraActivity camera = Robolectric.buildActivity(CamCameraActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // This is the screen's toast for a camera it cannot use. The two checks after it show that
        // the screen closes and that the system camera was not started.
        assertEquals("相机权限被禁止，请开启...", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    /** Recreated (turned, or its process restored) under the camera: no second camera, and that camera's photo is returned. */
    @Test
    public void aScreenRecreatedUnderTheCameraReturnsThatCamerasPhoto() throws Exception {
        DeviceGallery media = DeviceGallery.install();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> urls = new ArrayList<>();
        CamTakePhoto.getInstance(caller).ToCamera(caller, new CamTakePhotoOption().setHbbImgDir(new FileDirBuilder().root().temp().images().build()), new PhotoResultCallBack() {
            @Override
            public void urlsCallBack(List<String> result) {
                urls.addAll(result);
            }

            @Override
            public void bmpsCallBack(List<Bitmap> result) {
            }
        });
        ActivityController<CamCameraActivity> camera = Robolectric.buildActivity(CamCameraActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        // The capture intent is kept from the first instance, because its result is delivered to
        // whichever instance exists afterwards.
        Intent capture = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        // The gallery is fresh, so row 0 is the photo row of the first instance.
        String photoPath = media.mRows.get(0).getAsString(MediaStore.Images.Media.DATA);

        // recreate saves the instance state, destroys the screen and builds a new one from that
        // state. The next assertion shows the new instance reused the first row instead of
        // inserting one and asking for a second camera.
        camera.recreate();
        assertEquals("no second camera's photo row", 1, media.mRows.size());
        // camera.get() is now the recreated instance. The photo path it returns must be the one
        // stored before recreation.
        shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK, null);
        awaitTrue(() -> !urls.isEmpty());
        // With this option, the path handed to the callback is the photo's own path.
        assertEquals(photoPath, urls.get(0));
    }

    /** A media store that refuses the photo's folder (Android 11 and up allow only DCIM and Pictures): the screen closes. */
    @Test
    public void aPhotoRowTheMediaStoreRefusesEndsTheScreen() throws Exception {
        // The gallery is registered directly instead of through install, so that its insert throws
        // IllegalArgumentException.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceGallery() {
            @Override
            public Uri insert(Uri uri, ContentValues values) {
                throw new IllegalArgumentException("Primary directory hbb not allowed for " + uri);
            }
        });
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A null callback is used because the test only checks the toast and that the screen
        // finishes.
        CamTakePhoto.getInstance(caller).ToCamera(caller, new CamTakePhotoOption().setHbbImgDir("hbb"), null);

        CamCameraActivity camera = Robolectric.buildActivity(CamCameraActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("没有找到储存目录", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    /** A camera that another app holds, or that the user has not allowed: opening it throws. */
    @Implements(Camera.class)
    public static class CameraInUse extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }
}
