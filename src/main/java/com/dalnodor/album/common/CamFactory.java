/*
 * Saves, copies, shrinks and previews photo files for the album screens. Target folders come from
 * makeUserDir and file names from the timestamp-based genJpgName, and both feed saveBmp and
 * copyFile2File. saveCompressFile is the main path: a file over the size limit either goes to
 * LubanCompressor or is decoded downscaled by getScaledBitmap, re-encoded by compressBitmap at
 * falling JPEG quality and written by saveBmp, while a smaller file is only copied. Failures come
 * back as an empty path rather than an exception. The preview methods wrap paths or URLs in
 * PhotoPreview objects and open CamPreviewActivity.
 */
package com.dalnodor.album.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalnodor.album.activity.CamPreviewActivity;
import com.dalnodor.album.bean.BitmapCompressInfo;
import com.dalnodor.album.common.luban.LubanCompressor;
import com.dalnodor.album.util.SDManager;
import com.dalnodor.album.view.preview.PhotoPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 说明：工具类
 */

public class CamFactory {

    /**
     * An absolute dir (the app's own folder, as Album gives it) is used as it is; a relative one
     * lies under external storage, and is null when there is no SD card. The result of mkdirs is
     * not checked.
     */
    public static File makeUserDir(String dir) {
        File savedir = null;
        if (new File(dir).isAbsolute()) {
            savedir = new File(dir);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else if (SDManager.sdCardExist()) {
            savedir = new File(Environment.getExternalStorageDirectory(), dir);
            if(!savedir.exists()) {
                savedir.mkdirs();
            }
        }
        return savedir;
    }

    /**
     * Names have one-second resolution, so two saves into the same folder within the same second
     * get the same file name.
     */
    public static String genJpgName() {
        String jpgName = "";
        Date dateNow = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String strNow = formatter.format(dateNow);
        jpgName += strNow + ".jpg";
        return jpgName;
    }

    /**
     * The index goes in front of the name, e.g. index 3 gives "3" followed by the timestamp name,
     * so files saved in one batch within the same second get different names.
     */
    protected static String genJpgName(int index) {
        return index + genJpgName();
    }

    /**
     * Asks the media scanner, through a broadcast, to index the file so gallery apps list it; the
     * file must already be written when this is sent.
     */
    public static void scanFile(Context context, File file) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scanIntent);
    }

    /**
     * Writes the bitmap as JPEG at a quality from 0 to 100 and returns the path, or "" when
     * opening or writing throws; the stream is closed in finally on both paths.
     */
    public static String saveBmp(Bitmap bitmap, String path, int quality) {
        String imagePath = path;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = "";
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagePath;
    }

    public static String saveBmpToDir(Bitmap bitmap, String dir, int quality) {
        File file = new File(makeUserDir(dir), genJpgName());
        String imagePath = file.getAbsolutePath();
        return saveBmp(bitmap, imagePath, quality);
    }

    /**
     * Same as the three-argument version, at the highest JPEG quality.
     */
    public static String saveBmpToDir(Bitmap bitmap, String dir) {
        File file = new File(makeUserDir(dir), genJpgName());
        String imagePath = file.getAbsolutePath();
        return saveBmp(bitmap, imagePath, 100);
    }

    /**
     * Returns 0 for both a missing path and a directory, so callers cannot tell those from an
     * empty file; saveCompressFile treats all of them as under the limit.
     */
    public static long getFileSize(String filePath) {
        File f = new File(filePath);
        if (f.exists() && f.isFile()) {
            return f.length();
        } else {
            return 0;
        }
    }

    /**
     * Reports the memory the bitmap holds: the allocation size on API 19 and up (which can be
     * larger than the pixel data of a reused bitmap), the pixel byte count on API 12 to 18, and
     * rowBytes times height below that.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static Bitmap getOrignBmp(String path) {
        Bitmap orignBmp = BitmapFactory.decodeFile(path);
        return orignBmp;
    }

    /**
     * Decodes the file downsampled so its longer side is at most maxWidth, with the EXIF rotation
     * applied (see getScaledBitmap).
     */
    public static Bitmap getReviseBitmap(String filePath, int maxWidth)
            throws IOException {
        return getScaledBitmap(filePath, maxWidth);
    }

    /**
     * Passes an empty dir, so the output path is srcPath itself: an oversized file is overwritten
     * in place and a small one is returned untouched.
     */
    public static String saveCompressFile(String srcPath, int quality, int maxWidth,
            int maxKB, int targetKB) throws Exception {
        return saveCompressFile(srcPath, "", quality, maxWidth, maxKB, targetKB);
    }

    /**
     * Uses index 0 and the scale-and-quality path rather than Luban.
     */
    public static String saveCompressFile(String srcPath, String dir, int quality, int maxWidth,
                                    int maxKB, int targetKB) {
        return saveCompressFile(srcPath, dir, 0, quality, maxWidth, maxKB, targetKB, false);
    }

    public static String saveCompressFile(String srcPath, String dir, int index, int quality, int maxWidth,
                                    int maxKB, int targetKB, boolean useLuban) {
        // With no dir the destination is the source file itself.
        String dstPath = srcPath;
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(makeUserDir(dir), genJpgName(index));
            dstPath = file.getAbsolutePath();
        }
        // The limit is in KB, e.g. maxKB 200 means files over 204800 bytes are compressed; a file
        // at or under that size is never re-encoded.
        if (getFileSize(srcPath) > maxKB * 1024) {
            if (useLuban) {
                // Only a non-null result counts as success; the caller gets dstPath, not the path
                // LubanCompressor returns.
                String path = LubanCompressor.lubanCompress(srcPath, dstPath, maxKB);
                if (path != null) {
                    return dstPath;
                } else {
                    return "";
                }
            } else {
                // The image is first shrunk to maxWidth; when targetKB is above 0 the quality loop
                // then runs, and the bytes it produced are decoded again and saved at the quality
                // it settled on. E.g. quality 80 and targetKB 100 tries 80, 74, 68 and so on until
                // the JPEG is at most 100 KB.
                Bitmap bitmap = getScaledBitmap(srcPath, maxWidth);
                BitmapCompressInfo compressInfo = new BitmapCompressInfo();
                compressInfo.setQuality(quality);
                if (targetKB > 0) {
                    compressInfo = compressBitmap(bitmap, quality, targetKB);
                    // If the loop ran the quality down to 0 or below, its byte array is empty,
                    // bytes2Bimap returns null and the method returns "".
                    bitmap = bytes2Bimap(compressInfo.getBitmapByteArr());
                }
                if (bitmap != null) {
                    String path = saveBmp(bitmap, dstPath, compressInfo.getQuality());
                    if (TextUtils.isEmpty(path)) {
                        dstPath = "";
                    }
                } else {
                    dstPath = "";
                }
            }
        } else if (!srcPath.equals(dstPath)) {
            if (!copyFile2File(srcPath, dstPath)) {
                dstPath = srcPath;
            }
        }
        return dstPath;
    }

    /**
     * Returns the extension with its dot, e.g. "b.jpg" gives ".jpg"; a path with no dot makes
     * substring(-1) throw, and "" is returned.
     */
    protected static String getPictureType(String path) {
        String picType = "";
        try {
            picType = path.substring(path.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return picType;
    }

    private static Bitmap getScaledBitmap(String pictureFile, int specialMaxWidth) {
        // The angle is read from the file before decoding, but the turn is applied last to the
        // already scaled bitmap, so a 90-degree photo sized 1080x810 comes out 810x1080.
        int degree = LubanCompressor.getImageSpinAngle(pictureFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictureFile, options);

        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;

        int maxWidth = 0, maxHeight = 0;
        // Both limits equal specialMaxWidth, a square box, so the longer side is bounded whatever
        // the orientation; zero or less keeps the original size, giving sample size 1.
        if (specialMaxWidth > 0) {
            maxWidth = specialMaxWidth;
            maxHeight = specialMaxWidth;
        } else {
            maxWidth = actualWidth;
            maxHeight = actualHeight;
        }
        // E.g. 4000x3000 with a limit of 1080 gives a width of 1080 and a height of 3000 scaled by
        // 1080/4000, i.e. 810.
        int desiredWidth = getResizedDimension(maxWidth, maxHeight, actualWidth,
                actualHeight);
        int desiredHeight = getResizedDimension(maxHeight, maxWidth,
                actualHeight, actualWidth);

        options.inJustDecodeBounds = false;
        // For that example both ratios are about 3.7, so the sample size is 2 and the decoder
        // returns 2000x1500.
        options.inSampleSize = findBestSampleSize(actualWidth, actualHeight,
                desiredWidth, desiredHeight);
        Bitmap tempBitmap = BitmapFactory.decodeFile(pictureFile, options);

        // Resize to the best fit (not guaranteed from sub sampling)
        Bitmap bitmap = tempBitmap;
        // Subsampling only divides by powers of two, so the exact size is reached here (2000x1500
        // becomes 1080x810). An image already inside the box, e.g. 800x600 with 1080, is never
        // enlarged, because its desired size is not smaller than its actual size.
        if (bitmap != null
                && (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight)) {
            bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth,
                    desiredHeight, true);
            tempBitmap.recycle();
        }

        if (degree != 0) { // 没有角度，不需要处理，节约时间
            bitmap = LubanCompressor.adjustPhotoRotation(degree, bitmap);
        }

        return bitmap;
    }

    /**
     * Sizes one axis so the image fits both limits with its aspect ratio kept; a limit of 0 leaves
     * that axis unconstrained.
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary,
            int actualPrimary, int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling
        // ratio.
        if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        if (maxSecondary == 0) {
            return maxPrimary;
        }

        // E.g. for the height of a 4000x3000 image with both limits 1080, the ratio is 4000/3000;
        // 1080 times that is 1440, over 1080, so the result is 1080 divided by the ratio, 810.
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    /**
     * Returns the largest power of two not above the smaller of the two ratios, so the decoded
     * image stays at least the desired size on both axes; e.g. 3.7 gives 2, and anything below 2
     * gives 1.
     */
    private static int findBestSampleSize(int actualWidth, int actualHeight,
            int desiredWidth, int desiredHeight) {
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }

    /**
     * Encodes at quality 100 first; if that is at most maxKB1 those bytes are returned with
     * quality 100, otherwise the quality loop runs against maxKB2 starting from quality. Sizes are
     * truncated to whole KB, so 100.9 KB counts as 100.
     */
    public static BitmapCompressInfo compressBitmap(Bitmap bitmap, int quality, float maxKB1, float maxKB2) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int size = (int) (baos.toByteArray().length / 1024f);
        if (size > maxKB1) {
            return compressBitmap(bitmap, quality, maxKB2);
        }
        BitmapCompressInfo compressInfo = new BitmapCompressInfo();
        compressInfo.setBitmapByteArr(baos.toByteArray());
        compressInfo.setQuality(100);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressInfo;
    }

    /**
     * Steps the quality down by 6 until the JPEG fits maxKB. E.g. with quality 80 and a target
     * that is never met it tries 80, 74, down to 2; the next step is -4, and the loop breaks after
     * the buffer is reset, so the bytes come back empty with quality -4. A null bitmap returns
     * only the requested quality, with no bytes.
     */
    private static BitmapCompressInfo compressBitmap(Bitmap bitmap, int quality, float maxKB) {
        BitmapCompressInfo compressInfo = new BitmapCompressInfo();
        compressInfo.setQuality(quality);
        if (bitmap == null) {
            return compressInfo;
        }
        int i = quality;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);
        while (baos.toByteArray().length / 1024f> maxKB) {
            i -= 6;
            baos.reset();
            if (i <= 0) {
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);
        }

        compressInfo.setBitmapByteArr(baos.toByteArray());
        compressInfo.setQuality(i);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressInfo;
    }

    /**
     * Null or empty input gives null without calling the decoder.
     */
    public static Bitmap bytes2Bimap(byte[] b) {
        if (b == null || b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Shows B and KB as whole numbers and MB and GB with two decimals; 1500 bytes gives "1KB" and
     * 5242880 gives "5.00MB".
     */
    public static String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#");
        DecimalFormat dfDizhi = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (fileS == 0) {
            return wrongSize;
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = dfDizhi.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = dfDizhi.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Creates the destination file and streams the source into it in 1 KB chunks; any exception
     * makes the result false, and finally closes the streams on that path.
     */
    public static boolean copyFile2File(String srcPath, String dstPath) {
        boolean isSuccess = true;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteread = 0; // 读取的字节数
            File file = new File(dstPath);
            file.createNewFile();
            file.setWritable(true);
            inStream = new FileInputStream(srcPath);
            fs = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Copies into dir under a new timestamp name; only success is reported, not the new path.
     */
    public static boolean copyFile2Dir(String srcPath, String dir) {
        File file = new File(makeUserDir(dir), genJpgName());
        String dstPath = file.getAbsolutePath();
        return copyFile2File(srcPath, dstPath);
    }

    public static void previewBigPhoto(Context context, List<PhotoPreview> photoPreviewList, int index) {
        // Opens the preview only when index is below the list size. The cast needs an ArrayList
        // whose elements are Parcelable, which both helper methods below build.
        if (photoPreviewList != null && photoPreviewList.size() > index) {
            Intent intent = new Intent(context, CamPreviewActivity.class);
            intent.putParcelableArrayListExtra("image_urls", (ArrayList<? extends Parcelable>) photoPreviewList);
            intent.putExtra("image_index", index);
            intent.putExtra("INVISIBLE_PREVIEW_STH", true);
            context.startActivity(intent);
        }
    }

    /**
     * Wraps one local path as a one-item list starting at index 0.
     */
    public static void previewLocalBigPhoto(Context context, String photoPath) {
        List<String> list = new ArrayList<>();
        list.add(photoPath);
        previewLocalBigPhotos(context, list, 0);
    }

    /**
     * Each string becomes a PhotoPreview with a local path; the order of the list is kept for the
     * index.
     */
    public static void previewLocalBigPhotos(Context context, List<String> photoPathList, int index) {
        List<PhotoPreview> list = new ArrayList<>();
        for (String photoPath : photoPathList) {
            PhotoPreview photoPreview = new PhotoPreview();
            photoPreview.setLocalPath(photoPath);
            list.add(photoPreview);
        }
        previewBigPhoto(context, list, index);
    }

    public static void previewUrlBigPhoto(Context context, String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        previewUrlBigPhotos(context, list, 0);
    }

    /**
     * Same as the local version, but each string is set as a URL path.
     */
    public static void previewUrlBigPhotos(Context context, List<String> urlList, int index) {
        List<PhotoPreview> list = new ArrayList<>();
        for (String url : urlList) {
            PhotoPreview photoPreview = new PhotoPreview();
            photoPreview.setUrlPath(url);
            list.add(photoPreview);
        }
        previewBigPhoto(context, list, index);
    }

}
