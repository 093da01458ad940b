/*
 * Carries the outcome of a print or device operation: a code from DeviceConstants.ErrCode, a
 * message, the number of copies requested and printed, and the connection parameters involved.
 * isSuccess combines the code and the two counts into one verdict.
 */
package com.ellalin.print.printer.entity;

import com.ellalin.print.printer.constants.DeviceConstants;

/**
 * 描述：错误消息实体类
 */
public class DeviceErr {
    private int ErrCode;
    private String ErrMsg;
    private int printCount;
    private int printSuccCount;
    private PrintDeviceParams deviceParams;

    /**
     * Leaves ErrCode at 0, which matches no ErrCode constant, so isSuccess is false until a code
     * is set.
     */
    public DeviceErr() {
    }

    /**
     * The counts stay 0, so with code SUCCESS isSuccess is already true until setPrintCount makes
     * them differ.
     */
    public DeviceErr(int errCode, String errMsg) {
        this.ErrCode = errCode;
        this.ErrMsg = errMsg;
    }

    /**
     * 描述：获取错误代码
     * @return 错误代码
     */
    public int getErrCode() {
        return ErrCode;
    }

    /**
     * 描述：设置错误代码
     * @param errCode 错误代码
     */
    public void setErrCode(int errCode) {
        this.ErrCode = errCode;
    }

    /**
     * 描述：获取错误消息
     * @return 错误消息
     */
    public String getErrMsg() {
        return ErrMsg;
    }

    /**
     * 描述：设置错误消息
     * @param errMsg 错误消息
     */
    public void setErrMsg(String errMsg) {
        this.ErrMsg = errMsg;
    }

    /**
     * 描述：获取打印总份数
     * @return 打印总份数
     */
    public int getPrintCount() {
        return printCount;
    }

    /**
     * 描述：设置打印总份数
     * @param printCount 打印总份数
     */
    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    /**
     * 描述：获取打印成功份数
     * @return 打印成功份数
     */
    public int getPrintSuccCount() {
        return printSuccCount;
    }

    /**
     * 描述：设置打印成功份数
     * @param printSuccCount 打印成功份数
     */
    public void setPrintSuccCount(int printSuccCount) {
        this.printSuccCount = printSuccCount;
    }

    /**
     * 描述：获取链接参数实体
     * @return deviceParams 链接参数实体
     */
    public PrintDeviceParams getDeviceParams() {
        return deviceParams;
    }

    /**
     * 描述：设置链接参数实体
     * @param deviceParams 链接参数实体
     */
    public void setDeviceParams(PrintDeviceParams deviceParams) {
        this.deviceParams = deviceParams;
    }

    /**
     * 描述：判断打印机是否打印成功
     * @return 是否打印成功
     */
    public boolean isSuccess() {
        boolean success = false;
        try  {
            if (DeviceConstants.ErrCode.SUCCESS == getErrCode()) {
                // Both conditions must hold: code SUCCESS with printCount 3 and printSuccCount 2
                // gives false, while equal counts, including both 0, give true.
                if (getPrintCount() == getPrintSuccCount()) {
                    success = true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
}
