package com.ellalin.print.printer.entity;

/**
 * 描述：打印机参数实体类
 */
public class PrintDeviceParams {
    /**
     * Setters store values without checking them. Unset ints stay 0, and 0 matches no
     * DeviceConstants value.
     */
    private String DeviceID;
    private String DeviceName;
    /**
     * 1 means ethernet and 2 means Bluetooth, as in DeviceConstants.PortType.
     * PrintDeviceStatus.setASBStatus uses this value to pick its message text.
     */
    private int PortType;
    private String DeviceAddress;
    private String PortName;
    private int PortNumber;
    /**
     * 1 is 80 mm, 2 is 58 mm and 3 is 24-pin dot matrix, as in DeviceConstants.DeviceType.
     */
    private int DeviceType;
    private int TimeOut;
    /**
     * HPPI takes DeviceConstants.HPPIValue values and VPPI takes VPPIValue values.
     */
    private int HPPI;
    private int VPPI;

    /**
     * 描述：获取连接设备ID
     * @return DeviceID 设备ID
     */
    public String getDeviceID() {
        return DeviceID;
    }

    /**
     * 描述：设置连接设备ID
     * @param deviceId 设备ID
     */
    public void setDeviceID(String deviceId) {
        this.DeviceID = deviceId;
    }

    /**
     * 描述：获取连接设备名称
     * @return DeviceName 设备名称
     */
    public String getDeviceName() {
        return DeviceName;
    }

    /**
     * 描述：设置连接设备名称
     * @param deviceName 设备名称
     */
    public void setDeviceName(String deviceName) {
        this.DeviceName = deviceName;
    }

    /**
     * 描述：获取连接类型
     * @return portType 连接类型：（1、网口 2、蓝牙）
     */
    public int getPortType() {
        return PortType;
    }

    /**
     * 描述：设置连接类型
     * @param portType 连接类型：（1、网口 2、蓝牙）
     */
    public void setPortType(int portType) {
        this.PortType = portType;
    }

    /**
     * 描述：设置打印机类型
     * @param deviceType 打印机类型：（1、80mm 2、58mm 3、24针点阵）
     */
    public void setDeviceType(int deviceType) {
        this.DeviceType = deviceType;
    }

    /**
     * 描述：获取连接设备地址
     * @return deviceAddress 连接设备地址
     */
    public String getDeviceAddress() {
        return DeviceAddress;
    }

    /**
     * 描述：设置连接设备地址
     * @param deviceAddress 连接设备地址
     */
    public void setDeviceAddress(String deviceAddress) {
        this.DeviceAddress = deviceAddress;
    }

    /**
     * 描述：获取连接设备端口名称
     * @return portName 端口名称
     */
    public String getPortName() {
        return PortName;
    }

    /**
     * 描述：设置连接设备端口名称
     * @param portName 端口名称
     */
    public void setPortName(String portName) {
        PortName = portName;
    }

    /**
     * 描述：获取连接打印机端口号
     * @return portNumber 端口号
     */
    public int getPortNumber() {
        return PortNumber;
    }

    /**
     * 描述：设置连接打印机端口号
     * @param portNumber 端口号
     */
    public void setPortNumber(int portNumber) {
        this.PortNumber = portNumber;
    }

    /**
     * 描述：获取打印机类型
     * @return 打印机类型：（1、80mm 2、58mm 3、24针点阵）
     */
    public int getDeviceType() {
        return DeviceType;
    }

    /**
     * 描述：获取设备超时时间
     * @return TimeOut 超时时间
     */
    public int getTimeOut() {
        return TimeOut;
    }

    /**
     * 描述：设置超时时间
     * @param timeOut 超时时间
     */
    public void setTimeOut(int timeOut) {
        this.TimeOut = timeOut;
    }

    /**
     * 描述：获取垂直精度
     * @return VPPI 垂直精度
     */
    public int getVPPI() {
        return VPPI;
    }

    /**
     * 描述：设置垂直精度
     * @param VPPI 垂直精度
     */
    public void setVPPI(int VPPI) {
        this.VPPI = VPPI;
    }

    /**
     * 描述：获取水平精度
     * @return HPPI 水平精度
     */
    public int getHPPI() {
        return HPPI;
    }

    /**
     * 描述：设置水平精度
     * @param HPPI 水平精度
     */
    public void setHPPI(int HPPI) {
        this.HPPI = HPPI;
    }

}
