/*
 * Holds three string settings, AmoDigit, AmoDecimal and Verify, with plain getters and setters.
 * Values stay as strings with no parsing or checks here, and each reads null until it is set.
 */
package com.ellalin.desktop.bean.config;

public class WeighValue {
    private String AmoDigit;
    private String AmoDecimal;
    private String Verify;

    public String getAmoDigit() {
        return AmoDigit;
    }

    public void setAmoDigit(String amoDigit) {
        AmoDigit = amoDigit;
    }

    public String getAmoDecimal() {
        return AmoDecimal;
    }

    public void setAmoDecimal(String amoDecimal) {
        AmoDecimal = amoDecimal;
    }

    public String getVerify() {
        return Verify;
    }

    public void setVerify(String verify) {
        Verify = verify;
    }
}
