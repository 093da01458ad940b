package com.ellalin.utils.android;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
        return save(src, file, format, false);
    }

    /**
     * Writes the bitmap to the file (creating its folder), at full quality for lossy formats.
     *
     * @param recycle recycle the bitmap afterwards
     * @return false when the bitmap is empty or the file cannot be written
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0 || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        boolean ret = false;
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            ret = src.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return ret;
    }
}
