package com.dalnodor.album.bean;

/**
 * 说明：相册中的一张图片 (its file path).
 */
public class ImageItem {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
