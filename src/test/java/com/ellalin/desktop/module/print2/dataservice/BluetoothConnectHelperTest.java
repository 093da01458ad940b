/*
 * Checks how Bluetooth printers are judged reachable. BluetoothConnectHelper.getConnectStatus is
 * given an unpaired printer and its callback is awaited for the offline list. Separately,
 * PrintManager opens a bonded shadow device and then sends a status request that should come back
 * as a failure. The second test needs a fixed call order: openDevice must report success before
 * printDeviceStatusRequest runs, and closeDevice is called last. Both callbacks run
 * asynchronously, so each step polls with awaitTrue instead of reading results straight after the
 * call.
 */
package com.ellalin.desktop.module.print2.dataservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.print.bluetooth.service.BlueToothManager;
import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.entity.PrintDeviceStatus;
import com.ellalin.print.printer.listener.PrintDeviceStatusCallBackListener;
import com.ellalin.print.printer.service.PrintDevice;
import com.ellalin.print.printer.service.PrintManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sorting the Bluetooth printers into online and offline: a printer the tablet is not paired with,
 * whose pairing the system refuses at once, is answered as offline.
 */
public class BluetoothConnectHelperTest extends StandInTestCase {

    @Test
    public void anUnpairedPrinterWhosePairingIsRefusedIsReportedOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT is granted on the shadowed application before any adapter call,
        // because recent Android versions guard device and pairing calls behind that permission.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The shared adapter from BlueToothManager is switched on, and both tests rely on it
        // staying on.
        BlueToothManager.getInstance().getBluetoothAdapter().enable();
        PrintSetItems printer = new PrintSetItems();
        printer.setPrinterName("Kitchen printer");
        printer.setPortType("Bluetooth");
        printer.setPrinterMac("00:11:22:33:44:55");
        AtomicReference<List<PrintSetItems>> offline = new AtomicReference<>();

        // Only the offline list is captured, and the online list passed to the same callback is
        // ignored.
        new BluetoothConnectHelper(app).getConnectStatus(List.of(printer), (onlineList, offlineList) -> offline.set(offlineList));

        // The helper answers asynchronously, so the test polls until the callback has stored the
        // offline list.
        awaitTrue(() -> offline.get() != null);
        // List equality holds only when the offline list contains exactly this one printer.
        assertEquals(List.of(printer), offline.get());
    }

    /** A paired printer that sends no answer to the status request is reported as a failed status check. */
    @Test
    public void aPrinterThatDoesNotAnswerTheStatusRequestIsReportedAsAFailedCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BlueToothManager.getInstance().getBluetoothAdapter().enable();
        BluetoothDevice device = BlueToothManager.getInstance().getBluetoothAdapter().getRemoteDevice("00:11:22:33:44:66");
        // The shadow device is put in the BOND_BONDED state, so the printer counts as already
        // paired.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        PrintDeviceParams params = new PrintDeviceParams();
        params.setPortType(2);
        params.setDeviceAddress("00:11:22:33:44:66");
        params.setTimeOut(5000);
        PrintManager printManager = new PrintManager();
        AtomicBoolean opened = new AtomicBoolean();
        AtomicReference<DeviceErr> failure = new AtomicReference<>();

        // Either callback ends the wait below. A success sets the flag, and a failure fills the
        // shared failure reference.
        printManager.openDevice(app, params, new PrintDevice.OnDeviceOpenListener() {
            @Override
            public void openSucc() {
                opened.set(true);
            }

            @Override
            public void openFailure(DeviceErr error) {
                failure.set(error);
            }
        });
        awaitTrue(() -> opened.get() || failure.get() != null);
        // A failed open stops the test here. After a successful open, the failure reference is
        // still empty, so the later wait can only be satisfied by the status request.
        assertTrue("printer not opened", opened.get());
        printManager.printDeviceStatusRequest(new PrintDeviceStatusCallBackListener() {
            @Override
            public void OnStatusRequestFailure(DeviceErr deviceErr) {
                failure.set(deviceErr);
            }

            @Override
            public void OnStatusRequestCallBack(PrintDeviceStatus printDeviceStatus) {
            }
        });

        awaitTrue(() -> failure.get() != null);
        // The reported error is compared as an int code on the DeviceErr.
        assertEquals(10007, failure.get().getErrCode());
        // closeDevice releases the connection opened at the start, and is reached only after both
        // assertions pass.
        printManager.closeDevice();
    }
}
