/*
 * Saves a bitmap as a JPEG off the main thread, adds it to the media store, then reports the
 * outcome in a toast. doInBackground takes only the first bitmap passed to execute, writes it to
 * the given directory and name, and returns the path or null. onPostExecute receives that value on
 * the main thread and picks the failure or success message. The context reaches both steps through
 * a weak reference, so either step skips its use of the context once it has been collected.
 */
package com.ellalin.android.common.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ellalin.android.common.R;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.utils.android.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class SaveImageToGalleryTask extends AsyncTask<Bitmap, Void, String> {
    private WeakReference<Context> activity;
    private String mFileDir;
    private String mFileName;

    public SaveImageToGalleryTask(Context activity,String mFileDir,String mFileName) {
        this.activity = new WeakReference<Context>(activity);
        this.mFileDir=mFileDir;
        this.mFileName=mFileName;
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        String path = null;
        Bitmap bm;
        // With no bitmap passed, nothing is saved and null is returned, which leads to the failure
        // toast.
        if (params != null && params.length > 0) {
            bm = params[0];
            File myCaptureFile = new File(mFileDir, mFileName);
            if(ImageUtils.save(bm,myCaptureFile,Bitmap.CompressFormat.JPEG)){
                // No separator is added, so "/sdcard/Pics/" and "a.jpg" give "/sdcard/Pics/a.jpg".
                path = mFileDir+mFileName;
            }
            // This runs even if saving failed. A missing file then surfaces as
            // FileNotFoundException and is only logged. A collected context skips it.
            Context context = activity.get();
            if (context != null) {
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            myCaptureFile.getAbsolutePath(),mFileName, null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(myCaptureFile));
                    context.sendBroadcast(intent);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        Context context = activity.get();
        if (context == null) {
            return;
        }
        // Both null and empty text count as failure.
        if (TextUtils.isEmpty(path)) {
            Toastor.showShort(context,context.getString(R.string.image_save_failed));
        } else {
            Toastor.showLong(context,context.getString(R.string.image_save_at) + path);
        }
    }
}
