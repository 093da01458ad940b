package com.ellalin.android.widget.ninegridimage;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Loads the images of a NineGridImageView and hears taps on them.
 */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * A tap on the image at index of list.
     */
    protected void onItemImageClick(Context context, int index, List<T> list) {
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
