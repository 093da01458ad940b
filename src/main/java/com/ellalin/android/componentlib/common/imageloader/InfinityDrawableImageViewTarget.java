/*
 * Glide drawable target that displays the loaded drawable in its ImageView as its parent does,
 * then passes the drawable or the error drawable to an optional listener.
 */
package com.ellalin.android.componentlib.common.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class InfinityDrawableImageViewTarget extends DrawableImageViewTarget {

    private OnInfinityImageViewListener onInfinityImageViewListener;

    public InfinityDrawableImageViewTarget(ImageView imageView, OnInfinityImageViewListener<Drawable> onInfinityImageViewListener) {
        super(imageView);
        this.onInfinityImageViewListener = onInfinityImageViewListener;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        if (onInfinityImageViewListener != null) {
            onInfinityImageViewListener.onResourceReady(resource);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The parent shows the error drawable on the view before the listener hears of the
        // failure; a null listener skips the callback.
        super.onLoadFailed(errorDrawable);
        if (onInfinityImageViewListener != null) {
            onInfinityImageViewListener.onLoadFailed(errorDrawable);
        }
    }
}
