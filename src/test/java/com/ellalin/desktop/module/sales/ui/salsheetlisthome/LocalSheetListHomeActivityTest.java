package com.ellalin.desktop.module.sales.ui.salsheetlisthome;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.dao.sheet.GoodsSkuItemsDao;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * J36: a sale kept on the device while offline (not yet synced) is listed by the local-sheets
 * screen (the cart's ⋯ "local sheets"); picking it and "sync" (or the screen's own sync poll)
 * submits it to the stand-in under the open shift, once, and the device marks it synced.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class LocalSheetListHomeActivityTest extends StandInTestCase {

    @Test
    public void unsyncedLocalSaleIsListedAndSubmitted() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject shift = new JsonObject();
        shift.addProperty("EntID", "880000000001");
        shift.addProperty("SheetID", "PS0001");
        shift.addProperty("UserID", "880100000001");
        shift.addProperty("BaseID", "880300000001");
        shift.addProperty("Status", 1);
        shift.addProperty("SignInDate", now);
        store().table("PosSign").add(shift);
        logInAsAdmin();
        Robolectric.buildActivity(PosHomeActivity.class).setup();
        awaitTrue(() -> GlobalVariables.share().getPosSign() != null);

        // the offline checkout kept the sale and its line on the device, not yet synced
        PosSheet sale = new PosSheet();
        sale.setSheetID("LS0001");
        sale.setLocalSheetID("LS0001");
        sale.setEntID("880000000001");
        sale.setBaseID("880300000001");
        sale.setUserID("880100000001");
        sale.setStatus(2);
        sale.setSyncStatus(0);
        sale.setCount("1");
        sale.setQua("1");
        sale.setAmo("6.00");
        sale.setSheetDate(now);
        sale.setCreatedDate(now);
        new PosSheetDao().insert(sale);
        GoodsSkuItems line = new GoodsSkuItems();
        line.setID("LS0001-1");
        line.setSheetID("LS0001");
        line.setGoodsID("880600000003");
        line.setGoodsName("Potato chips 70g");
        line.setQua("1");
        line.setMQua("1");
        line.setPrice("6.00");
        line.setAmo("6.00");
        new GoodsSkuItemsDao().insert(line);

        // the cart's ⋯ menu "local sheets" opens the screen without extras: today's local sales
        LocalSheetListHomeActivity local = Robolectric.buildActivity(LocalSheetListHomeActivity.class).setup().get();
        RecyclerView rows = local.findViewById(R.id.rv_sheet);
        BaseQuickAdapter<?, ?> sales = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        awaitTrue(() -> sales.getData().stream().anyMatch(r -> "LS0001".equals(((PosSheet) r).getSheetID())));
        layOut(rows);
        rows.getChildAt(0).performClick();
        View detail = local.getSupportFragmentManager().findFragmentById(R.id.fl_details).getView();
        TextView status = detail.findViewById(R.id.tv_status);
        awaitTrue(() -> status.getText().length() > 0);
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

    /** Lays the list out at screen size (its placeholder layouts leave it no height) so its rows can be tapped. */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 800);
    }
}
