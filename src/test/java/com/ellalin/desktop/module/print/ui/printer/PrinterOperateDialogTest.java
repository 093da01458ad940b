package com.ellalin.desktop.module.print.ui.printer;

import static com.ellalin.desktop.module.print.ui.fragment.PrintSetFragmentTest.dialogOf;
import static com.ellalin.desktop.module.print.ui.fragment.PrintSetFragmentTest.openPrintSettings;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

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
}
