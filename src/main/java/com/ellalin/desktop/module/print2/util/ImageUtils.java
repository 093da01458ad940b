/*
 * Produces bitmaps for receipt printing: scaling, rotation, grayscale conversion, and QR Code or
 * Code 128 images built with ZXing. In createPrintImage, buildCodeImage encodes the text, trims
 * the white border, paints the code black on white and scales it to the requested size.
 * setTextToImg can then write the source text under a barcode, and rotateImage turns the result.
 */
package com.ellalin.desktop.module.print2.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class ImageUtils {

    public static Bitmap resizeImage(Bitmap bitmap, int w) {
        Bitmap resizeBmp = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 目标宽度向上取整为8的倍数
            w = (w + 7) / 8 * 8;

            int h = (int) ((float) (height * w) / width);
            resizeBmp = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return resizeBmp;
    }

    public static Bitmap rotateImage(Bitmap bitmap, int rotateAngle) {
        // A zero angle or a null bitmap returns the same object, not a copy.
        if (bitmap == null || rotateAngle == 0) {
            return bitmap;
        }

        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // The output keeps the original width and height. drawBitmap scales the rotated copy,
        // whose bounds may differ, into that same rectangle.
        Bitmap rotatedBitmap = Bitmap.createBitmap(widthOrg, heightOrg, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(rotatedBitmap);

        Matrix matrix = new Matrix();
        matrix.postRotate(rotateAngle);

        Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthOrg, heightOrg, matrix, true);
        canvas.drawBitmap(tempBitmap, new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight()),
                new Rect(0, 0, widthOrg, heightOrg), null);

        return rotatedBitmap;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h, boolean keepRatio) {
        Bitmap resizeBmp = null;
        if (bitmap != null) {
            resizeBmp = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return resizeBmp;
    }

    /**
     * 1dText --> bitmap
     */
    public static Bitmap createPrintImage(String source, int isShowTitle, String encodeFormat, int width,
                                          int height, int rotate, int textSize) {
        Bitmap qrRotateBit = null;
        // Returns null when the source is empty or ZXing cannot encode it; the exception is only
        // printed.
        if (!TextUtils.isEmpty(source)) {
            try {
                Bitmap qrResizeBit = buildCodeImage(encodeFormat, source, width, height, isShowTitle);

                // The text label is drawn only for barcodes, recognised by the exact format string
                // "QR Code" not matching. The label sits in the blank band that buildCodeImage
                // leaves at the bottom.
                if (isShowTitle == 1 && !"QR Code".equals(encodeFormat)) {
                    setTextToImg(qrResizeBit, source);
                }
                qrRotateBit = ImageUtils.rotateImage(qrResizeBit, rotate);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return qrRotateBit;
    }

    private static Bitmap buildCodeImage(String encodeFormat, String content, int needWidth, int needHeight,
                                         int isShowTitle) throws WriterException {
        BarcodeFormat format = barCodeTypeToBarcodeFormat(encodeFormat);
        // UTF-8 lets non-ASCII content be encoded, level H is the highest QR error correction, and
        // a zero margin stops ZXing adding quiet-zone padding before the trim.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, CharacterSetECI.UTF8);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix matrix;
        // With a title, the requested height is reduced by 16 pixels before encoding; resizeBitmap
        // later stretches the result back to needHeight.
        if (isShowTitle == 1) {
            matrix = new MultiFormatWriter().encode(content, format, needWidth, needHeight - 16, hints);
        } else {
            matrix = new MultiFormatWriter().encode(content, format, needWidth, needHeight, hints);
        }
        matrix = deleteWhite(matrix);
        int codeWidth = matrix.getWidth();
        int codeHeight = matrix.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
        // For a titled barcode, the bottom 16 rows of the trimmed code are painted white instead
        // of copied. This forms the band where setTextToImg writes the text.
        if (isShowTitle == 1 && format != BarcodeFormat.QR_CODE) {
            for (int y = 0; y < codeHeight; y++) {
                if (y < codeHeight - 16)
                    for (int x = 0; x < codeWidth; x++) {
                        if (matrix.get(x, y)) {
                            bitmap.setPixel(x, y, Color.BLACK);
                        } else {
                            bitmap.setPixel(x, y, Color.WHITE);
                        }
                    }
                else {
                    for (int x = 0; x < codeWidth; x++) {
                        bitmap.setPixel(x, y, Color.WHITE);
                    }
                }
            }
        } else {
            for (int y = 0; y < codeHeight; y++) {
                for (int x = 0; x < codeWidth; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    } else {
                        bitmap.setPixel(x, y, Color.WHITE);
                    }
                }
            }
        }

        // Scaling to the requested size undoes the trim, so the output is needWidth by needHeight
        // whatever the module size of the code.
        bitmap = ImageUtils.resizeBitmap(bitmap, needWidth, needHeight, false);

        return bitmap;
    }

    /**
     * 在小票二维码上显示单号
     */
    private static void setTextToImg(Bitmap bitmap, String textStr) {
        float textSize = 20;
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setDither(true); /*防抖动*/
        paint.setTextSize(textSize);// 设置字体大小
        paint.setColor(Color.parseColor("#000000"));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);

        //文字居中显示
        canvas.drawText(textStr, bitmap.getWidth() / 2, bitmap.getHeight(), paint);
    }

    private static BarcodeFormat barCodeTypeToBarcodeFormat(String type) {
        if ("QR Code".equals(type)) {
            return BarcodeFormat.QR_CODE;
        } else {
            // Any format string other than "QR Code", including null, becomes Code 128.
            return BarcodeFormat.CODE_128;
        }
    }


    //删除白边
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle gives the left, top, width and height of the set bits. Those bits
        // are copied into a new matrix of that size with the offset removed.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();

        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    public static int grayPixle(int pixel) {
        int red = (pixel & 0x00FF0000) >> 16;
        int green = (pixel & 0x0000FF00) >> 8;
        int blue = (pixel & 0x000000FF);
        // Weighted luminance with alpha ignored: pure red 0xFFFF0000 gives (int) (255 * 0.3) = 76.
        return (int) (red * 0.3F + green * 0.59F + blue * 0.11F);
    }
}
