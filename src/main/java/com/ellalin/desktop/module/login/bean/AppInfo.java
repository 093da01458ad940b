/*
 * Holds the newest app version record: version, download link, upgrade notes, package file name
 * and upgrade end date, plus an update strategy and a server date. It is a plain mutable holder
 * with protected fields, so subclasses can read them directly. The constructor fills five fields,
 * and the other two must be set on their own.
 */
package com.ellalin.desktop.module.login.bean;

/**
 * 最新的app版本号
 *
 */

public class AppInfo {

    /**
     * The constructor does not set this field, so it stays null until setAppUpgradeStrategy runs.
     * The same holds for CurrentDate below.
     */
    protected String AppUpgradeStrategy;//app更新策略

    protected String CurrentDate;//服务器对应的日期

    protected String LatestAppVersion;
    protected String AppVersionUrl;
    protected String UpgradeNotes;
    protected String ApkName;
    protected String UpgradeEndDate;

    /**
     * Stores the five arguments exactly as given, with no null or format checks. Dates stay plain
     * strings, so any comparison against CurrentDate is left to the caller.
     */
    public AppInfo(String latestAppVersion, String appVersionUrl, String upgradeNotes, String apkName, String upgradeEndDate) {
        LatestAppVersion = latestAppVersion;
        AppVersionUrl = appVersionUrl;
        UpgradeNotes = upgradeNotes;
        ApkName = apkName;
        UpgradeEndDate = upgradeEndDate;
    }

    public String getLatestAppVersion() {
        return LatestAppVersion;
    }

    public void setLatestAppVersion(String latestAppVersion) {
        LatestAppVersion = latestAppVersion;
    }

    public String getAppUpgradeStrategy() {
        return AppUpgradeStrategy;
    }

    public void setAppUpgradeStrategy(String appUpgradeStrategy) {
        AppUpgradeStrategy = appUpgradeStrategy;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    public String getAppVersionUrl() {
        return AppVersionUrl;
    }

    public void setAppVersionUrl(String appVersionUrl) {
        AppVersionUrl = appVersionUrl;
    }

    public String getUpgradeNotes() {
        return UpgradeNotes;
    }

    public void setUpgradeNotes(String upgradeNotes) {
        UpgradeNotes = upgradeNotes;
    }

    public String getApkName() {
        return ApkName;
    }

    public void setApkName(String apkName) {
        ApkName = apkName;
    }

    public String getUpgradeEndDate() {
        return UpgradeEndDate;
    }

    public void setUpgradeEndDate(String upgradeEndDate) {
        UpgradeEndDate = upgradeEndDate;
    }
}
