package com.ellalin.desktop.module.dtb.ui.purdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ellalin.android.componentlib.sync.BaseSyncResultCallback;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.dtb.contract.DtbPurContract;
import com.ellalin.desktop.module.dtb.presenter.DtbPurPresenter;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * J67: the purchase sheet detail's presenter (PurDetailFragment) audits the shown sheet at the
 * stand-in (a second audit is refused), closes a sheet waiting for audit, reverses a completed one
 * (its stock goes back) and edits a sheet waiting for audit on the purchase screen.
 */
public class PurDetailFragmentTest extends StandInTestCase {

    @Test
    public void auditsTheShownSheetOnce() throws Exception {
        PurDetailPresenter presenter = showSheet("CG0002");

        presenter.auditOperate();
        awaitTrue(() -> mCalls.containsKey("onRefresh") || mCalls.containsKey("showErrorToast"));
        assertEquals("3", sheet("CG0002").get("DtbStatus").getAsString());

        presenter.auditOperate();
        awaitTrue(() -> mCalls.containsKey("showErrorToast"));
        assertTrue(String.valueOf(mCalls.get("showErrorToast")[0]).startsWith("单据不是待审核状态"));
    }

    @Test
    public void closesASheetWaitingForAudit() throws Exception {
        PurDetailPresenter presenter = showSheet("CG0002");

        presenter.closeOperate();
        awaitTrue(() -> mCalls.containsKey("onRefresh") || mCalls.containsKey("showErrorToast"));
        assertEquals("4", sheet("CG0002").get("DtbStatus").getAsString());
    }

    @Test
    public void reversesACompletedSheetAndItsStock() throws Exception {
        PurDetailPresenter presenter = showSheet("CG0003");

        presenter.fillSheetOperate();
        awaitTrue(() -> mCalls.containsKey("onRefresh") || mCalls.containsKey("showErrorToast"));
        String fill = sheet("CG0003").get("FillSheetID").getAsString();
        assertEquals("-12", sheet(fill).get("Qua").getAsString());
        // the 12 chips taken in by CG0003 go out again
        assertTrue(store().table("BaseStockMovements").stream().anyMatch(m -> fill.equals(m.get("SheetID").getAsString())
                && "12".equals(m.get("OutQua").getAsString()) && "880600000003".equals(m.get("GoodsID").getAsString())));
    }

    @Test
    public void editsASheetWaitingForAudit() throws Exception {
        PurDetailPresenter detail = showSheet("CG0002");
        detail.onModifySheet();
        awaitTrue(() -> mCalls.containsKey("go2DtbPurActivity") || mCalls.containsKey("toast"));
        Object[] open = mCalls.get("go2DtbPurActivity");

        // the purchase screen opens on the sheet's draft: 24 Cola; one more is scanned
        mCalls.clear();
        DtbPurPresenter presenter = new DtbPurPresenter(view(DtbPurContract.View.class),
                new Intent().putExtra("data", (int) open[0]).putExtra("data1", (int) open[1]));
        awaitTrue(() -> mCalls.containsKey("showOrderGoodsList") && !((List<?>) mCalls.get("showOrderGoodsList")[0]).isEmpty());
        AtomicBoolean synced = new AtomicBoolean();
        ShopGoodsDataSyncHelper.startSync(new BaseSyncResultCallback() {
            @Override
            public void onSuccess() {
                synced.set(true);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        awaitTrue(synced::get);
        mCalls.clear();
        presenter.searchGoodsByBarcode("1", "6900000000028");
        awaitTrue(() -> mCalls.containsKey("showOrderGoodsList"));
        presenter.submitDtbSheet();
        awaitTrue(() -> mCalls.containsKey("showSubmitSheetCompleteDialog") || mCalls.containsKey("showErrorToast"));
        assertTrue(mCalls.keySet().toString(), mCalls.containsKey("showSubmitSheetCompleteDialog"));

        assertEquals("25", sheet("CG0002").get("Qua").getAsString());
        assertEquals("3", sheet("CG0002").get("DtbStatus").getAsString());
    }

    /** Logs in and shows the sheet on the detail's presenter. */
    private PurDetailPresenter showSheet(String sheetID) throws Exception {
        logInAsAdmin();
        PurDetailPresenter presenter = new PurDetailPresenter(view(PurDetailContract.View.class));
        presenter.requestDetail(sheetID);
        awaitTrue(() -> mCalls.containsKey("setDetailData2View"));
        return presenter;
    }

    private static JsonObject sheet(String sheetID) throws Exception {
        return store().table("DtbPurSheet").stream()
                .filter(r -> sheetID.equals(r.get("SheetID").getAsString())).findFirst().orElseThrow();
    }
}
