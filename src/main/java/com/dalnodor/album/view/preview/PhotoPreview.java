/*
 * Carries a picture's web address and local path as a Parcelable, so a preview can travel in an
 * Intent or Bundle. writeToParcel writes the two strings, the parcel constructor reads them back,
 * and CREATOR rebuilds instances and arrays through that constructor; either string may be null.
 */
package com.dalnodor.album.view.preview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：预览图片: a picture to preview, by its web (or file://) address and/or its local path.
 */
public class PhotoPreview implements Parcelable {
    private String urlPath;
    private String localPath;

    public PhotoPreview() {
    }

    /**
     * The reads must follow writeToParcel's order, url first and local path second; swapping one
     * side would swap the two fields after unparcelling.
     */
    protected PhotoPreview(Parcel in) {
        urlPath = in.readString();
        localPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(urlPath);
        dest.writeString(localPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoPreview> CREATOR = new Creator<PhotoPreview>() {
        @Override
        public PhotoPreview createFromParcel(Parcel in) {
            return new PhotoPreview(in);
        }

        @Override
        public PhotoPreview[] newArray(int size) {
            return new PhotoPreview[size];
        }
    };

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
