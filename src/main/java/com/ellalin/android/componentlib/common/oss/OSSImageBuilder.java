/*
 * Builds image-processing URLs by appending an "@" segment of size, scale and quality parameters
 * to an image path. Every builder first calls isOssPath and returns the path unchanged if it is
 * not an OSS path. It then checks the numbers and returns null, logging an error, when they are
 * out of range. createThumbImage maps an ImageSizeType to a dp size, converts it to pixels and
 * passes square dimensions to fixedWidthHeightThumb; the other public methods can be called
 * directly.
 */
package com.ellalin.android.componentlib.common.oss;

import android.content.res.Resources;
import android.text.TextUtils;

import com.ellalin.android.componentlib.EnvVar;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.logger.Logger;

/**
 * 图片缩略图工具类
 */

public class OSSImageBuilder {

    private static final String TAG = "OSSImageBuilder";
    // 各尺寸等级对应的dp值
    private static final int VERY_SMALL = 16;
    private static final int SMALL = 33;
    private static final int NORMAL = 66;
    private static final int BIGGER = 100;
    private static final int VERY_BIGGER = 166;
    private static final int BIGGEST = 360;

    // 图片处理参数分隔符
    private static String DEFAULT_SYMBOL = "@";
    private static String HEIGHT = "h";
    private static String WIDTH = "w";
    private static String EDGES = "e";
    private static String PROPORTION = "p";
    private static String RELATIVE_QUALITY = "q";
    private static String UNDERLINE = "_";

    private static String OVERSIZETYPE = "l";

    /**
     * Empty paths are rejected. A path starting with "http" counts only if it contains the OSS
     * system domain or service host from EnvVar, and any other non-empty path, such as a bare
     * object key, is accepted.
     */
    private static boolean isOssPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            ServiceParams service = EnvVar.share().getService();
            if (path.startsWith("http")) {
                if (path.contains(service.getOssSystemDomain()) || path.contains(service.getOssService())) {

                } else {
                    return false;
                }
            }
        }
        return true;
    }

    public static String createThumbImage(String url, ImageSizeType imageSizeType) {
        if (url == null) {
            return null;
        }

        int sizeDp = SMALL;
        // A null imageSizeType throws NullPointerException here, because switching on a null enum
        // reference does.
        switch (imageSizeType) {
            case VerySmall:
                sizeDp = VERY_SMALL;
                break;
            case Normal:
                sizeDp = NORMAL;
                break;
            case Bigger:
                sizeDp = BIGGER;
                break;
            case VeryBigger:
                sizeDp = VERY_BIGGER;
                break;
            case Biggest:
                sizeDp = BIGGEST;
                break;
            case Small:
            default:
                sizeDp = SMALL;
                break;
        }

        // Example: Normal is 66 dp, which at density 2.0 becomes 198 px, so the URL gains
        // "@198h_198w_0e_0l".
        int size = dp2px(sizeDp);
        url = fixedWidthHeightThumb(url, size, size);

        return url;
    }

    public static String createThumbImage(String url, int sizeDp) {
        if (url == null) {
            // Unlike the enum overload, a null url throws here instead of returning null.
            throw new NullPointerException("The url param can't be null");
        }

        // sizeDp is not passed through dp2px, so the value is used directly as the pixel size.
        int size = sizeDp;
        url = fixedWidthHeightThumb(url, size, size);

        return url;
    }

    // 屏幕密度低于3时按3计算
    private static int dp2px(int sizeDp) {

        float density = Resources.getSystem().getDisplayMetrics().density;

        // floor keeps densities below 3 at a factor of 3. At density 2.75, 33 dp gives 99 px,
        // while at density 3.5 it gives 115 (115.5 truncated).
        int numPx = (int) (sizeDp * (Math.floor(density) >= 3 ? density : 3));

        return numPx;
    }


    /**
     * 按宽、高和质量参数生成缩略图地址
     */
    public static String relativeThumb(String path, int widthRatio, int heightRatio, int quality) {
        return relativeThumb(path, widthRatio, heightRatio, quality, RELATIVE_QUALITY);
    }


    private static String relativeThumb(String path, int widthRatio, int heightRatio, int quality, String scalingType) {
        if (!isOssPath(path)) {
            return path;
        }
        String url = null;
        if (!TextUtils.isEmpty(path)) {
            // Width and height must each be 2 to 4095 and quality 2 to 99. For example, ("a.jpg",
            // 50, 50, 90) yields "a.jpg@50w_50h_90q".
            if (legitimateSize(widthRatio, heightRatio) && legitimateQuality(quality)) {
                url = new StringBuilder(path)
                        .append(DEFAULT_SYMBOL)
                        .append(widthRatio)
                        .append(WIDTH)
                        .append(UNDERLINE)
                        .append(heightRatio)
                        .append(HEIGHT)
                        .append(UNDERLINE)
                        .append(quality)
                        .append(scalingType).toString();
            } else {
                // An out-of-range value logs the error and leaves url null, so the caller gets
                // null rather than the original path.
                Logger.t(TAG).e("width or height or quality is Illegal");
            }
        } else {
            Logger.t(TAG).e("path is null");
        }
        return url;
    }

    /**
     * 按比例缩放
     */
    public static String ratioThumb(String path, int ratio) {
        if (!isOssPath(path)) {
            return path;
        }
        String url = null;
        if (!TextUtils.isEmpty(path)) {
            // Only ratios 2 to 999 pass, so ratioThumb("a.jpg", 50) yields "a.jpg@50p", while 1
            // and 1000 return null.
            if (ratio > 1 && ratio < 1000) {
                url = new StringBuilder(path)
                        .append(DEFAULT_SYMBOL)
                        .append(ratio)
                        .append(PROPORTION).toString();
            } else {
                Logger.t(TAG).e("size is Illegal");
            }
        } else {
            Logger.t(TAG).e("path is null");
        }
        return url;
    }


    /**
     * 指定宽高缩放，生成形如 path@{h}h_{w}w_0e_0l 的地址
     */
    public static String fixedWidthHeightThumb(String path, int width, int height) {
        // Fixes the third and sixth parameters at 0, with "e" and "l" as their suffixes.
        return fixedWidthHeightThumb(path, width, height, 0, EDGES, 0, OVERSIZETYPE);
    }

    private static String fixedWidthHeightThumb(String path, int width, int height, int legulation, String rule, int oldSmall, String scalingType) {
        if (!isOssPath(path)) {
            return path;
        }
        String url = null;
        if (!TextUtils.isEmpty(path)) {
            // Height is written before width, the reverse of relativeThumb, and both must be 2 to
            // 4095.
            if (legitimateSize(width, height)) {
                url = new StringBuilder(path)
                        .append(DEFAULT_SYMBOL)
                        .append(height)
                        .append(HEIGHT)
                        .append(UNDERLINE)
                        .append(width)
                        .append(WIDTH)
                        .append(UNDERLINE)
                        .append(legulation)
                        .append(rule)
                        .append(UNDERLINE)
                        .append(oldSmall)
                        .append(scalingType).toString();
            } else {
                Logger.t(TAG).e("size is Illegal");
            }
        } else {
            Logger.t(TAG).e("path is null");
        }
        return url;
    }

    /**
     * 固定高度，宽度自适应
     */
    public static String fixedHeightThumb(String path, int height) {
        return fixedLineThumb(path, HEIGHT, OVERSIZETYPE, height, 0);
    }

    /**
     * 固定宽度，高度自适应
     */
    public static String fixedWidthThumb(String path, int width) {
        return fixedLineThumb(path, WIDTH, OVERSIZETYPE, width, 0);
    }

    private static String fixedLineThumb(String path, String targetLine, String scaling, int targetSize, int scaleSize) {
        if (!isOssPath(path)) {
            return path;
        }
        String url = null;
        if (!TextUtils.isEmpty(path)) {
            // For example, fixedHeightThumb("a.jpg", 300) yields "a.jpg@300h_0l" and
            // fixedWidthThumb("a.jpg", 200) yields "a.jpg@200w_0l".
            if (legitimateSize(targetSize)) {
                url = new StringBuilder(path)
                        .append(DEFAULT_SYMBOL)
                        .append(targetSize)
                        .append(targetLine)
                        .append(UNDERLINE)
                        .append(scaleSize)
                        .append(scaling)
                        .toString();
            } else {
                Logger.t(TAG).e("size is Illegal");
            }
        } else {
            Logger.t(TAG).e("path is null");
        }
        return url;
    }

    private static boolean legitimateQuality(int quality) {
        return quality > 1 && quality < 100;
    }

    private static boolean legitimateSize(int size) {
        // Both bounds are exclusive: 2 to 4095 pass, while 1 and 4096 fail.
        return size > 1 && size < 4096 * 1;
    }

    private static boolean legitimateSize(int width, int height) {
        return width > 1 && width < 4096 * 1 && height > 1 && height < 4096 * 1;
    }

}
