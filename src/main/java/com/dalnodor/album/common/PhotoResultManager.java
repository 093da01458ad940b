/*
 * Holds one process-wide callback through which photo results, as bitmaps or as strings, reach
 * whichever caller registered last. getInstance creates the instance lazily with double-checked
 * locking. setPhotoResultCallBack replaces any earlier callback, and the send methods do nothing
 * while none is set.
 */
package com.dalnodor.album.common;

import android.graphics.Bitmap;

import java.util.List;

public class PhotoResultManager {

    private PhotoResultCallBack callBack;
    private static PhotoResultManager mInstance = null;

    public static PhotoResultManager getInstance() {
        if (mInstance == null) {
            synchronized (PhotoResultManager.class) {
                if (mInstance == null) {
                    mInstance = new PhotoResultManager();
                }
            }
        }
        return mInstance;
    }

    public void setPhotoResultCallBack(PhotoResultCallBack callBack) {
        this.callBack = callBack;
    }

    public void sendResultBmps(List<Bitmap> resultBmps) {
        if (callBack != null) {
            callBack.bmpsCallBack(resultBmps);
        }
    }

    public void sendResultUrls(List<String> resultUrls) {
        if (callBack != null) {
            callBack.urlsCallBack(resultUrls);
        }
    }

}
