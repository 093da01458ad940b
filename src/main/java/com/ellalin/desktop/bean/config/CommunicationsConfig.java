/*
 * Holds the settings a communications and push layer needs: an authentication signature, an
 * environment flag, an account identifier and type, and two push identifiers. The fields are
 * protected, so subclasses and classes in this package can reach them directly. The accessors
 * store and return values unchanged.
 */
package com.ellalin.desktop.bean.config;

public class CommunicationsConfig {
    /**
     *通信认证签名
     */
    protected  String CommunicationsSig;
    /**
     * 环境标识
     */
    protected  String env;
    /**
     *账号唯一标识
     */
    protected  String accountID;
    /**
     * 账号类型
     */
    protected  String accountType;

    /**
     *华为设备推送码
     */
    protected  String HWPushID;

    /**
     *推送Token
     */
    protected  String XMPushID;
    /**
     * Each getter returns null for a field that was never set; nothing here checks that the
     * signature and the account fields belong together.
     */
    public String getCommunicationsSig() {
        return CommunicationsSig;
    }

    public void setCommunicationsSig(String communicationsSig) {
        CommunicationsSig = communicationsSig;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getHWPushID() {
        return HWPushID;
    }

    public void setHWPushID(String HWPushID) {
        this.HWPushID = HWPushID;
    }

    public String getXMPushID() {
        return XMPushID;
    }

    public void setXMPushID(String XMPushID) {
        this.XMPushID = XMPushID;
    }
}
