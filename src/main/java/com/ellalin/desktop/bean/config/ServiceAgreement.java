/*
 * Carries three document address strings (service agreement, dispute handling process and legal
 * agreement) through plain getters and setters. Values are stored and returned untouched, and any
 * that were never set read null.
 */
package com.ellalin.desktop.bean.config;

public class ServiceAgreement {
    /**
     * 服务协议
     */
    private String ServiceAgreementURL;
    /**
     * 纠纷处理流程
     */
    private String ArbitrationProcessURL;

    /**
     * 法律协议
     */
    private String DSZYLawAgreementURL;

    public String getServiceAgreementURL() {
        return ServiceAgreementURL;
    }

    public void setServiceAgreementURL(String serviceAgreementURL) {
        ServiceAgreementURL = serviceAgreementURL;
    }

    public String getArbitrationProcessURL() {
        return ArbitrationProcessURL;
    }

    public void setArbitrationProcessURL(String arbitrationProcessURL) {
        ArbitrationProcessURL = arbitrationProcessURL;
    }

    /**
     * This accessor pair keeps the field's upper-case prefix as it is written.
     */
    public String getDSZYLawAgreementURL() {
        return DSZYLawAgreementURL;
    }

    public void setDSZYLawAgreementURL(String DSZYLawAgreementURL) {
        this.DSZYLawAgreementURL = DSZYLawAgreementURL;
    }
}
