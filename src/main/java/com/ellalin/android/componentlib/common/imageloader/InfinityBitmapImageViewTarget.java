/*
 * Glide bitmap target that shows the result in its ImageView as its parent does, then reports
 * success or failure to an optional listener. Callers get the loaded bitmap or the error drawable,
 * and the view is updated as well.
 */
package com.ellalin.android.componentlib.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class InfinityBitmapImageViewTarget extends BitmapImageViewTarget {

    private OnInfinityImageViewListener onInfinityImageViewListener;

    public InfinityBitmapImageViewTarget(ImageView imageView, OnInfinityImageViewListener<Bitmap> onInfinityImageViewListener) {
        super(imageView);
        this.onInfinityImageViewListener = onInfinityImageViewListener;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The parent call sets the bitmap on the view first, so the listener sees a view that is
        // already updated.
        super.onResourceReady(resource, transition);
        if (onInfinityImageViewListener != null) {
            onInfinityImageViewListener.onResourceReady(resource);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (onInfinityImageViewListener != null) {
            onInfinityImageViewListener.onLoadFailed(errorDrawable);
        }
    }
}
