/*
 * Shared constants: scale type names and the two status codes stored in ReceiveBean.
 */
package com.ellalin.hbb_scales.common;

public class Constants {
    public interface ScalesType {
        String TMF = "TMF";
        String LS6 = "LS6";
    }


    public interface ReceiveStatus {
        int FAIL = 1;
        int SUCCESS = 2;
    }


}
