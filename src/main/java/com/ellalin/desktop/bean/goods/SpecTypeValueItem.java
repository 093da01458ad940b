/*
 * SpecTypeValueItem pairs one SpecTypeValue with a balance quantity kept as a string. It contains
 * no logic and stores exactly the references it is given.
 */
package com.ellalin.desktop.bean.goods;

public class SpecTypeValueItem {
    private SpecTypeValue mSpecTypeValue;
    private String mBalQua;

    public SpecTypeValue getSpecTypeValue() {
        return mSpecTypeValue;
    }

    public void setSpecTypeValue(SpecTypeValue specTypeValue) {
        this.mSpecTypeValue = specTypeValue;
    }

    public String getBalQua() {
        return mBalQua;
    }

    public void setBalQua(String balQua) {
        this.mBalQua = balQua;
    }
}
