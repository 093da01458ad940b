/*
 * Groups the integer codes used across the printer code into nested interfaces, whose fields are
 * implicitly public, static and final. PortType values decide which message wording
 * PrintDeviceStatus.setASBStatus picks, and ErrCode values are stored in DeviceErr, whose
 * isSuccess accepts only SUCCESS. The error codes are all distinct and fall into three ranges:
 * 10000 to 10009 for printing and device operations, 11001 to 11007 for Bluetooth, declared out of
 * numeric order, and 12001 to 12006 for WiFi.
 */
package com.ellalin.print.printer.constants;

/**
 * 描述：打印机功能常量类
 */
public class DeviceConstants {

    /**
     * 描述：通信接口类型
     */
    public interface PortType {
        /**
         * 描述：网口连接（TCP/IP）
         * 注意：此时地址为IP地址（如：192.168.1.200）
         */
        int PORT_ETHERNET = 1;

        /**
         * 描述：蓝牙连接
         * 注意：此时地址为MAC地址（如：AA:AA:AA:AA:AA:AA）
         */
        int PORT_BLUETOOTH = 2;
    }

    /**
     * 描述：打印机类型
     */
    public interface DeviceType {
        /**
         * 描述：打印机80毫米
         */
        int DEVICETYPE_POS80 = 1;

        /**
         * 描述：打印机58毫米
         */
        int DEVICETYPE_POS58 = 2;

        /**
         * 描述：打印机24针点阵打印机
         */
        int DEVICETYPE_DOT24 = 3;
    }

    /**
     * 描述：垂直精度
     */
    public interface VPPIValue {
        /**
         * Each value equals the number in its name, so it is stored directly as a resolution
         * rather than used as an index.
         */
        int VPPI_180 = 180;

        int VPPI_60 = 60;
    }

    /**
     * 描述：水平精度
     */
    public interface HPPIValue {
        int HPPI_360 = 360;

        /**
         * Declared in HPPIValue despite its VPPI prefix, so it is referenced as
         * HPPIValue.VPPI_180; it holds the same 180 as VPPIValue.VPPI_180.
         */
        int VPPI_180 = 180;
    }

    /**
     * 反馈信息
     */
    public interface ErrCode {
        /**
         * 打印成功
         */
        int SUCCESS = 10000;

        /**
         * 打印失败
         */
        int PRINT_ERR = 10001;

        /**
         * 打印机连接失败
         */
        int DEVICE_CONNECT_ERR = 10002;

        /**
         * 打印机初始化失败
         */
        int DEVICE_INIT_ERR = 10003;

        /**
         * 打印机连接地址无效
         */
        int DEVICE_ADDRESS_INVALID = 10004;

        /**
         * 打印数据为空
         */
        int PRINT_DATA_NULL = 10005;

        /**
         * 打印机关闭错误
         */
        int DEVICE_CLOSE_ERR = 10006;

        /**
         * 设备状态请求错误
         */
        int DEVICE_STATUS_REQUEST_ERR = 10007;

        /**
         * 设备状态解析错误
         */
        int DEVICE_STATUS_PARSER_ERR = 10008;

        /**
         * 打印部分数据失败
         */
        int PART_DATA_PRINT_ERR = 10009;

        /**
         * 系统蓝牙未打开
         */
        int SYSTEM_BL_NOT_OPEN = 11004;

        /**
         * 系统蓝牙状态检查错误
         */
        int SYSTEM_BL_STATUS_CHECK_ERR = 11005;

        /**
         * 系统蓝牙已经打开
         */
        int SYSTEM_BL_HAS_OPENED = 11006;

        /**
         * 设备搜索超时
         */
        int DEVICE_DISCOVER_TIMEOUT = 11007;

        /**
         * 不支持蓝牙传输
         */
        int BL_NOT_SUPPORT = 11001;

        /**
         * 蓝牙打开错误
         */
        int BL_OPEN_ERR = 11002;

        /**
         * 蓝牙设备未配对
         */
        int BL_DEVICE_NOT_BONDED = 11003;

        /**
         * 系统WIFI未打开
         */
        int SYSTEM_WIFI_NOT_OPEN = 12001;

        /**
         * 系统WIFI打开错误
         */
        int SYSTEM_WIFI_OPEN_ERR = 12002;

        /**
         * WiFi设备扫描错误
         */
        int WIFI_DEVICES_SCAN_ERR = 12003;

        /**
         * WiFi连接错误
         */
        int WIFI_CONNECT_ERR = 12004;

        /**
         * WiFi操作超时
         */
        int WIFI_CONNECT_TIMEOUT = 12005;

        /**
         * 无互联网链接
         */
        int NO_INTERNET_CONNECTION = 12006;
    }
}
