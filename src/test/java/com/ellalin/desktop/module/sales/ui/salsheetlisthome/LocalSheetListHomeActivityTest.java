package com.ellalin.desktop.module.sales.ui.salsheetlisthome;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.CashierTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A sale kept on the device while offline (not yet synced) is listed by the local-sheets
 * screen (the cart's ⋯ "local sheets"); picking it and "sync" (or the screen's own sync poll)
 * submits it to the stand-in under the open shift, once, and the device marks it synced.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class LocalSheetListHomeActivityTest extends CashierTestCase {

    @Test
    public void unsyncedLocalSaleIsListedAndSubmitted() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        openShift("PS0001").addProperty("SignInDate", now);
        logInAsAdmin();
        Robolectric.buildActivity(PosHomeActivity.class).setup();
        awaitTrue(() -> GlobalVariables.share().getPosSign() != null);

        // the offline checkout kept the sale and its line on the device, not yet synced
        keepOfflineSale("LS0001", now);

        View detail = openLocalSale("LS0001");
        View sync = detail.findViewById(R.id.tv_sync);
        if (sync.isShown()) {
            sync.performClick();
        }
        List<JsonObject> submitted = store().table("PosSalSheet");
        awaitTrue(() -> submitted.stream().anyMatch(r -> r.has("LocalSheetID")
                && "LS0001".equals(r.get("LocalSheetID").getAsString())));
        awaitTrue(() -> new PosSheetDao().queryByID("LS0001").getSyncStatus() == 1);
        assertEquals(1, submitted.stream().filter(r -> r.has("LocalSheetID")
                && "LS0001".equals(r.get("LocalSheetID").getAsString())).count());
    }

    @Test
    public void closedLocalSaleIsListedUnderTheAllStatusFilter() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        logInAsAdmin();
        keepOfflineSale("LS0002", now);
        PosSheetDao dao = new PosSheetDao();
        PosSheet closed = dao.queryByID("LS0002");
        closed.setStatus(3);
        dao.update(closed);

        LocalSheetListHomeActivity local = Robolectric.buildActivity(LocalSheetListHomeActivity.class).setup().get();
        RecyclerView rows = local.findViewById(R.id.rv_sheet);
        BaseQuickAdapter<?, ?> sales = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        awaitTrue(() -> sales.getData().stream().anyMatch(r -> "LS0002".equals(((PosSheet) r).getSheetID())));
    }
}
