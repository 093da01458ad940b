/*
 * Collects the user-facing error texts that the Ethernet and Wi-Fi printing code pairs with
 * numeric codes in DeviceErr objects. As fields of an interface they are implicitly public, static
 * and final, so callers reach them as ErrMSG constants.
 */
package com.ellalin.print.ethernet.constants;

public class EtherNetPrintErr {

    public interface ErrMSG {

        String SUCCESS                        = "";

        String ET_DEVICE_ADDRESS_INVALID      = "网络打印机IP地址或端口无效";

        String ET_DEVICE_CONNECT_ERR          = "网络打印机连接失败";

        String ET_DEVICE_STATUS_REQUEST_ERR   = "网络打印机状态检测错误";

        String ET_DEVICE_STATUS_PARSER_ERR    = "网络打印机状态解析错误";

        /**
         * closeDevice reports this text with code 10006 when tearing down the socket fails.
         */
        String ET_DEVICE_PRINT_ERR            = "网络打印机关闭连接失败";

        String ET_DEVICE_INIT_ERR             = "网络打印机初始化失败";

        String ET_PRINT_DATA_NULL             = "打印数据为空";

        String ET_PRINT_ERR                   = "打印失败";

        String PART_DATA_PRINT_ERR            = "";

        String NO_INTERNET_CONNECTION        = "当前没有网络访问";

        /**
         * WifiReceiver reports this with code 12001 when Wi-Fi is switched off during a connection
         * attempt.
         */
        String SYSTEM_WIFI_NOT_OPEN          = "系统wifi功能尚未开启";

        String SYSTEM_WIFI_OPEN_ERR          = "开启系统wifi功能失败";

        /**
         * WifiReceiver reports this with code 12004 when the target network disconnects during an
         * attempt.
         */
        String WIFI_CONNECT_ERR              = "无法连接到wifi热点";

        String WIFI_CONNECT_TIMEOUT          = "无法连接到wifi热点，连接超时";

        String WIFI_DEVICES_SCAN_ERR         = "搜索周边无线信号出现未知错误";
    }
}
