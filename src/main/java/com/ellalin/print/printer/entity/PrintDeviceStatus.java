/*
 * Decodes a four-byte status reply from the printer into one flag per condition and reports
 * through a DeviceErr whether the bytes could be read. The flags are Boolean objects that stay
 * null until a four-byte reply has been parsed, and a reply of any other length leaves them as
 * they were. setASBStatus fills all sixteen flags in one pass and picks the error message by port
 * type, using the DeviceConstants.PortType values.
 */
package com.ellalin.print.printer.entity;

import com.ellalin.print.printer.constants.DeviceConstants;

public class PrintDeviceStatus {
    public Boolean DrawerKickoutConnectorPin3High;
    public Boolean Online;
    public Boolean CoverOpen;
    public Boolean PaperFedByFeedButton;
    public Boolean WaitingForOnlineRevovery;
    public Boolean PaperFeedButtonIsTurnedOn;
    public Boolean MechanicalError;
    public Boolean AutoCutterError;
    public Boolean UnrecoverableError;
    public Boolean AutomaticallyRecoverableError;
    public Boolean PaperNearEnd;
    public Boolean PaperOut;
    public Boolean PaperPresentAtTOFSensor;
    public Boolean PaperPresentAtBOFSensor;
    public Boolean SlipSelectedAsActiveSheet;
    public Boolean CanPrintOnSlip;

    public DeviceErr setASBStatus(byte[] asb, int portType) {
        DeviceErr deviceErr = null;
        try {
            deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, "");
            // Any other length, including an empty array, is reported as
            // DEVICE_STATUS_REQUEST_ERR; a null array throws here and ends in the parse-error
            // branch.
            if (asb.length == 4) {
                byte n1 = asb[0];
                byte n2 = asb[1];
                byte n3 = asb[2];
                byte n4 = asb[3];
                this.DrawerKickoutConnectorPin3High = (n1 & 0x04) == 0x04; //if pin3 is high
                // Online and the last four flags are inverted, true when their bit is clear, so n1
                // = 0x28 gives Online false and CoverOpen true.
                this.Online = (n1 & 0x08) == 0; //if printer is online
                this.CoverOpen = (n1 & 0x20) == 0x20; //if cover is open
                this.PaperFedByFeedButton = (n1 & 0x40) == 0x40; //if paper is fed through feed button
                this.WaitingForOnlineRevovery = (n2 & 0x01) == 0x01; //if printer is waiting for online revovery
                this.PaperFeedButtonIsTurnedOn = (n2 & 0x02) == 0x02; //if paper feed button is turned on
                this.MechanicalError = (n2 & 0x04) == 0x04; //if printer has mechancal error
                this.AutoCutterError = (n2 & 0x08) == 0x08; //if printer auto cutter error
                this.UnrecoverableError = (n2 & 0x20) == 0x20; //if unrecoverable error
                this.AutomaticallyRecoverableError = (n2 & 0x40) == 0x40; //if automatically recoverable error
                // Both bits of the mask must be set: n3 = 0x01 gives PaperNearEnd false and 0x03
                // gives true, and PaperOut tests 0x0C the same way.
                this.PaperNearEnd = (n3 & 0x03) == 0x03; //if roll paper near end
                this.PaperOut = (n3 & 0x0C) == 0x0C;
                this.PaperPresentAtTOFSensor = (n3 & 0x20) == 0;
                this.PaperPresentAtBOFSensor = (n3 & 0x40) == 0;
                this.SlipSelectedAsActiveSheet = (n4 & 0x01) == 0;
                this.CanPrintOnSlip = (n4 & 0x02) == 0;
            } else {
                deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_STATUS_REQUEST_ERR);
                // For a port type other than the two known ones, the message stays the empty text
                // set at construction.
                if (DeviceConstants.PortType.PORT_ETHERNET == portType) {
                    deviceErr.setErrMsg("网络打印机状态检测错误");
                } else if (DeviceConstants.PortType.PORT_BLUETOOTH == portType) {
                    deviceErr.setErrMsg("蓝牙打印机状态检测错误");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_STATUS_PARSER_ERR);
            // This text is the default for unknown port types; the checks below overwrite it for
            // the two known ones.
            deviceErr.setErrMsg("网络打印机状态解析错误");
            if (DeviceConstants.PortType.PORT_ETHERNET == portType) {
                deviceErr.setErrMsg("网络打印机状态解析错误");
            } else if (DeviceConstants.PortType.PORT_BLUETOOTH == portType) {
                deviceErr.setErrMsg("蓝牙打印机状态解析错误");
            }
        }
        return deviceErr;
    }
}
