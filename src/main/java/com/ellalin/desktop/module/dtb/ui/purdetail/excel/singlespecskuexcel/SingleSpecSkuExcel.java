/*
 * Holds one grid cell's quantity text and status; SingleSpecSkuExcelAdapter treats status "0" as
 * stop-sales and compares the quantity with zero to choose its color.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail.excel.singlespecskuexcel;

public class SingleSpecSkuExcel {

    private String mQua;
    private String mStatus;

    public SingleSpecSkuExcel() {

    }

    public String getQua() {
        return mQua;
    }

    public void setQua(String qua) {
        this.mQua = qua;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
