package com.dalnodor.album.view.preview;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 说明：图片加载: shows pictures from local storage in image views, sampled to the view's size.
 */
public class ImageLoaderUtils {

    public static void displayFromSDCard(String path, ImageView imageView) {
        Glide.with(imageView).load(new File(path)).centerCrop().into(imageView);
    }
}
