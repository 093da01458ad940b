package com.dalnodor.album;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnodor.album.activity.CamAlbumActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests' device gallery: the media store of the devices the app runs on (Android 7 to 9), whose
 * image rows keep the path the app gives them (Robolectric's own media store is Android 10's, which
 * refuses "_data"), the pictures in it, and a person picking a picture in the album screen.
 */
public class DeviceGallery extends ContentProvider {

    /** The image rows, oldest first: their "_data" paths. */
    public final List<ContentValues> mRows = new ArrayList<>();

    /** Puts a fresh gallery in place of the media store. */
    public static DeviceGallery install() {
        DeviceGallery gallery = new DeviceGallery();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        return gallery;
    }

    /** A picture of the given size (a coloured disc on a plain ground) written as JPEG at path. */
    public static File picture(File path, int width, int height) throws IOException {
        path.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(30, 120, 200));
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 3f, paint);
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    /** Adds a picture taken earlier to the gallery. */
    public File add(File path, int width, int height) throws IOException {
        picture(path, width, height);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, path.getAbsolutePath());
        mRows.add(row);
        return path;
    }

    /**
     * Opens the album screen the host started, ticks its newest picture and taps "完成" (done), as
     * a person does; the album then hands its (compressed) copy to the host's callback and closes.
     */
    public static CamAlbumActivity pickNewest(Activity host) {
        CamAlbumActivity album = Robolectric.buildActivity(CamAlbumActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        GridView grid = find(album.getWindow().getDecorView(), GridView.class);
        assertNotNull("album grid", grid);
        View cell = grid.getChildAt(0);
        assertNotNull("album has no picture", cell);
        cell.findViewById(102103).performClick();
        View done = findText(album.getWindow().getDecorView(), "完成");
        assertNotNull("album's done", done);
        done.performClick();
        return album;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view whose text is text. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        mRows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, mRows.size());
    }

    /** The images, newest first (the album asks by DATE_ADDED DESC). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (int i = mRows.size() - 1; i >= 0; i--) {
            cursor.addRow(new Object[]{mRows.get(i).getAsString(MediaStore.Images.Media.DATA)});
        }
        return cursor;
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
