package com.ellalin.barcode.dimenscode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes as bitmaps.
 */
public class QRCodeFactory {

    private QRCodeFactory() {
    }

    /**
     * A black-on-white QR code of content (UTF-8, error correction M) scaled to width x height.
     *
     * @param isDeleteWhite true trims the white quiet zone around the code, false keeps it
     * @return the bitmap, or null when content is empty or cannot be encoded
     */
    public static Bitmap createQRCode(String content, int width, int height, boolean isDeleteWhite) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, isDeleteWhite ? 0 : 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        if (isDeleteWhite) {
            // The writer centres the code and pads it to the size asked; cut that padding off.
            int[] rect = matrix.getEnclosingRectangle();
            if (rect != null) {
                BitMatrix trimmed = new BitMatrix(rect[2], rect[3]);
                for (int y = 0; y < rect[3]; y++) {
                    for (int x = 0; x < rect[2]; x++) {
                        if (matrix.get(x + rect[0], y + rect[1])) {
                            trimmed.set(x, y);
                        }
                    }
                }
                matrix = trimmed;
            }
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (w != width || h != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }
        return bitmap;
    }
}
