/*
 * One record for the scale: plu holds hex text that SocketScalesOperate turns into bytes, and
 * pluId must be numeric because a failed send parses it as an int.
 */
package com.ellalin.hbb_scales.socketscales.bean;

public class DHPluBean {

    private String plu;
    private String pluID;

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public String getPluId() {
        return pluID;
    }

    public void setPluId(String pluId) {
        this.pluID = pluId;
    }

    @Override
    public String toString() {
        return "PluBean{" +
                "plu='" + plu + '\'' +
                ", PluId='" + pluID + '\'' +
                '}';
    }
}
