/*
 * Keeps the user-facing error texts for Bluetooth printer operations as string constants. The
 * receiver and manager pass them into DeviceErr objects together with numeric codes.
 */
package com.ellalin.print.bluetooth.constants;

public class BLDeviceErr {
    /**
     * Fields of an interface are implicitly public static final, so ErrMSG serves only as a
     * constant holder that callers import directly, as BlueToothManager does.
     */
    public interface ErrMSG {
        String SUCCESS = "";
        String BL_DEVICE_CONNECT_ERR = "蓝牙打印机连接失败";
        String BL_DEVICE_PRINT_ERR = "蓝牙打印机关闭连接失败";
        String BL_PRINT_DATA_NULL = "打印数据为空";
        String BL_DEVICE_STATUS_REQUEST_ERR = "蓝牙打印机状态检测错误";
        String BL_DEVICE_STATUS_PARSER_ERR = "蓝牙打印机状态解析错误";
        String BL_DEVICE_NOT_BONDED = "该蓝牙设备尚未与手机配对，请先配对蓝牙设备";
        String BL_DEVICE_ADDRESS_INVALID = "蓝牙打印机物理地址无效";
        String BL_DEVICE_INIT_ERR = "蓝牙打印机初始化失败";
        String BL_PRINT_ERR = "打印失败";
        String BL_OPEN_ERR = "开启设备蓝牙失败，请手动开启蓝牙";
        String SYSTEM_BL_NOT_OPEN = "系统蓝牙功能已关闭";
        String SYSTEM_BL_HAS_OPENED = "系统蓝牙已经开启，请勿重复开启";
        String SYSTEM_BL_STATUS_CHECK_ERR = "蓝牙状态检测时出现未知错误";
        String BL_NOT_SUPPORT = "当前设备不支持蓝牙功能";
    }
}
