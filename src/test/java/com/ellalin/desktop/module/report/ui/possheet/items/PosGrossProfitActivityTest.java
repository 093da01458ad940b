package com.ellalin.desktop.module.report.ui.possheet.items;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ellalin.android.componentlib.dataservice.ServiceUrlManager;
import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.SalesTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The retail gross-profit detail (M6 › POS › 4) shows the sales lines of the last seven days
 * from the stand-in with their amount, cost and gross profit summed in the statistic bar.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PosGrossProfitActivityTest extends SalesTestCase {

    @Test
    public void showsTheGrossProfitOfTheLastSevenDaysOfSales() throws Exception {
        logInOnShift("PS-GP");
        sell("PS-GP", "880600000002", "Cola 330ml", "4", "3.50", "880400000001", "Cash", null);
        sell("PS-GP", "880600000003", "Potato chips 70g", "1", "6.00", "880400000001", "Cash", null);
        Activity activity = Robolectric.buildActivity(PosGrossProfitActivity.class).setup().get();

        // the two sales: 4 Cola 14.00 and 1 chips 6.00; the sale of 2024 is left out
        View screen = activity.getWindow().getDecorView();
        awaitTrue(() -> texts(screen).contains("Cola 330ml") && texts(screen).contains("Potato chips 70g"));
        // amount 20.00, cost at the purchase prices 4 x 2.00 + 3.80: gross profit 8.20
        List<String> texts = texts(screen);
        assertTrue(texts.get(texts.indexOf("Gross profit") + 1).endsWith("8.20"));
        // the bar lays out every figure side by side, its last (cost 11.80) too
        assertTrue(texts.stream().anyMatch(t -> t.endsWith("11.80")));
        assertFalse(texts.contains("12.00"));
    }

    /**
     * A full first page of 20 lines is taller than the table, so the next page is asked for once
     * the table is scrolled to its end; the network has dropped by then. The footer says the load
     * failed, and a tap on it, the network back, loads the last page.
     */
    @Test
    public void aNextPageThatFailsIsMarkedFailedAndLoadsOnATap() throws Exception {
        logInOnShift("PS-GP-PAGES");
        for (int i = 0; i < 21; i++) {
            sell("PS-GP-PAGES", "880600000002", "Cola 330ml", "1", "3.50", "880400000001", "Cash", null);
        }
        ActivityController<PosGrossProfitActivity> screen = Robolectric.buildActivity(PosGrossProfitActivity.class).create().start();
        // the first page was asked for as the screen started; the network drops before it is shown
        String posUrl = ServiceUrlManager.getInstance().getPosUrl();
        ServiceUrlManager.getInstance().setPosUrl("http://127.0.0.1:1/pos/DataWebService.asmx");
        Activity activity = screen.postCreate(null).resume().visible().get();
        AdaptiveTableLayout table = activity.findViewById(R.id.atl_ar_detail);
        awaitTrue(() -> texts(table).contains("Cola 330ml"));
        table.scrollTo(0, Integer.MAX_VALUE);

        View failed = activity.findViewById(R.id.load_more_load_fail_view);
        awaitTrue(() -> failed.getVisibility() == View.VISIBLE);
        ServiceUrlManager.getInstance().setPosUrl(posUrl);
        ((View) failed.getParent()).performClick();
        awaitTrue(() -> activity.findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);
        // the last page's line, the 21st, can be scrolled to
        table.scrollTo(0, Integer.MAX_VALUE);
        assertTrue(texts(table).contains("21"));
    }
}
