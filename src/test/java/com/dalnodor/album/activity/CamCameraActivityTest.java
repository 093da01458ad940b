package com.dalnodor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnodor.album.common.PhotoResultCallBack;
import com.ellalin.android.componentlib.common.factory.FileDirBuilder;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * J104: a photo taken with the system camera through the album library's entry
 * (CamTakePhoto.ToCamera) is cropped on the crop screen and its path returned to the caller, in the
 * app's image folder. The system camera is played by the test: it writes a picture where the photo's
 * media row points and answers RESULT_OK.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CamCameraActivityTest extends StandInTestCase {

    @Test
    public void aTakenPhotoIsCroppedAndReturned() throws Exception {
        LegacyMediaStore media = new LegacyMediaStore();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String dir = new FileDirBuilder().root().temp().images().build();
        List<String> urls = new ArrayList<>();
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

        CamCameraActivity camera = Robolectric.buildActivity(CamCameraActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        String photoPath = media.mRows.get(media.mRows.size() - 1).getAsString(MediaStore.Images.Media.DATA);
        assertTrue(photoPath, photoPath.startsWith(dir + "/"));
        takePicture(photoPath);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Intent toCut = shadowOf(camera).getNextStartedActivityForResult().intent;
        CamCutActivity cut = Robolectric.buildActivity(CamCutActivity.class, toCut).setup().visible().get();
        View done = find(cut.getWindow().getDecorView(), "完成");
        assertNotNull(done);
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        shadowOf(camera).receiveResult(toCut, Activity.RESULT_OK, shadowOf(cut).getResultIntent());

        awaitTrue(() -> !urls.isEmpty());
        assertTrue(urls.get(0), urls.get(0).startsWith(dir + "/"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(urls.get(0))) {
            BitmapFactory.decodeStream(in, null, size);
        }
        assertEquals(200, size.outWidth);
        assertEquals(150, size.outHeight);
        assertTrue(camera.isFinishing());
    }

    /**
     * The media store of the devices the app runs on (Android 7 to 9): a new image row keeps the
     * path the app gives it (Robolectric's own media store is Android 10's, which refuses "_data").
     */
    private static class LegacyMediaStore extends ContentProvider {
        final List<ContentValues> mRows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            mRows.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, mRows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** What the system camera does: a 640x480 picture at the requested place. */
    private static void takePicture(String path) throws Exception {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(30, 120, 200));
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(320, 240, 120, paint);
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
