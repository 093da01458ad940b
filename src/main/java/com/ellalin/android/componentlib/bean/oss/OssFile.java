/*
 * Holds one cloud file or folder entry as the OSS service returns it. Numeric fields are stored as
 * strings and parsed in their getters, while the setters turn numbers back into decimal strings
 * and booleans into "1"/"0" or 1/0, so the stored form matches what the getters read. Equality and
 * hashing depend on FileName alone. As a Parcelable, it writes and reads every field in one fixed
 * order.
 */
package com.ellalin.android.componentlib.bean.oss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：云文件bean
 */
public class OssFile implements Parcelable {

    /**
     * Unlike the other counts, AllCount is a real long, so it needs no parsing.
     */
    private long AllCount;
    private String ClassID;
    private String FileName;
    private String FileSize;
    private String FileType;
    private String ImgWidth;
    private String ImgHeight;
    private String SourceName;
    private String ModifyDate;
    private String SumSize;
    private String IsFile;
    private String Count;
    private String UserName;
    /**
     * Objects built by the no-arg constructor start with "Root" until a setter or a parsed value
     * replaces it.
     */
    private String ParentClassID = "Root";
    private String ClassName;

    // 0 不代表选中  1 选中
    private int IsChecked;

    public OssFile() {
    }

    public String getParentClassID() {
        return ParentClassID;
    }

    public void setParentClassID(String parentClassID) {
        ParentClassID = parentClassID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public long getAllCount() {
        return AllCount;
    }

    public void setAllCount(long allCount) {
        AllCount = allCount;
    }


    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Only the value 1 counts as checked; any other int, including the default 0, reads as
     * unchecked.
     */
    public boolean IsChecked() {
        return IsChecked == 1;
    }

    public void setChecked(boolean checked) {
        if (checked) {
            IsChecked = 1;
        } else {
            IsChecked = 0;
        }
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    /**
     * Long.parseLong throws NumberFormatException when FileSize is null or not a whole number:
     * "1024" gives 1024, while "12.5" throws.
     */
    public long getFileSize() {
        return Long.parseLong(FileSize);
    }

    public void setFileSize(long fileSize) {
        // Concatenating with an empty string stores the decimal text, so 1024 becomes "1024",
        // which getFileSize parses back.
        FileSize = fileSize + "";
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    /**
     * Integer.parseInt fails on a null or non-integer ImgWidth, and getImgHeight and getCount
     * behave the same way.
     */
    public int getImgWidth() {
        return Integer.parseInt(ImgWidth);
    }

    public void setImgWidth(int imgWidth) {
        ImgWidth = imgWidth + "";
    }

    public int getImgHeight() {
        return Integer.parseInt(ImgHeight);
    }

    public void setImgHeight(int imgHeight) {
        ImgHeight = imgHeight + "";
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }


    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    /**
     * This getter parses as long, while its setter takes a String, so the stored text must already
     * be a whole number.
     */
    public long getSumSize() {
        return Long.parseLong(SumSize);
    }

    public void setSumSize(String sumSize) {
        // Appending "" leaves a String unchanged, except that a null argument becomes the text
        // "null".
        SumSize = sumSize + "";

    }

    public boolean getIsFile() {
        // Only exactly "1" gives true; null, "0" or any other text gives false.
        if ("1".equals(IsFile)) {
            return true;
        }
        return false;
    }

    public void setIsFile(boolean isFile) {
        if (isFile) {
            IsFile = "1";
        } else {
            IsFile = "0";
        }
    }

    public boolean isImgFile() {
        // FileType is compared case-insensitively with five bare extensions. "JPG" matches, ".jpg"
        // does not, and a null FileType gives false because equalsIgnoreCase(null) returns false.
        return "jpg".equalsIgnoreCase(FileType)
                || "png".equalsIgnoreCase(FileType)
                || "jpeg".equalsIgnoreCase(FileType)
                || "bmp".equalsIgnoreCase(FileType)
                || "gif".equalsIgnoreCase(FileType);
    }

    public boolean isPdfFile() {
        return "pdf".equalsIgnoreCase(FileType);
    }


    public int getCount() {
        return Integer.parseInt(Count);
    }

    public void setCount(int count) {
        Count = count + "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OssFile ossFile = (OssFile) o;

        return FileName != null ? FileName.equals(ossFile.FileName) : ossFile.FileName == null;

    }

    @Override
    public int hashCode() {
        // The hash uses only FileName, matching equals, and a null name hashes to 0 just as two
        // null names are equal.
        return FileName != null ? FileName.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.AllCount);
        dest.writeString(this.ClassID);
        dest.writeString(this.FileName);
        dest.writeString(this.FileSize);
        dest.writeString(this.FileType);
        dest.writeString(this.ImgWidth);
        dest.writeString(this.ImgHeight);
        dest.writeString(this.SourceName);
        dest.writeString(this.ModifyDate);
        dest.writeString(this.SumSize);
        dest.writeString(this.IsFile);
        dest.writeString(this.Count);
        dest.writeString(this.UserName);
        dest.writeString(this.ParentClassID);
        dest.writeString(this.ClassName);
        dest.writeInt(this.IsChecked);
    }

    /**
     * Strings written as null read back as null here, so the "Root" default does not reapply to a
     * parcelled object.
     */
    protected OssFile(Parcel in) {
        this.AllCount = in.readLong();
        this.ClassID = in.readString();
        this.FileName = in.readString();
        this.FileSize = in.readString();
        this.FileType = in.readString();
        this.ImgWidth = in.readString();
        this.ImgHeight = in.readString();
        this.SourceName = in.readString();
        this.ModifyDate = in.readString();
        this.SumSize = in.readString();
        this.IsFile = in.readString();
        this.Count = in.readString();
        this.UserName = in.readString();
        this.ParentClassID = in.readString();
        this.ClassName = in.readString();
        this.IsChecked = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild OssFile objects and arrays from a Parcel.
     */
    public static final Creator<OssFile> CREATOR = new Creator<OssFile>() {
        @Override
        public OssFile createFromParcel(Parcel source) {
            return new OssFile(source);
        }

        @Override
        public OssFile[] newArray(int size) {
            return new OssFile[size];
        }
    };
}
