/*
 * Drives the cashier's return flow through the UI against the test service's store:
 * typeIntoTheReturnDialog logs in, opens the home screen, taps the return button and types text
 * into the sheet-ID dialog, which input() finds by walking nested fragment managers. Each test
 * then waits with awaitTrue for the outcome, either local PosSheetDao rows whose FillSheetID is
 * the sale or a toast. Tests needing an earlier return add a copied row to the store's PosSalSheet
 * table before opening the dialog, and one test swaps the dialog's private api service by
 * reflection to count lookups.
 */
package com.ellalin.desktop.module.sales.ui.sheetiddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The cashier's "return" (M0 ll_back_order) opens SheetIDInputDialog; a scanned sale ID is
 * looked up at the stand-in and a local return sheet against it is made (its lines negated), ready
 * for the refund at checkout; a sale the stand-in already holds a return for is not returned again.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SheetIDInputDialogTest extends StandInTestCase {

    /**
     * Every test looks up this sale; the first test expects the store to answer it with a sale
     * that can be returned.
     */
    private static final String SALE = "PSS240105000000001001";

    @Test
    public void scannedSaleBecomesALocalReturnSheet() throws Exception {
        // The trailing newline submits the ID, as a scanner's enter does.
        typeIntoTheReturnDialog(SALE + "\n");
        PosSheetDao sheets = new PosSheetDao();
        // The lookup and the sheet it creates finish asynchronously, so the test waits first and
        // queries again to count the rows.
        awaitTrue(() -> !sheets.getQueryByWhere("FillSheetID", SALE).isEmpty());
        List<PosSheet> returns = sheets.getQueryByWhere("FillSheetID", SALE);
        assertEquals(1, returns.size());
        // The return sheet negates the sale's lines, so its amount string starts with "-"; that
        // amount is the failure message.
        assertTrue(returns.get(0).getAmo(), returns.get(0).getAmo().startsWith("-"));
    }

    @Test
    public void saleAlreadyReturnedIsNotReturnedAgain() throws Exception {
        // A copy of the first stored sale, given a new SheetID and FillSheetID = SALE, makes the
        // store already hold a return for SALE.
        JsonObject earlierReturn = store().table("PosSalSheet").get(0).deepCopy();
        earlierReturn.addProperty("SheetID", "PSS240105000000001002");
        earlierReturn.addProperty("FillSheetID", SALE);
        store().table("PosSalSheet").add(earlierReturn);
        PosHomeActivity home = typeIntoTheReturnDialog(SALE + "\n");
        awaitTrue(() -> ShadowToast.showedToast(home.getString(R.string.sheet_no_return_order_tips)));
        // The refusal must leave no local return sheet behind.
        assertTrue(new PosSheetDao().getQueryByWhere("FillSheetID", SALE).isEmpty());
    }

    @Test
    public void unknownIDAfterAnEarlierLookupReturnsNoSale() throws Exception {
        JsonObject earlierReturn = store().table("PosSalSheet").get(0).deepCopy();
        earlierReturn.addProperty("SheetID", "PSS240105000000001002");
        earlierReturn.addProperty("FillSheetID", SALE);
        store().table("PosSalSheet").add(earlierReturn);
        PosHomeActivity home = typeIntoTheReturnDialog(SALE + "\n");
        awaitTrue(() -> ShadowToast.showedToast(home.getString(R.string.sheet_no_return_order_tips)));
        ((EditText) input(home.getSupportFragmentManager()).getDialog().findViewById(R.id.et_input)).setText("PSS240105000000009999\n");
        awaitTrue(() -> ShadowToast.showedToast(home.getString(R.string.empty_sheet)));
        assertTrue(new PosSheetDao().getQueryByWhere("FillSheetID", SALE).isEmpty());
    }

    @Test
    public void enterKeyAfterATypedIDLooksTheSaleUpOnce() throws Exception {
        // No newline here, so nothing is submitted until the enter key below.
        PosHomeActivity home = typeIntoTheReturnDialog(SALE);
        SheetIDInputDialog dialog = input(home.getSupportFragmentManager());
        AtomicInteger lookups = new AtomicInteger();
        // The subclass replaces the private field, counts each requestSheetDetail call and still
        // makes the real request.
        Field service = SheetIDInputDialog.class.getDeclaredField("mPosSalApiService");
        service.setAccessible(true);
        service.set(dialog, new PosSalApiService() {
            @Override
            public void requestSheetDetail(String sheetID, OnResponseCallback<SheetEntity> callback) {
                lookups.incrementAndGet();
                super.requestSheetDetail(sheetID, callback);
            }
        });
        EditText field = dialog.getDialog().findViewById(R.id.et_input);
        // Puts the cursor at the end of the typed ID, where typing leaves it.
        field.setSelection(field.length());
        // Both the down and the up event are sent, and exactly one lookup is expected, so the pair
        // must not submit twice.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Checked straight after dispatch, so the lookup has to be requested while the key events
        // are handled.
        assertEquals(1, lookups.get());
        awaitTrue(() -> !new PosSheetDao().getQueryByWhere("FillSheetID", SALE).isEmpty());
    }

    /** Opens the cashier's return dialog and types the text into its field, as a scanner does. */
    private PosHomeActivity typeIntoTheReturnDialog(String text) throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        // The return button is waited for before the click because the home screen's layout may
        // not hold it yet.
        awaitTrue(() -> home.findViewById(R.id.ll_back_order) != null);
        home.findViewById(R.id.ll_back_order).performClick();
        awaitTrue(() -> input(home.getSupportFragmentManager()) != null);
        ((EditText) input(home.getSupportFragmentManager()).getDialog().findViewById(R.id.et_input)).setText(text);
        return home;
    }

    /** The sheet-ID dialog, wherever in the screen's fragments it was shown. */
    private static SheetIDInputDialog input(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // A fragment that isn't the dialog has its child manager searched in turn; instances
            // without a showing dialog are skipped, so null means none is showing.
            SheetIDInputDialog found = f instanceof SheetIDInputDialog ? (SheetIDInputDialog) f : input(f.getChildFragmentManager());
            if (found != null && found.getDialog() != null && found.getDialog().isShowing()) {
                return found;
            }
        }
        return null;
    }
}
