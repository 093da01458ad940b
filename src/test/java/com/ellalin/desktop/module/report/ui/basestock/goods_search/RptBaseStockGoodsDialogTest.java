/*
 * Checks the cashier's stock look-up from the home screen. Tapping ll_stock_search shows
 * RptBaseStockGoodsDialog, which stock() finds by searching the fragment tree. Once local goods
 * are synced, a barcode ending in a line feed is typed into the dialog. The test then reads the
 * first outlet row from the dialog's adapter.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The cashier's stock look-up (M0 ll_stock_search) opens RptBaseStockGoodsDialog; a scanned
 * barcode picks the local goods and the outlets list the stock the stand-in answers (opening 48 and
 * purchase 24 of Cola at Main Street).
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class RptBaseStockGoodsDialogTest extends StandInTestCase {

    @Test
    public void scannedGoodsShowsItsStockPerOutlet() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(() -> home.findViewById(R.id.ll_stock_search) != null);
        home.findViewById(R.id.ll_stock_search).performClick();
        awaitTrue(() -> stock(home.getSupportFragmentManager()) != null);
        // The barcode is matched against locally synced goods, so scanning before the sync
        // finishes would find nothing.
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);

        // The dialog's views live in its own window, not the activity's hierarchy, so lookups go
        // through its decor view.
        View dialog = stock(home.getSupportFragmentManager()).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_qr_code)).setText("6900000000028\n");
        RptBaseStockGoodsAdapter bases = (RptBaseStockGoodsAdapter) ((RecyclerView) dialog.findViewById(R.id.rv_base)).getAdapter();
        awaitTrue(() -> !bases.getData().isEmpty());
        assertEquals("Cola 330ml", ((TextView) dialog.findViewById(R.id.tv_result_title)).getText().toString());
        assertEquals("Main Street", bases.getItem(0).getBaseStock().getBaseName());
        // 72 is the seeded opening 48 plus the purchase of 24.
        assertEquals("72", bases.getItem(0).getBaseStock().getBalQua());
        assertTrue(texts(dialog.findViewById(R.id.statistics_bar)).contains("Stock"));
    }

    /** The stock look-up dialog, wherever in the screen's fragments it was shown. */
    private static RptBaseStockGoodsDialog stock(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // Recurses into each fragment's child manager, so a dialog shown by a nested fragment
            // is found too, depth first.
            RptBaseStockGoodsDialog found = f instanceof RptBaseStockGoodsDialog ? (RptBaseStockGoodsDialog) f : stock(f.getChildFragmentManager());
            // Only a dialog that is currently showing counts, so a dismissed instance is skipped.
            if (found != null && found.getDialog() != null && found.getDialog().isShowing()) {
                return found;
            }
        }
        // Still null while the dialog is not yet shown; the caller waits until it is not.
        return null;
    }
}
