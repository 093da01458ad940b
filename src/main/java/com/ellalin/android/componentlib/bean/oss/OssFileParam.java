package com.ellalin.android.componentlib.bean.oss;

/**
 * One file of an OSS upload: sent to ask the server for its stored name, and returned with it.
 * Field names are the server's JSON keys.
 */
public class OssFileParam {

    private String ClassID;
    private String FileName;
    private String FileSize;
    private String FileType;
    private String ImgWidth;
    private String ImgHeight;
    private String OldFileName;
    private String SecondValueID;
    private String SourceName;

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public void setImgWidth(String imgWidth) {
        ImgWidth = imgWidth;
    }

    public void setImgHeight(String imgHeight) {
        ImgHeight = imgHeight;
    }

    public void setOldFileName(String oldFileName) {
        OldFileName = oldFileName;
    }

    public void setSecondValueID(String secondValueID) {
        SecondValueID = secondValueID;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }
}
