/*
 * Checks that Print on a received sale's detail, in the sales records, goes down the print path
 * instead of being refused. The seeded sale is dated today so it is listed. The test opens menu
 * item 1, lays out the list, opens the first sale's detail and waits for its sheet number and a
 * visible print button. It then clears captured printer bytes and toasts before clicking.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import woyou.aidlservice.jiuiv5.IWoyouService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * "Print" on a received sale's detail (M1) hands the sale to the print chain (POSSALSHEET),
 * which answers with the printed receipt (printer stand-in) or the service's word on its print data.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SalSheetDetailFragmentTest extends StandInTestCase {

    @Test
    public void printOnASaleReachesThePrintChain() throws Exception {
        // the seeded sale was made today
        store().table("PosSalSheet").get(0).addProperty("SheetDate",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.lv_menu)).performItemClick(null, 1, 1);
        Fragment records = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        RecyclerView list = records.getView().findViewById(R.id.rv_content);
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Laid out so the list has a first child to click.
        layOut(list);
        list.getChildAt(0).performClick();
        Fragment detail = records.getChildFragmentManager().findFragmentById(R.id.fl_2);
        TextView print = detail.getView().findViewById(R.id.tv_print);
        // Both the right sheet number and a shown print button are required, so the click goes to
        // this sale's loaded detail.
        awaitTrue(() -> "PSS240105000000001001".equals(((TextView) detail.getView().findViewById(R.id.tv_sheet_no)).getText().toString())
                && print.isShown());

        // Clearing both first means the wait below sees only what this click produces.
        IWoyouService.Stub.RAW_DATA.clear();
        ShadowToast.reset();
        print.performClick();
        // Either a toast or raw printer bytes counts as an answer.
        awaitTrue(() -> ShadowToast.getTextOfLatestToast() != null || !IWoyouService.Stub.RAW_DATA.isEmpty());
        // Only the not_support_print_program_v1 message fails. Any other toast passes, and so does
        // no toast when bytes were printed, since equals(null) is false.
        assertTrue(!home.getString(R.string.not_support_print_program_v1).equals(ShadowToast.getTextOfLatestToast()));
    }
}
