package com.ellalin.desktop.module.dtb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.dtb.contract.DtbPurContract;
import com.ellalin.desktop.module.dtb.presenter.DtbPurPresenter;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/**
 * The purchase screen's presenter (DtbPurActivity, data=2 purchase-in, data=3
 * purchase return) puts a scanned goods on its local draft, takes the supplier and submits the
 * sheet: the stand-in keeps it, audited, with its goods line, and the screen is told the sheet is
 * done.
 */
public class DtbPurActivityTest extends StandInTestCase {

    @Test
    public void scannedGoodsIsSubmittedOnAPurchaseSheetOfTheSupplier() throws Exception {
        JsonObject sheet = submitScannedCola(2);
        assertTrue(sheet.get("SheetID").getAsString().startsWith("CG"));
        assertEquals("1", line(sheet).get("Qua").getAsString());
    }

    @Test
    public void scannedGoodsIsSubmittedOnAReturnSheetWithAQuantityGoingBack() throws Exception {
        JsonObject sheet = submitScannedCola(3);
        assertTrue(sheet.get("SheetID").getAsString().startsWith("CT"));
        assertEquals("-1", line(sheet).get("Qua").getAsString());
    }

    @Test
    public void theSameGoodsScannedTwiceOnAReturnGoesBackTwice() throws Exception {
        DtbPurPresenter presenter = scanCola(3);
        mCalls.clear();
        presenter.searchGoodsByBarcode("1", "6900000000028");
        awaitTrue(() -> mCalls.containsKey("showOrderGoodsList") && !((List<?>) mCalls.get("showOrderGoodsList")[0]).isEmpty());
        List<?> lines = (List<?>) mCalls.get("showOrderGoodsList")[0];
        assertEquals(1, lines.size());
        assertEquals("-2", ((OrderGoodsItems) lines.get(0)).getQua());
    }

    /** Scans Cola onto a new sheet of the type, picks Fresh Drinks Ltd, submits; the sheet the stand-in kept. */
    private JsonObject submitScannedCola(int type) throws Exception {
        DtbPurPresenter presenter = scanCola(type);
        PnSuppArchive supplier = new PnSuppArchive();
        supplier.setSuppEntID("882000000001");
        supplier.setSuppName("Fresh Drinks Ltd");
        presenter.upDateDtbSheet(supplier);
        awaitTrue(() -> mCalls.containsKey("showDtbSheet"));
        presenter.submitDtbSheet();
        awaitTrue(() -> mCalls.containsKey("showSubmitSheetCompleteDialog") || mCalls.containsKey("toastShort"));
        assertTrue(mCalls.keySet().toString(), mCalls.containsKey("showSubmitSheetCompleteDialog"));

        JsonObject sheet = store().table("DtbPurSheet").stream()
                .filter(r -> r.get("SheetID").getAsString().matches("C[GT]2.*")).findFirst().orElseThrow();
        assertEquals("882000000001", sheet.get("SuppEntID").getAsString());
        assertEquals("3", sheet.get("DtbStatus").getAsString());
        assertEquals("880600000002", line(sheet).get("GoodsID").getAsString());
        return sheet;
    }

    /** The goods line the stand-in kept with the sheet. */
    private static JsonObject line(JsonObject sheet) throws Exception {
        return store().table("DtbPurSheetItems").stream()
                .filter(r -> sheet.get("SheetID").getAsString().equals(r.get("SheetID").getAsString())).findFirst().orElseThrow();
    }

    /** Logs in, opens a new sheet of the type on the presenter, syncs the goods and scans Cola onto it once. */
    private DtbPurPresenter scanCola(int type) throws Exception {
        logInAsAdmin();
        DtbPurPresenter presenter = new DtbPurPresenter(view(DtbPurContract.View.class), new Intent().putExtra("data", type));
        awaitTrue(() -> mCalls.containsKey("showOrderGoodsList"));
        // the goods as the home screen syncs them after login
        syncGoods();

        mCalls.clear();
        presenter.searchGoodsByBarcode("1", "6900000000028");
        awaitTrue(() -> mCalls.containsKey("showOrderGoodsList") && !((List<?>) mCalls.get("showOrderGoodsList")[0]).isEmpty());
        return presenter;
    }
}
