/*
 * Holds one process-wide set of service URLs in memory, with a getter and setter for each. Nothing
 * is persisted or defaulted here: every getter returns null until its setter has run, and values
 * last only as long as the instance. TaskService and WebService read their base address from this
 * holder.
 */
package com.ellalin.android.componentlib.dataservice;

/**
 * Description:  接口地址管理
 */
public class ServiceUrlManager {

    private static final String RELEASE_URL = "http://dataservice.sample-cloud.example/DataWebService.asmx";
    private static final String DEBUG_URL = "http://service.sample-cloud.example:8012/Sample_DataWebService/DataWebService.asmx";

    private String mPublicUrl;
    private String mWebUrl;
    private String mOssUrl;
    private String mOpenUrl;
    private String mTaskUrl;
    private String mLogUrl;
    private String mPosUrl;
    private String mBankUrl;
    private String mYunBoxUrl;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ServiceUrlManager sInstance;

    private ServiceUrlManager() { }

    public static ServiceUrlManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the first check from creating two instances.
        if (sInstance == null) {
            synchronized (ServiceUrlManager.class) {
                if (sInstance == null) {
                    sInstance = new ServiceUrlManager();
                }
            }
        }
        return sInstance;
    }

    public String getPublicUrl() {
        return mPublicUrl;
    }

    public void setPublicUrl(String mPublicUrl) {
        this.mPublicUrl = mPublicUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String mWebUrl) {
        this.mWebUrl = mWebUrl;
    }

    public String getOssUrl() {
        return mOssUrl;
    }

    public void setOssUrl(String mOssUrl) {
        this.mOssUrl = mOssUrl;
    }

    public String getOpenUrl() {
        return mOpenUrl;
    }

    public void setOpenUrl(String mOpenUrl) {
        this.mOpenUrl = mOpenUrl;
    }

    /**
     * Returned by TaskService.initUrl as that service's address.
     */
    public String getTaskUrl() {
        return mTaskUrl;
    }

    public void setTaskUrl(String mTaskUrl) {
        this.mTaskUrl = mTaskUrl;
    }

    public String getLogUrl() {
        return mLogUrl;
    }

    public void setLogUrl(String mLogUrl) {
        this.mLogUrl = mLogUrl;
    }

    public String getPosUrl() {
        return mPosUrl;
    }

    public void setPosUrl(String mPosUrl) {
        this.mPosUrl = mPosUrl;
    }

    public String getBankUrl() {
        return mBankUrl;
    }

    public void setBankUrl(String mBankUrl) {
        this.mBankUrl = mBankUrl;
    }

    public String getYunBoxUrl() {
        return mYunBoxUrl;
    }

    public void setYunBoxUrl(String mYunBoxUrl) {
        this.mYunBoxUrl = mYunBoxUrl;
    }
}
