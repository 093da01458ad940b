/*
 * Represents a two-level template tag: a parent tag's ID and name plus this tag's own ID and name.
 * It is Parcelable, writing and reading the four strings in one fixed order. It does not override
 * equals, so two tags with the same IDs still compare as different objects.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintTemplateTag implements Parcelable {
    private String ParentTagID;
    private String ParentTagName;
    private String TagID;
    private String TagName;

    public String getParentTagID() {
        return ParentTagID;
    }

    public void setParentTagID(String parentTagID) {
        ParentTagID = parentTagID;
    }

    public String getParentTagName() {
        return ParentTagName;
    }

    public void setParentTagName(String parentTagName) {
        ParentTagName = parentTagName;
    }

    public String getTagID() {
        return TagID;
    }

    public void setTagID(String tagID) {
        TagID = tagID;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ParentTagID);
        dest.writeString(this.ParentTagName);
        dest.writeString(this.TagID);
        dest.writeString(this.TagName);
    }

    public PrintTemplateTag() {
    }

    /**
     * Mirrors writeToParcel; because all four fields are strings, a mismatched order would not
     * fail but would mix parent and child values.
     */
    protected PrintTemplateTag(Parcel in) {
        this.ParentTagID = in.readString();
        this.ParentTagName = in.readString();
        this.TagID = in.readString();
        this.TagName = in.readString();
    }

    public static final Creator<PrintTemplateTag> CREATOR = new Creator<PrintTemplateTag>() {
        @Override
        public PrintTemplateTag createFromParcel(Parcel source) {
            return new PrintTemplateTag(source);
        }

        @Override
        public PrintTemplateTag[] newArray(int size) {
            return new PrintTemplateTag[size];
        }
    };
}
