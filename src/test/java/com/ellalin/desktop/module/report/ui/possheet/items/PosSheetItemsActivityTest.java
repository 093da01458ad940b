/*
 * Rings up a real sale through the CashierTestCase helpers (cashier opened, barcode scanned, the
 * keyboard's OK tapped on the settle screen), waits for it to be stored, and then opens the sales
 * detail report to read its texts.
 */
package com.ellalin.desktop.module.report.ui.possheet.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.CashierTestCase;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A sale rung up at the cashier (Cola scanned, settled in cash) shows in the retail sales
 * detail report (M6 › POS › 2) with its quantity and amount in the statistic bar; the sale of 2024
 * lies outside the last seven days.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PosSheetItemsActivityTest extends CashierTestCase {

    @Test
    public void aSaleAtTheCashierShowsInTheSalesDetail() throws Exception {
        PosHomeActivity home = openCashier();
        scan(home, "6900000000028");
        TextView due = home.findViewById(R.id.tv_settlement);
        // The due total reaching 3.50 confirms the scanned line is on the sale before settling.
        awaitTrue(() -> due.getText().toString().contains("3.50"));
        SettleActivity settle = settle(home);
        Fragment pay = settle.getSupportFragmentManager().findFragmentById(R.id.fl_settle);
        ((DigitalKeyboard) pay.getView().findViewById(R.id.digital_keyboard)).getBtnOK().performClick();
        List<JsonObject> sales = store().table("PosSalSheet");
        // The report is opened only once the store's PosSalSheet table has a row under SHIFT, so
        // the query has the sale to find.
        awaitTrue(() -> sales.stream().anyMatch(r -> SHIFT.equals(r.get("PosSignSheetID").getAsString())));

        Activity activity = Robolectric.buildActivity(PosSheetItemsActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        awaitTrue(() -> texts(screen).contains("Cola 330ml"));
        List<String> texts = texts(screen);
        // The statistic bar puts each value right after its label, so the text after "Quantity" is
        // the single Cola's count.
        assertEquals("1", texts.get(texts.indexOf("Quantity") + 1));
        assertTrue(texts.stream().anyMatch(t -> t.endsWith("3.50")));
        assertFalse(texts.contains("Potato chips 70g"));
    }
}
