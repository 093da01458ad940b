package com.ellalin.desktop.module.sales.ui.salsheetlisthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.log.OperateLog;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.SalSheetDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The sales records (M1) list today's sales the stand-in keeps, with their totals; picking a
 * sale shows its detail beside the list (its goods lines), and its log opens with the entries the
 * service keeps.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SalSheetListHomeFragmentTest extends StandInTestCase {

    private static final String SALE = "PSS240105000000001001";

    @Test
    public void salesRecordsListTodaysSaleThenItsDetailAndLog() throws Exception {
        // the seeded sale was made today
        store().table("PosSalSheet").get(0).addProperty("SheetDate",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.lv_menu)).performItemClick(null, 1, 1);
        Fragment records = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(records instanceof SalSheetListHomeFragment);

        RecyclerView list = records.getView().findViewById(R.id.rv_content);
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layOut(list);
        assertEquals("001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sheet_no)).getText().toString());
        assertEquals("1", ((TextView) records.getView().findViewById(R.id.tv_sheet_total)).getText().toString());

        list.getChildAt(0).performClick();
        SalSheetDetailFragment detail = (SalSheetDetailFragment) records.getChildFragmentManager().findFragmentById(R.id.fl_2);
        TextView sheetNo = detail.getView().findViewById(R.id.tv_sheet_no);
        awaitTrue(() -> SALE.equals(sheetNo.getText().toString()));
        BaseQuickAdapter<?, ?> goods = (BaseQuickAdapter<?, ?>) ((RecyclerView) detail.getView().findViewById(R.id.rv_goods)).getAdapter();
        assertEquals("Potato chips 70g", ((GoodsSkuItems) goods.getItem(0)).getGoodsName());

        detail.getView().findViewById(R.id.tv_log).performClick();
        awaitTrue(() -> !detail.getChildFragmentManager().getFragments().isEmpty());
        DialogFragment log = (DialogFragment) detail.getChildFragmentManager().getFragments().get(0);
        // the log's two header rows count as items before any entry arrives: wait for the entries themselves
        awaitTrue(() -> log.getDialog() != null && ((RecyclerView) log.getDialog().findViewById(R.id.rv_sheet_log)).getAdapter() != null
                && !((BaseQuickAdapter<?, ?>) ((RecyclerView) log.getDialog().findViewById(R.id.rv_sheet_log)).getAdapter()).getData().isEmpty());
        BaseQuickAdapter<?, ?> entries = (BaseQuickAdapter<?, ?>) ((RecyclerView) log.getDialog().findViewById(R.id.rv_sheet_log)).getAdapter();
        assertEquals("Sale submitted", ((OperateLog) entries.getItem(0)).getLogCaption());
    }

    /**
     * The records' "waiting to sync" tip counts this enterprise's sales whose upload failed (sync status 2), not
     * another enterprise's.
     */
    @Test
    public void waitingToSyncTipCountsOnlyThisEnterprisesSales() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        openShift("PS0201").addProperty("SignInDate", now);
        logInAsAdmin();
        new PosSheetDao().insert(sale("LS0201", "880000000001", 2, now));
        new PosSheetDao().insert(sale("LS0202", "880000000009", 2, now));
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        // the open shift the home screen loads at start
        awaitTrue(() -> GlobalVariables.share().getPosSign() != null);
        ((ListView) home.findViewById(R.id.lv_menu)).performItemClick(null, 1, 1);
        TextView tip = home.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView()
                .findViewById(R.id.tv_wait_sync_sheet);
        awaitTrue(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.wait_sync_x_local_sheet, "1"), tip.getText().toString());
    }

    /** A finished sale kept on the device with the sync status (2: its upload failed, so the upload worker leaves it). */
    private static PosSheet sale(String sheetID, String entID, int syncStatus, String now) {
        PosSheet sale = new PosSheet();
        sale.setSheetID(sheetID);
        sale.setLocalSheetID(sheetID);
        sale.setEntID(entID);
        sale.setStatus(2);
        sale.setSyncStatus(syncStatus);
        sale.setAmo("6.00");
        sale.setSheetDate(now);
        sale.setCreatedDate(now);
        return sale;
    }
}
