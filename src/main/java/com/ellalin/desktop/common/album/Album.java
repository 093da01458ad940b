/*
 * Opens a photo album picker through the CamTakePhoto library, using fixed compression and size
 * settings, and passes the chosen images back through OnAlbumCallback. A single shared Album
 * instance is reached through share(). The two simpler openAlbum overloads build a
 * CamTakePhotoOption and call the overload that launches the picker.
 */
package com.ellalin.desktop.common.album;

import android.content.Context;
import android.graphics.Bitmap;

import com.ellalin.android.componentlib.common.factory.FileDirBuilder;
import com.dalnodor.album.activity.CamTakePhoto;
import com.dalnodor.album.activity.CamTakePhotoOption;
import com.dalnodor.album.common.PhotoResultCallBack;

import java.util.List;

public class Album {
    private static final int DEFAULT_MAX_NUM = 9;
    private static final int QUALITY_60 = 60;
    private static final int MAX_BAOS_BYTE_ARRAY_LEN = 800;
    private static final int MIN_SIZE_KB = 500;

    private static Album sInstance;

    private Album() {

    }

    /**
     * The instance is created lazily on the first call, and only inside a synchronized block on
     * Album.class.
     */
    public static Album share() {
        if (sInstance == null) {
            synchronized (Album.class) {
                if (sInstance == null) {
                    sInstance = new Album();
                }
            }
        }
        return sInstance;
    }

    public void openAlbum(Context context, OnAlbumCallback callback) {
        // With no maximum given, up to DEFAULT_MAX_NUM, which is nine images, can be picked.
        openAlbum(context, DEFAULT_MAX_NUM, callback);
    }

    public void openAlbum(Context context, int maxNum, OnAlbumCallback callback) {
        CamTakePhotoOption option = new CamTakePhotoOption();
        // Every call to this overload uses the app's temp images directory, quality 60 and the
        // size limits defined in the constants above. Only the maximum count varies.
        option.setHbbImgDir(getAlbumTemp())
                .setQuality(QUALITY_60)
                .setMaxBaosByteArrayLen(MAX_BAOS_BYTE_ARRAY_LEN)
                .setMinSizeKb(MIN_SIZE_KB)
                .setMaxNum(maxNum);

        openAlbum(context, option, callback);
    }

    /**
     * Results that come back as null lists are not forwarded, so a caller may receive no callback
     * at all for that result type.
     */
    public void openAlbum(Context context, CamTakePhotoOption option, OnAlbumCallback callback) {
        CamTakePhoto.getInstance(context).ToAlbum(context, option, new PhotoResultCallBack() {
            @Override
            public void urlsCallBack(List<String> urls) {
                if (urls != null) {
                    callback.onUrls(urls);
                }
            }

            @Override
            public void bmpsCallBack(List<Bitmap> bmps) {
                if (bmps != null) {
                    callback.onBitmaps(bmps);
                }
            }
        });
    }

    private String getAlbumTemp() {
        FileDirBuilder builder = new FileDirBuilder();
        // The directory path is rebuilt from FileDirBuilder on each call rather than cached.
        return builder.root().temp().images().build();
    }

    /**
     * Both methods have empty default bodies, so a caller can override only the result type it
     * needs and ignore the other.
     */
    public interface OnAlbumCallback {

        default void onUrls(List<String> urls) {
        }

        default void onBitmaps(List<Bitmap> bmps) {
        }
    }
}
