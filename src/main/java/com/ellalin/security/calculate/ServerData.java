package com.ellalin.security.calculate;

/**
 * A grouped value split by CalculateData: the key and the value it was stored with.
 */
public class ServerData {
    public String strKey;
    public String strReturnValue;

    public String getStrKey() {
        return strKey;
    }

    public String getStrReturnValue() {
        return strReturnValue;
    }
}
