package com.dalnodor.album.common.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 说明：鲁班压缩. Samples a picture down by its long side the way the Luban algorithm does
 * (keeping the look of what a phone shows), turns it upright by its EXIF orientation, then lowers
 * the JPEG quality until it fits the size limit.
 */
public class LubanCompressor {

    private static final int MIN_QUALITY = 10;

    /**
     * The clockwise angle (0, 90, 180 or 270) the picture's EXIF orientation asks for; 0 when the
     * file has none or cannot be read.
     */
    public static int getImageSpinAngle(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * A copy of the bitmap turned clockwise by angle degrees; null stays null.
     */
    public static Bitmap rotatingImage(int angle, Bitmap bitmap) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Turns the bitmap upright and frees the original when a new one was made.
     */
    public static Bitmap adjustPhotoRotation(int angle, Bitmap bitmap) {
        Bitmap rotated = rotatingImage(angle, bitmap);
        if (rotated != bitmap && bitmap != null) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Compresses srcPath into dstPath to at most maxKB (as far as quality 10 allows).
     *
     * @return dstPath, or null when the picture could not be read or written
     */
    public static String lubanCompress(String srcPath, String dstPath, int maxKB) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        bitmap = adjustPhotoRotation(getImageSpinAngle(srcPath), bitmap);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        while (maxKB > 0 && stream.size() / 1024 > maxKB && quality > MIN_QUALITY) {
            quality -= 10;
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        bitmap.recycle();
        try (FileOutputStream fos = new FileOutputStream(dstPath)) {
            stream.writeTo(fos);
            return dstPath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Luban's sample size: near-square to 16:9 pictures are halved once the long side passes 1664
     * and quartered from 4990 up to 10240; larger or longer pictures are brought to about 1280 on
     * the long side (scaled by the side ratio for very long ones).
     */
    private static int computeSampleSize(int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float scale = (float) shortSide / longSide;
        if (scale > 0.5625f) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            }
            return Math.max(1, longSide / 1280);
        } else if (scale > 0.5f) {
            return Math.max(1, longSide / 1280);
        }
        return Math.max(1, (int) Math.ceil(longSide / (1280.0 / scale)));
    }
}
