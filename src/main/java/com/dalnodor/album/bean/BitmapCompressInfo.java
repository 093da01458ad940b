package com.dalnodor.album.bean;

/**
 * 说明：压缩结果: the JPEG bytes of a compressed bitmap and the quality they were encoded at.
 */
public class BitmapCompressInfo {
    private int quality;
    private byte[] bitmapByteArr;

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public byte[] getBitmapByteArr() {
        return bitmapByteArr;
    }

    public void setBitmapByteArr(byte[] bitmapByteArr) {
        this.bitmapByteArr = bitmapByteArr;
    }
}
