package com.ellalin.desktop.module.report.ui.possheet.summary;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.SalesTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * The retail gross-profit report by goods (M6 › POS › 3) takes its default child report from
 * the stand-in's list, opens that report library's page (downloaded from the OSS stand-in and unpacked) and, once the page
 * has loaded, hands it the week's gross profit per goods.
 */
public class RptPosSalSkuItemsGrossProfitActivityTest extends SalesTestCase {

    @Test
    public void handsTheGrossProfitPerGoodsToTheReportPage() throws Exception {
        File page = reportPage("rpt_pos_v2");
        logInOnShift("PS-H5");
        sell("PS-H5", "880600000002", "Cola 330ml", "4", "3.50", "880400000001", "Cash", null);
        sell("PS-H5", "880600000003", "Potato chips 70g", "1", "6.00", "880400000001", "Cash", null);

        WebView web = Robolectric.buildActivity(RptPosSalSkuItemsGrossProfitActivity.class)
                .setup().get().findViewById(R.id.jsbr_web);
        String js = handedToReportPage(web, page, "Cola 330ml");
        assertTrue(js, js.contains("messageFromApp") && js.contains("rptPosGrossGoods") && js.contains("init"));
        // Cola 14.00 - 4 x 2.00, chips 6.00 - 3.80: 8.20 in all
        assertTrue(js, js.contains("6.00") && js.contains("2.20") && js.contains("8.20"));
    }
}
