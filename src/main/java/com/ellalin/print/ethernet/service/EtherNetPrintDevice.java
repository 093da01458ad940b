/*
 * Drives a network printer over a TCP socket. initPrintDevice stores the address and port,
 * openDevice connects, sendData writes print jobs, printDeviceStatusRequest asks for a 4-byte
 * status, and closeDevice tears the socket down. Opening, sending and status checks run as tasks
 * on one single-thread executor, so they run one at a time in submission order. Each task also
 * locks this object, so it cannot overlap the synchronized init or close. The three asynchronous
 * calls report a DeviceErr through PrintResultDevileryUtil, where code 10000 means success.
 * initPrintDevice must come before openDevice; otherwise the connect throws and is reported as
 * 10002.
 */
package com.ellalin.print.ethernet.service;

import android.content.Context;
import android.text.TextUtils;

import com.ellalin.print.ethernet.constants.EtherNetPrintErr.ErrMSG;
import com.ellalin.print.printer.constants.Command;
import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintData;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.entity.PrintDeviceStatus;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.listener.PrintDeviceStatusCallBackListener;
import com.ellalin.print.printer.service.PrintDevice;
import com.ellalin.print.printer.util.PrintDataUtil;
import com.ellalin.print.printer.util.PrintResultDevileryUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EtherNetPrintDevice extends PrintDevice {

    /**
     * All asynchronous work shares this executor; getSingleThreadPool creates it on first use.
     */
    private ExecutorService singleThreadPool = null;
    /**
     * Stays null until openDevice, and closeDevice sets it back to null.
     */
    private Socket printSocket = null;
    /**
     * Replaced with a fresh object on every status request, then handed to the callback even when
     * the request fails.
     */
    PrintDeviceStatus deviceStatus = null;
    /**
     * Set by initPrintDevice; openDevice and the status parser read it.
     */
    private PrintDeviceParams printDevice = null;
    private Context mContext = null;

    public EtherNetPrintDevice(Context context){
        mContext = context;
    }

    /**
     * Once connected, a socket keeps reporting isConnected as true even after the link drops.
     * Clearing the reference in closeDevice is what makes this return false again.
     */
    @Override
    public boolean isDeviceOpen() {
        boolean isOpen = false;
        try {
            if (printSocket != null && printSocket.isConnected())
                isOpen = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * Returns 10000 and changes nothing when the new parameters have the same address as the
     * stored ones, even if the port differs. Otherwise it closes any socket, stores the new
     * parameters, and validates them: an empty address or a negative port gives 10004, and null
     * parameters give 10003. Invalid parameters still stay stored.
     */
    @Override
    public synchronized DeviceErr initPrintDevice(PrintDeviceParams device) {

        DeviceErr deviceErr = null;
        try {
            deviceErr = new DeviceErr(10000, ErrMSG.SUCCESS);
            if (deviceErr.isSuccess() && !isSameDevice(device)) {

                // Closing first means the next openDevice finds no open socket and connects to the
                // new address, instead of reusing the old connection.
                closeDevice();
                this.printDevice = device;

                if (printDevice != null){
                    String ipAddress = printDevice.getDeviceAddress();
                    int    port = printDevice.getPortNumber();
                    // A port of 0 passes here. A port above 65535 also passes, but later makes
                    // InetSocketAddress throw in openDevice, which reports 10002.
                    if (TextUtils.isEmpty(ipAddress) || port < 0){
                        deviceErr.setErrCode(10004);
                        deviceErr.setErrMsg(ErrMSG.ET_DEVICE_ADDRESS_INVALID);
                    }
                }
                else{
                    deviceErr.setErrCode(10003);
                    deviceErr.setErrMsg(ErrMSG.ET_DEVICE_INIT_ERR);
                }
            }
        }catch (Exception e){
           deviceErr.setErrCode(10003);
           deviceErr.setErrMsg(ErrMSG.ET_DEVICE_INIT_ERR);
           e.printStackTrace();
        }
        return deviceErr;
    }

    @Override
    public synchronized void openDevice(final Context context, final PrintDevice.OnDeviceOpenListener onDeviceOpenListener) {

        getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DeviceErr deviceErr = null;
                synchronized (EtherNetPrintDevice.this) {
                try {
                    deviceErr = new DeviceErr(10000, ErrMSG.SUCCESS);
                    // An already open socket is reported as success without reconnecting.
                    if (!isDeviceOpen()) {
                        String ipAddress = printDevice.getDeviceAddress();
                        int    port = printDevice.getPortNumber();
                        printSocket = new Socket();
                        InetSocketAddress remoteAddr = new InetSocketAddress(ipAddress, port);
                        // Blocks for at most getTimeOut() milliseconds, where zero means waiting
                        // without limit. A timeout throws and is reported as 10002.
                        printSocket.connect(remoteAddr, printDevice.getTimeOut());
                        if (printSocket.isConnected()) {
                            deviceErr.setErrCode(10000);
                            deviceErr.setErrMsg(ErrMSG.SUCCESS);
                        } else {
                            deviceErr.setErrCode(10002);
                            deviceErr.setErrMsg(ErrMSG.ET_DEVICE_CONNECT_ERR);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    deviceErr.setErrCode(10002);
                    deviceErr.setErrMsg(ErrMSG.ET_DEVICE_CONNECT_ERR);
                }finally {
                    // Running in finally guarantees the listener hears back on every path,
                    // including exceptions.
                    PrintResultDevileryUtil.getInstance().printerOpenResultDelivery(deviceErr, onDeviceOpenListener);
                }
                }
            }
        });
    }

    @Override
    public synchronized void sendData(final PrintData printData, final OnDevicePrintListener printListener) {

        getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DeviceErr deviceErr = null;
                synchronized (EtherNetPrintDevice.this) {
                try {
                    deviceErr = new DeviceErr(10000, ErrMSG.SUCCESS);
                    if (isDeviceOpen()) {
                        // Null or empty print data gives 10005 without touching the socket.
                        if (printData != null && printData.getPrintData() != null && printData.getPrintData().length > 0) {

                            int printCount = printData.getPrintCount();
                            // A print count of 0 or less sends nothing and still reports 10000.
                            if (printCount > 0){
                                int    successCount = 0;
                                // The data is split once into chunks of at most
                                // MAX_DATA_LENGTH_PER_TIME bytes, and the same chunks are reused
                                // for every copy.
                                List<byte[]> userDataList = PrintDataUtil.divideByteData(printData.getPrintData(), MAX_DATA_LENGTH_PER_TIME);
                                OutputStream outputStream = printSocket.getOutputStream();
                                // Each copy resends every chunk, and a failed copy does not stop
                                // later copies. Example: with printCount 3, if the second copy
                                // fails then successCount is 2, and the result is 10009 with a
                                // message meaning "3 copies in total, 2 printed successfully".
                                for (int i=0; i<printCount; i++){
                                    if (sendPrintDataToDevice(userDataList, outputStream))
                                        successCount++;
                                }

                                if (successCount != printCount){
                                    deviceErr.setPrintCount(printData.getPrintCount());
                                    deviceErr.setPrintSuccCount(successCount);
                                    deviceErr.setErrCode(10009);
                                    deviceErr.setErrMsg("共" + deviceErr.getPrintCount() + "份，"
                                            + deviceErr.getPrintSuccCount() + "份打印成功。");
                                }
                            }

                        } else {
                            deviceErr.setErrCode(10005);
                            deviceErr.setErrMsg(ErrMSG.ET_PRINT_DATA_NULL);
                        }
                    } else {
                        deviceErr.setErrCode(10002);
                        deviceErr.setErrMsg(ErrMSG.ET_DEVICE_CONNECT_ERR);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Failures outside the per-copy loop, such as getOutputStream throwing, give
                    // 10001.
                    deviceErr.setErrCode(10001);
                    deviceErr.setErrMsg(ErrMSG.ET_PRINT_ERR);
                }finally {
                    PrintResultDevileryUtil.getInstance().printDataSendResultDelivery(deviceErr, printListener);
                }
                }
            }
        });
    }

    @Override
    public void printDeviceStatusRequest(final PrintDeviceStatusCallBackListener callBackListener) {

        getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                DeviceErr deviceErr = null;
                synchronized (EtherNetPrintDevice.this) {
                try {
                    deviceErr = new DeviceErr(10000, ErrMSG.SUCCESS);
                    deviceStatus = new PrintDeviceStatus();
                    if (isDeviceOpen()) {
                        // The status command goes out in the same chunk size as print data, but
                        // without the pause between chunks.
                        List<byte[]> userDataList = PrintDataUtil.divideByteData(Command.REQUEST_STATUS, MAX_DATA_LENGTH_PER_TIME);
                        OutputStream outputStream = printSocket.getOutputStream();
                        for (int i=0; i<userDataList.size(); i++) {
                            outputStream.write(userDataList.get(i));
                            outputStream.flush();
                        }

                        // Gives the printer 500 ms to answer before reading. A reply not all there
                        // by then is a failed check, as the socket's read would wait for it without
                        // end.
                        Thread.sleep(500);

                        // Without a listener, the command is still sent but nothing is read, and
                        // the result stays 10000.
                        if (callBackListener != null){
                            InputStream inputStream = printSocket.getInputStream();
                            if (inputStream != null) {
                                // Reads the 4 status bytes that have arrived.
                                byte[] statusData = new byte[4];
                                if (inputStream.available() < statusData.length) {
                                    throw new IOException("no status reply");
                                }
                                new DataInputStream(inputStream).readFully(statusData);
                                // The parser's result replaces deviceErr, so its code is what the
                                // caller receives. Any bytes beyond the first 4 stay in the stream
                                // for the next read.
                                deviceErr = deviceStatus.setASBStatus(statusData, printDevice.getPortType());
                            }
                        }
                    } else {
                        deviceErr.setErrCode(10002);
                        deviceErr.setErrMsg(ErrMSG.ET_DEVICE_CONNECT_ERR);
                    }
                }catch (Exception e){
                    // A short or missing reply, a write failure or an interrupted sleep all end
                    // here as 10007.
                    deviceErr.setErrCode(10007);
                    deviceErr.setErrMsg(ErrMSG.ET_DEVICE_STATUS_REQUEST_ERR);
                    e.printStackTrace();
                }finally {
                    PrintResultDevileryUtil.getInstance().printerStatusRequestResultDelivery(deviceErr, callBackListener, deviceStatus);
                }
                }
            }
        });
    }

    @Override
    public synchronized DeviceErr closeDevice() {
        DeviceErr deviceErr = null;
        try {
            deviceErr = new DeviceErr(10000, ErrMSG.SUCCESS);
            if (printSocket != null) {
                InputStream inputStream = printSocket.getInputStream();
                OutputStream outputStream = printSocket.getOutputStream();
                printSocket.shutdownInput();
                printSocket.shutdownOutput();

                inputStream.close();
                outputStream.close();
                printSocket.close();
                printSocket = null;
            }
        }catch (Exception e){
            try {
                if (printSocket != null) printSocket.close();
            } catch (Exception ignored) {
            }
            printSocket = null;
            e.printStackTrace();
            deviceErr.setErrCode(10006);
            deviceErr.setErrMsg(ErrMSG.ET_DEVICE_PRINT_ERR);
        }
        return deviceErr;
    }

    /**
     * May return parameters that initPrintDevice stored even though they failed validation.
     */
    public PrintDeviceParams getPrintDevice(){
        return printDevice;
    }

    /**
     * Compares addresses only, so a port change alone counts as the same device. A null on either
     * side gives false, which lets init go ahead.
     */
    private boolean isSameDevice(PrintDeviceParams dev){
        if (printDevice != null && dev != null)
            return printDevice.getDeviceAddress().equals(dev.getDeviceAddress());
        else
            return false;
    }

    /**
     * Writes and flushes each chunk, then waits getSLEEP_TIME() milliseconds before the next. The
     * first exception stops this copy and leaves its remaining chunks unsent, so a partly sent
     * copy counts as a failure.
     */
    private boolean sendPrintDataToDevice(List<byte[]> userDataList, OutputStream outputStream){
        boolean succ = false;
        try {
            for (int i = 0; i < userDataList.size(); i++) {
                outputStream.write(userDataList.get(i));
                outputStream.flush();
                Thread.sleep(getSLEEP_TIME());
            }
            succ = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return succ;
    }

    /**
     * Having one worker thread is what makes queued open, send and status tasks run strictly in
     * order.
     */
    public ExecutorService getSingleThreadPool() {
        if (singleThreadPool == null)
            singleThreadPool = Executors.newSingleThreadExecutor();
        return singleThreadPool;
    }

}
