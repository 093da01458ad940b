package com.ellalin.desktop.module.print2.dataservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.print.bluetooth.service.BlueToothManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sorting the Bluetooth printers into online and offline: a printer the tablet is not paired with,
 * whose pairing the system refuses at once, is answered as offline.
 */
public class BluetoothConnectHelperTest extends StandInTestCase {

    @Test
    public void anUnpairedPrinterWhosePairingIsRefusedIsReportedOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BlueToothManager.getInstance().getBluetoothAdapter().enable();
        PrintSetItems printer = new PrintSetItems();
        printer.setPrinterName("Kitchen printer");
        printer.setPortType("Bluetooth");
        printer.setPrinterMac("00:11:22:33:44:55");
        AtomicReference<List<PrintSetItems>> offline = new AtomicReference<>();

        new BluetoothConnectHelper(app).getConnectStatus(List.of(printer), (onlineList, offlineList) -> offline.set(offlineList));

        awaitTrue(() -> offline.get() != null);
        assertEquals(List.of(printer), offline.get());
    }
}
