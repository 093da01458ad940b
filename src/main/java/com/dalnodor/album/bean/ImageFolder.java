package com.dalnodor.album.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：相册文件夹: a directory of pictures, its cover (first) picture and the pictures in it.
 * The name is the last part of the directory path.
 */
public class ImageFolder {
    public List<ImageItem> imagesList = new ArrayList<>();
    private String dir;
    private String firstImagePath;
    private String name;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        int lastSlash = dir.lastIndexOf('/');
        this.name = lastSlash >= 0 ? dir.substring(lastSlash + 1) : dir;
    }

    public String getFirstImagePath() {
        if (firstImagePath == null && !imagesList.isEmpty()) {
            return imagesList.get(0).path;
        }
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }
}
