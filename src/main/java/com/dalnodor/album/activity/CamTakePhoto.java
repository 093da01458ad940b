package com.dalnodor.album.activity;

import android.content.Context;
import android.content.Intent;

import com.dalnodor.album.common.PhotoResultCallBack;
import com.dalnodor.album.common.PhotoResultManager;

/**
 * 说明：选图入口. Opens the picker screens (album, camera); their result reaches the callback given
 * here through PhotoResultManager.
 */
public class CamTakePhoto {
    private static CamTakePhoto sInstance;
    private final Context mContext;

    private CamTakePhoto(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized CamTakePhoto getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CamTakePhoto(context);
        }
        return sInstance;
    }

    /**
     * Opens the album to pick pictures as the option says.
     */
    public void ToAlbum(Context context, CamTakePhotoOption option, PhotoResultCallBack callBack) {
        start(context, CamAlbumActivity.class, option, callBack);
    }

    /**
     * Takes a photo with the system camera (CamCameraActivity), cropped first when the option's
     * toCut is on (CamCutActivity), or delivered as a bitmap when forThumb is on.
     */
    public void ToCamera(Context context, CamTakePhotoOption option, PhotoResultCallBack callBack) {
        start(context, CamCameraActivity.class, option, callBack);
    }

    /** Starts the activity with the option, from the context given or else this one; the callback gets its result. */
    private void start(Context context, Class<?> activity, CamTakePhotoOption option, PhotoResultCallBack callBack) {
        PhotoResultManager.getInstance().setPhotoResultCallBack(callBack);
        Context starter = context != null ? context : mContext;
        Intent intent = new Intent(starter, activity);
        intent.putExtra("tpOption", option);
        if (!(starter instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }
}
