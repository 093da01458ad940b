/*
 * Wraps an Android Bitmap as a ZXing luminance source, copying its pixels once into a row-major
 * byte array that getMatrix and getRow read.
 */
package com.ellalin.barcodescanner.zxing;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {

    private byte[] bitmapPixels;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
        this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());
        for (int i = 0; i < data.length; i++) {
            // The cast keeps the low byte of each packed ARGB pixel, which is its blue channel.
            this.bitmapPixels[i] = (byte) data[i];
        }
    }

    // 返回整幅图像的一维字节矩阵。
    @Override
    public byte[] getMatrix() {
        return this.bitmapPixels;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // row must be non-null and hold at least width bytes; row y starts at y*width, e.g. width
        // 640 and y 2 start at index 1280.
        System.arraycopy(this.bitmapPixels, y * getWidth(), row, 0, getWidth());
        return row;
    }
}
