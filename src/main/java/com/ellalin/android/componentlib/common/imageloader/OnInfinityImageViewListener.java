/*
 * Callback that receives either the loaded image or the error drawable.
 */
package com.ellalin.android.componentlib.common.imageloader;

import android.graphics.drawable.Drawable;

public interface OnInfinityImageViewListener<T> {
    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(T result);
}
