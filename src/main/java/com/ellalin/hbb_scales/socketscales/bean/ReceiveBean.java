package com.ellalin.hbb_scales.socketscales.bean;

/**
 * The outcome of sending one PLU record: its PLU number (hot key) and a Constants.ReceiveStatus.
 */
public class ReceiveBean {
    private int hotKey;
    private int status;

    public int getHotKey() {
        return hotKey;
    }

    public void setHotKey(int hotKey) {
        this.hotKey = hotKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
