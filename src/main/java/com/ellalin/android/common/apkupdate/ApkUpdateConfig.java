/*
 * Settings for one app update: the target version name, where to save the apk, and the download
 * address. All three are set at construction, and no setters exist.
 */
package com.ellalin.android.common.apkupdate;

/**
 * 更新配置：新版本号（如 1.2.3）、apk 保存目录（空时用外部存储 HBB 目录）与下载地址
 */
public class ApkUpdateConfig {
    private String newVersionName;
    private String savePath;
    private String downloadURL;

    public ApkUpdateConfig(String newVersionName, String savePath, String downloadURL) {
        this.newVersionName = newVersionName;
        this.savePath = savePath;
        this.downloadURL = downloadURL;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
