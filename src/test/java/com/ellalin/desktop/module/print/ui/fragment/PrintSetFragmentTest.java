/*
 * Tests the print settings screen as opened from the home screen's Settings › print. It also
 * supplies two public helpers, openPrintSettings and dialogOf, which the other print tests import.
 * One test switches auto-print on, saves, and then reads the sales-receipt rows back from the
 * "PrintSet" and "PrintSetItems" tables and asks AutoPrintHelper. The other switches to the
 * barcode-label tab and reads the fragment's private mPrintSet by reflection, to see which sheet
 * type it loaded.
 */
package com.ellalin.desktop.module.print.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import com.ellalin.desktop.module.print2.util.AutoPrintHelper;

/**
 * Print settings per document type (Settings › print, sales receipt): the printer and
 * template load from the service; turning auto-print on and saving keeps the setting with its
 * printer task, and the app then prints receipts on its own. The barcode-label tab opens on the
 * service's label setting.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PrintSetFragmentTest extends StandInTestCase {

    @Test
    public void autoPrintIsSavedWithThePrinterTask() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        PrintSetFragment page = openPrintSettings(home);
        RecyclerView templates = page.getView().findViewById(R.id.rv_setting_print_template);
        // Two template rows means the receipt settings' templates have come in. Until then, the
        // toggle and save below would act on an empty list.
        awaitTrue(() -> templates.getAdapter().getItemCount() == 2);

        page.getView().findViewById(R.id.isv_setting_auto_print_selected).performClick();
        page.getView().findViewById(R.id.tv_setting_save_set).performClick();
        // The save-success toast is the sign that the save has gone through, so the stored tables
        // are read only after it appears.
        awaitTrue(() -> home.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject set = null;
        // The loop keeps the last row whose PrintSheetTypeID is "POSSALSHEET". With no such row,
        // set stays null and the next assertion throws a NullPointerException.
        for (JsonObject r : store().table("PrintSet")) {
            set = "POSSALSHEET".equals(r.get("PrintSheetTypeID").getAsString()) ? r : set;
        }
        assertEquals("1", set.get("AutoPrintEventStatus").getAsString());
        JsonObject task = null;
        for (JsonObject r : store().table("PrintSetItems")) {
            task = "POSSALSHEET".equals(r.get("PrintSheetTypeID").getAsString()) ? r : task;
        }
        assertEquals("PR0001", task.get("PrinterID").getAsString());
        assertEquals("TPL-POSSALSHEET", task.get("TemplateID").getAsString());
        // Waited on like the other checks instead of asserted once.
        awaitTrue(() -> AutoPrintHelper.isNeedAutoPrint("POSSALSHEET"));
    }

    @Test
    public void barcodeLabelTabOpensOnItsPrintSetting() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        openPrintSettings(home);

        // The tab button belongs to the activity's layout, so it is looked up through home, not
        // the fragment.
        home.findViewById(R.id.rb_goods_barcode).performClick();

        // mPrintSet is private. getDeclaredField throws NoSuchFieldException if the field is
        // renamed, and setAccessible lets get read it.
        Field set = PrintSetFragment.class.getDeclaredField("mPrintSet");
        set.setAccessible(true);
        // A one-slot array lets the lambda hand the fragment it found back out, because a lambda
        // may only capture effectively final locals.
        PrintSetFragment[] page = new PrintSetFragment[1];
        // The "data" argument must read "BARCODE". This skips the receipt page's fragment if it is
        // still the first one found, and the wait holds until the view exists and mPrintSet is
        // filled in.
        awaitTrue(() -> (page[0] = (PrintSetFragment) firstOfType(home.getSupportFragmentManager(), PrintSetFragment.class)) != null
                && "BARCODE".equals(page[0].getArguments().getString("data")) && page[0].getView() != null
                && get(set, page[0]) != null);
        RecyclerView templates = page[0].getView().findViewById(R.id.rv_setting_print_template);
        awaitTrue(() -> templates.getAdapter().getItemCount() == 2);
        assertEquals("BARCODE", ((PrintSet) get(set, page[0])).getPrintSheetTypeID());
    }

    /**
     * Turns the checked IllegalAccessException into an unchecked one, so callers, the lambdas
     * included, need no try block.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens Settings › print as the user does and waits for the receipt settings to load. */
    public static PrintSetFragment openPrintSettings(PosHomeActivity home) throws Exception {
        home.findViewById(R.id.ll_main_setting).performClick();
        // The print-sheet entry only exists once the settings page has been built. Clicking before
        // that would hit a null view.
        awaitTrue(() -> home.findViewById(R.id.rl_setting_print_sheet) != null);
        home.findViewById(R.id.rl_setting_print_sheet).performClick();
        PrintSetFragment[] page = new PrintSetFragment[1];
        // "Built-in printer" in the printer name field means the service's receipt setting has
        // loaded. A view that has merely been created is not enough.
        awaitTrue(() -> (page[0] = (PrintSetFragment) firstOfType(home.getSupportFragmentManager(), PrintSetFragment.class)) != null
                && page[0].getView() != null
                && "Built-in printer".contentEquals(((TextView) page[0].getView().findViewById(R.id.tv_printer_name)).getText()));
        return page[0];
    }

    /** The shown dialog of the first fragment of type in the activity's fragment tree. */
    public static Dialog dialogOf(FragmentManager fm, Class<? extends DialogFragment> type) throws Exception {
        DialogFragment[] found = new DialogFragment[1];
        // The dialog field stays null until the fragment has created its dialog, so both it and
        // isShowing are checked before it is returned.
        awaitTrue(() -> (found[0] = (DialogFragment) firstOfType(fm, type)) != null && found[0].getDialog() != null
                && found[0].getDialog().isShowing());
        return found[0].getDialog();
    }
}
