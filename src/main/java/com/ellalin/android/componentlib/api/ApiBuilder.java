/*
 * Collects the credentials and identity values that every request carries, then passes itself to
 * ApiParams, which copies them into each request body. A new builder starts from values read from
 * Remember. The fluent setters and the two default methods can override those values before
 * create() is called.
 */
package com.ellalin.android.componentlib.api;

import com.ellalin.android.common.store.Remember;

import java.util.HashMap;
import java.util.Map;

public class ApiBuilder {

    /**
     * The constructor overwrites these four initial values before any getter can run.
     */
    private String appID    = "YOUR_APP_ID"; // AppID
    private String secret   = "YOUR_SECRET"; // Secret
    private String entID    = "002652804"; // EntID
    private String userID   = "119032033"; // UserID
    private String userName;
    private Map<String, Object> otherMap;

    public ApiBuilder() {
        appID = Remember.getString(ApiParams.APPID, "YOUR_APP_ID");
        secret = Remember.getString(ApiParams.SECRET, "YOUR_SECRET");
        // These entity and user keys are the ones ApiParams.installParams writes, so a builder
        // made after that call picks up the installed values.
        entID = Remember.getString("apiEntID", "0");
        userID = Remember.getString("apiUserID", "0");
        userName = Remember.getString("apiUserName", "");
        otherMap = new HashMap<>();
    }

    public ApiBuilder setAppID(String appID) {
        this.appID = appID;
        return this;
    }

    public ApiBuilder setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public ApiBuilder defaultEntID() {
        entID = "881000000009";
        return this;
    }

    public ApiBuilder defaultUserID() {
        userID = "888000000009";
        return this;
    }

    public ApiBuilder setEntID(String entID) {
        this.entID = entID;
        return this;
    }

    public ApiBuilder setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    /**
     * May be null, in which case ApiParams adds no extra entries. The same map object is read on
     * every JSON build, so later changes to it show up in later requests.
     */
    public ApiBuilder setOtherMap(Map<String, Object> otherMap) {
        this.otherMap = otherMap;
        return this;
    }

    public ApiBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public Map<String, Object> getOtherMap() {
        return otherMap;
    }

    public String getAppID() {
        return appID;
    }

    public String getSecret() {
        return secret;
    }

    public String getEntID() {
        return entID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public ApiParams create() {
        return new ApiParams(this);
    }

}
