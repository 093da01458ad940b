/*
 * Relative request paths for the YunBox endpoints, each formed by appending an operation name to
 * the shared "/yunbox/" prefix.
 */
package com.ellalin.desktop.module.print2.service;

public class HttpApiConstants {
    public interface YunBox {
        String YUN_BOX = "/yunbox/";

        String GET_PROPERTY = YUN_BOX + "getProperty";

        String SET_WIFI = YUN_BOX + "setWifi";

        String GET_WIFI = YUN_BOX + "getWifi";

        String GET_WIFI_LIST = YUN_BOX + "getWifiList";

        String SET_WAN = YUN_BOX + "setWan";

        String GET_WAN = YUN_BOX + "getWan";
    }
}
