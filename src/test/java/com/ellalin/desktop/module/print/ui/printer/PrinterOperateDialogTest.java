package com.ellalin.desktop.module.print.ui.printer;

import static com.ellalin.desktop.module.print.ui.fragment.PrintSetFragmentTest.dialogOf;
import static com.ellalin.desktop.module.print.ui.fragment.PrintSetFragmentTest.openPrintSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.print.apiservice.PrinterDBService;
import com.ellalin.desktop.module.print.bean.Printer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;

import java.util.ArrayList;
import java.util.List;

import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.desktop.module.print.ui.fragment.PrintSetFragment;

/**
 * Adding, then deleting a printer from the print settings' printer list (Settings › print ›
 * printer): the service keeps the new printer and the list shows it; deleted, it is gone from both.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PrinterOperateDialogTest extends StandInTestCase {

    @Test
    public void addThenDeleteAPrinter() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        PrintSetFragment page = openPrintSettings(home);
        page.getView().findViewById(R.id.ll_print).performClick();
        Dialog list = dialogOf(home.getSupportFragmentManager(), PrinterOperateDialog.class);
        RecyclerView printers = list.findViewById(R.id.rv_printer);
        awaitTrue(() -> printers.getAdapter().getItemCount() == 2); // the printer and the add row

        ((android.view.ViewGroup) printers.getChildAt(1)).getChildAt(0).performClick(); // the add row
        Dialog add = dialogOf(home.getSupportFragmentManager(), AddPrinterDialog.class);
        ((EditText) add.findViewById(R.id.ed_printer_name)).setText("Kitchen printer");
        add.findViewById(R.id.tv_ok).performClick();
        awaitTrue(() -> printers.getAdapter().getItemCount() == 3);
        assertEquals("Kitchen printer", store().table("Printers").get(1).get("PrinterName").getAsString());
        assertEquals("Local", store().table("Printers").get(1).get("PortType").getAsString());

        list.findViewById(R.id.tv_edit).performClick();
        // the list laid out as its next frame does, tall enough for every row
        printers.measure(android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        printers.layout(0, 0, 600, 4000);
        printers.findViewHolderForAdapterPosition(1).itemView.performClick();
        awaitTrue(() -> { Fragment f = firstOfType(home.getSupportFragmentManager(), AddPrinterDialog.class);
            return f != null && f.getView() != null && "Kitchen printer".contentEquals(
                    ((EditText) f.getView().findViewById(R.id.ed_printer_name)).getText()); });
        Dialog edit = ((DialogFragment) firstOfType(home.getSupportFragmentManager(), AddPrinterDialog.class)).getDialog();
        edit.findViewById(R.id.tv_cancel).performClick();
        awaitTrue(() -> printers.getAdapter().getItemCount() == 2);
        assertEquals(1, store().table("Printers").size());
    }

    /** A USB printer unplugged while the printer list is still on its way leaves the dialog up, and the list comes. */
    @Test
    public void aUsbDetachBeforeTheListComesLeavesTheDialogUp() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        PrintSetFragment page = openPrintSettings(home);
        page.getView().findViewById(R.id.ll_print).performClick();
        page.getFragmentManager().executePendingTransactions(); // the dialog is up, its list request sent
        Intent detached = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED);
        for (BroadcastReceiver receiver : shadowOf(home.getApplication()).getReceiversForIntent(detached)) {
            receiver.onReceive(home, detached);
        }
        RecyclerView printers = dialogOf(home.getSupportFragmentManager(), PrinterOperateDialog.class).findViewById(R.id.rv_printer);
        awaitTrue(() -> printers.getAdapter().getItemCount() == 2);
    }

    /** The goods-barcode settings name no printer yet: a printer tapped in the list is picked and shown. */
    @Test
    public void aPrinterIsPickedWhereNoneIsSetYet() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        openPrintSettings(home);
        home.findViewById(R.id.rb_goods_barcode).performClick();
        PrintSetFragment[] page = new PrintSetFragment[1];
        awaitTrue(() -> (page[0] = (PrintSetFragment) firstOfType(home.getSupportFragmentManager(), PrintSetFragment.class)) != null
                && "BARCODE".equals(page[0].getArguments().getString("data")) && page[0].getView() != null);
        page[0].getView().findViewById(R.id.ll_print).performClick();
        Dialog list = dialogOf(home.getSupportFragmentManager(), PrinterOperateDialog.class);
        RecyclerView printers = list.findViewById(R.id.rv_printer);
        awaitTrue(() -> printers.getAdapter().getItemCount() == 2);
        printers.measure(android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        printers.layout(0, 0, 600, 800);
        printers.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewById(R.id.tv_ok).performClick();
        assertEquals("Built-in printer", ((TextView) page[0].getView().findViewById(R.id.tv_printer_name)).getText().toString());
    }

    /** A printer tapped once more is deselected: OK then hands no printer over, and a further tap selects it again. */
    @Test
    public void aPrinterTappedAgainIsNotDelivered() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        openPrintSettings(home);
        home.findViewById(R.id.rb_goods_barcode).performClick();
        PrintSetFragment[] page = new PrintSetFragment[1];
        awaitTrue(() -> (page[0] = (PrintSetFragment) firstOfType(home.getSupportFragmentManager(), PrintSetFragment.class)) != null
                && "BARCODE".equals(page[0].getArguments().getString("data")) && page[0].getView() != null);
        TextView name = page[0].getView().findViewById(R.id.tv_printer_name);
        String before = name.getText().toString();
        page[0].getView().findViewById(R.id.ll_print).performClick();
        Dialog list = dialogOf(home.getSupportFragmentManager(), PrinterOperateDialog.class);
        RecyclerView printers = laidOut(list);
        PrinterListAdapter adapter = (PrinterListAdapter) printers.getAdapter();
        tapFirstRow(printers);
        tapFirstRow(printers);
        tapFirstRow(printers);
        assertEquals("PR0001", adapter.getSelectedPrinterID());
        tapFirstRow(printers);
        assertEquals("-1", adapter.getSelectedPrinterID());
        list.findViewById(R.id.tv_ok).performClick();
        assertFalse(list.isShowing());
        assertEquals(before, name.getText().toString());
    }

    /** A printer tapped while editing is not handed over: leaving edit mode goes back to the printer passed in. */
    @Test
    public void aPrinterTappedWhileEditingIsNotDelivered() throws Exception {
        logInAsAdmin();
        JsonObject kitchen = store().table("Printers").get(0).deepCopy();
        kitchen.addProperty("PrinterID", "PR0002");
        kitchen.addProperty("PrinterName", "Kitchen printer");
        store().table("Printers").add(kitchen);
        try {
            PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
            PrintSetFragment page = openPrintSettings(home);
            page.getView().findViewById(R.id.ll_print).performClick();
            Dialog list = dialogOf(home.getSupportFragmentManager(), PrinterOperateDialog.class);
            RecyclerView printers = laidOut(list);
            awaitTrue(() -> printers.getAdapter().getItemCount() == 3);
            list.findViewById(R.id.tv_edit).performClick();
            layOut(printers);
            rowSaying(printers, "Kitchen printer").performClick();
            dialogOf(home.getSupportFragmentManager(), AddPrinterDialog.class).findViewById(R.id.ll_close).performClick();
            awaitTrue(() -> firstOfType(home.getSupportFragmentManager(), AddPrinterDialog.class) == null);
            list.findViewById(R.id.tv_edit).performClick();
            assertEquals("PR0001", ((PrinterListAdapter) printers.getAdapter()).getSelectedPrinterID());
            list.findViewById(R.id.tv_ok).performClick();
            assertEquals("Built-in printer", ((TextView) page.getView().findViewById(R.id.tv_printer_name)).getText().toString());
        } finally {
            store().table("Printers").remove(kitchen);
        }
    }

    /** Two USB printers, one the app may open and one it may not: each row shows its own printer's state. */
    @Test
    @Config(shadows = {PermittedUsbManager.class, ClaimingUsbDeviceConnection.class})
    public void eachUsbPrinterShowsWhetherItOpened() throws Exception {
        logInAsAdmin();
        JsonObject kitchen = store().table("Printers").get(0).deepCopy();
        kitchen.addProperty("PrinterID", "PR0002");
        kitchen.addProperty("PrinterName", "Kitchen printer");
        store().table("Printers").add(kitchen);
        try {
            PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
            bindUsbPort(home, "PR0001", 0x1FC9, true);
            bindUsbPort(home, "PR0002", 0x0811, false);
            openPrintSettings(home).getView().findViewById(R.id.ll_print).performClick();
            RecyclerView printers = laidOut(dialogOf(home.getSupportFragmentManager(), PrinterOperateDialog.class));
            awaitTrue(() -> printers.getAdapter().getItemCount() == 3);
            layOut(printers);
            assertTrue(says(rowSaying(printers, "Built-in printer"), home.getString(R.string.bluetooth_connect)));
            assertTrue(says(rowSaying(printers, "Kitchen printer"), home.getString(R.string.bluetooth_disconnect)));
        } finally {
            store().table("Printers").remove(kitchen);
            unbindUsbPorts("PR0001", "PR0002");
        }
    }

    /** Closing the list lets go of the USB printer it opened: the interface is released and the connection closed. */
    @Test
    @Config(shadows = {PermittedUsbManager.class, ClaimingUsbDeviceConnection.class})
    public void theUsbPrinterIsLetGoWhenTheListCloses() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        try {
            bindUsbPort(home, "PR0001", 0x1FC9, true);
            openPrintSettings(home).getView().findViewById(R.id.ll_print).performClick();
            Dialog list = dialogOf(home.getSupportFragmentManager(), PrinterOperateDialog.class);
            awaitTrue(() -> PermittedUsbManager.sOpened.size() == 1);
            ClaimingUsbDeviceConnection opened = Shadow.extract(PermittedUsbManager.sOpened.get(0));
            assertTrue(opened.mClaimed);
            list.findViewById(R.id.ll_close).performClick();
            awaitTrue(() -> firstOfType(home.getSupportFragmentManager(), PrinterOperateDialog.class) == null);
            assertFalse(opened.mClaimed);
            assertTrue(opened.mClosed);
        } finally {
            unbindUsbPorts("PR0001");
        }
    }

    /**
     * The screen re-created (rotation, restore) while the list is up: the list is back, the printer passed in
     * selected. Hosted by a plain screen, as the home screen itself fails on re-creation first (SalHomeFragment).
     */
    @Test
    public void theListIsBackAfterTheScreenIsRecreated() throws Exception {
        logInAsAdmin();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new PrinterOperateDialog("PR0001").show(controller.get().getSupportFragmentManager(), null);
        dialogOf(controller.get().getSupportFragmentManager(), PrinterOperateDialog.class);
        controller.recreate();
        RecyclerView printers = dialogOf(controller.get().getSupportFragmentManager(), PrinterOperateDialog.class)
                .findViewById(R.id.rv_printer);
        awaitTrue(() -> printers.getAdapter().getItemCount() == 2);
        assertEquals("PR0001", ((PrinterListAdapter) printers.getAdapter()).getSelectedPrinterID());
    }

    /** The printer list, once it came, with its rows laid out as its next frame does. */
    private static RecyclerView laidOut(Dialog list) throws Exception {
        RecyclerView printers = list.findViewById(R.id.rv_printer);
        awaitTrue(() -> printers.getAdapter().getItemCount() >= 2);
        layOut(printers);
        return printers;
    }

    /** Taps the first row as laid out now (a tap redraws every row). */
    private static void tapFirstRow(RecyclerView printers) {
        layOut(printers);
        printers.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Plugs in a USB printer with the product ID (the app allowed to open it or not) and binds the printer to its port, as the port dialog does. */
    private static void bindUsbPort(Context context, String printerID, int productId, boolean permitted) {
        UsbConfiguration configuration = new UsbConfiguration(1, "printer", 0, 0);
        configuration.setInterfaces(new UsbInterface[]{new UsbInterface(0, 0, "printer", 7, 1, 2)});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/" + productId, 0x0483, productId, 0, 0, 0, "Maker", "Printer",
                "1.0", new UsbConfiguration[]{configuration}, "SN" + productId, false, false, false, false, false).build(new IUsbSerialReader.Default());
        ((ShadowUsbManager) Shadow.extract(context.getSystemService(Context.USB_SERVICE))).addOrUpdateUsbDevice(device, permitted);
        Printer printer = new Printer();
        printer.setPrinterID(printerID);
        printer.setLocalPort(String.valueOf(productId));
        new PrinterDBService().save(printer);
    }

    /** Drops the printers' bound ports and forgets the connections opened, so the next test starts without them. */
    private static void unbindUsbPorts(String... printerIDs) {
        for (String printerID : printerIDs) {
            Printer printer = new Printer();
            printer.setPrinterID(printerID);
            new PrinterDBService().delete(printer);
        }
        PermittedUsbManager.sOpened.clear();
    }

    /** UsbManager as the platform answers: a device the app has no permission for does not open. Keeps what it opens. */
    @Implements(UsbManager.class)
    public static class PermittedUsbManager extends ShadowUsbManager {
        static final List<UsbDeviceConnection> sOpened = new ArrayList<>();

        @Implementation
        protected UsbDeviceConnection openDevice(UsbDevice device) {
            UsbDeviceConnection connection = hasPermission(device) ? super.openDevice(device) : null;
            if (connection != null) {
                sOpened.add(connection);
            }
            return connection;
        }
    }

    /** A connection that tells whether it holds a claimed interface and whether it was closed. */
    @Implements(UsbDeviceConnection.class)
    public static class ClaimingUsbDeviceConnection extends ShadowUsbDeviceConnection {
        boolean mClaimed;
        boolean mClosed;

        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            mClaimed = super.claimInterface(usbInterface, force);
            return mClaimed;
        }

        @Implementation
        protected boolean releaseInterface(UsbInterface usbInterface) {
            mClaimed = false;
            return super.releaseInterface(usbInterface);
        }

        @Implementation
        protected void close() {
            mClosed = true;
        }
    }
}
