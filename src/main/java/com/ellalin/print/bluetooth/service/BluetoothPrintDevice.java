/*
 * Drives a Bluetooth printer over an RFCOMM socket opened with the Serial Port Profile UUID.
 * initPrintDevice checks the adapter and resolves the configured address to a remote device, and
 * it must run before openDevice, which bonds the device if needed and then connects the socket.
 * sendData and printDeviceStatusRequest write over that socket, and closeDevice tears it down. The
 * open, send and status calls queue tasks on one lazily created single-thread executor, so they
 * run one at a time in the order they were submitted. Each task also locks this instance, so it
 * cannot interleave with the synchronized init and close calls; results reach listeners through
 * PrintResultDevileryUtil.
 */
package com.ellalin.print.bluetooth.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;
import com.ellalin.print.bluetooth.receiver.BlueToothDeviceReceiver;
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

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BluetoothPrintDevice extends PrintDevice {
   /**
    * The remote device resolved by initPrintDevice; openDevice and connectBLDevice create sockets
    * from it.
    */
   private BluetoothDevice blDevice;
   /**
    * The well-known Serial Port Profile service UUID, used so the printer is addressed as a serial
    * stream.
    */
   private final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
   private PrintDeviceParams printDevice;
   /**
    * Null whenever no connection is held; closeDevice resets it to null even when closing throws.
    */
   private BluetoothSocket socket = null;
   private PrintDeviceStatus deviceStatus;
   private ExecutorService singleThreadPool;
   private Context mContext;
   public BluetoothPrintDevice(Context mContext) {
       this.mContext = mContext;
   }

    @Override
    public boolean isDeviceOpen() {
        // Counts as open only when a socket exists and still reports a live connection.
        return (socket != null && socket.isConnected());
    }

    /**
     * initialize the bluetooth print device
     * @param printDevice {@link PrintDeviceParams}
     * @return {@link DeviceErr}
     */
    @Override
    public synchronized DeviceErr initPrintDevice(PrintDeviceParams printDevice) {
        // Starts from the adapter check's result and reuses that object as the returned error,
        // overwriting its code on each later failure path.
        DeviceErr deviceErr = null;
        try{
            deviceErr = BlueToothManager.getInstance().checkBluetoothStatus();
            if(!deviceErr.isSuccess())
               return deviceErr;
            // When the address matches the device already resolved, the existing socket is kept
            // and no reconnect happens, and the stored params, including the port type later read
            // by status checks, stay the ones from the earlier call.
            if (isSameDevice(printDevice))//the printer has been initialized before
                return deviceErr;

            // Any socket to a previously configured printer is dropped before the new params and
            // device replace the old ones.
            this.closeDevice();
            this.printDevice = printDevice;
            String deviceAddress = printDevice.getDeviceAddress();
            if(!BlueToothManager.getInstance().checkBluetoothAddress(deviceAddress)){
                deviceErr.setErrCode(10004);
                deviceErr.setErrMsg("蓝牙打印机物理地址无效");
                return deviceErr;
            }
            // A null result leaves blDevice as it was before the call and reports code 10003.
            BluetoothDeviceMsg bluetoothDeviceMsg = BlueToothManager.getInstance().getRemoteDevice(deviceAddress);
            if(bluetoothDeviceMsg != null){
                blDevice = bluetoothDeviceMsg.getDevice();
                deviceErr.setErrCode(10000);
                deviceErr.setErrMsg("");
            }else{
                deviceErr.setErrCode(10003);
                deviceErr.setErrMsg("蓝牙打印机初始化失败");
            }
        }catch (Exception e){
            deviceErr.setErrCode(10003);
            deviceErr.setErrMsg("蓝牙打印机初始化失败");
            e.printStackTrace();
        }
        return deviceErr;
    }

    @Override
    public synchronized void openDevice(final Context mContext, final OnDeviceOpenListener openListener){

        // The work runs on the executor so the blocking connect stays off the caller's thread; the
        // synchronized on this method covers only the submission.
        getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DeviceErr deviceErr = null;
                // Holding the instance lock keeps initPrintDevice and closeDevice from swapping
                // blDevice or the socket while the connection is made.
                synchronized (BluetoothPrintDevice.this) {
                try {
                    deviceErr = new DeviceErr(10000, "");
                    if (isDeviceOpen()) {
                        // An existing live connection is reported as success without reconnecting.
                        PrintResultDevileryUtil.getInstance().printerOpenResultDelivery(deviceErr, openListener);
                    } else {
                        if(BlueToothManager.getInstance().isDeviceBonded(blDevice)){
                            UUID uuid = UUID.fromString(SPP_UUID);
                            socket = blDevice.createRfcommSocketToServiceRecord(uuid);// 创建一个Socket连接：只需要服务器在注册时的UUID号
                            // connect blocks until the link is up or throws; a throw goes to the
                            // catch below, which closes the device and reports 10002.
                            socket.connect();
                            if(socket.isConnected() == false){
                                deviceErr.setErrCode(10002);
                                deviceErr.setErrMsg("蓝牙打印机连接失败");
                            }
                            PrintResultDevileryUtil.getInstance().printerOpenResultDelivery(deviceErr, openListener);
                        }else{
                            //蓝牙设备未配对，先进行配对操作
                                BlueToothManager.getInstance().bondDevice(mContext,blDevice,new BlueToothDeviceReceiver.OnBlueToothDeviceBondListener(){

                                    @Override
                                    public void OnBonded(BluetoothDevice bluetoothDevice) {
                                        // Once bonding completes, the connection is attempted
                                        // through connectBLDevice and its own result is delivered.
                                        DeviceErr errRet = connectBLDevice();
                                        PrintResultDevileryUtil.getInstance().printerOpenResultDelivery(errRet, openListener);
                                    }

                                    @Override
                                    public void OnBondCancel(BluetoothDevice bluetoothDevice) {
                                        // A cancelled bond is reported with code 11003 and no
                                        // connection is tried.
                                        DeviceErr errRet = new DeviceErr(11003,"该蓝牙设备尚未与手机配对，请先配对蓝牙设备");
                                        PrintResultDevileryUtil.getInstance().printerOpenResultDelivery(errRet, openListener);
                                    }

                                    @Override
                                    public void OnBonding(BluetoothDevice bluetoothDevice) {

                                    }
                                });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    closeDevice();
                    deviceErr.setErrCode(10002);
                    deviceErr.setErrMsg("蓝牙打印机连接失败");
                    PrintResultDevileryUtil.getInstance().printerOpenResultDelivery(deviceErr, openListener);
                }
                }
            }
        });
    }

    @Override
    public synchronized void sendData(final PrintData printData, final OnDevicePrintListener printListener){
        // The data is sent on the executor thread under the instance lock, so it cannot overlap
        // with an open, a status request or a close.
        getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean bPrintFail = false;
                DeviceErr deviceErr = null;
                synchronized (BluetoothPrintDevice.this) {
               try{
                   deviceErr = new DeviceErr(10000, "");

                   if(isDeviceOpen()){
                       if(printData != null && printData.getPrintData() != null && printData.getPrintData().length >0){
                           // A count of zero or less sends nothing and reports the untouched
                           // success code 10000.
                           int printCount = printData.getPrintCount();
                           int succPrintCount = 0;
                           if(printCount > 0){
                               // The data is split once and the same chunks are sent again for
                               // every copy.
                               List<byte[]> listBuffer = PrintDataUtil.divideByteData(printData.getPrintData(), BL_MAX_DATA_LENGTH_PER_TIME);
                               OutputStream ops = socket.getOutputStream();
                               // The wrapper is created for this call only and writes through the
                               // socket's own output stream, which stays open afterwards.
                               BufferedOutputStream bops = new BufferedOutputStream(ops );
                               for(int i = 0;i < printCount; i++){
                                   // sendPrintDataToDevice catches its own errors, so a failed
                                   // copy is counted and the loop continues with the next copy.
                                   boolean bSend = sendPrintDataToDevice(listBuffer,bops);
                                   if(bSend){
                                       succPrintCount++;
                                   }
                               }
                               // For example, 3 copies with one failure gives code 10009 with a
                               // total of 3 and a success count of 2.
                               if(succPrintCount != printCount){
                                   deviceErr.setPrintCount(printData.getPrintCount());
                                   deviceErr.setPrintSuccCount(succPrintCount);
                                   deviceErr.setErrCode(10009);
                                   deviceErr.setErrMsg("共"+deviceErr.getPrintCount()+"份，"+deviceErr.getPrintSuccCount()+"份打印成功。");
                               }
                           }
                       }else{
                           deviceErr.setErrCode(10005);
                           deviceErr.setErrMsg("打印数据为空");
                       }
                   }else{
                       deviceErr.setErrCode(10002);
                       deviceErr.setErrMsg("蓝牙打印机连接失败");
                   }
               }catch(Exception e){
                   // Reached only by failures outside the per-copy sends, such as getting the
                   // output stream; the finally block then turns the result into 10001.
                   bPrintFail = true;
               } finally{
                   if(bPrintFail){
                       deviceErr.setErrCode(10001);
                       deviceErr.setErrMsg("打印失败");
                   }
                   // The result is delivered exactly once, whichever branch or exception came
                   // before.
                   PrintResultDevileryUtil.getInstance().printDataSendResultDelivery(deviceErr, printListener);
               }
                }
            }
        });

    }

    @Override
    public void printDeviceStatusRequest(final PrintDeviceStatusCallBackListener callBackListener){
        getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DeviceErr deviceErr = null;
                synchronized (BluetoothPrintDevice.this) {
                try{
                    deviceErr = new DeviceErr(10000, "");
                    // Replaced on every request and handed to the listener even on failure, so it
                    // may hold no parsed status.
                    deviceStatus = new PrintDeviceStatus();
                    if(isDeviceOpen()){
                        // The status command is split by the general chunk limit rather than the
                        // Bluetooth print limit used by sendData.
                        List<byte[]> listBuffer = PrintDataUtil.divideByteData(Command.REQUEST_STATUS, MAX_DATA_LENGTH_PER_TIME);
                        OutputStream ops = socket.getOutputStream();
                        for(int i = 0;i < listBuffer.size();i++){
                            ops.write(listBuffer.get(i));
                            ops.flush();
                        }
                        // Gives the printer 500 ms to answer before its reply is read. A reply not
                        // all there by then is a failed check, as the socket's read would wait for it
                        // without end.
                        Thread.sleep(500);
                        // Without a listener nothing is read back and the request reports success
                        // once the command has been written.
                        if(callBackListener != null){
                            InputStream inputStream = socket.getInputStream();
                            if(inputStream != null){
                                byte[] asbData = new byte[4];
                                if(inputStream.available() < asbData.length){
                                    throw new IOException("no status reply");
                                }
                                // readFully waits until all four status bytes have arrived; the
                                // available check above has already made sure they are present.
                                new DataInputStream(inputStream).readFully(asbData);
                                // Parsing uses the port type from the params stored by
                                // initPrintDevice, so that call must have run first.
                                deviceErr = deviceStatus.setASBStatus(asbData,printDevice.getPortType());
                            }
                        }
                    }else{
                        deviceErr.setErrCode(10002);
                        deviceErr.setErrMsg("蓝牙打印机连接失败");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    // Any send, read or parse failure, including the missing-reply IOException, is
                    // reported as 10007.
                    deviceErr.setErrCode(10007);
                    deviceErr.setErrMsg("蓝牙打印机状态检测错误");
                }finally{
                    PrintResultDevileryUtil.getInstance().printerStatusRequestResultDelivery(deviceErr, callBackListener, deviceStatus);
                }
                }
            }
        });
    }

    @Override
    public synchronized DeviceErr closeDevice(){
        DeviceErr deviceErr = null;
        try {
           deviceErr = new DeviceErr(10000, "");
           if(socket != null){
               // The input stream, output stream and socket are closed in that order; the first
               // failure skips the rest and goes to the catch.
               socket.getInputStream().close();
               socket.getOutputStream().close();
               socket.close();
               socket = null;
           }
        } catch (Exception e) {
            // The reference is cleared even when closing fails, so isDeviceOpen turns false and
            // the next open builds a new socket.
            socket = null;
            e.printStackTrace();
            deviceErr.setErrCode(10006);
            deviceErr.setErrMsg("蓝牙打印机关闭连接失败");
        }
        return deviceErr;
    }

    /**
     * 检查当前设备是不是需要连接的设备
     * */
    private boolean isSameDevice(PrintDeviceParams printDevice){
        // Matches by hardware address only; a null stored device or null params count as
        // different.
        return (blDevice != null && printDevice !=null && blDevice.getAddress().equals(printDevice.getDeviceAddress()));
    }

    /**
     * 发送打印数据，如果数据量大，会分包进行发送
     * @param list 待打印的数据
     * @param bos BufferedOutputStream
     * */
    private boolean sendPrintDataToDevice(List<byte[]> list, BufferedOutputStream bos) {
        // Returns true only if every chunk was written; on a failure, the chunks already flushed
        // for that copy have still reached the printer.
        boolean bRet = false;
        try{
            for(int i = 0;i < list.size(); i++){
                bos.write(list.get(i));
                bos.flush();
                // The pause after each flushed chunk spaces the writes out so the printer receives
                // the data a chunk at a time.
                Thread.sleep(getBL_SLEEP_TIME());
            }
            bRet = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * 连接蓝牙设备
     * @return DeviceErr
     * */
    private DeviceErr connectBLDevice(){
        // Repeats the socket setup from openDevice for the path that runs after bonding; it
        // delivers nothing itself and only returns the result.
        DeviceErr deviceErr = new DeviceErr(10000, "");
        try {
            UUID uuid = UUID.fromString(SPP_UUID);
            socket = blDevice.createRfcommSocketToServiceRecord(uuid);
            socket.connect();
            if(socket.isConnected() == false){
                deviceErr.setErrCode(10002);
                deviceErr.setErrMsg("蓝牙打印机连接失败");
            }
        } catch (Exception e) {
            // A failed connect closes the socket so isDeviceOpen reports false, and the result is
            // 10002.
            closeDevice();
            deviceErr.setErrCode(10002);
            deviceErr.setErrMsg("蓝牙打印机连接失败");
        }
        return deviceErr;
    }

    /**
     * Created on first use; a single thread is what makes the queued tasks run one after another.
     */
    public ExecutorService getSingleThreadPool() {
        if (this.singleThreadPool == null) {
            this.singleThreadPool = Executors.newSingleThreadExecutor();
        }
        return this.singleThreadPool;
    }


}
