/*
 * Carries the details of one failed service call: the API name, error code and message, the
 * submitted JSON, and an optional feedback code. getErrorMessageWithFeedbackCode joins the message
 * and feedback code for display. Every field can be changed through its setter.
 */
package com.ellalin.android.componentlib.dataservice.serviceerror;

public class ServiceError {
    private String mApiName;
    private String mErrorCode;
    private String mErrorMessage;
    private String mSubmitJson;
    /**
     * 可能为 null
     */
    private String mFeedbackCode;

    /**
     * Stores each argument as given, without null checks; the feedback code in particular may be
     * null.
     */
    public ServiceError(String apiName, String errorcode, String errorMessage, String submitJson, String feedbackCode) {
        mApiName = apiName;
        mErrorCode = errorcode;
        mErrorMessage = errorMessage;
        mSubmitJson = submitJson;
        mFeedbackCode = feedbackCode;
    }

    public String getApiName() {
        return mApiName;
    }

    public void setApiName(String apiName) {
        this.mApiName = apiName;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public String getSubmitJson() {
        return mSubmitJson;
    }

    public void setSubmitJson(String mSubmitJson) {
        this.mSubmitJson = mSubmitJson;
    }

    public String getFeedbackCode() {
        return mFeedbackCode;
    }

    public void setFeedbackCode(String feedbackCode) {
        this.mFeedbackCode = feedbackCode;
    }

    /**
     * Joins the two parts with a full-width comma: message "timeout" with code "E01" gives
     * "timeout，E01". A null feedback code prints as "null".
     */
    public String getErrorMessageWithFeedbackCode() {
        return String.format("%1$s，%2$s", mErrorMessage, mFeedbackCode);
    }
}
