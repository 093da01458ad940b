package com.dalnodor.album.common;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Receives the picker's result: the picked (and possibly compressed or cropped) file paths, or
 * bitmaps.
 */
public interface PhotoResultCallBack {
    void urlsCallBack(List<String> urls);

    void bmpsCallBack(List<Bitmap> bmps);
}
